package com.oblatia.translate.ui

/**
 * Where OblatiaTranslateApp stands between the app's start and the main screen.
 */
enum class AppEntryState {
    Onboarding,
    Auth,
    Transition,
    Main
}

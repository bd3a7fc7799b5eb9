package com.oblatia.translate.auth

/**
 * Form the auth screen is in; OblatiaAuthState starts in Login.
 */
enum class AuthMode {
    Login,
    Create,
    Forgot
}

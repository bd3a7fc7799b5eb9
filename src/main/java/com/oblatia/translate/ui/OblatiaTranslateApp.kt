/*
 * Root composable that picks the entry screen and layers the network and terms dialogs over the
 * main screen. entryState steps from Onboarding to Auth to Transition to Main, and each screen's
 * finish callback moves it one step forward. Signing out or rejecting the terms sends it back to
 * Auth. The terms flag mirrors the settings store's flow and is read once, when the transition
 * ends, to decide whether the terms dialog opens. Network status comes from the monitor's state
 * flow and decides whether the offline dialog shows.
 */
package com.oblatia.translate.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.auth.FirebaseAuth
import com.oblatia.translate.auth.AuthTransitionScreen
import com.oblatia.translate.auth.OnboardingScreen
import com.oblatia.translate.auth.OblatiaAuthScreen
import com.oblatia.translate.data.preferences.AppSettingsStore
import com.oblatia.translate.network.OblatiaNSRMonitor
import com.oblatia.translate.ui.components.OblatiaNSRDialog
import com.oblatia.translate.ui.components.TermsAndConditionsDialog
import com.oblatia.translate.ui.screens.TranslateHomeScreen
import com.oblatia.translate.ui.state.rememberTranslateState
import com.oblatia.translate.ui.theme.OblatiaTranslateTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun OblatiaTranslateApp() {
    val state = rememberTranslateState()
    val context = LocalContext.current
    // Built once per composition from the application context, so recomposition reuses the same
    // store instead of making a new one.
    val settingsStore = remember { AppSettingsStore(context.applicationContext) }
    val nsrMonitor = remember { OblatiaNSRMonitor(context.applicationContext) }
    val nsrState by nsrMonitor.networkState.collectAsState()
    // Starts false and stays false until the store's flow first emits, so any read before that
    // emission sees false.
    var termsAccepted by remember { mutableStateOf(false) }
    var showTermsDialog by remember { mutableStateOf(false) }

    // The Unit key starts this collector once; collect never returns on its own, so it runs until
    // the composable leaves composition.
    LaunchedEffect(Unit) {
        settingsStore.termsAccepted.collect { accepted -> termsAccepted = accepted }
    }

    // Users with a verified e-mail skip onboarding and sign-in.
    var entryState by remember {
        // Read only when the state is first remembered, so later sign-in changes reach entryState
        // only through the callbacks below.
        val currentUser = FirebaseAuth.getInstance().currentUser
        mutableStateOf(
            if (currentUser != null && currentUser.isEmailVerified) AppEntryState.Transition
            else AppEntryState.Onboarding
        )
    }

    OblatiaTranslateTheme(
        themeMode = state.themeMode,
        accentTheme = state.accentTheme,
        dynamicColor = state.dynamicColorsEnabled,
        fontMode = state.fontMode
    ) {
        when (entryState) {
            AppEntryState.Onboarding -> OnboardingScreen(
                onFinished = { entryState = AppEntryState.Auth }
            )
            AppEntryState.Auth -> OblatiaAuthScreen(
                onAuthSuccess = { entryState = AppEntryState.Transition }
            )
            // showTermsDialog takes the value of termsAccepted at the moment the transition
            // finishes; for example, with a stored true the dialog stays closed.
            AppEntryState.Transition -> AuthTransitionScreen(
                onFinished = {
                    entryState = AppEntryState.Main
                    showTermsDialog = !termsAccepted
                    state.lastActionMessage = "Welcome to Oblatia Translate"
                }
            )
            AppEntryState.Main -> {
                TranslateHomeScreen(
                    state = state,
                    modifier = Modifier,
                    onSignedOut = {
                        FirebaseAuth.getInstance().signOut()
                        CoroutineScope(Dispatchers.IO).launch { settingsStore.resetTerms() }
                        state.selectedTab = 0
                        showTermsDialog = false
                        entryState = AppEntryState.Auth
                    }
                )

                // Both conditions must hold: with offline mode on, the dialog stays hidden even
                // while disconnected.
                if (!nsrState.isConnected && !nsrState.offlineModeEnabled) {
                    OblatiaNSRDialog(
                        state = nsrState,
                        onRetry = { nsrMonitor.retryCheck() },
                        onEnableOffline = {
                            nsrMonitor.enableOfflineMode()
                            state.lastActionMessage = "Oblatia NSR offline mode enabled"
                        }
                    )
                }

                if (showTermsDialog) {
                    // Rejecting does the same steps as signing out, so both paths leave the app on
                    // Auth with the terms cleared.
                    TermsAndConditionsDialog(
                        onAccept = {
                            showTermsDialog = false
                            state.lastActionMessage = "Terms accepted"
                            CoroutineScope(Dispatchers.IO).launch {
                                // Once saved, the store's flow emits true, so termsAccepted
                                // updates and the next transition does not reopen the dialog.
                                settingsStore.setTermsAccepted(true)
                            }
                        },
                        onReject = {
                            FirebaseAuth.getInstance().signOut()
                            CoroutineScope(Dispatchers.IO).launch { settingsStore.resetTerms() }
                            state.selectedTab = 0
                            showTermsDialog = false
                            entryState = AppEntryState.Auth
                        }
                    )
                }
            }
        }
    }
}

/*
 * Hosts the translator's main screen. A single TranslateState drives it: its selectedTab picks
 * which page fills the scaffold, and the bottom bar writes new tab indexes back into it. On first
 * composition the state's services are started in a fixed order. The permission launchers report
 * their results back into the state as messages, and a watcher turns each new non-blank
 * lastActionMessage into a snackbar. MainTranslateContent is the tab-0 page, a scrolling stack of
 * cards that share the same state and the microphone launcher created here.
 */
package com.oblatia.translate.ui.screens

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.oblatia.translate.ui.components.AiRefineStudio
import com.oblatia.translate.ui.components.GlassBackground
import com.oblatia.translate.ui.components.HeroTranslateCard
import com.oblatia.translate.ui.components.HistorySection
import com.oblatia.translate.ui.components.LanguageSelectorCard
import com.oblatia.translate.ui.components.PremiumBottomBar
import com.oblatia.translate.ui.components.SmartToolsGrid
import com.oblatia.translate.ui.components.TranslateInputCard
import com.oblatia.translate.ui.components.TranslationResultCard
import com.oblatia.translate.ui.state.TranslateState
import com.oblatia.translate.utils.PermissionManager

import kotlinx.coroutines.launch

@Composable
fun TranslateHomeScreen(
    state: TranslateState,
    modifier: Modifier = Modifier,
    onSignedOut: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition. The init calls run in the order written, with the settings store last.
    LaunchedEffect(Unit) {
        state.initDatabase(context)
        state.initTTS(context)
        state.initSpeech(context)
        state.refreshOfflinePacks()
        state.initSettingsStore(context)
    }

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Remembers the text of the last snackbar so the same message is not shown twice in a row. A
    // sequence A, B, A still shows A again, because the stored text is B by then.
    var lastShownMessage by remember { mutableStateOf("") }

    // A grant starts voice input at once and posts a confirmation. A denial only posts a message,
    // and voice input stays off.
    val micPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            state.startVoiceInput()
            state.lastActionMessage = "Microphone ready"
        } else {
            state.lastActionMessage = "Microphone permission denied"
        }
    }

    // A denial sends the user back to tab 0 so the camera page is not left open without access. A
    // grant changes nothing, so tab 1 stays selected.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            state.lastActionMessage = "Camera permission denied"
            state.selectedTab = 0
        }
    }

    LaunchedEffect(state.lastActionMessage) {
        if (state.lastActionMessage.isNotBlank() && state.lastActionMessage != lastShownMessage) {
            lastShownMessage = state.lastActionMessage
            // showSnackbar suspends until the snackbar is dismissed. Launching it in the
            // remembered scope keeps it from being cancelled when this effect restarts for the
            // next message.
            scope.launch { snackbarHostState.showSnackbar(state.lastActionMessage) }
        }
    }

    // Re-runs on every tab change. Tab 1 asks for camera permission only if it is missing. Tab 4
    // reloads the offline packs so the list is current when shown.
    LaunchedEffect(state.selectedTab) {
        if (state.selectedTab == 1 && !PermissionManager.hasCameraPermission(context)) {
            cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
        if (state.selectedTab == 4) state.refreshOfflinePacks()
    }

    GlassBackground {
        // The empty top bar and fully transparent container let GlassBackground show through
        // behind every page.
        Scaffold(
            modifier = modifier.fillMaxSize(),
            topBar = {},
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.background.copy(alpha = 0f)
        ) { padding ->
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                // Indexes 0 to 15 each map to one page. Any other value draws no page, only the
                // bottom bar.
                when (state.selectedTab) {
                    0 -> MainTranslateContent(
                        state = state,
                        context = context,
                        micPermissionLauncher = micPermissionLauncher
                    )
                    1 -> CameraTranslateScreen(state = state)
                    2 -> ConversationScreen(state = state)
                    // History gets the same horizontal and bottom padding as the main list, so its
                    // content clears the bottom bar.
                    3 -> LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                        contentPadding = PaddingValues(top = 12.dp, bottom = 150.dp)
                    ) { item { HistorySection(state = state) } }
                    4 -> OfflinePacksScreen(state = state)
                    5 -> VoiceSettingsScreen(state = state)
                    6 -> ExportShareScreen(state = state)
                    7 -> UsageInsightsScreen(state = state)
                    8 -> SettingsScreen(state = state, onSignedOut = onSignedOut)
                    9 -> StorageAnalysisScreen(state = state)
                    10 -> DeviceInfoScreen(state = state)
                    11 -> AboutScreen(state = state)
                    12 -> PrivacyPolicyScreen(state = state)
                    13 -> LegalPolicyScreen(state = state)
                    14 -> SecurityCenterScreen(state = state)
                    15 -> PermissionCenterScreen(state = state)
                }

                // Drawn after the page in the same Box, so the bar overlays the bottom of whatever
                // page is showing. This is why the lists reserve 150dp of bottom padding.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    PremiumBottomBar(
                        selected = state.selectedTab,
                        onSelected = { state.selectedTab = it }
                    )
                }
            }
        }
    }
}

@Composable
fun MainTranslateContent(
    state: TranslateState,
    context: Context,
    micPermissionLauncher: ActivityResultLauncher<String>
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(top = 12.dp, bottom = 150.dp)
    ) {
        // Items appear on screen in the order they are listed here.
        item { HeroTranslateCard(state = state) }
        item { LanguageSelectorCard(state = state) }
        item {
            // Read each time this item composes rather than observed. The card sees a new grant
            // only when this item recomposes.
            val hasMicPermission = PermissionManager.hasMicPermission(context)
            TranslateInputCard(
                state = state,
                hasMicPermission = hasMicPermission,
                onRequestMicPermission = {
                    micPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
                }
            )
        }
        item { TranslationResultCard(state = state) }
        item { AiRefineStudio(state = state) }
        item { SmartToolsGrid(state = state) }
        item { HistorySection(state = state) }
    }
}

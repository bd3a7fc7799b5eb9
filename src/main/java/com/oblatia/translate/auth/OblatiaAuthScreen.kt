/*
 * Builds the account sign-in screen as a scrolling column on a glass background: a pulsing hero
 * card, mode tabs, the form card for the chosen mode, and cards for email verification and
 * messages that appear only when needed. Every card reads from one auth state object returned by
 * rememberOblatiaAuthState, while the selected tab is kept in a separate local mode value. The
 * screen never navigates by itself; it calls onAuthSuccess only once that state reports both a
 * login and a verified email.
 */
package com.oblatia.translate.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.GlassBackground
import com.oblatia.translate.ui.components.PremiumGlassCard

/**
 * Callers supply onAuthSuccess to leave the screen, since the only way out is the effect below.
 */
@Composable
fun OblatiaAuthScreen(
    onAuthSuccess: () -> Unit,
    modifier: Modifier = Modifier
) {
    val authState = rememberOblatiaAuthState()
    // Starts on Login each time this composable enters the composition, because plain remember
    // does not survive configuration changes.
    var mode by remember { mutableStateOf(AuthMode.Login) }

    // Keyed on both flags, so the effect reruns whenever either one changes. Logging in with an
    // unverified email does nothing here until the verified flag also turns true. If both flags
    // are already true on first composition, the callback fires at once.
    LaunchedEffect(authState.isLoggedIn, authState.isEmailVerified) {
        if (authState.isLoggedIn && authState.isEmailVerified) onAuthSuccess()
    }

    GlassBackground {
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Spacer(Modifier.height(26.dp))
            AuthHeroCard()
            // The tabs get the current mode and a setter, so choosing a tab only changes local
            // state, and the AnimatedContent below reacts to it.
            AuthModeTabs(mode, { mode = it })
            // The mode is the target key, so changing tabs animates from the old form card to the
            // new one. Every card receives the same authState instance.
            AnimatedContent(targetState = mode, label = "authModeTransition") { currentMode ->
                when (currentMode) {
                    AuthMode.Login -> LoginCard(authState)
                    AuthMode.Create -> CreateAccountCard(authState)
                    AuthMode.Forgot -> ForgotPasswordCard(authState)
                }
            }
            // Visible only while logged in but not yet verified. Once verification succeeds, this
            // card exits and the effect above calls onAuthSuccess. The card enters from a third of
            // its own height below, so a 90 px card starts 30 px down, and it grows from 96% scale
            // over 450 ms.
            AnimatedVisibility(
                visible = authState.isLoggedIn && !authState.isEmailVerified,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it / 3 }) + scaleIn(animationSpec = tween(450), initialScale = 0.96f),
                exit = fadeOut() + slideOutVertically()
            ) {
                EmailVerificationCard(authState)
            }
            // isNotBlank hides the card for empty or whitespace-only messages, so clearing the
            // message is enough to dismiss it.
            AnimatedVisibility(
                visible = authState.message.isNotBlank(),
                enter = fadeIn() + slideInVertically(initialOffsetY = { it / 3 }),
                exit = fadeOut()
            ) {
                AuthMessageCard(authState.message)
            }
            Spacer(Modifier.height(40.dp))
        }
    }
}

@Composable
private fun AuthHeroCard() {
    // Scale swings from 0.94 to 1.08 over 1500 ms, then reverses, so one full in-and-out cycle
    // takes 3000 ms.
    val pulse by rememberInfiniteTransition(label = "authHero").animateFloat(
        initialValue = 0.94f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(tween(1500), RepeatMode.Reverse),
        label = "authPulse"
    )

    PremiumGlassCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // Scale comes before background in the chain, so the gradient halo and icon pulse
            // together. The 72 dp layout size stays fixed because scale only changes drawing. The
            // gradient fades from primary at 42% alpha to fully transparent at the edge.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .scale(pulse)
                    .background(
                        brush = Brush.radialGradient(
                            listOf(
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.42f),
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.10f),
                                MaterialTheme.colorScheme.surface.copy(alpha = 0f)
                            )
                        ),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primary.copy(alpha = 0.16f)) {
                    Icon(
                        Icons.Default.Language,
                        "Oblatia",
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.padding(14.dp)
                    )
                }
            }
            Text(
                "Oblatia Account",
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                "Secure sign in for verification, recovery, encrypted history, premium services, and your local-first Oblatia experience.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chips have empty click handlers, so they act only as feature labels.
                AssistChip(
                    onClick = {},
                    label = { Text("Verified email") },
                    leadingIcon = { Icon(Icons.Default.Verified, "Verified") }
                )
                AssistChip(
                    onClick = {},
                    label = { Text("Local-first") },
                    leadingIcon = { Icon(Icons.Default.WifiOff, "Offline") }
                )
            }
        }
    }
}

/**
 * Shows the auth state's message in the primary color, and is reached only while that message is
 * non-blank.
 */
@Composable
private fun AuthMessageCard(message: String) {
    PremiumGlassCard(Modifier.fillMaxWidth()) {
        Text(
            message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

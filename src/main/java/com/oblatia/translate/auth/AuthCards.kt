/*
 * Builds the four authentication cards (login, account creation, password reset and email
 * verification), each a column inside a full-width glass card bound to one OblatiaAuthState. Text
 * fields write straight into the state's email, password and confirmPassword properties, so a
 * value typed on one card is still there on any other card that uses the same property. Each
 * card's main action is a method reference on the state. It is passed to a shared button that is
 * disabled and shows a spinner while state.isLoading is true. Private helpers at the end supply
 * the header, the strength chip and that button.
 */
package com.oblatia.translate.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockReset
import androidx.compose.material.icons.rounded.Login
import androidx.compose.material.icons.rounded.MarkEmailRead
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.PersonAddAlt1
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.PremiumGlassCard

/**
 * Login form. The button calls state.login, which works on the email and password held in the
 * state, since nothing is passed from here.
 */
@Composable
fun LoginCard(state: OblatiaAuthState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AuthCardHeader(
                icon = Icons.Rounded.Login,
                title = "Welcome back",
                subtitle = "Login with your verified Oblatia account to continue."
            )
            AuthTextField(
                value = state.email,
                onValueChange = { state.email = it },
                label = "Email address",
                icon = Icons.Rounded.Email,
                keyboardType = KeyboardType.Email
            )
            AuthPasswordField(
                value = state.password,
                onValueChange = { state.password = it },
                label = "Password"
            )
            PremiumAuthButton(
                text = "Login Securely",
                icon = Icons.Rounded.VerifiedUser,
                loading = state.isLoading,
                onClick = state::login
            )
        }
    }
}

/**
 * Adds a confirmation field to the login card's email and password fields. createAccount on the
 * state works on these three values.
 */
@Composable
fun CreateAccountCard(state: OblatiaAuthState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AuthCardHeader(
                icon = Icons.Rounded.PersonAdd,
                title = "Create account",
                subtitle = "Create your Oblatia account and verify your email before entering the app."
            )
            AuthTextField(
                value = state.email,
                onValueChange = { state.email = it },
                label = "Email address",
                icon = Icons.Rounded.Email,
                keyboardType = KeyboardType.Email
            )
            AuthPasswordField(
                value = state.password,
                onValueChange = { state.password = it },
                label = "Password"
            )
            AuthPasswordField(
                value = state.confirmPassword,
                onValueChange = { state.confirmPassword = it },
                label = "Confirm password"
            )
            // Recomputed from state.password on each recomposition, so the hint follows typing. It
            // ignores the confirmation field.
            PasswordStrengthHint(password = state.password)
            PremiumAuthButton(
                text = "Create Verified Account",
                icon = Icons.Rounded.PersonAddAlt1,
                loading = state.isLoading,
                onClick = state::createAccount
            )
        }
    }
}

/**
 * Only the email is asked for. An email typed on another card is already filled in because all
 * cards read state.email.
 */
@Composable
fun ForgotPasswordCard(state: OblatiaAuthState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AuthCardHeader(
                icon = Icons.Rounded.LockReset,
                title = "Reset password",
                subtitle = "Enter your registered email. Oblatia will send a secure password reset link."
            )
            AuthTextField(
                value = state.email,
                onValueChange = { state.email = it },
                label = "Email address",
                icon = Icons.Rounded.Email,
                keyboardType = KeyboardType.Email
            )
            PremiumAuthButton(
                text = "Send Reset Email",
                icon = Icons.Rounded.MarkEmailRead,
                loading = state.isLoading,
                onClick = state::forgotPassword
            )
        }
    }
}

@Composable
fun EmailVerificationCard(state: OblatiaAuthState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AuthCardHeader(
                icon = Icons.Rounded.MarkEmailRead,
                title = "Verify your email",
                subtitle = "Open the verification email, confirm your account, then refresh your verification status."
            )
            OutlinedButton(
                onClick = state::sendVerificationEmail,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isLoading
            ) {
                Icon(Icons.Rounded.Email, contentDescription = null)
                Text("  Send / resend verification email")
            }
            // Asks the state to check whether the account has been verified. Opening the emailed
            // link alone does not move the user on.
            PremiumAuthButton(
                text = "I Have Verified",
                icon = Icons.Rounded.CheckCircle,
                loading = state.isLoading,
                onClick = state::refreshVerificationStatus
            )
        }
    }
}

/**
 * Shared by all four cards. The icon is decorative, has no content description and takes the
 * theme's primary tint.
 */
@Composable
private fun AuthCardHeader(
    icon: ImageVector,
    title: String,
    subtitle: String
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        Text(
            subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
private fun PasswordStrengthHint(password: String) {
    // Branch order matters. "Abcdefgh12" (10 characters, a digit, an uppercase letter) is Strong.
    // "abcdefgh12" lacks an uppercase letter and falls to Medium. "abc" is Weak, and an empty
    // string gets the six-character advice. Length is tested before blankness, so six spaces count
    // as Medium.
    val strength = when {
        password.length >= 10 && password.any { it.isDigit() } && password.any { it.isUpperCase() } -> "Strong password"
        password.length >= 6 -> "Medium password"
        password.isBlank() -> "Use at least 6 characters"
        else -> "Weak password"
    }
    // visible is fixed at true, so the chip is always present. Only an enter transition is set.
    AnimatedVisibility(visible = true, enter = fadeIn() + scaleIn()) {
        AssistChip(
            onClick = {},
            label = { Text(strength) },
            leadingIcon = { Icon(Icons.Rounded.Lock, contentDescription = null) }
        )
    }
}

/**
 * A full-width, 54 dp action button shared by all cards. The loading flag both disables it and
 * swaps its content.
 */
@Composable
private fun PremiumAuthButton(
    text: String,
    icon: ImageVector,
    loading: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        enabled = !loading,
        shape = MaterialTheme.shapes.extraLarge
    ) {
        if (loading) {
            // A 20 dp spinner drawn in onPrimary so it shows on the button's primary background in
            // place of the icon.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary
            )
            Text("  Please wait...")
        } else {
            Icon(icon, contentDescription = null)
            // The two leading spaces put a gap between the icon and the label, because the
            // button's content row sets no spacing.
            Text("  $text")
        }
    }
}

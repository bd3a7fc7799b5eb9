package com.oblatia.translate.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Immutable; the defaults give Login mode with empty fields, no messages, no errors and a zero
 * timer.
 */
data class OblatiaAuthState(
    val mode: AuthMode = AuthMode.Login,
    val fullName: String = "",
    val pass: String = "",
    val isSubmitting: Boolean = false,
    val errorMessage: String = "",
    val successMessage: String = "",
    val showLoginFailedPopup: Boolean = false,
    val isFullNameError: Boolean = false,
    val isEmailError: Boolean = false,
    val isPasswordError: Boolean = false,
    val resetEmail: String = "",
    val otpCode: String = "",
    val newPassword: String = "",
    val confirmNewPassword: String = "",
    val otpTimerSeconds: Int = 0,
    val otpVerified: Boolean = false,
    val showResetPassword: Boolean = false,
    val resetPasswordError: String = ""

)

@Composable
fun rememberOblatiaAuthState(): OblatiaAuthState {
    /**
     * Without keys this keeps one default instance across recompositions. It is not mutable state,
     * so copies made from it do not recompose anything.
     */
    return remember { OblatiaAuthState() }
}

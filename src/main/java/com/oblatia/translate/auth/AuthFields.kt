/*
 * Shared building blocks for the sign-in screens: a chip row that picks the AuthMode, a plain
 * single-line field and a password field with its own show/hide toggle. The caller holds the mode
 * and the text and gets changes back through onModeChange and onValueChange, so nothing changes on
 * screen until the caller stores the new value and recomposes. Both text fields share the full
 * width, the single-line rule and the 20dp rounded shape, so they line up when stacked.
 */
package com.oblatia.translate.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Login, Create account and Forgot password as three chips; the chosen one is marked.
 */
@Composable
fun AuthModeTabs(mode: AuthMode, onModeChange: (AuthMode) -> Unit) {
    // FlowRow moves chips onto a new line when the three labels do not fit across a narrow screen.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each pair ties a mode to its label, and chips come only from this list, so a mode
        // missing here gets no chip.
        listOf(
            AuthMode.Login to "Login",
            AuthMode.Create to "Create account",
            AuthMode.Forgot to "Forgot password"
        ).forEach { (tabMode, label) ->
            FilterChip(
                selected = mode == tabMode,
                onClick = { onModeChange(tabMode) },
                label = { Text(label) }
            )
        }
    }
}

/**
 * keyboardType only picks the soft keyboard layout, for example KeyboardType.Email; it does not
 * limit what can be typed or pasted.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(20.dp),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}

/**
 * Hidden by default; the eye button shows or hides the text.
 */
@Composable
fun AuthPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String
) {
    // Each password field keeps its own flag through remember, so two password fields on one
    // screen toggle separately, and the text goes back to hidden when the field leaves
    // composition.
    var visible by remember { mutableStateOf(false) }

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(Icons.Rounded.Lock, contentDescription = null) },
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows what a tap will do: VisibilityOff while the text is shown,
                // Visibility while it is hidden.
                Icon(
                    if (visible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                    contentDescription = if (visible) "Hide password" else "Show password"
                )
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(20.dp),
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
    )
}

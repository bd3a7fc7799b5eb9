package com.oblatia.translate.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.RestartAlt
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblatia.translate.notifications.NotificationScheduler
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * Theme, font, behaviour and reminder settings, the links to tabs 9–15 and sign-out.
 */
@Composable
fun SettingsScreen(
    state: TranslateState,
    onSignedOut: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    var confirmSignOut by remember { mutableStateOf(false) }

    // Stores the reminder flags and sets or cancels the alarms with the same values.
    fun applyReminders() {
        state.saveNotificationSettings()
        NotificationScheduler.applyReminderSettings(
            context = context,
            notificationsEnabled = state.notificationsEnabled,
            reminder12HoursEnabled = state.reminder12HoursEnabled,
            reminder24HoursEnabled = state.reminder24HoursEnabled,
            reminder48HoursEnabled = state.reminder48HoursEnabled
        )
        state.lastActionMessage = "Reminder settings saved"
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Icon(Icons.Rounded.Settings, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text("Settings", style = MaterialTheme.typography.titleLarge)
            }
        }

        SettingsSection("Theme Studio") {
            ChoiceChips(listOf("Light", "Dark", "System"), state.themeMode) { state.updateThemeSettings(mode = it) }
            ChoiceChips(listOf("Oblatia Blue", "Aurora Purple", "Emerald Glass"), state.accentTheme) {
                state.updateThemeSettings(accent = it)
            }
            Text("Glass intensity: ${(state.glassIntensity * 100).toInt()}%")
            Slider(value = state.glassIntensity, onValueChange = { state.updateThemeSettings(glass = it) })
            Text("Glow intensity: ${(state.glowIntensity * 100).toInt()}%")
            Slider(value = state.glowIntensity, onValueChange = { state.updateThemeSettings(glow = it) })
            SettingSwitch("Dynamic colors", state.dynamicColorsEnabled) { state.updateThemeSettings(dynamic = it) }
        }

        SettingsSection("Font size") {
            ChoiceChips(listOf("Small", "Default", "Large"), state.fontMode) { state.updateFontMode(it) }
        }

        SettingsSection("Experience") {
            SettingSwitch("Haptic feedback", state.hapticsEnabled) { state.hapticsEnabled = it }
            SettingSwitch("Premium motion", state.premiumMotionEnabled) { state.premiumMotionEnabled = it }
            SettingSwitch("Camera auto-translate", state.cameraAutoTranslateEnabled) { state.cameraAutoTranslateEnabled = it }
            SettingSwitch("Save history", state.saveHistoryEnabled) { state.saveHistoryEnabled = it }
            SettingSwitch("Compact mode", state.compactModeEnabled) { state.compactModeEnabled = it }
            SettingSwitch("Developer mode", state.developerModeEnabled) { state.developerModeEnabled = it }
            SettingSwitch("Auto-detect language", state.autoDetectLanguage) { state.autoDetectLanguage = it }
        }

        SettingsSection("Notifications") {
            SettingSwitch("Notifications", state.notificationsEnabled) {
                state.notificationsEnabled = it
                applyReminders()
            }
            SettingSwitch("12 hour reminder", state.reminder12HoursEnabled, state.notificationsEnabled) {
                state.reminder12HoursEnabled = it
                applyReminders()
            }
            SettingSwitch("24 hour reminder", state.reminder24HoursEnabled, state.notificationsEnabled) {
                state.reminder24HoursEnabled = it
                applyReminders()
            }
            SettingSwitch("48 hour reminder", state.reminder48HoursEnabled, state.notificationsEnabled) {
                state.reminder48HoursEnabled = it
                applyReminders()
            }
        }

        SettingsSection("More") {
            listOf(
                9 to "Storage analysis",
                10 to "Device info",
                11 to "About",
                12 to "Privacy policy",
                13 to "Legal policy",
                14 to "Security center",
                15 to "Permission center"
            ).forEach { (tab, label) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { state.selectedTab = tab }
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(label, style = MaterialTheme.typography.bodyLarge)
                    Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null)
                }
            }
        }

        OutlinedButton(onClick = { state.resetPremiumSettings() }, modifier = Modifier.fillMaxWidth()) {
            Icon(Icons.Rounded.RestartAlt, contentDescription = null)
            Text("  Reset settings")
        }

        Button(
            onClick = { confirmSignOut = true },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
        ) {
            Icon(Icons.AutoMirrored.Rounded.Logout, contentDescription = null)
            Text("  Sign out")
        }

        Spacer(Modifier.height(150.dp))
    }

    if (confirmSignOut) {
        AlertDialog(
            onDismissRequest = { confirmSignOut = false },
            title = { Text("Sign out?") },
            text = { Text("You will return to the sign-in screen.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmSignOut = false
                    onSignedOut()
                }) { Text("Confirm sign out") }
            },
            dismissButton = { TextButton(onClick = { confirmSignOut = false }) { Text("Cancel") } }
        )
    }
}

@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

@Composable
private fun ChoiceChips(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(option) }
            )
        }
    }
}

@Composable
private fun SettingSwitch(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The whole row toggles, so the label and the switch are one control.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = MaterialTheme.typography.bodyLarge)
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}

/*
 * Holds composable lambdas in one object, so the same lambda instances are reused every time they
 * are passed. compatibilitySection puts them together as a vertical column: a title row, then four
 * chips, each pairing a label lambda with an icon lambda defined above.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object DeviceInfoScreenSingletons {
  /**
   * Only this icon gets a content description for screen readers. The other icons pass null
   * because the chip label beside each one already carries the text.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.ArrowBack, "Back")
  }

  /**
   * Each label here is used as the label slot of one chip, paired with the icon declared right
   * after it.
   */
  internal val aiSupportedLabel: @Composable () -> Unit = {
    Text("Velqor AI supported")
  }

  internal val checkCircleIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.CheckCircle, null)
  }

  internal val protectedHistoryLabel: @Composable () -> Unit = {
    Text("AES-256-GCM protected history")
  }

  internal val lockIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Lock, null)
  }

  internal val nsrSupportedLabel: @Composable () -> Unit = {
    Text("Velqor NSR supported")
  }

  internal val networkCheckIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.NetworkCheck, null)
  }

  internal val materialUiLabel: @Composable () -> Unit = {
    Text("Premium Material UI enabled")
  }

  internal val paletteIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Palette, null)
  }

  // Compatibility section: a title row followed by one chip per supported feature
  internal val compatibilitySection: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
      // Places the title icon and text 10dp apart, above the 12dp-spaced chips.
      Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Icon(Icons.Rounded.VerifiedUser, null)
        Text("Compatibility Status", style = MaterialTheme.typography.titleMedium)
      }
      // The empty onClick means tapping a chip does nothing, so these chips only display status.
      AssistChip(onClick = {}, label = aiSupportedLabel, leadingIcon = checkCircleIcon)
      AssistChip(onClick = {}, label = protectedHistoryLabel, leadingIcon = lockIcon)
      AssistChip(onClick = {}, label = nsrSupportedLabel, leadingIcon = networkCheckIcon)
      AssistChip(onClick = {}, label = materialUiLabel, leadingIcon = paletteIcon)
    }
  }
}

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

/**
 * Each lambda is built once when this object initializes, so every render passes the same
 * instances instead of allocating new ones.
 */
internal object DeviceInfoScreenSingletons {
  /**
   * This icon carries no text beside it, so "Back" is the description accessibility services read
   * for it.
   */
  internal val `lambda$-129855774`: @Composable () -> Unit = {
    Icon(Icons.Rounded.ArrowBack, "Back")
  }

  internal val `lambda$543942154`: @Composable () -> Unit = {
    Text("Velqor AI supported")
  }

  /**
   * A null description marks the icon as decorative; the chip label beside it supplies the spoken
   * text.
   */
  internal val `lambda$-1168024537`: @Composable () -> Unit = {
    Icon(Icons.Rounded.CheckCircle, null)
  }

  internal val `lambda$1392749299`: @Composable () -> Unit = {
    Text("AES-256-GCM protected history")
  }

  internal val `lambda$1165233616`: @Composable () -> Unit = {
    Icon(Icons.Rounded.Lock, null)
  }

  internal val `lambda$-1563725742`: @Composable () -> Unit = {
    Text("Velqor NSR supported")
  }

  internal val `lambda$-1791241425`: @Composable () -> Unit = {
    Icon(Icons.Rounded.NetworkCheck, null)
  }

  internal val `lambda$-225233487`: @Composable () -> Unit = {
    Text("Premium Material UI enabled")
  }

  internal val `lambda$-452749170`: @Composable () -> Unit = {
    Icon(Icons.Rounded.Palette, null)
  }

  // Compatibility section: a title row followed by one chip per supported feature
  internal val `lambda$-693323645`: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
      Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Decorative for the same reason; the title text next to it carries the meaning.
        Icon(Icons.Rounded.VerifiedUser, null)
        Text("Compatibility Status", style = MaterialTheme.typography.titleMedium)
      }
      // Each chip pairs a label lambda with the icon lambda defined right after it.
      AssistChip(onClick = {}, label = `lambda$543942154`, leadingIcon = `lambda$-1168024537`)
      AssistChip(onClick = {}, label = `lambda$1392749299`, leadingIcon = `lambda$1165233616`)
      AssistChip(onClick = {}, label = `lambda$-1563725742`, leadingIcon = `lambda$-1791241425`)
      AssistChip(onClick = {}, label = `lambda$-225233487`, leadingIcon = `lambda$-452749170`)
    }
  }
}

/*
 * Holds composable lambdas for the auth screen as properties of one object, so every caller reuses
 * the same instances. None takes parameters, so each always draws the same icon or fixed text.
 */
package com.oblatia.translate.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the auth screen.
internal object OblatiaAuthScreenSingletons {

    // Verified-user badge icon centered in a 54dp box.
    val verifiedBadge: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(54.dp),
            contentAlignment = Alignment.Center
        ) {
            // Arguments are image, no content description, modifier and tint; the 30dp icon sits
            // centered in the 54dp box, leaving 12dp on each side.
            Icon(
                Icons.Rounded.VerifiedUser,
                null,
                Modifier.size(30.dp),
                MaterialTheme.colorScheme.primary
            )
        }
    }

    val verifiedLoginLabel: @Composable () -> Unit = {
        Text("Verified login")
    }

    /**
     * Unlike the badge, this keeps Icon's default size and tint.
     */
    val securityIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Security, null)
    }

    val privateLabel: @Composable () -> Unit = {
        Text("Private")
    }

    /**
     * Also keeps Icon's default size and tint.
     */
    val lockIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Lock, null)
    }
}

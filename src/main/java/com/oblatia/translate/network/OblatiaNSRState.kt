/*
 * Immutable snapshot the monitor publishes; defaults describe a connected, online state before any
 * check.
 */
package com.oblatia.translate.network

data class OblatiaNSRState(
    val isConnected: Boolean = true,
    val offlineModeEnabled: Boolean = false,
    val statusTitle: String = "Oblatia NSR Active",
    val statusMessage: String = "Network system recognition is monitoring connectivity."
)

/*
 * Tracks whether the device has validated internet access and publishes it, with user-facing
 * status text, as a StateFlow of OblatiaNSRState. The state is seeded from the active network;
 * then the registered callback, retryCheck and enableOfflineMode each replace it with a copy
 * through update. Offline mode is set only by enableOfflineMode and is cleared when a network
 * appears or a check finds internet.
 */
package com.oblatia.translate.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OblatiaNSRMonitor(context: Context) {
    private val appContext = context.applicationContext
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Declared after connectivityManager because its initial value calls isNetworkAvailable, which
     * needs that property already initialized.
     */
    private val _networkState = MutableStateFlow(
        OblatiaNSRState(
            isConnected = isNetworkAvailable()
        )
    )
    val networkState: StateFlow<OblatiaNSRState> = _networkState

    private val callback = object : ConnectivityManager.NetworkCallback() {
        // Marks the state online and clears offline mode as soon as a network matching the request
        // appears, before validation; onCapabilitiesChanged can later correct it.
        override fun onAvailable(network: Network) {
            _networkState.update {
                it.copy(
                    isConnected = true,
                    offlineModeEnabled = false,
                    statusTitle = "Connection Restored",
                    statusMessage = "Oblatia NSR has restored online services."
                )
            }
        }

        override fun onLost(network: Network) {
            // The lost network need not be the active one, so the active network is rechecked: if
            // one network drops while another validated one remains active, isConnected stays true
            // and the previous text is kept.
            val available = isNetworkAvailable()
            _networkState.update {
                it.copy(
                    isConnected = available,
                    statusTitle = if (available) it.statusTitle else "Internet Disconnected",
                    statusMessage = if (available) it.statusMessage else "Oblatia NSR detected a network interruption."
                )
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // The request only asks for INTERNET, so VALIDATED is checked here to confirm that
            // access actually works. A change on another network than the active one is judged by
            // the active network.
            val hasInternet = if (network != connectivityManager.activeNetwork) isNetworkAvailable() else
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            // Offline mode stays on while internet is missing and is cleared once a validated
            // connection is seen.
            _networkState.update {
                it.copy(
                    isConnected = hasInternet,
                    offlineModeEnabled = if (hasInternet) false else it.offlineModeEnabled,
                    statusTitle = if (hasInternet) "Connection Active" else "Internet Disconnected",
                    statusMessage = if (hasInternet) {
                        "Oblatia NSR verified a stable connection."
                    } else {
                        "Oblatia NSR could not validate internet access."
                    }
                )
            }
        }
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, callback)
        // One check runs right after registering, so the published title starts as Connection
        // Restored or Still Offline rather than the state's default text.
        retryCheck()
    }

    /**
     * Re-reads the active network on demand; a failed check keeps any offline mode already chosen
     * and changes only the connection flag and text.
     */
    fun retryCheck() {
        val available = isNetworkAvailable()

        _networkState.update {
            it.copy(
                isConnected = available,
                offlineModeEnabled = if (available) false else it.offlineModeEnabled,
                statusTitle = if (available) "Connection Restored" else "Still Offline",
                statusMessage = if (available) {
                    "Oblatia NSR has verified your internet connection."
                } else {
                    "No active internet connection detected. You can retry or continue offline."
                }
            )
        }
    }

    /**
     * A later connection reported by the callback or found by retryCheck turns offline mode back
     * off.
     */
    fun enableOfflineMode() {
        // The connection flag is left as it is; only the offline mode and status text change.
        _networkState.update {
            it.copy(
                offlineModeEnabled = true,
                statusTitle = "Offline Mode Enabled",
                statusMessage = "Oblatia Translate will continue with available offline features."
            )
        }
    }

    /**
     * Returns false when there is no active network or no capabilities for it; otherwise both
     * INTERNET and VALIDATED are required, so an unvalidated network counts as offline.
     */
    private fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}

/*
 * Lists, downloads and deletes offline translation models through ML Kit's RemoteModelManager,
 * each addressed by its ML Kit language code.
 */
package com.oblatia.translate.data

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.oblatia.translate.ui.state.LanguagePackState
import kotlinx.coroutines.tasks.await

/**
 * Offline packs are ML Kit translation models: one per app language that ML Kit has a model for.
 */
class OfflinePackManager {
    private val modelManager = RemoteModelManager.getInstance()

    /**
     * Installed status is read fresh on each call, so the list is a snapshot that goes stale after
     * a later download or delete.
     */
    suspend fun getLanguagePacks(): List<LanguagePackState> {
        val downloaded = modelManager.getDownloadedModels(TranslateRemoteModel::class.java).await()
            .map { it.language }
            .toSet()

        // Only languages in mlKitLanguageCodes appear; a downloaded model for any other code is
        // left out.
        return mlKitLanguageCodes.map { (language, code) ->
            LanguagePackState(language = language, code = code, installed = code in downloaded)
        }
    }

    /**
     * DownloadConditions built with no options places no Wi-Fi or charging limit on the download.
     */
    suspend fun downloadPack(code: String) {
        modelManager.download(model(code), DownloadConditions.Builder().build()).await()
    }

    suspend fun deletePack(code: String) {
        modelManager.deleteDownloadedModel(model(code)).await()
    }

    private fun model(code: String) = TranslateRemoteModel.Builder(code).build()
}

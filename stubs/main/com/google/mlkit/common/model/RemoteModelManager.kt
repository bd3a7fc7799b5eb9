/*
 * Stand-in for ML Kit's model management (com.google.mlkit:translate is not served), with only the
 * members the app calls. No model can be had here, so a "download" is recorded in a process-wide
 * list of downloaded models, which getDownloadedModels lists and deleteDownloadedModel empties.
 */
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

abstract class RemoteModel

class DownloadConditions private constructor() {
    class Builder {
        fun build() = DownloadConditions()
    }
}

class RemoteModelManager private constructor() {
    private val downloaded = Collections.synchronizedSet(mutableSetOf<RemoteModel>())

    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void> {
        downloaded.add(model)
        return Tasks.forResult(null)
    }

    fun deleteDownloadedModel(model: RemoteModel): Task<Void> {
        downloaded.remove(model)
        return Tasks.forResult(null)
    }

    fun isModelDownloaded(model: RemoteModel): Task<Boolean> = Tasks.forResult(model in downloaded)

    fun <T : RemoteModel> getDownloadedModels(type: Class<T>): Task<Set<T>> {
        val models = synchronized(downloaded) { downloaded.filterIsInstance(type).toSet() }
        return Tasks.forResult(models)
    }

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance(): RemoteModelManager = instance
    }
}

/*
 * Stores translation history encrypted with CryptoManager and exposes it decrypted. Each save
 * encrypts the two texts and both language names but keeps the timestamp in plain form. The
 * history flow runs every list the DAO emits through decryptItem, so subscribers get plaintext
 * copies while the stored rows stay encrypted. Delete, clear and favourite calls go straight to
 * the DAO by id.
 */
package com.oblatia.translate.data

import com.oblatia.translate.data.local.TranslationDao
import com.oblatia.translate.data.local.TranslationEntity
import com.oblatia.translate.security.CryptoManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TranslationRepository(
    private val dao: TranslationDao
) {
    /**
     * Decryption runs on every emission, so each change to the table decrypts the whole list
     * again.
     */
    val history: Flow<List<TranslationEntity>> = dao.observeAll()
        .map { items ->
            items.map { it.decryptItem() }
        }

    suspend fun save(input: String, output: String, fromLanguage: String, toLanguage: String) {
        dao.insert(
            TranslationEntity(
                input = CryptoManager.encrypt(input),
                output = CryptoManager.encrypt(output),
                fromLanguage = CryptoManager.encrypt(fromLanguage),
                toLanguage = CryptoManager.encrypt(toLanguage),
                timestamp = System.currentTimeMillis()
            )
        )
    }

    /**
     * Only the item's id is used, so passing a decrypted copy from history deletes the right row.
     */
    suspend fun delete(item: TranslationEntity) {
        dao.deleteById(item.id)
    }

    suspend fun clearAll() {
        dao.clearAll()
    }

    suspend fun setFavorite(id: Long, favorite: Boolean) {
        dao.setFavorite(id, favorite)
    }

    private fun TranslationEntity.decryptItem(): TranslationEntity {
        // The copy changes just the four text fields and keeps id, timestamp and the other fields
        // as loaded.
        return copy(
            input = input.safeDecrypt(),
            output = output.safeDecrypt(),
            fromLanguage = fromLanguage.safeDecrypt(),
            toLanguage = toLanguage.safeDecrypt()
        )
    }

    // Values that can't be decrypted are returned unchanged.
    private fun String.safeDecrypt(): String {
        // Catching here means one field that fails to decrypt shows its stored text instead of
        // failing the whole history list.
        return try {
            CryptoManager.decrypt(this)
        } catch (e: Exception) {
            this
        }
    }
}

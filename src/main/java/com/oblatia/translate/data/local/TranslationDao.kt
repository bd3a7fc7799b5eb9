/*
 * Room queries over the translations table: a live newest-first list plus insert, single delete,
 * clear and favourite updates.
 */
package com.oblatia.translate.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TranslationDao {

    // Newest first; rows saved in the same millisecond keep their insertion order.
    @Query("SELECT * FROM translations ORDER BY timestamp DESC, id DESC")
    fun observeAll(): Flow<List<TranslationEntity>>

    /**
     * The Flow from observeAll emits again after each write here, so callers do not need to query
     * again.
     */
    @Insert
    suspend fun insert(item: TranslationEntity)

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM translations WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM translations")
    suspend fun clearAll()

    @Query("UPDATE translations SET isFavorite = :favorite WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean)
}

package com.oblatia.translate.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved translation. TranslationRepository stores the four text fields encrypted.
 */
@Entity(tableName = "translations")
data class TranslationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val input: String,
    val output: String,
    val fromLanguage: String,
    val toLanguage: String,
    val timestamp: Long,
    val isFavorite: Boolean = false
)

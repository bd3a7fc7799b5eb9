/*
 * Describes one offline language pack and whether it is installed or downloading.
 */
package com.oblatia.translate.ui.state

data class LanguagePackState(
    val language: String,
    val code: String,
    val installed: Boolean = false,
    val downloading: Boolean = false
)

/*
 * Stand-in for ML Kit language identification (com.google.mlkit:language-id is not served), with
 * only the members the app calls. It identifies for real, by Unicode script and, for Latin text, by
 * scoring common words of English, Spanish, French, German, Italian and Portuguese; "und" when unsure.
 */
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.Closeable

object LanguageIdentification {
    @JvmStatic
    fun getClient(): LanguageIdentifier = LanguageIdentifier()
}

class LanguageIdentifier internal constructor() : Closeable {

    /**
     * Unlike ML Kit, which identifies in the background and covers over a hundred languages, this
     * stub returns an already completed task and only ever yields the codes from scriptOf, "ja" or
     * the six in COMMON_WORDS, else "und".
     */
    fun identifyLanguage(text: String): Task<String> = Tasks.forResult(identify(text))

    override fun close() = Unit

    private fun identify(text: String): String {
        val scripts = text.filter { it.isLetter() }.groupingBy { scriptOf(it) }.eachCount()
        val (script, count) = scripts.maxByOrNull { it.value } ?: return UNDETERMINED
        return when {
            script == "latin" && count > 0 -> identifyLatin(text)
            // Japanese mixes Han with kana, so any kana decides it.
            script == "zh" && scripts.containsKey("ja") -> "ja"
            else -> script
        }
    }

    private fun scriptOf(c: Char): String = when (Character.UnicodeScript.of(c.code)) {
        Character.UnicodeScript.DEVANAGARI -> "hi"
        Character.UnicodeScript.BENGALI -> "bn"
        Character.UnicodeScript.TAMIL -> "ta"
        Character.UnicodeScript.TELUGU -> "te"
        Character.UnicodeScript.ARABIC -> "ar"
        Character.UnicodeScript.HANGUL -> "ko"
        Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> "ja"
        Character.UnicodeScript.HAN -> "zh"
        Character.UnicodeScript.CYRILLIC -> "ru"
        Character.UnicodeScript.LATIN -> "latin"
        else -> UNDETERMINED
    }

    private fun identifyLatin(text: String): String {
        val words = text.lowercase().split(Regex("[^\\p{L}']+")).filter { it.isNotEmpty() }
        val scores = COMMON_WORDS.mapValues { (_, common) -> words.count { it in common } }
        val ranked = scores.entries.sortedByDescending { it.value }
        val best = ranked[0]
        return if (best.value > 0 && best.value > ranked[1].value) best.key else UNDETERMINED
    }

    private companion object {
        const val UNDETERMINED = "und"

        val COMMON_WORDS = mapOf(
            "en" to setOf("the", "and", "is", "are", "you", "how", "what", "where", "this", "that", "of", "to", "good", "thank", "my", "with", "today", "please", "it", "i"),
            "es" to setOf("el", "la", "los", "las", "de", "que", "y", "es", "está", "dónde", "cómo", "por", "para", "una", "un", "con", "gracias", "buenos", "días", "hola"),
            "fr" to setOf("le", "la", "les", "de", "et", "est", "un", "une", "je", "vous", "où", "comment", "merci", "bonjour", "avec", "pour", "pas", "des", "du", "c'est"),
            "de" to setOf("der", "die", "das", "und", "ist", "ich", "sie", "nicht", "wo", "wie", "danke", "guten", "morgen", "mit", "ein", "eine", "zu", "den", "bitte", "ist"),
            "it" to setOf("il", "lo", "la", "di", "e", "è", "che", "un", "una", "dove", "come", "grazie", "buongiorno", "con", "per", "sono", "non", "gli", "della", "stazione"),
            "pt" to setOf("o", "a", "os", "as", "de", "que", "e", "é", "onde", "como", "obrigado", "obrigada", "bom", "dia", "com", "para", "não", "um", "uma", "está")
        )
    }
}

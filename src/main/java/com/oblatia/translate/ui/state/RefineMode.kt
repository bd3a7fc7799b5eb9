/*
 * Lists the refine styles; title is shown as a label and is also used in TranslateState's status
 * message, and subtitle is a short description.
 */
package com.oblatia.translate.ui.state

enum class RefineMode(val title: String, val subtitle: String) {
    Formal("Formal", "Polished and respectful"),
    Casual("Casual", "Natural daily tone"),
    Professional("Professional", "Business-ready wording"),
    Simple("Simple", "Easy to understand"),
    GrammarFix("Grammar Fix", "Cleaner sentence structure"),
    Shorten("Shorten", "Compact message"),
    Expand("Expand", "More detailed version"),
    TravelFriendly("Travel", "Useful travel phrase")
}

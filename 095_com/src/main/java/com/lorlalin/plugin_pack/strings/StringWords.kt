/*
 * Converts identifiers between naming styles by splitting them into words with one regex, then
 * rejoining the words with a separator and per-word casing. Every conversion and both inflection
 * helpers use getWordRanges, so a change to the regex affects all of them. The inflection helpers
 * rewrite only the last word's range in place and restore its casing.
 */
package com.lorlalin.plugin_pack.strings

/**
 * An all-caps run stops before a capital that begins a lowercase word, so "HTTPServer" gives
 * "HTTP" and "Server". Characters such as "_" or spaces match neither alternative and are dropped.
 */
private val WORD = Regex("[A-Z]+(?=[A-Z][a-z]|[^A-Za-z]|$)|[A-Z]?[a-z0-9]+")

fun String.getWordRanges(): List<IntRange> = WORD.findAll(this).map { it.range }.toList()

fun String.splitWords(): List<String> = getWordRanges().map { substring(it) }

fun String.toSnakeCase(): String = splitWords().joinToString("_") { it.lowercase() }

fun String.toUpperSnakeCase(): String = splitWords().joinToString("_") { it.uppercase() }

fun String.toKebabCase(): String = splitWords().joinToString("-") { it.lowercase() }

fun String.toDotCase(): String = splitWords().joinToString(".") { it.lowercase() }

fun String.toWordsCase(): String = splitWords().joinToString(" ") { it.lowercase() }

fun String.toUpperCamelCase(): String {
    // If the input has no lowercase letters, acronyms are not kept, so "USER_ID" becomes "UserId",
    // while "userID" becomes "UserID".
    val keepAcronyms = hasLowerCase()

    return splitWords().joinToString("") { it.capitalizeWord(keepAcronyms) }
}

fun String.toLowerCamelCase(): String {
    val keepAcronyms = hasLowerCase()

    return splitWords().mapIndexed { index, word ->
        when {
            index == 0 -> word.lowercase()
            else -> word.capitalizeWord(keepAcronyms)
        }
    }.joinToString("")
}

fun String.toTitleCase(): String {
    val keepAcronyms = hasLowerCase()

    return splitWords().joinToString(" ") { it.capitalizeWord(keepAcronyms) }
}

fun String.toSentenceCase(): String {
    val keepAcronyms = hasLowerCase()

    return splitWords().mapIndexed { index, word ->
        when {
            // This check runs before the index check, so a leading acronym survives: "HTTPServer"
            // becomes "HTTP server".
            keepAcronyms && word.isAcronym() -> word
            index == 0 -> word.lowercase().capitalize()
            else -> word.lowercase()
        }
    }.joinToString(" ")
}

fun String.pluralizeLastWord(): String = inflectLastWord(::pluralize)

fun String.singularizeLastWord(): String =
    // Names ending in `_s` are singularized as a whole instead of by their last word.
    if (endsWith("_s")) singularize() else inflectLastWord(::singularize)

private fun String.inflectLastWord(inflect: (String) -> String): String {
    // Input with no words, such as "" or "__", is returned unchanged.
    val range = getWordRanges().lastOrNull() ?: return this

    val word = substring(range)
    val lower = word.lowercase()
    val inflected = inflect(lower)

    // Restores the original casing: an all-caps word is uppercased, a capitalized word is
    // capitalized, and a lowercase word stays lowercase.
    val casedWord = when {
        word.none { it.isLowerCase() } -> inflected.uppercase()
        word.first().isUpperCase() -> inflected.capitalize()
        else -> inflected
    }

    // Only the last word's range is replaced, so the prefix and separators, as in "my_user", are
    // kept.
    return replaceRange(range, casedWord).toString()
}

private fun String.hasLowerCase(): Boolean = any { it.isLowerCase() }

private fun String.isAcronym(): Boolean = length > 1 && none { it.isLowerCase() }

private fun String.capitalizeWord(keepAcronyms: Boolean): String = when {
    keepAcronyms && isAcronym() -> this
    else -> lowercase().capitalize()
}

package com.jetbrains.codeWithMe.config

/**
 * Something that exposes a text value.
 */
interface TextSource {
    /**
     * Result is a non-null String, so implementations with no text must return empty text, not
     * null.
     */
    fun getText(): String
}

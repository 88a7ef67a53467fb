/*
 * Limits and placeholder text shared by the git change loader.
 */
package com.intellij.air.backend.session.ui

internal const val MAX_FILES = 200
internal const val MAX_FILE_BYTES = 1_000_000
internal const val TOO_BIG = "(file too big to show)"
internal const val GIT_TIMEOUT_SECONDS = 30L

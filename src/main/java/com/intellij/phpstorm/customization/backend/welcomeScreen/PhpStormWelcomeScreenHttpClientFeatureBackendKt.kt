/*
 * Constants used to seed the sandbox.http scratch.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

/**
 * Language id passed to Language.findLanguageByID.
 */
internal const val LANG_ID: String = "HTTP Request"

/**
 * Text used when no helper supplies any.
 */
internal const val FALLBACK_TEXT: String = "GET https://example.com"

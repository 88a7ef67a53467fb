/*
 * Holds two reserved provider ids and checks provider ids against a path-safe pattern.
 */
package com.intellij.air.shared.llm

import kotlin.text.Regex

/** Reserved provider ids. */
private const val JCP_PROVIDER_ID = "jcp"
private const val IDE_SERVICES_PROVIDER_ID = "ides"

// URL-path-safe id pattern.
private val PATH_SAFE_ID = Regex("[a-z0-9][a-z0-9._-]{0,63}")

/**
 * The whole id must match: one lowercase letter or digit, then up to 63 more of those or '.', '_'
 * or '-', so 1 to 64 characters; a mismatch throws IllegalArgumentException.
 */
internal fun validateId(id: String) =
  require(PATH_SAFE_ID.matches(id)) { "Provider id must be a URL-path-safe token: '$id'" }

/*
 * Converts session IDs to prefixed permalinks and back, and both directions check the ID against
 * the same pattern.
 */
package com.intellij.air.frontend.providers.junie.session.view

internal object JunieSessionPermalinkFormat {
  private const val PREFIX = "junie://sessions/"
  // Alphanumeric first character, then up to 199 alphanumerics, underscores or dashes
  private val SESSION_ID_REGEX = Regex("[A-Za-z0-9][A-Za-z0-9_-]{0,199}")

  fun linkOf(sessionId: String): String? {
    if (!SESSION_ID_REGEX.matches(sessionId)) return null
    return PREFIX + sessionId
  }

  fun sessionIdOf(link: String): String? {
    if (!link.startsWith(PREFIX)) return null
    val sessionId = link.substring(PREFIX.length)
    // The whole remainder must match, so slashes or query text after the ID give null.
    return sessionId.takeIf { SESSION_ID_REGEX.matches(it) }
  }
}

/*
 * Converts between Codex thread ids and permalinks, checking ids against the same pattern in both
 * directions.
 */
package com.intellij.air.thread.view.codex

object CodexSessionPermalinkFormat {
  private const val PREFIX = "codex://threads/"

  fun linkOf(sessionId: String): String? {
    if (!THREAD_ID_PATTERN.matches(sessionId)) return null
    return PREFIX + sessionId
  }

  fun sessionIdOf(link: String): String? {
    val candidate = link.removePrefix(PREFIX)
    // An unchanged length means the prefix was absent.
    if (candidate.length == link.length) return null
    return candidate.takeIf { THREAD_ID_PATTERN.matches(it) }
  }

  /**
   * Ids have 1 to 200 letters, digits, underscores or hyphens, and they start with a letter or
   * digit.
   */
  private val THREAD_ID_PATTERN = Regex("[A-Za-z0-9][A-Za-z0-9_-]{0,199}")
}

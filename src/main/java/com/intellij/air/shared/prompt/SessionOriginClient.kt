package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * [SessionOriginClient] represents the origin of a session.
 * It specifies the client from which the session was initiated - IDE, MOBILE or WEB.
 * Use [isAwayFromThisIde] to determine if the session is not related to this IDE.
 */
@ApiStatus.Internal
enum class SessionOriginClient(
  val isAwayFromThisIde: Boolean,
) {
  /** The session was initiated from IDE. */
  IDE(isAwayFromThisIde = false),

  /** The session was initiated from some mobile application. */
  MOBILE(isAwayFromThisIde = true),

  /** The session was initiated from web. */
  WEB(isAwayFromThisIde = true),
  /**
   * The semicolon ends the entry list and is required because the companion object follows.
   */
  ;

  /**
   * fromName matches the exact, case-sensitive constant name; null or unknown input yields null
   * rather than throwing as valueOf does.
   */
  companion object {
    /**
     * Returns the [SessionOriginClient] enum instance corresponding to the specified [name].
     *
     * @param name the string name of the [SessionOriginClient] to find.
     * @return the matching [SessionOriginClient] instance or null if no match is found.
     */
    fun fromName(name: String?): SessionOriginClient? =
      entries.find { it.name == name }
  }
}

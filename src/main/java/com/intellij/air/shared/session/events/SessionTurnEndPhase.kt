package com.intellij.air.shared.session.events

import com.intellij.air.backend.session.log.models.SessionEventWireNamed

import org.jetbrains.annotations.ApiStatus

/**
 * Phase reported when an agent turn ends, carried as a typed wire value.
 */
@ApiStatus.Internal
enum class SessionTurnEndPhase(override val wireName: String) : SessionEventWireNamed {
  Finished("finished"),

  Interrupted("interrupted"),

  Paused("paused"),

  Discarded("discarded"),
  ;

  companion object {
    /**
     * Matching is exact and case-sensitive. A null or unrecognised wire name yields null instead
     * of throwing.
     */
    fun fromWireName(wireName: String?): SessionTurnEndPhase? = entries.firstOrNull { it.wireName == wireName }
  }
}

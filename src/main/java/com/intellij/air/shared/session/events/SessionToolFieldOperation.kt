/*
 * Maps per-field tool update operations to the wire strings clear, append and merge; fromWireName
 * returns the matching entry, or null for an unknown or null name.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.backend.session.log.models.SessionEventWireNamed

import org.jetbrains.annotations.ApiStatus

/**
 * Wire values of per-field tool update operations.
 */
@ApiStatus.Internal
enum class SessionToolFieldOperation(override val wireName: String) : SessionEventWireNamed {
  Clear("clear"),

  Append("append"),

  Merge("merge"),
  ;

  companion object {
    fun fromWireName(wireName: String?): SessionToolFieldOperation? = entries.firstOrNull { it.wireName == wireName }
  }
}

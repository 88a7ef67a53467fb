/*
 * Tells whether a tool call lasts one turn or the whole session; fromName maps a null or unknown
 * name to Turn.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionToolCallLifetime {
  Turn,
  Session,
  ;

  val outlivesTurn: Boolean
    get() =
      when (this) {
        Turn -> false
        Session -> true
      }

  companion object {
    fun fromName(name: String?): SessionToolCallLifetime = entries.firstOrNull { it.name == name } ?: Turn
  }
}

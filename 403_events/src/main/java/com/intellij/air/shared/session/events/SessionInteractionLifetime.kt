/*
 * Serializable lifetime of a session interaction, where endsWithWork is true for Work and false
 * for Session.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionInteractionLifetime {
  Work,
  Session,
  ;

  val endsWithWork: Boolean
    get() = when (this) {
      Work -> true
      Session -> false
    }
}

/*
 * Pairs one session event with whether it requires an authoritative reload.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEvent

internal data class ProjectionNotification(
  val event: SessionEvent,
  val requiresAuthoritativeReload: Boolean,
)

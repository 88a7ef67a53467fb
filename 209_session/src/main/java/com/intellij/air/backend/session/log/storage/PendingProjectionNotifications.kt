/*
 * Sends a listener notification after an action has already run, then returns the action's value
 * or rethrows its failure. Refresh takes priority over events, and nothing is sent without a
 * listener or when there are no events.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.SessionEventListener
import com.intellij.air.backend.session.log.models.SessionEvent

internal class PendingProjectionNotifications<T>(
  private val result: Result<T>,
  private val listener: SessionEventListener?,
  private val refresh: Boolean,
  private val events: List<SessionEvent>,
  private val requiresAuthoritativeReload: Boolean,
) {
  fun deliver(): T {
    val actionFailure = result.exceptionOrNull()
    try {
      when {
        listener == null -> Unit
        refresh -> listener.refresh()
        events.isNotEmpty() -> listener.onEvents(events, requiresAuthoritativeReload)
      }
    }
    catch (notificationFailure: Throwable) {
      // a failed action takes precedence; the notification failure is attached to it
      if (actionFailure == null) throw notificationFailure
      // The action failed here, so the notification error rides along as suppressed and getOrThrow
      // below rethrows the action's exception.
      actionFailure.addSuppressed(notificationFailure)
    }
    return result.getOrThrow()
  }
}

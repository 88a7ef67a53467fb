/*
 * Forwards each change from a session-list flow to a SessionLogChangeDispatcher. Changed items go
 * to fireChanged with an unread flag from the caller's predicate, and Deleted items go to
 * fireDeleted. A failed dispatch does not stop collection: a closed store is logged at debug level
 * and any other failure is logged as an error.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.diagnostic.logger
import com.intellij.serviceContainer.AlreadyDisposedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private val LOG = logger<SessionLogChangeBus>()

internal fun CoroutineScope.forwardListChanges(
  listChanges: Flow<SessionListChange>,
  dispatcher: SessionLogChangeDispatcher,
  isUnread: (SessionLogPathKey, SessionId) -> Boolean,
): Job {
  // UNDISPATCHED runs the collector in the caller's thread up to its first suspension before
  // launch returns.
  return launch(start = CoroutineStart.UNDISPATCHED) {
    listChanges.collect {
      try {
        dispatcher.fireListChange(it, isUnread)
      }
      catch (error: Throwable) {
        // Rethrows when this coroutine has been cancelled, so cancellation ends collection instead
        // of being logged as a failed change.
        currentCoroutineContext().ensureActive()
        if (error is AlreadyDisposedException) {
          if (LOG.isDebugEnabled) {
            LOG.debug("The store of a change of the session list is closed: thread=${it.sessionId}", error)
          }
        }
        else {
          LOG.error(RuntimeException("A change of the session list failed: thread=${it.sessionId}", error))
        }
      }
    }
  }
}

internal fun SessionLogChangeDispatcher.fireListChange(
  change: SessionListChange,
  isUnread: (SessionLogPathKey, SessionId) -> Boolean,
) {
  when (change) {
    is SessionListChange.Changed -> fireChanged(
      change.pathKey,
      change.sessionId,
      isUnread(change.pathKey, change.sessionId),
      change.eventType,
      change.appendChangesRow,
    )
    is SessionListChange.Deleted -> fireDeleted(change.pathKey, change.sessionId)
  }
}

package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Signals that one agent session's stored state may have changed. Application-scoped.
 */
@Service
@ApiStatus.Internal
class SessionLogChangeBus(scope: CoroutineScope) {
  private val dispatcher = SessionLogChangeDispatcher()

  val changes: Flow<SessionLogChange> = dispatcher.changes

  init {
    // The tracker is looked up once. Unread state is still read fresh for each list change.
    val unreadTracker = SessionUnreadTracker.getInstance()
    // Forwarding runs in the service scope until that scope is cancelled.
    forwardListChanges(
      scope = scope,
      sessionListChanges = SessionProjectionStoreService.getInstance().sessionListChanges,
      dispatcher = dispatcher,
    ) { session -> unreadTracker.isUnread(session) }
  }

  /** A session changed. [unread] rides along when the producer knows the post-change unread state. */
  internal fun fireChanged(
    pathKey: String,
    threadId: String,
    unread: Boolean? = null,
    eventType: SessionEventType? = null,
  ) {
    // A null unread means the producer does not know the state after the change.
    dispatcher.fireChanged(pathKey, threadId, unread, eventType)
  }

  /** Project file paths changed by a session. */
  internal fun fireProjectFilesChanged(
    pathKey: String,
    threadId: String,
    changedProjectFilePaths: Set<String>?,
  ) {
    dispatcher.fireProjectFilesChanged(pathKey, threadId, changedProjectFilePaths)
  }

  companion object {
    fun getInstance(): SessionLogChangeBus = service()
  }
}

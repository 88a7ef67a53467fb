package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow

/**
 * Application-level bus that delivers [SessionLogChange] events.
 */
@Service
class SessionLogChangeBus {

  /**
   * Publishing and the changes flow both go through this one dispatcher.
   */
  private val dispatcher = SessionLogChangeDispatcher()
  /** Flow of changes published by this bus. */
  val changes: Flow<SessionLogChange> = dispatcher.changes

  /** Signals a changed log file without supplying project-wide file information. */
  fun fireChanged(
    pathKey: SessionLogPathKey,
    threadId: String,
    unread: Boolean? = null,
    eventType: SessionEventType? = null,
  ) {
    dispatcher.fireChanged(pathKey, threadId, unread, eventType)
  }

  /** Signals a changed log file together with its project-wide change information. */
  fun fireProjectFilesChanged(
    pathKey: SessionLogPathKey,
    threadId: String,
    changedProjectFilePaths: Set<String>?,
  ) {
    // A null path set is forwarded unchanged.
    dispatcher.fireProjectFilesChanged(pathKey, threadId, changedProjectFilePaths)
  }

  companion object {
    /**
     * This is declared as an application-level service, so every caller shares one bus.
     */
    fun getInstance(): SessionLogChangeBus = service()
  }
}

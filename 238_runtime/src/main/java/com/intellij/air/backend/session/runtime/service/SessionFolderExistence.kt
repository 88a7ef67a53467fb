package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderRemovedData
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.openapi.components.service

import java.util.concurrent.atomic.AtomicReference

/**
 * Manages the existence of a session folder: removes it in the store and
 * restores it from the data captured at the last removal.
 */
private class SessionFolderExistence(
  private val folderId: String,
  removed: AgentSessionFolderRemovedData?,
) {
  private val removedData = AtomicReference(removed)

  fun remove() {
    val data = service<AgentSessionFolderService>().removeFolder(folderId)
    // A null result keeps the data captured earlier, so restore still works after a repeated
    // removal.
    if (data != null) {
      removedData.set(data)
    }
  }

  fun restore() {
    // With nothing captured yet, there is nothing to restore.
    val data = removedData.get() ?: return
    service<AgentSessionFolderService>().restoreFolder(data)
  }
}

/*
 * Exposes the current folder snapshot as a StateFlow, with read helpers that query whatever value
 * it holds at call time. getInstance and getWriter both resolve the SessionFoldersStoreImpl
 * service, so a snapshot replaced through the writer is what these readers see next.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.frontend.session.state.impl.SessionFoldersStoreImpl
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionFoldersStore {
  val snapshot: StateFlow<SessionFoldersSnapshot>

  fun getFolders(workspaceId: SessionWorkspaceId, includeDone: Boolean = false): List<SessionFolder> {
    return snapshot.value.getFolders(workspaceId, includeDone)
  }

  fun getMembership(sessionId: SessionId): SessionFolderMembership? {
    return snapshot.value.getMembership(sessionId)
  }

  fun getSessionIds(folderId: SessionFolderId): List<SessionId> {
    return snapshot.value.getSessionIds(folderId)
  }

  companion object {
    @JvmStatic
    fun getInstance(): SessionFoldersStore = service<SessionFoldersStoreImpl>()

    @JvmStatic
    fun getWriter(): SessionFoldersStoreWriter = service<SessionFoldersStoreImpl>()
  }
}

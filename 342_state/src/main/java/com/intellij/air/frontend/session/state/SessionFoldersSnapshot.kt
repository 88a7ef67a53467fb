/*
 * Holds an immutable view of session folders and the folder each session belongs to. Construction
 * checks that folder ids are unique and that every membership points to a listed folder. Lookups
 * by folder id and by workspace use maps built lazily on first use. A folder's sessions are
 * returned in order of assignment time.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFoldersSnapshot(
  val folders: List<SessionFolder> = emptyList(),
  val membershipsBySessionId: Map<SessionId, SessionFolderMembership> = emptyMap(),
) {
  /**
   * Throws IllegalArgumentException on duplicate folder ids or on a membership naming an absent
   * folder, so a found membership always resolves to a folder.
   */
  init {
    val folderIds = folders.map { it.id }
    val uniqueFolderIds = folderIds.toSet()
    require(folderIds.size == uniqueFolderIds.size) { "Session folder ids must be unique" }
    require(membershipsBySessionId.values.all { it.folderId in uniqueFolderIds }) {
      "Session folder membership must point to an existing folder"
    }
  }

  private val foldersById: Map<SessionFolderId, SessionFolder> by lazy { folders.associateBy { it.id } }
  private val foldersByWorkspaceId: Map<SessionWorkspaceId, List<SessionFolder>> by lazy { folders.groupBy { it.workspaceId } }

  fun getFolder(id: SessionFolderId): SessionFolder? = foldersById[id]

  fun getFolders(workspaceId: SessionWorkspaceId, includeDone: Boolean = false): List<SessionFolder> {
    // An unknown workspace gives an empty list; without includeDone, only IN_PROGRESS folders
    // pass.
    return foldersByWorkspaceId[workspaceId].orEmpty().filter { includeDone || it.status == SessionFolderStatus.IN_PROGRESS }
  }

  fun getMembership(sessionId: SessionId): SessionFolderMembership? = membershipsBySessionId[sessionId]

  fun getFolderForSession(sessionId: SessionId): SessionFolder? {
    return getMembership(sessionId)?.let { getFolder(it.folderId) }
  }

  /**
   * Scans every membership, so cost grows with the total membership count, not the folder's size.
   */
  fun getSessionIds(folderId: SessionFolderId): List<SessionId> {
    return membershipsBySessionId
      .asSequence()
      .filter { (_, membership) -> membership.folderId == folderId }
      .sortedBy { it.value.assignedAtMs }
      .map { (sessionId, _) -> sessionId }
      .toList()
  }

  companion object {
    val EMPTY: SessionFoldersSnapshot = SessionFoldersSnapshot()
  }
}

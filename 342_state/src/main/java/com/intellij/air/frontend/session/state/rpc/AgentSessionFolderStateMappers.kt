/*
 * Builds the frontend folder snapshot from an API snapshot grouped by workspace. Folders from all
 * workspaces are flattened, those with blank ids are dropped, and duplicates are removed by
 * normalized id. Assignments are flattened and turned into membership entries, discarding those
 * with blank folder or thread ids. Entries pointing at a folder not in the kept list are discarded
 * too, so no session is left referring to a missing folder. The survivors are keyed by session id,
 * giving each session at most one folder.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFolderMembership
import com.intellij.air.frontend.session.state.SessionFolderStatus
import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentSessionFolderSnapshot
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.AgentSessionFolderThreadAssignment
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun buildSessionFoldersSnapshot(snapshot: AgentSessionFolderSnapshot): SessionFoldersSnapshot {
  // distinctBy keeps the first folder seen for an id, so a later duplicate across workspaces is
  // ignored.
  val folders = snapshot.foldersByWorkspaceId.values.asSequence()
    .flatMap { it.asSequence() }
    .mapNotNull (AgentSessionFolder::toSessionFolder)
    .distinctBy { it.id }
    .toList()
  // This set gates the membership filter below. Because sortedBy is stable and associate keeps the
  // last value per key, assignments of one session at 100 and 200 leave the folder assigned at
  // 200. On equal times, the later one in input order wins.
  val folderIds = folders.mapTo(HashSet()) { it.id }

  // Sorted by assignment time so the latest assignment of a session wins
  val membershipsBySessionId = snapshot.assignmentsByWorkspaceId.values.asSequence()
    .flatMap { it.asSequence() }
    .mapNotNull { it.toSessionFolderMembershipEntry() }
    .filter { it.membership.folderId in folderIds }
    .sortedBy { it.assignedAtMs }
    .associate { it.sessionId to it.membership }

  return SessionFoldersSnapshot(
    folders = folders,
    membershipsBySessionId = membershipsBySessionId,
  )
}

internal fun AgentSessionFolder.toSessionFolder(): SessionFolder? {
  val normalizedId = id.toSessionFolderIdOrNull() ?: return null
  return SessionFolder(
    id = normalizedId,
    workspaceId = workspaceId,
    name = name,
    status = status.toSessionFolderStatus(),
    metadata = metadata,
    createdAt = createdAt,
    updatedAt = updatedAt,
  )
}

/**
 * Returns null if the folder id or thread id is blank after trimming. A thread id of " t1 "
 * becomes providerSessionId "t1", and the workspace, agent and launch target ids are used
 * unchanged.
 */
internal fun AgentSessionFolderThreadAssignment.toSessionFolderMembershipEntry(): SessionFolderMembershipEntry? {
  val normalizedFolderId = folderId.toSessionFolderIdOrNull() ?: return null
  val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return null
  return SessionFolderMembershipEntry(
    sessionId = SessionId(
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      providerSessionId = normalizedThreadId,
    ),
    membership = SessionFolderMembership(
      folderId = normalizedFolderId,
      assignedAtMs = assignedAt,
    ),
  )
}

/**
 * Same trimming rule as for thread ids, so ids differing only by surrounding whitespace match.
 */
private fun String.toSessionFolderIdOrNull(): SessionFolderId? {
  return trim().takeIf { it.isNotEmpty() }?.let(::SessionFolderId)
}

/**
 * The exhaustive when forces every API status to map to a frontend status.
 */
private fun AgentSessionFolderStatus.toSessionFolderStatus(): SessionFolderStatus {
  return when (this) {
    AgentSessionFolderStatus.IN_PROGRESS -> SessionFolderStatus.IN_PROGRESS
    AgentSessionFolderStatus.DONE -> SessionFolderStatus.DONE
  }
}

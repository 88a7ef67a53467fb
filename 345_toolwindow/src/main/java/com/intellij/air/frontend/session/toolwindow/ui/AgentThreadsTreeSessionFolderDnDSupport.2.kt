/*
 * Works out drag-and-drop of changed files and sessions in the agent threads tree: which files a
 * drag carries, which bucket a tree row drops into, and whether that drop is allowed. A bucket is
 * a project workspace id, a workspace id and an optional session id; a null session id marks the
 * "other changes" bucket of that workspace. Each selected row is turned into a fragment by
 * changedFilesSourceFragment, and mergeAgentChangedFilesDragFragments joins the fragments into one
 * payload. activeChangedFilesTarget maps the row under the cursor to a bucket, the canDrop
 * functions check the payload against it, and agentChangedFilesMoveRequest builds the move.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ui.treeStructure.Tree

/**
 * The count in the message is the number of distinct file ids, since the payload holds them in a
 * set.
 */
fun changedFilesDragImageText(drag: AgentChangedFilesDragPayload): String =
  AgentThreadsBundle.message("toolwindow.thread.changes.dnd.image.text", drag.fileIds.size)

/**
 * One name is shown as it is; any other count, zero included, shows the count message instead, so
 * two sessions give the message with 2.
 */
fun sessionDragImageText(sessionNames: List<String>): String =
  sessionNames.singleOrNull() ?: AgentThreadsBundle.message("toolwindow.thread.session.dnd.image.text", sessionNames.size)

/**
 * Yields null for no fragments, for fragments spread over more than one project or workspace id,
 * or when they carry no files. Otherwise every file id is kept once, in first-seen order. The
 * payload takes the first fragment's bucket as its source, and allowAnySource is set when any
 * fragment has a different bucket. Example: files from session A plus files from the other-changes
 * bucket of the same workspace give source A with allowAnySource true.
 */
fun mergeAgentChangedFilesDragFragments(fragments: List<AgentChangedFilesDragFragment>): AgentChangedFilesDragPayload? {
  if (fragments.isEmpty()) return null
  val source = fragments.first().source
  // Only project and workspace ids must match here; fragments that differ just in session are
  // still merged.
  if (fragments.any { it.source.projectWorkspaceId != source.projectWorkspaceId || it.source.workspaceId != source.workspaceId }) return null
  val fileIds = fragments.flatMapTo(linkedSetOf()) { it.fileIds }
  if (fileIds.isEmpty()) return null
  return AgentChangedFilesDragPayload(source, fileIds, allowAnySource = fragments.any { it.source != source })
}

/**
 * A drop must stay in the same project and workspace. A payload taken from one bucket cannot go
 * back onto that bucket, while a mixed payload (allowAnySource) may land on any bucket of the
 * workspace, its own source included.
 */
fun canDropAgentChangedFiles(drag: AgentChangedFilesDragPayload, target: AgentChangedFilesBucket): Boolean =
  drag.source.projectWorkspaceId == target.projectWorkspaceId &&
    drag.source.workspaceId == target.workspaceId &&
    (drag.allowAnySource || drag.source != target)

fun canDropAgentSessionChangedFiles(drag: AgentSessionDragPayload, target: AgentChangedFilesBucket): Boolean {
  // Session drags can only drop onto a session bucket, never onto an other-changes bucket.
  val targetSessionId = target.sessionId ?: return false
  // Dropping onto one of the dragged sessions is refused before the file check.
  if (targetSessionId in drag.sourceSessionIds) return false
  // A session drag with no changed files yields null here, which compares unequal to true, so the
  // drop is refused.
  return drag.changedFiles?.let { canDropAgentChangedFiles(it, target) } == true
}

/**
 * The file ids are copied into a list in the payload's set order.
 */
fun agentChangedFilesMoveRequest(
  drag: AgentChangedFilesDragPayload,
  target: AgentChangedFilesBucket,
): AgentChangedFilesMoveRequest =
  AgentChangedFilesMoveRequest(
    source = drag.source,
    target = target,
    fileIds = drag.fileIds.toList(),
    allowAnySource = drag.allowAnySource,
  )

/**
 * Each supported row kind gives a fragment whose bucket is its owner: a thread file belongs to its
 * session, and other-change files, groups and directories belong to the other-changes bucket. A
 * row whose project workspace id cannot be found gives null. A whole ThreadChanges group gives
 * null, so it is never a drag source, although directories inside it can be.
 */
fun changedFilesSourceFragment(
  id: SessionTreeId,
  node: SessionTreeNode,
  projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId? = { null },
): AgentChangedFilesDragFragment? =
  when (id) {
    is SessionTreeId.ThreadChangedFile ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { projectWorkspaceId ->
        AgentChangedFilesDragFragment(
          source = sessionBucket(projectWorkspaceId, id.sessionId),
          fileIds = listOf(id.fileId),
        )
      }

    is SessionTreeId.OtherChangedFile ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { projectWorkspaceId ->
        AgentChangedFilesDragFragment(
          source = otherBucket(projectWorkspaceId, id.fileId.workspaceId),
          fileIds = listOf(id.fileId),
        )
      }

    is SessionTreeId.OtherChanges ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { projectWorkspaceId ->
        val files = (node as? SessionTreeNode.OtherChanges)?.files ?: return@let null
        // Files come from the node itself, so a node of the wrong kind for this id gives no
        // fragment.
        AgentChangedFilesDragFragment(otherBucket(projectWorkspaceId, id.workspaceId), files.map { it.id })
      }

    is SessionTreeId.ChangedFilesDirectory ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { projectWorkspaceId ->
        val source = changedFilesGroupBucket(id.groupId, projectWorkspaceId) ?: return@let null
        // The directory's bucket follows its group, which is either a thread-changes or an
        // other-changes group.
        val files = (node as? SessionTreeNode.ChangedFilesDirectory)?.files ?: return@let null
        AgentChangedFilesDragFragment(source, files.map { it.id })
      }

    is SessionTreeId.ThreadChanges -> null
    else -> null
  }

/**
 * Maps a tree row to the bucket that files dropped on it would join. A thread row uses its
 * session's own workspace as the project. A project row uses its workspace id for both ids. A
 * worktree row prefers the worktree node's id and falls back to the id's workspace. Directories
 * are not handled here; activeChangedFilesTarget resolves them through their group.
 */
private fun changedFilesTargetBucket(
  id: SessionTreeId,
  node: SessionTreeNode,
  projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId?,
): AgentChangedFilesBucket? {
  return when (id) {
    is SessionTreeId.Thread -> sessionBucket(id.sessionId.workspaceId, id.sessionId)
    is SessionTreeId.WorktreeThread -> projectWorkspaceIdResolver(id)?.let { sessionBucket(it, id.sessionId) }

    is SessionTreeId.ThreadChanges ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { sessionBucket(it, id.sessionId) }

    is SessionTreeId.ThreadChangedFile ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { sessionBucket(it, id.sessionId) }

    is SessionTreeId.OtherChanges ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { otherBucket(it, id.workspaceId) }

    is SessionTreeId.OtherChangedFile ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { otherBucket(it, id.fileId.workspaceId) }

    is SessionTreeId.Project -> otherBucket(id.workspaceId, id.workspaceId)

    is SessionTreeId.Worktree ->
      projectWorkspaceIdResolver(id)?.let { projectWorkspaceId ->
        otherBucket(projectWorkspaceId, (node as? SessionTreeNode.Worktree)?.worktree?.id ?: id.workspaceId)
      }

    else -> null
  }
}

/**
 * The id is returned only when the node and the id are the same kind, Project or Worktree; every
 * other pairing, and a null node, gives null.
 */
fun sessionFolderRootWorkspaceId(
  id: SessionTreeId,
  node: SessionTreeNode?,
): SessionWorkspaceId? =
  when {
    node is SessionTreeNode.Project && id is SessionTreeId.Project -> id.workspaceId
    node is SessionTreeNode.Worktree && id is SessionTreeId.Worktree -> id.workspaceId
    else -> null
  }

/**
 * An id with no resolvable node gives null.
 */
fun activeChangedFilesTarget(
  id: SessionTreeId,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId? = { null },
): AgentChangedFilesBucket? {
  val node = nodeResolver(id) ?: return null
  // ChangedFilesDirectory takes its group's bucket because changedFilesTargetBucket has no case
  // for it and would return null.
  val target = when (id) {
    is SessionTreeId.ChangedFilesDirectory ->
      changedFileProjectWorkspaceId(id, node, projectWorkspaceIdResolver)?.let { projectWorkspaceId ->
        changedFilesGroupBucket(id.groupId, projectWorkspaceId)
      }
    else -> changedFilesTargetBucket(id, node, projectWorkspaceIdResolver)
  } ?: return null

  // The target is only active when the resolved node matches the id kind (and its session is not archived).
  return when (id) {
    is SessionTreeId.Thread, is SessionTreeId.WorktreeThread ->
      (node as? SessionTreeNode.Session)?.takeIf { !it.session.archived }?.let { target }

    is SessionTreeId.ThreadChanges ->
      target.takeIf { hasActiveSessionChanges(id, nodeResolver) }

    is SessionTreeId.ThreadChangedFile ->
      (node as? SessionTreeNode.ChangedFile)
        ?.takeIf { hasActiveSessionChanges(id, nodeResolver) }
        ?.let { target }

    is SessionTreeId.OtherChanges -> (node as? SessionTreeNode.OtherChanges)?.let { target }
    is SessionTreeId.OtherChangedFile -> (node as? SessionTreeNode.ChangedFile)?.let { target }
    is SessionTreeId.ChangedFilesDirectory -> when (id.groupId) {
      is SessionTreeId.ThreadChanges -> target.takeIf { hasActiveSessionChanges(id.groupId, nodeResolver) }
      is SessionTreeId.OtherChanges -> target
      else -> null
    }

    is SessionTreeId.Project -> (node as? SessionTreeNode.Project)?.let { target }
    is SessionTreeId.Worktree -> (node as? SessionTreeNode.Worktree)?.let { target }

    else -> null
  }
}

/**
 * Only thread-changes and thread-file ids name a session; every other id counts as inactive.
 */
private fun hasActiveSessionChanges(
  id: SessionTreeId,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): Boolean {
  val sessionId = when (id) {
    is SessionTreeId.ThreadChanges -> id.sessionId
    is SessionTreeId.ThreadChangedFile -> id.sessionId
    else -> return false
  }
  // The session row is looked up under the plain thread id first and then under the worktree
  // thread id, because it can sit under either one.
  val session = nodeResolver(SessionTreeId.Thread(sessionId)) as? SessionTreeNode.Session
    ?: nodeResolver(SessionTreeId.WorktreeThread(sessionId)) as? SessionTreeNode.Session
  // A missing session yields null, which is not false, so it is treated as inactive, just like an
  // archived one.
  return session?.session?.archived == false
}

/**
 * Any id other than the two group kinds has no group bucket.
 */
private fun changedFilesGroupBucket(
  id: SessionTreeId,
  projectWorkspaceId: SessionWorkspaceId,
): AgentChangedFilesBucket? =
  when (id) {
    is SessionTreeId.ThreadChanges -> sessionBucket(projectWorkspaceId, id.sessionId)
    is SessionTreeId.OtherChanges -> otherBucket(projectWorkspaceId, id.workspaceId)
    else -> null
  }

// Prefers the node's own project, then the resolver (also for a directory's group), then the id itself.
private fun changedFileProjectWorkspaceId(
  id: SessionTreeId,
  node: SessionTreeNode,
  projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId?,
): SessionWorkspaceId? =
  when (node) {
    is SessionTreeNode.Project -> node.project.id
    is SessionTreeNode.Worktree -> node.worktree.parentWorkspaceId
    else -> projectWorkspaceIdResolver(id)
      ?: (id as? SessionTreeId.ChangedFilesDirectory)?.let { projectWorkspaceIdResolver(it.groupId) }
      ?: when (id) {
        is SessionTreeId.ThreadChangedFile -> id.sessionId.workspaceId
        is SessionTreeId.OtherChanges -> id.workspaceId
        is SessionTreeId.OtherChangedFile -> id.fileId.workspaceId
        is SessionTreeId.ChangedFilesDirectory -> changedFileProjectWorkspaceId(id.groupId, node, projectWorkspaceIdResolver)
        else -> null
      }
  }

/**
 * The workspace id comes from the session itself, while the project workspace id is passed
 * separately.
 */
private fun sessionBucket(projectWorkspaceId: SessionWorkspaceId, sessionId: SessionId): AgentChangedFilesBucket =
  AgentChangedFilesBucket(projectWorkspaceId, sessionId.workspaceId, sessionId)

/**
 * A null session id makes this the other-changes bucket, which canDropAgentSessionChangedFiles
 * rejects as a target.
 */
private fun otherBucket(projectWorkspaceId: SessionWorkspaceId, workspaceId: SessionWorkspaceId): AgentChangedFilesBucket =
  AgentChangedFilesBucket(projectWorkspaceId, workspaceId, null)

internal fun enableAgentThreadsTreeDragSelection(
  tree: Tree,
  isHeadlessEnvironment: Boolean,
) {
  // In a headless environment drag stays off and the tree is left unchanged.
  if (isHeadlessEnvironment) return
  tree.isDragEnabled = true
}

private const val DRAG_IMAGE_CURSOR_GAP = 16

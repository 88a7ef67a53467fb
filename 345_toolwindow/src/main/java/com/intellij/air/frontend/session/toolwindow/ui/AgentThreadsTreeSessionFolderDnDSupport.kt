/*
 * Adds drag and drop to the agent threads tree. Dragging active session rows either moves them
 * into or out of session folders or carries their changed files to another thread, and dragging
 * changed-file rows carries those files to another target. The bean provider builds one of two
 * payloads when a drag starts, and the image provider rebuilds that payload to draw the label. The
 * target checker and drop handler each turn the row under the pointer into one of three TreeDrop
 * cases, and tryDrop passes that case to the injected callbacks. Node, workspace, selection and
 * changed-file lookups all come from the constructor lambdas; the class keeps no state of its own.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.actions.SessionFolderThreadMove
import com.intellij.air.frontend.session.toolwindow.actions.assignThreadsToSessionFolder
import com.intellij.air.frontend.session.toolwindow.actions.canMoveThreadsToSessionFolder
import com.intellij.air.frontend.session.toolwindow.actions.removeThreadsFromSessionFolder
import com.intellij.air.frontend.session.toolwindow.actions.resolveSessionFolderThreadMove
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.dnd.DnDActionInfo
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDDropHandler
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDImage
import com.intellij.ide.dnd.DnDSupport
import com.intellij.ide.dnd.DnDTargetChecker
import com.intellij.ide.dnd.aware.DnDAwareTree
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.treeStructure.Tree
import java.awt.Point
import java.awt.Rectangle
import javax.swing.tree.TreePath

/**
 * When projectWorkspaceIdResolver is left at its default of always returning null,
 * projectWorkspaceId falls back to the workspace stored in the SessionId itself.
 */
internal class AgentThreadsTreeSessionFolderDnDSupport(
    private val tree: Tree,
    private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
    private val projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId? = { null },
    private val selectedActiveSessionIds: () -> List<SessionId>,
    private val sessionChangedFiles: (SessionId) -> List<SessionChangedFile>,
    private val assignThread: (SessionId, SessionFolderId) -> Unit,
    private val unassignThread: (SessionId) -> Unit,
    private val moveChangedFiles: (AgentChangedFilesMoveRequest) -> Unit,
) : DnDTargetChecker, DnDDropHandler.WithResult {
  fun install(parentDisposable: Disposable) {
    // Drag selection is enabled on the tree before the DnD builder is installed, and the builder's
    // lifetime is tied to parentDisposable.
    enableAgentThreadsTreeDragSelection(
      tree = tree,
      isHeadlessEnvironment = ApplicationManager.getApplication().isHeadlessEnvironment,
    )
    DnDSupport.createBuilder(tree)
      .setDisposableParent(parentDisposable)
      .setBeanProvider { createDragStartBean(it) }
      .setImageProvider { createDraggedImage(it) }
      .setTargetChecker(this)
      .setDropHandlerWithResult(this)
      .install()
  }

  // Handles only move actions. A row that sessionId accepts starts a session drag; any other row
  // falls through to a changed-files drag. Both the bean provider and createDraggedImage call
  // this.
  internal fun createDragStartBean(info: DnDActionInfo): DnDDragStartBean? {
    if (!info.isMove) return null
    val originPath = tree.getPathForLocation(info.point.x, info.point.y) ?: return null
    sessionId(originPath)?.let { primarySessionId ->
      val draggedPaths = if (tree.selectionModel.isPathSelected(originPath)) {
        tree.selectionPaths.orEmpty().asList()
      }
      else {
        listOf(originPath)
      }
      val selectionSessionIds = if (tree.selectionModel.isPathSelected(originPath)) {
        selectedActiveSessionIds()
      }
      else {
        emptyList()
      }
      // If no folder move resolves for a session row, the drag is refused outright rather than
      // retried as a changed-files drag.
      val sessionFolderMove = resolveSessionFolderThreadMove(
        target = primarySessionId,
        selectedActiveSessionIds = selectionSessionIds,
      ) ?: return null
      return DnDDragStartBean(resolveSessionDrag(sessionFolderMove, assignedSessionIds(draggedPaths)))
    }
    return resolveChangedFilesDrag(originPath)?.let(::DnDDragStartBean)
  }

  private fun assignedSessionIds(draggedPaths: List<TreePath>): Set<SessionId> {
    // Keeps only dragged sessions whose parent row is a session folder, so a remove drop has
    // something to unassign. LinkedHashSet keeps tree order and drops duplicate ids.
    return draggedPaths.mapNotNullTo(LinkedHashSet()) { path ->
      sessionId(path)?.takeIf { pathIsInsideSessionFolder(path) }
    }
  }

  private fun pathIsInsideSessionFolder(path: TreePath): Boolean {
    // A path with no parent, or whose parent has no tree id, is treated as lying outside any
    // folder.
    val parentId = path.parentPath?.idFromPath() ?: return false
    return nodeResolver(parentId) is SessionTreeNode.SessionFolder
  }

  private fun createDraggedImage(info: DnDActionInfo): DnDImage? {
    // Rebuilds the payload from the same action info, so the label always matches what the drag
    // will carry. Sessions whose rows cannot be resolved drop out of the label text.
    val dragBean = createDragStartBean(info)
    return when (val payload = dragBean?.attachedObject) {
      is AgentSessionDragPayload -> {
        dragImage(sessionDragImageText(payload.sessionFolderMove.targets.mapNotNull(::sessionDisplayName)))
      }
      is AgentChangedFilesDragPayload -> {
        dragImage(changedFilesDragImageText(payload))
      }
      else -> null
    }
  }

  private fun dragImage(text: String): DnDImage {
    val image = DnDAwareTree.getDragImage(tree, text, null).first
    // Offsets the image 16 scaled pixels so it sits beside the cursor rather than under it.
    val offset = JBUIScale.scale(16)
    return DnDImage(image, Point(offset, offset))
  }

  private fun sessionDisplayName(sessionId: SessionId): String? {
    // A session may appear as a plain thread row or as a worktree thread row, so both ids are
    // tried in that order.
    val node = nodeResolver(SessionTreeId.Thread(sessionId)) as? SessionTreeNode.Session
      ?: nodeResolver(SessionTreeId.WorktreeThread(sessionId)) as? SessionTreeNode.Session
      ?: return null
    return node.session.title
  }

  override fun update(event: DnDEvent): Boolean {
    val drop = resolveDrop(event)
    // When the pointer is over no valid target, only changed-files payloads get an explanatory
    // message; session drags get empty text.
    if (drop == null) {
      event.hideHighlighter()
      event.setDropPossible(false, if (event.attachedObject is AgentChangedFilesDragPayload) {
        AgentThreadsBundle.message("toolwindow.thread.changes.dnd.invalid.target")
      }
      else {
        ""
      })
      return true
    }

    event.setDropPossible(true)
    event.setHighlighting(RelativeRectangle(tree, drop.bounds), 1)
    return false
  }

  // Resolves the target again at the release point instead of reusing the last update, and reports
  // false when nothing valid lies under the pointer.
  override fun tryDrop(event: DnDEvent): Boolean {
    val drop = resolveDrop(event) ?: return false
    when (drop) {
      is SessionFolderDrop -> assignThreadsToSessionFolder(
        sessionFolderMove = drop.drag.sessionFolderMove,
        folderId = drop.folder.id,
        assignThread = assignThread,
      )
      is SessionFolderRemoveDrop -> removeThreadsFromSessionFolder(
        sessionIds = drop.drag.assignedSessionIds,
        unassignThread = unassignThread,
      )
      is ChangedFilesDrop -> {
        moveChangedFiles(agentChangedFilesMoveRequest(drop.drag, drop.target))
      }
    }
    event.hideHighlighter()
    return true
  }

  private fun resolveDrop(event: DnDEvent): TreeDrop? {
    // Each step can fail: no pointer, no row, no tree id, or no row bounds all mean no drop.
    val point = event.point ?: return null
    val path = tree.getPathForLocation(point.x, point.y) ?: return null
    val id = path.idFromPath() ?: return null
    val bounds = tree.getPathBounds(path) ?: return null
    return when (val drag = event.attachedObject) {
      is AgentSessionDragPayload -> resolveSessionDrop(drag, id, bounds)
      is AgentChangedFilesDragPayload -> {
        // A changed-files payload needs the row to resolve to an active target that also accepts
        // this particular set of files.
        val target = activeChangedFilesTarget(id, nodeResolver, projectWorkspaceIdResolver) ?: return null
        if (!canDropAgentChangedFiles(drag, target)) return null
        ChangedFilesDrop(drag, target, bounds)
      }
      else -> null
    }
  }

  // Checks run in a fixed order: a folder row means assign, then a folder root row in the drag's
  // workspace means remove, and finally a thread row means move changed files. For example, two
  // threads, one of them inside a folder, dropped on the root of their own workspace give a remove
  // drop for that one thread, while the root of another workspace rejects the drop.
  private fun resolveSessionDrop(
    drag: AgentSessionDragPayload,
    id: SessionTreeId,
    bounds: Rectangle,
  ): TreeDrop? {
    val node = nodeResolver(id)
    val folder = (node as? SessionTreeNode.SessionFolder)?.folder
    if (folder != null) {
      if (!canMoveThreadsToSessionFolder(drag.sessionFolderMove, folder)) return null
      return SessionFolderDrop(drag, folder, bounds)
    }

    val rootWorkspaceId = sessionFolderRootWorkspaceId(id, node)
    if (rootWorkspaceId != null) {
      if (rootWorkspaceId != drag.sessionFolderMove.workspaceId) return null
      if (drag.assignedSessionIds.isEmpty()) return null
      return SessionFolderRemoveDrop(drag, bounds)
    }

    // Only thread rows accept a session's changed files, and changedFiles is null when none of the
    // dragged sessions have any.
    if (id !is SessionTreeId.Thread && id !is SessionTreeId.WorktreeThread) return null
    val target = activeChangedFilesTarget(id, nodeResolver, projectWorkspaceIdResolver) ?: return null
    val changedFilesDrag = drag.changedFiles ?: return null
    if (!canDropAgentSessionChangedFiles(drag, target)) return null
    return ChangedFilesDrop(changedFilesDrag, target, bounds)
  }

  private fun resolveChangedFilesDrag(originPath: TreePath): AgentChangedFilesDragPayload? {
    // Every dragged row must yield a fragment. The return inside the inline map leaves the whole
    // function, so one unusable row cancels the drag.
    val paths = if (tree.selectionModel.isPathSelected(originPath)) {
      tree.selectionPaths.orEmpty().asList()
    }
    else {
      listOf(originPath)
    }

    val fragments = paths.map { path ->
      val id = path.idFromPath() ?: return null
      val node = nodeResolver(id) ?: return null
      changedFilesSourceFragment(id, node, projectWorkspaceIdResolver) ?: return null
    }
    return mergeAgentChangedFilesDragFragments(fragments)
  }

  private fun resolveSessionDrag(
    sessionFolderMove: SessionFolderThreadMove,
    assignedSessionIds: Set<SessionId>,
  ): AgentSessionDragPayload {
    // Duplicates are removed first so that the zip pairs each session with exactly one source
    // bucket. Sessions with no changed files add no fragment but still count as sources.
    val targetSessionIds = sessionFolderMove.targets.distinct()
    val sourceBuckets = targetSessionIds
      .map { sessionId -> sessionBucket(projectWorkspaceId(sessionId), sessionId) }
    val changedFilesDrag = mergeAgentChangedFilesDragFragments(targetSessionIds.zip(sourceBuckets)
      .mapNotNull { (sessionId, source) ->
        val changedFileIds = sessionChangedFiles(sessionId).map { file -> file.id }
        changedFileIds.takeIf { it.isNotEmpty() }?.let { AgentChangedFilesDragFragment(source, it) }
      })
    val sourceSessionIds = sourceBuckets
      .mapNotNullTo(LinkedHashSet()) { source -> source.sessionId }
    return AgentSessionDragPayload(
      sessionFolderMove = sessionFolderMove,
      changedFiles = changedFilesDrag,
      sourceSessionIds = sourceSessionIds,
      assignedSessionIds = assignedSessionIds,
    )
  }

  // Checks the thread row id, then the worktree thread row id, and finally falls back to the
  // workspace carried by the SessionId.
  private fun projectWorkspaceId(sessionId: SessionId): SessionWorkspaceId {
    return projectWorkspaceIdResolver(SessionTreeId.Thread(sessionId))
      ?: projectWorkspaceIdResolver(SessionTreeId.WorktreeThread(sessionId))
      ?: sessionId.workspaceId
  }

  private fun sessionId(path: TreePath): SessionId? {
    // Only thread and worktree thread rows for sessions that are not archived qualify. Ids that
    // isAgentThreadNewThreadId matches are excluded as well.
    val id = path.idFromPath() ?: return null
    val node = nodeResolver(id) as? SessionTreeNode.Session ?: return null
    if (node.session.archived) return null
    if (isAgentThreadNewThreadId(node.session.id.providerSessionId)) return null
    return when (id) {
      is SessionTreeId.Thread,
      is SessionTreeId.WorktreeThread,
        -> node.session.id
      else -> null
    }
  }

  private fun TreePath.idFromPath(): SessionTreeId? {
    // The tree id comes from the last path component, which is the row itself.
    return lastPathComponent?.let(::extractSessionTreeId)
  }

  // Each case carries the bounds of the target row, which update uses to highlight that row.
  private sealed interface TreeDrop {
    val bounds: Rectangle
  }

  // Assigns the dragged threads to the target folder.
  private data class SessionFolderDrop(
    val drag: AgentSessionDragPayload,
    val folder: SessionFolder,
    override val bounds: Rectangle,
  ) : TreeDrop

  // Unassigns the dragged threads that currently sit inside a folder.
  private data class SessionFolderRemoveDrop(
    val drag: AgentSessionDragPayload,
    override val bounds: Rectangle,
  ) : TreeDrop

  // Moves the dragged changed files into the resolved target bucket.
  private data class ChangedFilesDrop(
    val drag: AgentChangedFilesDragPayload,
    val target: AgentChangedFilesBucket,
    override val bounds: Rectangle,
  ) : TreeDrop
}

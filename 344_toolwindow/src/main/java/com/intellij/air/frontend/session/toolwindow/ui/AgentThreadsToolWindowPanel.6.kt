/*
 * Drives selection and diff previews for the agent session tree. selectNodes resolves each
 * requested id asynchronously into a visible tree path and applies the whole selection once, after
 * the last resolution finishes. showChangesPreview picks a preview by node kind and runs it
 * through the changesPreview job without focusing the editor, while openChangedFile and
 * openChangedFileHunk open diffs with focus. File previews and opens clear any hunk dimming first,
 * and openChangedFile cancels a pending preview before opening.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.state.getFolderShownLocalIdentities
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import java.awt.BorderLayout
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JPanel
import javax.swing.tree.TreePath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentThreadsToolWindowPanel(
  private val project: Project,
  private val changesPreview: AgentSessionDiffPreviewJob,
  private val structureTreeModel: StructureTreeModel<AgentThreadsTreeStructure>,
  private val tree: Tree,
  private val changedFileNoteService: AgentSessionChangedFileNoteService?,
) : JPanel(BorderLayout()), Disposable, UiDataProvider {

  /**
   * Selects the given ids, expanding the tree as needed; onApplied receives the ids that actually
   * ended up selected.
   */
  internal fun selectNodes(
    targetTree: Tree = tree,
    targetStructureTreeModel: StructureTreeModel<*> = structureTreeModel,
    ids: List<SessionTreeId>,
    shouldApply: () -> Boolean,
    scrollToVisible: Boolean,
    onApplied: (List<SessionTreeId>) -> Unit,
  ) {
    // shouldApply is checked here and again when finishing, so a request that became stale
    // meanwhile changes nothing.
    if (!shouldApply()) {
      return
    }
    // Duplicates are removed so the countdown matches the number of callbacks, e.g. [a, a, b]
    // starts the counter at 2.
    val distinctIds = ids.distinct()
    if (distinctIds.isEmpty()) {
      targetTree.clearSelection()
      onApplied(emptyList())
      return
    }

    // Each id counts down once, on success or error; the list is synchronized because promise
    // callbacks append to it independently.
    val remaining = AtomicInteger(distinctIds.size)
    val visiblePaths = Collections.synchronizedList(mutableListOf<TreePath>())

    // Applies the collected selection once every id has been resolved or has failed.
    fun finishSelection() {
      // Only the callback that brings the counter to zero applies the selection; ids whose path
      // resolved to null are simply left out.
      if (remaining.decrementAndGet() > 0 || !shouldApply()) {
        return
      }
      val paths = visiblePaths.toList()
      targetTree.selectionPaths = paths.toTypedArray()
      if (scrollToVisible) {
        paths.firstOrNull()?.let(targetTree::scrollPathToVisible)
      }
      // Reported ids follow completion order of the callbacks, not the order of ids.
      onApplied(paths.mapNotNull(::idFromPath))
    }

    distinctIds.forEach { id ->
      targetStructureTreeModel.promiseVisitor(id)
        .onSuccess { visitor ->
          TreeUtil.promiseMakeVisible(targetTree, visitor).onProcessed { path ->
            if (path != null) {
              visiblePaths.add(path)
            }
            finishSelection()
          }
        }
        .onError {
          // Failed ids still count down so the selection is applied for the rest.
          finishSelection()
        }
    }
  }

  /**
   * Yields null for a null path or a node without an id, which mapNotNull then drops.
   */
  private fun idFromPath(path: TreePath?): SessionTreeId? {
    val node = path?.lastPathComponent ?: return null
    return node.extractSessionTreeId()
  }

  internal fun threadTreeNode(id: SessionTreeId): SessionTreeNode? {
    return getSessionTreeModel().entriesById[id]?.node
  }

  internal fun sessionFolderAssignedLocalIdentities(folderId: SessionFolderId): List<LocalSessionIdentity> {
    // Reads the current discovery snapshot at call time, so the result can differ between calls.
    return SessionDiscoveryState.getInstance().snapshot.value.sessions.getFolderShownLocalIdentities(folderId)
  }

  internal fun openChangedFile(id: SessionTreeId, filePath: PathRef) {
    val request = changedFileDiffNavigationRequest(id, filePath) ?: return
    // A running preview is cancelled so it cannot show its diff over the one being opened.
    changesPreview.cancel()
    project.getService(AgentSessionCodeReviewHunkService::class.java)?.clearDim()
    project.service<AgentSessionDiffNavigator>().open(request)
  }

  internal fun showChangesPreview(row: ChangesPreviewRow) {
    val (id, node, changedFileNote) = row
    when (node) {
      is SessionTreeNode.ThreadChanges -> {
        (id as? SessionTreeId.ThreadChanges)?.let(::showSessionChanges)
      }
      is SessionTreeNode.ChangedFile -> {
        previewChangedFile(id, node.file.id.filePath, changedFileNote)
      }
      is SessionTreeNode.ChangedFilesDirectory -> {
        // A directory previews its first file, without any note; an empty directory shows nothing.
        node.files.firstOrNull()?.let { previewChangedFile(id, it.id.filePath) }
      }
      is SessionTreeNode.ChangedFileHunk -> {
        (id as? SessionTreeId.ThreadChangedFileHunk)?.let {
          showChangedFileHunk(it, node, focusEditor = false, changedFileNote)
        }
      }
      else -> Unit
    }
  }

  private fun previewChangedFile(
    id: SessionTreeId,
    filePath: PathRef,
    changedFileNote: AgentSessionChangedFileNote? = null,
  ) {
    val request = changedFileDiffNavigationRequest(id, filePath) ?: return
    // Previews never take editor focus.
    val previewRequest = request.copy(focusEditor = false)
    project.getService(AgentSessionCodeReviewHunkService::class.java)?.clearDim()
    changesPreview.launch {
      // When no tab is shown, the note is not scrolled to.
      val tab = getDiffTabService().showFile(previewRequest) ?: return@launch
      changedFileNote?.let { scrollToNote(it, tab) }
    }
  }

  internal fun openChangedFileHunk(id: SessionTreeId.ThreadChangedFileHunk, node: SessionTreeNode.ChangedFileHunk) {
    showChangedFileHunk(id, node, focusEditor = true)
  }

  private fun showChangedFileHunk(
    id: SessionTreeId.ThreadChangedFileHunk,
    node: SessionTreeNode.ChangedFileHunk,
    focusEditor: Boolean,
    changedFileNote: AgentSessionChangedFileNote? = null,
  ) {
    // Without the hunk service nothing is shown at all, unlike file previews.
    val hunkService = project.getService(AgentSessionCodeReviewHunkService::class.java) ?: return
    // The request is built from the hunk's file id, and then moved to the hunk's current start
    // line.
    val request = changedFileDiffNavigationRequest(id.fileId, node.file.id.filePath) ?: return
    val previewRequest = request.copy(
      line = node.hunk.lines.currentStartLine,
      focusEditor = focusEditor,
    )
    changesPreview.launch {
      val tab = getDiffTabService().showFile(previewRequest) ?: return@launch
      // The hunk is shown only after the diff tab exists, and the note scroll comes last.
      hunkService.showHunk(tab, node.hunk)
      changedFileNote?.let { scrollToNote(it, tab) }
    }
  }

  private suspend fun scrollToNote(
    changedFileNote: AgentSessionChangedFileNote,
    tab: VirtualFile,
  ) {
    withContext(Dispatchers.EDT) {
      // Runs on the EDT; with no note service this does nothing.
      changedFileNoteService?.scrollToNote(changedFileNote.id, tab)
    }
  }
}

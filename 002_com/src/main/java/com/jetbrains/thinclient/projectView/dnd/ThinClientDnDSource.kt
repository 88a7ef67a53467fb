/*
 * Handles dragging out of the thin client's project view pane. A drag starts from the selected
 * project view nodes and carries the first node's name plus all node ids. When a drag ends without
 * a successful drop and the drop point lies outside the tree's root pane, those ids become a copy
 * request for the backend. getName labels the drag, and for local files it builds a label from the
 * file list.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) :
  DnDClientSource(pane) {
  /**
   * Returns true for any non-empty selection, even one that startDragging then rejects because it
   * has no ThinClientProjectViewNode with an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val projectViewNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>().takeIf { it.any() } ?: return null
    // The name comes from the first node whether or not that node has an id.
    val name = projectViewNodes.first().name
    // Nodes without an id are skipped, and if none remain no drag starts, so the attached object
    // never carries an empty id list.
    val ids = projectViewNodes.mapNotNull { it.id }.takeIf { it.any() } ?: return null

    val dndAttachedObject = ThinClientDndAttachedObject.ProjectViewItems(name, ids)
    val dndActionItem = DnDDragStartBean(dndAttachedObject)

    return dndActionItem
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    return when (attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    val currentDropEvent = dropEvent ?: return
    // A successful drop was already handled by its target, so only failed drops go on.
    if (currentDropEvent.dropSuccess) return

    val projectViewItems = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // Swing geometry is read on the EDT, and the coroutine is tied to the binding's lifetime. The
    // backend request is then moved to Dispatchers.Default.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = currentDropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // This rewrites location in place, so it must run before contains. For example, screen point
      // (50,50) with the root pane at screen (100,100) becomes (-50,-50), which is outside.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      // Only a drop outside the IDE window copies the items to the client file system
      if (rootPane.contains(location)) return@launch

      val clientFsDndRequest = createProjectViewToClientFsDndRequest(projectViewItems) ?: return@launch
      withContext(Dispatchers.Default) { scheduleRunDndActionOnBackend(clientFsDndRequest, pane) }
    }
  }

  /**
   * Asks for a copy of every dragged id, with no ordering.
   */
  private fun createProjectViewToClientFsDndRequest(
    projectViewItems: ThinClientDndAttachedObject.ProjectViewItems,
  ): AbstractRdProjectViewDndAction? = DndFileFromBackendToClientFs(
    projectViewItems.ids,
    RdDndActionType.Copy,
    RdDndOrderType.None
  )

  private fun getCopiedFileName(localFiles: ThinClientDndAttachedObject.LocalFiles): String? {
    val filesTransferable = localFiles.filesTransferable
    var files: List<*>? = null
    if (filesTransferable != null && filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        files = filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (_: UnsupportedFlavorException) {
      }
      catch (_: IOException) {
      }
    }
    // A null transferable, a missing flavor, or a failed read all leave files null, which gives
    // the empty-transferable message.
    return if (files.isNullOrEmpty()) {
      PlatformFrontendSplitBundle.message("project.view.side.remote.dnd.source.empty.transferable")
    }
    else {
      // For files a, b and c, this passes "a" and 2.
      PlatformFrontendSplitBundle.message("project.view.side.remote.dnd.source.two.plus.transferable.file", (files.first() as File).name, files.size - 1)
    }
  }
}

/*
 * Supplies drag data from the thin-client project view and handles drags that end outside the IDE
 * window. A drag starts from the selected nodes, whose ids and first node's name are packed into
 * ProjectViewItems, and getName builds the drag label for that or for LocalFiles. When a
 * ProjectViewItems drag ends without a successful drop, dragDropEnd checks on the EDT whether the
 * drop point lies outside the tree's root pane and, if so, sends a copy request for those ids to
 * the backend off the EDT.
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
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Any selected object allows the drag to start, but startDragging still returns null when no
   * selected node is a ThinClientProjectViewNode or none has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.isNotEmpty()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val items = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (items.isEmpty()) return null
    val name = items.first().name
    // Nodes without an id are skipped, while the label name still comes from the first node even
    // if its id is null.
    val ids = items.mapNotNull { it.id }
    return if (ids.isNotEmpty()) DnDDragStartBean(ProjectViewItems(name, ids))
    else null
  }

  override fun getName(bean: DnDDragStartBean): String? = when (val data = bean.attachedObject) {
    is ProjectViewItems -> data.name
    is LocalFiles -> getCopiedFileName(data)
    else -> null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // Only drops that did not succeed are considered for the copy to the local file system.
    if (dropEvent.dropSuccess) return
    val transferable = dragEvent.attachedObject
    if (transferable !is ProjectViewItems) return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // Only support drag to local file system
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The point is converted in place, so the contains check below works in root-pane
      // coordinates.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      // A drop point inside the window means the drag did not leave for the file system, so
      // nothing is sent.
      if (rootPane.contains(location)) return@launch

      val action = createProjectViewToClientFsDndRequest(transferable) ?: return@launch
      // The backend request runs on the default dispatcher rather than on the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun getCopiedFileName(data: LocalFiles): String? {
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    // Despite its name, this holds the whole file list, or null when the flavor is unsupported or
    // reading it fails.
    val singleFileName = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
      try {
        transferable.getTransferData(flavor) as? List<*>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    else null

    // First file name together with the number of the remaining files
    return if (singleFileName.isNullOrEmpty())
      // With three files, the label shows the first file's name and the count 2.
      PlatformFrontendSplitBundle.message("file.tree.drag.copy.unknown")
    else PlatformFrontendSplitBundle.message("file.tree.drag.copy.singleAndMore", (singleFileName.first() as File).name, singleFileName.size - 1)
  }

  private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Every request is a copy with no ordering, so this function never returns null.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }
}

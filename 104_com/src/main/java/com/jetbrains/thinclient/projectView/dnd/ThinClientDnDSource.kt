/*
 * Supplies drag-and-drop source behaviour for the thin-client project view: a drag starts from the
 * pane's selected project-view nodes and carries their ids. When such a drag ends without a
 * successful drop and the release point lies outside the window's root pane, it builds a copy
 * request from the backend to the client file system and schedules it on the backend off the EDT.
 * Drag names come from the first selected node or, for local files, from the transferred file
 * list.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selections that are not project-view nodes are ignored, and nodes without an id are skipped,
    // so three selected nodes with one null id give a bean with two ids named after the first
    // node.
    val nodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (nodes.isEmpty()) return null
    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }
    if (!ids.any()) return null

    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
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
    if (dropEvent == null) return
    // Only drops reported as unsuccessful go on to the outside-window check below.
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs on the EDT so the Swing tree and root pane geometry are read on the UI thread.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // we need to check if drop target is outside of this app
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch

      // Point is in screen coordinates
      SwingUtilities.convertPointFromScreen(point, rootPane)
      if (rootPane.contains(point)) {
        return@launch
      }

      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Scheduling on the backend is moved to the Default dispatcher, off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Every id in the source is copied with no ordering.
   */
  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction =
    DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None,
    )

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val filesTransferable = data.filesTransferable
    val dataFlavor = DataFlavor.javaFileListFlavor
    // An unsupported flavor or a read failure yields null, which is then handled like an empty
    // list.
    val fileList: List<File>? = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(dataFlavor)) {
      try {
        filesTransferable.getTransferData(dataFlavor) as? List<File>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    } else null
    if (fileList.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message("")
    }
    else {
      // The message gets the first file's name and the count of the remaining files, so three
      // files give that name and 2.
      return PlatformFrontendSplitBundle.message("", fileList.first().name, fileList.size - 1)
    }
  }
}

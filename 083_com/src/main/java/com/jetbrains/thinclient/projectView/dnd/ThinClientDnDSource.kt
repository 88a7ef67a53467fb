/*
 * Acts as the drag source for the thin client's project view and builds a drag payload from the
 * ids of the selected nodes. The drag label comes from either the project-view items or a list of
 * local files. When a drag of project-view items fails and the pointer ends up outside the window,
 * the ids are sent to the backend as a copy into the client file system. The window check runs on
 * the EDT, and the backend request is scheduled on the default dispatcher, inside the pane's
 * binding lifetime.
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

  /**
   * Any selected object counts here, even one that is not a project-view node, so startDragging
   * can still return null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean =
    pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes =
      pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) return null

    val firstNodeName = selectedNodes.first().name
    // Nodes without an id are dropped from the payload, but the label still uses the first
    // selected node's name even when that node has no id.
    val selectedItemsIds = selectedNodes.mapNotNull { it.id }

    if (selectedItemsIds.any()) return DnDDragStartBean(
      ThinClientDndAttachedObject.ProjectViewItems(firstNodeName, selectedItemsIds))

    return null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Only drops that failed go on, because a drop accepted inside the IDE was already handled by
    // its target.
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) {
      return
    }
    val attachedObjectProjectView = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The call changes location in place from screen coordinates to root pane coordinates, so it
      // must run before the contains check.
      SwingUtilities.convertPointFromScreen(location, rootPane)

      if (rootPane.contains(location)) {
        return@launch
      }
      //dropped outside of root pane we need to return the result to backend
      val rdAction = createProjectViewToClientFsDndRequest(attachedObjectProjectView) ?: return@launch
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(rdAction, pane)
      }
    }
  }


  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // The request is always a copy with no ordering, so this method never returns null.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val fileList = try {
      data.filesTransferable?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
        ?.getTransferData(DataFlavor.javaFileListFlavor)
        ?.let { it as? List<*> }
    }
    catch (_: UnsupportedFlavorException) {
      null
    }
    catch (_: IOException) {
      null
    }

    return when {
      // A missing or unreadable transferable and an empty list all give the default label.
      fileList.isNullOrEmpty() -> PlatformFrontendSplitBundle.message("dnd.import.ui.filecopy.default")
      else -> {
        // The label names the first file and counts the rest, so three dropped files starting with
        // a.txt give "a.txt" and 2.
        val firstFile = fileList.first() as File
        PlatformFrontendSplitBundle.message("dnd.import.ui.selectedFiles", firstFile.name, fileList.size - 1)
      }
    }
  }

}

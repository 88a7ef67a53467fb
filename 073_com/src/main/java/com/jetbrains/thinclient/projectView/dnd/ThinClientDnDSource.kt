/*
 * Drag source for the thin-client project view: selected tree nodes with ids become a
 * ProjectViewItems drag, and a drop that no target accepted and that lands outside the window asks
 * the backend to copy those files to the client file system. getName labels the drag either from
 * the first node's name or from a summary of local files. dragDropEnd does its window-geometry
 * checks on the EDT, then schedules the backend action on the Default dispatcher, inside the pane
 * binding's lifetime scope.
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

/**
 * A D&D provider for exporting items from Split ProjectViewPane
 * It takes selected items and creates DnD requests from them.
 */
class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedUserObjects = pane.selectedUserObjects
    return selectedUserObjects.any()
  }

  /**
   * Only ThinClientProjectViewNode selections count, and nodes without an id are skipped. The
   * title comes from the first such node even when its own id is null. Returning null cancels the
   * drag.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserObjects = pane.selectedUserObjects
    val selectedNodes = selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }
    if (selectedNodes.isEmpty()) return null
    val srcTitle = selectedNodes.first().name
    val ids = selectedNodes.mapNotNull { it.id }
    if (!ids.any()) return null
    return DnDDragStartBean(ProjectViewItems(srcTitle, ids))
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val data = bean.attachedObject
    return when (data) {
      is ProjectViewItems -> data.name
      is LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  /**
   * A successful drop has already been handled by its target, so only rejected drops of project
   * view items go on to the export check.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    val dropEventValue = dropEvent ?: return
    if (dropEventValue.dropSuccess) {
      return
    }
    val data = dragEvent?.attachedObject
    if(data !is ProjectViewItems) {
      return
    }
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen changes the point in place, so contains tests root-pane
      // coordinates. A drop released inside the window is ignored.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) {
        return@launch
      }
      val rdDndProjectViewItems = createProjectViewToClientFsDndRequest(data) ?: return@launch
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(rdDndProjectViewItems, pane)
      }
    }
  }

  /**
   * Builds a Copy request with no ordering for every id carried by the drag.
   */
  private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? =
    DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)

  /**
   * Reads the standard file-list flavor. A missing transferable, an unsupported flavor, an IO
   * error or an empty list gives the "0.object" message. For files a.txt, b and c, the message
   * gets "a.txt" and 2.
   */
  private fun getCopiedFileName(data: LocalFiles): String {
    val files = data.filesTransferable?.let { files ->
      val dataFlavor = DataFlavor.javaFileListFlavor
      try {
        if (files.isDataFlavorSupported(dataFlavor)) {
          @Suppress("UNCHECKED_CAST")
          files.getTransferData(dataFlavor) as? List<File>
        }
        else {
          null
        }
      }
      catch (ignored: UnsupportedFlavorException) {
        null
      }
      catch (ignored: IOException) {
        null
      }
    }
    return if (files == null || files.isEmpty()) {
      PlatformFrontendSplitBundle.message("0.object")
    }
    else {
      val fileName = files.first().name
      val otherFilesNumber = files.size - 1
      PlatformFrontendSplitBundle.message("other.objects", fileName, otherFilesNumber)
    }
  }
}

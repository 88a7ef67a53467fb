/*
 * Lets the user drag project view nodes out of the thin client tree. When such a drag fails to
 * drop inside the window, it asks the backend to copy those nodes into the client file system.
 * startDragging packs the selected node ids into a ProjectViewItems attached object. getName
 * labels the drag from that object, or from a LocalFiles transferable, and dragDropEnd reads the
 * same object back to build the copy request.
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

internal class ThinClientDnDSource(
  private val pane: ThinClientProjectViewPane,
) : DnDClientSource(pane) {

  /**
   * Only checks that something is selected, so startDragging may still return null when no
   * selected node is a project view node with an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedUserObjects = pane.selectedUserObjects
    return selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserObjects = pane.selectedUserObjects
    val selectedNodes = selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }
    if (selectedNodes.isEmpty()) return null
    val name = selectedNodes.first().name
    // Nodes whose id is null are left out, so the name taken from the first node can belong to a
    // node that is missing from ids.
    val selectedIds = selectedNodes.mapNotNull { it.id ?: return@mapNotNull null }

    val hasSelectedIds = selectedIds.any()
    val attachedObject =
      if (hasSelectedIds) ThinClientDndAttachedObject.ProjectViewItems(
        name = name,
        ids = selectedIds,
      ) else return null

    return DnDDragStartBean(attachedObject)
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    if (attachedObject is ThinClientDndAttachedObject.ProjectViewItems) return attachedObject.name
    return when (attachedObject) {
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    // A successful drop was handled by its target, so only failed drops go on to the
    // outside-the-window check.
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // The Swing coordinate work runs on the EDT in a scope tied to the pane binding's lifetime.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The conversion rewrites point in place from screen coordinates to root pane coordinates,
      // which is what contains expects.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      val insideTree = rootPane.contains(point)
      // A drop point within the root pane's bounds counts as inside, so nothing is copied for it.
      if (insideTree) return@launch

      // Dropped outside the window: copy the items from the backend to the client file system
      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request is scheduled off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Always a plain copy with no ordering, so the backend nodes are neither moved nor reordered.
    return DndFileFromBackendToClientFs(
      nodeIds = source.ids,
      actionType = RdDndActionType.Copy,
      orderType = RdDndOrderType.None
    )
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val transferable = data.filesTransferable

    val fileListFlavor = DataFlavor.javaFileListFlavor
    val files = try {
      if (transferable != null && transferable.isDataFlavorSupported(fileListFlavor)) {
        transferable.getTransferData(fileListFlavor) as? List<*>
      } else {
        null
      }
    } catch (_: UnsupportedFlavorException) {
      null
    } catch (_: IOException) {
      null
    }

    // A missing transferable, an unsupported flavor, a read failure and an empty list all lead to
    // the message without arguments.
    val hasFilesData = files != null && files.isNotEmpty()
    return if (!hasFilesData) {
      PlatformFrontendSplitBundle.message("")
    } else {
      val firstFileName = (files.first() as File).name
      // For three dropped files, the message gets the first file's name and 2.
      val otherFilesCount = files.size - 1
      PlatformFrontendSplitBundle.message("", firstFileName, otherFilesCount)
    }
  }
}

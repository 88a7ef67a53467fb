/*
 * Lets the thin-client project view act as a drag source by wrapping the selected nodes into a
 * ProjectViewItems payload that holds the first node's name and the nodes' non-null ids. When such
 * a drag ends without a successful drop and the drop point lies outside the tree's root pane, it
 * asks the backend to copy those ids to the client file system. The drag label comes from the
 * payload: the stored name for project items, or a localized summary of the transferred files for
 * local files.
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
import org.jetbrains.annotations.Nls

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Only project view nodes count, and nodes without an id are dropped; if none remain, no drag
    // starts.
    val nodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (nodes.isEmpty()) return null

    // The label uses the first node's name even when several nodes are dragged.
    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }

    if (!ids.any()) return null

    val attachedObject = ProjectViewItems(name, ids)
    return DnDDragStartBean(attachedObject)
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject

    return if (attachedObject is ProjectViewItems) attachedObject.name
    else if (attachedObject is LocalFiles) getCopiedFileName(attachedObject)
    else null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if ((dragEvent == null) || (dropEvent == null)) return

    // if drop was done properly somewhere in the IDE, there is no need to notify the backend
    if (dropEvent.dropSuccess) return

    // we only process project view items here
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ProjectViewItems) return

    // Runs on the EDT because Swing geometry is read here, and it is tied to the pane binding's
    // lifetime.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch

      // check if the drop happened over an IDE window
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The location is converted in place, so a screen point (500, 300) with the root pane at
      // (400, 200) becomes (100, 100) before the bounds check.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      val dndFinishedInsideIde = rootPane.contains(location)

      if (dndFinishedInsideIde) return@launch

      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request is sent from Dispatchers.Default rather than the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  @Nls
  private fun getCopiedFileName(data: LocalFiles): String? {
    val files = try {
      val transferable = data.filesTransferable
      val filesFlavor = DataFlavor.javaFileListFlavor

      // Data is read only when the file-list flavor is supported, and a result that is not a List
      // becomes null.
      transferable?.takeIf { it.isDataFlavorSupported(filesFlavor) }
        ?.getTransferData(filesFlavor) as? List<*>
    }
    catch (ignored: UnsupportedFlavorException) {
      null
    }
    catch (ignored: IOException) {
      null
    }

    // A missing, unreadable or empty list falls back to the generic multiple-items label.
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message("dnd.name.multiple")
    }
    else {
      // The count excludes the first file, so three files give the first file's name and 2.
      return PlatformFrontendSplitBundle.message("dnd.name.multiple.with.first", (files.first() as File).name, files.size - 1)
    }
  }

  /**
   * Always requests a Copy with no ordering.
   */
  private fun createProjectViewToClientFsDndRequest(attachedObject: ProjectViewItems): AbstractRdProjectViewDndAction? =
    DndFileFromBackendToClientFs(attachedObject.ids, RdDndActionType.Copy, RdDndOrderType.None)
}

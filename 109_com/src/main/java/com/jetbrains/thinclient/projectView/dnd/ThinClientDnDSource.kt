/*
 * Acts as the drag-and-drop source for the thin client project view. A drag starts from the
 * selected project view nodes and carries their name and ids. An unsuccessful drop that lands
 * outside the IDE window becomes a request to copy those items from the backend to the client file
 * system. That request is built on the EDT, then passed to scheduleRunDndActionOnBackend on the
 * default dispatcher. getName supplies the drag caption for both project view items and local
 * files.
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
import com.jetbrains.thinclient.PlatformFrontendSplitBundle.message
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

internal class ThinClientDnDSource(
  internal val pane: ThinClientProjectViewPane
) : DnDClientSource(pane) {
  /**
   * Only checks that something is selected, so startDragging can still return null when no
   * selected object is a ThinClientProjectViewNode or none has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.isNotEmpty()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val userObjects = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (userObjects.isEmpty()) return null

    // The caption always uses the first node's name, even if that node has a null id and is left
    // out of ids.
    val name = userObjects.first().name
    val ids = userObjects.mapNotNull { it.id }

    return if (ids.isNotEmpty()) DnDDragStartBean(ProjectViewItems(name, ids))
    else null
  }

  override fun getName(bean: DnDDragStartBean): @Nls String? {
    return when (val dndEventData = bean.attachedObject) {
      is ProjectViewItems -> dndEventData.name
      is LocalFiles -> getCopiedFileName(dndEventData)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Drops reported as successful are skipped, so only failed drops are considered for export to
    // the client file system.
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return

    val dndEventData = dragEvent.attachedObject as? ProjectViewItems ?: return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val screenPoint = dropEvent.location ?: return@launch

      val titlePane = SwingUtilities.getRootPane(pane.tree) ?: return@launch

      // Converts the point in place to root pane coordinates so that contains tests it against the
      // window's own bounds rather than raw screen coordinates.
      SwingUtilities.convertPointFromScreen(screenPoint, titlePane)

      // Dropped back inside the IDE window: nothing to copy to the client file system
      if (titlePane.contains(screenPoint)) {
        return@launch
      }

      val collapsedAction = createProjectViewToClientFsDndRequest(dndEventData) ?: return@launch

      // Scheduling on the backend runs off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(collapsedAction, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  @Nls
  private fun getCopiedFileName(data: LocalFiles): String {
    val canImportFiles = data.filesTransferable
      ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }

    if (canImportFiles != null) {
      try {
        @Suppress("UNCHECKED_CAST")
        val filesList = canImportFiles.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
        val files = filesList?.takeIf { it.isNotEmpty() }

        if (files != null) {
          // For example, three files starting with a.txt give a caption built from "a.txt" and 2
          // remaining.
          return message("dnd.files.caption.with.remaining", files.first().name, files.size - 1)
        }
      }
      catch (_: UnsupportedFlavorException) {
      }
      catch (_: IOException) { }
    }

    return message("dnd.invalid.files.caption")
  }
}

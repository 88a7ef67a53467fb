/*
 * Provides the drag source for the thin client's project view, turning the selected tree nodes
 * into a drag payload that carries their ids and a display name. While a drag is shown, getName
 * builds a label for either selected project view items or local files. When a drop of project
 * view items fails and lands outside the client window, a copy request for those ids is sent to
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
    // This only checks that something is selected, so startDragging can still return null when no
    // selected object is a project view node.
    return pane.getSelectedUserObjects().any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val projectViewNodes = pane.getSelectedUserObjects()
      .mapNotNull { it as? ThinClientProjectViewNode }

    if (projectViewNodes.isEmpty()) {
      return null
    }
    // The label comes from the first selected node only. Nodes with a null id are dropped, and if
    // none has an id, no drag starts.
    val name = projectViewNodes.first().name
    val ids = projectViewNodes.mapNotNull { it.id }
    return if (ids.any()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    else null
  }

  override fun getName(bean: DnDDragStartBean): String? = when (val data = bean.attachedObject) {
    is ThinClientDndAttachedObject.ProjectViewItems -> data.name
    is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
    else -> null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Both events are required because the drop location and the attached payload come from
    // different objects.
    dragEvent ?: return
    dropEvent ?: return
    // Nothing to do when the drop already succeeded
    if (dropEvent.dropSuccess) return
    val source = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The conversion changes point in place, from screen coordinates to coordinates relative to
      // the root pane. For example, a root pane at screen (100, 50) turns a drop at (90, 60) into
      // (-10, 10), which is outside, so the request is sent.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      if (rootPane.contains(point)) return@launch

      // When Drop happened outside the Client Window we have to send DnD action to the Backend via the wire
      createProjectViewToClientFsDndRequest(source)?.let { request ->
        withContext(Dispatchers.Default) {
          // Scheduled from the default dispatcher, off the EDT
          request.scheduleRunDndActionOnBackend(pane)
        }
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Every request is a copy with no ordering, built from all the collected ids.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    // A missing transferable, a missing file-list flavor and an exception while reading all
    // produce the same fallback label.
    val files = try {
      val transferable = data.filesTransferable
      if (transferable == null) {
        null
      }
      else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
      }
      else null
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }

    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message("99E35DJdCVxbsHc62Hc7B/XZZQ==")
    }
    else {
      val fileName = files.first().name
      // Three files a.txt, b and c give fileName "a.txt" and a remaining count of 2.
      return PlatformFrontendSplitBundle.message("OUR0AhAYQiZsCq8wao+3xZbUGsZnikFSx1jD9D5x/KZCixWFuHAi/GWqPSdVAj1I", fileName, files.size - 1)
    }
  }
}

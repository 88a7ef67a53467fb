/*
 * Lets users drag the selected thin-client project view nodes, and gives a display name for
 * dragged project items or local files. A drag starts from the pane's current selection and packs
 * the first node's name and the node ids into a ProjectViewItems object carried by the drag bean.
 * When a drag ends without a successful drop, dragDropEnd reads those items back from the event
 * and checks the drop point on the EDT. If the point lies outside the window, it builds a copy
 * request to the client file system and schedules it on the backend from the default dispatcher.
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
import java.awt.Component
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * This checks only that something is selected, so startDragging can still return null when no
     * selected object is a ThinClientProjectViewNode or no such node has an id.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        val selectedNodes = pane.selectedUserObjects
        return selectedNodes.any()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedUserObjs = pane.selectedUserObjects
        val selectedNodes = selectedUserObjs.filterIsInstance<ThinClientProjectViewNode>()
        if (selectedNodes.isEmpty()) return null

        // The drag label uses only the first node's name, even when several nodes are dragged.
        val name = selectedNodes.first().name
        // Nodes whose id is null are skipped, and the drag is refused if no ids remain; for
        // example, ids [a, null, c] give [a, c].
        val ids = selectedNodes.mapNotNull { it.id }.ifEmpty { return null }

        return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }

    override fun getName(bean: DnDDragStartBean): String? {
        when (val obj = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> return obj.name
            is ThinClientDndAttachedObject.LocalFiles -> return getCopiedFileName(obj)
            else -> return null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return
        // Only a drop that was not reported as successful goes on to the copy path.
        if (dropEvent.dropSuccess) return

        val data = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
        // The work runs in the pane binding's lifetime scope on the EDT, because the Swing lookups
        // and point conversion below need that thread; only the backend call moves to
        // Dispatchers.Default.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val point = dropEvent.location ?: return@launch

            // Only a drop outside the client window copies the items to the local file system:
            // the point is converted from screen coordinates to the root pane's coordinates and checked against its bounds.
            val jTree = pane.tree as Component
            val rootPane = SwingUtilities.getRootPane(jTree) ?: return@launch
            SwingUtilities.convertPointFromScreen(point, rootPane)
            if (rootPane.contains(point)) return@launch

            val request = createProjectViewToClientFsDndRequest(data) ?: return@launch
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(request, pane)
            }
        }
    }

    private fun createProjectViewToClientFsDndRequest(
        source: ThinClientDndAttachedObject.ProjectViewItems,
    ): AbstractRdProjectViewDndAction? {
        // All collected ids are sent as a single Copy action with no ordering.
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
        val filesTransferable = data.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // A missing transferable, an unsupported flavor or a failed read all give null, which
        // leads to the empty-status message.
        val files = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
            try {
                filesTransferable.getTransferData(flavor) as? List<*>
            }
            catch (e: UnsupportedFlavorException) {
                null
            }
            catch (e: IOException) {
                null
            }
        }
        else {
            null
        }
        if (files.isNullOrEmpty()) {
            return PlatformFrontendSplitBundle.message("plugin.thin.client.dnd.source.file.copy.empty.status.text")
        }

        val firstFileName = (files.first() as File).name
        // For the files a.txt, b.txt and c.txt, the message gets the name a.txt and the count 2.
        val otherFileCount = files.size - 1
        return PlatformFrontendSplitBundle.message("plugin.thin.client.dnd.source.file.copy.status.text", firstFileName, otherFileCount)
    }
}

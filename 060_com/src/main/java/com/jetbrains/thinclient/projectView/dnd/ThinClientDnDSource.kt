/*
 * Lets project view nodes be dragged out of the pane and gives each drag a display name.
 * startDragging packs the selected nodes' name and ids into a ProjectViewItems attachment, and
 * getName turns that attachment, or a LocalFiles one, back into a label. When a ProjectViewItems
 * drag ends with no target accepting it and the drop point is outside the pane's root pane,
 * dragDropEnd builds a copy request from those ids. It builds the request on the EDT and passes it
 * to scheduleRunDndActionOnBackend on the default dispatcher, inside the pane binding's lifetime
 * scope.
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

class ThinClientDnDSource(private val pane : ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * Returns true on the first selected object of any kind, so only an empty selection refuses
     * the drag.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        val selectedItems = pane.selectedUserObjects
        for (selectedItem in selectedItems) {
            return true
        }
        return false
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedItems = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (selectedItems.isEmpty()) return null
        // The name comes from the first node even if that node has a null id; three nodes where
        // only the first lacks an id give that node's name with two ids.
        val name = selectedItems.first().name
        val ids = selectedItems.mapNotNull { it.id }
        // Returning null here cancels the drag when no selected node has an id.
        if (!ids.any()) {
            return null
        }
        return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }

    override fun getName(bean: DnDDragStartBean): String? {
        when (val attachedObj = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                return attachedObj.name
            }
            is ThinClientDndAttachedObject.LocalFiles -> {
                return getCopiedFileName(attachedObj)
            }
            else -> return null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return

        // a drop target has already accepted the drop
        if (dropEvent.dropSuccess) {
            return
        }

        val attachedObject = dragEvent.attachedObject
        if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) {
            return
        }
        // drag and drop file from BE to FE
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val screenPoint = dropEvent.location ?: return@launch
            val frame = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // Converts the point in place into root pane coordinates, so contains tells whether
            // the drop landed within the root pane; only drops outside it lead to a copy request.
            SwingUtilities.convertPointFromScreen(screenPoint, frame)
            val isInsideFrame = frame.contains(screenPoint)
            if (!isInsideFrame) {
                val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

                // Only the scheduling step leaves the EDT.
                withContext(Dispatchers.Default) {
                    scheduleRunDndActionOnBackend(request, pane)
                }
            }
        }
    }

    fun createProjectViewToClientFsDndRequest(source : ThinClientDndAttachedObject.ProjectViewItems) : AbstractRdProjectViewDndAction {
        // Always a copy of every dragged id with no ordering, whatever DnDAction the drag used.
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
        val filesTransferable = data.filesTransferable

        val flavor = DataFlavor.javaFileListFlavor
        val files: List<File>?
        files = if (filesTransferable == null || !filesTransferable.isDataFlavorSupported(flavor)) {
            null
        }
        else {
            try {
                @Suppress("UNCHECKED_CAST")
                filesTransferable.getTransferData(flavor) as? List<File>
            }
            catch (e: UnsupportedFlavorException) {
                null
            }
            catch (e: IOException) {
                null
            }
        }

        if (files != null && files.isNotEmpty()) {
            val name = files.first().name
            // For example, dragging a.txt, b.txt and c.txt passes a.txt and 2 to the message.
            return PlatformFrontendSplitBundle.message("dnd.file.local.N", name, files.size - 1)
        }
        // This fallback covers both a missing and an empty file list.
        return PlatformFrontendSplitBundle.message("thinClient.message.dnd.multipleFiles")
    }
}

/*
 * Turns drops onto the thin client project view tree into drag-and-drop actions that run on the
 * backend. getSource accepts an in-app dragged object, or a native drop that offers a file list,
 * and getTarget takes the tree node at the end of the path. isApplicableFor filters out
 * self-drops, and getTargetOrderType reads the drop kind from the node's descriptor. execute then
 * builds an item-move action from node ids, or a file-upload action from local paths converted to
 * remote addresses, and schedules it on the backend through the pane.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // A path ending in anything other than a project view node yields null, so no drop target
        // is offered there.
        val lastPathComponent = path.lastPathComponent
        if (lastPathComponent !is ThinClientProjectViewNode) {
            return null
        }
        return lastPathComponent
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ): Boolean {

        // singleOrNull gives null for multi-item drags and for local files. If the target id is
        // also null, the two nulls match, so that target is rejected too.
        val sourceId = (source as? ProjectViewItems)?.ids?.singleOrNull()
        // a single dragged item can't be dropped onto itself
        if (sourceId == target.id) return false
        return true
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Falls back to Default when the node has no descriptor or the descriptor gives no type.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ) {
        // A target without an id has no backend state to address, so the drop does nothing.
        val targetStateId = target.id ?: return

        when (source) {
            is ProjectViewItems -> {
                val sourceIds = source.ids
                val action = DndItemsInsideSelf(
                    sourceIds,
                    targetStateId,
                    actionType,
                    orderType
                )
                scheduleRunDndActionOnBackend(action, pane)
            }

            is LocalFiles -> {
                val transferable = source.filesTransferable

                // Only a file list is read; a drop whose files can't be read is ignored.
                val flavor = DataFlavor.javaFileListFlavor
                val files = try {
                    if (transferable == null || !transferable.isDataFlavorSupported(flavor)) return
                    // Data that isn't a List ends the drop silently, like the flavor and read
                    // failures below.
                    transferable.getTransferData(flavor) as? List<*> ?: return
                } catch (e: UnsupportedFlavorException) {
                    return
                } catch (e: IOException) {
                    return
                }

                // Each entry is cast to File and its absolute path converted. An empty list ends
                // here without scheduling an action.
                val filesAsRemoteAddresses = files.map { (it as File).absolutePath.toRemoteFileAddress() }
                if (filesAsRemoteAddresses.isEmpty()) return
                val action = DndFileFromClientFsToBackend(
                    filesAsRemoteAddresses,
                    targetStateId,
                    actionType,
                    orderType
                )
                scheduleRunDndActionOnBackend(action, pane)
            }
        }
    }


    /**
     * Returns the drag source this target can handle, or null if [obj] is not supported.
     */
    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? = when (obj) {
        is ThinClientDndAttachedObject -> obj
        is DnDNativeTarget.EventInfo -> {
            // Native drops are supported only when they carry a file list.
            if (isFileFromLocalFileSystem(obj)) {
                val transferable = obj.transferable
                LocalFiles(transferable)
            } else {
                null
            }
        }
        else -> null
    }

    /**
     * Only checks that the file list flavor is offered; the data isn't read until execute, which
     * handles read failures.
     */
    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean =
        eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Turns drops in the thin-client project view into drag-and-drop actions sent to the backend.
 * Sources are either project-view items already wrapped as ThinClientDndAttachedObject, or native
 * drop events whose transferable offers a Java file list. On execute, item drags go out as item
 * ids, while native drops are read as files and sent as remote file addresses. Both paths are
 * handed to scheduleRunDndActionOnBackend along with the pane.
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
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return obj.extractSupportedSourceOrNull()
    }

    /**
     * Returns null when the last tree component is not a ThinClientProjectViewNode, so drops on
     * other node kinds get no target.
     */
    override fun getTarget(targetPath: TreePath): ThinClientProjectViewNode? {
        return targetPath.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // A null descriptor, or a null dndTargetType, falls back to RdDndTargetType.Default.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        // A target node with no id ends the drop quietly, with no backend action.
        val id = target.id ?: return
        if (source is ThinClientDndAttachedObject.ProjectViewItems) {
            val action = DndItemsInsideSelf(source.ids, id, actionType, orderType)
            scheduleRunDndActionOnBackend(action, pane)
            return
        }

        // Any other source subtype is dropped without effect.
        val safeSource = source as? ThinClientDndAttachedObject.LocalFiles ?: return

        val transferable = safeSource.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // Files that cannot be read from the transferable are treated as no drop at all
        val droppedFiles = (if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
            try {
                transferable.getTransferData(flavor) as? List<*>
            } catch (e: UnsupportedFlavorException) {
                null
            } catch (e: IOException) {
                null
            }
        } else null) ?: return

        // Each entry becomes its absolute path as a remote file address, so a drop of two files
        // yields a list of two addresses.
        val files = droppedFiles
            .map { (it as File).absolutePath.toRemoteFileAddress() }
        // An empty file list sends nothing to the backend.
        if (files.isEmpty()) return
        val action = DndFileFromClientFsToBackend(files, id, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
    }

    private fun Any?.extractSupportedSourceOrNull(): ThinClientDndAttachedObject? {
        return when {
            // Objects that are already wrapped pass through first, so internal drags skip the
            // native-event checks.
            this is ThinClientDndAttachedObject -> this
            this !is DnDNativeTarget.EventInfo -> null
            isFileFromLocalFileSystem() -> {
                val transferable = this.transferable
                // Only the transferable is kept here; its file list is read later, in execute.
                ThinClientDndAttachedObject.LocalFiles(transferable)
            }
            else -> null
        }
    }

    private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
        return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }
}

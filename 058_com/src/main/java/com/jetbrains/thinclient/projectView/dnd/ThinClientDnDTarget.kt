/*
 * Handles drops onto the thin-client project view tree by turning a dragged object into a source
 * and a tree node into a target, then sending a drop request to the backend. A drag either carries
 * a ThinClientDndAttachedObject directly or is a native event whose transferable offers a Java
 * file list, which gets wrapped as LocalFiles. Dropping a single item onto itself is refused.
 * Otherwise execute sends item ids or local file paths, as remote addresses, with the target id
 * and the order and action types. Drops onto nodes without an id do nothing.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget.EventInfo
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    override fun getSource(obj: Any) = extractSupportedSourceOrNull(obj)

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ): Boolean {
        // singleOrNull gives null for local files or for zero or several dragged ids, so the check
        // only matches one id dropped on its own node, or any such source dropped on a node whose
        // id is null.
        val sourceIsTheSameNode = (source as? ProjectViewItems)?.ids?.singleOrNull() == target.id
        return !sourceIsTheSameNode
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Nodes with no descriptor, or no type on it, fall back to Default.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ) {
        val targetId = target.id ?: return

        when (source) {
            is ProjectViewItems -> DndItemsInsideSelf(source.ids, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
            is LocalFiles -> {
                val filesTransferable = source.filesTransferable
                val filesFlavor = DataFlavor.javaFileListFlavor
                // unreadable transfer data is treated as no files
                val files = try {
                    // Checking the flavor first avoids asking for missing data; the safe cast
                    // turns a non-list result into null, which also ends the drop.
                    filesTransferable.takeIf { it.isDataFlavorSupported(filesFlavor) }?.getTransferData(filesFlavor) as? List<File>
                } catch (e: UnsupportedFlavorException) {
                    null
                } catch (e: IOException) {
                    null
                } ?: return
                val remoteOnesFiles = files.map { it.absolutePath.toRemoteFileAddress() }
                // A drag with an empty file list sends nothing to the backend.
                if (remoteOnesFiles.isEmpty()) return
                DndFileFromClientFsToBackend(remoteOnesFiles, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
            }
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any) = when {
        obj is ThinClientDndAttachedObject -> obj
        // Attached objects are checked first, so a native event is only wrapped when it is not
        // already a supported source.
        obj is EventInfo && obj.isFileFromLocalFileSystem() -> LocalFiles(obj.transferable)
        else -> null
    }

    private fun EventInfo.isFileFromLocalFileSystem() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

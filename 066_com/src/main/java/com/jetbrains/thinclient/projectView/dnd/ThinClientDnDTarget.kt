/*
 * Handles drops onto the thin client project view tree and turns them into drag-and-drop requests
 * that run on the backend. The dragged object is first normalized into either project view item
 * ids or a local file transferable, and the drop node is taken from the tree path. Applicability
 * and target type are then checked. On drop, a model request is built from the source, the target
 * node id and the action and order types, and scheduled through the pane. Local files are sent as
 * remote file addresses built from their absolute paths.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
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

class ThinClientDnDTarget(thinClientProjectViewPane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(thinClientProjectViewPane as AbstractProjectViewPane) {
    /**
     * Kept with its concrete type for the backend scheduling in execute, while the base class only
     * receives it as AbstractProjectViewPane.
     */
    private val pane: ThinClientProjectViewPane = thinClientProjectViewPane

    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // Any other kind of last path component yields null.
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ): Boolean {
        // A single item cannot be dropped onto itself
        val singleIdOrNull = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
        // Dragging ids [7] onto node 7 gives false. For several items or local files the left side
        // is null, so the drop is allowed unless target.id is also null.
        return singleIdOrNull != target.id
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Nodes with no descriptor or no target type fall back to Default.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ) {
        // Nodes without an id end the drop with nothing sent.
        val targetId: Int = target.id ?: return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
                    .scheduleRunDndActionOnBackend(pane)
            }

            is ThinClientDndAttachedObject.LocalFiles -> {
                val transferable = source.filesTransferable
                // A missing file list flavor, a failed read or a payload that is not a list all
                // end the drop without a request.
                if (!transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return
                @Suppress("UNCHECKED_CAST")
                val fileList: List<File> = try {
                    transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
                } catch (e: UnsupportedFlavorException) {
                    null
                } catch (e: IOException) {
                    null
                } ?: return

                // Each absolute path becomes a remote file address; an empty list sends nothing.
                val splitFiles = fileList.map { it.absolutePath.toRemoteFileAddress() }
                if (splitFiles.isEmpty()) return

                DndFileFromClientFsToBackend(splitFiles, targetId, actionType, orderType)
                    .scheduleRunDndActionOnBackend(pane)
            }

            else -> return
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        // Objects already of the attached type pass through unchanged, native drag events are
        // wrapped only when they offer a file list, and anything else gives null.
        if (obj is ThinClientDndAttachedObject) return obj
        if (obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem()) {
            return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        }
        return null
    }

    private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
        return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }
}

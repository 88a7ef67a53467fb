/*
 * Turns drops onto the thin client's project view tree into requests that run on the backend.
 * getSource accepts either a ready ThinClientDndAttachedObject or a native drag event that offers
 * a Java file list. getTarget resolves the drop location to the last node of the tree path.
 * execute sends local files as remote file addresses, or project-view items by their ids, together
 * with the target node's id and the action and order types, scheduling the request through the
 * pane.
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

/**
 * In isApplicableFor, a LocalFiles source casts to null, so it is rejected only when the target id
 * is also null.
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
    override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

    // Dropping a single item onto itself is not applicable
    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean = (source as? ProjectViewItems)?.ids?.singleOrNull() != target.id

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
        path.lastPathComponent as? ThinClientProjectViewNode

    /**
     * Falls back to Default when the node has no descriptor or its descriptor yields no target
     * type.
     */
    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
        target.descriptor?.dndTargetType ?: RdDndTargetType.Default

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        // A target without an id ends the drop silently, since both backend requests need it.
        val targetId = target.id ?: return
        when(source) {
            is LocalFiles -> {
                val transferable = source.filesTransferable
                // The file-list flavor is checked again at drop time; without it nothing is sent.
                if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    @Suppress("UNCHECKED_CAST")
                    val files = try {
                        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
                    } catch (e: UnsupportedFlavorException) {
                        null
                    } catch (e: IOException) {
                        null
                    } ?: return
                    // Each file is mapped through its absolute path, so relative paths are
                    // resolved against the working directory first.
                    val list = files.map { it.absolutePath.toRemoteFileAddress() }
                    // An empty file list sends no request.
                    if (list.isEmpty()) return
                    DndFileFromClientFsToBackend(list, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
                }
            }
            is ProjectViewItems -> {
                DndItemsInsideSelf(source.ids, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
            }
        }
    }

    /**
     * An already-wrapped object is returned unchanged before any native event is inspected.
     */
    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        if (obj is ThinClientDndAttachedObject) {
            return obj
        }
        if (obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem()) {
            return LocalFiles(obj.transferable)
        }
        return null
    }

    private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
        return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }
}

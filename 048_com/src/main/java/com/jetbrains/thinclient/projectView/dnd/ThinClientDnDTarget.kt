/*
 * Turns drops onto the thin-client project view into actions scheduled to run on the backend.
 * getSource accepts either objects already wrapped for this view or native drops that offer a file
 * list. getTarget and getTargetOrderType pick the node under the cursor and its ordering kind.
 * execute sends node-id moves or converted local file paths to the backend through the same
 * pane-bound scheduling call.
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

class ThinClientDnDTarget(
    private val pane: ThinClientProjectViewPane
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    /**
     * Returns null for any other drag payload.
     */
    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // A last path component of any other node type yields no target.
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Falls back to Default when the node has no descriptor.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
        // A target node without an id makes the drop do nothing.
        val targetId = target.id ?: return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                val action = DndItemsInsideSelf(
                    source.ids,
                    targetId,
                    actionType,
                    orderType
                )
                scheduleRunDndActionOnBackend(action, pane)
            }
            is ThinClientDndAttachedObject.LocalFiles -> {
                val flavor = DataFlavor.javaFileListFlavor
                // Unreadable or unsupported transfer data is treated as "nothing to drop"
                val filePathsFromClientFs = source.filesTransferable
                        ?.takeIf { it.isDataFlavorSupported(flavor) }
                        ?.let {
                            try {
                                // Data that is not a List leaves the chain null, so the drop ends
                                // at the elvis return below.
                                it.getTransferData(flavor) as? List<File>
                            }
                            catch (e: UnsupportedFlavorException) {
                                null
                            }
                            catch (e: IOException) {
                                null
                            }
                        }
                    ?: return
                // Each client path becomes an absolute path before conversion, so relative File
                // entries still map to full addresses.
                val addresses = filePathsFromClientFs.map { it.absolutePath.toRemoteFileAddress() }
                // An empty file list schedules nothing.
                if (addresses.isNotEmpty()) {
                    val action = DndFileFromClientFsToBackend(addresses, targetId, actionType, orderType)
                    scheduleRunDndActionOnBackend(action, pane)
                }
            }
            else -> {}
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        if (obj is ThinClientDndAttachedObject) {
            return obj
        }
        // Native drops without the file-list flavor are rejected here, before any target is
        // considered.
        return if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj)) {
            ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        }
        else {
            null
        }
    }

    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
        return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }
}

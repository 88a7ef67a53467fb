/*
 * Handles drops onto the thin client's project view tree, turning nodes dragged within the view,
 * or files dragged in from the local file system, into drop requests for the backend. Tree paths
 * resolve to project view nodes, incoming drag objects are narrowed to the supported source kinds,
 * and execute sends one request per drop through scheduleRunDndActionOnBackend with the target
 * node's id, the action type and the order type.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
    /**
     * Yields null for anything that is neither an attached object nor a native drop carrying a
     * file list.
     */
    override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // Yields null when the last path component is not a project view node.
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    /**
     * Only a single dragged node is compared: ids [5] onto node 5 gives false. Multiple ids, or
     * local files, give null, so they pass unless the target id is also null.
     */
    override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
        //Dropping a single node onto itself is not applicable
        return (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() as? Int != target.id
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Falls back to Default when the node has no descriptor or its descriptor gives no type.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
        // A node without an id cannot be addressed on the backend, so the drop is dropped
        // silently.
        val targetId = target.id ?: return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                scheduleRunDndActionOnBackend(
                    DndItemsInsideSelf(
                        source.ids,
                        targetId,
                        actionType,
                        orderType
                    ),
                    pane
                )
            }
            is ThinClientDndAttachedObject.LocalFiles -> {
                val cwmPaths = source.filesTransferable
                    ?.let {
                        // This return leaves execute itself, not just the lambda, so nothing is
                        // sent.
                        if (!it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return

                        // Read failures are turned into null, which then ends execute without
                        // sending a request.
                        try {
                            it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
                        } catch (unsup: UnsupportedFlavorException) {
                            null
                        } catch (ioe: IOException) {
                            null
                        } ?: return

                    }?.map {
                        //Convert local paths to remote file addresses
                        (it as File).absolutePath.toRemoteFileAddress()
                    } ?: return

                // An empty file list sends no request.
                if (cwmPaths.isEmpty()) return

                scheduleRunDndActionOnBackend(
                    DndFileFromClientFsToBackend(
                        cwmPaths,
                        targetId,
                        actionType,
                        orderType
                    ),
                    pane
                )
            }
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        return when(obj) {
            is ThinClientDndAttachedObject -> obj
            is DnDNativeTarget.EventInfo -> {
                // Wraps the native transferable as it is; its files are only read later, in
                // execute.
                if (isFileFromLocalFileSystem(obj)) ThinClientDndAttachedObject.LocalFiles(obj.transferable) else null
            }
            else -> return null
        }
    }

    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo) = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

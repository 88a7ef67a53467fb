/*
 * Handles drops onto the thin client's project view tree. Each drag object is turned into a
 * ThinClientDndAttachedObject, the last component of the tree path becomes the target node, and
 * execute sends the pair to the backend. Items already in the project view are sent by id as
 * DndItemsInsideSelf. Files dragged from the local file system are converted to remote file
 * addresses and sent as DndFileFromClientFsToBackend. Both requests are scheduled through the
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
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane)
    : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
    /**
     * A native drag event is accepted only when it carries a Java file list; any other object
     * yields null.
     */
    override fun getSource(obj : Any) : ThinClientDndAttachedObject? = obj.extractSupportedSourceOrNull()

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? = (path.lastPathComponent as? ThinClientProjectViewNode)

    /**
     * Rejects dropping exactly one project view item onto its own node. For local files or several
     * items the left side is null, so the drop is then allowed only when the target has a non-null
     * id.
     */
    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id


    /**
     * A node without a descriptor falls back to Default.
     */
    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
        target.descriptor?.dndTargetType ?: RdDndTargetType.Default

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        // A node without an id cannot be addressed on the backend, so the drop is ignored.
        val targetId = target.id ?: return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                val dndActionItemsFromBackendToBackend = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
                dndActionItemsFromBackendToBackend.scheduleRunDndActionOnBackend(pane)
            }
            is ThinClientDndAttachedObject.LocalFiles -> {
                val transferable = source.filesTransferable
                val flavor = DataFlavor.javaFileListFlavor
                // Dropped files, or null when the transferable can't provide them
                val droppedFiles: List<File>? =
                    if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
                        // Either read failure is treated as nothing dropped, which ends the drop
                        // below.
                        try {
                            @Suppress("UNCHECKED_CAST")
                            (transferable.getTransferData(flavor) as? List<File>)
                        }
                        catch (e: UnsupportedFlavorException) {
                            null
                        }
                        catch (e: IOException) {
                            null
                        }
                    }
                    else null
                // Paths are converted so the backend can address the client-side files. A missing
                // list ends the drop, and an empty one is rejected next, so no request is sent
                // without files.
                val files = droppedFiles?.map { toRemoteFileAddress(it.absolutePath) } ?: return
                if(files.isEmpty()) return
                val dndActionItemsFromBackendToBackend = DndFileFromClientFsToBackend(files, targetId, actionType, orderType)
                dndActionItemsFromBackendToBackend.scheduleRunDndActionOnBackend(pane)
            }
        }
    }

    private fun Any.extractSupportedSourceOrNull(): ThinClientDndAttachedObject? =
        when (this) {
            is ThinClientDndAttachedObject -> this
            is DnDNativeTarget.EventInfo ->
                if (isFileFromLocalFileSystem) ThinClientDndAttachedObject.LocalFiles(transferable) else null
            else -> null
        }

    /**
     * This is the same flavor that execute later uses to read the file list.
     */
    private val DnDNativeTarget.EventInfo.isFileFromLocalFileSystem: Boolean
        get() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

}

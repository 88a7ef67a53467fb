/*
 * Handles drops onto the thin-client project view tree by sending each accepted drop to the
 * backend as an event. getSource turns the raw drag object into a ThinClientDndAttachedObject, and
 * getTarget reads the tree node under the cursor. isApplicableFor then filters the pair, and
 * execute builds either DndItemsInsideSelf for items moved inside the view or
 * DndFileFromClientFsToBackend for local files. Both events go to scheduleRunDndActionOnBackend
 * together with the pane.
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
    DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(
        pane
    ) {

    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    /**
     * Returns null when the last path component is not a thin-client node.
     */
    override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean {
        val sourceItems = source as? ThinClientDndAttachedObject.ProjectViewItems
        // sourceId is null for local files and for selections of more than one item. Ids [5] onto
        // node 5 give false, while ids [5, 6] onto node 5 give true. When both sourceId and
        // target.id are null, the check returns false.
        val sourceId = sourceItems?.ids?.singleOrNull()
        // A single item cannot be dropped onto itself
        return sourceId != target.id
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Falls back to Default when the node has no descriptor or the descriptor gives no target
        // type.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        val targetId = target.id
        // Both event types need the target id to name the backend node, so a drop on a node
        // without one does nothing.
        if (targetId == null) return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                val event = DndItemsInsideSelf(
                    source.ids,
                    targetId,
                    actionType,
                    orderType
                )
                scheduleRunDndActionOnBackend(event, pane)
            }

            is ThinClientDndAttachedObject.LocalFiles -> {
                val transferable = source.filesTransferable
                // The transferable may be null or may lack a file list, and in either case no
                // event is sent.
                if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return
                // Unreadable transfer data is treated as no files
                val files = try {
                    transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
                }
                catch (e: UnsupportedFlavorException) {
                    null
                }
                catch (e: IOException) {
                    null
                }
                if (files == null) return
                // Each element is cast to File, and its absolute path is mapped to a remote
                // address. An empty list becomes null, so no event is sent for zero files.
                val pathsOnRemoteMachine = files.map { toRemoteFileAddress((it as File).absolutePath) }.takeIf {
                    it.isNotEmpty()
                }
                if (pathsOnRemoteMachine == null) return

                val event = DndFileFromClientFsToBackend(
                    pathsOnRemoteMachine,
                    targetId,
                    actionType,
                    orderType
                )

                scheduleRunDndActionOnBackend(event, pane)
            }
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        if (obj is ThinClientDndAttachedObject) return obj
        // Drop from a local file system
        if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj))
            // Keeps the transferable for execute, which reads the file list only when the drop
            // happens.
            return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        return null
    }

    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
        return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }
}

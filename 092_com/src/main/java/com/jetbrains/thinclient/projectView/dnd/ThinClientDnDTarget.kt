/*
 * Accepts drops onto thin-client project view nodes and forwards them to the backend. A drag
 * payload becomes a ThinClientDndAttachedObject: it is passed through as is, or wrapped as
 * LocalFiles when a native drag offers a file list. The last tree path component gives the target
 * node. isApplicableFor rejects a single item dropped on itself. execute builds a backend request
 * for either items or local files and schedules it together with the pane.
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

/**
 * Holds one pane, which goes to the superclass and with every request scheduled on the backend.
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
    DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    override fun getSource(originalNativehandlerObject: Any): ThinClientDndAttachedObject? =
        extractSupportedSourceOrNull(originalNativehandlerObject)

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // A path whose last component is not a thin-client node has no drop target.
        val desc = path.lastPathComponent ?: return null
        return if (desc !is ThinClientProjectViewNode) null else desc
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean {
        // sourceId gets a value only when exactly one project view item is dragged; two or more
        // ids, or a LocalFiles source, give null.
        val sourceId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids
            ?.let { listOfIds ->
                listOfIds.singleOrNull()
            }
        // For example, dragging the single item whose id is 5 onto node 5 makes the drop not
        // applicable.
        val isDndToSelf = sourceId == target.id
        if (isDndToSelf) return false
        return true
    }

    /**
     * Falls back to Default when the node has no descriptor or the descriptor gives no target
     * type.
     */
    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
        target.descriptor?.dndTargetType
            ?: RdDndTargetType.Default

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        val targetId = (target as? ThinClientProjectViewNode)?.id ?: return

        if (source is ThinClientDndAttachedObject.ProjectViewItems) {
            // Items already inside the project view are sent by id, so no file data is read on the
            // client.
            val itemsInsideSelf = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
            scheduleRunDndActionOnBackend(itemsInsideSelf, pane)
        } else if (source is ThinClientDndAttachedObject.LocalFiles) {
            // A missing transferable, a missing file-list flavor, unreadable data or non-list data
            // all end execute without sending a request.
            val fileList: List<File> = source.filesTransferable
                ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
                ?.let { transferable ->
                    // Transfer data that can no longer be read is treated as no files
                    val transferData = try {
                        transferable.getTransferData(DataFlavor.javaFileListFlavor)
                    } catch (e: UnsupportedFlavorException) {
                        null
                    } catch (e: IOException) {
                        null
                    }

                    // Only the container type is checked; the elements are cast to File.
                    if (transferData !is List<*>) null
                    else transferData as List<File>
                } ?: return

            // Each client path is converted to a remote file address, and an empty list sends
            // nothing.
            val absolutePaths = fileList
                .map { file -> file.absolutePath }
                .map { absolutePath -> toRemoteFileAddress(absolutePath) }
                .takeIf { paths -> paths.isNotEmpty() }
                ?: return

            val dndFileFromClientFsToBackend = DndFileFromClientFsToBackend(
                absolutePaths,
                targetId,
                actionType,
                orderType
            )

            scheduleRunDndActionOnBackend(dndFileFromClientFsToBackend, pane)
        }
    }


    private fun extractSupportedSourceOrNull(originalNativehandlerObject: Any?): ThinClientDndAttachedObject? {
        // Unlike the other branches, a native drag is wrapped only when it offers the file-list
        // flavor; all other payloads give null.
        return when (originalNativehandlerObject) {
            is ThinClientDndAttachedObject -> originalNativehandlerObject
            is DnDNativeTarget.EventInfo -> {
                if (isFileFromLocalFileSystem(originalNativehandlerObject)) {
                    val filesTransferable = originalNativehandlerObject.transferable
                    ThinClientDndAttachedObject.LocalFiles(filesTransferable)
                } else null
            }
            else -> null
        }
    }

    /**
     * This check only asks whether the flavor is offered and does not read the transfer data.
     */
    private fun isFileFromLocalFileSystem(originalNativehandlerObject: DnDNativeTarget.EventInfo) =
        originalNativehandlerObject.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

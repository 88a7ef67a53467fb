/*
 * Handles drops onto the thin client project view and turns each accepted drop into a request for
 * the backend. The source getter accepts either an object that is already a drag payload or a
 * native drag event that carries a file list. The target getter takes the node at the end of the
 * tree path, and the applicability check rejects a single item dropped onto itself. The execute
 * step builds an item-move model or a local-file model and passes it with the pane to
 * scheduleRunDndActionOnBackend.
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
    DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean {
        // Only a project-view source with exactly one id yields a non-null item, so local files or
        // multi-item drags give null; null then equals a target whose id is null, so such drops
        // are rejected too.
        val itemsInsideOneProject = source as? ThinClientDndAttachedObject.ProjectViewItems
        val singleItem = itemsInsideOneProject?.ids?.singleOrNull()
        // dropping a single item onto itself is not allowed
        return singleItem != target.id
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
        // A target node without an id cannot be named to the backend, so the drop is silently
        // ignored.
        val targetId = target.id ?: return
        when (source) {
            is ThinClientDndAttachedObject.ProjectViewItems -> {
                val dndItemsInsideSelf: DndItemsInsideSelf = DndItemsInsideSelf(
                    source.ids,
                    targetId,
                    actionType,
                    orderType
                )
                scheduleRunDndActionOnBackend(dndItemsInsideSelf, pane)
            }

            is ThinClientDndAttachedObject.LocalFiles -> {
                val filesTransferable = source.filesTransferable
                val flavor = DataFlavor.javaFileListFlavor
                // A missing transferable, an unsupported flavor, either thrown exception or data
                // that is not a List all end the drop without any backend call.
                val filesList: List<*> =
                    (if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
                        try {
                            filesTransferable.getTransferData(flavor) as? List<*>
                        } catch (e: UnsupportedFlavorException) {
                            null
                        } catch (e: IOException) {
                            null
                        }
                    } else null) ?: return
                // Each list element is treated as a File, and its absolute path is converted to a
                // remote file address.
                val remoteAddresses = filesList.map { file ->
                    (file as File).absolutePath.toRemoteFileAddress()
                }
                // An empty file list sends nothing to the backend.
                if (remoteAddresses.isEmpty()) return

                val dndAction: DndFileFromClientFsToBackend =
                    DndFileFromClientFsToBackend(
                        remoteAddresses,
                        targetId,
                        actionType,
                        orderType
                    )
                scheduleRunDndActionOnBackend(dndAction, pane)
            }
        }
    }

    /**
     * Checks only that the file-list flavor is offered, without reading the data, so an event can
     * pass here and still yield no files in execute.
     */
    private fun isFileFromLocalFileSystem(event: DnDNativeTarget.EventInfo): Boolean {
        return event.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        // Objects that are already drag payloads pass through unchanged; native events are wrapped
        // only when they offer files, and anything else gives null.
        if (obj is ThinClientDndAttachedObject) return obj
        if (obj is DnDNativeTarget.EventInfo) {
            if (isFileFromLocalFileSystem(obj)) {
                return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
            }
        }
        return null
    }
}

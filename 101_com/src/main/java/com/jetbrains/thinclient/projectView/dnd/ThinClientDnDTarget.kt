/*
 * Accepts drops onto the thin client project view tree and forwards them to the backend as
 * drag-and-drop requests. getSource keeps an already attached ThinClientDndAttachedObject, or
 * wraps a native drop event whose transferable offers a Java file list. getTarget resolves the
 * hovered tree node, and isApplicableFor screens the pair. execute turns the source into either an
 * in-tree item request or a client-files request and passes it, with the pane, to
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
    override fun getSource(obj: Any): ThinClientDndAttachedObject? =
        extractSupportedSourceOrNull(obj)

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // Falls back to Default when the node has no descriptor or the descriptor gives no type.
        return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        // Paths ending in any other node type give null.
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean {
        // Only a ProjectViewItems source with exactly one id yields a non-null id, so multi-item
        // and file drops pass on any target with an id. If the target id is also null, null !=
        // null is false and the drop is refused.
        val sourceProjectItemId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
        val targetProjectItemId = target.id
        // A single dragged item cannot be dropped onto itself
        return sourceProjectItemId != targetProjectItemId
    }

    /**
     * A target without an id ends the call before any request is built.
     */
    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        (target.id ?: return).let { targetId ->
            when (source) {
                is ThinClientDndAttachedObject.ProjectViewItems -> {
                    // The dragged ids keep their order, and the action and order types pass
                    // through unchanged.
                    DndItemsInsideSelf(
                        itemIds = source.ids,
                        targetItemId = targetId,
                        actionType = actionType,
                        orderType = orderType
                    ).scheduleRunDndActionOnBackend(pane)
                }

                is ThinClientDndAttachedObject.LocalFiles -> {
                    // Reads the same flavor that isFileFromLocalFileSystem checked when the source
                    // was created.
                    val flavor = DataFlavor.javaFileListFlavor
                    // A missing transferable, a lost flavor, a read failure or non-list data all
                    // end silently with no request.
                    source.filesTransferable?.let { transferable ->
                        if (!transferable.isDataFlavorSupported(flavor)) return@let null
                        try {
                            transferable.getTransferData(flavor) as? List<File>
                        } catch (e: UnsupportedFlavorException) {
                            null
                        } catch (e: IOException) {
                            null
                        }
                    }?.let { filesFromClientFS ->
                        filesFromClientFS.map {
                            // Each local absolute path becomes a remote file address, so the
                            // result keeps the original file order.
                            it.absolutePath.toRemoteFileAddress()
                        }.takeIf {
                            // An empty file list sends nothing.
                            it.isNotEmpty()
                        }?.let { remoteFiles ->
                            DndFileFromClientFsToBackend(
                                remoteFiles,
                                targetId,
                                actionType,
                                orderType
                            ).scheduleRunDndActionOnBackend(pane)
                        }
                    }
                }
            }
        }
    }

    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        return when (obj) {
            is ThinClientDndAttachedObject -> obj
            is DnDNativeTarget.EventInfo -> {
                when {
                    // Native drags without a file list, such as plain text, are not accepted as
                    // sources.
                    isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Only flavor support is checked here, and the file list itself is read later in execute.
     */
    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean =
        eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Lets the thin client project view accept drops and forwards each accepted drop to the backend.
 * getSource accepts either an existing ThinClientDndAttachedObject or a native drag event that
 * offers a Java file list, wrapping the latter as LocalFiles, and getTarget takes the node at the
 * end of the tree path. execute then builds one of two backend models and hands it, with the pane,
 * to scheduleRunDndActionOnBackend. DndItemsInsideSelf carries items moved within the view, and
 * DndFileFromClientFsToBackend carries local files whose paths are converted to remote addresses.
 * A target node without an id gets no backend call.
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

@Suppress("UnstableApiUsage", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
    DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(
        pane
    ) {
    override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
        path.lastPathComponent as? ThinClientProjectViewNode

    /**
     * For sources that are not ProjectViewItems, or that hold several ids, singleOrNull gives
     * null, so the result is true whenever the target has an id. For example, ids [5] dropped on
     * node 5 gives false, and ids [5, 6] on node 5 gives true. A target with a null id makes null
     * != null false, which rejects every source.
     */
    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ): Boolean {
        // A single item can't be dropped onto itself
        return (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id
    }

    /**
     * A node without a descriptor, or whose descriptor gives no type, falls back to Default.
     */
    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
        target.descriptor?.dndTargetType ?: RdDndTargetType.Default

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType,
    ) {
        when (val nodeId = target.id) {
            null -> return
            else -> when (source) {
                is ThinClientDndAttachedObject.ProjectViewItems -> scheduleRunDndActionOnBackend(
                    DndItemsInsideSelf(
                        ids = source.ids,
                        to = nodeId,
                        actionType = actionType,
                        orderType = orderType
                    ), pane
                )

                is ThinClientDndAttachedObject.LocalFiles -> {
                    // The LocalFiles transferable may be null, and without the file list flavor
                    // nothing can be read, so the drop is ignored without any message.
                    val transferable = source.filesTransferable
                    if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        return
                    }

                    // Data that can't be read is treated as no files
                    val listOfJavaFileObjects = try {
                        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
                    } catch (e: UnsupportedFlavorException) {
                        null
                    } catch (e: IOException) {
                        null
                    } ?: return

                    val fileAddresses = listOfJavaFileObjects
                        .map { toRemoteFileAddress((it as File).absolutePath) }

                    // An empty file list sends no backend request.
                    if (fileAddresses.isEmpty()) {
                        return
                    }

                    scheduleRunDndActionOnBackend(
                        DndFileFromClientFsToBackend(
                            to = nodeId,
                            remoteFileAddresses = fileAddresses,
                            actionType = actionType,
                            orderType = orderType
                        ), pane
                    )
                }
            }
        }
    }

    @Suppress("UnstableApiUsage")
    private fun extractSupportedSourceOrNull(obj: Any?): ThinClientDndAttachedObject? {
        return when {
            obj is ThinClientDndAttachedObject -> obj
            obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj) -> {
                ThinClientDndAttachedObject.LocalFiles(obj.transferable)
            }

            else -> null
        }
    }

    /**
     * Only the advertised flavor is checked here; the data itself is read later in execute, where
     * unreadable data ends the drop.
     */
    @Suppress("UnstableApiUsage")
    private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean =
        eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

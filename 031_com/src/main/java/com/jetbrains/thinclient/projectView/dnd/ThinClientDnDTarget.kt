/*
 * Handles drops onto the thin-client project view tree by turning a drag object into either
 * project view items or local files, taking the node at the drop path as the target, and sending
 * the chosen action to the backend. Items already in the view are sent by their ids, while dropped
 * local files are read from the transferable as a file list, converted to remote file addresses
 * and sent together with the target id, action and order type.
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

  /**
   * Anything that is neither an attached object nor a native drop carrying a file list yields
   * null.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
    path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Prevent dropping a single project view item onto itself.
    val sourceIdsSingle = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    // Only a single-item source can match: ids [5] onto node 5 gives false, while ids [5, 6] or
    // local files give null and pass unless the target id is also null.
    val result = sourceIdsSingle != target.id
    return result
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    val descriptor = target.descriptor
    // Nodes without a descriptor fall back to the default target type.
    return descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // Without a target id the backend cannot be addressed, so the drop is ignored.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(
          DndItemsInsideSelf(source.ids, targetId, actionType, orderType),
          pane
        )
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // A missing transferable, an unsupported flavor, a read failure or non-list data all make
        // fileList null, which ends the drop.
        val fileList = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
          try {
            @Suppress("UNCHECKED_CAST")
            transferable.getTransferData(flavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else {
          null
        } ?: return
        val addresses = fileList.map { toRemoteFileAddress(it.absolutePath) }
        // An empty file list sends nothing to the backend.
        if (addresses.isEmpty()) return
        scheduleRunDndActionOnBackend(
          DndFileFromClientFsToBackend(addresses, targetId, actionType, orderType),
          pane
        )
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      obj !is DnDNativeTarget.EventInfo -> null
      !obj.isFileFromLocalFileSystem() -> null
      else -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

/*
 * Handles drops onto the thin client's project view tree and forwards them to the backend.
 * getSource accepts either project view items or native drops carrying a file list. getTarget
 * resolves the tree node under the cursor. isApplicableFor rejects dropping a single item onto
 * itself. execute builds DndItemsInsideSelf or DndFileFromClientFsToBackend and hands it to
 * scheduleRunDndActionOnBackend with the pane.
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
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val projectNode = source as? ThinClientDndAttachedObject.ProjectViewItems
    // Only a one-item drag is compared, because singleOrNull gives null for two or more ids or for
    // a local file source. Such drops are allowed unless target.id is also null, in which case
    // null equals null and the drop is refused.
    val sourceId = projectNode?.ids?.singleOrNull()
    val targetId = target.id

    val notSameNode = sourceId != targetId

    return notSameNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes with no descriptor, or no dndTargetType, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id cannot be addressed on the backend, so the drop is ignored.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType).let { scheduleRunDndActionOnBackend(it, pane) }
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // Read the dropped file list; unreadable data is treated as no files
        val files = source.filesTransferable.let { transferable ->
          val flavor = DataFlavor.javaFileListFlavor
          if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
            try {
              // A result that is not a List also becomes null through the safe cast, which ends
              // execute.
              transferable.getTransferData(flavor) as? List<*>
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          }
          else null
        } ?: return

        // Each element is taken as a File and turned into an absolute path, then a remote file
        // address. An empty list sends nothing.
        val localFiles = files
          .map { (it as File).absolutePath }
          .map(::toRemoteFileAddress)
          .takeIf { it.isNotEmpty() } ?: return

        DndFileFromClientFsToBackend(localFiles, targetId, actionType, orderType).let { scheduleRunDndActionOnBackend(it, pane) }
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      // Native drops from outside the IDE are accepted only when they offer javaFileListFlavor.
      // execute checks the flavor again before reading.
      obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem() -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      else -> null
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

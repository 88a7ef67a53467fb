/*
 * Handles drops onto the thin-client project view tree. It turns a dragged object into either
 * project view item ids or a native local file transfer, and resolves the tree path to a project
 * view node. It then sends a matching drag-and-drop action for that node's id to the backend
 * through scheduleRunDndActionOnBackend with the pane.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  /**
   * Only a path whose last component is a ThinClientProjectViewNode becomes a target; any other
   * path yields null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
    when (path.lastPathComponent) {
      is ThinClientProjectViewNode -> path.lastPathComponent as ThinClientProjectViewNode
      else -> null
    }

  /**
   * A node without a descriptor falls back to the Default target type.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.getDescriptor()?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id ends the drop with no action, since both backend actions address the
    // target by its id.
    val targetId = target.getId() ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val action = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable ?: return
        val flavor = DataFlavor.javaFileListFlavor
        // unreadable or unsupported transfer data is treated as no files
        val fileList = (if (transferable.isDataFlavorSupported(flavor)) {
          try {
            transferable.getTransferData(flavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else null) ?: return
        // Each dropped file's absolute path becomes one remote file address, in list order.
        val remoteFileAdresses = fileList.map { toRemoteFileAddress((it as File).absolutePath) }
        // An empty file list sends no backend action.
        if (remoteFileAdresses.isEmpty()) return
        val action = DndFileFromClientFsToBackend(remoteFileAdresses, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * An existing attached object passes through unchanged. A native event becomes LocalFiles only
   * when it offers a file list, and every other object is rejected.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    when {
      obj is ThinClientDndAttachedObject -> return obj
      obj is DnDNativeTarget.EventInfo -> {
        if (!obj.isFileFromLocalFileSystem) return null
        return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      }
      else -> { /*fallthrough*/
      }
    }
    return null
  }

  /**
   * Checks only that the flavor is offered, not the data itself, so execute reads and checks the
   * transfer data again.
   */
  private val DnDNativeTarget.EventInfo.isFileFromLocalFileSystem: Boolean
    get() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Handles drops onto the thin-client project view tree and forwards each one to the backend
 * through scheduleRunDndActionOnBackend. A dragged object becomes either a set of project-view
 * item ids or a transferable holding local files. The tree node at the end of the drop path is the
 * target. Moves within the tree send the item ids, while local-file drops first turn each absolute
 * path into a remote file address. Some drops make no backend call: when the target node has no
 * id, the files cannot be read, or the file list is empty.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget.EventInfo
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Returns null when the last path component is not a thin-client node.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor to supply a target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id cannot be named on the backend, so the drop is abandoned.
    val id = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, id, actionType, orderType), pane)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        // A missing transferable, a flavor that is no longer supported, a read failure or a
        // non-list result each abort the drop.
        val files = source.filesTransferable?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
                      ?.let { transferData ->
                        try {
                          @Suppress("UNCHECKED_CAST")
                          transferData.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
                        }
                        catch (_: UnsupportedFlavorException) {
                          null
                        }
                        catch (_: IOException) {
                          null
                        }
                      }
                    ?: return

        // An empty file list ends the drop without a backend call.
        val addresses = files
          .map { it.absolutePath.toRemoteFileAddress() }
          .takeIf { it.isNotEmpty() }
          ?: return

        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(addresses, id, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when (obj) {
      is ThinClientDndAttachedObject -> obj
      is EventInfo                   -> if (obj.isFileFromLocalFileSystem()) ThinClientDndAttachedObject.LocalFiles(obj.transferable) else null
      else                           -> null
    }
  }

  private fun EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

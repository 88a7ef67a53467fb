/*
 * Turns drops onto the thin client's project view into drag-and-drop requests for the backend.
 * getSource sorts the dragged object into a ThinClientDndAttachedObject, getTarget takes the tree
 * node under the drop, and execute builds the request. Files from the local file system become
 * DndFileFromClientFsToBackend with remote file addresses, while items moved inside the view
 * become DndItemsInsideSelf by their ids; both go to scheduleRunDndActionOnBackend with the pane.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
    path.lastPathComponent as? ThinClientProjectViewNode

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node without a descriptor, or whose descriptor has no dndTargetType, falls back to
    // Default.
    val descriptor = target.descriptor ?: return RdDndTargetType.Default
    return descriptor.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id cannot be named in a backend request, so the drop is silently ignored.
    val targetNodeId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesTransferable = source.filesTransferable

        @Suppress("UNCHECKED_CAST")
        val javaFiles = filesTransferable?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
          ?.let {
            try {
              // A missing flavor, an IOException or a result that is not a List all become null,
              // and the elvis return then drops the action.
              it.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          } ?: return

        // Each absolute client path is converted to a remote address so the backend can locate the
        // file to copy.
        val remoteFilepathsToCopy = javaFiles.map { it.absolutePath.toRemoteFileAddress() }

        // An empty file list sends no request.
        if (remoteFilepathsToCopy.isEmpty()) return
        val dndAction = DndFileFromClientFsToBackend(
          uris = remoteFilepathsToCopy,
          targetDataNodeId = targetNodeId,
          actionType = actionType,
          orderType = orderType
        )

        scheduleRunDndActionOnBackend(dndAction, pane)
      }
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val clientDndAction = DndItemsInsideSelf(source.ids, targetNodeId, actionType, orderType)
        scheduleRunDndActionOnBackend(clientDndAction, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    // Objects already wrapped as ThinClientDndAttachedObject pass through unchanged; anything else
    // is unsupported and yields null.
    return when (obj) {
      is EventInfo -> {
        // Only native drops offering javaFileListFlavor count as local files; other native drops
        // are rejected with null.
        if (obj.isFileFromLocalFileSystem()) { // dnd of files from the local fs to the client
          ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        }
        else {
          null
        }
      }
      is ThinClientDndAttachedObject -> obj
      else -> null
    }
  }

  private fun EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

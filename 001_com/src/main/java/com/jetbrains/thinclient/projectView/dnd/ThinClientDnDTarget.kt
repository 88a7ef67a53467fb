/*
 * Turns drops onto the thin-client project view into actions run on the backend. A drag is
 * accepted in two cases: it is already a ThinClientDndAttachedObject, or it is a native drag event
 * that offers a Java file list. The drop target is the project-view node at the end of the tree
 * path. isApplicableFor filters out a drop before execute builds the backend request, and the
 * request is handed to scheduleRunDndActionOnBackend together with the pane.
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  /**
   * Returns null for unsupported drag objects.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  /**
   * Returns null when the last path component is not a project-view node.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    path.lastPathComponent.let {
      return it as? ThinClientProjectViewNode
    }
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject,
                               target: ThinClientProjectViewNode,
                               orderType: RdDndOrderType,
                               actionType: RdDndActionType): Boolean {
    (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull().let {
      // The compared value is null unless the source is project-view items with exactly one id. So
      // a multi-item drag, or a local-file drag, passes whenever the target has an id.
      if (it == target.id) { // prohibits DnD for the same node
        return false
      }
    }
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes with no descriptor, or no target type, use Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject,
                       target: ThinClientProjectViewNode,
                       orderType: RdDndOrderType,
                       actionType: RdDndActionType) {
    // A target without an id silently ignores the drop.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetId, actionType, orderType), pane)
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        // unreadable transfer data is treated as no files
        val files = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          try {
            // Data that is not a List becomes null, so nothing is sent.
            transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        } else null
        // Each element is cast to File, and its absolute client path is converted to a remote file
        // address.
        val remoteFilePaths = files?.map { (it as File).absolutePath.toRemoteFileAddress() } ?: return

        // An empty file list sends no request.
        if (remoteFilePaths.isEmpty()) return

        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(remoteFilePaths, targetId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when (obj) {
      is ThinClientDndAttachedObject -> obj
      is EventInfo -> {
        // Only native drags that carry a file list are wrapped as local files.
        if (obj.isFileFromLocalFileSystem()) {
          ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        } else {
          null
        }
      }
      else -> null
    }
  }

  private fun EventInfo.isFileFromLocalFileSystem(): Boolean = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

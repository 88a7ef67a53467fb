/*
 * Handles drag-and-drop onto the thin client's project view tree, for both items dragged inside
 * the view and files dragged in from the local file system. getSource turns a drag payload into a
 * ThinClientDndAttachedObject, getTarget picks the node under the drop, and isApplicableFor
 * filters the pair. execute then builds a backend action for that pair and schedules it through
 * the pane.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane)
  : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  /**
   * Returns null for any payload that is not already an attached object or a native file drop, so
   * the drag is ignored.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }
  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Rejects dropping a single item onto itself: ids [5] onto node 5 gives false. With several
    // ids, singleOrNull is null, so the drop is refused only when target.id is also null.
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) {
      return false
    }
    return true
  }
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node without a descriptor falls back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }
  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target without an id ends the drop with no backend action.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val dndAction = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        dndAction.scheduleRunDndActionOnBackend(pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable

        // A missing transferable, a payload without the file-list flavor, a result that is not a
        // List, or a read exception all become null, and the elvis then returns without sending
        // anything.
        @Suppress("UNCHECKED_CAST") val fileList = if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
        ) null
        else try {
          transferable.getTransferData(DataFlavor.javaFileListFlavor
          ) as? List<File>
        }
        catch (ex: UnsupportedFlavorException) {
          null
        }
        catch (ex: IOException) {
          null
        } ?: return

        // Each file's absolute path becomes a remote address, and an empty file list sends
        // nothing.
        val remoteAddresses = fileList.map { it.absolutePath.toRemoteFileAddress() }
        if (remoteAddresses.isEmpty()) return
        val dndAction = DndFileFromClientFsToBackend(remoteAddresses, targetId, actionType, orderType)
        dndAction.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Returns null when the last path component is not a project view node.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }
    if (obj is DnDNativeTarget.EventInfo) {
      if (obj.isFileFromLocalFileSystem()) {
        // Wraps the native transferable so execute can read the file list later.
        return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      }
    }
    return null
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

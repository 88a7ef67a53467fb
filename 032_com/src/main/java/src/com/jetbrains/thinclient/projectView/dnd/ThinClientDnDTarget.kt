/*
 * Handles drops onto the thin client project view tree by turning the dragged object into one of
 * two source kinds and sending a matching action to the backend. getSource accepts either a ready
 * attached object or a native drag event whose transferable offers a file list, and getTarget
 * takes the last node of the tree path. isApplicableFor then rejects a drop of an item onto
 * itself. execute builds DndItemsInsideSelf for project view items or DndFileFromClientFsToBackend
 * for local files, and schedules it on the backend through the pane.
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

/**
 * Specialization of [com.jetbrains.rdclient.projectView.DnDClientTarget] suitable for [ThinClientProjectViewPane]
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    // Only a single-item drag is compared, so ids [7] onto node 7 returns false, while ids [7, 9]
    // onto node 7 passes.
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) {
      // a project view item cannot be moved into itself
      return false
    }
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes with no descriptor, or whose descriptor gives no type, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id cannot be named in a backend action, so the drop ends here with no
    // effect.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val action = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // files dropped from the client file system; unreadable data is treated as no files
        @Suppress("UNCHECKED_CAST")
        val files = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
          try {
            transferable.getTransferData(flavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else null
        if (files == null) return
        // Each absolute client path becomes a remote file address; if the list is empty, nothing
        // is sent.
        val shortPaths = files.map { it.absolutePath.toRemoteFileAddress() }
        if (shortPaths.isEmpty()) return
        val action = DndFileFromClientFsToBackend(shortPaths, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }

    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    when (obj) {
      is ThinClientDndAttachedObject -> return obj
      is DnDNativeTarget.EventInfo -> {
        return when {
          // The transferable is wrapped unread, so the file list is only read later in execute.
          isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
          else -> null
        }
      }
      else -> return null
    }
  }

  /**
   * This checks only that the file-list flavor is offered, not that its data can be read.
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }

}

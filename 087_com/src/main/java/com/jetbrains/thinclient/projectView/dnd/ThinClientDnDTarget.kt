/*
 * Handles drops onto a thin-client project view tree, turning either drags of items already in the
 * tree or native file-list drags from the local file system into drop actions run on the backend.
 * getSource accepts attached objects as they are and wraps native drags that offer a file list as
 * LocalFiles, while getTarget takes the last node of the tree path. execute addresses the action
 * by the target node's id and schedules it through the pane.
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
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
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

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Only a single-item drag is compared, so dropping one item onto itself is refused. When
    // sourceId is null, a target whose id is also null matches as well and is rejected.
    val sourceId = (source as? ProjectViewItems)?.ids?.singleOrNull()
    if (sourceId == target.id) return false

    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor or the descriptor gives no type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {

    // Without a target id there is nothing to address on the backend, so the drop does nothing.
    val id = target.id ?: return


    when (source) {
      is ProjectViewItems -> {
        val dndAction = DndItemsInsideSelf(source.ids, id, actionType, orderType)
        dndAction.scheduleRunDndActionOnBackend(pane)
      }
      is LocalFiles -> {
        val transferable = source.filesTransferable
        // Data that can no longer be read is treated as no files
        val items = if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) null
        else try {
          transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }

        // Each local absolute path is converted to a remote file address for the backend.
        val filePaths = items?.map { (it as File).absolutePath.toRemoteFileAddress() }
        // A null or empty list means there are no files to send, so no action is scheduled.
        if (filePaths.isNullOrEmpty()) return

        val action = DndFileFromClientFsToBackend(filePaths, id, actionType, orderType)
        action.scheduleRunDndActionOnBackend(pane)
      }
    }

  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when (obj) {
      is ThinClientDndAttachedObject -> obj
      is DnDNativeTarget.EventInfo -> when {
        // Native drags count only when they offer the Java file-list flavor. Any other native drag
        // yields null, which marks the source as unsupported.
        isFileFromLocalFileSystem(obj) -> LocalFiles(obj.transferable)
        else -> null
      }
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    val dataFlavor = DataFlavor.javaFileListFlavor
    return eventInfo.transferable.isDataFlavorSupported(dataFlavor)
  }

}

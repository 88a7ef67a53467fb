/*
 * Turns drops on the project view tree into drag-and-drop requests that are scheduled on the
 * backend through the pane. A drag source is either a ThinClientDndAttachedObject passed through
 * as is, or a native drag event whose transferable offers a Java file list. The drop target is the
 * ThinClientProjectViewNode at the end of the tree path. execute needs the target's id, then sends
 * either the dragged item ids or the dropped files as remote file addresses.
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

class ThinClientDnDTarget(
  private val pane: ThinClientProjectViewPane,
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node without a descriptor falls back to the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target with no id cannot be named in a backend request, so the drop does nothing.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
          .scheduleRunDndActionOnBackend(pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val files = source.filesTransferable
          ?.let { transferable ->
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
              // A transfer that fails to deliver its data is treated as having no files
              try {
                transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
              }
              catch (e: UnsupportedFlavorException) {
                null
              }
              catch (e: IOException) {
                null
              }
            } else {
              null
            }
          }
          ?: return
        // Each dropped File becomes its absolute path, then a remote file address, keeping the
        // drop order: two dropped files give two addresses.
        val addressPaths = files
          .mapNotNull { it as File }
          .map { it.absolutePath }
          .map { it.toRemoteFileAddress() }

        // An empty file list sends no request to the backend.
        if (addressPaths.isEmpty()) return

        DndFileFromClientFsToBackend(
          addressPaths,
          targetId,
          actionType,
          orderType,
        ).scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      // Attached objects are checked first, so an object that is already wrapped is never treated
      // as a native event.
      isAttachedObject(obj) -> obj as ThinClientDndAttachedObject
      // Only the transferable is kept here, so the file list is read later, in execute.
      isLocalFile(obj) -> ThinClientDndAttachedObject.LocalFiles((obj as EventInfo).transferable)
      else -> null
    }
  }

  private fun isAttachedObject(obj: Any): Boolean {
    return obj is ThinClientDndAttachedObject
  }

  private fun isLocalFile(obj: Any): Boolean {
    if (obj !is EventInfo) {
      return false
    }
    return obj.isFileFromLocalFileSystem()
  }

  private fun EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

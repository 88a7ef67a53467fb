/*
 * Turns drops onto the thin client's project view tree into actions scheduled on the backend
 * through the pane. getSource accepts an existing attached object as is, or wraps a native drop
 * event that offers a Java file list as LocalFiles, while getTarget takes the last node of the
 * drop path. isApplicableFor refuses a single item dropped onto itself. execute then sends either
 * the dropped local files or the dragged item ids, together with the target id, action and order
 * types.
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

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Dropping a single item onto itself is not allowed
    val singleSelectedItemId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    // When the source is not ProjectViewItems or holds several ids, the left side is null, so the
    // drop is refused only if the target id is null as well.
    if (singleSelectedItemId == target.id) {
      return false
    }
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target node without an id cannot be named in a backend request, so the drop is ignored.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.LocalFiles -> {
        val listOfFiles = source.filesTransferable?.let {
          // A missing transferable, no file-list flavor, a non-list result or a read failure all
          // yield null, and execute returns without sending anything.
          it.takeIf { transferable -> transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }?.let { newTransferable ->
            try {
              @Suppress("UNCHECKED_CAST")
              (newTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>)
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          }
        } ?: return

        // Each absolute local path becomes a remote file address, so the request carries one
        // address per dropped file in the same order.
        val remoteFiles = listOfFiles.map { file ->
          toRemoteFileAddress(file.absolutePath)
        }
        // An empty file list sends no request.
        if (remoteFiles.isEmpty()) {
          return
        }

        val clientFsToBackend = DndFileFromClientFsToBackend(remoteFiles, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(clientFsToBackend, pane)
      }
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val insideSelf = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(insideSelf, pane)
      }
      else -> return
    }
  }

  private fun extractSupportedSourceOrNull(sourceObj: Any): ThinClientDndAttachedObject? {
    return when (sourceObj) {
      is ThinClientDndAttachedObject -> sourceObj
      is DnDNativeTarget.EventInfo -> {
        val eventInfo = sourceObj

        // Native drops without the file-list flavor, such as plain text, give no source, so they
        // are not handled here.
        if (isFileFromLocalFileSystem(eventInfo)) {
          ThinClientDndAttachedObject.LocalFiles(eventInfo.transferable)
        }
        else {
          null
        }
      }
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

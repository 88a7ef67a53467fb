/*
 * Handles drops onto the thin-client project view tree. Incoming drag objects are narrowed to
 * either project view items or local files, and the drop target is the last node of the tree path.
 * A drop is refused only when one item lands on its own node. On execute, the source becomes a
 * backend request: item ids for moves inside the view, or remote file addresses for files from the
 * client file system. That request is then scheduled on the backend through the pane.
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
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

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
    // A single item cannot be dropped onto itself
    val singleId = (source as? ProjectViewItems)?.ids?.singleOrNull()
    // For local files or several ids, singleId is null, so the drop is allowed unless target.id is
    // also null.
    return singleId != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target without an id cannot be named in a backend request, so the drop is ignored.
    val targetId = target.id ?: return

    when (source) {
      is ProjectViewItems -> {
        val dndItemsInsideSelf = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(dndItemsInsideSelf, pane)
      }
      is LocalFiles -> {
        val files: Transferable = source.filesTransferable
        @Suppress("UNCHECKED_CAST")
        val fileList = when {
          // An unsupported flavor, an I/O failure or a non-list payload all yield null, which ends
          // the drop at the elvis return below.
          files.isDataFlavorSupported(DataFlavor.javaFileListFlavor) -> try {
            files.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
          else -> null
        } ?: return
        val backendPaths = fileList
          .map { toRemoteFileAddress(it.absolutePath) }
        // An empty file list sends no request.
        if (backendPaths.isEmpty()) return

        val dnDFileFromClientFsToBackend = DndFileFromClientFsToBackend(backendPaths, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(dnDFileFromClientFsToBackend, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? =
    when (obj) {
      is ThinClientDndAttachedObject -> obj
      is DnDNativeTarget.EventInfo -> {
        // Native drags are accepted only when they carry a Java file list; otherwise null is
        // returned, so getSource rejects the drag.
        if (isFileFromLocalFileSystem(obj)) {
          LocalFiles((obj.transferable))
        } else {
          null
        }
      }
      else -> null
    }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

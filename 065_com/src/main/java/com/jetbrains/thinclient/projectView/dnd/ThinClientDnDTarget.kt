/*
 * Handles drops onto the thin-client project view tree by turning each accepted drop into a
 * backend action. getSource accepts objects already wrapped as ThinClientDndAttachedObject, or
 * native drop events that offer a file list, which it wraps as LocalFiles. getTarget takes the
 * last node of the hovered tree path. execute sends either the dragged item ids or the dropped
 * local file paths, along with the target node id and the order and action types, through
 * scheduleRunDndActionOnBackend.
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

  override fun getSource(object_: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(object_)

  override fun getTarget(node: TreePath): ThinClientProjectViewNode? = node.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val projectViewItems = source as? ThinClientDndAttachedObject.ProjectViewItems
    // singleSourceId is null for local files and for multi-item drags, so those are refused only
    // when the target also has a null id; a single dragged item is refused when it is the target
    // node itself.
    val singleSourceId = projectViewItems?.ids?.singleOrNull()
    if (singleSourceId == target.id) {
      return false
    }
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor, or when its descriptor gives no
    // target type.
    val descriptor = target.descriptor ?: return RdDndTargetType.Default
    return descriptor.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id cannot be named in the backend request, so the drop is ignored.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetId, actionType, orderType), pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        val files = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          // the dropped data may become unavailable; treat that as nothing dropped
          try {
            transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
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
        // Each dropped file's absolute local path is converted to a remote file address before it
        // is sent.
        val filesPaths = (files as List<File>).map { it.absolutePath.toRemoteFileAddress() }
        // An empty file list sends no request.
        if (filesPaths.isEmpty()) return
        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(filesPaths, targetId, actionType, orderType), pane)
      }
    }

  }

  private fun extractSupportedSourceOrNull(object_: Any): ThinClientDndAttachedObject? {
    return when {
      object_ is ThinClientDndAttachedObject -> object_
      object_ is DnDNativeTarget.EventInfo -> {
        // Native drops that do not offer javaFileListFlavor produce no source.
        if (!object_.isFileFromLocalFileSystem()) return null
        ThinClientDndAttachedObject.LocalFiles(object_.transferable)
      }
      else -> null
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

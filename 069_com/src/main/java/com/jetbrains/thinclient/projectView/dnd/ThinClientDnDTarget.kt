/*
 * Handles drag-and-drop onto thin-client project view tree nodes by turning each drop into a
 * backend request. A drag source is either the view's own items or a native drag carrying a Java
 * file list, and getSource reduces both to a ThinClientDndAttachedObject. isApplicableFor filters
 * drops, and execute sends item moves or local file uploads to the backend through the pane.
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
import java.io.File
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(o: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(o)
  }

  override fun getTarget(treePath: TreePath): ThinClientProjectViewNode? {
    // Only the deepest node of the hovered path counts as the target; other path components yield
    // null.
    return treePath.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Dropping a single node on itself is not applicable; a missing single node is compared as null.
    val selectedSingleNode = (source as? ProjectViewItems)?.ids?.singleOrNull()
    // A drop of several items, or of local files, makes selectedSingleNode null, so it is rejected
    // only when the target also has a null id.
    return selectedSingleNode != target.id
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
    // A target node without an id drops the request silently.
    val targetNodeId = target.id ?: return
    when (source) {
      is ProjectViewItems -> {
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetNodeId, actionType, orderType), pane)
      }
      is LocalFiles -> {
        // Each dropped file is sent by its absolute path in remote address form; a missing
        // transferable or unreadable file list ends the drop.
        val paths = source.filesTransferable?.getTransferDataOrNull<List<File>>(DataFlavor.javaFileListFlavor)?.map {
          toRemoteFileAddress(it.absolutePath)
        } ?: return
        // An empty file list schedules nothing.
        if (!paths.any()) {
          return
        }
        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(paths, targetNodeId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(o: Any): ThinClientDndAttachedObject? {
    if (o is ThinClientDndAttachedObject) {
      return o
    }
    if (o !is DnDNativeTarget.EventInfo) {
      // Neither our own source nor a native drag: not supported.
      return null
    }
    return when {
      // Only native drags offering the Java file list flavor are accepted, so text and other
      // flavors give null.
      isFileFromLocalFileSystem(o) -> {
        LocalFiles(o.transferable)
      }
      else -> {
        // EventInfo for an unknown native source.
        null
      }
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

/*
 * Handles drag-and-drop onto thin-client project view nodes and sends each accepted drop to the
 * backend as a model action. A drag source is either project view items already wrapped as an
 * attached object or a native drag carrying a file list, and getSource sorts these out.
 * isApplicableFor rejects a single item dropped on itself. execute then builds a
 * DndItemsInsideSelf or DndFileFromClientFsToBackend action and schedules it through the pane.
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  /**
   * Only thin-client project view nodes can be targets; any other tree component gives null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // a single item cannot be dropped onto itself
    val sourceId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    // Several items or local files give a null sourceId, which passes unless the target also has
    // no id.
    return sourceId != target.id
  }

  /**
   * Nodes without a descriptor fall back to the Default target type.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target without an id cannot be addressed on the backend, so the drop does nothing.
    val targetItemId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val sourceIds = source.ids

        val performInsides = DndItemsInsideSelf(sourceIds, targetItemId, actionType, orderType)
        scheduleRunDndActionOnBackend(performInsides, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        // A missing transferable, an unsupported flavor or a read failure all end as null, which
        // stops the drop below.
        val localFilePaths = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          try {
            transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else null
        val clientTargetUrls = localFilePaths?.map {
          // Each absolute client-side path becomes a remote file address the backend can resolve.
          it.absolutePath.toRemoteFileAddress()
        }?.takeIf { it.isNotEmpty() }
        if (clientTargetUrls == null) return
        val dndAction = DndFileFromClientFsToBackend(clientTargetUrls, targetItemId, actionType, orderType)
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      obj is DnDNativeTarget.EventInfo -> {
        when {
          // Native drags are accepted only when they carry a file list; the flavor is checked
          // again in execute before the data is read.
          obj.isFileFromLocalFileSystem() -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
          else -> null
        }
      }
      else -> null
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

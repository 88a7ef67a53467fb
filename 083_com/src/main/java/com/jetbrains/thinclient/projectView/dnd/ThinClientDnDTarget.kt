/*
 * Handles drops onto the thin client project view tree by turning the dragged object into a
 * source, the tree node under the drop into a target, and a completed drop into a request for the
 * backend. Sources are either project view items already wrapped as attached objects or native
 * drag events that carry a Java file list. execute sends item ids as DndItemsInsideSelf or
 * converted local paths as DndFileFromClientFsToBackend, both through
 * scheduleRunDndActionOnBackend with the pane.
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
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  /**
   * Any last path component that is not a ThinClientProjectViewNode gives null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    // a single item cannot be dropped onto itself
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) return false
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node without a descriptor falls back to the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target node without an id ends the drop with nothing sent.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(
          DndItemsInsideSelf(source.ids, targetId, actionType, orderType),
          pane
        )
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        // The flavor is checked again here; a null transferable, a missing flavor or a read error
        // all give null files.
        val files = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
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
        // Each absolute client path is converted with toRemoteFileAddress; null files end the drop
        // silently.
        val localFilePaths = files?.map { it.absolutePath.toRemoteFileAddress() }
                             ?: return

        // An empty file list sends no request.
        if (localFilePaths.isEmpty()) return

        scheduleRunDndActionOnBackend(
          DndFileFromClientFsToBackend(localFilePaths, targetId, actionType, orderType),
          pane
        )
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      // Native events count only when they offer the Java file list flavor; anything else returns
      // null.
      obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem() -> {
        ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      }
      else -> null
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Handles drops onto the thin-client project view tree and passes them to the backend. getSource
 * turns the dragged object into either project view items or local files, and getTarget takes the
 * tree node under the drop. isApplicableFor refuses a drop where the source is the target itself,
 * and execute builds the backend request that fits the source kind.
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

class ThinClientDnDTarget(
  private val pane: ThinClientProjectViewPane,
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Only a source of exactly one project view item whose id equals the target id is refused;
    // multi-item drags and local files always pass.
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) {
      return false
    }

    return true
  }

  /**
   * A node with no descriptor or no drop type falls back to Default.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType = target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // Without a target node id, nothing is sent.
    val targetNodeId = target.id ?: return

    if (source is ThinClientDndAttachedObject.ProjectViewItems) {
      scheduleRunDndActionOnBackend(
        DndItemsInsideSelf(source.ids, targetNodeId, actionType, orderType),
        pane,
      )
      return
    }

    // Any other source kind is ignored.
    if (source !is ThinClientDndAttachedObject.LocalFiles) return

    val filesFlavor = DataFlavor.javaFileListFlavor
    val filesTransferable = source.filesTransferable
    // A missing transferable, unsupported flavor, IO error or data that isn't a List all give
    // null, and the drop ends silently.
    val files =
      try {
        @Suppress("UNCHECKED_CAST")
        if (filesTransferable != null && filesTransferable.isDataFlavorSupported(filesFlavor)) {
          filesTransferable.getTransferData(filesFlavor) as? List<File>
        }
        else {
          null
        }
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      } ?: return

    val absolutePaths = files.map { it.absolutePath.toRemoteFileAddress() }
    // An empty file list sends no request.
    if (absolutePaths.isNotEmpty()) {
      scheduleRunDndActionOnBackend(
        DndFileFromClientFsToBackend(absolutePaths, targetNodeId, actionType, orderType),
        pane,
      )
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }

    // Native drops are taken only when they offer a file list; otherwise null means the drop is
    // not accepted.
    if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj)) {
      return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    }

    return null
  }

  // True when the dragged data offers a list of files
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Connects project view drag and drop on the thin client to actions run on the backend. Drags come
 * in two kinds: items dragged from inside the project view, and files dropped from the local file
 * system, which arrive as a native drop event and are wrapped as LocalFiles. The base class first
 * calls getSource and getTarget to resolve the drag, then isApplicableFor and getTargetOrderType
 * to test and place it. execute then turns the drop into a backend model action and schedules it
 * with the pane.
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

  /**
   * Only tree rows whose last component is a ThinClientProjectViewNode can be drop targets; any
   * other row yields null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  /**
   * Returns false when exactly one item is dragged onto its own node. It is also false when both
   * sides are null, for example local files dropped on a node that has no id.
   */
  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id

  /**
   * Falls back to Default when the node has no descriptor or the descriptor gives no type.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType = target.descriptor.let { it?.dndTargetType ?: RdDndTargetType.Default }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    // A target with no id cannot be addressed on the backend, so the drop is silently dropped.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val flavor = DataFlavor.javaFileListFlavor
        // A missing transferable, a missing file-list flavor, failed reads, and data that is not a
        // List all end execute without an action.
        val files = source.filesTransferable
                      ?.takeIf { it.isDataFlavorSupported(flavor) }
                      ?.let {
                        // Unreadable transfer data is treated as no files
                        try {
                          it.getTransferData(flavor) as? List<File>
                        }
                        catch (e: UnsupportedFlavorException) {
                          null
                        }
                        catch (e: IOException) {
                          null
                        }
                      }
                    ?: return
        // Local paths are converted to remote file addresses, and an empty file list sends
        // nothing.
        val fileAddressList = files.map { it.absolutePath.toRemoteFileAddress() }.takeIf { it.isNotEmpty() } ?: return
        DndFileFromClientFsToBackend(fileAddressList, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem() -> {
        ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      }
      else -> null
    }
  }

  /**
   * Only checks that the file-list flavor is offered; the files themselves are read later, in
   * execute.
   */
  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

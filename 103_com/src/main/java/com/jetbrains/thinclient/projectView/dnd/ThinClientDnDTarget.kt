/*
 * Turns drops onto thin-client project view tree nodes into backend requests. getSource classifies
 * what is dragged, getTarget takes the tree node at the end of the path, isApplicableFor vetoes a
 * drop, and execute sends the action. Two source kinds are handled: items already in the tree,
 * sent by id, and native drops of local files, converted into remote file addresses. Both are
 * scheduled on the backend through the pane.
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

@Suppress("DEPRECATION")
internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane)
  : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
    path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    // ids is set only when exactly one tree item is dragged. With several items, or a local-file
    // source, it is null, so the drop is allowed unless the target id is also null (null != null
    // is false).
    val ids = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> source.ids?.singleOrNull()
      else -> null
    }
    // A single item cannot be dropped onto itself
    return ids != target.id
  }

  /**
   * Uses Default when the node has no descriptor.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target node without an id ignores the drop.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems ->
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)

      is ThinClientDndAttachedObject.LocalFiles -> {
        // buildList is inline, so the return below exits execute itself when the file list is
        // missing or unreadable.
        val list = buildList {
          val files = source.filesTransferable
            ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
            ?.let {
              try {
                it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
              }
              catch (e: UnsupportedFlavorException) {
                null
              }
              catch (e: IOException) {
                null
              }
            } ?: return

          files.forEach {
            // Each list element is cast to File and throws if it is anything else.
            this.add(toRemoteFileAddress((it as File).absolutePath))
          }
        }
        // An empty file list sends nothing to the backend.
        if (list.isEmpty()) return

        DndFileFromClientFsToBackend(list, targetId, actionType, orderType).scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    // Returning null means the dragged object is unsupported. Native events qualify only if they
    // offer a Java file list.
    if (obj is ThinClientDndAttachedObject) return obj

    if (obj !is DnDNativeTarget.EventInfo) return null

    if (!obj.isFileFromLocalFileSystem()) return null

    return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean =
    transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

}

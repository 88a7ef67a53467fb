/*
 * Turns drops onto the thin client's project view tree into actions run on the backend. getSource
 * accepts an already attached object or a drag event carrying a Java file list, and getTarget
 * takes the last node of the tree path. isApplicableFor and getTargetOrderType vet the drop.
 * execute builds either an items action from node ids or a files action from local file paths,
 * then passes it with the pane to scheduleRunDndActionOnBackend.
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
import java.io.File
import java.io.IOException
import java.awt.datatransfer.UnsupportedFlavorException

import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return obj.extractSupportedSourceOrNull()
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  private fun EventInfo.isFileFromLocalFileSystem(): Boolean {
    return this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }

  /**
   * Attached objects pass through unchanged, a drag event becomes LocalFiles only when it offers a
   * file list, and anything else yields null, so the drag gets no source.
   */
  private fun Any?.extractSupportedSourceOrNull(): ThinClientDndAttachedObject? {
    return when (this) {
      is ThinClientDndAttachedObject -> this

      is EventInfo -> if (this.isFileFromLocalFileSystem()) {
        ThinClientDndAttachedObject.LocalFiles(this.transferable)
      }
      else {
        null
      }

      else -> null
    }
  }

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ): Boolean {
    // We do not allow DnD on the same node.
    val sourceTargetId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    if (sourceTargetId == target.id) return false

    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to the default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode,
                       orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id cannot be named in a backend action, so the drop is dropped silently.
    val targetId: Int = target.id ?: return
    if (source is ThinClientDndAttachedObject.ProjectViewItems) {
      val action = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
      scheduleRunDndActionOnBackend(action, pane)
      return
    }
    if (source is ThinClientDndAttachedObject.LocalFiles) {
      val addresses = source.filesTransferable?.let {
        val dataFlavor = DataFlavor.javaFileListFlavor
        // The flavor is rechecked, and read failures become null rather than propagating.
        if (!it.isDataFlavorSupported(dataFlavor)) return@let null
        @Suppress("UNCHECKED_CAST")
        return@let try {
          it.getTransferData(dataFlavor) as? List<File>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }
      }?.map { toRemoteFileAddress(it.absolutePath) }
      // Unreadable or empty file lists send no action to the backend.
      if (addresses == null) return

      if (addresses.isEmpty()) return
      val action = DndFileFromClientFsToBackend(addresses, targetId, actionType, orderType)

      scheduleRunDndActionOnBackend(action, pane)
    }
    return
  }
}

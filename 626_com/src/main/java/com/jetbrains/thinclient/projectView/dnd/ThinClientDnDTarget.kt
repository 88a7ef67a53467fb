/*
 * Handles drops onto the thin client project view by turning each drop into a message for the
 * backend. getSource accepts either already wrapped project view items or a native drag event
 * carrying a file list, and getTarget takes the tree node at the end of the drop path.
 * isApplicableFor blocks dropping one item onto itself. execute then sends local files as remote
 * file addresses, or moved items as their ids, with the target id and the order and action types.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(
  pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return when (val component = path.lastPathComponent) {
      is ThinClientProjectViewNode -> component
      else -> null
    }
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject,
                               target: ThinClientProjectViewNode,
                               orderType: RdDndOrderType,
                               actionType: RdDndActionType): Boolean {
    // A single project view item cannot be dropped onto itself
    val draggedId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    // draggedId is null for local files or for more than one item, so those drops pass unless
    // target.id is null too; for example, ids [5] onto node 5 is refused, but ids [5, 6] onto node
    // 5 is allowed.
    return draggedId != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    val descriptor = target.descriptor
    // A node without a descriptor accepts drops with the Default target type.
    return descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject,
                       target: ThinClientProjectViewNode,
                       orderType: RdDndOrderType,
                       actionType: RdDndActionType) {
    // A drop onto a node with no id does nothing.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesTransferable = source.filesTransferable
        val dndFlavor = DataFlavor.javaFileListFlavor
        // A missing transferable, an unsupported flavor or a failed read all give null, which ends
        // the drop without sending anything.
        val files = (if (filesTransferable != null && filesTransferable.isDataFlavorSupported(dndFlavor)) {
          try {
            filesTransferable.getTransferData(dndFlavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else null) ?: return
        // Each dropped file's absolute local path becomes a remote address, and an empty list ends
        // the drop.
        val remoteFiles = files.map {
          (it as File).absolutePath.toRemoteFileAddress()
        }.takeIf { it.isNotEmpty() } ?: return
        val dnDRemoteMessage = DndFileFromClientFsToBackend(
          remoteFiles,
          targetId,
          actionType,
          orderType)
        // with makes the message the receiver of the scheduling call, which is also given the
        // pane.
        with(dnDRemoteMessage) {
          scheduleRunDndActionOnBackend(pane)
        }
      }
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val dnDRemoteMessage = DndItemsInsideSelf(
          source.ids,
          targetId,
          actionType,
          orderType)
        with(dnDRemoteMessage) {
          scheduleRunDndActionOnBackend(pane)
        }
      }
    }
  }

  /**
   * Native events count as a source only when they carry a Java file list; anything else gives
   * null.
   */
  private fun extractSupportedSourceOrNull(obj: Any?): ThinClientDndAttachedObject? {
    return when (obj) {
      is ThinClientDndAttachedObject -> {
        obj
      }
      is DnDNativeTarget.EventInfo -> {
        when {
          isFileFromLocalFileSystem(obj) -> {
            ThinClientDndAttachedObject.LocalFiles(obj.transferable)
          }
          else -> null
        }
      }
      else -> null
    }
  }

  /**
   * Only the flavor is checked here, and the file list itself is read later in execute.
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor)
  }
}

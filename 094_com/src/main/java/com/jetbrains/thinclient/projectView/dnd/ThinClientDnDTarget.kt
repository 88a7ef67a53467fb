/*
 * Turns drops onto thin-client project view tree nodes into drag-and-drop actions run on the
 * backend. A dragged object is accepted either when it already is a ThinClientDndAttachedObject,
 * meaning items dragged within the view, or when it is a native drag event offering a Java file
 * list, which is wrapped as LocalFiles. The execute method builds a DndItemsInsideSelf or a
 * DndFileFromClientFsToBackend from the target node's id, the action type and the order type, then
 * schedules it through scheduleRunDndActionOnBackend.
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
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
    actionType: RdDndActionType
  ): Boolean {
    // Only a single dragged view item is compared, so dropping one item onto itself is refused,
    // while multi-item selections and local files pass.
    val sourceNode = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    if (sourceNode == target.id) {
      return false
    }
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    // A node without an id cannot be addressed on the backend, so the drop is ignored.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val action = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // A missing transferable, an absent flavor, an unsupported flavor or an I/O error all give
        // null, which ends the drop.
        val files = source.filesTransferable?.run {
          if (isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
              @Suppress("UNCHECKED_CAST")
              getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
            }
            catch (_: UnsupportedFlavorException) {
              null
            }
            catch (_: IOException) {
              null
            }
          }
          else null
        } ?: return

        // Each absolute client path becomes a remote file address, and an empty list sends
        // nothing.
        val serverFiles = files.map { file -> file.absolutePath.toRemoteFileAddress() }
        if (serverFiles.isEmpty()) return
        val action = DndFileFromClientFsToBackend(serverFiles, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(source: Any): ThinClientDndAttachedObject? {
    return when (source) {
      is ThinClientDndAttachedObject -> source
      is DnDNativeTarget.EventInfo -> {
        if (isFileFromLocalFileSystem(source)) {
          ThinClientDndAttachedObject.LocalFiles(source.transferable)
        }
        else {
          null
        }
      }
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    // Native drags without the Java file list flavor, such as plain text, are not accepted as
    // local files.
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

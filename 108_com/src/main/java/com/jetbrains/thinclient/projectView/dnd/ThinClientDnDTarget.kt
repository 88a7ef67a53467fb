/*
 * Turns drops onto the thin client's project view tree into drag-and-drop actions run on the
 * backend. A drop is either a selection of project view items or a native drop of local files.
 * getSource turns the raw drop object into one of these two kinds, and getTarget takes the node at
 * the end of the tree path. isApplicableFor and getTargetOrderType decide whether and how the drop
 * fits that node. execute builds the matching backend action and schedules it on the pane.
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
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath) = (path.lastPathComponent as? ThinClientProjectViewNode)

  /**
   * Only a single dragged item dropped onto its own node is refused. Multi-item selections and
   * local files pass, unless the target id is null, because a null source id then equals it.
   */
  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val items = source as? ProjectViewItems
    val sourceId = items?.ids?.singleOrNull()
    if (sourceId == target.id)
      return false

    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor or the descriptor gives no target
    // type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id gives the backend nothing to address, so the drop is dropped silently.
    val targetId = target.id ?: return
    val action = when (source) {
      is ProjectViewItems -> DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
      is LocalFiles -> {
        val filesTransferable = source.filesTransferable ?: return
        if (!filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return
        // unreadable transfer data is treated like no files at all
        val list = try {
          filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        } ?: return
        // Each entry is cast to File, and its absolute local path is mapped to a remote address.
        val remotePaths = list.map { toRemoteFileAddress((it as File).absolutePath) }
        if (remotePaths.isEmpty())
          return

        DndFileFromClientFsToBackend(remotePaths, targetId, actionType, orderType)
      }
      else -> return
    }
    // The action is scheduled, not run at once; the pane is passed with it.
    scheduleRunDndActionOnBackend(action, pane)
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    if (obj is DnDNativeTarget.EventInfo) {
      // A native drop with no file list flavor yields no source, so it is not handled at all.
      if (!isFileFromLocalFileSystem(obj)) return null
      return LocalFiles(obj.transferable)
    }
    return null
  }

  private fun isFileFromLocalFileSystem(it: DnDNativeTarget.EventInfo) =
    it.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

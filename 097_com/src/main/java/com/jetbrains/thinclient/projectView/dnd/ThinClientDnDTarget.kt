/*
 * Turns drops onto the thin client's project view tree into drag-and-drop actions that run on the
 * backend. getSource accepts objects that are already ThinClientDndAttachedObject values, and it
 * wraps native drops that carry a Java file list as LocalFiles; it rejects anything else.
 * getTarget takes the node at the end of the tree path, and isApplicableFor filters out drops onto
 * the dragged node itself. execute then builds either an in-tree move action or a
 * client-filesystem transfer action and schedules it through the pane.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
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
    actionType: RdDndActionType,
  ): Boolean {
    // prevent drop inside self
    val sourceId = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    // Only a drag of exactly one project view item gives a non-null id. Dragging node X onto X is
    // refused, but dragging two nodes onto one of them passes. A null id on both sides is also
    // refused.
    return sourceId != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor, or without a target type, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be named in a backend action, so the drop ends quietly.
    val targetId = target.id ?: return
    val action: AbstractRdProjectViewDndAction = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetId,
                           actionType, orderType)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesTransferable = source.filesTransferable
        // The transferable may be null, so the file-list flavor is checked again before it is
        // read.
        if (filesTransferable != null && filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          // A failed read or a result that is not a list ends the drop without sending anything.
          val files = (try {
            filesTransferable.getTransferData(
              DataFlavor.javaFileListFlavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }) ?: return
          // Each entry is cast to File, and its absolute path is turned into a remote file
          // address.
          val filesAddresses = files.map { file ->
            (file as File).absolutePath.toRemoteFileAddress()
          }
          if (filesAddresses.isEmpty()) {
            return
          }
          DndFileFromClientFsToBackend(filesAddresses,
                                       targetId, actionType, orderType)
        }
        else {
          return
        }
      }
      else -> return
    }
    // Reached only when one of the branches above built an action.
    scheduleRunDndActionOnBackend(action, pane)
  }

  private fun extractSupportedSourceOrNull(obj: Any?): ThinClientDndAttachedObject? {
    return when (obj) {
      is ThinClientDndAttachedObject -> obj
      is DnDNativeTarget.EventInfo -> when {
        // The transferable is kept as it is and only read later, in execute.
        isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        else -> null
      }
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }

}

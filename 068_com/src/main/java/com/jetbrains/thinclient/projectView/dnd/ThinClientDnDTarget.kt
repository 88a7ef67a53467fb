/*
 * Handles drops onto the thin client project view tree by turning a dragged object into either
 * project view item ids or a local file transferable and sending a matching drop action to the
 * backend. getSource and getTarget resolve the dragged object and the hovered node.
 * isApplicableFor filters the drop, and getTargetOrderType reports the node's drop kind. execute
 * builds the action and schedules it through the pane.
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
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  /**
   * Accepts objects already wrapped as drag objects, or native drag events that offer a Java file
   * list; anything else yields null.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = obj.extractSupportedSourceOrNull()

  /**
   * Null when the path ends in a node of another type.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // can't drop a node onto itself
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) return false

    // Every other case is accepted, including a multi-item drag whose ids contain the target.
    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id ends the drop with no backend action.
    val targetItemId = target.id ?: return

    val action = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetItemId, actionType, orderType)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferData = source.filesTransferable
                             ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
                             ?.let {
                               // unreadable transfer data is treated as no files
                               try {
                                 // Data that is not a List yields null, so no action is sent.
                                 it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
                               }
                               catch (e: UnsupportedFlavorException) {
                                 null
                               }
                               catch (e: IOException) {
                                 null
                               }
                             }

        // Each element is cast to File and its absolute path is converted to a remote file
        // address; null transfer data ends the drop here.
        val files = transferData?.map { (it as File).absolutePath.toRemoteFileAddress() } ?: return
        // An empty file list sends nothing.
        if (files.isEmpty()) return
        DndFileFromClientFsToBackend(files, targetItemId, actionType, orderType)
      }
      else -> return
    }
    // Reached only when one of the two branches built an action.
    scheduleRunDndActionOnBackend(action, pane)
  }

  private fun Any.extractSupportedSourceOrNull() = when(this) {
    is ThinClientDndAttachedObject -> this
    is DnDNativeTarget.EventInfo -> {
      if (isFileFromLocalFileSystem) {
        ThinClientDndAttachedObject.LocalFiles(transferable)
      }
      else null
    }
    else -> null
  }

  /**
   * Only checks that the flavor is offered; the file data itself is not read here.
   */
  private val DnDNativeTarget.EventInfo.isFileFromLocalFileSystem get() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

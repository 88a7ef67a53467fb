/*
 * Handles drops onto thin-client project view nodes by turning them into models that
 * scheduleRunDndActionOnBackend sends to the backend. getSource accepts objects that are already
 * ThinClientDndAttachedObject, and it wraps native drag events that carry a Java file list as
 * LocalFiles. execute then builds one of two models from the target node's id and the drop's
 * action and order types. Dragged project view items become DndItemsInsideSelf with their ids.
 * Local files become DndFileFromClientFsToBackend with remote file addresses.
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

  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  /**
   * Any other kind of last path component gives a null target.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // itemIds is null for local files, and singleOrNull gives null for several items, so those
    // cases pass unless target.id is also null. For example, ids [5,7] onto node 5 pass, while [5]
    // onto node 5 does not.
    val itemIds = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids
    // A single dragged item can't be dropped onto itself
    return itemIds?.singleOrNull() != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor or the descriptor gives no type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be named in either model, so the drop does nothing.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val model = DndItemsInsideSelf(
          source.ids,
          targetId,
          actionType,
          orderType
        )
        scheduleRunDndActionOnBackend(model, pane)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesTransferable = source.filesTransferable
        // A null transferable, a missing flavor, either caught exception or a result that is not a
        // List all end in null, and the elvis return below then stops the drop.
        val filesList = if (filesTransferable == null || !filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          null
        }
        else {
          try {
            filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        } ?: return
        // Each entry is cast to File, and its absolute path is converted to an address the backend
        // can resolve.
        val remoteFileAddresses = filesList.map { (it as File).absolutePath.toRemoteFileAddress() }
        // An empty file list sends no model.
        if (remoteFileAddresses.isEmpty()) return
        val dndFilesFromClientToBackend = DndFileFromClientFsToBackend(
          remoteFileAddresses,
          targetId,
          actionType,
          orderType
        )
        scheduleRunDndActionOnBackend(dndFilesFromClientToBackend, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    if (obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem) {
      val filesTransferable = obj.transferable
      return ThinClientDndAttachedObject.LocalFiles(filesTransferable)
    }
    return null
  }

  /**
   * Native drops count as local files only when they offer the Java file list flavor; any other
   * native payload gives a null source.
   */
  private val DnDNativeTarget.EventInfo.isFileFromLocalFileSystem: Boolean
    get() = this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

}

/*
 * Acts as the drop target for the thin-client project view tree. Dragged objects become either
 * project view item ids or native local file lists, and the node under the cursor is the target.
 * Dropping a lone item onto its own node is refused. On drop, the ids or converted file addresses
 * are sent to the backend with the target id, action and order.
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
import java.io.File
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane)
  : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  /**
   * Objects already wrapped as ThinClientDndAttachedObject pass through, and native drag events
   * carrying a Java file list become LocalFiles; anything else gives null.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Gives null when the last path component is not a project view node.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject,
                               target: ThinClientProjectViewNode,
                               orderType: RdDndOrderType,
                               actionType: RdDndActionType): Boolean {
    // A single project view item cannot be dropped onto itself
    val itemsSource = source as? ThinClientDndAttachedObject.ProjectViewItems

    // Only a one-id drag yields a non-null id, so ids [5, 7] onto node 5 stay applicable; if both
    // sides are null, such as local files onto an id-less node, the check also rejects.
    val id = itemsSource?.ids?.singleOrNull()
    if (id == target.id) return false

    return true
  }

  /**
   * Falls back to Default when the node has no descriptor.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType = target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType,
                       actionType: RdDndActionType) {
    // A node without an id cannot be named in the backend request, so the drop is dropped
    // silently.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems ->
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetId, actionType, orderType), pane)
      is ThinClientDndAttachedObject.LocalFiles -> {
        // Each File's absolute path becomes a remote file address; a missing transferable or
        // absent list abandons the drop.
        val paths = (source.filesTransferable?.getTransferDataIfSupported(DataFlavor.javaFileListFlavor) as? List<*>)
                      ?.map { (it as File).absolutePath.toRemoteFileAddress() } ?: return
        // An empty file list sends no request.
        if (paths.isEmpty()) return

        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(paths, targetId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj)) return ThinClientDndAttachedObject.LocalFiles(obj.transferable)

    return null
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo) : Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

/*
 * Handles drops onto the thin client project view tree. It turns the drag payload into a source
 * (project view item ids or local files), resolves the tree node under the pointer, decides
 * whether the drop is allowed and sends the result to the backend through
 * scheduleRunDndActionOnBackend. Every override reads the active or inactive state kept on
 * ThinClientDndAttachedObject.ProjectViewItems. isApplicableFor can change that state, and
 * getTargetOrderType and execute read it afterwards.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.recent.RemoteHandler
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

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane): DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    if (ThinClientDndAttachedObject.ProjectViewItems.isActive()) {
      // In active mode, a path whose last component is not a project view node yields null.
      return path.lastPathComponent as? ThinClientProjectViewNode ?: return null
    }
    return path.lastPathComponent as ThinClientProjectViewNode?
  }

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val thinClientMode = ThinClientDndAttachedObject.ProjectViewItems.isActive()
    val items = if (thinClientMode) source as? ThinClientDndAttachedObject.ProjectViewItems
                else source as ThinClientDndAttachedObject.ProjectViewItems
    // singleOrNull gives null for a multi-item drag, so ids [5, 6] on node 5 is not treated as the
    // same node, while ids [5] on node 5 is.
    val sourceId = if (thinClientMode) items?.ids?.singleOrNull() else null
    val sameNode = sourceId == target.id
    // Dropping a single node onto itself is not allowed
    if (thinClientMode && sameNode) {
      return false
    }
    // In inactive mode sourceId is null, so the drop is applicable only when the target node has
    // no id.
    val applicable = if (thinClientMode) true else sameNode
    if (RemoteHandler.getInstance() != null) {
      // The call passes the negation of the mode read at the start. It runs only when a
      // RemoteHandler instance exists.
      ThinClientDndAttachedObject.ProjectViewItems.setInactive(!thinClientMode)
    }

    return applicable
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    if (ThinClientDndAttachedObject.ProjectViewItems.isInactive()) return RdDndTargetType.Default
    // Falls back to Default when the node has no descriptor or its descriptor gives no target
    // type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    if (ThinClientDndAttachedObject.ProjectViewItems.isInactive()) return

    // A target without an id cannot be addressed on the backend, so the drop is dropped.
    val targetNodeId = target.id ?: return

    if (source is ThinClientDndAttachedObject.ProjectViewItems) {
      scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetNodeId, actionType, orderType), pane)
      return
    }
    else if (source !is ThinClientDndAttachedObject.LocalFiles) return

    // A missing transferable, an unsupported file-list flavor or a read failure all end the drop
    // silently.
    val filesToMove = source.filesTransferable?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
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
      }
      ?: return

    val filesTransferredFromClientFSToRemotePath = filesToMove.map { file ->
      val file = file as File
      file.absolutePath.toRemoteFileAddress()
    }

    // An empty file list sends nothing to the backend.
    if (filesTransferredFromClientFSToRemotePath.isNotEmpty()) {
      scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(filesTransferredFromClientFSToRemotePath,  targetNodeId, actionType, orderType), pane)
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when (true) {
      ThinClientDndAttachedObject.ProjectViewItems.isActive() -> {
        // In active mode a native drop event is accepted only if it carries a Java file list, and
        // it is wrapped as LocalFiles.
        if (obj is ThinClientDndAttachedObject) obj
        else if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj)) {
          ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        }
        else null
      }
      (obj is ThinClientDndAttachedObject) -> {
        obj as ThinClientDndAttachedObject
      }
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo) = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

/*
 * Handles drops onto the thin client's project view tree by turning dragged objects into backend
 * drag-and-drop requests. getSource accepts objects that are already ThinClientDndAttachedObject,
 * or native drop events offering a Java file list, which become LocalFiles. getTarget takes the
 * last node of the tree path. isApplicableFor checks the pair before a drop, and execute builds a
 * DndItemsInsideSelf or DndFileFromClientFsToBackend model and passes it to
 * scheduleRunDndActionOnBackend with the pane.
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

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val projectViewItemsSource = source as? ThinClientDndAttachedObject.ProjectViewItems
    // Refuses only a drop of one item onto itself. Ids [5] onto node 5 gives false, and [5, 6]
    // onto node 5 gives null != 5, true. A LocalFiles source yields null, so it is refused only
    // when the target id is also null.
    return projectViewItemsSource?.ids?.singleOrNull() != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor or the descriptor gives no type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id cannot be named in the backend request, so the drop is silently
    // dropped.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val thinClientDndItemsInsideSelf = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(thinClientDndItemsInsideSelf, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // a failed transfer is treated like a missing file list
        val files = try {
          source.filesTransferable
            .takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
            ?.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }
        ?: return
        // Each entry is cast to File and its absolute path converted to a remote file address. An
        // empty list returns without calling the backend.
        val filePaths = files
          .map { file -> (file as File).absolutePath.toRemoteFileAddress() }
          .takeIf { it.isNotEmpty() }
                        ?: return
        val thinClientDndFileFromClientFsToBackend = DndFileFromClientFsToBackend(filePaths, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(thinClientDndFileFromClientFsToBackend, pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    return when {
      // Native drops are accepted only when they offer the Java file list flavor. Other native
      // data yields null.
      obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

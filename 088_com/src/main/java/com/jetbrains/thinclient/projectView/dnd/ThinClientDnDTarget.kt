/*
 * Turns drops in the thin client's project view into drag-and-drop requests that run on the
 * backend. The base class first calls getSource to accept a dragged object: items from this pane
 * pass through as they are, and native drags are accepted only when they carry a Java file list.
 * getTarget takes the last component of the tree path as the drop node, and isApplicableFor
 * screens out pointless drops. execute then sends either a move-inside-pane request or a
 * client-file upload request, addressed by the target node's id, and schedules it through the
 * pane.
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
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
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
      // A single project view item dropped onto its own node is not applicable
    val projectViewItems = source as? ThinClientDndAttachedObject.ProjectViewItems
    // singleOrNull gives null for selections of two or more items, so multi-item drags always pass
    // this check.
    if (projectViewItems?.ids?.singleOrNull() == target.id) return false

    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor use the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be addressed on the backend, so the drop does nothing.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val dndRequest = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        dndRequest.scheduleRunDndActionOnBackend(pane)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        val clientFileNames = extractFiles(source.filesTransferable) ?: return
        // Each client path is made absolute before conversion, so relative paths from the drag
        // still name one file.
        val filesInRemoteFormat = clientFileNames.map { filePath -> filePath.absolutePath.toRemoteFileAddress() }
        // An empty file list sends no request.
        if (filesInRemoteFormat.isEmpty()) return
        val dndRequest = DndFileFromClientFsToBackend(filesInRemoteFormat, targetId, actionType, orderType)
        dndRequest.scheduleRunDndActionOnBackend(pane)
      }
    }

  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    // Objects already in this pane's own drag format are returned unchanged.
    if (obj is ThinClientDndAttachedObject) return obj

    if (obj !is DnDNativeTarget.EventInfo) return null
    // Native drags carrying other content give null, so getSource rejects them.
    return if (obj.isFileFromLocalFileSystem()) {
      ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    } else null
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }

  private fun extractFiles(transferable: Transferable): List<File>? {
    return try {
      // Without the file-list flavor, or when reading it throws, the result is null rather than an
      // exception.
      val files = if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        // A result that is not a List becomes null through the safe cast.
        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? MutableList<File>
      } else {
        return null
      }
      files
    } catch (e: UnsupportedFlavorException) {
      null
    } catch (e: IOException) {
      null
    }
  }
}

/*
 * Handles drops onto the thin client's project view tree by turning what was dragged into one of
 * two backend requests. getSource accepts either an object already wrapped as
 * ThinClientDndAttachedObject or a native drop event that carries a file list, and getTarget takes
 * the last node of the tree path. execute then dispatches on the kind of source. Tree items are
 * sent by id as DndItemsInsideSelf, while local files are converted to remote file addresses and
 * sent as DndFileFromClientFsToBackend, both through scheduleRunDndActionOnBackend with the pane.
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

internal class ThinClientDnDTarget(
    private val pane: ThinClientProjectViewPane,
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(o: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(o)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor, or whose descriptor gives no type, fall back to Default.
    return target
      .descriptor
      ?.dndTargetType
      ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    // A target node without an id ends the drop silently, with no backend request.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> scheduleRunDndActionOnBackend(
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType), pane
      )
      is ThinClientDndAttachedObject.LocalFiles -> {
        val flavor = DataFlavor.javaFileListFlavor
        val fileList = source.filesTransferable
            ?.takeIf { it.isDataFlavorSupported(flavor) }
            ?.let {
              // Transfer data that can no longer be read is treated as no files
              try {
                // A result that is not a List becomes null, and the ?: return below then abandons
                // the drop.
                it.getTransferData(flavor) as? List<File>
              }
              catch (e: UnsupportedFlavorException) {
                null
              }
              catch (e: IOException) {
                null
              }
            }
          ?: return

        // An empty file list also ends the drop without sending anything to the backend.
        val remotePaths = fileList
          .map { it.absolutePath.toRemoteFileAddress() }
          .takeIf { it.isNotEmpty() }
          ?: return

        scheduleRunDndActionOnBackend(
          DndFileFromClientFsToBackend(remotePaths, targetId, actionType, orderType), pane
        )
      }
    }
  }

  private fun extractSupportedSourceOrNull(o: Any): ThinClientDndAttachedObject? {
    return when {
      o is ThinClientDndAttachedObject -> o
      // A native event qualifies only when its transferable offers javaFileListFlavor, and execute
      // checks that flavor again before reading the data.
      o is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(o) ->
        ThinClientDndAttachedObject.LocalFiles(o.getTransferable())
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }

}

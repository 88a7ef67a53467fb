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

/**
 * [DnDClientTarget] implementation for ProjectView in ThinClient mode.
 *
 * Supports:
 *   * Drag-and-drop between backend-side project view nodes;
 *   * Drag-and-drop onto backend-side project view nodes from local filesystem.
 */
internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? =
    extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? =
    path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ): Boolean =
    (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id  //can't move the item on itself

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> scheduleRunDndActionOnBackend(
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType),
        pane
      )

      is ThinClientDndAttachedObject.LocalFiles -> {
        val files = source.filesTransferable?.toFiles() ?: return
        val addresses = files.map { toRemoteFileAddress(it.absolutePath) }.takeIf { it.isNotEmpty() } ?: return
        val dndAction = DndFileFromClientFsToBackend(addresses, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
    }
  }

  /**
   * Extracts and returns an instance of ThinClientDndAttachedObject from the passed DnD event, or null, if the
   * event can't be handled.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      obj is DnDNativeTarget.EventInfo -> {
        if (obj.isFileFromLocalFileSystem()) {
          ThinClientDndAttachedObject.LocalFiles(obj.transferable)
        }
        else null
      }
      else -> null
    }
  }

  /**
   * Checks if the transferable used in the specified event contains files from the local file system.
   */
  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem() = this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

  /**
   * Returns a transferable's list of files, or null, if this information can't be retrieved.
   */
  private fun Transferable.toFiles(): List<File>? =
    try {
      (if (isDataFlavorSupported(DataFlavor.javaFileListFlavor)) getTransferData(DataFlavor.javaFileListFlavor) else null) as? List<File>
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }
}

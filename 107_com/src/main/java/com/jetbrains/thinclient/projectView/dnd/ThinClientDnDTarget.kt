/*
 * Handles drops onto the thin client project view by turning a dragged object into a source and
 * the tree node under the cursor into a target, then sending a drop action to the backend.
 * getSource accepts either an object already of the attached-object type or a native drag event
 * whose transferable offers a Java file list, which it wraps as LocalFiles. execute sends project
 * view items as DndItemsInsideSelf and local files as DndFileFromClientFsToBackend, and schedules
 * both through the pane.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget.EventInfo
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  /**
   * A row whose last path component is not a ThinClientProjectViewNode yields null, so no drop
   * target is offered there.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  // A single item cannot be dropped onto itself
  override fun isApplicableFor(source: ThinClientDndAttachedObject,
                               target: ThinClientProjectViewNode,
                               orderType: RdDndOrderType,
                               actionType: RdDndActionType): Boolean =
    (source as? ProjectViewItems)?.ids?.singleOrNull() != target.id

  /**
   * Falls back to Default when no target type can be read from the node's descriptor.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(source: ThinClientDndAttachedObject,
                       target: ThinClientProjectViewNode,
                       orderType: RdDndOrderType,
                       actionType: RdDndActionType) {
    // A target without an id cannot be named in either backend action, so the drop ends here with
    // nothing sent.
    val targetId = target.id ?: return

    when (source) {
      is ProjectViewItems -> {
        val action = DndItemsInsideSelf(
          ids = source.ids,
          targetId = targetId,
          actionType = actionType,
          targetOrderType = orderType
        )
        action.scheduleRunDndActionOnBackend(pane)
      }

      is LocalFiles -> {
        val flavor = DataFlavor.javaFileListFlavor
        // Any failure to read the file list ends the drop without an action: the flavor is
        // missing, reading it throws UnsupportedFlavorException or IOException, or the data is not
        // a List.
        val files = source.filesTransferable.takeIf { it.isDataFlavorSupported(flavor) }?.let {
          try {
            it.getTransferData(flavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        } ?: return
        // Each local absolute path is converted to a remote file address; an empty list ends the
        // drop instead of sending an action with no paths.
        val paths = files.map { it.absolutePath.toRemoteFileAddress() }.takeIf { it.isNotEmpty() } ?: return

        val action = DndFileFromClientFsToBackend(
          paths = paths,
          targetId = targetId,
          actionType = actionType,
          targetOrderType = orderType
        )
        action.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? =
    when {
      obj is ThinClientDndAttachedObject -> obj
      // Only native drag events are inspected further, and they are wrapped only when they carry a
      // file list; any other object is rejected.
      obj !is EventInfo -> null
      isFileFromLocalFileSystem(obj) -> LocalFiles(filesTransferable = obj.transferable)
      else -> null
    }

  private fun isFileFromLocalFileSystem(eventInfo: EventInfo): Boolean = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

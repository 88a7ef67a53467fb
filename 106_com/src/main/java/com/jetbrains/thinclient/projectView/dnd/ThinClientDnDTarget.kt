/*
 * Handles drops onto thin-client project view tree nodes by turning them into drag-and-drop
 * actions run on the backend. getSource normalizes the dragged object: already-wrapped objects
 * pass through, and native drops become LocalFiles only when they offer a Java file list.
 * isApplicableFor stops a single item from being dropped onto itself. execute builds
 * DndItemsInsideSelf for in-tree items, or DndFileFromClientFsToBackend for local files mapped to
 * remote addresses, then schedules it with the pane.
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
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? =
    extractSupportedSourceOrNull(obj)

  /**
   * A last path component that is not a ThinClientProjectViewNode yields null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ): Boolean {
    // singleOrNull is null for LocalFiles and for drags of zero or several ids, so those are
    // rejected only when target.id is also null. For example, dragging ids [7] onto node 7 returns
    // false.
    val draggedItemID = (source as? ProjectViewItems)?.ids?.singleOrNull()
    return draggedItemID != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Both a missing descriptor and a descriptor without a dndTargetType fall back to Default.
    val descriptor = target.descriptor ?: return RdDndTargetType.Default
    return descriptor.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    // A node without an id cannot be named in the backend action, so the drop is silently dropped.
    val targetListItemId = target.id ?: return

    when (source) {
      is ProjectViewItems -> {
        val action = DndItemsInsideSelf(
          source.ids,
          targetListItemId,
          actionType,
          orderType
        )
        scheduleRunDndActionOnBackend(action, pane)
      }
      is LocalFiles -> {
        val filesTransferable = source.filesTransferable
        // A missing flavor, data that is not a List, or a read failure each end the drop without
        // sending anything.
        val files = try {
          if (filesTransferable == null || !filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return
          }
          // At runtime only the List type is checked; the element type is not.
          @Suppress("UNCHECKED_CAST")
          filesTransferable.getTransferData(DataFlavor.javaFileListFlavor)
            .let { it as? List<File> }
            ?: return
        }
        catch (ignored: UnsupportedFlavorException) {
          return
        }
        catch (ignored: IOException) {
          return
        }

        // Each file's absolute path is converted; an empty list returns before any action is
        // built.
        val remoteFileUrls = files
          .map { file -> file.absolutePath.toRemoteFileAddress() }
          .takeIf { result -> result.isNotEmpty() }
          ?: return

        val action = DndFileFromClientFsToBackend(remoteFileUrls, targetListItemId, actionType, orderType)

        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Objects that are neither wrapped objects nor native event infos yield null, which refuses the
   * drag.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }
    else if (obj is DnDNativeTarget.EventInfo) {
      // Native drops are accepted only when their transferable carries a file list.
      return when {
        isFileFromLocalFileSystem(obj) -> LocalFiles(obj.transferable)
        else -> null
      }
    }
    else return null
  }

  /**
   * Determines whether a file is dragged from the local FS,
   * judged by the transferable supporting [DataFlavor.javaFileListFlavor].
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

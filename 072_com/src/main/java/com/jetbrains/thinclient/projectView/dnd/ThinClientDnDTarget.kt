/*
 * Handles drops onto the thin-client project view tree and forwards each accepted drop to the
 * backend as a model. getSource turns a raw drag object into one of two kinds of source:
 * project-view items, or local files read from a native drag's transferable. getTarget takes the
 * tree node at the end of the path, and isApplicableFor rejects only a single item dropped onto
 * itself. execute then builds either an items-move model or a client-files model and passes it
 * with the pane to scheduleRunDndActionOnBackend.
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

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane)
  : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Returns null when the last path component is not a thin-client node.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // Dropping a single item onto itself is not allowed
    if ((source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id) {
      return false
    }

    return true
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes with no descriptor, or with no target type set, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be named in the backend model, so the drop does nothing.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val model = DndItemsInsideSelf(
          itemIds = source.ids,
          targetId = targetId,
          actionType = actionType,
          orderType = orderType,
        )
        scheduleRunDndActionOnBackend(model, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val filesListFlavor = DataFlavor.javaFileListFlavor
        // If the transferable offers no file-list flavor, the drop does nothing.
        return when (source.filesTransferable.isDataFlavorSupported(filesListFlavor)) {
          false -> Unit
          true -> {
            // Read failures and data that is not a List both leave files null, so nothing is sent
            // to the backend.
            val files = try {
              source.filesTransferable.getTransferData(filesListFlavor) as? List<File>
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
            if (files == null) {
              return
            }

            // Each file is sent as its absolute path converted to a remote address; an empty file
            // list returns without scheduling anything.
            val remoteAddresses = files.map { file ->
              val absolutePath = file.absolutePath
              absolutePath.toRemoteFileAddress()
            }.ifEmpty {
              return
            }

            val model = DndFileFromClientFsToBackend(
              remoteFileAddresses = remoteAddresses,
              targetNodeId = targetId,
              dndAction = actionType,
              dndOrderType = orderType,
            )
            scheduleRunDndActionOnBackend(model, pane)
          }
        }
      }
    }
  }

  /**
   * Objects that are already attached objects pass through unchanged. A native drag event is
   * wrapped as LocalFiles only when it offers a file list; anything else yields null.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }

    if (obj is DnDNativeTarget.EventInfo) {
      if (isFileFromLocalFileSystem(obj)) {
        return ThinClientDndAttachedObject.LocalFiles(
          filesTransferable = obj.transferable,
        )
      }
    }

    return null
  }

  /**
   * Checks only that the file-list flavor is offered; the files themselves are not read here.
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean = with(eventInfo.transferable) {
    isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}

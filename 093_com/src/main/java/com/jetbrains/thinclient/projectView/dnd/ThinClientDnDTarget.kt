/*
 * Handles drops onto the thin-client project view by turning the dragged object into one of two
 * source kinds and sending a matching request to the backend. getSource accepts an already-wrapped
 * ThinClientDndAttachedObject, or a native drop event whose transferable offers a Java file list.
 * getTarget takes the last tree path component when it is a project view node. execute then
 * schedules either the dragged item ids or the files' remote addresses, with the target id, order
 * and action, through scheduleRunDndActionOnBackend for the pane.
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

@Suppress("UnstableApiUsage")
class ThinClientDnDTarget(project: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(project) {
  private val pane = project
  override fun getSource(o: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(o)
  }

  override fun getTarget(tp: TreePath): ThinClientProjectViewNode? {
    return tp.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node with no descriptor falls back to the Default target type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, order: RdDndOrderType, action: RdDndActionType) {

    // A target without an id cannot be addressed on the backend, so the drop is dropped silently.
    val targetId = target.id ?: return
    when (source) {

      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(
          DndItemsInsideSelf(source.ids, targetId, action, order),
          project = pane
        )
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        // Transfer data that cannot be read is treated as no files
        val files = (try {
          source.filesTransferable
            ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
            ?.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }) ?: return
        // Each element is cast to File, so a list holding anything else throws here; the absolute
        // path becomes a remote address.
        val json = files.map {
          it as File
          it.absolutePath.toRemoteFileAddress()
        }
        // An empty file list sends no request.
        if (json.isEmpty()) return
        scheduleRunDndActionOnBackend(
          DndFileFromClientFsToBackend(
            filesPaths = json,
            targetId = targetId,
            order = order,
            action = action
          ),
          project = pane
        )
      }
    }
  }

  private fun extractSupportedSourceOrNull(o: Any?): ThinClientDndAttachedObject? {
    // Only flavor support is checked here; the list itself is read later in execute.
    fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
      return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }

    return when (o) {
      is ThinClientDndAttachedObject -> o
      is DnDNativeTarget.EventInfo -> {
        when {
          isFileFromLocalFileSystem(o) -> {
            // The transferable is kept unread, so its data is fetched only when execute runs.
            ThinClientDndAttachedObject.LocalFiles(o.transferable)
          }
          else -> null
        }
      }
      else -> null
    }
  }
}

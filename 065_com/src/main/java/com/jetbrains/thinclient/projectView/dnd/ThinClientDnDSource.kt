/*
 * Acts as the drag source for the thin-client project view. Selected nodes become a
 * ProjectViewItems payload holding their ids and the first node's name, and getName supplies the
 * drag label for that payload or for LocalFiles. When a drag of project items ends without a
 * successful drop outside the IDE window, dragDropEnd asks the backend to copy those items to the
 * client file system. The companion object rebuilds the bundle keys used for the LocalFiles label
 * and caches each one after first use.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Only checks that something is selected, of any type, so startDragging can still return null
   * and cancel the drag.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedObjects: Array<out Any> = pane.selectedUserObjects
    return selectedObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects that are not ThinClientProjectViewNode are dropped silently.
    val objects = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (objects.isEmpty()) return null

    // The label comes from the first node in selection order, even when several nodes are dragged.
    val name = objects.first().name
    // Nodes without an id are skipped, and if none has one no drag begins.
    val ids = objects.mapNotNull { it.id }
    return if (ids.any())
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    else null
  }

  /**
   * Other payload types get no label.
   */
  override fun getName(bean: DnDDragStartBean): String? = when (val data = bean.attachedObject) {
    is ThinClientDndAttachedObject.ProjectViewItems -> data.name
    is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
    else -> null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // Only drops that were not accepted by any target go on to the copy request.
    if (dropEvent.dropSuccess) return

    val data = dragEvent.attachedObject
    if (data !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs on the EDT because the Swing lookups and point conversion below need it, and in the
    // pane's lifetime scope so it is cancelled with the pane.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place, e.g. screen (500,300) with the root pane at (100,100) becomes
      // (400,200).
      SwingUtilities.convertPointFromScreen(location, rootPane)

      // A failed drop that still lands inside the window is ignored, so only drops outside it
      // trigger the copy.
      if (rootPane.contains(location))
        return@launch

      val action = createProjectViewToClientFsDndRequest(data)
      // The backend request runs on the Default dispatcher so it does not block the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // Always a copy with no ordering, and the ids are passed through unchanged.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    // files stays null when there is no transferable, the file-list flavor is missing, or reading
    // the data fails.
    val files: List<File>? = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
      try {
        transferable.getTransferData(flavor) as? List<File>
      }
      catch (ex: UnsupportedFlavorException) {
        null
      }
      catch (ex: IOException) {
        null
      }
    }
    else null

    return when {
      // With no files, the label uses a message that takes no arguments.
      files == null || files.isEmpty() -> {
        PlatformFrontendSplitBundle.message(decodeString(101525660, 101542765, 101525117))
      }
      else -> {
        // Passes the first file's name and the number of other files, e.g. three files give the
        // first name and 2.
        PlatformFrontendSplitBundle.message(decodeString(101525651, -101545230, 101525117), files.first().name, files.size - 1)
      }
    }
  }

  companion object {
    /**
     * Seven masks, cycled with j % 7 over each segment's characters in init.
     */
    private val BLOB_MASKS = intArrayOf(71, 71, 53, 117, 85, 117, 55)

    /**
     * 256 entries, so indexing by a character's low byte (0..255) always stays in range.
     */
    private val KEY_SHIFTS = intArrayOf(
      158, 148, 117, 68, 110, 133, 206, 231, 104, 188,
      34, 203, 19, 176, 178, 116, 214, 246, 123, 43,
      4, 5, 192, 41, 233, 51, 219, 128, 102, 35,
      217, 37, 255, 15, 208, 127, 225, 184, 71, 186,
      173, 155, 242, 54, 249, 135, 207, 166, 252, 73,
      162, 229, 107, 7, 147, 222, 156, 30, 58, 28,
      237, 241, 16, 29, 18, 106, 142, 67, 232, 205,
      152, 25, 56, 143, 36, 95, 129, 101, 172, 139,
      42, 55, 1, 84, 45, 33, 245, 202, 177, 94,
      137, 44, 213, 78, 98, 75, 120, 60, 65, 69,
      82, 195, 250, 105, 211, 48, 17, 247, 212, 76,
      136, 122, 244, 157, 243, 86, 171, 52, 164, 62,
      125, 70, 234, 185, 141, 196, 97, 63, 131, 66,
      169, 81, 126, 134, 3, 20, 124, 22, 228, 189,
      59, 253, 96, 193, 10, 190, 230, 118, 89, 100,
      47, 83, 40, 2, 151, 201, 181, 91, 14, 154,
      236, 77, 218, 216, 161, 153, 179, 115, 165, 191,
      239, 39, 138, 175, 140, 226, 6, 144, 109, 49,
      130, 167, 170, 31, 114, 50, 204, 227, 200, 182,
      80, 92, 183, 146, 174, 21, 12, 163, 221, 8,
      74, 198, 38, 64, 194, 168, 224, 26, 210, 113,
      197, 238, 85, 87, 24, 32, 145, 209, 121, 79,
      46, 223, 57, 150, 240, 215, 53, 159, 13, 160,
      180, 88, 248, 0, 187, 220, 99, 119, 11, 251,
      254, 90, 61, 103, 108, 112, 111, 9, 132, 149,
      93, 235, 27, 72, 199, 23
    )

    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decodeString results, matching the ten slots of encodedStrings.
     */
    private val decodedStrings: Array<String?>

    // Splits the packed blobs into length-prefixed segments and applies the first decoding pass
    init {
      // Ten slots, so the blobs together must yield at most ten segments.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var blob = ""
      var blobKey = 11
      var segmentLength = 4
      var position = -1
      var lastBlob = false
      while (true) {
        // Skips the length character that precedes each segment after the first.
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the blob's key combined with a cycling mask.
          chars[j] = (chars[j].code xor (blobKey xor BLOB_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          // The character after a segment gives the length of the next one.
          segmentLength = blob[position].code
          continue
        }
        // After the second blob is exhausted the loop stops, otherwise it switches to the second
        // blob with its own key and first length.
        if (lastBlob) break
        blob = ""
        blobKey = 18
        segmentLength = ')'.code
        position = -1
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    // Second decoding pass, cached per slot
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // The slot must land in 0..9 or the array access fails.
      val slot = (index xor salt xor 0xee6) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift depends on the first stored character, so the same seed and salt give different
      // keys per slot.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The even key comes from the low byte of seed xor salt minus the shift, wrapped into
      // 0..255, e.g. 10 - 20 = -10 becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // The odd key does the same with the second byte.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
          // each output depends on the previous character of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls for this slot return the cached string without recomputing it.
      decodedStrings[slot] = result
      return result
    }
  }
}

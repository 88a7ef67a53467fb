/*
 * Lets the thin client's project view act as a drag source. A drag carries the ids of the selected
 * nodes, and a drop that lands outside the client window asks the backend to copy those items to
 * the client file system. startDragging builds the ProjectViewItems payload and getName supplies
 * the drag label for either payload kind. dragDropEnd checks whether the drop landed outside the
 * window on the EDT, then sends the request from a background dispatcher. The companion object
 * rebuilds bundle keys from stored encoded segments and caches each decoded key by index, so later
 * lookups skip the work.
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
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * This only checks that something is selected; startDragging can still refuse when no selected
   * object is a ThinClientProjectViewNode or when none of them has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point) = pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) {
      return null
    }
    val name = selectedNodes.first().name // Guaranteed to be non-empty as after the check above
    // Nodes without an id are skipped, but the label still comes from the first node, even when
    // that node had no id.
    val ids = selectedNodes.mapNotNull { it.id }
    if (ids.isEmpty()) {
      return null
    }
    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  override fun getName(bean: DnDDragStartBean): String? =
    when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Only drops that no target accepted go on to the copy path; accepted drops and missing events
    // end here.
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // Runs in the binding's lifetime scope, so the work is cancelled with the binding. Swing
    // geometry is read on the EDT.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // Drops inside the client window are not copied to the client file system
      val frameLocation = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The point is converted in place from screen coordinates to root-pane coordinates, which
      // the contains test below needs.
      SwingUtilities.convertPointFromScreen(frameLocation, rootPane)
      if (rootPane.contains(frameLocation)) return@launch

      val dndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Scheduling the backend action moves off the EDT so the UI thread is not held while the
      // request is sent.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
    }
  }

  /**
   * Builds a plain copy with no ordering, carrying the dragged ids unchanged.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction =
    DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)

  /**
   * Returns a generic label when the file list is absent, unreadable or empty. Otherwise the label
   * names the first file and counts the rest, so three files give the first name plus 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val files = data.filesTransferable?.takeIf {
      it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }?.let {
      try {
        // Flavor and I/O failures become null, which falls through to the generic label below.
        it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    val nonEmptyFiles = files?.takeIf { it.isNotEmpty() }
      ?: return PlatformFrontendSplitBundle.message(decodeString(812425832, 812443624, 812446641))
    return PlatformFrontendSplitBundle.message(decodeString(812425831, 812449177, 812446641),
                                               (nonEmptyFiles.first() as File).name, nonEmptyFiles.size - 1)
  }

  private companion object {
    /**
     * Per-position masks, cycled by character index modulo 7 in unpackStrings.
     */
    private val SEGMENT_XOR = intArrayOf(103, 33, 46, 24, 89, 112, 19)

    // Bundle keys are stored encoded and decoded on first use
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(10).also { strings ->
      val count = unpackStrings("", 4, 36, strings, 0)
      unpackStrings("", 41, 24, strings, count)
    }

    /**
     * Indexed the same way as encodedStrings and filled lazily by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    /**
     * A 256-entry table indexed by the low byte of an entry's first character; the value it gives
     * is subtracted from both decoding keys.
     */
    private val SUBSTITUTION = intArrayOf(
      250, 230, 184, 209, 142, 130, 52, 189, 162, 132, 35, 79, 198, 25, 41, 9,
      201, 138, 255, 116, 72, 91, 103, 122, 191, 215, 178, 111, 6, 14, 26, 222,
      99, 107, 76, 183, 19, 228, 154, 50, 113, 163, 161, 211, 157, 233, 165, 221,
      208, 149, 73, 67, 56, 156, 13, 229, 85, 252, 82, 37, 46, 11, 131, 125,
      170, 43, 86, 158, 224, 193, 49, 240, 152, 195, 164, 159, 242, 203, 117, 134,
      118, 141, 100, 53, 196, 246, 33, 171, 223, 241, 51, 235, 232, 244, 5, 71,
      48, 174, 238, 80, 115, 38, 30, 206, 7, 129, 66, 90, 110, 12, 173, 28,
      58, 0, 144, 17, 104, 140, 179, 176, 218, 181, 234, 143, 34, 180, 168, 45,
      119, 219, 27, 65, 87, 199, 254, 62, 249, 18, 160, 83, 8, 214, 231, 227,
      146, 123, 3, 220, 32, 239, 109, 185, 75, 226, 213, 29, 124, 127, 137, 253,
      95, 135, 78, 55, 106, 136, 169, 145, 139, 42, 166, 245, 128, 147, 120, 74,
      217, 108, 23, 153, 69, 84, 187, 15, 177, 155, 4, 175, 81, 102, 70, 251,
      151, 248, 200, 101, 186, 237, 21, 20, 126, 44, 188, 112, 93, 148, 207, 40,
      216, 204, 97, 190, 133, 96, 31, 22, 68, 54, 182, 64, 167, 105, 98, 63,
      114, 205, 92, 172, 150, 60, 202, 194, 39, 77, 247, 94, 210, 243, 2, 212,
      57, 61, 236, 24, 197, 89, 1, 47, 59, 192, 36, 16, 225, 10, 121, 88
    )

    // Splits a blob of length-prefixed segments into strings, starting at the given slot
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The first segment's length is passed in. Each later length is read from the single
        // character just before that segment.
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key combined with the mask for its position modulo 7.
          chars[j] = (chars[j].code xor (key xor SEGMENT_XOR[j % 7])).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot, which lets the second call continue after the first call's
        // strings. The blob has to end exactly on a segment boundary.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    private fun decodeString(first: Int, second: Int, seed: Int): String {
      // The index is kept to 16 bits and has to land inside the ten-slot arrays.
      val index = (first xor seed xor 0x51de) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = second xor seed
      // Both keys come from bytes of second XOR seed minus the shift, wrapped into 0..255. For
      // example, a low byte of 10 with a shift of 30 gives 10 - 30 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and then XORed with
          // the decoded character. Each character of a given parity therefore depends on the
          // earlier decoded characters of that parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning plus the cache means repeated calls return the same instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

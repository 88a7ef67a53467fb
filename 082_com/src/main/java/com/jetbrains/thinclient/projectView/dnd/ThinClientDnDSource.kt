/*
 * Provides the drag-and-drop source for the thin client project view pane. A drag starts from the
 * pane's selected project-view nodes and carries the first node's name plus every non-null node id
 * as a ProjectViewItems payload. getName labels either that payload or an incoming LocalFiles
 * payload. When a project-view drag ends without a successful drop at a screen point outside the
 * tree's root pane, dragDropEnd builds a copy request from backend files to the client file system
 * and schedules it on the backend. Bundle message keys for local-file labels come from an encoded
 * string table in the companion object, which is decoded lazily and cached per slot.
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
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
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

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Any selected object of any type lets the drag begin; startDragging then keeps only
   * project-view nodes and may still refuse.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean =
    pane.selectedUserObjects.any { true }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Non-node selections are dropped, and returning null when nothing remains cancels the drag.
    val items = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (items.isEmpty()) return null
    // Only the first node names the drag, so selecting A, B and C shows A.
    val name = items.first().name
    // Nodes without an id are skipped, and the check below refuses the drag when every id is null,
    // so a payload never carries an empty id list.
    val ids = items.mapNotNull { it.id }
    if (!ids.any { true }) return null
    return DnDDragStartBean(ProjectViewItems(name, ids))
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ProjectViewItems -> attachedObject.name
      is LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Null events and successful drops are ignored, so only a drop that no target accepted is
    // treated as a possible drop outside the window.
    if (dragEvent == null || dropEvent == null) return
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ProjectViewItems) return
    // Runs on the EDT for the Swing geometry calls, inside the binding lifetime scope, so the job
    // is cancelled together with the pane binding.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree)
                     ?: return@launch
      // The point is converted in place from screen to root-pane coordinates; a point still inside
      // the root pane means the drop landed in the window, and nothing is sent.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) return@launch
      val actionRequest = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Backend scheduling is moved off the EDT.
      withContext(Dispatchers.Default) {
        actionRequest.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  /**
   * Requests a Copy with no ordering for all the carried ids.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Without a non-empty file list this returns a generic message; otherwise it returns the first
   * file's name and the number of other files, so three files give the first name and 2.
   */
  private fun getCopiedFileName(data: LocalFiles): String {
    val salt = 78798352327046L.toInt()
    val filesTransferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    // An unsupported flavor or a failed read becomes null and falls through to the generic
    // message.
    val transferredList = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
      try {
        filesTransferable.getTransferData(flavor) as? List<*>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    else {
      null
    }
    val fileList = transferredList?.takeIf { it.isNotEmpty() }
                   ?: return PlatformFrontendSplitBundle.message(decodeString(-1412672460 + 13393, -1412672460 + 19727, salt))
    val messageKey = decodeString(-1412672460 + 13398, -1412672460 + 35140, salt)
    // Lists of javaFileListFlavor hold java.io.File objects, so the first element is read as a
    // File.
    val firstElementName = (fileList.first() as File).name
    return PlatformFrontendSplitBundle.message(messageKey, firstElementName, fileList.size - 1)
  }

  private companion object {
    // Per-position xor keys applied while reading the encoded string table.
    private val SEGMENT_KEYS = intArrayOf(115, 68, 92, 97, 89, 53, 63)

    // Shift values selected by the first character of an encoded entry.
    private val KEY_SHIFTS = intArrayOf(
      182, 103, 157, 124, 28, 14, 77, 186, 7, 177,
      238, 224, 9, 194, 205, 253, 97, 88, 58, 222,
      117, 19, 119, 60, 154, 159, 76, 91, 207, 237,
      230, 145, 219, 210, 99, 232, 47, 200, 155, 166,
      1, 102, 193, 160, 189, 13, 138, 140, 34, 41,
      162, 51, 216, 92, 30, 25, 171, 167, 96, 59,
      198, 234, 105, 161, 68, 236, 227, 212, 43, 164,
      83, 220, 165, 169, 241, 174, 56, 233, 213, 250,
      136, 135, 130, 246, 32, 84, 69, 132, 226, 148,
      115, 211, 90, 149, 179, 190, 188, 127, 3, 78,
      67, 82, 104, 8, 123, 239, 120, 229, 17, 231,
      72, 133, 64, 240, 110, 143, 12, 15, 128, 175,
      150, 251, 214, 122, 26, 147, 217, 73, 36, 40,
      2, 18, 42, 201, 126, 106, 223, 137, 158, 49,
      114, 44, 176, 242, 249, 248, 53, 187, 142, 0,
      203, 50, 52, 81, 38, 204, 61, 22, 209, 45,
      254, 101, 21, 116, 215, 86, 181, 48, 191, 29,
      173, 228, 5, 144, 202, 11, 192, 93, 70, 54,
      65, 75, 163, 153, 85, 183, 62, 195, 184, 111,
      170, 16, 55, 208, 23, 31, 199, 79, 178, 172,
      218, 247, 134, 95, 109, 185, 235, 168, 87, 98,
      244, 33, 89, 4, 37, 206, 151, 141, 100, 107,
      20, 245, 121, 66, 225, 71, 129, 180, 80, 6,
      197, 196, 139, 125, 108, 131, 112, 74, 118, 243,
      156, 46, 221, 27, 10, 252, 152, 35, 94, 255,
      63, 146, 24, 113, 57, 39
    )

    /**
     * Filled once when the companion initialises; its ten slots line up with decodedStrings.
     */
    private val encodedStrings: Array<String?> = readEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(10)

    private fun readEncodedStrings(): Array<String?> {
      val table = arrayOfNulls<String>(10)
      // The second read continues at the slot after the first read's last entry, so both segment
      // groups fill one shared table.
      val next = readSegments("", 4, 1, table, 0)
      readSegments("", ')'.code, 20, table, next)
      return table
    }

    // Each segment is preceded by its length, except the first one whose length is given.
    private fun readSegments(data: String, firstLength: Int, xorBase: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with xorBase mixed with a seven-entry key that cycles by
          // character position.
          chars[j] = (chars[j].code xor (xorBase xor SEGMENT_KEYS[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Reading stops once the data is consumed; otherwise the next character gives the length
        // of the following segment.
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    // Decodes an entry of the encoded string table and caches the result.
    private fun decodeString(slot: Int, seed: Int, salt: Int): String {
      // The slot, salt and a constant are masked to 16 bits to pick the table index, so equal slot
      // and salt always hit the same cache entry.
      val index = (slot xor salt xor 0x2904) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks the shift.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Two byte keys come from the low and second bytes of seed XOR salt, each reduced by the
      // shift and wrapped into 0..255; a low byte of 10 with shift 28 gives -18 + 256 = 238.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions keep separate running keys, and each key is rotated right by three
      // bits within a byte and mixed with the decoded character, so every output depends on
      // earlier outputs of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls return it without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

/*
 * Lets the thin client's project view act as a drag source. A drag starts only when the selection
 * holds nodes with ids, and it carries the first node's name and every id. While dragging, getName
 * labels the drag either by that name or by a message built from a local file list. When a drag of
 * project-view items fails and is released outside the window's root pane, a copy request for
 * those backend items to the client file system is scheduled off the EDT. The message keys come
 * from a companion table that is filled at class load and unmasked lazily, with each result cached
 * per slot.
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

internal class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * This only checks that something is selected, so startDragging may still return null when no
   * selected node has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val items = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (items.isEmpty()) return null
    // Only the first node's name labels the drag, but ids from all nodes travel with it; for
    // example, three selected nodes give the first node's name and up to three ids.
    val name = items.first().name
    // Nodes without an id are dropped, and if none remain no drag starts.
    val ids = items.mapNotNull { it.id }
    return if (ids.any()) {
      DnDDragStartBean(
        ThinClientDndAttachedObject.ProjectViewItems(name, ids)
      )
    }
    else {
      null
    }
  }

  override fun getName(bean: DnDDragStartBean): String? = when (val attachedObject = bean.attachedObject) {
    is ThinClientDndAttachedObject.ProjectViewItems -> {
      attachedObject.name
    }
    is ThinClientDndAttachedObject.LocalFiles -> {
      getCopiedFileName(attachedObject)
    }
    else -> {
      // Any other attached object type gets no name.
      null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    // A missing drop event, or a drop some target accepted, needs no follow-up; only failed drops
    // continue.
    if (dropEvent == null || dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // This is launched on the EDT in the pane binding's lifetime scope because the Swing geometry
    // calls below need the EDT.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen changes point in place, turning screen coordinates into root-pane
      // coordinates so contains can test them; a release inside the window is ignored.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      if (rootPane.contains(point)) return@launch
      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // Scheduling the backend action moves off the EDT to the default dispatcher.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // This always builds a copy request covering every dragged id, with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * When no non-empty file list can be read, this returns a fixed message; otherwise the message
   * gets the first file's name and the count of the other files, so three files give the first
   * name and 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val filesData = data.filesTransferable
    val filesList = try {
      (filesData?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }?.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>)
        ?.takeIf { it.isNotEmpty() }
    }
    catch (_: UnsupportedFlavorException) {
      // An unsupported flavor or a read failure falls back to the fixed message, the same as an
      // empty list.
      null
    }
    catch (_: IOException) {
      null
    }
    return when {
      // The same three arguments always map to the same slot, so repeated calls return the cached
      // string.
      filesList == null -> PlatformFrontendSplitBundle.message(decryptString(-481322255, -481310168, 481296872))
      else -> PlatformFrontendSplitBundle.message(decryptString(-481322242, 481305065, 481296872), (filesList.first() as File).name, filesList.size - 1)
    }
  }

  private companion object {
    /**
     * decodeBlob cycles through these by character position within a segment, using j mod 7.
     */
    private val SEGMENT_KEYS = intArrayOf(27, 28, 84, 15, 45, 42, 54)

    /**
     * decryptString indexes this by the low byte of a string's first character to get the shift
     * subtracted from both running keys.
     */
    private val CHAR_KEYS = intArrayOf(
      97, 244, 34, 78, 64, 161, 234, 53, 196, 159,
      20, 200, 238, 144, 60, 231, 252, 229, 9, 11,
      153, 143, 131, 93, 48, 107, 157, 83, 215, 217,
      128, 239, 123, 18, 146, 13, 58, 22, 154, 127,
      17, 216, 201, 109, 246, 15, 174, 26, 115, 213,
      119, 92, 14, 203, 227, 136, 134, 211, 46, 126,
      218, 72, 251, 147, 40, 224, 51, 68, 10, 209,
      180, 79, 36, 241, 245, 141, 192, 45, 208, 249,
      167, 30, 158, 21, 122, 173, 225, 59, 155, 121,
      65, 39, 235, 87, 28, 212, 138, 94, 5, 148,
      170, 66, 237, 248, 168, 204, 226, 38, 230, 220,
      75, 183, 171, 96, 120, 89, 25, 2, 160, 27,
      112, 57, 193, 162, 207, 103, 253, 255, 182, 54,
      129, 73, 190, 240, 70, 145, 197, 69, 236, 133,
      250, 199, 80, 233, 223, 232, 33, 243, 104, 228,
      149, 7, 117, 82, 178, 113, 191, 219, 81, 86,
      125, 247, 179, 23, 169, 195, 50, 221, 140, 210,
      111, 76, 0, 188, 187, 16, 254, 110, 106, 202,
      32, 142, 74, 19, 8, 84, 118, 152, 24, 4,
      100, 165, 42, 3, 137, 77, 12, 135, 130, 37,
      6, 150, 63, 62, 189, 102, 1, 41, 175, 91,
      206, 98, 44, 67, 194, 186, 47, 114, 156, 116,
      108, 214, 105, 139, 124, 90, 176, 71, 242, 85,
      56, 163, 35, 55, 43, 151, 181, 172, 164, 95,
      185, 101, 205, 99, 222, 49, 29, 177, 31, 184,
      88, 61, 132, 52, 198, 166
    )

    // Encrypted string table; entries are decoded on first use by decryptString
    private val encryptedStrings: Array<String?> = arrayOfNulls(10)
    /**
     * This is a parallel cache: a slot is filled on its first decryptString call and returned
     * directly afterwards.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(10)

    init {
      val next = decodeBlob("", 4, 39, 0)
      // The second call starts at the slot index returned by the first, so the two fill
      // consecutive slots.
      decodeBlob("", 41, 106, next)
    }

    // Splits a length-prefixed blob into segments and unmasks each one into the string table
    private fun decodeBlob(blob: String, firstLength: Int, seed: Int, startIndex: Int): Int {
      var index = startIndex
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is masked with the seed xored with its SEGMENT_KEYS entry.
          chars[j] = (chars[j].code xor (seed xor SEGMENT_KEYS[j % 7])).toChar()
        }
        encryptedStrings[index++] = String(chars).intern()
        position += length
        // After each segment, one character gives the next segment's length; decoding stops at the
        // blob's end and returns the next free slot.
        if (position >= blob.length) return index
        length = blob[position].code
        position++
      }
    }

    private fun decryptString(indexKey: Int, seedKey: Int, sharedKey: Int): String {
      // The slot is the low 16 bits of the xor, and it must fall inside the 10-entry tables or the
      // access throws.
      val slot = (indexKey xor sharedKey xor 0xffff9b1e.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seedKey xor sharedKey
      // The even-position key starts from the low byte of mixed and the odd one from the next
      // byte, each minus shift and wrapped into 0..255; for example, 10 minus a shift of 20 gives
      // 246.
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
          // Each key is rotated right by 3 within 8 bits and xored with the character just
          // decoded, so every output depends on the earlier characters at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}

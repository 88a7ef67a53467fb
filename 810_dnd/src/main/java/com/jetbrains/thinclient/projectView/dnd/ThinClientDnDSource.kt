/*
 * Lets users drag selected project view nodes and gives each drag a label: node ids are packed
 * into a drag bean, and the label comes either from the first node or from a list of local files.
 * When a drag of project items ends without a successful drop and the cursor lies outside the
 * window's root pane, the backend is asked to copy those items to the client file system. The
 * label message keys are stored encoded in the companion object, decoded on first request and
 * cached by index.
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

/**
 * Handles dragging items from project view
 */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Dragging may start whenever anything is selected, even objects that are not nodes, so
   * startDragging can still refuse.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Only ThinClientProjectViewNode items count: the label uses the first node's name while the
   * payload carries every non-null id, and null (no drag) is returned when no node is selected or
   * none has an id.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedItems = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedItems.isEmpty())
      return null

    val name = selectedItems.first().name
    val ids = selectedItems.mapNotNull { it.id }
    if (!ids.any()) return null

    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  /**
   * The label depends on the payload kind, and any other payload gives null.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  /**
   * Only failed drops of project items are handled, since a successful drop was served by its
   * target. The Swing geometry check runs on the EDT and the backend call on Dispatchers.Default,
   * both inside the pane binding's lifetime scope.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropLocation = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Screen coordinates are turned into root pane coordinates so that contains() can tell
      // whether the drop point lies inside the window.
      SwingUtilities.convertPointFromScreen(dropLocation, rootPane)
      if (rootPane.contains(dropLocation)) return@launch
      // Dropped outside application
      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Always builds a copy of all dragged ids with no ordering.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * With a non-empty file list, the label names the first file and the count of the others, so
   * three files give the first name and 2. A missing transferable, an unsupported flavor or a read
   * error all fall back to the generic message.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val stringSalt = 92252837876158L
    val filesTransferable = data.filesTransferable
    val files = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    else null
    // An empty list is handled like a missing one.
    val ret = files?.takeIf { it.any() }
    if (ret == null) {
      return PlatformFrontendSplitBundle.message(decodeString(1235334750 + 1012, -1235334750 - 12514, stringSalt.toInt()))
    }
    return PlatformFrontendSplitBundle.message(decodeString(1235334750 + 1023, -1235334750 - 15559, stringSalt.toInt()),
                                               (ret.first() as File).name, ret.size - 1)
  }

  // Strings are stored encrypted and decoded on first use
  private companion object {
    /**
     * XORed with the segment key, cycling by character index modulo 7.
     */
    private val SEGMENT_MASK = intArrayOf(34, 7, 13, 58, 92, 104, 110)

    /**
     * Indexed by the low byte of an encoded string's first character to get a shift that is
     * subtracted from both decoding keys.
     */
    private val KEY_PERMUTATION = intArrayOf(
      22, 165, 238, 94, 188, 77, 154, 134, 52, 118, 145, 228, 126, 46, 247, 96,
      42, 62, 193, 176, 115, 243, 17, 48, 245, 39, 210, 178, 203, 212, 219, 172,
      167, 182, 13, 114, 136, 164, 129, 5, 107, 56, 139, 12, 63, 246, 143, 211,
      68, 116, 150, 226, 109, 255, 35, 248, 197, 254, 4, 104, 15, 26, 20, 202,
      73, 50, 121, 234, 138, 232, 142, 148, 106, 69, 251, 130, 119, 190, 72, 183,
      175, 92, 204, 216, 241, 162, 157, 23, 194, 253, 181, 57, 59, 224, 166, 125,
      199, 8, 110, 217, 84, 99, 90, 102, 230, 58, 155, 214, 187, 239, 137, 64,
      53, 108, 132, 86, 209, 32, 133, 85, 51, 141, 229, 30, 1, 97, 70, 144,
      44, 205, 153, 147, 235, 40, 192, 171, 33, 95, 179, 31, 103, 151, 227, 87,
      196, 233, 67, 231, 163, 135, 6, 81, 123, 200, 3, 242, 222, 131, 78, 174,
      220, 223, 65, 111, 158, 159, 127, 21, 124, 161, 206, 168, 146, 7, 37, 249,
      250, 55, 38, 244, 25, 169, 215, 71, 27, 36, 89, 100, 180, 189, 10, 213,
      152, 60, 184, 75, 98, 93, 112, 101, 76, 198, 128, 0, 173, 156, 2, 160,
      207, 82, 47, 149, 18, 170, 24, 49, 28, 79, 11, 80, 208, 225, 105, 195,
      66, 41, 19, 14, 122, 74, 16, 177, 240, 201, 218, 54, 120, 237, 185, 186,
      221, 113, 117, 91, 252, 29, 9, 45, 191, 88, 236, 140, 61, 34, 43, 83
    )

    private val encryptedStrings: Array<String?>
    /**
     * Cache filled lazily by decodeString, with the same indices as encryptedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    /**
     * The second segment is appended at the index the first one returns.
     */
    init {
      val strings = arrayOfNulls<String>(10)
      val count = readSegment("", '\u0004'.code, 37, strings, 0)
      readSegment("", ')'.code, 116, strings, count)
      encryptedStrings = strings
    }

    // Each entry is prefixed by its length; the first length is given separately
    private fun readSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // pos starts at -1 so that the first increment lands on index 0, since the first entry has
      // no length prefix in the data.
      var count = start
      var pos = -1
      var length = firstLength
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASK[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // After each entry, the next character's code gives the length of the following entry, and
        // the return value is the next free index.
        length = data[pos].code
      }
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The index is the id XORed with the salt and a constant, kept to 16 bits.
      val index = (id xor salt xor 0x2beb) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = KEY_PERMUTATION[chars[0].code and 0xff]
        // The even key comes from the low byte of seed XOR salt and the odd key from the next
        // byte, each reduced by the shift and wrapped into 0..255, so a key of 5 with a shift of
        // 10 gives 251.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the 8-bit key right by 3 (1 becomes 32) and mixes in the decoded
            // character, so each character depends on the previous one of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

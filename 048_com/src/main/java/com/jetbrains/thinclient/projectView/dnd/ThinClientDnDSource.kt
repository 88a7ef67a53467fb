/*
 * Serves as the drag source for the thin-client project view. A drag starts from the selected
 * nodes, whose ids travel in a ProjectViewItems bean named after the first node. A drag carrying
 * LocalFiles is named from its file list instead. When a project-view drag ends without any target
 * accepting it and the drop point lies outside the client window, the backend is asked to copy
 * those items to the client file system. The file-list labels come from bundle keys decoded once
 * from the companion object's tables and then cached by index.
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Only checks that something is selected, so startDragging can still return null when no
   * selected node has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.getSelectedUserObjects().any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Nodes with a null id are dropped, but the name still comes from the first node even if it is
    // one of them.
    val nodes = pane.getSelectedUserObjects().filterIsInstance<ThinClientProjectViewNode>()
    if (nodes.isEmpty()) return null
    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }
    return if (ids.any()) DnDDragStartBean(ProjectViewItems(name, ids)) else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val data = bean.attachedObject
    // Other attached-object types get no name.
    return when (data) {
      is ProjectViewItems -> data.name
      is LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // A successful drop means some target accepted the items, so nothing else is done.
    if (dropEvent.dropSuccess) {
      return
    }

    val data = dragEvent.getAttachedObject()
    // LocalFiles drags are not sent back to the backend.
    if (data !is ProjectViewItems) {
      return
    }

    // Runs on the EDT because the Swing coordinate conversion and bounds check below touch the
    // component tree.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val thinClientFrame = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place from screen coordinates to root-pane coordinates. For example,
      // with the root pane at screen (100,100) and 800 wide, a drop at screen (950,200) becomes
      // (850,100), which is outside, so a copy is requested.
      SwingUtilities.convertPointFromScreen(location, thinClientFrame)
      val isInsideWindow = thinClientFrame.contains(location)
      if (isInsideWindow) {
        return@launch
      }
      val action = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // The backend request is scheduled off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Always a copy with no ordering, so this never returns null despite its nullable type.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: LocalFiles): String {
    // The same integer key feeds both decodeString calls below.
    val stringKey = 8760684300257L.toInt()
    val fileTransferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor

    // A null transferable, one without the file-list flavor, a failing getTransferData or a result
    // that is not a List all leave files null.
    val files = if (fileTransferable != null && fileTransferable.isDataFlavorSupported(flavor)) {
      try {
        fileTransferable.getTransferData(flavor) as? List<*>
      }
      catch (ignored: UnsupportedFlavorException) {
        null
      }
      catch (ignored: IOException) {
        null
      }
    }
    else null

    // With no files, a message without arguments is used.
    if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decodeString(-1049000087, 1048982766, stringKey))

    val first = files.first() as File

    // Passes the first file's name and the count of the others, so three files give that name and
    // 2.
    return PlatformFrontendSplitBundle.message(decodeString(-1049000090, -1048997210, stringKey), first.name, files.size - 1)
  }

  companion object {
    /**
     * Seven masks, cycled by character position in unpackSegments.
     */
    private val SEGMENT_KEYS = intArrayOf(117, 6, 81, 77, 38, 78, 82)

    /**
     * 256 entries, indexed by the low byte of an encoded string's first character.
     */
    private val SUBSTITUTION = intArrayOf(
      128, 137, 81, 24, 226, 11, 152, 148, 80, 59,
      28, 104, 99, 222, 173, 169, 95, 208, 201, 38,
      55, 213, 35, 79, 46, 17, 227, 238, 49, 29,
      47, 27, 131, 101, 32, 2, 221, 83, 193, 232,
      136, 252, 212, 205, 164, 181, 13, 179, 168, 120,
      182, 93, 157, 130, 170, 40, 242, 62, 0, 206,
      199, 235, 4, 69, 254, 124, 18, 7, 127, 234,
      63, 220, 60, 87, 219, 26, 78, 52, 248, 58,
      54, 77, 14, 134, 129, 66, 231, 21, 30, 126,
      150, 177, 9, 185, 189, 65, 113, 110, 204, 183,
      100, 61, 57, 161, 48, 190, 42, 198, 165, 171,
      184, 107, 75, 86, 23, 111, 214, 123, 237, 76,
      88, 117, 82, 135, 187, 112, 98, 140, 178, 196,
      37, 197, 3, 162, 56, 44, 71, 33, 31, 70,
      72, 51, 94, 163, 34, 229, 253, 188, 20, 119,
      149, 73, 103, 139, 10, 50, 191, 211, 109, 16,
      180, 151, 215, 155, 53, 209, 5, 74, 89, 132,
      207, 39, 105, 122, 96, 125, 166, 186, 67, 141,
      202, 240, 147, 159, 246, 19, 121, 216, 85, 172,
      145, 154, 153, 142, 203, 223, 245, 175, 200, 64,
      41, 68, 194, 8, 106, 236, 244, 22, 176, 15,
      6, 192, 36, 25, 114, 217, 225, 108, 92, 158,
      116, 239, 243, 97, 241, 228, 102, 91, 1, 230,
      12, 218, 247, 224, 144, 143, 138, 167, 90, 251,
      210, 195, 156, 255, 84, 250, 45, 146, 133, 115,
      249, 43, 118, 160, 174, 233
    )

    /**
     * Both arrays use the same indices, with decodedStrings caching the decoded form of each
     * encodedStrings entry.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      val count = unpackSegments("", 4, 88, strings, 0)
      // The second call continues at the index where the first call stopped.
      unpackSegments("", 32, 72, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Splits length-prefixed segments out of the data, unmasks each one and stores it from the given position on.
    private fun unpackSegments(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          // The mask for position j is key xor SEGMENT_KEYS[j % 7], so with key 88, position 8
          // uses 88 xor 6 = 94.
          chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        // After each segment, the next character's code gives the next segment's length, and the
        // loop returns the next free index once the data is used up.
        length = data[offset].code
        offset++
      }
    }

    // Decodes the string picked by the selector and key, caching the result.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The index must fall within the nine table slots.
      val index = (selector xor key xor 0x408f) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mix = seed xor key
      // Each key byte has the table shift subtracted and is wrapped into 0..255, so a low byte of
      // 10 with shift 30 gives 236.
      var evenKey = (mix and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mix and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the just-decoded character,
          // so each character depends on the previous one of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stores the result so that later calls for this index return it without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

/*
 * Provides the drag source for the thin client's project view. A drag starts from the selected
 * nodes and carries their ids and the first node's name. If a Swing target rejects the drop and
 * the cursor is outside the window, the ids go to the backend as a copy request into the client
 * file system. For local files, the drag label comes from the transferable's file list. The
 * companion object holds message keys in encoded chunks that are rebuilt once and cached per slot.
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
 * Drags rely on the pane's live selection, and dragDropEnd runs its follow-up work in the
 * coroutine scope of the pane binding's lifetime.
 */
internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  /**
   * Any selected object allows a drag, even one that is not a project view node. In that case
   * startDragging later returns null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedUserObjects = pane.getSelectedUserObjects()
    return selectedUserObjects.count() > 0
  }

  /**
   * Returns null when no selected node is a ThinClientProjectViewNode or when none of them has an
   * id. Nodes without an id are skipped: three nodes where one id is null give a bean with two
   * ids.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserObjects = pane.getSelectedUserObjects()

    val nodes = selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()

    if (nodes.isEmpty()) return null

    // A multi-selection is labelled with the first node's name only.
    val name = nodes.first().name

    val ids: List<Int> = nodes.mapNotNull { it.id }

    return if (ids.isNotEmpty()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    } else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> return attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> return getCopiedFileName(attachedObject)
      else -> return null
    }
  }

  /**
   * Acts only on failed drops of project view items. A successful drop was already handled by its
   * target, so nothing more is done here.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // A drop event without a location gives nothing to test, so the export is skipped.
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place from screen to root pane coordinates, so the contains check
      // below tests against the window's own bounds.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      // A failed drop inside the window is dropped silently. Only a release outside the window
      // becomes an export to the client file system.
      if (rootPane.contains(point)) return@launch
      val action = createProjectViewToClientFsDndRequest(attachedObject)
                   ?: return@launch
      // The backend request is moved off the EDT onto the default dispatcher.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // The backend is asked to copy the dragged items by id, with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Any missing transferable, unsupported flavor, I/O error or non-list payload yields the generic
   * label. Otherwise the label gets the first file's name and the count of the other files, so
   * three files pass the first name and 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val transferable = data.filesTransferable
    val files = try {
      if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        @Suppress("UNCHECKED_CAST")
        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
      }
      else null
    }
    catch (ignored: UnsupportedFlavorException) {
      null
    }
    catch (ignored: IOException) {
      null
    }
    if (files == null || files.isEmpty()) {
      return PlatformFrontendSplitBundle.message(
        decodeString(-1698701020, -1698711968, 1698716070))
    }
    else {
      return PlatformFrontendSplitBundle.message(
        decodeString(-1698701013, -1698712596, 1698716070), files.first().name, files.size - 1)
    }
  }

  companion object {
    /**
     * Cycled by index % 7 in xorChunk, so the mask repeats every seven characters.
     */
    private val CHUNK_MASK = intArrayOf(39, 97, 92, 31, 9, 104, 97)

    /**
     * Indexed by the low byte of an encoded string's first character, which is why it needs all
     * 256 entries.
     */
    private val KEY_BOX = intArrayOf(
      137, 237, 140, 106, 20, 228, 3, 30, 154, 60,
      229, 234, 69, 37, 62, 139, 122, 19, 163, 248,
      156, 81, 164, 182, 63, 225, 72, 17, 34, 73,
      64, 166, 79, 51, 86, 175, 18, 215, 27, 53,
      112, 2, 152, 255, 24, 148, 127, 205, 56, 76,
      130, 239, 187, 188, 144, 9, 118, 66, 25, 245,
      196, 143, 200, 74, 191, 244, 54, 232, 107, 145,
      199, 217, 197, 216, 206, 138, 103, 223, 172, 132,
      114, 41, 108, 46, 26, 136, 11, 183, 97, 177,
      125, 210, 50, 149, 142, 235, 121, 241, 161, 102,
      124, 61, 251, 126, 93, 186, 242, 150, 180, 158,
      252, 231, 36, 42, 78, 12, 218, 23, 243, 190,
      111, 22, 1, 84, 105, 31, 55, 151, 131, 169,
      230, 123, 43, 226, 94, 57, 240, 82, 16, 8,
      14, 98, 40, 162, 101, 75, 181, 10, 100, 38,
      159, 67, 220, 120, 146, 192, 157, 202, 185, 70,
      176, 189, 168, 119, 109, 133, 104, 247, 209, 147,
      88, 91, 99, 117, 221, 153, 58, 49, 179, 87,
      113, 214, 211, 250, 65, 203, 129, 85, 80, 236,
      249, 219, 44, 68, 160, 0, 194, 141, 48, 33,
      52, 95, 253, 208, 135, 28, 92, 238, 83, 213,
      15, 39, 167, 233, 174, 173, 204, 4, 21, 165,
      90, 178, 170, 29, 13, 35, 201, 6, 47, 59,
      32, 71, 195, 45, 193, 134, 128, 116, 7, 115,
      227, 89, 246, 155, 171, 5, 207, 77, 198, 184,
      254, 212, 96, 222, 224, 110)

    // String constants are kept in encoded form and decoded lazily on first use
    private val encodedStrings = arrayOfNulls<String>(10)
    /**
     * Cache of decoded results with the same ten slots as encodedStrings. decodeString fills a
     * slot on its first request.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    init {
      // The second unpack continues at the slot index returned by the first, so both groups share
      // one array without overlap.
      val count = unpackStrings("", 4, 121, 0)
      unpackStrings("", 41, 52, count)
    }

    /**
     * Splits the blob into chunks. The first chunk's length is given, and each later chunk is
     * preceded by one character holding its length. Returns the next free slot.
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        // Steps over the length character. On the first pass it moves position from -1 to 0.
        position++
        encodedStrings[index++] = xorChunk(blob.substring(position, position + length).toCharArray(), key)
        position += length
        if (position >= blob.length) return index
        // each following chunk is prefixed with its length
        length = blob[position].code
      }
    }

    /**
     * The do-while touches index 0 before its test, so a chunk must hold at least one character.
     */
    private fun xorChunk(chars: CharArray, key: Int): String {
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decodeString(first: Int, second: Int, third: Int): String {
      // Keeps the low 16 bits, which must land in 0..9 or the array access fails.
      val slot = (first xor third xor 0xffffb885.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val boxed = KEY_BOX[chars[0].code and 0xff]
      val mixed = second xor third
      // Wraps into 0..255: a low byte of 16 with boxed 200 gives -184, then 72.
      var evenKey = (mixed and 0xff) - boxed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - boxed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character. For example, key
          // 1 becomes 32 before the xor. Each even character therefore depends on the earlier even
          // ones.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // Odd positions follow the same chaining with their own key, taken from the second byte
          // of mixed.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored so later calls with the same slot return this instance.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }

}

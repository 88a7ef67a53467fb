/*
 * Lets the thin-client project view act as a drag source. A drag can start when the pane has a
 * selection, and it carries the selected nodes' ids plus the first node's name. When such a drag
 * ends in a failed drop outside the IDE window, the ids go to the backend as a copy request into
 * the client file system. Labels for dragged local files come from bundle messages whose keys are
 * read through the companion's string tables. Those tables are filled once when the class loads,
 * and each entry is decoded on first use and then cached.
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  companion object {
    // Per-string key offsets, selected by the first character of an encoded string
    private val KEY_TABLE = intArrayOf(
      13, 87, 122, 96, 220, 72, 91, 60, 201, 213,
      240, 49, 255, 0, 82, 128, 156, 165, 47, 248,
      206, 170, 191, 94, 105, 115, 9, 154, 221, 114,
      129, 189, 117, 197, 56, 247, 184, 25, 17, 231,
      238, 84, 68, 141, 232, 2, 155, 121, 249, 225,
      166, 28, 241, 239, 55, 101, 79, 64, 86, 103,
      252, 192, 126, 218, 245, 16, 229, 52, 108, 161,
      146, 250, 19, 171, 6, 112, 50, 178, 98, 78,
      236, 51, 133, 124, 83, 195, 3, 109, 205, 181,
      136, 18, 76, 120, 227, 251, 163, 75, 1, 167,
      48, 5, 71, 244, 174, 137, 110, 243, 214, 36,
      119, 219, 7, 127, 106, 188, 150, 81, 42, 53,
      58, 215, 24, 100, 162, 176, 27, 21, 4, 134,
      193, 222, 138, 143, 116, 99, 254, 57, 253, 230,
      204, 226, 182, 235, 179, 183, 139, 34, 30, 168,
      104, 131, 123, 125, 172, 147, 242, 113, 160, 45,
      142, 157, 69, 35, 66, 95, 194, 233, 46, 224,
      211, 11, 32, 144, 107, 228, 190, 88, 8, 223,
      145, 80, 54, 177, 153, 187, 70, 151, 198, 93,
      40, 200, 159, 102, 65, 199, 62, 164, 10, 39,
      196, 85, 234, 38, 212, 207, 92, 152, 77, 90,
      175, 216, 203, 61, 210, 149, 33, 180, 22, 63,
      73, 29, 111, 67, 37, 59, 130, 31, 89, 41,
      246, 140, 26, 14, 185, 15, 97, 118, 12, 186,
      169, 20, 23, 237, 44, 173, 135, 209, 202, 74,
      43, 132, 208, 158, 148, 217
    )

    // Mask applied position-wise while unpacking the encoded string table
    private val CHUNK_MASK = intArrayOf(75, 101, 30, 14, 101, 125, 99)

    /**
     * Filled in order by init through the shared count, so its size caps how many strings all
     * unpack calls together may produce; decryptedStrings caches decoded results at the same
     * index.
     */
    private val encryptedStrings = arrayOfNulls<String>(10)
    private val decryptedStrings = arrayOfNulls<String>(10)

    init {
      var count = 0

      // Each blob is a sequence of chunks; every chunk after the first is prefixed with its length
      fun unpack(blob: String, firstLength: Int, key: Int) {
        // After each chunk, the character at the next position holds the following chunk's length,
        // and the loop's increment then skips that prefix character; starting at -1 makes the
        // first chunk begin at index 0.
        var length = firstLength
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // The mask cycles every seven characters and restarts at index 0 for each chunk, since
            // chars is local to the chunk.
            chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          }
          encryptedStrings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
        }
      }

      unpack("", 4, 124)
      unpack("", 41, 14)
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the ten-entry tables or the
      // lookup throws.
      val index = (selector xor salt xor 0xffffae76.toInt()) and 0xffff
      // Later calls for the same index return the cached string without decoding again.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first character picks an offset from KEY_TABLE, which is subtracted
      // from both starting keys modulo 256.
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The low byte of seed xor salt starts the key for even positions and the second byte starts
      // the key for odd positions; adding 256 keeps each key in the range 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by three bits within a byte and mixed with the character
          // just decoded, so every output depends on earlier output at the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * Any selected object allows a drag, even one that is not a node; startDragging can still cancel
   * it by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedObjects = pane.selectedUserObjects
    return selectedObjects.any()
  }

  /**
   * Returns null when no selected object is a ThinClientProjectViewNode or no node has an id;
   * nodes without ids are dropped from the list.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedObjects = pane.selectedUserObjects
    val selectedNodes = selectedObjects.mapNotNull { it as? ThinClientProjectViewNode }
    if (selectedNodes.isEmpty()) return null
    val name = selectedNodes.first().name
    val selectedIds = selectedNodes.mapNotNull { it.id }
    return if (selectedIds.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, selectedIds)) else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val obj = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> obj.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(obj)
      else -> null
    }
  }

  /**
   * Only failed drops of project view items are handled; a drop that succeeded was already taken
   * by some target.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return
    // Runs on the EDT because it reads Swing geometry, and it is cancelled together with the pane
    // binding's lifetime.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val screenPoint = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place; if it then lies inside the root pane, the drag ended within
      // the window and nothing is sent.
      SwingUtilities.convertPointFromScreen(screenPoint, rootPane)
      if (rootPane.contains(screenPoint)) return@launch
      val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request is scheduled off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // Ids pass through unchanged, always as a copy with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val flavor: DataFlavor = DataFlavor.javaFileListFlavor
    // A missing transferable, an unsupported flavor, a read failure or a non-list result all yield
    // null, which leads to the fallback message.
    val fileList = data.filesTransferable?.run {
      if (isDataFlavorSupported(flavor)) {
        try {
          getTransferData(flavor) as? List<File>
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }
      }
      else null
    }
    // Otherwise the message gets the first file's name and the count of the rest; for example,
    // three files give the first name and 2.
    if (fileList.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(decryptString(673699800 - 23423, -673699800 + 47705, 44602561712680L.toInt()))
    }
    return PlatformFrontendSplitBundle.message(decryptString(673699800 - 23426, -673699800 + 42864, 44602561712680L.toInt()),
                                               fileList.first().name, fileList.size - 1)
  }

}

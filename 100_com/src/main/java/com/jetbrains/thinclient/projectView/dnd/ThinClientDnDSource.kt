/*
 * Supplies the drag source for the thin-client project view. When a drag starts, it packs the ids
 * of the selected project view nodes into a drag bean, and it gives the drag a display name. When
 * a drag of project view items ends in a failed drop outside the client window, it asks the
 * backend to copy those items to the client file system. That check first runs on the EDT to turn
 * the screen drop point into root-pane coordinates, then moves to the default dispatcher to
 * schedule the backend action. Labels for local-file drags come from bundle messages whose keys
 * are stored in encoded form in the companion object and decoded lazily.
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
   * Only checks that something is selected, so startDragging can still return null when no
   * selected object is a ThinClientProjectViewNode or none of them has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val objects = pane.selectedUserObjects
    return objects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val objects = pane.selectedUserObjects
    val treeElements = objects
      .filterIsInstance<ThinClientProjectViewNode>()
    if (treeElements.isEmpty()) return null
    // The first node's name labels the drag even if that node has no id and is left out of items:
    // selecting A without an id and B with one gives the name of A and only the id of B.
    val mainName = treeElements.first().name
    val items = treeElements
      .map { it.id ?: return@map null }
      .filterNotNull()
    return if (items.isNotEmpty()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(mainName, items))
    else null
  }

  /**
   * Any attached object other than the two handled kinds gets no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    if (attachedObject is ThinClientDndAttachedObject.ProjectViewItems) {
      return attachedObject.name
    }
    else if (attachedObject is ThinClientDndAttachedObject.LocalFiles) {
      return getCopiedFileName(attachedObject)
    }
    return null
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    // Only failed drops continue, because a successful drop has already been handled by its
    // target.
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return
    // Runs in the binding lifetime's scope, so it is cancelled with that lifetime, and on the EDT
    // because the Swing calls below need it.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place from screen coordinates to root-pane coordinates, so the
      // contains check below tests against the client window.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      // A drop inside the client window copies nothing; only drops outside it go on to the backend
      // request.
      if (rootPane.contains(point)) return@launch

      val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Scheduling the backend action is moved off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(
          request,
          pane
        )
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Always asks for a copy with no ordering, whatever DnDAction the drag used.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // Converting to Int keeps only the low 32 bits of the literal; the same salt goes into both
    // decodeString calls below.
    val salt = 72895955704900L.toInt()
    val filesTransferable = data.filesTransferable
    val fileListFlavor = DataFlavor.javaFileListFlavor
    // An unsupported flavor or a read failure gives null, so the label falls back to the no-files
    // message; the as? cast checks only that the data is a List.
    val files = try {
      if (filesTransferable != null && filesTransferable.isDataFlavorSupported(fileListFlavor)) {
        filesTransferable.getTransferData(fileListFlavor) as? List<File>
      }
      else null
    }
    catch (ex: UnsupportedFlavorException) {
      null
    }
    catch (ex: IOException) {
      null
    }
    // A null or empty list picks the message that takes no arguments.
    if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decodeString(1770755700 - 4413, -1770755700 - 8509, salt))
    val name = files.first().name
    // Passes the first file's name and the number of other files, so dropping three files gives
    // that name and 2.
    return PlatformFrontendSplitBundle.message(decodeString(1770755700 - 4412, -1770755700 - 758, salt), name, files.size - 1)
  }

  private companion object {
    /**
     * unpackStrings cycles through these masks by character position modulo 7.
     */
    private val SEGMENT_MASKS = intArrayOf(95, 79, 102, 104, 37, 51, 43)

    /**
     * Holds 256 entries, so the low byte of any character picks a valid index.
     */
    private val KEY_TABLE = intArrayOf(
      227, 8, 221, 76, 139, 94, 183, 2, 192, 63,
      140, 116, 51, 250, 242, 37, 213, 70, 72, 49,
      55, 22, 141, 174, 87, 217, 131, 36, 158, 40,
      249, 172, 11, 149, 106, 103, 243, 193, 136, 108,
      12, 144, 117, 41, 80, 245, 186, 177, 107, 93,
      160, 19, 99, 210, 218, 238, 173, 188, 43, 31,
      84, 33, 252, 234, 25, 178, 198, 165, 109, 148,
      142, 113, 168, 166, 100, 235, 66, 157, 201, 128,
      143, 176, 244, 3, 91, 69, 46, 86, 47, 205,
      28, 194, 229, 79, 222, 161, 38, 111, 95, 159,
      181, 15, 232, 110, 191, 195, 129, 206, 97, 34,
      254, 239, 54, 220, 112, 13, 10, 60, 71, 137,
      78, 146, 226, 39, 251, 1, 248, 68, 89, 253,
      98, 196, 127, 135, 16, 5, 223, 170, 29, 115,
      130, 105, 246, 152, 104, 53, 44, 57, 85, 9,
      164, 247, 102, 30, 7, 23, 58, 212, 169, 197,
      114, 154, 145, 24, 228, 189, 4, 150, 64, 219,
      237, 179, 77, 208, 209, 42, 90, 175, 82, 255,
      132, 153, 204, 83, 56, 241, 233, 59, 151, 236,
      32, 163, 50, 200, 119, 35, 171, 120, 230, 14,
      18, 124, 92, 187, 52, 156, 182, 123, 73, 225,
      203, 133, 101, 167, 202, 185, 125, 184, 147, 88,
      134, 224, 20, 74, 118, 45, 21, 65, 214, 96,
      27, 122, 0, 17, 180, 75, 215, 240, 138, 231,
      216, 199, 61, 26, 48, 62, 207, 121, 81, 190,
      211, 6, 126, 67, 155, 162
    )

    /**
     * Filled once when the companion initializes, in payload order, so each string's index is
     * fixed by its position.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Cache slots match encodedStrings by index and stay null until that string is first decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    // Splits the packed payloads into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(10)
      var count = 0
      // Each triple gives a payload, the length of its first segment and its key; the length of
      // each later segment is read from the character just before that segment.
      for ((payload, firstLength, key) in listOf(Triple("", 4, 54), Triple("", ')'.code, 46))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = payload.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            // Each character is XORed with the payload key combined with the mask for its
            // position.
            chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          start += length
          if (start >= payload.length) break
          length = payload[start].code
          start++
        }
      }
      return result
    }

    // Decodes a stored string constant on first use and caches the result
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Selector, salt and a constant are folded into an index, which must land in 0..9 to fit
      // both arrays.
      val index = (selector xor salt xor 0x1974) and 0xffff
      decodedStrings[index]?.let { return it }
      // The slot must already hold a string from unpackStrings.
      val chars = encodedStrings[index]!!.toCharArray()
      // The table key is chosen from the first character before that character is changed.
      val key = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Even and odd positions use separate running keys, taken from the low byte and the second
      // byte of seed xor salt minus the table key, wrapped into 0..255: a byte of 10 with key 30
      // gives 236.
      var evenKey = ((mixed and 0xff) - key).let { if (it < 0) it + 256 else it }
      var oddKey = (((mixed and 0xffff) ushr 8) - key).let { if (it < 0) it + 256 else it }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The running key is rotated right by 3 within eight bits and then XORed with the
          // just-decoded character, so each key depends on earlier output at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached so that later calls return the same interned instance without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

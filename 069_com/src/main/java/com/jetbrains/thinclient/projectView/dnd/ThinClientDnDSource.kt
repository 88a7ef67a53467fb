/*
 * Lets project view nodes in the thin client be dragged, and when a drag of those nodes is not
 * accepted and is released outside the window, asks the backend to copy the dragged items to the
 * client file system. canStartDragging and startDragging turn the pane's selection into a
 * ProjectViewItems payload holding node ids and the first node's name, and getName gives a label
 * for either payload kind. dragDropEnd checks the drop location against the root pane on the EDT.
 * It then hands the request from createProjectViewToClientFsDndRequest to the backend on the
 * default dispatcher. The companion holds an indexed string table that supplies the bundle keys
 * for local-file labels.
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

internal class ThinClientDnDSource(val pane: ThinClientProjectViewPane)
  : DnDClientSource(pane) {

  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // Only checks that something is selected. startDragging can still refuse if no selected object
    // is a ThinClientProjectViewNode or none of them has an id.
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selection = pane.selectedUserObjects
                      .filterIsInstance<ThinClientProjectViewNode>()
                      .takeIf { it.isNotEmpty() } ?: return null

    // Nodes without an id are left out, and the drag is refused only when none has one. For
    // example, selected nodes with ids null, 5 and 7 give ids [5, 7].
    val ids = selection.mapNotNull { it.id }
    if (!ids.any()) return null

    // The label comes from the first selected node, even when that node had no id and so is not
    // among the ids.
    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(
      selection.firstOrNull()?.name,
      ids
    ))
  }

  override fun getName(bean: DnDDragStartBean): String? =
    when (val attached = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attached.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attached)
      else -> null
    }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // A drop accepted by some target ends here. Only drops that failed or were not accepted go on
    // to the copy check.
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return
    val dndAttachedObject = dragEvent.attachedObject
    if (dndAttachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs in the pane binding's lifetime scope, so the work is cancelled along with that binding.
    // The Swing root pane lookup and point conversion run on the EDT.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree)
      // convertPointFromScreen changes point in place, turning the drop event's screen location
      // into root pane coordinates. If the tree has no root pane, nothing is done.
      SwingUtilities.convertPointFromScreen(point, rootPane ?: return@launch)

      // A failed drop inside the window counts as cancelled and nothing is copied. Only a release
      // outside it starts the copy.
      val isDroppedInsideTarget = rootPane.contains(point)

      if (isDroppedInsideTarget) return@launch

      val dnDRequest = createProjectViewToClientFsDndRequest(dndAttachedObject) ?: return@launch

      // The backend request is sent from the default dispatcher, off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dnDRequest, pane)
      }
    }
  }

  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Always asks for a copy with no ordering, using the ids collected in startDragging.
    return DndFileFromBackendToClientFs(source.ids, action = RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // A missing transferable, an unsupported flavor, a failed cast or either read exception all
    // give null, which leads to the generic message below.
    val files = try {
      val transferable = data.filesTransferable
      val flavor = DataFlavor.javaFileListFlavor
      if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
        @Suppress("UNCHECKED_CAST")
        transferable.getTransferData(flavor) as? List<File>
      }
      else {
        null
      }
    }
    catch (ex: UnsupportedFlavorException) {
      null
    }
    catch (ex: IOException) {
      null
    }

    if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decodeString(-616231825, -616231107, 616205816))
    // Passes the first file's name and the number of other files. For example, three files give
    // the first name and 2.
    return PlatformFrontendSplitBundle.message(decodeString(-616231840, 616226823, 616205816), files.first().name, files.size - 1)
  }

  companion object {
    /**
     * Seven masks, picked by j % 7 and XORed with the key, one for each char in unpackChunks.
     */
    private val CHUNK_MASKS = intArrayOf(43, 26, 7, 22, 82, 28, 102)

    private val SHIFT_TABLE = intArrayOf(
      177, 134, 56, 191, 172, 29, 233, 67, 180, 21,
      248, 147, 15, 100, 41, 117, 124, 187, 4, 197,
      139, 183, 215, 111, 162, 234, 201, 164, 228, 95,
      98, 251, 182, 155, 252, 188, 236, 154, 27, 99,
      213, 137, 178, 12, 66, 166, 86, 96, 220, 115,
      136, 206, 36, 49, 140, 123, 181, 167, 46, 209,
      223, 149, 35, 120, 250, 94, 43, 22, 97, 184,
      38, 58, 242, 63, 255, 239, 114, 157, 59, 150,
      57, 161, 40, 170, 189, 165, 224, 142, 193, 171,
      198, 102, 50, 73, 60, 16, 186, 24, 235, 129,
      7, 68, 2, 69, 93, 244, 64, 174, 31, 53,
      88, 76, 175, 254, 1, 37, 230, 81, 90, 127,
      208, 23, 153, 47, 44, 82, 210, 8, 51, 156,
      144, 3, 203, 17, 143, 19, 195, 216, 221, 20,
      85, 62, 45, 25, 39, 200, 104, 108, 141, 218,
      185, 232, 135, 55, 158, 138, 207, 238, 163, 70,
      121, 214, 103, 133, 0, 106, 72, 199, 169, 211,
      6, 13, 212, 77, 229, 105, 83, 109, 148, 30,
      26, 151, 80, 101, 249, 110, 116, 152, 196, 33,
      74, 247, 107, 225, 113, 9, 61, 202, 246, 32,
      237, 125, 226, 18, 75, 245, 227, 54, 89, 48,
      168, 71, 194, 42, 241, 14, 192, 145, 78, 52,
      217, 10, 122, 92, 243, 112, 91, 11, 130, 87,
      176, 126, 84, 5, 173, 28, 146, 253, 204, 222,
      219, 159, 190, 179, 240, 79, 132, 205, 160, 131,
      231, 118, 119, 128, 34, 65
    )

    /**
     * Both tables share the same slot index. encodedStrings is filled during init, and
     * decodedStrings fills lazily as decodeString is called.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(10)
    private val decodedStrings: Array<String?> = arrayOfNulls(10)

    init {
      val count = unpackChunks("", 4, 57, 0)
      unpackChunks("", ')'.code, 55, count)
    }

    // Each chunk after the first is prefixed by a char holding its length
    private fun unpackChunks(data: String, firstLength: Int, key: Int, start: Int): Int {
      // Counting starts from start, so a second call appends after the first call's entries. The
      // return value is the next free index.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        position += length
        if (position >= data.length) return index
        length = data[position].code
        position++
      }
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of selector xor salt xor a fixed constant. It has to fall
      // below 10, or the table access fails.
      val slot = (selector xor salt xor 0xffff8190.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }

      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift is looked up from the first char's low byte and subtracted from both key bytes,
      // modulo 256.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The even key comes from the low byte of seed xor salt, and the odd key from its second
      // byte. For example, a low byte of 10 with shift 30 gives 10 - 30 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256

      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key for the next position of the same parity is rotated right by 3 within 8 bits
          // and XORed with the char just decoded. Each output therefore depends on the earlier
          // ones, and decoding must run front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }

      // Caching the result lets later calls for the same slot skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

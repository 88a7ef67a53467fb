/*
 * Lets the thin-client project view act as a drag source. Selected project-view nodes are packed
 * into a drag bean holding the first node's name and the nodes' non-null ids. The drag's display
 * name comes from that bean or, for local files, from a bundle message. When a drag of
 * project-view items fails and ends outside the window, a copy request from the backend to the
 * client file system is built and sent to the backend on a background dispatcher. Bundle keys come
 * from lookupString, which decodes each slot of the table built in the companion's init block once
 * and caches it.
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
  /**
   * Only checks that something is selected. A selection with no project-view nodes passes here,
   * but startDragging then returns null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val nodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (nodes.isEmpty()) {
      return null
    }

    // The first selected node gives the single drag name, even when several nodes are dragged.
    val nodeName = nodes.first().name
    // Nodes without an id are dropped, so two nodes of which one lacks an id give a bean with one
    // id.
    val nodesId = nodes.mapNotNull { it.id }

    return if (nodesId.any())
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(nodeName, nodesId))
    else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    when (attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> return attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> return getCopiedFileName(attachedObject)
      else -> return null
    }
  }

  /**
   * Acts only on a failed drop of project-view items. A successful drop, a missing event or any
   * other payload returns at once.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) {
      return
    }
    if (dropEvent.dropSuccess) {
      return
    }
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) {
      return
    }

    // Runs on the EDT because it reads Swing components; the coroutine is bound to the pane
    // binding's lifetime.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val cursorPointInLocalCoordinates = dropEvent.location ?: return@launch
      val rootPane = (SwingUtilities.getRootPane(pane.getTree())) ?: return@launch
      // Converts the point in place from screen to root-pane coordinates, so the containment check
      // below compares points in the same space.
      SwingUtilities.convertPointFromScreen(cursorPointInLocalCoordinates, rootPane)

      // A release inside the window is not treated as a drop onto the client file system.
      if (rootPane.contains(cursorPointInLocalCoordinates)) {
        return@launch
      }

      val request = createProjectViewToClientFsDndRequest(attachedObject)

      // The backend request is scheduled off the EDT.
      withContext(Dispatchers.Default){
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // The request always copies the dragged ids and asks for no particular order.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // toInt keeps only the low 32 bits of the long.
    val salt = 21440155714733L.toInt()
    val filesTransferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val files: MutableList<File>? =
      if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
        try {
          // The cast is unchecked; a payload of any other type gives null instead of an exception.
          filesTransferable.getTransferData(flavor) as? MutableList<File>?
        }
        catch (e: UnsupportedFlavorException) {
          null
        }
        catch (e: IOException) {
          null
        }
      }
      else null
    // A null, empty or unreadable file list falls back to the message that takes no arguments.
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(lookupString(320990430 + 28205, -320990430 - 18678, salt))
    } else {
      // Passes the first file's name and the count of the remaining files, so three files give the
      // first name and 2.
      val description = PlatformFrontendSplitBundle.message(lookupString(320990430 + 28198, -320990430 - 30969, salt),
                                                            files.first().name, files.size - 1)
      return description
    }
  }

  companion object {
    private val SHIFT_TABLE = intArrayOf(
      34, 207, 35, 30, 43, 63, 248, 152, 79, 230,
      210, 50, 107, 33, 153, 65, 166, 243, 184, 18,
      102, 88, 32, 225, 38, 160, 158, 133, 191, 71,
      99, 150, 237, 110, 242, 11, 124, 222, 55, 75,
      45, 90, 81, 127, 218, 228, 23, 9, 106, 200,
      51, 57, 143, 52, 193, 164, 77, 82, 238, 139,
      188, 165, 116, 130, 140, 58, 129, 42, 66, 212,
      195, 19, 121, 20, 189, 167, 119, 113, 49, 64,
      12, 204, 96, 109, 241, 190, 148, 203, 114, 2,
      246, 151, 101, 236, 245, 199, 249, 60, 69, 16,
      196, 154, 172, 224, 251, 205, 21, 87, 215, 4,
      83, 219, 186, 182, 37, 131, 217, 144, 17, 126,
      22, 211, 92, 61, 156, 214, 145, 213, 239, 117,
      194, 103, 36, 74, 125, 183, 132, 93, 44, 201,
      227, 235, 41, 86, 67, 174, 161, 223, 168, 173,
      137, 3, 97, 155, 178, 73, 234, 185, 136, 202,
      72, 68, 76, 255, 187, 162, 226, 163, 134, 231,
      142, 159, 24, 146, 170, 252, 98, 46, 28, 1,
      221, 78, 111, 62, 206, 39, 171, 250, 94, 115,
      59, 26, 177, 104, 25, 216, 112, 47, 209, 175,
      53, 122, 120, 244, 5, 48, 192, 54, 141, 95,
      233, 247, 91, 229, 147, 198, 220, 8, 135, 254,
      100, 6, 80, 181, 123, 84, 253, 197, 27, 105,
      0, 7, 179, 14, 70, 128, 108, 10, 40, 240,
      157, 208, 232, 31, 85, 15, 138, 56, 176, 118,
      89, 29, 13, 169, 180, 149
    )

    private val CHAR_MASKS = intArrayOf(126, 20, 40, 109, 63, 112, 20)

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Holds ten strings; lookupString indexes this array by slot.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var length = data.length
      var partLength = 4
      var key = 112
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + partLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key combined with a mask that cycles through the
          // seven CHAR_MASKS entries.
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += partLength
        // Once the first block is used up, decoding switches to the second block with a new key;
        // after the second block, the loop stops.
        if (offset < length) {
          partLength = data[offset].code
        }
        else if (!secondPart) {
          // switch to the second encoded block
          data = ""
          length = data.length
          partLength = ')'.code
          key = 116
          offset = -1
          secondPart = true
        }
        else {
          break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    private fun lookupString(slotSeed: Int, keySeed: Int, salt: Int): String {
      // Keeps the low 16 bits of the combined value as the slot index into the ten-entry arrays.
      val slot = (slotSeed xor salt xor 0xffffdfa1.toInt()) and 0xffff
      var cached = decryptedStrings[slot]
      // Each slot is decoded once and then served from decryptedStrings; access to the arrays is
      // not synchronized.
      if (cached == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks a shift from SHIFT_TABLE, which is subtracted
        // from both keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixedKey = keySeed xor salt
        // Adding 256 wraps a negative difference into 0..255. For example, a low byte of 10 with a
        // shift of 30 gives -20, then 236.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key is taken from the second byte of mixedKey.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then XORed with the decoded
            // character, so each character depends on earlier ones of the same parity. Rotating 1
            // gives 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        cached = String(chars).intern()
        decryptedStrings[slot] = cached
      }
      return cached
    }
  }
}

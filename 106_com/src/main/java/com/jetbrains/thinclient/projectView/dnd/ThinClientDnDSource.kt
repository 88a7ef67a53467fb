/*
 * Makes the thin-client project view a drag source. A drag starts from the selected project view
 * nodes. The drag bean carries the first node's name and every non-null node id. The drag label
 * comes from the attached object, and for local files it is built from the file list in their
 * transferable. When a drop is reported as unsuccessful and lands outside the tree's root pane, a
 * copy request from the backend to the client file system is built on the EDT and scheduled on a
 * background dispatcher. Message keys for labels are read from a string table in the companion,
 * which is filled at class init and decoded on first use per entry.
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
   * Any selection allows the drag to begin, even one with no project view nodes, so startDragging
   * can still refuse by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Returns null when no selected object is a ThinClientProjectViewNode or when no node has an id.
   * For example, three nodes of which two have ids give the first node's name plus those two ids.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val objects = pane.selectedUserObjects

    val nodes = objects.filterIsInstance<ThinClientProjectViewNode>()

    if (nodes.isEmpty()) {
      return null
    }

    // The `?: return null` inside the argument leaves the function before the bean is built. The
    // name is taken from the first node even when that node's id is null.
    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(nodes.first().name, nodes.mapNotNull { it.id }.takeIf { it.any() } ?: return null))
  }

  override fun getName(bean: DnDDragStartBean): String? = when (val attachedObject = bean.attachedObject) {
    is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
    is ThinClientDndAttachedObject.LocalFiles -> attachedObject.getCopiedFileName()
    else -> null
  }

  /**
   * Only drops the platform reports as failed are handled. The coroutine runs in the pane
   * binding's lifetime scope, so it ends with that lifetime.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return

    // Only project view items can be exported this way, so a drag of local files stops here.
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // The drop location is in screen coordinates, and convertPointFromScreen rewrites this Point
      // in place so contains can test it against the root pane.
      val dropLocation = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      SwingUtilities.convertPointFromScreen(dropLocation, rootPane)

      // Drop is within component bounds
      if (rootPane.contains(dropLocation)) {
        return@launch
      }

      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // The backend request is scheduled on Dispatchers.Default so the EDT is not held by it.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Always builds a copy of all dragged ids with no ordering, so the nullable result is never null
   * here.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? =
    DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)

  /**
   * Reads the file list through javaFileListFlavor. An unsupported flavor, an IOException or a
   * result that is not a List all yield null.
   */
  private fun ThinClientDndAttachedObject.LocalFiles.getCopiedFileName(): String {
    val transferable = this@getCopiedFileName.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val data = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
      try {
        @Suppress("UNCHECKED_CAST")
        (transferable.getTransferData(flavor) as? List<File>)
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

    // With no files a fixed message is shown. Otherwise the message gets the first file's name and
    // the count of the other files, so three files give that name and 2.
    if (data.isNullOrEmpty()) {
      // The message key comes from the companion's string table, selected by fixed constant
      // arguments.
      return PlatformFrontendSplitBundle.message(decryptString(-360180360 - -18217, 360180360 - 1090, 45685206970670L.toInt()))
    }

    return PlatformFrontendSplitBundle.message(decryptString(-360180360 - -18230, -360180360 - -15848, 45685206970670L.toInt()),
                                               data.first().name, data.size - 1)
  }

  /**
   * encryptedStrings is filled once in init. decryptedStrings caches each decoded entry at the
   * same index.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Per-character substitution used to derive the initial decoding offset
    private val CHAR_KEYS = intArrayOf(
      170, 35, 238, 235, 47, 221, 12, 211, 30, 103,
      10, 226, 16, 218, 138, 180, 53, 111, 4, 244,
      61, 42, 87, 156, 254, 34, 11, 251, 54, 255,
      171, 241, 33, 27, 76, 18, 227, 130, 74, 151,
      197, 191, 7, 217, 195, 232, 6, 212, 246, 188,
      231, 240, 32, 19, 52, 169, 147, 86, 155, 5,
      50, 39, 1, 150, 162, 158, 51, 96, 105, 186,
      189, 81, 168, 233, 95, 92, 67, 192, 167, 129,
      72, 117, 187, 157, 132, 177, 128, 144, 31, 62,
      160, 21, 245, 102, 220, 119, 202, 114, 88, 236,
      239, 203, 145, 45, 136, 135, 131, 196, 127, 98,
      198, 15, 243, 3, 24, 185, 184, 146, 38, 26,
      101, 70, 183, 228, 94, 250, 174, 206, 100, 165,
      178, 248, 64, 148, 141, 205, 153, 8, 73, 208,
      209, 242, 82, 56, 57, 252, 123, 29, 109, 40,
      193, 69, 142, 194, 59, 113, 159, 216, 99, 190,
      66, 230, 58, 112, 9, 152, 49, 182, 68, 46,
      181, 126, 166, 97, 106, 60, 223, 154, 43, 79,
      116, 199, 237, 110, 83, 108, 80, 121, 44, 13,
      22, 176, 85, 224, 107, 213, 91, 115, 63, 139,
      164, 200, 207, 175, 78, 253, 48, 23, 28, 77,
      163, 201, 120, 41, 2, 90, 93, 215, 124, 125,
      204, 84, 225, 55, 89, 122, 25, 133, 219, 104,
      179, 17, 36, 143, 65, 229, 161, 118, 75, 134,
      20, 210, 37, 137, 14, 0, 249, 149, 214, 234,
      172, 173, 222, 140, 247, 71
    )

    init {
      val segmentMasks = intArrayOf(116, 46, 44, 49, 123, 80, 68)
      // Room for ten entries, the same size as decryptedStrings.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var key = 26
      var segmentLength = 4
      var pos = -1
      var secondPart = false
      // Each segment is prefixed by its length; the table is stored in two parts with different keys
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The mask is picked by position modulo 7, so the mask pattern repeats every seven
          // characters, and each mask is combined with the current part's key.
          chars[j] = (chars[j].code xor (key xor segmentMasks[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < data.length) {
          // The character right after a segment gives the next segment's length, and the pos++ at
          // the top of the loop skips it.
          segmentLength = data[pos].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        segmentLength = ')'.code
        pos = -1
        key = 69
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Decodes an entry of the encoded string table and caches the result
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of id, salt and the constant combined are kept, and the result must
      // be a valid index into the ten-entry tables.
      val index = (id xor salt xor 0x2d88) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded character, looked up in CHAR_KEYS, gives an offset subtracted from
        // both keys with wrap into 0..255. For example, a low byte of 10 with offset 30 gives -20,
        // which becomes 236.
        val offset = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on earlier ones of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached so each entry is decoded once, and later calls return the stored string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

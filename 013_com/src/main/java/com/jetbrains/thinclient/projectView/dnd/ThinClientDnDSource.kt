/*
 * Lets users drag project view nodes out of the thin client tree. When no target accepts such a
 * drag, it becomes a backend request that copies those items to the client file system. A drag
 * starts from the pane's selection and carries the selected nodes' ids and the first node's name.
 * The drop end handler checks the drop location on the EDT and sends the request from a background
 * dispatcher. Names shown for dragged local files come from bundle messages whose keys a private
 * companion decodes and caches on first use.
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
 * Reads the pane's selection, tree and binding; the copy coroutine runs in the binding lifetime's
 * coroutine scope, so it is tied to that lifetime.
 */
internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // True for any non-empty selection, including objects that are not project view nodes, so
    // startDragging can still return null afterwards.
    return pane.selectedUserObjects.isNotEmpty()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Only ThinClientProjectViewNode objects are kept; any other selected object is dropped
    // without notice.
    val selectedNodes = pane.selectedUserObjects
      .mapNotNull {
        if (it is ThinClientProjectViewNode) {
          it
        }
        else {
          null
        }
      }
    if (selectedNodes.isEmpty()) return null
    // The first node's name labels the whole drag, even when several nodes are selected.
    val firstName = selectedNodes.first().name
    // Nodes without an id are skipped, so ids a, null, b give [a, b]; if every id is null the
    // method returns null and no drag starts.
    val nodeIds = selectedNodes.mapNotNull { it.id }
    return if (nodeIds.isNotEmpty()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(firstName, nodeIds))
    }
    else {
      null
    }
  }

  override fun getName(bean: DnDDragStartBean): String? {
    // Local files get a summary name from getCopiedFileName, and any other attached object has no
    // name.
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        attachedObject.name
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        getCopiedFileName(attachedObject)
      }
      else -> {
        null
      }
    }
  }

  // A failed drop of project view items outside the root pane becomes a copy request to the client file system
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // A successful drop was already handled by its target, so nothing is sent to the backend.
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject

    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {

      val point = dropEvent.location ?: return@launch
      var rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen rewrites point in place, turning the screen location into root pane
      // coordinates before the contains check.
      SwingUtilities.convertPointFromScreen(point, rootPane)

      if (rootPane.contains(point)) return@launch // drops inside the root pane are ignored

      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // run the backend request off the EDT
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // The file list is read only when the transferable offers javaFileListFlavor. A missing
    // transferable, a flavor or I/O error, a non-list value or an empty list all lead to the
    // fallback message.
    val fileList = (data.filesTransferable?.takeIf {
      it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }?.let {
      try {
        it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    })?.takeIf { it.isNotEmpty() } ?: return PlatformFrontendSplitBundle.message(
      decodeString(953796390 + (-28576).toChar().code, -953796390 - 14932, 503464987103L.toInt()))
    // The first entry is cast to File, and the message gets its name and the count of the other
    // files, so three files give the first name and 2.
    val fileName = (fileList.first() as File).name
    return PlatformFrontendSplitBundle.message(
      decodeString(953796390 + (-28573).toChar().code, -953796390 - (-32353).toChar().code, 503464987103L.toInt()),
      fileName, fileList.size - 1)
  }

  internal fun createProjectViewToClientFsDndRequest(
    source: ThinClientDndAttachedObject.ProjectViewItems
  ): AbstractRdProjectViewDndAction? {
    // Always builds a copy action over every dragged id with no ordering, so this method never
    // returns null despite its nullable type.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private companion object {
    // xor masks applied by character position while splitting the encoded blobs
    private val CHUNK_MASKS = intArrayOf(58, 19, 72, 59, 126, 64, 98)

    // key shift chosen by the low byte of the first encoded character
    private val BYTE_SHIFTS = intArrayOf(
      4, 41, 109, 100, 190, 62, 21, 128, 23, 200,
      12, 101, 65, 43, 9, 20, 130, 35, 131, 173,
      92, 229, 47, 91, 125, 218, 110, 188, 146, 178,
      82, 246, 120, 142, 212, 49, 205, 239, 255, 44,
      2, 227, 132, 198, 112, 150, 126, 203, 93, 224,
      242, 33, 94, 136, 192, 233, 154, 37, 160, 73,
      50, 215, 180, 191, 172, 64, 220, 67, 113, 213,
      161, 253, 59, 5, 63, 211, 27, 134, 97, 241,
      232, 11, 166, 79, 70, 219, 206, 199, 31, 89,
      61, 107, 60, 147, 29, 102, 56, 28, 114, 38,
      184, 25, 22, 167, 58, 168, 16, 171, 103, 118,
      135, 83, 209, 18, 115, 121, 45, 254, 17, 66,
      223, 140, 75, 116, 163, 148, 217, 52, 24, 169,
      80, 138, 78, 247, 86, 162, 123, 144, 153, 57,
      51, 156, 143, 189, 96, 40, 226, 8, 133, 95,
      26, 225, 216, 81, 235, 13, 244, 250, 231, 152,
      0, 183, 208, 248, 14, 42, 3, 196, 207, 193,
      240, 204, 234, 230, 76, 201, 88, 129, 55, 181,
      36, 84, 122, 159, 176, 7, 99, 119, 236, 127,
      149, 221, 202, 117, 54, 179, 194, 222, 39, 185,
      158, 151, 46, 32, 251, 105, 15, 72, 175, 182,
      87, 157, 10, 108, 141, 1, 68, 243, 137, 238,
      187, 111, 6, 69, 106, 177, 195, 98, 164, 214,
      155, 53, 124, 165, 71, 245, 170, 139, 74, 249,
      186, 210, 197, 48, 104, 30, 77, 90, 174, 237,
      252, 145, 34, 85, 228, 19
    )

    /**
     * Filled once by init and indexed by the slot that decodeString derives from its arguments.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache with the same nine slots, filled lazily so that each entry is decoded once and then
     * reused.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var blobKey = 80
      var lastBlob = false
      var chunkLength = 4
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // Each character is xored with the current blob key combined with a mask chosen by its
          // position modulo seven.
          chars[position] = (chars[position].code xor (blobKey xor CHUNK_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blob.length) {
          // each following chunk is prefixed by its length
          chunkLength = blob[offset].code
          continue
        }
        // The second pass ends the loop; after the first pass the state is reset so the second
        // blob is read with its own key.
        if (lastBlob) break
        lastBlob = true
        blob = ""
        blobKey = 39
        chunkLength = ' '.code
        offset = -1
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits pick the slot, so selector and salt must combine to an index from 0
      // to 8.
      val index = (selector xor salt xor 0x5e5e) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift from BYTE_SHIFTS.
        val shift = BYTE_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Both keys subtract the shift and wrap into 0..255, so a low byte of 10 with shift 20
        // gives -10 and then 246; oddKey uses the second byte of the mixed value instead.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within one byte and then xored with the
            // character just decoded, so key 1 rotates to 32. Each output therefore depends on
            // every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

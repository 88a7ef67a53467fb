/*
 * Makes the thin client's project view a drag source. A drag starts only from selected tree nodes
 * that carry ids, and its label comes from the first node's name or, for local files, from a
 * bundle message. When such a drag ends without a successful drop and is released outside the root
 * pane holding the tree, the backend is asked to copy those items to the client file system. The
 * companion object builds a table of masked strings when the class loads, then decodes entries on
 * demand and caches each one; these supply the bundle keys for the labels.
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
   * Only checks that something is selected; the selection is filtered for node types in
   * startDragging.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Selected objects that are not project view nodes are dropped, and so are nodes without an id.
   * If no id remains, it returns null and no drag starts. The drag takes its label from the first
   * node even when other nodes lack ids.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val nodes = pane.selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }

    if (nodes.isEmpty()) return null

    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }
    val attachedObject = when {
      ids.any() -> ThinClientDndAttachedObject.ProjectViewItems(name, ids)
      else -> null
    }
    return attachedObject?.let { DnDDragStartBean(it) }
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  /**
   * Runs only when the drop was not reported as successful, so a drop handled by a target in the
   * IDE never starts a backend copy.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return

    when (val dataObj = dragEvent.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        // Tied to the pane binding's lifetime, so the work is cancelled if the binding ends before
        // the coroutine runs.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
          val point = dropEvent.location ?: return@launch
          val parent = SwingUtilities.getRootPane(pane.tree) ?: return@launch

          // Converts the point in place from screen coordinates to root pane coordinates, so the
          // contains check below tests whether the release happened over this window.
          SwingUtilities.convertPointFromScreen(point, parent)
          if (parent.contains(point)) return@launch

          val dndActionRequest = createProjectViewToClientFsDndRequest(dataObj) ?: return@launch
          // Leaves the EDT before scheduling the backend action.
          withContext(Dispatchers.Default) {
            scheduleRunDndActionOnBackend(dndActionRequest, pane)
          }
        }
      }
      else -> {}
    }
  }

  /**
   * Always builds a plain copy of all dragged ids with no ordering; it never returns null in
   * practice.
   */
  private fun createProjectViewToClientFsDndRequest(
    source: ThinClientDndAttachedObject.ProjectViewItems
  ): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(
      roots = source.ids,
      actionType = RdDndActionType.Copy,
      orderType = RdDndOrderType.None
    )
  }

  /**
   * Reads the dragged files as a Java file list. A missing transferable, an unsupported flavor or
   * an IOException all lead to the empty-list message instead of an exception.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val key = 69827914084353L
    val t = data.filesTransferable
    val df = DataFlavor.javaFileListFlavor
    val copiedFiles: List<*>? = try {
      when {
        t != null && t.isDataFlavorSupported(df) -> t.getTransferData(df) as? List<*>
        else -> null
      }
    } catch (_: UnsupportedFlavorException) {
      null
    } catch (_: IOException) {
      null
    }

    // With three files, the second message gets the first file's name and 2, the count of the
    // other files.
    return when {
      copiedFiles.isNullOrEmpty() -> PlatformFrontendSplitBundle.message(decodeString(335801340 - 18011, 335801340 + 3833, key.toInt()))
      else -> PlatformFrontendSplitBundle.message(decodeString(335801340 - 17998, -335801340 - -25825, key.toInt()), (copiedFiles.first() as File).name, copiedFiles.size - 1)
    }
  }

  companion object {
    /**
     * Per-position XOR mask used by unmask, cycling every 7 characters.
     */
    private val stringMask = intArrayOf(52, 4, 47, 95, 28, 61, 21)

    /**
     * Indexed by the low byte of an entry's first character to get the shift applied to both
     * decode keys.
     */
    private val byteKeys = intArrayOf(
      189, 18, 236, 66, 46, 113, 6, 242, 25, 119,
      197, 228, 150, 221, 143, 40, 223, 254, 159, 31,
      215, 199, 244, 246, 151, 205, 0, 190, 62, 233,
      141, 186, 216, 96, 145, 99, 210, 9, 20, 133,
      206, 128, 33, 98, 203, 218, 158, 220, 16, 175,
      153, 183, 85, 44, 127, 227, 147, 26, 27, 11,
      81, 60, 103, 185, 146, 201, 13, 166, 194, 202,
      55, 123, 41, 94, 144, 234, 126, 36, 131, 230,
      176, 157, 130, 160, 214, 65, 37, 111, 178, 72,
      195, 102, 5, 92, 48, 229, 45, 75, 247, 22,
      109, 241, 167, 207, 237, 86, 12, 124, 8, 115,
      50, 77, 224, 249, 187, 168, 204, 7, 138, 47,
      209, 84, 101, 222, 49, 116, 177, 71, 57, 23,
      240, 161, 191, 68, 114, 43, 120, 156, 192, 90,
      184, 226, 70, 14, 91, 28, 171, 38, 78, 67,
      235, 64, 58, 252, 211, 148, 106, 134, 93, 239,
      253, 232, 24, 181, 208, 149, 198, 173, 21, 76,
      35, 193, 196, 34, 51, 139, 132, 152, 52, 110,
      54, 251, 3, 200, 88, 245, 179, 80, 225, 136,
      63, 129, 56, 117, 112, 154, 170, 74, 172, 163,
      29, 219, 107, 169, 79, 125, 10, 17, 100, 155,
      255, 122, 180, 1, 118, 73, 231, 140, 30, 95,
      213, 137, 32, 142, 188, 97, 83, 61, 243, 82,
      87, 42, 165, 212, 217, 2, 248, 164, 69, 59,
      135, 121, 250, 15, 104, 162, 108, 105, 182, 89,
      19, 53, 39, 238, 4, 174
    )

    /**
     * Filled once in init and only read after that.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache holding decoded entries at the same index as encodedStrings.
     */
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed blobs into the table of encoded strings
    init {
      val table = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var blobLength = "".length
      // Each segment is followed by one character whose code gives the next segment's length, and
      // the loop's offset++ skips that character. The first segment of each blob has a preset
      // length.
      var segmentLength = 4
      var offset = -1
      var blobKey = 59
      var lastBlob = false
      while (true) {
        offset++
        table[count++] = unmask(blob.substring(offset, offset + segmentLength), blobKey)
        offset += segmentLength
        if (offset < blobLength) {
          segmentLength = blob[offset].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = "".length
        segmentLength = ' '.code
        offset = -1
        blobKey = 32
        lastBlob = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * XORs each character with the blob key combined with the cycling mask, and interns the
     * result.
     */
    private fun unmask(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor stringMask[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(slot: Int, salt: Int, key: Int): String {
      // Combines the arguments into a table index, so each call site's constants pick one fixed
      // entry.
      val index = (slot xor key xor 0x15a7) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = byteKeys[chars[0].code and 0xff]
      val mixed = salt xor key
      // Subtracting the shift can go negative, so 256 is added: a low byte of 5 with a shift of 10
      // gives 251.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key turns into an 8-bit right rotation by 3 of itself, XORed with the decoded
          // character, so each decoded character changes the key for the next one of the same
          // parity; for example 0x01 rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

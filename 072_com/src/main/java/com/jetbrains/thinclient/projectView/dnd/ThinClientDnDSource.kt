/*
 * Lets users drag selected project-view nodes out of the thin client's tree and, when such a drag
 * ends without a successful drop outside the window, asks the backend to copy those items to the
 * client file system. startDragging packs the first node's name and all node ids into a drag bean,
 * getName turns the attached object into a drag label, and dragDropEnd checks the drop result and
 * location before scheduling the backend request off the EDT. The companion object keeps message
 * keys in an encoded table and decodes each into a cache on first request.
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
   * Only checks that something is selected; startDragging can still refuse the drag by returning
   * null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean =
    pane.selectedUserObjects.isNotEmpty()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects that are not ThinClientProjectViewNode are dropped, so three selected
    // objects with two nodes among them give a two-element list.
    val userObjects = pane.selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }
    return when {
      userObjects.isEmpty() -> null
      else -> {
        // The label comes from the first node only, even for a multi-selection; nodes without an
        // id are skipped, and if none has one the drag is refused.
        val name = userObjects.first().name
        val ids = userObjects.mapNotNull { it.id }
        if (ids.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids)) else null
      }
    }
  }

  /**
   * Attached objects of any other type yield null.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  /**
   * Builds the label for dragged local files, treating a missing transferable, an unsupported
   * flavor, a read failure, a non-list result or an empty list all as no files.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val listFiles = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
      try {
        transferable.getTransferData(flavor) as? List<*>
      }
      catch (_: UnsupportedFlavorException) {
        null
      }
      catch (_: IOException) {
        null
      }
    }
    else {
      null
    }
    val files = listFiles?.takeIf { it.isNotEmpty() }
    // With no files a fixed message is used; otherwise the message gets the first file's name and
    // the count of the remaining files, so three files give the first name and 2.
    return if (files == null) {
      PlatformFrontendSplitBundle.message(
        decodeString(1960020780 - (-19568).toChar().code, -1960020780 - -(-22753).toChar().code, 98197797263778L.toInt()))
    }
    else {
      PlatformFrontendSplitBundle.message(
        decodeString(1960020780 - (-19559).toChar().code, -1960020780 - -(-28149).toChar().code, 98197797263778L.toInt()),
        (files.first() as File).name, files.size - 1)
    }
  }

  /**
   * Only drops that did not succeed and that carry project-view items lead to a backend copy;
   * every other case returns early.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    if (dropEvent.dropSuccess) return
    val data = dragEvent.attachedObject
    if (data !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Launched in the binding lifetime's scope so the work is cancelled with the pane; the
    // geometry checks run on the EDT because they touch Swing components.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val locationOnScreen = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen rewrites the point in place into root-pane coordinates, so the
      // contains check is in the right space; a drop inside the window is ignored.
      SwingUtilities.convertPointFromScreen(locationOnScreen, rootPane)
      if (rootPane.contains(locationOnScreen)) return@launch
      val request = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // The backend request is scheduled on the default dispatcher, not the EDT.
      withContext(Dispatchers.Default) {
        request.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  /**
   * Always builds a copy request with no ordering for the dragged ids; this implementation never
   * returns null.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  // Message keys are stored encoded and decoded on first use.
  private companion object {
    /**
     * Applied by unpackStrings, cycling by character position modulo 7.
     */
    private val SEGMENT_MASKS = intArrayOf(4, 22, 105, 55, 75, 80, 63)

    private val KEY_OFFSETS = intArrayOf(
      123, 59, 212, 214, 62, 3, 183, 27, 234, 130,
      78, 208, 21, 147, 64, 248, 231, 39, 114, 139,
      73, 82, 11, 140, 148, 181, 88, 106, 119, 138,
      161, 236, 252, 51, 35, 115, 15, 81, 91, 84,
      203, 197, 205, 121, 40, 6, 187, 108, 229, 55,
      242, 198, 178, 117, 50, 235, 26, 182, 132, 243,
      72, 174, 13, 75, 70, 41, 47, 58, 103, 192,
      74, 12, 155, 202, 219, 156, 104, 196, 167, 165,
      171, 92, 250, 48, 201, 223, 158, 133, 83, 245,
      228, 0, 207, 44, 135, 30, 153, 227, 77, 102,
      118, 209, 179, 164, 188, 126, 211, 5, 124, 246,
      10, 131, 176, 249, 76, 253, 255, 129, 94, 220,
      24, 112, 98, 29, 244, 86, 18, 89, 8, 185,
      145, 105, 43, 206, 241, 162, 239, 216, 218, 32,
      110, 217, 237, 177, 101, 111, 157, 225, 191, 79,
      230, 17, 152, 53, 170, 200, 190, 172, 93, 144,
      100, 204, 2, 247, 163, 238, 159, 136, 149, 141,
      194, 224, 87, 7, 254, 146, 56, 67, 36, 213,
      68, 151, 107, 128, 215, 1, 116, 49, 22, 19,
      54, 184, 16, 31, 28, 33, 180, 38, 57, 80,
      9, 221, 60, 251, 193, 199, 142, 226, 66, 150,
      34, 173, 61, 125, 168, 23, 99, 160, 37, 20,
      45, 113, 233, 240, 137, 186, 65, 154, 85, 25,
      14, 69, 63, 169, 96, 134, 210, 42, 127, 189,
      46, 222, 109, 90, 52, 120, 97, 122, 232, 175,
      95, 71, 166, 4, 143, 195
    )

    /**
     * Both tables share indexes; decodedStrings caches results so each slot is decoded at most
     * once.
     */
    private val encodedStrings = arrayOfNulls<String>(10)
    private val decodedStrings = arrayOfNulls<String>(10)

    init {
      val count = unpackStrings("", 4, 107, 0)
      unpackStrings("", ')'.code, 110, count)
    }

    // Splits a packed block into length-prefixed segments and unmasks each one.
    private fun unpackStrings(block: String, firstLength: Int, key: Int, start: Int): Int {
      // Every segment after the first is preceded by one char whose code is its length; the return
      // value is the next free slot so a later call can continue filling the table.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = block.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        position += length
        if (position >= block.length) return index
        length = block[position].code
        position++
      }
    }

    private fun decodeString(first: Int, second: Int, third: Int): String {
      // The slot comes from the first and third arguments, while the second and third together
      // form the seed for the two running keys.
      val index = (first xor third xor 0xe39) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte selects an offset that is subtracted from each seed byte and
        // wrapped into 0..255, so a seed byte of 10 with offset 30 gives 236.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val seed = second xor third
        var evenKey = (seed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each char its key is rotated right by 3
        // within a byte and xored with the decoded char, so each output depends on earlier ones.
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
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

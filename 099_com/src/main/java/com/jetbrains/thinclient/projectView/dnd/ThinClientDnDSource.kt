/*
 * Lets users drag project view items out of the thin client's tree and name drags that carry local
 * files. When a drag starts, the ids of the selected nodes and the first node's name become the
 * drag payload. When a drag ends with no accepted drop and the release point is outside the window
 * that holds the tree, a backend-to-client copy request is built and handed to
 * scheduleRunDndActionOnBackend off the EDT. The companion holds encoded message keys for
 * local-file drag labels; each is decoded on first use and then cached by slot.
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
   * Any selected object allows a drag to begin, even one that is not a ThinClientProjectViewNode.
   * startDragging filters the selection later and may still return null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val objects = pane.selectedUserObjects

    return objects.any()
  }

  /**
   * Only ThinClientProjectViewNode selections count, and nodes whose id is null are dropped. If no
   * ids remain, no bean is returned, so no drag takes place.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val userObjects = pane.selectedUserObjects

    val projectViewNodes = userObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (projectViewNodes.isEmpty()) {
      return null
    }

    // The label uses the first node's name even when several nodes are dragged. For example, node
    // "a" with an id and node "b" without one give the name "a" and a one-element id list.
    val singleName = projectViewNodes.first().name
    val rdIds = projectViewNodes.mapNotNull { it.id }

    if (rdIds.any()) {
      val dnDAttachedObject = ThinClientDndAttachedObject.ProjectViewItems(singleName, rdIds)
      return DnDDragStartBean(dnDAttachedObject)
    }

    return null
  }

  /**
   * The label shown for the drag depends on which payload the bean carries. Any other attached
   * object gives no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    return when (attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems ->
        attachedObject.name

      is ThinClientDndAttachedObject.LocalFiles ->
        getCopiedFileName(attachedObject)

      else -> null
    }
  }

  /**
   * Only drags of project view items whose drop no target accepted can trigger a copy out to the
   * client file system.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    dragEvent ?: return

    // A missing drop event or a successful drop ends handling here. A drop accepted by another
    // target needs nothing more.
    if (dropEvent == null || dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // This runs on the EDT in the pane binding's lifetime scope, so the Swing geometry calls below
    // run on the UI thread. The work is cancelled if that lifetime ends first.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropPoint = dropEvent.location ?: return@launch
      val treePane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen changes dropPoint in place, from screen coordinates to root-pane
      // coordinates, so that contains can test it.
      SwingUtilities.convertPointFromScreen(dropPoint, treePane)
      if (treePane.contains(dropPoint)) {
        // dropped back inside the IDE window, nothing to copy out
        return@launch
      }

      val dndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The request is scheduled on the Default dispatcher so the backend call does not run on the
      // EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
    }
  }

  /**
   * The request is always a Copy with no ordering and carries the dragged ids unchanged.
   */
  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction =
    DndFileFromBackendToClientFs(
      rdIds = source.ids,
      dndActionType = RdDndActionType.Copy,
      dndOrderType = RdDndOrderType.None
    )

  /**
   * Builds a drag label from the transferable's Java file list. If there is no transferable, the
   * flavor is unsupported, or reading fails with either caught exception, the list is null and the
   * empty-list message is used.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val stringKey = 24369804476983L
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor

    val fileList = try {
      if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
        transferable.getTransferData(flavor) as? List<*>
      }
      else null
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }

    // The non-empty message receives the first file's name and the number of other files. For
    // three files, that is the first name and 2.
    return when {
      fileList.isNullOrEmpty() -> PlatformFrontendSplitBundle.message(decodeString(160036470 + 8433, 160036470 + 19446, stringKey.toInt()))
      else -> PlatformFrontendSplitBundle.message(decodeString(160036470 + 8434, -160036470 - 34540, stringKey.toInt()),
                                                  (fileList.first() as File).name, fileList.size - 1)
    }
  }

  // Strings are kept encoded and decoded on first use.
  private companion object {
    private val SEGMENT_MASKS = intArrayOf(67, 57, 45, 59, 16, 126, 88)

    private val OFFSET_TABLE = intArrayOf(
      205, 152, 238, 144, 61, 107, 31, 41, 182, 127,
      125, 241, 145, 231, 209, 96, 172, 225, 63, 168,
      18, 19, 142, 227, 38, 151, 156, 146, 153, 164,
      149, 206, 245, 7, 89, 230, 8, 237, 199, 219,
      52, 218, 69, 90, 100, 252, 138, 229, 126, 171,
      98, 55, 157, 240, 181, 94, 129, 170, 216, 160,
      22, 6, 27, 14, 54, 243, 221, 118, 134, 40,
      140, 242, 116, 49, 70, 97, 75, 130, 250, 13,
      212, 215, 178, 34, 23, 222, 150, 56, 92, 46,
      154, 58, 109, 163, 239, 43, 193, 30, 20, 106,
      117, 5, 57, 177, 236, 79, 65, 196, 11, 24,
      213, 210, 179, 110, 244, 202, 68, 141, 35, 1,
      124, 9, 131, 195, 16, 86, 104, 192, 42, 10,
      175, 128, 228, 133, 2, 217, 101, 226, 201, 158,
      72, 143, 173, 81, 121, 254, 253, 194, 84, 247,
      51, 50, 37, 155, 248, 17, 28, 211, 3, 95,
      73, 105, 251, 44, 223, 204, 123, 113, 188, 136,
      62, 198, 47, 93, 122, 71, 191, 114, 187, 74,
      159, 235, 184, 190, 87, 214, 99, 88, 111, 26,
      0, 15, 60, 66, 139, 29, 255, 166, 233, 165,
      103, 162, 208, 91, 186, 249, 83, 246, 115, 48,
      76, 180, 224, 169, 108, 21, 120, 200, 147, 80,
      78, 176, 85, 82, 183, 234, 189, 39, 203, 148,
      64, 135, 4, 25, 119, 53, 137, 185, 12, 232,
      112, 102, 67, 45, 207, 174, 59, 32, 36, 220,
      161, 167, 197, 77, 132, 33
    )

    /**
     * encodedStrings holds the ten segments filled in by init. decodedStrings caches decodeString
     * results by slot, so each slot is decoded at most once.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 4
      var position = -1
      var segmentKey = 85
      var secondPart = false
      while (true) {
        position++
        strings[count++] = decodeSegment(data.substring(position, position + segmentLength), segmentKey)
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        length = data.length
        segmentLength = ')'.code
        position = -1
        segmentKey = 4
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    /**
     * Each character is XORed with segmentKey combined with a mask picked by its position modulo
     * 7, and the result is interned.
     */
    private fun decodeSegment(segment: String, segmentKey: Int): String {
      val chars = segment.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (segmentKey xor SEGMENT_MASKS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    /**
     * The slot comes from index, key and a constant, reduced to the low 16 bits. The first encoded
     * character selects an offset from OFFSET_TABLE. Even and odd positions each get their own
     * 8-bit key, taken from the low and high bytes of seed xor key, minus that offset.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x1557) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = OFFSET_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // A negative difference is wrapped back into 0..255. The odd key below is wrapped the same
        // way.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then mixed with the
            // character just decoded. Each character therefore depends on the earlier characters
            // at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

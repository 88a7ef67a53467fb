/*
 * Lets project view nodes be dragged out of the thin client, and builds drag labels for both node
 * selections and local file lists. startDragging packs the ids of the selected nodes into a
 * ProjectViewItems object, and getName turns the attached object into a label. When a drop fails
 * and the cursor was released outside the window's root pane, dragDropEnd builds a copy request
 * and schedules it on the backend off the UI thread. Label texts come from the bundle, using keys
 * that decryptString reads from string tables unpacked once in the companion initializer.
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

/**
 * The pane supplies the selection, the tree used for hit testing, and the lifetime that bounds the
 * coroutine run after a drop.
 */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane): DnDClientSource(pane) {
  /**
   * Any selected user object lets a drag begin, even one that is not a ThinClientProjectViewNode,
   * so startDragging may still return null and cancel the drag.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }
    if (selectedNodes.isEmpty()) return null
    // The label uses the first node's name even if that node has no id and is dropped by the
    // filter below.
    val rootNodeName = selectedNodes.first().name

    // Filter out nodes without a host id
    val hostNodeIds = selectedNodes.mapNotNull { it.id }
    // Nodes are selected here, but none carries an id the backend could resolve, so no drag
    // starts.
    if(!hostNodeIds.any()) return null;

    val draggedObject = ThinClientDndAttachedObject.ProjectViewItems(rootNodeName, hostNodeIds)
    return DnDDragStartBean(draggedObject)
  }

  /**
   * ProjectViewItems show the first node's name, LocalFiles show a summary of their file list, and
   * any other object gives no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // A successful drop was handled by its target, so only failed drops are considered for copying
    // out of the window.
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // Swing geometry is read on the EDT, and the launch ends when the pane's binding lifetime
    // ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen rewrites location in place, so the check below uses root-pane
      // coordinates; a release inside the window means the drag was abandoned rather than taken
      // outside.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location))
        return@launch

      val dndRequest = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request is scheduled on Dispatchers.Default, off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndRequest, pane)
      }
    }
  }

  /**
   * Always copies every dragged host id with no ordering, and never returns null despite the
   * nullable type.
   */
  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems) : AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor

    // A missing transferable, a missing javaFileListFlavor, a read failure or data that is not a
    // List all give an empty list.
    @Suppress("UNCHECKED_CAST")
    val fileList = transferable?.run { if (isDataFlavorSupported(flavor)) { try { getTransferData(flavor) as? List<File> } catch (e: UnsupportedFlavorException) { null } catch (e: IOException) { null } } else null } ?: listOf()
    // An empty list gets a fixed message with no arguments.
    if (fileList.isEmpty()) return PlatformFrontendSplitBundle.message(decryptString(-1733400750 + -(-26674).toChar().code, -1733400750 + -(-19555).toChar().code, 51670190026083L.toInt()))
    val first = fileList.first().name
    // rest counts the files after the first: for a.txt, b.txt and c.txt, first is a.txt and rest
    // is 2.
    val rest = fileList.size - 1
    return PlatformFrontendSplitBundle.message(decryptString(-1733400750 + -(-26681).toChar().code, 1733400750 + (-25146).toChar().code, 51670190026083L.toInt()), first, rest)
  }

  companion object {
    /**
     * Caches decryptString results by table index; both arrays have ten slots, so an index must
     * stay below ten.
     */
    private val decodedCache = arrayOfNulls<String>(10)
    private val strings = arrayOfNulls<String>(10)

    /**
     * Companion properties initialize in declaration order, so KEYS is still unassigned while this
     * block runs, and the block must not call decryptString.
     */
    init {
      // Unpack the two length-prefixed string tables
      val salt = intArrayOf(63, 92, 43, 124, 84, 12, 110)
      // index keeps counting across both tables, so the second table's strings follow the first
      // table's in strings.
      var index = 0
      for ((packed, firstLength, mask) in listOf(Triple("", 4, 78), Triple("", 41, 74))) {
        var pos = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(pos, pos + length).toCharArray()
          for (idx in chars.indices) {
            // Each char is XORed with the table mask combined with a salt entry that cycles every
            // seven chars.
            chars[idx] = (chars[idx].code xor (mask xor salt[idx % 7])).toChar()
          }
          strings[index++] = String(chars).intern()
          pos += length
          if (pos >= packed.length) break
          // After the first segment, whose length comes from the Triple, each segment is preceded
          // by one char whose code is its length.
          length = packed[pos].code
          pos++
        }
      }
    }

    private fun decryptString(i: Int, j: Int, k: Int): String {
      val l: Int = (i xor k xor 0xFFFFA2E0.toInt()) and 0xFFFF

      // A cached result is returned before any decoding, so each index is decoded at most once.
      decodedCache[l]?.let { return it }
      var chars = strings[l]!!.toCharArray()

      // The low byte of the first stored char picks the starting key, and 0x79 is used if that
      // byte is not an index of KEYS.
      var key: Int = KEYS.getOrElse(chars[0].code.and(0xFF)) { 0x79 }
      // j xor k yields two running keys: its high byte for odd positions and its low byte for even
      // ones, each reduced by key and wrapped into 0..255 below.
      var highPart: Int = (j.xor(k).and(0xFFFF).ushr(8)) - key
      var lowPart: Int = (j.xor(k).and(0xFF)) - key

      highPart = if (highPart < 0) highPart + 256 else highPart
      lowPart = if (lowPart < 0) lowPart + 256 else lowPart

      for (idx in chars.indices) {
        if (idx % 2 == 0) {
          chars[idx] = (chars[idx].code xor lowPart).toChar()
          // Each key is shifted and mixed with the char just decoded, so every char depends on the
          // earlier chars of the same parity.
          lowPart = lowPart shl 5 or (lowPart ushr 3) xor chars[idx].code and 0xFF
        } else {
          chars[idx] = (chars[idx].code xor highPart).toChar()
          highPart = highPart shl 5 or (highPart ushr 3) xor chars[idx].code and 0xFF
        }
      }

      return String(chars).intern().also { s -> decodedCache[l] = s }
    }

    private val KEYS =
      intArrayOf(190, 222, 228, 199, 28, 81, 0, 17, 176, 64, 10, 51, 86, 184, 232, 167, 144,
                 56, 53, 30, 254, 251, 210, 157, 52, 166, 185, 78, 217, 156, 101, 150, 203, 209,
                 70, 119, 38, 223, 126, 127, 34, 60, 92, 197, 120, 145, 36, 76, 206, 149, 143, 94,
                 165, 202, 208, 20, 4, 109, 54, 40, 118, 91, 46, 105, 252, 224, 250, 93, 233, 234,
                 181, 25, 115, 45, 140, 75, 225, 213, 244, 110, 200, 71, 147, 177, 29, 240, 134,
                 8, 168, 196, 194, 39, 116, 135, 216, 192, 219, 211, 7, 241, 96, 111, 1, 133, 151,
                 230, 131, 235, 58, 229, 205, 204, 158, 37, 48, 3, 24, 50, 124, 153, 173, 129, 55,
                 6, 132, 246, 174, 15, 137, 178, 148, 155, 191, 21, 117, 14, 79, 102, 136, 18,
                 245, 90, 108, 163, 2, 68, 243, 198, 188, 12, 59, 193, 49, 182, 107, 112, 19, 227,
                 169, 201, 237, 35, 22, 212, 220, 125, 77, 253, 255, 5, 98, 85, 113, 11, 122, 236,
                 141, 41, 67, 248, 62, 83, 154, 26, 66, 221, 47, 13, 215, 27, 106, 218, 42, 114,
                 43, 247, 179, 33, 187, 172, 130, 61, 99, 128, 238, 74, 139, 123, 164, 72, 239,
                 159, 88, 170, 103, 69, 231, 16, 207, 214, 65, 87, 242, 44, 171, 183, 57, 82, 80,
                 63, 89, 161, 146, 23, 186, 162, 95, 175, 189, 152, 226, 32, 97, 195, 100, 142, 9,
                 73, 160, 138, 180, 31, 84, 249, 104)
  }

}

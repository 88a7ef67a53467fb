/*
 * Acts as the drag source for the thin-client project view: a drag starts from the pane's selected
 * frontend nodes and carries their backend ids, plus the first node's name as the drag label. When
 * such a drag ends with a failed drop outside the window holding the tree, it builds a copy
 * request and hands it to the backend off the UI thread. Labels for dragged local files come from
 * bundle messages whose keys are resolved at run time from the encoded tables in the companion
 * object.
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
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) :
  DnDClientSource(pane) {
  /**
   * Any selected user object allows a drag to start, even one that is not a frontend node;
   * startDragging then returns null for such a selection.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedUserObjects = pane.selectedUserObjects
    return selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserObjects = pane.selectedUserObjects
    // Other kinds of user objects are dropped without notice, so a mixed selection drags only its
    // ThinClientProjectViewNode items.
    val selectedFrontendNodes: List<ThinClientProjectViewNode> = selectedUserObjects.mapNotNull {
      it as? ThinClientProjectViewNode
    }
    if (selectedFrontendNodes.isEmpty()) return null
    // The label uses the first node even if it has no id, so the selection [A (id null), B (id 7)]
    // gives the label "A" and the ids [7].
    val dialogImageText: String = selectedFrontendNodes.first().name
    val ids = selectedFrontendNodes.mapNotNull { it.id }
    // A selection where no node has an id gives null, so no drag starts.
    return if (ids.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(dialogImageText, ids)) else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    // Each kind of attached object has its own label, and any other object has none.
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> attachedObject.getCopiedFileName()
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Both events are needed: the drop result and its location come from dropEvent, and the
    // dragged items come from dragEvent.
    if (dragEvent == null || dropEvent == null) return

    // a drop that succeeded needs no further handling
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // The coroutine is bound to the pane binding's lifetime, so it ends with that binding. It
    // starts on the EDT because the Swing root pane lookup and point conversion belong on the UI
    // thread.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropPoint = dropEvent.location ?: return@launch
      // the drop point is checked against the root pane of the tree
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // mouse point is relative to the screen, we need to convert this to the panel as seen in the project view
      SwingUtilities.convertPointFromScreen(dropPoint, rootPane)
      // just take the mouse coordinate and test if it is in bounds
      if (rootPane.contains(dropPoint)) return@launch
      // construct the request in the ui thread
      val action: AbstractRdProjectViewDndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // the backend call is scheduled off the EDT
      withContext(Dispatchers.Default) {
        // Only this call leaves the EDT, so the UI thread is not held while the backend action is
        // scheduled.
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Every request is a copy with no ordering and covers all dragged ids in the order they were
   * selected.
   */
  protected fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  /**
   * With no transferable or an empty file list the label is one fixed message. Otherwise it names
   * the first file and counts the rest, so [a.txt, b, c] gives "a.txt" and 2.
   */
  private fun ThinClientDndAttachedObject.LocalFiles.getCopiedFileName(): String {
    val draggedFiles = filesTransferable?.getFileList()?.takeIf { it.isNotEmpty() }
      ?: return PlatformFrontendSplitBundle.message(
        decodeKey(1179236790 - 35631, -1179236790 + 41666, 49768901810890L.toInt())
      )
    return PlatformFrontendSplitBundle.message(
      decodeKey(1179236790 - 35630, -1179236790 + 22872, 49768901810890L.toInt()),
      (draggedFiles.first() as File).name,
      draggedFiles.size - 1
    )
  }

  /**
   * The result is null when the file-list flavor is not supported, when reading it throws either
   * exception, or when the data is not a List.
   */
  private fun Transferable.getFileList(): List<*>? {
    val dataFlavor = DataFlavor.javaFileListFlavor
    return try {
      if (isDataFlavorSupported(dataFlavor)) {
        getTransferData(dataFlavor) as? List<*>
      }
      else null
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }
  }

  companion object {
    /**
     * Both arrays have ten slots: encodedStrings is filled once in init, and decodedStrings caches
     * each slot the first time decodeKey resolves it.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(10)
    private val decodedStrings: Array<String?> = arrayOfNulls(10)
    /**
     * unmask cycles through these seven values, one for each character position modulo 7.
     */
    private val maskKeys: IntArray = intArrayOf(91, 29, 8, 102, 77, 49, 39)
    /**
     * The table has 256 entries, so the low byte of any first character indexes it.
     */
    private val decodeTable: IntArray = intArrayOf(
      210, 222, 71, 121, 74, 65, 98, 252, 243, 97,
      8, 67, 186, 76, 206, 28, 68, 101, 51, 9,
      107, 55, 45, 108, 75, 7, 175, 159, 64, 160,
      36, 109, 237, 185, 100, 89, 151, 95, 6, 180,
      146, 23, 46, 18, 86, 139, 42, 179, 4, 105,
      255, 113, 198, 92, 102, 177, 35, 202, 204, 205,
      43, 240, 134, 15, 29, 69, 193, 152, 241, 201,
      24, 217, 238, 38, 81, 155, 161, 170, 197, 223,
      118, 158, 34, 191, 111, 104, 26, 44, 200, 3,
      245, 40, 176, 219, 58, 225, 106, 247, 224, 72,
      120, 70, 114, 90, 230, 173, 49, 135, 181, 0,
      242, 96, 78, 234, 154, 112, 228, 33, 194, 167,
      239, 145, 82, 84, 213, 128, 2, 150, 207, 73,
      119, 199, 132, 144, 220, 19, 156, 91, 116, 143,
      226, 47, 163, 60, 13, 182, 253, 162, 50, 171,
      187, 138, 215, 214, 124, 30, 25, 227, 53, 57,
      192, 130, 208, 229, 52, 110, 129, 32, 127, 10,
      41, 27, 66, 178, 251, 62, 153, 17, 61, 142,
      87, 188, 190, 231, 216, 88, 103, 20, 168, 254,
      125, 63, 79, 31, 77, 126, 85, 169, 196, 232,
      221, 248, 189, 236, 37, 172, 39, 115, 244, 141,
      22, 83, 174, 99, 249, 117, 211, 48, 93, 137,
      164, 56, 12, 14, 195, 54, 165, 1, 147, 149,
      212, 140, 250, 133, 122, 11, 203, 5, 233, 166,
      16, 209, 235, 183, 21, 123, 157, 94, 184, 59,
      148, 80, 218, 246, 136, 131
    )

    /**
     * Each block is read as a run of segments and each segment is unmasked with that block's key.
     * The character after a segment gives the next segment's length. When the first block runs
     * out, reading restarts on the second block with its own first length and key, and the loop
     * stops once that block is done.
     */
    init {
      // the encoded strings are packed as length-prefixed segments in two blocks
      var count = 0
      var packed = ""
      var segmentLength = 4
      var position = 0
      var key = 15
      var secondBlock = false
      while (true) {
        encodedStrings[count++] = unmask(packed.substring(position, position + segmentLength), key)
        position += segmentLength
        if (position < packed.length) {
          segmentLength = packed[position].code
          position++
          continue
        }
        if (secondBlock) break
        secondBlock = true
        packed = ""
        segmentLength = 41
        position = 0
        key = 13
      }
    }

    private fun unmask(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      for (j in chars.indices) {
        // Each character is XORed with the block key combined with the cycling mask value, and the
        // result is interned.
        chars[j] = (chars[j].code xor (key xor maskKeys[j % 7])).toChar()
      }
      return String(chars).intern()
    }

    // resolves an encoded string by slot and caches the result
    private fun decodeKey(seed: Int, mix: Int, salt: Int): String {
      // Only the low 16 bits of the mixed seed and salt choose the slot. A slot that is already
      // cached returns at once without decoding again.
      val slot = (seed xor salt xor 0xffffb44a.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = decodeTable[chars[0].code and 0xff]
      val mixed = mix xor salt
      // Each rolling key is one byte of mix xor salt minus the table shift, wrapped into 0..255.
      // For example, a byte of 10 with a shift of 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // three bits within one byte and XORed with the decoded character, so each output depends on
      // earlier characters of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

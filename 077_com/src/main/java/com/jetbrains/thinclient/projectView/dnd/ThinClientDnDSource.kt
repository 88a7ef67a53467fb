/*
 * Serves as the drag source for the client project view, turning the selected nodes into a drag
 * payload of their ids and a display name. When such a drag ends without a successful drop at a
 * point outside the window, a copy request for those ids is sent through
 * `scheduleRunDndActionOnBackend`. Drag labels for local files come from bundle messages whose
 * keys are read from the companion's encoded string table. That table is filled once in the
 * companion's `init` and then decoded entry by entry on demand, with each entry cached.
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * This only checks that something is selected, so `startDragging` can still return null when no
   * selected object is a project view node with an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val items = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (items.isEmpty()) return null

    // The label comes from the first node even when that node has no id and is dropped from `ids`.
    val name = items.first().name
    val ids = items.mapNotNull { it.id }
    return if (ids.any()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    else {
      // Returning null means no drag starts.
      null
    }
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    val event = dropEvent ?: return
    // Only failed drops matter here, since a successful drop was handled by its target.
    if (event.dropSuccess) return

    // Payloads of local files are ignored; only project view items can be copied out.
    val data = dragEvent?.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // Runs on the EDT for the Swing calls below, and the pane binding's lifetime bounds the
    // coroutine.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = event.location ?: return@launch
      val root = SwingUtilities.getRootPane(pane.tree ?: return@launch) ?: return@launch
      // This converts the screen point in place, so `location` afterwards holds root-pane
      // coordinates.
      SwingUtilities.convertPointFromScreen(location, root)
      // A drop point inside the window is not treated as a drop into the client file system.
      if (root.contains(location)) return@launch

      val request = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // The request is scheduled from the Default dispatcher, not the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // The action is always a copy with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // A missing transferable, an unsupported file-list flavor, or a transfer failure all give an
    // empty list.
    val files = data.filesTransferable?.let { transferable ->
      when {
        !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) -> null
        else -> try {
          transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        catch (_: UnsupportedFlavorException) {
          null
        }
        catch (_: IOException) {
          null
        }
      }
    }.orEmpty()

    // With three files, the second message gets the first file's name and the count 2.
    return when {
      files.isEmpty() -> PlatformFrontendSplitBundle.message(
        decodeString(-2039973480 - -8078, 2039973480 - 32424, 13818949757790L.toInt())
      )
      else -> {
        val firstFileName = (files.first() as File).name
        PlatformFrontendSplitBundle.message(
          decodeString(-2039973480 - -8081, -2039973480 - -23095, 13818949757790L.toInt()),
          firstFileName,
          files.size - 1
        )
      }
    }
  }

  private companion object {
    /**
     * `unpackStrings` cycles these keys by character position modulo seven.
     */
    private val CHUNK_KEYS = intArrayOf(109, 60, 80, 116, 48, 6, 126)

    /**
     * `decodeString` indexes this table with the low byte of an entry's first character, giving
     * one of its 256 entries.
     */
    private val SHIFTS = intArrayOf(
      108, 167, 204, 74, 148, 252, 200, 92, 227, 170,
      157, 185, 63, 205, 58, 61, 12, 101, 68, 116,
      210, 130, 137, 35, 0, 39, 21, 134, 70, 4,
      126, 250, 78, 18, 207, 91, 135, 28, 71, 203,
      236, 139, 193, 122, 173, 36, 229, 160, 84, 7,
      113, 98, 25, 230, 164, 161, 198, 140, 5, 181,
      151, 166, 127, 99, 131, 54, 86, 218, 128, 244,
      136, 221, 31, 75, 59, 245, 50, 155, 80, 82,
      102, 96, 47, 158, 1, 111, 15, 241, 121, 168,
      211, 104, 214, 212, 67, 110, 26, 143, 129, 77,
      192, 174, 235, 87, 66, 249, 206, 94, 19, 100,
      248, 123, 117, 196, 10, 254, 215, 42, 41, 208,
      199, 132, 202, 172, 13, 154, 76, 247, 162, 3,
      145, 44, 43, 17, 48, 226, 234, 60, 33, 8,
      34, 95, 142, 120, 73, 11, 238, 150, 79, 179,
      183, 81, 118, 109, 175, 22, 45, 217, 125, 53,
      255, 90, 219, 107, 186, 189, 246, 176, 242, 93,
      253, 220, 55, 239, 144, 243, 165, 191, 46, 228,
      233, 216, 177, 223, 184, 195, 103, 182, 14, 37,
      51, 149, 24, 156, 119, 209, 89, 38, 72, 159,
      180, 240, 169, 237, 65, 153, 222, 115, 112, 232,
      88, 190, 187, 224, 106, 23, 133, 97, 30, 62,
      251, 225, 163, 171, 40, 194, 231, 64, 105, 201,
      69, 57, 49, 2, 138, 146, 124, 147, 114, 197,
      16, 9, 83, 29, 32, 6, 213, 27, 152, 52,
      20, 188, 141, 178, 56, 85
    )

    /**
     * Both tables have ten slots; `decodedStrings` caches results by the same index.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(10)
    private val decodedStrings: Array<String?> = arrayOfNulls(10)

    init {
      // The second call continues filling at the slot count returned by the first.
      val count = unpackStrings("", 4, 56, 0)
      unpackStrings("", 41, 126, count)
    }

    // Splits a packed blob into length-prefixed chunks and unmasks each one into the string table.
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        // Each chunk's length is read from the single character just before it, except the first
        // chunk, whose length is `firstLength`.
        val chars = blob.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        index += length
        // The loop stops once the read position reaches or passes the blob's end, and it returns
        // the next free slot.
        if (index >= blob.length) return count
        length = blob[index].code
        index++
      }
    }

    // Decodes and caches the string table entry selected by the given arguments.
    fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined value select the slot.
      val index = (selector xor salt xor 0xfffff27f.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mask = seed xor salt
      // Each key is one byte of `seed xor salt` minus the shift, wrapped into 0..255, for example
      // 10 - 30 = -20 becomes 236.
      var evenKey = (mask and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mask and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by three bits within a byte and mixed with the decoded character, so each result
      // depends on all earlier characters of the same parity.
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
      // Later calls with the same index return this cached string without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

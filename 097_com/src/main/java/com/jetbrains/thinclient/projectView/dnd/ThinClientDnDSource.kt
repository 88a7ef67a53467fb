/*
 * Lets the user drag selected project view nodes out of a thin client project view pane and names
 * each drag for display. Dragging packs the first node's name and the ids of all selected nodes
 * into a ProjectViewItems object, and getName reads that object back, or counts the files of a
 * LocalFiles object. When a drag of project view items ends without a successful drop and the
 * release point lies outside the window holding the tree, a copy request for those ids is sent to
 * the backend off the EDT. Message keys for the file names are decoded on first use and cached by
 * the companion object.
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
 * Drag source bound to one pane; every selection and tree lookup goes through that pane.
 */
@Suppress("UnstableApiUsage")
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  /**
   * Only checks that something is selected, so a drag may still be refused later by startDragging
   * returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.isNotEmpty()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects that are not ThinClientProjectViewNode are ignored; if none remain, no drag
    // starts.
    val nodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (nodes.isEmpty()) return null

    // The label comes from the first node even when that node has no id and so is left out of the
    // ids.
    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }

    // Nodes without an id are dropped, so a selection where every id is null starts no drag.
    return if (ids.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids)) else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  @Suppress("UnstableApiUsage")
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    dragEvent ?: return
    dropEvent ?: return

    // A drop accepted by some target needs no further work; only failed or refused drops can
    // become a copy to the client file system.
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs on the EDT because the Swing tree, root pane and point conversion below must be used
    // there.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val screenPoint = dropEvent.location ?: return@launch

      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place, so from here screenPoint holds coordinates relative to the
      // root pane.
      SwingUtilities.convertPointFromScreen(screenPoint, rootPane)

      // A release inside the window's own bounds is treated as a cancelled drag; only a release
      // outside it triggers the copy.
      if (rootPane.contains(screenPoint)) return@launch

      val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // The backend request is scheduled on the Default dispatcher so the EDT is not held while it
      // is queued.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Builds a copy action for all dragged ids with no ordering relative to a target node.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Builds the drag label for local files from the first file's name and the number of other
   * files.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val copiedFiles = try {
      // A missing transferable or one without a file list flavor gives null, which selects the
      // generic message below.
      if (transferable == null || !transferable.isDataFlavorSupported(flavor)) {
        null
      }
      else {
        @Suppress("UNCHECKED_CAST")
        transferable.getTransferData(flavor) as? List<File>
      }
    }
    catch (_: UnsupportedFlavorException) {
      null
    }
    catch (_: IOException) {
      null
    }

    return if (copiedFiles.isNullOrEmpty()) {
      PlatformFrontendSplitBundle.message(decryptString(-1236305178, 1236335281, -1236325179))
    }
    else {
      val firstFileName = copiedFiles.first().name
      // For example, three files whose first is "a.txt" pass "a.txt" and 2 as the message
      // arguments.
      PlatformFrontendSplitBundle.message(decryptString(-1236305175, -1236311057, -1236325179), firstFileName, copiedFiles.size - 1)
    }
  }

  private companion object {
    /**
     * Raw chunks indexed by slot; decryptString decodes them into decryptedStrings on demand.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      val count = unpackStrings("", 4, 113, strings, 0)
      unpackStrings("", 41, 70, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Splits a packed segment into length-prefixed chunks and unmasks each of them.
    private fun unpackStrings(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          val salt = when (j % 7) {
            0 -> 62
            1 -> 91
            2 -> 4
            3 -> 57
            4 -> 69
            5 -> 111
            else -> 44
          }
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
        }
        target[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= data.length) return count
        chunkLength = data[offset].code
      }
    }

    // Decodes a stored string on first use and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor 0x5624 select the slot; both the cache and the
      // raw array are indexed by it.
      val slot = (index xor key xor 0x5624) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char picks the shift subtracted from both starting masks.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = seed xor key
      // The low byte of seed xor key starts the mask for even positions; a negative result wraps
      // into 0..255, e.g. 10 minus a shift of 30 gives -20, then 236.
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      // The second byte of seed xor key starts the mask for odd positions, wrapped the same way.
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenMask).toChar()
          // After each char, its mask is rotated right by 3 within 8 bits and XORed with the
          // decoded char, so every char depends on the ones before it at the same parity; e.g. a
          // mask of 0x01 rotates to 0x20 before the XOR.
          evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddMask).toChar()
          oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same slot return this cached string without decoding again.
      decryptedStrings[slot] = result
      return result
    }

    /**
     * Maps a byte to the shift used by decryptString; values 0 to 254 have listed results and
     * anything else, including 255, gets the default.
     */
    private fun keyShift(value: Int): Int {
      return when (value) {
        0 -> 201; 1 -> 208; 2 -> 164; 3 -> 15; 4 -> 153; 5 -> 205; 6 -> 197; 7 -> 6
        8 -> 135; 9 -> 236; 10 -> 199; 11 -> 250; 12 -> 51; 13 -> 139; 14 -> 132; 15 -> 225
        16 -> 247; 17 -> 129; 18 -> 44; 19 -> 35; 20 -> 251; 21 -> 123; 22 -> 97; 23 -> 71
        24 -> 150; 25 -> 64; 26 -> 73; 27 -> 95; 28 -> 217; 29 -> 188; 30 -> 87; 31 -> 163
        32 -> 133; 33 -> 244; 34 -> 117; 35 -> 211; 36 -> 61; 37 -> 146; 38 -> 235; 39 -> 158
        40 -> 79; 41 -> 173; 42 -> 0; 43 -> 162; 44 -> 9; 45 -> 190; 46 -> 49; 47 -> 191
        48 -> 106; 49 -> 22; 50 -> 112; 51 -> 238; 52 -> 245; 53 -> 193; 54 -> 181; 55 -> 155
        56 -> 127; 57 -> 108; 58 -> 111; 59 -> 255; 60 -> 144; 61 -> 147; 62 -> 120; 63 -> 54
        64 -> 140; 65 -> 194; 66 -> 50; 67 -> 233; 68 -> 119; 69 -> 130; 70 -> 102; 71 -> 141
        72 -> 222; 73 -> 210; 74 -> 219; 75 -> 13; 76 -> 242; 77 -> 178; 78 -> 103; 79 -> 41
        80 -> 198; 81 -> 81; 82 -> 90; 83 -> 72; 84 -> 107; 85 -> 237; 86 -> 24; 87 -> 62
        88 -> 131; 89 -> 16; 90 -> 196; 91 -> 89; 92 -> 149; 93 -> 94; 94 -> 248; 95 -> 227
        96 -> 156; 97 -> 98; 98 -> 116; 99 -> 18; 100 -> 114; 101 -> 183; 102 -> 60; 103 -> 109
        104 -> 136; 105 -> 167; 106 -> 23; 107 -> 17; 108 -> 77; 109 -> 8; 110 -> 14; 111 -> 75
        112 -> 195; 113 -> 5; 114 -> 160; 115 -> 186; 116 -> 228; 117 -> 243; 118 -> 105; 119 -> 32
        120 -> 165; 121 -> 11; 122 -> 19; 123 -> 7; 124 -> 40; 125 -> 118; 126 -> 55; 127 -> 84
        128 -> 80; 129 -> 184; 130 -> 170; 131 -> 27; 132 -> 239; 133 -> 152; 134 -> 128; 135 -> 67
        136 -> 232; 137 -> 82; 138 -> 215; 139 -> 234; 140 -> 46; 141 -> 240; 142 -> 138; 143 -> 96
        144 -> 174; 145 -> 85; 146 -> 143; 147 -> 157; 148 -> 47; 149 -> 209; 150 -> 124; 151 -> 12
        152 -> 241; 153 -> 21; 154 -> 224; 155 -> 42; 156 -> 28; 157 -> 34; 158 -> 56; 159 -> 100
        160 -> 176; 161 -> 231; 162 -> 26; 163 -> 125; 164 -> 48; 165 -> 113; 166 -> 189; 167 -> 38
        168 -> 202; 169 -> 229; 170 -> 43; 171 -> 207; 172 -> 30; 173 -> 226; 174 -> 29; 175 -> 52
        176 -> 115; 177 -> 221; 178 -> 180; 179 -> 3; 180 -> 2; 181 -> 78; 182 -> 204; 183 -> 126
        184 -> 216; 185 -> 10; 186 -> 4; 187 -> 175; 188 -> 148; 189 -> 185; 190 -> 145; 191 -> 154
        192 -> 101; 193 -> 142; 194 -> 134; 195 -> 63; 196 -> 65; 197 -> 59; 198 -> 253; 199 -> 70
        200 -> 83; 201 -> 187; 202 -> 179; 203 -> 88; 204 -> 203; 205 -> 159; 206 -> 206; 207 -> 66
        208 -> 169; 209 -> 161; 210 -> 74; 211 -> 58; 212 -> 31; 213 -> 166; 214 -> 137; 215 -> 122
        216 -> 39; 217 -> 57; 218 -> 168; 219 -> 121; 220 -> 20; 221 -> 99; 222 -> 76; 223 -> 25
        224 -> 212; 225 -> 151; 226 -> 213; 227 -> 230; 228 -> 45; 229 -> 192; 230 -> 218; 231 -> 69
        232 -> 110; 233 -> 37; 234 -> 104; 235 -> 1; 236 -> 68; 237 -> 36; 238 -> 53; 239 -> 246
        240 -> 91; 241 -> 92; 242 -> 86; 243 -> 172; 244 -> 93; 245 -> 214; 246 -> 200; 247 -> 220
        248 -> 254; 249 -> 177; 250 -> 223; 251 -> 249; 252 -> 252; 253 -> 171; 254 -> 182
        else -> 33
      }
    }
  }
}

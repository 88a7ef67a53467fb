/*
 * Drives drags that start in the thin-client project view. At drag start, the ids of the selected
 * nodes and the first node's name go into a drag bean. A drag label is built for either project
 * view items or local files. When a drag of project view items ends unsuccessfully outside the IDE
 * window, the backend is asked to copy those items to the client file system. The companion builds
 * a table of encoded strings once when the class loads. decodeString turns entries of that table
 * into bundle keys and caches them.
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
 * The pane supplies the selection read at drag start and the lifetime scope, tree and binding used
 * after the drop.
 */
class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Dragging is allowed whenever anything is selected, even objects that are not project view
   * nodes; startDragging can still cancel by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Returns null, so no drag starts, when no selected object is a ThinClientProjectViewNode or
   * when none of those nodes has an id.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val objects = pane.selectedUserObjects
            .filterIsInstance<ThinClientProjectViewNode>()
            .ifEmpty {
              return null
            }

    // The label uses only the first node's name even when several are selected, and nodes without
    // an id are dropped, so the bean can hold fewer ids than selected nodes.
    val name = objects.first().name
    val ids = objects.mapNotNull { it.id }

    if (ids.any()) {
      return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    return null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }


  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return

    // A drop that some target accepted ends here, so the copy request below is only sent for drops
    // that no target accepted.
    if (dropEvent.dropSuccess) {
      return
    }

    val dndAttachedObject = dragEvent.attachedObject
    // Only project view items can be copied out; LocalFiles and any other attached object stop
    // here.
    if (dndAttachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // The rest runs on the EDT in the binding's lifetime scope, because it reads Swing geometry.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropPoint = dropEvent.location ?: return@launch
      val tree = pane.tree
      val rootPane = SwingUtilities.getRootPane(tree) ?: return@launch
      // convertPointFromScreen changes dropPoint in place, from screen to root pane coordinates; a
      // screen point (500, 300) with the root pane at screen (100, 100) becomes (400, 200).
      SwingUtilities.convertPointFromScreen(dropPoint, rootPane)

      // dropped back inside the IDE window: nothing to copy to the client file system
      if (rootPane.contains(dropPoint)) {
        return@launch
      }

      val dndFileAction: AbstractRdProjectViewDndAction = createProjectViewToClientFsDndRequest(dndAttachedObject) ?: return@launch
      // The backend request runs on Dispatchers.Default, off the EDT, and the launched coroutine
      // waits for it.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndFileAction, pane)
      }
    }
  }

  /**
   * Builds a Copy request with no ordering for every dragged id; as written it never returns null,
   * though the caller still checks.
   */
  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * An absent transferable, an unsupported flavor, or a read that throws
   * UnsupportedFlavorException or IOException all count as no files.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val filesTransferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val files: List<*>? = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
      try {
        filesTransferable.getTransferData(flavor) as? List<*>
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

    // With no files, the message takes no arguments; otherwise it gets the first file's name and
    // the count of the other files, so three files give that name and 2.
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(decodeString(1081458570 - 9320, -1081458570 - 5469, 27110915038028L.toInt()))
    }
    val fileName = (files.first() as File).name
    return PlatformFrontendSplitBundle.message(decodeString(1081458570 - 9309, -1081458570 - -7877, 27110915038028L.toInt()),
                                               fileName, files.size - 1)
  }

  companion object {
    /**
     * encodedStrings is filled once in init, while decodedStrings has the same ten slots and is
     * filled lazily by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Each blob holds length-prefixed chunks; the first chunk's length is given separately.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var blob = ""
      // The first chunk's length is set here, and the second blob's first length is set below.
      // After each chunk, the next char of the blob gives the following chunk's length.
      var chunkLength = 4
      var key = 105
      var pos = 0
      var secondBlob = false
      while (true) {
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the blob key combined with a mask chosen by position modulo 7,
          // so the masks repeat every seven chars.
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < blob.length) {
          chunkLength = blob[pos].code
          pos++
          continue
        }
        // The loop ends after the second blob; together both blobs fill at most the ten slots.
        if (secondBlob) break
        blob = ""
        chunkLength = 41
        key = 121
        pos = 0
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    /**
     * Only positions 0 to 6 reach this, since the caller passes j % 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 44
      1 -> 94
      2 -> 98
      3 -> 86
      4 -> 26
      5 -> 44
      else -> 60
    }

    /**
     * Maps a byte value to another byte value; the caller masks its input with 0xff, and anything
     * outside 0 to 254 falls to the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 252; 1 -> 208; 2 -> 7; 3 -> 224; 4 -> 73; 5 -> 42; 6 -> 40; 7 -> 169
      8 -> 221; 9 -> 138; 10 -> 131; 11 -> 46; 12 -> 72; 13 -> 28; 14 -> 94; 15 -> 250
      16 -> 56; 17 -> 133; 18 -> 105; 19 -> 54; 20 -> 107; 21 -> 114; 22 -> 93; 23 -> 243
      24 -> 123; 25 -> 241; 26 -> 126; 27 -> 212; 28 -> 44; 29 -> 6; 30 -> 1; 31 -> 100
      32 -> 238; 33 -> 79; 34 -> 249; 35 -> 26; 36 -> 171; 37 -> 176; 38 -> 49; 39 -> 124
      40 -> 37; 41 -> 204; 42 -> 25; 43 -> 174; 44 -> 154; 45 -> 118; 46 -> 17; 47 -> 189
      48 -> 110; 49 -> 201; 50 -> 13; 51 -> 181; 52 -> 194; 53 -> 207; 54 -> 82; 55 -> 239
      56 -> 2; 57 -> 218; 58 -> 77; 59 -> 88; 60 -> 195; 61 -> 162; 62 -> 103; 63 -> 143
      64 -> 144; 65 -> 34; 66 -> 108; 67 -> 119; 68 -> 111; 69 -> 185; 70 -> 210; 71 -> 160
      72 -> 146; 73 -> 219; 74 -> 60; 75 -> 74; 76 -> 253; 77 -> 39; 78 -> 168; 79 -> 69
      80 -> 59; 81 -> 128; 82 -> 234; 83 -> 67; 84 -> 139; 85 -> 78; 86 -> 175; 87 -> 179
      88 -> 237; 89 -> 251; 90 -> 55; 91 -> 57; 92 -> 27; 93 -> 84; 94 -> 125; 95 -> 61
      96 -> 197; 97 -> 29; 98 -> 248; 99 -> 68; 100 -> 182; 101 -> 192; 102 -> 4; 103 -> 66
      104 -> 43; 105 -> 117; 106 -> 165; 107 -> 226; 108 -> 220; 109 -> 76; 110 -> 53; 111 -> 87
      112 -> 15; 113 -> 180; 114 -> 155; 115 -> 22; 116 -> 209; 117 -> 64; 118 -> 147; 119 -> 232
      120 -> 45; 121 -> 152; 122 -> 137; 123 -> 202; 124 -> 50; 125 -> 115; 126 -> 178; 127 -> 141
      128 -> 150; 129 -> 203; 130 -> 151; 131 -> 83; 132 -> 41; 133 -> 177; 134 -> 216; 135 -> 116
      136 -> 14; 137 -> 75; 138 -> 101; 139 -> 148; 140 -> 246; 141 -> 35; 142 -> 23; 143 -> 233
      144 -> 92; 145 -> 80; 146 -> 158; 147 -> 127; 148 -> 12; 149 -> 21; 150 -> 222; 151 -> 229
      152 -> 109; 153 -> 159; 154 -> 47; 155 -> 163; 156 -> 129; 157 -> 16; 158 -> 48; 159 -> 166
      160 -> 9; 161 -> 188; 162 -> 51; 163 -> 86; 164 -> 136; 165 -> 132; 166 -> 120; 167 -> 10
      168 -> 81; 169 -> 96; 170 -> 198; 171 -> 65; 172 -> 217; 173 -> 184; 174 -> 89; 175 -> 95
      176 -> 5; 177 -> 18; 178 -> 11; 179 -> 31; 180 -> 235; 181 -> 211; 182 -> 70; 183 -> 8
      184 -> 190; 185 -> 254; 186 -> 161; 187 -> 0; 188 -> 113; 189 -> 230; 190 -> 213; 191 -> 90
      192 -> 157; 193 -> 227; 194 -> 244; 195 -> 231; 196 -> 145; 197 -> 58; 198 -> 30; 199 -> 104
      200 -> 170; 201 -> 106; 202 -> 255; 203 -> 38; 204 -> 134; 205 -> 200; 206 -> 187; 207 -> 172
      208 -> 186; 209 -> 32; 210 -> 91; 211 -> 240; 212 -> 102; 213 -> 173; 214 -> 142; 215 -> 214
      216 -> 199; 217 -> 153; 218 -> 196; 219 -> 167; 220 -> 63; 221 -> 205; 222 -> 52; 223 -> 121
      224 -> 183; 225 -> 228; 226 -> 122; 227 -> 140; 228 -> 98; 229 -> 223; 230 -> 164; 231 -> 19
      232 -> 130; 233 -> 33; 234 -> 3; 235 -> 99; 236 -> 71; 237 -> 156; 238 -> 97; 239 -> 20
      240 -> 135; 241 -> 24; 242 -> 215; 243 -> 225; 244 -> 36; 245 -> 193; 246 -> 62; 247 -> 85
      248 -> 112; 249 -> 206; 250 -> 236; 251 -> 245; 252 -> 149; 253 -> 191; 254 -> 247
      else -> 242
    }

    // Decodes one of the encoded strings and caches the result.
    private fun decodeString(id: Int, seed: Int, mask: Int): String {
      // The low 16 bits of id xor mask xor 0x4069 must land in 0..9, or the array access throws.
      val index = (id xor mask xor 0x4069) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char is passed through substitution, and the result is
      // subtracted from both running keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor mask
      // evenKey comes from the low byte of seed xor mask, and oddKey from its second byte. Adding
      // 256 keeps each key in 0..255: 10 - 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within a byte and XORed with the decoded char, so a key of 1 rotates to 32. As
      // a result, each char depends on every earlier char of the same parity.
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
      // The interned result is cached, so later calls for the same index return the same instance
      // without decoding again.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}

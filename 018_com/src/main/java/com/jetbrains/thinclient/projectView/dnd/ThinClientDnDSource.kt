/*
 * Lets the user drag selected nodes out of the thin client's project view and turns drags that end
 * outside the window into copy requests run on the backend. startDragging packs the selected
 * nodes' ids and the first node's name into a ProjectViewItems attachment. dragDropEnd later reads
 * that attachment back and, off the EDT, schedules the request built by
 * createProjectViewToClientFsDndRequest. getName labels both ProjectViewItems and LocalFiles
 * drags. The LocalFiles label takes its message keys from the companion's string table through
 * decryptString.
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
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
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
 * Every decision reads the current selection of the pane passed in, and background work is
 * launched in that pane binding's lifetime scope.
 */
class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Any selected object counts here, including ones that are not ThinClientProjectViewNode, so
   * startDragging can still refuse the drag by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Keeps only ThinClientProjectViewNode items and drops null ids. For example, three selected
   * nodes where one has a null id give a two-id attachment. No ids at all means no drag.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val userObjects = pane.selectedUserObjects
      .mapNotNull { it as? ThinClientProjectViewNode }
    if (userObjects.isEmpty())
      return null

    // The label comes from the first node even when that node's id is null and so is not among the
    // dragged ids.
    val name = userObjects.first().name
    val ids = userObjects.mapNotNull { it.id }
    if (ids.any())
      return DnDDragStartBean(ProjectViewItems(name, ids))

    return null
  }

  /**
   * Gives a label for the two known attachment kinds. Any other attachment, or none, yields null.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    when (val attachedData = bean.attachedObject) {
      is ProjectViewItems -> return attachedData.name
      is LocalFiles -> return getCopiedFileName(attachedData)
    }
    return null
  }

  /**
   * Acts only when no target accepted the drop, because a successful drop has already been handled
   * by its target.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    if (dropEvent.dropSuccess) return

    // Only drags started by this source carry ProjectViewItems, so LocalFiles drags end here
    // without a request.
    val projectViewItems = dragEvent.attachedObject as? ProjectViewItems ?: return

    // Runs on the EDT because the drop location is checked against Swing component geometry.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Converts the point in place from screen coordinates to root-pane coordinates, so contains
      // compares like with like. For example, screen (500,300) with the root pane at screen
      // (400,200) becomes (100,100).
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) return@launch // dropped within the app

      // The request itself is scheduled from Dispatchers.Default, so only the geometry check
      // occupies the EDT.
      createProjectViewToClientFsDndRequest(projectViewItems)?.let { rdRequest ->
        withContext(Dispatchers.Default) {
          rdRequest.scheduleRunDndActionOnBackend(pane)
        }
      }
      // TODO: show error if failed?
    }
  }


  /**
   * Builds the label from the transferable's file list. A missing transferable, an unsupported
   * flavor, a read failure, a non-list result or an empty list all fall back to the argument-free
   * message. A list of three files passes the first file's name and 2.
   */
  private fun getCopiedFileName(data: LocalFiles): String {
    // Checking the flavor first avoids asking for data the transferable cannot supply.
    val filesArray: List<*>? = data.filesTransferable?.takeIf {
      it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
    }?.let {
      try {
        @Suppress("UNCHECKED_CAST")
        it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (_: UnsupportedFlavorException) {
        null
      }
      catch (_: IOException) {
        null
      }
    }
    // An empty list is treated the same as an unreadable one, because the first element is needed
    // for the name.
    return filesArray
      ?.takeUnless { it.isEmpty() }
      ?.let {
        @Suppress("HardCodedStringLiteral")
        PlatformFrontendSplitBundle.message(decryptString(-123205800 - -30234, -123205800 - -6180, 29296095107147L.toInt()),
                     (it[0] as File).name,
                     it.size - 1
        )
      }
           ?: PlatformFrontendSplitBundle.message(decryptString(-123205800 - -30245, -123205800 - -30848, 29296095107147L.toInt()))
  }

  /**
   * Every id is sent as a single copy action with no ordering.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Holds two parallel ten-slot arrays: stored strings filled once in init, and decoded results
   * filled on demand by decryptString.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      // The first call fills slots from 0 and returns the next free slot, so the second call
      // continues there and never overwrites.
      val count = unpackStrings("", 4, 24, strings, 0)
      unpackStrings("", ')'.code, 41, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Reads length-prefixed chunks from the data, unmasks each one and stores it from the given slot on
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // index starts at -1 and is incremented at the top of the loop, so the first chunk is read
      // from 0 with firstLength. After each chunk, the character at the new index gives the next
      // chunk's length.
      var count = start
      var index = -1
      var length = firstLength
      while (true) {
        index++
        val chars = data.substring(index, index + length).toCharArray()
        var position = 0
        do {
          // The per-character mask cycles every seven positions, so positions 2 and 9 use the same
          // chunkMask slot.
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
          position++
        } while (position < chars.size)
        // Interning lets equal results share one instance.
        target[count++] = String(chars).intern()
        index += length
        if (index >= data.length) return count
        length = data[index].code
      }
    }

    /**
     * Callers pass only position % 7, so the result is always one of the seven listed values.
     */
    private fun chunkMask(slot: Int): Int = when (slot) {
      0 -> 124
      1 -> 88
      2 -> 37
      3 -> 71
      4 -> 106
      5 -> 6
      else -> 62
    }

    // Decodes the stored string picked by the selector and caches the result
    fun decryptString(selector: Int, seed: Int, mask: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the ten slots.
      val index = (selector xor mask xor 0xffffe531.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset depends on the stored string's own first character, so both starting keys
        // differ per string.
        val offset = substitute(chars[0].code and 0xff)
        val mixed = seed xor mask
        // The low byte of seed xor mask, minus the offset, is wrapped into 0..255. For example, 10
        // minus 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        // The odd-position key starts from the second byte of seed xor mask in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          // Even and odd positions keep separate rolling keys. After each character, its key is
          // rotated right by 3 within eight bits and then xored with the decoded character, so
          // decoding must run front to back. For example, a key of 1 rotates to 32.
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is interned and cached under the same index.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * The caller masks its input to 0..255, so 255 and any other unlisted value take the final
     * branch.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 248; 1 -> 179; 2 -> 135; 3 -> 231; 4 -> 90; 5 -> 30; 6 -> 46; 7 -> 202; 8 -> 31; 9 -> 230
      10 -> 39; 11 -> 180; 12 -> 68; 13 -> 122; 14 -> 206; 15 -> 144; 16 -> 81; 17 -> 2; 18 -> 125; 19 -> 165
      20 -> 24; 21 -> 121; 22 -> 174; 23 -> 119; 24 -> 151; 25 -> 130; 26 -> 126; 27 -> 201; 28 -> 211; 29 -> 177
      30 -> 80; 31 -> 132; 32 -> 101; 33 -> 214; 34 -> 127; 35 -> 74; 36 -> 218; 37 -> 77; 38 -> 217; 39 -> 134
      40 -> 48; 41 -> 156; 42 -> 106; 43 -> 191; 44 -> 5; 45 -> 181; 46 -> 197; 47 -> 61; 48 -> 176; 49 -> 153
      50 -> 60; 51 -> 73; 52 -> 79; 53 -> 186; 54 -> 85; 55 -> 103; 56 -> 112; 57 -> 6; 58 -> 55; 59 -> 3
      60 -> 94; 61 -> 175; 62 -> 58; 63 -> 42; 64 -> 178; 65 -> 204; 66 -> 33; 67 -> 57; 68 -> 14; 69 -> 67
      70 -> 146; 71 -> 34; 72 -> 147; 73 -> 222; 74 -> 108; 75 -> 172; 76 -> 228; 77 -> 255; 78 -> 235; 79 -> 116
      80 -> 109; 81 -> 20; 82 -> 1; 83 -> 226; 84 -> 71; 85 -> 87; 86 -> 97; 87 -> 75; 88 -> 148; 89 -> 160
      90 -> 54; 91 -> 38; 92 -> 64; 93 -> 110; 94 -> 142; 95 -> 158; 96 -> 251; 97 -> 26; 98 -> 194; 99 -> 23
      100 -> 0; 101 -> 240; 102 -> 139; 103 -> 117; 104 -> 19; 105 -> 242; 106 -> 99; 107 -> 49; 108 -> 170; 109 -> 124
      110 -> 162; 111 -> 105; 112 -> 189; 113 -> 207; 114 -> 8; 115 -> 128; 116 -> 102; 117 -> 59; 118 -> 123; 119 -> 45
      120 -> 188; 121 -> 232; 122 -> 120; 123 -> 161; 124 -> 195; 125 -> 62; 126 -> 15; 127 -> 32; 128 -> 192; 129 -> 163
      130 -> 250; 131 -> 219; 132 -> 47; 133 -> 35; 134 -> 169; 135 -> 173; 136 -> 143; 137 -> 241; 138 -> 155; 139 -> 234
      140 -> 149; 141 -> 208; 142 -> 10; 143 -> 221; 144 -> 4; 145 -> 216; 146 -> 18; 147 -> 104; 148 -> 138; 149 -> 198
      150 -> 100; 151 -> 140; 152 -> 114; 153 -> 78; 154 -> 69; 155 -> 164; 156 -> 229; 157 -> 65; 158 -> 7; 159 -> 76
      160 -> 243; 161 -> 93; 162 -> 196; 163 -> 227; 164 -> 89; 165 -> 205; 166 -> 154; 167 -> 72; 168 -> 70; 169 -> 199
      170 -> 27; 171 -> 210; 172 -> 168; 173 -> 246; 174 -> 88; 175 -> 50; 176 -> 86; 177 -> 82; 178 -> 150; 179 -> 118
      180 -> 63; 181 -> 91; 182 -> 44; 183 -> 21; 184 -> 83; 185 -> 16; 186 -> 167; 187 -> 193; 188 -> 224; 189 -> 203
      190 -> 141; 191 -> 157; 192 -> 133; 193 -> 11; 194 -> 212; 195 -> 145; 196 -> 152; 197 -> 84; 198 -> 213; 199 -> 12
      200 -> 215; 201 -> 166; 202 -> 95; 203 -> 137; 204 -> 22; 205 -> 129; 206 -> 98; 207 -> 66; 208 -> 115; 209 -> 238
      210 -> 239; 211 -> 253; 212 -> 113; 213 -> 183; 214 -> 29; 215 -> 236; 216 -> 184; 217 -> 185; 218 -> 36; 219 -> 9
      220 -> 37; 221 -> 56; 222 -> 244; 223 -> 247; 224 -> 187; 225 -> 200; 226 -> 13; 227 -> 43; 228 -> 92; 229 -> 131
      230 -> 225; 231 -> 220; 232 -> 41; 233 -> 28; 234 -> 254; 235 -> 237; 236 -> 171; 237 -> 17; 238 -> 182; 239 -> 245
      240 -> 249; 241 -> 252; 242 -> 190; 243 -> 25; 244 -> 96; 245 -> 53; 246 -> 233; 247 -> 51; 248 -> 52; 249 -> 223
      250 -> 111; 251 -> 136; 252 -> 159; 253 -> 107; 254 -> 40
      else -> 209
    }
  }
}

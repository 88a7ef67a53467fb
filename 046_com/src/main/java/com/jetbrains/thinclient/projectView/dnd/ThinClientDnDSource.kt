/*
 * Supplies drag data from the thin-client Project view and handles drags that end outside the IDE
 * window. canStartDragging and startDragging check the pane selection and wrap the selected nodes'
 * ids in a ProjectViewItems object. getName derives a display label from either that object or a
 * LocalFiles object. When a drop fails and lands outside the root pane, dragDropEnd builds a copy
 * request for those ids and hands it to the backend. Bundle keys for the local-file label come
 * from a companion lookup that decodes each table entry once and caches it by index.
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
 * All inputs come from the bound pane: its selection, its tree for coordinate conversion, and its
 * binding lifetime for the coroutine scope.
 */
class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * The check counts every selected user object, not only ThinClientProjectViewNode instances, so
   * a drag can be allowed here while startDragging still returns null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // Don't drag empty selections
    return (pane.selectedUserObjects).any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects of any other type are dropped without notice.
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()

    if (selectedNodes.isEmpty()) {
      return null
    }
    // The label comes from the first selected node only; selecting a.kt and b.kt gives the name
    // "a.kt".
    val name = selectedNodes.first().name

    // mapNotNullTo skips nodes whose id is null; if every id is null, takeIf yields null and the
    // elvis returns null, so no drag starts.
    val attachedObject = ThinClientDndAttachedObject.ProjectViewItems(
      name,
      selectedNodes.mapNotNullTo(mutableListOf()) { it.id }
    ).takeIf { it.ids.any() } ?: return null

    return DnDDragStartBean(attachedObject)
  }

  override fun getName(bean: DnDDragStartBean): String? {
    // Keeping the value in a local val lets the when branches smart-cast it.
    val attachedObject = bean.attachedObject
    return when (attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        // Drag has started in the Project view
        attachedObject.name
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        // Drag of local files, compute the name from the files
        getCopiedFileName(attachedObject)
      }

      else -> {
        // Any other attached object gets no name.
        null
      }
    }

  }

  /**
   * Called when a drag started in this source ends.
   *
   * If the drop did not succeed inside the IDE and happened outside the IDE frame, an [AbstractRdProjectViewDndAction]
   * copying the dragged items to the client file system is scheduled on the backend.
   *
   * @param dragEvent carries the [ThinClientDndAttachedObject.ProjectViewItems] created in [startDragging]
   * @param dropEvent describes the end of the Drag & Drop operation
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // [dragEvent] is expected to carry the [ThinClientDndAttachedObject.ProjectViewItems] as created in [startDragging]
    if (dragEvent == null) return
    if (dropEvent == null) return
    // dropSuccess is true when some drop target accepted the data, so nothing has to be copied
    // out.
    if (dropEvent.dropSuccess) return // The drop was handled by a target inside the IDE.
    // Only drags that began in this Project view are copied out; LocalFiles and other kinds stop
    // here.
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // Check the drop location on the EDT, then schedule the backend action on a background dispatcher.
    val coroutineScope = pane.binding.lifetime.coroutineScope
    // Swing component lookup and point conversion run on the EDT.
    coroutineScope.launch(Dispatchers.EDT) {
      // The location is given in screen coordinates and may be null, in which case nothing
      // happens.
      val dropPoint = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree)
                     ?: return@launch
      // The point is converted in place into root-pane coordinates; with the root pane at screen
      // (100, 50) and a drop at (90, 60), it becomes (-10, 10), so contains is false and the copy
      // goes ahead.
      SwingUtilities.convertPointFromScreen(dropPoint, rootPane)
      if (rootPane.contains(dropPoint)) {
        return@launch // Dropped inside the IDE window.
      }
      // The helper currently always returns a request, but the elvis keeps a nullable result
      // harmless.
      val action: AbstractRdProjectViewDndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Scheduling the backend action moves off the EDT onto the default dispatcher.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Builds a copy request with no ordering for the dragged ids; the ids list is passed through
   * unchanged.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? =
    DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )

  /**
   * Returns the label for a drag of local files: one message when no file list can be read,
   * otherwise a message with the first file's name and the number of remaining files; three files
   * give the first name and 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    // toInt keeps only the low 32 bits of the literal; every decodeString call in this method uses
    // the same value.
    val salt = 54719147698888L.toInt()
    val filesTransferable = data.filesTransferable
    @Suppress("UNCHECKED_CAST") // Known mapping from [Transferable] to files list
    val files = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    else null
    // A null list and an empty list both take the argument-less message.
    if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decodeString(-1264301220 - 31424, 1264301220 + 31412, salt))

    // files.size - 1 is never negative here because the list is non-empty.
    return PlatformFrontendSplitBundle.message(
      decodeString(-1264301220 - 31433, -1264301220 - 48221, salt), files.first().name, files.size - 1)
  }

  companion object {
    // Encoded string table, unpacked from two packed literals
    private val encodedStrings: Array<String?> = arrayOfNulls(10)
    /**
     * Holds each entry after its first decode; null means not yet decoded.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(10)

    init {
      var count = 0
      var packed = ""
      var chunkLength = 4
      var key = 65
      var secondPart = false
      var pos = -1
      while (true) {
        pos++
        encodedStrings[count++] = unmaskChunk(packed.substring(pos, pos + chunkLength), key)
        pos += chunkLength
        if (pos < packed.length) {
          // Each following chunk is prefixed by its length
          chunkLength = packed[pos].code
          continue
        }
        if (secondPart) break
        packed = ""
        chunkLength = 41
        key = 42
        secondPart = true
        pos = -1
      }
    }

    /**
     * Each character is XORed with key xor a mask that cycles through seven constants by index mod
     * 7, and the result is interned.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 11
          1 -> 34
          2 -> 37
          3 -> 11
          4 -> 93
          5 -> 99
          else -> 114
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * Maps seed and salt to a table index, decodes that entry on first use and caches it. The
     * result depends on keyBits and salt, so callers must pass the same pair every time for a
     * given index.
     */
    private fun decodeString(seed: Int, keyBits: Int, salt: Int): String {
      // Only the low 16 bits of the mix are kept; the index must fall within 0..9 or the array
      // access throws.
      val index = (seed xor salt xor 0xffffba53.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        // The !! requires the init block to have filled this slot.
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks the shift from this 256-entry table;
        // that character is itself decoded in the loop below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 60
          1 -> 166
          2 -> 58
          3 -> 7
          4 -> 242
          5 -> 90
          6 -> 82
          7 -> 199
          8 -> 205
          9 -> 31
          10 -> 148
          11 -> 157
          12 -> 136
          13 -> 92
          14 -> 113
          15 -> 134
          16 -> 155
          17 -> 142
          18 -> 79
          19 -> 95
          20 -> 218
          21 -> 158
          22 -> 117
          23 -> 147
          24 -> 4
          25 -> 186
          26 -> 85
          27 -> 112
          28 -> 67
          29 -> 161
          30 -> 36
          31 -> 240
          32 -> 114
          33 -> 175
          34 -> 87
          35 -> 116
          36 -> 8
          37 -> 78
          38 -> 223
          39 -> 27
          40 -> 236
          41 -> 216
          42 -> 220
          43 -> 89
          44 -> 123
          45 -> 73
          46 -> 210
          47 -> 25
          48 -> 139
          49 -> 204
          50 -> 3
          51 -> 83
          52 -> 200
          53 -> 162
          54 -> 231
          55 -> 192
          56 -> 152
          57 -> 195
          58 -> 22
          59 -> 6
          60 -> 254
          61 -> 106
          62 -> 176
          63 -> 100
          64 -> 154
          65 -> 140
          66 -> 174
          67 -> 153
          68 -> 143
          69 -> 197
          70 -> 45
          71 -> 97
          72 -> 64
          73 -> 57
          74 -> 255
          75 -> 40
          76 -> 248
          77 -> 214
          78 -> 62
          79 -> 69
          80 -> 14
          81 -> 48
          82 -> 239
          83 -> 51
          84 -> 19
          85 -> 20
          86 -> 237
          87 -> 201
          88 -> 111
          89 -> 55
          90 -> 75
          91 -> 178
          92 -> 225
          93 -> 130
          94 -> 98
          95 -> 247
          96 -> 127
          97 -> 185
          98 -> 182
          99 -> 70
          100 -> 160
          101 -> 53
          102 -> 80
          103 -> 16
          104 -> 244
          105 -> 63
          106 -> 224
          107 -> 169
          108 -> 164
          109 -> 219
          110 -> 190
          111 -> 30
          112 -> 252
          113 -> 249
          114 -> 61
          115 -> 149
          116 -> 135
          117 -> 47
          118 -> 93
          119 -> 144
          120 -> 180
          121 -> 206
          122 -> 104
          123 -> 102
          124 -> 217
          125 -> 101
          126 -> 29
          127 -> 122
          128 -> 39
          129 -> 170
          130 -> 172
          131 -> 137
          132 -> 103
          133 -> 68
          134 -> 66
          135 -> 251
          136 -> 107
          137 -> 156
          138 -> 183
          139 -> 241
          140 -> 202
          141 -> 56
          142 -> 23
          143 -> 128
          144 -> 187
          145 -> 32
          146 -> 196
          147 -> 86
          148 -> 71
          149 -> 207
          150 -> 184
          151 -> 17
          152 -> 146
          153 -> 213
          154 -> 11
          155 -> 50
          156 -> 126
          157 -> 253
          158 -> 74
          159 -> 109
          160 -> 77
          161 -> 232
          162 -> 133
          163 -> 46
          164 -> 115
          165 -> 59
          166 -> 35
          167 -> 194
          168 -> 121
          169 -> 181
          170 -> 42
          171 -> 168
          172 -> 33
          173 -> 228
          174 -> 167
          175 -> 235
          176 -> 159
          177 -> 198
          178 -> 72
          179 -> 99
          180 -> 54
          181 -> 179
          182 -> 28
          183 -> 246
          184 -> 171
          185 -> 208
          186 -> 215
          187 -> 118
          188 -> 13
          189 -> 165
          190 -> 37
          191 -> 177
          192 -> 120
          193 -> 245
          194 -> 250
          195 -> 65
          196 -> 243
          197 -> 151
          198 -> 88
          199 -> 234
          200 -> 132
          201 -> 138
          202 -> 227
          203 -> 238
          204 -> 173
          205 -> 209
          206 -> 41
          207 -> 221
          208 -> 1
          209 -> 110
          210 -> 18
          211 -> 119
          212 -> 203
          213 -> 129
          214 -> 52
          215 -> 9
          216 -> 222
          217 -> 2
          218 -> 15
          219 -> 150
          220 -> 0
          221 -> 26
          222 -> 21
          223 -> 43
          224 -> 34
          225 -> 188
          226 -> 38
          227 -> 211
          228 -> 76
          229 -> 226
          230 -> 5
          231 -> 94
          232 -> 84
          233 -> 230
          234 -> 91
          235 -> 233
          236 -> 24
          237 -> 125
          238 -> 212
          239 -> 124
          240 -> 189
          241 -> 12
          242 -> 81
          243 -> 96
          244 -> 229
          245 -> 49
          246 -> 163
          247 -> 141
          248 -> 10
          249 -> 44
          250 -> 145
          251 -> 108
          252 -> 105
          253 -> 193
          254 -> 191
          else -> 131
        }
        // Bits 0-7 of the mix seed the even-position key and bits 8-15 seed the odd-position key.
        val mixed = keyBits xor salt
        var evenKey = (mixed and 0xff) - shift
        // Subtracting the shift can go negative; adding 256 wraps it into 0..255, so 10 - 30 = -20
        // becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each character depends on the
        // earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within one byte, then XORed with the character just
            // decoded, so the next even key depends on decoded output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            // The odd key advances the same way, using only odd-position characters.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls skip the loop.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}

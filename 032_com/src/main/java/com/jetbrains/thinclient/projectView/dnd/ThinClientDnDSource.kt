/*
 * Supplies drag data from the thin-client project view and finishes drags that end outside the IDE
 * window. The drag starts when a node is selected. startDragging packs the ids of the selected
 * nodes into a ProjectViewItems object and labels it with the first node's name. getName turns
 * that object, or a LocalFiles object, into the text shown for the drag. If the drop was not
 * accepted and the pointer was released outside the root pane, dragDropEnd asks the backend to
 * copy those items into the client file system. The message keys come from decodeString, which
 * reads tables that the companion object fills once when the class loads and caches each result.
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

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Any selected object counts, even one that is not a ThinClientProjectViewNode, so dragging can
   * start here and then startDragging can still return null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selected = pane.getSelectedUserObjects()
    return selected.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects of other types are dropped without notice.
    val selectedNodes =
      pane.getSelectedUserObjects().mapNotNull { it as? ThinClientProjectViewNode }

    if (selectedNodes.isEmpty()) {
      return null
    }

    // Only the first node's name becomes the drag label, even when several nodes are dragged.
    val firstNode = selectedNodes.first()
    val firstNodeName = firstNode.getName()

    // Nodes whose id is null are skipped; if three nodes are selected and none has an id, no drag
    // bean is created.
    val ids = selectedNodes.mapNotNull { it.getId() }
    return if (ids.any()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(firstNodeName, ids))
    } else {
      null
    }
  }

  /**
   * Project view items use the name stored at drag start, local files get a computed label, and
   * any other attached object has no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    val data = bean.getAttachedObject()
    return when (data) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) {
      return
    }

    // A successful drop means a Swing target already took the data, so nothing is sent to the
    // backend.
    val succeeded = dropEvent.getDropSuccess()
    if (succeeded) {
      return
    }

    val event = dragEvent.getAttachedObject()
    // Only project view items are exported on a failed drop; a local-file drag ends here.
    if (event !is ThinClientDndAttachedObject.ProjectViewItems) {
      return
    }

    // Runs on the EDT because Swing components and coordinate conversion are used; the scope is
    // tied to the pane binding's lifetime, so the work is dropped if that lifetime ends first.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropPoint = dropEvent.location ?: return@launch
      val root = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // Rewrites dropPoint in place from screen coordinates into root-pane coordinates, which is
      // the space that contains() checks.
      SwingUtilities.convertPointFromScreen(dropPoint, root)

      // don't bother with transferring data if the drop point is still inside the IDE frame
      if (root.contains(dropPoint)) {
        return@launch
      }

      val dndRequest = createProjectViewToClientFsDndRequest(event) ?: return@launch

      // The backend request is issued on the Default dispatcher so the EDT is not held.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndRequest, pane)
      }
    }
  }

  /**
   * Reads the transferable as a Java file list. A missing transferable, an unsupported flavor, an
   * I/O error or a value that is not a list all count as no files.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val keySeed = 111801279563274L
    val transferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    val files = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
      try {
        // as? gives null instead of throwing when the transfer data is not a List.
        transferable.getTransferData(flavor) as? List<*>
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
    if (files.isNullOrEmpty()) {
      // With no files the label is a bundle message that takes no arguments.
      return PlatformFrontendSplitBundle.message(
        decodeString(1014088590 + (-27690).toChar().code, 1014088590 + (-23150).toChar().code, keySeed.toInt()))
    }

    // Otherwise the message gets the first file's name and the number of other files; dragging
    // three files passes the first name and 2.
    return PlatformFrontendSplitBundle.message(
      decodeString(1014088590 + (-27683).toChar().code, -1014088590 - 17228, keySeed.toInt()),
      (files.first() as File).name, files.size - 1)
  }

  /**
   * Every id is sent in a single Copy action with no ordering.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private companion object {
    /**
     * Both arrays use the same slot index: encodedStrings holds the entries built in init, and
     * decodedStrings is filled lazily by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      // two encoded blocks; every entry after the first one of a block is preceded by its length
      var data = ""
      var length = data.length
      var chunkLength = 4
      var key = 60
      var index = -1
      var secondBlock = false
      // Each pass takes chunkLength characters after index, XORs each one with key xor a mask
      // chosen by its position modulo 7, and stores the interned result. If more data follows, the
      // character after the chunk gives the length of the next entry; when the first block ends,
      // the loop switches to the second block with its own key and starting length, and it stops
      // after that block.
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 1
            1 -> 49
            2 -> 60
            3 -> 46
            4 -> 70
            5 -> 80
            else -> 18
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        // After this step index points at the length character, and the index++ at the top of the
        // loop steps past it to the next entry's text.
        index += chunkLength
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        length = data.length
        chunkLength = ')'.code
        index = -1
        key = 30
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // The slot is the low 16 bits of slotKey xor seed xor a fixed constant, and it must fall
      // within the ten entries of both arrays.
      val slot = (slotKey xor seed xor 0xffff9169.toInt()) and 0xffff
      var cached = decodedStrings[slot]
      if (cached == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset from a fixed 256-entry
        // table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 190
          1 -> 106
          2 -> 19
          3 -> 50
          4 -> 231
          5 -> 147
          6 -> 109
          7 -> 168
          8 -> 179
          9 -> 111
          10 -> 154
          11 -> 172
          12 -> 203
          13 -> 227
          14 -> 47
          15 -> 205
          16 -> 159
          17 -> 163
          18 -> 89
          19 -> 23
          20 -> 49
          21 -> 153
          22 -> 5
          23 -> 240
          24 -> 98
          25 -> 104
          26 -> 244
          27 -> 239
          28 -> 188
          29 -> 101
          30 -> 61
          31 -> 229
          32 -> 21
          33 -> 76
          34 -> 138
          35 -> 211
          36 -> 255
          37 -> 86
          38 -> 69
          39 -> 72
          40 -> 35
          41 -> 55
          42 -> 90
          43 -> 223
          44 -> 43
          45 -> 115
          46 -> 141
          47 -> 209
          48 -> 67
          49 -> 254
          50 -> 7
          51 -> 220
          52 -> 175
          53 -> 195
          54 -> 224
          55 -> 193
          56 -> 152
          57 -> 133
          58 -> 32
          59 -> 173
          60 -> 234
          61 -> 186
          62 -> 199
          63 -> 14
          64 -> 39
          65 -> 142
          66 -> 92
          67 -> 210
          68 -> 214
          69 -> 213
          70 -> 81
          71 -> 29
          72 -> 189
          73 -> 57
          74 -> 139
          75 -> 143
          76 -> 112
          77 -> 253
          78 -> 95
          79 -> 123
          80 -> 247
          81 -> 249
          82 -> 208
          83 -> 2
          84 -> 30
          85 -> 100
          86 -> 122
          87 -> 167
          88 -> 145
          89 -> 52
          90 -> 248
          91 -> 218
          92 -> 28
          93 -> 136
          94 -> 68
          95 -> 148
          96 -> 45
          97 -> 70
          98 -> 182
          99 -> 26
          100 -> 194
          101 -> 58
          102 -> 25
          103 -> 135
          104 -> 125
          105 -> 252
          106 -> 8
          107 -> 24
          108 -> 174
          109 -> 80
          110 -> 176
          111 -> 85
          112 -> 44
          113 -> 3
          114 -> 230
          115 -> 200
          116 -> 127
          117 -> 170
          118 -> 192
          119 -> 164
          120 -> 217
          121 -> 82
          122 -> 27
          123 -> 160
          124 -> 215
          125 -> 198
          126 -> 183
          127 -> 56
          128 -> 78
          129 -> 113
          130 -> 64
          131 -> 216
          132 -> 9
          133 -> 243
          134 -> 202
          135 -> 103
          136 -> 128
          137 -> 126
          138 -> 237
          139 -> 10
          140 -> 129
          141 -> 232
          142 -> 48
          143 -> 225
          144 -> 16
          145 -> 222
          146 -> 251
          147 -> 83
          148 -> 226
          149 -> 233
          150 -> 84
          151 -> 42
          152 -> 158
          153 -> 228
          154 -> 184
          155 -> 88
          156 -> 107
          157 -> 41
          158 -> 40
          159 -> 212
          160 -> 63
          161 -> 196
          162 -> 62
          163 -> 132
          164 -> 36
          165 -> 11
          166 -> 134
          167 -> 91
          168 -> 110
          169 -> 119
          170 -> 102
          171 -> 97
          172 -> 146
          173 -> 206
          174 -> 149
          175 -> 38
          176 -> 53
          177 -> 1
          178 -> 99
          179 -> 235
          180 -> 114
          181 -> 108
          182 -> 197
          183 -> 33
          184 -> 118
          185 -> 79
          186 -> 250
          187 -> 77
          188 -> 157
          189 -> 161
          190 -> 242
          191 -> 241
          192 -> 130
          193 -> 75
          194 -> 169
          195 -> 54
          196 -> 191
          197 -> 156
          198 -> 105
          199 -> 180
          200 -> 12
          201 -> 34
          202 -> 66
          203 -> 71
          204 -> 204
          205 -> 137
          206 -> 151
          207 -> 121
          208 -> 94
          209 -> 166
          210 -> 93
          211 -> 178
          212 -> 162
          213 -> 4
          214 -> 13
          215 -> 37
          216 -> 46
          217 -> 150
          218 -> 201
          219 -> 155
          220 -> 177
          221 -> 15
          222 -> 187
          223 -> 131
          224 -> 18
          225 -> 73
          226 -> 219
          227 -> 87
          228 -> 181
          229 -> 245
          230 -> 120
          231 -> 65
          232 -> 144
          233 -> 20
          234 -> 207
          235 -> 124
          236 -> 60
          237 -> 140
          238 -> 51
          239 -> 238
          240 -> 22
          241 -> 31
          242 -> 236
          243 -> 246
          244 -> 171
          245 -> 96
          246 -> 117
          247 -> 17
          248 -> 0
          249 -> 74
          250 -> 116
          251 -> 221
          252 -> 185
          253 -> 6
          254 -> 165
          else -> 59
        }
        // The even key comes from the low byte of cipherKey xor seed and the odd key from the
        // second byte; each has the offset subtracted and is wrapped back into 0..255.
        val mixed = cipherKey xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions are decoded with separate keys. After each
        // character its key is rotated right by 3 within 8 bits and XORed with the decoded
        // character, so every output depends on all earlier characters of the same parity.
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
        // The interned result is stored, so later calls for the same slot return it without
        // decoding again.
        cached = String(chars).intern()
        decodedStrings[slot] = cached
      }
      return cached
    }
  }
}

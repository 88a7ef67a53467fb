/*
 * Supplies the drag side of drag-and-drop for the thin client project view pane. A drag may start
 * whenever the pane has a selection, and startDragging packs the selected nodes' first name and
 * their ids into a ProjectViewItems bean. getName produces the drag label for either kind of
 * attached object. When a drag of project view items ends without a successful drop and outside
 * the pane's root pane, dragDropEnd builds a copy request and hands it to
 * scheduleRunDndActionOnBackend off the EDT. A companion object holds a string table, unmasked at
 * class load and decoded lazily into a per-entry cache, which supplies the bundle message keys for
 * file-drag labels.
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

class ThinClientDnDSource(
  private val pane: ThinClientProjectViewPane
) : DnDClientSource(pane) {

  /**
   * Ignores the action and origin, and accepts any selected object, so startDragging may still
   * return null when nothing selected is a usable node.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.getSelectedUserObjects().isNotEmpty()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects that are not ThinClientProjectViewNode are dropped silently.
    val nodes = pane.getSelectedUserObjects().mapNotNull { it as? ThinClientProjectViewNode }

    if (nodes.isEmpty()) {
      return null
    }

    // Only the first node names the drag, so with three nodes selected the label is the first
    // node's name.
    val name = nodes.first().name
    // Nodes without an id are skipped, and if none has one, no drag bean is produced.
    val ids = nodes.mapNotNull { node -> node.id }

    return if (ids.isNotEmpty()) DnDDragStartBean(ProjectViewItems(name, ids)) else null
  }

  /**
   * Returns null for attached objects of any other type, leaving the drag unlabeled.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val contents = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> contents.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(contents)
      else -> null
    }
  }

  /**
   * When project view items were dropped unsuccessfully outside the pane's root pane,
   * asks the backend to copy them to the client file system.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Both events are needed, because the drop location comes from the drop event and the dragged
    // items from the drag event.
    if (dragEvent == null) return
    if (dropEvent == null) return

    // A successful drop is left to the drop target, so only failed drops can become copies to the
    // client file system.
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ProjectViewItems) return
    // Runs on the EDT because the Swing tree and root pane are read, and inside the pane binding's
    // lifetime scope so the work ends with that lifetime.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val screenDropLocation = dropEvent.location ?: return@launch
      val paneRootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen changes the point in place, so after this call screenDropLocation
      // holds root-pane coordinates despite its name.
      SwingUtilities.convertPointFromScreen(screenDropLocation, paneRootPane)
      // A drop that lands inside the IDE window's root pane does not count as a drop onto the file
      // system.
      if (paneRootPane.contains(screenDropLocation)) return@launch

      val dndRequestMsgToBackend = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request runs on the Default dispatcher so the EDT is not held while it is
      // scheduled.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndRequestMsgToBackend, pane)
      }
    }
  }

  /**
   * Requests a Copy with no ordering for every dragged id, so the backend copies rather than moves
   * the items.
   */
  private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  /**
   * Builds the label for dragged local files from the transferable's java file list.
   */
  private fun getCopiedFileName(data: LocalFiles): String? {
    val transferable = data.filesTransferable
    // The list is null when there is no transferable, the flavor is unsupported, or reading the
    // data fails.
    val fileList = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
    try {
      // The safe cast yields null when the data is not a List, which then takes the empty-list
      // branch.
      transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }
    } else null


    // With no files, a message with no arguments is returned.
    if (fileList.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(decodeString(-1515169200 - 7665, -1515169200 - -2662, 64417434696719L.toInt()))
    }

    val firstFileName = (fileList.first() as File).name

    // Passes the first file name and the count of the other files, so dragging three files gives
    // the first name and 2.
    return PlatformFrontendSplitBundle.message(
      decodeString(-1515169200 - 7680, 1515169200 - 6936, 64417434696719L.toInt()),
      firstFileName,
      fileList.size - 1
    )
  }

  companion object {
    // Encoded string table and the cache of its decoded entries
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Ten slots are shared by index with decodedStrings, so every index decodeString computes
      // must fall below 10.
      val strings = arrayOfNulls<String>(10)
      val count = readChunks("", 4, 79, strings, 0)
      // Writing starts at the count returned by the first call, so entries from the two blobs sit
      // next to each other in the table.
      readChunks("", 41, 106, strings, count)
      encodedStrings = strings
      // The cache has the same size as the table and is filled one entry at a time on first use.
      decodedStrings = arrayOfNulls(10)
    }

    // Splits a blob into length-prefixed chunks, unmasks each one and stores it from position start on
    private fun readChunks(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      // Only the first chunk's length is passed in; every later length is read from the blob
      // itself.
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven characters and is combined with the key by xor before
          // being applied.
          val mask = when (j % 7) {
            0 -> 9
            1 -> 115
            2 -> 23
            3 -> 51
            4 -> 68
            5 -> 51
            else -> 118
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        // Interning lets equal entries share one String instance.
        out[count++] = String(chars).intern()
        position += length
        if (position < blob.length) {
          // The character after a chunk gives the next chunk's length, and position then moves
          // past that length character.
          length = blob[position].code
          position++
        }
        else {
          // Returns the slot after the last stored entry, which the next call uses as its start.
          return count
        }
      }
    }

    // Decodes the string table entry selected by the given values and caches the result
    private fun decodeString(selector: Int, seed: Int, mask: Int): String {
      // The low 16 bits of selector xor mask xor the constant select the table slot.
      val index = (selector xor mask xor 0xffffc057.toInt()) and 0xffff
      // Each entry is decoded once, and later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character chooses the offset subtracted from both
        // keys.
        val offset = keyOffset(chars[0].code and 0xff)
        val combined = seed xor mask
        // Takes the low byte of seed xor mask minus the offset, wrapped into 0 to 255; for example
        // 10 minus an offset of 30 gives -20, which becomes 236.
        var evenKey = (combined and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses bits 8 to 15 of the same combined value, wrapped the same way.
        var oddKey = ((combined and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          // Even and odd positions use separate keys, and each key is rotated right by three bits
          // within a byte and xored with the character just decoded, so characters must be decoded
          // in order from the start.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte value to an offset through a fixed table; 255 and any value outside 0 to 254
     * take the default branch.
     */
    private fun keyOffset(value: Int): Int {
      return when (value) {
        0 -> 143
        1 -> 90
        2 -> 59
        3 -> 242
        4 -> 111
        5 -> 220
        6 -> 24
        7 -> 130
        8 -> 140
        9 -> 77
        10 -> 188
        11 -> 197
        12 -> 163
        13 -> 208
        14 -> 88
        15 -> 252
        16 -> 190
        17 -> 31
        18 -> 154
        19 -> 210
        20 -> 116
        21 -> 30
        22 -> 214
        23 -> 9
        24 -> 93
        25 -> 85
        26 -> 144
        27 -> 58
        28 -> 212
        29 -> 79
        30 -> 186
        31 -> 232
        32 -> 34
        33 -> 170
        34 -> 124
        35 -> 152
        36 -> 204
        37 -> 150
        38 -> 171
        39 -> 185
        40 -> 122
        41 -> 45
        42 -> 82
        43 -> 108
        44 -> 51
        45 -> 181
        46 -> 126
        47 -> 153
        48 -> 147
        49 -> 160
        50 -> 44
        51 -> 80
        52 -> 247
        53 -> 62
        54 -> 195
        55 -> 184
        56 -> 71
        57 -> 169
        58 -> 13
        59 -> 207
        60 -> 107
        61 -> 121
        62 -> 249
        63 -> 182
        64 -> 68
        65 -> 175
        66 -> 219
        67 -> 189
        68 -> 113
        69 -> 29
        70 -> 0
        71 -> 112
        72 -> 120
        73 -> 205
        74 -> 216
        75 -> 56
        76 -> 10
        77 -> 65
        78 -> 28
        79 -> 66
        80 -> 11
        81 -> 125
        82 -> 73
        83 -> 53
        84 -> 119
        85 -> 37
        86 -> 177
        87 -> 156
        88 -> 225
        89 -> 115
        90 -> 50
        91 -> 180
        92 -> 8
        93 -> 95
        94 -> 20
        95 -> 237
        96 -> 239
        97 -> 231
        98 -> 61
        99 -> 132
        100 -> 254
        101 -> 196
        102 -> 103
        103 -> 104
        104 -> 141
        105 -> 83
        106 -> 110
        107 -> 199
        108 -> 200
        109 -> 43
        110 -> 139
        111 -> 118
        112 -> 191
        113 -> 15
        114 -> 26
        115 -> 94
        116 -> 7
        117 -> 5
        118 -> 128
        119 -> 123
        120 -> 127
        121 -> 233
        122 -> 179
        123 -> 86
        124 -> 49
        125 -> 243
        126 -> 100
        127 -> 40
        128 -> 42
        129 -> 117
        130 -> 33
        131 -> 218
        132 -> 46
        133 -> 241
        134 -> 72
        135 -> 238
        136 -> 36
        137 -> 92
        138 -> 106
        139 -> 146
        140 -> 91
        141 -> 76
        142 -> 2
        143 -> 165
        144 -> 25
        145 -> 142
        146 -> 14
        147 -> 1
        148 -> 21
        149 -> 4
        150 -> 52
        151 -> 211
        152 -> 173
        153 -> 87
        154 -> 209
        155 -> 246
        156 -> 149
        157 -> 96
        158 -> 192
        159 -> 167
        160 -> 18
        161 -> 213
        162 -> 217
        163 -> 27
        164 -> 101
        165 -> 57
        166 -> 187
        167 -> 223
        168 -> 38
        169 -> 253
        170 -> 137
        171 -> 240
        172 -> 67
        173 -> 63
        174 -> 194
        175 -> 74
        176 -> 183
        177 -> 135
        178 -> 129
        179 -> 54
        180 -> 16
        181 -> 60
        182 -> 202
        183 -> 64
        184 -> 78
        185 -> 234
        186 -> 84
        187 -> 133
        188 -> 248
        189 -> 89
        190 -> 228
        191 -> 201
        192 -> 250
        193 -> 138
        194 -> 222
        195 -> 235
        196 -> 244
        197 -> 97
        198 -> 226
        199 -> 12
        200 -> 105
        201 -> 157
        202 -> 162
        203 -> 134
        204 -> 215
        205 -> 99
        206 -> 19
        207 -> 75
        208 -> 155
        209 -> 198
        210 -> 69
        211 -> 22
        212 -> 158
        213 -> 203
        214 -> 41
        215 -> 168
        216 -> 221
        217 -> 164
        218 -> 178
        219 -> 55
        220 -> 47
        221 -> 102
        222 -> 3
        223 -> 131
        224 -> 136
        225 -> 39
        226 -> 227
        227 -> 109
        228 -> 48
        229 -> 174
        230 -> 70
        231 -> 161
        232 -> 23
        233 -> 206
        234 -> 172
        235 -> 98
        236 -> 145
        237 -> 6
        238 -> 193
        239 -> 230
        240 -> 176
        241 -> 236
        242 -> 151
        243 -> 148
        244 -> 114
        245 -> 159
        246 -> 166
        247 -> 251
        248 -> 224
        249 -> 32
        250 -> 229
        251 -> 255
        252 -> 35
        253 -> 245
        254 -> 17
        else -> 81
      }
    }
  }
}

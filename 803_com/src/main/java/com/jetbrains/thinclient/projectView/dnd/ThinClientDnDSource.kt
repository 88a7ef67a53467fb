/*
 * Acts as the drag source for the thin client's project view. It turns the selected nodes into a
 * payload of backend ids and supplies the drag label. When a drag of those items fails to drop
 * outside the window, it asks the backend to copy them to the client file system. canStartDragging
 * only checks that something is selected, while startDragging builds the payload that getName and
 * dragDropEnd later read back from the bean or event. Labels for local files come from a message
 * bundle whose keys are produced at run time by the companion's string table, which is filled once
 * in its initializer and decoded lazily per entry.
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

/**
 * Holds the pane, so each callback reads the current tree selection when it is called; nothing
 * about a drag is kept here between callbacks.
 */
internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Accepts any non-empty selection, even one without project view nodes, so startDragging may
   * still cancel the drag by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val selectedNodes = pane.selectedUserObjects

    return selectedNodes.any()
  }

  /**
   * Collects the selected ThinClientProjectViewNode objects, labels the drag with the first one's
   * name and carries only the non-null ids. Example: three nodes with ids a, null and b give a
   * payload of [a, b] named after the first node. If every id is null, or no such node is
   * selected, null is returned and no drag starts.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val userObjects = pane.selectedUserObjects
    val projectViewNodes = mutableListOf<ThinClientProjectViewNode>()
    for (userObject in userObjects) {
      if (userObject is ThinClientProjectViewNode) {
        projectViewNodes.add(userObject)
      }
    }
    if (projectViewNodes.isEmpty()) {
      return null
    }
    // The name comes from the first node even when that node's id is dropped below.
    val name = projectViewNodes.first().name

    val ids = projectViewNodes
                .mapNotNull { it.id }

    return if (ids.any()) {
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    else {
      null
    }
  }

  /**
   * Project view drags reuse the name stored at drag start, and local file drags get a label built
   * from the transferred files; any other payload has no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    val attachedObject = bean.attachedObject
    if (attachedObject is ThinClientDndAttachedObject.ProjectViewItems) {
      return attachedObject.name
    }
    else if (attachedObject is ThinClientDndAttachedObject.LocalFiles) {
      return getCopiedFileName(attachedObject)
    }

    return null
  }

  /**
   * Only a drop that did not succeed and carries project view items is handled. The work runs on
   * the EDT in a coroutine tied to the pane binding's lifetime, because the Swing calls below need
   * that thread.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    if (dropEvent.dropSuccess) return

    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // Without a drop location there is nothing to test, so the export is skipped.
      val originPoint = dropEvent.location ?: return@launch

      val parentWindow = pane.tree.let { SwingUtilities.getRootPane(it) } ?: return@launch

      // Rewrites originPoint in place from screen coordinates to the root pane's coordinates, so
      // contains can test it.
      SwingUtilities.convertPointFromScreen(originPoint, parentWindow)

      // A release inside the window is treated as a cancelled drag, not as an export.
      if (parentWindow.contains(originPoint)) {
        return@launch
      }

      val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

      // The backend request leaves the EDT and runs on the default dispatcher.
      withContext(Dispatchers.Default) {
        request.scheduleRunDndActionOnBackend(pane)
      }
    }

  }

  /**
   * Always builds a copy request for all carried ids, with no ordering, so it never actually
   * returns null.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Falls back to a message without arguments when no file list can be read. Otherwise it passes
   * the first file's name and how many files follow it, so three files named a, b and c give a and
   * 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // Keeps only the low 32 bits of the long constant; this value is passed as the key to both
    // decodeString calls below.
    val stringKey = 23364717867898L.toInt()
    val files = getFileList(data.filesTransferable)
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(
        decodeString(95812170 - (-2033 and 0xFFFF), -95812170 + (-17157 and 0xFFFF), stringKey))
    }
    val firstFileName: String = files.first().name
    val otherFileCount = files.size - 1
    return PlatformFrontendSplitBundle.message(
      decodeString(95812170 - (-2026 and 0xFFFF), 95812170 - (-28580 and 0xFFFF), stringKey),
      firstFileName, otherFileCount)
  }

  /**
   * Reads the file list flavor from the transferable. A null transferable, an unsupported flavor,
   * data that is not a list, or an UnsupportedFlavorException or IOException each yield null.
   */
  private fun getFileList(transferable: Transferable?): List<File>? {
    return try {
      if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) null
      else {
        val transferData = transferable.getTransferData(DataFlavor.javaFileListFlavor)
        if (transferData is List<*>) transferData as List<File>
        else null
      }
    }
    catch (ignored: UnsupportedFlavorException) {
      null
    }
    catch (ignored: IOException) {
      null
    }
  }

  private companion object {
    /**
     * Entries filled by the initializer, nine slots, read by index in decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries over the same nine slots, filled on first request, so each entry is
     * decoded at most once.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the length-prefixed string table and applies the per-pass XOR mask
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var packed = ""
      var chunkLength = 4
      var position = -1
      var passKey = 122
      var secondPass = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the pass key combined with one of seven mask values, chosen by
          // the char's index modulo 7.
          chars[index] = (chars[index].code xor (passKey xor tableMask(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
          continue
        }
        if (secondPass) break
        packed = ""
        chunkLength = ' '.code
        position = -1
        passKey = 15
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * Supplies the seven mask values cycled through by the initializer; position 6 falls to the
     * last value.
     */
    private fun tableMask(position: Int): Int {
      return when (position) {
        0 -> 62
        1 -> 55
        2 -> 32
        3 -> 115
        4 -> 60
        5 -> 127
        else -> 51
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(slot: Int, seed: Int, key: Int): String {
      // The slot, the key and a fixed constant fold into a table index masked to 16 bits, which
      // has to land within the nine slots.
      val index = (slot xor key xor 0x7146) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects a shift from the substitution table,
        // which is then subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        // The low byte of seed xor key starts the even-position key and the next byte starts the
        // odd-position key. A negative result wraps by 256, so 10 minus a shift of 30 gives 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char is decoded, its key is
        // rotated right by three bits within a byte and XORed with the decoded char, so every
        // output depends on the earlier chars of the same parity; for example, key 1 becomes 32
        // before that XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and stored, so later calls that reach the same index return the cached string
        // without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte value from 0 to 254 to a table value. Since callers mask the input to a byte,
     * only 255 reaches the last value.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 215
        1 -> 153
        2 -> 159
        3 -> 35
        4 -> 10
        5 -> 74
        6 -> 221
        7 -> 129
        8 -> 116
        9 -> 80
        10 -> 177
        11 -> 167
        12 -> 36
        13 -> 67
        14 -> 173
        15 -> 166
        16 -> 154
        17 -> 2
        18 -> 19
        19 -> 68
        20 -> 90
        21 -> 37
        22 -> 196
        23 -> 132
        24 -> 225
        25 -> 137
        26 -> 24
        27 -> 108
        28 -> 162
        29 -> 197
        30 -> 224
        31 -> 45
        32 -> 210
        33 -> 30
        34 -> 91
        35 -> 147
        36 -> 158
        37 -> 28
        38 -> 127
        39 -> 99
        40 -> 117
        41 -> 182
        42 -> 165
        43 -> 1
        44 -> 59
        45 -> 242
        46 -> 27
        47 -> 61
        48 -> 73
        49 -> 118
        50 -> 57
        51 -> 75
        52 -> 119
        53 -> 236
        54 -> 200
        55 -> 41
        56 -> 106
        57 -> 193
        58 -> 33
        59 -> 172
        60 -> 109
        61 -> 157
        62 -> 238
        63 -> 244
        64 -> 194
        65 -> 125
        66 -> 86
        67 -> 241
        68 -> 149
        69 -> 94
        70 -> 81
        71 -> 250
        72 -> 20
        73 -> 50
        74 -> 171
        75 -> 152
        76 -> 195
        77 -> 145
        78 -> 151
        79 -> 105
        80 -> 64
        81 -> 192
        82 -> 46
        83 -> 115
        84 -> 155
        85 -> 181
        86 -> 174
        87 -> 143
        88 -> 62
        89 -> 253
        90 -> 150
        91 -> 168
        92 -> 104
        93 -> 248
        94 -> 179
        95 -> 48
        96 -> 217
        97 -> 123
        98 -> 122
        99 -> 13
        100 -> 97
        101 -> 82
        102 -> 169
        103 -> 223
        104 -> 11
        105 -> 39
        106 -> 71
        107 -> 128
        108 -> 201
        109 -> 38
        110 -> 113
        111 -> 98
        112 -> 131
        113 -> 9
        114 -> 226
        115 -> 206
        116 -> 219
        117 -> 235
        118 -> 44
        119 -> 146
        120 -> 120
        121 -> 185
        122 -> 126
        123 -> 231
        124 -> 22
        125 -> 138
        126 -> 95
        127 -> 23
        128 -> 4
        129 -> 198
        130 -> 40
        131 -> 245
        132 -> 130
        133 -> 144
        134 -> 232
        135 -> 186
        136 -> 72
        137 -> 187
        138 -> 240
        139 -> 70
        140 -> 92
        141 -> 8
        142 -> 76
        143 -> 190
        144 -> 204
        145 -> 203
        146 -> 148
        147 -> 135
        148 -> 180
        149 -> 69
        150 -> 0
        151 -> 209
        152 -> 63
        153 -> 230
        154 -> 55
        155 -> 7
        156 -> 222
        157 -> 53
        158 -> 101
        159 -> 60
        160 -> 249
        161 -> 3
        162 -> 54
        163 -> 212
        164 -> 18
        165 -> 161
        166 -> 214
        167 -> 176
        168 -> 111
        169 -> 124
        170 -> 142
        171 -> 136
        172 -> 103
        173 -> 139
        174 -> 183
        175 -> 107
        176 -> 237
        177 -> 227
        178 -> 218
        179 -> 207
        180 -> 84
        181 -> 42
        182 -> 110
        183 -> 254
        184 -> 34
        185 -> 239
        186 -> 252
        187 -> 93
        188 -> 247
        189 -> 96
        190 -> 133
        191 -> 208
        192 -> 78
        193 -> 32
        194 -> 29
        195 -> 255
        196 -> 58
        197 -> 100
        198 -> 16
        199 -> 5
        200 -> 140
        201 -> 191
        202 -> 21
        203 -> 114
        204 -> 233
        205 -> 141
        206 -> 89
        207 -> 213
        208 -> 87
        209 -> 121
        210 -> 15
        211 -> 49
        212 -> 246
        213 -> 65
        214 -> 234
        215 -> 102
        216 -> 17
        217 -> 79
        218 -> 47
        219 -> 6
        220 -> 85
        221 -> 43
        222 -> 220
        223 -> 251
        224 -> 25
        225 -> 156
        226 -> 51
        227 -> 164
        228 -> 175
        229 -> 52
        230 -> 178
        231 -> 184
        232 -> 205
        233 -> 77
        234 -> 160
        235 -> 112
        236 -> 229
        237 -> 202
        238 -> 189
        239 -> 163
        240 -> 216
        241 -> 188
        242 -> 243
        243 -> 12
        244 -> 66
        245 -> 211
        246 -> 199
        247 -> 31
        248 -> 134
        249 -> 83
        250 -> 26
        251 -> 228
        252 -> 14
        253 -> 88
        254 -> 56
        else -> 170
      }
    }
  }
}

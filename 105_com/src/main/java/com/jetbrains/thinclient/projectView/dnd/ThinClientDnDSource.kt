/*
 * Lets the thin client's project view act as a drag source. A drag starts from the pane's
 * selection and packs the first node's name and the ids of all selected nodes into a drag bean,
 * and getName turns the bean into a drag label. When a drag of project view items ends with no
 * target accepting it and the drop point lies outside the tree's root pane, a backend-to-client
 * file system copy request is built and handed to scheduleRunDndActionOnBackend off the EDT.
 * Companion helpers build bundle message keys from encoded tables on first use, cache them, and
 * read a file list from a Transferable.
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
 * Bound to one pane: selection, tree, binding lifetime and the backend call all come from the pane
 * passed in.
 */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  /**
   * Accepts any selected user object, so a selection with no ThinClientProjectViewNode passes here
   * and startDragging then returns null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.getSelectedUserObjects().any()
  }

  /**
   * Returns null when no selected node is a ThinClientProjectViewNode or none of them has an id;
   * otherwise the bean carries the first node's name and every non-null id in selection order.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.getSelectedUserObjects()
      .filterIsInstance<ThinClientProjectViewNode>()

    if (selectedNodes.isEmpty()) {
      return null
    }
    val firstNode = selectedNodes.first()
    val name = firstNode.name

    // Nodes with a null id are dropped silently, so selecting three nodes where one lacks an id
    // drags two ids.
    val ids = selectedNodes.mapNotNull { it.id }
    if (ids.any()) {
      return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    else {
      return null
    }
  }

  /**
   * Project view items show the first node's name; local files get a bundle message; any other
   * attached object yields null.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) {
      return
    }
    // A successful drop was handled by its target, so only drops that no target accepted can
    // become a copy to the client file system.
    if (dropEvent.dropSuccess) {
      return
    }

    // Only project view drags can be copied out; local file drags end here with nothing done.
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // Runs on the EDT because it reads Swing components, and it is launched in the binding
    // lifetime's scope, so ending that lifetime cancels the pending copy.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val mousePosition = dropEvent.location ?: return@launch
      val jbFrameRootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch

      // Converts the screen point in place into root pane coordinates, which the following
      // contains check requires; a screen point such as (1500, 300) becomes (1500 − rootX, 300 −
      // rootY).
      SwingUtilities.convertPointFromScreen(mousePosition, jbFrameRootPane)

      if (jbFrameRootPane.contains(mousePosition)) {
        // dropped inside the main frame, nothing to copy to the client file system
        return@launch
      }

      // The request goes to the backend on Dispatchers.Default so the EDT stays free while it is
      // scheduled.
      val action = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Always a plain copy with no ordering, carrying every id from the drag bean.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Chooses one of two bundle keys: with no readable files the message takes no arguments;
   * otherwise it gets the first file's name and the count of the rest, so three files give the
   * first name and 2.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val files = data.filesTransferable?.let { tryToGetFilesOrDirectories(it) }
    val seed = 77128231123647L

    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(
        decodeString(-791531730 + -(-1464).toChar().code, 791662800 - (-2430).toChar().code, seed.toInt()))
    } else {
      return PlatformFrontendSplitBundle.message(
        decodeString(-791531730 + -(-1467).toChar().code, -791531730 + -(-17207).toChar().code, seed.toInt()),
        (files.first() as File).name, files.size - 1)
    }
  }

  companion object {
    /**
     * Both arrays share slots; decodeString fills decodedStrings lazily from the matching
     * encodedStrings entry.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var chunkLength = 4
      var seed = 22
      var position = -1
      var secondPass = false
      // each chunk is prefixed by its length, the first chunk's length is given
      while (true) {
        // Position starts at −1 and is advanced here, so each chunk is read from just after the
        // length char that precedes it.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the pass seed combined with one of seven keys chosen by its
          // index within the chunk.
          chars[j] = (chars[j].code xor (seed xor chunkKey(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // A char remaining after the chunk is taken as the next chunk's length; when none remains,
        // the second pass starts or the loop ends.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (secondPass) {
          break
        }
        data = ""
        chunkLength = ')'.code
        seed = 43
        position = -1
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    /**
     * Supplies a per-index key for the chunk XOR; indices 6 and up share the else value.
     */
    private fun chunkKey(index: Int): Int = when (index) {
      0 -> 36
      1 -> 120
      2 -> 124
      3 -> 51
      4 -> 84
      5 -> 42
      else -> 20
    }

    /**
     * Computes a slot from its arguments, decodes that encodedStrings entry once and caches it, so
     * later calls for the same slot return the same interned string.
     */
    private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
      // The result is masked to 16 bits, but both arrays hold only 10 entries, so callers must
      // pass values that land in 0..9.
      val slot = (selector xor seed xor 0x4e5e) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded char's low byte, looked up in charOffset, is subtracted from both
        // starting keys.
        val offset = charOffset(chars[0].code and 0xff)
        val mixed = keyBits xor seed
        var evenKey = (mixed and 0xff) - offset
        // Keeps the key within 0..255 after subtracting the offset; for example 10 − 20 gives −10,
        // which becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Chars at even indices and at odd indices use two separate keys, starting from the low
        // and high bytes of keyBits xor seed.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key becomes its 8-bit rotation right by 3, XORed with the char just decoded; a
            // key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte to an offset for decodeString; every input outside 0..254 maps to the else
     * value.
     */
    private fun charOffset(value: Int): Int = when (value) {
      0 -> 165
      1 -> 222
      2 -> 66
      3 -> 245
      4 -> 16
      5 -> 84
      6 -> 189
      7 -> 120
      8 -> 102
      9 -> 250
      10 -> 181
      11 -> 185
      12 -> 127
      13 -> 229
      14 -> 73
      15 -> 175
      16 -> 164
      17 -> 255
      18 -> 103
      19 -> 47
      20 -> 53
      21 -> 24
      22 -> 105
      23 -> 38
      24 -> 107
      25 -> 35
      26 -> 77
      27 -> 25
      28 -> 56
      29 -> 112
      30 -> 251
      31 -> 162
      32 -> 160
      33 -> 148
      34 -> 149
      35 -> 115
      36 -> 67
      37 -> 11
      38 -> 198
      39 -> 151
      40 -> 214
      41 -> 64
      42 -> 33
      43 -> 205
      44 -> 179
      45 -> 110
      46 -> 65
      47 -> 230
      48 -> 82
      49 -> 225
      50 -> 126
      51 -> 43
      52 -> 12
      53 -> 171
      54 -> 200
      55 -> 129
      56 -> 72
      57 -> 28
      58 -> 10
      59 -> 150
      60 -> 6
      61 -> 46
      62 -> 147
      63 -> 131
      64 -> 141
      65 -> 194
      66 -> 134
      67 -> 209
      68 -> 0
      69 -> 122
      70 -> 4
      71 -> 252
      72 -> 130
      73 -> 106
      74 -> 96
      75 -> 231
      76 -> 143
      77 -> 202
      78 -> 50
      79 -> 74
      80 -> 55
      81 -> 9
      82 -> 86
      83 -> 88
      84 -> 223
      85 -> 236
      86 -> 61
      87 -> 241
      88 -> 70
      89 -> 71
      90 -> 95
      91 -> 233
      92 -> 184
      93 -> 116
      94 -> 221
      95 -> 178
      96 -> 118
      97 -> 203
      98 -> 97
      99 -> 138
      100 -> 244
      101 -> 36
      102 -> 48
      103 -> 136
      104 -> 31
      105 -> 132
      106 -> 14
      107 -> 133
      108 -> 195
      109 -> 167
      110 -> 21
      111 -> 79
      112 -> 91
      113 -> 159
      114 -> 5
      115 -> 207
      116 -> 161
      117 -> 44
      118 -> 20
      119 -> 22
      120 -> 212
      121 -> 144
      122 -> 137
      123 -> 246
      124 -> 45
      125 -> 94
      126 -> 192
      127 -> 8
      128 -> 177
      129 -> 135
      130 -> 168
      131 -> 172
      132 -> 29
      133 -> 210
      134 -> 13
      135 -> 176
      136 -> 146
      137 -> 15
      138 -> 23
      139 -> 191
      140 -> 87
      141 -> 154
      142 -> 190
      143 -> 158
      144 -> 216
      145 -> 187
      146 -> 100
      147 -> 113
      148 -> 193
      149 -> 58
      150 -> 232
      151 -> 235
      152 -> 211
      153 -> 224
      154 -> 180
      155 -> 93
      156 -> 125
      157 -> 92
      158 -> 98
      159 -> 83
      160 -> 52
      161 -> 30
      162 -> 49
      163 -> 18
      164 -> 85
      165 -> 186
      166 -> 248
      167 -> 59
      168 -> 140
      169 -> 213
      170 -> 123
      171 -> 27
      172 -> 218
      173 -> 51
      174 -> 32
      175 -> 217
      176 -> 26
      177 -> 90
      178 -> 63
      179 -> 215
      180 -> 128
      181 -> 19
      182 -> 124
      183 -> 54
      184 -> 220
      185 -> 219
      186 -> 62
      187 -> 42
      188 -> 197
      189 -> 57
      190 -> 169
      191 -> 108
      192 -> 17
      193 -> 76
      194 -> 173
      195 -> 80
      196 -> 170
      197 -> 3
      198 -> 163
      199 -> 155
      200 -> 60
      201 -> 234
      202 -> 238
      203 -> 157
      204 -> 81
      205 -> 69
      206 -> 239
      207 -> 2
      208 -> 249
      209 -> 1
      210 -> 68
      211 -> 183
      212 -> 104
      213 -> 142
      214 -> 226
      215 -> 242
      216 -> 247
      217 -> 253
      218 -> 101
      219 -> 7
      220 -> 75
      221 -> 227
      222 -> 78
      223 -> 201
      224 -> 37
      225 -> 109
      226 -> 254
      227 -> 145
      228 -> 204
      229 -> 156
      230 -> 208
      231 -> 243
      232 -> 139
      233 -> 114
      234 -> 34
      235 -> 121
      236 -> 117
      237 -> 153
      238 -> 240
      239 -> 40
      240 -> 196
      241 -> 99
      242 -> 237
      243 -> 119
      244 -> 39
      245 -> 228
      246 -> 41
      247 -> 188
      248 -> 199
      249 -> 206
      250 -> 182
      251 -> 174
      252 -> 152
      253 -> 111
      254 -> 89
      else -> 166
    }

    /**
     * Returns the transferred list as List<*>, or null when the file list flavor is unsupported,
     * the data is not a list, or reading it fails.
     */
    private fun tryToGetFilesOrDirectories(transferable: Transferable) =
      try {
        // Checking the flavor first avoids the exception path for transferables that carry no file
        // list.
        val supported = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
        if (supported) {
          transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
        }
        else {
          null
        }
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
  }
}

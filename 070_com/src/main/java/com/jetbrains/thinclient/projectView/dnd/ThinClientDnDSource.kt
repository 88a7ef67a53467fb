/*
 * Makes the thin-client project view a drag source. It packs the selected tree nodes into a drag
 * bean and gives the bean a display name. If a drag of project items ends without a successful
 * drop, and the drop point lies outside the frontend's root pane, it asks the backend to copy
 * those items to the client file system. The location check runs on the EDT; the backend request
 * is then scheduled from the Default dispatcher inside the pane binding's lifetime scope. Message
 * keys come from a private companion that unpacks a string table once and decodes each entry on
 * first request.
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

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Only checks that the selection is non-empty; the selection may still hold objects that are not
   * project view nodes, and startDragging then returns null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Objects of any other type are silently dropped, so a mixed selection drags only its project
    // view nodes.
    val selectedNodes = pane.selectedUserObjects.mapNotNull { it as? ThinClientProjectViewNode }
    if (selectedNodes.isEmpty()) return null

    // The bean's name comes from the first node, while its id list keeps every node with a
    // non-null id. If no node has an id, no bean is made and the drag does not start.
    return selectedNodes
      .first()
      .name
      .let { firstNodeName ->
        selectedNodes
          .mapNotNull { it.id }
          .takeIf { it.any() }
          ?.let { ThinClientDndAttachedObject.ProjectViewItems(firstNodeName, it) }
      }
      ?.let { DnDDragStartBean(it) }
  }

  /**
   * Project items use the first node's name. Local files get a bundle message built from the
   * transferable, and any other attached object has no name.
   */
  override fun getName(bean: DnDDragStartBean): String? =
    when(val obj = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> obj.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(obj)
      else -> null
    }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null) return
    // Only a failed drop is handled here; a successful drop was already processed by its target.
    if (dropEvent.dropSuccess) return

    // Local-file drags are ignored; only project view items can be sent to the client file system.
    val obj = (dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems) ?: return

    // Tied to the pane binding's lifetime, so the job is cancelled when the binding ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val dropLocation = dropEvent.location ?: return@launch
      val tree = pane.tree
      val rootPane = SwingUtilities.getRootPane(tree) ?: return@launch
      // The event's location is in screen coordinates and is converted in place, so the
      // containment test below works in root-pane coordinates.
      SwingUtilities.convertPointFromScreen(dropLocation, rootPane)
      // A release inside the frontend window counts as an ordinary failed drop and triggers no
      // copy.
      if (rootPane.contains(dropLocation)) return@launch

      // Drop outside the frontend window - drag to client fs
      createProjectViewToClientFsDndRequest(obj).let { request ->
        withContext(Dispatchers.Default) { scheduleRunDndActionOnBackend(request, pane) }
      }
    }
  }

  /**
   * Copies all dragged ids with no ordering constraint; nothing is moved on the backend.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(
      source.ids,
      action = RdDndActionType.Copy,
      orderType = RdDndOrderType.None,
    )
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // A missing transferable, an unsupported flavor, or a read failure all collapse to an empty
    // list rather than an error.
    val files = try {
      data.filesTransferable
        ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
        ?.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
    } catch (_: UnsupportedFlavorException) {
      null
    } catch (_: IOException) {
      null
    }.orEmpty()

    // An empty file list gets a message with no arguments.
    if (files.isEmpty()) return PlatformFrontendSplitBundle.message(
      decodeString(-965985900 - -29924, 965985900 - 40336, 47162069919178L.toInt()))

    val firstFile = files.first()
    // Passes the first file's name plus the number of remaining files; for three dropped files
    // that is the first name and 2.
    return PlatformFrontendSplitBundle.message(
      decodeString(-965985900 - -29923, -965985900 - -21772, 47162069919178L.toInt()),
      (firstFile as File).name, files.size - 1)
  }

  private companion object {
    /**
     * Raw entries unpacked by init, indexed by slot; decodeString reads them but never changes
     * them.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded
     * yet.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      // Each packed block is a run of length-prefixed entries, masked with the block's key
      for ((packed, firstLength, blockKey) in listOf(Triple("", 4, 59), Triple("", 41, 37))) {
        // The first entry's length is given explicitly. Each later entry's length is read from the
        // single character just before it.
        var length = firstLength
        var offset = 0
        while (true) {
          val chars = packed.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            // The positional mask cycles every 7 characters and is combined with the block key, so
            // equal characters at different positions unmask differently.
            val mask = when (index % 7) {
              0 -> 89
              1 -> 62
              2 -> 121
              3 -> 105
              4 -> 81
              5 -> 15
              else -> 96
            }
            chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
          }
          // Entries from all blocks go into one array in order, so slots continue across blocks.
          // At most 10 slots exist.
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= packed.length) break
          // Skips past the length character so the next substring starts at the entry's first
          // character.
          length = packed[offset].code
          offset++
        }
      }
      encodedStrings = strings
      // Sized to match encodedStrings so both are addressed by the same slot.
      decodedStrings = arrayOfNulls(10)
    }

    // Decodes the entry selected by index and key once, then serves it from the cache
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The caller's index and key are folded into a 16-bit slot; the result must fall inside the
      // 10-entry arrays.
      val slot = (index xor key xor 0xbb5) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The starting shift depends only on the low byte of the entry's first encoded character.
        val shift = shiftFor(chars[0].code and 0xff)
        val mixed = seed xor key
        // Subtracting the shift can go negative. Adding 256 wraps it back into 0..255, so a low
        // byte of 10 with shift 30 gives -20 and then 236.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        // The odd-position mask starts from the second byte of the mixed value, wrapped into
        // 0..255 the same way.
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions keep separate running masks, so each character depends on earlier
        // decoded characters of its own parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Rotates the 8-bit mask right by 3 and mixes in the just-decoded character. A mask of
            // 1 becomes 32 before the XOR.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Each slot is decoded only once; later calls for the same slot return the cached string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Fixed lookup table from a byte value to a starting shift in 0..255. The caller masks its
     * input to 0..255, so only 255 reaches the fallback branch.
     */
    private fun shiftFor(first: Int): Int = when (first) {
      0 -> 99
      1 -> 210
      2 -> 43
      3 -> 90
      4 -> 240
      5 -> 217
      6 -> 70
      7 -> 209
      8 -> 19
      9 -> 4
      10 -> 250
      11 -> 77
      12 -> 136
      13 -> 216
      14 -> 218
      15 -> 144
      16 -> 20
      17 -> 68
      18 -> 8
      19 -> 170
      20 -> 235
      21 -> 195
      22 -> 135
      23 -> 1
      24 -> 63
      25 -> 230
      26 -> 167
      27 -> 15
      28 -> 69
      29 -> 252
      30 -> 84
      31 -> 18
      32 -> 169
      33 -> 213
      34 -> 21
      35 -> 142
      36 -> 111
      37 -> 16
      38 -> 197
      39 -> 27
      40 -> 112
      41 -> 73
      42 -> 66
      43 -> 38
      44 -> 161
      45 -> 97
      46 -> 186
      47 -> 117
      48 -> 138
      49 -> 86
      50 -> 200
      51 -> 101
      52 -> 254
      53 -> 115
      54 -> 3
      55 -> 80
      56 -> 122
      57 -> 17
      58 -> 56
      59 -> 79
      60 -> 124
      61 -> 59
      62 -> 76
      63 -> 244
      64 -> 251
      65 -> 64
      66 -> 50
      67 -> 175
      68 -> 74
      69 -> 35
      70 -> 126
      71 -> 157
      72 -> 37
      73 -> 143
      74 -> 206
      75 -> 242
      76 -> 191
      77 -> 106
      78 -> 31
      79 -> 11
      80 -> 57
      81 -> 75
      82 -> 102
      83 -> 193
      84 -> 228
      85 -> 98
      86 -> 199
      87 -> 208
      88 -> 249
      89 -> 145
      90 -> 174
      91 -> 107
      92 -> 177
      93 -> 149
      94 -> 110
      95 -> 222
      96 -> 196
      97 -> 116
      98 -> 188
      99 -> 234
      100 -> 224
      101 -> 248
      102 -> 92
      103 -> 127
      104 -> 23
      105 -> 7
      106 -> 81
      107 -> 211
      108 -> 36
      109 -> 109
      110 -> 119
      111 -> 32
      112 -> 67
      113 -> 103
      114 -> 243
      115 -> 214
      116 -> 153
      117 -> 183
      118 -> 187
      119 -> 158
      120 -> 226
      121 -> 108
      122 -> 192
      123 -> 39
      124 -> 194
      125 -> 205
      126 -> 44
      127 -> 236
      128 -> 33
      129 -> 176
      130 -> 0
      131 -> 215
      132 -> 139
      133 -> 223
      134 -> 2
      135 -> 133
      136 -> 125
      137 -> 95
      138 -> 171
      139 -> 130
      140 -> 241
      141 -> 198
      142 -> 154
      143 -> 148
      144 -> 121
      145 -> 220
      146 -> 129
      147 -> 166
      148 -> 168
      149 -> 46
      150 -> 123
      151 -> 184
      152 -> 165
      153 -> 24
      154 -> 202
      155 -> 131
      156 -> 51
      157 -> 179
      158 -> 247
      159 -> 41
      160 -> 113
      161 -> 160
      162 -> 159
      163 -> 10
      164 -> 94
      165 -> 147
      166 -> 146
      167 -> 49
      168 -> 91
      169 -> 45
      170 -> 9
      171 -> 201
      172 -> 185
      173 -> 137
      174 -> 87
      175 -> 53
      176 -> 25
      177 -> 204
      178 -> 237
      179 -> 152
      180 -> 5
      181 -> 132
      182 -> 225
      183 -> 82
      184 -> 239
      185 -> 88
      186 -> 229
      187 -> 141
      188 -> 155
      189 -> 232
      190 -> 173
      191 -> 93
      192 -> 189
      193 -> 128
      194 -> 47
      195 -> 182
      196 -> 118
      197 -> 162
      198 -> 96
      199 -> 40
      200 -> 150
      201 -> 120
      202 -> 54
      203 -> 172
      204 -> 78
      205 -> 104
      206 -> 207
      207 -> 13
      208 -> 65
      209 -> 62
      210 -> 12
      211 -> 181
      212 -> 89
      213 -> 212
      214 -> 151
      215 -> 58
      216 -> 164
      217 -> 178
      218 -> 245
      219 -> 231
      220 -> 61
      221 -> 246
      222 -> 221
      223 -> 180
      224 -> 28
      225 -> 105
      226 -> 219
      227 -> 30
      228 -> 55
      229 -> 52
      230 -> 163
      231 -> 140
      232 -> 134
      233 -> 156
      234 -> 190
      235 -> 29
      236 -> 227
      237 -> 233
      238 -> 114
      239 -> 238
      240 -> 100
      241 -> 71
      242 -> 34
      243 -> 48
      244 -> 203
      245 -> 255
      246 -> 26
      247 -> 6
      248 -> 42
      249 -> 22
      250 -> 60
      251 -> 72
      252 -> 253
      253 -> 83
      254 -> 85
      else -> 14
    }
  }
}

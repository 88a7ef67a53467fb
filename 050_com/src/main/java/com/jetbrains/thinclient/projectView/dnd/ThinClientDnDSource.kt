/*
 * Lets users drag selected project view nodes out of the thin-client tree, and when such a drag
 * ends without a successful drop outside the window's root pane, asks the backend to copy those
 * items to the client file system. startDragging packs the node ids and a title into a
 * ProjectViewItems object on the drag bean, getName turns that object (or a LocalFiles object)
 * into a label, and dragDropEnd reads the ids back once the drag is over. Label text for local
 * files comes from bundle keys that the companion object rebuilds from a packed string table and
 * caches per index on first use.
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
 * All state this source reads (the current selection, the tree component and the binding lifetime)
 * comes from the wrapped pane at call time; the class keeps none of its own.
 */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * Any selected object allows a drag to begin, even one that is not a
     * ThinClientProjectViewNode, so startDragging may still return null and cancel it.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedUserObjects = pane.selectedUserObjects
        // Selected objects of other types are dropped here and take no part in the drag.
        val nodes = selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()

        if (nodes.isEmpty()) return null

        // Only the first node's name is used as the title, so a multi-node drag shows one name.
        val title = nodes.first().name
        // Nodes without an id are skipped; if none has one, the return inside ifEmpty leaves
        // startDragging with null and no drag starts. Example: nodes with ids null and 7 give ids
        // [7], while the title still comes from the first node.
        val ids = nodes.mapNotNull { it.id }.ifEmpty { return null }

        return DnDDragStartBean(ProjectViewItems(title, ids))
    }

    /**
     * Each bean gets its label from the kind of object attached to it, and any other kind gets no
     * name.
     */
    override fun getName(bean: DnDDragStartBean): String? {
        return when (val attachedObject = bean.attachedObject) {
            is ProjectViewItems -> attachedObject.name
            is LocalFiles -> getCopiedFileName(attachedObject)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        // Returns early when either event is missing or the drop reported success, so a backend
        // copy is only requested for drags nobody accepted.
        if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) return

        val attachedObject = dragEvent.attachedObject
        // Only drags started by this source carry ProjectViewItems; LocalFiles drags are ignored
        // here.
        if (attachedObject !is ProjectViewItems) return

        // The work runs on the EDT because the Swing geometry calls below need it, and it is
        // launched in the pane binding lifetime's scope so it is tied to that lifetime.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            // The location is in screen coordinates and may be null when the drop event has none,
            // in which case nothing happens.
            val point = dropEvent.location ?: return@launch
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // Converts the point in place into root pane coordinates so the contains check below
            // compares like with like.
            SwingUtilities.convertPointFromScreen(point, rootPane)
            // A drop point inside the window means the user let go over the IDE itself, so no copy
            // is made. Example: with an 800x600 root pane, a converted point of (-20, 50) lies
            // outside and the request goes ahead.
            if (rootPane.contains(point)) return@launch

            val rdProjectViewDndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
            // Scheduling the backend action runs on the Default dispatcher so it does not hold the
            // EDT.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(rdProjectViewDndAction, pane)
            }
        }
    }

    /**
     * Every request built here is a Copy with order None and carries all ids from the drag, so the
     * backend items are never moved.
     */
    private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction {
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    /**
     * Builds the drag label for local files. A fallback message is returned when the transferable
     * is missing, does not offer the file list flavor, throws while reading, yields something that
     * is not a List, or yields an empty list. Otherwise the message receives the first file's name
     * and the number of remaining files; for a.txt, b.txt and c.txt the arguments are a.txt and 2.
     */
    private fun getCopiedFileName(data: LocalFiles): String? {
        // The long literal is truncated to Int and passed as the seed to each decryptString call
        // in this method, where it takes part in both the index and the key bytes.
        val seed = 25444826321280L.toInt()
        val flavor = DataFlavor.javaFileListFlavor
        val files = data.filesTransferable
            ?.takeIf { it.isDataFlavorSupported(flavor) }
            ?.let {
                try {
                    // A safe cast, so data that is not a List becomes null and falls through to
                    // the same fallback message as a failed read.
                    it.getTransferData(flavor) as? List<*>
                } catch (e: UnsupportedFlavorException) {
                    null
                } catch (e: IOException) {
                    null
                }
            } ?: return PlatformFrontendSplitBundle.message(decryptString(1440066090 + 10712, 1440066090 + 21145, seed))
        // An empty list would have no first file to name, so it also takes the fallback message.
        val firstFile = files.takeIf { it.isNotEmpty() }
            ?: return PlatformFrontendSplitBundle.message(decryptString(1440066090 + 10712, 1440066090 + 21145, seed))
        return PlatformFrontendSplitBundle.message(
            decryptString(1440066090 + 10723, 1440066090 + 20203, seed),
            (firstFile.first() as File).name,
            firstFile.size - 1
        )
    }

    /**
     * Holds the packed table and a cache of decoded entries with the same ten slots; decryptString
     * reads both and fills only the cache.
     */
    companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * Walks the packed data in chunks. Each pass takes chunkLength chars after the current
         * position, unmasks them and stores them as the next table entry, and the char right after
         * a chunk gives the length of the following one.
         */
        init {
            // The string table is stored as two length-prefixed parts, each chunk masked with its own key
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var chunkLength = 4
            // Starting at -1 lets the first increment land on index 0; after each chunk the
            // position sits on the length char, and the next increment skips it.
            var position = -1
            var chunkKey = 81
            var inSecondPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var k = 0
                do {
                    // The per-char mask cycles every seven positions and is combined with the
                    // chunk key. Example: k = 8 gives 8 % 7 = 1, so that char is xored with
                    // chunkKey xor 21.
                    val mix = when (k % 7) {
                        0 -> 89
                        1 -> 21
                        2 -> 126
                        3 -> 49
                        4 -> 42
                        5 -> 125
                        else -> 118
                    }
                    chars[k] = (chars[k].code xor (chunkKey xor mix)).toChar()
                    k++
                } while (k < chars.size)
                // Entries are stored in order across both parts, so the total number of chunks
                // must not exceed the ten slots of the array.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < data.length) {
                    chunkLength = data[position].code
                } else if (!inSecondPart) {
                    data = ""
                    chunkLength = ')'.code
                    position = -1
                    chunkKey = 63
                    inSecondPart = true
                } else {
                    break
                }
            }
            encryptedStrings = strings
            // The cache starts empty and is filled lazily by decryptString.
            decryptedStrings = arrayOfNulls(10)
        }

        // Decodes the table entry selected by slot and seed, caching the result
        private fun decryptString(slot: Int, mask: Int, seed: Int): String {
            // The index is the low 16 bits of slot xor seed xor 0x4585, and it must fall within
            // the ten table slots for the lookups below to succeed.
            val index = (slot xor seed xor 0x4585) and 0xffff
            // Each entry is decoded on the first request, and later calls return the cached
            // string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first char's low byte selects an offset from a fixed 256-way lookup; that
                // offset is then subtracted from both key bytes.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 144
                    1 -> 252
                    2 -> 125
                    3 -> 75
                    4 -> 84
                    5 -> 71
                    6 -> 8
                    7 -> 34
                    8 -> 111
                    9 -> 47
                    10 -> 100
                    11 -> 241
                    12 -> 169
                    13 -> 115
                    14 -> 205
                    15 -> 20
                    16 -> 179
                    17 -> 132
                    18 -> 190
                    19 -> 154
                    20 -> 195
                    21 -> 172
                    22 -> 36
                    23 -> 117
                    24 -> 162
                    25 -> 4
                    26 -> 245
                    27 -> 201
                    28 -> 52
                    29 -> 113
                    30 -> 232
                    31 -> 146
                    32 -> 209
                    33 -> 214
                    34 -> 223
                    35 -> 60
                    36 -> 238
                    37 -> 94
                    38 -> 15
                    39 -> 157
                    40 -> 131
                    41 -> 235
                    42 -> 129
                    43 -> 3
                    44 -> 112
                    45 -> 14
                    46 -> 142
                    47 -> 89
                    48 -> 56
                    49 -> 141
                    50 -> 175
                    51 -> 61
                    52 -> 233
                    53 -> 178
                    54 -> 176
                    55 -> 79
                    56 -> 227
                    57 -> 64
                    58 -> 23
                    59 -> 86
                    60 -> 95
                    61 -> 51
                    62 -> 73
                    63 -> 180
                    64 -> 128
                    65 -> 105
                    66 -> 114
                    67 -> 145
                    68 -> 102
                    69 -> 27
                    70 -> 21
                    71 -> 231
                    72 -> 42
                    73 -> 98
                    74 -> 164
                    75 -> 251
                    76 -> 207
                    77 -> 166
                    78 -> 49
                    79 -> 46
                    80 -> 124
                    81 -> 32
                    82 -> 168
                    83 -> 219
                    84 -> 107
                    85 -> 50
                    86 -> 69
                    87 -> 7
                    88 -> 184
                    89 -> 186
                    90 -> 161
                    91 -> 106
                    92 -> 85
                    93 -> 108
                    94 -> 57
                    95 -> 54
                    96 -> 236
                    97 -> 239
                    98 -> 5
                    99 -> 139
                    100 -> 68
                    101 -> 130
                    102 -> 230
                    103 -> 155
                    104 -> 16
                    105 -> 203
                    106 -> 33
                    107 -> 53
                    108 -> 58
                    109 -> 134
                    110 -> 31
                    111 -> 229
                    112 -> 40
                    113 -> 244
                    114 -> 217
                    115 -> 167
                    116 -> 55
                    117 -> 199
                    118 -> 118
                    119 -> 182
                    120 -> 12
                    121 -> 82
                    122 -> 163
                    123 -> 149
                    124 -> 140
                    125 -> 183
                    126 -> 150
                    127 -> 45
                    128 -> 74
                    129 -> 135
                    130 -> 37
                    131 -> 62
                    132 -> 13
                    133 -> 9
                    134 -> 110
                    135 -> 197
                    136 -> 101
                    137 -> 93
                    138 -> 66
                    139 -> 126
                    140 -> 133
                    141 -> 38
                    142 -> 204
                    143 -> 109
                    144 -> 19
                    145 -> 170
                    146 -> 211
                    147 -> 216
                    148 -> 17
                    149 -> 218
                    150 -> 138
                    151 -> 181
                    152 -> 243
                    153 -> 248
                    154 -> 72
                    155 -> 127
                    156 -> 188
                    157 -> 123
                    158 -> 202
                    159 -> 44
                    160 -> 92
                    161 -> 196
                    162 -> 152
                    163 -> 87
                    164 -> 104
                    165 -> 77
                    166 -> 65
                    167 -> 194
                    168 -> 10
                    169 -> 220
                    170 -> 237
                    171 -> 30
                    172 -> 91
                    173 -> 249
                    174 -> 224
                    175 -> 11
                    176 -> 48
                    177 -> 1
                    178 -> 158
                    179 -> 43
                    180 -> 88
                    181 -> 206
                    182 -> 253
                    183 -> 174
                    184 -> 213
                    185 -> 83
                    186 -> 247
                    187 -> 191
                    188 -> 153
                    189 -> 242
                    190 -> 159
                    191 -> 63
                    192 -> 187
                    193 -> 6
                    194 -> 103
                    195 -> 171
                    196 -> 160
                    197 -> 221
                    198 -> 137
                    199 -> 25
                    200 -> 254
                    201 -> 90
                    202 -> 97
                    203 -> 122
                    204 -> 143
                    205 -> 26
                    206 -> 240
                    207 -> 78
                    208 -> 41
                    209 -> 148
                    210 -> 185
                    211 -> 156
                    212 -> 76
                    213 -> 198
                    214 -> 121
                    215 -> 173
                    216 -> 212
                    217 -> 189
                    218 -> 210
                    219 -> 24
                    220 -> 246
                    221 -> 192
                    222 -> 81
                    223 -> 29
                    224 -> 0
                    225 -> 96
                    226 -> 147
                    227 -> 67
                    228 -> 39
                    229 -> 255
                    230 -> 18
                    231 -> 200
                    232 -> 99
                    233 -> 226
                    234 -> 59
                    235 -> 80
                    236 -> 177
                    237 -> 136
                    238 -> 165
                    239 -> 225
                    240 -> 228
                    241 -> 193
                    242 -> 116
                    243 -> 222
                    244 -> 119
                    245 -> 28
                    246 -> 35
                    247 -> 215
                    248 -> 250
                    249 -> 70
                    250 -> 22
                    251 -> 2
                    252 -> 208
                    253 -> 234
                    254 -> 120
                    else -> 151
                }
                // The low byte of mask xor seed seeds the key for even positions, and the next
                // byte seeds the key for odd positions.
                val combined = mask xor seed
                var evenKey = (combined and 0xff) - offset
                // The subtraction is wrapped back into 0..255. Example: a low byte of 16 with
                // offset 40 gives -24, which becomes 232.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((combined and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate rolling keys. After each char its key is
                // rotated right by three bits within a byte and xored with the decoded char, so
                // each output depends on the earlier chars of the same parity.
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
                    } else {
                        chars[k] = (chars[k].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
                    }
                }
                // The decoded text is interned and cached, so the non-null assertion on return
                // holds on every path through this method.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

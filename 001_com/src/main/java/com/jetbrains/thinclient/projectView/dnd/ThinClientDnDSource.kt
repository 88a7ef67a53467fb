/*
 * Lets project view nodes in the thin client be dragged, and turns a drag that ends outside the
 * IDE window into a copy request sent to the backend. startDragging packs the selected nodes' ids
 * and the first node's name into a ProjectViewItems object, which getName later reads to label the
 * drag. dragDropEnd goes on only when the drop failed and landed outside the root pane; it then
 * builds a DndFileFromBackendToClientFs request and schedules it off the EDT. For LocalFiles drags
 * the label is a bundle message built from the transferable's file list, with bundle keys taken
 * from a companion table that is filled at class init and decoded lazily per slot.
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        // Any selection allows a drag, even one with no ThinClientProjectViewNode in it;
        // startDragging can still return null for such a selection.
        return pane.selectedUserObjects.any()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedUserObjects = pane.selectedUserObjects
        // Selected objects of other types are dropped here, so a mixed selection drags only its
        // project view nodes.
        val treeNodes = selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (treeNodes.isEmpty()) return null

        // Only the first node names the drag: selecting nodes A, B and C labels it "A", while ids
        // still carries every non-null id of the three.
        val name = treeNodes.first().getName()
        // Nodes without an id are skipped; if none has one, no drag bean is made.
        val ids = treeNodes.mapNotNull { it.id }
        if (!ids.any()) return null

        val attachedObject = ThinClientDndAttachedObject.ProjectViewItems(name, ids)

        return DnDDragStartBean(attachedObject)
    }

    override fun getName(bean: DnDDragStartBean): String? {
        val data = bean.attachedObject
        // The attached object type decides the label; any other payload yields no name.
        return when (data) {
            is ThinClientDndAttachedObject.ProjectViewItems -> data.name
            is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        // Only an unsuccessful drop is handled here, since a drop a target accepted has already
        // been dealt with, and a null event leaves nothing to inspect.
        if (dragEvent === null) return
        if (dropEvent === null) return
        if (dropEvent.dropSuccess) return

        val attachedObject = dragEvent.attachedObject
        // Only project view drags become backend copies; LocalFiles drags end here with no action.
        if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

        // Runs on the EDT because the Swing point conversion and component queries below need it,
        // and is scoped to the pane binding's lifetime coroutine scope.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            // The drop location is in screen coordinates and may be missing, in which case nothing
            // is sent.
            val dropPoint = dropEvent.location ?: return@launch
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // Converts the point in place into root pane coordinates so contains() can test it:
            // screen point (1500, 300) with the root pane at screen (100, 100) becomes (1400,
            // 200), which is outside a pane 1200 wide.
            SwingUtilities.convertPointFromScreen(dropPoint, rootPane)
            val contains = rootPane.contains(dropPoint)
            // A drop inside the window is treated as a drop within the IDE, so nothing is exported
            // to the client file system.
            if (contains) return@launch

            val rdDndActionBase = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch

            // The backend call is moved from the EDT onto the Default dispatcher.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(rdDndActionBase, pane)
            }
        }
    }

    /**
     * The request always copies with no ordering and reuses the ids captured when the drag
     * started.
     */
    private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems)
        = DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None) as AbstractRdProjectViewDndAction

    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
        val fileListFlavor = DataFlavor.javaFileListFlavor
        var files: List<*>? = null

        val filesTransferable = data.filesTransferable
        // Checking the flavor first keeps getTransferData from being called for data it cannot
        // supply; a result that is not a List leaves files null via as?.
        if (filesTransferable != null && filesTransferable.isDataFlavorSupported(fileListFlavor))
            try {
                files = filesTransferable.getTransferData(fileListFlavor) as? List<*>
            } catch (_: UnsupportedFlavorException) {
            } catch (_: IOException) {
            }

        // A missing, failed or empty list picks the message with no arguments; otherwise the
        // message gets the first file's name and the count of the rest, so three files give that
        // name and 2.
        return if (files.isNullOrEmpty()) {
            PlatformFrontendSplitBundle.message(decryptString(-2092101470, 2092086231, 2092079031))
        } else {
            PlatformFrontendSplitBundle.message(decryptString(-2092101459, -2092073375, 2092079031),
                (files.first() as File).name,
                files.size - 1
            )
        }
    }

    companion object {
        /**
         * Raw table entries, indexed by the slot that decryptString computes.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Decoded results cached at the same slot as their raw entry; both arrays hold 10 entries.
         */
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            // The returned count is passed to the second call so its entries are stored after the
            // first segment's.
            count = unpackSegment("", 82, 4, strings, count)
            unpackSegment("", 37, 41, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        // Splits a segment of length-prefixed chunks and unmasks each chunk into the string table
        private fun unpackSegment(data: String, key: Int, firstLength: Int, target: Array<String?>, start: Int): Int {
            // The first chunk's length comes from firstLength; each later chunk is preceded by one
            // char whose code is that chunk's length.
            var count = start
            var chunkLength = firstLength
            var offset = 0
            while (true) {
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is unmasked with key xor positionKey(j % 7), so the position mask
                    // repeats every seven chars within a chunk and restarts at each new chunk.
                    chars[j] = (chars[j].code xor (key xor positionKey(j % 7))).toChar()
                }
                target[count++] = String(chars).intern()
                offset += chunkLength
                // Reaching the end of data after a chunk ends the loop and returns the next free
                // slot.
                if (offset >= data.length) return count
                chunkLength = data[offset].code
                offset++
            }
        }

        /**
         * Callers pass j % 7, so only positions 0 to 6 occur and the else branch is what position
         * 6 gets.
         */
        private fun positionKey(position: Int): Int = when (position) {
            0 -> 92
            1 -> 86
            2 -> 46
            3 -> 15
            4 -> 10
            5 -> 89
            else -> 115
        }

        // Decodes a string table entry on first use and caches the result
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index xor seed xor a fixed constant, so the same
            // index and seed always reach the same entry.
            val slot = (index xor seed xor 0xffff8712.toInt()) and 0xffff
            // A cached result returns at once, so each slot is decoded at most once per hit on an
            // empty cache.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first char's low byte, passed through the substitute table, gives a base that is
            // subtracted from both starting keys.
            val base = substitute(chars[0].code and 0xff)
            val mixed = key xor seed
            // evenKey starts from the low byte of key xor seed and oddKey from the next byte, each
            // minus base and wrapped into 0..255: a byte of 10 with base 20 gives -10, then 246.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys, so decoding must go in order from
            // index 0.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After decoding, the key is rotated right by 3 within 8 bits and xored with
                    // the decoded char: key 0x01 rotates to 0x20, and xor with 'A' (0x41) gives
                    // 0x61.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    // The odd key chains the same way, using only the odd-position chars.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The decoded text is interned and stored so later calls for this slot skip decoding.
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }

        /**
         * The caller masks its argument with 0xff, so only 0 to 255 are looked up, and the else
         * branch is what 255 maps to.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 91
            1 -> 207
            2 -> 141
            3 -> 111
            4 -> 202
            5 -> 240
            6 -> 115
            7 -> 11
            8 -> 225
            9 -> 109
            10 -> 20
            11 -> 144
            12 -> 249
            13 -> 223
            14 -> 251
            15 -> 183
            16 -> 114
            17 -> 243
            18 -> 56
            19 -> 8
            20 -> 39
            21 -> 163
            22 -> 86
            23 -> 6
            24 -> 73
            25 -> 33
            26 -> 221
            27 -> 89
            28 -> 215
            29 -> 198
            30 -> 255
            31 -> 50
            32 -> 104
            33 -> 205
            34 -> 57
            35 -> 175
            36 -> 138
            37 -> 237
            38 -> 153
            39 -> 64
            40 -> 78
            41 -> 46
            42 -> 107
            43 -> 230
            44 -> 14
            45 -> 5
            46 -> 231
            47 -> 152
            48 -> 12
            49 -> 170
            50 -> 47
            51 -> 227
            52 -> 80
            53 -> 140
            54 -> 43
            55 -> 216
            56 -> 124
            57 -> 220
            58 -> 181
            59 -> 160
            60 -> 244
            61 -> 133
            62 -> 154
            63 -> 165
            64 -> 31
            65 -> 84
            66 -> 188
            67 -> 28
            68 -> 10
            69 -> 187
            70 -> 82
            71 -> 66
            72 -> 58
            73 -> 37
            74 -> 224
            75 -> 26
            76 -> 145
            77 -> 135
            78 -> 45
            79 -> 126
            80 -> 17
            81 -> 210
            82 -> 148
            83 -> 238
            84 -> 41
            85 -> 184
            86 -> 191
            87 -> 122
            88 -> 232
            89 -> 193
            90 -> 203
            91 -> 130
            92 -> 94
            93 -> 149
            94 -> 253
            95 -> 157
            96 -> 19
            97 -> 168
            98 -> 99
            99 -> 44
            100 -> 7
            101 -> 75
            102 -> 59
            103 -> 69
            104 -> 0
            105 -> 182
            106 -> 236
            107 -> 68
            108 -> 132
            109 -> 201
            110 -> 137
            111 -> 98
            112 -> 204
            113 -> 167
            114 -> 102
            115 -> 103
            116 -> 131
            117 -> 22
            118 -> 155
            119 -> 35
            120 -> 229
            121 -> 139
            122 -> 87
            123 -> 218
            124 -> 4
            125 -> 208
            126 -> 76
            127 -> 81
            128 -> 228
            129 -> 30
            130 -> 241
            131 -> 159
            132 -> 106
            133 -> 36
            134 -> 194
            135 -> 214
            136 -> 119
            137 -> 95
            138 -> 162
            139 -> 27
            140 -> 29
            141 -> 38
            142 -> 180
            143 -> 63
            144 -> 169
            145 -> 25
            146 -> 246
            147 -> 77
            148 -> 245
            149 -> 34
            150 -> 62
            151 -> 233
            152 -> 178
            153 -> 3
            154 -> 117
            155 -> 186
            156 -> 206
            157 -> 161
            158 -> 16
            159 -> 172
            160 -> 110
            161 -> 13
            162 -> 212
            163 -> 179
            164 -> 173
            165 -> 15
            166 -> 53
            167 -> 1
            168 -> 49
            169 -> 254
            170 -> 129
            171 -> 136
            172 -> 74
            173 -> 97
            174 -> 127
            175 -> 143
            176 -> 142
            177 -> 2
            178 -> 32
            179 -> 150
            180 -> 213
            181 -> 125
            182 -> 128
            183 -> 234
            184 -> 79
            185 -> 93
            186 -> 92
            187 -> 24
            188 -> 90
            189 -> 101
            190 -> 189
            191 -> 176
            192 -> 171
            193 -> 60
            194 -> 18
            195 -> 211
            196 -> 113
            197 -> 247
            198 -> 96
            199 -> 195
            200 -> 9
            201 -> 217
            202 -> 40
            203 -> 197
            204 -> 219
            205 -> 120
            206 -> 48
            207 -> 158
            208 -> 55
            209 -> 209
            210 -> 67
            211 -> 88
            212 -> 147
            213 -> 85
            214 -> 51
            215 -> 174
            216 -> 177
            217 -> 100
            218 -> 112
            219 -> 54
            220 -> 70
            221 -> 23
            222 -> 222
            223 -> 42
            224 -> 108
            225 -> 164
            226 -> 21
            227 -> 200
            228 -> 123
            229 -> 242
            230 -> 226
            231 -> 156
            232 -> 61
            233 -> 252
            234 -> 146
            235 -> 192
            236 -> 196
            237 -> 250
            238 -> 185
            239 -> 199
            240 -> 116
            241 -> 83
            242 -> 235
            243 -> 248
            244 -> 72
            245 -> 166
            246 -> 105
            247 -> 239
            248 -> 134
            249 -> 71
            250 -> 65
            251 -> 52
            252 -> 151
            253 -> 190
            254 -> 118
            else -> 121
        }
    }
}

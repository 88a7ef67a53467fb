/*
 * Acts as the drag source for the thin-client project view tree, turning the current selection
 * into a drag payload and naming that payload for display. A drag starts from the selected
 * project-view nodes and carries their backend ids plus the first node's name. When such a drag
 * ends without a successful drop and the pointer was released outside the IDE root pane, the ids
 * are sent through scheduleRunDndActionOnBackend as a backend-to-client-file-system copy request.
 * Labels for dragged local files come from the resource bundle, using message keys produced by the
 * companion's lazily filled, cached decoding table.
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
 * Project View specific drag'n'drop implementation for drag operations initiated on Thin Client.
 */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

    /**
     * Checks only that something is selected, not that it is a ThinClientProjectViewNode, so
     * startDragging can still return null and cancel the drag.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        return pane.selectedUserObjects.any()
    }

    /**
     * Returns null, which starts no drag, when no selected object is a project-view node or when
     * none of those nodes has an id.
     */
    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?  {
        val selectedNodes = mutableListOf<ThinClientProjectViewNode>()
        for (object_ in pane.selectedUserObjects) {
            if (object_ is ThinClientProjectViewNode) {
                selectedNodes.add(object_)
            }
        }
        if (selectedNodes.isEmpty()) return null
        // The display name always comes from the first matching node, even when that node has a
        // null id and adds nothing to the ids list.
        val name = selectedNodes.first().name
        val ids = mutableListOf<Int>()
        for (node in selectedNodes) {
            // Nodes without an id are skipped silently. For example, three selected nodes with one
            // null id give a payload with two ids and the first node's name.
            node.id?.let { ids.add(it) }
        }
        if (ids.any()) {
            return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
        }
        return null
    }

    /**
     * Chooses the label by payload kind: the stored name for project-view items, a bundle message
     * for local files, and null for any other attached object.
     */
    override fun getName(bean: DnDDragStartBean): String? {
        val attachedObject = bean.attachedObject
        return if (attachedObject is ThinClientDndAttachedObject.ProjectViewItems) {
            attachedObject.name
        } else if (attachedObject is ThinClientDndAttachedObject.LocalFiles) {
            getCopiedFileName(attachedObject)
        } else {
            null
        }
    }

    /**
     * Acts only on a drag of project-view items whose drop was not reported as successful, which
     * is the case when items are released somewhere other than a drop target that accepts them.
     */
    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return
        if (dropEvent.dropSuccess) return
        val attachedObject = dragEvent.attachedObject
        if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return
        // Runs on the EDT in the pane binding's lifetime scope, so the Swing calls below happen on
        // the event thread and the work is dropped when that lifetime ends.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val dropLocation = dropEvent.location ?: return@launch
            // ignore drops that land inside the IDE window
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // Converts the screen point in place to root-pane coordinates, so that contains()
            // below compares it against the root pane's own bounds.
            SwingUtilities.convertPointFromScreen(dropLocation, rootPane)
            // A release inside the IDE window is not treated as a drop onto the desktop, so
            // nothing is copied.
            if (rootPane.contains(dropLocation)) {
                return@launch
            }
            // copy the dragged items from the backend to the client file system
            // triggers scheduleRunDndActionOnBackend
            val dndRequest = createProjectViewToClientFsDndRequest(attachedObject)
            // Moves the backend scheduling call off the EDT to the default dispatcher.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(dndRequest, pane)
            }
        }
    }

    /**
     * Builds a copy request for the dragged ids with no ordering information.
     */
    private fun createProjectViewToClientFsDndRequest(
        source: ThinClientDndAttachedObject.ProjectViewItems
    ): AbstractRdProjectViewDndAction {
        return DndFileFromBackendToClientFs(
            source.ids,
            RdDndActionType.Copy,
            RdDndOrderType.None
        )
    }

    /**
     * Builds a label for dragged local files from the java file list flavor of the transferable.
     * If the transferable is missing, lacks that flavor, or throws while reading it, the code
     * falls back to the generic message.
     */
    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
        val keySeed = 31207906199653L
        val filesTransferable = data.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // Asking for a supported flavor can still fail, so both documented exceptions are caught
        // and turned into null.
        val copiedFiles = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
            try {
                filesTransferable.getTransferData(flavor) as? List<*>
            } catch (e: UnsupportedFlavorException) {
                null
            } catch (e: IOException) {
                null
            }
        } else {
            null
        }
        // An empty list is handled like a missing one, which lets first() below run only on a
        // non-empty list.
        val nonEmptyFiles = copiedFiles?.takeIf { it.isNotEmpty() }
        if (nonEmptyFiles != null) {
            // Passes the name of the first entry, cast to File, and the count of the other
            // entries. For example, three files give the first file's name and 2.
            return PlatformFrontendSplitBundle.message(
                decodeString(-673830870 - -22087, 673830870 - 7158, keySeed.toInt()),
                (nonEmptyFiles.first() as File).name,
                nonEmptyFiles.size - 1
            )
        }
        // Fallback label used when no file list could be read.
        return PlatformFrontendSplitBundle.message(decodeString(-673830870 - -22100, -673830870 - -9798, keySeed.toInt()))
    }

    companion object {
        // encoded string table, decoded lazily by decodeString
        private val encodedStrings: Array<String?>
        /**
         * Cache that decodeString fills one slot at a time, sized to match encodedStrings.
         */
        private val decodedStrings: Array<String?>

        /**
         * Fills encodedStrings once, when the class is initialised, from up to two blobs with
         * their own seeds and first chunk lengths.
         */
        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var blob = ""
            var seed = 33
            var chunkLength = 4
            var position = -1
            var secondBlob = false
            // Reads length-prefixed chunks. The code of the character just after each chunk gives
            // the length of the next chunk, and the first length is set before the loop.
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // The per-character key cycles through seven constants by index, combined with
                    // the current blob's seed.
                    val chunkKey = when (index % 7) {
                        0 -> 27
                        1 -> 20
                        2 -> 103
                        3 -> 34
                        4 -> 11
                        5 -> 108
                        else -> 69
                    }
                    // Each character is XORed with seed xor chunkKey. Results are interned and
                    // stored in order in strings.
                    chars[index] = (chars[index].code xor (seed xor chunkKey)).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < blob.length) {
                    chunkLength = blob[position].code
                    continue
                }
                // The loop stops after the second blob. After the first blob it switches to the
                // second and resets the position to -1, so the position++ at the top of the loop
                // starts it at 0.
                if (secondBlob) break
                secondBlob = true
                blob = ""
                seed = 114
                chunkLength = 41
                position = -1
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(10)
        }

        /**
         * Returns the string for a slot, decoding it on first use and caching it in decodedStrings
         * for later calls.
         */
        private fun decodeString(selector: Int, mask: Int, seed: Int): String {
            // Only the low 16 bits of selector xor seed xor the constant pick the slot, and the
            // result must fall within the 10-entry tables.
            val slot = (selector xor seed xor 0xffffb61c.toInt()) and 0xffff
            // A cache hit returns at once, so each slot is decoded at most once.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character picks a starting offset from a fixed
            // 256-entry table.
            val offset = when (chars[0].code and 0xff) {
                0 -> 112
                1 -> 4
                2 -> 207
                3 -> 38
                4 -> 48
                5 -> 224
                6 -> 77
                7 -> 87
                8 -> 80
                9 -> 201
                10 -> 162
                11 -> 130
                12 -> 178
                13 -> 158
                14 -> 41
                15 -> 102
                16 -> 247
                17 -> 37
                18 -> 56
                19 -> 223
                20 -> 164
                21 -> 129
                22 -> 103
                23 -> 23
                24 -> 153
                25 -> 161
                26 -> 49
                27 -> 20
                28 -> 108
                29 -> 76
                30 -> 184
                31 -> 218
                32 -> 13
                33 -> 202
                34 -> 55
                35 -> 119
                36 -> 165
                37 -> 192
                38 -> 43
                39 -> 241
                40 -> 176
                41 -> 51
                42 -> 146
                43 -> 82
                44 -> 70
                45 -> 95
                46 -> 245
                47 -> 155
                48 -> 232
                49 -> 236
                50 -> 44
                51 -> 40
                52 -> 46
                53 -> 251
                54 -> 18
                55 -> 186
                56 -> 118
                57 -> 151
                58 -> 194
                59 -> 113
                60 -> 89
                61 -> 238
                62 -> 214
                63 -> 154
                64 -> 217
                65 -> 30
                66 -> 220
                67 -> 121
                68 -> 229
                69 -> 242
                70 -> 144
                71 -> 240
                72 -> 50
                73 -> 203
                74 -> 170
                75 -> 212
                76 -> 1
                77 -> 254
                78 -> 117
                79 -> 172
                80 -> 12
                81 -> 196
                82 -> 98
                83 -> 150
                84 -> 139
                85 -> 99
                86 -> 34
                87 -> 115
                88 -> 11
                89 -> 206
                90 -> 221
                91 -> 22
                92 -> 125
                93 -> 92
                94 -> 24
                95 -> 252
                96 -> 83
                97 -> 173
                98 -> 213
                99 -> 116
                100 -> 166
                101 -> 174
                102 -> 6
                103 -> 215
                104 -> 210
                105 -> 141
                106 -> 235
                107 -> 2
                108 -> 71
                109 -> 84
                110 -> 100
                111 -> 190
                112 -> 188
                113 -> 163
                114 -> 249
                115 -> 78
                116 -> 124
                117 -> 107
                118 -> 159
                119 -> 66
                120 -> 109
                121 -> 10
                122 -> 226
                123 -> 253
                124 -> 148
                125 -> 86
                126 -> 75
                127 -> 36
                128 -> 45
                129 -> 101
                130 -> 169
                131 -> 81
                132 -> 208
                133 -> 134
                134 -> 167
                135 -> 133
                136 -> 90
                137 -> 54
                138 -> 73
                139 -> 204
                140 -> 68
                141 -> 228
                142 -> 246
                143 -> 135
                144 -> 111
                145 -> 205
                146 -> 195
                147 -> 123
                148 -> 19
                149 -> 237
                150 -> 35
                151 -> 243
                152 -> 197
                153 -> 57
                154 -> 26
                155 -> 53
                156 -> 175
                157 -> 250
                158 -> 88
                159 -> 14
                160 -> 21
                161 -> 143
                162 -> 156
                163 -> 105
                164 -> 64
                165 -> 183
                166 -> 69
                167 -> 79
                168 -> 230
                169 -> 227
                170 -> 61
                171 -> 225
                172 -> 106
                173 -> 160
                174 -> 120
                175 -> 168
                176 -> 67
                177 -> 189
                178 -> 104
                179 -> 96
                180 -> 181
                181 -> 9
                182 -> 179
                183 -> 0
                184 -> 209
                185 -> 47
                186 -> 91
                187 -> 97
                188 -> 72
                189 -> 63
                190 -> 185
                191 -> 8
                192 -> 177
                193 -> 138
                194 -> 255
                195 -> 182
                196 -> 85
                197 -> 127
                198 -> 28
                199 -> 131
                200 -> 231
                201 -> 52
                202 -> 193
                203 -> 219
                204 -> 233
                205 -> 16
                206 -> 39
                207 -> 31
                208 -> 17
                209 -> 3
                210 -> 15
                211 -> 32
                212 -> 25
                213 -> 58
                214 -> 27
                215 -> 74
                216 -> 137
                217 -> 191
                218 -> 65
                219 -> 234
                220 -> 5
                221 -> 200
                222 -> 157
                223 -> 126
                224 -> 199
                225 -> 122
                226 -> 60
                227 -> 216
                228 -> 239
                229 -> 29
                230 -> 62
                231 -> 198
                232 -> 180
                233 -> 142
                234 -> 140
                235 -> 222
                236 -> 42
                237 -> 132
                238 -> 114
                239 -> 136
                240 -> 93
                241 -> 211
                242 -> 110
                243 -> 7
                244 -> 147
                245 -> 248
                246 -> 145
                247 -> 33
                248 -> 94
                249 -> 149
                250 -> 187
                251 -> 128
                252 -> 59
                253 -> 171
                254 -> 152
                else -> 244
            }
            // The mask and seed together supply two key bytes: the low byte for even positions and
            // the next byte for odd positions.
            val mixed = mask xor seed
            // Each key is reduced by offset and wrapped into 0..255. For example, a low byte of 10
            // with offset 40 gives -30, which becomes 226.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys, so each key's next value depends
            // only on the characters at its own parity.
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // After each character, its key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. Every later character therefore depends on all
                    // earlier ones of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            // The decoded value is interned before it is cached, so repeated lookups return the
            // same instance.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}

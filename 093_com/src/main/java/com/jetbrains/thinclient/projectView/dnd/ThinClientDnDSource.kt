/*
 * Supplies drag data for the thin-client project view and reacts when such a drag ends. A drag may
 * start only while something is selected, and starting packs the ids of the selected project-view
 * nodes, plus the first node's name, into a ProjectViewItems object. getName gives the drag's
 * presentation text, both for project items and for files dragged in from the local file system.
 * When a project-view drag ends without a successful drop and lands outside this window's root
 * pane, a copy-to-client-FS request is built and scheduled on the backend off the EDT. Bundle keys
 * for the local-file text come from the companion's table, which is filled once when the class
 * initializes.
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

internal class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * Any selected object counts here, even one that is not a ThinClientProjectViewNode, so
     * startDragging can still return null and cancel the drag.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        return pane.selectedUserObjects.isNotEmpty()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        // Other kinds of selected objects are dropped silently rather than failing the drag.
        val userObjects = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (userObjects.isEmpty()) return null

        // The name always comes from the first matching node, even when that node has no id and is
        // left out of the ids below.
        val firstName = userObjects.first().getName()
        // Nodes with a null id are skipped; if none has an id, no drag bean is produced.
        val ids = userObjects.mapNotNull { it.id }
        if (ids.isNotEmpty()) {
            return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(firstName, ids))
        }

        return null
    }

    /**
     * Any other kind of attached object gets no name.
     */
    override fun getName(bean: DnDDragStartBean): String? {
        return when (val data = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> data.name
            is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        // If the drop was canceled, we need to request a copy on the client FS.
        if (dragEvent == null || dropEvent == null) {
            return
        }
        // A successful drop is handled by its target, so only failed or canceled drops go on.
        if (dropEvent.dropSuccess) {
            return
        }
        // Only project-view items lead to a copy request; dragged local files end here.
        val projectViewItems = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

        // The coroutine is tied to the pane binding's lifetime, so it stops when that lifetime
        // ends; it starts on the EDT because the Swing calls below need it.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val dropLocation = dropEvent.location ?: return@launch
            val dependUpon = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // The point is converted in place from screen coordinates to root-pane coordinates, so
            // a screen point (500, 300) over a root pane at screen (400, 200) becomes (100, 100).
            SwingUtilities.convertPointFromScreen(dropLocation, dependUpon)
            // Dropped back inside this window, nothing to copy
            if (dependUpon.contains(dropLocation)) {
                return@launch
            }

            val request = createProjectViewToClientFsDndRequest(projectViewItems) ?: return@launch

            // Scheduling the backend action runs on the Default dispatcher so the EDT is not
            // blocked.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(request, pane)
            }
        }
    }

    /**
     * Wraps every dragged id into a single copy action with no ordering.
     */
    internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    /**
     * Presentation text for files dragged in from the local file system.
     */
    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
        // The list is null when there is no transferable, the file-list flavor is unsupported, the
        // data is not a List, or reading it throws.
        val fileList: List<*>? = data.filesTransferable.let {
            try {
                if (it != null && it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
                } else {
                    null
                }
            }
            catch (_: UnsupportedFlavorException) {
                null
            }
            catch (_: IOException) {
                null
            }
        }

        // With nothing to name, a fixed message is shown without arguments.
        if (fileList.isNullOrEmpty()) {
            return PlatformFrontendSplitBundle.message(decodeString(-299101740 - 139, -299101740 - 1718, 70407697963734L.toInt()))
        }

        // The message receives the first file's name and how many files follow it, so dragging
        // three files passes that name and 2.
        val fileName = (fileList.first() as File).name
        return PlatformFrontendSplitBundle.message(decodeString(-299101740 - 142, -299101740 - -7517, 70407697963734L.toInt()),
                                                   fileName, fileList.size - 1)
    }

    // Encoded string table and its decoder
    private companion object {
        /**
         * Both arrays have ten slots; encodedStrings is filled during init, while decodedStrings
         * caches each slot on its first decode.
         */
        private val encodedStrings = arrayOfNulls<String>(10)
        private val decodedStrings = arrayOfNulls<String>(10)

        init {
            // The second pass continues at the slot count returned by the first, so the two blobs
            // fill consecutive slots.
            val count = unpackStrings("", '\u0004'.code, 77, 0)
            unpackStrings("", ')'.code, 109, count)
        }

        /**
         * The first segment is firstLength chars long, and each later segment is preceded by one
         * char holding its length. Each char is XORed with mask combined with blobMask of its
         * index within the segment, and the interned result goes into the next slot. The method
         * returns the next free slot index once the offset reaches the end of the blob.
         */
        private fun unpackStrings(blob: String, firstLength: Int, mask: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (mask xor blobMask(j))).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) return count
                length = blob[offset].code
                offset++
            }
        }

        /**
         * Position-dependent value that repeats every seven chars within a segment.
         */
        private fun blobMask(position: Int): Int = when (position % 7) {
            0 -> 40; 1 -> 127; 2 -> 3; 3 -> 109; 4 -> 59; 5 -> 8; else -> 83
        }

        private fun decodeString(slotKey: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits pick the slot, and a slot without a stored string makes the !!
            // below throw.
            val slot = (slotKey xor salt xor 0xffff8b98.toInt()) and 0xffff
            // Each slot is decoded at most once, after which the cached string is returned.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // Both byte keys are lowered by a value taken from the low byte of the string's first
            // char.
            val shift = charKey(chars[0].code and 0xff)
            val mixed = keySeed xor salt
            // The low and high bytes of keySeed xor salt seed the keys for even and odd positions.
            var lowKey = (mixed and 0xff) - shift
            // Wrapping by 256 keeps the key within 0..255.
            if (lowKey < 0) {
                lowKey += 256
            }
            var highKey = ((mixed and 0xffff) ushr 8) - shift
            if (highKey < 0) {
                highKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor lowKey).toChar()
                    // The key is rotated right by three bits within a byte and then mixed with the
                    // char just decoded, so each char depends on those before it and decoding must
                    // run in order.
                    lowKey = ((lowKey ushr 3 or (lowKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor highKey).toChar()
                    highKey = ((highKey ushr 3 or (highKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decodedStrings[slot] = result
            return result
        }

        /**
         * A fixed byte-to-byte substitution for inputs 0..254; any other input gives 27.
         */
        private fun charKey(value: Int): Int = when (value) {
            0 -> 215; 1 -> 2; 2 -> 123; 3 -> 253; 4 -> 63; 5 -> 103; 6 -> 76; 7 -> 56; 8 -> 37; 9 -> 173
            10 -> 131; 11 -> 88; 12 -> 96; 13 -> 174; 14 -> 203; 15 -> 234; 16 -> 153; 17 -> 202; 18 -> 140; 19 -> 163
            20 -> 188; 21 -> 16; 22 -> 251; 23 -> 55; 24 -> 109; 25 -> 254; 26 -> 70; 27 -> 71; 28 -> 119; 29 -> 86
            30 -> 155; 31 -> 167; 32 -> 111; 33 -> 53; 34 -> 116; 35 -> 164; 36 -> 142; 37 -> 186; 38 -> 82; 39 -> 221
            40 -> 182; 41 -> 213; 42 -> 51; 43 -> 52; 44 -> 60; 45 -> 180; 46 -> 132; 47 -> 90; 48 -> 57; 49 -> 39
            50 -> 229; 51 -> 138; 52 -> 48; 53 -> 22; 54 -> 75; 55 -> 69; 56 -> 19; 57 -> 18; 58 -> 216; 59 -> 85
            60 -> 99; 61 -> 112; 62 -> 6; 63 -> 101; 64 -> 183; 65 -> 77; 66 -> 102; 67 -> 149; 68 -> 212; 69 -> 175
            70 -> 8; 71 -> 178; 72 -> 66; 73 -> 248; 74 -> 184; 75 -> 34; 76 -> 64; 77 -> 49; 78 -> 250; 79 -> 122
            80 -> 13; 81 -> 185; 82 -> 242; 83 -> 214; 84 -> 114; 85 -> 205; 86 -> 93; 87 -> 107; 88 -> 7; 89 -> 240
            90 -> 238; 91 -> 17; 92 -> 136; 93 -> 74; 94 -> 127; 95 -> 110; 96 -> 14; 97 -> 144; 98 -> 68; 99 -> 237
            100 -> 139; 101 -> 227; 102 -> 211; 103 -> 28; 104 -> 172; 105 -> 20; 106 -> 206; 107 -> 152; 108 -> 106; 109 -> 169
            110 -> 23; 111 -> 165; 112 -> 239; 113 -> 189; 114 -> 10; 115 -> 218; 116 -> 159; 117 -> 40; 118 -> 166; 119 -> 121
            120 -> 79; 121 -> 3; 122 -> 129; 123 -> 100; 124 -> 9; 125 -> 151; 126 -> 193; 127 -> 26; 128 -> 192; 129 -> 179
            130 -> 158; 131 -> 170; 132 -> 12; 133 -> 133; 134 -> 217; 135 -> 113; 136 -> 15; 137 -> 187; 138 -> 235; 139 -> 150
            140 -> 128; 141 -> 195; 142 -> 168; 143 -> 208; 144 -> 246; 145 -> 157; 146 -> 226; 147 -> 11; 148 -> 176; 149 -> 130
            150 -> 255; 151 -> 117; 152 -> 44; 153 -> 73; 154 -> 191; 155 -> 154; 156 -> 148; 157 -> 59; 158 -> 89; 159 -> 46
            160 -> 97; 161 -> 47; 162 -> 61; 163 -> 41; 164 -> 243; 165 -> 108; 166 -> 210; 167 -> 160; 168 -> 81; 169 -> 42
            170 -> 135; 171 -> 35; 172 -> 95; 173 -> 196; 174 -> 161; 175 -> 29; 176 -> 50; 177 -> 83; 178 -> 120; 179 -> 80
            180 -> 199; 181 -> 36; 182 -> 233; 183 -> 0; 184 -> 87; 185 -> 156; 186 -> 58; 187 -> 43; 188 -> 143; 189 -> 225
            190 -> 223; 191 -> 21; 192 -> 232; 193 -> 125; 194 -> 145; 195 -> 241; 196 -> 194; 197 -> 137; 198 -> 204; 199 -> 92
            200 -> 207; 201 -> 247; 202 -> 162; 203 -> 177; 204 -> 141; 205 -> 98; 206 -> 147; 207 -> 198; 208 -> 72; 209 -> 33
            210 -> 197; 211 -> 62; 212 -> 91; 213 -> 104; 214 -> 94; 215 -> 252; 216 -> 38; 217 -> 244; 218 -> 245; 219 -> 124
            220 -> 45; 221 -> 65; 222 -> 134; 223 -> 31; 224 -> 146; 225 -> 1; 226 -> 118; 227 -> 222; 228 -> 78; 229 -> 220
            230 -> 200; 231 -> 171; 232 -> 231; 233 -> 209; 234 -> 230; 235 -> 84; 236 -> 249; 237 -> 24; 238 -> 201; 239 -> 32
            240 -> 5; 241 -> 30; 242 -> 181; 243 -> 67; 244 -> 105; 245 -> 190; 246 -> 126; 247 -> 115; 248 -> 224; 249 -> 25
            250 -> 54; 251 -> 236; 252 -> 228; 253 -> 219; 254 -> 4
            else -> 27
        }
    }
}

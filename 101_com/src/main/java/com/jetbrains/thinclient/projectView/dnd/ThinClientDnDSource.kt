/*
 * Supplies the drag source for the thin-client project view pane. A drag starts from the pane's
 * selection and carries the IDs of the selected project view nodes, labelled with the first node's
 * name or, for local files, with a bundle message built from the file list. When a drag of project
 * view items ends without a successful drop and the release point lies outside the pane's window,
 * a copy request for those items is sent to the backend toward the client file system. The
 * companion object holds XOR-encoded strings that are decoded per slot on first use and cached.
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
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        // Any selected object counts here, even one that is not a ThinClientProjectViewNode, so
        // startDragging can still return null and abort the drag.
        return pane.selectedUserObjects.any()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedViewNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (!selectedViewNodes.any()) return null
        // The label comes from the first selected node even if that node has no id and is dropped
        // from the list below.
        val name = selectedViewNodes.first().name
        // Nodes without an id are skipped; if none has one, no drag bean is produced.
        val ids = selectedViewNodes.mapNotNull { it.id }
        if (!ids.any()) return null
        return DnDDragStartBean(ProjectViewItems(name, ids))
    }

    override fun getName(bean: DnDDragStartBean): String? {
        return when (val obj = bean.attachedObject) {
            is ProjectViewItems -> obj.name
            is LocalFiles -> getCopiedFileName(obj)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return
        // Only drops that no target accepted go on to the backend copy.
        if (dropEvent.dropSuccess) return
        val obj = dragEvent.attachedObject

        if (obj is ProjectViewItems) {
            // Swing root pane lookup and coordinate conversion need the EDT, and the coroutine is
            // scoped to the pane binding's lifetime.
            pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
                val point: Point? = dropEvent.location
                if (point == null) return@launch
                val rootPane = SwingUtilities.getRootPane(pane.tree)
                if (rootPane == null) return@launch

                // The point is converted in place from screen to root pane coordinates: a release
                // at screen (500, 300) over a root pane at (100, 100) becomes (400, 200), and a
                // point the root pane contains means the drop landed inside the window and is
                // ignored.
                SwingUtilities.convertPointFromScreen(point, rootPane)
                if (rootPane.contains(point)) return@launch

                val request = createProjectViewToClientFsDndRequest(obj)
                if (request == null) return@launch

                // The backend request is scheduled off the EDT.
                withContext(Dispatchers.Default){
                    scheduleRunDndActionOnBackend(request, pane)
                }
            }
        }
    }

    private fun createProjectViewToClientFsDndRequest(source: ProjectViewItems): AbstractRdProjectViewDndAction? {
        // Always a copy with no ordering, built from every id the drag carried.
        return DndFileFromBackendToClientFs(
            source.ids,
            RdDndActionType.Copy,
            RdDndOrderType.None
        )
    }

    private fun getCopiedFileName(data: LocalFiles): String {
        val transferable = data.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // An unsupported flavor or a failed read counts as no files
        val files = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
            try {
                transferable.getTransferData(flavor) as? List<File>
            } catch (e: UnsupportedFlavorException) {
                null
            } catch (e: IOException) {
                null
            }
        } else null
        // An empty file list is handled like no files, so the fallback message is used.
        val list = files?.takeIf { it.isNotEmpty() }

        return list?.let {
            // The arguments are the first file's name and the count of the remaining files, so
            // dragging a.txt, b.txt and c.txt gives "a.txt" and 2.
            PlatformFrontendSplitBundle.message(decryptString(1620761871, -1620767222, -1620759585), it.first().name, it.size - 1)
        } ?: PlatformFrontendSplitBundle.message(decryptString(1620761856, -1620769865, -1620759585))
    }

    // Strings are kept encrypted and decoded on first use
    private companion object {
        /**
         * Seven entries, cycled by character position modulo 7 while unpacking segments.
         */
        private val SEGMENT_KEY = intArrayOf(31, 27, 86, 20, 120, 84, 40)

        /**
         * 256 entries, indexed by the low byte of an encoded string's first character to get the
         * base for that string's keys.
         */
        private val CHAR_KEYS = intArrayOf(
            210, 245, 202, 234, 192, 24, 22, 176, 102, 163,
            240, 36, 230, 113, 89, 42, 122, 87, 47, 175,
            29, 126, 148, 38, 167, 250, 219, 225, 23, 6,
            11, 61, 94, 99, 160, 207, 132, 31, 112, 37,
            143, 114, 188, 77, 166, 44, 156, 4, 173, 239,
            93, 141, 140, 45, 74, 155, 59, 244, 28, 34,
            147, 78, 81, 222, 187, 191, 63, 226, 253, 186,
            2, 223, 49, 189, 221, 254, 151, 170, 124, 178,
            145, 243, 146, 35, 12, 40, 91, 100, 39, 79,
            105, 54, 149, 216, 165, 52, 213, 177, 194, 236,
            190, 241, 133, 201, 5, 118, 27, 139, 51, 129,
            15, 217, 242, 107, 13, 46, 152, 142, 103, 110,
            150, 233, 199, 153, 205, 121, 181, 3, 109, 96,
            220, 134, 136, 76, 182, 85, 227, 172, 171, 125,
            82, 98, 252, 179, 197, 195, 19, 212, 193, 174,
            224, 131, 88, 56, 128, 235, 104, 247, 43, 144,
            183, 8, 68, 215, 248, 203, 120, 200, 60, 70,
            97, 111, 137, 135, 117, 7, 65, 214, 75, 25,
            41, 83, 92, 115, 58, 185, 232, 206, 196, 164,
            251, 130, 26, 154, 16, 157, 17, 237, 161, 123,
            168, 108, 246, 184, 138, 64, 10, 69, 20, 158,
            238, 57, 84, 62, 73, 229, 228, 218, 14, 66,
            0, 9, 101, 50, 249, 208, 119, 127, 72, 48,
            86, 159, 71, 32, 211, 162, 21, 18, 106, 30,
            116, 55, 67, 180, 198, 204, 255, 1, 33, 209,
            231, 80, 90, 95, 169, 53
        )

        private val encryptedStrings: Array<String?>
        /**
         * One cache slot per entry of encryptedStrings, filled by decryptString.
         */
        private val decryptedStrings = arrayOfNulls<String>(10)

        init {
            val parts = arrayOfNulls<String>(10)
            // The returned count is passed to the next call so its segments are appended after
            // those already stored.
            var count = unpackSegments("", 4, 2, parts, 0)
            count = unpackSegments("", ')'.code, 109, parts, count)
            encryptedStrings = parts
        }

        // Each segment is followed by a char holding the length of the next one
        private fun unpackSegments(packed: String, firstLength: Int, xorBase: Int, into: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starting at -1 lets the increment below land on 0 for the first segment, which has
            // no length character in front of it; later increments step over each length
            // character.
            var pos = -1
            while (true) {
                pos++
                val cs = packed.substring(pos, pos + length).toCharArray()
                for (k in cs.indices) {
                    // Each character is XORed with xorBase combined with the cycled SEGMENT_KEY
                    // entry, and the result is interned.
                    cs[k] = (cs[k].code xor (xorBase xor SEGMENT_KEY[k % 7])).toChar()
                }
                into[count++] = String(cs).intern()
                pos += length
                // Unpacking stops once the position passes the last segment, and the number of
                // stored entries is returned.
                if (pos >= packed.length) return count
                length = packed[pos].code
            }
        }

        private fun decryptString(index: Int, keySeed: Int, salt: Int): String {
            // The slot is the low 16 bits of index, salt and a fixed mask XORed together, and it
            // must land within the ten stored entries.
            val slot = (index xor salt xor 0xfffff6d8.toInt()) and 0xffff
            // A string already decoded for this slot is returned from the cache.
            decryptedStrings[slot]?.let { return it }
            val cs = encryptedStrings[slot]!!.toCharArray()
            val base = CHAR_KEYS[cs[0].code and 0xff]
            val mixed = keySeed xor salt
            // The even key is the low byte of keySeed XOR salt minus the base, wrapped into
            // 0..255; the odd key below does the same with the next byte.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (j in cs.indices) {
                if (j % 2 == 0) {
                    cs[j] = (cs[j].code xor evenKey).toChar()
                    // The key is rotated right by three bits within a byte and mixed with the
                    // character just decoded, so each character depends on the earlier ones at the
                    // same parity and must be decoded in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[j].code) and 0xff
                } else {
                    cs[j] = (cs[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[j].code) and 0xff
                }
            }
            val result = String(cs).intern()
            // The decoded string is cached so later calls for this slot skip decoding.
            decryptedStrings[slot] = result
            return result
        }
    }
}

/*
 * Supplies the drag source for the thin client project view. It lets a drag start from the tree
 * selection and packs the selected nodes' ids into a drag bean. It also names the dragged item,
 * either project view items or local files. When a drag of project view items fails and ends
 * outside the project view window, it asks the backend to copy those items to the client file
 * system, working out the geometry on the EDT and scheduling the request on the default
 * dispatcher. File labels come from bundle keys that the companion object stores encoded and
 * decodes once per key.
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

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * This only checks that something is selected, so startDragging can still return null when no
     * selected object is a ThinClientProjectViewNode or none has an id.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean =
        pane.selectedUserObjects.any()

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedNodes = pane.selectedUserObjects.filterIsInstance(ThinClientProjectViewNode::class.java)
        if (selectedNodes.isEmpty()) return null
        // The label comes from the first node only, so dragging three nodes shows the first node's
        // name.
        val name = selectedNodes.first().name
        // Nodes without an id are dropped, and if no node has one, no drag starts.
        val ids = selectedNodes.mapNotNull { it.id }

        if (!ids.any()) return null
        return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }

    /**
     * Any other kind of attached object has no name.
     */
    override fun getName(bean: DnDDragStartBean): String? = when (val dndData = bean.attachedObject) {
        is ThinClientDndAttachedObject.ProjectViewItems -> dndData.name
        is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(dndData)
        else -> null
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        dragEvent ?: return
        dropEvent ?: return
        // Only a drop that no target accepted goes on to the copy request.
        if (dropEvent.dropSuccess) return

        // Only drags started by startDragging carry ProjectViewItems, so a drag of local files
        // ends here.
        val source = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

        // The coroutine runs in the pane binding's lifetime scope, and the Swing geometry calls
        // below run on the EDT.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val dropLocation = dropEvent.location ?: return@launch
            val projectViewRootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch;
            // This converts dropLocation in place from screen coordinates to root pane
            // coordinates, which the contains test needs.
            SwingUtilities.convertPointFromScreen(dropLocation, projectViewRootPane)

            // A release inside the project view's own window does not copy anything out.
            if (projectViewRootPane.contains(dropLocation)) {
                return@launch
            }

            val actionRequest = createProjectViewToClientFsDndRequest(source)
            // The backend request is scheduled off the EDT.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(actionRequest, pane)
            }
        }
    }

    private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
        // The request is always a Copy with no ordering, whatever DnDAction the user chose.
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    /**
     * One bundle message is used when the file list can't be read or is empty. Otherwise a second
     * message takes the first file's name and the count of the other files, so three files give
     * the first name and 2.
     */
    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
        // toInt keeps only the low 32 bits of the literal. Both decodeString calls must get this
        // same salt, because it is XORed into both the slot and the key.
        val salt = 74397066994007L.toInt()
        val flavor = DataFlavor.javaFileListFlavor
        val transferable = data.filesTransferable
        // Either read exception yields null, so it falls back to the empty-list message.
        val files = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
            try {
                transferable.getTransferData(flavor) as? List<File>
            } catch (e: UnsupportedFlavorException) {
                null
            } catch (e: IOException) {
                null
            }
        } else null
        if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decodeString(356510400 - 15203, 356510400 - 19542, salt))
        return PlatformFrontendSplitBundle.message(decodeString(356510400 - 15214, 356510400 + 2952, salt), files.first().name, files.size - 1)
    }

    private companion object {
        // Encoded message keys, filled once below and decoded lazily by decodeString
        private val encodedStrings = arrayOfNulls<String>(10)
        /**
         * This cache is indexed by the same slot as encodedStrings and is filled on first decode.
         */
        private val decodedStrings = arrayOfNulls<String>(10)

        /**
         * The table has 256 entries and is indexed by the low byte of an encoded string's first
         * char. The entry is subtracted from both decode keys.
         */
        private val KEY_SHIFTS = intArrayOf(
            199, 223, 25, 181, 198, 115, 210, 219, 95, 159,
            152, 170, 132, 62, 74, 42, 24, 83, 105, 37,
            4, 250, 71, 222, 140, 11, 29, 144, 160, 161,
            28, 64, 6, 52, 252, 35, 103, 82, 88, 178,
            34, 163, 104, 251, 20, 3, 126, 197, 85, 184,
            206, 151, 136, 157, 38, 247, 124, 183, 204, 167,
            214, 235, 188, 66, 248, 220, 0, 196, 23, 117,
            218, 92, 106, 89, 44, 53, 162, 13, 207, 90,
            191, 143, 208, 108, 146, 145, 130, 16, 113, 150,
            84, 39, 80, 1, 125, 254, 176, 79, 110, 153,
            246, 46, 116, 200, 243, 240, 194, 234, 7, 30,
            217, 241, 232, 135, 255, 61, 154, 54, 137, 185,
            165, 212, 77, 9, 73, 21, 26, 230, 81, 180,
            224, 209, 229, 189, 10, 111, 75, 120, 193, 205,
            236, 59, 17, 226, 245, 203, 14, 131, 97, 227,
            15, 231, 186, 238, 190, 225, 91, 72, 133, 233,
            98, 112, 87, 156, 76, 49, 121, 164, 149, 139,
            187, 60, 237, 177, 123, 33, 127, 56, 57, 114,
            19, 119, 242, 47, 65, 8, 94, 69, 195, 171,
            122, 18, 93, 51, 96, 68, 179, 32, 172, 216,
            5, 40, 107, 175, 202, 201, 45, 173, 50, 253,
            63, 134, 155, 141, 36, 244, 249, 148, 101, 102,
            215, 55, 41, 138, 192, 43, 67, 142, 147, 70,
            48, 27, 31, 100, 22, 166, 58, 221, 12, 2,
            182, 86, 174, 99, 128, 239, 169, 168, 109, 158,
            228, 211, 129, 118, 213, 78
        )

        /**
         * Each chunk is XORed char by char with seed xor a mask chosen by position mod 7, then
         * interned into the next encodedStrings index. The char after a chunk gives the next
         * chunk's length. After the first section runs out, a second section starts with seed 54
         * and a first length of ')'.code, and the loop ends when that section runs out.
         */
        init {
            var index = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 4
            var offset = -1
            var seed = 49
            var lastSection = false
            while (true) {
                // offset starts at -1 so the first pass reads from 0. On later passes this step
                // skips the length char.
                offset++
                val chunk = data.substring(offset, offset + chunkLength).toCharArray()
                for (j in chunk.indices) {
                    val mask = when (j % 7) {
                        0 -> 27
                        1 -> 81
                        2 -> 118
                        3 -> 11
                        4 -> 50
                        5 -> 33
                        else -> 108
                    }
                    chunk[j] = (chunk[j].code xor (seed xor mask)).toChar()
                }
                encodedStrings[index++] = String(chunk).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastSection) break
                // Second block of encoded data
                data = ""
                dataLength = data.length
                chunkLength = ')'.code
                offset = -1
                seed = 54
                lastSection = true
            }
        }

        fun decodeString(selector: Int, keyBits: Int, salt: Int): String {
            // Only the low 16 bits are kept, and they must land in 0..9 to index the ten-slot
            // arrays.
            val slot = (selector xor salt xor 0xffff8e0d.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = KEY_SHIFTS[chars[0].code and 0xff]
            val mixed = keyBits xor salt
            // evenKey comes from the low byte of mixed and oddKey from the next byte, each minus
            // the shift and wrapped into 0..255. For example, byte 10 with shift 20 gives -10,
            // which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Each key is then rotated right by 3 within 8 bits and XORed with the char just
            // decoded at its parity. Every key therefore depends on the earlier decoded chars, so
            // the chars must be decoded in order.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The interned result is cached, so later calls for this slot return it at once.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }

}

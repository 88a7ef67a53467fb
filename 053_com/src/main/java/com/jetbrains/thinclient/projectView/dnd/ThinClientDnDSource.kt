/*
 * Acts as the drag source for the thin client's project view pane. It allows a drag when anything
 * is selected, and packs the selected nodes' ids into a drag bean under the first node's name. It
 * labels both that payload and local-file payloads. When a project-view drag fails and ends
 * outside the root pane, it sends the backend a request to copy those items to the client
 * filesystem. The labels for local files use message keys that the companion object decodes on
 * demand and caches by slot.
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
import org.jetbrains.annotations.Nls
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * This only checks that something is selected, of any type, so startDragging can still return
     * null when no selected object is a ThinClientProjectViewNode.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        return pane.selectedUserObjects.any()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (selectedNodes.isEmpty()) {
            return null
        }

        // The label comes from the first matching node even if that node has no id: nodes A (id
        // null) and B (id 5) give label A with ids [5].
        val label = selectedNodes.first().name
        val ids = selectedNodes.mapNotNull { it.id }

        // If no selected node has an id, no bean is created and the drag does not start.
        return ids.takeIf { it.isNotEmpty() }?.let {
            DnDDragStartBean(
                ThinClientDndAttachedObject.ProjectViewItems(label, ids),
            )
        }
    }

    override fun getName(bean: DnDDragStartBean): String? {
        // Attached objects of any other type get no name.
        return when (val data = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> data.name
            is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        // A drop that succeeded was handled by its target, so only failed drops go on to the
        // outside-window check.
        if (dragEvent == null || dropEvent == null || dropEvent.dropSuccess) {
            return
        }
        // process only dnd started from project view
        val data = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
        // This runs on the EDT because it reads Swing component geometry and converts points.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            // check if dropped outside app
            val location = dropEvent.location ?: return@launch
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // This rewrites location in place from screen to root-pane coordinates. With the root
            // pane at screen (100,100) and size 800x600, a drop at (50,50) becomes (-50,-50),
            // which is outside, so the copy request is sent. A drop at (300,300) becomes
            // (200,200), which is inside, so the coroutine stops.
            SwingUtilities.convertPointFromScreen(location, rootPane)
            if (rootPane.contains(location)) {
                return@launch
            }

            // send request
            val request = createProjectViewToClientFsDndRequest(data) ?: return@launch
            // The backend request is scheduled off the EDT, on the default dispatcher.
            withContext(Dispatchers.Default) {
                request.scheduleRunDndActionOnBackend(pane)
            }
        }
    }

    private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
        // This always asks for a copy of every dragged id, with no ordering.
        return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
    }

    /**
     * The result is the single-argument message whenever the file list can't be obtained: the
     * transferable is absent, the file-list flavor is unsupported, reading fails, or the list is
     * empty.
     */
    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): @Nls String? {
        val flavor = DataFlavor.javaFileListFlavor
        val files = data.filesTransferable?.let { transferable ->
            if (!transferable.isDataFlavorSupported(flavor)) {
                null
            } else {
                try {
                    // The as? cast checks only that the value is a List, not that its elements are
                    // File.
                    @Suppress("UNCHECKED_CAST")
                    transferable.getTransferData(flavor) as? List<File>
                } catch (e: UnsupportedFlavorException) {
                    null
                } catch (e: IOException) {
                    null
                }
            }
        }?.takeIf { it.isNotEmpty() }
        // With three files a, b and c, the message gets "a" and 2, the count of the files besides
        // the first.
        return if (files == null) {
            PlatformFrontendSplitBundle.message(decryptString(-111933780 - -6581, 111933780 - 8397, 107236855381399L.toInt()))
        } else {
            PlatformFrontendSplitBundle.message(
                decryptString(-111933780 - -6594, 111933780 - 11283, 107236855381399L.toInt()),
                files.first().name,
                files.size - 1,
            )
        }
    }

    // Message keys are stored encoded and decoded on first use.
    private companion object {
        /**
         * This table is indexed by the low byte of a stored string's first character. Its 256
         * entries cover every masked index, and the chosen value is subtracted from both starting
         * keys in decryptString.
         */
        private val KEY_SHIFTS = intArrayOf(
            94, 128, 210, 112, 75, 233, 150, 84, 69, 51,
            104, 47, 119, 123, 108, 154, 161, 167, 98, 165,
            60, 122, 202, 57, 196, 223, 175, 4, 31, 229,
            187, 193, 111, 159, 225, 221, 180, 77, 126, 125,
            120, 81, 33, 217, 39, 22, 169, 105, 127, 200,
            28, 143, 26, 48, 213, 136, 62, 237, 252, 32,
            1, 61, 234, 58, 244, 15, 226, 37, 172, 158,
            52, 197, 240, 91, 64, 76, 10, 42, 203, 253,
            99, 139, 44, 56, 149, 254, 17, 178, 96, 156,
            130, 20, 74, 235, 224, 106, 183, 155, 24, 101,
            179, 194, 131, 2, 14, 78, 207, 100, 255, 152,
            18, 109, 113, 46, 166, 82, 209, 5, 208, 198,
            147, 72, 36, 116, 85, 176, 63, 144, 86, 177,
            181, 242, 243, 212, 238, 110, 68, 188, 102, 171,
            89, 19, 3, 97, 80, 204, 90, 146, 214, 129,
            43, 192, 95, 87, 35, 153, 21, 219, 83, 218,
            195, 173, 6, 49, 141, 145, 133, 59, 190, 103,
            11, 9, 107, 227, 29, 249, 201, 38, 215, 206,
            70, 228, 73, 211, 41, 191, 247, 216, 168, 118,
            222, 137, 205, 241, 236, 65, 55, 189, 250, 157,
            239, 163, 115, 79, 12, 7, 135, 246, 34, 132,
            71, 185, 140, 53, 220, 142, 174, 13, 162, 124,
            160, 230, 251, 50, 8, 117, 232, 148, 199, 93,
            121, 40, 184, 23, 186, 151, 170, 54, 92, 182,
            231, 67, 134, 45, 25, 27, 66, 114, 16, 138,
            164, 30, 0, 248, 88, 245,
        )

        /**
         * These masks are cycled by character position modulo 7 and combined with each blob's key
         * in unpackStrings.
         */
        private val CHUNK_MASKS = intArrayOf(62, 86, 5, 60, 4, 4, 78)

        /**
         * This is filled once when the companion is initialised. decryptString reads it by slot,
         * and a missing slot fails the non-null assertion.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()

        /**
         * A null entry means that slot has not been decoded yet. Entries line up with
         * encryptedStrings by index.
         */
        private val decryptedStrings = arrayOfNulls<String>(10)

        // Each blob is a chain of chunks; every chunk after the first is preceded by its length.
        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(10)
            var count = 0
            // Each triple holds a blob, the length of its first chunk, and its key. Chunks from
            // every blob fill result one after another through count.
            for ((blob, firstLength, key) in listOf(Triple("", 4, 108), Triple("", 41, 68))) {
                var length = firstLength
                var start = 0
                while (true) {
                    val chars = blob.substring(start, start + length).toCharArray()
                    for (index in chars.indices) {
                        // The mask position restarts with each chunk, so the character at chunk
                        // index 8 uses CHUNK_MASKS[1].
                        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
                    }
                    result[count++] = String(chars).intern()
                    start += length
                    if (start >= blob.length) {
                        break
                    }
                    // The character right after a chunk gives the next chunk's length as its code.
                    // For example, after a first chunk of length 4, blob[4] holds the next length
                    // L, and that chunk is blob[5, 5+L).
                    length = blob[start].code
                    start++
                }
            }
            return result
        }

        private fun decryptString(selector: Int, keySeed: Int, mask: Int): String {
            // Only the low 16 bits of the three values combined form the slot, and it must index
            // within the 10-entry arrays.
            val slot = (selector xor mask xor 0xffffddf1.toInt()) and 0xffff
            // Cached slots skip decoding, so the same instance is returned on every later call.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = KEY_SHIFTS[chars[0].code and 0xff]
            val combined = keySeed xor mask
            // The key is wrapped into 0..255: a low byte of 10 with a shift of 30 gives -20, which
            // becomes 236.
            var evenKey = (combined and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key comes the same way from the second byte of keySeed xor mask.
            var oddKey = ((combined and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (index in chars.indices) {
                // Even and odd positions use separate keys. After each character is decoded, its
                // key is rotated right by 3 bits within a byte and XORed with the decoded
                // character, so every character depends on the ones before it at the same parity.
                // For example, 236 rotates to 157 before that XOR.
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            val value = String(chars).intern()
            // Storing the interned value makes later calls with the same slot return it without
            // decoding.
            decryptedStrings[slot] = value
            return value
        }
    }
}

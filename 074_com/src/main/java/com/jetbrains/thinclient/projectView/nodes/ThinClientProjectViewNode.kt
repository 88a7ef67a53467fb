/*
 * Shows one project view item of a thin client, with its look and behaviour taken from a
 * descriptor kept in the pane binding's model. Each member reads the descriptor again by node id
 * and falls back to a neutral value when the id or its item is missing. Text, icon, file status,
 * navigation and child flags are copied from the descriptor, and the file status is matched
 * against the platform's `FileStatus` constants by id. A companion object fills a string table
 * once and decodes its entries on first use for fallback names and a registry key.
 */
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.problems.WolfTheProblemSolver
import com.intellij.util.PathUtil
import com.jetbrains.codeWithMe.model.MemberAccess
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode
import java.lang.reflect.InvocationTargetException
import javax.swing.Icon

/**
 * A null id means the node has no descriptor, so every member below returns its fallback.
 */
class ThinClientProjectViewNode(val binding: ThinClientProjectViewPaneBinding, id: Int?) : GenericTreeNode(binding.project, binding, id) {
    /**
     * Looked up in `binding.model.items` on every access, so changes to the model show without
     * rebuilding the node; callers that need several fields keep one result in a local.
     */
    val descriptor: RdProjectViewItemDescriptor?
        get() {
            if (id == null) return null
            var item = binding.model.items[id]
            return item?.descriptor
        }

    /**
     * Nodes without a descriptor, or with no sort key, sort as 0.
     */
    val sortKey: Int
        get() {
            return descriptor?.sortKey ?: 0
        }
    /**
     * Only the last path segment is kept, and a new `ThinClientNodeVirtualFile` is created on each
     * call.
     */
    public override fun getVirtualFile(): VirtualFile? {
        val path = descriptor?.path ?: return null

        val name = PathUtil.getFileName(path)
        return ThinClientNodeVirtualFile(name)
    }

    /**
     * Fragments are added in descriptor order, each with its attributes converted through
     * `toInstance`, so their order sets the text order on screen.
     */
    protected override fun update(presentation: PresentationData) {
        val descr = descriptor ?: return
        var presentations = descr.presentation
        for (p in presentations) {
            val attributes = p.attributes.toInstance()
            presentation.addText(PresentableNodeDescriptor.ColoredFragment(p.text, p.tooltip, attributes))
        }

        // A missing model icon clears any icon with `null` rather than leaving an earlier one in
        // place.
        val icon: Icon? = if (descr.icon != null) descr.icon!!.fromModel() else null
        presentation.setIcon(icon);
    }

    /**
     * The descriptor's status id is looked up in the table built from `FileStatus` fields; an
     * unknown id counts as not changed.
     */
    public override fun getFileStatus(): FileStatus {
        val descr = descriptor ?: return FileStatus.NOT_CHANGED
        val fileStatus = descr.fileStatus ?: return FileStatus.NOT_CHANGED
        return fileStatusMapping.value.get(fileStatus)  ?: FileStatus.NOT_CHANGED
    }

    /**
     * Uses only the first presentation fragment, while `getTestPresentation` joins all of them.
     */
    override fun getName(): String {
        val descr = descriptor ?: return decodeString(1309225155, 1309235410, 1309229583)
        return descr.presentation?.firstOrNull()?.text ?: decodeString(1309225155, 1309235410, 1309229583)
    }

    /**
     * Fragments are joined with no separator, so fragments "src" and "/main" give "src/main".
     */
    override fun getTestPresentation(): String {
        val descr = descriptor ?: return decodeString(-540198132, -540187931, -540194365)
        val presentations = descr.presentation ?: return decodeString(-540198132, -540187931, -540194365)
        return presentations.joinToString("") { it.text }
    }

    /**
     * A node with no descriptor can't be navigated.
     */
    public override fun canNavigate(): Boolean {
        return descriptor?.canNavigate ?: return false
    }

    protected override fun hasChildren(): Boolean {
        val descr = descriptor ?: return true // TODO: why default value is "true" here ?
        return descr.hasChildren
    }

    /**
     * Returns false unless the registry flag read through `decodeString` is on and a project is
     * present.
     */
    protected override fun hasProblemFileBeneath(): Boolean {
        val debug = Registry.`is`(decodeString(1594818037, -1594807669, 1594789691))
        if (!debug || project == null) return false
        // A file counts as beneath this item when its path starts with the item's path; without a
        // descriptor path no file matches.
        return WolfTheProblemSolver.getInstance(project!!).hasProblemFilesBeneath { file ->
            val filePath = file.path
            val itemPath = descriptor?.path ?: return@hasProblemFilesBeneath false
            FileUtil.startsWith(filePath, itemPath)
        }
    }


    /**
     * `encodedStrings` is filled once in `init` and must exist before `decodeString` runs;
     * `decodedStrings` caches each decoded entry in the slot of the same index.
     */
    companion object {
        // Per-position keys used while unpacking the string table
        private val SEGMENT_KEYS = intArrayOf(77, 63, 89, 66, 114, 118, 112)

        // Start offsets for decoding a table entry, selected by its first character
        private val DECODE_SHIFTS = intArrayOf(
            135, 182, 253, 168, 54, 236, 159, 13, 215, 203, 216, 207, 55, 119, 79, 141,
            107, 170, 91, 180, 112, 172, 34, 76, 90, 50, 42, 255, 220, 238, 223, 146,
            99, 9, 75, 138, 251, 173, 176, 250, 22, 231, 68, 195, 144, 227, 177, 86,
            40, 206, 43, 212, 158, 248, 29, 47, 92, 245, 147, 64, 11, 152, 72, 233,
            154, 23, 188, 95, 57, 17, 84, 198, 118, 140, 25, 114, 229, 186, 211, 130,
            21, 208, 105, 192, 59, 81, 1, 230, 77, 74, 157, 244, 31, 160, 175, 70,
            108, 30, 94, 106, 156, 3, 8, 24, 49, 80, 66, 169, 131, 5, 56, 102,
            67, 197, 109, 52, 161, 217, 2, 93, 123, 202, 18, 221, 58, 254, 14, 26,
            165, 78, 134, 39, 178, 209, 97, 242, 226, 129, 122, 241, 87, 218, 228, 200,
            162, 120, 124, 179, 239, 184, 191, 128, 111, 46, 246, 10, 137, 32, 100, 148,
            6, 36, 69, 113, 185, 143, 187, 224, 61, 164, 171, 213, 48, 0, 28, 83,
            37, 193, 121, 88, 145, 166, 249, 234, 167, 19, 155, 115, 205, 103, 237, 41,
            210, 174, 65, 149, 60, 132, 62, 136, 181, 133, 201, 139, 222, 4, 15, 96,
            53, 199, 16, 127, 196, 163, 204, 73, 190, 183, 243, 63, 189, 125, 153, 194,
            89, 252, 51, 151, 116, 214, 35, 110, 142, 225, 104, 219, 20, 82, 71, 232,
            126, 85, 117, 38, 101, 7, 33, 247, 44, 45, 12, 98, 150, 27, 235, 240
        )

        /**
         * Holds nine entries; a slot left null makes `decodeString` fail for that index.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings = arrayOfNulls<String>(9)

        // Unpacks the length-prefixed string table from its two segments
        init {
            val table = arrayOfNulls<String>(9)
            var count = 0
            var source = ""
            var length = source.length
            var chunkLength = 7
            var offset = -1
            var seed = 67
            var lastSegment = false
            // Each segment starts with a chunk of fixed length, 7 for the first and 31 for the
            // second. After that, each chunk is preceded by one character whose code gives its
            // length. The loop runs over the first segment, then switches source, length and seed
            // for the second and stops after it.
            while (true) {
                offset++
                val chunk = source.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    // Each character is XORed with the segment seed combined with a key chosen by
                    // its position modulo 7.
                    chunk[position] = (chunk[position].code xor (seed xor SEGMENT_KEYS[position % 7])).toChar()
                    position++
                } while (position < chunk.size)
                table[count++] = String(chunk).intern()
                offset += chunkLength
                if (offset < length) {
                    chunkLength = source[offset].code
                    continue
                }
                if (lastSegment) break
                source = ""
                length = source.length
                chunkLength = 31
                offset = -1
                seed = 18
                lastSegment = true
            }
            encodedStrings = table
        }

        /**
         * Built on first status lookup: each public field of `FileStatus` is passed to a member
         * resolved through `MemberAccess`, and only results that are `FileStatus` objects are
         * kept. They are keyed by `id`, and with duplicate ids the last one wins.
         */
        private val fileStatusMapping = lazy { 
                FileStatus::class.java.fields.map {
                    val args = MemberAccess.invocationArguments(null)
                    val RI = MemberAccess.resolveMethod(-5332191476451094901, 30993635522315)
                    try {
    return@map RI.invoke(it, *args)
                    }
                    catch (e: InvocationTargetException) {
                        // Rethrows the exception raised inside the invoked member instead of the
                        // reflection wrapper.
                        throw e.targetException
                    }
}
            .filterIsInstance<FileStatus>()
            .associateBy { it.id }
        }

        // Decodes and caches an entry of the string table
        private fun decodeString(selector: Int, mask: Int, seed: Int): String {
            // The three arguments fold into a 16-bit index, which must fall in 0..8 or the array
            // access throws.
            val index = (selector xor seed xor 0x72c9) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The first character selects the shift; the low byte of `mask xor seed` then
                // seeds even positions and the next byte seeds odd positions, each wrapped into
                // 0..255, for example 16 - 48 + 256 = 208.
                val shift = DECODE_SHIFTS[chars[0].code and 0xff]
                val combined = mask xor seed
                var even = (combined and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((combined and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (position in chars.indices) {
                    val c = chars[position]
                    if (position % 2 == 0) {
                        chars[position] = (c.code xor even).toChar()
                        // Rotates the 8-bit key right by 3 and mixes in the character just
                        // decoded, so each key depends on earlier output.
                        even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (c.code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same index skip decoding.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}

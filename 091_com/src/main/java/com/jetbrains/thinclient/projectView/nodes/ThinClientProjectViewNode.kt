/*
 * Shows one project-view tree node on the thin client. It looks up the node's descriptor in the
 * binding's model by node id and passes the descriptor's text, icon, file status, navigation flags
 * and children flag to the IntelliJ tree. Every override reads the descriptor afresh, so a node
 * whose id is null or missing from the model gets defaults such as no file, NOT_CHANGED status or
 * false navigation. Fallback names and a registry key come from a companion table of packed
 * strings that are unmasked once and cached by index.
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
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode

/**
 * A null id yields no descriptor, so every lookup in this node takes its fallback branch.
 */
class ThinClientProjectViewNode(val binding: ThinClientProjectViewPaneBinding,
                                id: Int?)
  : GenericTreeNode(binding.project, binding, id) {

  companion object {
    // Per-position masks applied to the packed string chunks.
    private val CHUNK_MASKS = intArrayOf(48, 50, 23, 91, 1, 12, 121)

    // Key lookup indexed by the low byte of an encoded string's first character.
    private val CHAR_KEYS = intArrayOf(
      187, 8, 12, 212, 77, 128, 134, 13, 223, 97,
      138, 7, 121, 213, 206, 58, 66, 204, 164, 85,
      67, 23, 54, 221, 207, 64, 40, 99, 57, 172,
      154, 0, 196, 236, 197, 153, 180, 151, 127, 18,
      253, 100, 152, 203, 188, 224, 120, 101, 137, 215,
      199, 76, 3, 246, 11, 59, 189, 175, 125, 71,
      232, 21, 216, 208, 240, 114, 234, 145, 25, 17,
      133, 194, 91, 184, 44, 191, 55, 226, 158, 214,
      241, 93, 15, 217, 52, 72, 37, 179, 88, 87,
      219, 30, 2, 118, 9, 31, 16, 29, 126, 74,
      80, 84, 157, 86, 10, 98, 83, 160, 254, 110,
      69, 34, 159, 81, 56, 186, 210, 61, 243, 166,
      248, 4, 89, 26, 119, 250, 181, 22, 96, 176,
      193, 155, 245, 50, 105, 5, 255, 185, 165, 102,
      115, 82, 143, 195, 113, 94, 244, 233, 144, 147,
      251, 228, 142, 32, 111, 222, 33, 131, 239, 163,
      103, 150, 95, 92, 231, 202, 39, 47, 46, 48,
      182, 129, 122, 1, 107, 43, 38, 200, 65, 28,
      148, 117, 112, 27, 169, 211, 19, 249, 218, 51,
      41, 14, 124, 73, 62, 109, 132, 162, 53, 49,
      60, 104, 156, 106, 139, 247, 205, 183, 161, 136,
      42, 79, 35, 173, 90, 140, 108, 227, 24, 45,
      252, 235, 242, 238, 135, 178, 149, 190, 225, 116,
      171, 63, 170, 6, 167, 123, 141, 20, 220, 78,
      174, 192, 75, 177, 229, 209, 237, 230, 168, 146,
      36, 198, 70, 130, 201, 68
    )

    /**
     * Nine slots are filled in two passes; the second pass starts at the index the first returned,
     * so both packed sources land in consecutive slots.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(9).also { table ->
      val next = unpackStrings("", 7, 53, table, 0)
      unpackStrings("", 31, 44, table, next)
    }

    /**
     * Runs parallel to encodedStrings; an entry stays null until decodeString first resolves that
     * index.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    private val fileStatusMapping: Lazy<Map<String, FileStatus>> = lazy {
      // Built on first use from FileStatus's static fields and keyed by status id, so a status id
      // sent with the descriptor maps back to the local constant; if two constants share an id,
      // associateBy keeps the later one.
      FileStatus::class.java.fields.mapNotNull { it.get(null) }.filterIsInstance<FileStatus>().associateBy { it.id }
    }

    // Splits the packed text into chunks (each chunk after the first is prefixed by its length) and unmasks them.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var next = start
      var offset = -1
      var length = firstLength
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key combined with a mask picked by position modulo 7,
          // so the masks repeat every seven characters.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        table[next++] = String(chars).intern()
        offset += length
        // The next chunk's length is the character just after the current chunk, so the loop ends
        // when none follows; the returned index is where the caller's next pass continues.
        if (offset >= packed.length) return next
        length = packed[offset].code
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(seed: Int, salt: Int, mix: Int): String {
      // The slot is the low 16 bits of seed XOR mix XOR a constant; once decoded, later calls for
      // that slot return the cached string.
      val index = (seed xor mix xor 0xffffeb77.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character's low byte picks a shift from CHAR_KEYS, which is subtracted from both
      // key bytes, wrapping negatives back into 0..255.
      val shift = CHAR_KEYS[chars[0].code and 0xff]
      val combined = salt xor mix
      var evenKey = (combined and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((combined and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // three within a byte and XORed with the decoded character, so each output depends on
      // earlier ones of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Looked up on every access, so it reflects the model's current item for this id, or null when
   * the id is null or absent.
   */
  val descriptor: RdProjectViewItemDescriptor? get() {
    val id = id ?: return null
    val item = binding.model.items[id] ?: return null
    return item.descriptor
  }

  fun getSortKey(): Int = descriptor?.sortKey ?: 0

  override fun getVirtualFile(): VirtualFile? {
    val descriptor = this.descriptor ?: return null
    val path = descriptor.path ?: return null
    val name = PathUtil.getFileName(path)
    // Wraps only the last path segment, so a path a/b/C.kt gives a file named C.kt.
    return ThinClientNodeVirtualFile(name)
  }

  override fun update(presentation: PresentationData) {
    val descriptor = this.descriptor ?: return
    // Fragments are appended in model order with their tooltips and converted attributes; the icon
    // is set to null when the descriptor has none.
    descriptor.presentation.forEach {
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(it.text, it.tooltip, it.attributes.toInstance()))
    }
    presentation.icon = descriptor.icon?.fromModel()
  }

  /**
   * A missing descriptor, or a status id not in the mapping, reports NOT_CHANGED.
   */
  override fun getFileStatus(): FileStatus =
    descriptor?.fileStatus?.let { fileStatusMapping.value[it] } ?: FileStatus.NOT_CHANGED

  override fun getName(): String =
    descriptor?.presentation?.firstOrNull()?.text ?: decodeString(-1191636000, -1191619543, 108273022204050L.toInt())

  override fun getTestPresentation(): String =
    descriptor?.presentation?.joinToString("") { it.text } ?: decodeString(2003984673, 2003968769, 73566490823248L.toInt())

  override fun canNavigate(): Boolean = descriptor?.canNavigate ?: false

  override fun canNavigateToSource(): Boolean = descriptor?.canNavigateToSource ?: false

  override fun hasChildren(): Boolean {
    // A node without a descriptor reports children, so the tree keeps it expandable.
    val descriptor = this.descriptor ?: return true
    return descriptor.hasChildren
  }

  override fun hasProblemFileBeneath(): Boolean {
    // Off by registry flag, or with no project, the check returns false.
    if (!Registry.`is`(decodeString(1772798195, -1772797935, 70534475099011L.toInt()))) return false
    val problemSolver = project?.let { WolfTheProblemSolver.getInstance(it) } ?: return false
    // A problem file counts when its path starts with this node's descriptor path; without a path
    // nothing matches.
    return problemSolver.hasProblemFilesBeneath { file: VirtualFile -> FileUtil.startsWith(file.path, descriptor?.path ?: return@hasProblemFilesBeneath false) }
  }

  override fun expandOnDoubleClick(): Boolean {
    return descriptor?.expandOnDoubleClick ?: super.expandOnDoubleClick()
  }
}

/*
 * A project-view tree node for the thin client that takes all of its data from a descriptor found
 * by id in the binding's model items. Every accessor calls getDescriptor and falls back to a fixed
 * default when the id is null or no item matches. The companion builds a reflective map from
 * status ids to FileStatus constants. It also holds a table of encoded strings, decoded on demand
 * and cached, which supply fallback names and the registry key that gates the problem-file check.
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

class ThinClientProjectViewNode(
  val binding: ThinClientProjectViewPaneBinding,
  id: Int?,
) : GenericTreeNode(binding.project, binding, id) {

  companion object {
    // Per-position XOR keys used to unpack the encoded string blocks
    private val BLOCK_KEYS = intArrayOf(118, 63, 23, 54, 98, 102, 31)

    // Key offsets indexed by the low byte of an encoded string's first character
    private val KEY_OFFSETS = intArrayOf(
      239, 83, 252, 51, 34, 29, 87, 52, 1, 81,
      181, 238, 11, 84, 154, 200, 50, 60, 219, 213,
      126, 199, 237, 108, 128, 151, 176, 19, 204, 143,
      184, 165, 183, 78, 101, 170, 119, 33, 231, 37,
      133, 30, 207, 156, 250, 24, 40, 244, 173, 118,
      218, 235, 187, 2, 171, 35, 240, 18, 98, 136,
      109, 131, 41, 100, 9, 186, 76, 91, 160, 32,
      214, 243, 158, 48, 38, 55, 210, 17, 114, 53,
      79, 202, 193, 14, 127, 206, 198, 175, 152, 22,
      88, 82, 105, 21, 124, 195, 103, 227, 123, 159,
      27, 104, 150, 68, 57, 223, 12, 85, 194, 77,
      162, 161, 10, 90, 44, 166, 157, 36, 167, 42,
      229, 190, 110, 106, 221, 122, 174, 93, 39, 129,
      0, 59, 191, 116, 139, 172, 141, 72, 155, 43,
      188, 169, 26, 92, 115, 228, 168, 66, 94, 148,
      255, 226, 179, 242, 46, 111, 192, 73, 135, 107,
      7, 58, 4, 69, 23, 147, 249, 96, 178, 67,
      245, 86, 153, 146, 102, 5, 233, 205, 137, 140,
      75, 80, 113, 45, 164, 225, 31, 177, 232, 64,
      180, 149, 234, 71, 217, 241, 196, 254, 138, 185,
      117, 125, 6, 49, 248, 13, 15, 163, 201, 62,
      61, 224, 145, 189, 20, 28, 63, 130, 56, 211,
      215, 220, 47, 25, 144, 70, 251, 208, 3, 112,
      54, 120, 121, 197, 216, 247, 203, 65, 95, 97,
      209, 99, 222, 142, 253, 212, 230, 246, 132, 182,
      74, 134, 8, 16, 236, 89,
    )

    /**
     * Companion properties initialise in declaration order, so BLOCK_KEYS already exists when
     * unpackStrings runs here; decodedStrings has the same nine slots and caches decodeString
     * results by index.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(9)

    /**
     * Reads every public static field of FileStatus, keeps only FileStatus instances and keys them
     * by id; if two share an id the later one wins, and the work happens only on the first
     * getFileStatus call.
     */
    private val fileStatusMapping: Map<String, FileStatus> by lazy {
      FileStatus::class.java.fields
        .mapNotNull { it.get(null) }
        .filterIsInstance<FileStatus>()
        .associateBy { it.id }
    }

    // Each block is a run of segments; every segment but the first is prefixed by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      for ((block, firstLength, mask) in listOf(Triple("", 7, 36), Triple("", 31, 102))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = block.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (mask xor BLOCK_KEYS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= block.length) break
          length = block[start].code
          start++
        }
      }
      return strings
    }

    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // The slot index comes from the selector and salt masked to 16 bits, and must land in 0..8
      // or the array access throws.
      val index = (selector xor salt xor 0x4937) and 0xffff
      // A cached result is returned at once, so each slot is decoded at most once while the cache
      // holds it.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character picks an offset; seed xor salt gives two keys, its low
      // byte for even positions and its next byte for odd ones.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      // Subtracting the offset can go negative, so adding 256 keeps each key in 0..255.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the just-decoded
          // character, so each character depends on the previous one of the same parity and
          // decoding must run left to right; for example key 1 becomes 32 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  fun getDescriptor(): RdProjectViewItemDescriptor? {
    // Without an id there is no model entry, so every caller gets its default.
    if (id == null) return null
    return binding.model.items[id]?.descriptor
  }

  fun getSortKey(): Int {
    val descriptor = getDescriptor() ?: return 0
    return descriptor.sortKey
  }

  override fun getVirtualFile(): VirtualFile? {
    // Only the last path component is passed on, and a new object is created on every call.
    val path = getDescriptor()?.path ?: return null
    val fileName = PathUtil.getFileName(path)
    return ThinClientNodeVirtualFile(fileName)
  }

  protected fun update(presentation: PresentationData) {
    val descriptor = getDescriptor() ?: return

    // Fragments are appended in model order, each with its tooltip and converted text attributes.
    for (fragment in descriptor.presentation) {
      val coloredFragment = PresentableNodeDescriptor.ColoredFragment(
        fragment.text,
        fragment.tooltip,
        fragment.attributes.toInstance(),
      )
      presentation.addText(coloredFragment)
    }

    presentation.setIcon(
      descriptor.icon?.fromModel()
    )
  }

  fun getFileStatus(): FileStatus {
    val descriptor = getDescriptor() ?: return FileStatus.NOT_CHANGED
    // A status id missing from the reflective map falls back to NOT_CHANGED, the same as a missing
    // descriptor.
    val status = descriptor.fileStatus ?: return FileStatus.NOT_CHANGED
    return fileStatusMapping[status] ?: FileStatus.NOT_CHANGED
  }

  override fun getName(): String {
    // An empty presentation list also falls back to the decoded string.
    return getDescriptor()?.presentation?.firstOrNull()?.text
      ?: decodeString(-1925832020, 1925813566, 48316456266654L.toInt())
  }

  // Joins the text of all presentation fragments
  fun getTestPresentation(): String {
    // An empty fragment list yields an empty string; the decoded fallback is used only when there
    // is no descriptor.
    return getDescriptor()
      ?.presentation
      ?.joinToString(separator = "") { it.text }
      ?: decodeString(1193344959, -1193326018, 28455351662222L.toInt())
  }

  override fun canNavigate(): Boolean {
    return getDescriptor()?.canNavigate ?: false
  }

  override fun hasChildren(): Boolean {
    // Unlike canNavigate, a missing descriptor reports children, so the node is shown as
    // expandable.
    return getDescriptor()?.hasChildren ?: true
  }

  /**
   * Returns `true` if the problem solver reports a problem file under the path of
   * this [ThinClientProjectViewNode].
   */
  protected fun hasProblemFileBeneath(): Boolean {
    // When this registry flag is off, the problem solver is never queried.
    if (!Registry.`is`(decodeString(2046711969, -2046691039, 133841817571729L.toInt())))
      return false

    val project = getProject() ?: return false
    val wolf = WolfTheProblemSolver.getInstance(project)

    // The predicate re-reads the descriptor for each candidate file and matches by path prefix.
    if (wolf.hasProblemFilesBeneath { file ->
        val descriptorPath = getDescriptor()?.path ?: return@hasProblemFilesBeneath false
        FileUtil.startsWith(file.path, descriptorPath)
      })
      return true

    return false
  }
}

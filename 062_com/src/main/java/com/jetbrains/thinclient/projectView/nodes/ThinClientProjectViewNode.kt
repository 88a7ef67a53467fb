/*
 * Shows one project-view item in a thin-client tree by reading its data from a descriptor in the
 * binding's model, keyed by the node id. Each override reads that descriptor again through the
 * getter, so the node follows the current model entry. When the id is null or the model has no
 * entry, each override returns its own default. Problem marking asks the platform problem solver
 * about files under the descriptor path. The companion holds a lazily decoded and cached string
 * table, plus a lazily built map from status id to FileStatus constants.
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
): GenericTreeNode(binding.project, binding, id) {

  /**
   * Looked up on every access rather than stored, so a model change is seen at once; null when the
   * id is null or the items map has no entry for it.
   */
  val descriptor: RdProjectViewItemDescriptor?
    get() {
      return id?.let { binding.model.items[it] }?.descriptor
    }

  fun getSortKey(): Int {
    return descriptor?.sortKey ?: 0
  }

  /**
   * Only the last path segment is kept: a path ending in "src/Main.kt" gives a virtual file named
   * "Main.kt".
   */
  override fun getVirtualFile(): VirtualFile? {
    return descriptor?.path?.let { ThinClientNodeVirtualFile(PathUtil.getFileName(it)) }
  }

  /**
   * Fragments are added in model order, each keeping its tooltip and attributes; without a
   * descriptor the presentation is left unchanged.
   */
  override fun update(presentation: PresentationData) {
    val d = descriptor ?: return
    d.presentation.forEach {
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(it.text, it.tooltip, it.attributes.toInstance()))
    }
    presentation.icon = d.icon?.fromModel()
  }

  /**
   * The model's status id is matched against the reflected map; an unknown id or a missing
   * descriptor gives NOT_CHANGED.
   */
  override fun getFileStatus(): FileStatus {
    return descriptor?.fileStatus?.let { fileStatusMapping.value[it] } ?: FileStatus.NOT_CHANGED
  }

  override fun getName(): String {
    return descriptor?.presentation?.firstOrNull()?.text ?: decodeString(-345990522, -345983659, -345980566)
  }

  override fun getTestPresentation(): String {
    val d = descriptor ?: return decodeString(1729236585, -1729251770, 1729254790)
    val presentation = d.presentation
    if (presentation == null) {
      return decodeString(1729236585, -1729251770, 1729254790)
    }
    return presentation.joinToString("") { it.text }
  }

  override fun canNavigate(): Boolean {
    return descriptor?.canNavigate ?: false
  }

  override fun canNavigateToSource(): Boolean {
    return descriptor?.canNavigateToSource ?: false
  }

  /**
   * Without a descriptor the node reports that it has children.
   */
  override fun hasChildren(): Boolean {
    return descriptor?.hasChildren ?: true
  }

  /**
   * Works only when the registry flag is on; it is true when the problem solver holds a problem
   * file whose path starts with this node's descriptor path.
   */
  override fun hasProblemFileBeneath(): Boolean {
    if (!Registry.`is`(decodeString(1345330182, 1345342170, 1345341416))) {
      return false
    }
    val project = project ?: return false
    val wolf = WolfTheProblemSolver.getInstance(project) ?: return false
    return wolf.hasProblemFilesBeneath {
      // A missing descriptor path makes the predicate reject every file.
      FileUtil.startsWith(it.path, descriptor?.path ?: return@hasProblemFilesBeneath false)
    }
  }

  override fun expandOnDoubleClick(): Boolean {
    return descriptor?.expandOnDoubleClick ?: super.expandOnDoubleClick()
  }

  companion object {
    private val chunkKeys: IntArray = intArrayOf(103, 98, 30, 58, 116, 106, 90)

    // Packed string table: each chunk is prefixed by its length and xor-masked per character.
    private val strings: Array<String?>

    /**
     * Each chunk is unmasked with the running key mixed with chunkKeys, cycled by position, and
     * then interned. The character after a chunk gives the next chunk's length. When the first
     * buffer runs out, a second buffer with its own first length and key is read, and the loop
     * then stops.
     */
    init {
      val result = arrayOfNulls<String>(9)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 7
      var offset = -1
      var xorKey = 84
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorKey xor chunkKeys[j % 7])).toChar()
        }
        result[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 31
        offset = -1
        xorKey = 70
        lastPart = true
      }
      strings = result
    }

    /**
     * One cache slot for each entry of the nine-entry table.
     */
    private val decoded: Array<String?> = arrayOfNulls(9)

    /**
     * Reads every public static field of FileStatus by reflection, keeps the FileStatus values and
     * keys them by id, once on first use; for duplicate ids the last one wins.
     */
    private val fileStatusMapping = lazy {
      FileStatus::class.java.fields
        .mapNotNull { field ->
          field.get(null)
        }
        .filterIsInstance<FileStatus>().
        associateBy { it.id }
    }

    // Lazily decodes an entry of the string table and caches the result.
    private fun decodeString(tag: Int, key: Int, _key: Int): String {
      // The table index is tag xor _key xor a constant, cut to 16 bits; key xor _key gives the two
      // seed bytes k1 and k2.
      val tag2 = (tag xor _key xor 23529) and 0xFFFF
      if (decoded[tag2] != null) return decoded[tag2] as String
      val chars = strings[tag2]!!.toCharArray()
      val k1 = (key xor _key) and 0xFF
      val k2 = (key xor _key) ushr 8 and 0xFF
      // Seeds are reduced by k3 modulo 256, so k1 = 5 with k3 = 8 gives b1 = 253.
      val k3 = decodeKeys.getOrElse(chars[0].code and 0xFF) { 8 }
      var b1 = k1 - k3
      if (b1 < 0) b1 += 256
      var b2 = k2 - k3
      if (b2 < 0) b2 += 256
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by three bits within a byte and xored with the decoded character, so each output
      // depends on the earlier outputs of the same parity.
      for (i in chars.indices) {
        val c = chars[i]
        if (i % 2 == 0) {
          chars[i] = (c.code xor b1).toChar()
          b1 = (b1 shr 3 or (b1 shl 5)) xor chars[i].code
          b1 = b1 and 0xFF
        }
        else {
          chars[i] = (c.code xor b2).toChar()
          b2 = (b2 shr 3 or (b2 shl 5)) xor chars[i].code
          b2 = b2 and 0xFF
        }
      }
      // Caching makes later calls for the same index skip decoding.
      decoded[tag2] = chars.concatToString().intern()
      return decoded[tag2] as String
    }

    private val decodeKeys: IntArray = intArrayOf(54, 112, 141, 124, 129, 55, 36, 35, 241, 255,
      159, 214, 86, 57, 216, 43, 83, 200, 182, 132,
      210, 47, 4, 248, 114, 219, 170, 163, 118, 151,
      232, 66, 84, 9, 23, 162, 229, 156, 188, 237,
      73, 34, 202, 220, 91, 137, 11, 109, 68, 97,
      251, 100, 154, 184, 158, 7, 186, 231, 14, 3,
      131, 115, 192, 77, 223, 58, 29, 98, 242, 72,
      148, 24, 25, 75, 198, 167, 41, 206, 233, 238,
      62, 59, 174, 52, 247, 123, 122, 147, 42, 49,
      254, 194, 244, 209, 171, 218, 74, 128, 119, 134,
      50, 92, 226, 187, 155, 249, 205, 82, 126, 199,
      61, 64, 183, 16, 32, 38, 53, 217, 103, 88,
      33, 190, 93, 27, 78, 138, 130, 18, 211, 89,
      120, 105, 203, 153, 221, 2, 99, 250, 117, 208,
      1, 173, 143, 252, 70, 111, 81, 179, 175, 6,
      127, 224, 121, 178, 44, 213, 79, 245, 51, 166,
      45, 225, 207, 95, 104, 85, 144, 125, 239, 228,
      193, 101, 108, 80, 195, 87, 10, 204, 20, 160,
      227, 240, 253, 26, 15, 67, 102, 31, 145, 60,
      236, 12, 215, 39, 63, 107, 164, 201, 56, 189,
      135, 176, 110, 150, 172, 185, 40, 168, 113, 149,
      235, 116, 0, 71, 48, 136, 169, 5, 65, 146,
      152, 142, 90, 196, 30, 133, 243, 22, 13, 19,
      94, 212, 28, 197, 234, 222, 230, 181, 177, 139,
      17, 191, 21, 37, 106, 161, 246, 76, 157, 96,
      180, 165, 46, 140, 69)
  }
}

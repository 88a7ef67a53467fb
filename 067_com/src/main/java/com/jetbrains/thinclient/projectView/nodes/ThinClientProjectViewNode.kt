/*
 * A project view tree node whose whole state comes from an item descriptor, looked up by the
 * node's id in the binding's model. Each override reads that descriptor afresh and falls back to a
 * fixed default when the id is null or the model has no item for it. File statuses arrive as
 * string ids and are mapped to platform FileStatus constants through a map built lazily by
 * reflection. The companion also turns encoded strings into plain text, decoding each one on first
 * use and caching it by index.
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
  id: Int?
) : GenericTreeNode(binding.project, binding, id) {
  /**
   * Not cached, so every read reflects the model's current item; null when the id is null or
   * unknown to the model.
   */
  val descriptor: RdProjectViewItemDescriptor?
    get() = id?.let { binding.model.items[it]?.descriptor }

  /**
   * Only the last path segment is kept, e.g. "src/app/Main.kt" gives a virtual file named
   * "Main.kt".
   */
  override fun getVirtualFile(): VirtualFile? {
    val descriptor = descriptor ?: return null
    val path = descriptor.path ?: return null
    val fileName = PathUtil.getFileName(path)
    return ThinClientNodeVirtualFile(fileName)
  }

  /**
   * A missing descriptor, a null status and a status id absent from the map all yield NOT_CHANGED.
   */
  override fun getFileStatus(): FileStatus {
    val descriptor = descriptor ?: return FileStatus.NOT_CHANGED
    val fileStatus = descriptor.fileStatus ?: return FileStatus.NOT_CHANGED
    return fileStatusMapping.value[fileStatus] ?: FileStatus.NOT_CHANGED
  }

  override fun canNavigate(): Boolean {
    val descriptor = descriptor ?: return false
    return descriptor.canNavigate
  }

  override fun canNavigateToSource(): Boolean {
    val descriptor = descriptor ?: return false
    return descriptor.canNavigateToSource
  }

  /**
   * Defaults to true, so a node whose item has not reached the model yet still shows as
   * expandable.
   */
  override fun hasChildren(): Boolean {
    val descriptor = descriptor ?: return true
    return descriptor.hasChildren
  }

  fun getSortKey(): Int {
    val descriptor = descriptor ?: return 0
    return descriptor.sortKey
  }

  /**
   * Fragments are added in model order as colored text; fromModel runs only for a non-null icon,
   * otherwise the icon is set to null.
   */
  override fun update(presentation: PresentationData) {
    val descriptor = descriptor ?: return
    for (fragment in descriptor.presentation) {
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(fragment.text, fragment.tooltip, fragment.attributes.toInstance()))
    }
    presentation.setIcon(descriptor.icon?.fromModel())
  }

  /**
   * Uses the first fragment's text, and the same fixed decoded fallback covers both a missing
   * descriptor and an empty presentation.
   */
  override fun getName(): String {
    val descriptor = descriptor ?: return decryptString(1192081650 + 19023, -1192081650 - 49584, 217851227137L.toInt())
    return descriptor.presentation?.firstOrNull()?.text
      ?: decryptString(1192081650 + 19023, -1192081650 - 49584, 217851227137L.toInt())
  }

  /**
   * Joins all fragment texts with no separator, e.g. fragments "Main" and ".kt" give "Main.kt".
   */
  override fun getTestPresentation(): String {
    val descriptor = descriptor ?: return decryptString(332262450 + 949, -332262450 + 23594, 25503183536292L.toInt())
    return descriptor.presentation?.joinToString("") { it.text }
      ?: decryptString(332262450 + 949, -332262450 + 23594, 25503183536292L.toInt())
  }

  override fun expandOnDoubleClick(): Boolean {
    // The descriptor's flag wins; the base class decides only when there is no descriptor.
    return descriptor?.expandOnDoubleClick ?: super.expandOnDoubleClick()
  }


  override fun hasProblemFileBeneath(): Boolean {
    // The check is gated by a registry flag, and a missing project or solver also gives false.
    if (!Registry.`is`(decryptString(-753128220 - 6416, 753128220 - 6395, 15355261222038L.toInt()))) return false

    val project = getProject() ?: return false
    val solver = WolfTheProblemSolver.getInstance(project) ?: return false
    // A problem file counts when its path starts with this node's descriptor path; the descriptor
    // is re-read for each file tested.
    return solver.hasProblemFilesBeneath { file ->
      val path = file.path
      val descriptor = descriptor ?: return@hasProblemFilesBeneath false
      val path1 = descriptor.path ?: return@hasProblemFilesBeneath false
      FileUtil.startsWith(path, path1)
    }
  }


  companion object {
    // Per-position keys applied to every chunk of an encoded string blob.
    private val BLOB_KEY = intArrayOf(94, 121, 85, 102, 60, 126, 10)

    // Substitution table selected by the first character of an encoded string.
    private val STRING_KEY_TABLE = intArrayOf(
      230, 64, 22, 169, 129, 20, 150, 219, 24, 215,
      110, 173, 118, 155, 239, 123, 221, 174, 214, 10,
      73, 149, 41, 170, 144, 78, 69, 216, 86, 199,
      140, 249, 76, 11, 74, 87, 223, 43, 32, 220,
      91, 112, 120, 14, 242, 21, 93, 68, 177, 146,
      200, 62, 23, 139, 160, 39, 254, 243, 208, 237,
      88, 228, 196, 225, 57, 154, 113, 101, 255, 142,
      18, 235, 153, 234, 204, 75, 138, 121, 15, 67,
      19, 168, 61, 52, 104, 7, 30, 89, 29, 148,
      158, 202, 161, 31, 131, 103, 97, 1, 108, 9,
      137, 37, 175, 6, 172, 136, 96, 48, 152, 247,
      115, 128, 4, 12, 193, 122, 59, 211, 162, 134,
      179, 181, 44, 227, 203, 145, 195, 35, 90, 85,
      233, 8, 45, 126, 198, 107, 102, 240, 13, 217,
      55, 157, 229, 25, 132, 119, 38, 183, 188, 100,
      245, 54, 143, 92, 191, 178, 56, 27, 105, 80,
      226, 63, 51, 40, 194, 72, 176, 207, 164, 127,
      99, 98, 213, 250, 49, 109, 125, 36, 238, 50,
      201, 77, 156, 209, 189, 34, 106, 28, 166, 185,
      167, 71, 0, 116, 47, 171, 2, 197, 244, 141,
      117, 94, 252, 79, 46, 66, 151, 81, 3, 58,
      187, 222, 133, 147, 114, 17, 236, 111, 184, 65,
      16, 224, 218, 251, 135, 84, 124, 210, 5, 53,
      190, 83, 180, 253, 82, 95, 60, 246, 206, 130,
      192, 212, 33, 232, 186, 26, 182, 159, 248, 70,
      165, 163, 42, 231, 205, 241
    )

    /**
     * The second decodeBlob call starts at the index the first returns, so chunks fill consecutive
     * slots of the nine.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(9).also { strings ->
      val next = decodeBlob("", 7, 62, strings, 0)
      decodeBlob("", 31, 82, strings, next)
    }

    /**
     * Parallel to encryptedStrings: slot i caches the decoded form of encrypted slot i.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    /**
     * Keys are FileStatus ids; non-FileStatus field values are dropped, and for duplicate ids
     * associateBy keeps the last.
     */
    private val fileStatusMapping: Lazy<Map<String, FileStatus>> = lazy {
      FileStatus::class.java.fields
        .mapNotNull { field -> field.get(null) }
        .filterIsInstance<FileStatus>()
        .associateBy { status -> status.id }
    }

    // Splits a blob into length-prefixed chunks and undoes the chunk masking.
    private fun decodeBlob(data: String, firstLength: Int, base: Int, target: Array<String?>, startIndex: Int): Int {
      // Layout: the first chunk has firstLength chars, and after every chunk one char gives the
      // next chunk's length; with firstLength 7, chars 0..6 form one string and char 7 holds the
      // next length.
      var index = startIndex
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The mask index j restarts at zero for each chunk.
          chars[j] = (chars[j].code xor (base xor BLOB_KEY[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        // Returns the next free slot once the data is used up.
        if (offset >= data.length) return index
        length = data[offset].code
        offset++
      }
    }

    // Decodes an encoded string on first use and caches the result.
    private fun decryptString(key: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits of the mixed value form the slot index, and a cached result skips
      // decoding entirely.
      val index = (key xor seed xor 0xffffef45.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char picks a shift from the table; even and odd positions get separate
      // keys from the low and second bytes of mask xor seed.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = mask xor seed
      var evenKey = (mixed and 0xff) - shift
      // Wraps the key into 0..255, e.g. byte 10 with shift 30 gives -20, then 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 bits within a byte and mixed with the char just decoded,
          // so each output depends on earlier outputs of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and stored so later calls with the same slot return the same instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

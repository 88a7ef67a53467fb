/*
 * Backs a thin-client project view tree node whose text, icon, file status, navigation and child
 * flags come from a model descriptor looked up by the node id in the pane binding's item map. Each
 * override re-reads the descriptor on every call. When the companion's shared debug flag is set,
 * the overrides return fixed defaults instead. Fallback names and a registry key come from a
 * string pool that is built when the class loads and decoded on demand into a cache.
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
import com.jetbrains.codeWithMe.model.RdProjectViewItem
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode

class ThinClientProjectViewNode(private val binding: ThinClientProjectViewPaneBinding, id: Int?) :
  GenericTreeNode(binding.project, binding, id) {

  companion object {
    /**
     * Shared by every node instance and checked by each override before it touches the descriptor.
     */
    private var isDebug: Boolean = false

    init {
      if (isDebug) {
        isDebug = true
      }
    }

    fun isDebug() = isDebug
    fun setIsDebug(value: Boolean) {
      isDebug = value
    }

    fun isNotDebug(): Boolean = !isDebug()

    /**
     * Indexed by character position modulo 7 in loadStringPool.
     */
    private val POOL_MASKS = intArrayOf(83, 80, 76, 42, 5, 72, 93)

    /**
     * Has 256 entries, indexed by the low byte of a pool entry's first character to pick the shift
     * that decryptString subtracts from both keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      150, 185, 180, 247, 57, 184, 41, 160, 49, 222,
      80, 111, 22, 154, 32, 218, 229, 66, 149, 71,
      79, 253, 26, 251, 128, 2, 211, 108, 96, 187,
      147, 254, 137, 250, 13, 193, 192, 225, 33, 60,
      84, 243, 194, 11, 81, 89, 85, 164, 18, 196,
      228, 68, 169, 17, 83, 64, 161, 178, 115, 166,
      90, 223, 34, 82, 201, 188, 1, 103, 221, 133,
      122, 91, 171, 87, 252, 183, 61, 177, 12, 246,
      134, 67, 136, 21, 65, 197, 170, 105, 69, 39,
      174, 202, 153, 78, 77, 217, 62, 242, 45, 235,
      106, 226, 191, 118, 213, 234, 9, 138, 40, 236,
      214, 101, 37, 0, 14, 51, 10, 129, 182, 206,
      143, 215, 36, 156, 6, 27, 53, 58, 56, 173,
      205, 50, 104, 47, 35, 157, 52, 145, 19, 181,
      15, 195, 76, 124, 42, 73, 176, 70, 88, 175,
      119, 116, 209, 155, 189, 158, 99, 203, 100, 199,
      5, 200, 146, 16, 162, 239, 255, 127, 121, 135,
      72, 233, 7, 142, 112, 190, 54, 165, 107, 248,
      219, 95, 245, 159, 240, 216, 152, 231, 210, 74,
      29, 120, 31, 130, 168, 30, 148, 163, 125, 230,
      113, 249, 139, 8, 38, 224, 59, 3, 237, 167,
      198, 179, 207, 4, 43, 94, 144, 55, 141, 93,
      86, 227, 186, 208, 24, 20, 92, 98, 63, 140,
      132, 172, 23, 123, 220, 44, 131, 232, 117, 204,
      97, 126, 241, 244, 46, 28, 238, 102, 114, 25,
      75, 151, 48, 110, 109, 212
    )

    /**
     * Built once when the companion is initialised; decryptString reads its slots by index.
     */
    private val encryptedStrings: Array<String?> = loadStringPool()
    /**
     * Holds one cache slot per pool entry; a slot stays null until that entry is first decoded.
     */
    private val decryptedStrings = arrayOfNulls<String>(9)

    /**
     * Reads the static value of every public FileStatus field, keeps the FileStatus ones and keys
     * them by id, because descriptors carry the status only as an id.
     */
    private val fileStatusMapping by lazy {
      FileStatus::class.java.fields.mapNotNull { it[null] as? FileStatus }.associateBy { it.id }
    }

    // Splits each source into length-prefixed chunks and unmasks every chunk with its source key.
    private fun loadStringPool(): Array<String?> {
      val pool = arrayOfNulls<String>(9)
      var count = 0
      // Each source starts with a chunk of firstLength characters, and the character after each
      // chunk holds the next chunk's length. For example, with length 7 the first chunk is
      // characters 0 to 6, character 7 gives the next length, and that chunk starts at 8.
      for ((source, firstLength, key) in listOf(Triple("", 7, 18), Triple("", 31, 90))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = source.substring(start, start + length).toCharArray()
          for (pos in chars.indices) {
            chars[pos] = (chars[pos].code xor (key xor POOL_MASKS[pos % 7])).toChar()
          }
          pool[count++] = String(chars).intern()
          val next = start + length
          if (next >= source.length) break
          length = source[next].code
          start = next + 1
        }
      }
      return pool
    }

    // Decodes an entry of the string pool, caching the result.
    private fun decryptString(slotKey: Int, charKey: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the nine pool slots.
      val slot = (slotKey xor seed xor 0xffff8a09.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = charKey xor seed
      // Negative results wrap into 0..255. For example, a low byte of 10 with a shift of 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // Infix xor and and bind left to right, so the key is rotated right by 3 within a byte,
          // xored with the decoded character and masked. Each key therefore depends on the
          // previous decoded character at the same parity.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code and 0xff
        } else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code and 0xff
        }
      }
      val decoded = String(chars).intern()
      decryptedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Every construction inverts the shared flag when ThinClientLineBreakpointType.getMarkers() is
   * non-null, so the flag alternates with each such node.
   */
  init {
    val wasDebug = isDebug()
    if (ThinClientLineBreakpointType.getMarkers() != null) {
      setIsDebug(!wasDebug)
    }
  }


  fun getBinding(): ThinClientProjectViewPaneBinding {
    return binding
  }

  /**
   * With the flag clear, a null id or an id whose item is not an RdProjectViewItem yields null.
   */
  fun getDescriptor(): RdProjectViewItemDescriptor? = if (!isDebug()) (id?.let { binding.model.items[it] } as? RdProjectViewItem)?.descriptor else (id as RdProjectViewItem?)?.descriptor
  fun getSortKey(): Int = if (!isDebug()) (getDescriptor()?.sortKey ?: 0) else 0
  /**
   * Only the last path segment is kept, so "/a/b/Foo.kt" becomes a file named "Foo.kt".
   */
  override fun getVirtualFile(): VirtualFile? = if (!isDebug()) (getDescriptor()?.path?.let {
    path ->
    val fileName = PathUtil.getFileName(path)
    ThinClientNodeVirtualFile(fileName)
  }) else null

  override fun update(presentation: PresentationData) {
    if (isDebug()) return
    val descriptor = getDescriptor() ?: return

    // Adds one colored fragment per presentation item, keeping the model's order, text, tooltip
    // and attributes.
    descriptor.presentation.forEach { item ->
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(item.text, item.tooltip, item.attributes.toInstance()))
    }
    presentation.setIcon(descriptor.icon?.fromModel())
  }

  /**
   * An id missing from the mapping falls back to NOT_CHANGED, just like a missing descriptor.
   */
  override fun getFileStatus(): FileStatus = if (!isDebug()) (getDescriptor()?.fileStatus?.let { fileStatus ->
    fileStatusMapping[fileStatus]
  } ?: FileStatus.NOT_CHANGED) else FileStatus.NOT_CHANGED

  override fun getName(): String = (if (isDebug()) null else getDescriptor()?.presentation?.firstOrNull()?.text)
    ?: decryptString(-207877020 - 1877, 207877020 - 21885, 73014651883267L.toInt())
  /**
   * Joins all fragment texts with no separator, so "Foo" and ".kt" give "Foo.kt".
   */
  override fun getTestPresentation(): String = (if (isDebug()) null else getDescriptor()?.presentation?.joinToString("") { it.text })
    ?: decryptString(715511130 + 21881, -715511130 - 27689, 87320264548572L.toInt())
  override fun canNavigate() = if (isDebug()) false else (getDescriptor()?.canNavigate ?: false)
  /**
   * Defaults to true without a descriptor, so the node stays expandable.
   */
  override fun hasChildren() = if (isDebug()) true else (getDescriptor()?.hasChildren ?: true)

  /**
   * Needs the registry key on and, outside debug, a problem file whose path starts with this
   * node's descriptor path; a null project or a missing path gives false.
   */
  override fun hasProblemFileBeneath(): Boolean = if (isDebug()) Registry.`is`(decryptString(-2138669190 + 39425, 2138669190 - 41511, 29890816021365L.toInt())) else (Registry.`is`(decryptString(-2138669190 + 39425, 2138669190 - 41511, 29890816021365L.toInt())) && (project?.let {
    WolfTheProblemSolver.getInstance(it).hasProblemFilesBeneath { virtualFile ->
      val path = virtualFile.path
      if (isDebug()) return@hasProblemFilesBeneath false
      FileUtil.startsWith(path, getDescriptor()?.path ?: return@hasProblemFilesBeneath false)
    }
  } ?: false))
}

/*
 * Presents one project view item on the thin client by looking up its descriptor in the pane
 * binding's model by integer id. It turns the descriptor's fields into the platform tree node API:
 * label fragments and icon, a file-name-only virtual file, a mapped file status, navigation flags
 * and whether the item has children. Each override first checks the shared companion bundles array
 * and, when it is set, returns a fixed value without reading the model. Otherwise a missing id,
 * item or field also yields that fixed value. The companion also keeps a string table that
 * decodeString decrypts lazily for fallback names and a registry key.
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
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode

/**
 * A null id, or an id absent from binding.model.items, leaves the node unresolved, and each
 * accessor then returns its default.
 */
class ThinClientProjectViewNode(
  val binding: ThinClientProjectViewPaneBinding,
  id: Int?
) :
  GenericTreeNode(binding.project, binding, id) {
  /**
   * When the shared bundles array is already set, each new node replaces it with a fresh two-slot
   * array of nulls, so this state belongs to every node rather than to one node.
   */
  init {
    if (CodeWithMeGuestBundle.getBundles() != null) {
      setBundles(arrayOfNulls<CodeWithMeGuestBundle>(2))
    }
  }

  fun getDescriptor(): RdProjectViewItemDescriptor? {
    // Without bundles, the id is resolved through binding.model.items, and a null id or a missing
    // entry returns null.
    val id1 = if (getBundles() != null) (id as Any?) else (id?.let { binding.model.items[it] } ?: return null)
    return (id1 as RdProjectViewItem?)?.descriptor
  }

  /**
   * Both the bundles case and the unresolved case return 0, so such nodes sort together with items
   * whose key is 0.
   */
  fun getSortKey(): Int {
    if (getBundles() != null) return 0
    val descriptor = getDescriptor() ?: return 0
    return descriptor.sortKey
  }

  override fun getVirtualFile(): VirtualFile? {
    if (getBundles() != null) return null
    val descriptor = getDescriptor() ?: return null
    val path = descriptor.path ?: return null
    // Only the last path segment is kept: a path ending in src/Main.kt gives a node file named
    // Main.kt.
    return ThinClientNodeVirtualFile(PathUtil.getFileName(path))
  }

  override fun update(presentation: PresentationData) {
    if (getBundles() != null) return
    val descriptor = getDescriptor() ?: return

    // Fragments are appended in descriptor order, so the label is their concatenation; the bundles
    // check inside the loop stops appending and also skips setting the icon.
    for (fragment in descriptor.presentation) {
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(fragment.text, fragment.tooltip, fragment.attributes.toInstance()))
      if (getBundles() != null) return
    }

    // A descriptor without an icon passes null to setIcon.
    presentation.setIcon(descriptor.icon?.fromModel())
  }

  override fun getFileStatus(): FileStatus {
    if (getBundles() != null) return FileStatus.NOT_CHANGED
    val descriptor = getDescriptor() ?: return FileStatus.NOT_CHANGED
    val fileStatus = descriptor.fileStatus ?: return FileStatus.NOT_CHANGED
    // The descriptor carries a status id string, which is matched against fileStatusMapping; an
    // unknown id falls back to NOT_CHANGED instead of failing.
    return fileStatusMapping[fileStatus] ?: FileStatus.NOT_CHANGED
  }

  override fun getName(): String {
    // The same string table entry is the fallback when bundles is set, when there is no
    // descriptor, when there are no fragments, and when the first fragment's text is null.
    if (getBundles() != null) return decodeString(-1178924544, -1178912022, 140710539635216L.toInt())
    val descriptor = getDescriptor() ?: return decodeString(-1178924544, -1178912022, 140710539635216L.toInt())
    val first = descriptor.presentation.firstOrNull() ?: return decodeString(-1178924544, -1178912022, 140710539635216L.toInt())
    return first.text ?: decodeString(-1178924544, -1178912022, 140710539635216L.toInt())
  }

  override fun getTestPresentation(): String {
    if (getBundles() != null) return decodeString(-364133628, -364143042, 12403501425431L.toInt())
    val descriptor = getDescriptor() ?: return decodeString(-364133628, -364143042, 12403501425431L.toInt())
    val items = descriptor.presentation
    // Fragment texts are joined with no separator, so "Foo" and " (2)" give "Foo (2)".
    return items.joinToString("") { it.text }
  }

  override fun canNavigate(): Boolean {
    if (getBundles() != null) return false
    val descriptor = getDescriptor() ?: return false
    return descriptor.canNavigate
  }

  override fun canNavigateToSource(): Boolean {
    if (getBundles() != null) return false
    val descriptor = getDescriptor() ?: return false
    return descriptor.canNavigateToSource
  }

  override fun hasChildren(): Boolean {
    if (getBundles() != null) return true
    // An unresolved node reports true here, while the navigation flags default to false.
    val descriptor = getDescriptor() ?: return true
    return descriptor.hasChildren
  }

  override fun hasProblemFileBeneath(): Boolean {
    // A registry flag whose key comes from the string table gates the check; when it is off, no
    // problem solver is consulted.
    val isProblemElement = Registry.`is`(decodeString(1004191535, -1004192764, 21106473475901L.toInt()))
    if (getBundles() != null) return isProblemElement
    if (!isProblemElement) return false
    val fs = if (getBundles() != null) null else project?.let { WolfTheProblemSolver.getInstance(it) }
    if (getBundles() == null && fs == null) return false

    // A problem file counts when its path starts with the descriptor path, as compared by
    // FileUtil.startsWith, so the path /p/src matches /p/src/A.kt; the descriptor is read again on
    // each callback.
    return fs!!.hasProblemFilesBeneath { virtualFile->
      if (getBundles() != null) return@hasProblemFilesBeneath false
      val descriptor = getDescriptor() ?: return@hasProblemFilesBeneath false
      val path = descriptor.path ?: return@hasProblemFilesBeneath false
      FileUtil.startsWith(virtualFile.getPath(), path)
    }
  }

  override fun expandOnDoubleClick(): Boolean {
    if (getBundles() != null) return super.expandOnDoubleClick()
    // An unresolved node keeps the GenericTreeNode behaviour.
    val descriptor = getDescriptor() ?: return super.expandOnDoubleClick()
    return descriptor.expandOnDoubleClick
  }

  companion object {
    /**
     * Shared by all nodes; while it is non-null, most accessors return fixed values.
     */
    private var bundles: Array<CodeWithMeGuestBundle?>? = null

    /**
     * strings holds the unpacked encrypted entries, and decodedStrings caches their decrypted
     * forms at the same indices, filled on demand.
     */
    private val strings: Array<String?>
    private val decodedStrings: Array<String?>

    private val TABLE = intArrayOf(
      0x4b, 0x7c, 0x90, 0x6c, 0x5e, 0x77, 0xd5, 0x8c, 0x6b, 0xd1,
      0x99, 0xeb, 0x65, 0xef, 0x63, 0x3e, 0xa8, 0x21, 0xbc, 0x1c,
      0xb4, 0x9b, 0xd4, 0x10, 0x26, 0xb0, 0xa0, 0xe1, 0xbf, 0x8a,
      0xf2, 0xa9, 0x05, 0x17, 0x12, 0x82, 0x33, 0x58, 0x43, 0xa6,
      0xda, 0x92, 0x8d, 0x19, 0xb6, 0xac, 0x23, 0x01, 0x96, 0x7f,
      0x28, 0x54, 0xf6, 0x36, 0x34, 0x0b, 0xb9, 0x4c, 0x85, 0x8b,
      0x80, 0xec, 0x27, 0xfa, 0x24, 0x45, 0xd0, 0x69, 0x51, 0xd2,
      0x1b, 0x3d, 0x8f, 0x18, 0x91, 0x15, 0xcb, 0xe6, 0xae, 0x7a,
      0xdd, 0x20, 0x0a, 0x86, 0x4a, 0x98, 0xf7, 0x6f, 0xbe, 0x79,
      0x2d, 0xfc, 0x7b, 0xd3, 0x47, 0xb2, 0x83, 0x62, 0xdf, 0xa1,
      0x7e, 0x14, 0x78, 0xd7, 0x08, 0xb5, 0xe5, 0xab, 0xa4, 0xba,
      0x66, 0xa2, 0x3a, 0x9d, 0xe7, 0xfd, 0x3f, 0xb3, 0x3c, 0xfb,
      0x70, 0x75, 0x9a, 0xe0, 0xea, 0xb8, 0x49, 0x5f, 0x73, 0x84,
      0x06, 0xbd, 0x53, 0xff, 0x94, 0x89, 0xc2, 0xad, 0x00, 0x02,
      0xd6, 0x5a, 0xb7, 0x67, 0x30, 0x64, 0xf1, 0xcf, 0xde, 0x72,
      0x42, 0x6a, 0xbb, 0xa5, 0x76, 0x0f, 0x2e, 0xb1, 0x46, 0x03,
      0x9e, 0x81, 0x88, 0x22, 0xc3, 0xce, 0x4f, 0x1a, 0x32, 0xee,
      0x1d, 0x3b, 0xf0, 0xd9, 0x2b, 0xe4, 0x1f, 0x41, 0xdb, 0x9f,
      0x2a, 0x31, 0xaf, 0xe2, 0x13, 0x29, 0xc6, 0x7d, 0x9c, 0x2f,
      0x38, 0xed, 0x6e, 0x0e, 0x35, 0x50, 0xc1, 0x07, 0x4d, 0x8e,
      0x04, 0x0c, 0xc4, 0xc9, 0x71, 0xc5, 0x60, 0x16, 0x68, 0xd8,
      0xe8, 0x40, 0xc8, 0x59, 0x95, 0xc0, 0x74, 0x11, 0x6d, 0x97,
      0xcd, 0x55, 0xf8, 0xaa, 0x09, 0x93, 0x0d, 0x48, 0xc7, 0xe3,
      0xe9, 0x37, 0x5b, 0xfe, 0x52, 0x5d, 0x61, 0x87, 0x25, 0xcc,
      0xa3, 0x57, 0xca, 0x1e, 0x44, 0xdc, 0xf3, 0x4e, 0xf5, 0x56,
      0xf9, 0xf4, 0x39, 0xa7, 0x5c, 0x2c
    )

    /**
     * Cycled by character position (j % 7) and combined with the block key when each chunk is
     * unpacked.
     */
    private val MASK = intArrayOf(30, 107, 82, 87, 4, 87, 100)

    init {
      // Unpacks the string table from two blocks of length-prefixed chunks
      val unpacked = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Each block starts with its own first chunk length and key; after that, each chunk's length
      // is read from the character that follows the previous chunk.
      var chunkLength = 7
      var pos = -1
      var key = 67
      var lastBlock = false
      // The loop runs the first block, then resets data, chunk length, position and key for the
      // second block, and stops once the second block is used up.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        // Entries from both blocks are stored in order into the nine slots.
        unpacked[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 31
        pos = -1
        key = 64
        lastBlock = true
      }
      strings = unpacked
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * Runs after the string table init, in declaration order; a bundles array that is already set
     * is replaced with four null slots.
     */
    init {
      if (getBundles() != null) {
        setBundles(arrayOfNulls<CodeWithMeGuestBundle>(4))
      }
    }

    fun getBundles(): Array<CodeWithMeGuestBundle?>? {
      return bundles
    }

    fun setBundles(v: Array<CodeWithMeGuestBundle?>?) {
      bundles = v
    }

    /**
     * Built on first lookup by reading FileStatus's static fields, keeping those that hold
     * FileStatus values and keying them by id; for duplicate ids, the last field wins.
     */
    private val fileStatusMapping: Map<String, FileStatus> by lazy {
      FileStatus::class.java.fields
        .mapNotNull { field ->
          field.get(null) as? FileStatus
        }
        .associateBy { it.id }
    }

    // Decrypts an entry of the string table on first use and caches the result
    private fun decodeString(indexKey: Int, seedKey: Int, methodKey: Int): String {
      // The slot is found by XOR of the first and third arguments with 0x2015, masked to 16 bits,
      // and it must lie within the nine entries.
      val index = (indexKey xor methodKey xor 0x2015) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = strings[index]!!.toCharArray()
        // The first character's low byte picks a key from TABLE, which is subtracted from the
        // seed's low and high bytes, adding 256 below zero: a low byte of 0x10 with key 0x30 gives
        // -32, then 224.
        val key = TABLE[chars[0].code and 0xff]
        val seed = seedKey xor methodKey
        var evenKey = (seed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each XOR, the key is rotated
        // right by 3 within a byte and mixed with the decoded character, so each output depends on
        // all earlier characters of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls for the same slot skip decryption.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

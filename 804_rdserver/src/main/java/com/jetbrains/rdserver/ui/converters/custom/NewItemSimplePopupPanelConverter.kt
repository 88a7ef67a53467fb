/*
 * Converts a Swing new-item popup panel into a backend UI model tree. It finds the first converted
 * text box and the first tree grid among all converted descendants, and binds Enter on the text
 * box to the panel's apply action. When the grid has at least two top-level entries, it builds Up
 * and Down handlers that move the selection cyclically through the grid rows, and it stacks the
 * text box above the grid, where a double-click also applies. Otherwise it returns the text box
 * wrapper alone, or a fallback label. The companion unpacks a small string table once and decodes
 * entries on demand for the label's message key.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import javax.swing.JComponent

public class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {

  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // Depth-first walk over the Swing tree, converting each JComponent and flattening every
    // converted control's descendants so the filters below see controls at any depth; the sequence
    // is lazy, so each of the two lookups below reruns the conversion from the start up to its
    // first match.
    val descendants = TreeTraverse.descendantsDfs<JComponent>(component) { it.components.filterIsInstance<JComponent>().asSequence() }
      .map { it.toBeModel(trackOptions, lifetime).descendants() }.flatten()

    val nameTextBox = descendants.filterIsInstance<BeTextBox>().firstOrNull()?.apply {
      // validationStyle is nullable, and when it is null no style is set.
      validationStyle?.set(ValidationStyle.InnerBorder)
    }
    val templateGrid = descendants.filterIsInstance<BeTreeGrid>().firstOrNull()

    // Null when no text box was found; Enter consumes the panel's apply action with a null
    // argument.
    val textBoxBehaviorWrapper: BeControl? = nameTextBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
      component.applyAction.consume(null)
    }

    // A grid with no top-level entry or a single one offers nothing to choose, so only the text
    // box is shown.
    if (templateGrid == null || templateGrid.fakeRoot.children.isEmpty() || templateGrid.fakeRoot.children.size == 1) {
      // With neither a text box nor a usable grid, a bundle message label is returned instead.
      return textBoxBehaviorWrapper
             ?: label(SplitBackendBundle.message(decrypt(-1684773780 - -20772, -1684773780 - -36165, 113492826059755L.toInt())))
    }

    // A usable grid without a text box is returned bare, with no double-click binding.
    textBoxBehaviorWrapper ?: return templateGrid

    // Autoscroll keeps the newly selected row visible as the arrow handlers move it.
    templateGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
    // Snapshot of the rows taken once; the handlers below index only into this list.
    val rows = templateGrid.descendantsOfType(BeTreeGridLine::class.java).toList()

    val nameBoxWithUpShortgrid = textBoxBehaviorWrapper.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
      val selectedIndex = rows.indexOfFirst { it.isSelected.value }
      // Without a selected row the key does nothing.
      if (selectedIndex < 0) return@withCustomShortcut

      rows[selectedIndex].isSelected.value = false

      // Wraps to the end: with 4 rows and row 0 selected, Up selects row 3.
      val previousLineIndex = if (selectedIndex == 0) rows.size - 1 else selectedIndex - 1
      rows[previousLineIndex].isSelected.value = true
    }
    val nameBoxWithDownShortcut = nameBoxWithUpShortgrid.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
      val selectedIndex = rows.indexOfFirst { it.isSelected.value }
      if (selectedIndex < 0) return@withCustomShortcut

      rows[selectedIndex].isSelected.value = false

      // Wraps to the start: with 4 rows and row 3 selected, Down selects row 0.
      val nextLineIndex = if (selectedIndex == rows.size - 1) 0 else selectedIndex + 1
      rows[nextLineIndex].isSelected.value = true
    }

    val listBehaviorWrapper = templateGrid.withDoubleClick(lifetime) {
      component.applyAction.consume(null)
    }

    return verticalGrid {
      row { textBoxBehaviorWrapper }
      row { listBehaviorWrapper }
    }
  }

  companion object {
    /**
     * Seven keys cycled per character position while the init block unpacks entries.
     */
    private val CHUNK_KEYS = intArrayOf(11, 87, 82, 78, 66, 32, 42)

    /**
     * 256 entries indexed by the low byte of an entry's first character to get the offset taken
     * from both decode keys.
     */
    private val SUBSTITUTION = intArrayOf(
      100, 66, 14, 153, 127, 138, 61, 88, 139, 47,
      35, 50, 235, 143, 189, 54, 149, 41, 28, 255,
      211, 158, 205, 4, 32, 245, 85, 164, 150, 74,
      92, 82, 230, 180, 246, 119, 210, 31, 110, 208,
      186, 11, 129, 21, 238, 160, 116, 106, 244, 102,
      209, 248, 192, 20, 162, 56, 89, 200, 42, 79,
      104, 188, 34, 125, 175, 67, 221, 239, 15, 146,
      206, 156, 10, 62, 212, 121, 2, 190, 112, 182,
      108, 53, 198, 220, 130, 227, 57, 193, 251, 136,
      76, 157, 225, 161, 3, 214, 43, 222, 118, 223,
      68, 64, 6, 197, 101, 9, 0, 95, 155, 213,
      195, 249, 86, 69, 55, 77, 203, 24, 59, 72,
      132, 252, 137, 22, 17, 219, 93, 148, 87, 25,
      60, 58, 159, 232, 166, 40, 170, 26, 194, 171,
      167, 184, 12, 128, 240, 13, 48, 45, 234, 29,
      117, 80, 18, 33, 83, 163, 253, 122, 179, 172,
      173, 27, 191, 237, 16, 131, 124, 231, 135, 183,
      123, 44, 8, 202, 114, 51, 199, 115, 247, 226,
      140, 113, 109, 224, 120, 233, 49, 97, 103, 242,
      63, 70, 78, 229, 134, 250, 141, 196, 241, 178,
      174, 30, 71, 91, 254, 75, 201, 151, 152, 37,
      185, 98, 217, 228, 107, 90, 73, 142, 216, 215,
      23, 218, 181, 187, 204, 7, 126, 5, 165, 144,
      145, 19, 1, 46, 84, 236, 176, 111, 177, 243,
      154, 169, 147, 39, 94, 38, 168, 36, 65, 81,
      96, 99, 105, 52, 207, 133
    )

    /**
     * Unpacked but still encoded entries, filled once by the init block.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazy per-slot cache of decoded strings.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // Two packed blocks; every entry after the first of a block is preceded by its length
      var data = ""
      var length = data.length
      var chunkLength = 9
      var pos = -1
      var xorKey = 77
      var secondBlock = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var k = 0
        do {
          // Each character is XORed with the block key combined with CHUNK_KEYS at its position
          // modulo 7.
          chars[k] = (chars[k].code xor (xorKey xor CHUNK_KEYS[k % 7])).toChar()
          k++
        } while (k < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < length) {
          // The character after a chunk gives the next chunk's length.
          chunkLength = data[pos].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        data = ""
        length = data.length
        chunkLength = 2
        pos = -1
        // The second block restarts with its own first-chunk length and key.
        xorKey = 24
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes and caches the packed string selected by index and seed
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot must fall within 0..10, the size of both arrays.
      val slot = (index xor seed xor 0x467f) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        // Keys wrap into 0..255: a low byte of 10 with offset 30 gives -20, then 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and mixes in the decoded character, so each
            // even position depends on the earlier even ones.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            // The same chaining, kept separately for odd positions.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same slot return this cached value without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

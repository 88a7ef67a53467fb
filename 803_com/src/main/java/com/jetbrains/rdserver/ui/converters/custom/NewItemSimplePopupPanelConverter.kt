/*
 * Turns a Swing new-item popup panel into a remote UI model. Every JComponent in the panel is
 * converted and flattened, and the first text box and first tree grid found are wired together:
 * Enter in the text box applies the popup, Up and Down cycle the grid selection with wrap-around,
 * and a double-click on the grid also applies. The companion holds a small table of encoded
 * strings that are decoded on first use and then cached.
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
import java.awt.Component
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {

  /**
   * The returned shape depends on what was found: a bare grid when there is no text box, the text
   * box or a label when the grid is missing or has at most one line, and otherwise a vertical
   * stack.
   */
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // The walk only descends through JComponent children, and each converted node adds its whole
    // model subtree through descendants().
    val beComponents = TreeTraverse.descendantsDfs(component) { it.components.filterIsInstance<JComponent>().asSequence() }
      .map { component -> component.toBeModel(trackOptions, lifetime).descendants() }
      .flatten()
    val textBox = beComponents.filterIsInstance<BeTextBox>().firstOrNull()
    // Only the first text box found gets the inner-border validation style.
    textBox?.validationStyle?.set(ValidationStyle.InnerBorder)

    val beTreeGrid = beComponents.filterIsInstance<BeTreeGrid>().firstOrNull()
    // Holds the text box with Enter bound to the popup's apply action, or null when no text box
    // was found; the later branches test it for null.
    val panel = if (textBox != null) {
      textBox.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
        component.applyAction.consume(null)  // apply the popup action on ENTER
      }
    }
    else {
      null
    }

    // without a grid of several lines, fall back to the text box or a label
    if (beTreeGrid == null || beTreeGrid.fakeRoot.children.size <= 1) {
      // The label text is a bundle message whose key comes from the decoded string table.
      return panel ?: label(SplitBackendBundle.message(decodeString(-2026473270 - -13627, -2026473270 - -17603, 104026134355513L.toInt())))
    }

    // no extra panel - no keys handling
    if (panel == null) {
      return beTreeGrid
    }

    // The selection that the Up and Down handlers move is kept scrolled into view.
    beTreeGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
    // The lines are copied into a list once, so both key handlers index this fixed snapshot.
    val beTreeGridLines = beTreeGrid.descendantsOfType(BeTreeGridLine::class.java).toList()

    // The handlers are bound to the text box wrapper, so arrow keys move the grid selection while
    // focus stays in the text field; with 4 lines, Up from index 0 selects index 3.
    panel.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
      val indexOfSelected = beTreeGridLines.indexOfFirst { it.isSelected.value } // get Selected
      if (indexOfSelected < 0) return@withCustomShortcut  // If no selected item - return

      beTreeGridLines[indexOfSelected].isSelected.value = false // Hide the selection from the item
      val indexOfNextItem = if (indexOfSelected == 0) beTreeGridLines.size - 1 else indexOfSelected - 1
      beTreeGridLines[indexOfNextItem].isSelected.value = true // Select the next item
    }
      .withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
        val indexOfSelected = beTreeGridLines.indexOfFirst { it.isSelected.value } // get Selected
        if (indexOfSelected < 0) return@withCustomShortcut  // If no selected item - return

        beTreeGridLines[indexOfSelected].isSelected.value = false // Hide the selection from the item
        val indexOfNextItem = if (indexOfSelected == beTreeGridLines.size - 1) 0 else indexOfSelected + 1
        beTreeGridLines[indexOfNextItem].isSelected.value = true // Select the next item
      }
    // A double-click on the grid triggers the same apply action as Enter.
    val listBehaviorWrapper = beTreeGrid.withDoubleClick(lifetime) {
      component.applyAction.consume(null)
    }

    // The text box row is placed above the list row.
    return verticalGrid {
      row { panel }
      row { listBehaviorWrapper }
    }
  }

  private companion object {
    /**
     * These seven values are cycled by character position (i % 7) and XORed with the chunk key in
     * unpackStrings.
     */
    private val CHUNK_MASKS = intArrayOf(13, 50, 50, 79, 23, 115, 65)

    /**
     * The low byte of an entry's first character selects one of these 256 values, which
     * decodeString subtracts from both of its key bytes.
     */
    private val KEY_SHIFTS = intArrayOf(
      221, 240, 4, 41, 120, 88, 143, 79, 55, 245,
      105, 47, 87, 165, 40, 169, 27, 83, 239, 192,
      43, 125, 114, 241, 98, 56, 36, 129, 101, 144,
      187, 136, 92, 201, 74, 69, 64, 67, 184, 91,
      162, 60, 135, 140, 127, 188, 130, 29, 160, 77,
      109, 106, 80, 14, 234, 216, 228, 70, 65, 206,
      233, 76, 96, 222, 237, 147, 225, 150, 214, 215,
      175, 230, 26, 82, 145, 155, 212, 253, 158, 220,
      72, 53, 62, 200, 243, 32, 68, 168, 28, 81,
      141, 250, 189, 154, 103, 242, 247, 232, 8, 45,
      66, 89, 73, 124, 146, 2, 207, 52, 59, 218,
      223, 181, 99, 12, 104, 152, 208, 190, 44, 9,
      164, 84, 196, 30, 142, 138, 128, 151, 75, 204,
      236, 95, 57, 202, 23, 209, 33, 217, 131, 123,
      174, 7, 97, 63, 182, 224, 13, 219, 157, 49,
      48, 178, 194, 5, 254, 19, 116, 20, 42, 71,
      85, 226, 34, 198, 149, 203, 137, 185, 15, 132,
      183, 122, 18, 244, 197, 171, 173, 61, 199, 24,
      25, 3, 246, 93, 235, 37, 195, 167, 117, 21,
      170, 113, 163, 11, 148, 110, 159, 172, 108, 0,
      50, 6, 94, 54, 111, 229, 39, 115, 156, 38,
      205, 161, 112, 231, 121, 102, 193, 134, 177, 10,
      118, 90, 22, 252, 176, 153, 17, 210, 249, 255,
      227, 133, 107, 16, 191, 58, 251, 238, 186, 51,
      180, 126, 1, 211, 248, 119, 213, 86, 139, 46,
      35, 179, 166, 78, 31, 100
    )

    /**
     * Both arrays have 11 slots; encodedStrings holds the unpacked entries and decodedStrings
     * caches the results by the same slot.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(11)
      // The second call continues filling at the index returned by the first.
      val count = unpackStrings("", 9, 114, strings, 0)
      unpackStrings("", 2, 60, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Splits a packed string into length-prefixed chunks and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var offset = -1
      var length = firstLength
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
      }
    }

    // Resolves an entry of the encoded string table and caches the result
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits pick the slot.
      val slot = (index xor salt xor 0xffffb038.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Even and odd positions use separate key bytes, taken from the low and high bytes of seed
      // xor salt minus the shift and wrapped into 0..255; for example, a low byte of 10 with a
      // shift of 20 gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within a byte and XORed with the
          // decoded character, so every output depends on the characters decoded before it.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The decoded string is cached, so later calls for the same slot return it without decoding
      // again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }

}

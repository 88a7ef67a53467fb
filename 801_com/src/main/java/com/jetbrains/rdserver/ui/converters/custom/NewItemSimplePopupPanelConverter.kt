/*
 * Converts a new-item popup panel into one backend UI control by converting its whole Swing tree
 * and then picking out the first text box and the first tree grid. Enter in the text box runs the
 * panel's apply action. When there is no grid, or the grid's root has at most one child, only the
 * text box comes back, or a label if there is no text box either. Otherwise Up and Down in the
 * text box move the grid selection with wrap-around, and a double-click on the grid also applies.
 * The companion builds a string table once and decodes entries lazily into a per-slot cache.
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
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // Walks the Swing tree depth-first and converts every JComponent child, then flattens each
    // converted model's descendants, so the text box and grid are found however deeply they are
    // nested.
    val allComponents = TreeTraverse.descendantsDfs(component as JComponent) { parent ->
      parent.components.mapNotNull { it as? JComponent }.asSequence()
    }.map { it.toBeModel(trackOptions, lifetime).descendants() }.flatten()
    // Only the first text box found is used, and its validation is shown as an inner border.
    val textBox = allComponents.filterIsInstance<BeTextBox>().firstOrNull()
    textBox?.validationStyle?.set(ValidationStyle.InnerBorder)
    val treeGrid = allComponents.filterIsInstance<BeTreeGrid>().firstOrNull()
    // Null when there is no text box; otherwise Enter calls the panel's apply action with a null
    // argument.
    val textBoxBehaviorWrapper = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
      component.applyAction.consume(null)
    }
    // This check and the next two return the same fallback: a grid that is missing, empty or holds
    // a single child gets no navigation wiring.
    if (treeGrid == null) return textBoxBehaviorWrapper ?: label(
      SplitBackendBundle.message(decodeString(-10485600 - 8638, -10485600 - 9105, 53863174358073L.toInt())))
    if (treeGrid.fakeRoot.children.isEmpty()) return textBoxBehaviorWrapper ?: label(
      SplitBackendBundle.message(decodeString(-10485600 - 8638, -10485600 - 9105, 53863174358073L.toInt())))
    if (treeGrid.fakeRoot.children.size == 1) return textBoxBehaviorWrapper ?: label(
      SplitBackendBundle.message(decodeString(-10485600 - 8638, -10485600 - 9105, 53863174358073L.toInt())))

    // With no text box, the grid is returned as is, without Up/Down or double-click handling.
    if (textBoxBehaviorWrapper == null) return treeGrid

    // With a text box present, the grid scrolls to its selection and is navigated from the text box
    treeGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
    val focusableBeTreeGrid = treeGrid as BeControl

    // The line list is captured once here, so the key handlers below see only the lines present at
    // conversion time.
    val treeGridLines = focusableBeTreeGrid.descendantsOfType(BeTreeGridLine::class.java).toList()

    // Up/Down in the text box cycle the selection through the grid lines
    textBoxBehaviorWrapper.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
      // Pressing a key does nothing when no line is selected. Up from index 0 of 5 lines wraps to
      // index 4.
      val selectedIndex = treeGridLines.indexOfFirst { it.isSelected.value }
      if (selectedIndex < 0) return@withCustomShortcut
      treeGridLines[selectedIndex].isSelected.value = false
      val nextIndex = if (selectedIndex == 0) treeGridLines.size - 1 else selectedIndex - 1
      treeGridLines[nextIndex].isSelected.value = true
    }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
      // Down from the last index (4 of 5 lines) wraps to 0; otherwise it moves to the next index.
      val selectedIndex = treeGridLines.indexOfFirst { it.isSelected.value }
      if (selectedIndex < 0) return@withCustomShortcut
      treeGridLines[selectedIndex].isSelected.value = false
      val nextIndex = if (selectedIndex == treeGridLines.size - 1) 0 else selectedIndex + 1
      treeGridLines[nextIndex].isSelected.value = true
    }

    // A double-click on the grid triggers the same apply action as Enter in the text box.
    val listBehaviorWrapper = focusableBeTreeGrid.withDoubleClick(lifetime) { component.applyAction.consume(null) }

    // The text box row is placed above the grid row.
    return verticalGrid {
      row { textBoxBehaviorWrapper }
      row { listBehaviorWrapper }
    }
  }

  companion object {
    /**
     * Filled once when the companion initialises; decodeString reads entries from here by slot.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * One cache entry per table slot, filled the first time that slot is decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(11)

    private val substitution = intArrayOf(
      69, 8, 240, 219, 98, 54, 250, 255, 215, 13,
      141, 225, 201, 22, 175, 11, 161, 253, 159, 5,
      136, 83, 89, 173, 121, 43, 139, 170, 103, 6,
      204, 125, 28, 160, 104, 35, 196, 186, 130, 4,
      189, 150, 119, 21, 198, 172, 66, 183, 143, 17,
      214, 239, 2, 134, 218, 110, 19, 137, 65, 96,
      153, 241, 31, 53, 72, 216, 158, 254, 192, 112,
      71, 140, 106, 155, 217, 177, 108, 245, 115, 48,
      212, 62, 24, 15, 107, 100, 94, 144, 0, 222,
      226, 220, 109, 64, 23, 95, 176, 224, 232, 92,
      146, 32, 210, 184, 101, 237, 67, 105, 18, 178,
      251, 185, 166, 147, 75, 86, 128, 118, 227, 42,
      58, 174, 151, 1, 34, 164, 165, 163, 129, 145,
      202, 131, 44, 113, 9, 229, 37, 91, 99, 63,
      199, 211, 193, 39, 27, 88, 78, 180, 195, 122,
      249, 200, 51, 187, 208, 246, 74, 59, 12, 20,
      191, 124, 238, 61, 52, 203, 60, 142, 116, 252,
      182, 10, 85, 157, 244, 154, 25, 40, 70, 247,
      234, 55, 87, 36, 206, 82, 49, 149, 79, 114,
      90, 111, 197, 181, 93, 132, 38, 171, 223, 57,
      47, 41, 213, 242, 73, 138, 231, 152, 29, 84,
      233, 248, 7, 167, 221, 236, 235, 209, 30, 26,
      162, 16, 205, 123, 148, 120, 190, 228, 81, 156,
      230, 135, 33, 14, 194, 133, 80, 168, 127, 188,
      46, 3, 117, 45, 179, 77, 56, 76, 50, 126,
      243, 169, 102, 97, 68, 207
    )

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // Each chunk is a length char followed by that many chars; the first chunk's length is given separately
      fun unpack(data: String, firstLength: Int, key: Int) {
        val mask = intArrayOf(40, 6, 110, 85, 6, 115, 9)
        var length = firstLength
        var start = 0
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // Each char is XORed with key xor mask[j % 7], so the mask repeats every 7 chars; for
            // example, j = 8 uses mask[1].
            chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
          }
          // count is shared by both unpack calls, so the second call's entries follow the first
          // call's in the table.
          strings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) return
          // After the first chunk, each chunk's length is the code of the char just before it.
          length = data[start].code
          start++
        }
      }
      unpack("", 9, 79)
      unpack("", 2, 40)
      return strings
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Maps the call's arguments to a table slot; a slot already decoded is served from the
      // cache.
      val slot = (index xor key xor 0x1adf) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte selects a shift from the substitution table, and that shift is
        // used by both keys.
        val shift = substitution[chars[0].code and 0xff]
        val mixed = seed xor key
        // evenKey comes from the low byte and oddKey from bits 8 to 15 of seed xor key, each minus
        // shift and wrapped to 0..255; for example, 10 - 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - shift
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
            // The key is rotated right by 3 within 8 bits (1 becomes 32) and XORed with the char
            // just decoded, so chars must be processed in order from index 0.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is cached, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

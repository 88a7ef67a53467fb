/*
 * Turns Swing table and list rows into remote tree-grid lines. A table row gets one control per
 * column: an editor control when the cell is editable, otherwise the converted renderer component.
 * A list row gets a single converted renderer control. Both overloads share convertCellComponent
 * and subscribeRow, which link the line's selection state and signal back to the Swing component.
 * Keys and the LIST_ROW_DATA constant come from decrypt, which caches each decoded string in
 * decryptedStrings by a slot derived from its arguments.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.ExpandedItemListCellRendererWrapper
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.BeTreeSelection
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ui.bedsl.dsl.withColor
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag
import com.jetbrains.rd.ui.bedsl.extensions.ignoreOnReentrancy
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component

import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.ListSelectionModel

object TreeGridConverterUtil {

  // String constants are stored encrypted and decoded on first use
  private val chunkKeys = intArrayOf(30, 69, 55, 44, 70, 47, 12)

  /**
   * Holds 256 entries, indexed by the low byte of an encrypted string's first char, so every
   * lookup in decrypt stays in range; the entry is subtracted from both starting keys.
   */
  private val stringKeys = intArrayOf(
    195, 192, 99, 102, 213, 14, 147, 169, 69, 0, 108, 82, 187, 208, 76, 110,
    175, 30, 33, 191, 38, 34, 13, 107, 247, 93, 221, 135, 8, 154, 124, 3,
    2, 164, 149, 104, 94, 199, 234, 228, 56, 53, 16, 127, 20, 61, 83, 60,
    223, 42, 226, 151, 167, 85, 145, 91, 131, 100, 4, 194, 90, 89, 18, 62,
    189, 72, 205, 128, 22, 74, 252, 112, 184, 70, 118, 122, 117, 103, 220, 193,
    144, 114, 31, 71, 23, 11, 229, 126, 65, 168, 222, 249, 123, 150, 113, 250,
    87, 9, 212, 32, 97, 105, 177, 174, 43, 166, 44, 180, 157, 140, 216, 5,
    162, 143, 28, 240, 236, 139, 161, 136, 204, 172, 7, 47, 36, 54, 50, 57,
    185, 211, 202, 92, 173, 210, 75, 78, 101, 59, 153, 179, 17, 176, 218, 209,
    196, 129, 200, 235, 238, 186, 95, 215, 52, 37, 170, 119, 206, 152, 158, 132,
    80, 183, 77, 255, 6, 251, 239, 73, 246, 10, 165, 237, 12, 197, 39, 88,
    217, 81, 111, 64, 233, 24, 68, 66, 243, 1, 207, 41, 148, 29, 26, 244,
    45, 35, 182, 121, 27, 130, 21, 51, 106, 96, 227, 79, 224, 232, 254, 178,
    134, 125, 230, 141, 181, 214, 67, 203, 245, 63, 146, 40, 25, 109, 163, 55,
    201, 241, 142, 248, 115, 138, 86, 58, 84, 253, 242, 137, 225, 156, 159, 231,
    155, 133, 190, 116, 219, 160, 15, 46, 49, 98, 198, 188, 171, 48, 19, 120
  )

  /**
   * Kotlin runs object initializers in declaration order, so chunkKeys is ready before
   * loadEncryptedStrings runs, and all of these tables are ready before LIST_ROW_DATA calls
   * decrypt.
   */
  private val encryptedStrings: Array<String?> = loadEncryptedStrings()

  /**
   * Has one slot per entry of encryptedStrings; a null slot means that string has not been decoded
   * yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(19)

  /**
   * customConvert receives the renderer component, the cell value and the column; when it returns
   * null, the cell goes through convertCellComponent instead.
   */
  internal fun loadRow(
    row: Int,
    component: JTable,
    root: BeTreeGridLine,
    lifetime: Lifetime,
    treeGridTrackOptions: TrackOptions,
    customConvert: ((Component, Any, Int) -> BeControl?)? = null
  ): BeTreeGridLine {
    // Any null control is dropped in getBeTreeGridLine, so a control's position in the line need
    // not match its column index.
    val controls = (0 until component.columnCount).map { column ->
      val model = component.model
      val value = model.getValueAt(row, column)

      val editor = when {
        model.isCellEditable(row, column) -> component.getCellEditor(row, column).getTableCellEditorComponent(component, value, false, row, column)
        else -> null
      }

      when {
        // trackEditorComponentModel reads the model value again on each call, so the editor
        // follows later model changes; trackEditorComponentListener attaches
        // RdTableCellEditorListener before stopping the edit.
        editor != null -> toBeModel(editor, TrackOptions(
          treeGridTrackOptions.session,
          isEditor = true,
          trackEditorComponentModel = {
            val newValue = model.getValueAt(row, column)
            component.getCellEditor(row, column).getTableCellEditorComponent(component, newValue, false, row, column)
          },
          trackEditorComponentListener = {
            val e = component.getCellEditor(row, column)
            e.addCellEditorListener(RdTableCellEditorListener(row, column, component))
            e.stopCellEditing()
          }
        ), lifetime)

        else -> {
          val renderer = component.getCellRenderer(row, column)
          // The renderer is asked for an unselected, focused cell.
          val rendererComponent = renderer.getTableCellRendererComponent(component, value, false, true, row, column)
          customConvert?.invoke(rendererComponent!!, value!!, column) ?: convertCellComponent(rendererComponent!!, treeGridTrackOptions, lifetime, component)
        }
      }
    }

    return getBeTreeGridLine(controls, lifetime, root, component, row)
  }

  private fun getBeTreeGridLine(controls: List<BeControl?>, lifetime: Lifetime, root: BeTreeGridLine, component: JTable, row: Int): BeTreeGridLine {
    val treeLine = BeTreeGridLine(controls.filterNotNull())
    treeLine.isSelected.whenTrue(lifetime) {
      // Only changes that came from the client are copied into the table, so the table's own
      // selection changes are not sent back. setRowSelectionInterval replaces the whole selection:
      // if children 1 and 3 are selected on the client and in neither table row, the table ends
      // with only row 3 selected.
      if (!(treeLine.isSelected as RdProperty<Boolean>).isLocalChange) {
        // isSelected was set from the client
        root.children.forEachIndexed { i, it ->
          if (it.isSelected.value && !component.isRowSelected(i)) {
            component.setRowSelectionInterval(i, i)
          }
        }
      }
    }
    subscribeRow(treeLine, lifetime, component, component.selectionModel, row)
    return treeLine
  }

  /**
   * Cell contents are converted without child tracking, in the TREE_GRID context, reusing the
   * first two components of the caller's conversion settings.
   */
  private fun convertCellComponent(cellComponent: Component, treeGridTrackOptions: TrackOptions, lifetime: Lifetime, comp: JComponent): BeControl {
    val (overrideComponentsChildrenSubscription, componentId) = treeGridTrackOptions.conversionSettings
    val treeGridCellControl = toBeModel(cellComponent, TrackOptions(
      treeGridTrackOptions.session,
      trackChildren = false,
      isEditor = false,
      overrideComponentsChildrenSubscription = overrideComponentsChildrenSubscription,
      componentId = componentId,
      conversionContext = treeGridTrackOptions.conversionSettings.conversionContext
    ), lifetime, BeConversionContext.TREE_GRID)
    // the cell's own background is only applied when it differs from the table's and from the list selection color
    return when {
      cellComponent.background == comp.background -> treeGridCellControl
      !cellComponent.isBackgroundSet || cellComponent.background == UIUtil.getListSelectionBackground(true) -> treeGridCellControl
      // A cell that passes the checks above is wrapped in its color only if it is opaque; a
      // transparent cell is returned without a color.
      cellComponent.isOpaque -> withColor(treeGridCellControl, cellComponent.background)
      else -> treeGridCellControl
    }
  }

  /**
   * row is captured when the line is built, so each check refers to that row index. The line is
   * marked selected only if the selection model already selects that row, and sendSyntheticClick
   * is called on every signal either way.
   */
  private fun subscribeRow(rowModel: BeTreeGridLine, lifetime: Lifetime, component: JComponent, selectionModel: ListSelectionModel, row: Int) {
    rowModel.signal.advise(lifetime) {
      if (selectionModel.isSelectedIndex(row)) {
        rowModel.isSelected.set(true)
      }
      ComponentConverterUtil.sendSyntheticClick(component, 2, null)
    }
  }

  internal fun loadRow(row: Int,
                       component: JList<Any>,
                       selectionUpdate: UpdateFlag,
                       treeGridTrackOptions: TrackOptions,
                       lifetime: Lifetime): BeTreeGridLine {
    // Renderer calls and conversion run under the session's client id.
    return ClientId.withClientId(treeGridTrackOptions.session.clientId) {
      val value = component.model.getElementAt(row)
      // unwrap the expanded item renderer to reach the actual one
      val renderer = component.cellRenderer.let { if (it is ExpandedItemListCellRendererWrapper) it.wrappee else null } ?: component.cellRenderer
      val rendererComponent = renderer.getListCellRendererComponent(component, value, row, false, true)

      val controls = listOf(convertCellComponent(rendererComponent!!, treeGridTrackOptions, lifetime, component))
      BeTreeGridLine(controls).apply {
        value?.let {
          // The extension name is two decoded strings joined together; the factory stores the
          // row's value, and it runs only when the line has a value.
          val key = decrypt(-1006517, -1006847, 50470159682790L.toInt())
          (this as RdBindableBase).getOrCreateExtension(decrypt(-1006508, -994648, 50470159682790L.toInt()) + key, Any::class) { value }
        }
        // The starting selection is found by an equality check against the list's selected values.
        val isSelected = component.selectedValuesList.contains(value)
        this.isSelected.set(isSelected)
        this.isSelected.advise(lifetime) {
          // The shared selectionUpdate flag stops selection changes from looping back while an
          // update is already running. Only true is applied; a false value leaves the list
          // selection unchanged.
          ignoreOnReentrancy(selectionUpdate) {
            if (it) component.setSelectedValue(value, false)
          }
        }

        subscribeRow(this, lifetime, component, component.selectionModel, row)
      }
    }
  }

  @JvmField
  val LIST_ROW_DATA: String = decrypt(1212321605, 1212321173, 8664161363957L.toInt())

  /**
   * SINGLE_SELECTION maps to Single; both interval modes map to Multi.
   */
  fun ListSelectionModel.toBeSelectionModel() = when (selectionMode) {
    ListSelectionModel.SINGLE_SELECTION -> BeTreeSelection.Single
    else -> BeTreeSelection.Multi
  }

  /**
   * The count runs across both blobs, so the second blob's strings are stored right after the
   * first blob's. Example with firstLength 9: the first chunk is chars 0 to 8; the char code at 9
   * gives the next length L, and that chunk covers chars 10 to 9+L.
   */
  private fun loadEncryptedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(19)
    var count = 0
    // each blob is a sequence of chunks, every chunk after the first is preceded by its length
    for ((blob, firstLength, key) in listOf(Triple("", 9, 100), Triple("", 22, 76))) {
      var start = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          // The index restarts at 0 for every chunk, so each chunk's key cycles through the 7
          // chunkKeys from the start.
          chars[i] = (chars[i].code xor (key xor chunkKeys[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        val end = start + length
        if (end >= blob.length) break
        length = blob[end].code
        start = end + 1
      }
    }
    return strings
  }

  private fun decrypt(index: Int, seed: Int, salt: Int): String {
    // The low 16 bits must land in 0..18 to address the cache; any later call with the same slot
    // returns the cached string.
    val slot = (index xor salt xor 0x28a2) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = stringKeys[chars[0].code and 0xff]
    val mixed = seed xor salt
    // Both keys are wrapped into 0..255. For example, a low byte of 16 with a shift of 32 gives
    // -16, which becomes 240.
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
        // This is an 8-bit rotate right by 3, then an xor with the char just decoded, so each
        // char's key depends on the chars before it. For example, a key of 1 rotates to 32 before
        // the xor. Even and odd positions keep separate key chains.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}

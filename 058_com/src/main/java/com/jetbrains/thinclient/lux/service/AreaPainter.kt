/*
 * Builds two shapes in the coordinates of drawComponent, one for components that are
 * LuxFrontendPanel instances and one for components flagged as BeControl, and then fills them over
 * a Graphics2D. The caller passes each component with its ancestor chain to handleComponent, which
 * adds or cuts rectangles based on the component's kind and its nearest flagged ancestor.
 * Unflagged lists, trees and tables are checked by stamping their cell renderers. paint draws the
 * result once the shapes have been built. Registry keys and the client-property marker come from a
 * lazily filled string table in the companion object.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Holds mutable Area state and is meant for one painting pass: the shapes only grow or shrink
 * through the handle methods and are never cleared.
 */
class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outline of each Lux panel nested inside a BeControl; paint strokes it over the fills.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(
    component: JComponent,
    parents: JBIterable<Component>,
  ) {
    // The chain is expected to start with the component itself, so skip(1) leaves only ancestors;
    // parent is the nearest flagged one, or null if none is found.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeComponent = isBeControl(component)
    val isLuxComponent = isLuxControl(component)
    val isParentBeComponent = isBeControl(parent)
    val isParentLuxComponent = isLuxControl(parent)

    // A nested component of the same kind already lies inside its parent's rectangle, so adding it
    // again would change nothing.
    if (isBeComponent && isParentBeComponent) return
    if (isLuxComponent && isParentLuxComponent) return

    if (isBeComponent) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))

      // A BeControl inside a Lux panel is cut out of the Lux shape so only the backend colour
      // shows there; this only removes area already added, so the result depends on the parent
      // being handled first.
      if (isParentLuxComponent) {
        luxControlShape.subtract(Area(bounds))
      }
      return
    }

    if (isLuxComponent) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))

      // A Lux panel inside a BeControl is removed from the BeControl fill and outlined instead, so
      // it stays visible as a hole with a border.
      if (isParentBeComponent) {
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }

      return
    }

    // A plain component inside a Lux panel is cut from both shapes, which leaves it unpainted.
    if (isParentLuxComponent) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }

    // Plain components inside a BeControl are already covered by the parent's rectangle.
    if (isParentBeComponent) return

    handleRenderersIfNeeded(component)
  }


  fun handleRenderersIfNeeded(component: JComponent) {
    // With this flag off, every loop below stops after its first row, and handleRenderer paints
    // the whole visible component from that single row.
    val preciseHighlighting = Registry.get(decodeString(-23981297, -23984441, -23974339)).asBoolean()
    when (component) {
      is JTree -> {
        for (i in 0..<component.rowCount) {
          val treePath = component.getPathForRow(i)
          val value = treePath.lastPathComponent
          val cellRendererComponent = component.cellRenderer.getTreeCellRendererComponent(
            component, value, false, false,
            true, i, false
          )
          // Setting bounds places the renderer where the row is drawn, so handleRenderer can
          // offset child rectangles by the renderer's x and y.
          cellRendererComponent.bounds = component.getRowBounds(i)

          handleRenderer(component, cellRendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0..<component.rowCount) {
          for (column in 0..<component.columnCount) {
            val value = component.getValueAt(row, column)
            val tableCellRendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
            tableCellRendererComponent.bounds = component.getCellRect(row, column, false)

            handleRenderer(component, tableCellRendererComponent, value, preciseHighlighting)
          }
          // Without precise mode, all columns of the first row are still stamped before the break.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        val size = component.model.size
        for (index in 0..<size) {
          val value = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val listCellRendererComponent = cellRenderer.getListCellRendererComponent(component, value, index, false, false)
          listCellRendererComponent.bounds = component.getCellBounds(index, index)

          handleRenderer(component, listCellRendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val runtimeComponents = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // When the cell value is itself a BeControl, the precise path is skipped and the whole visible
    // component is painted as backend.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)
      // Only used to skip rows that are scrolled out of view; the per-child clipping below is
      // against the renderer's own size.
      val renderRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (renderRect.isEmpty) return

      for (runtimeComponent in runtimeComponents) {
        val area = when {
          isBeControl(runtimeComponent) -> beControlShape
          isLuxControl(runtimeComponent) -> luxControlShape
          else -> continue
        }

        // Example: a renderer for row 2 with height 20 sits at y=40; a child at (5,2,10,10) inside
        // it becomes (5,42,10,10) in the list's coordinates after the offset below, and is then
        // converted to drawComponent.
        val bounds = SwingUtilities.convertRectangle(runtimeComponent, Rectangle(runtimeComponent.size), rendererComponent)
        val visibleBounds = bounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if(visibleBounds.isEmpty) continue

        visibleBounds.x += rendererComponent.x
        visibleBounds.y += rendererComponent.y
        val areaBounds = SwingUtilities.convertRectangle(component, visibleBounds, drawComponent)
        area.add(Area(areaBounds))
      }
    }
    else {
      val areaBounds = visibleBounds(component, drawComponent)
      // In the coarse path only the first flagged descendant decides the kind, and the whole
      // visible rectangle of the list, tree or table is added.
      val runtimeComponent = runtimeComponents.first()
      when {
        isBeControl(runtimeComponent) || isBeControlData(nodeValue) -> beControlShape.add(Area(areaBounds))
        isLuxControl(runtimeComponent) -> luxControlShape.add(Area(areaBounds))
      }
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    // Colour and alpha are separate registry values, so each fill colour is built from a pair.
    val luxControlFillColor = getColor(
      Registry.get(decodeString(1169480422, -1169473201, 1169483737)),
      Registry.get(decodeString(1169480421, 1169478686, 1169483737))
    )
    val beControlFillColor = getColor(
      Registry.get(decodeString(1169480420, -1169471496, 1169483737)),
      Registry.get(decodeString(1169480419, -1169465019, 1169483737))
    )

    //paint frontend
    if (!luxControlShape.isEmpty) {
      // Lux is filled first, so where the two shapes overlap the backend fill is drawn on top.
      g.color = luxControlFillColor
      g.fill(luxControlShape)
    }

    //paint backend
    if (!beControlShape.isEmpty) {
      g.color = beControlFillColor
      g.fill(beControlShape)
    }

    // The outline uses the backend colour at full opacity so it stands out from the translucent
    // fills.
    g.color = UIUtil.toAlpha(beControlFillColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as backend either through the client-property marker or by being a
    // BeControlsAccessibleJPanel.
    if (component is JComponent && component.getClientProperty(decodeString(747127160, 747118541, 747142211)) != null) return true
    return component is BeControlsAccessibleJPanel<*>
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // MAGENTA is the fallback when the registry value cannot be read as a colour.
    val col = color.asColor(JBColor.MAGENTA)!!
    val colT = UIUtil.toAlpha(col, alpha.asInteger())
    return colT
  }

  companion object {
    private val STRING_DECODE_KEY = intArrayOf(0x55, 0x64, 0x2d, 0x07, 0x27, 0x32, 0x59)
    private val STRING_DECODE_SHIFTS = intArrayOf(0x98, 0x30, 0x2e, 0xa6, 0x3a, 0x4f, 0x80, 0x49, 0xb2, 0x8c, 0xec, 0x42, 0x0f, 0x94, 0x2d, 0x24, 0x90, 0xa9, 0x17, 0xf6, 0x4c, 0x21, 0xf0, 0xca, 0x2b, 0x9f, 0xbc, 0xce, 0xd5, 0x77, 0xd7, 0xf1, 0x62, 0x0a, 0x29, 0x4d, 0x6d, 0xf5, 0x16, 0x68, 0x25, 0x73, 0xc2, 0x26, 0x23, 0x89, 0x58, 0xc9, 0xb9, 0x38, 0xb6, 0xb7, 0x66, 0x4e, 0x1a, 0x1f, 0xfe, 0x07, 0x69, 0x08, 0xd0, 0x53, 0x4a, 0xc4, 0xc0, 0xe3, 0x78, 0xdd, 0xc8, 0x99, 0xcd, 0xae, 0x6b, 0xb5, 0xb1, 0x7c, 0x83, 0x54, 0x95, 0xe9, 0x14, 0x47, 0x01, 0x37, 0x9b, 0xcf, 0xdf, 0x0d, 0xeb, 0x22, 0xa2, 0x93, 0x48, 0x76, 0x9a, 0xe1, 0xe4, 0x82, 0x36, 0x7b, 0x5b, 0x3e, 0xd1, 0x5f, 0x18, 0x12, 0x1e, 0xfb, 0x19, 0x64, 0x2f, 0x7e, 0xda, 0xaa, 0x27, 0x55, 0x6a, 0x81, 0x88, 0xa1, 0xb0, 0x02, 0x7d, 0xc1, 0x00, 0xee, 0x87, 0xbe, 0x79, 0x92, 0x41, 0x0c, 0xe7, 0x84, 0xdb, 0x39, 0x1d, 0xbb, 0x5d, 0x03, 0xd3, 0xfa, 0xd2, 0xa8, 0x63, 0xb3, 0xba, 0xf3, 0xbd, 0x34, 0x5e, 0x5c, 0x28, 0x06, 0x7a, 0x32, 0x8b, 0xdc, 0x3c, 0xac, 0xf7, 0x8d, 0x46, 0x4b, 0xcb, 0xa0, 0x50, 0x05, 0xbf, 0x52, 0x44, 0x04, 0x60, 0xe0, 0xfd, 0x40, 0x45, 0x97, 0x56, 0xf8, 0x67, 0x6c, 0xc6, 0x35, 0xe2, 0xcc, 0x9d, 0xf4, 0x59, 0x1c, 0xa7, 0xd4, 0xa5, 0xc3, 0x31, 0x6f, 0xd6, 0x61, 0xff, 0x9e, 0x74, 0x75, 0xed, 0x7f, 0xb4, 0x09, 0xd9, 0x57, 0xa3, 0x70, 0xb8, 0xde, 0xad, 0x3d, 0xab, 0xef, 0x5a, 0xaf, 0x86, 0x20, 0xa4, 0x8e, 0x0e, 0x10, 0x9c, 0xf2, 0xe8, 0x13, 0x3b, 0xc5, 0xc7, 0x91, 0x65, 0x11, 0x2a, 0x71, 0xe5, 0x3f, 0xf9, 0x8a, 0x72, 0x51, 0x1b, 0x15, 0xea, 0x6e, 0x0b, 0xe6, 0xd8, 0xfc, 0x43, 0x96, 0x2c, 0x33, 0x85)
    /**
     * Both arrays have 15 slots; decodeString maps each call to one index, which must fall in
     * 0..14.
     */
    private val encodedStrings = arrayOfNulls<String>(15)
    private val decodedStrings = arrayOfNulls<String>(15)

    // Unpacks the length-prefixed segments of both blocks into the encoded string table
    init {
      val encoded = encodedStrings
      var k = 0
      var raw = ""
      var rawLen = raw.length

      // base is the length of the first segment; after that, the char right after each segment
      // gives the next length, and c is the block's XOR constant.
      var base = 13
      var offset = -1
      var c = 46

      do {
        offset++
        val segment = raw.substring(offset, offset + base)
        val chars = segment.toCharArray()
        var i = 0
        do {
          // Each char is XORed with c combined with the 7-entry key, cycling through the key by
          // position.
          chars[i] = (chars[i].code xor (c xor STRING_DECODE_KEY[i % 7])).toChar()
          i++
        } while (i < chars.size)
        encoded[k++] = String(chars).intern()
        offset += base
        if (offset >= rawLen) {
          break
        }
        base = raw[offset].code
      } while (true)

      raw = ""
      rawLen = raw.length
      // The second block uses its own first length and XOR constant; k keeps counting, so its
      // entries follow those of the first block.
      base = 17
      offset = -1
      c = 63
      do {
        offset++
        val segment = raw.substring(offset, offset + base)
        val chars = segment.toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (c xor STRING_DECODE_KEY[i % 7])).toChar()
          i++
        } while (i < chars.size)
        encoded[k++] = String(chars).intern()
        offset += base
        if (offset >= rawLen) {
          break
        }
        base = raw[offset].code
      }
      while (true)
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decodeString(slot: Int, seed: Int, salt: Int): String {
      // Kotlin infix xor and and are evaluated left to right, so this is ((0x3d36 xor salt) xor
      // slot) masked to 16 bits; the same arguments always reach the same cached slot.
      val hashedSlot = 0x3d36 xor salt xor slot and 0xFFFF
      if (decodedStrings[hashedSlot] == null) {
        val chars = encodedStrings[hashedSlot]!!.toCharArray()
        // The low byte of the first stored char picks a shift from the table; a byte beyond the
        // table's size falls back to 0x8f.
        val shift = if ((chars[0].code and 0xFF) < STRING_DECODE_SHIFTS.size) STRING_DECODE_SHIFTS[chars[0].code and 0xFF] else 0x8f
        val salted = seed xor salt
        // Both starting keys are a byte of seed xor salt minus the shift, wrapped into 0..255; for
        // example a low byte of 0x10 with shift 0x30 gives -32, so keyA becomes 224.
        val lowKey = (salted and 0xFF) - shift
        var keyA = if (lowKey >= 0) lowKey else lowKey + 256
        val highKey = ((salted and 0xFFFF) ushr 8) - shift
        var keyB = if (highKey >= 0) highKey else highKey + 256
        for (i in chars.indices) {
          val cur = chars[i]
          // Even positions use keyA and odd positions keyB, so the two keys run as independent
          // chains.
          if (i % 2 == 0) {
            chars[i] = (cur.code xor keyA).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the char just produced,
            // so each output char depends on every earlier char on the same chain.
            val rotated = (keyA ushr 3) or (keyA shl 5)
            keyA = (rotated xor chars[i].code) and 0xFF
          }
          else {
            chars[i] = (cur.code xor keyB).toChar()
            val rotated = (keyB ushr 3) or (keyB shl 5)
            keyB = (rotated xor chars[i].code) and 0xFF
          }
        }
        // The result is cached, so each slot is worked out only once.
        decodedStrings[hashedSlot] = String(chars).intern()
      }
      return decodedStrings[hashedSlot]!!
    }
  }
}

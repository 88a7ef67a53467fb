/*
 * Collects the screen regions of BE controls and Lux controls into two `Area` shapes, plus an
 * outline path, and then paints them as translucent overlays on `drawComponent`. Callers pass
 * components to `handleComponent` one at a time, and then call `paint` once. Each region is
 * converted into `drawComponent` coordinates so that all shapes share one space. Lists, tables and
 * trees also have their cell renderers checked for controls. Registry keys and one client-property
 * key are read through `decryptString`, which decodes and caches the entries that `unpackStrings`
 * fills in the companion's `init`.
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
 * Collects the areas covered by BE controls and Lux controls and paints them as a highlight overlay.
 */
private class AreaPainter(
  private val drawComponent: Component,
  private val g: Graphics2D,
) {

  /**
   * Union of BE control regions, filled with the BE color; regions of Lux controls nested inside
   * BE controls are subtracted again.
   */
  private val beControlShape = Area()
  /**
   * Union of Lux control regions, filled with the light color.
   */
  private val luxControlShape = Area()
  /**
   * Rectangles of Lux controls that sit inside a BE control, stroked at full alpha in `paint`.
   */
  private val beControlLine = GeneralPath()

  /**
   * Adding to or subtracting from an `Area` only changes what is already there, so the outcome
   * depends on call order: a nested control handled before its ancestor would be covered again
   * when the ancestor is added.
   */
  fun handleComponent(
    component: JComponent,
    parents: JBIterable<Component>,
  ) {
    // Closest ancestor that is a Lux control or a BE control
    val parent = parents.skip(1).find { it.isLuxControl || it.isBeControl }

    val beControl = component.isBeControl
    val luxControl = component.isLuxControl
    // When no marked ancestor exists, `parent` is null, and both nullable extension properties
    // give false for it.
    val beControlParent = parent.isBeControl
    val luxControlParent = parent.isLuxControl

    // Already covered by a parent of the same kind
    if (beControl && beControlParent) return
    if (luxControl && luxControlParent) return

    if (beControl) {
      val light = component.visibleBounds(drawComponent)
      beControlShape.add(Area(light))

      if (luxControlParent) {
        // A BE control inside a Lux control is cut out of the Lux fill, so it shows only the BE
        // color.
        luxControlShape.subtract(Area(light))
      }
      return
    }

    if (luxControl) {
      val light = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(light))

      // Lux control inside a BE control is outlined instead of filled with the BE color
      if (beControlParent) {
        beControlLine.append(light, false)
        beControlShape.subtract(Area(light))
      }
      return
    }

    // A plain component inside a Lux control is cut out of both shapes, so it shows neither color.
    if (luxControlParent) {
      val light = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(light))
      beControlShape.subtract(Area(light))
      return
    }

    // Under a BE ancestor the region is already filled, so renderers are only inspected for
    // components outside one.
    if (!beControlParent) {
      component.handleRenderersIfNeeded()
    }
  }

  fun JComponent.handleRenderersIfNeeded() {
    // The registry flag picks between per-control highlighting inside renderers and one highlight
    // for the whole component.
    val preciseHighlighting = Registry.get(decryptString(-2055843318, 2055840527, 134937043383778L.toInt())).asBoolean()

    if (this is JTree) {
      for (row in 0..<rowCount) {
        val path = getPathForRow(row)
        val node = path.lastPathComponent

        val renderer = cellRenderer.getTreeCellRendererComponent(
          this,
          node,
          /* selected = */ false,
          /* expanded = */ false,
          /* isLeaf = */ true,
          row,
          /* hasFocus = */ false
        )

        // Placing the renderer at the row's rectangle lets `handleRenderer` offset its children by
        // the renderer's x and y.
        renderer.setBounds(getRowBounds(row))
        handleRenderer(renderer, node, preciseHighlighting)

        // Without precise highlighting only the first row is inspected
        if (!preciseHighlighting) break
      }
    }
    else if (this is JTable) {
      for (row in 0..<rowCount) {
        for (column in 0..<columnCount) {
          val value = getValueAt(row, column)
          val renderer = getCellRenderer(row, column).getTableCellRendererComponent(
            this,
            value,
            /* isSelected = */ false,
            /* hasFocus = */ false,
            row,
            column
          )

          // Bounds are the cell rectangle without intercell spacing, because `false` is passed.
          renderer.setBounds(getCellRect(row, column, false))
          handleRenderer(renderer, value, preciseHighlighting)
        }

        if (!preciseHighlighting) break
      }
    }
    else if (this is JList<*>) {
      for (row in 0..<model.size) {
        val value = model.getElementAt(row)

        @Suppress("UNCHECKED_CAST")
        val renderer = (cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(
          this,
          value,
          row,
          /* isSelected = */ false,
          /* cellHasFocus = */ false
        )
        renderer.setBounds(getCellBounds(row, row))
        handleRenderer(renderer, value, preciseHighlighting)

        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * `children` is a lazy pre-order traversal of the renderer tree, keeping visible BE and Lux
   * controls.
   */
  fun JComponent.handleRenderer(
    rendererComponent: Component,
    nodeValue: Any?,
    preciseHighlighting: Boolean,
  ) {
    val children = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { child -> child.isLuxControl || child.isBeControl }

    // Precise mode is skipped when the cell's value is itself `BeControl` data, because the whole
    // component is then treated as BE.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Highlight every control found inside the renderer separately
      UIUtil.layoutRecursively(rendererComponent)

      // The renderer's bounds, given in this component's coordinates, are compared with its
      // visible rectangle; a row scrolled fully out of view adds nothing.
      val componentVisibleRect = rendererComponent.bounds.intersection(visibleRect)
      if (componentVisibleRect.isEmpty) return

      for (child in children) {
        val area =
          if (child.isBeControl) beControlShape
          else if (child.isLuxControl) luxControlShape
          else continue

        // Each child is mapped into renderer coordinates and clipped to the renderer's size, e.g.
        // a child at (5,2) sized 200x10 in a 100x20 renderer gives (5,2,95,10).
        val childBounds = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (childBounds.isEmpty) continue

        // Shift the child by the renderer's position inside `this`
        childBounds.x += rendererComponent.x
        // For a row whose renderer has y=40, the child rectangle above moves to y=42 before being
        // converted into `drawComponent` coordinates.
        childBounds.y += rendererComponent.y
        area.add(Area(SwingUtilities.convertRectangle(this, childBounds, drawComponent)))
      }
    }
    else {
      // Highlight the whole visible component by the kind of the first control in the renderer
      val light = visibleBounds(drawComponent)
      val first = children.first()
      // `BeControl` data takes precedence even when the first control found is a Lux panel.
      if (first.isBeControl || isBeControlData(nodeValue)) {
        beControlShape.add(Area(light))
      }
      else if (first.isLuxControl) {
        luxControlShape.add(Area(light))
      }
    }
  }

  /**
   * Every region is the visible part only, expressed in `drawComponent` coordinates.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  /**
   * The Lux shape is filled first and the BE shape over it, so where they overlap the BE color
   * lies on top; the outline uses the BE color at alpha 255.
   */
  fun paint() {
    val lightColor = getColor(Registry.get(decryptString(-1809095486, -1809089994, 39266400109351L.toInt())),
                              Registry.get(decryptString(-1809095487, 1809110812, 39266400109351L.toInt())))
    val beColor = getColor(Registry.get(decryptString(-1809095488, -1809113338, 39266400109351L.toInt())),
                           Registry.get(decryptString(-1809095481, -1809106078, 39266400109351L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = lightColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color =  beColor
      g.fill(beControlShape)
    }

    // Draw border around BeControl lines.
    val beLineColor = UIUtil.toAlpha(beColor, 255)
    g.color = beLineColor
    g.draw(beControlLine)
  }

  /**
   * True for a `JComponent` carrying a non-null value under the decoded client-property key, or
   * for any `BeControlsAccessibleJPanel`; null gives false.
   */
  private val Component?.isBeControl: Boolean
    get() {
      if (this is JComponent) {
        if (getClientProperty(decryptString(-604021226, 604017175, 139861919054327L.toInt())) != null) return true
      }
      return this is BeControlsAccessibleJPanel
    }

  private val Component?.isLuxControl: Boolean
    get() {
      return this is LuxFrontendPanel
    }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  fun getDrawComponent(): Component {
    return drawComponent
  }

  fun getG(): Graphics2D {
    return g
  }

  /**
   * `asColor` falls back to magenta when the registry value is not a color, and the alpha is taken
   * from an integer registry value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    /**
     * Seven values, used in turn by `index % 7` when unpacking each character.
     */
    private val UNPACK_KEYS = intArrayOf(125, 80, 14, 58, 58, 7, 48)

    /**
     * Indexed by the low byte of a string's first character, so every byte value 0 to 255 needs an
     * entry.
     */
    private val SUBSTITUTION = intArrayOf(
      22, 11, 169, 96, 50, 225, 1, 164, 219, 156,
      23, 151, 128, 226, 252, 109, 185, 25, 75, 184,
      133, 227, 210, 155, 68, 209, 118, 233, 248, 207,
      114, 126, 161, 2, 3, 101, 79, 105, 241, 125,
      87, 221, 73, 229, 95, 158, 53, 89, 51, 16,
      57, 65, 33, 166, 224, 77, 66, 205, 20, 104,
      204, 60, 124, 163, 38, 84, 145, 91, 199, 54,
      149, 168, 192, 40, 27, 135, 240, 152, 45, 111,
      208, 186, 59, 55, 246, 162, 42, 71, 64, 41,
      24, 39, 86, 244, 190, 70, 243, 130, 103, 202,
      18, 94, 78, 235, 10, 140, 141, 236, 170, 180,
      142, 34, 44, 117, 76, 120, 63, 4, 239, 174,
      26, 72, 61, 98, 136, 90, 134, 35, 137, 56,
      12, 106, 245, 182, 37, 58, 80, 131, 102, 46,
      197, 110, 6, 132, 196, 198, 200, 171, 187, 14,
      251, 228, 29, 154, 123, 153, 21, 194, 32, 188,
      238, 160, 172, 0, 157, 176, 234, 49, 13, 218,
      179, 122, 100, 82, 30, 165, 107, 215, 83, 52,
      173, 7, 206, 115, 148, 8, 119, 203, 254, 67,
      167, 143, 255, 62, 81, 121, 214, 146, 36, 116,
      175, 159, 17, 28, 191, 99, 178, 217, 31, 177,
      201, 250, 183, 15, 189, 138, 92, 144, 85, 181,
      97, 212, 223, 93, 5, 253, 247, 211, 193, 222,
      48, 230, 47, 88, 231, 74, 220, 232, 112, 113,
      127, 147, 19, 129, 43, 69, 249, 150, 139, 237,
      216, 242, 213, 9, 195, 108
    )

    /**
     * One slot per string id, decoded lazily into the matching slot of `decryptedStrings`.
     */
    private val encryptedStrings = arrayOfNulls<String>(15)
    private val decryptedStrings = arrayOfNulls<String>(15)

    /**
     * The second call starts at the count returned by the first, so both blocks fill consecutive
     * slots.
     */
    init {
      val count = unpackStrings("", 13, 4, 0)
      unpackStrings("", 17, 69, count)
    }

    /**
     * Splits a packed block of length-prefixed chunks into [encryptedStrings], starting at [start].
     * Returns the index after the last stored chunk.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      // Each chunk's characters are XORed with `key xor UNPACK_KEYS[index % 7]`; the character
      // after a chunk holds the next chunk's length, and `position++` skips it before the next
      // read.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor UNPACK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
      }
    }

    /** Decodes one of the class's encoded string constants and caches it. */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of `id xor key` mixed with a constant, so different argument
      // triples can share one cached entry.
      val index = (id xor key xor 0xffffe7ec.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even and odd keys come from the low and second bytes of `seed xor key`, less the
        // offset, wrapped into 0..255; e.g. 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key changes after every character it decodes: rotate right by 3 within eight
            // bits, then XOR with the decoded character, e.g. key 0x10 with decoded 0x41 gives
            // 0x43.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

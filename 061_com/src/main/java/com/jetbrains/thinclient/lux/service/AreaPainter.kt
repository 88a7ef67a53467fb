/*
 * Collects the screen regions covered by two kinds of embedded controls inside a Swing component
 * tree and paints them as translucent overlays through the Graphics2D of drawComponent. Each
 * JComponent is fed to handleComponent together with its ancestor chain. That method adds or
 * subtracts the component's visible rectangle, converted to drawComponent coordinates, in two Area
 * accumulators and one outline path. Lists, trees and tables with no control ancestor are also
 * inspected through their cell renderers. After all components are fed, paint fills both areas
 * with colors read from the registry and strokes the outline path.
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
 * Nothing here ever clears the areas or the path, so an instance keeps everything it was fed until
 * paint draws it.
 */
private class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D,
) {
  /**
   * Union of rectangles of components marked as BeControl, minus any Lux panels nested directly
   * inside them.
   */
  private val beControlShape: Area = Area()
  /**
   * Union of LuxFrontendPanel rectangles, minus the BeControl components and plain components
   * whose nearest control ancestor is a Lux panel.
   */
  private val luxControlShape: Area = Area()
  /**
   * Outlines of Lux panels nested in a Be control; paint strokes them opaque so the hole cut from
   * beControlShape still shows a border.
   */
  private val beControlLine: GeneralPath = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, so highlightComponent is the nearest remaining
    // element that is a control of either kind, or null when there is none.
    val up2 = parents.skip(1)
    val highlightComponent = up2.find { isLuxControl(it) || isBeControl(it) }

    val selfBe = isBeControl(component)
    val selfLux = isLuxControl(component)
    val upperBe = isBeControl(highlightComponent)
    val upperLux = isLuxControl(highlightComponent)

    // Only the outermost control of each kind contributes its own rectangle; a control nested in
    // one of the same kind is ignored.
    if (selfBe && upperBe) return
    if (selfLux && upperLux) return

    if (selfBe) {

      val visible = visibleBounds(component, drawComponent)

      // A Be control inside a Lux panel is added to the Be area and cut from the Lux area, so that
      // region gets only the Be color.
      beControlShape.add(Area(visible))
      if (upperLux) {
        luxControlShape.subtract(Area(visible))
      }
    }
    else if (selfLux) {
      val visible = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visible))
      if (upperBe) {
        // The outline is kept before the cut, so the Lux region still gets a Be-colored border.
        beControlLine.append(visible, false)
        beControlShape.subtract(Area(visible))
      }
    }
    else if (upperLux) {
      val visible = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visible))
      beControlShape.subtract(Area(visible))
    }
    else if (!upperBe) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * A registry flag is read on every call. When it is off, only the first tree or list row, or the
   * first table row's cells, is rendered, and handleRenderer colors the whole visible rectangle
   * from that sample. When it is on, every row or cell is measured. An empty model makes no calls.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val precisePaintingRegistry =
      Registry.get(decryptString(-1742837790 + 13800, -1742837790 + 15275, 74399975638711L.toInt())).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val cellValue = component.getPathForRow(row).lastPathComponent

        val rendererComponent = component.getCellRenderer().getTreeCellRendererComponent(
          component, cellValue, false, false, true, row, false)

        val rowBounds = component.getRowBounds(row)
        // Renderer components live outside the hierarchy, so giving them the row bounds places
        // them in the tree's coordinate space, which handleRenderer relies on when it offsets
        // child rectangles.
        rendererComponent.bounds = rowBounds

        handleRenderer(component, rendererComponent, cellValue, precisePaintingRegistry)

        if (!precisePaintingRegistry) {
          break
        }

      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (col in 0 until component.columnCount) {
          val value = component.getValueAt(row, col)
          val rendererComponent = component.getCellRenderer(row, col)
            .getTableCellRendererComponent(component, value, false, false, row, col)

          // The rectangle excludes intercell spacing, so adjacent cells do not overlap.
          rendererComponent.bounds = component.getCellRect(row, col, false)

          handleRenderer(component, rendererComponent, value, precisePaintingRegistry)
        }
        if (!precisePaintingRegistry) {
          break
        }
      }
    }
    else if (component is JList<*>) {

      for (index in 0 until component.model.size) {
        val element = component.model.getElementAt(index)
        // The unchecked cast lets an element of unknown type reach the renderer.
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>)
          .getListCellRendererComponent(component, element, index, false, false)

        rendererComponent.setBounds(component.getCellBounds(index, index))

        handleRenderer(component, rendererComponent, element, precisePaintingRegistry)

        if (!precisePaintingRegistry) {
          break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent,
                     rendererComponent: Component,
                     nodeValue: Any?,
                     preciseHighlighting: Boolean) {
    // The walk is pre-order, so the renderer itself comes first, followed by its descendants; only
    // visible controls of either kind are kept.
    val rendererComponents = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val focusedComponents = rendererComponents.filter(Component::isVisible)
      .filter { isLuxControl(it) || isBeControl(it) }

    // Precise mode applies only when the flag is set and the cell value is not a BeControl model
    // object. Laying out the renderer first gives its children real positions.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)

      // Rows outside the viewport contribute nothing. For example, row bounds at y 400–420 against
      // a visible rect of height 300 give an empty intersection.
      val intersection = rendererComponent.bounds.intersection(component.visibleRect)
      if (intersection.isEmpty) {
        return
      }

      for (controlComponent in focusedComponents) {
        val isBeControl = isBeControl(controlComponent)
        if (!isBeControl && !isLuxControl(controlComponent)) {
          continue
        }
        val area = if (isBeControl) beControlShape else luxControlShape

        // Each control's rectangle is moved into renderer coordinates, clipped to the renderer,
        // then shifted by the renderer's origin into component coordinates. For example, a child
        // at (10,2) in a renderer at (0,40) becomes (10,42).
        val localVisibleBounds = SwingUtilities.convertRectangle(
          controlComponent, Rectangle(controlComponent.size), rendererComponent)
        val localIntersection = localVisibleBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        if (localIntersection.isEmpty) {
          continue
        }

        localIntersection.x += rendererComponent.x
        localIntersection.y += rendererComponent.y

        val visible = SwingUtilities.convertRectangle(component, localIntersection, drawComponent)
        area.add(Area(visible))
      }

    }
    else {

      // In the coarse path, the component's whole visible rectangle takes the kind of the first
      // matching renderer descendant, or the Be kind when the value itself is a BeControl. The Be
      // check wins.
      val visible = visibleBounds(component, drawComponent)

      val find = focusedComponents.first()
      if (isBeControl(find) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(visible))
      }
      else if (isLuxControl(find)) {
        luxControlShape.add(Area(visible))
      }
    }

  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    // Converting visibleRect yields only the part not scrolled or clipped away, expressed in
    // drawComponent coordinates.
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    val mask = 131748678287522L.toInt()
    val luxBorderColor = getColor(Registry.get(decryptString(556523220 - 33538, 556523220 - 50132, mask)),
                                  Registry.get(decryptString(556523220 - 33539, -556523220 + 29396, mask)))
    val beControlBorderColor =
      getColor(Registry.get(decryptString(556523220 - 33540, -556523220 + 56480, mask)),
               Registry.get(decryptString(556523220 - 33533, 556523220 - 43747, mask)))

    // The Lux area is filled first, so the Be fill lands on top wherever the two overlap.
    if (!luxControlShape.isEmpty) {
      g.setColor(luxBorderColor)
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.setColor(beControlBorderColor)
      g.fill(beControlShape)
    }


    // The outline reuses the Be color with alpha forced to 255, so it stays opaque while the fills
    // stay translucent.
    g.color = UIUtil.toAlpha(beControlBorderColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // This is true for a JComponent carrying a non-null client property under a fixed key; a null
    // component yields false.
    if ((component is JComponent) &&
        (component.getClientProperty(decryptString(1120648500 + 38113, -1120648500 - 40328, 78002021747041L.toInt())) != null)) {
      return true
    }

    if (component is BeControlsAccessibleJPanel) return true
    return false
  }

  private fun isLuxControl(component: Component?): Boolean {
    if (component is LuxFrontendPanel) return true
    return false
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(
    v: RegistryValue, v2: RegistryValue,
  ): Color {
    // An unset or unparsable color value falls back to the MAGENTA default given to asColor; the
    // second registry value supplies the alpha.
    val beControlBorderColor = v.asColor(JBColor.MAGENTA)
    return UIUtil.toAlpha(beControlBorderColor!!, v2.asInteger())
  }

  companion object {
    // Per-position keys used when unpacking the encrypted string table
    private val CHUNK_KEYS = intArrayOf(5, 42, 19, 33, 20, 11, 69)

    // Substitution table indexed by the low byte of an encrypted string's first char
    private val SHIFTS = intArrayOf(
      127, 145, 36, 201, 60, 25, 11, 151, 105, 35,
      251, 189, 76, 95, 42, 62, 153, 238, 4, 34,
      12, 67, 123, 1, 16, 10, 44, 235, 89, 218,
      232, 96, 221, 168, 138, 234, 205, 48, 99, 93,
      244, 202, 80, 78, 185, 110, 200, 2, 144, 130,
      203, 58, 161, 28, 230, 113, 21, 247, 150, 213,
      109, 192, 165, 249, 174, 97, 120, 170, 24, 195,
      190, 9, 171, 88, 140, 53, 239, 143, 22, 229,
      20, 52, 90, 255, 128, 241, 56, 233, 173, 176,
      193, 5, 250, 246, 126, 111, 158, 191, 14, 68,
      206, 38, 194, 209, 49, 51, 225, 253, 117, 212,
      160, 50, 69, 196, 245, 118, 180, 103, 73, 179,
      224, 87, 30, 8, 188, 252, 23, 106, 135, 63,
      152, 45, 129, 177, 29, 159, 39, 107, 228, 186,
      208, 163, 65, 181, 124, 227, 98, 183, 136, 169,
      122, 166, 164, 55, 147, 6, 47, 26, 142, 148,
      72, 33, 54, 85, 112, 108, 242, 167, 219, 31,
      43, 237, 182, 91, 223, 75, 61, 92, 222, 139,
      204, 137, 132, 102, 134, 154, 175, 71, 32, 66,
      187, 40, 17, 215, 82, 74, 86, 114, 79, 27,
      207, 37, 156, 83, 100, 46, 243, 3, 214, 7,
      217, 240, 141, 116, 220, 199, 81, 172, 157, 146,
      211, 94, 101, 119, 210, 198, 149, 77, 133, 115,
      15, 197, 231, 41, 236, 162, 216, 57, 226, 13,
      19, 248, 70, 131, 184, 104, 59, 125, 18, 254,
      178, 64, 121, 155, 84, 0,
    )

    /**
     * Both tables have 15 slots indexed the same way; decryptedStrings caches each result after
     * its first lookup.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(15)
    private val decryptedStrings: Array<String?> = arrayOfNulls(15)

    // Unpacks the length-prefixed string table: each chunk's first length is given, later ones are read from the data
    init {
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 13, 63), Triple("", 17, 60))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            // Each char is XORed with the chunk key combined with a position key that cycles
            // through the 7 CHUNK_KEYS.
            chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
          }
          encryptedStrings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(index: Int, key: Int, mask: Int): String {
      // The slot comes from index, mask and a fixed constant truncated to 16 bits, and must fall
      // within the 15 table entries.
      val slot = (index xor mask xor 0x1b79) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = key xor mask
      // Each key is one byte of key xor mask minus the table shift, wrapped into 0–255. For
      // example, a low byte of 10 with a shift of 25 gives -15, then 241.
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
          // After each char, the key for that parity is rotated right by 3 within 8 bits and XORed
          // with the char just produced, so every output depends on earlier chars of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and stored, so later calls for the same slot return the same
      // instance.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}

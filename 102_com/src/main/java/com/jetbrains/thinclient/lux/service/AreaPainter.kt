/*
 * Collects regions of Swing components into two translucent areas and an outline, then paints them
 * over a component. The caller passes each component with its ancestor chain to handleComponent.
 * It classifies the component by whether the component and its nearest marked ancestor are Be
 * controls, Lux panels or neither, then adds or cuts out its visible rectangle. For trees, tables
 * and lists, the cell renderers decide instead. All rectangles are converted into drawComponent's
 * coordinates, so paint can fill the shapes onto g once the walk is finished.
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
import javax.swing.SwingUtilities

class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Be and Lux regions are accumulated separately in drawComponent coordinates, and a rectangle
   * cut from one does not affect the other unless both are cut explicitly.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Holds only the outlines of Lux panels nested inside Be controls, drawn opaque by paint.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(
    component: JComponent,
    parents: JBIterable<Component>,
  ) {
    // The first element of parents is skipped, and the nearest remaining Be or Lux component
    // becomes the parent. It is null when there is none, and both checks below then return false.
    val parentComponent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }

    // A control nested in one of its own kind adds nothing, because the enclosing control's
    // rectangle already covers it.
    if (component.isBeControl() && parentComponent.isBeControl()) return
    if (component.isLuxControl() && parentComponent.isLuxControl()) return

    if (component.isBeControl()) {
      val bounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(bounds))
      // A Be control inside a Lux panel is cut out of the Lux area so the two colours do not
      // overlap there.
      if (parentComponent.isLuxControl()) {
        luxControlShape.subtract(Area(bounds))
      }
      return
    }

    if (component.isLuxControl()) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(bounds))
      if (parentComponent.isBeControl()) {
        // A Lux panel inside a Be control is outlined and cut out of the Be area. Because
        // Area.subtract only removes what was already added, the enclosing Be control must have
        // been handled before this one.
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }

    // A plain component inside a Lux panel is cut out of both shapes, leaving its rectangle
    // unpainted.
    if (parentComponent.isLuxControl()) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }

    // Renderers are only inspected for components that have no Be ancestor.
    if (!parentComponent.isBeControl()) {
      handleRenderersIfNeeded(component)
    }
  }

  private fun Component?.isBeControl(): Boolean {
    // Matches on a non-null client property under a key from the string table. A null receiver
    // fails both type checks and yields false.
    return (this is JComponent && this.getClientProperty(get(1665768630 - 32294, -1665768630 + 13681, 26622836534610L.toInt())) != null) ||
           this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The registry flag chooses between outlining each control inside each cell and colouring the
    // whole component by its first cell.
    val preciseHighlighting = Registry.get(get(135526380 + 20942, -135526380 - 9678, 114301829102193L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val nodeValue = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
            component, nodeValue, false, false, true, row, false
          )
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          // Without precise highlighting only row 0 is rendered, so that row's renderer alone
          // decides the colour.
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val nodeValue = component.getValueAt(row, col)
            val rendererComponent = component.getCellRenderer(row, col).getTableCellRendererComponent(
              component, nodeValue, false, false, row, col
            )
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          }
          // For tables every column of the first row is handled before the loop stops.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        // The cast is unchecked, and it lets the renderer accept model elements of any type.
        @Suppress("UNCHECKED_CAST")
        component as JList<Any?>
        for (i in 0 until component.model.size) {
          val nodeData = component.model.getElementAt(i)
          val rendererComponent = component.cellRenderer.getListCellRendererComponent(
            component, nodeData, i, false, false
          )
          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, nodeData, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(
    component: JComponent,
    rendererComponent: Component,
    nodeValue: Any?,
    preciseHighlighting: Boolean,
  ) {
    // The traversal is pre-order, so controls come outermost first; invisible parts of the
    // renderer are ignored.
    UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isBeControl() || it.isLuxControl() }
      .let { controls ->
        if (preciseHighlighting && !nodeValue.isBeControlData()) {
          // Renderer children only get sizes after layout; without it their rectangles would be
          // empty and be skipped.
          UIUtil.layoutRecursively(rendererComponent)
          val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
          // The renderer's clipped bounds serve only as this check. Because let is inline, this
          // return leaves handleRenderer for a row scrolled fully out of view.
          if (rendererBounds.isEmpty) return
          controls.forEach { control ->
            val shape = when {
              control.isBeControl() -> beControlShape
              control.isLuxControl() -> luxControlShape
              else -> return@forEach
            }
            // The control's own rectangle is mapped into renderer coordinates and clipped to the
            // renderer. It is then shifted by the renderer's position, which is the cell's place
            // in the component. For example, a control at (5,2) sized 10x4 in a tree row at y=40
            // becomes (5,42,10,4) before conversion to drawComponent.
            val bounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
              .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
            if (bounds.isEmpty) return@forEach
            bounds.x += rendererComponent.x
            bounds.y += rendererComponent.y
            shape.add(Area(SwingUtilities.convertRectangle(component, bounds, drawComponent)))
          }
        }
        else {
          // The whole visible area of the component gets one colour.
          val bounds = component.visibleBounds(drawComponent)
          // first() yields null when no control was found, in which case nothing is added unless
          // the value itself is a BeControl.
          val frontmostControl = controls.first()
          when {
            // A BeControl value marks the area as Be even if its renderer holds no marked control.
            frontmostControl?.isBeControl() == true || nodeValue.isBeControlData() -> beControlShape.add(Area(bounds))
            frontmostControl?.isLuxControl() == true -> luxControlShape.add(Area(bounds))
          }
        }
      }
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  fun paint() {
    val lux = getColor(
      Registry.get(get(695719560 - 15318, -695719560 + 8527, 139121884948852L.toInt())),
      Registry.get(get(695719560 - 15319, 695719560 + 8769, 139121884948852L.toInt()))
    )
    val beControl = getColor(
      Registry.get(get(695719560 - 15320, -695719560 + 16822, 139121884948852L.toInt())),
      Registry.get(get(695719560 - 15313, -695719560 + 1482, 139121884948852L.toInt()))
    )

    // Lux is filled first, so where both shapes overlap the Be colour is painted on top.
    if (!luxControlShape.isEmpty) {
      g.color = lux
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControl
      g.fill(beControlShape)
    }
    // The outline uses the Be colour with full opacity, so nested Lux borders stay visible over
    // the translucent fill.
    g.color = UIUtil.toAlpha(beControl, 255)

    g.draw(beControlLine)
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // The colour falls back to magenta when the registry value cannot be read as a colour; the
    // second value supplies the alpha.
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    // Encoded string constants; each entry is decoded on first use and cached.
    private val keyTable = intArrayOf(
      229, 96, 8, 191, 94, 144, 176, 59,
      26, 114, 184, 91, 204, 154, 49, 253,
      52, 236, 231, 64, 41, 186, 81, 246,
      69, 160, 77, 215, 13, 255, 230, 241,
      99, 239, 109, 167, 20, 21, 101, 65,
      145, 57, 165, 80, 138, 117, 36, 60,
      173, 7, 155, 178, 219, 181, 6, 171,
      225, 19, 132, 120, 48, 42, 97, 58,
      244, 44, 46, 123, 226, 142, 84, 177,
      76, 233, 242, 212, 86, 200, 73, 170,
      66, 106, 83, 33, 113, 240, 209, 47,
      63, 213, 35, 166, 169, 183, 2, 89,
      243, 195, 140, 88, 223, 93, 211, 218,
      156, 107, 29, 251, 11, 199, 54, 125,
      74, 152, 232, 153, 62, 90, 24, 25,
      135, 9, 12, 118, 164, 53, 190, 254,
      162, 148, 56, 197, 189, 104, 71, 247,
      17, 92, 205, 214, 3, 143, 37, 188,
      43, 27, 249, 196, 4, 82, 228, 174,
      179, 110, 182, 149, 201, 22, 252, 5,
      0, 119, 122, 245, 108, 234, 38, 102,
      150, 50, 112, 248, 210, 221, 130, 158,
      207, 237, 193, 137, 222, 136, 217, 224,
      30, 129, 175, 198, 72, 28, 126, 87,
      78, 98, 250, 70, 192, 208, 161, 146,
      95, 157, 202, 203, 14, 15, 34, 180,
      1, 10, 185, 103, 32, 111, 131, 55,
      40, 206, 116, 163, 238, 124, 51, 151,
      61, 227, 127, 235, 172, 18, 121, 105,
      67, 220, 216, 194, 115, 16, 139, 133,
      85, 134, 45, 141, 79, 39, 159, 68,
      31, 75, 147, 23, 168, 100, 128, 187
    )

    /**
     * Holds the table entries in encoded form, indexed the same way as decoded.
     */
    private val encrypted: Array<String?>
    /**
     * Caches each entry the first time get reads it.
     */
    private val decoded: Array<String?>

    init {
      // Both unpack calls write into one 15-slot table; the second call starts where the first
      // stopped.
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", '\r'.code, 5, strings, 0)
      unpackStrings("", '\u0011'.code, 119, strings, count)
      encrypted = strings
      decoded = arrayOfNulls(15)
    }

    // Splits a packed blob into length-prefixed chunks and decodes each of them into the table.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // A chunk's length comes from the character just before it: position skips that length
      // character, reads the chunk, and then points at the next length.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position += 1
        into[count++] = decodeChunk(data.substring(position, position + length), key)
        position += length
        if (position >= data.length) {
          return count
        }
        length = data[position].code
      }
    }

    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        // The mask cycles through seven values by index, so characters seven apart share a mask.
        val mask = when (i % 7) {
          0 -> 9
          1 -> 111
          2 -> 7
          3 -> 32
          4 -> 3
          5 -> 18
          else -> 60
        }
        // Each character is xored with the call's key combined with the cycling mask.
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    private operator fun get(position: Int, value: Int, magic: Int): String {
      // The slot index is derived from the first and third arguments and reduced to its low 16
      // bits.
      val index: Int = (position xor magic xor 0xfffff3cf.toInt()) and 0xffff
      if (decoded[index] == null) {
        val chars = encrypted[index]!!.toCharArray()
        // The shift is looked up in keyTable by the low byte of the entry's first character, and
        // it offsets both starting keys.
        val shift: Int = keyTable[chars[0].code and 0xff]
        val data: Int = value xor magic
        // The starting keys are taken from the low and high bytes of value xor magic, each reduced
        // by the shift and wrapped into 0..255.
        var evenKey: Int = (data and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 0x100
        }
        var oddKey: Int = ((data and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 0x100
        }
        var i = 0
        while (i < chars.size) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // Each key is rotated right by three bits within a byte, then mixed with the character
            // just decoded, so every character depends on those before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
          i++
        }
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }
  }
}

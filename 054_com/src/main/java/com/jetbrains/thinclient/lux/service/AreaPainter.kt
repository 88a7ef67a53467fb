/*
 * Highlights which screen regions belong to BE controls (marked by a client property or a
 * BeControlsAccessibleJPanel) and which belong to Lux controls (LuxFrontendPanel). It gathers them
 * as two Area shapes in drawComponent's coordinates and paints them as translucent fills. Callers
 * pass each component to handleComponent together with its ancestor chain, parents before
 * children, and then call paint once on the same instance. Trees, tables and lists are examined by
 * running their cell renderers, because their rows are not child components. Registry keys and the
 * client property key come from a string table held in the companion object.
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
 * Each instance collects shapes for one paint pass into g; every rectangle is first converted into
 * drawComponent's coordinate space.
 */
internal class AreaPainter(val drawComponent: Component,
                           val g: Graphics2D) {
  private val beControlShape: Area = Area()
  private val luxControlShape: Area = Area()

  /**
   * Outlines of Lux controls that sit directly inside a BE control; paint strokes them with an
   * opaque colour.
   */
  private val beControlLine = GeneralPath()

  /**
   * Expects parents to start with component itself, which skip(1) drops so the search finds only
   * real ancestors; the order of add and subtract calls means a parent must be handled before its
   * children, or a later add would undo a child's cut-out.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // nearest enclosing Lux or BE control
    val aut = parents.skip(1).find({ isLuxControl(it) || isBeControl(it) })

    val beControl = isBeControl(component)
    val luxControl = isLuxControl(component)
    val autBeControl = isBeControl(aut)
    val autLuxControl = isLuxControl(aut)
    // A control nested in one of its own kind is already covered by the ancestor's region.
    if (beControl && autBeControl)
      return
    if (luxControl && autLuxControl)
      return

    if (beControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      if (autLuxControl) {
        // extract the beControl from the luxControl
        luxControlShape.subtract(Area(bounds))
      }
      return
    }

    if (luxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      if (autBeControl) {
        // outline the Lux control and cut it out of the BE area
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }

    // A plain component inside a Lux control is cut out of both areas, so it shows unhighlighted.
    if (autLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }

    if (autBeControl) return // renderers are not for BE

    // handle renderers
    handleRenderersIfNeeded(component)
  }

  /**
   * With the precise-highlighting registry flag off, only row 0 is rendered (for a table, every
   * column of row 0); the loops stop after it.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(decodeString(-895077030 + -(-3725).toChar().code, 895077030 + (-2306).toChar().code, 6743993778517L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (i in 0 until component.rowCount) {
          val userObject = component.getPathForRow(i).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, userObject, false, false, true, i, false)
          rendererComponent.setBounds(component.getRowBounds(i))
          handleRenderer(component, rendererComponent, userObject, preciseHighlighting)
          if (!preciseHighlighting) // just the first row
            break
        }
      }
      is JTable -> {
        for (i in 0 until component.rowCount) {
          for (ii in 0 until component.columnCount) {
            val value = component.getValueAt(i, ii)
            val rendererComponent = component.getCellRenderer(i, ii).getTableCellRendererComponent(component, value, false, false, i, ii)
            rendererComponent.setBounds(component.getCellRect(i, ii, false))
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) // just the first row
            break
        }
      }
      is JList<*> -> {
        val index = component.model.size
        for (i in 0 until index) {
          val element = component.model.getElementAt(i)
          // The list's renderer type is unknown here, so it is erased to Any to accept any
          // element.
          val erasedType = component.cellRenderer as ListCellRenderer<Any>
          val rendererComponent = erasedType.getListCellRendererComponent(component, element, i, false, false)
          rendererComponent.setBounds(component.getCellBounds(i, i))
          handleRenderer(component, rendererComponent, element, preciseHighlighting)
          if (!preciseHighlighting) // just the first row
            break
        }
      }
    }
  }

  /**
   * Despite its name, parents is the pre-order list of visible Lux or BE components inside the
   * renderer, including the renderer itself. Precise mode adds one rectangle per such control.
   * Otherwise the whole visible owner is coloured after the first match, or as BE when the cell
   * value is a BeControl.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val parents = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter{ it.isVisible }.filter{ isLuxControl(it) || isBeControl(it) }
    if(preciseHighlighting && !isBeControlData(nodeValue)) {
      // highlight each BE or Lux part of the renderer separately
      UIUtil.layoutRecursively(rendererComponent)
      // Returns from the whole method when the cell lies outside the visible part of the owner;
      // e.g. a row at y 40..60 against a visibleRect spanning y 0..30 is skipped.
      val intersection = rendererComponent.bounds.intersection(component.visibleRect).run { if(isEmpty) return else this }
      parents.forEach {
        val area = if (isBeControl(it)) beControlShape else if (isLuxControl(it)) luxControlShape else return@forEach
        var parentBounds = Rectangle(it.size) // relative to the component itself
        // take into account
        // 1) visible area of the renderer component living in the shared component (tree or list or table)
        // 2) make the renderer area for the parent to the children
        val relBeControl = SwingUtilities.convertRectangle(it, parentBounds, rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height)).run { if(isEmpty) return@forEach else this }
        parentBounds = relBeControl
        // Shifts by the renderer's position inside the owner; e.g. a child at (10,2) in a renderer
        // placed at (0,40) becomes (10,42) in tree coordinates.
        parentBounds.x += rendererComponent.x
        parentBounds.y += rendererComponent.y
        val bounds = SwingUtilities.convertRectangle(component, parentBounds, drawComponent)
        area.add(Area(bounds))
      }
      return
    }

    val bounds = visibleBounds(component, drawComponent)
    val first = parents.first()
    if(isBeControl(first) || isBeControlData(nodeValue)) beControlShape.add(Area(bounds))
    else if(isLuxControl(first)) luxControlShape.add(Area(bounds))
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  /**
   * Lux is filled first and BE on top, so where the two overlap the BE colour is the one painted
   * last.
   */
  fun paint() {
    val luxShapeColor = getColor(Registry.get(decodeString(-637655550 - -(-29793).toChar().code, 637655550 - 26827, 53069253538590L.toInt())),
                                 Registry.get(decodeString(-637655550 - -(-29792).toChar().code, -637655550 - -(-19001).toChar().code, 53069253538590L.toInt())))
    val beShapeColor = getColor(Registry.get(decodeString(-637655550 - -(-29791).toChar().code, 637655550 - (-11899).toChar().code, 53069253538590L.toInt())),
                                Registry.get(decodeString(-637655550 - -(-29790).toChar().code, 637655550 - (-31285).toChar().code, 53069253538590L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxShapeColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beShapeColor
      g.fill(beControlShape)
    }
    g.color = UIUtil.toAlpha(beShapeColor, 255) // opaque color for the outline

    g.draw(beControlLine)
  }

  /**
   * A null or non-JComponent argument fails the client-property test and the instanceof test, so
   * it yields false.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent &&
        component.getClientProperty(decodeString(-721278210 - 6442, -721278210 - -19373, 62492495434607L.toInt())) != null) {
      return true
    }
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean = data is BeControl

  /**
   * Falls back to magenta when the registry colour cannot be read; the alpha comes from an integer
   * registry value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    val beColor = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(beColor, alpha.asInteger())
  }

  // string table, decoded on first use
  private companion object {
    /**
     * Cycled by character position modulo 7 while the table is built.
     */
    private val STRING_MASKS = intArrayOf(51, 52, 50, 75, 125, 55, 60)

    /**
     * Holds 256 entries, indexed by the low byte of an entry's first character.
     */
    private val KEY_SHIFTS = intArrayOf(
      25, 98, 64, 52, 35, 55, 72, 239, 22, 197,
      96, 76, 215, 19, 1, 218, 250, 61, 40, 69,
      123, 80, 206, 238, 245, 223, 166, 181, 230, 110,
      112, 68, 159, 97, 236, 94, 225, 139, 65, 46,
      26, 28, 5, 21, 54, 205, 30, 207, 124, 114,
      208, 227, 169, 204, 170, 229, 50, 209, 190, 91,
      4, 242, 172, 137, 43, 125, 105, 85, 176, 6,
      179, 34, 180, 162, 15, 191, 163, 93, 235, 42,
      185, 107, 253, 82, 188, 153, 120, 127, 83, 102,
      90, 132, 154, 140, 100, 31, 155, 3, 41, 79,
      37, 45, 33, 203, 144, 201, 115, 240, 199, 254,
      109, 32, 108, 57, 24, 10, 77, 135, 184, 9,
      234, 20, 75, 251, 7, 226, 221, 158, 232, 47,
      148, 63, 87, 161, 171, 71, 224, 195, 246, 255,
      174, 193, 27, 17, 88, 198, 222, 138, 167, 126,
      213, 14, 186, 92, 247, 62, 175, 78, 118, 16,
      141, 29, 220, 116, 48, 66, 103, 192, 152, 231,
      237, 13, 122, 86, 244, 73, 196, 2, 252, 202,
      249, 12, 70, 58, 129, 145, 117, 0, 233, 130,
      248, 147, 56, 53, 177, 74, 168, 134, 133, 149,
      243, 49, 200, 217, 106, 228, 178, 36, 164, 211,
      44, 156, 194, 8, 39, 104, 173, 182, 183, 131,
      59, 142, 18, 150, 241, 136, 219, 89, 111, 212,
      99, 210, 113, 121, 157, 187, 214, 11, 216, 143,
      101, 146, 160, 95, 51, 81, 23, 84, 128, 189,
      60, 165, 151, 38, 67, 119)

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Walks data as chunks, each prefixed by its length character, and XORs every character with
     * xorKey combined with the position mask. A second pass uses a new key and sets lastPart so
     * the loop ends after it.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\r'.code
      var offset = -1
      var xorKey = 41
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (xorKey xor STRING_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = "".length
        chunkLength = '\u0011'.code
        offset = -1
        xorKey = 110
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    /**
     * The slot is the low 16 bits of index, key and a constant XORed together, and each result is
     * cached after its first use. Even and odd positions each keep a running byte key, starting
     * from one byte of seed xor key minus a shift from KEY_SHIFTS. After each character, that key
     * is rotated right by 3 bits and XORed with the decoded character.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffc2b6.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

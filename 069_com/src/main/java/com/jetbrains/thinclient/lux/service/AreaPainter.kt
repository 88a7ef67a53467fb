/*
 * Collects, in drawComponent coordinates, the regions covered by backend-marked controls and by
 * LuxFrontendPanel components, then fills each region with its own translucent color and outlines
 * Lux panels nested inside backend controls. handleComponent classifies each component against its
 * nearest classified ancestor and adds or subtracts its visible bounds from two Area shapes.
 * Trees, tables and lists with no classified ancestor are sampled through their cell renderers
 * instead. paint only reads the accumulated shapes and line, so it must run after all components
 * are handled. Call order matters because a subtraction only removes area that was added earlier.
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
 * The two shapes and the line accumulate across handleComponent calls; g is used only by paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped; next is the first later element that is a Lux or
    // backend control, or null, which makes both *Next flags false.
    val next = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val beControl = isBeControl(component)
    val luxControl = isLuxControl(component)

    val beControlNext = isBeControl(next)
    val luxControlNext = isLuxControl(next)

    // Nested controls of the same kind add nothing, since their outer control's bounds already
    // cover them.
    if (beControl && beControlNext) return //BackEnd control inside another BE control
    if (luxControl && luxControlNext) return //A control inside another control of the same type

    if (beControl) {
      val visibleBounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(visibleBounds))
      // A backend control directly inside a Lux panel is carved out of the Lux shape so only the
      // backend color shows there.
      if (luxControlNext) luxControlShape.subtract(Area(visibleBounds))
      return
    }
    if (luxControl) {
      val visibleBounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(visibleBounds))

      if (beControlNext) {
        // connect=false keeps each rectangle a separate closed subpath rather than joining it to
        // the previous one.
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
        //Outline the front end control and cut it out of the backend shape
      }
      return
    }

    // A plain component whose nearest classified ancestor is a Lux panel is cut from both shapes,
    // so it gets neither color.
    if (luxControlNext) {
      val visibleBounds = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // A plain component under a backend control adds nothing; only components with no classified
    // ancestor are searched through renderers.
    if (!beControlNext) {
      handleRenderersIfNeeded(component)
    }
  }


  fun handleRenderersIfNeeded(component: JComponent) {
    // A registry flag chooses between precise per-descendant regions and a coarse mode that colors
    // the whole visible component.
    val preciseHighlighting = Registry.get(decryptString(792700093, -792710914, -792690704)).asBoolean()

    when (component) {
      is JTree -> {
        // In coarse mode the loop breaks after row 0, so one rendered row decides the color for
        // the whole tree.
        for (row in 0 until component.rowCount) {
          val currentNode = component.getPathForRow(row).lastPathComponent
          val renderer = component.cellRenderer
          val rendererComponent = renderer.getTreeCellRendererComponent(component, currentNode, false, false, true, row, false)
          val bounds = component.getRowBounds(row)
          // Renderer components may be reused between rows, so bounds are reset each time;
          // handleRenderer uses them as the row's offset inside the host component.
          rendererComponent.bounds = bounds
          handleRenderer(component, rendererComponent, currentNode, preciseHighlighting)
          if (!preciseHighlighting) break
        }
        return
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          val columns = component.columnCount
          for (col in 0 until columns) {
            val value = component.getValueAt(row, col)
            val renderer = component.getCellRenderer(row, col)
            val rendererComponent = renderer.getTableCellRendererComponent(component, value, false, false, row, col)
            // Coarse mode still renders every column of the first row before breaking.
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
        return
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val value = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          val renderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = renderer.getListCellRendererComponent(component, value, index, false, false)
          rendererComponent.bounds = component.getCellBounds(index, index)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
        return
      }
    }
  }

  /**
   * Only visible descendants that are Lux or backend controls are considered; the traversal is
   * pre-order, which fixes which one is first for coarse mode.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val descendants = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.filter {
      isLuxControl(it) || isBeControl(it)
    }

    // Backend data forces the coarse path, which always paints the whole visible host area with
    // the backend color.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)

      // Rows fully outside the host's visible rectangle contribute nothing.
      val intersection = rendererComponent.bounds.intersection(component.visibleRect)
      if (intersection.isEmpty) return

      for (descendant in descendants) {
        val area = when {
          isBeControl(descendant) -> beControlShape
          isLuxControl(descendant) -> luxControlShape
          else -> continue
        }

        val bounds = Rectangle(descendant.size)
        // Example: a 10x10 descendant at (5,2) in a renderer at (0,40) clips to (5,2,10,10),
        // shifts to (5,42,10,10) in host coordinates, then converts to drawComponent space.
        val convertedBounds = SwingUtilities.convertRectangle(descendant, bounds, rendererComponent)
        val visible = convertedBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (visible.isEmpty) continue
        //descendant is visible, move it by the rendererComponent's location
        val rectangle = Rectangle(visible)
        rectangle.x += rendererComponent.x
        rectangle.y += rendererComponent.y

        val convertedToComponentRectangle = SwingUtilities.convertRectangle(component, rectangle, drawComponent)
        area.add(Area(convertedToComponentRectangle))
      }
      return
    }
    // Coarse mode colors the host's entire visible bounds by the kind of the first matching
    // descendant; backend data wins over a Lux descendant.
    val rectangle = component.visibleBounds(drawComponent)
    val firstDescendant = descendants.first()
    if (isBeControl(firstDescendant) || isBeControlData(nodeValue)) beControlShape.add(Area(rectangle))
    else if (isLuxControl(firstDescendant)) luxControlShape.add(Area(rectangle))

  }

  /**
   * visibleRect is in the receiver's own coordinates, so it is converted to drawComponent space
   * before it joins the shapes.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(this, this.visibleRect, drawComponent)

  /**
   * Each color comes from a pair of registry values, a color and an alpha; backend fill is drawn
   * after the Lux fill and so covers it wherever the two overlap.
   */
  fun paint() {
    val luxColor = getColor(Registry.get(decryptString(-514494969, 514520587, 514504007)),
                            Registry.get(decryptString(-514494972, -514497691, 514504007)))
    val beColor = getColor(Registry.get(decryptString(-514494971, -514511261, 514504007)),
                           Registry.get(decryptString(-514494974, -514509076, 514504007)))

    if (!luxControlShape.isEmpty) {
      g.setColor(luxColor)
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.setColor(beColor)
      g.fill(beControlShape)
    }

    // The line is drawn last with the backend color at full alpha so it stays visible over both
    // fills.
    g.setColor(UIUtil.toAlpha(beColor, 255))
    //Draw a full alpha line at BE/LUX boundaries
    g.draw(beControlLine)
  }

  /**
   * A component counts as backend either by carrying a specific client property with any non-null
   * value or by being a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?) =
    (component is JComponent && component.getClientProperty(decryptString(349892152, -349866065, -349883012)) != null) ||
    (component is BeControlsAccessibleJPanel)

  private fun isLuxControl(component: Component?) = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // asColor falls back to JBColor.MAGENTA when the registry value does not yield a color.
    val luxColor = color.asColor(JBColor.MAGENTA)
    return UIUtil.toAlpha(luxColor!!, alpha.asInteger())
  }

  private companion object {
    /**
     * stringPool holds encoded entries built once in init; stringCache holds decoded entries
     * filled lazily by decryptString at the same slot.
     */
    private val stringPool: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Indexed by the low byte of an entry's first char to give the offset subtracted from both
     * decoding keys.
     */
    private val poolKeyShuffle = intArrayOf(
      36, 112, 79, 158, 244, 109, 170, 72, 3, 107,
      118, 207, 87, 124, 47, 142, 96, 233, 20, 202,
      245, 156, 123, 80, 223, 131, 182, 180, 61, 240,
      110, 94, 217, 150, 190, 211, 93, 16, 219, 149,
      42, 122, 228, 71, 239, 63, 208, 75, 172, 224,
      154, 225, 193, 85, 181, 31, 98, 159, 212, 242,
      48, 59, 99, 60, 56, 74, 164, 43, 35, 137,
      201, 195, 39, 125, 236, 237, 198, 177, 199, 101,
      117, 90, 37, 138, 32, 40, 231, 232, 14, 255,
      44, 86, 251, 162, 215, 113, 229, 135, 27, 146,
      116, 161, 130, 166, 111, 108, 29, 103, 157, 82,
      6, 173, 121, 0, 5, 148, 4, 10, 21, 220,
      155, 227, 153, 214, 136, 53, 12, 7, 106, 97,
      216, 184, 133, 194, 168, 213, 17, 196, 174, 176,
      221, 200, 191, 66, 100, 115, 247, 54, 254, 105,
      104, 15, 252, 38, 169, 192, 34, 186, 129, 22,
      235, 95, 222, 165, 26, 41, 175, 58, 84, 210,
      1, 49, 81, 119, 45, 69, 18, 120, 218, 234,
      143, 204, 77, 140, 132, 171, 187, 8, 241, 78,
      128, 188, 11, 183, 13, 145, 64, 238, 51, 24,
      73, 52, 68, 23, 179, 253, 55, 9, 205, 46,
      62, 102, 151, 152, 230, 249, 144, 92, 67, 83,
      160, 33, 65, 89, 147, 206, 243, 126, 30, 2,
      134, 127, 57, 167, 248, 197, 209, 203, 114, 185,
      70, 246, 163, 19, 50, 250, 25, 189, 226, 76,
      141, 139, 91, 178, 88, 28
    )

    /**
     * Each chunk's length is read from the char right after the previous chunk, and its chars are
     * XORed with key combined with a mask cycling every seven positions; a second pass repeats
     * this for a second data block with its own key and first length.
     */
    init {
      val pool = arrayOfNulls<String>(15)
      val charMasks = intArrayOf(67, 104, 98, 88, 47, 100, 48)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var key = 76
      var index = -1
      var secondPart = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (key xor charMasks[position % 7])).toChar()
          position++
        } while (position < chars.size)
        pool[count++] = String(chars).intern()
        index += chunkLength
        if (index < dataLength) {
          chunkLength = data[index].code
          continue
        }
        if (secondPart) break
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = 17
        key = 70
        index = -1
      }
      stringPool = pool
      stringCache = arrayOfNulls(15)
    }

    //Resolves and caches an entry of the encoded string pool
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of id, salt and a constant XORed together, so different
      // id/salt pairs can reach the same slot.
      val slot = (id xor salt xor 0xffffdb49.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringPool[slot]!!.toCharArray()
        val offset = poolKeyShuffle[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Both keys are a byte of seed xor salt minus offset, wrapped into 0..255; low byte 10
        // with offset 20 gives 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys, and after each char its key is rotated right
        // by 3 within 8 bits and XORed with the decoded char; key 16 followed by decoded char 0
        // becomes 2.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}

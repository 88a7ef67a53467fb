/*
 * Builds a colored overlay showing which on-screen regions belong to lux panels and which to BE
 * controls. A caller passes components one at a time to handleComponent. Each is classified
 * against its nearest lux or BE ancestor, and its visible rectangle, converted into
 * drawComponent's coordinates, is added to or subtracted from two Area shapes and an outline path.
 * JTree, JTable and JList hosts also have their cell renderers scanned. After all components are
 * handled, paint fills both shapes and strokes the outline on g, using colors and registry keys
 * decoded on demand from a cached companion string table.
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
 * Holds the mutable geometry for one overlay pass. handleComponent and handleRenderer grow or
 * shrink the three fields, and paint reads them. Nothing clears them, so each pass needs a fresh
 * instance.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Collects the outlines of lux controls nested inside BE controls. They are stroked rather than
   * filled, so they stay visible after being cut out of the BE fill.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    //nearest lux or BE control among the parents, the first element skipped
    val parentController = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val isBeControlNow = isBeControl(component)
    val isLuxControlNow = isLuxControl(component)

    // When no parent qualifies, find yields null and both checks read false, because the
    // predicates accept null.
    val isBeControlAbove = isBeControl(parentController)
    val isLuxControlAbove = isLuxControl(parentController)

    // A control of the same kind as its nearest controlling ancestor is skipped, since the
    // ancestor's rectangle already covers it.
    if (isBeControlNow && isBeControlAbove) return
    if (isLuxControlNow && isLuxControlAbove) return

    if (isBeControlNow) {
      val visibleVisibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleVisibleBounds))
      // Subtracting only removes area that was added earlier, so a parent must be handled before
      // its children for these holes to appear.
      if (isLuxControlAbove) {
        luxControlShape.subtract(Area(visibleVisibleBounds))
      }
      return
    }

    if (isLuxControlNow) {
      val visibleVisibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleVisibleBounds))
      if (isBeControlAbove) {
        beControlLine.append(visibleVisibleBounds, false)
        beControlShape.subtract(Area(visibleVisibleBounds))
      }
      return
    }

    // A plain component inside a lux control is cut out of both shapes and left unpainted. Its
    // renderers are not scanned.
    if (isLuxControlAbove) {
      val visibleVisibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleVisibleBounds))
      beControlShape.subtract(Area(visibleVisibleBounds))
      return
    }

    if (isBeControlAbove) {
      return
    }

    // Only components with no lux or BE role of their own, and none above them, reach renderer
    // scanning.
    handleRenderersIfNeeded(component)
  }

  //cellRenderer might contain several rendered components and can highlight them all.
  //this method processes the rendered components for tree, table and list
  //(only the first row unless precise highlighting is enabled)
  fun handleRenderersIfNeeded(component: JComponent) {
    // The boolean registry flag chooses between scanning every row and scanning only the first row
    // of each host.
    val preciseRenderersHighlighting = Registry.get(decryptString(-1784043376, 1784052936, 105718835946156L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val node = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, row, false)
          // Renderer components are not children of the host. Giving the renderer the row's
          // rectangle in host coordinates lets handleRenderer shift child rectangles by the
          // renderer's position.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, node, preciseRenderersHighlighting)
          if (!preciseRenderersHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val node = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, node, false, false, row, column)
            rendererComponent.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, rendererComponent, node, preciseRenderersHighlighting)
          }
          // The break comes after the column loop, so without precise highlighting every column of
          // the first row is still processed.
          if (!preciseRenderersHighlighting) break
        }
      }
      is JList<*> -> {
        for (row in 0 until component.model.size) {
          val element = component.model.getElementAt(row)
          // The unchecked cast lets an element of unknown type be passed to the renderer.
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any>).getListCellRendererComponent(component, element, row, false, false)
          rendererComponent.bounds = component.getCellBounds(row, row)
          handleRenderer(component, rendererComponent, element, preciseRenderersHighlighting)
          if (!preciseRenderersHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Collects visible lux or BE controls inside the renderer, including the renderer itself, in
    // depth-first pre-order.
    val controlsInsideRenderer = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter(Component::isVisible)
      .filter { isLuxControl(it) || isBeControl(it) }

    // When precise highlighting is on and the cell value is a BeControl, the per-control pass is
    // skipped. The host's area is still added to the BE shape below.
    val onlyBeController = preciseHighlighting && isBeControlData(nodeValue)

    if (!onlyBeController) {
      // Laying out first gives the renderer's children real sizes and positions before their
      // rectangles are converted.
      UIUtil.layoutRecursively(rendererComponent)

      val rendererBounds = rendererComponent.bounds
      val rendererVisibleRect = rendererBounds.intersection(component.visibleRect)
      // A row outside the host's visible area returns here. That also skips the whole-host add at
      // the end.
      if (rendererVisibleRect.isEmpty) return

      for (child in controlsInsideRenderer) {
        val area = when {
          isBeControl(child) -> beControlShape
          isLuxControl(child) -> luxControlShape
          else -> continue
        }
        // Worked example: a child at (10,2) sized 50x16 inside a renderer at (0,40) sized 200x20
        // stays (10,2,50,16) after clipping. It becomes (10,42,50,16) in host coordinates once
        // shifted by the renderer's position, and is then converted into drawComponent's space.
        val controlVisibleRect = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlVisibleRect.isEmpty) continue
        controlVisibleRect.x += rendererComponent.x
        controlVisibleRect.y += rendererComponent.y
        val bounds = SwingUtilities.convertRectangle(component, controlVisibleRect, drawComponent)
        area.add(Area(bounds))
      }
    }

    // This uses the host's whole visible rectangle, not the row's. The first control found, or the
    // cell value, decides which shape it joins.
    val rendererBounds = visibleBounds(component, drawComponent)
    val firstChild = controlsInsideRenderer.first()
    when {
      isBeControl(firstChild) || isBeControlData(nodeValue) -> beControlShape.add(Area(rendererBounds))
      isLuxControl(firstChild) -> luxControlShape.add(Area(rendererBounds))
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    val visibleRect = component.visibleRect
    return SwingUtilities.convertRectangle(component, visibleRect, drawComponent)
  }

  fun paint() {
    val luxControlColor = getColor(Registry.get(decryptString(-809311913, 809330541, 82621476563814L.toInt())),
                                   Registry.get(decryptString(-809311916, 809322872, 82621476563814L.toInt())))
    val beControlColor = getColor(Registry.get(decryptString(-809311915, 809325225, 82621476563814L.toInt())),
                                  Registry.get(decryptString(-809311918, 809310782, 82621476563814L.toInt())))

    // Lux is filled before BE, so any overlap shows the BE color on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    // The outline uses the BE color at full opacity, so the nested lux outlines stand out against
    // the translucent fills.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // Any non-null value under the decoded client-property key marks the component as a BE
    // control.
    if (component is JComponent && component.getClientProperty(decryptString(-1561080574, -1561088030, 50571678828343L.toInt())) != null) return true
    if (component is BeControlsAccessibleJPanel) return true
    return false
  }

  private fun isLuxControl(component: Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean = data is BeControl

  /**
   * If the color value cannot be read as a color, magenta is used. The alpha value then replaces
   * the color's alpha channel.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color = UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    //seed for each string, picked by its first encoded char
    private val SEED_TABLE = intArrayOf(
      218, 55, 142, 76, 58, 221, 72, 183, 26, 138,
      242, 177, 69, 153, 116, 28, 124, 226, 95, 93,
      134, 23, 223, 192, 30, 215, 115, 25, 119, 185,
      29, 235, 217, 166, 169, 212, 35, 7, 61, 220,
      31, 190, 120, 216, 118, 198, 148, 18, 200, 42,
      146, 158, 176, 53, 227, 46, 204, 136, 34, 47,
      206, 170, 5, 197, 187, 144, 8, 123, 168, 97,
      21, 106, 243, 149, 196, 20, 191, 94, 173, 245,
      207, 77, 154, 59, 131, 182, 240, 205, 121, 229,
      107, 232, 157, 12, 238, 64, 54, 145, 6, 201,
      252, 0, 82, 79, 15, 62, 152, 254, 179, 133,
      84, 48, 86, 45, 109, 2, 147, 102, 114, 228,
      105, 98, 151, 117, 128, 63, 108, 51, 96, 80,
      130, 9, 37, 155, 39, 90, 202, 10, 16, 150,
      22, 71, 231, 164, 52, 210, 50, 209, 27, 66,
      74, 44, 248, 4, 141, 11, 101, 41, 239, 244,
      38, 193, 195, 230, 172, 225, 85, 199, 224, 43,
      194, 165, 32, 203, 250, 156, 251, 92, 253, 13,
      89, 17, 162, 236, 104, 222, 65, 161, 181, 208,
      111, 186, 57, 171, 127, 180, 214, 237, 247, 110,
      3, 132, 75, 113, 241, 83, 184, 159, 88, 91,
      135, 219, 140, 19, 255, 160, 178, 125, 67, 175,
      122, 112, 126, 14, 36, 99, 246, 189, 167, 73,
      129, 87, 143, 137, 81, 68, 249, 213, 33, 70,
      56, 60, 40, 211, 100, 163, 49, 78, 24, 234,
      139, 1, 103, 188, 233, 174
    )

    // Both arrays have 15 slots, so decryptString's computed index must fall between 0 and 14.
    private val encryptedStrings: Array<String?>
    // Parallel cache: the slot at an index stays null until decryptString first decodes that
    // entry.
    private val decryptedStrings: Array<String?>

    //unpacks the encoded string table: length-prefixed chunks, two blocks with their own keys
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var partLength = 13
      var position = -1
      var key = 101
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 13
            1 -> 15
            2 -> 4
            3 -> 113
            4 -> 87
            5 -> 112
            else -> 91
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += partLength
        if (position < data.length) {
          partLength = data[position].code
          continue
        }
        if (secondBlock) break
        data = ""
        partLength = 17
        position = -1
        key = 70
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    //decodes an entry of the string table once and caches it
    private fun decryptString(indexKey: Int, charKey: Int, sharedKey: Int): String {
      // The index comes from the low 16 bits of the XOR of the index key, the shared key and a
      // fixed constant.
      val index = (indexKey xor sharedKey xor 0xa38) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte picks the seed, so every entry carries its own seed.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = charKey xor sharedKey
        // Each key is a byte of the mixed value minus the seed, wrapped into 0..255. For example,
        // a byte of 10 with a seed of 30 gives -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          // Even and odd positions use separate running keys, each advanced only by the characters
          // it decodes.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte, then XORed with the character
            // just decoded. For example, 0x01 rotates to 0x20 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean that later calls for the same index return the same String
        // without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

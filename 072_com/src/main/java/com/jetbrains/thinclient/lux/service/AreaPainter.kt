/*
 * Collects the on-screen regions of Lux panels and BeControl components into two Area shapes, then
 * fills them with translucent colors taken from the registry onto drawComponent. For each
 * component it is given, handleComponent looks up the nearest Lux or BeControl ancestor. It then
 * adds, subtracts or outlines the component's visible rectangle, so nested controls cut holes in
 * their container's zone. Trees, tables and lists are examined through their cell renderers
 * instead. All rectangles are converted into drawComponent's coordinates, and paint only fills
 * what the shapes hold when it is called.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.Z.s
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
 * Used to paint all highlighting to drawComponent.
 * We use Area class to unite all components for a single zone.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of BeControl zones in drawComponent coordinates; it shrinks when a Lux panel or a plain
   * child of a Lux panel is found inside it.
   */
  private val beControlShape = Area()
  /**
   * Union of Lux panel zones; a BeControl or plain component nested in a Lux panel is subtracted
   * again.
   */
  private val luxControlShape = Area()

  /**
   * Outlines of Lux panels placed inside BeControls, drawn as lines.
   */
  private val beControlLine = GeneralPath()

  /**
   * Area.subtract removes only area that was already added, so an ancestor must be handled before
   * its descendants for the holes to appear. The first element of parents is skipped, and the
   * nearest Lux or BeControl further up decides the case.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val parentBeControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val new = isBeControl(component)
    val newLux = isLuxControl(component)
    val parent = isBeControl(parentBeControl)
    val parentLux = isLuxControl(parentBeControl)
    // The first matching branch wins. For example, a plain component whose nearest marked ancestor
    // is a BeControl matches no branch and changes nothing.
    when {
      // A BeControl nested in a BeControl is already covered by the ancestor's rectangle.
      new && parent -> Unit

      newLux && parentLux -> Unit

      new -> {
        val rect = visibleBounds(component, drawComponent)
        beControlShape.add(Area(rect))
        // A BeControl directly inside a Lux panel is shown in BeControl color, not Lux color.
        if (parentLux) {
          luxControlShape.subtract(Area(rect))
        }
      }

      newLux -> {
        val rect = visibleBounds(component, drawComponent)
        luxControlShape.add(Area(rect))
        if (parent) {
          // A Lux panel inside a BeControl gets an outline and is cut out of the BeControl zone.
          beControlLine.append(rect, false)
          beControlShape.subtract(Area(rect))
        }
      }

      // A plain child of a Lux panel is cut from both zones, leaving that area unpainted.
      parentLux -> {
        val rect = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(rect))
        beControlShape.subtract(Area(rect))
      }

      // Also reached when no marked ancestor exists, since isBeControl(null) is false.
      !parent -> {
        handleRenderersIfNeeded(component)
      }
    }
  }

  /**
   * Special highlight handler for elements with renderers.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // The registry key comes from decrypt. When the flag is off, each view stops after its first
    // row, and handleRenderer then tints the whole visible view.
    val preciseHighlighting = Registry.get(decrypt(-1319350620 + 9684, -1319350620 - 17005, 104362090979679L.toInt())).asBoolean()
    when (component) {
      is JTree -> for (i in 0 until component.rowCount) {
        val path = component.getPathForRow(i)
        val node = path.lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, node, false, false, true, i, false
        )
        // The renderer is placed at the row's bounds in the tree's coordinates; handleRenderer
        // adds this offset to its children's rectangles.
        rendererComponent.bounds = component.getRowBounds(i)
        handleRenderer(component, rendererComponent, node, preciseHighlighting)
        if (!preciseHighlighting) break
      }

      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val value = component.getValueAt(row, col)
            val rendererComponent = component.getCellRenderer(row, col)
              .getTableCellRendererComponent(component, value, false, false, row, col)
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          // For tables, every column of the first row is still processed before stopping.
          if (!preciseHighlighting) break
        }
      }

      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val element = component.model.getElementAt(i)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(component, element, i, false, false)
          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, element, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  /**
   * Uses the renderer's visible Lux and BeControl descendants to add area to one of the two
   * shapes. In precise mode each control's own rectangle is added, except when the cell value is
   * itself a BeControl. Otherwise the view's whole visible rectangle is added.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val metric = LuxHighlighterService.getCounter()
    val controls = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Lay out the renderer so the bounds of its children are valid
      UIUtil.layoutRecursively(rendererComponent)

      // Rows outside the visible part of the view add nothing, and the counter is not updated for
      // them.
      val hasIntersection = rendererComponent.bounds.intersection(component.visibleRect).isEmpty.not()
      if (!hasIntersection) return
      for (control in controls) {
        val shape = when {
          isBeControl(control) -> beControlShape
          isLuxControl(control) -> luxControlShape
          else -> continue
        }
        // Example: a control at (5, 2) in a renderer placed at (0, 40) gives (5, 42) in the view's
        // coordinates once the renderer offset is added below.
        val bounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
        // Parts of a control that lie outside the renderer's own size are clipped away.
        val rect = bounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (rect.isEmpty) continue
        rect.x += rendererComponent.x
        rect.y += rendererComponent.y

        val shapeRect = SwingUtilities.convertRectangle(component, rect, drawComponent)
        shape.add(Area(shapeRect))
      }
    }
    else {
      val rect = visibleBounds(component, drawComponent)
      // Only the first control found in pre-order decides the color. When none is found, nothing
      // is added unless the cell value is a BeControl.
      val firstControl = controls.first()
      if (isBeControl(firstControl) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(rect))
      }
      else if (isLuxControl(firstControl)) {
        luxControlShape.add(Area(rect))
      }
    }
    // The counter read at the start is written back one higher only when this check passes.
    if (s.L()) {
      LuxHighlighterService.setCounter(metric + 1)
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    val key = 102214754026158L.toInt()
    val luxColor = getColor(
      Registry.get(decrypt(-1172683290 + 37278, 1172683290 - 28765, key)),
      Registry.get(decrypt(-1172683290 + 37281, -1172683290 + 22455, key))
    )
    val beControlColor = getColor(
      Registry.get(decrypt(-1172683290 + 37280, -1172683290 + 41032, key)),
      Registry.get(decrypt(-1172683290 + 37275, -1172683290 + 23730, key))
    )

    // The Lux zone is filled first, so any overlapping BeControl area is painted over it.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    // The outline is drawn fully opaque
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as a BeControl if it carries the marker client property or is an accessible BeControls panel
    return (
      component is JComponent &&
        component.getClientProperty(
          decrypt(1282651020 + 62845, 1282782090 - 52727, 39549341580327L.toInt()),
        ) != null
      ) ||
      component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * Falls back to magenta when the registry value gives no color; the alpha is taken as an integer
   * from a second registry value.
   */
  private fun getColor(colorRV: RegistryValue, alphaRV: RegistryValue): Color {
    val color = colorRV.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alphaRV.asInteger())
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Initial key per first character of an encrypted string
    private val SHIFT_TABLE = intArrayOf(
      66, 5, 201, 203, 97, 206, 152, 42, 146, 56,
      192, 241, 113, 175, 176, 115, 28, 147, 25, 46,
      109, 138, 212, 64, 91, 51, 65, 239, 254, 219,
      209, 31, 139, 222, 185, 195, 60, 223, 10, 202,
      11, 23, 58, 119, 178, 95, 102, 172, 94, 244,
      236, 214, 41, 156, 88, 148, 200, 117, 114, 126,
      205, 177, 85, 186, 99, 26, 167, 131, 73, 187,
      226, 194, 170, 59, 165, 199, 50, 43, 140, 21,
      86, 129, 238, 183, 68, 180, 157, 45, 130, 161,
      204, 255, 55, 2, 48, 89, 123, 125, 15, 111,
      14, 188, 101, 107, 35, 19, 3, 252, 174, 110,
      80, 154, 104, 79, 243, 229, 12, 83, 54, 38,
      158, 32, 37, 237, 145, 132, 87, 173, 242, 159,
      108, 71, 93, 153, 169, 67, 234, 182, 84, 215,
      103, 127, 245, 142, 44, 75, 52, 179, 96, 196,
      217, 163, 9, 216, 231, 121, 17, 228, 233, 49,
      225, 33, 253, 78, 141, 149, 47, 213, 90, 40,
      69, 224, 227, 124, 61, 151, 1, 150, 53, 248,
      184, 207, 230, 240, 0, 120, 162, 144, 20, 181,
      27, 30, 39, 62, 208, 134, 74, 22, 105, 191,
      168, 77, 164, 160, 76, 143, 100, 7, 34, 24,
      218, 247, 122, 136, 118, 106, 135, 190, 4, 166,
      57, 36, 220, 112, 63, 81, 210, 72, 6, 82,
      189, 98, 116, 29, 197, 221, 70, 92, 8, 171,
      251, 232, 250, 193, 133, 16, 235, 246, 155, 13,
      128, 137, 18, 198, 211, 249,
    )

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 13
      var pos = -1
      var key = 90
      var secondPass = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 82
            1 -> 28
            2 -> 90
            3 -> 18
            4 -> 74
            5 -> 55
            else -> 98
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < length) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPass) break
        data = ""
        length = data.length
        chunkLength = 17
        pos = -1
        key = 106
        secondPass = true
      }
      encryptedStrings = strings
      // Decoded strings are cached per slot and filled lazily by decrypt.
      decryptedStrings = arrayOfNulls(15)
    }

    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot must fall in 0..14 to index the 15-entry arrays.
      val slot = (index xor key xor 0x1523) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character selects a table entry that is subtracted from both starting
        // keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction wraps into 0..255: for example, a low byte of 10 with a table entry of 20
        // gives 246.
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
            // The key is rotated right by three bits within a byte and mixed with the character
            // just decoded, so each character depends on all earlier ones in its even or odd lane.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and stored, so later calls for the same slot return the cached string without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

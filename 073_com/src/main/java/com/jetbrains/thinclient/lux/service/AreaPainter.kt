/*
 * Collects the on-screen regions of two kinds of controls into two Area shapes and fills them as
 * translucent highlights on a Graphics2D. A BeControl is a JComponent with a non-null client
 * property under a decoded key, or a BeControlsAccessibleJPanel; a LuxControl is a
 * LuxFrontendPanel. Callers pass components with their ancestor chains to handleComponent and call
 * paint afterwards. Shapes only grow or shrink, so the order of calls matters: a subtraction
 * removes only area already added. Every rectangle is converted to drawComponent coordinates
 * before it is stored.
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
 * All shapes are in drawComponent's coordinate space, and g is the target that paint fills;
 * nothing resets the shapes, so each instance covers one pass.
 */
private class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D,
) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of LuxControls nested in BeControls; after they are cut out of beControlShape, these
   * strokes keep their edges visible.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // skip(1) drops the first element of the chain, and find takes the nearest Be or Lux ancestor
    // after it. When there is none the result is null, and both type checks return false for null.
    val beControlParent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }
    val isBeControl = component.isBeControl()
    val isLuxControl = component.isLuxControl()
    val isParentBeControl = beControlParent.isBeControl()
    val isParentLuxControl = beControlParent.isLuxControl()
    if (isBeControl && isParentBeControl) return //Ignore BeControls inside BeControls
    if (isLuxControl && isParentLuxControl) return //Ignore LuxControls inside LuxControls

    if (isBeControl) {
      val visibleBounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(visibleBounds))
      if (isParentLuxControl) {
        // BeControl inside LuxControl, we should clear underlying LuxControl
        luxControlShape.subtract(Area(visibleBounds))
      }
      return
    }

    if (isLuxControl) {
      val visibleBounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(visibleBounds))
      if (isParentBeControl) {
        // The rectangle is kept as an outline before it is subtracted, because the subtraction
        // leaves an unhighlighted hole.
        beControlLine.append(visibleBounds, false)
        //LuxControl inside BeControl: clear the parent BeControl on intersection
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }

    if (isParentLuxControl) {
      //A plain component inside a LuxControl: clear both shapes under it
      val visibleBounds = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // Only components with no Be or Lux ancestor reach the renderer check; those under a BeControl
    // are already covered by the area that control added.
    if (!isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  //JTree/JTable/JList paint their cell renderers on the UI component itself, so the nodes under them have to be handled manually
  fun handleRenderersIfNeeded(component: JComponent) {
    // A registry flag. When true, each visible control inside every cell gets its own rectangle.
    // When false, only the first row's renderer is inspected, and the whole component is
    // highlighted.
    val preciseHighlighting = Registry.get(decodeString(-1671273570 - 16712, -1671273570 - -4158, 7019647845052L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (i in 0..<component.rowCount) {
          val nodeValue = component.getPathForRow(i).lastPathComponent
          // The renderer is requested as unselected, collapsed, leaf and unfocused; giving it the
          // row's bounds lets handleRenderer map its children onto that row.
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, nodeValue, false, false, true, i, false)
          rendererComponent.bounds = component.getRowBounds(i)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          if (!preciseHighlighting) break //Without precise highlighting only the first row is handled
        }
      }
      is JTable -> {
        for (j in 0..<component.rowCount) {
          for (i in 0..<component.columnCount) {
            val nodeValue = component.getValueAt(j, i)
            val rendererComponent = component.getCellRenderer(j, i).getTableCellRendererComponent(component, nodeValue, false, false, j, i)
            rendererComponent.bounds = component.getCellRect(j, i, false)
            handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          }
          if (!preciseHighlighting) break //Without precise highlighting only the first row is handled
        }
      }
      is JList<*> -> {
        val model = component.model
        for (i in 0..<model.size) {
          val nodeValue = model.getElementAt(i)
          // The unchecked cast lets the renderer accept the element typed as Any.
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any>).getListCellRendererComponent(component, nodeValue, i, false, false)
          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          if (!preciseHighlighting) break //Without precise highlighting only the first row is handled
        }
      }
    }
  }

  /**
   * Adds renderer-drawn controls to the shapes, either clipped per control or as one rectangle
   * covering the component's visible bounds.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    fun Component.isVisible() = isVisible
    fun Component.isBeControlOrLuxControl() = isBeControl() || isLuxControl()

    //Visible Be/Lux controls inside the renderer
    val traverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible() }.filter { it.isBeControlOrLuxControl() }
    if (preciseHighlighting) {
      //Record each control's position relative to the renderer and skip the parts outside the renderer bounds
      if (!nodeValue.isBeControlData()) {
        //Lay out the renderer's children so that their bounds are valid
        UIUtil.layoutRecursively(rendererComponent)
        // Row bounds and visibleRect are both in the component's coordinates. For example, a row
        // at y=400 with height 20, in a component whose visibleRect spans y 0..300, gives an empty
        // intersection and is skipped.
        val commonRect = rendererComponent.bounds.intersection(component.visibleRect)
        if (commonRect.isEmpty) {
          // Renderer is outside the visible area
          return
        }
        traverser.forEach { control ->
          val areaShape = when {
            control.isBeControl() -> beControlShape
            control.isLuxControl() -> luxControlShape
            else -> return@forEach
          }

          // The control's own rectangle is mapped into renderer coordinates and clipped to the
          // renderer. For example, a control at x=-5 with width 30, in a renderer 100 wide, yields
          // x=0 with width 25.
          val relativeControlBounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
          if (relativeControlBounds.isEmpty) return@forEach
          //Shift into the component's coordinates, then convert to the draw component's coordinates
          relativeControlBounds.x += rendererComponent.x
          relativeControlBounds.y += rendererComponent.y
          val convertedRelativeControlBounds = SwingUtilities.convertRectangle(component, relativeControlBounds, drawComponent)
          areaShape.add(Area(convertedRelativeControlBounds))
        }
        return
      }
    }

    // The fallback highlights the whole visible part of the component, not a single cell.
    val visibleBounds = component.visibleBounds(drawComponent)
    // first() gives null when the renderer holds no such control; both type checks then fail, so
    // only the node-value branch can apply.
    val firstBeControlLux = traverser.first()
    when {
      // The order of these checks gives BeControl priority over LuxControl.
      firstBeControlLux.isBeControl() -> beControlShape.add(Area(visibleBounds)) //Highlight background element, if the first control in the renderer is a BeControl
      nodeValue.isBeControlData() -> beControlShape.add(Area(visibleBounds)) //Highlight background element, if the node value is a BeControl
      firstBeControlLux.isLuxControl() -> luxControlShape.add(Area(visibleBounds))
    }
  }

  /**
   * Takes the part of the component that is not clipped by its ancestors, in its own coordinates,
   * and converts it to drawComponent's coordinates.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    val visibleRect = this.visibleRect
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  fun paint() {
    // Each color comes from two registry values: one holds the base color and one holds the alpha.
    val luxHighlightColor = getColor(Registry.get(decodeString(1531028670 - 5087, -1531028670 - 17818, 55858813628472L.toInt())), Registry.get(decodeString(1531028670 - 5090, 1531028670 - 1826, 55858813628472L.toInt())))
    val beHighlightColor = getColor(Registry.get(decodeString(1531028670 - 5089, 1531028670 + 20855, 55858813628472L.toInt())), Registry.get(decodeString(1531028670 - 5092, -1531028670 - 9420, 55858813628472L.toInt())))
    if (!luxControlShape.isEmpty) {
      //We should first draw Lux shapes as otherwise they will overlay ontop of BeControls
      g.color = luxHighlightColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beHighlightColor
      g.fill(beControlShape)
    }
    // The outline uses the BeControl color at full alpha and is drawn after both fills, so it
    // stays on top.
    g.color = UIUtil.toAlpha(beHighlightColor, 255)
    g.draw(beControlLine)
  }

  private fun Component?.isBeControl(): Boolean {
    // Any non-null value under the key counts as a BeControl. A null receiver fails both tests.
    return this is JComponent && this.getClientProperty(decodeString(-1828688640 + 34771, 1828688640 - 26751, 110081840452656L.toInt())) != null
           || (this is BeControlsAccessibleJPanel)
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  private fun getColor(colorRegistryValue: RegistryValue, alphaRegistryValue: RegistryValue): Color {
    // magenta as a stub color, the value should be always provided via registry
    val baseColor = colorRegistryValue.asColor(JBColor.MAGENTA)!!
    // toAlpha keeps the RGB of the registry color and replaces its alpha with the registry
    // integer.
    return UIUtil.toAlpha(baseColor, alphaRegistryValue.asInteger())
  }

  companion object {
    private val encodedStrings: Array<String?>
    /**
     * A cache of decoded strings, one slot per entry in encodedStrings; an entry is null until it
     * is first requested.
     */
    private val decodedStrings = arrayOfNulls<String>(15)

    /**
     * Splits data into chunks and XORs each character with key xor masks[pos % 7]. The first
     * chunk's length is preset; each later chunk's length is read from the character just before
     * it. A second pass repeats the process on another data block with a different key and first
     * length, and then the loop stops.
     */
    init {
      val masks = intArrayOf(99, 96, 125, 27, 11, 49, 68)
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var offset = -1
      var key = 48
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var pos = 0
        do {
          chars[pos] = (chars[pos].code xor (key xor masks[pos % 7])).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // each following chunk starts with its length
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        dataLength = data.length
        chunkLength = 17
        offset = -1
        key = 12
      }
      encodedStrings = strings
    }

    /**
     * Decodes one entry lazily and caches it. The index is the low 16 bits of indexPart xor mask
     * xor a constant.
     */
    private fun decodeString(indexPart: Int, keyPart: Int, mask: Int): String {
      val index = (indexPart xor mask xor 0xffffe0ee.toInt()) and 0xffff
      if (decodedStrings[index] != null) {
        return decodedStrings[index]!!
      }
      val chars = encodedStrings[index]!!.toCharArray()
      // The table value picked by the low byte of the first encoded character lowers both starting
      // keys, which wrap back into 0..255.
      val shift = decodeTable[chars[0].code and 0xff]
      // The low byte of the key decodes even positions, and the second byte decodes odd positions.
      val key = keyPart xor mask
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // After each character, its 8-bit key is rotated right by 3 and XORed with the decoded
          // character, so every output depends on the characters before it.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[pos].code) and 0xff
        } else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
      return decodedStrings[index]!!
    }

    /**
     * 256 entries, indexed by the low byte of an entry's first encoded character.
     */
    private val decodeTable = intArrayOf(
      185, 81, 235, 106, 167, 135, 74, 55,
      62, 87, 171, 241, 227, 5, 148, 144,
      219, 102, 251, 63, 243, 202, 138, 20,
      92, 26, 65, 119, 208, 201, 105, 142,
      155, 98, 49, 25, 238, 7, 140, 125,
      222, 72, 127, 220, 40, 137, 165, 232,
      161, 113, 181, 195, 162, 245, 37, 21,
      73, 231, 78, 75, 226, 89, 158, 69,
      15, 17, 97, 190, 136, 48, 22, 250,
      104, 42, 109, 10, 151, 160, 247, 143,
      189, 103, 39, 110, 32, 149, 28, 213,
      150, 93, 130, 225, 236, 60, 44, 33,
      173, 123, 248, 80, 18, 217, 223, 112,
      254, 116, 23, 14, 172, 56, 77, 221,
      234, 242, 94, 193, 159, 207, 230, 156,
      210, 215, 152, 178, 58, 126, 79, 95,
      182, 180, 139, 46, 228, 107, 240, 76,
      118, 50, 134, 204, 111, 51, 29, 133,
      68, 174, 45, 224, 2, 19, 203, 54,
      188, 16, 212, 83, 194, 67, 233, 57,
      157, 124, 191, 0, 34, 84, 218, 120,
      132, 8, 52, 147, 128, 197, 199, 41,
      64, 4, 82, 239, 168, 108, 61, 59,
      66, 86, 186, 90, 216, 1, 12, 70,
      166, 91, 246, 184, 187, 255, 38, 31,
      214, 205, 177, 196, 141, 164, 11, 209,
      249, 237, 176, 121, 85, 192, 30, 96,
      154, 183, 24, 229, 170, 43, 71, 175,
      27, 3, 253, 13, 244, 99, 9, 53,
      117, 100, 198, 153, 163, 115, 200, 206,
      122, 35, 36, 211, 145, 47, 129, 169,
      252, 114, 88, 131, 179, 101, 146, 6)
  }
}

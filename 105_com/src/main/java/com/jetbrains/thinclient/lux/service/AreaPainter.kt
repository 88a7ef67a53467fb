/*
 * Paints translucent overlays on a Swing hierarchy to show which regions are backed by LUX panels
 * and which by BE controls. Components arrive at handleComponent with their ancestor chain, and
 * each call grows or cuts two Area accumulators and a path of outlines. JTree, JTable and JList
 * are also inspected through their cell renderers. After the walk, paint fills both areas in
 * registry-configured colors and strokes the outlines; all shapes are kept in drawComponent
 * coordinates.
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
 * The three accumulators only change during handle calls and are never reset, so reusing an
 * instance carries old shapes into the next paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of LUX panels nested inside a BE control; their area is cut from the BE fill, so this
   * path is what still marks them.
   */
  private val beControlLine = GeneralPath()

  /**
   * Recursively passed by component hierarchy from top to down collects shape of parent-most visible
   * LUX or BE control. Then actually draws these shapes in [paint] step.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The chain starts with the component itself, hence skip(1); find yields the nearest LUX or BE
    // ancestor or null, and the null-receiver properties below turn null into false.
    val chainLuxOrBeControl = parents
      .skip(1)  // Skip itself
      .find { it.isLuxControl || it.isBeControl }

    val isBeControl = component.isBeControl
    val isLuxControl = component.isLuxControl
    val parentIsBeControl = chainLuxOrBeControl.isBeControl
    val parentIsLuxControl = chainLuxOrBeControl.isLuxControl
    // A parent of the same kind already covers this component
    if (isBeControl && parentIsBeControl) return
    if (isLuxControl && parentIsLuxControl) return
    // BE inside LUX: add the box to the BE area and cut it from the LUX area. E.g. a LUX panel 0,0
    // 100x100 with a BE child at 10,10 20x20 leaves a LUX square with a 20x20 hole filled by BE.
    if (isBeControl) {
      val shape = component.visibleBounds(drawComponent)
      beControlShape.add(Area(shape))
      if (parentIsLuxControl) {
        luxControlShape.subtract(Area(shape))
      }
    }
    else if (isLuxControl) {
      val shape = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(shape))
      if (parentIsBeControl) {
        // connect=false keeps each rectangle as its own subpath instead of joining it to the
        // previous outline.
        beControlLine.append(shape, false)
        beControlShape.subtract(Area(shape))
      }
    }
    else if (parentIsLuxControl) {
      val shape = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(shape))
      beControlShape.subtract(Area(shape))
    }
    else if (!parentIsBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Collects highlighting from the cell renderers of a [JTree], [JTable] or [JList];
   * only the first row is handled unless precise mode is enabled.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read on every call, so a change applies on the next pass.
    val preciseModeEnabled = Registry.get(decryptString(1291039500 - 24265, 1291039500 - 37979, 115827969058670L.toInt())).asBoolean()
    if (component is JTree) {
      for (i in 0 until component.rowCount) {
        val node = component.getPathForRow(i).lastPathComponent
        // One renderer component is reused as a stamp, so it is configured and sized for each row
        // before its children are checked.
        val rowRenderer = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, i, false)
        rowRenderer.bounds = component.getRowBounds(i)
        handleRenderer(component, rowRenderer, node, preciseModeEnabled)
        // Without precise mode only row 0 is examined, and handleRenderer then colors the whole
        // component from it.
        if (!preciseModeEnabled) return
      }
      return
    }

    if (component is JTable) {
      for (rr in 0 until component.rowCount) {
        for (cr in 0 until component.columnCount) {
          val node = component.getValueAt(rr, cr)
          val rowRenderer = component.getCellRenderer(rr, cr).getTableCellRendererComponent(component, node, false, false, rr, cr)
          rowRenderer.bounds = component.getCellRect(rr, cr, false)
          handleRenderer(component, rowRenderer, node, preciseModeEnabled)
        }
        // This check sits after the column loop, so every cell of the first table row is examined.
        if (!preciseModeEnabled) return
      }
      return
    }

    if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val node = component.model.getElementAt(i)
        // The unchecked cast lets an element of unknown type reach the renderer.
        val rowRenderer = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, node, i, false, false)
        rowRenderer.bounds = component.getCellBounds(i, i)
        handleRenderer(component, rowRenderer, node, preciseModeEnabled)
        if (!preciseModeEnabled) break
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Lazy pre-order walk of visible LUX or BE components, renderer included, so the outermost
    // match comes first.
    val allSubComponents: JBIterable<Component> = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl || it.isBeControl }
    // A row value that is itself a BeControl skips per-child mapping and takes the whole-component
    // path below.
    if (preciseHighlighting && !nodeValue.isBeControlData) {
      // Renderers are not in a showing hierarchy, so children must be laid out before their bounds
      // are usable.
      UIUtil.layoutRecursively(rendererComponent)

      // Renderer bounds are in the host's coordinates; rows outside the visible rect are dropped
      // here.
      val rRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (rRect.isEmpty) return

      fun Component.handleSubChild() {
        val area = if (this.isBeControl) beControlShape else if (this.isLuxControl) luxControlShape else return
        // Each child is clipped to the renderer box, then shifted by the renderer's offset: a
        // child at 5,2 in a renderer at y=40 ends at 5,42 in host space before converting to
        // drawComponent.
        val itemVisibleBounds = SwingUtilities.convertRectangle(this, Rectangle(this.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (itemVisibleBounds.isEmpty) return // Do not highlight hidden items
        itemVisibleBounds.x += rendererComponent.x
        itemVisibleBounds.y += rendererComponent.y
        val shape = SwingUtilities.convertRectangle(component, itemVisibleBounds, this@AreaPainter.drawComponent)

        area.add(Area(shape))
      }

      for (subChild in allSubComponents) subChild.handleSubChild()
      return
    }

    fun handle() {
      val shape = component.visibleBounds(drawComponent)
      // first() gives null when nothing matched; the null-safe checks then add nothing unless the
      // row value is a BeControl.
      val firstControl = allSubComponents.first()
      if (firstControl.isBeControl || nodeValue.isBeControlData) {
        beControlShape.add(Area(shape))
      }
      else if (firstControl.isLuxControl) {
        luxControlShape.add(Area(shape))
      }
    }
    handle()
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle = SwingUtilities
    .convertRectangle(this, visibleRect, drawComponent)

  fun paint() {
    // One seed serves all four registry lookups; each getColor call pairs a color entry with an
    // alpha entry.
    val seed = 61718755013675L.toInt()
    val luxControlColor = getColor(Registry.get(decryptString(74972040 - 13437, -74972040 + 16926, seed)),
                                   Registry.get(decryptString(74972040 - 13440, 74972040 - 1196, seed)))
    val beControlColor = getColor(Registry.get(decryptString(74972040 - 13439, 74972040 - 2119, seed)),
                                  Registry.get(decryptString(74972040 - 13434, 74972040 - 11703, seed)))
    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }
    // BE is filled after LUX, so it lies on top where the areas overlap.
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }
    // The outline uses the BE color at full opacity; an empty path draws nothing.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private val Component?.isBeControl: Boolean
    get() {
      // A JComponent with a specific client property counts as BE, as well as the accessible panel
      // class.
      if (this is JComponent && this.getClientProperty(decryptString(2044823070 - 22485, 2044823070 - 33660, 7393683512685L.toInt())) != null) return true
      return this is BeControlsAccessibleJPanel
    }

  private val Component?.isLuxControl: Boolean
    get() = this is LuxFrontendPanel

  private val Any?.isBeControlData: Boolean get() = this is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    // Indexed by the low byte of a stored string's first char; the value is subtracted from both
    // key bytes in decryptString.
    private val substitutionTable = intArrayOf(
      232, 188, 130, 18, 175, 135, 92, 79, 150, 33,
      141, 157, 253, 34, 73, 246, 187, 151, 22, 120,
      32, 240, 37, 138, 201, 59, 118, 205, 252, 107,
      17, 54, 250, 177, 87, 153, 137, 16, 80, 131,
      162, 173, 220, 152, 123, 142, 99, 192, 149, 41,
      224, 227, 1, 202, 114, 69, 166, 242, 115, 60,
      12, 126, 56, 110, 144, 36, 254, 30, 100, 183,
      104, 65, 24, 248, 210, 14, 5, 28, 214, 168,
      116, 52, 191, 57, 140, 161, 148, 8, 146, 48,
      209, 6, 221, 237, 207, 129, 78, 86, 71, 94,
      181, 113, 95, 229, 200, 189, 228, 96, 230, 101,
      68, 26, 46, 255, 3, 75, 170, 63, 208, 47,
      185, 244, 29, 198, 50, 124, 133, 7, 105, 231,
      4, 147, 165, 119, 226, 167, 211, 241, 163, 174,
      31, 238, 194, 53, 77, 145, 132, 93, 88, 155,
      127, 159, 9, 89, 136, 179, 51, 251, 243, 195,
      180, 212, 11, 125, 225, 64, 134, 58, 83, 106,
      0, 102, 103, 27, 203, 38, 44, 19, 223, 213,
      184, 186, 234, 2, 13, 72, 43, 70, 25, 236,
      204, 219, 245, 82, 143, 20, 196, 216, 35, 206,
      45, 117, 40, 111, 160, 190, 235, 154, 139, 121,
      97, 21, 74, 222, 247, 61, 67, 10, 178, 199,
      55, 90, 15, 39, 217, 85, 122, 233, 62, 169,
      128, 156, 239, 84, 193, 49, 76, 215, 171, 108,
      66, 109, 112, 158, 249, 23, 172, 218, 197, 91,
      98, 164, 182, 176, 81, 42
    )
    private val encryptedStrings: Array<String?>
    // Filled lazily by decryptString, with the same indexes as encryptedStrings.
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Two packed blocks of length-prefixed chunks, each with its own first chunk length and xor seed
      for ((data, firstLength, seed) in listOf(Triple("", 13, 3), Triple("", 17, 95))) {
        var length = firstLength
        // Starting at -1 and incrementing before each read skips the length char that precedes
        // every chunk after the first.
        var offset = -1
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          var index = 0
          do {
            // The per-char mask repeats every 7 positions and is xored with the block's seed.
            val mask = when (index % 7) {
              0 -> 8
              1 -> 48
              2 -> 94
              3 -> 11
              4 -> 59
              5 -> 93
              else -> 88
            }
            chars[index] = (chars[index].code xor (seed xor mask)).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes a packed string constant on first use and caches it
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The three arguments fold into a slot number; its low 16 bits must fall below 15.
      val index = (id xor seed xor 0x3329) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = substitutionTable[chars[0].code and 0xff]
        val mixedKey = key xor seed
        // Even and odd positions get separate keys from the low and second byte of key xor seed,
        // minus the table shift, wrapped into 0..255.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and mixed with the decoded char, so each
            // char depends on the earlier ones of the same parity.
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

/*
 * Collects, in the coordinates of one draw component, the screen regions covered by two kinds of
 * marked controls, then paints them as translucent overlays. A caller passes components one at a
 * time to handleComponent, each with its ancestor chain. Each component is classified by its
 * nearest marked ancestor, and rectangles are added to or cut from two Area fields. For unmarked
 * trees, tables and lists with no marked ancestor, the cell renderers are inspected instead. paint
 * then fills both areas and outlines the nested regions; registry keys and the client property
 * name come from decodeString, which decodes strings by slot and caches them.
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

private class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D
) {
  /**
   * Both areas are held in drawComponent coordinates and only grow or shrink until paint; the Be
   * area is filled after the Lux area, so it covers it where they overlap.
   */
  private val beControlShape: Area = Area()
  private val luxControlShape: Area = Area()
  /**
   * Outlines of Lux controls that sit inside a Be control; these are drawn as lines because their
   * interiors are cut out of beControlShape.
   */
  private val beControlLine: GeneralPath = GeneralPath()

  /**
   * Subtraction only removes area already accumulated, so ancestors must be handled before their
   * descendants, or a later-added parent will cover the child's hole again.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)

    // The chain's first element is skipped, so it is expected to be the component itself; parent
    // is the nearest ancestor of either kind, or null.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val isBeParent = isBeControl(parent)
    val isLuxParent = isLuxControl(parent)

    // a control nested into a control of the same kind is already covered by its parent
    if (isBeControl && isBeParent) return
    if (isLuxControl && isLuxParent) return

    if (isBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))
      // A Be control inside a Lux control is cut out of the Lux area, so it shows only in the Be
      // color.
      if (isLuxParent) {
        luxControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    if (isLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))
      if (isBeParent) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    // An unmarked component inside a Lux control becomes a hole in both areas.
    if (isLuxParent) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // Renderers are examined only when no marked ancestor exists, since a Lux ancestor returned
    // above and a Be ancestor already covers the area.
    if (!isBeParent) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this registry flag is off, each loop below stops after its first row, and that row
    // alone decides the highlight of the whole component.
    val preciseHighlighting = Registry.get(decodeString(-1425255180 - 9367, 1425255180 + 7767, 105397072195926L.toInt())).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val nodeValue = component.getPathForRow(row).lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, nodeValue, false, false, true, row, false)
        // The renderer is given the row's bounds so that handleRenderer can offset child
        // rectangles by its x and y.
        rendererComponent.bounds = component.getRowBounds(row)
        handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (column in 0 until component.columnCount) {
          val nodeValue = component.getValueAt(row, column)
          val rendererComponent = component.getCellRenderer(row, column)
            .getTableCellRendererComponent(component, nodeValue, false, false, row, column)
          rendererComponent.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        }
        // For tables the break follows the column loop, so without precise highlighting every cell
        // of the first row is still examined.
        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (index in 0 until component.model.size) {
        val nodeValue = component.model.getElementAt(index)
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>)
          .getListCellRendererComponent(component, nodeValue, index, false, false)
        rendererComponent.bounds = component.getCellBounds(index, index)
        handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val uiTraverser = UIUtil.uiTraverser(rendererComponent)
    val preOrderDfsTraversal = uiTraverser.preOrderDfsTraversal()
    // Only visible descendants of the renderer that are of either marked kind take part, in
    // pre-order.
    val shapes = preOrderDfsTraversal.filter { it.isVisible }.filter { isLuxControl(it) || isBeControl(it) }
    // Precise mode maps each marked child of the renderer separately; values that are BeControl
    // instances always fall through to highlighting the whole visible component.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // The renderer is never added to a hierarchy, so its children are laid out here to get real
      // positions and sizes.
      UIUtil.layoutRecursively(rendererComponent)
      val renderedContentRect = rendererComponent.bounds.intersection(component.visibleRect)
      // This rectangle is used only to skip cells that lie outside the visible part of the
      // component.
      if (renderedContentRect.isEmpty) return
      for (shape in shapes) {
        val areaShapeToProcess = when {
          isBeControl(shape) -> beControlShape
          isLuxControl(shape) -> luxControlShape
          else -> continue
        }
        // translate child coordinates to root renderer and filter by rectangle, that used to compose rendererComponent
        var translatedRect = SwingUtilities.convertRectangle(shape, Rectangle(shape.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        if (translatedRect.isEmpty) continue
        // Adds the cell origin: for a renderer at (0, 40) and a child rectangle of (5, 3, 10, 10),
        // the result is (5, 43, 10, 10) in the component's coordinates.
        translatedRect = translatedRect.apply { x += rendererComponent.x; y += rendererComponent.y }
        translatedRect = SwingUtilities.convertRectangle(component, translatedRect, drawComponent)
        areaShapeToProcess.add(Area(translatedRect))
      }
      return
    }
    val visibleBounds = visibleBounds(component, drawComponent)
    // The first marked child chooses the color for the whole visible component.
    val jComponent = shapes.first()
    when {
      isBeControl(jComponent) || isBeControlData(nodeValue) ->
        beControlShape.add(Area(visibleBounds))
      isLuxControl(jComponent) ->
        luxControlShape.add(Area(visibleBounds))
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    // visibleRect is in the component's own coordinates, so it is converted into drawComponent
    // space to match the areas.
    var visibleBounds = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    return visibleBounds
  }

  fun paint() {
    // Each color reads a color key and an alpha key from the registry.
    val luxControlColor = getColor(
      Registry.get(decodeString(1703647860 - (-23620).toChar().code, 1703647860 - (-6200).toChar().code, 89568951580606L.toInt())),
      Registry.get(decodeString(1703647860 - (-23623).toChar().code, -1703647860 - -(-122).toChar().code, 89568951580606L.toInt())))
    val beControlColor = getColor(
      Registry.get(decodeString(1703647860 - (-23622).toChar().code, 1703647860 - (-17773).toChar().code, 89568951580606L.toInt())),
      Registry.get(decodeString(1703647860 - (-23625).toChar().code, 1703516790 + (-6159).toChar().code, 89568951580606L.toInt())))
    if (!luxControlShape.isEmpty) {
      g.setColor(luxControlColor)
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.setColor(beControlColor)
      g.fill(beControlShape)
    }

    // The outline uses the Be color at full opacity, so it stays visible over the translucent
    // fills.
    g.setColor(UIUtil.toAlpha(beControlColor, 255))
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    return when {
      // A component counts as a Be control if this client property is set, whatever its value.
      component is JComponent && component.getClientProperty(decodeString(-187167960 - -9860, -187167960 - -24113, 4522413420718L.toInt())) != null -> true
      component is BeControlsAccessibleJPanel -> true
      else -> false
    }
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return when {
      data is BeControl -> true
      else -> false
    }
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // MAGENTA is passed to asColor as the default color.
    val color = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alpha.asInteger())
  }

  private companion object {
    private val CHUNK_MASKS = intArrayOf(94, 99, 3, 69, 121, 15, 67)

    private val SUBSTITUTION_TABLE = intArrayOf(
      37, 63, 161, 109, 206, 237, 214, 226, 203, 128,
      254, 112, 204, 51, 17, 223, 124, 165, 104, 25,
      219, 155, 19, 235, 158, 27, 255, 130, 234, 246,
      217, 106, 148, 188, 142, 140, 9, 134, 54, 147,
      96, 123, 167, 230, 100, 184, 245, 251, 169, 160,
      92, 55, 183, 152, 107, 74, 49, 207, 194, 139,
      236, 202, 58, 146, 181, 114, 5, 62, 75, 78,
      72, 166, 168, 98, 116, 61, 187, 93, 80, 26,
      213, 110, 163, 247, 225, 208, 102, 177, 178, 103,
      171, 182, 24, 34, 65, 193, 162, 11, 87, 40,
      36, 224, 105, 127, 77, 108, 95, 211, 232, 222,
      175, 197, 44, 186, 83, 145, 13, 86, 150, 66,
      119, 33, 135, 43, 50, 81, 0, 8, 131, 144,
      35, 70, 170, 233, 132, 18, 99, 244, 136, 216,
      240, 154, 176, 218, 22, 15, 249, 85, 6, 57,
      28, 173, 23, 141, 129, 53, 12, 198, 76, 31,
      45, 250, 42, 231, 228, 227, 67, 47, 210, 212,
      52, 60, 39, 3, 16, 88, 201, 97, 205, 14,
      111, 64, 101, 117, 220, 200, 113, 20, 215, 196,
      7, 73, 192, 125, 195, 253, 94, 56, 239, 185,
      199, 59, 82, 190, 38, 32, 157, 248, 46, 221,
      29, 137, 209, 79, 4, 10, 191, 242, 189, 48,
      120, 126, 153, 89, 179, 41, 174, 180, 84, 238,
      172, 156, 138, 1, 229, 143, 118, 21, 2, 91,
      133, 121, 164, 149, 241, 243, 30, 71, 115, 68,
      159, 69, 122, 90, 151, 252
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the two length-prefixed data blocks into chunks and unmasks each of them
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var offset = -1
      var mask = 68
      var lastBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the block mask combined with one of seven per-position masks,
          // which repeat every seven characters.
          chars[index] = (chars[index].code xor (mask xor CHUNK_MASKS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // After a chunk, the next character holds the length of the following chunk, and the
          // loop's offset++ skips that character.
          chunkLength = data[offset].code
          continue
        }
        // Two blocks are read in sequence; each has its own initial chunk length and mask, and
        // both fill the same strings array.
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 17
        offset = -1
        mask = 61
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes the selected string once and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index ^ key ^ 0x410f, and it must land within the 15 cached
      // entries.
      val slot = (index xor key xor 0x410f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character, through the substitution table, gives a shift applied to
        // both starting keys.
        val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions use the low byte of seed ^ key and odd positions the next byte, each
        // minus the shift and wrapped into 0..255; for example, a low byte of 5 and a shift of 20
        // give 241.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the decoded char, so
            // characters must be decoded in order; for example, key 0x01 rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and stored, so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

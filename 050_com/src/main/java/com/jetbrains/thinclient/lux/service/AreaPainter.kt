/*
 * Collects the screen regions of two kinds of components into shapes in drawComponent's
 * coordinates, then fills them with colors read from the registry. BE controls are components with
 * a non-null marker client property or a BeControlsAccessibleJPanel, and Lux controls are
 * LuxFrontendPanel instances. A caller passes components to handleComponent with their ancestor
 * chain, and plain components may have their tree, table or list cell renderers inspected. The
 * shapes build up across calls, so paint must come after all handleComponent calls. The companion
 * decodes registry keys and the client property name at run time and caches each result.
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

internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Accumulated BE area; Lux regions nested inside BE controls are subtracted from it.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested in BE controls, stroked separately so they stay visible after
   * being cut out of the BE fill.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped; the nearest BE or Lux ancestor decides how this
    // component combines with the shapes.
    val nearestParent: Component? =
      parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(nearestParent)
    val isParentLuxControl = isLuxControl(nearestParent)

    // A control nested in one of its own kind adds nothing, since the ancestor's visible area is
    // taken to cover it already.
    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return

    if (isBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))
      // Carves the BE region out of the Lux fill; if the Lux parent is handled after this child,
      // its add restores the hole, so ancestors must come first.
      if (isParentLuxControl) {
        luxControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (isLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))
      // if Lux control is child of BE control, also draw its outline
      if (isParentBeControl) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (isParentLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }
    else if (!isParentBeControl) {
      // Only unmarked components with no marked ancestor get renderer inspection; those inside a
      // BE control are ignored.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(
    component: JComponent,
  ) {
    // The flag is read on every call; when it is false, only the first tree or list row, or the
    // first table row across all columns, is inspected.
    val preciseHighlighting =
      Registry.get(decryptString(-2001832110 - 7818, -2001832110 - 22560, 95938977617779L.toInt())).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val nodeValue = component.getPathForRow(row).lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, nodeValue, false, false, true, row, false
        )
        // Renderer bounds are set to the cell rectangle in the host's coordinates, so
        // handleRenderer can offset nested controls by the renderer's x and y.
        rendererComponent.bounds = component.getRowBounds(row)
        handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        // without precise highlighting only the first row is handled
        if (!preciseHighlighting) break
      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (column in 0 until component.columnCount) {
          val nodeValue = component.getValueAt(row, column)
          val rendererComponent =
            component.getCellRenderer(row, column)
              .getTableCellRendererComponent(component, nodeValue, false, false, row, column)
          rendererComponent.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        }
        // without precise highlighting only the first row is handled
        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (index in 0 until component.model.size) {
        val nodeValue = component.model.getElementAt(index)
        val cellRenderer = component.cellRenderer

        // requires JList<Object>, while getCellRenderer returns ListCellRenderer<? super Object>
        @Suppress("UNCHECKED_CAST")
        val rendererComponent = (cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(
          component, nodeValue, index, false, false
        )
        rendererComponent.bounds = component.getCellBounds(index, index)
        handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
        // without precise highlighting only the first row is handled
        if (!preciseHighlighting) break
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val otherNodes = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // With precise highlighting, a row value that is itself a BeControl marks the host's entire
    // visible area as BE, not just that row.
    val isRendererNode = preciseHighlighting && isBeControlData(nodeValue)

    if (isRendererNode) {
      beControlShape.add(Area(visibleBounds(component, drawComponent)))
    }
    else {
      // layout renderer to place BE\Lux overlays on the real position of it's controls
      UIUtil.layoutRecursively(rendererComponent)
      // Rows scrolled out of view are skipped, e.g. row (0,200,100,20) against visibleRect
      // (0,0,100,150) gives an empty intersection.
      val rendererVisibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererVisibleRect.isEmpty) return
      for (other in otherNodes) {
        val otherShape = when {
          isBeControl(other) -> beControlShape
          isLuxControl(other) -> luxControlShape
          else -> continue
        }
        // Maps the nested control's own rectangle into renderer coordinates and clips it to the
        // renderer's size.
        val otherBounds = SwingUtilities.convertRectangle(other, Rectangle(other.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (otherBounds.isEmpty) continue
        // Shifts into host coordinates using the cell position set earlier, e.g. a child at (5,2)
        // in a renderer at (0,40) becomes (5,42).
        otherBounds.x += rendererComponent.x
        otherBounds.y += rendererComponent.y
        val visibleBounds = SwingUtilities.convertRectangle(component, otherBounds, drawComponent)
        otherShape.add(Area(visibleBounds))
      }
    }
  }

  private fun visibleBounds(currentComponent: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(currentComponent, currentComponent.visibleRect, drawComponent)

  /**
   * Colors are re-read from the registry on every paint; Lux is filled first, so any overlap shows
   * the BE color on top.
   */
  fun paint() {
    val luxColor = getColor(
      Registry.get(decryptString(478274430 - 1358, 478274430 - 5061, 119585252692358L.toInt())),
      Registry.get(decryptString(478274430 - 1355, -478274430 - 5493, 119585252692358L.toInt()))
    )
    val beColor = getColor(
      Registry.get(decryptString(478274430 - 1356, 478274430 + 5172, 119585252692358L.toInt())),
      Registry.get(decryptString(478274430 - 1353, -478274430 - 5462, 119585252692358L.toInt()))
    )
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // Outlines use the BE hue at full opacity, whatever alpha the BE fill has.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * Null or non-JComponent input is false unless it is a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean {
    return (component as? JComponent)?.getClientProperty(
      decryptString(1994361120 + (-10596).toChar().code, 1994361120 + (-5849).toChar().code, 104782016565262L.toInt())
    ) != null ||
           component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun getColor(luxColorHex: RegistryValue, alpha: RegistryValue): Color {
    // asColor falls back to magenta for an unset or unparsable value; the alpha comes from a
    // separate integer registry value.
    val luxColor = luxColorHex.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(luxColor, alpha.asInteger())
  }

  companion object {
    /**
     * Masks repeat every 7 characters when segments are unpacked.
     */
    private val keyMasks = intArrayOf(80, 63, 90, 1, 61, 43, 77)

    /**
     * 256 entries, so any low byte of a stored string's first character is a valid index.
     */
    private val keyShifts = intArrayOf(
      185, 148, 179, 100, 188, 27, 1, 32, 133, 236,
      122, 190, 77, 166, 118, 112, 204, 199, 9, 243,
      15, 103, 219, 34, 252, 22, 108, 160, 217, 234,
      96, 178, 50, 215, 139, 151, 63, 213, 90, 245,
      183, 153, 246, 41, 189, 163, 132, 69, 146, 74,
      195, 152, 51, 2, 209, 233, 24, 19, 126, 3,
      142, 89, 65, 221, 165, 55, 54, 130, 44, 164,
      18, 202, 247, 14, 6, 117, 235, 83, 172, 174,
      222, 109, 120, 81, 210, 39, 114, 87, 200, 107,
      71, 13, 45, 218, 78, 12, 162, 158, 79, 53,
      254, 28, 159, 5, 67, 181, 232, 116, 224, 226,
      68, 135, 52, 4, 36, 229, 154, 125, 115, 238,
      211, 86, 47, 25, 17, 239, 144, 35, 124, 255,
      230, 141, 128, 208, 105, 111, 136, 249, 167, 223,
      70, 201, 42, 250, 176, 180, 40, 102, 60, 113,
      37, 184, 156, 187, 80, 75, 134, 94, 26, 192,
      73, 57, 186, 173, 170, 248, 129, 244, 91, 29,
      62, 99, 212, 191, 72, 0, 20, 110, 227, 93,
      198, 11, 98, 138, 131, 7, 82, 143, 207, 84,
      76, 175, 237, 253, 231, 205, 92, 220, 161, 101,
      58, 30, 104, 147, 203, 216, 145, 194, 16, 88,
      61, 127, 241, 171, 177, 64, 31, 228, 150, 10,
      46, 43, 157, 123, 182, 33, 225, 59, 85, 193,
      49, 56, 137, 240, 23, 155, 97, 242, 251, 95,
      119, 48, 206, 196, 149, 106, 169, 121, 21, 38,
      197, 214, 8, 140, 168, 66
    )

    /**
     * Both tables hold 15 slots, so every index computed in decryptString must be below 15.
     */
    private val encryptedStrings = arrayOfNulls<String>(15)
    private val decryptedStrings = arrayOfNulls<String>(15)

    init {
      // The second pass continues filling at the slot count returned by the first.
      val count = unpackStrings("", '\r'.code, 26, 0)
      unpackStrings("", '\u0011'.code, 67, count)
    }

    // splits a blob of length-prefixed segments and unmasks each segment into encryptedStrings
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // Each segment's length is the character code following the previous segment; offset starts
      // at -1 so the first increment lands on 0 and later increments skip the length character.
      var count = start
      var segmentLength = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + segmentLength).toCharArray()
        for (position in chars.indices) {
          // Each character is XORed with the pass key combined with the cycling mask.
          chars[position] = (chars[position].code xor (key xor keyMasks[position % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += segmentLength
        // The string is exhausted once the offset passes its end, and the next free slot is
        // returned.
        if (offset >= blob.length) return count
        segmentLength = blob[offset].code
      }
    }

    // decodes the stored string selected by the arguments and caches the result
    private fun decryptString(first: Int, second: Int, third: Int): String {
      // Only the low 16 bits of the combined arguments select the slot, and already decoded
      // entries return immediately.
      val index = (first xor third xor 0xfbf) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The shift depends on the stored string's first character, while the two key bytes come
      // from the low and second bytes of the seed.
      val shift = keyShifts[chars[0].code and 0xff]
      val seed = second xor third
      // Subtraction wraps into 0..255, e.g. low byte 10 with shift 30 gives -20, then 236.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use independent keys, each evolving only from characters of its own
      // parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, e.g. key 0x01
          // becomes 0x20, then XOR 0x41 yields 0x61.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and stored so repeated lookups skip decoding.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}

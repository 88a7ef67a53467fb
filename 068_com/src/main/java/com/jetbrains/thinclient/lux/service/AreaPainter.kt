/*
 * Builds a translucent overlay for a Swing window that marks which screen regions come from
 * components classed as backend controls and which come from LuxFrontendPanel instances. A caller
 * feeds components to handleComponent, which adds their visible rectangles to one of two Area
 * shapes, or cuts them out, depending on the nearest marked ancestor. Stamped renderers in trees,
 * tables and lists are visited by asking each renderer for its cell component. paint then fills
 * both shapes and outlines frontend panels nested in backend controls. Registry keys and a client
 * property key come from decryptString, which decodes entries of a packed string table on first
 * use.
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
 * All geometry is gathered in drawComponent coordinates so it can be filled directly with g.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Collects outlines of frontend panels found inside a backend control; these are drawn, not
   * filled.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component?>) {
    // The first element of parents is skipped, and the nearest remaining element of either kind
    // becomes the parent that decides the case below.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val beControl = isBeControl(component)
    val luxControl = isLuxControl(component)
    val beControlParent = isBeControl(parent)
    val luxControlParent = isLuxControl(parent)

    // A control nested in one of the same kind is already covered by the outer control's area.
    if (beControl && beControlParent) return
    if (luxControl && luxControlParent) return

    if (beControl) {
      val rectangle = component.visibleBounds(drawComponent)
      beControlShape.add(Area(rectangle))
      // Example: a backend control inside a frontend panel is added to the backend shape and cut
      // out of the frontend shape, so that region is filled only once.
      if (luxControlParent) luxControlShape.subtract(Area(rectangle))
    }
    else if (luxControl) {
      val rectangle = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(rectangle))
      // A frontend panel inside a backend control is cut out of the backend fill and outlined
      // instead.
      if (beControlParent) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
    }
    else if (luxControlParent) {
      // A plain component inside a frontend panel is removed from both shapes, so neither colour
      // covers it.
      val rectangle = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
    }
    else if (beControlParent) {
      // nothing to do inside a backend control
    }
    else {
      // Only components outside any marked control are checked for renderers, since renderers
      // paint pixels that no child component holds.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this registry flag is false, each loop below stops after its first row or item and that
    // renderer's kind stands for the whole component.
    val preciseHighlighting = Registry.get(
      decryptString(1348448160 - 26709, -1348448160 - -(-21461).toChar().code, 34538778572381L.toInt())
    ).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val node = component.getPathForRow(row).lastPathComponent

          component.cellRenderer.getTreeCellRendererComponent(
            component, node, false, false, true, row, false
          ).also {
            // Renderer components are shared stamps, so their bounds must be set to this cell's
            // rectangle before their children can be mapped.
            it.setBounds(component.getRowBounds(row))
            handleRenderer(component, it, node, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val node = component.getValueAt(row, column)

            component.getCellRenderer(row, column)
              .getTableCellRendererComponent(component, node, false, false, row, column).also {
                it.setBounds(component.getCellRect(row, column, false))
                handleRenderer(component, it, node, preciseHighlighting)
              }
          }
          // For tables, all columns of a row are handled before the break, so a non-precise pass
          // covers the whole first row.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val element = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          (component.cellRenderer as ListCellRenderer<in Any?>).getListCellRendererComponent(
            component, element, index, false, false
          ).also {
            it.setBounds(component.getCellBounds(index, index))
            handleRenderer(component, it, element, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
    }
  }

  /**
   * Maps the marked controls inside one renderer component into the two shapes, either per control
   * or for the whole visible component.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val controls = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Backend-control data always takes the coarse path so the whole component is marked as
    // backend.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Layout is needed because a freshly configured renderer has no valid child bounds yet.
      UIUtil.layoutRecursively(rendererComponent)
      val renderersVisibleFractionRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (renderersVisibleFractionRect.isEmpty) return

      for (it in controls) {
        val shape = when {
          isBeControl(it) -> beControlShape
          isLuxControl(it) -> luxControlShape
          else -> continue
        }

        // Each control's rectangle is first converted to renderer coordinates and clipped to the
        // renderer's own size.
        val visibleControlRect = SwingUtilities.convertRectangle(it, Rectangle(it.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (visibleControlRect.isEmpty) continue

        // The renderer is not in the hierarchy, so its x and y, set from the cell bounds, shift
        // the rectangle into the owning component's coordinates; e.g. a control at y=3 in a
        // renderer placed at y=40 ends at y=43.
        visibleControlRect.x += rendererComponent.x
        visibleControlRect.y += rendererComponent.y

        val converted = SwingUtilities.convertRectangle(component, visibleControlRect, drawComponent)
        shape.add(Area(converted))
      }
      return
    }
    // In the coarse case the component's entire visible area gets one colour.
    val visibleRenderersRectangle = component.visibleBounds(drawComponent)

    val firstControl = controls.first()
    if (isBeControl(firstControl) || isBeControlData(nodeValue)) beControlShape.add(Area(visibleRenderersRectangle))
    else if (isLuxControl(firstControl)) luxControlShape.add(Area(visibleRenderersRectangle))
  }

  /**
   * Converts the visible part of the receiver into drawComponent coordinates.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(this, visibleRect, drawComponent)

  /**
   * Each colour is built from a pair of registry values, a colour and an alpha; a colour that
   * cannot be read falls back to magenta.
   */
  fun paint() {
    val keySalt = 72831834787265L.toInt()
    val frontend = getColor(
      Registry.get(decryptString(-2074313820 - 32458, 2074313820 + (-6676).toChar().code, keySalt)),
      Registry.get(decryptString(-2074313820 - 32459, 2074313820 + (-19559).toChar().code, keySalt))
    )
    val beControl = getColor(
      Registry.get(decryptString(-2074313820 - 32460, -2074313820 + -(-13329).toChar().code, keySalt)),
      Registry.get(decryptString(-2074313820 - 32453, -2074313820 + -(-6013).toChar().code, keySalt))
    )
    if (!luxControlShape.isEmpty) {
      g.color = frontend
      g.fill(luxControlShape)
    }
    // The backend shape is filled after the frontend shape, so where both overlap the backend
    // colour lies on top.
    if (!beControlShape.isEmpty) {
      g.color = beControl
      g.fill(beControlShape)
    }
    // The outline uses the backend colour at full opacity so it stays visible over the translucent
    // fills.
    g.color = UIUtil.toAlpha(beControl, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a backend control if it carries the client property named by the decoded
   * key, or is a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent &&
        component.getClientProperty(decryptString(-2070774930 - -9875, 2070774930 - 11902, 40701180859166L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private
  /**
   * The alpha registry value becomes the colour's alpha component.
   */
  fun getColor(color: RegistryValue, alpha: RegistryValue): Color = UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  // Packed string table and its lazy decoder
  private companion object {
    // Seven masks are combined with the key by character position modulo seven.
    private val UNPACK_MASKS = intArrayOf(12, 56, 34, 122, 17, 88, 97)

    // substitution applied to the first character of a packed string
    private val KEY_SUBSTITUTION = intArrayOf(
      118, 177, 211, 57, 172, 155, 117, 19, 74, 36,
      68, 29, 13, 153, 207, 252, 156, 197, 6, 27,
      246, 24, 165, 208, 240, 181, 134, 169, 62, 116,
      125, 189, 227, 63, 107, 188, 115, 160, 130, 112,
      119, 175, 243, 158, 126, 11, 60, 217, 230, 157,
      17, 141, 233, 38, 97, 73, 223, 81, 61, 53,
      185, 248, 242, 5, 159, 179, 34, 64, 25, 146,
      77, 127, 1, 143, 192, 103, 128, 96, 84, 142,
      122, 70, 255, 170, 205, 183, 32, 12, 0, 133,
      35, 123, 202, 216, 23, 204, 43, 138, 212, 31,
      33, 83, 144, 152, 37, 180, 135, 104, 231, 234,
      186, 139, 58, 224, 219, 206, 173, 89, 42, 55,
      65, 14, 108, 154, 238, 7, 49, 166, 132, 136,
      194, 39, 236, 239, 100, 67, 110, 161, 178, 168,
      52, 101, 176, 88, 254, 199, 2, 94, 147, 253,
      210, 22, 200, 21, 164, 98, 190, 86, 30, 79,
      163, 105, 250, 226, 140, 113, 26, 40, 75, 228,
      93, 245, 213, 102, 9, 184, 15, 148, 244, 203,
      150, 50, 137, 220, 114, 72, 221, 41, 44, 66,
      171, 131, 51, 167, 95, 249, 76, 10, 129, 3,
      80, 247, 71, 120, 195, 82, 151, 209, 47, 4,
      187, 121, 69, 174, 109, 182, 28, 8, 20, 56,
      222, 91, 218, 214, 87, 46, 90, 162, 111, 99,
      229, 191, 198, 201, 145, 193, 124, 225, 85, 241,
      48, 106, 45, 232, 251, 78, 235, 16, 149, 18,
      237, 54, 92, 59, 196, 215
    )

    // Both arrays share slot numbers; decodedStrings caches the result of decoding the same slot
    // of packedStrings.
    private val packedStrings = arrayOfNulls<String>(15)
    private val decodedStrings = arrayOfNulls<String>(15)

    // The second call continues storing at the index the first call returned.
    init {
      val count = unpack("", 13, 76, 0)
      unpack("", 17, 97, count)
    }

    // Splits a length-prefixed blob into segments, unmasks each and stores it from [start] on
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // Segment layout: the first segment's length is given, then each later segment is preceded
      // by one character holding its length.
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        // Incrementing position steps over that length character; on the first pass it moves from
        // -1 to 0.
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the key XORed with the mask for its position.
          chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        packedStrings[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) return index
        // If input remains, the character at position is the next segment's length.
        length = blob[position].code
      }
    }

    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // The slot is derived from id and salt, and only its low 16 bits are kept.
      val slot = (id xor salt xor 0xfffff112.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = packedStrings[slot]!!.toCharArray()
        // The first packed character, taken as a byte, selects a shift that is subtracted from
        // both starting keys.
        val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - shift
        // Subtraction wraps into 0..255, e.g. 10 - 30 = -20 becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Even and odd positions use separate keys; each key is rotated right by three bits
            // within a byte, then XORed with the decoded character, e.g. key 1 becomes 32 before
            // the XOR.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
          }
        }
        // Storing the result means later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}

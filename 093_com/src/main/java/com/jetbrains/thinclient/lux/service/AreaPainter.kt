/*
 * Builds two translucent overlay regions in the coordinate space of `drawComponent`, one for
 * `LuxFrontendPanel` components and one for Be controls, plus an outline of Lux panels that sit
 * inside a Be control. Callers feed components one at a time through `handleComponent` together
 * with their parent chain, then call `paint` once to fill both regions on `g`. Each component is
 * attributed to the kind of its nearest enclosing control: nested regions of the other kind are
 * subtracted from the outer shape. Lists, trees and tables outside any control are classified
 * through their cell renderers. Registry keys and the client-property key are produced by
 * `decryptString` from the companion's tables.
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

private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Area in `drawComponent` coordinates covered by Be controls; grows with `add` and shrinks with
   * `subtract` as components are handled.
   */
  private val beControlShape: Area = Area()
  private val luxControlShape: Area = Area()
  /**
   * Outlines of Lux panels nested directly in a Be control, stroked opaque in `paint` so the
   * boundary stays visible after both fills.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component?>) {
    // The first element of `parents` is skipped, so when the chain starts with the component
    // itself the search finds the closest control strictly above it.
    val nearestBeControl = parents.skip(1).find { c: Component? -> isLuxControl(c) || isBeControl(c) }
    val shouldPaintLuxControl = isLuxControl(component)
    val shouldPaintBeControlArea = isBeControl(component)
    val isNearestLuxControl = isLuxControl(nearestBeControl)
    val isNearestBeControl = isBeControl(nearestBeControl)
    // A component of the same kind as its nearest control adds nothing, because the ancestor's
    // rectangle is taken to already cover it.
    if (shouldPaintLuxControl && isNearestLuxControl ||
        shouldPaintBeControlArea && isNearestBeControl
    ) return

    if (shouldPaintBeControlArea) {
      val rectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rectangle))
      // A Be control inside a Lux panel is cut out of the Lux area so that spot shows only the Be
      // colour. `subtract` only removes what was added earlier, so ancestors must be handled
      // before their descendants or the parent's later `add` would cover the hole again.
      if (isNearestLuxControl) luxControlShape.subtract(Area(rectangle))
      return
    }

    if (shouldPaintLuxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rectangle))
      if (isNearestBeControl) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
      return
    }

    // A plain component inside a Lux panel punches a hole in both shapes. A plain component whose
    // nearest control is a Be control changes nothing and stays covered by that control's area.
    if (isNearestLuxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
      return
    }

    // Only components with no enclosing control are inspected through their renderers.
    if (!isNearestBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // Registry flag that chooses per-cell classification over classifying the whole component from
    // the first row.
    val preciseHighlighting =
      Registry.get(decryptString(-812765070 - 5504, 812765070 - 17257, 115221900405842L.toInt())).asBoolean()

    // With the flag off, only row 0 of a tree or list, or every column of table row 0, is
    // rendered. An empty tree, table or list produces no renderer call at all.
    if (component is JTree) {
      for (i in 0 until component.rowCount) {
        val valueInRow = component.getPathForRow(i).lastPathComponent
        val renderer = component.cellRenderer
        val rendererComponent =
          renderer.getTreeCellRendererComponent(component, valueInRow, false, false, true, i, false)
        // The renderer gets the row's bounds relative to the tree, which `handleRenderer` later
        // uses as its offset inside the component.
        rendererComponent.setBounds(component.getRowBounds(i))
        handleRenderer(component, rendererComponent, valueInRow, preciseHighlighting)
        if (!preciseHighlighting) {
          break
        }
      }
    } else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (col in 0 until component.columnCount) {
          val valueInCell = component.getValueAt(row, col)
          val renderer = component.getCellRenderer(row, col)
          val rendererComponent =
            renderer.getTableCellRendererComponent(component, valueInCell, false, false, row, col)
          rendererComponent.setBounds(component.getCellRect(row, col, false))
          handleRenderer(component, rendererComponent, valueInCell, preciseHighlighting)
        }
        if (!preciseHighlighting) {
          break
        }
      }
    } else if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val valueInRow = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val renderer = component.cellRenderer as ListCellRenderer<Any?>
        val rendererComponent = renderer.getListCellRendererComponent(component, valueInRow, i, false, false)
        rendererComponent.setBounds(component.getCellBounds(i, i))
        handleRenderer(component, rendererComponent, valueInRow, preciseHighlighting)
        if (!preciseHighlighting) {
          break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Pre-order, visible-only traversal, so the controls found below follow the renderer tree from
    // the top down.
    val uiTraverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter(Component::isVisible)
    val controls = uiTraverser.filter { c: Component? -> isLuxControl(c) || isBeControl(c) }
    // Values that are themselves `BeControl` skip precise mode and are classified by the fallback
    // below.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Renderers are not laid out when they come from the renderer call, so children have no real
      // sizes until this layout pass.
      UIUtil.layoutRecursively(rendererComponent)
      val rendererVisibleBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererVisibleBounds.isEmpty) {
        return
      }

      // Nested controls are all added with no subtraction here, so a Lux panel inside a Be
      // renderer is counted in both shapes.
      for (descendant in controls) {
        val shape = if (isBeControl(descendant)) beControlShape else if (isLuxControl(descendant)) luxControlShape else continue
        val descendantBounds = Rectangle(descendant.size)
        val descendantVisibleBounds = SwingUtilities.convertRectangle(
          descendant, descendantBounds, rendererComponent
        ).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (descendantVisibleBounds.isEmpty) continue
        // The renderer-local rectangle is shifted by the renderer's bounds, making it relative to
        // the list, tree or table. Example: renderer at (0,40) sized 200x20, child at (10,2) sized
        // 50x16 gives (10,42,50,16) before it is converted to `drawComponent`.
        descendantVisibleBounds.x += rendererComponent.x
        descendantVisibleBounds.y += rendererComponent.y
        val renderAreaInDraw = SwingUtilities.convertRectangle(component, descendantVisibleBounds, drawComponent)
        shape.add(Area(renderAreaInDraw))
      }
    } else {
      // without precise mode the whole visible rect of the component is highlighted
      val visibleBounds = visibleBounds(component, drawComponent)
      // The fallback paints the component's whole visible rect in one colour. A Be match, either
      // the first control or a `BeControl` value, wins over a Lux first control.
      val firstControl = controls.first()
      if (isBeControl(firstControl) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(visibleBounds))
      } else if (isLuxControl(firstControl)) {
        luxControlShape.add(Area(visibleBounds))
      }
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Colour and alpha for each kind come from pairs of registry values.
   */
  fun paint() {
    val stringKey = 30934560645399L.toInt()
    val luxColor = getColor(Registry.get(decryptString(2088731520 + 37946, -2088731520 - 37484, stringKey)),
                            Registry.get(decryptString(2088731520 + 37945, 2088731520 + 50029, stringKey)))
    val beColor = getColor(Registry.get(decryptString(2088731520 + 37944, -2088731520 - 53646, stringKey)),
                           Registry.get(decryptString(2088731520 + 37951, -2088731520 - 36271, stringKey)))

    // The Lux fill is drawn first, so the Be fill lies on top where the two overlap.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // Same hue as the Be fill, with alpha forced to 255 for the outline.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent &&
        component.getClientProperty(decryptString(425322150 - 31672, -425322150 + 38525, 20009827359815L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // Falls back to magenta when the registry colour cannot be parsed, then applies the registry
    // integer as alpha.
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    /**
     * Fifteen encoded entries, decoded lazily into the parallel `decryptedStrings` cache by
     * `decryptString`.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * 256 entries, so any low byte of a character indexes it safely.
     */
    private val stringKeyTable = intArrayOf(
      120, 170, 114, 227, 207, 42, 202, 22, 1, 6,
      155, 58, 9, 225, 117, 127, 185, 21, 223, 56,
      33, 199, 108, 136, 167, 11, 193, 130, 226, 90,
      52, 61, 172, 135, 115, 235, 125, 198, 218, 228,
      10, 44, 104, 122, 121, 89, 232, 220, 77, 191,
      197, 32, 139, 250, 128, 49, 19, 70, 140, 188,
      178, 211, 144, 174, 175, 183, 131, 23, 67, 17,
      242, 68, 168, 148, 159, 157, 160, 166, 200, 99,
      47, 212, 239, 187, 171, 63, 219, 124, 71, 253,
      134, 79, 87, 224, 41, 53, 4, 190, 14, 51,
      158, 66, 252, 177, 84, 8, 91, 153, 208, 86,
      221, 209, 206, 201, 249, 24, 145, 40, 229, 94,
      101, 222, 0, 109, 55, 151, 27, 85, 59, 50,
      60, 29, 169, 132, 69, 182, 184, 205, 2, 123,
      217, 195, 48, 243, 204, 54, 102, 64, 150, 37,
      34, 83, 110, 25, 82, 105, 162, 81, 237, 26,
      95, 244, 176, 247, 194, 3, 18, 133, 46, 137,
      233, 116, 20, 246, 107, 5, 234, 189, 255, 43,
      154, 196, 143, 163, 146, 96, 30, 103, 65, 240,
      45, 238, 7, 111, 39, 181, 74, 12, 213, 152,
      93, 113, 78, 13, 165, 36, 98, 248, 230, 126,
      72, 16, 92, 35, 142, 88, 147, 31, 161, 118,
      97, 38, 112, 100, 119, 138, 231, 254, 76, 164,
      251, 15, 80, 156, 245, 214, 73, 241, 173, 106,
      179, 203, 236, 180, 192, 129, 149, 216, 62, 210,
      141, 215, 75, 57, 28, 186
    )

    // Unpacks the length-prefixed encoded chunks of both blobs into the string table
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var chunkLength = 13
      var xorKey = 63
      var position = -1
      var firstBlob = true
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the per-blob key combined with a mask that cycles through
          // seven values by position within the chunk.
          val mask = when (j % 7) {
            0 -> 27
            1 -> 105
            2 -> 119
            3 -> 86
            4 -> 91
            5 -> 112
            else -> 84
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // After the second blob is exhausted the loop ends. Otherwise it restarts on the second
        // blob with its own initial chunk length and key.
        if (!firstBlob) break
        blob = ""
        chunkLength = 17
        xorKey = 10
        position = -1
        firstBlob = false
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes (once) and caches the table entry selected by the index and key arguments
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of `index ^ key ^ constant` select the slot, so callers' argument
      // pairs must land in 0..14 for the 15-entry arrays.
      val slot = (index xor key xor 0xffffb6a4.toInt()) and 0xffff
      // Each slot is decoded once, and later calls return the cached interned string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = stringKeyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Two rolling byte keys, one for even and one for odd positions, start from the low and
        // second bytes of `seed ^ key` minus the table offset, wrapped into 0..255. Example: low
        // byte 0x34 with offset 0x40 gives -12, which becomes 244.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          val c = chars[j]
          if (j % 2 == 0) {
            chars[j] = (c.code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and XORed with the just-decoded
            // character, chaining each position to the previous one of the same parity. Example:
            // key 0x81 rotates to 0x30.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (c.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

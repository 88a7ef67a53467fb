/*
 * Builds two shapes, in the coordinates of drawComponent, that cover the areas drawn by backend
 * controls and by LuxFrontendPanel controls, and then fills them with colors read from the
 * Registry. handleComponent is called once per component and receives that component's parent
 * chain. It adds and subtracts rectangles in the shared shapes, so a later call can carve out area
 * that an earlier call added. Lists, trees and tables are probed by stamping their cell renderers.
 * paint should come last, after every component has been handled.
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
   * Both Areas collect rectangles in drawComponent coordinates; each nested control of the other
   * kind is subtracted from its ancestor's shape.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Collects outlines of frontend regions nested inside a backend control; paint strokes them
   * opaquely.
   */
  private val beControlLine = GeneralPath()
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, so only a strictly enclosing control counts. The
    // nearest control of either kind decides how this component is treated.
    val nearestFlippable: Component? = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val isBeState = isBeControl(component)
    val isLuxState = isLuxControl(component)
    val isBeFlippable = isBeControl(nearestFlippable)
    val isLuxFlippable = isLuxControl(nearestFlippable)

    // Already covered by the nearest parent control of the same kind
    if (isBeState && isBeFlippable) return
    if (isLuxState && isLuxFlippable) return

    // A backend control inside a frontend ancestor is added to the backend shape and cut out of
    // the frontend shape, so the innermost kind wins that area.
    if (isBeState) {
      val convertRectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(convertRectangle))
      if (isLuxFlippable) {
        luxControlShape.subtract(Area(convertRectangle))
      }
      return
    }

    // A frontend control inside a backend ancestor is added to the frontend shape and cut out of
    // the backend shape. Its rectangle also goes into the outline so the nesting stays visible.
    if (isLuxState) {
      val convertRectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(convertRectangle))
      if (isBeFlippable) {
        beControlLine.append(convertRectangle, false)
        beControlShape.subtract(Area(convertRectangle))
      }
      return
    }

    // An ordinary component under a frontend ancestor removes its rectangle from both shapes,
    // leaving that area unhighlighted.
    if (isLuxFlippable) {
      val convertRectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(convertRectangle))
      beControlShape.subtract(Area(convertRectangle))
      return
    }

    // Components under a backend ancestor are not probed, because the ancestor's rectangle already
    // covers them.
    if (!isBeFlippable) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The boolean registry value turns precise highlighting on. When it is false, each loop below
    // stops after the first row, because handleRenderer then highlights the whole host component
    // anyway.
    val reg = Registry.get(decryptString(630839910 + 2028, -630839910 - 322, 120370122597505L.toInt()))
    val regValue = reg.asBoolean()

    when (component) {
      is JTree -> {
        for (row in 0..<component.rowCount) {
          val nodeValue = component.getPathForRow(row).lastPathComponent
          val renderer = component.cellRenderer.getTreeCellRendererComponent(component, nodeValue, false, false, true, row, false)
          // The renderer is never added to the tree, so it is given the row bounds by hand. Its x
          // and y are later used as the offset into the host component.
          renderer.bounds = component.getRowBounds(row)
          handleRenderer(component, renderer, nodeValue, regValue)
          if (!regValue) break
        }
      }

      is JTable -> {
        // Every cell in a row is probed before the flag check, so in imprecise mode only row 0 is
        // handled. For example, a 3×4 table makes 4 renderer calls instead of 12.
        for (row in 0..<component.rowCount) {
          for (column in 0..<component.columnCount) {
            val nodeValue = component.getValueAt(row, column)
            val renderer = component.getCellRenderer(row, column).getTableCellRendererComponent(component, nodeValue, false, false, row, column)
            renderer.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, renderer, nodeValue, regValue)
          }
          if (!regValue) break
        }
      }

      is JList<*> -> {
        val size = component.model.size
        for (index in 0..<size) {
          val nodeValue = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val renderer = cellRenderer.getListCellRendererComponent(component, nodeValue, index, false, false)
          renderer.bounds = component.getCellBounds(index, index)
          handleRenderer(component, renderer, nodeValue, regValue)
          if (!regValue) break
        }
      }
    }
  }

  /**
   * Walks the renderer's subtree in pre-order and keeps only visible components of either control
   * kind.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val iterable = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Without precise highlighting, or for backend control data, the whole visible component is highlighted
    val highlightWholeComponent = !preciseHighlighting || isBeControlData(nodeValue)
    when (highlightWholeComponent) {
      false -> {
        // Lays out the detached renderer so its children have real sizes before their bounds are
        // converted.
        UIUtil.layoutRecursively(rendererComponent)
        val rendererBounds = rendererComponent.bounds
        val visibleBounds = component.visibleRect
        val visibleIntersection = rendererBounds.intersection(visibleBounds)
        // A renderer cell lying wholly outside the host's visible rect adds nothing.
        if (visibleIntersection.isEmpty) return

        for (baseComponent in iterable) {
          val wholeArea = when {
            isBeControl(baseComponent) -> beControlShape
            isLuxControl(baseComponent) -> luxControlShape
            else -> continue
          }

          // Converts the subcomponent into renderer coordinates, clips it to the renderer and
          // shifts it by the renderer's bounds into host coordinates. For example, a child at
          // (16,2) in a renderer placed at (0,40) becomes (16,42).
          val subcomponentBounds = SwingUtilities.convertRectangle(baseComponent, Rectangle(baseComponent.size), rendererComponent)
          val bounds = subcomponentBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
          if (bounds.isEmpty) continue
          bounds.x += rendererComponent.x
          bounds.y += rendererComponent.y
          val actualBounds = SwingUtilities.convertRectangle(component, bounds, drawComponent)
          wholeArea.add(Area(actualBounds))
        }
      }

      true -> {
        val actualBounds = visibleBounds(component, drawComponent)
        // Only the first matching subcomponent in pre-order decides which shape receives the whole
        // visible rectangle.
        val firstComponent = iterable.first()
        if (isBeControl(firstComponent) || isBeControlData(nodeValue)) {
          beControlShape.add(Area(actualBounds))
        }
        else if (isLuxControl(firstComponent)) {
          luxControlShape.add(Area(actualBounds))
        }
      }

    }
  }

  /**
   * Uses the visible rect, so parts hidden by scrolling or clipping are not highlighted.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    val visibleRect = component.visibleRect
    val controlBounds = SwingUtilities.convertRectangle(component, visibleRect, drawComponent)
    return controlBounds
  }

  fun paint() {
    val colorLuxControl = getColor(
      Registry.get(decryptString(517595430 - 49209, -517595430 + 57015, 67907210372659L.toInt())),
      Registry.get(decryptString(517595430 - 49208, -517595430 + 28918, 67907210372659L.toInt()))
    )
    val colorBeControl = getColor(
      Registry.get(decryptString(517595430 - 49207, -517595430 + 41264, 67907210372659L.toInt())),
      Registry.get(decryptString(517595430 - 49214, 517595430 - 25425, 67907210372659L.toInt()))
    )

    // The frontend shape is filled first, so the backend color is drawn over any overlap.
    if (!luxControlShape.isEmpty) {
      g.color = colorLuxControl
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = colorBeControl
      g.fill(beControlShape)
    }

    // The outline uses the backend color with full opacity, so it shows through both translucent
    // fills.
    g.setColor(UIUtil.toAlpha(colorBeControl, 255))
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as a backend control if it carries a non-null value for this client
    // property or is a BeControlsAccessibleJPanel.
    if (component is JComponent && component.getClientProperty(decryptString(136050660 - 13815, -136050660 + 540, 44650343958327L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // Falls back to JBColor.MAGENTA when the registry value cannot be read as a color. The alpha
    // value comes from a separate integer key.
    val awtColor = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(awtColor, alpha.asInteger())
  }

  companion object {
    private val CHUNK_MASKS = intArrayOf(124, 61, 39, 68, 19, 98, 1)

    private val SUBSTITUTION = intArrayOf(
      3, 106, 166, 164, 83, 18, 52, 207, 76, 226,
      92, 25, 249, 162, 178, 143, 103, 116, 26, 125,
      149, 255, 135, 55, 235, 99, 0, 165, 221, 191,
      107, 188, 72, 89, 123, 244, 124, 88, 158, 71,
      36, 29, 66, 169, 113, 1, 157, 137, 177, 48,
      108, 91, 121, 97, 237, 2, 229, 51, 28, 86,
      148, 242, 144, 133, 31, 140, 70, 201, 179, 211,
      78, 217, 17, 160, 152, 95, 43, 20, 146, 90,
      154, 33, 127, 77, 238, 219, 112, 194, 156, 53,
      142, 252, 11, 21, 222, 167, 180, 13, 203, 202,
      8, 251, 230, 190, 209, 69, 56, 84, 208, 132,
      227, 93, 49, 176, 216, 46, 130, 134, 64, 47,
      196, 39, 192, 155, 118, 37, 50, 210, 4, 16,
      42, 85, 197, 27, 22, 131, 32, 40, 105, 181,
      96, 185, 128, 248, 129, 189, 232, 168, 236, 193,
      239, 74, 119, 172, 65, 136, 68, 163, 139, 243,
      159, 245, 147, 141, 59, 7, 54, 9, 63, 223,
      75, 171, 60, 254, 110, 19, 57, 214, 198, 73,
      109, 45, 233, 206, 213, 218, 114, 79, 24, 246,
      170, 100, 98, 199, 228, 175, 104, 253, 138, 80,
      58, 23, 205, 250, 117, 234, 145, 41, 81, 195,
      67, 111, 10, 187, 220, 200, 247, 182, 215, 173,
      61, 153, 115, 101, 82, 126, 15, 35, 120, 6,
      184, 5, 30, 150, 102, 62, 183, 94, 34, 44,
      151, 12, 212, 224, 225, 204, 241, 186, 14, 240,
      38, 122, 87, 174, 161, 231
    )

    // Encoded string table, decoded lazily by decryptString
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Two packed blobs of length-prefixed chunks; the first is unmasked with 49, the second with 88
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 13
      var offset = -1
      var key = 49
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the blob key combined with a mask chosen by position, so
          // the masks repeat every 7 characters.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          // The character after a chunk gives the length of the next chunk.
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        offset = -1
        key = 88
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    private fun decryptString(index: Int, salt: Int, key: Int): String {
      // Maps the call's arguments to a cache slot. Only the low 16 bits are kept, and the result
      // must fall in 0..14 to index the arrays.
      val slot = (index xor key xor 0xffffc6d7.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character selects, through SUBSTITUTION, a shift that is taken from
        // both starting keys.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - shift
        // A negative result wraps into 0..255. For example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so each output depends on the
        // characters before it.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
          }
        }
        // The decoded value is cached, so each slot is decoded at most once.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/*
 * Collects the screen regions of two kinds of controls in a Swing hierarchy and paints them as
 * translucent overlays on a Graphics2D. Components are fed one by one to handleComponent, which
 * adds or carves rectangles in two Area accumulators and an outline path. Trees, tables and lists
 * whose content comes from cell renderers are handled through handleRenderersIfNeeded. Every
 * rectangle is converted into drawComponent's coordinates so the shapes can be combined. paint
 * must come last: it fills both areas and strokes the outline, with colours and the precise-cell
 * switch read from the Registry under keys produced by the companion's decode.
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
   * Union of regions classified by isBeControl, minus any region of a nested LuxFrontendPanel.
   */
  private val beControlShape = Area()
  /**
   * Union of LuxFrontendPanel regions, minus nested BE controls and nested plain components.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of LuxFrontendPanels nested in BE controls; they are drawn as rectangles rather than
   * filled, so they stay visible after being carved out of beControlShape.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Nearest enclosing control of either kind, skipping the first element of parents; despite the
    // variable names below, it need not be the immediate Swing parent.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isBeControlDirectParent = isBeControl(parent)
    val isLuxControlDirectParent = isLuxControl(parent)
    // Nested inside a control of the same kind
    if (isBeControl && isBeControlDirectParent) return
    // Subtracting only removes area already added, so an enclosing control must be handled before
    // its descendants for the carving below to take effect.
    if (isLuxControl && isLuxControlDirectParent) return
    if (isBeControl) {
      val rectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rectangle))
      // A BE control inside a LUX control wins its rectangle: it is added to the BE area and cut
      // out of the LUX area.
      if (isLuxControlDirectParent) {
        luxControlShape.subtract(Area(rectangle))
      }
      return
    }

    if (isLuxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rectangle))
      // The reverse nesting cuts the LUX rectangle out of the BE area but keeps its outline in
      // beControlLine.
      if (isBeControlDirectParent) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
      return
    }

    // A plain component inside a LUX control is cut out of both areas, leaving a hole in the
    // overlay.
    if (isLuxControlDirectParent) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
      return
    }

    // Renderer-painted cells are checked only when no BE control encloses the component.
    if (!isBeControlDirectParent) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When the flag is off, each loop below stops after its first row, so that row alone decides
    // how the component is classified.
    val preciseHighlighting = Registry.get(decode(-371976660 - 25385, -371976660 - 38098, 59197906255400L.toInt())).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val node = component.getPathForRow(row).lastPathComponent
        val renderer = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, row, false)
        renderer.setBounds(component.getRowBounds(row))
        handleRenderer(component, renderer, node, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    } else if (component is JTable) {
      // Tables inspect every column of a row before the break, so without the flag only row 0 is
      // examined, across all its columns.
      for (row in 0 until component.rowCount) {
        for (col in 0 until component.columnCount) {
          val value = component.getValueAt(row, col)
          val renderer = component.getCellRenderer(row, col).getTableCellRendererComponent(component, value, false, false, row, col)
          renderer.setBounds(component.getCellRect(row, col, false))
          handleRenderer(component, renderer, value, preciseHighlighting)
        }
        if (!preciseHighlighting) break
      }
    } else if (component is JList<*>) {
      for (idx in 0 until component.model.size) {
        val value = component.model.getElementAt(idx)
        val renderer = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, value, idx, false, false)
        // Each renderer is given its cell's bounds in the list's coordinates; handleRenderer later
        // uses that position as the cell offset.
        renderer.setBounds(component.getCellBounds(idx, idx))
        handleRenderer(component, renderer, value, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * Precise mode adds only the visible controls found inside the cell; otherwise the whole visible
   * component is classified by the first control in the renderer or by the node value.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val allVisibleChildren = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter(Component::isVisible)
    val allVisibleControls = allVisibleChildren.filter { isLuxControl(it) || isBeControl(it) }

    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)

      // Try to precisely catch only the visible controls inside the cell.
      // E.g., when the text is just rendeded as is, without any control inside - don't highlight anything
      val controlsFitIntoCell = rendererComponent.bounds.intersection(component.visibleRect)
      if (controlsFitIntoCell.isEmpty) return  // The cell is outside the visible area

      for (control in allVisibleControls) {
        val controlShape = when {
          isBeControl(control) -> beControlShape
          isLuxControl(control) -> luxControlShape
          else -> continue
        }
        // Control bounds are moved into renderer coordinates and clipped to the renderer. For
        // example, a 50×20 control at x=40 in a 60-wide renderer is clipped to width 20.
        val visibleControlBoundsInsideCell = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (visibleControlBoundsInsideCell.isEmpty) continue
        // Shifting by the renderer's position turns the cell-relative rectangle into component
        // coordinates before converting it to drawComponent.
        visibleControlBoundsInsideCell.x += rendererComponent.x
        visibleControlBoundsInsideCell.y += rendererComponent.y
        val realCellControlBounds = SwingUtilities.convertRectangle(component, visibleControlBoundsInsideCell, drawComponent)
        controlShape.add(Area(realCellControlBounds))
      }
      return
    }

    // These are the visible bounds of the whole tree, table or list, not of a single cell.
    val realCellBounds = visibleBounds(component, drawComponent)
    var rendererRoot = allVisibleControls.first()  // Only the first visible control is taken into account
    // A BeControl node value marks the area as BE even when the renderer holds no BE control.
    if (isBeControl(rendererRoot) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(realCellBounds))  // Highlight the whole cell as the BE control
    }
    else if (isLuxControl(rendererRoot)) {
      luxControlShape.add(Area(realCellBounds))  // Highlight the whole cell as the LUX control
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  fun paint() {
    // Each colour takes an RGB value and a separate alpha from two Registry entries.
    val luxColor = getColor(Registry.get(decode(1254733110 + 23332, -1254733110 - 42186, 21142869237116L.toInt())),
                            Registry.get(decode(1254733110 + 23331, -1254733110 - 49306, 21142869237116L.toInt())))
    val beColor = getColor(Registry.get(decode(1254733110 + 23330, -1254733110 - 40415, 21142869237116L.toInt())),
                           Registry.get(decode(1254733110 + 23337, 1254733110 + 43293, 21142869237116L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    // BE is filled after LUX, so it is painted on top wherever the two areas overlap.
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the BE colour at full opacity so it shows against the translucent fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?) =
    component is JComponent && component.getClientProperty(decode(1281864600 - 9917, 1281864600 - 4046, 128555679236601L.toInt())) != null
    || component is BeControlsAccessibleJPanel

  private fun isLuxControl(component: Component?) = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?) = data is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    // Per-position masks used when reading the encoded string table
    private val CHUNK_MASKS = intArrayOf(106, 62, 21, 125, 64, 48, 97)

    // Substitution table used to derive the per-string keys
    private val KEY_TABLE = intArrayOf(
      30, 154, 201, 139, 59, 114, 146, 156, 235, 222, 148, 179, 67, 49, 103, 56,
      249, 36, 241, 11, 199, 111, 238, 22, 43, 147, 131, 248, 48, 39, 15, 71,
      184, 64, 3, 113, 135, 177, 152, 98, 240, 188, 42, 175, 26, 225, 107, 167,
      116, 150, 121, 164, 73, 104, 214, 110, 200, 173, 88, 105, 242, 96, 16, 99,
      0, 75, 54, 38, 51, 44, 163, 86, 151, 153, 47, 23, 7, 94, 181, 69,
      132, 209, 34, 19, 4, 231, 90, 92, 9, 252, 24, 143, 194, 168, 183, 45,
      18, 166, 82, 219, 74, 32, 100, 224, 212, 176, 178, 68, 216, 53, 17, 186,
      193, 207, 28, 162, 141, 165, 155, 192, 236, 230, 218, 142, 210, 229, 149, 41,
      61, 134, 126, 79, 187, 37, 21, 57, 95, 84, 138, 182, 77, 8, 159, 127,
      246, 50, 89, 29, 122, 130, 20, 211, 169, 58, 226, 106, 62, 60, 14, 112,
      191, 72, 70, 208, 5, 180, 251, 171, 145, 80, 196, 174, 40, 101, 83, 228,
      66, 217, 63, 203, 76, 223, 206, 250, 12, 102, 118, 120, 35, 189, 253, 133,
      125, 161, 115, 81, 254, 31, 2, 137, 237, 215, 204, 129, 97, 221, 119, 243,
      55, 197, 6, 93, 244, 46, 1, 85, 140, 170, 198, 13, 213, 202, 78, 247,
      136, 108, 65, 239, 158, 255, 227, 160, 144, 52, 234, 220, 27, 25, 124, 157,
      172, 205, 190, 233, 33, 91, 232, 87, 123, 117, 128, 185, 245, 10, 109, 195)

    private val encodedStrings: Array<String?> = readStringTable()
    // Cache indexed like encodedStrings; each entry is filled on the first decode call for that
    // index and reused afterwards.
    private val decodedStrings = arrayOfNulls<String>(15)

    private fun readStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var position = -1
      var key = 109
      var secondPart = false
      // Each pass XORs chunks with key combined with a mask cycling through CHUNK_MASKS by
      // position; the character after a chunk gives the next chunk's length. The second pass uses
      // a new key and first length and ends the loop.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 17
        position = -1
        key = 126
        secondPart = true
      }
      return strings
    }

    private fun decode(indexKey: Int, charKey: Int, seed: Int): String {
      // Only the low 16 bits of the XOR result select the table slot.
      val index = (indexKey xor seed xor 0xffffcd2f.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character, taken as a byte, picks from KEY_TABLE a shift that is
        // subtracted from both starting keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = charKey xor seed
        // Wraps into 0..255. For example, a low byte of 10 with a shift of 30 gives -20, which
        // becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the decoded character.
            // For example, key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

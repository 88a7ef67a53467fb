/*
 * Builds two translucent overlay regions over a Swing hierarchy and paints them onto a graphics
 * context. One region is for components that carry a BE control marker and the other is for lux
 * frontend panels. The caller passes each component with its ancestor chain to handleComponent,
 * which adds rectangles to the shared Area fields or cuts them out; trees, tables and lists
 * outside any control are examined cell by cell through their renderers. paint fills whatever the
 * areas hold when it is called, so it belongs after all components are handled. Registry keys and
 * a client property name are read through decrypt, which decodes and caches strings by slot.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.o.K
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
import javax.swing.SwingUtilities

/**
 * All regions are kept in drawComponent's coordinate space. The areas are never cleared, so any
 * later paint on the same instance includes every region added so far.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outline of lux panels nested in BE controls, stroked by paint at full opacity.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(
    component: JComponent,
    parents: JBIterable<Component>,
  ) {
    // The first element of parents is skipped, and the nearest remaining lux or BE control decides
    // the nesting cases below; when there is none this is null, and the nullable extension
    // properties then give false.
    val parentControl = parents.skip(1).find { it.isLuxControl || it.isBeControl }
    val isBeControl = component.isBeControl
    val isLuxControl = component.isLuxControl
    val isParentBeControl = parentControl.isBeControl
    val isParentLuxControl = parentControl.isLuxControl

    // A control nested in a control of the same kind is already covered by that parent
    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return

    if (isBeControl) {
      val bounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(bounds))
      // A BE control inside a lux panel cuts a hole in the lux area. For example, a lux panel at
      // (0,0,100,100) with a BE child at (10,10,20,20) leaves the lux area as the square minus
      // that inner rectangle.
      if (isParentLuxControl) luxControlShape.subtract(Area(bounds))
    }
    else if (isLuxControl) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(bounds))
      if (isParentBeControl) {
        // A lux control inside a BE control is outlined and cut out of the BE area
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
    }
    else if (isParentLuxControl) { // The component is inside a lux control: remove it from both areas
      val bounds = component.visibleBounds(drawComponent)
      // Subtracting only removes what is already in an area, so this hole survives only if the lux
      // ancestor was handled before this child.
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
    }
    else if (!isParentBeControl) {
      // Only components with no control ancestor have their renderers inspected; anything inside a
      // BE control is already covered by that control's rectangle.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // Registry flag that chooses per-cell shapes over one rectangle for the whole component.
    val showPrecisely = Registry.get(decrypt(1273393629, 1273392319, 1273392750)).asBoolean()

    if (component is JTree) {
      val rowCount = component.rowCount
      for (i in 0..<rowCount) {
        val path = component.getPathForRow(i)
        val nodeValue = path.lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, nodeValue,
                                                                                    false, false, true, i, false)
        rendererComponent.setBounds(component.getRowBounds(i))
        handleRenderer(component, rendererComponent, nodeValue, showPrecisely)
        // With the flag off the loop stops after row 0, because handleRenderer then adds the
        // component's whole visible bounds, which do not depend on the row.
        if (!showPrecisely) return // Without precise highlighting only the first row is handled
      }
    }
    else if (component is JTable) {
      val rowCount = component.rowCount
      for (row in 0..<rowCount) {
        for (col in 0..<component.columnCount) {
          val value = component.getValueAt(row, col)
          val rendererComponent = component.getCellRenderer(row, col)
            .getTableCellRendererComponent(component, value, false, false, row, col)
          // includeSpacing false gives the cell rectangle without the intercell gaps.
          rendererComponent.setBounds(component.getCellRect(row, col, false))
          handleRenderer(component, rendererComponent, value, showPrecisely)
        }
        if (!showPrecisely) return // Without precise highlighting only the first row is handled
      }
    }
    else if (component is JList<*>) {
      // Unchecked cast so that the renderer accepts elements typed as Any.
      component as JList<Any>

      for (i in 0..<component.model.size) {
        val value = component.model.getElementAt(i)
        val rendererComponent = component.cellRenderer.getListCellRendererComponent(component, value, i, false, false)
        rendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, rendererComponent, value, showPrecisely)
        if (!showPrecisely) return // Without precise highlighting only the first row is handled
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Lazy pre-order walk over the renderer and its descendants, keeping only the visible ones
    // that are lux or BE controls.
    val components = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl || it.isBeControl }

    // When the cell value is itself a BeControl model object, no per-cell shapes are built and the
    // whole component is marked instead.
    if (preciseHighlighting && !nodeValue.isBeControlData) {
      // Renderer components are not part of a live hierarchy, so layout must be forced before
      // child sizes and positions are valid.
      UIUtil.layoutRecursively(rendererComponent)

      // Renderer bounds are in component coordinates, as set by the caller; a cell that is
      // scrolled fully out of view adds nothing.
      val visibleBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (visibleBounds.isEmpty) return

      for (cellCmp in components) {
        val shapeToAdd = when {
          cellCmp.isBeControl -> beControlShape
          cellCmp.isLuxControl -> luxControlShape
          else -> continue
        }

        // The child rectangle is mapped into renderer coordinates and clipped to the renderer's
        // size, so a child that overflows cannot reach past its cell.
        val elementBounds = SwingUtilities.convertRectangle(cellCmp, Rectangle(cellCmp.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (elementBounds.isEmpty) continue

        // Moves the rectangle from renderer-local to component coordinates using the cell origin
        // from setBounds. For example, a child at y=2 in a cell at y=40 ends up at y=42.
        elementBounds.x += rendererComponent.x
        elementBounds.y += rendererComponent.y

        // All areas must share drawComponent's coordinate space for paint to fill them together.
        val elementBoundsInCurrentCoords = SwingUtilities.convertRectangle(component, elementBounds, drawComponent)
        shapeToAdd.add(Area(elementBoundsInCurrentCoords))
      }
    }
    else {
      // preciseHighlighting == false or the node value is BE control data
      val bounds = component.visibleBounds(drawComponent)

      val firstComponent = components.first()
      // A BeControl cell value marks the component as BE even when the first matching renderer
      // child is a lux panel.
      val isBeControl = firstComponent.isBeControl || nodeValue.isBeControlData

      if (isBeControl) {
        beControlShape.add(Area(bounds))
      }
      else if (firstComponent.isLuxControl) {
        luxControlShape.add(Area(bounds))
      }
    }

    if (!K.w()) {
      LuxHighlighterService.setStateKey("")
    }
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    // visibleRect leaves out the parts that are scrolled off or clipped by ancestors.
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  fun paint() {
    // Each colour comes from a pair of registry values: one holds the colour and the other its
    // alpha.
    val luxColor = getColor(Registry.get(decrypt(1093400998, 1093377591, 1093395992)),
                            Registry.get(decrypt(1093400997, 1093390250, 1093395992)))
    val beControlColor = getColor(Registry.get(decrypt(1093400996, -1093384127, 1093395992)),
                                  Registry.get(decrypt(1093400995, 1093371358, 1093395992)))

    // Where both areas overlap, the BE fill is painted over the lux fill.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }
    // The outline uses the BE colour with alpha forced to 255, so nested lux panels stay visible
    // over the translucent fills.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private val Component?.isBeControl: Boolean
    get() = this is JComponent && this.getClientProperty(decrypt(516603547, 516588930, 516596001)) != null || this is BeControlsAccessibleJPanel

  private val Component?.isLuxControl: Boolean
    get() = this is LuxFrontendPanel

  private val Any?.isBeControlData: Boolean
    get() = this is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // Magenta is the default passed to asColor for this registry value.
    val c = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(c, alpha.asInteger())
  }

  // Strings are stored encrypted and decoded on first use
  companion object {
    /**
     * Per-position masks used by the init loop, cycling every 7 characters.
     */
    private val CHUNK_MASKS = intArrayOf(16, 91, 105, 115, 45, 86, 58)

    /**
     * A 256-entry table, indexed by the low byte of an encoded string's first character, that
     * supplies the starting offset for decrypt's keys.
     */
    private val KEY_OFFSETS = intArrayOf(
      81, 6, 40, 84, 128, 195, 55, 250, 103, 149, 2, 4, 90, 177, 227, 174,
      19, 29, 233, 30, 150, 56, 170, 172, 65, 193, 201, 74, 21, 89, 241, 79,
      22, 234, 152, 157, 236, 200, 87, 183, 248, 185, 91, 151, 71, 135, 27, 85,
      223, 118, 164, 231, 242, 222, 216, 43, 198, 226, 134, 113, 144, 182, 72, 109,
      137, 60, 188, 31, 13, 61, 106, 209, 247, 12, 140, 119, 15, 173, 107, 156,
      142, 66, 41, 88, 34, 18, 59, 215, 99, 221, 199, 121, 167, 108, 78, 203,
      76, 7, 37, 254, 176, 58, 187, 115, 190, 255, 26, 171, 9, 244, 189, 224,
      52, 122, 67, 57, 47, 138, 186, 62, 178, 49, 129, 3, 101, 211, 253, 8,
      168, 158, 112, 165, 232, 68, 73, 46, 131, 194, 17, 159, 44, 23, 33, 53,
      51, 39, 95, 80, 192, 228, 252, 94, 154, 117, 166, 45, 11, 50, 139, 0,
      181, 179, 32, 246, 197, 124, 98, 180, 63, 225, 105, 217, 38, 204, 146, 245,
      120, 130, 69, 161, 28, 82, 20, 240, 83, 218, 123, 191, 127, 75, 141, 238,
      163, 143, 92, 202, 210, 145, 104, 219, 169, 35, 93, 102, 10, 175, 213, 97,
      14, 25, 48, 96, 147, 64, 239, 153, 36, 208, 155, 160, 235, 214, 230, 111,
      24, 243, 148, 5, 206, 125, 110, 251, 162, 114, 1, 237, 16, 77, 136, 184,
      70, 100, 212, 249, 207, 205, 229, 116, 54, 220, 196, 86, 126, 42, 133, 132,
    )

    private val encryptedStrings: Array<String?>
    /**
     * Lazy cache of decoded strings, indexed by the same slot as encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var chunkLength = 13
      var chunkKey = 41
      var pos = -1
      var secondPart = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (k in chars.indices) {
          chars[k] = (chars[k].code xor (chunkKey xor CHUNK_MASKS[k % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < data.length) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPart) break
        secondPart = true
        data = ""
        chunkLength = 17
        chunkKey = 21
        pos = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    private fun decrypt(id: Int, seed: Int, mask: Int): String {
      // The slot comes from id and mask, kept within 16 bits, and indexes both arrays, so each
      // id/mask pair at a call site selects one string.
      val slot = (id xor mask xor 0x1fb7) and 0xffff
      // Each slot is decoded once; later calls return the interned cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        // Two 8-bit keys come from seed xor mask: the low byte for even positions and the next
        // byte for odd ones, each reduced by offset and wrapped into 0..255. For example, a low
        // byte of 10 with an offset of 30 gives -20, which wraps to 236.
        val mixed = seed xor mask
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            // After each character the key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so each character depends on the earlier ones at the same parity.
            // For example, a key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

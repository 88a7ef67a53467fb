/*
 * Collects the on-screen regions of two kinds of controls and paints a translucent overlay over
 * each kind on a Graphics2D. Be controls are JComponents that carry a particular client property,
 * or BeControlsAccessibleJPanel instances; Lux controls are LuxFrontendPanel instances. A caller
 * passes components to handleComponent one by one, which grows or carves three shared geometry
 * fields in drawComponent's coordinate space. Trees, tables and lists outside any Be control have
 * their cell renderers checked the same way. paint() should come after all components are handled,
 * since it fills whatever the fields hold at that moment, with colors read from the registry.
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
 * Holds the overlay geometry built up for one painting pass over drawComponent and the graphics
 * context that paint() draws into.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of Be control regions in drawComponent coordinates, minus any areas carved out by nested
   * controls.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested inside Be controls, which paint() strokes instead of filling.
   */
  private val beControlLine = GeneralPath()


  /**
   * Handles a single component from traverse.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // get the first parent that is one of our controls.
    val parentControl = parents.skip(1)
      .find { isLuxControl(it) || isBeControl(it) }

    // Both flags can be true for a single component when it is a BeControlsAccessibleJPanel that
    // is also a LuxFrontendPanel. In that case the Be branches win because they come first in the
    // when.
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isBeControlParent = isBeControl(parentControl)
    val isLuxControlParent = isLuxControl(parentControl)

    // Area.subtract removes only area added so far, so the final shapes depend on the order in
    // which the caller visits parents and children.
    when {
      // a control nested in a control of the same kind is skipped
      (isBeControl && isBeControlParent) -> return
      (isLuxControl && isLuxControlParent) -> return
      // A Be control inside a Lux control is removed from the Lux shape, so the two overlays do
      // not mix over it.
      isBeControl -> {
        val rect = visibleBounds(component, drawComponent)
        beControlShape.add(Area(rect))
        if (isLuxControlParent) {
          luxControlShape.subtract(Area(rect))
        }
      }
      // A Lux control inside a Be control is cut out of the Be fill and outlined in beControlLine,
      // so its edge stays visible against the Be overlay.
      isLuxControl -> {
        val rect = visibleBounds(component, drawComponent)
        luxControlShape.add(Area(rect))
        if (isBeControlParent) {
          beControlLine.append(rect, false)
          beControlShape.subtract(Area(rect))
        }
      }
      // Also reached by any component that is not itself a control but sits inside a Lux control,
      // which removes its visible area from both overlays.
      isLuxControlParent -> {
        val rect = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(rect))
        beControlShape.subtract(Area(rect))
      }
      else -> {
        // Renderers are only inspected when no Be control encloses the component. A Be control
        // parent has already claimed the area.
        if (!isBeControlParent) handleRenderersIfNeeded(component)
      }
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // A boolean registry flag chooses between per-row, per-control highlighting and a cheaper
    // check of just the first row.
    val preciseHighlighting = Registry.get(
      decodeString(-1320399180 + -(-4947).toChar().code, -1320530250 - -(-15139).toChar().code, 133957055476119L.toInt())
    ).asBoolean()

    when (component) {
      is JTree -> {
        // Each row is rendered unselected, unfocused, collapsed and as a leaf. The renderer is
        // then given the row's bounds so that handleRenderer can convert its children's
        // coordinates.
        for (row in 0 until component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component,
                                                                                      value,
                                                                                      false,
                                                                                      false,
                                                                                      true,
                                                                                      row,
                                                                                      false)
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          // without precise highlighting only the first row is handled
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        // A table with zero rows or columns is never inspected. Without the precise flag only row
        // 0 is inspected, but across all of its columns.
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val value = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component,
                                                                                                        value,
                                                                                                        false,
                                                                                                        false,
                                                                                                        row,
                                                                                                        column)
            rendererComponent.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (row in 0 until component.model.size) {
          val value = component.model.getElementAt(row)
          // The unchecked cast lets an element of any type be passed to the list's renderer.
          val renderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = renderer.getListCellRendererComponent(component,
                                                                        value,
                                                                        row,
                                                                        false,
                                                                        false)
          rendererComponent.bounds = component.getCellBounds(row, row)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  /**
   * Adds the controls drawn by one cell renderer to the shapes. rendererComponent must already
   * have its bounds set to the cell's rectangle in component coordinates.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // collect the visible controls inside the renderer
    val components = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Cells whose value is a BeControl always take the coarse path below, so the whole visible
    // component is marked as Be.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // precise way: highlight the bounds of every control inside the renderer
      UIUtil.layoutRecursively(rendererComponent)
      var rendererBounds = rendererComponent.bounds
      val renderIntersectionBounds = rendererBounds.intersection(component.visibleRect)
      // Skips cells that lie entirely outside the component's visible rectangle.
      if (renderIntersectionBounds.isEmpty) return

      for (comp in components) {
        val shape = when {
          isBeControl(comp) -> beControlShape
          isLuxControl(comp) -> luxControlShape
          else -> continue
        }

        // The control's own rectangle is mapped into renderer coordinates and clipped to the
        // renderer's size. For example, a 10x5 control at (2,3) in a renderer placed at row bounds
        // (0,40) becomes (2,3,10,5), and after the shift below it becomes (2,43,10,5) in component
        // coordinates.
        val controlBoundsInRenderer = SwingUtilities.convertRectangle(comp, Rectangle(comp.size), rendererComponent)
          // if part of the bounds is in the visible rectangle, keep just that
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlBoundsInRenderer.isEmpty) continue // not really visible
        // shift into the coordinates of the component that owns the renderer
        controlBoundsInRenderer.x += rendererComponent.x
        controlBoundsInRenderer.y += rendererComponent.y
        // now convert to drawComponent coordinates
        val drawComponentBounds = SwingUtilities.convertRectangle(component, controlBoundsInRenderer, drawComponent)
        shape.add(Area(drawComponentBounds))
      }
      return
    }

    // only the first candidate decides how the whole visible component is highlighted
    val rendererComponentShape = visibleBounds(component, drawComponent)
    // JBIterable.first() yields null when no control was found, and both checks return false for
    // null. In that case nothing is added unless nodeValue is a BeControl.
    val firstCandidate = components.first()
    // The coarse path marks the entire visible rectangle of the tree, table or list, not just the
    // cell.
    if (isBeControl(firstCandidate) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(rendererComponentShape))
    }
    else if (isLuxControl(firstCandidate)) {
      luxControlShape.add(Area(rendererComponentShape))
    }
  }

  /**
   * Converts the part of component that is visible in its scroll context into drawComponent
   * coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component) : Rectangle {
    return SwingUtilities.convertRectangle(
      component, component.visibleRect, drawComponent
    )
  }

  /**
   * Lux is filled first and Be second, so Be paint lies on top wherever the two shapes overlap.
   */
  fun paint() {
    val luxOverlayColor: Color = getColor(
      Registry.get(decodeString(-1908772410 - -(-29416).toChar().code, 1908772410 - 12477, 49948083449155L.toInt())),
      Registry.get(decodeString(-1908772410 - -(-29417).toChar().code, 1908772410 - 18135, 49948083449155L.toInt()))
    )

    val beOverlayColor: Color = getColor(
      Registry.get(decodeString(-1908772410 - -(-29418).toChar().code, -1908772410 - -(-32627).toChar().code,
                                49948083449155L.toInt())),
      Registry.get(decodeString(-1908772410 - -(-29419).toChar().code, 1908772410 - 15484, 49948083449155L.toInt()))
    )

    if (!luxControlShape.isEmpty) {
      g.color = luxOverlayColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beOverlayColor
      g.fill(beControlShape)
    }

    // The outline reuses the Be color with alpha forced to 0xFF, so the edges of nested Lux
    // controls are fully opaque.
    g.color = UIUtil.toAlpha(beOverlayColor, 0xFF)
    g.draw(beControlLine)
  }

  private fun isBeControl(c: Component?): Boolean {
    // Non-JComponent values and null never match the client property test. The panel type check
    // also covers BeControlsAccessibleJPanel.
    return (c is JComponent && c.getClientProperty(
      decodeString(33816060 + (-19030).toChar().code, -33816060 + -(-19984).toChar().code, 113357037969471L.toInt())
    ) != null)
           || c is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(c: Component?): Boolean {
    return c is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?) = data is BeControl

  /**
   * Falls back to magenta when the registry color value cannot be read as a color. The alpha comes
   * from a separate integer registry value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Splits packed text into up to 15 strings in order and stores them for decodeString. Each
     * character is XORed with xorBase XOR a key that cycles through seven constants. For example,
     * at charIndex 9 the key is 118, and with xorBase 93 the mask is 43.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var index = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 13
      var position = -1
      var xorBase = 93
      var lastBlob = false
      // position starts at -1 and the increment at the top of the loop skips the length character
      // stored before each later segment. After the first blob ends, the loop switches once to the
      // second blob, which has its own first length and xorBase, and the lastBlob flag stops it
      // after that.
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var charIndex = 0
        do {
          val key = when (charIndex % 7) {
            0 -> 71
            1 -> 70
            2 -> 118
            3 -> 100
            4 -> 39
            5 -> 127
            else -> 27
          }
          chars[charIndex] = (chars[charIndex].code xor (xorBase xor key)).toChar()
          charIndex++
        } while (charIndex < chars.size)
        strings[index++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          // the next segment length is stored in front of the segment
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 17
        position = -1
        xorBase = 117
        lastBlob = true
      }
      encodedStrings = strings
      // Decoded results are cached lazily per slot, so each string is decoded at most once.
      decodedStrings = arrayOfNulls(15)
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits of index XOR key XOR a fixed mask, which lets callers
      // pass obscured arithmetic instead of a plain index.
      val slot = (index xor key xor 0xffff9394.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte selects an offset from a fixed substitution
        // table, and bytes not listed map to 41.
        val offset = when (chars[0].code and 0xff) {
          0 -> 227; 1 -> 48; 2 -> 178; 3 -> 236; 4 -> 221; 5 -> 163; 6 -> 181; 7 -> 94
          8 -> 198; 9 -> 68; 10 -> 123; 11 -> 66; 12 -> 26; 13 -> 210; 14 -> 23; 15 -> 50
          16 -> 149; 17 -> 130; 18 -> 192; 19 -> 173; 20 -> 9; 21 -> 153; 22 -> 222; 23 -> 121
          24 -> 235; 25 -> 151; 26 -> 115; 27 -> 61; 28 -> 34; 29 -> 51; 30 -> 53; 31 -> 116
          32 -> 29; 33 -> 85; 34 -> 90; 35 -> 63; 36 -> 113; 37 -> 252; 38 -> 95; 39 -> 159
          40 -> 139; 41 -> 74; 42 -> 31; 43 -> 248; 44 -> 187; 45 -> 49; 46 -> 147; 47 -> 114
          48 -> 32; 49 -> 36; 50 -> 212; 51 -> 165; 52 -> 117; 53 -> 164; 54 -> 28; 55 -> 175
          56 -> 177; 57 -> 24; 58 -> 205; 59 -> 217; 60 -> 101; 61 -> 200; 62 -> 127; 63 -> 144
          64 -> 231; 65 -> 21; 66 -> 202; 67 -> 111; 68 -> 186; 69 -> 201; 70 -> 133; 71 -> 1
          72 -> 118; 73 -> 249; 74 -> 100; 75 -> 206; 76 -> 4; 77 -> 219; 78 -> 191; 79 -> 45
          80 -> 131; 81 -> 86; 82 -> 154; 83 -> 228; 84 -> 103; 85 -> 129; 86 -> 135; 87 -> 255
          88 -> 3; 89 -> 126; 90 -> 161; 91 -> 33; 92 -> 170; 93 -> 237; 94 -> 199; 95 -> 182
          96 -> 38; 97 -> 220; 98 -> 160; 99 -> 143; 100 -> 215; 101 -> 168; 102 -> 243; 103 -> 58
          104 -> 59; 105 -> 169; 106 -> 73; 107 -> 20; 108 -> 250; 109 -> 18; 110 -> 71; 111 -> 8
          112 -> 52; 113 -> 91; 114 -> 225; 115 -> 137; 116 -> 54; 117 -> 27; 118 -> 150; 119 -> 211
          120 -> 83; 121 -> 16; 122 -> 174; 123 -> 196; 124 -> 109; 125 -> 157; 126 -> 240; 127 -> 14
          128 -> 7; 129 -> 81; 130 -> 218; 131 -> 246; 132 -> 203; 133 -> 166; 134 -> 56; 135 -> 238
          136 -> 67; 137 -> 138; 138 -> 122; 139 -> 37; 140 -> 214; 141 -> 209; 142 -> 78; 143 -> 88
          144 -> 152; 145 -> 110; 146 -> 245; 147 -> 64; 148 -> 87; 149 -> 43; 150 -> 188; 151 -> 62
          152 -> 254; 153 -> 80; 154 -> 70; 155 -> 42; 156 -> 233; 157 -> 247; 158 -> 40; 159 -> 60
          160 -> 89; 161 -> 197; 162 -> 30; 163 -> 22; 164 -> 84; 165 -> 223; 166 -> 190; 167 -> 193
          168 -> 92; 169 -> 180; 170 -> 104; 171 -> 155; 172 -> 77; 173 -> 176; 174 -> 69; 175 -> 107
          176 -> 119; 177 -> 46; 178 -> 226; 179 -> 47; 180 -> 232; 181 -> 183; 182 -> 242; 183 -> 141
          184 -> 35; 185 -> 11; 186 -> 148; 187 -> 145; 188 -> 97; 189 -> 44; 190 -> 194; 191 -> 216
          192 -> 19; 193 -> 184; 194 -> 124; 195 -> 99; 196 -> 82; 197 -> 208; 198 -> 158; 199 -> 10
          200 -> 230; 201 -> 241; 202 -> 172; 203 -> 204; 204 -> 57; 205 -> 6; 206 -> 128; 207 -> 75
          208 -> 229; 209 -> 79; 210 -> 251; 211 -> 185; 212 -> 207; 213 -> 195; 214 -> 105; 215 -> 102
          216 -> 96; 217 -> 140; 218 -> 112; 219 -> 2; 220 -> 179; 221 -> 132; 222 -> 234; 223 -> 120
          224 -> 134; 225 -> 189; 226 -> 167; 227 -> 13; 228 -> 106; 229 -> 224; 230 -> 72; 231 -> 55
          232 -> 5; 233 -> 162; 234 -> 125; 235 -> 108; 236 -> 142; 237 -> 17; 238 -> 39; 239 -> 213
          240 -> 93; 241 -> 136; 242 -> 0; 243 -> 98; 244 -> 171; 245 -> 12; 246 -> 15; 247 -> 244
          248 -> 156; 249 -> 146; 250 -> 65; 251 -> 253; 252 -> 239; 253 -> 25; 254 -> 76
          else -> 41
        }
        val mixed = seed xor key
        // Byte differences are wrapped into 0..255. For example, a low byte of 16 with offset 48
        // gives -32 and then 224.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by three bits within a byte and XORed with the decoded character, so each
        // key depends on all earlier output at that parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

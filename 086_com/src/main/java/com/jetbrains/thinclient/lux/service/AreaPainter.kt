/*
 * Collects, in drawComponent coordinates, the screen areas taken by two kinds of controls, then
 * fills each kind with its own translucent colour taken from the registry. A control counts as Be
 * if its client property is set or it is a BeControlsAccessibleJPanel, and as Lux if it is a
 * LuxFrontendPanel. Callers pass components one at a time with their ancestor chain to
 * handleComponent. A nested control of the same kind adds nothing, and mixed nesting cuts holes in
 * the outer shape. Trees, tables and lists outside any Be control are scanned through their cell
 * renderers, and paint must run after all components are handled, since the shapes only grow until
 * then.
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
 * Holds three mutable shapes that handleComponent and handleRenderer build up and paint draws, so
 * one instance serves a single pass over one Graphics2D.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  /**
   * These two areas are kept in drawComponent coordinates, and rectangles are added to or
   * subtracted from them as components are visited.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()

  /**
   * Holds the outlines of Lux panels nested directly in Be controls, which paint strokes rather
   * than fills.
   */
  private val beControlLine = GeneralPath()

  /**
   * The first element of parents is skipped, and the nearest remaining Lux or Be ancestor decides
   * what happens. If there is none, both parent flags are false, because the nullable receivers
   * return false for null.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {

    val closestClientRelatedParent =
      parents.skip(1).find { it.isLuxControl() || it.isBeControl() }

    val thisIsBeControl = component.isBeControl()
    val thisIsLuxControl = component.isLuxControl()

    val parentIsBeControl = closestClientRelatedParent.isBeControl()
    val parentIsLuxControl = closestClientRelatedParent.isLuxControl()

    // Same kind as the parent: already covered by it
    if (thisIsBeControl && parentIsBeControl) return
    if (thisIsLuxControl && parentIsLuxControl) return

    // A Be control adds its visible rectangle to the Be shape. Inside a Lux parent it also punches
    // that rectangle out of the Lux shape, so the Be colour is not blended with the Lux colour.
    if (thisIsBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))

      if (parentIsLuxControl) {
        luxControlShape.subtract(Area(visibleBounds))
      }
      return
    }

    // A Lux panel nested in a Be control is removed from the Be fill and recorded as an outline
    // instead. For example, a 100x30 Lux panel inside a Be dialog ends up in the Lux fill, gets a
    // solid Be-coloured border and leaves a hole in the Be fill.
    if (thisIsLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))

      if (parentIsBeControl) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }

    // A plain component inside a Lux panel clears its rectangle from both shapes. Subtraction only
    // removes area added before this call, so later additions can cover that region again.
    if (parentIsLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      // Hide area
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // The renderer scan runs only for plain components with no Lux or Be ancestor, since the Lux
    // case has already returned.
    if (!parentIsBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * The registry flag chooses between checking every row (precise mode) and checking only the
   * first row. With an empty model, no loop runs and nothing is added.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(decryptString(-921291030 - 55668, 921422100 - 61757, 72090104716267L.toInt())).asBoolean()

    if (component is JTree) {
      val tree = component as JTree
      val rowCount = tree.rowCount
      for (i in 0 until rowCount) {
        val value = tree.getPathForRow(i).lastPathComponent
        val rendererComponent =
          tree.cellRenderer.getTreeCellRendererComponent(tree, value, false, false, true, i, false)
        // The renderer is given the bounds of its row in component coordinates, which
        // handleRenderer later uses to offset the bounds of its parts.
        rendererComponent.setBounds(tree.getRowBounds(i))
        handleRenderer(component, rendererComponent, value, preciseHighlighting)

        if (!preciseHighlighting) break // Only the first row unless precise highlighting is on
      }
    }
    else if (component is JTable) {
      val table = component as JTable

      val rowCount = table.rowCount
      for (i in 0 until rowCount) {
        val colCount = table.columnCount
        for (j in 0 until colCount) {
          val value = table.getValueAt(i, j)
          val rendererComponent = table.getCellRenderer(i, j).getTableCellRendererComponent(table, value, false, false, i, j)
          rendererComponent.setBounds(table.getCellRect(i, j, false))
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
        }

        // For tables, all columns of the first row are handled before returning, whereas trees and
        // lists stop after a single cell.
        if (!preciseHighlighting) return // Only the first row unless precise highlighting is on
      }
    }
    else if (component is JList<*>) {
      val list = component as JList<*>
      val len = list.model.size
      for (i in 0 until len) {
        val value = list.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val rendererComponent = (list.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(list, value, i, false, false)
        rendererComponent.setBounds(list.getCellBounds(i, i))
        handleRenderer(component, rendererComponent, value, preciseHighlighting)

        if (!preciseHighlighting) break // Only the first row unless precise highlighting is on
      }
    }
  }

  /**
   * Gathers the visible Lux and Be components in the renderer tree in pre-order, so the renderer
   * itself, if it qualifies, comes first.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val parts = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl() || it.isBeControl() }

    // When precise mode is off, or the cell value is a BeControl, the whole visible area of the
    // host component is painted rather than each part.
    val isWholeRenderer = !preciseHighlighting || isBeControlData(nodeValue)

    if (!isWholeRenderer) {
      // Layout the renderer so that its parts get their bounds
      UIUtil.layoutRecursively(rendererComponent)

      // Rows scrolled out of view are skipped, so cells that cannot be seen add nothing.
      val intersection = rendererComponent.bounds.intersection(component.visibleRect)
      if (intersection.isEmpty) return

      for (part in parts) {
        val targetArea = when {
          part.isBeControl() -> beControlShape
          part.isLuxControl() -> luxControlShape
          else -> continue
        }

        // Each part is mapped into renderer coordinates, clipped to the renderer's size and then
        // shifted by the renderer's row position. For example, with the renderer at (0,40) sized
        // 200x20 and a part at (180,0) sized 50x20, clipping gives (180,0,20,20), and the shift
        // gives (180,40,20,20) in host coordinates.
        val partBounds = SwingUtilities.convertRectangle(part, Rectangle(part.size), rendererComponent)
        // Cut parts that may go outside the renderer
        val effectiveBounds = partBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (effectiveBounds.isEmpty) continue
        // Translate from renderer to component coordinates
        effectiveBounds.x += rendererComponent.x
        effectiveBounds.y += rendererComponent.y
        val shownBounds = SwingUtilities.convertRectangle(component, effectiveBounds, drawComponent)

        targetArea.add(Area(shownBounds))
      }
    }

    if (isWholeRenderer) {
      val visibleBounds = visibleBounds(component, drawComponent)

      // A BeControl value forces the Be colour even when the first part is a Lux panel. Otherwise
      // the first part in pre-order picks the colour for the whole host.
      val firstPart = parts.first()
      if (firstPart.isBeControl() || isBeControlData(nodeValue)) {
        beControlShape.add(Area(visibleBounds))
      }
      else if (firstPart.isLuxControl()) {
        luxControlShape.add(Area(visibleBounds))
      }
    }
  }

  /**
   * Maps only the visible portion of the component, so clipped or scrolled-out regions are never
   * painted.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }


  /**
   * The Lux shape is filled first and the Be shape second, so where both overlap, the Be colour is
   * drawn on top. The outline uses the Be colour at alpha 255, which keeps the borders of nested
   * Lux panels opaque.
   */
  fun paint() {
    val luxColor = getColor(Registry.get(decryptString(1343860710 - 11969, 1343860710 - 5382, 105820748089269L.toInt())),
                            Registry.get(decryptString(1343860710 - 11968, 1343860710 + 2477, 105820748089269L.toInt())))
    val beColor = getColor(Registry.get(decryptString(1343860710 - 11967, -1343860710 - -4016, 105820748089269L.toInt())),
                           Registry.get(decryptString(1343860710 - 11974, -1343860710 - 7258, 105820748089269L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * Accepts a null receiver, so a missing ancestor tests as false without a separate null check.
   */
  private fun Component?.isBeControl(): Boolean {
    return (this is JComponent && this.getClientProperty(decryptString(398190660 - 45159, -398190660 - -43184, 140467303559497L.toInt())) != null) || this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?) = data is BeControl

  /**
   * Falls back to magenta when the registry value does not give a colour, and applies the registry
   * alpha to the result.
   */
  private fun getColor(schemaColor: RegistryValue, alpha: RegistryValue): Color = UIUtil.toAlpha(schemaColor.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  /**
   * Holds a table of 15 encoded strings and a cache of the same size, which is filled one entry at
   * a time on first use by decryptString.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the encoded string table from length-prefixed segments
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 13
      var position = -1
      var seed = 87
      var lastBlob = false
      // Each segment is XORed with the seed combined with a mask that repeats every seven
      // characters. The character after a segment gives the length of the next one, and the loop
      // runs over a second blob before stopping.
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 15
            1 -> 73
            2 -> 20
            3 -> 19
            4 -> 90
            5 -> 27
            else -> 22
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 17
        position = -1
        seed = 3
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(id: Int, key: Int, mask: Int): String {
      // The slot is derived from id and mask, so each call site always reaches the same entry. The
      // decoded value is cached, and later calls return it without recomputing.
      val slot = (id xor mask xor 0x699) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from a fixed 256-entry table,
        // and that shift offsets both running keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 180; 1 -> 192; 2 -> 70; 3 -> 85; 4 -> 150; 5 -> 41; 6 -> 21; 7 -> 94; 8 -> 197; 9 -> 107
          10 -> 37; 11 -> 111; 12 -> 217; 13 -> 176; 14 -> 142; 15 -> 16; 16 -> 254; 17 -> 80; 18 -> 181; 19 -> 201
          20 -> 198; 21 -> 239; 22 -> 238; 23 -> 172; 24 -> 204; 25 -> 100; 26 -> 1; 27 -> 133; 28 -> 53; 29 -> 120
          30 -> 164; 31 -> 5; 32 -> 14; 33 -> 170; 34 -> 165; 35 -> 122; 36 -> 222; 37 -> 83; 38 -> 253; 39 -> 155
          40 -> 194; 41 -> 4; 42 -> 6; 43 -> 115; 44 -> 216; 45 -> 228; 46 -> 153; 47 -> 167; 48 -> 8; 49 -> 95
          50 -> 99; 51 -> 88; 52 -> 62; 53 -> 0; 54 -> 236; 55 -> 223; 56 -> 186; 57 -> 114; 58 -> 128; 59 -> 97
          60 -> 213; 61 -> 103; 62 -> 25; 63 -> 250; 64 -> 233; 65 -> 154; 66 -> 177; 67 -> 63; 68 -> 219; 69 -> 61
          70 -> 55; 71 -> 7; 72 -> 78; 73 -> 137; 74 -> 240; 75 -> 12; 76 -> 171; 77 -> 84; 78 -> 160; 79 -> 82
          80 -> 26; 81 -> 22; 82 -> 30; 83 -> 56; 84 -> 29; 85 -> 130; 86 -> 54; 87 -> 23; 88 -> 159; 89 -> 132
          90 -> 13; 91 -> 32; 92 -> 232; 93 -> 3; 94 -> 66; 95 -> 31; 96 -> 200; 97 -> 196; 98 -> 121; 99 -> 141
          100 -> 161; 101 -> 168; 102 -> 48; 103 -> 93; 104 -> 190; 105 -> 40; 106 -> 146; 107 -> 123; 108 -> 220; 109 -> 51
          110 -> 210; 111 -> 251; 112 -> 148; 113 -> 187; 114 -> 65; 115 -> 248; 116 -> 149; 117 -> 71; 118 -> 242; 119 -> 173
          120 -> 36; 121 -> 86; 122 -> 189; 123 -> 19; 124 -> 212; 125 -> 98; 126 -> 195; 127 -> 101; 128 -> 49; 129 -> 178
          130 -> 39; 131 -> 174; 132 -> 27; 133 -> 38; 134 -> 67; 135 -> 191; 136 -> 28; 137 -> 245; 138 -> 117; 139 -> 125
          140 -> 129; 141 -> 135; 142 -> 87; 143 -> 60; 144 -> 157; 145 -> 118; 146 -> 109; 147 -> 247; 148 -> 110; 149 -> 244
          150 -> 9; 151 -> 182; 152 -> 231; 153 -> 102; 154 -> 208; 155 -> 207; 156 -> 221; 157 -> 205; 158 -> 69; 159 -> 74
          160 -> 72; 161 -> 218; 162 -> 58; 163 -> 243; 164 -> 152; 165 -> 246; 166 -> 199; 167 -> 206; 168 -> 15; 169 -> 144
          170 -> 17; 171 -> 42; 172 -> 11; 173 -> 188; 174 -> 2; 175 -> 96; 176 -> 68; 177 -> 163; 178 -> 47; 179 -> 43
          180 -> 79; 181 -> 147; 182 -> 215; 183 -> 230; 184 -> 224; 185 -> 59; 186 -> 166; 187 -> 227; 188 -> 50; 189 -> 108
          190 -> 158; 191 -> 229; 192 -> 76; 193 -> 106; 194 -> 145; 195 -> 138; 196 -> 112; 197 -> 211; 198 -> 64; 199 -> 156
          200 -> 92; 201 -> 24; 202 -> 52; 203 -> 234; 204 -> 91; 205 -> 75; 206 -> 124; 207 -> 179; 208 -> 169; 209 -> 127
          210 -> 34; 211 -> 193; 212 -> 113; 213 -> 131; 214 -> 136; 215 -> 10; 216 -> 209; 217 -> 57; 218 -> 249; 219 -> 203
          220 -> 184; 221 -> 185; 222 -> 116; 223 -> 183; 224 -> 44; 225 -> 237; 226 -> 104; 227 -> 77; 228 -> 73; 229 -> 18
          230 -> 252; 231 -> 89; 232 -> 202; 233 -> 81; 234 -> 126; 235 -> 46; 236 -> 143; 237 -> 140; 238 -> 105; 239 -> 255
          240 -> 134; 241 -> 33; 242 -> 20; 243 -> 162; 244 -> 119; 245 -> 226; 246 -> 45; 247 -> 35; 248 -> 214; 249 -> 235
          250 -> 151; 251 -> 90; 252 -> 139; 253 -> 241; 254 -> 175
          else -> 225
        }
        // The even and odd keys start from the low and second bytes of key xor mask, minus the
        // shift, wrapped back into 0..255.
        val mixed = key xor mask
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd characters are XORed with their own keys. After each step, that key is
        // rotated right by 3 within a byte and mixed with the decoded character, so every output
        // depends on the characters before it.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

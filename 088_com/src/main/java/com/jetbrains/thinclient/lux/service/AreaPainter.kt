/*
 * Collects the on-screen areas covered by two kinds of panels inside a component tree and then
 * paints them as translucent overlays on a Graphics2D. One kind is panels with a marker client
 * property or of type BeControlsAccessibleJPanel; the other is LuxFrontendPanel. handleComponent
 * is called per component with its parent chain and adds or subtracts rectangles in two Area
 * fields and an outline path. For JTree, JTable and JList it also inspects cell renderers. paint
 * fills both areas, so every handleComponent call must come before it for the overlay to be
 * complete. Registry lookups use keys produced by the string table in the companion object.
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
 * All rectangles are stored in drawComponent's coordinate space; g is only used by paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Accumulated regions for each panel kind; later nested content cuts holes in them by
   * subtraction.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()

  /**
   * Outlines of lux panels nested inside a be panel, stroked opaque by paint so the nested panel
   * stays visible after it is removed from beControlShape.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped; the nearest ancestor of either kind then decides
    // nesting, so isUnderBoundedBeControl and isUnderBoundedLuxControl are never both true.
    val ancestors = parents.skip(1)
    val grandParent = ancestors.find { isLuxControl(it) || isBeControl(it) }

    val curIsBoundedBeControl = isBeControl(component)
    val curIsBoundedLuxControl = isLuxControl(component)

    val isUnderBoundedBeControl = isBeControl(grandParent)
    val isUnderBoundedLuxControl = isLuxControl(grandParent)

    // A panel inside a panel of the same kind is already covered by the outer area, so adding it
    // again would change nothing.
    if (curIsBoundedBeControl && isUnderBoundedBeControl) {
      return
    }

    if (curIsBoundedLuxControl && isUnderBoundedLuxControl) {
      return
    }

    // A be panel inside a lux panel is added to the be area and cut out of the lux area, so each
    // pixel gets only one color.
    if (curIsBoundedBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)

      beControlShape.add(Area(visibleBounds))

      if (!isUnderBoundedLuxControl) return
      luxControlShape.subtract(Area(visibleBounds))
      return
    }

    // A lux panel inside a be panel is cut out of the be area and its rectangle is appended to the
    // outline path.
    if (curIsBoundedLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)

      luxControlShape.add(Area(visibleBounds))

      if (!isUnderBoundedBeControl) return
      beControlLine.append(visibleBounds, false)
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // Plain content inside a lux panel is removed from both areas, leaving it uncolored even if an
    // enclosing be area covered it.
    if (isUnderBoundedLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)

      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
      return
    }

    // Only plain components with no bounded ancestor get their cell renderers examined.
    if (!isUnderBoundedBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Renderers are not in the component hierarchy, so each cell's renderer is built and positioned
   * by hand before handleRenderer looks inside it.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // With the flag off, each loop stops after the first row and handleRenderer colors the whole
    // visible area from that one sample.
    val preciseHighlighting = Registry.get(decryptString(-169080300 - -14354, -169080300 - -6129, 101206440282536L.toInt())).asBoolean()
    // For JTable, JTree, JList
    when (component) {
      is JTree -> {
        for (index in 0 until component.rowCount) {
          val path = component.getPathForRow(index)
          val nodeValue = path.lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, nodeValue, false, false, true, index, false)

          // Setting the row bounds on the renderer lets handleRenderer shift renderer-local
          // rectangles into the tree's coordinates.
          rendererComponent.setBounds(component.getRowBounds(index))

          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)

          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        // For tables every column of a row is visited before the flag check, so without precise
        // highlighting the whole first row is sampled.
        for (rowIndex in 0 until component.rowCount) {
          for (colIndex in 0 until component.columnCount) {
            val nodeValue = component.getValueAt(rowIndex, colIndex)
            val rendererComponent = component.getCellRenderer(rowIndex, colIndex).getTableCellRendererComponent(component, nodeValue, false, false, rowIndex, colIndex)
            rendererComponent.setBounds(component.getCellRect(rowIndex, colIndex, false))

            handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        val size = component.model.size
        for (index in 0 until size) {
          val nodeValue = component.model.getElementAt(index)
          // The renderer's element type is unknown at runtime, so it is cast to accept Any?
          // elements.
          @Suppress("UNCHECKED_CAST")
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, nodeValue, index, false, false)
          rendererComponent.setBounds(component.getCellBounds(index, index))

          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)

          if (!preciseHighlighting) break
        }
      }
    }
  }

  // TODO: support border
  // TODO: support transformations
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Preorder traversal of the renderer finds visible panels of either kind at any depth; the
    // sequence is lazy and is evaluated when it is used below.
    val components = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
                         .filter { it.isVisible }
                         .filter { isLuxControl(it) || isBeControl(it) }

    // Precise mode is skipped for BeControl data, which instead colors the whole visible area as a
    // be region below.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Renderers are not laid out by Swing here, so child bounds would be stale without this
      // call.
      UIUtil.layoutRecursively(rendererComponent)
      // A cell entirely outside the visible part of the component contributes nothing.
      val maxObjectBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (maxObjectBounds.isEmpty) return

      components.forEach { subComponent ->

        val shape = if (isBeControl(subComponent)) beControlShape else luxControlShape
        // Example: a renderer placed at (0, 40) with a child at (5, 3) sized 10x10 gives (5, 3,
        // 10, 10) clipped to the renderer, then (5, 43) in component space after the shift below.
        if (isBeControl(subComponent) || isLuxControl(subComponent)) {
          val bounds = SwingUtilities.convertRectangle(subComponent, Rectangle(subComponent.size), rendererComponent)
                         .intersection(Rectangle(0,0, rendererComponent.width, rendererComponent.height))

          if (bounds.isEmpty) return@forEach

          bounds.x += rendererComponent.x
          bounds.y += rendererComponent.y

          // The renderer is not a child of component, so conversion starts from component after
          // the manual offset.
          val convertedBounds = SwingUtilities.convertRectangle(component, bounds, drawComponent)

          shape.add(Area(convertedBounds))
        }

      }
      return
    }

    // Fallback path: the component's entire visible rectangle gets one color chosen by the first
    // matching subcomponent or by the node value.
    val fullBounds = visibleBounds(component, drawComponent)

    val sample = components.first()

    if (isBeControl(sample) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(fullBounds))
    }
    else if (isLuxControl(sample)) {
      luxControlShape.add(Area(fullBounds))
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    val bounds = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    return bounds
  }

  /**
   * Lux regions are filled first and be regions on top of them, then the outline is drawn with the
   * be color made fully opaque.
   */
  fun paint() {
    val projectedColor = getColor(Registry.get(decryptString(-531750990 - 323, 531750990 + 5985, 125360973698540L.toInt())),
                                  Registry.get(decryptString(-531750990 - 326, -531750990 - -16731, 125360973698540L.toInt())))
    val thickColor = getColor(Registry.get(decryptString(-531750990 - 325, -531750990 - -22450, 125360973698540L.toInt())),
                              Registry.get(decryptString(-531750990 - 328, -531750990 - -8060, 125360973698540L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = projectedColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = thickColor
      g.fill(beControlShape)
    }

    // toAlpha with 255 keeps the RGB of the fill color but drops its translucency for the outline.
    g.color = UIUtil.toAlpha(thickColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a be panel if the marker client property is set to any non-null value,
   * or by type alone.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component !is JComponent) return false
    val hasControlProperty = component.getClientProperty(
      decryptString(-1262466240 - -(-6597).toChar().code, 1262335170 + (-9675).toChar().code, 129960153021180L.toInt())) != null
    return hasControlProperty || component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  /**
   * Checks model data rather than a component, for renderer cells whose value is a BeControl.
   */
  private fun isBeControlData(data: Any?) = data is BeControl

  // TODO: move to UI util
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // asColor falls back to magenta when the registry value cannot be read as a color; the alpha
    // comes from a separate integer registry value.
    val col = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(col, alpha.asInteger())
  }

  /**
   * Both arrays have 15 slots shared by index; decryptedStrings caches results so each index is
   * decoded at most once.
   */
  companion object {
    // Encoded string table and the cache of decoded values used by decryptString
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      // The second call starts at the count returned by the first, so both chunk sets fill one
      // contiguous array.
      val count = unpackStrings("", '\r'.code, 111, strings, 0)
      unpackStrings("", '\u0011'.code, 99, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Splits length-prefixed chunks out of the data and undoes the per-character xor
    private fun unpackStrings(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (seed xor stringKey(position))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    /**
     * Repeating seven-value key indexed by the char's position within its chunk.
     */
    private fun stringKey(position: Int): Int = when (position % 7) {
      0 -> 106
      1 -> 45
      2 -> 61
      3 -> 46
      4 -> 71
      5 -> 35
      else -> 19
    }

    /**
     * first and salt pick the table slot; second and salt derive the two starting keys for the
     * char decoding.
     */
    private fun decryptString(first: Int, second: Int, salt: Int): String {
      // Only the low 16 bits are used as the array index.
      val index = (first xor salt xor 0x4b8a) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first stored char's low byte, passed through the substitution table, is subtracted
        // from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = second xor salt
        // The subtraction is wrapped back into 0..255, as done for oddKey below.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each char its key is rotated
        // right by 3 within a byte and mixed with the decoded char, so each output depends on all
        // earlier chars of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The interned result is stored so later calls with the same index return it without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps every byte value 0..254 through the table, with all other inputs, including 255, giving
     * the else value.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 13
      1 -> 145
      2 -> 221
      3 -> 3
      4 -> 177
      5 -> 7
      6 -> 203
      7 -> 144
      8 -> 204
      9 -> 26
      10 -> 216
      11 -> 244
      12 -> 255
      13 -> 62
      14 -> 32
      15 -> 56
      16 -> 159
      17 -> 130
      18 -> 54
      19 -> 80
      20 -> 156
      21 -> 102
      22 -> 188
      23 -> 58
      24 -> 194
      25 -> 229
      26 -> 200
      27 -> 85
      28 -> 4
      29 -> 182
      30 -> 165
      31 -> 222
      32 -> 19
      33 -> 205
      34 -> 212
      35 -> 50
      36 -> 17
      37 -> 86
      38 -> 210
      39 -> 226
      40 -> 129
      41 -> 141
      42 -> 52
      43 -> 34
      44 -> 179
      45 -> 175
      46 -> 157
      47 -> 197
      48 -> 79
      49 -> 137
      50 -> 158
      51 -> 9
      52 -> 45
      53 -> 36
      54 -> 233
      55 -> 119
      56 -> 160
      57 -> 97
      58 -> 16
      59 -> 94
      60 -> 240
      61 -> 211
      62 -> 28
      63 -> 170
      64 -> 42
      65 -> 190
      66 -> 174
      67 -> 20
      68 -> 120
      69 -> 202
      70 -> 104
      71 -> 127
      72 -> 109
      73 -> 44
      74 -> 235
      75 -> 69
      76 -> 41
      77 -> 232
      78 -> 254
      79 -> 154
      80 -> 135
      81 -> 167
      82 -> 53
      83 -> 68
      84 -> 236
      85 -> 93
      86 -> 66
      87 -> 146
      88 -> 63
      89 -> 166
      90 -> 169
      91 -> 225
      92 -> 60
      93 -> 18
      94 -> 47
      95 -> 89
      96 -> 46
      97 -> 84
      98 -> 134
      99 -> 116
      100 -> 198
      101 -> 73
      102 -> 246
      103 -> 248
      104 -> 247
      105 -> 99
      106 -> 1
      107 -> 71
      108 -> 227
      109 -> 241
      110 -> 148
      111 -> 125
      112 -> 207
      113 -> 6
      114 -> 219
      115 -> 185
      116 -> 245
      117 -> 75
      118 -> 100
      119 -> 196
      120 -> 49
      121 -> 150
      122 -> 30
      123 -> 162
      124 -> 10
      125 -> 173
      126 -> 136
      127 -> 183
      128 -> 215
      129 -> 242
      130 -> 147
      131 -> 11
      132 -> 98
      133 -> 195
      134 -> 23
      135 -> 15
      136 -> 70
      137 -> 168
      138 -> 209
      139 -> 24
      140 -> 243
      141 -> 138
      142 -> 65
      143 -> 35
      144 -> 43
      145 -> 124
      146 -> 139
      147 -> 176
      148 -> 111
      149 -> 252
      150 -> 206
      151 -> 214
      152 -> 178
      153 -> 126
      154 -> 103
      155 -> 218
      156 -> 61
      157 -> 213
      158 -> 110
      159 -> 55
      160 -> 128
      161 -> 231
      162 -> 122
      163 -> 105
      164 -> 40
      165 -> 172
      166 -> 76
      167 -> 192
      168 -> 92
      169 -> 164
      170 -> 96
      171 -> 118
      172 -> 29
      173 -> 143
      174 -> 132
      175 -> 121
      176 -> 81
      177 -> 181
      178 -> 237
      179 -> 83
      180 -> 64
      181 -> 27
      182 -> 91
      183 -> 133
      184 -> 238
      185 -> 171
      186 -> 153
      187 -> 191
      188 -> 38
      189 -> 25
      190 -> 107
      191 -> 22
      192 -> 39
      193 -> 149
      194 -> 220
      195 -> 187
      196 -> 217
      197 -> 253
      198 -> 95
      199 -> 51
      200 -> 250
      201 -> 251
      202 -> 201
      203 -> 199
      204 -> 155
      205 -> 12
      206 -> 189
      207 -> 0
      208 -> 115
      209 -> 78
      210 -> 67
      211 -> 151
      212 -> 101
      213 -> 142
      214 -> 114
      215 -> 208
      216 -> 14
      217 -> 117
      218 -> 152
      219 -> 239
      220 -> 82
      221 -> 106
      222 -> 57
      223 -> 5
      224 -> 72
      225 -> 140
      226 -> 113
      227 -> 112
      228 -> 234
      229 -> 88
      230 -> 186
      231 -> 77
      232 -> 2
      233 -> 193
      234 -> 249
      235 -> 74
      236 -> 123
      237 -> 163
      238 -> 184
      239 -> 37
      240 -> 90
      241 -> 223
      242 -> 21
      243 -> 108
      244 -> 31
      245 -> 180
      246 -> 8
      247 -> 224
      248 -> 161
      249 -> 230
      250 -> 59
      251 -> 48
      252 -> 87
      253 -> 228
      254 -> 131
      else -> 33
    }
  }
}

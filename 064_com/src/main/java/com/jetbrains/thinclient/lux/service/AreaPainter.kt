/*
 * Collects screen regions of a component hierarchy into two areas, one for components that
 * isBeControl accepts and one for LuxFrontendPanel instances, then paints both as translucent
 * fills over a drawing surface. Callers pass each component with its ancestor chain to
 * handleComponent. It skips a control nested in a control of the same kind and cuts child regions
 * out of a parent of the other kind. For tree, table and list components outside any control, it
 * inspects their cell renderers instead. paint should follow all handleComponent calls, because
 * the three shapes are the only state and only paint reads them.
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
 * drawComponent is the coordinate space every collected rectangle is converted into; g receives
 * the fills and the outline in paint and is left with its color changed.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of rectangles of BE controls, minus Lux controls found inside them and minus plain
   * children of Lux parents.
   */
  private val beControlShape: Area = Area()
  /**
   * Union of rectangles of Lux controls, minus BE controls inside them and minus plain children of
   * Lux parents.
   */
  private val luxControlShape: Area = Area()
  /**
   * Outlines of Lux controls found directly inside a BE control, stroked in paint with the opaque
   * BE color.
   */
  private val beControlLine: GeneralPath = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // skip(1) drops the first element of the chain. The nearest remaining ancestor of either kind
    // decides the case below; it is null when there is none, and both predicates return false for
    // null.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val componentBeControl = isBeControl(component)
    val componentLuxControl = isLuxControl(component)

    val parentBeControl = isBeControl(parent)
    val parentLux = isLuxControl(parent)

    // Hide nested BE controls
    if (componentBeControl && parentBeControl) {
      return
    }

    // Hide nested Lux controls
    if (componentLuxControl && parentLux) {
      return
    }

    if (componentBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      // A BE control inside a Lux parent is cut out of the Lux area, so that region carries only
      // the BE fill.
      if (parentLux) {
        luxControlShape.subtract(Area(bounds))
      }

      return
    }

    if (componentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      // A Lux control inside a BE parent becomes a hole in the BE area, and its outline is
      // recorded so the hole stays visible.
      if (parentBeControl) {
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }

      return
    }

    // A plain component inside a Lux parent is removed from both areas, leaving its region
    // unpainted.
    if (parentLux) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))

      return
    }

    // Only components with no control ancestor have their renderers inspected; a plain child of a
    // BE parent adds nothing.
    if (!parentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this registry flag is false, only the first row of a tree, table or list is rendered,
    // and that result stands for the whole component.
    val preciseRenderersHighlighting = Registry.get(
      decodeString(-361359990 - -(-28120).toChar().code, -361359990 - -(-17278).toChar().code, 48751812445858L.toInt())
    ).asBoolean()

    if (component is JTree) {
      for (i in 0 until component.rowCount) {
        val value = component.getPathForRow(i).lastPathComponent
        // The renderer is asked for row i as unselected, collapsed, a leaf and without focus, then
        // given that row's bounds so handleRenderer can place its children.
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, i, false)
        rendererComponent.bounds = component.getRowBounds(i)

        handleRenderer(component, rendererComponent, value, preciseRenderersHighlighting)

        if (!preciseRenderersHighlighting) {
          break
        }
      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        // Every column of a row is rendered before the flag check, so non-precise mode still
        // visits the whole first row.
        for (col in 0 until component.columnCount) {
          val value = component.getValueAt(row, col)
          val rendererComponent = component.getCellRenderer(row, col).getTableCellRendererComponent(component, value, false, false, row, col)
          rendererComponent.bounds = component.getCellRect(row, col, false)

          handleRenderer(component, rendererComponent, value, preciseRenderersHighlighting)
        }

        if (!preciseRenderersHighlighting) {
          break
        }
      }
    }
    else if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val value = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val rendererComponent = cellRenderer.getListCellRendererComponent(component, value, i, false, false)
        rendererComponent.bounds = component.getCellBounds(i, i)

        handleRenderer(component, rendererComponent, value, preciseRenderersHighlighting)

        if (!preciseRenderersHighlighting) {
          break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Visible components in the renderer's subtree, in preorder, that are either kind of control.
    val allChildren = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { child -> child.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Precise mode lays the renderer out so its children get real sizes and adds each control
    // child's rectangle to the matching area. Node values that are BeControl skip this path and
    // use the whole-component path below.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)
      // A row scrolled out of the host's visible part gives an empty intersection and adds
      // nothing.
      val bounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (!bounds.isEmpty) {
        allChildren.forEach { child ->
          val targetArea = when {
            isBeControl(child) -> beControlShape
            isLuxControl(child) -> luxControlShape
            else -> return@forEach
          }

          // Child rectangle in renderer coordinates, clipped to the renderer's own size.
          val bounds = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent)
            .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
          if (bounds.isEmpty) {
            return@forEach
          }

          // Shifting by the renderer's position, which was set to the cell's place in the host,
          // gives host coordinates. For example, a child at (4,2) in a renderer at (0,40) becomes
          // (4,42).
          bounds.x += rendererComponent.x
          bounds.y += rendererComponent.y

          val theBounds = SwingUtilities.convertRectangle(component, bounds, drawComponent)
          targetArea.add(Area(theBounds))
        }
      }
      return
    }

    // Non-precise mode adds the host's whole visible rectangle to one area. The area is chosen by
    // the first matching descendant, which is null when there is none, or by a BeControl node
    // value, which takes priority. If neither matches, nothing is added.
    val bounds = visibleBounds(component, drawComponent)
    val hasBeControl = allChildren.first()

    if (isBeControl(hasBeControl) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(bounds))
    }
    else if (isLuxControl(hasBeControl)) {
      luxControlShape.add(Area(bounds))
    }
  }

  /**
   * The component's visible part, converted into drawComponent's coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    // Each fill color pairs a registry color with a registry alpha, four registry lookups in total
    // per paint.
    val luxColor = getColor(
      Registry.get(decodeString(999933030 - (-25719).toChar().code, 999933030 - (-25871).toChar().code, 83203106343360L.toInt())),
      Registry.get(decodeString(999933030 - (-25720).toChar().code, 999933030 - 26355, 83203106343360L.toInt()))
    )
    val beColor = getColor(
      Registry.get(decodeString(999933030 - (-25721).toChar().code, -999933030 - -(-23129).toChar().code, 83203106343360L.toInt())),
      Registry.get(decodeString(999933030 - (-25714).toChar().code, -999933030 - -(-31787).toChar().code, 83203106343360L.toInt()))
    )

    // The Lux area is filled first, so wherever both areas overlap, the BE fill lies on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // The outline reuses the BE color with alpha forced to 255, so it stays opaque regardless of
    // the fill alpha.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as BE when it is a JComponent carrying this client property with any
    // non-null value, or when it is a BeControlsAccessibleJPanel.
    if (component is JComponent &&
        component.getClientProperty(
          decodeString(448652610 - (-18196).toChar().code, 448652610 - (-29185).toChar().code, 26715145178447L.toInt())
        ) != null) {
      return true
    }
    if (component is BeControlsAccessibleJPanel) {
      return true
    }
    return false
  }

  private fun isLuxControl(component: Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(colorRegistryValue: RegistryValue, alphaRegistryValue: RegistryValue): Color {
    // Falls back to JBColor.MAGENTA when the registry value does not yield a color; the alpha
    // comes from the second value read as an integer.
    val color = colorRegistryValue.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alphaRegistryValue.asInteger())
  }

  private companion object {
    /**
     * Fifteen slots each: encodedStrings is filled once at class initialization, and
     * decodedStrings is filled lazily by decodeString.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(15)
    private val decodedStrings: Array<String?> = arrayOfNulls(15)

    init {
      val count = unpackStrings("", 13, 3, 0)
      // The second call starts at the index the first returned, so the two tables fill one
      // contiguous run of slots.
      unpackStrings("", 17, 121, count)
    }

    // Splits a packed table into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var position = -1
      var chunkLength = firstLength
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each char is XORed with the call's key combined with one of seven masks, chosen by the
          // char's position modulo 7.
          chars[j] = (chars[j].code xor (key xor unpackMask(j % 7))).toChar()
          j++
        }
        while (j < chars.size)
        encodedStrings[index++] = String(chars).intern()
        position += chunkLength
        // Ends once the cursor reaches the end of the packed text and returns the next free slot.
        if (position >= packed.length) {
          return index
        }
        chunkLength = packed[position].code
      }
    }

    private fun unpackMask(slot: Int): Int = when (slot) {
      0 -> 111
      1 -> 21
      2 -> 52
      3 -> 102
      4 -> 4
      5 -> 28
      else -> 73
    }

    // Decodes and caches an entry of the string table
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The slot is id XOR salt XOR a constant, kept to 16 bits, and must fall in 0..14 to address
      // the tables.
      val index = (id xor salt xor 0x2114) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte selects a shift, which is subtracted from both starting keys
        // with wraparound into 0..255.
        val shift = decodeShift(chars[0].code and 0xff)
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The even key starts from the low byte of seed XOR salt, and the odd key from the next
        // byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char is unmasked, its key is
        // rotated right by 3 within 8 bits and mixed with the decoded char, so each char depends
        // on all earlier chars of the same parity.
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
        // The decoded result is interned and cached, so later calls for the same slot return it
        // without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte value to the shift used by decodeString; any code outside 0..254 takes the final
     * branch.
     */
    private fun decodeShift(code: Int): Int = when (code) {
      0 -> 246
      1 -> 6
      2 -> 154
      3 -> 111
      4 -> 129
      5 -> 101
      6 -> 240
      7 -> 79
      8 -> 23
      9 -> 16
      10 -> 92
      11 -> 78
      12 -> 208
      13 -> 1
      14 -> 120
      15 -> 177
      16 -> 49
      17 -> 105
      18 -> 227
      19 -> 215
      20 -> 250
      21 -> 209
      22 -> 200
      23 -> 168
      24 -> 182
      25 -> 21
      26 -> 7
      27 -> 82
      28 -> 25
      29 -> 114
      30 -> 42
      31 -> 10
      32 -> 134
      33 -> 132
      34 -> 100
      35 -> 180
      36 -> 186
      37 -> 175
      38 -> 231
      39 -> 50
      40 -> 58
      41 -> 164
      42 -> 135
      43 -> 97
      44 -> 60
      45 -> 157
      46 -> 252
      47 -> 233
      48 -> 94
      49 -> 217
      50 -> 75
      51 -> 206
      52 -> 66
      53 -> 139
      54 -> 45
      55 -> 249
      56 -> 69
      57 -> 8
      58 -> 181
      59 -> 207
      60 -> 196
      61 -> 95
      62 -> 203
      63 -> 226
      64 -> 77
      65 -> 17
      66 -> 187
      67 -> 63
      68 -> 72
      69 -> 144
      70 -> 190
      71 -> 251
      72 -> 145
      73 -> 176
      74 -> 212
      75 -> 194
      76 -> 56
      77 -> 52
      78 -> 155
      79 -> 117
      80 -> 183
      81 -> 123
      82 -> 61
      83 -> 46
      84 -> 128
      85 -> 38
      86 -> 91
      87 -> 34
      88 -> 26
      89 -> 169
      90 -> 65
      91 -> 141
      92 -> 70
      93 -> 153
      94 -> 32
      95 -> 43
      96 -> 184
      97 -> 166
      98 -> 85
      99 -> 53
      100 -> 205
      101 -> 73
      102 -> 201
      103 -> 171
      104 -> 126
      105 -> 110
      106 -> 88
      107 -> 192
      108 -> 179
      109 -> 163
      110 -> 147
      111 -> 107
      112 -> 131
      113 -> 0
      114 -> 116
      115 -> 89
      116 -> 152
      117 -> 241
      118 -> 178
      119 -> 18
      120 -> 57
      121 -> 36
      122 -> 198
      123 -> 248
      124 -> 158
      125 -> 219
      126 -> 62
      127 -> 148
      128 -> 255
      129 -> 68
      130 -> 108
      131 -> 191
      132 -> 84
      133 -> 239
      134 -> 51
      135 -> 54
      136 -> 143
      137 -> 67
      138 -> 230
      139 -> 19
      140 -> 11
      141 -> 150
      142 -> 24
      143 -> 234
      144 -> 244
      145 -> 232
      146 -> 142
      147 -> 96
      148 -> 225
      149 -> 121
      150 -> 15
      151 -> 81
      152 -> 159
      153 -> 9
      154 -> 218
      155 -> 210
      156 -> 242
      157 -> 221
      158 -> 237
      159 -> 109
      160 -> 27
      161 -> 193
      162 -> 235
      163 -> 224
      164 -> 76
      165 -> 223
      166 -> 93
      167 -> 90
      168 -> 236
      169 -> 170
      170 -> 146
      171 -> 64
      172 -> 3
      173 -> 4
      174 -> 13
      175 -> 243
      176 -> 253
      177 -> 44
      178 -> 222
      179 -> 136
      180 -> 125
      181 -> 28
      182 -> 103
      183 -> 37
      184 -> 197
      185 -> 59
      186 -> 138
      187 -> 165
      188 -> 29
      189 -> 80
      190 -> 55
      191 -> 102
      192 -> 118
      193 -> 31
      194 -> 189
      195 -> 74
      196 -> 213
      197 -> 48
      198 -> 87
      199 -> 104
      200 -> 30
      201 -> 5
      202 -> 124
      203 -> 2
      204 -> 112
      205 -> 99
      206 -> 115
      207 -> 188
      208 -> 119
      209 -> 122
      210 -> 245
      211 -> 83
      212 -> 162
      213 -> 35
      214 -> 156
      215 -> 160
      216 -> 140
      217 -> 39
      218 -> 167
      219 -> 172
      220 -> 33
      221 -> 211
      222 -> 20
      223 -> 202
      224 -> 254
      225 -> 199
      226 -> 40
      227 -> 113
      228 -> 149
      229 -> 133
      230 -> 41
      231 -> 204
      232 -> 229
      233 -> 151
      234 -> 47
      235 -> 106
      236 -> 127
      237 -> 130
      238 -> 238
      239 -> 174
      240 -> 173
      241 -> 228
      242 -> 86
      243 -> 185
      244 -> 220
      245 -> 71
      246 -> 14
      247 -> 216
      248 -> 214
      249 -> 98
      250 -> 22
      251 -> 137
      252 -> 12
      253 -> 161
      254 -> 247
      else -> 195
    }
  }
}

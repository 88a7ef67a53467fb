/*
 * Collects the on-screen regions of a Swing component tree into two shapes, one for components
 * recognised as Be controls and one for Lux controls, then fills them with translucent colours on
 * a Graphics2D. The caller feeds components one at a time to handleComponent, which adds or cuts
 * each visible rectangle in drawComponent coordinates depending on the nearest Lux or Be ancestor.
 * Trees, tables and lists with no such ancestor are handed to handleRenderersIfNeeded, which lays
 * out their cell renderers and marks the parts that are Lux or Be controls. All regions build up
 * in the instance's fields, so paint should run only after every component has been handled.
 * Registry keys and a client property name are recovered at runtime from a packed string table in
 * the companion object.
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
 * Holds the accumulated state for one painting pass; its areas only grow or shrink through the
 * handle methods and are read once by paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  /**
   * Union of Be control rectangles, minus any Lux controls nested inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls found inside a Be control, stroked in opaque Be colour so nested Lux
   * panels stay visible after being cut out of the Be fill.
   */
  private val beControlLine = GeneralPath()
  
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Nearest ancestor that is a Lux or Be control, skipping the first element of parents; when
    // there is none, both parent checks below are false.
    val lastParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val componentIsBeControl = isBeControl(component)
    val componentIsLuxControl = isLuxControl(component)
    val lastParentIsBeControl = isBeControl(lastParent)
    val lastParentIsLuxControl = isLuxControl(lastParent)

    // A control nested in one of the same kind adds nothing, so only the outer one contributes its
    // rectangle.
    if (componentIsBeControl && lastParentIsBeControl) return

    if (componentIsLuxControl && lastParentIsLuxControl) return

    if (componentIsBeControl) {
      val rectangle = visibleBounds(component)

      beControlShape.add(Area(rectangle))
      // A Be control inside a Lux control is cut from the Lux shape, so the two fills do not
      // overlap there.
      if (lastParentIsLuxControl) {
        luxControlShape.subtract(Area(rectangle))
      }
      return
    }

    if (componentIsLuxControl) {
      val rectangle = visibleBounds(component)

      luxControlShape.add(Area(rectangle))

      // append with connect = false keeps each rectangle a separate closed subpath instead of
      // joining it to the previous one.
      if (lastParentIsBeControl) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
      return
    }

    // A plain component inside a Lux control punches a hole in both shapes, so it is painted with
    // neither colour.
    if (lastParentIsLuxControl) {
      val rectangle = visibleBounds(component)

      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
      return
    }

    // Inside a Be control the component is already covered, so only components outside any control
    // have their renderers examined.
    if (!lastParentIsBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // Read on every call, so a change to this registry flag takes effect on the next pass.
    val rendererPreciseHighlightingEnabled =
      Registry.get(decodeString(449475846, 449449605, 112544873571122L.toInt())).asBoolean()

    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val path = component.getPathForRow(row)
          val node = path.lastPathComponent
          val rendererComponent =
            component.cellRenderer.getTreeCellRendererComponent(
              component, node, false, false, true, row, false
            )

          // Bounds are set to the row rectangle in tree coordinates; handleRenderer adds this x
          // and y to child rectangles to place them in the tree.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, node, rendererPreciseHighlightingEnabled)

          // Without precise highlighting only row 0 is examined, and its result stands for the
          // whole tree.
          if (!rendererPreciseHighlightingEnabled) {
            // If precise highlighting is not enabled, we don't need to enumerate all nodes
            break
          }
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val value = component.getValueAt(row, col)

            val rendererComponent = component.getCellRenderer(row, col).getTableCellRendererComponent(
              component, value, false, false, row, col
            )

            // includeSpacing = false gives the cell without the intercell gap.
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, value, rendererPreciseHighlightingEnabled)
          }

          // Breaking here still processes every column of row 0.
          if (!rendererPreciseHighlightingEnabled) {
            break
          }
        }
      }
      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val value = component.model.getElementAt(i)

          // The cast is needed because the list's element type is unknown, so the renderer cannot
          // otherwise accept the value.
          @Suppress("UNCHECKED_CAST")
          val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(
            component, value, i, false, false
          )

          rendererComponent.bounds = component.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, value, rendererPreciseHighlightingEnabled)

          if (!rendererPreciseHighlightingEnabled) {
            break
          }
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Pre-order traversal includes rendererComponent itself, so a renderer that is itself a Lux or
    // Be panel is found first.
    val allChildren = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val renderers = allChildren.filter { it.isVisible }.filter { isLuxControl(it) || isBeControl(it) }

    // Per-child rectangles are computed only when the cell value is not a BeControl; a BeControl
    // value falls through and marks the whole component as Be.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Set bounds for thing like JRadioButton, JCheckBox, etc
      UIUtil.layoutRecursively(rendererComponent)

      // Both rectangles are in the owning component's coordinates; an empty intersection means the
      // cell is scrolled out of view and adds nothing.
      val rectangle = rendererComponent.bounds.intersection(component.visibleRect)

      if (rectangle.isEmpty) return

      for (renderer in renderers) {
        val area = if (isBeControl(renderer)) beControlShape else luxControlShape

        if (isLuxControl(renderer) || isBeControl(renderer)) {
          // Maps the child's own rectangle into the renderer root and clips it to the root's size.
          // Example: a child at (5,2) sized 100x16 in an 80x16 root gives (5,2,75,14).
          val rendererBounds = SwingUtilities.convertRectangle(renderer, Rectangle(renderer.size), rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

          if (rendererBounds.isEmpty) continue

          // Shifting by the renderer's bounds, set by the caller to the cell rectangle, turns
          // root-relative coordinates into coordinates of the tree, table or list.
          rendererBounds.x += rendererComponent.x
          rendererBounds.y += rendererComponent.y

          val rendererPlace = SwingUtilities.convertRectangle(component, rendererBounds, drawComponent)

          area.add(Area(rendererPlace))
        }
      }
      return
    }

    // Fallback path: the whole visible component gets one colour, chosen below.
    val rectangle = visibleBounds(component)

    // At this point all component bounds are relative to drawComponent
    val firstChild = renderers.first()

    // Only the first matching child in pre-order decides the colour, so a cell mixing both kinds
    // is painted as whichever comes first; if neither that child nor the value qualifies, nothing
    // is added.
    if (isBeControl(firstChild) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(rectangle))
    }
    else if (isLuxControl(firstChild)) {
      luxControlShape.add(Area(rectangle))
    }
  }
  
  /**
   * visibleRect is in the component's own coordinates; converting it gives every shape the same
   * drawComponent coordinate space.
   */
  private fun visibleBounds(component: JComponent): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Each colour comes from a pair of registry values, one for the colour and one for its alpha.
   */
  fun paint() {
    val luxColorFrom = getColor(
      Registry.get(decodeString(-1204878837, -1204869640, 137324194206770L.toInt())),
      Registry.get(decodeString(-1204878840, 1204876720, 137324194206770L.toInt()))
    )

    val beColorFrom = getColor(
      Registry.get(decodeString(-1204878839, 1204867439, 137324194206770L.toInt())),
      Registry.get(decodeString(-1204878834, 1204850575, 137324194206770L.toInt()))
    )

    // Lux is filled before Be, so where both shapes cover a pixel the Be colour is drawn on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxColorFrom
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColorFrom
      g.fill(beControlShape)
    }

    // The outline uses the Be colour at full alpha, so it stands out from the translucent fills.
    g.color = UIUtil.toAlpha(beColorFrom, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a Be control if it is a JComponent carrying a client property under the
   * decoded key, or if it is a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent &&
        component.getClientProperty(decodeString(16569565, -16580190, 114293358150368L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * JBColor.MAGENTA is passed as the default colour; the alpha registry value replaces the
   * colour's alpha channel.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    val colorValue = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(colorValue, alpha.asInteger())
  }

  companion object {
    // Encoded string table and the lazily decoded entries
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries, indexed the same way as encodedStrings and filled on first use by
     * decodeString.
     */
    private val decodedStrings: Array<String?>

    /**
     * Splits packed text into segments, XORs each character with salt combined with a key that
     * cycles over seven values by position, and stores the segments in order. The text is
     * processed in two parts, each with its own first segment length and salt.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 13
      var offset = -1
      var salt = 47
      var firstPart = true
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        do {
          val key = when (index % 7) {
            0 -> 91
            1 -> 45
            2 -> 28
            3 -> 28
            4 -> 36
            5 -> 64
            else -> 7
          }
          chars[index] = (chars[index].code xor (salt xor key)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // The character right after a segment holds the next segment's length, and the offset++ at
        // the loop top skips it. Example: the first segment covers 0..12, offset becomes 13,
        // packed[13] gives length L, and the next segment covers 14 until 14 + L.
        if (offset < packedLength) {
          // The next segment length is stored in the packed data itself
          segmentLength = packed[offset].code
          continue
        }
        // After the second part is exhausted the loop ends; the first time, it restarts on the
        // second packed text.
        if (!firstPart) break
        // The second part of the table is packed with another salt
        packed = ""
        packedLength = packed.length
        segmentLength = 17
        offset = -1
        salt = 50
        firstPart = false
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes the table entry selected by tag and key, caching the result
    private fun decodeString(tag: Int, seed: Int, key: Int): String {
      // The table slot is taken from tag, key and a constant, kept to the low 16 bits; it must
      // land inside the table's 15 entries.
      val index = (tag xor key xor 0xffff9630.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte selects a shift from a fixed 256-entry table; the else
        // branch covers the one remaining byte value.
        val shift = when (chars[0].code and 0xff) {
          0 -> 92
          1 -> 183
          2 -> 22
          3 -> 216
          4 -> 70
          5 -> 31
          6 -> 190
          7 -> 23
          8 -> 206
          9 -> 87
          10 -> 13
          11 -> 38
          12 -> 72
          13 -> 119
          14 -> 157
          15 -> 140
          16 -> 15
          17 -> 40
          18 -> 117
          19 -> 248
          20 -> 77
          21 -> 106
          22 -> 85
          23 -> 124
          24 -> 41
          25 -> 3
          26 -> 171
          27 -> 247
          28 -> 242
          29 -> 187
          30 -> 110
          31 -> 172
          32 -> 10
          33 -> 198
          34 -> 17
          35 -> 204
          36 -> 26
          37 -> 88
          38 -> 25
          39 -> 175
          40 -> 30
          41 -> 232
          42 -> 105
          43 -> 71
          44 -> 170
          45 -> 11
          46 -> 228
          47 -> 42
          48 -> 76
          49 -> 98
          50 -> 188
          51 -> 249
          52 -> 197
          53 -> 39
          54 -> 66
          55 -> 173
          56 -> 101
          57 -> 240
          58 -> 29
          59 -> 238
          60 -> 48
          61 -> 133
          62 -> 104
          63 -> 89
          64 -> 61
          65 -> 60
          66 -> 191
          67 -> 80
          68 -> 139
          69 -> 86
          70 -> 99
          71 -> 56
          72 -> 103
          73 -> 129
          74 -> 194
          75 -> 181
          76 -> 128
          77 -> 178
          78 -> 94
          79 -> 134
          80 -> 205
          81 -> 127
          82 -> 91
          83 -> 235
          84 -> 112
          85 -> 52
          86 -> 32
          87 -> 211
          88 -> 162
          89 -> 125
          90 -> 43
          91 -> 215
          92 -> 132
          93 -> 246
          94 -> 196
          95 -> 152
          96 -> 244
          97 -> 179
          98 -> 213
          99 -> 67
          100 -> 176
          101 -> 55
          102 -> 95
          103 -> 100
          104 -> 243
          105 -> 33
          106 -> 237
          107 -> 20
          108 -> 108
          109 -> 239
          110 -> 148
          111 -> 65
          112 -> 149
          113 -> 18
          114 -> 123
          115 -> 135
          116 -> 136
          117 -> 221
          118 -> 84
          119 -> 233
          120 -> 150
          121 -> 145
          122 -> 159
          123 -> 5
          124 -> 73
          125 -> 79
          126 -> 241
          127 -> 63
          128 -> 1
          129 -> 214
          130 -> 254
          131 -> 195
          132 -> 6
          133 -> 199
          134 -> 222
          135 -> 122
          136 -> 107
          137 -> 126
          138 -> 226
          139 -> 82
          140 -> 90
          141 -> 193
          142 -> 164
          143 -> 49
          144 -> 146
          145 -> 229
          146 -> 35
          147 -> 62
          148 -> 138
          149 -> 209
          150 -> 120
          151 -> 68
          152 -> 231
          153 -> 224
          154 -> 24
          155 -> 251
          156 -> 8
          157 -> 154
          158 -> 21
          159 -> 207
          160 -> 185
          161 -> 115
          162 -> 44
          163 -> 223
          164 -> 19
          165 -> 9
          166 -> 163
          167 -> 156
          168 -> 34
          169 -> 142
          170 -> 16
          171 -> 118
          172 -> 53
          173 -> 165
          174 -> 27
          175 -> 255
          176 -> 57
          177 -> 81
          178 -> 83
          179 -> 203
          180 -> 102
          181 -> 161
          182 -> 2
          183 -> 236
          184 -> 78
          185 -> 47
          186 -> 111
          187 -> 97
          188 -> 7
          189 -> 201
          190 -> 155
          191 -> 54
          192 -> 252
          193 -> 121
          194 -> 151
          195 -> 245
          196 -> 0
          197 -> 153
          198 -> 64
          199 -> 227
          200 -> 141
          201 -> 174
          202 -> 51
          203 -> 113
          204 -> 58
          205 -> 28
          206 -> 210
          207 -> 219
          208 -> 14
          209 -> 4
          210 -> 74
          211 -> 114
          212 -> 69
          213 -> 116
          214 -> 192
          215 -> 158
          216 -> 50
          217 -> 208
          218 -> 180
          219 -> 212
          220 -> 36
          221 -> 96
          222 -> 184
          223 -> 144
          224 -> 160
          225 -> 253
          226 -> 130
          227 -> 168
          228 -> 200
          229 -> 131
          230 -> 182
          231 -> 169
          232 -> 166
          233 -> 250
          234 -> 167
          235 -> 46
          236 -> 109
          237 -> 143
          238 -> 37
          239 -> 225
          240 -> 234
          241 -> 177
          242 -> 218
          243 -> 220
          244 -> 93
          245 -> 230
          246 -> 59
          247 -> 186
          248 -> 147
          249 -> 12
          250 -> 45
          251 -> 75
          252 -> 202
          253 -> 217
          254 -> 189
          else -> 137
        }
        // Two 8-bit starting keys, from the low and second bytes of seed xor key, each reduced by
        // shift and wrapped into 0..255. Example: low byte 10 with shift 30 gives -20, then 236.
        val mix = seed xor key
        var evenKey = (mix and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mix and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character the key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on all earlier characters of the same parity. Example: key 1 rotates to 32.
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
        // Interning and caching mean later calls with the same slot return the same String
        // instance without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Collects, in the coordinates of drawComponent, the areas covered by LuxFrontendPanel instances
 * and by components that count as Be controls, then fills them as translucent overlays.
 * handleComponent is meant to be called for each component in a hierarchy together with its
 * ancestor chain, and paint is called once afterwards. The three geometry fields carry state
 * between these calls, so the order of the handleComponent calls affects the result. For trees,
 * tables and lists with no marked ancestor, handleRenderersIfNeeded also finds marked controls
 * drawn by cell renderers. Colors, alpha and the per-cell mode come from Registry values whose
 * keys are produced by the companion's decodeString.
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
   * Region to fill with the Be color; Lux regions nested inside Be controls are cut out of it.
   */
  private val beControlShape = Area()
  /**
   * Region to fill with the Lux color; Be controls and unmarked components nested inside a Lux
   * panel are cut out of it.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels nested in Be controls, stroked last in paint so the cut-out holes stay
   * visible.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, and the nearest remaining Lux or Be element is
    // treated as the parent that decides the case below.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeComponent = isBeControl(component)
    val isLuxComponent = isLuxControl(component)
    val isBeParent = isBeControl(parent)
    val isLuxParent = isLuxControl(parent)

    when {
      // A control nested in one of its own kind adds nothing, because the ancestor's rectangle
      // already covers it.
      isBeComponent && isBeParent -> return
      isLuxComponent && isLuxParent -> return
      isBeComponent -> {
        val rectangle = visibleBounds(component, drawComponent)
        beControlShape.add(Area(rectangle))

        // Subtracting the Be rectangle leaves only the Be color there, not both. Ancestors must be
        // handled before descendants, because a later add on the parent's shape would fill the
        // hole again.
        if (isLuxParent) {
          luxControlShape.subtract(Area(rectangle))
        }
      }
      isLuxComponent -> {
        val rectangle = visibleBounds(component, drawComponent)
        luxControlShape.add(Area(rectangle))

        // Example: a Be panel at 0,0,100,100 with a Lux child at 10,10,20,20 leaves beControlShape
        // as the square with a 20x20 hole, luxControlShape as that 20x20 rectangle, and an outline
        // around it.
        if (isBeParent) {
          beControlLine.append(rectangle, false)
          beControlShape.subtract(Area(rectangle))
        }
      }
      // An unmarked component inside a Lux panel is removed from both shapes, so it stays
      // unpainted.
      isLuxParent -> {
        val rectangle = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(rectangle))
        beControlShape.subtract(Area(rectangle))
      }
      // Reached only when the component is unmarked and has no marked ancestor. Renderers are
      // checked only in this case, because under a Be parent the area is already covered.
      !isBeParent -> {
        handleRenderersIfNeeded(component)
      }
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // With the flag off, the loops stop after the first row, so that sampled row decides the
    // marking for the whole component.
    val preciseHighlighting = Registry.get(decodeString(1709283870 - 2315, 1709283870 + 20855, 110429613432725L.toInt())).asBoolean()

    when (component) {
      is JTree -> {
        for (i in 0 until component.rowCount) {
          val nodeValue = component.getPathForRow(i).lastPathComponent
          val renderer = component.cellRenderer.getTreeCellRendererComponent(
            component, nodeValue, false, false, true, i, false
          )
          // The renderer is not part of the component hierarchy, so its bounds are set to the row
          // rectangle. handleRenderer later uses its x and y as the offset into the tree.
          renderer.bounds = component.getRowBounds(i)
          handleRenderer(component, renderer, nodeValue, preciseHighlighting)
          if (!preciseHighlighting) break
        }

      }
      is JTable -> {
        for (i in 0 until component.rowCount) {
          for (j in 0 until component.columnCount) {
            val nodeValue = component.getValueAt(i, j)
            val renderer = component.getCellRenderer(i, j).getTableCellRendererComponent(
              component, nodeValue, false, false, i, j
            )
            renderer.bounds = component.getCellRect(i, j, false)
            handleRenderer(component, renderer, nodeValue, preciseHighlighting)
          }
          // For tables, every column of the first row is still visited before the break.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val nodeValue = component.model.getElementAt(i)
          @Suppress("UNCHECKED_CAST")
          val renderer = (component.cellRenderer as ListCellRenderer<Any?>)
            .getListCellRendererComponent(component, nodeValue, i, false, false)
          // getCellBounds(i, i) gives the rectangle of the single cell i in list coordinates.
          renderer.bounds = component.getCellBounds(i, i)
          handleRenderer(component, renderer, nodeValue, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
      else -> {}
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Visible Lux or Be components in pre-order, starting with the renderer itself, which is
    // included when it is marked.
    val components = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
      .filter { obj: Component -> obj.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // A BeControl value skips per-child work and goes to the whole-component branch below, so that
    // component is marked entirely as Be.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // The renderer is detached and was never laid out by a container, so child sizes are valid
      // only after this call.
      UIUtil.layoutRecursively(rendererComponent)
      val intersection = rendererComponent.bounds.intersection(component.visibleRect)
      // Cells scrolled out of the component's visible rectangle contribute nothing.
      if (intersection.isEmpty) return

      for (child in components) {
        val shape = when {
          isBeControl(child) -> beControlShape
          isLuxControl(child) -> luxControlShape
          else -> continue
        }
        // Because the renderer has no real parent, converting to it gives coordinates local to the
        // renderer.
        val bounds = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent)

        // Clips the child to the renderer's own area, so child parts that overflow the cell are
        // dropped.
        val usefulBounds = bounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (usefulBounds.isEmpty) continue

        // Recalculate offsets on the drawing component
        usefulBounds.x += rendererComponent.x
        // Example: a child at 5,2 sized 10x8 in a renderer placed at 0,40 becomes 5,42,10,8 in the
        // tree's coordinates before the final conversion.
        usefulBounds.y += rendererComponent.y

        val oneMore = SwingUtilities.convertRectangle(component, usefulBounds, drawComponent)
        shape.add(Area(oneMore))
      }

    }
    else {
      // Outside precise mode, the component's whole visible rectangle is marked, not a single
      // cell. The first marked renderer child, or a BeControl value, chooses which shape.
      val rectangle = visibleBounds(component, drawComponent)
      when {
        isBeControl(components.first()) || isBeControlData(nodeValue) -> beControlShape.add(Area(rectangle))
        isLuxControl(components.first()) -> luxControlShape.add(Area(rectangle))
      }
    }
  }

  /**
   * Converts the visible part of component into drawComponent's coordinate space.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  fun paint() {
    // Colors are read from the Registry on every paint, so changed values apply on the next pass.
    val opaque = getColor(Registry.get(decodeString(299363880 - (-32676).toChar().code, -299363880 - -(-31210).toChar().code, 21891747636039L.toInt())),
                          Registry.get(decodeString(299363880 - (-32679).toChar().code, 299363880 - 29091, 21891747636039L.toInt())))
    val opaqueText = getColor(Registry.get(decodeString(299363880 - (-32678).toChar().code, 299363880 - (-6012).toChar().code, 21891747636039L.toInt())),
                              Registry.get(decodeString(299363880 - (-32673).toChar().code, 299363880 - (-14220).toChar().code, 21891747636039L.toInt())))

    // Lux is filled first and Be second, so where the shapes still overlap, Be is drawn on top.
    if (!luxControlShape.isEmpty) {
      g.color = opaque
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = opaqueText
      g.fill(beControlShape)
    }

    // The outline uses the Be color at full alpha, so it stays visible over the translucent fills.
    g.color = UIUtil.toAlpha(opaqueText, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean =
    component is JComponent && (component.getClientProperty(decodeString(-365554230 + -(-15366).toChar().code, -365685300 - -(-5264).toChar().code, 84722159279967L.toInt())) != null)
    || component is BeControlsAccessibleJPanel

  private fun isLuxControl(component: Component?): Boolean =
    component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean =
    data is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    // Encoded entries filled by unpack, indexed by the slot that decodeString computes.
    private val encryptedStrings: Array<String?>
    // Cache of decoded entries, filled lazily by decodeString; it has the same size as
    // encryptedStrings.
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0

      // Each blob holds length-prefixed parts; the length of the first part is passed separately
      fun unpack(blob: String, firstLength: Int, key: Int) {
        var pos = 0
        // Every part after the first is preceded by one char whose code gives the part's length.
        var partLength = firstLength
        while (true) {
          val chars = blob.substring(pos, pos + partLength).toCharArray()
          var j = 0
          do {
            // The mask cycles through seven values by position, and each one is XORed with the
            // blob's key before it is applied to a char.
            val mask = when (j % 7) {
              0 -> 28
              1 -> 110
              2 -> 83
              3 -> 58
              4 -> 21
              5 -> 63
              else -> 31
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
          } while (j < chars.size)
          // Parts are stored in order across both calls, so slots count upward through the parts
          // of the first blob and then the second.
          strings[count++] = String(chars).intern()
          pos += partLength
          if (pos >= blob.length) break
          partLength = blob[pos].code
          pos++
        }
      }

      unpack("", 13, 114)
      unpack("", 17, 14)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes the stored string selected by the arguments and caches the result
    private fun decodeString(slotKey: Int, charKey: Int, salt: Int): String {
      // Only the low 16 bits of the XORed arguments are kept, and they index both arrays.
      val slot = (slotKey xor salt xor 0xe82) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects the shift that is subtracted from both
        // keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 2
          1 -> 218
          2 -> 35
          3 -> 166
          4 -> 178
          5 -> 69
          6 -> 236
          7 -> 140
          8 -> 126
          9 -> 17
          10 -> 77
          11 -> 19
          12 -> 254
          13 -> 138
          14 -> 147
          15 -> 172
          16 -> 247
          17 -> 20
          18 -> 124
          19 -> 75
          20 -> 222
          21 -> 149
          22 -> 225
          23 -> 130
          24 -> 65
          25 -> 22
          26 -> 64
          27 -> 93
          28 -> 180
          29 -> 209
          30 -> 27
          31 -> 6
          32 -> 135
          33 -> 127
          34 -> 7
          35 -> 192
          36 -> 116
          37 -> 111
          38 -> 158
          39 -> 153
          40 -> 11
          41 -> 171
          42 -> 188
          43 -> 72
          44 -> 52
          45 -> 63
          46 -> 15
          47 -> 39
          48 -> 74
          49 -> 122
          50 -> 86
          51 -> 134
          52 -> 16
          53 -> 50
          54 -> 67
          55 -> 57
          56 -> 110
          57 -> 234
          58 -> 118
          59 -> 139
          60 -> 227
          61 -> 99
          62 -> 30
          63 -> 34
          64 -> 115
          65 -> 58
          66 -> 197
          67 -> 51
          68 -> 160
          69 -> 205
          70 -> 223
          71 -> 219
          72 -> 25
          73 -> 28
          74 -> 70
          75 -> 229
          76 -> 31
          77 -> 68
          78 -> 152
          79 -> 109
          80 -> 159
          81 -> 169
          82 -> 62
          83 -> 195
          84 -> 224
          85 -> 29
          86 -> 88
          87 -> 60
          88 -> 98
          89 -> 186
          90 -> 246
          91 -> 163
          92 -> 94
          93 -> 154
          94 -> 33
          95 -> 107
          96 -> 54
          97 -> 132
          98 -> 44
          99 -> 56
          100 -> 202
          101 -> 189
          102 -> 101
          103 -> 248
          104 -> 10
          105 -> 47
          106 -> 255
          107 -> 162
          108 -> 121
          109 -> 129
          110 -> 55
          111 -> 23
          112 -> 230
          113 -> 249
          114 -> 87
          115 -> 100
          116 -> 208
          117 -> 155
          118 -> 198
          119 -> 133
          120 -> 113
          121 -> 106
          122 -> 231
          123 -> 4
          124 -> 96
          125 -> 226
          126 -> 41
          127 -> 199
          128 -> 244
          129 -> 117
          130 -> 239
          131 -> 112
          132 -> 119
          133 -> 24
          134 -> 43
          135 -> 40
          136 -> 91
          137 -> 194
          138 -> 73
          139 -> 183
          140 -> 32
          141 -> 95
          142 -> 237
          143 -> 37
          144 -> 241
          145 -> 181
          146 -> 46
          147 -> 250
          148 -> 79
          149 -> 83
          150 -> 36
          151 -> 156
          152 -> 175
          153 -> 251
          154 -> 206
          155 -> 49
          156 -> 143
          157 -> 144
          158 -> 45
          159 -> 190
          160 -> 228
          161 -> 21
          162 -> 128
          163 -> 81
          164 -> 207
          165 -> 200
          166 -> 161
          167 -> 114
          168 -> 137
          169 -> 84
          170 -> 165
          171 -> 14
          172 -> 85
          173 -> 123
          174 -> 210
          175 -> 104
          176 -> 185
          177 -> 80
          178 -> 253
          179 -> 108
          180 -> 157
          181 -> 13
          182 -> 233
          183 -> 102
          184 -> 211
          185 -> 148
          186 -> 76
          187 -> 90
          188 -> 145
          189 -> 78
          190 -> 150
          191 -> 238
          192 -> 18
          193 -> 217
          194 -> 173
          195 -> 141
          196 -> 221
          197 -> 193
          198 -> 8
          199 -> 9
          200 -> 213
          201 -> 216
          202 -> 201
          203 -> 0
          204 -> 187
          205 -> 242
          206 -> 170
          207 -> 243
          208 -> 196
          209 -> 142
          210 -> 182
          211 -> 103
          212 -> 59
          213 -> 97
          214 -> 71
          215 -> 184
          216 -> 38
          217 -> 3
          218 -> 26
          219 -> 61
          220 -> 212
          221 -> 151
          222 -> 92
          223 -> 167
          224 -> 131
          225 -> 53
          226 -> 136
          227 -> 174
          228 -> 1
          229 -> 191
          230 -> 89
          231 -> 252
          232 -> 177
          233 -> 220
          234 -> 240
          235 -> 125
          236 -> 42
          237 -> 215
          238 -> 179
          239 -> 235
          240 -> 105
          241 -> 48
          242 -> 164
          243 -> 12
          244 -> 146
          245 -> 232
          246 -> 5
          247 -> 82
          248 -> 203
          249 -> 176
          250 -> 214
          251 -> 168
          252 -> 66
          253 -> 204
          254 -> 120
          else -> 245
        }
        // The low byte of mixed seeds the key for even positions, and the second byte seeds the
        // key for odd positions.
        val mixed = charKey xor salt
        var evenKey = (mixed and 0xff) - shift
        // Wraps the subtraction into 0..255; for example, a low byte of 10 with a shift of 20
        // gives -10, which becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then mixed with the char
            // just decoded, so each output depends on the chars before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same instance without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

/*
 * Collects, during one paint pass, the screen regions covered by Be controls and by Lux frontend
 * panels in a Swing hierarchy, then fills them with translucent colors taken from the registry. A
 * caller passes each component, with its ancestor chain, to handleComponent. That method adds to
 * or cuts from two Area shapes, so a region of one kind nested inside the other kind becomes a
 * hole. For trees, tables and lists that sit outside any control, it looks at cell renderers
 * instead. paint then fills both shapes into the shared Graphics2D and outlines Lux panels that
 * sit inside Be controls. Every rectangle is stored in drawComponent's coordinates.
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
 * Holds the shapes for a single drawComponent and Graphics2D pair, so one instance serves one
 * pass: shapes only grow or shrink, and nothing resets them.
 */
private class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D,
) {
  /**
   * Union of regions that paint fills with the Be color.
   */
  private val beControlShape = Area()
  /**
   * Union of regions that paint fills with the Lux color.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels nested directly under a Be control, later stroked opaque so the nested
   * panel stays visible after its area is cut out.
   */
  private val beControlLine = GeneralPath()

  /**
   * Nothing is returned; the only effect is on the three shapes. Subtracting from a shape only
   * matters if the ancestor's area was added before, so a parent must be handled before its
   * children.
   */
  fun handleComponent(
    component: JComponent,
    parents: JBIterable<Component>,
  ) {
    // Skips the first element, the component itself, and takes the nearest ancestor of either
    // kind, or null when there is none.
    val parent = parents.skip(1)
      .find { c -> isLuxControl(c) || isBeControl(c) }

    val currentControl = isBeControl(component)
    val currentLuxControl = isLuxControl(component)
    val parentControl = isBeControl(parent)
    val parentLuxControl = isLuxControl(parent)

    // Worked case: a Lux panel at (0,0,100,100) holding a Be control at (10,10,20,20) leaves the
    // Lux shape as the square with a 20x20 hole, and the Be shape as just that 20x20 rectangle.
    when {
      // Same kind as the nearest marked ancestor, whose area already covers this component, so
      // nothing changes.
      currentControl && parentControl -> {
        return
      }

      currentLuxControl && parentLuxControl -> {
        return
      }

      currentControl -> {
        val area = visibleBounds(component, drawComponent)
        beControlShape.add(Area(area))
        // A Be control inside a Lux panel must not also be painted in the Lux color, so it is cut
        // out of that shape.
        if (parentLuxControl) {
          luxControlShape.subtract(Area(area))
        }
      }

      currentLuxControl -> {
        val area = visibleBounds(component, drawComponent)
        luxControlShape.add(Area(area))
        if (parentControl) {
          // The outline is kept apart from the cut, so the Lux panel's border is still drawn after
          // it is removed from the Be shape.
          beControlLine.append(area, false)
          beControlShape.subtract(Area(area))
        }
      }

      // A plain component inside a Lux panel is cut out of both shapes and stays unpainted.
      parentLuxControl -> {
        val area = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(area))
        beControlShape.subtract(Area(area))
      }

      // Reached only when neither the component nor any ancestor is marked. A plain component
      // under a Be control adds nothing, because the control's own area covers it.
      !parentControl -> {
        handleRenderersIfNeeded(component)
      }
    }
  }

  /**
   * The registry flag picks precise mode, which inspects every row or cell. Otherwise only the
   * first row is inspected (each column for a table), and its result paints the whole visible
   * component. An empty model runs no iteration and adds nothing.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val precise = Registry.get(decodeString(-349584694, 349590531, 349579244)).asBoolean()
    if (component is JTree) {
      for (row in 0..<component.rowCount) {
        val path = component.getPathForRow(row)
        val value = path.lastPathComponent

        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
        // The renderer is positioned at the row's bounds in the tree, and handleRenderer later
        // reads these x and y offsets to map child rectangles into tree coordinates.
        rendererComponent.bounds = component.getRowBounds(row)

        handleRenderer(component, rendererComponent, value, precise)

        if (!precise) {
          break
        }
      }
    }
    else if (component is JTable) {
      for (row in 0..<component.rowCount) {
        for (column in 0..<component.columnCount) {
          val value = component.getValueAt(row, column)
          val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
          rendererComponent.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, rendererComponent, value, precise)
        }

        if (!precise) {
          break
        }
      }
    }
    else if (component is JList<*>) {
      for (index in 0..<component.model.size) {
        val value = component.model.getElementAt(index)
        // The list's element type is unknown here, so the renderer is cast so that it accepts any
        // value.
        @Suppress("UNCHECKED_CAST")
        val renderer = component.cellRenderer as ListCellRenderer<Any?>
        val rendererComponent = renderer.getListCellRendererComponent(component, value, index, false, false)
        rendererComponent.bounds = component.getCellBounds(index, index)
        handleRenderer(component, rendererComponent, value, precise)

        if (!precise) {
          break
        }
      }
    }
  }

  /**
   * In precise mode, each visible marked component inside the renderer adds its own clipped
   * rectangle. Otherwise the whole visible area of the host component gets one color, chosen from
   * the first marked renderer part or from the cell value.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val allComponents = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }

    val rendererComponents = allComponents
      .filter { isLuxControl(it) || isBeControl(it) }

    // A cell value that is itself a BeControl falls through to whole-component painting, even in
    // precise mode.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Renderers are not part of the live hierarchy, so laying them out gives their children real
      // sizes before their rectangles are measured.
      UIUtil.layoutRecursively(rendererComponent)
      val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)

      // A cell scrolled out of the host's visible rectangle adds nothing.
      if (rendererBounds.isEmpty) return

      for (cellComponent in rendererComponents) {
        val shape: Area =
          when {
            isBeControl(cellComponent) -> beControlShape
            isLuxControl(cellComponent) -> luxControlShape
            else -> continue
          }

        // Worked case: a child at (5,2,10,10) inside a renderer whose bounds start at y=40 becomes
        // (5,2,10,10) in renderer space. After clipping and the offset below, it is (5,42,10,10)
        // in host coordinates.
        val intersectionBounds = SwingUtilities.convertRectangle(cellComponent,
                                                                 Rectangle(cellComponent.size),
                                                                 rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        if (intersectionBounds.isEmpty) continue

        // convertRectangle cannot walk up from a renderer that has no parent, so the renderer's
        // offset inside the host is added by hand.
        intersectionBounds.x += rendererComponent.x
        intersectionBounds.y += rendererComponent.y

        shape.add(Area(SwingUtilities.convertRectangle(component, intersectionBounds, drawComponent)))
      }
    }
    else {
      val bounds = visibleBounds(component, drawComponent)
      // first() on a JBIterable gives null when no marked component was found, and then neither
      // check below matches, so nothing is added.
      val first = rendererComponents.first()

      if (isBeControl(first) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      }
      else if (isLuxControl(first)) {
        luxControlShape.add(Area(bounds))
      }
    }
  }

  /**
   * Maps the part of the component that is currently visible into drawComponent's coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Both colors come from registry values, each with its own alpha. The Lux fill comes first, so
   * the Be fill is drawn over it wherever the two shapes still overlap.
   */
  fun paint() {
    val luxColor =
      getColor(Registry.get(decodeString(-1490829380, -1490821182, 1490836119)),
               Registry.get(decodeString(-1490829377, 1490826864, 1490836119)))
    val beColor =
      getColor(Registry.get(decodeString(-1490829378, 1490842671, 1490836119)),
               Registry.get(decodeString(-1490829383, -1490814754, 1490836119)))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // The outline uses the Be color at full opacity, so it stays visible over the translucent
    // fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a Be control if it carries a particular client property with any
   * non-null value, or if it is a BeControlsAccessibleJPanel. A null component is neither.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent && component.getClientProperty(decodeString(929396590, 929391118, -929394111)) != null) {
      return true
    }
    if (component is BeControlsAccessibleJPanel) {
      return true
    }
    return false
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * Falls back to magenta if the registry value cannot be read as a color, then replaces the alpha
   * with the registry integer.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    val result = color.asColor(JBColor.MAGENTA)
    return UIUtil.toAlpha(result, alpha.asInteger())
  }

  private companion object {
    /**
     * Masked strings, filled once in init and indexed by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache that decodeString fills lazily, with the same 15 slots as encodedStrings.
     */
    private val decodedStrings: Array<String?>

    // Splits the two length-prefixed blobs into chunks and unmasks each chunk
    init {
      // Fifteen slots; the number of chunks read must not go beyond this.
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var chunkLength = 13
      var key = 71
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles every seven characters and is combined with the current part's key, so
          // the same character decodes differently at different positions.
          val mask = when (j % 7) {
            0 -> 127
            1 -> 123
            2 -> 112
            3 -> 108
            4 -> 36
            5 -> 85
            else -> 16
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < data.length) {
          // After each chunk, the next character gives the length of the chunk that follows.
          chunkLength = data[offset].code
          continue
        }
        // The second part starts over with its own chunk length and key. The loop ends once that
        // part is used up.
        if (secondPart) {
          break
        }
        data = ""
        chunkLength = 17
        key = 120
        offset = -1
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes the stored string selected by code and mask, caching the result
    private fun decodeString(code: Int, seed: Int, mask: Int): String {
      // The selector ends up as the low 16 bits of code, mask and a fixed constant XORed together,
      // and it must land in 0..14.
      val index = (code xor mask xor 0xffffe522.toInt()) and 0xffff
      // Each string is decoded and interned only once, and later calls return the cached copy.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte picks a shift from a fixed 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 15
          1 -> 78
          2 -> 160
          3 -> 102
          4 -> 126
          5 -> 63
          6 -> 28
          7 -> 33
          8 -> 87
          9 -> 201
          10 -> 196
          11 -> 227
          12 -> 248
          13 -> 179
          14 -> 141
          15 -> 250
          16 -> 73
          17 -> 136
          18 -> 46
          19 -> 115
          20 -> 155
          21 -> 76
          22 -> 116
          23 -> 158
          24 -> 49
          25 -> 11
          26 -> 107
          27 -> 118
          28 -> 105
          29 -> 178
          30 -> 144
          31 -> 50
          32 -> 89
          33 -> 214
          34 -> 228
          35 -> 31
          36 -> 61
          37 -> 64
          38 -> 62
          39 -> 226
          40 -> 151
          41 -> 27
          42 -> 24
          43 -> 19
          44 -> 219
          45 -> 234
          46 -> 25
          47 -> 4
          48 -> 97
          49 -> 188
          50 -> 221
          51 -> 148
          52 -> 57
          53 -> 174
          54 -> 26
          55 -> 167
          56 -> 165
          57 -> 45
          58 -> 43
          59 -> 244
          60 -> 5
          61 -> 157
          62 -> 246
          63 -> 242
          64 -> 183
          65 -> 231
          66 -> 119
          67 -> 208
          68 -> 216
          69 -> 153
          70 -> 163
          71 -> 66
          72 -> 93
          73 -> 84
          74 -> 82
          75 -> 72
          76 -> 217
          77 -> 106
          78 -> 252
          79 -> 67
          80 -> 245
          81 -> 218
          82 -> 191
          83 -> 253
          84 -> 212
          85 -> 80
          86 -> 162
          87 -> 30
          88 -> 98
          89 -> 71
          90 -> 117
          91 -> 182
          92 -> 10
          93 -> 77
          94 -> 38
          95 -> 134
          96 -> 247
          97 -> 192
          98 -> 59
          99 -> 123
          100 -> 92
          101 -> 135
          102 -> 229
          103 -> 184
          104 -> 180
          105 -> 139
          106 -> 52
          107 -> 3
          108 -> 13
          109 -> 54
          110 -> 213
          111 -> 0
          112 -> 195
          113 -> 74
          114 -> 42
          115 -> 12
          116 -> 113
          117 -> 111
          118 -> 108
          119 -> 209
          120 -> 88
          121 -> 40
          122 -> 161
          123 -> 35
          124 -> 36
          125 -> 47
          126 -> 69
          127 -> 122
          128 -> 146
          129 -> 159
          130 -> 95
          131 -> 120
          132 -> 83
          133 -> 211
          134 -> 21
          135 -> 68
          136 -> 238
          137 -> 140
          138 -> 51
          139 -> 39
          140 -> 224
          141 -> 203
          142 -> 90
          143 -> 194
          144 -> 70
          145 -> 53
          146 -> 171
          147 -> 130
          148 -> 94
          149 -> 34
          150 -> 237
          151 -> 138
          152 -> 243
          153 -> 147
          154 -> 241
          155 -> 202
          156 -> 186
          157 -> 112
          158 -> 206
          159 -> 175
          160 -> 41
          161 -> 96
          162 -> 99
          163 -> 220
          164 -> 128
          165 -> 6
          166 -> 198
          167 -> 132
          168 -> 131
          169 -> 210
          170 -> 164
          171 -> 60
          172 -> 177
          173 -> 249
          174 -> 127
          175 -> 104
          176 -> 235
          177 -> 55
          178 -> 85
          179 -> 166
          180 -> 100
          181 -> 168
          182 -> 172
          183 -> 81
          184 -> 103
          185 -> 23
          186 -> 197
          187 -> 143
          188 -> 110
          189 -> 233
          190 -> 75
          191 -> 7
          192 -> 44
          193 -> 17
          194 -> 207
          195 -> 129
          196 -> 18
          197 -> 176
          198 -> 156
          199 -> 124
          200 -> 145
          201 -> 200
          202 -> 149
          203 -> 204
          204 -> 190
          205 -> 91
          206 -> 240
          207 -> 239
          208 -> 101
          209 -> 236
          210 -> 125
          211 -> 137
          212 -> 65
          213 -> 215
          214 -> 230
          215 -> 189
          216 -> 170
          217 -> 9
          218 -> 32
          219 -> 205
          220 -> 232
          221 -> 2
          222 -> 255
          223 -> 79
          224 -> 251
          225 -> 142
          226 -> 48
          227 -> 173
          228 -> 8
          229 -> 181
          230 -> 58
          231 -> 199
          232 -> 20
          233 -> 223
          234 -> 14
          235 -> 169
          236 -> 22
          237 -> 225
          238 -> 109
          239 -> 121
          240 -> 193
          241 -> 133
          242 -> 16
          243 -> 56
          244 -> 114
          245 -> 86
          246 -> 37
          247 -> 254
          248 -> 152
          249 -> 185
          250 -> 154
          251 -> 29
          252 -> 222
          253 -> 1
          254 -> 187
          else -> 150
        }
        val mixed = seed xor mask
        // The even and odd keys come from the low and second bytes of seed XOR mask, minus the
        // shift and wrapped into 0..255. For example, a byte of 16 with shift 30 gives -14, which
        // becomes 242.
        var evenKey = (mixed and 0xff) - shift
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
            // The key is rotated right by three bits within a byte and then mixed with the decoded
            // character. Each output therefore depends on every earlier character at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Builds and paints translucent overlays that show which parts of a Swing hierarchy are Be
 * controls and which are Lux frontend panels. Callers pass components to handleComponent, which
 * converts each control's visible rectangle into drawComponent coordinates and merges it into one
 * of two Area shapes. Where a control of the other kind, or a plain child of a Lux panel, sits
 * inside a control, handleComponent cuts a hole instead. Trees, tables and lists outside any
 * control are examined through their cell renderers, because their cells are not real children.
 * paint then fills both shapes and outlines nested Lux panels on the shared Graphics2D, using
 * registry keys taken from a lazily filled string table in the companion object.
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
 * The shapes are never cleared, so every component handled by an instance contributes to its paint
 * call.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of Be control rectangles in drawComponent coordinates, filled with the Be color.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Rectangles of Lux panels that sit directly under a Be control; they are cut out of
   * beControlShape and drawn here as outlines instead.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, and the nearest remaining element that is either
    // kind of control is taken, or null if there is none; the extension properties treat null as
    // neither kind.
    val parentBeControl = parents.skip(1).find { it.isLuxControl || it.isBeControl }

    val isBeControl = component.isBeControl
    val isLuxControl = component.isLuxControl
    val isParentBeControl = parentBeControl.isBeControl
    val isParentLuxControl = parentBeControl.isLuxControl

    when {
      // a control nested in a control of the same kind is already covered by its parent
      isBeControl && isParentBeControl -> return
      isLuxControl && isParentLuxControl -> return
    }

    when {
      isBeControl -> {
        val bounds = component.visibleBounds(drawComponent)
        beControlShape.add(Area(bounds))
        // A Be control inside a Lux panel shows only the Be color, so it is removed from the Lux
        // shape.
        if (isParentLuxControl) {
          luxControlShape.subtract(Area(bounds))
        }
      }
      isLuxControl -> {
        val bounds = component.visibleBounds(drawComponent)
        luxControlShape.add(Area(bounds))
        // Example: a Lux panel at (10,10,100,50) inside a Be control is added to the Lux shape,
        // appended as an outline to the line path, and cut out of the Be shape.
        if (isParentBeControl) {
          beControlLine.append(bounds, false)
          beControlShape.subtract(Area(bounds))
        }
      }
      // A plain component inside a Lux panel is cut from both shapes and stays uncolored.
      isParentLuxControl -> {
        val bounds = component.visibleBounds(drawComponent)
        luxControlShape.subtract(Area(bounds))
        beControlShape.subtract(Area(bounds))
      }
    }

    // Only components that are not controls and have no control around them are examined for
    // renderers; a plain child of a Be control keeps its parent's color.
    if (!isBeControl && !isLuxControl && !isParentLuxControl && !isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    val seed = 131284994461912L.toInt()
    // This registry flag chooses between per-control renderer analysis and a quick look at the
    // first row only.
    val preciseControlHighlighting = Registry.get(decryptString(729122192, -729137215, seed)).asBoolean()
    if (component is JTree) {
      (0 until component.rowCount).forEach { i ->
        val value = component.getPathForRow(i).lastPathComponent
        // A renderer is not a child of the tree, so it is given the row bounds; handleRenderer
        // later uses that position to map renderer coordinates into the tree.
        val renderer = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, i, false)
        renderer.bounds = component.getRowBounds(i)
        handleRenderer(component, renderer, value, preciseControlHighlighting)
        // Without the precise flag, only row 0 is examined, and handleRenderer colors the whole
        // visible tree from it.
        if (!preciseControlHighlighting) return

      }
    }
    else if (component is JTable) {
      (0 until component.rowCount).forEach { row ->
        (0 until component.columnCount).forEach { col ->
          val value = component.getValueAt(row, col)
          val renderer = component.getCellRenderer(row, col).getTableCellRendererComponent(component, value, false, false, row, col)
          renderer.bounds = component.getCellRect(row, col, false)
          handleRenderer(component, renderer, value, preciseControlHighlighting)
        }
        // In a table the early return comes after the full first row, so every column of row 0 is
        // examined.
        if (!preciseControlHighlighting) return
      }
    }
    else if (component is JList<*>) {
      (0 until component.model.size).forEach { i ->
        val value = component.model.getElementAt(i)
        // The unchecked cast lets an arbitrary element value be passed to a renderer whose element
        // type is erased.
        @Suppress("UNCHECKED_CAST")
        val renderer = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, value, i, false, false)
        renderer.bounds = component.getCellBounds(i, i)
        handleRenderer(component, renderer, value, preciseControlHighlighting)
        if (!preciseControlHighlighting) return
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // A lazy pre-order walk over the renderer and its descendants that keeps visible controls of
    // either kind.
    val controlsToProcess = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible && (it.isBeControl || it.isLuxControl) }

    if (preciseHighlighting && !nodeValue.isBeControlData()) {
      // The renderer's children are laid out first, so that their sizes and positions are valid
      // before they are converted.
      UIUtil.layoutRecursively(rendererComponent)
      val rendererArea = rendererComponent.bounds.intersection(component.visibleRect)
      // A cell that lies outside the component's visible rectangle adds nothing; rendererArea
      // serves only this check.
      if (rendererArea.isEmpty) return
      for (control in controlsToProcess) {

        val controlBoundsArea = when {
          control.isBeControl -> beControlShape
          control.isLuxControl -> luxControlShape
          else -> continue
        }
        // Example: a control at (5,2) of size 10x10 inside a renderer whose bounds start at (0,40)
        // gives (5,2,10,10) here, after clipping to the renderer's own size.
        var controlBounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlBounds.isEmpty) continue
        // The renderer bounds were set to the cell rectangle in component coordinates, so adding
        // the renderer's origin moves the rectangle from renderer space into component space,
        // giving (5,42,10,10) in the example.
        controlBounds.x += rendererComponent.x
        controlBounds.y += rendererComponent.y

        controlBounds = SwingUtilities.convertRectangle(component, controlBounds, drawComponent)
        controlBoundsArea.add(Area(controlBounds))
      }
    }
    else {
      // Coarse path: the component's whole visible area gets a single color. A row value that is a
      // BeControl picks Be even if the first control found is a Lux panel.
      val bounds = component.visibleBounds(drawComponent)
      // isBeControl and isLuxControl accept a null receiver and report false for it.
      val firstControl = controlsToProcess.first()
      when {
        firstControl.isBeControl || nodeValue.isBeControlData() -> {
          beControlShape.add(Area(bounds))
        }
        firstControl.isLuxControl -> {
          luxControlShape.add(Area(bounds))
        }
      }
    }
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  /**
   * Four registry values supply the Lux and Be colors and their alpha values.
   */
  fun paint() {
    val seed = 111803556232399L.toInt()
    val luxColor = getColor(
      Registry.get(decryptString(1262545290, 1262528657, seed)),
      Registry.get(decryptString(1262545289, -1262531122, seed))
    )
    val beColor = getColor(
      Registry.get(decryptString(1262545288, -1262544754, seed)),
      Registry.get(decryptString(1262545295, 1262543993, seed))
    )

    // Lux is filled first, so where the two shapes overlap, the Be color is painted on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the Be color at full opacity, so nested Lux panels stand out against the
    // translucent fill.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a Be control when it carries a non-null client property under the
   * decoded key, or when it is a BeControlsAccessibleJPanel.
   */
  private val Component?.isBeControl: Boolean
    get() {
      return (this as? JComponent)?.getClientProperty(decryptString(1599833266, -1599849154, 49380838838771L.toInt()))?.let { true }
             ?: (this as? BeControlsAccessibleJPanel)?.let { true } ?: false
    }

  private val Component?.isLuxControl: Boolean get() = this is LuxFrontendPanel

  private fun Any?.isBeControlData(): Boolean = this is BeControl

  /**
   * A color value that cannot be read falls back to JBColor.MAGENTA; the alpha value is read as an
   * integer.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  private companion object {
    /**
     * There are fifteen raw strings, addressed by slot; decryptedStrings caches each decoded
     * result the first time it is requested.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Each chunk's characters are XORed with key xor a mask that cycles through seven values by
     * position, then interned and stored in the next slot. The character after a chunk gives the
     * length of the following chunk.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = '\r'.code
      var position = -1
      var key = 5
      var secondPass = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 85
            1 -> 5
            2 -> 123
            3 -> 29
            4 -> 38
            5 -> 78
            else -> 48
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          // each chunk is prefixed by its length
          chunkLength = packed[position].code
          continue
        }
        // After the second pass the loop ends, and count holds the number of strings that were
        // read.
        if (secondPass) break
        // the second packed table uses another key
        packed = ""
        packedLength = "".length
        chunkLength = '\u0011'.code
        position = -1
        key = 57
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    /**
     * The slot comes from index xor seed xor a constant, keeping the low 16 bits; a slot is
     * decoded only on its first request and served from the cache after that.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x154c) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first raw character selects a shift from a 256-case table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 108
          1 -> 39
          2 -> 75
          3 -> 225
          4 -> 26
          5 -> 160
          6 -> 86
          7 -> 205
          8 -> 5
          9 -> 156
          10 -> 130
          11 -> 96
          12 -> 67
          13 -> 102
          14 -> 204
          15 -> 239
          16 -> 124
          17 -> 245
          18 -> 139
          19 -> 137
          20 -> 91
          21 -> 197
          22 -> 228
          23 -> 199
          24 -> 234
          25 -> 175
          26 -> 30
          27 -> 247
          28 -> 11
          29 -> 196
          30 -> 214
          31 -> 169
          32 -> 164
          33 -> 55
          34 -> 177
          35 -> 181
          36 -> 232
          37 -> 170
          38 -> 88
          39 -> 104
          40 -> 115
          41 -> 16
          42 -> 119
          43 -> 8
          44 -> 131
          45 -> 194
          46 -> 140
          47 -> 66
          48 -> 109
          49 -> 191
          50 -> 77
          51 -> 114
          52 -> 235
          53 -> 173
          54 -> 51
          55 -> 87
          56 -> 41
          57 -> 188
          58 -> 110
          59 -> 165
          60 -> 186
          61 -> 103
          62 -> 182
          63 -> 100
          64 -> 207
          65 -> 21
          66 -> 63
          67 -> 172
          68 -> 152
          69 -> 129
          70 -> 118
          71 -> 123
          72 -> 211
          73 -> 224
          74 -> 61
          75 -> 83
          76 -> 15
          77 -> 212
          78 -> 141
          79 -> 35
          80 -> 242
          81 -> 251
          82 -> 70
          83 -> 62
          84 -> 255
          85 -> 198
          86 -> 218
          87 -> 233
          88 -> 149
          89 -> 202
          90 -> 171
          91 -> 57
          92 -> 142
          93 -> 24
          94 -> 9
          95 -> 7
          96 -> 246
          97 -> 53
          98 -> 19
          99 -> 23
          100 -> 161
          101 -> 84
          102 -> 248
          103 -> 230
          104 -> 250
          105 -> 122
          106 -> 43
          107 -> 54
          108 -> 93
          109 -> 0
          110 -> 125
          111 -> 166
          112 -> 116
          113 -> 65
          114 -> 209
          115 -> 4
          116 -> 40
          117 -> 236
          118 -> 73
          119 -> 49
          120 -> 111
          121 -> 252
          122 -> 98
          123 -> 25
          124 -> 60
          125 -> 72
          126 -> 241
          127 -> 237
          128 -> 229
          129 -> 143
          130 -> 176
          131 -> 27
          132 -> 213
          133 -> 147
          134 -> 195
          135 -> 113
          136 -> 68
          137 -> 81
          138 -> 148
          139 -> 112
          140 -> 193
          141 -> 243
          142 -> 20
          143 -> 45
          144 -> 97
          145 -> 46
          146 -> 12
          147 -> 56
          148 -> 238
          149 -> 200
          150 -> 128
          151 -> 254
          152 -> 3
          153 -> 117
          154 -> 134
          155 -> 89
          156 -> 168
          157 -> 17
          158 -> 222
          159 -> 64
          160 -> 79
          161 -> 138
          162 -> 174
          163 -> 58
          164 -> 179
          165 -> 178
          166 -> 94
          167 -> 187
          168 -> 85
          169 -> 227
          170 -> 157
          171 -> 101
          172 -> 126
          173 -> 6
          174 -> 78
          175 -> 29
          176 -> 121
          177 -> 159
          178 -> 132
          179 -> 244
          180 -> 192
          181 -> 208
          182 -> 210
          183 -> 38
          184 -> 185
          185 -> 82
          186 -> 219
          187 -> 10
          188 -> 33
          189 -> 221
          190 -> 158
          191 -> 144
          192 -> 50
          193 -> 99
          194 -> 223
          195 -> 76
          196 -> 155
          197 -> 52
          198 -> 2
          199 -> 36
          200 -> 150
          201 -> 153
          202 -> 167
          203 -> 1
          204 -> 183
          205 -> 106
          206 -> 48
          207 -> 120
          208 -> 249
          209 -> 133
          210 -> 220
          211 -> 92
          212 -> 184
          213 -> 240
          214 -> 145
          215 -> 217
          216 -> 13
          217 -> 201
          218 -> 37
          219 -> 107
          220 -> 146
          221 -> 189
          222 -> 135
          223 -> 18
          224 -> 162
          225 -> 90
          226 -> 22
          227 -> 74
          228 -> 71
          229 -> 206
          230 -> 127
          231 -> 59
          232 -> 95
          233 -> 31
          234 -> 14
          235 -> 226
          236 -> 136
          237 -> 216
          238 -> 154
          239 -> 203
          240 -> 42
          241 -> 105
          242 -> 163
          243 -> 253
          244 -> 69
          245 -> 190
          246 -> 47
          247 -> 151
          248 -> 34
          249 -> 231
          250 -> 215
          251 -> 80
          252 -> 32
          253 -> 28
          254 -> 180
          else -> 44
        }
        // key xor seed supplies two bytes. The low byte seeds the key for even positions and the
        // next byte the key for odd positions, each reduced by shift and wrapped into 0..255; for
        // example, a low byte of 10 with a shift of 30 gives 10 - 30 + 256 = 236.
        val mixedKey = key xor seed
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Infix xor and and have equal precedence and associate left, so the key is rotated
            // right by three bits within a byte, mixed with the decoded character, and masked.
            // Each output therefore depends on the earlier characters of the same parity.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code and 0xff
          }
        }
        // Interning and caching mean that each slot is decoded at most once per call path that
        // fills it.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/*
 * Collects the on-screen areas of Swing components into two shapes and paints them as translucent
 * overlays: one for components counted as be controls (a marker client property or
 * BeControlsAccessibleJPanel) and one for LuxFrontendPanel instances. Callers feed components one
 * at a time through handleComponent, each with its ancestor chain, and call paint last. All three
 * shapes are shared state that grows or shrinks with every call, so the order of calls shapes the
 * result. Trees, tables and lists with no highlighted ancestor are examined through their cell
 * renderers instead of as a whole. Colours, alpha values and a "precise" flag come from the
 * IntelliJ Registry.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.recent.e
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
 * Every shape is kept in drawComponent's coordinate space; g is only used by paint, after all
 * components have been handled.
 */
private class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D
) {
  /**
   * Union of be-control areas, with lux areas nested directly inside a be control and plain
   * children of lux controls cut out again.
   */
  private val beControlShape = Area()
  /**
   * Union of lux-control areas, with be controls and plain children nested inside a lux control
   * cut out again.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of lux controls whose nearest highlighted ancestor is a be control; paint draws these
   * opaque so the cut-out stays visible.
   */
  private val beControlLine = GeneralPath()

  /**
   * Classifies one component against its nearest highlighted ancestor and adds or subtracts its
   * visible bounds. Because Area.add after a subtract refills the hole, an ancestor must be
   * handled before its descendants, or a child's cut-out is painted over again.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // is there bc on the way?
    val closestControl = parents.skip(1).find {
      // The first element of parents is skipped; the search stops at the nearest lux or be
      // control. When none exists, closestControl is null and both parent flags below are false,
      // because the extension checks accept null.
      it.isLuxControl() || it.isBeControl()
    }
    val isBC = component.isBeControl()
    val isLC = component.isLuxControl()
    val isParentBC = closestControl.isBeControl()
    val isParentLC = closestControl.isLuxControl()

    // The BC/LC chain is filled by the upper components
    if (isBC && isParentBC) {
      return
    }

    if (isLC && isParentLC) {
      return
    }

    // BC has priority, LC on top
    if (isBC) {
      // if LC on top -> clear area
      val shape = visibleBounds(component, drawComponent)
      beControlShape.add(Area(shape))
      // A be control inside a lux control gets its own colour only: its rectangle is cut out of
      // the lux shape so the two fills do not blend.
      if (isParentLC) {
        luxControlShape.subtract(Area(shape))
      }
      return
    }

    // if we should fill with LC
    if (isLC) {
      val shape = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(shape))

      // A lux control inside a be control is removed from the be shape and its outline is
      // recorded, so the nested area shows only the lux colour with a border.
      if (isParentBC) {
        beControlLine.append(shape, false)
        beControlShape.subtract(Area(shape))
      }

      return
    }

    // A plain component inside a lux control is excluded from both shapes, leaving a gap in the
    // overlay where it sits.
    if (isParentLC) {
      val shape = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(shape))
      beControlShape.subtract(Area(shape))
      return
    }

    // No LC/BC, no BC parents, lets handle renderers
    if (!isParentBC) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Walks the cells of a JTree, JTable or JList through their renderers and passes each configured
   * renderer component to handleRenderer. The renderer's bounds are set to the cell rectangle
   * first, so handleRenderer can treat renderer coordinates as offsets inside the cell. Other
   * component types, and components with no rows, add nothing.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // Read on every call, so a Registry change takes effect at the next pass. When it is false,
    // only the first row is visited.
    val isPrecise = Registry.get(decryptString(1009632210 - 22937, -1009632210 - -24899, 9890300074239L.toInt())).asBoolean()
    if (component is JTree) {
      for (rowCount in 0 until component.rowCount) {
        val path = component.getPathForRow(rowCount)
        val node = path.lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, rowCount, false)
        rendererComponent.bounds = component.getRowBounds(rowCount)
        handleRenderer(component, rendererComponent, node, isPrecise)
        // In non-precise mode one representative row decides the colour for the whole tree.
        if (!isPrecise) break
      }
    }
    else if (component is JTable) {
      for (rowCount in 0 until component.rowCount) {
        for (columnCount in 0 until component.columnCount) {
          val value = component.getValueAt(rowCount, columnCount)
          val rendererComponent = component.getCellRenderer(rowCount, columnCount).getTableCellRendererComponent(component, value, false, false, rowCount, columnCount)
          rendererComponent.bounds = component.getCellRect(rowCount, columnCount, false)
          handleRenderer(component, rendererComponent, value, isPrecise)
        }
        // For tables the break comes after the inner loop, so in non-precise mode every column of
        // row 0 is still handled.
        if (!isPrecise) break
      }
    }
    else if (component is JList<*>) {
      for (index in 0 until component.model.size) {
        val node = component.model.getElementAt(index)
        // The renderer is cast to accept Any? so that elements from the wildcard-typed model can
        // be passed to it.
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, node, index, false, false)
        rendererComponent.bounds = component.getCellBounds(index, index)
        handleRenderer(component, rendererComponent, node, isPrecise)
        if (!isPrecise) break
      }
    }
  }

  /**
   * In precise mode each visible lux or be control inside the renderer is added as its own
   * rectangle. Otherwise, and always when the cell value is a BeControl, the whole visible area of
   * the host component is added to one shape. The counter read first is written back incremented
   * only when the check at the end passes.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val counter = LuxHighlighterService.getCounter()

    // A lazy iterable. It is walked again in whichever branch runs below, after the precise branch
    // has laid the renderer out.
    val rendererControls = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl() || it.isBeControl() }

    if (preciseHighlighting && !nodeValue.isBeControlData()) {
      // Renderers obtained from a cell renderer are not laid out yet, so child sizes would be zero
      // without this call.
      UIUtil.layoutRecursively(rendererComponent)
      val intersection = rendererComponent.bounds.intersection(component.visibleRect)
      // A cell scrolled fully out of view adds nothing, and the early return also skips the
      // counter update.
      if (intersection.isEmpty) return

      // recursively find all lux controls and be controls
      for (rendererControl in rendererControls) {
        // The filter above already removes other components, so the continue branch only keeps the
        // when exhaustive.
        val shape = when {
          rendererControl.isBeControl() -> beControlShape
          rendererControl.isLuxControl() -> luxControlShape
          else -> continue
        }

        // counting only visible areas
        val controlIntersection = SwingUtilities.convertRectangle(rendererControl, Rectangle(rendererControl.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlIntersection.isEmpty) continue

        // convert BC bounds to LC coordinate space
        controlIntersection.x += rendererComponent.x
        controlIntersection.y += rendererComponent.y
        val editorRelative = SwingUtilities.convertRectangle(component, controlIntersection, drawComponent)
        shape.add(Area(editorRelative))
      }
    }
    else {
      // Coarse mode uses the host's whole visible rect, not the cell, so one renderer decides the
      // colour of the entire list, table or tree.
      val shape = visibleBounds(component, drawComponent)
      // JBIterable.first() yields null when no control is found, and both checks then fail. In
      // that case only a BeControl cell value still adds an area.
      val firstControl = rendererControls.first()
      when {
        firstControl.isBeControl() || nodeValue.isBeControlData() -> {
          // cell renderer with bc
          beControlShape.add(Area(shape))
        }
        firstControl.isLuxControl() -> {
          // cell renderer with lc
          luxControlShape.add(Area(shape))
        }
      }
    }
    if (e.T() != null) {
      LuxHighlighterService.setCounter(counter + 1)
    }
  }

  /**
   * Only the scrolled-into-view part of the component counts, expressed in drawComponent's
   * coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  /**
   * Fills the lux shape first and the be shape over it, then strokes the recorded outlines. Each
   * colour is a Registry colour combined with a separate Registry alpha value.
   */
  fun paint() {
    // Lux Controls
    val luxControlsColor: Color = getColor(Registry.get(decryptString(-1468901490 - -(-7789).toChar().code, 1468901490 - (-19276).toChar().code, 43685581212650L.toInt())),
                                           Registry.get(decryptString(-1468901490 - -(-7788).toChar().code, 1468901490 - (-20042).toChar().code, 43685581212650L.toInt())))
    val beControlsColor: Color = getColor(Registry.get(decryptString(-1468901490 - -(-7787).toChar().code, 1468770420 + (-3693).toChar().code, 43685581212650L.toInt())),
                                          Registry.get(decryptString(-1468901490 - -(-7786).toChar().code, -1468770420 + -(-9871).toChar().code, 43685581212650L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxControlsColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beControlsColor
      g.fill(beControlShape)
    }

    // The outline reuses the be colour with alpha forced to 255, so it stays fully opaque even
    // when the fill is faint.
    g.color = UIUtil.toAlpha(beControlsColor, 255)
    g.draw(beControlLine)
  }

  private fun Component?.isBeControl(): Boolean {
    // True when the component carries the marker client property, or when it is a
    // BeControlsAccessibleJPanel. A null receiver returns false.
    if (this is JComponent && getClientProperty(decryptString(277737330 - (-15773).toChar().code, -277737330 - -(-6824).toChar().code, 134350594301888L.toInt())) != null) return true
    return this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  /**
   * A Registry value that cannot be read as a colour falls back to magenta; the alpha entry is
   * read as an integer and applied to that colour.
   */
  private fun getColor(colorRegistry: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(colorRegistry.asColor(JBColor.MAGENTA)!!,
                          alpha.asInteger())
  }

  /**
   * Holds the string table used to look up the Registry keys and the client-property key. The
   * table is built once when the class initialises, and each entry is decoded only on first use.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Fixed at 15 slots; a third block or more chunks in total would overflow this array.
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // two packed blocks; every chunk is followed by the length of the next one
      var data = ""
      var chunkLength = 13
      var key = 18
      var position = -1
      var lastBlock = false
      // Each chunk is preceded by a length character. Position starts at -1 so that the increment
      // points at the first chunk, and after that the increment steps past each length character.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 87
            1 -> 60
            2 -> 88
            3 -> 109
            4 -> 60
            5 -> 14
            else -> 85
          }
          // Each character is XORed with the block key XORed with a mask picked by index % 7; for
          // example index 9 uses mask 88.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // A character after the chunk gives the next chunk's length. When the block runs out, the
        // second block starts with its own initial length and key.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        data = ""
        chunkLength = 17
        key = 60
        position = -1
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // decodes an entry of the packed table once and caches it
    private fun decryptString(first: Int, second: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..14 or the array access
      // throws.
      val index = ((first xor seed) xor 0xfffff2c2.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset is chosen by the low byte of the first still-encoded character; only byte 255
        // reaches the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 204
          1 -> 24
          2 -> 135
          3 -> 40
          4 -> 240
          5 -> 199
          6 -> 6
          7 -> 36
          8 -> 238
          9 -> 180
          10 -> 236
          11 -> 98
          12 -> 145
          13 -> 125
          14 -> 155
          15 -> 48
          16 -> 114
          17 -> 96
          18 -> 214
          19 -> 97
          20 -> 159
          21 -> 143
          22 -> 183
          23 -> 123
          24 -> 95
          25 -> 60
          26 -> 131
          27 -> 61
          28 -> 103
          29 -> 101
          30 -> 56
          31 -> 84
          32 -> 171
          33 -> 70
          34 -> 73
          35 -> 162
          36 -> 22
          37 -> 79
          38 -> 120
          39 -> 248
          40 -> 63
          41 -> 139
          42 -> 14
          43 -> 194
          44 -> 250
          45 -> 111
          46 -> 192
          47 -> 196
          48 -> 58
          49 -> 149
          50 -> 219
          51 -> 112
          52 -> 117
          53 -> 130
          54 -> 156
          55 -> 10
          56 -> 251
          57 -> 141
          58 -> 42
          59 -> 206
          60 -> 132
          61 -> 207
          62 -> 83
          63 -> 81
          64 -> 166
          65 -> 198
          66 -> 122
          67 -> 187
          68 -> 244
          69 -> 237
          70 -> 193
          71 -> 69
          72 -> 213
          73 -> 138
          74 -> 106
          75 -> 186
          76 -> 161
          77 -> 8
          78 -> 100
          79 -> 227
          80 -> 137
          81 -> 157
          82 -> 126
          83 -> 21
          84 -> 26
          85 -> 17
          86 -> 124
          87 -> 175
          88 -> 229
          89 -> 44
          90 -> 104
          91 -> 200
          92 -> 176
          93 -> 147
          94 -> 39
          95 -> 41
          96 -> 190
          97 -> 230
          98 -> 80
          99 -> 246
          100 -> 177
          101 -> 55
          102 -> 86
          103 -> 170
          104 -> 82
          105 -> 74
          106 -> 128
          107 -> 77
          108 -> 3
          109 -> 16
          110 -> 15
          111 -> 210
          112 -> 242
          113 -> 59
          114 -> 13
          115 -> 118
          116 -> 158
          117 -> 62
          118 -> 34
          119 -> 102
          120 -> 116
          121 -> 18
          122 -> 78
          123 -> 65
          124 -> 168
          125 -> 23
          126 -> 68
          127 -> 245
          128 -> 43
          129 -> 0
          130 -> 88
          131 -> 234
          132 -> 223
          133 -> 154
          134 -> 165
          135 -> 31
          136 -> 226
          137 -> 185
          138 -> 4
          139 -> 188
          140 -> 66
          141 -> 27
          142 -> 7
          143 -> 174
          144 -> 32
          145 -> 233
          146 -> 201
          147 -> 142
          148 -> 90
          149 -> 85
          150 -> 71
          151 -> 231
          152 -> 182
          153 -> 205
          154 -> 144
          155 -> 241
          156 -> 136
          157 -> 92
          158 -> 220
          159 -> 110
          160 -> 28
          161 -> 152
          162 -> 173
          163 -> 164
          164 -> 179
          165 -> 146
          166 -> 153
          167 -> 19
          168 -> 255
          169 -> 113
          170 -> 178
          171 -> 195
          172 -> 89
          173 -> 254
          174 -> 140
          175 -> 107
          176 -> 181
          177 -> 202
          178 -> 12
          179 -> 9
          180 -> 76
          181 -> 47
          182 -> 1
          183 -> 109
          184 -> 127
          185 -> 215
          186 -> 224
          187 -> 133
          188 -> 129
          189 -> 115
          190 -> 249
          191 -> 119
          192 -> 217
          193 -> 235
          194 -> 252
          195 -> 134
          196 -> 30
          197 -> 5
          198 -> 54
          199 -> 212
          200 -> 50
          201 -> 169
          202 -> 184
          203 -> 253
          204 -> 57
          205 -> 172
          206 -> 225
          207 -> 37
          208 -> 72
          209 -> 108
          210 -> 45
          211 -> 191
          212 -> 20
          213 -> 52
          214 -> 167
          215 -> 75
          216 -> 99
          217 -> 221
          218 -> 2
          219 -> 94
          220 -> 11
          221 -> 49
          222 -> 53
          223 -> 105
          224 -> 148
          225 -> 33
          226 -> 163
          227 -> 211
          228 -> 35
          229 -> 151
          230 -> 197
          231 -> 189
          232 -> 121
          233 -> 51
          234 -> 29
          235 -> 203
          236 -> 67
          237 -> 93
          238 -> 87
          239 -> 38
          240 -> 218
          241 -> 239
          242 -> 209
          243 -> 208
          244 -> 243
          245 -> 228
          246 -> 232
          247 -> 150
          248 -> 91
          249 -> 222
          250 -> 64
          251 -> 25
          252 -> 160
          253 -> 46
          254 -> 247
          else -> 216
        }
        val mixed = second xor seed
        // Subtracting the offset wraps modulo 256. For example, a low byte of 10 with an offset of
        // 24 gives -14, which becomes 242.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 bits within a byte and XORed with the decoded character, so every
        // output depends on all earlier characters at that parity.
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
        // Cached, so later calls with the same index return the same interned string without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

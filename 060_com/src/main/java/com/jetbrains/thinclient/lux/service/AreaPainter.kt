/*
 * Collects the on-screen regions of Swing components into two fill shapes and one outline path,
 * then paints them with colours read from the Registry. A caller passes each component with its
 * ancestor chain to handleComponent. That method sorts the component by whether it, or its nearest
 * tagged ancestor, is a backend or a Lux control. Trees, tables and lists with no tagged ancestor
 * are measured through their cell renderers instead. All rectangles are kept in drawComponent
 * coordinates. paint only reads what has been collected, so it must run after every
 * handleComponent call. The companion object lazily produces the registry keys and client property
 * name used here from a packed string table.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.Y.Q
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
 * Each instance collects shapes for one pass; g is only used by paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of backend-control rectangles, minus holes cut for Lux controls or plain components
   * nested inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls that sit inside a backend control, drawn over the fills by paint.
   */
  private val beControlLine = GeneralPath()

  /**
   * Skips the first element of parents and takes the nearest remaining Lux or backend control as
   * the enclosing one.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val secondParent: Component? = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val beControl = isBeControl(component)
    val luxControl = isLuxControl(component)
    val beControlSecondParent = isBeControl(secondParent)
    val luxControlSecondParent = isLuxControl(secondParent)

    // An enclosing control of the same kind already adds its own visible area, which contains this
    // one's, because visibleRect is clipped by every ancestor.
    if (beControl && beControlSecondParent) {
      return
    }

    if (luxControl && luxControlSecondParent) {
      return
    }

    // The subtract below only removes area added before it. Ancestors must therefore be handled
    // before their descendants, or a later Lux ancestor would cover the backend child again.
    if (beControl) {
      val rectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rectangle))

      // remove underlying Lux mark if present
      if (luxControlSecondParent) {
        luxControlShape.subtract(Area(rectangle))
      }
    }
    else if (luxControl) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rectangle))

      // outline the Lux control nested in a backend control
      if (beControlSecondParent) {
        beControlLine.append(rectangle, false)
        beControlShape.subtract(Area(rectangle))
      }
    }
    else if (luxControlSecondParent) {
      val rectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(rectangle))
      beControlShape.subtract(Area(rectangle))
    }
    else if (!beControlSecondParent) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * One registry flag chooses precise or coarse mode for all cells. When it is off, only the first
   * row is examined, which for a table means every column of row 0. A 3x4 table gives 4 renderer
   * calls when the flag is off and 12 when it is on.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(
      decryptString(-1604034660 - -(-30006).toChar().code, -1604034660 - -30003, 72195709297695L.toInt())
    ).asBoolean()

    if (component is JTree) {
      val rowCount1 = component.rowCount
      var row = 0
      while (row < rowCount1) {
        val path = component.getPathForRow(row)
        val node = path.lastPathComponent
        val textComponent = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, row, false)
        // The renderer is not placed in the tree's hierarchy, so its bounds are set to the row
        // rectangle. handleRenderer can then clip it and shift it into the tree's coordinates.
        textComponent.bounds = component.getRowBounds(row)

        handleRenderer(component, textComponent, node, preciseHighlighting)

        // Partially highlight only
        if (!preciseHighlighting) {
          break
        }

        row++
      }
    }
    else if (component is JTable) {
      val rowCount = component.rowCount
      var row = 0
      while (row < rowCount) {
        var column = 0
        val columnCount = component.columnCount
        while (column < columnCount) {
          val data = component.getValueAt(row, column)
          val textComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, data, false, false, row, column)
          textComponent.bounds = component.getCellRect(row, column, false)

          handleRenderer(component, textComponent, data, preciseHighlighting)
          column++
        }

        // Partially highlight only
        if (!preciseHighlighting) {
          break
        }

        row++
      }
    }
    else if (component is JList<*>) {
      val size = component.model.size
      var i = 0
      while (i < size) {
        val elementAt = component.model.getElementAt(i)
        // The list's element type is unknown here, so the renderer is cast to accept Any?.
        @Suppress("UNCHECKED_CAST")
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val listCellRendererComponent = cellRenderer.getListCellRendererComponent(component, elementAt, i, false, false)
        // As with trees, the renderer gets the cell's bounds so handleRenderer can position its
        // children.
        listCellRendererComponent.bounds = component.getCellBounds(i, i)

        handleRenderer(component, listCellRendererComponent, elementAt, preciseHighlighting)

        // Partially highlight only
        if (!preciseHighlighting) {
          break
        }

        i++
      }
    }
  }

  /**
   * Adds the area of one rendered cell, in one of two modes. Precise mode adds each tagged child
   * of the renderer separately. Coarse mode marks the whole visible component with the kind of the
   * first tagged child, or as backend when the cell value is a BeControl.
   */
  fun handleRenderer(
    component: JComponent,
    rendererComponent: Component,
    nodeValue: Any?,
    preciseHighlighting: Boolean
  ) {
    // Lazy pre-order walk over the renderer and its descendants, keeping only visible Lux or
    // backend controls. Coarse mode reads only its first element.
    val traverser = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter(Component::isVisible)
      .filter { isLuxControl(it) || isBeControl(it) }

    // BeControl values always take the coarse path, even when the flag is on.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // The renderer was never laid out by Swing, so its children get their sizes only here,
      // before they are measured.
      UIUtil.layoutRecursively(rendererComponent)
      // Renderer is not visible
      if (rendererComponent.bounds.intersection(component.visibleRect).isEmpty) {
        return
      }

      for (child in traverser) {
        val shape = when {
          isBeControl(child) -> beControlShape
          isLuxControl(child) -> luxControlShape
          else -> continue
        }

        // Renderer's component inside Renderer itself, clipped to the Renderer
        val rendererBounds = Rectangle(child.size)
        val rendererComponentRectangle = SwingUtilities.convertRectangle(child, rendererBounds, rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        // Renderer's component is not visible
        if (rendererComponentRectangle.isEmpty) {
          continue
        }

        // convertRectangle cannot place the detached renderer, so the renderer's own position,
        // which is the cell bounds, is added by hand. For example, a child at (5, 2) in a cell at
        // (0, 40) gives (5, 42) in the component.
        val rectangle = rendererComponentRectangle.apply {
          // We are inside Renderer but not inside full component yet
          x += rendererComponent.x
          y += rendererComponent.y
        }
        // The shift above makes the rectangle relative to component, and this converts it into the
        // painting component's space.
        val rectangle1 = SwingUtilities.convertRectangle(component, rectangle, drawComponent)

        shape.add(Area(rectangle1))
      }
    }
    else {
      // With the flag on, coarse mode runs once per BeControl row, but adding the same rectangle
      // to an Area again leaves the union unchanged.
      val rectangle = visibleBounds(component, drawComponent)
      val renderer = traverser.first()

      // isBeControl and isLuxControl return false for null, so a renderer with no tagged child
      // adds nothing unless the value is a BeControl.
      if (isBeControl(renderer) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(rectangle))
      }
      else if (isLuxControl(renderer)) {
        luxControlShape.add(Area(rectangle))
      }
    }

    if (Q.Y()) {
      LuxHighlighterService.setHighlightState("")
    }
  }

  /**
   * The part of the component not clipped by its ancestors, expressed in drawComponent
   * coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  /**
   * The four registry values are read again on every call, so colour changes apply on the next
   * paint.
   */
  fun paint() {
    val stringKey = 1465652223194L.toInt()
    val luxColorValue = Registry.get(decryptString(-1068351570 + -(-21248).toChar().code, 1068351570 + 31657, stringKey))
    val luxAlphaValue = Registry.get(decryptString(-1068351570 + -(-21247).toChar().code, 1068351570 + (-26195).toChar().code, stringKey))
    val luxColor = getColor(luxColorValue, luxAlphaValue)

    val backendColorValue = Registry.get(decryptString(-1068351570 + -(-21246).toChar().code, -1068351570 + -(-30296).toChar().code, stringKey))
    val backendAlphaValue = Registry.get(decryptString(-1068351570 + -(-21245).toChar().code, 1068351570 + (-29469).toChar().code, stringKey))
    val backendColor = getColor(backendColorValue, backendAlphaValue)

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    // Backend is filled after Lux, so its colour lies on top wherever the two shapes overlap.
    if (!beControlShape.isEmpty) {
      g.color = backendColor
      g.fill(beControlShape)
    }

    // The outline uses the backend colour made fully opaque, with alpha 255, so it stays visible
    // over translucent fills.
    g.color = UIUtil.toAlpha(backendColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as backend if it carries the named client property or is a
   * BeControlsAccessibleJPanel; null is never one.
   */
  private fun isBeControl(component: Component?): Boolean =
    (component is JComponent && component.getClientProperty(
      decryptString(-264630330 - -(-9891).toChar().code, -264630330 - -31546, 100678592980819L.toInt())) != null)
    || (component is BeControlsAccessibleJPanel)

  private fun isLuxControl(component: Component?): Boolean =
    component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean =
    data is BeControl

  /**
   * Falls back to magenta when the registry value is not a colour, then applies the registry alpha
   * as an integer.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  /**
   * Two 15-slot arrays: raw entries filled once at class load, and their decoded forms filled on
   * first use.
   */
  companion object {
    // Packed string table and the lazily filled cache of its decoded entries
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The second unpackStrings call continues at the slot count returned by the first, so the
      // two segments fill one table back to back.
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 13, 90, strings, 0)
      unpackStrings("", 17, 58, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Splits a packed string into length-prefixed chunks, unmasks each one and stores it from index start on
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // offset starts at -1 and is incremented at the top of each pass. The first chunk therefore
      // starts at 0, and each later chunk starts just after its one-character length prefix.
      var index = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        var pos = 0
        do {
          // The mask cycles with period seven, so positions 0 and 7 of a chunk use the same mask,
          // each combined with key.
          val mask = when (pos % 7) {
            0 -> 44
            1 -> 73
            2 -> 120
            3 -> 17
            4 -> 84
            5 -> 66
            else -> 57
          }
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        // Returns the index after the last slot written, letting the caller chain another segment.
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return index
        }
        // The character after each chunk gives the length of the next chunk.
        length = packed[offset].code
      }
    }

    // Decodes the table entry selected by id and key with a stream derived from seed and key, caching the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept; the result must be below 15, the table size.
      val index = (id xor key xor 0xffff8e7d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects a start offset from a fixed
        // 256-entry permutation.
        val offset = when (chars[0].code and 0xff) {
          0 -> 184
          1 -> 225
          2 -> 243
          3 -> 54
          4 -> 115
          5 -> 167
          6 -> 133
          7 -> 221
          8 -> 181
          9 -> 113
          10 -> 203
          11 -> 27
          12 -> 89
          13 -> 153
          14 -> 126
          15 -> 20
          16 -> 209
          17 -> 155
          18 -> 170
          19 -> 60
          20 -> 210
          21 -> 76
          22 -> 255
          23 -> 142
          24 -> 228
          25 -> 99
          26 -> 134
          27 -> 47
          28 -> 29
          29 -> 201
          30 -> 247
          31 -> 218
          32 -> 57
          33 -> 75
          34 -> 2
          35 -> 71
          36 -> 44
          37 -> 16
          38 -> 121
          39 -> 165
          40 -> 234
          41 -> 168
          42 -> 40
          43 -> 216
          44 -> 13
          45 -> 116
          46 -> 190
          47 -> 37
          48 -> 18
          49 -> 81
          50 -> 106
          51 -> 79
          52 -> 208
          53 -> 74
          54 -> 12
          55 -> 17
          56 -> 3
          57 -> 152
          58 -> 72
          59 -> 169
          60 -> 189
          61 -> 151
          62 -> 138
          63 -> 219
          64 -> 28
          65 -> 212
          66 -> 125
          67 -> 158
          68 -> 205
          69 -> 176
          70 -> 86
          71 -> 249
          72 -> 108
          73 -> 206
          74 -> 105
          75 -> 171
          76 -> 215
          77 -> 202
          78 -> 148
          79 -> 198
          80 -> 178
          81 -> 245
          82 -> 220
          83 -> 166
          84 -> 233
          85 -> 146
          86 -> 103
          87 -> 238
          88 -> 49
          89 -> 159
          90 -> 58
          91 -> 186
          92 -> 132
          93 -> 231
          94 -> 154
          95 -> 195
          96 -> 38
          97 -> 239
          98 -> 23
          99 -> 88
          100 -> 41
          101 -> 250
          102 -> 143
          103 -> 157
          104 -> 224
          105 -> 61
          106 -> 200
          107 -> 26
          108 -> 52
          109 -> 63
          110 -> 254
          111 -> 102
          112 -> 9
          113 -> 64
          114 -> 66
          115 -> 230
          116 -> 135
          117 -> 34
          118 -> 51
          119 -> 87
          120 -> 104
          121 -> 53
          122 -> 24
          123 -> 241
          124 -> 65
          125 -> 56
          126 -> 240
          127 -> 187
          128 -> 45
          129 -> 130
          130 -> 109
          131 -> 163
          132 -> 237
          133 -> 222
          134 -> 204
          135 -> 177
          136 -> 22
          137 -> 42
          138 -> 25
          139 -> 83
          140 -> 97
          141 -> 129
          142 -> 59
          143 -> 5
          144 -> 236
          145 -> 196
          146 -> 85
          147 -> 141
          148 -> 192
          149 -> 147
          150 -> 197
          151 -> 194
          152 -> 100
          153 -> 93
          154 -> 128
          155 -> 101
          156 -> 55
          157 -> 31
          158 -> 207
          159 -> 0
          160 -> 110
          161 -> 214
          162 -> 229
          163 -> 137
          164 -> 98
          165 -> 199
          166 -> 185
          167 -> 112
          168 -> 46
          169 -> 90
          170 -> 67
          171 -> 73
          172 -> 78
          173 -> 232
          174 -> 114
          175 -> 251
          176 -> 91
          177 -> 48
          178 -> 248
          179 -> 252
          180 -> 33
          181 -> 69
          182 -> 188
          183 -> 131
          184 -> 144
          185 -> 242
          186 -> 35
          187 -> 70
          188 -> 111
          189 -> 162
          190 -> 11
          191 -> 92
          192 -> 183
          193 -> 156
          194 -> 43
          195 -> 223
          196 -> 117
          197 -> 246
          198 -> 4
          199 -> 124
          200 -> 95
          201 -> 62
          202 -> 119
          203 -> 120
          204 -> 6
          205 -> 211
          206 -> 160
          207 -> 175
          208 -> 21
          209 -> 10
          210 -> 172
          211 -> 94
          212 -> 145
          213 -> 8
          214 -> 173
          215 -> 36
          216 -> 77
          217 -> 161
          218 -> 118
          219 -> 213
          220 -> 191
          221 -> 32
          222 -> 244
          223 -> 235
          224 -> 1
          225 -> 96
          226 -> 127
          227 -> 50
          228 -> 149
          229 -> 84
          230 -> 39
          231 -> 174
          232 -> 140
          233 -> 164
          234 -> 139
          235 -> 179
          236 -> 123
          237 -> 122
          238 -> 182
          239 -> 193
          240 -> 150
          241 -> 19
          242 -> 226
          243 -> 7
          244 -> 217
          245 -> 107
          246 -> 30
          247 -> 227
          248 -> 136
          249 -> 180
          250 -> 68
          251 -> 253
          252 -> 14
          253 -> 15
          254 -> 82
          else -> 80
        }
        // seed xor key supplies two start keys, from its low byte and from its second byte, each
        // reduced by offset and wrapped into 0..255. A low byte of 10 with offset 30 gives 10 - 30
        // = -20, then 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. Each key is rotated right by three
        // bits within a byte and xored with the character just produced, so every character
        // depends on all earlier ones of the same parity. Rotating 1 this way gives 32.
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
        // Cached, so later calls with the same index return the stored string without recomputing.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

/*
 * Collects the screen regions of be controls and lux controls into shapes in one drawing
 * component's coordinate space, then fills them with colors read from the registry. A caller feeds
 * components one by one to handleComponent, together with their ancestor chain, and calls paint
 * last. Each component adds its visible rectangle to the be or lux shape, or subtracts it,
 * depending on the nearest control above it. Components that are neither, with no control above
 * them, are examined through their list, tree or table cell renderers. The companion turns numeric
 * triples into the registry keys and client property key the class looks up.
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
 * One instance holds the shapes for one pass. The shapes only grow or shrink through
 * handleComponent and are never reset, so paint reflects every component handled so far. All
 * rectangles are converted into drawComponent's coordinates before they are combined.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of be control regions. Rectangles of lux controls nested in be controls are cut out of
   * it again.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of lux controls that sit inside a be control. They are stroked separately in paint so
   * the cut-out region still shows a border.
   */
  private val beControlLine = GeneralPath()

  /**
   * Area.subtract only removes what is already in the shape, so ancestors must be handled before
   * their descendants. Otherwise a later add by the parent would cover the hole again. For
   * example, a be control inside a lux panel adds its rectangle to the be shape and removes it
   * from the lux shape the panel added earlier.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {

    // The first element of parents is skipped. The nearest remaining lux or be control becomes
    // parent, or null when there is none, and then both parent checks below are false.
    val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val componentIsBeControl = isBeControl(component)
    val componentIsLuxControl = isLuxControl(component)
    val parentIsBeControl = isBeControl(parent)
    val parentIsLuxControl = isLuxControl(parent)

    // skip component which will draw same be highlight regions twice
    if (componentIsBeControl && parentIsBeControl) {
      // skip
    }
    // skip component which will draw same lux highlight regions twice
    else if (componentIsLuxControl && parentIsLuxControl) {
      // skip
    }
    // component is be control and parent is lux control => highlight component and break lux's ancestor chain
    else if (componentIsBeControl) {
      // The component's visible rectangle, not its full bounds, is converted, so scrolled-out
      // parts are never highlighted.
      val bounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(bounds))
      if (parentIsLuxControl) {
        luxControlShape.subtract(Area(bounds))
      }
    }
    // component is lux control and parent is be control => highlight component and break be's ancestor chain
    else if (componentIsLuxControl) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(bounds))
      if (parentIsBeControl) {
        // Appended without connecting, so each rectangle stays a separate closed subpath in the
        // outline.
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
    }
    // component is not a lux or a be control
    else {
      // parent is lux control => case when we have lux control who contains other components, they will be drawn but their ancestor chain will be broken
      if (parentIsLuxControl) {
        // A plain child of a lux control is carved out of both shapes. Its region then shows
        // neither color unless a control below it adds it back.
        val bounds = component.visibleBounds(drawComponent)
        luxControlShape.subtract(Area(bounds))
        beControlShape.subtract(Area(bounds))
      }
      // parent is not a be control need to handle renderers
      else if (!parentIsBeControl) {
        // Only reached when no ancestor is a control at all. Renderer-based components are the
        // only remaining way to find controls here.
        handleRenderersIfNeeded(component)
      }
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read again on every call. When it is false, each branch below stops after the
    // first row. A JTable still processes every column of that first row, because its break is
    // outside the column loop.
    val preciseHighlighting = Registry.get(decryptString(1152760650 - 8979, 1152760650 + 8972, 94951984209759L.toInt())).asBoolean()

    when (component) {
      is JTree -> {
        for (index in 0 until component.rowCount) {
          val item = component.getPathForRow(index).lastPathComponent
          // The renderer is asked for the unselected, collapsed, unfocused look with leaf set to
          // true. Its bounds are then set to the row rectangle, so later conversions are relative
          // to the tree.
          val renderer = component.cellRenderer.getTreeCellRendererComponent(component, item, false, false, true, index, false)
          renderer.bounds = component.getRowBounds(index)
          handleRenderer(component, renderer, item, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val value = component.getValueAt(row, col)
            val cellRenderer = component.getCellRenderer(row, col)
            val rendererComponent = cellRenderer.getTableCellRendererComponent(component, value, false, false, row, col)
            // The rectangle excludes the cell spacing because includeSpacing is false.
            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val value = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(component, value, index, false, false)
          rendererComponent.bounds = component.getCellBounds(index, index)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  /**
   * In precise mode only the sub-rectangles of visible controls inside the renderer are added. In
   * coarse mode the whole visible host component goes to one shape. Control lookup walks the
   * renderer tree pre-order and keeps only visible lux or be controls.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val traverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val children = traverser.filter { it.isVisible }
    val controls = children.filter { isLuxControl(it) || isBeControl(it) }
    // BeControl data always takes the coarse path, which marks the whole host as be regardless of
    // what the renderer contains.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // The renderer is not inside a laid-out hierarchy, so child sizes and positions are only
      // valid after this forced layout.
      UIUtil.layoutRecursively(rendererComponent)
      // rendererComponent.bounds is in host coordinates because the caller set it to the row or
      // cell rectangle. Only emptiness is checked here; the rectangles below are clipped to the
      // renderer, not to this area.
      val visibleArea = rendererComponent.bounds.intersection(component.visibleRect)

      // do not highlight anything which is not exactly in visibility area
      if (visibleArea.isEmpty) return

      for (controlComponent in controls) {
        val shape = when {
          isBeControl(controlComponent) -> beControlShape
          isLuxControl(controlComponent) -> luxControlShape
          else -> continue
        }
        // The control's own rectangle at origin (0,0), before conversion into renderer space.
        val bounds = Rectangle(controlComponent.size)

        // find bounds of control with regards to renderer
        val boundsInsideRenderer = SwingUtilities.convertRectangle(controlComponent, bounds, rendererComponent)

        // clip bounds inside renderer to renderer bounds (in case the element extends beyond the renderer)
        val clippedBoundsInsideRenderer = boundsInsideRenderer.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        // A control that lies entirely outside its renderer contributes nothing.
        if (clippedBoundsInsideRenderer.isEmpty) continue

        // adjust bounds to parent of rendererComponent so the area can be added to component's area
        clippedBoundsInsideRenderer.x += rendererComponent.x
        // Example: a control at (5,2) sized 20x10 in a renderer placed at (0,40) and 100x18 in
        // size stays (5,2,20,10) after clipping. It becomes (5,42,20,10) in host coordinates and
        // is then converted to drawComponent.
        clippedBoundsInsideRenderer.y += rendererComponent.y
        val convertedBounds = SwingUtilities.convertRectangle(component, clippedBoundsInsideRenderer, drawComponent)
        shape.add(Area(convertedBounds))
      }

    }
    else {
      val bounds = component.visibleBounds(drawComponent)
      // The first control in pre-order decides the color. When no control is found and the data is
      // not a BeControl, neither branch matches and nothing is added.
      val firstChild = controls.first()
      when {
        // The be check is listed first, so it wins when the data is a BeControl even if the first
        // control is a lux one.
        isBeControl(firstChild) || isBeControlData(nodeValue) -> beControlShape.add(Area(bounds))
        isLuxControl(firstChild) -> luxControlShape.add(Area(bounds))
      }
    }
  }

  private fun JComponent.visibleBounds(drawComponent: Component) : Rectangle {
    // visibleRect is in this component's own coordinates, so it is converted to drawComponent's
    // space.
    return SwingUtilities.convertRectangle(this, visibleRect, drawComponent)
  }

  /**
   * Lux is filled first and be second, so be covers lux wherever the two shapes still overlap. The
   * outline is drawn even when it is empty, using the be color at full opacity.
   */
  fun paint() {
    val lux = getColor(Registry.get(decryptString(-1962511110 - 50037, 1962511110 + 34145, 80923441379040L.toInt())),
                       Registry.get(decryptString(-1962511110 - 50036, 1962511110 + 57166, 80923441379040L.toInt())))
    val be = getColor(Registry.get(decryptString(-1962511110 - 50035, 1962511110 + 48833, 80923441379040L.toInt())),
                      Registry.get(decryptString(-1962511110 - 50042, 1962511110 + 33318, 80923441379040L.toInt())))
    if (!luxControlShape.isEmpty) {
      g.color = lux
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = be
      g.fill(beControlShape)
    }
    g.color = UIUtil.toAlpha(be, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?) =
    ((component is JComponent && component.getClientProperty(decryptString(-110754150 - 11955, -110754150 - 14567, 86221579243654L.toInt())) != null) || component is BeControlsAccessibleJPanel)

  private fun isLuxControl(component: Component?) =
    component is LuxFrontendPanel

  private fun isBeControlData(data: Any?) = data is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue) : Color{
    // The registry color falls back to JBColor.MAGENTA. The alpha comes from an integer registry
    // value.
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    /**
     * Indexed the same way as decryptedStrings. Both have 15 slots.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded strings, filled lazily by decryptString.
     */
    private val decryptedStrings: Array<String?>

    // builds the table of encoded strings from two packed segments
    init {
      val strings = arrayOfNulls<String>(15)
      var index = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var position = -1
      var key = 39
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // The mask cycles with period 7 over the character position and is xored together with
          // the segment key.
          val mask = when (i % 7) {
            0 -> 16
            1 -> 67
            2 -> 20
            3 -> 125
            4 -> 108
            5 -> 45
            else -> 9
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        } while (i < chars.size)
        strings[index++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character right after a chunk gives the length of the next chunk. Decoding
          // continues until the segment is used up.
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 17
        position = -1
        key = 126
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // decodes the string selected by id and caches the result
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id xor seed xor a constant. It must fall in 0..14, or the
      // array access throws.
      val index = (id xor seed xor 0xffff876c.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The starting shift is looked up from the low byte of the first stored character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 18
          1 -> 37
          2 -> 124
          3 -> 171
          4 -> 120
          5 -> 215
          6 -> 153
          7 -> 163
          8 -> 10
          9 -> 250
          10 -> 230
          11 -> 69
          12 -> 221
          13 -> 205
          14 -> 231
          15 -> 22
          16 -> 159
          17 -> 183
          18 -> 229
          19 -> 5
          20 -> 38
          21 -> 195
          22 -> 199
          23 -> 98
          24 -> 66
          25 -> 165
          26 -> 203
          27 -> 227
          28 -> 204
          29 -> 155
          30 -> 216
          31 -> 20
          32 -> 59
          33 -> 11
          34 -> 251
          35 -> 123
          36 -> 86
          37 -> 23
          38 -> 96
          39 -> 181
          40 -> 248
          41 -> 3
          42 -> 82
          43 -> 228
          44 -> 110
          45 -> 249
          46 -> 6
          47 -> 122
          48 -> 254
          49 -> 146
          50 -> 223
          51 -> 177
          52 -> 15
          53 -> 148
          54 -> 57
          55 -> 217
          56 -> 13
          57 -> 109
          58 -> 70
          59 -> 105
          60 -> 117
          61 -> 161
          62 -> 129
          63 -> 87
          64 -> 93
          65 -> 118
          66 -> 209
          67 -> 26
          68 -> 116
          69 -> 137
          70 -> 103
          71 -> 238
          72 -> 133
          73 -> 2
          74 -> 200
          75 -> 121
          76 -> 151
          77 -> 58
          78 -> 197
          79 -> 56
          80 -> 172
          81 -> 125
          82 -> 212
          83 -> 174
          84 -> 219
          85 -> 27
          86 -> 141
          87 -> 32
          88 -> 85
          89 -> 111
          90 -> 132
          91 -> 222
          92 -> 185
          93 -> 147
          94 -> 198
          95 -> 178
          96 -> 33
          97 -> 50
          98 -> 108
          99 -> 28
          100 -> 149
          101 -> 244
          102 -> 40
          103 -> 114
          104 -> 240
          105 -> 180
          106 -> 176
          107 -> 202
          108 -> 214
          109 -> 91
          110 -> 126
          111 -> 186
          112 -> 100
          113 -> 83
          114 -> 17
          115 -> 80
          116 -> 4
          117 -> 224
          118 -> 131
          119 -> 89
          120 -> 243
          121 -> 144
          122 -> 78
          123 -> 14
          124 -> 164
          125 -> 152
          126 -> 175
          127 -> 21
          128 -> 9
          129 -> 97
          130 -> 94
          131 -> 46
          132 -> 1
          133 -> 135
          134 -> 139
          135 -> 191
          136 -> 61
          137 -> 213
          138 -> 44
          139 -> 43
          140 -> 225
          141 -> 252
          142 -> 154
          143 -> 41
          144 -> 68
          145 -> 206
          146 -> 246
          147 -> 34
          148 -> 162
          149 -> 119
          150 -> 51
          151 -> 188
          152 -> 130
          153 -> 167
          154 -> 112
          155 -> 16
          156 -> 166
          157 -> 194
          158 -> 52
          159 -> 65
          160 -> 143
          161 -> 142
          162 -> 19
          163 -> 47
          164 -> 99
          165 -> 95
          166 -> 201
          167 -> 92
          168 -> 75
          169 -> 170
          170 -> 192
          171 -> 0
          172 -> 12
          173 -> 140
          174 -> 71
          175 -> 235
          176 -> 145
          177 -> 236
          178 -> 8
          179 -> 24
          180 -> 45
          181 -> 190
          182 -> 245
          183 -> 169
          184 -> 115
          185 -> 211
          186 -> 48
          187 -> 182
          188 -> 220
          189 -> 157
          190 -> 25
          191 -> 233
          192 -> 54
          193 -> 208
          194 -> 247
          195 -> 158
          196 -> 156
          197 -> 39
          198 -> 30
          199 -> 207
          200 -> 76
          201 -> 150
          202 -> 138
          203 -> 179
          204 -> 241
          205 -> 90
          206 -> 74
          207 -> 127
          208 -> 160
          209 -> 134
          210 -> 196
          211 -> 234
          212 -> 62
          213 -> 84
          214 -> 49
          215 -> 128
          216 -> 187
          217 -> 88
          218 -> 55
          219 -> 77
          220 -> 35
          221 -> 106
          222 -> 168
          223 -> 136
          224 -> 113
          225 -> 226
          226 -> 73
          227 -> 193
          228 -> 29
          229 -> 79
          230 -> 36
          231 -> 104
          232 -> 72
          233 -> 184
          234 -> 64
          235 -> 31
          236 -> 232
          237 -> 173
          238 -> 42
          239 -> 253
          240 -> 102
          241 -> 67
          242 -> 210
          243 -> 237
          244 -> 60
          245 -> 81
          246 -> 7
          247 -> 107
          248 -> 101
          249 -> 218
          250 -> 189
          251 -> 255
          252 -> 239
          253 -> 53
          254 -> 242
          else -> 63
        }
        val mixed = key xor seed
        // Two running keys are taken from the low byte and the second byte of key xor seed, minus
        // shift and wrapped into 0..255. For example, a low byte of 10 with shift 18 gives -8 +
        // 256 = 248.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character its key is rotated right
        // by 3 within 8 bits and xored with the decoded character, so every output depends on all
        // earlier characters of the same parity.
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
        // Stored once, so later calls with the same slot return the cached, interned string
        // without decoding it again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}

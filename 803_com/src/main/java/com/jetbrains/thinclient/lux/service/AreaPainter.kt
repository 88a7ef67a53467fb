/*
 * Collects, while a Swing hierarchy is walked, the screen regions covered by two kinds of
 * controls, and paints them as translucent overlays on a target component. A caller passes
 * components one at a time to handleComponent, together with their ancestor chain. Each call adds
 * rectangles to, or carves them out of, two shared Area fields and one outline path, all in
 * drawComponent coordinates. For trees, tables and lists the cell renderers are laid out and
 * inspected as well, because Swing renderers are not children of the component. paint then fills
 * both areas and strokes the outline, using colors read from the registry; registry keys and a
 * client property key come from a table in the companion object that is decoded on first use.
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
 * Holds mutable accumulated geometry, so one instance serves a single pass: a series of
 * handleComponent calls followed by one paint into g; drawComponent is the coordinate space of
 * every stored rectangle.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of visible rectangles owned by be controls; subtract only removes area already added, so
   * the result depends on the order in which components are handled.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of lux regions found inside a be control, stroked later with an opaque be color so
   * such holes stay visible.
   */
  private val beControlLine = GeneralPath()

  /**
   * Classifies component against its closest classified ancestor and updates the shapes; a nested
   * control of the same kind returns early because the ancestor's rectangle already covers it.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Drops the first element of parents and takes the first remaining entry that is a lux or be
    // control, or null when none is found.
    val parentOwnerControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(parentOwnerControl)
    val isParentLuxControl = isLuxControl(parentOwnerControl)

    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return

    if (isBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      // A be control with no lux owner only adds itself; under a lux owner its rectangle is also
      // cut out of the lux area.
      if (!isParentLuxControl) return
      // Don't show be area in lux component
      luxControlShape.subtract(Area(bounds))
    }
    else if (isLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      // For a lux panel inside a be control, the be fill is cut away and the rectangle is also
      // recorded as an outline.
      if (isParentBeControl) {
        // Don't show lux area in be component
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
    }
    else {
      // Don't show same areas in children
      if (isParentLuxControl) {
        val bounds = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(bounds))
        beControlShape.subtract(Area(bounds))
        return
      }
      // A plain component under a be owner adds nothing; only unowned plain components have their
      // renderers examined.
      if (isParentBeControl) return

      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Feeds each renderer component of a tree, table or list to handleRenderer after giving it the
   * cell's bounds; other component types are ignored.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // A registry boolean picks precise mode, which visits every row. Otherwise only one sample is
    // taken, and handleRenderer then marks the whole component from it.
    val preciseHighlighting = Registry.get(decodeString(224391840 - (-3810).toChar().code,
                                                        -224391840 - -(-15079).toChar().code,
                                                        125061082077632L.toInt())).asBoolean()
    if (component is JTree) {
      // Without precise mode the break after the first pass leaves only row 0 handled; an empty
      // tree produces no calls.
      for (i in 0..<component.rowCount) {
        val elem = component.getPathForRow(i).lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, elem,
                                                                                        false, false, true,
                                                                                        i, false)
        // Setting the renderer's bounds to the row rectangle puts its x,y in the tree's
        // coordinates, which handleRenderer uses to shift control rectangles.
        rendererComponent.bounds = component.getRowBounds(i)
        handleRenderer(component, rendererComponent, elem, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
    else if (component is JTable) {
      for (row in 0..<component.rowCount) {
        for (col in 0..<component.columnCount) {
          val elem = component.getValueAt(row, col)
          val rendererComponent = component.getCellRenderer(row, col)
            .getTableCellRendererComponent(component, elem, false, false, row, col)
          rendererComponent.bounds = component.getCellRect(row, col, false)
          handleRenderer(component, rendererComponent, elem, preciseHighlighting)
        }
        // Every column of a row is processed before the check, so without precise mode the whole
        // first row is sampled.
        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (i in 0..<component.model.size) {
        val elem = component.model.getElementAt(i)
        // The cast lets the renderer accept the element of an unknown list type.
        @Suppress("UNCHECKED_CAST") val rendererComponent =
          (component.cellRenderer as ListCellRenderer<Any>).getListCellRendererComponent(component, elem, i, false, false)
        rendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, rendererComponent, elem, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * Marks the regions inside one rendered cell that belong to lux or be controls, or marks the
   * whole owner component when per-control detail is off or the cell value is itself a BeControl.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // if an item is both lux and be control - lets count it as be. So, isBeControlData has more priority
    val controls = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Precise mapping is skipped for BeControl values; they take the else branch, which paints the
    // whole component as be.
    if (preciseHighlighting && ! isBeControlData(nodeValue)) {
      // Layout is forced because a detached renderer has not had its children sized, and their
      // bounds are read below.
      UIUtil.layoutRecursively(rendererComponent)
      // If cell item is hidden or offscreen, skip
      val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
      // The intersection with the owner's visible rectangle is only used to drop cells that cannot
      // be seen, such as rows scrolled away.
      if (rendererBounds.isEmpty) return

      controls.forEach { control ->
        // If area is outside of renderer visible stuff, skip it
        val shape = when { // Order matters
          // Be is tested first, so a control that satisfies both tests is counted as be.
          isBeControl(control) -> beControlShape
          isLuxControl(control) -> luxControlShape
          else -> return@forEach // continue
        }

        // control's be/lux only visible part inside boundsInRenderer bounds
        val boundsInRenderer = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
        // Clips the control to the renderer's own extent, starting at (0,0), so parts that
        // overflow the cell are not painted.
        val rect = boundsInRenderer.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (rect.isEmpty) return@forEach
        // Adding the renderer's offset moves the rectangle into the owner's space. For example, a
        // cell at (0,40) and a control clipped to (10,2,30,16) give (10,42,30,16).
        rect.x += rendererComponent.x
        rect.y += rendererComponent.y

        // Moves the rectangle from the owner component to drawComponent, the common space of all
        // stored shapes.
        val convertedRect = SwingUtilities.convertRectangle(component, rect, drawComponent)

        shape.add(Area(convertedRect))
      }
    }
    else {
      // The whole visible area of the owner takes the kind of the first matching control in
      // pre-order, with a BeControl value forcing be.
      val boundsInComponent = visibleBounds(component, drawComponent)
      val firstControl = controls.first()
      if (isBeControl(firstControl) || isBeControlData(nodeValue)) beControlShape.add(Area(boundsInComponent))
      else if (isLuxControl(firstControl)) luxControlShape.add(Area(boundsInComponent))
    }
  }

  /**
   * Converts the part of component currently visible in its viewport into drawComponent
   * coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  /**
   * Draws the accumulated state; call it after every handleComponent call for the pass, since the
   * fields are not reset.
   */
  fun paint() {
    // Each color combines a registry color value with a registry integer that becomes its alpha.
    val luxColor = getColor(Registry.get(decodeString(1448192430 + (-17266).toChar().code,
                                                      1448192430 + (-16022).toChar().code,
                                                      107440055139955L.toInt())),
                            Registry.get(decodeString(1448192430 + (-17263).toChar().code,
                                                      1448192430 + (-16365).toChar().code,
                                                      107440055139955L.toInt())))
    val beColor = getColor(Registry.get(decodeString(1448192430 + (-17264).toChar().code,
                                                     1448192430 + (-13155).toChar().code,
                                                     107440055139955L.toInt())),
                           Registry.get(decodeString(1448192430 + (-17269).toChar().code,
                                                     -1448192430 + -(-13014).toChar().code,
                                                     107440055139955L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    // Be is filled after lux, so where the two areas overlap the be color lies on top.
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the be color at full alpha, so it stays visible on top of the translucent
    // fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as be if it carries a non-null client property under a key from the string
   * table, or if it is a BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean =
    (component is JComponent && component.getClientProperty(decodeString(1494853350 + (-30524).toChar().code,
                                                                         -1494853350 - 27883,
                                                                         58979985815521L.toInt())) != null)
    || (component is BeControlsAccessibleJPanel)

  private fun isLuxControl(component: Component?): Boolean =
    (component is LuxFrontendPanel)

  private fun isBeControlData(data: Any?): Boolean =
    (data is BeControl)

  /**
   * Reads the registry color with magenta passed as the fallback to asColor, then replaces its
   * alpha with the integer from the second registry value.
   */
  private fun getColor(paramName: RegistryValue, paramTransparency: RegistryValue): Color {
    var colorProxy = paramName.asColor(JBColor.MAGENTA)!!
    colorProxy = UIUtil.toAlpha(colorProxy, paramTransparency.asInteger())
    return colorProxy
  }

  private companion object {
    /**
     * Raw entries of the string table, filled once in init; decodeString reads them by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache with the same 15 slots; a slot stays null until decodeString first decodes it, and
     * decoded text is kept for later calls.
     */
    private val decodedStrings: Array<String?>

    init {
      // Both unpack calls write into the same 15-slot array; the second one starts at the count
      // returned by the first.
      val chunks = arrayOfNulls<String>(15)
      val count = unpackChunks("", 13, 33, chunks, 0)
      unpackChunks("", 17, 74, chunks, count)
      encodedStrings = chunks
      decodedStrings = arrayOfNulls(15)
    }

    // Splits a packed block into length-prefixed chunks, unmasks each one and stores it from the given index on
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        target[count++] = unmaskChunk(packed.substring(position, position + length), key)
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    /**
     * XORs each char with key xor a mask that cycles through seven values by index mod 7, then
     * interns the result.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 65
          1 -> 50
          2 -> 103
          3 -> 49
          4 -> 34
          5 -> 126
          else -> 122
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes the string table entry selected by id and seed, caching the result
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // id xor seed xor a constant, cut to 16 bits, gives the array index, which must fall in
      // 0..14 for both arrays.
      val slot = (id xor seed xor 0x5846) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects a shift from a 256-entry table; the shift
        // is subtracted from both running keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 99
          1 -> 250
          2 -> 3
          3 -> 29
          4 -> 240
          5 -> 55
          6 -> 44
          7 -> 57
          8 -> 101
          9 -> 231
          10 -> 117
          11 -> 75
          12 -> 91
          13 -> 134
          14 -> 168
          15 -> 60
          16 -> 151
          17 -> 77
          18 -> 244
          19 -> 35
          20 -> 49
          21 -> 105
          22 -> 182
          23 -> 224
          24 -> 142
          25 -> 90
          26 -> 162
          27 -> 51
          28 -> 114
          29 -> 150
          30 -> 130
          31 -> 192
          32 -> 237
          33 -> 174
          34 -> 98
          35 -> 115
          36 -> 227
          37 -> 176
          38 -> 37
          39 -> 195
          40 -> 52
          41 -> 116
          42 -> 8
          43 -> 238
          44 -> 220
          45 -> 42
          46 -> 170
          47 -> 208
          48 -> 190
          49 -> 65
          50 -> 138
          51 -> 56
          52 -> 136
          53 -> 252
          54 -> 39
          55 -> 175
          56 -> 78
          57 -> 202
          58 -> 72
          59 -> 191
          60 -> 154
          61 -> 229
          62 -> 103
          63 -> 18
          64 -> 68
          65 -> 196
          66 -> 2
          67 -> 161
          68 -> 27
          69 -> 109
          70 -> 198
          71 -> 234
          72 -> 43
          73 -> 215
          74 -> 135
          75 -> 158
          76 -> 97
          77 -> 223
          78 -> 156
          79 -> 133
          80 -> 241
          81 -> 12
          82 -> 22
          83 -> 120
          84 -> 177
          85 -> 185
          86 -> 166
          87 -> 80
          88 -> 82
          89 -> 110
          90 -> 0
          91 -> 100
          92 -> 47
          93 -> 180
          94 -> 31
          95 -> 81
          96 -> 79
          97 -> 132
          98 -> 71
          99 -> 113
          100 -> 221
          101 -> 21
          102 -> 184
          103 -> 5
          104 -> 53
          105 -> 255
          106 -> 131
          107 -> 74
          108 -> 36
          109 -> 149
          110 -> 128
          111 -> 76
          112 -> 197
          113 -> 58
          114 -> 24
          115 -> 107
          116 -> 181
          117 -> 129
          118 -> 211
          119 -> 178
          120 -> 217
          121 -> 203
          122 -> 32
          123 -> 216
          124 -> 219
          125 -> 148
          126 -> 28
          127 -> 61
          128 -> 248
          129 -> 144
          130 -> 233
          131 -> 13
          132 -> 87
          133 -> 225
          134 -> 69
          135 -> 193
          136 -> 127
          137 -> 106
          138 -> 102
          139 -> 199
          140 -> 88
          141 -> 89
          142 -> 83
          143 -> 204
          144 -> 123
          145 -> 33
          146 -> 207
          147 -> 95
          148 -> 183
          149 -> 124
          150 -> 155
          151 -> 126
          152 -> 26
          153 -> 6
          154 -> 14
          155 -> 10
          156 -> 66
          157 -> 140
          158 -> 163
          159 -> 242
          160 -> 50
          161 -> 1
          162 -> 143
          163 -> 194
          164 -> 17
          165 -> 179
          166 -> 172
          167 -> 63
          168 -> 146
          169 -> 15
          170 -> 247
          171 -> 222
          172 -> 11
          173 -> 160
          174 -> 230
          175 -> 16
          176 -> 30
          177 -> 94
          178 -> 38
          179 -> 64
          180 -> 7
          181 -> 206
          182 -> 232
          183 -> 59
          184 -> 235
          185 -> 141
          186 -> 157
          187 -> 164
          188 -> 153
          189 -> 108
          190 -> 20
          191 -> 139
          192 -> 119
          193 -> 205
          194 -> 86
          195 -> 73
          196 -> 245
          197 -> 137
          198 -> 228
          199 -> 111
          200 -> 4
          201 -> 96
          202 -> 243
          203 -> 122
          204 -> 41
          205 -> 152
          206 -> 214
          207 -> 46
          208 -> 67
          209 -> 45
          210 -> 201
          211 -> 92
          212 -> 249
          213 -> 212
          214 -> 253
          215 -> 251
          216 -> 226
          217 -> 70
          218 -> 173
          219 -> 125
          220 -> 169
          221 -> 188
          222 -> 84
          223 -> 93
          224 -> 25
          225 -> 112
          226 -> 118
          227 -> 186
          228 -> 147
          229 -> 23
          230 -> 187
          231 -> 159
          232 -> 171
          233 -> 165
          234 -> 236
          235 -> 145
          236 -> 213
          237 -> 239
          238 -> 121
          239 -> 62
          240 -> 189
          241 -> 48
          242 -> 54
          243 -> 104
          244 -> 40
          245 -> 246
          246 -> 209
          247 -> 85
          248 -> 167
          249 -> 19
          250 -> 218
          251 -> 254
          252 -> 200
          253 -> 210
          254 -> 9
          else -> 34
        }
        val mixed = key xor seed
        // Both key bytes come from key xor seed and are wrapped into 0..255. For example, a low
        // byte of 10 with shift 99 gives -89, which becomes 167.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each char its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so 0x01 rotates to 0x20 before
        // that XOR.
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
        // The interned result is cached, so each slot is decoded at most once.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

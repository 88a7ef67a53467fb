/*
 * Builds highlight overlays that mark Swing components as Be controls or Lux controls, in the
 * coordinate space of drawComponent, and then fills them onto g. handleComponent takes one
 * component together with its ancestor chain and uses the nearest classified ancestor to decide
 * whether that component's visible rectangle is added to a shape, cut out of one or skipped.
 * Unclassified components with no classified ancestor are passed to handleRenderersIfNeeded, which
 * inspects tree, table or list cell renderers. The three shapes build up across calls, so paint
 * only shows what earlier calls collected. Registry keys and the client property key are looked up
 * through the companion's decryptString cache.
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
 * drawComponent is the target coordinate space for every rectangle collected here, and g is used
 * only by paint.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of regions owned by Be controls, minus any Lux control or plain component nested under a
   * Lux ancestor.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls found directly under a Be ancestor; paint strokes them opaque so
   * these islands stay visible inside the Be fill.
   */
  private val beControlLine = GeneralPath()

  /**
   * The first element of parents is skipped, and the nearest remaining Be or Lux component becomes
   * parent, or null if there is none. For example, a Be control under a Lux ancestor is added to
   * the Be shape and cut out of the Lux shape, so only the Be colour covers it.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val parent = parents.skip(1).find { isLuxOrBeControl(it) }
    val isCurrentBeControl = isBeControl(component)
    val isCurrentLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(parent)
    val isParentLuxControl = isLuxControl(parent)
    // A visibleRect is already clipped by its ancestors, so a control nested in an ancestor of the
    // same kind lies inside the region that ancestor added.
    if (isCurrentBeControl && isParentBeControl) {
      return
    }
    if (isCurrentLuxControl && isParentLuxControl) {
      return
    }
    if (isCurrentBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      if (isParentLuxControl) {
        luxControlShape.subtract(Area(bounds))
      }
      return
    }
    if (isCurrentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      if (isParentBeControl) {
        // The rectangle is appended as its own subpath rather than joined to the previous outline.
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }
    // A plain component inside a Lux control is removed from both shapes, so it is left
    // unhighlighted.
    if (isParentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }
    // A plain component inside a Be control stays covered by the Be region.
    if (isParentBeControl) {
      return
    }
    handleRenderersIfNeeded(component)
  }

  /**
   * With the registry flag off, only the first tree or list row is inspected, or every column of
   * the first table row. handleRenderer then decides the whole component's colour from that
   * sample.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(
      decryptString(-828231330 + -(-12685 and 0xffff), -828231330 + -(-18007 and 0xffff), 21190540355098L.toInt())
    ).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val data = component.getPathForRow(row).lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, data, false, false, true, row, false
        )
        // The renderer is given the row's bounds in the owning component's coordinates, so
        // handleRenderer can shift its children by rendererComponent.x and y.
        rendererComponent.bounds = component.getRowBounds(row)
        handleRenderer(component, rendererComponent, data, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    } else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (column in 0 until component.columnCount) {
          val data = component.getValueAt(row, column)
          val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(
            component, data, false, false, row, column
          )
          rendererComponent.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, rendererComponent, data, preciseHighlighting)
        }
        if (!preciseHighlighting) break
      }
    } else if (component is JList<*>) {
      for (row in 0 until component.model.size) {
        val data = component.model.getElementAt(row)
        // The cast is needed because the list's element type is unknown here, and the renderer
        // must accept whatever the model returns.
        @Suppress("UNCHECKED_CAST")
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(
          component, data, row, false, false
        )
        rendererComponent.bounds = component.getCellBounds(row, row)
        handleRenderer(component, rendererComponent, data, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * controls is a lazy pre-order walk over the renderer, including the renderer itself, that keeps
   * visible Be and Lux components. In precise mode each control gets its own rectangle; otherwise
   * the whole component is coloured by the first match.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val controls = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.
    filter { isLuxOrBeControl(it) }
    // A BeControl value forces the coarse path, so that cell paints the whole component as Be even
    // when precise highlighting is on.
    val runIteration = preciseHighlighting && !isBeControlData(nodeValue)
    if (runIteration) {
      // Renderer children may have no size until laid out, and their rectangles would then come
      // out empty.
      UIUtil.layoutRecursively(rendererComponent)
      // A cell scrolled out of the visible area gives an empty intersection, and that cell is
      // skipped.
      val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererBounds.isEmpty) return
      for (control in controls) {
        val areaShape = if (isBeControl(control)) {
          beControlShape
        } else if (isLuxControl(control)) {
          luxControlShape
        } else continue
        // Example: a control at (4,2) sized 10x8 inside a renderer with bounds (0,40,200,20) gives
        // (4,2,10,8), then (4,42,10,8) in the component after the offset below, and finally
        // drawComponent coordinates.
        var controlBounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlBounds.isEmpty) continue
        controlBounds.x += rendererComponent.x
        controlBounds.y += rendererComponent.y
        controlBounds = SwingUtilities.convertRectangle(component, controlBounds, drawComponent)
        areaShape.add(Area(controlBounds))
      }
    }

    if (!runIteration) {
      val bounds = visibleBounds(component, drawComponent)
      // When no classified control is found, first() gives null and neither check matches, so
      // nothing is added unless the value is a BeControl.
      val firstChild = controls.first()
      if (isBeControl(firstChild) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      } else if (isLuxControl(firstChild)) {
        luxControlShape.add(Area(bounds))
      }
    }
  }

  /**
   * visibleRect is in the component's own coordinates and is converted into drawComponent's space.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Each colour comes from two registry values, a colour and an alpha. The Be fill is drawn after
   * the Lux fill, so it stays on top where renderer-derived areas overlap, since those are added
   * without subtraction.
   */
  fun paint() {
    val luxControlColor = getColor(Registry.get(decryptString(-1734056100 - 19386, -1734056100 - 5597, 115674620108638L.toInt())),
                                   Registry.get(decryptString(-1734056100 - 19387, -1734056100 - -609, 115674620108638L.toInt())))
    val colorForBeElements = getColor(Registry.get(decryptString(-1734056100 - 19388, 1734056100 + 9469, 115674620108638L.toInt())),
                                      Registry.get(decryptString(-1734056100 - 19381, 1734056100 + 18523, 115674620108638L.toInt())))
    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = colorForBeElements
      g.fill(beControlShape)
    }
    // Alpha 255 turns the translucent Be colour into a solid stroke for the Lux outlines.
    g.color = UIUtil.toAlpha(colorForBeElements, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as Be if it carries the looked-up client property or is a
   * BeControlsAccessibleJPanel.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent && component.getClientProperty(
        decryptString(-332393520 - 28677, -332393520 - 30807, 3362626971443L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * If the registry colour cannot be parsed, asColor falls back to JBColor.MAGENTA; the integer
   * alpha is then applied with toAlpha.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  private fun isLuxOrBeControl(component: Component?): Boolean {
    return isLuxControl(component) || isBeControl(component)
  }

  /**
   * Holds a 15-entry table of encoded strings and a same-sized cache of decoded ones, both indexed
   * by slot.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the packed sections into the table of encrypted strings.
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var chunkLength = 13
      var position = -1
      var seed = 35
      var lastSection = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters and is combined with the section's seed before the
          // XOR.
          val mask = when (index % 7) {
            0 -> 66
            1 -> 73
            2 -> 99
            3 -> 126
            4 -> 12
            5 -> 67
            else -> 18
          }
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          // The character right after a chunk gives the next chunk's length; position++ at the top
          // of the loop steps past it.
          chunkLength = data[position].code
          continue
        }
        // The second section sets lastSection, so the loop ends after two sections.
        if (lastSection) break
        data = ""
        chunkLength = 17
        position = -1
        seed = 47
        lastSection = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decrypts the table entry selected by index and key, caching the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0..14 to address the table.
      val slot = (index xor key xor 0x4f5) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift is chosen by the low byte of the entry's first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 216
          1 -> 171
          2 -> 90
          3 -> 212
          4 -> 103
          5 -> 10
          6 -> 51
          7 -> 187
          8 -> 188
          9 -> 162
          10 -> 81
          11 -> 94
          12 -> 116
          13 -> 248
          14 -> 164
          15 -> 167
          16 -> 106
          17 -> 16
          18 -> 99
          19 -> 21
          20 -> 101
          21 -> 145
          22 -> 236
          23 -> 243
          24 -> 135
          25 -> 5
          26 -> 183
          27 -> 208
          28 -> 88
          29 -> 83
          30 -> 110
          31 -> 220
          32 -> 75
          33 -> 66
          34 -> 54
          35 -> 196
          36 -> 207
          37 -> 227
          38 -> 113
          39 -> 82
          40 -> 37
          41 -> 100
          42 -> 2
          43 -> 121
          44 -> 222
          45 -> 161
          46 -> 11
          47 -> 36
          48 -> 148
          49 -> 238
          50 -> 189
          51 -> 17
          52 -> 109
          53 -> 78
          54 -> 197
          55 -> 122
          56 -> 154
          57 -> 129
          58 -> 79
          59 -> 86
          60 -> 190
          61 -> 84
          62 -> 170
          63 -> 150
          64 -> 102
          65 -> 178
          66 -> 98
          67 -> 48
          68 -> 242
          69 -> 138
          70 -> 4
          71 -> 39
          72 -> 184
          73 -> 136
          74 -> 193
          75 -> 234
          76 -> 255
          77 -> 225
          78 -> 65
          79 -> 233
          80 -> 201
          81 -> 156
          82 -> 144
          83 -> 114
          84 -> 159
          85 -> 180
          86 -> 204
          87 -> 247
          88 -> 169
          89 -> 250
          90 -> 24
          91 -> 198
          92 -> 80
          93 -> 173
          94 -> 87
          95 -> 38
          96 -> 141
          97 -> 151
          98 -> 163
          99 -> 254
          100 -> 217
          101 -> 176
          102 -> 46
          103 -> 215
          104 -> 172
          105 -> 126
          106 -> 62
          107 -> 174
          108 -> 105
          109 -> 252
          110 -> 166
          111 -> 231
          112 -> 77
          113 -> 235
          114 -> 71
          115 -> 160
          116 -> 209
          117 -> 139
          118 -> 120
          119 -> 181
          120 -> 27
          121 -> 12
          122 -> 186
          123 -> 43
          124 -> 194
          125 -> 104
          126 -> 253
          127 -> 18
          128 -> 130
          129 -> 49
          130 -> 67
          131 -> 112
          132 -> 165
          133 -> 26
          134 -> 41
          135 -> 92
          136 -> 19
          137 -> 56
          138 -> 240
          139 -> 111
          140 -> 60
          141 -> 119
          142 -> 89
          143 -> 7
          144 -> 152
          145 -> 28
          146 -> 25
          147 -> 117
          148 -> 29
          149 -> 132
          150 -> 192
          151 -> 228
          152 -> 246
          153 -> 74
          154 -> 127
          155 -> 68
          156 -> 175
          157 -> 203
          158 -> 8
          159 -> 140
          160 -> 244
          161 -> 149
          162 -> 35
          163 -> 107
          164 -> 200
          165 -> 50
          166 -> 131
          167 -> 123
          168 -> 177
          169 -> 179
          170 -> 55
          171 -> 251
          172 -> 93
          173 -> 22
          174 -> 70
          175 -> 219
          176 -> 146
          177 -> 6
          178 -> 85
          179 -> 34
          180 -> 97
          181 -> 14
          182 -> 213
          183 -> 206
          184 -> 226
          185 -> 15
          186 -> 241
          187 -> 182
          188 -> 58
          189 -> 124
          190 -> 9
          191 -> 249
          192 -> 95
          193 -> 224
          194 -> 232
          195 -> 96
          196 -> 153
          197 -> 205
          198 -> 239
          199 -> 155
          200 -> 211
          201 -> 115
          202 -> 45
          203 -> 57
          204 -> 221
          205 -> 0
          206 -> 47
          207 -> 69
          208 -> 30
          209 -> 128
          210 -> 157
          211 -> 143
          212 -> 91
          213 -> 237
          214 -> 31
          215 -> 147
          216 -> 214
          217 -> 52
          218 -> 185
          219 -> 76
          220 -> 64
          221 -> 230
          222 -> 44
          223 -> 40
          224 -> 72
          225 -> 191
          226 -> 125
          227 -> 137
          228 -> 1
          229 -> 32
          230 -> 218
          231 -> 134
          232 -> 223
          233 -> 23
          234 -> 199
          235 -> 3
          236 -> 195
          237 -> 168
          238 -> 229
          239 -> 61
          240 -> 133
          241 -> 63
          242 -> 53
          243 -> 142
          244 -> 245
          245 -> 42
          246 -> 33
          247 -> 210
          248 -> 59
          249 -> 13
          250 -> 202
          251 -> 73
          252 -> 118
          253 -> 20
          254 -> 158
          else -> 108
        }
        // The low byte of seed xor key seeds the key for even positions and the next byte seeds
        // the key for odd positions, each reduced by shift.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps the difference into 0..255; for example, low byte 10 with shift 30 gives -20, then
        // 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
            // each character depends on the earlier ones at the same parity. For example, key 0x01
            // becomes 0x20 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching means repeated registry and property lookups, such as those in each paint call,
        // decode the entry only once.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

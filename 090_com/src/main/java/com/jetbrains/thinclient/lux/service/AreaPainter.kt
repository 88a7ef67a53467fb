/*
 * Builds two highlight regions over drawComponent's Graphics2D and paints them: one for components
 * treated as BeControls and one for LuxFrontendPanel components, both in drawComponent's
 * coordinate space. Callers pass components one at a time to handleComponent, together with their
 * ancestor chain. Each call adds or subtracts visible rectangles in the shared areas and outline
 * path, and for trees, tables and lists it also examines their cell renderers. Because Area union
 * and subtraction depend on order, every handleComponent call must come before the single paint
 * call, which fills both areas and strokes the outline.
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
 * Holds mutable geometry for one pass. Use a new instance per painted frame, since nothing here
 * ever clears the areas.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of BeControl regions, with holes where Lux panels are nested inside a BeControl.
   */
  private val beControlShape = Area()
  /**
   * Union of Lux panel regions, with holes cut for BeControls and plain components nested inside
   * them.
   */
  private val luxControlShape = Area()
  /**
   * Outline of each Lux panel whose nearest marked ancestor is a BeControl. It is stroked opaque
   * so the hole in the BeControl area stays visible.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Drops the first element of parents, then takes the nearest remaining ancestor that is a Lux
    // panel or a BeControl. If there is none, the result is null and both parent checks below are
    // false.
    val parentControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(parentControl)
    val isParentLuxControl = isLuxControl(parentControl)
    // Only the outermost control of a kind is recorded. Its rectangle already covers the nested
    // one, so adding the inner one would change nothing.
    if (isBeControl && isParentBeControl) {
      //no BeControl-BeControl nesting
      return
    }
    if (isLuxControl && isParentLuxControl) {
      //no LuxControl-LuxControl nesting
      return
    }

    // BeControl inside a Lux panel: its rectangle joins the Be area and is cut out of the Lux
    // area. A hole cut here is filled again if the parent is added later, so parents must be
    // visited before their children.
    if (isBeControl) {
      val componentRectangle = visibleBounds(component, drawComponent)
      beControlShape.add(Area(componentRectangle))
      if (isParentLuxControl) {
        luxControlShape.subtract(Area(componentRectangle))
      }
      return
    }
    // Lux panel inside a BeControl: it is added to the Lux area, outlined, and removed from the Be
    // area. The result is a framed Lux hole inside the Be highlight.
    if (isLuxControl) {
      val componentRectangle = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(componentRectangle))
      if (isParentBeControl) {
        beControlLine.append(componentRectangle, false)
        beControlShape.subtract(Area(componentRectangle))
      }
      return
    }

    // A component that is neither kind but sits in a Lux panel is cut out of both areas, so it
    // shows no highlight at all.
    if (isParentLuxControl) {
      val componentRectangle = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(componentRectangle))
      beControlShape.subtract(Area(componentRectangle))
      return
    }
    // renderers are only inspected for components outside of any BeControl
    if (!isParentBeControl) {
      // Runs only when no ancestor is marked, so a list or tree inside a BeControl is not examined
      // here.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read from a Registry value whose key comes from decodeString. When true, every
    // row is examined with per-child geometry; when false, only the first row is examined and the
    // whole component is painted.
    val percision = Registry.get(decodeString(1104657960 - 1795, 1104657960 - 10427, 84495996263977L.toInt())).asBoolean()
    if (component is JTree) {
      // An empty tree skips the loop, so nothing is added.
      for (i in 0..<component.rowCount) {
        val value = component.getPathForRow(i).lastPathComponent
        val treeCellRendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, i, false)
        // The renderer gets the row's bounds in tree coordinates; handleRenderer later adds this
        // x/y as the offset of each child.
        treeCellRendererComponent.bounds = component.getRowBounds(i)
        handleRenderer(component, treeCellRendererComponent, value, percision)
        if (!percision) break // only care about the 1st row
      }
    } else if (component is JTable) {
      // With percision false, the break below ends the outer loop after its first pass, so only
      // the first index of the outer range is visited.
      for (col in 0..<component.rowCount) {
        for (row in 0..<component.columnCount) {
          val value = component.getValueAt(col, row)
          val tableCellRendererComponent = component.getCellRenderer(col, row).getTableCellRendererComponent(component, value, false, false, col, row)
          tableCellRendererComponent.bounds = component.getCellRect(col, row, false)
          handleRenderer(component, tableCellRendererComponent, value, percision)
        }
        if (!percision) break // only care about the 1st row
      }
    } else if (component is JList<*>) {
      for (i in 0..<component.model.size) {
        val value = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val listCellRendererComponent = cellRenderer.getListCellRendererComponent(component, value, i, false, false)
        // Sets the cell's bounds in list coordinates, the same convention as for trees and tables.
        listCellRendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, listCellRendererComponent, value, percision)
        if (!percision) break // only care about the 1st row
      }
    }
  }

  /**
   * Receives the owning component, the renderer already placed at its row or cell bounds, and that
   * row's value. In precise mode, only the renderer's visible Lux and BeControl descendants are
   * added.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val uiTraverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    // Keeps visible descendants, and the renderer itself, that are Lux panels or BeControls, in
    // pre-order, so the outermost match comes first.
    val uiTraversal = uiTraverser.filter(Component::isVisible).filter { isLuxControl(it) || isBeControl(it) }

    // Coarse path: the owner's whole visible rectangle takes one colour. A BeControl value chooses
    // Be even in precise mode. Adding the same rectangle again for later rows leaves the union
    // unchanged.
    if (!preciseHighlighting || isBeControlData(nodeValue)) {
      val componentRectangle = visibleBounds(component, drawComponent)
      // On an empty traversal this is null, and neither check below matches unless the value is a
      // BeControl.
      val first = uiTraversal.first()
      if (isBeControl(first) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(componentRectangle))
      }
      else if (isLuxControl(first)) {
        luxControlShape.add(Area(componentRectangle))
      }
      return
    }
    // do layout
    UIUtil.layoutRecursively(rendererComponent)
    // Rows lying entirely outside the owner's visible rectangle contribute nothing.
    val intersection = rendererComponent.bounds.intersection(component.visibleRect)
    if (intersection.isEmpty) return
    for (child in uiTraversal) {
      val shape = when {
        isBeControl(child) -> {
          beControlShape
        }
        isLuxControl(child) -> {
          luxControlShape
        }
        else -> continue
      }
      // Converts the child's own rectangle into renderer coordinates and clips it to the
      // renderer's size, so overflowing children are trimmed.
      val childArea = SwingUtilities.convertRectangle(child, Rectangle(child.size), rendererComponent)
        .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
      if (childArea.isEmpty) continue
      // Shifts from renderer coordinates into the owner's coordinates. For example, a child at
      // (5,2,10,16) in a renderer placed at y=40 becomes (5,42,10,16).
      childArea.x += rendererComponent.x // consider renderer offset into account
      childArea.y += rendererComponent.y // consider renderer offset into account
      // Maps from the owner to drawComponent coordinates, the space shared by all shapes.
      val index = SwingUtilities.convertRectangle(component, childArea, drawComponent)
      shape.add(Area(index))
    }
  }

  /**
   * Only the part of the component shown in its viewport counts, expressed in drawComponent
   * coordinates.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

  /**
   * Call once, after all handleComponent calls. Lux is filled first, so where the areas overlap
   * the Be colour is drawn on top.
   */
  fun paint() {
    // Each colour takes its RGB and its alpha from two Registry values whose keys come from
    // decodeString.
    val luxLabelColor = getColor(
      Registry.get(decodeString(1870368900 - (-2082).toChar().code, 1870368900 - (-6308).toChar().code, 80532507111847L.toInt())),
      Registry.get(decodeString(1870368900 - (-2081).toChar().code, 1870237830 + (-95).toChar().code, 80532507111847L.toInt()))
    )
    val beControlColor = getColor(
      Registry.get(decodeString(1870368900 - (-2080).toChar().code, -1870368900 - -(-11786).toChar().code, 80532507111847L.toInt())),
      Registry.get(decodeString(1870368900 - (-2079).toChar().code, 1870368900 - (-19682).toChar().code, 80532507111847L.toInt()))
    )
    if (!luxControlShape.isEmpty) {
      g.color = luxLabelColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }
    // The outline uses the Be colour at full alpha. Stroking an empty path draws nothing.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A JComponent counts as a BeControl if it has a non-null client property under a key produced
    // by decodeString. A null component matches neither check.
    if (component is JComponent && component.getClientProperty(decodeString(-739628010 - -10724, -739628010 - -10733, 38409152920831L.toInt())) != null) {
      return true
    }
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?): Boolean = data is BeControl

  /**
   * Falls back to magenta when the Registry value does not parse as a colour. The alpha comes from
   * the second value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  companion object {
    // Filled once, when the class is initialised, in two runs of unpackStrings: the second run
    // starts at the index the first one returned.
    private val encodedStrings: Array<String?>
    // Lazily filled cache with the same 15 slots, indexed by the slot computed in decodeString.
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 13, 16, strings, 0)
      unpackStrings("", 17, 52, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Splits a packed string into length-prefixed chunks (the first chunk's length is given) and unmasks each chunk.
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Each chunk after the first is preceded by one character whose code is that chunk's length.
      var index = start
      var position = 0
      var chunkLength = firstLength
      while (true) {
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The per-character key repeats every seven characters and is combined with mask before
          // the XOR.
          val key = when (j % 7) {
            0 -> 103
            1 -> 9
            2 -> 103
            3 -> 58
            4 -> 113
            5 -> 37
            else -> 76
          }
          chars[j] = (chars[j].code xor (mask xor key)).toChar()
        }
        target[index++] = String(chars).intern()
        position += chunkLength
        // Returns the next free index, so a following call can append after these entries.
        if (position >= packed.length) return index
        chunkLength = packed[position].code
        position++
      }
    }

    // Decodes an entry of the packed string table on first use and caches the result.
    private fun decodeString(id: Int, key: Int, mask: Int): String {
      // The slot must land in 0 to 14, or the array access fails.
      val slot = (id xor mask xor 0x2908) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a per-entry offset from this table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 195
          1 -> 2
          2 -> 111
          3 -> 71
          4 -> 69
          5 -> 160
          6 -> 128
          7 -> 117
          8 -> 8
          9 -> 49
          10 -> 227
          11 -> 179
          12 -> 97
          13 -> 106
          14 -> 115
          15 -> 182
          16 -> 26
          17 -> 120
          18 -> 11
          19 -> 7
          20 -> 197
          21 -> 24
          22 -> 38
          23 -> 153
          24 -> 130
          25 -> 40
          26 -> 60
          27 -> 196
          28 -> 170
          29 -> 193
          30 -> 116
          31 -> 88
          32 -> 50
          33 -> 223
          34 -> 175
          35 -> 136
          36 -> 245
          37 -> 66
          38 -> 228
          39 -> 192
          40 -> 151
          41 -> 76
          42 -> 35
          43 -> 166
          44 -> 68
          45 -> 125
          46 -> 63
          47 -> 131
          48 -> 55
          49 -> 241
          50 -> 13
          51 -> 47
          52 -> 145
          53 -> 250
          54 -> 219
          55 -> 31
          56 -> 247
          57 -> 167
          58 -> 112
          59 -> 37
          60 -> 146
          61 -> 141
          62 -> 140
          63 -> 206
          64 -> 87
          65 -> 83
          66 -> 75
          67 -> 216
          68 -> 84
          69 -> 172
          70 -> 133
          71 -> 101
          72 -> 251
          73 -> 0
          74 -> 150
          75 -> 53
          76 -> 20
          77 -> 73
          78 -> 51
          79 -> 200
          80 -> 59
          81 -> 152
          82 -> 32
          83 -> 155
          84 -> 56
          85 -> 198
          86 -> 202
          87 -> 222
          88 -> 165
          89 -> 143
          90 -> 99
          91 -> 64
          92 -> 183
          93 -> 114
          94 -> 209
          95 -> 121
          96 -> 215
          97 -> 30
          98 -> 27
          99 -> 249
          100 -> 135
          101 -> 240
          102 -> 210
          103 -> 194
          104 -> 231
          105 -> 156
          106 -> 109
          107 -> 221
          108 -> 91
          109 -> 107
          110 -> 124
          111 -> 148
          112 -> 185
          113 -> 230
          114 -> 159
          115 -> 190
          116 -> 44
          117 -> 147
          118 -> 94
          119 -> 174
          120 -> 149
          121 -> 205
          122 -> 204
          123 -> 218
          124 -> 217
          125 -> 161
          126 -> 173
          127 -> 113
          128 -> 244
          129 -> 253
          130 -> 98
          131 -> 203
          132 -> 235
          133 -> 234
          134 -> 18
          135 -> 61
          136 -> 39
          137 -> 41
          138 -> 208
          139 -> 139
          140 -> 144
          141 -> 168
          142 -> 48
          143 -> 176
          144 -> 184
          145 -> 129
          146 -> 229
          147 -> 239
          148 -> 127
          149 -> 246
          150 -> 188
          151 -> 46
          152 -> 242
          153 -> 1
          154 -> 138
          155 -> 34
          156 -> 67
          157 -> 5
          158 -> 9
          159 -> 65
          160 -> 162
          161 -> 213
          162 -> 92
          163 -> 58
          164 -> 252
          165 -> 102
          166 -> 78
          167 -> 29
          168 -> 220
          169 -> 6
          170 -> 224
          171 -> 90
          172 -> 119
          173 -> 62
          174 -> 163
          175 -> 164
          176 -> 100
          177 -> 28
          178 -> 33
          179 -> 201
          180 -> 158
          181 -> 105
          182 -> 19
          183 -> 122
          184 -> 178
          185 -> 77
          186 -> 85
          187 -> 177
          188 -> 214
          189 -> 42
          190 -> 171
          191 -> 180
          192 -> 95
          193 -> 80
          194 -> 22
          195 -> 189
          196 -> 199
          197 -> 110
          198 -> 25
          199 -> 123
          200 -> 238
          201 -> 96
          202 -> 108
          203 -> 236
          204 -> 126
          205 -> 181
          206 -> 79
          207 -> 169
          208 -> 237
          209 -> 137
          210 -> 225
          211 -> 14
          212 -> 233
          213 -> 10
          214 -> 255
          215 -> 57
          216 -> 72
          217 -> 15
          218 -> 154
          219 -> 43
          220 -> 23
          221 -> 86
          222 -> 191
          223 -> 89
          224 -> 104
          225 -> 186
          226 -> 211
          227 -> 134
          228 -> 142
          229 -> 82
          230 -> 187
          231 -> 226
          232 -> 212
          233 -> 93
          234 -> 36
          235 -> 81
          236 -> 21
          237 -> 54
          238 -> 17
          239 -> 254
          240 -> 12
          241 -> 70
          242 -> 4
          243 -> 157
          244 -> 232
          245 -> 16
          246 -> 52
          247 -> 103
          248 -> 3
          249 -> 45
          250 -> 207
          251 -> 248
          252 -> 118
          253 -> 74
          254 -> 243
          else -> 132
        }
        val mixed = key xor mask
        // The low and high bytes of key xor mask, each minus the offset and wrapped into 0 to 255,
        // start two separate key streams.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate streams. After each character, its stream is rotated
        // right by 3 bits within a byte and XORed with the character just decoded. For example,
        // 0x0B rotates to 0x61 before that XOR, so each result depends on the earlier characters
        // at the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Once cached, later calls with the same slot return the interned string without decoding
        // it again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

/*
 * Collects the on-screen regions of two kinds of controls, components that isBeControl accepts and
 * LuxFrontendPanel instances, as shapes in the coordinate space of drawComponent, then paints them
 * as translucent fills. A caller passes components one at a time to handleComponent together with
 * their ancestor chain, and calls paint once at the end. Each accepted component adds its visible
 * bounds to one shape and cuts them out of the other. Trees, tables and lists are checked by
 * running their cell renderers through handleRenderersIfNeeded and handleRenderer. The shapes only
 * grow or shrink across calls and are never reset, so each instance serves a single paint pass.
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
 * Rectangles are added in the coordinate space of drawComponent, and paint fills them through g,
 * so g must paint that same component's space.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  /**
   * Union of top-level BE control bounds, minus any nested Lux panels and any plain children of
   * Lux panels.
   */
  private val beControlShape: Area = Area()
  /**
   * Union of top-level Lux panel bounds, minus nested BE controls and their plain children.
   */
  private val luxControlShape: Area = Area()
  /**
   * Outlines of Lux panels nested directly in a BE control, drawn opaque over the fills by paint.
   */
  private val beControlLine: GeneralPath = GeneralPath()

  /**
   * The first element of parents is skipped before searching for the nearest BE or Lux ancestor.
   * When none is found, parent is null and both isParent flags are false. A subtraction only
   * removes area already added, so results depend on ancestors being handled before their
   * descendants.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val parent = parents.skip(1).find {
      isLuxControl(it) || isBeControl(it)
    }

    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(parent)
    val isParentLuxControl = isLuxControl(parent)

    if (isBeControl && isParentBeControl) {
      // This is not a top-level BE control, skipping it
      return
    }

    if (isLuxControl && isParentLuxControl) {
      // This is not a top-level Lux frontend panel, skipping it
      return
    }

    // A BE control inside a Lux panel is cut out of the Lux shape so the two fills do not overlap
    // at that spot.
    if (isBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))

      if (isParentLuxControl) {
        luxControlShape.subtract(Area(bounds))
      }

      return
    }

    // A Lux panel inside a BE control is removed from the BE fill and outlined instead, so it
    // stays visible as a separate region.
    if (isLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))

      if (isParentBeControl) {
        beControlLine.append(bounds, false)

        beControlShape.subtract(Area(bounds))
      }

      return
    }

    // A plain component inside a Lux panel is removed from both shapes, leaving a gap in the
    // highlight.
    if (isParentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))

      return
    }

    // For JTree, JList and JTable components we lack information about whether this component is an ancestor of an BE/Lux control
    // Here we install renderers for each row/cell and check if the resulting component contains BE/Lux controls
    if (!isParentBeControl) {
      // Components inside a BE control are already covered by that control's rectangle, so their
      // renderers are not examined.
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * For JTrees, JTables and JLists it is possible to install a custom renderer which returns an element
   * that contains a [BeControlsAccessibleJPanel] component. In this case we need to render the whole element,
   * dig into it and highlight the detected elements accordingly.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // Reads a boolean registry flag. With it off, only the first row of a tree, table or list is
    // rendered and the whole component is highlighted as one block.
    val preciseHighlighting = Registry.get(decryptString(-539042310, 539052766, 23784989843539L.toInt())).asBoolean()

    if (component is JTree) {
      for (i in 0 until component.rowCount) {
        val path = component.getPathForRow(i)
        val node = path.lastPathComponent
        // The renderer is requested as unselected, unfocused and with leaf set to true. Its bounds
        // are set to the row rectangle in tree coordinates, which handleRenderer uses to place
        // child controls.
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, i, false)
        rendererComponent.setBounds(component.getRowBounds(i))

        handleRenderer(component, rendererComponent, node, preciseHighlighting)
        // Without precise highlighting only the first row is rendered
        if (!preciseHighlighting) {
          break
        }
      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (col in 0 until component.columnCount) {
          val value = component.getValueAt(row, col)
          // Every column of a row is rendered even without precise highlighting; only the row loop
          // stops early.
          val rendererComponent = component.getCellRenderer(row, col).getTableCellRendererComponent(component, value, false, false, row, col)
          rendererComponent.setBounds(component.getCellRect(row, col, false))

          handleRenderer(component, rendererComponent, value, preciseHighlighting)
        }

        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val value = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val rendererComponent = cellRenderer.getListCellRendererComponent(component, value, i, false, false)
        // getCellBounds(i, i) gives the rectangle of the single row i in list coordinates.
        rendererComponent.setBounds(component.getCellBounds(i, i))

        handleRenderer(component, rendererComponent, value, preciseHighlighting)
        if (!preciseHighlighting) {
          break
        }
      }
    }
  }

  /**
   * The traversal is pre-order depth-first, and each node is kept only if its own visible flag is
   * set. The precise branch adds the rectangle of each control found. The other branch adds the
   * whole visible component, chosen by the first control found or by the node value.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val allComponents = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val filteredComponents = allComponents.filter(Component::isVisible) // Skip nested invisible components
    val customComponents = filteredComponents.filter { isLuxControl(it) || isBeControl(it) }
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Here we need to more precisely handle custom components
      // This means that we can't just render the whole renderer which returns a component with BE/Lux controls
      // Instead, we render the renderer, traverse the results and highlight the corresponding controls-like components
      // E.g. we might render a JLabel with text along with a BE button
      // In this case we'd only like to highlight the BE button and skip other non-interactive components

      // layouts this whole component, so we don't need to relayout each of its children
      UIUtil.layoutRecursively(rendererComponent)
      // The renderer bounds hold the cell rectangle in component coordinates, so an empty
      // intersection with visibleRect means the cell is scrolled out of view and nothing is added.
      val visible = rendererComponent.bounds.intersection(component.visibleRect)
      if (visible.isEmpty) {
        return
      }

      customComponents.forEach { childComponent ->
        val area = when {
          isBeControl(childComponent) -> beControlShape
          isLuxControl(childComponent) -> luxControlShape
          else -> return@forEach
        }

        // Child bounds are first expressed relative to the renderer and clipped to its size, then
        // shifted by the renderer position. For example, a child at (5, 2) sized 10 by 8 in a
        // renderer at (0, 40) sized 100 by 20 becomes (5, 42, 10, 8) in the component, then is
        // converted to drawComponent.
        val childBounds = SwingUtilities.convertRectangle(childComponent, Rectangle(childComponent.size), rendererComponent)
        val intersection = childBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (intersection.isEmpty) {
          return@forEach
        }

        intersection.x += rendererComponent.x
        intersection.y += rendererComponent.y

        val bounds = SwingUtilities.convertRectangle(component, intersection, drawComponent)
        area.add(Area(bounds))
      }
    }
    else {
      val bounds = visibleBounds(component, drawComponent)
      // first() gives the earliest control in pre-order, or null when there is none. In that case
      // the cell counts as BE only if nodeValue is a BeControl, and otherwise nothing is added.
      val childComponent = customComponents.first()
      if (isBeControl(childComponent) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      }
      else if (isLuxControl(childComponent)) {
        luxControlShape.add(Area(bounds))
      }
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Each color comes from a pair of registry values, one for color and one for alpha. The Lux
   * shape is filled first and the BE shape over it. The outline uses the BE color with alpha
   * forced to 255, so it stays visible over the translucent fill.
   */
  fun paint() {
    val luxColor = getColor(
      Registry.get(decryptString(1451227348, -1451227375, 56664954750320L.toInt())),
      Registry.get(decryptString(1451227351, -1451208204, 56664954750320L.toInt()))
    )
    val beColor = getColor(
      Registry.get(decryptString(1451227350, -1451221071, 56664954750320L.toInt())),
      Registry.get(decryptString(1451227345, -1451226528, 56664954750320L.toInt()))
    )

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A JComponent carrying a particular client property counts as a BE control, as does any
   * BeControlsAccessibleJPanel; null gives false.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent && component.getClientProperty(decryptString(1528941626, 1528937465, 78973092622746L.toInt())) != null) {
      return true
    }
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    if (data is BeControl) {
      return true
    }

    return false
  }

  /**
   * If the registry color cannot be read as a color, JBColor.MAGENTA is used, and the alpha
   * registry value then replaces that color's alpha.
   */
  private fun getColor(colorRegistry: RegistryValue, alphaRegistry: RegistryValue): Color {
    return UIUtil.toAlpha(colorRegistry.asColor(JBColor.MAGENTA)!!, alphaRegistry.asInteger())
  }

  private companion object {
    /**
     * Both arrays have 15 slots. decryptedStrings starts empty and is filled lazily by
     * decryptString, one slot per first request.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Masked string table, unpacked once on class load
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var source = ""
      var length = source.length
      var size = 13
      var key = 8
      var position = -1
      var secondPass = false
      // Each pass walks a string of segments. After a segment, the char at the current position
      // gives the next segment's length, and each char of a segment is XORed with key xor
      // mask(index % 7). After the first string runs out, a second pass starts with its own
      // initial size and key, and the loop ends when that one is exhausted.
      while (true) {
        position++
        val chars = source.substring(position, position + size).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor mask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += size
        if (position < length) {
          size = source[position].code
          continue
        }
        if (secondPass) {
          break
        }
        source = ""
        length = source.length
        size = 17
        key = 118
        position = -1
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    /**
     * index is taken modulo 7 by the caller, so the else branch covers only index 6.
     */
    private fun mask(index: Int): Int = when (index) {
      0 -> 47
      1 -> 110
      2 -> 71
      3 -> 29
      4 -> 88
      5 -> 5
      else -> 98
    }

    /**
     * The slot is derived from index and seed and must fall in 0..14, or the array access fails.
     * The decoded value is cached and interned, so later calls with the same slot return the same
     * instance without decoding again.
     */
    fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x3dad) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded char, reduced to a byte and passed through substitution, sets a shift
        // subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        // Even positions start from the low byte of key xor seed and odd positions from its second
        // byte, each wrapped back into 0..255 after the shift is subtracted.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // (v ushr 3) or (v shl 5), masked to 0xff, rotates the 8-bit key right by 3, so 0x01
            // becomes 0x20. XORing in the decoded char makes each key depend on all earlier chars
            // of its parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * The caller masks its argument to 0..255, so the else branch is reached only for 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 138
      1 -> 129
      2 -> 130
      3 -> 133
      4 -> 23
      5 -> 172
      6 -> 85
      7 -> 169
      8 -> 148
      9 -> 102
      10 -> 194
      11 -> 166
      12 -> 14
      13 -> 206
      14 -> 105
      15 -> 132
      16 -> 38
      17 -> 53
      18 -> 32
      19 -> 160
      20 -> 233
      21 -> 223
      22 -> 57
      23 -> 146
      24 -> 0
      25 -> 251
      26 -> 151
      27 -> 215
      28 -> 155
      29 -> 238
      30 -> 86
      31 -> 239
      32 -> 195
      33 -> 125
      34 -> 236
      35 -> 52
      36 -> 204
      37 -> 127
      38 -> 80
      39 -> 210
      40 -> 141
      41 -> 84
      42 -> 137
      43 -> 247
      44 -> 7
      45 -> 104
      46 -> 200
      47 -> 220
      48 -> 22
      49 -> 67
      50 -> 209
      51 -> 235
      52 -> 39
      53 -> 245
      54 -> 60
      55 -> 15
      56 -> 193
      57 -> 50
      58 -> 118
      59 -> 64
      60 -> 154
      61 -> 45
      62 -> 196
      63 -> 90
      64 -> 147
      65 -> 17
      66 -> 92
      67 -> 93
      68 -> 44
      69 -> 8
      70 -> 213
      71 -> 33
      72 -> 42
      73 -> 36
      74 -> 143
      75 -> 157
      76 -> 4
      77 -> 63
      78 -> 43
      79 -> 75
      80 -> 114
      81 -> 113
      82 -> 179
      83 -> 165
      84 -> 214
      85 -> 11
      86 -> 100
      87 -> 126
      88 -> 181
      89 -> 116
      90 -> 94
      91 -> 72
      92 -> 255
      93 -> 51
      94 -> 248
      95 -> 112
      96 -> 142
      97 -> 227
      98 -> 140
      99 -> 254
      100 -> 224
      101 -> 117
      102 -> 207
      103 -> 150
      104 -> 183
      105 -> 189
      106 -> 103
      107 -> 78
      108 -> 153
      109 -> 222
      110 -> 62
      111 -> 216
      112 -> 13
      113 -> 74
      114 -> 158
      115 -> 198
      116 -> 119
      117 -> 171
      118 -> 99
      119 -> 228
      120 -> 68
      121 -> 134
      122 -> 242
      123 -> 203
      124 -> 221
      125 -> 187
      126 -> 244
      127 -> 202
      128 -> 178
      129 -> 211
      130 -> 229
      131 -> 225
      132 -> 131
      133 -> 98
      134 -> 190
      135 -> 20
      136 -> 241
      137 -> 88
      138 -> 182
      139 -> 201
      140 -> 76
      141 -> 145
      142 -> 95
      143 -> 144
      144 -> 96
      145 -> 48
      146 -> 170
      147 -> 59
      148 -> 184
      149 -> 173
      150 -> 106
      151 -> 101
      152 -> 175
      153 -> 121
      154 -> 109
      155 -> 218
      156 -> 108
      157 -> 120
      158 -> 34
      159 -> 230
      160 -> 87
      161 -> 27
      162 -> 40
      163 -> 208
      164 -> 69
      165 -> 163
      166 -> 246
      167 -> 3
      168 -> 81
      169 -> 16
      170 -> 107
      171 -> 122
      172 -> 89
      173 -> 197
      174 -> 123
      175 -> 226
      176 -> 168
      177 -> 164
      178 -> 37
      179 -> 156
      180 -> 237
      181 -> 161
      182 -> 26
      183 -> 128
      184 -> 79
      185 -> 110
      186 -> 61
      187 -> 199
      188 -> 47
      189 -> 18
      190 -> 21
      191 -> 46
      192 -> 231
      193 -> 65
      194 -> 41
      195 -> 97
      196 -> 240
      197 -> 55
      198 -> 253
      199 -> 249
      200 -> 159
      201 -> 73
      202 -> 25
      203 -> 234
      204 -> 91
      205 -> 111
      206 -> 180
      207 -> 56
      208 -> 9
      209 -> 149
      210 -> 135
      211 -> 115
      212 -> 152
      213 -> 162
      214 -> 70
      215 -> 30
      216 -> 124
      217 -> 82
      218 -> 66
      219 -> 10
      220 -> 212
      221 -> 71
      222 -> 192
      223 -> 186
      224 -> 136
      225 -> 31
      226 -> 49
      227 -> 24
      228 -> 167
      229 -> 58
      230 -> 54
      231 -> 6
      232 -> 12
      233 -> 177
      234 -> 252
      235 -> 1
      236 -> 232
      237 -> 139
      238 -> 205
      239 -> 176
      240 -> 29
      241 -> 35
      242 -> 2
      243 -> 77
      244 -> 174
      245 -> 5
      246 -> 188
      247 -> 28
      248 -> 83
      249 -> 191
      250 -> 250
      251 -> 185
      252 -> 243
      253 -> 219
      254 -> 19
      else -> 217
    }
  }
}

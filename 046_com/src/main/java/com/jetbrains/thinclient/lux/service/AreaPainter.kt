/*
 * Collects screen regions of a Swing component tree into two colored overlay shapes: one for
 * LuxFrontendPanel components and one for BeControl-backed components. A caller passes components
 * one at a time to handleComponent. It adds or carves out rectangles depending on how each
 * component relates to its nearest classified ancestor. Components with no classified ancestor
 * fall through to renderer inspection of trees, tables and lists. All regions are kept in
 * drawComponent coordinates and drawn only by paint, so every handleComponent call must come
 * before paint. Registry keys and a client property key are decoded on demand by the companion
 * object and cached.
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
 * Nothing resets the accumulated shapes, so reusing an instance carries earlier regions into later
 * paint calls. drawComponent defines the coordinate space every rectangle is converted into, and g
 * receives the fills.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
    /**
     * Union of BeControl regions; Lux panels nested inside a BeControl are subtracted from it as
     * they are handled.
     */
    private val beControlShape = Area()
    private val luxControlShape = Area()

    /**
     * Outlines of Lux panels found inside a BeControl; paint strokes them opaquely around the
     * holes cut into beControlShape.
     */
    private val beControlLine = GeneralPath()

    /**
     * Subtracting only removes area that is already present, so carving a child out of its
     * parent's region works only if the parent was handled earlier; a later add of the same
     * rectangle would restore it.
     */
    fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
        // skip(1) drops the first element of parents before searching; when nothing matches,
        // parent is null and both isBeControl and isLuxControl return false for it.
        val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

        val isBeControlComponent = isBeControl(component)
        val isLuxComponent = isLuxControl(component)
        val isBeControlParentComponent = isBeControl(parent)
        val isLuxParentComponent = isLuxControl(parent)
        // A component of the same kind as its ancestor adds nothing, since the ancestor's visible
        // bounds already include it in the same shape.
        if ((isBeControlComponent && isBeControlParentComponent) ||
            (isLuxComponent && isLuxParentComponent)) {
            return
        }

        // A BeControl inside a Lux panel is moved from the Lux shape to the BeControl shape, so
        // the two fills do not overlap there.
        if (isBeControlComponent) {
            val bounds = visibleBounds(component, drawComponent)
            beControlShape.add(Area(bounds))
            if (isLuxParentComponent) {
                luxControlShape.subtract(Area(bounds))
            }
        }
        else if (isLuxComponent) {
            val bounds = visibleBounds(component, drawComponent)
            luxControlShape.add(Area(bounds))
            // A Lux panel inside a BeControl is cut out of the BeControl fill and its outline is
            // recorded. Example: a BeControl at (0,0,100,100) holding a panel at (20,20,30,30)
            // leaves a filled frame with a 30x30 hole, outlined once and filled with the Lux
            // color.
            if (isBeControlParentComponent) {
                beControlLine.append(bounds, false)
                beControlShape.subtract(Area(bounds))
            }
        }
        else if (isLuxParentComponent) {
            // A plain component inside a Lux panel is cut out of both shapes, so it stays
            // unhighlighted.
            val bounds = visibleBounds(component, drawComponent)
            luxControlShape.subtract(Area(bounds))
            beControlShape.subtract(Area(bounds))
        }
        else if (!isBeControlParentComponent) {
            handleRenderersIfNeeded(component)
        }
    }

    /**
     * Renderer components are not children of the tree, table or list. They are produced here for
     * each cell from its value, sized to that cell's rectangle in host coordinates, and passed to
     * handleRenderer. Without precise highlighting only the first row is examined: one tree or
     * list item, or every column of the first table row.
     */
    fun handleRenderersIfNeeded(component: JComponent) {
        // Registry flag choosing per-cell highlighting over classifying the whole component from
        // its first row.
        val preciseHighlighting = Registry.get(decryptString(1606131780 + 259, 1606131780 + 18583, 136551501371054L.toInt())).asBoolean()

        if (component is JTree) {
            for (row in 0..<component.rowCount) {
                val value = component.getPathForRow(row).lastPathComponent
                // Rendered as not selected, not expanded, a leaf and without focus, so the
                // renderer is classified in its plain state.
                val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
                // Bounds must be set before handleRenderer, which lays the renderer out and maps
                // its children through these bounds.
                rendererComponent.bounds = component.getRowBounds(row)
                handleRenderer(component, rendererComponent, value, preciseHighlighting)
                if (!preciseHighlighting) break
            }
        }
        else if (component is JTable) {
            for (row in 0..<component.rowCount) {
                for (column in 0..<component.columnCount) {
                    val value = component.getValueAt(row, column)
                    val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
                    rendererComponent.bounds = component.getCellRect(row, column, false)
                    handleRenderer(component, rendererComponent, value, preciseHighlighting)
                }
                // The break sits outside the column loop, so a whole row of cells is inspected
                // before stopping.
                if (!preciseHighlighting) break
            }
        }
        else if (component is JList<*>) {
            for (i in 0..<component.model.size) {
                val value = component.model.getElementAt(i)
                @Suppress("UNCHECKED_CAST")
                val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component as JList<Any?>, value, i, false, false)
                rendererComponent.bounds = component.getCellBounds(i, i)
                handleRenderer(component, rendererComponent, value, preciseHighlighting)
                if (!preciseHighlighting) break
            }
        }
    }

    /**
     * In precise mode each visible Lux or BeControl descendant of the renderer adds its own
     * clipped rectangle. Otherwise the host's whole visible area goes to one shape, chosen by the
     * first matching descendant or by the cell value being a BeControl.
     */
    fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
        // The traversal is lazy, so the filters below run only when uiComponents is iterated,
        // which in the precise branch happens after layout.
        val traverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
        val uiComponents = traverser
            .filter { it.isVisible }
            .filter { isLuxControl(it) || isBeControl(it) }

        // A cell whose value is itself a BeControl goes to the whole-area branch even in precise
        // mode, so it marks the host's entire visible area.
        if (preciseHighlighting && !isBeControlData(nodeValue)) {
            // ensure that drawn bounds belongs only to the renderer
            UIUtil.layoutRecursively(rendererComponent)
            // Both rectangles are in host coordinates because the renderer bounds were set to the
            // cell rectangle; a cell scrolled fully out of view is skipped.
            val rendererVisibleBounds = rendererComponent.bounds.intersection(component.visibleRect)
            if (rendererVisibleBounds.isEmpty) {
                return
            }

            for (uiComponent in uiComponents) {
                val areaToAdd = when {
                    isBeControl(uiComponent) -> beControlShape
                    isLuxControl(uiComponent) -> luxControlShape
                    else -> continue
                }

                // Maps the descendant's full size into renderer coordinates, then clips it to the
                // renderer's own size, so children overflowing the cell are cut.
                val uiComponentBounds = SwingUtilities.convertRectangle(uiComponent, Rectangle(uiComponent.size), rendererComponent)
                val uiComponentBoundsVisible = uiComponentBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
                val uiComponentBoundsVisibleRelative = if (uiComponentBoundsVisible.isEmpty) continue else {
                    // Shifts from renderer to host coordinates by the cell origin, then converts
                    // to drawComponent coordinates. Example: a renderer at (0,40) sized 200x20
                    // holding a descendant at (10,5) sized 50x30 gives (10,5,50,15) after clipping
                    // and (10,45,50,15) in host coordinates.
                    uiComponentBoundsVisible.x += rendererComponent.x
                    uiComponentBoundsVisible.y += rendererComponent.y
                    SwingUtilities.convertRectangle(component, uiComponentBoundsVisible, drawComponent)
                }
                areaToAdd.add(Area(uiComponentBoundsVisibleRelative))
            }
        }
        else {
            // This branch uses the host's visible bounds, not the renderer's, so the whole visible
            // tree, table or list takes one color.
            val rendererComponentBounds = visibleBounds(component, drawComponent)
            // When no descendant matches, first yields null and both checks accept null. Only a
            // BeControl cell value then adds area; a renderer with no match and any other value
            // adds nothing.
            val firstComponent = uiComponents.first()

            // A BeControl cell value selects the BeControl shape regardless of what the first
            // descendant is.
            if (isBeControl(firstComponent) || isBeControlData(nodeValue)) {
                beControlShape.add(Area(rendererComponentBounds))
            }
            else if (isLuxControl(firstComponent)) {
                luxControlShape.add(Area(rendererComponentBounds))
            }
        }
    }

    /**
     * The host's visible rectangle in its own coordinates, converted into drawComponent
     * coordinates; for a scrolled component only the on-screen part is returned.
     */
    private fun visibleBounds(component: JComponent, drawComponent: Component) : Rectangle =
        SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)

    /**
     * Fills Lux first and BeControl second, so the BeControl color lies on top where the shapes
     * overlap, then strokes the recorded outlines. Colors and alphas are read from registry
     * entries on every call.
     */
    fun paint() {
        val luxControlColor = getColor(
            Registry.get(decryptString(-1362769579, -1362779808, 64496161128113L.toInt())),
            Registry.get(decryptString(-1362769578, -1362776938, 64496161128113L.toInt()))
        )
        val beControlColor = getColor(
            Registry.get(decryptString(-1362769577, -1362760494, 64496161128113L.toInt())),
            Registry.get(decryptString(-1362769584, -1362755675, 64496161128113L.toInt()))
        )

        // Empty shapes are skipped, so no color change or fill happens for them.
        if (!luxControlShape.isEmpty) {
            g.color = luxControlColor
            g.fill(luxControlShape)
        }
        if (!beControlShape.isEmpty) {
            g.color = beControlColor
            g.fill(beControlShape)
        }

        // The outline reuses the BeControl color with alpha forced to 255, so it stays opaque
        // whatever alpha the fills use.
        g.color = UIUtil.toAlpha(beControlColor, 255)
        g.draw(beControlLine)
    }

    /**
     * A component counts as a BeControl either by its panel type or by carrying a non-null client
     * property under a decoded key; non-JComponent values and null fail the property check.
     */
    private fun isBeControl(component: Component?) : Boolean =
        component is BeControlsAccessibleJPanel || component is JComponent && component.getClientProperty(decryptString(-2062583296, 2062593593, 34160107277792L.toInt())) != null

    private fun isLuxControl(component: Component?) : Boolean =
        component is LuxFrontendPanel

    private fun isBeControlData(data: Any?) : Boolean =
        data is BeControl

    /**
     * asColor is given magenta as its default, and the alpha entry's integer replaces the color's
     * alpha channel.
     */
    private fun getColor(color: RegistryValue, alpha: RegistryValue) : Color =
        UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

    /**
     * Holds the decoded constant table shared by all instances. encryptedStrings is filled once at
     * class initialization, and decryptedStrings caches each entry on first use.
     */
    private companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the table of encrypted string constants
        init {
            // Fifteen slots; count advances once per decoded chunk across both passes.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var dataLength = "".length
            // Length of the first chunk; later chunk lengths are read from the data character just
            // before each chunk.
            var chunkLength = '\r'.code
            var position = -1
            var key = 117
            var lastPart = false
            // Each iteration decodes one chunk starting after its length character. When the
            // current data runs out, the loop switches once to a second data string with its own
            // first length and key, and stops when that one ends.
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period seven over the chunk's character positions and
                    // is combined with the pass key before the XOR.
                    val mask = when (index % 7) {
                        0 -> 91
                        1 -> 97
                        2 -> 119
                        3 -> 17
                        4 -> 113
                        5 -> 30
                        else -> 96
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                // position now points at the next length character, or past the end of data.
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastPart) break
                data = ""
                dataLength = "".length
                chunkLength = '\u0011'.code
                position = -1
                key = 103
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        // Decrypts the string constant selected by the encoded index, caching the result
        private fun decryptString(index: Int, keyA: Int, keyB: Int): String {
            // The slot is the low 16 bits of index xor keyB xor a fixed constant; keyA takes no
            // part in choosing the slot, only in the per-character keys.
            val slot = (index xor keyB xor 0x37ed) and 0xffff
            // Each slot is decoded once and cached, and later calls return the interned result.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The offset is looked up from the low byte of the still-encoded first character,
                // which is then decoded along with the rest.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 245
                    1 -> 45
                    2 -> 152
                    3 -> 234
                    4 -> 238
                    5 -> 159
                    6 -> 182
                    7 -> 251
                    8 -> 188
                    9 -> 86
                    10 -> 197
                    11 -> 193
                    12 -> 174
                    13 -> 177
                    14 -> 20
                    15 -> 209
                    16 -> 105
                    17 -> 47
                    18 -> 102
                    19 -> 31
                    20 -> 231
                    21 -> 106
                    22 -> 136
                    23 -> 180
                    24 -> 195
                    25 -> 190
                    26 -> 148
                    27 -> 117
                    28 -> 54
                    29 -> 62
                    30 -> 17
                    31 -> 109
                    32 -> 2
                    33 -> 223
                    34 -> 29
                    35 -> 44
                    36 -> 126
                    37 -> 119
                    38 -> 52
                    39 -> 166
                    40 -> 57
                    41 -> 153
                    42 -> 15
                    43 -> 205
                    44 -> 36
                    45 -> 189
                    46 -> 40
                    47 -> 133
                    48 -> 12
                    49 -> 158
                    50 -> 248
                    51 -> 66
                    52 -> 27
                    53 -> 121
                    54 -> 67
                    55 -> 41
                    56 -> 74
                    57 -> 76
                    58 -> 214
                    59 -> 211
                    60 -> 161
                    61 -> 253
                    62 -> 241
                    63 -> 124
                    64 -> 103
                    65 -> 115
                    66 -> 227
                    67 -> 110
                    68 -> 11
                    69 -> 35
                    70 -> 162
                    71 -> 141
                    72 -> 18
                    73 -> 82
                    74 -> 72
                    75 -> 236
                    76 -> 64
                    77 -> 48
                    78 -> 145
                    79 -> 118
                    80 -> 34
                    81 -> 172
                    82 -> 1
                    83 -> 112
                    84 -> 164
                    85 -> 10
                    86 -> 39
                    87 -> 186
                    88 -> 49
                    89 -> 218
                    90 -> 123
                    91 -> 60
                    92 -> 229
                    93 -> 116
                    94 -> 79
                    95 -> 97
                    96 -> 13
                    97 -> 26
                    98 -> 181
                    99 -> 171
                    100 -> 21
                    101 -> 230
                    102 -> 178
                    103 -> 75
                    104 -> 131
                    105 -> 84
                    106 -> 89
                    107 -> 61
                    108 -> 149
                    109 -> 50
                    110 -> 187
                    111 -> 108
                    112 -> 71
                    113 -> 6
                    114 -> 143
                    115 -> 212
                    116 -> 38
                    117 -> 55
                    118 -> 165
                    119 -> 83
                    120 -> 239
                    121 -> 125
                    122 -> 43
                    123 -> 219
                    124 -> 4
                    125 -> 138
                    126 -> 70
                    127 -> 87
                    128 -> 157
                    129 -> 175
                    130 -> 249
                    131 -> 202
                    132 -> 213
                    133 -> 247
                    134 -> 252
                    135 -> 16
                    136 -> 237
                    137 -> 206
                    138 -> 235
                    139 -> 140
                    140 -> 173
                    141 -> 30
                    142 -> 69
                    143 -> 179
                    144 -> 220
                    145 -> 244
                    146 -> 33
                    147 -> 198
                    148 -> 156
                    149 -> 215
                    150 -> 111
                    151 -> 98
                    152 -> 150
                    153 -> 51
                    154 -> 170
                    155 -> 96
                    156 -> 77
                    157 -> 163
                    158 -> 85
                    159 -> 81
                    160 -> 128
                    161 -> 154
                    162 -> 90
                    163 -> 65
                    164 -> 28
                    165 -> 210
                    166 -> 208
                    167 -> 199
                    168 -> 194
                    169 -> 254
                    170 -> 155
                    171 -> 137
                    172 -> 59
                    173 -> 53
                    174 -> 134
                    175 -> 22
                    176 -> 142
                    177 -> 113
                    178 -> 101
                    179 -> 250
                    180 -> 14
                    181 -> 207
                    182 -> 232
                    183 -> 130
                    184 -> 222
                    185 -> 233
                    186 -> 228
                    187 -> 37
                    188 -> 78
                    189 -> 7
                    190 -> 204
                    191 -> 167
                    192 -> 92
                    193 -> 122
                    194 -> 68
                    195 -> 9
                    196 -> 93
                    197 -> 216
                    198 -> 114
                    199 -> 56
                    200 -> 104
                    201 -> 24
                    202 -> 58
                    203 -> 99
                    204 -> 91
                    205 -> 200
                    206 -> 120
                    207 -> 107
                    208 -> 168
                    209 -> 94
                    210 -> 243
                    211 -> 88
                    212 -> 132
                    213 -> 73
                    214 -> 63
                    215 -> 224
                    216 -> 255
                    217 -> 176
                    218 -> 184
                    219 -> 127
                    220 -> 80
                    221 -> 8
                    222 -> 3
                    223 -> 201
                    224 -> 217
                    225 -> 139
                    226 -> 144
                    227 -> 240
                    228 -> 147
                    229 -> 183
                    230 -> 19
                    231 -> 226
                    232 -> 25
                    233 -> 100
                    234 -> 135
                    235 -> 196
                    236 -> 23
                    237 -> 5
                    238 -> 192
                    239 -> 185
                    240 -> 246
                    241 -> 0
                    242 -> 242
                    243 -> 46
                    244 -> 203
                    245 -> 146
                    246 -> 225
                    247 -> 95
                    248 -> 191
                    249 -> 32
                    250 -> 160
                    251 -> 221
                    252 -> 42
                    253 -> 151
                    254 -> 169
                    else -> 129
                }
                // The low byte of keyA xor keyB seeds the even-position key and the next byte
                // seeds the odd-position key. Each is reduced by the offset and wrapped into
                // 0..255; for example, a low byte of 10 with an offset of 30 gives -20 and then
                // 236.
                val mixed = keyA xor keyB
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters at even and odd positions use separate running keys.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character the key is rotated right by three bits within a
                        // byte and mixed with the just-decoded character, so every character
                        // depends on all earlier ones of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}

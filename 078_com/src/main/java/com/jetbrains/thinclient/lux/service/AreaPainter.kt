/*
 * Works out which screen regions belong to two kinds of embedded control panels and paints them as
 * translucent overlays onto a Graphics2D, in the coordinates of drawComponent. handleComponent is
 * called once per component and grows or carves three shared shapes: a BE area, a Lux area, and an
 * outline path for Lux panels nested in BE ones. For JTree, JTable and JList it also stamps each
 * cell renderer into place and adds the controls found inside it. paint() is meant to run after
 * all components are handled, since it only fills whatever the shapes hold at that moment.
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

internal class AreaPainter(
    val drawComponent: Component,
    val g: Graphics2D
) {

    /**
     * Built up with add and subtract; a subtract only removes what is already present, so a parent
     * must be handled before its nested children or the carve-out is later painted over.
     */
    private val beControlShape: Area = Area()
    private val luxControlShape: Area = Area()
    /**
     * Holds the rectangles of Lux panels nested directly inside a BE panel; paint() strokes it so
     * these show as outlines.
     */
    private val beControlLine: GeneralPath = GeneralPath()

    /**
     * Finds the nearest BE or Lux ancestor, skipping the first element of parents. A control
     * nested in one of its own kind is ignored because the ancestor already covers it. Example: a
     * Lux panel at (0,0,100,100) followed by a BE child at (10,10,20,20) leaves a Lux ring and a
     * BE square. Plain components under a Lux ancestor punch holes in both shapes. Plain
     * components with no BE ancestor are checked for renderers; those under a BE ancestor are
     * skipped.
     */
    fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
        val parentComponent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
        val isBeControl: Boolean = isBeControl(component)
        val isLuxControl: Boolean = isLuxControl(component)
        val parentIsBe: Boolean = isBeControl(parentComponent)
        val parentIsLux: Boolean = isLuxControl(parentComponent)
        if (isBeControl && parentIsBe) return
        if (isLuxControl && parentIsLux) return
        if (isBeControl) {
            val bounds = visibleBounds(component, drawComponent)
            beControlShape.add(Area(bounds))
            if (parentIsLux) luxControlShape.subtract(Area(bounds))
            return
        }
        if (isLuxControl) {
            val bounds = visibleBounds(component, drawComponent)
            luxControlShape.add(Area(bounds))
            if (parentIsBe) {
                beControlLine.append(bounds, false)
                beControlShape.subtract(Area(bounds))
            }
            return
        }
        if (parentIsLux) {
            val bounds = visibleBounds(component, drawComponent)
            luxControlShape.subtract(Area(bounds))
            beControlShape.subtract(Area(bounds))
            return
        }
        if (!parentIsBe) {
            // normal component
            handleRenderersIfNeeded(component)
        }
    }

    fun handleRenderersIfNeeded(component: JComponent) {
        // The registry flag chooses between precise highlighting, which visits every cell, and
        // rough highlighting, which visits only the first row.
        val highlightingIsPrecise = Registry.get(decode(1200351928, -1200346982, 58187016599178L.toInt())).asBoolean()
        if(component is JTree) {
            for (i in 0 until component.rowCount) {
                val path = component.getPathForRow(i)
                val node = path.lastPathComponent
                // Each row is rendered as unselected, collapsed, leaf and unfocused, so the result
                // does not depend on the tree's current selection or expansion.
                val rendererComponent: Component = component.cellRenderer.getTreeCellRendererComponent(
                    component,
                    node,
                    false,
                    false,
                    true,
                    i,
                    false
                )
                val rowBounds = component.getRowBounds(i)
                // Placing the renderer at the row bounds lets handleRenderer offset nested
                // controls by the renderer's x and y.
                rendererComponent.setBounds(rowBounds)
                handleRenderer(component, rendererComponent, node, highlightingIsPrecise)
                if(!highlightingIsPrecise) break //there is no point iterating over all renderers for rough highlighting
            }
        } else if(component is JTable) {
            for (rowInd in 0 until component.rowCount) {
                for (colInd in 0 until component.getColumnCount()) {
                    val data = component.getValueAt(rowInd, colInd)
                    val rendererComponent: Component = component.getCellRenderer(rowInd, colInd)
                        .getTableCellRendererComponent(component, data, false, false, rowInd, colInd)

                    val cellRect = component.getCellRect(rowInd, colInd, false)
                    rendererComponent.setBounds(cellRect)
                    handleRenderer(component, rendererComponent, data, highlightingIsPrecise)
                }
                // In rough mode every column of the first row is still visited before the loop
                // stops.
                if(!highlightingIsPrecise) break //there is no point iterating over all renderers for rough highlighting
            }

        } else if(component is JList<*>) {
            val listModel = component.model
            for (i in 0 until listModel.size) {
                val data = listModel.getElementAt(i)
                @Suppress("UNCHECKED_CAST")
                val renderer = component.cellRenderer as ListCellRenderer<Any?>
                val rendererComponent: Component = renderer.getListCellRendererComponent(
                    component, data, i, false, false
                )
                val cellBounds = component.getCellBounds(i, i)
                rendererComponent.setBounds(cellBounds)
                handleRenderer(component, rendererComponent, data, highlightingIsPrecise)
                if(!highlightingIsPrecise) break //there is no point iterating over all renderers for rough highlighting
            }
        }
    }

    /**
     * In precise mode, unless the cell value is itself a BeControl, each visible BE or Lux control
     * inside the renderer is added separately, clipped to the renderer and skipped when the cell
     * lies outside the visible rect. Otherwise the whole visible area of the host component is
     * painted in the colour of the first such control, or as BE when the value is a BeControl.
     */
    fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
        val luxOrBeComponents: JBIterable<Component> = UIUtil.uiTraverser(rendererComponent).
            preOrderDfsTraversal().
            filter { it.isVisible }.
            filter { isLuxControl(it) || isBeControl(it) }

        if (preciseHighlighting && !isBeControlData(nodeValue)) {
            // highlight every LUX/BE component inside the renderer separately
            UIUtil.layoutRecursively(rendererComponent)
            val rendererBounds = rendererComponent.bounds.intersection(component.visibleRect)
            if (rendererBounds.isEmpty) return
            luxOrBeComponents.forEach { luxOrBeComponent: Component ->
                val area = when {
                    isBeControl(luxOrBeComponent) -> beControlShape
                    isLuxControl(luxOrBeComponent) -> luxControlShape
                    else -> return@forEach
                }
                // calculate regarding dumb renderer's own position in the list/tree/table
                val beComponentBounds = Rectangle(luxOrBeComponent.size)
                // Converts up to the renderer only, because the renderer is not a child of the
                // host component and its position cannot be found by walking parents.
                val beRendererBounds = SwingUtilities.convertRectangle(
                    luxOrBeComponent, beComponentBounds, rendererComponent
                ).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
                if (beRendererBounds.isEmpty) return@forEach
                // we converted Rectangle to be relative to the Renderer component
                // so now we have to return it to just a Rectangle
                beRendererBounds.x += rendererComponent.x
                beRendererBounds.y += rendererComponent.y
                // transform bounds to the BE-Frontend
                val bounds = SwingUtilities.convertRectangle(component, beRendererBounds, drawComponent)
                area.add(Area(bounds))
            }
        } else {
            val bounds = visibleBounds(component, drawComponent)
            // When the renderer holds no BE or Lux control, first() yields null, both checks fail,
            // and nothing is added unless the value is a BeControl.
            val firstLuxOrBe = luxOrBeComponents.first()
            if (isBeControl(firstLuxOrBe) || isBeControlData(nodeValue)) {
                beControlShape.add(Area(bounds))
            } else if (isLuxControl(firstLuxOrBe)) {
                luxControlShape.add(Area(bounds))
            }
        }
    }

    private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
        val visibleRect = component.visibleRect
        return SwingUtilities.convertRectangle(component, visibleRect, drawComponent)
    }

    /**
     * Lux regions are filled before BE regions, so wherever both overlap the BE colour lies on
     * top.
     */
    fun paint() {
        val beOverLuxColor = getColor(
            Registry.get(decode(829994474, -829983401, 68044336867797L.toInt())),
            Registry.get(decode(829994473, -829986889, 68044336867797L.toInt()))
        )
        val beColor = getColor(
            Registry.get(decode(829994472, 829991688, 68044336867797L.toInt())),
            Registry.get(decode(829994479, -830011313, 68044336867797L.toInt()))
        )

        if (!luxControlShape.isEmpty) {
            g.setColor(beOverLuxColor)
            g.fill(luxControlShape)
        }
        if (!beControlShape.isEmpty) {
            g.setColor(beColor)
            g.fill(beControlShape)
        }
        // The outline uses the BE colour at full opacity so nested Lux panels stand out against
        // the translucent fill.
        val color: Color = UIUtil.toAlpha(beColor, 255)
        g.setColor(color)
        g.draw(beControlLine)
    }

    private fun isBeControl(component: Component?): Boolean {
        // Null and non-JComponent values yield false for the client-property test; any
        // BeControlsAccessibleJPanel counts regardless of its properties.
        return (component is JComponent && component.getClientProperty(decode(1142876067, -1142851386, 63310970059672L.toInt())) != null) || component is BeControlsAccessibleJPanel
    }

    private fun isLuxControl(component: Component?): Boolean {
        return (component is LuxFrontendPanel)
    }

    private fun isBeControlData(data: Any?): Boolean {
        return data is BeControl
    }

    private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
        // JBColor.MAGENTA is passed as the default for the colour lookup; the alpha comes from a
        // separate integer registry value.
        val castedColor = color.asColor(JBColor.MAGENTA)!!
        return UIUtil.toAlpha(castedColor, alpha.asInteger())
    }

    companion object {
        /**
         * Two parallel 15-slot caches: masked strings filled by unpack, and their decoded forms
         * filled lazily by decode.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(15)
        private val decodedStrings: Array<String?> = arrayOfNulls(15)

        // selects the initial key of a string by its first character
        private val KEY_TABLE = intArrayOf(
            176, 249, 190, 156, 235, 216, 24, 237, 186, 196, 229, 179, 96, 30, 9, 37,
            240, 60, 49, 143, 81, 107, 172, 192, 160, 135, 227, 50, 34, 218, 59, 212,
            8, 72, 167, 199, 82, 5, 29, 188, 200, 209, 109, 69, 238, 137, 242, 120,
            163, 219, 178, 245, 151, 180, 246, 57, 241, 66, 100, 220, 230, 39, 28, 125,
            6, 191, 222, 61, 43, 14, 133, 55, 132, 52, 122, 71, 149, 153, 94, 140,
            12, 67, 168, 231, 202, 177, 116, 181, 91, 141, 40, 174, 51, 138, 161, 106,
            68, 13, 32, 226, 136, 95, 139, 197, 233, 215, 252, 208, 88, 152, 162, 221,
            183, 213, 205, 45, 42, 204, 48, 108, 4, 118, 17, 26, 223, 20, 193, 198,
            114, 173, 253, 101, 126, 244, 19, 225, 73, 112, 170, 77, 145, 97, 211, 3,
            182, 148, 11, 23, 58, 99, 102, 7, 105, 16, 93, 56, 128, 104, 214, 47,
            243, 166, 187, 251, 92, 130, 62, 1, 110, 185, 158, 83, 113, 142, 234, 79,
            111, 134, 175, 157, 146, 46, 90, 239, 154, 123, 184, 25, 232, 169, 89, 236,
            228, 194, 84, 63, 207, 127, 247, 98, 33, 131, 70, 129, 65, 250, 210, 85,
            121, 74, 80, 10, 150, 31, 41, 44, 115, 159, 147, 248, 64, 22, 0, 117,
            255, 103, 189, 15, 75, 124, 36, 86, 18, 203, 217, 27, 2, 78, 254, 224,
            21, 164, 35, 38, 144, 54, 119, 206, 195, 87, 76, 165, 155, 53, 171, 201
        )

        private val CHUNK_SALT = intArrayOf(84, 99, 35, 29, 104, 36, 21)

        init {
            var index = 0
            index = unpack("", '\r'.code, 7, index)
            unpack("", 17, 85, index)
        }

        // splits a packed literal into length-prefixed chunks and unmasks each of them
        private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
            // Each chunk's characters are XORed with key XOR a salt byte that cycles every 7
            // positions. After a chunk, the next character gives the next chunk's length. The
            // return value is the next free slot, so a following call can continue there.
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor CHUNK_SALT[j % 7])).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) return count
                length = packed[position].code
                position++
            }
        }

        private fun decode(id: Int, seed: Int, salt: Int): String {
            // The low 16 bits of the mix select the cache slot; each slot is decoded at most once
            // and then reused.
            val slot = (id xor salt xor 0xffff9c36.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first masked character's low byte picks a table entry that is subtracted
                // from both starting keys.
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor salt
                // Both starting keys come from seed XOR salt: the low byte feeds the even key and
                // the next byte the odd key. Each result is wrapped into 0..255; for example, a
                // low byte of 52 and a shift of 60 gives -8, then 248.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and mixes in the decoded character, so
                        // every later even character depends on the ones before it.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        // Same chaining for odd positions, kept separate from the even key.
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

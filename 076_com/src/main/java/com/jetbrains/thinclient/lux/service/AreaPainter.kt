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
 * Walks Swing hierarchy and fills [beControlShape] and [luxControlShape] with areas
 * that are visible and correspond to BE and LUX Control components respectively.
 *
 * Afterward, paints [beControlShape] and [luxControlShape].
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
    // Areas of BE controls that are visible on the screen.
    private val beControlShape = Area()

    // Areas of lux controls (lux frontend panel or inner Swing components)
    // that are visible on the screen.
    private val luxControlShape = Area()

    // Outlines of lux controls that are placed inside of BE controls.
    private val beControlLine = GeneralPath()

    fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
        val parent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

        // A component inside of a marked ancestor of the same type is already covered by that ancestor.
        if (isBeControl(component) && isBeControl(parent) || isLuxControl(component) && isLuxControl(parent)) {
            return
        }

        if (isBeControl(component)) {
            val bounds = visibleBounds(component, drawComponent)
            // Add area for this BE control.
            beControlShape.add(Area(bounds))
            if (isLuxControl(parent)) {
                // If BE control is inside of lux control, then remove bounds of control from lux control area.
                luxControlShape.subtract(Area(bounds))
            }
        } else if (isLuxControl(component)) {
            val bounds = visibleBounds(component, drawComponent)
            // Add area for this lux control.
            luxControlShape.add(Area(bounds))
            if (isBeControl(parent)) {
                // If lux control is inside of BE control, then outline it
                // and remove bounds of control from BE area.
                beControlLine.append(bounds, false)
                beControlShape.subtract(Area(bounds))
            }
        } else if (isLuxControl(parent)) {
            // A plain component inside of a lux control is cut out of both areas.
            val bounds = visibleBounds(component, drawComponent)
            luxControlShape.subtract(Area(bounds))
            beControlShape.subtract(Area(bounds))
        } else if (!isBeControl(parent)) {
            handleRenderersIfNeeded(component)
        }
    }

    fun handleRenderersIfNeeded(component: JComponent) {
        val preciseHighlighting = Registry.get(decryptString(1564582590 + 14833, -1564582590 - 9034, 35036778601880L.toInt())).asBoolean()
        // Retrieve lux/BE controls from renderers of components.
        when (component) {
            is JTree -> {
                // Iterate over rows of the tree using a cell renderer component at each row.
                for (i in 0 until component.rowCount) {
                    val value = component.getPathForRow(i).lastPathComponent
                    val cellRendererComponent =
                        component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, i, false)
                    cellRendererComponent.bounds = component.getRowBounds(i)
                    handleRenderer(component, cellRendererComponent, value, preciseHighlighting)

                    if (!preciseHighlighting) {
                        break // Without precise highlighting only the first row is handled.
                    }
                }
            }
            is JTable -> {
                // Iterate over cells of the table using a cell renderer component at each cell.
                for (rowIdx in 0 until component.rowCount) {
                    for (colIdx in 0 until component.columnCount) {
                        val value = component.getValueAt(rowIdx, colIdx)
                        val cellRendererComponent = component.getCellRenderer(rowIdx, colIdx)
                            .getTableCellRendererComponent(component, value, false, false, rowIdx, colIdx)
                        cellRendererComponent.bounds = component.getCellRect(rowIdx, colIdx, false)
                        handleRenderer(component, cellRendererComponent, value, preciseHighlighting)
                    }

                    if (!preciseHighlighting) {
                        break  // Without precise highlighting only the first row is handled.
                    }
                }
            }
            is JList<*> -> {
                for (idx in 0 until component.model.size) {
                    val value = component.model.getElementAt(idx)
                    val cellRendererComponent =
                        (component.cellRenderer as ListCellRenderer<Any>)
                            .getListCellRendererComponent(component, value, idx, false, false)
                    cellRendererComponent.bounds = component.getCellBounds(idx, idx)
                    handleRenderer(component, cellRendererComponent, value, preciseHighlighting)

                    if (!preciseHighlighting) {
                        break  // Without precise highlighting only the first row is handled.
                    }
                }
            }
        }
    }

    fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
        val componentsWithMarkup = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
            // Only visible lux or BE controls are of interest.
            .filter(Component::isVisible)
            .filter { isLuxControl(it) || isBeControl(it) }

        // A cell/node value that is a BE control itself is highlighted as a whole.
        val nodeValueQualifiesForPrecMode = preciseHighlighting && isBeControlData(nodeValue)

        if (preciseHighlighting && !nodeValueQualifiesForPrecMode) {
            // Lay out the renderer so that nested controls get their bounds.
            UIUtil.layoutRecursively(rendererComponent)
            val renderBounds = rendererComponent.bounds.intersection(component.visibleRect)

            if (renderBounds.isEmpty) {
                // The renderer is not visible within the component.
                return
            }

            for (controlComponent in componentsWithMarkup) {
                val controlBounds = Rectangle(controlComponent.size)

                val controlArea = when {
                    isBeControl(controlComponent) -> beControlShape
                    isLuxControl(controlComponent) -> luxControlShape
                    else -> continue
                }

                SwingUtilities.convertRectangle(controlComponent, controlBounds, rendererComponent)
                    // Trim invisible part of the component if there are any
                    .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
                    .takeIf { !it.isEmpty }
                    ?.let { bounds ->
                        bounds.x += rendererComponent.getX() // offset for rectangle by coords of rendered component in tree/table/list
                        bounds.y += rendererComponent.y // offset for rectangle by coords of rendered component in tree/table/list
                        SwingUtilities.convertRectangle(component, bounds, drawComponent)
                    }
                    ?.also { convertedBounds ->
                        controlArea.add(Area(convertedBounds))
                    }
            }
        } else {
            // Highlight the visible bounds of the whole component, chosen by the first control
            // found in the renderer or by the node value.
            val componentBounds = visibleBounds(component, drawComponent)
            val firstControl = componentsWithMarkup.first()
            when {
                isBeControl(firstControl) || isBeControlData(nodeValue) -> beControlShape.add(Area(componentBounds))
                isLuxControl(firstControl) -> luxControlShape.add(Area(componentBounds))
            }
        }
    }

    private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
        return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    }

    fun paint() {
        val luxControlsRegistry = Registry.get(decryptString(1795527930 + 56902, 1795527930 + 41107, 82040669713018L.toInt()))
        val luxControlsColor = getColor(
            luxControlsRegistry,
            Registry.get(decryptString(1795527930 + 56905, 1795527930 + 40583, 82040669713018L.toInt()))
        )

        val thinClientControlsRegistry = Registry.get(decryptString(1795527930 + 56904, 1795527930 + 37254, 82040669713018L.toInt()))
        val beControlsColor = getColor(
            thinClientControlsRegistry,
            Registry.get(decryptString(1795527930 + 56907, -1795527930 - 28278, 82040669713018L.toInt())))

        if (!luxControlShape.isEmpty) {
            g.color = luxControlsColor
            g.fill(luxControlShape)
        }

        if (!beControlShape.isEmpty) {
            g.color = beControlsColor
            g.fill(beControlShape)
        }

        g.color = UIUtil.toAlpha(beControlsColor, 0xff)
        g.draw(beControlLine)
    }

    private fun isBeControl(it: Component?) = when {
        it is JComponent && it.getClientProperty(decryptString(733729860 + 8324, -733729860 + 6162, 45062063142390L.toInt())) != null || it is BeControlsAccessibleJPanel -> true
        else -> false
    }

    private fun isLuxControl(it: Component?)  = when {
        it is LuxFrontendPanel -> true
        else -> false
    }

    private fun isBeControlData(it: Any?)  = when {
        it is BeControl -> true
        else -> false
    }

    private fun getColor(luxControlsRegistry: RegistryValue, alpha: RegistryValue): Color = luxControlsRegistry.asColor(JBColor.MAGENTA).let {
        UIUtil.toAlpha(it, alpha.asInteger())
    }

    private companion object {
        private val ENCRYPTED_STRINGS: Array<String?>
        private val DECRYPTED_STRINGS: Array<String?>

        // Per-position masks used while unpacking the packed string table.
        private val CHUNK_MASKS = intArrayOf(68, 26, 61, 97, 36, 61, 21)

        // Substitution table selecting the initial key from the first character of an entry.
        private val BYTE_SUBSTITUTION = intArrayOf(
            93, 132, 215, 157, 39, 156, 192, 23, 143, 89,
            124, 185, 205, 7, 52, 61, 42, 186, 138, 103,
            72, 57, 91, 59, 41, 209, 234, 5, 167, 98,
            3, 97, 100, 204, 255, 182, 126, 86, 13, 78,
            68, 113, 225, 195, 106, 229, 198, 54, 66, 213,
            153, 25, 135, 251, 136, 48, 33, 44, 139, 95,
            171, 222, 53, 110, 9, 30, 31, 161, 142, 149,
            163, 237, 115, 179, 99, 227, 164, 107, 122, 2,
            108, 45, 173, 40, 196, 16, 50, 118, 197, 170,
            1, 133, 202, 15, 201, 184, 56, 140, 20, 130,
            221, 210, 77, 189, 105, 49, 206, 80, 158, 67,
            168, 109, 203, 96, 46, 79, 38, 212, 181, 193,
            154, 63, 236, 70, 58, 85, 165, 69, 84, 114,
            254, 121, 87, 190, 159, 252, 169, 248, 51, 177,
            117, 239, 155, 128, 134, 73, 220, 226, 76, 199,
            217, 55, 246, 123, 32, 144, 34, 211, 24, 37,
            4, 64, 233, 230, 88, 112, 131, 174, 137, 172,
            111, 120, 240, 250, 17, 6, 191, 10, 11, 146,
            160, 22, 208, 26, 0, 94, 90, 152, 180, 74,
            129, 116, 232, 119, 75, 18, 65, 183, 62, 187,
            166, 238, 244, 102, 28, 188, 175, 12, 162, 19,
            36, 207, 104, 178, 125, 148, 241, 224, 223, 35,
            60, 29, 214, 235, 127, 253, 216, 151, 83, 92,
            194, 219, 81, 43, 141, 176, 82, 242, 150, 47,
            245, 21, 147, 218, 14, 231, 145, 8, 27, 71,
            243, 200, 249, 247, 101, 228
        )

        init {
            // Unpack two length-prefixed chunks into the table of encrypted entries.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var mask = 46
            var length = 13
            var position = -1
            var secondChunk = false
            while (true) {
                position++
                strings[count++] = unmask(data.substring(position, position + length), mask)
                position += length
                if (position < data.length) {
                    length = data[position].code
                    continue
                }
                if (secondChunk) {
                    break
                }
                data = ""
                mask = 120
                length = 17
                position = -1
                secondChunk = true
            }
            ENCRYPTED_STRINGS = strings
            DECRYPTED_STRINGS = arrayOfNulls(15)
        }

        private fun unmask(part: String, mask: Int): String {
            val chars = part.toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (mask xor CHUNK_MASKS[i % 7])).toChar()
            }
            return String(chars).intern()
        }

        // Decodes an entry of the string table on first use and caches it.
        private fun decryptString(key: Int, seed: Int, salt: Int): String {
            val index = (key xor salt xor 0xffffc133.toInt()) and 0xffff
            if (DECRYPTED_STRINGS[index] == null) {
                val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
                val shift = BYTE_SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                DECRYPTED_STRINGS[index] = String(chars).intern()
            }
            return DECRYPTED_STRINGS[index]!!
        }
    }
}

/*
 * Collects the on-screen regions of two kinds of marked controls in a Swing hierarchy into Java2D
 * areas, then fills them in colors read from the registry over a drawing component. A caller
 * passes components with their parent chains to handleComponent. It adds rectangles to, or cuts
 * them from, a Be-control area and a Lux-control area, and for unmarked trees, tables and lists it
 * probes their cell renderers. The three accumulators are instance state shared by every handler,
 * so all handleComponent calls must come before paint. Registry keys and the client property name
 * come from a lazily decoded string table in the companion object.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.n.a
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
 * Every rectangle is converted into drawComponent's coordinate space before it is stored. The
 * shapes start empty and are never cleared, so each instance accumulates one set of results.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of Be-control rectangles, minus Lux controls whose nearest marked ancestor is a Be
   * control.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested under a Be control; paint strokes them after both fills.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped, and the nearest marked ancestor after it decides
    // the nesting case; with none, the result is null and both parent checks are false.
    val firstParentBeOrLuxControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(firstParentBeOrLuxControl)
    val isParentLuxControl = isLuxControl(firstParentBeOrLuxControl)
    // Only the outermost control of a run of same-kind nesting contributes its rectangle.
    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return
    when {
      isBeControl -> {
        val visibleBounds = visibleBounds(component, drawComponent)
        beControlShape.add(Area(visibleBounds))
        // A Be control inside a Lux control is removed from the Lux area, so the inner kind wins
        // where they overlap.
        if (isParentLuxControl) {
          luxControlShape.subtract(Area(visibleBounds))
        }
      }
      isLuxControl -> {
        val visibleBounds = visibleBounds(component, drawComponent)
        luxControlShape.add(Area(visibleBounds))
        // A Lux control inside a Be control is cut out of the Be fill but kept as an outline.
        if (isParentBeControl) {
          beControlLine.append(visibleBounds, false)
          beControlShape.subtract(Area(visibleBounds))
        }
      }
      // An unmarked component under a Lux control leaves a hole in both areas; for example, a
      // 100x20 label inside a Lux panel removes 100x20 from each.
      isParentLuxControl -> {
        val visibleBounds = visibleBounds(component, drawComponent)
        luxControlShape.subtract(Area(visibleBounds))
        beControlShape.subtract(Area(visibleBounds))
      }
      // Only components with no marked ancestor reach this branch; unmarked components under a Be
      // control contribute nothing.
      !isParentBeControl -> handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read on every call. When it is false, only the first tree or list row, or the
    // first table row, is probed.
    val precise = Registry.get(decodeString(1388334069, 1388318144, 1388318637)).asBoolean()

    when (component) {
      is JTree -> {
        val rowCount = component.rowCount
        for (row in 0..<rowCount) {
          val pathForRow = component.getPathForRow(row)
          val nodeValue = pathForRow.lastPathComponent
          // Each renderer is configured as not selected, collapsed, a leaf and without focus, then
          // sized to the row bounds in tree coordinates.
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component,
                                                                                   nodeValue,
                                                                                   false,
                                                                                   false,
                                                                                   true,
                                                                                   row,
                                                                                   false)
          rendererComponent.setBounds(component.getRowBounds(row))
          handleRenderer(component, rendererComponent, nodeValue, precise)
          if (!precise) break
        }
      }
      is JTable -> {
        val rowCount = component.rowCount
        val columnCount = component.columnCount
        for (row in 0..<rowCount) {
          for (column in 0..<columnCount) {
            val nodeValue = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(component,
                                                                                                         nodeValue,
                                                                                                         false,
                                                                                                         false,
                                                                                                         row,
                                                                                                         column)
            // With includeSpacing false, the cell rectangle excludes the intercell gaps.
            rendererComponent.setBounds(component.getCellRect(row, column, false))
            handleRenderer(component, rendererComponent, nodeValue, precise)
          }
          // In imprecise mode every column of row 0 is still visited before the break.
          if (!precise) break
        }
      }
      is JList<*> -> {
        val size = component.model.size
        for (row in 0..<size) {
          val nodeValue = component.model.getElementAt(row)
          // The list's element type is not known here, so the renderer is cast to accept Any?.
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(component, nodeValue, row, false, false)
          rendererComponent.setBounds(component.getCellBounds(row, row))
          handleRenderer(component, rendererComponent, nodeValue, precise)
          if (!precise) break
        }
      }
    }
  }

  /**
   * In precise mode, each marked descendant of the renderer is mapped into drawComponent
   * coordinates. Otherwise the host's whole visible rectangle goes to a single area.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // The pre-order traversal includes rendererComponent itself, and invisible nodes are dropped.
    val childComponents = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }

    val beLuxComponents = childComponents.filter { isLuxControl(it) || isBeControl(it) }

    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Children are laid out so their sizes and positions match the bounds that were just set on
      // the renderer.
      UIUtil.layoutRecursively(rendererComponent)
      val clipBounds = rendererComponent.bounds.intersection(component.visibleRect)
      // A cell outside the host's visible rectangle adds nothing; for example, row 50 of a tree
      // scrolled to rows 10 to 30 gives an empty intersection.
      if (clipBounds.isEmpty) {
        return
      }

      for (beLuxComponent in beLuxComponents) {
        val area = when {
          isBeControl(beLuxComponent) -> beControlShape
          isLuxControl(beLuxComponent) -> luxControlShape
          else -> continue
        }

        // TODO intersection with screen bounds?
        val beLuxComponentBounds = SwingUtilities.convertRectangle(beLuxComponent, Rectangle(beLuxComponent.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        // Descendant bounds are first clipped to the renderer's own size, in renderer coordinates.
        if (beLuxComponentBounds.isEmpty) {
          continue
        }
        // The renderer's bounds were set in host coordinates, so adding its x and y moves the
        // rectangle into the host's space; for example, (4,2) in a renderer at (0,40) becomes
        // (4,42).
        beLuxComponentBounds.x = rendererComponent.x + beLuxComponentBounds.x
        beLuxComponentBounds.y = rendererComponent.y + beLuxComponentBounds.y
        // A second conversion takes the rectangle from host to drawComponent coordinates.
        val shape = SwingUtilities.convertRectangle(component, beLuxComponentBounds, drawComponent)
        area.add(Area(shape))
      }
    }
    else {
      // highlighting is not precise or the renderer shows a backend control: mark the whole visible area
      val visibleBounds = visibleBounds(component, drawComponent)
      // Only the first marked descendant in pre-order counts. A Be control or a BeControl value
      // outranks a Lux control, and when neither applies nothing is added.
      val firstBeControl = beLuxComponents.first()
      when {
        isBeControl(firstBeControl) -> beControlShape
        isBeControlData(nodeValue) -> beControlShape
        isLuxControl(firstBeControl) -> luxControlShape
        else -> null
      }?.add(Area(visibleBounds))
    }
    if (a.n() == null) LuxHighlighterService.setFlags(IntArray(4))
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    // The host's visible rectangle, expressed in drawComponent coordinates.
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * The Lux fill goes first and the Be fill is painted over it. The outlines then use the Be color
   * forced to alpha 255, so nested Lux panels get a solid border.
   */
  fun paint() {
    // Each color and its alpha are separate registry values, combined by getColor.
    val luxControlColor = getColor(Registry.get(decodeString(-1530073239, 1530075694, -1530090692)),
                                   Registry.get(decodeString(-1530073238, -1530089371, -1530090692)))
    val beControlColor = getColor(Registry.get(decodeString(-1530073237, 1530078010, -1530090692)),
                                  Registry.get(decodeString(-1530073236, -1530084200, -1530090692)))

    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  // TODO support JBPopup container, JBDefferedActions, drop down menu
  private fun isBeControl(component: Component?): Boolean {
    // A component counts as Be if it has a non-null client property under a decoded key or is a
    // BeControlsAccessibleJPanel.
    return (component is JComponent &&
            component.getClientProperty(decodeString(1593885730, 1593869313, 1593868403)) != null) ||
           component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // MAGENTA is the default passed to asColor, and the alpha setting replaces the color's own
    // alpha.
    val value = UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
    return value
  }

  /**
   * Holds a string table filled once in init and decoded on demand by decodeString, which caches
   * each result.
   */
  private companion object {
    // per-position xor keys of the packed string table
    private val CHUNK_KEYS: IntArray = intArrayOf(64, 63, 73, 66, 95, 18, 127)

    // initial key for a string, selected by its first character
    private val CHAR_TABLE: IntArray = intArrayOf(98, 147, 2, 90, 202, 60, 237, 56, 233, 247, 79, 217, 108, 214, 181, 153, 83, 134, 64, 140,
                                                  45, 197, 54, 117, 104, 119, 251, 207, 55, 220, 29, 131, 194, 155, 80, 22, 113, 132, 223, 241,
                                                  254, 246, 221, 89, 25, 219, 105, 59, 4, 244, 33, 184, 216, 118, 135, 73, 159, 109, 42, 94, 99,
                                                  130, 182, 121, 253, 229, 69, 18, 71, 240, 163, 40, 38, 209, 61, 187, 204, 1, 102, 203, 164,
                                                  146, 239, 139, 208, 141, 75, 138, 226, 224, 32, 110, 77, 183, 236, 180, 178, 101, 65, 50, 133,
                                                  124, 225, 63, 53, 8, 186, 103, 191, 151, 199, 86, 93, 43, 230, 234, 10, 12, 198, 116, 48, 175,
                                                  156, 167, 16, 31, 228, 120, 162, 70, 7, 114, 28, 129, 6, 21, 125, 196, 222, 85, 84, 115, 190,
                                                  173, 144, 49, 166, 174, 26, 95, 235, 13, 20, 100, 215, 193, 145, 66, 44, 195, 185, 3, 169, 11,
                                                  136, 165, 78, 111, 52, 24, 51, 200, 72, 9, 252, 46, 81, 126, 149, 92, 35, 201, 143, 87, 179,
                                                  106, 170, 150, 68, 36, 213, 88, 39, 128, 177, 47, 96, 0, 171, 242, 19, 67, 5, 148, 157, 255,
                                                  231, 97, 137, 211, 210, 218, 243, 160, 74, 30, 142, 168, 127, 172, 176, 107, 248, 189, 123,
                                                  34, 17, 27, 58, 161, 62, 205, 112, 82, 76, 23, 245, 227, 238, 15, 154, 57, 152, 232, 188, 249,
                                                  250, 192, 122, 41, 14, 212, 91, 158, 37, 206)

    /**
     * Chunks after the first xor layer, indexed by string slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache parallel to encodedStrings; null means the slot is not yet decoded.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Both calls fill one 15-slot table consecutively, and the second starts at the slot count
      // the first returned.
      count = unpackStrings("", 13, 81, strings, count)
      unpackStrings("", 17, 74, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Splits length-prefixed chunks out of the data and applies the first xor layer
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      // Only the first chunk's length comes from firstLength; each later length is read from the
      // character that precedes its chunk.
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          // The position key cycles every seven characters, so index 7 reuses CHUNK_KEYS[0].
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Returns the next free slot once offset reaches the end of data.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Decodes and caches one string of the table
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // id and key together select the slot, and the masked result must fall within the table's 15
      // slots.
      val index = (id xor key xor 0x445c) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character, masked to a byte, picks a shift that is subtracted from the
        // low and high bytes of seed xor key, wrapping into 0..255; for example, a low byte of 10
        // with a shift of 20 gives 246.
        val shift = CHAR_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. After each character its key is
        // rotated right by three bits within a byte and xored with the decoded character, so each
        // output depends on earlier outputs of the same parity.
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
        // Interned and cached, so later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

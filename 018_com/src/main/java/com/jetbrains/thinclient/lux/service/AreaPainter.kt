/*
 * Collects two screen regions in drawComponent's coordinates, one covered by components marked as
 * Be controls and one by LuxFrontendPanel instances, and then fills them with translucent colours
 * taken from the registry. Callers feed components one at a time through handleComponent, with the
 * component's ancestor chain, and call paint once at the end. The three shape fields are the only
 * state shared between these phases, so paint sees whatever the earlier handleComponent calls
 * accumulated. JTree, JTable and JList contents are not real children, so their cell renderers are
 * run and inspected to find Be or Lux pieces inside cells.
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
 * g is only drawn on in paint; drawComponent is the coordinate space that every collected
 * rectangle is converted into.
 */
class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels that sit inside a Be control; these are drawn as lines in paint rather
   * than filled.
   */
  private val beControlLine = GeneralPath()

  /**
   * Same-kind nesting is skipped because the ancestor's area already covers the child. Mixed
   * nesting adds the child to its own region and cuts it out of the parent's region, so each point
   * is filled in one colour. For example, a Be control whose visible rect is (0,0,100,50), inside
   * a Lux panel, is added to beControlShape and removed from luxControlShape.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element is skipped, so only ancestors beyond it are searched for the nearest Be or
    // Lux container.
    val parentOther = parents.skip(1).find {
      isLuxControl(it) || isBeControl(it)
    }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)

    val isParentBeControl = isBeControl(parentOther)
    val isParentLuxControl = isLuxControl(parentOther)

    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return

    if (isBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))
      if (isParentLuxControl) {
        luxControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (isLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))
      if (isParentBeControl) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (isParentLuxControl) {
      // A plain component inside a Lux panel is carved out of both regions and left unpainted.
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
    }
    else if (!isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // Without precise highlighting, only the first row is rendered, which keeps the cost constant
    // regardless of row count.
    val preciseHighlighting = Registry.get(decryptString(312339810 - 23731, -312339810 - -227, 100789685216914L.toInt())).asBoolean()

    if (component is JTree) {
      for (i in 0 until component.rowCount) {
        val nodeValue = component.getPathForRow(i).lastPathComponent

        // The renderer is asked for a non-selected, non-focused, expanded leaf so that its
        // component tree reflects plain row content.
        val treeCellRendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, nodeValue, false, false, true, i, false)
        // The renderer component is not a child of the tree, so it is given the row's bounds by
        // hand; handleRenderer then lays it out and offsets by these bounds.
        treeCellRendererComponent.bounds = component.getRowBounds(i)
        handleRenderer(
          component,
          treeCellRendererComponent,
          nodeValue,
          preciseHighlighting
        )
        if (!preciseHighlighting) break
      }
    }
    else if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (column in 0 until component.columnCount) {
          val value = component.getValueAt(row, column)

          val tableCellRendererComponent = component.getCellRenderer(row, column)
            .getTableCellRendererComponent(component, value, false, false, row, column)
          tableCellRendererComponent.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, tableCellRendererComponent, value, preciseHighlighting)
        }
        // For a table, the break comes after the inner loop, so the non-precise mode still visits
        // every column of the first row.
        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val value = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val listCellRendererComponent = cellRenderer.getListCellRendererComponent(component, value, i, false, false)
        listCellRendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, listCellRendererComponent, value, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * The visible Be or Lux components inside the renderer are found in pre-order, so the outermost
   * match comes first.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val traverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val subComponents = traverser.filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    // Cells whose value is itself a BeControl skip per-component precision and are treated as a
    // whole in the else branch.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)
      // This intersection only decides whether the cell is on screen at all; subcomponent
      // rectangles are clipped to the renderer instead.
      val visibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (visibleRect.isEmpty) return

      subComponents.forEach { subComponentNested ->
        val areaToAddTo = when {
          isBeControl(subComponentNested) -> beControlShape
          isLuxControl(subComponentNested) -> luxControlShape
          else -> return@forEach
        }

        // This converts the subcomponent into renderer coordinates and clips it to the cell.
        val bounds1 = SwingUtilities.convertRectangle(subComponentNested, Rectangle(subComponentNested.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (bounds1.isEmpty) return@forEach
        // This adds the cell origin to move from renderer space into the list, tree or table's own
        // space. For example, a 10x10 piece at (5,2) in a renderer placed at (0,40) becomes
        // (5,42,10,10).
        bounds1.x += rendererComponent.x
        bounds1.y += rendererComponent.y

        val bounds = SwingUtilities.convertRectangle(component, bounds1, drawComponent)
        areaToAddTo.add(Area(bounds))
      }
    }
    else {
      // In the coarse mode the whole visible host component is painted, with the colour chosen by
      // the first matching subcomponent or by the cell value.
      val visibleBounds = visibleBounds(component, drawComponent)
      val first = subComponents.first()
      if (isBeControl(first) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(visibleBounds))
      }
      else if (isLuxControl(first)) {
        luxControlShape.add(Area(visibleBounds))
      }
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    val rect = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    return rect
  }

  /**
   * Lux is filled before Be, so where both regions overlap, the Be colour is painted on top.
   */
  fun paint() {
    // Each colour is built from two registry entries, a colour and an alpha, whose keys are read
    // from the encoded string table.
    val luxBackgroundColor = getColor(
      Registry.get(decryptString(1447012800 + 19245, 1447012800 - 2081, 89179253899997L.toInt())),
      Registry.get(decryptString(1447012800 + 19246, 1447012800 + 2130, 89179253899997L.toInt()))
    )
    val beBackgroundColor = getColor(
      Registry.get(decryptString(1447012800 + 19247, 1447012800 + 14936, 89179253899997L.toInt())),
      Registry.get(decryptString(1447012800 + 19240, 1447012800 - 9193, 89179253899997L.toInt()))
    )
    if (!luxControlShape.isEmpty) {
      g.color = luxBackgroundColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beBackgroundColor
      g.fill(beControlShape)
    }
    // The outline uses the Be colour at full opacity so that nested Lux borders stay visible over
    // the translucent fills.
    g.color = UIUtil.toAlpha(beBackgroundColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as a Be control if it carries a non-null client property under the
    // encoded key or is a BeControlsAccessibleJPanel.
    if (component is JComponent && component.getClientProperty(decryptString(-1874825280 - 27913, 1874825280 + 27313, 981127394435L.toInt())) != null) return true
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // MAGENTA is the default passed to asColor for when the registry value does not yield a
    // colour.
    val themeColor = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(themeColor, alpha.asInteger())
  }

  companion object {
    /**
     * These seven keys are cycled by character position during the first decoding pass in init.
     */
    private val XOR_KEYS = intArrayOf(117, 94, 16, 60, 38, 70, 48)

    /**
     * This table has 256 entries, so any low byte of a string's first character indexes it;
     * decryptString uses it to lower both starting keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      162, 120, 116, 42, 103, 105, 75, 56, 220, 52,
      187, 33, 72, 218, 245, 64, 90, 217, 30, 53,
      121, 206, 68, 213, 185, 131, 108, 203, 98, 170,
      251, 152, 168, 93, 18, 244, 172, 127, 161, 143,
      117, 145, 133, 169, 4, 252, 109, 188, 0, 61,
      135, 210, 202, 255, 236, 199, 177, 150, 46, 155,
      44, 102, 181, 35, 194, 154, 195, 153, 137, 99,
      141, 39, 146, 254, 76, 71, 209, 134, 148, 238,
      144, 247, 84, 151, 173, 41, 73, 82, 25, 16,
      182, 60, 118, 87, 63, 43, 7, 136, 163, 214,
      205, 49, 88, 66, 6, 200, 125, 211, 29, 179,
      67, 156, 55, 158, 28, 100, 193, 243, 92, 111,
      97, 237, 21, 95, 129, 126, 59, 190, 216, 89,
      191, 122, 31, 50, 197, 96, 1, 47, 48, 15,
      140, 23, 112, 167, 57, 119, 207, 231, 176, 38,
      175, 224, 130, 34, 80, 70, 3, 186, 37, 246,
      196, 147, 77, 40, 250, 79, 232, 240, 239, 69,
      248, 83, 242, 249, 235, 58, 65, 94, 215, 142,
      9, 241, 228, 8, 45, 62, 11, 26, 229, 164,
      227, 123, 36, 222, 85, 101, 2, 91, 212, 110,
      115, 166, 184, 226, 17, 22, 234, 159, 13, 201,
      74, 106, 78, 157, 20, 149, 192, 14, 189, 27,
      81, 113, 180, 12, 208, 233, 198, 253, 221, 5,
      223, 230, 128, 138, 139, 19, 54, 32, 86, 10,
      165, 24, 204, 104, 178, 132, 174, 183, 114, 124,
      225, 160, 171, 107, 219, 51
    )

    private val encryptedStrings: Array<String?>
    /**
     * This is a lazily filled cache indexed in parallel with encryptedStrings, so each string is
     * fully decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 13
      var offset = -1
      var key = 65
      var lastBlob = false
      // Each chunk is prefixed by its length; the table is stored in two blobs with different keys
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor XOR_KEYS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // The character right after a chunk gives the next chunk's length; reaching the end of the
        // blob switches to the second blob, or stops after it.
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        offset = -1
        key = 86
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Looks up and decodes a string from the encoded string table, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed mask, and it selects the entry in
      // both arrays.
      val slot = (index xor key xor 0xfffff639.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed XOR key starts the even-position key and the next byte starts the
        // odd-position key, both reduced by the shift and wrapped into 0..255. For example, a byte
        // of 10 with shift 30 gives -20, which wraps to 236.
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
            // Each key is rotated right by 3 within 8 bits and then mixed with the decoded
            // character. For example, a key of 1 rotates to 32 before the XOR, so every later
            // character depends on the ones before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning makes repeated lookups return the same instance as the one cached here.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

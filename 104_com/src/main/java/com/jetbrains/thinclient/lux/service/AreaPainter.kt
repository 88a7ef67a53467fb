/*
 * Collects screen regions of a Swing hierarchy into two areas, one for BeControl-marked components
 * and one for LuxFrontendPanel ones, then fills them with translucent registry-configured colours
 * on a Graphics2D. Callers pass components one by one to handleComponent together with their
 * ancestor chain, then call paint once. The three shape fields hold the state that builds up
 * between those calls. Trees, tables and lists that draw rows through renderers are probed by
 * handleRenderersIfNeeded and handleRenderer. Registry keys and a client property key come from
 * decryptString, which decodes entries of a static table on first use and caches them.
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
import javax.swing.SwingUtilities

/**
 * All rectangles are converted into drawComponent's coordinate space before they are added, so g
 * must paint in that same space.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of regions covered by BeControl-marked components, with nested Lux regions carved out.
   */
  private val beControlShape = Area()
  /**
   * Union of Lux regions, with nested BeControl regions carved out.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels nested inside a BeControl, drawn by paint as an opaque border.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    fun isInterestingComponent(c: Component): Boolean {
      return isLuxControl(c) || isBeControl(c)
    }

    // The first element of parents is skipped, and the nearest remaining marked ancestor is taken;
    // a null result makes both parent checks below false.
    val parentNotToSubtractFrom = parents.skip(1).find(::isInterestingComponent)

    val beControl = isBeControl(component)
    val luxControl = isLuxControl(component)
    val parentBeControl = isBeControl(parentNotToSubtractFrom)
    val parentLuxControl = isLuxControl(parentNotToSubtractFrom)
    // A control nested in an ancestor of the same kind is already covered by the ancestor's
    // rectangle, so it adds nothing.
    if (beControl && parentBeControl) return
    if (luxControl && parentLuxControl) return

    // Subtraction only affects area added so far, so carving a child out of its parent's shape
    // relies on ancestors being handled before their descendants.
    if (beControl) {
      val rect = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rect))
      if (parentLuxControl) {
        luxControlShape.subtract(Area(rect))
      }
    } else if (luxControl) {
      val rect = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rect))
      if (parentBeControl) {
        // The nested Lux panel is removed from the BeControl fill and gets an outline instead, so
        // it stays distinguishable inside its parent.
        beControlLine.append(rect, false)
        beControlShape.subtract(Area(rect))
      }
    } else if (parentLuxControl) {
      val rect = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(rect))
      beControlShape.subtract(Area(rect))
    } else {
      // Under a BeControl ancestor the whole region is already filled, so renderers are only
      // inspected for components with no marked ancestor.
      if (!parentBeControl) {
        handleRenderersIfNeeded(component)
      }
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The registry flag is read on every call; when it is off, only the first row of a tree, table
    // or list is examined.
    val preciseHighlighting = Registry.get(decryptString(1021035300 - (-18697).toChar().code, 1021035300 - 24947, 136585275971308L.toInt())).asBoolean()
    when {
      component is JTree -> {
        // With the flag off, the loop breaks after row 0, so a tree with 5 rows renders only one
        // row.
        for (row in 0..<component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          // The renderer is requested as unselected, collapsed, a leaf and unfocused, so its
          // contents do not depend on the current selection.
          val renderer = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
          // Row bounds are in tree coordinates; handleRenderer adds this offset back when mapping
          // child rectangles.
          renderer.bounds = component.getRowBounds(row)
          handleRenderer(component, renderer, value, preciseHighlighting)
          if (preciseHighlighting) continue
          break
        }
      }
      component is JTable -> {
        for (row in 0..<component.rowCount) {
          for (column in 0..<component.columnCount) {
            val value = component.getValueAt(row, column)
            val renderer = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
            renderer.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, renderer, value, preciseHighlighting)
          }
          // For tables the break comes after the inner loop, so even in coarse mode every column
          // of row 0 is rendered.
          if (preciseHighlighting) continue
          break
        }
      }
      component is JList<*> -> {
        // Unchecked cast so the renderer accepts elements of an unknown model type.
        val list = component as JList<Any?>
        for (index in 0..<(list).model.size) {
          val value = list.model.getElementAt(index)
          val renderer = (list.cellRenderer).getListCellRendererComponent(list, value, index, false, false)
          renderer.bounds = list.getCellBounds(index, index)
          handleRenderer(component, renderer, value, preciseHighlighting)
          if (preciseHighlighting) continue
          break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    fun isInterestingRendererComponent(c: Component): Boolean {
      return isLuxControl(c) || isBeControl(c)
    }

    // A lazy preorder walk over visible marked components, starting at the renderer itself.
    val elements = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.filter(::isInterestingRendererComponent)
    // Rows whose value is a BeControl always take the coarse path, which fills the whole
    // component.
    val isPreciseSituation = preciseHighlighting && !isBeControlData(nodeValue)

    if (isPreciseSituation) {
      // Lays out the detached renderer so its children have valid sizes and positions before they
      // are measured.
      UIUtil.layoutRecursively(rendererComponent)

      // check that only components lying at least partially inside the visible rectangle are taken into account
      val visibleRenderedBounds = rendererComponent.bounds.intersection(component.visibleRect)
      // A row scrolled fully out of view contributes nothing.
      if (visibleRenderedBounds.isEmpty) return

      for (e in elements) {
        val isBeControl = isBeControl(e)
        val addToArea: Area
        if (isBeControl) {
          addToArea = beControlShape
        } else {
          if (!isLuxControl(e)) continue
          addToArea = luxControlShape
        }
        // The element's own bounds, converted into renderer coordinates and clipped to the
        // renderer's size.
        val rectBounds = Rectangle(e.size)
        val visibleBounds = SwingUtilities.convertRectangle(e, rectBounds, rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

        if (visibleBounds.isEmpty) {
          continue
        }

        // move the bounds from renderer coordinates into the coordinates of the owning component
        visibleBounds.x += rendererComponent.x
        visibleBounds.y += rendererComponent.y
        // Example: a renderer at y=40 in the tree holding an element at y=2 gives y=42 in tree
        // coordinates, which is then converted into drawComponent coordinates.
        val outerBounds = SwingUtilities.convertRectangle(component, visibleBounds, drawComponent)
        addToArea.add(Area(outerBounds))
      }
    } else {
      val theBounds = visibleBounds(component, drawComponent)
      // JBIterable.first() gives null when the renderer has no marked component; then only a
      // BeControl row value adds anything.
      val firstElement = elements.first()
      // The whole visible part of the owning component is filled, not just the row, so one
      // matching row highlights the entire tree, table or list.
      if (isBeControl(firstElement) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(theBounds))
      } else if (isLuxControl(firstElement)) {
        luxControlShape.add(Area(theBounds))
      }
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    // visibleRect is in the component's own coordinates, so it is converted into the painting
    // component's space.
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Lux is filled first and BeControl on top, so wherever the shapes still overlap, the BeControl
   * colour lies over the Lux colour.
   */
  fun paint() {
    // Each colour is built from a pair of registry values, one for the colour and one for its
    // alpha.
    val luxColor = getColor(Registry.get(decryptString(1462347990 - (-1544).toChar().code, 1462347990 - (-5670).toChar().code, 11688068297746L.toInt())),
                            Registry.get(decryptString(1462347990 - (-1543).toChar().code, -1462347990 - -(-15813).toChar().code, 11688068297746L.toInt())))
    val beColor = getColor(Registry.get(decryptString(1462347990 - (-1542).toChar().code, -1462347990 - -(-20450).toChar().code, 11688068297746L.toInt())),
                           Registry.get(decryptString(1462347990 - (-1541).toChar().code, 1462347990 - (-678).toChar().code, 11688068297746L.toInt())))

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // The outline reuses the BeControl colour but is forced fully opaque.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // && binds tighter than ||, so this is true for a JComponent with the given client property
    // set or for any BeControlsAccessibleJPanel.
    return component is JComponent && component.getClientProperty(decryptString(-880003980 + -(-32201).toChar().code, 880003980 + (-29796).toChar().code, 60914641119477L.toInt())) != null || component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // JBColor.MAGENTA is the default passed to asColor; the alpha comes from the second registry
    // value.
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    /**
     * Both tables have 15 slots, so any index computed in decryptString must fall below 15.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings: Array<String?> = arrayOfNulls(15)

    // Splits the packed constant data into the individual encoded strings
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      val count = unpackSegment("", 13, 7, strings, 0)
      unpackSegment("", 17, 70, strings, count)
      return strings
    }

    // Each chunk is preceded by its length; the first chunk's length is given separately
    private fun unpackSegment(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (seed xor unpackMask(index))).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
      }
    }

    /**
     * The per-character mask repeats every seven positions.
     */
    private fun unpackMask(position: Int): Int {
      return when (position % 7) {
        0 -> 60
        1 -> 68
        2 -> 83
        3 -> 49
        4 -> 52
        5 -> 28
        else -> 40
      }
    }

    // Decodes an unpacked string on first use and caches the result
    private fun decryptString(id: Int, mask: Int, key: Int): String {
      // The slot index comes from id, key and a constant, truncated to 16 bits; a filled cache
      // slot skips decoding.
      val index = (id xor key xor 0x1ac5) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte, mapped through substitute, gives a shift subtracted from
        // both starting keys, which wrap into 0..255. Example: a low mixed byte of 10 with shift
        // 20 gives -10, stored as 246.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = mask xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each keep their own running key. After each character, the key is
        // rotated right by 3 within 8 bits and XORed with the decoded character. Example: key 0x01
        // rotates to 0x20.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Byte lookup for the shift in decryptString; callers mask input to 0..255, so the else branch
     * covers the one byte value not listed.
     */
    private fun substitute(value: Int): Int {
      return when (value) {
        0 -> 116; 1 -> 174; 2 -> 0; 3 -> 154; 4 -> 87; 5 -> 196; 6 -> 233; 7 -> 33; 8 -> 104; 9 -> 244
        10 -> 40; 11 -> 79; 12 -> 211; 13 -> 88; 14 -> 194; 15 -> 254; 16 -> 235; 17 -> 68; 18 -> 138; 19 -> 122
        20 -> 58; 21 -> 210; 22 -> 9; 23 -> 56; 24 -> 108; 25 -> 12; 26 -> 19; 27 -> 251; 28 -> 26; 29 -> 101
        30 -> 175; 31 -> 159; 32 -> 225; 33 -> 35; 34 -> 158; 35 -> 123; 36 -> 86; 37 -> 109; 38 -> 65; 39 -> 57
        40 -> 22; 41 -> 44; 42 -> 30; 43 -> 246; 44 -> 112; 45 -> 229; 46 -> 184; 47 -> 218; 48 -> 223; 49 -> 136
        50 -> 34; 51 -> 100; 52 -> 27; 53 -> 16; 54 -> 75; 55 -> 200; 56 -> 163; 57 -> 206; 58 -> 118; 59 -> 127
        60 -> 222; 61 -> 209; 62 -> 82; 63 -> 161; 64 -> 162; 65 -> 91; 66 -> 134; 67 -> 6; 68 -> 54; 69 -> 132
        70 -> 141; 71 -> 199; 72 -> 156; 73 -> 139; 74 -> 17; 75 -> 59; 76 -> 84; 77 -> 13; 78 -> 103; 79 -> 60
        80 -> 3; 81 -> 61; 82 -> 201; 83 -> 172; 84 -> 171; 85 -> 125; 86 -> 52; 87 -> 153; 88 -> 231; 89 -> 62
        90 -> 213; 91 -> 195; 92 -> 237; 93 -> 183; 94 -> 36; 95 -> 105; 96 -> 241; 97 -> 149; 98 -> 249; 99 -> 41
        100 -> 126; 101 -> 85; 102 -> 147; 103 -> 8; 104 -> 64; 105 -> 50; 106 -> 96; 107 -> 14; 108 -> 25; 109 -> 94
        110 -> 69; 111 -> 133; 112 -> 220; 113 -> 83; 114 -> 165; 115 -> 202; 116 -> 47; 117 -> 188; 118 -> 164; 119 -> 11
        120 -> 137; 121 -> 117; 122 -> 97; 123 -> 63; 124 -> 146; 125 -> 102; 126 -> 203; 127 -> 142; 128 -> 217; 129 -> 1
        130 -> 230; 131 -> 99; 132 -> 29; 133 -> 148; 134 -> 46; 135 -> 242; 136 -> 106; 137 -> 252; 138 -> 243; 139 -> 31
        140 -> 151; 141 -> 76; 142 -> 10; 143 -> 128; 144 -> 93; 145 -> 74; 146 -> 173; 147 -> 189; 148 -> 238; 149 -> 21
        150 -> 239; 151 -> 67; 152 -> 177; 153 -> 143; 154 -> 129; 155 -> 232; 156 -> 15; 157 -> 234; 158 -> 53; 159 -> 55
        160 -> 37; 161 -> 39; 162 -> 224; 163 -> 187; 164 -> 66; 165 -> 226; 166 -> 51; 167 -> 190; 168 -> 98; 169 -> 176
        170 -> 214; 171 -> 78; 172 -> 135; 173 -> 179; 174 -> 228; 175 -> 248; 176 -> 2; 177 -> 219; 178 -> 212; 179 -> 169
        180 -> 221; 181 -> 193; 182 -> 145; 183 -> 72; 184 -> 107; 185 -> 28; 186 -> 157; 187 -> 167; 188 -> 166; 189 -> 120
        190 -> 80; 191 -> 140; 192 -> 45; 193 -> 215; 194 -> 186; 195 -> 204; 196 -> 7; 197 -> 43; 198 -> 160; 199 -> 90
        200 -> 170; 201 -> 38; 202 -> 81; 203 -> 178; 204 -> 155; 205 -> 144; 206 -> 208; 207 -> 227; 208 -> 192; 209 -> 115
        210 -> 92; 211 -> 110; 212 -> 247; 213 -> 42; 214 -> 205; 215 -> 197; 216 -> 191; 217 -> 181; 218 -> 245; 219 -> 240
        220 -> 150; 221 -> 5; 222 -> 71; 223 -> 168; 224 -> 114; 225 -> 250; 226 -> 4; 227 -> 121; 228 -> 255; 229 -> 18
        230 -> 131; 231 -> 113; 232 -> 49; 233 -> 182; 234 -> 23; 235 -> 124; 236 -> 236; 237 -> 20; 238 -> 180; 239 -> 48
        240 -> 185; 241 -> 73; 242 -> 89; 243 -> 24; 244 -> 95; 245 -> 207; 246 -> 216; 247 -> 70; 248 -> 253; 249 -> 198
        250 -> 111; 251 -> 119; 252 -> 77; 253 -> 152; 254 -> 32
        else -> 130
      }
    }
  }
}

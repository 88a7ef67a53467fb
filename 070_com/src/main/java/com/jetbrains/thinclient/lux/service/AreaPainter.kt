/*
 * Gathers the screen areas of Be controls and Lux controls into two Area shapes, plus an outline
 * path, all in drawComponent's coordinates, and then fills them with colors set in the registry. A
 * caller passes each component to handleComponent together with its ancestor chain. A list, tree
 * or table that has no Be or Lux ancestor is examined through its cell renderers instead. Nothing
 * resets the shapes, so they hold everything handled so far, and paint shows that accumulated
 * result. Registry keys and the client-property key come from decryptString, which builds each
 * string on first use and then reuses it.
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
 * Regions are converted into drawComponent's coordinate space, and paint draws them on g.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  /**
   * Holds the union of Be control regions, minus any Lux regions found nested inside Be controls.
   */
  private val beControlShape = Area()
  /**
   * Holds the union of Lux control regions, minus Be controls and plain components found inside
   * Lux controls.
   */
  private val luxControlShape = Area()
  /**
   * Collects the outlines of Lux regions nested in Be controls, and paint strokes them at full
   * opacity.
   */
  private val beControlLine = GeneralPath()

  /**
   * The first element of parents is skipped. realParent is the nearest remaining element that is a
   * Be or Lux control, or null if there is none, and the null case is tested as neither kind.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val realParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    // A Be or Lux control adds its visible area to its own shape and is cut out of the shape of
    // the nearest enclosing control of the other kind; nested controls of the same kind are skipped.
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isBeParent = isBeControl(realParent)
    val isLuxParent = isLuxControl(realParent)

    // A control inside a control of the same kind adds nothing, because the outer control's region
    // was already added.
    if (isBeControl && isBeParent) {
      return
    }
    if (isLuxControl && isLuxParent) {
      return
    }

    // For example, a Be panel inside a Lux panel joins the Be shape and is cut out of the Lux
    // shape, so the two fills don't stack there.
    if (isBeControl) {
      val beControlRegion = visibleBounds(component, drawComponent)
      beControlShape.add(Area(beControlRegion))
      if (isLuxParent) {
        luxControlShape.subtract(Area(beControlRegion))
      }
      return
    }

    // The false argument keeps each appended rectangle as its own subpath, so outlines of separate
    // Lux regions are not joined by lines.
    if (isLuxControl) {
      val luxRegion = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(luxRegion))
      if (isBeParent) {
        beControlLine.append(luxRegion, false)
        beControlShape.subtract(Area(luxRegion))
      }
      return
    }

    // A plain component whose nearest Be/Lux ancestor is a Lux control is cut out of both shapes.
    // A plain component under a Be control matches no branch and changes nothing.
    if (isLuxParent) {
      val beRegion = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(beRegion))
      beControlShape.subtract(Area(beRegion))
      return
    }

    // Only components with no Be or Lux ancestor at all reach renderer inspection.
    if (!isBeControl && !isLuxControl && !isBeParent && !isLuxParent) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Builds a renderer component for each cell, gives it that cell's bounds in the component's
   * coordinates, and passes it to handleRenderer. Without precise highlighting a tree or list
   * stops after its first element, while a table stops after all columns of its first row. For
   * example, a 3×4 table makes 4 calls instead of 12, and an empty model makes none.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // With the "preciseHighlighting" option on, every element is checked (may be slow),
    // otherwise only the first element.
    val preciseHighlighting = Registry.get(decryptString(2067367110 + 9112, 2067367110 + 23622, 134872630397912L.toInt())).asBoolean()
    if (component is JTree) {
      for (row in 0 until component.rowCount) {
        val path = component.getPathForRow(row)
        val value = path.lastPathComponent
        // The renderer is requested as unselected, collapsed, leaf and unfocused, so the highlight
        // doesn't depend on selection or focus state.
        val renderer: Component = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
        val bounds = component.getRowBounds(row)
        renderer.setBounds(bounds)
        handleRenderer(component, renderer, value, preciseHighlighting) // will be called only once if preciseHighlighting is off
        if (!preciseHighlighting) {
          return
        }
      }
    }
    if (component is JTable) {
      (0 until component.rowCount).forEach { row ->
        (0 until component.columnCount).forEach { column ->
          val value = component.getValueAt(row, column)
          val renderer: Component = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
          val bounds = component.getCellRect(row, column, false)
          renderer.setBounds(bounds)
          handleRenderer(component, renderer, value, preciseHighlighting)
        }
        if (!preciseHighlighting) {
          return
        }
      }
    }
    if (component is JList<*>) {
      val size = component.model.size
      for (i in 0 until size) {
        val value = component.model.getElementAt(i)
        // The unchecked casts let a list of any element type hand its values to its own renderer.
        val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
        val renderer: Component = cellRenderer.getListCellRendererComponent(component as JList<Any?>, value, i, false, false)
        renderer.setBounds(component.getCellBounds(i, i))
        handleRenderer(component, renderer, value, preciseHighlighting)
        if (!preciseHighlighting) {
          return
        }
      }
    }

  }

  /**
   * Two modes. In precise mode, unless the value is a BeControl, each visible Be/Lux descendant of
   * the renderer adds only its own cell area to the matching shape. Otherwise the whole visible
   * area of the component is given one kind, taken from the first Be/Lux descendant or from the
   * value itself.
   */
  fun handleRenderer(
    component: JComponent,
    rendererComponent: Component,
    nodeValue: Any?,
    preciseHighlighting: Boolean,
  ) {
    // The iterable is lazy, so the visibility filter is evaluated when it is iterated, which in
    // precise mode happens after the layout below.
    val rendererChildren: JBIterable<Component> = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { obj: Component -> obj.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Lay out the renderer so that its children get their bounds
      UIUtil.layoutRecursively(rendererComponent)
      // The renderer's bounds were set in component coordinates, so this intersection tells
      // whether the cell is scrolled into view at all.
      val rendererVisibleRegion = rendererComponent.getBounds().intersection(component.visibleRect)
      if (rendererVisibleRegion.isEmpty) return

      rendererChildren.forEach {
        val parentRegion = if (isBeControl(it)) beControlShape else if (isLuxControl(it)) luxControlShape else return@forEach
        // The descendant's own rectangle is mapped into renderer coordinates and clipped to the
        // renderer's size.
        val cellDrawRegion = SwingUtilities.convertRectangle(it, Rectangle(it.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (cellDrawRegion.isEmpty) return@forEach
        // The shift into component coordinates is done by hand from the bounds set by the caller.
        // For example, a child at (2,3) in a renderer placed at (0,40) ends up at (2,43).
        cellDrawRegion.translate(rendererComponent.getX(), rendererComponent.getY())

        val convertedCellDrawRegion = SwingUtilities.convertRectangle(component, cellDrawRegion, drawComponent)
        parentRegion.add(Area(convertedCellDrawRegion))
      }
      return
    }
    // Otherwise the whole visible area is highlighted by the kind of the first Be/Lux child or of the node value
    val cellRegion = visibleBounds(component, drawComponent)
    // If no Be/Lux descendant exists, firstChild is null. Both kind checks are then false, so only
    // a BeControl value adds anything.
    val firstChild = rendererChildren.first()
    val hasBeControlChildren = isBeControl(firstChild)
    if (hasBeControlChildren || isBeControlData(nodeValue)) {
      beControlShape.add(Area(cellRegion))
    }
    else if (isLuxControl(firstChild)) luxControlShape.add(Area(cellRegion))
  }

  /**
   * Maps the component's visible rectangle from its own coordinates into drawComponent's.
   */
  private fun visibleBounds(comp: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(comp, comp.visibleRect, drawComponent)
  }

  /**
   * Each color is built from a pair of registry values, one for the color and one for the alpha.
   * Lux is filled first and Be second, so Be lies on top wherever the shapes overlap.
   */
  fun paint() {
    val luxColor = getColor(
      Registry.get(decryptString(2022672240 + (-13599 and 0xffff), 2022672240 + 31258, 20437477126618L.toInt())),
      Registry.get(decryptString(2022672240 + (-13598 and 0xffff), 2022672240 + (-4009 and 0xffff), 20437477126618L.toInt())))
    val beColor = getColor(
      Registry.get(decryptString(2022672240 + (-13597 and 0xffff), 2022672240 + (-23850 and 0xffff), 20437477126618L.toInt())),
      Registry.get(decryptString(2022672240 + (-13596 and 0xffff), 2022672240 + (-27549 and 0xffff), 20437477126618L.toInt())))


    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    // The outline uses the Be color with its alpha forced to 255, so it stays visible over the
    // translucent fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)

  }

  private fun isBeControl(comp: Component?): Boolean {
    // A JComponent carrying a non-null value under this client-property key counts as a Be
    // control, and so does any BeControlsAccessibleJPanel.
    if (comp is JComponent && comp.getClientProperty(decryptString(50330880 + (-28728 and 0xffff), -50330880 - (-6833 and 0xffff), 16561444269895L.toInt())) != null) return true
    return comp is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(comp: Component?) = comp is LuxFrontendPanel

  private fun isBeControlData(value: Any?) = value is BeControl

  /**
   * If the registry color can't be used, asColor returns the JBColor.MAGENTA default. The alpha
   * comes from the second registry value.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    val color1 = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color1, alpha.asInteger())
  }

  companion object {
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 13
      var offset = -1
      var key = 83
      var secondPart = false
      while (true) {
        offset++
        strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength), key)
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        length = data.length
        chunkLength = 17
        offset = -1
        key = 50
        secondPart = true
      }
      stringTable = strings
      stringCache = arrayOfNulls(15)
    }

    /**
     * XORs each character with key combined with a mask that cycles with the character index
     * modulo 7, then interns the result.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 98
          1 -> 105
          2 -> 87
          3 -> 7
          4 -> 97
          5 -> 107
          else -> 102
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes and caches the string constants of this class
    private fun decryptString(first: Int, second: Int, third: Int): String {
      // The index is the low 16 bits of first xor third xor 0x2382. It must fall within 0..14 to
      // address the 15-slot tables.
      val index = (first xor third xor 0x2382) and 0xffff
      // Each index is decoded only once, and later calls return the cached string.
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The seed is taken from a fixed lookup on the low byte of the entry's first character.
        val seed = when (chars[0].code and 0xff) {
          0 -> 51; 1 -> 148; 2 -> 206; 3 -> 66; 4 -> 128; 5 -> 34; 6 -> 244; 7 -> 235
          8 -> 111; 9 -> 184; 10 -> 229; 11 -> 180; 12 -> 227; 13 -> 129; 14 -> 214; 15 -> 47
          16 -> 114; 17 -> 41; 18 -> 86; 19 -> 109; 20 -> 115; 21 -> 248; 22 -> 185; 23 -> 27
          24 -> 94; 25 -> 39; 26 -> 252; 27 -> 230; 28 -> 44; 29 -> 79; 30 -> 136; 31 -> 112
          32 -> 238; 33 -> 135; 34 -> 48; 35 -> 36; 36 -> 177; 37 -> 13; 38 -> 33; 39 -> 105
          40 -> 173; 41 -> 126; 42 -> 191; 43 -> 169; 44 -> 153; 45 -> 202; 46 -> 31; 47 -> 80
          48 -> 102; 49 -> 42; 50 -> 69; 51 -> 60; 52 -> 155; 53 -> 255; 54 -> 140; 55 -> 16
          56 -> 147; 57 -> 124; 58 -> 207; 59 -> 63; 60 -> 67; 61 -> 4; 62 -> 107; 63 -> 195
          64 -> 241; 65 -> 123; 66 -> 242; 67 -> 231; 68 -> 77; 69 -> 73; 70 -> 38; 71 -> 226
          72 -> 24; 73 -> 89; 74 -> 106; 75 -> 100; 76 -> 142; 77 -> 146; 78 -> 35; 79 -> 166
          80 -> 246; 81 -> 12; 82 -> 22; 83 -> 108; 84 -> 70; 85 -> 228; 86 -> 196; 87 -> 91
          88 -> 25; 89 -> 14; 90 -> 78; 91 -> 161; 92 -> 249; 93 -> 121; 94 -> 156; 95 -> 58
          96 -> 234; 97 -> 57; 98 -> 247; 99 -> 197; 100 -> 221; 101 -> 178; 102 -> 144; 103 -> 53
          104 -> 215; 105 -> 143; 106 -> 6; 107 -> 194; 108 -> 9; 109 -> 50; 110 -> 1; 111 -> 88
          112 -> 49; 113 -> 122; 114 -> 204; 115 -> 216; 116 -> 92; 117 -> 159; 118 -> 26; 119 -> 65
          120 -> 219; 121 -> 212; 122 -> 71; 123 -> 163; 124 -> 198; 125 -> 93; 126 -> 176; 127 -> 10
          128 -> 174; 129 -> 131; 130 -> 172; 131 -> 192; 132 -> 40; 133 -> 237; 134 -> 240; 135 -> 97
          136 -> 150; 137 -> 179; 138 -> 55; 139 -> 137; 140 -> 171; 141 -> 61; 142 -> 20; 143 -> 217
          144 -> 18; 145 -> 52; 146 -> 119; 147 -> 46; 148 -> 164; 149 -> 175; 150 -> 54; 151 -> 116
          152 -> 200; 153 -> 17; 154 -> 15; 155 -> 253; 156 -> 75; 157 -> 98; 158 -> 190; 159 -> 213
          160 -> 187; 161 -> 220; 162 -> 138; 163 -> 152; 164 -> 162; 165 -> 188; 166 -> 199; 167 -> 134
          168 -> 149; 169 -> 186; 170 -> 189; 171 -> 210; 172 -> 145; 173 -> 167; 174 -> 29; 175 -> 28
          176 -> 183; 177 -> 151; 178 -> 43; 179 -> 5; 180 -> 87; 181 -> 32; 182 -> 113; 183 -> 118
          184 -> 120; 185 -> 236; 186 -> 0; 187 -> 104; 188 -> 8; 189 -> 37; 190 -> 193; 191 -> 139
          192 -> 243; 193 -> 7; 194 -> 127; 195 -> 154; 196 -> 76; 197 -> 59; 198 -> 233; 199 -> 64
          200 -> 103; 201 -> 157; 202 -> 168; 203 -> 30; 204 -> 181; 205 -> 45; 206 -> 201; 207 -> 239
          208 -> 225; 209 -> 21; 210 -> 170; 211 -> 101; 212 -> 96; 213 -> 117; 214 -> 182; 215 -> 250
          216 -> 205; 217 -> 165; 218 -> 84; 219 -> 224; 220 -> 110; 221 -> 82; 222 -> 133; 223 -> 56
          224 -> 83; 225 -> 99; 226 -> 125; 227 -> 251; 228 -> 132; 229 -> 11; 230 -> 2; 231 -> 254
          232 -> 19; 233 -> 130; 234 -> 218; 235 -> 223; 236 -> 158; 237 -> 72; 238 -> 68; 239 -> 160
          240 -> 232; 241 -> 209; 242 -> 211; 243 -> 90; 244 -> 81; 245 -> 3; 246 -> 141; 247 -> 62
          248 -> 95; 249 -> 85; 250 -> 74; 251 -> 203; 252 -> 23; 253 -> 222; 254 -> 245; else -> 208
        }
        // Even positions start from the low byte of second xor third, and odd positions from the
        // next byte, each minus the seed and wrapped into 0..255. For example, a low byte of 10
        // with seed 50 gives 10 − 50 + 256 = 216.
        val mixed = second xor third
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. After each character, the key is
        // rotated right by 3 bits within a byte and XORed with the decoded character, so each
        // output depends on the earlier characters of the same parity.
        for (i in chars.indices) {
          val ch = chars[i]
          if (i % 2 == 0) {
            chars[i] = (ch.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }

}

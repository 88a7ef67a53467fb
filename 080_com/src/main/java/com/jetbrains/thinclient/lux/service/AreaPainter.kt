/*
 * Collects screen regions of Swing components into two Area shapes and fills them with translucent
 * colours taken from the registry. One shape is for components recognised as be controls and one
 * is for LuxFrontendPanel instances, and a separate path holds outlines. Callers pass components
 * one at a time to handleComponent together with their ancestor chain. From the component and its
 * nearest marked ancestor, it adds to a shape, subtracts from one, or looks inside list, tree and
 * table cell renderers. After that, paint draws what has built up onto the Graphics2D given at
 * construction, and the companion's decode supplies the registry keys and the client property
 * name.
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
 * Every rectangle is converted into drawComponent's coordinate space before it enters a shape.
 * Nothing in the class clears the shapes, so they only grow or shrink through the handle methods.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Holds outlines of lux controls found inside be controls; paint strokes them opaque after both
   * fills.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val beColor = isBeControl(component)
    val luxColor = isLuxControl(component)
    // Nearest element of parents after the first one that is of either kind. It is null when there
    // is none, and then both flags below are false.
    val beColor2 = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val currentIsBeControl = isBeControl(beColor2)
    val currentIsLuxControl = isLuxControl(beColor2)
    // a control nested in a control of the same kind is already covered by its parent
    val isCoveredByParent = beColor && currentIsBeControl || luxColor && currentIsLuxControl
    if (isCoveredByParent) return

    if (beColor) {
      val b = visibleBounds(component, drawComponent)
      beControlShape.add(Area(b))
      // A be control under a lux ancestor is removed from the lux shape so that only the be colour
      // shows there. Area.subtract removes only what is already in the shape, so the result
      // depends on the order in which components are handled.
      if (currentIsLuxControl) {
        luxControlShape.subtract(Area(b))
      }
      return
    }
    if (luxColor) {
      val b = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(b))
      if (currentIsBeControl) {
        // A lux control under a be ancestor is outlined and cut out of the be shape, because
        // otherwise the be fill, painted last, would cover it.
        beControlLine.append(b, false)
        beControlShape.subtract(Area(b))
      }
      return
    }

    // other components inside a lux control are cut out of both areas
    if (currentIsLuxControl) {
      val b = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(b))
      beControlShape.subtract(Area(b))
      return
    }
    // outside of any be control, look into the cell renderers
    if (!currentIsBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read on every call. When it is false, only the first row is rendered, or every
    // column of the first row for a table, so that one cell decides the colour for the whole
    // component.
    val preciseHighlighting = Registry.get(decode(89158595, 89148322, 21642429352921L.toInt())).asBoolean()
    when (component) {
      is JList<*> -> {
        for (i in 0 until component.model.size) {
          val node = component.model.getElementAt(i)
          (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component as JList<Any?>, node, i, false, false).apply {
            // The renderer's bounds become the cell rectangle in the list's coordinates.
            // handleRenderer uses this x/y to shift child rectangles back into list space.
            bounds = component.getCellBounds(i, i)
          }.also { handleRenderer(component, it, node, preciseHighlighting) }
          if (!preciseHighlighting) break
        }
      }
      is JTree -> {
        for (i in 0 until component.rowCount) {
          val node = component.getPathForRow(i).lastPathComponent
          // The renderer is asked for an unselected, collapsed, unfocused leaf, whatever the row's
          // real state.
          component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, i, false).apply {
            bounds = component.getRowBounds(i)
          }.also { handleRenderer(component, it, node, preciseHighlighting) }
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val node = component.getValueAt(row, col)
            component.getCellRenderer(row, col).getTableCellRendererComponent(component, node, false, false, row, col).apply {
              bounds = component.getCellRect(row, col, false)
            }.also { handleRenderer(component, it, node, preciseHighlighting) }
          }
          // The break sits outside the column loop, so the whole first row is still examined.
          if (!preciseHighlighting) break
        }
      }
    }
  }

  // Highlights the controls painted by a cell renderer, or the whole component otherwise
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // The traversal is pre-order, so the renderer itself comes first and outer controls come
    // before nested ones. This makes controls.first() the outermost marked component.
    val uiTraverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()

    val visibleHierarchy = uiTraverser.filter { it.isVisible }
    val controls = visibleHierarchy.filter {
      isLuxControl(it) || isBeControl(it)
    }
    // A node value that is BeControl data skips the per-control path and colours the whole
    // component as be below.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Layout gives the children real sizes and positions, which the rectangle conversions below
      // depend on.
      UIUtil.layoutRecursively(rendererComponent)

      // This intersection only serves to skip cells outside the visible area, such as rows
      // scrolled out of view.
      val visibleBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (visibleBounds.isEmpty) {
        return
      }

      for (c in controls) {
        val area = if (isBeControl(c)) {
          beControlShape
        } else if (isLuxControl(c)) {
          luxControlShape
        } else {
          continue
        }
        // Example: a control at (5,2) inside a renderer whose bounds start at (0,40) is clipped to
        // the renderer's size. It then becomes (5,42) in the list's space before the final
        // conversion to drawComponent.
        var cBounds = SwingUtilities.convertRectangle(c, Rectangle(c.size), rendererComponent)
        cBounds = cBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (cBounds.isEmpty) {
          continue
        }
        cBounds.apply {
          x += rendererComponent.x
          y += rendererComponent.y
        }.also {
          area.add(Area(SwingUtilities.convertRectangle(component, it, drawComponent)))
        }
      }
      return
    }

    val b = visibleBounds(component, drawComponent)
    // first() yields null when the renderer holds no marked control. Then neither shape grows
    // unless the node value is BeControl data.
    val firstChild: Component? = controls.first()
    if (isBeControl(firstChild) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(b))
    } else if (isLuxControl(firstChild)) {
      luxControlShape.add(Area(b))
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    // Each kind reads one registry value for its colour and one for its alpha.
    val luxColor = getColor(Registry.get(decode(1760593554, -1760618824, 79003389050501L.toInt())),
                            Registry.get(decode(1760593553, -1760622003, 79003389050501L.toInt())))
    val beColor = getColor(Registry.get(decode(1760593552, -1760619892, 79003389050501L.toInt())),
                           Registry.get(decode(1760593559, -1760618574, 79003389050501L.toInt())))

    // The lux fill goes first and the be fill is drawn over it, so where both shapes overlap, the
    // be colour is on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the be colour made fully opaque, so an alpha of 80 from the registry
    // becomes 255 here.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // && binds tighter than ||, so the client property test applies only to JComponent, while the
    // panel type counts on its own.
    return component is JComponent && component.getClientProperty(decode(517784963, -517773477, 16634926136720L.toInt())) != null || component is BeControlsAccessibleJPanel
  }
  private fun isLuxControl(component: Component?) = component is LuxFrontendPanel
  private fun isBeControlData(data: Any?) = data is BeControl

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // asColor returns the magenta default when the registry value cannot be read as a colour.
    val baseColor = color.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(baseColor, alpha.asInteger())
  }

  // Masked string constants, unmasked on first use
  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Builds the 15-entry encoded table from one or two character runs. Each run is cut into
     * chunks, each of which becomes one entry. The first chunk has a fixed length, and each later
     * chunk's length is the code of the character just after the previous chunk. The second run
     * uses its own key and first chunk length, and the loop stops after lastPart is set.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 13
      var position = -1
      var key = 47
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven characters, so character 0 and character 7 of a chunk
          // both use 28.
          val mask = when (j % 7) {
            0 -> 28
            1 -> 112
            2 -> 50
            3 -> 77
            4 -> 81
            5 -> 42
            else -> 62
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        // position now points at the length character; the position++ at the top of the loop steps
        // over it.
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        length = data.length
        chunkLength = 17
        position = -1
        key = 8
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    fun decode(id: Int, key: Int, salt: Int): String {
      // Only the low 16 bits of id xor salt xor 0x381e are kept to pick the entry. The result is
      // cached in decodedStrings, so each entry is unmasked once.
      val index = (id xor salt xor 0x381e) and 0xffff
      var value = decodedStrings[index]
      if (value == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from a fixed 256-entry lookup keyed by the low byte of the entry's first
        // character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 70; 1 -> 198; 2 -> 55; 3 -> 40; 4 -> 113; 5 -> 213; 6 -> 194; 7 -> 93
          8 -> 15; 9 -> 132; 10 -> 122; 11 -> 177; 12 -> 251; 13 -> 60; 14 -> 231; 15 -> 243
          16 -> 216; 17 -> 26; 18 -> 147; 19 -> 161; 20 -> 242; 21 -> 116; 22 -> 78; 23 -> 225
          24 -> 74; 25 -> 123; 26 -> 215; 27 -> 199; 28 -> 4; 29 -> 149; 30 -> 221; 31 -> 204
          32 -> 110; 33 -> 25; 34 -> 237; 35 -> 45; 36 -> 250; 37 -> 1; 38 -> 219; 39 -> 109
          40 -> 32; 41 -> 130; 42 -> 96; 43 -> 168; 44 -> 22; 45 -> 17; 46 -> 105; 47 -> 131
          48 -> 239; 49 -> 42; 50 -> 156; 51 -> 253; 52 -> 36; 53 -> 76; 54 -> 108; 55 -> 162
          56 -> 8; 57 -> 31; 58 -> 134; 59 -> 140; 60 -> 44; 61 -> 54; 62 -> 208; 63 -> 65
          64 -> 170; 65 -> 229; 66 -> 128; 67 -> 62; 68 -> 59; 69 -> 181; 70 -> 144; 71 -> 48
          72 -> 233; 73 -> 146; 74 -> 244; 75 -> 58; 76 -> 95; 77 -> 203; 78 -> 155; 79 -> 100
          80 -> 171; 81 -> 210; 82 -> 230; 83 -> 101; 84 -> 77; 85 -> 34; 86 -> 12; 87 -> 21
          88 -> 157; 89 -> 241; 90 -> 103; 91 -> 3; 92 -> 209; 93 -> 224; 94 -> 252; 95 -> 10
          96 -> 142; 97 -> 159; 98 -> 180; 99 -> 41; 100 -> 236; 101 -> 66; 102 -> 115; 103 -> 139
          104 -> 71; 105 -> 86; 106 -> 112; 107 -> 186; 108 -> 154; 109 -> 53; 110 -> 205; 111 -> 63
          112 -> 143; 113 -> 141; 114 -> 68; 115 -> 92; 116 -> 94; 117 -> 79; 118 -> 176; 119 -> 102
          120 -> 82; 121 -> 9; 122 -> 214; 123 -> 169; 124 -> 174; 125 -> 111; 126 -> 47; 127 -> 195
          128 -> 240; 129 -> 67; 130 -> 126; 131 -> 49; 132 -> 135; 133 -> 136; 134 -> 189; 135 -> 90
          136 -> 207; 137 -> 152; 138 -> 167; 139 -> 84; 140 -> 202; 141 -> 247; 142 -> 164; 143 -> 104
          144 -> 80; 145 -> 158; 146 -> 179; 147 -> 118; 148 -> 220; 149 -> 133; 150 -> 206; 151 -> 193
          152 -> 39; 153 -> 5; 154 -> 148; 155 -> 196; 156 -> 245; 157 -> 218; 158 -> 185; 159 -> 107
          160 -> 73; 161 -> 163; 162 -> 234; 163 -> 119; 164 -> 106; 165 -> 20; 166 -> 183; 167 -> 52
          168 -> 30; 169 -> 43; 170 -> 200; 171 -> 98; 172 -> 56; 173 -> 172; 174 -> 232; 175 -> 38
          176 -> 75; 177 -> 69; 178 -> 223; 179 -> 72; 180 -> 16; 181 -> 151; 182 -> 89; 183 -> 184
          184 -> 138; 185 -> 165; 186 -> 11; 187 -> 150; 188 -> 28; 189 -> 217; 190 -> 83; 191 -> 33
          192 -> 61; 193 -> 23; 194 -> 249; 195 -> 7; 196 -> 137; 197 -> 81; 198 -> 97; 199 -> 88
          200 -> 160; 201 -> 254; 202 -> 114; 203 -> 212; 204 -> 91; 205 -> 27; 206 -> 99; 207 -> 35
          208 -> 14; 209 -> 2; 210 -> 166; 211 -> 13; 212 -> 120; 213 -> 85; 214 -> 182; 215 -> 246
          216 -> 192; 217 -> 145; 218 -> 191; 219 -> 29; 220 -> 50; 221 -> 19; 222 -> 175; 223 -> 117
          224 -> 18; 225 -> 190; 226 -> 127; 227 -> 121; 228 -> 248; 229 -> 129; 230 -> 87; 231 -> 201
          232 -> 125; 233 -> 178; 234 -> 57; 235 -> 188; 236 -> 124; 237 -> 6; 238 -> 153; 239 -> 173
          240 -> 51; 241 -> 187; 242 -> 197; 243 -> 226; 244 -> 238; 245 -> 227; 246 -> 37; 247 -> 228
          248 -> 46; 249 -> 211; 250 -> 222; 251 -> 64; 252 -> 24; 253 -> 255; 254 -> 235
          else -> 0
        }
        val mixed = key xor salt
        // Subtraction wraps modulo 256. For example, a low byte of 10 with a shift of 70 gives
        // -60, which becomes 196.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key is built the same way from the second byte of key xor salt.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The running key is rotated right by three within eight bits and then mixed with the
            // character just produced; for example, 0x01 turns into 0x20 before the XOR. Each
            // character therefore depends on every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is stored, so later calls with the same index return the cached
        // string directly.
        value = String(chars).intern()
        decodedStrings[index] = value
      }
      return value
    }
  }

}

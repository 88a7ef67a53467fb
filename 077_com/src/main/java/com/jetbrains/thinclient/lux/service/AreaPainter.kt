/*
 * Collects the screen areas covered by two kinds of marked controls and fills them with
 * translucent colours on a Graphics2D. One kind is a JComponent with a certain client property
 * set, or a BeControlsAccessibleJPanel; the other kind is a LuxFrontendPanel. The caller passes
 * components to handleComponent along with their ancestor chain, and then calls paint once. Areas
 * are only added to or subtracted from the three shapes and are never reset, so each instance
 * serves a single painting pass. Trees, tables and lists are handled by stamping their cell
 * renderers through handleRenderersIfNeeded and handleRenderer. Registry keys and the
 * client-property key come from decode in the companion object.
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
 * Every rectangle is converted into drawComponent's coordinate space before it is stored, because
 * paint fills the shapes directly on g.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {

  /**
   * Union of areas for the client-property and BeControlsAccessibleJPanel kind; paint fills it
   * after the Lux shape, so it lies on top wherever the two overlap.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels that sit inside a Be control; paint draws them with an opaque copy of
   * the Be colour.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped. Only the nearest remaining element of either kind
    // decides the two forbidden flags below, so a Be control inside a Lux panel that is itself
    // inside a Be control sees only the Lux panel.
    val componentParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val isForbiddenBe = isBeControl(componentParent)
    val isForbiddenLux = isLuxControl(componentParent)
    // a control nested inside a control of the same kind is already covered by its parent
    if (isBeControl && isForbiddenBe) return
    if (isLuxControl && isForbiddenLux) return
    // A Be control inside a Lux panel is cut out of the Lux shape. The subtraction removes only
    // area added earlier, so the enclosing panel must be handled before its children.
    if (isBeControl) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      if (!isForbiddenLux) return
      luxControlShape.subtract(Area(bounds))
    }
    else if (isLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      if (!isForbiddenBe) return
      beControlLine.append(bounds, false)
      beControlShape.subtract(Area(bounds))
    }
    else if (isForbiddenLux) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
    }
    else if (!isForbiddenBe) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // This is read on every call. When it is false, only the first tree row, table row or list
    // item is stamped.
    val preciseHighlighting = Registry.get(decode(-1108802274, 1108795580, 1108778073)).asBoolean()
    when (component) {
      is JTree -> {
        // Each renderer is requested as unselected, unfocused and a leaf. It is then given the row
        // bounds in tree coordinates, which handleRenderer uses as the offset of the cell.
        for (row in 0 until component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, row, false)
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
      is JTable -> for (row in 0 until component.rowCount) {
        for (col in 0 until component.columnCount) {
          val value = component.getValueAt(row, col)
          val rendererComponent = component.getCellRenderer(row, col).getTableCellRendererComponent(component, value, false, false, row, col)
          rendererComponent.bounds = component.getCellRect(row, col, false)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
        }
        if (!preciseHighlighting) break
      }
      is JList<*> -> for (i in 0 until component.model.size) {
        val value = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, value, i, false, false)
        rendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, rendererComponent, value, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue : Any?, preciseHighlighting: Boolean) {
    // Lazy pre-order walk over the renderer and its children that keeps only visible components of
    // either kind; the renderer itself can match.
    val compsToCheck = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.filter { isLuxControl(it) || isBeControl(it) }

    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      //we precisely crop every visible control inside the rendered component, unless the node value is a BeControl
      UIUtil.layoutRecursively(rendererComponent)
      // Both rectangles are in the coordinates of component. The intersection only serves to skip
      // cells that are scrolled out of view.
      val compBounds = rendererComponent.bounds.intersection(component.visibleRect)
      if (compBounds.isEmpty) return
      for (control in compsToCheck) {
        val beControlArea: Area = when {
          isBeControl(control) -> {
            beControlShape
          }
          isLuxControl(control) -> {
            luxControlShape
          }
          else -> {
            // Unreachable given the filter on compsToCheck; it keeps the when exhaustive.
            continue
          }
        }
        //need to convert every bounds to drawComponent coordinate space, and we start by converting control to rendering component's space
        val bounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (bounds.isEmpty) continue
        //shift bounds by the rendering component's location inside the component
        bounds.x = bounds.x + rendererComponent.x
        bounds.y = bounds.y + rendererComponent.y
        val renderBounds = SwingUtilities.convertRectangle(component, bounds, drawComponent)
        beControlArea.add(Area(renderBounds))
      }
      return
    }

    // Coarse mode paints the whole visible rectangle of the tree, table or list in one colour,
    // chosen by the first marked control in the first stamped renderer. A node value that is a
    // BeControl forces the Be colour.
    val bounds = visibleBounds(component, drawComponent)
    val firstComp = compsToCheck.first()
    // When the traversal finds nothing, firstComp holds nothing, and both type checks take a
    // nullable argument and return false for it.
    if (isBeControl(firstComp) || isBeControlData(nodeValue)) {
      beControlShape.add(Area(bounds))
    }
    else if (isLuxControl(firstComp)) {
      luxControlShape.add(Area(bounds))
    }

    //otherwise don't highlight rendering components with no controls at all
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * Each call reads four registry values: a colour and an alpha for each kind.
   */
  fun paint() {
    val luxControlColor = getColor(Registry.get(decode(-347136070, -347111885, 347113200)), Registry.get(decode(-347136071, 347125980, 347113200)))
    val beControlColor = getColor(Registry.get(decode(-347136072, -347133438, 347113200)), Registry.get(decode(-347136065, 347137934, 347113200)))
    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    // Full alpha makes the outlines of Lux panels nested in Be controls stand out against the
    // translucent fills.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A client property with any non-null value counts as a mark, whatever that value is.
    return (component is JComponent && component.getClientProperty(decode(-1528402210, 1528430510, 1528428432)) != null) || component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // If the registry value cannot be read as a colour, magenta is used. The alpha registry value
    // then replaces the colour's own alpha.
    val beColor = color.asColor(JBColor.MAGENTA)!!
    val beColorTransparent = UIUtil.toAlpha(beColor, alpha.asInteger())
    return beColorTransparent
  }

  companion object {
    /**
     * Holds 15 entries filled once in init; decode turns an entry into text the first time its
     * slot is requested.
     */
    private val scrambledStrings: Array<String?>
    /**
     * Per-slot cache of decode results, starting as all nulls.
     */
    private val decodedStrings: Array<String?>

    // fills the scrambled string table from its two encoded parts
    init {
      // The data is cut into chunks. Each character is XORed with key XOR a mask that repeats
      // every 7 characters, and the character right after a chunk gives the length of the next
      // one. When the first part runs out, a second part follows with its own key and first chunk
      // length, and lastPart then ends the loop.
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var position = -1
      var key = 119
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 20; 1 -> 20; 2 -> 56; 3 -> 58; 4 -> 42; 5 -> 74; else -> 120
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 17
        position = -1
        key = 68
        lastPart = true
      }
      scrambledStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // lazily decodes and caches an entry of the scrambled string table
    private fun decode(first: Int, second: Int, third: Int): String {
      // The low 16 bits of first XOR third XOR a fixed constant select the slot; callers must pass
      // values that produce an index from 0 to 14.
      val slot = (first xor third xor 0xffff9943.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = scrambledStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks an offset from a 256-entry lookup, and
        // that offset is subtracted from both starting keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 60; 1 -> 241; 2 -> 132; 3 -> 16; 4 -> 68; 5 -> 5; 6 -> 117; 7 -> 4
          8 -> 234; 9 -> 102; 10 -> 101; 11 -> 36; 12 -> 173; 13 -> 145; 14 -> 10; 15 -> 129
          16 -> 229; 17 -> 151; 18 -> 153; 19 -> 45; 20 -> 3; 21 -> 110; 22 -> 223; 23 -> 171
          24 -> 79; 25 -> 235; 26 -> 94; 27 -> 74; 28 -> 57; 29 -> 134; 30 -> 161; 31 -> 138
          32 -> 114; 33 -> 180; 34 -> 149; 35 -> 71; 36 -> 109; 37 -> 37; 38 -> 65; 39 -> 190
          40 -> 175; 41 -> 105; 42 -> 140; 43 -> 197; 44 -> 88; 45 -> 165; 46 -> 194; 47 -> 233
          48 -> 252; 49 -> 196; 50 -> 162; 51 -> 204; 52 -> 170; 53 -> 150; 54 -> 240; 55 -> 160
          56 -> 120; 57 -> 202; 58 -> 154; 59 -> 115; 60 -> 18; 61 -> 141; 62 -> 22; 63 -> 128
          64 -> 61; 65 -> 244; 66 -> 221; 67 -> 228; 68 -> 86; 69 -> 137; 70 -> 187; 71 -> 54
          72 -> 126; 73 -> 116; 74 -> 250; 75 -> 211; 76 -> 215; 77 -> 178; 78 -> 255; 79 -> 1
          80 -> 148; 81 -> 50; 82 -> 12; 83 -> 47; 84 -> 201; 85 -> 225; 86 -> 111; 87 -> 207
          88 -> 97; 89 -> 95; 90 -> 136; 91 -> 103; 92 -> 243; 93 -> 159; 94 -> 77; 95 -> 236
          96 -> 121; 97 -> 43; 98 -> 21; 99 -> 232; 100 -> 143; 101 -> 62; 102 -> 108; 103 -> 9
          104 -> 248; 105 -> 254; 106 -> 26; 107 -> 23; 108 -> 33; 109 -> 249; 110 -> 99; 111 -> 172
          112 -> 80; 113 -> 78; 114 -> 30; 115 -> 34; 116 -> 184; 117 -> 24; 118 -> 158; 119 -> 42
          120 -> 100; 121 -> 251; 122 -> 183; 123 -> 92; 124 -> 209; 125 -> 11; 126 -> 91; 127 -> 35
          128 -> 19; 129 -> 70; 130 -> 59; 131 -> 167; 132 -> 219; 133 -> 31; 134 -> 125; 135 -> 81
          136 -> 84; 137 -> 69; 138 -> 118; 139 -> 53; 140 -> 200; 141 -> 106; 142 -> 75; 143 -> 203
          144 -> 198; 145 -> 127; 146 -> 156; 147 -> 123; 148 -> 176; 149 -> 185; 150 -> 130; 151 -> 192
          152 -> 14; 153 -> 93; 154 -> 253; 155 -> 164; 156 -> 48; 157 -> 155; 158 -> 15; 159 -> 2
          160 -> 32; 161 -> 181; 162 -> 238; 163 -> 64; 164 -> 72; 165 -> 163; 166 -> 38; 167 -> 146
          168 -> 213; 169 -> 226; 170 -> 87; 171 -> 98; 172 -> 49; 173 -> 58; 174 -> 210; 175 -> 239
          176 -> 107; 177 -> 147; 178 -> 186; 179 -> 104; 180 -> 133; 181 -> 124; 182 -> 168; 183 -> 174
          184 -> 195; 185 -> 212; 186 -> 73; 187 -> 112; 188 -> 193; 189 -> 28; 190 -> 191; 191 -> 27
          192 -> 25; 193 -> 182; 194 -> 96; 195 -> 82; 196 -> 214; 197 -> 122; 198 -> 67; 199 -> 216
          200 -> 76; 201 -> 220; 202 -> 139; 203 -> 56; 204 -> 169; 205 -> 113; 206 -> 85; 207 -> 205
          208 -> 208; 209 -> 89; 210 -> 166; 211 -> 199; 212 -> 131; 213 -> 44; 214 -> 55; 215 -> 7
          216 -> 224; 217 -> 17; 218 -> 177; 219 -> 8; 220 -> 206; 221 -> 39; 222 -> 227; 223 -> 218
          224 -> 63; 225 -> 237; 226 -> 41; 227 -> 52; 228 -> 247; 229 -> 142; 230 -> 189; 231 -> 46
          232 -> 157; 233 -> 90; 234 -> 231; 235 -> 188; 236 -> 217; 237 -> 29; 238 -> 242; 239 -> 83
          240 -> 135; 241 -> 66; 242 -> 0; 243 -> 179; 244 -> 13; 245 -> 245; 246 -> 119; 247 -> 246
          248 -> 144; 249 -> 152; 250 -> 230; 251 -> 20; 252 -> 40; 253 -> 222; 254 -> 51
          else -> 6
        }
        val mixed = second xor third
        // The low byte of second XOR third seeds the key for even positions, and the next byte
        // seeds the key for odd positions. A negative result wraps into 0 to 255; for example, a
        // low byte of 16 with an offset of 40 gives −24, which becomes 232.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each use the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so every output character depends on all the characters before it
            // at positions of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same String instance
        // without repeating the work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

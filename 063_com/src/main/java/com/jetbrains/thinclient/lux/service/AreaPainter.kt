/*
 * Collects the on-screen regions of two kinds of marked Swing controls into two Area shapes and
 * then fills them with translucent colours read from the registry. A BeControl is a JComponent
 * carrying a particular client property or a BeControlsAccessibleJPanel; a Lux control is a
 * LuxFrontendPanel. The caller hands each component with its ancestor chain to handleComponent,
 * ancestors before descendants, and calls paint once at the end. Trees, tables and lists without a
 * marked ancestor are inspected through their cell renderers instead. Registry keys and the
 * property key come from decodeString, which fills a per-slot cache in the companion on first use.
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
import javax.swing.tree.TreePath

private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape: Area = Area()
  private val luxControlShape: Area = Area()
  private val beControlLine: GeneralPath = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Nearest marked element of the chain after its first one; null when there is none, and both
    // predicates below are false for null.
    val parent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }
    val beControl = component.isBeControl()
    val luxControl = component.isLuxControl()
    val parentBeControl = parent.isBeControl()
    val parentLuxControl = parent.isLuxControl()

    // Only the outermost control of each kind in a chain adds its bounds; inner ones of the same
    // kind add nothing.
    if (beControl && parentBeControl) return
    if (luxControl && parentLuxControl) return

    // A BeControl inside a Lux control is cut out of the Lux area, which only removes what is
    // already there, so the enclosing Lux control must be handled first.
    if (beControl) {
      val bounds = component.visibleBounds(drawComponent)
      beControlShape.add(Area(bounds))
      if(parentLuxControl) luxControlShape.subtract(Area(bounds))
    }
    else if (luxControl) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(bounds))
      if(parentBeControl) {
        // outline the lux control and cut it out of the enclosing BeControl area
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
    }
    else if (parentLuxControl) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
    }
    else if (!parentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this flag is off, only the first tree or list row, or all columns of the first table
    // row, are examined, and handleRenderer then colours the whole component from that one row.
    val preciseEnabled = Registry.get(decodeString(-1052754240 + 58081, 1052623170 + 53326, 72027654237305L.toInt())).asBoolean()
    if(component is JTree) {
      for (i in 0 until component.rowCount) {
        val path: TreePath = component.getPathForRow(i)
        val leaf: Any? = path.getLastPathComponent()
        val tree: JTree = component;
        // Every row is rendered as an unselected, collapsed leaf without focus; only which marked
        // controls the renderer contains matters here.
        val rendererComponent = tree.cellRenderer.getTreeCellRendererComponent(
          tree, leaf, /*isSelected*/ false, /*isExpanded*/ false,
          /*isLeaf*/ true, /*row*/ i, /*hasFocus*/ false
        )
        // Gives the renderer its cell position in the tree's coordinates, which handleRenderer
        // uses to place its children.
        rendererComponent.setBounds(tree.getRowBounds(i))
        handleRenderer(component, rendererComponent, leaf, preciseEnabled)
        if(!preciseEnabled) break
      }
    }
    else if (component is JTable) {
      for (i in 0 until component.rowCount) {
        for (y in 0 until component.columnCount) {
          val leaf: Any? = component.getValueAt(i, y);
          val table: JTable = component;
          val rendererComponent = table.getCellRenderer(i, y).getTableCellRendererComponent(
            table, leaf, /*isSelected*/  false, /*hasFocus*/false, /*row*/ i, /*column*/ y)
          // Passing false leaves out the intercell spacing, so the rectangle covers exactly the
          // rendered cell.
          rendererComponent.setBounds(table.getCellRect(i, y, false))
          handleRenderer(component, rendererComponent, leaf, preciseEnabled)
        }
        if(!preciseEnabled) break
      }
    }
    else if(component is JList<*>) {
      for (i in 0 until component.model.size) {
        val leaf: Any? = component.model.getElementAt(i);
        val list: JList<Any> = component as JList<Any>
        val rendererComponent = (list.cellRenderer as ListCellRenderer<Any>).getListCellRendererComponent(
          list, leaf, /*index*/ i, /*isSelected*/ false, /*cellHasFocus*/ false)
        rendererComponent.setBounds(list.getCellBounds(i, i))
        handleRenderer(component, rendererComponent, leaf, preciseEnabled)
        if(!preciseEnabled) break
      }
    }
  }

  /**
   * Adds the highlight for one rendered cell, either as the whole host component or, in precise
   * mode, as each marked control inside the cell.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Pre-order walk that includes rendererComponent itself, so a marked renderer is the first
    // element.
    val uiTraverser = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { it.isLuxControl() || it.isBeControl() }
    if(!preciseHighlighting || nodeValue.isBeControlData()) {
      // In this branch the whole visible part of the host component is coloured, not just the
      // cell.
      val bounds = component.visibleBounds(drawComponent)
      // first() is null when the renderer holds no visible marked control; then nothing is added
      // unless the cell value is a BeControl.
      val firstControl = uiTraverser.first()
      val luxUntilNow = firstControl.isLuxControl()
      val beControlUntilNow = firstControl.isBeControl()
      if(beControlUntilNow || nodeValue.isBeControlData()) beControlShape.add(Area(bounds))
      else if(luxUntilNow) luxControlShape.add(Area(bounds))
    }
    else {
      // Lays out the renderer's children so their sizes and positions are valid before they are
      // converted below.
      UIUtil.layoutRecursively(rendererComponent)

      // Skips cells scrolled out of the host component's viewport.
      val visibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      if(visibleRect.isEmpty) return

      uiTraverser.forEach { control ->
        // collect all be elements and lux
        val area = if (control.isBeControl()) beControlShape else if (control.isLuxControl()) luxControlShape else return@forEach
        // Each control's rectangle is first expressed in renderer coordinates and clipped to the
        // renderer's size.
        val visibleRect = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
          .intersection(Rectangle(0,0, rendererComponent.width, rendererComponent.height))
        if(visibleRect.isEmpty) return@forEach
        // Shifting by the renderer's position moves the rectangle into host component coordinates;
        // e.g. a 20x10 control at (5,2) in a renderer placed at (0,40) becomes (5,42,20,10).
        visibleRect.x += rendererComponent.x
        visibleRect.y += rendererComponent.y
        val convertRectangle = SwingUtilities.convertRectangle(component, visibleRect, drawComponent)
        area.add(Area(convertRectangle))
      }
    }
  }

  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, this.visibleRect, drawComponent)
  }

  /**
   * Fills the Lux area first and the BeControl area on top, then outlines Lux controls that were
   * cut out of BeControls.
   */
  fun paint() {
    // Each colour reads a colour registry value, falling back to magenta, plus a separate alpha
    // value.
    val getColor = getColor(Registry.get(decodeString(-700438080 - 51685, 700438080 + 44294, 65043685233166L.toInt())),
                            Registry.get(decodeString(-700438080 - 51688, -700438080 - 55279, 65043685233166L.toInt())))
    val getColor2 = getColor(Registry.get(decodeString(-700438080 - 51687, -700438080 - 60167, 65043685233166L.toInt())),
                             Registry.get(decodeString(-700438080 - 51682, 700438080 + 62970, 65043685233166L.toInt())))

    if(!luxControlShape.isEmpty) {
      g.setColor(getColor)
      g.fill(luxControlShape)
    }
    if(!beControlShape.isEmpty) {
      g.setColor(getColor2)
      g.fill(beControlShape)
    }
    // The outline uses the BeControl colour made fully opaque so it stays visible over the
    // translucent fill.
    g.setColor(UIUtil.toAlpha(getColor2, 255))
    g.draw(beControlLine)
  }

  private fun Component?.isBeControl() =
    (this is JComponent && getClientProperty(decodeString(-150075150 - 20520, -150075150 - 34159, 21925958137115L.toInt())) != null) || this is BeControlsAccessibleJPanel
  private fun Component?.isLuxControl() = this is LuxFrontendPanel
  private fun Any?.isBeControlData() = this is BeControl
  private fun getColor(color: RegistryValue, alpha: RegistryValue) : Color = UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  // strings are kept encoded and decoded lazily on first use
  private companion object {
    // Cache of decoded strings indexed by slot; null until decodeString first asks for that slot.
    private val decodedStrings: Array<String?> = arrayOfNulls(15)
    private val encodedStrings: Array<String?>

    // The second unpack call starts at the count the first one returned, so both groups land one
    // after another in the same array.
    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpack("", 13, 92, strings, 0)
      unpack("", 17, 95, strings, count)
      encodedStrings = strings
    }

    // the first segment length is given, every following segment is preceded by its length
    private fun unpack(packed: String, firstLength: Int, blockKey: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        val chars = packed.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (blockKey xor charKey(j))).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        if (index >= packed.length) return count
        length = packed[index].code
      }
    }

    private fun charKey(position: Int): Int = when (position % 7) {
      0 -> 29
      1 -> 51
      2 -> 4
      3 -> 9
      4 -> 7
      5 -> 12
      else -> 121
    }

    // Computes the slot from id and key, which must come out below 15 to fit the arrays, and
    // decodes that slot only once.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0xffff8ddc.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects the amount subtracted from both
        // starting keys.
        val shift = shiftFor(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key back into 0..255; e.g. a low byte of 10 with a shift of 30 gives -20, then
        // 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          // Even and odd positions use independent keys, taken from the low and second byte of
          // seed xor key.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character the key is rotated right by three within eight bits and XORed
            // with the decoded character, so every later key depends on earlier output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    // Maps a marker byte from 0 to 254 to a shift amount; any other value yields 86.
    private fun shiftFor(marker: Int): Int = when (marker) {
      0 -> 202; 1 -> 235; 2 -> 139; 3 -> 179; 4 -> 204; 5 -> 255; 6 -> 164; 7 -> 229; 8 -> 79; 9 -> 97
      10 -> 71; 11 -> 22; 12 -> 15; 13 -> 132; 14 -> 189; 15 -> 73; 16 -> 116; 17 -> 185; 18 -> 183; 19 -> 17
      20 -> 247; 21 -> 197; 22 -> 98; 23 -> 212; 24 -> 168; 25 -> 150; 26 -> 120; 27 -> 78; 28 -> 89; 29 -> 140
      30 -> 51; 31 -> 224; 32 -> 171; 33 -> 193; 34 -> 93; 35 -> 33; 36 -> 181; 37 -> 91; 38 -> 147; 39 -> 109
      40 -> 31; 41 -> 88; 42 -> 47; 43 -> 236; 44 -> 82; 45 -> 194; 46 -> 12; 47 -> 44; 48 -> 223; 49 -> 233
      50 -> 187; 51 -> 28; 52 -> 228; 53 -> 52; 54 -> 135; 55 -> 198; 56 -> 101; 57 -> 127; 58 -> 42; 59 -> 251
      60 -> 39; 61 -> 250; 62 -> 141; 63 -> 96; 64 -> 59; 65 -> 219; 66 -> 244; 67 -> 122; 68 -> 207; 69 -> 226
      70 -> 121; 71 -> 62; 72 -> 36; 73 -> 222; 74 -> 123; 75 -> 172; 76 -> 92; 77 -> 6; 78 -> 65; 79 -> 238
      80 -> 41; 81 -> 69; 82 -> 216; 83 -> 107; 84 -> 149; 85 -> 2; 86 -> 199; 87 -> 136; 88 -> 195; 89 -> 53
      90 -> 170; 91 -> 175; 92 -> 24; 93 -> 55; 94 -> 163; 95 -> 211; 96 -> 249; 97 -> 160; 98 -> 108; 99 -> 230
      100 -> 128; 101 -> 118; 102 -> 115; 103 -> 29; 104 -> 201; 105 -> 94; 106 -> 72; 107 -> 111; 108 -> 191; 109 -> 105
      110 -> 145; 111 -> 137; 112 -> 142; 113 -> 35; 114 -> 19; 115 -> 119; 116 -> 25; 117 -> 99; 118 -> 4; 119 -> 68
      120 -> 64; 121 -> 9; 122 -> 217; 123 -> 182; 124 -> 58; 125 -> 125; 126 -> 155; 127 -> 208; 128 -> 169; 129 -> 103
      130 -> 174; 131 -> 253; 132 -> 7; 133 -> 241; 134 -> 16; 135 -> 220; 136 -> 3; 137 -> 48; 138 -> 34; 139 -> 177
      140 -> 131; 141 -> 110; 142 -> 46; 143 -> 100; 144 -> 87; 145 -> 239; 146 -> 90; 147 -> 144; 148 -> 200; 149 -> 49
      150 -> 254; 151 -> 84; 152 -> 221; 153 -> 85; 154 -> 176; 155 -> 151; 156 -> 227; 157 -> 14; 158 -> 37; 159 -> 243
      160 -> 232; 161 -> 26; 162 -> 213; 163 -> 158; 164 -> 129; 165 -> 23; 166 -> 63; 167 -> 188; 168 -> 218; 169 -> 11
      170 -> 38; 171 -> 32; 172 -> 203; 173 -> 81; 174 -> 13; 175 -> 54; 176 -> 83; 177 -> 240; 178 -> 248; 179 -> 60
      180 -> 246; 181 -> 10; 182 -> 225; 183 -> 112; 184 -> 161; 185 -> 8; 186 -> 114; 187 -> 1; 188 -> 61; 189 -> 167
      190 -> 192; 191 -> 0; 192 -> 154; 193 -> 178; 194 -> 196; 195 -> 205; 196 -> 30; 197 -> 148; 198 -> 242; 199 -> 117
      200 -> 166; 201 -> 43; 202 -> 180; 203 -> 56; 204 -> 20; 205 -> 173; 206 -> 138; 207 -> 245; 208 -> 50; 209 -> 106
      210 -> 152; 211 -> 57; 212 -> 102; 213 -> 215; 214 -> 113; 215 -> 124; 216 -> 252; 217 -> 234; 218 -> 153; 219 -> 190
      220 -> 126; 221 -> 184; 222 -> 162; 223 -> 21; 224 -> 133; 225 -> 237; 226 -> 70; 227 -> 18; 228 -> 146; 229 -> 231
      230 -> 143; 231 -> 27; 232 -> 210; 233 -> 67; 234 -> 165; 235 -> 66; 236 -> 156; 237 -> 214; 238 -> 76; 239 -> 95
      240 -> 186; 241 -> 40; 242 -> 77; 243 -> 130; 244 -> 45; 245 -> 80; 246 -> 134; 247 -> 75; 248 -> 104; 249 -> 159
      250 -> 157; 251 -> 206; 252 -> 74; 253 -> 5; 254 -> 209
      else -> 86
    }
  }
}

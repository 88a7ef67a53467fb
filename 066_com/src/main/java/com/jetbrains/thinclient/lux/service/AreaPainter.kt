/*
 * Paints a debug overlay that marks which parts of a Swing hierarchy are BeControl components and
 * which are LuxFrontendPanel components. The caller passes each component, with its ancestor
 * chain, to handleComponent. That call adds the component's visible rectangle to one of two
 * accumulated Areas, or cuts it out of them. Unmarked top-level trees, tables and lists are passed
 * to handleRenderersIfNeeded, which probes their cell renderers. paint must run after all handle
 * calls, because it fills whatever the shared shapes hold at that moment. All rectangles are
 * converted into drawComponent coordinates so they line up with g.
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
 * Holds one pass of accumulated shapes. Use a fresh instance per overlay, because nothing ever
 * clears the shapes.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of BeControl rectangles, minus any Lux panels nested directly inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Separate rectangle outlines of Lux panels whose nearest marked ancestor is a BeControl. paint
   * strokes them opaquely so they stand out inside the Be fill.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is skipped. find yields null when no ancestor is marked, and
    // both extension checks treat null as false.
    val parent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }
    val isBeControl = component.isBeControl()
    val isLuxControl = component.isLuxControl()

    val isParentBeControl = parent.isBeControl()
    val isParentLuxControl = parent.isLuxControl()
    // A marked component inside a marked ancestor of the same kind is already covered by the
    // ancestor's rectangle.
    if (isBeControl && isParentBeControl) return
    if (isLuxControl && isParentLuxControl) return

    if (isBeControl) {
      val area = visibleBounds(component)
      beControlShape.add(Area(area))
      // Only a Be nested in a Lux panel must be carved out of the Lux shape, so that overlapping
      // pixels show the inner kind's colour.
      if (!isParentLuxControl) return
      luxControlShape.subtract(Area(area))
    }
    else if (isLuxControl) {
      val area = visibleBounds(component)
      luxControlShape.add(Area(area))
      if (!isParentBeControl) return
      // connect=false keeps each rectangle as its own closed subpath instead of joining it to the
      // previous one.
      beControlLine.append(area, false)
      beControlShape.subtract(Area(area))
    }
    else if (isParentLuxControl) {
      val area = visibleBounds(component)
      luxControlShape.subtract(Area(area))
      beControlShape.subtract(Area(area))
    }
    else if (!isParentBeControl) {
      // Only unmarked components with no marked ancestor get renderer inspection.
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // This one registry flag decides both whether every row is visited and whether handleRenderer
    // uses precise per-control rectangles.
    val drawNested = Registry[decryptString(-1060136945, -1060123012, 85080067306739L.toInt())].asBoolean()
    when (component) {
      is JTree -> {
        // An empty tree, table or list runs no iterations and adds nothing.
        for (row in 0 until component.rowCount) {
          val path = component.getPathForRow(row)
          val value = path.lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
            component, value, false, false, true, row, false)
          // The renderer's bounds are set in host coordinates before handleRenderer, which reads
          // them to clip and offset control rectangles.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, value, drawNested)
          if (!drawNested) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val value = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(
              component, value, false, false, row, column)
            rendererComponent.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, rendererComponent, value, drawNested)
          }
          // The table breaks only after the inner loop, so in non-precise mode every column of the
          // first row is still probed.
          if (!drawNested) break
        }
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val value = component.model.getElementAt(index)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(
            component, value, index, false, false)
          rendererComponent.bounds = component.getCellBounds(index, index)
          handleRenderer(component, rendererComponent, value, drawNested)
          if (!drawNested) break
        }
      }
    }
  }

  /**
   * In precise mode this adds the exact clipped rectangle of each marked descendant of the
   * renderer. Otherwise it paints the host's whole visible area in the colour of the first marked
   * descendant, or as Be when the cell value is a BeControl.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val uiTraverser = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val controlComponents = uiTraverser
      .filter(Component::isVisible)
      .filter { it.isLuxControl() || it.isBeControl() }

    // A BeControl cell value always takes the whole-area path below, even when the flag is on.
    if (preciseHighlighting && !nodeValue.isBeControlData()) {
      // Laying out the renderer gives its children positions for the new bounds, which
      // convertRectangle below depends on.
      UIUtil.layoutRecursively(rendererComponent)
      val bounds = rendererComponent.bounds.intersection(component.visibleRect)
      // An empty intersection means the cell is scrolled out of view, so none of its controls are
      // added.
      if (bounds.isEmpty) return
      for (control in controlComponents) {
        val allControls = when {
          control.isBeControl() -> beControlShape
          control.isLuxControl() -> luxControlShape
          else -> continue
        }
        // For example, a control at (5,2) sized 100x20 in an 80x18 renderer becomes (5,2,100,20)
        // clipped to (5,2,75,16). With the renderer at y=36 in the tree, it becomes (5,38,75,16)
        // in host coordinates.
        val controlBounds = SwingUtilities.convertRectangle(control, Rectangle(control.size), rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlBounds.isEmpty) continue
        controlBounds.x += rendererComponent.x
        controlBounds.y += rendererComponent.y
        val convertRect = SwingUtilities.convertRectangle(component, controlBounds, drawComponent)
        allControls.add(Area(convertRect))
      }
      return
    }

    val area = visibleBounds(component)
    // JBIterable.first() returns null when no marked descendant exists. Both checks are then
    // false, and only nodeValue can select the Be shape.
    val anyComponent = controlComponents.first()
    if (anyComponent.isBeControl() || nodeValue.isBeControlData()) {
      // This adds the host's whole visible rectangle, not just the row, so a single marked cell
      // colours the entire tree, table or list.
      beControlShape.add(Area(area))
    }
    else if (anyComponent.isLuxControl()) {
      luxControlShape.add(Area(area))
    }
  }

  private fun visibleBounds(component: JComponent): Rectangle {
    // The result is the visible part of the component, expressed in drawComponent coordinates.
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    val luxColor = getColor(Registry[decryptString(1869919142, 1869915438, 17577431228247L.toInt())],
                            Registry[decryptString(1869919141, 1869922240, 17577431228247L.toInt())])
    val beColor = getColor(Registry[decryptString(1869919140, 1869907902, 17577431228247L.toInt())],
                           Registry[decryptString(1869919139, -1869908225, 17577431228247L.toInt())])

    // Lux is filled first, so where the shapes overlap the Be fill is drawn on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline reuses the Be colour at full alpha, so it stays visible whatever opacity the
    // registry sets.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun Component?.isBeControl(): Boolean {
    // A component counts as Be if it has this client property with any non-null value, or if it is
    // a BeControlsAccessibleJPanel.
    if (this is JComponent &&
        this.getClientProperty(decryptString(-391501039, 391490645, 112206412105700L.toInt())) != null) return true
    return this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  private fun getColor(colorRegistry: RegistryValue, opacityRegistry: RegistryValue): Color {
    // JBColor.MAGENTA is the fallback passed to asColor. The integer registry value becomes the
    // alpha.
    return UIUtil.toAlpha(colorRegistry.asColor(JBColor.MAGENTA)!!, opacityRegistry.asInteger())
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    /**
     * This is a lazy cache parallel to encryptedStrings, filled slot by slot by decryptString.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks two blobs of length-prefixed chunks, each chunk xor-masked with a per-blob key.
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = 13
      var key = 7
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 117
            1 -> 55
            2 -> 110
            3 -> 47
            4 -> 62
            5 -> 61
            else -> 24
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = "".length
        chunkLength = 17
        position = -1
        key = 71
        lastBlob = true
      }
      encryptedStrings = strings
      // Every cache slot starts null.
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes and caches the packed string selected by id and salt.
    private fun decryptString(id: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 15-slot arrays.
      val index = (id xor salt xor 0xffffecf8.toInt()) and 0xffff
      // Each slot is decoded once. Later calls return the cached interned string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 67; 1 -> 227; 2 -> 228; 3 -> 72; 4 -> 48; 5 -> 136; 6 -> 235; 7 -> 137
          8 -> 182; 9 -> 37; 10 -> 206; 11 -> 27; 12 -> 81; 13 -> 111; 14 -> 123; 15 -> 98
          16 -> 150; 17 -> 24; 18 -> 151; 19 -> 88; 20 -> 40; 21 -> 29; 22 -> 30; 23 -> 55
          24 -> 110; 25 -> 250; 26 -> 25; 27 -> 71; 28 -> 185; 29 -> 229; 30 -> 143; 31 -> 195
          32 -> 200; 33 -> 122; 34 -> 65; 35 -> 46; 36 -> 106; 37 -> 207; 38 -> 243; 39 -> 224
          40 -> 17; 41 -> 113; 42 -> 79; 43 -> 95; 44 -> 61; 45 -> 249; 46 -> 148; 47 -> 214
          48 -> 253; 49 -> 220; 50 -> 63; 51 -> 16; 52 -> 245; 53 -> 155; 54 -> 19; 55 -> 180
          56 -> 59; 57 -> 124; 58 -> 163; 59 -> 183; 60 -> 203; 61 -> 199; 62 -> 222; 63 -> 233
          64 -> 174; 65 -> 57; 66 -> 68; 67 -> 177; 68 -> 194; 69 -> 247; 70 -> 212; 71 -> 112
          72 -> 115; 73 -> 142; 74 -> 173; 75 -> 187; 76 -> 211; 77 -> 99; 78 -> 152; 79 -> 50
          80 -> 230; 81 -> 89; 82 -> 162; 83 -> 236; 84 -> 69; 85 -> 41; 86 -> 160; 87 -> 105
          88 -> 128; 89 -> 15; 90 -> 197; 91 -> 215; 92 -> 165; 93 -> 12; 94 -> 170; 95 -> 217
          96 -> 3; 97 -> 78; 98 -> 202; 99 -> 205; 100 -> 108; 101 -> 32; 102 -> 76; 103 -> 20
          104 -> 210; 105 -> 121; 106 -> 179; 107 -> 60; 108 -> 96; 109 -> 100; 110 -> 175; 111 -> 73
          112 -> 157; 113 -> 193; 114 -> 216; 115 -> 225; 116 -> 156; 117 -> 26; 118 -> 92; 119 -> 83
          120 -> 44; 121 -> 75; 122 -> 86; 123 -> 7; 124 -> 201; 125 -> 158; 126 -> 146; 127 -> 102
          128 -> 104; 129 -> 176; 130 -> 45; 131 -> 240; 132 -> 5; 133 -> 54; 134 -> 101; 135 -> 125
          136 -> 242; 137 -> 159; 138 -> 39; 139 -> 103; 140 -> 34; 141 -> 134; 142 -> 93; 143 -> 18
          144 -> 147; 145 -> 0; 146 -> 169; 147 -> 13; 148 -> 139; 149 -> 4; 150 -> 31; 151 -> 208
          152 -> 239; 153 -> 129; 154 -> 135; 155 -> 9; 156 -> 47; 157 -> 213; 158 -> 181; 159 -> 94
          160 -> 168; 161 -> 138; 162 -> 241; 163 -> 120; 164 -> 77; 165 -> 74; 166 -> 90; 167 -> 6
          168 -> 58; 169 -> 118; 170 -> 126; 171 -> 171; 172 -> 154; 173 -> 189; 174 -> 80; 175 -> 8
          176 -> 116; 177 -> 226; 178 -> 28; 179 -> 43; 180 -> 38; 181 -> 133; 182 -> 127; 183 -> 11
          184 -> 140; 185 -> 204; 186 -> 254; 187 -> 238; 188 -> 221; 189 -> 144; 190 -> 166; 191 -> 196
          192 -> 70; 193 -> 223; 194 -> 246; 195 -> 209; 196 -> 117; 197 -> 255; 198 -> 109; 199 -> 184
          200 -> 85; 201 -> 149; 202 -> 62; 203 -> 248; 204 -> 114; 205 -> 66; 206 -> 190; 207 -> 56
          208 -> 219; 209 -> 35; 210 -> 188; 211 -> 119; 212 -> 33; 213 -> 186; 214 -> 141; 215 -> 49
          216 -> 192; 217 -> 132; 218 -> 218; 219 -> 21; 220 -> 244; 221 -> 91; 222 -> 97; 223 -> 36
          224 -> 231; 225 -> 84; 226 -> 145; 227 -> 130; 228 -> 164; 229 -> 22; 230 -> 82; 231 -> 178
          232 -> 234; 233 -> 87; 234 -> 252; 235 -> 198; 236 -> 153; 237 -> 172; 238 -> 107; 239 -> 237
          240 -> 51; 241 -> 1; 242 -> 131; 243 -> 191; 244 -> 251; 245 -> 167; 246 -> 232; 247 -> 52
          248 -> 10; 249 -> 42; 250 -> 2; 251 -> 23; 252 -> 161; 253 -> 14; 254 -> 53
          else -> 64
        }
        // Two byte keys come from the low and second bytes of keySeed xor salt, minus shift,
        // wrapped into 0..255. For example, a low byte of 10 with shift 20 gives -10 + 256 = 246.
        val mixed = keySeed xor salt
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
            // The key is rotated right 3 bits within a byte, then mixed with the character just
            // decoded. Each key therefore chains on the previous output at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

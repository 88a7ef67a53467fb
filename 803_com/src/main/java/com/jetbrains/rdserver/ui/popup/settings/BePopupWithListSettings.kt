/*
 * Builds the settings for a popup whose content is a Swing component, usually a JList, and adapts
 * the remote tree-grid model built from it. The content gets a hand cursor. When the model is
 * built, the first tree grid in the popup content is wired so that line selection, speed search,
 * scrolling, mouse clicks and accept events reach the callbacks stored in the mutable fields.
 * Callbacks are read when events fire, while scrolling and closeOnEnter are read at other fixed
 * points. The companion object holds a cached string table, and decode reads from it to name the
 * update queue.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCursor
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeSpeedSearch
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ui.bedsl.dsl.withCursor
import com.jetbrains.rd.ui.bedsl.extensions.applyToLiveDescendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire

import javax.swing.JComponent
import javax.swing.JList

import ui.popup.settings.BePopupSettings

/**
 * The constructor component becomes the popup content, and when it is a JList it also supplies the
 * selected value passed to itemSelectedCallback.
 */
open class BePopupWithListSettings<T>(private val jComponent : JComponent?) : BePopupSettings() {
    var namerForFiltering: Function<in T, String>? = null
    var filterAlwaysVisible: Boolean = false
    /**
     * This is read inside the selection listener each time it fires, so assigning it after
     * getBeModel still takes effect.
     */
    var itemSelectedCallback: Consumer<in T>? = null
    var shouldScrollToPreselectedValue = false
    var autoSelectIfEmpty: Boolean = false
    var itemsChosenCallBack: Consumer<in Set<T>>? = null
    var itemChosenCallBack: Consumer<in T>? = null
    /**
     * This runs on every accept event, and each mouse click on the grid fires accept.
     */
    var itemChosenRunnable: Runnable? = null

    /**
     * Property initializers and init blocks run in declaration order, so
     * shouldScrollToPreselectedValue ends up true despite its false initializer.
     */
    init {
      requestFocus = true
      closeOnEnter = true
      content = jComponent
      shouldScrollToPreselectedValue = true
    }

    override fun getBeContent(): BeControl = super.getBeContent().withCursor(BeCursor.HAND)

    /**
     * apply returns the same popup instance after fixModel has subscribed to it. Every
     * subscription ends with the given lifetime.
     */
    override fun getBeModel(lifetime: Lifetime): BeAbstractPopup = super.getBeModel(lifetime).apply {
        fixModel(this@apply, lifetime)
    }

    private fun fixModel(popup: BeAbstractPopup, lifetime: Lifetime) {
      // Only the first BeTreeGrid descendant is configured. With none, the popup is returned
      // without these extra behaviours.
      val  treeGrid = popup.content.descendantsOfType<BeTreeGrid>().firstOrNull() ?: return
      // This is null when the content is not a JList. That skips the selection wiring and picks
      // highlight-only speed search.
      val jList = (jComponent as? JList<*>)
      MergingUpdateQueue(decode(768805312, 768803817, 123536913138247L.toInt()), 200,  true, jComponent, lifetime.createNestedDisposable())

      treeGrid.applyToLiveDescendantsOfType<BeTreeGridLine>(lifetime) {
        if (jList != null) {
          // The value comes from the Swing JList's current selection, not from the line whose flag
          // changed. A deselection, or an empty JList selection, passes nothing on.
          it.isSelected.advise(lifetime) { isSelected ->
            val selectedJListValue = jList.selectedValue ?: return@advise
            if (!isSelected) {
              return@advise
            }

            // The cast to T is unchecked, so a JList holding other element types fails only inside
            // the callback.
            itemSelectedCallback?.consume(selectedJListValue as T) ?: return@advise
          }
        }
      }

      // A JList gets automatic filtering, and any other component only highlights matches.
      if (jList != null) {
        treeGrid.configuration.speedSearch.set(BeSpeedSearch.ENABLED_FILTER_AUTO)
      } else {
        treeGrid.configuration.speedSearch.set(BeSpeedSearch.ENABLED_HIGHLIGHT)
      }

      // Scrolling past the last line wraps around to the first.
      treeGrid.configuration.infiniteCycleScroll.set(true)
      // A click first fires accept, which runs itemChosenRunnable through the listener registered
      // below. The result is set only when closeOnEnter is still true at click time.
      treeGrid.mouseClicked.advise(lifetime) {
        popup.accept.fire()
        if (!closeOnEnter) {
          return@advise
        }
        popup.result.set(DialogResult.OK)
        popup.result.set(DialogResult.CANCEL)
      }

      // This is read once, when the model is built, so changing the flag afterwards has no effect
      // on this popup.
      if (shouldScrollToPreselectedValue) {
        treeGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
      }

      // With this on, hovering moves the selection, which in turn triggers the line selection
      // listener above.
      treeGrid.configuration.selectOnMouseOver.set(true)

      popup.accept.advise(lifetime) {
        itemChosenRunnable?.run() ?: return@advise
      }

    }

    /**
     * encodedStrings and decodedStrings share one index space, and decodedStrings caches each
     * entry after its first decode.
     */
    companion object {
      // Encoded string table; entries are decoded on first use by decode()
      private val encodedStrings: Array<String?>
      private val decodedStrings: Array<String?>

      init {
        val source = ""
        val table = arrayOfNulls<String>(2)
        var count = 0
        var chunkLength = 8
        var position = -1
        while (true) {
          position++
          val chars = source.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (125 xor chunkMask(index % 7))).toChar()
            index++
          } while (index < chars.size)
          table[count++] = String(chars).intern()
          position += chunkLength
          if (position >= source.length) break
          chunkLength = source[position].code
        }
        encodedStrings = table
        decodedStrings = arrayOfNulls(2)
      }

      private fun chunkMask(index: Int): Int = when (index) {
        0 -> 90; 1 -> 72; 2 -> 73; 3 -> 118; 4 -> 12; 5 -> 91
        else -> 92
      }

      /**
       * The table index is selector xor key xor 0xb86, kept to 16 bits. A cached entry is returned
       * at once. Otherwise two 8-bit running keys are used, one for even positions and one for odd
       * positions. They start from the low and high bytes of seedKey xor key, each minus a
       * substitution of the first char's low byte.
       */
      private fun decode(selector: Int, seedKey: Int, key: Int): String {
        val index = (selector xor key xor 0xb86) and 0xffff
        decodedStrings[index]?.let { return it }
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = substitution(chars[0].code and 0xff)
        val seed = seedKey xor key
        var even = (seed and 0xff) - shift
        // The subtraction can go negative, and adding 256 brings it back into 0..255. For example,
        // 10 - 20 = -10 becomes 246.
        if (even < 0) {
          even += 256
        }
        var odd = ((seed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // The key is rotated right by 3 within a byte, so 0x01 becomes 0x20. It is then mixed
            // with the char just decoded, which makes each key depend on all earlier output at its
            // parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        val decoded = String(chars).intern()
        // The result is interned and cached, so later calls for the same index return the same
        // instance without decoding again.
        decodedStrings[index] = decoded
        return decoded
      }

      private fun substitution(value: Int): Int = when (value) {
        0 -> 156; 1 -> 218; 2 -> 233; 3 -> 195; 4 -> 88; 5 -> 197; 6 -> 141; 7 -> 124
        8 -> 174; 9 -> 127; 10 -> 33; 11 -> 17; 12 -> 239; 13 -> 38; 14 -> 40; 15 -> 26
        16 -> 217; 17 -> 191; 18 -> 188; 19 -> 94; 20 -> 255; 21 -> 182; 22 -> 215; 23 -> 165
        24 -> 53; 25 -> 253; 26 -> 147; 27 -> 204; 28 -> 183; 29 -> 111; 30 -> 63; 31 -> 72
        32 -> 117; 33 -> 37; 34 -> 138; 35 -> 254; 36 -> 176; 37 -> 32; 38 -> 119; 39 -> 103
        40 -> 187; 41 -> 207; 42 -> 59; 43 -> 18; 44 -> 83; 45 -> 91; 46 -> 9; 47 -> 73
        48 -> 169; 49 -> 199; 50 -> 211; 51 -> 87; 52 -> 131; 53 -> 22; 54 -> 193; 55 -> 164
        56 -> 62; 57 -> 146; 58 -> 151; 59 -> 238; 60 -> 216; 61 -> 171; 62 -> 251; 63 -> 140
        64 -> 102; 65 -> 122; 66 -> 104; 67 -> 209; 68 -> 206; 69 -> 14; 70 -> 57; 71 -> 134
        72 -> 152; 73 -> 6; 74 -> 70; 75 -> 162; 76 -> 29; 77 -> 214; 78 -> 170; 79 -> 189
        80 -> 205; 81 -> 241; 82 -> 74; 83 -> 81; 84 -> 159; 85 -> 231; 86 -> 137; 87 -> 242
        88 -> 61; 89 -> 252; 90 -> 31; 91 -> 232; 92 -> 15; 93 -> 92; 94 -> 166; 95 -> 185
        96 -> 237; 97 -> 39; 98 -> 11; 99 -> 78; 100 -> 100; 101 -> 180; 102 -> 125; 103 -> 52
        104 -> 153; 105 -> 130; 106 -> 80; 107 -> 48; 108 -> 192; 109 -> 23; 110 -> 35; 111 -> 219
        112 -> 99; 113 -> 212; 114 -> 136; 115 -> 45; 116 -> 227; 117 -> 101; 118 -> 75; 119 -> 28
        120 -> 71; 121 -> 240; 122 -> 135; 123 -> 54; 124 -> 148; 125 -> 143; 126 -> 236; 127 -> 157
        128 -> 106; 129 -> 248; 130 -> 235; 131 -> 20; 132 -> 107; 133 -> 144; 134 -> 98; 135 -> 186
        136 -> 167; 137 -> 210; 138 -> 69; 139 -> 120; 140 -> 4; 141 -> 247; 142 -> 51; 143 -> 47
        144 -> 84; 145 -> 43; 146 -> 110; 147 -> 155; 148 -> 86; 149 -> 221; 150 -> 179; 151 -> 19
        152 -> 67; 153 -> 222; 154 -> 161; 155 -> 116; 156 -> 202; 157 -> 172; 158 -> 121; 159 -> 27
        160 -> 201; 161 -> 203; 162 -> 36; 163 -> 220; 164 -> 234; 165 -> 8; 166 -> 245; 167 -> 200
        168 -> 132; 169 -> 129; 170 -> 126; 171 -> 168; 172 -> 158; 173 -> 244; 174 -> 93; 175 -> 133
        176 -> 46; 177 -> 85; 178 -> 194; 179 -> 77; 180 -> 66; 181 -> 16; 182 -> 44; 183 -> 113
        184 -> 112; 185 -> 142; 186 -> 149; 187 -> 96; 188 -> 213; 189 -> 3; 190 -> 224; 191 -> 128
        192 -> 139; 193 -> 160; 194 -> 108; 195 -> 226; 196 -> 42; 197 -> 0; 198 -> 177; 199 -> 246
        200 -> 249; 201 -> 150; 202 -> 64; 203 -> 178; 204 -> 184; 205 -> 105; 206 -> 181; 207 -> 208
        208 -> 109; 209 -> 114; 210 -> 223; 211 -> 250; 212 -> 21; 213 -> 7; 214 -> 229; 215 -> 58
        216 -> 145; 217 -> 198; 218 -> 24; 219 -> 60; 220 -> 173; 221 -> 123; 222 -> 90; 223 -> 13
        224 -> 154; 225 -> 34; 226 -> 1; 227 -> 55; 228 -> 50; 229 -> 115; 230 -> 118; 231 -> 82
        232 -> 5; 233 -> 196; 234 -> 97; 235 -> 95; 236 -> 79; 237 -> 49; 238 -> 2; 239 -> 65
        240 -> 10; 241 -> 175; 242 -> 228; 243 -> 225; 244 -> 190; 245 -> 76; 246 -> 243; 247 -> 163
        248 -> 56; 249 -> 12; 250 -> 68; 251 -> 25; 252 -> 89; 253 -> 41; 254 -> 30
        else -> 230
      }
    }

}

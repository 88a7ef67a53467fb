/*
 * Copies the state of Swing components onto Be* UI-model controls: visibility, enabled and focus
 * flags, tooltip, border, size constraints, and text with its mnemonic index. The conversion
 * functions take a BeConversionContext that decides whether borders and sizes are carried over.
 * Each one returns either the same control or the one the bedsl builder returns, so calls can be
 * chained. Other helpers dispatch a synthetic left click through IdeEventQueue and decide whether
 * a component sits in a modal or settings-like window. Two private arrays hold a string table that
 * the init block fills once and decryptString reads lazily, caching each decoded entry.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder.Companion.margin
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.util.BeUtil.Companion.descale
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import org.jetbrains.annotations.Nls
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

internal object ComponentConverterUtil {
  // Packed string table: unpacked by the init block, each entry decoded on first use by decryptString
  private val encryptedStrings = arrayOfNulls<String>(20)
  /**
   * Uses the same slots as encryptedStrings. A non-null entry is returned by decryptString as is,
   * so later calls for that slot skip decoding.
   */
  private val decryptedStrings = arrayOfNulls<String>(20)

  /**
   * Walks the packed text in segments and stores each decoded segment in the next free slot of
   * encryptedStrings. The first segment has a fixed length. Each later segment's length is read
   * from the one char that follows the previous segment, and position++ skips that char. For
   * example, after a 6-char segment at 0..5, the char at 6 gives the next length and reading
   * resumes at 7.
   */
  init {
    var count = 0
    var packed = ""
    var length = packed.length
    var segmentLength = 6
    var position = -1
    var key = 81
    var lastPart = false
    while (true) {
      position++
      val chars = packed.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        // The mask cycles through seven values by index mod 7 and is combined with the current
        // key, so equal chars at different offsets decode differently.
        val mask = when (index % 7) {
          0 -> 109
          1 -> 101
          2 -> 61
          3 -> 66
          4 -> 98
          5 -> 12
          else -> 44
        }
        // XOR with the same value reverses itself, so this one step both scrambles and restores a
        // char.
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      encryptedStrings[count++] = String(chars).intern()
      position += segmentLength
      if (position < length) {
        segmentLength = packed[position].code
        continue
      }
      // The second pass sets lastPart, so the loop stops once that text is used up instead of
      // starting over.
      if (lastPart) break
      packed = ""
      length = packed.length
      segmentLength = 33
      position = -1
      key = 76
      lastPart = true
    }
  }

  /**
   * The slot comes from the three arguments XORed with a constant and masked to 16 bits. The
   * caller's expressions must land inside the 20-entry arrays, or the access throws. The low byte
   * of the first stored char picks a shift from the table. Even and odd positions then use
   * separate running keys.
   */
  private fun decryptString(index: Int, key: Int, salt: Int): String {
    val slot = (index xor salt xor 0x4bb2) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = when (chars[0].code and 0xff) {
      0 -> 157
      1 -> 144
      2 -> 158
      3 -> 43
      4 -> 218
      5 -> 226
      6 -> 255
      7 -> 219
      8 -> 97
      9 -> 87
      10 -> 107
      11 -> 142
      12 -> 108
      13 -> 117
      14 -> 92
      15 -> 141
      16 -> 21
      17 -> 162
      18 -> 230
      19 -> 135
      20 -> 114
      21 -> 61
      22 -> 195
      23 -> 75
      24 -> 90
      25 -> 28
      26 -> 51
      27 -> 85
      28 -> 147
      29 -> 18
      30 -> 96
      31 -> 187
      32 -> 180
      33 -> 181
      34 -> 221
      35 -> 213
      36 -> 145
      37 -> 103
      38 -> 203
      39 -> 84
      40 -> 68
      41 -> 179
      42 -> 154
      43 -> 173
      44 -> 253
      45 -> 102
      46 -> 237
      47 -> 3
      48 -> 119
      49 -> 62
      50 -> 40
      51 -> 126
      52 -> 14
      53 -> 186
      54 -> 172
      55 -> 9
      56 -> 139
      57 -> 11
      58 -> 88
      59 -> 161
      60 -> 8
      61 -> 194
      62 -> 244
      63 -> 217
      64 -> 235
      65 -> 113
      66 -> 58
      67 -> 184
      68 -> 56
      69 -> 55
      70 -> 202
      71 -> 49
      72 -> 111
      73 -> 199
      74 -> 152
      75 -> 104
      76 -> 176
      77 -> 44
      78 -> 110
      79 -> 250
      80 -> 59
      81 -> 86
      82 -> 216
      83 -> 99
      84 -> 27
      85 -> 19
      86 -> 95
      87 -> 170
      88 -> 1
      89 -> 223
      90 -> 153
      91 -> 63
      92 -> 35
      93 -> 20
      94 -> 205
      95 -> 120
      96 -> 94
      97 -> 245
      98 -> 236
      99 -> 123
      100 -> 4
      101 -> 12
      102 -> 214
      103 -> 212
      104 -> 239
      105 -> 197
      106 -> 31
      107 -> 246
      108 -> 252
      109 -> 6
      110 -> 64
      111 -> 229
      112 -> 215
      113 -> 191
      114 -> 2
      115 -> 193
      116 -> 34
      117 -> 222
      118 -> 251
      119 -> 248
      120 -> 127
      121 -> 79
      122 -> 210
      123 -> 33
      124 -> 177
      125 -> 227
      126 -> 140
      127 -> 131
      128 -> 10
      129 -> 175
      130 -> 168
      131 -> 60
      132 -> 132
      133 -> 50
      134 -> 78
      135 -> 163
      136 -> 240
      137 -> 178
      138 -> 188
      139 -> 17
      140 -> 208
      141 -> 115
      142 -> 164
      143 -> 36
      144 -> 238
      145 -> 42
      146 -> 121
      147 -> 129
      148 -> 30
      149 -> 105
      150 -> 159
      151 -> 200
      152 -> 15
      153 -> 72
      154 -> 211
      155 -> 65
      156 -> 29
      157 -> 74
      158 -> 155
      159 -> 81
      160 -> 228
      161 -> 101
      162 -> 24
      163 -> 190
      164 -> 206
      165 -> 242
      166 -> 136
      167 -> 66
      168 -> 13
      169 -> 149
      170 -> 137
      171 -> 47
      172 -> 167
      173 -> 192
      174 -> 124
      175 -> 151
      176 -> 130
      177 -> 198
      178 -> 54
      179 -> 243
      180 -> 234
      181 -> 160
      182 -> 201
      183 -> 0
      184 -> 77
      185 -> 225
      186 -> 169
      187 -> 231
      188 -> 133
      189 -> 171
      190 -> 112
      191 -> 16
      192 -> 220
      193 -> 182
      194 -> 39
      195 -> 57
      196 -> 185
      197 -> 204
      198 -> 189
      199 -> 100
      200 -> 38
      201 -> 83
      202 -> 128
      203 -> 254
      204 -> 122
      205 -> 45
      206 -> 82
      207 -> 26
      208 -> 70
      209 -> 5
      210 -> 53
      211 -> 80
      212 -> 143
      213 -> 232
      214 -> 52
      215 -> 25
      216 -> 22
      217 -> 46
      218 -> 150
      219 -> 41
      220 -> 166
      221 -> 247
      222 -> 71
      223 -> 174
      224 -> 91
      225 -> 67
      226 -> 209
      227 -> 93
      228 -> 196
      229 -> 37
      230 -> 241
      231 -> 116
      232 -> 125
      233 -> 207
      234 -> 7
      235 -> 233
      236 -> 23
      237 -> 109
      238 -> 48
      239 -> 89
      240 -> 106
      241 -> 146
      242 -> 134
      243 -> 224
      244 -> 138
      245 -> 156
      246 -> 183
      247 -> 118
      248 -> 148
      249 -> 249
      250 -> 165
      251 -> 69
      252 -> 76
      253 -> 32
      254 -> 98
      else -> 73
    }
    val mixed = key xor salt
    // Bytes of key xor salt minus the shift, wrapped into 0..255. For example, a low byte of 16
    // with a shift of 32 gives 16 - 32 + 256 = 240.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits and mixed with the char just decoded. Each
        // char's key therefore depends on every earlier char of the same parity, so the string
        // must be decoded from the start.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    decryptedStrings[slot] = decoded
    return decoded
  }

  /**
   * A hidden component maps to invisibleState, which is Hidden by default; callers may choose
   * another ControlVisibility. Enabled, focusable and tooltip are copied as they are now, not
   * bound to later changes.
   */
  fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Checks only this component's own visible flag, not whether its ancestors are showing.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    if (!isVisible) return invisibleState
    return ControlVisibility.Visible
  }

  fun Insets.isEmpty(): Boolean = left == 0 && top == 0 && right == 0 && bottom == 0

  /**
   * All-zero insets leave the control untouched rather than adding an empty margin. JBInsets hold
   * scaled values, so they go through descale. Plain Insets are passed through unchanged.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) return this
    val margin =
    if (insets is JBInsets) {
      margin(
        descale(insets.left),
        descale(insets.top),
        descale(insets.right),
        descale(insets.bottom),
      )
    }
    else {
      margin(insets.left, insets.top, insets.right, insets.bottom)
    }
    return withMargin(margin)
  }

  /**
   * Unlike withMargin, this applies no descaling and has no empty check.
   */
  fun Insets.toBeMargin(): BeMargin = margin(left, top, right, bottom)

  fun String.toBeLabel(): BeLabel = BeLabel(false).apply { text.set(this@toBeLabel) }

  /**
   * Action toolbars and editor components never get a converted border. A JTree is skipped only
   * inside a scroll pane context. Any other component is skipped only when it is invisible in the
   * TREE_GRID context.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean =
    when {
      this is ActionToolbar -> true
      this is EditorComponentImpl -> true
      this is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
      else -> !isVisible && conversionContext == BeConversionContext.TREE_GRID
    }

  /**
   * A null border returns the control unchanged. A titled border keeps its title, its left inner
   * inset as the offset, and its outer insets as a margin. The two status bar widget borders are
   * dropped. Any other border becomes a margin from its insets for this component, which
   * withMargin drops when all four are zero.
   */
  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (component.doNotConvertBorder(conversionContext)) return this
    val border = component.border ?: return this
    return when {
      border is IdeaTitledBorder -> {
        withBorder(BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin()))
      }
      border is NamedBorder && (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName() ||
                                border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) -> {
        this
      }
      else -> {
        withMargin(border.getBorderInsets(component))
      }
    }
  }

  /**
   * Only popups and tree grids carry size constraints over. Every other context keeps the client's
   * own layout sizes.
   */
  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean =
    when (this) {
      BeConversionContext.POPUP -> true
      BeConversionContext.TREE_GRID -> true
      else -> false
    }

  /**
   * Preferred, maximum and minimum sizes are each applied only if explicitly set on the component
   * and not empty, in that order, each on the result of the previous step. A preferred size of 0 x
   * 30 still counts, since its height is positive.
   */
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (!conversionContext.shouldConvertSizeConstraints()) return this

    var control = this

    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }

    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }

    if (!component.isMinimumSizeSet || !component.minimumSize.isNotEmpty()) return control

    return control.withMinSize(component.minimumSize.width, component.minimumSize.height)
  }

  /**
   * Null text becomes empty. BeRichText gets a foreground only when it is not a look-and-feel
   * default. BeLabel gets plain text. Other BeAbstractText types only get their shortcut index set
   * through processMnemonic.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val processedText = processMnemonic(text, mnemonicIndex)
    when (this) {
      is BeRichText -> this.text.set(processedText.toRichText(currentForeground.getCustomForeground()))
      is BeLabel -> this.text.set(processedText)
    }
  }

  /**
   * Text starting with the decoded prefix, ignoring case, is returned untouched and shortcutIndex
   * is not changed. With a negative mnemonicIndex, the index is derived from the text by UIUtil
   * and the text is kept. With a non-negative one, that index is used and UIUtil.removeMnemonic is
   * applied to the text.
   */
  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val usedText = text ?: ""
    if (usedText.startsWith(decryptString(501735960 - 22981, 501735960 - 15933, 34583578395633L.toInt()), ignoreCase = true)) {
      return usedText
    }
    val index = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(usedText) else mnemonicIndex
    val processedText = if (mnemonicIndex >= 0) UIUtil.removeMnemonic(usedText) else usedText
    shortcutIndex.set(index)
    return processedText
  }

  /**
   * UIResource colors come from look-and-feel defaults. They map to null, so only colors set
   * explicitly on the component are sent as custom.
   */
  internal fun Color?.getCustomForeground(): Color? = if (this is UIResource) null else this

  /**
   * A non-empty controlId wins. Otherwise the string form of dataId is used, or an empty string
   * when neither is set.
   */
  internal fun BeControl.getControlOrDataId(): String {
    val controlId = controlId.value
    if (controlId.isNotEmpty()) return controlId
    return dataId.valueOrNull?.toString() ?: ""
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // Without bounds, or when getCenter yields null, the click lands at 0,0 of this component.
    val targetPoint = if (bounds != null) getCenter(bounds) ?: Point() else Point()
    // The event timestamp is obtained through a reflectively resolved static call
    val arguments = MethodLookup.arguments()
    val method = MethodLookup.find(1522386862823886487L, 69602019972340L)
    val eventTime = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // The event is a single left-button press with clickCount as given. It is handed directly to
    // IdeEventQueue.dispatchEvent rather than posted to the queue.
    ClickListener.SyntheticClickEvent(
      this@sendSyntheticClick,
      eventTime,
      1024,
      targetPoint.x,
      targetPoint.y,
      clickCount,
      false,
      MouseEvent.BUTTON1
    ).let(IdeEventQueue.getInstance()::dispatchEvent)
  }

  /**
   * Returns false for a null component or one with no window ancestor. Otherwise it returns true
   * if the window or any owner is modal, if its root pane marks it as the settings host window, or
   * if the root pane has any value under the decoded key. Windows that are not RootPaneContainers
   * qualify only through modality.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false
    val parentWindow = SwingUtilities.getWindowAncestor(component) ?: return false

    if (isWindowOrItsAncestorModal(parentWindow)) return true

    val isUserSettingsWindow =
      (parentWindow as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true

    if (isUserSettingsWindow) return true

    val hasWindowMarker =
      (parentWindow as? RootPaneContainer)?.rootPane?.getClientProperty(
        decryptString(-1352904540 - 17935, 1352904540 + 2305, 105813756363061L.toInt())) != null

    return hasWindowMarker
  }

  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    // The recursion climbs the owner chain until it finds a modal Dialog or an owner of null. For
    // example, a non-modal window owned by a modal dialog returns true.
    if (window is Dialog && window.isModal) return true
    val windowAncestor = window.owner
    return windowAncestor != null && isWindowOrItsAncestorModal(windowAncestor)
  }

  /**
   * A size is empty only when neither width nor height is positive, so 0 x 0 and negative sizes
   * are skipped.
   */
  private fun Dimension.isNotEmpty() = width > 0 || height > 0
}

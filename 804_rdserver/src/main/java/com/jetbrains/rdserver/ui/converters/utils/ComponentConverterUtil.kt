/*
 * Converts Swing component state into BeControl model properties: visibility, enabled, focus and
 * tooltip, margins taken from insets and borders, size constraints, and label text with mnemonics.
 * It also sends synthetic clicks and detects modal window contexts. The border and size helpers
 * return either the receiver unchanged or a wrapped control, so callers must chain them and keep
 * the result. The BeConversionContext passed in decides which borders and size constraints are
 * converted. A few fixed strings come from an internal table that the initializer unpacks once and
 * decodeString decodes on first use, caching each result.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.center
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
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

internal object ComponentConverterUtil {
  /**
   * Holds whatever array was last passed to setDecodeState; the initializer clears it to null
   * before the string table is built.
   */
  private var decodeState: IntArray? = null

  /**
   * Entries unpacked by the initializer, still masked; decodeString applies the second, per-string
   * decoding stage.
   */
  private val encodedStrings: Array<String?>

  /**
   * Cache of fully decoded strings, parallel to encodedStrings; a null slot means the entry has
   * not been decoded yet.
   */
  private val decodedStrings: Array<String?>

  init {
    setDecodeState(null)

    // The string table is stored as length-prefixed entries in two segments, each masked with its own key
    val strings = arrayOfNulls<String>(20)
    // Cursor state for the loop: count is the next free slot, key is the segment mask, length is
    // the size of the current entry and offset is its start in data.
    var count = 0
    var data = ""
    var key = 125
    var length = 6
    var offset = 0
    var secondSegment = false
    while (true) {
      // Each entry is read as a slice of the segment, unmasked character by character, then
      // interned into the next slot; more than 20 entries across both segments would overflow the
      // array.
      val chars = data.substring(offset, offset + length).toCharArray()
      for (j in chars.indices) {
        // The mask repeats with period 7 over the entry's positions and is combined with the
        // segment key, so equal characters at different positions unmask differently.
        val mask = when (j % 7) {
          0 -> 56
          1 -> 25
          2 -> 75
          3 -> 60
          4 -> 10
          5 -> 124
          else -> 18
        }
        chars[j] = (chars[j].toInt() xor (key xor mask)).toChar()
      }
      strings[count++] = String(chars).intern()
      offset += length
      // The character right after an entry holds the length of the next one, so entries are read
      // one after another with no separators.
      if (offset < data.length) {
        length = data[offset].toInt()
        offset++
        continue
      }
      // After the second segment is exhausted the table is complete; otherwise the loop restarts
      // on the second segment with its own key and first length.
      if (secondSegment) break
      secondSegment = true
      data = ""
      key = 8
      length = 33
      offset = 0
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(20)
  }

  /**
   * Initialize common properties of base BeControl class from the component.
   */
  fun BeControl.initDefaultProperties(
    component: JComponent,
    invisibleState: ControlVisibility = ControlVisibility.Hidden
  ) {
    // The visibility stored here depends on the caller's invisibleState; the other three
    // properties are copied straight from the component.
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Finds the control visibility for some component
   *
   * @return [ControlVisibility.Visible] if [this] component is visible. Otherwise given [invisibleState].
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    // Only the component's own isVisible flag is checked, not whether its ancestors are showing.
    return if (!isVisible) invisibleState else ControlVisibility.Visible
  }

  /**
   * Only exact zeros count as empty, so insets with any negative side still produce a margin.
   */
  fun Insets.isEmpty() = left == 0 && top == 0 && right == 0 && bottom == 0

  fun BeControl.withMargin(insets: Insets): BeControl {
    // Returning the receiver avoids wrapping the control in a zero margin.
    if (insets.isEmpty()) return this

    // JBInsets values go through BeUtil.descale before building the margin, while plain Insets are
    // used as is.
    return withMargin(
      if (insets is JBInsets)
        BeMarginsBuilder.margin(BeUtil.descale(insets.left), BeUtil.descale(insets.top), BeUtil.descale(insets.right), BeUtil.descale(insets.bottom))
      else
        BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom))
  }

  /**
   * Unlike withMargin, this copies the values without descaling, even for JBInsets.
   */
  fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

  fun String.toBeLabel(): BeLabel = BeLabel(false).also { it.text.set(this) }
  /**
   * Cases are tested in order: toolbars and editor components never get a border, trees are
   * skipped only inside a scroll pane, and any other component is skipped only when it is
   * invisible in a tree grid.
   */
  private fun doNotConvertBorder(component: Component, conversionContext: BeConversionContext): Boolean = when {
    component is ActionToolbar -> true
    component is EditorComponentImpl -> true
    component is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
    else -> !component.isVisible && conversionContext == BeConversionContext.TREE_GRID
  }

  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (doNotConvertBorder(component, conversionContext)) return this

    // A component without a border leaves the control unchanged.
    val border = component.border ?: return this

    if (border is IdeaTitledBorder) {
      // Titled borders keep their title; the left inside inset becomes the text indent and the
      // outside insets become the outer margin, without descaling.
      return withBorder(
        BeTitledBorder(
          title = border.title,
          textIndent = border.insideInsets.left,
          outerMargin = border.outsideInsets.toBeMargin()
        )
      )
    }

    if (border is NamedBorder) {
      // Status bar widget borders, plain or icon, add no margin at all.
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) return this
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) return this
    }

    // Any other border is reduced to its insets for this component, which withMargin descales only
    // when they are JBInsets.
    return withMargin(border.getBorderInsets(component))
  }

  /**
   * Size constraints are carried over only for popups and tree grids; every other context ignores
   * them.
   */
  private fun shouldConvertSizeConstraints(conversionContext: BeConversionContext): Boolean = when (conversionContext) {
    BeConversionContext.POPUP -> true
    BeConversionContext.TREE_GRID -> true
    else -> false
  }

  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {

    if (!shouldConvertSizeConstraints(conversionContext)) return this

    var control = this

    // A constraint is used only when it was set explicitly and both dimensions are positive; for
    // example a preferred size of 0x20 is skipped while 120x20 is applied.
    if (component.isPreferredSizeSet && component.preferredSize.withSizeConstraintsIsNotEmpty()) {
      control = control.withPreferredSize(
        component.preferredSize.width,
        component.preferredSize.height
      )
    }

    // Preferred, maximum and minimum sizes are applied in that order, each wrapping the control
    // produced by the previous step.
    if (component.isMaximumSizeSet && component.maximumSize.withSizeConstraintsIsNotEmpty()) {
      control = control.withMaxSize(
        component.maximumSize.width,
        component.maximumSize.height
      )
    }

    if (component.isMinimumSizeSet && component.minimumSize.withSizeConstraintsIsNotEmpty()) {
      control = control.withMinSize(
        component.minimumSize.width,
        component.minimumSize.height
      )
    }

    return control
  }

  /**
   * If mnemonicIndex is given as negative just finds it in the text by using [UIUtil.getDisplayMnemonicIndex],
   * otherwise removes the mnemonic from the [text]
   */
  internal fun BeAbstractText.setTextFrom(
    @Nls text: String?,
    currentForeground: Color? = null,
    mnemonicIndex: Int = -1
  ) {
    // processMnemonic runs before the type check, so shortcutIndex may change even for text
    // controls that are neither rich text nor labels.
    val labelText = this.processMnemonic(text, mnemonicIndex)

    when (this) {
      is BeRichText -> this.text.set(labelText.toRichText(foreground = currentForeground.getCustomForeground()))
      is BeLabel -> this.text.set(labelText)
      else -> return
    }
  }

  private fun com.jetbrains.ide.model.uiautomation.BeAbstractText.processMnemonic(
    @Nls text: String?,
    mnemonicIndex: Int
  ): String {
    // Null text is treated as an empty string.
    val text = text ?: ""
    // Text with this fixed prefix, matched ignoring case, is returned untouched and shortcutIndex
    // is not updated.
    if (text.startsWith(decodeString(2089551358, -2089575451, -2089571504), true)) return text

    // With a negative index the mnemonic position is found in the text and the text is kept as it
    // is; with a non-negative index that index is used and the mnemonic marker is stripped from
    // the text.
    val finalMnemonicIndex = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(text) else mnemonicIndex
    val finalText = if (mnemonicIndex >= 0) UIUtil.removeMnemonic(text) else text

    this.shortcutIndex.set(finalMnemonicIndex)
    return finalText
  }

  /**
   * A null receiver also yields null, so callers cannot tell a missing color from a theme color.
   */
  internal fun Color?.getCustomForeground(): Color? = if (this is UIResource) null else this

  /**
   * Returns the value of BeControl.ControlId or, if it is empty, of DataId; an empty string if neither is set.
   */
  internal fun BeControl.getControlOrDataId(): String {
    val controlId = controlId.value
    if (controlId.isNotEmpty()) return controlId

    // valueOrNull lets an unset data id fall through to the empty string.
    val dataId = dataId.valueOrNull
    return dataId?.toString() ?: ""
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // The click lands at the center of bounds, or at the component origin when no bounds are
    // given.
    val point = bounds?.center ?: Point()
    val arguments = MethodLookup.invocationArguments()
    val eventTimeMethod: Method = MethodLookup.findMethod(2255733739251779182L, 2709278891718L)
    val eventTime = try {
      // The event time comes from a static method resolved through MethodLookup; an exception
      // thrown inside it is unwrapped and rethrown so callers see the original failure.
      eventTimeMethod.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // The event is a single left-button press with the left-button modifier and is never treated
    // as a popup trigger.
    val clickEvent = ClickListener.SyntheticClickEvent(
      /* source = */ this,
      /* when = */ eventTime,
      /* modifiers = */ InputEvent.BUTTON1_MASK,
      /* x = */ point.x,
      /* y = */ point.y,
      /* clickCount = */ clickCount,
      /* isPopupTrigger = */ false,
      /* button = */ MouseEvent.BUTTON1)
    IdeEventQueue.getInstance().dispatchEvent(clickEvent)
  }

  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    // A null component or one not placed in any window is never considered modal.
    if (component == null) return false

    val ancestorWindow = SwingUtilities.getWindowAncestor(component) ?: return false

    if (isWindowOrItsAncestorModal(ancestorWindow)) return true

    val rootPane = (ancestorWindow as? RootPaneContainer)?.rootPane

    // A non-modal window still counts when its root pane is marked as the settings host window, or
    // carries any non-null value under the second client property key.
    return rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
           || rootPane?.getClientProperty(decodeString(1432246472, 1432253132, -1432226204)) != null
  }

  /**
   * Walks the owner chain: a non-modal dialog defers to its owner, and a window without an owner
   * ends the walk with false; for example a non-modal dialog owned by a modal dialog returns true.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean = when {
    window is Dialog && window.isModal -> true
    else -> window.owner?.let { isWindowOrItsAncestorModal(it) } ?: false
  }

  /**
   * Both dimensions must be positive; a zero or negative width or height disables the constraint.
   */
  private fun Dimension.withSizeConstraintsIsNotEmpty(): Boolean = width > 0 && height > 0

  @JvmStatic
  fun getDecodeState(): IntArray? = decodeState

  @JvmStatic
  fun setDecodeState(decodeState: IntArray?) {
    this.decodeState = decodeState
  }

  /**
   * The three arguments combine into a slot index that must fall in 0..19, since both string
   * arrays hold 20 entries.
   */
  private fun decodeString(tableIndex: Int, stringIndex: Int, counter: Int): String {
    val hash = (tableIndex xor counter xor 0xffffaebe.toInt()) and 0xffff
    if (decodedStrings[hash] == null) {
      val chars = encodedStrings[hash]!!.toCharArray()

      // The first character's low byte selects a substitution byte from a fixed 256-entry table,
      // which offsets both running keys below.
      val xor2 = when (chars[0].toInt() and 255) {
        0 -> 18
        1 -> 188
        2 -> 156
        3 -> 160
        4 -> 19
        5 -> 101
        6 -> 40
        7 -> 224
        8 -> 4
        9 -> 174
        10 -> 210
        11 -> 122
        12 -> 238
        13 -> 81
        14 -> 206
        15 -> 129
        16 -> 77
        17 -> 146
        18 -> 82
        19 -> 20
        20 -> 219
        21 -> 169
        22 -> 128
        23 -> 32
        24 -> 3
        25 -> 158
        26 -> 113
        27 -> 215
        28 -> 30
        29 -> 225
        30 -> 80
        31 -> 67
        32 -> 89
        33 -> 189
        34 -> 233
        35 -> 244
        36 -> 121
        37 -> 220
        38 -> 39
        39 -> 184
        40 -> 223
        41 -> 12
        42 -> 177
        43 -> 235
        44 -> 161
        45 -> 218
        46 -> 90
        47 -> 247
        48 -> 54
        49 -> 204
        50 -> 187
        51 -> 222
        52 -> 133
        53 -> 123
        54 -> 231
        55 -> 11
        56 -> 56
        57 -> 239
        58 -> 185
        59 -> 108
        60 -> 232
        61 -> 171
        62 -> 179
        63 -> 135
        64 -> 147
        65 -> 28
        66 -> 198
        67 -> 181
        68 -> 63
        69 -> 37
        70 -> 59
        71 -> 42
        72 -> 57
        73 -> 15
        74 -> 249
        75 -> 138
        76 -> 193
        77 -> 55
        78 -> 172
        79 -> 8
        80 -> 216
        81 -> 50
        82 -> 118
        83 -> 144
        84 -> 115
        85 -> 236
        86 -> 47
        87 -> 168
        88 -> 228
        89 -> 2
        90 -> 192
        91 -> 26
        92 -> 16
        93 -> 245
        94 -> 145
        95 -> 203
        96 -> 46
        97 -> 105
        98 -> 152
        99 -> 237
        100 -> 137
        101 -> 96
        102 -> 44
        103 -> 84
        104 -> 71
        105 -> 10
        106 -> 31
        107 -> 78
        108 -> 176
        109 -> 62
        110 -> 190
        111 -> 104
        112 -> 22
        113 -> 153
        114 -> 141
        115 -> 149
        116 -> 241
        117 -> 100
        118 -> 75
        119 -> 83
        120 -> 52
        121 -> 23
        122 -> 66
        123 -> 182
        124 -> 255
        125 -> 205
        126 -> 98
        127 -> 164
        128 -> 64
        129 -> 253
        130 -> 162
        131 -> 95
        132 -> 217
        133 -> 248
        134 -> 200
        135 -> 230
        136 -> 9
        137 -> 155
        138 -> 194
        139 -> 136
        140 -> 148
        141 -> 7
        142 -> 73
        143 -> 70
        144 -> 119
        145 -> 1
        146 -> 110
        147 -> 251
        148 -> 112
        149 -> 170
        150 -> 69
        151 -> 25
        152 -> 86
        153 -> 49
        154 -> 167
        155 -> 117
        156 -> 60
        157 -> 107
        158 -> 33
        159 -> 246
        160 -> 13
        161 -> 79
        162 -> 142
        163 -> 151
        164 -> 254
        165 -> 197
        166 -> 195
        167 -> 227
        168 -> 201
        169 -> 213
        170 -> 165
        171 -> 214
        172 -> 99
        173 -> 116
        174 -> 48
        175 -> 29
        176 -> 94
        177 -> 173
        178 -> 243
        179 -> 124
        180 -> 51
        181 -> 143
        182 -> 6
        183 -> 221
        184 -> 140
        185 -> 24
        186 -> 154
        187 -> 125
        188 -> 85
        189 -> 43
        190 -> 166
        191 -> 38
        192 -> 175
        193 -> 159
        194 -> 41
        195 -> 27
        196 -> 114
        197 -> 134
        198 -> 208
        199 -> 163
        200 -> 207
        201 -> 53
        202 -> 76
        203 -> 211
        204 -> 106
        205 -> 72
        206 -> 178
        207 -> 58
        208 -> 111
        209 -> 68
        210 -> 242
        211 -> 252
        212 -> 150
        213 -> 87
        214 -> 126
        215 -> 209
        216 -> 212
        217 -> 229
        218 -> 65
        219 -> 199
        220 -> 103
        221 -> 250
        222 -> 102
        223 -> 186
        224 -> 34
        225 -> 21
        226 -> 93
        227 -> 45
        228 -> 17
        229 -> 131
        230 -> 139
        231 -> 240
        232 -> 130
        233 -> 234
        234 -> 91
        235 -> 74
        236 -> 202
        237 -> 97
        238 -> 14
        239 -> 88
        240 -> 0
        241 -> 196
        242 -> 191
        243 -> 35
        244 -> 127
        245 -> 120
        246 -> 61
        247 -> 226
        248 -> 157
        249 -> 92
        250 -> 5
        251 -> 180
        252 -> 132
        253 -> 183
        254 -> 109
        else -> 36
      }

      // Both keys start from one byte of the seed minus the substitution byte, wrapped into
      // 0..255; for example a low byte of 10 minus 18 gives -8, which becomes 248.
      val seed = stringIndex xor counter
      var m1 =  (seed and 255) - xor2
      if (m1 < 0)
        m1 += 256
      var m2 =  (seed and 0xffff).ushr(8) - xor2
      if (m2 < 0)
        m2 += 256
      // Even positions use the first key and odd positions the second.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].toInt() xor m1).toChar()
          // After each character the key is rotated left by 5 within 8 bits and mixed with the
          // decoded character; for example a key of 1 becomes 32, then 32 xor 65 is 97 after
          // decoding A.
          m1 = (m1 shl 5 or (m1.ushr(3))) xor chars[i].toInt() and 255
        } else {
          chars[i] = (chars[i].toInt() xor m2).toChar()
          m2 = (m2 shl 5 or (m2.ushr(3))) xor chars[i].toInt() and 255
        }
      }

      // The decoded string is interned and cached, so later calls for the same slot return it
      // without decoding again.
      decodedStrings[hash] = String(chars).intern()
    } else {
      return decodedStrings[hash]!!
    }

    return decodedStrings[hash]!!
  }

}

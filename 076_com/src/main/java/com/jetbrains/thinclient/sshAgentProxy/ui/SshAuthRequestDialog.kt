/*
 * Builds a dialog that shows which process (pid, executable and command line or process tree) is
 * asking for SSH access and lets the user choose between the local agent and a specific key file,
 * plus an access type from ProvideAccessType. The Kotlin UI DSL panel is bound to AuthDialogState,
 * but edits reach that state only when applyChangesToState is called. One shared observable flag,
 * commandLineVisible, links a toggle link, the link's text and a hidden text area, and toggling it
 * resizes the window. Every user-facing text is a bundle message whose key comes from decrypt,
 * which reads arrays the companion init fills before any instance is built.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.w.t
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.layout.ValidationInfoBuilder
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * The dialog asks user for permission to allow access and to choose authentication key forwarding method
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Shared visibility flag for the command-line area: the link flips it, and two afterChange
   * listeners react to it, one rewriting the link text and one showing or hiding the scroll pane
   * and resizing the window.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept so applyChangesToState can push the bound values into authDialogState; the displayed
   * center panel is a wrapper around it.
   */
  private val dialogPanel: DialogPanel

  init {
    val check = flowCheck()
    val key = 31772853978369L.toInt()
    // The first element is the BorderLayout wrapper that is displayed; the second is the DSL panel
    // whose apply() writes the bindings.
    val (authRequestPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    setCenterPanel(authRequestPanel)
    this.dialogPanel = dialogPanel
    // Button captions and the title are bundle messages looked up by keys from decrypt; the same
    // mask is passed to all three calls, and only the two code arguments change which stored
    // string is picked.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decrypt(1314107820 - 37177, -1314107820 - -21614, key)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decrypt(1314107820 - 37176, 1314107820 - 32288, key)))
    setTitle(PlatformFrontendSplitBundle.message(decrypt(1314107820 - 37175, 1314107820 - 41023, key)))
    if (check != 0) {
      t.H(IntArray(2))
    }
  }

  /**
   * Call after the user confirms: DialogPanel.apply() copies the text field, radio group and combo
   * box values into the properties they were bound to; until then authDialogState keeps its old
   * values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val key = 80288224651786L.toInt()
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decrypt(-116128020 - 53986, 116128020 + 45451, 105415793496423L.toInt())))
      }

      panel {
        // Zeroes the extra-small horizontal gap only inside this nested panel, so each caption and
        // its value (pid, executable path) sit next to each other.
        customizeSpacingConfiguration(object : IntelliJSpacingConfiguration() {
          override val horizontalXSmallGap: Int get() = 0
        }) {
          row {
              comment(PlatformFrontendSplitBundle.message(decrypt(2005633140 - 10103, -2005633140 - -14184, 27249561863553L.toInt()))).gap(RightGap.SMALL)
              label(requesterProcess.pid.toString())
          }
          row {
              comment(PlatformFrontendSplitBundle.message(decrypt(-270135270 - -61656, 270004200 + 54321, 128690375157132L.toInt()))).gap(RightGap.SMALL)
              label(requesterProcess.executable.toString())
          }
        }
      }

      // The radio group is bound to connectionParams.forwardingType: the radio whose enum value
      // matches that property starts selected, and on apply the selected radio's value is written
      // back.
      buttonsGroup("") {
        row {
            // LocalAgent option; the help icon next to it carries its explanation as a tooltip.
            radioButton(PlatformFrontendSplitBundle.message(decrypt(-416540460 - -28735, 416540460 - 35964, 102834818477173L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
            icon(AllIcons.General.ContextHelp).applyToComponent {
              this.toolTipText = PlatformFrontendSplitBundle.message(decrypt(584703270 + 11857, 584703270 + 35941, 54670053994004L.toInt()))
            }
        }
        row {
          val rowKey = 92516509520989L.toInt()
          val forwardingTypeRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decrypt(1380953520 + 50053, 1380953520 + 51074, rowKey)),
            ForwardingType.SpecifiedKey
          ).gap(RightGap.SMALL)
          // Property reference used by bindText: the field is filled from specifiedKeyPath on
          // reset and written back to it on apply.
          val authKeyPathProperty = authDialogState.connectionParams::specifiedKeyPath
          val authKeyTextField = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decrypt(1380953520 + 50054, -1380953520 - 27162, rowKey))
          )
            .align(AlignX.FILL)
            .onChanged {
              // Editing the path field selects the SpecifiedKey radio, so the entered key is the
              // option that will be applied.
              forwardingTypeRadioButton.selected(true)
            }
            .validationOnApply {
              // Runs on apply and passes the radio's current selection, so the path is checked
              // only when the specific-key option is selected.
              validateAuthKeyPath(authDialogState, this, it, forwardingTypeRadioButton.component.isSelected)
            }.bindText(authKeyPathProperty)
          // The autodetected path is read on the IO dispatcher, and the field is written on the
          // EDT because Swing components must be touched there. When a path is found it replaces
          // the text bindText loaded; when it is null the field keeps the bound value.
          coroutineScope.launch(Dispatchers.IO) {
            val defaultKeyPath = authDialogState.connectionParams.autodetectedKeyPath
            defaultKeyPath?.let {
              withContext(Dispatchers.EDT) {
                authKeyTextField.component.text = it
              }
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      row(PlatformFrontendSplitBundle.message(decrypt(680646510 - 32401, -680646510 - -24534, 10590708743566L.toInt()))) {
          // Offers every ProvideAccessType constant; bindItem selects the current
          // authDialogState.provideAccessType and writes the chosen item back on apply.
          comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        link(createAuthRequestPanelLinkText(this@SshAuthRequestDialog)) {
          val check = flowCheck()
          val visible = commandLineVisible.get()
          // In the normal state, where flowCheck returns 0, each click inverts the flag, which
          // fires both afterChange listeners.
          commandLineVisible.set(if (check == 0) !visible else visible)
        }.applyToComponent {
          // Keeps the link caption in sync with the flag after every toggle.
          commandLineVisible.afterChange { _ ->
            this.text = createAuthRequestPanelLinkText(this@SshAuthRequestDialog)
          }
        }
      }
    }

    val check = flowCheck()
    val authRequestPanel = JPanel(BorderLayout())
    // The DSL panel and the scroll pane take the two BorderLayout regions named by the decoded
    // constraint strings.
    authRequestPanel.add(panel, decrypt(1893961500 + 16481, 1893961500 + 20758, key))
    // Only the full command line is wrapped; the process tree keeps its line layout
    val wrap = requesterProcess.processTree == null
    // The process tree is shown when present; otherwise the full command line is shown.
    val cmdLine = (requesterProcess.processTree ?: requesterProcess.fullCommandLine)
    val details = JTextArea(cmdLine).apply {
      lineWrap = wrap
      wrapStyleWord = wrap
      // Sets the text area's preferred height to five text lines; longer content scrolls
      // vertically.
      rows = 5
      isEditable = false
    }
    authRequestPanel.add(ScrollPaneFactory.createScrollPane(details, true).also {
      // Starts hidden because commandLineVisible starts false.
      it.isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        createAuthRequestPanelVisibility(it, visible)
      }
      it.horizontalScrollBarPolicy = when {
        check != 0 -> if (wrap) 1 else 0
        // Wrapped text never needs a horizontal bar; unwrapped process-tree lines get one when a
        // line is wider than the view.
        wrap -> ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        else -> ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }
      it.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }, decrypt(1893961500 + 16471, -1893961500 - 26178, key))
    // Fixes the minimum width at 450 pixels; the -1 height is passed through unchanged.
    authRequestPanel.minimumSize = Dimension(450, -1)
    return authRequestPanel to panel
  }

  /**
   * In the normal state the input is valid in two cases: the field is empty and the autodetected
   * file exists, or the field names an existing file. For example, an empty field with a null
   * autodetected path falls through with path "", which fails the isNotEmpty check and returns the
   * error message. A non-empty path to a missing file also returns the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    val key = 111207004477001L.toInt()
    val check = flowCheck()
    val path = if (check != 0) {
      if (text.isEmpty()) text else autoDetectedKeyPath!!
    } else {
      // An empty field falls back to the auto-detected key when that file exists
      if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
        return null
      }
      text
    }
    if (path.isNotEmpty() && Path.of(path).exists()) {
      return null
    } else {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decrypt(-1711249920 - -3379, -1711249920 - 14172, key)))
    }
  }

  private fun validateAuthKeyPath(
    authDialogState: AuthDialogState,
    validationInfoBuilder: ValidationInfoBuilder,
    textFieldWithBrowseButton: TextFieldWithBrowseButton,
    specificKeyUsed: Boolean
  ): ValidationInfo? {
    // With the LocalAgent option selected the key path does not matter, so no error is reported.
    if (!specificKeyUsed) {
      return null
    }
    val text = textFieldWithBrowseButton.text
    return validateKeyPathInput(text, authDialogState.connectionParams.autodetectedKeyPath)
  }

  /**
   * Returns one bundle message while the command line is shown and another while it is hidden; it
   * is called for the initial caption and again after every toggle.
   */
  private fun createAuthRequestPanelLinkText(owner: SshAuthRequestDialog): String {
    val key = 11952524454430L.toInt()
    val check = flowCheck()
    val visible = owner.commandLineVisible.get()
    return when {
      visible && check == 0 -> PlatformFrontendSplitBundle.message(decrypt(369486330 + 42358, 369486330 + 57317, key))
      !visible -> PlatformFrontendSplitBundle.message(decrypt(369486330 + 42325, -369617400 - -60522, key))
      else -> throw NoWhenBranchMatchedException()
    }
  }

  companion object {
    /**
     * Global flow state read by flowCheck; the companion init sets it to 95, so flowCheck returns
     * 0 unless setFlowState(0) is called later.
     */
    private var flowFlag = 0
    /**
     * Holds the 35 stored strings in their masked form, filled once by the init block.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache parallel to encryptedStrings; a slot is filled the first time decrypt selects
     * it.
     */
    private val decryptedStrings: Array<String?>

    init {
      setFlowState(95)
      val strings = arrayOfNulls<String>(35)
      // The first call fills slots from index 0 and returns the next free index, so the second
      // call appends after it and the two blocks share one 35-slot array.
      val count = unpackStrings("", 14, 100, strings, 0)
      unpackStrings("", 11, 45, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    @JvmStatic
    fun setFlowState(value: Int) {
      flowFlag = value
    }

    @JvmStatic
    fun getFlowState(): Int = flowFlag

    /** Returns 82 while the flow state is zero, otherwise 0. */
    @JvmStatic
    fun flowCheck(): Int = if (getFlowState() == 0) 82 else 0

    /** Splits a packed block into length-prefixed pieces, unmasks each one and stores it from [start] on. */
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Each piece's characters are XORed with mask XOR a key that cycles through seven values by
      // position. After a piece, the character that follows it gives the next piece's length. The
      // loop returns the next free slot once the position reaches the end of the block.
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var j = 0
        do {
          val pieceKey = when (j % 7) {
            0 -> 49
            1 -> 17
            2 -> 82
            3 -> 102
            4 -> 120
            5 -> 64
            else -> 115
          }
          chars[j] = (chars[j].code xor (mask xor pieceKey)).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return index
        }
        length = packed[position].code
      }
    }

    /** Decodes the stored string selected by [slotCode] and [mask], caching the result. */
    private fun decrypt(slotCode: Int, keyCode: Int, mask: Int): String {
      // The slot index is the low 16 bits of slotCode XOR mask XOR a fixed constant, so the same
      // slot can be reached by different argument pairs.
      val slot = (slotCode xor mask xor 0xffffe571.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the interned cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects an offset from a 256-entry table;
        // values 0 to 254 are listed and 255 falls to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 2
          1 -> 213
          2 -> 162
          3 -> 223
          4 -> 18
          5 -> 59
          6 -> 220
          7 -> 242
          8 -> 189
          9 -> 160
          10 -> 38
          11 -> 247
          12 -> 71
          13 -> 47
          14 -> 23
          15 -> 174
          16 -> 234
          17 -> 138
          18 -> 246
          19 -> 203
          20 -> 111
          21 -> 122
          22 -> 173
          23 -> 133
          24 -> 159
          25 -> 179
          26 -> 78
          27 -> 28
          28 -> 12
          29 -> 123
          30 -> 55
          31 -> 222
          32 -> 192
          33 -> 130
          34 -> 185
          35 -> 177
          36 -> 104
          37 -> 204
          38 -> 202
          39 -> 186
          40 -> 241
          41 -> 171
          42 -> 60
          43 -> 195
          44 -> 217
          45 -> 43
          46 -> 103
          47 -> 56
          48 -> 106
          49 -> 166
          50 -> 253
          51 -> 190
          52 -> 16
          53 -> 98
          54 -> 51
          55 -> 125
          56 -> 68
          57 -> 13
          58 -> 196
          59 -> 8
          60 -> 154
          61 -> 184
          62 -> 75
          63 -> 93
          64 -> 42
          65 -> 228
          66 -> 218
          67 -> 170
          68 -> 194
          69 -> 74
          70 -> 175
          71 -> 86
          72 -> 235
          73 -> 50
          74 -> 252
          75 -> 44
          76 -> 45
          77 -> 136
          78 -> 142
          79 -> 216
          80 -> 20
          81 -> 35
          82 -> 109
          83 -> 199
          84 -> 176
          85 -> 120
          86 -> 118
          87 -> 233
          88 -> 208
          89 -> 90
          90 -> 105
          91 -> 34
          92 -> 127
          93 -> 72
          94 -> 57
          95 -> 112
          96 -> 187
          97 -> 102
          98 -> 225
          99 -> 145
          100 -> 221
          101 -> 135
          102 -> 7
          103 -> 95
          104 -> 126
          105 -> 84
          106 -> 156
          107 -> 99
          108 -> 205
          109 -> 6
          110 -> 70
          111 -> 214
          112 -> 200
          113 -> 137
          114 -> 149
          115 -> 236
          116 -> 230
          117 -> 1
          118 -> 155
          119 -> 54
          120 -> 96
          121 -> 163
          122 -> 40
          123 -> 36
          124 -> 134
          125 -> 178
          126 -> 115
          127 -> 209
          128 -> 181
          129 -> 67
          130 -> 201
          131 -> 37
          132 -> 9
          133 -> 89
          134 -> 87
          135 -> 143
          136 -> 188
          137 -> 191
          138 -> 32
          139 -> 110
          140 -> 193
          141 -> 48
          142 -> 33
          143 -> 100
          144 -> 77
          145 -> 92
          146 -> 215
          147 -> 4
          148 -> 25
          149 -> 168
          150 -> 158
          151 -> 80
          152 -> 180
          153 -> 219
          154 -> 183
          155 -> 249
          156 -> 73
          157 -> 0
          158 -> 69
          159 -> 140
          160 -> 243
          161 -> 121
          162 -> 207
          163 -> 128
          164 -> 157
          165 -> 210
          166 -> 197
          167 -> 46
          168 -> 124
          169 -> 113
          170 -> 29
          171 -> 250
          172 -> 94
          173 -> 238
          174 -> 41
          175 -> 165
          176 -> 240
          177 -> 226
          178 -> 22
          179 -> 144
          180 -> 15
          181 -> 255
          182 -> 172
          183 -> 19
          184 -> 53
          185 -> 141
          186 -> 114
          187 -> 251
          188 -> 79
          189 -> 211
          190 -> 224
          191 -> 117
          192 -> 27
          193 -> 11
          194 -> 83
          195 -> 97
          196 -> 10
          197 -> 232
          198 -> 107
          199 -> 39
          200 -> 198
          201 -> 62
          202 -> 131
          203 -> 148
          204 -> 231
          205 -> 167
          206 -> 49
          207 -> 161
          208 -> 61
          209 -> 239
          210 -> 82
          211 -> 237
          212 -> 26
          213 -> 64
          214 -> 81
          215 -> 52
          216 -> 169
          217 -> 88
          218 -> 5
          219 -> 206
          220 -> 132
          221 -> 151
          222 -> 30
          223 -> 14
          224 -> 244
          225 -> 254
          226 -> 101
          227 -> 116
          228 -> 21
          229 -> 153
          230 -> 147
          231 -> 139
          232 -> 65
          233 -> 182
          234 -> 108
          235 -> 150
          236 -> 31
          237 -> 248
          238 -> 212
          239 -> 66
          240 -> 164
          241 -> 17
          242 -> 91
          243 -> 229
          244 -> 58
          245 -> 146
          246 -> 63
          247 -> 119
          248 -> 129
          249 -> 24
          250 -> 3
          251 -> 227
          252 -> 85
          253 -> 76
          254 -> 152
          else -> 245
        }
        // Two 8-bit starting keys come from keyCode XOR mask: the low byte minus the offset and
        // the next byte minus the offset, each wrapped into 0..255. For example, a low byte of 10
        // with an offset of 20 gives -10, which becomes 246.
        val mixed = keyCode xor mask
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so characters
        // must be decoded strictly in order. For example, a key of 8 rotates to 1, and after
        // decoding 'A' (65) the next key becomes 64.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/**
 * Runs when commandLineVisible changes. In the normal state it does nothing until the scroll pane
 * sits in a showing window; it then sets the pane's visibility, revalidates both the pane and the
 * window, and sets the window's height to its new preferred height while keeping its width, so the
 * dialog grows or shrinks with the text area.
 */
private fun createAuthRequestPanelVisibility(scrollPane: JScrollPane, visible: Boolean) {
  val check = SshAuthRequestDialog.flowCheck()
  val window = SwingUtilities.windowForComponent(scrollPane)
  if (check != 0) {
    val showing = if (window.isShowing) 1 else 0
    window.setSize(window.width, showing)
    return
  }
  if (window == null) return
  if (!window.isShowing) return
  scrollPane.isVisible = visible
  scrollPane.revalidate()
  window.revalidate()
  window.setSize(window.width, window.preferredSize.height)
}

/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the process's pid and executable, plus a section that can be expanded to show
 * its command line or process tree. The UI DSL panel binds the forwarding choice, key path and
 * access type to the given AuthDialogState, but values reach the state only when
 * applyChangesToState runs. A single AtomicProperty, commandLineVisible, is shared by the toggle
 * link and the scroll pane, so both react to the same click. Every shown text is a bundle message
 * whose key comes from decryptString, which decodes and caches entries of the companion's string
 * table.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.v.N
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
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
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/**
 * Extends DialogBuilder, so the caller shows it and reads the exit code; the coroutine scope is
 * used only for the background lookup of the auto-detected key hint.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Starts false, so the command-line area is hidden and the link shows its collapsed text; the
   * link toggles it, and the link text and the scroll pane both listen to it.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * The inner DSL panel is kept apart from the BorderLayout root because only it holds the
   * bindings that apply() copies into the state.
   */
  private val dialogPanel: DialogPanel

  init {
    // The flag is read once, before the panel is built, and the call at the end of init uses only
    // this snapshot.
    val flagSet = isFlagSet()
    // The root is what the dialog displays, while the DSL panel is kept so applyChangesToState can
    // reach its bindings.
    val (rootPanel, builderPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = builderPanel

    setCenterPanel(rootPanel)

    // Cancel and OK get bundle texts only; nothing in this class hooks the OK action to
    // applyChangesToState, so the caller must call it after confirmation.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1784911260 + 11458, -1784911260 - 12227, 101642911093649L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1784911260 + 11453, 1784911260 + 6344, 101642911093649L.toInt())))

    setTitle(PlatformFrontendSplitBundle.message(decryptString(1784911260 + 11452, 1784911260 + 14443, 101642911093649L.toInt())))

    if (flagSet) {
      N.v(N.T())
    }
  }

  /**
   * Copies every bound UI value (forwarding type, specified key path, access type) into
   * authDialogState; nothing else in this class writes to the state.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    // Built top to bottom: a heading, the requester's pid and executable, the forwarding radio
    // group, the access-type combo box and the show/hide link.
    val authRequestBuilderPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-1471785030 - -(-27226).toChar().code, -1471785030 - -(-22866).toChar().code, 139613678681249L.toInt())))
      }
      panel {
        // A zero vertical gap keeps the pid and executable rows packed together as one block under
        // the heading.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(2104984200 + 2620, 2104984200 + 1763, 110077906803975L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1234679400 - (-11962).toChar().code, 1234679400 - (-5483).toChar().code, 96609759737086L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group has an empty title; its selected value is bound to
      // connectionParams.forwardingType by the bind call after the block, and each radio button
      // carries its own ForwardingType value.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(781046130 - (-27313).toChar().code, 781046130 - (-25953).toChar().code, 83957239705082L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(957466350 + 31648, 957466350 + 18820, 138189615240022L.toInt()))
          }
        }
        row {
          val specifiedKeyButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(-1083555690 - 21144, -1083555690 - 27535, 59215797697577L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          // Any change in the field, typed or browsed, selects the SpecifiedKey radio button, so
          // the user does not have to pick it first.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1083555690 - 21149, 1083555690 + (-32108).toChar().code, 59215797697577L.toInt()))).align(AlignX.FILL)
            .onChanged { specifiedKeyButton.selected(true) }
            .validationOnApply { field ->
              if (!specifiedKeyButton.component.isSelected) {
                return@validationOnApply null
              }

              // The auto-detected path is passed along so that an empty field can still pass when
              // that file exists.
              validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::specifiedKeyPath)

          // shows the auto-detected key as a hint in the empty field
          coroutineScope.launch(Dispatchers.IO) {
            // Runs on Dispatchers.IO; when no path was detected the coroutine ends and the field
            // keeps its default empty text.
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // The Swing field is touched only on the event dispatch thread, hence invokeLater; the
            // safe cast leaves the hint unset when the inner field is not a JBTextField.
            SwingUtilities.invokeLater {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

      // The combo box lists every ProvideAccessType entry in declaration order and is bound to
      // authDialogState.provideAccessType through a nullable property.
      row(PlatformFrontendSplitBundle.message(decryptString(-809881530 - -7886, -809881530 - -16200, 8242852110074L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // A click inverts commandLineVisible; the afterChange listener then rewrites the link text
        // through getLinkText, so the label tracks the current state.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // The DSL panel and the command-line scroll pane are placed in a BorderLayout root, using two
    // constraint strings obtained from decryptString.
    val mainPanelWithRequesterInfo = JPanel(BorderLayout()).apply {
      add(authRequestBuilderPanel, decryptString(1732352190 + (-1168).toChar().code, 1732352190 + (-2398).toChar().code, 135251082692068L.toInt()))

      // A process tree is shown unwrapped with a horizontal scrollbar as needed; the plain command
      // line, used when processTree is null, is word-wrapped instead. Example: processTree null
      // gives wrapText true, which gives HORIZONTAL_SCROLLBAR_NEVER.
      val wrapText = requesterProcess.processTree == null
      val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine

      // Read-only and five rows high, so about five lines are visible before the vertical
      // scrollbar is needed.
      val commandLineTextArea = JTextArea(commandLineText).apply {
        lineWrap = wrapText
        wrapStyleWord = wrapText
        rows = 5
        isEditable = false
      }
      val commandLineScrollPane = ScrollPaneFactory.createScrollPane(commandLineTextArea, true).apply {
        // Initial visibility follows the property, which is false at start, so the dialog opens
        // collapsed.
        isVisible = commandLineVisible.get()
        commandLineVisible.afterChange {
          val window = SwingUtilities.windowForComponent(this)
          // Acts only once the pane sits in a showing window. It then shows or hides the pane and
          // resizes the window to its new preferred height while keeping its width, so the dialog
          // grows and shrinks with the section.
          if (window != null && window.isShowing) {
            this.isVisible = it
            this.revalidate()
            window.revalidate()
            window.setSize(window.width, window.preferredSize.height)
          }
        }

        horizontalScrollBarPolicy = if (wrapText) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
      }

      add(commandLineScrollPane, decryptString(1732352190 + (-1182).toChar().code, -1732483260 - -(-16443).toChar().code, 135251082692068L.toInt()))

      // Gives the root panel a minimum width of 450 pixels; the height argument of -1 is passed as
      // is.
      minimumSize = Dimension(450, -1)
    }

    return mainPanelWithRequesterInfo to authRequestBuilderPanel
  }

  /**
   * Returns null to accept, or a ValidationInfo with a bundle message to reject. An empty field is
   * accepted when the auto-detected file exists and rejected otherwise. A typed path is accepted
   * only when that file exists, whatever the auto-detected path is.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // an empty field falls back to the auto-detected key
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }

    if (text.isEmpty() || !Files.exists(Path.of(text))) {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-458482860 + -(-26549).toChar().code, -458482860 - 28210, 126530195051214L.toInt())))
    }

    return null
  }

  /**
   * Picks one of two bundle texts according to commandLineVisible; the link's afterChange listener
   * calls it again on every toggle.
   */
  private fun getLinkText() : String {
    return when(commandLineVisible.get()) {
      false -> PlatformFrontendSplitBundle.message(decryptString(1167964770 - (-22480).toChar().code, 1167964770 - 21236, 62061109494753L.toInt()))
      true -> PlatformFrontendSplitBundle.message(decryptString(1167964770 - (-22481).toChar().code, -1167964770 - -(-21509).toChar().code, 62061109494753L.toInt()))
    }
  }

  /**
   * Static state shared by every dialog: the flag and the two string tables.
   */
  companion object {
    /**
     * Set to false by the companion init and read once in each dialog's init.
     */
    private var flag = false
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // decodes the packed string table
    init {
      // Resets the flag before the table is built.
      setFlag(false)
      // Has 35 slots, the same size as decryptedStrings, so a slot from decryptString addresses
      // both arrays.
      val decoded = arrayOfNulls<String>(35)
      var count = 0
      var blob = ""
      var blobLength = "".length
      // Each pass decodes one chunk that starts right after position. The first chunk's length and
      // key are preset; each later chunk's length is the code of the character just before it,
      // which position++ then skips.
      var chunkLength = 14
      var position = -1
      var chunkKey = 19
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with chunkKey xor a mask picked by its index modulo 7, so the
          // masks repeat every seven characters; for example, index 8 uses the same mask as index
          // 1.
          val mask = when (index % 7) {
            0 -> 67
            1 -> 6
            2 -> 35
            3 -> 106
            4 -> 100
            5 -> 112
            else -> 60
          }
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Decoded chunks are interned and stored in order, and count grows by one per chunk.
        decoded[count++] = String(chars).intern()
        position += chunkLength
        // Once the current blob is used up, the loop stops if it was on the second blob; otherwise
        // it restarts on the second blob with that blob's own first-chunk length and key.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = "".length
        chunkLength = 11
        position = -1
        chunkKey = 94
        secondBlob = true
      }
      // decryptedStrings starts all null and is filled lazily by decryptString.
      encryptedStrings = decoded
      decryptedStrings = arrayOfNulls(35)
    }

    @JvmStatic
    fun setFlag(value: Boolean) {
      flag = value
    }

    @JvmStatic
    fun isFlagSet(): Boolean {
      return flag
    }

    @JvmStatic
    fun isFlagClear(): Boolean {
      return !isFlagSet()
    }

    /**
     * Maps index and seed to a slot, decodes that table entry on first use and caches it, so later
     * calls for the same slot return the same interned string. The derived slot must be below 35,
     * or the array access throws.
     */
    private fun decryptString(index: Int, mixKey: Int, seed: Int): String {
      // Takes the low 16 bits of index xor seed xor a constant; each call site passes an index and
      // seed pair from which this yields its slot.
      val slot = (index xor seed xor 0xffffd1cc.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects an offset from a 256-way
        // substitution; the value 255 takes the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 130
          1 -> 64
          2 -> 144
          3 -> 73
          4 -> 21
          5 -> 93
          6 -> 209
          7 -> 57
          8 -> 232
          9 -> 133
          10 -> 111
          11 -> 151
          12 -> 116
          13 -> 149
          14 -> 180
          15 -> 192
          16 -> 165
          17 -> 167
          18 -> 43
          19 -> 217
          20 -> 6
          21 -> 8
          22 -> 141
          23 -> 244
          24 -> 26
          25 -> 241
          26 -> 3
          27 -> 234
          28 -> 59
          29 -> 50
          30 -> 224
          31 -> 113
          32 -> 14
          33 -> 120
          34 -> 225
          35 -> 207
          36 -> 184
          37 -> 23
          38 -> 172
          39 -> 24
          40 -> 158
          41 -> 101
          42 -> 156
          43 -> 10
          44 -> 252
          45 -> 78
          46 -> 250
          47 -> 195
          48 -> 145
          49 -> 27
          50 -> 171
          51 -> 251
          52 -> 107
          53 -> 248
          54 -> 0
          55 -> 68
          56 -> 12
          57 -> 193
          58 -> 54
          59 -> 97
          60 -> 108
          61 -> 169
          62 -> 37
          63 -> 131
          64 -> 214
          65 -> 249
          66 -> 146
          67 -> 197
          68 -> 63
          69 -> 238
          70 -> 175
          71 -> 118
          72 -> 62
          73 -> 110
          74 -> 39
          75 -> 45
          76 -> 138
          77 -> 122
          78 -> 154
          79 -> 176
          80 -> 89
          81 -> 75
          82 -> 2
          83 -> 33
          84 -> 85
          85 -> 153
          86 -> 221
          87 -> 16
          88 -> 213
          89 -> 11
          90 -> 15
          91 -> 99
          92 -> 245
          93 -> 139
          94 -> 243
          95 -> 49
          96 -> 246
          97 -> 46
          98 -> 247
          99 -> 100
          100 -> 215
          101 -> 183
          102 -> 179
          103 -> 81
          104 -> 67
          105 -> 44
          106 -> 203
          107 -> 92
          108 -> 109
          109 -> 9
          110 -> 236
          111 -> 70
          112 -> 174
          113 -> 198
          114 -> 94
          115 -> 87
          116 -> 220
          117 -> 208
          118 -> 40
          119 -> 162
          120 -> 173
          121 -> 255
          122 -> 216
          123 -> 142
          124 -> 119
          125 -> 36
          126 -> 47
          127 -> 230
          128 -> 28
          129 -> 72
          130 -> 135
          131 -> 222
          132 -> 77
          133 -> 164
          134 -> 69
          135 -> 95
          136 -> 190
          137 -> 194
          138 -> 150
          139 -> 218
          140 -> 188
          141 -> 160
          142 -> 127
          143 -> 254
          144 -> 253
          145 -> 5
          146 -> 48
          147 -> 4
          148 -> 32
          149 -> 106
          150 -> 161
          151 -> 19
          152 -> 74
          153 -> 223
          154 -> 163
          155 -> 185
          156 -> 152
          157 -> 219
          158 -> 186
          159 -> 124
          160 -> 84
          161 -> 199
          162 -> 178
          163 -> 55
          164 -> 53
          165 -> 83
          166 -> 126
          167 -> 22
          168 -> 137
          169 -> 38
          170 -> 25
          171 -> 88
          172 -> 79
          173 -> 231
          174 -> 181
          175 -> 65
          176 -> 121
          177 -> 114
          178 -> 104
          179 -> 80
          180 -> 42
          181 -> 35
          182 -> 58
          183 -> 29
          184 -> 96
          185 -> 52
          186 -> 61
          187 -> 200
          188 -> 140
          189 -> 240
          190 -> 136
          191 -> 226
          192 -> 177
          193 -> 202
          194 -> 182
          195 -> 102
          196 -> 227
          197 -> 211
          198 -> 166
          199 -> 34
          200 -> 196
          201 -> 155
          202 -> 105
          203 -> 148
          204 -> 123
          205 -> 1
          206 -> 115
          207 -> 103
          208 -> 204
          209 -> 60
          210 -> 7
          211 -> 20
          212 -> 229
          213 -> 18
          214 -> 205
          215 -> 66
          216 -> 128
          217 -> 233
          218 -> 132
          219 -> 56
          220 -> 13
          221 -> 147
          222 -> 90
          223 -> 237
          224 -> 31
          225 -> 91
          226 -> 76
          227 -> 159
          228 -> 41
          229 -> 239
          230 -> 51
          231 -> 71
          232 -> 201
          233 -> 98
          234 -> 170
          235 -> 30
          236 -> 191
          237 -> 242
          238 -> 210
          239 -> 157
          240 -> 189
          241 -> 134
          242 -> 235
          243 -> 228
          244 -> 125
          245 -> 168
          246 -> 17
          247 -> 86
          248 -> 206
          249 -> 82
          250 -> 117
          251 -> 112
          252 -> 187
          253 -> 129
          254 -> 143
          else -> 212
        }
        // Two starting keys come from mixKey xor seed: the low byte for even positions and the
        // next byte for odd ones, each minus the offset, taken modulo 256. Example: a low byte of
        // 10 with an offset of 130 gives -120, which is corrected to 136.
        val mixed = mixKey xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is decoded, its key is rotated right by 3 within a byte and XORed
        // with the decoded character. Each output therefore depends on all earlier characters of
        // the same parity, so decoding must run in order from index 0.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached for the slot, and the non-null assertion below relies on this
        // assignment having run on the first call for that slot.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

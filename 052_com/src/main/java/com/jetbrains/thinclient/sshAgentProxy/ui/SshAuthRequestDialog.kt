/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a
 * requester process. It shows the process id and executable and lets the user choose between the
 * local agent and a specified key file, with a key-path field checked on apply. It also offers an
 * access-type choice and a link that expands a read-only view of the process tree or full command
 * line. Controls are bound to AuthDialogState, but those fields change only when
 * applyChangesToState runs. One observable flag drives both the link text and the command-line
 * pane. Every label comes from PlatformFrontendSplitBundle under a key produced by the companion's
 * decryptString.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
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
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
import javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The coroutineScope passed in owns the key-field watcher launched while the panel is built, so
 * that watcher runs only as long as this scope allows.
 */
internal class SshAuthRequestDialog(private val coroutineScope: CoroutineScope, private val authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo) : DialogBuilder() {
  /**
   * Starts false, so the command-line pane is hidden when the dialog first opens. This field must
   * stay declared above the init block, because the panel built there reads it and registers
   * listeners on it.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Keeps the Kotlin UI DSL panel separately from the BorderLayout wrapper used as the center
   * panel, because only the DSL panel holds the bindings and validators that apply() acts on.
   */
  private val dialogPanel: DialogPanel

  init {
    // Returns the wrapper, shown as the center panel, and the inner DSL panel, kept for applying
    // bindings.
    val rootPanel = createAuthRequestPanel(authDialogState, requesterProcess)
    setCenterPanel(rootPanel.first)
    dialogPanel = rootPanel.second
    // The Cancel and OK button labels and the title are bundle messages whose keys come from the
    // companion's table.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1747163100 + 62236, 1747294170 - 60229, 129293948247751L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1747163100 + 62243, -1747163100 - 61155, 129293948247751L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1747163100 + 62242, -1747294170 + 50421, 129293948247751L.toInt())))
  }

  /**
   * Copies the current component values into the bound properties: forwardingType from the radio
   * group, keyPath from the text field, and accessType from the combo box.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-2086110120 + 4977, 2086110120 - 26495, 79347311926249L.toInt())))
      }
      panel {
        customizeSpacingConfiguration(object : IntelliJSpacingConfiguration() {
          // A zero small gap combined with RightGap.SMALL on each comment places the comment text
          // directly against its value label.
          override val horizontalSmallGap: Int get() = 0
        }) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1021035300 + 17781, -1021035300 + 49027, 65104135280224L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1503110760 - 3748, 1503110760 - 1607, 71907845578439L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(1729206510 + 3448, -1729206510 - 12194, 90802469368397L.toInt())),
                      ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          // The help icon carries its explanation only as a tooltip.
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(587193600 - 4202, -587193600 - 377, 23445639272632L.toInt()))
          }
        }
        row {
          val radioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(-782881110 - 11370, 782881110 - 2761, 138423283865189L.toInt())),
                                        ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          // onChanged selects the SpecifiedKey radio button, so typing or browsing a path switches
          // the mode without an extra click.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-782881110 - 11367, 782881110 + 5383, 138423283865189L.toInt())))
            .align(AlignX.FILL)
            .onChanged { radioButton.selected(true) }
            .validationOnApply {
              // While another radio button is selected, the key path is not checked, so an empty
              // or stale path cannot block applying the LocalAgent choice.
              if (!radioButton.component.isSelected) {
                null
              }
              else {
                // The autodetected path is passed along so that an empty field can fall back to it
                // inside validateKeyPathInput.
                val autoDetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
                validateKeyPathInput(it.text, autoDetectedKeyPath)
              }
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // The watcher runs on the IO dispatcher inside the dialog's scope, with the text-field
          // component passed to the state object. A new watcher is launched each time this panel
          // is built.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.watchKeyTextField(keyTextField)
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

      row(PlatformFrontendSplitBundle.message(decryptString(185201910 - 33679, -185201910 + 56647, 96323046385017L.toInt()))) {
        // The combo box lists every ProvideAccessType entry in declaration order.
        // toNullableProperty adapts the non-null state property to the nullable item binding that
        // comboBox expects.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        link(getLinkText()) {
          // Flips the shared flag. Its afterChange listeners, the link text below and the pane
          // visibility further down, react to the new value.
          if (commandLineVisible.get()) {
            commandLineVisible.set(false)
          }
          else {
            commandLineVisible.set(true)
          }
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    val rootPanel = JPanel(BorderLayout()).apply {
      // The DSL panel and the command-line pane go into the wrapper under two BorderLayout
      // constraints taken from the string table.
      add(panel, decryptString(-183760140 - 46163, -183760140 - 43243, 53068799705755L.toInt()))

      // True when there is no process tree, so the full command line is shown. It is then
      // word-wrapped, and horizontal scrolling is turned off. A process tree keeps its lines
      // unwrapped and can scroll horizontally.
      val noWrapWord = requesterProcess.processTree == null
      val commandLine = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
        wrapStyleWord = noWrapWord
        lineWrap = noWrapWord
        // Five rows fix the area's preferred height. Text beyond that height is reached through
        // the vertical scroll bar.
        rows = 5
        isEditable = false
      }
      val panelWithFullCommandLine = ScrollPaneFactory.createScrollPane(commandLine, true).also {
        it.isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { change ->
            val parentWindow = SwingUtilities.windowForComponent(it) ?: return@afterChange
            if (!parentWindow.isShowing) return@afterChange

            it.isVisible = change
            it.revalidate()
            parentWindow.revalidate()
            // Keeps the current width but resets the height to the preferred height. Expanding the
            // pane grows the dialog, and collapsing it shrinks the dialog back.
            parentWindow.setSize(parentWindow.width, parentWindow.preferredSize.height)
        }
        it.horizontalScrollBarPolicy = if (noWrapWord) {
          HORIZONTAL_SCROLLBAR_NEVER
        } else {
          HORIZONTAL_SCROLLBAR_AS_NEEDED
        }
        it.verticalScrollBarPolicy = VERTICAL_SCROLLBAR_AS_NEEDED
      }
      add(panelWithFullCommandLine, decryptString(-183760140 - 46149, 183760140 + 63825, 53068799705755L.toInt()))

      // A width of 450 keeps the dialog from getting narrower. Height -1 leaves the height to the
      // layout.
      minimumSize = Dimension(450, -1)
    }
    // The first element becomes the center panel. The second is stored as dialogPanel for apply().
    return rootPanel to panel
  }

  /**
   * @return null if [text] is empty and [autoDetectedKeyPath] points to an existing file, or if [text] points to an
   * existing file; otherwise a [ValidationInfo] with an error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field means the autodetected key is meant. For example, text "" with an existing
    // autodetected file returns null, text "" with a null autodetected path returns the error, and
    // a non-empty text naming an existing file returns null whatever the autodetected path is.
    // Path.of throws InvalidPathException for text the file system cannot parse, and this method
    // does not catch it.
    val userSelectedAutodetectedKey = text.isEmpty()
    if (userSelectedAutodetectedKey && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }

    if (text.isNotEmpty() && Files.exists(Path.of(text))) {
      return null
    }

    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-768463410 + 52274, 768463410 - 23257, 95928862977591L.toInt())))
  }

  private fun getLinkText(): String {
    // Chooses between two bundle messages by the flag's current value. It is called both at build
    // time and after each change of the flag.
    val linkMessage = when (commandLineVisible.get()) {
      true -> PlatformFrontendSplitBundle.message(decryptString(246673740 + 24087, -246673740 - 35777, 77863215405888L.toInt()))
      false -> PlatformFrontendSplitBundle.message(decryptString(246673740 + 24080, -246673740 - 16475, 77863215405888L.toInt()))
    }
    return linkMessage
  }

  companion object {
    /**
     * Filled once when the class loads and indexed by slot. decryptedStrings is a lazily filled
     * cache of the same size, 35.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // each block is a sequence of chunks, every chunk after the first preceded by its length
      for ((packed, key, firstLength) in listOf(Triple("", 65, 14), Triple("", 104, 11))) {
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        // On later passes the same increment steps over the length character that precedes each
        // chunk.
        var offset = -1
        var chunkLength = firstLength
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + chunkLength).toCharArray()
          var index = 0
          do {
            // The mask repeats every 7 characters and is combined with the block key. For example,
            // key 65 at index 0 gives 65 xor 76 = 13, so that character code is XORed with 13.
            val mask = when (index % 7) {
              0 -> 76
              1 -> 21
              2 -> 100
              3 -> 95
              4 -> 56
              5 -> 100
              else -> 93
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          offset += chunkLength
          // Once the offset passes the end of the packed text, the block ends and the next one
          // starts. Otherwise the character at the offset gives the next chunk's length.
          if (offset >= packed.length) break
          chunkLength = packed[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // decodes the table entry selected by index and key once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // XORs the index with key and with a fixed constant, then keeps the low 16 bits. The result
      // must name one of the 35 slots filled in init, otherwise the array access throws.
      val slot = (index xor key xor 0xffffd43c.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from a fixed 256-entry
        // permutation.
        val offset = when (chars[0].code and 0xff) {
          0 -> 248
          1 -> 106
          2 -> 36
          3 -> 252
          4 -> 63
          5 -> 220
          6 -> 4
          7 -> 13
          8 -> 32
          9 -> 95
          10 -> 62
          11 -> 80
          12 -> 160
          13 -> 188
          14 -> 123
          15 -> 132
          16 -> 41
          17 -> 254
          18 -> 189
          19 -> 46
          20 -> 82
          21 -> 217
          22 -> 219
          23 -> 10
          24 -> 135
          25 -> 206
          26 -> 53
          27 -> 223
          28 -> 64
          29 -> 144
          30 -> 101
          31 -> 174
          32 -> 131
          33 -> 108
          34 -> 187
          35 -> 172
          36 -> 253
          37 -> 215
          38 -> 12
          39 -> 5
          40 -> 162
          41 -> 210
          42 -> 110
          43 -> 94
          44 -> 86
          45 -> 45
          46 -> 50
          47 -> 245
          48 -> 240
          49 -> 109
          50 -> 42
          51 -> 69
          52 -> 118
          53 -> 1
          54 -> 24
          55 -> 181
          56 -> 120
          57 -> 237
          58 -> 176
          59 -> 129
          60 -> 205
          61 -> 55
          62 -> 122
          63 -> 251
          64 -> 182
          65 -> 214
          66 -> 234
          67 -> 0
          68 -> 98
          69 -> 124
          70 -> 143
          71 -> 202
          72 -> 180
          73 -> 209
          74 -> 238
          75 -> 246
          76 -> 167
          77 -> 154
          78 -> 207
          79 -> 78
          80 -> 30
          81 -> 179
          82 -> 35
          83 -> 196
          84 -> 59
          85 -> 156
          86 -> 97
          87 -> 250
          88 -> 33
          89 -> 163
          90 -> 107
          91 -> 241
          92 -> 191
          93 -> 186
          94 -> 48
          95 -> 61
          96 -> 66
          97 -> 149
          98 -> 184
          99 -> 23
          100 -> 40
          101 -> 58
          102 -> 25
          103 -> 112
          104 -> 79
          105 -> 37
          106 -> 216
          107 -> 190
          108 -> 9
          109 -> 56
          110 -> 247
          111 -> 16
          112 -> 87
          113 -> 2
          114 -> 91
          115 -> 203
          116 -> 60
          117 -> 43
          118 -> 100
          119 -> 84
          120 -> 15
          121 -> 119
          122 -> 164
          123 -> 236
          124 -> 116
          125 -> 232
          126 -> 29
          127 -> 199
          128 -> 226
          129 -> 230
          130 -> 152
          131 -> 54
          132 -> 73
          133 -> 117
          134 -> 103
          135 -> 228
          136 -> 171
          137 -> 170
          138 -> 74
          139 -> 34
          140 -> 141
          141 -> 17
          142 -> 195
          143 -> 22
          144 -> 157
          145 -> 208
          146 -> 6
          147 -> 159
          148 -> 75
          149 -> 85
          150 -> 65
          151 -> 211
          152 -> 146
          153 -> 142
          154 -> 44
          155 -> 134
          156 -> 231
          157 -> 21
          158 -> 177
          159 -> 194
          160 -> 47
          161 -> 11
          162 -> 201
          163 -> 99
          164 -> 8
          165 -> 218
          166 -> 138
          167 -> 200
          168 -> 14
          169 -> 76
          170 -> 20
          171 -> 96
          172 -> 212
          173 -> 127
          174 -> 249
          175 -> 27
          176 -> 121
          177 -> 28
          178 -> 125
          179 -> 26
          180 -> 89
          181 -> 51
          182 -> 38
          183 -> 136
          184 -> 197
          185 -> 255
          186 -> 105
          187 -> 133
          188 -> 233
          189 -> 90
          190 -> 173
          191 -> 70
          192 -> 115
          193 -> 185
          194 -> 169
          195 -> 128
          196 -> 158
          197 -> 153
          198 -> 235
          199 -> 148
          200 -> 83
          201 -> 239
          202 -> 147
          203 -> 19
          204 -> 7
          205 -> 168
          206 -> 137
          207 -> 204
          208 -> 93
          209 -> 175
          210 -> 193
          211 -> 140
          212 -> 67
          213 -> 111
          214 -> 92
          215 -> 178
          216 -> 49
          217 -> 114
          218 -> 57
          219 -> 68
          220 -> 39
          221 -> 166
          222 -> 130
          223 -> 145
          224 -> 229
          225 -> 161
          226 -> 243
          227 -> 104
          228 -> 224
          229 -> 3
          230 -> 155
          231 -> 18
          232 -> 213
          233 -> 242
          234 -> 31
          235 -> 221
          236 -> 225
          237 -> 183
          238 -> 198
          239 -> 165
          240 -> 227
          241 -> 150
          242 -> 52
          243 -> 77
          244 -> 244
          245 -> 192
          246 -> 81
          247 -> 102
          248 -> 126
          249 -> 88
          250 -> 139
          251 -> 151
          252 -> 113
          253 -> 72
          254 -> 222
          else -> 71
        }
        // The low byte of seed xor key, minus the offset, starts the key for even positions. The
        // second byte, minus the same offset, starts the key for odd positions. A negative
        // difference wraps into 0..255, so a low byte of 10 with offset 36 gives -26 + 256 = 230.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its parity's key is rotated right by 3 within 8 bits and XORed
            // with the decoded character. For example, key 1 rotates to 32, and 32 xor 65 gives
            // 97. Each key therefore depends on earlier output, so the characters must be
            // processed in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The interned result is cached, so each slot is decoded at most once under sequential
        // use, and later calls return the stored string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

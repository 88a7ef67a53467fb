/*
 * Builds a dialog that shows a requesting process (pid, executable and, on demand, its full
 * command line) and asks the user how to forward SSH authentication for it: through the local
 * agent or through a chosen key file, with an access type picked from a combo box. The constructor
 * builds the content through createAuthRequestPanel and adds the Cancel and OK buttons and the
 * title. The user's choices are bound to AuthDialogState, and they are written there only when
 * applyChangesToState runs. Every visible text is a PlatformFrontendSplitBundle message whose key
 * comes from decodeString, which lazily fills and caches entries from the companion's string
 * table. commandLineVisible is the one piece of state that the show/hide link and the command-line
 * area share.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.C.n
import com.intellij.openapi.application.EDT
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
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/**
 * A DialogBuilder whose content is fixed in init, so the requester info shown is the one passed at
 * construction. coroutineScope only runs the background check of the autodetected key file.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Observable toggle for the command-line area, starting hidden. Listeners registered in
   * createAuthRequestPanel relabel the link and resize the window whenever it changes.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept separately from the outer panel because only the DSL panel knows the bindings that
   * applyChangesToState must flush.
   */
  private val dialogPanel: DialogPanel

  init {
    val flag = `getDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`()
    // The DSL panel is wrapped in a plain BorderLayout panel, so both are returned: the wrapper
    // becomes the dialog content and the DSL panel is stored for apply().
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)

    // Button and title texts are resolved now, once, through the cached decodeString lookup.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1029948060 - 6041, -1029948060 + 12812, 11724230764487L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1029948060 - 6040, -1029948060 - 13450, 11724230764487L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1029948060 - 6039, 1029948060 - 3160, 11724230764487L.toInt())))
    if (flag == 0) {
      n.C("")
    }
  }

  /**
   * Copies the current widget values (forwarding type, key path, access type) into the bound
   * AuthDialogState properties. Before this call, the state still holds its previous values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Assembles the UI DSL form, then adds the collapsible command-line area beneath it in a
   * BorderLayout wrapper. Returns the wrapper together with the DSL panel.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = com.intellij.ui.dsl.builder.panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(-90700440 + 51389, -90700440 + 60277, 124571140803623L.toInt())))
      }
      panel {
        // Zero vertical gap keeps the pid and executable rows packed tightly under the heading
        // label.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-1132051590 - 49742, -1132051590 - 26072, 14391303308076L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-13762350 - 43419, -13762350 - 42168, 70248471287080L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The radio group's selection is bound to connectionParams.forwardingType by the bind call
      // that closes this block. Each radio button carries the ForwardingType value it stands for.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(-1475192850 + 64150, 1475192850 - 52663, 61120204460190L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          // Help icon whose tooltip explains the local-agent option. It is display only.
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(-546692970 + 12727, 546692970 - 4173, 24420637364310L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(-567139890 - 38736, -567139890 - 33950, 1889218431082L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          val textFieldWithBrowseButton = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(-567139890 - 38741, -567139890 - 25594, 1889218431082L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              keyPathRadioButton.selected(true)
            }
            .validationOnApply {
              if (keyPathRadioButton.component.isSelected) {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
              }
              else null
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // The file-existence check runs on the IO dispatcher to keep disk access off the UI
          // thread. The placeholder update is then posted back to the EDT, because Swing
          // components must be changed there.
          coroutineScope.launch(Dispatchers.IO) {
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
            // The autodetected path is offered as the field's empty-text placeholder only when
            // that file exists. It is set only if the inner text field is a JBTextField; otherwise
            // nothing changes.
            if (autodetectedKeyPath != null && Files.exists(Path.of(autodetectedKeyPath))) {
              withContext(Dispatchers.EDT) {
                (textFieldWithBrowseButton.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
              }
            }
          }
        }
      }.bind((authDialogState.connectionParams::forwardingType).toMutableProperty(), ForwardingType::class.java)
      // Access type combo over all ProvideAccessType entries, bound through a nullable property to
      // authDialogState.accessType.
      row(PlatformFrontendSplitBundle.message(decodeString(216658710 + 2407, 216658710 - 23130, 47597044235856L.toInt()))) {
        comboBox(ProvideAccessType.entries).align(AlignX.FILL)
            .bindItem((authDialogState::accessType).toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // Clicking the link flips commandLineVisible while getMode() returns 0. The afterChange
        // listener below then rewrites the link's label, so the text always tracks the current
        // state.
        link(linkText()) {
          commandLineVisible.set(if (getMode() == 0) !commandLineVisible.get() else commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { this.text = linkText() }
        }
      }
    }

    val panel = JPanel(BorderLayout())
    panel.add(dialogPanel, decodeString(1651088790 + 43831, -1651088790 - 48284, 113839759313604L.toInt()))
    // Read-only, word-wrapped area five rows high that holds the requester's full command line.
    val badge = JTextArea(requesterProcess.fullCommandLine)
    badge.lineWrap = true
    badge.wrapStyleWord = true
    badge.rows = 5
    badge.isEditable = false
    val scrollPane = ScrollPaneFactory.createScrollPane(badge, true)
    // The area starts with the toggle's initial (hidden) state. After that, only the afterChange
    // listener below changes its visibility.
    scrollPane.setVisible(commandLineVisible.get())
    this.commandLineVisible.afterChange { visible ->
      run {
        val window = SwingUtilities.windowForComponent(scrollPane)
        if (`getDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`() == 0) {
          window.setSize(window.width, if (window.isShowing) 1 else 0)
        }
        else if (window != null && window.isShowing) {
          scrollPane.setVisible(visible)
          scrollPane.revalidate()
          window.revalidate()
          val preferredSize = window.preferredSize
          window.setSize(window.width, preferredSize.height)
        }
      }
    }
    scrollPane.horizontalScrollBarPolicy = 31
    scrollPane.verticalScrollBarPolicy = 20
    panel.add(scrollPane, decodeString(1651088790 + 43821, -1651088790 - 51921, 113839759313604L.toInt()))
    // Fixes a minimum width of 450 pixels; the -1 height leaves the vertical minimum open.
    panel.minimumSize = Dimension(450, -1)
    return panel to dialogPanel
  }

  /**
   * Returns null when the key path is acceptable and a ValidationInfo error otherwise. With
   * getMode() at 0: an empty field passes if an autodetected path is known and that file exists.
   * Otherwise the typed text itself must be non-empty and name an existing file. For example, an
   * empty field with no autodetected path fails, and a typed path to a missing file also fails.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?):
    ValidationInfo? {
    val pathText = if (getMode() != 0) {
      if (text.isEmpty()) text else autoDetectedKeyPath!!
    }
    else if (text.isEmpty() && autoDetectedKeyPath != null) {
      // An empty field counts as valid here only because the autodetected file is actually present
      // on disk.
      if (Files.exists(Path.of(autoDetectedKeyPath))) {
        return null
      }
      text
    }
    else {
      text
    }

    return if (pathText.isEmpty() || !Files.exists(Path.of(pathText))) {
      ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(422307540 - 40107, 422307540 - 43182, 30554819610669L.toInt())))
    }
    else {
      null
    }
  }

  /**
   * Chooses between two bundle keys depending on whether the command-line area is visible. The
   * visible branch applies only while getMode() returns 0.
   */
  private fun linkText(): String {
    val visible = commandLineVisible.get()
    return PlatformFrontendSplitBundle.message(
      if (getMode() == 0 && visible) decodeString(-1187625270 - 14243, -1187625270 + 13013, 46448883666230L.toInt())
      else if (!visible) decodeString(-1187625270 - 14244, -1187625270 - 17347, 46448883666230L.toInt())
      else throw NoWhenBranchMatchedException())
  }

  companion object {
    /**
     * Set to 11 during companion init. getMode and the dialog's init read it to choose their
     * branches.
     */
    private var decodeKey: Int = 0
    /**
     * Raw entries filled by companion init. They are read by decodeString and never changed after
     * init, because decodeString works on a copy of the chars.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache of decoded entries, with the same 35 slots as encodedStrings. A null slot means
     * it has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    init {
      // The key must be nonzero before any dialog is built; with it at 11, getMode returns 0.
      `setDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`(11)

      // unpacks the length-prefixed string table, stored in two parts
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 14
      var position = -1
      var segmentKey = 81
      var lastPart = false
      // Each pass takes one segment, XORs every char with segmentKey xor a mask cycling over seven
      // values by index, and stores the interned result. The char right after a segment gives the
      // next segment's length.
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        var charIndex = 0
        do {
          val mask = when (charIndex % 7) {
            0 -> 100
            1 -> 117
            2 -> 107
            3 -> 52
            4 -> 58
            5 -> 74
            else -> 102
          }
          chars[charIndex] = (chars[charIndex].code xor (segmentKey xor mask)).toChar()
          charIndex++
        } while (charIndex < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < packedLength) {
          segmentLength = packed[position].code
          continue
        }
        // After the first part runs out, the loop restarts once on the second part with its own
        // starting length and key. Ending the second part stops the loop.
        if (lastPart) {
          break
        }
        lastPart = true
        packed = ""
        packedLength = packed.length
        segmentLength = 11
        position = -1
        segmentKey = 76
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    @JvmStatic
    fun `setDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`(key: Int) {
      decodeKey = key
    }

    @JvmStatic
    fun `getDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`(): Int {
      return decodeKey
    }

    @JvmStatic
    fun getMode(): Int {
      return if (`getDecodeKey$intellij_remoteDev_ssh_agent_hostBackend`() == 0) 12 else 0
    }

    // decodes a string table entry on first use and caches it
    private fun decodeString(selector: Int, keySeed: Int, mask: Int): String {
      // Three call arguments are folded into a table index. Masking to 16 bits keeps it
      // non-negative, but it must still land below 35 or the array access throws.
      val index: Int = (selector xor mask xor 0x20f) and 0xffff
      if (decodedStrings[index] == null) {
        val encodedData: CharArray = encodedStrings[index]!!.toCharArray()
        val shift: Int
        // The low byte of the entry's first raw char picks a shift from this 256-way table. The
        // char itself is then decoded along with the rest.
        when (encodedData[0].code and 255) {
          0 -> shift = 7
          1 -> shift = 14
          2 -> shift = 13
          3 -> shift = 140
          4 -> shift = 116
          5 -> shift = 23
          6 -> shift = 149
          7 -> shift = 92
          8 -> shift = 133
          9 -> shift = 218
          10 -> shift = 244
          11 -> shift = 128
          12 -> shift = 22
          13 -> shift = 37
          14 -> shift = 206
          15 -> shift = 138
          16 -> shift = 103
          17 -> shift = 159
          18 -> shift = 46
          19 -> shift = 96
          20 -> shift = 106
          21 -> shift = 223
          22 -> shift = 203
          23 -> shift = 110
          24 -> shift = 254
          25 -> shift = 3
          26 -> shift = 17
          27 -> shift = 86
          28 -> shift = 180
          29 -> shift = 137
          30 -> shift = 190
          31 -> shift = 68
          32 -> shift = 251
          33 -> shift = 172
          34 -> shift = 207
          35 -> shift = 217
          36 -> shift = 238
          37 -> shift = 162
          38 -> shift = 88
          39 -> shift = 154
          40 -> shift = 52
          41 -> shift = 152
          42 -> shift = 222
          43 -> shift = 240
          44 -> shift = 53
          45 -> shift = 42
          46 -> shift = 216
          47 -> shift = 54
          48 -> shift = 90
          49 -> shift = 177
          50 -> shift = 235
          51 -> shift = 118
          52 -> shift = 41
          53 -> shift = 104
          54 -> shift = 93
          55 -> shift = 233
          56 -> shift = 121
          57 -> shift = 241
          58 -> shift = 132
          59 -> shift = 73
          60 -> shift = 40
          61 -> shift = 192
          62 -> shift = 214
          63 -> shift = 219
          64 -> shift = 144
          65 -> shift = 228
          66 -> shift = 187
          67 -> shift = 184
          68 -> shift = 67
          69 -> shift = 213
          70 -> shift = 95
          71 -> shift = 66
          72 -> shift = 176
          73 -> shift = 84
          74 -> shift = 242
          75 -> shift = 143
          76 -> shift = 98
          77 -> shift = 245
          78 -> shift = 57
          79 -> shift = 94
          80 -> shift = 191
          81 -> shift = 111
          82 -> shift = 129
          83 -> shift = 146
          84 -> shift = 10
          85 -> shift = 179
          86 -> shift = 99
          87 -> shift = 56
          88 -> shift = 81
          89 -> shift = 141
          90 -> shift = 77
          91 -> shift = 50
          92 -> shift = 36
          93 -> shift = 237
          94 -> shift = 115
          95 -> shift = 189
          96 -> shift = 80
          97 -> shift = 119
          98 -> shift = 85
          99 -> shift = 195
          100 -> shift = 225
          101 -> shift = 124
          102 -> shift = 131
          103 -> shift = 153
          104 -> shift = 160
          105 -> shift = 221
          106 -> shift = 139
          107 -> shift = 250
          108 -> shift = 156
          109 -> shift = 163
          110 -> shift = 29
          111 -> shift = 79
          112 -> shift = 201
          113 -> shift = 15
          114 -> shift = 58
          115 -> shift = 239
          116 -> shift = 178
          117 -> shift = 61
          118 -> shift = 89
          119 -> shift = 69
          120 -> shift = 102
          121 -> shift = 161
          122 -> shift = 157
          123 -> shift = 100
          124 -> shift = 209
          125 -> shift = 38
          126 -> shift = 113
          127 -> shift = 49
          128 -> shift = 6
          129 -> shift = 5
          130 -> shift = 136
          131 -> shift = 91
          132 -> shift = 252
          133 -> shift = 253
          134 -> shift = 247
          135 -> shift = 112
          136 -> shift = 82
          137 -> shift = 4
          138 -> shift = 47
          139 -> shift = 194
          140 -> shift = 51
          141 -> shift = 120
          142 -> shift = 185
          143 -> shift = 33
          144 -> shift = 210
          145 -> shift = 43
          146 -> shift = 196
          147 -> shift = 188
          148 -> shift = 117
          149 -> shift = 1
          150 -> shift = 11
          151 -> shift = 170
          152 -> shift = 229
          153 -> shift = 123
          154 -> shift = 165
          155 -> shift = 167
          156 -> shift = 204
          157 -> shift = 135
          158 -> shift = 78
          159 -> shift = 199
          160 -> shift = 168
          161 -> shift = 232
          162 -> shift = 231
          163 -> shift = 211
          164 -> shift = 108
          165 -> shift = 125
          166 -> shift = 142
          167 -> shift = 26
          168 -> shift = 215
          169 -> shift = 107
          170 -> shift = 19
          171 -> shift = 127
          172 -> shift = 226
          173 -> shift = 65
          174 -> shift = 31
          175 -> shift = 171
          176 -> shift = 155
          177 -> shift = 200
          178 -> shift = 255
          179 -> shift = 114
          180 -> shift = 45
          181 -> shift = 166
          182 -> shift = 248
          183 -> shift = 20
          184 -> shift = 122
          185 -> shift = 105
          186 -> shift = 59
          187 -> shift = 2
          188 -> shift = 28
          189 -> shift = 32
          190 -> shift = 227
          191 -> shift = 21
          192 -> shift = 55
          193 -> shift = 72
          194 -> shift = 205
          195 -> shift = 63
          196 -> shift = 130
          197 -> shift = 62
          198 -> shift = 182
          199 -> shift = 126
          200 -> shift = 148
          201 -> shift = 44
          202 -> shift = 87
          203 -> shift = 134
          204 -> shift = 249
          205 -> shift = 151
          206 -> shift = 181
          207 -> shift = 236
          208 -> shift = 64
          209 -> shift = 34
          210 -> shift = 60
          211 -> shift = 243
          212 -> shift = 202
          213 -> shift = 234
          214 -> shift = 35
          215 -> shift = 174
          216 -> shift = 173
          217 -> shift = 193
          218 -> shift = 18
          219 -> shift = 208
          220 -> shift = 197
          221 -> shift = 9
          222 -> shift = 8
          223 -> shift = 24
          224 -> shift = 83
          225 -> shift = 71
          226 -> shift = 224
          227 -> shift = 12
          228 -> shift = 169
          229 -> shift = 70
          230 -> shift = 150
          231 -> shift = 0
          232 -> shift = 220
          233 -> shift = 158
          234 -> shift = 48
          235 -> shift = 101
          236 -> shift = 74
          237 -> shift = 39
          238 -> shift = 230
          239 -> shift = 27
          240 -> shift = 246
          241 -> shift = 198
          242 -> shift = 164
          243 -> shift = 75
          244 -> shift = 97
          245 -> shift = 183
          246 -> shift = 16
          247 -> shift = 147
          248 -> shift = 30
          249 -> shift = 186
          250 -> shift = 145
          251 -> shift = 175
          252 -> shift = 76
          253 -> shift = 212
          254 -> shift = 109
          else -> shift = 25
        }

        // The even-position key comes from the low byte of keySeed xor mask, and the odd-position
        // key from the next byte, each reduced by shift. For example, a low byte of 10 with shift
        // 23 gives -13, which wraps to 243.
        val mixed: Int = keySeed xor mask
        var evenKey: Int = (mixed and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }

        var oddKey: Int = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }

        // Even and odd positions each run their own key stream. After decoding a char, its
        // stream's key is rotated right by 3 within 8 bits and XORed with the decoded char, so
        // every char depends on all earlier chars of the same parity.
        for (position in encodedData.indices) {
          if (position % 2 == 0) {
            encodedData[position] = (encodedData[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor encodedData[position].code) and 255
          } else {
            encodedData[position] = (encodedData[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor encodedData[position].code) and 255
          }
        }

        // Interned and cached, so later calls with the same index return the same String without
        // decoding again.
        decodedStrings[index] = String(encodedData).intern()
      }

      return decodedStrings[index]!!
    }
  }
}

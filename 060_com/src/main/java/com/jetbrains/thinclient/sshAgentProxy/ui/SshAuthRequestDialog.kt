/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a given
 * process: it shows the process id and executable, offers local agent forwarding or a specific key
 * file, and lets the user pick an access type, with a toggle that reveals the process tree or
 * command line. The constructor builds a UI DSL panel bound to AuthDialogState, wraps it with a
 * hidden scroll pane in a BorderLayout panel, and installs it with Cancel and OK actions. Edits
 * reach the bound state only when applyChangesToState runs. The commandLineVisible property drives
 * both the toggle link's label and the scroll pane's visibility. A background coroutine fills the
 * key field's placeholder with an autodetected path.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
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
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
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
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dialog reads and writes authDialogState through UI DSL bindings; coroutineScope is used only
 * to load the autodetected key path off the UI thread.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * Starts false, so the command line pane is hidden at first; the link flips it, and two
   * afterChange listeners keep the link text and pane visibility in step.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)

  /**
   * Kept so applyChangesToState can push component values into the bound properties; it is only
   * the DSL part, not the outer panel.
   */
  private val dialogPanel: DialogPanel

  init {
    // mainPanel is what the dialog shows, while dialogPanel owns the bindings and validators, so
    // both are needed.
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel

    setCenterPanel(mainPanel)

    // Button labels and the title come from the resource bundle, with keys returned by
    // decodeString.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1657042701, -1657027862, -1657016022)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1657042700, -1657031698, -1657016022)))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1657042699, 1657030583, -1657016022)))
  }

  /**
   * Copies the current component values into forwardingType, keyPath and provideAccessType; until
   * this runs, nothing typed or selected reaches authDialogState.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer panel holding the form and the scroll pane, paired with the inner
   * DialogPanel that carries the bindings.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
  ): Pair<JPanel, DialogPanel> {
    // Dialog panel
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(1624104187, 1624088439, 1624089917)))
      }
      // The nested panel limits the spacing override to the process detail rows, leaving the rest
      // of the form with normal gaps.
      panel {
        // Tighter spacing for the process details rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap stacks the pid and executable rows tightly.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-1428962904, 1428959800, -1428965249))).gap(RightGap.SMALL)
            label("${requesterProcess.pid}")
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1704056990, 1704037153, 1704042827))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group has an empty title; its bind call below stores the ForwardingType of the
      // selected radio button in connectionParams.forwardingType.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(-575075462, 575061171, -575049033)), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          // The help icon has a tooltip only and no click action.
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(675643972, -675662881, 675675020))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(884161684, 884160710, 884163927)),
                                               ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          // Any edit in the field selects the key radio button, so typing or browsing for a path
          // switches the mode to SpecifiedKey.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(884161687, -884174533, 884163927)))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply {
              // While local agent forwarding is selected, the path is not checked, so an empty or
              // stale path cannot block OK.
              if (!keyPathRadioButton.component.isSelected) {
                null
              }
              else {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
              }
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // The autodetected path is read on the IO dispatcher; if it is null the coroutine ends
          // and the field keeps no placeholder.
          coroutineScope.launch(Dispatchers.IO) {
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // Swing components are touched only on the EDT; if the inner field is not a
            // JBTextField, no placeholder is set.
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType)
      row(PlatformFrontendSplitBundle.message(decodeString(1214629684, -1214643518, 1214627532))) {
        // Offers every ProvideAccessType entry; toNullableProperty adapts the non-null state
        // property to the nullable property that bindItem expects.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Reads the current flag on each call, so the link text always matches whether the pane is
      // open.
      fun getLinkText(): String = when (commandLineVisible.get()) {
        true -> PlatformFrontendSplitBundle.message(decodeString(637798689, -637813625, 637825252))
        false -> PlatformFrontendSplitBundle.message(decodeString(637798686, 637806799, 637825252))
      }

      row {
        link(getLinkText()) {
          // Flipping the property fires both afterChange listeners: one relabels this link, the
          // other resizes the window.
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          // Updates the link text after each flip, using the new value through getLinkText.
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // Command line panel
    val panel = JPanel(BorderLayout())
    // The form and the scroll pane go into separate BorderLayout regions, named by the
    // decodeString results here and below.
    panel.add(dialogPanel, decodeString(-1807165944, -1807181539, -1807175724))

    // With no process tree, the full command line is shown with wrapping at word boundaries. A
    // process tree is shown unwrapped, with a horizontal scroll bar when needed (see the policy
    // below).
    val wrapLines = requesterProcess.processTree == null
    val textArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = wrapLines
      wrapStyleWord = wrapLines
      // Five rows set the text area's preferred height; the text is read-only.
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      // Starts hidden because commandLineVisible starts false.
      isVisible = commandLineVisible.get()
    }

    // Does nothing until the pane sits in a window that is showing. After that, it sets
    // visibility, revalidates, and resizes the window to its preferred height at the same width,
    // so the dialog grows or shrinks by the pane's height.
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
      if (!window.isShowing) {
        return@afterChange
      }
      scrollPane.isVisible = visible
      scrollPane.revalidate()
      window.revalidate()
      val height = window.preferredSize.height
      window.setSize(window.width, height)
    }
    scrollPane.horizontalScrollBarPolicy =
      if (wrapLines) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    panel.add(scrollPane, decodeString(-1807165946, 1807156174, -1807175724))
    // A height of -1 leaves only the width minimum of 450 pixels meaningful.
    panel.minimumSize = Dimension(450, -1)

    return Pair(panel, dialogPanel)
  }


  /**
   * Returns null when the input is acceptable and a ValidationInfo otherwise. Examples: empty text
   * with an autodetected path that exists gives null; empty text with no autodetected path gives
   * an error; a non-empty path to a missing file gives an error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field is accepted only when the autodetected path exists on disk, matching the
    // placeholder that shows that path.
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    val keyPath = Path.of(text)
    if (text.isEmpty() || !Files.exists(keyPath)) {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-1432516919, -1432514473, -1432486120)))
    }

    return null
  }

  /**
   * encodedStrings holds 35 entries filled once in init; decodedStrings is a same-sized cache
   * filled lazily by decodeString.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills encodedStrings by walking data in segments. After each segment, the character at the
     * next position gives the next segment's length. A second block then starts with its own key
     * and initial length, and the loop stops after that block.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 14
      var charKey = 3
      var secondBlock = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var offset = 0
        do {
          // Each character is XORed with charKey combined with one of seven masks, chosen by the
          // character's offset modulo 7.
          val mask = when (offset % 7) {
            0 -> 35
            1 -> 66
            2 -> 10
            3 -> 54
            4 -> 95
            5 -> 18
            else -> 41
          }
          chars[offset] = (chars[offset].code xor (charKey xor mask)).toChar()
          offset++
        }
        while (offset < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        length = data.length
        segmentLength = 11
        position = -1
        charKey = 117
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Decodes the string table entry selected by index and seed, caching the result.
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The low 16 bits of index xor seed xor 0x79da select the entry; the result must fall in
      // 0..34, or the array access throws.
      val slot = (index xor seed xor 0x79da) and 0xffff
      // Each entry is worked out once and interned; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a substitution value from a fixed
        // 256-entry table.
        val substitution = when (chars[0].code and 0xff) {
          0 -> 163
          1 -> 211
          2 -> 24
          3 -> 218
          4 -> 95
          5 -> 138
          6 -> 233
          7 -> 13
          8 -> 240
          9 -> 22
          10 -> 41
          11 -> 18
          12 -> 231
          13 -> 179
          14 -> 132
          15 -> 219
          16 -> 207
          17 -> 174
          18 -> 14
          19 -> 158
          20 -> 35
          21 -> 37
          22 -> 29
          23 -> 125
          24 -> 249
          25 -> 229
          26 -> 80
          27 -> 175
          28 -> 89
          29 -> 148
          30 -> 166
          31 -> 130
          32 -> 34
          33 -> 250
          34 -> 118
          35 -> 93
          36 -> 31
          37 -> 241
          38 -> 156
          39 -> 57
          40 -> 114
          41 -> 154
          42 -> 100
          43 -> 119
          44 -> 159
          45 -> 173
          46 -> 51
          47 -> 107
          48 -> 32
          49 -> 177
          50 -> 134
          51 -> 19
          52 -> 144
          53 -> 161
          54 -> 252
          55 -> 171
          56 -> 44
          57 -> 86
          58 -> 157
          59 -> 192
          60 -> 7
          61 -> 61
          62 -> 108
          63 -> 88
          64 -> 73
          65 -> 186
          66 -> 26
          67 -> 60
          68 -> 56
          69 -> 81
          70 -> 133
          71 -> 153
          72 -> 155
          73 -> 128
          74 -> 217
          75 -> 194
          76 -> 143
          77 -> 142
          78 -> 65
          79 -> 232
          80 -> 12
          81 -> 99
          82 -> 222
          83 -> 198
          84 -> 188
          85 -> 215
          86 -> 208
          87 -> 247
          88 -> 2
          89 -> 243
          90 -> 124
          91 -> 193
          92 -> 167
          93 -> 104
          94 -> 181
          95 -> 120
          96 -> 78
          97 -> 139
          98 -> 216
          99 -> 0
          100 -> 183
          101 -> 117
          102 -> 212
          103 -> 38
          104 -> 63
          105 -> 36
          106 -> 50
          107 -> 59
          108 -> 97
          109 -> 201
          110 -> 54
          111 -> 75
          112 -> 71
          113 -> 90
          114 -> 87
          115 -> 98
          116 -> 170
          117 -> 52
          118 -> 4
          119 -> 226
          120 -> 204
          121 -> 77
          122 -> 245
          123 -> 92
          124 -> 40
          125 -> 180
          126 -> 162
          127 -> 210
          128 -> 165
          129 -> 53
          130 -> 70
          131 -> 178
          132 -> 150
          133 -> 21
          134 -> 205
          135 -> 79
          136 -> 72
          137 -> 123
          138 -> 11
          139 -> 228
          140 -> 251
          141 -> 152
          142 -> 199
          143 -> 109
          144 -> 103
          145 -> 33
          146 -> 25
          147 -> 224
          148 -> 168
          149 -> 145
          150 -> 46
          151 -> 185
          152 -> 221
          153 -> 136
          154 -> 5
          155 -> 115
          156 -> 82
          157 -> 230
          158 -> 254
          159 -> 151
          160 -> 238
          161 -> 45
          162 -> 55
          163 -> 85
          164 -> 110
          165 -> 187
          166 -> 209
          167 -> 202
          168 -> 101
          169 -> 253
          170 -> 64
          171 -> 83
          172 -> 237
          173 -> 27
          174 -> 191
          175 -> 135
          176 -> 246
          177 -> 160
          178 -> 227
          179 -> 20
          180 -> 8
          181 -> 42
          182 -> 76
          183 -> 3
          184 -> 48
          185 -> 225
          186 -> 234
          187 -> 184
          188 -> 213
          189 -> 164
          190 -> 203
          191 -> 239
          192 -> 16
          193 -> 129
          194 -> 102
          195 -> 10
          196 -> 68
          197 -> 190
          198 -> 17
          199 -> 113
          200 -> 200
          201 -> 172
          202 -> 176
          203 -> 220
          204 -> 69
          205 -> 112
          206 -> 39
          207 -> 214
          208 -> 242
          209 -> 121
          210 -> 67
          211 -> 105
          212 -> 9
          213 -> 94
          214 -> 197
          215 -> 28
          216 -> 248
          217 -> 255
          218 -> 91
          219 -> 116
          220 -> 140
          221 -> 235
          222 -> 49
          223 -> 244
          224 -> 43
          225 -> 189
          226 -> 23
          227 -> 106
          228 -> 127
          229 -> 62
          230 -> 1
          231 -> 146
          232 -> 6
          233 -> 15
          234 -> 149
          235 -> 126
          236 -> 111
          237 -> 58
          238 -> 195
          239 -> 196
          240 -> 30
          241 -> 206
          242 -> 47
          243 -> 141
          244 -> 131
          245 -> 66
          246 -> 122
          247 -> 84
          248 -> 223
          249 -> 74
          250 -> 137
          251 -> 147
          252 -> 96
          253 -> 169
          254 -> 236
          else -> 182
        }
        val mixed = key xor seed
        // Two running keys come from the low byte and the second byte of key xor seed, each minus
        // the substitution and wrapped into 0..255.
        var evenKey = (mixed and 0xff) - substitution
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - substitution
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key rotates right by
        // three bits within a byte and is XORed with the newly produced character, so each output
        // depends on earlier outputs at the same parity.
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
        decodedStrings[slot] = String(chars).intern()
      }
      // The cache entry is non-null here because the branch above fills it whenever it was empty.
      return decodedStrings[slot]!!
    }
  }
}

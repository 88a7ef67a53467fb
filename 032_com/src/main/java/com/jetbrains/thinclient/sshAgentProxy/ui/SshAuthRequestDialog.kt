/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's PID and executable, offers forwarding through the local agent
 * or through a chosen key file, and offers a choice of access type. The form's fields are bound to
 * the AuthDialogState, but the values are copied back only when applyChangesToState runs the
 * panel's apply(). A link toggles a shared flag that shows or hides the requester's command line
 * and resizes the window. Every visible text is looked up in PlatformFrontendSplitBundle under a
 * key that decodeString restores from the companion's string table.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.u.z
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.bindItem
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
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The coroutine scope runs the background key-path sync for the key field. The same
 * AuthDialogState object supplies the initial widget values and receives the edited ones.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * The link text and the scroll pane's visibility both listen to this flag through afterChange,
   * so a single set() updates both.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * The wrapper panel (first) becomes the dialog body, but only the inner DialogPanel (second) is
   * kept, because the bindings and the apply-time validation live on it. The Cancel and OK buttons
   * and the title are set while the property is being built, so they exist before init runs.
   */
  private val dialogPanel: DialogPanel = createAuthRequestPanel(authDialogState, requesterProcess).let {
    setCenterPanel(it.first as JComponent)
    addCancelAction().apply {
      setText(PlatformFrontendSplitBundle.message(decodeString(1062322350 + 24340, -1062322350 - 16244, 97419510565352L.toInt())))
    }
    addOkAction().apply {
      setText(PlatformFrontendSplitBundle.message(decodeString(1062322350 + 24343, -1062322350 - 32507, 97419510565352L.toInt())))
    }
    setTitle(PlatformFrontendSplitBundle.message(decodeString(1062322350 + 24342, -1062322350 - 19959, 97419510565352L.toInt())))
    it.second
  }

  /**
   * The call on z runs only when the companion's marker is null; the companion's init stores a
   * non-null value, so this branch depends on storeMarker(null) having been called.
   */
  init {
    if (loadMarker() == null) {
      z.r(arrayOfNulls<String>(5))
    }
  }

  /**
   * Writes the key path, forwarding type and access type from the widgets into authDialogState
   * through the DSL bindings. Until this is called, the state keeps its old values even after the
   * user has edited the form.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the BorderLayout wrapper that holds the form and the command-line area, paired with
   * the form panel itself, so the caller can show the one and apply the other.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {

    val requesterProcessPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(578805120 + (-25373 and 0xffff), -578805120 - 17613, 111042663296086L.toInt())))
      }
      panel {
        // An anonymous subclass with no overrides, so the PID and executable rows use the default
        // IntelliJ spacing inside this nested panel.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {}
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1014875010 + (-22570 and 0xffff), -1014875010 - 29558, 130821423775100L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-1560781560 - -(-10815 and 0xffff), 1560650490 + (-3707 and 0xffff), 96291606062319L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Each radio button carries a ForwardingType value; the bind() on the group maps the
      // selected button to connectionParams.forwardingType when the panel is applied.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(1751357340 + 22298, 1751357340 - 4448, 102707304315016L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            this.toolTipText = PlatformFrontendSplitBundle.message(decodeString(-552328980 - 27804, -552328980 - 31191, 89837278585451L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(1384492410 - (-6130 and 0xffff), 1384492410 - (-2127 and 0xffff), 120737210078044L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          // Typing in the field selects the key radio button, so the key option cannot stay
          // unselected while a path is entered. Validation runs only while that button is
          // selected, which lets the local-agent choice pass with an empty or missing path.
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(1384492410 - (-6133 and 0xffff), 1384361340 + (-2388 and 0xffff), 120737210078044L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply { t ->
              if (keyPathRadioButton.component.isSelected) validateKeyPathInput(t.text, authDialogState.connectionParams.autodetectedKeyPath) else null
            }
            .bindText(authDialogState.connectionParams::keyPath)
            .also { keyTextField ->
              coroutineScope.launch(Dispatchers.IO) {
                // This runs on Dispatchers.IO inside the dialog's scope, so it stays off the event
                // thread and ends with that scope.
                keyPathSync(authDialogState, keyTextField)
              }
            }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      row(PlatformFrontendSplitBundle.message(decodeString(-1829081850 - -24305, -1829081850 - -21682, 66505739509244L.toInt()))) {
        // Offers every ProvideAccessType entry. The nullable property adapter is needed because
        // the combo-box binding works with a nullable selected item.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The link is created with the current text, then keeps it in step by resetting the text
        // each time the flag changes.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // The form goes into the wrapper under a BorderLayout constraint that decodeString restores.
    // The scroll pane is added the same way further down.
    val commandLinePanel = JPanel(BorderLayout()).also {
      it.add(requesterProcessPanel, decodeString(-632150610 - -(-3564 and 0xffff), 632019540 + (-20846 and 0xffff), 129707380261357L.toInt()))
    }
    // Shows the process tree when there is one, otherwise the full command line. Wrapping is on
    // only for the command line, so the tree keeps its own line breaks. For example, when
    // processTree is null, lineWrap is true, wrapStyleWord is true and the horizontal scroll bar
    // is set to never below.
    val textArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = requesterProcess.processTree == null
      wrapStyleWord = lineWrap
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      // Starts hidden because the flag starts false. Later changes go through scrollVisibility so
      // the window can resize.
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        scrollVisibility(this, visible)
      }
      horizontalScrollBarPolicy = if (textArea.lineWrap) {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      }
      else {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
    commandLinePanel.add(scrollPane, decodeString(-632150610 - -(-3554 and 0xffff), -632019540 + -(-14956 and 0xffff), 129707380261357L.toInt()))
    // A width of at least 450 pixels; -1 leaves the height unconstrained.
    commandLinePanel.minimumSize = Dimension(450, -1)
    return commandLinePanel to requesterProcessPanel
  }

  /**
   * Returns null to accept the input. An empty field is accepted only when an autodetected key
   * path exists on disk. A non-empty field is accepted only when that path exists. For example, an
   * empty field with a null autodetected path, or a non-empty path to a missing file, both produce
   * the localized error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    val autoKeyExists = text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))
    if (autoKeyExists) {
      return null
    }
    val inputExists = text.isNotEmpty() && Files.exists(Path.of(text))
    if (inputExists) {
      return null
    }

    return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-97385010 - -1912, 97385010 - 18319, 101077662980964L.toInt())))
  }

  private fun getLinkText(): String {
    // Chooses between two bundle keys by the current flag. The link calls this again after each
    // toggle, so the text always matches the new state.
    return if (commandLineVisible.get()) {
      PlatformFrontendSplitBundle.message(decodeString(-1872203880 - -4447, 1872203880 - (-29709 and 0xffff), 94667796960961L.toInt()))
    }
    else {
      PlatformFrontendSplitBundle.message(decodeString(-1872203880 - -4400, 1872203880 - 6407, 94667796960961L.toInt()))
    }
  }

  /**
   * Changes the pane only when it sits in a window that is showing. Otherwise it returns without
   * touching visibility or size.
   */
  private fun scrollVisibility(scrollPane: JScrollPane, visible: Boolean) {
    val wnd = SwingUtilities.windowForComponent(scrollPane)
    if (wnd === null) {
      return
    }
    val resizeAvailable = wnd.isShowing
    if (!resizeAvailable) {
      return
    }
    scrollPane.isVisible = visible
    scrollPane.revalidate()
    wnd.revalidate()
    // Keeps the current width and sets the height to the new preferred height, so the window grows
    // when the text area appears and shrinks when it is hidden.
    wnd.setSize(wnd.width, wnd.preferredSize.height)
  }

  companion object {
    /**
     * Holds the value read by the dialog's init check. It is set to a non-null value in the
     * companion's init below.
     */
    private var marker: String? = null

    init {
      storeMarker("")
    }

    /**
     * Companion members initialize in declaration order, so the table is filled after the marker
     * is stored. The cache has the same 35 slots as the table, and decodeString indexes both.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(35)

    @JvmStatic
    fun storeMarker(value: String?) {
      marker = value
    }

    @JvmStatic
    fun loadMarker(): String? {
      return marker
    }

    // Splits the two packed blobs into chunks and unscrambles each chunk into the string table.
    private fun unpackStrings(): Array<String?> {
      // Receives one string per chunk, in the order the chunks appear across the two blobs.
      val result = arrayOfNulls<String>(35)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk's length and the XOR key are fixed for each blob. The lengths of later
      // chunks are read from the blob itself.
      var chunkLength = 14
      var offset = -1
      var key = 61
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the blob's key combined with a value that repeats every seven
          // positions, so equal chars at different positions decode differently.
          val mix = when (index % 7) {
            0 -> 124
            1 -> 24
            2 -> 6
            3 -> 91
            4 -> 57
            5 -> 116
            else -> 34
          }
          chars[index] = (chars[index].code xor (key xor mix)).toChar()
          index++
        } while (index < chars.size)
        result[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          // The char just after a chunk gives the next chunk's length; the loop's offset++ then
          // skips that length char.
          chunkLength = blob[offset].code
          continue
        }
        if (secondBlob) {
          break
        }
        // When the first blob runs out, the loop restarts on the second blob with its own
        // first-chunk length and key. The secondBlob flag makes the loop stop after that blob
        // ends.
        blob = ""
        blobLength = blob.length
        chunkLength = 11
        offset = -1
        key = 77
        secondBlob = true
      }
      return result
    }

    // Restores a string from the table on first use and caches it per slot.
    private fun decodeString(first: Int, second: Int, seed: Int): String {
      // The slot is masked to 16 bits and must fall within the 35 table entries; any other value
      // indexes outside both arrays.
      val slot = (first xor seed xor 0x5629) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the string's first stored char selects a shift value from this 255-entry
        // table. Any larger byte takes the else value.
        val shift = when (chars[0].code and 0xff) {
          0 -> 138
          1 -> 34
          2 -> 243
          3 -> 198
          4 -> 56
          5 -> 13
          6 -> 74
          7 -> 208
          8 -> 133
          9 -> 62
          10 -> 6
          11 -> 232
          12 -> 221
          13 -> 251
          14 -> 92
          15 -> 68
          16 -> 1
          17 -> 184
          18 -> 35
          19 -> 122
          20 -> 25
          21 -> 109
          22 -> 139
          23 -> 119
          24 -> 249
          25 -> 59
          26 -> 2
          27 -> 136
          28 -> 217
          29 -> 75
          30 -> 120
          31 -> 104
          32 -> 176
          33 -> 134
          34 -> 32
          35 -> 123
          36 -> 223
          37 -> 143
          38 -> 205
          39 -> 79
          40 -> 173
          41 -> 244
          42 -> 154
          43 -> 161
          44 -> 38
          45 -> 157
          46 -> 82
          47 -> 54
          48 -> 203
          49 -> 111
          50 -> 212
          51 -> 219
          52 -> 125
          53 -> 28
          54 -> 206
          55 -> 48
          56 -> 37
          57 -> 106
          58 -> 115
          59 -> 27
          60 -> 225
          61 -> 98
          62 -> 170
          63 -> 39
          64 -> 137
          65 -> 101
          66 -> 150
          67 -> 60
          68 -> 107
          69 -> 218
          70 -> 46
          71 -> 169
          72 -> 113
          73 -> 4
          74 -> 145
          75 -> 9
          76 -> 118
          77 -> 105
          78 -> 131
          79 -> 84
          80 -> 247
          81 -> 45
          82 -> 197
          83 -> 248
          84 -> 66
          85 -> 144
          86 -> 90
          87 -> 162
          88 -> 72
          89 -> 24
          90 -> 69
          91 -> 241
          92 -> 132
          93 -> 155
          94 -> 188
          95 -> 164
          96 -> 29
          97 -> 83
          98 -> 30
          99 -> 124
          100 -> 15
          101 -> 239
          102 -> 116
          103 -> 177
          104 -> 57
          105 -> 42
          106 -> 77
          107 -> 40
          108 -> 233
          109 -> 102
          110 -> 95
          111 -> 14
          112 -> 200
          113 -> 179
          114 -> 87
          115 -> 246
          116 -> 20
          117 -> 12
          118 -> 222
          119 -> 235
          120 -> 160
          121 -> 178
          122 -> 214
          123 -> 181
          124 -> 11
          125 -> 5
          126 -> 36
          127 -> 114
          128 -> 88
          129 -> 216
          130 -> 168
          131 -> 3
          132 -> 156
          133 -> 141
          134 -> 91
          135 -> 255
          136 -> 99
          137 -> 112
          138 -> 81
          139 -> 127
          140 -> 234
          141 -> 121
          142 -> 86
          143 -> 183
          144 -> 195
          145 -> 73
          146 -> 182
          147 -> 94
          148 -> 117
          149 -> 80
          150 -> 204
          151 -> 149
          152 -> 237
          153 -> 231
          154 -> 228
          155 -> 165
          156 -> 148
          157 -> 191
          158 -> 194
          159 -> 229
          160 -> 252
          161 -> 175
          162 -> 215
          163 -> 240
          164 -> 50
          165 -> 26
          166 -> 19
          167 -> 33
          168 -> 151
          169 -> 21
          170 -> 224
          171 -> 10
          172 -> 71
          173 -> 78
          174 -> 7
          175 -> 199
          176 -> 96
          177 -> 67
          178 -> 44
          179 -> 22
          180 -> 146
          181 -> 108
          182 -> 16
          183 -> 209
          184 -> 52
          185 -> 49
          186 -> 192
          187 -> 85
          188 -> 147
          189 -> 128
          190 -> 47
          191 -> 220
          192 -> 207
          193 -> 238
          194 -> 140
          195 -> 58
          196 -> 70
          197 -> 174
          198 -> 236
          199 -> 18
          200 -> 130
          201 -> 8
          202 -> 186
          203 -> 211
          204 -> 159
          205 -> 23
          206 -> 227
          207 -> 51
          208 -> 230
          209 -> 226
          210 -> 180
          211 -> 185
          212 -> 171
          213 -> 187
          214 -> 153
          215 -> 129
          216 -> 65
          217 -> 55
          218 -> 245
          219 -> 126
          220 -> 242
          221 -> 213
          222 -> 193
          223 -> 76
          224 -> 53
          225 -> 201
          226 -> 31
          227 -> 100
          228 -> 167
          229 -> 163
          230 -> 0
          231 -> 210
          232 -> 253
          233 -> 63
          234 -> 166
          235 -> 103
          236 -> 97
          237 -> 158
          238 -> 135
          239 -> 61
          240 -> 189
          241 -> 89
          242 -> 172
          243 -> 142
          244 -> 196
          245 -> 190
          246 -> 41
          247 -> 152
          248 -> 202
          249 -> 64
          250 -> 43
          251 -> 17
          252 -> 254
          253 -> 110
          254 -> 93
          else -> 250
        }
        // The even-position key comes from the low byte of second xor seed, and the odd-position
        // key from the next byte. Each key has the shift subtracted and is wrapped back into
        // 0..255. For example, a low byte of 10 with a shift of 34 gives -24, which becomes 232.
        val mixed = second xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char is decoded, its key is rotated
        // right by three bits within a byte and XORed with that decoded char, so each result
        // depends on all earlier chars of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls with the same slot return it
        // without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

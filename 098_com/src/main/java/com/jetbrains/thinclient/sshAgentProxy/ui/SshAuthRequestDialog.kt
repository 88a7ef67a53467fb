/*
 * Builds a dialog that asks the user how to answer an SSH authentication request coming from a
 * given process, and writes the choices into shared state. The constructor builds a UI DSL panel
 * bound to the state's connection parameters and access type. It wraps that panel together with a
 * scrollable view of the process tree or command line, then adds the dialog's two actions. Bound
 * values reach the state only when applyChangesToState runs the DSL panel's apply. A local
 * observable flag toggles the command-line pane and the link text. Label and title keys come from
 * a companion table that is decoded at class load and cached on first lookup.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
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
import com.jetbrains.thinclient.PlatformFrontendSplitBundle.message
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Window
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The coroutine scope is used only for the background key-path hint. The state is the target of
 * every binding, and the process info supplies the pid, executable, process tree and full command
 * line shown to the user.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  // Local property for showing process's command-line
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept apart from the center panel because the center panel is the outer BorderLayout wrapper,
   * while apply and validation belong to this inner DSL panel.
   */
  private val dialogPanel: DialogPanel

  init {
    // The panel must be built first so the non-null dialogPanel val is assigned in init before
    // anything can call applyChangesToState.
    val (panel, uiPanel) = createAuthRequestPanel(authDialogState, requesterProcess)

    dialogPanel = uiPanel
    setCenterPanel(panel)

    // The cancel action is added before the OK action, and both labels are replaced with bundle
    // messages looked up through decryptString.
    addCancelAction().setText(message(decryptString(-2103280290 - -27924, 2103280290 - 32748, 125385171982078L.toInt())))
    addOkAction().setText(message(decryptString(-2103280290 - -27927, -2103280290 - -19821, 125385171982078L.toInt())))
    setTitle(message(decryptString(-2103280290 - -27926, 2103280290 - 12525, 125385171982078L.toInt())))
  }

  /**
   * Copies the current component values into the bound properties: keyPath, forwardingType and
   * provideAccessType. Until this runs, the state keeps its previous values whatever the user
   * selected.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer composed panel for display and the inner DSL panel for apply, because the
   * two need different handling.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
  ): Pair<JPanel, DialogPanel> {
    val uiPanel = panel {
      row {
        label(message(decryptString(1320661320 + (-32473).toChar().code, 1320661320 + 28048, 129868246814445L.toInt())))
      }
      // Nested panel, so the zero-gap spacing applies only to the pid and executable rows and not
      // to the rest of the form.
      panel {
        // Tighter vertical spacing for the process details rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(message(decryptString(-1936690320 + -(-8264).toChar().code, 1936690320 + (-32032).toChar().code, 41504627207992L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(message(decryptString(-308538780 - -(-22650).toChar().code, -308538780 - -(-13891).toChar().code, 19468778243445L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The radio buttons in this group are tied to forwardingType by the bind call after the
      // group. Applying writes the ForwardingType of the selected button.
      buttonsGroup("") {
        row {
          radioButton(message(decryptString(1918078380 - 29426, 1918078380 - 19450, 61733482997280L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = message(decryptString(-1119599940 - -2088, -1119599940 - -78, 29711464167039L.toInt()))
          }
        }
        // Declared lateinit because the coroutine below captures it. The row block runs
        // synchronously before launch, so the cell is assigned before the coroutine reads it.
        lateinit var keyTextFieldPropertyCell: Cell<TextFieldWithBrowseButton>
        row {
          val specifiedKeyRadioButtonCell = radioButton(message(decryptString(-163706430 - 18767, 163706430 + 20342, 73637050580199L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          // Typing in the key field selects the specified-key radio button, so entering a path
          // also switches the option that the validation checks.
          keyTextFieldPropertyCell = textFieldWithBrowseButton(message(decryptString(-163706430 - 18766, 163706430 + 28648, 73637050580199L.toInt()))).align(AlignX.FILL).onChanged {
            specifiedKeyRadioButtonCell.selected(true)
          }.validationOnApply {
            if (specifiedKeyRadioButtonCell.component.isSelected) {
              // The auto-detected path is passed along so that an empty field can still pass
              // validation when that file exists.
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            } else {
              // No validation unless the specified key option is selected
              null
            }
          }.bindText(authDialogState.connectionParams::keyPath)
        }
        // The auto-detected path is read on Dispatchers.IO, and the field update switches to
        // Dispatchers.Main because Swing components must be changed on the event thread. When no
        // path was detected, the coroutine ends without touching the UI.
        coroutineScope.launch(Dispatchers.IO) {
          // Offer the auto-detected key path as a hint while the key field is empty
          val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
          withContext(Dispatchers.Main) {
            keyTextFieldPropertyCell.applyToComponent {
              (textField as? JBTextField)?.emptyText?.setText(detectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      row(message(decryptString(1558815510 + (-20883).toChar().code, 1558815510 + (-18181).toChar().code, 120483981454638L.toInt()))) {
        // Offers every ProvideAccessType entry. The nullable binding lets the combo box start
        // empty when the state holds null.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // Clicking flips commandLineVisible. That flag has two afterChange listeners: this one
        // re-reads linkText, and the scroll pane below shows or hides itself.
        link(linkText) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            this.text = linkText
          }
        }
      }
    }

    // Without a process tree the full command line is shown wrapped
    val hasProcessTree = requesterProcess.processTree != null
    // rows = 5 sets the preferred height to five lines. Wrapping is turned off for a process tree
    // so its indentation stays intact, and horizontal scrolling is enabled for it further down.
    val textArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = !hasProcessTree
      wrapStyleWord = !hasProcessTree
      rows = 5
      isEditable = false
    }
    val processPanel = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      // Starts hidden, because the flag is false when the dialog is constructed.
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        val composedDialogWindow: Window? = SwingUtilities.windowForComponent(this)
        composedDialogWindow?.let {
          // Changes that arrive while the window is not on screen are ignored, so no hidden window
          // is resized.
          if (!it.isShowing) {
            return@afterChange
          }
          isVisible = visible

          revalidate()
          it.revalidate()
          // Revalidating first makes the preferred size reflect the new visibility. The window
          // then keeps its width and snaps its height, growing when the pane appears and shrinking
          // when it is hidden.
          it.setSize(it.width, it.preferredSize.height)
        }
      }
      horizontalScrollBarPolicy = if (hasProcessTree) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }

    val composedPanel = JPanel(BorderLayout())
    // Both children are added with BorderLayout constraint strings read from the companion table.
    composedPanel.add(uiPanel, decryptString(-1870762110 - -(-6919).toChar().code, 1870762110 - (-4382).toChar().code, 132270237116658L.toInt()))
    composedPanel.add(processPanel, decryptString(-1870762110 - -(-6925).toChar().code, 1870762110 - (-18034).toChar().code, 132270237116658L.toInt()))
    // Sets a minimum width of 450 pixels. The -1 height leaves the vertical size to the layout.
    composedPanel.minimumSize = Dimension(450, -1)

    return composedPanel to uiPanel
  }

  /**
   * Returns null when the input is acceptable and an error otherwise. For example, an empty text
   * with an existing auto-detected file passes, and an empty text with a null auto-detected path
   * fails. A non-empty text passes only if that path exists.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field falls back to the auto-detected key
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      return null
    }
    if (text.isNotEmpty() && Path.of(text).exists()) {
      return null
    }
    return ValidationInfo(message(decryptString(-1485416310 - -(-23170).toChar().code, -1485416310 - -(-32521).toChar().code, 3632056943244L.toInt())))
  }

  /**
   * Recomputed on every read, so the afterChange listener on the link always shows the message
   * that matches the current visibility.
   */
  private val linkText: String
    get() {
      val visible = commandLineVisible.get()
      return when (visible) {
        true -> message(decryptString(891800280 + (-14364).toChar().code, 891931350 - (-10639).toChar().code, 118198391844397L.toInt()))
        false -> message(decryptString(891800280 + (-14363).toChar().code, 891800280 + (-8752).toChar().code, 118198391844397L.toInt()))
      }
    }

  companion object {
    // Encoded string table, filled once by the decoder below
    private val encodedStrings: Array<String?>

    // Decrypted strings, cached at the same indices as encodedStrings
    private val decodedStrings: Array<String?>

    /**
     * Fills the 35-slot table by walking a blob made of chunks. Each chunk's length comes from the
     * character right after the previous chunk, and the first length is given up front. When the
     * first blob runs out, the same loop continues on a second blob with its own key and first
     * length, then stops.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '\u000e'.code
      // Position starts at -1 because the loop increments it before reading, which skips over the
      // length character in front of each chunk.
      var position = -1
      var xorKey = 44
      var lastBlob = false
      // Each blob is a sequence of length-prefixed chunks, each XOR-masked
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 96
            1 -> 32
            2 -> 40
            3 -> 63
            4 -> 64
            5 -> 4
            else -> 123
          }
          // Each character is XORed with the blob key combined with a mask that cycles every seven
          // positions. For example, index 9 gives 9 % 7 = 2, so the mask is 40, and with key 44
          // the applied value is 44 xor 40 = 4.
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // If data remains, the next chunk's length is read at the current position and the loop
        // continues. Otherwise it switches to the second blob or finishes.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = '\u000b'.code
        position = -1
        xorKey = 33
        lastBlob = true
      }
      encodedStrings = strings
      // The decoded cache starts empty and is filled lazily by decryptString.
      decodedStrings = arrayOfNulls(35)
    }

    // Decrypts and caches the string selected by the index and key arguments
    private fun decryptString(index: Int, keyPart: Int, seed: Int): String {
      // Folds the arguments into a 16-bit slot. The slot must land within 0..34, or the array
      // access throws.
      val slot = (index xor seed xor 0x3c8f) and 0xffff
      // Each slot is decoded once and then served from the cache.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks a shift from this table. Masking with 0xff
        // limits the input to 0..255, and 255 falls through to 130.
        val shift = when (chars[0].code and 0xff) {
          0 -> 109
          1 -> 98
          2 -> 13
          3 -> 121
          4 -> 126
          5 -> 251
          6 -> 0
          7 -> 67
          8 -> 242
          9 -> 86
          10 -> 252
          11 -> 220
          12 -> 244
          13 -> 87
          14 -> 118
          15 -> 89
          16 -> 64
          17 -> 6
          18 -> 152
          19 -> 63
          20 -> 171
          21 -> 209
          22 -> 155
          23 -> 169
          24 -> 100
          25 -> 232
          26 -> 95
          27 -> 111
          28 -> 222
          29 -> 83
          30 -> 113
          31 -> 68
          32 -> 33
          33 -> 61
          34 -> 122
          35 -> 243
          36 -> 158
          37 -> 156
          38 -> 107
          39 -> 240
          40 -> 180
          41 -> 245
          42 -> 186
          43 -> 49
          44 -> 73
          45 -> 211
          46 -> 31
          47 -> 112
          48 -> 23
          49 -> 57
          50 -> 20
          51 -> 144
          52 -> 105
          53 -> 231
          54 -> 56
          55 -> 115
          56 -> 224
          57 -> 88
          58 -> 143
          59 -> 3
          60 -> 2
          61 -> 96
          62 -> 60
          63 -> 27
          64 -> 32
          65 -> 235
          66 -> 190
          67 -> 146
          68 -> 154
          69 -> 29
          70 -> 129
          71 -> 187
          72 -> 125
          73 -> 163
          74 -> 54
          75 -> 16
          76 -> 66
          77 -> 35
          78 -> 205
          79 -> 47
          80 -> 45
          81 -> 24
          82 -> 226
          83 -> 30
          84 -> 167
          85 -> 110
          86 -> 4
          87 -> 75
          88 -> 59
          89 -> 5
          90 -> 188
          91 -> 117
          92 -> 133
          93 -> 197
          94 -> 184
          95 -> 139
          96 -> 21
          97 -> 193
          98 -> 200
          99 -> 37
          100 -> 104
          101 -> 103
          102 -> 233
          103 -> 191
          104 -> 201
          105 -> 40
          106 -> 248
          107 -> 65
          108 -> 247
          109 -> 39
          110 -> 62
          111 -> 55
          112 -> 79
          113 -> 7
          114 -> 182
          115 -> 123
          116 -> 97
          117 -> 90
          118 -> 229
          119 -> 93
          120 -> 170
          121 -> 212
          122 -> 80
          123 -> 175
          124 -> 91
          125 -> 207
          126 -> 52
          127 -> 177
          128 -> 42
          129 -> 221
          130 -> 58
          131 -> 26
          132 -> 48
          133 -> 202
          134 -> 173
          135 -> 72
          136 -> 223
          137 -> 149
          138 -> 206
          139 -> 189
          140 -> 157
          141 -> 53
          142 -> 254
          143 -> 114
          144 -> 132
          145 -> 94
          146 -> 227
          147 -> 108
          148 -> 44
          149 -> 147
          150 -> 176
          151 -> 153
          152 -> 160
          153 -> 196
          154 -> 250
          155 -> 11
          156 -> 230
          157 -> 148
          158 -> 82
          159 -> 19
          160 -> 138
          161 -> 116
          162 -> 246
          163 -> 140
          164 -> 106
          165 -> 17
          166 -> 166
          167 -> 85
          168 -> 183
          169 -> 238
          170 -> 172
          171 -> 102
          172 -> 81
          173 -> 101
          174 -> 179
          175 -> 92
          176 -> 84
          177 -> 38
          178 -> 25
          179 -> 15
          180 -> 134
          181 -> 8
          182 -> 131
          183 -> 236
          184 -> 217
          185 -> 203
          186 -> 181
          187 -> 215
          188 -> 151
          189 -> 239
          190 -> 51
          191 -> 164
          192 -> 78
          193 -> 142
          194 -> 36
          195 -> 71
          196 -> 43
          197 -> 178
          198 -> 185
          199 -> 241
          200 -> 41
          201 -> 195
          202 -> 168
          203 -> 119
          204 -> 174
          205 -> 120
          206 -> 213
          207 -> 145
          208 -> 165
          209 -> 137
          210 -> 216
          211 -> 76
          212 -> 218
          213 -> 249
          214 -> 77
          215 -> 124
          216 -> 50
          217 -> 199
          218 -> 9
          219 -> 198
          220 -> 1
          221 -> 74
          222 -> 12
          223 -> 141
          224 -> 10
          225 -> 69
          226 -> 228
          227 -> 162
          228 -> 136
          229 -> 237
          230 -> 18
          231 -> 127
          232 -> 253
          233 -> 194
          234 -> 192
          235 -> 159
          236 -> 46
          237 -> 99
          238 -> 28
          239 -> 14
          240 -> 214
          241 -> 22
          242 -> 210
          243 -> 225
          244 -> 255
          245 -> 34
          246 -> 234
          247 -> 208
          248 -> 150
          249 -> 70
          250 -> 219
          251 -> 135
          252 -> 204
          253 -> 161
          254 -> 128
          else -> 130
        }
        val mixed = keyPart xor seed
        // The low byte of keyPart xor seed, minus the shift, gives the even-position key, wrapped
        // into 0..255. For example, a low byte of 10 with shift 109 gives -99, which becomes 157.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte, minus the same shift, gives the odd-position key, with the same wrap
        // into 0..255.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and XORed with the decoded character, so each result depends
        // on the earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}

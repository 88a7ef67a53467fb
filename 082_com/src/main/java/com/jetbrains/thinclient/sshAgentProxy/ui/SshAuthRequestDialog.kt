/*
 * Builds a modal dialog that shows the PID and executable of a requesting process and lets the
 * user choose how a request is answered: through the local agent or through a specified key file,
 * plus an access type from a combo box. Controls are bound to fields of AuthDialogState through
 * the UI DSL, and the state changes only when applyChangesToState copies the component values
 * back. A link flips the shared commandLineVisible property, which swaps the link text and shows
 * or hides a read-only text area with the process tree or command line. All visible strings come
 * from PlatformFrontendSplitBundle, using keys that decodeString rebuilds and caches in the
 * companion object.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
import kotlin.io.path.exists

/**
 * The caller supplies the scope that runs the background lookup of the autodetected key path. The
 * caller also owns authDialogState, which is read to fill the controls and written only through
 * applyChangesToState.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Shared toggle read by linkText and by two afterChange listeners: one rewrites the link text,
   * the other shows or hides the command-line scroll pane. It starts false, so the text area is
   * hidden when the dialog opens.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept separately from the outer JPanel because only the DSL panel holds the bindings that
   * apply() writes back.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first value wraps the DSL panel and the command-line scroll pane in a BorderLayout. The
    // second is the DSL panel itself.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1064608663, -1064614635, 61822823886263L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1064608658, -1064611691, 61822823886263L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1064608657, 1064603565, 61822823886263L.toInt())))
  }

  /**
   * Writes the current radio choice, key path text and combo selection into authDialogState. Until
   * this runs, the state keeps the values it had when the dialog was built.
   */
  fun applyChangesToState() {
    dialogPanel.apply() // sync fields -> bindings
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val builder = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(-340978133, -340974681, 49104702056441L.toInt())))
      }
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap keeps the PID row and the executable row stacked tightly under the
          // heading label.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1738292344, 1738289290, 126665437187510L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1836440541, -1836442786, 29556128508436L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // Each radio button carries a ForwardingType value. The bind call at the end of the group
      // maps the selected button to connectionParams.forwardingType.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(-975856719, 975858588, 24997685504634L.toInt())), ForwardingType.LocalAgent).gap(
            RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(1713310837, 1713339682, 68623274130865L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decodeString(-827014668, 827009061, 7255026790451L.toInt())),
            ForwardingType.SpecifiedKey
          )
            .gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decodeString(-827014667, 827005417, 7255026790451L.toInt())),
          )
            .align(AlignX.FILL)
            .onChanged {
              // Any change to the key path text switches the group to SpecifiedKey, so a typed
              // path is never left paired with the local-agent choice.
              keyPathRadioButton.selected(true)
            }
            .validationOnApply {
              // The path is checked only when the key option is selected. With LocalAgent chosen,
              // an empty or missing path does not block OK.
              if (keyPathRadioButton.component.isSelected) {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
              } else null
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // The autodetected path is read on the IO dispatcher and, if present, shown on the EDT
          // as the field's placeholder text. Nothing happens when it is null, and the bound
          // keyPath value is left untouched.
          coroutineScope.launch(Dispatchers.IO) {
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      // The combo box lists every ProvideAccessType entry. Its selection is bound to
      // authDialogState.provideAccessType.
      row(PlatformFrontendSplitBundle.message(decodeString(1774699139, -1774689536, 24011387466579L.toInt()))) {
        comboBox(
          items = ProvideAccessType.entries,
        ).align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // Clicking negates the flag. The afterChange listener registered below then refreshes the
        // link label through linkText.
        link(linkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = linkText()
          }
        }
      }
    }

    val panel = JPanel(BorderLayout())
    panel.add(builder, decodeString(122261304, -122288688, 96387533782755L.toInt()))
    // The process tree is preferred when present. Otherwise the full command line is shown and
    // singleLine is true, which turns on word wrapping and removes the horizontal scrollbar. A
    // multi-line tree keeps its layout unwrapped and scrolls sideways as needed.
    val processTree = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val singleLine = requesterProcess.processTree == null
    val singleHost = JTextArea(processTree).apply {
      lineWrap = singleLine
      wrapStyleWord = singleLine
      // Five rows give the text area its preferred height inside the scroll pane.
      rows = 5
      isEditable = false
    }
    val scrollable = ScrollPaneFactory.createScrollPane(singleHost, true)
    // Starts hidden because the flag is false at construction.
    scrollable.isVisible = commandLineVisible.get()
    scrollable.horizontalScrollBarPolicy = if (singleLine) HORIZONTAL_SCROLLBAR_NEVER else HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollable.verticalScrollBarPolicy = VERTICAL_SCROLLBAR_AS_NEEDED
    // This runs only once the panel sits in a window that is showing. The window keeps its width
    // and takes its new preferred height, so it grows when the text area appears and shrinks when
    // it is hidden. Before the dialog is shown, the toggle has no effect on visibility.
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(scrollable) ?: return@afterChange
      if (window.isShowing) {
        scrollable.isVisible = visible
        scrollable.revalidate()
        window.revalidate()
        val preferredHeight = window.preferredSize.height
        window.setSize(window.width, preferredHeight)
      }
    }
    panel.add(scrollable, decodeString(122261302, -122265246, 96387533782755L.toInt()))
    // A width of 450 sets the minimum. The height of -1 leaves the vertical minimum unset.
    panel.minimumSize = Dimension(450, -1)
    return panel to builder
  }

  /**
   * Returns one of two bundle messages, chosen by the current value of commandLineVisible.
   */
  private fun linkText() =
    if (commandLineVisible.get()) PlatformFrontendSplitBundle.message(decodeString(1646663472, -1646662858, 45726870120141L.toInt()))
    else PlatformFrontendSplitBundle.message(decodeString(1646663473, 1646667118, 45726870120141L.toInt()))

  /**
   * The path to check is chosen as follows. Non-empty text is checked as typed. Empty text falls
   * back to the autodetected path, but only if that path already exists on disk. Otherwise the
   * empty text is checked and fails. Example: text "" with an existing autodetected path returns
   * null, so OK is allowed. Text "" with no autodetected path returns the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    val pathToBeCheckedUnfiltered = text
      .takeIf { !it.isEmpty() }
      ?: autoDetectedKeyPath
      ?.takeIf { Files.exists(Path.of(it)) }
      ?: text

    // A null return means valid. Any non-null ValidationInfo carries the bundle error message.
    if (pathToBeCheckedUnfiltered.isEmpty() || !Path.of(pathToBeCheckedUnfiltered).exists()) {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(642946033, -642953993, 90726246195751L.toInt())))
    }
    return null
  }

  companion object {
    /**
     * Masked strings indexed by slot. It is filled once in init and only read afterwards.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded strings in the same slots as encodedStrings. Each slot is filled the first
     * time decodeString asks for it.
     */
    private val decodedStrings: Array<String?>

    /**
     * The second unpack starts at the count returned by the first, so both calls fill consecutive
     * slots of the same array.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      val count = unpackStrings("", 14, 34, strings, 0)
      unpackStrings("", 57, 7, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Splits a packed blob into masked chunks: the first chunk has the given length,
    // every later chunk is preceded by a char holding its length.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The running slot index is returned so a later call can continue filling after it.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          // Each char is xored with the given key combined with one of seven position masks,
          // cycling on j % 7.
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return count
        // After a chunk, the next char in the blob holds the following chunk's length and is
        // skipped before reading.
        length = blob[offset].code
        offset++
      }
    }

    /**
     * Fixed per-position masks used by unpackStrings. Any position of 6 or more maps to 91.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 116
      1 -> 89
      2 -> 44
      3 -> 61
      4 -> 21
      5 -> 64
      else -> 91
    }

    // Decodes and caches one of the masked strings; the slot comes from id and seed, the xor keys from key and seed.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id, seed and a constant xored together. The same id and
      // seed pair always selects the same slot.
      val index = (id xor seed xor 0xffffb1dd.toInt()) and 0xffff
      // A cached result returns at once, so each slot is decoded at most once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // Only the low byte of the first char selects the shift from the keyShift table.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = key xor seed
      // The low byte of key xor seed, minus the shift, is wrapped into 0..255. Example: 10 minus
      // 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Bits 8 to 15 of key xor seed give the odd-position key, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and xored with the decoded char. Example: key 1 rotates to 32
      // before the xor, so each output char depends on the earlier ones in its stream.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached so repeat lookups return the same String instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Fixed byte lookup for decodeString. Its argument is masked to 0..255, so only 255 reaches
     * the else branch.
     */
    private fun keyShift(value: Int): Int = when (value) {
      0 -> 56
      1 -> 97
      2 -> 136
      3 -> 51
      4 -> 223
      5 -> 251
      6 -> 201
      7 -> 237
      8 -> 228
      9 -> 169
      10 -> 243
      11 -> 142
      12 -> 24
      13 -> 33
      14 -> 18
      15 -> 132
      16 -> 245
      17 -> 127
      18 -> 100
      19 -> 84
      20 -> 117
      21 -> 96
      22 -> 138
      23 -> 151
      24 -> 175
      25 -> 193
      26 -> 199
      27 -> 119
      28 -> 87
      29 -> 90
      30 -> 124
      31 -> 231
      32 -> 149
      33 -> 53
      34 -> 226
      35 -> 153
      36 -> 146
      37 -> 150
      38 -> 181
      39 -> 190
      40 -> 69
      41 -> 77
      42 -> 252
      43 -> 209
      44 -> 230
      45 -> 6
      46 -> 102
      47 -> 195
      48 -> 70
      49 -> 225
      50 -> 111
      51 -> 221
      52 -> 5
      53 -> 167
      54 -> 135
      55 -> 192
      56 -> 241
      57 -> 194
      58 -> 72
      59 -> 165
      60 -> 113
      61 -> 37
      62 -> 174
      63 -> 215
      64 -> 191
      65 -> 112
      66 -> 235
      67 -> 170
      68 -> 224
      69 -> 25
      70 -> 220
      71 -> 172
      72 -> 46
      73 -> 198
      74 -> 95
      75 -> 180
      76 -> 145
      77 -> 55
      78 -> 14
      79 -> 89
      80 -> 10
      81 -> 227
      82 -> 250
      83 -> 189
      84 -> 229
      85 -> 122
      86 -> 238
      87 -> 15
      88 -> 177
      89 -> 40
      90 -> 57
      91 -> 48
      92 -> 236
      93 -> 21
      94 -> 186
      95 -> 185
      96 -> 219
      97 -> 212
      98 -> 74
      99 -> 213
      100 -> 168
      101 -> 42
      102 -> 130
      103 -> 60
      104 -> 79
      105 -> 247
      106 -> 65
      107 -> 44
      108 -> 31
      109 -> 83
      110 -> 99
      111 -> 101
      112 -> 91
      113 -> 188
      114 -> 139
      115 -> 184
      116 -> 58
      117 -> 43
      118 -> 62
      119 -> 249
      120 -> 39
      121 -> 29
      122 -> 176
      123 -> 45
      124 -> 116
      125 -> 49
      126 -> 9
      127 -> 7
      128 -> 140
      129 -> 110
      130 -> 211
      131 -> 208
      132 -> 106
      133 -> 239
      134 -> 109
      135 -> 2
      136 -> 214
      137 -> 202
      138 -> 98
      139 -> 152
      140 -> 107
      141 -> 103
      142 -> 86
      143 -> 244
      144 -> 115
      145 -> 47
      146 -> 204
      147 -> 4
      148 -> 210
      149 -> 183
      150 -> 254
      151 -> 218
      152 -> 66
      153 -> 104
      154 -> 28
      155 -> 240
      156 -> 88
      157 -> 8
      158 -> 63
      159 -> 38
      160 -> 59
      161 -> 197
      162 -> 71
      163 -> 27
      164 -> 85
      165 -> 126
      166 -> 158
      167 -> 73
      168 -> 76
      169 -> 50
      170 -> 163
      171 -> 120
      172 -> 207
      173 -> 81
      174 -> 11
      175 -> 166
      176 -> 156
      177 -> 19
      178 -> 137
      179 -> 129
      180 -> 203
      181 -> 159
      182 -> 162
      183 -> 205
      184 -> 200
      185 -> 206
      186 -> 64
      187 -> 20
      188 -> 173
      189 -> 23
      190 -> 75
      191 -> 141
      192 -> 255
      193 -> 16
      194 -> 148
      195 -> 36
      196 -> 133
      197 -> 94
      198 -> 61
      199 -> 54
      200 -> 147
      201 -> 108
      202 -> 52
      203 -> 154
      204 -> 248
      205 -> 32
      206 -> 22
      207 -> 253
      208 -> 12
      209 -> 144
      210 -> 160
      211 -> 121
      212 -> 134
      213 -> 216
      214 -> 78
      215 -> 34
      216 -> 171
      217 -> 93
      218 -> 222
      219 -> 182
      220 -> 13
      221 -> 123
      222 -> 26
      223 -> 143
      224 -> 3
      225 -> 246
      226 -> 67
      227 -> 179
      228 -> 157
      229 -> 187
      230 -> 80
      231 -> 35
      232 -> 68
      233 -> 1
      234 -> 242
      235 -> 178
      236 -> 118
      237 -> 232
      238 -> 30
      239 -> 233
      240 -> 196
      241 -> 105
      242 -> 217
      243 -> 161
      244 -> 155
      245 -> 17
      246 -> 164
      247 -> 114
      248 -> 0
      249 -> 128
      250 -> 125
      251 -> 82
      252 -> 41
      253 -> 131
      254 -> 234
      else -> 92
    }
  }
}

/*
 * Builds a dialog that shows the requesting process (pid, executable, and either its full command
 * line or its process tree) and lets the user choose between the ForwardingType options and a
 * ProvideAccessType. The Kotlin UI DSL cells are bound to properties of AuthDialogState, and
 * nothing is written back until applyChangesToState calls DialogPanel.apply. A shared
 * commandLineVisible property connects the toggle link to its own caption and to the visibility of
 * a scrolled text area, and the window is resized when it changes. All visible text comes from
 * PlatformFrontendSplitBundle, with keys returned by the companion's decrypt, which fills its
 * string table once and caches each decoded entry.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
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
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * The whole UI is built during construction; coroutineScope hosts the key-path job started then,
 * and requesterProcess is only read while building, so it is not stored.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command-line pane is hidden at first; the link flips it, and two
   * afterChange listeners react, one relabelling the link and one showing or hiding the pane.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept apart from the outer JPanel because only the DSL panel holds the bindings that apply()
   * writes into authDialogState.
   */
  private val dialogPanel: DialogPanel

  init {
    // The pair gives the outer BorderLayout panel for display and the inner DialogPanel for later
    // apply; the val has no initializer, so it must be assigned here.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel

    setCenterPanel(panel)
    // Button captions and the title are bundle messages whose keys come from decrypt; the three
    // numeric arguments select one cached entry and supply its key material.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decrypt(403040250 - 27126, 403040250 - 36591, 104630101295319L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decrypt(403040250 - 27127, 403040250 - 36434, 104630101295319L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decrypt(403040250 - 27128, -403040250 + 51782, 104630101295319L.toInt())))
  }

  /**
   * Copies current component values into the bound properties: the key path into
   * providedShhKeyPath, the radio choice into forwardingType and the combo selection into
   * provideAccessType. Until this runs, authDialogState keeps its earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decrypt(-560848530 - 60933, 560848530 + 46299, 42768723414452L.toInt())))
      }
      panel {
        // no extra vertical gap between the process detail rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        // The zero vertical gap applies only to rows created inside this block.
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decrypt(1448978850 - 47397, 1448978850 - 56842, 117357135318690L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decrypt(1305588270 + 637, -1305588270 + 698, 87833386781291L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The radio buttons carry ForwardingType values, so group.bind below can map the selected
      // button to forwardingType and back.
      val group = buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decrypt(1557373740 - 62952, 1557242670 + 61442, 22764883972993L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp)
            .applyToComponent {
              toolTipText = PlatformFrontendSplitBundle.message(decrypt(-1999472850 - 62248, 1999472850 + 43857, 130036725299906L.toInt()))
            }
        }
        row {
          val keyRadioButtonCell = radioButton(PlatformFrontendSplitBundle.message(decrypt(1318170990 - 11922, -1318170990 - 18049, 92003812621335L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)

          // Typing or browsing in this field selects the SpecifiedKey radio button, so editing a
          // path implies that option.
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decrypt(1318170990 - 11923, 1318170990 + 19720, 92003812621335L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              keyRadioButtonCell.selected(true)
            }
            .validationOnApply { it ->
              if (!keyRadioButtonCell.component.isSelected)
                // When another forwarding type is selected, the path is not checked at all and
                // produces no validation error, even if it is empty or missing.
                return@validationOnApply null
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::providedShhKeyPath)
            .also { keyPathTextFieldWithBrowseButton ->
              coroutineScope.launch(Dispatchers.IO) {
                // The detected path is read off the UI thread, and the field is then written on
                // the EDT because Swing components must be touched there.
                val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
                if (autodetectedKeyPath != null)
                  withContext(Dispatchers.EDT) {
                    if (!authDialogState.connectionParams.providedShhKeyPath.isNullOrEmpty())
                      return@withContext  // a key was selected before key detection finished
                    // Setting the text also fires the onChanged handler above, so a filled-in
                    // detected path selects the SpecifiedKey radio button.
                    keyPathTextFieldWithBrowseButton.component.text = autodetectedKeyPath
                  }
              }
            }
        }
      }

      group
        .bind((authDialogState.connectionParams::forwardingType).toMutableProperty(), ForwardingType::class.java)

      // The combo lists every ProvideAccessType entry; toNullableProperty wraps the state property
      // into the form bindItem expects.
      row(PlatformFrontendSplitBundle.message(decrypt(-1791595830 - 27447, 1791595830 + 34727, 64719070544225L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem((authDialogState::provideAccessType).toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        link(getLinkText()) {
          commandLineVisible.set(commandLineVisible.get().not())
        }.applyToComponent {
          // The caption is computed once by getLinkText at build time and recomputed on each
          // change, so it keeps matching commandLineVisible.
          commandLineVisible.afterChange { _ ->
            this.text = getLinkText()
          }
        }
      }
    }

    val fullPanel = JPanel(BorderLayout())
    // A BorderLayout constraint string obtained from decrypt chooses the region for the DSL panel.
    fullPanel.add(dialogPanel, decrypt(-448390470 + 47856, -448390470 + 53463, 111900629592956L.toInt()))

    // a plain command line is wrapped, a process tree keeps its lines
    val wrapText = requesterProcess.processTree == null
    // processTree takes precedence; fullCommandLine is shown only when there is no tree, which is
    // exactly when wrapText is true.
    val textArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine)
    textArea.apply {
      lineWrap = wrapText
      wrapStyleWord = wrapText
      rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true)
      .also {
        // The initial visibility follows the property, which is false at construction.
        it.isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { visible ->
          val dialogWindow = SwingUtilities.windowForComponent(it)
          dialogWindow?.also { window ->
            if (window.isShowing) {
              it.isVisible = visible
              it.revalidate()
              window.revalidate()

              // Keeps the width but sets the height to the preferred height, so the window grows
              // when the pane appears and shrinks when it is hidden.
              window.setSize(window.width, window.preferredSize.height)
            }
          }
        }
      }

    // Wrapped text never needs horizontal scrolling, while an unwrapped tree scrolls sideways when
    // a line is wider than the view.
    scrollPane.horizontalScrollBarPolicy =
      if (wrapText) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    fullPanel.add(scrollPane, decrypt(-448390470 + 47850, 448390470 - 45554, 111900629592956L.toInt()))
    // Width is at least 450; -1 leaves the height unconstrained.
    fullPanel.setMinimumSize(Dimension(450, -1))
    return fullPanel to dialogPanel
  }

  /**
   * Returns null when the input is valid, otherwise a ValidationInfo with a bundle message. For
   * example, "" with an existing detected path gives null; "" with a null or missing detected path
   * gives an error; an existing typed path gives null; a typed path that does not exist gives an
   * error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // an empty field is fine while the auto-detected key exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) return null
    // A non-empty text is checked on its own, so the detected path is ignored once anything is
    // typed; Path.of throws InvalidPathException for strings the file system cannot parse.
    return if (text.isNotEmpty() && Path.of(text).exists()) {
      null
    }
    else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decrypt(-2070774930 - 49890, 2070774930 + 39920, 105396426606167L.toInt())))
    }
  }

  /**
   * The caption depends on the current visibility, with one message while the pane is shown and
   * another while it is hidden.
   */
  private fun getLinkText() = when (commandLineVisible.get()) {
    true -> PlatformFrontendSplitBundle.message(decrypt(1210693590 + 38674, -1210693590 - 34552, 64679123251238L.toInt()))
    false -> PlatformFrontendSplitBundle.message(decrypt(1210693590 + 38675, 1210693590 + 49834, 64679123251238L.toInt()))
  }

  private companion object {
    /**
     * Filled once in init with 35 slots, which decrypt then reads by index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size as encryptedStrings; decrypt fills a slot on first use.
     */
    private val decryptedStrings = arrayOfNulls<String>(35)

    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // each blob is a run of chunks, every further chunk is preceded by its length
      for ((data, firstChunkLength, chunkKey) in listOf(Triple("", 14, 93), Triple("", 11, 89))) {
        var chunkLength = firstChunkLength
        // Starting at -1 makes the increment at the top of the loop land on 0 for the first chunk;
        // on later passes, the same increment skips the length character.
        var position = -1
        while (true) {
          position++
          val chars = data.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with chunkKey combined with a mask that cycles every 7
            // positions; for example, index 8 uses chunkMask(1).
            chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
          }
          // count carries on from the first blob into the second, so chunks fill strings in order
          // across both blobs.
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= data.length) break
          // The character right after a chunk holds the next chunk's length as its code; a code of
          // 5 means the next chunk is five characters long.
          chunkLength = data[position].code
        }
      }
      encryptedStrings = strings
    }

    /**
     * index % 7 is always 0 to 6, so the else branch covers position 6.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 19
      1 -> 121
      2 -> 77
      3 -> 37
      4 -> 123
      5 -> 42
      else -> 125
    }

    // decodes a stored string once and caches it
    fun decrypt(index: Int, seed: Int, key: Int): String {
      // The 16-bit slot must land in 0 to 34 on a filled entry; otherwise the array access or the
      // !! below throws.
      val slot = (index xor key xor 0x3ed0) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting offset depends on the low byte of the stored entry's first character,
        // looked up through keyOffset.
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        // Two running keys come from the low and high bytes of seed xor key minus the offset,
        // wrapped into 0 to 255; for example, a low byte of 16 with offset 20 gives -4, which
        // becomes 252.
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
            // After each step, the key is rotated right by three bits within a byte and mixed with
            // the just-decoded character, so each even position depends on the earlier ones; for
            // example, key 8 and decoded 0x41 give 1 xor 0x41 = 0x40.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            // Odd positions use their own key the same way, so the two interleaved streams never
            // affect each other.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means each slot is decoded once, and later calls return the same interned
        // instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * Gives a value for every byte from 0 to 254; the argument is masked with 0xff, so the else
     * branch is reached only for 255, which yields 63.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 251
      1 -> 149
      2 -> 192
      3 -> 88
      4 -> 255
      5 -> 95
      6 -> 135
      7 -> 61
      8 -> 19
      9 -> 246
      10 -> 208
      11 -> 163
      12 -> 150
      13 -> 94
      14 -> 133
      15 -> 140
      16 -> 81
      17 -> 23
      18 -> 113
      19 -> 171
      20 -> 20
      21 -> 102
      22 -> 165
      23 -> 138
      24 -> 6
      25 -> 70
      26 -> 151
      27 -> 122
      28 -> 203
      29 -> 83
      30 -> 48
      31 -> 69
      32 -> 220
      33 -> 230
      34 -> 127
      35 -> 224
      36 -> 226
      37 -> 172
      38 -> 43
      39 -> 108
      40 -> 3
      41 -> 198
      42 -> 142
      43 -> 202
      44 -> 189
      45 -> 116
      46 -> 217
      47 -> 155
      48 -> 182
      49 -> 4
      50 -> 47
      51 -> 228
      52 -> 52
      53 -> 8
      54 -> 75
      55 -> 78
      56 -> 64
      57 -> 104
      58 -> 24
      59 -> 145
      60 -> 27
      61 -> 236
      62 -> 185
      63 -> 56
      64 -> 148
      65 -> 38
      66 -> 93
      67 -> 173
      68 -> 120
      69 -> 92
      70 -> 196
      71 -> 31
      72 -> 73
      73 -> 107
      74 -> 245
      75 -> 40
      76 -> 22
      77 -> 215
      78 -> 250
      79 -> 96
      80 -> 207
      81 -> 200
      82 -> 32
      83 -> 12
      84 -> 210
      85 -> 105
      86 -> 115
      87 -> 119
      88 -> 180
      89 -> 175
      90 -> 100
      91 -> 188
      92 -> 28
      93 -> 89
      94 -> 118
      95 -> 130
      96 -> 194
      97 -> 117
      98 -> 190
      99 -> 128
      100 -> 219
      101 -> 15
      102 -> 9
      103 -> 85
      104 -> 154
      105 -> 177
      106 -> 45
      107 -> 26
      108 -> 147
      109 -> 39
      110 -> 98
      111 -> 60
      112 -> 225
      113 -> 80
      114 -> 206
      115 -> 34
      116 -> 90
      117 -> 110
      118 -> 77
      119 -> 16
      120 -> 109
      121 -> 141
      122 -> 157
      123 -> 17
      124 -> 247
      125 -> 144
      126 -> 5
      127 -> 50
      128 -> 103
      129 -> 160
      130 -> 55
      131 -> 191
      132 -> 126
      133 -> 66
      134 -> 123
      135 -> 30
      136 -> 46
      137 -> 221
      138 -> 13
      139 -> 36
      140 -> 159
      141 -> 71
      142 -> 184
      143 -> 25
      144 -> 238
      145 -> 67
      146 -> 181
      147 -> 134
      148 -> 162
      149 -> 253
      150 -> 193
      151 -> 169
      152 -> 176
      153 -> 121
      154 -> 214
      155 -> 216
      156 -> 197
      157 -> 209
      158 -> 58
      159 -> 248
      160 -> 14
      161 -> 44
      162 -> 18
      163 -> 233
      164 -> 37
      165 -> 244
      166 -> 0
      167 -> 87
      168 -> 164
      169 -> 74
      170 -> 114
      171 -> 187
      172 -> 211
      173 -> 232
      174 -> 72
      175 -> 68
      176 -> 168
      177 -> 111
      178 -> 139
      179 -> 33
      180 -> 82
      181 -> 132
      182 -> 156
      183 -> 41
      184 -> 204
      185 -> 242
      186 -> 252
      187 -> 222
      188 -> 152
      189 -> 10
      190 -> 146
      191 -> 179
      192 -> 124
      193 -> 7
      194 -> 112
      195 -> 125
      196 -> 183
      197 -> 97
      198 -> 91
      199 -> 241
      200 -> 129
      201 -> 234
      202 -> 21
      203 -> 231
      204 -> 205
      205 -> 201
      206 -> 1
      207 -> 57
      208 -> 106
      209 -> 249
      210 -> 153
      211 -> 49
      212 -> 167
      213 -> 54
      214 -> 35
      215 -> 161
      216 -> 62
      217 -> 227
      218 -> 254
      219 -> 195
      220 -> 131
      221 -> 136
      222 -> 76
      223 -> 137
      224 -> 2
      225 -> 86
      226 -> 237
      227 -> 29
      228 -> 53
      229 -> 229
      230 -> 240
      231 -> 199
      232 -> 213
      233 -> 235
      234 -> 11
      235 -> 65
      236 -> 178
      237 -> 218
      238 -> 158
      239 -> 101
      240 -> 166
      241 -> 243
      242 -> 239
      243 -> 51
      244 -> 170
      245 -> 42
      246 -> 186
      247 -> 143
      248 -> 212
      249 -> 79
      250 -> 59
      251 -> 84
      252 -> 99
      253 -> 174
      254 -> 223
      else -> 63
    }
  }
}

/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the requester's pid and executable, a choice between forwarding the local
 * agent or a specified key file, and an access-type combo box. A link toggles a read-only view of
 * the requester's command line. The form is a UI DSL panel whose cells are bound to
 * AuthDialogState through property adapters, and those values are written back only when
 * applyChangesToState runs. The shared commandLineVisible property drives both the link text and
 * the command-line pane, and every visible string comes from the bundle through the cached
 * decryptString lookup in the companion.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The coroutine scope only hosts the background key-path loading; the caller shows the builder and
 * then calls applyChangesToState to commit the user's choices into authDialogState.
 */
class SshAuthRequestDialog(private val coroutineScope: CoroutineScope,
                           private val authDialogState: AuthDialogState,
                           requesterProcess: SshRequesterProcessInfo) : DialogBuilder() {
  /**
   * Starts hidden; the link flips it, and listeners registered in createAuthRequestPanel relabel
   * the link and show or hide the command-line pane.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept past construction so applyChangesToState can push the bound cell values back into the
   * state objects.
   */
  private val dialogPanel: DialogPanel

  init {
    val centralPanel: JPanel

    // create dialog panel
    val centralPanelAndDialogPanel = createAuthRequestPanel(authDialogState, requesterProcess)
    // The outer container is what gets displayed, while the inner DialogPanel owns the bindings,
    // so both halves of the pair are needed.
    centralPanel = centralPanelAndDialogPanel.first
    dialogPanel = centralPanelAndDialogPanel.second

    // The outer panel goes in the centre so the command-line pane sits beside the form inside the
    // same dialog body.
    setCenterPanel(centralPanel)

    addCancelAction()
      .setText(PlatformFrontendSplitBundle.message(decryptString(1424468760 - 30855, -1424468760 - -15124, 18758992701125L.toInt())))
    addOkAction()
      .setText(PlatformFrontendSplitBundle.message(decryptString(1424468760 - 30850, -1424468760 - -19069, 18758992701125L.toInt())))

    setTitle(PlatformFrontendSplitBundle.message(decryptString(1424468760 - 30849, 1424468760 - 35520, 18758992701125L.toInt())))
  }

  /**
   * DialogPanel.apply runs the setters of every bound cell: the selected forwarding type, the key
   * path text and the access type; until this is called, edits stay in the UI only.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {

      row() {
        label(PlatformFrontendSplitBundle.message(decryptString(1840484940 - 65428, 1840484940 - 52048, 24689926538995L.toInt())))
      }

      // A nested panel gets its own spacing configuration so the pid and executable rows can be
      // spaced differently from the rest of the form.
      panel {
        customizeSpacingConfiguration(spacingConfiguration = SshAuthRequestDialogSpacingConfiguration()) {

          row() {
            comment(PlatformFrontendSplitBundle.message(decryptString(-475653030 - 24774, 475653030 + 24289, 133619658702L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }

          row() {
            comment(PlatformFrontendSplitBundle.message(decryptString(2131460340 - 15345, -2131460340 - -16057, 7329377735003L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Each radio button carries a ForwardingType value, and the group binds whichever one is
      // selected to AuthParamsForwardingProperty over the connection params.
      val agentGroup = buttonsGroup("") {
        row() {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(392161440 + 4877, 392161440 - 14942, 2288825429997L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(1233892980 - 41927, -1233892980 - -26422, 65114765297384L.toInt()))
          }
        }

        row {
          var keyRadioButtonCell = radioButton(PlatformFrontendSplitBundle.message(decryptString(1113308580 + 14702, 1113308580 + 608, 39190463275868L.toInt())),
                                               ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          var keyPathLabel = PlatformFrontendSplitBundle.message(decryptString(1113308580 + 14701, -1113308580 - 5614, 39190463275868L.toInt()))

          // Any edit to the key path, typed or chosen through the browse button, selects the
          // specified-key radio button, so a filled path implies that option.
          var keyFileTextFieldCell = textFieldWithBrowseButton(keyPathLabel)
            .align(AlignX.FILL)
            .onChanged { keyRadioButtonCell.selected(true) }
            .validationOnApply {
              // The key path is validated only while the specified-key option is selected; with
              // the local agent chosen, an empty or bad path never blocks OK.
              if (!keyRadioButtonCell.component.isSelected) {
                null
              }
              else {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
              }
            }.bindText(KeyTextFieldProperty(authDialogState.connectionParams))

          // bindKeyPath runs on the IO dispatcher, off the UI thread, after the field has been
          // created and bound.
          coroutineScope.launch(Dispatchers.IO) {
            bindKeyPath(authDialogState, keyFileTextFieldCell)
          }
        }
      }.bind(AuthParamsForwardingProperty(authDialogState.connectionParams).toMutableProperty())

      row(PlatformFrontendSplitBundle.message(decryptString(-713282940 + 60690, -713282940 + 61878, 36937431942115L.toInt()))) {
        // The combo box offers every ProvideAccessType entry, and its selection is bound through a
        // nullable adapter over AccessTypeProperty.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(AccessTypeProperty(authDialogState).toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // Clicking toggles commandLineVisible; the afterChange listener on the link then
        // recomputes its own text from the new value.
        link(getLinkText()) {
          val currentlyVisible = commandLineVisible.get()
          commandLineVisible.set(!currentlyVisible)
        }.applyToComponent {
          commandLineVisible.afterChange { this.text = getLinkText() }
        }
      }
    }

    // The form and the command-line scroll pane share this BorderLayout panel, each added under
    // its own constraint string.
    val centralPanel = JPanel(BorderLayout())
    centralPanel.add(dialogPanel, decryptString(640932300 - 29669, 640932300 - 31156, 7760365023670L.toInt()))

    // A process tree, when present, is shown in preference to the flat full command line.
    val commandLine = requesterProcess.processTree ?: requesterProcess.fullCommandLine

    val commandLineTextArea = JTextArea(commandLine).apply {
      // Only a flat command line wraps; a process tree keeps its lines intact and gets a
      // horizontal scroll bar instead (see the scroll bar policy below).
      lineWrap = requesterProcess.processTree == null
      wrapStyleWord = requesterProcess.processTree == null
      rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(commandLineTextArea, true).apply {
      // The initial visibility is taken from the property, which is false at construction.
      this.isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        val dialogWindow = SwingUtilities.windowForComponent(this)
        // While the window is absent or not showing, the listener returns before touching
        // visibility or layout.
        if (dialogWindow == null || !dialogWindow.isShowing) {
          return@afterChange
        }
        this.isVisible = visible

        this.revalidate()
        dialogWindow.revalidate()

        // The width is kept and the height is set to the preferred height, so the window grows
        // when the pane appears and shrinks when it hides.
        dialogWindow.setSize(dialogWindow.width, dialogWindow.getPreferredSize().height)
      }
      horizontalScrollBarPolicy = if (requesterProcess.processTree == null) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }

    centralPanel.add(scrollPane, decryptString(640932300 - 29667, 640932300 - 28963, 7760365023670L.toInt()))
    // A height of -1 leaves the vertical minimum unspecified and sets only a 450-pixel minimum
    // width.
    centralPanel.minimumSize = Dimension(450, -1)

    return Pair(centralPanel, dialogPanel)
  }

  /**
   * Returns null when the path is acceptable and an error otherwise. Examples: empty text with an
   * existing autodetected path gives null; empty text with no autodetected path gives the error;
   * non-empty text naming a missing file gives the error even when an autodetected path exists.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null // an empty input falls back to the autodetected key path
    }

    // The empty check comes first, so Path.of is never built from an empty input here.
    val pathExists = text.isNotEmpty() && Files.exists(Path.of(text))

    if (pathExists) {
      return null
    }

    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1912180230 - 62846, 1912311300 - 36968, 22490361030688L.toInt())))
  }

  private fun getLinkText(): String {
    // The wording depends on the current visibility; it is evaluated when the link is built and
    // again after each toggle.
    return if (!commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(-633330240 - -19570, 633330240 - 12341, 16781070558789L.toInt()))
    else PlatformFrontendSplitBundle.message(decryptString(-633330240 - -19533, 633330240 - 9454, 16781070558789L.toInt()))
  }

  companion object {
    /**
     * Holds the 35 packed strings produced by the companion init, indexed the same way as the
     * cache below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache parallel to encryptedStrings; a slot stays null until decryptString first asks for
     * it.
     */
    private val decryptedStrings = arrayOfNulls<String>(35)

    // Unpacks the two encrypted string blocks; each chunk is prefixed by its length.
    init {
      val table = arrayOfNulls<String>(35)
      var count = 0
      var blob = ""
      var blobKey = 33
      var chunkLength = 14
      var position = -1
      var lastBlob = false
      while (true) {
        // Position starts at -1, so the first chunk begins at 0 with its length preset; afterwards
        // this increment steps over the length character that precedes each chunk.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every 7 characters, and it is combined with the block key before
          // being XORed into each character.
          val mask = when (j % 7) {
            0 -> 101
            1 -> 24
            2 -> 80
            3 -> 12
            4 -> 51
            5 -> 76
            else -> 64
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        // Moves to the character just past the chunk; if it is inside the block, it is read as the
        // next chunk's length.
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // Once the second block is used up the loop ends; after the first block the variables are
        // reset with a different key and starting chunk length.
        if (lastBlob) {
          break
        }
        // continue with the second block
        blob = ""
        blobKey = 11
        chunkLength = 11
        position = -1
        lastBlob = true
      }
      encryptedStrings = table
    }

    // Strings are kept encrypted and decrypted lazily on first use.
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // The low 16 bits of selector XOR key XOR a fixed constant pick a slot shared by both
      // arrays; the seed plays no part in choosing the slot.
      val index = (selector xor key xor 0xffff9457.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first packed character selects an offset from a 256-way table, and
        // the else branch covers value 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 231
          1 -> 17
          2 -> 209
          3 -> 191
          4 -> 27
          5 -> 128
          6 -> 82
          7 -> 55
          8 -> 166
          9 -> 184
          10 -> 158
          11 -> 170
          12 -> 124
          13 -> 114
          14 -> 169
          15 -> 190
          16 -> 150
          17 -> 8
          18 -> 211
          19 -> 157
          20 -> 1
          21 -> 239
          22 -> 205
          23 -> 83
          24 -> 42
          25 -> 199
          26 -> 0
          27 -> 91
          28 -> 106
          29 -> 136
          30 -> 225
          31 -> 96
          32 -> 244
          33 -> 2
          34 -> 146
          35 -> 131
          36 -> 204
          37 -> 186
          38 -> 117
          39 -> 64
          40 -> 237
          41 -> 253
          42 -> 54
          43 -> 89
          44 -> 19
          45 -> 94
          46 -> 67
          47 -> 238
          48 -> 112
          49 -> 240
          50 -> 56
          51 -> 201
          52 -> 115
          53 -> 3
          54 -> 212
          55 -> 48
          56 -> 5
          57 -> 10
          58 -> 90
          59 -> 57
          60 -> 69
          61 -> 33
          62 -> 53
          63 -> 153
          64 -> 216
          65 -> 164
          66 -> 21
          67 -> 71
          68 -> 36
          69 -> 134
          70 -> 73
          71 -> 132
          72 -> 25
          73 -> 222
          74 -> 167
          75 -> 98
          76 -> 250
          77 -> 203
          78 -> 154
          79 -> 178
          80 -> 12
          81 -> 65
          82 -> 251
          83 -> 63
          84 -> 214
          85 -> 40
          86 -> 100
          87 -> 121
          88 -> 224
          89 -> 80
          90 -> 109
          91 -> 176
          92 -> 255
          93 -> 206
          94 -> 46
          95 -> 84
          96 -> 137
          97 -> 133
          98 -> 149
          99 -> 70
          100 -> 122
          101 -> 210
          102 -> 85
          103 -> 219
          104 -> 110
          105 -> 215
          106 -> 59
          107 -> 235
          108 -> 249
          109 -> 241
          110 -> 188
          111 -> 151
          112 -> 135
          113 -> 102
          114 -> 52
          115 -> 61
          116 -> 193
          117 -> 140
          118 -> 194
          119 -> 76
          120 -> 37
          121 -> 217
          122 -> 50
          123 -> 111
          124 -> 218
          125 -> 11
          126 -> 171
          127 -> 108
          128 -> 130
          129 -> 155
          130 -> 6
          131 -> 246
          132 -> 147
          133 -> 230
          134 -> 232
          135 -> 129
          136 -> 228
          137 -> 182
          138 -> 62
          139 -> 97
          140 -> 66
          141 -> 26
          142 -> 34
          143 -> 49
          144 -> 213
          145 -> 72
          146 -> 226
          147 -> 95
          148 -> 234
          149 -> 120
          150 -> 245
          151 -> 92
          152 -> 18
          153 -> 180
          154 -> 141
          155 -> 113
          156 -> 174
          157 -> 47
          158 -> 81
          159 -> 175
          160 -> 161
          161 -> 221
          162 -> 200
          163 -> 192
          164 -> 15
          165 -> 104
          166 -> 101
          167 -> 145
          168 -> 196
          169 -> 162
          170 -> 183
          171 -> 23
          172 -> 88
          173 -> 68
          174 -> 198
          175 -> 118
          176 -> 144
          177 -> 220
          178 -> 242
          179 -> 152
          180 -> 103
          181 -> 208
          182 -> 74
          183 -> 227
          184 -> 30
          185 -> 185
          186 -> 127
          187 -> 35
          188 -> 51
          189 -> 202
          190 -> 181
          191 -> 29
          192 -> 172
          193 -> 78
          194 -> 168
          195 -> 99
          196 -> 116
          197 -> 93
          198 -> 197
          199 -> 7
          200 -> 125
          201 -> 9
          202 -> 177
          203 -> 31
          204 -> 43
          205 -> 45
          206 -> 156
          207 -> 119
          208 -> 32
          209 -> 13
          210 -> 252
          211 -> 41
          212 -> 20
          213 -> 236
          214 -> 39
          215 -> 22
          216 -> 38
          217 -> 105
          218 -> 87
          219 -> 139
          220 -> 207
          221 -> 143
          222 -> 159
          223 -> 79
          224 -> 58
          225 -> 233
          226 -> 60
          227 -> 44
          228 -> 187
          229 -> 123
          230 -> 4
          231 -> 165
          232 -> 243
          233 -> 148
          234 -> 142
          235 -> 126
          236 -> 86
          237 -> 248
          238 -> 179
          239 -> 160
          240 -> 163
          241 -> 24
          242 -> 75
          243 -> 173
          244 -> 28
          245 -> 107
          246 -> 14
          247 -> 16
          248 -> 138
          249 -> 254
          250 -> 229
          251 -> 189
          252 -> 223
          253 -> 195
          254 -> 247
          else -> 77
        }
        // The low byte of seed XOR key seeds the key for even positions and the next byte seeds
        // the key for odd positions, each reduced by the offset and wrapped into 0..255. For
        // example, a byte of 10 with an offset of 20 gives -10, which becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          // After each character is decoded, its key is rotated right by 3 bits within a byte and
          // XORed with the decoded character, so every output depends on the earlier characters of
          // the same parity.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached, which makes the non-null assertion on the
        // return always hold.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

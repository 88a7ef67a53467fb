/*
 * Builds a dialog that asks the user to approve an SSH authentication request from a local
 * process. It shows the requester's pid and executable and lets the user choose forwarding through
 * the local agent or through a specified key file, plus an access type. It also offers a link that
 * shows or hides a read-only view of the process tree or command line. The UI DSL controls are
 * bound to the shared AuthDialogState, so the state changes only when applyChangesToState runs
 * DialogPanel.apply. Every visible text and layout constraint comes from decryptString, which
 * decodes entries lazily from a table the companion builds once.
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
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.bindItem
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
 * Construction fully configures the center panel, both buttons and the title. Choices made in the
 * dialog stay out of authDialogState until applyChangesToState is called.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Drives both the link text and the command-line pane visibility. It starts false, so the pane
   * is hidden when the dialog first opens.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept because the center panel is a plain JPanel wrapper, and only this inner DSL panel can
   * apply its bindings.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first element becomes the dialog content; the second is retained for applying bindings
    // later.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)

    // Cancel is added before OK, and each button text and the title use a distinct id with
    // decryptString to pick their bundle key.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(832818780 + 27205, -832818780 + -(-28278).toChar().code, 88170550781355L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(832818780 + 27210, 832818780 + (-23550).toChar().code, 88170550781355L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(
      decryptString(832818780 + 27211, 832818780 + (-24557).toChar().code, 88170550781355L.toInt())))
  }

  /**
   * Writes every bound control (forwarding type, key path, access type) into authDialogState in
   * one step. Without this call, edits made in the dialog never reach the state.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer wrapper, which holds the DSL panel and the command-line pane, together with
   * the DSL panel itself.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {

    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(
          decryptString(-1062846630 - -(-4259).toChar().code, 1062715560 + (-13419).toChar().code, 74042004009890L.toInt())))
      }

      panel {
        // A zero vertical gap keeps the pid row and the executable row tight against each other as
        // one block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(-1177532880 + -(-10110).toChar().code, 1177663950 - (-11472).toChar().code, 101809082380458L.toInt())))
              .gap(RightGap.SMALL)
            // The pid and executable are shown as plain labels next to their small captions; they
            // are display-only and not bound to any state.
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(-1035846210 - -(-26941).toChar().code, 1035846210 - 19365, 114212806134151L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The radio buttons in this group map to ForwardingType values through the bind call that
      // closes the group. The empty title gives the group no heading.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(
            decryptString(1316073870 + 23898, -1316073870 + -(-16891).toChar().code, 41299089413110L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(
              decryptString(382724400 + (-662).toChar().code, 382855470 - (-586).toChar().code, 43086729132929L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(
              decryptString(-491512500 - -(-31470).toChar().code, -491512500 - -28142, 138886848937806L.toInt())),
            ForwardingType.SpecifiedKey
          )
            .gap(RightGap.SMALL)

          // The key path text is bound to connectionParams.keyPath, so it is written only when the
          // panel is applied.
          val keyTextField = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(
              decryptString(-491512500 - -(-31471).toChar().code, 491512500 - 26646, 138886848937806L.toInt())),
          )
            .align(AlignX.FILL)
            .onChanged {
              // Editing the path, by typing or by browsing, selects the specified-key option, so
              // an entered path is never left paired with local-agent forwarding.
              keyPathRadioButton.selected(true)
            }
            .validationOnApply { field ->
              if (!keyPathRadioButton.component.isSelected) {
                return@validationOnApply null
              }
              // The autodetected path is passed in so that an empty field can still be valid when
              // that detected file exists.
              validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // The autodetected-path sync runs in the injected coroutineScope on Dispatchers.IO, off
          // the UI thread, and stops when that scope is cancelled.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.connectionParams::autodetectedKeyPath.syncComputedKeyPathAll(keyTextField)
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      row(PlatformFrontendSplitBundle.message(
        decryptString(-1838649960 - 20959, 1838649960 + 8050, 22138100106898L.toInt()))) {
        // The combo box offers every ProvideAccessType entry in declaration order and binds the
        // chosen item to authDialogState.accessType.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // This local function is re-evaluated on every toggle, so the link text always matches the
      // current value of commandLineVisible.
      fun getLinkText(): String =
        if (commandLineVisible.get()) {
          PlatformFrontendSplitBundle.message(
            decryptString(-861785250 - 32320, -861785250 - 18945, 110123823294472L.toInt()))
        } else {
          PlatformFrontendSplitBundle.message(
            decryptString(-861785250 - 32317, 861785250 + 15136, 110123823294472L.toInt()))
        }

      row {
        link(getLinkText()) {
          // Flipping the property notifies both listeners: the one below that updates the link
          // text and the one that shows or hides the scroll pane.
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // Command line text
    val panel = JPanel(BorderLayout())
    // The DSL panel and the scroll pane use different decryptString ids for their BorderLayout
    // constraints, which places them in separate regions of the wrapper.
    panel.add(dialogPanel, decryptString(-260567160 - -7423, -260567160 - -18388, 39535434527112L.toInt()))

    // The flag w is true when no process tree is available. In that case the full command line is
    // shown word-wrapped with no horizontal scrollbar. For example, a null processTree gives the
    // fullCommandLine text, lineWrap on and HORIZONTAL_SCROLLBAR_NEVER. A tree keeps its own line
    // layout and scrolls sideways as needed.
    val w = requesterProcess.processTree == null
    val area = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine)
    area.isWrapStyleWord = w
    area.lineWrap = w
    // The area shows five rows at a time and is read-only; longer text scrolls vertically.
    area.rows = 5
    area.isEditable = false

    val scrollPane = ScrollPaneFactory.createScrollPane(area, true)
    // The initial visibility is copied from the property because the listener below only reacts to
    // later changes.
    scrollPane.isVisible = commandLineVisible.get()
    commandLineVisible.afterChange { newValue ->
      val dialogWrapper = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
      if (!dialogWrapper.isShowing) return@afterChange

      scrollPane.isVisible = newValue
      scrollPane.revalidate()
      dialogWrapper.revalidate()
      // The window is resized to its new preferred height while keeping its current width. As a
      // result, showing the pane grows the dialog and hiding it shrinks the dialog at once.
      val newHeight = dialogWrapper.preferredSize.height // resize immediately
      dialogWrapper.setSize(dialogWrapper.width, newHeight)
    }
    scrollPane.horizontalScrollBarPolicy = if (w) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED

    panel.add(scrollPane, decryptString(-260567160 - -7425, -260567160 - -14720, 39535434527112L.toInt()))
    // Sets a minimum width of 450 pixels; the height value of -1 imposes no real height floor.
    panel.minimumSize = Dimension(450, -1)
    return Pair(panel, dialogPanel)
  }

  /**
   * Returns null when the input is acceptable and a ValidationInfo otherwise. An empty field
   * passes only if the autodetected path is non-null and exists. A non-empty field passes only if
   * that exact path exists. For example, an empty field with no autodetected path falls through to
   * the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if (text.isEmpty()) {
      // An empty field is accepted when the autodetected key file exists
      if (autoDetectedKeyPath != null &&
        Files.exists(Path.of(autoDetectedKeyPath))
      ) {
        return null
      }
    }
    if (text.isNotEmpty() && Files.exists(Path.of(text))) {
      return null
    } else {
      return ValidationInfo(PlatformFrontendSplitBundle.message(
        decryptString(998753400 + (-18143).toChar().code, 998753400 + 24243, 27040115302555L.toInt())))
    }
  }

  /**
   * Holds the string table and the lazy decoder that every text lookup in the dialog goes through.
   */
  companion object {
    // Encoded string table, filled once from the packed chunks below
    private val encryptedStrings: Array<String?>
    // Lazily decoded strings, indexed like encryptedStrings
    private val decryptedStrings: Array<String?>

    /**
     * Fills a 35-slot table from two packed sources. Each chunk is XORed character by character
     * with xorKey combined with a repeating seven-value mask, then interned. The first chunk of
     * each source has a fixed length, 14 or 11. Each later chunk's length is the code of the
     * character just before it.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var blob = ""
      var blobLength = ""
        .length
      var chunkLength = 14
      // The position starts at -1 because each pass increments it before reading. For example,
      // position -1 becomes 0, characters 0 to 13 are read, and position moves to 14. If 14 is
      // within the source, the character at 14 gives the next chunk length, and the next pass
      // reads from 15.
      var position = -1
      var xorKey = 79
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles with the character's offset in the chunk (j % 7), so equal characters
          // at different offsets decode differently.
          val mask = when (j % 7) {
            0 -> 61
            1 -> 89
            2 -> 89
            3 -> 91
            4 -> 65
            5 -> 59
            else -> 63
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        // The variable count keeps running across both sources, so the two together must supply at
        // most 35 chunks to fit the array.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // each following chunk is prefixed by its length
          chunkLength = blob[position].code
          continue
        }
        // The loop stops after the second source is exhausted; the first exhaustion only switches
        // to the second source with its own key and first-chunk length.
        if (secondBlob) {
          break
        }
        secondBlob = true
        blob = ""
        blobLength = ""
          .length
        chunkLength = 11
        position = -1
        xorKey = 60
      }
      encryptedStrings = strings
      // The cache of decoded results is indexed in the same way as the table and starts empty.
      decryptedStrings = arrayOfNulls(35)
    }

    /**
     * The id is XORed with key and a fixed constant, and the low 16 bits of the result form the
     * table index, which must fall within 0 to 34. A string is decoded on first request and served
     * from the cache afterwards.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffffdd09.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored character selects a shift value from this fixed lookup;
        // any byte not listed yields 112.
        val shift = when (chars[0].code and 0xff) {
          0 -> 79
          1 -> 255
          2 -> 31
          3 -> 97
          4 -> 222
          5 -> 106
          6 -> 168
          7 -> 184
          8 -> 134
          9 -> 83
          10 -> 228
          11 -> 190
          12 -> 245
          13 -> 59
          14 -> 196
          15 -> 28
          16 -> 249
          17 -> 41
          18 -> 86
          19 -> 124
          20 -> 57
          21 -> 74
          22 -> 84
          23 -> 246
          24 -> 132
          25 -> 100
          26 -> 64
          27 -> 98
          28 -> 157
          29 -> 189
          30 -> 155
          31 -> 141
          32 -> 254
          33 -> 9
          34 -> 159
          35 -> 16
          36 -> 34
          37 -> 80
          38 -> 223
          39 -> 29
          40 -> 114
          41 -> 32
          42 -> 242
          43 -> 136
          44 -> 113
          45 -> 144
          46 -> 230
          47 -> 198
          48 -> 205
          49 -> 227
          50 -> 161
          51 -> 133
          52 -> 121
          53 -> 55
          54 -> 111
          55 -> 185
          56 -> 142
          57 -> 18
          58 -> 53
          59 -> 216
          60 -> 164
          61 -> 158
          62 -> 82
          63 -> 73
          64 -> 87
          65 -> 152
          66 -> 177
          67 -> 38
          68 -> 39
          69 -> 36
          70 -> 253
          71 -> 232
          72 -> 212
          73 -> 146
          74 -> 117
          75 -> 186
          76 -> 140
          77 -> 207
          78 -> 78
          79 -> 46
          80 -> 56
          81 -> 131
          82 -> 151
          83 -> 156
          84 -> 119
          85 -> 110
          86 -> 104
          87 -> 173
          88 -> 162
          89 -> 63
          90 -> 105
          91 -> 236
          92 -> 214
          93 -> 150
          94 -> 48
          95 -> 15
          96 -> 7
          97 -> 234
          98 -> 22
          99 -> 93
          100 -> 35
          101 -> 233
          102 -> 181
          103 -> 44
          104 -> 176
          105 -> 26
          106 -> 66
          107 -> 69
          108 -> 180
          109 -> 90
          110 -> 218
          111 -> 147
          112 -> 217
          113 -> 109
          114 -> 89
          115 -> 206
          116 -> 1
          117 -> 148
          118 -> 65
          119 -> 127
          120 -> 229
          121 -> 19
          122 -> 135
          123 -> 70
          124 -> 115
          125 -> 231
          126 -> 12
          127 -> 165
          128 -> 252
          129 -> 107
          130 -> 138
          131 -> 194
          132 -> 58
          133 -> 224
          134 -> 203
          135 -> 91
          136 -> 5
          137 -> 170
          138 -> 77
          139 -> 197
          140 -> 243
          141 -> 199
          142 -> 130
          143 -> 247
          144 -> 191
          145 -> 51
          146 -> 171
          147 -> 221
          148 -> 213
          149 -> 88
          150 -> 166
          151 -> 248
          152 -> 71
          153 -> 160
          154 -> 68
          155 -> 219
          156 -> 10
          157 -> 209
          158 -> 33
          159 -> 123
          160 -> 102
          161 -> 187
          162 -> 122
          163 -> 72
          164 -> 0
          165 -> 183
          166 -> 120
          167 -> 211
          168 -> 163
          169 -> 37
          170 -> 208
          171 -> 67
          172 -> 103
          173 -> 172
          174 -> 201
          175 -> 95
          176 -> 101
          177 -> 204
          178 -> 126
          179 -> 99
          180 -> 250
          181 -> 174
          182 -> 50
          183 -> 192
          184 -> 14
          185 -> 81
          186 -> 76
          187 -> 27
          188 -> 129
          189 -> 49
          190 -> 40
          191 -> 179
          192 -> 193
          193 -> 139
          194 -> 92
          195 -> 169
          196 -> 220
          197 -> 6
          198 -> 225
          199 -> 75
          200 -> 251
          201 -> 108
          202 -> 118
          203 -> 226
          204 -> 137
          205 -> 11
          206 -> 8
          207 -> 239
          208 -> 125
          209 -> 23
          210 -> 96
          211 -> 60
          212 -> 24
          213 -> 45
          214 -> 182
          215 -> 21
          216 -> 238
          217 -> 202
          218 -> 4
          219 -> 54
          220 -> 2
          221 -> 116
          222 -> 47
          223 -> 210
          224 -> 20
          225 -> 25
          226 -> 128
          227 -> 94
          228 -> 30
          229 -> 154
          230 -> 143
          231 -> 235
          232 -> 178
          233 -> 241
          234 -> 52
          235 -> 188
          236 -> 195
          237 -> 13
          238 -> 62
          239 -> 145
          240 -> 237
          241 -> 149
          242 -> 3
          243 -> 200
          244 -> 61
          245 -> 175
          246 -> 153
          247 -> 240
          248 -> 167
          249 -> 17
          250 -> 85
          251 -> 43
          252 -> 215
          253 -> 244
          254 -> 42
          else -> 112
        }
        // Both starting keys come from seed xor key, each reduced by the shift modulo 256. The
        // even-position key uses the low byte and the odd-position key uses the second byte. For
        // example, a low byte of 16 with a shift of 79 gives 16 - 79 = -63, and adding 256 gives
        // 193.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions use separate keys. After each character, its key is
        // rotated right by three bits within eight bits and XORed with the decoded character. This
        // makes every key depend on all earlier output in its lane, including the first character.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so repeated lookups return the same instance
        // without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

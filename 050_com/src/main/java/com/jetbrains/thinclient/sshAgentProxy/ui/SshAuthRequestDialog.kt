/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the requester's pid and executable, offers forwarding of the local agent or of
 * a chosen key file, and offers an access type. It can also reveal the process tree or the full
 * command line. The form is a Kotlin UI DSL panel whose cells are bound to the shared
 * AuthDialogState, and edits stay in the Swing components until applyChangesToState writes them
 * back. One AtomicProperty drives both the link text and the visibility of the command-line area.
 * Every visible string comes from the resource bundle, through keys resolved by the companion's
 * string table.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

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
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The caller supplies the scope used for background key-path syncing, and the state object that
 * both seeds the form and receives its results.
 */
@Suppress("KDocMissingDocumentation")
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Whether the command-line area is shown, starting hidden. The link-text listener and the
   * scroll-pane listener both subscribe to it, so one flip updates both.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * The bound form, kept apart from the outer BorderLayout container so that applyChangesToState
   * can call apply on it; the container itself has no bindings.
   */
  private val dialogPanel: DialogPanel

  init {
    // Key shared by the three lookups below; toInt keeps only the low 32 bits of the Long literal.
    val stringKey = 63382621469784L.toInt()
    // mainPanel is the container that also holds the command-line area, and dialogPanel is the
    // inner bound form; both exist before the buttons and title are added.
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(mainPanel)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1789105500 + 20621, -1789105500 + 35112, stringKey)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1789105500 + 20626, 1789105500 - 16052, stringKey)))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(-1789105500 + 20627, 1789105500 - 35881, stringKey)))
  }

  /**
   * Writes each bound cell's current value (key path, forwarding type, access type) into
   * authDialogState. Until this runs, the state keeps the values it had when the dialog was built.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer container and the inner form as a pair, so the dialog can show one while
   * keeping the other for apply.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(1122090270 - 2256, -1122090270 - 11514, 68765599281976L.toInt())))
      }
      panel {
        // A zero vertical gap packs the pid and executable rows tightly under the heading.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-2060682540 - 61380, 2060682540 + 48111, 62145942522999L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1439017530 - 53158, 1439017530 - 65534, 79184873086449L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group binds its radio buttons to forwardingType. The current value selects a button
      // when the form is built, and apply writes back the ForwardingType of the selected button.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-1392094470 - 39368, 1392094470 + 40804, 140683045912143L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(com.intellij.icons.AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-334883850 + 61876, -334752780 - 42390, 72666886472402L.toInt()))
          }
        }
        row {
          val specifiedRadioButtonCell = radioButton(PlatformFrontendSplitBundle.message(decryptString(1803785340 + 58870, 1803785340 + 50892, 18135843077377L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(1803785340 + 58869, 1803785340 + 50019, 18135843077377L.toInt())))
            .align(AlignX.FILL)
            .onChanged { specifiedRadioButtonCell.selected(true) }
            .validationOnApply {
              // Validation applies only when the specified-key option is chosen; with local agent
              // forwarding, any text in the field is ignored.
              val specifiedKeyForwardingSelected = specifiedRadioButtonCell.component.isSelected
              if (!specifiedKeyForwardingSelected) return@validationOnApply null
              val keyPath = it.text
              validateKeyPathInput(keyPath, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // Runs syncKeyPathField on the IO dispatcher with the live text field. It is launched
          // while the panel is being built, without waiting for the dialog to appear.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.syncKeyPathField(keyTextField)
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())
      row(PlatformFrontendSplitBundle.message(decryptString(1463396550 + 28952, 1463396550 + 28049, 7561973964438L.toInt()))) {
        // Offers the ProvideAccessType constants in declaration order. toNullableProperty adapts
        // the non-null state property to the combo box's nullable item binding.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The initial text is computed from the hidden state, and the afterChange listener keeps
        // it in step. Each click flips commandLineVisible.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    val mainPanel = JPanel(BorderLayout()).apply {
      add(dialogPanel, decryptString(-1217247090 + 59581, 1217247090 - 47548, 22708709275175L.toInt()))

      // With no process tree, the flat command line is shown word-wrapped and without a horizontal
      // scrollbar. A tree keeps its lines unwrapped and may scroll sideways. Example: processTree
      // null gives fullCommandLine, lineWrap true and HORIZONTAL_SCROLLBAR_NEVER.
      val isTreeExpansionDisabled = requesterProcess.processTree == null
      val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
      val textArea = JTextArea(commandLineText).apply {
        lineWrap = isTreeExpansionDisabled
        wrapStyleWord = isTreeExpansionDisabled
        // Five rows set the area's preferred height; longer text scrolls vertically.
        rows = 5
        isEditable = false
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
        isVisible = commandLineVisible.get()
        // Applied only while the window is showing. After revalidation, the window is resized to
        // its new preferred height at its current width, so it grows or shrinks with the area.
        commandLineVisible.afterChange { visible ->
          val window = SwingUtilities.windowForComponent(this)
          if (window != null && window.isShowing) {
            isVisible = visible
            this.revalidate()
            window.revalidate()
            val newHeight = window.preferredSize.height
            window.setSize(window.width, newHeight)
          }
        }
        horizontalScrollBarPolicy = if (isTreeExpansionDisabled) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }
      add(scrollPane, decryptString(-1217247090 + 59575, -1217116020 - 54318, 22708709275175L.toInt()))

      // Sets a 450-pixel minimum width; the height component is -1.
      minimumSize = Dimension(450, -1)
    }

    return mainPanel to dialogPanel
  }

  /**
   * Returns null for acceptable input and otherwise a ValidationInfo with a bundle message.
   * Examples: an empty field with no auto-detected path gives an error, and a non-empty path to a
   * missing file also gives an error.
   */
  private fun validateKeyPathInput(keyPath: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field falls back to the auto-detected key when that file exists
    if (keyPath.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) return null
    val isValid = keyPath.isNotEmpty() && Path.of(keyPath).exists()
    return if (isValid) null
    else ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1117240680 + 35566, -1117240680 + 31053, 31728040626919L.toInt())))
  }

  /**
   * Picks one of two bundle messages according to whether the command-line area is shown. It is
   * called for the initial link text and again after every toggle.
   */
  private fun getLinkText() = if (commandLineVisible.get()) {
    PlatformFrontendSplitBundle.message(decryptString(46791990 - 52016, 46791990 - 44701, 66155334514035L.toInt()))
  }
  else {
    PlatformFrontendSplitBundle.message(decryptString(46791990 - 51965, -46791990 + 54276, 66155334514035L.toInt()))
  }

  /**
   * String table used by every bundle-key lookup in the class. encryptedStrings is filled once
   * when the companion initializes, and decryptedStrings caches each decoded entry by slot; both
   * have 35 slots.
   */
  private companion object {
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(35)

    // Splits the packed literals into length-prefixed chunks and removes their per-character mask
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // Each triple gives a packed literal, the length of its first chunk and a per-literal key.
      // Entries from both literals are appended to one array in order.
      for ((packed, firstLength, key) in listOf(Triple("", 14, 9), Triple("", 11, 57))) {
        var position = 0
        var chunkLength = firstLength
        while (true) {
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (k in chars.indices) {
            // Each character is XORed with the triple's key combined with a mask that cycles every
            // seven positions. Example: position 8 uses mask 48, because 8 % 7 = 1.
            val mask = when (k % 7) { 0 -> 76; 1 -> 48; 2 -> 63; 3 -> 102; 4 -> 61; 5 -> 123; else -> 26 }
            chars[k] = (chars[k].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          // Stops once the position reaches the end. Otherwise the next character's code is the
          // length of the following chunk, and that character is skipped.
          if (position >= packed.length) break
          chunkLength = packed[position].code
          position++
        }
      }
      return strings
    }

    // Decodes one entry of the string table on first use and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed constant. It must fall within
      // 0..34, or the array access throws.
      val slot = (index xor key xor 0xffff876a.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects a shift from a fixed table; 255 falls to the
        // else branch, giving 152.
        val shift = when (chars[0].code and 0xff) {
          0 -> 36; 1 -> 234; 2 -> 41; 3 -> 73; 4 -> 69; 5 -> 75; 6 -> 99; 7 -> 37
          8 -> 17; 9 -> 85; 10 -> 10; 11 -> 102; 12 -> 14; 13 -> 141; 14 -> 144; 15 -> 133
          16 -> 189; 17 -> 3; 18 -> 46; 19 -> 9; 20 -> 181; 21 -> 176; 22 -> 203; 23 -> 146
          24 -> 106; 25 -> 80; 26 -> 136; 27 -> 159; 28 -> 135; 29 -> 15; 30 -> 79; 31 -> 27
          32 -> 108; 33 -> 59; 34 -> 8; 35 -> 104; 36 -> 216; 37 -> 24; 38 -> 123; 39 -> 244
          40 -> 44; 41 -> 78; 42 -> 134; 43 -> 150; 44 -> 107; 45 -> 193; 46 -> 18; 47 -> 147
          48 -> 88; 49 -> 200; 50 -> 194; 51 -> 245; 52 -> 25; 53 -> 127; 54 -> 1; 55 -> 217
          56 -> 171; 57 -> 98; 58 -> 212; 59 -> 231; 60 -> 122; 61 -> 215; 62 -> 237; 63 -> 129
          64 -> 55; 65 -> 228; 66 -> 209; 67 -> 236; 68 -> 56; 69 -> 12; 70 -> 11; 71 -> 77
          72 -> 42; 73 -> 29; 74 -> 63; 75 -> 113; 76 -> 120; 77 -> 97; 78 -> 81; 79 -> 180
          80 -> 179; 81 -> 87; 82 -> 201; 83 -> 210; 84 -> 32; 85 -> 205; 86 -> 238; 87 -> 105
          88 -> 246; 89 -> 70; 90 -> 125; 91 -> 199; 92 -> 0; 93 -> 48; 94 -> 95; 95 -> 170
          96 -> 174; 97 -> 86; 98 -> 175; 99 -> 230; 100 -> 118; 101 -> 92; 102 -> 139; 103 -> 101
          104 -> 72; 105 -> 74; 106 -> 49; 107 -> 167; 108 -> 165; 109 -> 13; 110 -> 251; 111 -> 239
          112 -> 116; 113 -> 52; 114 -> 233; 115 -> 96; 116 -> 229; 117 -> 164; 118 -> 184; 119 -> 255
          120 -> 83; 121 -> 206; 122 -> 162; 123 -> 126; 124 -> 149; 125 -> 30; 126 -> 57; 127 -> 45
          128 -> 114; 129 -> 195; 130 -> 131; 131 -> 143; 132 -> 196; 133 -> 166; 134 -> 151; 135 -> 137
          136 -> 119; 137 -> 62; 138 -> 31; 139 -> 198; 140 -> 64; 141 -> 138; 142 -> 227; 143 -> 121
          144 -> 132; 145 -> 247; 146 -> 33; 147 -> 68; 148 -> 5; 149 -> 6; 150 -> 100; 151 -> 235
          152 -> 90; 153 -> 177; 154 -> 71; 155 -> 183; 156 -> 93; 157 -> 221; 158 -> 51; 159 -> 157
          160 -> 202; 161 -> 208; 162 -> 242; 163 -> 154; 164 -> 197; 165 -> 153; 166 -> 252; 167 -> 2
          168 -> 169; 169 -> 89; 170 -> 192; 171 -> 156; 172 -> 224; 173 -> 110; 174 -> 23; 175 -> 22
          176 -> 115; 177 -> 67; 178 -> 145; 179 -> 187; 180 -> 185; 181 -> 148; 182 -> 168; 183 -> 117
          184 -> 124; 185 -> 188; 186 -> 226; 187 -> 155; 188 -> 243; 189 -> 84; 190 -> 61; 191 -> 82
          192 -> 35; 193 -> 253; 194 -> 21; 195 -> 254; 196 -> 160; 197 -> 112; 198 -> 211; 199 -> 28
          200 -> 76; 201 -> 128; 202 -> 178; 203 -> 111; 204 -> 173; 205 -> 50; 206 -> 19; 207 -> 109
          208 -> 204; 209 -> 249; 210 -> 140; 211 -> 65; 212 -> 219; 213 -> 240; 214 -> 16; 215 -> 191
          216 -> 225; 217 -> 158; 218 -> 58; 219 -> 163; 220 -> 222; 221 -> 213; 222 -> 20; 223 -> 38
          224 -> 248; 225 -> 182; 226 -> 34; 227 -> 218; 228 -> 161; 229 -> 186; 230 -> 40; 231 -> 66
          232 -> 241; 233 -> 250; 234 -> 103; 235 -> 7; 236 -> 53; 237 -> 232; 238 -> 60; 239 -> 26
          240 -> 223; 241 -> 214; 242 -> 4; 243 -> 91; 244 -> 207; 245 -> 39; 246 -> 172; 247 -> 43
          248 -> 190; 249 -> 54; 250 -> 220; 251 -> 142; 252 -> 130; 253 -> 47; 254 -> 94
          else -> 152
        }
        // seed XOR key supplies two starting keys: its low byte for even positions and its second
        // byte for odd positions, each reduced by the shift modulo 256. Example: a low byte of 10
        // with a shift of 36 gives 10 - 36 + 256 = 230.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // After each character is decoded, the key for that parity is rotated right by 3 bits
        // within a byte and XORed with the decoded character. Each output therefore depends on the
        // earlier outputs of the same parity.
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a given
 * process: it shows the requester's pid and executable, offers either the local agent or a
 * specified key file, and lets the user pick a ProvideAccessType. The form is a Kotlin UI DSL
 * panel bound to AuthDialogState, and edits reach that state only when applyChangesToState calls
 * DialogPanel.apply, so a caller should read the state after that call. One shared
 * commandLineVisible property drives both the toggle link's caption and a read-only text area
 * holding the process tree or command line, and its listener resizes the window. Every message key
 * and layout constraint comes from decodeString, which reads a table in the companion object that
 * is filled when the class loads and caches each decoded entry.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.ButtonsGroup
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
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The constructor builds the whole dialog; coroutineScope hosts the background key-path lookup,
 * and authDialogState is both the source of the initial form values and the target of
 * applyChangesToState.
 */
class SshAuthRequestDialog (
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

  /**
   * Starts false, so the command-line area is hidden when the dialog opens; the link toggles it,
   * and both the link caption and the scroll pane observe it.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept apart from the wrapper panel because only the DSL panel holds the bindings that apply()
   * writes back.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first panel is the wrapper that also holds the command-line area and becomes the dialog
    // content; the second is the inner DSL panel kept for apply.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)

    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    // Button captions and the title are bundle messages whose keys come from decodeString.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(312470880 - (-11907).toChar().code, -312470880 - -(-17045).toChar().code, 13598178901781L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(312470880 - (-11908).toChar().code, -312470880 - -(-16709).toChar().code, 13598178901781L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(312470880 - (-11909).toChar().code, -312470880 - -(-31326).toChar().code, 13598178901781L.toInt())))
  }

  fun applyChangesToState() {
    // Writes specifiedKeyPath, forwardingType and provideAccessType back through their bindings;
    // nothing reaches authDialogState before this call.
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo):
          Pair<JPanel, DialogPanel> {
    val createPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(718263600 + (-4218).toChar().code, -718394670 - -(-3872).toChar().code, 91578011000910L.toInt())))
      }
      panel {
        // A zero vertical gap packs the pid and executable rows together as one block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            // Each row pairs a comment-styled caption with the value, separated by a small right
            // gap.
            comment(PlatformFrontendSplitBundle.message(decodeString(-1291039500 - 1850, -1291039500 - 18589, 110070130811200L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-2078770200 - -(-22815).toChar().code, 2078639130 + (-163).toChar().code, 95681202701868L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The title is empty; the group's selection is bound to forwardingType further down, once
      // both radio buttons exist.
      val group: ButtonsGroup = buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(964806270 + (-19168).toChar().code, -964806270 - 22887, 114865570193278L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          // A help icon with a tooltip sits right after the local-agent choice.
          val icon = AllIcons.General.ContextHelp
          icon(icon).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(-2138144910 + -(-29092).toChar().code, 2138144910 + (-26850).toChar().code, 104919617869303L.toInt()))
          }
        }
        row {
          val keyPathRadioButton =
            radioButton(PlatformFrontendSplitBundle.message(decodeString(-1335996510 - -32173, 1335996510 - (-29937).toChar().code, 59840443361697L.toInt())), ForwardingType.SpecifiedKey)
              .gap(RightGap.SMALL)
          // Any change to the path text selects the key-file radio button, so editing the path
          // implies choosing SpecifiedKey.
          val keyTextField =
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(-1335996510 - -32166, -1335996510 - -12714, 59840443361697L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply { field ->
              if (keyPathRadioButton.component.isSelected) {
                validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
              } else null
            }.bindText(authDialogState.connectionParams::specifiedKeyPath)

          // the detected key path is looked up off the UI thread and offered when the field is still empty
          coroutineScope.launch(Dispatchers.IO) {
            // With no detected path, the coroutine ends and the field keeps its bound value.
            val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // Swing components are touched only on the event thread, so the write is posted there;
            // the empty check runs at that moment, so text the user typed meanwhile is kept.
            SwingUtilities.invokeLater {
              if (keyTextField.component.text.isEmpty()) {
                keyTextField.component.text = detectedKeyPath
              }
            }
          }
        }
      }

      val property = authDialogState.connectionParams::forwardingType
      val mutableProperty = property.toMutableProperty()
      // Binding after the group is built ties both radio values to
      // connectionParams.forwardingType; the class argument gives the group the value type of its
      // buttons.
      group.bind(mutableProperty, ForwardingType::class.java)
      // The combo lists every ProvideAccessType entry and reads and writes
      // authDialogState.provideAccessType.
      row(PlatformFrontendSplitBundle.message(decodeString(-1331409060 + -(-28238).toChar().code, -1331409060 + -(-27173).toChar().code, 23406240323965L.toInt()))) {
            comboBox(ProvideAccessType.entries)
              .align(AlignX.FILL)
              .bindItem(authDialogState::provideAccessType.toNullableProperty())
          }.topGap(
        TopGap.SMALL)
      row {
        // A click only flips commandLineVisible; the afterChange listener updates the caption, so
        // the text follows every change of the property.
        val link = link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }
        link.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // BorderLayout wrapper: the form and the scroll pane go into regions named by decodeString.
    val wrapperPanel = JPanel(BorderLayout())
    wrapperPanel.add(createPanel, decodeString(-356248260 - 2323, -356248260 - -16884, 66090600523994L.toInt()))
    // a plain command line is one long line, so it is wrapped; a process tree keeps its lines
    val wrapText = requesterProcess.processTree == null
    // With processTree null, fullCommandLine is shown wrapped at word boundaries and never gets a
    // horizontal bar; with a tree, lines are kept as given and a horizontal bar appears when
    // needed.
    val processTree = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val area = JTextArea(processTree)
    area.setLineWrap(wrapText)
    area.setWrapStyleWord(wrapText)
    // Five rows set the area's preferred height when it is shown.
    area.setRows(5)
    area.setEditable(false)
    val scrollPane = ScrollPaneFactory.createScrollPane(area, true)
    // Initial visibility follows the property, which starts false.
    scrollPane.isVisible = commandLineVisible.get()
    // Toggles are applied only once the dialog has a window that is showing.
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
      if (!window.isShowing) return@afterChange
      scrollPane.isVisible = visible
      scrollPane.revalidate()
      window.revalidate()
      // Keeps the current width but sets the height to the new preferred height, so the window
      // grows when the area appears and shrinks when it hides.
      val size = window.getSize()
      window.setSize(size.width, window.preferredSize.height)
    }
    val policy = if (wrapText) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.horizontalScrollBarPolicy = policy
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    wrapperPanel.add(scrollPane, decodeString(-356248260 - 2325, -356248260 - 336, 66090600523994L.toInt()))
    // Sets a minimum width of 450 pixels; the height is given as -1.
    wrapperPanel.setMinimumSize(Dimension(450, -1))

    return wrapperPanel to createPanel
  }

  /**
   * Returns null when the input is accepted. Examples: empty text with an existing detected file
   * passes; empty text with no detected path fails; a typed path passes only if Files.exists finds
   * it, whatever the detected path is.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // an empty field falls back to the detected key path when that file exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) return null
    val exists = text.isNotEmpty() && Files.exists(Path.of(text))
    if (exists) return null
    return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(966248040 - (-13413).toChar().code, -966248040 - -(-3556).toChar().code, 137817876766259L.toInt())))
  }

  /**
   * The caption depends on the current state, so it is read both when the link is created and
   * after every change.
   */
  private fun getLinkText(): String {
    return if (commandLineVisible.get()) PlatformFrontendSplitBundle.message(decodeString(838848000 + 15857, 838848000 + 21401, 25268131491610L.toInt()))
    else PlatformFrontendSplitBundle.message(decodeString(838848000 + 15856, -838848000 + -(-25207).toChar().code, 25268131491610L.toInt()))
  }

  private companion object {
    // packed string table: filled once when the class is loaded, decoded entry by entry on first use
    private val encryptedStrings = arrayOfNulls<String>(35)
    /**
     * Cache of finished strings, so later calls for a slot return the stored string.
     */
    private val decodedStrings = arrayOfNulls<String>(35)

    init {
      // The second call starts at the slot count the first one returned, so the two blobs fill
      // consecutive slots.
      val count = unpackStrings("", '\u000e', 102, 0)
      unpackStrings("", '\u000b', 126, count)
    }

    // splits a blob of length-prefixed chunks (the first length is passed in) and unmasks each chunk
    private fun unpackStrings(blob: String, firstLength: Char, mask: Int, start: Int): Int {
      // Copies each chunk out, unmasks it, stores it in the next slot, then reads the following
      // chunk's length from the blob; the loop ends when the offset reaches the blob end and
      // returns the next free slot.
      var index = start
      var offset = 0
      var length = firstLength.code
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The step cycles with period seven over the position in the chunk; for example,
          // position 9 gives 9 % 7 = 2, so step 76, and with mask 102 the char is XORed with 102
          // xor 76 = 42.
          val step = when (j % 7) {
            0 -> 7
            1 -> 107
            2 -> 76
            3 -> 89
            4 -> 52
            5 -> 12
            else -> 73
          }
          chars[j] = (chars[j].code xor (mask xor step)).toChar()
        }
        encryptedStrings[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
        offset++
      }
    }

    private fun decodeString(key: Int, seed: Int, salt: Int): String {
      // The slot is key xor salt xor 0x64f5, cut to 16 bits.
      val index = (key xor salt xor 0x64f5) and 0xffff
      // Cached slots return at once, without touching encryptedStrings.
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first stored char's low byte, mapped through the substitution table, is subtracted
      // from both starting keys.
      val offset = substitution(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Even positions start from the low byte of seed xor salt and odd positions from the next
      // byte, each minus the offset and wrapped into 0..255; for example, a byte of 10 with offset
      // 30 gives 10 - 30 + 256 = 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by three bits within eight bits and then mixed with the char
          // just decoded, so a position's key depends on every earlier char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Stored so that the next call for this slot takes the cached branch.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * A fixed byte-to-byte table; decodeString passes only values masked to 0xff, so the else
     * branch serves exactly 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 49; 1 -> 80; 2 -> 165; 3 -> 126; 4 -> 83; 5 -> 39; 6 -> 91; 7 -> 155
      8 -> 210; 9 -> 142; 10 -> 82; 11 -> 250; 12 -> 75; 13 -> 85; 14 -> 214; 15 -> 170
      16 -> 213; 17 -> 182; 18 -> 4; 19 -> 8; 20 -> 19; 21 -> 207; 22 -> 62; 23 -> 81
      24 -> 0; 25 -> 78; 26 -> 156; 27 -> 42; 28 -> 29; 29 -> 22; 30 -> 223; 31 -> 12
      32 -> 227; 33 -> 17; 34 -> 172; 35 -> 232; 36 -> 251; 37 -> 222; 38 -> 245; 39 -> 99
      40 -> 132; 41 -> 45; 42 -> 64; 43 -> 3; 44 -> 235; 45 -> 249; 46 -> 112; 47 -> 179
      48 -> 20; 49 -> 253; 50 -> 76; 51 -> 226; 52 -> 189; 53 -> 238; 54 -> 90; 55 -> 209
      56 -> 139; 57 -> 15; 58 -> 47; 59 -> 228; 60 -> 246; 61 -> 104; 62 -> 38; 63 -> 61
      64 -> 141; 65 -> 133; 66 -> 242; 67 -> 202; 68 -> 120; 69 -> 34; 70 -> 46; 71 -> 89
      72 -> 158; 73 -> 175; 74 -> 200; 75 -> 244; 76 -> 87; 77 -> 167; 78 -> 70; 79 -> 201
      80 -> 144; 81 -> 135; 82 -> 11; 83 -> 216; 84 -> 192; 85 -> 168; 86 -> 193; 87 -> 255
      88 -> 117; 89 -> 154; 90 -> 10; 91 -> 145; 92 -> 41; 93 -> 67; 94 -> 93; 95 -> 162
      96 -> 9; 97 -> 234; 98 -> 137; 99 -> 134; 100 -> 151; 101 -> 60; 102 -> 211; 103 -> 84
      104 -> 40; 105 -> 57; 106 -> 241; 107 -> 58; 108 -> 6; 109 -> 248; 110 -> 125; 111 -> 107
      112 -> 225; 113 -> 122; 114 -> 14; 115 -> 143; 116 -> 231; 117 -> 7; 118 -> 191; 119 -> 240
      120 -> 152; 121 -> 128; 122 -> 150; 123 -> 218; 124 -> 59; 125 -> 236; 126 -> 204; 127 -> 206
      128 -> 36; 129 -> 230; 130 -> 203; 131 -> 157; 132 -> 66; 133 -> 131; 134 -> 148; 135 -> 114
      136 -> 220; 137 -> 30; 138 -> 215; 139 -> 48; 140 -> 113; 141 -> 50; 142 -> 184; 143 -> 13
      144 -> 101; 145 -> 185; 146 -> 71; 147 -> 2; 148 -> 116; 149 -> 138; 150 -> 239; 151 -> 163
      152 -> 52; 153 -> 24; 154 -> 118; 155 -> 174; 156 -> 169; 157 -> 159; 158 -> 31; 159 -> 77
      160 -> 160; 161 -> 51; 162 -> 108; 163 -> 178; 164 -> 224; 165 -> 237; 166 -> 149; 167 -> 100
      168 -> 18; 169 -> 25; 170 -> 65; 171 -> 23; 172 -> 136; 173 -> 219; 174 -> 164; 175 -> 187
      176 -> 243; 177 -> 98; 178 -> 86; 179 -> 123; 180 -> 53; 181 -> 161; 182 -> 43; 183 -> 166
      184 -> 69; 185 -> 130; 186 -> 37; 187 -> 5; 188 -> 79; 189 -> 72; 190 -> 32; 191 -> 102
      192 -> 233; 193 -> 28; 194 -> 252; 195 -> 254; 196 -> 124; 197 -> 205; 198 -> 35; 199 -> 221
      200 -> 186; 201 -> 199; 202 -> 110; 203 -> 63; 204 -> 92; 205 -> 140; 206 -> 106; 207 -> 97
      208 -> 194; 209 -> 111; 210 -> 68; 211 -> 176; 212 -> 197; 213 -> 146; 214 -> 121; 215 -> 180
      216 -> 96; 217 -> 109; 218 -> 212; 219 -> 247; 220 -> 119; 221 -> 198; 222 -> 94; 223 -> 103
      224 -> 33; 225 -> 127; 226 -> 153; 227 -> 115; 228 -> 183; 229 -> 88; 230 -> 1; 231 -> 195
      232 -> 217; 233 -> 54; 234 -> 95; 235 -> 44; 236 -> 74; 237 -> 171; 238 -> 208; 239 -> 27
      240 -> 55; 241 -> 105; 242 -> 129; 243 -> 73; 244 -> 177; 245 -> 181; 246 -> 56; 247 -> 188
      248 -> 147; 249 -> 196; 250 -> 16; 251 -> 190; 252 -> 229; 253 -> 21; 254 -> 26
      else -> 173
    }
  }
}

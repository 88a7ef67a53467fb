/*
 * Builds and runs the dialog that asks the user how to answer an SSH authentication request from a
 * local process. The constructor builds a Kotlin UI DSL panel whose radio buttons, key path field
 * and access combo box are bound to properties of AuthDialogState. The bound values reach that
 * state only when applyChangesToState is called. A link flips the shared commandLineVisible flag,
 * and two listeners on that flag relabel the link and show or hide a scroll pane with the
 * requester's process tree or command line, resizing the window to fit. The companion object
 * decodes and caches the message keys that the dialog passes to PlatformFrontendSplitBundle.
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
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/**
 * Dialog builder whose center panel and OK and Cancel actions are set up at construction, so
 * callers only need to show it and then apply the result.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Starts false, so the command line pane is hidden until the link is clicked; both the link
   * label and the pane visibility read this flag.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * The DSL panel that owns the bindings; it is kept separately from the outer container because
   * only it can apply the bound values.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first element goes into the dialog, and the second is kept for apply().
    val pair = createAuthRequestPanel(authDialogState, requesterProcess)
    val panel = pair.first
    this.dialogPanel = pair.second

    this.setCenterPanel(panel)
    this.addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1894568609, -1894559887, 1894574367)))
    this.addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1894568614, -1894554430, 1894574367)))
    this.setTitle(PlatformFrontendSplitBundle.message(decryptString(1894568615, 1894553285, 1894574367)))
  }

  /**
   * Copies the current control values into the bound AuthDialogState properties; nothing is
   * written to the state before this call.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer BorderLayout container with the DSL panel at the top and the command line
   * pane below it, paired with the inner DSL panel itself.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val panel: DialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-446770925, 446784282, -446764366)))
      }
      panel {
        // A zero vertical gap keeps the pid and executable rows close together as a compact detail
        // block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1137335742, -1137321572, 1137337870))).gap(
              RightGap.SMALL,
            )
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(998938481, 998954468, 998943939))).gap(
              RightGap.SMALL,
            )
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Binds the selected radio button to connectionParams.forwardingType, each button carrying
      // one ForwardingType value.
      buttonsGroup("") {
        row {
          radioButton(
            PlatformFrontendSplitBundle.message(decryptString(492313934, -492323810, 492316388)),
            ForwardingType.LocalAgent,
          ).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(688864629, -688871050, 688850650))
          }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decryptString(892858309, -892847745, 892851297)),
            ForwardingType.SpecifiedKey,
          ).gap(RightGap.SMALL)
          // Editing the path selects the key radio button automatically, and the text is bound to
          // connectionParams.keyPath.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(892858310, -892862380, 892851297))).align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply { t ->
              // only perform validation if the selected option is the key
              if (!keyPathRadioButton.component.isSelected) {
                return@validationOnApply null
              }
              validateKeyPathInput(t.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // The auto-detected path is read on the IO dispatcher, and the placeholder is set on the
          // EDT because Swing components must be changed there. The hint is shown only while the
          // field is empty.
          coroutineScope.launch(Dispatchers.IO) {
            val keyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(keyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

      row(PlatformFrontendSplitBundle.message(decryptString(2001492674, -2001469730, 2001494365))) {
        // Lists every ProvideAccessType entry, and the selection is bound to
        // authDialogState.provideAccessType through a nullable property.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // Clicking toggles the shared flag, and the afterChange listener below refreshes the label
        // to match the new state.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            this.text = getLinkText()
          }
        }
      }
    }

    val dialogPanel = JPanel(BorderLayout())
    dialogPanel.add(panel, decryptString(807821133, 807821502, 807822582))

    // The process tree is preferred when present; otherwise the full command line is shown and
    // wrapped.
    val treeUnavailable = requesterProcess.processTree == null
    val commandText = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine)
    with(commandText) {
      lineWrap = treeUnavailable
      wrapStyleWord = treeUnavailable
      // Five rows give the text area a fixed starting height regardless of how long the text is.
      rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(commandText, true)

    // Matches the initial flag value, so the pane starts hidden.
    scrollPane.isVisible = commandLineVisible.get()
    // Changes are ignored until the pane sits in a showing window. After that, the window keeps
    // its width and takes its new preferred height, so expanding grows it and collapsing shrinks
    // it back.
    commandLineVisible.afterChange { newValue ->
      val dialogWindow = SwingUtilities.windowForComponent(scrollPane)
        ?: return@afterChange
      if (!dialogWindow.isShowing) {
        return@afterChange
      }

      scrollPane.isVisible = newValue
      // Both the pane and the window are revalidated so the preferred size read next reflects the
      // new visibility.
      scrollPane.revalidate()
      dialogWindow.revalidate()

      val preferredSize = dialogWindow.getPreferredSize()
      dialogWindow.setSize(dialogWindow.width, preferredSize.height)
    }

    // - without a process tree, the full command line is wrapped inside the text area and only vertical scrolling is offered
    // - with a process tree, lines are not wrapped and scrolling in both directions is allowed
    val horizontalScrollbarPolicy = if (treeUnavailable) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.horizontalScrollBarPolicy = horizontalScrollbarPolicy
    scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED

    dialogPanel.add(scrollPane, decryptString(807821123, -807796788, 807822582))
    // A minimum width of 450 pixels; a height of -1 leaves the height unconstrained by this value.
    dialogPanel.minimumSize = Dimension(450, -1)

    return Pair(dialogPanel, panel)
  }

  /**
   * Returns null when the input is acceptable and an error otherwise. For example, an empty field
   * with an existing auto-detected file passes; an empty field with no auto-detected path fails; a
   * typed path passes only if the file exists.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?) : ValidationInfo? {
    // an empty field falls back to the auto-detected key path
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    if (text.isNotEmpty() && Files.exists(Path.of(text))) {
      return null
    }
    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-554480884, -554476480, -554471238)))
  }

  /**
   * Chooses between two bundle messages according to whether the command line pane is currently
   * open.
   */
  private fun getLinkText(): @Nls String {
    val opened = commandLineVisible.get()
    return if (!opened) {
      PlatformFrontendSplitBundle.message(decryptString(1321019742, 1321036834, 1321013955))
    }
    else {
      PlatformFrontendSplitBundle.message(decryptString(1321019745, -1321035559, 1321013955))
    }
  }

  /**
   * Holds the message key table used by every decryptString call in the dialog.
   */
  companion object {
    // packed string table and lazily decoded strings
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Both passes fill one 35-slot table, and the second pass starts where the first stopped,
      // using the count the first returned.
      val strings = arrayOfNulls<String>(35)
      val count = unpackStrings("", 14, 116, strings, 0)
      unpackStrings("", 11, 31, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // splits a length-prefixed packed string into its entries, unmasking each one
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        val chars = packed.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every seven characters, so characters 0 and 7 of an entry are XORed
          // with the same value.
          chars[j] = (chars[j].code xor (key xor mask(j % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        if (index >= packed.length) {
          return count
        }
        // The character after each entry gives the next entry's length; the index++ at the top of
        // the loop then skips past it.
        length = packed[index].code
      }
    }

    /**
     * Position values 0 to 5 get their own constant, and 6 (the only other value j % 7 can
     * produce) falls to the default.
     */
    private fun mask(position: Int): Int = when (position) {
      0 -> 62; 1 -> 44; 2 -> 59; 3 -> 99; 4 -> 71; 5 -> 50
      else -> 52
    }

    // decodes the table entry selected by index and key, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The result is masked to 16 bits, so the slot is in the range 0 to 65535 and must fall
      // inside the 35-entry table.
      val slot = (index xor key xor 0x3bbd) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The offset comes from the low byte of the entry's first character, mapped through the
        // substitution table.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Wraps a negative result back into 0 to 255; for example, a low byte of 10 with an offset
        // of 30 gives -20 + 256 = 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. Each key is rotated right by 3 bits
        // within a byte and XORed with the character just decoded, so every character depends on
        // the earlier characters of the same parity. For example, a key of 0x01 becomes 0x20
        // before the XOR.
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
        // The decoded text is cached in the slot, so each entry is decoded at most once.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * A fixed byte-to-byte lookup used only to derive the starting offset; inputs 0 to 254 are
     * listed, and any other value maps to 21.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 177; 1 -> 44; 2 -> 198; 3 -> 236; 4 -> 5; 5 -> 246; 6 -> 199; 7 -> 113
      8 -> 95; 9 -> 128; 10 -> 209; 11 -> 223; 12 -> 239; 13 -> 213; 14 -> 69; 15 -> 122
      16 -> 90; 17 -> 251; 18 -> 32; 19 -> 137; 20 -> 130; 21 -> 162; 22 -> 86; 23 -> 75
      24 -> 152; 25 -> 55; 26 -> 40; 27 -> 232; 28 -> 166; 29 -> 247; 30 -> 94; 31 -> 186
      32 -> 61; 33 -> 131; 34 -> 189; 35 -> 146; 36 -> 197; 37 -> 241; 38 -> 203; 39 -> 80
      40 -> 206; 41 -> 156; 42 -> 112; 43 -> 134; 44 -> 89; 45 -> 92; 46 -> 243; 47 -> 25
      48 -> 172; 49 -> 38; 50 -> 9; 51 -> 176; 52 -> 202; 53 -> 71; 54 -> 66; 55 -> 208
      56 -> 188; 57 -> 42; 58 -> 49; 59 -> 168; 60 -> 53; 61 -> 140; 62 -> 6; 63 -> 229
      64 -> 216; 65 -> 159; 66 -> 45; 67 -> 181; 68 -> 85; 69 -> 7; 70 -> 97; 71 -> 151
      72 -> 70; 73 -> 244; 74 -> 230; 75 -> 225; 76 -> 72; 77 -> 118; 78 -> 148; 79 -> 3
      80 -> 234; 81 -> 142; 82 -> 73; 83 -> 187; 84 -> 227; 85 -> 74; 86 -> 23; 87 -> 59
      88 -> 0; 89 -> 219; 90 -> 52; 91 -> 105; 92 -> 248; 93 -> 165; 94 -> 161; 95 -> 132
      96 -> 127; 97 -> 8; 98 -> 82; 99 -> 50; 100 -> 222; 101 -> 133; 102 -> 179; 103 -> 144
      104 -> 109; 105 -> 235; 106 -> 154; 107 -> 54; 108 -> 91; 109 -> 34; 110 -> 138; 111 -> 20
      112 -> 182; 113 -> 24; 114 -> 218; 115 -> 106; 116 -> 196; 117 -> 174; 118 -> 164; 119 -> 1
      120 -> 13; 121 -> 193; 122 -> 68; 123 -> 78; 124 -> 76; 125 -> 211; 126 -> 110; 127 -> 163
      128 -> 253; 129 -> 10; 130 -> 35; 131 -> 143; 132 -> 121; 133 -> 185; 134 -> 16; 135 -> 155
      136 -> 4; 137 -> 41; 138 -> 117; 139 -> 173; 140 -> 169; 141 -> 178; 142 -> 217; 143 -> 119
      144 -> 136; 145 -> 102; 146 -> 214; 147 -> 17; 148 -> 108; 149 -> 210; 150 -> 48; 151 -> 60
      152 -> 33; 153 -> 65; 154 -> 224; 155 -> 233; 156 -> 19; 157 -> 145; 158 -> 150; 159 -> 245
      160 -> 201; 161 -> 255; 162 -> 254; 163 -> 205; 164 -> 157; 165 -> 28; 166 -> 212; 167 -> 29
      168 -> 220; 169 -> 190; 170 -> 207; 171 -> 2; 172 -> 192; 173 -> 100; 174 -> 77; 175 -> 104
      176 -> 47; 177 -> 149; 178 -> 111; 179 -> 96; 180 -> 171; 181 -> 22; 182 -> 167; 183 -> 194
      184 -> 39; 185 -> 64; 186 -> 249; 187 -> 51; 188 -> 87; 189 -> 88; 190 -> 200; 191 -> 191
      192 -> 180; 193 -> 26; 194 -> 120; 195 -> 195; 196 -> 43; 197 -> 15; 198 -> 175; 199 -> 63
      200 -> 158; 201 -> 101; 202 -> 37; 203 -> 57; 204 -> 30; 205 -> 238; 206 -> 204; 207 -> 99
      208 -> 62; 209 -> 18; 210 -> 215; 211 -> 114; 212 -> 123; 213 -> 27; 214 -> 36; 215 -> 58
      216 -> 242; 217 -> 240; 218 -> 81; 219 -> 129; 220 -> 147; 221 -> 135; 222 -> 250; 223 -> 124
      224 -> 139; 225 -> 153; 226 -> 103; 227 -> 98; 228 -> 79; 229 -> 125; 230 -> 116; 231 -> 11
      232 -> 46; 233 -> 67; 234 -> 184; 235 -> 93; 236 -> 252; 237 -> 56; 238 -> 126; 239 -> 228
      240 -> 231; 241 -> 14; 242 -> 84; 243 -> 160; 244 -> 115; 245 -> 83; 246 -> 221; 247 -> 237
      248 -> 107; 249 -> 170; 250 -> 226; 251 -> 141; 252 -> 12; 253 -> 183; 254 -> 31
      else -> 21
    }
  }
}

/*
 * Builds a dialog that asks how to answer an SSH authentication request from a given process. It
 * shows the requester's pid and executable, offers a choice between the local agent and a key
 * file, offers an access type, and can reveal the process tree or command line. The form widgets
 * are bound to fields of AuthDialogState, and values reach that state only when
 * applyChangesToState runs DialogPanel.apply. A coroutine launched while the form is built runs
 * keyPathWatcher on the key-path field. Every visible text is a bundle message whose key comes
 * from decodeString, which reads tables the companion init fills once.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBRadioButton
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
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Nls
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

/**
 * The whole UI is built in the constructor, so coroutineScope must already be active: the key-path
 * watcher is launched during construction and lives as long as that scope.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Shared toggle for the command-line area, starting hidden. The link flips it, and two listeners
   * react: one rewrites the link text, the other shows or hides the scroll pane and resizes the
   * window.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept so the bindings can be applied later; the component shown in the dialog is a wrapper
   * around this panel, not the panel itself.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first value is the BorderLayout wrapper used as the center component; the second is the
    // DSL panel that owns the bindings.
    val (authRequestPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    setCenterPanel(authRequestPanel)
    this.dialogPanel = dialogPanel
    // Cancel is added before OK; both button captions and the title are bundle messages.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1035171839, 1035165181, 107364557321735L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1035171834, 1035173758, 107364557321735L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1035171833, 1035155668, 107364557321735L.toInt())))
  }

  /**
   * Copies the current widget values into the bound forwardingType, keyPath and accessType fields;
   * until this runs, authDialogState keeps its previous values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper for display together with the inner DSL panel, which is needed for apply.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(-262575037, 262586501, 53948821606985L.toInt())))
      }
      // A spacing configuration with zero vertical component gap keeps the pid and executable rows
      // tight together.
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-1832425001, -1832430506, 61317415638977L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1229785224, 1229809858, 140107357976217L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group binds both radio buttons to connectionParams.forwardingType, so the
      // ForwardingType of the selected button is what apply writes.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(1743844303, 1743834704, 30311328026076L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent { toolTipText = PlatformFrontendSplitBundle.message(decodeString(87090402, 87074353, 90151450614526L.toInt())) }
        }
        row {
          lateinit var specifiedKeyRadioButton: Cell<JBRadioButton>
          // Declared lateinit because the text field's callbacks, built in the same chain, must
          // refer to this button; it is assigned before any of them can run.
          specifiedKeyRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(1401928369, -1401914943, 81777579246766L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          // Any edit or browse selects the specified-key button. Validation returns null while
          // that button is not selected, so a bad path never blocks choosing the local agent.
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(1401928368, 1401937274, 81777579246766L.toInt())))
            .align(AlignX.FILL)
            .onChanged { specifiedKeyRadioButton.selected(true) }
            .validationOnApply { comp ->
              if (!specifiedKeyRadioButton.component.isSelected) return@validationOnApply null
              val keyPath = comp.text
              // The check uses the raw field text, not the bound keyPath, because binding happens
              // only on apply.
              validateKeyPathInput(keyPath, authDialogState.connectionParams.autodetectedKeyPath)
            }.bindText(authDialogState.connectionParams::keyPath)
            .also { keyPathCell ->
              coroutineScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher, so any Swing work the watcher does is its own
                // concern.
                keyPathWatcher(authDialogState, keyPathCell)
              }
            }
        }
      }.bind((authDialogState.connectionParams::forwardingType).toMutableProperty(), ForwardingType::class.java)
      row(PlatformFrontendSplitBundle.message(decodeString(988239228, 988226513, 19753542822772L.toInt()))) {
        // Offers every ProvideAccessType entry; the selection is bound to
        // authDialogState.accessType through a nullable property.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem((authDialogState::accessType).toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // The initial text comes from the current toggle value; each click inverts the toggle.
        link(commandLineVisible.getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          // Keeps the link text in step with the toggle after every change.
          commandLineVisible.afterChange {
            text = commandLineVisible.getLinkText()
          }
        }
      }
    }
    // The form goes at one border position and the command-line scroll pane at another, both given
    // by bundle-independent decoded constraint strings.
    val commandLinePane = JPanel(BorderLayout()).apply {
      add(dialogPanel, decodeString(-900748973, -900750368, 6729313015632L.toInt()))
      // Without a process tree, the full command line is shown instead and wrapped at word
      // boundaries; a process tree keeps its own line breaks.
      val unavailable = requesterProcess.processTree == null
      val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
      // The text area is read-only and five rows tall; scrolling handles longer content.
      val commandLineArea = JTextArea(commandLineText).apply {
        lineWrap = unavailable
        wrapStyleWord = unavailable
        rows = 5
        isEditable = false
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(commandLineArea, true).apply {
        // Starts hidden because commandLineVisible starts false.
        isVisible = commandLineVisible.get()
      }
      // Visibility changes and resizing only happen while the window is showing. The window keeps
      // its width and takes its new preferred height, so it grows or shrinks with the pane.
      commandLineVisible.afterChange { visible ->
        val dialogWindow = SwingUtilities.windowForComponent(scrollPane)
        if (dialogWindow != null && dialogWindow.isShowing) {
          scrollPane.isVisible = visible
          scrollPane.revalidate()
          dialogWindow.revalidate()
          val targetHeight = dialogWindow.preferredSize.height
          // Let the dialog pick the required size
          dialogWindow.setSize(dialogWindow.width, targetHeight)
        }
      }
      // Without a process tree the full command line is wrapped, so horizontal scrolling is not needed then.
      scrollPane.horizontalScrollBarPolicy = if (unavailable) HORIZONTAL_SCROLLBAR_NEVER else HORIZONTAL_SCROLLBAR_AS_NEEDED
      scrollPane.verticalScrollBarPolicy = VERTICAL_SCROLLBAR_AS_NEEDED
      add(scrollPane, decodeString(-900748963, -900734897, 6729313015632L.toInt()))
      // A height of -1 leaves only the minimum width of 450 meaningful to layouts that honour it.
      minimumSize = Dimension(450, -1)
    }
    return Pair(commandLinePane, dialogPanel)
  }

  /**
   * Returns null when the path is acceptable and a ValidationInfo otherwise. For example, "" with
   * an existing auto-detected key passes, "" with a null auto-detected key fails, and a non-empty
   * path passes only if that file exists.
   */
  private fun validateKeyPathInput(keyPath: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field falls back to the auto-detected key when that one exists
    val invalidPath: Boolean = if (keyPath.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      false
    } else {
      keyPath.isEmpty() || !Files.exists(Path.of(keyPath))
    }
    return if (invalidPath) {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(745271837, -745260279, 41855201545235L.toInt())))
    } else {
      null
    }
  }

  /**
   * Picks one of two bundle messages depending on whether the command line is currently shown.
   */
  private fun AtomicProperty<Boolean>.getLinkText(): @Nls String = when (get()) {
    true -> PlatformFrontendSplitBundle.message(decodeString(637392862, -637391181, 5004274280955L.toInt()))
    false -> PlatformFrontendSplitBundle.message(decodeString(637392863, 637372312, 5004274280955L.toInt()))
  }

  companion object {
    /**
     * Packed entries indexed by slot; filled once by the init block and never changed afterwards.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decoded results; it has the same size as encodedStrings, so a slot is
     * valid for both arrays.
     */
    private val decodedStrings: Array<String?>

    init {
      // 35 slots in total; the second segment starts at the index the first call returns, so the
      // two segments fill the array without overlap.
      val strings = arrayOfNulls<String>(35)
      val count = unpackSegment("", 14, 45, strings, 0)
      unpackSegment("", 57, 43, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Splits a length-prefixed block into its packed strings and unmasks each one
    private fun unpackSegment(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each char is XORed with mask combined with a key that cycles every 7 positions.
          chars[i] = (chars[i].code xor (mask xor segmentKey(i % 7))).toChar()
          i++
        } while (i < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot once the read position reaches or passes the end of the data.
        if (pos >= data.length) return count
        // Each following string is prefixed by one char whose code gives its length.
        length = data[pos].code
        pos++
      }
    }

    /**
     * It is called only with i % 7, so only positions 0 to 6 ever reach it, and position 6 falls
     * to the else branch.
     */
    private fun segmentKey(position: Int): Int = when (position) {
      0 -> 78; 1 -> 32; 2 -> 84; 3 -> 43; 4 -> 69; 5 -> 60
      else -> 7
    }

    // Decodes a packed string on first use and caches the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The masked result must fall between 0 and 34, or the array access throws.
      val slot = (index xor seed xor 0x7e05) and 0xffff
      // A cache hit returns the same interned string, so each slot is decoded at most once.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift depends on the low byte of the still-encoded first char.
      val shift = shiftFor(chars[0].code and 0xff)
      val mixed = key xor seed
      // evenKey comes from the low byte of key xor seed and oddKey from the next byte, each
      // reduced by shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 20
      // gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // After each char, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded char. Each result therefore depends on all earlier chars of the same parity,
          // so decoding must run front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        } else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * The input is always 0..255 because of the mask in decodeString; only 255 reaches the else
     * branch.
     */
    private fun shiftFor(value: Int): Int = when (value) {
      0 -> 244; 1 -> 206; 2 -> 94; 3 -> 8; 4 -> 248; 5 -> 127; 6 -> 4; 7 -> 98; 8 -> 43; 9 -> 133
      10 -> 165; 11 -> 231; 12 -> 38; 13 -> 62; 14 -> 118; 15 -> 124; 16 -> 6; 17 -> 139; 18 -> 156; 19 -> 100
      20 -> 202; 21 -> 251; 22 -> 119; 23 -> 61; 24 -> 178; 25 -> 59; 26 -> 1; 27 -> 58; 28 -> 5; 29 -> 46
      30 -> 207; 31 -> 115; 32 -> 92; 33 -> 40; 34 -> 214; 35 -> 242; 36 -> 227; 37 -> 114; 38 -> 0; 39 -> 240
      40 -> 167; 41 -> 183; 42 -> 90; 43 -> 157; 44 -> 82; 45 -> 13; 46 -> 194; 47 -> 75; 48 -> 230; 49 -> 216
      50 -> 192; 51 -> 174; 52 -> 201; 53 -> 88; 54 -> 19; 55 -> 11; 56 -> 27; 57 -> 233; 58 -> 55; 59 -> 171
      60 -> 210; 61 -> 152; 62 -> 236; 63 -> 117; 64 -> 150; 65 -> 181; 66 -> 95; 67 -> 35; 68 -> 169; 69 -> 87
      70 -> 154; 71 -> 97; 72 -> 185; 73 -> 249; 74 -> 190; 75 -> 42; 76 -> 143; 77 -> 130; 78 -> 21; 79 -> 12
      80 -> 22; 81 -> 200; 82 -> 153; 83 -> 16; 84 -> 37; 85 -> 193; 86 -> 241; 87 -> 138; 88 -> 123; 89 -> 57
      90 -> 110; 91 -> 64; 92 -> 162; 93 -> 80; 94 -> 232; 95 -> 74; 96 -> 102; 97 -> 20; 98 -> 197; 99 -> 203
      100 -> 3; 101 -> 182; 102 -> 137; 103 -> 83; 104 -> 69; 105 -> 31; 106 -> 15; 107 -> 116; 108 -> 17; 109 -> 111
      110 -> 213; 111 -> 66; 112 -> 93; 113 -> 246; 114 -> 170; 115 -> 109; 116 -> 146; 117 -> 179; 118 -> 196; 119 -> 254
      120 -> 135; 121 -> 187; 122 -> 237; 123 -> 166; 124 -> 235; 125 -> 215; 126 -> 199; 127 -> 52; 128 -> 140; 129 -> 159
      130 -> 132; 131 -> 211; 132 -> 85; 133 -> 65; 134 -> 218; 135 -> 164; 136 -> 60; 137 -> 234; 138 -> 112; 139 -> 71
      140 -> 54; 141 -> 142; 142 -> 28; 143 -> 56; 144 -> 168; 145 -> 253; 146 -> 49; 147 -> 184; 148 -> 131; 149 -> 129
      150 -> 147; 151 -> 91; 152 -> 151; 153 -> 173; 154 -> 30; 155 -> 220; 156 -> 228; 157 -> 158; 158 -> 18; 159 -> 208
      160 -> 120; 161 -> 219; 162 -> 250; 163 -> 238; 164 -> 23; 165 -> 141; 166 -> 81; 167 -> 108; 168 -> 9; 169 -> 217
      170 -> 10; 171 -> 67; 172 -> 103; 173 -> 145; 174 -> 101; 175 -> 41; 176 -> 223; 177 -> 104; 178 -> 155; 179 -> 26
      180 -> 73; 181 -> 125; 182 -> 84; 183 -> 176; 184 -> 107; 185 -> 68; 186 -> 144; 187 -> 7; 188 -> 78; 189 -> 34
      190 -> 229; 191 -> 161; 192 -> 29; 193 -> 122; 194 -> 36; 195 -> 96; 196 -> 134; 197 -> 121; 198 -> 105; 199 -> 222
      200 -> 255; 201 -> 180; 202 -> 128; 203 -> 113; 204 -> 186; 205 -> 39; 206 -> 205; 207 -> 212; 208 -> 204; 209 -> 239
      210 -> 172; 211 -> 79; 212 -> 195; 213 -> 24; 214 -> 63; 215 -> 25; 216 -> 189; 217 -> 177; 218 -> 136; 219 -> 53
      220 -> 252; 221 -> 149; 222 -> 77; 223 -> 191; 224 -> 175; 225 -> 126; 226 -> 163; 227 -> 86; 228 -> 45; 229 -> 47
      230 -> 245; 231 -> 48; 232 -> 99; 233 -> 224; 234 -> 89; 235 -> 50; 236 -> 198; 237 -> 2; 238 -> 188; 239 -> 243
      240 -> 70; 241 -> 51; 242 -> 209; 243 -> 225; 244 -> 221; 245 -> 33; 246 -> 106; 247 -> 72; 248 -> 32; 249 -> 148
      250 -> 226; 251 -> 76; 252 -> 14; 253 -> 247; 254 -> 44
      else -> 160
    }
  }
}

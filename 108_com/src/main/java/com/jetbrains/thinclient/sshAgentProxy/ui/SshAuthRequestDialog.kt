/*
 * Builds the modal dialog that asks the user how a requesting process may use SSH authentication.
 * It shows the process's PID and executable, a choice between local-agent forwarding and a
 * specific key file, and an access-scope combo box. The UI DSL form is bound to the
 * AuthDialogState, and its values reach that state only when applyChangesToState runs
 * DialogPanel.apply. A shared AtomicProperty shows or hides a read-only command-line area under
 * the form, relabels its link and resizes the window. Message keys come from the companion's
 * decryptString, which decodes table entries on first use and caches them.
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
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.builder.selected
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
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The whole UI is built in the constructor; coroutineScope is used only to fill the key-path hint
 * after construction.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command-line area starts hidden; the link label and the scroll pane
   * visibility both follow it through afterChange listeners.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * The inner DSL panel, kept so apply() can push bound values into the state; the outer
   * BorderLayout wrapper is what the dialog displays.
   */
  private val dialogPanel: DialogPanel

  init {
    // The wrapper is shown as the center panel while the inner panel is retained for binding.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    // Cancel is registered before OK; both get bundle-provided captions.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-703583760 - 35280, 703583760 + 39618, 38543740119520L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-703583760 - 35273, 703583760 + 40364, 38543740119520L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(-703583760 - 35274, 703583760 + 34698, 38543740119520L.toInt())))
  }

  /**
   * Writes the current radio choice, key path and combo selection into authDialogState through
   * their bindings; until this is called the state keeps its previous values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {

    val requestPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(383772960 + 2090, -383772960 + 10234, 69852964354197L.toInt())))
      }
      panel {
        // A zero vertical gap keeps the PID and executable rows packed together as one block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-701355570 - 17553, -701355570 - 31653, 59090861452531L.toInt())))
              .gap(com.intellij.ui.dsl.builder.RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(2041546320 + 36418, 2041546320 + 53840, 47921203486046L.toInt())))
              .gap(com.intellij.ui.dsl.builder.RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Each radio button carries a ForwardingType; the bind call at the end of this group maps
      // the selected button to connectionParams.forwardingType on apply.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-127137900 - 6497, 127137900 + 22822, 10277983905767L.toInt())), ForwardingType.LocalAgent)
            .gap(com.intellij.ui.dsl.builder.RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-1581097410 - 36821, -1581097410 - 41818, 135718252726200L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(913951110 - 17613, -913951110 + 16893, 69006325583203L.toInt())), ForwardingType.SpecifiedKey)
            .gap(com.intellij.ui.dsl.builder.RightGap.SMALL)
          val keyPathTextField = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decryptString(913951110 - 17612, -913951110 + 759, 69006325583203L.toInt()))
          )
            .align(AlignX.FILL)
            .onChanged {
              keyPathRadioButton.selected(true)
            }
            .validationOnApply {
              // With the local agent chosen the field content is irrelevant, so no error is
              // reported for it.
              if (!keyPathRadioButton.component.isSelected) return@validationOnApply null
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }

          // The field starts with the stored keyPath and writes back to it on apply.
          keyPathTextField.bindText(authDialogState.connectionParams::keyPath)
          // The auto-detected path is read on the IO dispatcher, and the Swing call is then moved
          // to the EDT; if the path is null, no hint is set.
          coroutineScope.launch(Dispatchers.IO) {
            // Show the auto-detected key as a hint in the empty field
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyPathTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType)

      row(PlatformFrontendSplitBundle.message(decryptString(881183610 + 55604, 881314680 - 52807, 44078368107855L.toInt()))) {
        // A null renderer leaves the combo box's default rendering; bindItem needs a nullable
        // property, hence toNullableProperty.
        comboBox(ProvideAccessType.entries, null)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccess.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The label is computed once here; the afterChange listener below replaces it on every
        // toggle.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          val link = this
          commandLineVisible.afterChange {
            link.setText(getLinkText())
          }
        }
      }
    }

    val panel = JPanel(BorderLayout())
    panel.add(requestPanel, decryptString(1360899810 + 18470, -1360899810 + 3965, 4577074249421L.toInt()))

    // A process tree is shown unwrapped with a horizontal scrollbar as needed, while a flat
    // command line wraps at word boundaries and never scrolls sideways.
    val isWrapAvailable = requesterProcess.processTree == null
    val fullCommandLine = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      this.lineWrap = isWrapAvailable
      this.wrapStyleWord = isWrapAvailable
      // Five rows fix the preferred height; longer text scrolls vertically.
      this.rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(fullCommandLine, true).apply {
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange {
        // Before the wrapper sits in a showing window the listener does nothing, so no resize is
        // attempted on an unrealized dialog.
        val window = SwingUtilities.windowForComponent(this)
        if (window == null) return@afterChange
        if (!window.isShowing) return@afterChange

        isVisible = it
        revalidate()
        window.revalidate()
        // Taking the window's new preferred height lets it grow to reveal the area or shrink when
        // it is hidden, while the width is kept.
        val newHeight = window.preferredSize.height
        window.setSize(window.width, newHeight)
      }
      horizontalScrollBarPolicy = if (isWrapAvailable) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED

      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }

    panel.add(scrollPane, decryptString(1360899810 + 18468, 1360899810 - 8638, 4577074249421L.toInt()))
    // Sets a 450-pixel minimum width, with -1 as the height.
    panel.minimumSize = Dimension(450, -1)

    // The wrapper comes first and the bound DSL panel second, matching the destructuring in init.
    return panel to requestPanel
  }

  /**
   * Returns null when the key path is acceptable. An empty text is acceptable only if an
   * auto-detected path exists on disk; otherwise the text must name an existing file system entry.
   * For example, an empty field with no auto-detected path yields the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field is accepted when the auto-detected key exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    val exists = text.isNotEmpty() && Files.exists(Path.of(text))

    return if (exists) null else ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(214823730 + 59348, 214823730 + 47553, 71356371784398L.toInt())))
  }

  /**
   * Chooses one of two labels from the current toggle state; it is called when the link is created
   * and after each change.
   */
  private fun getLinkText() =
    when (commandLineVisible.get()) {
      true -> PlatformFrontendSplitBundle.message(decryptString(711579030 + 54877, -711579030 - 56437, 65574849028655L.toInt()))
      false -> PlatformFrontendSplitBundle.message(decryptString(711579030 + 54838, 711579030 + 51432, 65574849028655L.toInt()))
    }

  companion object {
    // Encoded string table; entries are decoded on first use by decryptString
    private val encodedStrings: Array<String?>
    /**
     * Parallel to encodedStrings by index; each slot is filled the first time decryptString
     * resolves it.
     */
    private val decodedStrings: Array<String?>

    init {
      // Both unpackStrings calls share this 35-slot array; the second starts at the count returned
      // by the first, so the chunks land consecutively.
      val strings = arrayOfNulls<String>(35)
      val count = unpackStrings("", 14, 42, strings, 0)
      unpackStrings("", 11, 7, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Splits a packed blob into chunks (each after the first is prefixed by its length) and unmasks them
    private fun unpackStrings(packed: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with xorBase combined with a key cycled by position; a 9-char chunk
          // uses key indices 0 to 6, then 0 and 1.
          chars[i] = (chars[i].code xor (xorBase xor chunkKey(i % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        // After the first chunk, one char gives the next chunk's length and is skipped before that
        // chunk is read.
        length = packed[position].code
        position++
      }
    }

    /**
     * Seven-entry key selected by position modulo 7 in unpackStrings.
     */
    private fun chunkKey(index: Int): Int = when (index) {
      0 -> 95; 1 -> 2; 2 -> 23; 3 -> 14; 4 -> 45; 5 -> 74; else -> 24
    }

    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // The low 16 bits of id XOR key XOR a constant select the slot, and a cached decode is
      // returned without recomputation.
      val index = (id xor key xor 0xffff89c3.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char passes through substitutionKey, and the result is
      // subtracted from both starting keys.
      val seed = substitutionKey(chars[0].code and 0xff)
      val mixed = salt xor key
      var evenKey = (mixed and 0xff) - seed
      // Keeps the key within 0 to 255; for example, a byte of 20 with a seed of 50 gives -30,
      // which becomes 226.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so every key depends on all earlier output
      // of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same slot return the same instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Maps a byte to a byte; the caller masks with 0xff, so only 0 to 255 arrive, and 255 falls to
     * the else branch.
     */
    private fun substitutionKey(value: Int): Int = when (value) {
      0 -> 237; 1 -> 123; 2 -> 87; 3 -> 122; 4 -> 213; 5 -> 209; 6 -> 150; 7 -> 6; 8 -> 231; 9 -> 72
      10 -> 48; 11 -> 116; 12 -> 50; 13 -> 166; 14 -> 2; 15 -> 62; 16 -> 76; 17 -> 157; 18 -> 251; 19 -> 177
      20 -> 74; 21 -> 134; 22 -> 234; 23 -> 199; 24 -> 12; 25 -> 20; 26 -> 162; 27 -> 124; 28 -> 152; 29 -> 179
      30 -> 85; 31 -> 70; 32 -> 223; 33 -> 46; 34 -> 133; 35 -> 182; 36 -> 26; 37 -> 130; 38 -> 228; 39 -> 171
      40 -> 241; 41 -> 164; 42 -> 63; 43 -> 64; 44 -> 28; 45 -> 109; 46 -> 255; 47 -> 113; 48 -> 238; 49 -> 205
      50 -> 153; 51 -> 78; 52 -> 56; 53 -> 148; 54 -> 101; 55 -> 194; 56 -> 211; 57 -> 23; 58 -> 67; 59 -> 142
      60 -> 95; 61 -> 15; 62 -> 10; 63 -> 193; 64 -> 188; 65 -> 38; 66 -> 103; 67 -> 96; 68 -> 57; 69 -> 143
      70 -> 254; 71 -> 68; 72 -> 8; 73 -> 118; 74 -> 17; 75 -> 9; 76 -> 218; 77 -> 77; 78 -> 163; 79 -> 139
      80 -> 169; 81 -> 144; 82 -> 219; 83 -> 71; 84 -> 94; 85 -> 89; 86 -> 138; 87 -> 43; 88 -> 93; 89 -> 83
      90 -> 32; 91 -> 203; 92 -> 217; 93 -> 81; 94 -> 69; 95 -> 4; 96 -> 41; 97 -> 227; 98 -> 55; 99 -> 105
      100 -> 33; 101 -> 24; 102 -> 210; 103 -> 80; 104 -> 22; 105 -> 206; 106 -> 185; 107 -> 173; 108 -> 21; 109 -> 224
      110 -> 246; 111 -> 1; 112 -> 107; 113 -> 170; 114 -> 201; 115 -> 156; 116 -> 247; 117 -> 175; 118 -> 146; 119 -> 250
      120 -> 242; 121 -> 7; 122 -> 52; 123 -> 244; 124 -> 135; 125 -> 115; 126 -> 174; 127 -> 45; 128 -> 60; 129 -> 39
      130 -> 232; 131 -> 161; 132 -> 104; 133 -> 16; 134 -> 31; 135 -> 102; 136 -> 47; 137 -> 37; 138 -> 54; 139 -> 154
      140 -> 97; 141 -> 111; 142 -> 59; 143 -> 136; 144 -> 100; 145 -> 248; 146 -> 11; 147 -> 200; 148 -> 127; 149 -> 13
      150 -> 207; 151 -> 79; 152 -> 239; 153 -> 84; 154 -> 35; 155 -> 14; 156 -> 151; 157 -> 108; 158 -> 198; 159 -> 58
      160 -> 160; 161 -> 128; 162 -> 236; 163 -> 186; 164 -> 91; 165 -> 216; 166 -> 42; 167 -> 147; 168 -> 106; 169 -> 36
      170 -> 19; 171 -> 61; 172 -> 65; 173 -> 126; 174 -> 51; 175 -> 117; 176 -> 66; 177 -> 230; 178 -> 221; 179 -> 181
      180 -> 125; 181 -> 189; 182 -> 18; 183 -> 187; 184 -> 155; 185 -> 0; 186 -> 92; 187 -> 30; 188 -> 159; 189 -> 86
      190 -> 119; 191 -> 212; 192 -> 252; 193 -> 25; 194 -> 172; 195 -> 75; 196 -> 253; 197 -> 40; 198 -> 204; 199 -> 99
      200 -> 88; 201 -> 149; 202 -> 243; 203 -> 90; 204 -> 168; 205 -> 137; 206 -> 180; 207 -> 196; 208 -> 73; 209 -> 131
      210 -> 220; 211 -> 202; 212 -> 233; 213 -> 226; 214 -> 208; 215 -> 165; 216 -> 191; 217 -> 215; 218 -> 82; 219 -> 49
      220 -> 120; 221 -> 132; 222 -> 183; 223 -> 158; 224 -> 192; 225 -> 3; 226 -> 112; 227 -> 197; 228 -> 214; 229 -> 249
      230 -> 229; 231 -> 129; 232 -> 53; 233 -> 235; 234 -> 240; 235 -> 44; 236 -> 178; 237 -> 110; 238 -> 29; 239 -> 176
      240 -> 167; 241 -> 141; 242 -> 98; 243 -> 190; 244 -> 114; 245 -> 27; 246 -> 34; 247 -> 225; 248 -> 145; 249 -> 222
      250 -> 5; 251 -> 245; 252 -> 195; 253 -> 184; 254 -> 121; else -> 140
    }
  }
}

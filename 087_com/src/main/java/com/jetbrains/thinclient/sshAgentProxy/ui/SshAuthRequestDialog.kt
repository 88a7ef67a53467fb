/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from one process.
 * It shows the requester's pid and executable, and offers a choice between local agent forwarding
 * and a specific key file, an access type, and a toggled read-only view of the process tree or
 * command line. The DSL panel is bound to authDialogState, but the bound fields change only when
 * applyChangesToState runs. The shared commandLineVisible property drives both the toggle link's
 * text and the visibility of the command-line pane. Bundle keys and layout constraints come from a
 * companion string table that is decoded on demand and cached per slot.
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

class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * Shared by the toggle link and the command-line scroll pane; it starts false, so the command
   * line is hidden when the dialog is built.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept so applyChangesToState can push bound values; setCenterPanel receives the wrapper panel
   * instead, which also holds the command-line area.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first element is the BorderLayout wrapper shown in the dialog, and the second is the DSL
    // panel whose bindings are applied later.
    val (contentPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel

    // Set the main panel
    setCenterPanel(contentPanel)

    // Configure buttons
    val stringKey = 29659075224166L.toInt()
    // Both button texts and the title are bundle keys decoded with the same stringKey.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(1968933540 - 23339, 1968933540 - 9405, stringKey)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(1968933540 - 23334, -1968933540 + 20860, stringKey)))

    // Set title
    setTitle(PlatformFrontendSplitBundle.message(decodeString(1968933540 - 23333, -1968933540 + 11970, stringKey)))
  }

  /**
   * Apply the current panel data to the state
   */
  fun applyChangesToState() {
    // Writes each bound cell into authDialogState: the radio group to forwardingType, the key
    // field to keyPath and the combo box to provideAccessType.
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dslPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(-1003209780 + 21186, 1003161941, 82146547663773L.toInt())))
      }

      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // Zero vertical gap keeps the pid and executable rows tightly stacked.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-1652137350 - 9261, 1652137350 + 2013, 138565887046466L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(-303558120 - 5225, -303558120 - 31913, 18434303226023L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The selected radio button maps to a ForwardingType through the bind call that closes this
      // group.
      buttonsGroup("") {
        row {
          radioButton(
            PlatformFrontendSplitBundle.message(decodeString(688641780 + 27103, -688641780 - 30311, 6746704956889L.toInt())),
            ForwardingType.LocalAgent
          ).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(-573869520, 573881573, 5352103149365L.toInt()))
          }
        }
        row {
          val specifyKeyRadioCell = radioButton(
            PlatformFrontendSplitBundle.message(decodeString(-698078820 - 24779, 698120282, 37633201554903L.toInt())),
            ForwardingType.SpecifiedKey
          ).gap(RightGap.SMALL)
          val keyPathCell = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decodeString(-698078820 - 24780, -698078820 - 19839, 37633201554903L.toInt()))
          )
            .align(AlignX.FILL)
            .onChanged { specifyKeyRadioCell.selected(true) }
            .validationOnApply { field ->
              if (!specifyKeyRadioCell.component.isSelected) null
              else validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // Show the auto-detected key path as a hint in the empty key field
          coroutineScope.launch(Dispatchers.IO) {
            // The auto-detected path is read on the IO dispatcher; when it is null the field keeps
            // no hint.
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // The empty-text hint is set on the EDT, because the Swing text field must be changed
            // on the event thread.
            withContext(Dispatchers.EDT) {
              (keyPathCell.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java) // Bind ButtonsGroup to the forwarding type
      row(PlatformFrontendSplitBundle.message(decodeString(-620485380 + 10616, -620485380 + 3574, 127784487469925L.toInt()))) {
        // Offers every ProvideAccessType entry; toNullableProperty adapts the state property to
        // the nullable item binding that bindItem uses.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        link(getLinkText()) {
          // Flipping the property fires both listeners: the one below that rewrites this link's
          // text, and the one that shows or hides the scroll pane.
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { this.text = getLinkText() }
        }
      }
    }

    // Create a wrapper panel that holds both the DSL panel and the command line
    val wrapperPanel = JPanel(BorderLayout())

    // Add the DSL panel at the top
    wrapperPanel.add(dslPanel, decodeString(-2845062, -2836856, 81883554323296L.toInt()))

    // Create command line text area
    val isWrapMode = requesterProcess.processTree == null
    // The process tree is preferred when present and shown unwrapped with horizontal scrolling;
    // only the full command line fallback wraps by word.
    val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val commandLineArea = JTextArea(commandLineText).apply {
      lineWrap = isWrapMode
      wrapStyleWord = isWrapMode
      rows = 5
      isEditable = false
    }

    // Create scroll pane for command line
    val scrollPane = ScrollPaneFactory.createScrollPane(commandLineArea, true).apply {
      // Matches the property at construction time, so the pane starts hidden.
      isVisible = commandLineVisible.get()  // Initially visible based on state
    }

    // Update visibility and reveal panel when state changes
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(scrollPane)

      // Visibility is updated only while the window is on screen; a toggle made before the dialog
      // shows leaves the pane as it was.
      if (window != null && window.isShowing) {
        // Update visibility, revalidate to recalculate layout
        scrollPane.isVisible = visible
        scrollPane.revalidate()

        window.revalidate()
        // Width is kept and height becomes the preferred height, so showing the command line grows
        // the dialog and hiding it shrinks it back.
        window.setSize(window.width, window.preferredSize.height) // Resize dialog to fit content but keep width
      }
    }

    // Set scroll bar policy - no horizontal scrolling when lines wrap, otherwise as needed; vertical only when needed
    scrollPane.horizontalScrollBarPolicy = if (isWrapMode) {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    } else {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    wrapperPanel.add(scrollPane, decodeString(-2845068, -2820126, 81883554323296L.toInt()))

    // Keep a minimum width for the dialog content
    wrapperPanel.minimumSize = Dimension(450, -1)

    // The wrapper goes to the dialog and the DSL panel is kept for applying bindings.
    return wrapperPanel to dslPanel
  }

  /**
   * Returns null for valid input. Examples: empty text with an existing auto-detected file is
   * valid; empty text with no auto-detected path is an error; non-empty text naming a missing file
   * is an error even when the auto-detected file exists.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field is accepted when the auto-detected key file exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      return null
    }

    return if (text.isEmpty() || !Path.of(text).exists()) {
      ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-357330231, -357296820 - 12481, 2693301805022L.toInt())))
    }
    else null
  }

  /**
   * Chooses between two bundle keys by the current visibility, so the link reflects whether
   * clicking will show or hide the command line.
   */
  private fun getLinkText(): String = when (commandLineVisible.get()) {
    true -> PlatformFrontendSplitBundle.message(decodeString(-971097630 - 14873, -971097630 - 16956, 10656785003253L.toInt()))
    false -> PlatformFrontendSplitBundle.message(decodeString(-971097630 - 14874, -971097630 - 28662, 10656785003253L.toInt()))
  }

  companion object {
    // Encoded string table, unpacked once and decoded on demand
    private val encodedStrings = arrayOfNulls<String>(35)
    private val decodedStrings = arrayOfNulls<String>(35)

    init {
      var count = 0
      // Each triple holds packed data, the length of its first chunk, and a key; chunks from all
      // triples fill encodedStrings in order.
      for ((data, firstChunkLength, key) in listOf(Triple("", 14, 58), Triple("", 57, 45))) {
        var offset = 0
        var chunkLength = firstChunkLength
        while (true) {
          val chars = data.substring(offset, offset + chunkLength).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with the triple's key combined with chunkMask of its
            // position, which restarts at zero for every chunk.
            chars[index] = (chars[index].code xor (key xor chunkMask(index))).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= data.length) break
          // Each following chunk is prefixed by its length
          chunkLength = data[offset].code
          offset++
        }
      }
    }

    /**
     * Cycles with period seven over the position within a chunk.
     */
    private fun chunkMask(index: Int): Int = when (index % 7) {
      0 -> 58; 1 -> 13; 2 -> 108; 3 -> 46; 4 -> 66; 5 -> 20
      else -> 108
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the caller's index and key must combine to a slot
      // inside the 35-entry table.
      val slot = (index xor key xor 0xffff8d1c.toInt()) and 0xffff
      // A slot is decoded at most once; later calls return the cached string.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character, passed through substitution, gives a shift
      // subtracted from both starting keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, and odd positions from the next
      // byte, minus the shift and wrapped into 0..255; for example a byte of 10 with a shift of 20
      // gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and XORed with the character just
          // decoded, so each key depends on all earlier decoded characters at positions of the
          // same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The interned result is cached so later lookups of this slot skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * A fixed byte-to-byte table for inputs 0 through 254; any other input, including 255, falls
     * through to 20.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 136; 1 -> 180; 2 -> 206; 3 -> 244; 4 -> 69; 5 -> 49; 6 -> 169; 7 -> 155
      8 -> 98; 9 -> 183; 10 -> 166; 11 -> 92; 12 -> 211; 13 -> 97; 14 -> 216; 15 -> 192
      16 -> 168; 17 -> 15; 18 -> 23; 19 -> 122; 20 -> 185; 21 -> 21; 22 -> 6; 23 -> 236
      24 -> 160; 25 -> 89; 26 -> 253; 27 -> 96; 28 -> 219; 29 -> 124; 30 -> 209; 31 -> 102
      32 -> 174; 33 -> 250; 34 -> 65; 35 -> 207; 36 -> 115; 37 -> 202; 38 -> 254; 39 -> 230
      40 -> 0; 41 -> 53; 42 -> 249; 43 -> 50; 44 -> 196; 45 -> 210; 46 -> 26; 47 -> 22
      48 -> 18; 49 -> 113; 50 -> 87; 51 -> 127; 52 -> 47; 53 -> 157; 54 -> 55; 55 -> 173
      56 -> 182; 57 -> 129; 58 -> 248; 59 -> 226; 60 -> 233; 61 -> 245; 62 -> 36; 63 -> 12
      64 -> 16; 65 -> 151; 66 -> 229; 67 -> 154; 68 -> 252; 69 -> 232; 70 -> 95; 71 -> 184
      72 -> 159; 73 -> 175; 74 -> 39; 75 -> 13; 76 -> 88; 77 -> 139; 78 -> 135; 79 -> 62
      80 -> 116; 81 -> 75; 82 -> 61; 83 -> 60; 84 -> 28; 85 -> 83; 86 -> 178; 87 -> 41
      88 -> 243; 89 -> 3; 90 -> 247; 91 -> 231; 92 -> 51; 93 -> 177; 94 -> 208; 95 -> 32
      96 -> 109; 97 -> 94; 98 -> 228; 99 -> 213; 100 -> 214; 101 -> 114; 102 -> 35; 103 -> 167
      104 -> 82; 105 -> 67; 106 -> 215; 107 -> 132; 108 -> 123; 109 -> 68; 110 -> 56; 111 -> 101
      112 -> 222; 113 -> 58; 114 -> 171; 115 -> 91; 116 -> 126; 117 -> 199; 118 -> 64; 119 -> 172
      120 -> 225; 121 -> 59; 122 -> 4; 123 -> 170; 124 -> 146; 125 -> 134; 126 -> 189; 127 -> 85
      128 -> 241; 129 -> 133; 130 -> 223; 131 -> 117; 132 -> 34; 133 -> 187; 134 -> 7; 135 -> 217
      136 -> 38; 137 -> 17; 138 -> 54; 139 -> 251; 140 -> 57; 141 -> 103; 142 -> 44; 143 -> 120
      144 -> 194; 145 -> 24; 146 -> 106; 147 -> 30; 148 -> 81; 149 -> 10; 150 -> 9; 151 -> 191
      152 -> 163; 153 -> 153; 154 -> 100; 155 -> 79; 156 -> 14; 157 -> 78; 158 -> 200; 159 -> 29
      160 -> 205; 161 -> 145; 162 -> 8; 163 -> 227; 164 -> 43; 165 -> 238; 166 -> 138; 167 -> 31
      168 -> 86; 169 -> 234; 170 -> 190; 171 -> 181; 172 -> 2; 173 -> 197; 174 -> 84; 175 -> 164
      176 -> 11; 177 -> 121; 178 -> 221; 179 -> 152; 180 -> 186; 181 -> 73; 182 -> 220; 183 -> 242
      184 -> 142; 185 -> 147; 186 -> 224; 187 -> 107; 188 -> 161; 189 -> 77; 190 -> 237; 191 -> 119
      192 -> 239; 193 -> 144; 194 -> 137; 195 -> 105; 196 -> 140; 197 -> 201; 198 -> 70; 199 -> 165
      200 -> 204; 201 -> 110; 202 -> 74; 203 -> 255; 204 -> 148; 205 -> 48; 206 -> 111; 207 -> 131
      208 -> 45; 209 -> 218; 210 -> 5; 211 -> 150; 212 -> 240; 213 -> 162; 214 -> 80; 215 -> 42
      216 -> 66; 217 -> 141; 218 -> 125; 219 -> 99; 220 -> 46; 221 -> 25; 222 -> 118; 223 -> 179
      224 -> 90; 225 -> 37; 226 -> 235; 227 -> 195; 228 -> 246; 229 -> 156; 230 -> 104; 231 -> 212
      232 -> 176; 233 -> 63; 234 -> 188; 235 -> 203; 236 -> 72; 237 -> 1; 238 -> 33; 239 -> 19
      240 -> 128; 241 -> 193; 242 -> 27; 243 -> 76; 244 -> 108; 245 -> 149; 246 -> 143; 247 -> 40
      248 -> 130; 249 -> 52; 250 -> 71; 251 -> 112; 252 -> 158; 253 -> 93; 254 -> 198
      else -> 20
    }
  }
}

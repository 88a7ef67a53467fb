/*
 * Builds the dialog for an SSH request from a requesting process: it shows the requester's pid and
 * executable, offers forwarding of the local agent or a specified key file, and lets the user pick
 * a ProvideAccessType. The form's controls are bound to AuthDialogState, but values reach that
 * state only when applyChangesToState calls DialogPanel.apply, so callers read the state after
 * that call. A link flips the shared commandLineVisible property, and listeners on it relabel the
 * link and show or hide a text area holding the process tree or the full command line. Every
 * visible text is a PlatformFrontendSplitBundle message whose key comes from decryptString, which
 * reads and caches the packed string table in the companion object.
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
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The whole UI is built in the constructor, so an instance is ready to show once created;
 * coroutineScope is used only to fill the key path placeholder in the background.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the process text area is hidden at first; the link label and the scroll pane
   * both react to it through afterChange listeners.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept so that applyChangesToState can push the bound control values into authDialogState.
   */
  private val dialogPanel: DialogPanel

  init {
    val topPanel: JPanel
    // The outer panel is what the dialog displays, while the inner DialogPanel owns the bindings
    // and validators.
    val (dialogTopPanel, localDialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = localDialogPanel
    topPanel = dialogTopPanel
    setCenterPanel(topPanel)

    addCancelAction()
      .setText(PlatformFrontendSplitBundle.message(decryptString(-2032434927, -2032408149, 693522163145L.toInt())))

    addOkAction()
      .setText(PlatformFrontendSplitBundle.message(decryptString(-2032434922, 2032421124, 693522163145L.toInt())))

    setTitle(PlatformFrontendSplitBundle.message(decryptString(-2032434921, -2032407876, 693522163145L.toInt())))
  }

  /**
   * Copies the forwarding type, key path and access type from the controls into authDialogState;
   * until this runs the state keeps its earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val form = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(1239592363, 1239609784, 98752943442301L.toInt())))
      }
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap keeps the pid and executable rows packed together as one block.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-2022467397, 2022459906, 131423726763119L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-631140043, -631118449, 59554647668222L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group's selection is bound to connectionParams.forwardingType; each radio button
      // carries the ForwardingType it writes when selected.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(1575887019, -1575909113, 19892712621157L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-2048340576, -2048356603, 48462164339055L.toInt()))
          }
        }
        row {
          val sshKeyTypeRadioButton =
            radioButton(
              PlatformFrontendSplitBundle.message(decryptString(-1986210790, 1986223019, 40615196963034L.toInt())),
              ForwardingType.SpecifiedKey,
            ).gap(RightGap.SMALL)

          val keyPathCell =
            textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1986210787, -1986221629, 40615196963034L.toInt())))
              .align(AlignX.FILL)
              .onChanged { sshKeyTypeRadioButton.selected(true) } // editing the key path selects the key option
              .validationOnApply { field ->
                if (sshKeyTypeRadioButton.component.isSelected) {
                  // The check runs only while the specified-key option is selected, so a bad path
                  // is ignored when the local agent is chosen.
                  validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
                } else null
              }
              .bindText(authDialogState.connectionParams::keyPath)

          // The auto-detected path is read on Dispatchers.IO and the placeholder is set on the
          // EDT; a null path leaves the field without a hint, and since only emptyText changes,
          // keyPath itself is not written.
          coroutineScope.launch(Dispatchers.IO) {
            val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyPathCell.component.textField as? JBTextField)?.emptyText?.setText(detectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      row(PlatformFrontendSplitBundle.message(decryptString(12499519, 12511520, 62362912644806L.toInt()))) {
        // Lists every ProvideAccessType entry; the nullable binding allows accessType to start
        // with no selection.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // Each click flips the visibility flag, which drives both listeners below.
        link(linkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {

          // Relabels the link after each flip so it always matches the current visibility.
          commandLineVisible.afterChange {
            text = linkText()
          }
        }
      }
    }

    val outerPanel = JPanel(BorderLayout())
    outerPanel.add(form, decryptString(1297586624, 1297599945, 98877439507741L.toInt()))

    // A null processTree means the tree could not be fetched, so the area falls back to
    // fullCommandLine.
    val fetchingProcessTreeFailed = requesterProcess.processTree == null
    val processDisclaimerText = requesterProcess.processTree ?: requesterProcess.fullCommandLine

    val processTreeComponent = JTextArea(processDisclaimerText)
    processTreeComponent.apply {
      // Only the command-line fallback is word-wrapped, and its horizontal scrollbar is turned off
      // below; a process tree keeps its lines intact and scrolls sideways instead.
      lineWrap = fetchingProcessTreeFailed
      wrapStyleWord = fetchingProcessTreeFailed
      // Five rows set the preferred height the window grows by when the area is shown.
      rows = 5
      isEditable = false
    }

    val processDisclaimerPanel = ScrollPaneFactory.createScrollPane(processTreeComponent, true).apply {
      isVisible = commandLineVisible.get()

      // The window is looked up again on every change, so it reflects where the panel currently
      // sits.
      commandLineVisible.afterChange { visible ->
        SwingUtilities.windowForComponent(this).let { parentWindow ->

          // Only a shown window is resized to fit the toggled area
          fun resize(requestedVisible: Boolean) {
            // The early return also skips setting isVisible, so with no shown window the area's
            // visibility does not follow the flag.
            if (null == parentWindow) return
            if (!parentWindow.isShowing) return

            isVisible = requestedVisible

            // Both revalidate calls come before reading preferredSize, so the height is computed
            // from the new layout.
            revalidate()
            parentWindow.revalidate()

            val newSize = parentWindow.preferredSize.height
            // Width is kept and only the height changes: showing the five-row area makes the
            // window taller, hiding it shrinks the window back.
            parentWindow.setSize(parentWindow.width, newSize)
          }

          resize(visible)
        }
      }

      horizontalScrollBarPolicy = when {
        fetchingProcessTreeFailed -> ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        else -> ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }

      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }

    outerPanel.add(processDisclaimerPanel, decryptString(1297586638, 1297586769, 98877439507741L.toInt()))
    // Fixes a minimum width of 450 pixels while leaving the height at -1.
    outerPanel.minimumSize = Dimension(450, -1)

    // Callers get the panel to display first and the bindable form second.
    return outerPanel to form
  }

  /**
   * Returns null when the path is acceptable, else a ValidationInfo with a bundle message.
   * Example: an empty field with an existing auto-detected key validates that key and passes; an
   * empty field with a null auto-detected key stays empty and fails; a typed path that does not
   * exist fails.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {

    // Accepts any existing path, whether a file or a directory.
    val keyPathIsPointingToValidFileOrDir: (String) -> Boolean = {
      it.isNotEmpty() && Files.exists(Path.of(it))
    }

    // An empty field falls back to the auto-detected key when that one exists
    val validatedPath = when {
      text.isEmpty() -> autoDetectedKeyPath?.takeIf(keyPathIsPointingToValidFileOrDir) ?: text
      else -> text
    }

    return if (!keyPathIsPointingToValidFileOrDir(validatedPath)) {
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(1622559737, -1622564293, 125883868884777L.toInt())))
    } else {
      null
    }
  }

  /**
   * The label depends only on the current flag, so the link and the area stay in step.
   */
  private fun linkText(): String {
    return when (commandLineVisible.get()) {
      true -> PlatformFrontendSplitBundle.message(decryptString(-1835799170, 1835804151, 21210384304571L.toInt()))
      false -> PlatformFrontendSplitBundle.message(decryptString(-1835799169, -1835822765, 21210384304571L.toInt()))
    }
  }

  companion object {
    /**
     * Holds the packed segments, one per slot; decryptedStrings caches each slot after its first
     * use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the packed blobs into length-prefixed segments and unmasks each of them
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // Each Triple gives a blob, the length of its first segment and a key; the length of every
      // later segment is the char stored right after the previous one.
      for ((blob, firstLength, key) in listOf(Triple("", 14, 10), Triple("", 11, 115))) {
        var length = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = blob.substring(offset, offset + length).toCharArray()
          for (i in chars.indices) {
            // The mask cycles through seven values by char position and is combined with the
            // blob's key before the XOR.
            val mask = when (i % 7) {
              0 -> 78
              1 -> 75
              2 -> 98
              3 -> 32
              4 -> 84
              5 -> 20
              else -> 123
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          // Reading stops once the offset passes the end of the blob, then the next blob continues
          // filling slots at count.
          if (offset >= blob.length) break
          length = blob[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Decodes a stored string constant once and caches the result
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is taken from the low 16 bits of index, salt and a constant XORed together, so
      // each caller's triple selects one fixed entry.
      val slot = (index xor salt xor 0xffffe4db.toInt()) and 0xffff
      // Returns the cached string when the slot has already been decoded.
      decryptedStrings[slot]?.let { return it }

      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char selects a shift through keyShift.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Even and odd positions use separate keys taken from the low byte and the next byte of seed
      // xor salt, each reduced by the shift and wrapped back into 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256

      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char, so each
          // char depends on the earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }

      val decrypted = String(chars).intern()
      // The cache is filled only after the whole string is decoded, so later calls for this slot
      // skip the loop.
      decryptedStrings[slot] = decrypted
      return decrypted
    }

    /**
     * A fixed lookup from a byte to a shift value, with one entry for each of 0 to 254 and a
     * default for every other input.
     */
    private fun keyShift(value: Int): Int = when (value) {
      0 -> 250; 1 -> 1; 2 -> 162; 3 -> 9; 4 -> 231; 5 -> 6; 6 -> 33; 7 -> 160
      8 -> 202; 9 -> 182; 10 -> 59; 11 -> 46; 12 -> 72; 13 -> 115; 14 -> 66; 15 -> 39
      16 -> 4; 17 -> 169; 18 -> 238; 19 -> 91; 20 -> 14; 21 -> 208; 22 -> 247; 23 -> 116
      24 -> 194; 25 -> 7; 26 -> 135; 27 -> 226; 28 -> 82; 29 -> 236; 30 -> 121; 31 -> 11
      32 -> 12; 33 -> 246; 34 -> 109; 35 -> 151; 36 -> 170; 37 -> 94; 38 -> 205; 39 -> 103
      40 -> 84; 41 -> 224; 42 -> 63; 43 -> 127; 44 -> 146; 45 -> 31; 46 -> 211; 47 -> 176
      48 -> 140; 49 -> 178; 50 -> 126; 51 -> 206; 52 -> 117; 53 -> 220; 54 -> 73; 55 -> 212
      56 -> 107; 57 -> 254; 58 -> 74; 59 -> 133; 60 -> 128; 61 -> 200; 62 -> 186; 63 -> 23
      64 -> 129; 65 -> 79; 66 -> 122; 67 -> 173; 68 -> 96; 69 -> 58; 70 -> 113; 71 -> 156
      72 -> 49; 73 -> 89; 74 -> 26; 75 -> 207; 76 -> 45; 77 -> 142; 78 -> 172; 79 -> 158
      80 -> 10; 81 -> 93; 82 -> 110; 83 -> 216; 84 -> 185; 85 -> 112; 86 -> 219; 87 -> 104
      88 -> 199; 89 -> 190; 90 -> 30; 91 -> 71; 92 -> 143; 93 -> 18; 94 -> 235; 95 -> 95
      96 -> 136; 97 -> 43; 98 -> 197; 99 -> 234; 100 -> 5; 101 -> 201; 102 -> 229; 103 -> 41
      104 -> 61; 105 -> 233; 106 -> 118; 107 -> 3; 108 -> 237; 109 -> 80; 110 -> 241; 111 -> 85
      112 -> 166; 113 -> 177; 114 -> 244; 115 -> 28; 116 -> 227; 117 -> 210; 118 -> 92; 119 -> 163
      120 -> 75; 121 -> 55; 122 -> 53; 123 -> 145; 124 -> 228; 125 -> 44; 126 -> 34; 127 -> 111
      128 -> 102; 129 -> 24; 130 -> 131; 131 -> 62; 132 -> 154; 133 -> 2; 134 -> 97; 135 -> 138
      136 -> 100; 137 -> 99; 138 -> 132; 139 -> 181; 140 -> 165; 141 -> 218; 142 -> 86; 143 -> 13
      144 -> 213; 145 -> 52; 146 -> 240; 147 -> 192; 148 -> 195; 149 -> 188; 150 -> 125; 151 -> 187
      152 -> 25; 153 -> 47; 154 -> 78; 155 -> 87; 156 -> 123; 157 -> 155; 158 -> 37; 159 -> 65
      160 -> 22; 161 -> 130; 162 -> 198; 163 -> 124; 164 -> 54; 165 -> 255; 166 -> 120; 167 -> 144
      168 -> 203; 169 -> 245; 170 -> 38; 171 -> 15; 172 -> 16; 173 -> 119; 174 -> 147; 175 -> 243
      176 -> 17; 177 -> 157; 178 -> 32; 179 -> 248; 180 -> 36; 181 -> 60; 182 -> 83; 183 -> 232
      184 -> 183; 185 -> 251; 186 -> 161; 187 -> 223; 188 -> 108; 189 -> 215; 190 -> 56; 191 -> 76
      192 -> 196; 193 -> 64; 194 -> 175; 195 -> 98; 196 -> 35; 197 -> 217; 198 -> 139; 199 -> 57
      200 -> 193; 201 -> 164; 202 -> 114; 203 -> 225; 204 -> 242; 205 -> 68; 206 -> 204; 207 -> 101
      208 -> 0; 209 -> 105; 210 -> 51; 211 -> 29; 212 -> 21; 213 -> 8; 214 -> 149; 215 -> 50
      216 -> 19; 217 -> 48; 218 -> 214; 219 -> 81; 220 -> 253; 221 -> 150; 222 -> 134; 223 -> 77
      224 -> 171; 225 -> 168; 226 -> 189; 227 -> 159; 228 -> 137; 229 -> 88; 230 -> 180; 231 -> 67
      232 -> 70; 233 -> 69; 234 -> 106; 235 -> 148; 236 -> 20; 237 -> 153; 238 -> 40; 239 -> 141
      240 -> 230; 241 -> 184; 242 -> 174; 243 -> 252; 244 -> 222; 245 -> 42; 246 -> 191; 247 -> 221
      248 -> 167; 249 -> 179; 250 -> 27; 251 -> 249; 252 -> 209; 253 -> 152; 254 -> 90
      else -> 239
    }
  }
}

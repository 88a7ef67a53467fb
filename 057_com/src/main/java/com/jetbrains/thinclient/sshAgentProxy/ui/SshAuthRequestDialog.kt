/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from one process.
 * It shows the requester's pid and executable, a choice between the local agent and a key file, an
 * access-type combo box, and a link that shows or hides a read-only view of the process tree or
 * command line. The form controls are bound to AuthDialogState, and their values reach that state
 * only when applyChangesToState runs DialogPanel.apply. The commandLineVisible property drives
 * both the link text and the visibility of the command view. Message keys come from a companion
 * table that decodes each entry on first use and caches it.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.SpacingConfiguration
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Shared by the link's click handler and two afterChange listeners. It starts false, so the
   * command view is hidden when the dialog first opens.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)
  /**
   * Only this inner panel owns the bindings; the outer panel adds a scroll pane that has no bound
   * state, so apply must go through this field.
   */
  private val dialogPanel: DialogPanel

  init {
    // The builder returns the outer BorderLayout panel to show as the dialog's center, plus the
    // inner DialogPanel kept for applying bindings.
    val createAuthRequestPanel = createAuthRequestPanel(authDialogState, requesterProcess)

    val authRequestPanel = createAuthRequestPanel.first
    dialogPanel = createAuthRequestPanel.second

    centerPanel = authRequestPanel
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-628121586, -628121911, 1280528358825L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-628121591, -628121507, 1280528358825L.toInt())))

    title = PlatformFrontendSplitBundle.message(decryptString(-628121592, 628108311, 1280528358825L.toInt()))
  }

  /**
   * Writes the current control values into authDialogState through the panel's bindings; edits
   * made before this call leave the state unchanged.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val authRequestPanel = panel {
      row { label(PlatformFrontendSplitBundle.message(decryptString(824534628, 824515332, 110667597798351L.toInt()))) }
      panel {
        // Keeps the process detail rows close together
        val spacingConfiguration: SpacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1533353313, -1533360143, 139696572899542L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1779756590, -1779760567, 40126099706782L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group is bound to connectionParams.forwardingType, and each radio button carries the
      // ForwardingType value it stands for.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(795226330, 795235828, 108528733359464L.toInt())),
                      ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-1235485233, 1235508703, 119104973586546L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decryptString(-28321548, 28335567, 47871733818698L.toInt())),
          ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-28321547, 28343077, 47871733818698L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              // Editing the path selects the specified-key option, so a typed path is not left
              // unused under the local-agent choice.
              keyPathRadioButton.selected(true)
            }
            .validationOnApply { field ->
              if (!keyPathRadioButton.component.isSelected) return@validationOnApply null
              // Validation runs only when the specified-key option is selected, so an empty or bad
              // path does not block the local-agent choice.
              val text = field.text
              validateKeyPathInput(text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // The lookup runs on Dispatchers.IO, and the hint is set through invokeLater because
          // Swing components must be changed on the event thread. If no path was detected, the
          // coroutine returns and the field shows no hint.
          coroutineScope.launch(Dispatchers.IO) {
            // Shows the auto-detected key as a hint while the field is empty
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            SwingUtilities.invokeLater {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType)

      row(PlatformFrontendSplitBundle.message(decryptString(1711121009, 1711119947, 108308774133720L.toInt()))) {
        // Lists every ProvideAccessType entry. toNullableProperty adapts the non-null state
        // property to the combo box's nullable item binding.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The label is computed once when the panel is built. Each click flips commandLineVisible,
        // and the afterChange listener below recomputes the text.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    val combinedDialogPanel = JPanel(BorderLayout())
    // When there is no process tree, the full command line is shown instead. It is then wrapped at
    // word boundaries with no horizontal scrolling, while a tree keeps its lines unwrapped and
    // scrolls sideways.
    val hadToFallback = requesterProcess.processTree == null;
    combinedDialogPanel.add(authRequestPanel, decryptString(-865503034, -865520454, 28523743331684L.toInt()))

    val commandText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val commandTextArea = JTextArea(commandText)
    commandTextArea.lineWrap = hadToFallback
    commandTextArea.wrapStyleWord = hadToFallback
    // Five rows set the text area's preferred height inside the scroll pane.
    commandTextArea.rows = 5
    commandTextArea.isEditable = false

    val scrollPane = ScrollPaneFactory.createScrollPane(commandTextArea, true)
    // Matches the initial property value, so the hidden state is right before any toggle.
    scrollPane.isVisible = commandLineVisible.get()

    // The change is ignored while the scroll pane is not in a showing window. Otherwise the pane
    // is shown or hidden and the window height is reset to its new preferred height, keeping the
    // current width, so the dialog grows or shrinks with the command view.
    commandLineVisible.afterChange { shouldBeVisible ->
      val window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
      if (!window.isShowing) return@afterChange

      scrollPane.isVisible = shouldBeVisible
      scrollPane.revalidate()
      window.revalidate()
      val preferredSize = window.preferredSize
      window.setSize(window.width, preferredSize.height)
    }

    scrollPane.horizontalScrollBarPolicy = if (hadToFallback) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
    combinedDialogPanel.add(scrollPane, decryptString(-865503032, -865521408, 28523743331684L.toInt()))

    // Sets a minimum width of 450 pixels for the combined panel.
    combinedDialogPanel.minimumSize = Dimension(450, -1)
    return Pair(combinedDialogPanel, authRequestPanel)
  }

  /**
   * An empty field passes only when an auto-detected path exists on disk. Otherwise an empty text
   * or a path that does not exist gives an error. For example, "" with no detected path fails, and
   * "" with an existing detected path passes.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) return null
    return if (text.isEmpty() || !Path.of(text).exists()) ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-2137879927, 2137880565, 123705785923366L.toInt()))) else null
  }

  private fun getLinkText(): String {
    // The label follows the current visibility state, so one function serves both the initial
    // label and each update after a toggle.
    return if (commandLineVisible.get()) {
      PlatformFrontendSplitBundle.message(decryptString(1100648538, 1100674843, 70913104358878L.toInt()))
    } else {
      PlatformFrontendSplitBundle.message(decryptString(1100648539, 1100648500, 70913104358878L.toInt()))
    }
  }

  companion object {
    /**
     * unpackStrings applies these seven values in turn by character index modulo 7.
     */
    private val STRING_TABLE_MASKS = intArrayOf(110, 55, 88, 25, 53, 46, 32)

    /**
     * decryptString indexes this 256-entry table with the low byte of an entry's first character
     * to get the shift it subtracts from both starting keys.
     */
    private val CHAR_KEYS = intArrayOf(
      217, 8, 16, 72, 33, 125, 162, 253, 232, 248,
      39, 88, 34, 3, 51, 63, 197, 103, 49, 42,
      119, 1, 208, 93, 159, 230, 9, 198, 185, 99,
      249, 201, 168, 223, 245, 252, 69, 167, 41, 80,
      66, 247, 78, 183, 59, 200, 172, 98, 23, 26,
      7, 12, 120, 131, 44, 229, 149, 250, 175, 5,
      115, 239, 108, 92, 62, 90, 28, 35, 118, 148,
      50, 132, 122, 48, 25, 0, 171, 61, 133, 4,
      254, 6, 178, 179, 210, 165, 139, 79, 203, 102,
      202, 227, 114, 155, 206, 170, 231, 189, 85, 181,
      55, 19, 154, 134, 30, 169, 43, 126, 218, 65,
      142, 68, 244, 219, 15, 216, 145, 205, 226, 193,
      100, 174, 180, 176, 146, 128, 129, 156, 194, 190,
      109, 163, 127, 140, 211, 222, 24, 116, 199, 209,
      151, 150, 214, 83, 186, 191, 64, 46, 37, 105,
      22, 52, 27, 123, 70, 195, 144, 60, 113, 86,
      161, 17, 220, 234, 29, 91, 13, 224, 137, 235,
      32, 45, 124, 184, 147, 111, 241, 47, 11, 143,
      236, 110, 82, 173, 81, 75, 255, 87, 153, 57,
      225, 58, 97, 213, 187, 31, 207, 188, 152, 73,
      117, 233, 135, 101, 106, 228, 166, 18, 38, 121,
      104, 196, 94, 237, 96, 53, 89, 240, 95, 54,
      221, 215, 158, 84, 246, 182, 177, 74, 71, 20,
      141, 67, 56, 138, 204, 21, 77, 242, 157, 10,
      164, 192, 14, 160, 2, 243, 36, 112, 130, 76,
      136, 107, 40, 212, 251, 238,
    )

    /**
     * The two arrays use the same slot numbers: raw entries from unpackStrings and decoded results
     * cached by decryptString.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(35)
    private val decryptedStrings: Array<String?> = arrayOfNulls(35)

    init {
      // The second call starts at the slot count returned by the first, so entries from both calls
      // fill consecutive slots.
      val next = unpackStrings("", 14, 119, 0)
      unpackStrings("", 57, 25, next)
    }

    // Splits a length-prefixed blob into table entries, unmasking each character
    private fun unpackStrings(blob: String, firstLength: Int, seed: Int, start: Int): Int {
      // The first entry's length comes from firstLength. After each entry, the next character
      // gives the following entry's length. The return value is the next free slot.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (seed xor STRING_TABLE_MASKS[index % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index, key and the fixed constant combined by XOR, so
      // different argument triples can name the same cached entry.
      val slot = (index xor key xor 0xffffbda4.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even key starts from the low byte of seed XOR key, and the odd key from the next byte,
      // each minus the shift and wrapped into 0..255. For example, a low byte of 16 with a shift
      // of 40 gives -24, which wraps to 232.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three bits, then mixes in the decoded character, so
          // each decoded character changes the key used for the next character in the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching the interned result means later calls with the same slot return without decoding
      // again.
      decryptedStrings[slot] = result
      return result
    }
  }

}

/*
 * Builds a dialog that asks the user how to answer a process's SSH authentication request. It
 * shows the requester's pid and executable and offers forwarding through the local agent or
 * through a chosen key file. It also offers an access type and a link that shows or hides the
 * process tree or command line. The UI DSL panel binds its controls to authDialogState, and edits
 * reach that state only when applyChangesToState runs DialogPanel.apply. commandLineVisible is
 * shared by the link text and the scroll pane, and each reacts through its own afterChange
 * listener. Every message key and layout constraint comes from decodeString, which decodes entries
 * of the companion table on first use and caches them.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Window
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The centre panel is built once in init, and the controls keep their edits until
 * applyChangesToState copies them into authDialogState.
 */
internal class SshAuthRequestDialog(private val coroutineScope: CoroutineScope, private val authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo) : DialogBuilder() {
  /**
   * Starts false, so the command-line pane begins hidden and the link starts with its false-branch
   * text.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept apart from the wrapping JPanel because only this DSL panel carries the bindings that
   * apply() writes back.
   */
  private val dialogPanel: DialogPanel

  init {
    val (panel, view) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = view
    setCenterPanel(panel)
    // The Long-to-Int conversion keeps the low 32 bits, giving one seed shared by the three
    // decodeString calls below.
    val stringKey = 137659547900252L.toInt()
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1551082380 - 6564, 1551082380 + 17488, stringKey)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1551082380 - 6557, 1551082380 + 20863, stringKey)))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1551082380 - 6558, -1551082380 - 13971, stringKey)))
  }

  /**
   * Pushes every bound control value into authDialogState; without this call the choices made in
   * the dialog are lost.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the BorderLayout wrapper for display together with the DSL panel whose bindings are
   * applied later.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val reacreatedPanel = panel {
      row { label(PlatformFrontendSplitBundle.message(decodeString(-1052672717, -1052699015, 57012448585393L.toInt()))) }

      panel {
        // A zero vertical gap keeps the pid and executable rows packed together as one block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1172421150 + 10774, 1172421150 - 1254, 91808048512948L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1307769755, 1307743653, 112131698417668L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Both radio buttons carry a ForwardingType value, and the bind after the group maps the
      // selected one to connectionParams.forwardingType.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(988963707, -988956281, 117062639679713L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(1870290207, -1870287788, 9232309405316L.toInt()))
          }
        }

        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(1435740780 - 21458, -1435740780 - -11095, 11174069193998L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          // Any edit to the path selects the key radio button, so typing a path implies the
          // specified-key choice.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(1435740780 - 21455, -1435704825, 11174069193998L.toInt()))).align(AlignX.FILL).onChanged {
            keyPathRadioButton.selected(true)
          }.validationOnApply { view: TextFieldWithBrowseButton ->
            if (!keyPathRadioButton.component.isSelected) {
              // While the key option is not selected, the path is not checked at all.
              null
            }
            else {
              validateKeyPathInput(view.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
          }.bindText(authDialogState.connectionParams::keyPath)
          // The autodetected path is read on the IO dispatcher, then handed back to the Swing
          // thread to become the field's placeholder; a null path leaves no placeholder.
          coroutineScope.launch(Dispatchers.IO) {
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            SwingUtilities.invokeLater {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

      row(PlatformFrontendSplitBundle.message(decodeString(-137656426, 137653571, 13207162068027L.toInt()))) {
        // toNullableProperty adapts the non-null provideAccessType property to the combo box's
        // nullable selection.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Reads the flag on each call, so the same function serves both the initial link text and
      // the refresh after each toggle.
      fun getLinkText(): String = when (commandLineVisible.get()) {
        true -> PlatformFrontendSplitBundle.message(decodeString(-1478428145, -1478469600 - -23527, 864766878110L.toInt()))
        false -> PlatformFrontendSplitBundle.message(decodeString(-1478428146, -1478469600 - -18778, 864766878110L.toInt()))
      }

      row {
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          // Keeps the link label in step with the flag whenever it flips.
          commandLineVisible.afterChange {
            this@applyToComponent.text = getLinkText()
          }
        }
      }
    }

    val panel = JPanel(BorderLayout())

    panel.add(reacreatedPanel, decodeString(-821939970 - 24953, -821939970 - 15915, 50140270187532L.toInt()))

    // A null processTree means only the full command line is available, so that text wraps; a tree
    // is shown unwrapped so its line layout stays intact.
    val isCommandAndParentsEmpty = (requesterProcess.processTree == null)
    val processInfoToShow = requesterProcess.processTree ?: requesterProcess.fullCommandLine

    val commandComponent = JTextArea(processInfoToShow).apply {
      lineWrap = isCommandAndParentsEmpty
      wrapStyleWord = isCommandAndParentsEmpty
      rows = 5
      isEditable = false
    }

    val scrollPane: JScrollPane = ScrollPaneFactory.createScrollPane(commandComponent, true)
    // Matches the flag's starting value, so the pane is hidden until the link is clicked.
    scrollPane.isVisible = commandLineVisible.get()

    commandLineVisible.afterChange {
      // The listener acts only while the scroll pane belongs to a window that is showing.
      val myWindow: Window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange

      if (!myWindow.isShowing) return@afterChange

      scrollPane.isVisible = it
      scrollPane.revalidate()
      myWindow.revalidate()

      // The width is kept and the height is set to the preferred height, so the window grows or
      // shrinks with the pane.
      val newHeight = myWindow.preferredSize.height
      myWindow.setSize(myWindow.width, newHeight)
    }

    // Wrapped text never needs horizontal scrolling, while unwrapped tree lines may.
    scrollPane.horizontalScrollBarPolicy = if (isCommandAndParentsEmpty) {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    else {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    panel.add(scrollPane, decodeString(-821939970 - 24947, 821939970 + 16201, 50140270187532L.toInt()))

    // A height of -1 leaves only the 450-pixel width as a real floor.
    panel.minimumSize = Dimension(450, -1)

    return Pair(panel, reacreatedPanel)
  }

  /**
   * An empty field passes only if the autodetected path exists on disk, and a typed path must
   * exist itself. For example, empty text with a null autodetected path fails, and "abc" with no
   * such file also fails.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    return if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      null
    }
    else if (text.isNotEmpty() && Files.exists(Path.of(text))) {
      null
    }
    else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-1876529190 - 22837, 1876529190 + 25226, 54015385242913L.toInt())))
    }
  }

  /**
   * Holds the tables that back decodeString; all of them are filled once, when the class is
   * loaded.
   */
  companion object {
    // key offset chosen by the first character of an encoded string
    private val keyOffsets = intArrayOf(
      233, 36, 196, 49, 131, 179, 102, 149, 244, 126,
      7, 20, 41, 119, 203, 150, 40, 69, 74, 72,
      27, 249, 55, 22, 38, 91, 123, 28, 105, 124,
      43, 166, 125, 76, 26, 171, 45, 188, 227, 192,
      77, 86, 95, 248, 157, 106, 140, 246, 191, 21,
      168, 66, 0, 100, 193, 200, 62, 170, 65, 30,
      197, 201, 152, 112, 63, 181, 180, 134, 60, 160,
      54, 64, 33, 172, 111, 50, 210, 23, 75, 137,
      238, 202, 90, 113, 228, 215, 198, 164, 24, 205,
      173, 141, 61, 213, 177, 6, 87, 226, 14, 143,
      67, 147, 118, 10, 148, 99, 4, 79, 216, 116,
      5, 127, 187, 207, 229, 189, 214, 159, 71, 236,
      241, 89, 107, 51, 255, 237, 59, 161, 93, 8,
      17, 31, 243, 92, 212, 155, 158, 19, 199, 48,
      1, 211, 182, 206, 253, 98, 234, 85, 34, 120,
      169, 115, 57, 103, 156, 144, 35, 80, 219, 250,
      222, 37, 110, 121, 81, 9, 165, 94, 218, 178,
      175, 104, 176, 56, 235, 135, 184, 209, 245, 18,
      225, 78, 130, 68, 117, 136, 183, 82, 153, 221,
      139, 42, 114, 29, 208, 242, 185, 132, 195, 32,
      163, 252, 13, 11, 220, 194, 145, 251, 46, 2,
      109, 12, 167, 129, 247, 70, 101, 239, 52, 174,
      44, 108, 16, 232, 240, 204, 84, 73, 254, 83,
      190, 146, 230, 58, 25, 138, 142, 231, 217, 133,
      3, 53, 224, 186, 162, 154, 97, 39, 151, 128,
      88, 223, 122, 96, 47, 15
    )

    // encoded strings and their lazily decoded forms
    private val encodedStrings: Array<String?>
    /**
     * Each slot matches a slot in encodedStrings and stays null until decodeString first asks for
     * it.
     */
    private val decodedStrings: Array<String?>

    init {
      // Fixed at 35 slots, and decodeString indexes into these same slots.
      val strings = arrayOfNulls<String>(35)
      val chunkMasks = intArrayOf(51, 3, 126, 94, 66, 43, 116)
      var count = 0
      // each segment: encoded data, length of its first chunk, xor key
      for ((data, firstLength, xorKey) in listOf(Triple("", 14, 127), Triple("", 11, 63))) {
        // Each segment is cut into chunks: the first chunk's length comes from the Triple, and
        // each later length is the character that follows the chunk before it.
        var chunkLength = firstLength
        var pos = -1
        while (true) {
          pos++
          val chars = data.substring(pos, pos + chunkLength).toCharArray()
          var j = 0
          do {
            // Each character is XORed with the segment key combined with one of seven masks,
            // chosen by the character's position modulo 7.
            chars[j] = (chars[j].code xor (xorKey xor chunkMasks[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          // Moves past the chunk; the loop stops once the position reaches the end of the data.
          pos += chunkLength
          if (pos >= data.length) break
          // the character after a chunk holds the length of the next one
          chunkLength = data[pos].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the combined value select the slot, so callers must pass an index
      // and seed that land inside the 35 entries.
      val slot = (index xor seed xor 0xffff9b8f.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character chooses the offset that both starting keys
        // subtract.
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even positions start from the low byte of key xor seed and odd positions from its second
        // byte, each wrapped into 0..255. For example, 10 - 200 = -190 becomes 66.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The next key rotates the 8-bit key right by 3 and XORs in the character just
            // decoded, so each position depends on every earlier one of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so repeat calls for the same slot skip the decoding loop.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}

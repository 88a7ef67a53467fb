/*
 * Builds a dialog that asks the user how to answer an SSH agent request from a local process. It
 * shows the process's pid and executable, offers a choice between the local agent and a specified
 * key file, and offers an access type from ProvideAccessType. The controls are bound to
 * AuthDialogState through the Kotlin UI DSL, and values reach the state only when
 * applyChangesToState calls DialogPanel.apply. A shared visibility property ties a toggle link to
 * a scroll pane holding the requester's command line or process tree, and the window is resized
 * when it flips. Labels come from the message bundle, with keys produced by decryptString, which
 * decodes each entry once and caches it.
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
import com.jetbrains.thinclient.PlatformFrontendSplitBundle.message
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
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists

internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * Single source of truth for whether the command-line area is shown; the link text and the
   * scroll pane both subscribe to it, and it starts hidden.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept so applyChangesToState can commit the DSL bindings; it is the inner panel, not the
   * bordered wrapper given to the dialog.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first element is the bordered wrapper used as the dialog's centre; the second is the DSL
    // panel that owns the bindings.
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel

    setCenterPanel(mainPanel)
    addCancelAction().setText(message(decryptString(-279048030 - -12855, -279048030 - -12509, 34870560443247L.toInt())))
    addOkAction().setText(message(decryptString(-279048030 - -12860, -279048030 - -22160, 34870560443247L.toInt())))

    setTitle(message(decryptString(-279048030 - -12861, -279048030 - -23952, 34870560443247L.toInt())))
  }

  /**
   * Writes the current control values into authDialogState through every binding on dialogPanel;
   * until this runs, the state keeps its earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val mainPanel = panel {
      row {
        label(message(decryptString(1800508590 + 25562, -1800508590 - 8572, 42998718132513L.toInt())))
      }

      panel {
        customizeSpacingConfiguration(AuthRequestSpacingConfiguration()) {
          row {
            comment(message(decryptString(-1023132420 - 18505, -1023132420 - 16637, 65943904713995L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(message(decryptString(606985170 + 576, 606985170 - 21471, 62075769313192L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The radio group is bound to connectionParams.forwardingType after its rows, so whichever
      // radio button is selected decides the stored ForwardingType.
      buttonsGroup("") {
        row {
          radioButton(message(decryptString(-1443080700 - -13467, 1443080700 - 28073, 48888169661245L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = message(decryptString(55704750 - 49166, -55704750 - -44855, 8379536848135L.toInt()))
          }
        }

        row {
          val keyPathRadioButton = radioButton(message(decryptString(776458680 + 13659, 776458680 + 29726, 110596184346303L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)

          // The key path is validated on apply only while the specified-key radio is selected, so
          // a bad path is ignored when the local agent is chosen.
          val keyTextField = textFieldWithBrowseButton(message(decryptString(776458680 + 13656, -776458680 + -36350, 110596184346303L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              // Editing the path switches the choice to the specified key, so typing a path never
              // leaves the local agent selected.
              keyPathRadioButton.selected(true)
            }
            .validationOnApply { textField ->
              if (!keyPathRadioButton.component.isSelected) null
              else validateKeyPathInput(textField.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::specifiedKeyPath)

          // The autodetected path is read off the UI thread, and the placeholder is set back on
          // the EDT; if there is no detected path, the field keeps its default empty text.
          coroutineScope.launch(Dispatchers.IO) {
            // show the detected key as a hint while the field is empty
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.text = autodetectedKeyPath
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      // Access type combo bound as a nullable property, so the combo's selection is written to
      // authDialogState.provideAccessType on apply.
      row(message(decryptString(-1343336430 - -4006, -1343336430 - -6382, 69469752677935L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        link(getLinkText()) {
          // XOR with true flips the flag, toggling between shown and hidden on each click.
          commandLineVisible.set(commandLineVisible.get() xor true)
        }.applyToComponent {
          // Refreshes the link caption whenever the flag changes, so it always matches getLinkText
          // for the current state.
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    val borderedPanel = JPanel(BorderLayout()).apply {
      add(mainPanel, decryptString(-1470736470 - -53276, -1470736470 - -61220, 44206627696245L.toInt()))

      // Without a process tree, the full command line is shown with word wrap; with a tree, its
      // lines keep their layout and the text is not wrapped.
      val (text, requesterCommandLine) = when (requesterProcess.processTree == null) {
        true -> true to requesterProcess.fullCommandLine
        false -> false to requesterProcess.processTree
      }

      val textArea = JTextArea(requesterCommandLine).apply {
        lineWrap = text
        wrapStyleWord = text
        rows = 5
        isEditable = false
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
        isVisible = commandLineVisible.get()
        // Before the window is shown, the initial isVisible above is enough, so changes are
        // applied only to a showing window.
        commandLineVisible.afterChange { visible ->
          val window = SwingUtilities.windowForComponent(this)
          if (window?.isShowing != true)
            return@afterChange
          this.isVisible = visible
          this.revalidate()
          window.revalidate()
          // keep the width, fit the height to the shown or hidden command line
          window.setSize(window.width, window.preferredSize.height)
        }

        // When wrapping, the horizontal bar is never shown; ifTrue gives null otherwise, and the
        // elvis supplies AS_NEEDED for unwrapped process trees.
        horizontalScrollBarPolicy = text.ifTrue { JScrollPane.HORIZONTAL_SCROLLBAR_NEVER }
                                    ?: JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED

        verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
      }


      add(scrollPane, decryptString(-1470736470 - -53278, 1470736470 - 48696, 44206627696245L.toInt()))

      val mimumWidth = 450
      // Only the width is constrained; a height of -1 leaves it to the layout.
      minimumSize = Dimension(mimumWidth, -1)
    }
    // The pair order matches the destructuring in init: wrapper first, DSL panel second.
    return borderedPanel to mainPanel
  }

  /**
   * Accepts an empty field when an autodetected key file exists, or a non-empty path that exists;
   * for example an empty field with no detected path, or "a/b" that does not exist, both give an
   * error.
   */
  private fun validateKeyPathInput(
    text: String,
    autoDetectedKeyPath: String?
  ): ValidationInfo? {
    val errorInfo = when {
      text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists() -> return null
      text.isNotEmpty() && Path.of(text).exists() -> return null
      else -> ValidationInfo(message(decryptString(-803328030 - 14840, -803328030 - 24817, 102601670392916L.toInt())))
    }

    return errorInfo
  }

  /**
   * Picks one of two captions from the current visibility flag, so the link describes the action
   * that the next click will take.
   */
  private fun getLinkText() =
    when (commandLineVisible.get()) {
      true -> message(decryptString(361359990 - 33490, 361359990 - 55294, 7739892395534L.toInt()))
      false -> message(decryptString(361359990 - 33499, -361359990 - -48766, 7739892395534L.toInt()))
    }

  private companion object {
    // per-entry offset, picked by the first character of the encrypted entry
    private val FIRST_CHAR_SHIFTS = intArrayOf(
      103, 28, 175, 184, 156, 80, 11, 138, 72, 211,
      108, 254, 144, 222, 10, 190, 55, 38, 148, 167,
      114, 98, 234, 58, 176, 50, 23, 249, 64, 52,
      25, 172, 164, 209, 84, 122, 152, 173, 149, 78,
      225, 22, 110, 236, 21, 219, 39, 215, 143, 155,
      157, 74, 206, 200, 109, 47, 96, 145, 0, 228,
      210, 101, 91, 59, 49, 102, 61, 43, 232, 131,
      216, 32, 116, 56, 36, 121, 158, 179, 40, 208,
      195, 27, 106, 73, 54, 60, 105, 31, 136, 33,
      153, 82, 87, 252, 227, 197, 37, 233, 104, 224,
      161, 85, 203, 19, 132, 48, 186, 187, 188, 245,
      235, 246, 237, 218, 6, 160, 255, 226, 230, 123,
      29, 231, 1, 134, 45, 253, 46, 154, 62, 220,
      113, 181, 194, 151, 139, 83, 3, 69, 100, 53,
      9, 198, 185, 57, 5, 140, 163, 70, 146, 213,
      20, 141, 15, 135, 120, 66, 124, 35, 128, 95,
      4, 183, 201, 229, 81, 16, 168, 18, 207, 250,
      112, 51, 244, 125, 248, 76, 126, 118, 2, 169,
      71, 150, 68, 107, 67, 97, 177, 75, 88, 89,
      94, 191, 239, 214, 162, 7, 170, 24, 166, 189,
      247, 86, 142, 171, 251, 240, 117, 137, 115, 242,
      42, 159, 174, 147, 65, 26, 41, 34, 12, 202,
      127, 92, 182, 217, 223, 193, 221, 238, 93, 63,
      129, 8, 14, 241, 17, 99, 180, 178, 30, 205,
      44, 192, 243, 199, 196, 79, 119, 111, 212, 133,
      204, 90, 77, 130, 165, 13
    )

    /**
     * Seven masks cycled by character index, each combined with the current section key.
     */
    private val SECTION_MASKS = intArrayOf(16, 71, 21, 60, 75, 116, 2)

    /**
     * Encoded entries built once in the companion init; decryptedStrings is the parallel cache
     * filled lazily by decryptString.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Fills the entries slot by slot, reading two sections in turn, each with its own starting
     * chunk length and xor key.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // two sections of length-prefixed chunks, each section with its own xor key
      var data = ""
      var chunkLength = 14
      var sectionKey = 111
      var secondSection = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each character is xored with the section key combined with the mask for its index
          // modulo 7.
          chars[index] = (chars[index].code xor (sectionKey xor SECTION_MASKS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the next chunk's length; reaching the end of the
        // data ends the section.
        if (position < data.length) {
          chunkLength = data[position].code
        } else if (!secondSection) {
          secondSection = true
          data = ""
          chunkLength = 11
          sectionKey = 37
          position = -1
        } else {
          break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // decodes an entry of encryptedStrings once and caches the result
    private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
      // Slot is id xor methodKey xor 0x9b5, kept to the low 16 bits, and indexes both arrays, so
      // each call site names one fixed entry.
      val slot = (id xor methodKey xor 0x9b5) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the entry's first character; the table has 256
        // values, so any byte maps to one.
        val shift = FIRST_CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor methodKey
        // Even positions start from the low byte of seed xor methodKey minus the shift, wrapped
        // into 0..255; for example 10 minus a shift of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Odd positions use the second byte the same way, giving two independent key streams.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character, its key is rotated right by three bits within a byte and mixed
            // with the decoded character, for example 0x81 rotates to 0x30 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded string is cached, so later calls for the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/**
 * Returns the block's value only when the receiver is true, so callers can fall back with the
 * elvis operator.
 */
private fun Boolean.ifTrue(block: () -> Int): Int? = if (this) block() else null

/**
 * Removes vertical gaps so the pid and executable rows sit tightly together.
 */
private class AuthRequestSpacingConfiguration : IntelliJSpacingConfiguration() {
  override val verticalComponentGap: Int = 0
}

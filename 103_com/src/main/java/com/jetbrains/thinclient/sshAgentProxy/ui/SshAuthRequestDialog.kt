/*
 * Builds the dialog that asks how to answer an SSH authentication request from one requester
 * process: forward through the local agent or a chosen key file, which access type to grant, and
 * optionally show the process tree or command line. createAuthRequestPanel builds a UI DSL panel
 * whose bindings point into AuthDialogState, and applyChangesToState writes the edited values back
 * through them. commandLineVisible is shared by the toggle link and the text area, so both follow
 * one flag. Bundle keys and layout constraints come from a companion string table that is filled
 * once and decoded lazily by decodeString.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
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
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle.message
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/**
 * requesterProcess is only read while the panel is built; coroutineScope also hosts the key path
 * observer, so that job lives as long as the scope, not the dialog.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command line area starts hidden; the link text and the scroll pane
   * visibility both react to it through afterChange.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)
  /**
   * Kept apart from the wrapping JPanel because only the DialogPanel holds the bindings that
   * apply() writes back.
   */
  private val dialogPanel: DialogPanel

  init {
    val (panel, dialogPanelWithKeys) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = dialogPanelWithKeys
    setCenterPanel(panel)

    addCancelAction().setText(message(decodeString(-2126850220, 2126864985, 24324526639700L)))

    addOkAction().setText(message(decodeString(-2126850221, -2126854520, 24324526639700L)))
    setTitle(message(decodeString(-2126850222, -2126841799, 24324526639700L)))
  }

  /**
   * Copies component values into authDialogState (forwardingType, keyPath, accessType) through the
   * DSL bindings; until it runs, those properties keep their earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Creates an authentication request panel with the specified parameters.
   *
   * @return A pair containing the resulting JPanel and DialogPanel.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val dialogPanelWithKeys = panel {
      row {
        label(message(decodeString(-199591439, 199619052, 36743644816622L)))
      }
      panel {
        // Compact spacing between the process detail rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // The override is scoped to the block at 78, so only the pid and executable rows sit
          // with no vertical gap and the other rows keep default spacing.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(message(decodeString(1061590018, 1061609239, 87285558757644L))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(message(decodeString(-1431205230, 1431178363, 105378453804958L))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group binds whichever radio button is selected to forwardingType; the empty title
      // draws no header.
      buttonsGroup("") {
        row {
          radioButton(message(decodeString(834452515, 834450285, 61945478865207L)), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = message(decodeString(577624505, 577612873, 48876150195368L))
          }
        }
        row {
          val radioButton = radioButton(
            message(decodeString(-427262450, 427289430, 2384134120212L)),
            ForwardingType.SpecifiedKey,
          )
            .gap(RightGap.SMALL)

          // Any edit selects the specified-key radio button, and the path is validated on apply
          // only while that button is selected, so a key path is never checked while the local
          // agent option is chosen.
          val keyTextField = textFieldWithBrowseButton(message(decodeString(-427262451, -427268984, 2384134120212L))).align(
            AlignX.FILL
          ).onChanged { radioButton.selected(true) }.validationOnApply {
            if (radioButton.component.isSelected) {
              validateKeyPathInput(
                it.getText(),
                authDialogState.connectionParams.autodetectedKeyPath
              )
            } else null
          }.bindText(authDialogState.connectionParams::keyPath)

          // Runs on the IO dispatcher and receives the key field component so the state can watch
          // it.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.observeKeyPath(keyTextField)
          }

        }
      }.bind(authDialogState.connectionParams::forwardingType)

      row(message(decodeString(454427903, -454429579, 13107785751006L))) {
        // toNullableProperty adapts the non-null accessType to the combo box's nullable item
        // binding.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // Clicking flips the flag; the afterChange listener then refreshes the text, so the label
        // always matches the new state.
        link(getLinkText()) { commandLineVisible.set(!commandLineVisible.get()) }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }
    // The outer panel stacks the DSL panel and the command line area; both constraints come from
    // decodeString.
    val commandLinePanel = JPanel(BorderLayout())
    commandLinePanel.add(dialogPanelWithKeys, decodeString(-732036173, 732027109, 42297569959606L))

    // A process tree is shown unwrapped with horizontal scrolling so its layout stays intact;
    // without one, fullCommandLine wraps at word boundaries and the horizontal scrollbar is never
    // shown.
    val useWrapping = requesterProcess.processTree == null
    val commandLineTextArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = useWrapping
      wrapStyleWord = useWrapping
      rows = 5
      isEditable = false
    }
    val textAreaScrollPane = ScrollPaneFactory
      .createScrollPane(commandLineTextArea, true).apply { isVisible = commandLineVisible.get() }
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(textAreaScrollPane) ?: return@afterChange
      if (!window.isShowing) return@afterChange // skip adjustment until dialog is visible
      textAreaScrollPane.isVisible = visible
      textAreaScrollPane.revalidate()
      window.revalidate()
      // Only adjust the height of the window, keep the width unchanged
      val preferredHeight = window.preferredSize.height
      // Only the height follows the new preferred size: a 600x300 window whose preferred height
      // becomes 420 ends up 600x420.
      window.setSize(window.width, preferredHeight)
    }

    val horizontalScrollBarPolicy = when {
      useWrapping -> JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      else -> JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
    textAreaScrollPane.horizontalScrollBarPolicy = horizontalScrollBarPolicy
    textAreaScrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
    commandLinePanel.add(textAreaScrollPane, decodeString(-732036163, -732005680, 42297569959606L))
    // Sets a minimum width of 450 pixels on the combined panel.
    commandLinePanel.minimumSize = Dimension(450, -1)
    return commandLinePanel to dialogPanelWithKeys
  }

  /**
   * An empty path passes if the autodetected path exists; a non-empty path must exist itself. So
   * "" with a null autodetected path fails, and a missing "/k" fails even when the autodetected
   * file exists.
   */
  private fun validateKeyPathInput(keyPath: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if (keyPath.isEmpty() && autoDetectedKeyPath != null) {
      if (Files.exists(Path.of(autoDetectedKeyPath))) {
        return null
      }
    }

    val exists = keyPath.isNotEmpty() && Files.exists(Path.of(keyPath))
    if (exists) return null

    return ValidationInfo(message(decodeString(-1457543767, -1457548708, 83328118061217L)))
  }

  /**
   * Reads the flag at call time, so it is called again from the link's afterChange listener to
   * pick up the new state.
   */
  private fun getLinkText(): String = if (commandLineVisible.get()) {
    message(decodeString(1304264659, -1304251690, 36664831550159L))
  }
  else {
    message(decodeString(1304264684, 1304246662, 36664831550159L))
  }

  companion object {
    /**
     * Seven values cycled by character position (i % 7) in unpackStrings.
     */
    private val CHUNK_MASKS = intArrayOf(36, 44, 43, 31, 92, 85, 9)

    /**
     * 256 entries, so any low byte of the first encoded character is a valid index.
     */
    private val SUBSTITUTION = intArrayOf(
      231, 13, 135, 94, 121, 53, 16, 111, 245, 25,
      131, 109, 19, 42, 240, 146, 75, 59, 18, 95,
      225, 69, 119, 101, 230, 156, 151, 100, 112, 40,
      133, 2, 159, 7, 251, 173, 15, 30, 181, 86,
      136, 140, 166, 137, 190, 235, 29, 23, 218, 126,
      222, 197, 79, 170, 224, 154, 134, 120, 47, 180,
      219, 236, 242, 96, 22, 83, 12, 132, 26, 157,
      174, 50, 113, 187, 85, 97, 124, 87, 191, 141,
      223, 167, 127, 239, 221, 52, 91, 41, 182, 217,
      6, 5, 74, 92, 105, 162, 37, 68, 185, 10,
      164, 103, 237, 209, 84, 128, 39, 31, 213, 36,
      142, 20, 229, 243, 254, 99, 179, 33, 226, 147,
      195, 193, 9, 250, 49, 122, 186, 1, 88, 32,
      160, 199, 56, 48, 212, 21, 104, 216, 116, 118,
      58, 208, 0, 139, 82, 44, 70, 220, 178, 198,
      172, 72, 150, 57, 102, 51, 205, 244, 89, 27,
      98, 60, 143, 184, 200, 64, 63, 202, 171, 189,
      153, 67, 115, 130, 148, 34, 24, 110, 54, 169,
      249, 123, 165, 252, 163, 176, 177, 232, 106, 188,
      207, 8, 206, 253, 81, 66, 238, 241, 138, 61,
      152, 211, 155, 234, 246, 11, 255, 117, 175, 65,
      194, 4, 192, 55, 196, 108, 114, 78, 45, 168,
      247, 203, 46, 144, 80, 149, 62, 43, 228, 17,
      77, 161, 248, 3, 214, 129, 215, 204, 233, 145,
      201, 76, 125, 210, 73, 14, 90, 35, 28, 158,
      183, 107, 93, 71, 38, 227,
    )

    /**
     * Both tables have 35 slots, so every slot decodeString computes must be below 35.
     */
    private val encodedStrings = arrayOfNulls<String>(35)
    /**
     * A null entry means that slot has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(35)

    init {
      // The second call starts at the index the first returns, so the two fills occupy consecutive
      // slots.
      val next = unpackStrings("", 14, 50, 0)
      unpackStrings("", 11, 121, next)
    }

    // Splits a blob of length-prefixed chunks into the encoded string table, returns the next free slot
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
        offset++
      }
    }

    // Strings are stored encoded and decoded lazily on first use
    private fun decodeString(id: Int, seed: Int, key: Long): String {
      // The slot depends only on id and the low 32 bits of key, and results are cached, so seed
      // affects only the first decode of a slot.
      val salt = key.toInt()
      val slot = (id xor salt xor 0xffffdd03.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded character picks a shift that is subtracted from the low and second bytes
      // of seed xor salt; a negative result wraps, so a byte of 16 with shift 40 gives 232.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions keep separate running keys; after each character the key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so 232 rotates to 29 before
      // the xor.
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
      // Interned and stored in its slot, so later calls return the same instance without decoding
      // again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

/*
 * Builds the dialog that asks the user how to answer an SSH agent request from another process,
 * showing that process's pid and executable and, on demand, its process tree or full command line.
 * The UI DSL form binds a forwarding choice (local agent or a key file), a key path and an access
 * type to an AuthDialogState. The bound fields keep the user's edits until applyChangesToState
 * pushes them into that state. The link and the details pane share the commandLineVisible flag:
 * the link flips it, and listeners on it relabel the link and show or hide the pane. Every visible
 * label comes from PlatformFrontendSplitBundle, with keys produced by decryptString from the
 * companion's tables.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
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
 * Takes the coroutine scope used for background work started while the form is built, and the
 * state object the form reads and writes.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

  /**
   * Starts false, so the details pane is hidden when the dialog opens. Listeners on it are
   * registered while the panel is built.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)

  /**
   * Held apart from the wrapping JPanel because bindings can only be applied through the DSL
   * panel, while the wrapper becomes the center panel.
   */
  private val dialogPanel: DialogPanel

  init {
    // The form must exist before setCenterPanel, and the DSL panel must be kept before
    // applyChangesToState can use it.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(-843173310 - -10659, -843173310 - -10676, 3976296556179L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(-843173310 - -10656, 843173310 + 481, 3976296556179L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(
      decryptString(-843173310 - -10657, -843173310 - -10225, 3976296556179L.toInt())))
  }

  /**
   * Writes the current control values into the bound properties: forwardingType, specifiedKeyPath
   * and provideAccessType.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper shown as the dialog body together with the inner DSL panel. Both the form
   * and the details scroll pane go into the BorderLayout wrapper, using positions that
   * decryptString supplies.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
  ): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(
          decryptString(2010220590 + 37505, 2010220590 + 32582, 1174536333254L.toInt())))
      }
      // A nested panel with zero vertical component gap keeps the pid and executable rows visually
      // grouped.
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(-268824570 - 2868, -268824570 - -2738, 7803686762922L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(651942180 - 56695, -651811110 - 63862, 83722449372887L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The radio buttons in this group map to ForwardingType values, and the group's bind below
      // stores whichever one is selected into forwardingType.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(
            decryptString(-1602986100 - 10272, -1602986100 - -1825, 122198806497806L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          // A help icon beside the local-agent option carries its explanation as a tooltip.
          val icon = AllIcons.General.ContextHelp
          val icon1 = icon(icon)
          icon1.applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(
              decryptString(-894945960 + 57289, 894945960 - 54715, 67752214210630L.toInt()))
          }
        }
        row {
          val radioButton = radioButton(PlatformFrontendSplitBundle.message(
            decryptString(640539090 + 54909, -640539090 - 54146, 132448842059043L.toInt())),
                              ForwardingType.SpecifiedKey).gap(RightGap.SMALL
          )
          // Typing in the key path selects the specified-key radio button. The path is checked on
          // apply only while that button is selected, so a stale path is ignored when the local
          // agent is chosen.
          val keyFilePathTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(
            decryptString(640539090 + 54906, -640539090 - 48344, 132448842059043L.toInt())))
            .align(AlignX.FILL)
            .onChanged { radioButton.selected(true) }
            .validationOnApply { field ->
              val key = radioButton.component.isSelected
              // Returning null means no error for this field.
              if (!key) return@validationOnApply null else
                validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
            }.bindText(authDialogState.connectionParams::specifiedKeyPath)

          coroutineScope.launch(Dispatchers.IO) {
            // Show the autodetected key path as a hint in the empty key field
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // Swing components may only be touched on the EDT, so the hint is set after switching
            // from the IO dispatcher.
            withContext(Dispatchers.EDT) {
              (keyFilePathTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      row(PlatformFrontendSplitBundle.message(
        decryptString(-49282320 - 55009, 49282320 + 53515, 108696982983000L.toInt()))) {
        // Offers every ProvideAccessType entry. The nullable adapter matches what bindItem expects
        // for the combo's selection.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // Clicking flips the shared flag. The afterChange hook then relabels the link from the new
        // value.
        link(getLinkText()) { commandLineVisible.set(!commandLineVisible.get()) }
          .applyToComponent { commandLineVisible.afterChange { text = getLinkText() } }
      }
    }

    val panel = JPanel(BorderLayout())
    panel.add(dialogPanel, decryptString(-292810380 - -16763, 292810380 - 2765, 1103513808796L.toInt()))

    // Without a process tree, the flat command line is shown instead. It is wrapped at word
    // boundaries, while a tree keeps its own line breaks.
    val isProcessTreeUnsupported = requesterProcess.processTree == null
    val processTreeOrCommandLine = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    // Read-only text with five visible rows.
    val infoTextArea = JTextArea(processTreeOrCommandLine).apply {
      isEditable = false
      rows = 5
      wrapStyleWord = isProcessTreeUnsupported
      lineWrap = isProcessTreeUnsupported
    }
    val commandLineScrollPane = ScrollPaneFactory.createScrollPane(infoTextArea, true)
    commandLineScrollPane.isVisible = commandLineVisible.get()
    // On each toggle, shows or hides the pane and relayouts. It then resizes the window to its
    // preferred height while keeping the width, so the dialog grows or shrinks with the details.
    commandLineVisible.afterChange {
      val window = SwingUtilities.windowForComponent(commandLineScrollPane)
      // Nothing is changed or resized until the component belongs to a window that is on screen.
      if (window == null || !window.isShowing) return@afterChange
      commandLineScrollPane.isVisible = it
      commandLineScrollPane.revalidate()
      window.revalidate()
      val newDialogHeight = window.preferredSize.height
      window.setSize(window.width, newDialogHeight)
    }

    // Wrapped command lines need no horizontal scrolling
    val horizontalScrollbarPolicy = if (isProcessTreeUnsupported) {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    } else {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
    commandLineScrollPane.horizontalScrollBarPolicy = horizontalScrollbarPolicy
    // A long process tree scrolls vertically within the five rows.
    commandLineScrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    panel.add(commandLineScrollPane, decryptString(-292810380 - -16749, -292810380 - -12151, 1103513808796L.toInt()))

    // Fixes a minimum width of 450 and leaves the height to the layout.
    panel.minimumSize = Dimension(450, -1)
    return Pair(panel, dialogPanel)
  }

  /**
   * Returns null when the key path is acceptable, otherwise an error. For example, input "" with
   * an existing autodetected file passes, while a typed path that does not exist fails.
   */
  private fun validateKeyPathInput(input: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // An empty field is accepted when the autodetected key file exists
    if (input.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    // A typed path must name an existing file. An empty field without an existing autodetected
    // file also fails here.
    return if (input.isNotEmpty() && Files.exists(Path.of(input))) {
      null
    } else {
      ValidationInfo(PlatformFrontendSplitBundle.message(
        decryptString(196867140 - 41080, -196867140 + 44047, 110063028760242L.toInt())))
    }
  }

  /**
   * The label depends on whether the details pane is currently visible.
   */
  private fun getLinkText(): String {
    return when {
      commandLineVisible.get() -> PlatformFrontendSplitBundle.message(
        decryptString(2132639970 + 44276, -2132639970 - 44897, 76675888844988L.toInt()))
      else -> PlatformFrontendSplitBundle.message(
        decryptString(2132639970 + 44295, 2132639970 + 36044, 76675888844988L.toInt()))
    }
  }

  /**
   * encryptedStrings is filled once in the init block. decryptedStrings is a cache of the same 35
   * slots, filled lazily by decryptString.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Substitution table deriving the per-string key from the first encrypted character
    private val STRING_KEY_TABLE = intArrayOf(
      242, 171, 162, 79, 129, 158, 63, 13, 247, 208,
      219, 26, 50, 112, 34, 11, 61, 123, 204, 1,
      217, 93, 197, 136, 226, 57, 62, 225, 120, 51,
      107, 254, 20, 60, 241, 152, 210, 154, 101, 105,
      186, 233, 231, 153, 155, 237, 239, 205, 177, 19,
      4, 128, 184, 97, 99, 196, 84, 2, 194, 185,
      100, 147, 144, 33, 43, 160, 221, 209, 156, 74,
      82, 109, 42, 14, 118, 90, 163, 38, 114, 39,
      195, 121, 106, 142, 110, 230, 192, 48, 122, 65,
      59, 16, 17, 37, 35, 145, 182, 207, 161, 216,
      116, 77, 181, 24, 22, 232, 139, 179, 113, 127,
      53, 81, 75, 167, 253, 174, 3, 222, 85, 235,
      15, 103, 111, 10, 6, 54, 189, 64, 58, 47,
      201, 240, 137, 36, 140, 135, 117, 223, 56, 200,
      176, 169, 23, 108, 80, 0, 191, 40, 146, 220,
      125, 89, 45, 98, 159, 30, 5, 72, 224, 66,
      12, 115, 138, 148, 104, 25, 214, 73, 212, 70,
      255, 41, 88, 151, 76, 202, 172, 173, 44, 250,
      236, 8, 27, 124, 92, 213, 199, 143, 193, 55,
      86, 246, 21, 102, 178, 31, 251, 252, 218, 168,
      211, 165, 133, 157, 166, 126, 134, 71, 94, 78,
      238, 206, 175, 141, 28, 67, 69, 96, 68, 119,
      245, 203, 150, 234, 229, 164, 87, 227, 183, 52,
      131, 83, 130, 29, 18, 244, 190, 9, 149, 95,
      46, 180, 49, 248, 228, 188, 170, 91, 215, 7,
      249, 132, 198, 32, 187, 243
    )

    /**
     * Two chunk runs fill a single table, and the second starts at the index the first returned.
     */
    init {
      val strings = arrayOfNulls<String>(35)
      var count = decodeStringChunks("", 14, 95, strings, 0)
      count = decodeStringChunks("", 11, 16, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Splits the data into length-prefixed chunks and unmasks each one into the target table
    private fun decodeStringChunks(data: String, firstLength: Int, mask: Int, target: Array<String?>, startIndex: Int): Int {
      // The first chunk's length is passed in. Each later chunk's length is the char right after
      // the previous chunk. Every char is XORed with mask combined with a shift that repeats every
      // 7 positions, and the method returns the next free table index.
      var index = startIndex
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (k in chars.indices) {
          val shift = when (k % 7) {
            0 -> 78
            1 -> 114
            2 -> 39
            3 -> 14
            4 -> 43
            5 -> 43
            else -> 61
          }
          chars[k] = (chars[k].code xor (mask xor shift)).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the end of the data, so the data must end exactly
        // on a chunk boundary.
        if (position >= data.length) {
          return index
        }
        length = data[position].code
        position++
      }
    }

    // Decrypts the selected table entry once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot keeps the low 16 bits of the combined values and must fall inside the 35-entry
      // tables.
      val slot = (index xor key xor 0x3d75) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting key offset is looked up from the low byte of the entry's first char.
        val base = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even-position key is the low byte of seed xor key minus base, wrapped into 0..255.
        // For example, 10 - 30 = -20 becomes 236. The odd-position key uses the next byte in the
        // same way.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // bits within a byte and XORed with the decoded char, so every key depends on the output
        // so far. For example, 11 rotates to 97 before that XOR.
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          } else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Interned and cached so that later calls for the same slot skip the work.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

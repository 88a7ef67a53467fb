/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from another
 * process: it shows the requester's pid and executable, offers a choice between the local agent
 * and a specified key file, an access type, and a link that reveals the requester's process tree
 * or command line. All form fields are bound to AuthDialogState but reach it only when
 * applyChangesToState runs, after validation on apply. A background coroutine fills the key field
 * with a default path when the field is still empty. The commandLineVisible flag is shared state
 * that drives both the link text and the command-line pane's visibility and window height. Texts
 * come from the message bundle, using keys read from a cached string table in the companion.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.w.H
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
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
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Only a name for a String that holds an automatically found key path; it adds no type checking.
 */
private typealias AutodetectedKeyPath = String

/**
 * The coroutine scope owns the background key-path lookup launched while the panel is built, so
 * that lookup's lifetime follows the scope passed in.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Starts false, so the command-line pane is hidden on first display; the link flips it, and
   * listeners in createAuthRequestPanel react to each change.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept so applyChangesToState can push the bound component values into the state after the
   * dialog closes.
   */
  private val dialogPanel: DialogPanel

  init {
    val checkClear = isCheckStateClear()
    // The first value is the outer frame (form plus scrollable command-line area) used as the
    // center panel; the second is the inner DSL panel that owns the bindings.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)

    this.dialogPanel = dialogPanel

    setCenterPanel(panel)
    val seed = 134670740141095L.toInt()
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-2040592926, 2040577494, seed)))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-2040592923, -2040571967, seed)))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(-2040592924, 2040579176, seed)))
    if (checkClear) {
      H.f("")
    }
  }

  /**
   * Writes forwarding type, key path and access type from the components into authDialogState;
   * until this runs, the state keeps its earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val checkSet = isCheckStateSet()
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(788613710, 788625202, 76346550057876L.toInt())))
      }
      // The nested panel zeroes the vertical gap so the pid and executable rows sit tightly
      // together.
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(813575113, 813569406, 92534256802306L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1936592481, 1936599092, 50897720819624L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Bound to connectionParams.forwardingType, so the value of whichever radio button is
      // selected is written on apply.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-1625395236, -1625410778, 7633782300173L.toInt())),
                      ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(111909687, -111921905, 92852786047715L.toInt()))
          }
        }
        row {
          val seed = 111712670037224L.toInt()
          val keyPathRowRadioButton =
            radioButton(PlatformFrontendSplitBundle.message(decryptString(-570686153, 570667524, seed)), ForwardingType.SpecifiedKey)
              .gap(RightGap.SMALL)
          // Typing in the key field selects the specified-key radio button, so a user who enters a
          // path does not also have to pick the option.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-570686156, -570669170, seed)))
            .align(AlignX.FILL)
            .onChanged {
              keyPathRowRadioButton.selected(true)
            }
            .validationOnApply {
              val selectedKeyPathRow = keyPathRowRadioButton.component.isSelected
              // A null result means no error, so choosing the local agent skips the key path check
              // entirely.
              if (!selectedKeyPathRow) return@validationOnApply null
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // The default-path lookup runs on the IO dispatcher; setKeyPathTextField switches to the
          // EDT before touching any Swing component.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.setKeyPathTextField(keyTextField)
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())
      row(PlatformFrontendSplitBundle.message(decryptString(1091337304, 1091310507, 45568511692220L.toInt()))) {
        // Every ProvideAccessType entry is offered; the choice is bound to
        // authDialogState.accessType and written on apply.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        link(linkText()) {
          val checkClear = isCheckStateClear()
          val visible = commandLineVisible.get()
          commandLineVisible.set(if (checkClear) visible else visible.not())
        }.applyToComponent {
          // Re-reads linkText on every change of the flag so the link label matches the pane's
          // current state.
          commandLineVisible.afterChange {
            text = linkText()
          }
        }
      }
    }

    val seed = 110927001761153L.toInt()
    // The form is added first and the command-line scroll pane second, each at a BorderLayout
    // constraint taken from the string table.
    val frameContent = JPanel(BorderLayout()).apply {
      add(dialogPanel, decryptString(-881425343, 881409448, seed))

      // Without a process tree the full command line is shown instead; as one long line, it is
      // wrapped by word.
      val isCommandLineUnavailable = requesterProcess.processTree == null
      val commandLineText = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
        lineWrap = isCommandLineUnavailable
        wrapStyleWord = isCommandLineUnavailable
        // Five rows set the preferred height; longer text scrolls vertically.
        rows = 5
        isEditable = false
      }

      ScrollPaneFactory.createScrollPane(commandLineText, true).apply {
        // Hidden on first display because the flag starts false.
        isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { showCommandLine ->
          val checkClear = isCheckStateClear()
          val window = SwingUtilities.windowForComponent(this)
          if (checkClear) {
            val showing = if (window.isShowing) 1 else 0
            window.setSize(window.width, showing)
            return@afterChange
          }
          // No resize happens while the pane has no window or the window is not on screen.
          if (window == null) return@afterChange
          if (!window.isShowing) return@afterChange
          isVisible = showCommandLine
          revalidate()
          window.revalidate()
          // The width is kept and the height reset to the preferred height, so the dialog grows or
          // shrinks with the pane instead of leaving empty space.
          window.setSize(window.width, window.preferredSize.height)
        }

        horizontalScrollBarPolicy = if (!checkSet) {
          if (isCommandLineUnavailable) 1 else 0
        } else if (isCommandLineUnavailable) {
          // Wrapped text needs no horizontal bar; the unwrapped process tree gets one only when a
          // line is too wide.
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        } else {
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        }
        verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
      }.also {
        add(it, decryptString(-881425329, -881419575, seed))
      }

      // Keeps the dialog at least 450 pixels wide; -1 leaves the minimum height unset.
      minimumSize = Dimension(450, -1)
    }

    return frameContent to dialogPanel
  }

  /**
   * A non-empty input is valid only if that path exists; an empty input is accepted when the
   * autodetected path exists. For example, an empty input with an existing autodetected path
   * returns null, while an empty input with a null autodetected path leaves an empty path to check
   * and yields the error.
   */
  private fun validateKeyPathInput(input: String, autoDetectedKeyPath: AutodetectedKeyPath?): ValidationInfo? {
    val checkClear = isCheckStateClear()
    val pathToValidate = if (checkClear) {
      if (input.isEmpty()) input else autoDetectedKeyPath!!
    } else if (input.isNotEmpty()) {
      input
    } else if (autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      return null
    } else {
      input
    }

    return if (pathToValidate.isNotEmpty() && Path.of(pathToValidate).exists()) {
      null
    } else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1815321393, 1815319350, 139738576311554L.toInt())))
    }
  }

  /**
   * Returns one bundle text while the command line is shown and another while it is hidden.
   */
  private fun linkText(): String {
    val seed = 49272672385694L.toInt()
    val checkSet = isCheckStateSet()
    val visible = commandLineVisible.get()
    return if (checkSet && visible) {
      PlatformFrontendSplitBundle.message(decryptString(-807548089, -807543249, seed))
    } else if (!visible) {
      PlatformFrontendSplitBundle.message(decryptString(-807548040, -807554935, seed))
    } else {
      throw NoWhenBranchMatchedException()
    }
  }

  companion object {
    // Per-position masks applied while unpacking the packed string table
    private val CHUNK_MASKS = intArrayOf(115, 107, 70, 21, 9, 107, 111)

    // Start offsets for the per-string key streams, chosen by the first character of an entry
    private val KEY_OFFSETS = intArrayOf(
      189, 225, 25, 133, 160, 46, 6, 238, 155, 65, 241, 82, 249, 193, 200, 119,
      251, 156, 242, 3, 132, 31, 210, 162, 4, 206, 38, 186, 66, 199, 18, 234,
      165, 187, 36, 51, 158, 19, 188, 89, 173, 10, 236, 100, 56, 226, 138, 8,
      212, 104, 195, 179, 61, 62, 5, 40, 246, 217, 83, 97, 15, 128, 141, 152,
      207, 154, 224, 28, 221, 107, 218, 49, 201, 12, 130, 126, 178, 108, 80, 244,
      239, 181, 69, 172, 253, 118, 99, 122, 81, 121, 229, 64, 183, 157, 29, 60,
      117, 248, 127, 2, 67, 151, 35, 135, 120, 139, 231, 73, 247, 53, 23, 103,
      203, 197, 222, 88, 45, 14, 98, 182, 161, 243, 174, 149, 143, 33, 95, 112,
      233, 94, 76, 185, 209, 114, 230, 96, 240, 164, 115, 87, 255, 220, 196, 208,
      153, 175, 111, 198, 191, 16, 116, 54, 123, 21, 75, 24, 0, 194, 55, 184,
      204, 34, 90, 57, 214, 180, 1, 59, 166, 92, 219, 63, 176, 9, 250, 163,
      32, 235, 20, 202, 245, 227, 74, 140, 52, 134, 106, 171, 213, 159, 137, 237,
      50, 77, 131, 58, 42, 124, 27, 70, 43, 26, 68, 129, 146, 215, 47, 91,
      86, 7, 39, 136, 30, 125, 71, 72, 78, 93, 211, 190, 205, 85, 22, 254,
      105, 102, 145, 41, 192, 148, 232, 150, 142, 79, 167, 11, 216, 113, 48, 170,
      168, 252, 109, 13, 44, 110, 17, 37, 147, 228, 84, 144, 177, 169, 223, 101,
    )

    /**
     * Set to true in the companion init before the table is unpacked; isCheckStateSet and
     * isCheckStateClear read it, and several branches in this class depend on it.
     */
    private var checkState = false
    /**
     * Holds 35 packed entries; decryptedStrings is a cache of the same size, filled the first time
     * each entry is requested.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      setCheckState(true)
      // The second call continues filling the table from the slot count returned by the first.
      count = unpackStrings("", '\u000e'.code, 33, strings, count)
      unpackStrings("", '\u000b'.code, 127, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each one into the table
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= packed.length) return count
        chunkLength = packed[position].code
      }
    }

    @JvmStatic
    fun setCheckState(value: Boolean) {
      checkState = value
    }

    @JvmStatic
    fun isCheckStateSet(): Boolean {
      return checkState
    }

    @JvmStatic
    fun isCheckStateClear(): Boolean {
      return !isCheckStateSet()
    }

    // Decodes a table entry once and caches the result
    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      val index = (id xor seed xor 0xffffb1c6.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

/**
 * Does nothing if no default key path is found. On the EDT it acts only while the field is empty,
 * so text the user has already typed is never overwritten. It records the path as
 * autodetectedKeyPath, which lets validation accept an empty field later.
 */
private suspend fun AuthDialogState.setKeyPathTextField(keyTextField: Cell<TextFieldWithBrowseButton>) {
  val defaultPath = getDefaultKeyPath() ?: return
  withContext(Dispatchers.EDT) {
    val textField = keyTextField.component
    if (textField.text.isEmpty()) {
      with(connectionParams) {
        forwardingType = ForwardingType.SpecifiedKey
        textField.text = defaultPath
        autodetectedKeyPath = defaultPath
      }
    }
  }
}

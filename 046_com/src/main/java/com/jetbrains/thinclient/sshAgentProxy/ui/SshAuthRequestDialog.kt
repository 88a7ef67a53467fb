/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a local
 * process, showing its pid and executable and letting them pick a forwarding type, a key path and
 * an access type. The constructor builds a UI DSL panel whose rows are bound to the given
 * AuthDialogState, and applyChangesToState writes the edited values back into that state. A link
 * flips the shared commandLineVisible property, and two listeners on it relabel the link and show
 * or hide a read-only text area with the process tree or command line. All visible texts come from
 * the message bundle, with keys produced by the companion's decode.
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
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Holds the DSL panel, not the BorderLayout wrapper set as the center panel; only this one
   * carries the bindings that apply() writes back.
   */
  private val dialogPanel: DialogPanel
  /**
   * Starts false, so the command line area begins hidden.
   */
  private val commandLineVisible = AtomicProperty(false)

  init {
    // The pair is (wrapper, DSL panel): the wrapper is shown and the DSL panel is kept for
    // applying bindings.
    val pair = createAuthRequestPanel(authDialogState, requesterProcess)
    val panel = pair.component1()
    dialogPanel = pair.component2()
    setCenterPanel(panel)

    addCancelAction().setText(message(decode(-679017884, 679001444, -678992743)))
    addOkAction().setText(message(decode(-679017885, 678987615, -678992743)))
    setTitle(message(decode(-679017886, -678988544, -678992743)))
  }

  /**
   * Runs each bound setter, copying forwarding type, specified key path and access type into
   * authDialogState; nothing is written to the state before this call.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
    // now all the changes made in the dialog are applied into the given state
  }

  /**
   * The DSL panel goes in the wrapper's first slot and a scroll pane with the process text in the
   * second, each with a layout constraint string from decode.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val panel = panel {
      row {
        label(message(decode(-1023879224, -1023901271, -1023889110)))
      }
      panel {
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        // Vertical gap is zeroed so the pid and executable rows sit tightly together.
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(message(decode(462005186, 462017918, 462013745))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(message(decode(-362604819, -362596063, -362581988))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // Both radio buttons share this group, which is bound to connectionParams.forwardingType, so
      // exactly one forwarding type is stored.
      buttonsGroup("") {
        row {
          radioButton(message(decode(-1342512559, -1342524934, -1342536520)), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp)
            .applyToComponent {
              toolTipText = message(decode(-1533645022, 1533661924, -1533670962))
            }
        }
        row {
          val keyPathRadioButton = radioButton(message(decode(1635047690, 1635037519, 1635041261)), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(message(decode(1635047689, -1635031118, 1635041261)))
            .align(AlignX.FILL)
            .onChanged {
              // Typing a path selects the specified-key option, so the user need not pick the
              // radio button by hand.
              keyPathRadioButton.selected(true)
            }
            .validationOnApply { input ->
              if (!keyPathRadioButton.component.isSelected) return@validationOnApply null // validation only makes sense for this type
              return@validationOnApply validateKeyPathInput(input.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::specifiedKeyPath)
          // The autodetected path is read on the IO dispatcher and only the hint is set on the
          // EDT; if it is null no hint is shown.
          coroutineScope.launch(Dispatchers.IO) {
            // show the autodetected key path as a hint in the empty text field
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      row(message(decode(603719054, 603723533, 603743058))) {
        // Offers every ProvideAccessType constant; the selection is bound through a nullable
        // property to authDialogState.provideAccessType.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }
        .topGap(TopGap.SMALL)

      // caption of the link that toggles the command line
      fun getLinkText(): String = when (commandLineVisible.get()) {
        true -> message(decode(1274045148, 1274019914, 1274020925))
        false -> message(decode(1274045155, 1274020589, 1274020925))
      }

      row {
        // Clicking only flips the property; the listener below changes the caption, so text and
        // state stay in step.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    val dialogPanel = JPanel(BorderLayout())
    dialogPanel.add(panel, decode(2135194014, -2135162995, 2135170918))

    // without a process tree only the command line is shown, so its lines get wrapped
    val shouldFitIntoOneRowOnly = requesterProcess.processTree == null

    val textArea =
      JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine)
        .also { textArea ->
          textArea.lineWrap = shouldFitIntoOneRowOnly
          textArea.wrapStyleWord = shouldFitIntoOneRowOnly
          // Five rows sets the area's preferred height when shown.
          textArea.rows = 5
          textArea.isEditable = false
        }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      isVisible = commandLineVisible.get()
    }

    // This second listener on the same property resizes the window; both run on each toggle.
    commandLineVisible.afterChange { visible ->
      val thisDialogFrame = SwingUtilities.windowForComponent(scrollPane)
      // Before the dialog is on screen there is no window to resize, so the change is ignored.
      if (thisDialogFrame == null || !thisDialogFrame.isShowing) return@afterChange

      scrollPane.isVisible = visible
      scrollPane.revalidate()
      thisDialogFrame.revalidate()
      // Set the height to the preferred one on both expand and collapse.
      val height = thisDialogFrame.preferredSize.height
      // Width is kept and only the height follows the new preferred size, so showing the area
      // grows the dialog and hiding it shrinks it back.
      thisDialogFrame.setSize(thisDialogFrame.width, height)
    }
    scrollPane.horizontalScrollBarPolicy = if (shouldFitIntoOneRowOnly) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    dialogPanel.add(scrollPane, decode(2135194000, -2135177972, 2135170918))
    // Sets a minimum width of 450.
    dialogPanel.minimumSize = Dimension(450, -1)

    return dialogPanel to panel
  }

  /**
   * @return a validation error, or `null` if the key path exists.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // Examples: empty text with an existing autodetected file gives true; empty text with nothing
    // autodetected gives false; typed text naming a missing file gives false even if the
    // autodetected file exists.
    val theStuffToCheckExists: Boolean = when {
      // 1. if nothing is written in the text field and something was autodetected, use that
      text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists() ->
        true
      // 2. in all other cases, check what is written in the text field
      else ->
        text.isNotEmpty() && Path.of(text).exists()
    }
    return if (theStuffToCheckExists)
      null
    else
      ValidationInfo(message(decode(2023119091, -2023107114, 2023112198)))
  }

  private companion object {
    /**
     * Seven mask values used cyclically by unpack, position j taking CHUNK_KEYS[j % 7].
     */
    private val CHUNK_KEYS = intArrayOf(74, 116, 93, 59, 11, 1, 119)

    /**
     * 256 entries, indexed by the low byte of a stored string's first char to get the shift used
     * by decode.
     */
    private val SUBSTITUTION = intArrayOf(
      242, 101, 212, 210, 213, 58, 26, 149, 174, 191,
      6, 65, 250, 90, 55, 83, 14, 166, 251, 85,
      54, 39, 194, 199, 244, 184, 117, 7, 204, 132,
      159, 95, 94, 124, 128, 161, 72, 89, 23, 165,
      231, 122, 13, 155, 151, 216, 136, 56, 253, 175,
      62, 32, 38, 0, 192, 84, 4, 28, 179, 146,
      188, 67, 178, 66, 91, 112, 202, 170, 75, 252,
      206, 107, 173, 127, 130, 239, 63, 64, 254, 235,
      247, 8, 99, 17, 76, 142, 68, 33, 153, 92,
      201, 225, 88, 207, 80, 46, 104, 169, 172, 36,
      45, 182, 70, 228, 218, 214, 82, 147, 116, 44,
      96, 241, 125, 41, 11, 108, 226, 167, 102, 205,
      77, 52, 60, 31, 35, 234, 238, 243, 141, 133,
      18, 86, 180, 51, 113, 164, 196, 42, 223, 245,
      12, 181, 143, 183, 160, 237, 126, 154, 73, 9,
      186, 162, 215, 248, 111, 115, 168, 232, 227, 21,
      106, 47, 69, 109, 98, 53, 137, 197, 93, 152,
      16, 219, 171, 27, 187, 49, 3, 25, 176, 246,
      255, 177, 118, 114, 240, 81, 185, 220, 157, 150,
      48, 40, 156, 87, 119, 249, 145, 221, 129, 79,
      144, 97, 103, 193, 131, 195, 24, 222, 208, 200,
      209, 217, 190, 34, 57, 140, 224, 22, 78, 203,
      30, 5, 139, 229, 230, 134, 61, 50, 148, 43,
      59, 211, 10, 236, 158, 15, 135, 19, 100, 74,
      138, 123, 198, 2, 29, 163, 105, 110, 233, 1,
      71, 121, 189, 37, 120, 20,
    )

    /**
     * Both arrays have 35 slots; decodedStrings caches results at the same index as
     * encodedStrings.
     */
    private val encodedStrings = arrayOfNulls<String>(35)
    private val decodedStrings = arrayOfNulls<String>(35)

    init {
      // The second call starts filling at the slot where the first stopped, so both sets land in
      // one array.
      val count = unpack("", 14, 21, 0)
      unpack("", 11, 51, count)
    }

    // splits the length-prefixed chunks of the data into encodedStrings, unmasking each one
    private fun unpack(data: String, firstLength: Int, mask: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // decodes one of the stored strings on first use and caches it
    fun decode(selector: Int, seed: Int, key: Int): String {
      // The selector and key are xored with a constant and cut to 16 bits to choose the slot.
      val index = (selector xor key xor 0x66fe) and 0xffff
      // A cached result is returned directly, so each slot is decoded at most once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions get separate 8-bit keys from the low and high bytes of seed xor
      // key, each reduced by the shift and wrapped into 0..255; for example low byte 10 with shift
      // 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the decoded char, so each
          // char depends on earlier ones at the same parity; for example 0x81 rotates to 0x30
          // before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The result is interned and cached so later calls with the same index return this string.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}

/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a given
 * local process. It shows the requester's PID and executable, offers forwarding either through the
 * local agent or through a chosen key file, and offers a ProvideAccessType choice. All inputs are
 * bound to AuthDialogState through the Kotlin UI DSL, so the state changes only when
 * applyChangesToState runs the panel's apply. The commandLineVisible flag drives both a toggle
 * link and a read-only area showing the requester's command line or process tree. Message keys and
 * layout constraints come from decryptString, which unpacks and caches entries of a
 * companion-level table.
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
import com.intellij.ui.dsl.builder.bind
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
import kotlinx.coroutines.withContext

/**
 * The caller shows the dialog; coroutineScope is used only to fetch the auto-detected key hint off
 * the UI thread.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command-line area is hidden at first; the link text and the scroll pane
   * both react to it through afterChange listeners.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept apart from the outer wrapper because only this DSL panel holds the bindings and
   * validators, so apply must target it.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first value is the BorderLayout wrapper used as the center panel; the second is the
    // bound DSL panel.
    val (p, jComponent) = createAuthRequestPanel(authDialogState = authDialogState, requesterProcess = requesterProcess)
    dialogPanel = jComponent
    setCenterPanel(p)
    addCancelAction().setText(message(decryptString(-1714395600 - -18546, 1714395600 - 26507, 92682813648934L.toInt())))
    addOkAction().setText(message(decryptString(-1714395600 - -18549, 1714395600 - 11892, 92682813648934L.toInt())))
    setTitle(message(decryptString(-1714395600 - -18548, -1714395600 - -11202, 92682813648934L.toInt())))
  }

  /**
   * Writes the current radio, key path and access-type values back into authDialogState through
   * their bindings; before this call the state keeps its earlier values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper that holds the form and the command-line area, plus the inner DSL panel
   * needed for apply.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(message(decryptString(-2034861750 - 53152, 2034861750 + 46433, 29036013827889L.toInt())))
      }
      panel {
        // A zero vertical gap keeps the PID and executable rows packed together under the heading.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(message(decryptString(2050983360 - 7613, -2050983360 - -6355, 10988770358921L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(message(decryptString(-1617928080 - 36493, 1617928080 + 36207, 9953057197931L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group's selection is bound below to connectionParams.forwardingType, so each radio
      // button stores its ForwardingType value there.
      buttonsGroup("") {
        row {
          radioButton(message(decryptString(2012317710 + 4402, 2012317710 + 28212, 136938724919248L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = message(decryptString(2124120420 - 31684, -2124120420 - -654, 135551338715957L.toInt()))
          }
        }
        row {
          // Kept in a variable so the text field below can select it and check it during
          // validation.
          val keyPathRadioButton = radioButton(message(decryptString(1565106870 + 57953, -1565237940 + 46095, 36655980682121L.toInt())),
                                               ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          // Any edit of the path selects the specified-key radio, so typing a path switches the
          // forwarding mode.
          val keyTextField = textFieldWithBrowseButton(message(decryptString(1565106870 + 57950, 1565237940 - 58984, 36655980682121L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply {
              // With the local-agent option chosen, the key path is ignored and reported as valid.
              if (!keyPathRadioButton.component.isSelected) {
                null
              }
              else {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
              }
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // the auto-detected key is shown as a hint once it is known
          coroutineScope.launch(Dispatchers.IO) {
            // Without a detected path the launch ends early and the field keeps its default empty
            // text.
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // Swing components must be touched on the EDT, so the hint is set after switching from
            // the IO dispatcher.
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.text = autodetectedKeyPath
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType)
      // Lists every ProvideAccessType entry; toNullableProperty adapts the non-null state property
      // to the combo box's nullable item.
      row(message(decryptString(-1607049270 + 43991, 1607049270 - 52262, 37045699908868L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // A local function, so the initial link text and the text after each toggle come from the
      // same rule.
      fun getLinkText(): String = when (commandLineVisible.get()) {
        true -> message(decryptString(1869058200 + 46035, -1869058200 - 58494, 129388315663091L.toInt()))
        false -> message(decryptString(1869058200 + 46012, 1869058200 + 32464, 129388315663091L.toInt()))
      }

      row {
        // A click only flips the flag; the afterChange listener below then relabels the link.
        link(getLinkText()) { commandLineVisible.set(!commandLineVisible.get()) }
          .applyToComponent {
            commandLineVisible.afterChange {
              text = getLinkText()
            }
          }
      }
    }
    // The process tree is preferred when present; otherwise the flat full command line is shown.
    val transferableArguments = if (requesterProcess.processTree == null) {
      requesterProcess.fullCommandLine
    }
    else {
      requesterProcess.processTree
    }
    val text = JTextArea(transferableArguments).apply {
        // Only the flat command line wraps by word; the tree keeps its lines whole and relies on
        // the horizontal scrollbar set below.
        lineWrap = requesterProcess.processTree == null
        wrapStyleWord = requesterProcess.processTree == null
        rows = 5
        isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(text, true).apply {
                  // Matches the flag's starting value, so the area begins hidden.
                  isVisible = commandLineVisible.get()
                  commandLineVisible.afterChange { visible ->
                    val window = SwingUtilities.windowForComponent(this)
                    // The visibility change and resize happen only while the window is showing; a
                    // toggle before then does not change isVisible.
                    if (window?.isShowing == true) {
                      isVisible = visible
                      revalidate()
                      window.revalidate()
                      // Keeps the width and snaps the height to the preferred size, so the dialog
                      // grows when the area appears and shrinks when it hides.
                      window.setSize(window.width, window.preferredSize.height)
                    }

                  }
                }


    val panel = JPanel(BorderLayout()).apply {
      // The form and the scroll pane are added with layout constraints decoded by decryptString.
      add(dialogPanel, decryptString(343141260 - 13354, -343141260 - -4434, 46462613072355L.toInt()))
              scrollPane.horizontalScrollBarPolicy = if (requesterProcess.processTree == null) {
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
              }
              else {
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
              }
              scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
              add(scrollPane, decryptString(343141260 - 13344, -343141260 - -10060, 46462613072355L.toInt()))
              // Sets a minimum width of 450 pixels; the -1 height leaves height unconstrained by
              // this value.
              minimumSize = Dimension(450, -1)
    }
    return Pair(panel, dialogPanel)
  }

  /**
   * Returns null when a usable key file exists; for example, empty text with an existing
   * auto-detected path passes, while empty text with no detected path falls through to the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // an empty field falls back to the auto-detected key when that one exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      return null
    }
    // A typed path must point to an existing file system entry; a non-empty missing path yields
    // the error below.
    if (text.isNotEmpty() && Path.of(text).exists()) {
      return null
    }
    return ValidationInfo(message(decryptString(-563207790 - 62222, 563338860 - 63952, 133208973946888L.toInt())))
  }

  companion object {
    // XOR keys cycled over the characters of each packed table entry
    private val chunkKeys = intArrayOf(1, 29, 71, 88, 36, 111, 91)

    // key offset per entry, chosen by the low byte of its first character
    private val keyOffsets = intArrayOf(
      224, 86, 52, 82, 42, 168, 240, 35, 25, 60,
      126, 28, 202, 122, 75, 74, 124, 246, 48, 26,
      105, 198, 163, 226, 164, 64, 214, 10, 161, 93,
      223, 217, 70, 205, 77, 175, 63, 197, 229, 78,
      129, 137, 15, 73, 250, 170, 150, 209, 191, 3,
      208, 116, 41, 29, 199, 139, 248, 162, 245, 155,
      96, 46, 158, 180, 53, 67, 58, 30, 154, 13,
      159, 230, 156, 117, 110, 185, 76, 211, 125, 91,
      111, 83, 179, 123, 182, 95, 106, 138, 107, 1,
      194, 146, 59, 201, 32, 2, 178, 72, 153, 65,
      21, 235, 27, 39, 20, 231, 253, 142, 33, 171,
      24, 120, 68, 18, 127, 55, 38, 56, 81, 220,
      113, 62, 79, 71, 140, 216, 12, 90, 101, 207,
      34, 173, 69, 251, 112, 213, 215, 144, 51, 147,
      92, 132, 85, 148, 17, 244, 176, 31, 22, 43,
      243, 88, 145, 206, 181, 23, 134, 172, 183, 0,
      221, 9, 254, 200, 255, 119, 8, 19, 188, 57,
      44, 157, 236, 121, 237, 166, 14, 84, 241, 94,
      190, 227, 212, 50, 151, 247, 204, 102, 228, 252,
      5, 177, 104, 131, 109, 232, 193, 128, 152, 40,
      115, 103, 7, 143, 136, 141, 108, 174, 210, 61,
      118, 97, 98, 6, 87, 130, 16, 165, 184, 47,
      114, 36, 49, 135, 218, 239, 196, 4, 238, 149,
      89, 249, 195, 242, 192, 54, 222, 189, 225, 186,
      169, 219, 99, 100, 233, 37, 234, 45, 160, 66,
      80, 11, 133, 187, 167, 203,
    )

    /**
     * encryptedStrings holds the unpacked table entries by index; decryptedStrings caches decoded
     * results at the same indices and starts all null.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * After each chunk, the character at the next offset gives the following chunk's length, and
     * offset++ skips it; for example, a first chunk of 14 spans offsets 0 to 13, offset 14 holds
     * the next length, and that chunk starts at 15.
     */
    init {
      // two packed blobs, each a run of chunks that are prefixed by their length
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // Each triple is the blob, the length of its first chunk and its XOR key.
      for ((blob, firstChunkLength, blobKey) in listOf(Triple("", 14, 80), Triple("", 11, 105))) {
        var offset = -1
        var chunkLength = firstChunkLength
        while (true) {
          offset++
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          var position = 0
          do {
            // The key cycles with the position; at position 8, for example, chunkKeys[1] = 29 is
            // used, so with blobKey 80 the character is XORed with 80 xor 29 = 77.
            chars[position] = (chars[position].code xor (blobKey xor chunkKeys[position % 7])).toChar()
            position++
          }
          while (position < chars.size)
          // count is not reset between blobs, so the second blob's entries continue after the
          // first's in the same 35-slot array.
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= blob.length) {
            break
          }
          chunkLength = blob[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    private fun decryptString(encodedIndex: Int, encodedKey: Int, seed: Int): String {
      // Only the low 16 bits of the mixed value are kept as the table index.
      val index = (encodedIndex xor seed xor 0xffff9e87.toInt()) and 0xffff
      // A cached result is returned directly, so each entry is decoded at most once per successful
      // call.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The offset is chosen from the stored, still-encoded first character, before any decoding.
      val keyOffset = keyOffsets[chars[0].code and 0xff]
      val key = encodedKey xor seed
      // Results below zero wrap into 0..255; for example, a low byte of 10 with offset 52 gives
      // -42, which becomes 214.
      var evenKey = (key and 0xff) - keyOffset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from the second byte of the key in the same way.
      var oddKey = ((key and 0xffff) ushr 8) - keyOffset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        // Even and odd positions use separate keys; each key is rotated right by 3 within a byte
        // and then XORed with the just-decoded character, so every character depends on the
        // earlier ones of the same parity.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The interned result is stored so later calls with the same index hit the cache.
      decryptedStrings[index] = result
      return result
    }
  }
}

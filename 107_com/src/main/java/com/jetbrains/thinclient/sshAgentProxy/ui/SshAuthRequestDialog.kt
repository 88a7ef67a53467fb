/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from another
 * process. The dialog shows the requesting process's PID and executable, a choice between the
 * local agent and a specified key file, an access-type combo box, and a command-line area that a
 * link expands. The form is a Kotlin UI DSL panel whose bindings write into AuthDialogState only
 * when applyChangesToState runs. A shared AtomicProperty drives both the link label and the
 * visibility of the command-line area. Every user-facing text is a bundle message whose key is
 * produced by decryptString and cached in the companion.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.M.d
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
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
import javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
import javax.swing.SwingUtilities

/**
 * The coroutine scope is used only to read the auto-detected key path off the UI thread and then
 * set it as a hint on the key field.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
): DialogBuilder() {

  /**
   * Starts false, so the command-line area is hidden at first; the link's label and the scroll
   * pane's visibility both react to its changes.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept apart from the BorderLayout root because only the DSL panel carries the bindings that
   * applyChangesToState applies.
   */
  private val dialogPanel: DialogPanel

  init {
    val marker = flowMarker
    // The first value of the pair is the component that is displayed; the second is the bound
    // form, stored so its bindings can be applied later.
    val (root, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(root)
    // The Cancel and OK labels and the title are bundle messages; each key comes from
    // decryptString, which returns a cached string after its first call.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-829903653, -829889871, 31513004950229L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-829903652, -829889347, 31513004950229L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(-829903651, 829908461, 31513004950229L.toInt())))
    if (marker == null) {
      d.n("")
    }
  }

  /**
   * Copies the current control values (forwarding type, key path, access type) into
   * authDialogState; nothing bound is written back before this call.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * The DSL form and the command-line scroll pane go into separate BorderLayout regions of one
   * root, whose region names come from decryptString.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-1193696912, 1193681216, 73711422426977L.toInt())))
      }
      panel {
        // A zero vertical gap keeps the PID row and the executable row tight together.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-631910945, 631910741, 85436121359327L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1119631458, -1119620158, 5618936850844L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // Each radio button carries the ForwardingType it stands for, and the group binding maps the
      // selected button to connectionParams.forwardingType.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(339244887, 339221018, 117604455258445L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-262812443, -262813389, 28179543237370L.toInt()))
          }
        }

        row {
          val specifyKeyButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(-145812863, -145797262, 27870188600469L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-145812862, -145787731, 27870188600469L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              specifyKeyButton.selected(true)
            }
            .validationOnApply {
              // When the local agent is chosen, the field is not validated at all.
              if (!specifyKeyButton.component.isSelected) return@validationOnApply null

              val text = it.text
              validateKeyPathInput(text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // Shows the auto-detected key path as a hint while the field is empty
          coroutineScope.launch(Dispatchers.IO) {
            // With no auto-detected path, the coroutine returns early and the field has no hint.
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            // The hint is set on the EDT because Swing components must be changed there; the safe
            // cast skips fields that are not JBTextField.
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      row(PlatformFrontendSplitBundle.message(decryptString(-12967767, -12947582, 19108322463366L.toInt()))) {
        // Every ProvideAccessType entry is offered; the nullable adapter fits the property to what
        // bindItem expects.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Picks one bundle label while the command line is shown and another while it is hidden.
      fun getLinkText() = if (commandLineVisible.get())
        PlatformFrontendSplitBundle.message(decryptString(-1608659610, -1608661443, 108651396342644L.toInt()))
      else
        PlatformFrontendSplitBundle.message(decryptString(-1608659623, -1608648427, 108651396342644L.toInt()))

      row {
        // A click only flips the flag; the afterChange listener below then swaps the link text.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    val rootPanel = JPanel(BorderLayout())

    rootPanel.add(panel, decryptString(-765150800, -765146277, 94773513508795L.toInt()))

    // Without a process tree, only the full command line is shown; it is word-wrapped and has no
    // horizontal scrollbar. A tree keeps its lines unwrapped and scrolls horizontally as needed.
    val truncateCommandLine = requesterProcess.processTree == null
    val parentProcessTree = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val parentProcessTreeComponent = JTextArea(parentProcessTree)
                                       .apply {
                                         lineWrap = truncateCommandLine
                                         wrapStyleWord = truncateCommandLine
                                         // Five rows set the area's preferred height, which the
                                         // window resize below relies on.
                                         rows = 5
                                         isEditable = false
                                       }

    val parentProcessTreeScrollPane = ScrollPaneFactory.createScrollPane(parentProcessTreeComponent, true)
    parentProcessTreeScrollPane.isVisible = commandLineVisible.get()
    commandLineVisible.afterChange {
      // A change made while the pane is not in a showing window is ignored, so the pane keeps its
      // previous visibility.
      val window = SwingUtilities.windowForComponent(parentProcessTreeScrollPane) ?: return@afterChange
      if (!window.isShowing) return@afterChange

      parentProcessTreeScrollPane.isVisible = it

      parentProcessTreeScrollPane.revalidate()
      window.revalidate()

      // Keeps the current width and snaps the height to the new preferred height, so the window
      // grows when the area appears and shrinks when it hides.
      window.setSize(window.width, window.preferredSize.height)
    }

    val horizontalScrollPolicy = if (truncateCommandLine) HORIZONTAL_SCROLLBAR_NEVER else HORIZONTAL_SCROLLBAR_AS_NEEDED
    parentProcessTreeScrollPane.horizontalScrollBarPolicy = horizontalScrollPolicy
    parentProcessTreeScrollPane.verticalScrollBarPolicy = VERTICAL_SCROLLBAR_AS_NEEDED

    rootPanel.add(parentProcessTreeScrollPane, decryptString(-765150786, -765133368, 94773513508795L.toInt()))
    // A width of -1 is not a real size; only the 450-pixel width is meant as the lower bound.
    rootPanel.minimumSize = Dimension(450, -1)
    return rootPanel to panel
  }

  /**
   * Returns null for acceptable input, or a ValidationInfo with a bundle message otherwise. An
   * empty field passes only if the auto-detected path exists on disk. Any typed text must name an
   * existing file. For example, an empty field with an auto-detected path that exists passes; an
   * empty field with a missing path fails; a typed path that does not exist fails.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {

    if (text.isEmpty() && autoDetectedKeyPath != null) {
      if (Files.exists(Path.of(autoDetectedKeyPath))) return null
    }

    val keyPath = Path.of(text)
    return if (text.isNotEmpty() && Files.exists(keyPath)) null else
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1742955297, -1742955418, 3725479604953L.toInt())))
  }

  /**
   * Holds the marker and the string tables behind decryptString; the tables are shared by every
   * dialog instance.
   */
  companion object {
    // Marker array that is set when the class is initialized and checked by the constructor
    @JvmStatic
    var flowMarker: Array<String?>? = null

    /**
     * Seven masks, applied in turn by character index, with the chunk's key XORed in.
     */
    private val chunkMasks = intArrayOf(34, 3, 54, 2, 78, 83, 44)

    /**
     * 256 entries, indexed by the low byte of an entry's first character; the selected value is
     * subtracted from both starting keys in decryptString.
     */
    private val keyShifts = intArrayOf(
      224, 146, 19, 101, 29, 153, 0, 135, 180, 215,
      24, 76, 12, 6, 160, 201, 127, 2, 128, 221,
      244, 156, 204, 77, 45, 83, 26, 177, 197, 68,
      175, 123, 118, 196, 206, 8, 51, 78, 14, 226,
      114, 231, 138, 40, 143, 60, 46, 44, 161, 108,
      229, 190, 57, 182, 28, 112, 56, 84, 66, 234,
      189, 30, 166, 13, 137, 191, 219, 64, 192, 163,
      4, 115, 141, 185, 167, 165, 247, 122, 129, 43,
      82, 242, 80, 178, 98, 71, 34, 61, 243, 132,
      79, 5, 246, 212, 17, 139, 75, 159, 32, 111,
      62, 148, 181, 183, 164, 205, 81, 227, 95, 193,
      119, 39, 90, 216, 154, 170, 179, 9, 25, 142,
      233, 21, 94, 248, 176, 22, 150, 155, 174, 209,
      74, 255, 245, 54, 104, 10, 134, 93, 172, 70,
      53, 7, 59, 109, 36, 126, 27, 199, 31, 213,
      187, 33, 214, 202, 237, 97, 117, 1, 89, 225,
      218, 58, 105, 235, 254, 42, 147, 99, 158, 72,
      228, 96, 151, 121, 250, 23, 120, 195, 238, 87,
      16, 48, 124, 171, 252, 86, 239, 73, 92, 144,
      107, 253, 173, 20, 65, 184, 232, 67, 91, 200,
      208, 116, 140, 88, 69, 49, 194, 3, 210, 100,
      223, 169, 130, 222, 85, 37, 38, 186, 217, 152,
      241, 50, 162, 149, 110, 236, 55, 145, 47, 113,
      211, 102, 198, 188, 52, 125, 251, 63, 18, 203,
      249, 131, 133, 168, 15, 106, 11, 35, 220, 240,
      41, 230, 207, 103, 136, 157,
    )

    /**
     * Encoded entries, filled once by the companion init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with the same 35 slots; a null slot means the entry has not been decoded
     * yet.
     */
    private val decryptedStrings: Array<String?>

    // Splits the two length-prefixed blobs into the encoded string table
    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      flowMarker = arrayOfNulls(3)
      var blob = ""
      var blobLength = "".length
      var chunkLength = 14
      var position = -1
      var key = 118
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = "".length
        chunkLength = 11
        position = -1
        key = 46
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    /**
     * The slot index is the low 16 bits of id, key and a constant XORed together. The slot is
     * decoded once, then interned and cached. Even and odd positions use separate running keys.
     * They start from the low and second bytes of seed xor key, minus the table shift, and wrap
     * into 0..255. After each character, its key is rotated right by three within eight bits and
     * XORed with the decoded character. Example: a low byte of 16 with a shift of 20 gives -4, so
     * the even key starts at 252.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffffee0d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      // Never null here, because the branch above fills the slot before it is returned.
      return decryptedStrings[index]!!
    }
  }
}

/*
 * Builds a dialog that asks the user how to answer an SSH agent request from a local process: it
 * shows the requester's pid and executable, offers a choice between the local agent and a key file
 * (with path validation), and offers a combo box for the access type. A link toggles a read-only
 * view of the process tree or full command line. All inputs are bound to AuthDialogState, but
 * values reach the state only when the caller invokes applyChangesToState. The shared
 * commandLineVisible property drives both the link text and the details pane. Every label and
 * layout constraint string is produced by decryptString from tables built once in the companion
 * object.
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
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A DialogBuilder whose center component is a wrapper panel; after the user confirms, callers must
 * call applyChangesToState so the edited values are written into authDialogState.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * The DSL panel that owns the bindings; it is kept separately because the center component is a
   * wrapper JPanel and not this panel.
   */
  private val dialogPanel: DialogPanel

  /**
   * Starts hidden; the link flips it, and its afterChange listeners rewrite the link text and show
   * or hide the details scroll pane.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(initial = false)

  init {
    // The wrapper goes into the dialog, and the inner DSL panel is kept for apply().
    val (dialogComponent, wrappedPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = wrappedPanel
    setCenterPanel(dialogComponent)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(519561480 + 59394, -519692550 + 60457, 26809705475476L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(519561480 + 59397, -519561480 - 58803, 26809705475476L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(519561480 + 59396, -519561480 - 53798, 26809705475476L.toInt())))
  }

  /**
   * Runs the DSL bindings, copying the selected forwarding type, key path and access type into
   * authDialogState; until this runs, edits exist only in the Swing components.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper panel (form plus details area) paired with the inner DialogPanel, whose
   * bindings must be applied later.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val panel = panel {
      // Chooses the link label from the current visibility, and is called again after every
      // toggle.
      fun getLinkText() =
        if (commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(-1696570080 + 13830, 1696570080 - 13987, 17182467620772L.toInt()))
        else PlatformFrontendSplitBundle.message(decryptString(-1696570080 + 13817, -1696570080 + 12865, 17182467620772L.toInt()))

      row {
        label(PlatformFrontendSplitBundle.message(decryptString(1185921360 - 49879, -1185921360 + 61095, 140360717079288L.toInt())))
      }
      panel {
        // Sets the medium vertical gap to zero so the pid and executable rows sit directly under
        // each other.
        customizeSpacingConfiguration(object : IntelliJSpacingConfiguration() {
          override val verticalMediumGap: Int
            get() = 0
        }) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1687526250 - 36893, 1687526250 + 56834, 26201907900649L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1746114540 - 32049, 1746114540 - 31678, 65302428876329L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group is bound to forwardingType, so whichever radio button is selected writes its
      // ForwardingType value on apply.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(1057997040 - 10600, -1057997040 + 2871, 117004557087490L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(528736380 - 14826, 528736380 - 20440, 14560467862045L.toInt()))
          }
        }
        row {
          val radioButtonCell = radioButton(PlatformFrontendSplitBundle.message(decryptString(526246050 - 24400, -526246050 - 7404, 113894469002710L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(526246050 - 24401, -526246050 + 5918, 113894469002710L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              // Typing a path selects the key-file option, so an edited path is not ignored by the
              // local-agent choice.
              radioButtonCell.selected(true)
            }
            .validationOnApply {
              // The field is validated only while the key-file option is selected; with the local
              // agent the path is irrelevant.
              if (!radioButtonCell.component.isSelected) {
                return@validationOnApply null
              }
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
            .also { fieldCell ->
              //launch once on text field creating
              coroutineScope.launch(Dispatchers.IO) {
                // Show the auto-detected key path as the placeholder of the empty field
                val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                // Swing components must be touched on the EDT, so only the placeholder update hops
                // back there after the path is read on Dispatchers.IO.
                withContext(Dispatchers.EDT) {
                  (fieldCell.component.textField as? JBTextField)?.emptyText?.setText(detectedKeyPath)
                }
              }
            }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      // Access type row; the combo box lists every ProvideAccessType entry and is bound as a
      // nullable property.
      row(PlatformFrontendSplitBundle.message(
        decryptString(1854509430 + 59912, 1854509430 + 44931, 101741039853505L.toInt()),
      )) {
        comboBox(ProvideAccessType.entries).align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // A click inverts the shared visibility flag, which triggers the listeners on the link and
        // on the scroll pane.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    // The form and the details scroll pane are placed in one BorderLayout, at the positions named
    // by the two decoded constraint strings.
    return JPanel(BorderLayout()).apply {
      add(panel, decryptString(1586995560 - 27958, 1586995560 - 18413, 6499872493737L.toInt()))
      // Without a process tree, the single full command line is word-wrapped and the horizontal
      // scroll bar is never shown; a tree keeps its line layout and scrolls horizontally instead.
      val hasNoProcessTree = requesterProcess.processTree == null
      val visibilityDetailedCommand = (requesterProcess.processTree ?: requesterProcess.fullCommandLine)
      val component = JTextArea(visibilityDetailedCommand).apply {
        this.wrapStyleWord = hasNoProcessTree
        this.lineWrap = hasNoProcessTree
        // Five rows fix the area's preferred height when it is shown.
        rows = 5
        isEditable = false
      }

      val scrollComponent = ScrollPaneFactory.createScrollPane(component, true).apply {
        // Matches the flag's initial value, so the pane starts hidden.
        isVisible = commandLineVisible.get()
        // Acts only when the pane is in a window that is showing: it applies the new visibility,
        // revalidates, then sets the window height to its new preferred height while keeping its
        // width.
        commandLineVisible.afterChange { newValue ->
          // Resize the shown dialog window to fit the details area
          SwingUtilities.windowForComponent(this)?.let { window ->
            if (window.isShowing) {
              isVisible = newValue
              revalidate()
              window.revalidate()
              val requiredHeight = window.preferredSize.height
              window.setSize(window.width, requiredHeight)
            }
          }
        }
        horizontalScrollBarPolicy = if (hasNoProcessTree) {
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        }
        else {
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        }
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }

      add(scrollComponent, decryptString(1586995560 - 27948, 1586995560 - 32490, 6499872493737L.toInt()))

      //make minimal window size
      minimumSize = Dimension(450, -1)
    } to panel
  }

  /**
   * Returns null when the input is acceptable. An empty field passes only if an autodetected path
   * exists. Otherwise the text itself must name an existing path. Examples: text "" with an
   * existing autodetected path gives null; text "" with no autodetected path gives an error; a
   * non-empty missing path gives an error even if the autodetected one exists.
   */
  private fun validateKeyPathInput(
    text: String,
    autoDetectedKeyPath: String?,
  ): ValidationInfo? {
    if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      return null
    }
    return if (text.isEmpty() || !Path.of(text).exists()) {
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1718458770 - 35727, 1718458770 + 49850, 113162079813193L.toInt())))
    }
    else {
      null
    }
  }

  private companion object {
    /**
     * Cycled by character index modulo 7 in unpackStrings and combined with that call's key.
     */
    private val XOR_MASKS = intArrayOf(9, 46, 59, 42, 23, 16, 34)

    /**
     * Has 256 entries and is indexed by the low byte of a string's first encrypted character,
     * giving the offset subtracted from both key bytes.
     */
    private val KEY_OFFSETS = intArrayOf(
      140, 147, 14, 81, 34, 70, 111, 234, 185, 196, 64, 89, 154, 251, 232, 145,
      71, 17, 136, 76, 160, 174, 164, 79, 120, 146, 143, 172, 83, 243, 74, 106,
      231, 220, 35, 124, 65, 189, 46, 80, 183, 93, 23, 127, 229, 18, 137, 244,
      59, 155, 236, 108, 113, 148, 225, 2, 166, 101, 22, 68, 90, 112, 53, 78,
      177, 63, 92, 167, 95, 125, 123, 141, 50, 151, 159, 4, 132, 58, 168, 6,
      94, 33, 85, 133, 114, 126, 42, 190, 194, 7, 25, 188, 122, 235, 242, 206,
      192, 217, 87, 170, 103, 15, 72, 162, 180, 245, 3, 223, 26, 98, 249, 201,
      241, 105, 204, 102, 20, 130, 230, 36, 54, 49, 16, 27, 119, 31, 118, 44,
      153, 178, 169, 5, 226, 134, 10, 240, 198, 75, 202, 237, 182, 209, 214, 51,
      100, 239, 38, 186, 233, 121, 138, 212, 238, 41, 219, 221, 193, 48, 152, 173,
      181, 128, 110, 213, 175, 8, 47, 227, 171, 252, 161, 156, 12, 39, 224, 222,
      228, 117, 57, 107, 52, 66, 211, 163, 9, 215, 216, 86, 129, 45, 11, 131,
      247, 205, 116, 208, 62, 197, 56, 157, 67, 0, 30, 60, 248, 19, 135, 24,
      218, 210, 144, 246, 200, 142, 203, 184, 109, 91, 32, 28, 73, 176, 61, 88,
      255, 150, 115, 84, 179, 158, 187, 96, 165, 207, 250, 13, 37, 195, 29, 1,
      191, 21, 97, 77, 43, 82, 40, 149, 69, 104, 254, 199, 253, 99, 55, 139,
    )

    /**
     * Both arrays have 35 slots; encryptedStrings is filled at class initialization, and
     * decryptedStrings caches results lazily.
     */
    private val encryptedStrings = arrayOfNulls<String>(35)
    private val decryptedStrings = arrayOfNulls<String>(35)

    init {
      // The second blob's segments are stored starting at the index returned by the first, so the
      // two blobs share one index space.
      val count = unpackStrings("", 14, 106, 0)
      unpackStrings("", 11, 55, count)
    }

    // Splits a packed blob into length-prefixed segments and removes the first xor layer
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      // The first segment's length is passed in; each later length is the code of the character
      // that follows the previous segment.
      var length = firstLength
      var position = -1
      while (true) {
        // The increment skips over that length character. For example, with firstLength 14 the
        // first segment is 0..14, blob[14] holds the next length, and the next segment starts at
        // 15.
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (key xor XOR_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        encryptedStrings[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          // Returns the next free slot, which the caller uses as the start for the next blob.
          return index
        }
        length = blob[position].code
      }
    }

    // Decrypts and caches the string selected by the given id and keys
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor 0x649d are kept. For example, 0x10005 becomes slot
      // 5, and the result must be below 35.
      val index = (id xor seed xor 0x649d) and 0xffff
      // A cached result skips decryption on repeated lookups.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Subtracts the offset from the low byte of key xor seed and wraps it into 0..255. For
      // example, a low byte of 10 with offset 200 gives -190 + 256 = 66.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Derives the key for odd positions the same way from the second byte.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate key streams. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so each output depends on
      // all earlier characters in that stream.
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
      // Interned and stored so later calls with the same slot return the same instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

}

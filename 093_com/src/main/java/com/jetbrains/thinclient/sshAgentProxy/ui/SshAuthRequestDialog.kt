/*
 * Shows a dialog that asks the user to approve an SSH agent request from another process. It lists
 * that process's pid and executable and lets the user choose the forwarding type, a key file and
 * an access type. The form fields are bound to AuthDialogState through the UI DSL, but edits reach
 * the state only when applyChangesToState runs, after the bound cells validate on apply. A shared
 * commandLineVisible flag drives both the toggle link's text and a scroll pane holding the
 * requester's process tree or command line. Every visible text and layout constraint comes from a
 * bundle key produced by decryptString in the companion object.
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
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Constructing the dialog builds the form from authDialogState, but nothing is written back until
 * a caller invokes applyChangesToState.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Starts false, so the command-line pane is hidden at first; listeners registered in
   * createAuthRequestPanel react to each flip.
   */
  private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)
  /**
   * Assigned once in init and kept so applyChangesToState can push the bound values, since only
   * this inner panel carries the bindings.
   */
  private val dialogPanel: DialogPanel

  init {
    // The builder returns the outer container (DSL panel plus command-line pane) paired with the
    // inner DialogPanel, in the order used by this destructuring.
    val (content, instantiatedDialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = instantiatedDialogPanel
    setCenterPanel(content)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(741725130 - 13542, 741725130 - 16223, 111257574543015L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(741725130 - 13543, 741725130 - 12183, 111257574543015L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(741725130 - 13544, -741725130 - 10910, 111257574543015L.toInt())))
  }

  fun applyChangesToState() {
    // DialogPanel.apply copies every bound cell into authDialogState: forwarding type, key path
    // and access type.
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(1739429970 - 42190, 1739429970 - 63709, 119758312498121L.toInt())))
      }

      // A nested panel confines the custom spacing to the pid and executable rows.
      panel {
        // tighter spacing for the process details rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap stacks the detail rows directly under one another.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-2038924920 + 16298, -2038924920 + 2802, 29070594713981L.toInt())))
              .gap(rightGap = RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1028113080 - 58328, -1027982010 - 58169, 7384076832432L.toInt())))
              .gap(rightGap = RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group is bound to forwardingType; each radio button carries its ForwardingType, so the
      // selected button's value is stored on apply.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-1814008800 - 64805, -1814139870 + 52809, 129646068727470L.toInt())), ForwardingType.LocalAgent)
            .gap(rightGap = RightGap.SMALL)
          icon(AllIcons.General.ContextHelp)
            .applyToComponent {
              toolTipText = PlatformFrontendSplitBundle.message(decryptString(881970030 - 39422, 881970030 - 39738, 10849969316132L.toInt()))
            }
        }
        row {
          val specifiedKeyRadioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(1375579650 + 60814, -1375579650 - 65023, 48762139347915L.toInt())), ForwardingType.SpecifiedKey)
            .gap(rightGap = RightGap.SMALL)
          val keyPathChooserCell = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(1375579650 + 60821, -1375710720 + 50280, 48762139347915L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              // Editing the path selects the specified-key option, so typing a path implies
              // choosing that mode.
              specifiedKeyRadioButton.selected(true)
            }
            .validationOnApply {
              // The path is validated only while the specified-key option is selected; otherwise a
              // null result reports no error.
              val keyPathChanged = specifiedKeyRadioButton.component.isSelected
              if (!keyPathChanged) return@validationOnApply null
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
          // The job runs on the IO dispatcher in the scope passed to the constructor, so its
          // lifetime follows that scope rather than the dialog.
          coroutineScope.launch(Dispatchers.IO) {
            subscribeToForwardingTypeAndKeyPathChanges(authDialogState, keyPathChooserCell)
          }
        }
      }
        .bind(authDialogState.connectionParams::forwardingType)

      row(PlatformFrontendSplitBundle.message(decryptString(-828100260 - 11553, -828100260 + 1764, 51096397812825L.toInt()))) {
        // Offers every ProvideAccessType entry; toNullableProperty adapts the non-null accessType
        // to the combo box's nullable selection.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Reads the current flag each time, so the link text can be rebuilt both at creation and
      // after each toggle.
      fun getLinkText(): String {
        return when (commandLineVisible.get()) {
          true -> PlatformFrontendSplitBundle.message(decryptString(-148109100 - 50931, 148109100 + 48196, 113468592837055L.toInt()))
          false -> PlatformFrontendSplitBundle.message(decryptString(-148109100 - 50932, -148109100 - 51364, 113468592837055L.toInt()))
        }
      }

      row {
        link(getLinkText()) {
          // Toggling the flag fires both afterChange listeners: the one for the link text and the
          // one for the scroll pane.
          commandLineVisible.set(commandLineVisible.get().not())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    val content = JPanel(BorderLayout())
    content.add(dialogPanel, decryptString(-2106425970 + 58094, 2106425970 - 53426, 6019437785146L.toInt()))

    // Prefers the process tree and falls back to the full command line when no tree is present.
    val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val textArea = JTextArea(commandLineText).apply {
      lineWrap = requesterProcess.processTree == null
      wrapStyleWord = requesterProcess.processTree == null
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      // Initial visibility mirrors the flag, which is false when the dialog is constructed.
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { show ->
        val owner = SwingUtilities.windowForComponent(this)
        // While the pane is not inside a showing window, the listener returns without changing
        // visibility.
        if(owner == null || !owner.isShowing) return@afterChange
        isVisible = show
        revalidate()
        owner.revalidate()
        // Keeps the window width and resizes it to its new preferred height, so the dialog grows
        // or shrinks as the pane appears or disappears.
        owner.setSize(owner.width, owner.preferredSize.height)
      }
      horizontalScrollBarPolicy = if (textArea.lineWrap) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
    content.add(scrollPane, decryptString(-2106425970 + 58084, -2106425970 + 54193, 6019437785146L.toInt()))
    val minWidth = 450
    // Sets a 450-pixel minimum width; the height is given as -1.
    content.minimumSize = Dimension(minWidth, /*height*/-1)
    return content to dialogPanel
  }

  private fun validateKeyPathInput(keyPath: String, autodetectedKeyPath: String?): ValidationInfo? {
    // An empty field is accepted only through the auto-detected key below. For example, "" with a
    // null autodetected path makes keyPathOk false and returns the error.
    val noInputProvided = keyPath.isEmpty()
    // an empty field is accepted when the auto-detected key exists
    if (noInputProvided && autodetectedKeyPath != null && Path.of(autodetectedKeyPath).exists()) {
      return null
    }
    // A non-empty path passes only if the file exists at validation time.
    val keyPathOk = keyPath.isNotEmpty() && Path.of(keyPath).exists()

    return if (keyPathOk) {
      null
    }
    else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-260042880 - 30196, -260042880 - 20711, 67293287516615L.toInt())))
    }
  }

  private companion object {
    /**
     * Seven values applied by position (j % 7) to every character while tables are unpacked.
     */
    private val PACKED_MASK = intArrayOf(98, 62, 25, 83, 96, 106, 94)

    /**
     * Indexed by the low byte of an entry's first character; the result is subtracted from both
     * key bytes in decryptString.
     */
    private val SUBSTITUTION = intArrayOf(
      229, 154, 57, 205, 77, 179, 155, 225, 143, 251,
      4, 81, 168, 246, 218, 184, 227, 9, 237, 100,
      64, 223, 73, 102, 140, 110, 201, 108, 209, 94,
      126, 55, 197, 87, 130, 117, 170, 151, 157, 160,
      33, 171, 109, 3, 30, 123, 59, 11, 121, 49,
      182, 65, 69, 166, 211, 41, 222, 133, 89, 250,
      44, 134, 213, 67, 5, 43, 181, 233, 161, 118,
      113, 163, 112, 129, 124, 186, 45, 120, 92, 176,
      193, 138, 51, 25, 231, 56, 206, 210, 6, 165,
      13, 242, 148, 199, 235, 14, 22, 97, 115, 0,
      142, 68, 216, 53, 96, 74, 46, 217, 91, 60,
      198, 90, 47, 23, 240, 38, 42, 169, 78, 162,
      178, 34, 84, 243, 164, 116, 203, 204, 72, 219,
      156, 32, 248, 212, 2, 75, 174, 190, 93, 159,
      54, 85, 50, 86, 215, 39, 153, 40, 188, 136,
      106, 107, 146, 226, 244, 122, 249, 58, 1, 232,
      80, 189, 88, 195, 228, 135, 187, 15, 234, 141,
      105, 19, 70, 175, 221, 99, 214, 200, 10, 145,
      127, 254, 63, 76, 150, 139, 37, 255, 238, 26,
      132, 167, 152, 158, 28, 82, 29, 172, 137, 144,
      173, 241, 61, 21, 104, 83, 230, 247, 8, 194,
      202, 95, 185, 220, 180, 253, 196, 236, 7, 20,
      207, 239, 48, 18, 252, 66, 62, 208, 119, 224,
      35, 183, 79, 98, 52, 111, 131, 114, 192, 149,
      17, 177, 101, 16, 103, 245, 36, 31, 147, 128,
      12, 191, 27, 71, 125, 24,
    )

    /**
     * Holds 35 slots in both arrays, filled by the two unpackStrings calls and addressed by the
     * index computed in decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Starts all null and fills lazily, one slot per entry on its first decode.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      // The second call starts at the count returned by the first, so both tables fill one shared
      // array without overlap.
      val count = unpackStrings("", 14, 37, strings, 0)
      unpackStrings("", 11, 116, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Each packed table is a sequence of strings, each one prefixed by its length; the first length is passed in.
    private fun unpackStrings(packed: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
      var count = start
      // Starting at -1 makes the first increment land on 0; each later increment skips the length
      // character.
      var position = -1
      var length = firstLength
      do {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with xorKey combined with the mask value for its position.
          chars[j] = (chars[j].code xor (xorKey xor PACKED_MASK[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position < packed.length) {
          // The character after each string holds the next string's length as its code.
          length = packed[position].code
        }
      } while (position < packed.length)
      return count
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decryptString(id: Int, mix: Int, seed: Int): String {
      // Only the low 16 bits of the combined value form the array index.
      val index = (id xor seed xor 0x1040) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val key = mix xor seed
      // The low byte of key drives even positions and the second byte drives odd ones; each is
      // reduced by shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 20
      // gives -10, which becomes 246.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
          // character's key depends on the previous same-parity one and characters must be decoded
          // in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same index return the cached string without decoding again.
      decryptedStrings[index] = result
      return result
    }
  }
}

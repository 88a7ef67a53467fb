/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's PID and executable, a choice between the local agent and a
 * specified key file, an access-type combo box and a collapsible view of the command line or
 * process tree. The Kotlin UI DSL panel is bound to AuthDialogState, and edits reach that state
 * only when applyChangesToState runs. One commandLineVisible property drives both the toggle
 * link's text and the scroll pane's visibility, and its listener also resizes the window. Every
 * message key and both layout constraints come from decodeString, which decodes entries of a
 * companion-object string table on first use and caches them.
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
 * Extends DialogBuilder, so the OK and Cancel actions, title and center panel are all set up in
 * init before the dialog is shown.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command line stays hidden until the link is clicked; the listeners
   * registered on the link and on the scroll pane react to every later change.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Kept so that applyChangesToState can reach the DSL panel, which sits inside the wrapper panel
   * that becomes the dialog's center.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first value is the BorderLayout wrapper that also holds the command-line scroll pane;
    // the second is the inner DSL panel that owns the bindings.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    // Each button text and the title are bundle messages whose keys come from decodeString.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1206499350 - 12095, -1206499350 - 14168, 5206706874542L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(-1206499350 - 12094, 1206499350 + 7791, 5206706874542L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(-1206499350 - 12093, 1206499350 + 7296, 5206706874542L.toInt())))
  }

  /**
   * Writes the current component values into keyPath, forwardingType and accessType through their
   * bindings; until this runs, authDialogState keeps the values it had when the panel was built.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
      authDialogState: AuthDialogState,
      requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
      val dialogPanel = panel {
          row {
              label(PlatformFrontendSplitBundle.message(decodeString(636475920 - 59003, 636344850 + 61910, 31859430982543L.toInt())))
          }

          panel {
              // A zero vertical gap pulls the PID row and the executable row close together.
              val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                  override val verticalComponentGap: Int = 0
              }
              customizeSpacingConfiguration(spacingConfiguration) {
                  row {
                      comment(PlatformFrontendSplitBundle.message(decodeString(1980991980 - 64936, -1980991980 - -52726, 100852441119823L.toInt()))).gap(RightGap.SMALL)
                      label(requesterProcess.pid.toString())
                  }
                  row {
                      comment(PlatformFrontendSplitBundle.message(decodeString(858639570 + 17128, 858639570 + 37293, 108391230996403L.toInt()))).gap(RightGap.SMALL)
                      label(requesterProcess.executable.toString())
                  }
              }
          }

          val buttonsGroup = buttonsGroup("") {
              row {
                  radioButton(
                      PlatformFrontendSplitBundle.message(decodeString(-1115667840 - -44002, -1115667840 - -35339, 34781760790131L.toInt())),
                      ForwardingType.LocalAgent,
                  ).gap(RightGap.SMALL)

                  icon(AllIcons.General.ContextHelp).applyToComponent {
                      toolTipText =
                          PlatformFrontendSplitBundle.message(decodeString(555343590 + 57235, -555343590 - 51242, 125532748729965L.toInt()))
                  }
              }
              row {
                  val radioButton =
                      radioButton(
                          PlatformFrontendSplitBundle.message(decodeString(859032780 - 35449, 859032780 - 51552, 1953351119436L.toInt())),
                          ForwardingType.SpecifiedKey,
                      ).gap(RightGap.SMALL)

                  // Editing the path selects the specified-key radio button. Validation runs only
                  // while that button is selected, so a bad path is ignored when the local agent
                  // is chosen.
                  val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(859032780 - 35452, 859032780 - 21146, 1953351119436L.toInt())))
                      .align(AlignX.FILL)
                      .onChanged { radioButton.selected(true) }
                      .validationOnApply {
                          if (radioButton.component.isSelected)
                              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                          else null
                      }
                      .bindText(authDialogState.connectionParams::keyPath)
                  // Show the auto-detected key path as a placeholder once it is known
                  coroutineScope.launch(Dispatchers.IO) {
                      // A null auto-detected path leaves the placeholder empty; the value is read
                      // on the IO dispatcher, and the text field is changed only on the EDT.
                      val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                      withContext(Dispatchers.EDT) {
                          (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
                      }
                  }
              }
          }
          // Stores the ForwardingType value of whichever radio button is selected into
          // connectionParams.forwardingType.
          buttonsGroup.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

          row(PlatformFrontendSplitBundle.message(decodeString(260698230 - 7042, 260698230 + 1832, 69268971857104L.toInt()))) {
              comboBox(ProvideAccessType.entries)
                .align(AlignX.FILL)
                .bindItem(authDialogState::accessType.toNullableProperty())

          }.topGap(TopGap.SMALL)

          // A local function, so both the initial link text and the afterChange listener compute
          // the text from the current flag.
          fun getLinkText(): String = when (commandLineVisible.get()) {
              true -> PlatformFrontendSplitBundle.message(decodeString(289140420 - 30123, 289140420 - 31908, 89738757572864L.toInt()))
              false -> PlatformFrontendSplitBundle.message(decodeString(289140420 - 30110, -289140420 - -28494, 89738757572864L.toInt()))
          }

          row {
              link(getLinkText()) { commandLineVisible.set(!commandLineVisible.get()) }.applyToComponent {
                  commandLineVisible.afterChange { text = getLinkText() }
              }
          }
      }
      val panel = JPanel(BorderLayout()).apply {
          add(dialogPanel, decodeString(663738480 + 1117, 663738480 + 7635, 92689025477837L.toInt()))
          // The process tree is shown when present and keeps its own line breaks, with a
          // horizontal scroll bar; without it the full command line is word-wrapped and never
          // scrolls sideways.
          val preferWordWrap = requesterProcess.processTree == null
          val commandLineComponent = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
              lineWrap = preferWordWrap
              wrapStyleWord = preferWordWrap
              // Five rows set the text area's preferred height; longer text scrolls vertically.
              rows = 5
              isEditable = false
          }
          val scrollPane = ScrollPaneFactory.createScrollPane(commandLineComponent, true)
          scrollPane.apply {
              isVisible = commandLineVisible.get()

              commandLineVisible.afterChange {
                  // Only a shown window is resized
                  val window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
                  // When the window isn't showing, the handler returns before isVisible is
                  // updated, so the scroll pane keeps its old visibility.
                  if (!window.isShowing) return@afterChange

                  isVisible = it
                  // Try to adjust window size to its preferred size
                  revalidate()
                  window.revalidate()
                  val preferredSize = window.preferredSize
                  // Keeps the current width and changes only the height: hiding the command line
                  // shrinks the window, and showing it grows the window to fit the five-row area.
                  window.setSize(window.width, preferredSize.height)
              }

              horizontalScrollBarPolicy =
                  if (preferWordWrap) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
              verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
          }
          add(scrollPane, decodeString(663738480 + 1107, 663738480 + 1771, 92689025477837L.toInt()))
          // A width of 450 with height -1 sets only a minimum width for the wrapper.
          minimumSize = Dimension(450, -1)
      }
      return panel to dialogPanel
  }

  /**
   * An empty field passes only if an auto-detected path is known and exists; a non-empty field
   * passes only if its own path exists. For example, an empty text with a null auto-detected path
   * returns the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
      // An empty field is accepted when the auto-detected key file exists
      if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists())
          return null
      if (text.isNotEmpty() && Path.of(text).exists())
          return null
      return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-262533210 - -46830, -262533210 - -31980, 26367066715801L.toInt())))
  }

  companion object {
      /**
       * Seven masks are cycled by character index, so the character at index 9 uses
       * CHUNK_MASKS[2].
       */
      private val CHUNK_MASKS = intArrayOf(63, 8, 24, 96, 23, 76, 104)

      /**
       * Has 256 entries, one for each possible low byte of an encoded string's first character.
       */
      private val KEY_SHIFTS = intArrayOf(
          72, 158, 104, 14, 8, 1, 182, 38, 172, 52,
          56, 200, 163, 208, 189, 73, 27, 135, 147, 3,
          36, 229, 77, 37, 60, 192, 132, 254, 180, 188,
          186, 159, 40, 130, 67, 245, 126, 30, 181, 18,
          79, 86, 178, 50, 62, 138, 90, 17, 228, 31,
          196, 234, 43, 129, 5, 114, 121, 87, 120, 142,
          217, 0, 177, 137, 237, 249, 197, 127, 193, 209,
          134, 124, 166, 233, 212, 22, 2, 125, 42, 213,
          171, 167, 133, 173, 70, 252, 174, 203, 230, 92,
          74, 85, 29, 4, 244, 57, 205, 103, 155, 218,
          255, 175, 61, 139, 82, 78, 179, 226, 224, 25,
          49, 162, 93, 66, 128, 223, 102, 111, 122, 222,
          91, 206, 151, 68, 170, 26, 118, 7, 81, 195,
          110, 123, 65, 235, 241, 44, 24, 96, 28, 153,
          164, 98, 13, 165, 146, 214, 46, 112, 88, 198,
          187, 48, 35, 19, 136, 221, 242, 80, 58, 145,
          251, 76, 211, 184, 20, 247, 243, 6, 51, 236,
          225, 99, 183, 64, 253, 239, 75, 107, 232, 115,
          131, 148, 207, 227, 143, 113, 95, 116, 117, 152,
          202, 12, 109, 169, 59, 231, 161, 194, 94, 216,
          55, 149, 210, 220, 160, 119, 53, 9, 201, 34,
          105, 84, 21, 250, 190, 140, 108, 71, 215, 33,
          15, 45, 54, 32, 199, 248, 185, 97, 204, 240,
          144, 83, 219, 157, 10, 156, 23, 238, 47, 69,
          89, 106, 41, 101, 154, 168, 141, 246, 176, 11,
          63, 16, 150, 100, 39, 191,
      )

      /**
       * Set to true in the companion init and read only through isFlagSet and isFlagClear.
       */
      private var flagState = false
      private val encodedStrings: Array<String?>
      private val decodedStrings: Array<String?>

      init {
          // Both tables have 35 slots, so every slot computed in decodeString must fall below 35.
          val strings = arrayOfNulls<String>(35)
          setFlag(true)
          var count = unpackStrings("", 14, 62, strings, 0)
          count = unpackStrings("", 11, 81, strings, count)
          encodedStrings = strings
          decodedStrings = arrayOfNulls(35)
      }

      // Each blob holds length-prefixed chunks; the first chunk's length is passed in
      private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
          var count = start
          var position = 0
          var length = firstLength
          // Each pass decodes one chunk with key xor CHUNK_MASKS[index % 7], then reads the next
          // chunk's length from the single character after it. For example, with firstLength 3,
          // characters 0..2 form a string, character 3 gives the next length, and that chunk
          // starts at position 4.
          while (true) {
              val chars = blob.substring(position, position + length).toCharArray()
              for (index in chars.indices) {
                  chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
              }
              target[count++] = String(chars).intern()
              position += length
              // Stops once the position reaches the end of the blob and returns the next free
              // slot, which the second call uses as its start.
              if (position >= blob.length) return count
              length = blob[position].code
              position++
          }
      }

      @JvmStatic
      fun setFlag(value: Boolean) {
          flagState = value
      }

      @JvmStatic
      fun isFlagSet(): Boolean = flagState

      @JvmStatic
      fun isFlagClear(): Boolean = !isFlagSet()

      private fun decodeString(index: Int, keyMix: Int, seed: Int): String {
          // The slot comes from index, seed and a fixed constant, kept to the low 16 bits; it
          // indexes both the encoded and the decoded table.
          val slot = (index xor seed xor 0xfffff006.toInt()) and 0xffff
          if (decodedStrings[slot] == null) {
              val chars = encodedStrings[slot]!!.toCharArray()
              // The shift is chosen by the low byte of the first encoded character and is
              // subtracted from both starting keys.
              val shift = KEY_SHIFTS[chars[0].code and 0xff]
              val mixed = keyMix xor seed
              // The even key comes from the low byte of keyMix xor seed and the odd key from the
              // next byte. If the byte is 10 and the shift is 20, the result -10 becomes 246.
              var evenKey = (mixed and 0xff) - shift
              if (evenKey < 0) evenKey += 256
              var oddKey = ((mixed and 0xffff) ushr 8) - shift
              if (oddKey < 0) oddKey += 256
              for (position in chars.indices) {
                  if (position % 2 == 0) {
                      chars[position] = (chars[position].code xor evenKey).toChar()
                      // Rotates the 8-bit key right by 3 and then mixes in the character just
                      // decoded. For example, a key of 1 becomes 32 before the xor. Because of
                      // this chaining, characters must be decoded in order from left to right.
                      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                  } else {
                      chars[position] = (chars[position].code xor oddKey).toChar()
                      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                  }
              }
              // Caches the decoded string, so later calls with the same slot skip decoding and
              // return the same interned instance.
              decodedStrings[slot] = String(chars).intern()
          }
          return decodedStrings[slot]!!
      }
  }

}

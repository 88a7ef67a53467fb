/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a local
 * process, showing the requester's pid and executable and an expandable command line or process
 * tree. The user picks a forwarding type with a radio group, either the local agent or a key file,
 * and an access type from a combo box. All controls are bound to AuthDialogState through the UI
 * DSL, but the values reach that state only when applyChangesToState calls apply on the DSL panel.
 * A shared visibility property connects the show/hide link to the command-line pane, and every
 * visible text comes from bundle keys produced by decryptString.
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
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the whole UI during construction. Choices made in the dialog stay in the controls until
 * applyChangesToState runs, so a caller must call it after the OK action for authDialogState to
 * change.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command-line pane is hidden at first. Two listeners hang off it: one
     * rewrites the link text and one shows or hides the pane and resizes the window.
     */
    private val commandLineVisible = AtomicProperty<Boolean>(false)
    /**
     * Kept apart from the centre panel because bindings and apply() live on the DSL panel, while
     * the centre panel is a wrapper that also holds the command-line area.
     */
    private val dialogPanel: DialogPanel

    init {
        // The first element of the pair becomes the dialog's content and the second is kept so
        // applyChangesToState can reach the bindings.
        val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(mainPanel)

        addCancelAction().setText(
            PlatformFrontendSplitBundle.message(decryptString(-974374380 + 55598, -974243310 - 56783, 83634923831746L.toInt()))
        )
        addOkAction().setText(
            PlatformFrontendSplitBundle.message(decryptString(-974374380 + 55601, -974243310 - 65437, 83634923831746L.toInt()))
        )
        setTitle(PlatformFrontendSplitBundle.message(decryptString(-974374380 + 55600, -974243310 - 55913, 83634923831746L.toInt())))
    }

    /**
     * Writes the current control values into the bound properties: keyPath, forwardingType and
     * provideAccessType. This method does not itself run the key-path validation.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo
    ): Pair<JPanel, DialogPanel> {
        val panel = panel {
            row {
                label(PlatformFrontendSplitBundle.message(decryptString(1175566830 - 5190, -1175566830 + 13579, 12521005233975L.toInt())))
            }
            panel {
                // A zero vertical gap keeps the pid and executable rows packed together under the
                // heading.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-112064850 + 37549, -112064850 + 44974, 99089078455253L.toInt())))
                            .gap(RightGap.SMALL)
                        // The pid and the executable are read once when the panel is built, so the
                        // labels do not follow any later change to requesterProcess.
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(1941539910 - 14455, -1941539910 + 35297, 93584983933251L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }
            // Each radio button carries a ForwardingType value, and the binding at the end of this
            // group writes the selected button's value to connectionParams.forwardingType on
            // apply.
            buttonsGroup("") {
                row {
                    radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(606985170 + 35155, 606985170 + 19182, 2560407533489L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decryptString(-1395633360 - 20969, -1395633360 - 14514, 36802179109846L.toInt()))
                    }
                }
                row {
                    val keyPathRadio = radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(1942850610 - 46049, -1942850610 + 46733, 76701468773067L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // Typing in the path field selects the key-file radio, so entering a path also
                    // switches the forwarding type to SpecifiedKey.
                    val keyPathText = textFieldWithBrowseButton(
                        PlatformFrontendSplitBundle.message(decryptString(1942850610 - 46048, -1942850610 + 42794, 76701468773067L.toInt()))
                    )
                        .align(AlignX.FILL)
                        .onChanged {keyPathRadio.selected(true)}
                        .validationOnApply { field ->
                            if (keyPathRadio.component.isSelected) {
                                validateKeyPathInput(field.text, authDialogState.connectionParams.autodetectedKeyPath)
                            }
                            else null
                        }
                    keyPathText.bindText(authDialogState.connectionParams::keyPath)

                    // The autodetected path is read on the IO dispatcher, and the hint is set back
                    // on the EDT. If there is no autodetected path, the coroutine ends and the
                    // field shows no hint. The job belongs to coroutineScope, not to the dialog.
                    coroutineScope.launch(Dispatchers.IO) {
                        // Offer the detected key as a hint when the field is left empty
                        val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                        withContext(Dispatchers.EDT) {
                            (keyPathText.component.textField as? JBTextField)?.emptyText?.setText(detectedKeyPath)
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            row(PlatformFrontendSplitBundle.message(decryptString(-960218820 + 18535, 960218820 - 35907, 131399269257986L.toInt()))) {
                // Offers every ProvideAccessType entry, and the selected item is written to
                // authDialogState.provideAccessType on apply.
                val comboBox = comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)

                comboBox.bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)
            row {
                // Clicking flips commandLineVisible, and the listener registered on the link then
                // replaces its text with the matching linkText().
                link(linkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange { text = linkText() }
                }
            }
        }

        // Wraps the DSL panel and the command-line pane in a BorderLayout panel. The layout
        // constraints for both children come from decryptString.
        val withDepsPanel = JPanel(BorderLayout()).apply {
            add(panel, decryptString(-865193070 + 3877, -865193070 + 12746, 121005543411762L.toInt()))

            // Add command line field below (initially hidden)
            val cmdLineArea = JTextArea(
                requesterProcess.processTree
                    ?: requesterProcess.fullCommandLine
            ).apply {
                isEditable = false
                // Lines wrap at word boundaries only for the single command line. A process tree
                // keeps its line layout and gets a horizontal scrollbar instead (see below).
                lineWrap = requesterProcess.processTree == null
                wrapStyleWord = requesterProcess.processTree == null
                // Sets the area's preferred height to five lines, and the scroll pane scrolls
                // anything longer.
                rows = 5
            }
            val scrollPane = ScrollPaneFactory.createScrollPane(cmdLineArea, true).apply {
                isVisible = commandLineVisible.get()
            }
            // Visibility changes only while the window is showing. After toggling the pane, the
            // window is revalidated and its height is set to its new preferred height, so the
            // dialog grows or shrinks with the pane while keeping its width.
            commandLineVisible.afterChange { visible ->
                val window = SwingUtilities.windowForComponent(scrollPane)
                if (window != null && window.isShowing) {
                    scrollPane.isVisible = visible
                    scrollPane.revalidate()
                    window.revalidate()
                    val preferredHeight = window.preferredSize.height
                    window.setSize(window.width, preferredHeight)
                }
            }
            scrollPane.horizontalScrollBarPolicy = if (requesterProcess.processTree != null) JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED else JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
            scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
            add(scrollPane, decryptString(-865193070 + 3879, -865193070 + 8268, 121005543411762L.toInt()))
        }
        // A width of 450 with height -1 sets only a minimum width for the wrapper.
        withDepsPanel.minimumSize = Dimension(450, -1)

        // The wrapper is returned first, for the centre, and the DSL panel second, for apply().
        return withDepsPanel to panel
    }

    /**
     * Accepts an empty field when the autodetected path exists; otherwise the text must name an
     * existing path. For example, text "" with an existing detected path gives null, text "" with
     * no detected path gives an error, and a non-empty text that does not exist gives an error.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) return null
        val pathNio = Path.of(text)
        if (text.isEmpty() || !pathNio.exists()) {
            return ValidationInfo(
                PlatformFrontendSplitBundle.message(decryptString(1029685920 + 46083, -1029685920 - 31827, 54207811970091L.toInt()))
            )
        }
        return null
    }

    /**
     * Chooses between two messages by the current visibility. It is called when the link is
     * created and again after each toggle.
     */
    private fun linkText() =
        if (commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(-606854100 + 9355, 606854100 + 5182, 84893716732459L.toInt()))
        else PlatformFrontendSplitBundle.message(decryptString(-606854100 + 9308, -606854100 - 4815, 84893716732459L.toInt()))

    companion object {
        // Has 256 entries, one for each possible low byte of an encoded string's first character,
        // which decryptString uses as the index.
        private val seeds = intArrayOf(
            102, 180, 228, 211, 0, 35, 153, 236, 45, 142,
            126, 214, 122, 91, 51, 155, 68, 232, 16, 147,
            84, 23, 174, 246, 226, 87, 182, 113, 72, 25,
            71, 63, 127, 1, 221, 30, 169, 220, 88, 177,
            38, 250, 15, 97, 248, 47, 48, 105, 83, 166,
            151, 94, 145, 110, 201, 4, 119, 185, 219, 133,
            245, 57, 141, 172, 217, 238, 150, 204, 82, 49,
            77, 186, 251, 98, 140, 124, 116, 100, 152, 163,
            242, 195, 162, 120, 176, 254, 61, 137, 168, 208,
            85, 227, 64, 213, 206, 59, 90, 243, 54, 157,
            13, 29, 74, 70, 192, 198, 44, 2, 50, 81,
            80, 104, 6, 107, 123, 235, 79, 21, 216, 3,
            210, 114, 106, 53, 101, 24, 128, 92, 144, 223,
            17, 121, 39, 32, 36, 171, 46, 146, 215, 154,
            240, 67, 200, 58, 112, 160, 234, 42, 132, 158,
            86, 224, 117, 225, 203, 178, 184, 10, 175, 62,
            108, 27, 19, 55, 209, 40, 73, 8, 233, 156,
            237, 52, 159, 255, 202, 136, 205, 20, 109, 167,
            194, 76, 131, 138, 65, 253, 143, 196, 89, 22,
            188, 9, 28, 170, 31, 187, 229, 34, 190, 173,
            93, 212, 161, 33, 130, 230, 244, 241, 249, 7,
            165, 252, 43, 231, 222, 26, 18, 111, 183, 197,
            60, 78, 56, 11, 41, 149, 99, 5, 125, 218,
            148, 193, 139, 239, 14, 191, 135, 164, 129, 12,
            207, 96, 199, 115, 134, 179, 118, 247, 103, 66,
            37, 95, 189, 69, 75, 181,
        )

        // Filled once by the companion init with one entry per packed string, 35 slots in all.
        private val encodedStrings: Array<String?>
        // A lazily filled cache of the same size: a slot is set the first time decryptString
        // decodes it.
        private val decodedStrings: Array<String?>

        // Each chunk is unpacked by walking its data: pos starts at -1 so the first increment
        // lands on 0, and the first entry has no prefix and uses the fixed length. Once an entry
        // is read, the character at pos holds the next entry's length, and the next increment
        // skips past it. For example, with first length 14, entry one spans 0 to 13, character 14
        // gives length L, and entry two starts at 15.
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            // Each chunk holds length-prefixed entries; the first entry's length and the xor key are fixed per chunk
            for ((data, firstLength, key) in listOf(Triple("", 14, 81), Triple("", 11, 104))) {
                var pos = -1
                var length = firstLength
                while (true) {
                    pos++
                    val chars = data.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        // The mask cycles through seven values by character position and is
                        // combined with the chunk key. For example, with j = 9, 9 % 7 = 2 gives
                        // mask 23, and key 81 xor 23 = 70 is the value applied to that character.
                        val mask = when (j % 7) {
                            0 -> 1
                            1 -> 75
                            2 -> 23
                            3 -> 46
                            4 -> 102
                            5 -> 60
                            else -> 123
                        }
                        chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    // Unpacking stops once the cursor reaches or passes the end of the chunk's
                    // data.
                    if (pos >= data.length) break
                    length = data[pos].code
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(35)
        }

        // Decodes (and caches) the packed string selected by the given keys
        private fun decryptString(index: Int, keyA: Int, keyB: Int): String {
            // The slot comes from index xor keyB xor 0x1283, masked to 16 bits, and must fall
            // within the 35 cached entries.
            val slot = (index xor keyB xor 0x1283) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The first character picks the seed, and since it sits at an even position it is also
            // decoded with the even key.
            val seed = seeds[chars[0].code and 0xff]
            val mixed = keyA xor keyB
            // The low byte of keyA xor keyB keys even positions and the second byte keys odd ones.
            // Each subtracts the seed and wraps into 0..255; for example, a byte of 5 with seed 20
            // gives -15, which becomes 241.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each character, the key for that parity is rotated right by 3 within 8
                    // bits and xored with the decoded character. This makes each key depend on the
                    // earlier characters, so decoding must start from the first character. For
                    // example, key 16 rotates to 2, and a decoded code of 65 gives 67.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Later calls that map to the same slot return this cached string without decoding
            // again.
            decodedStrings[slot] = result
            return result
        }
    }
}

/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the process id and executable, and offers a choice between the local agent and
 * a specified key file, plus an access type. A link shows or hides a read-only view of the process
 * tree or command line. The form is bound to AuthDialogState, but edits reach that state only when
 * applyChangesToState runs DialogPanel.apply. All visible text comes from
 * PlatformFrontendSplitBundle under keys returned by decryptString, which decodes entries of a
 * table in the companion object and caches them.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Window
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
    /**
     * Shared by the link and the scroll pane, which each register an afterChange listener on it,
     * so one set call updates both the link text and the pane's visibility.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * The bound form inside the wrapper panel, kept so applyChangesToState can push its fields
     * into authDialogState.
     */
    private val dialogPanel: DialogPanel

    init {
        // The wrapper becomes the center panel, but only the inner DialogPanel carries the
        // bindings, so both halves of the pair are kept.
        val (dialog, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(dialog)
        addCancelAction().apply {
            text = PlatformFrontendSplitBundle.message(decryptString(385870080 - 52264, -385870080 + 54487, 138989822508355L.toInt()))
        }
        addOkAction().apply {
            text = PlatformFrontendSplitBundle.message(decryptString(385870080 - 52257, 385870080 - 30520, 138989822508355L.toInt()))
        }

        setTitle(PlatformFrontendSplitBundle.message(decryptString(385870080 - 52258, -385870080 + 45830, 138989822508355L.toInt())))
    }

    /**
     * Writes the forwarding type, key path and access type from the form into authDialogState
     * through the DSL bindings; until this runs, the state keeps its earlier values.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Builds the DSL form, then puts it in a BorderLayout panel with the process info scroll pane
     * in a second region; returns the wrapper first and the bound form second.
     */
    private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
        val dialogPanel = panel {
            row {
                label(PlatformFrontendSplitBundle.message(decryptString(293203590 + 15212, 293203590 + 25752, 9809998530678L.toInt())))
            }
            panel {
                // A zero vertical gap keeps the pid and executable rows packed together under the
                // heading label.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-92273280 + 33643, -92273280 + 48529, 53631164410238L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(1379511750 - 61365, -1379511750 + 52318, 88705339023238L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // Both radio buttons belong to one group, and the group's selection is bound to
            // connectionParams.forwardingType; each button stands for the ForwardingType constant
            // passed with it.
            buttonsGroup("") {
                row {
                    radioButton(PlatformFrontendSplitBundle.message(decryptString(1437968970 - 17451, 1437968970 - 22460, 119513197905808L.toInt())), ForwardingType.LocalAgent).gap(
                        RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decryptString(-918538560 - 43546, 918538560 + 42375, 127194537913644L.toInt()))
                    }
                }
                row {
                    val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(1677958140 - 15976, 1677958140 - 10623, 59005938646037L.toInt())), ForwardingType.SpecifiedKey).gap(
                        RightGap.SMALL)
                    textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(1677958140 - 15973, 1677958140 - 28311, 59005938646037L.toInt()))
                    ).align(AlignX.FILL).onChanged {
                        // Editing the key path selects its radio button
                        keyPathRadioButton.selected(true)
                    }.validationOnApply { validatePath ->
                        if (keyPathRadioButton.component.isSelected) {
                            // The key path is checked only while the specified-key option is
                            // selected; with the local agent the field text is ignored, and null
                            // means no error.
                            validateKeyPathInput(
                                text = validatePath.text,
                                autoDetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
                            )
                        } else {
                            null
                        }
                    }.bindText(authDialogState.connectionParams::keyPath)
                        .apply {
                            // The existence check reads the file system, so it runs on the IO
                            // dispatcher and switches to the EDT before touching the Swing field;
                            // if the inner field is not a JBTextField, no hint is set.
                            coroutineScope.launch(Dispatchers.IO) {
                                // Shows an existing auto-detected key as the hint of the empty field
                                val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
                                if (autodetectedKeyPath != null && Path.of(autodetectedKeyPath).exists()) {
                                    withContext(Dispatchers.EDT) {
                                        (this@apply.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
                                    }
                                }
                            }
                        }

                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            row(PlatformFrontendSplitBundle.message(decryptString(-1686346620 - 37581, 1686346620 + 56338, 68112199954445L.toInt()))) {
                // Offers every ProvideAccessType entry in declaration order; toNullableProperty
                // adapts the property to the combo box, whose selected item can be null.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                // Each click flips commandLineVisible; the listener added below then rebuilds the
                // link text with getLinkText, because the label was computed once at creation.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    val actionLink = this
                    commandLineVisible.afterChange {
                        actionLink.text = getLinkText()
                    }
                }
            }
        }
        val finalPanel = JPanel(BorderLayout()).apply {
            add(dialogPanel, decryptString(-28835400 + 14512, -28835400 + 23202, 69758830009334L.toInt()))


            // A process tree is shown unwrapped, with a horizontal scrollbar as needed; without
            // one, fullCommandLine is shown wrapped at word boundaries and the horizontal
            // scrollbar is never shown.
            val wrapLines: Boolean = requesterProcess.processTree == null
            val processInfo = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
                lineWrap = wrapLines
                wrapStyleWord = wrapLines
                rows = 5
                isEditable = false
            }
            // The pane takes its first visibility from the current toggle value; later changes
            // reach it only through the listener below.
            val scrollPane = ScrollPaneFactory.createScrollPane(processInfo, true).apply {
                isVisible = commandLineVisible.get()
            }
            // Resizes the window to its preferred height at the same width, so showing the text
            // grows the dialog and hiding it shrinks it. Nothing happens when the pane has no
            // window yet or the window is not showing, and in that case the pane's visibility is
            // not updated either.
            commandLineVisible.afterChange {
                val window: Window? = SwingUtilities.windowForComponent(scrollPane)
                if (window != null) {
                    val wasShowing: Boolean = window.isShowing
                    if (wasShowing) {
                        scrollPane.isVisible = it
                        scrollPane.revalidate()
                        window.revalidate()
                        window.setSize(window.width, window.preferredSize.height)
                    }
                }
            }
            scrollPane.horizontalScrollBarPolicy = if (wrapLines) {
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            } else {
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            }
            scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            add(scrollPane, decryptString(-28835400 + 14510, -28835400 + 7468, 69758830009334L.toInt()))
            // magic value to prevent too small minimal width
            minimumSize = Dimension(450, -1)
        }
        return finalPanel to dialogPanel
    }

    /**
     * Returns null when the input is acceptable. An empty field with an existing auto-detected key
     * gives null. An empty field with no auto-detected key, or one whose file is missing, gives
     * the error. A non-empty path gives null only when that file exists.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        // An empty field falls back to the auto-detected key when that one exists
        if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
            return null
        }
        val validationResult = if (text.isNotEmpty() && Path.of(text).exists()) {
            null
        } else {
            ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(1865650380 + 5672, -1865650380 - 20504, 77934047250279L.toInt())))
        }
        return validationResult
    }

    /**
     * Called both when the link is created and from the afterChange listener, where get already
     * returns the new value.
     */
    private fun getLinkText(): String = if (commandLineVisible.get()) {
        PlatformFrontendSplitBundle.message(decryptString(798478440 - 41825, 798478440 - 37000, 89430607481984L.toInt()))
    } else {
        PlatformFrontendSplitBundle.message(decryptString(798478440 - 41776, 798478440 - 38522, 89430607481984L.toInt()))
    }

    companion object {
        // Substitution table of the string cipher, indexed by the first character of an entry
        private val SHIFT_TABLE = intArrayOf(
            138, 250, 45, 50, 29, 237, 79, 73, 119, 202,
            25, 49, 194, 253, 114, 254, 139, 210, 155, 27,
            46, 37, 175, 17, 176, 38, 149, 178, 100, 171,
            125, 7, 141, 225, 15, 154, 33, 5, 198, 66,
            165, 55, 61, 106, 187, 131, 219, 32, 68, 52,
            60, 204, 23, 166, 239, 44, 193, 105, 31, 59,
            161, 206, 130, 63, 186, 58, 132, 34, 160, 118,
            200, 67, 159, 190, 9, 95, 22, 136, 212, 93,
            169, 142, 255, 54, 134, 151, 167, 120, 96, 249,
            35, 203, 150, 104, 12, 80, 28, 11, 6, 48,
            112, 57, 205, 18, 129, 184, 240, 216, 174, 191,
            147, 0, 156, 20, 215, 122, 121, 71, 8, 56,
            82, 36, 90, 89, 140, 221, 192, 97, 220, 99,
            137, 1, 76, 40, 217, 94, 84, 252, 207, 222,
            70, 233, 153, 109, 163, 144, 126, 65, 115, 241,
            10, 41, 53, 39, 74, 62, 243, 179, 189, 230,
            164, 182, 180, 103, 245, 124, 4, 51, 75, 87,
            78, 235, 92, 168, 113, 146, 42, 14, 201, 232,
            188, 72, 19, 162, 197, 83, 116, 2, 127, 135,
            199, 229, 133, 91, 244, 111, 172, 248, 195, 228,
            47, 211, 183, 218, 214, 236, 181, 123, 223, 102,
            246, 208, 170, 157, 85, 101, 143, 110, 86, 173,
            108, 196, 231, 26, 88, 98, 69, 81, 226, 234,
            238, 145, 177, 16, 247, 251, 128, 209, 152, 148,
            30, 13, 3, 224, 77, 24, 107, 64, 213, 21,
            117, 158, 185, 43, 227, 242
        )

        // Per-position masks applied while unpacking the string table
        private val SEGMENT_MASKS = intArrayOf(59, 61, 41, 34, 123, 4, 28)

        /**
         * Holds the 35 raw entries filled in init; decryptedStrings is a cache of the same size,
         * filled per index on first request.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * The loop walks each blob starting at position -1, so the first step moves onto the
         * segment. It takes segmentLength characters, decodes them with segmentKey, then reads the
         * next length from the character that follows. When a blob runs out, a second blob is
         * loaded with its own first length and key, and lastBlob ends the loop after it.
         */
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 14
            var position = -1
            var segmentKey = 56
            var lastBlob = false
            // Each segment is prefixed by the length of the following one
            while (true) {
                position++
                strings[count++] = decryptSegment(blob.substring(position, position + segmentLength), segmentKey)
                position += segmentLength
                if (position < blobLength) {
                    segmentLength = blob[position].code
                    continue
                }
                if (lastBlob) {
                    break
                }
                blob = ""
                blobLength = blob.length
                segmentLength = 11
                position = -1
                segmentKey = 126
                lastBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(35)
        }

        /**
         * XORs each character with segmentKey combined with a mask from SEGMENT_MASKS, which
         * repeats every 7 positions. The do-while touches index 0 before checking the size, so a
         * segment needs at least one character. Interning makes equal results share one instance.
         */
        private fun decryptSegment(segment: String, segmentKey: Int): String {
            val chars = segment.toCharArray()
            var index = 0
            do {
                chars[index] = (chars[index].code xor (segmentKey xor SEGMENT_MASKS[index % 7])).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /**
         * The table index is id xor key xor 0x6198, cut to 16 bits, and must fall within the 35
         * entries. The even-position and odd-position keys are the low and high bytes of seed xor
         * key, each minus the SHIFT_TABLE entry picked by the first character, and wrapped into
         * 0..255. For example, 0x1234 with a shift of 0x40 gives an even key of 0x34 - 0x40 = -12,
         * so 244, and an odd key of 0x12 - 0x40 = -46, so 210. After each character is decoded,
         * its key is rotated right by 3 within 8 bits and XORed with the decoded character. Each
         * character therefore depends on every earlier character of the same parity.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0x6198) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixedSeed = seed xor key
                var evenKey = (mixedSeed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedSeed and 0xffff) ushr 8) - shift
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

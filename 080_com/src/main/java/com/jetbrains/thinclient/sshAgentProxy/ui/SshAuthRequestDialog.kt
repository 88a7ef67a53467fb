/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's pid and executable, offers a choice between the local agent
 * and a specific key file, and offers an access-type combo box. A link toggles a read-only pane
 * that holds the process tree, or the full command line when there is no tree. The form fields are
 * bound to AuthDialogState but write to it only when applyChangesToState runs. The shared
 * commandLineVisible property drives both the link text and the visibility of the pane. All
 * user-visible texts are bundle keys produced by the companion's lazily decoded string table.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.J.b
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
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The caller supplies the scope for background lookups and the state object that receives the
 * user's choices; requesterProcess is read only while the panel is built.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Shared toggle for the process-details pane, starting hidden; listeners registered while
     * building the panel update both the link text and the pane. It must be declared above the
     * init block, because that block reads it while the object is still being constructed.
     */
    private val commandLineVisible = AtomicProperty(false)

    /**
     * Kept so that applyChangesToState can later copy the edited component values into the bound
     * state.
     */
    private val dialogPanel: DialogPanel

    init {
        // The form panel is returned separately from the outer container, because only the form
        // panel carries the bindings that apply() pushes.
        val (mainPanel, dialogPanel) = createAuthRequestPanel(this.authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel

        setCenterPanel(mainPanel)

        // Each button caption and the title are looked up in the bundle under a key that decrypt
        // yields from the string table.
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decrypt(-1905888870 - 25947, -1905888870 - 18322, 112792525217002L.toInt())))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decrypt(-1905888870 - 25954, -1905888870 - 11076, 112792525217002L.toInt())))

        setTitle(PlatformFrontendSplitBundle.message(decrypt(-1905888870 - 25953, 1905888870 + 21915, 112792525217002L.toInt())))

        // The companion init sets the flow state to 0, so this branch runs only after something
        // has called setFlowState with another value.
        if (getFlowState() != 0) {
            b.J(arrayOfNulls<b>(3))
        }
    }

    /**
     * Nothing reaches authDialogState until this is called: not the key path, the forwarding type
     * or the access type. A dialog dismissed without this call leaves the state as it was.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    // returns the main panel (the settings form plus the requester's process details) and the dialogPanel holding the bound input fields
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        val dialogPanel = panel {
            // Defined inside the builder so that the initial link and its afterChange listener
            // pick the same one of two messages from the current toggle value.
            fun getLinkText(): String = when (commandLineVisible.get()) {
                true -> PlatformFrontendSplitBundle.message(decrypt(1083555690 + (-6969).toChar().code, 1083686760 - (-10800).toChar().code, 70524446618872L.toInt()))
                false -> PlatformFrontendSplitBundle.message(decrypt(1083555690 + (-7004).toChar().code, 1083555690 + (-14895).toChar().code, 70524446618872L.toInt()))
            }

            row {
                label(PlatformFrontendSplitBundle.message(decrypt(1139653650 - 9815, 1139653650 - 243, 115789162972529L.toInt())))
            }
            panel {
                // Setting the vertical gap to zero keeps the pid and executable rows packed
                // tightly beneath the heading label.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decrypt(903334440 + (-26608).toChar().code, -903334440 - 14412, 128897166897891L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decrypt(1839567450 + 30539, -1839567450 - 30808, 65968242301308L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }
            // The radio values are ForwardingType entries; the bind call on the group stores
            // whichever one is selected into connectionParams.forwardingType.
            buttonsGroup("") {
                row {
                    radioButton(
                        PlatformFrontendSplitBundle.message(decrypt(-1190115600 - 17639, -1190115600 - 3399, 98095862911688L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decrypt(-553246470 + -(-4570).toChar().code, -553246470 + -(-7024).toChar().code, 2748225757712L.toInt()))
                    }
                }
                row {
                    val keyPathRadioButton = radioButton(
                        PlatformFrontendSplitBundle.message(decrypt(-112064850 - -4063, -112064850 - -3129, 97654559344194L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // Editing the path selects the key radio, so typing a path implies the
                    // specified-key option. Validation only checks the path while that radio is
                    // selected.
                    val keyTextField = textFieldWithBrowseButton(
                        PlatformFrontendSplitBundle.message(decrypt(-112064850 - -4064, -112064850 - -27473, 97654559344194L.toInt()))
                    )
                        .align(AlignX.FILL)
                        .onChanged { keyPathRadioButton.selected(true) }
                        .validationOnApply {
                            if (keyPathRadioButton.component.isSelected) {
                                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                            } else {
                                null
                            }
                        }
                        .bindText(authDialogState.connectionParams::keyPath)
                    // looking up the default key touches the file system, so it runs off the EDT
                    coroutineScope.launch(Dispatchers.IO) {
                        // Only a placeholder (emptyText) is set, so the field's real text and the
                        // bound keyPath stay empty. validateKeyPathInput accepts that empty text
                        // as long as the autodetected file exists.
                        val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                        withContext(Dispatchers.EDT) {
                            (keyTextField.component.textField as? JBTextField)?.emptyText?.text = autodetectedKeyPath
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType)
            row(PlatformFrontendSplitBundle.message(decrypt(-1959758640 - -23576, -1959758640 - -31582, 10529300070428L.toInt()))) {
                // Lists every ProvideAccessType entry; the property is wrapped as nullable because
                // the combo box binding works with a nullable item.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)
            row {
                // A click only flips the property; the afterChange listeners below and on the
                // scroll pane do the visible work.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange { text = getLinkText() }
                }
            }
        }

        val mainPanel = JPanel(BorderLayout()).apply {
            // The form and the details pane sit at two BorderLayout constraints that decrypt also
            // supplies.
            add(dialogPanel, decrypt(582999360 + 24771, -582999360 - 9023, 140450308566739L.toInt()))
            // With no process tree, the pane shows the full command line instead. That single long
            // line wraps at word boundaries with no horizontal scrollbar, while a tree keeps its
            // lines unwrapped and scrolls sideways as needed.
            val isHidden = requesterProcess.processTree == null

            val processTree = requesterProcess.processTree ?: requesterProcess.fullCommandLine

            val treeTextPane = JTextArea(processTree).apply {
                lineWrap = isHidden
                wrapStyleWord = isHidden
                // Five rows give the pane a fixed preferred height when it is shown.
                rows = 5
                isEditable = false
            }
            val commandLineScroll = ScrollPaneFactory.createScrollPane(treeTextPane, true).apply {
                // Matches the toggle's starting value, so the pane starts hidden.
                isVisible = commandLineVisible.get()
                commandLineVisible.afterChange { visible ->
                    val parentFrame = SwingUtilities.windowForComponent(this)
                    // Resizing is skipped until the dialog window exists and is on screen.
                    // Afterwards the height is reset to the preferred height, so the dialog grows
                    // or shrinks with the pane while keeping its width.
                    if (parentFrame != null && parentFrame.isShowing) {
                        isVisible = visible
                        revalidate()
                        parentFrame.revalidate()
                        parentFrame.setSize(parentFrame.width, parentFrame.preferredSize.height)
                    }
                }
                horizontalScrollBarPolicy = if (isHidden) {
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                } else {
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
                }
                verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            }

            add(commandLineScroll, decrypt(582999360 + 24781, -582999360 - 29912, 140450308566739L.toInt()))

            // The width floor of 450 keeps the labels readable; -1 leaves the height
            // unconstrained.
            minimumSize = Dimension(450, -1)
        }
        return Pair(mainPanel, dialogPanel)
    }

    /**
     * Returns null for acceptable input and an error otherwise. Empty input passes only when an
     * autodetected key file exists; non-empty input passes only when that path exists. For
     * example, empty input with a null autodetected path, or a typed path that does not exist,
     * yields the error.
     */
    private fun validateKeyPathInput(input: String, autoDetectedKeyPath: String?): ValidationInfo? {
        return if (input.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
            null
        } else if (input.isNotEmpty() && Files.exists(Path.of(input))) {
            null
        } else {
            ValidationInfo(PlatformFrontendSplitBundle.message(decrypt(153482970 - 948, 153482970 - 2879, 66520606958587L.toInt())))
        }

    }

    companion object {
        /**
         * The flow counter read by getFlowState and flowCheck; the companion init resets it to 0.
         */
        private var state = 0
        /**
         * Both arrays hold 35 slots. The encoded entries are filled once by init, and the decoded
         * slots stay null until decrypt first asks for them.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // per-string offset, chosen by the first character of the encoded value
        private val SEED_TABLE = intArrayOf(
            50, 44, 74, 146, 166, 198, 107, 32, 208, 21,
            223, 206, 131, 84, 124, 147, 24, 89, 183, 86,
            134, 173, 29, 52, 246, 170, 62, 188, 83, 99,
            9, 1, 137, 48, 76, 239, 253, 126, 91, 36,
            236, 214, 45, 157, 158, 154, 234, 116, 175, 164,
            78, 49, 37, 77, 148, 100, 133, 192, 121, 245,
            111, 28, 41, 115, 64, 221, 42, 181, 5, 54,
            4, 171, 182, 20, 212, 218, 255, 228, 108, 244,
            117, 189, 19, 193, 149, 110, 252, 186, 251, 153,
            168, 151, 127, 119, 65, 61, 169, 97, 242, 203,
            179, 152, 114, 172, 80, 129, 69, 8, 101, 163,
            93, 112, 55, 248, 31, 18, 33, 201, 217, 96,
            123, 243, 92, 81, 34, 237, 229, 187, 226, 103,
            94, 132, 220, 73, 159, 13, 231, 240, 128, 109,
            59, 238, 233, 213, 197, 210, 106, 105, 195, 70,
            165, 46, 12, 72, 225, 63, 30, 235, 161, 141,
            53, 3, 17, 67, 23, 247, 191, 156, 249, 40,
            87, 75, 194, 250, 26, 39, 125, 51, 199, 176,
            113, 219, 66, 196, 130, 95, 11, 60, 2, 22,
            135, 140, 145, 136, 190, 38, 209, 215, 180, 120,
            204, 207, 79, 230, 254, 162, 122, 47, 88, 138,
            25, 167, 104, 211, 16, 71, 205, 232, 216, 184,
            139, 15, 185, 0, 202, 43, 58, 224, 241, 98,
            174, 155, 144, 10, 14, 142, 222, 56, 143, 178,
            68, 85, 177, 118, 7, 102, 200, 35, 57, 90,
            82, 27, 6, 227, 150, 160,
        )

        // Unpacks the encoded string table: two length-prefixed chunk sequences, each with its own key
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk of each sequence has a preset length: 14 here and 11 for the second
            // sequence. Every later chunk length is read from the character just before that
            // chunk.
            var chunkLength = 14
            var position = -1
            setFlowState(0)
            var key = 97
            var firstPart = true
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven values by position within the chunk and is
                    // combined with the per-sequence key before each character is XORed.
                    val mask = when (index % 7) {
                        0 -> 113
                        1 -> 113
                        2 -> 71
                        3 -> 5
                        4 -> 72
                        5 -> 33
                        else -> 121
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Chunks are stored in the order they are read, so the index of an entry is the
                // chunk's position across both sequences.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // If data remains, the character at the current position gives the next chunk's
                // length, and the loop skips past it through the position++ at its top.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // After the second sequence is exhausted the loop ends; after the first, the state
                // is reset for the second sequence with its own length and key.
                if (!firstPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 11
                position = -1
                key = 81
                firstPart = false
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(35)
        }

        @JvmStatic
        fun setFlowState(value: Int) {
            state = value
        }

        @JvmStatic
        fun getFlowState(): Int = state

        /**
         * Returns 41 while the flow state is 0 and 0 otherwise.
         */
        @JvmStatic
        fun flowCheck(): Int = if (getFlowState() == 0) 41 else 0

        // Decodes an entry of the string table on first use and caches it
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of index XOR key XOR 0x10d6 and must fall below 35 for
            // the array lookups to succeed.
            val slot = (index xor key xor 0x10d6) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character, masked to a byte, selects the offset from
                // SEED_TABLE.
                val offset = SEED_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even-position and odd-position keys come from the low and high bytes of seed
                // XOR key, less the offset and wrapped into 0..255. For example, with mixed 0x1234
                // and offset 0x40, evenKey is 0x34 - 0x40 = -12, which wraps to 244, and oddKey is
                // 0x12 - 0x40 = -46, which wraps to 210.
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
                        // After each character is decoded, its key is rotated right by 3 within 8
                        // bits and XORed with the decoded character. Each output therefore depends
                        // on every earlier character of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached, so each slot is decoded at most once and later calls return the stored
                // string.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

/*
 * Builds a dialog that shows which process asked for SSH authentication (its pid, executable and
 * process tree or command line) and lets the user choose a forwarding type, a key file and an
 * access type. The center panel is built once in init. Its UI DSL bindings write into
 * AuthDialogState only when applyChangesToState calls DialogPanel.apply. One shared
 * AtomicProperty, commandLineVisible, drives both the toggle link text and the visibility of the
 * process-tree area. All visible texts are bundle keys resolved through the companion's
 * decryptString, which caches each string after its first lookup.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/**
 * coroutineScope runs the background read of the autodetected key path; requesterProcess is only
 * read while the panel is built and is not kept as a field.
 */
internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the process-tree area is hidden when the dialog opens; the link and the
     * scroll pane both register afterChange listeners on it.
     */
    private val commandLineVisible: AtomicProperty<Boolean> = AtomicProperty(false)

    /**
     * Kept apart from the center panel because the center panel is a wrapping JPanel, while
     * apply() and the bindings live on this inner DialogPanel.
     */
    private val dialogPanel: DialogPanel

    init {
        // The destructuring must run before setCenterPanel, because dialogPanel is a val that has
        // to be assigned in init.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(panel)
        addCancelAction().setText(message(decryptString(-1791071550 - 706, -1791071550 - 1693, 20180260237085L.toInt())))
        addOkAction().setText(message(decryptString(-1791071550 - 699, 1791071550 + 15126, 20180260237085L.toInt())))
        setTitle(message(decryptString(-1791071550 - 700, 1791071550 - 4497, 20180260237085L.toInt())))
    }

    /**
     * Copies forwardingType, keyPath and provideAccessType from the widgets into authDialogState;
     * until this runs, user edits stay only in the UI.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Returns the outer wrapper to show in the dialog and the inner DialogPanel whose bindings
     * apply() flushes.
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {

        val panel = panel {
            // Re-evaluated on every toggle, so the link text always matches the current
            // visibility.
            fun getLinkText(): String = when (commandLineVisible.get()) {
                true -> message(decryptString(1129692330 - 30633, -1129692330 - -26712, 43105421427200L.toInt()))
                false -> message(decryptString(1129692330 - 30572, 1129692330 - 28340, 43105421427200L.toInt()))
            }

            row {
                label(message(decryptString(1999210710 - 13847, -1999210710 - -18580, 46739833296317L.toInt())))
            }

            panel {
                // Sets the vertical gap to 0 so that the pid row and the executable row sit
                // directly under each other.
                customizeSpacingConfiguration(object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }) {
                    row {
                        comment(message(decryptString(-501080610 - -4484, -501080610 - -9682, 77957450328177L.toInt()))).gap(RightGap.SMALL)
                        label("${requesterProcess.pid}")
                    }
                    row {
                        comment(message(decryptString(1813008724, 1812997853, 54101221054021L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // The group is bound to forwardingType, so whichever radio button is selected is
            // stored as its ForwardingType value on apply.
            buttonsGroup("") {
                row {
                    radioButton(message(decryptString(-5898150 - 15033, 5898150 + 18129, 61551170388648L.toInt())), ForwardingType.LocalAgent)
                        .gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = message(decryptString(-1853376894, -1853386910, 116941516173710L.toInt()))
                    }
                }
                row {
                    val keyPathRadioButton = radioButton(
                        message(decryptString(1438231110 + 29769, 1438276706, 45893163833736L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // onChanged selects the key radio button, so typing a path or browsing for one
                    // also switches the forwarding type to SpecifiedKey.
                    val keyTextField = textFieldWithBrowseButton(message(decryptString(1438231110 + 29766, 1438267143, 45893163833736L.toInt())))
                        .align(AlignX.FILL)
                        .onChanged { keyPathRadioButton.selected(true) }
                        .validationOnApply {
                            // The key path is checked only when SpecifiedKey is chosen; with
                            // LocalAgent selected the validator returns null and no error is
                            // shown.
                            if (keyPathRadioButton.component.isSelected) {
                                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                            } else null
                        }
                        .bindText(authDialogState.connectionParams::keyPath)

                    // The autodetected path is read on the IO dispatcher, and only the placeholder
                    // update hops to the EDT; if the path is null, the field is left with no
                    // placeholder.
                    coroutineScope.launch(Dispatchers.IO) {
                        val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                        withContext(Dispatchers.EDT) {
                            (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType)

            row(message(decryptString(922660861, 922657192, 2247190571201L.toInt()))) {
                // Lists every ProvideAccessType entry; toNullableProperty adapts the non-null
                // state property to the combo box's nullable item binding.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                link(getLinkText()) {
                    // Flips the shared property, which fires both the link-text listener and the
                    // scroll-pane listener.
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange { text = getLinkText() }
                }
            }
        }

        val commandLinePanel = JPanel(BorderLayout())
        // The DSL panel goes into the BorderLayout wrapper under a constraint string looked up
        // from the string table; the scroll pane is added below under another.
        commandLinePanel.add(panel, decryptString(1922141550 - 5951, 1922141550 - 6512, 64538100707639L.toInt()))

        // When no process tree is available, the full command line is shown instead, with word
        // wrapping on and no horizontal scrollbar; a tree is left unwrapped and scrolls
        // horizontally, so each line stays whole.
        val isProcessTreeUnavailable = requesterProcess.processTree == null
        val processTreeComponent = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
            lineWrap = isProcessTreeUnavailable
            wrapStyleWord = isProcessTreeUnavailable
            // Five rows fixes the text area's preferred height regardless of how long the text is.
            rows = 5
            isEditable = false
        }

        ScrollPaneFactory.createScrollPane(processTreeComponent, true).apply {
            horizontalScrollBarPolicy = if (isProcessTreeUnavailable) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
            isVisible = commandLineVisible.get()

            commandLineVisible.afterChange {
                // The window is null until the wrapper has been placed in a dialog, so toggles
                // made before that are ignored here.
                val window = SwingUtilities.windowForComponent(this) ?: return@afterChange
                if (window.isShowing) {
                    // update only when the dialog is shown
                    isVisible = it
                    revalidate()
                    window.revalidate()
                    // Keeps the current width but resets the height to the preferred one, so the
                    // dialog grows when the area appears and shrinks when it hides.
                    window.setSize(window.width, window.preferredSize.height)
                }
            }

            commandLinePanel.add(this, decryptString(1922141550 - 5965, -1922141550 - -20937, 64538100707639L.toInt()))
            // Sets a minimum width of 450 pixels for the whole center panel.
            commandLinePanel.minimumSize = Dimension(450, -1)
        }

        return Pair(commandLinePanel, panel)
    }

    /**
     * Returns null when the key is usable, otherwise a ValidationInfo; for example, an empty field
     * plus an autodetected path that exists on disk passes, while an empty field with no
     * autodetected path fails.
     */
    private fun validateKeyPathInput(
        keyPathInput: String,
        autoDetectedKeyPath: String?,
    ): ValidationInfo? {
        val isValid = if (keyPathInput.isEmpty() && autoDetectedKeyPath != null) {
            // The input is empty in this branch, so only the autodetected file's existence decides
            // the result here.
            Files.exists(Path.of(autoDetectedKeyPath)) || keyPathInput.isNotEmpty() && Files.exists(Path.of(keyPathInput))
        } else {
            // A typed path is used as is and must name an existing file; the autodetected path is
            // ignored once anything is typed.
            keyPathInput.isNotEmpty() && Files.exists(Path.of(keyPathInput))
        }

        return if (isValid) {
            return null
        } else {
            ValidationInfo(message(decryptString(875886697, -875858609, 80630296919932L.toInt())))
        }
    }

    /**
     * Resolves the bundle keys used above from an encoded string table, caching each result.
     */
    private companion object {
        private val chunkMask = intArrayOf(112, 79, 111, 83, 125, 111, 122)

        private val seedTable = intArrayOf(
            201, 140, 56, 88, 50, 124, 82, 44, 172, 226,
            239, 37, 114, 84, 254, 205, 41, 22, 240, 202,
            17, 168, 176, 8, 51, 229, 107, 136, 161, 174,
            187, 103, 13, 81, 48, 220, 246, 197, 234, 117,
            120, 156, 217, 78, 145, 55, 179, 111, 169, 63,
            87, 101, 6, 110, 237, 191, 94, 49, 108, 203,
            243, 244, 113, 29, 209, 71, 233, 128, 1, 89,
            34, 166, 184, 250, 121, 99, 199, 91, 31, 221,
            242, 170, 4, 97, 19, 69, 36, 157, 23, 192,
            206, 207, 163, 130, 18, 95, 57, 112, 141, 131,
            127, 148, 195, 73, 247, 129, 45, 35, 98, 185,
            231, 133, 222, 165, 85, 59, 123, 211, 162, 175,
            15, 158, 228, 146, 225, 9, 153, 137, 33, 143,
            151, 32, 14, 122, 26, 64, 25, 204, 210, 180,
            12, 208, 53, 125, 76, 118, 83, 68, 104, 248,
            58, 251, 80, 224, 16, 245, 173, 142, 214, 155,
            96, 223, 135, 232, 47, 2, 219, 159, 21, 66,
            144, 255, 132, 186, 182, 198, 227, 106, 30, 115,
            27, 149, 75, 249, 3, 241, 188, 24, 152, 178,
            212, 42, 105, 40, 253, 177, 62, 183, 218, 216,
            11, 126, 181, 60, 238, 230, 215, 194, 100, 252,
            10, 20, 189, 28, 150, 167, 90, 72, 70, 190,
            196, 67, 77, 235, 52, 193, 65, 147, 139, 5,
            236, 109, 93, 86, 119, 138, 92, 164, 39, 46,
            213, 61, 134, 0, 116, 38, 79, 160, 43, 200,
            154, 74, 7, 171, 54, 102,
        )

        /**
         * Both arrays hold 35 entries, so every slot computed in decryptString must lie in 0..34.
         */
        private val encryptedStrings: Array<String?>

        // decrypted on first lookup
        private val decryptedStrings = arrayOfNulls<String>(35)

        // the string table is stored as two blocks of length-prefixed chunks, each chunk xor-encoded
        init {
            // Each chunk's length is given by the character just before it; decoded entries are
            // stored in order, and the loop ends once the second block has no data left.
            val decoded = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 14
            var chunkKey = 123
            var offset = -1
            var lastBlock = false
            while (true) {
                offset++
                decoded[count++] = decodeChunk(data.substring(offset, offset + chunkLength), chunkKey)
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 11
                chunkKey = 90
                offset = -1
                lastBlock = true
            }
            encryptedStrings = decoded
        }

        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var i = 0
            do {
                // The per-character key combines the block key with chunkMask, cycling through its
                // 7 entries.
                chars[i] = (chars[i].code xor (key xor chunkMask[i % 7])).toChar()
                i++
            } while (i < chars.size)
            return String(chars).intern()
        }

        private fun decryptString(index: Int, mask: Int, key: Int): String {
            // The three arguments collapse to one table slot; only the low 16 bits are kept.
            val slot = (index xor key xor 0x471e) and 0xffff
            // A string is decoded once; later calls for the same slot return the cached instance.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The seed comes from seedTable, indexed by the low byte of the first stored
            // character.
            val seed = seedTable[chars[0].code and 0xff]
            val mixed = mask xor key
            // Wraps the difference into 0..255; for example, a low byte of 10 with seed 200 gives
            // -190, which becomes 66.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key uses bits 8 to 15 of mask xor key, so the two positions start
            // from different bytes.
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the key right by 3 within 8 bits and mixes in the decoded character;
                    // for example, key 1 becomes 32 before the xor, so each output depends on all
                    // earlier characters at that parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            // Filled only after a full decode, so a later call on this slot skips all the work
            // above.
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }
}

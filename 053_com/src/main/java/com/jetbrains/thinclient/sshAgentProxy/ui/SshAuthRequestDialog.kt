/*
 * Builds the dialog that asks the user whether a requesting process, shown by its pid and
 * executable, may use SSH agent forwarding. The user picks forwarding through the local agent or
 * through a key file, and picks an access type. Every control is bound to AuthDialogState, but
 * values are copied into it only when applyChangesToState runs. The shared commandLineVisible flag
 * drives both the show/hide link text and the visibility of the scroll pane that holds the process
 * tree or command line. Each bundle key and layout constraint is resolved at run time by
 * decryptString from a string table the companion object builds when the class loads.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TextFieldWithAutoCompletion
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.SpacingConfiguration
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
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The UI DSL bindings write into authDialogState only through dialogPanel.apply(), so a caller
 * must call applyChangesToState after the user confirms, or the choices are lost.
 */
@Suppress("DialogTitleCapitalization")
internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
    /**
     * Starts false, so the command-line pane is hidden at first. Both the link text and the pane
     * visibility register afterChange listeners on it, so one toggle updates both.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Kept separately from the shown wrapper because this inner DialogPanel owns the bindings and
     * validators that applyChangesToState triggers.
     */
    private val dialogPanel: DialogPanel

    init {
        // The pair's first element is the BorderLayout wrapper that is actually shown; the second
        // is the DSL panel inside it.
        val (viewWrapper, panel) = createAuthRequestPanel(authDialogState, requesterProcess)
        dialogPanel = panel
        setCenterPanel(viewWrapper)
        // The three arguments only select and unlock an entry of the string table; the resulting
        // text is a bundle key, not the button label itself.
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-62913600 - -10037, -62913600 - -18534, 88691137570625L.toInt())))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-62913600 - -10034, -62913600 - -23239, 88691137570625L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(decryptString(-62913600 - -10035, -62913600 - -2758, 88691137570625L.toInt())))
    }

    /**
     * Pushes the forwarding type, the specified key path and the provide-access type from the
     * controls into authDialogState in one call.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo
    ): Pair<JPanel, DialogPanel> {
        val panel: DialogPanel = panel {
            row { label(PlatformFrontendSplitBundle.message(decryptString(-1865257170 - -50, -1865257170 - 24907, 29272067384011L.toInt()))) }

            panel {
                // A zero vertical gap keeps the pid and executable rows packed together as one
                // compact block under the heading.
                val spacingConfiguration: SpacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-1354739520 - -(-22789).toChar().code, -1354739520 - -(-26553).toChar().code, 35052582812161L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-396486750 - -(-4617).toChar().code, 396486750 - (-6030).toChar().code, 42791155583009L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // The group's selected radio button is written to connectionParams.forwardingType
            // through the bind call on the group's closing brace.
            buttonsGroup("") {
                row {
                    radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(1329049800 + 7175, 1329049800 - 1150, 91112107147631L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decryptString(-41680260 - -4160, -41680260 - -1804, 114190337171225L.toInt()))
                    }
                }

                row {
                    val keyPathRadioButton = radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(1431546540 - (-29197).toChar().code, -1431546540 - -27291, 99242377793815L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)

                    // Any edit to the path selects the specified-key radio button, so typing a
                    // path implies choosing that mode without a separate click.
                    val keyTextField =
                        textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(1431546540 - (-29198).toChar().code, 1431546540 - (-30366).toChar().code, 99242377793815L.toInt())))
                            .align(AlignX.FILL)
                            .onChanged {
                                // Selecting the button here changes only the UI; the model changes
                                // on apply like every other binding.
                                keyPathRadioButton.selected(true)
                            }
                            .validationOnApply { textField ->
                                if (keyPathRadioButton.component.isSelected) {
                                    validateKeyPathInput(textField.text, authDialogState.connectionParams.autodetectedKeyPath)
                                } else null
                            }
                            .bindText(authDialogState.connectionParams::specifiedKeyPath)

                    // Suggestions are filled in asynchronously, so the field works without
                    // completion until the authorized keys arrive. The cast assumes the browse
                    // field's inner text field is a TextFieldWithAutoCompletion; otherwise it
                    // throws inside the callback.
                    coroutineScope.launch(Dispatchers.IO) {
                        authDialogState.authorizedKeys.then { listOfSshKeys ->
                            val autoCompletionField: TextFieldWithAutoCompletion<String> =
                                keyTextField.component.textField as TextFieldWithAutoCompletion<String>

                            // Only keys with a non-null, non-empty originFilePath become
                            // suggestions; keys without a file origin are dropped, and no
                            // de-duplication is done.
                            autoCompletionField.setVariants(listOfSshKeys.keys.mapNotNull { sshKey -> sshKey.originFilePath.takeIf { !it.isNullOrEmpty() } })
                            autoCompletionField.setAutoPopup(true)
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

            // The combo box lists every ProvideAccessType entry and is bound through a nullable
            // property to authDialogState.provideAccessType.
            row(PlatformFrontendSplitBundle.message(decryptString(-456123600 - -(-24848).toChar().code, 456123600 - 29846, 78091551471541L.toInt()))) {
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            // Returns one of two bundle messages depending on whether the command line is
            // currently shown. It is called once when the link is created and again after every
            // toggle.
            fun getLinkText(): String {
                val prefix = if (commandLineVisible.get()) {
                    PlatformFrontendSplitBundle.message(decryptString(886033200 + (-3434).toChar().code, -886033200 + -(-15747).toChar().code, 25124672598126L.toInt()))
                } else {
                    PlatformFrontendSplitBundle.message(decryptString(886033200 + (-3383).toChar().code, 886033200 + (-10388).toChar().code, 25124672598126L.toInt()))
                }
                return prefix
            }

            row {
                // Clicking only flips the flag; the afterChange listeners below rewrite the link
                // text and show or hide the pane.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange { text = getLinkText() }
                }
            }
        }

        val viewWrapper = JPanel(BorderLayout())
        // The DSL panel and the scroll pane are placed in the wrapper with constraint strings that
        // decryptString also produces.
        viewWrapper.add(panel, decryptString(1854247290 - 18813, -1854247290 - -(-30307).toChar().code, 98760918731340L.toInt()))

        // The process tree is preferred. Only when it is absent does the full command line appear,
        // and only then is word wrapping switched on. With a null tree, wrapping is on and the
        // horizontal scroll bar is never shown; with a tree, lines keep their layout and may
        // scroll sideways.
        val printOnlyModuleInformation = requesterProcess.processTree == null
        val textToDisplay = requesterProcess.processTree ?: requesterProcess.fullCommandLine
        val commandLine = JTextArea(textToDisplay).apply {
            lineWrap = printOnlyModuleInformation
            wrapStyleWord = printOnlyModuleInformation
            // Five visible rows, and read-only, so the text can be selected and copied but not
            // changed.
            rows = 5
            isEditable = false
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(commandLine, true).apply {
            // Matches the flag's initial value, so the pane starts hidden.
            isVisible = commandLineVisible.get()
            commandLineVisible.afterChange { visible ->
                val window = SwingUtilities.windowForComponent(this@apply)
                // Toggles made before the dialog window is showing are ignored here, so visibility
                // is changed only while the window is on screen.
                if (window != null && window.isShowing) {
                    this@apply.isVisible = visible
                    this@apply.revalidate()
                    window.revalidate()
                    // Keeps the width and resizes the height to the new preferred height, so the
                    // dialog grows when the pane appears and shrinks when it hides.
                    window.setSize(window.width, window.preferredSize.height)
                }
            }
            //wrapped text needs only vertical scrolling, unwrapped text may also need horizontal scrolling
            horizontalScrollBarPolicy =
                if (printOnlyModuleInformation) JScrollPane.HORIZONTAL_SCROLLBAR_NEVER else JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
        }

        viewWrapper.add(scrollPane, decryptString(1854247290 - 18823, -1854247290 - -20974, 98760918731340L.toInt()))

        // A height of -1 leaves the height unconstrained while the width stays at least 450
        // pixels.
        viewWrapper.minimumSize = Dimension(450, -1)
        return viewWrapper to panel
    }

    /**
     * Returns null when the input is accepted and a ValidationInfo carrying a bundle message
     * otherwise. For example, an empty field with an existing auto-detected path is accepted; an
     * empty field with a null model value fails; a non-empty path that exists is accepted. A
     * syntactically invalid path string makes Path.of throw instead of producing a ValidationInfo.
     */
    private fun validateKeyPathInput(enteredValue: String, modelValue: String?): ValidationInfo? {
        //an empty field is accepted when the auto-detected key file exists, otherwise the entered path has to exist
        if (enteredValue.isEmpty() && modelValue != null && Path.of(modelValue).exists()) {
            return null
        }
        val keyExists = enteredValue.isNotEmpty() && Path.of(enteredValue).exists()
        if (keyExists) {
            return null
        }
        return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(1579917780 - 9381, -1579917780 - -(-29232).toChar().code, 55175864955027L.toInt())))
    }

    companion object {
        /**
         * Built once when the companion initializes. decryptedStrings is a lazily filled cache
         * with the same 35 slots, indexed the same way.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        private val decryptedStrings: Array<String?> = arrayOfNulls(35)

        // decodes the two packed string blocks into the table of encrypted entries
        private fun decodeStringTable(): Array<String?> {
            // Walks each packed block in chunks and XORs every character with the block key mixed
            // with a mask that repeats every seven positions. Each decoded chunk becomes one table
            // entry. After the first block, the loop resets its state for the second block with a
            // different first chunk length and key, and it stops after that block.
            val table = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 14
            var position = -1
            var blockKey = 72
            var lastBlock = false
            while (true) {
                // Advancing first skips the length character that precedes every chunk after the
                // first, and turns the starting -1 into 0.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    val mask = when (index % 7) {
                        0 -> 66
                        1 -> 67
                        2 -> 26
                        3 -> 55
                        4 -> 76
                        5 -> 31
                        else -> 114
                    }
                    chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                table[count++] = String(chars).intern()
                position += chunkLength
                // While the block has data left, the character just after the chunk gives the next
                // chunk's length.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastBlock) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 11
                position = -1
                blockKey = 37
                lastBlock = true
            }
            return table
        }

        // decrypts a table entry on first use and caches the result
        private fun decryptString(indexPart: Int, keyPart: Int, salt: Int): String {
            // Only the low 16 bits of the combined value are kept. The result must fall in 0..34,
            // or the array access throws.
            val index = (indexPart xor salt xor 0xffffcdb7.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character selects a shift value from this
                // fixed table of 256 entries.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 2; 1 -> 74; 2 -> 125; 3 -> 216; 4 -> 78; 5 -> 56; 6 -> 97; 7 -> 47; 8 -> 166; 9 -> 169
                    10 -> 0; 11 -> 112; 12 -> 31; 13 -> 70; 14 -> 150; 15 -> 247; 16 -> 102; 17 -> 103; 18 -> 44; 19 -> 36
                    20 -> 5; 21 -> 54; 22 -> 196; 23 -> 143; 24 -> 63; 25 -> 224; 26 -> 144; 27 -> 24; 28 -> 231; 29 -> 21
                    30 -> 84; 31 -> 92; 32 -> 137; 33 -> 106; 34 -> 152; 35 -> 123; 36 -> 73; 37 -> 195; 38 -> 162; 39 -> 135
                    40 -> 131; 41 -> 35; 42 -> 91; 43 -> 190; 44 -> 171; 45 -> 182; 46 -> 157; 47 -> 88; 48 -> 13; 49 -> 192
                    50 -> 11; 51 -> 45; 52 -> 55; 53 -> 118; 54 -> 124; 55 -> 252; 56 -> 165; 57 -> 69; 58 -> 238; 59 -> 122
                    60 -> 27; 61 -> 129; 62 -> 34; 63 -> 230; 64 -> 154; 65 -> 184; 66 -> 242; 67 -> 108; 68 -> 156; 69 -> 109
                    70 -> 104; 71 -> 164; 72 -> 159; 73 -> 42; 74 -> 170; 75 -> 237; 76 -> 40; 77 -> 226; 78 -> 95; 79 -> 181
                    80 -> 67; 81 -> 19; 82 -> 174; 83 -> 197; 84 -> 39; 85 -> 9; 86 -> 188; 87 -> 130; 88 -> 127; 89 -> 236
                    90 -> 3; 91 -> 219; 92 -> 107; 93 -> 250; 94 -> 233; 95 -> 232; 96 -> 48; 97 -> 22; 98 -> 138; 99 -> 217
                    100 -> 28; 101 -> 209; 102 -> 90; 103 -> 218; 104 -> 59; 105 -> 222; 106 -> 8; 107 -> 228; 108 -> 64; 109 -> 193
                    110 -> 53; 111 -> 111; 112 -> 25; 113 -> 86; 114 -> 141; 115 -> 139; 116 -> 87; 117 -> 85; 118 -> 243; 119 -> 79
                    120 -> 187; 121 -> 15; 122 -> 61; 123 -> 80; 124 -> 229; 125 -> 37; 126 -> 58; 127 -> 133; 128 -> 205; 129 -> 46
                    130 -> 246; 131 -> 98; 132 -> 175; 133 -> 223; 134 -> 126; 135 -> 71; 136 -> 241; 137 -> 249; 138 -> 161; 139 -> 178
                    140 -> 49; 141 -> 119; 142 -> 176; 143 -> 17; 144 -> 52; 145 -> 179; 146 -> 173; 147 -> 149; 148 -> 180; 149 -> 68
                    150 -> 151; 151 -> 248; 152 -> 145; 153 -> 206; 154 -> 14; 155 -> 136; 156 -> 132; 157 -> 16; 158 -> 254; 159 -> 220
                    160 -> 51; 161 -> 7; 162 -> 140; 163 -> 83; 164 -> 204; 165 -> 4; 166 -> 240; 167 -> 105; 168 -> 66; 169 -> 120
                    170 -> 65; 171 -> 153; 172 -> 23; 173 -> 189; 174 -> 234; 175 -> 121; 176 -> 99; 177 -> 185; 178 -> 168; 179 -> 10
                    180 -> 134; 181 -> 172; 182 -> 255; 183 -> 114; 184 -> 93; 185 -> 32; 186 -> 113; 187 -> 160; 188 -> 210; 189 -> 100
                    190 -> 29; 191 -> 201; 192 -> 115; 193 -> 211; 194 -> 227; 195 -> 203; 196 -> 225; 197 -> 253; 198 -> 60; 199 -> 142
                    200 -> 94; 201 -> 12; 202 -> 30; 203 -> 6; 204 -> 20; 205 -> 50; 206 -> 101; 207 -> 163; 208 -> 186; 209 -> 110
                    210 -> 76; 211 -> 18; 212 -> 75; 213 -> 57; 214 -> 81; 215 -> 215; 216 -> 38; 217 -> 117; 218 -> 147; 219 -> 33
                    220 -> 221; 221 -> 199; 222 -> 96; 223 -> 89; 224 -> 244; 225 -> 191; 226 -> 116; 227 -> 194; 228 -> 200; 229 -> 213
                    230 -> 128; 231 -> 239; 232 -> 207; 233 -> 1; 234 -> 214; 235 -> 146; 236 -> 167; 237 -> 158; 238 -> 251; 239 -> 235
                    240 -> 148; 241 -> 198; 242 -> 177; 243 -> 208; 244 -> 77; 245 -> 72; 246 -> 26; 247 -> 41; 248 -> 202; 249 -> 62
                    250 -> 82; 251 -> 183; 252 -> 245; 253 -> 43; 254 -> 155; else -> 212
                }
                // The even key comes from the low byte of keyPart xor salt and the odd key from
                // the next byte, each lowered by the shift and wrapped back into 0..255. For
                // example, a low byte of 10 with a shift of 20 gives -10, which becomes 246.
                val mixedKey = keyPart xor salt
                var evenKey = (mixedKey and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each have their own running key. After each character,
                // that key is rotated right by three bits within a byte and XORed with the
                // character just decoded, so every output depends on the earlier characters of the
                // same parity. For example, a key of 1 rotates to 32 before the XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same index return the stored string
                // without decoding it again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

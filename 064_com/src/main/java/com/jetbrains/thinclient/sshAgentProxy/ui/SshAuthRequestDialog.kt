/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a given
 * requester process. It shows the process id and executable, a choice between forwarding the local
 * agent or a specified key file, and an access-type combo box. The UI DSL panel is bound to
 * AuthDialogState, so edits reach the state only when applyChangesToState calls dialogPanel.apply,
 * which the caller must invoke. A shared AtomicProperty ties a toggle link to a scroll pane
 * showing the process tree or command line, and resizes the window when it flips. Every
 * user-visible message key is obtained from decryptString, which decodes and caches entries of a
 * string table built once when the class loads.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.z.F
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
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The coroutine scope is used to fill the key field's placeholder in the background, so it must
 * stay active while the dialog is built and shown.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

    /**
     * Starts false, so the process details stay hidden until the link is clicked. Both the link
     * text and the scroll pane register afterChange listeners on it.
     */
    private val commandLineVisible = AtomicProperty(false)

    /**
     * Kept apart from the wrapping BorderLayout panel because only this DSL panel holds the
     * bindings and validators that apply and validation act on.
     */
    private val dialogPanel: DialogPanel

    init {
        // The first element becomes the dialog's center component, and the second is the bound DSL
        // panel kept for applyChangesToState.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(panel)

        addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1833981964, -1833973157, 55334524661650L.toInt())))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1833981965, -1833976712, 55334524661650L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(decryptString(-1833981966, 1833989423, 55334524661650L.toInt())))
        // Only when the companion's branchFlag has been set to a non-null value does construction
        // call F.Z, passing a fresh array of two nulls.
        if (branchFlag != null) {
            F.Z(arrayOfNulls<String>(2))
        }
    }

    /**
     * Copies component values into the bound properties: forwardingType, keyPath and
     * provideAccessType. Until this runs, AuthDialogState keeps its old values.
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
                label(PlatformFrontendSplitBundle.message(decryptString(-823512536, 823500896, 97907250969169L.toInt())))
            }

            // A nested panel, so that the spacing override affects only the two process detail
            // rows and not the rest of the form.
            panel {
                // Tighter spacing for the process detail rows
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    // A zero vertical gap packs the pid and executable rows tightly together.
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-676722024, 676716233, 131592826258160L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }

                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(778981325, -778962937, 11562830940071L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // Each radio button carries a ForwardingType value. The bind call after the group maps
            // whichever button is selected to connectionParams.forwardingType, and back again.
            buttonsGroup("") {
                row {
                    radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(286609309, -286593166, 64021069121519L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp)
                        .applyToComponent { toolTipText = PlatformFrontendSplitBundle.message(decryptString(-146106100, -146089773, 19279962083707L.toInt())) }
                }
                row {
                    // Kept in a variable so the key field's change handler can select it and the
                    // validator can check whether it is selected.
                    val keyPathRadioButton = radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(-310156775, 310158015, 137756470897253L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-310156774, -310170921, 137756470897253L.toInt())))
                        .align(AlignX.FILL)
                        .onChanged {
                            // Typing into the key field selects the specified-key option, so the
                            // user does not have to click the radio button first.
                            keyPathRadioButton.selected(true)
                        }
                        .validationOnApply { textField ->
                            if (!keyPathRadioButton.component.isSelected) {
                                // With the local-agent option selected, the key path is not
                                // checked at all, so an empty or nonexistent path cannot block OK.
                                return@validationOnApply null
                            }
                            validateKeyPathInput(textField.text, authDialogState.connectionParams.autodetectedKeyPath)
                        }
                        .bindText(authDialogState.connectionParams::keyPath)
                    // The autodetected path is read on Dispatchers.IO. Only the placeholder update
                    // switches to the EDT, because Swing components must be touched on the event
                    // thread.
                    coroutineScope.launch(Dispatchers.IO) {
                        val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath
                        if (autodetectedKeyPath != null) {
                            // The path becomes the field's grey empty text, which shows which key
                            // an empty field falls back to. This matches the first branch of
                            // validateKeyPathInput.
                            withContext(Dispatchers.EDT) {
                                (keyTextField.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
                            }
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            row(PlatformFrontendSplitBundle.message(decryptString(606574528, 606580306, 127024264355719L.toInt()))) {
                // Lists every ProvideAccessType entry. toNullableProperty adapts the non-null
                // state property to the nullable binding that bindItem expects.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                // The initial text is computed once here. The listener below recomputes it after
                // every toggle, when commandLineVisible already holds the new value.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange {
                    text = getLinkText()
                    }
                }
            }
        }
        // Wraps the DSL panel and the scroll pane in separate BorderLayout regions, so the scroll
        // pane can appear or disappear without rebuilding the bound form.
        val resultPanel = JPanel(BorderLayout()).apply {
            add(dialogPanel, decryptString(-924253486, -924234059, 99921489889969L.toInt()))
            // A null processTree means the text falls back to fullCommandLine. That fallback is
            // word-wrapped with no horizontal scrollbar, while a tree keeps its lines unwrapped
            // and scrolls sideways as needed.
            val processTreeError = requesterProcess.processTree == null
            val text = requesterProcess.processTree ?: requesterProcess.fullCommandLine
            val processTreeArea = JTextArea(text).apply {
                lineWrap = processTreeError
                wrapStyleWord = processTreeError
                // Sets the preferred height to about five lines of text. The vertical scrollbar
                // handles anything longer.
                rows = 5
                isEditable = false
            }
            val scrollPane = ScrollPaneFactory.createScrollPane(processTreeArea, true).apply {
                // Initial visibility follows the property, which is false at construction.
                isVisible = commandLineVisible.get()

                commandLineVisible.afterChange {
                    val window = SwingUtilities.windowForComponent(this)
                    // The pane's visibility is changed only while its window is showing. Toggles
                    // before that leave isVisible unchanged.
                    if (window == null || !window.isShowing) {
                        return@afterChange
                    }

                    isVisible = it
                    revalidate()
                    window.revalidate()
                    // Keeps the current width and sets the height to the preferred height, so the
                    // window grows when the pane appears and shrinks when it is hidden.
                    window.setSize(window.width, window.preferredSize.height)
                }
            }

            scrollPane.horizontalScrollBarPolicy = if (processTreeError)
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            else
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            add(scrollPane, decryptString(-924253476, -924232736, 99921489889969L.toInt()))
            // A width of at least 450 pixels, with -1 as the height.
            minimumSize = Dimension(450, -1)
        }
        return resultPanel to dialogPanel
    }

    /**
     * Returns null when the input is acceptable. For example, empty text with an autodetected path
     * that exists passes, a non-empty path that exists passes, and empty text with no autodetected
     * path fails. A typed path that does not exist also fails, even if the autodetected one
     * exists.
     */
    private fun validateKeyPathInput(
        textFieldText: String,
        autoDetectedKeyPath: String?,
    ): ValidationInfo? {
        val keyPathEmpty = textFieldText.isEmpty()
        return when {
            keyPathEmpty && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath)) -> null
            textFieldText.isNotEmpty() && Files.exists(Path.of(textFieldText)) -> null
            else -> ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(2013333958, -2013357365, 98988124602792L.toInt())))
        }
    }

    /**
     * Picks one of two messages from the current visibility. It is called at link creation and
     * again from the afterChange listener.
     */
    private fun getLinkText(): String {
        val visible = commandLineVisible.get()
        return if (visible) {
            PlatformFrontendSplitBundle.message(decryptString(691185735, 691207816, 42671191269437L.toInt()))
        } else {
            PlatformFrontendSplitBundle.message(decryptString(691185784, 691207748, 42671191269437L.toInt()))
        }
    }

    companion object {
        /**
         * Null by default. It is read only in the dialog's init block, where a non-null value
         * triggers the F.Z call.
         */
        @JvmStatic
        var branchFlag: String? = null

        /**
         * Both arrays have 35 slots. encryptedStrings is filled at class initialisation, and
         * decryptedStrings is a cache filled lazily by decryptString.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Splits the two length-prefixed data blocks into the encrypted string table
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 14
            var position = -1
            var blockKey = 10
            var firstBlock = true
            while (true) {
                // position starts at -1 and is incremented before each substring, so each chunk
                // begins just after the character that gave its length.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    val mask = when (index % 7) {
                        0 -> 123
                        1 -> 20
                        2 -> 93
                        3 -> 45
                        4 -> 5
                        5 -> 115
                        else -> 107
                    }
                    // Each character is XORed with blockKey XOR a mask that cycles through seven
                    // fixed values by index, so position 7 reuses the mask of position 0.
                    chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    // The character right after a chunk is read as the length of the next chunk.
                    chunkLength = data[position].code
                    continue
                }
                // When the first block runs out, the loop restarts on the second block with its
                // own starting length and key. The loop ends when the second block runs out.
                if (firstBlock) {
                    data = ""
                    dataLength = data.length
                    chunkLength = 11
                    position = -1
                    blockKey = 10 xor 10 xor 86
                    firstBlock = false
                    continue
                }
                break
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(35)
        }

        // Decrypts and caches one entry of the string table
        private fun decryptString(slot: Int, seed: Int, key: Int): String {
            // The slot, key and constant are XORed and masked to 16 bits to give the table index.
            // Callers must pass triples that land in 0..34, or the array access throws.
            val index = (slot xor key xor 0x865) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects an offset from a fixed
                // 256-entry permutation, and 255 falls to the else branch.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 79; 1 -> 32; 2 -> 245; 3 -> 65; 4 -> 187; 5 -> 201; 6 -> 2; 7 -> 229
                    8 -> 92; 9 -> 109; 10 -> 14; 11 -> 88; 12 -> 194; 13 -> 78; 14 -> 151; 15 -> 145
                    16 -> 60; 17 -> 155; 18 -> 77; 19 -> 134; 20 -> 67; 21 -> 199; 22 -> 125; 23 -> 19
                    24 -> 64; 25 -> 87; 26 -> 52; 27 -> 217; 28 -> 41; 29 -> 105; 30 -> 163; 31 -> 24
                    32 -> 131; 33 -> 82; 34 -> 237; 35 -> 137; 36 -> 97; 37 -> 98; 38 -> 152; 39 -> 157
                    40 -> 130; 41 -> 183; 42 -> 103; 43 -> 100; 44 -> 62; 45 -> 66; 46 -> 136; 47 -> 49
                    48 -> 51; 49 -> 196; 50 -> 91; 51 -> 63; 52 -> 219; 53 -> 111; 54 -> 203; 55 -> 190
                    56 -> 191; 57 -> 235; 58 -> 180; 59 -> 123; 60 -> 251; 61 -> 216; 62 -> 90; 63 -> 243
                    64 -> 73; 65 -> 227; 66 -> 189; 67 -> 255; 68 -> 218; 69 -> 185; 70 -> 13; 71 -> 173
                    72 -> 38; 73 -> 174; 74 -> 85; 75 -> 208; 76 -> 144; 77 -> 27; 78 -> 248; 79 -> 169
                    80 -> 224; 81 -> 58; 82 -> 72; 83 -> 249; 84 -> 161; 85 -> 16; 86 -> 138; 87 -> 128
                    88 -> 170; 89 -> 207; 90 -> 148; 91 -> 47; 92 -> 220; 93 -> 204; 94 -> 202; 95 -> 159
                    96 -> 158; 97 -> 230; 98 -> 31; 99 -> 140; 100 -> 104; 101 -> 55; 102 -> 9; 103 -> 197
                    104 -> 232; 105 -> 171; 106 -> 177; 107 -> 53; 108 -> 176; 109 -> 17; 110 -> 99; 111 -> 212
                    112 -> 45; 113 -> 114; 114 -> 124; 115 -> 133; 116 -> 93; 117 -> 22; 118 -> 75; 119 -> 226
                    120 -> 11; 121 -> 234; 122 -> 37; 123 -> 106; 124 -> 54; 125 -> 121; 126 -> 26; 127 -> 182
                    128 -> 59; 129 -> 50; 130 -> 150; 131 -> 143; 132 -> 40; 133 -> 115; 134 -> 168; 135 -> 147
                    136 -> 126; 137 -> 135; 138 -> 23; 139 -> 213; 140 -> 165; 141 -> 15; 142 -> 254; 143 -> 184
                    144 -> 142; 145 -> 236; 146 -> 70; 147 -> 221; 148 -> 81; 149 -> 129; 150 -> 43; 151 -> 198
                    152 -> 239; 153 -> 242; 154 -> 29; 155 -> 112; 156 -> 127; 157 -> 3; 158 -> 118; 159 -> 46
                    160 -> 94; 161 -> 206; 162 -> 21; 163 -> 154; 164 -> 107; 165 -> 6; 166 -> 166; 167 -> 164
                    168 -> 215; 169 -> 48; 170 -> 96; 171 -> 244; 172 -> 156; 173 -> 12; 174 -> 179; 175 -> 250
                    176 -> 110; 177 -> 186; 178 -> 116; 179 -> 246; 180 -> 240; 181 -> 57; 182 -> 241; 183 -> 102
                    184 -> 195; 185 -> 225; 186 -> 30; 187 -> 61; 188 -> 162; 189 -> 56; 190 -> 188; 191 -> 68
                    192 -> 117; 193 -> 44; 194 -> 83; 195 -> 101; 196 -> 214; 197 -> 139; 198 -> 205; 199 -> 1
                    200 -> 113; 201 -> 153; 202 -> 120; 203 -> 10; 204 -> 149; 205 -> 95; 206 -> 35; 207 -> 42
                    208 -> 20; 209 -> 39; 210 -> 146; 211 -> 80; 212 -> 33; 213 -> 86; 214 -> 119; 215 -> 200
                    216 -> 172; 217 -> 69; 218 -> 141; 219 -> 76; 220 -> 223; 221 -> 84; 222 -> 209; 223 -> 5
                    224 -> 25; 225 -> 160; 226 -> 238; 227 -> 233; 228 -> 192; 229 -> 18; 230 -> 228; 231 -> 71
                    232 -> 0; 233 -> 89; 234 -> 175; 235 -> 247; 236 -> 28; 237 -> 222; 238 -> 132; 239 -> 34
                    240 -> 181; 241 -> 231; 242 -> 7; 243 -> 253; 244 -> 8; 245 -> 4; 246 -> 211; 247 -> 193
                    248 -> 210; 249 -> 108; 250 -> 122; 251 -> 178; 252 -> 36; 253 -> 252; 254 -> 167
                    else -> 74
                }
                // Two starting keys come from seed XOR key: the low byte for even positions and
                // the next byte for odd ones. The offset is subtracted and wrapped into 0..255;
                // for example, a byte of 10 with an offset of 30 gives -20, then 236.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each character is decoded, its parity's key is rotated right by 3 within 8
                // bits and XORed with the decoded character, so each output depends on the earlier
                // characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached so each entry is decoded only once. Later calls with the same slot, seed
                // and key return the stored string.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

}

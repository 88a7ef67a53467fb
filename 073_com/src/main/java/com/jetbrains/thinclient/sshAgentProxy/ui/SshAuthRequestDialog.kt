/*
 * Builds the dialog shown when a process asks for SSH authentication: it shows the requester's PID
 * and executable, lets the user choose between the local agent and a specific key file, pick an
 * access type, and toggle a read-only area with the process tree or full command line. The
 * controls are bound to AuthDialogState through the Kotlin UI DSL, and the state changes only when
 * applyChangesToState runs DialogPanel.apply. The link and the details scroll pane both listen to
 * the shared commandLineVisible property. Every visible text and two layout constraints come from
 * the companion's decode, which reads a lookup table filled once when the class loads.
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
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.builder.toMutableProperty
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

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * DialogBuilder for SSH authentication requests
 */
internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

    /**
     * The inner DSL panel that owns the bindings, kept apart from the wrapper panel so
     * applyChangesToState can apply it.
     */
    private val dialogPanel: DialogPanel
    /**
     * Starts false, so the command details stay hidden until the link is clicked; the link text
     * and the scroll pane both react to its changes.
     */
    private val commandLineVisible = AtomicProperty(false)

    init {
        // createAuthRequestPanel returns the outer wrapper for display and the bound DSL panel for
        // later apply, as a pair.
        val (authRequestPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel

        // The wrapper is the center component, so the details area sits in the same dialog as the
        // form.
        setCenterPanel(authRequestPanel)
        // Button captions and the title are bundle messages whose keys come from decode.
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decode(-213424749, 213436014, 49834292098771L.toInt())))

        addOkAction().setText(PlatformFrontendSplitBundle.message(decode(-213424748, 213436663, 49834292098771L.toInt())))

        setTitle(PlatformFrontendSplitBundle.message(decode(-213424747, 213427167, 49834292098771L.toInt())))
    }


    /**
     * Applies all UI changes to the underlying state
     */
    fun applyChangesToState() {
        // Copies the current control values into the bound properties (forwardingType,
        // specifiedKeyPath, accessType); until this runs, user edits leave AuthDialogState
        // untouched.
        dialogPanel.apply()
    }


    /**
     * Creates the authentication request panel together with the dialog panel bound to the state
     */
    private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {

        // The bindings declared in this builder are what apply writes back into the state.
        val dialogPanel = panel {
            row {
                label(PlatformFrontendSplitBundle.message(decode(994296713, -994281321, 97805989548229L.toInt())))
            }

            // A nested panel so the spacing override below affects only the PID and executable
            // rows.
            panel {
                // Tighter rows for the process details
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    // A zero vertical gap stacks the two process detail rows without space between
                    // them.
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decode(1999875976, -1999881544, 24607867534552L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decode(344023991, -344022841, 105184093090016L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // The group is bound to forwardingType, and each radio button carries its
            // ForwardingType value; the selected button's value is written on apply.
            buttonsGroup("") {
                row {
                    radioButton(PlatformFrontendSplitBundle.message(decode(-434300093, -434277071, 89944770824214L.toInt())), ForwardingType.LocalAgent).gap(
                        RightGap.SMALL)
                    // A help icon whose tooltip explains the local agent option.
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText =
                            PlatformFrontendSplitBundle.message(decode(-1623794094, -1623794726, 99718926863624L.toInt()))
                    }
                }
                row {
                    // Kept in a local so the key field's change handler and validator can read and
                    // select it.
                    val radioButton =
                        radioButton(PlatformFrontendSplitBundle.message(decode(-1180200041, -1180194717, 70625262026958L.toInt())), ForwardingType.SpecifiedKey).gap(
                            RightGap.SMALL)
                    // The key path field fills the row width and is bound to specifiedKeyPath.
                    textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decode(-1180200042, -1180179996, 70625262026958L.toInt())))
                        .align(AlignX.FILL)
                        .onChanged {
                            // Select the key radio button when the key path changes
                            radioButton.selected(true)
                        }
                        .validationOnApply { field ->
                            if (radioButton.component.isSelected) {
                                // The path is checked only while the specified key option is
                                // selected.
                                val userInput = field.text
                                // The auto-detected path is passed so an empty field can still
                                // pass when that file exists.
                                validateKeyPathInput(userInput, authDialogState.connectionParams.autodetectedKeyPath)
                            }
                            else {
                                // With the local agent chosen, any text in the key field is
                                // ignored and never blocks OK.
                                null
                            }
                        }
                        .bindText(
                            authDialogState.connectionParams::specifiedKeyPath
                        ).also { textField ->
                            coroutineScope.launch(Dispatchers.IO) {
                                // Waits on a coroutine for the key path from connectionParams;
                                // when it arrives it replaces the bound specifiedKeyPath text
                                // shown at first.
                                val keyPath = authDialogState.connectionParams.keyPath.await()
                                // A null key path clears the field instead of showing a literal
                                // null.
                                textField.component.text = keyPath ?: ""
                            }
                        }
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())

            // The combo lists every ProvideAccessType entry; toNullableProperty adapts the
            // non-null accessType property to the nullable binding bindItem takes.
            row(PlatformFrontendSplitBundle.message(decode(1928505505, 1928505783, 35671631920111L.toInt()))) {
                comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(authDialogState::accessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            // Picks one of two link captions from the current flag, so the initial caption and the
            // caption after each toggle come from the same rule.
            fun getLinkText() =
                if (commandLineVisible.get()) PlatformFrontendSplitBundle.message(decode(1531595240, 1531580551, 128438233602699L.toInt()))
                else PlatformFrontendSplitBundle.message(decode(1531595241, 1531587526, 128438233602699L.toInt()))

            row {
                link(getLinkText()) {
                    // Each click flips the flag; the listeners registered on it then update the
                    // caption and the details area.
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    // Updates the link caption after every change of the flag.
                    commandLineVisible.afterChange {
                        text = getLinkText()
                    }
                }
            }
        }

        // The wrapper places the DSL panel and the details scroll pane at two BorderLayout
        // positions whose constraint strings come from decode.
        val fullPanel = JPanel(BorderLayout()).apply {
            add(dialogPanel, decode(-2000664439, -2000656125, 131518487862220L.toInt()))

            // Wrapping is on only when there is no process tree; a tree is shown as is and scrolls
            // horizontally instead.
            val lineWrap = requesterProcess.processTree == null
            // The process tree is preferred; the full command line is shown only when the tree is
            // null.
            val htmlInfo = requesterProcess.processTree ?: requesterProcess.fullCommandLine

            val commandDetailsTextArea = JTextArea(htmlInfo).apply {
                setLineWrap(lineWrap)
                this.wrapStyleWord = lineWrap
                // Five rows sets the area's preferred height, and so the height the window gains
                // when it is shown.
                rows = 5
                isEditable = false
            }

            val commandDetailsScroll = ScrollPaneFactory.createScrollPane(commandDetailsTextArea, true).apply {
                // The initial visibility follows the flag, so the details start hidden.
                isVisible = commandLineVisible.get()

                commandLineVisible.afterChange {
                    // Does nothing when the pane is not yet in a window or the window is not
                    // showing, because resizing is only possible then.
                    val window = SwingUtilities.windowForComponent(this) ?: return@afterChange
                    if (!window.isShowing) return@afterChange
                    // After the visibility changes, both the pane and the window are revalidated
                    // so the window's preferred size accounts for the shown or hidden area.
                    this.isVisible = it
                    this.revalidate()
                    window.revalidate()
                    var newHeight = window.preferredSize.height
                    // Keeps the width and sets the height to the preferred height, so the dialog
                    // grows when details open and shrinks when they close.
                    window.setSize(window.width, newHeight)
                }

                // Horizontal scrolling is needed only for unwrapped text, since wrapped text fits
                // the width.
                verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                horizontalScrollBarPolicy =
                    if (lineWrap) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            }
            add(commandDetailsScroll, decode(-2000664441, -2000676296, 131518487862220L.toInt()))

            // Sets a 450 pixel minimum width; the height argument is -1.
            minimumSize = Dimension(450, -1)
        }
        // The caller needs the wrapper for display and the DSL panel for apply.
        return fullPanel to dialogPanel
    }


    /**
     * Returns null when the key path is acceptable and a ValidationInfo with a bundle message
     * otherwise. For example, an empty field with an existing auto-detected file passes; an empty
     * field with no auto-detected path fails; a typed path that does not exist fails.
     */
    private fun validateKeyPathInput(userInput: String, autoDetectedKeyPath: String?): ValidationInfo? {
        // An empty input is accepted when the auto-detected key exists
        val keyPath = if (userInput.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
            // This return leaves the whole function early, so no keyPath value is assigned in the
            // accepting case.
            return null
        }
        else {
            userInput
        }
        // Reached with a typed path, or with an empty field when the auto-detected path is null or
        // missing; an empty path or a path with no file fails.
        if (keyPath.isEmpty() || !Files.exists(Path.of(keyPath))) {
            val resultMessage =
                PlatformFrontendSplitBundle.message(decode(1392456822, 1392465779, 51914662176574L.toInt()))
            return ValidationInfo(resultMessage)
        }
        else return null
    }

    /**
     * Holds the string table and the decode function used for every bundle key and layout
     * constraint in the class.
     */
    private companion object {
        /**
         * Entries as unpacked by the initializer, still in their encoded form for decode.
         */
        private val encodedStrings: Array<String?>
        /**
         * Cache of results from decode, filled lazily, one slot per entry in encodedStrings.
         */
        private val decodedStrings: Array<String?>

        init {
            // Unpacks the two blocks of masked strings into the lookup table
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk has a fixed length of 14; later chunk lengths are read from the data
            // itself.
            var chunkLength = 14
            var mask = 93
            var secondBlock = false
            var offset = -1
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // Each character gets a salt chosen by its position within the chunk modulo 7,
                    // so the pattern repeats every seven characters.
                    val salt = when (index % 7) {
                        0 -> 17
                        1 -> 90
                        2 -> 34
                        3 -> 104
                        4 -> 2
                        5 -> 60
                        else -> 82
                    }
                    // Each character is XORed with the block's mask combined with the salt; the
                    // mask differs between the two blocks.
                    chars[index] = (chars[index].code xor (mask xor salt)).toChar()
                }
                // Unpacked chunks fill the table in order, so the order within the data fixes each
                // entry's index.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // The character just after a chunk gives the next chunk's length, and the loop
                // skips past it on the next pass.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // After the second block runs out, the loop stops; after the first, it switches to
                // the second block.
                if (secondBlock) break
                data = ""
                dataLength = data.length
                // The second block's first chunk length is the character code of '9', that is 57,
                // and its mask is 27.
                chunkLength = '9'.code
                offset = -1
                mask = 27
                secondBlock = true
            }
            encodedStrings = strings
            // Every decoded slot starts null, so each entry is decoded on its first use.
            decodedStrings = arrayOfNulls(35)
        }

        private fun decode(id: Int, seed: Int, key: Int): String {
            // The entry index is id XOR key XOR 0x5343 in the low 16 bits; callers pass values
            // whose result must fall within the table, or the array access throws.
            val index = (id xor key xor 0x5343) and 0xffff
            // Each entry is decoded once; later calls return the cached string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // A table maps the low byte of the entry's first character to a shift subtracted
                // from both starting keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 243
                    1 -> 173
                    2 -> 81
                    3 -> 111
                    4 -> 154
                    5 -> 79
                    6 -> 105
                    7 -> 86
                    8 -> 109
                    9 -> 238
                    10 -> 212
                    11 -> 67
                    12 -> 206
                    13 -> 141
                    14 -> 163
                    15 -> 228
                    16 -> 23
                    17 -> 71
                    18 -> 117
                    19 -> 26
                    20 -> 166
                    21 -> 214
                    22 -> 176
                    23 -> 119
                    24 -> 244
                    25 -> 94
                    26 -> 16
                    27 -> 82
                    28 -> 36
                    29 -> 133
                    30 -> 17
                    31 -> 116
                    32 -> 55
                    33 -> 210
                    34 -> 91
                    35 -> 144
                    36 -> 180
                    37 -> 183
                    38 -> 139
                    39 -> 124
                    40 -> 87
                    41 -> 64
                    42 -> 145
                    43 -> 225
                    44 -> 198
                    45 -> 2
                    46 -> 245
                    47 -> 99
                    48 -> 75
                    49 -> 135
                    50 -> 1
                    51 -> 11
                    52 -> 59
                    53 -> 97
                    54 -> 241
                    55 -> 69
                    56 -> 169
                    57 -> 83
                    58 -> 202
                    59 -> 143
                    60 -> 74
                    61 -> 132
                    62 -> 159
                    63 -> 52
                    64 -> 247
                    65 -> 158
                    66 -> 100
                    67 -> 219
                    68 -> 148
                    69 -> 47
                    70 -> 80
                    71 -> 142
                    72 -> 73
                    73 -> 182
                    74 -> 121
                    75 -> 102
                    76 -> 153
                    77 -> 134
                    78 -> 88
                    79 -> 56
                    80 -> 44
                    81 -> 146
                    82 -> 118
                    83 -> 19
                    84 -> 49
                    85 -> 65
                    86 -> 209
                    87 -> 177
                    88 -> 7
                    89 -> 6
                    90 -> 126
                    91 -> 215
                    92 -> 226
                    93 -> 188
                    94 -> 179
                    95 -> 234
                    96 -> 29
                    97 -> 18
                    98 -> 21
                    99 -> 162
                    100 -> 33
                    101 -> 15
                    102 -> 181
                    103 -> 239
                    104 -> 192
                    105 -> 211
                    106 -> 60
                    107 -> 229
                    108 -> 22
                    109 -> 218
                    110 -> 197
                    111 -> 201
                    112 -> 113
                    113 -> 152
                    114 -> 35
                    115 -> 172
                    116 -> 199
                    117 -> 223
                    118 -> 72
                    119 -> 254
                    120 -> 115
                    121 -> 93
                    122 -> 104
                    123 -> 208
                    124 -> 250
                    125 -> 151
                    126 -> 255
                    127 -> 242
                    128 -> 101
                    129 -> 61
                    130 -> 120
                    131 -> 84
                    132 -> 147
                    133 -> 227
                    134 -> 14
                    135 -> 155
                    136 -> 253
                    137 -> 235
                    138 -> 167
                    139 -> 194
                    140 -> 107
                    141 -> 196
                    142 -> 39
                    143 -> 195
                    144 -> 112
                    145 -> 190
                    146 -> 213
                    147 -> 249
                    148 -> 3
                    149 -> 130
                    150 -> 53
                    151 -> 221
                    152 -> 46
                    153 -> 171
                    154 -> 68
                    155 -> 41
                    156 -> 157
                    157 -> 37
                    158 -> 114
                    159 -> 236
                    160 -> 8
                    161 -> 92
                    162 -> 4
                    163 -> 103
                    164 -> 205
                    165 -> 58
                    166 -> 220
                    167 -> 62
                    168 -> 76
                    169 -> 252
                    170 -> 160
                    171 -> 50
                    172 -> 25
                    173 -> 9
                    174 -> 170
                    175 -> 95
                    176 -> 128
                    177 -> 200
                    178 -> 57
                    179 -> 131
                    180 -> 237
                    181 -> 165
                    182 -> 149
                    183 -> 156
                    184 -> 168
                    185 -> 110
                    186 -> 10
                    187 -> 77
                    188 -> 189
                    189 -> 136
                    190 -> 186
                    191 -> 187
                    192 -> 129
                    193 -> 230
                    194 -> 78
                    195 -> 232
                    196 -> 70
                    197 -> 40
                    198 -> 127
                    199 -> 32
                    200 -> 203
                    201 -> 178
                    202 -> 123
                    203 -> 24
                    204 -> 137
                    205 -> 231
                    206 -> 251
                    207 -> 108
                    208 -> 233
                    209 -> 175
                    210 -> 224
                    211 -> 246
                    212 -> 98
                    213 -> 174
                    214 -> 248
                    215 -> 106
                    216 -> 66
                    217 -> 191
                    218 -> 89
                    219 -> 5
                    220 -> 207
                    221 -> 138
                    222 -> 43
                    223 -> 12
                    224 -> 240
                    225 -> 217
                    226 -> 28
                    227 -> 96
                    228 -> 31
                    229 -> 13
                    230 -> 42
                    231 -> 51
                    232 -> 34
                    233 -> 54
                    234 -> 90
                    235 -> 45
                    236 -> 63
                    237 -> 164
                    238 -> 193
                    239 -> 85
                    240 -> 184
                    241 -> 185
                    242 -> 0
                    243 -> 222
                    244 -> 204
                    245 -> 161
                    246 -> 38
                    247 -> 30
                    248 -> 20
                    249 -> 150
                    250 -> 216
                    251 -> 122
                    252 -> 27
                    253 -> 125
                    254 -> 48
                    else -> 140
                }
                // seed XOR key supplies both starting keys: its low byte for even positions and
                // its second byte for odd positions.
                val mixed = seed xor key
                // Subtraction wraps into 0..255; for example a low byte of 10 with a shift of 200
                // gives -190, and adding 256 yields 66.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key takes bits 8 to 15 of the mixed value, wrapped the same
                // way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use two separate running keys, each updated only by its
                // own positions.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and XORed with the
                        // just-decoded character; for example a key of 1 rotates to 32 before that
                        // XOR, so every later character depends on the earlier ones.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning stores a single shared instance, which is cached for later calls.
                decodedStrings[index] = String(chars).intern()
            }
            // After the branch above the slot is always filled, so the non-null assertion holds.
            return decodedStrings[index]!!
        }
    }
}

/*
 * Builds and shows a modal request asking whether a local SSH agent or a chosen key file may serve
 * an authentication request from a process, and writes the user's choices into an AuthDialogState.
 * The constructor assembles the form, the OK and Cancel buttons and the title; the caller later
 * calls applyChangesToState to copy the form's bound values into the state. A shared boolean
 * property links the "show/hide command line" link to a collapsible text area holding the
 * requester's process tree or command line. All user-visible texts are bundle keys produced by a
 * private companion helper that decodes stored strings once and caches them.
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

/**
 * The DialogBuilder subclass's coroutineScope runs the background key-path sync, and
 * authDialogState is both the initial source and the apply target of the form bindings.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command-line area is hidden and the link shows its "show" text. Both
     * the link and the scroll pane listen to this one property.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Kept so applyChangesToState can apply the bindings later. The centre panel itself is a
     * wrapper JPanel, not this DialogPanel.
     */
    private val dialogPanel: DialogPanel

    init {
        // The wrapper goes into the dialog, while the inner DialogPanel is the only object that
        // holds the bindings.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(panel)
        // The Cancel and OK button labels and the title all come from bundle keys produced by
        // decryptString.
        addCancelAction()
            .setText(PlatformFrontendSplitBundle.message(
                decryptString(-873843690 - -29444, 873843690 - (-29267).toChar().code, 8178491523846L.toInt())))
        addOkAction()
            .setText(PlatformFrontendSplitBundle.message(
                decryptString(-873843690 - -29447, 873843690 - (-15365).toChar().code, 8178491523846L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(
            decryptString(-873843690 - -29446, 873843690 - (-14200).toChar().code, 8178491523846L.toInt())))
    }

    /**
     * Pushes the current widget values into authDialogState: the forwarding type, the key path
     * text and the access type. Until this is called, the user's edits stay only in the widgets.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Returns the outer layout panel together with the DialogPanel that owns the bindings. The
     * constructor needs both: one for display and one for apply.
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        // Row order: a heading, the requester's pid and executable, a radio group for the
        // forwarding type, a combo box for the access type, then the toggle link.
        val resultDialogPanel: DialogPanel =
            panel {
                row {
                    label(PlatformFrontendSplitBundle.message(
                        decryptString(-354282210 - -(-23596).toChar().code, 354282210 - (-24558).toChar().code,
                            88300586867938L.toInt())))
                }

                panel {
                    // Sets the vertical gap to zero so the pid and executable rows sit directly
                    // under each other, like one compact block.
                    val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                        override val verticalComponentGap: Int = 0
                    }
                    customizeSpacingConfiguration(spacingConfiguration) {
                        row {
                            comment(PlatformFrontendSplitBundle.message(
                                decryptString(-1530897600 - -(-9790).toChar().code, 1530897600 - (-16448).toChar().code,
                                    74592227856654L.toInt())))
                                .gap(RightGap.SMALL)
                            // The pid and executable are shown as plain labels next to small
                            // comment-style captions, and they cannot be edited.
                            label(requesterProcess.pid.toString())
                        }
                        row {
                            comment(PlatformFrontendSplitBundle.message(
                                decryptString(-784585020 - -(-19827).toChar().code, 784585020 - (-14337).toChar().code,
                                    52841767191898L.toInt())))
                                .gap(RightGap.SMALL)
                            label(requesterProcess.executable.toString())
                        }
                    }
                }

                // The group is bound to connectionParams.forwardingType. The radio button whose
                // value (LocalAgent or SpecifiedKey) equals the stored value starts selected, and
                // applying writes the selected value back.
                val group = buttonsGroup("") {
                    row {
                        radioButton(
                            PlatformFrontendSplitBundle.message(
                                decryptString(1571660370 + (-6036).toChar().code, 1571791440 - (-5641).toChar().code,
                                    138171821141687L.toInt())),
                            ForwardingType.LocalAgent,
                        ).gap(RightGap.SMALL)
                        // A help icon whose tooltip explains the local-agent choice. It takes no
                        // part in the binding.
                        icon(AllIcons.General.ContextHelp).applyToComponent {
                            toolTipText = PlatformFrontendSplitBundle.message(
                                decryptString(-756929250 - -(-4811).toChar().code, -756798180 + -(-6268).toChar().code,
                                    31603126222421L.toInt()))
                        }
                    }
                    row {
                        // The radio button is kept in a local so the text field's change handler
                        // and validator can check or select it.
                        val radioButton = radioButton(
                            PlatformFrontendSplitBundle.message(
                                decryptString(-304999890 - -(-23276).toChar().code, -304999890 - -(-8983).toChar().code,
                                    94077268595527L.toInt())),
                            ForwardingType.SpecifiedKey,
                        ).gap(RightGap.SMALL)

                        // Typing in the path field selects the SpecifiedKey radio. The path is
                        // validated only while that radio is selected, and the text is bound to
                        // connectionParams.keyPath.
                        textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(
                            decryptString(-304999890 - -(-23275).toChar().code, -304999890 - -(-13239).toChar().code,
                                94077268595527L.toInt())))
                            .align(AlignX.FILL)
                            .onChanged { radioButton.selected(true) }
                            .validationOnApply { textField ->
                                val makeSpecifiedKeyPathValidation =
                                    radioButton.component.isSelected
                                // If LocalAgent is selected, no path check is made, so an empty or
                                // missing path does not block OK.
                                if (makeSpecifiedKeyPathValidation) {
                                    validateKeyPathInput(
                                        textField.text,
                                        authDialogState.connectionParams.autodetectedKeyPath,
                                    )
                                } else {
                                    null
                                }
                            }
                            .bindText(authDialogState.connectionParams::keyPath)
                            .apply {
                                // Runs syncKeyPathState on the IO dispatcher inside the caller's
                                // scope, so building the dialog does not wait for it. The text
                                // field cell is passed so the task can act on this field.
                                coroutineScope.launch(Dispatchers.IO) {
                                    syncKeyPathState(authDialogState, this@apply)
                                }
                            }
                    }
                }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty())


                row(PlatformFrontendSplitBundle.message(
                    decryptString(-1228125900 - -10917, 1228125900 + 10027, 103428335589323L.toInt()))) {
                    // Offers every ProvideAccessType entry. toNullableProperty adapts the non-null
                    // state property to the combo box's nullable item binding.
                    comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(
                        authDialogState::provideAccessType.toNullableProperty()
                    )
                }.topGap(TopGap.SMALL)

                // Picks the link label from the current visibility: one key while the command line
                // is shown, the other while it is hidden. It is called both for the first label
                // and after each toggle.
                fun getLinkText() =
                    if (commandLineVisible.get()) {
                        PlatformFrontendSplitBundle.message(
                            decryptString(181925160 + (-13624).toChar().code, 181925160 + (-28759).toChar().code,
                                109989635496911L.toInt()))
                    } else {
                        PlatformFrontendSplitBundle.message(
                            decryptString(181925160 + (-13623).toChar().code, 181925160 + (-21409).toChar().code,
                                109989635496911L.toInt()))
                    }

                row {
                    // Each click flips the shared property, and the afterChange listeners below
                    // then update the link and the text area.
                    link(getLinkText()) {
                        commandLineVisible.set(!commandLineVisible.get())
                    }.applyToComponent {
                        // Keeps the link text in step with the property after every change,
                        // including changes not made by this link.
                        commandLineVisible.afterChange {
                            text = getLinkText()
                        }
                    }
                }
            }

        // The DialogPanel and the scroll pane are placed at two BorderLayout positions named by
        // decoded constraint strings.
        val result = JPanel(BorderLayout()).apply {
            add(resultDialogPanel, decryptString(-1070317620 + -(-9466).toChar().code,
                -1070448690 - -(-12820).toChar().code, 115454086267103L.toInt()))

            // A process tree, when present, keeps its own line layout and gets a horizontal
            // scrollbar. Without a tree, the full command line is word-wrapped and horizontal
            // scrolling is turned off.
            val showAsProcessTree = requesterProcess.processTree != null
            val wrapLines = requesterProcess.processTree == null
            // Read-only, with five rows of preferred height. It shows the process tree if there is
            // one, otherwise the full command line.
            val textArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
                lineWrap = wrapLines
                wrapStyleWord = wrapLines
                rows = 5 // Preferred visible rows in terms of text lines
                isEditable = false
            }

            // Starts with the same visibility as the property, so the text area is hidden at
            // first.
            val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
                isVisible = commandLineVisible.get()

                // Resize the window to fit when the command line is shown or hidden
                commandLineVisible.afterChange {
                    // Before the dialog's window exists or is showing, the listener returns early
                    // and changes nothing.
                    val window = SwingUtilities.windowForComponent(this)
                    if (window == null || !window.isShowing) return@afterChange
                    isVisible = it
                    revalidate()
                    window.revalidate()
                    // After revalidation, the window takes its new preferred height and keeps its
                    // current width. Showing the area makes the window taller, and hiding it
                    // shrinks the window back.
                    val newWindowHeight = window.preferredSize.height
                    window.setSize(window.width, newWindowHeight)
                }


                // Matches the wrap choice above: wrapped command lines never scroll sideways,
                // while tree lines may.
                horizontalScrollBarPolicy = if (showAsProcessTree) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            }

            add(scrollPane, decryptString(-1070317620 + -(-9468).toChar().code,
                1070448690 - (-13455).toChar().code, 115454086267103L.toInt()))
            // A width of 450 keeps the dialog from collapsing too narrow. A height of -1 leaves
            // the height unset.
            minimumSize = Dimension(450, -1)
        }

        // The first value is for display and the second for applying bindings.
        return result to resultDialogPanel
    }

    /**
     * Returns null when the input is accepted. An empty field is accepted only if an autodetected
     * path exists on disk, and a non-empty field only if that path exists. For example, text ""
     * with autodetected null gives the error, and text "/k" where /k exists gives null.
     */
    private fun validateKeyPathInput(
        text: String,
        autoDetectedKeyPath: String?,
    ): ValidationInfo? =
        if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
            null
        } else if (text.isNotEmpty() && Path.of(text).exists()) {
            null
        } else {
            // The single error message covers all rejected cases: empty with no usable
            // autodetected path, and a non-empty path that does not exist.
            ValidationInfo(PlatformFrontendSplitBundle.message(
                decryptString(1688705880 + (-14371).toChar().code, -1688705880 + -(-24802).toChar().code,
                    61154350581537L.toInt())))
        }

    /**
     * Holds the stored string table and a lazily filled cache of decoded texts used for every
     * bundle key and layout constraint above.
     */
    private companion object {
        /**
         * Filled once in init with 35 slots. decryptString reads a slot here the first time it is
         * asked for it.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size as encryptedStrings. A slot stays null until its first decode and keeps the
         * decoded string afterwards.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Reads length-prefixed chunks from a data string, unmasks each chunk and stores it in the
         * next slot. It does this in two passes with different data, salt and first chunk length,
         * then stops.
         */
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The length of the first chunk in the first pass. After each chunk, the next length
            // is read from the character that follows it.
            var chunkLength = 14
            var offset = -1
            var salt = 48
            var lastPart = false
            // Each turn skips the length character, with offset starting at -1 so the first turn
            // lands on 0. It then takes chunkLength characters.
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    // The mask cycles with period seven over the chunk positions, so position 7
                    // reuses the mask of position 0.
                    val mask = when (position % 7) {
                        0 -> 65
                        1 -> 11
                        2 -> 114
                        3 -> 83
                        4 -> 74
                        5 -> 31
                        else -> 55
                    }
                    // Each character is XORed with salt XOR the position's mask. Because XOR
                    // undoes itself, the same step masks and unmasks.
                    chars[position] = (chars[position].code xor (salt xor mask)).toChar()
                    position++
                } while (position < chars.size)
                // Slots are filled in order across both passes. count must stay within the 35
                // slots.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // If more data follows, the character at offset gives the next chunk's length, and
                // the loop's offset++ then skips past that character.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // After the second pass's data runs out, the loop ends. Otherwise it switches to
                // the second data string with salt 64.
                if (lastPart) break
                data = ""
                dataLength = data.length
                chunkLength = '9'.code
                offset = -1
                salt = 64
                lastPart = true
            }
            // The decode cache starts empty, so each string is decoded the first time it is
            // needed.
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(35)
        }

        // Decodes a stored string on first use and caches the result
        private fun decryptString(index: Int, keyPart: Int, seed: Int): String {
            // The slot is the low 16 bits of index XOR seed XOR a fixed constant. It must fall in
            // 0..34 and name a slot that init filled, or the array access or the !! fails.
            val slot = (index xor seed xor 0xffffa41f.toInt()) and 0xffff
            // Decodes a string only on its first request, so repeated calls for the same slot
            // return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the stored string's first character chooses a shift from a
                // 256-entry table. Any value outside 0..254 falls to the default.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 103
                    1 -> 207
                    2 -> 232
                    3 -> 105
                    4 -> 204
                    5 -> 76
                    6 -> 216
                    7 -> 246
                    8 -> 244
                    9 -> 117
                    10 -> 225
                    11 -> 237
                    12 -> 228
                    13 -> 126
                    14 -> 38
                    15 -> 54
                    16 -> 169
                    17 -> 45
                    18 -> 113
                    19 -> 121
                    20 -> 106
                    21 -> 25
                    22 -> 132
                    23 -> 40
                    24 -> 249
                    25 -> 98
                    26 -> 214
                    27 -> 230
                    28 -> 9
                    29 -> 218
                    30 -> 104
                    31 -> 16
                    32 -> 192
                    33 -> 202
                    34 -> 35
                    35 -> 19
                    36 -> 238
                    37 -> 183
                    38 -> 120
                    39 -> 203
                    40 -> 178
                    41 -> 251
                    42 -> 248
                    43 -> 22
                    44 -> 205
                    45 -> 219
                    46 -> 79
                    47 -> 4
                    48 -> 254
                    49 -> 187
                    50 -> 193
                    51 -> 252
                    52 -> 211
                    53 -> 145
                    54 -> 197
                    55 -> 147
                    56 -> 131
                    57 -> 155
                    58 -> 133
                    59 -> 59
                    60 -> 242
                    61 -> 56
                    62 -> 53
                    63 -> 235
                    64 -> 184
                    65 -> 189
                    66 -> 8
                    67 -> 170
                    68 -> 139
                    69 -> 185
                    70 -> 236
                    71 -> 66
                    72 -> 27
                    73 -> 149
                    74 -> 195
                    75 -> 47
                    76 -> 138
                    77 -> 163
                    78 -> 162
                    79 -> 78
                    80 -> 21
                    81 -> 46
                    82 -> 72
                    83 -> 43
                    84 -> 176
                    85 -> 24
                    86 -> 241
                    87 -> 71
                    88 -> 122
                    89 -> 69
                    90 -> 96
                    91 -> 124
                    92 -> 65
                    93 -> 210
                    94 -> 152
                    95 -> 18
                    96 -> 127
                    97 -> 119
                    98 -> 97
                    99 -> 111
                    100 -> 221
                    101 -> 255
                    102 -> 10
                    103 -> 233
                    104 -> 243
                    105 -> 201
                    106 -> 60
                    107 -> 94
                    108 -> 141
                    109 -> 151
                    110 -> 142
                    111 -> 194
                    112 -> 177
                    113 -> 168
                    114 -> 73
                    115 -> 81
                    116 -> 5
                    117 -> 188
                    118 -> 2
                    119 -> 74
                    120 -> 175
                    121 -> 186
                    122 -> 206
                    123 -> 87
                    124 -> 157
                    125 -> 182
                    126 -> 172
                    127 -> 134
                    128 -> 1
                    129 -> 85
                    130 -> 91
                    131 -> 37
                    132 -> 90
                    133 -> 82
                    134 -> 70
                    135 -> 165
                    136 -> 58
                    137 -> 52
                    138 -> 95
                    139 -> 181
                    140 -> 26
                    141 -> 239
                    142 -> 101
                    143 -> 107
                    144 -> 100
                    145 -> 173
                    146 -> 61
                    147 -> 49
                    148 -> 50
                    149 -> 44
                    150 -> 14
                    151 -> 62
                    152 -> 0
                    153 -> 36
                    154 -> 39
                    155 -> 92
                    156 -> 12
                    157 -> 227
                    158 -> 154
                    159 -> 199
                    160 -> 135
                    161 -> 250
                    162 -> 226
                    163 -> 86
                    164 -> 34
                    165 -> 213
                    166 -> 57
                    167 -> 247
                    168 -> 198
                    169 -> 217
                    170 -> 20
                    171 -> 99
                    172 -> 15
                    173 -> 30
                    174 -> 48
                    175 -> 231
                    176 -> 161
                    177 -> 229
                    178 -> 3
                    179 -> 153
                    180 -> 41
                    181 -> 136
                    182 -> 167
                    183 -> 31
                    184 -> 64
                    185 -> 114
                    186 -> 191
                    187 -> 51
                    188 -> 240
                    189 -> 245
                    190 -> 28
                    191 -> 77
                    192 -> 166
                    193 -> 179
                    194 -> 224
                    195 -> 68
                    196 -> 144
                    197 -> 55
                    198 -> 208
                    199 -> 220
                    200 -> 17
                    201 -> 123
                    202 -> 125
                    203 -> 150
                    204 -> 80
                    205 -> 253
                    206 -> 115
                    207 -> 129
                    208 -> 83
                    209 -> 23
                    210 -> 109
                    211 -> 200
                    212 -> 88
                    213 -> 143
                    214 -> 164
                    215 -> 89
                    216 -> 6
                    217 -> 137
                    218 -> 102
                    219 -> 174
                    220 -> 128
                    221 -> 159
                    222 -> 234
                    223 -> 110
                    224 -> 148
                    225 -> 118
                    226 -> 223
                    227 -> 108
                    228 -> 158
                    229 -> 63
                    230 -> 212
                    231 -> 7
                    232 -> 156
                    233 -> 29
                    234 -> 116
                    235 -> 222
                    236 -> 93
                    237 -> 146
                    238 -> 112
                    239 -> 84
                    240 -> 209
                    241 -> 33
                    242 -> 75
                    243 -> 215
                    244 -> 171
                    245 -> 11
                    246 -> 140
                    247 -> 32
                    248 -> 67
                    249 -> 196
                    250 -> 180
                    251 -> 190
                    252 -> 42
                    253 -> 130
                    254 -> 160
                    else -> 13
                }
                // The low byte of keyPart XOR seed seeds the key for even positions, and the next
                // byte seeds the key for odd positions.
                val mixedKey = keyPart xor seed
                // Subtracting the shift can go negative, so 256 is added to stay in 0..255. For
                // example, a byte of 10 with shift 20 gives -10, which becomes 246.
                var evenKey = (mixedKey and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // ushr 8 on the 16-bit value takes the second byte, which gets the same wrap as
                // the even key.
                var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, and each key changes after
                // every character it decodes.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits, then mixed with the
                        // just-decoded character. For example, key 1 rotates to 32. Each later
                        // character therefore depends on the ones before it at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interned and cached, so later calls return the same String instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            // The slot is non-null here, because it was either already cached or filled just
            // above.
            return decryptedStrings[slot]!!
        }
    }
}

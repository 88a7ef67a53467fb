/*
 * Builds the dialog that asks the user how to answer an SSH agent request from a local process,
 * showing its pid and executable. The user picks a forwarding type (local agent or a key file) and
 * a provide-access type, and can toggle a read-only view of the process command line or tree. UI
 * controls are bound to AuthDialogState, but values reach that state only when applyChangesToState
 * runs dialogPanel.apply(). One AtomicProperty drives both the toggle link's text and the
 * command-line pane's visibility and window resize. Every label, message key and layout constraint
 * comes from decryptString, which decodes entries of a table built once in the companion object.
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
import com.intellij.ui.dsl.builder.ButtonsGroup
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
import java.nio.file.Path
import kotlin.io.path.exists

import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The whole UI is built in the constructor, so the dialog is ready to show once constructed;
 * callers read the user's choices back by calling applyChangesToState after the dialog closes with
 * OK.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command line is hidden at first; the link text and the scroll pane each
     * register an afterChange listener on it, so one set() updates both.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Kept only so applyChangesToState can push the bound values into authDialogState later.
     */
    private val dialogPanel: DialogPanel

    init {
        // The wrapper (DSL panel plus command-line pane) becomes the dialog's centre, while the
        // inner DSL panel is stored because only it knows the bindings.
        val (contents, panel) = createAuthRequestPanel(authDialogState, requesterProcess)
        dialogPanel = panel
        setCenterPanel(contents)
        // Each decryptString call takes three ints that pick and decode one table entry, which is
        // then used as a message bundle key.
        addCancelAction().setText(message(decryptString(-1110624798, -1110609305, 43665821879568L.toInt())))
        addOkAction().setText(message(decryptString(-1110624795, -1110607137, 43665821879568L.toInt())))
        setTitle(message(decryptString(-1110624796, 1110626682, 43665821879568L.toInt())))
    }

    /**
     * Writes the current key path, forwarding type and provide-access type from the controls into
     * authDialogState; until this runs, edits in the dialog leave the state untouched.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Returns the outer Swing panel to display and the inner DialogPanel that owns the bindings,
     * as a pair in that order.
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        val panel = panel {
            row {
                label(message(decryptString(-1152405207, 1152391512, 44782471596484L.toInt())))
            }
            panel {
                // An anonymous subclass with no overrides, so the pid and executable rows get the
                // base IntelliJ spacing inside customizeSpacingConfiguration.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {}
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(message(decryptString(1440507513, -1440485388, 17795489996421L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(message(decryptString(-1981333640, 1981321270, 111886211696518L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // Each radio button carries a ForwardingType value, and the group binding below maps
            // the selected button to connectionParams.forwardingType.
            val forwardingTypeButtonsGroup: ButtonsGroup = buttonsGroup("") {
                row {
                    radioButton(
                        message(decryptString(-1108204421, 1108199282, 6071975566493L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    // A help icon beside the local-agent option whose only content is its tooltip
                    // text.
                    icon(AllIcons.General.ContextHelp)
                        .applyToComponent {
                            toolTipText = message(decryptString(1891762195, 1891794292, 42135520966896L.toInt()))
                        }
                }
                row {
                    // Kept in a variable so the key field below can both select this button and
                    // check whether it is selected.
                    val specifiedKeyRadioComponent = radioButton(
                        message(decryptString(144606862, -144618074, 40871053426278L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // Typing in the key field switches the group to SpecifiedKey, so entering a
                    // path never leaves LocalAgent silently chosen; its text is bound to
                    // connectionParams.keyPath.
                    val keyFileComponent = textFieldWithBrowseButton(
                        message(decryptString(144606861, 144625830, 40871053426278L.toInt())),
                    ).align(com.intellij.ui.dsl.builder.AlignX.FILL)
                        .onChanged { specifiedKeyRadioComponent.selected(true) }
                        .validationOnApply { field ->
                            if (!specifiedKeyRadioComponent.component.isSelected) {
                                // With LocalAgent chosen the key path is irrelevant, so no error
                                // is reported even for an empty or missing path.
                                return@validationOnApply null
                            }
                            // Validation uses the live field text, not the bound keyPath, because
                            // the binding is written only on apply.
                            return@validationOnApply validateKeyPathInput(
                                field.text,
                                authDialogState.connectionParams.autodetectedKeyPath
                            )
                        }
                        .bindText(authDialogState.connectionParams::keyPath)
                    // The autodetected path is read on the IO dispatcher and the Swing update is
                    // done back on the EDT; if it is null the coroutine returns and the field gets
                    // no placeholder.
                    coroutineScope.launch(Dispatchers.IO) {
                        val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                        withContext(Dispatchers.EDT) {
                            (keyFileComponent.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
                        }
                    }
                }
            }
            // Binding after the group is built ties the selected radio button to forwardingType;
            // the class argument gives the type of the buttons' values.
            forwardingTypeButtonsGroup.bind(
                authDialogState.connectionParams::forwardingType.toMutableProperty(),
                ForwardingType::class.java
            )

            row(message(decryptString(-1046047401, -1046023992, 8833701703044L.toInt()))) {
                // Offers every ProvideAccessType entry; toNullableProperty adapts the non-null
                // state property to the nullable property bindItem expects.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            // Local helper used both for the link's initial text and again in the afterChange
            // listener, so the text always matches the current visibility.
            fun getLinkText() = when (commandLineVisible.get()) {
                true -> message(decryptString(986559910, 986559863, 134613851557192L.toInt()))
                false -> message(decryptString(986559897, -986574682, 134613851557192L.toInt()))
            }

            row {
                // Clicking only flips the shared property; the text update and the pane resize
                // both happen in afterChange listeners.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange {
                        text = getLinkText()
                    }
                }
            }
        }

        // BorderLayout lets the DSL panel and the command-line scroll pane sit in two regions,
        // whose constraint strings also come from decryptString.
        val wrapper = JPanel(BorderLayout())
        wrapper.add(
            panel,
            decryptString(-144178904, -144151802, 135012152801759L.toInt()),
        )

        // With no process tree, the single full command line is word-wrapped and never scrolls
        // sideways; a process tree is left unwrapped and scrolls horizontally as needed.
        val multiline = requesterProcess.processTree == null
        val commandLine = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine)
        commandLine.lineWrap = multiline
        commandLine.wrapStyleWord = multiline
        // Five rows set the text area's preferred height; it is read-only, so the user can only
        // view or copy it.
        commandLine.rows = 5
        commandLine.isEditable = false
        // Visibility is set from the property's current value, false at first, and every later
        // change is handled by the listener below.
        val scrollPane = ScrollPaneFactory.createScrollPane(commandLine, true).apply {
            val visibility = commandLineVisible.get()
            isVisible = visibility
            commandLineVisible.afterChange { visibility ->
                val window =
                    SwingUtilities.windowForComponent(this) ?: return@afterChange
                // Height is reset to the window's new preferred height while width is kept, so the
                // dialog grows when the pane appears and shrinks back when it is hidden; for
                // example, showing the pane raises the preferred height by roughly its five-row
                // area.
                if (window.isShowing) {
                    setVisible(visibility)
                    revalidate()
                    window.revalidate()
                    val mutability = window.preferredSize.height
                    window.setSize(
                        window.width,
                        mutability
                    )
                }
                return@afterChange
            }
        }
        // Matches the wrapping choice above: wrapped text needs no horizontal scroll bar,
        // unwrapped tree lines may.
        scrollPane.setHorizontalScrollBarPolicy(
            if (multiline) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        )
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED)
        wrapper.add(
            scrollPane,
            decryptString(-144178906, -144155704, 135012152801759L.toInt()),
        )

        // Minimum width of the dialog contents
        wrapper.minimumSize = Dimension(450, -1)

        // Order matters to the destructuring in init: first the component to display, then the
        // DialogPanel used by applyChangesToState.
        return Pair(wrapper, panel)
    }

    /**
     * Returns null (valid) when an entered path exists, or when the field is empty and the
     * autodetected path is non-null and exists; otherwise returns an error. For example, an empty
     * field with a null autodetected path fails, and a non-empty path to a missing file fails even
     * if the autodetected key exists.
     */
    private fun validateKeyPathInput(keyPath: String, autodetectedKeyPath: String?): ValidationInfo? {
        // An empty path is accepted when the auto-detected key exists
        return if ((keyPath.isEmpty() && autodetectedKeyPath != null && Path.of(autodetectedKeyPath).exists())
            || keyPath.isNotEmpty() && Path.of(keyPath).exists()
        ) {
            null
        } else {
            // The error text is a bundle message whose key comes from decryptString.
            ValidationInfo(message(decryptString(-1006568209, 1006571402, 91606350857237L.toInt())))
        }
    }

    /**
     * Holds a 35-slot table of encoded strings built once at class load, and a parallel 35-slot
     * cache filled lazily by decryptString.
     */
    private companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Builds the encoded string table from its packed chunks
        init {
            // Each pass reads segmentLength characters just after position, decodes them and
            // stores the result in the next slot; the character after a segment gives the next
            // segment's length. For example, position goes from -1 to 0, characters 0 to 13 are
            // read, position becomes 14, character 14 sets the next length, and the next pass
            // reads from 15.
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 14
            var position = -1
            var xorKey = 33
            var lastChunk = false
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles every seven characters, so character 7 uses the same mask as
                    // character 0, combined with the chunk's xorKey.
                    val mask = when (j % 7) {
                        0 -> 27
                        1 -> 112
                        2 -> 101
                        3 -> 80
                        4 -> 45
                        5 -> 14
                        else -> 33
                    }
                    // XOR with a fixed value is its own inverse, so this undoes the same masking
                    // applied when the chunk was produced.
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // More data remains in the current chunk, so the loop continues with the length
                // just read.
                if (position < dataLength) {
                    segmentLength = data[position].code
                    continue
                }
                // The loop ends after the second chunk is exhausted; after the first, it resets
                // data, length, position and key for the second.
                if (lastChunk) {
                    break
                }
                data = ""
                dataLength = data.length
                segmentLength = 11
                position = -1
                xorKey = 7
                lastChunk = true
            }
            // The cache has the same 35 slots as the table, so any index valid for one is valid
            // for the other.
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(35)
        }

        // Decodes (and caches) the table entry selected by the given keys
        private fun decryptString(code: Int, key: Int, methodKey: Int): String {
            val index = (code xor methodKey xor 0x78f1) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character picks a fixed offset from this
                // 256-case lookup, which is subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 13
                    1 -> 105
                    2 -> 133
                    3 -> 243
                    4 -> 236
                    5 -> 241
                    6 -> 173
                    7 -> 247
                    8 -> 211
                    9 -> 85
                    10 -> 106
                    11 -> 87
                    12 -> 49
                    13 -> 128
                    14 -> 126
                    15 -> 148
                    16 -> 139
                    17 -> 131
                    18 -> 245
                    19 -> 30
                    20 -> 138
                    21 -> 150
                    22 -> 114
                    23 -> 5
                    24 -> 32
                    25 -> 65
                    26 -> 92
                    27 -> 14
                    28 -> 186
                    29 -> 93
                    30 -> 24
                    31 -> 170
                    32 -> 187
                    33 -> 8
                    34 -> 75
                    35 -> 159
                    36 -> 194
                    37 -> 153
                    38 -> 171
                    39 -> 237
                    40 -> 234
                    41 -> 149
                    42 -> 103
                    43 -> 229
                    44 -> 110
                    45 -> 54
                    46 -> 175
                    47 -> 79
                    48 -> 164
                    49 -> 253
                    50 -> 140
                    51 -> 26
                    52 -> 213
                    53 -> 204
                    54 -> 63
                    55 -> 73
                    56 -> 178
                    57 -> 119
                    58 -> 199
                    59 -> 235
                    60 -> 130
                    61 -> 157
                    62 -> 81
                    63 -> 66
                    64 -> 136
                    65 -> 151
                    66 -> 36
                    67 -> 212
                    68 -> 101
                    69 -> 165
                    70 -> 10
                    71 -> 117
                    72 -> 208
                    73 -> 221
                    74 -> 238
                    75 -> 70
                    76 -> 118
                    77 -> 152
                    78 -> 176
                    79 -> 242
                    80 -> 60
                    81 -> 112
                    82 -> 155
                    83 -> 135
                    84 -> 142
                    85 -> 55
                    86 -> 48
                    87 -> 163
                    88 -> 61
                    89 -> 6
                    90 -> 28
                    91 -> 20
                    92 -> 67
                    93 -> 113
                    94 -> 181
                    95 -> 35
                    96 -> 216
                    97 -> 102
                    98 -> 51
                    99 -> 172
                    100 -> 16
                    101 -> 217
                    102 -> 154
                    103 -> 84
                    104 -> 207
                    105 -> 209
                    106 -> 68
                    107 -> 78
                    108 -> 88
                    109 -> 185
                    110 -> 167
                    111 -> 160
                    112 -> 255
                    113 -> 111
                    114 -> 43
                    115 -> 190
                    116 -> 214
                    117 -> 145
                    118 -> 94
                    119 -> 134
                    120 -> 11
                    121 -> 86
                    122 -> 98
                    123 -> 203
                    124 -> 240
                    125 -> 17
                    126 -> 218
                    127 -> 0
                    128 -> 100
                    129 -> 90
                    130 -> 95
                    131 -> 254
                    132 -> 37
                    133 -> 21
                    134 -> 201
                    135 -> 244
                    136 -> 227
                    137 -> 200
                    138 -> 124
                    139 -> 7
                    140 -> 104
                    141 -> 52
                    142 -> 116
                    143 -> 33
                    144 -> 29
                    145 -> 34
                    146 -> 223
                    147 -> 18
                    148 -> 251
                    149 -> 97
                    150 -> 83
                    151 -> 1
                    152 -> 196
                    153 -> 249
                    154 -> 202
                    155 -> 107
                    156 -> 53
                    157 -> 219
                    158 -> 121
                    159 -> 195
                    160 -> 191
                    161 -> 137
                    162 -> 57
                    163 -> 250
                    164 -> 184
                    165 -> 182
                    166 -> 226
                    167 -> 4
                    168 -> 180
                    169 -> 161
                    170 -> 123
                    171 -> 166
                    172 -> 146
                    173 -> 115
                    174 -> 215
                    175 -> 147
                    176 -> 228
                    177 -> 89
                    178 -> 233
                    179 -> 45
                    180 -> 23
                    181 -> 64
                    182 -> 96
                    183 -> 3
                    184 -> 58
                    185 -> 177
                    186 -> 231
                    187 -> 9
                    188 -> 76
                    189 -> 47
                    190 -> 69
                    191 -> 59
                    192 -> 80
                    193 -> 42
                    194 -> 38
                    195 -> 74
                    196 -> 248
                    197 -> 225
                    198 -> 41
                    199 -> 210
                    200 -> 25
                    201 -> 62
                    202 -> 193
                    203 -> 189
                    204 -> 205
                    205 -> 120
                    206 -> 72
                    207 -> 31
                    208 -> 132
                    209 -> 12
                    210 -> 179
                    211 -> 232
                    212 -> 141
                    213 -> 91
                    214 -> 46
                    215 -> 162
                    216 -> 206
                    217 -> 109
                    218 -> 82
                    219 -> 56
                    220 -> 2
                    221 -> 158
                    222 -> 39
                    223 -> 220
                    224 -> 168
                    225 -> 50
                    226 -> 183
                    227 -> 197
                    228 -> 125
                    229 -> 129
                    230 -> 174
                    231 -> 44
                    232 -> 19
                    233 -> 156
                    234 -> 122
                    235 -> 188
                    236 -> 127
                    237 -> 77
                    238 -> 230
                    239 -> 239
                    240 -> 40
                    241 -> 198
                    242 -> 22
                    243 -> 27
                    244 -> 99
                    245 -> 252
                    246 -> 224
                    247 -> 144
                    248 -> 108
                    249 -> 15
                    250 -> 71
                    251 -> 169
                    252 -> 246
                    253 -> 143
                    254 -> 192
                    else -> 222
                }
                // The even key starts from the low byte of key xor methodKey and the odd key from
                // the next byte, each minus the offset and wrapped into 0 to 255; for example, a
                // low byte of 10 with offset 13 gives -3, which becomes 253.
                val mixedKey = key xor methodKey
                var evenKey = (mixedKey and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character, its key
                // is rotated right by three bits within a byte and XORed with the character just
                // decoded, so every output depends on earlier characters of the same parity; for
                // example, a key of 1 rotates to 32 before the XOR.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached so repeated lookups, such as the link text on every toggle,
                // skip decoding and return the same String instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

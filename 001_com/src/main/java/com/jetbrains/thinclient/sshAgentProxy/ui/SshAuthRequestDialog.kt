/*
 * Builds the modal prompt shown when a process asks the SSH agent proxy for a key. The prompt
 * shows the requester's pid and executable, offers local agent forwarding or a specific key file,
 * lets the user choose an access type, and has a link that shows or hides the requester's process
 * tree or command line. The form from createAuthRequestPanel is bound to AuthDialogState, but
 * values reach that state only when applyChangesToState calls DialogPanel.apply. The shared
 * commandLineVisible property drives both the link text and the visibility of the scroll pane
 * under the form. Bundle message keys and layout constraints come from decodeString, which decodes
 * entries of a companion table and caches them.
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
 * Dialog presented to the user when an SSH key is requested through the SSH agent proxy.
 */
internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

    /**
     * Shared toggle for the command line section. It starts false, so the pane is hidden until the
     * link is clicked. Listeners registered in createAuthRequestPanel update both the link text
     * and the scroll pane whenever it flips.
     */
    private val commandLineVisible = AtomicProperty(false)

    /**
     * The DSL form whose bindings write into authDialogState. It is kept so applyChangesToState
     * can call apply on it after the dialog closes.
     */
    private val dialogPanel: DialogPanel

    init {
        // The first value is the outer content panel (form plus command line pane) that the dialog
        // shows; the second is the bound form alone, needed later for apply.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)

        setCenterPanel(panel)

        // Button labels and the title are looked up in the bundle with keys produced by
        // decodeString.
        addCancelAction()
            .setText(PlatformFrontendSplitBundle.message(decodeString(-1194796714, 1194818921, 49073101506306L.toInt())))
        addOkAction()
            .setText(PlatformFrontendSplitBundle.message(decodeString(-1194796719, -1194813467, 49073101506306L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(decodeString(-1194796720, -1194796498, 49073101506306L.toInt())))

        this.dialogPanel = dialogPanel
    }


    /** Applies GUI changes into [authDialogState]. */
    fun applyChangesToState() = this.dialogPanel.apply()


    /**
     * Returns a pair because the caller must display the wrapper panel but apply only the inner
     * DialogPanel, which is the part holding the bindings.
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo
    ) : Pair<JPanel, DialogPanel> {
        val dialogPanel = panel {
            row {
                label(PlatformFrontendSplitBundle.message(decodeString(-197514010, -197498771, 1644774978221L.toInt())))
            }
            panel {
                // Zero vertical gap makes the pid and executable rows stack tightly under the
                // heading label.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decodeString(-250241247, -250242764, 42369602142587L.toInt())))
                            .gap(RightGap.SMALL)
                        // The pid and the executable path are shown as plain labels, formatted
                        // with toString and never edited.
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decodeString(1750113501, 1750128286, 75485800350341L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }
            // The two radio buttons each carry the ForwardingType they write. The bind call after
            // the group stores the selected one in connectionParams.forwardingType on apply.
            buttonsGroup("") {
                row {
                    radioButton(
                        PlatformFrontendSplitBundle.message(decodeString(350478391, 350470139, 53588657421943L.toInt())),
                        ForwardingType.LocalAgent
                    ).gap(RightGap.SMALL)
                    // The help icon shows its explanation only as a tooltip.
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decodeString(-379596865, -379604795, 110659452768762L.toInt()))
                    }
                }
                row {
                    val keyPathRadioButton = radioButton(
                        PlatformFrontendSplitBundle.message(decodeString(846609584, 846623814, 39742179009278L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // Any edit to the path selects the SpecifiedKey radio button through
                    // onChanged, so typing a path also switches the forwarding choice.
                    val keyTextField = textFieldWithBrowseButton(
                        PlatformFrontendSplitBundle.message(decodeString(846609587, -846611385, 39742179009278L.toInt()))
                    )
                        .align(AlignX.FILL)
                        .onChanged { keyPathRadioButton.selected(true) }
                        .validationOnApply {
                            // With LocalAgent selected, validation passes whatever the field
                            // holds, including a path that does not exist.
                            if (!keyPathRadioButton.component.isSelected) {
                                return@validationOnApply null
                            }
                            // The field's text is validated against the autodetected path, so an
                            // empty field can still pass; see validateKeyPathInput.
                            validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                        }
                        .bindText(authDialogState.connectionParams::specifiedKeyPath)

                    // the auto-detected key is looked up off the UI thread and shown as a hint in the empty field
                    coroutineScope.launch(Dispatchers.IO) {
                        // When nothing was autodetected the coroutine ends here and the field
                        // keeps its default empty text.
                        val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
                        // Swing components are changed only on the EDT. The cast is needed because
                        // only JBTextField exposes emptyText; if the inner field is another type,
                        // no hint is set.
                        withContext(Dispatchers.EDT) {
                            (keyTextField.component.textField as? JBTextField)?.emptyText?.text = autodetectedKeyPath
                        }
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType)

            row(PlatformFrontendSplitBundle.message(decodeString(-830836129, -830852390, 21169062947882L.toInt()))) {
                // The combo box lists every ProvideAccessType entry. toNullableProperty adapts the
                // non-null state property to the nullable binding that bindItem expects.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            // Declared as a local function so the initial link text and every later update read
            // the label from the current value of commandLineVisible.
            fun getLinkText(): String = when (commandLineVisible.get()) {
                true -> PlatformFrontendSplitBundle.message(decodeString(-1759577346, -1759608595, 45602203149494L.toInt()))
                false -> PlatformFrontendSplitBundle.message(decodeString(-1759577407, 1759577751, 45602203149494L.toInt()))
            }

            row {
                // Clicking the link only flips the shared property; the afterChange listeners do
                // the visible work.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    // Rewrites the link text after each toggle so it matches the new state.
                    commandLineVisible.afterChange { text = getLinkText() }
                }
            }
        }

        // The process tree is preferred and fullCommandLine is the fallback. Only the flat command
        // line is word-wrapped; a tree keeps its line layout and relies on horizontal scrolling
        // instead. Five rows set the preferred height of the area.
        val commandLineComponent = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).also {
            it.lineWrap = (requesterProcess.processTree == null)
            it.wrapStyleWord = (requesterProcess.processTree == null)
            it.rows = 5
            it.isEditable = false
        }

        // The second argument of createScrollPane is true, which asks for the pane without a
        // border.
        val commandLineScrollPane = ScrollPaneFactory.createScrollPane(commandLineComponent, true).also { scrollPane ->
            val horizontalScrollBarVisibility =
                if (requesterProcess.processTree == null) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED

            // The pane's initial visibility comes from the property, which is false when the
            // dialog is constructed.
            scrollPane.isVisible = commandLineVisible.get()
            // This second listener on the same property handles the pane, while the one above
            // handles the link text.
            commandLineVisible.afterChange { isVisible ->
                SwingUtilities.windowForComponent(scrollPane)?.takeIf { it.isShowing }?.apply {
                    scrollPane.isVisible = isVisible

                    // ensures that scroll pane visibility change (caused by expanding/collapsing the command line section)
                    // is immediately reflected in the dialog appearance
                    scrollPane.revalidate()
                    revalidate()
                    // The width stays the same and the height is set to the preferred height. The
                    // dialog therefore grows or shrinks by the pane's height each time the section
                    // is toggled.
                    setSize(width, preferredSize.height)
                }
            }

            // The horizontal bar is never shown for wrapped text and appears when needed for an
            // unwrapped process tree.
            scrollPane.horizontalScrollBarPolicy = horizontalScrollBarVisibility
            scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
        }

        return JPanel(BorderLayout()).also {
            // The form and the scroll pane are placed with BorderLayout constraints returned by
            // decodeString.
            it.add(dialogPanel, decodeString(1588310092, 1588317387, 71182081322525L.toInt()))
            it.add(commandLineScrollPane, decodeString(1588310082, -1588316838, 71182081322525L.toInt()))
            // The outer panel's minimum width is 450 pixels.
            it.minimumSize = Dimension(450, -1)
        } to dialogPanel
    }

    /**
     * Returns null when the input is acceptable. Valid cases: an empty field with an autodetected
     * path that exists, or a non-empty field naming a path that exists. Examples: empty text with
     * an existing autodetected key passes; empty text with none detected fails; text naming a
     * missing file fails even if the autodetected key exists.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) return null
        return if (text.isNotEmpty() && Files.exists(Path.of(text))) null
        else ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(-502074320, 502085541, 5660264802924L.toInt())))
    }

    private companion object {
        /**
         * stringTable holds the 35 encoded entries built in init. stringCache is a parallel array
         * that decodeString fills lazily, one slot per index.
         */
        private val stringTable: Array<String?>
        private val stringCache: Array<String?>

        /**
         * Builds the table by cutting the data strings into chunks and XOR-decoding each chunk.
         * The first chunk has a fixed length; each later chunk's length is the char just before
         * it. After the first data string runs out, the loop switches once to a second segment
         * with its own starting length and key, then stops.
         */
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 14
            var position = -1
            var xorKey = 109
            var lastSegment = false
            while (true) {
                // position first moves past the length char (or from -1 to 0 at the start) to the
                // first char of the chunk.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                // every chunk gets at least one pass, even when it holds a single char
                do {
                    // Masks repeat every seven chars, so char 0 and char 7 of a chunk both use 49.
                    // Each mask is XORed with the segment's xorKey before being applied.
                    val mask = when (j % 7) {
                        0 -> 49
                        1 -> 60
                        2 -> 57
                        3 -> 104
                        4 -> 78
                        5 -> 118
                        else -> 99
                    }
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                // After this step, position points at the char that holds the next chunk's length.
                position += chunkLength
                if (position < dataLength) {
                    // The char code itself is the length of the next chunk.
                    chunkLength = data[position].code
                    continue
                }
                // The second pass through here ends the loop; the first pass switches to the
                // second segment.
                if (lastSegment) break
                data = ""
                dataLength = data.length
                chunkLength = 11
                position = -1
                xorKey = 19
                lastSegment = true
            }
            stringTable = strings
            stringCache = arrayOfNulls(35)
        }

        /** Decrypts an entry of the string table once and caches the result. */
        fun decodeString(indexBits: Int, keyBits: Int, mask: Int): String {
            // The index is the low 16 bits of indexBits xor mask xor 0x5e57. It must fall within
            // the 35 table slots.
            val index = (indexBits xor mask xor 0x5e57) and 0xffff
            // Each entry is decoded at most once and then served from the cache.
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // The first char's low byte selects an offset from a fixed table. That offset is
                // subtracted from both key bytes below.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 65
                    1 -> 236
                    2 -> 52
                    3 -> 51
                    4 -> 9
                    5 -> 46
                    6 -> 138
                    7 -> 154
                    8 -> 104
                    9 -> 87
                    10 -> 198
                    11 -> 220
                    12 -> 179
                    13 -> 11
                    14 -> 255
                    15 -> 247
                    16 -> 66
                    17 -> 184
                    18 -> 13
                    19 -> 212
                    20 -> 206
                    21 -> 83
                    22 -> 40
                    23 -> 0
                    24 -> 29
                    25 -> 245
                    26 -> 121
                    27 -> 218
                    28 -> 125
                    29 -> 205
                    30 -> 242
                    31 -> 177
                    32 -> 57
                    33 -> 86
                    34 -> 35
                    35 -> 95
                    36 -> 135
                    37 -> 170
                    38 -> 63
                    39 -> 60
                    40 -> 50
                    41 -> 64
                    42 -> 216
                    43 -> 210
                    44 -> 34
                    45 -> 21
                    46 -> 134
                    47 -> 229
                    48 -> 142
                    49 -> 113
                    50 -> 39
                    51 -> 88
                    52 -> 36
                    53 -> 20
                    54 -> 231
                    55 -> 26
                    56 -> 22
                    57 -> 119
                    58 -> 219
                    59 -> 250
                    60 -> 3
                    61 -> 235
                    62 -> 102
                    63 -> 136
                    64 -> 41
                    65 -> 47
                    66 -> 23
                    67 -> 112
                    68 -> 176
                    69 -> 111
                    70 -> 131
                    71 -> 74
                    72 -> 141
                    73 -> 186
                    74 -> 89
                    75 -> 217
                    76 -> 213
                    77 -> 94
                    78 -> 194
                    79 -> 161
                    80 -> 227
                    81 -> 53
                    82 -> 37
                    83 -> 153
                    84 -> 124
                    85 -> 193
                    86 -> 183
                    87 -> 130
                    88 -> 253
                    89 -> 241
                    90 -> 238
                    91 -> 105
                    92 -> 16
                    93 -> 126
                    94 -> 17
                    95 -> 180
                    96 -> 164
                    97 -> 145
                    98 -> 32
                    99 -> 181
                    100 -> 120
                    101 -> 162
                    102 -> 82
                    103 -> 98
                    104 -> 174
                    105 -> 207
                    106 -> 110
                    107 -> 118
                    108 -> 107
                    109 -> 143
                    110 -> 115
                    111 -> 192
                    112 -> 5
                    113 -> 152
                    114 -> 90
                    115 -> 79
                    116 -> 92
                    117 -> 204
                    118 -> 243
                    119 -> 202
                    120 -> 25
                    121 -> 42
                    122 -> 80
                    123 -> 67
                    124 -> 103
                    125 -> 10
                    126 -> 226
                    127 -> 163
                    128 -> 137
                    129 -> 96
                    130 -> 211
                    131 -> 191
                    132 -> 166
                    133 -> 117
                    134 -> 19
                    135 -> 18
                    136 -> 222
                    137 -> 223
                    138 -> 77
                    139 -> 14
                    140 -> 122
                    141 -> 147
                    142 -> 91
                    143 -> 24
                    144 -> 106
                    145 -> 85
                    146 -> 54
                    147 -> 49
                    148 -> 189
                    149 -> 70
                    150 -> 252
                    151 -> 155
                    152 -> 240
                    153 -> 182
                    154 -> 208
                    155 -> 93
                    156 -> 246
                    157 -> 6
                    158 -> 150
                    159 -> 12
                    160 -> 129
                    161 -> 214
                    162 -> 230
                    163 -> 157
                    164 -> 254
                    165 -> 234
                    166 -> 58
                    167 -> 28
                    168 -> 237
                    169 -> 43
                    170 -> 127
                    171 -> 73
                    172 -> 239
                    173 -> 171
                    174 -> 139
                    175 -> 78
                    176 -> 68
                    177 -> 1
                    178 -> 196
                    179 -> 233
                    180 -> 158
                    181 -> 72
                    182 -> 69
                    183 -> 172
                    184 -> 123
                    185 -> 30
                    186 -> 45
                    187 -> 144
                    188 -> 31
                    189 -> 2
                    190 -> 133
                    191 -> 221
                    192 -> 209
                    193 -> 187
                    194 -> 200
                    195 -> 71
                    196 -> 195
                    197 -> 109
                    198 -> 4
                    199 -> 116
                    200 -> 55
                    201 -> 8
                    202 -> 190
                    203 -> 114
                    204 -> 159
                    205 -> 7
                    206 -> 175
                    207 -> 249
                    208 -> 146
                    209 -> 149
                    210 -> 33
                    211 -> 225
                    212 -> 199
                    213 -> 59
                    214 -> 165
                    215 -> 62
                    216 -> 160
                    217 -> 197
                    218 -> 203
                    219 -> 251
                    220 -> 244
                    221 -> 224
                    222 -> 15
                    223 -> 140
                    224 -> 169
                    225 -> 128
                    226 -> 156
                    227 -> 168
                    228 -> 99
                    229 -> 185
                    230 -> 100
                    231 -> 132
                    232 -> 61
                    233 -> 178
                    234 -> 76
                    235 -> 27
                    236 -> 81
                    237 -> 188
                    238 -> 201
                    239 -> 167
                    240 -> 173
                    241 -> 38
                    242 -> 228
                    243 -> 232
                    244 -> 248
                    245 -> 108
                    246 -> 56
                    247 -> 151
                    248 -> 48
                    249 -> 101
                    250 -> 44
                    251 -> 75
                    252 -> 97
                    253 -> 148
                    254 -> 215
                    else -> 84
                }
                // The low byte of the seed becomes the key for even positions, and the second byte
                // becomes the key for odd positions.
                val seed = keyBits xor mask
                // Wraps into 0..255: a low byte of 10 with offset 52 gives -42, and adding 256
                // gives 214.
                var evenKey = (seed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate rolling keys. After each char, its key is
                // rotated right by 3 within a byte and XORed with the char just decoded. For
                // example, key 0x01 rotates to 0x20 before that XOR, so every later char depends
                // on the chars decoded before it.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                stringCache[index] = String(chars).intern()
            }
            // The cache slot is always filled at this point, either from an earlier call or by the
            // branch above.
            return stringCache[index]!!
        }
    }
}

/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's pid and executable, offers a choice between forwarding the
 * local agent and a specified key file, and lets the user pick an access type. The fields are
 * bound to AuthDialogState but write into it only when applyChangesToState runs DialogPanel.apply.
 * A coroutine on the IO dispatcher looks up an autodetectable key pair and posts the result back
 * on the EDT, and a link toggles a read-only view of the requester's process tree or command line.
 * The companion holds a flag shared by every instance, which several branches consult, and a
 * lazily filled cache of strings returned by decodeString.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.g.I
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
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
import java.awt.Window
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Everything is built once, in the constructor. The DSL panel is kept so that a later
 * applyChangesToState call can copy the user's edits into authDialogState.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command line is hidden at first. The link flips it, and two afterChange
     * listeners react: one rewrites the link text and one shows or hides the scroll pane.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Only this inner DSL panel carries the bindings and apply(); the outer BorderLayout panel
     * wraps it together with the command-line area.
     */
    private val dialogPanel: DialogPanel

    init {
        val isDialogFlagSet = getDialogFlag()
        // The first panel is the outer container given to setCenterPanel. The second is the bound
        // DSL panel kept for applyChangesToState.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(panel)
        // The cancel and OK actions come from DialogBuilder. Their captions and the title are
        // bundle messages whose keys come from decodeString.
        addCancelAction().setText(message(decodeString(187561170 - 6815, 187561170 - 9695, 44607717876466L.toInt())))
        addOkAction().setText(message(decodeString(187561170 - 6814, 187561170 - 23339, 44607717876466L.toInt())))
        setTitle(message(decodeString(187561170 - 6813, 187561170 + 2349, 44607717876466L.toInt())))
        // Runs only when the shared flag is clear at construction time.
        if (!isDialogFlagSet) {
            I.W(!I.K())
        }
    }

    /**
     * Copies the current component values into the bound properties: specifiedKeyPath,
     * forwardingType and accessType. Until this is called, edits made in the dialog do not reach
     * authDialogState.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Returns both the outer panel and the bound DSL panel, because the caller needs the first for
     * layout and the second for apply().
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        // Read once here and used below to choose the horizontal scroll bar policy.
        val isDialogFlagSet = getDialogFlag()

        val dialogPanel = panel {
            row {
                label(message(decodeString(469885950 - 25454, -469885950 - -21810, 62019797645390L.toInt())))
            }

            panel {
                // A vertical gap of zero keeps the pid row and the executable row tight against
                // each other.
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(message(decodeString(1619763060 + (-9281 and 0xFFFF), -1619763060 + -(-16668 and 0xFFFF), 5456228254716L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }

                    row {
                        comment(message(decodeString(-793890990 + -(-30948 and 0xFFFF), 793890990 + 27553, 138490426544379L.toInt()))).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // The title is empty, and the radio buttons carry ForwardingType values. The group is
            // bound to state only after both rows exist, in the bind call that follows the group.
            val buttonGroup = buttonsGroup("") {
                row {
                    radioButton(message(decodeString(1904184960 - (-15435 and 0xFFFF), -1904053890 + -(-3168 and 0xFFFF), 109622354424350L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
                    // A help icon sits next to the local-agent choice; its explanation appears
                    // only as a tooltip.
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = message(decodeString(-1633394340 - 26756, -1633394340 - 26847, 99224995987464L.toInt()))
                    }
                }

                row {
                    val radioButton = radioButton(
                        message(decodeString(-1462872270 - 6497, 1462872270 - 7823, 91842117780746L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)
                    // Typing in the key field selects the SpecifiedKey radio button. Validation on
                    // apply checks the path only while that radio is selected, so an unused or
                    // empty field never blocks the local-agent choice.
                    textFieldWithBrowseButton(message(decodeString(-1462872270 - 6496, 1462872270 + 5977, 91842117780746L.toInt()))).align(AlignX.FILL).onChanged {
                        radioButton.selected(true)
                    }.validationOnApply { textField ->
                        if ((radioButton.component.isSelected)) {
                            // Passes the typed text and the path found by autodetection. That path
                            // may still be null if the background lookup has not finished or found
                            // nothing.
                            validateKeyPathInput(textField.text, authDialogState.connectionParams.autodetectedKeyPath)
                        } else {
                            null
                        }
                    }.bindText(authDialogState.connectionParams::specifiedKeyPath).apply {
                        // The key lookup runs off the EDT, in the dialog's coroutineScope, so
                        // cancelling that scope also cancels a pending lookup.
                        coroutineScope.launch(Dispatchers.IO) {
                            val connectionParams = authDialogState.connectionParams

                            // Switches to the EDT because it writes to connectionParams and to a
                            // Swing text field. It stores the found path, or null, and empties the
                            // visible field text.
                            suspend fun updateAutoDetectedKeyPath(value: String?) {
                                withContext(Dispatchers.EDT) {
                                    connectionParams.autodetectedKeyPath = value
                                    (component as TextFieldWithBrowseButton).textField.text = null
                                }
                            }
                            // The lookup is skipped entirely when connectionParams already holds
                            // an autodetectedKey; the field then keeps its bound text.
                            if (connectionParams.autodetectedKey == null) {
                                // Returns a Result. On failure, getOrElse records the exception
                                // message in autodetectedKeyError, clears the path and leaves the
                                // coroutine.
                                authDialogState.sshHostApi.findAutodetectableKeypairToForward()
                                    .getOrElse {
                                        // autodetection of the key failed
                                        authDialogState.autodetectedKeyError.value = it.message
                                        updateAutoDetectedKeyPath(null)
                                        return@launch
                                    }.also { sshKeyModel ->

                                        if (sshKeyModel?.sshKeyPathOnServer == null) {
                                            // no key was detected
                                            authDialogState.autodetectedKeyError.value = null
                                            // Reached when the lookup succeeded but returned no
                                            // model or no server path. The error is cleared, so
                                            // this case is not reported as a failure.
                                            updateAutoDetectedKeyPath(null)
                                            return@launch
                                        }
                                        // On success the error is cleared and the server-side key
                                        // path becomes autodetectedKeyPath. An empty key field can
                                        // then pass validation if that path exists.
                                        authDialogState.autodetectedKeyError.value = null
                                        updateAutoDetectedKeyPath(sshKeyModel.sshKeyPathOnServer)
                                    }
                            }
                        }
                    }
                }
            }

            // On apply, the selected radio button's ForwardingType value is written to
            // connectionParams.forwardingType.
            buttonGroup.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            row(message(decodeString(-1021166370 - -32155, 1021166370 - (-32408 and 0xFFFF), 78485211234969L.toInt()))) {
                // Offers every ProvideAccessType entry in declaration order, bound to the nullable
                // accessType property.
                comboBox(ProvideAccessType.entries).align(AlignX.FILL)
                    .bindItem(authDialogState::accessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                // A click inverts commandLineVisible only when the shared flag is set; otherwise
                // it stores the current value back.
                link(getLinkText()) {
                    val isDialogFlagSet = getDialogFlag()
                    var booleanValue = commandLineVisible.get()
                    if (isDialogFlagSet) {
                        booleanValue = !booleanValue
                    }
                    commandLineVisible.set(booleanValue)
                }.applyToComponent {
                    // Keeps the link caption in step with the visibility state after every change.
                    commandLineVisible.afterChange {
                        text = getLinkText()
                    }
                }
            }
        }

        // The DSL panel and the command-line scroll pane are placed in a BorderLayout using
        // constraint strings returned by decodeString.
        val scrollableTextPanel = JPanel(BorderLayout()).also {
            it.add(dialogPanel, decodeString(-47316270 + -(-3034 and 0xFFFF), 47316270 + (-2539 and 0xFFFF), 115736436373096L.toInt()))

            // True when there is no process tree. In that case the single command line is shown
            // with word wrapping, while a process tree is shown unwrapped so that its own line
            // breaks stay intact.
            val flag = requesterProcess.processTree == null
            val text = requesterProcess.processTree ?: requesterProcess.fullCommandLine
            // A read-only area five rows tall.
            val commandLineTextArea = JTextArea(text).apply {
                lineWrap = flag
                wrapStyleWord = flag
                rows = 5
                isEditable = false
            }

            // Created without a border. Its visibility at the moment the dialog is shown comes
            // from commandLineVisible, which is false at first.
            val commandLineScrollPane: JScrollPane = ScrollPaneFactory.createScrollPane(commandLineTextArea, true).apply {
                isVisible = commandLineVisible.get()
            }

            commandLineScrollPane.apply {
                commandLineVisible.afterChange { visible ->
                    val flag = isDialogFlagClear()
                    val window: Window? = SwingUtilities.windowForComponent(commandLineScrollPane)
                    if (flag) {
                        val showing = if (window!!.isShowing) 1 else 0
                        window.setSize(window.width, showing)
                    } else if (window != null && window.isShowing) {
                        commandLineScrollPane.isVisible = visible
                        commandLineScrollPane.revalidate()
                        window.revalidate()
                        window.setSize(window.width, window.preferredSize.height)
                    }
                }
            }

            // With the shared flag set, wrapped command lines never scroll horizontally, while a
            // process tree gets a horizontal bar only when a line is too wide.
            commandLineScrollPane.horizontalScrollBarPolicy = if (isDialogFlagSet) {
                if (flag) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            } else {
                if (flag) 1 else 0
            }
            commandLineScrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

            it.add(commandLineScrollPane, decodeString(-47316270 + -(-3024 and 0xFFFF), 47316270 + (-23992 and 0xFFFF), 115736436373096L.toInt()))
            // Sets a minimum width of 450; the height of -1 leaves the height unconstrained.
            it.minimumSize = Dimension(450, -1)
        }
        return Pair(scrollableTextPanel, dialogPanel)
    }

    /**
     * Returns null when the input is accepted and a ValidationInfo carrying a bundle message
     * otherwise.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        val flag = getDialogFlag()
        // With the flag set, an empty field is accepted when autodetection found a path that
        // exists on the local file system. For example, text "" with an existing autodetected path
        // returns null at once, while text "" with a null autodetected path falls through and
        // fails the emptiness check.
        val keyPath = if (flag) {
            if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
                return null
            }
            text
        } else if (text.isEmpty()) {
            text
        } else {
            autoDetectedKeyPath!!
        }
        // The chosen path must be non-empty and must exist on the local file system, which
        // Path.exists checks.
        return if (keyPath.isNotEmpty() && Path.of(keyPath).exists()) {
            null
        } else {
            ValidationInfo(message(decodeString(398059590 + (-4506 and 0xFFFF), -398059590 + -(-2400 and 0xFFFF), 104793305165413L.toInt())))
        }
    }

    /**
     * Picks the caption from the current visibility. With the flag set and the area shown, it
     * returns one message; with the area hidden, it returns the other.
     */
    private fun getLinkText(): String {
        val flag = getDialogFlag()
        val visible = commandLineVisible.get()
        if (flag && visible) {
            return message(decodeString(-678025110 - 31455, 678025110 + 10934, 116594799138134L.toInt()))
        }
        if (!visible) {
            return message(decodeString(-678025110 - 31414, -678025110 - 29396, 116594799138134L.toInt()))
        }
        throw NoWhenBranchMatchedException()
    }

    /**
     * State here is static, so every dialog instance shares the string tables and the flag.
     */
    companion object {
        private var encodedStrings: Array<String?> = arrayOfNulls(0)
        private var decodedStrings: Array<String?> = arrayOfNulls(0)
        /**
         * Declared false, but the companion's init block sets it to true right away. It is public
         * through setDialogFlag and getDialogFlag.
         */
        private var dialogFlag = false

        /**
         * Fills the 35-entry encodedStrings table by walking two data blocks in segments. Each
         * segment's length is the char just before it; the first block starts with length 14 and
         * XOR base 16, and the second with 11 and 56. decodedStrings stays all null until
         * decodeString fills it.
         */
        init {
            val strings = arrayOfNulls<String>(35)
            var stringIndex = 0
            var data = ""
            var dataLength = "".length
            // Runs after the property initializers above, so the flag is true once the companion
            // has been initialized.
            setDialogFlag(true)
            var segmentLength = 14
            var position = -1
            var xorBase = 16
            var secondBlock = false
            while (true) {
                // Skips the length char that comes before each segment.
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    val shift = when (index % 7) {
                        0 -> 125
                        1 -> 114
                        2 -> 18
                        3 -> 14
                        4 -> 18
                        5 -> 89
                        else -> 74
                    }
                    // Each char is XORed with the block's base combined with a key that cycles
                    // every 7 positions.
                    chars[index] = (chars[index].code xor (xorBase xor shift)).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in the order the segments appear, across both blocks.
                strings[stringIndex++] = String(chars).intern()
                position += segmentLength
                // Reads the length of the next segment from the char at the current position.
                if (position < dataLength) {
                    segmentLength = data[position].code
                } else if (!secondBlock) {
                    // continue with the second block of encoded strings
                    data = ""
                    dataLength = "".length
                    segmentLength = 11
                    position = -1
                    xorBase = 56
                    secondBlock = true
                } else {
                    // Both blocks have been consumed. The decode cache gets the same size, so any
                    // index that is valid for encodedStrings is also valid for decodedStrings.
                    encodedStrings = strings
                    decodedStrings = arrayOfNulls(35)
                    break
                }
            }
        }

        @JvmStatic
        fun setDialogFlag(flag: Boolean) {
            dialogFlag = flag
        }

        @JvmStatic
        fun getDialogFlag(): Boolean {
            return dialogFlag
        }

        @JvmStatic
        fun isDialogFlagClear(): Boolean = !getDialogFlag()

        /**
         * Picks a table slot from key and salt, then decodes that entry once with a key stream
         * derived from seed and salt, and caches the result.
         */
        private fun decodeString(key: Int, seed: Int, salt: Int): String {
            // Kotlin infix calls are left-associative, so this evaluates as ((key xor salt) xor
            // 0x78c2) and 0xffff. The index is only the low 16 bits.
            val index = key xor salt xor 0x78c2 and 0xffff
            if (decodedStrings[index] == null) {
                val j = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first char selects k from a fixed 256-entry mapping.
                val k = when (j[0].code and 255) {
                    0 -> 116
                    1 -> 245
                    2 -> 225
                    3 -> 240
                    4 -> 87
                    5 -> 190
                    6 -> 44
                    7 -> 83
                    8 -> 162
                    9 -> 92
                    10 -> 155
                    11 -> 52
                    12 -> 233
                    13 -> 215
                    14 -> 151
                    15 -> 48
                    16 -> 224
                    17 -> 184
                    18 -> 86
                    19 -> 43
                    20 -> 21
                    21 -> 226
                    22 -> 153
                    23 -> 5
                    24 -> 251
                    25 -> 50
                    26 -> 186
                    27 -> 51
                    28 -> 16
                    29 -> 208
                    30 -> 1
                    31 -> 74
                    32 -> 189
                    33 -> 67
                    34 -> 55
                    35 -> 60
                    36 -> 37
                    37 -> 141
                    38 -> 185
                    39 -> 7
                    40 -> 145
                    41 -> 45
                    42 -> 113
                    43 -> 238
                    44 -> 85
                    45 -> 255
                    46 -> 27
                    47 -> 220
                    48 -> 30
                    49 -> 24
                    50 -> 169
                    51 -> 39
                    52 -> 121
                    53 -> 214
                    54 -> 137
                    55 -> 90
                    56 -> 244
                    57 -> 235
                    58 -> 6
                    59 -> 4
                    60 -> 123
                    61 -> 223
                    62 -> 170
                    63 -> 22
                    64 -> 78
                    65 -> 142
                    66 -> 108
                    67 -> 195
                    68 -> 135
                    69 -> 150
                    70 -> 198
                    71 -> 165
                    72 -> 77
                    73 -> 70
                    74 -> 118
                    75 -> 88
                    76 -> 76
                    77 -> 132
                    78 -> 82
                    79 -> 42
                    80 -> 196
                    81 -> 209
                    82 -> 157
                    83 -> 59
                    84 -> 64
                    85 -> 152
                    86 -> 221
                    87 -> 18
                    88 -> 175
                    89 -> 206
                    90 -> 156
                    91 -> 131
                    92 -> 93
                    93 -> 98
                    94 -> 143
                    95 -> 148
                    96 -> 91
                    97 -> 57
                    98 -> 53
                    99 -> 111
                    100 -> 105
                    101 -> 0
                    102 -> 66
                    103 -> 130
                    104 -> 218
                    105 -> 200
                    106 -> 114
                    107 -> 216
                    108 -> 212
                    109 -> 183
                    110 -> 129
                    111 -> 120
                    112 -> 75
                    113 -> 236
                    114 -> 181
                    115 -> 205
                    116 -> 227
                    117 -> 217
                    118 -> 20
                    119 -> 179
                    120 -> 35
                    121 -> 230
                    122 -> 187
                    123 -> 33
                    124 -> 166
                    125 -> 159
                    126 -> 239
                    127 -> 95
                    128 -> 139
                    129 -> 106
                    130 -> 102
                    131 -> 99
                    132 -> 63
                    133 -> 247
                    134 -> 199
                    135 -> 176
                    136 -> 112
                    137 -> 15
                    138 -> 97
                    139 -> 31
                    140 -> 40
                    141 -> 161
                    142 -> 29
                    143 -> 248
                    144 -> 107
                    145 -> 19
                    146 -> 9
                    147 -> 146
                    148 -> 65
                    149 -> 136
                    150 -> 56
                    151 -> 234
                    152 -> 34
                    153 -> 171
                    154 -> 119
                    155 -> 193
                    156 -> 154
                    157 -> 168
                    158 -> 73
                    159 -> 28
                    160 -> 80
                    161 -> 13
                    162 -> 109
                    163 -> 41
                    164 -> 54
                    165 -> 172
                    166 -> 128
                    167 -> 138
                    168 -> 197
                    169 -> 229
                    170 -> 203
                    171 -> 61
                    172 -> 117
                    173 -> 104
                    174 -> 127
                    175 -> 8
                    176 -> 249
                    177 -> 79
                    178 -> 38
                    179 -> 69
                    180 -> 115
                    181 -> 180
                    182 -> 110
                    183 -> 210
                    184 -> 191
                    185 -> 228
                    186 -> 242
                    187 -> 201
                    188 -> 241
                    189 -> 164
                    190 -> 243
                    191 -> 149
                    192 -> 32
                    193 -> 182
                    194 -> 178
                    195 -> 49
                    196 -> 253
                    197 -> 237
                    198 -> 207
                    199 -> 26
                    200 -> 202
                    201 -> 125
                    202 -> 101
                    203 -> 173
                    204 -> 89
                    205 -> 14
                    206 -> 100
                    207 -> 11
                    208 -> 177
                    209 -> 188
                    210 -> 122
                    211 -> 144
                    212 -> 71
                    213 -> 3
                    214 -> 246
                    215 -> 163
                    216 -> 167
                    217 -> 232
                    218 -> 194
                    219 -> 204
                    220 -> 192
                    221 -> 68
                    222 -> 84
                    223 -> 81
                    224 -> 140
                    225 -> 174
                    226 -> 250
                    227 -> 158
                    228 -> 96
                    229 -> 47
                    230 -> 133
                    231 -> 12
                    232 -> 10
                    233 -> 219
                    234 -> 36
                    235 -> 17
                    236 -> 134
                    237 -> 2
                    238 -> 46
                    239 -> 94
                    240 -> 222
                    241 -> 252
                    242 -> 213
                    243 -> 23
                    244 -> 254
                    245 -> 160
                    246 -> 231
                    247 -> 124
                    248 -> 58
                    249 -> 103
                    250 -> 211
                    251 -> 25
                    252 -> 62
                    253 -> 147
                    254 -> 72
                    else -> 126
                }
                // n starts from the low byte of seed xor salt and p from its second byte, each
                // reduced by k and wrapped into 0..255. For example, a low byte of 10 with k of 20
                // gives n = -10 + 256 = 246.
                val mixed = seed xor salt
                var n = (mixed and 0xff) - k
                if (n < 0) {
                    n = n + 256
                }
                var p = ((mixed and 0xffff) ushr 8) - k
                if (p < 0) {
                    p = p + 256
                }
                // Chars at even positions use n and chars at odd positions use p. After each char
                // its key is rotated right by 3 bits within a byte and XORed with the decoded
                // char, so the chars must be processed strictly in order.
                for (q in j.indices) {
                    if (q % 2 == 0) {
                        j[q] = (j[q].code xor n).toChar()
                        n = ((n ushr 3) or (n shl 5) xor j[q].code) and 255
                    } else {
                        j[q] = (j[q].code xor p).toChar()
                        p = ((p ushr 3) or (p shl 5) xor j[q].code) and 255
                    }
                }

                // The result is interned and cached, so later calls with the same index skip the
                // decoding.
                decodedStrings[index] = String(j).intern()
            }
            return decodedStrings[index]!!
        }
    }
}

/*
 * Keeps the port forwarding tab's state in step with per-client port events. portAdded builds UI
 * data through ForwardPortUiDataFactory and adds it to the state, and portRemoved takes it out
 * again. The other callbacks update single properties of an entry that already exists: name,
 * description, icon, tooltip, read-only flag, exposed URL and socket state. Every handler first
 * drops ports that ForwardedPortUtil.isNonUserTcpPort reports, so those never show up in the tab.
 * Entries are found by findForwardedPortUiDataForPort, which picks one of three lists in the state
 * by the port's configuration kind; its log messages take their text from an encoded table in the
 * companion that decryptString decodes on first use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Listens to port events from the platform and writes the results into the shared
 * PortForwardingTabState; lifetime is handed to every UI data object this listener creates, so
 * their lifetime follows the listener's owner.
 */
class PortForwardingTabStateUpdater(
    private val lifetime: Lifetime,
    private val state: PortForwardingTabState
) : PerClientPortListener {
    /**
     * Adds nothing while state.isSaving is true, so ports reported during a save are not inserted
     * by this path.
     */
    override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port) || state.isSaving) {
            return
        }

        // An existing entry for the same port blocks a second insert, so a repeated add event for
        // one port leaves a single row.
        if (findForwardedPortUiDataForPort(port) != null) {
            return
        }
        val data = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
        state.addForwardedPort(data)
    }

    /**
     * Removes the matching entry; when no entry matches, it writes a log line and leaves the state
     * unchanged.
     */
    override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
        // Only the low 32 bits of this Long survive toInt(), and those bits are passed to
        // decryptString as its key.
        val stringKey = 58036716749403L
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        val data = findForwardedPortUiDataForPort(port) ?: run {
            // The first two arguments are evaluated into an index and a seed. decryptString
            // combines them with the key to choose the table slot and the starting XOR values, so
            // the message text appears nowhere in the source.
            logger.info(decryptString(1176353250 - (-23350 and 0xffff), -1176353250 - -27025, stringKey.toInt()))
            return
        }
        state.removeForwardedPort(data)
    }

    /**
     * A missing entry makes the safe-call chain a no-op, and a null newName is stored as an empty
     * string rather than null.
     */
    override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        findForwardedPortUiDataForPort(port)?.nameProperty?.set(newName ?: "")
    }

    /**
     * Works like nameChanged: a null newDescription is stored as an empty string, and an unknown
     * port is ignored.
     */
    override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        findForwardedPortUiDataForPort(port)?.descriptionProperty?.set(newDescription ?: "")
    }

    /**
     * A null newIcon returns early, so the entry keeps its previous icon; the icon is stored
     * inside statusProperty, not in a property of its own.
     */
    override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port) || newIcon == null) {
            return
        }

        findForwardedPortUiDataForPort(port)?.statusProperty?.icon?.set(newIcon)
    }

    /**
     * Unlike name and description, a null tooltip is passed through to the property as null.
     */
    override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        findForwardedPortUiDataForPort(port)?.tooltipProperty?.set(newTooltip)
    }

    /**
     * Marks the entry read-only and puts the reason into its tooltip; an unknown port is only
     * logged.
     */
    override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
        val stringKey = 81145907446394L
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        val data = findForwardedPortUiDataForPort(port) ?: run {
            logger.info(decryptString(-1090371330 - -(-27590 and 0xffff), 1090371330 - 16344, stringKey.toInt()))
            return
        }
        // The flag is set before the tooltip, so anything observing tooltipProperty already sees
        // the entry as read-only.
        data.isReadOnlyProperty.set(true)
        data.tooltipProperty.set(reason)
    }

    /**
     * The exposed URL is written into localPortValueProperty, the same field that shows the local
     * side of a forwarded port.
     */
    override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        findForwardedPortUiDataForPort(port)?.localPortValueProperty?.set(newUrl)
    }

    /**
     * Delegates to the entry's updateStateDependentData, which decides which of its properties
     * depend on the new socket state.
     */
    override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) {
            return
        }

        findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
    }

    /**
     * Returns the first entry in the selected list that matches the port, or null. Every lookup is
     * logged, misses included, and on a miss both logged values print as null.
     */
    private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
        val stringKey = 116503497568221L

        // The per-client reversed check comes first, so a configuration that is both reversed and
        // exposed is searched only in reverseForwardPorts.
        val portForUpdate = (when {
            port.configuration.isPerClientReversedForwardedPort -> state.reverseForwardPorts
            port.configuration.isExposedPort -> state.exposedPorts
            else -> state.directForwardPorts
        })
            .find {
                // The remote port text is parsed as an Int. For example "8080" matches a port
                // whose targetPortNumber is 8080, while non-numeric text gives null and never
                // matches.
                it.forwardedPortProperty.value?.targetPortNumber?.equals(port) == true ||
                        it.remotePortValueProperty.value.toIntOrNull() == port.targetPortNumber
            }

        logger.info(
            decryptString(1785304470 + 8956, -1785304470 - -518, stringKey.toInt()) + portForUpdate?.name +
                    decryptString(1785304470 + 8957, -1785304470 - -3981, stringKey.toInt()) +
                    portForUpdate?.forwardedPortProperty?.value
        )

        return portForUpdate
    }

    /**
     * Holds the encoded string table, its decoded cache and the logger, which every instance
     * shares through these static fields.
     */
    companion object {
        /**
         * Filled once by the init block; each slot holds one still-encoded string.
         */
        private val encodedStrings: Array<String?>
        /**
         * Same size as encodedStrings; a slot stays null until decryptString first decodes it.
         */
        private val decodedStrings: Array<String?>
        private val logger: Logger

        // Builds the table of obfuscated strings from the packed chunks.
        init {
            // Slots are filled in order through count, so the number of chunks read must not
            // exceed 13.
            val strings = arrayOfNulls<String>(13)
            var count = 0
            var blob = ""
            var blobLength = "".length
            var chunkLength = 8
            var offset = 0
            var xorKey = 74
            var secondBlob = false
            var chunk = blob.substring(offset, offset + chunkLength)
            // Each pass decodes one chunk and then either reads the next chunk length, switches to
            // the second blob, or stops.
            while (true) {
                val chars = chunk.toCharArray()
                var index = 0
                do {
                    // The mask cycles with period seven over character positions and is XORed with
                    // the blob's xorKey. Position 9, for instance, uses the same mask as position
                    // 2.
                    val mask = when (index % 7) {
                        0 -> 99
                        1 -> 31
                        2 -> 105
                        3 -> 96
                        4 -> 85
                        5 -> 123
                        else -> 78
                    }
                    chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Interning makes equal decoded strings share one instance.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // While data remains, the character at offset is read as the next chunk's length;
                // the offset++ below then steps past that length character.
                if (offset < blobLength) {
                    chunkLength = blob[offset].code
                } else if (!secondBlob) {
                    blob = ""
                    blobLength = "".length
                    chunkLength = 13
                    offset = -1
                    xorKey = 34
                    secondBlob = true
                } else {
                    break
                }
                offset++
                chunk = blob.substring(offset, offset + chunkLength)
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(13)
            // The logger is created only after both tables are ready.
            logger = Logger.getInstance(Companion::class.java)
        }

        // Decodes an obfuscated string on first use and caches the result.
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot keeps only the low 16 bits of index XOR key XOR a fixed constant. It must
            // land in 0..12, or the array access throws.
            val slot = (index xor key xor 0xffffd745.toInt()) and 0xffff
            // Decoding happens only on the first request for a slot; later calls return the cached
            // string.
            if (decodedStrings[slot] == null) {
                // The !! requires the init block to have filled this slot.
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift value from this
                // fixed 256-case table, which seeds both running keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 184
                    1 -> 124
                    2 -> 172
                    3 -> 141
                    4 -> 149
                    5 -> 135
                    6 -> 219
                    7 -> 176
                    8 -> 53
                    9 -> 200
                    10 -> 102
                    11 -> 45
                    12 -> 155
                    13 -> 187
                    14 -> 60
                    15 -> 79
                    16 -> 247
                    17 -> 113
                    18 -> 130
                    19 -> 237
                    20 -> 98
                    21 -> 212
                    22 -> 28
                    23 -> 142
                    24 -> 26
                    25 -> 170
                    26 -> 125
                    27 -> 236
                    28 -> 116
                    29 -> 95
                    30 -> 211
                    31 -> 192
                    32 -> 82
                    33 -> 167
                    34 -> 244
                    35 -> 189
                    36 -> 216
                    37 -> 132
                    38 -> 243
                    39 -> 154
                    40 -> 94
                    41 -> 129
                    42 -> 214
                    43 -> 55
                    44 -> 251
                    45 -> 106
                    46 -> 232
                    47 -> 93
                    48 -> 43
                    49 -> 18
                    50 -> 186
                    51 -> 38
                    52 -> 89
                    53 -> 71
                    54 -> 144
                    55 -> 157
                    56 -> 128
                    57 -> 58
                    58 -> 143
                    59 -> 242
                    60 -> 39
                    61 -> 153
                    62 -> 83
                    63 -> 42
                    64 -> 72
                    65 -> 114
                    66 -> 44
                    67 -> 80
                    68 -> 220
                    69 -> 120
                    70 -> 7
                    71 -> 201
                    72 -> 136
                    73 -> 207
                    74 -> 75
                    75 -> 215
                    76 -> 204
                    77 -> 46
                    78 -> 99
                    79 -> 126
                    80 -> 206
                    81 -> 250
                    82 -> 41
                    83 -> 67
                    84 -> 234
                    85 -> 164
                    86 -> 238
                    87 -> 118
                    88 -> 182
                    89 -> 9
                    90 -> 34
                    91 -> 17
                    92 -> 61
                    93 -> 197
                    94 -> 51
                    95 -> 199
                    96 -> 29
                    97 -> 25
                    98 -> 166
                    99 -> 47
                    100 -> 48
                    101 -> 68
                    102 -> 2
                    103 -> 100
                    104 -> 37
                    105 -> 168
                    106 -> 202
                    107 -> 150
                    108 -> 255
                    109 -> 152
                    110 -> 222
                    111 -> 175
                    112 -> 181
                    113 -> 233
                    114 -> 185
                    115 -> 163
                    116 -> 173
                    117 -> 12
                    118 -> 254
                    119 -> 160
                    120 -> 177
                    121 -> 190
                    122 -> 16
                    123 -> 4
                    124 -> 115
                    125 -> 103
                    126 -> 78
                    127 -> 15
                    128 -> 248
                    129 -> 127
                    130 -> 108
                    131 -> 69
                    132 -> 0
                    133 -> 101
                    134 -> 140
                    135 -> 88
                    136 -> 195
                    137 -> 10
                    138 -> 22
                    139 -> 252
                    140 -> 223
                    141 -> 35
                    142 -> 194
                    143 -> 165
                    144 -> 221
                    145 -> 253
                    146 -> 3
                    147 -> 121
                    148 -> 193
                    149 -> 109
                    150 -> 110
                    151 -> 66
                    152 -> 191
                    153 -> 40
                    154 -> 122
                    155 -> 174
                    156 -> 50
                    157 -> 105
                    158 -> 1
                    159 -> 70
                    160 -> 62
                    161 -> 239
                    162 -> 156
                    163 -> 27
                    164 -> 209
                    165 -> 162
                    166 -> 198
                    167 -> 81
                    168 -> 31
                    169 -> 85
                    170 -> 74
                    171 -> 225
                    172 -> 148
                    173 -> 21
                    174 -> 213
                    175 -> 8
                    176 -> 104
                    177 -> 229
                    178 -> 112
                    179 -> 63
                    180 -> 65
                    181 -> 151
                    182 -> 137
                    183 -> 226
                    184 -> 96
                    185 -> 76
                    186 -> 123
                    187 -> 91
                    188 -> 77
                    189 -> 134
                    190 -> 52
                    191 -> 159
                    192 -> 13
                    193 -> 86
                    194 -> 49
                    195 -> 23
                    196 -> 224
                    197 -> 228
                    198 -> 90
                    199 -> 146
                    200 -> 161
                    201 -> 24
                    202 -> 203
                    203 -> 117
                    204 -> 210
                    205 -> 183
                    206 -> 138
                    207 -> 84
                    208 -> 30
                    209 -> 179
                    210 -> 188
                    211 -> 147
                    212 -> 92
                    213 -> 32
                    214 -> 131
                    215 -> 171
                    216 -> 107
                    217 -> 196
                    218 -> 240
                    219 -> 227
                    220 -> 19
                    221 -> 230
                    222 -> 5
                    223 -> 14
                    224 -> 245
                    225 -> 133
                    226 -> 217
                    227 -> 11
                    228 -> 6
                    229 -> 56
                    230 -> 178
                    231 -> 249
                    232 -> 87
                    233 -> 64
                    234 -> 231
                    235 -> 73
                    236 -> 246
                    237 -> 97
                    238 -> 57
                    239 -> 36
                    240 -> 235
                    241 -> 205
                    242 -> 20
                    243 -> 54
                    244 -> 158
                    245 -> 119
                    246 -> 111
                    247 -> 145
                    248 -> 241
                    249 -> 208
                    250 -> 59
                    251 -> 33
                    252 -> 180
                    253 -> 218
                    254 -> 139
                    else -> 169
                }
                // The low byte of seed XOR key starts the key for even positions and the second
                // byte starts the key for odd positions. Each has the shift subtracted and is
                // wrapped into 0..255; for example a low byte of 10 with shift 184 gives 10 − 184
                // = −174, then +256 = 82.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd characters use separate running keys, so each parity forms its own
                // chain.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After decoding, the key is rotated right by three bits within a byte and
                        // XORed with the decoded character. For example, 82 rotates to (82 ushr 3)
                        // or ((82 shl 5) and 0xff) = 10 or 64 = 74, so each output character
                        // affects the next key of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded string is interned and cached, so the slot is never decoded again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

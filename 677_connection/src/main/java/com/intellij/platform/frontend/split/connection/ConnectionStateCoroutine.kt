/*
 * Runs one connection attempt for a ServerState and turns its outcome into a client connection
 * state. invoke builds a connection-info provider from the owner's URI, wraps it in a state flow
 * and passes it, with the owner's connection context, to owner.connect. Each kind of failure
 * becomes a terminal state or a termination action. The companion holds a four-entry string table
 * that init fills once, and decrypt turns an entry into text on first use and caches it. The log
 * and bundle-key texts used by invoke come from that table.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Keeps only the owning ServerState, whose URI, context and connect method drive the whole
 * attempt.
 */
internal class ConnectionStateCoroutine(private val owner: ServerState) {

    /**
     * The scope is used only to check, on cancellation, that the caller's context is no longer
     * active. Handled failures are turned into state rather than rethrown, so this returns
     * normally in those cases.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val provider = ThinClientConnectionInfoProvider(owner.connectionUri)
            // The flow holds one fixed provider and is exposed to connect as a read-only
            // StateFlow.
            val providerFlow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
            owner.connect(providerFlow, owner.connectionContext)
        } catch (e: TerminalConnectionException) {
            // Only the two listed subclasses are acted on. Any other TerminalConnectionException
            // matches no branch and leaves the state unchanged.
            when (e) {
                is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
                is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
            }
        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException is the type that coroutine cancellation
            // uses on the JVM, so this branch catches cancellation. It must stay ahead of the
            // Throwable branch, or cancellation would be logged as an error. The assertion reports
            // a problem if the scope is still active when cancellation arrives.
            ServerState.LOG.assertTrue(
                !scope.coroutineContext.isActive,
                decrypt(-1451075970 - -(-26104).toChar().code, -1451075970 - -31461, stringKey)
            )
            // Cancellation is reported to the user as USER_CANCELED with a bundle message, and the
            // exception is not rethrown.
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(
                    decrypt(-1451075970 - -(-26103).toChar().code, -1451075970 - -15521, stringKey)
                )
            )
        } catch (e: Throwable) {
            // Any other failure is logged with its stack trace. Its localizedMessage, which may be
            // null, becomes the terminal-state text under UNEXPECTED_ERROR.
            ServerState.LOG.error(
                decrypt(-1451075970 - -(-26106).toChar().code, -1451075970 - -(-31704).toChar().code, stringKey),
                e
            )
            ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
        }
    }

    companion object {
        /**
         * toInt keeps only the low 32 bits of the Long. The same key is passed to every decrypt
         * call.
         */
        private val stringKey: Int = 13006612026739L.toInt()

        /**
         * Assigned once in init; decrypt reads it by the slot it computes.
         */
        private val encryptedStrings: Array<String?>

        /**
         * A cache parallel to encryptedStrings; a slot stays null until decrypt first decodes it.
         */
        private val decryptedStrings: Array<String?>

        // Per-position mask mixed into each chunk of the packed string data
        private fun chunkKey(index: Int): Int = when (index % 7) {
            // The mask repeats every seven positions, so index 7 gets the same value as index 0.
            0 -> 108
            1 -> 85
            2 -> 63
            3 -> 67
            4 -> 38
            5 -> 90
            else -> 95
        }

        // Substitution applied to the first character of an encrypted string
        private fun substitute(value: Int): Int = when (value) {
            // decrypt masks its argument to 0..255, so every reachable input has a branch here,
            // with 255 landing in else.
            0 -> 39
            1 -> 194
            2 -> 3
            3 -> 193
            4 -> 120
            5 -> 179
            6 -> 73
            7 -> 37
            8 -> 116
            9 -> 138
            10 -> 171
            11 -> 152
            12 -> 35
            13 -> 182
            14 -> 66
            15 -> 107
            16 -> 102
            17 -> 90
            18 -> 7
            19 -> 139
            20 -> 97
            21 -> 254
            22 -> 74
            23 -> 208
            24 -> 23
            25 -> 195
            26 -> 98
            27 -> 110
            28 -> 239
            29 -> 224
            30 -> 225
            31 -> 145
            32 -> 240
            33 -> 60
            34 -> 53
            35 -> 13
            36 -> 45
            37 -> 178
            38 -> 220
            39 -> 173
            40 -> 25
            41 -> 85
            42 -> 248
            43 -> 147
            44 -> 8
            45 -> 160
            46 -> 67
            47 -> 91
            48 -> 236
            49 -> 168
            50 -> 146
            51 -> 206
            52 -> 245
            53 -> 202
            54 -> 117
            55 -> 30
            56 -> 15
            57 -> 166
            58 -> 48
            59 -> 251
            60 -> 161
            61 -> 58
            62 -> 226
            63 -> 128
            64 -> 105
            65 -> 153
            66 -> 83
            67 -> 57
            68 -> 180
            69 -> 103
            70 -> 76
            71 -> 22
            72 -> 123
            73 -> 108
            74 -> 50
            75 -> 47
            76 -> 43
            77 -> 125
            78 -> 205
            79 -> 126
            80 -> 233
            81 -> 186
            82 -> 159
            83 -> 106
            84 -> 215
            85 -> 32
            86 -> 134
            87 -> 65
            88 -> 213
            89 -> 235
            90 -> 232
            91 -> 69
            92 -> 11
            93 -> 86
            94 -> 150
            95 -> 56
            96 -> 33
            97 -> 167
            98 -> 250
            99 -> 165
            100 -> 127
            101 -> 36
            102 -> 174
            103 -> 71
            104 -> 204
            105 -> 234
            106 -> 124
            107 -> 190
            108 -> 163
            109 -> 119
            110 -> 241
            111 -> 52
            112 -> 154
            113 -> 184
            114 -> 158
            115 -> 209
            116 -> 216
            117 -> 191
            118 -> 81
            119 -> 151
            120 -> 210
            121 -> 142
            122 -> 192
            123 -> 130
            124 -> 118
            125 -> 133
            126 -> 6
            127 -> 55
            128 -> 217
            129 -> 114
            130 -> 181
            131 -> 238
            132 -> 72
            133 -> 212
            134 -> 132
            135 -> 87
            136 -> 26
            137 -> 187
            138 -> 115
            139 -> 88
            140 -> 230
            141 -> 223
            142 -> 59
            143 -> 177
            144 -> 211
            145 -> 214
            146 -> 218
            147 -> 219
            148 -> 112
            149 -> 0
            150 -> 14
            151 -> 44
            152 -> 231
            153 -> 28
            154 -> 237
            155 -> 249
            156 -> 68
            157 -> 222
            158 -> 84
            159 -> 42
            160 -> 197
            161 -> 242
            162 -> 29
            163 -> 189
            164 -> 175
            165 -> 70
            166 -> 64
            167 -> 169
            168 -> 109
            169 -> 122
            170 -> 54
            171 -> 201
            172 -> 63
            173 -> 16
            174 -> 185
            175 -> 136
            176 -> 113
            177 -> 207
            178 -> 155
            179 -> 10
            180 -> 82
            181 -> 5
            182 -> 137
            183 -> 4
            184 -> 18
            185 -> 111
            186 -> 141
            187 -> 149
            188 -> 95
            189 -> 51
            190 -> 172
            191 -> 135
            192 -> 31
            193 -> 162
            194 -> 94
            195 -> 183
            196 -> 188
            197 -> 19
            198 -> 77
            199 -> 27
            200 -> 96
            201 -> 40
            202 -> 93
            203 -> 20
            204 -> 46
            205 -> 227
            206 -> 61
            207 -> 247
            208 -> 49
            209 -> 41
            210 -> 92
            211 -> 131
            212 -> 255
            213 -> 198
            214 -> 17
            215 -> 1
            216 -> 78
            217 -> 157
            218 -> 170
            219 -> 140
            220 -> 89
            221 -> 176
            222 -> 21
            223 -> 203
            224 -> 79
            225 -> 38
            226 -> 164
            227 -> 100
            228 -> 129
            229 -> 24
            230 -> 12
            231 -> 143
            232 -> 34
            233 -> 2
            234 -> 253
            235 -> 9
            236 -> 80
            237 -> 252
            238 -> 200
            239 -> 244
            240 -> 196
            241 -> 62
            242 -> 148
            243 -> 104
            244 -> 228
            245 -> 243
            246 -> 229
            247 -> 199
            248 -> 75
            249 -> 246
            250 -> 99
            251 -> 221
            252 -> 144
            253 -> 101
            254 -> 156
            else -> 121
        }

        init {
            // Unpacks two length-prefixed blobs into the encrypted string table
            val strings = arrayOfNulls<String>(4)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 23
            var position = -1
            var mask = 54
            var secondBlob = false
            // position starts at -1, so the first chunk begins at index 0 with the preset length.
            // After each chunk, the character at position gives the next chunk's length. Example:
            // with length 23, position goes to 0 and characters 0..22 are read. position becomes
            // 23, and if 23 < blobLength, blob[23] is the next length and reading resumes at 24.
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // index restarts at 0 for each chunk, so chunkKey restarts too. do-while runs
                    // the body before testing, so each chunk is expected to hold at least one
                    // character.
                    chars[index] = (chars[index].code xor (mask xor chunkKey(index))).toChar()
                    index++
                } while (index < chars.size)
                // The array has four slots, so the two blobs together must yield at most four
                // chunks.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // When the first blob is used up, the loop switches to the second blob with its
                // own starting length and mask. When the second is used up, the loop ends.
                if (secondBlob) {
                    break
                }
                blob = ""
                blobLength = blob.length
                chunkLength = 20
                position = -1
                mask = 84
                secondBlob = true
            }
            encryptedStrings = strings
            // Left empty; decrypt fills each entry on first request.
            decryptedStrings = arrayOfNulls(4)
        }

        private fun decrypt(id: Int, salt: Int, key: Int): String {
            // The id is mixed with the key and a constant, and only the low 16 bits are kept. The
            // result must fall in 0..3 to index the four-entry tables.
            val slot = (id xor key xor 0xffffa5f5.toInt()) and 0xffff
            // The cache is keyed by slot alone, so a later call that reaches the same slot gets
            // the cached text whatever salt it passes.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first stored character, through substitute, gives the shift
                // applied to both starting keys.
                val shift = substitute(chars[0].code and 0xff)
                val mixed = salt xor key
                // The low and high bytes of salt xor key, minus shift, are wrapped into 0..255.
                // For example, 10 - 30 = -20 becomes 236.
                var low = (mixed and 0xff) - shift
                if (low < 0) {
                    low += 256
                }
                var high = ((mixed and 0xffff) ushr 8) - shift
                if (high < 0) {
                    high += 256
                }
                // Even positions use low and odd positions use high. After each character, its key
                // is rotated right by 3 within 8 bits and XORed with the decoded character. For
                // example, low = 1 rotates to 32. Each output therefore depends on the earlier
                // characters of the same parity, so decoding must run in order.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor low).toChar()
                        low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor high).toChar()
                        high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            // The slot is non-null here, because the branch above filled it if it was empty.
            return decryptedStrings[slot]!!
        }
    }
}

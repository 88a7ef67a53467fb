/*
 * Runs a frontend connection session and turns the way it ends into a terminal connection state.
 * launch builds a ThinClientConnectionInfoProvider from the connection's originalUrl, wraps it in
 * a MutableStateFlow and passes it with the connection settings to runOnEdt. Any exception that
 * escapes is then routed by its type: terminal connection exceptions go to handleTermination,
 * cancellation is recorded as a user cancel, and anything else is logged and recorded as an
 * unexpected error. The companion object supplies the log and message-key strings through
 * decryptString, which decodes an entry of encryptedStrings on first use and caches it in
 * decryptedStrings.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Holds only the connection to run and keeps no mutable state of its own; the shared state lives
 * in the companion caches and in ClientConnectionStateService.
 */
internal class ConnectionTerminationHandler(private val frontendConnection: FrontendConnection) {

    /**
     * An UnableToConnectException is converted by its own toTerminalState and published, while a
     * ConnectionTerminatedForciblyException runs its terminationAction and publishes nothing here.
     * Any other TerminalConnectionException subtype matches neither branch, so the state is left
     * unchanged.
     */
    private suspend fun handleTermination(error: TerminalConnectionException) {
        if (error is UnableToConnectException) {
            val newErrorState = error.toTerminalState()
            ClientConnectionStateService.setState(newErrorState)
        } else if (error is ConnectionTerminatedForciblyException) {
            error.terminationAction.runAfterTermination()
        }
    }

    /**
     * Suspends until runOnEdt returns or throws. Catch clauses are tried in order, so a
     * TerminalConnectionException is always handled by the first clause even if it would also
     * match a later one, and Throwable only receives what the earlier clauses did not take.
     */
    suspend fun launch(scope: CoroutineScope) {
        try {
            val runtimeNameProvider = ThinClientConnectionInfoProvider(frontendConnection.originalUrl)
            // A fresh MutableStateFlow is created on each launch, so the flow starts out holding
            // exactly this provider.
            runOnEdt(MutableStateFlow(runtimeNameProvider), frontendConnection.connectionSettings)

        } catch (e: TerminalConnectionException) {
            handleTermination(e)
        } catch (e: CancellationException) {
            // The assertion expects the scope passed to launch to be inactive, meaning the
            // cancellation came from that scope. If the scope is still active, the logger reports
            // the failed assertion, and the state below is set either way.
            logger<ConnectionTerminationHandler>().assertTrue(
                !scope.coroutineContext.isActive,
                decryptString(-1268732510, -1268721983, 1268730200)
            )

            // Records the cancel as USER_CANCELED. The bundle message key is fetched through
            // decryptString, like every other string literal in this class.
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decryptString(-1268732509, -1268716426, 1268730200))
            )
        } catch (e: Throwable) {
            // The throwable is passed to the logger so its stack trace is kept, then its
            // localizedMessage becomes the text of the UNEXPECTED_ERROR state.
            logger<ConnectionTerminationHandler>().error(decryptString(-1268732512, 1268714194, 1268730200), e)
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.UNEXPECTED_ERROR.value,
                e.localizedMessage
            )
        }
    }

    /**
     * The string tables are static, so every handler instance shares a single cache.
     */
    companion object {
        /**
         * Indexed by the key that decryptString derives from its arguments; it has the same length
         * as decryptedStrings, so an index valid in one table is valid in the other.
         */
        private val encryptedStrings = arrayOf(
            "",
            "",
            "",
            "",
        )
        /**
         * A null slot means that entry has not been decoded yet; once filled, the slot is reused
         * by every later call with the same key.
         */
        private val decryptedStrings = arrayOfNulls<String>(4)

        // Decodes one of the encrypted strings on first use and caches the result
        private fun decryptString(i: Int, i1: Int, i2: Int): String {
            // Kotlin infix xor and and have equal precedence and group left to right, so the mask
            // applies to the whole xor chain. The result is the table index, taken from the low 16
            // bits.
            val key = (i xor i2 xor -0x001b06 and 0xFFFF)
            // Decoding runs at most once per index; later calls skip straight to the cached value.
            if (decryptedStrings[key] == null) {
                val chars = encryptedStrings[key].toCharArray()
                // The low byte of the first character picks a value from keyTable, so i5 always
                // lies in 0..255.
                val i5 = keyTable(chars[0].code and 255)
                // i6 takes the low byte of i1 xor i2 minus i5, wrapped back into 0..255. For
                // example, a low byte of 10 and an i5 of 20 give -10, which the next line turns
                // into 246.
                var i6 = (i1 xor i2 and 255) - i5
                if (i6 < 0) i6 += 256
                // i7 is built the same way from bits 8 to 15 of i1 xor i2 and is wrapped on the
                // next line.
                var i7 = (i1 xor i2 and 65535).ushr(8) - i5
                if (i7 < 0) i7 += 256
                // i8 counts positions so that the two key bytes alternate: even positions use i6
                // and odd positions use i7, each evolving only from its own positions.
                var i8 = 0
                for (i9 in chars.indices) {
                    if (i8++ % 2 == 0) {
                        // Each character is xored with the lane's current key byte; only the low 8
                        // bits of the character can change.
                        chars[i9] = (chars[i9].code xor i6).toChar()
                        // Because i6 is in 0..255, this combined with the and 255 below acts as an
                        // 8-bit rotate right by 3. For example, 1 becomes 32 and 8 becomes 1.
                        i6 = i6.ushr(3) or (i6 shl 5)
                        // The rotated key is mixed with the just-decoded character, so each later
                        // key byte in this lane depends on every earlier output in it.
                        i6 = (i6 xor chars[i9].code) and 255
                    } else {
                        // The odd positions repeat the even-position steps, using and updating i7
                        // instead of i6.
                        chars[i9] = (chars[i9].code xor i7).toChar()
                        i7 = i7.ushr(3) or (i7 shl 5)
                        i7 = (i7 xor chars[i9].code) and 255
                    }
                }
                // The decoded text is interned, so equal strings share one instance, and then
                // stored in the cache slot.
                decryptedStrings[key] = String(chars).intern()
            }
            // The non-null assertion holds because the branch above fills any empty slot before
            // this line is reached.
            return decryptedStrings[key]!!
        }

        /**
         * Maps each input from 0 to 254 to a fixed value in 0..255, and every other input,
         * including 255, to the else value. Callers pass a value already masked to 0..255.
         */
        private fun keyTable(v: Int): Int {
            when (v) {
                0 -> return 81
                1 -> return 183
                2 -> return 22
                3 -> return 53
                4 -> return 14
                5 -> return 241
                6 -> return 211
                7 -> return 238
                8 -> return 133
                9 -> return 51
                10 -> return 107
                11 -> return 40
                12 -> return 106
                13 -> return 178
                14 -> return 125
                15 -> return 57
                16 -> return 147
                17 -> return 61
                18 -> return 242
                19 -> return 89
                20 -> return 56
                21 -> return 110
                22 -> return 30
                23 -> return 199
                24 -> return 1
                25 -> return 142
                26 -> return 219
                27 -> return 19
                28 -> return 25
                29 -> return 13
                30 -> return 195
                31 -> return 102
                32 -> return 69
                33 -> return 100
                34 -> return 182
                35 -> return 244
                36 -> return 189
                37 -> return 150
                38 -> return 92
                39 -> return 118
                40 -> return 75
                41 -> return 240
                42 -> return 8
                43 -> return 139
                44 -> return 200
                45 -> return 18
                46 -> return 47
                47 -> return 247
                48 -> return 136
                49 -> return 38
                50 -> return 144
                51 -> return 184
                52 -> return 171
                53 -> return 65
                54 -> return 251
                55 -> return 134
                56 -> return 63
                57 -> return 12
                58 -> return 168
                59 -> return 27
                60 -> return 140
                61 -> return 185
                62 -> return 20
                63 -> return 72
                64 -> return 204
                65 -> return 163
                66 -> return 229
                67 -> return 126
                68 -> return 223
                69 -> return 165
                70 -> return 86
                71 -> return 239
                72 -> return 181
                73 -> return 196
                74 -> return 39
                75 -> return 90
                76 -> return 159
                77 -> return 149
                78 -> return 10
                79 -> return 143
                80 -> return 74
                81 -> return 93
                82 -> return 208
                83 -> return 153
                84 -> return 152
                85 -> return 192
                86 -> return 245
                87 -> return 217
                88 -> return 243
                89 -> return 50
                90 -> return 15
                91 -> return 230
                92 -> return 103
                93 -> return 78
                94 -> return 186
                95 -> return 237
                96 -> return 96
                97 -> return 115
                98 -> return 246
                99 -> return 116
                100 -> return 209
                101 -> return 254
                102 -> return 42
                103 -> return 216
                104 -> return 248
                105 -> return 58
                106 -> return 220
                107 -> return 111
                108 -> return 188
                109 -> return 213
                110 -> return 154
                111 -> return 201
                112 -> return 198
                113 -> return 205
                114 -> return 138
                115 -> return 98
                116 -> return 224
                117 -> return 94
                118 -> return 174
                119 -> return 71
                120 -> return 137
                121 -> return 36
                122 -> return 252
                123 -> return 43
                124 -> return 151
                125 -> return 203
                126 -> return 48
                127 -> return 169
                128 -> return 46
                129 -> return 250
                130 -> return 233
                131 -> return 87
                132 -> return 24
                133 -> return 214
                134 -> return 83
                135 -> return 176
                136 -> return 207
                137 -> return 54
                138 -> return 156
                139 -> return 158
                140 -> return 3
                141 -> return 17
                142 -> return 162
                143 -> return 88
                144 -> return 249
                145 -> return 232
                146 -> return 105
                147 -> return 45
                148 -> return 191
                149 -> return 97
                150 -> return 29
                151 -> return 113
                152 -> return 95
                153 -> return 130
                154 -> return 206
                155 -> return 59
                156 -> return 79
                157 -> return 227
                158 -> return 129
                159 -> return 0
                160 -> return 70
                161 -> return 104
                162 -> return 73
                163 -> return 255
                164 -> return 120
                165 -> return 91
                166 -> return 52
                167 -> return 164
                168 -> return 112
                169 -> return 179
                170 -> return 9
                171 -> return 132
                172 -> return 108
                173 -> return 231
                174 -> return 131
                175 -> return 16
                176 -> return 127
                177 -> return 210
                178 -> return 35
                179 -> return 49
                180 -> return 119
                181 -> return 128
                182 -> return 202
                183 -> return 236
                184 -> return 170
                185 -> return 32
                186 -> return 221
                187 -> return 66
                188 -> return 123
                189 -> return 212
                190 -> return 148
                191 -> return 160
                192 -> return 6
                193 -> return 62
                194 -> return 193
                195 -> return 41
                196 -> return 101
                197 -> return 55
                198 -> return 2
                199 -> return 114
                200 -> return 161
                201 -> return 21
                202 -> return 234
                203 -> return 177
                204 -> return 146
                205 -> return 194
                206 -> return 82
                207 -> return 135
                208 -> return 228
                209 -> return 34
                210 -> return 218
                211 -> return 84
                212 -> return 121
                213 -> return 122
                214 -> return 5
                215 -> return 4
                216 -> return 64
                217 -> return 44
                218 -> return 67
                219 -> return 31
                220 -> return 26
                221 -> return 37
                222 -> return 235
                223 -> return 225
                224 -> return 33
                225 -> return 190
                226 -> return 109
                227 -> return 77
                228 -> return 215
                229 -> return 180
                230 -> return 173
                231 -> return 141
                232 -> return 172
                233 -> return 124
                234 -> return 68
                235 -> return 175
                236 -> return 7
                237 -> return 11
                238 -> return 85
                239 -> return 187
                240 -> return 23
                241 -> return 157
                242 -> return 60
                243 -> return 155
                244 -> return 167
                245 -> return 117
                246 -> return 76
                247 -> return 28
                248 -> return 145
                249 -> return 166
                250 -> return 99
                251 -> return 80
                252 -> return 253
                253 -> return 222
                254 -> return 226
                else -> return 197
            }
        }
    }
}

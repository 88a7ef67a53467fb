/*
 * Runs one simulated file transfer in either direction as a chain of IDE background-progress
 * steps, each of which suspends until its block returns, so the steps run strictly one after
 * another. Each step title is a bundle message whose key is decoded at run time from a seven-slot
 * string table in the companion. The front-to-back path prepares a file, starts an async send and
 * the transfer simulation, waits for the send, then cleans up the file whether the wait succeeds
 * or throws. The back-to-front path starts the simulated transfer, requests the file, and removes
 * it if one came back.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * Holds the inputs for a single transfer; invoke() runs the whole sequence for that one request.
 */
internal class LaunchTransferCoroutine(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long,
) {

    suspend operator fun invoke() {
        // toInt keeps only the low 32 bits of the Long. This key is XORed into both the slot index
        // and the salt inside decodeString, so changing it changes which message key every title
        // resolves to.
        val stringKey = 140265206036958L.toInt()

        if (front2Back) {
            // This step cannot be cancelled, so the file is fully prepared before any send starts;
            // the returned file is reused by both cleanup paths below.
            val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16942, 164099640 - 24307, stringKey)), cancellable = false) {
                transferFileTask(fileSize)
            }

            // The try covers the send, the simulation start and the wait, so a failure at any of
            // these three still reaches cleanup.
            try {
                val future = fileTransmissionService.sendFileAsync(file, request)

                val simulation = FileTransferSimulationApi.getInstance()
                simulation.launchTransfer(front2Back, fileName, fileSize)

                // Only this wait is cancellable; a cancellation leaves the block as a Throwable
                // and is handled by the catch below like any other failure.
                withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16943, 164099640 - 14267, stringKey)), cancellable = true) {
                    awaitTransferTask(future)
                }
            } catch (e: Throwable) {
                // The file is cleaned up even when the transfer fails
                withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16941, -164099640 - -13242, stringKey)), cancellable = false) {
                    cleanupTask(file)
                }
                // Rethrowing after cleanup lets the caller still see the failure and skips the
                // success-path cleanup, so the file is cleaned up once on either path.
                throw e
            }

            // Reached only when the wait finished without throwing.
            withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16940, 164099640 - 2457, stringKey)), cancellable = false) {
                cleanupTask(file)
            }
        } else {
            // In this direction the simulated transfer is started before the file is requested,
            // the reverse of the order above.
            withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16938, 164099640 - 21340, stringKey)), cancellable = false) {
                launchTransferTask(fileName, fileSize)
            }

            // Cancellable, and the result is nullable; a null file means there is nothing to
            // remove afterwards.
            val file = withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16939, -164099640 - -7025, stringKey)), cancellable = true) {
                sendRequestTask(fileTransmissionService, request)
            }

            // There is no try here, so an exception from sendRequestTask leaves invoke without
            // running removeFileTask.
            file?.let {
                // Uses the same id and salt as the catch-path title above, so both steps show the
                // same message.
                withBackgroundProgress(project, title = PlatformFrontendSplitBundle.message(decodeString(-164099640 - -16941, -164099640 - -13242, stringKey)), cancellable = false) {
                    removeFileTask(file)
                }
            }
        }
    }

    private companion object {
        // Packed string table: the first block uses key 99 and a leading segment length of 32,
        // the second block key 16 and a leading segment length of 35
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(7).also { table ->
            val count = unpackStrings("", 32, 99, table, 0)
            unpackStrings("", 35, 16, table, count)
        }

        /**
         * Cache that parallels encryptedStrings slot by slot; a slot stays null until decodeString
         * first decodes it.
         */
        private val decodedStrings = arrayOfNulls<String>(7)

        // Splits a packed block into length-prefixed segments and unmasks each of them
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // Walks the block as consecutive segments: the first has length firstLength, and each
            // later one is preceded by a single char whose code gives its length. Example: 32
            // chars, then a char with code 5, then 5 chars yields two entries and returns start +
            // 2.
            var count = start
            var segmentLength = firstLength
            var position = 0
            while (true) {
                // substring throws if a segment length runs past the end of the block.
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                for (j in chars.indices) {
                    // The mask index restarts at each segment because j counts from 0 inside
                    // chars, and j % 7 makes it cycle every seven chars, so position 9 uses the
                    // same mask as position 2.
                    chars[j] = (chars[j].code xor (key xor blockMask(j % 7))).toChar()
                }
                target[count++] = String(chars).intern()
                position += segmentLength
                if (position >= packed.length) {
                    return count
                }
                // The char right after a segment is read as the next length and skipped, never
                // stored.
                segmentLength = packed[position].code
                position++
            }
        }

        /**
         * Only positions 0 to 6 are passed in, so the else branch serves position 6.
         */
        private fun blockMask(position: Int): Int = when (position) {
            0 -> 97
            1 -> 106
            2 -> 121
            3 -> 79
            4 -> 78
            5 -> 56
            else -> 113
        }

        private fun decodeString(id: Int, salt: Int, key: Int): String {
            // The index comes from XORing id with key and a fixed constant and then keeping the
            // low 16 bits. It must land on one of the seven slots, or the array access throws.
            val index = (id xor key xor 0xfffff228.toInt()) and 0xffff
            // Cache hit: a slot is decoded only once, and later calls return the stored string.
            decodedStrings[index]?.let { return it }
            // !! throws if the slot was never filled during unpacking.
            val chars = encryptedStrings[index]!!.toCharArray()
            // The seed comes from the low byte of the still-encoded first char and is read before
            // the loop overwrites it.
            val seed = seedFor(chars[0].code and 0xff)
            val mixed = salt xor key
            // Low byte of salt XOR key minus seed, wrapped into 0 to 255; for example, a low byte
            // of 10 with seed 30 gives -20, which becomes 236.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte gives the starting key for odd positions, wrapped the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decoded. Each even position therefore depends on every earlier even
                    // position, and one wrong char corrupts the rest of its parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    // Odd positions keep their own running key, independent of the even chain.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Stores the interned result so the next call with this index returns at the cache
            // check.
            decodedStrings[index] = result
            return result
        }

        /**
         * Callers mask the input to 0 to 255, so the else branch is reached only for 255.
         */
        private fun seedFor(value: Int): Int = when (value) {
            0 -> 168
            1 -> 221
            2 -> 180
            3 -> 211
            4 -> 81
            5 -> 171
            6 -> 121
            7 -> 254
            8 -> 100
            9 -> 241
            10 -> 1
            11 -> 217
            12 -> 204
            13 -> 95
            14 -> 141
            15 -> 122
            16 -> 120
            17 -> 10
            18 -> 91
            19 -> 52
            20 -> 86
            21 -> 35
            22 -> 126
            23 -> 163
            24 -> 164
            25 -> 234
            26 -> 184
            27 -> 53
            28 -> 101
            29 -> 51
            30 -> 250
            31 -> 151
            32 -> 181
            33 -> 207
            34 -> 85
            35 -> 40
            36 -> 149
            37 -> 43
            38 -> 99
            39 -> 166
            40 -> 20
            41 -> 62
            42 -> 160
            43 -> 15
            44 -> 65
            45 -> 226
            46 -> 201
            47 -> 197
            48 -> 145
            49 -> 38
            50 -> 108
            51 -> 6
            52 -> 36
            53 -> 119
            54 -> 194
            55 -> 195
            56 -> 67
            57 -> 19
            58 -> 196
            59 -> 174
            60 -> 146
            61 -> 209
            62 -> 142
            63 -> 161
            64 -> 189
            65 -> 37
            66 -> 29
            67 -> 96
            68 -> 78
            69 -> 175
            70 -> 220
            71 -> 4
            72 -> 80
            73 -> 210
            74 -> 73
            75 -> 213
            76 -> 216
            77 -> 92
            78 -> 136
            79 -> 59
            80 -> 187
            81 -> 42
            82 -> 103
            83 -> 212
            84 -> 93
            85 -> 238
            86 -> 179
            87 -> 193
            88 -> 177
            89 -> 116
            90 -> 106
            91 -> 123
            92 -> 227
            93 -> 76
            94 -> 240
            95 -> 26
            96 -> 50
            97 -> 105
            98 -> 225
            99 -> 64
            100 -> 219
            101 -> 158
            102 -> 130
            103 -> 70
            104 -> 191
            105 -> 249
            106 -> 165
            107 -> 253
            108 -> 156
            109 -> 144
            110 -> 183
            111 -> 248
            112 -> 150
            113 -> 229
            114 -> 69
            115 -> 49
            116 -> 114
            117 -> 205
            118 -> 102
            119 -> 72
            120 -> 245
            121 -> 176
            122 -> 251
            123 -> 143
            124 -> 14
            125 -> 162
            126 -> 239
            127 -> 131
            128 -> 9
            129 -> 152
            130 -> 0
            131 -> 147
            132 -> 129
            133 -> 107
            134 -> 48
            135 -> 61
            136 -> 118
            137 -> 23
            138 -> 135
            139 -> 112
            140 -> 231
            141 -> 66
            142 -> 170
            143 -> 55
            144 -> 75
            145 -> 56
            146 -> 242
            147 -> 138
            148 -> 57
            149 -> 255
            150 -> 134
            151 -> 46
            152 -> 110
            153 -> 82
            154 -> 30
            155 -> 236
            156 -> 24
            157 -> 7
            158 -> 60
            159 -> 128
            160 -> 186
            161 -> 58
            162 -> 74
            163 -> 153
            164 -> 148
            165 -> 5
            166 -> 77
            167 -> 203
            168 -> 185
            169 -> 39
            170 -> 182
            171 -> 188
            172 -> 87
            173 -> 199
            174 -> 31
            175 -> 28
            176 -> 90
            177 -> 88
            178 -> 154
            179 -> 16
            180 -> 97
            181 -> 25
            182 -> 83
            183 -> 190
            184 -> 243
            185 -> 132
            186 -> 125
            187 -> 222
            188 -> 13
            189 -> 79
            190 -> 18
            191 -> 252
            192 -> 127
            193 -> 89
            194 -> 133
            195 -> 233
            196 -> 139
            197 -> 172
            198 -> 202
            199 -> 32
            200 -> 63
            201 -> 214
            202 -> 157
            203 -> 12
            204 -> 159
            205 -> 71
            206 -> 198
            207 -> 33
            208 -> 44
            209 -> 192
            210 -> 117
            211 -> 8
            212 -> 155
            213 -> 17
            214 -> 237
            215 -> 224
            216 -> 115
            217 -> 206
            218 -> 68
            219 -> 200
            220 -> 218
            221 -> 178
            222 -> 11
            223 -> 109
            224 -> 137
            225 -> 140
            226 -> 94
            227 -> 3
            228 -> 215
            229 -> 27
            230 -> 47
            231 -> 173
            232 -> 228
            233 -> 41
            234 -> 232
            235 -> 21
            236 -> 111
            237 -> 169
            238 -> 84
            239 -> 98
            240 -> 113
            241 -> 167
            242 -> 22
            243 -> 208
            244 -> 34
            245 -> 54
            246 -> 235
            247 -> 246
            248 -> 247
            249 -> 2
            250 -> 104
            251 -> 45
            252 -> 124
            253 -> 244
            254 -> 230
            else -> 223
        }
    }

}

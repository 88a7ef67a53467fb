/*
 * Runs a simulated file transfer in one of two directions and shows each phase (prepare or local
 * transfer, send or receive, cleanup) as a background progress task. The task titles come from
 * bundle keys that the companion object stores XOR-masked: its init block unpacks them into a
 * seven-slot table, and decrypt unmasks one slot on first use and caches it. Every launch call
 * passes the same classKey into decrypt. Any temporary file that launch obtains is deleted
 * afterwards, on the sending side even when the transfer throws.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

internal class LaunchTransfer(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long,
) {

    suspend fun launch() {
        // toInt keeps only the low 32 bits of the literal; this one value feeds both the slot
        // index and the key bytes of every decrypt call below.
        val classKey = 130139365273592L.toInt()
        // Receiving direction: run the local side of the transfer, then receive the file, then
        // delete what was received.
        if (!front2Back) {
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16917, 1856213340 - 25918, classKey)), false) {
                transferLocal(fileName, fileSize)
            }

            // The third argument makes this phase cancellable; a null result means no file
            // arrived.
            val receivedFile = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16916, -1856213340 - -35921, classKey)), true) {
                receiveFile(fileTransmissionService, request)
            }
            if (receivedFile == null) {
                // Returning here skips the delete phase, because there is no file to remove.
                return
            }

            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16922, -1856213340 - -11890, classKey)), false) {
                deleteFile(receivedFile)
            }

            return
        }

        // Sending direction: a file of fileSize is prepared first, so there is something to send.
        val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16921, -1856213340 - -16092, classKey)), false) {
            prepareFile(fileSize)
        }

        try {
            // The send is started before the simulation API is told about the transfer; its future
            // is only awaited afterwards, inside the cancellable progress task.
            val future = fileTransmissionService.sendFileAsync(file, request)
            FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16920, 1856213340 - 12887, classKey)), true) {
                awaitTransfer(future)
            }
        } catch (e: Throwable) {
            // the file is removed even when the transfer fails
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16922, -1856213340 - -11890, classKey)), false) {
                deleteFile(file)
            }
            // Throwable also covers cancellation of the awaiting task; it is rethrown after
            // cleanup, so the caller still sees the failure.
            throw e
        }

        // Reached only when awaitTransfer completed normally, because the catch block always
        // rethrows.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decrypt(-1856213340 - -16923, 1856213340 - 28512, classKey)), false) {
            deleteFile(file)
        }
    }

    private companion object {
        /**
         * Holds the masked entries produced by unpack; decrypt indexes it by slot.
         */
        private val encrypted: Array<String?>
        /**
         * Parallel to encrypted: a slot stays null until decrypt first decodes it, then holds the
         * interned result.
         */
        private val cache: Array<String?>

        init {
            // Seven slots, matching cache; decrypt's slot must fall in 0..6 for both arrays.
            val strings = arrayOfNulls<String>(7)
            var count = 0
            // unpack returns the next free index, so the second call appends its entries after the
            // first call's.
            count = unpack("", ' '.code, 1, strings, count)
            unpack("", '#'.code, 120, strings, count)
            encrypted = strings
            cache = arrayOfNulls(7)
        }

        // Splits a packed blob into length-prefixed entries (the first length is given) and unmasks each one.
        private fun unpack(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
            var count = start
            // Starts at -1 because each loop pass increments position before reading, which also
            // skips the length character on later passes.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                var index = 0
                // The do-while reads chars[0] before checking the size, so every entry must be at
                // least one character long.
                do {
                    // The mask cycles with period 7 over each entry's character index and is XORed
                    // with the seed; an index of 9, for example, uses the mask for 2, which is 76.
                    val mask = when (index % 7) {
                        0 -> 31
                        1 -> 19
                        2 -> 76
                        3 -> 84
                        4 -> 47
                        5 -> 3
                        else -> 43
                    }
                    chars[index] = (chars[index].code xor (seed xor mask)).toChar()
                    index++
                } while (index < chars.size)
                target[count++] = String(chars).intern()
                // Moves position onto the length character of the next entry, or past the end of
                // the blob when no entries remain.
                position += length
                if (position >= blob.length) {
                    return count
                }
                // Each entry after the first is prefixed by one character whose code is its
                // length.
                length = blob[position].code
            }
        }

        // Decodes an entry lazily and caches the result.
        private fun decrypt(slotKey: Int, mixKey: Int, classKey: Int): String {
            // The low 16 bits of the XOR select the slot shared by encrypted and cache.
            val slot = (slotKey xor classKey xor 0xffffdf45.toInt()) and 0xffff
            if (cache[slot] == null) {
                val chars = encrypted[slot]!!.toCharArray()
                // The base is looked up from the first character before it is decoded; the raw
                // value's low byte picks one of 256 table entries.
                val base = when (chars[0].code and 0xff) {
                    0 -> 190; 1 -> 77; 2 -> 245; 3 -> 63; 4 -> 125; 5 -> 165; 6 -> 76; 7 -> 150; 8 -> 100; 9 -> 174
                    10 -> 18; 11 -> 144; 12 -> 81; 13 -> 73; 14 -> 23; 15 -> 131; 16 -> 171; 17 -> 52; 18 -> 145; 19 -> 229
                    20 -> 92; 21 -> 85; 22 -> 167; 23 -> 117; 24 -> 127; 25 -> 57; 26 -> 70; 27 -> 202; 28 -> 14; 29 -> 188
                    30 -> 108; 31 -> 161; 32 -> 64; 33 -> 255; 34 -> 149; 35 -> 12; 36 -> 132; 37 -> 140; 38 -> 20; 39 -> 60
                    40 -> 34; 41 -> 13; 42 -> 201; 43 -> 152; 44 -> 22; 45 -> 139; 46 -> 27; 47 -> 244; 48 -> 11; 49 -> 129
                    50 -> 169; 51 -> 235; 52 -> 148; 53 -> 238; 54 -> 119; 55 -> 175; 56 -> 29; 57 -> 36; 58 -> 179; 59 -> 96
                    60 -> 113; 61 -> 17; 62 -> 46; 63 -> 217; 64 -> 233; 65 -> 237; 66 -> 121; 67 -> 9; 68 -> 45; 69 -> 1
                    70 -> 32; 71 -> 122; 72 -> 114; 73 -> 239; 74 -> 120; 75 -> 68; 76 -> 110; 77 -> 44; 78 -> 62; 79 -> 105
                    80 -> 184; 81 -> 7; 82 -> 189; 83 -> 3; 84 -> 33; 85 -> 209; 86 -> 254; 87 -> 123; 88 -> 243; 89 -> 186
                    90 -> 224; 91 -> 193; 92 -> 28; 93 -> 79; 94 -> 2; 95 -> 69; 96 -> 162; 97 -> 82; 98 -> 25; 99 -> 94
                    100 -> 80; 101 -> 55; 102 -> 194; 103 -> 59; 104 -> 37; 105 -> 191; 106 -> 35; 107 -> 247; 108 -> 227; 109 -> 163
                    110 -> 248; 111 -> 90; 112 -> 154; 113 -> 218; 114 -> 228; 115 -> 141; 116 -> 170; 117 -> 214; 118 -> 157; 119 -> 236
                    120 -> 97; 121 -> 166; 122 -> 124; 123 -> 187; 124 -> 200; 125 -> 48; 126 -> 225; 127 -> 67; 128 -> 54; 129 -> 99
                    130 -> 240; 131 -> 15; 132 -> 197; 133 -> 199; 134 -> 83; 135 -> 42; 136 -> 26; 137 -> 30; 138 -> 249; 139 -> 61
                    140 -> 78; 141 -> 182; 142 -> 178; 143 -> 95; 144 -> 51; 145 -> 21; 146 -> 216; 147 -> 221; 148 -> 134; 149 -> 185
                    150 -> 207; 151 -> 65; 152 -> 231; 153 -> 164; 154 -> 111; 155 -> 177; 156 -> 19; 157 -> 192; 158 -> 104; 159 -> 137
                    160 -> 219; 161 -> 183; 162 -> 213; 163 -> 130; 164 -> 10; 165 -> 93; 166 -> 211; 167 -> 230; 168 -> 98; 169 -> 5
                    170 -> 74; 171 -> 176; 172 -> 112; 173 -> 151; 174 -> 126; 175 -> 143; 176 -> 118; 177 -> 181; 178 -> 87; 179 -> 251
                    180 -> 43; 181 -> 180; 182 -> 4; 183 -> 49; 184 -> 203; 185 -> 206; 186 -> 103; 187 -> 173; 188 -> 146; 189 -> 198
                    190 -> 241; 191 -> 128; 192 -> 53; 193 -> 75; 194 -> 66; 195 -> 38; 196 -> 223; 197 -> 215; 198 -> 86; 199 -> 133
                    200 -> 50; 201 -> 16; 202 -> 136; 203 -> 109; 204 -> 160; 205 -> 41; 206 -> 168; 207 -> 212; 208 -> 158; 209 -> 72
                    210 -> 102; 211 -> 0; 212 -> 135; 213 -> 147; 214 -> 172; 215 -> 252; 216 -> 246; 217 -> 242; 218 -> 107; 219 -> 56
                    220 -> 101; 221 -> 71; 222 -> 40; 223 -> 84; 224 -> 47; 225 -> 155; 226 -> 8; 227 -> 24; 228 -> 222; 229 -> 220
                    230 -> 153; 231 -> 195; 232 -> 156; 233 -> 208; 234 -> 31; 235 -> 138; 236 -> 234; 237 -> 91; 238 -> 6; 239 -> 196
                    240 -> 205; 241 -> 159; 242 -> 106; 243 -> 250; 244 -> 89; 245 -> 204; 246 -> 253; 247 -> 142; 248 -> 226; 249 -> 116
                    250 -> 39; 251 -> 115; 252 -> 232; 253 -> 58; 254 -> 88
                    else -> 210
                }
                // The low byte of mixed seeds the even-index key and the next byte seeds the
                // odd-index key, each reduced by base modulo 256; for example, a low byte of 16
                // with base 32 gives -16, which becomes 240.
                val mixed = mixKey xor classKey
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 (1 becomes 32) and XORs in the
                        // just-decoded character, so each key depends on the plaintext before it
                        // and characters must be decoded in order.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interning and caching mean that later calls for the same slot return the same
                // instance without decoding again.
                cache[slot] = String(chars).intern()
            }
            return cache[slot]!!
        }
    }
}

/*
 * Runs a simulated file transfer between frontend and backend, showing each stage in a background
 * progress indicator whose title is a bundle message. The key for each message is recovered at
 * runtime. In one direction, invoke prepares a file, sends it and awaits the send, then removes
 * the file whether the send succeeds or fails. In the other direction it announces the transfer,
 * receives a file and finishes it. The companion fills its encoded strings once in init, and
 * decryptString caches each decoded string so later lookups reuse it.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/** Runs one simulated file transfer in the chosen direction, showing background progress for each step. */
private class LaunchTransferBlock(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long
) {
    /** Performs the transfer; the temporary file is cleaned up whether or not the frontend-to-backend send succeeds. */
    suspend operator fun invoke() {
        // True sends a local file outward; false receives one.
        if (front2Back) {
            // Preparation is not cancellable, so the file always exists before the try block that
            // owns its cleanup.
            val file = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28517, -2085979050 - -21983, STRING_KEY.toInt())),
                cancellable = false
            ) { prepareFile(fileSize) }
            try {
                // The send starts, and the simulation is told about it, before the cancellable
                // wait on the future. Cancelling that wait throws into the catch below.
                val future = fileTransmissionService.sendFileAsync(file, request)
                FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28516, -2085979050 - -10987, STRING_KEY.toInt())),
                    cancellable = true
                ) { awaitFuture(future) }
            } catch (e: Throwable) {
                // Any Throwable, including coroutine cancellation, triggers cleanup and is then
                // rethrown, so the caller still sees the failure.
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28514, -2085979050 - -1767, STRING_KEY.toInt())),
                    cancellable = false
                ) { cleanupFile(file) }
                throw e
            }
            // This success-path cleanup sits outside the try, so a failure here is not caught and
            // cleanup is not repeated.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28515, -2085979050 - -14878, STRING_KEY.toInt())),
                cancellable = false
            ) { cleanupFile(file) }
        } else {
            // The announcement is not cancellable and always completes before transmission starts.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28521, -2085979050 - -23432, STRING_KEY.toInt())),
                cancellable = false
            ) { announceTransfer(fileName, fileSize) }
            // The result is nullable; when it is null, no finishing step runs.
            val file = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28520, -2085979050 - -9705, STRING_KEY.toInt())),
                cancellable = true
            ) { transmitFile(fileTransmissionService, request) }
            if (file != null) {
                // Uses the same lookup arguments as the failure-cleanup title above, so both steps
                // show the same message.
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(-2085979050 - -28514, -2085979050 - -1767, STRING_KEY.toInt())),
                    cancellable = false
                ) { finishFile(file) }
            }
        }
    }

    private companion object {
        /**
         * Only toInt() of this value is ever used, so only its low 32 bits matter.
         */
        private const val STRING_KEY = 74369444693921L

        /**
         * Seven masks, cycled by position modulo 7 in unpack.
         */
        private val MASKS = intArrayOf(71, 58, 104, 86, 111, 33, 28)

        /**
         * There are 256 entries, indexed by the low byte of a stored string's first char; the
         * chosen value is subtracted from both starting key bytes in decryptString.
         */
        private val SHIFTS = intArrayOf(
            202, 243, 9, 112, 95, 117, 154, 35, 151, 132,
            214, 90, 97, 105, 251, 114, 82, 149, 190, 160,
            70, 121, 139, 73, 173, 196, 126, 75, 72, 141,
            110, 177, 254, 164, 14, 130, 218, 217, 123, 183,
            78, 223, 128, 200, 136, 174, 135, 240, 215, 210,
            103, 192, 74, 176, 253, 89, 76, 45, 62, 168,
            37, 232, 60, 246, 108, 15, 142, 55, 241, 2,
            63, 93, 106, 152, 36, 101, 10, 109, 48, 165,
            107, 18, 111, 153, 233, 100, 32, 44, 66, 49,
            129, 131, 179, 207, 127, 46, 245, 19, 119, 212,
            172, 91, 146, 11, 182, 98, 159, 88, 94, 231,
            166, 87, 252, 41, 31, 221, 57, 1, 203, 102,
            47, 59, 79, 229, 40, 155, 148, 64, 69, 230,
            53, 239, 7, 13, 220, 225, 227, 216, 65, 197,
            120, 104, 234, 85, 205, 12, 0, 80, 247, 162,
            255, 3, 8, 71, 34, 161, 194, 156, 147, 42,
            27, 163, 68, 28, 16, 248, 189, 20, 133, 188,
            211, 237, 219, 249, 167, 226, 138, 228, 236, 58,
            23, 185, 4, 150, 77, 52, 25, 86, 17, 171,
            99, 170, 204, 39, 140, 22, 96, 213, 6, 33,
            178, 144, 209, 67, 83, 50, 137, 134, 169, 244,
            175, 43, 143, 206, 124, 157, 235, 29, 250, 122,
            187, 54, 181, 125, 145, 191, 92, 184, 84, 81,
            61, 56, 242, 193, 186, 21, 51, 30, 198, 224,
            199, 113, 38, 115, 5, 158, 208, 26, 222, 201,
            118, 116, 180, 195, 24, 238
        )

        /**
         * Both arrays have 7 slots and are indexed by the slot computed in decryptString; the
         * decoded array fills lazily.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(7)
            // The second call starts at the count returned by the first, so both batches land in
            // consecutive slots.
            val count = unpack("", ' '.code, 65, strings, 0)
            unpack("", '#'.code, 122, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(7)
        }

        // Splits length-prefixed chunks out of the data and removes their first XOR layer
        private fun unpack(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starting at -1 and incrementing at the loop top makes the first chunk begin at 0.
            // Each later length char is then skipped: with a first length of 3, chars 0 to 2 are
            // read, data[3] gives the next length, and the next chunk starts at 4.
            var offset = -1
            while (true) {
                offset++
                val chars = data.substring(offset, offset + length).toCharArray()
                var i = 0
                do {
                    // Position 8 uses MASKS[1], combined with the shared seed.
                    chars[i] = (chars[i].code xor (seed xor MASKS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                target[count++] = String(chars).intern()
                offset += length
                if (offset >= data.length) {
                    return count
                }
                length = data[offset].code
            }
        }

        // Removes the second, position-chained XOR layer of a stored string and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits survive the mask, and the result must fall within the 7 slots
            // of both arrays.
            val slot = (index xor key xor 0xffffac1a.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // A negative difference wraps into 0 to 255; for example, a low byte of 10 minus a
                // shift of 20 gives -10, which becomes 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key starts from the second byte of the mixed value.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by 3 within 8 bits and is then XORed with the
                        // decoded char, so each char depends on every earlier char of the same
                        // parity; for example, a key of 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching means each slot is decoded at most once when calls are sequential.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}

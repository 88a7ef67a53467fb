/*
 * Runs a simulated file transfer in either direction, with each stage shown as a titled background
 * progress task. invoke picks the upload or download sequence from front2Back, and each stage's
 * title comes from PlatformFrontendSplitBundle under a key returned by decryptString. The
 * companion object fills a seven-entry string table in its init block, and decryptString decodes
 * entries from that table lazily, caching them as it goes.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a suspend function type over CoroutineScope, so a caller can launch an instance
 * directly as a coroutine body. All behaviour is fixed by the constructor arguments.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Converting to Int keeps only the low 32 bits of the Long constant, and every
        // decryptString call in invoke shares this value.
        val seed = STRING_SEED.toInt()
        if (front2Back) {
            // A false third argument makes this preparation stage non-cancellable, and its result
            // is the file passed to sendFileAsync and later to cleanup.
            val fileToTransmit = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(920111400 + 3593, -920111400 - 13501, seed)),
                false
            ) {
                launchTransferFile(fileSize)
            }

            // Any Throwable from sending, starting the simulation or awaiting, including
            // cancellation, runs cleanup and is then rethrown, so the prepared file is cleaned up
            // whether the transfer succeeds or fails.
            try {
                val fileTransferFuture = fileTransmissionService.sendFileAsync(fileToTransmit, this@FrontendFileTransferSimulationLaunchTransfer1.request)

                // The simulation is started only after sendFileAsync has returned its future, so
                // both proceed together.
                FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

                // The wait stage is the only cancellable one on this path, and a user cancel
                // surfaces as an exception in the catch block below.
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(920111400 + 3592, -920111400 - -4548, seed)),
                    true
                ) {
                    launchTransferAwait(fileTransferFuture)
                }
            } catch (e: Throwable) {
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(920111400 + 3594, -920111400 - 6243, seed)),
                    false
                ) {
                    launchTransferCleanup(fileToTransmit)
                }
                throw e
            }

            // This cleanup sits outside the try, so it runs only when no exception occurred, which
            // keeps cleanup from running twice.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(920111400 + 3595, 920111400 + 10180, seed)),
                false
            ) {
                launchTransferCleanup(fileToTransmit)
            }
        } else {
            // The download sequence has no try block, so a failure here skips the removal stage.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(920111400 + 3597, -920111400 - -7573, seed)),
                false
            ) {
                launchTransferDownload(fileName, fileSize)
            }

            // A null result returns immediately and skips the removal stage.
            val downloadResult = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(920111400 + 3596, 920111400 + 3518, seed)),
                true
            ) {
                launchTransferFileService(fileTransmissionService, request)
            } ?: return

            val downloadedFile = downloadResult

            // Uses the same title index and key as the failure cleanup in the upload sequence.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(920111400 + 3594, -920111400 - 6243, seed)),
                false
            ) {
                launchTransferRemove(downloadedFile)
            }
        }
    }

    private companion object {
        private const val STRING_SEED = 140496050069093L

        // Per-position keys used when unpacking the encoded string table
        private val CHUNK_KEYS = intArrayOf(127, 10, 2, 52, 68, 62, 7)

        // Key offset chosen by the low byte of an entry's first character
        private val SHIFT_TABLE = intArrayOf(
            15, 11, 218, 25, 72, 58, 89, 69, 59, 17,
            48, 13, 37, 114, 137, 146, 244, 2, 127, 187,
            116, 98, 31, 90, 172, 238, 108, 130, 231, 251,
            249, 94, 253, 0, 228, 150, 40, 41, 145, 139,
            84, 117, 155, 63, 211, 56, 234, 220, 142, 199,
            1, 181, 64, 162, 152, 225, 102, 120, 237, 134,
            133, 168, 99, 158, 204, 51, 27, 165, 97, 53,
            215, 82, 205, 138, 75, 54, 20, 7, 160, 3,
            16, 70, 57, 106, 191, 33, 239, 229, 35, 52,
            61, 188, 235, 104, 113, 26, 103, 122, 210, 105,
            126, 109, 5, 221, 87, 118, 243, 62, 193, 197,
            201, 207, 222, 217, 42, 36, 236, 96, 159, 149,
            88, 32, 161, 65, 167, 131, 121, 179, 154, 212,
            22, 232, 66, 10, 123, 55, 198, 23, 86, 190,
            213, 203, 92, 226, 95, 252, 44, 81, 91, 79,
            241, 12, 71, 202, 223, 39, 49, 111, 60, 233,
            163, 194, 4, 170, 227, 224, 175, 255, 184, 129,
            101, 147, 157, 76, 186, 128, 166, 46, 19, 100,
            200, 182, 18, 219, 209, 148, 68, 169, 248, 38,
            216, 80, 171, 83, 196, 30, 245, 85, 21, 246,
            177, 180, 178, 93, 173, 47, 125, 9, 67, 183,
            73, 34, 115, 29, 135, 110, 141, 254, 78, 77,
            189, 119, 136, 24, 185, 8, 132, 250, 214, 50,
            112, 240, 206, 140, 208, 74, 28, 151, 156, 107,
            153, 144, 124, 6, 192, 14, 242, 43, 45, 174,
            230, 247, 176, 143, 195, 164
        )

        /**
         * Holds the unpacked entries that init fills before any lookup, while decodedStrings
         * caches the decoded form in the same slot.
         */
        private val encryptedStrings = arrayOfNulls<String>(7)
        private val decodedStrings = arrayOfNulls<String>(7)

        init {
            val count = unpackStrings("", ' '.code, 4, 0)
            // The second call starts writing at the count returned by the first, so the two packed
            // inputs fill consecutive slots.
            unpackStrings("", '#'.code, 90, count)
        }

        // Splits a length-prefixed packed string into table entries, unmasking each one
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
            // Uses the first chunk's length as given, then reads each later length from the
            // character that follows the previous chunk, and returns the slot count once the
            // offset reaches the end of the input.
            var count = start
            var chunkLength = firstLength
            var offset = -1
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through CHUNK_KEYS by position; with key 4 at index 9 it is
                    // 4 xor CHUNK_KEYS[2] = 4 xor 2 = 6.
                    chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                encryptedStrings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset >= packed.length) {
                    return count
                }
                chunkLength = packed[offset].code
            }
        }

        // Decodes a table entry on first use and caches the result
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // Keeps the low 16 bits of the mixed value, so each call site's index must map into
            // the seven-slot table.
            val slot = (index xor seed xor 0xffffc954.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first stored character picks the shift before any character has been decoded.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = key xor seed
            // Adding 256 wraps negatives into the range 0 to 255; with a low byte of 10 and a
            // shift of 15 the result is -5 + 256 = 251.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each character its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character; for example,
            // key 1 becomes 32 xor c. Each output therefore depends on all earlier characters at
            // the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}

/*
 * Runs one simulated file transfer in either direction, each step shown as a background progress
 * task with a title looked up from a resource bundle. For an upload it makes a temporary file of
 * the requested size, starts sending it, tells the simulation API about the transfer and waits for
 * the send, deleting the file afterwards whether or not the send fails. For a download it tells
 * the simulation API first, then waits for the received file and deletes it. The companion object
 * turns numeric arguments into the bundle keys and caches each key once it is built.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await
import java.io.File
import java.io.RandomAccessFile

internal class FrontendFileTransferSimulationLaunchTransfer1(val front2Back: Boolean, val project: Project, val fileTransmissionService: ThinClientFileTransmission, val request: FileTransmissionRequest, val fileName: String, val fileSize: Long) {
    suspend operator fun invoke(): Unit {
        if (front2Back) {
            // RandomAccessFile.setLength only gives the file the length fileSize; Java leaves the
            // bytes of the extended part undefined, so only the size matters here.
            val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870579, 1936863484, STRING_KEY.toInt())), false) {
                File.createTempFile("file-transfer-simulation", ".bin").also { created ->
                    RandomAccessFile(created, "rw").use { it.setLength(fileSize) }
                }
            }
            try {
                // The send is started and its result kept before launchTransfer is called; the
                // await comes later.
                val uploadResult = fileTransmissionService.sendFileAsync(file, request)
                FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
                // The third argument is true only for the two waits on the transfer itself, so
                // only those progress tasks can be cancelled by the user.
                withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870580, -1936881789, STRING_KEY.toInt())), true) {
                    uploadResult.await()
                }
            } catch (e: Throwable) {
                // The temporary file is removed before the failure is passed on
                withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870578, -1936879389, STRING_KEY.toInt())), false) {
                    file.delete()
                }
                throw e
            }
            // Reached only when the await succeeded, so the file is deleted exactly once on each
            // path.
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870577, 1936864411, STRING_KEY.toInt())), false) {
                file.delete()
            }
        } else {
            // In this direction the simulation API is told about the transfer before the receive
            // is requested, the reverse of the upload order.
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870583, -1936852991, STRING_KEY.toInt())), false) {
                FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
            }
            val file: File? = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870584, -1936862984, STRING_KEY.toInt())), true) {
                fileTransmissionService.receiveFileAsync(request).await()
            }
            // receiveFileAsync may produce null, in which case there is nothing to clean up.
            if (file != null) {
                withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1936870578, -1936879389, STRING_KEY.toInt())), false) {
                    file.delete()
                }
            }
        }
    }

    private companion object {
        const val STRING_KEY = 124409959572429L

        private val UNPACK_KEYS = intArrayOf(114, 103, 123, 102, 94, 97, 18)

        private val SHIFT_TABLE = intArrayOf(
            132, 85, 52, 145, 50, 202, 54, 214, 0, 115,
            40, 246, 44, 137, 242, 175, 56, 33, 152, 76,
            126, 107, 87, 100, 102, 86, 196, 226, 96, 24,
            222, 116, 65, 78, 2, 138, 71, 51, 89, 125,
            45, 73, 109, 190, 10, 113, 95, 5, 94, 128,
            235, 93, 223, 97, 185, 234, 215, 21, 30, 165,
            114, 183, 123, 213, 34, 43, 184, 141, 253, 32,
            179, 181, 241, 197, 232, 15, 218, 204, 69, 220,
            177, 159, 46, 112, 252, 136, 129, 174, 39, 20,
            80, 182, 31, 9, 229, 49, 58, 178, 37, 240,
            207, 124, 29, 81, 148, 156, 247, 53, 212, 66,
            134, 135, 217, 4, 36, 14, 111, 228, 147, 23,
            139, 171, 254, 164, 162, 60, 239, 1, 74, 127,
            144, 118, 84, 13, 157, 77, 104, 146, 98, 8,
            200, 194, 160, 70, 243, 6, 18, 17, 25, 208,
            209, 231, 192, 187, 122, 119, 153, 230, 59, 206,
            238, 61, 155, 82, 26, 216, 201, 79, 105, 55,
            188, 203, 191, 189, 236, 3, 224, 154, 237, 90,
            88, 106, 91, 205, 133, 63, 110, 38, 27, 166,
            161, 68, 193, 142, 151, 64, 195, 168, 251, 121,
            219, 149, 225, 173, 47, 57, 11, 176, 255, 221,
            140, 103, 131, 48, 150, 130, 172, 210, 120, 245,
            233, 169, 41, 42, 75, 198, 83, 7, 248, 92,
            163, 167, 170, 250, 180, 211, 22, 12, 16, 72,
            249, 19, 199, 35, 28, 143, 67, 117, 244, 62,
            158, 186, 108, 99, 227, 101
        )

        /**
         * Built once when the companion object is first used; decryptString reads its slots by
         * index.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()

        /**
         * Cache of built keys with the same seven slots as encryptedStrings, filled lazily by
         * decryptString.
         */
        private val decryptedStrings = arrayOfNulls<String>(7)

        // Splits the packed constants into length-prefixed chunks and removes the first XOR layer
        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(7)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = ' '.code
            var seed = 6
            var pos = -1
            var secondPass = false
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with the pass seed combined with UNPACK_KEYS,
                    // cycling through the seven keys by position.
                    chars[j] = (chars[j].code xor (seed xor UNPACK_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                result[count++] = String(chars).intern()
                pos += chunkLength
                // After each chunk, the character at pos gives the length of the next chunk; when
                // none remains the second pass starts with its own data, first length and seed.
                if (pos < packedLength) {
                    chunkLength = packed[pos].code
                    continue
                }
                if (secondPass) {
                    break
                }
                secondPass = true
                packed = ""
                packedLength = packed.length
                chunkLength = '#'.code
                pos = -1
                seed = 81
            }
            return result
        }

        // Decodes an obfuscated string constant and caches the result
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot is taken from the low 16 bits of index XOR seed XOR a fixed mask; it must
            // fall in 0 to 6 or the array access throws.
            val slot = (index xor seed xor 0xffffd080.toInt()) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first character picks a shift from SHIFT_TABLE, which is subtracted from both
            // starting keys.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = key xor seed
            // Keys wrap into 0 to 255; for a low byte of 10 and a shift of 50, 10 - 50 = -40
            // becomes 216.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key comes from bits 8 to 15 of key XOR seed, the even key from bits 0 to 7.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by three bits within one byte, then mixed with the
                    // character just decoded, so each later key depends on the earlier output; for
                    // key 1, 0 OR 32 gives 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decryptedStrings[slot] = decoded
            return decoded
        }
    }
}

/*
 * Runs one simulated file transfer between frontend and backend, showing each stage as an IDE
 * background progress task. In the frontend-to-backend direction it creates a file of the given
 * size, sends it through the transmission service while the simulation API is told of the
 * transfer, waits for the send to finish, and removes the file whether sending succeeded or threw.
 * In the other direction it requests the transfer, waits for the backend's file and cleans it up
 * only when one arrives. Progress titles are bundle messages whose keys the companion's routines
 * rebuild at run time and cache.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import kotlinx.coroutines.future.await

class TransferLauncher(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long
) {
    /**
     * Stages run strictly one after another, because each withBackgroundProgress call suspends
     * until its block returns.
     */
    suspend operator fun invoke() {
        if (front2Back) {
            // The created file is kept so both the send step and either cleanup path can use it.
            val file = withBackgroundProgress(
                project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53876, -1416342420 - 53844, 130817530278954L.toInt())), cancellable = false
            ) {
                // create file
                createFile(fileSize)
            }
            try {
                // sendFileAsync returns a future, so sending is already under way when the
                // simulation is launched and the await below begins.
                val sendFileAsync = fileTransmissionService.sendFileAsync(file, request)
                val fileTransferSimulationApi = FileTransferSimulationApi.getInstance()
                // This branch passes true, with the same name and size the constructor received.
                fileTransferSimulationApi.launchTransfer(true, this.fileName, fileSize)
                // waiting for completion
                withBackgroundProgress(
                    project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53875, 1416342420 + 22142, 130817530278954L.toInt())), cancellable = true
                ) {
                    // Only this waiting stage is cancellable; cancellation or a send failure ends
                    // up in the catch block, so the file is still cleaned up.
                    sendFileAsync.await()
                }
            } catch (e: Throwable) {
                // cleanup also when the transfer fails
                withBackgroundProgress(
                    project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53873, 1416342420 + 47539, 130817530278954L.toInt())), cancellable = false
                ) {
                    cleanUp(file)
                }
                // Rethrowing after cleanup leaves the failure visible to the caller, and it skips
                // the normal-path cleanup below, so the file is cleaned up once.
                throw e
            }
            // cleanup
            withBackgroundProgress(
                project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53874, -1416342420 - 31890, 130817530278954L.toInt())), cancellable = false
            ) {
                cleanUp(file)
            }
        } else {
            // request the transfer
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53872, -1416342420 - 41048, 130817530278954L.toInt())), cancellable = false) {
                transferRequest(fileName, fileSize)
            }
            // receive file
            val fileFromBackend: File? = withBackgroundProgress(
                project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53871, -1416342420 - 31990, 130817530278954L.toInt())), cancellable = true
            ) {
                // A null result means there is nothing to clean up, which the check below handles.
                receiveFile(fileTransmissionService, request)
            }
            if (fileFromBackend != null) {
                // cleanup
                withBackgroundProgress(
                    project, PlatformFrontendSplitBundle.message(decryptString(-1416342420 - 53873, 1416342420 + 47539, 130817530278954L.toInt())), cancellable = false
                ) {
                    fileFromBackend.cleanUp()
                }
            }
        }
    }

    companion object {

        // per-position keys used to unpack the encrypted string table
        private val SEGMENT_KEYS = intArrayOf(61, 114, 81, 37, 15, 6, 14)

        /**
         * Indexed by the low byte of a stored string's first character; the entry is the shift
         * subtracted from both running keys in decryptString.
         */
        private val SBOX = intArrayOf(
            0x2A, 0x23, 0xB3, 0xBC, 0xE9, 0x51, 0x8D, 0x8F, 0xB5, 0xD7, 0x01, 0x94, 0xC5, 0x0F, 0xD4, 0xF3,
            0x9E, 0x1D, 0xBD, 0x17, 0x20, 0x1C, 0x3F, 0xBB, 0x3E, 0x54, 0x52, 0x97, 0x79, 0x6E, 0x27, 0x02,
            0xF8, 0xF6, 0x9F, 0x67, 0x8B, 0x0B, 0x91, 0x29, 0xDF, 0x4E, 0x73, 0xF5, 0xFD, 0x2B, 0x88, 0x1F,
            0x84, 0x38, 0x82, 0x99, 0xE0, 0x49, 0xD5, 0x00, 0xBF, 0xA6, 0x22, 0x4F, 0x07, 0xBA, 0x7A, 0xE5,
            0x98, 0x11, 0x81, 0x7F, 0x55, 0xF0, 0x64, 0x42, 0x2F, 0x37, 0x05, 0xB8, 0xE8, 0x44, 0x26, 0x61,
            0x4D, 0xAE, 0xD3, 0x50, 0xB6, 0xB9, 0xB4, 0x12, 0x10, 0xFC, 0x39, 0x6B, 0x63, 0xAA, 0x46, 0xAF,
            0x2C, 0xEA, 0xDB, 0x68, 0xD9, 0xA3, 0x86, 0x34, 0xF7, 0xEE, 0x03, 0xE1, 0x32, 0x1B, 0x16, 0x57,
            0xBE, 0x33, 0xAB, 0xC0, 0x30, 0xF2, 0xFA, 0x06, 0xF9, 0xCC, 0x19, 0xCA, 0xE3, 0x60, 0x0D, 0x9A,
            0x78, 0x3C, 0x35, 0xC9, 0xA8, 0xDA, 0x8A, 0x5E, 0x6F, 0x5C, 0x15, 0xB7, 0xC3, 0xCB, 0x87, 0xA7,
            0xAC, 0xAD, 0x70, 0xCF, 0x40, 0x4C, 0xA0, 0xFE, 0xE6, 0xF1, 0x65, 0xA1, 0x8E, 0x89, 0xD8, 0x28,
            0xEB, 0x08, 0xB0, 0x7C, 0xDC, 0x1A, 0x59, 0xC4, 0x74, 0xEC, 0x5D, 0xC1, 0x56, 0x71, 0xF4, 0x2E,
            0x5A, 0xEF, 0x7D, 0x93, 0x77, 0x24, 0xC7, 0x90, 0x7E, 0x58, 0xFF, 0x43, 0x96, 0x69, 0x45, 0x14,
            0x8C, 0x6A, 0x62, 0xD6, 0x36, 0xFB, 0xA5, 0xC6, 0x3D, 0xCD, 0x92, 0x41, 0x80, 0x9B, 0x3B, 0x09,
            0x85, 0x6D, 0xDE, 0x5F, 0xE2, 0x0C, 0x18, 0x25, 0x6C, 0x66, 0xB2, 0xDD, 0x1E, 0x04, 0x5B, 0x3A,
            0xCE, 0x31, 0xD0, 0xE7, 0x4A, 0xD2, 0x0A, 0x4B, 0x53, 0xC8, 0x9D, 0xC2, 0x2D, 0x21, 0xED, 0xA4,
            0x95, 0x0E, 0x72, 0xA9, 0x13, 0x7B, 0xB1, 0x75, 0x83, 0xA2, 0x47, 0x48, 0xD1, 0x9C, 0xE4, 0x76
        )

        /**
         * Filled once when the companion initialises; the second unpack call starts at the slot
         * returned by the first, so their segments land next to each other.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(7).also { strings ->
            val count = unpackStrings("", ' '.code, 112, strings, 0)
            unpackStrings("", '#'.code, 29, strings, count)
        }

        /**
         * Cache with one slot per stored string, filled on first request so each string is
         * processed once.
         */
        private val decryptedStrings = arrayOfNulls<String>(7)

        // Splits length-prefixed segments out of the packed data and stores them decoded; returns the next free slot.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                // The first segment's length comes from the caller; after each segment, the next
                // character's code gives the length of the following one, e.g. a character with
                // code 5 means the next five characters form the next segment.
                val chars = data.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
                }
                out[count++] = String(chars).intern()
                position += length
                // Reaching the end of the data ends the loop and returns the next free slot, which
                // lets a later call continue filling the same array.
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
                position++
            }
        }

        private fun decryptString(id: Int, keySeed: Int, mask: Int): String {
            // Only the low 16 bits of the combined value are used as the table index.
            val index = (id xor mask xor 0xFFFFB5D2.toInt()) and 0xFFFF
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = SBOX[chars[0].code and 0xFF] and 0xFF
                val keys = keySeed xor mask
                // The low byte of keySeed XOR mask, less the shift, wrapped into 0..255; for
                // example a byte of 10 with shift 30 gives -20, then 236.
                var evenKey = (keys and 0xFF) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }

                // The odd key works the same way but starts from the second byte of the combined
                // value.
                var oddKey = ((keys and 0xFFFF) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }

                // Even and odd positions use separate keys, and after each character its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character; e.g. key
                // 0x01 rotates to 0x20 before that XOR. Each character therefore depends on the
                // earlier ones of the same parity.
                for (i in chars.indices) {
                    val c = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
                    } else {
                        chars[i] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
                    }
                }

                // Storing the result makes later calls with the same index return the cached
                // string directly.
                decryptedStrings[index] = String(chars).intern()
            }

            return decryptedStrings[index]!!
        }
    }
}

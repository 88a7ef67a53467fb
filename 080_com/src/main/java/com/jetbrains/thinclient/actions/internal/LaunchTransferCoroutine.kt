/*
 * Runs one simulated file transfer between this client and the backend, in either direction, and
 * shows every step as IDE background progress. LaunchTransferCoroutine.run picks the direction:
 * sending makes a local file, starts the send, starts the simulation and waits; receiving starts
 * the simulation first, then waits for the received file. In both directions the local file is
 * deleted at the end. Every progress title is a bundle key that LaunchTransferStrings decodes once
 * and then caches.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await

/**
 * Each instance carries all inputs for one transfer, and run performs that transfer from start to
 * end.
 */
@Suppress("MagicNumber", "SpreadOperator")
/**
 * Launches a simulated file transfer in the given direction.
 *
 * @param front2Back direction of the transfer
 * @param fileSize size of the transferred file
 */
internal class LaunchTransferCoroutine(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long,
) {
    suspend fun run() {
        // Only the low 32 bits of this literal are kept, and the same key goes to every decrypt
        // call in run.
        val key = 116290696820568L.toInt()
        // True sends a file through sendFileAsync, and false receives one through
        // receiveFileAsync.
        if (front2Back) {
            val file = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325663, 162325779, key)),
                cancellable = false
            ) {
                // This step cannot be cancelled, so the file exists before any send is attempted.
                createAndSaveFile(fileSize)
            }

            try {
                // The send is started before the simulation is launched, and its future is awaited
                // only afterwards.
                val future = fileTransmissionService.sendFileAsync(file, request)

                val api = FileTransferSimulationApi.getInstance()
                api.launchTransfer(true, fileName, fileSize)

                // wait for the backend to finish transfer
                withBackgroundProgress(project,
                                       PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325662, -162316666, key)),
                                       cancellable = true) {

                    // This wait is the only cancellable step on the send path; cancelling it
                    // throws into the catch below.
                    future.await()

                }
            } catch (e: Throwable) {
                withBackgroundProgress(project,
                                       PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325660, 162314792, key)),
                                       cancellable = false) {
                    file.delete()
                }
                throw e
            }
            // Runs only after a successful await, so on every path the file is deleted exactly
            // once.
            withBackgroundProgress(project,
                                   PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325661, -162315453, key)),
                                   cancellable = false) {
                file.delete()
            }
        } else {
            // On the receive path the simulation starts first, before the receive request is made.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325659, -162300760, key)),
                cancellable = false
            ) {
                val api = FileTransferSimulationApi.getInstance()

                api.launchTransfer(false, fileName, fileSize)
            }

            val file = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325658, 162332283, key)),
                cancellable = true
            ) {
                fileTransmissionService.receiveFileAsync(request).await()
            }

            // A null result means no file arrived, so there is nothing to delete.
            if (file != null) {
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(162325660, 162314792, key)),
                    cancellable = false
                ) {
                    file.delete()
                }
            }
        }
    }
}

/**
 * Holds the encoded message keys and decodes them on first use.
 */
private object LaunchTransferStrings {
    /**
     * Seven values used in rotation, chosen by the character position modulo 7.
     */
    private val CHUNK_MASK = intArrayOf(24, 6, 102, 69, 123, 108, 24)

    /**
     * Indexed by a value masked to 0..255, so it must keep all 256 entries.
     */
    private val SUBSTITUTION = intArrayOf(
        229, 6, 27, 28, 215, 213, 196, 200, 139, 107,
        141, 152, 211, 112, 126, 99, 227, 94, 164, 214,
        76, 115, 34, 186, 178, 232, 4, 166, 203, 240,
        217, 142, 175, 207, 89, 189, 65, 206, 245, 12,
        67, 98, 110, 182, 108, 179, 120, 11, 9, 210,
        96, 150, 154, 135, 233, 161, 169, 101, 72, 235,
        93, 109, 19, 88, 60, 225, 102, 37, 122, 63,
        32, 50, 36, 184, 180, 199, 31, 160, 125, 218,
        244, 57, 5, 114, 190, 10, 85, 236, 168, 1,
        237, 49, 92, 17, 80, 46, 25, 167, 21, 143,
        202, 219, 44, 86, 53, 136, 192, 106, 230, 133,
        87, 243, 100, 61, 144, 83, 48, 234, 52, 78,
        84, 194, 18, 157, 69, 148, 14, 55, 249, 62,
        183, 146, 2, 66, 216, 131, 74, 90, 149, 220,
        111, 147, 51, 47, 239, 187, 77, 159, 26, 39,
        7, 248, 251, 153, 13, 209, 91, 117, 20, 95,
        127, 118, 171, 188, 252, 195, 59, 29, 155, 128,
        246, 22, 71, 162, 42, 204, 54, 223, 224, 247,
        129, 75, 198, 173, 38, 15, 8, 43, 151, 212,
        68, 228, 197, 97, 177, 172, 185, 226, 231, 56,
        3, 174, 104, 64, 70, 116, 163, 82, 73, 33,
        40, 145, 132, 103, 30, 222, 176, 119, 113, 121,
        191, 58, 134, 105, 130, 45, 35, 137, 79, 253,
        241, 16, 221, 201, 158, 81, 140, 255, 254, 250,
        156, 165, 124, 238, 181, 24, 23, 193, 242, 170,
        205, 123, 138, 41, 0, 208
    )

    /**
     * Both arrays hold seven slots; encoded is filled once in init, while decoded fills lazily as
     * decrypt is called.
     */
    private val encoded: Array<String?>
    private val decoded: Array<String?>

    init {
        // Each part is a sequence of chunks, every chunk after the first prefixed by its length
        val strings = arrayOfNulls<String>(7)
        var count = 0
        var data = ""
        var length = data.length
        var chunkLength = ' '.code
        var position = -1
        var chunkKey = 115
        var lastPart = false
        // Each pass decodes one chunk with the current part's chunk key, then reads the next chunk
        // length from the character after it; when a part runs out, the second part is loaded, and
        // the loop ends after that part.
        while (true) {
            position++
            strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
            position += chunkLength
            if (position < length) {
                chunkLength = data[position].code
                continue
            }
            if (lastPart) break
            data = ""
            length = data.length
            chunkLength = '#'.code
            position = -1
            chunkKey = 73
            lastPart = true
        }
        encoded = strings
        decoded = arrayOfNulls(7)
    }

    /**
     * The chunk must be non-empty, because the do-while body touches index 0 before checking the
     * size.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
        val chars = chunk.toCharArray()
        var position = 0
        do {
            // Each character is XORed with chunkKey XOR a mask value, and the mask repeats every
            // seven characters.
            chars[position] = (chars[position].code xor (chunkKey xor CHUNK_MASK[position % 7])).toChar()
            position++
        } while (position < chars.size)
        return String(chars).intern()
    }

    fun decrypt(index: Int, seed: Int, key: Int): String {
        // The slot must fall in 0..6, the size of both arrays, or the array access throws.
        val slot = (index xor key xor 0x53c7) and 0xffff
        if (decoded[slot] == null) {
            val chars = encoded[slot]!!.toCharArray()
            // The low byte of the first encoded character picks an offset that is subtracted from
            // both starting keys.
            val offset = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = seed xor key
            // For example, a low byte of 10 with an offset of 20 gives -10, which wraps to 246.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of seed XOR key seeds the odd positions, just as the low byte seeds
            // the even ones.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key rotates right by 3 within eight bits and then absorbs the decoded
                    // character, so each output depends on all earlier ones; for example, key 1
                    // rotates to 32 before the XOR.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The interned result is cached, so later calls for this slot skip decoding.
            decoded[slot] = String(chars).intern()
        }
        return decoded[slot]!!
    }
}

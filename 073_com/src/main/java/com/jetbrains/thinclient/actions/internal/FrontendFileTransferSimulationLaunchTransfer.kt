/*
 * Runs a simulated file transfer between frontend and backend under IDE background-progress
 * indicators, with each indicator title taken from a message bundle under a key unpacked at run
 * time. The key strings are stored masked in a seven-entry table, filled once at class load by
 * unpackStrings, and turned into text on demand by decode, which caches each result.
 * launchTransferSimulation either sends a sized temporary file and deletes it afterwards, or asks
 * the simulation API for a transfer and then waits for and deletes the received file.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import java.io.File

// Per-position mask applied to every character of a packed chunk.
private val chunkMask = intArrayOf(20, 21, 104, 75, 1, 113, 84)

/**
 * Holds the decoded text per slot. It is filled lazily by decode and keyed by slot alone, so the
 * first charKey used for a slot fixes that slot's text.
 */
private val cache = arrayOfNulls<String>(7)
/**
 * Filled in two passes: the second pass starts writing at the count returned by the first, so both
 * blobs share one seven-slot table in order.
 */
private val encrypted = arrayOfNulls<String>(7).also { table ->
    val count = unpackStrings(table, 0, "", ' '.code, 75)
    unpackStrings(table, count, "", '#'.code, 54)
}
/**
 * decode indexes this table with the low byte of a string's first character and subtracts the
 * entry from both rolling keys.
 */
private val keys = intArrayOf(169, 182, 254, 251, 17, 244, 7, 204, 196, 40, 19, 195, 216, 219, 150, 248, 108, 118, 130, 27, 86, 181, 183, 234, 20, 43, 62, 26, 47, 0, 109, 41, 201, 5, 68, 128, 64, 222, 170, 119, 147, 223, 209, 85, 10, 114, 176, 255, 49, 167, 165, 211, 48, 129, 136, 237, 159, 28, 233, 225, 203, 240, 155, 142, 143, 236, 33, 89, 51, 220, 76, 186, 217, 46, 34, 187, 37, 199, 67, 55, 250, 66, 104, 224, 145, 151, 21, 53, 3, 97, 52, 141, 56, 115, 154, 131, 208, 50, 107, 144, 78, 135, 61, 192, 30, 232, 120, 111, 73, 42, 100, 252, 179, 185, 198, 79, 1, 99, 81, 189, 95, 162, 83, 123, 227, 98, 239, 90, 133, 184, 54, 101, 253, 121, 212, 87, 36, 96, 15, 14, 13, 206, 249, 174, 139, 226, 166, 153, 242, 102, 127, 105, 8, 173, 11, 160, 80, 171, 245, 38, 2, 117, 126, 231, 188, 197, 246, 112, 12, 70, 72, 124, 103, 88, 156, 6, 45, 22, 82, 210, 59, 75, 138, 157, 4, 247, 190, 25, 194, 207, 148, 177, 74, 77, 158, 113, 243, 116, 175, 241, 84, 180, 134, 205, 29, 44, 132, 24, 125, 39, 122, 193, 178, 214, 16, 71, 228, 218, 60, 69, 146, 58, 200, 140, 238, 57, 164, 9, 110, 32, 94, 31, 63, 91, 235, 106, 213, 191, 23, 161, 230, 137, 163, 18, 229, 215, 35, 172, 202, 92, 149, 65, 221, 152, 93, 168)

// Splits a blob of length-prefixed chunks, unmasks each chunk and stores it in the table.
private fun unpackStrings(table: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
    // The first chunk's length is passed in, and each later chunk is preceded by one character
    // whose code is its length.
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
            // Each character is XORed with the chunk's key combined with the mask entry for its
            // position modulo 7, so chunks longer than seven characters reuse the mask cyclically.
            chars[index] = (chars[index].code xor (key xor chunkMask[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the blob's end, returning the next free table index
        // for a following pass.
        if (position >= blob.length) {
            return count
        }
        length = blob[position].code
        position++
    }
}

// Decrypts a packed string constant; the slot and the rolling keys are derived from the arguments.
private fun decode(slotKey: Int, charKey: Int, seed: Int): String {
    // The mask to 16 bits keeps the slot non-negative, but only results 0 to 6 fit the table.
    val slot = (seed xor slotKey xor -29642) and 65535
    if (cache[slot] == null) {
        val charArray = encrypted[slot]!!.toCharArray()
        val base = keys[charArray[0].code and 255]
        val mixed = (charKey xor seed) and 65535
        // The subtraction wraps modulo 256: with a low byte of 10 and a base of 30, evenKey
        // becomes -20 + 256 = 236.
        var evenKey = (mixed and 255) - base
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = (mixed ushr 8) - base
        if (oddKey < 0) {
            oddKey += 256
        }
        var index = 0
        while (index < charArray.size) {
            val c = charArray[index]
            if (index % 2 == 0) {
                charArray[index] = (c.code xor evenKey).toChar()
                // The key is rotated right by three bits within a byte (1 becomes 32) and then
                // mixed with the character just produced, so every output depends on all earlier
                // even positions.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[index].code) and 255
            } else {
                charArray[index] = (c.code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[index].code) and 255
            }
            index++
        }
        cache[slot] = String(charArray).intern()
    }
    return cache[slot]!!
}

private fun createTempFile(fileSize: Long): File {
    val file = File.createTempFile("transfer", ".tmp")
    // The size is set by extending the file's length instead of writing any content.
    file.setLength(fileSize)
    return file
}

internal suspend fun CoroutineScope.launchTransferSimulation(
    front2Back: Boolean,
    project: Project,
    fileTransmissionService: ThinClientFileTransmission,
    request: FileTransmissionRequest,
    fileName: String,
    fileSize: Long,
) {
    // Only the low 32 bits of this value are used, as the seed of every decode call.
    val l = 55587025266963L

    if (front2Back) {
        val tempFile: File = withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decode(-1558534875, -1558536951, l.toInt())),
            cancellable = false
        ) {
            createTempFile(fileSize)
        }

        try {
            val future = fileTransmissionService.sendFileAsync(
                tempFile,
                request,
            )

            val api = FileTransferSimulationApi.getInstance()
            // The simulation is started after sendFileAsync has returned its future and before
            // that future is awaited.
            api.launchTransfer(true, fileName, fileSize)

            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decode(-1558534876, -1558517390, l.toInt())),
                cancellable = true,
            ) {
                // Blocks inside a cancellable indicator until sending finishes, so cancelling or a
                // send failure surfaces here as a throwable.
                future.get()
            }
        } catch (e: Throwable) {
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decode(-1558534874, -1558519926, l.toInt())),
                cancellable = false,
            ) {
                tempFile.delete()
            }
            throw e
        }

        withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decode(-1558534873, 1558529088, l.toInt())),
            cancellable = false,
        ) {
            tempFile.delete()
        }
    } else {
        withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decode(-1558534879, 1558516890, l.toInt())),
            cancellable = false
        ) {
            FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
        }

        val receivedFile: File? = withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decode(-1558534880, 1558514788, l.toInt())),
            cancellable = true
        ) {
            // The received file may be null, in which case nothing is deleted.
            fileTransmissionService.receiveFileAsync(request).get()
        }

        if (receivedFile != null) {
            // Reuses the same decode arguments as the send path's failure cleanup, so the title
            // comes from the same cached slot.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decode(-1558534874, -1558519926, l.toInt())),
                cancellable = false,
            ) {
                receivedFile.delete()
            }
        }
    }
}

/*
 * Runs a simulated file transfer between the frontend and backend, showing each stage as a
 * background progress task titled by a bundle message. The message keys are not written as
 * literals: unpackStrings builds a seven-entry table once at class initialisation, and
 * decodeString turns an (index, seed, key) triple into one table entry and caches it.
 * launchTransfer then calls decodeString with fixed numbers to get each progress title.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

// Per-position masks used when unpacking the packed string table
private val CHAR_MASKS = intArrayOf(65, 70, 73, 102, 10, 98, 124)

// Start offsets for the per-string key, selected by the first character of the packed string
private val SHIFT_TABLE = intArrayOf(
    133, 54, 72, 101, 100, 144, 75, 93, 27, 233,
    248, 194, 148, 50, 243, 122, 33, 134, 25, 147,
    67, 190, 154, 255, 57, 203, 237, 28, 179, 195,
    206, 242, 176, 99, 202, 126, 214, 166, 22, 158,
    162, 188, 223, 79, 146, 198, 254, 85, 249, 48,
    229, 13, 68, 238, 3, 113, 4, 17, 34, 31,
    78, 235, 251, 224, 119, 192, 21, 59, 56, 240,
    220, 178, 189, 35, 163, 234, 164, 143, 110, 244,
    91, 10, 212, 6, 84, 42, 247, 60, 160, 155,
    180, 89, 183, 15, 37, 111, 96, 141, 118, 250,
    174, 117, 71, 40, 14, 222, 9, 127, 219, 20,
    104, 86, 0, 90, 230, 165, 32, 47, 130, 58,
    191, 209, 53, 149, 182, 55, 26, 38, 245, 115,
    161, 173, 211, 172, 92, 66, 52, 61, 87, 62,
    43, 103, 145, 16, 73, 64, 227, 157, 152, 11,
    175, 82, 196, 95, 70, 44, 8, 106, 135, 177,
    88, 167, 5, 131, 80, 225, 124, 213, 136, 215,
    107, 236, 76, 150, 253, 46, 210, 94, 51, 169,
    185, 208, 132, 97, 116, 12, 2, 81, 41, 49,
    156, 170, 125, 19, 29, 123, 207, 199, 105, 98,
    108, 241, 201, 159, 142, 7, 36, 216, 23, 74,
    63, 197, 205, 231, 114, 65, 187, 18, 129, 102,
    1, 252, 139, 171, 112, 204, 246, 69, 218, 30,
    24, 184, 45, 153, 226, 168, 39, 217, 221, 83,
    77, 140, 137, 109, 186, 239, 200, 232, 193, 121,
    181, 138, 151, 228, 128, 120
)

/**
 * Filled eagerly, so decodeString can read any slot without checking that the table has been
 * unpacked first.
 */
private val encryptedStrings: Array<String?> = unpackStrings()
/**
 * Holds the decoded form of each slot in encryptedStrings, so a slot is decoded at most once.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(7)

// Splits the two packed blobs into length-prefixed chunks and unmasks each chunk
private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(7)
    var count = 0
    var blob = ""
    var blobLength = "".length
    // The first chunk has no length prefix, so its length is fixed here. Later chunk lengths are
    // read from the character that precedes each chunk.
    var chunkLength = ' '.code
    // Starts at -1 because the pos++ at the top of the loop skips a length character, and the
    // first chunk has none to skip.
    var pos = -1
    var secondBlob = false
    var charKey = 12
    while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
            // The mask depends only on the chunk's key and the character position modulo 7, so the
            // same plain character can map to different stored characters.
            chars[j] = (chars[j].code xor (charKey xor CHAR_MASKS[j % 7])).toChar()
            j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunkLength
        // If characters are left in the blob, the one at pos is the next chunk's length prefix.
        if (pos < blobLength) {
            chunkLength = blob[pos].code
            continue
        }
        if (secondBlob) {
            break
        }
        // Switching to the second blob resets the position, the first chunk length and the key.
        // The loop ends after that blob is used up.
        blob = ""
        blobLength = "".length
        chunkLength = '#'.code
        pos = -1
        secondBlob = true
        charKey = 21
    }
    return strings
}

// Decrypts the table entry selected by index and key, caching the result
private fun decodeString(index: Int, seed: Int, key: Int): String {
    // Both arrays hold seven entries, so the masked result must fall in 0..6 or the array access
    // throws.
    val slot = (index xor key xor 0xffff8206.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored character selects the starting offset through its low byte.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction can go negative and is wrapped into 0..255. For example, a low byte of 10
        // with a shift of 133 gives -123, which becomes 133.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // Rotates the key right by 3 within a byte and mixes in the decoded character.
                // Each following even-position character therefore depends on all earlier ones, so
                // the string must be decoded from its start.
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
}

/**
 * Calling code must supply a request that the transmission service accepts. fileName is used only
 * by the simulation API and by createNamedFile.
 */
private suspend fun launchTransfer(front2Back: Boolean, project: Project, fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest, fileName: String, fileSize: Long) {

    // Only the low 32 bits reach decodeString, because toInt truncates the Long.
    val stringKey = 49112769712624L
    if (front2Back) {
        // Negative Int literals become Chars with 16-bit wraparound, so for example
        // (-8508).toChar().code is 57028.
        val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8508).toChar().code, 181269810 + (-26217).toChar().code, stringKey.toInt())), false) {
            createFile(fileSize)
        }
        try {
            // The send is started asynchronously, and the simulation is notified before the send
            // is awaited.
            val transferFuture = fileTransmissionService.sendFileAsync(file, request)
            val api = FileTransferSimulationApi.getInstance()
            api.launchTransfer(true, fileName, fileSize)
            // Only this wait is cancellable (the third argument is true). Cancelling it throws
            // into the catch below.
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8507).toChar().code, 181269810 + (-4283).toChar().code, stringKey.toInt())), true) {
                awaitTransfer(transferFuture)
            }
        }
        catch (e: Throwable) {
            // Catching Throwable also catches cancellation, so the created file is deleted
            // whatever the failure was. The exception is then rethrown.
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8509).toChar().code, 181269810 + (-14727).toChar().code, stringKey.toInt())), false) {
                deleteFile(file)
            }
            throw e
        }
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8510).toChar().code, -181269810 - (-20192).toChar().code, stringKey.toInt())), false) {
            deleteFile(file)
        }
    }
    else {
        // In the backend-to-frontend direction, the named file is created before the send.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8512).toChar().code, -181269810 - (-29812).toChar().code, stringKey.toInt())), false) {
            createNamedFile(fileName, fileSize)
        }
        // sendFile may return null. In that case nothing is cleaned up.
        val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8511).toChar().code, -181269810 - (-13675).toChar().code, stringKey.toInt())), true) {
            sendFile(fileTransmissionService, request)
        }
        if (file != null) {
            // Uses the same title entry as the deletion on the failure path above.
            withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(181269810 + (-8509).toChar().code, 181269810 + (-14727).toChar().code, stringKey.toInt())), false) {
                cleanUp(file)
            }
        }
    }
}

/*
 * Runs a simulated file transfer in either direction, wrapping each step in an IDE background
 * progress whose title is a bundle message. The message keys are packed strings:
 * LaunchTransferStrings unpacks them into a fixed array once at class init, and decodeString
 * unpacks one entry on first request and caches it in a parallel array. launchTransfer either
 * creates, sends and then discards a file, or creates a named file, receives one and finishes it.
 * The simulation API is told about a transfer only in the sending direction.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

private object LaunchTransferStrings {
    internal val encryptedStrings: Array<String?>
    internal val decodedStrings: kotlin.Array<String?>

    // Key bytes indexed by the low byte of a packed string's first char; 0xb3 for anything past the end.
    internal val tableOfCodes = intArrayOf(
        146, 0, 176, 243, 6, 40, 100, 81, 26, 78,
        167, 68, 49, 237, 142, 117, 83, 194, 227, 56,
        3, 20, 104, 111, 155, 38, 76, 177, 13, 150,
        27, 160, 133, 101, 156, 153, 30, 157, 25, 201,
        229, 63, 175, 86, 91, 90, 52, 196, 134, 28,
        105, 139, 109, 173, 33, 210, 143, 224, 204, 164,
        124, 250, 21, 230, 127, 66, 47, 148, 89, 115,
        231, 42, 119, 95, 163, 239, 161, 14, 88, 4,
        57, 9, 102, 198, 107, 238, 129, 144, 98, 60,
        55, 110, 138, 136, 74, 45, 67, 183, 207, 22,
        232, 244, 62, 77, 197, 70, 214, 61, 181, 94,
        185, 75, 123, 82, 236, 69, 209, 251, 225, 234,
        32, 182, 205, 255, 128, 168, 10, 132, 191, 122,
        44, 72, 114, 192, 252, 23, 188, 54, 15, 187,
        206, 106, 50, 190, 1, 165, 216, 58, 203, 79,
        158, 186, 171, 59, 99, 218, 213, 222, 53, 116,
        240, 178, 51, 172, 121, 202, 199, 200, 170, 7,
        137, 131, 8, 141, 103, 37, 112, 241, 215, 125,
        35, 195, 85, 118, 145, 184, 34, 219, 19, 147,
        71, 65, 189, 221, 11, 235, 169, 17, 166, 36,
        130, 248, 41, 245, 152, 212, 249, 80, 242, 151,
        43, 140, 93, 46, 226, 247, 39, 162, 48, 149,
        180, 12, 96, 217, 24, 126, 113, 5, 87, 254,
        73, 208, 154, 64, 16, 135, 223, 193, 92, 228,
        246, 2, 233, 120, 253, 108, 31, 29, 97, 159,
        211, 174, 84, 220, 18,
    )

    /**
     * Splits each segment into length-prefixed chunks and stores every chunk, after a
     * per-character xor, in encryptedStrings in order. The two segments together must yield at
     * most seven chunks, or the store past the array end throws.
     */
    init {
        val strings = kotlin.arrayOfNulls<String>(7)
        var stringIndex = 0
        // Each segment holds length-prefixed chunks; the first chunk's length and the xor key are given here.
        val segments = arrayOf(
            Triple("", ' ', 0x19),
            Triple("", '#', 0x7b),
        )

        for ((remaining, firstLength, keyChar) in segments) {
            // The chunk length starts as the char's code, so ' ' gives 32 and '#' gives 35 for the
            // first chunk.
            var counter = firstLength.code
            // Starting at -1 lets the increment below land on 0 for the first chunk, and on the
            // char just past each length char after that.
            var index = -1
            while (true) {
                index++
                val string = remaining.substring(index, index + counter)
                val chars = string.toCharArray()
                for (ci in chars.indices) {
                    // The key for a char is the segment key xor one of seven constants chosen by
                    // position mod 7, so positions 0, 7, 14 use 0x66, position 1 uses 0x1, and so
                    // on.
                    chars[ci] = (chars[ci].code xor (keyChar xor when (ci % 7) {
                        0 -> 0x66
                        1 -> 0x1
                        2 -> 0x24
                        3 -> 0xd
                        4 -> 0x4a
                        5 -> 0x6d
                        else -> 0x67
                    })).toChar()
                }
                val decrypted = chars.concatToString().intern()
                strings[stringIndex++] = decrypted
                // After this step index points at the length char of the next chunk; the loop ends
                // once that is past the segment.
                index += counter
                if (index >= remaining.length) {
                    break
                }
                counter = remaining[index].code
            }
        }

        encryptedStrings = strings
        // Starts all null; decodeString fills an entry only when it is first asked for.
        decodedStrings = kotlin.arrayOfNulls(strings.size)
    }

}

// Decodes one packed string on first use and caches it.
private fun decodeString(index: Int, byteKey: Int, seed: Int): String {
    // Only the low 16 bits survive, so the three inputs must combine into a valid slot of the
    // seven-entry arrays.
    val stringIndex = (index xor seed xor 0xffffaf0e.toInt()) and 0xffff
    if (LaunchTransferStrings.decodedStrings[stringIndex] == null) {
        val chars = LaunchTransferStrings.encryptedStrings[stringIndex]!!.toCharArray()
        val byteFromSource = chars[0].code and 0xff
        val keyByte = if (byteFromSource < LaunchTransferStrings.tableOfCodes.size) {
            LaunchTransferStrings.tableOfCodes[byteFromSource]
        } else {
            0xb3
        }
        // Subtracting with a wrap to 0..255: a low byte of 0x10 and a key byte of 0x30 give 16 -
        // 48 = -32, then 224.
        var shift = ((byteKey xor seed) and 0xff) - keyByte
        if (shift < 0) {
            shift += 256
        }
        // Same rule as above, but taken from the second byte of byteKey xor seed, so odd positions
        // get a separate starting key.
        var byteKeyB = (((byteKey xor seed) and 0xffff) ushr 8) - keyByte
        if (byteKeyB < 0) {
            byteKeyB += 256
        }
        var idx = 0
        // Even and odd positions each keep a running key. After a char is decoded, its key is
        // rotated right by 3 within 8 bits and xored with the decoded char. For example, 0x01
        // rotates to 0x20. Every later char therefore depends on all earlier ones at the same
        // parity.
        while (idx < chars.size) {
            if (idx % 2 == 0) {
                chars[idx] = (chars[idx].code xor shift).toChar()
                shift = ((shift ushr 3) or (shift shl 5)) xor chars[idx].code
                shift = shift and 0xff
            } else {
                chars[idx] = (chars[idx].code xor byteKeyB).toChar()
                byteKeyB = ((byteKeyB ushr 3) or (byteKeyB shl 5)) xor chars[idx].code
                byteKeyB = byteKeyB and 0xff
            }
            ++idx
        }
        LaunchTransferStrings.decodedStrings[stringIndex] = chars.concatToString().intern()
    }
    return LaunchTransferStrings.decodedStrings[stringIndex]!!
}

/**
 * Callers must be in a coroutine. Each withBackgroundProgress call returns its block's value,
 * which is how the file handle reaches the later steps.
 */
private suspend fun launchTransfer(
    front2Back: Boolean,
    project: Project,
    fileTransmissionService: ThinClientFileTransmission,
    request: FileTransmissionRequest,
    fileName: String,
    fileSize: Long,
) {
    if (front2Back) {
        val file = withBackgroundProgress(
            project,
            title = PlatformFrontendSplitBundle.message(decodeString(
            index = -892420224,
            byteKey = 892415518,
            seed = 892407950)),
            cancellable = false,
        ) {
            createTransferFile(fileSize)
        }
        // The generated file is cleaned up whether the transfer succeeds or fails.
        try {
            // Sending starts before the simulation API is told and before anything waits. Only the
            // wait below can be cancelled by the user.
            val transferFuture = fileTransmissionService.sendFileAsync(file, request)
            FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
            withBackgroundProgress(
                project,
                title = PlatformFrontendSplitBundle.message(decodeString(
                index = -892420223,
                byteKey = 892422680,
                seed = 892407950)),
                cancellable = true,
            ) {
                awaitTransfer(transferFuture)
            }
        } catch (e: Throwable) {
            withBackgroundProgress(
                project,
                title = PlatformFrontendSplitBundle.message(decodeString(
                index = -892420221,
                byteKey = 892406448,
                seed = 892407950)),
                cancellable = false,
            ) {
                discardFile(file)
            }
            throw e
        }
        // This is reached only when sending and waiting finished without throwing.
        withBackgroundProgress(
            project,
            title = PlatformFrontendSplitBundle.message(decodeString(
            index = -892420222,
            byteKey = 892411862,
            seed = 892407950)),
            cancellable = false,
        ) {
            discardFile(file)
        }
    } else {
        // The block's result is ignored; only its effect matters here.
        withBackgroundProgress(
            project,
            title = PlatformFrontendSplitBundle.message(decodeString(
            index = -892420220,
            byteKey = -892428501,
            seed = 892407950)),
            cancellable = false,
        ) {
            createNamedFile(fileName, fileSize)
        }
        val file = withBackgroundProgress(
            project,
            title = PlatformFrontendSplitBundle.message(decodeString(
            index = -892420219,
            byteKey = -892408387,
            seed = 892407950)),
            cancellable = true,
        ) {
            receiveFile(fileTransmissionService, request)
        } ?: return
        withBackgroundProgress(
            project,
            title = PlatformFrontendSplitBundle.message(decodeString(
            index = -892420221,
            byteKey = 892406448,
            seed = 892407950)),
            cancellable = false,
        ) {
            finishTransfer(file)
        }
    }
}

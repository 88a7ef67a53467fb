/*
 * Runs one simulated file transfer between the frontend and the backend, with each step wrapped in
 * a background progress whose title comes from a message bundle key. The keys are recovered at run
 * time: unpackStrings builds an encoded table once when the file loads, and decryptString picks a
 * slot from its first and third arguments, decodes it with keyTable and a salt taken from its
 * second and third arguments, and caches the result. invokeSuspend then does one of two things. It
 * either creates a temp file of the requested size and sends it while telling the backend to
 * launch the transfer, or it asks the backend to send and waits to receive. The local file is
 * deleted afterwards.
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

// per-position masks used when unpacking the packed string table
private val unpackMasks: IntArray = intArrayOf(0x59, 0x25, 0x45, 0x37, 0x3D, 0x56, 0x08)

// Unpacks the two length-prefixed parts of the packed string table; the first part uses key 69, the second key 3.
private fun unpackStrings(): Array<String?> {
    // Seven slots, the same size as decodedStrings, which caches by the same slot index.
    val strings = arrayOfNulls<String>(7)
    var count = 0
    var data = ""
    var length = data.length
    var chunkLength = 32
    var index = -1
    var key = 69
    var secondPart = false
    while (true) {
        index++
        val chunk = data.substring(index, index + chunkLength).toCharArray()
        var pos = 0
        do {
            // Each char is XORed with the current key combined with a mask chosen by its position
            // mod 7, so one key gives a different pattern at each of the seven positions.
            chunk[pos] = (chunk[pos].code xor (key xor unpackMasks[pos % 7])).toChar()
            pos++
        } while (pos < chunk.size)
        strings[count++] = String(chunk).intern()
        index += chunkLength
        if (index < length) {
            // The char just after a chunk gives the next chunk's length, and the index++ at the
            // top of the loop then steps past it.
            chunkLength = data[index].code
            continue
        }
        // The loop ends once the second part is used up; otherwise the state resets for the second
        // part, with a first chunk length of '#'.code (35) and key 3.
        if (secondPart) break
        data = ""
        length = data.length
        chunkLength = '#'.code
        index = -1
        key = 3
        secondPart = true
    }
    return strings
}

/**
 * Built once when the file's top-level properties are initialized, while decodedStrings fills
 * lazily, one slot at a time.
 */
private val encodedStrings: Array<String?> = unpackStrings()
private val decodedStrings: Array<String?> = arrayOfNulls(7)

private val keyTable: IntArray = intArrayOf(
    0x90, 0xE0, 0x72, 0xF8, 0x5F, 0xF4, 0x45, 0x97, 0x7E, 0x8F, 0x0F, 0xDC, 0xA3, 0x34, 0xEC, 0xED,
    0x14, 0x8B, 0x01, 0xD9, 0xE3, 0x49, 0x92, 0x48, 0x88, 0xBB, 0xAD, 0x47, 0x71, 0xC8, 0xFB, 0xA9,
    0x25, 0x0C, 0x28, 0x52, 0x32, 0x75, 0x83, 0xA6, 0x62, 0xA2, 0x67, 0x87, 0x11, 0x53, 0x3C, 0x03,
    0xB2, 0x19, 0x04, 0x5C, 0xA1, 0xBF, 0x1E, 0x9B, 0x73, 0x27, 0xFE, 0x54, 0xE2, 0x1A, 0xE6, 0x10,
    0x30, 0x6F, 0x69, 0x8C, 0xCD, 0xA7, 0xE1, 0xB9, 0xE7, 0xFF, 0x51, 0x70, 0x81, 0x09, 0x4A, 0xF3,
    0xCE, 0x3E, 0x4E, 0x58, 0xEE, 0xE9, 0x6B, 0x0D, 0x16, 0xC7, 0x23, 0x1D, 0xCF, 0xB0, 0xBA, 0xF1,
    0xDF, 0x74, 0x5B, 0xA8, 0xDB, 0x3F, 0x42, 0x9D, 0x05, 0x96, 0xCA, 0xC1, 0x33, 0x8E, 0x9C, 0x7C,
    0x0B, 0x26, 0x2A, 0x82, 0x80, 0xEF, 0x7D, 0x20, 0x63, 0x38, 0x61, 0x8D, 0x1C, 0x7F, 0xF9, 0x4C,
    0x60, 0x3A, 0xB8, 0x5A, 0x68, 0xB7, 0xA4, 0x91, 0xCC, 0x39, 0x55, 0x00, 0x5D, 0xAE, 0x3B, 0xEA,
    0x1B, 0x9F, 0xDA, 0xD3, 0x99, 0x12, 0x5E, 0xFD, 0x76, 0x22, 0xD2, 0xC9, 0xFA, 0xD8, 0xD7, 0xE5,
    0xBE, 0xF2, 0xAA, 0x2B, 0x57, 0x07, 0x2D, 0xC3, 0x06, 0x84, 0xF6, 0x2E, 0x7B, 0xD0, 0x4B, 0x6D,
    0x6A, 0x94, 0x31, 0x15, 0x93, 0x0E, 0x95, 0x2C, 0x79, 0xC6, 0x9E, 0xC4, 0x29, 0xAC, 0x7A, 0xD5,
    0xB3, 0xBD, 0x86, 0x6E, 0xBC, 0x59, 0x35, 0x02, 0xB4, 0x46, 0xA0, 0x08, 0xAB, 0xB5, 0x77, 0x40,
    0xD4, 0x41, 0xC0, 0x21, 0x65, 0xD1, 0xDD, 0x56, 0xF0, 0x37, 0xF7, 0xC5, 0xAF, 0x13, 0x6C, 0x17,
    0x3D, 0x1F, 0xFC, 0xC2, 0x24, 0x36, 0xB6, 0x64, 0xCB, 0xE8, 0x50, 0x0A, 0x4F, 0x2F, 0xB1, 0x85,
    0x98, 0x9A, 0xD6, 0xF5, 0x8A, 0xA5, 0x4D, 0xE4, 0x89, 0xEB, 0xDE, 0x78, 0x18, 0x44, 0x43, 0x66,
)

private fun decryptString(i: Int, i1: Int, i2: Int): String {
    // The slot comes from XORing the first and third arguments with a fixed constant and keeping
    // the low 16 bits; the second argument plays no part in the choice.
    val slot = (i xor i2 xor 0xFFFFBEE7.toInt()) and 0xFFFF
    // A slot that is already decoded returns its cached interned string, so the rolling keys below
    // run once per slot.
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded char indexes keyTable, giving the base key that is
    // subtracted from both rolling keys.
    val key1 = keyTable[chars[0].code and 0xFF]
    val salt = i1 xor i2
    // The subtraction wraps into 0..255: for a salt low byte of 0x10 and key1 of 0x30, 0x10 - 0x30
    // = -0x20, and adding 0x100 gives 0xE0.
    var rolling1 = (salt and 0xFF) - key1
    if (rolling1 < 0) rolling1 += 0x100
    // rolling2 is derived the same way from the second byte of the salt.
    var rolling2 = ((salt and 0xFFFF) ushr 8) - key1
    if (rolling2 < 0) rolling2 += 0x100
    for (idx in chars.indices) {
        // Even positions use rolling1 and odd positions use rolling2, so two independent key
        // streams are interleaved.
        if (idx % 2 == 0) {
            chars[idx] = (chars[idx].code xor rolling1).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the char just
            // decoded, so each later char depends on every earlier decoded char of its stream.
            rolling1 = (((rolling1 ushr 3) or (rolling1 shl 5)) xor chars[idx].code) and 0xFF
        } else {
            chars[idx] = (chars[idx].code xor rolling2).toChar()
            rolling2 = (((rolling2 ushr 3) or (rolling2 shl 5)) xor chars[idx].code) and 0xFF
        }
    }
    return String(chars).intern().also { decodedStrings[slot] = it }
}

internal class FrontendFileTransferSimulationLaunchTransfer1(
    private val front2Back: Boolean,
    private val project: Project,
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
    private val fileName: String,
    private val fileSize: Long
) {
    /**
     * Either sends [fileSize] bytes to BE (if [front2Back] is true) or asks BE to send a file of size [fileSize]
     */
    suspend fun invokeSuspend() {
        // Only the low 32 bits reach decryptString, through toInt(), as the third argument of
        // every call.
        val stringKey = 96918673848826L
        if (front2Back) {
            // create client-side file
            val file = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9213, -1558160160 - -8652, stringKey.toInt())),
                cancellable = false
            ) {
                // setLength extends the new empty file to fileSize bytes without writing data, and
                // use closes the handle before the file is sent.
                File.createTempFile("transfer", null).also { created ->
                    RandomAccessFile(created, "rw").use { it.setLength(fileSize) }
                }
            }
            // The send is started before the backend transfer is launched, and it is awaited only
            // afterwards, under a cancellable progress.
            try {
                // start sending the file
                val fileSendingPromise = fileTransmissionService.sendFileAsync(file, request)
                // launch transfer request from backend
                FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9212, -1558160160 - 20620, stringKey.toInt())),
                    cancellable = true
                ) {
                    // Cancelling the progress cancels this await, which arrives as a Throwable in
                    // the catch below.
                    fileSendingPromise.await()
                }
            } catch (e: Throwable) {
                // clean up the client-side file before rethrowing
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9214, -1558160160 - -831, stringKey.toInt())),
                    cancellable = false
                ) {
                    file.delete()
                }
                // Rethrowing passes the cancellation or failure on to the caller once the temp
                // file is removed; the delete after the try is then skipped.
                throw e
            }
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9215, 1558160160 + 12964, stringKey.toInt())),
                cancellable = false
            ) {
                file.delete()
            }
        } else {
            // ask backend to send a file
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9209, 1558160160 - 4111, stringKey.toInt())),
                cancellable = false
            ) {
                // In this direction the backend is asked first, and the frontend then waits for
                // the incoming file.
                FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
            }
            val file: File? = withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9208, 1558160160 + 17997, stringKey.toInt())),
                cancellable = true
            ) {
                fileTransmissionService.receiveFileAsync(request).await()
            }
            // The awaited result may be null, in which case there is no local file to delete.
            if (file != null) {
                withBackgroundProgress(
                    project,
                    PlatformFrontendSplitBundle.message(decryptString(1558160160 + 9214, -1558160160 - -831, stringKey.toInt())),
                    cancellable = false
                ) {
                    file.delete()
                }
            }
        }
    }
}

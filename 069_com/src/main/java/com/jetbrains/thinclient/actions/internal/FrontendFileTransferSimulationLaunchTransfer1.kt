/*
 * Runs one simulated file transfer between the thin-client frontend and the backend, in either
 * direction, and shows a background progress indicator for each step. Progress titles are bundle
 * keys recovered at runtime. A packed table is split into chunks, and each chunk is xored with a
 * cycling mask. decodeString then applies a second keyed xor per call and caches the result by
 * table slot. When front2Back is set, a temporary file of the requested size is sent, awaited,
 * then deleted on both success and failure; otherwise the simulation API launches the transfer,
 * and the received file is awaited and deleted.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.math.max

private const val STRING_SEED = 67606349763343L

/**
 * Cycled by character index modulo 7 and xored with the chunk key in unpack.
 */
private val CHUNK_MASKS = intArrayOf(37, 66, 3, 79, 57, 12, 53)

/**
 * Holds 256 entries, indexed by the low byte of a packed string's first character; the value is
 * subtracted from both key bytes in decodeString.
 */
private val KEY_SHIFTS = intArrayOf(
  163, 36, 161, 108, 74, 149, 13, 14, 61, 37,
  98, 2, 100, 130, 136, 214, 127, 73, 175, 72,
  178, 203, 66, 153, 193, 194, 50, 40, 138, 187,
  82, 12, 126, 54, 176, 192, 97, 1, 115, 110,
  91, 183, 188, 132, 189, 107, 76, 145, 253, 226,
  182, 9, 170, 228, 17, 244, 223, 165, 196, 234,
  80, 69, 79, 190, 241, 111, 168, 27, 231, 75,
  84, 139, 109, 49, 21, 147, 219, 197, 141, 137,
  48, 20, 186, 38, 8, 157, 133, 239, 46, 135,
  233, 52, 86, 210, 118, 150, 28, 201, 206, 134,
  121, 213, 167, 169, 51, 143, 212, 95, 102, 166,
  125, 30, 211, 235, 159, 43, 24, 22, 144, 243,
  129, 113, 103, 254, 247, 195, 16, 120, 248, 81,
  230, 173, 71, 216, 34, 29, 217, 83, 246, 215,
  142, 68, 65, 114, 171, 222, 122, 154, 251, 116,
  198, 200, 0, 227, 94, 44, 42, 225, 104, 162,
  185, 181, 220, 93, 92, 45, 232, 123, 191, 55,
  224, 148, 250, 238, 57, 221, 152, 237, 87, 101,
  160, 106, 64, 88, 236, 59, 156, 3, 177, 245,
  131, 128, 199, 10, 164, 56, 117, 31, 67, 208,
  23, 119, 53, 99, 255, 11, 207, 174, 158, 5,
  90, 124, 155, 85, 96, 172, 33, 105, 205, 180,
  41, 78, 140, 7, 26, 202, 35, 229, 15, 184,
  19, 89, 112, 6, 32, 218, 58, 70, 39, 77,
  240, 60, 146, 252, 4, 63, 151, 62, 25, 242,
  249, 204, 209, 18, 47, 179,
)

// Packed string table: the first chunk has a fixed length, every following chunk is preceded by its length.
private val packedStrings: Array<String?> = arrayOfNulls<String>(7).also { result ->
  var count = 0
  // Reads firstLength characters for the first chunk, then a one-character length prefix before
  // each later chunk, and stores each decoded chunk at the shared count so successive calls fill
  // slots in order.
  fun unpack(data: String, firstLength: Int, key: Int) {
    var length = firstLength
    var position = 0
    while (true) {
      val chars = data.substring(position, position + length).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      result[count++] = String(chars).intern()
      position += length
      // A chunk ending exactly at the end of data stops the loop before any further length
      // character is read.
      if (position >= data.length) break
      length = data[position].code
      position++
    }
  }
  unpack("", 32, 101)
  unpack("", 35, 40)
}

/**
 * Indexed by the same slot as packedStrings, so each slot is decoded at most once.
 */
private val stringCache = arrayOfNulls<String>(7)

private fun decodeString(id: Int, salt: Int, seed: Int): String {
  // The 16-bit result must fall in 0..6, or the array access throws.
  val index = (id xor seed xor 0x25a2) and 0xffff
  if (stringCache[index] == null) {
    val chars = packedStrings[index]!!.toCharArray()
    val shift = KEY_SHIFTS[chars[0].code and 0xff]
    val mixed = salt xor seed
    // The even key comes from the low byte of mixed and the odd key from its second byte, each
    // minus shift and wrapped into 0..255; for example, a low byte of 10 with shift 30 gives -20,
    // then 236.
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
        // Rotates the 8-bit key right by 3 and xors in the decoded character, so each key depends
        // on every earlier character of the same parity and decoding must run left to right.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // The !! above throws if packedStrings never filled this slot.
    stringCache[index] = String(chars).intern()
  }
  return stringCache[index]!!
}

suspend fun frontendFileTransferSimulationLaunchTransfer1(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long,
) {
  if(front2Back) {
    val fileToTransmit = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19235, -730453110 - -21285, STRING_SEED.toInt())),
      false,
    ) {
      // Create a temporary file of the requested size.
      File.createTempFile("MyThinClientDemo-Simulated-File-Transfer-Client-To-Server", "txt").apply {
        // Acts as a backstop in case the explicit deletes below do not run.
        deleteOnExit()
        // Writes a single byte at position fileSize-1 to extend the file: fileSize 100 puts a byte
        // at 99 for a 100-byte file, while fileSize 0 or less writes at 0, leaving one byte.
        FileOutputStream(this, true).channel.use { channel ->
          channel.write(ByteBuffer.allocate(1), max(fileSize - 1, 0L))
        }
      }
    }

    try {
      // Sending starts asynchronously, and the future is awaited only inside the cancellable
      // progress below.
      val sendingFuture = fileTransmissionService.sendFileAsync(fileToTransmit, request)
      val api = FileTransferSimulationApi.getInstance()
      api.launchTransfer(true, fileName, fileSize)
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19234, -730453110 - -13666, STRING_SEED.toInt())),
        true,
      ) {
        sendingFuture.get()
      }
    }
    catch (e: Throwable) {
      // Any failure, including cancellation, deletes the temporary file and then rethrows, so the
      // caller still sees the original error.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19236, 730453110 - 4705, STRING_SEED.toInt())),
        false,
      ) {
        fileToTransmit.delete()
      }
      throw e
    }
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19237, 730453110 - 7230, STRING_SEED.toInt())),
      false,
    ) {
      fileToTransmit.delete()
    }
  } else {
    // In the backend-to-frontend direction, the simulation is launched before waiting to receive.
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19231, 730453110 + 306, STRING_SEED.toInt())),
      false,
    ) {
      val api = FileTransferSimulationApi.getInstance()
      api.launchTransfer(false, fileName, fileSize)
    }

    val receivedFile = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19230, 730453110 + 5970, STRING_SEED.toInt())),
      true,
    ) {
      // Blocks on the future inside a cancellable progress; the result may be null.
      fileTransmissionService.receiveFileAsync(request).get()
    }

    // Deletes the received file only when one arrived.
    if (receivedFile != null) {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-730453110 - -19236, 730453110 - 4705, STRING_SEED.toInt())),
        false,
      ) {
        receivedFile.delete()
      }
    }
  }
}

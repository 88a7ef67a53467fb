/*
 * Runs one simulated file transfer between the frontend and the backend, in the direction chosen
 * by a constructor flag. Frontend to backend: it writes a zero-filled temporary file, sends it
 * through the transmission service and waits for the send to finish, then deletes the file.
 * Backend to frontend: it writes a local file under the given name, asks the service to send a
 * file back, and deletes the file it receives. Each step runs under its own background-progress
 * indicator. The progress titles are bundle keys that the companion object rebuilds from stored
 * strings and caches on first use.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * front2Back chooses the direction; fileName and fileSize describe the simulated payload, and
 * request is handed unchanged to the transmission service.
 */
class FrontendFileTransferSimulationLaunchTransfer(private val front2Back: Boolean,
                                                   private val project: Project,
                                                   private val fileTransmissionService: ThinClientFileTransmission,
                                                   private val request: FileTransmissionRequest,
                                                   private val fileName: String,
                                                   private val fileSize: Long) {
  suspend fun invokeSuspend() {
    if (front2Back) {
      // The payload has to exist on disk before sendFileAsync is called, so it is generated first
      // under a progress indicator that cannot be cancelled.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938079, -1141962014, STRING_KEY.toInt())), cancellable = false) {
        fileForSize(fileSize)
      }

      try {
        // The send is started and its future kept before the simulation API is told about the
        // transfer; only the wait itself is cancellable.
        val future = fileTransmissionService.sendFileAsync(file, request)

        val fileTransferSimulationApi = FileTransferSimulationApi.getInstance()

        fileTransferSimulationApi.launchTransfer(true, fileName, fileSize)

        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938080, 1141941864, STRING_KEY.toInt())), cancellable = true) {
          awaitTransfer(future)
        }
      }
      catch (e: Throwable) {
        // The file is removed before the failure is passed on
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938078, 1141955048, STRING_KEY.toInt())), cancellable = false) {
          cleanup(file)
        }
        throw e
      }

      // On success the temporary file is deleted as well, so no path through the try leaves it
      // behind.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938077, -1141962099, STRING_KEY.toInt())), cancellable = false) {
        cleanup(file)
      }
    } else {
      // The returned file is not kept; this step only leaves a file of the given name and size in
      // the temp directory.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938075, -1141935084, STRING_KEY.toInt())), cancellable = false) {
        fileForName(fileName, fileSize)
      }

      // Holds the file from a successful response, or null when that response carried none; a
      // failed response throws here and skips the cleanup below.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938076, -1141953054, STRING_KEY.toInt())), cancellable = true) {
        fileSend(fileTransmissionService, request)
      }

      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1141938078, 1141955048, STRING_KEY.toInt())), cancellable = false) {
          cleanup(file)
        }
      }
    }
  }

  /**
   * Writes whole 1 MiB blocks until the size is reached, so the size is rounded up: 2.5 MiB gives
   * three blocks (3 MiB), and 0 writes nothing and leaves an empty file.
   */
  private suspend fun fileForSize(size: Long): File = withContext(Dispatchers.IO) {
    val tempFile = File.createTempFile("frontend_file_transfer_simulation", ".bin")
    // The buffer is never filled, so every block is zeros; clear() only resets the position and is
    // not needed for write(array()).
    val buffer = ByteBuffer.allocate(1024 * 1024)

    FileOutputStream(tempFile).use { fos ->
      while (fos.channel.size() < size) {
        buffer.clear()
        fos.write(buffer.array())
        fos.flush()
      }
    }

    tempFile
  }

  /**
   * Opens with append set to false, so an existing temp file with the same name is truncated and
   * rewritten, again rounded up to whole 1 MiB blocks.
   */
  private suspend fun fileForName(name: String, size: Long): File = withContext(Dispatchers.IO) {
    File(FileUtil.getTempDirectory(), name)
      .also { file ->
        val buffer = ByteBuffer.allocate(1024 * 1024)

        FileOutputStream(file, false).use { fos ->
          while (fos.channel.size() < size) {
            buffer.clear()
            fos.write(buffer.array())
            fos.flush()
          }
        }
      }
  }

  /**
   * Turns the service's callback into a suspend call: the coroutine stays suspended until
   * sendFileBack invokes the callback.
   */
  private suspend fun fileSend(fileTransmissionService: ThinClientFileTransmission,
                               request: FileTransmissionRequest): File? = withContext(Dispatchers.IO) {
    return@withContext suspendCancellableCoroutine { continuation ->
      fileTransmissionService.sendFileBack(request) { response ->
        if (response.isSuccess())  {
          continuation.resume(response.file)
        }
        else {
          // Uses the response's error text as the message when it has one, otherwise a fixed
          // fallback message.
          continuation.resumeWithException(response.errorString?.let { return@let ResponseErrorString(it) } ?: ResponseErrorString("unknown error"))
        }
      }
    }
  }

  private suspend fun awaitTransfer(future: CompletableFuture<*>) {
    future.await()
  }

  /**
   * Deleting only when the file exists lets this run after a partial failure without first
   * checking what was created.
   */
  private suspend fun cleanup(file: File) = withContext(Dispatchers.IO) {
    if (file.exists()) {
      FileUtil.delete(file)
    }
  }

  companion object {
    /**
     * Only the low 32 bits of this value reach decryptString, because every call site passes
     * toInt().
     */
    private const val STRING_KEY = 39879913286183L

    /**
     * Has 256 entries, so any low byte of a stored string's first character is a valid index.
     */
    private val KEY_TABLE = intArrayOf(
      105, 104, 95, 80, 20, 246, 10, 219, 133, 149, 136, 215, 110, 31, 199, 186,
      78, 53, 43, 98, 164, 243, 7, 51, 9, 177, 173, 127, 187, 203, 108, 171,
      169, 228, 135, 2, 254, 235, 232, 160, 248, 154, 102, 226, 197, 3, 119, 125,
      181, 193, 107, 63, 184, 92, 17, 8, 140, 114, 77, 11, 93, 240, 150, 0,
      28, 158, 216, 61, 45, 66, 147, 213, 106, 57, 244, 217, 241, 39, 156, 157,
      148, 96, 255, 124, 122, 209, 218, 32, 97, 233, 87, 220, 175, 23, 172, 1,
      99, 42, 56, 6, 101, 166, 85, 121, 115, 245, 55, 22, 118, 90, 183, 113,
      48, 112, 64, 180, 225, 178, 167, 83, 36, 155, 222, 16, 236, 204, 192, 69,
      205, 25, 18, 58, 100, 143, 231, 176, 40, 163, 67, 189, 47, 88, 153, 152,
      19, 161, 26, 137, 239, 94, 130, 249, 200, 198, 71, 162, 212, 145, 196, 174,
      65, 52, 227, 103, 38, 73, 206, 214, 41, 201, 49, 75, 188, 229, 144, 13,
      230, 237, 251, 182, 50, 223, 60, 221, 54, 79, 30, 170, 120, 250, 134, 142,
      202, 5, 89, 238, 116, 190, 194, 37, 252, 34, 12, 84, 21, 247, 35, 86,
      179, 109, 111, 123, 70, 138, 253, 210, 62, 129, 132, 185, 146, 44, 59, 74,
      24, 128, 191, 168, 29, 27, 33, 81, 126, 72, 195, 117, 234, 159, 15, 76,
      165, 46, 151, 242, 224, 211, 82, 68, 139, 14, 141, 131, 4, 207, 208, 91
    )

    /**
     * Both arrays have seven slots; the first holds the stored forms and the second caches the
     * results by the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(7)
      val count = unpackStrings("", ' ', 96, strings, 0)
      // The second block continues at the count returned by the first, so its strings follow on in
      // the same array.
      unpackStrings("", '#', 38, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    // Splits a packed block into length-prefixed segments; the first segment's length is given separately
    private fun unpackStrings(packed: String, firstLength: Char, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength.code
      var offset = 0
      while (true) {
        into[count++] = unmask(packed.substring(offset, offset + length), key)
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    /**
     * XORs each character with the key combined with a mask that repeats every seven positions,
     * and interns the result.
     */
    private fun unmask(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 116
          1 -> 107
          2 -> 32
          3 -> 112
          4 -> 56
          5 -> 56
          else -> 81
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes one of the stored strings on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Masks the mixed value to 16 bits; the result must be one of the seven slots, or the array
      // access throws.
      val index = (id xor key xor 0xc246) and 0xffff
      val cached = decryptedStrings[index]
      if (cached != null) return cached

      val chars = encryptedStrings[index]!!.toCharArray()
      // The first stored character picks a table entry that is subtracted from both starting keys.
      val tableValue = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even key starts from the low byte of seed xor key, the odd key from the next byte,
      // each wrapped into 0..255 after the subtraction.
      var evenKey = (mixed and 0xff) - tableValue
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - tableValue
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three (1 becomes 32) and mixes in the decoded
          // character, so each character's key depends on the ones before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Later calls with the same index return this interned string without decoding again.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  /**
   * Carries the response's error text as the exception message to the caller of invokeSuspend.
   */
  private class ResponseErrorString(message: String) : Exception(message) {}
}

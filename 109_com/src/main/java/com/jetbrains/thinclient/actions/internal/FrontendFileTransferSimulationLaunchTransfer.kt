/*
 * Runs a simulated file transfer between the frontend and the backend, with each stage wrapped in
 * a background progress task whose title comes from a bundle message. Front-to-back creates a file
 * of fileSize bytes, sends it through the transmission service, tells the simulation API the
 * transfer has started, waits for it in a cancellable task, and then cleans the file up.
 * Back-to-front asks the backend to launch the transfer, receives the file in a cancellable task,
 * and cleans it up if one arrived. The message keys come from the companion's decodeString, which
 * decodes the strings built when the class loads and caches them.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope

internal class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long
) {
  /**
   * The context parameter means callers must have a CoroutineScope in context to invoke this.
   */
  context(_: CoroutineScope)
  suspend operator fun invoke() {
    if (front2Back) {
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(873544302, 873546972, STRING_KEY.toInt())),
        cancellable = false,
        ::createFile.invoke(fileSize)
      )

      try {
        // The send is started before the simulation API is told about the transfer, and its future
        // is then handed to the cancellable wait.
        val transferFuture = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

        // Wait for transfer to complete (cancellable)
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(873544303, 873560001, STRING_KEY.toInt())),
          cancellable = true,
          ::awaitTransfer.invoke(transferFuture)
        )
      }
      catch (e: Throwable) {
        // Any failure or cancellation while sending or waiting still removes the created file, in
        // a non-cancellable task, before the exception is rethrown.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(873544301, -873544069, STRING_KEY.toInt())),
          cancellable = false,
          ::cleanUpFile.invoke(file)
        )
        throw e
      }
      // Reached only when the wait ends normally, so the file is cleaned up exactly once on either
      // path.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(873544300, 873555830, STRING_KEY.toInt())),
        cancellable = false,
        ::cleanUpFile.invoke(file)
      )
    }
    else {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(873544298, -873561234, STRING_KEY.toInt())),
        cancellable = false,
        ::launchBackendTransfer.invoke(fileName, fileSize)
      )

      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(873544299, 873561653, STRING_KEY.toInt())),
        cancellable = true,
        ::receiveFile.invoke(fileTransmissionService, request)
      )
      // A null result skips cleanup, since there is no received file to remove.
      if (file != null) {
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(873544301, -873544069, STRING_KEY.toInt())),
          cancellable = false,
          ::cleanUpReceivedFile.invoke(file)
        )
      }
    }
  }

  companion object {
    /**
     * Calls to toInt keep only the low 32 bits of this Long.
     */
    private const val STRING_KEY = 80243747524685L

    private val KEYS = intArrayOf(
      154,150,162,47,0,12,234,123,112,105,169,36,113,185,187,24,214,184,51,37,
      25,167,174,217,40,131,232,63,14,81,140,253,59,205,61,126,97,67,153,238,
      108,89,195,76,230,136,10,177,121,239,241,143,141,203,72,43,165,32,48,145,
      206,228,159,221,79,139,122,57,170,44,54,66,65,245,181,240,49,209,225,110,
      199,127,135,95,124,189,83,201,210,255,6,82,31,212,197,86,114,39,134,132,
      178,98,207,148,64,216,164,69,149,186,35,9,146,202,242,3,46,222,182,52,
      18,176,74,172,38,58,128,130,215,244,11,56,96,50,204,34,33,8,109,70,
      118,75,192,156,235,94,208,78,92,190,188,15,129,119,247,80,250,175,117,17,
      198,91,193,229,144,223,254,30,224,20,173,227,42,107,233,147,138,84,120,68,
      191,152,116,218,226,103,27,60,166,100,22,220,55,13,133,4,87,252,231,29,
      101,200,62,248,99,115,183,211,237,45,168,158,137,155,196,88,71,104,23,102,
      28,160,16,171,180,106,53,179,249,41,111,2,90,163,142,219,93,151,213,19,
      236,1,73,251,7,125,161,157,85,26,243,194,5,77,246
    )
    /**
     * Filled once by init with seven entries, one per slot of decodedStrings.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?> = arrayOf(
      null, null, null, null, null, null, null
    )
    /**
     * Picks one of seven values by index modulo 7, so index 8 gives 8 % 7 = 1 and returns 85.
     */
    private fun keyFor(index: Int): Int = when (index % 7) {
      0 -> 95
      1 -> 85
      2 -> 57
      3 -> 15
      4 -> 50
      5 -> 56
      else -> 105
    }

    // Splits the packed sources into length-prefixed chunks and unmasks each one
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var source = ""
      var sourceLength = source.length
      // The first chunk length is ' '.code, which is 32, and position starts at -1 because the
      // loop increments it before reading.
      var chunkLength = ' '.code
      var position = -1
      var mask = 90
      var secondSource = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor mask xor keyFor(j)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character after a chunk holds the next chunk's length; when the first source runs
        // out, the loop switches to the second source, whose first length is '#'.code (35).
        if (position < sourceLength) {
          chunkLength = source[position].code
        }
        else if (!secondSource) {
          source = ""
          sourceLength = source.length
          chunkLength = '#'.code
          position = -1
          secondSource = true
        }
        else {
          break
        }
        // Chunks from the second source are unmasked with 96 instead of 90.
        mask = if (secondSource) 96 else 90
      }
      encryptedStrings = strings
    }

    private fun decodeString(value: Int, extra: Int, key: Int): String {
      // Only the low 16 bits are used, and the result must fall in 0..6 or the array access
      // throws.
      val index = ((value xor key xor 10787) and 65535)
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val prefix = chars[0].code and 255
        // The low byte of the first character picks a seed from KEYS when it is a valid index,
        // otherwise 21.
        val seedByte = if (prefix < KEYS.size) KEYS[prefix] else 21
        // k1 comes from the low byte and k2 from the second byte of extra xor key, each reduced by
        // the seed and wrapped into 0..255; for example 10 - 21 = -11 becomes 245.
        var k1 = (extra xor key) and 255
        k1 -= seedByte
        if (k1 < 0) k1 += 256
        var k2 = (((extra xor key) and 65535) ushr 8)
        k2 -= seedByte
        if (k2 < 0) k2 += 256
        for (j in chars.indices) {
          val c = chars[j]
          // Even positions use k1 and odd positions use k2, and after each character the key is
          // rotated (left 5, right 3), xored with the decoded character, and masked to 8 bits.
          if (j % 2 == 0) {
            chars[j] = (c.code xor k1).toChar()
            k1 = ((k1 shl 5) or (k1 ushr 3)) xor chars[j].code and 255
          } else {
            chars[j] = (c.code xor k2).toChar()
            k2 = ((k2 shl 5) or (k2 ushr 3)) xor chars[j].code and 255
          }
        }
        // The decoded string is cached, so later calls with the same index return it without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

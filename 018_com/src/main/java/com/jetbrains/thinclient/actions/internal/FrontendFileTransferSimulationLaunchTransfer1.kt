/*
 * Decodes packed strings from a static table into cached titles, then runs one simulated file
 * transfer in either direction under background progress. Packed strings are unmasked into seven
 * slots at initialization. Each text call decodes one slot with a key stream derived from its
 * arguments, and caches the result. run either creates and sends a local file or starts the other
 * side and receives one, and then applies cleanUp to any local file.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

/**
 * Only its low 32 bits are used, through text.
 */
private const val KEY: Long = 78920874125492L

/**
 * Holds 256 entries, so any low byte of a first character is a valid index.
 */
private val keyTable = intArrayOf(
  221, 153, 12, 138, 160, 133, 25, 252, 206, 172, 32, 66, 22, 6, 42, 83,
  244, 218, 142, 92, 126, 183, 44, 52, 67, 87, 94, 241, 131, 41, 129, 59,
  179, 115, 181, 76, 174, 145, 148, 104, 85, 16, 35, 243, 51, 47, 13, 164,
  224, 209, 184, 254, 154, 198, 33, 236, 228, 187, 97, 203, 239, 247, 249, 175,
  53, 229, 191, 117, 124, 199, 20, 31, 39, 202, 57, 162, 134, 176, 111, 212,
  235, 130, 211, 119, 118, 135, 54, 215, 214, 91, 50, 250, 26, 84, 165, 75,
  226, 113, 232, 4, 109, 15, 136, 3, 80, 234, 7, 166, 49, 205, 105, 156,
  222, 225, 58, 155, 1, 231, 152, 255, 195, 196, 77, 170, 43, 204, 14, 98,
  141, 102, 121, 168, 216, 128, 90, 112, 178, 237, 246, 157, 107, 122, 108, 86,
  251, 139, 100, 210, 158, 21, 248, 70, 10, 36, 194, 208, 180, 185, 159, 245,
  140, 151, 40, 37, 45, 81, 71, 197, 150, 116, 60, 88, 95, 27, 217, 65,
  64, 188, 213, 123, 55, 220, 9, 182, 11, 103, 171, 101, 28, 137, 127, 56,
  227, 46, 132, 74, 114, 163, 5, 63, 82, 219, 79, 38, 144, 62, 186, 149,
  167, 18, 72, 61, 24, 48, 169, 240, 147, 189, 2, 120, 161, 230, 96, 110,
  223, 99, 19, 125, 177, 238, 17, 0, 253, 30, 192, 73, 173, 78, 69, 93,
  29, 207, 34, 143, 68, 201, 106, 8, 242, 146, 89, 233, 193, 23, 190, 200
)

/**
 * Indexed by position modulo 7, so the mask pattern repeats every seven characters.
 */
private val keyCycle = intArrayOf(11, 75, 127, 7, 30, 102, 54)

// Splits a packed string into length-prefixed chunks and unmasks each one into target, starting at start.
private fun unpackStrings(packed: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
  // count is returned so a second call can continue at the next free slot.
  var count = start
  var length = firstLength
  var offset = 0
  while (true) {
    // The first chunk's length is firstLength, and each later chunk is preceded by one character
    // whose code is its length.
    val chars = packed.substring(offset, offset + length).toCharArray()
    var i = 0
    do {
      // XOR is its own inverse, so the same mask both packs and unpacks.
      chars[i] = (chars[i].code xor (xorBase xor keyCycle[i % 7])).toChar()
      i++
    } while (i < chars.size)
    target[count++] = String(chars).intern()
    offset += length
    // The loop stops only when offset reaches the end, so the packed string must end exactly on a
    // chunk boundary.
    if (offset >= packed.length) {
      return count
    }
    length = packed[offset].code
    offset++
  }
}

/**
 * The second run starts at the slot index the first run returns.
 */
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(7).also { strings ->
  val next = unpackStrings("", ' '.code, 13, strings, 0)
  unpackStrings("", '#'.code, 43, strings, next)
}
/**
 * A null slot means that slot has not been decoded yet.
 */
private val decryptedStrings = arrayOfNulls<String>(7)

// Decodes the string in the slot selected by id and key on first use and caches it.
private fun decryptString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits of the combined value select the slot.
  val index = (id xor key xor 0xffff8731.toInt()) and 0xFFFF

  if (decryptedStrings[index] == null) {
    val charArray = encryptedStrings[index]!!.toCharArray()

    // The key byte is read before the loop rewrites the first character, so it depends on that
    // character's stored form.
    val keyByte = keyTable[charArray[0].code and 0xFF]
    val mixed = seed xor key

    // Subtraction wraps into 0..255, so for example 10 minus 200 gives -190, which becomes 66.
    var evenKey = (mixed and 0xFF) - keyByte
    if (evenKey < 0) {
      evenKey += 256
    }

    // Odd positions use the second-lowest byte of the mixed value in the same way.
    var oddKey = ((mixed and 0xFFFF) ushr 8) - keyByte
    if (oddKey < 0) {
      oddKey += 256
    }

    for (charIndex in charArray.indices) {
      if (charIndex % 2 == 0) {
        charArray[charIndex] = (charArray[charIndex].code xor evenKey).toChar()
        // Rotating eight bits right by three turns 1 into 32, and the just-decoded character is
        // then mixed in, so each output depends on earlier ones at the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor charArray[charIndex].code) and 0xFF
      } else {
        charArray[charIndex] = (charArray[charIndex].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor charArray[charIndex].code) and 0xFF
      }
    }

    // Caching means later calls for the same slot skip decoding.
    decryptedStrings[index] = String(charArray).intern()
  }

  return decryptedStrings[index]!!
}

/**
 * All callers share one key, so each title differs only by id and seed.
 */
private fun text(id: Int, seed: Int) = decryptString(id, seed, KEY.toInt())

/**
 * front2Back chooses whether a created file is sent or a file is received.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend fun run() {
    if (front2Back) {
      // The file is created first, and this step cannot be cancelled.
      val toSend = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(text(-850038907, 850044394)),
        cancellable = false,
        action = { createFile(fileSize) }
      )
      try {
        val future = fileTransmissionService.sendFileAsync(toSend, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(text(-850038908, -850050905)),
          cancellable = true,
          action = { awaitFuture(future) }
        )
      } catch (e: Throwable) {
        // Any failure, including cancellation of the wait, applies cleanUp to the created file
        // before the error is rethrown.
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(text(-850038906, 850043227)),
          cancellable = false,
          action = { cleanUp(toSend) }
        )
        throw e
      }
      // This point is reached only after a successful wait, so cleanUp runs once.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(text(-850038905, -850035695)),
        cancellable = false,
        action = { cleanUp(toSend) }
      )
    } else {
      // The other side is started and awaited before the receive begins.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(text(-850038911, -850056456)),
        cancellable = false,
        action = {
          launchAndWait(
            fileName, fileSize
          )
        })
      val received = withBackgroundProgress<File?>(
        project = project,
        title = PlatformFrontendSplitBundle.message(text(-850038912, -850040136)),
        cancellable = true,
        action = {
          sendFileFrom(fileTransmissionService, request)
        })
      // A null result means there is no file to clean up.
      if (received == null) return
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(text(-850038906, 850043227)),
        cancellable = false,
        action = { cleanUp(received) }
      )
    }
  }
}

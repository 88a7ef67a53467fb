/*
 * Runs one simulated file transfer in either direction, wrapping each phase in a background
 * progress task whose title is a bundle message. The message key comes from decodeString, which
 * reads a seven-slot table that unpackStrings fills when the file is initialised and caches each
 * result in decodedStrings. Back-to-front starts the transfer, receives the file and deletes the
 * temporary copy. Front-to-back prepares a file, sends it, notifies FileTransferSimulationApi,
 * waits for completion and deletes the prepared file on both success and failure.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

// Per-position XOR keys used when unpacking the packed string table
private val unpackKeys = intArrayOf(83, 74, 36, 91, 26, 113, 2)

// Unpacks the length-prefixed chunks of [packed] into [table] starting at [start]; returns the next free slot
private fun unpackStrings(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
  // pos begins at -1 so the first increment lands on index 0, because the first chunk has no
  // length character before it.
  var slot = start
  var pos = -1
  var length = firstLength
  while (true) {
    pos++
    val chars = packed.substring(pos, pos + length).toCharArray()
    var i = 0
    do {
      // Each character is XORed with the call's key combined with a per-position key that repeats
      // every seven characters.
      chars[i] = (chars[i].code xor (key xor unpackKeys[i % 7])).toChar()
      i++
    }
    while (i < chars.size)
    table[slot++] = String(chars).intern()
    pos += length
    if (pos >= packed.length) return slot
    // For every chunk after the first, the character just past the previous chunk gives the next
    // chunk's length, and the loop's increment then skips that character.
    length = packed[pos].code
  }
}

private val encodedStrings = arrayOfNulls<String>(7).also { table ->
  val next = unpackStrings("", 32, 121, table, 0)
  unpackStrings("", 35, 71, table, next)
}

// Cache of already decoded strings, indexed like encodedStrings
private val decodedStrings = arrayOfNulls<String>(7)

@Suppress("SameParameterValue")
private fun decodeString(index: Int, key1: Int, key2: Int): String {
  // Only 16 bits are kept, and the result must fall in 0..6 to address the seven-slot tables.
  val slot = (index xor key2 xor 0xFFFFB069.toInt()) and 0xFFFF
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  val k = (chars[0].code) and 0xFF
  // If k lies past the end of decodeKeys, 0xB7 is used instead.
  val orDefault = decodeKeys.getOrElse(k) { 0xB7 }
  var k1 = ((key1 xor key2) and 0x000000FF) - orDefault
  // The subtraction is wrapped into 0..255. For example, a low byte of 16 minus 183 gives -167,
  // and adding 256 gives 89.
  if (k1 < 0) k1 += 256
  var k2 = (((key1 xor key2) and 0x0000FFFF) ushr 8) - orDefault
  if (k2 < 0) k2 += 256
  // Even positions use k1 and odd positions use k2. Each key then moves to rotate-left-by-5 of
  // itself, XORed with the character just decoded. For example, k1 = 1 with a decoded 'A' (65)
  // becomes 32 xor 65 = 97.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor k1).toChar()
      k1 = (k1 shl 5) or (k1 ushr 3)
      k1 = k1 xor chars[i].code
      k1 = k1 and 0xFF
    }
    else {
      chars[i] = (chars[i].code xor k2).toChar()
      k2 = (k2 shl 5) or (k2 ushr 3)
      k2 = k2 xor chars[i].code
      k2 = k2 and 0xFF
    }
  }
  val decoded = String(chars).intern()
  // Later calls for the same slot return this cached string without decoding again.
  decodedStrings[slot] = decoded
  return decoded
}

private val decodeKeys = intArrayOf(
  105, 184, 97, 34, 119, 225, 40, 234, 87, 143, 62, 236, 120, 41, 112, 158, 150, 17, 224, 3, 213, 104, 53, 23,
  244, 93, 65, 239, 95, 151, 167, 35, 114, 94, 134, 135, 90, 196, 130, 182, 233, 141, 50, 15, 68, 96, 56, 78,
  84, 46, 159, 16, 6, 39, 207, 70, 76, 209, 215, 5, 211, 72, 22, 57, 198, 122, 125, 147, 179, 55, 240, 44,
  98, 75, 12, 131, 111, 157, 192, 123, 138, 47, 129, 37, 4, 252, 45, 28, 177, 133, 118, 19, 197, 88, 254, 54,
  193, 61, 73, 106, 206, 121, 199, 140, 181, 180, 169, 108, 66, 115, 212, 63, 32, 117, 11, 26, 58, 241, 219, 160,
  48, 187, 186, 36, 253, 7, 85, 168, 251, 31, 149, 248, 124, 227, 237, 51, 82, 154, 18, 165,
  139, 1, 230, 146, 9, 162, 164, 27, 74, 163, 242, 231, 249, 229, 60, 246, 144, 91, 156, 228, 52, 25,
  161, 10, 191, 69, 24, 218, 222, 110, 137, 176, 29, 205, 14, 152, 210, 243, 175, 245, 166, 185, 173, 42,
  99, 226, 220, 116, 247, 200, 232, 194, 101, 204, 208, 201, 217, 255, 43, 136, 79, 33, 0, 59, 174, 190,
  80, 77, 188, 153, 38, 189, 81, 107, 202, 145, 171, 109, 83, 127, 221, 216, 250, 235, 195, 142, 128, 223,
  13, 170, 214, 103, 92, 102, 132, 30, 155, 86, 89, 2, 64, 67, 126, 238, 178, 8, 113, 71,
  20, 49, 21, 148, 172, 203, 100
)

internal suspend fun launchTransfer(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long,
) {
  // Truncated with toInt and passed as key2 to every decodeString call below.
  val s = 16536288408064L
  if (!front2Back) {
    withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9517).toChar().code, -664262760 + -(-22568).toChar().code, s.toInt())),
      cancellable = false,
    ) {
      startBackToFrontTransfer(fileName, fileSize)
    }
    val receivedFile =
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9518).toChar().code, 664262760 + (-9165).toChar().code, s.toInt())),
        cancellable = true,
      ) {
        receiveFile(fileTransmissionService, request)
      } ?: return
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9520).toChar().code, -664262760 + -(-17480).toChar().code, s.toInt())),
      false
    ) {
      removeTempFile(receivedFile)
    }
    return
  }
  val file =
    withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9521).toChar().code, -664262760 + -(-20793).toChar().code, s.toInt())),
      cancellable = false,
    ) {
      prepareFile(fileSize)
    }
  // Throwable is caught, so a cancelled or failed wait also deletes the prepared file before the
  // error is rethrown.
  try {
    val future = fileTransmissionService.sendFileAsync(file, request)
    FileTransferSimulationApi.getInstance().launchTransfer(front2Back, fileName, fileSize)
    withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9522).toChar().code, 664262760 + (-14757).toChar().code, s.toInt())),
      cancellable = true,
    ) {
      waitForTransfer(future)
    }
  }
  catch (e: Throwable) {
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9520).toChar().code, -664262760 + -(-17480).toChar().code, s.toInt())),
      false
    ) {
      removeTempFile(file)
    }
    throw e
  }
  // This cleanup sits outside the try, so the file is removed exactly once on the success path.
  withBackgroundProgress(
    project,
    PlatformFrontendSplitBundle.message(decodeString(-664393830 - -(-9519).toChar().code, 664262760 + (-13612).toChar().code, s.toInt())),
    false
  ) {
    removeTempFile(file)
  }
}

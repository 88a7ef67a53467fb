/*
 * Runs one simulated file transfer in the direction chosen by front2Back, and wraps each phase in
 * an IDE background progress whose title is a bundle message keyed by a string from the
 * companion's decoder. In the front-to-back direction it creates a file of fileSize bytes, starts
 * an asynchronous send, reports the transfer to FileTransferSimulationApi, awaits the send and
 * then deletes the file on success and on failure alike. In the other direction it runs
 * transferSimulation, then prepareFile, and deletes the prepared file unless prepareFile returned
 * null. The companion unpacks an encoded string table once, and decodeString decodes each entry on
 * first use and caches it.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import java.io.File

/**
 * The same fileSize is used both to create the outgoing file and to report the transfer, so the
 * two always agree.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(private val front2Back: Boolean, private val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) {
  suspend fun invoke(scope: CoroutineScope) {
    // This value is passed to every decodeString call, where it is xored back out of both the
    // index and the key arguments.
    val mask = 72117285683200L.toInt()
    if (front2Back) {
      // The file is created before the try block, so the catch block can delete it if the send
      // fails. This phase cannot be cancelled because the third argument is false.
      val file: File = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28305, 489808590 + 17659, mask)), false) { createFile(fileSize) }
      try {
        // The send starts before the simulation API is told about the transfer, and its future is
        // only awaited later.
        val completableFuture = fileTransmissionService.sendFileAsync(file, request)
        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)
        // This is the only cancellable phase in this branch. A cancellation or a failed future
        // throws into the catch block below.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28304, 489808590 + 39596, mask)), true) { completableFuture.await() }
      } catch (e: Throwable) {
        // the file is cleaned up on failure as well, then the error is passed on
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28302, 489808590 + 27819, mask)), false) { deleteFile(file) }
        throw e
      }
      // This is the success-path cleanup, and it mirrors the deletion in the catch block.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28303, 489808590 + 11010, mask)), false) { deleteFile(file) }
    } else {
      // The simulation runs to completion before the receiving side prepares the file.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28301, -489808590 - 29966, mask)), false) { transferSimulation(fileName, fileSize) }
      // If prepareFile returns null, invoke returns at once and there is nothing to delete.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28300, 489808590 + 17852, mask)), true) { prepareFile(fileTransmissionService, request) } ?: return
      // The arguments match the ones in the catch-block deletion, so both titles resolve to the
      // same cached entry.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(489808590 + 28302, 489808590 + 27819, mask)), false) { deleteFile(file) }
    }
  }

  companion object {
    // Per-position masks applied while unpacking the packed string table
    private val unpackMasks: IntArray = intArrayOf(34, 2, 77, 56, 61, 33, 46)
    /**
     * Companion initializers run in declaration order, so unpackMasks must stay above this line
     * because unpackStrings reads it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * This cache has the same size as the unpacked table and is filled lazily by decodeString.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(7)

    // Splits the packed segments into entries; every entry after the first of a segment is prefixed by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      // Each triple holds the packed text, the length of its first entry given as a character
      // code, and a seed that is combined with the position masks.
      for ((packed, firstLength, seed) in listOf(Triple("", ' ', 71), Triple("", '#', 56))) {
        var length = firstLength.code
        var offset = -1
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + length).toCharArray()
          var pos = 0
          do {
            // Each character is xored with the seed combined with the mask at pos % 7, so the
            // masks repeat every seven characters.
            chars[pos] = (chars[pos].code xor (seed xor unpackMasks[pos % 7])).toChar()
            pos++
          } while (pos < chars.size)
          // count runs on across both segments, so all entries together must fit in the seven
          // slots.
          strings[count++] = kotlin.text.String(chars).intern()
          offset += length
          if (offset >= packed.length) break
          // After an entry, offset lands on its length character, and the offset++ at the top of
          // the loop then skips that character.
          length = packed[offset].code
        }
      }
      return strings
    }

    private val decodeTable: IntArray = intArrayOf(
        229,
        160,
        237,
        46,
        16,
        186,
        223,
        118,
        210,
        110,
        17,
        68,
        72,
        13,
        19,
        87,
        93,
        79,
        5,
        152,
        45,
        188,
        20,
        99,
        149,
        180,
        43,
        144,
        100,
        140,
        122,
        111,
        164,
        67,
        224,
        247,
        125,
        148,
        27,
        39,
        56,
        151,
        184,
        73,
        98,
        150,
        47,
        197,
        169,
        49,
        216,
        177,
        134,
        208,
        96,
        196,
        61,
        176,
        108,
        115,
        202,
        57,
        76,
        117,
        14,
        81,
        102,
        65,
        51,
        36,
        153,
        103,
        171,
        214,
        175,
        78,
        127,
        38,
        170,
        253,
        48,
        158,
        242,
        6,
        7,
        12,
        34,
        206,
        124,
        139,
        178,
        135,
        143,
        66,
        83,
        145,
        53,
        166,
        252,
        123,
        126,
        243,
        55,
        199,
        191,
        233,
        88,
        11,
        60,
        91,
        30,
        114,
        183,
        64,
        44,
        71,
        222,
        165,
        205,
        209,
        163,
        8,
        69,
        238,
        194,
        179,
        154,
        82,
        9,
        249,
        141,
        250,
        174,
        244,
        201,
        92,
        70,
        167,
        207,
        189,
        59,
        218,
        131,
        245,
        116,
        0,
        35,
        142,
        52,
        190,
        198,
        254,
        234,
        109,
        104,
        181,
        86,
        203,
        28,
        33,
        137,
        128,
        105,
        41,
        95,
        219,
        50,
        193,
        85,
        15,
        121,
        10,
        161,
        159,
        246,
        225,
        101,
        192,
        3,
        42,
        226,
        22,
        172,
        132,
        241,
        182,
        130,
        235,
        185,
        90,
        54,
        63,
        18,
        230,
        112,
        23,
        217,
        187,
        221,
        26,
        31,
        21,
        1,
        107,
        200,
        136,
        146,
        32,
        248,
        40,
        173,
        227,
        236,
        155,
        133,
        84,
        25,
        120,
        147,
        119,
        255,
        129,
        29,
        240,
        212,
        2,
        80,
        94,
        228,
        232,
        162,
        251,
        24,
        106,
        195,
        77,
        89,
        97,
        211,
        58,
        204,
        156,
        213,
        113,
        74,
        231,
        239,
        62,
        157,
        215,
        4,
        168,
        220,
        75,
        37,
    )

    // Decodes and caches a table entry; even and odd positions use separate rolling keys
    private fun decodeString(indexBits: Int, keyBits: Int, mask: Int): String {
      // Only the low 16 bits are kept after xoring out the mask and the constant, and the result
      // must lie within the seven-slot table.
      val index: Int = 65535 and (indexBits xor mask xor 20831)
      if (decodedStrings[index] === null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from the table, indexed by the first character's low byte. A low byte of
        // 255 uses 138 instead.
        val shift: Int = (if (((chars[0].toInt() and 0xFF) < 255)) decodeTable[(chars[0].toInt() and 0xFF)] else 138).toInt()
        val key = keyBits xor mask
        // The key's low byte feeds even positions and its second byte feeds odd positions. Each
        // has the shift subtracted and is wrapped back into the range 0..255.
        var evenKey = ((key and 0xFF) - shift)
        if ((evenKey < 0)) evenKey += 256
        var oddKey = (((((key and 0xFFFF)) ushr 8) - shift))
        if ((oddKey < 0)) oddKey += 256
        for (pos in chars.indices) {
          val c = chars[pos]
          if ((pos % 2) == 0) {
            chars[pos] = (c.toInt() xor evenKey).toChar()
            // The key is rotated left by 5 within 8 bits and then xored with the decoded
            // character. For example, evenKey 1 rotates to 32, and after 'A' (65) it becomes 97,
            // so each character changes the next key of the same parity.
            evenKey = (255 and ((((evenKey shl 5) or ((evenKey ushr 3)))) xor chars[pos].toInt()))
          } else {
            chars[pos] = (c.toInt() xor oddKey).toChar()
            oddKey = (255 and ((((oddKey shl 5) or ((oddKey ushr 3)))) xor chars[pos].toInt()))
          }
        }
        // Interning and storing the decoded string makes later calls with the same index skip
        // decoding.
        decodedStrings[index] = kotlin.text.String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

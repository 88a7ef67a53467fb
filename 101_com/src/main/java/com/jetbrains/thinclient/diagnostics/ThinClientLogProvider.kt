/*
 * Builds the log-upload entries that split the client's session log folders into those tied to the
 * current host and all the rest. getAdditionalLogFiles finds the session folders under the log
 * root, reads each folder's stored fingerprints and compares them, via hasMatchingFp, with
 * fingerprints fetched from the host over the protocol. The regex, the entry titles and the error
 * message all come from decodeString. It reads a string table that the companion object unpacks
 * once, then decodes each entry on first use and caches the result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

private val LOG = Logger.getInstance(ThinClientLogProvider::class.java)

internal class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // The long literal is cut to its low 32 bits, and every decodeString call gets this same
    // value, because decoding uses it both to pick the slot and to mix the seed.
    val key = 73423031081528L.toInt()
    val idRegex = Regex(decodeString(565173840 - 22054, -565173840 - -18475, key))

    val logDir = PathManager.getLogDir()
    // When the log directory itself matches the session-name pattern, it is the current session
    // folder and its parent is searched; otherwise the log directory is the root and no current
    // folder is known.
    val (sessionFolder, rootDir) =
      if (idRegex.matches(logDir.name)) Pair(logDir, logDir.parent) else Pair(null, logDir)

    try {
      // Any exception from here on is logged, and the method returns an empty list instead of
      // partial entries.
      val allItems = rootDir!!.listDirectoryEntries()
      if (allItems.isEmpty()) {
        return emptyList<LogProvider.LogsEntry>()
      }

      // fingerprintsData is null when there is no project or the host does not answer within 10
      // seconds; runBlockingCancellable blocks the calling thread while it waits.
      var fingerprintsData = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            getCodeWithMeDiagnosticsModel(getProtocol(it)).getFingerprints.startSuspending(Unit)
          }
        }
      }

      val fingerprints = fingerprintsData?.fingerprints
      val matching = ArrayList<Path>()
      val nonMatching = ArrayList<Path>()

      for (item in allItems) {
        if (!Files.isDirectory(item)) continue
        if (!idRegex.matches(item.name)) continue

        val sessionsJsonPath = item.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A folder with no sessions file gets an empty list, so it can match only through the name
        // fallback below.
        val clientFingerprints = if (Files.exists(sessionsJsonPath))
          FingerprintJsonManager().getFingerprints(sessionsJsonPath, false)
        else
          emptyList()

        val matchesFingerprint = hasMatchingFp(clientFingerprints, fingerprints)
        if (matchesFingerprint) {
          matching.add(item)
        } else if (fingerprints == null && item.name == sessionFolder?.name) {
          matching.add(item)
        } else {
          nonMatching.add(item)
        }
      }

      // The matching entry comes first, then the non-matching one, each with its own decoded
      // title.
      return listOf(LogProvider.LogsEntry(decodeString(565173840 - 22053, 565173840 - 10765, key), matching),
                    LogProvider.LogsEntry(decodeString(565173840 - 22056, 565173840 + 7085, key), nonMatching))

    }
    catch (e: Exception) {
      LOG.error(decodeString(565173840 - 22055, -565173840 - 156, key), e)
      return emptyList<LogProvider.LogsEntry>()
    }
  }

  // Returns true when any client fingerprint string appears in the host list: client [a, b]
  // against host [b] gives true. Returns false when either list is null or the host list is empty.
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } ?: false
  }

  companion object {
    // Per-position xor keys used when unpacking the encoded string table
    private val UNPACK_KEYS = intArrayOf(95, 35, 22, 35, 109, 23, 99)

    // Substitution table selecting the initial key offset from the first encoded character
    private val SHIFT_TABLE = intArrayOf(
      201, 21, 169, 161, 100, 227, 139, 202, 25, 34, 144, 47, 112, 119, 60, 180,
      251, 238, 91, 31, 151, 92, 15, 209, 223, 39, 197, 225, 240, 253, 124, 63,
      136, 196, 221, 62, 85, 16, 239, 135, 88, 194, 224, 76, 134, 52, 86, 93,
      145, 255, 127, 41, 35, 150, 191, 71, 125, 24, 182, 42, 83, 245, 74, 250,
      7, 8, 114, 174, 58, 69, 132, 229, 27, 6, 103, 235, 66, 50, 205, 181,
      23, 115, 126, 121, 30, 218, 87, 95, 167, 77, 228, 192, 10, 14, 49, 206,
      163, 109, 173, 203, 214, 78, 32, 20, 158, 99, 177, 80, 94, 183, 246, 252,
      179, 2, 186, 129, 204, 33, 198, 241, 110, 153, 26, 162, 176, 211, 175, 243,
      166, 215, 248, 36, 222, 118, 154, 133, 106, 164, 97, 187, 9, 237, 130, 149,
      0, 217, 57, 131, 101, 102, 44, 208, 171, 165, 141, 81, 168, 148, 72, 64,
      56, 170, 157, 249, 4, 244, 138, 254, 120, 13, 108, 159, 137, 22, 53, 234,
      140, 113, 232, 199, 96, 59, 28, 84, 230, 38, 190, 231, 17, 146, 188, 185,
      152, 48, 107, 116, 207, 184, 5, 46, 189, 147, 160, 11, 89, 90, 193, 155,
      61, 236, 111, 65, 220, 216, 117, 200, 40, 156, 73, 51, 98, 12, 70, 67,
      18, 54, 213, 68, 105, 142, 128, 242, 1, 43, 75, 104, 143, 122, 219, 82,
      45, 226, 37, 123, 55, 29, 212, 247, 195, 210, 3, 233, 79, 19, 178, 172
    )

    /**
     * Both arrays have four slots; encodedStrings is filled when the companion is initialised, and
     * decodedStrings fills lazily.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(4)

    // Splits the packed segments into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(4)
      var count = 0
      val packedSegments = arrayOf("", "")
      val segmentMasks = intArrayOf(109, 104)
      val firstLengths = intArrayOf(53, 5)
      // Each segment starts with a chunk of firstLengths characters; after a chunk, the next
      // character gives the next chunk's length.
      for (segment in packedSegments.indices) {
        val packed = packedSegments[segment]
        val mask = segmentMasks[segment]
        var length = firstLengths[segment]
        var position = 0
        while (true) {
          val chars = packed.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // The key index restarts at every chunk, so position 8 of a chunk uses UNPACK_KEYS[1].
            chars[index] = (chars[index].code xor (mask xor UNPACK_KEYS[index % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) break
          length = packed[position].code
          position++
        }
      }
      return result
    }

    // Decodes and caches an entry of the encoded string table
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The index and key arguments must reduce to a slot from 0 to 3, or the array lookups below
      // throw.
      val slot = (index xor key xor 0x1212) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key, minus shift, wrapped into 0..255: a low byte of 10 with a
        // shift of 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Same as evenKey but taken from the second byte of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (1 becomes 32) and then xors in the decoded
            // character, so every later key depends on earlier plaintext and the characters must
            // be decoded in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cached copy is reused on later calls, so each slot is decoded only once.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

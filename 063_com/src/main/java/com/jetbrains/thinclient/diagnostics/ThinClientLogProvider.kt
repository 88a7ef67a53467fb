/*
 * Builds the log-upload entries for a thin client by sorting the directories that sit next to its
 * log folder into those from the current session and all the rest. The host's fingerprints are
 * fetched over the protocol with a ten-second limit. Each candidate directory's sessions JSON is
 * read, and the directory counts as matching if any of its fingerprints is in the host's list.
 * When no host list comes back, the directory the IDE is logging into now is used instead. The
 * directory pattern, entry names and error message are kept encoded in a companion table and
 * decoded, then cached, on first use.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager.Companion.SESSIONS_JSON
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val logDirPattern = decodeString(-180876600 - 23370, 180876600 + 27240, STRING_KEY.toInt()).toRegex()

    val ideLogDir: Path = PathManager.getLogDir()
    // If the current log directory itself matches the pattern, its siblings are scanned and its
    // name is kept for the fallback below; otherwise the log directory is the one scanned and no
    // fallback name exists.
    val (clientLogDir, parentLogDir) = if (logDirPattern.matches(ideLogDir.name)) {
      ideLogDir to ideLogDir.parent
    }
    else {
      null to ideLogDir
    }

    return try {
      // Fails when the parent cannot be listed, which the catch below turns into an empty result.
      val dirs = parentLogDir.listDirectoryEntries()
      if (dirs.isEmpty()) return emptyList()

      // Stays null when there is no project or when the host does not answer within ten seconds.
      val localFingerprints: FingerprintsData? = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            it.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val localFps: List<String>? = localFingerprints?.fingerprints
      val matching = mutableListOf<Path>()
      val others = mutableListOf<Path>()

      for (dir in dirs) {
        if (!dir.isDirectory()) continue
        if (!logDirPattern.matches(dir.name)) continue

        val sessionsJsonPath = dir.resolve(SESSIONS_JSON)

        // A directory without a sessions JSON keeps an empty list, so it can only be placed by the
        // name fallback.
        var fingerprints = emptyList<Fingerprint>()
        if (sessionsJsonPath.exists()) {
          fingerprints = FingerprintJsonManager().getFingerprints(sessionsJsonPath, false)
        }

        when {
          hasMatchingFp(fingerprints, localFps) -> matching.add(dir)
          localFps == null && dir.name == clientLogDir?.name -> matching.add(dir)
          else -> others.add(dir)
        }

      }

      // Both entries are returned even when a group is empty.
      listOf(
        LogProvider.LogsEntry(decodeString(-180876600 - 23369, 180876600 + 15488, STRING_KEY.toInt()), matching),
        LogProvider.LogsEntry(decodeString(-180876600 - 23372, 180876600 + 10358, STRING_KEY.toInt()), others)
      )
    }
    catch (error: Exception) {
      LOG.error(decodeString(-180876600 - 23371, -180876600 - 14536, STRING_KEY.toInt()), error)
      emptyList()
    }
  }

  /**
   * Returns false for a null or empty host list; otherwise it checks each client fingerprint with
   * a linear lookup in the host list.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    hostFingerprints ?: return false
    if (hostFingerprints.isEmpty()) return false
    if (clientFingerprints.any { it.fingerprint in hostFingerprints }) return true
    return false
  }

  private companion object {
    /**
     * Passed to the decoder as Int, so only its low 32 bits take part.
     */
    private const val STRING_KEY = 90834082439711L

    /**
     * Cycled every seven characters while unpacking chunks.
     */
    private val CHUNK_KEYS = intArrayOf(92, 65, 54, 63, 50, 120, 81)

    /**
     * Indexed by a byte from 0 to 255 to pick the starting shift in decodeString.
     */
    private val KEY_TABLE = intArrayOf(
      154, 94, 23, 88, 52, 188, 85, 7, 14, 109,
      29, 126, 51, 100, 147, 197, 76, 67, 240, 13,
      18, 181, 242, 58, 22, 200, 249, 79, 65, 122,
      165, 225, 156, 206, 113, 40, 180, 15, 10, 8,
      102, 203, 168, 250, 80, 140, 5, 62, 101, 149,
      20, 153, 31, 223, 162, 19, 232, 235, 131, 174,
      103, 72, 217, 86, 70, 27, 159, 32, 89, 33,
      150, 112, 228, 83, 247, 96, 84, 1, 193, 218,
      134, 9, 158, 187, 175, 39, 166, 176, 142, 98,
      231, 167, 6, 141, 130, 208, 41, 157, 59, 110,
      17, 239, 63, 128, 226, 230, 182, 37, 24, 243,
      244, 73, 155, 195, 16, 145, 160, 152, 99, 205,
      46, 42, 118, 81, 194, 238, 254, 124, 169, 111,
      227, 171, 108, 53, 93, 138, 177, 69, 82, 164,
      186, 216, 38, 139, 54, 184, 91, 236, 196, 198,
      104, 45, 28, 97, 106, 252, 255, 21, 129, 117,
      234, 237, 172, 189, 220, 47, 30, 211, 60, 132,
      215, 135, 133, 190, 50, 78, 251, 66, 222, 77,
      34, 144, 26, 224, 44, 213, 95, 219, 57, 161,
      49, 210, 253, 241, 183, 121, 163, 191, 11, 199,
      87, 202, 229, 233, 151, 61, 105, 48, 55, 143,
      35, 115, 36, 120, 25, 221, 127, 245, 119, 179,
      90, 192, 0, 116, 146, 4, 214, 207, 2, 12,
      107, 178, 75, 248, 209, 3, 71, 68, 170, 92,
      43, 136, 201, 148, 204, 173, 185, 123, 246, 56,
      74, 137, 125, 64, 114, 212
    )

    // Encoded string table, unpacked from two data blocks when the class loads
    private val encodedStrings: Array<String?> = arrayOfNulls(4)
    /**
     * Cache that parallels encodedStrings index for index.
     */
    private val decodedStrings: Array<String?>

    init {
      var count = 0
      // The second block continues at the count returned by the first, so entries stay contiguous.
      count = unpack("", '5'.code, 51, count)
      unpack("", 5, 54, count)
      decodedStrings = arrayOfNulls(4)
    }

    // Splits a block into length-prefixed chunks and xor-decodes each into the table
    private fun unpack(data: String, firstLength: Int, seed: Int, startCount: Int): Int {
      // After each chunk, the next character of the block gives the next chunk's length. The
      // do-while needs every chunk to be at least one character long.
      var count = startCount
      var start = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(start, start + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (seed xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        encodedStrings[count++] = String(chars).intern()
        start += length
        if (start >= data.length) return count
        length = data[start].code
        start++
      }
    }

    // Decodes a table entry on first use and caches the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed id form the table index.
      val index = (id xor key xor 0xd61) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // A negative key wraps into the byte range. For example, a low byte of 10 with a shift of 30
      // gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three within eight bits and xored with the decoded character, so for example a key of 1
      // rotates to 32.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached so later calls for the same id skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

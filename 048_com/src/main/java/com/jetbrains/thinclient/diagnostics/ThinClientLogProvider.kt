/*
 * Collects the log directories to attach to an uploaded logs report and sorts them into two
 * groups: directories whose stored session fingerprints match the fingerprints reported by the
 * current project's host, and all others. getAdditionalLogFiles scans the log directory's parent,
 * reads each candidate's sessions file through FingerprintJsonManager, and uses hasMatchingFp to
 * decide the group. The entry labels, the directory-name pattern and the error message are packed
 * strings that decryptString unpacks lazily from arrays filled once by the companion's init block.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path

class ThinClientLogProvider: LogProvider {
  /**
   * Returns two LogsEntry groups (matching first, then unmatching), a single entry holding the
   * scanned directory if it cannot be listed, or an empty list if anything throws.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 118269946733895L
    val logsDirRegex = Regex(decryptString(567664170 + (-24883).toChar().code, -567664170 - (-32608).toChar().code, stringKey.toInt()))
    val currentLogDir = PathManager.getLogDir()
    // If the current log directory's own name fits the pattern, its siblings are scanned from the
    // parent; otherwise the current log directory itself is scanned and currentLogsDir stays null.
    val currentLogsDir = if (logsDirRegex.matches(currentLogDir.name)) currentLogDir else null
    val parentLogsDir = if (currentLogsDir != null) currentLogDir.parent else currentLogDir
    try {
      // Stays null when there is no project or the lookup times out, which enables the
      // current-directory fallback below.
      val hostFingerprints = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientDiagnosticsService.getInstance(project).getFingerprints()
          }
        }
      }?.fingerprints
      val matchingDirs = mutableListOf<Path>()
      val unmatchingDirs = mutableListOf<Path>()

      // listFiles returns null when the path is not a readable directory.
      val logDirs = parentLogsDir.toFile().listFiles()
                    ?: return listOf(LogsEntry("", listOf(parentLogsDir)))
      logDirs
        .filter { it.isDirectory && logsDirRegex.matches(it.name) }
        .forEach { dir ->
          val clientInfo = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // Without a sessions file the list is empty, so such a directory can only match through
          // the fallback.
          val clientFingerprints = if (clientInfo.exists()) FingerprintJsonManager().getFingerprints(clientInfo.toPath(), false) else emptyList()
          // Name equality with the current directory counts only when host fingerprints are null;
          // an empty host list puts every directory in the unmatching group.
          if (hasMatchingFp(clientFingerprints, hostFingerprints) || ((hostFingerprints == null) && (dir.name == currentLogsDir?.name))) {
            matchingDirs.add(dir.toPath())
          } else {
            unmatchingDirs.add(dir.toPath())
          }
        }
      val matchingGroup = LogsEntry(decryptString(567664170 + (-24885).toChar().code, 567664170 + 25897, stringKey.toInt()), matchingDirs)
      val unmatchingGroups = LogsEntry(decryptString(567664170 + (-24886).toChar().code, -567664170 - 26260, stringKey.toInt()), unmatchingDirs)
      return listOf(matchingGroup, unmatchingGroups)
    } catch (e: Exception) {
      LOG.error(decryptString(567664170 + (-24887).toChar().code, 567664170 + 20190, stringKey.toInt()), e)
      return emptyList()
    }
  }


  /**
   * False when host fingerprints are null or empty or client fingerprints are null; true when any
   * client fingerprint string equals any host string.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    return clientFingerprints?.any { fp ->
      hostFingerprints.any { fp.fingerprint == it }
    } ?: false
  }

  companion object {
    /**
     * Seconds to wait for the host fingerprints before treating them as unavailable.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position keys used when unpacking the string blobs
    private val BLOB_KEYS = intArrayOf(124, 51, 54, 19, 64, 53, 51)

    // Seed for each string, selected by the low byte of its first character
    private val STRING_SEEDS = intArrayOf(
      30, 133, 240, 126, 244, 188, 109, 15, 214, 220, 34, 124, 77, 128, 41, 26,
      192, 40, 246, 136, 230, 139, 186, 66, 23, 6, 8, 216, 248, 247, 1, 238,
      157, 169, 206, 172, 13, 65, 168, 113, 224, 59, 107, 194, 83, 18, 16, 31,
      43, 152, 167, 118, 115, 202, 85, 146, 156, 213, 193, 197, 200, 87, 22, 140,
      185, 62, 20, 123, 101, 11, 10, 96, 159, 166, 195, 119, 132, 2, 19, 108,
      79, 60, 203, 217, 106, 52, 254, 25, 173, 95, 58, 255, 228, 55, 56, 243,
      135, 151, 131, 227, 219, 57, 73, 249, 84, 17, 100, 36, 164, 12, 24, 27,
      233, 28, 163, 199, 93, 14, 190, 4, 103, 239, 129, 144, 64, 45, 127, 48,
      112, 211, 189, 171, 154, 149, 234, 105, 235, 178, 187, 61, 209, 29, 158, 35,
      145, 98, 221, 155, 72, 70, 138, 92, 0, 165, 110, 39, 180, 80, 90, 125,
      9, 54, 89, 175, 121, 162, 63, 21, 94, 75, 181, 88, 68, 120, 174, 205,
      223, 184, 141, 201, 111, 116, 67, 198, 232, 176, 191, 74, 208, 69, 91, 212,
      7, 5, 37, 231, 78, 47, 222, 218, 226, 229, 38, 104, 252, 241, 44, 225,
      50, 46, 196, 53, 179, 82, 245, 134, 242, 250, 161, 177, 237, 182, 102, 130,
      148, 99, 147, 253, 97, 160, 207, 236, 71, 170, 137, 117, 32, 251, 143, 210,
      42, 49, 86, 150, 204, 76, 3, 215, 81, 153, 142, 51, 114, 122, 33, 183
    )

    /**
     * Parallel arrays indexed by string id: raw unpacked segments and their decoded forms, the
     * latter filled on demand.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed string segments of both blobs
    init {
      // Each segment's length is the code of the character just before it, and the first length
      // comes from the initial segmentLength; after the first blob ends, the loop switches once to
      // a second blob with its own xorKey and length, then stops.
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = '5'.code
      var position = -1
      var xorKey = 6
      var lastBlob = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask combines the blob's xorKey with a BLOB_KEYS entry that repeats every 7
          // positions.
          chars[index] = (chars[index].code xor (xorKey xor BLOB_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
        } else if (lastBlob) {
          break
        } else {
          data = ""
          dataLength = data.length
          segmentLength = 5
          position = -1
          xorKey = 51
          lastBlob = true
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    // Decodes a packed string on first use and caches the result
    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits of the combined value are used as the array index.
      val index = (id xor key xor 0xffffd9b0.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte picks the seed, so the same salt and key give different
        // starting keys for different strings.
        val seed = STRING_SEEDS[chars[0].code and 0xff]
        val mixed = salt xor key
        // Negative results wrap into 0..255; for example, a low byte of 10 with seed 30 gives -20,
        // stored as 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, each starting from a different byte of
        // salt xor key.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 bits within a byte and mixed with the just-decoded
            // character, so each output depends on all earlier ones at the same parity; a key of 1
            // rotates to 32 before that mix.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same id return this cached string without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

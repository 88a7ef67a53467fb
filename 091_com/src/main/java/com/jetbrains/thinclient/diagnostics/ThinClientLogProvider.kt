/*
 * Gathers thin client session log directories for a log upload and splits them into sessions that
 * share a fingerprint with the project's backend host and all other sessions.
 * getAdditionalLogFiles picks the directory to scan from the current log dir, asks
 * ThinClientDiagnosticsService for host fingerprints under a timeout, reads each session's
 * fingerprint JSON and sorts the session dirs into two LogsEntry groups through hasMatchingFp. The
 * session-name regex, the entry labels and the error message come from decode, which reads a
 * string table that the companion's init fills once and caches each result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.logsUploader.LogProvider.LogsEntry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.fingerprint.Fingerprint
import com.jetbrains.rd.fingerprint.FingerprintJsonManager
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import java.nio.file.Path
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Provides thin client session log directories as additional log files.
 */
class ThinClientLogProvider : LogProvider {
  /**
   * Returns the matching entry first and the other entry second; if the scanned directory can't be
   * listed it returns that directory alone, and on any Exception it logs and returns an empty
   * list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    // Only the low 32 bits of the long are kept; this seed is xored into both the selector and the
    // mask of every decode call.
    val seed = 59734221876969L.toInt()
    val sessionsDirNameRegex = Regex(decode(-183291025, -183296046, seed))

    val currentClientSessionsDir = PathManager.getLogDir()
    // ideLogDir is non-null only when the log dir is itself a session dir, and it is used later
    // only to recognise the current session when no host fingerprints are known.
    val (ideLogDir, backendDir) = if (currentClientSessionsDir.name.matches(sessionsDirNameRegex)) {
      // the log dir is a session dir itself, so the sessions are looked up in its parent
      Pair(currentClientSessionsDir, currentClientSessionsDir.parent)
    } else {
      Pair(null, currentClientSessionsDir)
    }

    try {
      // Without a project nothing is requested; if the service doesn't answer within the timeout,
      // withTimeoutOrNull yields null, so the name-based fallback below applies.
      val fingerprintsData = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientDiagnosticsService.getInstance(project).getFingerprints()
          }
        }
      } else null

      val backendHostFingerprints = fingerprintsData?.fingerprints

      val gatewayMatchingEntries = mutableListOf<Path>()
      val gatewayDifferentEntries = mutableListOf<Path>()

      // listFiles returns null when the path is not a directory or can't be read.
      val backendLogs = backendDir.toFile().listFiles()
      if (backendLogs == null) {
        // the directory can't be listed, so it is returned as is
        return listOf(LogsEntry("", listOf(backendDir)))
      }

      for (sessionDir in backendLogs) {
        if (!sessionDir.isDirectory || !sessionDir.name.matches(sessionsDirNameRegex)) {
          // not a session
          continue
        }
        val clientSessionsJson = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A session without a sessions JSON gets an empty list and so can never match by
        // fingerprint.
        val sessions = if (clientSessionsJson.exists()) {
          FingerprintJsonManager().getFingerprints(clientSessionsJson.toPath(), checkForSessionValidity = false)
        } else emptyList()
        val hasMatchingFingerprint = hasMatchingFp(sessions, backendHostFingerprints)
        // If the host returned an empty fingerprint list rather than null, the name fallback does
        // not apply and every session goes to the other group.
        if (hasMatchingFingerprint || (backendHostFingerprints == null && sessionDir.name == ideLogDir?.name)) {
          // without host fingerprints only the current session dir counts as matching
          gatewayMatchingEntries.add(sessionDir.toPath())
        } else {
          gatewayDifferentEntries.add(sessionDir.toPath())
        }
      }

      val gatewayLogs = LogsEntry(decode(-183291027, 183296680, seed), gatewayMatchingEntries)
      val otherGatewaysLogs = LogsEntry(decode(-183291028, -183280964, seed), gatewayDifferentEntries)
      return listOf(
        gatewayLogs,
        otherGatewaysLogs,
      )
    } catch (e: Exception) {
      // Any failure, including one from the service call or from reading a JSON file, drops the
      // entries collected so far.
      LOG.error(decode(-183291029, 183289571, seed), e)
      return emptyList()
    }
  }

  /**
   * Returns false for a null or empty host list or a null client list; otherwise it is true if any
   * client fingerprint string appears in the host list, e.g. clients "a" and "b" against host
   * ["b"] give true.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }

    if (clientFingerprints == null) {
      return false
    }

    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

  companion object {
    /**
     * Converted with .seconds before it is passed to withTimeoutOrNull.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10 // seconds

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Fills five slots by cutting each source into segments. The first segment length is preset,
     * and every later length is read from the char just before that segment. position++ then skips
     * that length char.
     */
    init {
      val segmentMasks = intArrayOf(13, 86, 12, 49, 56, 124, 68)
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var segmentLength = '5'.code
      var position = -1
      var key = 24
      var secondPart = false
      // each segment is prefixed by its length; the two sources use different keys
      while (true) {
        position++
        val chars = source.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each char is xored with key xor segmentMasks[index % 7], so with key 24 the char at
          // index 1 is xored with 24 xor 86 = 78.
          chars[index] = (chars[index].code xor (key xor segmentMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < sourceLength) {
          segmentLength = source[position].code
          continue
        }
        // When the first source runs out, the loop switches to the second source with key 89 and
        // first length 5. It stops when the second source runs out too.
        if (secondPart) {
          break
        }
        source = ""
        sourceLength = source.length
        segmentLength = 5
        position = -1
        key = 89
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    /**
     * Indexed by the low byte of a stored string's first char, so it has one entry for each of the
     * 256 byte values.
     */
    private val keyTable = intArrayOf(
      203, 19, 65, 58, 34, 36, 210, 219, 223, 144,
      27, 100, 117, 217, 230, 187, 192, 145, 186, 254,
      52, 57, 93, 4, 140, 240, 24, 13, 226, 63,
      213, 89, 131, 251, 55, 45, 212, 161, 204, 98,
      221, 138, 157, 66, 80, 49, 206, 189, 113, 26,
      132, 50, 255, 28, 31, 56, 114, 185, 48, 94,
      209, 250, 199, 73, 146, 75, 92, 11, 234, 235,
      17, 78, 184, 9, 175, 123, 218, 119, 116, 159,
      102, 179, 193, 191, 177, 197, 243, 2, 104, 202,
      162, 155, 127, 18, 232, 149, 238, 72, 12, 68,
      23, 171, 69, 120, 225, 156, 82, 205, 148, 172,
      150, 133, 183, 25, 163, 7, 181, 33, 227, 237,
      170, 122, 136, 38, 165, 16, 97, 130, 39, 54,
      22, 129, 168, 151, 106, 164, 135, 229, 20, 188,
      207, 141, 1, 214, 43, 51, 103, 21, 59, 167,
      90, 208, 222, 215, 71, 5, 252, 10, 247, 231,
      121, 42, 47, 246, 37, 174, 201, 173, 101, 83,
      67, 169, 108, 87, 77, 152, 112, 166, 253, 76,
      139, 44, 228, 134, 242, 200, 248, 128, 8, 233,
      153, 0, 85, 32, 15, 196, 3, 160, 125, 109,
      79, 70, 190, 126, 124, 216, 6, 86, 14, 105,
      107, 62, 95, 111, 115, 40, 29, 96, 30, 53,
      176, 118, 99, 143, 46, 154, 211, 88, 180, 61,
      137, 74, 249, 224, 244, 41, 241, 195, 245, 236,
      178, 81, 91, 182, 220, 147, 158, 239, 84, 142,
      194, 110, 60, 35, 64, 198,
    )

    // decrypts the string at the selected slot once and caches it
    private fun decode(selector: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits are kept, and they must land in 0..4 or the array access throws.
      val slot = (selector xor seed xor 0x5d86) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = keyTable[chars[0].code and 0xff]
        val combined = mask xor seed
        // A negative difference wraps into 0..255, e.g. a low byte of 10 with shift 20 gives 246;
        // oddKey does the same with the second byte.
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char its key is rotated right by 3
        // within eight bits and xored with the decoded char, so each char depends on the earlier
        // decoded chars of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

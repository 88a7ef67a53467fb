/*
 * Collects thin client log directories for the platform's diagnostic upload and splits them into
 * those tied to the current host session and all the others. getAdditionalLogFiles asks the host
 * over the protocol for its session fingerprints, with a timeout. It then scans the shared log
 * directory, reads each qualifying subdirectory's sessions file and compares its fingerprints with
 * the host's. The entry labels and the directory-name pattern come from decodeString, which reads
 * a table built once by unpackStrings when the companion is initialised and caches each result by
 * index.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.logsUploader.LogProvider.LogsEntry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

private val LOG = logger<ThinClientLogProvider>()

/**
 * Used by the platform during diagnostic data collection to provide thin client related logs.
 * Returns:
 * matching thin client logs - a session fingerprint matches the host fingerprints, or, when the host fingerprints are unknown, the current log directory
 * other thin client logs - all remaining thin client log directories
 */
internal class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    class LogsData(val clientLogs : MutableList<Path>,
                   val otherLogs : MutableList<Path>)

    val logDir = PathManager.getLogDir()
    // A directory name must match this pattern in full to count as a thin client log directory.
    val logSubdirRegex = decodeString(1038729750 + 28631, -1038729750 - 45590, 38118873517139L.toInt()).toRegex()
    val isThinClient = logSubdirRegex.matches(logDir.name)
    // When the IDE's own log directory matches, its parent holds the sibling session directories;
    // otherwise the log directory itself is scanned and there is no current directory to fall back
    // on.
    val sharedLogDir = if (isThinClient) logDir.parent else logDir
    val currentLogDir = if (isThinClient) logDir else null
    try {
      val fingerprintsInfo = if (project != null) {
        runBlockingCancellable {
          // If the host does not answer within GET_FINGERPRINTS_TIMEOUT seconds, the result is
          // null, so matching falls back to the current-directory rule.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            getCodeWithMeDiagnosticsModel(getProtocol(project)).getFingerprints.startSuspending(Unit)
          }
        }
      }
      else {
        null
      }
      // This is null when there is no project, on timeout, or when the reply carries no list.
      val matchingFingerPrints = fingerprintsInfo?.fingerprints
      val logsData = LogsData(mutableListOf(), mutableListOf())

      // The shared log directory cannot be listed: report it as a whole
      val logSubdirs = sharedLogDir.toFile().listFiles()
        ?: return listOf(LogsEntry("", listOf(sharedLogDir)))
      // Plain files and names that fail the pattern are skipped and appear in neither entry.
      logSubdirs.forEach { f ->
        if (f.isDirectory && logSubdirRegex.matches(f.name)) {
          val fpFile = f.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A missing sessions file gives an empty list, so the directory can then only match
          // through isSharedIdeLog.
          val thinClientFp = if (fpFile.exists()) {
            FingerprintJsonManager().getFingerprints(path = fpFile.toPath(), skipLockedByAnotherProjectFingerprints = false)
          }
          else {
            emptyList()
          }
          val hasMatchingFp = hasMatchingFp(thinClientFp, matchingFingerPrints)
          // This applies only when the host list is null. For example, if the host returns an
          // empty list, neither test holds and even the current directory goes to otherLogs.
          val isSharedIdeLog = matchingFingerPrints == null && f.name==currentLogDir?.name
          if (hasMatchingFp || isSharedIdeLog) {
            logsData.clientLogs.add(f.toPath())
          }
          else {
            logsData.otherLogs.add(f.toPath())
          }
        }
      }

      val clientLogs = LogsEntry(decodeString(1038729750 + 28633, 1038729750 + 35561, 38118873517139L.toInt()), logsData.clientLogs)
      val otherLogs = LogsEntry(decodeString(1038729750 + 28632, -1038729750 - 45850, 38118873517139L.toInt()), logsData.otherLogs)
      return listOf(clientLogs, otherLogs)
    } catch (e : Exception) {
      LOG.error(decodeString(1038729750 + 28627, -1038729750 - 44877, 38118873517139L.toInt()), e)
      return emptyList()
    }
  }

  // Returns true only if the host list is non-empty and some client fingerprint string is in it.
  // For example, host ["a"] with a client fingerprint "a" gives true; a null or empty host list
  // gives false.
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?,
                            hostFingerprints: List<String>?) : Boolean =
    hostFingerprints?.isNotEmpty() == true &&
    clientFingerprints?.any { clientFp -> hostFingerprints.contains(clientFp.fingerprint) } ?: false

  companion object {
    const val GET_FINGERPRINTS_TIMEOUT: Int = 10

    // Per-position masks applied while unpacking the string table
    private val UNPACK_MASKS = intArrayOf(32, 43, 99, 116, 91, 68, 53)

    // Derives the key of a string from its first character
    private val KEY_TABLE = intArrayOf(
      239, 61, 212, 193, 26, 100, 129, 95, 130, 241,
      69, 106, 97, 187, 64, 156, 10, 175, 168, 127,
      197, 56, 169, 209, 77, 137, 141, 29, 246, 226,
      21, 220, 143, 208, 8, 47, 3, 174, 151, 105,
      78, 93, 147, 65, 30, 35, 186, 207, 225, 121,
      103, 34, 84, 176, 42, 68, 104, 32, 179, 90,
      132, 94, 55, 135, 36, 58, 87, 150, 154, 238,
      223, 62, 110, 206, 118, 243, 222, 25, 204, 54,
      112, 152, 40, 254, 253, 164, 115, 229, 255, 23,
      192, 242, 136, 217, 234, 67, 247, 88, 33, 98,
      228, 119, 134, 124, 83, 181, 205, 102, 41, 195,
      182, 27, 82, 201, 13, 202, 142, 245, 46, 240,
      48, 236, 72, 148, 185, 230, 237, 28, 173, 159,
      12, 49, 75, 44, 166, 1, 20, 216, 149, 153,
      38, 31, 117, 140, 123, 108, 221, 145, 60, 7,
      37, 74, 160, 196, 53, 139, 214, 249, 66, 51,
      76, 203, 163, 250, 155, 19, 92, 14, 224, 107,
      114, 144, 131, 231, 70, 5, 128, 96, 4, 178,
      146, 80, 161, 188, 244, 200, 210, 198, 99, 85,
      91, 167, 86, 199, 6, 71, 252, 171, 17, 73,
      189, 0, 235, 18, 24, 45, 162, 2, 251, 218,
      9, 184, 233, 215, 190, 63, 157, 109, 101, 170,
      232, 57, 111, 125, 22, 81, 15, 227, 177, 11,
      219, 172, 16, 126, 183, 213, 138, 165, 43, 191,
      180, 116, 79, 89, 50, 211, 248, 194, 120, 113,
      133, 158, 59, 39, 122, 52
    )

    /**
     * This must come after UNPACK_MASKS and KEY_TABLE, because companion properties initialise in
     * order and unpackStrings reads the masks.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(5)

    // Each segment holds length-prefixed strings; the first string's length is given separately
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      // Each triple holds the segment data, the length of its first string and the segment-wide
      // mask; the results fill the shared array in order.
      for ((data, firstLength, mask) in listOf(Triple("", 53, 109), Triple("", 5, 14))) {
        var pos = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (k in chars.indices) {
            // Each character is XORed with the segment mask combined with UNPACK_MASKS, indexed by
            // its position within the string modulo 7.
            chars[k] = (chars[k].code xor (mask xor UNPACK_MASKS[k % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // The next string's length is the code of the single character that follows the previous
          // string.
          length = data[pos].code
          pos++
        }
      }
      return strings
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are used, and the index must fall within the five table slots.
      val index = (id xor salt xor 0x7dbe) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects the shift from KEY_TABLE.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Even positions use the low byte of seed xor salt and odd positions use the next byte, each
      // minus shift and wrapped into 0..255; for example, 10 - 20 = -10 becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // each character depends on the previous one of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls that reach the same index return this interned instance without decoding
      // again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

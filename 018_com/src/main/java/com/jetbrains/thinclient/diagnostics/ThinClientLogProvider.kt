/*
 * Gathers the IDE's per-session log directories and splits them into logs related to the current
 * connection and all other logs, for the log uploader. The host's session fingerprints are fetched
 * over the protocol with a timeout and compared with the fingerprints stored in each session
 * directory's sessions JSON file. A companion table supplies the regex and the entry names:
 * strings are unpacked once when the class loads, and each is decoded and cached on first lookup.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientSessionRegistry
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  /**
   * The project may be null, and then no host fingerprints are requested; any exception is logged
   * and turns into an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Only the low 32 bits of the literal are kept; the same seed must go to every lookupString
    // call.
    val seed = 117474557835905L.toInt()
    val sessionDirRegex = Regex(lookupString(1387638090 - 7862, 1387638090 + 190, seed))
    val logDir = PathManager.getLogDir()
    // When the log dir itself is a session dir, its parent holds the logs of all sessions
    val (currentSessionDir, logsPath) = if (sessionDirRegex.matches(logDir.name)) {
      logDir to logDir.parent
    } else {
      null to logDir
    }
    return try {
      val logsDir = logsPath.toFile()
      val fingerprintsJsonRelativePath = FingerprintJsonManager.SESSIONS_JSON

      val fingerprints = if (project != null) {
        runBlockingCancellable {
          // withTimeoutOrNull yields null if the host does not answer in time, so a slow host is
          // handled like having no project.
          return@runBlockingCancellable withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientSessionRegistry.getProtocol(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      } else {
        null
      }
      val fpList = if (fingerprints != null) fingerprints.fingerprints else null

      val relatedLogs = mutableListOf<Path>()
      val unrelatedLogs = mutableListOf<Path>()

      // listFiles returns null when the path is not a readable directory; the whole path is then
      // reported as one entry with an empty name.
      val logDirs = logsDir.listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(logsPath)))

      for (logEntryPath in logDirs) {
        // Plain files and directories whose names do not match the session pattern are skipped.
        if (!logEntryPath.isDirectory || !sessionDirRegex.matches(logEntryPath.name)) continue
        val fpPath = logEntryPath.resolve(fingerprintsJsonRelativePath)

        // A session directory without a fingerprints file gets an empty list, which can never
        // match.
        val fps = if (fpPath.exists()) {
          FingerprintJsonManager().getFingerprints(fpPath.toPath(), false)
        } else {
          emptyList()
        }
        val isMatch = hasMatchingFp(fps, fpList)

        // Order matters: with no host list at all, only the current session directory counts as
        // related; with a host list, even an empty one, the current directory is unrelated unless
        // a fingerprint matches.
        when {
          isMatch -> relatedLogs.add(logEntryPath.toPath())
          fpList != null -> unrelatedLogs.add(logEntryPath.toPath())
          logEntryPath.name == currentSessionDir?.name -> relatedLogs.add(logEntryPath.toPath())
          else -> unrelatedLogs.add(logEntryPath.toPath())
        }
      }

      listOf(
        LogProvider.LogsEntry(lookupString(1387638090 - 7860, -1387638090 - 5918, seed), relatedLogs),
        LogProvider.LogsEntry(lookupString(1387638090 - 7859, -1387638090 - -11435, seed), unrelatedLogs),
      )
    }
    catch (e: Exception) {
      LOG.error(lookupString(1387638090 - 7866, -1387638090 - 14115, seed), e)
      emptyList()
    }
  }

  /**
   * Returns false when either list is null or the host list is empty; otherwise true once any
   * client fingerprint string appears among the host strings.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any { clientFp -> clientFp.fingerprint in hostFingerprints } == true
  }

  companion object {
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position masks used when unpacking the string table
    private val SEGMENT_KEYS = intArrayOf(76, 93, 30, 105, 36, 24, 120)

    // Maps the first character of a table entry to its base key
    private val KEY_PERMUTATION = intArrayOf(
      220, 116, 133, 173, 151, 194, 3, 48, 135, 217, 154, 174, 117, 105, 140, 83,
      166, 178, 146, 163, 19, 25, 108, 17, 250, 76, 203, 216, 68, 200, 113, 21,
      7, 96, 49, 6, 236, 160, 80, 71, 70, 92, 33, 75, 185, 94, 40, 235,
      231, 24, 52, 138, 172, 180, 245, 27, 224, 193, 157, 58, 88, 195, 164, 158,
      38, 196, 30, 244, 254, 232, 28, 219, 26, 228, 139, 60, 47, 12, 8, 148,
      129, 14, 53, 115, 253, 190, 142, 89, 103, 29, 56, 165, 192, 93, 241, 5,
      90, 191, 4, 214, 211, 177, 67, 54, 0, 78, 37, 73, 201, 227, 11, 77,
      9, 112, 169, 199, 35, 87, 202, 91, 107, 110, 97, 183, 61, 162, 206, 137,
      251, 132, 104, 170, 141, 114, 175, 134, 72, 59, 239, 247, 122, 229, 159, 223,
      2, 176, 45, 43, 57, 186, 221, 145, 63, 125, 36, 249, 46, 168, 246, 10,
      208, 31, 222, 234, 207, 198, 161, 109, 187, 79, 179, 18, 188, 120, 50, 144,
      233, 118, 213, 152, 81, 98, 153, 51, 127, 82, 255, 130, 238, 205, 1, 65,
      215, 34, 85, 225, 136, 102, 189, 243, 237, 230, 39, 212, 197, 123, 167, 55,
      121, 100, 62, 20, 42, 248, 23, 150, 22, 226, 84, 131, 86, 13, 69, 242,
      126, 124, 111, 210, 171, 128, 252, 240, 218, 106, 99, 66, 32, 155, 95, 184,
      149, 181, 204, 182, 209, 101, 15, 156, 119, 64, 74, 41, 16, 143, 147, 44,
    )

    /**
     * SEGMENT_KEYS is declared above, so it is already set when unpackStrings runs during
     * companion initialisation.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Lookups must map to a slot from 0 to 4, or the array access throws.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    // Splits the packed blobs into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(5)
      var count = 0
      // Each triple holds a blob, the length of its first segment and the mask for that blob.
      val blobs = listOf(Triple("", 53, 49), Triple("", 5, 86))
      for ((blob, firstLength, mask) in blobs) {
        // Starting at -1 makes the increment land on the first segment; later increments step past
        // each length character.
        var offset = -1
        var length = firstLength
        while (true) {
          offset++
          val chars = blob.substring(offset, offset + length).toCharArray()
          var pos = 0
          do {
            // Each character is masked with the blob mask combined with a key that cycles every
            // seven positions.
            chars[pos] = (chars[pos].code xor (mask xor SEGMENT_KEYS[pos % 7])).toChar()
            pos++
          } while (pos < chars.size)
          result[count++] = String(chars).intern()
          offset += length
          if (offset >= blob.length) break
          // The character right after a segment gives the length of the next one.
          length = blob[offset].code
        }
      }
      return result
    }

    // Decodes a string table entry on first use and caches the result
    private fun lookupString(index: Int, key: Int, seed: Int): String {
      // The slot keeps only the low 16 bits of the combined value.
      val slot = (index xor seed xor 0xffffb415.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first stored character selects the base, which is taken off both key bytes.
        val base = KEY_PERMUTATION[chars[0].code and 0xff]
        val combined = key xor seed
        // Wrapping keeps the key in 0..255; for example a low byte of 10 with base 30 gives -20,
        // then 236.
        var evenKey = (combined and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the decoded
            // character, so each character depends on the ones before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Caching means each entry is decoded at most once per slot, and later calls return the
        // stored string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

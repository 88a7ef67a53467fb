/*
 * Supplies extra log directories for log upload by scanning the log root and splitting per-process
 * directories into those whose sessions file shares a fingerprint with the host and the rest. The
 * log root is chosen from the current log dir, then host fingerprints are fetched over the client
 * protocol with a ten-second limit when a project is given. Each matching-named directory is then
 * classified. The regex, entry titles and error message come from decryptString, which decodes the
 * companion's stored strings and caches them by index.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("UnstableApiUsage")
class ThinClientLogProvider : LogProvider {
  /**
   * On success returns exactly two entries, matching first and the rest second; returns an empty
   * list when the root has no entries or when anything inside the try throws.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 41420714930874L
    val thisProcessRegex = Regex(decryptString(-50330880 - -12698, -50330880 - -15825, stringKey.toInt()))
    val logRoot = PathManager.getLogDir()
    // A matching name means the current log dir belongs to this process, so its parent is scanned;
    // otherwise the log dir itself is the root and thisProcessDir stays null.
    val (thisProcessDir, logsRoot) = if (thisProcessRegex.matches(logRoot.name)) {
      logRoot to logRoot.parent
    } else {
      null to logRoot
    }

    return try {
      // If the matched log dir had no parent, the !! throws here and the catch below turns that
      // into an empty list.
      val logDirs = logsRoot!!.listDirectoryEntries()

      if (logDirs.isEmpty()) {
        return emptyList<LogsEntry>()
      }

      // runBlockingCancellable blocks the calling thread; withTimeoutOrNull yields null after ten
      // seconds, which is then handled the same as having no project.
      val fingerprintsData = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            project.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val finalFingerprints = fingerprintsData?.fingerprints

      val matchingLogs = mutableListOf<Path>()
      val theRestLogs = mutableListOf<Path>()

      for (logDir in logDirs) {
        if (!logDir.isDirectory()) continue

        // Non-directories and names not matching the regex are dropped outright and appear in
        // neither entry.
        if (!logDir.name.matches(thisProcessRegex)) continue

        val sessionsJson = logDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A missing sessions file gives an empty list, which hasMatchingFp always rejects.
        val sessions = if (sessionsJson.exists()) FingerprintJsonManager().getFingerprints(sessionsJson, false) else emptyList()
        if (hasMatchingFp(sessions, finalFingerprints)) {
          matchingLogs.add(logDir)
        }
        else {
          // Without fingerprints from the host, the current process log dir counts as matching
          if (finalFingerprints == null && logDir.name == thisProcessDir?.name) {
            matchingLogs.add(logDir)
          }
          else {
            theRestLogs.add(logDir)
          }
        }
      }

      val matchingLogsEntry = LogsEntry(decryptString(-50330880 - -12699, 50330880 - 5383, stringKey.toInt()), matchingLogs)
      val theRestLogsEntry = LogsEntry(decryptString(-50330880 - -12696, 50330880 - 7610, stringKey.toInt()), theRestLogs)
      return listOf(matchingLogsEntry, theRestLogsEntry)
    }
    catch (e: Exception) {
      // Listing failures and protocol failures both end here and are reported instead of
      // propagated.
      LOG.error(decryptString(-50330880 - -12697, 50330880 - 20067, stringKey.toInt()), e)
      emptyList()
    }
  }

  /**
   * True when any client fingerprint string appears in the host list, e.g. client entries "a","b"
   * and host list ["b"] give true; a null or empty side is always false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if (clientFingerprints.isNullOrEmpty()) return false
    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

  private companion object {
    // Per-position mask used when unpacking the stored string blocks
    private val UNPACK_MASK = intArrayOf(123, 71, 67, 89, 22, 23, 1)

    // Substitution table selecting the initial decoding shift from a string's first char
    private val SHIFT_TABLE = intArrayOf(
      184, 236, 64, 84, 68, 248, 103, 247, 11, 32,
      239, 111, 45, 59, 187, 40, 186, 252, 155, 242,
      193, 41, 208, 30, 142, 72, 90, 211, 158, 160,
      93, 229, 81, 217, 7, 159, 15, 47, 42, 75,
      135, 141, 201, 74, 109, 16, 24, 92, 249, 95,
      121, 199, 179, 131, 23, 253, 76, 231, 164, 79,
      114, 219, 106, 206, 128, 244, 43, 214, 26, 17,
      87, 241, 107, 146, 4, 148, 220, 207, 89, 223,
      210, 163, 117, 73, 161, 200, 140, 176, 13, 149,
      8, 77, 50, 165, 18, 9, 254, 78, 143, 88,
      49, 157, 119, 154, 245, 185, 232, 57, 37, 69,
      224, 246, 29, 97, 124, 60, 113, 166, 115, 31,
      194, 180, 203, 197, 118, 255, 110, 104, 192, 67,
      183, 195, 213, 98, 209, 137, 167, 133, 28, 34,
      171, 151, 10, 230, 6, 2, 144, 175, 53, 162,
      1, 61, 65, 19, 63, 240, 198, 204, 120, 20,
      52, 33, 5, 139, 112, 36, 222, 122, 126, 190,
      233, 174, 221, 48, 105, 182, 191, 39, 212, 46,
      70, 226, 125, 152, 100, 116, 136, 91, 189, 168,
      83, 172, 71, 55, 196, 173, 62, 251, 58, 178,
      234, 56, 188, 3, 94, 153, 21, 228, 134, 145,
      205, 80, 177, 51, 14, 27, 250, 216, 147, 12,
      99, 150, 102, 44, 129, 25, 54, 227, 85, 22,
      218, 243, 225, 66, 170, 82, 138, 238, 38, 35,
      156, 215, 130, 96, 169, 0, 108, 123, 202, 86,
      235, 101, 132, 127, 181, 237
    )

    // Strings are stored masked in two packed blocks and decoded on first use
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(4).also {
      val next = unpackBlock("", 53, 115, it, 0)
      unpackBlock("", 5, 39, it, next)
    }

    private val stringCache = arrayOfNulls<String>(4)

    // Each chunk is followed by a char holding the length of the next chunk
    private fun unpackBlock(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // count is the next free slot in into, and returning it lets a second block continue where
      // the first stopped.
      var count = start
      var chunkLength = firstLength
      var pos = -1
      while (true) {
        // pos starts at -1 so the first chunk begins at 0; on later passes this step skips the
        // length char read at the end of the previous pass.
        pos++
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask entry cycles every seven chars, so index 8 uses the same entry as index 1,
          // each combined with key.
          chars[j] = (chars[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += chunkLength
        if (pos >= packed.length) return count
        chunkLength = packed[pos].code
      }
    }

    private fun decryptString(selector: Int, mix: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the four slots or the array
      // access fails.
      val index = (selector xor key xor 0xffffc620.toInt()) and 0xffff
      stringCache[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the stored first char picks the shift, so both keys depend on the string
      // itself.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = mix xor key
      // Two 8-bit keys come from the low and second bytes of mix xor key, each lowered by shift
      // and wrapped, e.g. 10 - 30 = -20 becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the just-decoded char,
          // so every later char depends on all earlier ones at the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Caching means each index is decoded at most once per successful call; later calls return
      // the interned instance.
      return String(chars).intern().also { stringCache[index] = it }
    }
  }
}

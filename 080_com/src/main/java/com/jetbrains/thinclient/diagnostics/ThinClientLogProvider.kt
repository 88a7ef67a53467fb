/*
 * Gathers log folders for upload and sorts them into two entries by whether their recorded
 * sessions share a fingerprint with the host. It scans run folders whose names match a pattern,
 * reads each folder's sessions JSON, and compares those fingerprints with the list fetched from
 * the host over the protocol within a timeout. When no host list arrives, only the folder of the
 * current run counts as matched. The pattern, entry names and error text come from decode, which
 * reads slots that the companion init fills and caches each result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager.Companion.SESSIONS_JSON
import com.jetbrains.thinclient.connection.protocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Long.toInt keeps only the low 32 bits; this value is the seed for every decode call below.
    val stringKey = 41629343980469L.toInt()
    val runFolderRegex = Regex(decode(1774032450 - 16457, 1774032450 - 21421, stringKey))
    val currentWeLogDir = PathManager.getLogDir()
    // When the log dir is itself a run folder, its parent is scanned; otherwise the log dir is
    // scanned and currentWeRunFolder stays null.
    val currentWeRunFolder = if (currentWeLogDir.name.matches(runFolderRegex)) currentWeLogDir else null
    val wslRoot = if (currentWeRunFolder != null) currentWeLogDir.parent else currentWeLogDir

    try {
      // request the host fingerprints
      val ourFingerprints = if (project != null) {
        { runBlockingCancellable { withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          // startSuspending waits for the host reply, withTimeoutOrNull gives null after
          // GET_FINGERPRINTS_TIMEOUT seconds, and runBlockingCancellable blocks the calling thread
          // until one of them finishes.
          project.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
        } } }
      } else {
        { null }
      }.invoke()?.fingerprints

      // the host fingerprints list is null without a project or on timeout;
      // then folders are matched by the current run folder

      val fpFromSessionIds: MutableList<Path> = mutableListOf()
      val notFromSessionIds: MutableList<Path> = mutableListOf()

      // listFiles gives null when the root is not a readable directory; then one entry with an
      // empty name holding just the root is returned.
      val wslRootFiles = wslRoot.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(wslRoot)))
      for (runFolder in wslRootFiles) {
        if (!runFolder.isDirectory) { continue }
        if (!runFolder.name.matches(runFolderRegex)) { continue }

        val folderSessionsJson = runFolder.resolve(SESSIONS_JSON)

        // read the fingerprints of the sessions recorded in this run folder
        val fingerprints = when (folderSessionsJson.exists()) {
          // A folder without a sessions file gets an empty list, which hasMatchingFp never
          // matches.
          true -> FingerprintJsonManager().getFingerprints(folderSessionsJson.toPath(), false)
          false -> emptyList()
        }

        // let's find if these sessions came from fingerprints that the client is aware of
        when (hasMatchingFp(fingerprints, ourFingerprints)) {

          // found some matching sessions
          true -> {
            fpFromSessionIds.add(runFolder.toPath())
          }

          // no match: without host fingerprints, only the folder of the current run is taken
          false -> {
            when {
              // runFolder.name is never null, so when currentWeRunFolder is null no folder lands
              // here and all go to notFromSessionIds.
              ourFingerprints == null -> when (runFolder.name) {
                currentWeRunFolder?.name -> fpFromSessionIds.add(runFolder.toPath())
                else -> notFromSessionIds.add(runFolder.toPath())
              }

              else -> notFromSessionIds.add(runFolder.toPath())
            }
          }
        }

      }

      // Both entry names come from decode with different selectors and key bits but the same seed.
      val additionalLogs = LogProvider.LogsEntry(
        decode(1774032450 - 16455, -1774032450 - -18858, stringKey),
        fpFromSessionIds
      )

      val nonAdditionalLogs = LogProvider.LogsEntry(
        decode(1774032450 - 16456, 1774032450 - 30602, stringKey),
        notFromSessionIds
      )

      // Matched folders come first, unmatched second, even when either list is empty.
      return listOf(additionalLogs, nonAdditionalLogs)
    }
    catch (e: Exception) {
      // Any Exception is logged and the method falls through to an empty list.
      LOG.error(decode(1774032450 - 16453, -1774032450 - -6530, stringKey), e)
    }

    return emptyList()
  }

  /**
   * Called with the fingerprints read from a folder's sessions file first and the host list
   * second; true when any of the first appears in the second, e.g. [a, b] against ["b"] gives
   * true.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // can't determine
    if (hostFingerprints.isNullOrEmpty()) { return false }

    // no client fingerprints to compare
    if (clientFingerprints == null) { return false }

    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

  companion object {
    /**
     * Seconds, used through Int.seconds.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // key shift chosen by the first character of an encoded string
    private val DECODE_SHIFTS = intArrayOf(
      37, 205, 151, 190, 15, 103, 215, 236, 35, 40, 163, 228, 83, 234, 124, 17,
      253, 76, 192, 43, 143, 120, 23, 225, 164, 249, 97, 18, 73, 241, 238, 189,
      153, 114, 95, 119, 157, 158, 233, 29, 21, 38, 30, 67, 78, 50, 149, 91,
      101, 199, 201, 170, 88, 150, 179, 208, 226, 155, 165, 145, 168, 56, 6, 156,
      63, 75, 144, 60, 222, 49, 118, 176, 68, 196, 247, 148, 80, 172, 127, 210,
      108, 11, 58, 10, 195, 193, 132, 138, 142, 104, 53, 242, 204, 113, 231, 213,
      61, 255, 134, 109, 93, 167, 121, 70, 180, 4, 122, 243, 16, 66, 116, 13,
      3, 102, 177, 229, 39, 137, 123, 41, 146, 202, 184, 175, 188, 178, 182, 82,
      212, 251, 19, 207, 169, 232, 86, 244, 32, 52, 211, 235, 110, 252, 92, 72,
      133, 84, 223, 12, 31, 74, 154, 14, 48, 230, 47, 220, 44, 140, 100, 136,
      28, 139, 147, 183, 187, 173, 111, 206, 117, 125, 171, 57, 51, 214, 254, 112,
      245, 240, 89, 161, 8, 34, 203, 129, 106, 27, 45, 42, 107, 237, 69, 126,
      85, 191, 62, 65, 198, 194, 200, 33, 246, 160, 162, 224, 90, 131, 26, 159,
      186, 135, 1, 0, 24, 98, 115, 55, 216, 71, 9, 46, 79, 105, 81, 2,
      221, 99, 217, 209, 64, 218, 185, 25, 5, 248, 22, 7, 87, 181, 59, 227,
      20, 54, 96, 128, 239, 94, 130, 197, 174, 152, 141, 166, 219, 36, 77, 250
    )

    // per-position salts of the packed string table
    private val PACK_SALTS = intArrayOf(41, 29, 96, 13, 74, 52, 118)

    /**
     * Five slots shared by unpack and decode, so every decode index must be in 0..4.
     */
    private val encodedStrings = arrayOfNulls<String>(5)
    private val decodedStrings = arrayOfNulls<String>(5)

    init {
      // The first call returns the next free slot, and the second continues from it so its strings
      // follow the first batch.
      val count = unpack("", 53, 45, 0)
      unpack("", 5, 31, count)
    }

    // splits a length-prefixed blob into encodedStrings, starting at the given slot
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        // pos starts at -1 so the first chunk begins at 0; later, this step skips the length
        // character.
        pos++
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key and a salt cycling every 7 positions.
          chars[j] = (chars[j].code xor (key xor PACK_SALTS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        // The character right after a chunk holds the length of the next one.
        length = blob[pos].code
      }
    }

    // decodes and caches an entry of encodedStrings
    private fun decode(selector: Int, keyBits: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result indexes the five slots.
      val index = (selector xor seed xor 0xffffce4c.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from the table, indexed by the low byte of the first encoded character.
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255, e.g. 10 - 40 = -30 becomes 226.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within a byte and mixes in the decoded character, e.g.
            // key 1 rotates to 32; even and odd positions keep separate keys.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so later calls for this index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Gathers extra log directories for upload in the thin client. getAdditionalLogFiles asks the
 * host, with a time limit, for its session fingerprints. It then scans the folder that holds the
 * client logs for subdirectories whose names match a pattern and splits them into two entries by
 * whether their saved session fingerprints match the host's. The pattern, the entry names and the
 * error message come from decryptString, which decodes entries from the companion's packed table
 * on first use and caches them. Any exception is logged and gives an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.protocol
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

private val LOG = logger<ThinClientLogProvider>()

/**
 * [com.intellij.ide.logsUploader.LogProvider] implementation for Thin Client environment.
 *
 * Collects trimmed logs directories found next to the client log directory.
 */
internal class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Used with withTimeoutOrNull: if the host has not answered within this many seconds, the
     * result is null and the fallback match on the directory name applies.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10 // In seconds

    private val packedStrings: Array<String?> = unpackStrings()
    /**
     * Holds one decoded string per packed entry, so a valid index from decryptString must lie in
     * 0..4.
     */
    private val stringCache = arrayOfNulls<String>(5)

    /**
     * decryptString picks one value from this table by the low byte of an entry's first character,
     * so all 256 positions must stay filled.
     */
    private val keyShifts = intArrayOf(
      86, 221, 198, 94, 45, 42, 204, 54, 132, 36,
      158, 50, 7, 235, 216, 112, 222, 6, 140, 114,
      65, 108, 156, 32, 74, 151, 162, 14, 249, 237,
      85, 192, 215, 234, 75, 12, 126, 58, 28, 91,
      248, 81, 202, 169, 209, 173, 70, 109, 47, 244,
      87, 39, 101, 254, 106, 134, 44, 31, 49, 196,
      21, 0, 60, 26, 111, 17, 187, 217, 236, 219,
      130, 53, 200, 195, 255, 184, 213, 43, 170, 92,
      183, 167, 193, 139, 73, 5, 251, 208, 82, 240,
      201, 48, 29, 8, 55, 243, 238, 172, 63, 150,
      66, 67, 35, 124, 161, 149, 120, 84, 182, 230,
      79, 175, 229, 9, 141, 206, 77, 61, 127, 145,
      214, 144, 119, 157, 38, 78, 241, 10, 27, 177,
      189, 143, 133, 34, 69, 68, 128, 121, 90, 129,
      59, 25, 113, 80, 180, 179, 146, 100, 138, 207,
      89, 178, 71, 205, 18, 20, 115, 164, 30, 64,
      57, 247, 24, 152, 190, 56, 197, 218, 123, 125,
      33, 185, 226, 174, 252, 176, 155, 40, 51, 116,
      37, 118, 22, 97, 93, 98, 191, 212, 223, 188,
      95, 142, 99, 136, 199, 62, 224, 220, 3, 103,
      72, 13, 135, 107, 88, 171, 131, 228, 16, 2,
      96, 159, 160, 15, 117, 233, 1, 4, 203, 11,
      246, 46, 242, 245, 232, 186, 239, 110, 83, 137,
      104, 148, 105, 225, 41, 153, 165, 52, 231, 147,
      166, 250, 122, 154, 194, 102, 181, 210, 19, 163,
      211, 227, 168, 253, 23, 76
    )

    // Splits the length-prefixed packed tables into the encoded string entries
    private fun unpackStrings(): Array<String?> {
      val unpacked = arrayOfNulls<String>(5)
      var count = unpackInto(unpacked, 0, "", 53, 14)
      count = unpackInto(unpacked, count, "", 5, 16)
      return unpacked
    }

    /**
     * Each character is XORed with key XOR masks[j % 7], so the mask repeats every seven
     * characters. The first entry's length is passed in. Each later length is read from the single
     * character just before that entry. The return value is the next free slot, which lets calls
     * be chained.
     */
    private fun unpackInto(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      val masks = intArrayOf(3, 104, 127, 54, 69, 18, 46)
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor masks[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Strings are stored encoded; each one is decoded on first use and cached
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id, key and a constant are combined to choose the slot, so changing any of them
      // changes which entry is read.
      val index = (id xor key xor 0x4b9) and 0xffff
      if (stringCache[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = seed xor key
        // A negative difference wraps into 0..255: for example, a low byte of 10 with a shift of
        // 86 gives -76, then 180.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte and is mixed with the decoded
            // character. For example, 0x01 becomes 0x20 before the XOR, so each character depends
            // on all earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 101673248881458L.toInt()
    val trimmedLogPairRegex = decryptString(-1511892450 - 23187, -1511892450 - 45520, stringKey).toRegex()
    // If the log folder's own name matches the pattern, it is the current trimmed directory and
    // its parent is scanned. Otherwise no current trimmed directory is known, and the log folder
    // itself is scanned.
    val (trimmedClientLogsDir, directory) = PathManager.getLogDir()
      .let { dir ->
        if (trimmedLogPairRegex.matches(dir.name)) dir to dir.parent else null to dir
      }

    return try {
      // Without a project, no request is sent, so relevantFingerprints stays null.
      val fingerprintsData = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            it.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }

      val relevantFingerprints = fingerprintsData?.fingerprints

      val newSessionTrimmedLogs = mutableListOf<Path>()
      val allFoundTrimmedLogs = mutableListOf<Path>()
      // listFiles gives null when the path cannot be listed, and the scanned directory is then
      // returned as the only entry.
      val files = directory.toFile().listFiles() ?: return listOf(LogsEntry("", listOf(directory)))
      // sort trimmed logs directories by whether their session fingerprints match
      files.forEach {
        if (!it.isDirectory) return@forEach

        val sessionsFingerprintsFile =
          if (trimmedLogPairRegex.matches(it.name)) {
            it.resolve(FingerprintJsonManager.SESSIONS_JSON)
          } else {
            return@forEach
          }

        val fingerprints = if (sessionsFingerprintsFile.exists()) {
          // Reads every session recorded in the file, not only the last one. A missing file gives
          // an empty list, which never matches.
          FingerprintJsonManager().getFingerprints(jsonFilePath = sessionsFingerprintsFile.toPath(), lastOnly = false)
        } else emptyList()

        val useFoundTrimmedLogs = hasMatchingFp(fingerprints, relevantFingerprints)
        if (useFoundTrimmedLogs) {
          newSessionTrimmedLogs.add(it.toPath())
        } else if (relevantFingerprints == null && it.name == trimmedClientLogsDir?.name) {
          newSessionTrimmedLogs.add(it.toPath())
        } else {
          // Other trimmed logs are left for the user to include or not
          allFoundTrimmedLogs.add(it.toPath())
        }
      }
      val alwaysIncludeRelevantTrimmedLogsEntry =
        LogsEntry(decryptString(-1511892450 - 23189, -1511892450 - 55733, stringKey), newSessionTrimmedLogs)
      val userDecideTrimmedLogsEntry =
        LogsEntry(decryptString(-1511892450 - 23190, -1511892450 - 39700, stringKey), allFoundTrimmedLogs)
      listOf(alwaysIncludeRelevantTrimmedLogsEntry, userDecideTrimmedLogsEntry)
    }
    catch (e: Exception) {
      // Every exception, including one from the host request, is logged here, and no entries are
      // offered.
      LOG.error(decryptString(-1511892450 - 23183, -1511892450 - 50005, stringKey), e)
      emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // With host fingerprints ["a"], a client list holding a Fingerprint whose value is "a" gives
    // true. A null or empty list on either side gives false.
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    return clientFingerprints?.any { it.fingerprint in hostFingerprints } == true
  }
}

/*
 * Builds the extra log entries for a log upload by scanning the log directory's parent for sibling
 * directories whose names match a pattern. Each match goes into one of two entries, depending on
 * whether the fingerprints in its sessions file match those fetched for the project. The pattern,
 * the entry names and the error message come from an encoded string table in the companion object,
 * which is unpacked once and decoded on demand. Any exception during the scan is logged, and the
 * method then returns an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Implements LogProvider so that getAdditionalLogFiles supplies the grouped directories; it keeps
 * no state apart from the companion's string caches.
 */
class ThinClientLogProvider : LogProvider {

  companion object {
    /**
     * Measured in seconds at the point of use, so the project's fingerprint request is abandoned
     * after 10 seconds.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position XOR key used when unpacking the encoded string table
    private val TABLE_XOR_KEY = intArrayOf(43, 40, 92, 101, 36, 83, 73)

    // Substitution applied to the first char of an encoded string to derive its key offset
    private val SEED_TABLE = intArrayOf(
      175, 230, 7, 155, 177, 237, 122, 5, 170, 171,
      165, 216, 88, 0, 82, 95, 186, 9, 141, 205,
      38, 109, 105, 62, 191, 4, 150, 127, 219, 246,
      211, 249, 151, 242, 137, 85, 210, 66, 47, 231,
      103, 162, 50, 244, 22, 188, 126, 93, 117, 119,
      54, 55, 73, 76, 160, 169, 131, 34, 194, 147,
      69, 35, 207, 94, 112, 111, 118, 218, 92, 52,
      60, 16, 99, 227, 75, 234, 145, 254, 202, 120,
      21, 102, 140, 89, 201, 20, 208, 180, 49, 229,
      128, 235, 203, 41, 51, 187, 184, 115, 87, 53,
      57, 159, 174, 181, 121, 81, 251, 189, 178, 199,
      63, 173, 176, 114, 91, 172, 153, 192, 161, 236,
      225, 209, 144, 138, 204, 3, 212, 58, 193, 70,
      139, 213, 104, 124, 220, 108, 18, 113, 17, 23,
      238, 143, 224, 156, 27, 31, 77, 164, 39, 97,
      61, 74, 46, 8, 110, 179, 142, 44, 168, 245,
      19, 217, 123, 185, 130, 125, 11, 253, 42, 28,
      43, 197, 98, 206, 30, 79, 158, 247, 233, 196,
      214, 200, 26, 25, 149, 12, 116, 101, 10, 241,
      72, 163, 190, 157, 100, 240, 215, 248, 33, 14,
      132, 32, 106, 45, 71, 48, 232, 198, 56, 13,
      37, 65, 90, 6, 195, 154, 86, 167, 152, 84,
      136, 182, 59, 129, 133, 64, 255, 2, 1, 146,
      36, 239, 40, 15, 166, 83, 24, 148, 78, 223,
      80, 135, 29, 228, 96, 243, 134, 250, 226, 252,
      183, 68, 107, 222, 221, 67
    )

    /**
     * Filled when the companion is initialised, before any decodeString call reads it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Slots line up with encodedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(5)
      // The second run starts at the index returned by the first, so both runs fill one array
      // without a gap.
      val count = unpackChunks("", 53, 68, result, 0)
      unpackChunks("", 5, 19, result, count)
      return result
    }

    // The packed table is a sequence of chunks, each after the first prefixed by its length char
    private fun unpackChunks(packed: String, firstLength: Int, seed: Int, out: Array<String?>, startIndex: Int): Int {
      var index = startIndex
      var start = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          // The key cycles every 7 characters; for example, position 9 uses TABLE_XOR_KEY[2]
          // combined with the seed.
          chars[j] = (chars[j].code xor (seed xor TABLE_XOR_KEY[j % 7])).toChar()
        }
        out[index++] = String(chars).intern()
        start += length
        // The loop ends once the cursor reaches the end of the packed string; the return value is
        // the next free slot.
        if (start >= packed.length) return index
        // After the first chunk, each chunk's length is the code of the character just before it,
        // and start++ then skips that character.
        length = packed[start].code
        start++
      }
    }

    // Strings are kept encoded and decoded lazily on first use
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The masked result must lie between 0 and 4, or the array access throws.
      val index = (id xor key xor 0x76ee) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character, taken as a byte, selects the shift subtracted from both
        // starting keys.
        val shift = SEED_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key into 0..255; for example, a low byte of 10 with a shift of 30 gives -20,
        // which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs it with the character just decoded, so
            // each even-position key depends on the earlier output. Odd positions follow the same
            // steps with their own key.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // The pattern identifies per-application log directories, both for the current log directory
    // and for its siblings.
    val appIdLogDirRegex = Regex(decodeString(1459726590 + 21945, 1459726590 + 2612, 68489008220249L.toInt()))
    val frontendLogDir = PathManager.getLogDir()
    val currentDirIsAppIdLogDir = appIdLogDirRegex.matches(frontendLogDir.name)
    val currentAppIdLogDir = if (currentDirIsAppIdLogDir) {
      frontendLogDir
    } else null
    // If the current directory matches, its siblings are scanned through the parent; otherwise the
    // log directory itself is treated as the parent.
    val parentDir = if (currentDirIsAppIdLogDir) {
      frontendLogDir.parent
    } else frontendLogDir

    try {
      // This is null when there is no project, when the 10-second timeout expires, or when the
      // service gives no result. runBlockingCancellable blocks the calling thread until then.
      val hostFingerprints = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val thinClientDiagnosticsService = ThinClientDiagnosticsService.getInstance(project)
            thinClientDiagnosticsService.getFingerprints()
          }
        }
      }?.fingerprints

      val maybeGatewayLogs = mutableListOf<Path>()
      val noFpLogs = mutableListOf<Path>()
      // Filter project tied logs
      val allLogDirs = parentDir.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(parentDir)))
      for (appIdLogDirContent in allLogDirs) {
        if (appIdLogDirContent.isDirectory) {
          if (appIdLogDirRegex.matches(appIdLogDirContent.name)) {
            val sessionsJson = appIdLogDirContent.resolve(FingerprintJsonManager.SESSIONS_JSON)
            // A directory without a sessions file yields an empty list, which never matches.
            val clientFingerprints = sessionsJson.takeIf { it.exists() }?.let {
              FingerprintJsonManager().getFingerprints(it.toPath(), false)
            } ?: listOf()
            if (hasMatchingFp(clientFingerprints, hostFingerprints)) {
              maybeGatewayLogs.add(appIdLogDirContent.toPath())
            } else {
              // Without host fingerprints, only the directory that is the current log directory
              // counts as a possible gateway log; every other matching directory is put in the
              // second list.
              if (hostFingerprints == null) {
                // No fingerprints from agent, adding all appId log directories and distinguishing by the frontend directory
                if (appIdLogDirContent.name == currentAppIdLogDir?.name) {
                  maybeGatewayLogs.add(appIdLogDirContent.toPath())
                } else {
                  noFpLogs.add(appIdLogDirContent.toPath())
                }
              } else {
                // We got agent fps, but they don't match, add to noFpLogs
                noFpLogs.add(appIdLogDirContent.toPath())
              }
            }
          }
        }
      }

      val gatewayLogsEntry =
        LogProvider.LogsEntry(decodeString(1459726590 + 21943, -1459726590 - -1138, 68489008220249L.toInt()), maybeGatewayLogs)
      val otherLogsEntry =
        LogProvider.LogsEntry(decodeString(1459726590 + 21942, 1459726590 + 21583, 68489008220249L.toInt()), noFpLogs)
      // Both entries are always returned, even if one or both lists are empty.
      return listOf(gatewayLogsEntry, otherLogsEntry)
    } catch (e: Exception) {
      LOG.error(decodeString(1459726590 + 21941, 1459726590 + 6420, 68489008220249L.toInt()), e)
      // A failure drops every entry, including directories already collected.
      return listOf()
    }
  }

  /**
   * Returns true only if at least one client fingerprint string appears in the host list. For
   * example, a host list of ["a","b"] with a client list holding "b" gives true. A null or empty
   * host list, or a null client list, gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any {
      hostFingerprints.contains(it.fingerprint)
    } ?: false
  }
}

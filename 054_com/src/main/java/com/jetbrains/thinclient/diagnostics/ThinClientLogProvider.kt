/*
 * Supplies extra log folders to the logs uploader by sorting per-session folders under one log
 * root into the current session's and all others. getAdditionalLogFiles fetches host fingerprints
 * from the diagnostics service under a timeout, reads each matching folder's sessions file and
 * compares the two through hasMatchingFp. The folder-name regex, both entry labels and the error
 * message come from a companion string table. That table is filled once in init and decoded on
 * demand by decryptString, which caches each result per slot.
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

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Seconds to wait for host fingerprints; when it runs out, withTimeoutOrNull yields null and
     * matching falls back to the current folder name.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Cycled by position modulo 7 and combined with the block mask to undo each chunk in init.
     */
    private val CHUNK_KEYS = intArrayOf(48, 124, 80, 8, 78, 109, 72)

    /**
     * Holds 256 entries, so any low byte of a table entry's first char picks a valid shift in
     * decryptString.
     */
    private val SUBSTITUTION = intArrayOf(
      92, 145, 243, 151, 161, 78, 157, 56, 196, 44,
      248, 162, 107, 0, 86, 30, 23, 18, 36, 194,
      159, 47, 83, 117, 239, 185, 133, 247, 20, 77,
      130, 195, 68, 225, 24, 80, 12, 84, 182, 200,
      245, 186, 230, 210, 75, 48, 65, 223, 135, 118,
      228, 125, 26, 32, 11, 90, 27, 253, 193, 106,
      184, 128, 138, 139, 147, 96, 183, 127, 209, 94,
      234, 2, 115, 79, 50, 38, 91, 168, 108, 167,
      31, 122, 217, 52, 224, 89, 170, 109, 28, 154,
      203, 71, 140, 25, 254, 99, 87, 235, 250, 206,
      187, 34, 252, 54, 85, 158, 231, 205, 100, 82,
      120, 213, 219, 113, 144, 19, 166, 74, 58, 134,
      178, 29, 112, 150, 146, 226, 4, 244, 104, 53,
      160, 69, 17, 211, 21, 67, 1, 8, 60, 119,
      66, 173, 218, 102, 174, 236, 172, 192, 98, 175,
      62, 156, 163, 222, 51, 13, 202, 198, 246, 3,
      242, 45, 189, 46, 148, 143, 190, 199, 152, 61,
      255, 114, 37, 123, 191, 208, 214, 59, 229, 180,
      116, 249, 136, 40, 237, 220, 132, 155, 149, 63,
      49, 169, 201, 121, 241, 22, 55, 171, 142, 43,
      240, 215, 126, 212, 39, 70, 42, 110, 181, 93,
      73, 16, 207, 204, 6, 227, 105, 238, 9, 164,
      76, 97, 153, 176, 64, 103, 111, 216, 165, 233,
      14, 15, 81, 41, 137, 88, 188, 179, 35, 221,
      251, 5, 129, 72, 232, 10, 177, 131, 141, 101,
      197, 33, 95, 57, 124, 7
    )

    /**
     * Holds five slots, filled in chunk order by init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache shared by all calls, so each slot is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(5)

    // Splits the two length-prefixed data blocks into the encrypted string table.
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Length of the first chunk; each later length is read from the char that follows the
      // previous chunk.
      var chunkLength = 53
      var offset = -1
      var mask = 89
      var secondBlock = false
      while (true) {
        // Steps past the length char (or from -1 to 0 on the first chunk) to the chunk start.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // While data remains, the char at offset is the next chunk's length prefix.
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // Two blocks are read in turn; the second uses its own first length and mask.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        offset = -1
        mask = 41
        secondBlock = true
      }
      encryptedStrings = strings
    }

    // Decrypts and caches the string table entry selected by index and key.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The index and key together select the slot; the mask keeps it within 16 bits.
      val slot = (index xor key xor 0xffffa3c7.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Going below zero wraps into 0..255; for example, a low byte of 10 with a shift of 30 gives
      // -20 and then 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions use separate running keys, each rotated right by 3 within a byte
      // and mixed with the char just decoded.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    // Truncating the long keeps only its low 32 bits, which every decryptString call here shares.
    val stringKey = 83956444390277L.toInt()
    val guidFilter = decryptString(1576378890 - 57800, 1576378890 - 52589, stringKey)
    val pattern = guidFilter.toRegex()
    val currentLogsDir = PathManager.getLogDir()
    // Set only when the log dir itself looks like a session folder; it is then the fallback match
    // when no host fingerprints arrive.
    val currentSessionDir = if (pattern.matches(currentLogsDir.name)) currentLogsDir else null

    val rootDir = if (pattern.matches(currentLogsDir.name)) {
      currentLogsDir.parent
    }
    else {
      currentLogsDir
    }

    try {
      // A null project skips the service call, leaving dstFingerprints null.
      val fingerprints = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientDiagnosticsService.getInstance(it).getFingerprints()
          }
        }
      }
      val dstFingerprints = fingerprints?.fingerprints

      val guid = rootDir.toFile()
      val currentSessionPaths = mutableListOf<Path>()
      val otherSessionPaths = mutableListOf<Path>()
      // When the root cannot be listed, the whole root is returned as one unlabeled entry.
      for (sessionLog in guid.listFiles() ?: return listOf(LogsEntry("", listOf(rootDir)))) {
        if (!sessionLog.isDirectory || !pattern.matches(sessionLog.name)) continue

        val sessionLogFingerprintFile = sessionLog.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A folder without a sessions file gets an empty list, so it can only match by name.
        val srcFingerprints = if (sessionLogFingerprintFile.exists()) {
          FingerprintJsonManager().getFingerprints(sessionLogFingerprintFile.toPath(), false)
        }
        else {
          emptyList()
        }

        if (hasMatchingFp(srcFingerprints, dstFingerprints)) {
          currentSessionPaths.add(sessionLog.toPath())
        }
        else if (dstFingerprints == null && sessionLog.name == currentSessionDir?.name) {
          currentSessionPaths.add(sessionLog.toPath())
        }
        else {
          otherSessionPaths.add(sessionLog.toPath())
        }
      }

      val currentSessionEntry = LogsEntry(decryptString(1576378890 - 57802, 1576378890 - 52246, stringKey), currentSessionPaths)
      val otherSessionsEntry = LogsEntry(decryptString(1576378890 - 57801, -1576378890 + 57556, stringKey), otherSessionPaths)
      return listOf(currentSessionEntry, otherSessionsEntry)
    }
    catch (e: Exception) {
      // Any failure while scanning is logged and yields no extra entries.
      LOG.error(decryptString(1576378890 - 57796, -1576378890 + 58707, stringKey), e)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if(hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any { fp -> fp.fingerprint in hostFingerprints } ?: return false
  }
}

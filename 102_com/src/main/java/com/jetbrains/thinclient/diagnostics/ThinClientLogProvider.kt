/*
 * Collects IDE log directories for a log upload and splits the per-session directories into those
 * belonging to the current session and all others. getAdditionalLogFiles asks the frontend over
 * the protocol for fingerprints, with a time limit. It lists session directories under the log
 * root and reads each one's sessions JSON. hasMatchingFp then compares the two fingerprint sets.
 * Results are yielded lazily as LogsEntry values and collected into a list. The companion builds
 * its encoded string table once at initialization, and decodeString turns table entries into the
 * directory-name pattern, entry labels and error message, caching each result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.reconnect.protocolFor
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  /**
   * If listing the root fails, a single entry holding the whole root is returned. If an exception
   * is caught before the first yield, the list is empty.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> = sequence<LogProvider.LogsEntry> {
    val stringKey = 3995467372475L
    val guestVmRegex = decodeString(-1147779990 - 3765, 1147779990 + 6751, stringKey.toInt()).toRegex()

    val ideLogs = PathManager.getLogDir()
    // When the log dir is itself a session dir, the other sessions are found in its parent.
    val (thisSessionIdeLogs, otherIdeLogs) = if (guestVmRegex.matches(ideLogs.name))
      ideLogs to ideLogs.parent
    else
      null to ideLogs
    try {
      // With a null project no request is made, so fingerprintsList stays null and the name-based
      // fallback below applies.
      val fingerprintsFromFrontend = project?.let {
        // The calling thread blocks until the reply arrives or the timeout ends. A timeout yields
        // null, which is treated the same as having no project.
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val model = protocolFor(project).codeWithMeDiagnosticsModel
            val fingerprintsData = model.getFingerprints.startSuspending(Unit)
            fingerprintsData
          }
        }
      }

      val fingerprintsList = fingerprintsFromFrontend?.fingerprints

      val matchingSession = mutableListOf<Path>()
      val allOtherSessions = mutableListOf<Path>()

      // File.listFiles returns null when the path is not a directory or cannot be read. In that
      // case a single entry with the root is yielded, and the sequence ends.
      val recentSessionsDir = otherIdeLogs.toFile().listFiles() ?: return@sequence yield(LogProvider.LogsEntry("", listOf(otherIdeLogs)))
      for (sessionDir in recentSessionsDir) {
        if (!sessionDir.isDirectory) {
          continue
        }
        if (!guestVmRegex.matches(sessionDir.name)) {
          continue
        }
        val sessionJson = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val fingerprintRecords = if (sessionJson.exists()) {
          FingerprintJsonManager().getFingerprints(sessionJson.toPath(), false)
        }
        else emptyList()

        // If the frontend returned an empty list rather than null, this is false and the name
        // fallback is skipped, so even the current session lands in allOtherSessions.
        val hasMatching = hasMatchingFp(fingerprintRecords, fingerprintsList)
        if (hasMatching) {
          matchingSession.add(sessionDir.toPath())
        } else if (fingerprintsList == null && sessionDir.name == thisSessionIdeLogs?.name?.toString()) {
          // No fingerprints available: match the current session by its directory name
          matchingSession.add(sessionDir.toPath())
        }
        else {
          allOtherSessions.add(sessionDir.toPath())
        }
      }

      yield(
        LogProvider.LogsEntry(
          decodeString(-1147779990 - 3763, 1147779990 + 7768, stringKey.toInt()),
          matchingSession)
      )

      yield(
        LogProvider.LogsEntry(
          decodeString(-1147779990 - 3764, -1147779990 - 7359, stringKey.toInt()),
          allOtherSessions
        )
      )
    } catch (e: Exception) {
      LOG.error(decodeString(-1147779990 - 3769, -1147779990 - 16442, stringKey.toInt()), e)
    }
  }.toList()

  /**
   * Returns true as soon as any client record's fingerprint string occurs in the host list. For
   * example, records with "a" and "b" against a host list ["b"] give true. A null or empty host
   * list, or null client records, give false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    if (clientFingerprints == null) {
      return false
    }
    for (fp in clientFingerprints) {
      if (fp.fingerprint in hostFingerprints) {
        return true
      }
    }
    return false
  }

  companion object {
    /**
     * Number of seconds passed to withTimeoutOrNull when waiting for the frontend's fingerprints.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Encoded string table, read in two parts that use different XOR bases
    private val encodedStrings: Array<String?> = readStringTable()
    /**
     * Lazily filled cache with the same indices as encodedStrings. A slot stays null until
     * decodeString first asks for it.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    /**
     * One entry for each possible byte, indexed by the low byte of an encoded entry's first
     * character.
     */
    private val FIRST_BYTE_KEYS = intArrayOf(
      51, 47, 157, 11, 70, 40, 80, 36, 153, 112,
      77, 214, 248, 198, 197, 0, 241, 179, 59, 231,
      30, 56, 195, 7, 145, 154, 75, 140, 190, 61,
      122, 3, 31, 194, 99, 115, 50, 111, 110, 249,
      138, 12, 212, 131, 96, 240, 223, 152, 170, 235,
      164, 2, 87, 29, 53, 175, 55, 191, 24, 44,
      176, 168, 160, 155, 158, 221, 43, 104, 14, 16,
      86, 183, 218, 225, 139, 188, 163, 63, 167, 252,
      203, 102, 136, 239, 17, 116, 215, 120, 244, 222,
      161, 69, 39, 25, 90, 45, 227, 62, 144, 233,
      49, 21, 171, 148, 156, 42, 126, 199, 253, 107,
      4, 32, 67, 147, 65, 89, 201, 41, 178, 26,
      204, 98, 118, 68, 127, 22, 46, 247, 119, 109,
      10, 162, 64, 193, 84, 173, 85, 142, 189, 238,
      220, 209, 159, 207, 143, 132, 88, 73, 165, 133,
      105, 172, 184, 72, 23, 71, 200, 117, 1, 94,
      103, 245, 20, 192, 97, 255, 234, 19, 100, 130,
      57, 228, 169, 137, 186, 217, 82, 9, 37, 134,
      28, 18, 216, 15, 254, 180, 60, 106, 113, 174,
      93, 230, 229, 237, 177, 236, 108, 181, 232, 250,
      182, 101, 48, 187, 141, 196, 91, 206, 66, 185,
      5, 123, 95, 224, 33, 151, 58, 81, 246, 92,
      121, 79, 242, 83, 129, 166, 210, 146, 226, 251,
      34, 205, 243, 38, 150, 27, 219, 213, 128, 78,
      202, 125, 135, 52, 35, 13, 54, 76, 208, 6,
      124, 149, 211, 8, 74, 114
    )

    /**
     * Reads length-prefixed chunks. The first chunk's length is preset, and each later length is
     * the code of the character just before that chunk. After the first run ends, a second run is
     * read with another base, and the loop stops when that run ends.
     */
    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '5'.code
      var pos = -1
      var base = 26
      var secondPart = false
      while (true) {
        pos++
        table[count++] = xorChunk(data.substring(pos, pos + chunkLength), base)
        pos += chunkLength
        if (pos < length) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        length = data.length
        chunkLength = 5
        pos = -1
        base = 11
        secondPart = true
      }
      return table
    }

    /**
     * XORs each character with base xor a key that cycles every seven positions, then interns the
     * result.
     */
    private fun xorChunk(chunk: String, base: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val key = when (index % 7) {
          0 -> 81
          1 -> 113
          2 -> 70
          3 -> 59
          4 -> 66
          5 -> 41
          else -> 40
        }
        chars[index] = (chars[index].code xor (base xor key)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches it
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The low 16 bits of the mixed selector are used as the slot, so callers' arguments must map
      // into the five-entry table.
      val index = (selector xor key xor 0xffffe20e.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val firstKey = FIRST_BYTE_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Keys wrap into 0..255. For example, a low byte of 10 with firstKey 30 gives -20, and
        // adding 256 makes it 236.
        var evenKey = (mixed and 0xff) - firstKey
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - firstKey
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          val c = chars[position]
          if (position % 2 == 0) {
            chars[position] = (c.code xor evenKey).toChar()
            // Rotates the 8-bit key right by three and XORs in the just-decoded character. Each
            // even character therefore depends on the previous even one, and the odd positions
            // follow the same rule with their own key.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (c.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The interned result is stored so later calls for the same index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

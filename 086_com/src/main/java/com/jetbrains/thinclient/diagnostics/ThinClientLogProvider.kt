/*
 * Supplies extra log directories for a log upload by sorting the session directories under the log
 * root into the current session and earlier ones. getAdditionalLogFiles finds that root, fetches
 * the host's fingerprints over the protocol when a project is given, and compares them with the
 * fingerprints stored in each session directory through hasMatchingFp. The companion object holds
 * a string table that decrypt reads by index and caches, and the regex, entry names and error
 * message all come from it.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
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

class ThinClientLogProvider : LogProvider {
  /**
   * Returns the current-session entry followed by the previous-sessions entry, or an empty list
   * when the root has no entries; any exception is logged and also yields an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 13601783412886L
    val logDirectory: Path = PathManager.getLogDir()
    val sessionDirRegex = Regex(decrypt(378005880 + 24592, -378005880 - 28324, stringKey.toInt()))
    val matched = sessionDirRegex.matches(logDirectory.name)
    // When the log directory itself is a session directory, its siblings are the other sessions
    val (thisSessionDir, hostLogsRoot) = if (matched) {
      logDirectory to logDirectory.parent
    }
    else {
      null to logDirectory
    }

    return try {
      // If the log directory matched but has no parent, the !! throws here and the catch returns
      // an empty list.
      val entries = hostLogsRoot!!.listDirectoryEntries()
      if (entries.isEmpty()) return emptyList()

      // With no project, no request is made; a call slower than ten seconds also gives null, so
      // both cases take the name-based fallback below.
      val fingerprintsData: FingerprintsData? = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            getProtocol(it).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      // Null and empty differ here: null allows the name fallback, while an empty list makes every
      // session directory a previous one.
      val hostFingerprints: List<String>? = fingerprintsData?.fingerprints

      val thisSession = mutableListOf<Path>()
      val prevSessions = mutableListOf<Path>()

      entries.forEach { path ->
        if (!path.isDirectory()) return@forEach
        // Files and directories whose names do not match the session regex are left out of both
        // entries.
        if (!sessionDirRegex.matches(path.name)) return@forEach

        // Load the fingerprints known for this session directory
        val sessionJson = path.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val clientFps: List<Fingerprint> = if (sessionJson.exists()) {
          FingerprintJsonManager().getFingerprints(sessionJson, false)
        }
        else {
          emptyList()
        }
        // For example, client fingerprints "a" and "b" against host list ["b"] give true.
        val matchesByFingerprint = hasMatchingFp(clientFps, hostFingerprints)

        // Without host fingerprints, fall back to matching the name of the current log directory
        val isThisSession = matchesByFingerprint ||
                            (hostFingerprints == null && thisSessionDir != null && path.name == thisSessionDir.name)

        // More than one directory can land in thisSession when several share a fingerprint with
        // the host.
        if (isThisSession) thisSession.add(path) else prevSessions.add(path)
      }

      val thisEntry = LogsEntry(decrypt(378005880 + 24593, 378005880 + 28621, stringKey.toInt()), thisSession)
      val prevEntry = LogsEntry(decrypt(378005880 + 24594, -378005880 - 31628, stringKey.toInt()), prevSessions)

      listOf(thisEntry, prevEntry)
    }
    catch (e: Exception) {
      LOG.error(decrypt(378005880 + 24595, -378005880 - 30053, stringKey.toInt()), e)
      emptyList()
    }
  }

  /**
   * Returns true if any of the client fingerprints is among the passed Host Fingerprints (if any).
   */
  private fun hasMatchingFp(
    clientFingerprints: List<Fingerprint>?,
    hostFingerprints: List<String>?,
  ): Boolean {
    // Null or empty host fingerprints give false whatever the client list holds.
    if (hostFingerprints.isNullOrEmpty()) return false
    // A null client list makes the comparison null, and "== true" turns that into false.
    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } == true
  }

  private companion object {
    // Per-position keys for the stored string chunks
    private val CHUNK_KEYS = intArrayOf(109, 6, 111, 105, 69, 111, 113)

    // Selects the start offset from the first character of an encoded string
    private val SUBSTITUTION = intArrayOf(
      180, 35, 117, 171, 160, 77, 210, 8, 202, 106,
      63, 6, 132, 129, 131, 59, 147, 20, 18, 86,
      57, 47, 215, 36, 94, 76, 155, 121, 80, 85,
      159, 2, 40, 190, 98, 48, 247, 64, 84, 198,
      175, 250, 239, 143, 28, 39, 116, 74, 45, 230,
      136, 203, 246, 197, 3, 166, 167, 34, 62, 89,
      23, 242, 188, 204, 233, 32, 140, 144, 220, 227,
      7, 141, 73, 95, 151, 119, 50, 26, 67, 112,
      164, 29, 90, 170, 192, 31, 238, 217, 216, 182,
      161, 96, 43, 225, 205, 49, 148, 12, 56, 110,
      206, 78, 65, 158, 11, 104, 251, 219, 172, 105,
      243, 24, 54, 46, 207, 87, 14, 82, 224, 249,
      103, 42, 41, 27, 69, 15, 4, 178, 128, 139,
      244, 235, 181, 101, 179, 165, 213, 127, 93, 138,
      168, 200, 152, 108, 241, 0, 120, 75, 221, 169,
      122, 194, 162, 113, 237, 177, 176, 37, 193, 195,
      38, 252, 199, 222, 236, 255, 163, 71, 218, 19,
      111, 201, 9, 30, 223, 79, 231, 97, 245, 51,
      134, 100, 248, 185, 135, 88, 149, 58, 114, 226,
      183, 115, 5, 107, 92, 125, 208, 173, 21, 17,
      83, 1, 214, 99, 211, 72, 254, 124, 174, 70,
      109, 187, 234, 102, 253, 10, 232, 52, 184, 118,
      53, 126, 154, 229, 189, 22, 228, 145, 146, 91,
      212, 142, 240, 60, 137, 13, 186, 33, 156, 16,
      191, 209, 44, 196, 130, 123, 81, 150, 68, 25,
      61, 153, 55, 133, 66, 157,
    )

    /**
     * encryptedStrings is filled once by init; decryptedStrings has the same four slots and caches
     * each decoded result.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Strings are stored encoded and decoded lazily on first use
    init {
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var data = ""
      var chunkLength = '5'.code
      var xorKey = 75
      var offset = -1
      var secondPart = false
      // Each pass reads chunks whose length is given by the character just before them, XORs them
      // and stores them; when the data runs out, the second pass starts with another key and
      // length, and the loop ends after it.
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The per-character key is the pass key XORed with CHUNK_KEYS cycled every seven
          // positions.
          chars[j] = (chars[j].code xor (xorKey xor CHUNK_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < data.length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        secondPart = true
        data = ""
        chunkLength = 5
        offset = -1
        xorKey = 95
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(4)
    }

    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The id, the key and a fixed mask are XORed and cut to the low 16 bits to get the slot
      // index.
      val index = (id xor key xor 0xffffb11e.toInt()) and 0xffff
      // A cached result skips all of the work below.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both starting keys are bytes of seed xor key less the shift, wrapped into 0..255; for
      // example, a low byte of 10 with a shift of 20 gives 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and XORed with the decoded
          // character, so each even position depends on the ones before it; odd positions keep a
          // separate chain.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stored so later calls with the same index return the same interned string.
      decryptedStrings[index] = result
      return result
    }
  }
}

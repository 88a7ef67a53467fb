/*
 * Collects log folders for upload by splitting the folders next to the current log directory into
 * two named entries. The first holds folders whose session fingerprint file shares a fingerprint
 * with the host's list, and the second holds the rest. The host list is fetched with a time limit.
 * The folder-name pattern, the entry names and the error message come from a string table in the
 * companion object. That table is filled once in init and decoded on demand by decodeString, so
 * any decode relies on init having run.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.collect.ProjectResolver
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path

class ThinClientLogProvider : LogProvider {

  companion object {
    /**
     * Seconds to wait for the host fingerprints; on timeout withTimeoutOrNull yields null and
     * folders are sorted by name instead.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position keys used when unpacking the string table
    private val CHUNK_KEYS = intArrayOf(49, 69, 2, 71, 37, 81, 11)

    // Seed lookup indexed by the first character of a packed string
    private val SEED_TABLE = intArrayOf(
      174, 254, 205, 179, 62, 152, 209, 153, 204, 180,
      232, 43, 53, 83, 92, 116, 171, 78, 29, 51,
      162, 182, 222, 71, 61, 100, 145, 64, 212, 233,
      112, 238, 82, 89, 128, 242, 196, 163, 57, 187,
      97, 68, 40, 111, 113, 177, 80, 104, 218, 139,
      225, 4, 211, 39, 239, 65, 157, 138, 255, 235,
      123, 122, 26, 74, 6, 35, 226, 38, 13, 24,
      48, 124, 3, 69, 59, 216, 215, 22, 5, 243,
      247, 227, 21, 148, 176, 7, 181, 219, 118, 191,
      70, 251, 208, 203, 214, 120, 76, 63, 192, 172,
      126, 234, 200, 137, 228, 8, 19, 41, 86, 107,
      47, 88, 146, 9, 31, 129, 79, 159, 108, 20,
      241, 131, 95, 94, 25, 195, 46, 10, 164, 193,
      207, 117, 93, 151, 18, 224, 73, 33, 165, 201,
      221, 119, 140, 190, 237, 15, 55, 125, 85, 178,
      101, 183, 134, 32, 121, 202, 37, 52, 169, 90,
      54, 77, 175, 66, 98, 249, 160, 149, 115, 34,
      17, 84, 132, 58, 186, 150, 105, 110, 136, 248,
      213, 144, 155, 166, 27, 99, 30, 16, 106, 154,
      198, 50, 236, 45, 184, 28, 12, 109, 11, 135,
      81, 156, 14, 168, 49, 185, 103, 36, 102, 199,
      217, 56, 91, 143, 60, 42, 253, 23, 244, 44,
      75, 114, 0, 189, 210, 240, 167, 142, 197, 230,
      188, 2, 223, 67, 231, 245, 127, 72, 133, 1,
      246, 161, 170, 206, 252, 87, 220, 147, 141, 194,
      250, 130, 173, 158, 96, 229
    )

    /**
     * Packed entries filled by init, read by decodeString through its derived index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded entries, parallel to encryptedStrings.
     */
    private val decodedStrings: Array<String?>

    /**
     * Reads each blob as a run of chunks. The character after a chunk gives the next chunk's
     * length, and each chunk character is XORed with the blob's key combined with CHUNK_KEYS by
     * position mod 7. When the first blob ends, the loop restarts on the second with a new key and
     * start length, then stops; both blobs together must yield at most five chunks to fit the
     * array.
     */
    init {
      // Unpacks two length-prefixed blobs into the encrypted string table
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '5'.code
      var pos = -1
      var key = 66
      var secondBlob = false
      while (true) {
        pos++
        val chunk = blob.substring(pos, pos + chunkLength).toCharArray()
        var idx = 0
        do {
          chunk[idx] = (chunk[idx].code xor (key xor CHUNK_KEYS[idx % 7])).toChar()
          idx++
        } while (idx < chunk.size)
        strings[count++] = String(chunk).intern()
        // pos now sits on the length character of the next chunk, which the pos++ at the loop top
        // steps past.
        pos += chunkLength
        if (pos < blobLength) {
          chunkLength = blob[pos].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 5
        pos = -1
        key = 31
        secondBlob = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(5)
    }

    // Decrypts an entry of the string table on first use and caches it
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the five-entry table.
      val index = (id xor key xor 0xffffeee5.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The seed is picked by the low byte of the entry's first character, so each entry gets
        // its own starting offset.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = salt xor key
        // Even and odd positions use separate running keys taken from the low and high bytes of
        // salt xor key, each minus the seed and wrapped into 0..255; for example 10 - 30 = -20
        // becomes 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte, so 1 becomes 32, then XORed with the
            // just-decoded character, chaining each output to the previous one of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val stringKey = 27066873579838L
    val pathRegex = Regex(decodeString(10354530 - (-26745).toChar().code, -10354530 - -(-19867).toChar().code, stringKey.toInt()))
    val isHeadlessEnv = ThinClientConnectionState.isHeadlessEnv()
    val logDir = PathManager.getLogDir()
    // A matching or headless log directory counts as the current session folder and its parent is
    // scanned; otherwise the log directory itself is scanned with no current folder.
    val logPathPair = if (isHeadlessEnv || pathRegex.matches(logDir.name)) {
      logDir to logDir.parent
    } else {
      null to logDir
    }
    val currentSubDir = logPathPair.first
    val parentDir = logPathPair.second
    try {
      val fingerprints = if (!isHeadlessEnv && project != null) {
        // Blocks the caller until the host replies or the timeout passes; a null project or
        // headless mode skips the request.
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val resolvedProject = ProjectResolver.resolve(project)
            val fingerprintsModel = resolvedProject.codeWithMeDiagnosticsModel
            fingerprintsModel.getFingerprints.startSuspending(Unit)
          }
        }
      } else {
        null
      }

      val hostFingerprints = if (!isHeadlessEnv) fingerprints?.fingerprints else null

      val currentPaths = ArrayList<Path>()
      val globalPaths = ArrayList<Path>()

      val listFiles = parentDir.toFile().listFiles()
      // If the parent cannot be listed, the whole parent directory is returned as one entry.
      if (!isHeadlessEnv && listFiles == null) {
        return listOf(LogProvider.LogsEntry("", listOf(parentDir)))
      }

      for (file in listFiles!!) {
        // In headless mode the loop adds nothing, so both entries end up with empty path lists.
        if (isHeadlessEnv) {
          break
        }
        if (!file.isDirectory) {
          continue
        }

        val name = file.name
        if (!pathRegex.matches(name)) {
          continue
        }

        val fpFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val clientFingerprints = if (!isHeadlessEnv && fpFile.exists()) {
          FingerprintJsonManager().getFingerprints(fpFile.toPath(), false)
        } else {
          emptyList()
        }

        if (hasMatchingFp(clientFingerprints, hostFingerprints)) {
          currentPaths.add(file.toPath())
        } else if (hostFingerprints != null) {
          globalPaths.add(file.toPath())
        } else {
          // The name fallback applies only when no host fingerprints arrived, keeping just the
          // folder we are logging into as current.
          if (file.name == currentSubDir?.name) {
            currentPaths.add(file.toPath())
          } else {
            globalPaths.add(file.toPath())
          }
        }
      }

      val currentSessionName = decodeString(10354530 - (-26743).toChar().code, -10354530 - -(-15362).toChar().code, stringKey.toInt())
      val currentLog = LogProvider.LogsEntry(currentSessionName, currentPaths)

      val globalLogsName = decodeString(10354530 - (-26742).toChar().code, 10354530 - (-17297).toChar().code, stringKey.toInt())
      val globalLogs = LogProvider.LogsEntry(globalLogsName, globalPaths)

      return listOf(currentLog, globalLogs)
    }
    catch (e: Exception) {
      // Any exception while fetching, listing or reading is logged, and the method then returns an
      // empty list.
      LOG.error(decodeString(10354530 - (-26749).toChar().code, 10354530 - (-6281).toChar().code, stringKey.toInt()), e)
    }

    return emptyList()
  }

  /**
   * True only when a client fingerprint string appears in the host list; a null or empty host list
   * and a null client list both give false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    clientFingerprints?.forEach { fp ->
      if (fp.fingerprint in hostFingerprints) {
        return true
      }
    }
    return false
  }

}

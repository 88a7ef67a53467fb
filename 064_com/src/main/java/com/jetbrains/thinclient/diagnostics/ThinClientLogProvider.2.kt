/*
 * Adds the thin client's session log directories to the logs uploader as two entries: directories
 * that belong to the current host session and all the others. The current log directory decides
 * what gets scanned. If its name matches the session pattern, it counts as the backend directory
 * and its parent is listed; otherwise the log directory itself is listed. With a project, the
 * host's fingerprints are fetched over the protocol and compared with each directory's sessions
 * file. The regex and entry labels come from decodeString, which caches each result in
 * decodedStrings.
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
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val key = 4302706681947L
    // The same decoded regex recognises the current log directory and filters the listed entries
    // below; key.toInt() keeps only the low 32 bits of the Long.
    val logDirPattern = Regex(decodeString(850513230 + 26601, -850513230 - 30305, key.toInt()))

    val logDir = PathManager.getLogDir()
    val (backendDir, clientDir) = when {
      logDirPattern.matches(logDir.name) -> logDir to logDir.parent
      else -> null to logDir
    }

    return try {
      val logDirs = clientDir.listDirectoryEntries()
      // An empty listing returns no entries at all, rather than two empty entries.
      if (logDirs.isEmpty()) return emptyList()

      // Host fingerprints stay null when there is no project or when the host does not answer
      // within 10 seconds, because withTimeoutOrNull then yields null; that switches matching to
      // the name comparison below.
      val fingerprintsData = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            project.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      } else
        null

      val hostFingerprints = fingerprintsData?.fingerprints

      val matching = mutableListOf<Path>()
      val nonMatching = mutableListOf<Path>()

      for (d in logDirs) {
        // Plain files and directories whose names fail the pattern go into neither list.
        if (!d.isDirectory()) continue

        if (!logDirPattern.matches(d.name)) continue

        val sessionsJson = d.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A missing sessions file gives an empty list, which can never match.
        val clientFingerprints = if (sessionsJson.exists()) {
          FingerprintJsonManager().getFingerprints(sessionsJson, false)
        } else {
          emptyList()
        }

        val hasMatchingFp = clientFingerprints.hasMatchingFp(hostFingerprints)

        // A fingerprint match wins; with unknown host fingerprints the directory matches only if
        // its name equals backendDir's (false when backendDir is null). If the host sent a list,
        // even an empty one, and nothing matched, the directory is non-matching: hostFingerprints
        // = [] gives false, then not null, then false.
        val matchesBackendDir = if (hasMatchingFp) {
          true
        } else if (hostFingerprints == null) {
          // no host fingerprints: fall back to the directory name comparison
          d.name == backendDir?.name
        } else {
          false
        }

        if (matchesBackendDir) {
          matching.add(d)
        } else {
          nonMatching.add(d)
        }
      }

      // The matching directories always come first and the non-matching ones second.
      listOf(
        LogProvider.LogsEntry(
          decodeString(850513230 + 26600, 850513230 + (-29590).toChar().code, key.toInt()),
          matching
        ),
        LogProvider.LogsEntry(
          decodeString(850513230 + 26599, 850513230 + (-21661).toChar().code, key.toInt()),
          nonMatching
        )
      )
    } catch (e: Exception) {
      // Any failure, from listing through the protocol call, is logged and the provider then
      // contributes nothing.
      LOG.error(decodeString(850513230 + 26598, 850513230 + 21001, key.toInt()), e)
      emptyList()
    }
  }

  /**
   * Returns false for a null or empty host list or a null receiver; otherwise true if any client
   * fingerprint string occurs in the host list.
   */
  private fun List<Fingerprint>?.hasMatchingFp(hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if (this == null) return false
    return any { it.fingerprint in hostFingerprints }
  }

  private companion object {
    /**
     * Seven-entry key that unmaskChunk cycles through by character position.
     */
    private val CHUNK_KEYS = intArrayOf(117, 87, 42, 83, 37, 92, 53)

    // Packed string table: two segments of length-prefixed chunks, each chunk xor-masked with its segment seed.
    private val ENCRYPTED_STRINGS: Array<String?> = run {
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var packed = ""
      var length = packed.length
      var chunkLength = '5'.code
      var pos = -1
      var seed = 42
      var secondSegment = false
      while (true) {
        pos++
        val chunk = packed.substring(pos, pos + chunkLength)
        strings[count++] = unmaskChunk(chunk, seed)
        pos += chunkLength
        if (pos < length) {
          chunkLength = packed[pos].code
          continue
        }
        if (secondSegment) break
        packed = ""
        length = packed.length
        chunkLength = 5
        pos = -1
        seed = 79
        secondSegment = true
      }
      strings
    }

    private val decodedStrings = arrayOfNulls<String>(4)

    /**
     * 256 entries indexed by the low byte of an encrypted string's first character; the value is
     * subtracted from both starting key bytes.
     */
    private val SHIFT_TABLE = intArrayOf(
      240, 154, 81, 172, 153, 105, 90, 144, 35, 99, 175, 78, 93, 220, 227, 167,
      14, 196, 48, 174, 95, 212, 157, 84, 127, 19, 20, 66, 162, 219, 231, 87,
      58, 228, 36, 0, 40, 43, 63, 123, 149, 68, 181, 180, 244, 1, 252, 251,
      147, 113, 184, 150, 15, 73, 198, 122, 205, 85, 215, 169, 70, 248, 242, 146,
      176, 190, 5, 104, 200, 207, 188, 214, 38, 134, 164, 116, 120, 61, 111, 224,
      139, 115, 192, 34, 235, 29, 65, 160, 60, 17, 96, 100, 253, 216, 12, 77,
      7, 221, 52, 8, 4, 37, 140, 97, 71, 232, 69, 186, 195, 89, 178, 250,
      161, 191, 203, 234, 255, 27, 26, 110, 142, 246, 80, 201, 86, 94, 131, 98,
      197, 132, 108, 182, 49, 245, 199, 124, 241, 230, 145, 225, 185, 79, 202, 183,
      129, 103, 187, 62, 151, 75, 209, 233, 6, 193, 25, 189, 159, 166, 9, 45,
      57, 72, 51, 53, 88, 46, 101, 254, 126, 194, 64, 39, 56, 229, 24, 44,
      138, 136, 33, 179, 22, 117, 173, 106, 82, 226, 32, 121, 41, 118, 28, 109,
      59, 10, 92, 204, 135, 133, 112, 76, 18, 137, 158, 23, 243, 3, 152, 213,
      91, 11, 47, 102, 148, 249, 50, 208, 239, 168, 30, 141, 163, 210, 16, 222,
      125, 74, 55, 238, 83, 177, 170, 42, 247, 155, 107, 130, 54, 236, 114, 21,
      206, 211, 31, 143, 171, 223, 13, 156, 119, 2, 165, 217, 67, 128, 218, 237
    )

    /**
     * Each character is XORed with seed XOR CHUNK_KEYS[i % 7]; because XOR undoes itself, the same
     * call both masks and unmasks.
     */
    private fun unmaskChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (seed xor CHUNK_KEYS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The index is cut to 16 bits and must fall inside the four-slot arrays.
      val index = (id xor key xor 0xffff9d6c.toInt()) and 0xffff
      // A cached result skips decoding, so later calls return the same interned instance.
      decodedStrings[index]?.let { return it }
      val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both key bytes are wrapped into 0..255: a low byte of 16 with a shift of 20 gives -4,
      // which becomes 252.
      var low = (mixed and 0xff) - shift
      if (low < 0) low += 256
      var high = ((mixed and 0xffff) ushr 8) - shift
      if (high < 0) high += 256
      // Even positions use low and odd positions use high. After each character is decoded, its
      // key is rotated right by 3 within a byte and XORed with that plain character (low = 1
      // becomes 32 before the XOR). The characters must therefore be processed first to last.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor low).toChar()
          low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor high).toChar()
          high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

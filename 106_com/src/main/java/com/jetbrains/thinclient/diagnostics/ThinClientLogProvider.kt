/*
 * Collects log directories to upload. It starts from the IDE log directory: if that directory's
 * own name matches a name pattern, its parent is scanned; otherwise the log directory itself is
 * scanned. Each subdirectory whose name matches the pattern is checked against fingerprints
 * fetched from the backend over the protocol. Directories that match go into one `LogsEntry` and
 * the rest into a second one. Entry descriptions, the pattern and the error message all come from
 * `decodeString`, which unmasks each packed table slot on first use and then caches it.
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

class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Only the low 32 bits (`toInt`) are used, as the `key` of every `decodeString` call; changing
    // it changes both the slot index and the masks.
    val stringKey = 344798380569L
    val frontendLogDirRegex = decodeString(
      -1200994410 - -12323, 1200994410 + 10028, stringKey.toInt(),
    ).toRegex()

    val logDir: Path = PathManager.getLogDir()
    // The current directory's name is kept only when it matches the pattern; it serves as the
    // fallback match when no backend fingerprints are available.
    val (frontendLogDirPath, backendSessionSelectorPath) = if (frontendLogDirRegex.matches(logDir.name)) {
      logDir to logDir.parent
    }
    else {
      null to logDir
    }
    return try {

      // A listing failure, such as a missing directory, is caught below and yields an empty list.
      val fileList = backendSessionSelectorPath.listDirectoryEntries()

      if (fileList.isEmpty()) {
        return emptyList()
      }

      // A null project or a call that runs past 10 seconds gives null here, and matching then
      // falls back to the directory name.
      val thisFingerprints = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            it.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }

      val backendFingerprints = thisFingerprints?.fingerprints

      val matchingDirs = mutableListOf<Path>()

      val nonMatchingDirs = mutableListOf<Path>()
      for (dir in fileList) {
        if (!dir.isDirectory()) {
          continue
        }

        // Plain files and directories with other names are dropped from both entries.
        if (!frontendLogDirRegex.matches(dir.name)) {
          continue
        }

        var fingerprints: List<Fingerprint> = emptyList()
        val fpFile = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)

        if (fpFile.exists()) {
          // A directory without the sessions JSON keeps an empty list, so it can only match
          // through the name fallback.
          fingerprints = FingerprintJsonManager().getFingerprints(fpFile, false)
        }

        if (hasMatchingFp(fingerprints, backendFingerprints)) {
          matchingDirs.add(dir)
        }
        else if (backendFingerprints == null && dir.name == frontendLogDirPath?.name) {
          matchingDirs.add(dir)
        }
        else {
          nonMatchingDirs.add(dir)
        }
      }

      // Both entries are always returned, matching first, even when one of their file lists is
      // empty.
      val matchingLogsEntry = LogProvider.LogsEntry(
        description = decodeString(-1200994410 - -12322, 1200994410 - 830, stringKey.toInt()),
        files = matchingDirs
      )

      val nonMatchingLogsEntry = LogProvider.LogsEntry(
        description = decodeString(-1200994410 - -12325, 1200994410 + 15936, stringKey.toInt()),
        files = nonMatchingDirs
      )

      listOf(
        matchingLogsEntry,
        nonMatchingLogsEntry
      )
    }
    catch (e: Exception) {
      // Reading a fingerprint file, listing, or the protocol call can fail; any of these drops the
      // whole result rather than a single directory.
      LOG.error(decodeString(-1200994410 - -12324, -1200994410 - 14293, stringKey.toInt()), e)
      emptyList()
    }
  }

  /**
   * Returns true as soon as any client fingerprint string appears in the host list. For example,
   * client `[a, b]` and host `["b"]` gives true; a null or empty list on either side gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String?>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }

    if (clientFingerprints.isNullOrEmpty()) {
      return false
    }

    for (clientFp in clientFingerprints) {
      if (hostFingerprints.contains(clientFp.fingerprint)) {
        return true
      }
    }

    return false
  }

  private companion object {
    /**
     * Cycled by position (`k % 7`) and XORed with the section seed to unmask each char.
     */
    private val CHUNK_MASK = intArrayOf(94, 50, 94, 26, 70, 64, 123)

    /**
     * Indexed by the low byte of a slot's first char, so it needs all 256 entries.
     */
    private val BYTE_PERMUTATION = intArrayOf(
      198, 178, 98, 21, 237, 34, 229, 110, 117, 169,
      81, 87, 186, 166, 227, 83, 244, 64, 249, 32,
      116, 66, 104, 13, 16, 231, 155, 212, 241, 144,
      234, 222, 10, 76, 146, 149, 45, 101, 219, 164,
      50, 27, 100, 142, 113, 201, 106, 60, 122, 210,
      193, 176, 0, 189, 11, 206, 187, 62, 132, 130,
      179, 161, 73, 49, 140, 114, 124, 53, 204, 96,
      112, 245, 90, 72, 208, 191, 9, 158, 251, 162,
      235, 51, 5, 223, 94, 75, 125, 172, 38, 26,
      188, 119, 170, 14, 171, 23, 255, 239, 138, 141,
      214, 12, 225, 184, 28, 157, 195, 4, 95, 175,
      92, 25, 67, 74, 185, 221, 59, 151, 40, 197,
      20, 207, 190, 159, 217, 7, 236, 134, 48, 131,
      2, 57, 183, 43, 143, 79, 108, 93, 121, 85,
      61, 44, 200, 18, 213, 209, 84, 120, 228, 65,
      253, 68, 133, 82, 54, 129, 33, 238, 52, 153,
      56, 232, 192, 55, 194, 47, 111, 243, 230, 160,
      6, 156, 248, 182, 152, 128, 41, 80, 118, 58,
      77, 247, 29, 168, 126, 63, 15, 22, 167, 174,
      103, 31, 24, 205, 137, 240, 218, 3, 135, 216,
      102, 246, 252, 107, 123, 35, 19, 78, 139, 163,
      8, 39, 180, 220, 150, 211, 46, 71, 89, 202,
      145, 154, 97, 226, 42, 199, 99, 181, 173, 88,
      91, 233, 17, 250, 37, 30, 1, 215, 242, 136,
      254, 109, 86, 196, 70, 148, 147, 177, 224, 105,
      127, 36, 165, 203, 115, 69,
    )

    /**
     * Four slots each: masked chunks from `init`, and the decoded strings cached by
     * `decodeString`.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * After the first chunk, each chunk's length is the code of the single char that follows the
     * previous chunk; `pos++` skips that length char.
     */
    init {
      val table = arrayOfNulls<String>(4)
      var count = 0
      // Two packed sections, each a run of length-prefixed chunks masked with its own seed
      for ((data, firstLength, seed) in listOf(Triple("", 53, 99), Triple("", 5, 45))) {
        var chunkLength = firstLength
        var pos = -1
        while (true) {
          pos++
          val chunk = data.substring(pos, pos + chunkLength).toCharArray()
          for (k in chunk.indices) {
            chunk[k] = (chunk[k].code xor (seed xor CHUNK_MASK[k % 7])).toChar()
          }
          table[count++] = String(chunk).intern()
          pos += chunkLength
          if (pos >= data.length) {
            break
          }
          chunkLength = data[pos].code
        }
      }
      encryptedStrings = table
      decodedStrings = arrayOfNulls(4)
    }

    // Decodes a packed string on first use and caches the result
    fun decodeString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits are kept; any result outside 0..3 throws on the array access.
      val index = (id xor key xor 0xffffb5a0.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = BYTE_PERMUTATION[chars[0].code and 0xff]
      val mixed = salt xor key
      // Negative differences wrap into 0..255. For example, a low byte of 10 minus a shift of 30
      // gives -20, which becomes 236.
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions use separate masks. After each char, its mask is rotated right by 3
      // within a byte and XORed with the just-decoded char, so chars must be decoded in order.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenMask).toChar()
          evenMask = ((evenMask ushr 3) or (evenMask shl 5) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddMask).toChar()
          oddMask = ((oddMask ushr 3) or (oddMask shl 5) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this interned string without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

/*
 * Supplies the log uploader with the thin client's session log directories, split into two groups.
 * It finds the folder that holds the session directories and asks the host over the protocol for
 * its fingerprints. It then compares those fingerprints with the ones each session directory
 * records in its sessions JSON file. Directories whose recorded fingerprints overlap the host's go
 * in the first group, and the rest go in the second. Text such as the directory pattern, entry
 * names and the error message comes from a companion string table that is unpacked once at class
 * load and decoded per entry on first use.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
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
   * Returns an empty list when the sessions folder has no entries or when anything in the scan
   * throws; otherwise it returns two entries, with matched directories first.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val pattern = Regex(decodeString(-1490099223, 1490117675, 1490121977))
    val currentLogDir = PathManager.getLogDir()

    val currentSessionDir: Path?
    val logsParent: Path?

    if (pattern.matches(currentLogDir.name)) {
      // When the log dir's own name matches the session pattern, the process is writing into one
      // session directory, so its siblings under the parent are scanned and it is remembered as
      // the current session.
      currentSessionDir = currentLogDir
      logsParent = currentLogDir.parent
    }
    else {
      currentSessionDir = null
      // Otherwise the log dir itself is scanned, and no directory counts as the current session.
      logsParent = currentLogDir
    }

    try {
      val sessions = logsParent!!.listDirectoryEntries()
      if (sessions.isEmpty()) return emptyList()

      // Blocks this thread for up to ten seconds waiting on the host; a timeout or a null project
      // leaves fpData null, which later marks the host fingerprints as unavailable.
      val fpData = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            project.getProtocol().getCodeWithMeDiagnosticsModel().getFingerprints.startSuspending(Unit)
          }
        }
      }
      else null
      val hostFingerprints = fpData?.fingerprints

      val bound = mutableListOf<Path>()
      val unbound = mutableListOf<Path>()

      for (dir in sessions) {
        // Plain files, and directories whose names don't match the pattern, are skipped and appear
        // in neither list.
        if (!dir.isDirectory()) continue
        if (!pattern.matches(dir.name)) continue

        val fpFile = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A directory without the sessions file gets an empty list, so it can be bound only
        // through the current-session fallback.
        val clientFingerprints = if (fpFile.exists()) FingerprintJsonManager().getFingerprints(fpFile, false) else emptyList()

        when {
          // Example: the host reports [a, b] and the file lists b, so the directory is bound
          // whatever its name.
          hasMatchingFp(clientFingerprints, hostFingerprints) -> bound.add(dir)
          // The fallback applies only when the host list is null; an empty host list sends even
          // the current session to unbound.
          hostFingerprints == null && dir.name == currentSessionDir?.name -> bound.add(dir)
          else -> unbound.add(dir)
        }
      }

      return listOf(
        LogsEntry(decodeString(-1490099224, -1490114387, 1490121977), bound),
        LogsEntry(decodeString(-1490099221, 1490112528, 1490121977), unbound),
      )
    }
    catch (e: Exception) {
      // Any failure, including I/O errors from listing, yields no entries rather than a partial
      // result.
      LOG.error(decodeString(-1490099222, -1490119310, 1490121977), e)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // An empty client list also gives false, since any finds nothing.
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    if (clientFingerprints == null) return false
    return clientFingerprints.any { it.fingerprint in hostFingerprints }
  }

  companion object {
    // Per-string key offsets, selected by the first character of an encoded entry.
    private val KEY_TABLE = intArrayOf(
      189, 49, 82, 18, 48, 244, 1, 93, 4, 180, 44, 57, 236, 219, 89, 81,
      42, 187, 9, 225, 124, 220, 27, 252, 181, 41, 210, 96, 137, 61, 185, 80,
      102, 6, 227, 178, 128, 159, 198, 30, 146, 170, 119, 163, 242, 66, 191, 11,
      158, 168, 71, 64, 177, 216, 104, 69, 20, 114, 129, 206, 90, 130, 208, 134,
      84, 184, 144, 235, 97, 40, 12, 174, 106, 141, 52, 253, 33, 118, 153, 98,
      126, 83, 151, 199, 246, 157, 175, 72, 179, 22, 188, 211, 167, 172, 95, 21,
      47, 192, 165, 229, 201, 107, 251, 78, 160, 25, 3, 37, 63, 70, 205, 24,
      108, 196, 154, 112, 113, 56, 105, 241, 60, 36, 15, 46, 166, 17, 247, 250,
      123, 115, 186, 99, 223, 2, 88, 138, 75, 228, 143, 243, 87, 145, 120, 183,
      7, 35, 213, 65, 45, 182, 101, 249, 204, 92, 203, 39, 26, 23, 202, 222,
      152, 31, 171, 76, 5, 200, 10, 169, 55, 245, 214, 53, 240, 197, 195, 16,
      127, 121, 233, 0, 13, 254, 94, 19, 190, 136, 135, 173, 85, 91, 226, 103,
      86, 68, 215, 117, 132, 238, 148, 255, 116, 239, 14, 209, 34, 8, 74, 77,
      29, 32, 110, 248, 194, 176, 38, 147, 142, 218, 131, 212, 67, 161, 73, 193,
      140, 207, 156, 234, 111, 230, 231, 43, 237, 79, 50, 155, 162, 100, 59, 164,
      221, 139, 62, 133, 232, 109, 125, 28, 54, 58, 122, 217, 149, 51, 224, 150,
    )

    // Masks applied while unpacking the string table.
    private val MASKS = intArrayOf(59, 37, 54, 62, 101, 23, 76)

    private val encodedStrings: Array<String?>
    /**
     * Parallel to encodedStrings by index; decodeString fills it lazily, so each entry is decoded
     * once.
     */
    private val decodedStrings: Array<String?>

    init {
      // Unpacks two length-prefixed blobs into the string table.
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = '5'.code
      var position = -1
      var key = 72
      var lastBlob = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // Each char is XORed with the blob key combined with a mask that repeats every seven
          // characters.
          chars[j] = (chars[j].code xor (key xor MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          // The char right after a segment holds the next segment's length, read as its code.
          segmentLength = data[position].code
          continue
        }
        if (lastBlob) break
        // After the first blob, the state is reset to read the second blob with its own key; the
        // second pass ends the loop.
        data = ""
        dataLength = data.length
        segmentLength = 5
        position = -1
        key = 48
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(4)
    }

    // Decodes the string table entry selected by id and caches the result.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id mixed with key and a constant give the table index; decodedStrings
      // is checked first, so repeat calls return the cached string.
      val index = (id xor key xor 0xffff9710.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char selects a shift from KEY_TABLE, which is subtracted from both byte
      // keys.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps into 0..255; for example, a low byte of 10 minus a shift of 30 gives -20, then 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by three within a byte and XORs in the just-decoded char, so
          // even and odd positions each run their own chained key; for example, key 9 rotates to
          // 33 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

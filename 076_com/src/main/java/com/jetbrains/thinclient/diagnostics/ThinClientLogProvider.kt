/*
 * Gathers the IDE log directories for a log upload and splits them into two labelled groups. The
 * groups are directories whose stored client fingerprints match those reported by the connected
 * host, and all other directories. Host fingerprints are fetched over the project's protocol with
 * a timeout. Labels, the directory-name pattern and the error message are taken from a small
 * string table, which the companion object builds when it first loads and decodes per entry on
 * demand.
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    // Long.toInt keeps only the low 32 bits. The same seed goes to every decodeString call, where
    // it takes part in both the table index and the key.
    val stringSeed = 59044527263665L.toInt()
    val sessionsRegex = Regex(decodeString(-1611843160, -1611851618, stringSeed))
    val logDir = PathManager.getLogDir()
    // When the log dir itself is a session dir, its siblings are the other sessions
    val (currentLogDir, parentLogDir) = if (logDir.name.matches(sessionsRegex)) logDir to logDir.parent else null to logDir

    try {
      // Fingerprints are requested only when a project is given. runBlockingCancellable blocks
      // this thread until the call ends, and withTimeoutOrNull turns a host that is silent for
      // GET_FINGERPRINTS_TIMEOUT seconds into null instead of an exception.
      val fingerprintsData: FingerprintsData? = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.toDuration(DurationUnit.SECONDS)) {
            project.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      else null

      // This is null when there is no project, on a timeout, or when the data carries no list. In
      // that case only the name fallback below can put a directory into the matched group.
      val currentHostFingerprints = fingerprintsData?.fingerprints

      val matchingFingerprintDirs = mutableListOf<Path>()
      val otherFingerprintDirs = mutableListOf<Path>()

      // listFiles returns null if the path is not a readable directory. Then the whole parent
      // directory is returned as one entry with an empty label.
      val logDirs: Array<File>? = parentLogDir.toFile().listFiles()
      if (logDirs == null){
        return listOf(LogsEntry("", listOf(parentLogDir)))
      }

      logDirs.forEach { file ->
        if (!file.isDirectory) return@forEach
        if (!file.name.matches(sessionsRegex)) return@forEach

        // A directory without the sessions JSON gets an empty list. An empty list never matches,
        // so such a directory is grouped by the name fallback alone.
        val fingerprintsPath = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val fingerprints = if (fingerprintsPath.exists()) {
          FingerprintJsonManager().getFingerprints(fingerprintsPath.toPath(),false)
        } else {
          emptyList()
        }

        // With null host fingerprints and currentLogDir named X, only the directory named X is
        // matched. If currentLogDir is null, nothing is matched this way. A non-null but empty
        // host list disables the fallback, so every directory lands in the second group.
        if (hasMatchingFp(fingerprints, currentHostFingerprints) || (currentHostFingerprints == null && file.name == currentLogDir?.name)) {
          matchingFingerprintDirs.add(file.toPath())
        }
        else {
          otherFingerprintDirs.add(file.toPath())
        }
      }

      // Both entries are returned even when their lists are empty, with the matched group first.
      val matchedEntry = LogsEntry(decodeString(-1611843158, -1611828335, stringSeed), matchingFingerprintDirs)
      val othersEntry = LogsEntry(decodeString(-1611843157, -1611857042, stringSeed), otherFingerprintDirs)

      return listOf(matchedEntry, othersEntry)
    }
    catch (e: Exception) {
      LOG.error(decodeString(-1611843156, 1611857014, stringSeed), e)
      return emptyList()
    }
  }

  /**
   * Returns true as soon as any client Fingerprint's fingerprint string appears in the host list.
   * A null or empty host list, or a null client list, gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?) : Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false;
    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } ?: false
  }

  companion object {
    /**
     * Measured in seconds and converted with toDuration at the call site.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position masks used when unpacking the string table
    private val TABLE_MASKS = intArrayOf(89, 71, 2, 32, 14, 72, 27)

    // Key offsets selected by the first char of an encoded string
    private val CHAR_SHIFTS = intArrayOf(
      12, 0, 20, 41, 209, 236, 68, 154, 220, 57,
      109, 177, 44, 198, 132, 84, 51, 30, 127, 164,
      160, 71, 118, 131, 103, 99, 178, 170, 139, 8,
      56, 96, 94, 13, 211, 142, 172, 122, 195, 38,
      230, 14, 188, 208, 58, 223, 11, 93, 95, 53,
      72, 242, 106, 25, 239, 229, 112, 74, 42, 174,
      161, 1, 79, 252, 214, 225, 194, 98, 70, 146,
      119, 157, 168, 3, 222, 120, 137, 248, 240, 184,
      61, 255, 86, 189, 114, 192, 62, 185, 234, 228,
      200, 158, 244, 75, 243, 67, 31, 159, 193, 18,
      125, 181, 16, 111, 19, 15, 169, 149, 89, 249,
      213, 107, 206, 155, 49, 115, 59, 128, 102, 183,
      156, 91, 237, 92, 173, 5, 136, 217, 152, 227,
      241, 231, 224, 251, 63, 27, 233, 35, 113, 246,
      37, 143, 124, 82, 116, 108, 129, 104, 55, 138,
      87, 65, 77, 141, 33, 17, 216, 46, 150, 60,
      76, 101, 85, 176, 73, 171, 6, 226, 83, 165,
      147, 205, 190, 32, 23, 203, 123, 201, 187, 105,
      130, 167, 45, 212, 22, 186, 151, 133, 10, 180,
      100, 121, 43, 2, 69, 144, 254, 179, 47, 134,
      247, 97, 245, 88, 148, 162, 250, 24, 36, 117,
      166, 34, 153, 21, 81, 207, 66, 197, 9, 204,
      210, 4, 26, 7, 52, 175, 232, 215, 110, 80,
      29, 39, 145, 40, 90, 253, 219, 28, 163, 238,
      199, 196, 202, 50, 140, 191, 182, 221, 64, 218,
      54, 126, 135, 235, 78, 48
    )

    /**
     * Companion properties initialise in declaration order, so TABLE_MASKS must be declared above
     * this line or unpacking would read a null array.
     */
    private val encodedStrings: Array<String?> = unpackStringTable()
    /**
     * This is a lazy cache with one slot per table entry. decodeString fills each slot at most
     * once.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    // Splits the two packed blocks into length-prefixed segments and unmasks each one
    private fun unpackStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = "".length
      // Each segment's length is read from the character just before it. The first length comes
      // from this initial value.
      var segmentLength = '5'.code
      var position = -1
      var xorKey = 94
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with xorKey combined with a mask that cycles every 7
          // positions. For example, index 8 uses TABLE_MASKS[1] = 71, giving 94 xor 71 = 25.
          chars[index] = (chars[index].code xor (xorKey xor TABLE_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the first block runs out, the loop restarts once on the second block with its own
        // key and starting length, then stops.
        if (secondBlock) break
        data = ""
        dataLength = "".length
        segmentLength = 5
        position = -1
        xorKey = 24
        secondBlock = true
      }
      return table
    }

    // Decodes and caches one entry of the string table
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The 16-bit result must fall in 0..4, or the array access throws.
      val index = (id xor seed xor -0x9e7) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects one of the 256 offsets.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = key xor seed
        // Wraps into 0..255. For example, a low byte of 10 with a shift of 20 gives -10, which
        // becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and is then XORed with the decoded
            // character. A key of 1 becomes 32, and XOR with 'A' (65) gives 97.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}

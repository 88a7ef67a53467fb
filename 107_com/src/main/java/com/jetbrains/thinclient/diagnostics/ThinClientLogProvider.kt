/*
 * Supplies extra log directories to the IDE log uploader by scanning the directories beside the
 * current log directory and sorting them into this session's logs and other clients' logs.
 * getAdditionalLogFiles drives the work: getMainLogDir chooses the directory to scan, fingerprints
 * fetched over the project's protocol are compared with each directory's sessions JSON through
 * hasMatchingFp, and each directory ends up in one of two named entries. Entry labels and the
 * directory-name pattern come from the companion's string table, which init unpacks once and
 * decodeString decodes and caches on first use.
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
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.div
import kotlin.io.path.exists
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("UnstableApiUsage")
class ThinClientLogProvider : LogProvider {
  /**
   * When the scan succeeds, returns two entries: directories whose sessions file shares a
   * fingerprint with the host, or that go by the name rule, come first, and all other matching
   * directories come second. Any exception is logged and yields an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val logDirRegex =
      Regex(decodeString(216450325, -216461757, 216448739))
    val state = ThinClientConnectionState.flags()
    val (mainLogDir, logsParentDir) = getMainLogDir(state, logDirRegex)

    try {
      val logsParentDirList = logsParentDir.listDirectoryEntries()
      if (state == null) return logsParentDirList
      if (logsParentDirList.isEmpty()) return listOf()

      val fingerprintsData = project?.let {
        runBlockingCancellable {
          // The fingerprint request is limited to 10 seconds. On timeout, or when there is no
          // project, fingerprintsData stays null and matching falls back to the directory-name
          // rule below.
          withTimeoutOrNull(10.seconds) {
            val protocol = project.getProtocol()
            protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val fingerprints = if (state != null && fingerprintsData != null) fingerprintsData.fingerprints else null
      val ourSessionEntries = mutableListOf<Path>()
      val otherClientsEntries = mutableListOf<Path>()

      for (thinClientLogDir in logsParentDirList) {
        if (!Files.isDirectory(thinClientLogDir)) continue
        // Regex.matches needs the whole name to fit the pattern, so a name that only contains a
        // matching part is skipped.
        if (state != null && !logDirRegex.matches(thinClientLogDir.name)) continue
        val sessionsJsonFile = thinClientLogDir / FingerprintJsonManager.SESSIONS_JSON
        val jsonExists = sessionsJsonFile.exists()
        if (state == null) break
        // A directory with no sessions JSON gets an empty list, which can never match, so it is
        // sorted by the name rule or goes to other clients.
        val clientFingerprints = if (jsonExists) FingerprintJsonManager().getFingerprints(sessionsJsonFile, false) else emptyList()
        val hasListedFingerprint = hasMatchingFp(clientFingerprints, fingerprints)

        if (!hasListedFingerprint) {
          // without host fingerprints, only the directory named like the current log directory counts as this session
          if (fingerprints == null) {
            val logsDir = thinClientLogDir.name
            val ourDir = mainLogDir?.name
            if (logsDir == ourDir) ourSessionEntries.add(thinClientLogDir) else otherClientsEntries.add(thinClientLogDir)
          } else otherClientsEntries.add(thinClientLogDir)
        } else ourSessionEntries.add(thinClientLogDir)
      }
      return listOf(
        LogProvider.LogsEntry(decodeString(216450324, 216451848, 216448739), ourSessionEntries),
        LogProvider.LogsEntry(decodeString(216450327, -216457359, 216448739), otherClientsEntries),
      )
    }
    catch (e: Exception) {
      LOG.error(decodeString(216450326, -216434152, 216448739), e)
      return listOf()
    }
  }

  /**
   * Client fingerprints [a, b] against host list [b] give true at the second element. A null or
   * empty host list always gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    clientFingerprints.forEach {
      if (hostFingerprints.contains(it.fingerprint)) return true
    }
    return false
  }

  /**
   * Normally returns the log directory together with its parent, which is the directory to scan.
   * When flags are present but the log directory's own name fails the pattern, the log directory
   * itself is scanned and no main directory is reported, so the name rule matches nothing.
   */
  private fun getMainLogDir(state: IntArray?, logDirRegex: Regex): Pair<Path?, Path> {
    val mainLogDir = PathManager.getLogDir()
    return if (state != null && !logDirRegex.matches(mainLogDir.name)) null to mainLogDir else mainLogDir to mainLogDir.parent
  }

  // String table: packed chunks are unmasked once at class init, each entry is then decoded lazily by decodeString
  private companion object {
    private val CHUNK_MASKS = intArrayOf(63, 5, 88, 120, 49, 107, 42)

    private val DECODE_OFFSETS = intArrayOf(
      202, 44, 220, 93, 184, 144, 163, 34, 138, 243,
      218, 66, 13, 31, 70, 16, 0, 73, 36, 201,
      55, 150, 235, 82, 168, 179, 11, 103, 233, 53,
      226, 126, 191, 22, 111, 8, 176, 64, 214, 4,
      113, 101, 172, 57, 25, 224, 33, 118, 244, 129,
      78, 58, 75, 65, 193, 128, 86, 204, 107, 247,
      171, 127, 71, 187, 132, 67, 109, 29, 148, 69,
      125, 114, 197, 232, 254, 147, 116, 54, 59, 229,
      50, 49, 216, 230, 104, 18, 105, 35, 95, 253,
      165, 238, 160, 96, 139, 178, 227, 166, 32, 181,
      217, 222, 182, 121, 208, 72, 162, 80, 10, 24,
      192, 85, 115, 154, 231, 42, 155, 60, 89, 249,
      83, 195, 92, 3, 199, 183, 2, 84, 213, 185,
      250, 39, 117, 124, 27, 133, 1, 142, 221, 120,
      198, 173, 30, 87, 41, 106, 79, 237, 6, 203,
      38, 194, 90, 14, 245, 9, 88, 190, 209, 170,
      248, 47, 152, 15, 62, 140, 159, 97, 130, 63,
      200, 136, 196, 146, 56, 5, 137, 17, 112, 110,
      212, 223, 151, 74, 135, 37, 228, 241, 51, 145,
      21, 91, 45, 43, 167, 164, 225, 81, 20, 102,
      149, 251, 234, 12, 98, 99, 94, 26, 157, 131,
      143, 174, 19, 153, 61, 161, 169, 40, 158, 48,
      46, 205, 210, 236, 252, 239, 180, 119, 76, 188,
      23, 7, 77, 177, 255, 52, 240, 68, 108, 211,
      134, 206, 242, 186, 175, 156, 189, 219, 28, 123,
      100, 141, 215, 246, 207, 122,
    )

    /**
     * Holds one masked entry per string, set once by init.
     */
    private val encodedStrings: Array<String?>
    /**
     * Caches results by index, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    /**
     * Reads a packed string as length-prefixed chunks: the character after each chunk gives the
     * next chunk's length, while the first length and the key are seeded directly. Once the first
     * packed string runs out, a second one is read the same way with key 50, and the loop ends
     * after that.
     */
    init {
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var packed = ""
      var key = 9
      var chunkLength = '5'.code
      var pos = -1
      var inSecondPart = false
      while (true) {
        pos++
        strings[count++] = unmask(packed.substring(pos, pos + chunkLength), key)
        pos += chunkLength
        if (pos < packed.length) {
          chunkLength = packed[pos].code
          continue
        }
        if (inSecondPart) break
        inSecondPart = true
        packed = ""
        key = 50
        chunkLength = 5
        pos = -1
      }
      encodedStrings = strings
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        // The mask cycles through CHUNK_MASKS every 7 characters, so index 8 uses CHUNK_MASKS[1]
        // combined with key.
        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The index is id XOR key XOR a constant, cut to 16 bits, and must fall inside the 4-slot
      // table.
      val index = (id xor key xor 0x7bf6) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character selects an offset. That offset is subtracted from the low byte
      // and the second byte of salt XOR key to give separate keys for even and odd positions, each
      // wrapped into 0..255.
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixed = salt xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key rotates right by 3 bits within a byte and is XORed with
          // the decoded character, so every position depends on all earlier positions of the same
          // parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

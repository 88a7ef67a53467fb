/*
 * Collects backend log folders from the log directory and splits them into those tied to the
 * current connection and older ones, so they can be attached when logs are sent.
 * getAdditionalLogFiles picks the folder to scan based on whether the log directory's own name
 * matches a pattern. It asks the connected host for its session fingerprints, waiting at most ten
 * seconds. It then sorts each matching subfolder with hasMatchingFp, comparing those fingerprints
 * against the ones stored in that folder's sessions file. The pattern, entry labels and error text
 * come from decodeString, which reads tables the companion's init fills when the class loads and
 * caches each result.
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
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

/**
 * Adds thin client client log as an attachment for regular log sending
 * */
class ThinClientLogProvider: LogProvider {
  companion object {
    /**
     * Seconds passed to withTimeoutOrNull when waiting for the host's fingerprints.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10
    /**
     * Filled by init; indexes computed in decodeString must fall in 0..4.
     */
    private val encodedStrings = arrayOfNulls<String>(5)
    /**
     * Lazy cache: each slot is set on the first decodeString call for its index and reused after
     * that.
     */
    private val decodedStrings = arrayOfNulls<String>(5)
    private val keyTable = intArrayOf(34, 5, 81, 97, 82, 158, 6, 7, 55, 220, 175, 67, 123, 108, 172, 189, 113, 57, 35, 217, 105, 76, 15, 252, 236, 23, 149, 69, 120, 251, 91, 94, 62, 102, 112, 110, 30, 86, 177, 231, 98, 156, 19, 245, 135, 122, 3, 229, 13, 27, 181, 194, 208, 18, 216, 197, 190, 166, 134, 240, 90, 111, 168, 157, 32, 124, 71, 202, 46, 178, 176, 25, 80, 171, 227, 137, 84, 107, 104, 207, 42, 92, 244, 65, 17, 106, 174, 33, 126, 20, 2, 125, 48, 205, 193, 44, 239, 253, 117, 93, 147, 50, 12, 241, 114, 199, 0, 148, 68, 186, 26, 63, 213, 184, 154, 129, 250, 75, 77, 206, 45, 254, 237, 162, 188, 234, 210, 196, 228, 60, 14, 164, 58, 223, 182, 136, 219, 85, 116, 138, 9, 16, 218, 38, 191, 29, 41, 225, 51, 192, 150, 226, 54, 161, 37, 249, 152, 95, 173, 130, 215, 246, 183, 170, 143, 73, 221, 179, 99, 128, 145, 53, 72, 243, 195, 109, 200, 39, 131, 36, 222, 24, 201, 248, 187, 203, 74, 1, 209, 238, 103, 155, 49, 204, 119, 211, 56, 146, 4, 121, 132, 47, 165, 31, 8, 235, 87, 247, 133, 159, 61, 96, 88, 70, 115, 255, 141, 66, 64, 100, 230, 83, 233, 78, 232, 224, 127, 40, 180, 185, 140, 22, 59, 198, 153, 10, 28, 212, 214, 89, 242, 169, 79, 139, 52, 21, 43, 160, 142, 11, 167, 118, 151, 163, 101)
    /**
     * Cycled by character position modulo 7 while unpacking chunks in init.
     */
    private val chunkMask = intArrayOf(91, 50, 113, 89, 8, 50, 84)

    init {
      // unpacks two tables of length-prefixed, xor-masked chunks into encodedStrings
      var packed = ""
      var chunkLength = 53
      var mask = 113
      var position = 0
      var count = 0
      var lastTable = false
      // Each pass xors one chunk into encodedStrings. The character after a chunk holds the next
      // chunk's length. When the first table runs out, the loop restarts on the second table with
      // a new length and mask, and it stops when that table runs out.
      while (true) {
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (mask xor chunkMask[index % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
          position++
        }
        else if (lastTable) {
          break
        }
        else {
          packed = ""
          chunkLength = 5
          mask = 67
          position = 0
          lastTable = true
        }
      }
    }
  }

  @Suppress("UsePropertyAccessSyntax")
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val pattern = Regex(decodeString(29621820+ (-1919).toChar().code, -29621820+ -(-23288).toChar().code, 121912676365581.toInt()))

    val logDir = PathManager.getLogDir()

    // A matching name marks the log directory as a frontend folder, so its parent is scanned.
    // Otherwise the directory is scanned itself and there is no frontend folder.
    val (frontendLogDir, backendDir) = if (!(pattern.matches(logDir.name))) Pair(null, logDir) else Pair(logDir, logDir.parent)

    return try {

      // Null when there is no project or the timeout passes. runBlockingCancellable blocks the
      // calling thread until the call finishes.
      val fingerprintModel = if (project != null) runBlockingCancellable {
        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          getCodeWithMeDiagnosticsModel(project.getProtocol()).getFingerprints.startSuspending(Unit)
        }
      } else null

      val relevantBackendFingerprints = if (fingerprintModel != null) {
        fingerprintModel.fingerprints
      } else null

      val currentConnectionBackendLogs = mutableListOf<Path>()
      val oldBackendLogs = mutableListOf<Path>()


      // listFiles gives null for a non-directory or an I/O error, and in that case the whole
      // directory is returned as one entry with an empty label.
      val allLogs = backendDir.toFile().listFiles()?.toList() ?: return listOf(
        LogProvider.LogsEntry("", listOf(backendDir)))


      allLogs.forEach { folder ->
        if (!folder.isDirectory) return@forEach
        if (!pattern.matches(folder.name)) return@forEach
        val fingerprintsFile = folder.resolve(FingerprintJsonManager.SESSIONS_JSON)


        val fingerprints = if (fingerprintsFile.exists()) {
          FingerprintJsonManager().getFingerprints(fingerprintsFile.toPath(), false)
        }
        else {
          emptyList()
        }

        val isRelevant = hasMatchingFp(fingerprints, relevantBackendFingerprints)
        // Without host fingerprints, only the folder named like the frontend log directory counts
        // as current. If that directory is null too, every folder goes to the old list.
        if (isRelevant || (relevantBackendFingerprints == null && folder.name == frontendLogDir?.name)) {
          currentConnectionBackendLogs.add(folder.toPath())
        }
        else {
          oldBackendLogs.add(folder.toPath())
        }
      }

      return listOf(
        LogProvider.LogsEntry(decodeString(29621820+ (-1917).toChar().code, -29621820+ -(-8348).toChar().code, 121912676365581.toInt()), currentConnectionBackendLogs),
        LogProvider.LogsEntry(decodeString(29621820+ (-1918).toChar().code, -29621820+ -(-8366).toChar().code, 121912676365581.toInt()), oldBackendLogs))
    } catch (e: Exception) {
      // Any failure is logged and yields no attachments rather than propagating.
      LOG.error(decodeString(29621820+ (-1923).toChar().code, -29621820+ -(-27621).toChar().code, 121912676365581.toInt()), e)
      emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // False for a null or empty host list, or a null client list. For example, host ["a"] with
    // client fingerprints "b" and "a" gives true.
    return !hostFingerprints.isNullOrEmpty() && clientFingerprints?.any { fp ->
      hostFingerprints.contains(fp.fingerprint)
    } == true
  }
  private fun decodeString(n: Int, n2: Int, n3: Int): String {
    // Infix operators apply left to right: ((n xor n3) xor 0x43B0) and 0xFFFF.
    val n4 = n xor n3 xor 0x43B0 and 0xFFFF
    if (ThinClientLogProvider.decodedStrings[n4] == null) {
      val charArray = ThinClientLogProvider.encodedStrings[n4]!!.toCharArray()
      val keyByte = charArray[0].code and 0xFF
      val decodeBase = if (keyByte < ThinClientLogProvider.keyTable.size) ThinClientLogProvider.keyTable[keyByte] else 144
      // Low byte of n2 xor n3 minus decodeBase, wrapped into 0..255. For example, 10 - 30 gives
      // -20, and adding 256 gives 236.
      var n5 = (n2 xor n3 and 0xFF) - decodeBase
      if (n5 < 0) {
        n5 += 256
      }
      // Same as above but with the high byte of the low 16 bits.
      var n6 = (n2 xor n3 and 0xFFFF ushr 8) - decodeBase
      if (n6 < 0) {
        n6 += 256
      }

      // Even positions use n5 and odd positions use n6. After each character its key is rotated
      // right by 3 within a byte, then xored with the decoded character and masked. For example,
      // key 8 rotates to 1.
      for (n7 in charArray.indices) {
        val c = charArray[n7]
        if (n7 % 2 == 0) {
          charArray[n7] = (c.code xor n5).toChar()
          n5 = (n5 ushr 3 or (n5 shl 5)) xor charArray[n7].code and 0xFF
        }
        else {
          charArray[n7] = (c.code xor n6).toChar()
          n6 = (n6 ushr 3 or (n6 shl 5)) xor charArray[n7].code and 0xFF
        }
      }
      // Interned so repeated calls return the same instance.
      ThinClientLogProvider.decodedStrings[n4] = String(charArray).intern()
    }
    return ThinClientLogProvider.decodedStrings[n4]!!
  }
}

/*
 * Collects the log directories that sit beside the client's own log directory and splits them into
 * two labelled groups: those tied to the current session and all others. A directory counts as the
 * session's when a fingerprint in its sessions file also appears in the list fetched from the host
 * over the protocol. When that list is unavailable, a directory counts only if its name equals the
 * client's own log directory. The name pattern, group titles and error message come from
 * decryptString, which derives each text from a slot in strings and caches the result.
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

internal class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Truncated to Int and passed as the third argument of every decryptString call.
     */
    private const val STRING_KEY = 75255779304519L

    /**
     * Cycled by character index modulo 7, so the eighth character (j = 7) reuses chunkMask[0].
     */
    private val chunkMask = intArrayOf(66, 125, 9, 83, 101, 87, 26)

    private val strings: Array<String?>
    /**
     * Filled lazily by decryptString, so each slot is derived at most once and later calls return
     * the cached interned text.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    init {
      val unpacked = arrayOfNulls<String>(4)
      val count = unpackStrings("", 53, 29, unpacked, 0)
      // Starts at the slot count returned by the first call, so both packed inputs fill adjacent
      // slots of one array.
      unpackStrings("", 5, 51, unpacked, count)
      strings = unpacked
    }

    private val charTable = intArrayOf(
      180, 117, 43, 224, 4, 127, 107, 142,
      159, 38, 176, 141, 53, 251, 100, 232,
      55, 0, 29, 122, 219, 103, 206, 49,
      175, 80, 90, 59, 196, 245, 217, 150,
      37, 249, 83, 133, 113, 50, 199, 18,
      143, 98, 154, 234, 134, 35, 177, 126,
      248, 231, 188, 255, 2, 81, 152, 64,
      173, 99, 110, 102, 211, 27, 78, 28,
      157, 71, 218, 226, 171, 223, 58, 138,
      137, 84, 215, 39, 6, 46, 200, 108,
      32, 45, 139, 220, 69, 19, 88, 172,
      14, 181, 79, 140, 24, 96, 148, 48,
      109, 189, 167, 187, 241, 3, 15, 186,
      22, 85, 239, 161, 179, 56, 235, 242,
      104, 54, 66, 114, 70, 253, 247, 236,
      132, 124, 153, 228, 222, 75, 227, 204,
      208, 51, 94, 40, 193, 34, 61, 121,
      116, 25, 240, 31, 119, 105, 42, 158,
      198, 216, 229, 205, 1, 135, 36, 120,
      8, 212, 250, 41, 210, 160, 86, 207,
      203, 197, 87, 246, 221, 163, 237, 178,
      60, 174, 169, 11, 33, 202, 168, 82,
      17, 111, 184, 190, 155, 52, 149, 115,
      93, 213, 123, 74, 254, 76, 192, 129,
      147, 194, 13, 68, 26, 7, 21, 9,
      182, 131, 244, 209, 72, 5, 106, 63,
      183, 44, 57, 12, 101, 97, 47, 243,
      30, 130, 230, 170, 62, 185, 91, 92,
      118, 16, 65, 146, 214, 23, 112, 95,
      151, 10, 125, 165, 145, 166, 128, 73,
      191, 67, 164, 233, 238, 156, 144, 162,
      20, 89, 225, 195, 201, 77, 252, 136
    )

    // Splits a packed string into chunks (each following chunk is prefixed by its length as a char)
    // and unmasks every chunk; returns the next free slot in [out].
    private fun unpackStrings(
      packed: String,
      firstLength: Int,
      key: Int,
      out: Array<String?>,
      start: Int
    ): Int {
      var count = start
      var length = firstLength
      // Starts at -1 so the increment at the top of the loop gives 0 for the first chunk; for
      // later chunks the same increment skips the length character.
      var pos = -1
      while (true) {
        pos++
        val cs = packed.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          cs[j] = (cs[j].code xor (key xor chunkMask[j % 7])).toChar()
          j++
        } while (j < cs.size)
        out[count++] = String(cs).intern()
        pos += length
        if (pos >= packed.length) return count
        // The character right after a chunk holds the length of the next chunk.
        length = packed[pos].code
      }
    }

    private fun decryptString(
      i: Int,
      i1: Int,
      i2: Int
    ): String {
      val i3 = (i xor i2 xor 0x2a7c) and 0xffff
      if (decodedStrings[i3] == null) {
        val cs = strings[i3]!!.toCharArray()
        // The first character's code selects a table value that is subtracted from both running
        // keys, each wrapped back into 0..255.
        val i5 = charTable[cs[0].code and 0xff]
        var i7 = ((i1 xor i2) and 0xff) - i5
        if (i7 < 0) i7 += 256

        // Uses the high byte of the low 16 bits of i1 xor i2, while i7 uses the low byte.
        var i8 = (((i1 xor i2) and 0xffff) ushr 8) - i5
        if (i8 < 0) i8 += 256

        for (i9 in cs.indices) {
          if (i9 % 2 == 0) {
            cs[i9] = (cs[i9].code xor i7).toChar()
            // Rotates the key right by 3 within a byte and mixes in the produced character, so
            // even and odd positions each carry their own running key.
            i7 = (((i7 ushr 3) or (i7 shl 5)) xor cs[i9].code) and 0xff
          } else {
            cs[i9] = (cs[i9].code xor i8).toChar()
            i8 = (((i8 ushr 3) or (i8 shl 5)) xor cs[i9].code) and 0xff
          }
        }
        decodedStrings[i3] = String(cs).intern()
      }
      return decodedStrings[i3]!!
    }
  }
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val dirNamePattern = Regex(decryptString(-637661637, 637660539, STRING_KEY.toInt()))
    val logDir = PathManager.getLogDir()
    // If the log directory itself matches the pattern, it is the client's own session folder and
    // its parent holds the siblings; otherwise the log directory is the container and there is no
    // own folder.
    val (projectDirectory, hostDirectory) = if (dirNamePattern.matches(logDir.name)) {
      logDir to logDir.parent
    }
    else {
      null to logDir
    }
    return try {
      val entries = hostDirectory.listDirectoryEntries()
      if (entries.isEmpty()) return emptyList()
      val fpList = project?.let {
        runBlockingCancellable {
          // A timeout yields null, which leaves fpList null just as a null project does.
          withTimeoutOrNull(10.seconds) {
            it.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints
      // partition puts directories meeting the condition in the first list and the rest in the
      // second.
      val (projectLogs, otherLogs) = entries
        .filter { dir -> dir.isDirectory() && dir.name.matches(dirNamePattern) }
        .partition { dir ->
          hasMatchingFp(dir.resolve(FingerprintJsonManager.SESSIONS_JSON).takeIf { it.exists() }?.let { FingerprintJsonManager().getFingerprints(it, false) }, fpList) ||
          fpList == null && dir.name == projectDirectory?.name
        }
      listOf(LogProvider.LogsEntry(decryptString(-637661638, 637639068, STRING_KEY.toInt()), projectLogs),
             LogProvider.LogsEntry(decryptString(-637661639, -637650366, STRING_KEY.toInt()), otherLogs))
    }
    catch (e: Exception) {
      // Any exception, such as a failure to list the host directory, is logged and results in no
      // entries.
      LOG.error(decryptString(-637661640, 637663048, STRING_KEY.toInt()), e)
      emptyList()
    }
  }

  private fun hasMatchingFp(
    clientFps: List<Fingerprint>?,
    hostFps: List<String>?,
  ): Boolean {
    // A missing sessions file, a null host list or an empty host list means no match.
    if (hostFps.isNullOrEmpty() || clientFps == null) return false
    return clientFps.any { hostFps.contains(it.fingerprint) }
  }
}

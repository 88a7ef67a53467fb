/*
 * Collects thin-client session log folders from the log root and splits them into two named log
 * groups. The groups are formed by whether a folder's sessions JSON holds a fingerprint that the
 * host also reports. Host fingerprints come over the project's protocol, waited on for at most 10
 * seconds; with no project, or on timeout, only the current session's own folder counts as
 * matched. Any exception is logged and yields no entries. The regex, group names and error text
 * come from decodeString, which reads a string table the companion init builds.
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
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

internal class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val thinClientLogRegex = decodeString(1632521618, -1632505743, 1632505724).toRegex()

    val logCurrentDir = PathManager.getLogDir()

    // If the current log dir itself matches the session pattern, it is one session folder: its
    // parent is scanned and its name is remembered. Otherwise the current dir is the root and
    // there is no current session.
    val (logForCurrentSession, rootLogDir) =
      if (logCurrentDir.name.matches(thinClientLogRegex))
        logCurrentDir to logCurrentDir.parent
      else
        null to logCurrentDir

    return try {
      val logFolders = rootLogDir.listDirectoryEntries()
      if (logFolders.isEmpty())
        // An empty root returns no groups at all, not two empty ones.
        return emptyList()

      val fingerprintsData =
        if (project != null) {
          // This blocks the calling thread until the call answers or times out. A timeout gives
          // null, the same as having no project.
          runBlockingCancellable {
            withTimeoutOrNull(10.seconds) {
              project.getProtocol().getCodeWithMeDiagnosticsModel().getFingerprints.startSuspending(Unit)
            }
          }
        }
        else {
          null
        }

      // Null means no host answer; an empty list means the host answered with none, which disables
      // the current-session fallback below.
      val fingerprintsFromServer = fingerprintsData?.fingerprints

      val logClientFound = mutableListOf<Path>()
      val logClientNotFound = mutableListOf<Path>()

      for (logFolder in logFolders) {
        if (!Files.isDirectory(logFolder))
          continue

        if (!logFolder.name.matches(thinClientLogRegex))
          continue

        val sessionsJson = logFolder.resolve(FingerprintJsonManager.SESSIONS_JSON)

        // Folders without a sessions file get no fingerprints and can only be matched through the
        // current-session fallback.
        val clientFingerprints = if (Files.exists(sessionsJson))
          FingerprintJsonManager().getFingerprints(sessionsJson, false)
        else
          emptyList()

        val isMatchingFingerprintFound = hasMatchingFp(
          clientFingerprints = clientFingerprints,
          hostFingerprints = fingerprintsFromServer,
        )

        if (isMatchingFingerprintFound) {
          logClientFound += logFolder
        } else if (fingerprintsFromServer == null && logFolder.name == logForCurrentSession?.name) {
          logClientFound += logFolder
        } else {
          logClientNotFound += logFolder
        }
      }

      val fingerprintMatched = LogProvider.LogsEntry(
        decodeString(1632521619, -1632507182, 1632505724),
        logClientFound
      )

      val fingerprintNotMatched = LogProvider.LogsEntry(
        decodeString(1632521616, -1632511639, 1632505724),
        logClientNotFound
      )

      listOf(fingerprintMatched, fingerprintNotMatched)
    } catch (e: Exception) {
      // Failures such as a missing root directory, where listing throws, end up here.
      LOG.error(decodeString(1632521617, 1632519128, 1632505724), e)
      return emptyList()
    }
  }

  /**
   * True only when both lists are non-empty and some client fingerprint string appears among the
   * host's.
   */
  private fun hasMatchingFp(
    clientFingerprints: List<Fingerprint>?,
    hostFingerprints: List<String>?,
  ): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }

    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } ?: return false
  }

  companion object {
    /**
     * Filled once in init, in blob order; decodeString indexes it directly.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache parallel to encodedStrings; a slot stays null until its first decode.
     */
    private val decodedStrings: Array<String?>

    // Per-string starting offsets, selected by the first character of an encoded entry
    private val DECODE_SHIFTS = intArrayOf(
      112, 51, 167, 246, 144, 193, 28, 83, 248, 180,
      21, 230, 126, 220, 53, 241, 61, 151, 90, 84,
      33, 196, 85, 19, 9, 134, 139, 186, 74, 81,
      113, 101, 25, 91, 4, 250, 129, 47, 189, 197,
      153, 192, 121, 218, 172, 201, 2, 170, 228, 94,
      205, 117, 143, 34, 22, 32, 148, 221, 36, 224,
      131, 45, 46, 69, 176, 88, 227, 168, 147, 58,
      13, 105, 40, 179, 106, 31, 156, 70, 124, 128,
      191, 11, 216, 169, 233, 188, 137, 100, 59, 27,
      133, 97, 234, 15, 185, 194, 255, 247, 231, 110,
      145, 213, 6, 199, 116, 254, 7, 223, 243, 12,
      66, 68, 109, 48, 212, 50, 190, 141, 16, 55,
      3, 253, 211, 92, 198, 99, 219, 244, 104, 132,
      174, 107, 136, 87, 238, 78, 122, 119, 184, 108,
      235, 111, 202, 146, 8, 245, 5, 163, 195, 38,
      118, 89, 20, 98, 77, 52, 181, 73, 41, 158,
      95, 173, 57, 26, 49, 60, 39, 182, 152, 82,
      93, 80, 217, 171, 10, 165, 155, 44, 115, 23,
      210, 207, 0, 242, 161, 103, 222, 140, 63, 120,
      149, 54, 37, 62, 65, 123, 177, 162, 43, 200,
      114, 214, 251, 154, 79, 18, 208, 159, 178, 187,
      35, 64, 138, 71, 86, 24, 226, 127, 252, 203,
      150, 232, 125, 175, 209, 29, 204, 183, 225, 206,
      240, 215, 166, 42, 160, 1, 75, 30, 164, 17,
      239, 249, 237, 102, 56, 142, 14, 236, 135, 67,
      72, 130, 229, 96, 76, 157
    )

    init {
      // Unpacks two blobs of length-prefixed entries, each masked with its own key
      val blobMask = intArrayOf(64, 28, 48, 42, 83, 89, 2)
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var blob = ""
      // Key and first entry length for the first blob; after it, each entry's length is the char
      // just before it.
      var key = 62
      var length = '5'.code
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Assumes every entry has at least one char, because the loop runs its body before
          // checking the bound.
          chars[index] = (chars[index].code xor (key xor blobMask[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += length
        if (position < blob.length) {
          length = blob[position].code
          continue
        }
        if (secondBlob)
          break
        // After the first blob, the same loop reruns once on the second blob with its own key and
        // first length, then stops.
        blob = ""
        key = 73
        length = 5
        position = -1
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(4)
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // Example: 1632521618 xor 1632505724 keeps only 0x42EE in the low 16 bits, so the regex
      // lookup reads slot 0. The next three calls read slots 1, 2 and 3.
      val index = (id xor key xor 0x42ee) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte picks the starting offset, so the stored first char decides
        // both keys.
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val mixed = salt xor key
        // The two low bytes of salt xor key become separate keys for even and odd positions, each
        // reduced by the offset modulo 256.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0)
          evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0)
          oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotating the key right by 3 bits and mixing in the decoded char chains each position
            // to the earlier ones of the same parity. Entries therefore decode only from the
            // start, in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls skip the loop and return the same instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

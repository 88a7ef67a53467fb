/*
 * Sorts client-session log directories into two named groups for a log upload. The provider takes
 * the current log directory and checks whether its name matches the session pattern. If it does,
 * the provider scans that directory's parent; otherwise it scans the log directory itself. When a
 * project is given, it asks the host for its fingerprints with a time limit. Each session
 * directory is then placed in one group or the other, depending on whether its stored fingerprints
 * match the host's. The pattern and group names come from decryptString, which decodes entries of
 * a table filled in the companion's init and caches each result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientSessions
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 96224485583859L
    // The pattern is built at run time, and the same regex tests both the log directory itself and
    // every directory found below the scanned root.
    val clientSessionRegex = Regex(decryptString(-38272440 - 994, -38272440 - 12591, stringKey.toInt()))
    val logDir = PathManager.getLogDir()

    // A matching log directory is one session among its siblings, so its parent is scanned and
    // clientName keeps it; otherwise clientName is null and logDir is scanned.
    val (clientName, clientLogsRoot) = if (clientSessionRegex.matches(logDir.name)) {
      logDir to logDir.parent
    } else {
      null to logDir
    }

    try {
      // With no project there is no session to ask, so fingerprintsData stays null;
      // runBlockingCancellable blocks the caller until the request ends or is cancelled.
      val fingerprintsData = project?.let {
        runBlockingCancellable {
          // A host that does not answer within GET_FINGERPRINTS_TIMEOUT seconds yields null, so a
          // timeout takes the same path as having no project.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val model = ClientSessions.session(project).codeWithMeDiagnosticsModel
            model.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val hostFingerprints = fingerprintsData?.fingerprints

      // decide which directories to include
      val additional = mutableListOf<Path>()
      val main = mutableListOf<Path>()

      // listFiles gives null when the path is not a listable directory.
      val directories = clientLogsRoot.toFile().listFiles()
      if (directories == null) {
        // the directory can't be listed, so use the whole log root
        return listOf(LogsEntry("", listOf(clientLogsRoot)))
      }
      for(directory in directories) {
        if (!directory.isDirectory) continue
        // Plain files and directories whose names do not match the pattern end up in neither
        // group.
        if (!clientSessionRegex.matches(directory.name)) continue


        val jsons = directory.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A directory without the sessions JSON gets an empty list, which can never match the
        // host.
        val clientFingerprints = if (jsons.exists()) {
          FingerprintJsonManager().getFingerprints(jsons.toPath(), false)
        } else {
          listOf()
        }
        val include = hasMatchingFp(clientFingerprints, hostFingerprints)

        // Matching directories go to the first group. If the host gave no fingerprints, the
        // current session directory also goes there, matched by name; clientName is null when
        // logDir was not a session directory, so this branch cannot fire then. Everything else
        // goes to main.
        if (include) {
          additional.add(directory.toPath())
        } else if (hostFingerprints == null && directory.name == clientName?.name) {
          // always include the current log dir
          additional.add(directory.toPath())
        } else {
          main.add(directory.toPath())
        }
      }

      // The result always has two entries, the matched group first, and either list may be empty.
      val logsEntry = LogsEntry(decryptString(-38272440 - 996, -38272440 - 26999, stringKey.toInt()), additional)
      val otherLogsEntry = LogsEntry(decryptString(-38272440 - 995, -38272440 - 2727, stringKey.toInt()), main)
      return listOf(logsEntry, otherLogsEntry)
    } catch (e: Exception) {
      // Any exception from the host request, from reading a sessions file or from listing is
      // logged, and no extra files are offered.
      LOG.error(decryptString(-38272440 - 998, 38272440 + 3834, stringKey.toInt()), e)
      return emptyList()
    }
  }

  /**
   * False when the host list is null or empty, or the client list is null. Example: host ["a","b"]
   * and client fingerprints "c","b" give true, because "b" appears in both.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?) =
    !hostFingerprints.isNullOrEmpty() && clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } == true


  companion object {
    /**
     * Timeout in seconds for the host fingerprint request.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // encoded string table, filled once when the class is loaded
    private val encryptedStrings: Array<String?>
    // strings already decoded by decryptString, by table index
    private val decryptedStrings: Array<String?>

    // substitution table indexed by the first char of an encoded string
    private val decryptShifts = intArrayOf(
      219, 155, 183, 51, 252, 211, 190, 247, 156, 243, 154, 242, 146, 149, 113, 34,
      158, 10, 108, 43, 232, 39, 11, 97, 196, 207, 62, 217, 131, 106, 240, 80,
      12, 162, 73, 71, 201, 236, 199, 200, 168, 215, 68, 112, 188, 179, 133, 79,
      124, 19, 254, 193, 204, 225, 81, 78, 23, 94, 144, 2, 223, 42, 4, 173,
      130, 169, 5, 103, 221, 40, 160, 176, 83, 98, 111, 38, 104, 218, 17, 239,
      25, 246, 174, 32, 216, 95, 52, 56, 21, 230, 59, 181, 251, 36, 220, 198,
      31, 180, 139, 248, 182, 123, 253, 16, 0, 63, 250, 141, 241, 82, 233, 58,
      222, 143, 132, 35, 85, 226, 48, 88, 24, 44, 20, 110, 115, 237, 87, 114,
      69, 129, 192, 125, 30, 101, 3, 161, 92, 75, 137, 72, 121, 152, 208, 55,
      100, 205, 184, 6, 91, 61, 28, 187, 9, 128, 203, 166, 116, 189, 136, 126,
      54, 122, 117, 224, 50, 60, 15, 157, 45, 214, 244, 49, 29, 212, 109, 84,
      153, 107, 245, 105, 41, 77, 229, 164, 99, 53, 142, 227, 13, 86, 37, 14,
      127, 135, 172, 228, 194, 145, 255, 197, 90, 167, 159, 102, 148, 150, 234, 231,
      163, 235, 8, 64, 185, 213, 67, 186, 171, 74, 238, 177, 209, 89, 140, 57,
      93, 147, 1, 26, 138, 70, 46, 175, 7, 249, 96, 65, 202, 76, 66, 33,
      22, 18, 206, 119, 210, 195, 27, 47, 178, 151, 170, 118, 191, 134, 120, 165
    )

    /**
     * Each chunk's chars are XORed with key combined with chunkKeys cycled by index mod 7, then
     * interned into the next slot of strings.
     */
    init {
      val chunkKeys = intArrayOf(101, 88, 16, 15, 108, 86, 110)
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 53
      var position = -1
      var key = 73
      var lastPart = false
      // the data holds length-prefixed chunks; each chunk is one table entry
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The char right after a chunk gives the next chunk's length. When the data runs out, a
        // second part is read with its own key and a first chunk of 5, and lastPart ends the loop
        // after that part.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        position = -1
        key = 78
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The table slot comes from the low 16 bits of the mixed inputs, so the three arguments
      // together select the entry.
      val index = (id xor salt xor 0xffffd595.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = decryptShifts[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Two byte keys come from the low and second bytes of seed xor salt, minus the shift,
        // wrapped into 0..255. For example, a low byte of 10 with a shift of 30 gives -20, which
        // becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each char, the key is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so every char depends on the ones before it at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Later calls that reach the same slot reuse this string without decoding it again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

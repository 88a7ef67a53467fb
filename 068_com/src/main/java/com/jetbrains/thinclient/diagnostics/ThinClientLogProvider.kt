/*
 * Collects the IDE's session log directories for a logs upload and splits them into two entries:
 * sessions that share a fingerprint with the connected host, and all other sessions.
 * getAdditionalLogFiles finds the root that holds the per-session directories and asks the host
 * over the protocol for its fingerprints. It then reads each local session's fingerprint JSON and
 * compares the two with hasMatchingFp. The companion object supplies the directory-name pattern
 * and entry labels through decrypt, which caches each string after first use.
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
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path

@Suppress("UnstableApiUsage")
class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Seconds to wait for the host's fingerprint reply before treating it as absent.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    private const val STRING_KEY = -1857600525

    // Per-position keys used when unpacking the encrypted string pool
    private val POSITION_KEYS = intArrayOf(98, 26, 117, 29, 10, 107, 63)

    // Maps the first character of an encrypted string to its key offset
    private val SUBSTITUTION_TABLE = intArrayOf(
      251, 161, 239, 56, 155, 209, 25, 98, 228, 76,
      136, 120, 16, 189, 188, 172, 162, 163, 206, 0,
      195, 230, 40, 243, 67, 142, 137, 159, 164, 129,
      175, 152, 143, 7, 9, 108, 203, 80, 70, 15,
      17, 210, 14, 184, 1, 176, 191, 119, 127, 84,
      58, 63, 135, 2, 10, 48, 92, 123, 49, 156,
      153, 66, 238, 43, 224, 167, 37, 94, 178, 194,
      5, 240, 4, 8, 99, 100, 234, 83, 150, 71,
      235, 38, 72, 122, 218, 121, 157, 200, 128, 33,
      131, 133, 138, 35, 65, 151, 18, 34, 96, 89,
      154, 51, 115, 249, 57, 11, 233, 74, 211, 55,
      183, 91, 177, 139, 52, 242, 44, 145, 147, 68,
      41, 202, 212, 50, 110, 254, 199, 107, 181, 125,
      231, 19, 102, 39, 250, 111, 6, 59, 109, 31,
      78, 148, 179, 208, 187, 82, 117, 193, 170, 253,
      21, 36, 47, 118, 97, 236, 95, 3, 221, 12,
      22, 182, 88, 75, 252, 134, 185, 69, 81, 237,
      28, 45, 60, 20, 23, 64, 116, 101, 24, 132,
      130, 86, 174, 190, 73, 158, 113, 227, 93, 201,
      112, 216, 255, 198, 205, 246, 248, 220, 105, 165,
      173, 223, 124, 180, 207, 53, 166, 219, 244, 103,
      62, 141, 192, 204, 171, 245, 225, 215, 87, 106,
      61, 126, 160, 222, 77, 90, 29, 247, 13, 54,
      149, 26, 197, 114, 46, 213, 104, 241, 232, 168,
      32, 186, 85, 217, 79, 27, 169, 226, 140, 196,
      30, 42, 146, 144, 214, 229
    )

    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache parallel to encryptedStrings, so each string is decoded once and later
     * calls return the interned copy.
     */
    private val decryptedStrings = arrayOfNulls<String>(5)

    init {
      // Unpack the encrypted strings from two length-prefixed blobs
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var packed = ""
      var chunkLength = '5'.code
      var position = -1
      var key = 26
      var firstBlob = true
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor POSITION_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
        } else if (firstBlob) {
          packed = ""
          chunkLength = 5
          position = -1
          key = 20
          firstBlob = false
        } else {
          break
        }
      }
      encryptedStrings = strings
    }

    /**
     * Picks a pool slot from id and seed, then XOR-decodes its characters with two rolling byte
     * keys, one for even positions and one for odd. The computed index must fall in 0..4, or the
     * array access throws.
     */
    private fun decrypt(id: Int, keyMix: Int, seed: Int): String {
      val index = (id xor seed xor 0x635) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded character, reduced to a byte, selects an offset that is subtracted
        // from both starting keys.
        val offset = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = keyMix xor seed
        // Wraps the difference into 0..255; for example, a low byte of 10 with an offset of 30
        // gives -20, which becomes 236.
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
            // Rotates the 8-bit key right by three and mixes in the just-decoded character, so
            // each key depends on every earlier character of its parity; a key of 1 becomes 32
            // before that XOR.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val logDir = PathManager.getLogDir()


    // Identifies a per-session log directory by its name, both for the current directory and for
    // its siblings below.
    val logDirNameRegex = Regex(decrypt(-1857600058, -1857606116, STRING_KEY))

    var currentLogDir: Path? = null
    var logDirsRoot = logDir

    // When the IDE already logs into a session directory, that directory is remembered and its
    // parent becomes the root to scan.
    if (logDirNameRegex.matches(logDir.name)) {
      currentLogDir = logDir
      logDirsRoot = logDir.parent
    }

    try {
      //Get fingerprints of the host's sessions
      val fingerprintsOfHost = project?.let {
        // Blocks cancellably; with no project, or with no answer within the timeout, the host list
        // is null.
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            getCodeWithMeDiagnosticsModel(it.getProtocol()).getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      val matchingLogs: MutableList<Path> = mutableListOf()
      val otherLogs = mutableListOf<Path>()
      // listFiles gives null when the root cannot be listed; then a single unnamed entry covering
      // the whole root is returned instead.
      logDirsRoot.toFile().listFiles()?.let {
        for (dir in it) {
          //Filter through all the matching log directories
          if (dir.isDirectory && logDirNameRegex.matches(dir.name)) {
            val sessionsJson = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
            // A directory without the JSON file has no fingerprints, so it never counts as a
            // match.
            val fingerprintsOfClient = if (sessionsJson.exists()) {
              FingerprintJsonManager().getFingerprints(sessionsJson.toPath(), false)
            } else {
              emptyList()
            }

            val hasMatchingFp = hasMatchingFp(fingerprintsOfClient, fingerprintsOfHost)
            if (hasMatchingFp) {
              //Add logs for the sessions where fingerprints match
              matchingLogs.add(dir.toPath())
            }
            else {
              // Only a null host list triggers this; an empty list from the host sends the current
              // directory to the other logs.
              if (fingerprintsOfHost == null && (dir.name == currentLogDir?.name)) {
                //Without host fingerprints, the current session's log is the most relevant one
                matchingLogs.add(dir.toPath())
              } else {
                //Add logs for the sessions, where fingerprints don't match
                otherLogs.add(dir.toPath())
              }
            }
          }
        }
      } ?: return listOf(LogProvider.LogsEntry("", listOf(logDirsRoot)))

      // The matching entry comes first, then the other sessions; either list may be empty.
      val matchingSessionsLogEntry = LogProvider.LogsEntry(decrypt(-1857600060, 1857600295, STRING_KEY), matchingLogs)

      val otherSessionsLogEntry = LogProvider.LogsEntry(decrypt(-1857600059, -1857595989, STRING_KEY), otherLogs)
      return listOf(matchingSessionsLogEntry, otherSessionsLogEntry)
    } catch (e: Exception)  {
      LOG.error(decrypt(-1857600062, 1857592719, STRING_KEY), e)
    }

    // Reached only after an exception, so a failure yields no entries rather than partial lists.
    return emptyList()
  }

  /**
   * True when any client fingerprint's string appears in the host list; for host ["a","b"] and a
   * client fingerprint "b" the result is true. A null or empty host list, or a null client list,
   * gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false

    clientFingerprints.let {
      return (it?.any { fp -> hostFingerprints.contains(fp.fingerprint) } ?: return false)
    }
  }
}

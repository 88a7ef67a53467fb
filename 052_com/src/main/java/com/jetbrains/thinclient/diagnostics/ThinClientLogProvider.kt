/*
 * Supplies extra log folders to the IDE log uploader by sorting the session folders under the log
 * directory into those tied to the connected host and all others. The session pattern, the two
 * entry names and the error message all come from decodeString, which reads from a table that
 * unpackStrings fills once when the companion is initialized. The host's fingerprints are fetched
 * over the client protocol with a bounded wait. Each session folder's own fingerprints are read
 * from its sessions file and compared with the host's.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.protocol
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlin.text.Regex

class ThinClientLogProvider : LogProvider {
    /**
     * Returns one entry for matching folders and one for the rest. If the scanned directory can't
     * be listed, it returns a single entry holding only that directory. If anything throws, it
     * returns an empty list.
     */
    override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
        // toInt keeps only the low 32 bits of the literal, and every decodeString call in this
        // class gets this same seed.
        val stringSeed = 55292627860052L.toInt()
        val sessionLogRegex = Regex(decodeString(781110436, 781099867, stringSeed))
        // When the current log directory is itself a session folder, its parent is scanned and its
        // name marks the current session. Otherwise sessionLogsPath is null and the log directory
        // itself is scanned.
        val (sessionLogsPath, installLogsPath) = PathManager.getLogDir().let {
            if (sessionLogRegex.matches(it.name)) it to it.parent else null to it
        }
        return try {
            // This stays null when there is no project or when the host call outlasts
            // GET_FINGERPRINTS_TIMEOUT seconds, and a null value switches on the fallback below.
            val hostFingerprints = project?.let {
                runBlockingCancellable {
                    withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
                        it.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
                    }
                }
            }?.fingerprints
            val matchingLogs = mutableListOf<Path>()
            val noLogs = mutableListOf<Path>()
            // listFiles gives null when the path is not a listable directory.
            val existingFiles = installLogsPath.toFile().listFiles()
                ?: return listOf(LogsEntry("", listOf(installLogsPath)))
            existingFiles.forEach {
                // Plain files and folders whose names don't fit the session pattern go into
                // neither list.
                if (!it.isDirectory || !sessionLogRegex.matches(it.name)) return@forEach
                val sessionsFile = it.resolve(FingerprintJsonManager.SESSIONS_JSON)
                // A folder without a sessions file has no fingerprints, so it can only be counted
                // as matching through the current-session fallback.
                val fingerprints = if (sessionsFile.exists()) {
                    FingerprintJsonManager().getFingerprints(sessionsFile.toPath(), false)
                } else emptyList()

                if (fingerprints.hasMatchingFp(hostFingerprints)) matchingLogs.add(it.toPath())
                else if (hostFingerprints == null) { // host didn't return fingerprints for whatever reason
                    if (it.name == sessionLogsPath?.name) matchingLogs.add(it.toPath()) // prob current session
                    else noLogs.add(it.toPath()) // if exists, prob is previous session, cause fingerprints can't be found
                }
                else noLogs.add(it.toPath()) // host fingerprints don't match this session
            }
            listOf(
                LogsEntry(decodeString(781110438, -781116108, stringSeed), matchingLogs),
                LogsEntry(decodeString(781110439, 781118806, stringSeed), noLogs)
            )
        } catch (t: Exception) {
            LOG.error(decodeString(781110432, -781102969, stringSeed), t)
            emptyList()
        }
    }

    /**
     * Returns true when any local fingerprint value appears in the host list, and false when that
     * list is null. For example, local values [a, b] against host [b] give true.
     */
    private fun List<Fingerprint>.hasMatchingFp(hostFingerprints: List<String>?) =
        hostFingerprints?.let { any { fp -> fp.fingerprint in it } } ?: false

    companion object {
        /**
         * A count of seconds, turned into a Duration where it is used.
         */
        const val GET_FINGERPRINTS_TIMEOUT = 10

        private val BLOB_KEY = intArrayOf(102, 61, 88, 102, 55, 18, 10)

        private val SHIFT_TABLE = intArrayOf(
            31, 191, 84, 12, 184, 94, 172, 47, 75, 170, 42, 121, 150, 88, 162, 110,
            96, 30, 35, 86, 109, 196, 205, 10, 182, 152, 240, 116, 9, 13, 148, 248,
            66, 23, 24, 118, 132, 97, 123, 128, 211, 91, 209, 149, 124, 119, 53, 233,
            198, 61, 171, 166, 64, 111, 174, 234, 44, 62, 138, 32, 20, 168, 4, 165,
            100, 151, 153, 139, 112, 163, 164, 219, 55, 120, 221, 135, 36, 105, 226, 175,
            106, 217, 210, 177, 114, 2, 65, 19, 125, 56, 127, 199, 202, 117, 76, 134,
            155, 200, 39, 104, 143, 241, 81, 78, 103, 144, 67, 107, 140, 21, 190, 3,
            223, 133, 157, 54, 216, 188, 178, 187, 239, 173, 63, 37, 70, 156, 186, 245,
            68, 222, 0, 8, 6, 246, 29, 160, 224, 16, 225, 95, 158, 74, 11, 58,
            237, 218, 203, 185, 251, 136, 87, 232, 115, 102, 159, 92, 195, 45, 49, 243,
            46, 242, 230, 189, 83, 17, 122, 253, 18, 204, 231, 147, 126, 137, 59, 113,
            99, 38, 129, 57, 93, 26, 255, 69, 154, 194, 28, 48, 235, 73, 89, 77,
            90, 33, 108, 72, 43, 60, 51, 145, 179, 238, 79, 34, 197, 249, 236, 215,
            169, 1, 167, 192, 14, 141, 201, 220, 207, 228, 214, 229, 181, 176, 25, 40,
            247, 252, 50, 22, 15, 193, 85, 142, 183, 180, 27, 244, 130, 80, 52, 98,
            254, 71, 82, 250, 41, 213, 146, 161, 101, 212, 5, 208, 7, 206, 131, 227
        )

        /**
         * Filled when the companion is initialized, before any decodeString call can run.
         * decodedStrings caches results under the same index.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        private val decodedStrings = arrayOfNulls<String>(5)

        // Splits the packed blobs into length-prefixed segments and unmasks each one.
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(5)
            var count = 0
            // The first segment of each blob has the given length. After each segment, the code of
            // the next character gives the next segment's length. The count carries across both
            // blobs, so together they must hold at most five segments.
            for ((blob, firstLength, seed) in listOf(Triple("", 53, 81), Triple("", 5, 86))) {
                var length = firstLength
                var index = 0
                while (true) {
                    val chars = blob.substring(index, index + length).toCharArray()
                    for (j in chars.indices) {
                        // The key position restarts with each segment, so the character at j=8
                        // uses BLOB_KEY[1].
                        chars[j] = (chars[j].code xor (seed xor BLOB_KEY[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    index += length
                    if (index >= blob.length) break
                    length = blob[index].code
                    index++
                }
            }
            return strings
        }

        // Lazily decodes and caches one of the unpacked strings.
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits are kept, and the result must fall within 0..4 or the array
            // access throws.
            val index = (id xor seed xor 0xfffff6f0.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = key xor seed
            // Both keys are reduced by the same shift and wrapped into 0..255. For example, a byte
            // of 10 with a shift of 31 gives -21, which becomes 235.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // This rotates the key right by three within eight bits and mixes in the
                    // decoded character, so each output depends on every earlier character of the
                    // same parity. A key of 1 becomes 32 before the mix.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}

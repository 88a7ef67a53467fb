/*
 * Gathers session log directories for upload and sorts them into those tied to the given project
 * and all others. getAdditionalLogFiles picks the directory to scan: the log directory itself, or
 * its parent when the log directory's own name matches a name pattern. It then asks the project's
 * diagnostics model for fingerprints, waiting up to ten seconds. For each matching child
 * directory, it reads fingerprints from that directory's sessions JSON and compares the two lists
 * through hasMatchingFp. The pattern and the entry labels come from a string table in the
 * companion object, which is unpacked at class load and decoded lazily with a per-index cache.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.PS
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

public class ThinClientLogProvider : LogProvider {
    companion object {
        // seconds
        const val GET_FINGERPRINTS_TIMEOUT = 10

        // XOR mask applied per character position while unpacking the string table
        private val SEGMENT_MASK = intArrayOf(40, 85, 58, 40, 108, 78, 69)

        // shift selected by the first character of an encoded string
        private val CHAR_SHIFTS = intArrayOf(
            158, 232, 20, 194, 204, 217, 59, 62, 89, 45,
            8, 6, 192, 146, 74, 135, 223, 52, 148, 27,
            249, 2, 186, 253, 28, 96, 123, 218, 40, 215,
            117, 252, 70, 9, 127, 208, 179, 228, 18, 13,
            169, 114, 153, 64, 161, 240, 5, 58, 224, 126,
            189, 227, 100, 31, 121, 154, 23, 46, 190, 231,
            210, 177, 14, 181, 221, 214, 136, 155, 60, 105,
            184, 71, 219, 163, 128, 49, 130, 152, 101, 56,
            247, 248, 234, 57, 196, 254, 205, 10, 82, 61,
            77, 141, 133, 84, 132, 200, 4, 212, 166, 202,
            172, 206, 34, 108, 73, 242, 125, 53, 137, 157,
            216, 143, 255, 63, 90, 139, 222, 171, 75, 113,
            41, 19, 21, 44, 22, 33, 229, 55, 230, 195,
            1, 142, 111, 118, 140, 178, 185, 245, 109, 115,
            98, 170, 149, 213, 35, 182, 69, 160, 39, 66,
            193, 50, 3, 79, 16, 144, 38, 72, 233, 197,
            201, 17, 235, 147, 83, 94, 164, 112, 134, 30,
            12, 165, 131, 120, 91, 102, 237, 11, 29, 48,
            25, 99, 159, 188, 65, 87, 124, 93, 176, 180,
            162, 211, 15, 86, 226, 80, 92, 168, 151, 244,
            250, 220, 106, 37, 191, 203, 243, 175, 183, 26,
            138, 7, 81, 47, 97, 95, 76, 24, 51, 239,
            207, 187, 238, 104, 119, 88, 251, 173, 225, 174,
            236, 110, 67, 78, 246, 0, 122, 156, 36, 103,
            32, 199, 107, 68, 241, 129, 85, 43, 209, 198,
            167, 150, 145, 42, 116, 54
        )

        /**
         * Companion properties initialize in textual order, so this line must stay below
         * SEGMENT_MASK; moved above it, unpackStrings would read an uninitialized array.
         */
        private val ENCODED_STRINGS: Array<String> = unpackStrings()
        /**
         * A slot stays null until decodeString first fills that index.
         */
        private val decodedStrings = arrayOfNulls<String>(5)

        // Two packed blocks of length-prefixed segments, each masked with its block's key
        private fun unpackStrings(): Array<String> {
            // Slots are filled in order through count across both blocks, so the segments in total
            // must not exceed five.
            val strings = Array(5) { "" }
            var count = 0
            val blocks = arrayOf("", "")
            // Only each block's first segment length is given here; every later length is read
            // from the character just before its segment.
            val firstLengths = intArrayOf('5'.code, 5)
            val blockKeys = intArrayOf(64, 126)
            for (block in blocks.indices) {
                val packed = blocks[block]
                var length = firstLengths[block]
                var pos = 0
                while (true) {
                    val chars = packed.substring(pos, pos + length).toCharArray()
                    for (index in chars.indices) {
                        // The mask index restarts at zero for every segment, because chars holds
                        // one segment only.
                        chars[index] = (chars[index].code xor (blockKeys[block] xor SEGMENT_MASK[index % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= packed.length) {
                        break
                    }
                    // The character after a segment is a length prefix, not data, so pos skips
                    // past it.
                    length = packed[pos].code
                    pos++
                }
            }
            return strings
        }

        // Decodes an entry of the string table once and caches it
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The result must land in 0..4, the table size, or the array access throws.
            val index = (id xor key xor 0x3002) and 0xffff
            // A cached hit returns before seed is used, so the first decode of an index decides
            // its value for every later call.
            decodedStrings[index]?.let { return it }
            val chars = ENCODED_STRINGS[index].toCharArray()
            // The shift is chosen by the low byte of the first encoded character, which stays
            // within the 256-entry table.
            val shift = CHAR_SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            // The even and odd masks come from the low and second bytes of seed xor key, less the
            // shift, wrapped into 0..255; a low byte of 10 with shift 20 gives -10 + 256 = 246.
            var evenMask = (mixed and 0xff) - shift
            if (evenMask < 0) {
                evenMask += 256
            }
            var oddMask = ((mixed and 0xffff) ushr 8) - shift
            if (oddMask < 0) {
                oddMask += 256
            }
            for (i in chars.indices) {
                // After each use the mask is rotated right by 3 within 8 bits and xored with the
                // decoded character, so every character depends on the previous one of the same
                // parity.
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenMask).toChar()
                    evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddMask).toChar()
                    oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }

    /**
     * Returns the matched and additional entries, a single unnamed entry holding the scanned
     * directory when it cannot be listed, or an empty list after any exception.
     */
    override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
        // toInt keeps only the low 32 bits, and that value is the key for every decodeString call
        // here.
        val stringKey = 84797778997908L
        val logPathRegex = Regex(decodeString(-2055308670 - -2068, -2055308670 - -4156, stringKey.toInt()))
        val logsDirPath = PathManager.getLogDir()

        val (currentLogsPath, parentDirectory) = when {
            logPathRegex.matches(logsDirPath.name) -> {
                // the log dir is itself a session dir: remember it and scan its parent
                logsDirPath to logsDirPath.parent
            }
            else -> {
                // otherwise scan the log dir itself
                null to logsDirPath
            }
        }

        return try {
            // null if there is no project or the host did not answer in time
            val projectFingerprints = project?.let {
                // This blocks the calling thread while the request runs.
                runBlockingCancellable {
                    // On timeout this yields null, so projectFingerprints becomes null, the same
                    // as having no project.
                    withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.toDuration(DurationUnit.SECONDS)) {
                        PS.forProject(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
                    }
                }
            }?.fingerprints

            val matchedLogs = mutableListOf<Path>()
            val additionalLogs = mutableListOf<Path>()

            // listFiles returns null when the path is not a listable directory.
            val parentDirFiles = parentDirectory.toFile().listFiles()
            if (parentDirFiles == null) {
                return listOf(LogsEntry("", listOf(parentDirectory)))
            }

            for (child in parentDirFiles) {
                // matches needs the whole name to fit the pattern, not just a substring.
                if (child.isDirectory && logPathRegex.matches(child.name)) {
                    val sessionPath = child.resolve(FingerprintJsonManager.SESSIONS_JSON)
                    val serverFingerprints =
                        if (sessionPath.exists()) {
                            FingerprintJsonManager().getFingerprints(
                                sessionPath.toPath(),
                                false
                            )
                        } else {
                            emptyList()
                        }

                    val match = hasMatchingFp(serverFingerprints, projectFingerprints)
                    // && binds tighter than ||, so the name check counts only when no fingerprints
                    // arrived. If fingerprints exist but none match, even the current directory
                    // goes to additional. If currentLogsPath is null, the comparison is child.name
                    // == null, which is false.
                    if (match || projectFingerprints == null && (child.name == currentLogsPath?.name)) {
                        // either a fingerprint matches, or without fingerprints this is the current session dir
                        matchedLogs += child.toPath()
                    } else {
                        // no matching fingerprint: offered as additional logs
                        additionalLogs += child.toPath()
                    }
                }
            }
            val matchedEntry = LogsEntry(decodeString(-2055308670 - -2066, -2055308670 - -25177, stringKey.toInt()), matchedLogs)
            val additionalEntry = LogsEntry(decodeString(-2055308670 - -2067, -2055308670 - -6529, stringKey.toInt()), additionalLogs)
            listOf(
                matchedEntry,
                additionalEntry
                )
        } catch (ex: Exception) {
            LOG.error(decodeString(-2055308670 - -2064, 2055308670 - 9500, stringKey.toInt()), ex)
            return emptyList()
        }
    }

    /**
     * Returns false when either list is null or empty; otherwise true if the fingerprint string of
     * any entry in the first list also appears in the second list.
     */
    private fun hasMatchingFp(
        clientFingerprints: List<Fingerprint>?,
        hostFingerprints: List<String>?
    ): Boolean {
        if (hostFingerprints.isNullOrEmpty()) {
            return false
        }
        val fingerprints = clientFingerprints ?: return false
        if (fingerprints.isEmpty()) {
            return false
        }

        // Each element is checked against the whole second list, so the cost grows with the
        // product of the two sizes.
        return fingerprints.any { fp ->
            fp.fingerprint in hostFingerprints
        }
    }

}

/*
 * Collects log folders for the diagnostic log upload and splits those named like project folders
 * into ones that belong to the current session and all the rest. Whether the log directory or its
 * parent is scanned depends on whether the log directory's own name matches the pattern.
 * Fingerprints requested from the host over the protocol are compared with those read from each
 * folder's sessions JSON file. The pattern, both entry titles and the error message come from the
 * companion, which fills a string table at class initialization and decrypts entries on first use,
 * caching them.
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
import com.jetbrains.thinclient.connection.protocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

internal class ThinClientLogProvider : LogProvider {
    override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
        // Only the low 32 bits of the long literal are kept; every decryptString call mixes this
        // one key with its id to pick a table slot.
        val stringKey = 107160896056472L.toInt()
        val pattern = decryptString(1462016384, -1462017514, stringKey)
        val regex = pattern.toRegex()
        val logDir = PathManager.getLogDir()
        // True when the log directory itself is named like a project folder; then its siblings are
        // scanned and it serves as the name fallback.
        val hostRegion = regex.matches(logDir.name)

        val current: Path?
        val others: Path?
        if (hostRegion) { // at host project, we include the host log folder and other host project folders to logs entries
            current = logDir
            others = logDir.parent
        } else {  // at controller client app, the log dir itself is scanned and no folder counts as the current one by name
            current = null
            others = logDir
        }

        try {
            // If logDir has no parent, the !! throws and the catch below turns that into an empty
            // result.
            val logs: List<Path> = others!!.listDirectoryEntries()
            if (logs.isEmpty()) return emptyList()  // nothing to collect

            // fingerprints are requested from the host over the protocol, waiting at most 10 seconds
            val hostFp: FingerprintsData? = project?.let {
                runBlockingCancellable {
                    withTimeoutOrNull(10.seconds) {
                        it.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
                    }
                }
            }
            val localFp: List<String>? = hostFp?.fingerprints

            val thisProjectLogsEntries: MutableList<Path> = mutableListOf()
            val otherProjectLogsEntries: MutableList<Path> = mutableListOf()
            for (projectPath: Path in logs) {
                // Plain files and folders whose names miss the pattern go into neither list.
                if (!projectPath.isDirectory()) continue
                if (!regex.matches(projectPath.name)) continue

                val fileWithFingerprints: Path = projectPath.resolve(FingerprintJsonManager.SESSIONS_JSON)
                var fingerprints: List<Fingerprint> = emptyList()
                val fileExists: Boolean = fileWithFingerprints.exists()
                // When the sessions file is absent the list stays empty, so this folder can only
                // qualify through the name fallback.
                if (fileExists) fingerprints = FingerprintJsonManager().getFingerprints(fileWithFingerprints, false)

                val foundMatchingFingerprints: Boolean = hasMatchingFp(fingerprints, localFp)
                // if host fingerprints are available - then if any of them is found in the logs folder, it belongs to this project
                // if host fingerprints are unavailable then the host folder is the folder which matches the current log dir
                val isHostFolder: Boolean = localFp == null && projectPath.name == current?.name
                if (foundMatchingFingerprints || isHostFolder) {
                    thisProjectLogsEntries.add(projectPath)
                } else {
                    otherProjectLogsEntries.add(projectPath)
                }
            }

            // Both entries are returned even when one of their lists is empty.
            val currentProjectLogsEntry: LogProvider.LogsEntry =
                LogProvider.LogsEntry(decryptString(1462016385, -1462034171, stringKey), thisProjectLogsEntries)
            val otherProjectsLogsEntry: LogProvider.LogsEntry =
                LogProvider.LogsEntry(decryptString(1462016386, -1462039994, stringKey), otherProjectLogsEntries)

            return listOf(currentProjectLogsEntry, otherProjectsLogsEntry)
        } catch (e: Exception) {
            // Any failure while listing, requesting fingerprints or reading a sessions file is
            // logged and no entries are reported.
            LOG.error(decryptString(1462016387, -1462032497, stringKey), e)
            return emptyList()
        }
    }

    /**
     * True only when both lists are non-empty and some client fingerprint's value appears among
     * the host strings; each lookup scans the host list.
     */
    private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
        if (hostFingerprints.isNullOrEmpty()) return false
        if (clientFingerprints.isNullOrEmpty()) return false
        return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
    }

    companion object {
        // per-position mask applied while unpacking the packed string table
        private val SEGMENT_MASK = intArrayOf(123, 23, 1, 110, 101, 39, 97)

        // start value of the rolling keys, selected by the first char of an encrypted string
        private val KEY_TABLE = intArrayOf(
            221, 40, 244, 130, 15, 176, 174, 194, 44, 168, 21, 48, 5, 233, 169, 253,
            110, 135, 172, 17, 242, 245, 96, 98, 88, 199, 23, 183, 13, 59, 49, 116,
            215, 0, 248, 39, 182, 160, 101, 178, 63, 102, 227, 50, 203, 184, 42, 205,
            230, 165, 226, 36, 223, 71, 225, 114, 86, 143, 202, 29, 94, 108, 159, 99,
            9, 235, 239, 127, 66, 193, 55, 72, 175, 128, 7, 51, 212, 97, 188, 43,
            125, 2, 92, 161, 78, 163, 35, 30, 100, 155, 213, 115, 231, 121, 46, 220,
            73, 206, 24, 173, 228, 26, 224, 236, 152, 33, 77, 147, 64, 219, 185, 186,
            171, 149, 209, 69, 192, 113, 6, 60, 216, 146, 214, 190, 85, 65, 247, 112,
            195, 151, 208, 234, 243, 250, 19, 154, 119, 31, 139, 166, 124, 111, 38, 80,
            57, 210, 217, 126, 90, 240, 81, 145, 12, 34, 45, 187, 76, 58, 3, 103,
            89, 95, 118, 252, 83, 144, 133, 137, 255, 8, 67, 201, 181, 218, 138, 91,
            249, 136, 196, 238, 75, 87, 93, 120, 123, 167, 68, 179, 10, 41, 61, 222,
            211, 229, 117, 122, 105, 27, 207, 62, 14, 11, 189, 237, 32, 107, 53, 177,
            22, 1, 106, 79, 251, 74, 18, 157, 52, 141, 131, 153, 198, 150, 134, 246,
            20, 142, 162, 109, 132, 148, 54, 158, 241, 104, 180, 47, 37, 82, 232, 191,
            204, 4, 164, 170, 129, 16, 254, 140, 197, 28, 200, 56, 25, 84, 70, 156
        )

        /**
         * Four slots; decryptedStrings caches each slot's result so later calls skip the
         * decryption.
         */
        private val encryptedStrings = arrayOfNulls<String>(4)
        private val decryptedStrings = arrayOfNulls<String>(4)

        /**
         * Each pass takes segmentLength chars after position, unpacks them with the chunk's key
         * and stores them in the next slot. The char right after a segment gives the next
         * segment's length. At the end of the first chunk the loop switches to the second chunk's
         * start length and key, and it stops after the second chunk. More than four segments would
         * overflow the arrays.
         */
        init {
            // two packed chunks, each a run of length-prefixed segments unpacked with its own key
            var count = 0
            var packed = ""
            var segmentLength = 53
            var position = -1
            var key = 109
            var lastChunk = false
            while (true) {
                position++
                val segment = packed.substring(position, position + segmentLength)
                encryptedStrings[count++] = unpackSegment(segment, key)
                position += segmentLength
                if (position < packed.length) {
                    segmentLength = packed[position].code
                    continue
                }
                if (lastChunk) break
                packed = ""
                segmentLength = 5
                position = -1
                key = 62
                lastChunk = true
            }
        }

        private fun unpackSegment(segment: String, key: Int): String {
            val chars = segment.toCharArray()
            var index = 0
            do {
                // Each char is XORed with key xor the mask for its position; because the body runs
                // before the check, an empty segment throws.
                chars[index] = (chars[index].code xor (key xor SEGMENT_MASK[index % 7])).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, and the result must fall between 0 and 3 to address a
            // slot.
            val index = (id xor key xor 0x3518) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            val base = KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of seed xor key, minus base, wrapped into 0..255; for example 10 minus
            // 200 gives -190, and adding 256 yields 66.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            // The same derivation from the second byte gives the key for odd positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decrypted, so each output depends on every earlier char at the same
                    // parity; key 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Cached so the next call with the same id returns the same interned string.
            decryptedStrings[index] = result
            return result
        }
    }
}

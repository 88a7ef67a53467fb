/*
 * Gathers thin-client log folders for the logs uploader and splits them into two groups: folders
 * whose saved session fingerprints overlap the fingerprints reported by the connected host, and
 * all other folders. getAdditionalLogFiles checks whether the current log directory matches a
 * folder-name pattern and, if so, scans that directory's parent instead. It asks the host for
 * fingerprints through the protocol with a timeout, then checks each sibling directory's sessions
 * file against them. The pattern, entry titles and error message come from decryptString, which
 * transforms entries of a table filled once by unpackStrings and caches each result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("unused")
class ThinClientLogProvider : LogProvider {
    companion object {
        /**
         * Number of seconds, turned into a Duration for withTimeoutOrNull when fetching host
         * fingerprints.
         */
        const val GET_FINGERPRINTS_TIMEOUT = 10

        /**
         * Filled once when the companion initialises; decryptString reads its entries by index.
         */
        private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()
        /**
         * Result cache for decryptString; a slot stays null until the first call that resolves to
         * that index fills it.
         */
        private val decryptedStrings = arrayOfNulls<String>(5)

        /**
         * Cycled by a character's position within its segment (j % 7) and combined with the blob's
         * base value.
         */
        private val SEGMENT_MASKS = intArrayOf(10, 40, 115, 60, 85, 15, 44)

        /**
         * Indexed by the low byte of a table string's first character; the value found is
         * subtracted from both key bytes in decryptString.
         */
        private val KEY_SHIFTS = intArrayOf(
            168, 79, 244, 252, 112, 70, 16, 81, 12, 69,
            35, 219, 77, 224, 251, 41, 151, 152, 89, 0,
            38, 31, 104, 208, 141, 196, 205, 249, 40, 149,
            88, 109, 243, 189, 30, 75, 4, 218, 179, 114,
            105, 225, 195, 60, 142, 239, 223, 21, 98, 215,
            206, 191, 198, 139, 232, 137, 183, 193, 1, 65,
            132, 42, 173, 216, 122, 211, 226, 78, 186, 19,
            52, 48, 58, 2, 13, 148, 147, 214, 62, 162,
            180, 34, 46, 80, 82, 73, 59, 146, 32, 103,
            202, 181, 167, 14, 212, 57, 91, 242, 129, 209,
            227, 51, 3, 87, 93, 47, 238, 117, 130, 25,
            99, 84, 158, 230, 159, 124, 176, 83, 175, 5,
            248, 192, 22, 203, 125, 247, 43, 228, 170, 101,
            140, 53, 155, 246, 245, 106, 107, 10, 66, 33,
            45, 133, 120, 97, 165, 138, 178, 213, 113, 136,
            128, 134, 74, 255, 20, 86, 100, 26, 217, 96,
            95, 67, 36, 123, 121, 207, 15, 7, 197, 115,
            72, 68, 56, 174, 233, 37, 182, 111, 94, 23,
            119, 102, 76, 110, 253, 199, 64, 210, 236, 187,
            169, 229, 11, 71, 185, 220, 201, 55, 164, 194,
            241, 24, 44, 237, 188, 153, 116, 126, 143, 163,
            6, 90, 172, 150, 190, 177, 85, 9, 222, 144,
            234, 108, 166, 161, 18, 118, 127, 235, 204, 8,
            157, 61, 145, 39, 135, 160, 63, 131, 184, 200,
            92, 50, 250, 49, 231, 156, 17, 28, 254, 240,
            27, 29, 54, 154, 221, 171,
        )

        // Each packed blob is a chain of segments; a segment's length is stored in the char before it,
        // except for the first one, whose length is given alongside the blob.
        private fun unpackStrings(): Array<String?> {
            // Shared by both blobs, so their segments together must not exceed five.
            val unpacked = arrayOfNulls<String>(5)
            var count = 0
            for ((blob, firstLength, xorBase) in listOf(Triple("", 53, 53), Triple("", 5, 73))) {
                var length = firstLength
                var offset = -1
                // Starting at -1 means the first segment begins at 0, and each later segment
                // begins one past the character that holds its length.
                while (true) {
                    offset++
                    val chars = blob.substring(offset, offset + length).toCharArray()
                    for (j in chars.indices) {
                        // For example, with base 53 at position 0 the character is XORed with 53
                        // xor 10, which is 63.
                        chars[j] = (chars[j].code xor (xorBase xor SEGMENT_MASKS[j % 7])).toChar()
                    }
                    unpacked[count++] = String(chars).intern()
                    offset += length
                    // The character at the new offset becomes the next segment's length and is
                    // skipped by the increment above.
                    if (offset >= blob.length) break
                    length = blob[offset].code
                }
            }
            return unpacked
        }

        private fun decryptString(indexSeed: Int, keySeed: Int, salt: Int): String {
            // The index is masked to 16 bits and must land inside the five-slot tables, or the
            // lookups throw.
            val index = (indexSeed xor salt xor 0x3e89) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
                val shift = KEY_SHIFTS[chars[0].code and 0xff]
                val mixed = keySeed xor salt
                // Wraps into 0..255, e.g. a low byte of 10 with shift 40 gives -30, then 226.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Built the same way from the second byte of the mixed seed.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and XORs in the character just
                        // produced, so each output alters every later character at even positions.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so repeat calls with the same seeds skip the loop.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
        // Only its low 32 bits, via toInt, are used as the salt in every call here.
        val stringKey = 60979615360433L
        val thinClientFolderRegex = Regex(decryptString(-330296400 - 14456, 330296400 + 11183, stringKey.toInt()))

        val clientLogDir = PathManager.getLogDir()
        // The whole name must match, not just a substring.
        val thinclientFolder = clientLogDir.takeIf { thinClientFolderRegex.matches(it.name) }
        // If thinclient - parent dir to include all previous sessions
        val parentLogFolder = if (thinclientFolder != null) thinclientFolder.parent else clientLogDir

        return try {
            // Get fingerprints
            val fingerprints =
                project?.let {
                    // Blocks the caller until the host answers or ten seconds pass; a timeout
                    // yields null, which, like a null project, leaves fingerprints null.
                    runBlockingCancellable {
                        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.toDuration(DurationUnit.SECONDS)) {
                            it.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
                        }
                    }
                }?.fingerprints

            val matchingFp = ArrayList<Path>()
            val notMatchingFp = ArrayList<Path>()

            // listFiles returns null when the path is not a readable directory; in that case the
            // whole folder is returned as one entry.
            val logFolderFiles = parentLogFolder.toFile().listFiles()
            if (logFolderFiles == null) {
                // Add parent log folder by default if listFiles is null
                return listOf(LogProvider.LogsEntry("", listOf(parentLogFolder)))
            }

            for (localLogFile in logFolderFiles) {
                if (!localLogFile.isDirectory) continue
                // Only directories whose names match the pattern are sorted; everything else is
                // left out of both lists.
                if (!thinClientFolderRegex.matches(localLogFile.name)) continue

                val fingerprintsFile = localLogFile.resolve(FingerprintJsonManager.SESSIONS_JSON)
                val thinclientFingerprints = if (fingerprintsFile.exists()) {
                    FingerprintJsonManager().getFingerprints(fingerprintsFile.toPath(), false)
                } else {
                    emptyList()
                }
                // An empty host list is not null, so the fallback does not apply and every folder
                // goes to the non-matching group.
                if (hasMatchingFp(thinclientFingerprints, fingerprints) ||
                    // If failed to get RD host fingerprints, just use current project log
                    fingerprints == null && thinclientFolder != null && localLogFile.name == thinclientFolder.name
                ) {
                    matchingFp.add(localLogFile.toPath())
                } else {
                    notMatchingFp.add(localLogFile.toPath())
                }
            }

            // Always two entries, either of which may hold an empty list.
            listOf(
                LogProvider.LogsEntry(decryptString(-330296400 - 14454, 330296400 + 7898, stringKey.toInt()), matchingFp),
                LogProvider.LogsEntry(decryptString(-330296400 - 14453, -330296400 - 37307, stringKey.toInt()), notMatchingFp),
            )
        } catch (e: Exception) {
            // Any exception while fetching or scanning is logged, and no entries are returned.
            LOG.error(decryptString(-330296400 - 14452, -330296400 - 29167, stringKey.toInt()), e)
            emptyList()
        }
    }

    /**
     * True only when the host list is non-empty and shares a value with the client fingerprints,
     * e.g. client "a","b" and host "b" gives true.
     */
    private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?) =
        if (hostFingerprints.isNullOrEmpty()) {
            false
        } else {
            clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
        }
}

/**
 * File-level logger used by the catch block in getAdditionalLogFiles.
 */
private val LOG = logger<ThinClientLogProvider>()

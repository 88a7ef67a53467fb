/*
 * Runs a frontend connection attempt as a suspend function over a coroutine scope and turns each
 * way it can end into a connection state. The holder's connect call does the work; terminal
 * connection exceptions, cancellation and any other throwable are each mapped to a state update or
 * a termination action on ClientConnectionStateService. The companion fills a string table once at
 * class load and lazily turns entries into message strings, caching each result so later lookups
 * reuse it.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

internal class ConnectionSetupCoroutine(private val holder: FrontendConnection) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The state flow starts from an info provider built from the holder's URI and is
            // handed to connect together with the holder's parameters.
            val stateFlow = MutableStateFlow(ThinClientConnectionInfoProvider(holder.uri))
            holder.connect(stateFlow, holder.connectionParameters)
        } catch (e: TerminalConnectionException) {
            // Only these two subtypes are handled; any other TerminalConnectionException is caught
            // here and ends the coroutine with no state change.
            when (e) {
                is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
                is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
            }
        } catch (e: CancellationException) {
            // Cancellation is only expected once the surrounding scope is no longer active
            FrontendConnection.LOG.assertTrue(!scope.coroutineContext.isActive, decrypt(-1294610144, -1294619133, 1294617051))
            // Reaching this branch records the attempt as canceled by the user, with a bundle
            // message as the reason.
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decrypt(-1294610143, 1294619518, 1294617051))
            )
        } catch (t: Throwable) {
            FrontendConnection.LOG.error(decrypt(-1294610142, 1294630112, 1294617051), t)
            // Any other failure is logged first and then reported as a terminal state with the
            // unexpected-error code and the throwable's localized message.
            ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, t.localizedMessage)
        }
    }

    companion object {
        private val blobMask = intArrayOf(1, 117, 3, 24, 1, 76, 124)

        // Strings are packed as length-prefixed chunks; each chunk is masked with the blob key
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(4).also {
            // The second call starts at the count returned by the first, so both chunk sets fill
            // the four-slot array one after another without overlap.
            val count = unpack("", 23, 33, it, 0)
            unpack("", 20, 71, it, count)
        }
        /**
         * Per-index cache for decrypt, the same size as the source table; a null slot means that
         * entry has not been computed yet.
         */
        private val decrypted: Array<String?> = arrayOfNulls<String>(encryptedStrings.size)
        private val encryptionTable = intArrayOf(199, 130, 124, 74, 100, 70, 64, 219, 202, 5, 131, 45, 244, 84, 167, 250, 133, 40, 102, 52, 216, 33, 152, 18, 141, 118, 185, 0, 38, 78, 145, 129, 140, 53, 11, 73, 3, 182, 153, 88, 25, 236, 71, 13, 108, 1, 112, 66, 254, 41, 212, 48, 83, 77, 6, 50, 183, 196, 209, 139, 12, 224, 137, 85, 62, 197, 119, 170, 4, 213, 166, 36, 252, 205, 76, 177, 243, 249, 211, 191, 8, 203, 24, 86, 200, 126, 154, 235, 186, 230, 91, 210, 72, 165, 206, 89, 114, 27, 172, 20, 159, 92, 15, 220, 95, 246, 93, 104, 110, 121, 245, 107, 247, 217, 255, 233, 223, 207, 157, 151, 16, 234, 120, 103, 87, 101, 231, 90, 215, 156, 75, 109, 125, 162, 14, 132, 175, 123, 82, 241, 221, 134, 194, 69, 32, 21, 63, 190, 113, 179, 168, 138, 232, 2, 79, 81, 251, 189, 43, 193, 47, 10, 160, 161, 67, 57, 208, 184, 169, 136, 49, 35, 147, 111, 242, 227, 68, 226, 218, 51, 201, 248, 80, 39, 65, 59, 240, 29, 116, 195, 148, 144, 135, 174, 115, 178, 143, 26, 56, 97, 22, 54, 237, 55, 225, 192, 99, 19, 149, 158, 253, 30, 122, 31, 187, 142, 7, 228, 214, 37, 94, 58, 239, 150, 46, 176, 163, 9, 171, 98, 96, 17, 42, 229, 105, 117, 146, 61, 128, 127, 188, 164, 23, 60, 106, 28, 173, 34, 44, 204, 222, 155, 238, 181, 198)

        /**
         * Walks the blob as chunks: the first chunk's length is given, and each later chunk's
         * length is the character just before it, which the offset increment skips; it returns the
         * next free slot in target.
         */
        private fun unpack(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = -1
            while (true) {
                offset++
                val chars = blob.substring(offset, offset + length).toCharArray()
                var charIndex = 0
                do {
                    // Each character is XORed with key XORed with the blob mask entry, cycling
                    // every seven characters, so characters 0 and 7 use the same mask value.
                    chars[charIndex] = (chars[charIndex].code xor (key xor blobMask[charIndex % 7])).toChar()
                    charIndex++
                } while (charIndex < chars.size)
                target[count++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) return count
                length = blob[offset].code
            }
        }

        private fun decrypt(encryptedStrIndex: Int, keySource: Int, seed: Int): String {
            // The low 16 bits of the three XORed values select the table slot; the same arguments
            // always pick the same slot and so hit the cache.
            val index = encryptedStrIndex xor seed xor 0xffff98fb.toInt() and 65535
            if (decrypted[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                var initialKey = (if ((chars[0].code and 255) < encryptionTable.size) encryptionTable[chars[0].code and 255] else 180)
                // Subtracting the table value can go negative and is wrapped into 0..255; for
                // example 10 minus 30 gives -20, which becomes 236.
                var keyM = ((keySource xor seed) and 255) - initialKey
                if (keyM < 0) keyM += 256
                var keyS = (((keySource xor seed) and 65535) ushr 8) - initialKey
                if (keyS < 0) keyS += 256
                for (charIndex in chars.indices) {
                    if (charIndex % 2 == 0) {
                        chars[charIndex] = ((chars[charIndex].code xor keyM).toChar())
                        // Shifting left by five, ORing with the shift right by three and masking
                        // to 8 bits rotates the key left by five; 129 becomes 48 before the XOR
                        // with the new character. Even and odd positions each keep their own
                        // rolling key.
                        keyM = (keyM shl 5 or (keyM ushr 3)) xor chars[charIndex].code
                        keyM = keyM and 255
                    } else {
                        chars[charIndex] = ((chars[charIndex].code xor keyS).toChar())
                        keyS = (keyS shl 5 or (keyS ushr 3)) xor chars[charIndex].code
                        keyS = keyS and 255
                    }
                }
                decrypted[index] = String(chars).intern()
            }
            return decrypted[index]!!
        }
    }
}

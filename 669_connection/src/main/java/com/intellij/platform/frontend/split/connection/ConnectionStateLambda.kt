/*
 * Runs one split-client connection attempt inside a coroutine and turns how it ends into a state
 * on ClientConnectionStateService. The invoke method calls connect with a fresh state flow built
 * from the connection URI. Terminal connection exceptions, cancellation and any other throwable
 * each take a different reporting path. Log texts and message keys come from a private string
 * table that the companion fills at initialization and that decrypt reads lazily, caching each
 * result by slot.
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

/**
 * Runs the connection of [connection] and reports how it ended to [ClientConnectionStateService].
 */
internal class ConnectionStateLambda(
    private val connection: SplitConnection
) : suspend CoroutineScope.() -> Unit {
    /**
     * The scope is read only when cancellation is caught, to check that it is no longer active.
     */
    override suspend fun invoke(lifeTime: CoroutineScope) {
        try {
            val info = ThinClientConnectionInfoProvider(connection.uri)
            // A normal return leaves the state service untouched, so only the catch branches
            // report a state.
            connection.connect(MutableStateFlow(info), connection.connectProviderService)
        }
        catch (ex: TerminalConnectionException) {
            // Only these two subtypes are acted on; any other TerminalConnectionException ends
            // here with no state change.
            when (ex) {
                is UnableToConnectException -> ClientConnectionStateService.setState(ex.toTerminalState())
                is ConnectionTerminatedForciblyException -> ex.terminationAction.runAfterTermination()
            }
        }
        catch (ex: CancellationException) {
            // Cancellation is expected only after the lifetime scope itself is cancelled, and the
            // assertion logs when it is still active. This catch comes before the Throwable catch,
            // so a cancellation is reported as USER_CANCELED rather than as an unexpected error.
            SplitConnection.log.assertTrue(!lifeTime.coroutineContext.isActive, decrypt(-504816345, 504803868, STRING_KEY))
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decrypt(-504816346, -504802620, STRING_KEY))
            )
        }
        catch (ex: Throwable) {
            SplitConnection.log.error(decrypt(-504816347, -504822064, STRING_KEY), ex)
            // The exception's localizedMessage can be null, and it is passed through unchanged.
            ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, ex.localizedMessage)
        }
    }

    private companion object {
        private const val STRING_KEY = -504795462

        // Per-character mask used while unpacking the encrypted string table
        private val CHUNK_MASK = intArrayOf(84, 62, 63, 59, 51, 75, 125)

        // Start offset for decryption, selected by the first character of an encrypted string
        private val OFFSET_TABLE = intArrayOf(
            241, 69, 222, 71, 202, 210, 43, 198, 14, 72,
            228, 215, 2, 243, 136, 247, 151, 92, 140, 8,
            188, 118, 248, 179, 172, 242, 174, 178, 95, 168,
            249, 36, 86, 6, 102, 85, 113, 40, 27, 122,
            74, 190, 110, 217, 165, 17, 127, 104, 123, 54,
            13, 53, 59, 81, 238, 142, 61, 125, 189, 226,
            132, 24, 164, 106, 235, 22, 96, 94, 60, 4,
            240, 56, 46, 252, 33, 227, 131, 34, 236, 18,
            135, 120, 45, 244, 154, 15, 105, 183, 115, 31,
            219, 253, 101, 255, 10, 149, 103, 12, 29, 3,
            7, 199, 112, 49, 90, 47, 1, 245, 144, 64,
            176, 196, 239, 73, 5, 89, 134, 167, 121, 150,
            62, 170, 0, 191, 107, 126, 161, 211, 233, 35,
            66, 181, 223, 231, 230, 77, 221, 109, 108, 192,
            63, 200, 232, 79, 139, 87, 80, 209, 70, 185,
            158, 42, 205, 124, 137, 20, 58, 220, 100, 26,
            218, 152, 175, 116, 119, 182, 133, 41, 156, 180,
            99, 237, 117, 234, 246, 32, 212, 147, 19, 11,
            213, 82, 187, 23, 145, 50, 162, 51, 84, 83,
            177, 129, 67, 157, 206, 25, 203, 225, 229, 193,
            194, 76, 155, 57, 75, 65, 250, 184, 44, 146,
            93, 169, 207, 55, 153, 38, 16, 9, 204, 130,
            97, 68, 91, 37, 138, 78, 98, 39, 143, 171,
            173, 201, 48, 141, 186, 111, 128, 224, 197, 163,
            30, 214, 216, 208, 52, 148, 254, 114, 21, 28,
            166, 160, 195, 251, 159, 88
        )

        /**
         * Both arrays have four slots, so every slot that decrypt computes must fall in 0..3.
         * Decrypted results are cached by the same slot index.
         */
        private val ENCRYPTED_STRINGS = arrayOfNulls<String>(4)
        private val DECRYPTED_STRINGS = arrayOfNulls<String>(4)

        /**
         * Runs once when the companion is initialized, before any decrypt call. The second unpack
         * starts at the index that the first one returned, so the two fill consecutive slots.
         */
        init {
            val next = unpack("", 23, 63, 0)
            unpack("", 20, 68, next)
        }

        // Splits length-prefixed chunks out of data, unmasks them and stores them from index start on
        private fun unpack(data: String, firstLength: Int, key: Int, start: Int): Int {
            // The first chunk's length comes from firstLength. Each later chunk is preceded by one
            // char whose code is that chunk's length.
            var index = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // The mask repeats every 7 chars. For example, char 9 is xored with key xor
                    // CHUNK_MASK[2].
                    chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
                }
                ENCRYPTED_STRINGS[index++] = String(chars).intern()
                position += length
                if (position >= data.length) {
                    return index
                }
                length = data[position].code
                position++
            }
        }

        /**
         * The seed and key supply the two starting byte keys, and the first char of the stored
         * string picks the offset subtracted from both.
         */
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // Keeps the low 16 bits of index xor key xor 0x739d as the slot.
            val slot = (index xor key xor 0x739d) and 0xffff
            DECRYPTED_STRINGS[slot]?.let { return it }
            val chars = ENCRYPTED_STRINGS[slot]!!.toCharArray()
            val offset = OFFSET_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The even key starts from the low byte of seed xor key and the odd key from its
            // second byte. Each has the offset subtracted and is wrapped back into 0..255.
            var even = (mixed and 0xff) - offset
            if (even < 0) {
                even += 256
            }
            var odd = ((mixed and 0xffff) ushr 8) - offset
            if (odd < 0) {
                odd += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor even).toChar()
                    // Rotates the key right by 3 within 8 bits and then xors in the char just
                    // decoded. Each key therefore depends on the earlier decoded chars at the same
                    // parity.
                    even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Caches the result, so later calls for the same slot return it without decoding
            // again.
            val result = String(chars).intern()
            DECRYPTED_STRINGS[slot] = result
            return result
        }
    }
}

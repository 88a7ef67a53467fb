/*
 * Runs one thin-client connection attempt as a suspend function of a coroutine scope, and turns
 * its outcome into a connection state. invoke wraps an info provider for the controller's
 * connection URI in a state flow. It passes that flow, the server URI and three values split from
 * a mixed key to the controller's runConnection. Each kind of failure is then mapped to a state
 * update or a termination action. Log and bundle message keys come from a companion string table
 * that is unpacked once when the class loads and decrypted lazily, with each decrypted entry
 * cached by slot.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.connection.termination.ThinClientConnectionTerminationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Implements the suspend function type, so an instance can be invoked like a suspend lambda that
 * takes a scope; it holds no state besides the controller.
 */
internal class ConnectionStateCoroutine(
    private val controller: ThinClientConnectionController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Key parts expected by the controller's connection routine
        val mixedKey = KEY xor 0x3b796108bbc7L
        try {
            val uri: URI = controller.connectionUri
            val provider = ThinClientConnectionInfoProvider(uri)
            // The flow is exposed as read-only and holds the single provider built above.
            val statusFlow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
            val server = controller.serverUri
            controller.runConnection(
                statusFlow, (mixedKey ushr 32).toInt(),
                server, (mixedKey shl 32 ushr 40).toInt(), (mixedKey shl 56 ushr 56).toInt().toByte()
            )
        } catch (thrown: TerminalConnectionException) {
            // Only these two subtypes take any action; any other TerminalConnectionException ends
            // the coroutine with no state change.
            if (thrown is UnableToConnectException) {
                val kind = thrown.toTerminalState() as ConnectionStateKind
                ClientConnectionStateService.setState(kind)
            } else if (thrown is ConnectionTerminatedForciblyException) {
                val terminationAction: ThinClientConnectionTerminationAction = thrown.terminationAction
                terminationAction.runAfterTermination()
            }
        } catch (cancelled: CancellationException) {
            // Checks that the scope is no longer active before the attempt is reported as
            // cancelled by the user.
            LOG.assertTrue(
                !scope.coroutineContext.isActive,
                decryptString(-46529850 - -12541, -46529850 - -25352, KEY.toInt())
            )
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decryptString(-46529850 - -12540, -46529850 - -15123, KEY.toInt()))
            )
        } catch (unexpected: Throwable) {
            // Any other failure is logged and reported as an unexpected error, using its localized
            // message.
            LOG.error(decryptString(-46529850 - -12539, 46529850 - 21877, KEY.toInt()), unexpected)
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.UNEXPECTED_ERROR.value,
                unexpected.localizedMessage
            )
        }
    }

    companion object {
        private const val KEY = 45109994979525L

        // XOR pattern applied to the packed string table
        private val unpackMask = intArrayOf(48, 95, 65, 106, 36, 38, 50)

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(4)
            // Each call fills slots starting at its start index and returns the next free slot, so
            // the second call appends after the first.
            val count = unpackStrings("", 0x17, 64, strings, 0)
            unpackStrings("", 0x14, 118, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(4)
        }

        // Splits a packed blob into length-prefixed chunks and unmasks each one
        private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                // The first chunk's length is given by the caller; each later chunk's length is
                // the code of the single char just before it.
                val chars = packed.substring(position, position + length).toCharArray()
                var index = 0
                // The mask repeats every 7 characters and is combined with the seed for the chunk;
                // the do-while assumes the chunk is not empty.
                do {
                    chars[index] = (chars[index].code xor (seed xor unpackMask[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                target[count++] = String(chars).intern()
                position += length
                // Once the whole blob is consumed, returns the next unused slot.
                if (position >= packed.length) {
                    return count
                }
                length = packed[position].code
                position++
            }
        }

        // Decrypts an entry of the string table and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of the index mixed with the key and a fixed value, so
            // callers pass indices that are already mixed.
            val slot = (index xor key xor 0x3306) and 0xffff
            decodedStrings[slot]?.let { return it }

            val chars = encodedStrings[slot]!!.toCharArray()
            val first = chars[0].code and 0xff
            // The low byte of the first char picks a shift from the table; codes beyond the table
            // use a fixed fallback.
            val shift = if (first < decodeTable.size) decodeTable[first] else 186

            val mixed = seed xor key
            // Wraps the key into 0..255: for example, a low byte of 10 with a shift of 30 gives
            // -20, which becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }

            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Each key is rotated right by 3 within 8 bits and then xored with the char
                    // just decoded, so even and odd positions form two separate key chains.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }

            val decoded = String(chars).intern()
            // Caching the result lets later calls for the same slot return at the lookup above
            // without decoding again.
            decodedStrings[slot] = decoded
            return decoded
        }

        /**
         * Read only by decryptString, which checks its index against the table size before use.
         */
        private val decodeTable = intArrayOf(
            124, 128, 50, 252, 172, 141, 73, 88, 253, 180, 189, 123, 39, 126, 83, 94, 176, 163, 95, 102, 185, 122, 78,
            81, 101, 74, 165, 13, 0, 254, 196, 115, 91, 67, 200, 18, 12, 121, 202, 14, 133, 59, 56, 182, 151, 161, 248,
            132, 72, 27, 155, 251, 3, 100, 179, 37, 31, 215, 38, 174, 33, 144, 216, 231, 76, 145, 241, 206, 210, 106,
            47, 25, 35, 207, 1, 116, 246, 198, 147, 197, 66, 45, 28, 118, 80, 192, 23, 140, 129, 148, 178, 228, 164,
            170, 75, 46, 194, 52, 30, 54, 84, 247, 36, 240, 77, 233, 224, 162, 249, 96, 193, 17, 238, 212, 239, 255, 87,
            160, 105, 32, 34, 11, 203, 22, 82, 53, 63, 64, 217, 159, 5, 230, 175, 150, 127, 218, 120, 191, 153, 157,
            199, 70, 8, 142, 44, 61, 92, 24, 43, 6, 119, 89, 99, 57, 173, 139, 166, 188, 7, 138, 211, 97, 169, 10, 235,
            154, 135, 79, 183, 16, 62, 9, 86, 236, 177, 98, 227, 209, 112, 223, 26, 168, 134, 109, 85, 2, 242, 214, 65,
            93, 219, 195, 55, 229, 149, 225, 108, 213, 250, 21, 90, 237, 15, 114, 208, 58, 19, 42, 130, 137, 4, 244,
            243, 190, 20, 232, 51, 41, 205, 220, 201, 234, 69, 29, 49, 103, 171, 111, 117, 60, 40, 136, 48, 187, 226,
            158, 68, 107, 245, 146, 221, 104, 71, 156, 152, 181, 125, 110, 113, 184, 204, 222, 143, 167, 131
        )
    }
}

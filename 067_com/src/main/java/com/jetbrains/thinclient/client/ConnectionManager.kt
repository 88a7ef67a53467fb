/*
 * Manages the life of a client connection: settings collected from a state flow trigger reconnect,
 * which opens a fresh lifetime from connectionLifetimes and runs the lifetime-scoped connect. That
 * connect builds a connection from a transport made by ConnectionTransport.create and checks its
 * status. On success it registers the connection with the client performer and the transport, then
 * suspends until the transport's value becomes null. Log and exception texts come from a companion
 * string table that init fills once and decrypt decodes lazily into a cache.
 */
package com.jetbrains.thinclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.client.exceptions.ConnectionException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class ConnectionManager private constructor(val context: ClientContext) {
    /**
     * Each next() call ends the lifetime handed out before it, so only one attempt stays alive at
     * a time; all of them are children of context.lifetime and end with it.
     */
    private val connectionLifetimes = SequentialLifetimes(context.lifetime)
    private val transport = context.transport
    private val sessionName: String = context.transport.C()
    private val clientId: ClientId = context.transport.C()
    private val hostName = context.connectionSettings.hostName

    companion object {
        /**
         * Seven masks cycled by character index during init; the index % 7 there must match this
         * size.
         */
        private val CHUNK_KEYS = intArrayOf(31, 123, 36, 48, 83, 114, 82)

        /**
         * Indexed by the low byte of a stored string's first character in decrypt, so it needs all
         * 256 entries.
         */
        private val SHIFT_KEYS = intArrayOf(
            45, 180, 81, 228, 73, 221, 255, 48, 249, 31,
            128, 72, 215, 99, 59, 240, 63, 190, 135, 53,
            196, 214, 108, 173, 139, 97, 162, 0, 117, 232,
            70, 216, 229, 167, 51, 100, 127, 219, 234, 44,
            253, 199, 235, 141, 68, 120, 144, 94, 200, 156,
            186, 21, 32, 210, 213, 98, 177, 236, 252, 160,
            41, 124, 169, 50, 133, 28, 152, 69, 116, 105,
            71, 176, 183, 150, 19, 238, 189, 95, 134, 33,
            122, 188, 17, 49, 82, 245, 54, 79, 39, 76,
            102, 4, 9, 250, 218, 101, 171, 87, 182, 1,
            246, 22, 175, 148, 90, 130, 38, 113, 244, 198,
            67, 107, 225, 131, 158, 123, 60, 57, 129, 248,
            14, 155, 29, 96, 110, 145, 106, 239, 77, 251,
            80, 223, 143, 78, 197, 254, 170, 159, 220, 179,
            231, 40, 163, 138, 118, 103, 47, 203, 208, 178,
            205, 34, 194, 192, 217, 243, 222, 157, 147, 15,
            204, 168, 74, 114, 226, 233, 25, 242, 202, 119,
            109, 43, 184, 132, 46, 26, 209, 195, 187, 56,
            126, 24, 140, 7, 18, 13, 75, 61, 2, 149,
            35, 185, 92, 23, 153, 55, 20, 88, 62, 16,
            154, 64, 86, 121, 227, 137, 201, 8, 30, 52,
            11, 142, 112, 85, 104, 84, 247, 164, 146, 165,
            161, 42, 58, 37, 89, 211, 193, 224, 172, 125,
            115, 66, 91, 166, 206, 10, 3, 191, 5, 174,
            212, 12, 36, 6, 230, 241, 111, 181, 207, 237,
            83, 27, 65, 136, 151, 93
        )

        private val encryptedStrings: Array<String?>

        // Splits the packed data into length-prefixed chunks and unmasks each one.
        init {
            // Holds 15 entries, the same size as decryptedStrings, so a slot from decrypt indexes
            // both arrays.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var chunkLength = '\''.code
            var key = 54
            var position = -1
            var lastPart = false
            // Two passes: the first uses key 54 and a first chunk length of 39 (the code of '\''),
            // the second uses key 100 and 47 (the code of '/'). Within a pass, each later chunk's
            // length is read from the character right after the previous chunk.
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask combines the pass key with the cycling CHUNK_KEYS entry; for
                    // example, key 54 at index 1 gives 54 xor 123 = 77.
                    chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in decoding order across both passes, and that order is what
                // decrypt's slot numbers refer to.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < data.length) {
                    chunkLength = data[position].code
                    continue
                }
                // lastPart makes the loop stop when the second pass runs out, instead of resetting
                // again.
                if (lastPart) break
                data = ""
                chunkLength = '/'.code
                position = -1
                key = 100
                lastPart = true
            }
            encryptedStrings = strings
        }

        private val decryptedStrings = arrayOfNulls<String>(15)

        private val log = Logger.getInstance(Companion::class.java)

        // Decodes an entry of the string table on first use and caches the result.
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            // The slot must land in 0..14; any other value fails on the array access below.
            val slot = (id xor key xor 0x6fa5) and 0xffff
            // The first call for a slot decodes and stores the text; later calls with that slot
            // return the cached text, whatever seed and key they pass.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The shift comes from the stored data itself, so both running keys depend on the
                // caller's numbers and on the entry.
                val shift = SHIFT_KEYS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Low byte of mixed minus shift, wrapped into 0..255: a low byte of 10 and a shift
                // of 30 give -20, then 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Same as above, but using the second byte of mixed.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // The next key is the old one rotated right by 3 bits within a byte, xored
                        // with the character just decoded; for example, key 8 rotates to 1, and
                        // decoding 'A' (65) then gives 64.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * Writes at info level through the companion log, placing sessionName between two decoded
     * fragments ahead of the message; cause, when given, is attached.
     */
    private fun Logger.logWithSession(message: String, cause: Throwable? = null) {
        val stringKey = 47752347140144L
        log.info(
            decrypt(900713040 + 25925, 900713040 + (-25035).toChar().code, stringKey.toInt()) + sessionName +
                decrypt(900713040 + 25924, -900713040 - 16802, stringKey.toInt()) + message,
            cause
        )
    }

    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
        val stringKey = 35772785542577L
        val connectionDefinition = com.jetbrains.rd.platform.codeWithMe.e.C.x.w(transportLifetime)

        connectionDefinition.C(
            ConnectionTransport.create(
                transportLifetime,
                connectionSettings,
                ConnectionCallback
            ).C()
        )

        log.logWithSession(
            decrypt(2883540 + (-21950).toChar().code, -2883540 + -(-20250).toChar().code, stringKey.toInt())
        )
        val connection = connectionDefinition.C(transportLifetime)

        log.info(
            decrypt(2883540 + (-21949).toChar().code, -2883540 + -(-1553).toChar().code, stringKey.toInt()) +
                sessionName +
                decrypt(2883540 + (-21956).toChar().code, 2883540 + (-16240).toChar().code, stringKey.toInt()) +
                connection.name
        )
        connection.C().e(com.jetbrains.rd.platform.codeWithMe.e.N.C.h.x.C(true))

        // Only a status of type w whose C() returns true counts as success; a false C() or any
        // other status type ends in ConnectionException, which skips transport.e() at the end.
        when (val connectionStatus = connection.C().e()) {
            is com.jetbrains.rd.platform.codeWithMe.e.N.C.w -> {
                val clientPerformer = ServiceRegistry.get().clientPerformer
                if (connectionStatus.C()) {
                    // Registration with clientPerformer happens before the connection is handed to
                    // transport.
                    clientPerformer.C(clientId, connection)
                    log.logWithSession(
                        decrypt(2883540 + (-21942).toChar().code, -2883540 + -(-27898).toChar().code, stringKey.toInt()) +
                            connection.name
                    )

                    transport.C(connection)
                    log.logWithSession(
                        decrypt(2883540 + (-21941).toChar().code, -2883540 + -(-18963).toChar().code, stringKey.toInt())
                    )

                    // Suspends until transport.C() yields null, so connect stays running for the
                    // whole session.
                    transport.C().nextValue { it == null }
                } else {
                    throw ConnectionException(
                        decrypt(2883540 + (-21944).toChar().code, -2883540 + -(-20729).toChar().code, stringKey.toInt()) +
                            sessionName +
                            decrypt(2883540 + (-21943).toChar().code, -2883540 + -(-29685).toChar().code, stringKey.toInt())
                    )
                }
            }

            else -> {
                // The unexpected status is logged at error level, and connection.C().Y() is called
                // before throwing.
                log.error(
                    decrypt(2883540 + (-21955).toChar().code, -2883540 + -(-20485).toChar().code, stringKey.toInt()) +
                        connectionStatus
                )
                connection.C().Y()
                throw ConnectionException(
                    decrypt(2883540 + (-21954).toChar().code, 2883540 + (-15730).toChar().code, stringKey.toInt()) +
                        sessionName +
                        decrypt(2883540 + (-21953).toChar().code, 2883540 + (-11072).toChar().code, stringKey.toInt())
                )
            }
        }
        // Reached only on the success path, after the wait above.
        transport.e()
    }

    /**
     * collect on a StateFlow never completes, hence Nothing. Values are handled one at a time: a
     * new setting is taken only after the running reconnect returns, and intermediate values may
     * be skipped.
     */
    private suspend fun connect(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        coroutineScope {
            connectionInfoFlow.collect { connectionSettings ->
                reconnect(connectionSettings)
            }
        }
    }

    /**
     * next() ends the previous attempt's lifetime before the new one starts, and coroutineScope
     * waits for all work launched inside connect.
     */
    private suspend fun reconnect(currentConnectionSettings: ConnectionSettings) {
        coroutineScope {
            connect(connectionLifetimes.next(), currentConnectionSettings)
        }
    }
}

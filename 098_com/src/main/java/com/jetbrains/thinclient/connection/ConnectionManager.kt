/*
 * Drives a client connection: each ConnectionInfo emitted by a StateFlow is handled in turn by
 * taking a fresh lifetime, building connection items, starting a session scope and asking
 * WireSessionFactory for a wire session. A proxied result binds the started session to the shared
 * ClientSession, waits until its state leaves Disconnected and completes the connection. A
 * rejected or null result throws ConnectionException, which runWith catches and logs before ending
 * that attempt's lifetime. Log and exception text comes from a string table that is unpacked once
 * per class and resolved lazily through decode, which caches each entry.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.ClientSession
import com.jetbrains.rd.platform.codeWithMe.client.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.client.Disconnected
import com.jetbrains.rd.platform.codeWithMe.client.lifetime.scope.ClientSessionLifetimeScope
import com.jetbrains.rd.platform.codeWithMe.client.wire.LocalSession
import com.jetbrains.rd.platform.codeWithMe.client.wire.ProxiedSession
import com.jetbrains.rd.platform.codeWithMe.client.wire.RejectedSession
import com.jetbrains.rd.platform.codeWithMe.client.wire.WireSessionFactory
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job

/**
 * The session, name and clientId are read from the connection once at construction, so every log
 * prefix and wire-session request made by this manager uses those same values.
 */
class ConnectionManager private constructor(
    val connection: ClientConnection,
) {
    /**
     * Parent of every per-attempt lifetime: each call to next ends the previous attempt's lifetime
     * before handing out a new one, and all of them end with the connection's lifetime.
     */
    private val lifetimes: SequentialLifetimes = SequentialLifetimes(connection.lifetime())

    private val session: ClientSession = connection.session()

    private val name: String = connection.session().name()

    private val clientId: ClientId = connection.session().clientId()

    @Suppress("unused")
    private val host: String = connection.settings().host()

    private suspend fun runWith(currentConnectionSettings: ConnectionInfo) {
        coroutineScope {
            val lt = lifetimes.next()
            try {
                // Ends the attempt lifetime when this scope's job completes, whether normally, by
                // failure or by cancellation, so whatever connect attached to it is released once
                // runWith returns.
                coroutineContext.job.invokeOnCompletion {
                    lt.terminate()
                }
                connect(lt, currentConnectionSettings)
            } catch (t: Throwable) {
                if (lt.isAlive) {
                    log(LOG, "connect failed, terminating everything", t)
                    lt.terminate()
                } else {
                    log(LOG, "connect failed for dead lifetime", t)
                }
            }
        }
    }

    /**
     * Returns Nothing because collecting a StateFlow never completes. Each runWith call finishes
     * before the next value is taken, and since StateFlow conflates, values emitted in the
     * meantime collapse into the latest one.
     */
    private suspend fun observe(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = coroutineScope {
        connectionInfoFlow.collect {
            runWith(it)
        }
    }

    private suspend fun connect(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionInfo,
    ) {
        // The same salt is passed to every decode call in this method, and each selector and key
        // seed pair resolves to the right entry only with it.
        val salt = 82146525396383L.toInt()
        // The scope is bound to the attempt lifetime, so the attached items and the started
        // session go away when that lifetime ends.
        val scope = ClientSessionLifetimeScope(transportLifetime)
        val connectionResult = ConnectionBuilder.build(
            transportLifetime,
            connectionSettings,
            ConnectionDefaults as ConnectionDefaultsProvider
        )

        scope.attach(connectionResult.items())

        log(LOG, decode(-980899735, 980888492, salt))

        val startedSession = scope.start(transportLifetime)

        LOG.info("${decode(-980899736, 980890900, salt)}$name${decode(-980899729, 980902866, salt)}${startedSession.name}")


        val wireSession: LocalSession? = WireSessionFactory.create(
            clientId,
            SessionRegistry.getInstance().wireSession(),
            startedSession
        )

        // The rejected and null branches both throw, so only the proxied branch lets execution
        // reach completeConnection.
        when (wireSession) {
            is RejectedSession -> throw ConnectionException("${this.session.name}${decode(-980899730, 980896581, salt)}")

            is ProxiedSession -> {
                LOG.info("${this.session.name()}${decode(-980899731, 980900488, salt)}${clientId.value}")
                log(LOG, "${decode(-980899741, 980880972, salt)}${startedSession.name}")
                // Binding comes before the wait below, since the shared session's connection state
                // can only leave Disconnected once a session is bound to it.
                session.bindSession(startedSession)

                log(LOG, decode(-980899742, -980899475, salt))

                // suspends until the session leaves the disconnected state
                (session.connectionState() as ISource<ConnectionState>).nextValue { it != Disconnected }
            }

            null -> {
                // The started session is closed before throwing because no wire session will take
                // ownership of it.
                startedSession.handle().close()
                throw ConnectionException("${this.session.name}${decode(-980899732, -980898568, salt)}")
            }
        }

        // When this runs, the shared session's state is known to be something other than
        // Disconnected.
        session.completeConnection()
    }

    /**
     * Writes through the companion LOG at info level, with this manager's name placed between two
     * table strings so that lines from different sessions can be told apart.
     */
    private fun log(logger: Logger, message: String, cause: Throwable? = null) {
        val salt = 56666924482382L.toInt()
        LOG.info("${decode(874048186, 874025733, salt)}$name${decode(874048187, -874031698, salt)}$message", cause)
    }


    companion object {
        // shift applied to each packed string, selected by its first character
        private val DECODE_SHIFTS = intArrayOf(
            147, 165, 82, 201, 63, 141, 30, 60, 185, 149,
            34, 244, 24, 238, 117, 78, 77, 221, 249, 176,
            94, 75, 113, 64, 194, 179, 137, 89, 127, 66,
            126, 26, 195, 245, 151, 208, 225, 25, 129, 160,
            22, 251, 184, 162, 28, 164, 148, 3, 155, 19,
            87, 237, 231, 97, 86, 174, 6, 163, 173, 152,
            51, 255, 17, 11, 228, 83, 0, 119, 112, 243,
            39, 172, 204, 134, 131, 29, 202, 42, 254, 38,
            13, 182, 142, 211, 8, 143, 239, 150, 120, 138,
            46, 2, 246, 14, 23, 109, 139, 5, 136, 253,
            59, 168, 214, 146, 181, 216, 233, 85, 121, 101,
            140, 40, 95, 189, 115, 31, 205, 122, 222, 62,
            133, 108, 200, 217, 116, 56, 71, 242, 20, 118,
            54, 157, 166, 235, 10, 53, 247, 98, 123, 203,
            79, 44, 219, 212, 1, 48, 223, 7, 224, 145,
            33, 45, 154, 186, 107, 175, 197, 4, 106, 213,
            207, 226, 199, 91, 58, 104, 27, 229, 241, 84,
            187, 206, 69, 159, 35, 90, 99, 171, 210, 125,
            12, 234, 100, 81, 227, 153, 65, 111, 161, 21,
            76, 72, 67, 191, 55, 192, 68, 130, 18, 110,
            135, 41, 16, 15, 240, 52, 49, 114, 169, 124,
            167, 230, 102, 158, 43, 252, 57, 180, 170, 61,
            183, 196, 103, 248, 236, 198, 73, 32, 37, 218,
            50, 232, 188, 36, 215, 220, 193, 70, 178, 9,
            128, 190, 144, 209, 105, 96, 92, 93, 132, 47,
            88, 156, 80, 177, 250, 74
        )

        /**
         * Masks for unpackSegment, chosen by character position modulo 7; for example, index 9
         * uses the entry at position 2.
         */
        private val CHUNK_KEYS = intArrayOf(64, 20, 106, 96, 15, 110, 2)

        /**
         * Built once when the companion initializes, before decodedStrings; decode reads its slots
         * by index.
         */
        private val encodedStrings: Array<String?> = unpackStrings()

        /**
         * Lazily filled cache with the same 14 slots as encodedStrings; a null slot means the
         * entry has not been resolved yet.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(14)

        private val LOG = Logger.getInstance(Companion::class.java)

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(14)
            // Each segment returns the next free slot, so the second segment continues filling
            // where the first one stopped.
            var count = unpackSegment("", 39, 109, strings, 0)
            count = unpackSegment("", 5, 18, strings, count)
            return strings
        }

        // splits a length-prefixed blob into chunks and unmasks each of them
        private fun unpackSegment(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            // The first chunk length comes from the caller. After each chunk, the next character
            // gives the following chunk's length, and the method returns the next free slot once
            // position reaches the end of the blob.
            var count = start
            var chunkLength = firstLength
            var position = 0
            while (true) {
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with key combined with a position-based mask, so the
                    // same character at different positions unmasks differently.
                    chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                into[count++] = String(chars).intern()
                position += chunkLength
                if (position >= blob.length) {
                    return count
                }
                chunkLength = blob[position].code
                position++
            }
        }

        // resolves and caches an entry of the packed string table
        private fun decode(selector: Int, keySeed: Int, salt: Int): String {
            // The low 16 bits of selector, salt and a fixed mask XORed together pick the slot,
            // which must fall within the 14 table entries.
            val index = (selector xor salt xor 0xffff95f4.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The shift is looked up by the low byte of the entry's first character, so each
                // entry carries its own key offset.
                val shift = DECODE_SHIFTS[chars[0].code and 0xff]
                val mixed = keySeed xor salt
                // The low byte of mixed keys the even positions and the second byte keys the odd
                // ones, each reduced by shift and wrapped into 0..255; for example, a low byte of
                // 10 with shift 30 gives -20, which wraps to 236.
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
                        // The key rotates right by 3 within 8 bits and absorbs the character just
                        // decoded, so each position depends on all earlier ones of the same
                        // parity; for example, key 1 becomes 32 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Caching means the key arithmetic runs once per slot, and later calls that map to
                // the same slot return the stored text.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}

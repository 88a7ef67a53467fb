/*
 * Keeps a client session connected by retrying the connection until it succeeds, fails for good,
 * or the coroutine is cancelled. After each successful connection it runs the caller's block, then
 * connects again. Failures fall into two groups. Terminal failures, HTTP error responses and a
 * missing backend end the loop. All other failures use up an attempt, are logged, and are retried
 * after a delay. The companion object builds a small string table once and returns its log
 * messages on demand, caching each one.
 */
package com.jetbrains.thinclient.session

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.k.x.K
import com.jetbrains.rd.platform.codeWithMe.k.x.P
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.session.exceptions.AttemptsExhaustedException
import com.jetbrains.thinclient.session.exceptions.BackendNotFoundException
import com.jetbrains.thinclient.session.exceptions.ConnectionException
import com.jetbrains.thinclient.session.exceptions.ServerResponseException
import com.jetbrains.thinclient.session.exceptions.TerminalConnectionException
import com.jetbrains.thinclient.session.services.ServiceLocator
import com.jetbrains.thinclient.session.settings.ClientSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Retry loop that (re)connects a [ClientSession2] and runs [block] on every established connection.
 */
internal class SessionRetryLoop(
    private val session: ClientSession2,
    private val config: ClientConfig,
    private val params: ByteChannel,
    private val block: suspend ClientConnection.() -> Unit,
) {

    /**
     * Returns only by throwing, either one of the exceptions below or a cancellation from the
     * scope. Each pass of the loop waits for the negotiation protocol, connects, and then runs the
     * block.
     */
    suspend fun run(
        scope: CoroutineScope,
        lifetime: Lifetime,
    ) {
        // Only the low 32 bits reach decode, through key.toInt().
        val key = 10617914736961L
        // The attempt policy is fetched once per run, so attemptsLeft is not reset after a
        // successful connection.
        val attempt = session.nextAttempt()
        var attemptsLeft = attempt.maxAttempts()

        while (true) {
            // Checked before each connect, so a cancelled scope stops the loop instead of opening
            // another connection.
            scope.coroutineContext.ensureActive()
            ServiceLocator.negotiationProtocolProvider.awaitReady(K.k as P)

            // Each try gets its own lifetime nested under the caller's. Ending the outer lifetime
            // ends it, and a failed try terminates it alone.
            val connectionLifetime: LifetimeDefinition = lifetime.createNested()
            val (connector, clientConnection) = try {
                val connector = ThinClientConnector(
                    connectionLifetime,
                    config,
                    params,
                )
                // The connector and its connection come back as a pair and are split into the two
                // names above.
                connector to ThinClientConnector.connectFor(connector, session)
            } catch (e: TerminalConnectionException) {
                // Rethrown unchanged so that it stops the retry loop.
                throw e
            } catch (eae: ErrorHttpResponseException) {
                // An HTTP error response is not retried. It leaves the loop as
                // ServerResponseException carrying the response's presentable message.
                throw ServerResponseException(eae.presentableMessage)
            } catch (e: Throwable) {
                // Rethrow if the outer coroutine scope was cancelled meanwhile
                scope.coroutineContext.ensureActive()
                // An IOException caused by FileNotFoundException means the backend is missing,
                // which also ends the loop.
                if (e is IOException && e.cause is FileNotFoundException) {
                    throw BackendNotFoundException()
                }
                // Count down the remaining attempts unless the attempt policy is terminal
                if (!attempt.isTerminal()) {
                    // With maxAttempts 3, the counter goes 2, 1, 0 over three failures, and the
                    // third failure throws. A maxAttempts of 1 or less throws on the first
                    // failure.
                    attemptsLeft--
                    ThinClientConnector.logger.info(decode(-755569848, 755587104, key.toInt()) + attemptsLeft)
                    if (attemptsLeft <= 0) {
                        throw AttemptsExhaustedException(session.ownerId(), attempt.maxAttempts())
                    }
                }
                // A ConnectionException logs only its message. Any other failure is logged with
                // its stack trace.
                if (e is ConnectionException) {
                    ThinClientConnector.logger.warn(
                        decode(-755569847, 755593912, key.toInt()) + e.message +
                            decode(-755569846, 755583521, key.toInt())
                    )
                } else {
                    ThinClientConnector.logger.warn(decode(-755569845, 755585607, key.toInt()), e)
                }
                // The failed try's lifetime is ended before the wait, so it releases what it holds
                // before the next try starts.
                connectionLifetime.terminate()
                // The delay comes from ClientSettings and is read again on every retry.
                delay(ClientSettings.Defaults.reconnectDelay.value())
                continue
            }
            // Once the connection block completes, the loop connects again
            coroutineScope {
                // coroutineScope suspends until the block and all its children finish. An
                // exception from them leaves run uncaught.
                ConnectionScopeBlock(connector, clientConnection, block).run(this)
            }
        }
    }

    // Decoder for the encoded string table
    private companion object {
        /**
         * Cycled by index % 7 while the table is built.
         */
        private val CHUNK_MASKS = intArrayOf(100, 88, 77, 70, 11, 115, 102)

        /**
         * A 256-entry table, indexed by the low byte of an entry's first character, that gives the
         * starting offset for decode.
         */
        private val CHAR_OFFSETS = intArrayOf(
            25, 124, 180, 38, 155, 0, 194, 255, 72, 215, 30, 212, 198, 41, 29, 127,
            90, 114, 227, 176, 39, 154, 91, 6, 130, 47, 252, 96, 23, 14, 86, 191,
            55, 157, 76, 98, 223, 37, 5, 3, 101, 2, 229, 123, 32, 131, 253, 147,
            118, 27, 85, 103, 235, 172, 92, 105, 213, 46, 207, 15, 165, 17, 52, 140,
            22, 40, 224, 42, 100, 221, 53, 249, 89, 197, 151, 187, 102, 95, 59, 137,
            145, 148, 156, 225, 143, 81, 241, 210, 70, 163, 230, 242, 74, 63, 134, 184,
            175, 45, 93, 170, 199, 106, 219, 71, 171, 62, 48, 218, 107, 26, 188, 144,
            190, 183, 245, 12, 236, 152, 202, 182, 192, 31, 108, 214, 82, 203, 168, 10,
            250, 33, 60, 13, 166, 109, 162, 247, 79, 159, 132, 49, 64, 78, 50, 186,
            35, 222, 21, 226, 173, 201, 153, 88, 122, 9, 185, 196, 138, 119, 167, 136,
            11, 66, 54, 80, 244, 112, 178, 97, 57, 217, 164, 150, 34, 7, 44, 28,
            135, 99, 158, 228, 8, 110, 1, 205, 84, 75, 200, 77, 65, 146, 126, 73,
            240, 233, 51, 179, 237, 238, 231, 125, 246, 104, 160, 239, 142, 18, 115, 220,
            61, 234, 195, 254, 133, 189, 121, 36, 169, 69, 111, 128, 24, 251, 4, 20,
            43, 56, 161, 141, 129, 113, 116, 87, 19, 139, 204, 211, 243, 67, 248, 149,
            120, 177, 117, 193, 94, 83, 206, 208, 68, 209, 16, 216, 232, 58, 174, 181,
        )

        /**
         * Filled once in init. The decoded array has the same five slots and fills lazily.
         */
        private val encoded: Array<String?>
        private val decoded: Array<String?>

        init {
            val strings = arrayOfNulls<String>(5)
            var count = 0
            // Each segment: data, length of its first chunk, xor key
            val segments = arrayOf(Triple("", 50, 12), Triple("", 54, 60))
            // Each segment is a run of chunks. The first chunk's length is given, and every later
            // length is the character just after the previous chunk. With 50, chars 0–49 form a
            // chunk, char 50 holds the next length, and the next chunk starts at 51.
            for ((data, firstLength, xorKey) in segments) {
                var chunkLength = firstLength
                var position = -1
                while (true) {
                    position++
                    val chars = data.substring(position, position + chunkLength).toCharArray()
                    var index = 0
                    do {
                        // XORs each character with the segment key and a mask chosen by its
                        // position.
                        chars[index] = (chars[index].code xor (xorKey xor CHUNK_MASKS[index % 7])).toChar()
                        index++
                    } while (index < chars.size)
                    strings[count++] = String(chars).intern()
                    position += chunkLength
                    if (position >= data.length) break
                    chunkLength = data[position].code
                }
            }
            encoded = strings
            decoded = arrayOfNulls(5)
        }

        fun decode(selector: Int, seed: Int, key: Int): String {
            // The low 16 bits of the combined value pick the slot, which must fall in 0..4.
            val slot = (selector xor key xor 0xffffaa09.toInt()) and 0xffff
            if (decoded[slot] == null) {
                val chars = encoded[slot]!!.toCharArray()
                val offset = CHAR_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even-position key comes from the low byte of seed xor key, and the
                // odd-position key from the next byte. Both have the offset subtracted and are
                // wrapped back into 0..255.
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
                        // The key is rotated right by 3 within 8 bits and then XORed with the
                        // character just decoded. Each character therefore depends on the earlier
                        // ones of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached, so later calls for this slot skip decoding.
                decoded[slot] = String(chars).intern()
            }
            return decoded[slot]!!
        }
    }
}

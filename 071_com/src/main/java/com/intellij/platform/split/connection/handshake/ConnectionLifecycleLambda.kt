/*
 * Runs one connection attempt over a given transport and turns its outcome into controller state.
 * run waits for the controller's state and stops if that state is not accepted. Otherwise it
 * prepares and negotiates a session with the channel's features, marks the connection established,
 * attaches the frame relay and publishes the transport into a shared slot that may already be
 * closed. An answer exception becomes a reply frame plus a declined state or a failure, while
 * cancellation, closed channels and other errors each take their own path. Log text comes from a
 * companion table that decodes stored strings on first use and caches them.
 */
package com.intellij.platform.split.connection.handshake

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.platform.split.connection.crypto.ConnectionAnswerException
import com.intellij.platform.split.connection.crypto.ConnectionDeclined
import com.intellij.platform.split.connection.core.ConnectionEstablished
import com.intellij.platform.split.connection.crypto.ConnectionStatus
import com.intellij.platform.split.connection.core.protocol.channel.AcceptResponse
import com.intellij.platform.split.connection.core.protocol.channel.ConnectionResponse
import com.intellij.platform.split.connection.core.protocol.channel.PasswordResponse
import com.intellij.platform.split.connection.reconnect.TransportInfo
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

/**
 * Holds the controller whose state, relay and transport slot are changed, and the transport whose
 * channel is negotiated on and then either published or closed.
 */
internal class ConnectionLifecycleLambda(private val endpoint: ConnectionController, private val transport: TransportInfo) {

    /**
     * Every exit, including the early return and a rethrown cancellation, passes through the
     * finally block that logs the controller's connected value.
     */
    suspend fun run() {
        try {
            Logs.get().info(endpoint.name + decryptString(-473119320, 473115877, STRING_KEY.toInt()))
            val state = endpoint.awaitState()
            Logs.get().info(endpoint.name + decryptString(-473119319, 473130994, STRING_KEY.toInt()) + state + "")
            // An unaccepted state ends the attempt with only a log line and leaves the transport
            // unpublished.
            val accepted = endpoint.acceptsState(state)
            if (!accepted) {
                Logs.get().info(endpoint.name + decryptString(-473119318, 473133267, STRING_KEY.toInt()) + state + "")
                return
            }
            Logs.get().debug { endpoint.name + decryptString(-473119316, -473120587, STRING_KEY.toInt()) }
            // Channel features are read once here and passed to negotiate below.
            val features = transport.channel.features()
            Logs.get().debug { endpoint.name + decryptString(-473119315, -473131343, STRING_KEY.toInt()) }
            Logs.get().debug { endpoint.name + decryptString(-473119314, 473125895, STRING_KEY.toInt()) }
            // These steps run in this order with the same sessionFlag: prepare, negotiate, wait
            // until ready, then apply the flag. The established state is set only after all of
            // them return.
            endpoint.prepareSession(endpoint.sessionFlag)
            endpoint.negotiate(endpoint.sessionFlag, features)
            endpoint.awaitReady()
            endpoint.applySessionFlag(endpoint.sessionFlag)
            endpoint.stateHolder.update(ConnectionEstablished)
            endpoint.frameRelay.attach(transport)
            // Publish the transport unless the slot is already closed; then the transport is closed instead.
            while (true) {
                val current = endpoint.transportSlot.get()
                if (current == ClosedSlot) {
                    transport.channel.close()
                    break
                }
                // compareAndExchange returns the value it found, so equality with current means
                // the swap happened. Otherwise another thread changed the slot, and the loop
                // rereads it.
                if (endpoint.transportSlot.compareAndExchange(current, ActiveSlot(transport)) == current) {
                    break
                }
            }
            Logs.get().info(endpoint.name + decryptString(-473119313, 473105843, STRING_KEY.toInt()))
        }
        catch (e: ConnectionAnswerException) {
            // This handler is placed before the Throwable handler, so answer statuses get their
            // own reply and state rather than the generic warning path.
            handleAnswer(e)
        }
        catch (e: CancellationException) {
            Logs.get().info(endpoint.name + decryptString(-473119323, 473126206, STRING_KEY.toInt()) + e.message)
            try {
                // An AcceptResponse is sent on cancellation, and a closed channel is ignored so
                // that the cancellation itself is what propagates.
                endpoint.frameRelay.send(AcceptResponse())
            }
            catch (ignored: ClosedChannelException) {
            }
            // Rethrowing lets coroutine cancellation reach the caller instead of ending here.
            throw e
        }
        catch (e: ClosedChannelException) {
            Logs.get().warn(endpoint.name + decryptString(-473119322, -473106433, STRING_KEY.toInt()) + e.message, e)
            // A closed channel goes to handleClosed rather than handleFailure.
            endpoint.handleClosed()
        }
        catch (e: Throwable) {
            Logs.get().warn(endpoint.name + decryptString(-473119321, -473115340, STRING_KEY.toInt()) + e.message, e)
            endpoint.handleFailure(e)
        }
        finally {
            Logs.get().info(endpoint.name + decryptString(-473119328, 473104683, STRING_KEY.toInt()) + endpoint.connected.value)
        }
    }

    /**
     * Logs the status and message, sends the reply that matches the status, then sets a declined
     * state or reports a failure. It runs inside run's catch block, so anything it throws leaves
     * run after the finally log without reaching run's other handlers.
     */
    private fun handleAnswer(answer: ConnectionAnswerException) {
        Logs.get().info(endpoint.name + decryptString(-473119327, 473127865, STRING_KEY.toInt()) + answer.status +
                        decryptString(-473119326, -473132069, STRING_KEY.toInt()) + answer.message)
        if (answer.status == ConnectionStatus.ACCEPTED) {
            // An ACCEPTED answer gets no reply, because error throws IllegalStateException at
            // once.
            error(decryptString(-473119325, -473132347, STRING_KEY.toInt()))
        }
        try {
            // PASSWORD_REQUIRED is answered with an AcceptResponse, and every other status gets a
            // PasswordResponse carrying that status and an empty byte array.
            val response: ConnectionResponse =
                if (answer.status == ConnectionStatus.PASSWORD_REQUIRED) AcceptResponse()
                else PasswordResponse(answer.status, ByteArray(0))
            endpoint.frameRelay.send(response)
        }
        catch (e: ClosedChannelException) {
            // A closed channel while replying is only logged, so the state update below still
            // runs.
            Logs.get().warn(endpoint.name + decryptString(-473119324, 473110764, STRING_KEY.toInt()) + e.message, e)
        }
        // DECLINED and GUEST_LIMIT_REACHED become ConnectionDeclined with the matching reason, and
        // any other status is passed to handleFailure as the exception itself.
        when (answer.status) {
            ConnectionStatus.DECLINED -> endpoint.stateHolder.update(ConnectionDeclined(ConnectionDeclineReason.UserDeclined))
            ConnectionStatus.GUEST_LIMIT_REACHED -> endpoint.stateHolder.update(ConnectionDeclined(ConnectionDeclineReason.GuestLimitReached))
            else -> endpoint.handleFailure(answer)
        }
    }

    private companion object {
        /**
         * Only the low 32 bits survive toInt(), and that value is the key passed to every
         * decryptString call in this class.
         */
        private const val STRING_KEY = 46320749174777L

        /**
         * unpack xors character i of a chunk with key xor entry i % 7, so the seven entries repeat
         * along each chunk.
         */
        private val CHUNK_MASK = intArrayOf(115, 102, 36, 41, 91, 40, 112)

        /**
         * decryptString indexes this 256-entry table with the low byte of a stored string's first
         * character to get its starting shift.
         */
        private val SUBSTITUTION = intArrayOf(
            181, 178, 170, 147, 243, 116, 182, 180, 22, 69,
            200, 35, 189, 32, 62, 75, 84, 162, 236, 153,
            95, 218, 86, 137, 212, 133, 151, 71, 245, 207,
            14, 76, 169, 20, 102, 108, 156, 141, 233, 28,
            177, 231, 103, 224, 204, 12, 58, 91, 6, 140,
            226, 219, 225, 50, 186, 65, 157, 88, 7, 164,
            193, 55, 34, 124, 112, 166, 97, 160, 185, 176,
            131, 161, 252, 53, 217, 98, 59, 134, 44, 205,
            222, 237, 101, 215, 136, 23, 48, 165, 244, 210,
            132, 100, 183, 66, 242, 78, 149, 171, 106, 223,
            40, 79, 188, 90, 25, 235, 194, 4, 127, 111,
            43, 221, 240, 187, 70, 175, 21, 203, 96, 87,
            52, 173, 63, 184, 42, 118, 39, 191, 121, 107,
            139, 214, 179, 45, 143, 37, 15, 115, 174, 168,
            73, 248, 9, 159, 114, 18, 110, 80, 120, 129,
            17, 67, 19, 142, 238, 126, 27, 211, 3, 254,
            33, 146, 251, 234, 74, 54, 26, 81, 68, 250,
            2, 11, 197, 199, 99, 1, 249, 8, 155, 113,
            158, 64, 144, 61, 190, 135, 150, 130, 60, 163,
            57, 72, 38, 122, 246, 123, 51, 255, 85, 49,
            196, 227, 94, 198, 56, 216, 229, 230, 46, 16,
            192, 154, 89, 208, 206, 138, 82, 145, 201, 152,
            167, 253, 13, 104, 247, 105, 232, 29, 172, 41,
            77, 209, 0, 213, 109, 117, 202, 93, 36, 241,
            228, 128, 47, 125, 10, 24, 92, 5, 195, 31,
            220, 83, 148, 30, 239, 119
        )

        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Both tables have 17 slots, so any index derived in decryptString must fall below 17.
            val strings = arrayOfNulls<String>(17)
            // The second call starts at the count returned by the first, so its chunks fill the
            // slots that follow.
            val next = unpack("", 27, 89, strings, 0)
            unpack("", 39, 2, strings, next)
            encryptedStrings = strings
            // Decoded texts are cached here on demand, and each slot stays null until it is first
            // requested.
            decryptedStrings = arrayOfNulls(17)
        }

        // Splits length-prefixed chunks out of the data and unmasks each chunk with the given key.
        private fun unpack(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starting at -1 makes the increment at the top of the loop land on the first
            // character. On later passes the same increment steps over the length character.
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                target[count++] = String(chars).intern()
                // position now points at the next chunk's length character or past the end. Past
                // the end, the count of filled slots is returned, so a 27-character data string
                // with firstLength 27 yields one chunk and returns start + 1.
                position += length
                if (position >= data.length) {
                    return count
                }
                // Each later chunk length is the code of a single character, so it is at most
                // 65535.
                length = data[position].code
            }
        }

        // Decodes the string stored in the slot derived from the arguments and caches the result.
        private fun decryptString(slot: Int, seed: Int, key: Int): String {
            val index = (slot xor key xor 0x1a51) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // shift comes from the table and is subtracted from both starting keys below.
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // even and odd start as the low byte and the second byte of seed xor key, each
                // minus shift and wrapped into 0..255. For example, a low byte of 10 with a shift
                // of 30 gives -20, which wraps to 236.
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // The running key is rotated right by three bits within one byte and mixed
                        // with the character just decoded. Each output therefore depends on every
                        // earlier character at positions of the same parity.
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The cached value lets later calls with the same index skip decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

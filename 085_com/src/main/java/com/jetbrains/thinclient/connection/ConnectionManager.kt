/*
 * Opens a client connection session and keeps reconnecting until a fatal error or cancellation
 * ends it, reporting each successful connection to the lifecycle usage logger. A one-shot connect
 * launches the session in the session service's scope and waits on a deferred for the outcome.
 * startSession records the user name and runs the retry loop, which calls attemptConnection
 * repeatedly, marking every attempt after the first as a reconnect. Log messages are built at run
 * time by the companion's decrypt, which reads from tables the companion's init block fills and
 * caches each result.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.users.LocalUserSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.FatalConnectionException
import com.jetbrains.thinclient.connection.model.ConnectionResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Implements ConnectionSource; its public entry points are connect and startSession, and connect
 * drives startSession.
 */
class ConnectionManager : ConnectionSource {

    /**
     * Making a connection request.
     */
    override suspend fun connect(userName: String, settings: ConnectionSettings): ConnectionResult {
        // The launched session reports its outcome here; connect suspends on it until it is
        // completed.
        val deferredResult: CompletableDeferred<ConnectionResult> = CompletableDeferred()
        val connectionHandler: ConnectionHandler = ResultCallback(deferredResult)
        // The session runs in the session service's scope, so it can outlive this call once the
        // result has been delivered.
        service<SessionService>().scope().launch {
            try {
                // The settings are wrapped in a fixed state flow, so this session cannot receive
                // updated settings from outside.
                startSession(MutableStateFlow(settings), userName, connectionHandler)
            } catch (e: Throwable) {
                // startSession returns Nothing, so this block only ends by throwing; completing
                // exceptionally passes the failure to the awaiting caller instead of leaving it
                // suspended.
                deferredResult.completeExceptionally(e)
                throw e
            }
        }
        // Either returns the result the handler delivers or rethrows the exception stored by the
        // catch above.
        return deferredResult.await()
    }

    /**
     * Starting a session with initial connection info.
     */
    override suspend fun startSession(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
        userName: String,
        handler: ConnectionHandler
    ): Nothing {
        // Sets the shared local user name before any attempt runs, so every attempt in this
        // session sees it.
        LocalUserSettings.userName = userName
        // The child scope makes cancellation of the caller stop the retry loop and any coroutines
        // an attempt starts.
        coroutineScope {
            connectWithRetry(connectionInfoFlow, handler)
        }
    }

    // Keeps connecting until cancelled or a fatal connection error is thrown.
    private suspend fun connectWithRetry(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
        handler: ConnectionHandler): Nothing {
        // Converting the Long keeps only its low 32 bits; the result is combined with each index
        // and seed passed to decrypt.
        val key = 45161606577928L.toInt()
        var isReconnect = false
        while (true) {
            // Checks for cancellation before every attempt, so a cancelled session stops even when
            // attempts keep failing without suspending.
            currentCoroutineContext().ensureActive()
            try {
                attemptConnection(connectionInfoFlow, isReconnect = isReconnect, handler = handler)
            } catch (e: FatalConnectionException) {
                // Fatal errors are logged and rethrown, ending the loop; this catch must come
                // before the ConnectionException one.
                logger.info(decrypt(25427580 + 708, -25427580 - 22755, key) + e.message +
                        decrypt(25427580 + 709, -25427580 - 5751, key))
                throw e
            } catch (f: ConnectionException) {
                logger.info(decrypt(25427580 + 710, 25427580 + 11087, key) + f.message +
                        decrypt(25427580 + 711, 25427580 + 32717, key))
            } catch (e: CancellationException) {
                // Cancellation is caught before Throwable so it is rethrown, not logged as an
                // error and retried.
                logger.info(decrypt(25427580 + 720, 25427580 + 16836, key))
                throw e
            }  catch (e: Throwable) {
                // Any other failure is logged and swallowed, and the loop tries again.
                logger.error(decrypt(25427580 + 721, 25427580 + 8595, key), e)
            }
            // Set after every non-terminating attempt, whether it succeeded or failed.
            isReconnect = true
        }
    }

    private suspend fun attemptConnection(
        connectionInfoFlow: StateFlow<ConnectionSettings>, isReconnect: Boolean, handler: ConnectionHandler) {
        // The callback logs each connection that is made; its second argument is ignored.
        ConnectionAttempts.attempt(connectionInfoFlow, isReconnect) { connectionData, _ ->
            logConnectionEvent(isReconnect, connectionData)
        }
    }

    private fun logConnectionEvent(isReconnect: Boolean, protocolConnectionData: ClientSessionContext) {
        val username = protocolConnectionData.sessionInfo.userName
        val pingTracker = protocolConnectionData.pingTracker
        // A first connection reports protocol version and client type; a reconnect reports only
        // the user name and the two ping values.
        if (isReconnect) {
            CodeWithMeLifecycleLogger.onReconnection(
                username,
                pingTracker.pingDirect.value.toInt(),
                pingTracker.pingUiThread.value.toInt()
            )
        } else {
            CodeWithMeLifecycleLogger.onGuestConnected(
                username,
                protocolConnectionData.sessionInfo.protocolVersion,
                protocolConnectionData.sessionInfo.clientType,
                pingTracker.pingDirect.value.toInt(),
                pingTracker.pingUiThread.value.toInt()
            )
        }
    }

    companion object {
        /**
         * Both arrays hold 12 slots indexed by the slot that decrypt computes; decryptedStrings
         * caches results.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls(12)
        private val decryptedStrings: Array<String?> = arrayOfNulls(12)

        /**
         * Runs before keyOffsets is assigned, since companion initializers run in textual order;
         * decrypt is only called after initialization completes.
         */
        init {
            var count = 0
            // A blob holds chunks; the first chunk's length is given, every following chunk is prefixed by its length.
            fun unpack(blob: String, firstLength: Int, blobKey: Int) {
                var offset = 0
                var chunkLength = firstLength
                while (true) {
                    // A chunk's start and end must lie inside the blob, or substring throws.
                    val chars = blob.substring(offset, offset + chunkLength).toCharArray()
                    for (index in chars.indices) {
                        // The mask repeats every seven characters, so character 7 uses the same
                        // mask as character 0.
                        val mask = when (index % 7) {
                            0 -> 88
                            1 -> 102
                            2 -> 82
                            3 -> 4
                            4 -> 85
                            5 -> 73
                            else -> 32
                        }
                        // XOR with the same value is its own inverse, so each character is
                        // restored from its stored form.
                        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    }
                    // count is shared by both unpack calls, so the second blob's chunks follow the
                    // first blob's in the array.
                    encryptedStrings[count++] = String(chars).intern()
                    offset += chunkLength
                    if (offset >= blob.length) break
                    // The character right after a chunk gives the next chunk's length, and the
                    // offset then skips past it.
                    chunkLength = blob[offset].code
                    offset++
                }
            }
            unpack("", 20, 109)
            unpack("", 47, 80)
        }

        private val logger: Logger = Logger.getInstance(Companion::class.java)

        private val keyOffsets = intArrayOf(
            194, 148, 214, 246, 147, 24, 111, 113, 208, 203,
            170, 81, 233, 129, 173, 165, 196, 183, 79, 197,
            150, 242, 87, 123, 235, 171, 224, 59, 75, 78,
            210, 140, 42, 26, 166, 63, 51, 55, 94, 159,
            175, 186, 142, 0, 222, 169, 245, 53, 48, 118,
            220, 102, 190, 1, 204, 84, 144, 12, 223, 232,
            252, 8, 49, 225, 14, 85, 22, 20, 103, 247,
            213, 201, 168, 46, 40, 122, 25, 145, 68, 228,
            251, 120, 57, 151, 164, 155, 254, 195, 34, 141,
            91, 86, 108, 229, 135, 244, 127, 96, 184, 17,
            88, 98, 126, 137, 38, 21, 160, 143, 209, 128,
            80, 10, 106, 158, 152, 83, 107, 92, 172, 121,
            248, 202, 37, 117, 133, 114, 205, 33, 149, 115,
            146, 221, 240, 47, 215, 50, 74, 43, 153, 93,
            60, 54, 62, 3, 167, 163, 181, 16, 110, 161,
            99, 253, 82, 250, 67, 154, 44, 64, 100, 185,
            180, 139, 243, 134, 23, 9, 15, 72, 35, 217,
            116, 174, 198, 70, 65, 77, 199, 216, 104, 193,
            182, 58, 191, 31, 36, 101, 231, 27, 71, 219,
            2, 212, 130, 52, 179, 61, 230, 192, 7, 105,
            157, 56, 200, 73, 69, 162, 207, 6, 32, 11,
            45, 125, 97, 156, 241, 19, 41, 236, 255, 138,
            238, 237, 234, 226, 131, 176, 66, 178, 95, 124,
            18, 239, 119, 29, 76, 30, 187, 249, 39, 218,
            189, 132, 136, 13, 177, 4, 206, 28, 109, 5,
            90, 112, 227, 211, 89, 188
        )

        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // The slot depends only on index and key; decrypt's result for a slot comes from the
            // cache after the first call.
            val slot = ((index xor key) xor 0x7e4c) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first stored character's low byte picks an entry from keyOffsets.
            val offset = keyOffsets[chars[0].code and 0xff]
            val mix = seed xor key
            // The low byte of seed xor key, minus the offset, wrapped into 0..255; for example a
            // byte of 10 with offset 30 gives -20, then 236.
            var evenKey = (mix and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // Uses the second byte of seed xor key the same way, as the key for odd positions.
            var oddKey = ((mix and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The key is rotated right by three bits within a byte and mixed with the
                    // decoded character, so each character depends on those before it at the same
                    // parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Caches the decoded string so later calls with the same slot skip the decoding.
            decryptedStrings[slot] = result
            return result
        }
    }
}

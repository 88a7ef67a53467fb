/*
 * Sends session calls to a lobby server as JSON POSTs: session info, joining, trading a one-time
 * token for a session auth token, reporting client connects and disconnects, and removing a
 * session. Each call builds a request against sessionUrl and posts it through jsonPostRequest from
 * LobbyServerClientBase, mostly by way of postWithErrorResponseHandle, which maps an HTTP 404 to
 * LobbySessionNotFoundException. Operations limited to a host or a guest check the configuration's
 * runtime type first. Failure and log messages come from decodeString, which caches each string
 * after its first use.
 */
package com.intellij.cwm.connection.lobby

import com.intellij.cwm.connection.lobby.request.ClientConnected2LobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientConnectedLobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientDisconnected2LobbyRequest
import com.intellij.cwm.connection.lobby.request.ClientDisconnectedLobbyRequest
import com.intellij.cwm.connection.lobby.request.GetSessionTokenLobbyRequest
import com.intellij.cwm.connection.lobby.request.JoinSessionLobbyRequest
import com.intellij.cwm.connection.lobby.request.LobbyRequest
import com.intellij.cwm.connection.lobby.request.RemoveSessionLobbyRequest
import com.intellij.cwm.connection.lobby.request.SessionInfoLobbyRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.lobby.ClientConnectedRequest
import com.jetbrains.codeWithMe.lobby.ClientConnectedRequest2
import com.jetbrains.codeWithMe.lobby.ClientDisconnectedRequest
import com.jetbrains.codeWithMe.lobby.ClientDisconnectedRequest2
import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import com.jetbrains.codeWithMe.lobby.HideableString
import com.jetbrains.codeWithMe.lobby.JoinRequest
import com.jetbrains.codeWithMe.lobby.JoinResponse
import com.jetbrains.codeWithMe.lobby.RemoveSessionRequest
import com.jetbrains.codeWithMe.lobby.SessionAuthTokenResponse
import com.jetbrains.codeWithMe.lobby.SessionInfoRequest
import com.jetbrains.codeWithMe.lobby.SessionInfoResponse
import java.io.IOException
import java.net.URI

/**
 * One instance serves both host and guest calls; which methods succeed depends on the concrete
 * type of configuration, checked again on every call rather than once at construction.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
    LobbyServerClientBase(configuration), LobbyServerSessionClient {

    companion object {
        // Per-string key selected by the first encoded character
        private val KEY_TABLE = intArrayOf(
            17, 108, 236, 197, 20, 19, 249, 152, 144, 254,
            103, 42, 165, 30, 240, 72, 147, 245, 37, 12,
            41, 91, 150, 176, 221, 159, 194, 105, 95, 253,
            229, 168, 208, 124, 81, 40, 239, 233, 248, 172,
            3, 26, 238, 174, 204, 114, 15, 18, 45, 115,
            166, 66, 183, 128, 1, 193, 7, 201, 36, 86,
            187, 177, 133, 138, 226, 77, 143, 6, 34, 25,
            155, 93, 206, 182, 246, 96, 27, 170, 153, 178,
            52, 67, 222, 137, 129, 79, 164, 216, 31, 132,
            94, 49, 180, 101, 28, 230, 47, 244, 214, 243,
            135, 123, 89, 39, 57, 46, 8, 110, 228, 111,
            71, 215, 179, 130, 205, 22, 217, 154, 126, 84,
            116, 43, 224, 63, 59, 122, 83, 163, 68, 149,
            119, 231, 185, 60, 0, 158, 242, 156, 142, 82,
            218, 140, 74, 54, 10, 113, 169, 69, 199, 44,
            16, 196, 5, 4, 139, 181, 146, 131, 251, 109,
            167, 125, 62, 70, 87, 61, 188, 161, 171, 104,
            136, 76, 173, 92, 213, 23, 100, 97, 186, 118,
            151, 2, 106, 112, 88, 148, 32, 157, 134, 85,
            21, 29, 203, 102, 38, 160, 195, 237, 162, 107,
            235, 191, 58, 210, 241, 209, 24, 219, 202, 250,
            48, 145, 223, 192, 51, 56, 64, 175, 232, 234,
            255, 212, 200, 90, 127, 33, 141, 198, 225, 211,
            65, 120, 117, 247, 227, 184, 98, 121, 55, 80,
            75, 99, 220, 73, 50, 53, 190, 9, 252, 11,
            14, 207, 13, 78, 189, 35
        )

        /**
         * Its seven entries are cycled by character position in unpackSegments, so character j is
         * masked with entry j % 7.
         */
        private val SEGMENT_KEYS = intArrayOf(56, 125, 125, 21, 43, 19, 79)

        /**
         * Both arrays share slot indices: decodedStrings[i] caches the decoded form of
         * encodedStrings[i] and stays null until that slot is first decoded.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(17)
        private val decodedStrings: Array<String?> = arrayOfNulls(17)

        /**
         * The second call starts at the index the first one returned, so its segments land right
         * after the first call's in encodedStrings.
         */
        init {
            val count = unpackSegments("", 13, 88, 0)
            unpackSegments("", 54, 28, count)
        }

        // Splits a length-prefixed blob into segments and stores each one xor-decoded
        private fun unpackSegments(blob: String, firstLength: Int, key: Int, start: Int): Int {
            // index is the next free slot in encodedStrings and is returned when the blob is used
            // up.
            var index = start
            var segmentLength = firstLength
            // Starts at -1 because the loop increments first; on later passes that increment steps
            // past the character that held the segment length.
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var j = 0
                // The do-while runs once even for an empty array, so every segment must be at
                // least one character long.
                do {
                    chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                encodedStrings[index++] = String(chars).intern()
                position += segmentLength
                if (position >= blob.length) return index
                // The character just after a segment gives the next segment's length. With
                // firstLength 3, the first pass reads characters 0 to 2, reads the length L at 3,
                // and the next pass reads from 4 to 3 + L.
                segmentLength = blob[position].code
            }
        }

        // Decodes one of the stored strings and caches the result
        private fun decodeString(slotSeed: Int, keySeed: Int, mask: Int): String {
            // Only the low 16 bits are kept, and the result must be a slot below 17 that
            // unpackSegments filled.
            val slot = (slotSeed xor mask xor 0xffffb137.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            // The double-bang throws NullPointerException if the slot was never filled.
            val chars = encodedStrings[slot]!!.toCharArray()
            // The table is indexed by the low byte of the still-encoded first character, so the
            // same seeds give different keys for different strings.
            val shift = KEY_TABLE[chars[0].code and 0xff]
            val mixed = keySeed xor mask
            // Subtraction wraps into 0 to 255: a low byte of 10 with shift 20 gives -10, then 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // oddKey is derived the same way, from the second byte of keySeed xor mask.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions each use their own key. After each use, that key is rotated
            // right by 3 within 8 bits and xored with the character just decoded, so every later
            // character depends on the earlier output. Rotating 1 gives 32.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Storing the result makes later calls with the same slot return at the cache check
            // without decoding again.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }

    /**
     * A new URI is built on every access, so an invalid apiBaseUrl throws URISyntaxException on
     * each call.
     */
    override val sessionUrl: URI
        get() = URI(configuration.apiBaseUrl)

    override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
        return postWithErrorResponseHandle(SessionInfoLobbyRequest(sessionUrl, request))
    }

    override fun join(request: JoinRequest): JoinResponse {
        return postWithErrorResponseHandle(JoinSessionLobbyRequest(sessionUrl, request))
    }

    override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
        // The message lambda runs only when the check fails, so decodeString is called only on
        // that path.
        require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
            decodeString(-1717760764, -1717738720, 1717746748)
        }
        val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
        // Unlike the other calls, this one skips postWithErrorResponseHandle, so a 404 reaches the
        // caller as ErrorHttpResponseException.
        return jsonPostRequest<SessionAuthTokenResponse>(request).first
    }

    override fun clientConnected(
        transport: CodeWithMeTransport,
        connectionClientId: String,
        connectedClientMoniker: String?,
        connectedUserSubject: String?
    ) {
        // Passing this check also smart-casts configuration, which is what allows hostFingerprint
        // and sessionUpdateToken to be read below.
        require(configuration is HostLobbyServerClientConfiguration) {
            decodeString(-1569756270, 1569753842, 1569774246)
        }

        try {
            val hostFingerprint = configuration.hostFingerprint
            val sessionUpdateToken = configuration.sessionUpdateToken
            // Null stays null; a non-null value is wrapped in HideableString.
            val maybeConnectedClientMoniker = connectedClientMoniker?.let { HideableString(it) }
            val maybeConnectedUserSubject = connectedUserSubject?.let { HideableString(it) }

            val request =
                ClientConnectedRequest2(hostFingerprint, sessionUpdateToken, transport, connectionClientId,
                        maybeConnectedClientMoniker, maybeConnectedUserSubject)

            // The type argument must be given because the result is discarded and the reified type
            // drives deserialization.
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientConnected2LobbyRequest(sessionUrl, request))
        } catch (backwardCompatibilityProtocolFailure: IOException) {
            // After an IOException the call is retried with the older request, which carries only
            // transport and connectionClientId; exceptions from this retry are not caught here and
            // reach the caller.
            logger.info(decodeString(-1569756267, 1569779640, 1569774246), backwardCompatibilityProtocolFailure)
            jsonPostRequest<LobbyServerApi.EmptyResponse>(
                ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId)))
        } catch (backwardCompatibilityProtocolFailure: Throwable) {
            // Any other Throwable from the newer request is logged and swallowed, so the method
            // returns normally.
            logger.warn(decodeString(-1569756268, -1569770701, 1569774246), backwardCompatibilityProtocolFailure)
        }
    }

    override fun clientDisconnected(
        transport: CodeWithMeTransport,
        connectionTimeMs: Long,
        disconnectReason: String,
        connectionClientId: String,
        disconnectedClientMoniker: String?,
        disconnectedUserSubject: String?
    ) {
        require(configuration is HostLobbyServerClientConfiguration) {
            decodeString(-1898874517, 1898891091, 1898891349)
        }

        try {
            val hostFingerprint = configuration.hostFingerprint
            val sessionUpdateToken = configuration.sessionUpdateToken
            val maybeDisconnectedClientMoniker = disconnectedClientMoniker?.let { HideableString(it) }
            val maybeDisconnectedUserSubject = disconnectedUserSubject?.let { HideableString(it) }

            val request = ClientDisconnectedRequest2(
                hostFingerprint, sessionUpdateToken, transport,
                connectionTimeMs,
                disconnectReason,
                connectionClientId,
                maybeDisconnectedClientMoniker, maybeDisconnectedUserSubject
            )

            // Same fallback scheme as clientConnected: an IOException retries with the older
            // request, and anything else is logged and ignored.
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(sessionUrl, request))
        } catch (backwardCompatibilityProtocolFailure: IOException) {
            logger.info(decodeString(-1898874520, 1898875069, 1898891349), backwardCompatibilityProtocolFailure)
            // The older request keeps the connection time and reason but drops the host
            // fingerprint, update token, moniker and subject.
            jsonPostRequest<LobbyServerApi.EmptyResponse>(
                ClientDisconnectedLobbyRequest(
                    sessionUrl,
                    ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason,
                        connectionClientId)))
        } catch (backwardCompatibilityProtocolFailure: Throwable) {
            logger.warn(decodeString(-1898874519, -1898899650, 1898891349), backwardCompatibilityProtocolFailure)
        }
    }

    override fun removeSession() {
        // Only a host configuration holds the fingerprint and update token that authorize removal.
        require(configuration is HostLobbyServerClientConfiguration) {
            decodeString(63747479, -63763537, -63765335)
        }

        val request = RemoveSessionLobbyRequest(
            sessionUrl,
            RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken)
        )
        // There is no fallback here, so a missing session surfaces as
        // LobbySessionNotFoundException.
        postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
    }

    /**
     * Inline with a reified type so that TResp is known at runtime when jsonPostRequest
     * deserializes the response.
     */
    private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
        try {
            return jsonPostRequest<TResp>(request).first
        } catch (e: ErrorHttpResponseException) {
            // lobby server responds with 404 HTTP code for not existing session
            if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e)
            // Error responses other than 404 are rethrown unchanged.
            throw e
        }
    }
}

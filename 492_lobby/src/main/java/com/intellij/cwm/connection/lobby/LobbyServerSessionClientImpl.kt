/*
 * Reports session events to a lobby server and queries it, using JSON POST requests sent through
 * jsonPostRequest from the base class with lobbyModelClientJsonFormat. A host configuration
 * reports clients connecting and disconnecting and removes its session, any configuration can ask
 * for session info or join, and an authorization-guest configuration trades a one-time token for a
 * session token. Each call builds a request model and wraps it in a lobby request bound to the URI
 * from getSessionUrl before sending it. The private helper postWithErrorResponseHandle turns a 404
 * reply into LobbySessionNotFoundException so callers can tell a missing session from other HTTP
 * errors. Messages for the require checks and log lines come from a companion table of encoded
 * strings, decoded on first use and cached by index.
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
import com.jetbrains.codeWithMe.lobby.lobbyModelClientJsonFormat
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) : LobbyServerClientBase(configuration), LobbyServerSessionClient {

    /**
     * The URI is parsed again from apiBaseUrl on every call, so a malformed base URL fails each
     * request with URISyntaxException instead of failing once at construction.
     */
    @Throws(URISyntaxException::class)
    override fun getSessionUrl(): URI = URI(configuration.apiBaseUrl)

    override fun clientConnected(transport: CodeWithMeTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
        val seed = 85231838573183L
        // The check runs before the try block, so a non-host configuration throws
        // IllegalArgumentException to the caller instead of being logged and swallowed.
        require(configuration is HostLobbyServerClientConfiguration) { decryptString(-1787401590 - 15439, 1787401590 - 715, seed.toInt()) }
        try {
            // The extended request adds the host fingerprint and session update token; moniker and
            // subject are wrapped in HideableString only when present, and a null argument stays
            // null.
            val request = ClientConnectedRequest2(
                (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
                (configuration as HostLobbyServerClientConfiguration).sessionUpdateToken,
                transport,
                connectionClientId,
                connectedClientMoniker?.let { HideableString(it) },
                connectedUserSubject?.let { HideableString(it) }
            )
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientConnected2LobbyRequest(getSessionUrl(), request))
        }
        catch (e: IOException) {
            // on an I/O error the basic request is sent instead
            logger.info(decryptString(-1787401590 - 15438, -1787401590 - 1562, seed.toInt()), e)
            // The basic request keeps only transport and client id and is sent without the 404
            // mapping; because it runs inside the catch block, any exception it throws leaves the
            // method.
            val request = ClientConnectedRequest(transport, connectionClientId)
            jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientConnectedLobbyRequest(getSessionUrl(), request), lobbyModelClientJsonFormat)
        }
        catch (e: Throwable) {
            // Every other failure from the try block, including LobbySessionNotFoundException from
            // a 404 and URISyntaxException from getSessionUrl, is only logged, so the connect
            // notification never interrupts the caller once the configuration check has passed.
            logger.warn(decryptString(-1787401590 - 15437, 1787401590 + 9124, seed.toInt()), e)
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
        val seed = 28254056513809L
        // The host configuration is required because fingerprint and update token are read from it
        // below; any other configuration throws before anything is sent.
        require(configuration is HostLobbyServerClientConfiguration) {
            decryptString(1761711870 - (-1633).toChar().code, 1761711870 - (-19975).toChar().code, seed.toInt())
        }
        try {
            val request = ClientDisconnectedRequest2(
                (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
                (configuration as HostLobbyServerClientConfiguration).sessionUpdateToken,
                transport,
                connectionTimeMs,
                disconnectReason,
                connectionClientId,
                disconnectedClientMoniker?.let { HideableString(it) },
                disconnectedUserSubject?.let { HideableString(it) }
            )
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(getSessionUrl(), request))
        }
        catch (e: IOException) {
            // on an I/O error the basic request is sent instead
            logger.info(decryptString(1761711870 - (-1630).toChar().code, -1761711870 - -(-21314).toChar().code, seed.toInt()), e)
            // The basic request keeps connection time, reason and client id but drops fingerprint,
            // token, moniker and subject; exceptions it throws propagate because this code is
            // inside a catch block.
            val request = ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
            jsonPostRequest<LobbyServerApi.EmptyResponse>(ClientDisconnectedLobbyRequest(getSessionUrl(), request), lobbyModelClientJsonFormat)
        }
        catch (e: Throwable) {
            // As in clientConnected, remaining failures, a 404 among them, are logged as warnings
            // and not rethrown.
            logger.warn(decryptString(1761711870 - (-1631).toChar().code, 1761711870 - (-16887).toChar().code, seed.toInt()), e)
        }
    }

    override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
        // No configuration check is made here; a 404 reaches the caller as
        // LobbySessionNotFoundException and any other failure propagates unchanged.
        return postWithErrorResponseHandle(SessionInfoLobbyRequest(getSessionUrl(), request))
    }

    override fun join(request: JoinRequest): JoinResponse {
        return postWithErrorResponseHandle(JoinSessionLobbyRequest(getSessionUrl(), request))
    }

    override fun removeSession() {
        val seed = 83928802391671L
        // After this require the compiler smart-casts configuration, so the fields below need no
        // explicit cast.
        require(configuration is HostLobbyServerClientConfiguration) { decryptString(846450060 + 7341, 846450060 - 15145, seed.toInt()) }
        val request = RemoveSessionRequest(
            configuration.hostFingerprint,
            configuration.sessionUpdateToken
        )
        // Unlike the connect and disconnect reports, errors here are not caught, so a caller
        // removing an already missing session gets LobbySessionNotFoundException.
        postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(RemoveSessionLobbyRequest(getSessionUrl(), request))
    }

    override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
        val seed = 140227586548906L
        require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
            decryptString(1199290500 + 16478, 1199290500 - 14449, seed.toInt())
        }
        // This bypasses postWithErrorResponseHandle, so a 404 surfaces as the raw
        // ErrorHttpResponseException rather than LobbySessionNotFoundException.
        return jsonPostRequest<SessionAuthTokenResponse>(GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken), lobbyModelClientJsonFormat).first
    }

    // Posts the request and reports a 404 response as LobbySessionNotFoundException
    private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
        return try {
            // The parsed body of type TResp is the first component of what jsonPostRequest
            // returns; the helper is inline and reified so that type is known at the call site.
            jsonPostRequest<TResp>(request, lobbyModelClientJsonFormat).first
        }
        catch (e: ErrorHttpResponseException) {
            // Only status 404 is mapped, and the original exception is kept as the cause; every
            // other response code is rethrown as it came.
            if (e.responseCode == 404) {
                throw LobbySessionNotFoundException(e.presentableMessage, e)
            }
            throw e
        }
    }

    private companion object {
        // strings are kept encoded and decoded on first use
        private val encryptedStrings: Array<String?>
        /**
         * Parallel cache to encryptedStrings with the same 17 slots; a slot stays null until
         * decryptString first asks for that index.
         */
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(17)
            // The two calls fill consecutive slots: the second starts at the index the first
            // returns, so together they must not write more than the 17 slots allocated.
            val next = decodeStrings("", 13, 106, strings, 0)
            decodeStrings("", 54, 74, strings, next)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(17)
        }

        // each segment of the data is preceded by its length, except the first one whose length is given
        private fun decodeStrings(data: String, firstLength: Int, keyBase: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // pos starts at -1 because the loop increments it first; after each chunk it lands on
            // the length character of the next chunk, and the increment steps past that character.
            var pos = -1
            while (true) {
                pos++
                val chars = data.substring(pos, pos + length).toCharArray()
                var i = 0
                do {
                    // The inner key repeats every 7 characters, for example index 9 gives 9 % 7 =
                    // 2 and so key 31, and each character is XORed with keyBase XORed with that
                    // key.
                    val key = when (i % 7) {
                        0 -> 75
                        1 -> 38
                        2 -> 31
                        3 -> 50
                        4 -> 79
                        5 -> 125
                        else -> 55
                    }
                    chars[i] = (chars[i].code xor (keyBase xor key)).toChar()
                    i++
                } while (i < chars.size)
                // Interning makes equal decoded strings share one instance; count is advanced so
                // the return value is the next free slot.
                target[count++] = String(chars).intern()
                pos += length
                // The loop ends once pos reaches the end of the data; otherwise the character at
                // pos holds the next chunk length as its code.
                if (pos >= data.length) return count
                length = data[pos].code
            }
        }

        private fun decryptString(position: Int, mask: Int, seed: Int): String {
            // Only the low 16 bits of position XOR seed XOR 0x1c47 are kept, and the result must
            // fall within 0 to 16 or the array access throws.
            val index = (position xor seed xor 0x1c47) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The shift is chosen by the low byte of the first encoded character, mapped
                // through the fixed table below; any byte not listed falls to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 13; 1 -> 203; 2 -> 148; 3 -> 242; 4 -> 196; 5 -> 199; 6 -> 114; 7 -> 60
                    8 -> 214; 9 -> 137; 10 -> 18; 11 -> 96; 12 -> 85; 13 -> 93; 14 -> 156; 15 -> 20
                    16 -> 17; 17 -> 197; 18 -> 253; 19 -> 177; 20 -> 198; 21 -> 208; 22 -> 104; 23 -> 164
                    24 -> 9; 25 -> 36; 26 -> 30; 27 -> 56; 28 -> 183; 29 -> 73; 30 -> 200; 31 -> 173
                    32 -> 23; 33 -> 209; 34 -> 223; 35 -> 48; 36 -> 139; 37 -> 47; 38 -> 140; 39 -> 219
                    40 -> 95; 41 -> 215; 42 -> 163; 43 -> 143; 44 -> 118; 45 -> 70; 46 -> 171; 47 -> 204
                    48 -> 38; 49 -> 42; 50 -> 159; 51 -> 67; 52 -> 254; 53 -> 34; 54 -> 74; 55 -> 97
                    56 -> 44; 57 -> 12; 58 -> 225; 59 -> 202; 60 -> 117; 61 -> 248; 62 -> 129; 63 -> 131
                    64 -> 193; 65 -> 184; 66 -> 175; 67 -> 71; 68 -> 64; 69 -> 237; 70 -> 122; 71 -> 19
                    72 -> 167; 73 -> 246; 74 -> 138; 75 -> 15; 76 -> 123; 77 -> 146; 78 -> 252; 79 -> 120
                    80 -> 240; 81 -> 62; 82 -> 51; 83 -> 180; 84 -> 101; 85 -> 134; 86 -> 150; 87 -> 142
                    88 -> 80; 89 -> 229; 90 -> 40; 91 -> 113; 92 -> 186; 93 -> 178; 94 -> 58; 95 -> 192
                    96 -> 5; 97 -> 88; 98 -> 250; 99 -> 153; 100 -> 0; 101 -> 207; 102 -> 61; 103 -> 63
                    104 -> 103; 105 -> 119; 106 -> 141; 107 -> 39; 108 -> 189; 109 -> 59; 110 -> 227; 111 -> 108
                    112 -> 174; 113 -> 46; 114 -> 75; 115 -> 188; 116 -> 52; 117 -> 6; 118 -> 29; 119 -> 132
                    120 -> 32; 121 -> 31; 122 -> 82; 123 -> 172; 124 -> 14; 125 -> 212; 126 -> 152; 127 -> 166
                    128 -> 11; 129 -> 216; 130 -> 179; 131 -> 109; 132 -> 165; 133 -> 3; 134 -> 90; 135 -> 76
                    136 -> 54; 137 -> 206; 138 -> 182; 139 -> 16; 140 -> 121; 141 -> 106; 142 -> 37; 143 -> 185
                    144 -> 247; 145 -> 22; 146 -> 116; 147 -> 78; 148 -> 194; 149 -> 84; 150 -> 100; 151 -> 151
                    152 -> 107; 153 -> 89; 154 -> 187; 155 -> 136; 156 -> 226; 157 -> 21; 158 -> 81; 159 -> 220
                    160 -> 57; 161 -> 125; 162 -> 170; 163 -> 72; 164 -> 27; 165 -> 221; 166 -> 231; 167 -> 87
                    168 -> 66; 169 -> 144; 170 -> 190; 171 -> 162; 172 -> 28; 173 -> 128; 174 -> 238; 175 -> 255
                    176 -> 239; 177 -> 217; 178 -> 149; 179 -> 158; 180 -> 176; 181 -> 127; 182 -> 115; 183 -> 24
                    184 -> 191; 185 -> 8; 186 -> 236; 187 -> 43; 188 -> 155; 189 -> 218; 190 -> 145; 191 -> 245
                    192 -> 68; 193 -> 25; 194 -> 233; 195 -> 4; 196 -> 94; 197 -> 10; 198 -> 105; 199 -> 124
                    200 -> 92; 201 -> 112; 202 -> 79; 203 -> 45; 204 -> 41; 205 -> 7; 206 -> 147; 207 -> 235
                    208 -> 243; 209 -> 154; 210 -> 1; 211 -> 130; 212 -> 86; 213 -> 222; 214 -> 33; 215 -> 230
                    216 -> 83; 217 -> 201; 218 -> 110; 219 -> 69; 220 -> 99; 221 -> 35; 222 -> 161; 223 -> 228
                    224 -> 157; 225 -> 241; 226 -> 205; 227 -> 234; 228 -> 77; 229 -> 249; 230 -> 55; 231 -> 102
                    232 -> 49; 233 -> 213; 234 -> 251; 235 -> 98; 236 -> 111; 237 -> 65; 238 -> 133; 239 -> 168
                    240 -> 195; 241 -> 224; 242 -> 26; 243 -> 2; 244 -> 210; 245 -> 181; 246 -> 53; 247 -> 211
                    248 -> 50; 249 -> 160; 250 -> 91; 251 -> 126; 252 -> 169; 253 -> 135; 254 -> 244
                    else -> 232
                }
                // The low byte of mask XOR seed seeds the key for even positions and the next byte
                // seeds the key for odd positions, each reduced by the shift.
                val combined = mask xor seed
                var evenKey = (combined and 0xff) - shift
                // Subtracting the shift can go negative, so 256 is added to keep the key in 0 to
                // 255; the same wrap is applied to the odd key below.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((combined and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each even character is decoded, the key is rotated right by 3
                        // within 8 bits and mixed with the decoded character, so each output
                        // depends on every earlier even character.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        // The odd positions run the same rolling update on their own key,
                        // independent of the even stream.
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded string is cached, so later calls with the same index return it
                // without decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

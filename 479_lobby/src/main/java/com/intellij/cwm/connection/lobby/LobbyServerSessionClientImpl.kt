/*
 * Sends lobby session requests as JSON POSTs: connect and disconnect notices, session info, join,
 * session removal and the one-time-token exchange. Each public method wraps its payload in a
 * request object carrying kind, URL, method, body, allowed error codes and headers, then passes
 * that to jsonPostRequest. Most calls go through postWithErrorResponseHandle, which decodes the
 * reply with lobbyModelClientJsonFormat and turns HTTP 404 into LobbySessionNotFoundException.
 * Connect, disconnect and removal need a HostLobbyServerClientConfiguration, and the token
 * exchange needs a guest authorization configuration; both checks run before anything is sent.
 * Messages for logs and exceptions come from a companion string table that is decoded on first use
 * and then cached.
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
import kotlinx.serialization.decodeFromString

/**
 * configuration is passed to the base class and also kept here as a private val, so the type
 * checks in each method can smart-cast it.
 */
internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
    LobbyServerClientBase(configuration),
    LobbyServerSessionClient {
    /**
     * Parses apiBaseUrl again on each call, and every request below takes its URL from here. A
     * malformed base URL therefore throws URISyntaxException from whichever method calls this
     * first, before any request is sent.
     */
    @Throws(URISyntaxException::class)
    override fun getSessionUrl(): URI = URI(configuration.apiBaseUrl)

    override fun clientConnected(
        transport: CodeWithMeTransport,
        connectionClientId: String,
        connectedClientMoniker: String?,
        connectedUserSubject: String?,
    ) {
        // This check runs before the try, so a non-host configuration throws
        // IllegalArgumentException to the caller instead of being logged. The message lambda runs
        // only when the check fails.
        require(configuration is HostLobbyServerClientConfiguration) {
            decryptString(-1970141621, -1970123506, 1970126064)
        }
        try {
            // The full payload takes the host fingerprint and session update token from the host
            // configuration. Moniker and user subject are wrapped in HideableString when present;
            // a null value stays null.
            val request: ClientConnectedRequest2 = ClientConnectedRequest2(
                (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
                (configuration as HostLobbyServerClientConfiguration).sessionUpdateToken,
                transport, connectionClientId,
                connectedClientMoniker?.let { HideableString(it) },
                connectedUserSubject?.let { HideableString(it) }
            )
            // A URISyntaxException here is not an IOException, so it skips the fallback branch and
            // is logged at warn by the last catch.
            val lobbyRequest = ClientConnected2LobbyRequest(getSessionUrl(), request)
            // The empty response is decoded only to confirm success. A 404 arrives from the helper
            // as LobbySessionNotFoundException.
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
        }
        catch (e: IOException) {
            // Only I/O failures of the full request reach this branch. The fallback payload
            // carries just transport and client id, so fingerprint, token, moniker and subject are
            // not sent on this path.
            logger.info(decryptString(-1970141620, 1970134009, 1970126064), e)
            // on an I/O failure, retry with the ClientConnectedRequest endpoint
            val lobbyRequest = ClientConnectedLobbyRequest(
                getSessionUrl(),
                ClientConnectedRequest(
                    transport,
                    connectionClientId,
                )
            )
            // Calls jsonPostRequest directly rather than through postWithErrorResponseHandle, so a
            // 404 here is not mapped to LobbySessionNotFoundException. The decoded empty response
            // is discarded.
            jsonPostRequest(
                lobbyRequest.kind.description,
                lobbyRequest.url,
                lobbyRequest.method,
                lobbyRequest.requestString,
                lobbyRequest.allowedHttpErrorCodes,
                { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) },
                LobbyServerApi.EmptyResponse::class,
                lobbyRequest.additionalHeaders
            )
        }
        catch (t: Throwable) {
            // Any failure of the full request that is not an IOException is logged and swallowed
            // here, and clientConnected then returns normally.
            logger.warn(decryptString(-1970141619, 1970111255, 1970126064), t)
        }
    }

    override fun clientDisconnected(
        transport: CodeWithMeTransport,
        connectionTimeMs: Long,
        disconnectReason: String,
        connectionClientId: String,
        disconnectedClientMoniker: String?,
        disconnectedUserSubject: String?,
    ) {
        // Same host-only precondition as clientConnected. It sits outside the try, so a wrong
        // configuration reaches the caller as IllegalArgumentException.
        require(configuration is HostLobbyServerClientConfiguration) {
            decryptString(1814997583, -1815007643, -1815015170)
        }
        try {
            // Adds connection time and disconnect reason to the host fields. Moniker and subject
            // are wrapped only when non-null.
            val request: ClientDisconnectedRequest2 = ClientDisconnectedRequest2(
                (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
                configuration.sessionUpdateToken,
                transport, connectionTimeMs, disconnectReason, connectionClientId,
                disconnectedClientMoniker?.let { HideableString(it) },
                disconnectedUserSubject?.let { HideableString(it) }
            )
            // URI errors from getSessionUrl are not IOExceptions, so they bypass the fallback and
            // reach the warn log below.
            val lobbyRequest = ClientDisconnected2LobbyRequest(getSessionUrl(), request)
            // Success is signalled only by the empty response decoding without error.
            postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
        }
        catch (e: IOException) {
            // The fallback drops fingerprint, token, moniker and subject. It keeps transport,
            // connection time, reason and client id.
            logger.info(decryptString(1814997580, 1815013888, -1815015170), e)
            // on an I/O failure, retry with the ClientDisconnectedRequest endpoint
            val lobbyRequest = ClientDisconnectedLobbyRequest(
                getSessionUrl(),
                ClientDisconnectedRequest(
                    transport,
                    connectionTimeMs,
                    disconnectReason,
                    connectionClientId,
                )
            )
            // Posts without the 404 mapping; the decoded empty response is ignored.
            jsonPostRequest(
                lobbyRequest.kind.description,
                lobbyRequest.url,
                lobbyRequest.method,
                lobbyRequest.requestString,
                lobbyRequest.allowedHttpErrorCodes,
                { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) },
                LobbyServerApi.EmptyResponse::class,
                lobbyRequest.additionalHeaders
            )
        }
        catch (t: Throwable) {
            // Swallows every non-I/O failure of the full request, so clientDisconnected returns
            // normally after logging.
            logger.warn(decryptString(1814997581, -1815016572, -1815015170), t)
        }
    }

    /**
     * TResp is inferred as SessionInfoResponse from the return type, which picks the decoder and
     * class handed to jsonPostRequest. There is no configuration check, so any configuration may
     * call this. A 404 becomes LobbySessionNotFoundException.
     */
    override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
        val lobbyRequest = SessionInfoLobbyRequest(getSessionUrl(), request)
        return postWithErrorResponseHandle(lobbyRequest)
    }

    /**
     * Same path as sessionInfo with JoinResponse inferred as the response type. Errors, including
     * the mapped 404, propagate to the caller.
     */
    override fun join(request: JoinRequest): JoinResponse {
        val lobbyRequest = JoinSessionLobbyRequest(getSessionUrl(), request)
        return postWithErrorResponseHandle(lobbyRequest)
    }


    /**
     * Host-only, written as an explicit throw. Nothing is caught in this method, so network and
     * HTTP errors, including LobbySessionNotFoundException, reach the caller.
     */
    override fun removeSession() {
        if (configuration !is HostLobbyServerClientConfiguration) {
            throw IllegalArgumentException(decryptString(1393808137, -1393797341, -1393792584))
        }
        // Smart cast after the !is check gives direct access to the host fingerprint and session
        // update token.
        val request = RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken)
        val lobbyRequest = RemoveSessionLobbyRequest(getSessionUrl(), request)
        postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(lobbyRequest)
    }

    /**
     * Only a LobbyServerSessionGuestClientConfigurationForAuthorization may exchange a one-time
     * token. Any other configuration throws IllegalArgumentException before a request is built.
     */
    override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
        if (configuration !is LobbyServerSessionGuestClientConfigurationForAuthorization) {
            throw IllegalArgumentException(decryptString(2062860633, 2062856710, -2062844946))
        }
        val lobbyRequest = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
        // Goes straight to jsonPostRequest, so an HTTP 404 stays an ErrorHttpResponseException
        // instead of becoming LobbySessionNotFoundException. Only the first component of the
        // result is returned.
        return jsonPostRequest(
            lobbyRequest.kind.description,
            lobbyRequest.url,
            lobbyRequest.method,
            lobbyRequest.requestString,
            lobbyRequest.allowedHttpErrorCodes,
            { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) },
            SessionAuthTokenResponse::class,
            lobbyRequest.additionalHeaders
        ).first
    }

    /**
     * Inline with a reified type, so TResp::class and decodeFromString<TResp> resolve to the
     * caller's concrete response type at each call site. Returns the first component of
     * jsonPostRequest's result.
     */
    private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp =
        try {
            jsonPostRequest(
                request.kind.description,
                request.url,
                request.method,
                request.requestString,
                request.allowedHttpErrorCodes,
                { lobbyModelClientJsonFormat.decodeFromString<TResp>(it) },
                TResp::class,
                request.additionalHeaders
            ).first
        }
        catch (e: ErrorHttpResponseException) {
            // Only status 404 is translated, keeping the presentable message and the original
            // exception as cause. Every other ErrorHttpResponseException is rethrown unchanged.
            if (e.responseCode == 404)
                throw LobbySessionNotFoundException(e.presentableMessage, e)

            throw e
        }

    /**
     * Shared by all instances. encryptedStrings is filled once when the class loads, and
     * decryptedStrings caches each entry after its first decode.
     */
    private companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Splits the packed string data into length-prefixed chunks and unmasks each chunk
        init {
            // Both sections together must yield exactly 17 chunks. An extra chunk would throw
            // ArrayIndexOutOfBoundsException here, and missing ones leave null slots that the !!
            // in decryptString would reject.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var dataLength = data.length
            // Only each section's first chunk has a fixed length: 13 here and 54 for the second
            // section. Every later chunk's length is read from the character just before it.
            var chunkLength = 13
            // Starts at -1 because the loop increments before reading, so the first chunk begins
            // at index 0.
            var offset = -1
            var xorKey = 15
            var secondSection = false
            while (true) {
                // Steps over the length prefix. Example: after a first chunk at 0..12, offset is
                // 13, data[13] gives the next length, and this increment starts the next chunk at
                // 14.
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                // A do-while runs at least once, so every chunk must be at least one character
                // long or chars[0] fails.
                do {
                    // The mask repeats every 7 positions within a chunk and is combined with the
                    // section key. For example, position 8 uses the entry for 8 % 7 = 1, giving 15
                    // xor 1 = 14 in the first section.
                    val mask = when (j % 7) {
                        0 -> 83
                        1 -> 1
                        2 -> 110
                        3 -> 81
                        4 -> 121
                        5 -> 4
                        else -> 50
                    }
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // count keeps running across both sections, so second-section chunks follow the
                // first section's in the table.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // If data remains, the character at offset is the next chunk's length prefix.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // Ends after the second section is exhausted; the first time through, it falls
                // through to the switch below.
                if (secondSection) {
                    break
                }
                // Resets data, first-chunk length, offset and key for the second section, and sets
                // the flag so the next exhaustion breaks.
                data = ""
                dataLength = data.length
                chunkLength = 54
                offset = -1
                xorKey = 18
                secondSection = true
            }
            encryptedStrings = strings
            // The cache starts empty and has the same size as the table, so the slot from
            // decryptString indexes both.
            decryptedStrings = arrayOfNulls(17)
        }

        // Decodes and caches the entry of the string table selected by id and seed
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // Keeps only the low 16 bits, so callers must pass id and seed values that land in
            // 0..16. For example, if the three-way XOR ends in 0x0003, slot 3 is used; a larger
            // slot throws ArrayIndexOutOfBoundsException.
            val slot = (id xor seed xor 0xffffbab8.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                // The !! relies on init having filled this slot.
                val chars = encryptedStrings[slot]!!.toCharArray()
                // shift is looked up from the low byte of the stored string's first character
                // through a fixed 256-entry table, where else covers 255. The first character is
                // then decoded along with the rest.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 49
                    1 -> 18
                    2 -> 120
                    3 -> 185
                    4 -> 48
                    5 -> 222
                    6 -> 176
                    7 -> 142
                    8 -> 153
                    9 -> 29
                    10 -> 46
                    11 -> 11
                    12 -> 206
                    13 -> 87
                    14 -> 1
                    15 -> 67
                    16 -> 198
                    17 -> 113
                    18 -> 104
                    19 -> 105
                    20 -> 187
                    21 -> 83
                    22 -> 204
                    23 -> 240
                    24 -> 54
                    25 -> 10
                    26 -> 16
                    27 -> 123
                    28 -> 136
                    29 -> 78
                    30 -> 127
                    31 -> 130
                    32 -> 0
                    33 -> 94
                    34 -> 108
                    35 -> 8
                    36 -> 172
                    37 -> 218
                    38 -> 92
                    39 -> 149
                    40 -> 228
                    41 -> 97
                    42 -> 165
                    43 -> 98
                    44 -> 4
                    45 -> 199
                    46 -> 133
                    47 -> 90
                    48 -> 132
                    49 -> 234
                    50 -> 235
                    51 -> 184
                    52 -> 126
                    53 -> 74
                    54 -> 188
                    55 -> 69
                    56 -> 210
                    57 -> 231
                    58 -> 99
                    59 -> 20
                    60 -> 248
                    61 -> 186
                    62 -> 173
                    63 -> 200
                    64 -> 60
                    65 -> 135
                    66 -> 167
                    67 -> 17
                    68 -> 151
                    69 -> 233
                    70 -> 37
                    71 -> 181
                    72 -> 164
                    73 -> 227
                    74 -> 80
                    75 -> 2
                    76 -> 237
                    77 -> 27
                    78 -> 55
                    79 -> 112
                    80 -> 25
                    81 -> 251
                    82 -> 24
                    83 -> 224
                    84 -> 196
                    85 -> 197
                    86 -> 154
                    87 -> 3
                    88 -> 117
                    89 -> 254
                    90 -> 100
                    91 -> 41
                    92 -> 47
                    93 -> 66
                    94 -> 70
                    95 -> 170
                    96 -> 71
                    97 -> 182
                    98 -> 243
                    99 -> 138
                    100 -> 114
                    101 -> 128
                    102 -> 30
                    103 -> 7
                    104 -> 201
                    105 -> 103
                    106 -> 205
                    107 -> 174
                    108 -> 96
                    109 -> 45
                    110 -> 32
                    111 -> 52
                    112 -> 9
                    113 -> 168
                    114 -> 144
                    115 -> 124
                    116 -> 191
                    117 -> 53
                    118 -> 217
                    119 -> 247
                    120 -> 101
                    121 -> 216
                    122 -> 44
                    123 -> 6
                    124 -> 195
                    125 -> 119
                    126 -> 84
                    127 -> 65
                    128 -> 63
                    129 -> 213
                    130 -> 40
                    131 -> 161
                    132 -> 255
                    133 -> 12
                    134 -> 155
                    135 -> 166
                    136 -> 56
                    137 -> 137
                    138 -> 169
                    139 -> 38
                    140 -> 194
                    141 -> 23
                    142 -> 152
                    143 -> 211
                    144 -> 81
                    145 -> 203
                    146 -> 82
                    147 -> 221
                    148 -> 51
                    149 -> 58
                    150 -> 75
                    151 -> 163
                    152 -> 238
                    153 -> 34
                    154 -> 39
                    155 -> 106
                    156 -> 129
                    157 -> 19
                    158 -> 102
                    159 -> 246
                    160 -> 116
                    161 -> 107
                    162 -> 61
                    163 -> 88
                    164 -> 215
                    165 -> 253
                    166 -> 241
                    167 -> 189
                    168 -> 219
                    169 -> 33
                    170 -> 223
                    171 -> 150
                    172 -> 76
                    173 -> 229
                    174 -> 59
                    175 -> 134
                    176 -> 115
                    177 -> 250
                    178 -> 214
                    179 -> 143
                    180 -> 111
                    181 -> 158
                    182 -> 5
                    183 -> 139
                    184 -> 159
                    185 -> 232
                    186 -> 252
                    187 -> 121
                    188 -> 95
                    189 -> 190
                    190 -> 28
                    191 -> 125
                    192 -> 42
                    193 -> 183
                    194 -> 156
                    195 -> 35
                    196 -> 31
                    197 -> 22
                    198 -> 157
                    199 -> 230
                    200 -> 209
                    201 -> 122
                    202 -> 21
                    203 -> 249
                    204 -> 226
                    205 -> 179
                    206 -> 140
                    207 -> 118
                    208 -> 245
                    209 -> 36
                    210 -> 177
                    211 -> 26
                    212 -> 50
                    213 -> 77
                    214 -> 147
                    215 -> 68
                    216 -> 62
                    217 -> 146
                    218 -> 242
                    219 -> 180
                    220 -> 57
                    221 -> 93
                    222 -> 13
                    223 -> 14
                    224 -> 202
                    225 -> 79
                    226 -> 141
                    227 -> 85
                    228 -> 212
                    229 -> 236
                    230 -> 220
                    231 -> 193
                    232 -> 110
                    233 -> 171
                    234 -> 89
                    235 -> 175
                    236 -> 72
                    237 -> 15
                    238 -> 86
                    239 -> 148
                    240 -> 178
                    241 -> 225
                    242 -> 145
                    243 -> 73
                    244 -> 244
                    245 -> 109
                    246 -> 160
                    247 -> 207
                    248 -> 239
                    249 -> 192
                    250 -> 43
                    251 -> 162
                    252 -> 208
                    253 -> 64
                    254 -> 91
                    else -> 131
                }
                // The seed that chose the slot also enters the key, so key and seed together set
                // both starting keys.
                val mixed = key xor seed
                // Low byte of key xor seed minus shift, wrapped into 0..255. For example, a low
                // byte of 10 with shift 20 gives -10, corrected to 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Bits 8..15 of the same value seed the odd positions, with the same subtraction
                // and wrap.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep independent running keys. After a character is
                // decoded, its key is rotated right by 3 within 8 bits and XORed with the decoded
                // character. Each output therefore depends on all earlier same-parity characters;
                // for example, key 0x01 rotates to 0x20 before that XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached by slot only, so a later call that reaches the same slot with a different
                // key gets this first result without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}

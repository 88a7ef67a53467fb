/*
 * Sends session-level calls for one lobby session to the lobby server and decodes the JSON replies
 * into lobby model types. Each public method wraps its parameters in a request object addressed at
 * sessionUrl. It then posts it through jsonPostRequest, inherited from LobbyServerClientBase, and
 * parses the body with lobbyModelClientJsonFormat. Host-only calls check for a
 * HostLobbyServerClientConfiguration first, and getSessionToken checks for a guest authorization
 * configuration. Connect and disconnect reports try the newer "2" request and fall back to the
 * older one on an IOException. Several calls turn an HTTP 404 into LobbySessionNotFoundException.
 * Log and precondition messages come from a string table in the companion, decoded on first use.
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
import kotlinx.serialization.decodeFromString
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * The configuration is kept as a private property as well as passed to the base class, because the
 * methods below check its concrete type before building host or guest requests.
 */
internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration),
  LobbyServerSessionClient {

  /**
   * Parsed again from configuration.apiBaseUrl on every access, so each request builds a fresh
   * URI. A malformed base URL throws URISyntaxException at the call that needs it, not at
   * construction.
   */
  override val sessionUrl: URI
    @Throws(URISyntaxException::class)
    get() = URI(configuration.apiBaseUrl)

  /**
   * Reified so that decodeFromString and TResp::class see the real response type at each call
   * site. Only the first element of the pair from jsonPostRequest is returned. Any exception other
   * than ErrorHttpResponseException, such as an IOException from the transport, passes through
   * unchanged, which the IOException fallbacks in clientConnected and clientDisconnected rely on.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp =
    try {
      jsonPostRequest(
        request.kind.description,
        request.url,
        request.method,
        request.requestString,
        request.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<TResp>(response) },
        responseKClass = TResp::class,
        additionalHeaders = request.additionalHeaders,
      ).first
    }
    catch (ex: ErrorHttpResponseException) {
      // A 404 becomes LobbySessionNotFoundException, which keeps the presentable message and the
      // original as its cause, so callers can tell a missing session from other HTTP failures.
      if (ex.responseCode == 404) {
        throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      }
      else {
        // Any other HTTP status is rethrown as the original exception.
        throw ex
      }
    }

  /**
   * Reports a newly connected client to the lobby. The optional moniker and user subject are
   * wrapped in HideableString only when present and sent as null otherwise.
   */
  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // This check sits outside the try, so a wrong configuration type throws
    // IllegalArgumentException to the caller before any network call. The message lambda is only
    // run, and its string only decoded, when the check fails.
    require(configuration is HostLobbyServerClientConfiguration) { decryptString(-940165110 - 4800, 940165110 - 9067, 12589489317005L.toInt()) }
    try {
      // The casts below always succeed because the require above has already checked the
      // configuration type.
      val request = ClientConnected2LobbyRequest(
        lobbyUrl = sessionUrl,
        lobbyRequestParams = ClientConnectedRequest2(
          hostFingerprint = (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
          sessionUpdateToken = (configuration as HostLobbyServerClientConfiguration).sessionUpdateToken,
          transport = transport,
          connectionClientId = connectionClientId,
          hiddenConnectedClientMoniker = connectedClientMoniker?.let { HideableString(it) },
          hiddenConnectedUserSubject = connectedUserSubject?.let { HideableString(it) }
        )
      )

      // The reply is decoded as EmptyResponse and discarded; only success or failure matters here.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
    }
    catch (ex: IOException) {
      // On an I/O failure, the older request is sent instead. It carries only the transport and
      // client id, so the host fingerprint, update token, moniker and subject are not reported. An
      // exception from this fallback post is not covered by the Throwable clause below, which only
      // guards the try block, so it reaches the caller.
      logger.info(decryptString(-940165110 - 4797, 940165110 - 14275, 12589489317005L.toInt()), ex)
      val redirectReq = ClientConnectedLobbyRequest(
        lobbyUrl = sessionUrl,
        params = ClientConnectedRequest(
          transport = transport,
          connectionClientId = connectionClientId,
        )
      )
      jsonPostRequest(
        redirectReq.kind.description,
        redirectReq.url,
        redirectReq.method,
        redirectReq.requestString,
        redirectReq.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(response) },
        responseKClass = LobbyServerApi.EmptyResponse::class,
        additionalHeaders = redirectReq.additionalHeaders,
      )
    }
    catch (ex: Throwable) {
      // Anything from the first request that the IOException clause did not take, including the
      // 404 mapping from postWithErrorResponseHandle, is logged as a warning and swallowed.
      logger.warn(decryptString(-940165110 - 4798, 940165110 - 17675, 12589489317005L.toInt()), ex)
    }
  }

  /**
   * Mirrors clientConnected and also reports how long the client stayed connected and why it left.
   * The error handling follows the same three paths.
   */
  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // Same host-only precondition as clientConnected, checked before the try so it is never
    // swallowed.
    require(configuration is HostLobbyServerClientConfiguration) { decryptString(1069006920 + 60588, -1069006920 - 55328, 107849854709049L.toInt()) }
    try {
      val request = ClientDisconnected2LobbyRequest(
        lobbyUrl = sessionUrl,
        lobbyRequestParams = ClientDisconnectedRequest2(
          hostFingerprint = (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
          sessionUpdateToken = (configuration as HostLobbyServerClientConfiguration).sessionUpdateToken,
          transport = transport,
          connectionTimeMs = connectionTimeMs,
          disconnectReason = disconnectReason,
          connectionClientId = connectionClientId,
          hiddenDisconnectedClientMoniker = disconnectedClientMoniker?.let { HideableString(it) },
          hiddenDisconnectedUserSubject = disconnectedUserSubject?.let { HideableString(it) }
        )
      )

      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(request)
    }
    catch (ex: IOException) {
      // The fallback request keeps the connection time and disconnect reason but drops the
      // fingerprint, update token, moniker and subject.
      logger.info(decryptString(1069006920 + 60591, -1069006920 - 54648, 107849854709049L.toInt()), ex)
      val redirectReq = ClientDisconnectedLobbyRequest(
        lobbyUrl = sessionUrl,
        params = ClientDisconnectedRequest(
          transport = transport,
          connectionTimeMs = connectionTimeMs,
          disconnectReason = disconnectReason,
          connectionClientId = connectionClientId,
        )
      )
      jsonPostRequest(
        redirectReq.kind.description,
        redirectReq.url,
        redirectReq.method,
        redirectReq.requestString,
        redirectReq.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(response) },
        responseKClass = LobbyServerApi.EmptyResponse::class,
        additionalHeaders = redirectReq.additionalHeaders,
      )
    }
    catch (ex: Throwable) {
      // Non-I/O failures of the first request are logged and swallowed, so a disconnect report
      // never fails the caller through this path.
      logger.warn(decryptString(1069006920 + 60590, 1069137990 - 63767, 107849854709049L.toInt()), ex)
    }
  }

  /**
   * Available under any configuration type. It follows the same 404 mapping as
   * postWithErrorResponseHandle, written out inline.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    val req = SessionInfoLobbyRequest(sessionUrl, request)
    try {
      return jsonPostRequest(
        req.kind.description,
        req.url,
        req.method,
        req.requestString,
        req.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<SessionInfoResponse>(response) },
        responseKClass = SessionInfoResponse::class,
        additionalHeaders = req.additionalHeaders,
      ).first
    }
    catch (ex: ErrorHttpResponseException) {
      if (ex.responseCode == 404) {
        throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      }
      else {
        throw ex
      }
    }
  }

  /**
   * Sends the join request as given and returns the decoded JoinResponse. A 404 means the session
   * is unknown and surfaces as LobbySessionNotFoundException.
   */
  override fun join(request: JoinRequest): JoinResponse {
    val redirectReq = JoinSessionLobbyRequest(sessionUrl, request)
    try {
      return jsonPostRequest(
        redirectReq.kind.description,
        redirectReq.url,
        redirectReq.method,
        redirectReq.requestString,
        redirectReq.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<JoinResponse>(response) },
        responseKClass = JoinResponse::class,
        additionalHeaders = redirectReq.additionalHeaders,
      ).first
    }
    catch (ex: ErrorHttpResponseException) {
      if (ex.responseCode == 404) {
        throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      }
      else {
        throw ex
      }
    }
  }

  /**
   * Here the require smart-casts configuration, so the fingerprint and update token are read
   * without an explicit cast. The reply body is discarded.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) { decryptString(-1915456980 - 18481, 1915456980 + 21699, 45249395943478L.toInt()) }
    val request = RemoveSessionLobbyRequest(
      lobbyUrl = sessionUrl,
      params = RemoveSessionRequest(
        hostFingerprint = configuration.hostFingerprint,
        sessionUpdateToken = configuration.sessionUpdateToken,
      )
    )

    try {
      jsonPostRequest(
        request.kind.description,
        request.url,
        request.method,
        request.requestString,
        request.allowedHttpErrorCodes,
        { response -> lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(response) },
        responseKClass = LobbyServerApi.EmptyResponse::class,
        additionalHeaders = request.additionalHeaders,
      )
    }
    catch (ex: ErrorHttpResponseException) {
      if (ex.responseCode == 404) {
        throw LobbySessionNotFoundException(ex.presentableMessage, ex)
      }
      else {
        throw ex
      }
    }
  }

  /**
   * Only for the guest authorization configuration. Unlike the calls above, it does not map HTTP
   * errors, so a 404 arrives as ErrorHttpResponseException.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) { decryptString(-1995933960 - 14465, 1995933960 + 21450, 86000126132156L.toInt()) }
    val redirectReq = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    return jsonPostRequest(
      redirectReq.kind.description,
      redirectReq.url,
      redirectReq.method,
      redirectReq.requestString,
      redirectReq.allowedHttpErrorCodes,
      { response -> lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(response) },
      responseKClass = SessionAuthTokenResponse::class,
      additionalHeaders = redirectReq.additionalHeaders,
    ).first
  }

  /**
   * Holds the string table shared by every instance. It is built once when the class is
   * initialized and read only through decryptString.
   */
  companion object {
    /**
     * Filled by init below with 17 encoded entries; these are never changed afterwards.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of the same size; an entry stays null until decryptString first decodes it.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table: two blobs of length-prefixed chunks, each chunk XOR-ed with a per-blob key
    init {
      // The table size is fixed at 17, so the two blobs together must yield no more than 17
      // chunks.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 13
      // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
      // For later chunks the same increment steps past the length character.
      var offset = -1
      var key = 102
      var lastBlob = false
      while (true) {
        // The first chunk length of each blob is preset (13, then 54); every later length is read
        // from the character that follows the previous chunk.
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var pos = 0
        do {
          // The mask cycles with period 7 over the chunk position and is combined with the blob
          // key. For example, with key 102 at position 0 the character is XOR-ed with 102 xor 90 =
          // 60.
          val mask = when (pos % 7) {
            0 -> 90
            1 -> 92
            2 -> 110
            3 -> 90
            4 -> 13
            5 -> 27
            else -> 27
          }
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        // Interned so that repeated lookups share one String instance.
        strings[count++] = String(chars).intern()
        // After this step offset points at the length character of the next chunk, if there is
        // one.
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // After the first blob ends, the loop resets with the second blob's key and first length.
        // The loop ends after the second blob.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 54
        offset = -1
        key = 31
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, mix: Int): String {
      // The three call-site constants are folded into a 16-bit index. Callers must pass values
      // that land below 17, the table size.
      val index = (id xor mix xor 0xffffc1c4.toInt()) and 0xffff
      // Each entry is decoded at most once per slot; later calls return the cached, interned
      // string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift comes from the low byte of the still-encoded first character, so every entry
        // must have at least one character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 194
          1 -> 28
          2 -> 161
          3 -> 66
          4 -> 47
          5 -> 113
          6 -> 197
          7 -> 254
          8 -> 232
          9 -> 56
          10 -> 220
          11 -> 97
          12 -> 201
          13 -> 157
          14 -> 60
          15 -> 172
          16 -> 241
          17 -> 114
          18 -> 236
          19 -> 17
          20 -> 186
          21 -> 215
          22 -> 212
          23 -> 181
          24 -> 239
          25 -> 221
          26 -> 166
          27 -> 11
          28 -> 27
          29 -> 64
          30 -> 3
          31 -> 101
          32 -> 228
          33 -> 233
          34 -> 96
          35 -> 51
          36 -> 88
          37 -> 140
          38 -> 193
          39 -> 93
          40 -> 73
          41 -> 10
          42 -> 202
          43 -> 167
          44 -> 171
          45 -> 95
          46 -> 191
          47 -> 38
          48 -> 179
          49 -> 128
          50 -> 129
          51 -> 123
          52 -> 192
          53 -> 142
          54 -> 150
          55 -> 78
          56 -> 210
          57 -> 227
          58 -> 138
          59 -> 255
          60 -> 24
          61 -> 80
          62 -> 187
          63 -> 46
          64 -> 92
          65 -> 165
          66 -> 253
          67 -> 152
          68 -> 213
          69 -> 71
          70 -> 41
          71 -> 65
          72 -> 61
          73 -> 226
          74 -> 69
          75 -> 153
          76 -> 198
          77 -> 169
          78 -> 12
          79 -> 90
          80 -> 68
          81 -> 133
          82 -> 9
          83 -> 125
          84 -> 35
          85 -> 143
          86 -> 178
          87 -> 103
          88 -> 0
          89 -> 111
          90 -> 30
          91 -> 116
          92 -> 160
          93 -> 203
          94 -> 45
          95 -> 131
          96 -> 185
          97 -> 86
          98 -> 75
          99 -> 183
          100 -> 151
          101 -> 170
          102 -> 81
          103 -> 57
          104 -> 168
          105 -> 244
          106 -> 87
          107 -> 175
          108 -> 18
          109 -> 158
          110 -> 16
          111 -> 163
          112 -> 85
          113 -> 252
          114 -> 174
          115 -> 99
          116 -> 234
          117 -> 235
          118 -> 224
          119 -> 19
          120 -> 209
          121 -> 44
          122 -> 20
          123 -> 149
          124 -> 2
          125 -> 223
          126 -> 58
          127 -> 246
          128 -> 188
          129 -> 139
          130 -> 91
          131 -> 248
          132 -> 144
          133 -> 83
          134 -> 189
          135 -> 36
          136 -> 48
          137 -> 135
          138 -> 54
          139 -> 84
          140 -> 37
          141 -> 146
          142 -> 127
          143 -> 122
          144 -> 177
          145 -> 208
          146 -> 33
          147 -> 155
          148 -> 104
          149 -> 112
          150 -> 39
          151 -> 216
          152 -> 7
          153 -> 34
          154 -> 14
          155 -> 82
          156 -> 26
          157 -> 147
          158 -> 238
          159 -> 107
          160 -> 21
          161 -> 98
          162 -> 200
          163 -> 159
          164 -> 229
          165 -> 119
          166 -> 243
          167 -> 118
          168 -> 199
          169 -> 176
          170 -> 136
          171 -> 31
          172 -> 231
          173 -> 156
          174 -> 247
          175 -> 134
          176 -> 76
          177 -> 1
          178 -> 25
          179 -> 55
          180 -> 74
          181 -> 225
          182 -> 115
          183 -> 217
          184 -> 89
          185 -> 79
          186 -> 205
          187 -> 100
          188 -> 121
          189 -> 4
          190 -> 219
          191 -> 109
          192 -> 164
          193 -> 110
          194 -> 102
          195 -> 230
          196 -> 162
          197 -> 124
          198 -> 108
          199 -> 130
          200 -> 40
          201 -> 190
          202 -> 195
          203 -> 32
          204 -> 29
          205 -> 250
          206 -> 145
          207 -> 13
          208 -> 240
          209 -> 120
          210 -> 5
          211 -> 49
          212 -> 106
          213 -> 218
          214 -> 59
          215 -> 53
          216 -> 242
          217 -> 207
          218 -> 63
          219 -> 43
          220 -> 42
          221 -> 132
          222 -> 206
          223 -> 182
          224 -> 237
          225 -> 72
          226 -> 245
          227 -> 77
          228 -> 173
          229 -> 15
          230 -> 196
          231 -> 117
          232 -> 141
          233 -> 70
          234 -> 180
          235 -> 211
          236 -> 105
          237 -> 22
          238 -> 214
          239 -> 137
          240 -> 126
          241 -> 62
          242 -> 204
          243 -> 184
          244 -> 94
          245 -> 8
          246 -> 222
          247 -> 251
          248 -> 154
          249 -> 249
          250 -> 148
          251 -> 50
          252 -> 67
          253 -> 23
          254 -> 6
          else -> 52
        }
        val combined = seed xor mix
        // The low byte of seed xor mix, minus shift, wrapped into 0..255. For example, a low byte
        // of 16 with shift 40 gives -24, and adding 256 gives 232.
        var lowKey = (combined and 0xff) - shift
        if (lowKey < 0) {
          lowKey += 256
        }
        // Same derivation from bits 8 to 15 of the combined value, giving the key used for odd
        // positions.
        var highKey = ((combined and 0xffff) ushr 8) - shift
        if (highKey < 0) {
          highKey += 256
        }
        // Even positions use lowKey and odd positions use highKey. Each key is updated from the
        // character just decoded, so every character depends on all earlier characters of the same
        // parity.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor lowKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the decoded character.
            // For example, key 0x12 and character 0x41 give (0x02 or 0x240) xor 0x41 = 0x203,
            // masked to 0x03.
            lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor highKey).toChar()
            highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Cached so that later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

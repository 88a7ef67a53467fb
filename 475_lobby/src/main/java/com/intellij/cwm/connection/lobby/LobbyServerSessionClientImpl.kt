/*
 * Sends session calls from a host or guest to the lobby server as JSON POSTs and maps the server's
 * replies. Each call wraps its payload in a request object that carries the URI built from
 * configuration.apiBaseUrl, then sends it through jsonPostRequest from LobbyServerClientBase. Most
 * calls go through postWithErrorResponseHandle, which turns an HTTP 404 into
 * LobbySessionNotFoundException. The connect and disconnect notices retry once with an older
 * request format when the newer one fails with IOException. The messages for the type checks and
 * logs come from a companion table that is loaded once with the class and decoded entry by entry
 * on first use.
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

/**
 * The configuration type decides which calls may run: a HostLobbyServerClientConfiguration for
 * connect, disconnect and removeSession, and a
 * LobbyServerSessionGuestClientConfigurationForAuthorization for getSessionToken. sessionInfo and
 * join make no type check.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * A new URI is built on each call, so a malformed apiBaseUrl raises URISyntaxException from
   * every request method that uses it.
   */
  @Throws(URISyntaxException::class)
  override fun getSessionUrl() = URI(configuration.apiBaseUrl)

  /**
   * Apart from the require check and the older-format retry, nothing thrown here reaches the
   * caller.
   */
  override fun clientConnected(transport: CodeWithMeTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
    // This check sits outside the try, so its IllegalArgumentException is not caught by the catch
    // blocks below.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(1967753910 + (-24615 and 0xFFFF), 1967753910 + (-18575 and 0xFFFF), 87099609607540L.toInt())
    }
    try {
      val hostConfiguration = configuration as HostLobbyServerClientConfiguration
      // A null moniker or subject is passed as null, and a present value is wrapped in
      // HideableString.
      val request = ClientConnectedRequest2(
        hostConfiguration.hostFingerprint,
        hostConfiguration.sessionUpdateToken,
        transport,
        connectionClientId,
        connectedClientMoniker?.let { HideableString(it) },
        connectedUserSubject?.let { HideableString(it) }
      )
      // The type argument is given explicitly because the result is discarded and cannot be
      // inferred.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientConnected2LobbyRequest(
          getSessionUrl(),
          request
        )
      )
    }
    catch (e: IOException) {
      // An IOException from the newer format triggers one retry with ClientConnectedRequest, which
      // carries only the transport and the client id. Anything the retry throws leaves this
      // method, because sibling catch blocks do not cover it.
      logger.info(decryptString(1967753910 + (-24622 and 0xFFFF), 1967753910 + (-4790 and 0xFFFF), 87099609607540L.toInt()), e)
      // Fall back to the older request format
      jsonPostRequest<LobbyServerApi.EmptyResponse>(
        ClientConnectedLobbyRequest(
          getSessionUrl(),
          ClientConnectedRequest(transport, connectionClientId)
        )
      )
    } catch (e: Throwable) {
      // Any other failure is logged as a warning and not rethrown, so the caller sees it the same
      // as a success.
      logger.warn(decryptString(1967753910 + (-24621 and 0xFFFF), -1967753910 + -(-26002 and 0xFFFF), 87099609607540L.toInt()), e)
    }
  }

  /**
   * Follows the same flow as clientConnected: the newer format first, the older four-field format
   * on IOException, and other errors logged and dropped.
   */
  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // Runs before the try, so a wrong configuration type always reaches the caller.
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(559275690 + 13748, -559275690 - 10117, 65095083643823L.toInt())
    }
    try {
      val hostConfiguration = configuration as HostLobbyServerClientConfiguration
      // connectionTimeMs and disconnectReason are forwarded as given, with no range or emptiness
      // check here.
      val request = ClientDisconnectedRequest2(
        hostConfiguration.hostFingerprint,
        hostConfiguration.sessionUpdateToken,
        transport,
        connectionTimeMs,
        disconnectReason,
        connectionClientId,
        disconnectedClientMoniker?.let { HideableString(it) },
        disconnectedUserSubject?.let { HideableString(it) }
      )
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
        ClientDisconnected2LobbyRequest(getSessionUrl(),
          request
        )
      )
    }
    catch (e: IOException) {
      // The older ClientDisconnectedRequest drops the fingerprint, the token, the moniker and the
      // subject. Errors from this retry propagate.
      logger.info(decryptString(559275690 + 13747, -559275690 - 21684, 65095083643823L.toInt()), e)
      // Fall back to the older request format
      jsonPostRequest<LobbyServerApi.EmptyResponse>(
        ClientDisconnectedLobbyRequest(
          getSessionUrl(),
          ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
        )
      )
    } catch (e: Throwable) {
      // Other failures are logged and swallowed, so the method returns normally.
      logger.warn(decryptString(559275690 + 13746, -559275690 + -(-27698 and 0xFFFF), 65095083643823L.toInt()), e)
    }
  }

  /**
   * Unlike the connect and disconnect notices, failures here propagate: a 404 arrives as
   * LobbySessionNotFoundException, and other errors arrive as jsonPostRequest threw them.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle(SessionInfoLobbyRequest(getSessionUrl(), request))
  }

  /**
   * There is no configuration check, so host and guest clients can both join. The response class
   * is inferred from the return type.
   */
  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(JoinSessionLobbyRequest(getSessionUrl(), request))
  }

  /**
   * The host fingerprint and the session update token identify the session to delete. A 404 is
   * reported as LobbySessionNotFoundException.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) {
      decryptString(-1137294390 - 14916, 1137294390 + 10195, 107527663930999L.toInt())
    }
    // The cast also smart-casts configuration for the next argument.
    val request = RemoveSessionRequest(
      (configuration as HostLobbyServerClientConfiguration).hostFingerprint,
      configuration.sessionUpdateToken
    )
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
      RemoveSessionLobbyRequest(getSessionUrl(), request)
    )
  }

  /**
   * Trades a one-time token for a session auth token, and only a guest authorization configuration
   * may call it.
   */
  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decryptString(1750046640 - (-10213 and 0xFFFF), 1749915570 + (-5439 and 0xFFFF), 26883950311522L.toInt())
    }
    val request = GetSessionTokenLobbyRequest(getSessionUrl(), oneTimeToken)
    // Uses the full jsonPostRequest overload so the body is parsed with the lobby model
    // objectMapper and the request's extra headers are sent. No 404 mapping applies here, and only
    // the parsed value of the returned pair is kept.
    return jsonPostRequest(
      request.kind.description,
      request.url,
      request.method,
      request.requestString,
      request.allowedHttpErrorCodes,
      { response ->
        lobbyModelClientJsonFormat.objectMapper.readValue(response, SessionAuthTokenResponse::class.java)
      },
      SessionAuthTokenResponse::class,
      request.getAdditionalHeaders()
    ).first
  }

  /**
   * Inline and reified so jsonPostRequest knows the response class. A 404 becomes
   * LobbySessionNotFoundException, carrying the presentable message and the original exception as
   * its cause, and every other HTTP error is rethrown unchanged.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }
      else {
        throw e
      }
    }
  }

  /**
   * The two arrays share indexes: decryptString reads a slot from encryptedStrings and caches its
   * decoded form in the same slot of decryptedStrings.
   */
  companion object {
    // Encoded string table and the lazily decoded copies of its entries
    private val encryptedStrings: Array<String?>
    /**
     * Starts as all nulls, and a slot is filled on its first lookup and reused after that.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Runs once when the class loads, before any decryptString call can read the table.
     */
    init {
      // Sized for 17 segments across both blobs.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first segment's length is fixed, and each later length is read from the data itself.
      var segmentLength = 13
      var position = -1
      // The key is combined with a per-position mask, and the second blob uses a different key.
      var key = 107
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by position, so positions 0 and 7 share a mask.
          val mask = when (index % 7) {
            0 -> 109
            1 -> 114
            2 -> 45
            3 -> 7
            4 -> 121
            5 -> 76
            else -> 122
          }
          // Each char is XORed with key xor mask. For example, with key 107 at position 0 the char
          // is XORed with 107 xor 109 = 6.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interned so that equal strings share one instance.
        strings[count++] = String(chars).intern()
        // Steps past the segment so that position points at the next segment's length char, and
        // the increment at the loop top then steps over that char.
        position += segmentLength
        if (position < blobLength) {
          // Each segment is preceded by its length
          segmentLength = blob[position].code
          continue
        }
        // The loop ends once the second blob is used up. After the first blob it switches to new
        // data, a segment length of 54 and key 79.
        if (secondBlob) {
          break
        }
        // Position is reset to -1 so that the increment at the loop top starts reading at 0.
        blob = ""
        blobLength = blob.length
        segmentLength = 54
        position = -1
        key = 79
        secondBlob = true
      }
      // Only the first-stage forms are kept here, and the per-entry decode waits for
      // decryptString.
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    /**
     * Takes three numbers instead of an index: id and salt pick the slot, and seed and salt set
     * the starting keys, so each call site passes its own constants.
     */
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The result must fall within 0..16, or the array access throws.
      val index = (id xor salt xor 0x47f8) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored char picks a starting offset from a fixed table of 256
        // entries.
        val offset = when (chars[0].code and 0xff) {
          0 -> 209
          1 -> 9
          2 -> 11
          3 -> 245
          4 -> 121
          5 -> 48
          6 -> 13
          7 -> 2
          8 -> 195
          9 -> 83
          10 -> 74
          11 -> 4
          12 -> 46
          13 -> 218
          14 -> 192
          15 -> 130
          16 -> 223
          17 -> 32
          18 -> 86
          19 -> 250
          20 -> 105
          21 -> 134
          22 -> 71
          23 -> 236
          24 -> 64
          25 -> 168
          26 -> 140
          27 -> 120
          28 -> 30
          29 -> 247
          30 -> 202
          31 -> 51
          32 -> 211
          33 -> 187
          34 -> 3
          35 -> 38
          36 -> 219
          37 -> 63
          38 -> 242
          39 -> 179
          40 -> 201
          41 -> 50
          42 -> 149
          43 -> 239
          44 -> 162
          45 -> 229
          46 -> 133
          47 -> 230
          48 -> 73
          49 -> 41
          50 -> 146
          51 -> 154
          52 -> 25
          53 -> 251
          54 -> 15
          55 -> 237
          56 -> 188
          57 -> 178
          58 -> 252
          59 -> 241
          60 -> 210
          61 -> 62
          62 -> 81
          63 -> 171
          64 -> 119
          65 -> 27
          66 -> 28
          67 -> 182
          68 -> 193
          69 -> 42
          70 -> 141
          71 -> 163
          72 -> 199
          73 -> 148
          74 -> 246
          75 -> 43
          76 -> 103
          77 -> 79
          78 -> 177
          79 -> 115
          80 -> 84
          81 -> 31
          82 -> 5
          83 -> 16
          84 -> 216
          85 -> 226
          86 -> 67
          87 -> 34
          88 -> 231
          89 -> 204
          90 -> 90
          91 -> 139
          92 -> 24
          93 -> 253
          94 -> 173
          95 -> 135
          96 -> 207
          97 -> 94
          98 -> 128
          99 -> 35
          100 -> 170
          101 -> 203
          102 -> 126
          103 -> 125
          104 -> 26
          105 -> 78
          106 -> 164
          107 -> 222
          108 -> 123
          109 -> 147
          110 -> 200
          111 -> 0
          112 -> 39
          113 -> 10
          114 -> 40
          115 -> 12
          116 -> 108
          117 -> 56
          118 -> 99
          119 -> 95
          120 -> 82
          121 -> 189
          122 -> 112
          123 -> 175
          124 -> 70
          125 -> 18
          126 -> 234
          127 -> 225
          128 -> 98
          129 -> 166
          130 -> 89
          131 -> 180
          132 -> 55
          133 -> 6
          134 -> 172
          135 -> 240
          136 -> 184
          137 -> 76
          138 -> 145
          139 -> 60
          140 -> 214
          141 -> 114
          142 -> 69
          143 -> 87
          144 -> 109
          145 -> 198
          146 -> 161
          147 -> 158
          148 -> 8
          149 -> 233
          150 -> 111
          151 -> 176
          152 -> 106
          153 -> 248
          154 -> 221
          155 -> 116
          156 -> 194
          157 -> 213
          158 -> 228
          159 -> 143
          160 -> 45
          161 -> 36
          162 -> 196
          163 -> 138
          164 -> 136
          165 -> 181
          166 -> 52
          167 -> 88
          168 -> 66
          169 -> 47
          170 -> 235
          171 -> 254
          172 -> 59
          173 -> 102
          174 -> 183
          175 -> 142
          176 -> 127
          177 -> 93
          178 -> 75
          179 -> 205
          180 -> 153
          181 -> 110
          182 -> 77
          183 -> 37
          184 -> 150
          185 -> 155
          186 -> 117
          187 -> 238
          188 -> 169
          189 -> 44
          190 -> 97
          191 -> 224
          192 -> 249
          193 -> 96
          194 -> 65
          195 -> 206
          196 -> 91
          197 -> 212
          198 -> 72
          199 -> 92
          200 -> 61
          201 -> 159
          202 -> 220
          203 -> 255
          204 -> 113
          205 -> 7
          206 -> 243
          207 -> 129
          208 -> 22
          209 -> 68
          210 -> 1
          211 -> 14
          212 -> 53
          213 -> 101
          214 -> 144
          215 -> 174
          216 -> 244
          217 -> 21
          218 -> 232
          219 -> 33
          220 -> 131
          221 -> 186
          222 -> 191
          223 -> 19
          224 -> 132
          225 -> 215
          226 -> 160
          227 -> 29
          228 -> 80
          229 -> 118
          230 -> 17
          231 -> 57
          232 -> 152
          233 -> 58
          234 -> 167
          235 -> 122
          236 -> 157
          237 -> 197
          238 -> 165
          239 -> 107
          240 -> 156
          241 -> 85
          242 -> 217
          243 -> 227
          244 -> 151
          245 -> 23
          246 -> 124
          247 -> 190
          248 -> 20
          249 -> 104
          250 -> 208
          251 -> 54
          252 -> 137
          253 -> 185
          254 -> 100
          else -> 49
        }
        // seed xor salt supplies two bytes: the low byte seeds the key for even positions, and the
        // next byte seeds the key for odd positions.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        // Wraps the difference into 0..255. For example, a low byte of 10 with an offset of 30
        // gives -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate rolling keys, so each parity decodes as its own
        // chain.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte and mixes in the char just
            // decoded, so each output depends on every earlier char of the same parity. For
            // example, key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached so that later calls skip the decode, and interned like the first-stage entries.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

/*
 * Sends session lifecycle notifications and lookups to the lobby server as JSON POST requests
 * aimed at the configured API base URL. Host-side connect and disconnect notices first try the
 * newer request form, which carries the host fingerprint and session update token. On IOException
 * they retry with the older, shorter form, and they log any other failure instead of throwing.
 * Session info, join and removal go through a shared helper that turns HTTP 404 into
 * LobbySessionNotFoundException, while the session token exchange posts directly. Log and
 * requirement messages come from a companion string table that is built once and decoded per entry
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
import kotlinx.serialization.decodeFromString
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

/**
 * Each call checks the runtime type of the configuration it was built with, so a single class
 * serves both host and guest configurations. A call made with the wrong kind fails only when that
 * call runs.
 */
class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration), LobbyServerSessionClient {
  /**
   * Reports a client connection and never throws from its first attempt. Only an exception raised
   * during the legacy retry inside the IOException handler reaches the caller, because a sibling
   * catch clause does not catch it.
   */
  override fun clientConnected(transport: CodeWithMeTransport,
                               connectionClientId: String,
                               connectedClientMoniker: String?,
                               connectedUserSubject: String?) {
    try {
      // A non-host configuration makes require throw IllegalArgumentException. The Throwable
      // handler below then logs it, so no request is sent and no legacy retry happens.
      require(configuration is HostLobbyServerClientConfiguration) { decryptString(1606853046, 1606874793, 1606861885) }
      // Moniker and subject are wrapped in HideableString only when present, so a null argument
      // stays null in the request.
      val clientConnectedRequest =
        ClientConnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken, transport, connectionClientId,
                                connectedClientMoniker?.let { HideableString(it) },
                                connectedUserSubject?.let { HideableString(it) })

      // A 404 here becomes LobbySessionNotFoundException via the helper. Whether that reaches the
      // IOException branch or the Throwable branch depends on that exception's type, which is
      // declared elsewhere.
      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientConnected2LobbyRequest(sessionUrl,
                                                                                             clientConnectedRequest))
    }
    catch (e: IOException) {
      logger.info(decryptString(1606853041, -1606857667, 1606861885), e)
      // The legacy request carries only transport and client id. Fingerprint, token, moniker and
      // subject are dropped, so this path works without a host configuration.
      val clientConnectedRequest = ClientConnectedRequest(transport, connectionClientId)
      val request =
        ClientConnectedLobbyRequest(sessionUrl, clientConnectedRequest)
      // Calls jsonPostRequest directly rather than through the helper, so a 404 on the retry is
      // not converted to LobbySessionNotFoundException.
      jsonPostRequest(request.kind.description,
                      request.url, request.method, request.requestString,
                      request.allowedHttpErrorCodes,
                      { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) },
                      LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
    }
    catch (t: Throwable) {
      // Catches everything else from the first attempt, including the failed require, and only
      // logs a warning.
      logger.warn(decryptString(1606853040, -1606867760, 1606861885), t)
    }
  }

  /**
   * Same try, fallback and log pattern as clientConnected. The extra connection time and
   * disconnect reason are passed in both the new and legacy request forms.
   */
  override fun clientDisconnected(transport: CodeWithMeTransport, connectionTimeMs: Long, disconnectReason: String,
                                  connectionClientId: String,
                                  disconnectedClientMoniker: String?,
                                  disconnectedUserSubject: String?) {
    try {
      require(configuration is HostLobbyServerClientConfiguration) { decryptString(1482540450, -1482529353, 1482530851) }
      val clientDisconnectedRequest =
        ClientDisconnectedRequest2(configuration.hostFingerprint, configuration.sessionUpdateToken,
                                   transport,
                                   connectionTimeMs, disconnectReason, connectionClientId,
                                   disconnectedClientMoniker?.let { HideableString(it) },
                                   disconnectedUserSubject?.let { HideableString(it) })

      postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(ClientDisconnected2LobbyRequest(sessionUrl,
                                                                                                clientDisconnectedRequest))
    }
    catch (e: IOException) {
      logger.info(decryptString(1482540449, -1482541846, 1482530851), e)
      // As in the connect path, the legacy form keeps time, reason, transport and client id but
      // drops the host credentials and both optional identities.
      val clientDisconnectedRequest = ClientDisconnectedRequest(transport, connectionTimeMs, disconnectReason, connectionClientId)
      val request = ClientDisconnectedLobbyRequest(sessionUrl, clientDisconnectedRequest)
      jsonPostRequest(request.kind.description,
                      request.url, request.method, request.requestString,
                      request.allowedHttpErrorCodes,
                      { lobbyModelClientJsonFormat.decodeFromString<LobbyServerApi.EmptyResponse>(it) },
                      LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
    }
    catch (t: Throwable) {
      logger.warn(decryptString(1482540448, -1482534258, 1482530851), t)
    }
  }

  /**
   * The response type for the helper is inferred from the declared return type, which is what the
   * helper deserializes the body into.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    return postWithErrorResponseHandle(SessionInfoLobbyRequest(sessionUrl, request))
  }

  override fun join(request: JoinRequest): JoinResponse {
    return postWithErrorResponseHandle(JoinSessionLobbyRequest(sessionUrl, request))
  }

  /**
   * Unlike the connect and disconnect notices, this method does not catch anything. A failed
   * require, an HTTP error or a missing session all propagate to the caller.
   */
  override fun removeSession() {
    require(configuration is HostLobbyServerClientConfiguration) { decryptString(947599582, -947611445, 947608927) }
    val request = RemoveSessionRequest(configuration.hostFingerprint, configuration.sessionUpdateToken)
    postWithErrorResponseHandle<LobbyServerApi.EmptyResponse>(
      RemoveSessionLobbyRequest(sessionUrl, request))
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only a guest configuration meant for authorization may exchange a one-time token. Any other
    // configuration throws IllegalArgumentException before any network call.
    require(configuration is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      decryptString(-373361413, -373379380, -373386884)
    }
    val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // Bypasses postWithErrorResponseHandle, so a 404 surfaces as the plain HTTP error rather than
    // LobbySessionNotFoundException. Only the first element of the returned result is kept.
    return jsonPostRequest(request.kind.description,
                     request.url, request.method, request.requestString,
                     request.allowedHttpErrorCodes,
                     { lobbyModelClientJsonFormat.decodeFromString<SessionAuthTokenResponse>(it) },
                     SessionAuthTokenResponse::class, request.additionalHeaders).first
  }

  /**
   * reified is required because both decodeFromString and the TResp::class argument need the
   * concrete response type at runtime. That in turn forces the function to be inline.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request : LobbyRequest) : TResp {
    try {
        return jsonPostRequest(request.kind.description,
                               request.url, request.method, request.requestString,
                             request.allowedHttpErrorCodes,
                             { lobbyModelClientJsonFormat.decodeFromString<TResp>(it) },
                             TResp::class, request.additionalHeaders).first
    } catch (e: ErrorHttpResponseException) {
      // Only 404 is translated, keeping the presentable message and the original exception as
      // cause. Every other HTTP error code is rethrown unchanged.
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      } else {
        throw e
      }
    }
  }

  /**
   * The URI is parsed again from apiBaseUrl on every access. A malformed base URL therefore throws
   * URISyntaxException from each request builder that reads sessionUrl, not once at construction.
   */
  @get:Throws(URISyntaxException::class)
  override val sessionUrl: URI get() = URI(configuration.apiBaseUrl)

  private companion object {
    // Holds the still-encoded entries filled by the initializer. Entries are looked up by slot and
    // read only by decryptString.
    private val encryptedStrings: Array<String?>
    // Cache parallel to encryptedStrings. A slot stays null until its first lookup and then holds
    // the decoded text for the life of the class.
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed segments of the packed string table.
    init {
      // Both tables have 17 slots. The loop writes entries in order through count, so more
      // segments than slots would overflow with an index exception.
      val decoded = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = "".length
      // The first segment's length is fixed here. Every later length is read from the character
      // that follows the previous segment.
      var segmentLength = 13
      var position = -1
      var key = 87
      var secondPass = false
      // Runs two passes over two packed sources, each with its own key and starting length. It
      // stops after the second source is consumed.
      while (true) {
        position++
        val segment = data.substring(position, position + segmentLength).toCharArray()
        for (j in segment.indices) {
          // The per-character mask cycles with period 7 over the position within the segment and
          // is combined with the pass key.
          val mask = when (j % 7) {
            0 -> 108
            1 -> 119
            2 -> 31
            3 -> 109
            4 -> 116
            5 -> 75
            else -> 30
          }
          segment[j] = (segment[j].code xor (key xor mask)).toChar()
        }
        // Interning makes equal decoded entries share a single String instance.
        decoded[count++] = String(segment).intern()
        position += segmentLength
        // When characters remain, the next one is a length prefix. Continuing the loop lets the
        // position++ at the top skip past it before the next substring is taken.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the second source is exhausted, the table is complete.
        if (secondPass) {
          break
        }
        // Resets the cursor state for the second source. Position returns to -1 because the loop
        // increments it before each read.
        data = ""
        dataLength = "".length
        segmentLength = '6'.code
        position = -1
        key = 77
        secondPass = true
      }
      encryptedStrings = decoded
      // Starts empty so that each entry is decoded lazily by decryptString.
      decryptedStrings = arrayOfNulls(17)
    }

    // Resolves an entry of the string table, caching the decoded result.
    private fun decryptString(index: Int, keySeed: Int, salt: Int): String {
      // The slot is found by XORing the index with the salt and a fixed constant and keeping the
      // low 16 bits. Callers must supply a matching index and salt, or the lookup lands on an
      // unfilled slot and fails on the non-null assertion.
      val slot = (index xor salt xor 0x6588) and 0xffff
      // Decoding happens once per slot. Later calls return the cached string, and nothing here
      // synchronizes concurrent first calls.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects an offset that is subtracted from
        // both starting keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 45
          1 -> 133
          2 -> 82
          3 -> 118
          4 -> 159
          5 -> 195
          6 -> 96
          7 -> 84
          8 -> 183
          9 -> 13
          10 -> 106
          11 -> 212
          12 -> 69
          13 -> 94
          14 -> 176
          15 -> 25
          16 -> 4
          17 -> 222
          18 -> 26
          19 -> 36
          20 -> 27
          21 -> 182
          22 -> 9
          23 -> 130
          24 -> 237
          25 -> 229
          26 -> 193
          27 -> 17
          28 -> 161
          29 -> 166
          30 -> 138
          31 -> 51
          32 -> 200
          33 -> 80
          34 -> 78
          35 -> 236
          36 -> 20
          37 -> 242
          38 -> 168
          39 -> 171
          40 -> 186
          41 -> 158
          42 -> 117
          43 -> 233
          44 -> 205
          45 -> 102
          46 -> 31
          47 -> 125
          48 -> 85
          49 -> 240
          50 -> 188
          51 -> 208
          52 -> 37
          53 -> 127
          54 -> 164
          55 -> 197
          56 -> 32
          57 -> 6
          58 -> 128
          59 -> 155
          60 -> 185
          61 -> 29
          62 -> 70
          63 -> 209
          64 -> 148
          65 -> 97
          66 -> 129
          67 -> 79
          68 -> 144
          69 -> 52
          70 -> 62
          71 -> 76
          72 -> 18
          73 -> 5
          74 -> 115
          75 -> 184
          76 -> 28
          77 -> 157
          78 -> 140
          79 -> 245
          80 -> 244
          81 -> 61
          82 -> 30
          83 -> 201
          84 -> 177
          85 -> 109
          86 -> 8
          87 -> 232
          88 -> 126
          89 -> 116
          90 -> 47
          91 -> 103
          92 -> 147
          93 -> 56
          94 -> 169
          95 -> 178
          96 -> 41
          97 -> 104
          98 -> 194
          99 -> 251
          100 -> 53
          101 -> 187
          102 -> 58
          103 -> 192
          104 -> 83
          105 -> 238
          106 -> 172
          107 -> 7
          108 -> 14
          109 -> 218
          110 -> 131
          111 -> 132
          112 -> 221
          113 -> 246
          114 -> 88
          115 -> 198
          116 -> 93
          117 -> 199
          118 -> 89
          119 -> 23
          120 -> 101
          121 -> 12
          122 -> 42
          123 -> 235
          124 -> 151
          125 -> 227
          126 -> 145
          127 -> 77
          128 -> 215
          129 -> 243
          130 -> 137
          131 -> 46
          132 -> 134
          133 -> 68
          134 -> 143
          135 -> 252
          136 -> 156
          137 -> 92
          138 -> 247
          139 -> 162
          140 -> 224
          141 -> 136
          142 -> 179
          143 -> 55
          144 -> 174
          145 -> 112
          146 -> 15
          147 -> 64
          148 -> 19
          149 -> 91
          150 -> 1
          151 -> 139
          152 -> 180
          153 -> 206
          154 -> 153
          155 -> 108
          156 -> 39
          157 -> 213
          158 -> 21
          159 -> 120
          160 -> 110
          161 -> 57
          162 -> 72
          163 -> 191
          164 -> 119
          165 -> 173
          166 -> 105
          167 -> 114
          168 -> 154
          169 -> 66
          170 -> 48
          171 -> 111
          172 -> 54
          173 -> 228
          174 -> 86
          175 -> 254
          176 -> 35
          177 -> 59
          178 -> 67
          179 -> 90
          180 -> 34
          181 -> 214
          182 -> 141
          183 -> 241
          184 -> 207
          185 -> 22
          186 -> 190
          187 -> 40
          188 -> 71
          189 -> 234
          190 -> 181
          191 -> 122
          192 -> 219
          193 -> 142
          194 -> 226
          195 -> 231
          196 -> 3
          197 -> 253
          198 -> 203
          199 -> 216
          200 -> 165
          201 -> 167
          202 -> 160
          203 -> 202
          204 -> 249
          205 -> 204
          206 -> 2
          207 -> 113
          208 -> 248
          209 -> 63
          210 -> 10
          211 -> 24
          212 -> 146
          213 -> 255
          214 -> 95
          215 -> 220
          216 -> 217
          217 -> 210
          218 -> 50
          219 -> 225
          220 -> 75
          221 -> 189
          222 -> 99
          223 -> 123
          224 -> 74
          225 -> 135
          226 -> 170
          227 -> 175
          228 -> 196
          229 -> 239
          230 -> 60
          231 -> 73
          232 -> 149
          233 -> 230
          234 -> 81
          235 -> 44
          236 -> 98
          237 -> 211
          238 -> 150
          239 -> 163
          240 -> 250
          241 -> 43
          242 -> 65
          243 -> 152
          244 -> 100
          245 -> 33
          246 -> 124
          247 -> 223
          248 -> 49
          249 -> 16
          250 -> 0
          251 -> 121
          252 -> 11
          253 -> 87
          254 -> 107
          else -> 38
        }
        // The two starting keys come from the low byte and the second byte of keySeed XOR salt.
        val mixed = keySeed xor salt
        var evenKey = (mixed and 0xff) - offset
        // Wraps a negative difference back into the 0..255 range. For example, a low byte of 16
        // with offset 45 gives -29, which becomes 227.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys, so each key advances only on every
        // other character.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The next key is the current key rotated right by 3 within 8 bits, XORed with the
            // character just decoded. Each output character therefore depends on all earlier
            // characters at the same parity.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // Always non-null at this point, because the branch above fills the slot whenever it was
      // empty.
      return decryptedStrings[slot]!!
    }
  }
}

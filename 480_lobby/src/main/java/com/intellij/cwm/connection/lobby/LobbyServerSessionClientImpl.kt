/*
 * Sends session requests to a lobby server as JSON POSTs, all aimed at the URI built from the
 * configured API base URL. Host-only calls (client connected, client disconnected, remove session)
 * need a host configuration and send its fingerprint and update token; getSessionToken needs a
 * guest authorization configuration instead. sessionInfo, join and removeSession turn an HTTP 404
 * into LobbySessionNotFoundException. Connect and disconnect notifications try a newer request
 * first, retry with an older, smaller request on IOException, and log any other failure instead of
 * throwing it. Exception and log texts come from a string table in the companion object that is
 * decoded on first use.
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
import kotlinx.serialization.serializer
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

internal class LobbyServerSessionClientImpl(private val configuration: LobbyServerSessionClientConfigurations) :
  LobbyServerClientBase(configuration),
  LobbyServerSessionClient {
  /**
   * Rebuilt on every access rather than stored, so each request builder gets a fresh URI; a
   * malformed base URL surfaces as URISyntaxException from whichever call reads it first.
   */
  override val sessionUrl: URI
    @Throws(URISyntaxException::class)
    get() = URI(configuration.apiBaseUrl)

  /**
   * Reports a newly connected client to the lobby. A wrong configuration type fails fast with
   * IllegalArgumentException. Once the request stage is reached, only a failure of the fallback
   * request can reach the caller.
   */
  override fun clientConnected(
    transport: CodeWithMeTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // This check sits outside the try, so the IllegalArgumentException reaches the caller instead
    // of being caught by the Throwable clause below, and no network call is made.
    val hostConfiguration = configuration as? HostLobbyServerClientConfiguration
                            ?: throw IllegalArgumentException(decryptString(-801575813, -801571216, 92998125269744L.toInt()))
    try {
      // Moniker and subject are wrapped in HideableString only when present; a null argument stays
      // null in the request.
      val request = ClientConnected2LobbyRequest(sessionUrl, ClientConnectedRequest2(
        hostFingerprint = hostConfiguration.hostFingerprint,
        updateToken = hostConfiguration.sessionUpdateToken,
        transport = transport,
        connectionClientId = connectionClientId,
        connectedClientMoniker = connectedClientMoniker?.let { HideableString(it) },
        connectedUserSubject = connectedUserSubject?.let { HideableString(it) }
      ))

      // The inner try limits the 404 mapping to this one POST. The mapped exception then meets the
      // outer clauses: the IOException branch takes it if it is an IOException, otherwise the
      // Throwable branch logs it. Either way it does not leave the method.
      try {
        // The response body is decoded as EmptyResponse and the result is discarded; only success
        // or an exception matters here.
        jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                        { lobbyModelClientJsonFormat.decodeFromString(serializer<LobbyServerApi.EmptyResponse>(), it) },
                        LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
      }
      catch (e: ErrorHttpResponseException) {
        if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e) else throw e
      }
    }
    catch (e: IOException) {
      // Fall back to the older request without the hidden moniker and subject
      logger.info(decryptString(-801575812, -801584762, 92998125269744L.toInt()), e)

      // The older request carries only transport and client id, with no fingerprint, update token,
      // moniker or subject. An exception thrown here is not caught by the Throwable clause,
      // because sibling catch clauses never cover each other, so it propagates to the caller.
      val request = ClientConnectedLobbyRequest(sessionUrl, ClientConnectedRequest(transport, connectionClientId))
      jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                      { lobbyModelClientJsonFormat.decodeFromString(serializer<LobbyServerApi.EmptyResponse>(), it) },
                      LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
    }
    catch (e: Throwable) {
      // Other failures are only logged
      logger.warn(decryptString(-801575811, -801596118, 92998125269744L.toInt()), e)
    }
  }

  /**
   * Same flow as clientConnected. Both the newer and the older request carry connection time,
   * reason, client id and transport; only the newer one adds host credentials and the hidden
   * moniker and subject.
   */
  override fun clientDisconnected(
    transport: CodeWithMeTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  ) {
    // Outside the try for the same reason as in clientConnected: a non-host configuration must
    // reach the caller, not the warning log.
    val hostConfiguration = configuration as? HostLobbyServerClientConfiguration
                            ?: throw IllegalArgumentException(decryptString(99874605, 99859197, 82201478932908L.toInt()))
    try {
      val request = ClientDisconnected2LobbyRequest(sessionUrl, ClientDisconnectedRequest2(
        hostFingerprint = hostConfiguration.hostFingerprint,
        updateToken = hostConfiguration.sessionUpdateToken,
        transport = transport,
        connectionTimeMs = connectionTimeMs,
        disconnectReason = disconnectReason,
        connectionClientId = connectionClientId,
        disconnectedClientMoniker = disconnectedClientMoniker?.let { HideableString(it) },
        disconnectedUserSubject = disconnectedUserSubject?.let { HideableString(it) }
      ))

      try {
        jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                        { lobbyModelClientJsonFormat.decodeFromString(serializer<LobbyServerApi.EmptyResponse>(), it) },
                        LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
      }
      catch (e: ErrorHttpResponseException) {
        if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e) else throw e
      }
    }
    catch (e: IOException) {
      // Fall back to the older request without the hidden moniker and subject
      logger.info(decryptString(99874606, 99869671, 82201478932908L.toInt()), e)

      // Exceptions from this fallback POST propagate, as in clientConnected; the later Throwable
      // clause does not guard this catch block.
      val request = ClientDisconnectedLobbyRequest(sessionUrl, ClientDisconnectedRequest(
        transport = transport,
        connectionTimeMs = connectionTimeMs,
        disconnectReason = disconnectReason,
        connectionClientId = connectionClientId))
      jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                      { lobbyModelClientJsonFormat.decodeFromString(serializer<LobbyServerApi.EmptyResponse>(), it) },
                      LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
    }
    catch (e: Throwable) {
      // Other failures are only logged
      logger.warn(decryptString(99874607, -99868614, 82201478932908L.toInt()), e)
    }
  }

  /**
   * The response type is inferred from the declared return type, which fixes the reified type
   * parameter of the helper.
   */
  override fun sessionInfo(request: SessionInfoRequest): SessionInfoResponse {
    val lobbyRequest = SessionInfoLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle(lobbyRequest)
  }

  override fun join(request: JoinRequest): JoinResponse {
    val lobbyRequest = JoinSessionLobbyRequest(sessionUrl, request)
    return postWithErrorResponseHandle(lobbyRequest)
  }

  /**
   * The reified type supplies both the serializer and the KClass passed to jsonPostRequest, and
   * `.first` picks the decoded body from the pair it returns. Inline is required for reified
   * types, so the body is copied into sessionInfo and join.
   */
  private inline fun <reified TResp : Any> postWithErrorResponseHandle(request: LobbyRequest): TResp {
    try {
      return jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                             { lobbyModelClientJsonFormat.decodeFromString(serializer<TResp>(), it) },
                             TResp::class, request.additionalHeaders).first
    } catch (e: ErrorHttpResponseException) {
      // The original exception is kept as the cause. Other HTTP codes are rethrown unchanged, and
      // non-HTTP exceptions pass through untouched.
      if (e.responseCode == 404) {
        throw LobbySessionNotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  /**
   * Unlike the connect and disconnect calls, there is no fallback and nothing is swallowed here:
   * every failure except a 404 reaches the caller as is.
   */
  override fun removeSession() {
    val hostClientConfiguration = configuration as? HostLobbyServerClientConfiguration
                                  ?: throw IllegalArgumentException(decryptString(973844578, 973864370, 71344675614435L.toInt()))
    val request = RemoveSessionLobbyRequest(
      sessionUrl, RemoveSessionRequest(hostClientConfiguration.hostFingerprint, hostClientConfiguration.sessionUpdateToken))
    try {
      jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                      { lobbyModelClientJsonFormat.decodeFromString(serializer<LobbyServerApi.EmptyResponse>(), it) },
                      LobbyServerApi.EmptyResponse::class, request.additionalHeaders)
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) throw LobbySessionNotFoundException(e.presentableMessage, e) else throw e
    }
  }

  override fun getSessionToken(oneTimeToken: String): SessionAuthTokenResponse {
    // Only guest authorization configurations may exchange a one-time token; any other
    // configuration type throws before a request is built.
    if (configuration !is LobbyServerSessionGuestClientConfigurationForAuthorization) {
      throw IllegalArgumentException(decryptString(-637681672, -637695573, 35926763757951L.toInt()))
    }

    val request = GetSessionTokenLobbyRequest(sessionUrl, oneTimeToken)
    // There is no 404 mapping here, so an ErrorHttpResponseException of any code reaches the
    // caller unchanged.
    return jsonPostRequest(request.kind.description, request.url, request.method, request.requestString, request.allowedHttpErrorCodes,
                           { lobbyModelClientJsonFormat.decodeFromString(serializer<SessionAuthTokenResponse>(), it) },
                           SessionAuthTokenResponse::class, request.additionalHeaders).first
  }

  /**
   * Holds two parallel 17-slot arrays, packed entries and their decoded cache, both indexed by the
   * value decryptString derives from its arguments.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The table is filled in two runs; the second starts at the slot index the first one returns,
     * so its entries follow the first run's entries.
     */
    init {
      val strings = arrayOfNulls<String>(17)
      val count = unpackStrings("", 13, 99, strings, 0)
      unpackStrings("", 54, 57, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    // Splits a packed blob into length-prefixed entries and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      // index is the next free slot in target and is returned at the end, so a caller can chain
      // another run after it.
      var index = start
      var length = firstLength
      var offset = 0
      // The first entry's length comes from the caller; every later entry is preceded by one char
      // whose code is its length. For example, with firstLength 3 and data "abc", then char 2,
      // then "de", the loop reads "abc", takes length 2 at offset 3, reads "de" at offset 4,
      // reaches offset 6 equal to the data length and returns start + 2.
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the seed combined with a mask that depends on its position
          // modulo 7, so applying the same XOR again restores the input.
          chars[i] = (chars[i].code xor (seed xor positionMask(i))).toChar()
        }
        // Interning makes each stored entry the canonical instance of its text.
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return index
        }
        length = data[offset].code
        offset++
      }
    }

    /**
     * The mask repeats every seven characters; positions come from array indices, so they are
     * never negative.
     */
    private fun positionMask(position: Int): Int = when (position % 7) {
      0 -> 112
      1 -> 114
      2 -> 1
      3 -> 45
      4 -> 76
      5 -> 59
      else -> 4
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(first: Int, second: Int, third: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..16 or the array access
      // throws ArrayIndexOutOfBoundsException.
      val index = (first xor third xor 0x5e88) and 0xffff
      // Each entry is decoded once; later calls with arguments mapping to the same index return
      // the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte, run through substitute, gives a shift that is subtracted from
        // both starting keys.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = second xor third
        // The even key comes from the low byte of second xor third and the odd key from the byte
        // above it. Subtracting the shift can go negative, so 256 is added to stay in 0..255: a
        // low byte of 10 with shift 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, the key is rotated
        // right by 3 within 8 bits and XORed with the just-decoded char, so each key depends on
        // every earlier decoded char of its parity. For example, key 1 rotates to 32 before that
        // XOR.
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
        // The decoded text is interned and cached, so it is computed at most once per slot unless
        // calls overlap.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * A lookup over a byte value; since callers mask the input to 0..255, only 255 reaches the
     * else branch, which yields 4.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 65
      1 -> 174
      2 -> 83
      3 -> 248
      4 -> 66
      5 -> 154
      6 -> 46
      7 -> 116
      8 -> 150
      9 -> 37
      10 -> 171
      11 -> 18
      12 -> 98
      13 -> 61
      14 -> 127
      15 -> 27
      16 -> 214
      17 -> 88
      18 -> 23
      19 -> 51
      20 -> 103
      21 -> 235
      22 -> 96
      23 -> 6
      24 -> 195
      25 -> 55
      26 -> 200
      27 -> 117
      28 -> 125
      29 -> 30
      30 -> 167
      31 -> 224
      32 -> 204
      33 -> 56
      34 -> 19
      35 -> 133
      36 -> 183
      37 -> 129
      38 -> 48
      39 -> 184
      40 -> 249
      41 -> 178
      42 -> 105
      43 -> 111
      44 -> 252
      45 -> 194
      46 -> 244
      47 -> 179
      48 -> 86
      49 -> 187
      50 -> 193
      51 -> 89
      52 -> 43
      53 -> 212
      54 -> 230
      55 -> 169
      56 -> 213
      57 -> 112
      58 -> 251
      59 -> 159
      60 -> 12
      61 -> 1
      62 -> 29
      63 -> 223
      64 -> 205
      65 -> 216
      66 -> 17
      67 -> 106
      68 -> 87
      69 -> 107
      70 -> 59
      71 -> 136
      72 -> 64
      73 -> 33
      74 -> 145
      75 -> 237
      76 -> 190
      77 -> 34
      78 -> 157
      79 -> 229
      80 -> 160
      81 -> 25
      82 -> 69
      83 -> 93
      84 -> 180
      85 -> 189
      86 -> 24
      87 -> 58
      88 -> 47
      89 -> 74
      90 -> 73
      91 -> 240
      92 -> 247
      93 -> 182
      94 -> 140
      95 -> 20
      96 -> 146
      97 -> 80
      98 -> 15
      99 -> 81
      100 -> 26
      101 -> 165
      102 -> 115
      103 -> 70
      104 -> 104
      105 -> 152
      106 -> 181
      107 -> 75
      108 -> 92
      109 -> 128
      110 -> 166
      111 -> 241
      112 -> 175
      113 -> 234
      114 -> 242
      115 -> 148
      116 -> 101
      117 -> 197
      118 -> 76
      119 -> 2
      120 -> 121
      121 -> 239
      122 -> 32
      123 -> 147
      124 -> 77
      125 -> 243
      126 -> 186
      127 -> 168
      128 -> 63
      129 -> 35
      130 -> 84
      131 -> 158
      132 -> 124
      133 -> 196
      134 -> 134
      135 -> 138
      136 -> 219
      137 -> 50
      138 -> 236
      139 -> 246
      140 -> 222
      141 -> 201
      142 -> 7
      143 -> 10
      144 -> 13
      145 -> 173
      146 -> 135
      147 -> 71
      148 -> 131
      149 -> 238
      150 -> 143
      151 -> 122
      152 -> 28
      153 -> 233
      154 -> 39
      155 -> 68
      156 -> 155
      157 -> 203
      158 -> 130
      159 -> 228
      160 -> 225
      161 -> 132
      162 -> 54
      163 -> 79
      164 -> 40
      165 -> 172
      166 -> 99
      167 -> 144
      168 -> 221
      169 -> 113
      170 -> 254
      171 -> 206
      172 -> 198
      173 -> 42
      174 -> 14
      175 -> 109
      176 -> 202
      177 -> 11
      178 -> 21
      179 -> 176
      180 -> 164
      181 -> 52
      182 -> 137
      183 -> 85
      184 -> 8
      185 -> 110
      186 -> 250
      187 -> 139
      188 -> 151
      189 -> 170
      190 -> 126
      191 -> 100
      192 -> 211
      193 -> 44
      194 -> 49
      195 -> 123
      196 -> 177
      197 -> 210
      198 -> 62
      199 -> 161
      200 -> 114
      201 -> 22
      202 -> 199
      203 -> 207
      204 -> 102
      205 -> 120
      206 -> 5
      207 -> 60
      208 -> 38
      209 -> 255
      210 -> 3
      211 -> 142
      212 -> 208
      213 -> 227
      214 -> 53
      215 -> 231
      216 -> 31
      217 -> 191
      218 -> 9
      219 -> 209
      220 -> 72
      221 -> 95
      222 -> 215
      223 -> 94
      224 -> 108
      225 -> 149
      226 -> 185
      227 -> 91
      228 -> 141
      229 -> 97
      230 -> 220
      231 -> 119
      232 -> 0
      233 -> 57
      234 -> 67
      235 -> 45
      236 -> 218
      237 -> 232
      238 -> 90
      239 -> 163
      240 -> 217
      241 -> 192
      242 -> 16
      243 -> 253
      244 -> 153
      245 -> 226
      246 -> 156
      247 -> 36
      248 -> 162
      249 -> 78
      250 -> 82
      251 -> 245
      252 -> 188
      253 -> 118
      254 -> 41
      else -> 4
    }
  }
}

/*
 * Implements a tunnel client that talks to a server over HTTP by turning each protocol call into a
 * request spec and sending it through sendRequest. Connect and disconnect first try a
 * session-based request and, on IOException, fall back to a token-based one; the remaining calls
 * go through executeRequest, which turns a 404 answer into EndpointNotFoundException. Every
 * request builds the server URI anew from the settings. Session calls require the settings to be
 * HttpSettings, and the token exchange requires OneTimeTokenSettings. Log and require messages
 * come from decryptString, which decodes entries of a table built once in the companion's init and
 * caches the results.
 */
package com.intellij.cwm.transport.http

import com.intellij.cwm.transport.http.requests.ConnectRequest
import com.intellij.cwm.transport.http.requests.DisconnectRequest
import com.intellij.cwm.transport.http.requests.ForwardClientRequest
import com.intellij.cwm.transport.http.requests.ForwardOperationRequest
import com.intellij.cwm.transport.http.requests.HeartbeatRequest
import com.intellij.cwm.transport.http.requests.HttpRequestSpec
import com.intellij.cwm.transport.http.requests.OneTimeTokenRequest
import com.intellij.cwm.transport.http.requests.TokenConnectRequest
import com.intellij.cwm.transport.http.requests.TokenDisconnectRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ClientLabel
import com.jetbrains.codeWithMe.protocol.ClientRequest
import com.jetbrains.codeWithMe.protocol.ClientResponse
import com.jetbrains.codeWithMe.protocol.ConnectParameters
import com.jetbrains.codeWithMe.protocol.DisconnectParameters
import com.jetbrains.codeWithMe.protocol.HeartbeatParameters
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResponse
import com.jetbrains.codeWithMe.protocol.OperationRequest
import com.jetbrains.codeWithMe.protocol.OperationResponse
import com.jetbrains.codeWithMe.protocol.TokenConnectParameters
import com.jetbrains.codeWithMe.protocol.TokenDisconnectParameters
import com.jetbrains.codeWithMe.protocol.TransportKind
import com.jetbrains.codeWithMe.protocol.protocolObjectMapper
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * settings goes to the base class and is also kept here as a private val, so each require below
 * smart-casts it to HttpSettings or OneTimeTokenSettings for the rest of that method.
 */
class HttpTunnelClient(private val settings: ConnectionConfig) : AbstractTunnelClient(settings), TunnelClient {

  /**
   * Recomputed on every read, so a malformed serverUrl raises URISyntaxException each time a
   * request is built, not when the client is constructed.
   */
  override val serverUri: URI
    @Throws(URISyntaxException::class)
    get() = URI(settings.serverUrl)

  override fun connect(transport: TransportKind, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
    // The require sits outside the try, so a wrong settings type throws IllegalArgumentException
    // to the caller instead of being logged.
    require(settings is HttpSettings) { decryptString(2054391180 + 20836, 2054391180 + 11623, 69945782967049L.toInt()) }
    try {
      val parameters = ConnectParameters(
        settings.sessionId, settings.sessionKey,
        transport,
        connectionClientId,
        connectedClientMoniker?.let(::ClientLabel),
        connectedUserSubject?.let(::ClientLabel),
      )

      // EmptyResponse is named explicitly because the result is discarded and nothing else would
      // let executeRequest infer its type.
      executeRequest<EmptyResponse>(ConnectRequest(serverUri, parameters))
    }
    catch (e: IOException) {
      LOG.info(decryptString(2054391180 + 20843, 2054391180 + 12434, 69945782967049L.toInt()), e)
      // The fallback carries only the transport and client id; session id, session key and both
      // client labels are not sent.
      val parameters = TokenConnectParameters(transport, connectionClientId)

      // Fallback request goes out without the 404 mapping of executeRequest
      val request = TokenConnectRequest(serverUri, parameters)
      // An exception thrown here leaves from inside the catch block, so the Throwable handler
      // below does not catch it and it reaches the caller.
      sendRequest(request.target.url, request.path, request.method, request.body, request.headers,
                  protocolObjectMapper()::writeValueAsString, EmptyResponse::class, request.options)
    }
    catch (e: Throwable) {
      // Any other failure, such as a URISyntaxException from serverUri, is logged as a warning and
      // swallowed, so connect returns normally.
      LOG.warn(decryptString(2054391180 + 20842, -2054391180 - 16882, 69945782967049L.toInt()), e)
    }
  }

  override fun disconnect(transport: TransportKind, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                          disconnectedClientMoniker: String?, disconnectedUserSubject: String?) {
    // As in connect, a wrong settings type escapes as IllegalArgumentException because the check
    // runs before the try.
    require(settings is HttpSettings) { decryptString(-2119664040 + 39328, -2119664040 + 54414, 83384614705675L.toInt()) }
    try {
      val parameters = DisconnectParameters(
        settings.sessionId, settings.sessionKey,
        transport, connectionTimeMs,
        disconnectReason,
        connectionClientId,
        disconnectedClientMoniker?.let(::ClientLabel),
        disconnectedUserSubject?.let(::ClientLabel),
      )

      executeRequest<EmptyResponse>(DisconnectRequest(serverUri, parameters))
    }
    catch (e: IOException) {
      LOG.info(decryptString(-2119664040 + 39331, -2119664040 + 47472, 83384614705675L.toInt()), e)
      // The fallback keeps the timing, reason and client id but drops the session id, session key
      // and both labels.
      val parameters = TokenDisconnectParameters(transport, connectionTimeMs, disconnectReason, connectionClientId)

      // Fallback request goes out without the 404 mapping of executeRequest
      val request = TokenDisconnectRequest(serverUri, parameters)
      // A failure of this fallback propagates out of disconnect; the Throwable handler only covers
      // the first attempt.
      sendRequest(request.target.url, request.path, request.method, request.body, request.headers,
                  protocolObjectMapper()::writeValueAsString, EmptyResponse::class, request.options)
    }
    catch (e: Throwable) {
      // Non-IO failures of the first attempt are logged and swallowed, so disconnect does not
      // throw for them.
      LOG.warn(decryptString(-2119664040 + 39330, 2119664040 - 57127, 83384614705675L.toInt()), e)
    }
  }

  /**
   * The response type is inferred from the return type, so executeRequest deserializes the answer
   * into ClientResponse.
   */
  override fun processRequest(request: ClientRequest): ClientResponse {
    return executeRequest(ForwardClientRequest(serverUri, request))
  }

  override fun processOperation(request: OperationRequest): OperationResponse {
    return executeRequest(ForwardOperationRequest(serverUri, request))
  }

  /**
   * Unlike connect and disconnect, nothing is caught here: IO errors, a 404 turned into
   * EndpointNotFoundException and a wrong settings type all reach the caller.
   */
  override fun sendHeartbeat() {
    require(settings is HttpSettings) { decryptString(1336520790 - 37723, 1336520790 - 22129, 118771689115912L.toInt()) }
    executeRequest<EmptyResponse>(HeartbeatRequest(serverUri, HeartbeatParameters(settings.sessionId, settings.sessionKey)))
  }

  /**
   * Calls sendRequest directly instead of executeRequest, so any ErrorHttpResponseException, a 404
   * included, reaches the caller unchanged.
   */
  override fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse {
    require(settings is OneTimeTokenSettings) { decryptString(1382788500 + 22502, -1382788500 - 40981, 90227290130575L.toInt()) }
    val request = OneTimeTokenRequest(serverUri, oneTimeToken)
    return sendRequest(request.target.url, request.path, request.method, request.body, request.headers,
                       protocolObjectMapper()::writeValueAsString, OneTimeTokenResponse::class, request.options).first
  }

  // Sends the request and reports a 404 answer as EndpointNotFoundException
  private inline fun <reified TResp : Any> executeRequest(request: HttpRequestSpec): TResp {
    // The function is inline with a reified type so that TResp::class can be handed to
    // sendRequest; only the first element of sendRequest's result is returned.
    try {
      return sendRequest(request.target.url, request.path, request.method, request.body, request.headers,
                         protocolObjectMapper()::writeValueAsString, TResp::class, request.options).first
    }
    catch (e: ErrorHttpResponseException) {
      // Only 404 is translated, keeping the presentable message and the original exception as
      // cause; every other status is rethrown as it is.
      if (e.responseCode == 404) throw EndpointNotFoundException(e.presentableMessage, e)
      throw e
    }
  }

  /**
   * init runs once when the companion is first used, which is before decryptString can read either
   * array.
   */
  private companion object {
    // Encrypted string table, filled from two chunked blocks when the class is loaded
    private val encryptedStrings: Array<String?>

    // Strings already decoded by decryptString
    private val decryptedStrings: Array<String?>

    init {
      // Both blocks together must produce at most 17 chunks, or strings[count++] runs past the end
      // of the array.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      // The first chunk length and key of each block are fixed; every later chunk's length is
      // stored as the character right after the previous chunk.
      var chunkLength = 13
      var key = 7
      var position = -1
      var secondBlock = false
      while (true) {
        // position starts at -1 so this increment makes the first chunk begin at 0; on later
        // passes it steps over the length character read at the end of the previous pass.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over the chunk and is combined with the block key, so
          // for example index 9 reuses the mask of index 2.
          val mask = when (index % 7) {
            0 -> 28
            1 -> 50
            2 -> 33
            3 -> 71
            4 -> 51
            5 -> 97
            else -> 30
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // count advances once per chunk, so chunks are numbered across both blocks in the order
        // they are read, and that number is the table index later used by decryptString.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // If a character remains after the chunk, it gives the next chunk's length and the loop
        // reads another chunk from the same block.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        // Once the second block runs out the table is complete; after the first block the loop
        // resets its state to read the second block with its own length and key.
        if (secondBlock) break
        data = ""
        chunkLength = 54
        key = 62
        position = -1
        secondBlock = true
      }
      encryptedStrings = strings
      // All entries start null; decryptString fills one on the first request for that index.
      decryptedStrings = arrayOfNulls(17)
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of selector xor salt xor a fixed mask pick the entry, and the result
      // must fall in 0..16 or the array access throws.
      val index = (selector xor salt xor 0xffffcdfa.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks a shift from a fixed table; only the
        // value 255 reaches the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 133
          1 -> 13
          2 -> 90
          3 -> 165
          4 -> 125
          5 -> 252
          6 -> 75
          7 -> 130
          8 -> 29
          9 -> 100
          10 -> 230
          11 -> 60
          12 -> 153
          13 -> 0
          14 -> 117
          15 -> 26
          16 -> 226
          17 -> 119
          18 -> 14
          19 -> 101
          20 -> 249
          21 -> 143
          22 -> 193
          23 -> 33
          24 -> 16
          25 -> 154
          26 -> 190
          27 -> 138
          28 -> 189
          29 -> 77
          30 -> 141
          31 -> 37
          32 -> 195
          33 -> 163
          34 -> 121
          35 -> 72
          36 -> 15
          37 -> 238
          38 -> 8
          39 -> 80
          40 -> 84
          41 -> 67
          42 -> 246
          43 -> 207
          44 -> 253
          45 -> 22
          46 -> 142
          47 -> 110
          48 -> 64
          49 -> 10
          50 -> 222
          51 -> 40
          52 -> 62
          53 -> 171
          54 -> 9
          55 -> 44
          56 -> 242
          57 -> 215
          58 -> 109
          59 -> 128
          60 -> 243
          61 -> 25
          62 -> 47
          63 -> 46
          64 -> 235
          65 -> 198
          66 -> 30
          67 -> 250
          68 -> 254
          69 -> 206
          70 -> 97
          71 -> 220
          72 -> 135
          73 -> 76
          74 -> 79
          75 -> 166
          76 -> 227
          77 -> 134
          78 -> 161
          79 -> 82
          80 -> 199
          81 -> 122
          82 -> 11
          83 -> 74
          84 -> 162
          85 -> 174
          86 -> 223
          87 -> 208
          88 -> 41
          89 -> 197
          90 -> 140
          91 -> 55
          92 -> 145
          93 -> 71
          94 -> 2
          95 -> 172
          96 -> 170
          97 -> 216
          98 -> 149
          99 -> 70
          100 -> 217
          101 -> 123
          102 -> 147
          103 -> 39
          104 -> 118
          105 -> 42
          106 -> 115
          107 -> 178
          108 -> 69
          109 -> 68
          110 -> 157
          111 -> 201
          112 -> 200
          113 -> 185
          114 -> 131
          115 -> 132
          116 -> 59
          117 -> 89
          118 -> 66
          119 -> 20
          120 -> 63
          121 -> 35
          122 -> 241
          123 -> 93
          124 -> 45
          125 -> 136
          126 -> 51
          127 -> 31
          128 -> 27
          129 -> 28
          130 -> 49
          131 -> 255
          132 -> 175
          133 -> 169
          134 -> 251
          135 -> 120
          136 -> 139
          137 -> 167
          138 -> 108
          139 -> 188
          140 -> 87
          141 -> 234
          142 -> 237
          143 -> 248
          144 -> 114
          145 -> 111
          146 -> 239
          147 -> 181
          148 -> 17
          149 -> 240
          150 -> 151
          151 -> 137
          152 -> 209
          153 -> 173
          154 -> 83
          155 -> 213
          156 -> 7
          157 -> 164
          158 -> 228
          159 -> 155
          160 -> 56
          161 -> 36
          162 -> 3
          163 -> 85
          164 -> 191
          165 -> 61
          166 -> 205
          167 -> 236
          168 -> 210
          169 -> 211
          170 -> 159
          171 -> 245
          172 -> 78
          173 -> 107
          174 -> 184
          175 -> 43
          176 -> 6
          177 -> 96
          178 -> 54
          179 -> 50
          180 -> 182
          181 -> 156
          182 -> 152
          183 -> 150
          184 -> 219
          185 -> 48
          186 -> 127
          187 -> 194
          188 -> 176
          189 -> 94
          190 -> 88
          191 -> 1
          192 -> 116
          193 -> 202
          194 -> 179
          195 -> 144
          196 -> 18
          197 -> 187
          198 -> 104
          199 -> 5
          200 -> 158
          201 -> 180
          202 -> 229
          203 -> 148
          204 -> 53
          205 -> 103
          206 -> 224
          207 -> 212
          208 -> 52
          209 -> 232
          210 -> 214
          211 -> 196
          212 -> 99
          213 -> 57
          214 -> 247
          215 -> 218
          216 -> 4
          217 -> 32
          218 -> 95
          219 -> 58
          220 -> 204
          221 -> 126
          222 -> 86
          223 -> 23
          224 -> 21
          225 -> 105
          226 -> 177
          227 -> 168
          228 -> 92
          229 -> 186
          230 -> 81
          231 -> 244
          232 -> 192
          233 -> 19
          234 -> 146
          235 -> 183
          236 -> 124
          237 -> 231
          238 -> 160
          239 -> 129
          240 -> 34
          241 -> 221
          242 -> 65
          243 -> 233
          244 -> 73
          245 -> 225
          246 -> 38
          247 -> 113
          248 -> 12
          249 -> 24
          250 -> 98
          251 -> 112
          252 -> 102
          253 -> 106
          254 -> 203
          else -> 91
        }
        // Even positions start from the low byte of seed xor salt and odd positions from the next
        // byte, each reduced by shift and wrapped into 0..255; a low byte of 10 with a shift of 30
        // gives -20 + 256 = 236.
        val combined = seed xor salt
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is XORed, the key for that parity is rotated right by 3 within 8
        // bits and mixed with the decoded character, so each output depends on all earlier
        // characters of the same parity; a key of 0b00001001 rotates to 0b00100001 before that
        // mix.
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
        // Caching the interned result means later calls with the same index skip decoding and
        // return the same instance.
        decryptedStrings[index] = String(chars).intern()
      }
      // The !! holds because the entry was either already set or was just filled above.
      return decryptedStrings[index]!!
    }
  }
}

/*
 * Sends session lifecycle and client requests to a remote server over HTTP, building every
 * endpoint URI from the delegate's server URL. connect, disconnect and requestSession require the
 * delegate to be a SessionSource, and exchangeOneTimeToken requires a OneTimeTokenSource;
 * otherwise they throw IllegalArgumentException before any network call. Most requests go through
 * sendGeneric, which decodes the JSON reply into the reified response type and turns an HTTP 404
 * into EndpointNotFoundException. connect and disconnect retry once against a legacy endpoint on
 * an IOException, and they log any other failure from the main attempt instead of throwing. Log
 * and error messages come from a string table that the companion object fills at class load and
 * decryptString decodes lazily.
 */
package com.intellij.cwm.client

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.DisconnectRequest
import com.jetbrains.codeWithMe.protocol.ClientRequest
import com.jetbrains.codeWithMe.protocol.TokenExchangeResult
import com.jetbrains.codeWithMe.protocol.ParticipantId
import com.jetbrains.codeWithMe.protocol.JsonSupport
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import kotlinx.serialization.decodeFromString

/**
 * Wraps a ClientState and passes it to ClientBase, which supplies sendRaw and logger; the
 * delegate's runtime type decides which operations are allowed.
 */
class CwmClient(private val delegate: ClientState) : ClientBase(delegate), ClientApi
{
  // Holds the shared string table; its init block runs once when the class loads, before any
  // method can call decryptString.
  private companion object {
    /**
     * Masked entries filled by the init block in chunk order; each index must stay below 17 or the
     * store throws ArrayIndexOutOfBoundsException.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String?>(17)
    /**
     * Per-index cache of decoded entries; null means the entry has not been decoded yet.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls<String?>(17)

    init {
      // Unpacks two packed literals of length-prefixed chunks, each chunk masked with the literal's key.
      var count = 0
      var packed = ""
      var packedLength = "".length
      // The first chunk's length is given up front; '\r'.code is 13. Later lengths are read from
      // the character that precedes each chunk.
      var chunkLength = '\r'.code
      // Starts at -1 because the loop increments position before reading, so the first chunk
      // begins at index 0.
      var position = -1
      var key = 121
      var lastPass = false
      while (true) {
        position++
        val chunk = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The per-character mask cycles with period 7 and is combined with the pass key, so
          // equal characters at different offsets are masked differently.
          val mask = when (index % 7) {
            0 -> 14
            1 -> 104
            2 -> 110
            3 -> 18
            4 -> 65
            5 -> 127
            else -> 37
          }
          chunk[index] = (chunk[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chunk.size)
        // Interned so that repeated uses of the same entry share one String instance.
        encryptedStrings[count++] = String(chunk).intern()
        // After this step, position points at the length character of the next chunk; the
        // increment at the top of the loop then skips past it.
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // Two passes in total: the first ends here with lastPass set, and the second resets the
        // packed text, the first chunk length ('6'.code, 54) and the key to 34.
        if (lastPass) break
        lastPass = true
        packed = ""
        packedLength = "".length
        chunkLength = '6'.code
        position = -1
        key = 34
      }
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private fun decryptString(i: Int, i2: Int, i3: Int): String {
    var cs: CharArray
    // Kotlin infix xor and "and" bind left to right, so this computes ((i xor i3) xor 0x313) and
    // 0xffff; the result must land in 0..16 to index the tables.
    val i4 = i xor i3 xor 0x313 and 0xffff
    // Decodes only on a cache miss; later calls with the same index return the cached string
    // directly.
    if ((decryptedStrings[i4] ?: null) == null) {
      cs = encryptedStrings[i4]!!.toCharArray()
      // The low 8 bits of the entry's first character select a seed from a 256-way table, which
      // covers every possible byte value.
      val c: Char = cs[0]
      val i5: Int = ((c.code) and 255)
      val i6: Int
      i6 =
        if (i5 == 0) 79
      else if (i5 == 1) 189
      else if (i5 == 2) 70
      else if (i5 == 3) 223
      else if (i5 == 4) 171
      else if (i5 == 5) 235
      else if (i5 == 6) 71
      else if (i5 == 7) 204
      else if (i5 == 8) 227
      else if (i5 == 9) 246
      else if (i5 == 10) 11
      else if (i5 == 11) 47
      else if (i5 == 12) 210
      else if (i5 == 13) 143
      else if (i5 == 14) 97
      else if (i5 == 15) 34
      else if (i5 == 16) 163
      else if (i5 == 17) 101
      else if (i5 == 18) 194
      else if (i5 == 19) 233
      else if (i5 == 20) 27
      else if (i5 == 21) 176
      else if (i5 == 22) 199
      else if (i5 == 23) 161
      else if (i5 == 24) 209
      else if (i5 == 25) 130
      else if (i5 == 26) 6
      else if (i5 == 27) 196
      else if (i5 == 28) 100
      else if (i5 == 29) 73
      else if (i5 == 30) 1
      else if (i5 == 31) 45
      else if (i5 == 32) 38
      else if (i5 == 33) 66
      else if (i5 == 34) 181
      else if (i5 == 35) 67
      else if (i5 == 36) 32
      else if (i5 == 37) 118
      else if (i5 == 38) 31
      else if (i5 == 39) 113
      else if (i5 == 40) 170
      else if (i5 == 41) 16
      else if (i5 == 42) 80
      else if (i5 == 43) 162
      else if (i5 == 44) 160
      else if (i5 == 45) 180
      else if (i5 == 46) 8
      else if (i5 == 47) 95
      else if (i5 == 48) 131
      else if (i5 == 49) 245
      else if (i5 == 50) 172
      else if (i5 == 51) 120
      else if (i5 == 52) 77
      else if (i5 == 53) 20
      else if (i5 == 54) 7
      else if (i5 == 55) 33
      else if (i5 == 56) 217
      else if (i5 == 57) 150
      else if (i5 == 58) 114
      else if (i5 == 59) 165
      else if (i5 == 60) 117
      else if (i5 == 61) 228
      else if (i5 == 62) 254
      else if (i5 == 63) 5
      else if (i5 == 64) 93
      else if (i5 == 65) 134
      else if (i5 == 66) 82
      else if (i5 == 67) 91
      else if (i5 == 68) 155
      else if (i5 == 69) 48
      else if (i5 == 70) 188
      else if (i5 == 71) 166
      else if (i5 == 72) 164
      else if (i5 == 73) 111
      else if (i5 == 74) 184
      else if (i5 == 75) 251
      else if (i5 == 76) 141
      else if (i5 == 77) 138
      else if (i5 == 78) 236
      else if (i5 == 79) 203
      else if (i5 == 80) 253
      else if (i5 == 81) 94
      else if (i5 == 82) 12
      else if (i5 == 83) 76
      else if (i5 == 84) 232
      else if (i5 == 85) 125
      else if (i5 == 86) 81
      else if (i5 == 87) 42
      else if (i5 == 88) 40
      else if (i5 == 89) 110
      else if (i5 == 90) 229
      else if (i5 == 91) 61
      else if (i5 == 92) 244
      else if (i5 == 93) 200
      else if (i5 == 94) 151
      else if (i5 == 95) 132
      else if (i5 == 96) 68
      else if (i5 == 97) 231
      else if (i5 == 98) 242
      else if (i5 == 99) 243
      else if (i5 == 100) 122
      else if (i5 == 101) 78
      else if (i5 == 102) 123
      else if (i5 == 103) 136
      else if (i5 == 104) 54
      else if (i5 == 105) 249
      else if (i5 == 106) 86
      else if (i5 == 107) 186
      else if (i5 == 108) 90
      else if (i5 == 109) 3
      else if (i5 == 110) 137
      else if (i5 == 111) 192
      else if (i5 == 112) 252
      else if (i5 == 113) 35
      else if (i5 == 114) 121
      else if (i5 == 115) 106
      else if (i5 == 116) 29
      else if (i5 == 117) 168
      else if (i5 == 118) 156
      else if (i5 == 119) 62
      else if (i5 == 120) 63
      else if (i5 == 121) 129
      else if (i5 == 122) 139
      else if (i5 == 123) 58
      else if (i5 == 124) 10
      else if (i5 == 125) 102
      else if (i5 == 126) 89
      else if (i5 == 127) 224
      else if (i5 == 128) 18
      else if (i5 == 129) 202
      else if (i5 == 130) 2
      else if (i5 == 131) 221
      else if (i5 == 132) 112
      else if (i5 == 133) 84
      else if (i5 == 134) 179
      else if (i5 == 135) 119
      else if (i5 == 136) 212
      else if (i5 == 137) 195
      else if (i5 == 138) 51
      else if (i5 == 139) 26
      else if (i5 == 140) 241
      else if (i5 == 141) 22
      else if (i5 == 142) 50
      else if (i5 == 143) 59
      else if (i5 == 144) 169
      else if (i5 == 145) 167
      else if (i5 == 146) 159
      else if (i5 == 147) 225
      else if (i5 == 148) 105
      else if (i5 == 149) 211
      else if (i5 == 150) 182
      else if (i5 == 151) 0
      else if (i5 == 152) 23
      else if (i5 == 153) 226
      else if (i5 == 154) 185
      else if (i5 == 155) 25
      else if (i5 == 156) 14
      else if (i5 == 157) 72
      else if (i5 == 158) 13
      else if (i5 == 159) 36
      else if (i5 == 160) 74
      else if (i5 == 161) 205
      else if (i5 == 162) 248
      else if (i5 == 163) 109
      else if (i5 == 164) 187
      else if (i5 == 165) 98
      else if (i5 == 166) 215
      else if (i5 == 167) 218
      else if (i5 == 168) 17
      else if (i5 == 169) 178
      else if (i5 == 170) 255
      else if (i5 == 171) 149
      else if (i5 == 172) 148
      else if (i5 == 173) 15
      else if (i5 == 174) 64
      else if (i5 == 175) 142
      else if (i5 == 176) 65
      else if (i5 == 177) 207
      else if (i5 == 178) 39
      else if (i5 == 179) 147
      else if (i5 == 180) 99
      else if (i5 == 181) 154
      else if (i5 == 182) 107
      else if (i5 == 183) 37
      else if (i5 == 184) 240
      else if (i5 == 185) 174
      else if (i5 == 186) 19
      else if (i5 == 187) 43
      else if (i5 == 188) 24
      else if (i5 == 189) 83
      else if (i5 == 190) 145
      else if (i5 == 191) 220
      else if (i5 == 192) 206
      else if (i5 == 193) 46
      else if (i5 == 194) 92
      else if (i5 == 195) 4
      else if (i5 == 196) 60
      else if (i5 == 197) 28
      else if (i5 == 198) 222
      else if (i5 == 199) 247
      else if (i5 == 200) 183
      else if (i5 == 201) 85
      else if (i5 == 202) 56
      else if (i5 == 203) 234
      else if (i5 == 204) 104
      else if (i5 == 205) 152
      else if (i5 == 206) 133
      else if (i5 == 207) 230
      else if (i5 == 208) 191
      else if (i5 == 209) 173
      else if (i5 == 210) 53
      else if (i5 == 211) 103
      else if (i5 == 212) 44
      else if (i5 == 213) 128
      else if (i5 == 214) 124
      else if (i5 == 215) 250
      else if (i5 == 216) 75
      else if (i5 == 217) 175
      else if (i5 == 218) 55
      else if (i5 == 219) 87
      else if (i5 == 220) 216
      else if (i5 == 221) 197
      else if (i5 == 222) 190
      else if (i5 == 223) 88
      else if (i5 == 224) 140
      else if (i5 == 225) 239
      else if (i5 == 226) 177
      else if (i5 == 227) 208
      else if (i5 == 228) 115
      else if (i5 == 229) 108
      else if (i5 == 230) 238
      else if (i5 == 231) 198
      else if (i5 == 232) 158
      else if (i5 == 233) 69
      else if (i5 == 234) 237
      else if (i5 == 235) 52
      else if (i5 == 236) 21
      else if (i5 == 237) 116
      else if (i5 == 238) 153
      else if (i5 == 239) 135
      else if (i5 == 240) 201
      else if (i5 == 241) 30
      else if (i5 == 242) 214
      else if (i5 == 243) 146
      else if (i5 == 244) 213
      else if (i5 == 245) 193
      else if (i5 == 246) 57
      else if (i5 == 247) 96
      else if (i5 == 248) 127
      else if (i5 == 249) 49
      else if (i5 == 250) 41
      else if (i5 == 251) 157
      else if (i5 == 252) 219
      else if (i5 == 253) 144
      else if (i5 == 254) 9
      else 126
      // The even-position key comes from the low byte of i2 xor i3 minus the seed, wrapped into
      // 0..255; for example, a low byte of 10 with a seed of 20 gives -10, which becomes 246.
      var i7: Int = ((i2 xor i3) and 255) - i6
      if (i7 < 0) {
        i7 += 256
      }
      // The odd-position key uses the next byte up (bits 8 to 15 of i2 xor i3) and wraps in the
      // same way, so the two interleaved streams are decoded independently.
      var i8: Int = ((i2 xor i3) and 65535) ushr 8
      var i9 = i8 - i6
      if (i9 < 0) {
        i9 += 256
      }
      var i10 = 0
      // Each step XORs one character with its stream's key and then updates that key from the
      // decoded character, so every output character depends on all earlier ones in the same
      // stream.
      while (i10 < cs.size) {
        val c2: Char = cs[i10]
        if (i10 % 2 == 0) {
          var c3 = c2.toInt()
          cs[i10] = (c3 xor i7).toChar()
          var c4 = cs[i10]
          // A 5-bit left shift ORed with a 3-bit right shift, which is masked to 8 bits below;
          // this mixes the previous key before the decoded character is folded in.
          var i11 = ((i7 shl 5) or (i7 ushr 3)).toChar()
          val i12: Int = (c4.code) xor ((i11.code))
          i7 = i12 and 255
        } else {
          cs[i10] = ((cs[i10].code) xor i9).toChar()
          i9 =
            (((((i9 shl 5) or (i9 ushr 3)).toChar()).code) xor cs[i10].code) and 255
        }
        i10++
      }
      // The decoded text replaces the null in the cache, so this loop runs at most once per index
      // unless calls race on first use.
      decryptedStrings[i4] = String(cs).intern()
    }
    // Non-null here because the branch above fills the slot whenever it was empty.
    return (decryptedStrings[i4] ?: null)!!
  }

  // Registers a connection with the server; apart from the delegate type check, it never throws,
  // because failures of the main request are logged and an IOException triggers the legacy
  // fallback.
  override fun connect(
    transport: com.jetbrains.codeWithMe.protocol.TransportKind,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // Thrown outside the try block, so a delegate of the wrong type reaches the caller instead of
    // being logged.
    if (delegate !is SessionSource) throw IllegalArgumentException(
      decryptString(
        188216520 + (-29439).toChar().code,
        -188216520 + -(-599).toChar().code,
        92204546163417L.toInt()
      ).toString()
    )
    try
    {
      // A malformed server URL raises URISyntaxException, which is not an IOException, so it skips
      // the legacy fallback and is only logged as a warning below.
      val uri: URI = this.buildUri()
      val connection_guid: String = (delegate as SessionSource).connectionGuid()
      val projectCode: String = (delegate as SessionSource).projectCode()
      // A null moniker or subject is sent as a null participant rather than as an empty one.
      val memberWithMoniker: ParticipantId? =
        if (connectedClientMoniker == null) null else ParticipantId(
          connectedClientMoniker
        )
      val subjectWithMoniker: ParticipantId? =
        if (connectedUserSubject == null) null else ParticipantId(
          connectedUserSubject
        )
      // Carries the session's connection GUID and project code together with the transport, the
      // client id and the optional participants.
      val request: com.jetbrains.codeWithMe.protocol.ConnectRequest = com.jetbrains.codeWithMe.protocol.ConnectRequest(
        connection_guid,
        projectCode,
        transport,
        connectionClientId,
        memberWithMoniker,
        subjectWithMoniker
      )
      val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.ConnectApiRequest(
        uri,
        request
      )
      // The decoded EmptyResponse is discarded; only success or an exception matters here.
      sendGeneric<EmptyResponse>(message)
    }
    catch (e2: IOException) {
      // Falls back to the legacy connect endpoint.
      logger.info(
        decryptString(
          188216520 + (-29434).toChar().code,
          188216520 + (-17179).toChar().code,
          92204546163417L.toInt()
        ),
        e2
      )
      // The legacy payload carries only the transport and the client id, dropping the GUID,
      // project code and participants sent above.
      val message2: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.LegacyConnectApiRequest(
        this.buildUri(),
        com.jetbrains.codeWithMe.protocol.LegacyConnectRequest(transport, connectionClientId)
      )
      val json = JsonSupport.json()
      // Calls sendRaw directly, so a 404 from the legacy endpoint is not converted to
      // EndpointNotFoundException. An exception from this fallback is not caught by the Throwable
      // clause below and propagates to the caller.
      sendRaw(
        message2.endpoint().url(),
        message2.path(),
        message2.method(),
        message2.body(),
        message2.headers(),
        { response: String -> json.decodeFromString<EmptyResponse>(response) },
        EmptyResponse::class,
        message2.options()
      )
    }
    catch (th: Throwable) {
      // Catches every non-IO failure of the main request, including EndpointNotFoundException
      // unless that type is an IOException, and logs it at warn level.
      logger.warn(
        decryptString(
          188216520 + (-29433).toChar().code,
          -188216520 + -(-29360).toChar().code,
          92204546163417L.toInt()
        ),
        th
      )
    }

  }

  // Declared for Java callers; java.net.URI throws URISyntaxException when the server URL string
  // cannot be parsed.
  @Throws(URISyntaxException::class)
  override fun buildUri(): URI {
    return URI(delegate.serverUrl())
  }

  // Mirrors connect but also reports the connection time and the disconnect reason; the error
  // handling and fallback structure are the same.
  override fun disconnect(
    transport: com.jetbrains.codeWithMe.protocol.TransportKind,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // As in connect, a non-SessionSource delegate is rejected before the try block, so the
    // exception reaches the caller.
    if (delegate !is SessionSource) throw IllegalArgumentException(
      decryptString(
        -149813010 - -(-25908).toChar().code,
        149813010 - 32369,
        15895524188320L.toInt()
      ).toString()
    )
    try
    {
      val uri: URI = this.buildUri()
      val connection_guid: String = (delegate as SessionSource).connectionGuid()
      val projectCode: String = (delegate as SessionSource).projectCode()
      val memberWithMoniker: ParticipantId? =
        if (disconnectedClientMoniker == null) null else ParticipantId(
          disconnectedClientMoniker
        )
      val subjectWithMoniker: ParticipantId? =
        if (disconnectedUserSubject == null) null else ParticipantId(
          disconnectedUserSubject
        )
      // The argument order must match DisconnectRequest's constructor; connectionTimeMs and
      // disconnectReason sit between the transport and the client id.
      val request: DisconnectRequest = DisconnectRequest(
        connection_guid,
        projectCode,
        transport,
        connectionTimeMs,
        disconnectReason,
        connectionClientId,
        memberWithMoniker,
        subjectWithMoniker
      )
      val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.DisconnectApiRequest(
        uri,
        request
      )
      sendGeneric<EmptyResponse>(message)
    }
    catch (e2: IOException) {
      // Falls back to the legacy disconnect endpoint.
      logger.info(
        decryptString(
          -149813010 - -(-25909).toChar().code,
          149813010 - (-19849).toChar().code,
          15895524188320L.toInt()
        ),
        e2
      )
      // The legacy body keeps the timing and the reason but drops the session identifiers and the
      // participants.
      val message2: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.LegacyDisconnectApiRequest(
        this.buildUri(),
        com.jetbrains.codeWithMe.protocol.LegacyDisconnectRequest(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId
        )
      )
      val json = JsonSupport.json()
      // As in connect, a failure here escapes the method, because later catch clauses do not cover
      // exceptions thrown inside an earlier handler.
      sendRaw(
        message2.endpoint().url(),
        message2.path(),
        message2.method(),
        message2.body(),
        message2.headers(),
        { response: String -> json.decodeFromString<EmptyResponse>(response) },
        EmptyResponse::class,
        message2.options()
      )
    }
    catch (th: Throwable) {
      // Swallows any other failure of the main disconnect request after logging it, so callers
      // cannot tell that it failed.
      logger.warn(
        decryptString(
          -149813010 - -(-25910).toChar().code,
          149813010 - (-23375).toChar().code,
          15895524188320L.toInt()
        ),
        th
      )
    }

  }

  // Trades a one-time token for a TokenExchangeResult; it has no try block, so network, HTTP and
  // decoding errors all reach the caller.
  override fun exchangeOneTimeToken(oneTimeToken: String): TokenExchangeResult {
    if (delegate !is OneTimeTokenSource) throw IllegalArgumentException(
      decryptString(
        -301592070 + -(-6619).toChar().code,
        301592070 + (-22698).toChar().code,
        84241186891977L.toInt()
      ).toString()
    )
    val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.OneTimeTokenApiRequest(buildUri(), oneTimeToken)
    val json = JsonSupport.json()
    // Uses sendRaw rather than sendGeneric, so an HTTP 404 surfaces as ErrorHttpResponseException
    // instead of EndpointNotFoundException. Only the first element of the returned pair is kept.
    val res: TokenExchangeResult = sendRaw(
      message.endpoint().url(),
      message.path(),
      message.method(),
      message.body(),
      message.headers(),
      { response: String -> json.decodeFromString<TokenExchangeResult>(response) },
      TokenExchangeResult::class,
      message.options()
    ).first


    // Returns the server's decoded reply as is; no fields are checked here.
    return res
  }

  // Sends the request and reports a 404 as a missing endpoint.
  private inline fun <reified TResp : Any> sendGeneric(message: com.intellij.cwm.client.http.requests.ApiRequest): TResp {
    // Inline with a reified type, so both decodeFromString and TResp::class use the caller's
    // concrete response type at each call site.
    try
    {
      val json = JsonSupport.json()
      return sendRaw(
        message.endpoint().url(),
        message.path(),
        message.method(),
        message.body(),
        message.headers(),
        { response: String -> json.decodeFromString<TResp>(response) },
        TResp::class,
        message.options()
      ).first
    }
    catch (e: ErrorHttpResponseException) {
      // Only status 404 is remapped, keeping the original exception as the cause; every other HTTP
      // error is rethrown unchanged.
      if (e.responseCode == 404) throw EndpointNotFoundException(e.presentableMessage, e)
      throw e
    }
  }

  // Sends an untyped client request with no check on the delegate's type; errors from sendGeneric
  // propagate.
  override fun sendRequest(request: ClientRequest): com.jetbrains.codeWithMe.protocol.ClientResponse {
    val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.ClientApiRequest(buildUri(), request)
    return sendGeneric<com.jetbrains.codeWithMe.protocol.ClientResponse>(message)
  }

  // Same path as sendRequest but with the typed request and response pair.
  override fun sendRequestTyped(request: com.jetbrains.codeWithMe.protocol.TypedClientRequest): com.jetbrains.codeWithMe.protocol.TypedClientResponse {
    val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.TypedClientApiRequest(this.buildUri(), request)
    return sendGeneric<com.jetbrains.codeWithMe.protocol.TypedClientResponse>(message)
  }

  // Asks the server for a session identified by the delegate's connection GUID and project code.
  override fun requestSession() {
    if (delegate !is SessionSource) throw IllegalArgumentException(
      decryptString(
        -659282100 + -(-24341).toChar().code,
        659282100 + (-31546).toChar().code,
        111505281615227L.toInt()
      ).toString()
    )
    val message: com.intellij.cwm.client.http.requests.ApiRequest = com.intellij.cwm.client.http.requests.SessionApiRequest(
      buildUri(),
      com.jetbrains.codeWithMe.protocol.SessionRequest(
        (delegate as SessionSource).connectionGuid(),
        (delegate as SessionSource).projectCode()
      )
    )
    // Unlike connect, there is no fallback or logging here: an IOException, an
    // EndpointNotFoundException or any other error propagates to the caller.
    sendGeneric<EmptyResponse>(message)
  }

}

/*
 * Reacts to a stream of gateway requests by starting, retargeting or stopping one tracked
 * connection process. Each emitted request is dispatched on its type. A disconnect cancels and
 * clears the stored process. A new connection either opens one through the connector or, if a
 * process is already stored, pushes the new URL into that process's state flow. The process lives
 * in a shared reference cell, so whoever created the collector sees the same value, and log
 * messages come from a string table built once in the companion and decoded lazily on first use.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionConfig
import com.jetbrains.thinclient.connection.GatewayConnector
import com.jetbrains.thinclient.guest.session.ClientSessionBase
import com.jetbrains.thinclient.guest.session.ServiceLocator
import com.jetbrains.thinclient.session.ConnectRefused
import com.jetbrains.thinclient.connection.session.ConnectRequest
import com.jetbrains.thinclient.connection.session.ConnectResponse
import com.jetbrains.thinclient.session.ConnectSuccess
import com.jetbrains.thinclient.session.GuestSession
import com.jetbrains.thinclient.session.ProtocolError
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Requests are handled one emit at a time, and lastConnection carries state between calls, so a
 * Disconnect must come before a NewConnection for a fresh connect attempt to happen rather than a
 * retarget.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
  private val handler: GatewayLinkHandler,
  private val scope: CoroutineScope,
) : FlowCollector<GatewayRequest> {
  companion object {
    /**
     * Raw entries written by the init block, nine slots.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from two chunked blocks; each chunk is xor-masked by position.
    init {
      val table = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk's length is the character code of ';' (59); each later length comes from
      // the character that follows the previous chunk.
      var chunkLength = ';'.code
      var position = -1
      var secondBlock = false
      while (true) {
        // Each block has its own base key, which is xored with a mask that repeats every seven
        // characters.
        val key = if (secondBlock) 64 else 98
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var pos = 0
        do {
          val mask = when (pos % 7) {
            0 -> 110
            1 -> 81
            2 -> 71
            3 -> 86
            4 -> 1
            5 -> 94
            else -> 5
          }
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        table[count++] = String(chars).intern()
        // Skips past the chunk; if data remains, the character at this position holds the next
        // chunk's length, and the position++ at the loop top steps over it.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the second block the table is complete; after the first, the state is reset for
        // the second block, whose first chunk length is 'D' (68).
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 'D'.code
        position = -1
        secondBlock = true
      }
      encodedStrings = table
      // Same size as the table, so any index valid for one is valid for the other.
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes an entry of the string table once and caches it.
    private fun decryptString(indexPart: Int, seedPart: Int, key: Int): String? {
      // The index is recovered by xoring indexPart with key and a constant and keeping the low 16
      // bits; it must land in 0..8 or the array access throws.
      val index = (indexPart xor key xor -0x605e) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a per-entry offset from a fixed
        // 256-way lookup, with 255 falling to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 220
          1 -> 247
          2 -> 215
          3 -> 99
          4 -> 244
          5 -> 213
          6 -> 111
          7 -> 168
          8 -> 190
          9 -> 234
          10 -> 94
          11 -> 179
          12 -> 187
          13 -> 146
          14 -> 129
          15 -> 113
          16 -> 116
          17 -> 216
          18 -> 223
          19 -> 172
          20 -> 169
          21 -> 155
          22 -> 226
          23 -> 31
          24 -> 59
          25 -> 98
          26 -> 139
          27 -> 97
          28 -> 225
          29 -> 79
          30 -> 208
          31 -> 88
          32 -> 26
          33 -> 120
          34 -> 119
          35 -> 148
          36 -> 41
          37 -> 0
          38 -> 248
          39 -> 103
          40 -> 250
          41 -> 20
          42 -> 46
          43 -> 183
          44 -> 237
          45 -> 62
          46 -> 84
          47 -> 30
          48 -> 85
          49 -> 152
          50 -> 217
          51 -> 39
          52 -> 5
          53 -> 22
          54 -> 70
          55 -> 254
          56 -> 66
          57 -> 184
          58 -> 64
          59 -> 102
          60 -> 199
          61 -> 117
          62 -> 67
          63 -> 224
          64 -> 7
          65 -> 127
          66 -> 195
          67 -> 110
          68 -> 76
          69 -> 74
          70 -> 52
          71 -> 126
          72 -> 61
          73 -> 34
          74 -> 157
          75 -> 186
          76 -> 230
          77 -> 13
          78 -> 86
          79 -> 132
          80 -> 40
          81 -> 222
          82 -> 10
          83 -> 130
          84 -> 63
          85 -> 43
          86 -> 69
          87 -> 114
          88 -> 232
          89 -> 109
          90 -> 25
          91 -> 163
          92 -> 92
          93 -> 241
          94 -> 246
          95 -> 218
          96 -> 75
          97 -> 51
          98 -> 45
          99 -> 181
          100 -> 188
          101 -> 166
          102 -> 219
          103 -> 205
          104 -> 87
          105 -> 29
          106 -> 202
          107 -> 143
          108 -> 123
          109 -> 193
          110 -> 252
          111 -> 164
          112 -> 107
          113 -> 201
          114 -> 82
          115 -> 55
          116 -> 142
          117 -> 203
          118 -> 141
          119 -> 204
          120 -> 125
          121 -> 212
          122 -> 174
          123 -> 77
          124 -> 115
          125 -> 245
          126 -> 50
          127 -> 153
          128 -> 151
          129 -> 233
          130 -> 176
          131 -> 89
          132 -> 135
          133 -> 65
          134 -> 17
          135 -> 191
          136 -> 78
          137 -> 44
          138 -> 38
          139 -> 90
          140 -> 57
          141 -> 32
          142 -> 1
          143 -> 197
          144 -> 236
          145 -> 12
          146 -> 124
          147 -> 106
          148 -> 121
          149 -> 154
          150 -> 72
          151 -> 253
          152 -> 185
          153 -> 255
          154 -> 160
          155 -> 173
          156 -> 150
          157 -> 91
          158 -> 209
          159 -> 56
          160 -> 239
          161 -> 189
          162 -> 159
          163 -> 182
          164 -> 137
          165 -> 53
          166 -> 108
          167 -> 28
          168 -> 96
          169 -> 128
          170 -> 47
          171 -> 9
          172 -> 3
          173 -> 178
          174 -> 18
          175 -> 133
          176 -> 14
          177 -> 83
          178 -> 240
          179 -> 100
          180 -> 210
          181 -> 27
          182 -> 229
          183 -> 242
          184 -> 81
          185 -> 211
          186 -> 23
          187 -> 145
          188 -> 249
          189 -> 93
          190 -> 221
          191 -> 238
          192 -> 54
          193 -> 101
          194 -> 21
          195 -> 147
          196 -> 140
          197 -> 95
          198 -> 118
          199 -> 161
          200 -> 207
          201 -> 228
          202 -> 104
          203 -> 2
          204 -> 105
          205 -> 36
          206 -> 71
          207 -> 42
          208 -> 206
          209 -> 48
          210 -> 49
          211 -> 171
          212 -> 243
          213 -> 251
          214 -> 15
          215 -> 227
          216 -> 60
          217 -> 158
          218 -> 177
          219 -> 35
          220 -> 144
          221 -> 162
          222 -> 16
          223 -> 192
          224 -> 214
          225 -> 8
          226 -> 231
          227 -> 235
          228 -> 58
          229 -> 24
          230 -> 4
          231 -> 122
          232 -> 112
          233 -> 33
          234 -> 80
          235 -> 167
          236 -> 200
          237 -> 37
          238 -> 198
          239 -> 73
          240 -> 175
          241 -> 196
          242 -> 11
          243 -> 165
          244 -> 6
          245 -> 68
          246 -> 19
          247 -> 180
          248 -> 134
          249 -> 156
          250 -> 170
          251 -> 138
          252 -> 136
          253 -> 194
          254 -> 131
          else -> 149
        }
        val mixed = seedPart xor key
        // Low byte of seedPart xor key, minus the offset, wrapped into 0..255; for example, a low
        // byte of 10 with an offset of 30 gives -20, which becomes 236.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        // The same derivation from the second byte gives the mask for odd positions.
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions run two independent mask chains.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenMask).toChar()
            // After each character the mask is rotated right by three bits within a byte and xored
            // with the just-decoded character, so each output depends on all earlier outputs of
            // the same parity; for example, rotating 0x01 gives 0x20.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls that resolve to the same index skip
        // decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]
    }
  }

  /**
   * Request types other than Disconnect and NewConnection pass through with no effect.
   */
  override suspend fun emit(value: GatewayRequest) {
    // Truncates the Long to its low 32 bits; this one key is passed to every decryptString call in
    // this method.
    val stringKey = 51280466218004L.toInt()
    if (value is GatewayLinkHandler.Disconnect) {
      GatewayLinkHandler.logger.info(
        decryptString(1443211770 + (-5700).toChar().code, -1443342840 - -(-7617).toChar().code, stringKey))
      // Suspends until the stored job has finished cancelling before the cell is cleared; the safe
      // calls skip this when there is no process or no job.
      lastConnection.element?.job?.cancelAndJoin()
      // Clearing the cell makes the next NewConnection perform a fresh connect instead of a
      // retarget.
      lastConnection.element = null
    } else if (value is GatewayLinkHandler.NewConnection) {
      val url: URI = value.url
      val process = lastConnection.element
      if (process == null) {
        // The connect attempt uses the handler's user name and the requested URL, and the response
        // type picks the branch below.
        val request: ConnectRequest = ConnectRequest(handler.userName, url)
        val response: ConnectResponse = GatewayConnector.connect(request)
        // Success, refusal and protocol error each end by closing the handler, and none of them
        // stores a process.
        if (response is ConnectSuccess) {
          val logger = GatewayLinkHandler.logger
          // The status comes from the client session of the service locator's current entry and is
          // appended to the log line.
          val session: ClientSessionBase = ServiceLocator.instance.current().clientSession()
          logger.info(
            decryptString(1443211770 + (-5701).toChar().code, 1443342840 - (-12884).toChar().code, stringKey) +
              session.fetchStatus())
          handler.close()
        } else if (response is ConnectRefused) {
          GatewayLinkHandler.logger.error(
            decryptString(1443211770 + (-5704).toChar().code, 1443342840 - (-1031).toChar().code, stringKey) + url)
          handler.close()
        } else if (response is ProtocolError) {
          GatewayLinkHandler.logger.error(
            decryptString(1443211770 + (-5703).toChar().code, -1443211770 + -(-8018).toChar().code, stringKey) +
              response.reason +
              decryptString(1443211770 + (-5706).toChar().code, -1443342840 - -(-21767).toChar().code, stringKey) +
              response.details)
          handler.close()
        } else if (response is GuestSession) {
          GatewayLinkHandler.logger.info(
            decryptString(1443211770 + (-5705).toChar().code, -1443342840 - -(-14953).toChar().code, stringKey))
          // The flow starts at the requested URL and is handed to connectionLoop, so later
          // retargets can change its value.
          val conState: MutableStateFlow<ConnectionConfig> = MutableStateFlow(ConnectionConfig(url))
          // The launched job is stored together with the flow so a later Disconnect can cancel and
          // await it.
          lastConnection.element = GatewayLinkHandler.ConnectionProcess(conState,
            scope.launch { handler.connectionLoop(conState, response) })
        }
      } else {
        // A connection is already running: only retarget it to the new URL.
        val urlFlow: MutableStateFlow<ConnectionConfig> = process.urlFlow
        val logger = GatewayLinkHandler.logger
        // The old URL is read before it is replaced, so the log line shows both the old and the
        // new target.
        val currentUrl: URI = urlFlow.value.url
        logger.info(
          decryptString(1443211770 + (-5699).toChar().code, -1443211770 + -(-1672).toChar().code, stringKey) +
            currentUrl +
            decryptString(1443211770 + (-5702).toChar().code, 1443342840 - (-18774).toChar().code, stringKey) +
            url + "")
        // The running process keeps its job and only the flow's value changes; no connect request
        // is sent in this branch.
        urlFlow.value = urlFlow.value.withUrl(url)
      }
    }
  }
}

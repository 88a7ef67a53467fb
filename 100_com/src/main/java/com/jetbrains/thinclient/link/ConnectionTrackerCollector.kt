/*
 * Handles each LinkRequest from a flow. A disconnect request cancels and waits for the tracked
 * connection job. A new-connection request either points a live connection at the new URL or opens
 * a session through SessionConnector. The two ObjectRef cells hold the last URL and the last
 * ConnectionProcess between emissions, so the caller must pass the same cells for the whole
 * collection. Connected, Failure and VersionMismatch results call loop.terminate(), while a
 * ThinClientSession launches a tracking coroutine in scope, and log text is decoded from a
 * companion table on demand.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.C.u
import com.jetbrains.thinclient.client.ConnectionSettings
import com.jetbrains.thinclient.client.SessionConnector
import com.jetbrains.thinclient.client.connection.Connected
import com.jetbrains.thinclient.client.connection.Failure
import com.jetbrains.thinclient.connection.ThinClientSession
import com.jetbrains.thinclient.client.connection.VersionMismatch
import com.jetbrains.thinclient.client.state.ConnectionStateHolder

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: anything that must outlive one emit call lives in the ObjectRef
 * cells, which the caller supplies and may also read.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val loop: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkRequest> {

  /**
   * Handles one request per call. Because it suspends in cancelAndJoin, a Disconnect returns only
   * after the previous job has finished.
   */
  override suspend fun emit(
    request: LinkRequest
  ) {
    // Fixed seed shared by every decryptString call here. The slot keys passed with it are nine
    // consecutive values whose low 16 bits differ, so each call selects a different table slot.
    val stringKey = 121269161991514L
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(-760399360, 760393501, stringKey.toInt()))
        // With no tracked process or no job, the safe-call chain does nothing. Clearing the
        // reference afterwards makes the next NewConnection open a fresh session instead of
        // redirecting an old one.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val newLink = request.url
        // Only a URL different from the last one triggers the u.V.C() call and updates lastLink.
        // Repeating the same URL skips both.
        if (lastLink.element != newLink) {
          u.V.C().C(false)
          lastLink.element = newLink
        }
        val connection = lastConnection.element
        // Comparing with true treats a null process or a null job as inactive, so both cases fall
        // through to opening a new session.
        if (connection?.job?.isActive == true) {
          val urlFlow = connection.urlFlow
          LinkConnectionLoop.logger.info(decryptString(-760399359, 760403409, stringKey.toInt()) + urlFlow.value.uri +
                                         decryptString(-760399358, 760406275, stringKey.toInt()) + newLink)
          // Redirects the running connection without reconnecting. The new settings go into the
          // same StateFlow that was handed to ConnectionTrackerBlock when the job was launched.
          urlFlow.value = ConnectionSettings(newLink)
        }
        else {
          val flowArguments = ConnectionFlowArguments(loop.userName, newLink)
          // Every result of SessionConnector.open is handled in the when below. Only
          // ThinClientSession leaves the loop running and records a new process.
          val result = SessionConnector.open(flowArguments).also { result ->
            when (result) {
              is Connected -> {
                val connector = ConnectionStateHolder.get().connector()
                // Logs the value returned by the connector that ConnectionStateHolder currently
                // holds.
                val connectedUrl = connector.C()
                LinkConnectionLoop.logger.info(decryptString(-760399357, 760390688, stringKey.toInt()) + connectedUrl)
                loop.terminate()
              }

              is Failure -> {
                LinkConnectionLoop.logger.error(decryptString(-760399356, 760389208, stringKey.toInt()) + newLink)
                loop.terminate()
              }

              is VersionMismatch -> {
                // The message joins the client and server build values carried by the mismatch
                // result.
                LinkConnectionLoop.logger.error(decryptString(-760399355, 760395724, stringKey.toInt()) + result.clientBuild +
                                                decryptString(-760399354, -760385617, stringKey.toInt()) + result.serverBuild)
                loop.terminate()
              }

              is ThinClientSession -> {
                LinkConnectionLoop.logger.info(decryptString(-760399353, 760384465, stringKey.toInt()))
                // A new StateFlow seeded with the new link. It is shared by the launched block and
                // the stored ConnectionProcess, so a later request for another URL can update it
                // in place.
                val urlFlow = MutableStateFlow(ConnectionSettings(newLink))
                // The job runs in the collector's scope with a decoded coroutine name, so
                // cancelling that scope also cancels this job.
                val job = scope.launch(CoroutineName(decryptString(-760399352, -760400178, stringKey.toInt())),
                                       block = ConnectionTrackerBlock(loop, urlFlow, result))
                // Storing the process lets the next NewConnection find the active job and the next
                // Disconnect cancel it.
                lastConnection.element = LinkConnectionLoop.ConnectionProcess(urlFlow, job)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Two parallel ten-entry arrays: raw entries filled once in init, and decoded entries filled
   * lazily by decryptString.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed, XOR-masked string table into encryptedStrings.
    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var segment = ""
      var segmentLength = segment.length
      // The first chunk length is fixed. Each later chunk length is read from the char that sits
      // just before that chunk.
      var chunkLength = 54
      var position = -1
      var key = 99
      var secondSegment = false
      while (true) {
        // Steps past the length char so the substring starts at the chunk itself. After a chunk,
        // position lands on the next length char.
        position++
        val chars = segment.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Seven masks repeat by index, and each is XORed with the segment key. For example,
          // index 9 gives 9 % 7 = 2, mask 49, and key 99 xor 49 = 82 is XORed into that char.
          val mask = when (index % 7) {
            0 -> 70
            1 -> 46
            2 -> 49
            3 -> 67
            4 -> 11
            5 -> 115
            else -> 126
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < segmentLength) {
          chunkLength = segment[position].code
          continue
        }
        // When the first segment runs out, the loop switches once to the second segment with its
        // own chunk length and key. The flag makes the loop stop when the second segment is
        // exhausted.
        if (secondSegment) {
          break
        }
        segment = ""
        segmentLength = segment.length
        chunkLength = 15
        position = -1
        key = 52
        secondSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Decodes the table entry picked by slotKey and seed, caching the result.
    fun decryptString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // Only the low 16 bits select the slot. A cached decoded string is returned at once, so each
      // slot is decoded at most once.
      val slot = (slotKey xor seed xor 0xFFFFA75A.toInt()) and 0xFFFF
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()

      // The low byte of the raw first char selects an offset. The offset is subtracted from both
      // key bytes before decoding, and the first char itself is then decoded as well.
      val offset = when (chars[0].code and 0xFF) {
        0 -> 142
        1 -> 70
        2 -> 108
        3 -> 159
        4 -> 39
        5 -> 181
        6 -> 252
        7 -> 20
        8 -> 45
        9 -> 243
        10 -> 49
        11 -> 123
        12 -> 53
        13 -> 104
        14 -> 225
        15 -> 0
        16 -> 90
        17 -> 239
        18 -> 56
        19 -> 166
        20 -> 37
        21 -> 169
        22 -> 48
        23 -> 10
        24 -> 115
        25 -> 95
        26 -> 118
        27 -> 86
        28 -> 136
        29 -> 5
        30 -> 182
        31 -> 217
        32 -> 40
        33 -> 61
        34 -> 230
        35 -> 188
        36 -> 34
        37 -> 55
        38 -> 122
        39 -> 101
        40 -> 21
        41 -> 176
        42 -> 65
        43 -> 193
        44 -> 63
        45 -> 164
        46 -> 7
        47 -> 203
        48 -> 228
        49 -> 46
        50 -> 35
        51 -> 62
        52 -> 97
        53 -> 36
        54 -> 213
        55 -> 74
        56 -> 120
        57 -> 220
        58 -> 247
        59 -> 208
        60 -> 201
        61 -> 93
        62 -> 196
        63 -> 6
        64 -> 219
        65 -> 194
        66 -> 110
        67 -> 73
        68 -> 141
        69 -> 237
        70 -> 234
        71 -> 30
        72 -> 156
        73 -> 161
        74 -> 174
        75 -> 200
        76 -> 131
        77 -> 71
        78 -> 202
        79 -> 140
        80 -> 148
        81 -> 151
        82 -> 168
        83 -> 89
        84 -> 43
        85 -> 124
        86 -> 81
        87 -> 85
        88 -> 78
        89 -> 19
        90 -> 127
        91 -> 121
        92 -> 75
        93 -> 12
        94 -> 105
        95 -> 17
        96 -> 51
        97 -> 242
        98 -> 87
        99 -> 214
        100 -> 67
        101 -> 114
        102 -> 233
        103 -> 255
        104 -> 27
        105 -> 92
        106 -> 165
        107 -> 229
        108 -> 231
        109 -> 60
        110 -> 171
        111 -> 189
        112 -> 14
        113 -> 244
        114 -> 178
        115 -> 138
        116 -> 224
        117 -> 248
        118 -> 72
        119 -> 186
        120 -> 146
        121 -> 52
        122 -> 125
        123 -> 130
        124 -> 249
        125 -> 215
        126 -> 221
        127 -> 250
        128 -> 195
        129 -> 24
        130 -> 8
        131 -> 160
        132 -> 103
        133 -> 157
        134 -> 183
        135 -> 18
        136 -> 22
        137 -> 66
        138 -> 147
        139 -> 44
        140 -> 199
        141 -> 170
        142 -> 135
        143 -> 112
        144 -> 116
        145 -> 154
        146 -> 152
        147 -> 158
        148 -> 206
        149 -> 167
        150 -> 84
        151 -> 184
        152 -> 209
        153 -> 143
        154 -> 129
        155 -> 50
        156 -> 128
        157 -> 47
        158 -> 13
        159 -> 207
        160 -> 177
        161 -> 132
        162 -> 2
        163 -> 106
        164 -> 240
        165 -> 113
        166 -> 153
        167 -> 91
        168 -> 192
        169 -> 31
        170 -> 98
        171 -> 246
        172 -> 162
        173 -> 173
        174 -> 137
        175 -> 175
        176 -> 38
        177 -> 23
        178 -> 4
        179 -> 119
        180 -> 191
        181 -> 210
        182 -> 69
        183 -> 77
        184 -> 241
        185 -> 29
        186 -> 227
        187 -> 150
        188 -> 9
        189 -> 59
        190 -> 211
        191 -> 190
        192 -> 144
        193 -> 111
        194 -> 212
        195 -> 54
        196 -> 204
        197 -> 163
        198 -> 58
        199 -> 149
        200 -> 99
        201 -> 155
        202 -> 133
        203 -> 33
        204 -> 57
        205 -> 82
        206 -> 109
        207 -> 232
        208 -> 64
        209 -> 25
        210 -> 126
        211 -> 16
        212 -> 100
        213 -> 1
        214 -> 3
        215 -> 185
        216 -> 94
        217 -> 96
        218 -> 235
        219 -> 218
        220 -> 76
        221 -> 251
        222 -> 145
        223 -> 102
        224 -> 245
        225 -> 117
        226 -> 42
        227 -> 254
        228 -> 253
        229 -> 197
        230 -> 88
        231 -> 226
        232 -> 198
        233 -> 223
        234 -> 80
        235 -> 205
        236 -> 68
        237 -> 83
        238 -> 15
        239 -> 79
        240 -> 222
        241 -> 179
        242 -> 134
        243 -> 187
        244 -> 26
        245 -> 32
        246 -> 41
        247 -> 238
        248 -> 180
        249 -> 11
        250 -> 172
        251 -> 28
        252 -> 216
        253 -> 236
        254 -> 107
        else -> 139
      }

      // evenKey comes from bits 0–7 of mixedKey and oddKey from bits 8–15, each wrapped into
      // 0..255. For example, a low byte of 10 with offset 20 gives −10 + 256 = 246.
      val mixedKey = cipherKey xor seed
      var evenKey = (mixedKey and 0xFF) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xFFFF) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so every char depends on all
      // earlier chars of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
        }
      }
      // The interned result is cached so later calls with the same slot skip decoding.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}

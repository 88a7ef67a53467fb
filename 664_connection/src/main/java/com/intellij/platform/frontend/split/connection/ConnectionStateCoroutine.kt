/*
 * Runs one split connection attempt inside a coroutine and turns each way it can end into a client
 * connection state. launchCoroutine wraps the server URI in a connection info provider, hands it
 * to the connection's start call and catches whatever ends that call. Terminal connection errors
 * go through handleState, cancellation becomes a user-cancel state and any other throwable becomes
 * an unexpected-error state. The companion holds a masked string table that decryptString decodes
 * on demand for the log text and the bundle key used here.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

/**
 * Keeps no state of its own beyond the connection; an instance reports how that connection's start
 * attempt ended.
 */
internal class ConnectionStateCoroutine(
  private val connection: SplitConnection,
) {
  companion object {
    /**
     * Shares the SplitConnection logger instead of creating one for this class.
     */
    private val log: Logger = SplitConnection.log

    /**
     * Only the low 32 bits of the long literal survive toInt(); the result is the key passed to
     * every decryptString call in this class.
     */
    private val STRING_KEY: Int = 72884702423866L.toInt()

    // Packed string table: each chunk is prefixed by its length and masked per character
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(4).also { strings ->
      var count = 0
      // Each triple gives a blob, the length of its first chunk and a per-blob mask; decoded
      // chunks fill the table in order, so count runs across both blobs.
      for ((blob, firstLength, mask) in listOf(Triple("", 23, 108), Triple("", 20, 111))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // The mask for a character combines the blob mask with chunkMask of its position
            // modulo 7, so the pattern repeats every seven characters within a chunk.
            chars[j] = (chars[j].code xor (mask xor chunkMask(j % 7))).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= blob.length) break
          // After the first chunk, the character at start holds the next chunk's length and is
          // skipped before that chunk is read.
          length = blob[start].code
          start++
        }
      }
    }

    /**
     * Cache filled by decryptString, with the same four slots as encryptedStrings; a null entry
     * means that slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(4)

    /**
     * Called with j % 7, which is 0 to 6, so the else branch is what position 6 gets.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 31
      1 -> 45
      2 -> 50
      3 -> 93
      4 -> 63
      5 -> 33
      else -> 40
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot mixes the index and key with a constant and keeps the low 16 bits; the same index
      // and key give the same slot.
      val slot = (index xor key xor 0xffffb7fe.toInt()) and 0xffff
      // A cached slot returns at once, so the seed only affects the first decode of each slot.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks the shift subtracted from both starting
      // keys.
      val shift = charShift(chars[0].code and 0xff)
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps a negative key back into 0..255; for example a low byte of 10 with shift 25 gives
      // -15, which becomes 241.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys, each updated from the character just
      // decoded, so every output character depends on the earlier ones of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded code; for key 241 the
          // rotation gives 30 or 32 = 62, since and 0xff drops the bits shifted above 8.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets equal decoded strings share one instance before the result is cached.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    /**
     * Every input from 0 to 254 has its own case; 255 and anything outside that range fall to
     * else.
     */
    private fun charShift(code: Int): Int = when (code) {
      0 -> 25
      1 -> 206
      2 -> 93
      3 -> 166
      4 -> 131
      5 -> 103
      6 -> 219
      7 -> 209
      8 -> 125
      9 -> 119
      10 -> 7
      11 -> 96
      12 -> 189
      13 -> 66
      14 -> 52
      15 -> 164
      16 -> 117
      17 -> 144
      18 -> 194
      19 -> 100
      20 -> 145
      21 -> 159
      22 -> 158
      23 -> 81
      24 -> 18
      25 -> 6
      26 -> 227
      27 -> 12
      28 -> 107
      29 -> 15
      30 -> 36
      31 -> 87
      32 -> 129
      33 -> 247
      34 -> 105
      35 -> 69
      36 -> 78
      37 -> 8
      38 -> 104
      39 -> 20
      40 -> 128
      41 -> 65
      42 -> 22
      43 -> 157
      44 -> 138
      45 -> 220
      46 -> 28
      47 -> 29
      48 -> 151
      49 -> 72
      50 -> 51
      51 -> 162
      52 -> 37
      53 -> 55
      54 -> 187
      55 -> 127
      56 -> 44
      57 -> 132
      58 -> 182
      59 -> 79
      60 -> 212
      61 -> 42
      62 -> 73
      63 -> 9
      64 -> 86
      65 -> 23
      66 -> 178
      67 -> 235
      68 -> 98
      69 -> 192
      70 -> 245
      71 -> 190
      72 -> 214
      73 -> 133
      74 -> 223
      75 -> 106
      76 -> 95
      77 -> 152
      78 -> 67
      79 -> 198
      80 -> 244
      81 -> 173
      82 -> 204
      83 -> 35
      84 -> 71
      85 -> 92
      86 -> 76
      87 -> 111
      88 -> 84
      89 -> 188
      90 -> 163
      91 -> 207
      92 -> 232
      93 -> 83
      94 -> 13
      95 -> 123
      96 -> 193
      97 -> 77
      98 -> 64
      99 -> 114
      100 -> 224
      101 -> 54
      102 -> 99
      103 -> 203
      104 -> 172
      105 -> 154
      106 -> 217
      107 -> 19
      108 -> 238
      109 -> 233
      110 -> 141
      111 -> 146
      112 -> 43
      113 -> 82
      114 -> 120
      115 -> 246
      116 -> 195
      117 -> 135
      118 -> 149
      119 -> 70
      120 -> 122
      121 -> 39
      122 -> 221
      123 -> 53
      124 -> 202
      125 -> 241
      126 -> 46
      127 -> 3
      128 -> 175
      129 -> 186
      130 -> 197
      131 -> 31
      132 -> 185
      133 -> 176
      134 -> 16
      135 -> 50
      136 -> 160
      137 -> 240
      138 -> 45
      139 -> 113
      140 -> 94
      141 -> 143
      142 -> 252
      143 -> 250
      144 -> 231
      145 -> 4
      146 -> 237
      147 -> 251
      148 -> 97
      149 -> 101
      150 -> 102
      151 -> 68
      152 -> 213
      153 -> 27
      154 -> 243
      155 -> 253
      156 -> 229
      157 -> 196
      158 -> 110
      159 -> 85
      160 -> 2
      161 -> 181
      162 -> 60
      163 -> 10
      164 -> 208
      165 -> 49
      166 -> 174
      167 -> 1
      168 -> 165
      169 -> 139
      170 -> 47
      171 -> 116
      172 -> 57
      173 -> 183
      174 -> 40
      175 -> 140
      176 -> 137
      177 -> 109
      178 -> 249
      179 -> 0
      180 -> 41
      181 -> 201
      182 -> 5
      183 -> 210
      184 -> 75
      185 -> 218
      186 -> 136
      187 -> 88
      188 -> 33
      189 -> 222
      190 -> 115
      191 -> 242
      192 -> 26
      193 -> 62
      194 -> 191
      195 -> 248
      196 -> 255
      197 -> 80
      198 -> 177
      199 -> 236
      200 -> 254
      201 -> 216
      202 -> 21
      203 -> 14
      204 -> 59
      205 -> 61
      206 -> 234
      207 -> 199
      208 -> 150
      209 -> 17
      210 -> 91
      211 -> 24
      212 -> 74
      213 -> 89
      214 -> 228
      215 -> 142
      216 -> 180
      217 -> 112
      218 -> 184
      219 -> 179
      220 -> 161
      221 -> 108
      222 -> 230
      223 -> 211
      224 -> 167
      225 -> 48
      226 -> 205
      227 -> 32
      228 -> 90
      229 -> 153
      230 -> 171
      231 -> 38
      232 -> 156
      233 -> 11
      234 -> 63
      235 -> 170
      236 -> 30
      237 -> 148
      238 -> 130
      239 -> 124
      240 -> 155
      241 -> 34
      242 -> 118
      243 -> 121
      244 -> 169
      245 -> 147
      246 -> 56
      247 -> 58
      248 -> 225
      249 -> 239
      250 -> 126
      251 -> 134
      252 -> 200
      253 -> 168
      254 -> 215
      else -> 226
    }
  }

  /**
   * Suspends while connection.start runs; each exception from the try block is caught here and
   * turned into a log entry, a state change or a termination action instead of reaching the
   * caller.
   */
  suspend fun launchCoroutine(scope: CoroutineScope) {
    try {
      val uri = connection.serverUri
      val provider = ThinClientConnectionInfoProvider(uri)
      // The provider is wrapped in a state flow holding that single value, matching the StateFlow
      // parameter start takes.
      val flow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
      connection.start(flow, connection.sessionId)
    }
    catch (e: TerminalConnectionException) {
      // This clause must stay ahead of the Throwable clause so terminal connection errors reach
      // handleState instead of being logged as unexpected.
      handleState(e)
    }
    catch (e: CancellationException) {
      // The check expects the scope to be inactive once cancellation arrives; its result does not
      // change the state set below.
      val isActiveAfterCancellation = scope.coroutineContext.isActive
      log.assertTrue(!isActiveAfterCancellation, decryptString(892586700 - 11784, -892586700 - 4516, STRING_KEY))
      // Cancellation is reported as a user cancel, with its message looked up in
      // PlatformFrontendSplitBundle.
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decryptString(892586700 - 11783, 892586700 + 5924, STRING_KEY)),
      )
    }
    catch (e: Throwable) {
      // Anything else is logged with its stack trace and reported as an unexpected error carrying
      // the exception's localized message, which can be null.
      log.error(decryptString(892586700 - 11782, 892586700 + 5210, STRING_KEY), e)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage,
      )
    }
  }

  /**
   * Unable-to-connect errors become the state they convert to, while forced terminations run their
   * own after-termination action instead of setting a state here; a TerminalConnectionException of
   * any other type leaves the state unchanged.
   */
  private suspend fun handleState(e: TerminalConnectionException) {
    when (e) {
      is UnableToConnectException -> {
        ClientConnectionStateService.setState(e.toTerminalState())
      }
      is ConnectionTerminatedForciblyException -> {
        e.terminationAction.runAfterTermination()
      }
    }
  }
}

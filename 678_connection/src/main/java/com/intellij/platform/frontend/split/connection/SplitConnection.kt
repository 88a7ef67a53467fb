/*
 * Manages a client connection to serverUri. `connect` records the URI with ConnectionFlowService
 * and starts writing a client fingerprint in that service's coroutine scope.
 * `connectAndSetUserName` stores the local user name and then retries connection attempts until a
 * terminal error or cancellation. Each attempt collects the given StateFlow on the EDT inside a
 * telemetry span, so an attempt ends only by an exception, which the retry loop either rethrows or
 * absorbs. Log texts, span names and the hostname fallback come from a 17-entry encoded string
 * table that the companion unpacks once and decodes slot by slot on first use.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException

class SplitConnection(override val clientId: String, stringKey: Long, private val serverUri: URI) :
  ConnectionParams {
  /**
   * The token is decoded during construction, with stringKey choosing the slot, so a key that maps
   * outside slots 0..16 makes the constructor itself throw.
   */
  @Suppress("unused")
  private val sessionToken: String = decryptString(792318150 + 41441, 792318150 + 21718, stringKey.toInt())

  companion object {
    // Companion properties initialise top to bottom, so this table and the cache below exist
    // before any decryptString call made by an instance.
    private val encryptedStrings: Array<String?> = unpackStrings()
    // The cache matches the table slot for slot, and a null entry means that slot has not been
    // decoded yet.
    private val decryptedStrings = arrayOfNulls<String>(17)
    private val logger = Logger.getInstance(Companion::class.java)

    private val retryStringKey = (89460888389679L xor 0x30e18552ffecL).toInt()
    private val fingerprintStringKey = (98151619025556L xor 0x53fb876658b6L).toInt()

    // Builds the encoded string table from its packed segments
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 8
      var position = -1
      var seed = 83
      var lastPart = false
      // Each pass reads length-prefixed segments, and position starts at -1 so the increment lands
      // on the first character. After a segment, position sits on the next length character, which
      // `continue` then skips. A second pass follows with seed 43 and a first length of 9, and
      // lastPart ends the loop after that pass.
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        var i = 0
        do {
          // The mask is seed xor unpackKey(i % 7), so the seven key values repeat across a
          // segment.
          chars[i] = (chars[i].code xor (seed xor unpackKey(i % 7))).toChar()
          i++
        } while (i < chars.size)
        // Entries are stored in the order they are read, and that order defines the slot numbers
        // decryptString computes.
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < packedLength) {
          segmentLength = packed[position].code
          continue
        }
        if (lastPart) {
          return strings
        }
        packed = ""
        packedLength = packed.length
        segmentLength = 9
        position = -1
        seed = 43
        lastPart = true
      }
    }

    // index is always in 0..6 here because callers pass i % 7, so only 6 reaches the else branch.
    private fun unpackKey(index: Int): Int = when (index) {
      0 -> 23
      1 -> 30
      2 -> 117
      3 -> 69
      4 -> 53
      5 -> 119
      else -> 1
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, salt: Int, key: Int): String {
      // Slot bounds are not checked, so any index/key pair that gives a result outside 0..16
      // throws ArrayIndexOutOfBoundsException.
      val slot = (index xor key xor 0x7552) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character is passed through the substitution table, and
        // the result is subtracted from both byte keys.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = salt xor key
        // With made-up numbers, a low byte of 10 and an offset of 20 give -10, which the wrap
        // below turns into 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the 8-bit key right by 3 and mixes in the character just decoded, so
            // every output character depends on all earlier ones of the same parity. For example,
            // key 9 rotates to 33 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The interned result is cached, so later calls with the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    // A fixed byte-to-byte lookup used only for the decode offset. Input is masked to 0..255, and
    // 255 falls to the else branch.
    private fun substitution(value: Int): Int = when (value) {
      0 -> 71
      1 -> 106
      2 -> 105
      3 -> 116
      4 -> 223
      5 -> 22
      6 -> 179
      7 -> 128
      8 -> 214
      9 -> 226
      10 -> 153
      11 -> 6
      12 -> 104
      13 -> 199
      14 -> 161
      15 -> 20
      16 -> 205
      17 -> 231
      18 -> 62
      19 -> 15
      20 -> 5
      21 -> 187
      22 -> 10
      23 -> 197
      24 -> 11
      25 -> 147
      26 -> 51
      27 -> 66
      28 -> 40
      29 -> 82
      30 -> 122
      31 -> 103
      32 -> 239
      33 -> 243
      34 -> 229
      35 -> 240
      36 -> 227
      37 -> 114
      38 -> 208
      39 -> 64
      40 -> 175
      41 -> 242
      42 -> 38
      43 -> 58
      44 -> 248
      45 -> 189
      46 -> 56
      47 -> 186
      48 -> 50
      49 -> 135
      50 -> 194
      51 -> 207
      52 -> 216
      53 -> 46
      54 -> 107
      55 -> 150
      56 -> 185
      57 -> 16
      58 -> 21
      59 -> 206
      60 -> 31
      61 -> 33
      62 -> 224
      63 -> 89
      64 -> 212
      65 -> 219
      66 -> 37
      67 -> 138
      68 -> 43
      69 -> 34
      70 -> 215
      71 -> 94
      72 -> 12
      73 -> 19
      74 -> 203
      75 -> 53
      76 -> 213
      77 -> 24
      78 -> 108
      79 -> 130
      80 -> 8
      81 -> 75
      82 -> 173
      83 -> 142
      84 -> 93
      85 -> 111
      86 -> 74
      87 -> 95
      88 -> 13
      89 -> 132
      90 -> 156
      91 -> 171
      92 -> 209
      93 -> 57
      94 -> 76
      95 -> 92
      96 -> 238
      97 -> 235
      98 -> 241
      99 -> 41
      100 -> 14
      101 -> 184
      102 -> 137
      103 -> 233
      104 -> 178
      105 -> 55
      106 -> 232
      107 -> 191
      108 -> 246
      109 -> 45
      110 -> 195
      111 -> 164
      112 -> 7
      113 -> 230
      114 -> 115
      115 -> 151
      116 -> 152
      117 -> 169
      118 -> 120
      119 -> 49
      120 -> 127
      121 -> 112
      122 -> 0
      123 -> 131
      124 -> 172
      125 -> 183
      126 -> 30
      127 -> 35
      128 -> 245
      129 -> 154
      130 -> 124
      131 -> 254
      132 -> 168
      133 -> 65
      134 -> 83
      135 -> 157
      136 -> 141
      137 -> 136
      138 -> 70
      139 -> 255
      140 -> 3
      141 -> 4
      142 -> 247
      143 -> 117
      144 -> 123
      145 -> 236
      146 -> 159
      147 -> 225
      148 -> 27
      149 -> 180
      150 -> 29
      151 -> 73
      152 -> 59
      153 -> 110
      154 -> 97
      155 -> 39
      156 -> 176
      157 -> 88
      158 -> 96
      159 -> 23
      160 -> 190
      161 -> 221
      162 -> 228
      163 -> 198
      164 -> 126
      165 -> 18
      166 -> 218
      167 -> 174
      168 -> 25
      169 -> 32
      170 -> 234
      171 -> 99
      172 -> 166
      173 -> 63
      174 -> 129
      175 -> 143
      176 -> 2
      177 -> 146
      178 -> 52
      179 -> 167
      180 -> 145
      181 -> 244
      182 -> 84
      183 -> 61
      184 -> 249
      185 -> 160
      186 -> 220
      187 -> 222
      188 -> 193
      189 -> 139
      190 -> 80
      191 -> 162
      192 -> 28
      193 -> 113
      194 -> 148
      195 -> 133
      196 -> 85
      197 -> 202
      198 -> 163
      199 -> 188
      200 -> 36
      201 -> 252
      202 -> 47
      203 -> 86
      204 -> 98
      205 -> 155
      206 -> 68
      207 -> 102
      208 -> 177
      209 -> 91
      210 -> 101
      211 -> 118
      212 -> 109
      213 -> 204
      214 -> 210
      215 -> 90
      216 -> 119
      217 -> 149
      218 -> 81
      219 -> 144
      220 -> 165
      221 -> 182
      222 -> 42
      223 -> 48
      224 -> 67
      225 -> 87
      226 -> 192
      227 -> 253
      228 -> 72
      229 -> 181
      230 -> 26
      231 -> 78
      232 -> 9
      233 -> 217
      234 -> 134
      235 -> 1
      236 -> 237
      237 -> 125
      238 -> 201
      239 -> 54
      240 -> 170
      241 -> 69
      242 -> 250
      243 -> 196
      244 -> 60
      245 -> 121
      246 -> 44
      247 -> 251
      248 -> 158
      249 -> 17
      250 -> 211
      251 -> 140
      252 -> 79
      253 -> 100
      254 -> 77
      else -> 200
    }
  }

  override suspend fun connect() {
    // The URI is set before the fingerprint job starts, and connect returns without waiting for
    // that job.
    ConnectionFlowService.getInstance().originalUrl = serverUri
    // Running in the service's scope means a failure while writing the fingerprint does not
    // propagate out of connect.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(serverUri)
    }
  }

  suspend fun connectAndSetUserName(model: StateFlow<*>, localUserName: String): Nothing {
    // The user name is stored before the first attempt, so every attempt sees it.
    LocalUserSettings.setUserName(localUserName)
    coroutineScope {
      connectWithRetry(model)
    }
  }

  // Keeps reconnecting until a terminal failure or cancellation ends the loop
  private suspend fun connectWithRetry(model: StateFlow<*>): Nothing {
    // Marks the flow as an initial connection before the first iteration, and it is not reset
    // between retries.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Checks for cancellation before each attempt so a cancelled caller does not start another
      // span and connection.
      currentCoroutineContext().ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decryptString(-1188280620 - 33855, 1188280620 + 44987, retryStringKey)
        // A short marker span is started and ended at once, and then a separate long-lived span of
        // the base name covers the attempt itself.
        tracer.spanBuilder(spanName + decryptString(-1188280620 - 33856, -1188280620 - 46917, retryStringKey))
          .startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // makeCurrent makes the span the parent of spans created inside connectOnEdt, and `use`
          // restores the previous context on exit.
          span.makeCurrent().use {
            connectOnEdt(model)
          }
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown before the generic handler, so a cancelled attempt does not
          // mark its span as an error.
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // The span ends on every exit path, including cancellation.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info(decryptString(-1188280620 - 33851, 1188280620 + 45010, retryStringKey) + e.message +
                    decryptString(-1188280620 - 33852, -1188280620 - 31518, retryStringKey))
        // Terminal failures stop retrying and propagate to the caller of connectAndSetUserName.
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Non-terminal failures are only logged, and the while loop starts another attempt.
        logger.info(decryptString(-1188280620 - 33849, 1188280620 + 22056, retryStringKey) + e.message +
                    decryptString(-1188280620 - 33850, -1188280620 - 30142, retryStringKey))
      }
      catch (exception: CancellationException) {
        logger.info(decryptString(-1188280620 - 33847, 1188280620 + 36145, retryStringKey))
        throw exception
      }
      catch (exception: Throwable) {
        // Unexpected errors are logged at error level, but the loop still retries instead of
        // stopping.
        logger.error(decryptString(-1188280620 - 33848, -1188280620 - 41077, retryStringKey), exception)
      }
    }
  }

  private suspend fun connectOnEdt(model: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      // Collecting a StateFlow never completes normally, which is why this function returns
      // Nothing and ends only by an exception or cancellation.
      model.collect { }
    }
  }

  private fun writeFingerprint(serverUri: URI) {
    // Any failure to read the host name, not only a missing value, falls back to a string from the
    // table.
    val hostname = try { ThinClientConnectionManager.hostName } catch (e: Throwable) {
      decryptString(856018170 - 54651, 856018170 - 58581, fingerprintStringKey)
    }
    // The fingerprint pairs the server URI with the resolved host name and is written through a
    // new FingerprintJsonManager instance.
    val clientFingerprint = ClientFingerprint.from(serverUri, hostname)
    FingerprintJsonManager().writeSessionFingerprint(clientFingerprint)
  }
}

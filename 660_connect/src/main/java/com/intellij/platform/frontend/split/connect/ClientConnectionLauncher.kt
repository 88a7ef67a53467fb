/*
 * Starts a remote-client session and keeps its connection attempt alive. connect records the
 * target URI with ConnectionFlowService and writes a session fingerprint in that service's
 * coroutine scope without waiting for it. connectWithUserName stores the user name and then loops
 * in attemptConnection, where each pass opens a telemetry span and waits on the EDT until the
 * termination StateFlow holds an exception. Terminal exceptions and cancellation end the loop by
 * propagating, while non-terminal and other errors are logged and retried. The label, span names,
 * log messages and fallback host name all come from a masked string table that the companion
 * object resolves on demand and caches per slot.
 */
package com.intellij.platform.frontend.split.connect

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
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * The key argument is used only to resolve label and is not kept as a property.
 */
class ClientConnectionLauncher(key: Long, private val userName: String, private val url: URI) : ConnectionStarter {
  /**
   * Resolved once at construction; the slot index and seed are fixed expressions, so only the
   * caller's key changes which slot and mask are used.
   */
  override val label: String = decodeString(985122120 - 15966, 985122120 + 6016, key.toInt())

  /**
   * Returns as soon as the fingerprint job is launched, so the caller never sees a failure from
   * writeFingerprint.
   */
  override suspend fun connect() {
    ConnectionFlowService.getInstance().setOriginalUrl(url)
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(url)
    }
  }

  /**
   * Declared Nothing because it never returns normally; it ends only when a terminal exception or
   * a cancellation propagates out of attemptConnection.
   */
  suspend fun connectWithUserName(terminationStateFlow: StateFlow<Exception?>, userName: String): Nothing {
    // The user name is stored before the first attempt, so it is already in place when any pass
    // begins.
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      attemptConnection(terminationStateFlow)
    }
  }

  // Retries the connection until it fails with a terminal error or is cancelled
  private suspend fun attemptConnection(terminationStateFlow: StateFlow<Exception?>): Nothing {
    // Set once before the loop and not reset between passes.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Checked at the start of every pass, so a cancelled job stops before opening new spans even
      // after a pass whose error was logged and swallowed.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(-153220830 - -17046, 153220830 - 3667, ATTEMPT_STRINGS_KEY)
        // A second span, named spanName plus a suffix, is started and ended at once as a point
        // marker before the attempt span opens.
        tracer.spanBuilder(spanName + decodeString(-153220830 - -17047, -153220830 - -17046, ATTEMPT_STRINGS_KEY)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // makeCurrent makes the span the current telemetry context while awaiting, and use
          // closes that scope before the span itself is ended.
          span.makeCurrent().use {
            awaitTermination(terminationStateFlow)
          }
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown without setting ERROR, so a cancelled attempt is not recorded
          // as a failed span.
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Runs on every path, so each attempt span is ended exactly once.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info(decodeString(-153220830 - -17042, 153220830 - 18053, ATTEMPT_STRINGS_KEY) + e.message +
                    decodeString(-153220830 - -17043, -153220830 - -6389, ATTEMPT_STRINGS_KEY))
        // Rethrowing a terminal exception leaves the loop and ends connectWithUserName.
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // A non-terminal exception is only logged at info, and the loop then starts a new pass.
        logger.info(decodeString(-153220830 - -17044, 153220830 - 13959, ATTEMPT_STRINGS_KEY) + e.message +
                    decodeString(-153220830 - -17045, 153220830 - 28552, ATTEMPT_STRINGS_KEY))
      }
      catch (e: CancellationException) {
        logger.info(decodeString(-153220830 - -17038, -153220830 - -13058, ATTEMPT_STRINGS_KEY))
        throw e
      }
      catch (e: Throwable) {
        // Any other throwable is logged as an error and the loop continues; only terminal
        // exceptions and cancellation leave the loop.
        logger.error(decodeString(-153220830 - -17039, -153220830 - -13695, ATTEMPT_STRINGS_KEY), e)
      }
    }
  }

  /**
   * A StateFlow collection never completes, so this ends only by throwing. Because a StateFlow
   * first emits its current value, an exception already stored in it is thrown at once.
   */
  private suspend fun awaitTermination(terminationStateFlow: StateFlow<Exception?>): Nothing {
    withContext(Dispatchers.EDT) {
      terminationStateFlow.collect { exception ->
        if (exception != null) throw exception
      }
    }
  }

  /**
   * Not suspending; any failure while resolving the host name is replaced by a fixed default from
   * the string table.
   */
  private fun writeFingerprint(uri: URI) {
    // Falls back to a default host name when it cannot be resolved
    val hostName = runCatching {
      ThinClientConnectionManager.getHostName()
    }.getOrElse {
      decodeString(-1338880050 - -20619, 1338880050 - 19464, FINGERPRINT_STRINGS_KEY)
    }
    // The fingerprint combines the connection URI with the resolved or default host name and is
    // written by a fresh FingerprintJsonManager.
    val fingerPrint = ClientFingerprint.from(uri, hostName)
    val json = FingerprintJsonManager()
    json.writeSessionFingerprint(fingerPrint)
  }

  companion object {
    /**
     * Initialized before any decodeString call, since companion initializers run in order on class
     * load, before label is resolved in the constructor.
     */
    private val encodedStrings: Array<String?> = readStringTable()
    /**
     * One cache slot per table entry, where null means not yet resolved; both arrays hold 17
     * slots, so every slot computed in decodeString must fall in 0..16.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(17)
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Both keys are computed at class initialization by xoring two literals and truncating to Int;
     * each group of calls passes the same key.
     */
    private val ATTEMPT_STRINGS_KEY: Int = (128374905733345L xor 0x5b6795862388L).toInt()
    private val FINGERPRINT_STRINGS_KEY: Int = (66082522959321L xor 0x12114683c55aL).toInt()

    // Builds the masked string table from its two length-prefixed segments
    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      // The second segment starts writing at the index the first one returned, so its entries
      // follow without a gap.
      val count = readSegment("", 8, 97, table, 0)
      readSegment("", 9, 69, table, count)
      return table
    }

    /**
     * The first entry is firstLength characters long, and every later entry is preceded by one
     * character whose code gives its length. Returns the next free table index.
     */
    private fun readSegment(blob: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var position = 0
        // The do-while touches position 0 before its check, so every entry must be at least one
        // character long.
        do {
          // Each character is xored with seed xor segmentMask(position % 7), so the mask repeats
          // every seven characters; for example, position 9 uses segmentMask(2).
          chars[position] = (chars[position].code xor (seed xor segmentMask(position % 7))).toChar()
          position++
        }
        while (position < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        // Stops as soon as the offset reaches or passes the end of the blob, returning the count
        // of filled slots.
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    /**
     * position % 7 yields only 0..6, so index 6 is the only value that reaches the else branch.
     */
    private fun segmentMask(index: Int): Int = when (index) {
      0 -> 51
      1 -> 105
      2 -> 103
      3 -> 84
      4 -> 97
      5 -> 58
      else -> 91
    }

    // Resolves an entry of the string table and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor a fixed constant, masked to 16 bits.
      val slot = (index xor key xor 0xffffe8d5.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) return cached
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift comes from the low byte of the first character before that character is
      // unmasked.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Wraps into 0..255; for example, a low byte of 10 and a shift of 30 give -20, which becomes
      // 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // oddKey uses bits 8 to 15 of mixed, reduced by the same shift and wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by three bits within one byte, then xored with the character
          // just unmasked, so each key depends on every earlier character at the same parity; for
          // example, 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same slot return the same instance without
      // recomputing it.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }

    /**
     * Maps one byte to another through a fixed table; callers mask the input to 0..255, so only
     * 255 reaches the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 209
      1 -> 107
      2 -> 19
      3 -> 146
      4 -> 183
      5 -> 246
      6 -> 233
      7 -> 205
      8 -> 62
      9 -> 75
      10 -> 29
      11 -> 106
      12 -> 203
      13 -> 53
      14 -> 220
      15 -> 235
      16 -> 26
      17 -> 105
      18 -> 238
      19 -> 63
      20 -> 161
      21 -> 210
      22 -> 236
      23 -> 189
      24 -> 130
      25 -> 56
      26 -> 251
      27 -> 20
      28 -> 171
      29 -> 181
      30 -> 193
      31 -> 199
      32 -> 234
      33 -> 192
      34 -> 45
      35 -> 121
      36 -> 124
      37 -> 51
      38 -> 175
      39 -> 212
      40 -> 230
      41 -> 162
      42 -> 139
      43 -> 176
      44 -> 82
      45 -> 0
      46 -> 222
      47 -> 54
      48 -> 96
      49 -> 137
      50 -> 253
      51 -> 240
      52 -> 4
      53 -> 92
      54 -> 180
      55 -> 242
      56 -> 158
      57 -> 173
      58 -> 17
      59 -> 52
      60 -> 109
      61 -> 123
      62 -> 143
      63 -> 166
      64 -> 224
      65 -> 202
      66 -> 241
      67 -> 98
      68 -> 248
      69 -> 67
      70 -> 207
      71 -> 144
      72 -> 182
      73 -> 38
      74 -> 247
      75 -> 126
      76 -> 237
      77 -> 196
      78 -> 156
      79 -> 118
      80 -> 188
      81 -> 133
      82 -> 39
      83 -> 71
      84 -> 232
      85 -> 83
      86 -> 37
      87 -> 239
      88 -> 100
      89 -> 147
      90 -> 64
      91 -> 69
      92 -> 73
      93 -> 138
      94 -> 157
      95 -> 57
      96 -> 136
      97 -> 112
      98 -> 208
      99 -> 81
      100 -> 128
      101 -> 160
      102 -> 78
      103 -> 8
      104 -> 60
      105 -> 31
      106 -> 102
      107 -> 76
      108 -> 65
      109 -> 3
      110 -> 159
      111 -> 255
      112 -> 218
      113 -> 28
      114 -> 214
      115 -> 9
      116 -> 84
      117 -> 129
      118 -> 33
      119 -> 55
      120 -> 1
      121 -> 215
      122 -> 88
      123 -> 217
      124 -> 48
      125 -> 89
      126 -> 141
      127 -> 120
      128 -> 254
      129 -> 244
      130 -> 115
      131 -> 91
      132 -> 108
      133 -> 153
      134 -> 216
      135 -> 77
      136 -> 170
      137 -> 93
      138 -> 174
      139 -> 172
      140 -> 164
      141 -> 30
      142 -> 46
      143 -> 185
      144 -> 226
      145 -> 249
      146 -> 228
      147 -> 150
      148 -> 179
      149 -> 148
      150 -> 5
      151 -> 86
      152 -> 169
      153 -> 200
      154 -> 122
      155 -> 229
      156 -> 250
      157 -> 87
      158 -> 117
      159 -> 111
      160 -> 16
      161 -> 85
      162 -> 114
      163 -> 178
      164 -> 59
      165 -> 211
      166 -> 177
      167 -> 165
      168 -> 103
      169 -> 35
      170 -> 198
      171 -> 90
      172 -> 24
      173 -> 25
      174 -> 10
      175 -> 11
      176 -> 119
      177 -> 245
      178 -> 12
      179 -> 79
      180 -> 18
      181 -> 155
      182 -> 44
      183 -> 110
      184 -> 154
      185 -> 206
      186 -> 61
      187 -> 50
      188 -> 41
      189 -> 231
      190 -> 186
      191 -> 252
      192 -> 201
      193 -> 40
      194 -> 225
      195 -> 13
      196 -> 80
      197 -> 74
      198 -> 32
      199 -> 132
      200 -> 135
      201 -> 151
      202 -> 191
      203 -> 223
      204 -> 168
      205 -> 152
      206 -> 58
      207 -> 43
      208 -> 94
      209 -> 195
      210 -> 134
      211 -> 14
      212 -> 167
      213 -> 27
      214 -> 140
      215 -> 99
      216 -> 22
      217 -> 66
      218 -> 6
      219 -> 227
      220 -> 7
      221 -> 125
      222 -> 243
      223 -> 36
      224 -> 104
      225 -> 197
      226 -> 127
      227 -> 21
      228 -> 204
      229 -> 68
      230 -> 49
      231 -> 15
      232 -> 47
      233 -> 184
      234 -> 149
      235 -> 187
      236 -> 72
      237 -> 23
      238 -> 145
      239 -> 116
      240 -> 194
      241 -> 97
      242 -> 70
      243 -> 142
      244 -> 95
      245 -> 190
      246 -> 163
      247 -> 42
      248 -> 219
      249 -> 221
      250 -> 101
      251 -> 113
      252 -> 213
      253 -> 2
      254 -> 34
      else -> 131
    }
  }
}

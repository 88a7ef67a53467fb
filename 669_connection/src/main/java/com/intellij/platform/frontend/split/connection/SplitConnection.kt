/*
 * Starts a connection to the given URI and keeps it running until it fails terminally or is
 * cancelled. connect stores the URI in ConnectionFlowService and launches connectWithUserName in
 * that service's coroutine scope. connectWithUserName sets the local user name, then runs two
 * coroutines at once: connectToServer, which rewrites the session fingerprint on the EDT each time
 * a StateFlow emits, and runTracedConnection, which wraps repeated connectToServer calls in
 * telemetry spans and retries after non-terminal failures. Span names, log text and a fallback
 * host name come from decodeString, which decodes entries of a table built once by the companion
 * initializer and caches each decoded entry by index.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.reflection.access.ReflectionAccess
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.thisLogger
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
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

// keyHigh, keyMid and keyLow together form the key used to decode this instance's strings
class SplitConnection(
  private val name: String,
  keyHigh: Int,
  private val uri: URI,
  keyMid: Short,
  keyLow: Short,
) : ConnectionSource {
  companion object {
    /**
     * Static slot written by storeFlags and read by loadFlags. The companion initializer sets it
     * to a three-element array of nulls.
     */
    private var flags: Array<String?>? = null
    /**
     * Encoded chunks, one per slot, filled once by the initializer. decodeString reads a chunk
     * only when the matching cache slot is still null.
     */
    private val strings: Array<String?>
    /**
     * Decoded strings, indexed like strings and filled lazily by decodeString.
     */
    private val cache: Array<String?>

    // Decodes the packed string table: each block holds length-prefixed chunks xor-ed with a block mask
    init {
      // The table has 17 slots, so the two blocks together must yield at most 17 chunks, or count
      // runs past the end of the array.
      val table = arrayOfNulls<String>(17)
      var count = 0
      storeFlags(arrayOfNulls(3))
      var data = ""
      var length = data.length
      var chunkLength = 8
      // offset starts at -1 so the first increment lands on 0. The first chunk of each block has
      // no length prefix; its length is fixed at 8 in the first block and 9 in the second.
      var offset = -1
      var mask = 108
      var firstBlock = true
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The salt cycles with period 7 over the position inside the chunk, and j restarts at 0
          // for each chunk. Each character is XOR-ed with mask xor salt, so the block mask and the
          // position together set the value.
          val salt = when (j % 7) {
            0 -> 51
            1 -> 116
            2 -> 68
            3 -> 66
            4 -> 70
            5 -> 57
            else -> 65
          }
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
          j++
        }
        while (j < chars.size)
        table[count++] = String(chars).intern()
        offset += chunkLength
        // After a chunk, the character at offset gives the next chunk's length. The next loop pass
        // increments offset past that character before it takes the substring.
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        // Only two blocks are read. The second pass swaps in the second block's data, first-chunk
        // length and mask, and the loop ends after that block.
        if (!firstBlock) break
        firstBlock = false
        data = ""
        length = data.length
        chunkLength = 9
        offset = -1
        mask = 35
      }
      strings = table
      cache = arrayOfNulls(17)
    }

    /**
     * Declared after the init block, so LOG is initialized after it; the init block does not use
     * LOG.
     */
    private val LOG = thisLogger()

    @JvmStatic
    fun storeFlags(flags: Array<String?>?) {
      this.flags = flags
    }

    @JvmStatic
    fun loadFlags(): Array<String?>? = flags

    // Decodes one entry of the string table on first use and caches it
    private fun decodeString(indexSeed: Int, charSeed: Int, key: Int): String {
      // Only the low 16 bits of the XOR are kept. The result must fall in 0..16, because both
      // arrays have 17 slots.
      val index = (indexSeed xor key xor 0xffffde5f.toInt()) and 0xffff
      if (cache[index] == null) {
        val chars = strings[index]!!.toCharArray()
        // The first character's low byte selects a shift value between 0 and 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 216
          1 -> 12
          2 -> 58
          3 -> 3
          4 -> 122
          5 -> 254
          6 -> 10
          7 -> 53
          8 -> 204
          9 -> 0
          10 -> 234
          11 -> 239
          12 -> 24
          13 -> 163
          14 -> 113
          15 -> 91
          16 -> 249
          17 -> 147
          18 -> 219
          19 -> 90
          20 -> 133
          21 -> 107
          22 -> 39
          23 -> 255
          24 -> 171
          25 -> 25
          26 -> 116
          27 -> 202
          28 -> 100
          29 -> 49
          30 -> 119
          31 -> 19
          32 -> 231
          33 -> 201
          34 -> 209
          35 -> 142
          36 -> 150
          37 -> 183
          38 -> 170
          39 -> 212
          40 -> 233
          41 -> 98
          42 -> 156
          43 -> 23
          44 -> 92
          45 -> 241
          46 -> 164
          47 -> 159
          48 -> 9
          49 -> 22
          50 -> 40
          51 -> 75
          52 -> 108
          53 -> 67
          54 -> 79
          55 -> 27
          56 -> 248
          57 -> 46
          58 -> 222
          59 -> 127
          60 -> 206
          61 -> 158
          62 -> 207
          63 -> 13
          64 -> 77
          65 -> 218
          66 -> 179
          67 -> 120
          68 -> 73
          69 -> 220
          70 -> 86
          71 -> 14
          72 -> 47
          73 -> 168
          74 -> 134
          75 -> 28
          76 -> 126
          77 -> 151
          78 -> 59
          79 -> 71
          80 -> 7
          81 -> 69
          82 -> 36
          83 -> 143
          84 -> 42
          85 -> 243
          86 -> 191
          87 -> 244
          88 -> 210
          89 -> 213
          90 -> 105
          91 -> 76
          92 -> 30
          93 -> 41
          94 -> 238
          95 -> 229
          96 -> 111
          97 -> 57
          98 -> 175
          99 -> 4
          100 -> 173
          101 -> 70
          102 -> 114
          103 -> 195
          104 -> 130
          105 -> 145
          106 -> 45
          107 -> 62
          108 -> 169
          109 -> 247
          110 -> 83
          111 -> 138
          112 -> 139
          113 -> 8
          114 -> 165
          115 -> 38
          116 -> 140
          117 -> 232
          118 -> 228
          119 -> 88
          120 -> 137
          121 -> 132
          122 -> 89
          123 -> 51
          124 -> 166
          125 -> 99
          126 -> 227
          127 -> 74
          128 -> 103
          129 -> 102
          130 -> 85
          131 -> 252
          132 -> 55
          133 -> 192
          134 -> 240
          135 -> 144
          136 -> 153
          137 -> 29
          138 -> 48
          139 -> 93
          140 -> 167
          141 -> 72
          142 -> 56
          143 -> 181
          144 -> 203
          145 -> 223
          146 -> 131
          147 -> 148
          148 -> 54
          149 -> 125
          150 -> 106
          151 -> 65
          152 -> 104
          153 -> 211
          154 -> 154
          155 -> 1
          156 -> 225
          157 -> 235
          158 -> 63
          159 -> 246
          160 -> 136
          161 -> 250
          162 -> 141
          163 -> 64
          164 -> 160
          165 -> 123
          166 -> 81
          167 -> 15
          168 -> 253
          169 -> 11
          170 -> 117
          171 -> 224
          172 -> 43
          173 -> 94
          174 -> 78
          175 -> 190
          176 -> 21
          177 -> 87
          178 -> 52
          179 -> 26
          180 -> 149
          181 -> 37
          182 -> 33
          183 -> 66
          184 -> 242
          185 -> 200
          186 -> 60
          187 -> 5
          188 -> 20
          189 -> 237
          190 -> 199
          191 -> 157
          192 -> 188
          193 -> 82
          194 -> 185
          195 -> 176
          196 -> 215
          197 -> 194
          198 -> 17
          199 -> 50
          200 -> 146
          201 -> 245
          202 -> 124
          203 -> 230
          204 -> 162
          205 -> 97
          206 -> 193
          207 -> 84
          208 -> 109
          209 -> 61
          210 -> 112
          211 -> 174
          212 -> 189
          213 -> 44
          214 -> 161
          215 -> 110
          216 -> 6
          217 -> 95
          218 -> 128
          219 -> 196
          220 -> 184
          221 -> 197
          222 -> 236
          223 -> 31
          224 -> 187
          225 -> 80
          226 -> 221
          227 -> 155
          228 -> 198
          229 -> 178
          230 -> 121
          231 -> 214
          232 -> 180
          233 -> 2
          234 -> 96
          235 -> 186
          236 -> 118
          237 -> 16
          238 -> 177
          239 -> 182
          240 -> 217
          241 -> 35
          242 -> 135
          243 -> 34
          244 -> 18
          245 -> 152
          246 -> 208
          247 -> 251
          248 -> 115
          249 -> 32
          250 -> 129
          251 -> 226
          252 -> 205
          253 -> 172
          254 -> 101
          else -> 68
        }
        val seed = charSeed xor key
        // The low byte of the seed minus the shift, wrapped into 0..255. For example, a low byte
        // of 10 with a shift of 58 gives -48, and adding 256 makes 208.
        var evenMask = (seed and 0xff) - shift
        if (evenMask < 0) evenMask += 256
        // The same is done with the seed's second byte; odd positions use this mask.
        var oddMask = ((seed and 0xffff) ushr 8) - shift
        if (oddMask < 0) oddMask += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // The 8-bit mask is rotated right by 3 and then XOR-ed with the character just
            // decoded. For example, mask 1 becomes 32 before that XOR. Each output character
            // therefore depends on every earlier one at the same parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }

  private val label: String

  init {
    // The three parts are joined into one 64-bit value. keyMid fills bits 16..31 and keyLow fills
    // bits 0..15. The shl 48 then ushr step drops sign extension: keyMid = -1 contributes only
    // 0xFFFF0000. decodeString takes key.toInt(), so only keyMid and keyLow affect the result.
    val key = (keyHigh.toLong() shl 32) or (keyMid.toLong() shl 48 ushr 32) or (keyLow.toLong() shl 48 ushr 48)
    label = decodeString(-1363259070 - 5885, 1363259070 + 6121, key.toInt())
  }

  /**
   * Looks up a field of this instance through ReflectionAccess using the two numbers and casts its
   * value to String.
   */
  override fun readName(key: Long): String = ReflectionAccess.field(-2793932118818151301, key).get(this) as String

  override suspend fun connect(key: Long) {
    // Stored before the launch, so the URI is in the service before the launched connection code
    // runs.
    ConnectionFlowService.getInstance().originalUrl = uri

    // The coroutine runs in the service's scope, not the caller's. connect returns at once, and
    // cancelling the caller does not cancel the connection.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      connectWithUserName(ConnectionFlowService.getInstance().getTimedActionCount(), key,
                          ReflectionAccess.field(1598937567120700582, 95848921305941).get(this@SplitConnection) as String)
    }
  }

  suspend fun connectWithUserName(flowStateFlow: StateFlow<*>, key: Long, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)

    // coroutineScope waits for both children. If either one throws, the other is cancelled and the
    // exception is rethrown. Neither child returns normally, so this function only ends with an
    // exception.
    coroutineScope {
      launch { connectToServer(flowStateFlow, 136705202680656L xor 0x21acd503e14L) }
      runTracedConnection(flowStateFlow, 16850153008680L xor 0x321469aed92eL)
    }
  }

  // Retries the traced connection attempt until it fails terminally or is cancelled
  private suspend fun runTracedConnection(flowStateFlow: StateFlow<*>, key: Long): Nothing {
    // Set once before the loop, not on each retry.
    ConnectionFlowService.getInstance().isInitialConnection = true
    while (true) {
      // Throws CancellationException if the job was cancelled, so the loop stops between attempts
      // even after an attempt whose error was only logged.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(-1389079860 - 59759, 1389210930 - 51495, key.toInt())
        // A span named with both decoded parts is started and ended at once. A second span then
        // covers the actual attempt.
        tracer
          .spanBuilder(spanName + decodeString(-1389079860 - 59760, 1389210930 - 56468, key.toInt()))
          .startSpan()
          .end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // The scope returned by makeCurrent is closed on exit, which restores the previous
          // telemetry context.
          span.makeCurrent().use {
            connectToServer(flowStateFlow, key xor 0x4308b697fa42L)
          }
        }
        catch (ex: CancellationException) {
          throw ex
        }
        catch (ex: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw ex
        }
        finally {
          span.end()
        }
      }
      catch (ex: TerminalConnectionException) {
        LOG.info(decodeString(-1389079860 - 59771, -1389079860 - 65106, key.toInt()) + ex.message +
                 decodeString(-1389079860 - 59772, -1389079860 - 56917, key.toInt()))
        throw ex
      }
      catch (ex: NonTerminalConnectionException) {
        LOG.info(decodeString(-1389079860 - 59769, -1389079860 - 60989, key.toInt()) + ex.message +
                 decodeString(-1389079860 - 59770, 1389210930 - 45229, key.toInt()))
      }
      catch (ex: CancellationException) {
        LOG.info(decodeString(-1389079860 - 59767, 1389210930 - 48362, key.toInt()))
        throw ex
      }
      catch (ex: Throwable) {
        LOG.error(decodeString(-1389079860 - 59768, 1389079860 + 60238, key.toInt()), ex)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes, so this only ends by exception or cancellation. The
   * collect runs on the EDT, and each value it sees rewrites the fingerprint; the emitted value
   * itself is not used.
   */
  private suspend fun connectToServer(flowStateFlow: StateFlow<*>, key: Long): Nothing {
    withContext(Dispatchers.EDT) {
      flowStateFlow.collect {
        val fingerprintKey = 21558737045156L xor 0x7997145d4d96L
        // The constant is split into its high 32 bits, bits 16..31 and bits 0..15.
        // writeFingerprint rejoins them with the same formula, so the value is unchanged. For
        // 0x0000123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC.
        writeFingerprint((fingerprintKey ushr 32).toInt(), uri,
                         (fingerprintKey shl 32 ushr 48).toInt().toShort(),
                         (fingerprintKey shl 48 ushr 48).toInt().toShort())
      }
    }
  }

  private fun writeFingerprint(keyHigh: Int, uri: URI, keyMid: Short, keyLow: Short) {
    val key = (keyHigh.toLong() shl 32) or (keyMid.toLong() shl 48 ushr 32) or (keyLow.toLong() shl 48 ushr 48)
    // runCatching catches any Throwable from getHostName, including CancellationException, and
    // substitutes a decoded host name.
    val hostName = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decodeString(1669307520 - 1822, 1669307520 + 9894, key.toInt()) }
    val fingerprint = ClientFingerprint.from(uri, hostName)

    // A new FingerprintJsonManager is created on each call; nothing is kept between emissions.
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }
}

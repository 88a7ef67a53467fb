/*
 * Opens a split-mode client connection to a URI and keeps retrying it until a terminal failure or
 * cancellation ends it. `launchConnection` records the URL with `ConnectionFlowService` and writes
 * a client fingerprint on that service's coroutine scope. `connectWithUserName` stores the user
 * name and then runs a retry loop. Each pass of that loop wraps one attempt in an OpenTelemetry
 * span and collects the caller's `StateFlow` on the EDT. Text constants, such as `typeId`, span
 * names and log messages, come from a companion table that is built once at class load and
 * unmasked entry by entry on first lookup.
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
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * `keyPrefix` and `keyBits` are used only to form the lookup key for `typeId`, so a key that
 * selects no valid table slot makes construction itself throw.
 */
internal class ConnectionRequest(
  private val name: String,
  keyPrefix: Short,
  private val url: URI,
  keyBits: Long,
) : ConnectionLauncher {

  companion object {
    /**
     * Holds 17 masked entries, filled once by the companion `init`; slots are addressed only
     * through `decodeString`.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to `encodedStrings`: a slot stays null until its first lookup and then holds
     * the unmasked, interned result.
     */
    private val decodedStrings: Array<String?>

    init {
      // The packed literals hold length-prefixed chunks; each chunk is unmasked into one table entry
      val strings = arrayOfNulls<String>(17)
      // `count` is the next free slot, so each chunk read fills exactly one entry in order.
      var count = 0
      var packed = ""
      var length = packed.length
      var chunkLength = 8
      // `offset` starts at -1 so the `offset++` at the top of the loop lands on index 0 for the
      // first chunk; later it lands just past a length-prefix character.
      var offset = -1
      // The first packed literal is unmasked with seed 65 and the second with seed 83, set when
      // switching parts.
      var seed = 65
      var lastPart = false
      // Runs over two packed literals: the first with an initial chunk length of 8, the second
      // with 9 and `lastPart` set, then breaks once that second literal is used up.
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // The per-position mask cycles through seven values and is combined with the seed, e.g.
          // position 0 with seed 65 XORs the character with 65 xor 89 = 24.
          val mask = when (position % 7) {
            0 -> 89
            1 -> 16
            2 -> 62
            3 -> 84
            4 -> 10
            5 -> 76
            else -> 37
          }
          chars[position] = (chars[position].code xor (seed xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // The character right after a chunk is read as the length of the next chunk; reaching the
        // end of the literal instead falls through to the part switch.
        if (offset < length) {
          chunkLength = packed[offset].code
          continue
        }
        if (lastPart) {
          break
        }
        packed = ""
        length = packed.length
        chunkLength = 9
        offset = -1
        seed = 83
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Returns the table entry selected by [id] and [key], unmasking and caching it on first use.
     */
    private fun decodeString(id: Int, mask: Int, key: Int): String {
      // The slot comes from `id`, the caller's key and a fixed constant XORed together and kept to
      // 16 bits; callers must pass combinations that land within the 17 table entries.
      val slot = (id xor key xor 0x6eba) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects the starting shift; values from 0 to
        // 254 are listed and 255 takes the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 132
          1 -> 129
          2 -> 111
          3 -> 202
          4 -> 19
          5 -> 67
          6 -> 176
          7 -> 103
          8 -> 70
          9 -> 81
          10 -> 83
          11 -> 61
          12 -> 237
          13 -> 66
          14 -> 227
          15 -> 136
          16 -> 105
          17 -> 134
          18 -> 95
          19 -> 65
          20 -> 212
          21 -> 118
          22 -> 152
          23 -> 234
          24 -> 88
          25 -> 27
          26 -> 168
          27 -> 170
          28 -> 68
          29 -> 86
          30 -> 24
          31 -> 251
          32 -> 169
          33 -> 131
          34 -> 242
          35 -> 96
          36 -> 135
          37 -> 141
          38 -> 165
          39 -> 248
          40 -> 91
          41 -> 187
          42 -> 175
          43 -> 208
          44 -> 13
          45 -> 125
          46 -> 107
          47 -> 106
          48 -> 243
          49 -> 89
          50 -> 98
          51 -> 220
          52 -> 162
          53 -> 1
          54 -> 179
          55 -> 231
          56 -> 121
          57 -> 183
          58 -> 144
          59 -> 239
          60 -> 41
          61 -> 45
          62 -> 253
          63 -> 9
          64 -> 6
          65 -> 109
          66 -> 209
          67 -> 54
          68 -> 22
          69 -> 155
          70 -> 172
          71 -> 127
          72 -> 71
          73 -> 84
          74 -> 157
          75 -> 115
          76 -> 48
          77 -> 201
          78 -> 151
          79 -> 99
          80 -> 31
          81 -> 203
          82 -> 211
          83 -> 196
          84 -> 140
          85 -> 206
          86 -> 181
          87 -> 254
          88 -> 85
          89 -> 250
          90 -> 255
          91 -> 104
          92 -> 246
          93 -> 139
          94 -> 222
          95 -> 58
          96 -> 38
          97 -> 192
          98 -> 50
          99 -> 214
          100 -> 76
          101 -> 219
          102 -> 42
          103 -> 218
          104 -> 34
          105 -> 133
          106 -> 57
          107 -> 232
          108 -> 249
          109 -> 20
          110 -> 44
          111 -> 21
          112 -> 126
          113 -> 82
          114 -> 39
          115 -> 195
          116 -> 47
          117 -> 163
          118 -> 11
          119 -> 137
          120 -> 36
          121 -> 236
          122 -> 191
          123 -> 25
          124 -> 92
          125 -> 30
          126 -> 101
          127 -> 15
          128 -> 32
          129 -> 160
          130 -> 87
          131 -> 186
          132 -> 14
          133 -> 64
          134 -> 122
          135 -> 63
          136 -> 2
          137 -> 197
          138 -> 123
          139 -> 213
          140 -> 245
          141 -> 102
          142 -> 69
          143 -> 4
          144 -> 10
          145 -> 145
          146 -> 198
          147 -> 241
          148 -> 26
          149 -> 184
          150 -> 55
          151 -> 29
          152 -> 173
          153 -> 149
          154 -> 180
          155 -> 205
          156 -> 35
          157 -> 178
          158 -> 229
          159 -> 154
          160 -> 116
          161 -> 200
          162 -> 210
          163 -> 167
          164 -> 93
          165 -> 51
          166 -> 194
          167 -> 230
          168 -> 119
          169 -> 16
          170 -> 189
          171 -> 40
          172 -> 233
          173 -> 142
          174 -> 74
          175 -> 217
          176 -> 120
          177 -> 240
          178 -> 185
          179 -> 112
          180 -> 5
          181 -> 143
          182 -> 97
          183 -> 223
          184 -> 49
          185 -> 225
          186 -> 216
          187 -> 8
          188 -> 158
          189 -> 182
          190 -> 100
          191 -> 12
          192 -> 147
          193 -> 75
          194 -> 62
          195 -> 53
          196 -> 238
          197 -> 190
          198 -> 18
          199 -> 146
          200 -> 128
          201 -> 148
          202 -> 161
          203 -> 193
          204 -> 166
          205 -> 215
          206 -> 56
          207 -> 156
          208 -> 159
          209 -> 79
          210 -> 23
          211 -> 0
          212 -> 59
          213 -> 78
          214 -> 174
          215 -> 28
          216 -> 33
          217 -> 199
          218 -> 252
          219 -> 108
          220 -> 221
          221 -> 150
          222 -> 153
          223 -> 177
          224 -> 204
          225 -> 3
          226 -> 188
          227 -> 130
          228 -> 43
          229 -> 73
          230 -> 80
          231 -> 17
          232 -> 224
          233 -> 37
          234 -> 114
          235 -> 7
          236 -> 226
          237 -> 244
          238 -> 72
          239 -> 77
          240 -> 52
          241 -> 90
          242 -> 117
          243 -> 247
          244 -> 138
          245 -> 164
          246 -> 235
          247 -> 113
          248 -> 46
          249 -> 110
          250 -> 171
          251 -> 228
          252 -> 207
          253 -> 60
          254 -> 94
          else -> 124
        }
        // The low byte of `mask` xor `key` seeds the mask for even positions and the next byte
        // seeds odd positions, each reduced by `shift` and wrapped into 0..255, e.g. 10 - 20 = -10
        // becomes 246.
        val mixed = mask xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use independent rolling masks, so each output character depends
        // on the earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            // Rotates the 8-bit mask right by three (1 becomes 32) and mixes in the character just
            // produced, which is why characters must be processed strictly in order.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached so that each slot is unmasked only once; later calls return the same interned
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * The key packs `keyPrefix` into bits 48 and up and the low 48 bits of `keyBits` below it;
   * `toInt` keeps only the low 32 bits, which all come from `keyBits`.
   */
  override val typeId: String =
    decodeString(160429680 + 49911, 160560750 - 63307, ((keyPrefix.toLong() shl 48) or (keyBits shl 16 ushr 16)).toInt())

  /**
   * Publishes [url] as the original url and writes the session fingerprint in the background.
   */
  override suspend fun launchConnection() {
    // The URL is published before the background write starts, and `launchConnection` returns
    // without waiting for the fingerprint.
    ConnectionFlowService.getInstance().setOriginalUrl(url)
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(url)
    }
  }

  /**
   * Stores the user name before any attempt starts; the return type `Nothing` means this only ends
   * by throwing, either a terminal failure or cancellation.
   */
  suspend fun connectWithUserName(flow: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connectWithTracing(flow)
    }
  }

  private fun writeFingerprint(uri: URI) {
    // Falls back to a fixed host name when the real one cannot be resolved
    val hostName = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decodeString(-553639680 - 15458, 553639680 + 34154, (1038398374146L xor 0x5a341ba24b29L).toInt()) }
    // Builds the fingerprint from the connection URI and the resolved or fallback host name, then
    // hands it to a new `FingerprintJsonManager` for the session file.
    val fingerprint = ClientFingerprint.from(uri, hostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  /**
   * Keeps connecting inside a tracing span; non-terminal and unexpected failures start a new attempt.
   */
  private suspend fun connectWithTracing(flow: StateFlow<*>): Nothing {
    // One shared key serves every span-name and log-message lookup in this loop.
    val key = (24931353003973L xor 0x62c874420648L).toInt()
    // Flags the connection as initial once, before the first attempt; the retries below leave it
    // unchanged.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Non-terminal and unexpected failures loop forever, so this check is what lets cancellation
      // stop retrying between attempts.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(-1137556530 + 43877, -1137556530 + 35086, key)
        // A separate span named `spanName` plus a suffix is started and ended immediately, marking
        // the start of each attempt apart from the long-lived span below.
        tracer.spanBuilder(spanName + decodeString(-1137556530 + 43876, -1137556530 + 35552, key)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // Making the span current lets spans created during the connection attach to it as
          // children; `use` restores the previous context afterwards.
          span.makeCurrent().use {
            connectOnEdt(flow)
          }
        }
        catch (e: CancellationException) {
          // `kotlinx` `CancellationException` is a typealias of this class, so coroutine
          // cancellation passes through without marking the span as an error.
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ending the span here covers success, cancellation and failure alike.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info(decodeString(-1137556530 + 43889, -1137556530 + 27923, key) + e.message +
                    decodeString(-1137556530 + 43888, 1137556530 - 40835, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        logger.info(decodeString(-1137556530 + 43887, -1137556530 + 22350, key) + e.message +
                    decodeString(-1137556530 + 43886, -1137556530 + 32594, key))
      }
      catch (e: CancellationException) {
        logger.info(decodeString(-1137556530 + 43885, 1137556530 - 26541, key))
        throw e
      }
      catch (e: Throwable) {
        logger.error(decodeString(-1137556530 + 43884, 1137556530 - 25755, key), e)
      }
    }
  }

  /**
   * Collecting a `StateFlow` never completes normally, so this suspends on the EDT until an
   * exception or cancellation, which matches its `Nothing` return type.
   */
  private suspend fun connectOnEdt(flow: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      flow.collect { }
    }
  }
}

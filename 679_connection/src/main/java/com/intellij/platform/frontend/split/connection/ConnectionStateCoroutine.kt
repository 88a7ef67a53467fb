/*
 * Runs one thin client connection attempt and turns the way it ends into a published connection
 * state. invoke gets a URI from a reflectively resolved method on the owning ConnectionState and
 * wraps it in a ThinClientConnectionInfoProvider held by a StateFlow. It then hands that flow, a
 * second resolved argument and the current continuation to a connect method on the owner. Whatever
 * that call throws is routed by type to handleTerminal, handleCancellation or handleUnexpected,
 * and each handler reads the bypass flag captured once at entry. The companion object holds the
 * key shared by callMethod and decrypt, and fills the encoded string table once at class
 * initialisation so that decrypt can decode entries lazily.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.reflection.lookup.ReflectiveAccess
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Coroutine body that opens the thin client connection for [ConnectionState]
 * and reports how the connection ended.
 */
internal class ConnectionStateCoroutine(private val outer: ConnectionState) {

  /**
   * The result always comes from the handler chosen by the exception type, because the try block
   * can only finish by throwing. The scope is read only in the cancellation branch, to check
   * whether it is still active.
   */
  suspend operator fun invoke(scope: CoroutineScope): Any? {
    // Read once, so the connect step and whichever handler runs later see the same value.
    val bypass = ExecutionFlags.isBypassed()
    return try {
      // If the resolved method returns anything other than a URI, the cast throws
      // ClassCastException, which the Throwable branch reports as an unexpected error.
      val uri = callMethod(5559069545181620415L, null, ReflectiveAccess.args(outer)) as URI
      val info = ThinClientConnectionInfoProvider(uri)
      // When bypassed, no connect call is made and control goes straight to the
      // KotlinNothingValueException below, which is caught by the generic Throwable branch.
      if (!bypass) {
        // The connect method receives a read-only flow whose initial value is the provider built
        // from the URI.
        val flow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(info)
        val connectArgument = callMethod(5558619400787288122L, null, ReflectiveAccess.args(outer))
        // The raw continuation is passed as the last argument, as a reflective call to a suspend
        // function requires. If the callee suspends, it returns the suspension marker, this block
        // returns that marker, and the coroutine suspends until the continuation is resumed with a
        // value or an exception.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
          callMethod(
            5560767895109031098L,
            outer,
            ReflectiveAccess.args(flow, LOOKUP_KEY xor 0x70a48299998bL, connectArgument, continuation),
          )
        }
      }
      // the connection call never returns normally
      throw KotlinNothingValueException()
    }
    catch (e: TerminalConnectionException) {
      // Terminal connection failures are treated as expected endings and are not logged.
      handleTerminal(e, bypass)
    }
    catch (e: CancellationException) {
      // On the JVM, java.util.concurrent.CancellationException is the type behind coroutine
      // cancellation, so cancelling this coroutine lands here. The exception is not rethrown, and
      // the coroutine completes with Unit.
      handleCancellation(scope, bypass)
    }
    catch (e: Throwable) {
      // Catches every other failure, including any Error and the KotlinNothingValueException
      // thrown above.
      handleUnexpected(e, bypass)
    }
  }

  /**
   * Outside bypass mode, an UnableToConnectException publishes a terminal state and a
   * ConnectionTerminatedForciblyException runs its termination action. Any other
   * TerminalConnectionException subtype changes nothing, and Unit is returned. In bypass mode no
   * state is published.
   */
  private suspend fun handleTerminal(e: TerminalConnectionException, bypass: Boolean): Any? {
    val unableToConnect = e is UnableToConnectException
    if (bypass) {
      if (!unableToConnect) return Unit
      return (e as ConnectionTerminatedForciblyException).terminationAction.runAfterTermination()
    }
    // Publishes the state that the exception builds for itself.
    if (e is UnableToConnectException) {
      ClientConnectionStateService.setState(e.toTerminalState())
    }
    else if (e is ConnectionTerminatedForciblyException) {
      // The action's result is discarded here, while the bypass branch returns it.
      e.terminationAction.runAfterTermination()
    }
    return Unit
  }

  /**
   * The check expects the scope to be still active when bypassed and already cancelled otherwise.
   */
  private suspend fun handleCancellation(scope: CoroutineScope, bypass: Boolean): Any? {
    val logger = callMethod(5558779052639275382L, null, ReflectiveAccess.emptyArgs()) as Logger
    val active = scope.coroutineContext.isActive
    // Example: with bypass false and an active scope, the condition is !true, so assertTrue
    // receives false and reports through the logger.
    logger.assertTrue(if (bypass) active else !active, decrypt(-534503460 - 3357, 534503460 - 13585, LOOKUP_KEY.toInt()))
    if (bypass) return Unit
    // Records a user cancellation with the USER_CANCELED code and a bundle message looked up with
    // a decoded key.
    ClientConnectionStateService.setTerminalState(
      ConnectionCode.USER_CANCELED.value,
      PlatformFrontendSplitBundle.message(decrypt(-534503460 - 3358, -534503460 - -24109, LOOKUP_KEY.toInt())),
    )
    return Unit
  }

  /**
   * Logs the failure with the exception attached, then publishes an UNEXPECTED_ERROR terminal
   * state carrying the exception's localized message, which may be null. The value returned by
   * setTerminalState is passed back only in bypass mode.
   */
  private suspend fun handleUnexpected(e: Throwable, bypass: Boolean): Any? {
    val logger = callMethod(5558779052639275382L, null, ReflectiveAccess.emptyArgs()) as Logger
    logger.error(decrypt(-534503460 - 3359, -534503460 - 1408, LOOKUP_KEY.toInt()), e)
    val result = ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
    if (bypass) return result
    return Unit
  }

  companion object {
    /**
     * Shared by every reflective lookup and every decrypt call; decrypt uses only its low 32 bits
     * through toInt, and invoke also xors it into one argument of the connect call.
     */
    private const val LOOKUP_KEY = 46007155181645L

    /**
     * Masked strings, indexed by the same slot numbers as decoded.
     */
    private val encoded: Array<String?>

    /**
     * The first unpack call returns the next free index, and the second call starts there, so the
     * two blocks fill consecutive slots.
     */
    init {
      val strings = arrayOfNulls<String>(4)
      val count = unpack("", '\u0017', 26, strings, 0)
      unpack("", '\u0014', 36, strings, count)
      encoded = strings
    }

    /**
     * A null entry means that slot has not been decoded yet.
     */
    private val decoded = arrayOfNulls<String>(4)

    // Invokes a method resolved by its lookup key and rethrows the exception raised inside it.
    private fun callMethod(methodKey: Long, target: Any?, args: Array<out Any?>): Any? {
      // The lookup uses both the per-method key and LOOKUP_KEY.
      val method = ReflectiveAccess.method(methodKey, LOOKUP_KEY)
      return try {
        method.invoke(target, *args)
      }
      catch (e: InvocationTargetException) {
        // Unwrapping keeps the callee's own exception type, so TerminalConnectionException and
        // CancellationException reach their own catch branches in invoke instead of all arriving
        // as InvocationTargetException.
        throw e.targetException
      }
    }

    // Splits a length-prefixed block into strings and undoes their XOR mask.
    private fun unpack(data: String, firstLength: Char, key: Int, out: Array<String?>, start: Int): Int {
      // The first record's length comes from firstLength and is not stored in data; every later
      // record is preceded by one length character.
      var index = start
      var length = firstLength.code
      // Starts at -1 so the pre-increment reads the first record from index 0; later increments
      // step past each length character.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var j = 0
        // Each record must be at least one character long, because the do-while touches chars[0]
        // before it checks the size.
        do {
          // Character j is xored with key xor mask, where the mask cycles through seven constants
          // by j mod 7.
          val mask = when (j % 7) {
            0 -> 109
            1 -> 17
            2 -> 27
            3 -> 100
            4 -> 40
            5 -> 97
            else -> 39
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        // Interned, so equal strings share one instance.
        out[index++] = String(chars).intern()
        position += length
        // Returns the next unused slot once the cursor reaches or passes the end, so a following
        // call can continue from there.
        if (position >= data.length) return index
        length = data[position].code
      }
    }

    // Decodes one of the stored strings on first use and caches it.
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of id xor salt xor the constant are kept; the result must fall inside
      // the four-entry tables, or the array access throws.
      val slot = (id xor salt xor 0x5af2) and 0xffff
      if (decoded[slot] == null) {
        val chars = encoded[slot]!!.toCharArray()
        // Only the low byte of the first character selects the offset, so every input maps to
        // exactly one case, and 255 falls to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 218
          1 -> 21
          2 -> 100
          3 -> 192
          4 -> 161
          5 -> 40
          6 -> 92
          7 -> 118
          8 -> 55
          9 -> 49
          10 -> 114
          11 -> 182
          12 -> 243
          13 -> 43
          14 -> 52
          15 -> 126
          16 -> 17
          17 -> 102
          18 -> 198
          19 -> 125
          20 -> 214
          21 -> 117
          22 -> 74
          23 -> 254
          24 -> 39
          25 -> 29
          26 -> 7
          27 -> 105
          28 -> 242
          29 -> 250
          30 -> 185
          31 -> 194
          32 -> 164
          33 -> 27
          34 -> 121
          35 -> 57
          36 -> 64
          37 -> 109
          38 -> 201
          39 -> 220
          40 -> 224
          41 -> 30
          42 -> 231
          43 -> 99
          44 -> 122
          45 -> 213
          46 -> 202
          47 -> 44
          48 -> 108
          49 -> 252
          50 -> 45
          51 -> 97
          52 -> 124
          53 -> 217
          54 -> 235
          55 -> 111
          56 -> 190
          57 -> 80
          58 -> 5
          59 -> 3
          60 -> 47
          61 -> 8
          62 -> 81
          63 -> 221
          64 -> 136
          65 -> 26
          66 -> 73
          67 -> 61
          68 -> 219
          69 -> 23
          70 -> 245
          71 -> 141
          72 -> 153
          73 -> 106
          74 -> 237
          75 -> 146
          76 -> 154
          77 -> 115
          78 -> 113
          79 -> 225
          80 -> 137
          81 -> 38
          82 -> 232
          83 -> 205
          84 -> 131
          85 -> 130
          86 -> 1
          87 -> 37
          88 -> 34
          89 -> 89
          90 -> 166
          91 -> 238
          92 -> 210
          93 -> 119
          94 -> 184
          95 -> 204
          96 -> 36
          97 -> 169
          98 -> 228
          99 -> 24
          100 -> 33
          101 -> 53
          102 -> 200
          103 -> 95
          104 -> 31
          105 -> 35
          106 -> 229
          107 -> 71
          108 -> 25
          109 -> 107
          110 -> 86
          111 -> 165
          112 -> 140
          113 -> 90
          114 -> 160
          115 -> 247
          116 -> 144
          117 -> 158
          118 -> 9
          119 -> 16
          120 -> 173
          121 -> 87
          122 -> 54
          123 -> 138
          124 -> 67
          125 -> 123
          126 -> 241
          127 -> 174
          128 -> 207
          129 -> 129
          130 -> 239
          131 -> 172
          132 -> 78
          133 -> 244
          134 -> 143
          135 -> 248
          136 -> 4
          137 -> 32
          138 -> 240
          139 -> 211
          140 -> 142
          141 -> 12
          142 -> 148
          143 -> 98
          144 -> 230
          145 -> 82
          146 -> 84
          147 -> 215
          148 -> 70
          149 -> 233
          150 -> 152
          151 -> 127
          152 -> 41
          153 -> 193
          154 -> 20
          155 -> 159
          156 -> 13
          157 -> 163
          158 -> 189
          159 -> 162
          160 -> 216
          161 -> 249
          162 -> 69
          163 -> 93
          164 -> 85
          165 -> 149
          166 -> 76
          167 -> 139
          168 -> 227
          169 -> 75
          170 -> 120
          171 -> 46
          172 -> 150
          173 -> 176
          174 -> 177
          175 -> 11
          176 -> 170
          177 -> 2
          178 -> 197
          179 -> 96
          180 -> 110
          181 -> 18
          182 -> 91
          183 -> 133
          184 -> 28
          185 -> 253
          186 -> 83
          187 -> 22
          188 -> 94
          189 -> 59
          190 -> 77
          191 -> 145
          192 -> 48
          193 -> 155
          194 -> 79
          195 -> 196
          196 -> 186
          197 -> 203
          198 -> 226
          199 -> 209
          200 -> 234
          201 -> 195
          202 -> 191
          203 -> 236
          204 -> 112
          205 -> 171
          206 -> 19
          207 -> 104
          208 -> 147
          209 -> 60
          210 -> 134
          211 -> 42
          212 -> 135
          213 -> 101
          214 -> 180
          215 -> 222
          216 -> 51
          217 -> 66
          218 -> 157
          219 -> 103
          220 -> 178
          221 -> 68
          222 -> 168
          223 -> 0
          224 -> 6
          225 -> 62
          226 -> 212
          227 -> 15
          228 -> 179
          229 -> 156
          230 -> 10
          231 -> 199
          232 -> 58
          233 -> 181
          234 -> 208
          235 -> 175
          236 -> 88
          237 -> 14
          238 -> 128
          239 -> 167
          240 -> 132
          241 -> 187
          242 -> 72
          243 -> 251
          244 -> 65
          245 -> 183
          246 -> 151
          247 -> 50
          248 -> 223
          249 -> 246
          250 -> 63
          251 -> 116
          252 -> 56
          253 -> 188
          254 -> 206
          else -> 255
        }
        // Two running keys come from seed xor salt: its low byte is used for even positions and
        // its next byte for odd positions, each minus offset modulo 256. Example: a low byte of 10
        // with offset 30 gives 10 - 30 + 256 = 236.
        val mixed = seed xor salt
        var even = (mixed and 0xff) - offset
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // After each character, the key rotates right by 3 within 8 bits and mixes in the
            // decoded character, so each output depends on all earlier characters of the same
            // parity. Example: even = 1 rotates to 32 before the xor.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so later calls for the same slot skip decoding.
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }
}

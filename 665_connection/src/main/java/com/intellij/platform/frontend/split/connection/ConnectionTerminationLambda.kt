/*
 * Runs one connection attempt and turns its outcome into client connection state. invoke wraps the
 * server URI in a provider held by a state flow and hands it to setup.connect. It then classifies
 * whatever escapes: terminal connection errors set a terminal state or run a termination action,
 * cancellation is recorded as user-canceled, and any other throwable is logged and recorded as an
 * unexpected error. Log and bundle keys come from a small encoded string table in the companion.
 * Its init block fills the table once, and decrypt decodes each slot on first use and caches the
 * result.
 */
package com.intellij.platform.frontend.split.connection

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
import java.util.concurrent.CancellationException

/**
 * Implements the suspend function type directly, so an instance can be passed wherever a suspend
 * block taking a CoroutineScope is expected; the scope is read only in the cancellation branch.
 */
internal class ConnectionTerminationLambda(private val setup: ConnectionSetup) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Long.toInt keeps only the low 32 bits of the literal; the same seed feeds every decrypt call
    // below, where it is mixed into both the slot and the key.
    val seed = 79701531118496L.toInt()
    try {
      val info = ThinClientConnectionInfoProvider(setup.serverUri)
      // connect takes a StateFlow rather than the provider itself; here the flow holds this single
      // provider and is exposed only as read-only.
      val flow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(info)
      setup.connect(flow, setup.connectionParameters)
    } catch (e: TerminalConnectionException) {
      if (e is UnableToConnectException) {
        ClientConnectionStateService.setState(e.toTerminalState())
      } else if (e is ConnectionTerminatedForciblyException) {
        e.terminationAction.runAfterTermination()
      }
    } catch (e: CancellationException) {
      // Logs an assertion failure when cancellation arrives while the scope's context is still
      // active, meaning the cancellation did not come from this scope. Either way the state is
      // then set to user-canceled, and the exception is not rethrown.
      ConnectionSetup.LOG.assertTrue(
        !scope.coroutineContext.isActive,
        decrypt(-176944500 + -(-29043).toChar().code, 176944500 + (-9465).toChar().code, seed)
      )
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decrypt(-176944500 + -(-29042).toChar().code, 176944500 + (-26497).toChar().code, seed))
      )
    } catch (e: Throwable) {
      // Any other failure becomes UNEXPECTED_ERROR with the throwable's localized message, which
      // can be null in Kotlin.
      ConnectionSetup.LOG.error(decrypt(-176944500 + -(-29041).toChar().code, -176944500 + -(-15429).toChar().code, seed), e)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage
      )
    }
  }

  private companion object {
    /**
     * Encoded entries, filled once in init and indexed by the slot that decrypt computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a null slot means it has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(4)
      // The first call writes from index 0 and returns the next free index, so the second call
      // appends after it; together they must yield at most four segments to fit the table.
      val count = decodeSegments("", '\u0017'.code, 29, strings, 0)
      decodeSegments("", '\u0014'.code, 92, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(4)
    }

    // Splits a source into length-prefixed segments and unmasks each one into the table.
    private fun decodeSegments(source: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Each segment after the first is preceded by one char whose code is its length, while the
      // first length comes from firstLength; the loop returns count, the next free index, once pos
      // reaches the end.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = source.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The per-position key cycles every 7 chars and is combined with the call's mask; e.g. j
          // = 8 gives 8 % 7 = 1, key 78, so with mask 29 the char is xored with 29 xor 78 = 83.
          val segmentKey = when (j % 7) {
            0 -> 54
            1 -> 78
            2 -> 106
            3 -> 4
            4 -> 7
            5 -> 7
            else -> 25
          }
          chars[j] = (chars[j].code xor (mask xor segmentKey)).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= source.length) {
          return count
        }
        length = source[pos].code
        pos++
      }
    }

    // Decodes an entry of the encoded string table once and caches the result.
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits survive, and the result must fall in 0..3 to index the four-entry
      // tables; any other value throws ArrayIndexOutOfBoundsException.
      val slot = (index xor seed xor 0x305f) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks a shift from a 256-entry table, with 255
        // falling to else; it is read before the loop below rewrites chars[0].
        val shift = when (chars[0].code and 0xff) {
          0 -> 180; 1 -> 171; 2 -> 209; 3 -> 9; 4 -> 28; 5 -> 113; 6 -> 161; 7 -> 147; 8 -> 36; 9 -> 168
          10 -> 83; 11 -> 249; 12 -> 63; 13 -> 130; 14 -> 8; 15 -> 106; 16 -> 169; 17 -> 193; 18 -> 101; 19 -> 188
          20 -> 53; 21 -> 238; 22 -> 50; 23 -> 226; 24 -> 34; 25 -> 240; 26 -> 120; 27 -> 0; 28 -> 124; 29 -> 129
          30 -> 183; 31 -> 201; 32 -> 247; 33 -> 82; 34 -> 250; 35 -> 109; 36 -> 31; 37 -> 127; 38 -> 69; 39 -> 88
          40 -> 20; 41 -> 186; 42 -> 185; 43 -> 3; 44 -> 52; 45 -> 13; 46 -> 41; 47 -> 117; 48 -> 93; 49 -> 102
          50 -> 78; 51 -> 181; 52 -> 189; 53 -> 77; 54 -> 200; 55 -> 179; 56 -> 25; 57 -> 38; 58 -> 81; 59 -> 70
          60 -> 61; 61 -> 248; 62 -> 141; 63 -> 132; 64 -> 75; 65 -> 21; 66 -> 176; 67 -> 149; 68 -> 199; 69 -> 119
          70 -> 27; 71 -> 87; 72 -> 175; 73 -> 7; 74 -> 245; 75 -> 167; 76 -> 140; 77 -> 54; 78 -> 5; 79 -> 73
          80 -> 142; 81 -> 234; 82 -> 148; 83 -> 150; 84 -> 211; 85 -> 233; 86 -> 135; 87 -> 15; 88 -> 164; 89 -> 136
          90 -> 223; 91 -> 187; 92 -> 76; 93 -> 212; 94 -> 207; 95 -> 143; 96 -> 151; 97 -> 65; 98 -> 84; 99 -> 19
          100 -> 46; 101 -> 218; 102 -> 156; 103 -> 96; 104 -> 108; 105 -> 255; 106 -> 170; 107 -> 242; 108 -> 227; 109 -> 42
          110 -> 231; 111 -> 67; 112 -> 60; 113 -> 134; 114 -> 23; 115 -> 1; 116 -> 182; 117 -> 68; 118 -> 253; 119 -> 85
          120 -> 235; 121 -> 30; 122 -> 139; 123 -> 198; 124 -> 107; 125 -> 191; 126 -> 241; 127 -> 251; 128 -> 137; 129 -> 48
          130 -> 144; 131 -> 91; 132 -> 172; 133 -> 214; 134 -> 6; 135 -> 39; 136 -> 163; 137 -> 71; 138 -> 177; 139 -> 32
          140 -> 100; 141 -> 221; 142 -> 12; 143 -> 178; 144 -> 230; 145 -> 66; 146 -> 16; 147 -> 121; 148 -> 219; 149 -> 229
          150 -> 173; 151 -> 95; 152 -> 162; 153 -> 152; 154 -> 220; 155 -> 4; 156 -> 213; 157 -> 243; 158 -> 244; 159 -> 35
          160 -> 195; 161 -> 118; 162 -> 110; 163 -> 166; 164 -> 72; 165 -> 237; 166 -> 138; 167 -> 174; 168 -> 116; 169 -> 165
          170 -> 215; 171 -> 225; 172 -> 17; 173 -> 133; 174 -> 192; 175 -> 98; 176 -> 44; 177 -> 94; 178 -> 92; 179 -> 114
          180 -> 126; 181 -> 99; 182 -> 153; 183 -> 160; 184 -> 157; 185 -> 58; 186 -> 197; 187 -> 145; 188 -> 210; 189 -> 228
          190 -> 80; 191 -> 208; 192 -> 239; 193 -> 45; 194 -> 79; 195 -> 184; 196 -> 205; 197 -> 222; 198 -> 123; 199 -> 155
          200 -> 103; 201 -> 190; 202 -> 128; 203 -> 2; 204 -> 18; 205 -> 49; 206 -> 40; 207 -> 64; 208 -> 51; 209 -> 204
          210 -> 90; 211 -> 89; 212 -> 74; 213 -> 203; 214 -> 43; 215 -> 196; 216 -> 131; 217 -> 125; 218 -> 47; 219 -> 11
          220 -> 115; 221 -> 55; 222 -> 37; 223 -> 146; 224 -> 216; 225 -> 62; 226 -> 33; 227 -> 232; 228 -> 159; 229 -> 112
          230 -> 24; 231 -> 217; 232 -> 22; 233 -> 104; 234 -> 206; 235 -> 29; 236 -> 224; 237 -> 122; 238 -> 86; 239 -> 194
          240 -> 202; 241 -> 10; 242 -> 246; 243 -> 154; 244 -> 56; 245 -> 236; 246 -> 57; 247 -> 254; 248 -> 158; 249 -> 59
          250 -> 252; 251 -> 14; 252 -> 105; 253 -> 26; 254 -> 111
          else -> 97
        }
        val mixed = key xor seed
        // Two running keys come from key xor seed: the low byte for even positions and the second
        // byte for odd ones, each minus shift and wrapped into 0..255; e.g. a low byte of 10 with
        // shift 180 gives 10 - 180 + 256 = 86.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // After each char the key is rotated right by 3 within a byte and xored with the
            // decoded char, so chars must be decoded in order; e.g. key 1 rotates to 32.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stored so later calls for the same slot skip decoding; there is no lock, so concurrent
        // first calls may both decode and store equal interned strings.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

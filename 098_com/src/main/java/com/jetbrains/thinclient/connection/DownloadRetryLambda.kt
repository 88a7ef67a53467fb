/*
 * Runs a connect-then-work loop for a download. Each pass builds a DownloadWorker under its own
 * nested lifetime, connects it for the request and hands the connection to the caller's block.
 * Connection failures are sorted by type: some are rethrown at once, while others count against
 * the request's retry policy and lead to a logged warning, a terminated lifetime and a pause
 * before the next pass. Log texts come from the companion object, which builds five encoded
 * strings once and decodes each one into a cache on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.d.d.V
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.errors.DownloadError
import com.jetbrains.thinclient.connection.errors.ErrorWithDetails
import com.jetbrains.thinclient.connection.errors.NetworkError
import com.jetbrains.thinclient.connection.errors.PresentableError
import com.jetbrains.thinclient.connection.errors.RetryableError
import com.jetbrains.thinclient.limits.Settings
import com.jetbrains.thinclient.connection.status.DownloadServices
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private class DownloadRetryLambda(
  private val request: DownloadTask,
  private val config: DownloadConfig,
  private val progressSink: ProgressSink,
  private val block: suspend (ClientConnection) -> Unit
) {
  /**
   * Loops until the block or a connection step throws, or the scope is cancelled. When the block
   * returns normally, the loop starts a new pass and connects again.
   */
  suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    val stringKey = 105008055445913L
    val retryPolicy = request.retryPolicy()
    // Counts down only for limited policies. With maxAttempts of 3, the third counted failure
    // brings it to 0 and ends the loop.
    var attemptsLeft = retryPolicy.maxAttempts()

    while (true) {
      // Throws CancellationException at the top of each pass, so a cancelled scope never starts a
      // new connection.
      scope.coroutineContext.ensureActive()

      DownloadServices.status.update(V.d)

      // Each pass gets its own child of the outer lifetime, so ending it on failure tears down
      // only that attempt's worker.
      val operationLifetime = lifetime.createNested()
      val (downloadWorker, connection) = try {
        val worker = DownloadWorker(operationLifetime, config, progressSink)
        // Connect runs only after the worker is built, and if either step throws, control goes to
        // the handlers below.
        worker to worker.connect(request)
      }
      catch (e: DownloadError) {
        // Download errors pass through unchanged and end the loop without counting an attempt.
        // This handler must stay before the Throwable one to keep that behaviour.
        throw e
      }
      catch (e: ErrorHttpResponseException) {
        // HTTP error responses also end the loop, rewrapped as a PresentableError that carries the
        // exception's presentable message.
        throw PresentableError(e.presentableMessage)
      }
      catch (e: Throwable) {
        // Stop here if the coroutine has been cancelled
        scope.coroutineContext.ensureActive()

        // A missing file wrapped in an IOException leaves at once as RetryableError, before any
        // attempt is counted.
        if (e is IOException && e.cause is FileNotFoundException) {
          throw RetryableError()
        }

        // Only limited policies count down the remaining attempts
        if (!retryPolicy.retriesUnlimited()) {
          attemptsLeft--
          DownloadWorker.LOG.info(decrypt(-400025640 - -8741, 400025640 - 18152, stringKey.toInt()) + attemptsLeft)
          if (attemptsLeft <= 0) {
            // The error reports the request's presentable name and the policy's full attempt
            // count, not the remaining one.
            throw ErrorWithDetails(request.presentableName(), retryPolicy.maxAttempts())
          }
        }

        // Network errors are logged by message only, placed between two decoded texts. Other
        // failures are logged with the full throwable.
        if (e is NetworkError) {
          DownloadWorker.LOG.warn(decrypt(-400025640 - -8740, -400025640 - -26015, stringKey.toInt())
                                  + e.message + decrypt(-400025640 - -8743, 400025640 - 12521, stringKey.toInt()))
        }
        else {
          DownloadWorker.LOG.warn(decrypt(-400025640 - -8742, 400025640 - 12955, stringKey.toInt()), e)
        }

        // Ends this attempt's lifetime before waiting, so the failed worker is released before the
        // next pass creates a new one.
        operationLifetime.terminate()
        delay(Settings.instance.retryDelay().value())
        continue
      }

      // Hand the established connection to the caller
      coroutineScope {
        // The worker is the receiver of block, and coroutineScope waits for any children the block
        // launches before the loop continues.
        downloadWorker.run { block(connection) }
      }
    }
  }

  private companion object {
    /**
     * Five encoded strings filled by init. decryptedStrings caches their decoded forms under the
     * same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var source = ""
      var sourceLength = source.length
      // The first chunk length comes from this character's code. Each later length is the
      // character found just after a chunk.
      var chunkLength = '2'.code
      var pos = -1
      var key = 49
      var secondSource = false
      while (true) {
        pos++
        val chars = source.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters and is combined with the current source's key
          // before being XORed with each character.
          val mask = when (index % 7) {
            0 -> 126
            1 -> 11
            2 -> 55
            3 -> 81
            4 -> 99
            5 -> 127
            else -> 52
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < sourceLength) {
          chunkLength = source[pos].code
          continue
        }
        // Once the first source runs out, the loop restarts a single time on a second source with
        // its own key, then stops.
        if (secondSource) {
          break
        }
        source = ""
        sourceLength = source.length
        chunkLength = '6'.code
        pos = -1
        key = 33
        secondSource = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    private fun decrypt(slotKey: Int, cipherKey: Int, key: Int): String {
      // The slot comes from slotKey mixed with key and a constant, keeping the low 16 bits. It
      // indexes both arrays.
      val slot = (slotKey xor key xor 0xffffd064.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects an offset from this fixed table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 116; 1 -> 125; 2 -> 44; 3 -> 36; 4 -> 51; 5 -> 29; 6 -> 172; 7 -> 251
          8 -> 4; 9 -> 147; 10 -> 176; 11 -> 80; 12 -> 194; 13 -> 191; 14 -> 250; 15 -> 239
          16 -> 101; 17 -> 123; 18 -> 41; 19 -> 163; 20 -> 25; 21 -> 47; 22 -> 78; 23 -> 214
          24 -> 224; 25 -> 46; 26 -> 94; 27 -> 130; 28 -> 16; 29 -> 174; 30 -> 138; 31 -> 142
          32 -> 111; 33 -> 129; 34 -> 19; 35 -> 68; 36 -> 99; 37 -> 152; 38 -> 178; 39 -> 240
          40 -> 221; 41 -> 131; 42 -> 193; 43 -> 159; 44 -> 202; 45 -> 181; 46 -> 37; 47 -> 180
          48 -> 230; 49 -> 165; 50 -> 107; 51 -> 246; 52 -> 33; 53 -> 183; 54 -> 64; 55 -> 110
          56 -> 222; 57 -> 207; 58 -> 53; 59 -> 145; 60 -> 135; 61 -> 9; 62 -> 205; 63 -> 79
          64 -> 30; 65 -> 190; 66 -> 13; 67 -> 63; 68 -> 1; 69 -> 143; 70 -> 150; 71 -> 67
          72 -> 185; 73 -> 8; 74 -> 126; 75 -> 31; 76 -> 226; 77 -> 14; 78 -> 112; 79 -> 106
          80 -> 156; 81 -> 139; 82 -> 96; 83 -> 23; 84 -> 166; 85 -> 249; 86 -> 151; 87 -> 35
          88 -> 12; 89 -> 43; 90 -> 198; 91 -> 216; 92 -> 2; 93 -> 247; 94 -> 182; 95 -> 212
          96 -> 81; 97 -> 0; 98 -> 69; 99 -> 141; 100 -> 61; 101 -> 117; 102 -> 54; 103 -> 102
          104 -> 87; 105 -> 77; 106 -> 75; 107 -> 235; 108 -> 175; 109 -> 18; 110 -> 122; 111 -> 189
          112 -> 231; 113 -> 161; 114 -> 113; 115 -> 84; 116 -> 50; 117 -> 146; 118 -> 186; 119 -> 233
          120 -> 121; 121 -> 91; 122 -> 105; 123 -> 169; 124 -> 197; 125 -> 6; 126 -> 204; 127 -> 237
          128 -> 232; 129 -> 103; 130 -> 26; 131 -> 241; 132 -> 136; 133 -> 38; 134 -> 192; 135 -> 32
          136 -> 171; 137 -> 252; 138 -> 188; 139 -> 119; 140 -> 21; 141 -> 57; 142 -> 238; 143 -> 24
          144 -> 58; 145 -> 115; 146 -> 49; 147 -> 209; 148 -> 5; 149 -> 42; 150 -> 219; 151 -> 153
          152 -> 208; 153 -> 211; 154 -> 89; 155 -> 170; 156 -> 3; 157 -> 98; 158 -> 11; 159 -> 15
          160 -> 149; 161 -> 45; 162 -> 253; 163 -> 39; 164 -> 187; 165 -> 218; 166 -> 73; 167 -> 229
          168 -> 184; 169 -> 83; 170 -> 22; 171 -> 70; 172 -> 65; 173 -> 195; 174 -> 71; 175 -> 206
          176 -> 10; 177 -> 236; 178 -> 133; 179 -> 154; 180 -> 215; 181 -> 97; 182 -> 227; 183 -> 55
          184 -> 148; 185 -> 88; 186 -> 52; 187 -> 254; 188 -> 144; 189 -> 228; 190 -> 20; 191 -> 108
          192 -> 243; 193 -> 127; 194 -> 17; 195 -> 200; 196 -> 199; 197 -> 95; 198 -> 162; 199 -> 223
          200 -> 60; 201 -> 255; 202 -> 173; 203 -> 85; 204 -> 124; 205 -> 160; 206 -> 158; 207 -> 34
          208 -> 40; 209 -> 48; 210 -> 201; 211 -> 128; 212 -> 59; 213 -> 27; 214 -> 217; 215 -> 93
          216 -> 118; 217 -> 74; 218 -> 242; 219 -> 164; 220 -> 177; 221 -> 82; 222 -> 62; 223 -> 245
          224 -> 72; 225 -> 157; 226 -> 134; 227 -> 109; 228 -> 86; 229 -> 196; 230 -> 28; 231 -> 234
          232 -> 104; 233 -> 114; 234 -> 244; 235 -> 120; 236 -> 56; 237 -> 132; 238 -> 167; 239 -> 210
          240 -> 66; 241 -> 92; 242 -> 155; 243 -> 220; 244 -> 90; 245 -> 7; 246 -> 203; 247 -> 213
          248 -> 100; 249 -> 168; 250 -> 140; 251 -> 225; 252 -> 248; 253 -> 179; 254 -> 76
          else -> 137
        }
        val mixed = cipherKey xor key
        // The low and high bytes of cipherKey xor key, each minus the offset, seed the even and
        // odd keys. A negative difference such as -20 wraps to 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character, the key rotates right by 3 within 8 bits and is XORed with the
            // decoded character, so each output depends on all earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Cached, so each slot is decoded at most once and later calls return the same interned
        // string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

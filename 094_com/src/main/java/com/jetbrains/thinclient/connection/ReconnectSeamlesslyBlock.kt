/*
 * Runs one seamless reconnection of the thin client. It retries replacing the transport until an
 * attempt succeeds, the coroutine scope is cancelled, or a terminal failure happens while the
 * connection URL has stayed the same. Each attempt reads the latest connection info from the flow
 * and runs under its own nested lifetime, which is terminated if that attempt fails. A watcher job
 * runs beside the retry loop and is cancelled after success, before statistics are sent. Log texts
 * come from a companion string table that is decoded on first use.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Retries replacing the transport for one reconnection, using the helper's transport lifetimes,
 * logger and connection.
 */
class ReconnectSeamlesslyBlock(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  suspend fun reconnect(scope: CoroutineScope) {
    // The URL captured here is the one in the start log and the one handed to the watcher job,
    // even if the flow changes later.
    val initialInfo = connectionInfoFlow.value
    with(helper) {
      ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
        decryptString(230552130 - 26353, -230552130 - -11157, STRING_KEY.toInt()) + initialInfo.getUrl())
    }

    // Runs in the caller's scope on the Default dispatcher and is cancelled only on the success
    // path, after the loop ends.
    val urlChangeWatcher = scope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(initialInfo, scope)
    }

    // Taken once for the whole reconnection, so every attempt below nests under the same outer
    // lifetime.
    val transportDefinition = helper.transportLifetimes.next()

    var connectionInfo = connectionInfoFlow.value
    val startedAt = TimeSource.Monotonic.markNow()
    while (true) {
      // Checking before every attempt stops the loop, including after a retry delay, once the
      // scope is cancelled.
      scope.ensureActive()
      // Re-reading on each pass makes a retry use any URL published to the flow since the previous
      // attempt.
      connectionInfo = connectionInfoFlow.value
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

      // A per-attempt lifetime lets a failed attempt release what it set up without ending the
      // outer transport lifetime.
      val nestedDefinition = transportDefinition.createNested()
      try {
        // Only a normal return leaves the loop; every failure goes to one of the catch blocks
        // below.
        helper.replaceTransportForReconnection(nestedDefinition.lifetime, connectionInfo)
        break
      }
      catch (exception: CancellationException) {
        nestedDefinition.terminate()
        throw exception
      }
      catch (exception: Throwable) {
        nestedDefinition.terminate()

        // Every non-cancellation failure is reported, including ones that are retried, with both
        // ping values cut to Int.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev(),
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value.toInt(),
          helper.connection.pingTracker.pingUiThread.value.toInt(),
        )

        // For these two failures the action depends on the URL. If the flow still holds the URL
        // this attempt used, the failure is re-thrown. If it holds a new one, the loop retries at
        // once with no delay.
        when (exception) {
          is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
            val currentUrl = connectionInfoFlow.value.getUrl()
            // Example: the attempt used URL A and the flow now holds B, so this logs both URLs,
            // leaves the when, and the next pass connects to B.
            if (connectionInfo.getUrl() != currentUrl) {
              with(helper) {
                ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                  decryptString(230552130 - 26354, 230552130 + 740, STRING_KEY.toInt()) + currentUrl +
                  decryptString(230552130 - 26351, 230552130 - 21427, STRING_KEY.toInt()) + connectionInfo.getUrl() +
                  decryptString(230552130 - 26352, 230552130 - 18710, STRING_KEY.toInt()))
              }
            } else {
              when (exception) {
                is TerminalConnectionException -> {
                  with(helper) {
                    ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                      decryptString(230552130 - 26349, -230552130 - -27290, STRING_KEY.toInt()) + exception.message +
                      decryptString(230552130 - 26350, -230552130 - -10279, STRING_KEY.toInt()), exception)
                  }
                }
                else -> {
                  with(helper) {
                    ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                      decryptString(230552130 - 26347, 230552130 - 6384, STRING_KEY.toInt()) + exception.message +
                      decryptString(230552130 - 26348, 230552130 - 11460, STRING_KEY.toInt()), exception)
                  }
                }
              }

              throw exception
            }
          }
          else -> {
            // Read on each failure, so a changed configuration value applies to the next wait.
            val delayBetweenConnectionRetry = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            with(helper) {
              ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                decryptString(230552130 - 26345, -230552130 - -805, STRING_KEY.toInt()) + exception.message +
                decryptString(230552130 - 26346, 230552130 - 24075, STRING_KEY.toInt()) + delayBetweenConnectionRetry,
                exception)
            }
            delay(delayBetweenConnectionRetry)
            continue
          }
        }
      }
    }

    // Measured from before the first attempt, so it covers failed attempts and retry delays too.
    val elapsed = startedAt.elapsedNow()
    urlChangeWatcher.cancel()
    // If the scope was cancelled during the last attempt, this throws before the statistics and
    // the success log.
    scope.ensureActive()

    helper.sendReconnectionStatistic(elapsed)
    with(helper) {
      ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
        decryptString(230552130 - 26343, 230552130 - 8920, STRING_KEY.toInt()) + connectionInfo.getUrl() +
        decryptString(230552130 - 26344, 230552130 - 1295, STRING_KEY.toInt()) + elapsed.inWholeMilliseconds +
        decryptString(230552130 - 26341, -230552130 - -2782, STRING_KEY.toInt()))
    }
  }

  private companion object {
    /**
     * Only the low 32 bits are used, through toInt() at each call site.
     */
    private const val STRING_KEY = 101781904436989L

    /**
     * Holds the masked entries at the index that decryptString computes. Filled once in init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache kept in step with encryptedStrings. A null slot means that entry has not been decoded
     * yet.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed data into length-prefixed chunks and unmasks each of them.
    init {
      val decoded = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk length is this initial value. Each later length is the char code found
      // just after the previous chunk.
      var chunkLength = '+'.code
      var position = -1
      var mask = 32
      var secondPart = false
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength)
        // Entries are stored in the order the chunks are read, counting across both passes.
        decoded[count++] = unmask(chunk, mask)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The second pass reads its own data with a mask of 126 instead of 32. The loop stops when
        // that data is used up.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 3
        position = -1
        mask = 126
        secondPart = true
      }
      encryptedStrings = decoded
      decryptedStrings = arrayOfNulls(14)
    }

    /**
     * XORs each char with the mask combined with a seven-value salt that repeats by position.
     * Example: index 9 gives 9 % 7 = 2, salt 48, and with mask 32 each char is XORed with 32 xor
     * 48 = 16.
     */
    private fun unmask(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 33
          1 -> 104
          2 -> 48
          3 -> 119
          4 -> 102
          5 -> 14
          else -> 107
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal decoded texts share one String instance.
      return String(chars).intern()
    }

    // Decodes one entry of the string table on first use and caches it.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // XORs id with the truncated key and a constant, then keeps the low 16 bits as the table
      // slot.
      val index = (id xor key xor 0xffffa5ac.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char picks the offset that is subtracted from both
        // starting keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 128; 1 -> 42; 2 -> 13; 3 -> 205; 4 -> 86; 5 -> 102; 6 -> 27; 7 -> 41
          8 -> 37; 9 -> 84; 10 -> 191; 11 -> 206; 12 -> 236; 13 -> 161; 14 -> 184; 15 -> 162
          16 -> 4; 17 -> 244; 18 -> 148; 19 -> 107; 20 -> 240; 21 -> 81; 22 -> 215; 23 -> 193
          24 -> 115; 25 -> 245; 26 -> 39; 27 -> 11; 28 -> 254; 29 -> 56; 30 -> 83; 31 -> 203
          32 -> 108; 33 -> 246; 34 -> 34; 35 -> 195; 36 -> 51; 37 -> 188; 38 -> 36; 39 -> 57
          40 -> 5; 41 -> 139; 42 -> 52; 43 -> 88; 44 -> 255; 45 -> 69; 46 -> 14; 47 -> 98
          48 -> 53; 49 -> 192; 50 -> 58; 51 -> 43; 52 -> 130; 53 -> 144; 54 -> 100; 55 -> 77
          56 -> 71; 57 -> 17; 58 -> 23; 59 -> 177; 60 -> 186; 61 -> 112; 62 -> 28; 63 -> 241
          64 -> 99; 65 -> 252; 66 -> 135; 67 -> 26; 68 -> 169; 69 -> 174; 70 -> 176; 71 -> 122
          72 -> 140; 73 -> 85; 74 -> 29; 75 -> 50; 76 -> 127; 77 -> 224; 78 -> 159; 79 -> 141
          80 -> 220; 81 -> 120; 82 -> 167; 83 -> 143; 84 -> 238; 85 -> 172; 86 -> 207; 87 -> 160
          88 -> 228; 89 -> 178; 90 -> 226; 91 -> 38; 92 -> 149; 93 -> 231; 94 -> 74; 95 -> 79
          96 -> 212; 97 -> 201; 98 -> 49; 99 -> 20; 100 -> 109; 101 -> 180; 102 -> 97; 103 -> 124
          104 -> 46; 105 -> 72; 106 -> 101; 107 -> 93; 108 -> 15; 109 -> 233; 110 -> 61; 111 -> 173
          112 -> 189; 113 -> 104; 114 -> 126; 115 -> 60; 116 -> 185; 117 -> 92; 118 -> 200; 119 -> 204
          120 -> 75; 121 -> 150; 122 -> 221; 123 -> 250; 124 -> 166; 125 -> 225; 126 -> 35; 127 -> 94
          128 -> 65; 129 -> 54; 130 -> 133; 131 -> 131; 132 -> 67; 133 -> 216; 134 -> 44; 135 -> 19
          136 -> 194; 137 -> 163; 138 -> 55; 139 -> 24; 140 -> 63; 141 -> 199; 142 -> 243; 143 -> 91
          144 -> 181; 145 -> 21; 146 -> 111; 147 -> 59; 148 -> 9; 149 -> 179; 150 -> 223; 151 -> 116
          152 -> 110; 153 -> 227; 154 -> 18; 155 -> 2; 156 -> 138; 157 -> 175; 158 -> 96; 159 -> 183
          160 -> 82; 161 -> 196; 162 -> 80; 163 -> 142; 164 -> 32; 165 -> 145; 166 -> 146; 167 -> 8
          168 -> 152; 169 -> 164; 170 -> 73; 171 -> 113; 172 -> 70; 173 -> 171; 174 -> 147; 175 -> 68
          176 -> 251; 177 -> 190; 178 -> 235; 179 -> 217; 180 -> 237; 181 -> 87; 182 -> 209; 183 -> 155
          184 -> 219; 185 -> 16; 186 -> 239; 187 -> 125; 188 -> 119; 189 -> 76; 190 -> 22; 191 -> 214
          192 -> 249; 193 -> 213; 194 -> 197; 195 -> 105; 196 -> 151; 197 -> 157; 198 -> 103; 199 -> 48
          200 -> 154; 201 -> 253; 202 -> 234; 203 -> 134; 204 -> 106; 205 -> 129; 206 -> 132; 207 -> 211
          208 -> 90; 209 -> 168; 210 -> 158; 211 -> 64; 212 -> 136; 213 -> 121; 214 -> 208; 215 -> 156
          216 -> 222; 217 -> 165; 218 -> 78; 219 -> 182; 220 -> 62; 221 -> 12; 222 -> 123; 223 -> 89
          224 -> 202; 225 -> 242; 226 -> 210; 227 -> 117; 228 -> 232; 229 -> 33; 230 -> 137; 231 -> 40
          232 -> 218; 233 -> 3; 234 -> 31; 235 -> 25; 236 -> 229; 237 -> 118; 238 -> 45; 239 -> 248
          240 -> 7; 241 -> 114; 242 -> 198; 243 -> 170; 244 -> 1; 245 -> 47; 246 -> 30; 247 -> 66
          248 -> 10; 249 -> 6; 250 -> 0; 251 -> 247; 252 -> 187; 253 -> 230; 254 -> 95
          else -> 153
        }
        // The even key starts from the low byte of seed xor key and the odd key from the next
        // byte. Each has the offset subtracted and wraps into 0..255: a byte of 10 with an offset
        // of 37 gives -27 + 256 = 229.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate key streams. After each char, its stream rotates
        // right by 3 within eight bits and is XORed with the char just decoded, so every key
        // depends on the earlier output.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      // Once filled, the slot is never reset, so later calls with the same index return the cached
      // string.
      return decryptedStrings[index]!!
    }
  }
}

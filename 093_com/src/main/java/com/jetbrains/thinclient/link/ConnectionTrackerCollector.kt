/*
 * Turns a stream of link requests into at most one live connection process, whose state lives in
 * two shared Ref holders. A Disconnect cancels that process, waits for it and clears it. A
 * NewConnection remembers its URI; if a process is still active, it only swaps the URL in that
 * process's MutableStateFlow. Otherwise it asks ConnectionLauncher for a result and either ends
 * the loop or starts a coroutine that runs runConnectionProcess with a fresh URL flow. Log text
 * comes from a lazily decoded string table in the companion object.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.V.I
import com.jetbrains.thinclient.connect.ConnectionLauncher
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.session.BuildMismatch
import com.jetbrains.thinclient.session.ConnectedResult
import com.jetbrains.thinclient.session.ConnectionFailed
import com.jetbrains.thinclient.session.ThinClientSession
import com.jetbrains.thinclient.connect.state.StateHandler
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The Ref.ObjectRef boxes let emit replace lastConnection and lastLink, so their values outlive
 * each call and are seen by whoever holds the same refs.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val loop: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkRequest> {
  /**
   * Flow collection calls emit one request at a time, so a slow launch or cancelAndJoin holds back
   * the next request until it finishes.
   */
  override suspend fun emit(request: LinkRequest) {
    // Only the low 32 bits reach decryptString, through toInt() at each call.
    val stringKey = 76864460141636L
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(-1725405480 - 12501, -1725405480 - 13412, stringKey.toInt()))
        // cancelAndJoin suspends until the old job has finished, so it is fully stopped before its
        // reference is dropped; with no connection or no job the ?. chain does nothing.
        lastConnection
          .element
          ?.job
          ?.cancelAndJoin()

        // With the reference cleared, the next NewConnection finds no active job and launches a
        // new connection.
        lastConnection.element = null
      }
      is LinkConnectionLoop.NewConnection -> {
        val connectionUrl = request.url
        // Only a URI that differs from the remembered one leads to the I.a.V().V(false) call;
        // repeated requests for the same URI skip it, and lastLink is updated even if the launch
        // below fails.
        if (lastLink.element != connectionUrl) {
          I.a.V().V(false)
          lastLink.element = connectionUrl
        }

        val currentConnection = lastConnection.element
        // job?.isActive is Boolean?, so `== true` treats a null connection or job as inactive; a
        // finished job gives false and falls through to a new launch.
        if (
          currentConnection?.job?.isActive == true
        ) {
          // new url requested
          with(currentConnection.urlFlow) {
            LinkConnectionLoop.logger.info(
              decryptString(-1725405480 - 12502, 1725405480 + 7415, stringKey.toInt()) + value.url +
              decryptString(-1725405480 - 12503, -1725405480 - -4592, stringKey.toInt()) + connectionUrl + ""
            )
            value = ConnectionSettings(connectionUrl)
          }

          // Returning here keeps a second launch from starting while a process is active.
          return
        }

        // emit suspends here until the launcher produces a result.
        val result = ConnectionLauncher.instance.launch(
          ConnectionFlowArguments(
            loop.userName,
            connectionUrl
          )
        )

        // ConnectedResult, ConnectionFailed and BuildMismatch each call loop.terminate(); only
        // ThinClientSession leaves the loop running and records a process.
        when (result) {
          is ConnectedResult -> {
            LinkConnectionLoop.logger.info(
              decryptString(-1725405480 - 12504, 1725405480 + 22164, stringKey.toInt()) +
              StateHandler.ConnectionServiceLocator.service().launcher().V()
            )
            loop.terminate()
          }
          is ConnectionFailed -> {
            LinkConnectionLoop.logger.error(
              decryptString(-1725405480 - 12497, 1725405480 + 846, stringKey.toInt()) + connectionUrl
            )
            loop.terminate()
          }
          is BuildMismatch -> {
            LinkConnectionLoop.logger.error(
              decryptString(-1725405480 - 12498, 1725405480 + 212, stringKey.toInt()) + result.clientBuild +
              decryptString(-1725405480 - 12499, 1725405480 + 18477, stringKey.toInt()) + result.serverBuild
            )
            loop.terminate()
          }
          is ThinClientSession -> {
            LinkConnectionLoop.logger.info(decryptString(-1725405480 - 12500, -1725405480 - 21599, stringKey.toInt()))
            // This is the same flow that a later NewConnection updates while the job is active,
            // which is how a running process is redirected.
            val urlFlow = MutableStateFlow(
              ConnectionSettings(connectionUrl)
            )
            // The job is launched in scope rather than in emit, so emit returns at once and the
            // process lives as long as scope allows or until a Disconnect cancels it.
            val newSession = LinkConnectionLoop.ConnectionProcess(
              urlFlow,
              scope.launch(CoroutineName(decryptString(-1725405480 - 12493, 1725405480 + 15950, stringKey.toInt()))) {
                runConnectionProcess(loop, urlFlow, result)
              }
            )

            // Storing the process lets a later Disconnect cancel it and a later NewConnection
            // redirect it.
            this.lastConnection.element = newSession
          }
        }
      }
    }
  }

  private companion object {
    /**
     * Holds the table built in init; a slot is read only through decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries, the same size as the table, so every slot that is computed must
     * fall in 0..9.
     */
    private val decryptedStrings: Array<String?>

    // Builds the encoded string table: two length-prefixed parts, each with its own character key.
    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '6'.code
      var position = -1
      var charKey = 1
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var pos = 0
        do {
          val mask = when (pos % 7) {
            0 -> 78
            1 -> 35
            2 -> 6
            3 -> 13
            4 -> 21
            5 -> 64
            else -> 79
          }
          // Each char is XORed with charKey combined with a mask that repeats every seven
          // positions.
          chars[pos] = (chars[pos].code xor (charKey xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The loop runs over two parts; after the first it switches to new data, a new chunk
        // length and a new charKey, and the flag stops it after the second.
        if (secondPart) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = '\u000f'.code
        position = -1
        charKey = 123
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Decodes one entry of the string table on first use and caches it.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is derived from index and key and masked to 16 bits, and it indexes both arrays
      // directly.
      val slot = (index xor key xor 0xffff8247.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored char selects the offset subtracted from both keys
        // below.
        val offset = when (chars[0].code and 0xff) {
          0 -> 2; 1 -> 214; 2 -> 23; 3 -> 212
          4 -> 198; 5 -> 245; 6 -> 248; 7 -> 11
          8 -> 205; 9 -> 186; 10 -> 22; 11 -> 195
          12 -> 84; 13 -> 255; 14 -> 36; 15 -> 203
          16 -> 183; 17 -> 222; 18 -> 226; 19 -> 61
          20 -> 99; 21 -> 51; 22 -> 159; 23 -> 123
          24 -> 65; 25 -> 238; 26 -> 220; 27 -> 13
          28 -> 102; 29 -> 144; 30 -> 29; 31 -> 174
          32 -> 209; 33 -> 86; 34 -> 228; 35 -> 97
          36 -> 14; 37 -> 162; 38 -> 122; 39 -> 170
          40 -> 240; 41 -> 46; 42 -> 254; 43 -> 42
          44 -> 26; 45 -> 106; 46 -> 139; 47 -> 136
          48 -> 157; 49 -> 52; 50 -> 75; 51 -> 191
          52 -> 218; 53 -> 71; 54 -> 41; 55 -> 60
          56 -> 77; 57 -> 91; 58 -> 166; 59 -> 113
          60 -> 187; 61 -> 153; 62 -> 192; 63 -> 83
          64 -> 48; 65 -> 40; 66 -> 165; 67 -> 217
          68 -> 70; 69 -> 129; 70 -> 30; 71 -> 177
          72 -> 188; 73 -> 181; 74 -> 59; 75 -> 201
          76 -> 148; 77 -> 88; 78 -> 93; 79 -> 108
          80 -> 142; 81 -> 234; 82 -> 105; 83 -> 43
          84 -> 225; 85 -> 143; 86 -> 100; 87 -> 194
          88 -> 244; 89 -> 38; 90 -> 90; 91 -> 224
          92 -> 236; 93 -> 231; 94 -> 63; 95 -> 120
          96 -> 158; 97 -> 200; 98 -> 149; 99 -> 18
          100 -> 171; 101 -> 62; 102 -> 15; 103 -> 138
          104 -> 115; 105 -> 184; 106 -> 237; 107 -> 45
          108 -> 207; 109 -> 8; 110 -> 208; 111 -> 249
          112 -> 109; 113 -> 243; 114 -> 118; 115 -> 190
          116 -> 168; 117 -> 178; 118 -> 6; 119 -> 110
          120 -> 80; 121 -> 24; 122 -> 9; 123 -> 199
          124 -> 4; 125 -> 135; 126 -> 87; 127 -> 31
          128 -> 247; 129 -> 19; 130 -> 76; 131 -> 111
          132 -> 10; 133 -> 250; 134 -> 34; 135 -> 25
          136 -> 130; 137 -> 213; 138 -> 216; 139 -> 126
          140 -> 32; 141 -> 132; 142 -> 176; 143 -> 253
          144 -> 211; 145 -> 154; 146 -> 67; 147 -> 180
          148 -> 172; 149 -> 58; 150 -> 104; 151 -> 242
          152 -> 232; 153 -> 252; 154 -> 167; 155 -> 151
          156 -> 81; 157 -> 85; 158 -> 223; 159 -> 206
          160 -> 204; 161 -> 49; 162 -> 163; 163 -> 155
          164 -> 72; 165 -> 147; 166 -> 82; 167 -> 134
          168 -> 124; 169 -> 119; 170 -> 193; 171 -> 53
          172 -> 98; 173 -> 251; 174 -> 137; 175 -> 246
          176 -> 114; 177 -> 101; 178 -> 47; 179 -> 173
          180 -> 128; 181 -> 179; 182 -> 141; 183 -> 230
          184 -> 96; 185 -> 182; 186 -> 140; 187 -> 121
          188 -> 196; 189 -> 50; 190 -> 133; 191 -> 117
          192 -> 160; 193 -> 66; 194 -> 175; 195 -> 89
          196 -> 235; 197 -> 28; 198 -> 68; 199 -> 116
          200 -> 146; 201 -> 221; 202 -> 74; 203 -> 69
          204 -> 112; 205 -> 169; 206 -> 64; 207 -> 150
          208 -> 0; 209 -> 145; 210 -> 73; 211 -> 27
          212 -> 57; 213 -> 54; 214 -> 202; 215 -> 5
          216 -> 164; 217 -> 12; 218 -> 210; 219 -> 79
          220 -> 156; 221 -> 78; 222 -> 3; 223 -> 131
          224 -> 215; 225 -> 92; 226 -> 94; 227 -> 161
          228 -> 197; 229 -> 152; 230 -> 107; 231 -> 125
          232 -> 241; 233 -> 1; 234 -> 35; 235 -> 95
          236 -> 227; 237 -> 103; 238 -> 20; 239 -> 185
          240 -> 37; 241 -> 233; 242 -> 56; 243 -> 17
          244 -> 16; 245 -> 21; 246 -> 189; 247 -> 33
          248 -> 239; 249 -> 39; 250 -> 7; 251 -> 44
          252 -> 55; 253 -> 229; 254 -> 127
          else -> 219
        }
        val mixed = seed xor key
        // For example, a low byte of 10 with an offset of 20 gives -10, which wraps to 246; oddKey
        // takes the second byte the same way, so both keys stay in 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char its key is rotated right by
        // three bits within a byte, so 1 becomes 32, and then XORed with the decoded char, which
        // makes each result depend on the earlier decoded chars of the same parity.
        for (pos in chars.indices) {
          val c = chars[pos]
          if (pos % 2 == 0) {
            chars[pos] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interning and caching mean later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      // The `!!` holds because the branch above filled the slot whenever it was empty.
      return decryptedStrings[slot]!!
    }
  }
}

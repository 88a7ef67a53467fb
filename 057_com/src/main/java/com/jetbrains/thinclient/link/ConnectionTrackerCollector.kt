/*
 * Handles each connection request from a flow: a disconnect stops and forgets the running
 * connection job, and a new link either redirects a live job or resolves a fresh state and acts on
 * it. The last process and last link sit in shared reference holders, so each request sees what
 * the one before it left. Only a ready state starts a coroutine; every other state handled ends
 * the loop. Log text comes from a companion that builds its string table once and decodes entries
 * on first use.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.T.K
import com.jetbrains.thinclient.collect.ClientState
import com.jetbrains.thinclient.collect.RemoteCollector
import com.jetbrains.thinclient.collect.session.SessionManager
import com.jetbrains.thinclient.T.R.ConnectingState
import com.jetbrains.thinclient.T.R.FailedState
import com.jetbrains.thinclient.collect.state.ReadyState
import com.jetbrains.thinclient.T.R.VersionMismatchState

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The two reference holders are shared with the caller, so whatever this collector writes into
 * them is what the caller sees.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val connectionLoop: LinkConnectionLoop,
  private val scope: CoroutineScope,
): FlowCollector<ConnectionRequest> {
  /**
   * Requests are handled one at a time in the order the flow emits them, and a disconnect suspends
   * until the old job has finished.
   */
  override suspend fun emit(request: ConnectionRequest) {
    val stringKey = 67011550570352L

    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        // Cleanup old connection
        LinkConnectionLoop.logger.info(decodeString(1470794121, -1470805664, stringKey.toInt()))
        // Waiting here matters: a new request arriving after this point sees no live job and will
        // resolve and start a fresh connection.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val link = request.url

        // Remember a changed link, resetting K first
        if (lastLink.element != link) {
          K.Z.T().r(false)
          lastLink.element = link
        }

        val process = lastConnection.element
        // A process whose job has finished or been cancelled is treated as absent, so the link is
        // resolved again from scratch.
        if (process != null && process.job.isActive) {
          val flow = process.urlFlow
          LinkConnectionLoop.logger.info(
            decodeString(1470794120, -1470801535, stringKey.toInt()) + flow.value.url +
            decodeString(1470794123, 1470806296, stringKey.toInt()) + link,
          )
          // Retargeting the existing flow lets the running body pick up the new link without a
          // second job, so two connections never run side by side here.
          flow.value = ClientState(link)
          return
        }

        val arguments = ConnectionFlowArguments(connectionLoop.userName, link)

        // The resolved state picks the branch below; a state that none of the branches match
        // leaves everything unchanged, because this `when` is a statement.
        val linkState = RemoteCollector.current.resolve(arguments)

        when (linkState) {
          is ConnectingState -> {
            val currentLogEntry = SessionManager.instance.activeSession().connection()
            LinkConnectionLoop.logger.info(
              decodeString(1470794122, -1470798471, stringKey.toInt()) + currentLogEntry.T(),
            )
            // Connecting, failed and version-mismatch states all end the loop rather than
            // retrying.
            connectionLoop.terminate()
          }

          is FailedState -> {
            LinkConnectionLoop.logger.error(decodeString(1470794125, -1470799010, stringKey.toInt()) + link)
            connectionLoop.terminate()
          }

          is VersionMismatchState -> {
            LinkConnectionLoop.logger.error(
              decodeString(1470794124, 1470805247, stringKey.toInt()) + linkState.getClientBuild() +
              decodeString(1470794127, 1470804054, stringKey.toInt()) + linkState.getState(),
            )
            connectionLoop.terminate()
          }

          is ReadyState -> {
            LinkConnectionLoop.logger.info(decodeString(1470794126, 1470817508, stringKey.toInt()))
            // The flow starts with the resolved link and is kept in the process record, which is
            // how a later request redirects this job.
            val flow = MutableStateFlow(ClientState(link))
            val job = scope.launch(
              CoroutineName(decodeString(1470794113, 1470792887, stringKey.toInt())),
            ) {
              connectionBody(
                connectionLoop,
                urlFlow = flow,
                linkState,
              )
            }
            // Recording the process only after launch means the next request can see the new job
            // and check whether it is active.
            lastConnection.element = LinkConnectionLoop.ConnectionProcess(flow, job)
          }
        }
      }
    }
  }

  /**
   * String table shared by all log calls; entries are decoded lazily and then reused.
   */
  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Ten slots are filled in order, one per chunk, across the two blocks read below.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '6'.code
      var position = -1
      var key = 10
      var secondPart = false
      while (true) {
        position++
        strings[count++] = decodePart(data.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < length) {
          // The character just past a chunk gives the next chunk's length, and the loop's
          // increment then steps over it.
          chunkLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        // The second block is read with its own key and first chunk length
        secondPart = true
        data = ""
        length = data.length
        chunkLength = 15
        position = -1
        key = 126
      }
      // Decoded entries start empty and are filled on demand by decodeString.
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    /**
     * Each character is XORed with the block key combined with a mask that repeats every seven
     * characters, so the same key yields different bytes at different positions.
     */
    private fun decodePart(part: String, key: Int): String {
      val chars = part.toCharArray()
      var index = 0
      // The first char is decoded before the length is checked
      do {
        val mask = when (index % 7) {
          0 -> 123; 1 -> 10; 2 -> 42; 3 -> 84; 4 -> 80; 5 -> 88
          else -> 4
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning returns one shared instance for equal decoded text.
      return String(chars).intern()
    }

    /**
     * Returns the cached text for a slot, decoding it on the first request.
     */
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // The slot is masked to 16 bits but has to fall inside the ten-entry arrays, otherwise the
      // lookup fails.
      val slot = (index xor salt xor 0x6ef9) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the stored first character chooses a shift from a fixed table, and bytes
        // not listed take the else value.
        val shift = when (chars[0].code and 0xff) {
          0 -> 76; 1 -> 200; 2 -> 148; 3 -> 211; 4 -> 176; 5 -> 59; 6 -> 121; 7 -> 149
          8 -> 96; 9 -> 242; 10 -> 21; 11 -> 19; 12 -> 175; 13 -> 106; 14 -> 144; 15 -> 143
          16 -> 128; 17 -> 33; 18 -> 174; 19 -> 61; 20 -> 63; 21 -> 31; 22 -> 196; 23 -> 188
          24 -> 226; 25 -> 208; 26 -> 90; 27 -> 119; 28 -> 238; 29 -> 243; 30 -> 17; 31 -> 0
          32 -> 125; 33 -> 78; 34 -> 87; 35 -> 1; 36 -> 171; 37 -> 215; 38 -> 80; 39 -> 123
          40 -> 181; 41 -> 246; 42 -> 29; 43 -> 207; 44 -> 134; 45 -> 91; 46 -> 44; 47 -> 225
          48 -> 126; 49 -> 216; 50 -> 165; 51 -> 205; 52 -> 155; 53 -> 150; 54 -> 112; 55 -> 11
          56 -> 137; 57 -> 32; 58 -> 95; 59 -> 56; 60 -> 57; 61 -> 161; 62 -> 219; 63 -> 184
          64 -> 131; 65 -> 115; 66 -> 93; 67 -> 138; 68 -> 132; 69 -> 147; 70 -> 105; 71 -> 201
          72 -> 104; 73 -> 152; 74 -> 178; 75 -> 42; 76 -> 36; 77 -> 26; 78 -> 245; 79 -> 135
          80 -> 27; 81 -> 28; 82 -> 62; 83 -> 172; 84 -> 142; 85 -> 24; 86 -> 244; 87 -> 47
          88 -> 214; 89 -> 141; 90 -> 48; 91 -> 130; 92 -> 92; 93 -> 101; 94 -> 12; 95 -> 54
          96 -> 230; 97 -> 73; 98 -> 100; 99 -> 98; 100 -> 217; 101 -> 124; 102 -> 192; 103 -> 99
          104 -> 40; 105 -> 114; 106 -> 122; 107 -> 107; 108 -> 166; 109 -> 203; 110 -> 103; 111 -> 79
          112 -> 2; 113 -> 72; 114 -> 195; 115 -> 198; 116 -> 41; 117 -> 224; 118 -> 118; 119 -> 23
          120 -> 210; 121 -> 235; 122 -> 252; 123 -> 136; 124 -> 223; 125 -> 160; 126 -> 209; 127 -> 139
          128 -> 185; 129 -> 151; 130 -> 117; 131 -> 69; 132 -> 212; 133 -> 39; 134 -> 58; 135 -> 194
          136 -> 177; 137 -> 191; 138 -> 15; 139 -> 88; 140 -> 4; 141 -> 74; 142 -> 186; 143 -> 251
          144 -> 52; 145 -> 180; 146 -> 170; 147 -> 111; 148 -> 250; 149 -> 164; 150 -> 86; 151 -> 154
          152 -> 228; 153 -> 156; 154 -> 64; 155 -> 37; 156 -> 7; 157 -> 3; 158 -> 248; 159 -> 30
          160 -> 18; 161 -> 68; 162 -> 120; 163 -> 70; 164 -> 255; 165 -> 6; 166 -> 189; 167 -> 199
          168 -> 179; 169 -> 38; 170 -> 81; 171 -> 49; 172 -> 109; 173 -> 55; 174 -> 94; 175 -> 190
          176 -> 167; 177 -> 45; 178 -> 13; 179 -> 75; 180 -> 240; 181 -> 146; 182 -> 157; 183 -> 133
          184 -> 51; 185 -> 127; 186 -> 116; 187 -> 234; 188 -> 168; 189 -> 20; 190 -> 22; 191 -> 43
          192 -> 129; 193 -> 232; 194 -> 82; 195 -> 233; 196 -> 158; 197 -> 227; 198 -> 173; 199 -> 159
          200 -> 89; 201 -> 187; 202 -> 237; 203 -> 145; 204 -> 247; 205 -> 71; 206 -> 67; 207 -> 83
          208 -> 8; 209 -> 253; 210 -> 197; 211 -> 221; 212 -> 77; 213 -> 60; 214 -> 102; 215 -> 66
          216 -> 218; 217 -> 16; 218 -> 35; 219 -> 169; 220 -> 249; 221 -> 25; 222 -> 236; 223 -> 163
          224 -> 213; 225 -> 206; 226 -> 65; 227 -> 222; 228 -> 231; 229 -> 153; 230 -> 162; 231 -> 5
          232 -> 110; 233 -> 140; 234 -> 241; 235 -> 34; 236 -> 229; 237 -> 9; 238 -> 84; 239 -> 193
          240 -> 202; 241 -> 14; 242 -> 10; 243 -> 239; 244 -> 97; 245 -> 113; 246 -> 254; 247 -> 108
          248 -> 204; 249 -> 85; 250 -> 220; 251 -> 46; 252 -> 50; 253 -> 183; 254 -> 182
          else -> 53
        }
        // Even positions get their starting key from the low byte of seed XOR salt, and odd
        // positions from the next byte.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        // Subtracting the shift can go negative, so it wraps into 0..255: if the low byte is 10
        // and the shift is 30, the key is -20 and becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each key changes after every use, so the characters have to be processed in order from
        // position 0.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then XORed with the
            // character just decoded, so each even output depends on the previous even one.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            // Odd positions follow the same rolling rule with their own key, separate from the
            // even chain.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching the result means the rolling decode runs once per slot, and later calls skip the
        // work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

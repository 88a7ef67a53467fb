/*
 * Runs one client's connection handshake across one or more incoming wires and turns a single
 * launcher decision into one answer per wire. The launcher receives stateFuture and completes it
 * with a ConnectionState. scheduleState and handleState turn that state into one shared
 * resultFuture pair of chosen wire and state. Each handshake call maps that pair to its own
 * acceptance value. When the session lifetime ends, the launcher is told on the UI thread. Debug
 * messages are built from an encoded string table that is decoded on first use and cached.
 */
package com.jetbrains.rdserver.handshake

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.l.B
import com.intellij.platform.split.connection.l.I
import com.intellij.platform.split.connection.l.S
import com.intellij.platform.split.connection.l.i
import com.intellij.platform.split.connection.l.j
import com.intellij.util.application
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ClientInfo
import com.jetbrains.rdserver.session.ConnectionLauncher
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves one client; the launcher held in policy is asked for confirmation at most
 * once and is notified when the session ends.
 */
class HandshakeSession(
  private val policy: ConnectionLauncher,
  private val clientInfo: ClientInfo,
  private val guest: Boolean,
) {
  private val clientName: String = clientInfo.name
  private val clientAddress: String = clientInfo.address

  /**
   * Owns the session: terminating it runs the termination notification and ends the confirmation
   * subscription made in init.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Handed to the launcher by askForConfirmation; its completion is what drives scheduleState.
   */
  private val stateFuture = CompletableFuture<ConnectionState>()
  /**
   * Holds the session's single result, either (chosen wire, state) or (null, state); every future
   * returned by handshake is derived from it.
   */
  private val resultFuture = CompletableFuture<Pair<B?, ConnectionState>>()
  /**
   * Every wire passed to handshake, allowed or not; handleState falls back to its first element
   * when no primary wire was chosen.
   */
  private val wires = ArrayList<B>()
  /**
   * Guards askForConfirmation so that concurrent handshake calls ask the launcher only once.
   */
  private val confirmSent = AtomicBoolean()
  /**
   * Set only by handshake, to the first wire that passes isWireAllowed, and never replaced
   * afterwards.
   */
  private var primaryWire: B? = null

  init {
    // Schedule the state once the launcher has decided on it
    stateFuture.thenAccept { state ->
      scheduleState(this, state)
    }

    // Notify the launcher on the UI thread once the session ends
    lifetime.onTermination {
      // toInt keeps only the low 32 bits of the literal, and that value is the key passed to
      // decodeString.
      val key = 139432297412832L.toInt()
      LOG.debug {
        decodeString(479191920 - 62989, -479060850 - 52355, key) + clientName +
          decodeString(479191920 - 62990, -479060850 - 51793, key)
      }
      // invokeLater defers the launcher call to the UI thread, so termination from any thread
      // reaches onSessionTerminated the same way.
      application.invokeLater { notifyPolicy(this) }
    }

    // A pair without a wire comes only from the DENIED and GUEST_LIMIT_REACHED branch of
    // scheduleState, so those states end the session at once; otherwise the wire's flow is watched
    // for confirmation states.
    resultFuture.handle { pair, e ->
      val (b) = pair
      if (b == null) {
        return@handle lifetime.terminate()
      }
      val flow = b.V() ?: run {
        return@handle lifetime.terminate()
      }
      // The subscription is scoped to lifetime.lifetime, so it stops delivering once the session
      // terminates.
      flow.advise(lifetime.lifetime) {
        onConfirmation(this, it)
      }
    }
  }

  fun getPolicy(): ConnectionLauncher = policy
  fun getClientInfo(): ClientInfo = clientInfo
  fun getClientName(): String = clientName
  fun getClientAddress(): String = clientAddress

  fun close() {
    lifetime.terminate()
  }

  /**
   * This can run more than once. For example, an ACCEPTED state that arrives with no wire
   * schedules a 2 s delay; a wire arriving at 1 s resolves the result through handshake, and the
   * call at 2 s then returns here.
   */
  private fun handleState(state: ConnectionState) {
    // Don't bother doing anything if we already did it
    if (resultFuture.isDone) {
      return
    }

    // Fall back to the first registered wire when no primary wire has been chosen
    val primary = primaryWire ?: wires.first()
    val key = 126243001039347L.toInt()
    LOG.debug {
      decodeString(1027326660 - 38472, 1027326660 - 40812, key) + primary.V() +
        decodeString(1027326660 - 38471, -1027326660 + 38819, key) + clientName
    }

    // complete succeeds only the first time, so the pair that all handshake callers observe never
    // changes afterwards.
    resultFuture.complete(primary to state)
  }

  /**
   * Registers a wire and returns that wire's own view of the shared result. The clientInfo
   * parameter shadows the property and is the one forwarded to the launcher.
   */
  fun handshake(wire: B, clientInfo: ClientInfo): CompletableFuture<i> {
    val key = 4013029127431L.toInt()
    // Disallowed wires are still recorded and still get a future, but they can only win through
    // the wires.first() fallback.
    if (isWireAllowed(wire)) {
      if (primaryWire == null) {
        LOG.debug {
          decodeString(1529586900 + 64440, -1529717970 + 62220, key) + wire.V() +
            decodeString(1529586900 + 64441, 1529717970 - 58335, key)
        }

        primaryWire = wire

        // If we already have a state, use it instead
        if (stateFuture.isDone) {
          LOG.debug {
            decodeString(1529586900 + 64430, 1529586900 + 65004, key) + stateFuture.get()
          }
          handleState(stateFuture.get())
        }
      }
    }

    // Only this add is synchronized; handleState reads wires without the lock.
    synchronized(wires) {
      wires += wire
    }

    LOG.debug {
      decodeString(1529586900 + 64428, -1529717970 + 53143, key) + wire.V() +
        decodeString(1529586900 + 64429, 1529717970 - 61458, key) + clientName
    }

    // Only the first handshake call reaches the launcher, so later wires reuse the decision made
    // for the first one.
    askForConfirmation(clientInfo, wire)

    // Each caller gets a separate derived future, so every wire gets its own verdict from the same
    // pair.
    return resultFuture.handle { pair, e ->
      decideAcceptance(wire, pair, e)
    }
  }

  /**
   * A null anywhere in the call chain yields false.
   */
  private fun isWireAllowed(wire: B): Boolean {
    // Wires that don't report this capability never become the primary wire
    return wire.V()?.V()?.l() == true
  }

  private fun askForConfirmation(clientInfo: ClientInfo, wire: B) {
    // Only ever confirm once
    if (confirmSent.compareAndSet(false, true)) {
      policy.askForConfirmationIfNeeded(clientName, clientInfo, wire, stateFuture)
    }
  }

  /**
   * S.k and j.k leave the session running, and any other confirmation state terminates it;
   * termination then notifies the launcher through the init callback.
   */
  private fun onConfirmation(
    obj: HandshakeSession,
    state: I,
  ) {
    val lifetime = obj.lifetime

    when (state) {
      S.k -> {}

      j.k -> {}

      // Any other confirmation state ends the session
      else -> {
        lifetime.terminate()
      }
    }
  }

  /**
   * The error argument is not consulted. For example, with wires A and B and result (A, ACCEPTED),
   * A gets ACCEPTED and B gets DECLINED; with result (null, DENIED), every wire gets
   * USER_DECLINED.
   */
  private fun decideAcceptance(
    wire: B,
    pair: Pair<B?, ConnectionState>,
    e: Throwable?,
  ): i {
    val (targetWire, state) = pair
    val key = 4120660258950L.toInt()

    LOG.debug {
      decodeString(1786615170 + 20376, 1786615170 + 20151, key) + wire.V() +
        decodeString(1786615170 + 20375, 1786615170 + 25514, key) + targetWire?.V() +
        decodeString(1786615170 + 20374, 1786615170 + 25332, key) + state
    }

    // Identity comparison: only the exact chosen wire, or any wire when no wire was chosen, passes
    // on to the state mapping.
    val result = targetWire === wire || targetWire == null
    LOG.debug {
      decodeString(1786615170 + 20381, 1786615170 + 23579, key) + result
    }
    if (!result) {
      return i.DECLINED
    }
    return when (state) {
      ConnectionState.ACCEPTED ->
        i.ACCEPTED
      ConnectionState.DENIED ->
        // Unconditionally decline if the user rejected our confirmation
        // attempt
        i.USER_DECLINED
      ConnectionState.GUEST_LIMIT_REACHED ->
        // Unconditionally decline if we hit the guest limit
        i.GUEST_LIMIT_REACHED
      ConnectionState.PASSWORD_REQUIRED ->
        // The client has to provide a password first
        i.PASSWORD_REQUIRED
    }
  }

  companion object {
    // Encoded string table and the lazily decoded entries
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills 22 table entries from two character blocks. Each block is split into chunks: the first
     * chunk's length comes from chunkLength, and each later chunk's length is read from the
     * character just before it. Every character is XORed with key xor a mask that cycles through
     * seven values by position.
     */
    init {
      val strings = arrayOfNulls<String>(22)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '\u0011'.code
      var key = 1
      var secondBlock = false
      var pos = -1
      while (true) {
        // Starting from -1, this increment lands on the first chunk; on later passes it steps over
        // the length-prefix character.
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (position in chars.indices) {
          val mask = when (position % 7) {
            0 -> 94
            1 -> 43
            2 -> 89
            3 -> 12
            4 -> 40
            5 -> 112
            else -> 41
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // After this step, pos points at the prefix character that holds the next chunk's length.
        pos += chunkLength
        if (pos < length) {
          // Each chunk is prefixed with the length of the next one
          chunkLength = data[pos].code
          continue
        }
        // The loop ends only after the second block is exhausted, having used key 1 for the first
        // block and key 100 for the second.
        if (secondBlock) {
          break
        }
        // Continue with the second block, which uses another key
        secondBlock = true
        data = ""
        length = data.length
        chunkLength = '$'.code
        key = 100
        pos = -1
      }
      encodedStrings = strings
      // Decoded entries are filled in lazily by decodeString and stay cached for the life of the
      // class.
      decodedStrings = arrayOfNulls(22)
    }

    private val LOG = logger<HandshakeSession>()

    /**
     * state is typed nullable only because it comes from thenAccept; the non-DENIED branches
     * assert it with !!.
     */
    private fun scheduleState(obj: HandshakeSession, state: ConnectionState?) {
      when (state) {
        // Always respond immediately if it's a declined or guest limit reached state
        ConnectionState.DENIED,
        ConnectionState.GUEST_LIMIT_REACHED -> obj.resultFuture.complete(null to state)

        // Otherwise agree that we need a wire, and if we don't have one
        // give it two seconds to see if we get one.
        else -> if (obj.primaryWire == null) {
          // The two-second wait gives handshake a chance to set primaryWire first. If the result
          // is already done, handleState ignores this later call.
          delayFuture(Duration.ofSeconds(2)).thenAccept {
            completeState(obj, state!!)
          }
        } else {
          // A primary wire already exists, so the result can be completed immediately.
          obj.handleState(state!!)
        }
      }
    }

    private fun completeState(obj: HandshakeSession, state: ConnectionState) {
      obj.handleState(state)
    }

    private fun notifyPolicy(obj: HandshakeSession) {
      obj.policy.onSessionTerminated(obj)
    }

    // Decodes an entry of the string table and caches the result
    private fun decodeString(index: Int, salt: Int, key: Int): String {
      val slot = (index xor key xor 0x558d) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The table maps each value 0..254 to a distinct offset, and any other value gives 185.
        val offset = when (chars[0].code and 0xff) {
          0 -> 6
          1 -> 206
          2 -> 192
          3 -> 239
          4 -> 132
          5 -> 199
          6 -> 62
          7 -> 7
          8 -> 66
          9 -> 39
          10 -> 240
          11 -> 19
          12 -> 67
          13 -> 166
          14 -> 120
          15 -> 35
          16 -> 222
          17 -> 143
          18 -> 72
          19 -> 104
          20 -> 126
          21 -> 156
          22 -> 217
          23 -> 99
          24 -> 31
          25 -> 251
          26 -> 84
          27 -> 169
          28 -> 22
          29 -> 223
          30 -> 65
          31 -> 38
          32 -> 142
          33 -> 117
          34 -> 32
          35 -> 164
          36 -> 15
          37 -> 17
          38 -> 50
          39 -> 27
          40 -> 4
          41 -> 36
          42 -> 231
          43 -> 174
          44 -> 76
          45 -> 242
          46 -> 46
          47 -> 87
          48 -> 234
          49 -> 103
          50 -> 48
          51 -> 75
          52 -> 227
          53 -> 96
          54 -> 9
          55 -> 255
          56 -> 61
          57 -> 127
          58 -> 170
          59 -> 119
          60 -> 188
          61 -> 130
          62 -> 160
          63 -> 73
          64 -> 184
          65 -> 110
          66 -> 250
          67 -> 112
          68 -> 121
          69 -> 215
          70 -> 2
          71 -> 225
          72 -> 90
          73 -> 139
          74 -> 205
          75 -> 45
          76 -> 106
          77 -> 195
          78 -> 8
          79 -> 146
          80 -> 235
          81 -> 153
          82 -> 226
          83 -> 92
          84 -> 253
          85 -> 63
          86 -> 89
          87 -> 83
          88 -> 51
          89 -> 29
          90 -> 57
          91 -> 159
          92 -> 79
          93 -> 54
          94 -> 246
          95 -> 74
          96 -> 180
          97 -> 133
          98 -> 12
          99 -> 116
          100 -> 154
          101 -> 171
          102 -> 249
          103 -> 137
          104 -> 123
          105 -> 161
          106 -> 60
          107 -> 208
          108 -> 177
          109 -> 113
          110 -> 64
          111 -> 233
          112 -> 162
          113 -> 28
          114 -> 178
          115 -> 237
          116 -> 107
          117 -> 181
          118 -> 14
          119 -> 219
          120 -> 236
          121 -> 189
          122 -> 16
          123 -> 129
          124 -> 21
          125 -> 85
          126 -> 91
          127 -> 128
          128 -> 173
          129 -> 37
          130 -> 98
          131 -> 102
          132 -> 41
          133 -> 210
          134 -> 152
          135 -> 228
          136 -> 229
          137 -> 86
          138 -> 88
          139 -> 144
          140 -> 30
          141 -> 111
          142 -> 155
          143 -> 176
          144 -> 211
          145 -> 247
          146 -> 44
          147 -> 124
          148 -> 241
          149 -> 80
          150 -> 243
          151 -> 224
          152 -> 122
          153 -> 238
          154 -> 11
          155 -> 202
          156 -> 209
          157 -> 220
          158 -> 40
          159 -> 101
          160 -> 55
          161 -> 13
          162 -> 197
          163 -> 138
          164 -> 58
          165 -> 165
          166 -> 207
          167 -> 157
          168 -> 93
          169 -> 163
          170 -> 26
          171 -> 105
          172 -> 190
          173 -> 131
          174 -> 172
          175 -> 69
          176 -> 204
          177 -> 68
          178 -> 214
          179 -> 95
          180 -> 5
          181 -> 203
          182 -> 167
          183 -> 186
          184 -> 216
          185 -> 182
          186 -> 78
          187 -> 115
          188 -> 0
          189 -> 193
          190 -> 218
          191 -> 52
          192 -> 194
          193 -> 70
          194 -> 187
          195 -> 158
          196 -> 1
          197 -> 109
          198 -> 71
          199 -> 151
          200 -> 140
          201 -> 252
          202 -> 254
          203 -> 201
          204 -> 200
          205 -> 179
          206 -> 221
          207 -> 141
          208 -> 25
          209 -> 94
          210 -> 196
          211 -> 191
          212 -> 244
          213 -> 53
          214 -> 175
          215 -> 82
          216 -> 230
          217 -> 183
          218 -> 47
          219 -> 148
          220 -> 100
          221 -> 59
          222 -> 145
          223 -> 42
          224 -> 108
          225 -> 134
          226 -> 248
          227 -> 10
          228 -> 49
          229 -> 43
          230 -> 147
          231 -> 97
          232 -> 24
          233 -> 56
          234 -> 77
          235 -> 135
          236 -> 33
          237 -> 136
          238 -> 168
          239 -> 34
          240 -> 3
          241 -> 245
          242 -> 232
          243 -> 213
          244 -> 198
          245 -> 18
          246 -> 81
          247 -> 118
          248 -> 20
          249 -> 125
          250 -> 212
          251 -> 23
          252 -> 114
          253 -> 149
          254 -> 150
          else -> 185
        }
        val mixed = salt xor key
        // Wraps into 0..255. For example, a low byte of 16 with offset 20 gives -4, and adding 256
        // gives 252.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // Rotates the running byte right by 3 within 8 bits, then mixes in the decoded
            // character. For example, 9 gives 1 or 288 = 289, and masking with 0xff leaves 33
            // before the XOR.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The cache makes each slot decode only once; later calls with the same slot return the
        // stored string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

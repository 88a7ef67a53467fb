/*
 * Decides, for one client connection, which of the wires offered to it is used and what answer
 * each request gets. Callers hand wires to negotiate. The first allowed wire becomes the current
 * wire, every wire is queued, and the first call asks the host for confirmation, which later fills
 * the shared state future. That state plus a chosen wire complete a single decision future, from
 * which each negotiate call derives its own result. The decision also governs the instance's
 * lifetime, whose end is reported back to the host.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.r.a
import com.intellij.platform.split.connection.r.b
import com.intellij.platform.split.connection.r.m
import com.intellij.platform.split.connection.r.q
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.clientsession.ClientConnection
import com.jetbrains.rdserver.clientsession.ClientConnectionManager
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds one negotiation per connection; connectionId and peerName are read once from the
 * connection at construction.
 */
internal class ClientConnectionNegotiator(private val host: ClientConnectionManager, private val connection: ClientConnection, private val isServerSide: Boolean) {
  private val connectionId: String = connection.connectionId
  private val peerName: String = connection.peerName
  /**
   * Terminated by close or by the decision handler below; whatever ends it, the host is notified
   * through the termination handler.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Completed by the host, which receives this future in requestConfirmation, with the outcome of
   * the confirmation.
   */
  private val stateFuture = CompletableFuture<NegotiationState>()
  /**
   * Completed at most once with the chosen wire (null for DECLINED and GUEST) and the state; every
   * negotiate result is derived from it.
   */
  private val decision = CompletableFuture<Pair<m?, NegotiationState>>()
  /**
   * Every wire passed to negotiate, in arrival order; the first entry is the fallback when no
   * current wire was set.
   */
  private val pendingWires = ArrayList<m>()
  /**
   * Makes sure the host is asked for confirmation only once, however many wires arrive.
   */
  private val confirmationStarted = AtomicBoolean()
  /**
   * The first wire that passed isWireAllowed; once set, negotiate never replaces it.
   */
  private var currentWire: m? = null

  init {
    stateFuture.thenAccept { state ->
      when (state) {
        // Refusals need no wire, so every pending request resolves against a null wire.
        NegotiationState.DECLINED, NegotiationState.GUEST -> decision.complete(null to state)
        else -> {
          if (currentWire != null) {
            completeWithState(state!!)
          }
          else {
            // With no allowed wire yet, waits two seconds so one may still arrive through
            // negotiate before falling back to the first queued wire.
            delayFuture(Duration.ofSeconds(2))
              .thenAccept { completeWithState(state!!) }
          }
        }
      }
    }

    // Whatever ends the lifetime, the host learns of it through notifyTerminated with this
    // negotiator.
    lifetime.onTermination {
      val key = 38448303499184L.toInt()
      LOG.debug { decryptString(-243790200 + 49794, 243790200 - 51850, key) + connectionId + decryptString(-243790200 + 49795, -243790200 + 44214, key) }
      host.notifyTerminated(this)
    }

    // Ties the lifetime to the chosen wire: it ends at once if there is no wire or T() on it gives
    // null; otherwise it follows the values that T() result reports for as long as the lifetime
    // lives.
    decision.handle { (wire), _ ->
      val changeable = wire?.T()
      if (changeable == null) lifetime.terminate()
      else changeable.advise(lifetime.lifetime) {
        // q.Z is passed over without effect, b.Z keeps the lifetime, and any other value ends it.
        if (it == q.Z) return@advise
        if (it != b.Z) lifetime.terminate()
      }
    }
  }

  fun getHost(): ClientConnectionManager = host

  fun getConnection(): ClientConnection = connection

  fun getConnectionId(): String = connectionId

  fun getPeerName(): String = peerName

  /**
   * Ends the lifetime, which also reaches the host through the termination handler.
   */
  fun close() {
    lifetime.terminate()
  }

  /**
   * Picks the wire and completes the decision; later calls find it done and return.
   */
  private fun completeWithState(state: NegotiationState) {
    if (decision.isDone) return
    // Prefers the allowed current wire; otherwise the oldest queued wire wins, even one that
    // failed isWireAllowed.
    val wire = currentWire ?: pendingWires.first()
    val key = 29378978659524L.toInt()
    LOG.debug { decryptString(1402317930 + 24072, -1402317930 - 25057, key) + wire.T() + decryptString(1402317930 + 24073, 1402317930 + 50310, key) + connectionId }
    decision.complete(wire to state)
  }

  private fun requestConfirmation(connection: ClientConnection, wire: m) {
    // Only the first caller flips the flag from false to true and goes on.
    if (!confirmationStarted.compareAndSet(false, true)) return
    host.askForConfirmationIfNeeded(connectionId, connection, wire, stateFuture)
  }

  /**
   * A wire counts as allowed only when both T() lookups give non-null values and the last T() call
   * returns true; a null at either step means not allowed.
   */
  private fun isWireAllowed(wire: m): Boolean {
    val properties = wire.T() ?: return false
    val proposal = properties.T() ?: return false
    return proposal.T()
  }

  /**
   * Registers a wire and returns a future that completes when the shared decision does, carrying
   * this wire's own answer.
   */
  fun negotiate(wire: m, connection: ClientConnection): CompletableFuture<a> {
    val key = 72495713476559L.toInt()
    // Only the first allowed wire becomes current; later allowed wires are just queued.
    if (isWireAllowed(wire) && currentWire == null) {
      LOG.debug { decryptString(960480960 + 8893, -960480960 + 17363, key) + wire.T() + decryptString(960480960 + 8892, -960480960 + 4577, key) }
      currentWire = wire
      // If the state arrived before any allowed wire, the two-second fallback may still be
      // waiting, so the decision is completed right away with this wire.
      if (stateFuture.isDone) {
        LOG.debug { decryptString(960480960 + 8883, -960480960 + 3399, key) + stateFuture.get() }
        completeWithState(stateFuture.get())
      }
    }
    // Queued even when made current, so the fallback in completeWithState sees every wire.
    synchronized(pendingWires) { pendingWires.add(wire) }
    LOG.debug { decryptString(960480960 + 8881, 960480960 - 5406, key) + wire.T() + decryptString(960480960 + 8880, 960480960 + 12732, key) + connectionId }
    // The confirmation is requested with the connection and wire of the first negotiate call only.
    requestConfirmation(connection, wire)
    // Each caller gets its own mapped future; mapping leaves the shared decision unchanged.
    return decision.handle { pair, error -> resolveDecision(wire, pair, error) }
  }

  /**
   * Maps the shared decision to one request's answer. Example: wires W1 and W2 are negotiated, W1
   * is current and the decision is (W1, ACCEPTED); W1 gets a.ACCEPTED and W2 gets a.DECLINED. With
   * (null, DECLINED) both get a.USER_DECLINED.
   */
  private fun resolveDecision(requestedWire: m, result: Pair<m?, NegotiationState>, error: Throwable?): a {
    val key = 41595095608071L.toInt()
    val finalWire = result.first
    val state = result.second
    LOG.debug { decryptString(-1662622950 - 34168, -1662622950 - 50796, key) + requestedWire.T() + decryptString(-1662622950 - 34169, -1662622950 - 29965, key) + finalWire?.T() + decryptString(-1662622950 - 34170, 1662622950 + 41816, key) + state }
    // A decision made for this wire or for no wire at all applies to this request
    val success = finalWire === requestedWire || finalWire == null
    LOG.debug { decryptString(-1662622950 - 34163, 1662622950 + 54561, key) + success }
    // Another wire was chosen, so this request is refused whatever the state.
    if (!success) return a.DECLINED
    // Covers every NegotiationState value this code names; PASSWORD maps to a.PASSWORD_REQUIRED
    // only for the chosen wire.
    return when (state) {
      NegotiationState.DECLINED -> a.USER_DECLINED
      NegotiationState.GUEST -> a.GUEST_LIMIT_REACHED
      NegotiationState.ACCEPTED -> a.ACCEPTED
      NegotiationState.PASSWORD -> a.PASSWORD_REQUIRED
    }
  }

  companion object {
    // Strings are kept encrypted and decoded on first use
    private val encryptedStrings: Array<String?> = loadStringTable()
    /**
     * Cache of decoded entries, indexed like the encrypted table; a slot is decoded on first
     * request and reused after.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(22)
    private val LOG = Logger.getInstance(ClientConnectionNegotiator::class.java)

    /**
     * Reads each blob as a run of chunks: the first chunk's length comes from the triple, and
     * every following chunk is preceded by one char whose code is its length.
     */
    private fun loadStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(22)
      var count = 0
      for ((blob, firstLength, blobKey) in arrayOf(Triple("", 17, 26), Triple("", 36, 28))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // The mask cycles with period seven over a chunk's positions, so position 9 uses the
            // same mask as position 2; it is combined with the blob's own key.
            val mask = when (index % 7) {
              0 -> 113
              1 -> 87
              2 -> 48
              3 -> 51
              4 -> 61
              5 -> 20
              else -> 32
            }
            chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          }
          table[count++] = String(chars).intern()
          position += length
          // Stops when the position reaches the blob's end, so a blob yields as many entries as it
          // has chunks.
          if (position >= blob.length) break
          length = blob[position].code
          position++
        }
      }
      return table
    }

    /**
     * Decodes a table entry lazily and caches it. The slot comes from index, key and a constant;
     * the chars are decoded with two running keys derived from seed and key.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value select the slot.
      val slot = (index xor key xor 0x36b4) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset from this table that shifts both starting
        // keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 122
          1 -> 75
          2 -> 48
          3 -> 234
          4 -> 88
          5 -> 145
          6 -> 1
          7 -> 139
          8 -> 42
          9 -> 220
          10 -> 43
          11 -> 2
          12 -> 54
          13 -> 20
          14 -> 198
          15 -> 98
          16 -> 56
          17 -> 15
          18 -> 188
          19 -> 79
          20 -> 114
          21 -> 101
          22 -> 193
          23 -> 44
          24 -> 208
          25 -> 85
          26 -> 100
          27 -> 183
          28 -> 119
          29 -> 206
          30 -> 33
          31 -> 134
          32 -> 242
          33 -> 180
          34 -> 150
          35 -> 224
          36 -> 53
          37 -> 228
          38 -> 96
          39 -> 8
          40 -> 133
          41 -> 154
          42 -> 170
          43 -> 30
          44 -> 23
          45 -> 194
          46 -> 25
          47 -> 209
          48 -> 60
          49 -> 4
          50 -> 162
          51 -> 216
          52 -> 61
          53 -> 89
          54 -> 70
          55 -> 37
          56 -> 57
          57 -> 12
          58 -> 190
          59 -> 104
          60 -> 68
          61 -> 109
          62 -> 146
          63 -> 168
          64 -> 212
          65 -> 39
          66 -> 157
          67 -> 131
          68 -> 58
          69 -> 26
          70 -> 175
          71 -> 136
          72 -> 124
          73 -> 81
          74 -> 251
          75 -> 253
          76 -> 246
          77 -> 218
          78 -> 167
          79 -> 244
          80 -> 127
          81 -> 205
          82 -> 237
          83 -> 105
          84 -> 247
          85 -> 35
          86 -> 238
          87 -> 187
          88 -> 140
          89 -> 67
          90 -> 192
          91 -> 143
          92 -> 83
          93 -> 219
          94 -> 227
          95 -> 116
          96 -> 78
          97 -> 84
          98 -> 110
          99 -> 177
          100 -> 174
          101 -> 179
          102 -> 3
          103 -> 176
          104 -> 47
          105 -> 46
          106 -> 118
          107 -> 108
          108 -> 31
          109 -> 95
          110 -> 204
          111 -> 14
          112 -> 211
          113 -> 73
          114 -> 152
          115 -> 18
          116 -> 166
          117 -> 49
          118 -> 222
          119 -> 59
          120 -> 230
          121 -> 233
          122 -> 97
          123 -> 80
          124 -> 121
          125 -> 125
          126 -> 231
          127 -> 111
          128 -> 225
          129 -> 186
          130 -> 178
          131 -> 13
          132 -> 185
          133 -> 76
          134 -> 169
          135 -> 7
          136 -> 94
          137 -> 93
          138 -> 65
          139 -> 155
          140 -> 115
          141 -> 92
          142 -> 158
          143 -> 182
          144 -> 123
          145 -> 223
          146 -> 11
          147 -> 147
          148 -> 17
          149 -> 229
          150 -> 250
          151 -> 159
          152 -> 191
          153 -> 63
          154 -> 217
          155 -> 6
          156 -> 249
          157 -> 148
          158 -> 113
          159 -> 226
          160 -> 24
          161 -> 202
          162 -> 72
          163 -> 32
          164 -> 52
          165 -> 221
          166 -> 160
          167 -> 50
          168 -> 21
          169 -> 241
          170 -> 254
          171 -> 71
          172 -> 132
          173 -> 91
          174 -> 22
          175 -> 102
          176 -> 165
          177 -> 0
          178 -> 130
          179 -> 27
          180 -> 51
          181 -> 144
          182 -> 64
          183 -> 87
          184 -> 181
          185 -> 195
          186 -> 245
          187 -> 120
          188 -> 34
          189 -> 103
          190 -> 171
          191 -> 199
          192 -> 203
          193 -> 66
          194 -> 135
          195 -> 9
          196 -> 255
          197 -> 45
          198 -> 19
          199 -> 62
          200 -> 138
          201 -> 161
          202 -> 153
          203 -> 29
          204 -> 128
          205 -> 117
          206 -> 156
          207 -> 141
          208 -> 172
          209 -> 40
          210 -> 142
          211 -> 163
          212 -> 149
          213 -> 236
          214 -> 77
          215 -> 210
          216 -> 173
          217 -> 41
          218 -> 106
          219 -> 137
          220 -> 28
          221 -> 82
          222 -> 10
          223 -> 215
          224 -> 213
          225 -> 214
          226 -> 99
          227 -> 207
          228 -> 240
          229 -> 69
          230 -> 74
          231 -> 200
          232 -> 252
          233 -> 16
          234 -> 239
          235 -> 196
          236 -> 126
          237 -> 232
          238 -> 164
          239 -> 112
          240 -> 55
          241 -> 189
          242 -> 107
          243 -> 184
          244 -> 5
          245 -> 38
          246 -> 36
          247 -> 129
          248 -> 248
          249 -> 243
          250 -> 90
          251 -> 201
          252 -> 151
          253 -> 235
          254 -> 197
          else -> 86
        }
        val mixed = seed xor key
        // Subtraction wraps into 0..255: a low byte of 10 with offset 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key takes bits 8 to 15 of the mixed value and is wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys, each advanced after every char it decodes.
        for (position in chars.indices) {
          val c = chars[position]
          if (position % 2 == 0) {
            chars[position] = (c.code xor evenKey).toChar()
            // Rotates the key right by three within eight bits and mixes in the decoded char: key
            // 0x10 becomes 0x02 before the xor, so each output depends on all earlier chars of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and stored, so repeated calls for the same slot return the same string without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

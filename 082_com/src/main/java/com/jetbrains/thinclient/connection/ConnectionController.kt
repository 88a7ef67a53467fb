/*
 * Runs the connection lifecycle of one session. observeConnectionInfo collects a settings flow on
 * the IO dispatcher and, for a non-null value, takes a new lifetime from connectionLifetimes and
 * calls runConnection. runConnection opens a transport, passes it to a machine bound to that
 * lifetime, runs a handshake with the session's client id, and either attaches the resulting
 * connection to the connection source or throws ConnectionRefusedException. onWireStateChanged is
 * a separate entry point: it logs each wire state, may throw or report a failure, and otherwise
 * publishes a Unit on stateEvents. Log texts come from a companion cache that decodeString fills
 * on first request.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.V.G
import com.intellij.platform.split.connection.V.H
import com.intellij.platform.split.connection.V.O
import com.intellij.platform.split.connection.V.S
import com.intellij.platform.split.connection.V.V.V.V
import com.intellij.platform.split.connection.V.c.s
import com.intellij.platform.split.connection.V.c.z
import com.intellij.platform.split.connection.V.n
import com.intellij.platform.split.connection.V.r
import com.intellij.platform.split.connection.V.t
import com.intellij.platform.split.connection.v.J
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionRefusedException
import com.jetbrains.thinclient.connection.errors.WireConnectionException
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Fields are taken from the session once, at construction, so every later call uses those captured
 * values.
 */
class ConnectionController(val session: ConnectionSession) {

  /**
   * Each next() call ends the lifetime it handed out before and returns a new one nested in
   * session.lifetime, so starting a connection attempt also ends the previous attempt's lifetime.
   */
  private val connectionLifetimes = SequentialLifetimes(session.lifetime)
  private val connectionSource: O = session.connectionSource
  private val sessionName: String = session.connectionSource.V()
  private val clientId: ClientId = session.connectionSource.V()
  private val connectionType: String = session.connectionParameters.Y()

  /**
   * replay = 1 with DROP_OLDEST means tryEmit never fails and a new subscriber gets only the
   * latest signal; the Unit payload says that something changed, not what.
   */
  private val stateEvents = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /**
   * The return type Nothing matches collecting a StateFlow, which does not complete normally, so
   * the caller leaves this function only through cancellation or an exception.
   */
  suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing = withContext(Dispatchers.IO) {
    connectionInfoFlow
      .collect {
        // A null value is skipped before next() is called, so the current connection's lifetime
        // stays alive.
        it ?: return@collect
        // next() runs before runConnection starts, so the old transport's lifetime has ended
        // before the new one connects.
        runConnection(connectionLifetimes.next(), it)
        // This is reached only after runConnection returns without throwing; an exception from it
        // ends the whole collection.
        runObservers(connectionInfoFlow)
      }
  }

  /**
   * Not a suspend function; it only logs, throws or emits, so it can be called from any thread.
   */
  fun onWireStateChanged(wireState: n) {
    // The seed is the low 32 bits of the Long literal; decodeString combines it with an id and a
    // salt to pick and unmask a log text.
    val seed = 139949490438077L.toInt()
    LOG.info(decodeString(-2018923311, 2018904226, seed) + wireState)

    // H returns before the emit and t throws, so neither produces a stateEvents signal; G falls
    // through to the emit with no further work, and S or r log, report a failure and then emit.
    when (wireState) {
      H -> return
      is t -> throw WireConnectionException(wireState.V())
      G -> {}
      is S, r -> {
        this.logInfo(LOG, decodeString(-2018923312, 2018928425, seed) + wireState + decodeString(-2018923313, -2018926445, seed))
        // The ping values are read at the moment the failure is handled, not when the wire state
        // changed.
        CodeWithMeLifecycleUsagesCollector
          .CodeWithMeLifecycleLogger
          .onConnectionFailed(
            connectionType,
            session.pingTracker.pingDirect.value,
            session.pingTracker.pingUiThread.value,
          )
      }
    }
    // Because of the buffer settings above, tryEmit always succeeds here and never needs to
    // suspend.
    stateEvents.tryEmit(Unit)
  }

  private suspend fun runConnection(
    transportLifetime: Lifetime,
    connectionInfo: ConnectionSettings,
  ) {
    val seed = 74503131866484L.toInt()
    // The machine and every connection step share transportLifetime, so they end together when
    // connectionLifetimes.next() is called again.
    val machine = V(transportLifetime)

    // The transport result is passed through V() and then handed to the machine before the
    // connection is taken from it.
    TransportConnector
      .connect(transportLifetime, connectionInfo, null)
      .V()
      .let { t -> machine.V(t) }

    logInfo(LOG, message = decodeString(-1665796587, -1665796161, seed))
    // The connection comes from the machine under the same lifetime that the transport was given.
    val connection = machine.V(transportLifetime)
    LOG.info(decodeString(-1665796590, -1665802591, seed) + sessionName + decodeString(-1665796589, 1665823409, seed) + connection.name)

    // The handshake has three outcomes: t throws at once, s attaches the connection, and a null
    // result calls connection.V().x() and then throws.
    when (val result = z.V(clientId, ConnectionServices.current().handshakeContext, connection)) {
      is com.intellij.platform.split.connection.V.c.t -> throw ConnectionRefusedException(connectionSource.name + decodeString(-1665796592, -1665815824, seed))
      is s -> {
        LOG.info(connectionSource.V() + decodeString(-1665796591, -1665795550, seed) + clientId.value)
        logInfo(LOG, decodeString(-1665796577, 1665797414, seed) + connection.name)
        // The connection is attached to the source before waiting on the source's wire state.
        connectionSource.V(connection)
        logInfo(LOG, decodeString(-1665796580, -1665811722, seed))
        // Wait until the wire leaves its initial state.
        connectionSource.V().nextValue { it != H }
      }
      // On a null handshake result, the connection call comes before the throw, so it runs even
      // though the attempt fails.
      null -> {
        connection.V().x()
        throw ConnectionRefusedException(connectionSource.name + decodeString(-1665796578, -1665805522, seed))
      }
    }
    // Reached only through the s branch, because the other two branches throw.
    connectionSource.v()
  }

  /**
   * The collector body is empty, so this only suspends for as long as the collection runs. Because
   * a StateFlow's collect does not complete, the outer collector stays at this call while it runs.
   */
  private suspend fun runObservers(connectionInfoFlow: StateFlow<ConnectionSettings?>): Unit = coroutineScope {
    connectionInfoFlow.collect {

    }
  }

  /**
   * Every call here omits cause, so it stays null; that is the reason for the suppression.
   */
  @Suppress("SameParameterValue")
  private fun logInfo(
    logger: Logger,
    message: String,
    cause: Throwable? = null,
  ) {
    val seed = 61420154426877L.toInt()
    // Each message is prefixed with sessionName, set between two decoded texts.
    logger.info(decodeString(2122106526, -2122094233, seed) + sessionName + decodeString(2122106525, -2122117343, seed) + message, cause)
  }

  /**
   * with(session.pingTracker) lets pingDirect and pingUiThread be read without a qualifier. The
   * duration is sent in whole milliseconds, so 1.5 seconds becomes 1500.
   */
  private fun reportReconnectionSucceeded(reconnectionTime: Duration): Unit = with(session.pingTracker) {
    CodeWithMeLifecycleUsagesCollector
      .CodeWithMeLifecycleLogger
      .onReconnectionSucceeded(
        session.connectionParameters.V(),
        true,
        connectionType,
        pingDirect.value,
        pingUiThread.value,
        reconnectionTime.inWholeMilliseconds,
        J.V(session.connectionParameters),
        getRemDevLinkFlowType()
      )
  }

  companion object {
    // Strings are kept encoded and decoded on first use by decodeString.
    private val encodedStrings: Array<String?> = run {
      // There are 19 slots, and count advances by one per chunk, so the chunks of both passes
      // together fill the array in order.
      val result = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      var length = data.length
      // The first chunk's length is fixed. Each later length is read from the character just after
      // the previous chunk, which the index++ at the top of the loop then skips.
      var chunkLength = 10
      var index = -1
      var key = 38
      var lastPart = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          // The mask cycles with period 7 over the position in the chunk and is combined with the
          // pass key, so equal characters at different positions are masked differently.
          val mask = when (position % 7) {
            0 -> 121
            1 -> 10
            2 -> 104
            3 -> 49
            4 -> 14
            5 -> 2
            else -> 79
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        result[count++] = String(chars).intern()
        index += chunkLength
        // While data remains, the loop continues within the same pass. When it runs out, the
        // second pass starts with its own key and first chunk length, and lastPart stops the loop
        // after that pass.
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        if (lastPart) break
        data = ""
        length = data.length
        chunkLength = 5
        index = -1
        key = 17
        lastPart = true
      }
      result
    }

    /**
     * Holds decoded texts at the same indexes as encodedStrings, so each slot is decoded at most
     * once.
     */
    private val decodedStrings = arrayOfNulls<String>(19)

    private val LOG = logger<Companion>()

    /**
     * Precondition: id, salt and seed must produce a slot inside 0..18 whose encoded entry is
     * non-null, otherwise the array access or !! throws.
     */
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Masking to 16 bits keeps the slot non-negative even when the xor of negative ids and seeds
      // has its sign bit set.
      val slot = (id xor seed xor 0x5362) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is chosen by a lookup on the low byte of the slot's first encoded character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 30
          1 -> 215
          2 -> 130
          3 -> 86
          4 -> 171
          5 -> 205
          6 -> 127
          7 -> 242
          8 -> 89
          9 -> 28
          10 -> 135
          11 -> 232
          12 -> 165
          13 -> 160
          14 -> 230
          15 -> 247
          16 -> 147
          17 -> 199
          18 -> 134
          19 -> 249
          20 -> 255
          21 -> 102
          22 -> 14
          23 -> 91
          24 -> 223
          25 -> 209
          26 -> 66
          27 -> 56
          28 -> 233
          29 -> 83
          30 -> 237
          31 -> 131
          32 -> 121
          33 -> 81
          34 -> 162
          35 -> 177
          36 -> 43
          37 -> 26
          38 -> 109
          39 -> 227
          40 -> 79
          41 -> 161
          42 -> 50
          43 -> 179
          44 -> 251
          45 -> 133
          46 -> 145
          47 -> 45
          48 -> 0
          49 -> 17
          50 -> 55
          51 -> 207
          52 -> 70
          53 -> 235
          54 -> 65
          55 -> 218
          56 -> 241
          57 -> 148
          58 -> 178
          59 -> 181
          60 -> 95
          61 -> 8
          62 -> 97
          63 -> 158
          64 -> 151
          65 -> 12
          66 -> 58
          67 -> 110
          68 -> 94
          69 -> 253
          70 -> 144
          71 -> 42
          72 -> 166
          73 -> 248
          74 -> 139
          75 -> 120
          76 -> 9
          77 -> 146
          78 -> 211
          79 -> 99
          80 -> 35
          81 -> 239
          82 -> 198
          83 -> 29
          84 -> 10
          85 -> 175
          86 -> 64
          87 -> 118
          88 -> 231
          89 -> 90
          90 -> 82
          91 -> 27
          92 -> 220
          93 -> 169
          94 -> 119
          95 -> 213
          96 -> 208
          97 -> 76
          98 -> 187
          99 -> 54
          100 -> 184
          101 -> 214
          102 -> 150
          103 -> 34
          104 -> 224
          105 -> 62
          106 -> 78
          107 -> 11
          108 -> 4
          109 -> 155
          110 -> 80
          111 -> 222
          112 -> 125
          113 -> 176
          114 -> 195
          115 -> 111
          116 -> 60
          117 -> 153
          118 -> 107
          119 -> 33
          120 -> 101
          121 -> 49
          122 -> 137
          123 -> 48
          124 -> 15
          125 -> 128
          126 -> 185
          127 -> 173
          128 -> 32
          129 -> 167
          130 -> 1
          131 -> 188
          132 -> 44
          133 -> 194
          134 -> 93
          135 -> 129
          136 -> 226
          137 -> 69
          138 -> 72
          139 -> 71
          140 -> 190
          141 -> 19
          142 -> 63
          143 -> 117
          144 -> 163
          145 -> 51
          146 -> 116
          147 -> 112
          148 -> 254
          149 -> 61
          150 -> 172
          151 -> 206
          152 -> 13
          153 -> 126
          154 -> 57
          155 -> 6
          156 -> 67
          157 -> 238
          158 -> 3
          159 -> 92
          160 -> 25
          161 -> 52
          162 -> 84
          163 -> 75
          164 -> 170
          165 -> 142
          166 -> 174
          167 -> 189
          168 -> 229
          169 -> 46
          170 -> 159
          171 -> 87
          172 -> 104
          173 -> 24
          174 -> 212
          175 -> 216
          176 -> 88
          177 -> 244
          178 -> 73
          179 -> 132
          180 -> 149
          181 -> 5
          182 -> 202
          183 -> 197
          184 -> 40
          185 -> 217
          186 -> 47
          187 -> 201
          188 -> 22
          189 -> 114
          190 -> 193
          191 -> 252
          192 -> 37
          193 -> 210
          194 -> 68
          195 -> 21
          196 -> 192
          197 -> 39
          198 -> 31
          199 -> 115
          200 -> 138
          201 -> 59
          202 -> 124
          203 -> 96
          204 -> 154
          205 -> 74
          206 -> 108
          207 -> 203
          208 -> 186
          209 -> 122
          210 -> 240
          211 -> 16
          212 -> 105
          213 -> 113
          214 -> 183
          215 -> 103
          216 -> 36
          217 -> 164
          218 -> 234
          219 -> 221
          220 -> 136
          221 -> 243
          222 -> 196
          223 -> 143
          224 -> 2
          225 -> 204
          226 -> 100
          227 -> 77
          228 -> 20
          229 -> 23
          230 -> 85
          231 -> 53
          232 -> 250
          233 -> 219
          234 -> 140
          235 -> 236
          236 -> 228
          237 -> 38
          238 -> 225
          239 -> 41
          240 -> 152
          241 -> 98
          242 -> 182
          243 -> 246
          244 -> 18
          245 -> 191
          246 -> 106
          247 -> 168
          248 -> 200
          249 -> 141
          250 -> 245
          251 -> 7
          252 -> 157
          253 -> 156
          254 -> 180
          else -> 123
        }
        // salt xor seed supplies two 8-bit starting keys, its low byte and its second byte, each
        // reduced by shift and wrapped into 0..255; for example, a byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character its key is updated with
        // the decoded character, so the output at a position depends on every earlier character of
        // the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The ushr 3 / shl 5 pair rotates the 8-bit key right by 3 once the result is masked:
            // for a key of 9, 1 or 288 gives 289, and after the xor, and 0xff keeps only the low
            // byte.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is interned and cached, and later calls return it without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

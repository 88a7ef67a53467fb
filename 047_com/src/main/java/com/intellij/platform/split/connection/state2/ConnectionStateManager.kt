/*
 * Serializes connection state changes through a queue and publishes the current state to
 * observers. updateState only enqueues a state in pendingStates; one coroutine launched on the
 * given scope takes queued states in order, checks each against the transition table in
 * isTransitionAllowed, runs the subclass's handleState and then publishes the state in
 * mutableStateFlow, whose single replay slot holds the current value. A second coroutine warns if
 * that slot ever holds more than one entry. Log and error texts come from a packed string table in
 * the companion, unpacked when the class loads and decoded per entry on first use.
 */
package com.intellij.platform.split.connection.state2

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses supply the log tag, the termination logic and the per-state side effects; this base
 * owns the queueing, the ordering and the transition checks.
 */
abstract class ConnectionStateManager(
  private val scope: CoroutineScope,
) {
  /**
   * Replay of 1 keeps the latest published state, so first() on this flow returns the current
   * state at once; the 10 extra buffer slots let emit proceed without suspending until slow
   * subscribers fall 10 values behind.
   */
  private val mutableStateFlow: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow(REPLAY_COUNT, BUFFER_CAPACITY)
  /**
   * Same shape as the published flow; because the single collector takes values one at a time,
   * handleState calls never overlap and states are applied in the order updateState was called.
   */
  private val pendingStates: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow(REPLAY_COUNT, BUFFER_CAPACITY)

  init {
    // tryEmit succeeds here because no subscriber exists yet, so the replay slot starts as
    // NotConnected before any queued state is processed.
    mutableStateFlow.tryEmit(defaultState)

    // Applies queued states one after another.
    scope.launch {
      pendingStates.collect { newState ->
        val currentState = mutableStateFlow.first()
        // A false result, for example a repeated Connected, is only logged by assertTrue and the
        // state is still applied; rejectTransition and rejectTerminated instead throw, and that
        // exception propagates out of collect inside this launch.
        logger.assertTrue(isTransitionAllowed(currentState, newState),
                          "Illegal state transition, procceeding anyway (current: $currentState, new: $newState)")
        // The handler runs before publishing, so observers of getStateFlow only see a state after
        // its side effects finish, and the next transition check compares against it.
        handleState(newState)
        mutableStateFlow.emit(newState)
      }
    }

    // Watches the published states.
    scope.launch {
      mutableStateFlow.collectLatest {
        // With a replay of 1 the cache is expected to hold exactly one value; more than one would
        // mean the current state is ambiguous for getStateFlow readers.
        if (mutableStateFlow.replayCache.size > 1) {
          logger.warn("StateFlow replay cache contain more than one element (history: ${mutableStateFlow.replayCache})")
        }
      }
    }
  }

  protected fun getScope(): CoroutineScope = scope

  protected fun getMutableStateFlow(): MutableSharedFlow<ConnectionStateKind> = mutableStateFlow

  abstract fun getLogTag(): String

  /**
   * Terminates the connection with the given exit code and message.
   */
  abstract suspend fun terminate(exitCode: Int, message: String?)

  /**
   * Handles state transitions.
   */
  abstract suspend fun handleState(state: ConnectionStateKind)

  /**
   * Provides the current connection state.
   *
   * The state flow is guaranteed to have only one item in its replay cache.
   */
  fun getStateFlow(): SharedFlow<ConnectionStateKind> {
    // Exposes a read-only view, so outside code can observe states but can only change them
    // through updateState and its checks.
    return mutableStateFlow.asSharedFlow()
  }

  /**
   * Updates the current connection state.
   */
  suspend fun updateState(newState: ConnectionStateKind) {
    // The debug text is decoded and concatenated only when debug logging is on.
    if (logger.isDebugEnabled) {
      logger.debug(getLogTag() + decryptString(-681695070 + -(-6442).toChar().code, -681826140 - -(-2981).toChar().code,
                                               52029915584832L.toInt()) + newState, null)
    }

    // May suspend if the queue's buffer is full; returning from here does not mean the state has
    // been handled or published yet.
    pendingStates.emit(newState)
  }

  /**
   * Returns the first state emitted by the state flow.
   */
  suspend fun awaitFirstState(): ConnectionStateKind {
    // Since the replay slot is filled in init, this returns the current state without waiting, not
    // necessarily the first state ever published.
    return mutableStateFlow.first()
  }

  /**
   * Returns true for accepted moves and for moves that are logged as errors but accepted, false
   * for a repeat of the same state, and throws for any move into NotConnected and for any move out
   * of Terminated.
   */
  private fun isTransitionAllowed(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    if (logger.isDebugEnabled) {
      logger.debug(getLogTag() + decryptString(-61209690 - -3731, 61209690 - 17952, 81535720327862L.toInt()) + currentValue +
                   decryptString(-61209690 - -3730, 61209690 - 7560, 81535720327862L.toInt()) + newValue, null)
    }

    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> {
        // From NotConnected only Connecting is accepted quietly; any other target except
        // NotConnected is logged as an error but still allowed.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Connecting -> true
          else -> logInvalidTransition(currentValue, newValue)
        }
      }
      is ConnectionStateKind.Connecting -> {
        // Connecting may move to any state other than NotConnected or itself; a repeated
        // Connecting yields false.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Connecting -> false
          else -> true
        }
      }
      is ConnectionStateKind.Connected -> {
        // Connected cannot go back to Connecting without an error log; any other target besides
        // NotConnected and itself passes quietly.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
          is ConnectionStateKind.Connected -> false
          else -> true
        }
      }
      is ConnectionStateKind.Faulted -> {
        // Faulted accepts quietly only targets outside the listed four, such as Connecting; the
        // listed ones are logged but still allowed.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Faulted -> false
          is ConnectionStateKind.Connected,
          is ConnectionStateKind.Closed,
          is ConnectionStateKind.Declined,
          is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
          else -> true
        }
      }
      is ConnectionStateKind.Closed -> {
        // Closed mirrors Faulted, with Faulted in place of Closed in the logged list.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Closed -> false
          is ConnectionStateKind.Connected,
          is ConnectionStateKind.Faulted,
          is ConnectionStateKind.Declined,
          is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
          else -> true
        }
      }
      is ConnectionStateKind.Declined -> {
        // Unlike Faulted and Closed, Declined does not list Terminated, so Declined to Terminated
        // passes through the else branch quietly.
        when (newValue) {
          is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
          is ConnectionStateKind.Declined -> false
          is ConnectionStateKind.Connected,
          is ConnectionStateKind.Faulted,
          is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
          else -> true
        }
      }
      is ConnectionStateKind.Terminated -> {
        // Terminated is final: a repeat yields false and every other target throws.
        when (newValue) {
          is ConnectionStateKind.Terminated -> false
          else -> rejectTerminated(currentValue, newValue)
        }
      }
    }
  }

  /**
   * Return type Nothing lets this sit as a Boolean branch in the when; error throws
   * IllegalStateException with the decoded message and both states.
   */
  private fun rejectTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    error(decryptString(-123861150 - -3627, -123861150 - 1876, 94613958397188L.toInt()) + currentState +
          decryptString(-123861150 - -3626, -123861150 - -17779, 94613958397188L.toInt()) + newState)
  }

  /**
   * Logs at error level but returns true, so the transition is reported and still goes ahead.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    logger.error(decryptString(243003780 + 3768, -243003780 - 26696, 98264313731255L.toInt()) + currentState +
                 decryptString(243003780 + 3771, 243003780 + 26594, 98264313731255L.toInt()) + newState)
    return true
  }

  /**
   * Same throwing pattern as rejectTransition, used only when the current state is Terminated.
   */
  private fun rejectTerminated(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    error(decryptString(804900870 - 21223, -804900870 - -32133, 93921539974549L.toInt()) + currentState +
          decryptString(804900870 - 21225, 804900870 - (-21566).toChar().code, 93921539974549L.toInt()) + newState)
  }

  companion object {
    /**
     * Filled when the companion initializes; holds 9 packed entries that decryptString decodes
     * lazily.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    /**
     * Cache parallel to encryptedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(9)

    /**
     * Shared by all instances; per-instance context comes from getLogTag in the messages.
     */
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    private val defaultState: ConnectionStateKind = ConnectionStateKind.NotConnected

    private const val REPLAY_COUNT = 1
    private const val BUFFER_CAPACITY = 10

    // Unpacks the two packed blocks into the string table.
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(9)
      // The first block fills slots from 0 and returns the next free index, where the second block
      // continues, so the two blocks together fill the 9-slot table.
      val count = decodeBlock("", '\u000e'.code, 56, strings, 0)
      decodeBlock("", '"'.code, 116, strings, count)
      return strings
    }

    // Each chunk of a block is preceded by its length; returns the next free slot.
    private fun decodeBlock(data: String, firstChunkLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstChunkLength
      // Starting at -1 lets the increment at the loop top land on 0 for the first chunk and, on
      // later passes, step over the length character read at the end of the previous pass.
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the block key combined with a mask that cycles every 7
          // positions; for example index 9 uses the mask for 9 % 7 = 2.
          chars[index] = (chars[index].code xor (key xor blockMask(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // The block ends when no length character follows the last chunk; the index returned is
        // one past the last filled slot.
        if (offset >= data.length) {
          return count
        }
        // The character right after a chunk gives the next chunk's length by its code.
        chunkLength = data[offset].code
      }
    }

    private fun blockMask(position: Int): Int {
      return when (position) {
        0 -> 114
        1 -> 94
        2 -> 97
        3 -> 50
        4 -> 23
        5 -> 75
        else -> 69
      }
    }

    // Decodes a table entry on first use and caches it.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id, key and constant are combined and masked to 16 bits to pick the table slot; the
      // result must be below 9 to land in the table.
      val index = (id xor key xor 0xffff988d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte, passed through substitution, becomes a shift subtracted
        // from both per-parity keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // The low byte of seed xor key seeds the key for even positions; a negative result wraps
        // by adding 256, so with a byte of 200 and a shift of 210 the key becomes -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of seed xor key seeds the key for odd positions, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each decoded character the key is rotated right by 3 within 8 bits and mixed
            // with that decoded character; for example a key of 1 rotates to 32 before the XOR, so
            // each output depends on all earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the same String instance
        // without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * A lookup over byte values 0 to 254, with the else branch covering 255 and anything larger;
     * decryptString masks its argument to 8 bits before calling.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 8
        1 -> 147
        2 -> 45
        3 -> 203
        4 -> 26
        5 -> 105
        6 -> 191
        7 -> 133
        8 -> 200
        9 -> 37
        10 -> 153
        11 -> 117
        12 -> 119
        13 -> 246
        14 -> 181
        15 -> 144
        16 -> 31
        17 -> 222
        18 -> 214
        19 -> 182
        20 -> 152
        21 -> 16
        22 -> 1
        23 -> 58
        24 -> 62
        25 -> 204
        26 -> 87
        27 -> 68
        28 -> 252
        29 -> 113
        30 -> 205
        31 -> 242
        32 -> 28
        33 -> 107
        34 -> 99
        35 -> 160
        36 -> 165
        37 -> 73
        38 -> 175
        39 -> 12
        40 -> 108
        41 -> 216
        42 -> 213
        43 -> 121
        44 -> 125
        45 -> 139
        46 -> 93
        47 -> 39
        48 -> 38
        49 -> 128
        50 -> 243
        51 -> 81
        52 -> 209
        53 -> 141
        54 -> 123
        55 -> 17
        56 -> 238
        57 -> 15
        58 -> 229
        59 -> 54
        60 -> 140
        61 -> 156
        62 -> 24
        63 -> 100
        64 -> 174
        65 -> 83
        66 -> 185
        67 -> 173
        68 -> 145
        69 -> 167
        70 -> 127
        71 -> 90
        72 -> 168
        73 -> 0
        74 -> 25
        75 -> 75
        76 -> 44
        77 -> 225
        78 -> 226
        79 -> 36
        80 -> 143
        81 -> 98
        82 -> 199
        83 -> 84
        84 -> 116
        85 -> 60
        86 -> 212
        87 -> 78
        88 -> 150
        89 -> 194
        90 -> 110
        91 -> 59
        92 -> 166
        93 -> 206
        94 -> 11
        95 -> 92
        96 -> 79
        97 -> 94
        98 -> 227
        99 -> 88
        100 -> 115
        101 -> 61
        102 -> 40
        103 -> 247
        104 -> 255
        105 -> 56
        106 -> 7
        107 -> 170
        108 -> 122
        109 -> 234
        110 -> 223
        111 -> 154
        112 -> 169
        113 -> 159
        114 -> 201
        115 -> 219
        116 -> 224
        117 -> 237
        118 -> 67
        119 -> 207
        120 -> 76
        121 -> 135
        122 -> 131
        123 -> 64
        124 -> 77
        125 -> 254
        126 -> 132
        127 -> 217
        128 -> 218
        129 -> 129
        130 -> 41
        131 -> 21
        132 -> 19
        133 -> 236
        134 -> 210
        135 -> 10
        136 -> 232
        137 -> 23
        138 -> 177
        139 -> 52
        140 -> 82
        141 -> 250
        142 -> 126
        143 -> 91
        144 -> 35
        145 -> 89
        146 -> 149
        147 -> 241
        148 -> 248
        149 -> 189
        150 -> 202
        151 -> 53
        152 -> 72
        153 -> 5
        154 -> 183
        155 -> 188
        156 -> 65
        157 -> 112
        158 -> 231
        159 -> 244
        160 -> 208
        161 -> 134
        162 -> 180
        163 -> 193
        164 -> 109
        165 -> 148
        166 -> 136
        167 -> 245
        168 -> 195
        169 -> 27
        170 -> 155
        171 -> 29
        172 -> 50
        173 -> 146
        174 -> 85
        175 -> 239
        176 -> 48
        177 -> 198
        178 -> 46
        179 -> 120
        180 -> 162
        181 -> 2
        182 -> 74
        183 -> 184
        184 -> 22
        185 -> 179
        186 -> 235
        187 -> 220
        188 -> 106
        189 -> 51
        190 -> 32
        191 -> 186
        192 -> 157
        193 -> 69
        194 -> 104
        195 -> 137
        196 -> 215
        197 -> 63
        198 -> 197
        199 -> 43
        200 -> 164
        201 -> 158
        202 -> 86
        203 -> 196
        204 -> 233
        205 -> 211
        206 -> 138
        207 -> 187
        208 -> 9
        209 -> 18
        210 -> 66
        211 -> 96
        212 -> 55
        213 -> 3
        214 -> 103
        215 -> 71
        216 -> 6
        217 -> 42
        218 -> 80
        219 -> 151
        220 -> 33
        221 -> 192
        222 -> 176
        223 -> 249
        224 -> 130
        225 -> 190
        226 -> 172
        227 -> 97
        228 -> 102
        229 -> 47
        230 -> 230
        231 -> 251
        232 -> 253
        233 -> 49
        234 -> 178
        235 -> 114
        236 -> 161
        237 -> 228
        238 -> 57
        239 -> 142
        240 -> 240
        241 -> 118
        242 -> 20
        243 -> 70
        244 -> 171
        245 -> 101
        246 -> 4
        247 -> 30
        248 -> 124
        249 -> 14
        250 -> 34
        251 -> 111
        252 -> 221
        253 -> 95
        254 -> 13
        else -> 163
      }
    }
  }
}

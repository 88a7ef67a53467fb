/*
 * Keeps a connection's state in a replayed shared flow and lets it change only through a fixed
 * transition table. Callers hand a new state to publishState, which emits it into eventFlow. A
 * coroutine collecting eventFlow compares it with the current value of stateFlow via
 * isTransitionAllowed and re-emits accepted states into stateFlow, where a second coroutine passes
 * each one to the subclass's handleState. Both collectors run in the constructor's scope, and
 * NotConnected is stored before they start, so there is always a current state to compare against.
 * Log and exception texts come from a small encoded table, each entry decoded on first use by
 * decryptString.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses supply the log prefix and react to accepted states in handleState. The constructor
 * starts its collectors at once, so the scope must be active when an instance is built.
 */
internal abstract class ConnectionStateTracker(protected val scope: CoroutineScope) {
  companion object {
    /**
     * Encoded entries, filled once by the companion's init block; decryptString indexes into this
     * array.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries, the same size as encryptedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Builds the encoded string table that decryptString reads from
    init {
      // Nine slots, and count advances once per chunk, so the two passes together must yield at
      // most nine chunks or strings[count++] goes out of bounds.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Length of the first chunk of the first pass; every later chunk length is read from the
      // data itself.
      var chunkLength = 14
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // position 0.
      var offset = -1
      var salt = 111
      var lastPass = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var i = 0
        do {
          // Each character is XORed with salt xor a mask chosen by its position modulo 7, so the
          // masks repeat every seven characters; with salt 111 and i = 0 the key is 111 xor 106 =
          // 5.
          val mask = when (i % 7) {
            0 -> 106
            1 -> 57
            2 -> 70
            3 -> 116
            4 -> 53
            5 -> 124
            else -> 118
          }
          chars[i] = (chars[i].code xor (salt xor mask)).toChar()
          i++
        } while (i < chars.size)
        // Interned, so identical entries share one instance.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // After a chunk, offset points at the character holding the next chunk's length; the
        // increment at the top of the loop then steps past it.
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPass) break
        // First pass finished: switch to the second data block, with its own first length and
        // salt, and restart at -1 so the loop ends after this pass.
        data = ""
        dataLength = data.length
        chunkLength = '"'.code
        offset = -1
        salt = 57
        lastPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    /**
     * Shared by every tracker instance, since it lives in the companion.
     */
    private val LOG = logger<Companion>()
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected
    /**
     * One replayed value keeps the latest accepted state, which is what first() reads in the
     * transition check.
     */
    private const val REPLAY_COUNT = 1
    /**
     * Extra slots beyond the replayed one before a slow collector makes emit suspend.
     */
    private const val BUFFER_CAPACITY = 10

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The masked result must land in 0..8, the table size, or the array access throws.
      val index = (id xor key xor 0x7fe9) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this fixed lookup
        // table; any value not listed falls to 128.
        val shift = when (chars[0].code and 0xff) {
          0 -> 23
          1 -> 105
          2 -> 244
          3 -> 75
          4 -> 253
          5 -> 63
          6 -> 52
          7 -> 66
          8 -> 163
          9 -> 131
          10 -> 133
          11 -> 142
          12 -> 202
          13 -> 31
          14 -> 248
          15 -> 219
          16 -> 172
          17 -> 134
          18 -> 97
          19 -> 220
          20 -> 88
          21 -> 48
          22 -> 144
          23 -> 114
          24 -> 237
          25 -> 149
          26 -> 35
          27 -> 74
          28 -> 148
          29 -> 1
          30 -> 234
          31 -> 164
          32 -> 24
          33 -> 217
          34 -> 241
          35 -> 28
          36 -> 232
          37 -> 141
          38 -> 127
          39 -> 177
          40 -> 135
          41 -> 242
          42 -> 61
          43 -> 190
          44 -> 117
          45 -> 126
          46 -> 118
          47 -> 158
          48 -> 13
          49 -> 239
          50 -> 81
          51 -> 32
          52 -> 254
          53 -> 198
          54 -> 153
          55 -> 169
          56 -> 238
          57 -> 87
          58 -> 57
          59 -> 215
          60 -> 91
          61 -> 162
          62 -> 95
          63 -> 179
          64 -> 115
          65 -> 145
          66 -> 228
          67 -> 137
          68 -> 55
          69 -> 186
          70 -> 98
          71 -> 195
          72 -> 185
          73 -> 108
          74 -> 47
          75 -> 51
          76 -> 33
          77 -> 46
          78 -> 196
          79 -> 140
          80 -> 18
          81 -> 157
          82 -> 4
          83 -> 210
          84 -> 58
          85 -> 124
          86 -> 180
          87 -> 36
          88 -> 182
          89 -> 231
          90 -> 27
          91 -> 22
          92 -> 191
          93 -> 68
          94 -> 56
          95 -> 155
          96 -> 94
          97 -> 123
          98 -> 200
          99 -> 93
          100 -> 65
          101 -> 12
          102 -> 189
          103 -> 252
          104 -> 183
          105 -> 0
          106 -> 44
          107 -> 221
          108 -> 30
          109 -> 214
          110 -> 206
          111 -> 132
          112 -> 150
          113 -> 130
          114 -> 193
          115 -> 113
          116 -> 218
          117 -> 146
          118 -> 152
          119 -> 151
          120 -> 176
          121 -> 161
          122 -> 103
          123 -> 60
          124 -> 50
          125 -> 246
          126 -> 90
          127 -> 175
          128 -> 45
          129 -> 230
          130 -> 216
          131 -> 227
          132 -> 71
          133 -> 188
          134 -> 79
          135 -> 173
          136 -> 167
          137 -> 6
          138 -> 138
          139 -> 110
          140 -> 7
          141 -> 9
          142 -> 37
          143 -> 53
          144 -> 225
          145 -> 20
          146 -> 99
          147 -> 147
          148 -> 203
          149 -> 111
          150 -> 250
          151 -> 143
          152 -> 2
          153 -> 26
          154 -> 205
          155 -> 84
          156 -> 136
          157 -> 42
          158 -> 139
          159 -> 247
          160 -> 229
          161 -> 76
          162 -> 5
          163 -> 16
          164 -> 154
          165 -> 233
          166 -> 92
          167 -> 39
          168 -> 168
          169 -> 222
          170 -> 170
          171 -> 104
          172 -> 166
          173 -> 120
          174 -> 224
          175 -> 125
          176 -> 73
          177 -> 101
          178 -> 156
          179 -> 64
          180 -> 181
          181 -> 34
          182 -> 223
          183 -> 70
          184 -> 129
          185 -> 89
          186 -> 249
          187 -> 236
          188 -> 245
          189 -> 100
          190 -> 171
          191 -> 184
          192 -> 8
          193 -> 226
          194 -> 54
          195 -> 187
          196 -> 15
          197 -> 17
          198 -> 204
          199 -> 10
          200 -> 165
          201 -> 192
          202 -> 159
          203 -> 11
          204 -> 102
          205 -> 62
          206 -> 25
          207 -> 59
          208 -> 106
          209 -> 178
          210 -> 3
          211 -> 85
          212 -> 119
          213 -> 211
          214 -> 40
          215 -> 235
          216 -> 201
          217 -> 251
          218 -> 109
          219 -> 240
          220 -> 213
          221 -> 116
          222 -> 209
          223 -> 194
          224 -> 72
          225 -> 77
          226 -> 212
          227 -> 208
          228 -> 78
          229 -> 160
          230 -> 243
          231 -> 19
          232 -> 197
          233 -> 14
          234 -> 29
          235 -> 38
          236 -> 67
          237 -> 255
          238 -> 86
          239 -> 122
          240 -> 49
          241 -> 121
          242 -> 83
          243 -> 21
          244 -> 41
          245 -> 43
          246 -> 80
          247 -> 107
          248 -> 174
          249 -> 82
          250 -> 207
          251 -> 112
          252 -> 96
          253 -> 69
          254 -> 199
          else -> 128
        }
        // Example: if seed xor key ends in byte 10 and shift is 23, low = 10 - 23 + 256 = 243;
        // high is worked out the same way from bits 8 to 15.
        val mixed = seed xor key
        var low = (mixed and 0xff) - shift
        if (low < 0) low += 256
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) high += 256
        // Even positions use low and odd ones use high. After each character, its key byte is
        // rotated right by three bits within a byte (1 becomes 32) and XORed with the character
        // just produced. Each output character therefore depends on all earlier ones in its lane.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same index skip decoding and return this same instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Holds accepted states only. It is protected, so subclasses can read it and can also emit into
   * it directly, which skips isTransitionAllowed.
   */
  protected val stateFlow = MutableSharedFlow<ConnectionStateKind>(replay = REPLAY_COUNT, extraBufferCapacity = BUFFER_CAPACITY)
  /**
   * Requests from publishState that have not yet been checked.
   */
  private val eventFlow = MutableSharedFlow<ConnectionStateKind>(replay = REPLAY_COUNT, extraBufferCapacity = BUFFER_CAPACITY)

  init {
    // tryEmit succeeds here because nothing has subscribed yet, which puts NotConnected into the
    // replay slot before either collector starts.
    stateFlow.tryEmit(initialState)
    // Every accepted state reaches handleState in emission order, starting with the replayed
    // NotConnected.
    scope.launch { stateFlow.collect(::handleState) }
    scope.launch {
      // Requests are checked one at a time against the replayed latest state. Example: with
      // Connecting current, a Connected request is allowed and emitted; a second Connected request
      // then sees Connected to Connected and is dropped.
      eventFlow.collect { newState ->
        if (isTransitionAllowed(stateFlow.first(), newState)) {
          stateFlow.emit(newState)
        }
      }
    }
  }

  /**
   * Prepended to the debug messages in publishState and isTransitionAllowed.
   */
  abstract fun getLogPrefix(): String

  /**
   * Runs inside the stateFlow collector, one state at a time; while it runs, further accepted
   * states wait in the buffer.
   */
  abstract suspend fun handleState(state: ConnectionStateKind)

  abstract suspend fun exit(exitCode: Int, message: String?)

  /**
   * Read-only view; a new collector first receives the current state from the replay slot.
   */
  val state: SharedFlow<ConnectionStateKind>
    get() = stateFlow.asSharedFlow()

  /**
   * Returns once the request is buffered in eventFlow, before it is checked, so the caller is not
   * told whether it was dropped or rejected.
   */
  suspend fun publishState(state: ConnectionStateKind) {
    if (LOG.isDebugEnabled) {
      // Logs the prefix, a decoded table entry, then the requested state; decoding only happens
      // when debug logging is on.
      LOG.debug(getLogPrefix() + decryptString(851823930 - (-21656).toChar().code, 851823930 - 30117, 53937051098682L.toInt()) + state, null)
    }

    eventFlow.emit(state)
  }

  /**
   * Returns the state in stateFlow's replay slot, which is the latest accepted one; since init
   * fills that slot, this does not wait.
   */
  suspend fun awaitFirstState(): ConnectionStateKind = stateFlow.first()

  /**
   * true means newValue is emitted into stateFlow, and false means it is dropped silently. A
   * request for the current state returns false, except NotConnected, which throws like every
   * request for NotConnected. Once Terminated, a Terminated request is dropped and every other
   * request throws.
   */
  private fun isTransitionAllowed(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    if (LOG.isDebugEnabled) {
      LOG.debug(getLogPrefix() + decryptString(-1570480740 - 9289, 1570480740 + 2862, 89458303321784L.toInt()) + currentValue + decryptString(-1570480740 - 9290, 1570480740 + 18765, 89458303321784L.toInt()) + newValue + "", null)
    }

    // Example: with NotConnected current, a Closed request goes to logInvalidTransition, which
    // logs an error and returns true, so Closed is still emitted and handled.
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransitionToNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected,
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined -> rejectTransitionFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * The Nothing return type lets when branches use it in place of a Boolean; the exception leaves
   * the eventFlow collector and ends that coroutine.
   */
  private fun rejectTransitionToNotConnected(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    throw IllegalStateException(decryptString(-404482020 - -29681, 404482020 - 29918, 110930010895328L.toInt()) + currentState + decryptString(-404482020 - -29680, 404482020 - 29968, 110930010895328L.toInt()) + newState + "")
  }

  /**
   * Reports at error level without the log prefix, then returns true, so the transition still goes
   * through.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    LOG.error(decryptString(487056120 + 1174, 487056120 + 421, 66409271367777L.toInt()) + currentState + decryptString(487056120 + 1173, -487056120 - 947, 66409271367777L.toInt()) + newState + "")
    return true
  }

  /**
   * Used for every request other than Terminated once the current state is Terminated; it likewise
   * ends the eventFlow collector.
   */
  private fun rejectTransitionFromTerminated(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    throw IllegalStateException(decryptString(-665311320 + -(-30171).toChar().code, 665311320 + 11463, 1949249823341L.toInt()) + currentState + decryptString(-665311320 + -(-30169).toChar().code, 665311320 + (-29951).toChar().code, 1949249823341L.toInt()) + newState + "")
  }
}

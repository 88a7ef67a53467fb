/*
 * Holds one ConnectionState behind a ReentrantLock, checks every proposed change against fixed
 * transition rules, and fires changeSignal for each change it accepts. Writes from set, the value
 * setter and setIfChanged all pass through updateValue, which takes the lock, rejects equal values
 * and moves out of FailedState, ClosedValue or ClosedState, and stores the new state only when
 * leaving any other state. The signal fires after the lock is released, while advise holds the
 * lock across sending the current value and subscribing. Error texts come from a table in the
 * companion that is decoded on first use and cached.
 */
package com.intellij.platform.split.connection.counter

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Implements both the rd property interface and IPropertyViewWithFlow, so callers can advise it
 * directly or take it as a Flow.
 */
internal class ReactiveProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
  /**
   * Reentrant because setIfChanged already holds this lock when updateValue takes it again; a
   * non-reentrant lock would deadlock there.
   */
  private val lock = ReentrantLock()
  /**
   * Starts as EmptyValue and is returned to it only by reset, since updateValue throws on any
   * attempt to set EmptyValue.
   */
  private var currentValue: ConnectionState = EmptyValue

  private val changeSignal = Signal<ConnectionState>()

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  override var value: ConnectionState
    get() = currentValue
    set(newValue) {
      // Nothing fires when updateValue returns false, which happens for an equal value or for a
      // move out of a failed or closed state that is ignored rather than rejected.
      if (!updateValue(newValue)) return
      changeSignal.fire(newValue)
    }

  /**
   * Unlike set, this accepts a change only from EmptyValue or ConnectedState and returns false in
   * every other case without throwing. For example, from FailedState a ClosedValue makes set throw
   * but makes this return false.
   */
  fun setIfChanged(newValue: ConnectionState): Boolean {
    val updated = lock.withLock {
      // Checking the state and updating it under one lock hold keeps another thread from changing
      // the state between the two steps.
      if (value == EmptyValue || value == ConnectedState) {
        updateValue(newValue)
      }
      else {
        false
      }
    }
    if (!updated) return false
    // Fired outside the lock, so listeners that write back to this property do not run while the
    // lock is held.
    changeSignal.fire(newValue)
    return true
  }

  /**
   * block runs only after the change is stored and the signal has fired, and it is skipped
   * whenever setIfChanged refuses the value.
   */
  fun setValueThen(newValue: ConnectionState, block: () -> Unit) {
    val isUpdated = setIfChanged(newValue)
    if (!isUpdated) return
    block()
  }

  override fun asFlow(): Flow<ConnectionState> {
    return FlowAdapter(this)
  }

  override val change: ISource<ConnectionState>
    get() = changeSignal

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    if (!lifetime.isAlive) return
    // The lock is held while the handler gets the current value and is subscribed, so no update
    // can be stored between those two steps. The handler's first call therefore runs under the
    // lock.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  /**
   * Writes the field directly, which skips the transition checks and fires no signal, so
   * subscribers are not told about the reset.
   */
  fun reset() {
    lock.withLock {
      currentValue = EmptyValue
    }
  }

  /**
   * Returns true only when the state was stored. It returns false for no-op transitions and throws
   * IllegalStateException through error for forbidden ones.
   */
  private fun updateValue(newValue: ConnectionState): Boolean {
    // toInt keeps only the low 32 bits of the Long; the result is passed as the key to every
    // decryptString call below.
    val key = 103859178621253L.toInt()
    lock.withLock {
      if (currentValue == newValue) return false
      // Checked before the state-specific branches, so setting EmptyValue throws from any current
      // state.
      if (newValue == EmptyValue) {
        error(decryptString(1720555890 - 15861, -1720555890 - -26086, key) + currentValue +
              decryptString(1720555890 - 15864, 1720555890 - 35608, key))
      }
      when (currentValue) {
        is FailedState -> {
          when (newValue) {
            is EmptyValue -> error(decryptString(1720555890 - 15863, -1720555890 - -9306, key))
            is FailedState, is ClosedState -> {}
            is ClosedValue -> error(decryptString(1720555890 - 15866, 1720555890 - 29798, key) + currentValue +
                                    decryptString(1720555890 - 15865, 1720555890 - 19459, key) + newValue)
            is ConnectedState -> error(decryptString(1720555890 - 15868, 1720555890 - 28708, key) + currentValue +
                                       decryptString(1720555890 - 15867, 1720555890 - 22773, key) + newValue)
          }
          // Staying failed, or FailedState to ClosedState, is accepted silently but leaves the
          // stored state unchanged.
          return false
        }
        is ClosedValue -> {
          when (newValue) {
            is EmptyValue -> error(decryptString(1720555890 - 15870, 1720555890 - 15910, key))
            is FailedState -> error(decryptString(1720555890 - 15868, 1720555890 - 28708, key) + currentValue +
                                    decryptString(1720555890 - 15867, 1720555890 - 22773, key) + newValue)
            is ClosedState, is ClosedValue -> {}
            is ConnectedState -> error(decryptString(1720555890 - 15868, 1720555890 - 28708, key) + currentValue +
                                       decryptString(1720555890 - 15867, 1720555890 - 22773, key) + newValue)
          }
          // Only ClosedState or ClosedValue are tolerated after ClosedValue, and neither replaces
          // it.
          return false
        }
        is ClosedState -> {
          when (newValue) {
            is EmptyValue -> error(decryptString(1720555890 - 15870, 1720555890 - 15910, key))
            is FailedState, is ConnectedState, is ClosedValue ->
              error(decryptString(1720555890 - 15868, 1720555890 - 28708, key) + currentValue +
                    decryptString(1720555890 - 15867, 1720555890 - 22773, key) + newValue)
            is ClosedState -> {}
          }
          // ClosedState is final: any other value throws and a repeat is ignored.
          return false
        }
        else -> {}
      }
      // Reached only from states without a branch above, such as EmptyValue or ConnectedState, so
      // those states can move to any value except EmptyValue.
      currentValue = newValue
      return true
    }
  }

  companion object {
    // Encoded message table; entries are decoded on first use by decryptString
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; each slot is filled the first time decryptString asks
     * for that index.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      // Each pair gives a source text and the key XORed into every character decoded from it.
      for ((source, sourceKey) in arrayOf("" to 57, "" to 5)) {
        var chunkLength = 8
        // Starting at -1 makes the first increment land on 0. Later increments skip the character
        // that held the chunk length.
        var pos = -1
        while (true) {
          pos++
          val chars = source.substring(pos, pos + chunkLength).toCharArray()
          for (j in chars.indices) {
            // The mask repeats every 7 characters within a chunk and is combined with the source
            // key before the XOR.
            val mask = when (j % 7) {
              0 -> 90
              1 -> 16
              2 -> 16
              3 -> 89
              4 -> 120
              5 -> 100
              else -> 79
            }
            chars[j] = (chars[j].code xor (sourceKey xor mask)).toChar()
          }
          // Entries are stored in the order the chunks appear, across both sources.
          strings[count++] = String(chars).intern()
          pos += chunkLength
          if (pos >= source.length) break
          // The character after each chunk gives, as its code, the length of the next chunk. The
          // first chunk is always 8 characters long.
          chunkLength = source[pos].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    private fun decryptString(i: Int, i1: Int, i2: Int): String {
      // Only the low 16 bits of the XOR are used as the table index, and the same value indexes
      // both arrays.
      val index = (i xor i2 xor 0xffff923b.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects the seed through this fixed table,
        // which has one case per value from 0 to 254 and a default.
        val seed = when (chars[0].code and 0xff) {
          0 -> 229
          1 -> 23
          2 -> 254
          3 -> 142
          4 -> 78
          5 -> 109
          6 -> 200
          7 -> 225
          8 -> 96
          9 -> 222
          10 -> 40
          11 -> 145
          12 -> 89
          13 -> 253
          14 -> 141
          15 -> 83
          16 -> 9
          17 -> 235
          18 -> 180
          19 -> 108
          20 -> 16
          21 -> 154
          22 -> 138
          23 -> 157
          24 -> 33
          25 -> 197
          26 -> 204
          27 -> 17
          28 -> 114
          29 -> 88
          30 -> 150
          31 -> 119
          32 -> 99
          33 -> 34
          34 -> 208
          35 -> 1
          36 -> 191
          37 -> 28
          38 -> 178
          39 -> 59
          40 -> 206
          41 -> 218
          42 -> 123
          43 -> 156
          44 -> 30
          45 -> 29
          46 -> 219
          47 -> 168
          48 -> 53
          49 -> 35
          50 -> 169
          51 -> 92
          52 -> 242
          53 -> 194
          54 -> 185
          55 -> 171
          56 -> 126
          57 -> 153
          58 -> 170
          59 -> 31
          60 -> 205
          61 -> 95
          62 -> 97
          63 -> 248
          64 -> 20
          65 -> 21
          66 -> 56
          67 -> 231
          68 -> 44
          69 -> 3
          70 -> 209
          71 -> 27
          72 -> 237
          73 -> 196
          74 -> 91
          75 -> 158
          76 -> 49
          77 -> 228
          78 -> 130
          79 -> 22
          80 -> 230
          81 -> 217
          82 -> 213
          83 -> 175
          84 -> 6
          85 -> 162
          86 -> 140
          87 -> 4
          88 -> 201
          89 -> 26
          90 -> 152
          91 -> 198
          92 -> 207
          93 -> 181
          94 -> 238
          95 -> 63
          96 -> 255
          97 -> 189
          98 -> 54
          99 -> 146
          100 -> 46
          101 -> 148
          102 -> 24
          103 -> 51
          104 -> 71
          105 -> 131
          106 -> 66
          107 -> 246
          108 -> 82
          109 -> 15
          110 -> 42
          111 -> 48
          112 -> 163
          113 -> 43
          114 -> 0
          115 -> 62
          116 -> 160
          117 -> 186
          118 -> 210
          119 -> 101
          120 -> 233
          121 -> 176
          122 -> 77
          123 -> 52
          124 -> 215
          125 -> 12
          126 -> 187
          127 -> 188
          128 -> 252
          129 -> 143
          130 -> 106
          131 -> 60
          132 -> 121
          133 -> 128
          134 -> 100
          135 -> 45
          136 -> 39
          137 -> 118
          138 -> 57
          139 -> 134
          140 -> 122
          141 -> 79
          142 -> 133
          143 -> 236
          144 -> 80
          145 -> 19
          146 -> 87
          147 -> 98
          148 -> 245
          149 -> 58
          150 -> 120
          151 -> 202
          152 -> 177
          153 -> 250
          154 -> 14
          155 -> 244
          156 -> 183
          157 -> 5
          158 -> 190
          159 -> 139
          160 -> 110
          161 -> 125
          162 -> 64
          163 -> 67
          164 -> 221
          165 -> 144
          166 -> 85
          167 -> 132
          168 -> 147
          169 -> 234
          170 -> 32
          171 -> 226
          172 -> 166
          173 -> 61
          174 -> 86
          175 -> 224
          176 -> 137
          177 -> 151
          178 -> 84
          179 -> 192
          180 -> 65
          181 -> 127
          182 -> 174
          183 -> 2
          184 -> 247
          185 -> 47
          186 -> 251
          187 -> 184
          188 -> 55
          189 -> 172
          190 -> 124
          191 -> 74
          192 -> 102
          193 -> 41
          194 -> 8
          195 -> 75
          196 -> 212
          197 -> 115
          198 -> 167
          199 -> 68
          200 -> 38
          201 -> 73
          202 -> 70
          203 -> 36
          204 -> 211
          205 -> 10
          206 -> 69
          207 -> 112
          208 -> 165
          209 -> 164
          210 -> 90
          211 -> 94
          212 -> 182
          213 -> 104
          214 -> 76
          215 -> 243
          216 -> 227
          217 -> 7
          218 -> 216
          219 -> 239
          220 -> 135
          221 -> 129
          222 -> 111
          223 -> 223
          224 -> 81
          225 -> 107
          226 -> 13
          227 -> 173
          228 -> 116
          229 -> 103
          230 -> 240
          231 -> 249
          232 -> 193
          233 -> 25
          234 -> 136
          235 -> 155
          236 -> 195
          237 -> 214
          238 -> 50
          239 -> 18
          240 -> 161
          241 -> 113
          242 -> 203
          243 -> 93
          244 -> 105
          245 -> 149
          246 -> 72
          247 -> 179
          248 -> 11
          249 -> 241
          250 -> 232
          251 -> 199
          252 -> 117
          253 -> 37
          254 -> 220
          else -> 159
        }
        val mixed = i1 xor i2
        // Subtracting the seed can go negative, and adding 256 brings it back into 0..255. For
        // example, a low byte of 10 with seed 23 gives -13, which becomes 243.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of i1 xor i2 gives the key for odd positions, wrapped in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          val c = chars[pos]
          if (pos % 2 == 0) {
            chars[pos] = (c.code xor evenKey).toChar()
            // The next key is the current key rotated right by 3 bits within 8 bits, XORed with
            // the character just decoded. Each character therefore depends on the ones before it,
            // so the entry must be decoded in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index return the stored string without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

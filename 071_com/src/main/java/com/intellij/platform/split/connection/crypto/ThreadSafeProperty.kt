/*
 * Holds one ConnectionMessage behind a reentrant lock and lets it change only along the
 * transitions that update permits. From EmptyMarker or ConnectionMessages it accepts any new value
 * but EmptyMarker. From ActiveMarker, ConnectionDeclined or IdleMarker it ignores some values and
 * raises an error for the rest. Writers go through the value setter or trySet, which run update
 * under the lock and fire changeSignal only after the lock is released. The companion builds a
 * string table once per class load, and decrypt decodes and caches its entries for the error
 * messages.
 */
package com.intellij.platform.split.connection.crypto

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
 * Thread-safe version of Property<ConnectionMessage>.
 * Uses an explicit lock object rather than synchronized(this).
 */
internal class ThreadSafeProperty : IProperty<ConnectionMessage>, IPropertyViewWithFlow<ConnectionMessage> {
	/**
	 * Guards stored. It is reentrant because trySet already holds it when it calls update, which
	 * locks it again.
	 */
	@Suppress("ObjectPrivatePropertyName")
    private val lock = ReentrantLock()

	/**
	 * Starts as EmptyMarker, and reset returns it there. Only update and reset write it, both
	 * under lock.
	 */
	private var stored: ConnectionMessage = EmptyMarker

	/**
	 * Routes through the value setter, so subscribers are notified here just as for a direct
	 * assignment.
	 */
	override fun set(newValue: ConnectionMessage) {
		value = newValue
	}

	/**
	 * Returns true only when the stored value changed. A stored ActiveMarker, ConnectionDeclined
	 * or IdleMarker makes this return false without calling update, so it cannot throw for those
	 * states.
	 */
	fun trySet(newValue: ConnectionMessage): Boolean {
		ConnectionStatus.read()

		// The state check and the update share one critical section, so another thread cannot
		// change stored between them.
		val updated = lock.withLock {
			if (stored == EmptyMarker || stored == ConnectionMessages) {
				update(newValue)
			} else {
				false
			}
		}

		// Listeners are notified outside the lock
		if (updated) {
			changeSignal.fire(newValue)
		}

		return updated
	}

	/**
	 * Runs block only when trySet reports a real change. If the value was refused or equal, block
	 * is skipped silently.
	 */
	fun setAndRun(newValue: ConnectionMessage, block: () -> Unit) {
		ConnectionStatus.clear()

		if (!trySet(newValue)) return

		block.invoke()
	}


	/**
	 * Wraps this property in a FlowAdapter, so collectors observe it through the same advise and
	 * change sources.
	 */
	override fun asFlow(): Flow<ConnectionMessage> {
		return FlowAdapter(this)
	}

	/**
	 * Returns true only if stored was replaced. An equal value returns false. An illegal
	 * transition throws through error() with a message built from decrypted pieces.
	 */
	private fun update(newValue: ConnectionMessage) : Boolean {
		ConnectionStatus.clear()
		// The Long is truncated to its low 32 bits, and every decrypt call in this method uses
		// that same salt.
		val salt = 33254990749607L.toInt()

		lock.withLock {
			// Setting the current value again is a no-op. This runs before the EmptyMarker check,
			// so assigning EmptyMarker while already empty does not throw.
			if (stored == newValue) {
				return false
			}

			// EmptyMarker can only be restored through reset, never through set.
			if (newValue == EmptyMarker) {
				error(decrypt(-941009453, 941021319, salt) + stored + decrypt(-941009452, -941006401, salt))
			}

			// From ActiveMarker, both ActiveMarker and IdleMarker leave stored unchanged and
			// return false. ConnectionDeclined and ConnectionMessages throw.
			if (stored is ActiveMarker) {
				when (newValue) {
					is EmptyMarker -> error(decrypt(-941009451, 941007064, salt))
					is ActiveMarker, is IdleMarker -> Unit
					is ConnectionDeclined -> error(
						decrypt(-941009450, -941024096, salt) + stored + decrypt(-941009449, 941028156, salt) + newValue
					)
					is ConnectionMessages -> error(
						decrypt(-941009448, 941010472, salt) + stored + decrypt(-941009447, 941015072, salt) + newValue
					)
				}
				return false
			}

			// From ConnectionDeclined, IdleMarker and ConnectionDeclined are ignored. Every other
			// value throws.
			if (stored is ConnectionDeclined) {
				when (newValue) {
					is EmptyMarker -> error(decrypt(-941009446, 941019369, salt))
					is ActiveMarker -> error(
						decrypt(-941009448, 941010472, salt) + stored + decrypt(-941009447, 941015072, salt) + newValue
					)
					is IdleMarker, is ConnectionDeclined -> Unit
					is ConnectionMessages -> error(
						decrypt(-941009448, 941010472, salt) + stored + decrypt(-941009447, 941015072, salt) + newValue
					)
				}
				return false
			}

			// IdleMarker accepts nothing new: another IdleMarker is ignored and anything else
			// throws.
			if (stored is IdleMarker) {
				when (newValue) {
					is EmptyMarker -> error(decrypt(-941009446, 941019369, salt))
					is ActiveMarker, is ConnectionMessages, is ConnectionDeclined -> error(
						decrypt(-941009448, 941010472, salt) + stored + decrypt(-941009447, 941015072, salt) + newValue
					)
					is IdleMarker -> Unit
				}
				return false
			}

			// Only reached when stored is EmptyMarker or ConnectionMessages.
			stored = newValue
		}

		return true
	}

    /**
     * The getter reads stored without taking the lock.
     */
    override var value: ConnectionMessage
        get() {
            return stored
        }
        set(value) {
            ConnectionStatus.read()

            // When update returns false, the setter returns before firing, so listeners never see
            // a rejected or repeated value.
            update(value).also {
                if (!it) return
            }

            changeSignal.fire(value)
        }

    /**
     * A dead lifetime gets neither the initial call nor a subscription.
     */
    override fun advise(lifetime: Lifetime, handler: (ConnectionMessage) -> Unit) {
		if (!lifetime.isAlive) return

		// The handler first receives the current value and is then subscribed. Holding the lock
		// keeps update from changing stored between these two steps.
		lock.withLock {
			handler.invoke(value)
			change.advise(lifetime, handler)
		}
    }

	/**
	 * Fired outside the lock by the setter and trySet. Exposed read-only as change.
	 */
	private val changeSignal = Signal<ConnectionMessage>()

    override val change: ISource<ConnectionMessage> = changeSignal


    /**
     * Returns the state to EmptyMarker without firing changeSignal, so subscribers are not told
     * about the reset.
     */
    fun reset() {
		lock.withLock {
			stored = EmptyMarker
		}
    }

	companion object {
		private val encryptedStrings: Array<String?>
		private val decryptedStrings: Array<String?>

		/**
		 * Fills 13 slots from two passes over a chunked source. The first chunk is 8 characters
		 * long, and each later chunk's length comes from the character just before it.
		 */
		init {
			val strings = arrayOfNulls<String>(13)
			var count = 0
			var data = ""
			var dataLength = data.length
			var chunkLength = 8
			var offset = -1
			// The first pass uses key 92. The second pass restarts with key 101 and a fresh
			// 8-character first chunk.
			var key = 92
			var lastPart = false
			// Each chunk is prefixed by its length; the table is stored in two parts with different keys
			while (true) {
				offset++
				val chars = data.substring(offset, offset + chunkLength).toCharArray()
				var j = 0
				do {
					val mask = when (j % 7) {
						0 -> 97
						1 -> 113
						2 -> 26
						3 -> 94
						4 -> 57
						5 -> 66
						else -> 100
					}
					// Each character is XORed with key xor a mask, where the mask cycles through
					// seven values by position modulo 7.
					chars[j] = (chars[j].code xor (key xor mask)).toChar()
					j++
				} while (j < chars.size)
				strings[count++] = String(chars).intern()
				offset += chunkLength
				// Continues while there is data left in this pass. At the end of the first pass it
				// switches to the second; at the end of the second it stops.
				if (offset < dataLength) {
					chunkLength = data[offset].code
					continue
				}
				if (lastPart) break
				data = ""
				dataLength = data.length
				chunkLength = 8
				offset = -1
				key = 101
				lastPart = true
			}
			encryptedStrings = strings
			decryptedStrings = arrayOfNulls(13)
		}

		// Decodes an entry of the string table once and caches the result
		private fun decrypt(seed: Int, key: Int, salt: Int): String {
			// Only the low 16 bits are kept as the table index, so the seed, salt and constant
			// must combine to a value below 13.
			val index = (seed xor salt xor 0x4a77) and 0xffff
			if (decryptedStrings[index] == null) {
				val chars = encryptedStrings[index]!!.toCharArray()
				// The low byte of the first encoded character selects a shift from a fixed
				// 256-entry table. Any value not listed falls to the else branch.
				val shift = when (chars[0].code and 0xff) {
					0 -> 165
					1 -> 174
					2 -> 168
					3 -> 141
					4 -> 123
					5 -> 197
					6 -> 111
					7 -> 99
					8 -> 192
					9 -> 80
					10 -> 51
					11 -> 106
					12 -> 94
					13 -> 5
					14 -> 146
					15 -> 202
					16 -> 215
					17 -> 244
					18 -> 41
					19 -> 237
					20 -> 201
					21 -> 63
					22 -> 209
					23 -> 236
					24 -> 162
					25 -> 58
					26 -> 152
					27 -> 69
					28 -> 4
					29 -> 67
					30 -> 230
					31 -> 59
					32 -> 37
					33 -> 136
					34 -> 250
					35 -> 21
					36 -> 56
					37 -> 186
					38 -> 25
					39 -> 115
					40 -> 196
					41 -> 158
					42 -> 125
					43 -> 62
					44 -> 35
					45 -> 177
					46 -> 213
					47 -> 55
					48 -> 160
					49 -> 0
					50 -> 221
					51 -> 34
					52 -> 172
					53 -> 126
					54 -> 117
					55 -> 3
					56 -> 49
					57 -> 61
					58 -> 50
					59 -> 231
					60 -> 72
					61 -> 87
					62 -> 199
					63 -> 212
					64 -> 195
					65 -> 218
					66 -> 121
					67 -> 163
					68 -> 33
					69 -> 46
					70 -> 181
					71 -> 252
					72 -> 103
					73 -> 246
					74 -> 190
					75 -> 77
					76 -> 76
					77 -> 243
					78 -> 147
					79 -> 225
					80 -> 254
					81 -> 134
					82 -> 2
					83 -> 23
					84 -> 135
					85 -> 8
					86 -> 137
					87 -> 205
					88 -> 145
					89 -> 185
					90 -> 60
					91 -> 166
					92 -> 122
					93 -> 20
					94 -> 219
					95 -> 149
					96 -> 71
					97 -> 22
					98 -> 17
					99 -> 19
					100 -> 222
					101 -> 179
					102 -> 109
					103 -> 57
					104 -> 182
					105 -> 178
					106 -> 242
					107 -> 229
					108 -> 173
					109 -> 155
					110 -> 223
					111 -> 167
					112 -> 211
					113 -> 128
					114 -> 16
					115 -> 157
					116 -> 93
					117 -> 1
					118 -> 188
					119 -> 198
					120 -> 127
					121 -> 95
					122 -> 82
					123 -> 43
					124 -> 144
					125 -> 38
					126 -> 216
					127 -> 32
					128 -> 27
					129 -> 98
					130 -> 183
					131 -> 255
					132 -> 92
					133 -> 36
					134 -> 78
					135 -> 91
					136 -> 138
					137 -> 83
					138 -> 214
					139 -> 96
					140 -> 114
					141 -> 18
					142 -> 139
					143 -> 73
					144 -> 151
					145 -> 233
					146 -> 232
					147 -> 101
					148 -> 52
					149 -> 241
					150 -> 129
					151 -> 44
					152 -> 131
					153 -> 203
					154 -> 234
					155 -> 180
					156 -> 53
					157 -> 40
					158 -> 251
					159 -> 68
					160 -> 226
					161 -> 42
					162 -> 6
					163 -> 11
					164 -> 193
					165 -> 28
					166 -> 253
					167 -> 143
					168 -> 184
					169 -> 90
					170 -> 159
					171 -> 15
					172 -> 84
					173 -> 124
					174 -> 245
					175 -> 113
					176 -> 132
					177 -> 48
					178 -> 208
					179 -> 118
					180 -> 85
					181 -> 220
					182 -> 120
					183 -> 100
					184 -> 14
					185 -> 81
					186 -> 156
					187 -> 66
					188 -> 47
					189 -> 238
					190 -> 116
					191 -> 86
					192 -> 12
					193 -> 104
					194 -> 204
					195 -> 164
					196 -> 154
					197 -> 161
					198 -> 29
					199 -> 224
					200 -> 30
					201 -> 79
					202 -> 105
					203 -> 24
					204 -> 74
					205 -> 153
					206 -> 133
					207 -> 13
					208 -> 110
					209 -> 119
					210 -> 7
					211 -> 26
					212 -> 191
					213 -> 112
					214 -> 187
					215 -> 70
					216 -> 75
					217 -> 150
					218 -> 227
					219 -> 235
					220 -> 45
					221 -> 10
					222 -> 31
					223 -> 107
					224 -> 247
					225 -> 97
					226 -> 217
					227 -> 207
					228 -> 88
					229 -> 108
					230 -> 65
					231 -> 171
					232 -> 189
					233 -> 239
					234 -> 210
					235 -> 142
					236 -> 140
					237 -> 200
					238 -> 9
					239 -> 89
					240 -> 169
					241 -> 54
					242 -> 102
					243 -> 194
					244 -> 130
					245 -> 228
					246 -> 248
					247 -> 240
					248 -> 39
					249 -> 206
					250 -> 249
					251 -> 176
					252 -> 175
					253 -> 170
					254 -> 148
					else -> 64
				}
				val mixed = key xor salt
				// Each key byte is taken modulo 256 after subtracting the shift. For example, a
				// low byte of 10 with a shift of 30 gives -20, which wraps to 236.
				var evenKey = (mixed and 0xff) - shift
				if (evenKey < 0) {
					evenKey += 256
				}
				var oddKey = ((mixed and 0xffff) ushr 8) - shift
				if (oddKey < 0) {
					oddKey += 256
				}
				// Even and odd positions use separate rolling keys. After each character is
				// decoded, its key is rotated right by 3 within 8 bits and mixed with the decoded
				// character, so every output depends on the characters before it at the same
				// parity.
				for (j in chars.indices) {
					if (j % 2 == 0) {
						chars[j] = (chars[j].code xor evenKey).toChar()
						evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
					} else {
						chars[j] = (chars[j].code xor oddKey).toChar()
						oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
					}
				}
				// Cached, so later calls with the same index skip the decoding.
				decryptedStrings[index] = String(chars).intern()
			}
			return decryptedStrings[index]!!
		}
	}
}

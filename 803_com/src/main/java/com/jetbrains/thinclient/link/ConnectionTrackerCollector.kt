/*
 * Handles link messages for a client that keeps at most one tracked server connection at a time. A
 * Disconnect message cancels the running connection job, waits for it to finish and clears it. A
 * NewConnection message either points a still-active connection at the new URL through its state
 * flow, or connects with Connector and, on success, launches a tracking coroutine in the given
 * scope; any other connect result ends the loop. The caller owns the current connection and last
 * link through Ref holders, so every change made here is visible to the caller. Log texts come
 * from a companion table that is filled when the class loads and decoded per entry on first use.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.rd.platform.codeWithMe.core.CodeWithMe
import com.jetbrains.thinclient.connection.Connector
import com.jetbrains.thinclient.connection.UrlState
import com.jetbrains.thinclient.connection.process.ProcessManager
import com.jetbrains.thinclient.connection.result.Connected
import com.jetbrains.thinclient.connection.result.Shutdown
import com.jetbrains.thinclient.connection.result.Unreachable
import com.jetbrains.thinclient.connection.result.VersionMismatch

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds no state of its own beyond the caller's Ref holders, the loop and the scope that tracking
 * jobs are launched into.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val loop: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkMessage> {
  override suspend fun emit(
    request: LinkMessage,
  ) {
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decode(415703585, -415697597))
        // cancelAndJoin suspends until the job has fully stopped. The safe call does nothing when
        // no connection was ever stored.
        lastConnection.element?.job?.cancelAndJoin()
        // Clearing the reference makes the next NewConnection open a fresh connection instead of
        // trying to redirect a dead one.
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val nextLink = request.url
        // CodeWithMe is disabled and the link recorded only when the URL differs from the last
        // one, so sending the same URL again leaves that setting alone.
        if (lastLink.element != nextLink) {
          CodeWithMe.getInstance().setEnabled(false)
          lastLink.element = nextLink
        }

        // A still running connection is redirected to the new link instead of being restarted.
        val last = lastConnection.element
        // A stored process whose job has already completed fails this check and is replaced by a
        // new connection rather than redirected.
        if (last != null && last.job.isActive) {
          with(last.urlFlow) {
            LinkConnectionLoop.logger.info(decode(415703584, 415698512) + value.uri + decode(415703587, -415706047) + nextLink + "")
            // Writing the state flow's value publishes the new URL to the tracker block, which
            // reads this same flow instance.
            value = UrlState(uri = nextLink)
          }
          // Returning here skips Connector.connect, so the existing session keeps running under
          // its new URL.
          return
        }

        // The arguments object becomes the receiver, which is why connect is passed `this`.
        with(ConnectionFlowArguments(userName = loop.userName, launchLink = nextLink)) {
          // Each of the three non-Connected results logs and then terminates the loop, so a failed
          // connect leaves lastConnection unchanged.
          when (val connection = Connector.connect(this)) {
            is Connected -> {
              LinkConnectionLoop.logger.info(decode(415703590, 415700013))
              // The flow is created before the launch so the job and the stored ConnectionProcess
              // share one instance, which is what the redirect branch writes to.
              val urlFlow = MutableStateFlow(UrlState(uri = nextLink))
              // The job is stored so later messages can cancel it or change its URL.
              lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                job = scope.launch(
                  context = CoroutineName(decode(415703593, 415707938)),
                  block = {
                    connectionTrackerBlock(loop = loop, urlFlow = urlFlow, connected = connection)
                  }),
                urlFlow = urlFlow,
              )
            }

            is Unreachable -> {
              LinkConnectionLoop.logger.error(decode(415703589, 415698543) + nextLink)
              loop.terminate()
            }

            is VersionMismatch -> {
              LinkConnectionLoop.logger.error(
                decode(415703588, -415708996) + connection.serverBuild + decode(415703591, -415717434)
                        + connection.clientBuild
              )
              loop.terminate()
            }

            is Shutdown -> {
              // await suspends until the current process manager's service value is ready, and
              // only then is the line logged and the loop terminated.
              LinkConnectionLoop.logger.info(decode(415703586, 415704374) + ProcessManager.current().service().await())
              loop.terminate()
            }
          }
        }
      }
    }
  }

  companion object {
    /**
     * toInt keeps only the low 32 bits of the Long literal. Every decode call mixes this key into
     * both its index and its salt.
     */
    private val STRING_KEY = 88982716716001L.toInt()

    /**
     * Filled once in init and read by decode through the index it computes.
     */
    private val encodedStrings: Array<String?>

    /**
     * Cache of decoded texts, with the same ten slots as the encoded table, so each entry is
     * decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    init {
      val strings = arrayOfNulls<String>(10)
      // unpack returns the next free slot, so the second call appends its entries after those of
      // the first.
      val count = unpack("", 54, 114, strings, 0)
      unpack("", 15, 106, strings, count)
      encodedStrings = strings
    }

    // Splits length-prefixed chunks out of the data and XOR-decodes each one into the target table.
    private fun unpack(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // count is the next slot to write, starting at the caller's start index.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Takes the current chunk of length characters starting at offset.
        val chars = data.substring(offset, offset + length).toCharArray()
        var position = 0
        do {
          // The mask repeats every seven characters, so positions 1 and 8 both use chunkMask(1)
          // combined with the same key.
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
          position++
        } while (position < chars.size)
        // Each decoded chunk takes one slot, so the number of chunks decides how many slots a call
        // fills.
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        // After the first chunk, each chunk's length is the code of the single character that
        // precedes it, and offset then moves past that character.
        length = data[offset].code
        offset++
      }
    }

    /**
     * Gives one mask value for each remainder of position divided by seven. Remainder 6 falls to
     * the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 68
      1 -> 39
      2 -> 73
      3 -> 67
      4 -> 117
      5 -> 56
      else -> 23
    }

    // Decodes a table entry on first use and caches the result.
    private fun decode(id: Int, salt: Int): String {
      val key = STRING_KEY
      // Only the low 16 bits of id xor key xor the constant are kept. The result must land in 0..9
      // to address a table slot.
      val index = (id xor key xor 0xffffb1c0.toInt()) and 0xffff
      // A cached entry returns at once, so the salt only matters on the first call for an index.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects a shift from the substitution table.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = salt xor key
      var even = (mixed and 0xff) - shift
      // Adding 256 wraps a negative difference back into 0..255. For example, if the low byte of
      // mixed is 3 and the shift is 10, even becomes 249.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor even).toChar()
          // The running key is rotated right by three bits within a byte and then XORed with the
          // character just decoded. For example, 1 rotates to 32. Because of this, each decoded
          // character depends on all earlier characters of the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor odd).toChar()
          // Odd positions keep their own key, seeded from the second byte of mixed, and it is
          // updated the same way.
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The result is stored before returning, so later calls with this id take the cached path.
      decodedStrings[index] = result
      return result
    }

    /**
     * Maps a byte value to a shift. Inputs 0..254 have explicit cases, and only 255 reaches the
     * else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 188
      1 -> 189
      2 -> 161
      3 -> 89
      4 -> 90
      5 -> 60
      6 -> 253
      7 -> 59
      8 -> 77
      9 -> 92
      10 -> 252
      11 -> 212
      12 -> 179
      13 -> 93
      14 -> 186
      15 -> 37
      16 -> 10
      17 -> 114
      18 -> 137
      19 -> 219
      20 -> 99
      21 -> 49
      22 -> 33
      23 -> 91
      24 -> 174
      25 -> 205
      26 -> 236
      27 -> 55
      28 -> 146
      29 -> 83
      30 -> 103
      31 -> 95
      32 -> 53
      33 -> 67
      34 -> 177
      35 -> 167
      36 -> 81
      37 -> 65
      38 -> 196
      39 -> 171
      40 -> 76
      41 -> 200
      42 -> 2
      43 -> 235
      44 -> 158
      45 -> 151
      46 -> 124
      47 -> 87
      48 -> 181
      49 -> 75
      50 -> 115
      51 -> 43
      52 -> 4
      53 -> 203
      54 -> 112
      55 -> 42
      56 -> 165
      57 -> 74
      58 -> 56
      59 -> 18
      60 -> 226
      61 -> 14
      62 -> 192
      63 -> 126
      64 -> 119
      65 -> 6
      66 -> 147
      67 -> 46
      68 -> 27
      69 -> 242
      70 -> 1
      71 -> 26
      72 -> 15
      73 -> 70
      74 -> 102
      75 -> 162
      76 -> 21
      77 -> 128
      78 -> 159
      79 -> 104
      80 -> 207
      81 -> 80
      82 -> 52
      83 -> 210
      84 -> 168
      85 -> 69
      86 -> 66
      87 -> 39
      88 -> 113
      89 -> 220
      90 -> 41
      91 -> 173
      92 -> 132
      93 -> 153
      94 -> 111
      95 -> 63
      96 -> 156
      97 -> 234
      98 -> 110
      99 -> 24
      100 -> 125
      101 -> 142
      102 -> 25
      103 -> 129
      104 -> 163
      105 -> 54
      106 -> 233
      107 -> 224
      108 -> 204
      109 -> 34
      110 -> 61
      111 -> 123
      112 -> 8
      113 -> 9
      114 -> 221
      115 -> 106
      116 -> 154
      117 -> 231
      118 -> 180
      119 -> 3
      120 -> 169
      121 -> 157
      122 -> 107
      123 -> 229
      124 -> 12
      125 -> 213
      126 -> 101
      127 -> 117
      128 -> 88
      129 -> 47
      130 -> 144
      131 -> 191
      132 -> 160
      133 -> 216
      134 -> 201
      135 -> 97
      136 -> 122
      137 -> 141
      138 -> 30
      139 -> 149
      140 -> 135
      141 -> 51
      142 -> 172
      143 -> 222
      144 -> 5
      145 -> 140
      146 -> 248
      147 -> 244
      148 -> 94
      149 -> 238
      150 -> 198
      151 -> 50
      152 -> 32
      153 -> 85
      154 -> 176
      155 -> 16
      156 -> 251
      157 -> 134
      158 -> 0
      159 -> 187
      160 -> 249
      161 -> 105
      162 -> 44
      163 -> 190
      164 -> 13
      165 -> 108
      166 -> 138
      167 -> 225
      168 -> 48
      169 -> 82
      170 -> 118
      171 -> 79
      172 -> 194
      173 -> 68
      174 -> 86
      175 -> 58
      176 -> 217
      177 -> 40
      178 -> 218
      179 -> 19
      180 -> 116
      181 -> 232
      182 -> 20
      183 -> 237
      184 -> 121
      185 -> 246
      186 -> 240
      187 -> 254
      188 -> 38
      189 -> 64
      190 -> 202
      191 -> 206
      192 -> 214
      193 -> 7
      194 -> 255
      195 -> 152
      196 -> 164
      197 -> 17
      198 -> 199
      199 -> 136
      200 -> 150
      201 -> 84
      202 -> 23
      203 -> 148
      204 -> 62
      205 -> 155
      206 -> 185
      207 -> 133
      208 -> 209
      209 -> 78
      210 -> 35
      211 -> 183
      212 -> 243
      213 -> 215
      214 -> 73
      215 -> 228
      216 -> 208
      217 -> 250
      218 -> 197
      219 -> 223
      220 -> 230
      221 -> 139
      222 -> 100
      223 -> 109
      224 -> 211
      225 -> 22
      226 -> 245
      227 -> 120
      228 -> 45
      229 -> 71
      230 -> 227
      231 -> 11
      232 -> 247
      233 -> 239
      234 -> 98
      235 -> 175
      236 -> 193
      237 -> 130
      238 -> 182
      239 -> 145
      240 -> 170
      241 -> 195
      242 -> 127
      243 -> 96
      244 -> 166
      245 -> 29
      246 -> 184
      247 -> 241
      248 -> 36
      249 -> 131
      250 -> 143
      251 -> 28
      252 -> 72
      253 -> 31
      254 -> 57
      else -> 178
    }
  }
}

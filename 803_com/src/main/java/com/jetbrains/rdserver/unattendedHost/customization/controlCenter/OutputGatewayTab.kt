/*
 * Provides a control-center tab that shows backend log text in a read-only, vertically scrolling
 * text control and refreshes it every two seconds. getControl builds the control and fills it once
 * from getLogs. It then starts a background loop, tied to the passed lifetime, that rereads the
 * logs and hands each result to the UI thread. The tab's id and title key come from decrypt, which
 * indexes a companion string table built by unpackStrings and xorDecode and caches each decoded
 * entry.
 */
package com.jetbrains.rdserver.unattendedHost.customization.controlCenter

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchLongBackground
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeTextBoxSettings
import com.jetbrains.ide.model.uiautomation.BeTextControl
import com.jetbrains.ide.model.uiautomation.BeTextControlWithLanguage
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.diagnostics.BackendLogsReader
import kotlinx.coroutines.delay

class OutputGatewayTab : GatewayControlCenterTabProvider {
  /**
   * decrypt folds these arguments into a table index and two key bytes, and toInt keeps only the
   * low 32 bits of the Long.
   */
  override val id: String = decrypt(1369812570 - 34622, 1369812570 - 37691, 110115741325514L.toInt())

  /**
   * The key comes from decrypt and the shown text from the plugin's message bundle, so the title
   * follows the bundle's localization.
   */
  override val title: String = CodeWithMePluginBundle.message(
    decrypt(1369812570 - 34621, 1369812570 - 21742, 110115741325514L.toInt()))


  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      // Use BeTextControlWithLanguage with readonly text box configured
      val textControl = BeTextControl(BeTextBoxSettings()).apply {
        // Read-only keeps the user from editing text that the refresh loop overwrites anyway.
        settings.readonly.set(true)
      }
      val textControlWithLanguage = BeTextControlWithLanguage(
        textControl, RdLanguage(languageId), null, false)

      // Set the initial text
      textControlWithLanguage.textControl.text.set(getLogs())


      // The loop has no exit condition of its own, so it runs until its lifetime-bound coroutine
      // is cancelled. The suspending delay is where that cancellation is observed.
      lifetime.launchLongBackground {
        while (true) {
          delay(2000) // 2 seconds
          val logs = getLogs()
          // The text property is set on the UI thread. The join makes the next read wait for this
          // update, so updates never pile up or land out of order.
          lifetime.launchOnUi {
            textControlWithLanguage.textControl.text.set(logs)
          }.join()

        }
      }

      return@scrollablePanel textControlWithLanguage
    }
  }

  /**
   * Each call returns the whole text read from the end of the backend logs, and the caller
   * replaces the shown text with it rather than appending.
   */
  fun getLogs(): String{
    return BackendLogsReader.readLogsFromTheEnd().readText
  }

  companion object {
    // Encrypted string table, unpacked from two length-prefixed blobs
    private val encryptedStrings: Array<String> = mutableListOf<String>().apply {
      // Entries are appended in call order, so a table index counts across both blobs. decrypt's
      // index must name one of these entries.
      unpackStrings("", 16, 106, this)
      unpackStrings("", 8, 22, this)
    }.toTypedArray()

    /**
     * There is one cache slot per table entry, so decrypt's computed index must stay within 0..3.
     */
    private val decryptedStrings = arrayOfNulls<String>(4)

    /**
     * This is decoded once, when the companion initializes, with key 52 and languageMask.
     */
    private val languageId: String = xorDecode("", 52) { languageMask(it) }

    /**
     * The mask repeats with period 7, so positions 0, 7 and 14 all get 81.
     */
    private fun tableMask(position: Int): Int = when (position % 7) {
      0 -> 81
      1 -> 12
      2 -> 15
      3 -> 113
      4 -> 116
      5 -> 77
      else -> 63
    }

    private fun languageMask(position: Int): Int = when (position % 7) {
      0 -> 79
      1 -> 123
      2 -> 19
      3 -> 124
      4 -> 106
      5 -> 81
      else -> 109
    }

    /**
     * Each char is XORed with key xor mask(position). Because XOR undoes itself, the same call
     * turns decoded text back into encoded text. For example, key 52 with languageMask 79 at
     * position 0 gives 52 xor 79 = 123. Interning returns one shared instance for equal results.
     */
    private fun xorDecode(encoded: String, key: Int, mask: (Int) -> Int): String {
      val chars = encoded.toCharArray()
      for (position in chars.indices) {
        chars[position] = (chars[position].code xor (key xor mask(position))).toChar()
      }
      return String(chars).intern()
    }

    // Each chunk after the first is preceded by a char holding its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, into: MutableList<String>) {
      // Each pass decodes one chunk and moves offset past it. With firstLength 16, chars 0..15
      // form the first entry, the char at 16 gives the next length, and that chunk starts at 17.
      // The loop ends once offset reaches or passes the blob's end.
      var offset = 0
      var length = firstLength
      while (true) {
        into += xorDecode(blob.substring(offset, offset + length), key) { tableMask(it) }
        offset += length
        if (offset >= blob.length) return
        length = blob[offset].code
        offset++
      }
    }

    /**
     * Values outside 0..254, including 255, fall through to 92. decrypt only ever passes a masked
     * byte.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 173
      1 -> 155
      2 -> 55
      3 -> 128
      4 -> 1
      5 -> 214
      6 -> 107
      7 -> 29
      8 -> 227
      9 -> 70
      10 -> 75
      11 -> 136
      12 -> 242
      13 -> 144
      14 -> 232
      15 -> 24
      16 -> 81
      17 -> 165
      18 -> 58
      19 -> 28
      20 -> 86
      21 -> 182
      22 -> 244
      23 -> 109
      24 -> 236
      25 -> 184
      26 -> 145
      27 -> 251
      28 -> 45
      29 -> 246
      30 -> 181
      31 -> 176
      32 -> 35
      33 -> 43
      34 -> 146
      35 -> 141
      36 -> 37
      37 -> 61
      38 -> 194
      39 -> 47
      40 -> 166
      41 -> 203
      42 -> 180
      43 -> 34
      44 -> 88
      45 -> 188
      46 -> 133
      47 -> 99
      48 -> 167
      49 -> 197
      50 -> 110
      51 -> 186
      52 -> 17
      53 -> 221
      54 -> 185
      55 -> 196
      56 -> 0
      57 -> 210
      58 -> 26
      59 -> 240
      60 -> 84
      61 -> 62
      62 -> 174
      63 -> 103
      64 -> 225
      65 -> 130
      66 -> 200
      67 -> 32
      68 -> 241
      69 -> 195
      70 -> 150
      71 -> 226
      72 -> 94
      73 -> 216
      74 -> 205
      75 -> 252
      76 -> 8
      77 -> 65
      78 -> 4
      79 -> 207
      80 -> 100
      81 -> 206
      82 -> 10
      83 -> 234
      84 -> 123
      85 -> 209
      86 -> 143
      87 -> 97
      88 -> 135
      89 -> 255
      90 -> 105
      91 -> 76
      92 -> 245
      93 -> 79
      94 -> 82
      95 -> 115
      96 -> 19
      97 -> 27
      98 -> 131
      99 -> 21
      100 -> 46
      101 -> 198
      102 -> 229
      103 -> 190
      104 -> 199
      105 -> 102
      106 -> 231
      107 -> 153
      108 -> 177
      109 -> 152
      110 -> 53
      111 -> 85
      112 -> 11
      113 -> 36
      114 -> 3
      115 -> 50
      116 -> 219
      117 -> 101
      118 -> 38
      119 -> 238
      120 -> 14
      121 -> 189
      122 -> 228
      123 -> 148
      124 -> 90
      125 -> 60
      126 -> 98
      127 -> 74
      128 -> 104
      129 -> 116
      130 -> 183
      131 -> 193
      132 -> 121
      133 -> 125
      134 -> 72
      135 -> 63
      136 -> 202
      137 -> 108
      138 -> 239
      139 -> 117
      140 -> 48
      141 -> 118
      142 -> 66
      143 -> 160
      144 -> 54
      145 -> 175
      146 -> 80
      147 -> 224
      148 -> 95
      149 -> 247
      150 -> 237
      151 -> 169
      152 -> 25
      153 -> 156
      154 -> 149
      155 -> 138
      156 -> 122
      157 -> 215
      158 -> 59
      159 -> 12
      160 -> 23
      161 -> 57
      162 -> 164
      163 -> 213
      164 -> 106
      165 -> 217
      166 -> 129
      167 -> 161
      168 -> 112
      169 -> 157
      170 -> 222
      171 -> 151
      172 -> 67
      173 -> 220
      174 -> 33
      175 -> 78
      176 -> 162
      177 -> 223
      178 -> 40
      179 -> 124
      180 -> 64
      181 -> 243
      182 -> 250
      183 -> 248
      184 -> 89
      185 -> 15
      186 -> 179
      187 -> 18
      188 -> 147
      189 -> 235
      190 -> 5
      191 -> 137
      192 -> 114
      193 -> 132
      194 -> 142
      195 -> 168
      196 -> 119
      197 -> 253
      198 -> 171
      199 -> 69
      200 -> 83
      201 -> 134
      202 -> 212
      203 -> 16
      204 -> 208
      205 -> 249
      206 -> 56
      207 -> 120
      208 -> 163
      209 -> 73
      210 -> 91
      211 -> 96
      212 -> 39
      213 -> 41
      214 -> 230
      215 -> 6
      216 -> 2
      217 -> 254
      218 -> 127
      219 -> 31
      220 -> 211
      221 -> 158
      222 -> 218
      223 -> 22
      224 -> 30
      225 -> 139
      226 -> 93
      227 -> 233
      228 -> 77
      229 -> 52
      230 -> 113
      231 -> 192
      232 -> 49
      233 -> 71
      234 -> 154
      235 -> 111
      236 -> 7
      237 -> 42
      238 -> 201
      239 -> 159
      240 -> 126
      241 -> 87
      242 -> 20
      243 -> 13
      244 -> 172
      245 -> 178
      246 -> 68
      247 -> 191
      248 -> 187
      249 -> 51
      250 -> 170
      251 -> 204
      252 -> 44
      253 -> 140
      254 -> 9
      else -> 92
    }

    // Decrypts and caches an entry of the string table
    private fun decrypt(selector: Int, seed: Int, key: Int): String {
      // The index is the low 16 bits of the three-way XOR, so different argument triples can name
      // the same entry.
      val index = (selector xor key xor 0x7fd6) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index].toCharArray()
      // The shift comes from the first char's low byte, and that first char is still decoded below
      // along with the rest.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Subtracting the shift and adding 256 on underflow keeps each key in 0..255. For example, a
      // low byte of 10 with shift 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on the
      // earlier ones of the same parity. Decoding must therefore run front to back.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Later calls with the same index return this cached string without decoding again.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}

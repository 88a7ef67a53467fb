/*
 * Builds a confirmation message dialog whose north panel holds the icon, the message and a
 * checkbox, with one button per option. The checkbox listener keeps myChecked in step with the
 * selection, and createActions ties the last button's enabled state to that same checkbox when it
 * already exists. The last button closes with code 0 and every other button with 1. getExitCode
 * either passes that code and the checkbox to myExitFunc or, without one, reports 0 only for a
 * selected checkbox. Layout constraints and an action property key come from a small string table
 * in the companion object, decoded on first use.
 */
package com.intellij.codeWithMe.ui

import com.intellij.openapi.ui.messages.MessageDialog
import com.intellij.util.PairFunction
import com.intellij.util.ui.UIUtil
import java.awt.event.ActionEvent
import java.awt.event.ItemEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JComponent

/**
 * Message dialog with a checkbox under the message; the last option stays disabled until the checkbox is selected.
 */
class ConfirmationWithCheckboxDialog(
  message: String?,
  title: String?,
  options: Array<String>,
  private val myCheckboxText: String?,
  private var myChecked: Boolean,
  defaultOptionIndexed: Int,
  focusedOptionIndex: Int,
  icon: Icon?,
  private val myExitFunc: PairFunction<in Int, in JCheckBox?, Int>?,
) : MessageDialog() {
  /**
   * Assigned only in createCheckComponent, so it is null until the north panel is built; the code
   * that reads it checks for null.
   */
  private var myCheckBox: JCheckBox? = null

  init {
    // Hands the options, default and focused indices, icon and the inherited helpId to the base
    // class, which sets the dialog up.
    _init(title, message, options, defaultOptionIndexed, focusedOptionIndex, icon, null, helpId)
  }

  override fun createNorthPanel(): JComponent {
    val northPanel = createIconPanel()

    // The checkbox is placed in the message panel, and that panel in the icon panel, each under a
    // constraint key taken from the string table.
    val infoPanel = createMessagePanel()
    // layout constraints are kept in the encoded string table
    infoPanel.add(createCheckComponent(), decode(-1604296800 + 42023, -1604296800 + 46860, 57897763376201L.toInt()))
    northPanel.add(infoPanel, decode(-1604296800 + 42016, 1604165730 + 64694, 57897763376201L.toInt()))

    return northPanel
  }

  private fun createCheckComponent(): JComponent {
    val checkBox = JCheckBox(myCheckboxText)
    // Keeps myChecked equal to the checkbox state and repaints; because the listener is added
    // before isSelected is set, an initial true also fires it and stores the same value again.
    checkBox.addItemListener { e: ItemEvent? ->
      myChecked = checkBox.isSelected
      repaint()
    }
    checkBox.isSelected = myChecked
    myCheckBox = checkBox
    return checkBox
  }

  override fun getExitCode(): Int {
    // Without myExitFunc the result is 0 only when the checkbox is selected and the base code is
    // 0: unchecked with code 0 gives 1, and checked with code 1 gives 1. A null checkbox counts as
    // unselected.
    val exitCode = super.getExitCode()
    if (myExitFunc != null) {
      return myExitFunc.`fun`(exitCode, myCheckBox)
    }
    if (myCheckBox?.isSelected != true) {
      return 1
    }
    return if (exitCode == 0) 0 else 1
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    // With a default option index set (anything but -1), focus follows the base class's choice;
    // otherwise the checkbox gets focus.
    if (myDefaultOptionIndex != -1) {
      return super.getPreferredFocusedComponent()
    }

    return myCheckBox
  }

  override fun createCenterPanel(): JComponent? {
    // No center panel is needed because the message and checkbox live in the north panel.
    return null
  }

  override fun createActions(): Array<Action?> {
    val actions: MutableList<AbstractAction> = ArrayList(myOptions.size)
    for (optionIndex in myOptions.indices) {
      val option = myOptions[optionIndex]
      // Each option becomes an action labelled with its text after the ampersand mnemonic marker
      // is replaced.
      val action: AbstractAction = object : AbstractAction(UIUtil.replaceMnemonicAmpersand(option)) {
        public override fun actionPerformed(e: ActionEvent) {
          // Only the last option closes with 0, so the exit code tells the last option apart from
          // all others but not the others from one another.
          close(if (myOptions.size - 1 == optionIndex) 0 else 1, true)
        }
      }
      if (optionIndex == myOptions.size - 1) {
        // The last action gets a true value under a decoded property key and starts disabled. A
        // second item listener then makes its enabled state follow the checkbox. If myCheckBox is
        // still null at this point, no listener is attached and the action stays disabled.
        action.putValue(decode(1335996510 - 6423, 1335996510 + 7234, 109640589121740L.toInt()), true)
        action.isEnabled = false
        myCheckBox?.addItemListener { l ->
          myCheckBox?.let { checkBox -> action.isEnabled = checkBox.isSelected }
        }
      }
      actions.add(action)
      // Sets the action's mnemonic from the option text.
      UIUtil.assignMnemonic(option, action)
    }
    return actions.filterNotNull().toTypedArray<Action?>()
  }

  companion object {
    /**
     * encodedStrings holds the 11 unmasked chunks built in the static block; decodedStrings caches
     * results of decode under the same index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the packed data into length-prefixed chunks and unmasks each one.
    init {
      // Reads data as a run of chunks: the first is 7 characters long, and the character after
      // each chunk gives the next chunk's length. Each character is XORed with key xor a mask
      // chosen by its position modulo 7; for example, position 8 uses the mask for 8 % 7 = 1,
      // which is 41.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 7
      var offset = -1
      var key = 105
      var lastSegment = false
      while (true) {
        // offset starts at -1, so the first chunk begins at 0; later, this step skips the length
        // character that offset was left on.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 125
            1 -> 41
            2 -> 25
            3 -> 50
            4 -> 26
            5 -> 49
            else -> 108
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // More data remains, so the character at offset sets the next chunk's length.
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        // After the first data is used up, the loop restarts once on a second data with chunk
        // length 6 and key 89, then stops on the next exhaustion.
        if (lastSegment) {
          break
        }
        data = ""
        length = data.length
        chunkLength = 6
        offset = -1
        key = 89
        lastSegment = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Decodes (and caches) the string table entry selected by the given keys.
    private fun decode(id: Int, seed: Int, salt: Int): String? {
      // Keeps the low 16 bits of id xor salt xor -28787; the result must fall inside the 11-entry
      // table.
      val index: Int = 65535 and (id xor salt xor -28787)
      // Each entry is decoded once and then served from the cache.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a shift from a 256-entry table.
        val shift: Int = when ((chars[0].code) and 255) {
          0 -> 125
          1 -> 113
          2 -> 153
          3 -> 128
          4 -> 151
          5 -> 70
          6 -> 210
          7 -> 50
          8 -> 197
          9 -> 241
          10 -> 140
          11 -> 133
          12 -> 192
          13 -> 152
          14 -> 55
          15 -> 189
          16 -> 109
          17 -> 84
          18 -> 81
          19 -> 201
          20 -> 165
          21 -> 137
          22 -> 243
          23 -> 115
          24 -> 44
          25 -> 38
          26 -> 169
          27 -> 62
          28 -> 242
          29 -> 188
          30 -> 16
          31 -> 222
          32 -> 120
          33 -> 53
          34 -> 239
          35 -> 99
          36 -> 72
          37 -> 104
          38 -> 211
          39 -> 216
          40 -> 148
          41 -> 92
          42 -> 245
          43 -> 236
          44 -> 83
          45 -> 164
          46 -> 111
          47 -> 191
          48 -> 90
          49 -> 28
          50 -> 157
          51 -> 101
          52 -> 10
          53 -> 52
          54 -> 2
          55 -> 33
          56 -> 97
          57 -> 31
          58 -> 142
          59 -> 156
          60 -> 186
          61 -> 225
          62 -> 199
          63 -> 134
          64 -> 106
          65 -> 57
          66 -> 223
          67 -> 41
          68 -> 218
          69 -> 87
          70 -> 65
          71 -> 227
          72 -> 177
          73 -> 6
          74 -> 135
          75 -> 203
          76 -> 190
          77 -> 69
          78 -> 11
          79 -> 158
          80 -> 117
          81 -> 176
          82 -> 86
          83 -> 179
          84 -> 64
          85 -> 35
          86 -> 132
          87 -> 15
          88 -> 54
          89 -> 1
          90 -> 37
          91 -> 19
          92 -> 247
          93 -> 217
          94 -> 108
          95 -> 43
          96 -> 121
          97 -> 68
          98 -> 93
          99 -> 20
          100 -> 122
          101 -> 102
          102 -> 9
          103 -> 166
          104 -> 85
          105 -> 202
          106 -> 229
          107 -> 119
          108 -> 219
          109 -> 232
          110 -> 80
          111 -> 206
          112 -> 75
          113 -> 221
          114 -> 42
          115 -> 209
          116 -> 127
          117 -> 51
          118 -> 91
          119 -> 71
          120 -> 24
          121 -> 246
          122 -> 204
          123 -> 252
          124 -> 195
          125 -> 130
          126 -> 180
          127 -> 100
          128 -> 200
          129 -> 172
          130 -> 26
          131 -> 213
          132 -> 5
          133 -> 3
          134 -> 98
          135 -> 25
          136 -> 155
          137 -> 105
          138 -> 145
          139 -> 7
          140 -> 17
          141 -> 47
          142 -> 103
          143 -> 77
          144 -> 59
          145 -> 118
          146 -> 167
          147 -> 123
          148 -> 66
          149 -> 96
          150 -> 76
          151 -> 45
          152 -> 49
          153 -> 228
          154 -> 255
          155 -> 162
          156 -> 79
          157 -> 244
          158 -> 56
          159 -> 183
          160 -> 182
          161 -> 67
          162 -> 110
          163 -> 88
          164 -> 174
          165 -> 163
          166 -> 126
          167 -> 94
          168 -> 159
          169 -> 212
          170 -> 141
          171 -> 116
          172 -> 114
          173 -> 89
          174 -> 234
          175 -> 27
          176 -> 207
          177 -> 181
          178 -> 231
          179 -> 21
          180 -> 160
          181 -> 150
          182 -> 58
          183 -> 194
          184 -> 61
          185 -> 147
          186 -> 74
          187 -> 23
          188 -> 95
          189 -> 4
          190 -> 249
          191 -> 60
          192 -> 154
          193 -> 139
          194 -> 22
          195 -> 224
          196 -> 214
          197 -> 168
          198 -> 175
          199 -> 254
          200 -> 48
          201 -> 248
          202 -> 238
          203 -> 124
          204 -> 131
          205 -> 187
          206 -> 112
          207 -> 226
          208 -> 129
          209 -> 237
          210 -> 32
          211 -> 198
          212 -> 82
          213 -> 149
          214 -> 78
          215 -> 14
          216 -> 40
          217 -> 178
          218 -> 205
          219 -> 170
          220 -> 185
          221 -> 251
          222 -> 240
          223 -> 8
          224 -> 138
          225 -> 235
          226 -> 0
          227 -> 161
          228 -> 171
          229 -> 13
          230 -> 215
          231 -> 220
          232 -> 12
          233 -> 63
          234 -> 184
          235 -> 36
          236 -> 46
          237 -> 29
          238 -> 39
          239 -> 73
          240 -> 30
          241 -> 136
          242 -> 253
          243 -> 18
          244 -> 208
          245 -> 173
          246 -> 230
          247 -> 144
          248 -> 233
          249 -> 250
          250 -> 34
          251 -> 143
          252 -> 193
          253 -> 196
          254 -> 107
          else -> 146
        }
        // evenKey comes from the low byte of seed xor salt and oddKey from the second byte, each
        // minus shift and wrapped into 0..255; for example, a byte of 10 with shift 20 gives -10,
        // then 246.
        val keys = seed xor salt
        var evenKey = (keys and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keys and 65535) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even positions use evenKey and odd positions use oddKey. After each character, its key
        // is rotated right by 3 within 8 bits and XORed with the character just decoded, so every
        // character depends on the earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 255
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 255
          }
        }
        // Stored interned so later calls with the same index return the cached string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]
    }

    private fun linkRuntimeException(e: RuntimeException): RuntimeException = e
  }
}

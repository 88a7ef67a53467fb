/*
 * Handles a command-line request to open a dialog on the host. run compares the requested name
 * against decoded string constants and then opens the plugin manager, opens the settings dialog,
 * asks the ShowDialogStarter to invoke an action, or shows an error and returns a failing
 * CliResult. None of the comparison strings, action arguments or message keys is a literal; each
 * comes from decryptString. decryptString reads a slot of a companion table that unpackChunks
 * fills once at class initialization, and caches the decoded text. Both dialogs are opened against
 * the default project from ProjectManager.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.getApplication

/**
 * requestedDialog is the raw name from the command line and may be null; starter performs the
 * three action-based requests.
 */
internal class ProcessExternalCommandLine2(
  private val requestedDialog: String?,
  private val starter: ShowDialogStarter
) {

  /**
   * Suspends while project services load; a recognized request yields CliResult.OK only after its
   * dialog call returns, and anything else yields the error result.
   */
  suspend fun run(): CliResult {
    when (requestedDialog) {
      // decryptString never returns null, so a null requestedDialog matches no branch and falls
      // through to showError.
      decryptString(-1541645340 - -11383, -1541645340 - -24695, STRING_KEY.toInt()) -> showPluginManager()
      decryptString(-1541645340 - -11382, 1541645340 - 22030, STRING_KEY.toInt()) -> showSettings()
      // For this and the next two branches, the matched name is not passed on; a different decoded
      // string is handed to invokeAction.
      decryptString(-1541645340 - -11380, -1541645340 - -32056, STRING_KEY.toInt()) ->
        starter.invokeAction(decryptString(-1541645340 - -11385, -1541645340 - -38632, STRING_KEY.toInt()))
      decryptString(-1541645340 - -11381, 1541645340 - 15507, STRING_KEY.toInt()) ->
        starter.invokeAction(decryptString(-1541645340 - -11374, -1541645340 - -13220, STRING_KEY.toInt()))
      decryptString(-1541645340 - -11386, 1541645340 - 13935, STRING_KEY.toInt()) ->
        starter.invokeAction(decryptString(-1541645340 - -11375, 1541645340 - 35631, STRING_KEY.toInt()))
      else -> return showError()
    }
    return CliResult.OK
  }

  private suspend fun showPluginManager() {
    val application = getApplication()
    // serviceAsync suspends until ProjectManager is available; the default project stands in
    // because no opened project is involved.
    val project = application.serviceAsync<ProjectManager>().defaultProject
    val pluginManagerConfigurable = PluginManagerConfigurable()
    try {
      ShowSettingsUtil.getInstance().editConfigurable(project, pluginManagerConfigurable)
    }
    finally {
      // Disposal runs in finally so the configurable's UI is released even if editConfigurable
      // throws.
      pluginManagerConfigurable.disposeUIResources()
    }
  }

  private suspend fun showSettings() {
    val application = getApplication()
    val project = application.serviceAsync<ProjectManager>().defaultProject
    // Passes every configurable group for the default project as varargs, so the full settings
    // tree is shown.
    ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
  }

  private fun showError(): CliResult {
    val bundleMessage = decryptString(-1541645340 - -11372, 1541645340 - 31407, STRING_KEY.toInt())
    // A null request is replaced by a decoded fallback so the bundle message still receives an
    // argument.
    val requestedDialog = requestedDialog ?: decryptString(-1541645340 - -11373, 1541645340 - 33775, STRING_KEY.toInt())
    val message = CodeWithMeUnattendedHostBundle.message(bundleMessage, requestedDialog)

    // The title comes from CommonBundle while the body comes from the plugin's own bundle.
    Messages.showErrorDialog(
      message,
      CommonBundle.message(decryptString(-1541645340 - -11378, -1541645340 - -24273, STRING_KEY.toInt()))
    )

    // Exit code 1 marks failure to the caller, and the same message text is returned for
    // command-line output.
    return CliResult(1, message)
  }

  private companion object {
    /**
     * Only its low 32 bits are used, through toInt(), as the key argument of every decryptString
     * call.
     */
    private const val STRING_KEY = 2922119365057L

    // Strings are kept encrypted and decoded lazily on first use.
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a slot stays null until its string is first requested.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Both tables have 15 slots, so every slot computed in decryptString must fall in 0..14.
      val table = arrayOfNulls<String>(15)
      var count = 0
      // The return value is the next free slot, which the second call uses as its start so the two
      // batches fill the table back to back.
      count = unpackChunks("", 8, 65, table, count)
      unpackChunks("", 2, 18, table, count)
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(15)
    }

    // Splits length-prefixed chunks out of the packed data and removes the outer xor layer.
    private fun unpackChunks(data: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
      var next = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Each chunk is length characters long; the first length is given by the caller and later
        // ones are read from the character just before each chunk.
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // The per-character key repeats every 7 positions, and each value is combined with the
          // caller's mask before the xor.
          val chunkKey = when (index % 7) {
            0 -> 42
            1 -> 78
            2 -> 123
            3 -> 4
            4 -> 10
            5 -> 20
            else -> 112
          }
          // For example, with mask 65 and chunkKey 42, each character code in that position is
          // xored with 65 xor 42, which is 107.
          chars[index] = (chars[index].code xor (mask xor chunkKey)).toChar()
          index++
        }
        while (index < chars.size)
        // Interning lets the later equality checks in run compare against canonical string
        // instances.
        table[next++] = String(chars).intern()
        offset += length
        // Stops when the consumed offset reaches the end of data and reports how many slots are
        // now filled.
        if (offset >= data.length) {
          return next
        }
        length = data[offset].code
        offset++
      }
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value are kept, and the result indexes both tables
      // directly.
      val slot = (index xor key xor 0xffff899b.toInt()) and 0xffff
      // Decoding happens once per slot; later calls skip straight to the cached value.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects one of 256 substitution values, with
        // 255 handled by the else branch.
        val substitution = when (chars[0].code and 0xff) {
          0 -> 237
          1 -> 156
          2 -> 8
          3 -> 13
          4 -> 228
          5 -> 115
          6 -> 231
          7 -> 154
          8 -> 207
          9 -> 4
          10 -> 60
          11 -> 78
          12 -> 98
          13 -> 204
          14 -> 199
          15 -> 82
          16 -> 227
          17 -> 89
          18 -> 249
          19 -> 112
          20 -> 166
          21 -> 25
          22 -> 48
          23 -> 19
          24 -> 58
          25 -> 5
          26 -> 148
          27 -> 139
          28 -> 140
          29 -> 85
          30 -> 41
          31 -> 47
          32 -> 96
          33 -> 95
          34 -> 206
          35 -> 59
          36 -> 10
          37 -> 3
          38 -> 43
          39 -> 176
          40 -> 9
          41 -> 109
          42 -> 141
          43 -> 117
          44 -> 223
          45 -> 252
          46 -> 102
          47 -> 30
          48 -> 66
          49 -> 1
          50 -> 16
          51 -> 226
          52 -> 73
          53 -> 241
          54 -> 55
          55 -> 56
          56 -> 26
          57 -> 194
          58 -> 27
          59 -> 220
          60 -> 152
          61 -> 18
          62 -> 52
          63 -> 79
          64 -> 235
          65 -> 196
          66 -> 243
          67 -> 94
          68 -> 97
          69 -> 253
          70 -> 31
          71 -> 23
          72 -> 62
          73 -> 120
          74 -> 192
          75 -> 214
          76 -> 0
          77 -> 81
          78 -> 215
          79 -> 155
          80 -> 219
          81 -> 119
          82 -> 186
          83 -> 248
          84 -> 164
          85 -> 92
          86 -> 216
          87 -> 40
          88 -> 175
          89 -> 160
          90 -> 136
          91 -> 222
          92 -> 33
          93 -> 87
          94 -> 198
          95 -> 106
          96 -> 57
          97 -> 138
          98 -> 153
          99 -> 116
          100 -> 130
          101 -> 195
          102 -> 77
          103 -> 12
          104 -> 14
          105 -> 144
          106 -> 169
          107 -> 128
          108 -> 159
          109 -> 53
          110 -> 183
          111 -> 157
          112 -> 170
          113 -> 201
          114 -> 134
          115 -> 107
          116 -> 245
          117 -> 168
          118 -> 15
          119 -> 17
          120 -> 22
          121 -> 21
          122 -> 37
          123 -> 110
          124 -> 211
          125 -> 45
          126 -> 44
          127 -> 218
          128 -> 111
          129 -> 68
          130 -> 151
          131 -> 177
          132 -> 99
          133 -> 238
          134 -> 187
          135 -> 131
          136 -> 75
          137 -> 246
          138 -> 230
          139 -> 32
          140 -> 29
          141 -> 101
          142 -> 122
          143 -> 65
          144 -> 100
          145 -> 38
          146 -> 149
          147 -> 76
          148 -> 143
          149 -> 127
          150 -> 209
          151 -> 180
          152 -> 200
          153 -> 232
          154 -> 135
          155 -> 54
          156 -> 250
          157 -> 229
          158 -> 34
          159 -> 105
          160 -> 172
          161 -> 202
          162 -> 224
          163 -> 28
          164 -> 67
          165 -> 251
          166 -> 88
          167 -> 190
          168 -> 42
          169 -> 7
          170 -> 114
          171 -> 69
          172 -> 90
          173 -> 145
          174 -> 80
          175 -> 61
          176 -> 6
          177 -> 244
          178 -> 254
          179 -> 213
          180 -> 225
          181 -> 86
          182 -> 184
          183 -> 163
          184 -> 126
          185 -> 165
          186 -> 118
          187 -> 142
          188 -> 197
          189 -> 240
          190 -> 63
          191 -> 255
          192 -> 234
          193 -> 217
          194 -> 181
          195 -> 24
          196 -> 64
          197 -> 182
          198 -> 147
          199 -> 179
          200 -> 2
          201 -> 193
          202 -> 46
          203 -> 221
          204 -> 233
          205 -> 35
          206 -> 242
          207 -> 189
          208 -> 191
          209 -> 11
          210 -> 49
          211 -> 103
          212 -> 72
          213 -> 51
          214 -> 84
          215 -> 133
          216 -> 208
          217 -> 178
          218 -> 162
          219 -> 158
          220 -> 212
          221 -> 167
          222 -> 146
          223 -> 132
          224 -> 93
          225 -> 210
          226 -> 123
          227 -> 83
          228 -> 174
          229 -> 161
          230 -> 171
          231 -> 125
          232 -> 20
          233 -> 36
          234 -> 39
          235 -> 137
          236 -> 150
          237 -> 205
          238 -> 104
          239 -> 236
          240 -> 108
          241 -> 129
          242 -> 203
          243 -> 173
          244 -> 91
          245 -> 50
          246 -> 121
          247 -> 113
          248 -> 239
          249 -> 185
          250 -> 70
          251 -> 247
          252 -> 124
          253 -> 71
          254 -> 188
          else -> 74
        }
        // seed xor key supplies two starting key bytes: the low byte for even positions and the
        // next byte for odd positions.
        val mixed = seed xor key
        // Subtracting the substitution can go negative, so 256 is added to keep the key in 0..255;
        // for example 10 minus 200 gives -190, which becomes 66.
        var evenKey = (mixed and 0xff) - substitution
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - substitution
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so neighbouring characters are decoded
        // independently.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, the key is rotated right by 3 bits within a byte and xored
            // with the just-decoded character, so every later position depends on all earlier
            // output of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is interned and stored, so repeated calls return the same instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

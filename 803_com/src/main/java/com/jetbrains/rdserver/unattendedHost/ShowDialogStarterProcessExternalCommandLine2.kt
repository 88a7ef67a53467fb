/*
 * Handles a command-line request to open an IDE dialog on the host, chosen by the requestedDialog
 * text. invokeSuspend compares that text with strings returned by decode. Depending on the match,
 * it forwards a decoded action id to the starter, opens the plugin manager or the full settings
 * dialog for the default project, or shows an error and returns a failing CliResult. The
 * companion's init block fills encodedStrings once, when the class loads. decode then turns one
 * slot into plain text on first use and caches it in decodedStrings, so every lookup relies on
 * init having run first.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ShowDialogStarterProcessExternalCommandLine2(private val requestedDialog: String?, private val starter: ShowDialogStarter) {

  internal suspend fun invokeSuspend(): CliResult {
    // Branch conditions are tried top to bottom, and each calls decode, so reaching a later branch
    // decodes and caches every earlier one. A null requestedDialog never equals a decoded String,
    // so it always falls through to else.
    when (requestedDialog) {
      // These three branches only forward a decoded action id. Whatever invokeAction yields is
      // dropped, and the method ends with CliResult.OK at the bottom.
      decode(1692375840 + 24389, -1692375840 - 6625, KEY_SEED.toInt()) -> starter.invokeAction(decode(1692375840 + 24398, -1692375840 - 11108, KEY_SEED.toInt()))
      decode(1692375840 + 24388, 1692375840 - 554, KEY_SEED.toInt()) -> starter.invokeAction(decode(1692375840 + 24397, -1692375840 - 3785, KEY_SEED.toInt()))
      decode(1692375840 + 24387, -1692375840 - 22574, KEY_SEED.toInt()) -> starter.invokeAction(decode(1692375840 + 24396, 1692375840 + 21602, KEY_SEED.toInt()))
      decode(1692375840 + 24390, -1692375840 - 22186, KEY_SEED.toInt()) -> run {
        // The cast gives access to getServiceAsync, which suspends instead of blocking while the
        // ProjectManager service is obtained.
        val componentManager = application as ComponentManagerEx
        val project = componentManager.getServiceAsync(ProjectManager::class.java).defaultProject
        // A fresh configurable is built for each request, and this method owns it, which is why it
        // disposes it below.
        val pluginManagerConfigurable = PluginManagerConfigurable()
        try {
          // The boolean that editConfigurable returns is ignored, so this branch reports OK
          // whether or not the user accepted the dialog.
          ShowSettingsUtil.getInstance().editConfigurable(project, pluginManagerConfigurable)
        }
        finally {
          // UI resources are released even if showing the dialog throws.
          pluginManagerConfigurable.disposeUIResources()
        }
        return CliResult.OK
      }
      decode(1692375840 + 24391, -1692375840 - -4739, KEY_SEED.toInt()) -> run {
        val componentManager = application as ComponentManagerEx
        val project = componentManager.getServiceAsync(ProjectManager::class.java).defaultProject
        // The configurable groups are spread into the vararg parameter, so the dialog lists every
        // group built for the default project.
        ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
        return CliResult.OK
      }
      else -> {
        // If requestedDialog is null, a decoded fallback text is put into the message in its
        // place.
        val error = CodeWithMeUnattendedHostBundle.message(decode(1692375840 + 24395, 1692375840 + 20851, KEY_SEED.toInt()),
                                                           requestedDialog ?: decode(1692375840 + 24394, -1692375840 - -4125, KEY_SEED.toInt()))
        Messages.showErrorDialog(error, CommonBundle.message(decode(1692375840 + 24393, 1692375840 + 1287, KEY_SEED.toInt())))
        // Exit code 1 together with the same text shown in the dialog lets the command-line caller
        // see the failure.
        return CliResult(1, error)
      }
    }
    // Only reached by the three invokeAction branches; every other branch returns on its own.
    return CliResult.OK
  }

  companion object {
    /**
     * Only the low 32 bits, taken by toInt, are used, as the seed passed to every decode call.
     */
    private const val KEY_SEED = 44665967486553L

    /**
     * init fills this array in sequence. decode later reads it by slot and expects the slot to be
     * filled.
     */
    private val encodedStrings = arrayOfNulls<String>(17)

    /**
     * Cache parallel to encodedStrings. A null entry means that slot has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    // Unpacks the string table: each chunk is prefixed by its length and mixed with a per-phase key
    init {
      // count is the next free index in encodedStrings; each mixed chunk takes one slot.
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var pos = -1
      outer@ while (true) {
        // Chunks read in the first phase use key 117; the second phase switches to 113 further
        // down.
        var key = 117
        pos++
        var chunk = data.substring(pos, pos + chunkLength)
        // mode is -1 while reading the first data string and 0 while reading the second.
        var mode = -1
        while (true) {
          val chars = chunk.toCharArray()
          var j = 0
          // the first char is always mixed, even for chunks of one char or less
          do {
            // The salt cycles with period 7. For example, j = 8 gives 8 % 7 = 1, so salt 94 is
            // combined with the key for that char.
            val salt = when (j % 7) {
              0 -> 123
              1 -> 94
              2 -> 67
              3 -> 70
              4 -> 75
              5 -> 123
              else -> 87
            }
            chars[j] = (chars[j].code xor (key xor salt)).toChar()
            j++
          } while (j < chars.size)
          encodedStrings[count++] = String(chars).intern()
          // Moves past the chunk just read. The char found there holds the length of the next
          // chunk, and the later pos++ skips over it.
          pos += chunkLength
          if (mode == 0) {
            // The second phase stops once the data is used up.
            if (pos >= dataLength) break@outer
            chunkLength = data[pos].code
          }
          else {
            // In the first phase, further chunks restart the outer loop, which resets key to 117
            // and skips the length char.
            if (pos < dataLength) {
              chunkLength = data[pos].code
              continue@outer
            }
            // After the first data string runs out, reading switches to the second one. Its first
            // chunk has the fixed length 2 and no length prefix.
            data = ""
            dataLength = data.length
            chunkLength = 2
            pos = -1
          }
          key = 113
          pos++
          chunk = data.substring(pos, pos + chunkLength)
          mode = 0
        }
      }
    }

    // Decodes the string in the slot picked by index and seed, caching the result
    private fun decode(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed value form the slot, and it has to land in 0..16, or the
      // array access fails.
      val slot = (index xor seed xor 0xffffdc3e.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is taken from a 256-entry table indexed by the low byte of the first encoded
        // char; else covers 255.
        val shift = when(chars[0].code and 255){0->127
        1->146
        2->12
        3->21
        4->19
        5->147
        6->49
        7->223
        8->218
        9->59
        10->167
        11->170
        12->75
        13->112
        14->194
        15->154
        16->53
        17->151
        18->51
        19->191
        20->239
        21->22
        22->201
        23->65
        24->104
        25->111
        26->168
        27->43
        28->30
        29->69
        30->243
        31->136
        32->211
        33->24
        34->161
        35->206
        36->236
        37->2
        38->25
        39->224
        40->195
        41->208
        42->94
        43->210
        44->113
        45->7
        46->29
        47->173
        48->231
        49->71
        50->10
        51->219
        52->159
        53->149
        54->134
        55->101
        56->203
        57->109
        58->88
        59->14
        60->248
        61->81
        62->6
        63->188
        64->36
        65->200
        66->152
        67->131
        68->119
        69->227
        70->153
        71->225
        72->237
        73->172
        74->54
        75->52
        76->226
        77->121
        78->145
        79->32
        80->13
        81->242
        82->196
        83->202
        84->9
        85->240
        86->250
        87->4
        88->116
        89->181
        90->165
        91->160
        92->72
        93->123
        94->31
        95->166
        96->67
        97->125
        98->245
        99->42
        100->103
        101->143
        102->178
        103->229
        104->82
        105->142
        106->177
        107->41
        108->228
        109->155
        110->255
        111->251
        112->117
        113->57
        114->158
        115->217
        116->8
        117->185
        118->26
        119->221
        120->110
        121->124
        122->95
        123->171
        124->213
        125->16
        126->46
        127->50
        128->90
        129->187
        130->141
        131->157
        132->28
        133->87
        134->254
        135->186
        136->120
        137->79
        138->91
        139->192
        140->189
        141->45
        142->102
        143->148
        144->18
        145->150
        146->70
        147->193
        148->0
        149->129
        150->55
        151->126
        152->106
        153->68
        154->235
        155->15
        156->128
        157->62
        158->63
        159->230
        160->34
        161->98
        162->246
        163->99
        164->115
        165->176
        166->11
        167->74
        168->175
        169->73
        170->216
        171->252
        172->232
        173->40
        174->135
        175->96
        176->64
        177->179
        178->38
        179->140
        180->197
        181->156
        182->190
        183->20
        184->1
        185->5
        186->132
        187->77
        188->204
        189->183
        190->164
        191->215
        192->249
        193->108
        194->199
        195->33
        196->212
        197->205
        198->233
        199->122
        200->107
        201->48
        202->17
        203->220
        204->60
        205->66
        206->97
        207->198
        208->180
        209->234
        210->241
        211->139
        212->247
        213->253
        214->105
        215->138
        216->35
        217->182
        218->144
        219->85
        220->238
        221->130
        222->92
        223->27
        224->184
        225->47
        226->222
        227->80
        228->118
        229->76
        230->244
        231->169
        232->23
        233->78
        234->174
        235->86
        236->58
        237->209
        238->93
        239->61
        240->37
        241->163
        242->89
        243->137
        244->100
        245->84
        246->214
        247->44
        248->114
        249->3
        250->83
        251->162
        252->56
        253->39
        254->207
        else->133}
        val mixedKey = key xor seed
        // Subtracting the shift is wrapped back into 0..255. For example, a low byte of 10 with
        // shift 30 gives -20, and adding 256 gives 236.
        var evenKey = (mixedKey and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key starts from the second byte of the mixed key, with the same shift
        // and the same wrap.
        var oddKey = ((mixedKey and 65535) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (q in chars.indices) {
          if (q % 2 == 0) {
            chars[q] = (chars[q].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the char just
            // decoded. For example, key 1 becomes 32 before the XOR. Each key therefore depends on
            // the earlier output, so a string can only be decoded from its start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[q].code) and 255
          }
          else {
            chars[q] = (chars[q].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[q].code) and 255
          }
        }
        // Stored interned, so later calls for the same slot skip decoding and return the same
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

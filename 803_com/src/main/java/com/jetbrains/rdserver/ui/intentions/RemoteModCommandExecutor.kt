/*
 * Gates which ModCommand actions a guest session may run, and otherwise leaves execution to the
 * inherited ModCommandExecutorImpl. The interactive and batch entry points first resolve whether
 * the calling client is a guest. A host, or a guest whose command tree passes the matching
 * availability check, runs the command unchanged; a guest whose command fails the check runs an
 * error command instead. The registry flag and the error message key are read through a companion
 * cache that decodes stored strings on first request and reuses them afterwards.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Executor that swaps a guest's disallowed command for one shared error command, so callers of
 * either entry point still get a normal execution path and never an exception for a refused
 * command.
 */
internal class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // A non-guest skips the availability check entirely, so every command kind runs for the host.
    if (!isGuest(editor) || isAvailableForInteractive(command)) {
      super.executeInteractively(context, command, editor)
    }
    else {
      // The whole command is replaced, not filtered: one disallowed leaf inside a composite blocks
      // its allowed siblings too.
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
  }

  /**
   * Availability rules for interactive runs, where dialogs may appear. Because the when has no
   * else branch, it must name every ModCommand subtype, so adding a subtype requires a branch here
   * before the code compiles.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    // A composite is allowed only if every child is, checked recursively; an empty composite
    // passes because all() on an empty list is true. ModUpdateSystemOptions is always refused, and
    // the two dialog-showing kinds depend on the registry flag read at call time.
    return when (command) {
      is ModCompositeCommand -> command.commands().all(::isAvailableForInteractive)
      is ModUpdateSystemOptions -> false
      is ModShowConflicts, is ModEditOptions -> canShowDialog
      is ModChooseAction -> true
      is ModCopyToClipboard -> true
      is ModOpenUrl -> true
      is ModCreateFile -> true
      is ModDeleteFile -> true
      is ModMoveFile -> true
      is ModDisplayMessage -> true
      is ModHighlight -> true
      is ModNavigate -> true
      is ModNothing -> true
      is ModStartRename -> true
      is ModStartTemplate -> true
      is ModUpdateFileText -> true
      is ModUpdateReferences -> true
    }
  }

  /**
   * Batch counterpart of executeInteractively. It has no editor, so guest detection falls back to
   * the current client id.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // The error replacement goes through the inherited batch executor, so the caller still
    // receives a BatchExecutionResult rather than a thrown error.
    return if (!isGuest() || isAvailableForBatch(command)) {
      super.executeInBatch(context, command)
    }
    else {
      super.executeInBatch(context, commandIsNotAvailable)
    }
  }

  /**
   * Batch rules differ from the interactive ones only in that ModShowConflicts and ModEditOptions
   * are allowed without consulting the registry flag; ModUpdateSystemOptions stays refused.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    return when (command) {
      is ModCompositeCommand -> command.commands().all(::isAvailableForBatch)
      is ModUpdateSystemOptions -> false
      is ModShowConflicts -> true
      is ModChooseAction -> true
      is ModCopyToClipboard -> true
      is ModOpenUrl -> true
      is ModCreateFile -> true
      is ModDeleteFile -> true
      is ModMoveFile -> true
      is ModDisplayMessage -> true
      is ModHighlight -> true
      is ModNavigate -> true
      is ModNothing -> true
      is ModStartRename -> true
      is ModStartTemplate -> true
      is ModUpdateFileText -> true
      is ModEditOptions -> true
      is ModUpdateReferences -> true
    }
  }

  /**
   * Decides guest status from the editor's owning client when an editor is given, otherwise from
   * ClientId.current.
   */
  private fun isGuest(editor: Editor? = null): Boolean {
    // An editor whose client id comes back null also falls through to ClientId.current below.
    val clientId = if (editor != null) {
      ClientEditorManager.getClientId(editor)
    } else {
      null
    }
    // If no app session exists for the id, the result is false, so the caller is treated as a host
    // and the command is allowed.
    return ClientSessionsManager.getAppSession(clientId ?: ClientId.current)?.isGuest ?: false
  }

  /**
   * Evaluated on every access, so a registry change takes effect on the next interactive check
   * without recreating the executor.
   */
  private val canShowDialog
    get() = Registry.`is`(decryptString(728379730, 728396391, 117337778153022L.toInt()))

  /**
   * Built once per executor instance at construction, which also forces the companion to decode
   * this message key at that point.
   */
  private val commandIsNotAvailable: ModCommand =
    ModCommand.error(SplitBackendBundle.message(decryptString(423047428, 423041873, 109809005815402L.toInt())))

  /**
   * Holds the encoded strings and a parallel cache of decoded ones, indexed by the same slot
   * number.
   */
  private companion object {
    // Filled once in init and only read afterwards.
    private val encryptedStrings: Array<String?>
    // A null entry means that slot has not been decoded yet.
    private val decryptedStrings: Array<String?>

    init {
      // Both arrays have 11 slots; the two unpack calls together must fill slots within this size.
      val strings = arrayOfNulls<String>(11)
      // The returned count is the next free slot, used as the starting index for the second batch
      // so it does not overwrite the first.
      val count = unpackStrings("", '\u001a'.code, 55, strings, 0)
      unpackStrings("", '\u0013'.code, 40, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Splits a packed string into length-prefixed chunks and unmasks each chunk with the given key
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Next slot to write; its final value is returned to the caller.
      var count = start
      // Only the first chunk's length is supplied by the caller; each later length is stored as
      // the single character just before that chunk.
      var length = firstLength
      var offset = 0
      while (true) {
        // A fresh copy of the chunk's characters, so unmasking in place does not touch the packed
        // source.
        val chars = packed.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over character positions; for example index 9 uses the
          // same mask as index 2.
          val mask = when (index % 7) {
            0 -> 46
            1 -> 27
            2 -> 35
            3 -> 15
            4 -> 26
            5 -> 58
            else -> 57
          }
          // XOR with the combined key is its own inverse, so applying the same key and mask again
          // restores the stored character.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interned so equal decoded text shares one String instance.
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches or passes the end; otherwise a length character follows
        // the chunk just read.
        if (offset >= packed.length) {
          return count
        }
        // Reads the next chunk's length, then moves past that length character.
        length = packed[offset].code
        offset++
      }
    }

    // Lazily decodes and caches the string stored in the slot selected by the arguments
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined arguments pick the slot, and that slot must have been
      // filled by init; an empty slot makes the !! below throw.
      val slot = (id xor key xor 0xffffd76e.toInt()) and 0xffff
      // Decoding happens once per slot; later calls return the cached string even if given
      // different seed or key arguments.
      if (decryptedStrings[slot] == null) {
        // The stored text is copied into a char array because decoding rewrites it in place.
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects a shift from this table; the else
        // branch covers the one remaining byte value, 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 131
          1 -> 45
          2 -> 190
          3 -> 145
          4 -> 156
          5 -> 153
          6 -> 125
          7 -> 36
          8 -> 53
          9 -> 105
          10 -> 56
          11 -> 89
          12 -> 109
          13 -> 11
          14 -> 46
          15 -> 152
          16 -> 122
          17 -> 165
          18 -> 92
          19 -> 43
          20 -> 198
          21 -> 132
          22 -> 150
          23 -> 80
          24 -> 129
          25 -> 210
          26 -> 117
          27 -> 128
          28 -> 90
          29 -> 205
          30 -> 235
          31 -> 2
          32 -> 233
          33 -> 211
          34 -> 139
          35 -> 77
          36 -> 112
          37 -> 75
          38 -> 64
          39 -> 15
          40 -> 118
          41 -> 180
          42 -> 232
          43 -> 182
          44 -> 219
          45 -> 93
          46 -> 201
          47 -> 183
          48 -> 162
          49 -> 164
          50 -> 124
          51 -> 189
          52 -> 213
          53 -> 160
          54 -> 29
          55 -> 207
          56 -> 65
          57 -> 114
          58 -> 236
          59 -> 101
          60 -> 94
          61 -> 224
          62 -> 176
          63 -> 174
          64 -> 130
          65 -> 7
          66 -> 136
          67 -> 55
          68 -> 19
          69 -> 121
          70 -> 113
          71 -> 69
          72 -> 170
          73 -> 137
          74 -> 240
          75 -> 103
          76 -> 42
          77 -> 157
          78 -> 163
          79 -> 21
          80 -> 200
          81 -> 1
          82 -> 35
          83 -> 9
          84 -> 148
          85 -> 20
          86 -> 168
          87 -> 247
          88 -> 111
          89 -> 169
          90 -> 141
          91 -> 24
          92 -> 209
          93 -> 5
          94 -> 185
          95 -> 62
          96 -> 72
          97 -> 144
          98 -> 241
          99 -> 177
          100 -> 246
          101 -> 27
          102 -> 58
          103 -> 79
          104 -> 85
          105 -> 254
          106 -> 238
          107 -> 250
          108 -> 100
          109 -> 33
          110 -> 52
          111 -> 98
          112 -> 239
          113 -> 30
          114 -> 0
          115 -> 44
          116 -> 83
          117 -> 218
          118 -> 134
          119 -> 50
          120 -> 76
          121 -> 194
          122 -> 26
          123 -> 4
          124 -> 133
          125 -> 32
          126 -> 13
          127 -> 6
          128 -> 66
          129 -> 18
          130 -> 184
          131 -> 186
          132 -> 234
          133 -> 217
          134 -> 248
          135 -> 10
          136 -> 173
          137 -> 119
          138 -> 110
          139 -> 16
          140 -> 49
          141 -> 203
          142 -> 195
          143 -> 196
          144 -> 61
          145 -> 135
          146 -> 116
          147 -> 138
          148 -> 68
          149 -> 115
          150 -> 146
          151 -> 48
          152 -> 91
          153 -> 179
          154 -> 229
          155 -> 154
          156 -> 82
          157 -> 25
          158 -> 228
          159 -> 39
          160 -> 142
          161 -> 188
          162 -> 106
          163 -> 86
          164 -> 223
          165 -> 208
          166 -> 23
          167 -> 199
          168 -> 8
          169 -> 104
          170 -> 181
          171 -> 126
          172 -> 3
          173 -> 140
          174 -> 54
          175 -> 143
          176 -> 216
          177 -> 47
          178 -> 78
          179 -> 51
          180 -> 220
          181 -> 245
          182 -> 215
          183 -> 97
          184 -> 172
          185 -> 222
          186 -> 197
          187 -> 155
          188 -> 57
          189 -> 38
          190 -> 102
          191 -> 96
          192 -> 67
          193 -> 231
          194 -> 251
          195 -> 149
          196 -> 70
          197 -> 120
          198 -> 37
          199 -> 147
          200 -> 34
          201 -> 95
          202 -> 161
          203 -> 237
          204 -> 204
          205 -> 249
          206 -> 187
          207 -> 88
          208 -> 255
          209 -> 17
          210 -> 212
          211 -> 192
          212 -> 99
          213 -> 151
          214 -> 158
          215 -> 73
          216 -> 14
          217 -> 28
          218 -> 167
          219 -> 178
          220 -> 191
          221 -> 206
          222 -> 252
          223 -> 214
          224 -> 242
          225 -> 230
          226 -> 107
          227 -> 74
          228 -> 226
          229 -> 193
          230 -> 60
          231 -> 244
          232 -> 31
          233 -> 87
          234 -> 221
          235 -> 171
          236 -> 127
          237 -> 243
          238 -> 202
          239 -> 108
          240 -> 41
          241 -> 175
          242 -> 84
          243 -> 40
          244 -> 225
          245 -> 81
          246 -> 63
          247 -> 59
          248 -> 227
          249 -> 253
          250 -> 159
          251 -> 71
          252 -> 166
          253 -> 123
          254 -> 12
          else -> 22
        }
        // The even-position key comes from the low byte of seed xor key and the odd-position key
        // from the next byte, each reduced by the shift.
        val mixed = seed xor key
        // A negative difference wraps into 0..255; for example a low byte of 10 with shift 45
        // gives -35, then 221.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Masking with 0xffff before shifting right by 8 isolates the second byte, so higher bits
        // never reach the odd key.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys, so each key advances only on its own
        // positions.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the just-decoded
            // character, so every later position depends on the earlier decoded text and decoding
            // must run front to back; for example a key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Cached and interned, so repeated lookups of this slot return the same instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

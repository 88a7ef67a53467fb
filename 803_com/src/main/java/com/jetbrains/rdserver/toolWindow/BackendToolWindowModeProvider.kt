/*
 * Decides how the backend shows each tool window to clients by returning a ToolWindowExtractorMode
 * for its id. getBackendToolWindowMode tries, in order, a registry override from getForcedMode, a
 * ViewModel extractor, a ToolWindowExtractorEP registration, a ViewModelToolWindowFactory check
 * and finally getDefaultMode. It then turns unsupported modes into DISABLE for controller
 * sessions. The ids, registry keys and message keys it compares against come from a string table
 * built once in init and decoded lazily by decryptString, which caches each result.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode.*
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

/**
 * Holds process-wide state: both string arrays are filled in init and shared by every call, and
 * entries are read through decryptString, which fills the second array on demand.
 */
object BackendToolWindowModeProvider {

  /**
   * Raw entries, one per slot, as produced by decodeSegment during init; decryptString only reads
   * them.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache of decoded entries with the same 25 slots; a null slot means that entry has not been
   * decoded yet.
   */
  private val decryptedStrings: Array<String?>

  // Builds the encoded string table from length-prefixed segments
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var data = ""
    var dataLength = "".length
    // Each segment's length is stored as a character code; this is the first segment's length, and
    // afterwards the character following each segment supplies the next length.
    var segmentLength = '\u0007'.code
    var position = -1
    var segmentKey = 37
    // The loop makes two passes over two sources with different keys, and this flag ends it once
    // the second source is exhausted.
    var secondPart = false
    while (true) {
      // position is advanced past the length character before the segment is read, which is why it
      // starts at -1.
      position++
      strings[count++] = decodeSegment(data.substring(position, position + segmentLength), segmentKey)
      position += segmentLength
      if (position < dataLength) {
        segmentLength = data[position].code
        continue
      }
      if (secondPart) {
        break
      }
      // Switches to the second source by resetting the position, picking its first segment length
      // and using key 23 instead of 37.
      data = ""
      dataLength = "".length
      segmentLength = '1'.code
      position = -1
      segmentKey = 23
      secondPart = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(25)
  }

  /**
   * Returns corresponding mode for tool window id.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    // A null id reaches no lookup and is always disabled.
    val toolWindowMode = if (id == null) {
      DISABLE
    }
    else {
      // Each later step is consulted only when the one before it yields null, so a registry
      // override wins over every registration.
      getForcedMode(id)
      ?: findViewModelExtractor(id, session)?.mode  // explicit ViewModel extractor have priority
      ?: run {
        val extractorEP = ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }
        when {
          extractorEP != null -> extractorEP.mode
          // Tool windows built by a ViewModelToolWindowFactory without an explicit extractor entry
          // get one instance per client.
          findToolWindowFactory(id) is ViewModelToolWindowFactory -> PER_CLIENT
          else -> getDefaultMode(id, session)
        }
      }
    }

    // This check applies to every source of the mode, including a forced one, so a controller
    // session never receives a mode flagged isUnsupported.
    if (session.isController && toolWindowMode!!.isUnsupported) {
      return DISABLE
    }

    return toolWindowMode!!
  }

  /**
   * Ids listed in the first when get a fixed mode for any session; the rest depend on whether the
   * app session is the controller, with some answers switched by registry flags.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    val stringKey = 136251220780020L
    when (id) {
      decryptString(-1973258850 - -18120, -1973258850 - -(-30423).toChar().code, stringKey.toInt()),
      decryptString(-1973258850 - -18119, 1973258850 - 11635, stringKey.toInt()),
      decryptString(-1973258850 - -18118, 1973258850 - 21404, stringKey.toInt()),
      decryptString(-1973258850 - -18117, -1973258850 - -17355, stringKey.toInt())
      -> return MIRROR

      decryptString(-1973258850 - -18116, -1973258850 - -26136, stringKey.toInt())
      -> return FALLBACK

      decryptString(-1973258850 - -18115, 1973258850 - 22072, stringKey.toInt())
      -> return DISABLE
    }

    // Controller app sessions default unknown ids to PROJECTOR_STEALING, while other sessions
    // default them to UNSUPPORTED below.
    val appSession = session.appSession
    if (appSession.isController) {
      return when {
        id == decryptString(-1973258850 - -18114, 1973258850 - 4750, stringKey.toInt())
        -> if (Registry.`is`(decryptString(-1973258850 - -18129, -1973258850 - -19312, stringKey.toInt()))) PROJECTOR_INSTANCING else PER_CLIENT

        id == decryptString(-1973258850 - -18128, 1973258850 - 5823, stringKey.toInt())
        && !Registry.`is`(decryptString(-1973258850 - -18127, 1973258850 - 29267, stringKey.toInt()))
        -> MIRROR

        // This id falls back only when BackendDebuggerHost.useLuxDebugger is false for the app
        // session; otherwise it ends up at the PROJECTOR_STEALING default.
        id == decryptString(-1973258850 - -18126, 1973258850 - 2766, stringKey.toInt())
        && !BackendDebuggerHost.useLuxDebugger(appSession)
        -> FALLBACK

        id == decryptString(-1973258850 - -18125, -1973258850 - -10328, stringKey.toInt())
        -> if (Registry.`is`(decryptString(-1973258850 - -18124, 1973258850 - 9167, stringKey.toInt()))) PROJECTOR_INSTANCING else FALLBACK

        else
        -> PROJECTOR_STEALING
      }
    }

    // Non-controller app sessions get a usable mode only for the ids listed here; anything else is
    // UNSUPPORTED.
    return when {
      id == decryptString(-1973258850 - -18123, 1973258850 - 8199, stringKey.toInt())
      && Registry.`is`(decryptString(-1973258850 - -18122, 1973258850 - 11544, stringKey.toInt()))
      -> MIRROR

      id == decryptString(-1973258850 - -18137, 1973258850 - (-32137).toChar().code, stringKey.toInt())
      -> MIRROR

      id == decryptString(-1973258850 - -18136, -1973258850 - -(-30395).toChar().code, stringKey.toInt())
      -> PER_CLIENT

      id == decryptString(-1973258850 - -18135, -1973258850 - -9007, stringKey.toInt())
      -> PER_CLIENT

      else
      -> UNSUPPORTED
    }
  }

  /**
   * Returns true only when id exactly equals one of two fixed table entries.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val stringKey = 66588360681356L
    return decryptString(812240790 + (-22408).toChar().code, 812240790 + 27397, stringKey.toInt()) == id
           || decryptString(812240790 + (-22411).toChar().code, 812240790 + (-26127).toChar().code, stringKey.toInt()) == id
  }

  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val stringKey = 40540781118952L
    // Reads a registry string of semicolon-separated id=mode pairs; an empty value means no
    // override.
    val raw = Registry.stringValue(decryptString(-584834340 - -14226, -584834340 - -23219, stringKey.toInt()))
    if (raw.isEmpty()) return null
    // The first pair whose trimmed id matches decides the result, and later pairs for the same id
    // are ignored. For " Foo = MIRROR ;Bar" and id Foo, the first pair trims to "Foo" and "MIRROR"
    // and returns MIRROR, while "Bar" has no '=' and is skipped.
    raw.split(';').forEach {
      // limit = 2 keeps any further '=' in the mode part, so "a=b=c" yields mode "b=c", which
      // valueOf rejects.
      val parts = it.split('=', limit = 2)
      if (parts.size != 2) return@forEach
      val trimmedId = parts[0].trim()
      val trimmedMode = parts[1].trim()
      if (id == trimmedId) {
        try {
          // The mode name must match an enum constant exactly. A bad name is logged and gives
          // null, so resolution falls through to the regular lookup instead of stopping.
          return ToolWindowExtractorMode.valueOf(trimmedMode)
        }
        catch (e: IllegalArgumentException) {
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
          return null
        }
      }
    }
    return null
  }

  /**
   * Returns a localized message whose bundle key depends on the IDE: CLion and AppCode use one
   * key, and every other product uses the other.
   */
  fun getSupportedToolWindowsList(): String {
    val stringKey = 123637291827804L
    return when {
      PlatformUtils.isCLion() || PlatformUtils.isAppCode() -> SplitBackendBundle.message(decryptString(1931709660 + 4348, -1931709660 - -418, stringKey.toInt()))
      else                                                 -> SplitBackendBundle.message(decryptString(1931709660 + 4347, 1931709660 + 24995, stringKey.toInt()))
    }
  }

  /**
   * Turns one raw segment into a table entry by XORing each character with segmentKey combined
   * with a mask that cycles through seven values by position, so the eighth character reuses the
   * first character's mask.
   */
  private fun decodeSegment(segment: String, segmentKey: Int): String {
    val chars = segment.toCharArray()
    var i = 0
    do {
      val mask = when (i % 7) {
        0 -> 107
        1 -> 115
        2 -> 85
        3 -> 66
        4 -> 47
        5 -> 7
        else -> 46
      }
      chars[i] = (chars[i].code xor (segmentKey xor mask)).toChar()
      i++
    } while (i < chars.size)
    // intern returns a canonical instance, so equal entries share one String object.
    return String(chars).intern()
  }

  // Decodes a table entry on first use and caches it
  private fun decryptString(indexPart: Int, keyPart: Int, salt: Int): String {
    // The slot depends on indexPart and salt alone, while keyPart only affects the key bytes, so
    // calls with the same index and salt share one cached entry.
    val slot = (indexPart xor salt xor 0xffffdf93.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character selects a shift from a fixed 256-entry table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 160; 1 -> 91; 2 -> 185; 3 -> 14; 4 -> 87; 5 -> 219; 6 -> 139; 7 -> 170
        8 -> 228; 9 -> 16; 10 -> 48; 11 -> 255; 12 -> 166; 13 -> 195; 14 -> 55; 15 -> 132
        16 -> 179; 17 -> 27; 18 -> 7; 19 -> 164; 20 -> 36; 21 -> 182; 22 -> 168; 23 -> 136
        24 -> 247; 25 -> 17; 26 -> 181; 27 -> 201; 28 -> 83; 29 -> 211; 30 -> 79; 31 -> 253
        32 -> 165; 33 -> 178; 34 -> 191; 35 -> 123; 36 -> 220; 37 -> 200; 38 -> 131; 39 -> 31
        40 -> 141; 41 -> 97; 42 -> 209; 43 -> 69; 44 -> 98; 45 -> 99; 46 -> 124; 47 -> 233
        48 -> 252; 49 -> 49; 50 -> 129; 51 -> 138; 52 -> 115; 53 -> 107; 54 -> 0; 55 -> 205
        56 -> 76; 57 -> 225; 58 -> 50; 59 -> 188; 60 -> 167; 61 -> 214; 62 -> 154; 63 -> 234
        64 -> 149; 65 -> 41; 66 -> 70; 67 -> 11; 68 -> 119; 69 -> 93; 70 -> 100; 71 -> 236
        72 -> 77; 73 -> 32; 74 -> 57; 75 -> 193; 76 -> 250; 77 -> 242; 78 -> 192; 79 -> 5
        80 -> 222; 81 -> 125; 82 -> 67; 83 -> 106; 84 -> 2; 85 -> 232; 86 -> 78; 87 -> 134
        88 -> 197; 89 -> 244; 90 -> 227; 91 -> 101; 92 -> 120; 93 -> 26; 94 -> 96; 95 -> 18
        96 -> 231; 97 -> 94; 98 -> 189; 99 -> 102; 100 -> 75; 101 -> 226; 102 -> 35; 103 -> 46
        104 -> 92; 105 -> 151; 106 -> 105; 107 -> 184; 108 -> 30; 109 -> 235; 110 -> 116; 111 -> 110
        112 -> 44; 113 -> 239; 114 -> 95; 115 -> 63; 116 -> 43; 117 -> 240; 118 -> 19; 119 -> 23
        120 -> 146; 121 -> 113; 122 -> 109; 123 -> 143; 124 -> 61; 125 -> 180; 126 -> 241; 127 -> 13
        128 -> 150; 129 -> 86; 130 -> 155; 131 -> 158; 132 -> 157; 133 -> 114; 134 -> 217; 135 -> 37
        136 -> 186; 137 -> 142; 138 -> 65; 139 -> 89; 140 -> 25; 141 -> 127; 142 -> 135; 143 -> 6
        144 -> 103; 145 -> 62; 146 -> 59; 147 -> 64; 148 -> 42; 149 -> 81; 150 -> 190; 151 -> 145
        152 -> 207; 153 -> 140; 154 -> 229; 155 -> 163; 156 -> 210; 157 -> 176; 158 -> 68; 159 -> 187
        160 -> 199; 161 -> 152; 162 -> 215; 163 -> 20; 164 -> 73; 165 -> 238; 166 -> 159; 167 -> 148
        168 -> 243; 169 -> 28; 170 -> 40; 171 -> 171; 172 -> 202; 173 -> 90; 174 -> 162; 175 -> 24
        176 -> 45; 177 -> 206; 178 -> 12; 179 -> 218; 180 -> 144; 181 -> 53; 182 -> 245; 183 -> 212
        184 -> 60; 185 -> 216; 186 -> 198; 187 -> 133; 188 -> 126; 189 -> 213; 190 -> 221; 191 -> 33
        192 -> 194; 193 -> 248; 194 -> 21; 195 -> 22; 196 -> 204; 197 -> 88; 198 -> 223; 199 -> 118
        200 -> 172; 201 -> 15; 202 -> 66; 203 -> 122; 204 -> 169; 205 -> 121; 206 -> 38; 207 -> 130
        208 -> 74; 209 -> 112; 210 -> 177; 211 -> 249; 212 -> 72; 213 -> 84; 214 -> 156; 215 -> 153
        216 -> 85; 217 -> 183; 218 -> 196; 219 -> 1; 220 -> 246; 221 -> 10; 222 -> 117; 223 -> 58
        224 -> 175; 225 -> 128; 226 -> 51; 227 -> 82; 228 -> 254; 229 -> 147; 230 -> 34; 231 -> 80
        232 -> 54; 233 -> 108; 234 -> 4; 235 -> 47; 236 -> 104; 237 -> 8; 238 -> 9; 239 -> 29
        240 -> 208; 241 -> 111; 242 -> 137; 243 -> 251; 244 -> 174; 245 -> 224; 246 -> 230; 247 -> 71
        248 -> 161; 249 -> 3; 250 -> 39; 251 -> 52; 252 -> 56; 253 -> 203; 254 -> 173
        else -> 237
      }
      // The low byte and the second byte of keyPart xor salt seed the keys for even and odd
      // positions. Each is reduced by the shift and wrapped into 0..255, so a byte of 10 with a
      // shift of 30 gives -20, then 236.
      val mixed = keyPart xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key changes after use: it is rotated right by 3 within eight bits and mixed with
          // the decoded character, so a key of 1 rotates to 32 before the XOR. The output at each
          // position therefore depends on every earlier character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Later calls for this slot return the cached string without decoding it again.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}

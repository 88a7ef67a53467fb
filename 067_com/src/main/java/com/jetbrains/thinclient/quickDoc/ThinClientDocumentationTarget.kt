/*
 * Supplies quick-documentation content for a client editor. It asks the project's quick-doc host
 * model for a session at one editor and offset, then renders the description HTML it returns. Each
 * target is its own pointer, and following a link produces a new target that reuses the current
 * session and lifetime. A companion object holds a flag shared by every instance, which decides
 * whether a session may be requested or only one passed in is used. It also holds a string table
 * that is decoded on demand by index and cached.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * A target made with only provider, editor and offset must build its session itself, while
 * resolveLink passes in a lifetime, session and element info so the new target needs no request of
 * its own.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Hosts only the lazy session request below.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Read from the provider on first access and then cached, so repeated reads of lifetime return
   * the same value.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  /**
   * Because the start is LAZY, no request is sent until the first await. Every later await returns
   * the same session or rethrows the same failure.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    // The lifetime argument is read when the coroutine starts, so it is whichever value the
    // lifetime getter returns at that moment.
    quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request, EdtScheduler)
  }

  init {
    // Runs on every construction, so each target built while the shared flag is off resets the
    // bundle's guard token.
    if (!isGuardDisabled) {
      CodeWithMeGuestBundle.setGuardToken("")
    }
  }

  /**
   * No separate state needs capturing, so the pointer and the target are the same object,
   * including its cached session request.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  /**
   * With the flag on, initialLifetime is ignored and the provider's lifetime is used; with it off,
   * a passed-in lifetime wins.
   */
  val lifetime: Lifetime get() = if (isGuardDisabled) initialLifetime ?: newLifetime else newLifetime

  override fun dereference(): ThinClientDocumentationTarget = this

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // The cases are checked in order. Flag off and lifetime dead gives null. Flag off otherwise
    // gives the passed-in session, or else awaits a new one. Flag on gives only the passed-in
    // session, which may be null.
    return if (isGuardDisabled && lifetime.isNotAlive) null else if (isGuardDisabled) initialSession ?: quickDocSessionAsync.await() else initialSession
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info passed to the constructor takes precedence; otherwise the session's initial info is
    // used, and null comes back when there is no session.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The three computed arguments go unchanged to decryptString, which derives a table slot from
    // them; the decoded string is used as the bundle message key.
    return TargetPresentation
      .builder(CodeWithMeGuestBundle.message(decryptString(393603210 - 1140, -393603210 - -15037, 97268517939857L.toInt())))
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // Each step is null-safe, so a missing session, info or description makes the async block
    // yield null instead of a documentation result.
    return DocumentationResult.asyncDocumentation {
      tryGetOrCreateQuickDocElementInfo()
        ?.descriptionHtml
        ?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
        ?.let { DocumentationResult.documentation(it) }
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    // Captured before any suspension so the toggle below is based on the flag's value when the
    // call began.
    val guardEnabled = isGuardEnabled
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    // The new target receives this target's lifetime, session and fetched info as its initial
    // values, so it never starts a session of its own.
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    val result = LinkResolveResult.resolvedTarget(target)
    if (CodeWithMeGuestBundle.getGuardToken() == null) return result
    // Runs only when a guard token exists, and sets the flag to the opposite of the value captured
    // at entry: false at entry becomes true.
    isGuardEnabled = !guardEnabled
    return result
  }

  companion object {
    /**
     * Shared by every instance; all guard checks read it through isGuardDisabled.
     */
    var isGuardEnabled = false
      set(value) {
        field = value
      }

    val isGuardDisabled: Boolean get() = !isGuardEnabled

    private val encryptedStrings: Array<String?>
    /**
     * Same size as encryptedStrings; a slot stays null until decryptString first fills it.
     */
    private val decryptedStrings: Array<String?>

    init {
      isGuardEnabled = false
      // The encrypted string table is unpacked from two blobs of length-prefixed chunks.
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var position = -1
      var xorKey = 100
      var lastBlob = false
      // Each pass takes one chunk, XORs each char with xorKey mixed with a mask cycling over seven
      // values, and stores it. The char after the chunk gives the next chunk's length. When a blob
      // runs out, the loop switches once to the second blob with its own starting length and key.
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) { 0 -> 24; 1 -> 83; 2 -> 99; 3 -> 51; 4 -> 53; 5 -> 47; else -> 118 }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        position = -1
        xorKey = 105
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(6)
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is masked to 16 bits and must fall within the six table entries.
      val slot = (index xor seed xor 0x4e84) and 0xffff
      // Decodes each slot only once; later calls return the cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects a shift that is subtracted from both
        // running keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 65; 1 -> 121; 2 -> 4; 3 -> 255; 4 -> 96; 5 -> 123; 6 -> 205; 7 -> 158; 8 -> 160; 9 -> 155
          10 -> 102; 11 -> 50; 12 -> 105; 13 -> 72; 14 -> 222; 15 -> 227; 16 -> 137; 17 -> 35; 18 -> 101; 19 -> 8
          20 -> 128; 21 -> 133; 22 -> 80; 23 -> 125; 24 -> 109; 25 -> 78; 26 -> 146; 27 -> 176; 28 -> 141; 29 -> 252
          30 -> 232; 31 -> 85; 32 -> 151; 33 -> 199; 34 -> 55; 35 -> 178; 36 -> 186; 37 -> 18; 38 -> 34; 39 -> 229
          40 -> 27; 41 -> 224; 42 -> 39; 43 -> 191; 44 -> 11; 45 -> 77; 46 -> 74; 47 -> 23; 48 -> 68; 49 -> 70
          50 -> 88; 51 -> 181; 52 -> 130; 53 -> 162; 54 -> 192; 55 -> 187; 56 -> 157; 57 -> 188; 58 -> 115; 59 -> 134
          60 -> 47; 61 -> 180; 62 -> 91; 63 -> 251; 64 -> 37; 65 -> 56; 66 -> 183; 67 -> 119; 68 -> 131; 69 -> 239
          70 -> 140; 71 -> 206; 72 -> 12; 73 -> 169; 74 -> 10; 75 -> 254; 76 -> 228; 77 -> 230; 78 -> 17; 79 -> 20
          80 -> 253; 81 -> 40; 82 -> 87; 83 -> 103; 84 -> 7; 85 -> 223; 86 -> 58; 87 -> 244; 88 -> 36; 89 -> 204
          90 -> 52; 91 -> 233; 92 -> 208; 93 -> 26; 94 -> 99; 95 -> 114; 96 -> 31; 97 -> 67; 98 -> 234; 99 -> 63
          100 -> 116; 101 -> 207; 102 -> 38; 103 -> 149; 104 -> 161; 105 -> 209; 106 -> 218; 107 -> 3; 108 -> 211; 109 -> 154
          110 -> 159; 111 -> 135; 112 -> 5; 113 -> 212; 114 -> 13; 115 -> 168; 116 -> 48; 117 -> 94; 118 -> 172; 119 -> 203
          120 -> 54; 121 -> 82; 122 -> 59; 123 -> 163; 124 -> 53; 125 -> 76; 126 -> 44; 127 -> 84; 128 -> 142; 129 -> 220
          130 -> 49; 131 -> 122; 132 -> 237; 133 -> 144; 134 -> 165; 135 -> 153; 136 -> 216; 137 -> 166; 138 -> 120; 139 -> 15
          140 -> 177; 141 -> 156; 142 -> 66; 143 -> 185; 144 -> 83; 145 -> 173; 146 -> 28; 147 -> 240; 148 -> 196; 149 -> 2
          150 -> 60; 151 -> 124; 152 -> 110; 153 -> 198; 154 -> 90; 155 -> 167; 156 -> 45; 157 -> 0; 158 -> 22; 159 -> 108
          160 -> 46; 161 -> 62; 162 -> 129; 163 -> 14; 164 -> 174; 165 -> 29; 166 -> 210; 167 -> 9; 168 -> 143; 169 -> 247
          170 -> 71; 171 -> 136; 172 -> 147; 173 -> 241; 174 -> 235; 175 -> 238; 176 -> 41; 177 -> 179; 178 -> 148; 179 -> 243
          180 -> 184; 181 -> 93; 182 -> 100; 183 -> 95; 184 -> 225; 185 -> 25; 186 -> 236; 187 -> 201; 188 -> 1; 189 -> 126
          190 -> 19; 191 -> 21; 192 -> 197; 193 -> 226; 194 -> 97; 195 -> 175; 196 -> 139; 197 -> 132; 198 -> 81; 199 -> 189
          200 -> 242; 201 -> 98; 202 -> 215; 203 -> 248; 204 -> 217; 205 -> 57; 206 -> 117; 207 -> 75; 208 -> 42; 209 -> 69
          210 -> 51; 211 -> 200; 212 -> 79; 213 -> 145; 214 -> 6; 215 -> 171; 216 -> 150; 217 -> 138; 218 -> 104; 219 -> 61
          220 -> 195; 221 -> 221; 222 -> 246; 223 -> 32; 224 -> 213; 225 -> 112; 226 -> 111; 227 -> 16; 228 -> 118; 229 -> 250
          230 -> 190; 231 -> 193; 232 -> 107; 233 -> 219; 234 -> 43; 235 -> 164; 236 -> 127; 237 -> 202; 238 -> 152; 239 -> 249
          240 -> 64; 241 -> 194; 242 -> 33; 243 -> 182; 244 -> 89; 245 -> 214; 246 -> 170; 247 -> 30; 248 -> 24; 249 -> 92
          250 -> 113; 251 -> 73; 252 -> 231; 253 -> 245; 254 -> 86
          else -> 106
        }
        val mixed = key xor seed
        // Even and odd positions use separate keys, taken from the low and high bytes of key xor
        // seed, minus the shift and wrapped into 0..255. A low byte of 10 with shift 50 gives -40
        // and then 216.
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
            // The key rotates right by 3 within 8 bits and absorbs the decoded char, so each char
            // depends on every earlier char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

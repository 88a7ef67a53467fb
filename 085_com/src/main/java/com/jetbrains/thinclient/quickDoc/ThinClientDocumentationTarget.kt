/*
 * Shows quick documentation for an offset in a remote editor by asking the host through the
 * frontend protocol model. A target starts a quick-doc session for its editor id and offset on
 * first need, on the IO dispatcher. That session is bound to a lifetime that was either passed in
 * or taken from the provider. The session's element info supplies description HTML, which is
 * highlighted and returned as the documentation. Following a link fetches new info through the
 * same session and wraps it in a new target that shares the session and lifetime. The presentation
 * title comes from a companion table of encoded strings, each decoded on first use and then
 * cached.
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
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * When the initial values are given, as resolveLink does, the target reuses them and never starts
 * its own session or asks the provider for a lifetime.
 */
internal class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
    private companion object {
        // XOR masks applied to the characters of each encoded chunk, by position modulo 7
        private val chunkMasks = intArrayOf(118, 15, 91, 48, 65, 33, 76)

        // Substitution table selecting the key offset from the first character of an encoded string
        private val keyShifts = intArrayOf(
            3, 139, 73, 124, 83, 198, 176, 170, 249, 15,
            111, 133, 155, 63, 206, 185, 13, 28, 169, 33,
            226, 81, 22, 94, 1, 104, 186, 150, 151, 19,
            144, 24, 7, 194, 244, 148, 29, 110, 163, 221,
            174, 224, 49, 141, 60, 100, 69, 114, 117, 195,
            43, 212, 152, 240, 178, 118, 40, 4, 93, 218,
            17, 90, 0, 209, 200, 254, 41, 6, 108, 32,
            25, 207, 105, 227, 85, 57, 122, 51, 183, 241,
            88, 149, 250, 80, 219, 70, 96, 147, 243, 52,
            45, 126, 107, 201, 62, 153, 36, 35, 234, 162,
            173, 128, 231, 213, 97, 48, 233, 239, 223, 145,
            125, 225, 129, 204, 101, 193, 184, 192, 171, 89,
            230, 74, 84, 112, 242, 214, 16, 56, 55, 255,
            172, 39, 75, 166, 157, 203, 181, 59, 106, 71,
            10, 188, 252, 215, 116, 211, 160, 72, 21, 138,
            159, 14, 156, 135, 87, 53, 154, 182, 167, 95,
            237, 78, 161, 140, 222, 66, 115, 131, 127, 98,
            119, 175, 37, 248, 20, 216, 67, 165, 12, 92,
            177, 46, 189, 247, 34, 8, 109, 27, 210, 229,
            82, 11, 208, 158, 76, 77, 220, 236, 113, 191,
            79, 68, 142, 251, 61, 18, 168, 103, 246, 238,
            180, 26, 196, 38, 164, 187, 137, 5, 58, 245,
            190, 50, 235, 30, 23, 2, 217, 31, 123, 143,
            232, 134, 120, 179, 86, 102, 253, 47, 91, 130,
            44, 205, 54, 197, 132, 146, 64, 99, 65, 9,
            199, 202, 228, 136, 42, 121
        )

        /**
         * Filled once by init, in chunk order; decodeString indexes both arrays the same way.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Splits each blob into chunks and XOR-decodes each chunk into one stored string, with
         * room for six. The first chunk's length and key are preset. Each later length is read
         * from the character that follows the previous chunk.
         */
        init {
            val strings = arrayOfNulls<String>(6)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 8
            var position = -1
            var key = 55
            var lastBlob = false
            // Each blob is a sequence of chunks, each prefixed by its length
            while (true) {
                // Starting at -1 makes the first chunk begin at 0; on later passes this step skips
                // the length character.
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // Each character is XORed with the blob key combined with a mask chosen by its
                    // index modulo 7, so index 9 uses the mask at position 2.
                    chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                // When more characters remain, the one at position is the next chunk's length, and
                // the increment at the loop top steps past it.
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // Stops after the second blob; otherwise the loop switches to the second blob with
                // its own first length and key.
                if (lastBlob) {
                    break
                }
                // The second blob is decoded with another key
                blob = ""
                blobLength = blob.length
                chunkLength = 17
                position = -1
                key = 96
                lastBlob = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(6)
        }

        // Decodes the selected string on first use and caches the result
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits of the combined value select the slot, so distinct argument
            // triples can reach the same cached string.
            val index = (selector xor salt xor 0xffffa988.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character picks a shift from the 256-entry table.
            val shift = keyShifts[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Keys come from the low byte and the second byte of seed xor salt, each lowered by
            // the shift and wrapped into 0..255. For example, a low byte of 10 and a shift of 20
            // give -10, which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each character, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so every
            // output depends on the characters before it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Caching means later calls with the same index skip decoding entirely.
            decodedStrings[index] = decoded
            return decoded
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Lazy, so the provider is asked for a lifetime only if no initial lifetime was supplied and
     * lifetime is actually read.
     */
    private val newLifetime: Lifetime by lazy { provider.getNextLifetime() }
    /**
     * Started lazily: the host request is sent on the first await, and later awaits share the same
     * result. The call is tied to the target's lifetime.
     */
    private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
        val request = SessionRequest(editorId, offset)

        getFrontendProjectSession(provider.project)
            .protocolModel
            .quickDocHostModel
            .startQuickDocSession
            .startSuspending(lifetime, request, EdtScheduler)
    }

    /**
     * The target is its own pointer, so dereference never returns null.
     */
    override fun createPointer(): ThinClientDocumentationTarget = this

    override fun dereference(): ThinClientDocumentationTarget = this

    val lifetime: Lifetime
        get() = initialLifetime ?: newLifetime

    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        // An ended lifetime yields null before any host request is made.
        if (lifetime.isNotAlive) return null
        return initialSession ?: quickDocSessionAsync.await()
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
    }

    /**
     * The title is a bundle message whose key is produced by decodeString.
     */
    override fun computePresentation(): TargetPresentation {
        return TargetPresentation.builder(
            CodeWithMeGuestBundle.message(decodeString(-1609801740 - -17896, -1609801740 - -29480, 18929530637399L.toInt()))
        ).presentation()
    }

    override fun computeDocumentation(): DocumentationResult {
        // Returning null at any step means no documentation is shown. This happens when there is
        // no session or info, no description, or highlighting produces nothing.
        return DocumentationResult.asyncDocumentation {
            val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
            val descriptionHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null

            val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null

            return@asyncDocumentation DocumentationResult.documentation(highlightedHtml)
        }
    }

    /**
     * Asks the host session for the linked element's info. It then wraps that info in a new target
     * that shares the session and lifetime, so resolving a link never opens another session.
     */
    suspend fun resolveLink(url: String): LinkResolveResult? {
        val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
        val elementInfo = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
        return LinkResolveResult.resolvedTarget(
            ThinClientDocumentationTarget(
                provider,
                editorId,
                offset,
                lifetime,
                quickDocSession,
                elementInfo
            )
        )
    }
}

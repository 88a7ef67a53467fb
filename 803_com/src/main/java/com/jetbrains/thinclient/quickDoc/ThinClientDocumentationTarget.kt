/*
 * Supplies the IDE documentation popup with quick documentation that a backend computes over the
 * rd protocol, for one editor and caret offset. The target is its own pointer, so the popup keeps
 * one instance together with its cached session. The documentation path checks for element info
 * passed in at construction, then for a session passed in, and otherwise starts one backend
 * session on the IO dispatcher; the session's description HTML is then highlighted. Resolving a
 * link fetches new info through the same session and wraps it in a new target that shares the
 * session and lifetime. A companion object keeps its own strings encoded and decodes each into a
 * cache on first lookup.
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
    /**
     * Only runs the lazily started session request below, so each backend call runs off the
     * caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Asked from the provider only when no lifetime was passed in, and at most once because of
     * lazy.
     */
    private val newLifetime: Lifetime by lazy {
        provider.getNextLifetime()
    }

    /**
     * LAZY start sends nothing until the first await. Later awaits share the same Deferred, so the
     * backend sees one session request per target, and a failed request rethrows on every await.
     */
    private val quickDocSessionAsync: Deferred<QuickDocSession> =
        scope.async(start = CoroutineStart.LAZY) {
            val sessionRequest = SessionRequest(editorId, offset)
            provider
                .project
                .frontendProjectSession
                .protocolModel
                .quickDocHostModel
                .startQuickDocSession.startSuspending(lifetime, sessionRequest)
        }

    /**
     * Returning this lets the popup restore the same instance, keeping the session it has already
     * fetched.
     */
    override fun createPointer(): ThinClientDocumentationTarget = this
    override fun dereference(): ThinClientDocumentationTarget = this

    /**
     * A lifetime passed in by resolveLink wins; otherwise the provider's lifetime is taken on
     * first read.
     */
    val lifetime: Lifetime
        get() = initialLifetime ?: newLifetime

    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        // Checked before the initial session, so an ended lifetime yields no session even when one
        // was passed in, and never starts a request.
        if (lifetime.isNotAlive) {
            return null
        }

        if (initialSession != null) {
            return initialSession
        }

        return quickDocSessionAsync.await()
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        // Returned without the lifetime check, so a target made by resolveLink still shows its
        // fetched info after the lifetime ends.
        if (initialElementInfo != null) {
            return initialElementInfo
        }

        val quickDocSession = tryGetOrCreateQuickDocSession()
        return quickDocSession?.initialInfo
    }

    override fun computePresentation(): TargetPresentation =
        TargetPresentation.builder(
            PlatformFrontendSplitBundle.message(decodeString(-151587780, -151614774, 151588794))
        ).presentation()

    override fun computeDocumentation(): DocumentationResult =
        DocumentationResult.asyncDocumentation {
            // Each null step ends the async block with no documentation instead of an empty page.
            val quickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
            val unescapedDocumentationHtml = quickDocElementInfo.descriptionHtml ?: return@asyncDocumentation null
            val documentationHtml =
                RichTextHtmlUtils.highlightAttributedParts(unescapedDocumentationHtml) ?: return@asyncDocumentation null
            DocumentationResult.documentation(documentationHtml)
        }

    suspend fun resolveLink(url: String): LinkResolveResult? {
        // Link resolution needs a live session and cannot use initial element info alone.
        val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
        val quickDocElementInfo = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url)
        // The new target gets this target's editor, offset, lifetime and session, and the fetched
        // info, so its documentation comes from that info without another session request.
        return LinkResolveResult.resolvedTarget(
            ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, quickDocElementInfo)
        )
    }

    companion object {
        // Strings are kept encoded and decoded on first lookup
        private val decodedStrings = arrayOfNulls<String>(6)

        /**
         * Seven keys, cycled by character position in unpackStrings.
         */
        private val roundKeys = intArrayOf(97, 110, 42, 115, 68, 22, 47)

        /**
         * 256 entries, indexed by the low byte of an encoded string's first character.
         */
        private val shiftTable = intArrayOf(
            180, 88, 70, 6, 7, 245, 193, 242, 15, 141, 209, 226, 95, 107, 10, 134,
            31, 97, 26, 250, 1, 17, 44, 19, 20, 200, 62, 140, 184, 232, 18, 76,
            57, 205, 85, 131, 68, 249, 138, 116, 175, 219, 143, 3, 179, 80, 214, 220,
            108, 166, 230, 121, 240, 231, 93, 195, 102, 206, 212, 239, 183, 163, 25, 5,
            238, 174, 92, 128, 64, 153, 13, 169, 171, 117, 156, 32, 237, 72, 120, 246,
            82, 63, 49, 84, 224, 74, 199, 99, 2, 218, 186, 100, 0, 112, 172, 133,
            145, 253, 229, 132, 37, 198, 9, 94, 147, 211, 210, 136, 118, 79, 254, 58,
            170, 126, 135, 124, 103, 161, 77, 36, 167, 119, 16, 34, 208, 235, 225, 12,
            35, 194, 129, 139, 164, 182, 155, 96, 216, 65, 52, 125, 89, 165, 23, 66,
            177, 217, 185, 83, 61, 228, 53, 105, 201, 221, 197, 241, 151, 90, 142, 28,
            22, 40, 75, 98, 203, 27, 148, 152, 213, 233, 123, 150, 202, 247, 168, 14,
            207, 46, 81, 87, 39, 244, 45, 227, 101, 223, 146, 50, 30, 188, 181, 137,
            248, 4, 86, 21, 60, 56, 190, 255, 48, 91, 251, 55, 114, 178, 189, 59,
            47, 110, 109, 115, 29, 222, 106, 11, 130, 160, 196, 113, 154, 173, 33, 236,
            157, 191, 159, 122, 252, 51, 67, 24, 8, 54, 111, 234, 149, 204, 144, 69,
            104, 78, 215, 192, 158, 162, 43, 176, 73, 187, 42, 127, 71, 38, 243, 41
        )

        private val encodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(6)
            // Each call returns the next free slot, so the second call appends after the first.
            var count = unpackStrings("", 8, 15, strings, 0)
            count = unpackStrings("", 17, 73, strings, count)
            encodedStrings = strings
        }

        // Splits a packed literal into length-prefixed chunks and unmasks each chunk
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            // The first chunk's length is given; each later chunk is preceded by one character
            // whose code is its length. Position starts at -1, so the first chunk begins at 0.
            var index = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the call's key mixed with the round key for its
                    // position modulo 7.
                    chars[j] = (chars[j].code xor (key xor roundKeys[j % 7])).toChar()
                }
                out[index++] = String(chars).intern()
                position += length
                if (position >= packed.length) {
                    return index
                }
                length = packed[position].code
            }
        }

        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            // Only the low 16 bits pick the cache slot, so different argument triples can name the
            // same string.
            val slot = (selector xor key xor 0xfffffb85.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = shiftTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // Going below zero wraps into the byte range, e.g. 10 - 200 = -190 becomes 66.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd positions use the second byte of the mixed value, shifted the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The running key is rotated right by 3 bits within a byte and mixed with the
                    // decoded character, e.g. a key of 1 rotates to 32, so each character's key
                    // depends on the characters decoded before it.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later lookups for this slot return the cached string at once.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}

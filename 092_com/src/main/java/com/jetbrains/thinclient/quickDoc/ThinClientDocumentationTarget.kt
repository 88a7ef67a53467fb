/*
 * Shows quick documentation in a frontend editor by asking the host, through the protocol model,
 * for a quick-doc session at an editor offset and rendering the element info it returns. A target
 * either starts its own session lazily, or is built while resolving a link, with lifetime, session
 * and info already supplied. Documentation, link resolution and presentation all share that
 * session and info. The lazy deferred stores the fetched info in computedQuickDocInfo, which
 * presentation falls back to when no initial info was given.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.awt.Color
import javax.swing.Icon

class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
    companion object {
        private val PRESENTABLE_TEXT_KEY: String = ""
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Requested from the provider only when no initial lifetime was passed, and at most once per
     * target.
     */
    private val newLifetime by lazy { provider.getNextLifetime() }
    /**
     * Stays null until the session deferred has run, so location text and icon are null before
     * documentation is first computed.
     */
    private var computedQuickDocInfo: QuickDocElementInfo? = null

    /**
     * The target serves as its own pointer, so dereferencing returns the same instance with its
     * session state intact.
     */
    override fun createPointer(): Pointer<out DocumentationTarget> = this

    override fun dereference(): ThinClientDocumentationTarget = this

    override fun computePresentation(): TargetPresentation {
        return object : TargetPresentation {
            override fun getBackgroundColor(): Color? = null

            override fun getIcon(): Icon? = null

            override fun getPresentableText(): String = PlatformFrontendSplitBundle.message(PRESENTABLE_TEXT_KEY)

            override fun getPresentableTextAttributes(): TextAttributes? = null

            override fun getContainerText(): String? = null

            override fun getContainerTextAttributes(): TextAttributes? = null

            /**
             * Initial info takes precedence, so a target made for a link shows that link's
             * location.
             */
            override fun getLocationText(): String? = (initialElementInfo ?: computedQuickDocInfo)?.locationText

            override fun getLocationIcon(): Icon? = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.fromModel()
        }
    }

    override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
        // A missing session, missing info or missing description HTML all end with a null result.
        val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
        val documentation = info.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
            ?: return@asyncDocumentation null
        DocumentationResult.documentation(documentation)
    }

    suspend fun resolveLink(url: String): LinkResolveResult? {
        val session = tryGetOrCreateQuickDocSession() ?: return null
        val info = session.fetchInfoByLink.startSuspending(lifetime, url)
        // The new target reuses this lifetime and session, so following links fetches info within
        // the existing session instead of starting another.
        val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
        return LinkResolveResult.resolvedTarget(target)
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? =
        initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo

    val lifetime: Lifetime
        get() = initialLifetime ?: newLifetime

    /**
     * With a LAZY start, nothing is sent until the first await, and later awaits get the same
     * result, so each target starts at most one session.
     */
    private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
        val request = SessionRequest(editorId, offset)
        val session = provider.project
            .frontendProjectSession
            .protocolModel
            .quickDocHostModel
            .startQuickDocSession
            .startSuspending(lifetime, request)

        computedQuickDocInfo = session?.initialInfo

        session
    }

    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? = when {
        // A dead lifetime returns null before the deferred is touched, so no request starts once
        // the lifetime has ended.
        lifetime.isNotAlive -> null
        else -> initialSession ?: quickDocSessionAsync.await()
    }
}

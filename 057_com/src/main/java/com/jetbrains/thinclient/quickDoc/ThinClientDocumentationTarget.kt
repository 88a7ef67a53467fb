/*
 * Shows quick documentation for an editor offset by asking the backend over an rd protocol
 * session. A target either carries a session and element info handed to it, as link results do, or
 * starts a session lazily the first time one is needed. Documentation text and link resolution
 * both get the session through tryGetOrCreateQuickDocSession, which returns null once the lifetime
 * has ended. The presentation's location fields read info that is filled in only after the lazy
 * session has started, so they stay null before that.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.framework.startSuspending
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
    /**
     * The lazy session request runs on this IO scope, not on the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Read only when no initialLifetime was passed; lazy caching makes every later call to
     * lifetime return the same instance.
     */
    private val newLifetime by lazy { provider.nextLifetime }

    // Started on first await; also remembers the session's initial info for the presentation.
    private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
        val sessionModel = SessionRequest(editorId, offset)
        val hostModel = provider.project.getFrontendProjectSession().protocolModel.quickDocHostModel
        // The request is tied to this target's lifetime, so both end together.
        val session = hostModel.startQuickDocSession.startSuspending(lifetime, sessionModel)
        computedQuickDocInfo = session?.initialInfo
        session
    }
    /**
     * The null initializer runs before the async body only because the deferred is LAZY; an eager
     * start could let this line overwrite the value the body stored.
     */
    private var computedQuickDocInfo: QuickDocElementInfo? = null

    /**
     * The target is its own pointer, and dereference returns the same instance, so no state is
     * rebuilt.
     */
    override fun createPointer(): Pointer<out DocumentationTarget> = this

    override fun dereference(): ThinClientDocumentationTarget = this

    val lifetime: Lifetime get() = initialLifetime ?: newLifetime

    /**
     * The lifetime check comes first, so a dead lifetime yields null even when an initialSession
     * exists.
     */
    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        if (lifetime.isNotAlive()) {
            return null
        }
        if (initialSession != null) {
            return initialSession
        }
        // Awaiting starts the lazy deferred; concurrent callers share that single start and its
        // result.
        return quickDocSessionAsync.await()
    }

    override fun computePresentation(): TargetPresentation = object : TargetPresentation {
        override fun getIcon(): Icon? = null
        override fun getBackgroundColor(): Color? = null
        override fun getPresentableText(): String = PlatformFrontendSplitBundle.message("")
        override fun getPresentableTextAttributes(): TextAttributes? = null
        override fun getContainerText(): String? = null
        override fun getContainerTextAttributes(): TextAttributes? = null
        // Element info passed in wins; otherwise the session's initial info is used, which is null
        // until the session has been awaited.
        override fun getLocationText(): String? = (initialElementInfo ?: computedQuickDocInfo)?.locationText
        override fun getLocationIcon(): Icon? = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.fromModel()
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        // Targets created by resolveLink already have their info, so they skip the session call.
        if (initialElementInfo != null) {
            return initialElementInfo
        }
        val quickDocSession = tryGetOrCreateQuickDocSession()
        return quickDocSession?.initialInfo
    }

    /**
     * Yields null when there is no element info, no description HTML, or highlighting returns
     * null.
     */
    override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
        val quickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
        val html = quickDocElementInfo.descriptionHtml ?: return@asyncDocumentation null
        RichTextHtmlUtils.highlightAttributedParts(html)?.let { s -> DocumentationResult.documentation(s) }
    }

    /**
     * Returns null if no session can be had; otherwise wraps the backend's info for the URL in a
     * new target that shares this lifetime and session.
     */
    suspend fun resolveLink(url: String): LinkResolveResult? {
        val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
        val elementInfo = quickDocSession.fetchInfoByLink.startSuspending(this.lifetime, url)
        return LinkResolveResult.resolvedTarget(
            ThinClientDocumentationTarget(provider, editorId, offset, this.lifetime, quickDocSession, elementInfo)
        )
    }
}

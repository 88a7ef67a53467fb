/*
 * Models one quick-documentation target on the thin client, whose content comes from a quick-doc
 * session started on the host through the protocol model. The session is requested lazily on an IO
 * coroutine and at most once per target, unless a session and element info were passed in, as with
 * targets built by link resolution. Presentation and documentation prefer the element info from
 * the constructor and otherwise fall back to the session's initial info. Resolved links reuse this
 * target's session and lifetime, so a chain of followed links shares them.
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
import java.awt.Color
import javax.swing.Icon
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
   * Lazy, so the provider is asked for a lifetime only when no initial lifetime was given and the
   * lifetime is first read.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  /**
   * The target is its own pointer, so dereferencing returns the same instance with its cached
   * session and info.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override val backgroundColor: Color?
        get() = null
      override val icon: Icon?
        get() = null
      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message("")
      override val presentableTextAttributes: TextAttributes?
        get() = null
      override val containerText: String?
        get() = null
      override val containerTextAttributes: TextAttributes?
        get() = null
      override val locationText: String?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationText
      override val locationIcon: Icon?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.let { fromModel(it) }
    }
  }

  private val scope = CoroutineScope(Dispatchers.IO)

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Because the start is lazy, no request reaches the host until the first await, and later awaits
   * reuse the same result.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val req = SessionRequest(editorId, offset, false)
    val model = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    val session = model.startQuickDocSession.startSuspending(lifetime, req)
    computedQuickDocInfo = session?.initialInfo
    session
  }
  /**
   * Written from the IO coroutine and read by the presentation getters.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A dead lifetime yields null even when an initial session exists.
    if (lifetime.isNotAlive) return null
    // When an initial session exists, the deferred request is never started.
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Produces no documentation when there is no info or no description HTML.
      tryGetOrCreateQuickDocElementInfo()?.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
        ?.let(DocumentationResult::documentation)
    }
  }

  /**
   * Returns null when no session can be obtained. The new target already carries the fetched info,
   * so it never starts its own session.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    )
  }
}

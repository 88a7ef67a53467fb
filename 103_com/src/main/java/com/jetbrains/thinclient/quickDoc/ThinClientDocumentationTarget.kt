/*
 * Provides quick documentation for an editor offset by asking the host for a quick-doc session
 * over the rd protocol and rendering the element info it returns as highlighted HTML. A target
 * either starts its own session on first need from the editor id and offset, or is built with a
 * session and element info already in hand, as resolveLink does for a followed link. The lifetime
 * bounds every remote call, and once it has ended no session is fetched. The target is its own
 * pointer, so dereferencing returns the same instance.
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
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  /**
   * Runs the lazy session request off the caller's thread on the IO dispatcher.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  private val messageKey = "ttbue0fruuu0uutf"

  override fun computePresentation(): TargetPresentation = object : TargetPresentation {

    override fun getIcon(): Icon? = null
    override fun getPresentableText(): String = PlatformFrontendSplitBundle.message(messageKey)
    override fun getPresentableTextAttributes(): TextAttributes? = null
    override fun getContainerText(): String? = null
    override fun getContainerTextAttributes(): TextAttributes? = null
    // Info passed to the constructor wins; otherwise the info stored when the session request
    // finished is used, and the text is null until then.
    override fun getLocationText(): String? = (initialElementInfo ?: computedQuickDocInfo)?.locationText

    override fun getLocationIcon(): Icon? = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.let {
      fromModel(it)
    }
    override fun getBackgroundColor(): Color? = null
  }

  override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
    // Documentation is null when the lifetime has ended, no session came back, the info has no
    // description HTML, or highlighting returns null.
    val quickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
    val highlightedHtml = quickDocElementInfo.descriptionHtml
                            ?.let { descriptionHtml ->
                              RichTextHtmlUtils.highlightAttributedParts(descriptionHtml)
                                ?.let {
                                  DocumentationResult.documentation(it)
                                }
                            } ?: return@asyncDocumentation null

    highlightedHtml
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The new target reuses this lifetime and session, so following a link starts no second
    // session and shows the info fetched for the link.
    val newElementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, newElementInfo)
    return LinkResolveResult.resolvedTarget(target)
  }

  /**
   * A lifetime passed to the constructor wins; otherwise one is taken from the provider once, via
   * the lazy delegate, and reused by every later call.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  private val newLifetime by lazy {
    provider.nextLifetime
  }

  // Started lazily: only awaited when no initial session was passed in
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)

    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    val session = quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)

    // Stored so that the non-suspending presentation getters can show the location after the
    // session has arrived.
    computedQuickDocInfo = session?.initialInfo
    session
  }

  private var computedQuickDocInfo: QuickDocElementInfo? = null

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked before awaiting, so a target whose lifetime has ended never starts the lazy session
    // request.
    if (lifetime.isNotAlive) {
      return null
    }
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Passed-in info takes precedence, so a link target shows the linked element rather than the
    // session's initial info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }
}

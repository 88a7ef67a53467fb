/*
 * Supplies quick documentation for an editor offset in the thin client by asking the host through
 * the protocol model. A lazily started host session is shared by the documentation, presentation
 * and link paths, and its element info supplies the HTML shown in the popup. Links are resolved
 * through that same session into new targets that carry the session and the fetched info, so they
 * do not start another session. A shared companion flag, set to true when the companion loads,
 * chooses between making these host calls and returning nothing.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.ide.U.e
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

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Runs the session coroutine on the IO dispatcher instead of the calling thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  private val newLifetime by lazy {
    provider.nextLifetime
  }

  /**
   * When disabled, a fresh provider lifetime is used; otherwise the lifetime passed in by a
   * link-resolving parent is used, or the fresh one if there is none.
   */
  val lifetime get() = if (isDisabled()) newLifetime else initialLifetime ?: newLifetime

  /**
   * Set by the session coroutine so the presentation getters can read location data without
   * suspending; it stays null until the session has been awaited.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  // The host session is only started when it is awaited for the first time
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    // The flag is read once before the suspending call, so the checks after the call use the state
    // from when the session started.
    val sessionExists = isDisabled()
    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    val startDocSessionRequest = SessionRequest(editorId, offset)
    // Suspends until the host replies, with the request bound to the current lifetime.
    val session = quickDocHostModel.startQuickDocSession.startSuspending(lifetime, startDocSessionRequest)
    if (sessionExists) return@async session
    computedQuickDocInfo = session?.initialInfo
    if (e.j() != null) return@async session
    setEnabled(!sessionExists)

    session
  }
  init {
    if (isDisabled()) e.j(arrayOfNulls<String>(1))
  }

  /**
   * The target is its own pointer, and dereferencing returns this same instance.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // If the flag is on but the lifetime has ended, this returns null instead of starting a
    // session.
    if (isEnabled() && lifetime.isNotAlive) return null

    // A session passed in by resolveLink takes priority; otherwise the lazy deferred is awaited,
    // and because it completes once, the host call happens at most once per target.
    return initialSession ?: if (isDisabled()) null else quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: if (isDisabled()) null else tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getPresentableText(): String? {
        return PlatformFrontendSplitBundle.message(presentableTextKey)
      }

      override fun getLocationText(): String? {
        // Info given at construction comes first, then whatever the coroutine stored, so location
        // text is empty until documentation has been computed.
        val elementInfo = initialElementInfo ?: if (isDisabled()) null else computedQuickDocInfo

        return elementInfo?.locationText
      }

      override fun getLocationIcon(): Icon? {
        val elementInfo = initialElementInfo ?: if (isDisabled()) null else computedQuickDocInfo

        return elementInfo?.locationIcon?.fromModel()
      }

      private val presentableTextKey = ""

      /**
       * Only the location text and icon carry data; the remaining getters return null.
       */
      override fun getIcon(): Icon? {
        return null
      }

      override fun getPresentableTextAttributes(): TextAttributes? {
        return null
      }

      override fun getContainerText(): String? {
        return null
      }

      override fun getContainerTextAttributes(): TextAttributes? {
        return null
      }

      override fun getBackgroundColor(): Color? {
        return null
      }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // If there is no info, no HTML, or highlighting fails, the result is null documentation
      // rather than an error.
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val docHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null

      DocumentationResult.documentation(RichTextHtmlUtils.highlightAttributedParts(docHtml) ?: return@asyncDocumentation null)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The child target reuses this lifetime, session and fetched info, so its documentation comes
    // directly from that info without opening a new host session.
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    /**
     * Shared by every instance and read at construction, in the session coroutine and in each
     * lookup.
     */
    private var enabled: Boolean = false

    fun setEnabled(value: Boolean) {
      enabled = value
    }

    fun isEnabled(): Boolean {
      return enabled
    }

    fun isDisabled(): Boolean {
      return !isEnabled()
    }
    init {
      enabled = true
    }
  }
}

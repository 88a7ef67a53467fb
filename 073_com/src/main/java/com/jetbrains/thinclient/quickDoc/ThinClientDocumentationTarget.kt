/*
 * Serves quick documentation for one editor offset by asking the backend, through the project's
 * protocol model, for a quick-doc session. The session starts lazily on the first await of
 * quickDocSessionAsync, unless one was passed in, and its initial element info is kept so the
 * presentation can show location text and icon. computeDocumentation awaits that info and turns
 * its description HTML into highlighted HTML. resolveLink fetches info for a link through the same
 * session and wraps it in a new target that reuses this lifetime and session, so that target does
 * not start its own.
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

	private val scope = CoroutineScope(Dispatchers.IO)
	/**
	 * Lazy, so provider.nextLifetime is read only when no initial lifetime was given and lifetime
	 * is first used.
	 */
	private val newLifetime by lazy { provider.nextLifetime }
	val lifetime: Lifetime get() = initialLifetime ?: newLifetime
	/**
	 * With LAZY start the backend request runs only when the first caller awaits, and every later
	 * await gets the same session or null.
	 */
	private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
		val request = SessionRequest(editorId, offset)
		val quickDoc =
			provider.project.frontendProjectSession
				.protocolModel
				.quickDocHostModel

		val session = quickDoc.startQuickDocSession.startSuspending(lifetime, request)
		// Set here so the synchronous presentation getters can show location once the session
		// exists; it stays null before that or when no session comes back.
		computedQuickDocInfo = session?.initialInfo

		return@async session
	}

	// Element info taken from the lazily started session, used when no initial info was given
	private var computedQuickDocInfo: QuickDocElementInfo? = null

	/**
	 * The target is its own pointer, so dereferencing returns this same instance with its started
	 * session and cached info.
	 */
	override fun createPointer(): Pointer<out DocumentationTarget> {
		return this
	}

	override fun dereference(): ThinClientDocumentationTarget {
		return this
	}

	private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
		// A dead lifetime yields null before an initial session is reused or a new one started.
		if (lifetime.isNotAlive) return null
		initialSession?.let { return it }
		return quickDocSessionAsync.await()
	}

	private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
		// Info passed in, such as info fetched for a link, wins over the session's initial info.
		initialElementInfo?.let { return it }
		return tryGetOrCreateQuickDocSession()?.initialInfo
	}

	override fun computePresentation(): TargetPresentation {
		return object : TargetPresentation {
			override fun getBackgroundColor(): Color? {
				return null
			}

			override fun getIcon(): Icon? {
				return null
			}

			override fun getPresentableText(): String {
				return PlatformFrontendSplitBundle.message("")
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

			override fun getLocationText(): String? {
				// Reads only cached values and never starts the session, so this is null until
				// documentation has been requested.
				return (initialElementInfo ?: computedQuickDocInfo)?.locationText
			}

			override fun getLocationIcon(): Icon? {
				val info = initialElementInfo ?: computedQuickDocInfo ?: return null
				return info.locationIcon?.fromModel()
			}
		}
	}

	override fun computeDocumentation(): DocumentationResult {
		return DocumentationResult.asyncDocumentation {
			// A null from any step below gives a null result instead of documentation.
			val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
			val html = info.descriptionHtml ?: return@asyncDocumentation null
			val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(html) ?: return@asyncDocumentation null
			DocumentationResult.documentation(highlightedHtml)
		}
	}

	suspend fun resolveLink(url: String): LinkResolveResult? {
		val session = tryGetOrCreateQuickDocSession() ?: return null
		// The link is resolved within the same lifetime as the session that owns it.
		val info = session.fetchInfoByLink.startSuspending(lifetime, url)
		val target = ThinClientDocumentationTarget(
			provider = provider,
			editorId = editorId,
			offset = offset,
			initialLifetime = lifetime,
			initialSession = session,
			initialElementInfo = info
		)
		return LinkResolveResult.resolvedTarget(target)
	}
}

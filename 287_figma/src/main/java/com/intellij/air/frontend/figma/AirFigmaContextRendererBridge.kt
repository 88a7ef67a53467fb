/*
 * Renders and opens Figma context items in the agent prompt. The envelope is the item body as
 * built; the chip gets a title with an untitled fallback, a tooltip, an icon and, for inspect
 * content, a semantic label. promptMention produces "scope:name" tokens only for inspect items.
 * openChip tries desktop navigation to the node first, then the browser URL, then a failure
 * notification. The thumbnail supplier is called at each use, so the service is looked up lazily
 * and may be absent.
 */
package com.intellij.air.frontend.figma

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptChipRender
import com.intellij.air.frontend.prompt.api.AgentPromptChipRenderInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextRendererBridge
import com.intellij.air.frontend.prompt.api.AgentPromptEnvelopeRenderInput
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaFocusNodeResponse
import com.intellij.figma.frontend.ui.viewmodel.notifyFigmaNavigationOutcome
import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull

class AirFigmaContextRendererBridge(
  private val thumbnails: () -> AirFigmaThumbnailService? = { serviceOrNull<AirFigmaThumbnailService>() },
) : AgentPromptContextRendererBridge {
  override val rendererId: String
    get() = AIR_FIGMA_RENDERER_ID

  override fun renderEnvelope(input: AgentPromptEnvelopeRenderInput): String = input.item.body

  override fun renderChip(input: AgentPromptChipRenderInput): AgentPromptChipRender {
    val item = input.item
    val payload = item.payload.objOrNull()
    val kind = payload?.let { figmaInspectContentKind(it) }
    return AgentPromptChipRender(
      title = item.title ?: FigmaBundle.message("figma.recent.untitled"),
      tooltip = figmaChipTooltip(item),
      icon = figmaChipIcon(payload, thumbnails()),
      semantics = kind?.let { inspectKindLabel(it, payload) },
    )
  }

  override fun createChipHoverHandler(): AgentPromptChipHoverHandler<*>? =
    thumbnails()?.let(::AirFigmaChipHoverHandler)

  override fun promptMention(item: AgentPromptContextItem): String? {
    val payload = item.payload.objOrNull() ?: return null
    // Items without an object payload, or whose payload has no inspect kind, get no mention.
    val kind = figmaInspectContentKind(payload) ?: return null
    val scope = when (kind) {
      // CODE items without an inspectLanguageId fall back to the "figma-code" scope.
      AirFigmaInspectContentKind.CODE -> "figma-" + (payload.string("inspectLanguageId")?.let(::mentionPart) ?: "code")
      AirFigmaInspectContentKind.COLOR -> "figma-color"
      AirFigmaInspectContentKind.ALL -> "figma-inspect"
    }
    // A missing title leaves the name part built from an empty string.
    val name = item.title ?: ""
    return "$scope:${mentionPart(name)}"
  }

  override fun openChip(input: AgentPromptChipInteractionInput): Boolean {
    val payload = input.item.payload.objOrNull() ?: return false
    val url = payload.string("url")
    val service = FigmaService.getInstance()
    // Navigation is resolved from the payload and the current Figma session; when it is null, the
    // URL is used instead.
    val navigation = captureFigmaNodeNavigation(payload, getSession(service))
    when {
      // Desktop navigation is launched in the project's navigation scope, so openChip returns
      // before it finishes.
      navigation != null -> input.project.service<AirNavigationScope>().launch { openChipDesktop(input.project, navigation) }
      url != null -> BrowserUtil.browse(url)
      else -> notifyFigmaNavigationOutcome(input.project, FigmaFocusNodeResponse.Failed)
    }
    // The result is true whenever the payload is an object, even when only the failure
    // notification is shown.
    return true
  }
}

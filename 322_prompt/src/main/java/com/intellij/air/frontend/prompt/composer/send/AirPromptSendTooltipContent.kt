package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.util.text.HtmlChunk
import org.jetbrains.annotations.Nls

/**
 * The content shown on the prompt's submit / stop button tooltip.
 *
 * Equal content is not re-applied to a presentation that already has a tooltip.
 */
sealed interface AirPromptSendTooltipContent {
  /** Builds a fresh tooltip instance for display. */
  fun create(): HelpTooltip

  /**
   * The tooltip shown for the submit button: a bold title and, when [line] is not empty, the shortcut
   * breakdown as its description.
   *
   * @property line the rendered shortcut breakdown
   */
  data class Hints(@param:Nls val line: String) : AirPromptSendTooltipContent {
    /**
     * The title is always set. With no shortcuts bound, `line` is empty and the tooltip shows only
     * the title.
     */
    override fun create(): HelpTooltip =
      HelpTooltip().setTitle(HtmlChunk.html().bold().addText(AirPromptComposerBundle.message("send.tooltip.title")))
        .apply { if (line.isNotEmpty()) setDescription(HtmlChunk.text(line)) }
  }

  /** The tooltip shown for the stop button, with [key] as its shortcut. */
  data class Stop(val key: String?) : AirPromptSendTooltipContent {
    /**
     * `key` may be null. The stop tooltip keeps the same title whether or not a shortcut exists.
     */
    override fun create(): HelpTooltip =
      HelpTooltip().setTitle(AirPromptComposerBundle.message("stop.tooltip.title")).setShortcut(key)
  }

  /** The tooltip shown while send is blocked, carrying [message] as its title. */
  data class Blocked(@param:Nls val message: String) : AirPromptSendTooltipContent {
    /**
     * Data-class equality on `message` lets an unchanged blocked reason skip rebuilding.
     */
    override fun create(): HelpTooltip = HelpTooltip().setTitle(message)
  }

}

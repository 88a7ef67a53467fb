/*
 * Renders an action button whose label can be hidden or shortened through presentation client
 * properties, while its tooltip keeps the full text. presentationPropertyChanged triggers a new
 * layout when either property changes, and each doLayout then rebuilds the tooltip from the
 * untruncated superclass text.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.ide.HelpTooltip
import com.intellij.ide.setToolTipText
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.util.text.HtmlChunk
import java.awt.Dimension
import java.beans.PropertyChangeEvent
import java.util.function.Supplier
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class CompactAwareActionButtonWithText : ActionButtonWithText {
  /**
   * Single-entry cache keyed by title, description and shortcut; a change to any of them builds a
   * new HelpTooltip and replaces the entry.
   */
  private var cachedTooltip: Pair<Triple<String, String?, String?>, HelpTooltip>? = null

  constructor(action: AnAction, presentation: Presentation?, place: String, minimumSize: Supplier<out Dimension?>) : super(action, presentation, place, minimumSize)

  constructor(action: AnAction, presentation: Presentation?, place: String, minimumSize: Dimension) : this(action, presentation, place, { minimumSize })

  override fun getText(): String {
    // Compact mode draws no label, leaving only the icon, because isForcedCompact requires one.
    if (isForcedCompact) return ""
    val fullText = super.getText()
    // A negative limit is ignored; with a limit of 5, "Generate" becomes "Gener…", and a limit of
    // 0 leaves only the ellipsis.
    myPresentation.getClientProperty(AirPromptToolbarKeys.MAX_TEXT_CHARS)?.let { maxChars ->
      if (maxChars >= 0 && fullText.length > maxChars) return fullText.take(maxChars) + "…"
    }
    return fullText
  }

  override fun presentationPropertyChanged(e: PropertyChangeEvent) {
    super.presentationPropertyChanged(e)

    when (e.propertyName) {
      // Both values change what getText returns, so the button must be remeasured and redrawn.
      FORCE_COMPACT_KEY_NAME, MAX_TEXT_CHARS_KEY_NAME -> {
        invalidate()
        repaint()
      }
    }
  }

  override fun doLayout() {
    super.doLayout()
    // Runs after every layout, so the tooltip follows the presentation changes that caused it.
    updateToolTipText()
  }

  protected open fun updateToolTipText() {
    // Uses the superclass text so the tooltip shows the full label even when getText hides or
    // truncates it.
    val fullText = super.getText()
    val description = myPresentation.getDescription()

    if (UISettings.isIdeHelpTooltipEnabled()) {
      val customTooltip = myPresentation.getClientProperty(ActionButtonWithText.CUSTOM_HELP_TOOLTIP)
      if (customTooltip != null) {
        customTooltip.installOn(this)
        return
      }

      val shortcutText = if (myPresentation.getClientProperty(ActionButtonWithText.SHORTCUT_SHOULD_SHOWN) == true) getShortcutText() else null

      // Reuse the cached tooltip while its title, description and shortcut are unchanged
      val cacheKey = Triple(fullText, description, shortcutText)
      val tooltip = cachedTooltip?.takeIf { it.first == cacheKey }?.second
                    ?: HelpTooltip().also { created ->
                      created.setTitle(HtmlChunk.text(fullText))
                      if (!description.isNullOrEmpty()) {
                        created.setDescription(HtmlChunk.text(description))
                      }
                      created.setShortcut(shortcutText)
                      cachedTooltip = cacheKey to created
                    }
      tooltip.installOn(this)
    }
    else {
      // Drops any installed HelpTooltip, then shows the title, with the description two lines
      // below it when present.
      HelpTooltip.dispose(this)
      val tooltipText = if (description.isNullOrEmpty()) {
        HtmlChunk.text(fullText)
      }
      else HtmlChunk.html().children(
        HtmlChunk.text(fullText),
        HtmlChunk.br(),
        HtmlChunk.br(),
        HtmlChunk.text(description),
      )
      setToolTipText(this, tooltipText)
    }
  }

  protected val isForcedCompact: Boolean
    get() = myPresentation.getClientProperty(AirPromptToolbarKeys.FORCE_COMPACT) == true && myPresentation.icon != null
}

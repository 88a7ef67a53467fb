/*
 * Builds an inline action's tooltip. When enabled, it is the plain tooltip. When disabled, it is
 * the bold title, followed by a line break and the description if one is given. It is null when
 * the chosen text is null.
 */
@file:JvmName("FigmaTreeInlineActionsSupportKt")

package com.intellij.figma.frontend.ui

import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.HtmlChunk
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun inlineActionTooltip(
    tooltip: @NlsContexts.Tooltip String?,
    enabled: Boolean,
    disabledTitle: @NlsContexts.Tooltip String?,
    disabledDescription: @NlsContexts.Tooltip String?,
): HtmlChunk? =
    if (enabled) tooltip?.let { HtmlChunk.text(it) }
    else disabledTitle?.let {
        if (disabledDescription == null) HtmlChunk.text(it).bold()
        else HtmlChunk.fragment(
            HtmlChunk.text(it).bold(),
            HtmlChunk.br(),
            HtmlChunk.text(disabledDescription),
        )
    }

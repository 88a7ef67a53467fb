/*
 * Ties a segment to the half-open range from start to endExclusive; for example, 3 and 7 cover
 * four positions.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.prompt.ui.AgentPromptInlineSegment

internal class InlineSpan(val start: Int, val endExclusive: Int, val segment: AgentPromptInlineSegment)

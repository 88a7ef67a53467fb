/*
 * Turns database object prompt tokens in transcript text into labelled chips, and turns chip HTML
 * elements into icon views. findChips scans text with the database token syntax and keeps a token
 * only if it decodes and its object path has a presentation. The reference is then re-encoded as
 * the chip token. invoke reads the reference back from the chip element's data-air-transcript-chip
 * attribute and builds a DatabaseObjectChipView with the presentation's icon.
 */
package com.intellij.air.database.completion

import com.intellij.air.shared.prompt.agentPromptTokens
import com.intellij.air.thread.view.AgentTranscriptChip
import com.intellij.air.thread.view.AgentTranscriptChipExtension
import com.intellij.database.air.facade.databaseObjectPresentation
import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.InlineView

internal class DatabaseObjectTranscriptChipExtension : AgentTranscriptChipExtension {
  override val markerClass: String = DATABASE_OBJECT_CHIP_CLASS

  override fun findChips(text: String): List<AgentTranscriptChip> = agentPromptTokens(text, DATABASE_OBJECT_TOKEN_SYNTAX).mapNotNull { token ->
    val reference = DatabaseObjectTokenCodec.decode(token.value) ?: return@mapNotNull null
    // A token that fails to decode, or whose object has no presentation, gets no chip.
    val presentation = databaseObjectPresentation(reference.objectPath) ?: return@mapNotNull null
    AgentTranscriptChip(
      range = token.range,
      label = presentation.qualifiedName,
      token = DatabaseObjectTokenCodec.encode(reference),
    )
  }

  override fun invoke(element: Element, defaultView: View): View? {
    // Null is returned for non-inline views and for elements without the chip class. Chip elements
    // that cannot be resolved still get the extended inline view.
    if (defaultView !is InlineView) return null
    val attributes = databaseObjectChipAttributes(element) ?: return null

    val reference = stringAttribute(attributes, "data-air-transcript-chip")
      ?.let(DatabaseObjectTokenCodec::decode)
      ?: return ExtendableHTMLViewFactory.Extensions.INLINE_VIEW_EX(element, defaultView)
    val icon = reference.objectPath?.let(::databaseObjectPresentation)?.icon
      ?: return ExtendableHTMLViewFactory.Extensions.INLINE_VIEW_EX(element, defaultView)
    return DatabaseObjectChipView(
      element = element,
      reference = reference,
      icon = icon,
      startsInjectedRun = startsDatabaseObjectChipRun(element),
    )
  }
}

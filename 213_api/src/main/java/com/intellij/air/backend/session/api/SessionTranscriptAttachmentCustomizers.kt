/*
 * Asks every registered customizer for a presentation of the context item and returns the single
 * non-null answer, or null when none answers.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionTranscriptAttachmentCustomizers {
  fun presentation(contextItem: SessionPromptContextItem): SessionTranscriptAttachmentPresentation? {
    val presentations = EP_NAME.extensionList.mapNotNull { customizer ->
      customizer.presentation(contextItem)
    }
    // Two or more answers throw IllegalStateException naming the item's rendererId, so each
    // renderer may be claimed by at most one customizer.
    check(presentations.size <= 1) { "More than one transcript attachment customizer owns ${contextItem.rendererId}" }
    return presentations.singleOrNull()
  }

  private val EP_NAME = ExtensionPointName<SessionTranscriptAttachmentCustomizer>(
    "com.intellij.air.sessionTranscriptAttachmentCustomizer",
  )
}

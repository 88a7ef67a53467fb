/*
 * Lets an extension supply a transcript presentation for a context item, or return null to
 * decline.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionTranscriptAttachmentCustomizer {
  fun presentation(contextItem: SessionPromptContextItem): SessionTranscriptAttachmentPresentation?
}

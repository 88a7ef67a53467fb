package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector

import javax.swing.text.Element

/**
 * A prompt mention chip is detected by its mention chip href; any other link by its plain href.
 */
internal fun clickedFileReference(href: String, linkElement: Element?): AirFileReference? =
  if (linkElement != null && isPromptMentionChip(linkElement)) {
    // Mention chips carry their own href form, so only chip elements use the chip detector. A null
    // element is treated as a plain link.
    FileReferenceLinkDetector.detectMentionChipHref(href)
  }
  else {
    FileReferenceLinkDetector.detectHref(href)
  }

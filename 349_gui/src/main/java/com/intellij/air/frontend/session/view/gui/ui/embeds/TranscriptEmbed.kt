package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.references.detectCloudFileHref
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import java.net.URI
import java.util.Locale

/** Inline media embeds supported by transcript blocks. */
internal class TranscriptEmbed private constructor(
  /** Original Markdown destination. */
  val href: String,
  /** Alt text supplied by Markdown. */
  val label: String,
  /** Workspace file destination, when the target is a file. */
  val reference: AirFileReference?,
  /** Cloud file destination, when the target is a hosted image. */
  val cloudFile: CloudFileLink?,
  /** Human-readable media name. */
  val name: String,
  /** Generic media class. */
  val kind: TranscriptEmbedKind,
) {
  /** File path or URL identifying the embed. */
  val place: String get() = reference?.path ?: cloudFile?.path ?: href

  /** Human-readable caption (alt text or name). */
  val title: String get() = label.ifBlank { name }

  /** Whether the name has an SVG extension. */
  val isSvg: Boolean get() = name.endsWith(".svg", ignoreCase = true)

  /** In-sentence image carries the same file identity and menu actions as a link. */
  val showsAsLinkInSentence: Boolean get() = reference != null || cloudFile != null || kind.isMedia

  companion object {
    /**
     * Checks run in a fixed order: workspace file links first, then cloud file links, then plain
     * web URLs. Anything else returns null and is not embedded.
     */
    fun of(destination: String, label: String): TranscriptEmbed? {
      FileReferenceLinkDetector.detectHref(destination)?.let {
        return TranscriptEmbed(destination, label, reference = it, cloudFile = null, name = it.name,
                               kind = TranscriptEmbedKind.of(it.name))
      }
      detectCloudFileHref(destination)?.let { return cloudImage(destination, label, it) }
      // A malformed destination yields null instead of throwing.
      val uri = runCatching { URI(destination) }.getOrNull() ?: return null
      // Relative destinations have no scheme and are never embedded. Lowercasing with Locale.ROOT
      // lets "HTTPS" match.
      val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
      if (scheme !in TRANSCRIPT_WEB_SCHEMES) return null
      val name = uri.path.orEmpty().substringAfterLast('/').ifEmpty { uri.host.orEmpty() }
      // A web URL whose name has no media extension is still treated as an image.
      val kind = TranscriptEmbedKind.of(name).takeIf { it.isMedia } ?: TranscriptEmbedKind.IMAGE
      return TranscriptEmbed(destination, label, reference = null, cloudFile = null, name = name, kind = kind)
    }

    private fun cloudImage(destination: String, label: String, file: CloudFileLink): TranscriptEmbed? {
      // Cloud directories are never embedded.
      if (file.isDirectory) return null
      // Only cloud images embed. The when is exhaustive, so any new kind must be decided here.
      return when (TranscriptEmbedKind.of(file.name)) {
        TranscriptEmbedKind.IMAGE -> TranscriptEmbed(destination, label, reference = null, cloudFile = file,
                                                     name = file.name, kind = TranscriptEmbedKind.IMAGE)
        TranscriptEmbedKind.VIDEO, TranscriptEmbedKind.AUDIO, TranscriptEmbedKind.FILE -> null
      }
    }

  }
}

/** URL schemes the transcript renders as inline media. */
internal val TRANSCRIPT_WEB_SCHEMES = setOf("http", "https")

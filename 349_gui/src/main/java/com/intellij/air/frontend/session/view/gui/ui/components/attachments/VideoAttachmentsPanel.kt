/*
 * Shows a thumbnail for each attachment that is a video able to play inline, laid out in wrapping
 * rows, each with a read-only attachment chip. setAttachments rebuilds only when the list differs
 * from the last one. The rebuild removes every old thumbnail and cancels its coroutine scope. It
 * then keeps the attachments that embedOf accepts and gives each a view model that runs in one
 * shared child scope and shares one states object. dispose and rebuild both go through
 * clearThumbnails, so the scope never outlives the components that use it.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.attachments

import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.toContextEntry
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptCloudImageService
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedKind
import com.intellij.air.frontend.session.view.gui.ui.embeds.mayPlayInline
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedPlayerSize
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlaybackState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayers
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedService
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedSessionImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedStatesImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedViewModelImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptWebImageService
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.openapi.Disposable
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.math.roundToInt

class VideoAttachmentsPanel(
  owner: Disposable,
  private val parentScope: CoroutineScope,
  initialAttachments: List<Attachment>,
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
) : OpaquePanel(RightAlignedImageWrapLayout(JBUI.scale(8), JBUI.scale(8))), Disposable {
  /**
   * Last list applied; it starts empty, so an empty initial list returns early in setAttachments
   * and builds nothing.
   */
  private var currentAttachments: List<Attachment> = emptyList()
  /**
   * Owns the view models of the current thumbnails; stays null when the last rebuild found no
   * video.
   */
  private var thumbnailsScope: CoroutineScope? = null

  init {
    border = JBUI.Borders.emptyBottom(8)
    setAttachments(initialAttachments)
    // Runs after the first build, so any thumbnail scope already exists when the panel is handed
    // to registerOrDispose.
    registerOrDispose(owner, this)
  }

  fun setAttachments(attachments: List<Attachment>) {
    // List equality compares element by element, so a new list with equal attachments causes no
    // rebuild.
    if (attachments == currentAttachments) return
    currentAttachments = attachments
    rebuild()
  }

  fun setMaximumLineWidth(width: Int) {
    // The cast relies on the layout set in the constructor never being replaced.
    val rows = layout as RightAlignedImageWrapLayout
    if (width != rows.maximumLineWidth) {
      rows.maximumLineWidth = width
      invalidate()
    }
  }

  override fun dispose() {
    // removeAll changes Swing components, so dispose must run on the event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread()
    clearThumbnails()
  }

  private fun rebuild() {
    // Cancel the previous scope first, so old view models stop before new ones start.
    clearThumbnails()
    // May be null; the same value is used both to filter attachments and by every view model.
    val players = TranscriptEmbedPlayers.getInstanceOrNull()
    val videos = currentAttachments.mapNotNull { attachment -> embedOf(attachment, players)?.let { attachment to it } }
    if (videos.isNotEmpty()) {
      // A scope is created only when at least one video remains, otherwise thumbnailsScope stays
      // null.
      val scope = parentScope.childScope("Air prompt video attachments")
      thumbnailsScope = scope
      // A single states instance is shared by all view models of this build and lives in the same
      // scope.
      val states = TranscriptEmbedStatesImpl(
        TranscriptEmbedSessionImpl(this),
        TranscriptEmbedService.getInstance(),
        TranscriptWebImageService.getInstance(),
        TranscriptCloudImageService.getInstance(),
        AirThreadGuiSettings.getInstance(),
        scope,
      )
      val playbackState = TranscriptEmbedPlaybackState.getInstance()
      for ((attachment, embed) in videos) {
        val viewModel = TranscriptEmbedViewModelImpl(embed, states, players, playbackState, scope)
        add(VideoAttachmentThumbnailView(viewModel, readOnlyAttachmentChip(attachment.toContextEntry(), attachment, attachmentOpener)))
      }
    }
    // Runs even with no videos, so removed thumbnails disappear from the layout.
    revalidate()
    repaint()
  }

  private fun clearThumbnails() {
    thumbnailsScope?.cancel()
    thumbnailsScope = null
    removeAll()
  }

  companion object {
    /**
     * Returns the attachment's embed when it is a location-backed video that may play inline, otherwise null.
     */
    fun embedOf(attachment: Attachment, players: TranscriptEmbedPlayers?): TranscriptEmbed? {
      // Attachments with inline content are never treated as video embeds.
      if (attachment.content != null) return null
      val reference = attachment.location ?: return null
      val embed = TranscriptEmbed.of(reference, attachment.name) ?: return null
      // A non-video embed, or a video that the given players may not play inline, yields null.
      if (embed.kind != TranscriptEmbedKind.VIDEO || !embed.mayPlayInline(players)) return null
      return embed
    }

    /**
     * Thumbnail size: the video player's aspect ratio at a fixed scaled height.
     */
    fun videoThumbnailSize(): Dimension {
      val box = transcriptEmbedPlayerSize(TranscriptEmbedKind.VIDEO)
      val height = JBUI.scale(47)
      // Width follows the player box's aspect ratio; for example a 640 by 360 box at height 47
      // gives 47 * 640 / 360 = 83.56, rounded to 84.
      return Dimension((height.toDouble() * box.width / box.height).roundToInt(), height)
    }
  }
}

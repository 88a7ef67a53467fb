/*
 * Swing view that shows one user prompt in a session transcript: the prompt text with inline
 * mention chips in an expandable surface, image, video and file attachment panels, and a footer
 * with follow-up delivery status, retry and remove links, and hover actions. New data arrives
 * through render, which compares the new PromptMessageViewState with the stored one and updates
 * only the parts that changed. Width flows in through getPreferredHeight and doLayout, which both
 * call applyMaximumWidth to cap the surface at the presentation's ratio and pass that cap to the
 * text and media panels. Attachment panels are created the first time their list is non-empty,
 * then kept and hidden when the list empties.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.frontend.prompt.savedPromptText
import com.intellij.air.frontend.prompt.ui.openAgentPromptContextEntry
import com.intellij.air.frontend.prompt.ui.resolveContextChipIcon
import com.intellij.air.frontend.prompt.ui.resolveContextChipName
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.model.legacyThreadId
import com.intellij.air.frontend.session.view.gui.model.resolvedBy
import com.intellij.air.frontend.session.view.gui.references.PromptAttachmentChip
import com.intellij.air.frontend.session.view.gui.references.commitMentions
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.HoverMessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.components.attachments.AttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.components.attachments.ImageAttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.components.attachments.VideoAttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayers
import com.intellij.air.frontend.session.view.gui.ui.markdown.PromptTextPanel
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiBandStyle
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessagePresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.surfaceBackground
import com.intellij.air.frontend.session.view.gui.ui.presentation.toBorder
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.toAgentPromptContextItem
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.prompt.agentPromptMentionReference
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.SwingConstants
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PromptMessageView(
  actionTarget: JComponent,
  initialState: PromptMessageViewState,
  owner: Disposable,
  parentScope: CoroutineScope,
  private val readiness: TranscriptReadiness,
  private val transcript: SessionTranscriptAddress? = null,
  initialPresentation: ThreadGuiMessagePresentation = ThreadGuiPresentation.chatLike(4).user,
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
  private val onRetryFollowUp: () -> Unit = {},
  private val onRemoveFollowUp: () -> Unit = {},
  issueLinkProject: () -> Project? = { null },
) : OpaquePanel(BorderLayout()),
    WidthBasedLayout {
  private val owner = owner
  private val parentScope = parentScope
  // Surface that holds the expandable prompt in CENTER and, once file attachments exist, the
  // AttachmentsPanel in SOUTH, so file attachments sit inside the surface while images and videos
  // sit above it.
  val contentPanel = MessageSurfacePanel(JBUI.scale(24), BorderLayout())

  private val promptBody = OpaquePanel(BorderLayout())
  // Expanding or collapsing rebuilds the shown prompt with the expansion flag, so the same
  // shownPrompt path produces both the truncated and the full text.
  private val expandableContent = ExpandableContentPanel(promptBody) { expanded ->
    updatePromptText(prompt = state.prompt, regenerateEmbeds = expanded)
  }
  private val contentStack = OpaquePanel(BorderLayout())
  private val attachmentsAbove = OpaquePanel(BorderLayout())
  private val rightColumn = OpaquePanel(BorderLayout())
  private val hoverActionsBlock = HoverMessageActionsBlock(actionTarget, rightColumn, true, userMessageMetadataActionsGroup())
  private val deliveryStatusLabel = JBLabel().apply { isVisible = false }
  private val retryFollowUpLink = ActionLink(ThreadGuiBundle.message("thread.gui.followup.retry")) {
    // The retry callback fires only when confirmUnconfirmedFollowUpRetry returns true.
    if (confirmUnconfirmedFollowUpRetry()) onRetryFollowUp()
  }.apply { isVisible = false }

  private val removeFollowUpLink = ActionLink(ThreadGuiBundle.message("chat.input.queue.delete.action")) {
    onRemoveFollowUp()
  }.apply { isVisible = false }

  // Children are laid out left to right in the order added, so the delivery status always precedes
  // the links and the hover actions.
  private val footerActions = OpaquePanel(HorizontalLayout(JBUI.scale(FOOTER_ACTION_GAP))).apply {
    add(deliveryStatusLabel)
    add(retryFollowUpLink)
    add(removeFollowUpLink)
    add(hoverActionsBlock)
  }

  private val footerRow = OpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.emptyTop(FOOTER_TOP_GAP)
    add(footerActions, BorderLayout.LINE_END)
  }

  // The previous snapshot, which render compares against to skip unchanged parts.
  private var state: PromptMessageViewState = initialState
  // Mention chips keyed by the "@..." text they replace; rebuilt only when the context items
  // change.
  private var attachmentChips = promptAttachmentChips(initialState.contextItems)
  var presentation: ThreadGuiMessagePresentation = initialPresentation
    private set
  // -1 means no width has been applied yet; applyMaximumWidth compares against it to skip repeated
  // work.
  var currentMaximumWidth = -1
    private set
  private var currentPromptTextWidth = -1
  private var imageAttachmentsPanel: ImageAttachmentsPanel? = null
  private var videoAttachmentsPanel: VideoAttachmentsPanel? = null
  private var attachmentsPanel: AttachmentsPanel? = null
  // Assigned in init because it needs the initial display text, which depends on attachmentChips
  // being built first.
  private val promptTextPanel: PromptTextPanel

  init {
    name = PROMPT_MESSAGE_NAME
    contentPanel.name = PROMPT_MESSAGE_SURFACE_NAME
    border = JBUI.Borders.empty(0, HORIZONTAL_INSET)
    contentPanel.add(expandableContent, BorderLayout.CENTER)
    contentStack.add(attachmentsAbove, BorderLayout.NORTH)
    // The first render is always the collapsed form; expansion later goes through the
    // expandableContent callback.
    val initialPrompt = shownPrompt(
      prompt = initialState.prompt,
      expanded = false,
      attachmentChips = attachmentChips,
    )
    promptTextPanel = PromptTextPanel(
      owner,
      parentScope,
      readiness,
      initialPrompt.display,
      initialState.skills.resolvedBy(initialState.skillPresentations),
      true,
      true,
      issueLinkProject,
    )
    expandableContent.setContentTruncated(initialPrompt.collapsed)
    rightColumn.add(contentStack, BorderLayout.NORTH)
    rightColumn.add(footerRow, BorderLayout.SOUTH)
    // Must run after promptTextPanel is assigned, since it re-adds that panel; during construction
    // width is 0, so the width step and refresh inside it do nothing.
    applyPresentation(initialPresentation)
    hoverActionsBlock.track(rightColumn)
    updateFollowUpDeliveryState(initialState)
    // refresh is false here because the view is not yet shown; the non-empty check avoids creating
    // any panel.
    if (initialState.attachments.isNotEmpty()) updateAttachments(initialState.attachments, refresh = false)
  }

  override fun getPreferredWidth() = preferredSize.width

  override fun getPreferredHeight(computedWidth: Int): Int {
    // Applying the width first makes the text panel wrap at the capped width before preferredSize
    // is read.
    applyMaximumWidth(computedWidth)
    rightColumn.preferredHeightAt(rightColumn.preferredSize.width)
    return preferredSize.height
  }

  override fun doLayout() {
    // The real width is pushed to the children before they are laid out, so layout and
    // preferred-height queries use the same cap.
    applyMaximumWidth(width)
    super.doLayout()
  }

  /**
   * Relocates the footer into the provided host (or back into the message's own column when null).
   */
  fun relocateFooterTo(host: JComponent?) {
    val target = host ?: rightColumn
    // Already in the target: nothing to move, and no revalidation.
    if (footerRow.parent === target) return
    // A non-null host receives the footer in BorderLayout.CENTER; null puts it back under the
    // message column.
    if (host != null) host.add(footerRow, BorderLayout.CENTER) else rightColumn.add(footerRow, BorderLayout.SOUTH)
    target.revalidate()
    target.repaint()
  }

  fun applyPresentation(presentation: ThreadGuiMessagePresentation) {
    this.presentation = presentation
    contentPanel.background = presentation.surfaceBackground
    // Only bubble bands get the presentation's padding; other bands get no border.
    contentPanel.border = if (presentation.band is ThreadGuiBandStyle.Bubble) presentation.contentInsets.toBorder() else JBUI.Borders.empty()
    // Removing and re-adding is how the BorderLayout constraint is changed to match the new
    // alignment.
    promptBody.remove(promptTextPanel)
    promptBody.add(promptTextPanel, borderLayoutConstraint(presentation.alignment))
    contentPanel.parent?.remove(contentPanel)
    contentStack.add(contentPanel, borderLayoutConstraint(presentation.alignment))
    remove(rightColumn)
    // RIGHT alignment places the column at LINE_END; any other alignment places it at LINE_START.
    add(rightColumn, if (presentation.alignment == SwingConstants.RIGHT) BorderLayout.LINE_END else BorderLayout.LINE_START)
    // Clearing both cached widths forces applyMaximumWidth to redo its work even at the same
    // width, because the ratio and insets may have changed.
    currentMaximumWidth = -1
    currentPromptTextWidth = -1
    applyMaximumWidth(width)
    // Refresh only once the view has a size.
    if (width > 0) expandableContent.refresh()
    revalidate()
    repaint()
  }

  fun render(state: PromptMessageViewState) {
    val previous = this.state
    this.state = state
    if (state.skills != previous.skills || state.skillPresentations != previous.skillPresentations) {
      promptTextPanel.setSkills(state.skills.resolvedBy(state.skillPresentations))
      expandableContent.refresh()
    }
    val contextChanged = state.contextItems != previous.contextItems
    // Chips are rebuilt before the prompt update because shownPrompt reads attachmentChips; a
    // context change alone re-renders the text even if the prompt is unchanged.
    if (contextChanged) attachmentChips = promptAttachmentChips(state.contextItems)
    if (state.prompt != previous.prompt || contextChanged) {
      // Keeps the current expansion, so an expanded message stays expanded after an update.
      updatePromptText(prompt = state.prompt, regenerateEmbeds = expandableContent.isContentExpanded)
      expandableContent.refresh()
    }
    if (state.attachments != previous.attachments) updateAttachments(state.attachments)
    if (state.followUpDeliveryState != previous.followUpDeliveryState ||
        state.followUpUnconfirmedAttemptId != previous.followUpUnconfirmedAttemptId
    ) {
      updateFollowUpDeliveryState(state)
    }
  }

  private fun updateFollowUpDeliveryState(state: PromptMessageViewState) {
    // Example: DeliveryUnknown with an attempt id shows the label plus retry and remove;
    // DeliveryUnknown without an id shows only the label; any other state hides all three and
    // clears the label text.
    val unknown = state.followUpDeliveryState == ThreadGuiFollowUpTranscriptDeliveryState.DeliveryUnknown
    val retryable = unknown && state.followUpUnconfirmedAttemptId != null
    deliveryStatusLabel.isVisible = unknown
    retryFollowUpLink.isVisible = retryable
    removeFollowUpLink.isVisible = retryable
    deliveryStatusLabel.text = if (unknown) ThreadGuiBundle.message("chat.input.queue.state.unknown") else null
    rightColumn.revalidate()
    rightColumn.repaint()
  }

  private fun updateAttachments(attachments: List<Attachment>, refresh: Boolean = true) {
    // Images are split off first, so an attachment that passes the image check never becomes a
    // video; of the rest, those with an embed become videos and the remainder are files.
    val (images, others) = attachments.partition { ImageAttachmentsPanel.isImageAttachment(it) }
    val embedPlayers = TranscriptEmbedPlayers.instanceOrNull
    val (videos, fileAttachments) = others.partition { VideoAttachmentsPanel.embedOf(it, embedPlayers) != null }
    val images0 = imageAttachmentsPanel
    // Created once, on the first non-empty image list; the cached width is applied here because
    // earlier applyMaximumWidth calls ran before this panel existed.
    if (images.isNotEmpty() && images0 == null) {
      imageAttachmentsPanel = ImageAttachmentsPanel(
        owner,
        images,
        { contentStack.revalidate(); rightColumn.revalidate(); revalidate() },
        attachmentOpener = attachmentOpener,
        readiness = readiness,
      )
      imageAttachmentsPanel?.let { panel ->
        attachmentsAbove.add(panel, BorderLayout.NORTH)
        if (currentMaximumWidth > 0) panel.setMaximumLineWidth(currentMaximumWidth)
      }
    }
    // Runs on every update, including right after creation; an empty list hides the panel rather
    // than removing it.
    imageAttachmentsPanel?.let {
      it.setAttachments(images)
      it.isVisible = images.isNotEmpty()
      hoverActionsBlock.track(it)
    }
    val video0 = videoAttachmentsPanel
    if (videos.isNotEmpty() && video0 == null) {
      videoAttachmentsPanel = VideoAttachmentsPanel(owner, parentScope, videos, attachmentOpener)
      videoAttachmentsPanel?.let { panel ->
        attachmentsAbove.add(panel, BorderLayout.SOUTH)
        if (currentMaximumWidth > 0) panel.setMaximumLineWidth(currentMaximumWidth)
      }
    }
    videoAttachmentsPanel?.let {
      it.setAttachments(videos)
      it.isVisible = videos.isNotEmpty()
      hoverActionsBlock.track(it)
    }
    val file0 = attachmentsPanel
    if (fileAttachments.isNotEmpty() && file0 == null) {
      attachmentsPanel = AttachmentsPanel(fileAttachments, transcript, attachmentOpener, owner)
      attachmentsPanel?.let { contentPanel.add(it, BorderLayout.SOUTH) }
    }
    attachmentsPanel?.let {
      it.setAttachments(fileAttachments)
      it.isVisible = fileAttachments.isNotEmpty()
      val summary = it.toggle
      // The file panel's toggle becomes the expandable content's accessory, and is cleared when
      // there are no files.
      expandableContent.setToggleAccessory(summary.takeIf { fileAttachments.isNotEmpty() })
      hoverActionsBlock.track(it)
    }
    // Skipped when not showing, since there is no layout to refresh yet.
    if (refresh && isShowing) expandableContent.refresh()
  }

  private fun applyMaximumWidth(width: Int) {
    if (width <= 0) return
    // Example: if the ratio were 0.8, width 1000 gives 800; width 150 gives 120, raised to the
    // scaled minimum and then capped back to 150, so the cap never exceeds the width.
    val maximumWidth = (width * presentation.maximumWidthRatio).toInt().coerceAtLeast(JBUI.scale(MIN_PROMPT_WIDTH)).coerceAtMost(width)
    val content = contentPanel.insets
    val promptTextWidth = maximumWidth - content.left - content.right
    // Surface insets wider than the cap leave no room for text, so nothing is applied.
    if (promptTextWidth <= 0) return
    // Media panels get the width on every call, before the cache check below.
    imageAttachmentsPanel?.setMaximumLineWidth(maximumWidth)
    videoAttachmentsPanel?.setMaximumLineWidth(maximumWidth)
    // Same widths as last time: the text panel and maximum sizes are already correct.
    if (maximumWidth == currentMaximumWidth && promptTextWidth == currentPromptTextWidth) return
    currentMaximumWidth = maximumWidth
    currentPromptTextWidth = promptTextWidth
    promptTextPanel.setMaximumContentWidth(promptTextWidth)
    // Caps width only; height stays unbounded.
    contentPanel.maximumSize = Dimension(maximumWidth, Int.MAX_VALUE)
    contentStack.maximumSize = Dimension(maximumWidth, Int.MAX_VALUE)
  }

  private fun updatePromptText(prompt: String, regenerateEmbeds: Boolean) {
    // regenerateEmbeds doubles as the expanded flag; the result gives both the text to display and
    // whether it was truncated.
    val shown = shownPrompt(
      prompt = prompt,
      expanded = regenerateEmbeds,
      attachmentChips = attachmentChips,
    )
    promptTextPanel.setPrompt(shown.display)
    expandableContent.setContentTruncated(shown.collapsed)
  }

  private fun promptAttachmentChips(items: List<ThreadGuiPromptContextItem>): Map<String, PromptAttachmentChip> {
    // No context items means no chips, and the prompt text is shown without replacements.
    if (items.isEmpty()) return emptyMap()
    val threadId = transcript?.legacyThreadId
    val entries = items.map {
      ContextEntry(
        item = it.toAgentPromptContextItem(),
        threadId = threadId,
      )
    }
    // Insertion order follows the context items; putIfAbsent keeps the first entry when two items
    // save the same mention text.
    val result = linkedMapOf<String, PromptAttachmentChip>()
    entries.forEach { entry ->
      val savedPromptText = entry.item.savedPromptText ?: return@forEach
      // Only single-token "@..." mentions become chips; images, explicit mentions and commit mentions are skipped.
      val key = savedPromptText.takeIf { it.length > 1 && it[0] == '@' && it.none(Char::isWhitespace) } ?: return@forEach
      // Image context items are never turned into text chips.
      if (isImageAttachment(entry.item)) return@forEach
      // The reference is parsed from the mention without its leading '@'.
      val reference = agentPromptMentionReference(key.drop(1))
      if (reference?.isExplicit == true || key.commitMentions().isNotEmpty()) return@forEach

      // The chip's click opens this entry, passing all entries of the prompt along with it.
      result.putIfAbsent(
        key,
        PromptAttachmentChip(
          name = entry.resolveContextChipName(),
          icon = entry.resolveContextChipIcon(),
        ) { gesture ->
          openAgentPromptContextEntry(this@PromptMessageView, entry, entries, gesture)
        },
      )
    }
    return result
  }

  companion object {
    /**
     * Unscaled; applyMaximumWidth scales it with JBUI.scale before use.
     */
    private const val MIN_PROMPT_WIDTH = 180
    private const val HORIZONTAL_INSET = 4
    private const val FOOTER_TOP_GAP = 4
    private const val FOOTER_ACTION_GAP = 8
    /**
     * Set as the Swing component names of the view and its surface, so these strings can be used
     * to find them in the component tree.
     */
    const val PROMPT_MESSAGE_NAME: String = "air-session-prompt-message"
    const val PROMPT_MESSAGE_SURFACE_NAME: String = "air-session-prompt-message.surface"
  }
}

/*
 * Builds the Swing view of one user prompt message. The view shows the prompt text, cut to 4000
 * characters until it is expanded, inside a surface panel. Image attachments sit above it and
 * other attachments below it, with a footer row holding the delivery status, retry and remove
 * links and the hover actions. The constructor wires the nested panels, and applyPresentation
 * places them according to alignment; it can be called again to switch layout. render() compares
 * the new state with the previous one and touches only the parts that changed. Width is recomputed
 * on resize and after content or presentation changes, and the last values are cached to skip
 * layout that is not needed.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.components.ImageAttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.PromptTextPanel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.HoverMessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiBandStyle
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessagePresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.getSurfaceBackground
import com.intellij.air.frontend.session.view.gui.ui.presentation.toBorder
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

import javax.swing.JComponent
import javax.swing.SwingConstants

/**
 * View for user prompt messages.
 * Displays the prompt text with its skills, image attachments above it and a footer with follow-up delivery actions.
 */
internal class PromptMessageView(
  actionTarget: JComponent,
  initialState: PromptMessageViewState,
  private val threadId: String? = null,
  initialPresentation: ThreadGuiMessagePresentation = ThreadGuiPresentation.chatLike(4).user,
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
  private val onRetryFollowUp: () -> Unit = {},
  private val onRemoveFollowUp: () -> Unit = {},
) : OpaquePanel(BorderLayout()) {
  // Surface around the prompt body. Its background and border come from the presentation, and
  // applyPresentation re-adds it to contentStack each time.
  internal val contentPanel = MessageSurfacePanel(JBUI.scale(24), BorderLayout())

  private val promptTextPanel = PromptTextPanel(collapsedPromptText(initialState.prompt), initialState.skills)
  private val promptBody = OpaquePanel(BorderLayout())
  // The callback reads the current state at the time it runs, not initialState, so toggling shows
  // either the full or the cut text of the latest prompt.
  private val expandableContent = ExpandableContentPanel(promptBody) { expanded -> updatePromptText(state.prompt, expanded) }
  private val contentStack = OpaquePanel(BorderLayout())
  private val rightColumn = OpaquePanel(BorderLayout())
  // The block is tracked on rightColumn and on each attachment panel, so hovering any of them
  // involves it.
  private val hoverActionsBlock = HoverMessageActionsBlock.createFor(
    actionTarget,
    rightColumn,
    true,
    userMessageMetadataActionsGroup(),
  )
  private val deliveryStatusLabel = JBLabel().apply { isVisible = false }
  private val retryFollowUpLink = ActionLink(ThreadGuiBundle.message("thread.gui.followup.retry")) {
    // onRetryFollowUp runs only when confirmUnconfirmedFollowUpRetry() returns true.
    if (confirmUnconfirmedFollowUpRetry()) onRetryFollowUp()
  }.apply { isVisible = false }
  private val removeFollowUpLink = ActionLink(ThreadGuiInterfaceBundle.message("chat.input.queue.delete.action")) {
    onRemoveFollowUp()
  }.apply { isVisible = false }
  // All four children stay in the layout; updateFollowUpDeliveryState switches the visibility of
  // the label and both links.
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
  private var state = initialState
  internal var presentation: ThreadGuiMessagePresentation = initialPresentation
    private set
  // -1 means not computed yet. applyPresentation resets it so that the next width pass cannot be
  // skipped.
  internal var currentMaximumWidth = -1
    private set
  private var currentPromptTextWidth = -1
  // Both panels are created on the first non-empty list and then kept, and only hidden when their
  // list becomes empty.
  private var imageAttachmentsPanel: ImageAttachmentsPanel? = null
  private var attachmentsPanel: AttachmentsPanel? = null

  init {
    name = PROMPT_MESSAGE_NAME
    contentPanel.name = PROMPT_MESSAGE_SURFACE_NAME
    border = JBUI.Borders.empty(0, HORIZONTAL_INSET)

    contentPanel.add(expandableContent, BorderLayout.CENTER)
    // The text was already shortened in the promptTextPanel constructor; this only tells the
    // expandable panel whether there is more to show.
    expandableContent.setContentTruncated(isCollapsedPrompt(initialState.prompt))
    rightColumn.add(contentStack, BorderLayout.NORTH)
    rightColumn.add(footerRow, BorderLayout.SOUTH)
    // promptTextPanel and contentPanel are not attached anywhere until this call, so it has to run
    // before the view is used. It also adds rightColumn, which must already hold contentStack and
    // footerRow.
    applyPresentation(initialPresentation)
    hoverActionsBlock.track(rightColumn)

    updateFollowUpDeliveryState(initialState)

    // Set attachments if provided initially
    if (initialState.attachments.isNotEmpty()) {
      // No revalidation while the view is still being built.
      updateAttachments(initialState.attachments, shouldRevalidate = false)
    }

    // Add resize listener to set max width based on container
    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        // Not forced, so it returns early when the computed widths match the cached ones.
        updatePromptWidth()
      }
    })
  }

  // A null host puts the footer back at rightColumn's SOUTH, and a non-null host receives it at
  // CENTER. Adding a Swing component removes it from its old parent, and only the target host is
  // revalidated.
  fun relocateFooterTo(host: JComponent?) {
    val targetHost = host ?: rightColumn
    if (footerRow.parent === targetHost) {
      return
    }
    host?.add(footerRow, BorderLayout.CENTER) ?: rightColumn.add(footerRow, BorderLayout.SOUTH)
    targetHost.revalidate()
    targetHost.repaint()
  }

  fun applyPresentation(presentation: ThreadGuiMessagePresentation) {
    this.presentation = presentation
    contentPanel.background = getSurfaceBackground(presentation)
    contentPanel.border = if (presentation.band is ThreadGuiBandStyle.Bubble) {
      toBorder(presentation.contentInsets)
    }
    else {
      JBUI.Borders.empty()
    }
    // Removing and re-adding is how the constraint changes with the alignment; removing a
    // component that is not present does nothing.
    promptBody.remove(promptTextPanel)
    promptBody.add(promptTextPanel, presentation.alignment.borderLayoutConstraint())
    // The surface is detached from whatever parent currently holds it before it goes back into
    // contentStack.
    contentPanel.parent?.remove(contentPanel)
    contentStack.add(contentPanel, presentation.alignment.borderLayoutConstraint())
    remove(rightColumn)
    if (presentation.alignment == SwingConstants.RIGHT) {
      add(rightColumn, BorderLayout.LINE_END)
    }
    else {
      add(rightColumn, BorderLayout.LINE_START)
    }
    // Clearing the caches and forcing the pass makes the new width ratio and insets apply even
    // when the component width has not changed.
    currentMaximumWidth = -1
    currentPromptTextWidth = -1
    updatePromptWidth(force = true)
    revalidate()
    repaint()
  }

  /**
   * Updates the view with a new state. Only re-renders attachments if they've changed.
   */
  fun render(state: PromptMessageViewState) {
    val oldState = this.state
    this.state = state

    if (state.skills != oldState.skills) {
      promptTextPanel.setSkills(state.skills)
      // Forced so the new content receives setMaximumContentWidth and a refresh even when the
      // widths are unchanged.
      updatePromptWidth(force = true)
    }

    // Only update prompt text if it changed
    if (state.prompt != oldState.prompt) {
      // The current expanded or collapsed choice is kept for the new text.
      updatePromptText(state.prompt, expandableContent.isContentExpanded)
      updatePromptWidth(force = true)
    }

    // Update attachments if they changed
    if (state.attachments != oldState.attachments) {
      updateAttachments(state.attachments)
    }

    // Both fields feed userActionRequired, so a change in either one can change which controls are
    // shown.
    if (state.followUpDeliveryState != oldState.followUpDeliveryState ||
        state.followUpUnconfirmedAttemptId != oldState.followUpUnconfirmedAttemptId
    ) {
      updateFollowUpDeliveryState(state)
    }
  }

  private fun updateFollowUpDeliveryState(state: PromptMessageViewState) {
    val deliveryState = state.followUpDeliveryState
    val deliveryUnknown = deliveryState == ThreadGuiFollowUpTranscriptDeliveryState.DeliveryUnknown
    // With DeliveryUnknown and no attempt id, only the label shows. With an attempt id, the retry
    // and remove links appear as well. Any other state hides all three and clears the label text.
    val userActionRequired = deliveryUnknown && state.followUpUnconfirmedAttemptId != null
    deliveryStatusLabel.isVisible = deliveryUnknown
    retryFollowUpLink.isVisible = userActionRequired
    removeFollowUpLink.isVisible = userActionRequired
    deliveryStatusLabel.text = if (deliveryUnknown) {
      ThreadGuiInterfaceBundle.message("chat.input.queue.state.unknown")
    }
    else {
      null
    }
    rightColumn.revalidate()
    rightColumn.repaint()
  }

  private fun updateAttachments(attachments: List<Attachment>, shouldRevalidate: Boolean = true) {
    // For example, [image, pdf] splits into images [image] and others [pdf], if isImageAttachment
    // accepts only the first.
    val (images, others) = attachments.partition { ImageAttachmentsPanel.isImageAttachment(it) }
    // Read before any change so that a visibility flip can be detected below.
    val imagesWereVisible = imageAttachmentsPanel?.isVisible ?: false

    // Images panel - create once, update data
    if (images.isNotEmpty() && imageAttachmentsPanel == null) {
      // Its callback revalidates the stack, the column and this view, from the innermost container
      // outwards.
      imageAttachmentsPanel = ImageAttachmentsPanel(images, {
        contentStack.revalidate()
        rightColumn.revalidate()
        revalidate()
      }, attachmentOpener).also { contentStack.add(it, BorderLayout.NORTH) }
    }
    imageAttachmentsPanel?.let {
      it.setAttachments(images)
      it.isVisible = images.isNotEmpty()
      hoverActionsBlock.track(it)
    }

    // Recalculate width when images panel visibility changes
    if (imagesWereVisible != images.isNotEmpty()) {
      updatePromptWidth()
    }

    // Non-image attachments panel - create once, update data
    if (others.isNotEmpty() && attachmentsPanel == null) {
      attachmentsPanel = AttachmentsPanel(others, threadId, attachmentOpener).also { promptBody.add(it, BorderLayout.SOUTH) }
    }
    attachmentsPanel?.let {
      it.setAttachments(others)
      it.isVisible = others.isNotEmpty()
      hoverActionsBlock.track(it)
    }

    // The refresh is skipped during construction and while the view is not on screen.
    if (shouldRevalidate && isShowing) {
      expandableContent.refresh()
    }
  }

  private fun updatePromptWidth(force: Boolean = false) {
    // Use our own width if available, otherwise use parent width, otherwise skip
    val availableWidth = if (width > 0) width else parent?.width ?: return
    // Example: a width of 1000 and a ratio of 0.8 give 800. The maximum is applied last, so the
    // available width wins over the minimum: at a width of 150, the scaled minimum of 180 is cut
    // back to 150.
    val maxWidth = (availableWidth * presentation.maximumWidthRatio).toInt()
      .coerceAtLeast(JBUI.scale(MIN_PROMPT_WIDTH))
      .coerceAtMost(availableWidth)

    val insets = contentPanel.insets
    val promptTextWidth = maxWidth - insets.left - insets.right
    // Returns before the caches are written, so a later call tries again.
    if (promptTextWidth <= 0) {
      return
    }
    // This runs on every pass, even when the early return below skips the rest.
    imageAttachmentsPanel?.setMaximumLineWidth(maxWidth)

    // Check if width actually changed
    val widthChanged = force || maxWidth != currentMaximumWidth || promptTextWidth != currentPromptTextWidth
    if (!widthChanged) return

    currentMaximumWidth = maxWidth
    currentPromptTextWidth = promptTextWidth
    promptTextPanel.setMaximumContentWidth(promptTextWidth)
    expandableContent.refresh()
    // Caps the width while leaving the height unbounded.
    contentPanel.maximumSize = Dimension(maxWidth, Int.MAX_VALUE)
    contentStack.maximumSize = Dimension(maxWidth, Int.MAX_VALUE)
    revalidate()
    repaint()
  }

  private fun updatePromptText(prompt: String, isExpanded: Boolean) {
    val isCollapsed = isCollapsedPrompt(prompt)
    // The full text is shown when the prompt is short or the user has expanded it.
    promptTextPanel.setText(if (isCollapsed && !isExpanded) collapsedPromptText(prompt) else prompt)
    expandableContent.setContentTruncated(isCollapsed)
  }

  companion object {
    const val PROMPT_MESSAGE_NAME = "air-session-prompt-message"
    const val PROMPT_MESSAGE_SURFACE_NAME = "air-session-prompt-message.surface"

    private const val MIN_PROMPT_WIDTH = 180
    private const val HORIZONTAL_INSET = 4
    private const val FOOTER_TOP_GAP = 4
    private const val FOOTER_ACTION_GAP = 8
  }
}

private const val COLLAPSED_PROMPT_MAX_LENGTH = 4000

/**
 * Strictly greater, so a prompt of exactly 4000 characters is shown whole.
 */
private fun isCollapsedPrompt(prompt: String): Boolean = prompt.length > COLLAPSED_PROMPT_MAX_LENGTH

private fun collapsedPromptText(prompt: String): String {
  if (!isCollapsedPrompt(prompt)) return prompt

  // Do not cut a surrogate pair in half
  var endIndex = COLLAPSED_PROMPT_MAX_LENGTH
  // Reading prompt[endIndex] stays in range because the length is above 4000. If characters 3999
  // and 4000 form a pair, the cut moves to 3999 and drops the whole pair.
  if (prompt[endIndex - 1].isHighSurrogate() && prompt[endIndex].isLowSurrogate()) {
    endIndex--
  }
  // Trailing whitespace is trimmed before a blank line and an ellipsis are added.
  return prompt.substring(0, endIndex).trimEnd() + "\n\n..."
}

private fun userMessageMetadataActionsGroup(): ActionGroup {
  val actionId = "Air.ThreadGui.UserMessage.MetadataActions"
  // A missing or non-group action yields an empty group in unit test mode; otherwise error()
  // throws IllegalStateException.
  return ActionManager.getInstance().getAction(actionId) as? ActionGroup
    ?: if (ApplicationManager.getApplication().isUnitTestMode) {
      DefaultActionGroup()
    }
    else {
      error("Action group '$actionId' is not registered")
    }
}

/**
 * Any value other than RIGHT, including CENTER, maps to LINE_START.
 */
private fun Int.borderLayoutConstraint(): String = if (this == SwingConstants.RIGHT) BorderLayout.LINE_END else BorderLayout.LINE_START

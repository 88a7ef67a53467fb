package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.prompt.AgentPromptSuggestionBundle
import com.intellij.air.frontend.prompt.image.markup.ImageMarkupEditorService
import com.intellij.air.frontend.prompt.image.markup.ImageMarkupFeature
import com.intellij.air.shared.prompt.AgentPromptAttachmentMaterializationResult
import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason
import com.intellij.air.shared.prompt.AgentPromptMaterializedAttachment
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import java.awt.image.BufferedImage
import org.jetbrains.annotations.ApiStatus

internal val LOG: Logger = logger<AgentPromptImageContextItems>()

@ApiStatus.Internal
const val IMAGE_PASTE_SOURCE_ID: String = "manual.paste.image"

@ApiStatus.Internal
const val IMAGE_DROP_SOURCE_ID: String = "manual.drop.image"

private const val IMAGE_PASTE_SOURCE = "pastedImage"
private const val IMAGE_DROP_SOURCE = "droppedImage"

private const val MAX_AGENT_IMAGE_LONG_EDGE = 2_576

/**
 * A rejection becomes an AgentPromptImageAttachmentRejectedException that carries the reason and
 * details, which notifyAttachmentFailure reads back to choose the message and the storage action.
 */
internal fun AgentPromptAttachmentMaterializationResult.attachmentOrThrow(): AgentPromptMaterializedAttachment =
    when (this) {
        is AgentPromptAttachmentMaterializationResult.Success -> attachment
        is AgentPromptAttachmentMaterializationResult.Rejected -> throw AgentPromptImageAttachmentRejectedException(reason, details)
    }

/** Surfaces an image attachment failure to the user. */
@ApiStatus.Internal
fun showImageAttachmentError(project: Project, error: Throwable) {
  // Images always get the image-specific wording.
  notifyAttachmentFailure(project, error, isImage = true)
}

/** Surfaces a mark-up failure to the user as an error balloon showing [message]. */
fun showImageMarkupError(project: Project, message: String) {
  notifyAttachmentError(project, message)
}

/**
 * Runs the optional interactive mark-up step when [ImageMarkupFeature] is enabled and the user opted into "open the editor when attaching"
 * in settings. Returns the marked-up image, or `null` to keep the original — including when mark-up is feature-flagged off, the setting is
 * off, or the editor service returns no image.
 */
internal suspend fun markUpIfChosenOnAttach(project: Project, image: BufferedImage, title: String?): BufferedImage? {
  // The flag is checked first, so the settings service is never requested while mark-up is off.
  if (!ImageMarkupFeature.isEnabled()) return null
  if (!serviceAsync<AirComposerSettings>().opensImageMarkupOnAttach) return null
  // A null result from the editor means the caller keeps the original image.
  return serviceAsync<ImageMarkupEditorService>().markUp(project, image, title)
}

/**
 * Turns a finished attach failure into a notification balloon. A `STORE_FULL` rejection also offers a "Manage Storage…" action that opens
 * the attachment-storage settings page.
 */
internal fun notifyAttachmentFailure(project: Project, error: Throwable, isImage: Boolean) {
  // Only a rejection exception carries a reason. Any other Throwable gives null here and gets no
  // action.
  val isStoreFull = (error as? AgentPromptImageAttachmentRejectedException)?.reason ==
                    AgentPromptAttachmentRejectionReason.STORE_FULL
  val actions = if (isStoreFull) listOf(manageStorageAction(project)) else emptyList()
  notifyAttachmentError(project, attachmentErrorMessage(error, isImage), actions)
}

/**
 * The "Manage Storage…" balloon action: opens the `com.intellij.air.settings.storage` settings page so the user can free room.
 */
private fun manageStorageAction(project: Project): NotificationAction =
  NotificationAction.createSimpleExpiring(AgentPromptSuggestionBundle.message("manual.context.image.error.store.full.manage")) {
    // This id has to match the id of the attachment-storage settings page.
    ShowSettingsUtil.getInstance().showSettingsDialog(project, "com.intellij.air.settings.storage")
  }

/** Maps an attachment-rejection [error] to the user-facing message, distinguishing images and non-images where the wording differs. */
private fun attachmentErrorMessage(error: Throwable, isImage: Boolean): String =
  when ((error as? AgentPromptImageAttachmentRejectedException)?.reason) {
    // Only TOO_LARGE and the storage branch have file-specific wording. The other reasons always
    // show image messages, even when isImage is false.
    AgentPromptAttachmentRejectionReason.TOO_LARGE ->
      if (isImage) {
        AgentPromptSuggestionBundle.message("manual.context.image.error.too.large")
      }
      else {
        AgentPromptSuggestionBundle.message("manual.context.file.error.too.large")
      }
    AgentPromptAttachmentRejectionReason.INVALID_IMAGE ->
      AgentPromptSuggestionBundle.message("manual.context.image.error.invalid")
    AgentPromptAttachmentRejectionReason.UNSAFE_DIMENSIONS ->
      AgentPromptSuggestionBundle.message("manual.context.image.error.dimensions")
    AgentPromptAttachmentRejectionReason.STORE_FULL ->
      AgentPromptSuggestionBundle.message("manual.context.image.error.store.full")
    // The null branch takes every error that is not a rejection exception, so unexpected failures
    // show the storage wording.
    AgentPromptAttachmentRejectionReason.STORAGE_UNAVAILABLE, null ->
      if (isImage) {
        AgentPromptSuggestionBundle.message("manual.context.image.error.storage")
      }
      else {
        AgentPromptSuggestionBundle.message("manual.context.file.error.storage")
      }
  }

/**
 * Raises an error notification balloon for [project].
 *
 * @param message the balloon's text
 * @param actions optional balloon actions (e.g. a "Manage Storage…" link); empty for a plain message
 */
private fun notifyAttachmentError(project: Project, message: String, actions: List<NotificationAction> = emptyList()) {
  // The group name has to match a registered notification group.
  NotificationGroupManager.getInstance()
    .getNotificationGroup("Air Prompt Attachments")
    .createNotification(message, NotificationType.ERROR)
    .addActions(actions)
    .notify(project)
}

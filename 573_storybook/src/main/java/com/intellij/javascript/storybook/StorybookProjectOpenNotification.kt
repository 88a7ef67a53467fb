package com.intellij.javascript.storybook

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Project-open notification surface for the Storybook Connect suggestion.
 * At most one such notification is live at a time; [retire] suppresses it
 * for the rest of the session.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class StorybookProjectOpenNotification(project: Project, scope: CoroutineScope) {

  private val live = AtomicReference<Notification?>(null)
  // A built-but-not-yet-shown offer: set by `prepare`, reported by the
  // Notifications.TOPIC listener once the notification really appears,
  // cleared by `retire` before it could appear.
  private val unreported = AtomicReference<StorybookSuggestionOffer?>(null)
  private val retired = AtomicBoolean(false)

  init {
    project.messageBus.connect(scope).subscribe(Notifications.TOPIC, object : Notifications {
      override fun notify(notification: Notification) {
        // Identity check: only the notification this service currently holds counts. Other
        // notifications on the topic, and ones already replaced or expired, are ignored.
        if (notification !== live.get()) return
        // getAndSet(null) reports a prepared offer at most once, even if the same notification is
        // announced again.
        unreported.getAndSet(null)?.reportShown()
      }
    })
  }

  /**
   * The notification to show at project open, or `null` when the suggestion was
   * retired. This only builds it and wires its lifetime; the caller decides
   * whether to show it.
   */
  fun prepare(offer: StorybookSuggestionOffer): Notification? {
    // Early exit skips building a notification. The later check is still needed for a retire()
    // that races with this call.
    if (retired.get()) return null
    val notification = Notification(
      "Storybook Connect Advertiser",
      offer.text,
      NotificationType.INFORMATION,
    ).setDisplayId("storybook.connect.suggestion").setSuggestionType(true).setAddExtraAction(true)

    // Accept and dismiss expire the notification. "Learn more" uses a non-expiring action, so the
    // user can still act after looking at Settings.
    notification.addAction(
      NotificationAction.createSimpleExpiring(offer.primaryActionText) { offer.accept() })
    if (offer.offersLearnMore) {
      notification.addAction(
        NotificationAction.createSimple(offer.learnMoreActionText) { offer.learnMore() })
    }
    notification.addAction(
      NotificationAction.createSimpleExpiring(offer.dismissActionText) { offer.dismiss() })
    // compareAndSet keeps an older, replaced notification from clearing a newer one when it
    // expires.
    notification.whenExpired { live.compareAndSet(notification, null) }

    // Register before checking retirement: a concurrent retire() either finds
    // this notification in `live` and expires it, or is seen by the check below.
    val previous = live.getAndSet(notification)
    previous?.expire() // one live notification per suggestion
    if (retired.get()) {
      notification.expire()
      return null
    }
    // Set only after the retirement check passed, so an offer rejected above is never reported.
    unreported.set(offer)
    return notification
  }

  /**
   * Suppress the project-open notification for the rest of this session and
   * dismiss it if already shown.
   */
  fun retire() {
    // The flag is set before `live` is cleared, so a concurrent prepare() either sees it at its
    // second check or is expired here.
    retired.set(true)
    unreported.set(null)
    live.getAndSet(null)?.expire()
  }

  companion object {
    fun getInstance(project: Project): StorybookProjectOpenNotification = project.service()
  }
}

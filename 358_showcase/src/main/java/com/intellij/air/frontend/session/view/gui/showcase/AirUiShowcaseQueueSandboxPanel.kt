/*
 * Builds an interactive sandbox around the follow-up queue tabbed panel, keeping the whole queue
 * in one MutableStateFlow of snapshots that the panel observes. The panel reports user actions
 * through an AirFollowUpQueueActions object, which forwards them to private methods that rebuild
 * the item list and publish a new snapshot. The text area and its Add and Clear buttons feed the
 * same path. Each change replaces the snapshot with a copy whose version is one higher, so the
 * flow is the only shared state and no item is changed in place.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirQueueRowSendNow
import com.intellij.air.shared.session.view.gui.canMergeFollowUpRequests
import com.intellij.air.shared.session.view.gui.mergeFollowUpRequests
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.util.UUID
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Minimal interactive exercise for the real tabbed follow-up queue panel: type a follow-up
 * and add it, then Send now (drops the row), Edit (loads the text back into the field), Remove,
 * reorder, merge selected rows, pause or resume the queue, and mark a row to pause after it sends.
 */
internal class AirUiShowcaseQueueSandboxPanel(scope: CoroutineScope) {
  /**
   * Starts empty at version 0, and must be declared above init because the seeding calls there
   * read and write it before the panel exists.
   */
  private val snapshot = MutableStateFlow(ThreadGuiFollowUpQueueSnapshot(version = 0))
  /**
   * Shared by the Add button, which reads it, and by the edit and open-in-new-chat actions, which
   * overwrite it with a row's request text.
   */
  private val messageArea = JBTextArea(4, 30)

  val component: JComponent

  init {
    // Seed a handful of rows so the panel is immediately demonstrable.
    enqueue(AirUiShowcaseBundle.message("showcase.queue.sandbox.sample.center.burst"))
    enqueue(AirUiShowcaseBundle.message("showcase.queue.sandbox.sample.confetti"))
    enqueue(AirUiShowcaseBundle.message("showcase.queue.sandbox.sample.tests"))

    // The send-now and empty-queue flows are fixed values, so only the snapshot changes during the
    // session.
    val panel =
      AirFollowUpQueueTabbedPanel(
        queueSnapshot = snapshot,
        sendNowState = MutableStateFlow(AirQueueRowSendNow.Available),
        scope = scope,
        isQueueEmptyState = MutableStateFlow(false),
        actions = object : AirFollowUpQueueActions {
          override fun sendNow(queueItemId: String) {
            // Resolves to this object's own remove override, which forwards to the outer remove,
            // so Send now only drops the row and sends nothing.
            remove(queueItemId)
          }

          override fun edit(item: ThreadGuiFollowUpQueueItem) {
            messageArea.text = item.request.text
          }

          override fun remove(queueItemId: String) {
            this@AirUiShowcaseQueueSandboxPanel.remove(queueItemId)
          }

          override fun openInNewChat(item: ThreadGuiFollowUpQueueItem) {
            messageArea.text = item.request.text
          }

          override fun reorder(orderedIds: List<String>) {
            this@AirUiShowcaseQueueSandboxPanel.reorder(orderedIds)
          }

          override fun merge(queueItemIds: List<String>) {
            this@AirUiShowcaseQueueSandboxPanel.merge(queueItemIds)
          }

          override fun pausedChanged(paused: Boolean) {
            setPaused(paused)
          }

          override fun pauseAfterChanged(queueItemId: String, pauseAfter: Boolean) {
            setPauseAfter(queueItemId, pauseAfter)
          }

          // Subagent and changed-file navigation have no target in the sandbox, so these do
          // nothing.
          override fun openSubagent(subagentId: String) {}

          override fun openChangedFile(path: String) {}
        },
      )

    val controls = JPanel(BorderLayout()).apply {
      border = JBUI.Borders.empty(8)
      add(JBLabel(AirUiShowcaseBundle.message("showcase.queue.sandbox.message")), BorderLayout.NORTH)
      add(JBScrollPane(messageArea), BorderLayout.CENTER)
      val buttons = JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(4), 0))
      buttons.add(JButton(AirUiShowcaseBundle.message("showcase.queue.sandbox.add")).apply {
        addActionListener {
          // Trimming means whitespace-only input adds no row and leaves the field as it was.
          val text = messageArea.text.trim()
          if (text.isNotEmpty()) {
            enqueue(text)
            messageArea.text = ""
          }
        }
      })
      buttons.add(JButton(AirUiShowcaseBundle.message("showcase.queue.sandbox.clear")).apply {
        // Only the items are cleared; the pause state survives because publish copies the rest of
        // the snapshot.
        addActionListener { publish(emptyList()) }
      })
      add(buttons, BorderLayout.SOUTH)
    }
    component = JPanel(BorderLayout()).apply {
      add(panel, BorderLayout.NORTH)
      add(controls, BorderLayout.CENTER)
    }
  }

  private fun enqueue(text: String) {
    // A random UUID gives each row its own id even when two rows share text, which remove,
    // reorder, merge and pause-after rely on.
    val id = UUID.randomUUID().toString()
    publish(snapshot.value.items + ThreadGuiFollowUpQueueItem(id, ThreadGuiSendPromptRequest(text), text))
  }

  private fun remove(id: String) {
    publish(snapshot.value.items.filterNot { it.queueItemId == id })
  }

  private fun reorder(ids: List<String>) {
    // Ids with no matching row are skipped, and rows whose ids are missing from the list are not
    // republished; for items a, b, c and ids c, a the result is c, a.
    val byId = snapshot.value.items.associateBy { it.queueItemId }
    publish(ids.mapNotNull { byId[it] })
  }

  private fun merge(ids: List<String>) {
    val original = snapshot.value.items
    // Selection follows queue order, not the order of ids; for items a, b, c, d and ids c, a,
    // selected is a, c.
    val selected = original.filter { ids.contains(it.queueItemId) }
    val requests = selected.map { it.request }
    if (!canMergeFollowUpRequests(requests)) {
      return
    }
    val merged = mergeFollowUpRequests(requests)
    // The merged row keeps the first selected row's id and place and takes the pause-after flag
    // from the last, so in the example above the queue becomes a', b, d with a' carrying c's flag.
    val replacement = selected.first().copy(
      request = merged,
      text = merged.text,
      pausesQueueAfter = selected.last().pausesQueueAfter,
    )
    publish(
      original.mapNotNull { item ->
        when (item.queueItemId) {
          replacement.queueItemId -> replacement
          in ids -> null
          else -> item
        }
      },
    )
  }

  /**
   * Sets a user pause or clears any pause without touching the items, raising the version just as
   * publish does.
   */
  private fun setPaused(paused: Boolean) {
    val current = snapshot.value
    snapshot.value = current.copy(
      version = current.version + 1,
      pause = if (paused) ThreadGuiFollowUpQueuePause.User else null,
    )
  }

  private fun setPauseAfter(id: String, pauseAfter: Boolean) {
    // An unknown id leaves every item as it was, though the version still rises.
    publish(snapshot.value.items.map { item -> if (item.queueItemId == id) item.copy(pausesQueueAfter = pauseAfter) else item })
  }

  private fun publish(items: List<ThreadGuiFollowUpQueueItem>) {
    // Every item change passes through here; the pause field is carried over and the version goes
    // up by one.
    snapshot.value = snapshot.value.copy(version = snapshot.value.version + 1, items = items)
  }
}

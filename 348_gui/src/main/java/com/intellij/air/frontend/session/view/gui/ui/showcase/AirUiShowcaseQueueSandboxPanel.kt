/*
 * Backs the real follow-up queue tabbed panel with an in-memory MutableStateFlow snapshot, so its
 * actions can be tried by hand. Three sample prompts are queued at construction. Each action
 * callback changes either the item list or the pause state, then publishes a copy with the version
 * raised by one. A text area and two buttons let the user append a new prompt or empty the queue.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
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
 * Manual sandbox for the follow-up queue tabbed panel. Uses the real [AirFollowUpQueueTabbedPanel]
 * backed by an in-memory snapshot, so actions (reorder, remove, pause) can be tried directly.
 */
class AirUiShowcaseQueueSandboxPanel(scope: CoroutineScope) {
  /**
   * Starts at version 0, and every publish or setPaused adds one, so after the three sample
   * prompts are queued in init the version is 3.
   */
  private val snapshot = MutableStateFlow(ThreadGuiFollowUpQueueSnapshot(version = 0))
  private val messageArea = JBTextArea(4, 30)

  /**
   * Property initializers and init blocks run in declaration order, so the snapshot already holds
   * three items when the panel below is built.
   */
  init {
    enqueue(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.sample.center.burst"))
    enqueue(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.sample.confetti"))
    enqueue(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.sample.tests"))
  }

  val component: JComponent = run {
    val queuePanel = AirFollowUpQueueTabbedPanel(
      snapshot = snapshot,
      paused = MutableStateFlow(true),
      scope = scope,
      actions = object : AirFollowUpQueueActions {
        // Only removes the item; nothing is sent anywhere.
        override fun sendNow(queueItemId: String) {
          remove(queueItemId)
        }

        override fun edit(item: ThreadGuiFollowUpQueueItem) {
          // Copies the prompt into the text area and leaves the item in the queue.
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

        override fun pausedChanged(paused: Boolean) {
          setPaused(paused)
        }

        // The sandbox has no subagents or changed files, so these two actions do nothing.
        override fun openSubagent(subagentId: String) {}

        override fun openChangedFile(path: String) {}
      },
    )

    val buttons = JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(4), 0)).apply {
      add(JButton(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.add")).apply {
        addActionListener {
          // The text is trimmed, so blank input is ignored and the text area is left as it was.
          val text = messageArea.text.trim()
          if (text.isNotEmpty()) {
            enqueue(text)
            messageArea.text = ""
          }
        }
      })
      add(JButton(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.clear")).apply {
        // Empties the items but keeps the pause state, and still raises the version.
        addActionListener { publish(emptyList()) }
      })
    }

    val controls = JPanel(java.awt.BorderLayout()).apply {
      border = JBUI.Borders.empty(8)
      add(JBLabel(ThreadGuiInterfaceBundle.message("showcase.queue.sandbox.message")), java.awt.BorderLayout.NORTH)
      add(JBScrollPane(messageArea), java.awt.BorderLayout.CENTER)
      add(buttons, java.awt.BorderLayout.SOUTH)
    }

    JPanel(java.awt.BorderLayout()).apply {
      add(queuePanel, java.awt.BorderLayout.NORTH)
      add(controls, java.awt.BorderLayout.CENTER)
    }
  }

  private fun enqueue(text: String) {
    // A random id gives each item its own id even when two prompts have the same text, and remove
    // and reorder match items by that id.
    val id = UUID.randomUUID().toString()
    val item = ThreadGuiFollowUpQueueItem(
      queueItemId = id,
      request = ThreadGuiSendPromptRequest(text),
      displayText = text,
    )
    publish(snapshot.value.items + item)
  }

  private fun remove(id: String) {
    // An unknown id leaves the list unchanged, but a new version is still published.
    publish(snapshot.value.items.filterNot { it.queueItemId == id })
  }

  private fun reorder(ids: List<String>) {
    // Only ids present in orderedIds survive, in that order. For example, items A, B, C with ids
    // [C, A, X] publish [C, A]: X is unknown and B is dropped.
    val byId = snapshot.value.items.associateBy { it.queueItemId }
    publish(ids.mapNotNull { byId[it] })
  }

  private fun setPaused(paused: Boolean) {
    // Setting paused stores the User pause, and clearing it sets pause to null; the items are
    // kept.
    snapshot.value = snapshot.value.copy(
      version = snapshot.value.version + 1,
      pause = if (paused) ThreadGuiFollowUpQueuePause.User else null,
    )
  }

  private fun publish(items: List<ThreadGuiFollowUpQueueItem>) {
    // Raising the version makes each new value differ from the last, so StateFlow still emits when
    // the item list is equal to the previous one.
    snapshot.value = snapshot.value.copy(version = snapshot.value.version + 1, items = items)
  }
}

/*
 * Wraps a content component in a panel whose copy action appears only while the pointer is over
 * the section. A ComponentHoverTracker on the whole panel drives the visibility of the actions
 * block. Tracking is started and stopped with the panel's attach and detach, and the hover state
 * is also passed into the copy data this panel supplies.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.actions

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyMessageAction
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.components.DynamicContentSizeOwner
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Color

import javax.swing.JComponent

import org.jetbrains.annotations.TestOnly

internal class CopyableContentSection(
  contentComponent: JComponent,
  messageKey: String,
  private val content: () -> CopyContent,
) : OpaquePanel(BorderLayout()), DynamicContentSizeOwner, UiDataProvider {
  /**
   * Starts with an empty callback; init replaces it once the actions block exists.
   */
  private val hoverTracker = ComponentHoverTracker(this) { }
  private val copyAction = CopyMessageAction(messageKey)

  private val actions = MessageActionsBlock(
    componentSource = this,
    showActionsOnHover = true,
    actionGroup = DefaultActionGroup(copyAction),
    groupGap = JBUI.scale(ACTION_LEADING_GAP),
    emitGroupSeparators = true,
  )

  init {
    // Each hover change shows or hides the copy action.
    hoverTracker.onHoverChanged = actions::updateVisibility
    // Panel holding the actions above the content; follows the section's background
    val actionArea = object : OpaquePanel(BorderLayout()) {
      override fun getBackground(): Color? = this@CopyableContentSection.background
    }.apply {
      border = JBUI.Borders.emptyTop(CONTENT_TOP_GAP)
      add(actions, BorderLayout.NORTH)
    }
    add(MessageActionsOverlay(contentComponent, actionArea), BorderLayout.CENTER)
  }

  @TestOnly
  internal fun copyActionForTest(): com.intellij.openapi.actionSystem.AnAction = copyAction

  @TestOnly
  internal fun copySourceForTest(): CopyToClipboardSource = copySource()

  @TestOnly
  internal fun setHoveredForTest(value: Boolean) {
    hoverTracker.setHovered(value)
  }

  override fun contentSizeChanged() {
    revalidate()
    parent?.revalidate()
    // The sequence starts at the parent itself, so the nearest owner found from the parent upward
    // is notified, which passes the size change up the hierarchy.
    generateSequence(parent) { it.parent }.filterIsInstance<DynamicContentSizeOwner>().firstOrNull()?.contentSizeChanged()
  }

  override fun removeNotify() {
    // Detaching removes every listener the tracker added and clears hover.
    hoverTracker.stop()
    super.removeNotify()
  }

  override fun addNotify() {
    super.addNotify()
    // On the first attach the tracker is already active, so start() does nothing; after a detach
    // it re-attaches listeners.
    hoverTracker.start()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // The copy data is built fresh on each call and carries a snapshot taken from the content
    // supplier and the current hover state.
    sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD] = copySource().snapshot()
  }

  private fun copySource(): CopyToClipboardSource =
    CopyToClipboardSource(
      content = content,
      hoverState = hoverTracker::isHovered,
    )

  private companion object {
    // Space above the actions, in the same units that JBUI.Borders.emptyTop takes.
    private const val CONTENT_TOP_GAP: Int = 6
    private const val ACTION_LEADING_GAP: Int = 4
  }
}

/*
 * Card panel that keeps attached editing in step with what happens outside the card while the
 * panel is in a component hierarchy. On addNotify it installs global AWT mouse and focus-owner
 * listeners, which finish attached editing when a press or the permanent focus lands outside the
 * card. It also publishes syncCardEscapeDispatcher through the shared ref, so other code can
 * re-check whether the Escape dispatcher belongs on IdeEventQueue. removeNotify undoes both steps
 * and puts a no-op in the ref. The panel also supplies the model and the interaction controller as
 * UI data for actions inside the card.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.ui.components.JBTextArea

import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener

import javax.swing.SwingUtilities

import kotlin.jvm.internal.Ref

private class EscapeAwareCardPanel(
  private val interaction: CodeNoteCardInteractionController,
  private val model: CodeNoteCardModel,
  private val synchronizeCardEscapeDispatcher: Ref.ObjectRef<() -> Unit>,
  private val refresh: Ref.ObjectRef<() -> Unit>,
  private val draftFocusRequested: Ref.BooleanRef,
  private val textArea: JBTextArea,
) : CodeNoteCardView.RoundedCardPanel(model), UiDataProvider {

  /**
   * These guard flags make install and uninstall idempotent, so repeated attach, detach or sync
   * calls never register a listener twice and never remove one that was not added.
   */
  private var outsideListenersInstalled = false
  private var cardEscapeDispatcherInstalled = false
  /**
   * The dispatcher is built from this card, the shouldHandleEscape check and cancelEditing as the
   * cancel step. syncCardEscapeDispatcher registers it only while shouldHandleEscape holds.
   */
  private val cardEscapeDispatcher = CodeNoteCardEscapeDispatcher(
    this,
    ::shouldHandleEscape,
    interaction::cancelEditing,
  )

  // A mouse press or focus move outside the card ends attached editing.
  private val outsideMouseListener = AWTEventListener { event ->
    if (
      event is MouseEvent &&
      event.id == MouseEvent.MOUSE_PRESSED &&
      interaction.isEditingAttached() &&
      isOutside(event.component)
    ) {
      interaction.finishEditingAttached()
    }
  }
  private val focusOwnerListener = PropertyChangeListener { event ->
    if (
      event.propertyName == "permanentFocusOwner" &&
      interaction.isEditingAttached()
    ) {
      // A focus owner of null is ignored, so losing focus entirely does not end editing.
      val focusOwner = event.newValue as? Component ?: return@PropertyChangeListener
      if (isOutside(focusOwner)) {
        interaction.finishEditingAttached()
      }
    }
  }

  override fun addNotify() {
    super.addNotify()
    installOutsideListeners()
    // Exposing sync through the ref lets state changes elsewhere re-evaluate the dispatcher, and
    // calling it once here matches the current state.
    synchronizeCardEscapeDispatcher.element = ::syncCardEscapeDispatcher
    syncCardEscapeDispatcher()
    refresh.element()
    CodeNoteCardView.requestInitialDraftFocus(draftFocusRequested, model, textArea)
  }

  override fun removeNotify() {
    uninstallOutsideListeners()
    // The no-op keeps later calls through the ref from re-installing the dispatcher on a detached
    // card.
    synchronizeCardEscapeDispatcher.element = {}
    uninstallCardEscapeDispatcher()
    super.removeNotify()
  }

  private fun installOutsideListeners() {
    if (outsideListenersInstalled) {
      return
    }

    Toolkit.getDefaultToolkit().addAWTEventListener(outsideMouseListener, AWTEvent.MOUSE_EVENT_MASK)
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .addPropertyChangeListener("permanentFocusOwner", focusOwnerListener)
    outsideListenersInstalled = true
  }

  private fun uninstallOutsideListeners() {
    if (!outsideListenersInstalled) {
      return
    }

    Toolkit.getDefaultToolkit().removeAWTEventListener(outsideMouseListener)
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .removePropertyChangeListener("permanentFocusOwner", focusOwnerListener)
    outsideListenersInstalled = false
  }

  private fun installCardEscapeDispatcher() {
    if (cardEscapeDispatcherInstalled) {
      return
    }

    IdeEventQueue.getInstance()
      .addDispatcher(cardEscapeDispatcher, null)
    cardEscapeDispatcherInstalled = true
  }

  internal fun syncCardEscapeDispatcher() {
    if (shouldHandleEscape()) {
      installCardEscapeDispatcher()
    } else {
      uninstallCardEscapeDispatcher()
    }
  }

  internal fun shouldHandleEscape(): Boolean {
    // Because && binds tighter than ||, this is true for an editable new draft, or whenever
    // attached editing is in progress.
    return model.state == CodeNoteCardState.NEW_DRAFT && model.isEditable || interaction.isEditingAttached()
  }

  private fun uninstallCardEscapeDispatcher() {
    if (!cardEscapeDispatcherInstalled) {
      return
    }

    IdeEventQueue.getInstance().removeDispatcher(cardEscapeDispatcher)
    cardEscapeDispatcherInstalled = false
  }

  /**
   * A null component counts as inside, and so do the card itself and all of its descendants.
   */
  private fun isOutside(component: Component?): Boolean {
    return component != null && component !== this && !SwingUtilities.isDescendingFrom(component, this)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[CodeNoteCardDataKeys.MODEL] = model
    sink[CodeNoteCardDataKeys.INTERACTION] = interaction
  }
}

/*
 * Attaches a code note card to global input: while shown, it reports mouse presses and focus moves
 * outside the card to the view model, keeps an Escape dispatcher registered only while
 * cancelsOnEscape holds, and refreshes the compact caption's age. addNotify installs all of this,
 * and removeNotify tears it down in reverse. Other card code reaches the dispatcher sync and the
 * refresh through shared refs, so they act only while the panel is attached.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFieldControls
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.TimerUtil
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlin.jvm.internal.Ref

class CodeNoteCardViewPanel(
  private val viewModel: CodeNoteCardViewModel,
  fieldControls: Ref.ObjectRef<CodeNoteFieldControls?>,
  compactCaption: JLabel,
  private val synchronizeCardEscapeDispatcher: Ref.ObjectRef<() -> Unit>,
  private val refresh: Ref.ObjectRef<() -> Unit>,
  private val draftFocusRequested: Ref.BooleanRef,
  private val textArea: JBTextArea,
) : CodeNoteCardView.RoundedCardPanel(viewModel), UiDataProvider {
  /**
   * These flags make install and uninstall idempotent, so repeated attach and detach never
   * registers a listener twice or removes one that is absent.
   */
  private var outsideListenersInstalled = false
  private var cardEscapeDispatcherInstalled = false
  /**
   * Reads the ref on every dispatch, so controls stored after construction are still seen.
   */
  private val cardEscapeDispatcher = CodeNoteCardEscapeDispatcher(this, viewModel) { fieldControls.element }

  /** Refreshes the compact caption's age once a minute. */
  private val ageTimer = TimerUtil.createNamedTimer("CodeNoteCardAge", 60_000) {
    refreshAge(compactCaption, viewModel)
  }
  private val outsideMouseListener: AWTEventListener = AWTEventListener { event ->
    val mouse = event as? MouseEvent ?: return@AWTEventListener
    // Only presses count, so one click is reported once. The flag is true when PopupUtil finds a
    // popup containing the pressed component.
    if (mouse.id == MouseEvent.MOUSE_PRESSED && isOutside(mouse.component)) {
      viewModel.clickedOutsideCard(PopupUtil.getPopupContainerFor(mouse.component) != null)
    }
  }
  // Tracks the permanent focus owner: while editing is attached, focus moving outside the whole
  // card is reported to the view model.
  private val focusOwnerListener: PropertyChangeListener = PropertyChangeListener { event ->
    if (event.propertyName != "permanentFocusOwner" || !viewModel.viewState.value.isEditingAttached) return@PropertyChangeListener
    // A null new owner fails the cast and is ignored.
    val owner = event.newValue as? Component ?: return@PropertyChangeListener
    if (isOutside(owner)) viewModel.focusLeftCard()
  }

  override fun addNotify() {
    super.addNotify()
    installOutsideListeners()
    // Publishing the sync function lets state changes re-check cancelsOnEscape while attached.
    // removeNotify swaps in a no-op so later calls do nothing.
    synchronizeCardEscapeDispatcher.element = ::syncCardEscapeDispatcher
    syncCardEscapeDispatcher()
    refresh.element()
    ageTimer.start()
    requestInitialDraftFocus(draftFocusRequested, viewModel, textArea)
  }

  override fun removeNotify() {
    ageTimer.stop()
    uninstallOutsideListeners()
    synchronizeCardEscapeDispatcher.element = {}
    uninstallCardEscapeDispatcher()
    super.removeNotify()
  }

  private fun installOutsideListeners() {
    if (outsideListenersInstalled) return
    Toolkit.getDefaultToolkit().addAWTEventListener(outsideMouseListener, AWTEvent.MOUSE_EVENT_MASK)
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .addPropertyChangeListener("permanentFocusOwner", focusOwnerListener)
    outsideListenersInstalled = true
  }

  private fun uninstallOutsideListeners() {
    if (!outsideListenersInstalled) return
    Toolkit.getDefaultToolkit().removeAWTEventListener(outsideMouseListener)
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .removePropertyChangeListener("permanentFocusOwner", focusOwnerListener)
    outsideListenersInstalled = false
  }

  private fun installCardEscapeDispatcher() {
    if (cardEscapeDispatcherInstalled) return
    // There is no parent disposable, so only uninstallCardEscapeDispatcher removes it, and the
    // flag must stay accurate.
    IdeEventQueue.getInstance().addDispatcher(cardEscapeDispatcher, null)
    cardEscapeDispatcherInstalled = true
  }

  private fun syncCardEscapeDispatcher() {
    // If cancelsOnEscape turns false while installed, the dispatcher is removed. Repeating with
    // the same state changes nothing.
    if (viewModel.viewState.value.cancelsOnEscape) installCardEscapeDispatcher() else uninstallCardEscapeDispatcher()
  }

  private fun uninstallCardEscapeDispatcher() {
    if (!cardEscapeDispatcherInstalled) return
    IdeEventQueue.getInstance().removeDispatcher(cardEscapeDispatcher)
    cardEscapeDispatcherInstalled = false
  }

  // A component is outside when it is neither this card nor one of its descendants.
  private fun isOutside(component: Component?): Boolean =
    component != null && component !== this@CodeNoteCardViewPanel && !SwingUtilities.isDescendingFrom(component, this@CodeNoteCardViewPanel)

  /**
   * Exposes the view model to actions in this card's data context.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[CodeNoteCardDataKeys.VIEW_MODEL] = viewModel
  }
}

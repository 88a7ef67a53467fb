package com.intellij.air.frontend.session.view.gui.image

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import com.intellij.ui.hover.HoverStateListener
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.KeyboardFocusManager
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JPopupMenu
import javax.swing.SwingUtilities
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Swing presentation of preview actions: the plate, mouse/focus/press listeners and the
 * right-click menu wiring.
 *
 * Visibility and percentage live in [PreviewActionsViewModel] / [PreviewInteractionViewModel];
 * this class only feeds raw input UI events into the interaction model (hover / press / drag / focus)
 * and applies its `visible` / `percentage` state.
 */
@ApiStatus.Internal
class PreviewActionsView(private val viewModel: PreviewActionsViewModel) :
    JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(viewModel.inset), JBUI.scale(viewModel.inset))) {

  private val controls = actionsPlate().apply {
    cursor = Cursor.getDefaultCursor()
    // Hidden until the visible state collected in install is applied.
    isVisible = false
  }
  private val percentage = if (viewModel.canZoom) previewPercentageButton("actual.size") { viewModel.actualSize() } else null
  private var area: JComponent? = null
  private var graphic: JComponent? = null

  val actionsFocusListener: FocusListener = ActionsFocusListener()

  init {
    isOpaque = false
    val more = imagePreviewButton("more", AllIcons.Actions.More) {}.apply {
      this.componentPopupMenu = createMenu(this)
      // Left-click opens the same menu as right-click, placed just below the button.
      addActionListener { componentPopupMenu.show(this, 0, height) }
    }
    percentage?.let(controls::add)
    controls.add(more)
    if (viewModel.canExpand) {
      controls.add(imagePreviewButton("expand", PreviewAction.EXPAND.icon) { viewModel.perform(PreviewAction.EXPAND) })
    }

    add(controls)
    // Runs after all buttons are added, so moving focus between plate buttons is reported as
    // focus, not as a loss; buttons added later would miss this listener.
    controls.components.forEach { it.addFocusListener(actionsFocusListener) }
    // Applies the current value now, since the percentage collection only starts in install.
    showPercentage(viewModel.percentage.value)
  }

  /** The backing interaction model: state/focus coordination, not presentation gating. */
  private val interaction: PreviewInteractionViewModel get() = viewModel.interaction

  /**
   * Wires hover/focus/mouse on an existing [area] and collects [PreviewActionsViewModel.interaction] /
   * [PreviewActionsViewModel.percentage] (applying them to the plate) for the lifetime of [parent],
   * which cancels the collection and strips the listeners.
   */
  fun install(area: JComponent, graphic: JComponent, parent: Disposable) {
    this.area = area
    this.graphic = graphic
    AreaHoverListener().addTo(area, parent)
    graphic.addFocusListener(actionsFocusListener)
    val press = ActionsPressListener()
    graphic.addMouseListener(press)
    graphic.addMouseMotionListener(press)
    // With clickOpensPreview, presses on this panel are reported as well.
    if (viewModel.clickOpensPreview) addMouseListener(press)
    // Cancelling this one job stops both collectors below.
    val binding = viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      launch { interaction.visible.collect { controls.isVisible = it } }
      launch { viewModel.percentage.collect { showPercentage(it) } }
    }
    // Clearing area and graphic makes focus checks ignore the detached components after disposal.
    Disposer.register(parent) {
      binding.cancel()
      graphic.removeFocusListener(actionsFocusListener)
      graphic.removeMouseListener(press)
      graphic.removeMouseMotionListener(press)
      removeMouseListener(press)
      this.area = null
      this.graphic = null
    }
  }

  /** Attaches the right-click menu backed by the viewmodel to [component]. */
  fun installContextMenu(component: JComponent) {
    component.componentPopupMenu = createMenu(component)
  }

  private fun createMenu(owner: JComponent): JPopupMenu =
    imagePreviewMenu(viewModel, owner).also { menu ->
      menu.addPopupMenuListener(ActionsMenuListener())
    }

  private fun showPercentage(percent: Int?) {
    val button = percentage ?: return
    // For null, the button is hidden and keeps its previous text.
    button.isVisible = percent != null
    percent?.let { button.text = "$it%" }
    // The text width changes, so the layout must be redone.
    revalidate()
  }

  /** Reads the already-prepared `visible` state from the interaction model and applies it to the plate. */
  private fun update() {
    controls.isVisible = interaction.visible.value
  }

  private fun isFocusInside(): Boolean {
    val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    // With no focus owner, or after disposal, only the plate can count as holding focus.
    return graphic?.let { SwingUtilities.isDescendingFrom(owner, it) } == true ||
           SwingUtilities.isDescendingFrom(owner, controls)
  }

  private inner class AreaHoverListener : HoverStateListener() {
    override fun hoverChanged(c: Component, hovered: Boolean) {
      interaction.hover(hovered)
      // Refresh the focus state along with the hover state.
      interaction.focus(isFocusInside())
      update()
    }
  }

  private inner class ActionsFocusListener : FocusListener {
    override fun focusGained(e: FocusEvent) {
      interaction.focus(true)
      update()
    }

    override fun focusLost(e: FocusEvent) {
      val opposite = e.oppositeComponent
      // Focus counts as kept only while it moves within the preview area.
      interaction.focus(opposite != null && area?.let { SwingUtilities.isDescendingFrom(opposite, it) } == true)
      update()
    }
  }

  private inner class ActionsMenuListener : PopupMenuListener {
    override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) = showMenu(true)
    /**
     * On cancel both callbacks may fire, so hidden can be reported twice.
     */
    override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) = showMenu(false)
    override fun popupMenuCanceled(e: PopupMenuEvent) = showMenu(false)

    private fun showMenu(show: Boolean) {
      interaction.menuVisibilityChanged(show)
      update()
    }
  }

  private inner class ActionsPressListener : MouseAdapter() {
    private var dragged = false

    override fun mousePressed(e: MouseEvent) {
      // Only the left button starts a press and clears the drag flag.
      if (e.button != MouseEvent.BUTTON1) return
      dragged = false
      interaction.press()
      update()
    }

    override fun mouseDragged(e: MouseEvent) {
      // Any drag counts, whichever button is held.
      dragged = true
      interaction.drag()
      update()
    }

    override fun mouseReleased(e: MouseEvent) {
      // A release is reported only for the left button, and only after a drag since the press.
      if (e.button != MouseEvent.BUTTON1 || !dragged) return
      interaction.release()
      update()
    }
  }
}

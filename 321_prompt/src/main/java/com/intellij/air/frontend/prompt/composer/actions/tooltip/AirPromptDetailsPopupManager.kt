/*
 * Shows a secondary details popup beside the selected row of a list that lives in a parent popup,
 * built from the view model that the details function returns for the selected value. Listeners
 * installed at construction drive updateSelection, show and hide. The popup appears only after
 * real pointer movement, so a selection changed before any mouse interaction shows nothing.
 * detailsPopup and shownModel track the single live popup and are cleared together. The manager is
 * disposed with the parent popup, which removes its listeners and cancels the details popup.
 */
package com.intellij.air.frontend.prompt.composer.actions.tooltip

import com.intellij.ide.BrowserUtil
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ComponentUtil
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Font
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener
import javax.swing.event.ListSelectionListener

/**
 * initialPointerLocation seeds lastPointerLocation, so a first mouse event at that same screen
 * point is not treated as interaction.
 */
internal class AirPromptDetailsPopupManager(
  private val parentPopup: JBPopup,
  private val list: JList<*>,
  private val project: Project?,
  initialPointerLocation: Point? = currentPointerLocation(),
  private val details: (Any) -> AirPromptTooltipViewModel?,
) : Disposable {
  private var detailsPopup: JBPopup? = null
  private var shownModel: AirPromptTooltipViewModel? = null
  /**
   * Set by pointer movement and reset by hideForListChange; while false, selection changes can
   * hide the popup but never show it.
   */
  private var hadMouseInteraction = false
  private var lastPointerLocation = initialPointerLocation
  /**
   * Null when the list has no viewport ancestor; scroll changes are then not observed.
   */
  private val viewport = SwingUtilities.getAncestorOfClass(JViewport::class.java, list) as? JViewport
  /**
   * Scrolling moves rows under the popup, so any viewport change hides it and requires new mouse
   * movement before it shows again.
   */
  private val viewportListener = ChangeListener { hideForListChange() }
  private val mouseListener = object : MouseAdapter() {
    override fun mouseEntered(e: MouseEvent) {
      mouseMoved(e)
    }

    override fun mouseMoved(e: MouseEvent) {
      val pointerLocation = e.locationOnScreen
      // Before any interaction, an event at the unchanged pointer location is ignored; once
      // hadMouseInteraction is true, every event passes.
      if (hadMouseInteraction || pointerLocation != lastPointerLocation) {
        lastPointerLocation = pointerLocation
        hadMouseInteraction = true
        val index = list.selectedIndex
        // No selection, or a pointer outside the selected row's cell, hides the popup and resets
        // interaction.
        if (index < 0 || list.getCellBounds(index, index)?.contains(e.point) != true) {
          hideForListChange()
        }
        else {
          updateSelection()
        }
      }
    }
  }
  private val selectionListener = ListSelectionListener { updateSelection() }

  init {
    list.addMouseListener(mouseListener)
    list.addMouseMotionListener(mouseListener)
    list.addListSelectionListener(selectionListener)
    viewport?.addChangeListener(viewportListener)
    Disposer.register(parentPopup, this)
  }

  private fun updateSelection() {
    // An empty view model counts as no model, so it hides rather than shows an empty popup.
    val model = list.selectedValue?.let(details)?.takeUnless(AirPromptTooltipViewModel::isEmpty)
    if (model == null) {
      hide()
    }
    else if (hadMouseInteraction) {
      show(model)
    }
  }

  override fun dispose() {
    list.removeMouseListener(mouseListener)
    list.removeMouseMotionListener(mouseListener)
    list.removeListSelectionListener(selectionListener)
    viewport?.removeChangeListener(viewportListener)
    hide()
  }

  fun hideForListChange() {
    hadMouseInteraction = false
    hide()
  }

  /**
   * True only when the current mouse event lands inside the visible details popup, so the parent
   * popup can stay open while the pointer is over it.
   */
  fun shouldKeepParentPopupOpen(): Boolean {
    val currentEvent = IdeEventQueue.getInstance().trueCurrentEvent as? MouseEvent ?: return false
    val currentPopup = detailsPopup ?: return false
    if (currentPopup.isDisposed || !currentPopup.isVisible) return false

    val popupContent = currentPopup.content
    if (!popupContent.isShowing) return false

    return isMouseEventInside(currentEvent, popupContent)
  }

  private fun show(model: AirPromptTooltipViewModel) {
    if (parentPopup.isDisposed || !list.isShowing) return
    // An equal model that is already visible is not rebuilt on every mouse move.
    if (shownModel == model && detailsPopup?.isVisible == true) return

    val index = list.selectedIndex
    if (index < 0) return
    val bounds = list.getCellBounds(index, index) ?: return
    val listLocation = list.locationOnScreen
    // Cell bounds are relative to the list; for example, a list at (100,200) with a cell at
    // (0,40,300,20) gives an anchor at (100,240,300,20).
    val anchorBounds = Rectangle(listLocation.x + bounds.x, listLocation.y + bounds.y, bounds.width, bounds.height)

    val content = createDetailsContent(model)
    // Clicks outside and mouse-out do not close the popup on their own; installOutsideClickCloser
    // handles presses instead.
    val newPopup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content, null)
      .setProject(project)
      .setRequestFocus(false)
      .setMovable(false)
      .setResizable(false)
      .setCancelOnClickOutside(false)
      .setCancelOnMouseOutCallback { false }
      .createPopup()

    // Clears state only if this popup is still the current one, so disposing a replaced popup
    // leaves the newer popup's fields intact.
    Disposer.register(newPopup, Disposable {
      if (detailsPopup === newPopup) {
        detailsPopup = null
        shownModel = null
      }
    })
    installOutsideClickCloser(newPopup)

    // The new popup becomes current before the old one is cancelled, so the old popup's disposer
    // finds no match and clears nothing.
    val previousPopup = detailsPopup
    detailsPopup = newPopup
    shownModel = model
    val size = newPopup.content.preferredSize
    newPopup.showInScreenCoordinates(list, detailsLocation(anchorBounds, size))
    previousPopup?.cancel()
  }

  private fun hide() {
    val currentPopup = detailsPopup
    // Fields are cleared before cancel so the disposer's identity check does not match.
    detailsPopup = null
    shownModel = null
    currentPopup?.cancel()
  }

  private fun createDetailsContent(model: AirPromptTooltipViewModel): JComponent {
    return JPanel(VerticalLayout(JBUI.scale(8))).apply {
      background = JBUI.CurrentTheme.Tooltip.background()
      border = JBUI.Borders.empty(12, 16)
      model.title?.let { add(JLabel(it).apply { font = list.font.deriveFont(Font.BOLD); foreground = UIUtil.getContextHelpForeground() }) }
      model.footer?.let { add(JLabel(it).apply { font = list.font; foreground = UIUtil.getContextHelpForeground() }) }
      model.description?.let { add(DetailsTextLabel(it, font = list.font).apply { foreground = JBUI.CurrentTheme.Tooltip.foreground() }) }
      // If any detail has secondary text, all details go into one detailsPanel; otherwise each
      // detail becomes its own label with its icon.
      if (model.details.any { it.secondaryText != null }) {
        add(detailsPanel(model.details, list.font))
      }
      else {
        model.details.forEach { add(DetailsTextLabel(it.text, it.icon, list.font).apply { foreground = JBUI.CurrentTheme.Tooltip.foreground(); iconTextGap = JBUI.scale(8) }) }
      }
      model.links.forEach { link -> add(ActionLink(link.text) { BrowserUtil.browse(link.url) }.apply { font = list.font }) }
    }
  }

  private fun installOutsideClickCloser(popup: JBPopup) {
    // Registered with the popup as parent disposable, so it is removed when the popup goes away;
    // it returns false so the press is still dispatched normally.
    IdeEventQueue.getInstance().addPreprocessor(IdeEventQueue.EventDispatcher { event ->
      if (event is MouseEvent && event.id == MouseEvent.MOUSE_PRESSED &&
          !popup.isDisposed && popup.isVisible) {
        val currentContent = popup.content
        if (currentContent.isShowing && !isMouseEventInside(event, currentContent)) {
          popup.cancel()
        }
      }
      false
    }, popup)
  }

  private fun detailsLocation(anchorBounds: Rectangle, size: Dimension): Point {
    val gap = JBUI.scale(5)
    val screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
      .map { it.defaultConfiguration.bounds }
    val currentScreen = screenBounds.firstOrNull { it.contains(anchorBounds.location) }
    val rightLocation = Point(anchorBounds.x + anchorBounds.width + gap, anchorBounds.y)
    // Example: anchor x=100 and width 300 with gap 5 give x=405; a 400-wide popup on a screen
    // ending at 800 would reach 805, so it flips to x=100-400-5=-305. If no screen contains the
    // anchor, the right-hand placement is kept.
    return if (currentScreen != null && rightLocation.x + size.width > currentScreen.x + currentScreen.width) {
      Point(anchorBounds.x - size.width - gap, anchorBounds.y)
    }
    else {
      rightLocation
    }
  }

  private fun isMouseEventInside(event: MouseEvent, content: JComponent): Boolean {
    val source = event.component ?: return false
    if (SwingUtilities.isDescendingFrom(source, content)) return true

    // An event from outside the content's component tree still counts if it comes from the same
    // window and its screen point falls within the content's bounds.
    val contentWindow = ComponentUtil.getWindow(content) ?: return false
    if (ComponentUtil.getWindow(source) != contentWindow) return false
    // Any failure while reading the screen location counts as outside.
    return runCatching {
      Rectangle(content.locationOnScreen, content.size).contains(event.xOnScreen, event.yOnScreen)
    }.getOrDefault(false)
  }
}

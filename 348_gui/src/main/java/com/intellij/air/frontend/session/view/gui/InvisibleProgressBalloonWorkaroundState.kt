/*
 * All triggers (host hierarchy and geometry changes, children added to or removed from the
 * attached layered pane, moves or resizes of its shells, events from windows owned by its frame,
 * and UI settings changes) go through scheduleUpdate, which queues at most one deferred update
 * pass. The update pass scans the pane's direct children and compares each with every showing
 * marked screen under the same root pane. The fields layeredPane, observedFrame and observedShells
 * record what is listened to, and attachTo and observeShells keep the listeners in step with them.
 * After disposal no further passes run, and one last pass excludes the host.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.ide.ui.UISettingsListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.UIUtil
import java.awt.AWTEvent
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.util.HashSet
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.SwingUtilities

/**
 * Hides progress balloon shells of the host's layered pane whose content is not visible while they
 * overlap a showing thread screen, and shows them again once they no longer do.
 */
internal class InvisibleProgressBalloonWorkaroundState(
  private val host: ThreadGuiThreadScreen,
  parentDisposable: Disposable,
) {
  private var layeredPane: JLayeredPane? = null
  /**
   * Set while a pass is queued and cleared when it starts, so any number of triggers before it
   * runs cost one pass.
   */
  private var updateScheduled = false
  private var disposed = false
  /**
   * The global AWT listener is registered only while this is non-null.
   */
  private var observedFrame: Window? = null
  /**
   * Shells that currently carry geometryListener, so each gets it at most once and loses it when
   * it leaves the pane.
   */
  private val observedShells = HashSet<JComponent>()

  private val geometryListener = object : ComponentAdapter() {
    override fun componentMoved(e: ComponentEvent) = scheduleUpdate()
    override fun componentResized(e: ComponentEvent) = scheduleUpdate()
  }
  private val containerListener = object : ContainerAdapter() {
    override fun componentAdded(e: ContainerEvent) = scheduleUpdate()
    override fun componentRemoved(e: ContainerEvent) = scheduleUpdate()
  }
  private val hierarchyListener = HierarchyListener { event ->
    val relevantChanges = (HierarchyEvent.PARENT_CHANGED or HierarchyEvent.DISPLAYABILITY_CHANGED or
                           HierarchyEvent.SHOWING_CHANGED).toLong()
    // These changes can move the host under a different root pane, so the pane is looked up again
    // before updating.
    if (event.changeFlags and relevantChanges != 0L) {
      attachToCurrentLayeredPane()
      scheduleUpdate()
    }
  }
  private val popupWindowListener = AWTEventListener { event ->
    val frame = observedFrame ?: return@AWTEventListener
    val window = event.source as? Window ?: return@AWTEventListener
    // Reacts only to windows other than the frame that isOwnedBy it, and only when
    // isWindowVisibilityChange holds.
    if (window !== frame && window.isOwnedBy(frame) && event.isWindowVisibilityChange()) {
      scheduleUpdate()
    }
  }

  init {
    // Other instances count only screens carrying this marker as blockers.
    host.putClientProperty(WORKAROUND_ACTIVE, true)
    host.addHierarchyListener(hierarchyListener)
    host.addComponentListener(geometryListener)
    ApplicationManager.getApplication().messageBus.connect(parentDisposable)
      .subscribe(UISettingsListener.TOPIC, UISettingsListener { scheduleUpdate() })

    // Detach all listeners and markers, then restore shells that no other screen still blocks.
    Disposer.register(parentDisposable) {
      // Makes scheduleUpdate a no-op and expires any pass already queued.
      disposed = true
      host.putClientProperty(WORKAROUND_ACTIVE, null)
      host.removeHierarchyListener(hierarchyListener)
      host.removeComponentListener(geometryListener)
      val previous = layeredPane
      layeredPane = null
      previous?.removeContainerListener(containerListener)
      observeFrame(null)
      observeShells(emptyList())
      // Runs at once rather than deferred, with this host excluded, so other marked screens can
      // still keep a shell hidden.
      update(previous, excludedHost = host)
    }

    attachToCurrentLayeredPane()
    scheduleUpdate()
  }

  private fun attachToCurrentLayeredPane() {
    val rootPane = SwingUtilities.getRootPane(host)
    attachTo(rootPane?.layeredPane)
  }

  private fun attachTo(nextLayeredPane: JLayeredPane?) {
    // Re-resolved even when the pane is unchanged, since the pane's window ancestor may have
    // changed.
    val nextFrame = nextLayeredPane?.let { SwingUtilities.getWindowAncestor(it) }
    observeFrame(nextFrame)

    if (layeredPane === nextLayeredPane) return
    val previous = layeredPane
    previous?.removeContainerListener(containerListener)
    // The new pane's shells get listeners only on the next deferred pass, because update(previous)
    // targets a pane that is no longer layeredPane.
    observeShells(emptyList())
    layeredPane = nextLayeredPane
    nextLayeredPane?.addContainerListener(containerListener)
    // Re-evaluates the old pane so shells hidden there no longer depend on this host.
    update(previous)
  }

  private fun observeFrame(nextFrame: Window?) {
    // The identity check keeps the global listener from being registered twice.
    if (observedFrame === nextFrame) return

    if (observedFrame != null) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(popupWindowListener)
    }
    observedFrame = nextFrame

    // Component and window events of windows owned by the observed frame trigger an update.
    if (nextFrame != null) {
      Toolkit.getDefaultToolkit().addAWTEventListener(popupWindowListener,
                                                      AWTEvent.COMPONENT_EVENT_MASK or AWTEvent.WINDOW_EVENT_MASK)
    }
  }

  private fun scheduleUpdate() {
    if (disposed || updateScheduled) return
    updateScheduled = true
    // ModalityState.any lets the pass run while a modal dialog is open, and the trailing condition
    // drops it after disposal.
    ApplicationManager.getApplication().invokeLater({
      updateScheduled = false
      update(layeredPane)
    }, ModalityState.any()) { disposed }
  }

  private fun update(target: JLayeredPane?, excludedHost: ThreadGuiThreadScreen? = null) {
    if (target == null) return
    // A pane outside any root pane has no screens to compare against.
    val rootPane = target.rootPane ?: return

    val shells = target.components.filterIsInstance<JComponent>()
    // Only shells of the currently attached pane get geometry listeners.
    if (target === layeredPane) observeShells(shells)

    val airScreens = UIUtil.uiTraverser(rootPane)
      .filter(ThreadGuiThreadScreen::class.java)
      .filter { it !== excludedHost && it.isShowing && it.getClientProperty(WORKAROUND_ACTIVE) == true }
      .toList()

    for (shell in shells) {
      val content = progressBalloonContent(shell) ?: continue
      // Only a shell whose balloon content is not visible is hidden.
      val blocksAir = !content.isVisible && airScreens.any { intersects(shell, it, target) }
      // Only shells hidden here are marked, so a shell that was already invisible stays untouched
      // and is never shown by this code.
      if (blocksAir) {
        if (shell.isVisible) {
          shell.putClientProperty(HIDDEN_BY_AIR, true)
          shell.isVisible = false
        }
      } else if (shell.getClientProperty(HIDDEN_BY_AIR) == true) {
        shell.putClientProperty(HIDDEN_BY_AIR, null)
        shell.isVisible = true
      }
    }
  }

  private fun observeShells(shells: Collection<JComponent>) {
    // Listeners are detached from departed shells before new ones are added.
    val removed = observedShells - shells.toSet()
    removed.forEach { it.removeComponentListener(geometryListener) }
    observedShells.removeAll(removed)

    for (shell in shells) {
      // add returns false for a shell already observed, which prevents a second registration.
      if (observedShells.add(shell)) {
        shell.addComponentListener(geometryListener)
      }
    }
  }
}

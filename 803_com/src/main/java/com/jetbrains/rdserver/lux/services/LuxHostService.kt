/*
 * Keeps an application-wide registry of Lux component adapters and binds them to the controller
 * connection so that Swing components can be shown on the remote side. luxifyComponent takes a
 * component out of its parent, leaves a placeholder in its place and puts the component into a new
 * host dialog or window. When the lifetime ends, the component goes back to its parent. A host's
 * adapter is bound at once if a controller connection exists; otherwise attachConnection binds
 * every registered adapter later. Look-and-feel and UI-settings changes refresh the windows of
 * live adapters, and images or cursors evicted from imageCache are deactivated on their adapter.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.ide.ui.WindowFocusFrontendService
import com.intellij.idea.AppMode
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.application
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Image
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service
class LuxHostService : LifetimedService() {
  private val logger = Logger.getInstance(LuxHostService::class.java)
  private val paranoidLogger = Logger.getInstance(LuxHostService::class.java.name)
  /**
   * Set by postponeWelcomeFrameShowing and read only by showWelcomeFrameIfPostponed; nothing here
   * resets it to false, so each later controller attach asks WelcomeFrame to show again.
   */
  private var welcomeFramePostponed: Boolean = false

  /**
   * Next id for register; it is post-incremented, so the first adapter gets 0 and the second 1,
   * and ids of ended adapters are not reused.
   */
  private var componentCounter = 0
  /**
   * Id-keyed registry used for image-cache eviction, rebinding on attach and the main-window and
   * modal-window lookups; entries leave when the lifetime given to register ends.
   */
  private val adapters = hashMapOf<Int, LuxComponentAdapter>()
  /**
   * Reverse lookup from an adapter's window, filled by register alongside adapters and used by
   * getAdapterByWindow and wrapWindowToLxRef.
   */
  private val windowToAdapter = hashMapOf<Window, LuxComponentAdapter>()
  val imageCache: LuxImageCache.Backend = LuxImageCache.Backend()

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService {
      val c = LuxHostService::class.java
      val service = ApplicationManager.getApplication()
        .getService(c) ?: throw RuntimeException("${c.name}${c.classLoader}${ClientId.currentOrNull})")
      return service
    }
  }

  init {
    // Only on a remote-dev host is the font layout service wrapped; editors built earlier are
    // refreshed later on the EDT under any modality so they pick up the wrapper.
    if (AppMode.isRemoteDevHost()) {
      // Wrap the font layout service for Lux clients
      FontLayoutService.setInstanceInternal(LuxFontLayoutService(FontLayoutService.getInstance()))

      // Refresh editors created before the font layout service was replaced
      application.invokeLater(EditorFactory.getInstance()::refreshAllEditors, ModalityState.any())
    }

    val logger = this.logger
    if (logger.isTraceEnabled) logger.trace("")

    // Both subscriptions are tied to the service lifetime, so they stop when the service is
    // disposed.
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener {
      updateUIForLuxComponents()
    })
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, LafManagerListener.TOPIC, LafManagerListener {
      updateUIForLuxComponents()
    })

    // Deactivation is launched on the EDT with any modality so it still runs while a modal dialog
    // is open; ids whose adapter is already unregistered are skipped.
    imageCache.onItemsRemoved { items ->
      lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        for ((id, data) in items) {
          val adapter = getAdapter(id) ?: continue
          when (data) {
            is Image -> adapter.deactivateImage(data)
            is java.awt.Cursor -> adapter.deactivateCursor(data)
          }
        }
      }
    }
  }

  fun postponeWelcomeFrameShowing() {
    if (logger.isTraceEnabled) logger.trace("")
    welcomeFramePostponed = true
  }

  fun showWelcomeFrameIfPostponed() {
    if (!welcomeFramePostponed) return

    if (logger.isTraceEnabled) logger.trace("")
    WelcomeFrame.showIfNoProjectOpened()
  }

  /**
   * Exposes serviceLifetime from LifetimedService; the init block relies on it through this
   * getter.
   */
  val lifetime: Lifetime
    get() = serviceLifetime

  /**
   * A non-controller connection is logged as an error and ignored. A controller connection first
   * shows any postponed welcome frame, then offers every registered adapter to bindIfPossible,
   * which may still reject some.
   */
  internal fun attachConnection(connection: LuxHostConnection) {
    if (connection.isControllerConnection) {
      showWelcomeFrameIfPostponed()
    } else {
      logger.error("")
      return
    }

    if (logger.isTraceEnabled) logger.trace("$connection")
    for (adapter in adapters.values) {
      bindIfPossible(adapter)
    }
  }

  /**
   * Does nothing without a controller connection. The tree updates run under the controller
   * session's client id, iterate over a snapshot of the adapters and skip those whose lifetime has
   * ended.
   */
  private fun updateUIForLuxComponents() {
    val connection = LuxHostConnection.controllerInstance
    if (connection == null) {
      if (logger.isTraceEnabled) logger.trace("")
      return
    }

    if (logger.isTraceEnabled) logger.trace("")

    ClientId.withExplicitClientId(connection.session.clientId) {
      for (adapter in adapters.values.toList()) {
        if (adapter.lifetime.isAlive) {
          IJSwingUtilities.updateComponentTreeUI(adapter.window)
        }
      }
    }
  }

  /**
   * IDE frames and windows passed to doNotLuxifyWindow are never bound to the connection.
   */
  private fun shouldBindAdapter(adapter: LuxComponentAdapter): Boolean {
    val window = adapter.window
    if (window is IdeFrameImpl) {
      return false
    }
    if (ignoredWindows.contains(window)) {
      return false
    }
    return true
  }

  /**
   * A weak set, so marking a window here does not keep it alive after it is dropped elsewhere.
   */
  private val ignoredWindows = ContainerUtil.createWeakSet<Window>()

  fun doNotLuxifyWindow(window: Window) {
    if (logger.isTraceEnabled) logger.trace("$window")
    ignoredWindows.add(window)
  }

  /**
   * Returns the adapter of a new host window that holds the component until the lifetime ends.
   */
  fun luxifyComponent(lifetime: Lifetime,
                      component: Component,
                      fosterParent: Component? = null,
                      explicitOwner: Window? = null,
                      trackVisibility: Boolean = false,
                      useDialogHost: Boolean = true,
                      layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend): LuxPanelAdapter {
    if (lifetime.isNotAlive) {
      logger.error("")
    }

    if (logger.isTraceEnabled) logger.trace("$component")
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // The parent is captured before substitution; only a component that has a parent gets a
    // placeholder, and a parentless one is detached from the host on termination instead.
    val componentParent = component.parent
    val replacedComponent = componentParent?.let { substituteComponent(lifetime, component) }

    MnemonicHelper.init(component)

    val defaultWindow = componentParent?.let { SwingUtilities.windowForComponent(it) }
    logger.assertTrue(defaultWindow !is LuxWindowWithAdapter, "")

    // The owner is chosen in order: explicitOwner, then the window of the original parent, then
    // the last modal Dialog among LaterInvocator's modal entities; if all are null, the visible
    // frame is used.
    val modalParent = explicitOwner ?: defaultWindow ?: LaterInvocator.getCurrentModalEntities()
      .filterIsInstance<Dialog>()
      .lastOrNull()

    // A dialog host needs a Frame or Dialog owner; for example, an owner that is a plain Window
    // fails both casts and the visible frame is used instead.
    val hostWindow = if (useDialogHost) {
      LuxHostPanelDialog(lifetime, modalParent?.let { it as? Frame ?: it as? Dialog } ?: fallbackParentWindow(),
                         component, componentParent, layoutSource)
    } else {
      LuxHostPanelWindow(lifetime, modalParent ?: fallbackParentWindow(),
                         component, componentParent, layoutSource)
    }

    if (logger.isTraceEnabled) logger.trace("$hostWindow$explicitOwner${hostWindow.parent}")

    // Binding may be skipped here and happen later in attachConnection once a controller connects.
    bindIfPossible(hostWindow.adapter)
    UIUtil.setFosterParent(hostWindow as Window, fosterParent ?: componentParent)
    // On termination, the foster parent is cleared before the host is disposed, and only then is a
    // parentless component removed from the disposed host.
    lifetime.onTerminationIfAlive {
      if (logger.isTraceEnabled) logger.trace("$hostWindow$component")
      UIUtil.setFosterParent(hostWindow, null)
      (hostWindow as Window).dispose()
      // Detach the component from the host window if it has no original parent to return to
      if (componentParent == null && SwingUtilities.isDescendingFrom(component, hostWindow as Window)) {
        component.parent.remove(component)
      }
    }

    // Needs a placeholder: whether the placeholder is showing is copied onto the host's content
    // pane visibility, so the host follows the visibility of the original spot.
    if (trackVisibility && replacedComponent != null) {
      replacedComponent.showingProperty().advise(lifetime) {
        if (logger.isTraceEnabled) logger.trace("$component${if (it) "" else ""}")
        (hostWindow as RootPaneContainer).contentPane.isVisible = it
      }
    }

    return hostWindow.adapter
  }

  private fun fallbackParentWindow(): JFrame {
    return WindowManagerEx.getInstanceEx().findVisibleFrame()
  }

  /**
   * bracketIfAlive swaps in the placeholder now if the lifetime is alive and runs the restore
   * block when the lifetime ends.
   */
  private fun substituteComponent(lifetime: Lifetime, comp: Component): Component? {
    val placeholder = generatePlaceholder(comp)
    val placeholderParent = comp.parent
    lifetime.bracketIfAlive({
      if (logger.isTraceEnabled) logger.trace("$comp")
      (comp as? JComponent)?.putClientProperty("", true)
      placeholder.putClientProperty("", true)

      placeholderParent.remove(comp)
      placeholderParent.add(placeholder)
    }, {
      // The restore runs under the local client id.
      ClientId.withExplicitClientId(ClientId.localId) {
        if (logger.isTraceEnabled) logger.trace("$comp")

        // By now the component usually sits in the host window, so it is taken out of there first.
        val componentParent = comp.parent
        if (componentParent != null) {
          componentParent.remove(comp)
        }
        // Only restore the component if the placeholder was not replaced by something else
        if (placeholder.parent == placeholderParent) {
          placeholderParent.remove(placeholder)
          placeholderParent.add(comp)
        }

        (comp as? JComponent)?.putClientProperty("", null)
        placeholder.putClientProperty("", null)
      }
    })

    return placeholder
  }

  /**
   * Copying the bounds and background lets the placeholder fill the same space in the parent's
   * layout.
   */
  private fun generatePlaceholder(comp: Component): JComponent {
    val label = JBLabel(SplitBackendBundle.message(""))
    label.horizontalAlignment = SwingConstants.CENTER
    val placeholder = JBUI.Panels.simplePanel(label)

    placeholder.bounds = comp.bounds
    placeholder.background = comp.background
    return placeholder
  }

  /**
   * Both map entries are tied to the lifetime, so an adapter is forgotten by id and by window at
   * the same moment.
   */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = componentCounter++
    adapters.addUnique(lifetime, id, adapter)
    windowToAdapter.addUnique(lifetime, adapter.window, adapter)
    return id
  }

  /**
   * Without a controller connection, the adapter stays unbound until attachConnection retries it.
   */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    if (!shouldBindAdapter(adapter)) {
      return
    }

    val connection = LuxHostConnection.controllerInstance
    if (connection == null) {
      if (logger.isTraceEnabled) logger.trace("$adapter")
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      return
    }

    adapter.bindTo(connection)
  }

  fun getAdapterByWindow(window: Window?): LuxComponentAdapter? {
    return windowToAdapter[window]
  }

  /**
   * The order of cases matters. A focused frontend yields LxNonLuxWindowRef even for a null
   * window, and IdeFrame is checked before Frame. Any other Frame is never looked up among
   * adapters. Only a registered window that is not a Frame gets LxLuxWindowRef with its adapter's
   * luxId.
   */
  fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
    val oppositeAdapter = windowToAdapter[window]

    return when {
      WindowFocusFrontendService.getInstance().isFrontendFocused -> LxNonLuxWindowRef()
      window == null -> null
      window is IdeFrame -> LxIdeFrameRef()
      window is Frame -> LxNonLuxWindowRef()
      oppositeAdapter != null -> LxLuxWindowRef(oppositeAdapter.luxId)
      else -> LxNonLuxWindowRef()
    }
  }

  fun getAdapter(id: Int): LuxComponentAdapter? {
    return adapters[id]
  }

  /**
   * Takes the first frame adapter whose window is an IdeFrameImpl; with several, the choice
   * follows hash-map order.
   */
  fun getMainWindow(): LuxFrameAdapter? {
    return adapters.values
      .filterIsInstance<LuxFrameAdapter>()
      .filter { it.window is IdeFrameImpl }
      .firstOrNull()
  }

  /**
   * Returns the first modal dialog adapter in hash-map order, which is not necessarily the topmost
   * one.
   */
  fun getCurrentModalWindow(): LuxDialogAdapter? {
    return adapters.values
      .filterIsInstance<LuxDialogAdapter>()
      .firstOrNull { it.isModal }
  }
}

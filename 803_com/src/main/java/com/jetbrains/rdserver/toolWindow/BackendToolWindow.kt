/*
 * Serves a tool window on the backend for one client project session. Anchor, visibility, split
 * mode and stripe title are read from the BeToolWindow model. Show, hide, activate and remove
 * requests go to the project's BackendServerToolWindowManager under the session's client id. The
 * optional ToolWindowFactory is used in two one-shot steps: init() sets availability, runs
 * factory.init and starts factory.manage. createContentIfNeeded() builds the contents the first
 * time the content manager is requested. Icon, availability, title, tab and gear actions are kept
 * locally, and completion runnables are queued with invokeLater rather than run inline.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

// Several methods are intentionally no-ops.
class BackendToolWindow(private val _id: String,
                        val session: ClientProjectSession,
                        private val _model: BeToolWindow,
                        private val toolWindowFactory: ToolWindowFactory?,
                        private val lifetime: Lifetime) : ToolWindowEx {
  /**
   * Owns the content manager through the init block; isDisposed reports its state, and the
   * factory's manage coroutine is cancelled when it is disposed.
   */
  private val _disposable = Disposer.newDisposable()
  private val _contentManager = BackendContentManager(this)
  /**
   * The decorator wraps component, which is the content manager's component, so _contentManager
   * must be initialized before the init block reaches it.
   */
  private val _decorator = BackendToolwindowHeaderDecorator(this)
  private var _icon: Icon? = null

  // Cached model of _icon, reset whenever the icon changes
  private var _iconModel: IconModel? = null
  private var _available = true
  /**
   * One-shot guards for init() and createContentIfNeeded(); each flag is set before any factory
   * work and is never reset.
   */
  private var _initialized = false
  private var _contentCreated = false

  // Internal group of actions to append to the "gear" menu.
  private var additionalGearActions: ActionGroup? = null

  init {
    Disposer.register(_disposable, _contentManager)
    _decorator.add(component)
  }

  /**
   * Filled by setTabActions, which replaces all earlier entries rather than appending.
   */
  internal val westActionGroup = DefaultActionGroup()
  internal var titleActions: List<AnAction>? = null

  override fun getId(): String = _id

  /**
   * Looked up on every access, and the cast to BackendServerToolWindowManager is what the manager
   * calls below depend on.
   */
  private val toolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  override fun getProject(): Project = session.project

  override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)
  override fun getDisposable(): Disposable = _disposable

  override fun getComponent(): JComponent = _contentManager.component
  /**
   * The first request for the content manager makes the factory create the contents.
   */
  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return _contentManager
  }

  @Suppress("DEPRECATION")
  override fun getContentManagerIfCreated(): ContentManager? {
    if (_contentCreated)
      return _contentManager
    return null
  }

  override fun getDecorator(): InternalDecorator = _decorator
  /**
   * Built fresh on each call from the current icon and gear actions.
   */
  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)
  /**
   * Goes through the contentManager property, so it may create content first; the cast requires
   * that component to implement ComponentWithEmptyText.
   */
  override fun getEmptyText(): StatusText? = (contentManager.component as ComponentWithEmptyText).emptyText

  override fun getAnchor(): ToolWindowAnchor = toIdeaAnchor(_model.position)
  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {}

  override fun canCloseContents(): Boolean = _model.canCloseContents
  override fun isSplitMode(): Boolean = _model.sideTool
  override fun setSplitMode(split: Boolean, runnable: Runnable?) {}

  /**
   * The window is treated as ready at once, whatever the requestor.
   */
  override fun getReady(requestor: Any): ActionCallback {
    return ActionCallback.DONE
  }

  /**
   * A state with no value counts as Hidden, so any other state means visible.
   */
  override fun isVisible(): Boolean = _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
  /**
   * Hidden windows return false without a manager call; otherwise the manager is asked under this
   * session's client id, so the answer is for this client.
   */
  override fun isActive(): Boolean {
    if (!isVisible)
      return false
    return ClientId.withClientId(session.clientId) {
      toolWindowManager.isActiveToolWindow(id)
    }
  }

  /**
   * The forced flag is not passed on.
   */
  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    ClientId.withClientId(session.clientId) {
      // Pass the runnable and focus flag straight to the tool window manager
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(id, runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(id)
    }
    // The runnable is queued after the show request is sent, not tied to the window actually
    // appearing.
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(id, false)
    }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(id)
    }
  }

  override fun isAutoHide(): Boolean = false
  override fun setAutoHide(value: Boolean) {}

  override fun getType(): ToolWindowType = ToolWindowType.DOCKED
  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED
  override fun setType(type: ToolWindowType, runnable: Runnable?) {}

  override fun getIcon(): Icon? = _icon

  /**
   * The cached model is dropped only when a different icon is set, so setting the same icon keeps
   * it.
   */
  override fun setIcon(icon: Icon) {
    if (icon != _icon) {
      _icon = icon
      _iconModel = null
    }
  }

  /**
   * Converts lazily and caches the result; with no icon it stays null and the conversion is
   * retried on each call.
   */
  fun getIconModel(): IconModel? {
    if (_iconModel == null)
      _iconModel = _icon?.toModel()
    return _iconModel
  }

  /**
   * Reads through contentManager, so it may trigger content creation; with no selected content the
   * title is null.
   */
  override fun getTitle(): String? {
    val content = contentManager.selectedContent ?: return null
    return content.displayName
  }
  override fun setTitle(title: String?) {}

  // Title of the stripe button
  override fun getStripeTitle(): String = _model.title.text.value
  /**
   * The supplier reads stripeTitle on every get, so it follows later changes to the model's title.
   */
  override fun getStripeTitleProvider(): Supplier<String> = Supplier { stripeTitle }
  override fun setStripeTitle(title: String) {}
  override fun setStripeTitleProvider(title: Supplier<String>) {}

  override fun isAvailable(): Boolean = _available
  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }
  /**
   * Only a change to false does more than store the flag: the window is hidden, while switching
   * back to true does not show it. The runnable is queued even when nothing changed.
   */
  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    if (_available != value) {
      _available = value
      // An unavailable tool window gets hidden
      if (!value)
        toolWindowManager.hideToolWindow(id, false)
    }
    callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {}
  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {}
  override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED

  override fun installWatcher(contentManager: ContentManager) {
    // Lets ContentManagerWatcher react to changes in the given content manager, which need not be
    // this window's own.
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    _contentManager.addContentManagerListener(listener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {}
  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {}

  override fun isShowStripeButton(): Boolean {
    // Defers to the manager's host tool window for this id, and shows the button when there is
    // none.
    return toolWindowManager.getHostToolWindow(id)?.isShowStripeButton ?: true
  }
  override fun setShowStripeButton(value: Boolean) {}

  override fun showContentPopup(inputEvent: InputEvent) {}

  override fun setTitleActions(actions: MutableList<out AnAction>) {
    this.titleActions = actions
  }
  override fun setTabActions(vararg actions: AnAction) {
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: MutableList<AnAction>) {}

  override fun stretchWidth(value: Int) {}
  override fun stretchHeight(value: Int) {}
  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  /**
   * Null runnables are skipped; others run later through the application's invokeLater, never
   * before the caller returns.
   */
  private fun callLater(runnable: Runnable?) {
    if (runnable != null)
      ApplicationManager.getApplication().invokeLater(runnable)
  }

  /**
   * With no factory the window is still marked initialized, so later calls return at once.
   * Availability is applied before factory.init. manage then runs in the lifetime's coroutine
   * scope with the client id as context, and the job is cancelled when this window's disposable is
   * disposed.
   */
  internal fun init() {
    if (_initialized)
      return
    _initialized = true

    // Let the factory set up the tool window once
    val factory = toolWindowFactory
    if (factory == null) return

    ClientId.withClientId(session.clientId) {
      setAvailable(factory.shouldBeAvailable(project))
      factory.init(this)

      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        factory.manage(this@BackendToolWindow, toolWindowManager)
      }.cancelOnDispose(disposable)
    }
  }

  internal fun createContentIfNeeded() {
    if (_contentCreated)
      return
    // Setting the flag first means a factory that calls getContentManager from
    // createToolWindowContent gets the manager back instead of re-entering creation.
    _contentCreated = true

    // Let the factory create the tool window contents once
    val factory = toolWindowFactory
    if (factory == null) return

    ClientId.withClientId(session.clientId) {
      factory.createToolWindowContent(project, this)
    }
  }
}

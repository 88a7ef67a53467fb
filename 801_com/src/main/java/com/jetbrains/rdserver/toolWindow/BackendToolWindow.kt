/*
 * Adapts a server-side tool window model (BeToolWindow) for one client session to the ToolWindowEx
 * API. Visibility, anchor, split mode, closability and stripe title are read from the model. Show,
 * hide, activate and remove requests go to the project's BackendServerToolWindowManager under the
 * session's client id. An optional ToolWindowFactory is driven in two steps: init() sets
 * availability, initializes the factory and starts its manage coroutine, and
 * createContentIfNeeded() builds the content lazily. Most layout setters do nothing, and callbacks
 * passed to state-changing calls are queued with invokeLater.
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

/**
 * The session supplies the project and client id, and the lifetime supplies the coroutine scope
 * for the factory's manage job.
 */
class BackendToolWindow internal constructor(
    private val _id: String,
    val session: ClientProjectSession,
    private val _model: BeToolWindow,
    private val toolWindowFactory: ToolWindowFactory?,
    private val lifetime: Lifetime) : ToolWindowEx {

    /**
     * Parent disposable for this window: the content manager is registered under it, and the
     * factory's manage job is cancelled when it is disposed.
     */
    private val _disposable = Disposer.newDisposable()
    private val _contentManager = BackendContentManager(this)
    private val _decorator = BackendToolwindowHeaderDecorator(this)
    /**
     * Starts as true and changes only through init(), which asks the factory, or through
     * setAvailable.
     */
    private var _available: Boolean = true
    private var _icon: Icon? = null
    /**
     * Lazily converted form of _icon; setIcon clears it and getIconModel refills it.
     */
    private var _iconModel: IconModel? = null
    /**
     * This flag and _contentCreated are set before the factory is called, so each step runs at
     * most once, and a re-entrant call from the factory returns at once.
     */
    private var _initialized = false
    private var _contentCreated = false
    private var additionalGearActions: ActionGroup? = null

    /**
     * Looked up on every access; the cast throws if the project's manager is not the backend
     * implementation.
     */
    private val toolWindowManager: BackendServerToolWindowManager
        get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

    /**
     * Runs after the fields above are set, so the content manager exists when its component is
     * added to the decorator; properties declared below this block are not yet initialized here.
     */
    init {
        Disposer.register(_disposable, _contentManager)
        _decorator.add(component)
    }

    internal fun init() {
        if (!_initialized) {
            _initialized = true
            val toolWindowFactory = toolWindowFactory
            if (toolWindowFactory != null) {
                // Factory calls run under the session's client id, so the factory acts on behalf
                // of this client.
                ClientId.withClientId(session.clientId) {
                    available = toolWindowFactory.shouldBeAvailable(project)
                    toolWindowFactory.init(this)

                    // The manage job carries the client id in its context, is cancelled when the
                    // lifetime's scope ends, and is also cancelled when _disposable is disposed.
                    lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
                        toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
                    }.cancelOnDispose(disposable)
                }
            }
        }
    }

    internal fun createContentIfNeeded() {
        if (!_contentCreated) {
            _contentCreated = true
            val toolWindowFactory = toolWindowFactory
            if (toolWindowFactory != null) {
                ClientId.withClientId(session.clientId) {
                    toolWindowFactory.createToolWindowContent(project, this)
                }
            }
        }
    }

    override fun getId(): String {
        return _id
    }

    override fun getDisposable(): Disposable {
        return _disposable
    }

    override fun getProject(): Project {
        return session.project
    }

    override fun isDisposed(): Boolean {
        return Disposer.isDisposed(_disposable)
    }

    override fun getComponent(): JComponent {
        return _contentManager.component
    }

    /**
     * Any access to contentManager builds the factory content first, including the indirect calls
     * from getEmptyText and getTitle.
     */
    override fun getContentManager(): ContentManager {
        createContentIfNeeded()
        return _contentManager
    }

    /**
     * Does not trigger content creation; returns null until the content has been built.
     */
    override fun getContentManagerIfCreated(): ContentManager? {
        return if (_contentCreated) _contentManager else null
    }

    override fun getDecorator(): InternalDecorator {
        return _decorator
    }

    override fun getDecoration(): ToolWindowEx.ToolWindowDecoration {
        return ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)
    }

    /**
     * Assumes the content manager's component implements ComponentWithEmptyText, otherwise the
     * cast throws; it also forces content creation.
     */
    override fun getEmptyText(): StatusText? {
        return (contentManager.component as ComponentWithEmptyText).emptyText
    }

    override fun getAnchor(): ToolWindowAnchor {
        return _model.position.toIdeaAnchor()
    }

    override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {}

    override fun isSplitMode(): Boolean {
        return _model.sideTool
    }

    override fun canCloseContents(): Boolean {
        return _model.canCloseContents
    }

    override fun setSplitMode(isSideTool: Boolean, runnable: Runnable?) {}

    /**
     * Reports readiness at once, since nothing here is waited on.
     */
    override fun getReady(requestor: Any): ActionCallback {
        return ActionCallback.DONE
    }

    override fun isActive(): Boolean {
        // A hidden window is never active, and the manager is consulted only when the window is
        // visible.
        return isVisible && ClientId.withClientId(session.clientId) {
            toolWindowManager.isActiveToolWindow(_id)
        }
    }

    /**
     * The forced flag is not passed on, and the manager must be a ToolWindowManagerImpl for the
     * cast to succeed.
     */
    override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
        ClientId.withClientId(session.clientId) {
            (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(
                _id,
                runnable,
                autoFocusContents,
            )
        }
    }

    override fun isVisible(): Boolean {
        // A model state with no value counts as Hidden, so a window whose state was never set
        // reports not visible.
        return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
    }

    override fun show(runnable: Runnable?) {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.showToolWindow(_id)
        }

        // The runnable is not run inline: it is queued on the application's event queue after the
        // show request has been issued.
        callLater(runnable)
    }

    override fun hide(runnable: Runnable?) {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.hideToolWindow(_id, false)
        }

        callLater(runnable)
    }

    /**
     * Unregisters the tool window by id through the manager, under the session's client id.
     */
    override fun remove() {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.unregisterToolWindow(_id)
        }
    }

    override fun isAutoHide(): Boolean {
        return false
    }

    override fun setAutoHide(autoHide: Boolean) {}

    override fun getType(): ToolWindowType {
        return ToolWindowType.DOCKED
    }

    override fun setType(type: ToolWindowType, runnable: Runnable?) {}

    override fun getInternalType(): ToolWindowType {
        return ToolWindowType.DOCKED
    }

    override fun getIcon(): Icon? {
        return _icon
    }

    override fun setIcon(icon: Icon) {
        // Setting the same icon again keeps the cached model instead of converting it again.
        if (icon == _icon) return
        _icon = icon
        _iconModel = null
    }

    /**
     * Example: after setIcon(a), the first call converts a and caches the result, and later calls
     * return that cache until setIcon changes the icon. With no icon set, it returns null.
     */
    fun getIconModel(): IconModel? {
        if (_iconModel != null) return _iconModel
        if (_icon == null) return _iconModel
        _iconModel = _icon?.toModel()
        return _iconModel
    }

    override fun getTitle(): String? {
        // Returns null when no content is selected.
        return contentManager.selectedContent?.displayName
    }

    override fun setTitle(title: String?) {}

    override fun getStripeTitle(): String {
        // Read from the model's title on each call; setStripeTitle and setStripeTitleProvider do
        // not change it.
        return _model.title.text.value
    }

    fun getStripeTitleProvider(): Supplier<String> {
        // The supplier reads stripeTitle on every get, so it follows later changes to the model
        // title.
        return Supplier {
            stripeTitle
        }
    }

    override fun setStripeTitle(title: String) {}
    override fun setStripeTitleProvider(title: Supplier<String>) {}

    override fun isAvailable(): Boolean {
        return _available
    }

    override fun setAvailable(value: Boolean) {
        setAvailable(value, null)
    }

    override fun setAvailable(value: Boolean, runnable: Runnable?) {
        // Making the window unavailable also hides it, while making it available again does not
        // show it. The runnable is queued whether or not the value changed.
        if (_available != value) {
            _available = value
            if (!value) {
                toolWindowManager.hideToolWindow(id, false)
            }
        }

        callLater(runnable)
    }

    override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {}
    override fun setDefaultContentUiType(type: ToolWindowContentUiType) {}
    override fun getContentUiType(): ToolWindowContentUiType {
        return ToolWindowContentUiType.TABBED
    }

    /**
     * Delegates to ContentManagerWatcher with this window and the given content manager.
     */
    override fun installWatcher(contentManager: ContentManager) {
        ContentManagerWatcher.watchContentManager(this, contentManager)
    }

    override fun addContentManagerListener(listener: ContentManagerListener) {
        _contentManager.addContentManagerListener(listener)
    }

    override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {}
    override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {}
    override fun isShowStripeButton(): Boolean {
        // Falls back to true when the manager has no host tool window for this id.
        return toolWindowManager.getHostToolWindow(_id)?.isShowStripeButton ?: true
    }

    override fun setShowStripeButton(value: Boolean) {}

    override fun showContentPopup(inputEvent: InputEvent) {}

    /**
     * Holds the list passed to setTitleActions as given; it is not copied.
     */
    internal var titleActions: List<AnAction>? = null

    override fun setTitleActions(actions: MutableList<out AnAction>) {
        titleActions = actions
    }

    override fun stretchWidth(value: Int) {}
    override fun stretchHeight(value: Int) {}

    override fun setAdditionalGearActions(actionGroup: ActionGroup?) {
        // Returned, together with the current icon, by getDecoration.
        additionalGearActions = actionGroup
    }

    /**
     * setTabActions clears this group and then adds the given actions, so each call replaces the
     * earlier set.
     */
    internal val westActionGroup = DefaultActionGroup()

    override fun setTabActions(vararg actions: AnAction) {
        westActionGroup.removeAll()
        westActionGroup.addAll(*actions)
    }

    override fun setTabDoubleClickActions(actions: List<AnAction>) {}

    private fun callLater(runnable: Runnable?) {
        // A null runnable is ignored; otherwise it runs later on the application's event queue,
        // never before the calling method returns.
        if (runnable != null) {
            ApplicationManager.getApplication().invokeLater(runnable)
        }
    }
}

/*
 * Connects a backend AWT Window to a remote LxPanel model so the window can be shown and driven
 * from a client. Model changes for position, size, input events, visibility, graphics
 * configuration and repaint requests are subscribed to in the constructor and applied to the
 * window. Backend changes are pushed back through the send methods and setVisible. One reenterLock
 * flag is shared by all of these paths so that a change applied in one direction is not echoed
 * back. Drawing goes through a LuxGraphicsAdapter that exists only between bindTo and the end of
 * the binding lifetime; before that, graphics come from a 1x1 image and repaint does nothing.
 */
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRectangle
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.fromModel
import com.jetbrains.rdserver.unattendedHost.UnattendedHostEventHelper
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeListener
import java.util.concurrent.Callable
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import kotlin.math.max
import sun.awt.AWTAccessor

/**
 * The constructor passes this to LuxHostService.register and to model subscriptions before any
 * subclass constructor has run, so an override such as receiveSize or runWithKeyEventCatching may
 * be called on a partly built subclass. Subclasses customise key-event catching, size handling and
 * window adjustment through the open members.
 */
@Suppress("LeakingThis")
abstract class LuxComponentAdapter protected constructor(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {
    protected val logger = Logger.getInstance(LuxComponentAdapter::class.java)
    /**
     * A second logger whose category is a decoded prefix followed by the class name, so it can be
     * enabled on its own. It is only used to log a Throwable at trace level, which records the
     * stack of whoever changed the state.
     */
    protected val paranoidLogger = Logger.getInstance(
        decodeString(1411230690 - 28361, -1411230690 - -(-26883).toChar().code, 87923686732941L.toInt()) +
            LuxComponentAdapter::class.java.name
    )

    /**
     * True between notifyLayoutStarts and notifyLayoutFinish. While it is set, repaint returns
     * early and runOrQueueAfterLayout defers its work.
     */
    private var isInLayout = false
    /**
     * Holds work deferred during layout. notifyLayoutFinish runs it in insertion order and then
     * empties it.
     */
    private val afterLayoutActions = ArrayList<() -> Unit>()
    // guards window and model updates against re-entrant notifications
    private var reenterLock = false

    /**
     * All subscriptions, the host registration and the binding hang off this nested lifetime, so
     * ending the outer lifetime tears all of them down and runs dispose through the onTermination
     * handler.
     */
    val lifetime = outerLifetime.createNested()
    /**
     * Set by bindTo and cleared by the binding's termination block. unbind ends the binding by
     * terminating it.
     */
    private var bindingLifetime: LifetimeDefinition? = null
    val disposable = lifetime.createNestedDisposable()
    /**
     * The registration lasts as long as lifetime. The id only appears in toString within this
     * class.
     */
    val luxId: Int = LuxHostService.getInstance().register(lifetime, this)
    /**
     * Non-null only while a binding is alive: it is assigned in the bindTo opening block and
     * nulled in the closing block. isBound, session and all drawing depend on it.
     */
    private var graphicsAdapter: LuxGraphicsAdapter? = null
    /**
     * The most recent MOUSE_PRESSED event produced by dispatch. It is handed to the helper when a
     * remote drag is converted.
     */
    private var lastMousePressedEvent: MouseEvent? = null

    /**
     * Sizes are measured and set on the content pane when the window is a RootPaneContainer;
     * otherwise the window itself is used.
     */
    protected val contentPane: Container get() = (window as? RootPaneContainer)?.contentPane ?: window

    val isBound: Boolean get() = graphicsAdapter != null
    /**
     * Null while unbound; receiveEvent drops events in that case.
     */
    val session: ClientAppSession? get() = graphicsAdapter?.connection?.session

    init {
        logger.trace {
            decodeString(1411230690 - 28359, -1411230690 - -(-23129).toChar().code, 87923686732941L.toInt()) + this
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // Runs dispose when the outer lifetime ends, so focus is restored even if dispose is never
        // called directly.
        lifetime.onTermination {
            dispose()
        }

        // Client-side position changes are converted from the model point type and applied through
        // receivePosition, which ignores them while a backend update holds reenterLock.
        model.position.advise(lifetime) {
            logger.trace {
                decodeString(1090371330 + (-23459).toChar().code, -1090371330 - 20603, 100821152705251L.toInt()) + it +
                    decodeString(1090371330 + (-23455).toChar().code, 1090371330 + 21253, 100821152705251L.toInt()) +
                    model.location
            }
            receivePosition(it.fromLxInt())
        }

        // Client-reported sizes go to receiveSize, which skips non-positive and unchanged sizes.
        model.size.advise(lifetime) {
            logger.trace {
                decodeString(-46267710 - -(-19033).toChar().code, -46267710 - -(-13070).toChar().code, 39814300627415L.toInt()) + it +
                    decodeString(-46267710 - -(-19051).toChar().code, -46267710 - -(-14735).toChar().code, 39814300627415L.toInt()) +
                    model.location
            }
            receiveSize(it.width, it.height)
        }

        // Each remote input event is converted and dispatched into AWT by receiveEvent.
        model.events.advise(lifetime) {
            logger.trace {
                decodeString(2073658470 + (-19788).toChar().code, -2073658470 + -(-16819).toChar().code, 124427276287653L.toInt()) + it +
                    decodeString(2073658470 + (-19777).toChar().code, 2073658470 + (-15909).toChar().code, 124427276287653L.toInt()) +
                    model.location
            }
            receiveEvent(it)
        }

        // Client visibility changes are applied to the window unless a backend-initiated change
        // currently holds the lock.
        model.visible.advise(lifetime) {
            logger.trace {
                decodeString(1955826540 + 27281, -1955826540 - 7443, 71822398962781L.toInt()) + it +
                    decodeString(1955826540 + 27249, 1955826540 - 1715, 71822398962781L.toInt()) +
                    model.location
            }
            receiveVisibilityChange(it)
        }

        model.graphicsConfiguration.advise(lifetime) {
            // The model value is converted with fromModel. setGraphicsConfiguration ignores it
            // while unbound or when it is not a LuxGraphicsConfiguration.
            setGraphicsConfiguration(fromModel(it))
        }

        // The client can ask for a full redraw. repaint does nothing while unbound or during
        // layout.
        model.requestRepaint.set { _ ->
            logger.trace { decodeString(1767872160 - 7252, -1767872160 - -7462, 15068513121261L.toInt()) }
            repaint()
        }

        // Started last, after lifetime and the model subscriptions are in place. The focus
        // listener it installs lives as long as lifetime.
        trackInputLocation()
    }

    /**
     * The default runs the action unguarded and reports false, meaning no key event was caught. An
     * override returning true makes receiveEvent send a key event back through
     * unprocessedKeyEvents.
     */
    protected open fun runWithKeyEventCatching(action: () -> Unit) : Boolean {
        action()
        return false
    }

    /**
     * Converts one remote event into an AWT event and dispatches it on behalf of the session's
     * client. It also remembers mouse presses so that later drags can refer to them.
     */
    private fun receiveEvent(event: LxEvent) {
        val session = session
        // Without a binding there is no session and so no client id to dispatch under; the event
        // is logged as an error and dropped.
        if (session == null) {
            logger.error(
                decodeString(-850906440 - -27356, -850906440 - -(-30714).toChar().code, 28483372241932L.toInt()) + event +
                    decodeString(-850906440 - -27357, 850906440 - (-31639).toChar().code, 28483372241932L.toInt()) + this
            )
            return
        }
        val caughtKeyEvent =
            runWithKeyEventCatching {
                // True only for mouse events of type Dragged. For example, a press followed by a
                // drag passes the stored press event with the drag; all other events pass null.
                val originalEvent = when (event) {
                    is LxMouseEvent -> event.type == LxMouseEventType.Dragged

                    else -> false
                }
                // The conversion and dispatch run under the session's ClientId, so code reached
                // during dispatch sees that client as current.
                val awtEvent = ClientId.withClientId(session.clientId, Callable {
                    UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window,
                        if (originalEvent) lastMousePressedEvent else null
                    )
                }) as AWTEvent?

                if (awtEvent?.id == MouseEvent.MOUSE_PRESSED) {
                    // Only presses replace the stored event. Releases, moves and drags leave it
                    // unchanged until the next press.
                    lastMousePressedEvent = awtEvent as MouseEvent
                }
            }

        // Only key events are returned to the client when caught; a caught mouse event is not
        // reported.
        if (caughtKeyEvent && event is LxKeyEvent) {
            model.unprocessedKeyEvents.fire(event)
        }
    }

    /**
     * Applies a client-side position to the window. It skips the update when the window is already
     * showing at that point or when another update holds the lock.
     */
    private fun receivePosition(p: Point) {
        // if we already have this position are visible - don't bother
        if (window.isShowing && window.location == p) {
            return
        }

        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            window.location = p

            // trigger component event
            if (window.isShowing) {
                // After the move, a COMPONENT_MOVED event is dispatched directly through
                // IdeEventQueue and the window is repainted. Both happen only when the window is
                // showing.
                IdeEventQueue.getInstance().dispatchEvent(ComponentEvent(window as Component, ComponentEvent.COMPONENT_MOVED))
                window.repaint()
            }
        } finally {
            // The lock is released in finally so that an exception from AWT cannot leave later
            // updates permanently blocked.
            reenterLock = false
        }
    }

    /**
     * Applies a client size to the content pane and window. For example, 0x300 is ignored, and
     * 800x600 is ignored if the content pane is already 800x600.
     */
    protected open fun receiveSize(width: Int, height: Int) {
        val size = Dimension(width, height)
        // do nothing if sizes are ok
        if (width <= 0 || height <= 0 || contentPane.size == size) {
            return
        }
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            // Both preferred sizes are set before revalidate and pack, so pack sizes the window
            // from the requested size rather than from the children's layout alone.
            contentPane.preferredSize = size
            window.preferredSize = size
            contentPane.revalidate()
            window.pack()
            if (window.isVisible) {
                window.repaint()
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * The lock keeps this from running while setVisible or another update is writing model state.
     */
    private fun receiveVisibilityChange(v: Boolean) {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            window.isVisible = v
            // A repaint is only useful when bound, because repaint has no adapter to draw into
            // otherwise.
            if (v && isBound) {
                window.repaint()
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * Writes the window location into model.position whenever the window is showing, without
     * comparing it with the current value. If the set notifies the local subscription
     * synchronously, receivePosition finds the lock held and returns.
     */
    fun sendPositionToClientIfNeeded() {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            if (!window.isShowing) {
                // The early return still releases the lock through finally.
                return
            }

            val point = window.location.toLx()
            logger.trace {
                decodeString(-1076740050 - -1086, 1076740050 - 1758, 18965498826231L.toInt()) + model.position.valueOrNull +
                    decodeString(-1076740050 - -1085, -1076740050 - -7206, 18965498826231L.toInt()) + point +
                    decodeString(-1076740050 - -1084, -1076740050 - 9862, 18965498826231L.toInt()) + model.location
            }
            // The logged stack records who triggered the position push.
            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }

            model.position.set(point)
        } finally {
            reenterLock = false
        }
    }

    /**
     * Compares the size the client last reported in model.size with initialSize, or with the
     * content pane size when initialSize is null. On a difference it writes the new value to
     * model.preferredSize. For example, reported 800x600 against a content pane of 800x620 sends
     * 800x620.
     */
    open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
        if (reenterLock) {
            return
        }
        reenterLock = true
        try {
            val currentSize = model.size.valueOrNull
            val modelSize = initialSize ?: contentPane.size

            // A null current size means the client has not reported one yet, so the size is always
            // sent.
            val shouldSend = currentSize == null || currentSize.width != modelSize.width || currentSize.height != modelSize.height

            if (shouldSend) {
                if (window.isShowing) {
                    // A layout pass is only requested when the window is showing.
                    window.revalidate()
                }

                logger.trace {
                    decodeString(-1604296800 + -(-26101).toChar().code, 1604296800 + (-19804).toChar().code, 32541362850827L.toInt()) +
                        model.preferredSize.valueOrNull +
                        decodeString(-1604296800 + -(-26100).toChar().code, 1604296800 + (-27864).toChar().code, 32541362850827L.toInt()) +
                        modelSize.toLx() +
                        decodeString(-1604296800 + -(-26091).toChar().code, -1604296800 + -(-21839).toChar().code, 32541362850827L.toInt()) +
                        model.location
                }
                if (paranoidLogger.isTraceEnabled) {
                    paranoidLogger.trace(Throwable())
                }
                model.preferredSize.set(modelSize.toLx())
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * A no-op hook for subclasses.
     */
    open fun adjustWindowSizeIfNeeded() {

    }

    /**
     * repaint calls this with graphics from the adapter, so the whole window is painted into the
     * remote back buffer.
     */
    fun paint(g: Graphics?) {
        window.paint(g)
    }

    fun print(g: Graphics?) {
        window.print(g)
    }

    /**
     * Returns window.location unchanged. guessInitialGraphicsConfiguration uses it to place the
     * bounds.
     */
    val locationOnScreen
        get() = window.location

    /**
     * Reports the window's current size, not a computed minimum.
     */
    val minimumSize get() = window.size

    fun notifyLayoutStarts() {
        isInLayout = true
    }

    fun notifyLayoutFinish() {
        isInLayout = false
        // The flag is cleared before the loop, so any runOrQueueAfterLayout call made by a queued
        // action runs at once instead of being queued.
        afterLayoutActions.forEach { it.invoke() }
        afterLayoutActions.clear()

        // Repaints skipped during layout are made up here with one window repaint.
        if (window.isVisible) {
            window.repaint()
        }
    }

    /**
     * Runs immediately outside layout. During layout the runnable waits for notifyLayoutFinish.
     */
    fun runOrQueueAfterLayout(runnable: () -> Unit) {
        if (!isInLayout) {
            runnable()
        } else {
            afterLayoutActions += runnable
        }
    }

    /**
     * Attaches this adapter to a host connection. It pushes the current position and size, creates
     * the graphics adapter under a binding lifetime, binds local components, then picks a graphics
     * configuration and paints.
     */
    fun bindTo(connection: LuxHostConnection) {
        logger.trace {
            decodeString(-656136420 - -(-7689).toChar().code, 656005350 + (-17758).toChar().code, 66133250359441L.toInt()) + this +
                decodeString(-656136420 - -(-7690).toChar().code, -656005350 + -(-8549).toChar().code, 66133250359441L.toInt()) + connection
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // Only one binding at a time is allowed. A second bindTo while bound logs a warning and
        // changes nothing.
        if (isBound) {
            logger.warn(decodeString(-656136420 - -(-7687).toChar().code, -656005350 + -(-22264).toChar().code, 66133250359441L.toInt()))
            return
        }

        // The client receives the current geometry before the adapter exists. window.size is
        // passed, not the content pane size.
        if (window.isShowing) {
            sendPositionToClientIfNeeded()
            sendSizeToClientIfNeeded(window.size)
        }

        // The binding ends when either this adapter's lifetime or the connection's lifetime ends.
        val definitionBindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))
        // The opening block runs only if the intersected lifetime is still alive. The closing
        // block runs on termination and disposes the adapter and clears both fields, which makes
        // isBound false again.
        definitionBindingLifetime.bracketIfAlive({
            graphicsAdapter = connection.bindAdapter(definitionBindingLifetime, this, model)
            LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(definitionBindingLifetime, this)
        }, {
            graphicsAdapter?.dispose()
            graphicsAdapter = null
            bindingLifetime = null
        })
        bindingLifetime = definitionBindingLifetime

        // This has to follow the binding, because setGraphicsConfiguration does nothing while
        // graphicsAdapter is null.
        guessInitialGraphicsConfiguration()
        repaint()
    }

    /**
     * Ends the binding by terminating its lifetime; the cleanup itself is in the bindTo closing
     * block. When not bound it only logs a warning.
     */
    fun unbind() {
        logger.trace {
            decodeString(1606656060 + (-18159).toChar().code, 1606656060 + (-20945).toChar().code, 82602417721544L.toInt()) + this
        }

        if (!isBound) {
            logger.warn(decodeString(1606656060 + (-18158).toChar().code, 1606656060 + (-30077).toChar().code, 82602417721544L.toInt()))
            return
        }

        bindingLifetime?.terminate()
    }

    val imageProxy: Image
        get() {
            // While unbound, a new 1x1 image is returned on each access.
            return graphicsAdapter?.backBuffer ?: return createMockBuffer()
        }

    val graphicsConfiguration
        get() = window.graphicsConfiguration

    val colorModel: ColorModel
        get() = window.graphicsConfiguration.colorModel

    val graphics: Graphics2D
        get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

    fun getFontMetrics(font: Font): FontMetrics? {
        // Returns null while unbound.
        return graphicsAdapter?.getFontMetrics(font)
    }

    fun setForeground(c: Color) {
        // Silently ignored while unbound. The same applies to setBackground and setFont below.
        graphicsAdapter?.setColor(c) ?: return
    }

    fun setBackground(c: Color) {
        graphicsAdapter?.setBackground(c) ?: return
    }

    fun setFont(f: Font) {
        graphicsAdapter?.setFont(f) ?: return
    }

    /**
     * Terminating the lifetime ends subscriptions, the focus listener, the host registration and
     * any binding. Focus is then moved away if it was inside this window.
     */
    fun dispose() {
        logger.trace {
            decodeString(-1715182020 - -11185, 1715182020 - 8802, 23710799288423L.toInt()) + this
        }
        lifetime.terminate()
        restoreFocus()
    }

    private fun restoreFocus() {
        val manager = IdeFocusManager.getGlobalInstance()
        // Focus counts as inside the window if the window owns it or if the window appears on the
        // path from the focus owner to the root.
        val isFocusInTerminatingWindow = window.isFocusOwner || manager.focusOwner?.pathToRoot()?.any { it == window } ?: false

        if (isFocusInTerminatingWindow) {
            // Asks for default focus only in that case, so focus elsewhere is left alone.
            manager.requestDefaultFocus(false)
        }
    }

    private fun guessInitialGraphicsConfiguration() {
        // Looks up the graphics configuration matching the window's current screen bounds.
        val bounds = window.bounds
        // Window.getBounds returns a new Rectangle, so moving its location here does not affect
        // the window.
        val screenBounds = bounds.apply { location = locationOnScreen }
        val graphicsConfiguration = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(screenBounds)
        setGraphicsConfiguration(graphicsConfiguration)
    }

    /**
     * Applies a client graphics configuration to the window and the graphics adapter. Nothing
     * happens when unbound, when the value is not a LuxGraphicsConfiguration, or when the window
     * already uses it. Every path returns false.
     */
    fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
        val adapter = graphicsAdapter ?: return false

        if (gc !is LuxGraphicsConfiguration || gc == window.graphicsConfiguration) {
            return false
        }

        logger.trace {
            decodeString(300674580 + (-29972).toChar().code, 300674580 + 20691, 85891056677004L.toInt()) + this +
                decodeString(300674580 + (-29971).toChar().code, -300674580 + -(-29535).toChar().code, 85891056677004L.toInt()) + gc
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // The configuration is set through AWTAccessor, and then the adapter is updated with the
        // same value so both agree before the repaint.
        AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
        adapter.setGraphicsConfiguration(gc)
        if (window.isVisible) {
            window.repaint()
        }
        repaint()
        return false
    }

    /**
     * Handles backend visibility requests. Showing an unbound adapter first asks the host service
     * to bind it, so the repaint after showing has somewhere to draw.
     */
    fun setVisible(v: Boolean) {
        // bind component if not
        if (v && !isBound) {
            LuxHostService.getInstance().bindIfPossible(this)
        }

        // Proceeds when either the window or the model disagrees with v; an unset model counts as
        // false. For example, a visible window whose model value is false still updates the model.
        if (v != window.isVisible || v != model.visible.valueOrDefault(false)) {
            logger.trace {
                decodeString(994952370 + 1247, -994952370 - -8042, 106473234202655L.toInt()) + model.visible.valueOrNull +
                    decodeString(994952370 + 1230, -994952370 - -1102, 106473234202655L.toInt()) + v +
                    decodeString(994952370 + 1261, 994952370 - 2999, 106473234202655L.toInt()) + model.location
            }
            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }

            window.isVisible = v
            // The model is written under the lock so the visible subscription ignores the echo. If
            // the lock is already held, the model write is skipped but the window change stands.
            if (!reenterLock) {
                reenterLock = true
                try {
                    model.visible.set(v)
                } finally {
                    reenterLock = false
                }
            }
            if (v) {
                repaint()
            }
        }
    }

    /**
     * Moves focus to a lightweight child inside this window. Returns true at once when the child
     * already owns focus; otherwise IdeKeyboardFocusManagerPeer.deliverFocus decides.
     */
    fun requestFocus(
        lightweightChild: Component,
        temporary: Boolean,
        focusedWindowChangeAllowed: Boolean,
        time: Long,
        cause: FocusEvent.Cause,
    ): Boolean {
        val defaultKfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()
        val currentFocusOwner = defaultKfm.focusOwner

        if (currentFocusOwner == lightweightChild) {
            return true
        }

        return IdeKeyboardFocusManagerPeer.deliverFocus(
            currentFocusOwner,
            lightweightChild,
            window,
            temporary,
            focusedWindowChangeAllowed,
            time,
            cause
        )
    }

    fun flush() {
        graphicsAdapter?.flush() ?: return
    }

    /**
     * Skipped during layout, because notifyLayoutFinish repaints afterwards, and skipped while
     * unbound. Otherwise the whole window is painted into new adapter graphics and flushed.
     */
    fun repaint() {
        if (isInLayout) {
            return
        }
        if (!isBound) {
            return
        }
        paint(graphicsAdapter?.createGraphics())

        graphicsAdapter?.flush() ?: return
    }

    fun updateCursor() {
        // Uses the cursor of the component under the mouse, or the default cursor when there is no
        // such component.
        val cursor = IdeMouseInfoPeer.componentUnderCursor?.cursor
                ?: Cursor.getDefaultCursor()
        model.cursor.set(cursor.toLx())
    }

    /**
     * Ids come from a counter shared by every adapter, so they keep increasing across instances.
     * addUnique keys the entry by that id and keeps it for the given lifetime.
     */
    fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
        val id = LxLocalComponentId(localComponentCounter++)
        model.localComponents.addUnique(lifetime, id, localComponentModel)
        logger.trace {
            decodeString(-624941760 - 12678, -624941760 - 19837, 92955352218126L.toInt()) + localComponentModel::class.java.name +
                decodeString(-624941760 - 12677, -624941760 + -(-27002).toChar().code, 92955352218126L.toInt()) + id +
                decodeString(-624941760 - 12733, 624941760 + 13577, 92955352218126L.toInt()) + this
        }

        return id
    }

    /**
     * Publishes where the input method should draw whenever focus enters or leaves the window. The
     * rectangle takes its x and y from the composed-text rectangle and the larger width and height
     * of the two rectangles. For example, input 2x16 and composed 40x14 give 40x16. The value is
     * null when either query fails or focus leaves.
     */
    private fun trackInputLocation() {
        trackFocusedComponentInWindow(window, lifetime) {
            val inputEventCoordinates = Rectangle()
            val composedTextCoordinates = Rectangle()

            val remoteRectangle: LxRectangle? = it?.lightweightAccessible()?.let { accessible ->
                if (accessible.getAccessibleAtenu().getInputEventCoordinates(inputEventCoordinates) &&
                    accessible.getAccessibleAtenu().getComposedTextCoordinates(composedTextCoordinates)) {

                    LxRectangle(
                        composedTextCoordinates.x,
                        composedTextCoordinates.y,
                        max(inputEventCoordinates.width, composedTextCoordinates.width),
                        max(inputEventCoordinates.height, composedTextCoordinates.height)
                    )
                } else null
            }

            model.inputLocation.set(remoteRectangle)
        }
    }

    /**
     * Listens to every property change on the keyboard focus manager. When the new value is inside
     * the window the listener gets that component; when only the old value was inside it gets
     * null. Values outside the window are ignored. When the lifetime ends the listener is removed
     * and null is sent one last time.
     */
    private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
        val currentKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()

        val kfmListener = PropertyChangeListener propertyChangeListener@{
            // Container.isAncestorOf returns false for null, so a null or non-Component value
            // counts as not inside the window.
            val isFocused = window.isAncestorOf(it.newValue as? Component)
            val isNotFocused = window.isAncestorOf(it.oldValue as? Component)

            if (isFocused || isNotFocused) {
                listener.accept(if (isFocused) it.newValue as? Component else null)
            }
        }

        lifetime.bracketIfAlive({
            currentKeyboardFocusManager.addPropertyChangeListener(kfmListener)
        }, {
            currentKeyboardFocusManager.removePropertyChangeListener(kfmListener)
            listener.accept(null)
        })
    }

    fun drawOperationsCollected(): Int {
        // Returns 0 while unbound.
        return graphicsAdapter?.drawOperationsCollected() ?: 0
    }

    fun clearDrawOperations(): Unit? {
        return graphicsAdapter?.clear()
    }

    private fun createMockBuffer(): BufferedImage {
        // A 1x1 RGB image created in the window's current graphics configuration, used wherever an
        // Image or Graphics2D is needed before binding.
        return ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)
    }

    override fun toString(): String {
        // Builds a label from the class name, a bound or unbound marker, luxId and the window's
        // class name.
        val state = if (isBound) {
            decodeString(-810274740 + -(-24385).toChar().code, 810274740 + 20740, 115950421788218L.toInt())
        } else {
            decodeString(-810274740 + -(-24374).toChar().code, 810274740 + 28463, 115950421788218L.toInt())
        }
        return javaClass.simpleName + "" + state +
            decodeString(-810274740 + -(-24375).toChar().code, -810274740 + -(-32366).toChar().code, 115950421788218L.toInt()) + luxId +
            decodeString(-810274740 + -(-24372).toChar().code, 810274740 + 26394, 115950421788218L.toInt()) +
            window.javaClass.simpleName + ""
    }

    /**
     * Holds the per-process local component counter and a table of strings built once and decoded
     * on demand by decodeString.
     */
    companion object {
        private var localComponentCounter: Int = 0

        /**
         * Filled once in the companion init. Entries are read by slot index in decodeString.
         */
        private val encodedStrings: Array<String?>
        /**
         * Starts empty; each slot is filled on first use and reused afterwards.
         */
        private val decodedStrings: Array<String?>

        init {
            // Reads data in chunks, transforms each chunk and stores it in order. The first pass
            // uses chunk length 13 and key 26; the second uses 15 and 43.
            val strings = arrayOfNulls<String>(51)
            var index = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 13
            var chunkKey = 26
            var position = -1
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask depends on the character's position within the chunk and repeats
                    // every seven characters; each character is XORed with chunkKey XOR that mask.
                    val mask = when (j % 7) {
                        0 -> 20
                        1 -> 12
                        2 -> 69
                        3 -> 24
                        4 -> 111
                        5 -> 48
                        else -> 64
                    }
                    chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[index++] = String(chars).intern()
                position += chunkLength
                // The character right after a chunk gives the next chunk's length. The position++
                // at the top of the loop steps past it.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // lastPart is set when switching to the second data run, so the loop stops after
                // that run is used up.
                if (lastPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 15
                chunkKey = 43
                position = -1
                lastPart = true
            }
            encodedStrings = strings
            // Each slot is decoded lazily in decodeString.
            decodedStrings = arrayOfNulls(51)
        }

        /**
         * The slot is (selector XOR methodKey XOR 0x4990) masked to 16 bits. Each slot is
         * transformed only the first time it is asked for, and the cached interned string is
         * returned afterwards.
         */
        private fun decodeString(selector: Int, seed: Int, methodKey: Int): String {
            val slot = (selector xor methodKey xor 0x4990) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the stored string's first character selects a shift from this
                // table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 128
                    1 -> 28
                    2 -> 196
                    3 -> 168
                    4 -> 25
                    5 -> 173
                    6 -> 83
                    7 -> 26
                    8 -> 88
                    9 -> 109
                    10 -> 112
                    11 -> 7
                    12 -> 182
                    13 -> 176
                    14 -> 13
                    15 -> 19
                    16 -> 204
                    17 -> 239
                    18 -> 57
                    19 -> 134
                    20 -> 147
                    21 -> 163
                    22 -> 159
                    23 -> 51
                    24 -> 202
                    25 -> 71
                    26 -> 6
                    27 -> 183
                    28 -> 210
                    29 -> 231
                    30 -> 104
                    31 -> 144
                    32 -> 136
                    33 -> 255
                    34 -> 223
                    35 -> 251
                    36 -> 40
                    37 -> 78
                    38 -> 86
                    39 -> 157
                    40 -> 126
                    41 -> 70
                    42 -> 34
                    43 -> 185
                    44 -> 61
                    45 -> 254
                    46 -> 212
                    47 -> 22
                    48 -> 100
                    49 -> 213
                    50 -> 17
                    51 -> 188
                    52 -> 240
                    53 -> 208
                    54 -> 10
                    55 -> 14
                    56 -> 75
                    57 -> 137
                    58 -> 122
                    59 -> 12
                    60 -> 164
                    61 -> 153
                    62 -> 123
                    63 -> 154
                    64 -> 103
                    65 -> 0
                    66 -> 146
                    67 -> 62
                    68 -> 162
                    69 -> 38
                    70 -> 216
                    71 -> 58
                    72 -> 145
                    73 -> 221
                    74 -> 91
                    75 -> 69
                    76 -> 47
                    77 -> 1
                    78 -> 120
                    79 -> 66
                    80 -> 224
                    81 -> 99
                    82 -> 156
                    83 -> 33
                    84 -> 79
                    85 -> 195
                    86 -> 48
                    87 -> 229
                    88 -> 247
                    89 -> 166
                    90 -> 215
                    91 -> 74
                    92 -> 243
                    93 -> 52
                    94 -> 98
                    95 -> 197
                    96 -> 199
                    97 -> 127
                    98 -> 171
                    99 -> 4
                    100 -> 244
                    101 -> 107
                    102 -> 21
                    103 -> 23
                    104 -> 87
                    105 -> 217
                    106 -> 56
                    107 -> 121
                    108 -> 132
                    109 -> 237
                    110 -> 72
                    111 -> 35
                    112 -> 73
                    113 -> 116
                    114 -> 250
                    115 -> 180
                    116 -> 68
                    117 -> 94
                    118 -> 169
                    119 -> 50
                    120 -> 81
                    121 -> 113
                    122 -> 155
                    123 -> 143
                    124 -> 119
                    125 -> 190
                    126 -> 189
                    127 -> 8
                    128 -> 206
                    129 -> 64
                    130 -> 219
                    131 -> 209
                    132 -> 192
                    133 -> 148
                    134 -> 20
                    135 -> 130
                    136 -> 84
                    137 -> 246
                    138 -> 201
                    139 -> 55
                    140 -> 140
                    141 -> 63
                    142 -> 31
                    143 -> 101
                    144 -> 54
                    145 -> 165
                    146 -> 89
                    147 -> 174
                    148 -> 230
                    149 -> 60
                    150 -> 170
                    151 -> 236
                    152 -> 181
                    153 -> 129
                    154 -> 18
                    155 -> 110
                    156 -> 16
                    157 -> 117
                    158 -> 106
                    159 -> 207
                    160 -> 49
                    161 -> 102
                    162 -> 37
                    163 -> 149
                    164 -> 9
                    165 -> 194
                    166 -> 77
                    167 -> 191
                    168 -> 32
                    169 -> 238
                    170 -> 124
                    171 -> 227
                    172 -> 46
                    173 -> 220
                    174 -> 45
                    175 -> 133
                    176 -> 245
                    177 -> 249
                    178 -> 65
                    179 -> 139
                    180 -> 252
                    181 -> 160
                    182 -> 76
                    183 -> 253
                    184 -> 3
                    185 -> 241
                    186 -> 111
                    187 -> 108
                    188 -> 167
                    189 -> 42
                    190 -> 67
                    191 -> 151
                    192 -> 214
                    193 -> 175
                    194 -> 92
                    195 -> 5
                    196 -> 105
                    197 -> 161
                    198 -> 225
                    199 -> 186
                    200 -> 24
                    201 -> 29
                    202 -> 150
                    203 -> 114
                    204 -> 11
                    205 -> 193
                    206 -> 172
                    207 -> 141
                    208 -> 248
                    209 -> 2
                    210 -> 82
                    211 -> 228
                    212 -> 203
                    213 -> 93
                    214 -> 27
                    215 -> 138
                    216 -> 30
                    217 -> 53
                    218 -> 135
                    219 -> 44
                    220 -> 211
                    221 -> 187
                    222 -> 158
                    223 -> 177
                    224 -> 142
                    225 -> 200
                    226 -> 97
                    227 -> 178
                    228 -> 218
                    229 -> 115
                    230 -> 222
                    231 -> 39
                    232 -> 226
                    233 -> 59
                    234 -> 184
                    235 -> 80
                    236 -> 96
                    237 -> 242
                    238 -> 36
                    239 -> 235
                    240 -> 234
                    241 -> 205
                    242 -> 131
                    243 -> 118
                    244 -> 179
                    245 -> 152
                    246 -> 15
                    247 -> 85
                    248 -> 198
                    249 -> 41
                    250 -> 233
                    251 -> 90
                    252 -> 232
                    253 -> 95
                    254 -> 125
                    else -> 43
                }
                // Two starting keys come from seed XOR methodKey: the low byte for even positions
                // and the next byte for odd positions, each minus shift and wrapped into 0..255.
                // For example, a byte of 10 with shift 20 gives -10 + 256 = 246.
                val mixed = seed xor methodKey
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by three bits within eight and XORed with the character just
                // produced, so each output character depends on the earlier characters of the same
                // parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Stored interned so later calls for this slot skip the work.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

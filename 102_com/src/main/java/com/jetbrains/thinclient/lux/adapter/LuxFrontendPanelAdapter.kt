/*
 * Bridges a remote LxPanel model and a local Swing LuxFrontendPanel in both directions. The
 * constructor advises model properties (minimum, maximum and preferred size, cursor, local
 * components, graphics configuration) and applies each value to the Swing panel. The public update
 * methods push the panel's screen position, size and visibility back into the model. Size writes
 * can pass through a MergingUpdateQueue whose merge window follows a registry value, so a burst of
 * resizes collapses into one model write on the EDT. Painting is delegated to a LuxRenderer, which
 * is refreshed when the panel becomes showing, is made visible, or gets a new graphics
 * configuration.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.data.entity.StatisticsData
import com.intellij.platform.split.connection.stats.wire.PermissionException
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import java.awt.geom.Point2D
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Allows using [LxPanel] model components inside Swing UI.
 */
internal class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel,
) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Second logger with its own category, made of a decoded prefix plus the class name; when its
     * trace level is on, every model write logs a Throwable, so the calling stack is recorded.
     */
    private val paranoidLogger = Logger.getInstance(
        decodeString(1813353450 - (-6103 and 0xFFFF), -1813353450 - -(-24561 and 0xFFFF), 61948794962486L) +
            LuxFrontendPanelAdapter::class.java.name
    )

    /**
     * A getter rather than a stored field, so the service is looked up on every access instead of
     * once at construction.
     */
    private val clientService get() = LuxClientService.getInstance()

    /**
     * Registry value read as an integer merge window for resizingQueue; updateSizeForModel treats
     * 0 as "write sizes immediately, never merge".
     */
    private val resizingTimespan = Registry.get(
        decodeString(1813353450 - (-6105 and 0xFFFF), -1813353450 - -(-18762 and 0xFFFF), 61948794962486L)
    )

    /**
     * Every notification goes to each listener in this list in insertion order: signalReceived for
     * values coming from the model, signalSent for values this adapter writes to it.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    /**
     * Called from the model advise handlers with a signal name and the value just received, before
     * it is applied to Swing.
     */
    private fun notifyListenersReceived(name: String, value: Any?) {
        for (listener in signalListeners) {
            listener.signalReceived(name, value)
        }
    }

    /**
     * Called just before a value is written to the model, or before a request is sent.
     */
    private fun notifyListenersSent(name: String, value: Any?) {
        for (listener in signalListeners) {
            listener.signalSent(name, value)
        }
    }

    /**
     * Arguments: a queue name, the merge window read from the registry at construction, active
     * from the start, and ANY_COMPONENT so it does not wait for any component to be showing. Later
     * registry changes reach the queue through the listener registered in init.
     */
    private val resizingQueue = MergingUpdateQueue(
        decodeString(1813353450 - (-6104 and 0xFFFF), -1813353450 - -(-9442 and 0xFFFF), 61948794962486L),
        resizingTimespan.asInteger(),
        true,
        MergingUpdateQueue.ANY_COMPONENT,
    )

    /**
     * The renderer shares the adapter's lifetime and paints from the model's graphics data.
     */
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * The listener stays registered only while the given lifetime is alive, not for the adapter's
     * whole lifetime.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    init {
        // Each size signal sets the Swing constraint and calls revalidate, so the enclosing layout
        // is recomputed with the new bounds.
        model.minimumSize.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(179959110 - 13619, 179959110 - 26344, 13898334235135L) + it +
                        decodeString(179959110 - 13610, -179959110 - 419, 13898334235135L) + model.location
                )
            }
            notifyListenersReceived(decodeString(179959110 - 13594, 179959110 + 918, 13898334235135L), it)
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }

        model.maximumSize.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(-180221250 + -(-23481 and 0xFFFF), -180221250 + -(-13875 and 0xFFFF), 52858342789030L) + it +
                        decodeString(-180221250 + -(-23431 and 0xFFFF), 180221250 + (-17908 and 0xFFFF), 52858342789030L) +
                        model.location
                )
            }
            notifyListenersReceived(
                decodeString(-180221250 + -(-23480 and 0xFFFF), 180221250 + (-17790 and 0xFFFF), 52858342789030L), it
            )
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        // Preferred size also repaints, and for a window model it packs the containing window
        // around the new size.
        model.preferredSize.advise(lifetime) {
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(-1082244990 - -10451, -1082244990 - 9266, 32694373302402L) + it +
                        decodeString(-1082244990 - -10463, 1082244990 - 7956, 32694373302402L) + model.location
                )
            }
            notifyListenersReceived(decodeString(-1082244990 - -10450, 1082244990 + 9068, 32694373302402L), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()

            // The cast to Any lets the type check compile even though the declared type is
            // LxPanel; the pack only runs once the panel sits inside a window.
            if ((model as Any) is LxWindow) {
                val window = SwingUtilities.windowForComponent(panel)
                if (window != null) {
                    // pack can give the window a size or position that runs off the screen, so the
                    // bounds are clipped and moved back before being applied.
                    window.pack()

                    // keep the packed window on the screen
                    val bounds = window.bounds
                    ScreenUtil.fitToScreen(bounds)
                    window.bounds = bounds
                }
            }
        }

        model.cursor.advise(lifetime) {
            notifyListenersReceived(
                decodeString(-617470770 - -(-14108 and 0xFFFF), 617470770 - (-25016 and 0xFFFF), 481653769319L), it
            )
            UIUtil.setCursor(panel, it.fromLx())
        }

        // Added once here; it holds the panel and is not bound to the lifetime.
        panel.addComponentListener(LuxPanelResizeListener(panel))

        // to track panel's 'parent' property
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge window in step with the registry; the listener is removed
        // through a disposable that ends with the lifetime.
        resizingTimespan.addListener(
            object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    resizingQueue.mergingTimeSpan = value.asInteger()
                }
            },
            lifetime.createNestedDisposable()
        )

        // view gives each local component its own lifetime, which ends when the entry leaves the
        // model, so everything bindLocalComponent sets up is undone on removal.
        model.localComponents.view(lifetime) { lf, _, lcModel ->
            bindLocalComponent(lf, lcModel)
        }

        // Only the change to showing refreshes the renderer; becoming hidden does nothing here.
        panel.addHierarchyListener {
            if ((it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing) {
                updateRenderer()
            }
        }

        // Listens for a named panel property; values that are null or not a GraphicsConfiguration
        // are skipped through the safe cast.
        panel.addPropertyChangeListener(
            decodeString(1813353450 - (-6115 and 0xFFFF), 1813353450 - (-24766 and 0xFFFF), 61948794962486L)
        ) { e ->
            (e.newValue as? GraphicsConfiguration)?.toModel()?.let { configurationModel ->
                if (logger.isTraceEnabled) {
                    logger.trace(
                        decodeString(1629069030 - (-1877 and 0xFFFF), 1629069030 - (-12830 and 0xFFFF), 20141767593954L) +
                            model +
                            decodeString(1629069030 - (-1876 and 0xFFFF), 1628937960 + (-633 and 0xFFFF), 20141767593954L) +
                            configurationModel
                    )
                }
                model.graphicsConfiguration.set(configurationModel)
            }
        }

        // A display change may alter the configuration without the property event above, so the
        // current one is re-read on the EDT; a panel with no configuration yet is skipped.
        lifetime.addDisplayChangeListener {
            UIUtil.invokeLaterIfNeeded {
                val configuration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
                val configurationModel = configuration.toModel()
                if (logger.isTraceEnabled) {
                    logger.trace(
                        decodeString(-688117500 - -(-1725 and 0xFFFF), 688117500 - (-9505 and 0xFFFF), 54435103542168L) +
                            model +
                            decodeString(-688117500 - -(-1726 and 0xFFFF), -687986430 + -(-15446 and 0xFFFF), 54435103542168L) +
                            configurationModel
                    )
                }
                model.graphicsConfiguration.set(configurationModel)
            }
        }

        // Any write to the configuration, from either listener above or from the model side,
        // refreshes the renderer.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    var statisticsData: StatisticsData? = null
        private set

    /**
     * Precondition: wire statistics must exist and run in PerEntity mode. If wireStats is null,
     * the safe call yields null, so require throws IllegalArgumentException before the non-null
     * assertion is reached.
     */
    fun enableStatisticsGathering() {
        require(clientService.wireStats?.statisticsMode() == PermissionException.PerEntity) {
            decodeString(-709350840 + -(-9867 and 0xFFFF), 709481910 - (-3902 and 0xFFFF), 66710141466930L)
        }
        statisticsData = clientService.wireStats!!.entityStatistics(model.rdid)
    }

    /**
     * locationOnScreen is in screen coordinates and, per AWT, throws
     * IllegalComponentStateException when the panel is not showing.
     */
    fun updatePositionForModel() {
        val position = panel.locationOnScreen

        notifyListenersSent(
            decodeString(-1754634090 - -(-28380 and 0xFFFF), 1754634090 - (-30223 and 0xFFFF), 73492940017754L),
            (position as Point2D).toLx()
        )

        if (logger.isTraceEnabled) {
            logger.trace(
                decodeString(-1754634090 - -(-28377 and 0xFFFF), -1754634090 - -15721, 73492940017754L) +
                    model.position.valueOrNull +
                    decodeString(-1754634090 - -(-28378 and 0xFFFF), -1754634090 - -31218, 73492940017754L) +
                    (position as Point2D).toLx() +
                    decodeString(-1754634090 - -(-28381 and 0xFFFF), 1754634090 - 26296, 73492940017754L) +
                    model.location
            )
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        // The same converted point that listeners were told about is written to the model.
        model.position.set((position as Point2D).toLx())
    }

    /**
     * Returns early when the size equals the model's. Example: the first size is written at once;
     * later sizes with a 300 ms window are queued, and only one write follows the burst.
     */
    fun updateSizeForModel() {
        val newSize = panel.size.toLx()
        if (newSize == model.size.valueOrNull) {
            return
        }
        // Checked before any write, while the model still shows whether a size was ever sent.
        val isFirstSize = model.size.valueOrNull == null
        // Becoming visible here runs setVisible, which also refreshes the renderer.
        if (model.layoutSource == LuxLayoutSource.Frontend) {
            // a panel laid out on the frontend that is not shown yet gets shown here
            if (!isVisible) {
                setVisible(true)
            }
        }

        if (isFirstSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel() // without merging enabled
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Reads panel.size at run time, not the size that queued the update, so a merged update sends
     * the latest size. A width or height of 1 or less is not sent, e.g. 1x500 or 400x1.
     */
    private fun doUpdateSizeForModel() {
        val panelSize = panel.size
        if (panelSize.width <= 1) {
            return
        }

        if (panelSize.height > 1) {
            notifyListenersSent(
                decodeString(570154500 + 12049, -570154500 + -(-31237 and 0xFFFF), 131223565608177L),
                panelSize.toLx()
            )

            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(570154500 + 12054, 570154500 + 27380, 131223565608177L) + model.size.valueOrNull +
                        decodeString(570154500 + 12051, 570154500 + 14367, 131223565608177L) + panelSize.toLx() +
                        decodeString(570154500 + 12046, -570154500 - 24035, 131223565608177L) + model.location
                )
            }

            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }
            model.size.set(panelSize.toLx())
        }
    }

    /**
     * Each update gets a fresh identity object, so merging depends only on canEat: any pending
     * ResizeUpdate absorbs a newer one, leaving one write per merge window.
     */
    private inner class ResizeUpdate() : Update(Any()) {
        override fun run() {
            // Moves the size write onto the EDT under any modality, whichever thread the queue
            // runs updates on.
            launchOnEDT { doUpdateSizeForModel() }
        }

        override fun canEat(update: Update): Boolean {
            return update is ResizeUpdate
        }
    }

    /**
     * False until the model has a visible value.
     */
    val isVisible: Boolean
        get() = model.visible.valueOrDefault(false)

    /**
     * Logs and notifies, then binds the local component with the first registered binder extension
     * that accepts it; with no match the component is ignored.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        if (logger.isTraceEnabled) {
            logger.trace(
                decodeString(1606918200 - 12741, 1606918200 - (-30422 and 0xFFFF), 39881459419019L) +
                    lcModel::class.simpleName +
                    decodeString(1606918200 - 12740, 1606918200 - 24664, 39881459419019L) + model.location
            )
        }
        notifyListenersReceived(decodeString(1606918200 - 12739, 1606918200 - 11009, 39881459419019L), lcModel)

        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
            it.accept(lcModel)
        } ?: return

        // The binder creates the Swing component; its bounds and visibility are then driven only
        // by the model's signals below.
        val component = binder.bind(lifetime, lcModel, panel)
        lcModel.bounds.advise(lifetime) { bounds ->
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(18743010 - 30446, 18743010 - 14271, 7310015606312L) + bounds +
                        decodeString(18743010 - 30487, -18743010 - -19874, 7310015606312L) + lcModel.location
                )
            }
            notifyListenersReceived(
                decodeString(18743010 - 30455, 18743010 - 22230, 7310015606312L) + lcModel.location +
                    decodeString(18743010 - 30456, -18743010 - 232, 7310015606312L),
                bounds
            )
            component.setBounds(bounds.fromLx())
            component.revalidate()
        }

        lcModel.visible.advise(lifetime) { visible ->
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(529260660 - (-31813 and 0xFFFF), -529260660 - -(-13360 and 0xFFFF), 35192432817528L) +
                        visible +
                        decodeString(529260660 - (-31783 and 0xFFFF), -529260660 - -30212, 35192432817528L) +
                        lcModel.location
                )
            }
            notifyListenersReceived(
                decodeString(529260660 - (-31812 and 0xFFFF), -529260660 - -(-21916 and 0xFFFF), 35192432817528L) +
                    lcModel.location +
                    decodeString(529260660 - (-31819 and 0xFFFF), 529260660 - 29385, 35192432817528L),
                visible
            )
            component.isVisible = visible
        }

        // Adds the component now if the lifetime is still alive and removes it when that lifetime
        // ends; an already ended lifetime adds nothing.
        lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
    }

    /**
     * Making the panel visible refreshes the renderer before the model is told, so drawing is
     * ready when the visible value is written.
     */
    fun setVisible(v: Boolean) {
        if (logger.isTraceEnabled) {
            logger.trace(
                decodeString(1650302370 + (-13886 and 0xFFFF), -1650302370 + -(-13823 and 0xFFFF), 129525973372569L) +
                    model.visible.valueOrNull +
                    decodeString(1650302370 + (-13885 and 0xFFFF), 1650302370 + (-8771 and 0xFFFF), 129525973372569L) +
                    v +
                    decodeString(1650302370 + (-13864 and 0xFFFF), -1650302370 + -(-19475 and 0xFFFF), 129525973372569L) +
                    model.location
            )
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        notifyListenersSent(
            decodeString(1650302370 + (-13863 and 0xFFFF), -1650302370 + -(-32412 and 0xFFFF), 129525973372569L), v
        )

        if (v) {
            updateRenderer()
        }
        model.visible.set(v)
    }

    fun updateRenderer() {
        renderer.updateRenderer()
    }

    /**
     * Assumes the Graphics passed by Swing painting is a Graphics2D; the cast throws otherwise.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * Runs in the lifetime's coroutine scope, so it is cancelled when the lifetime ends;
     * ModalityState.any lets it run even while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Asks the host to repaint; [repaintFinishCb] runs once the request succeeds.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        // The request carries no value, so listeners receive null.
        notifyListenersSent(
            decodeString(1299821190 + (-5355 and 0xFFFF), 1299821190 + (-3629 and 0xFFFF), 47758736438387L), null
        )

        if (logger.isTraceEnabled) {
            logger.trace(
                decodeString(1299821190 + (-5354 and 0xFFFF), 1299952260 - (-13828 and 0xFFFF), 47758736438387L) +
                    model.location
            )
        }

        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        // The callback runs only when the call succeeds; a failed request never reaches
        // repaintFinishCb.
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            if (logger.isTraceEnabled) {
                logger.trace(
                    decodeString(-1468246140 - -(-31341 and 0xFFFF), -1468246140 - -22845, 25423379657937L) +
                        model.location
                )
            }
            if (repaintFinishCb != null) {
                // A registry flag chooses between deferring the callback to the Swing event queue
                // and running it directly on the thread that delivered the result.
                val useInvokeLater = Registry.`is`(
                    decodeString(-1468246140 - -(-31344 and 0xFFFF), -1468246140 - -(-27227 and 0xFFFF), 25423379657937L)
                )
                if (useInvokeLater) {
                    SwingUtilities.invokeLater(repaintFinishCb)
                } else {
                    repaintFinishCb()
                }
            }
        }
    }

    internal fun getBitmapSizeInBytes(): Long {
        return renderer.getBitmapSizeInBytes()
    }

    /**
     * Class name, a decoded separator and the panel's luxId.
     */
    override fun toString(): String =
        "${this::class.simpleName}${decodeString(-940820460 - -(-8577 and 0xFFFF), 940820460 - (-1118 and 0xFFFF), 98420116340605L)}${panel.luxId}"

    companion object {
        // Strings are kept packed and ciphered; each one is deciphered on first use and cached.
        private val UNPACK_MASKS = intArrayOf(77, 20, 127, 39, 93, 61, 91)

        /**
         * A 256-entry table indexed by the low byte of an encoded string's first char; the entry
         * is subtracted from both key bytes in decodeString.
         */
        private val DECODE_OFFSETS = intArrayOf(
            110, 65, 69, 187, 175, 252, 133, 216, 3, 143,
            248, 149, 17, 151, 75, 148, 177, 2, 100, 117,
            209, 168, 24, 35, 18, 155, 180, 153, 22, 226,
            55, 229, 28, 212, 121, 245, 5, 115, 41, 46,
            208, 33, 66, 86, 221, 254, 198, 178, 63, 250,
            38, 74, 84, 68, 189, 166, 127, 93, 253, 70,
            199, 224, 213, 26, 244, 103, 71, 52, 161, 218,
            99, 203, 47, 50, 32, 120, 231, 53, 142, 234,
            72, 36, 230, 237, 201, 130, 132, 255, 172, 238,
            156, 154, 135, 251, 29, 219, 173, 170, 223, 1,
            109, 106, 181, 108, 61, 107, 57, 139, 176, 179,
            40, 247, 196, 174, 45, 97, 19, 159, 0, 160,
            16, 101, 14, 141, 113, 192, 48, 91, 90, 13,
            202, 59, 58, 9, 204, 182, 200, 23, 51, 137,
            114, 49, 188, 249, 39, 15, 62, 128, 12, 193,
            183, 158, 105, 233, 6, 194, 31, 34, 87, 184,
            190, 131, 8, 165, 227, 206, 125, 78, 211, 215,
            147, 152, 157, 243, 210, 186, 140, 112, 222, 67,
            76, 83, 104, 94, 235, 64, 54, 145, 129, 10,
            88, 111, 11, 20, 146, 241, 89, 171, 122, 98,
            82, 164, 217, 126, 60, 77, 239, 79, 7, 150,
            197, 242, 25, 167, 116, 27, 92, 44, 236, 118,
            225, 95, 207, 56, 85, 169, 4, 185, 228, 102,
            162, 73, 205, 191, 80, 37, 240, 123, 96, 220,
            30, 163, 232, 81, 43, 138, 195, 144, 119, 136,
            124, 214, 42, 134, 246, 21,
        )

        /**
         * Both arrays have 55 slots; decodedStrings caches the result for each slot of
         * encodedStrings.
         */
        private val encodedStrings = arrayOfNulls<String>(55)
        private val decodedStrings = arrayOfNulls<String>(55)

        init {
            // The second call starts at the count returned by the first, so the two groups fill
            // consecutive slots.
            val unpacked = unpackStrings("", 8, 123, 0)
            unpackStrings("", 29, 94, unpacked)
        }

        // Splits a packed literal into length-prefixed segments and unmasks each into encodedStrings.
        private fun unpackStrings(packed: String, firstLength: Int, groupKey: Int, start: Int): Int {
            // count is the next slot to fill and is returned, so calls can be chained.
            var count = start
            var position = 0
            var length = firstLength
            do {
                val chars = packed.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the group key combined with a mask that cycles every
                    // 7 positions.
                    chars[j] = (chars[j].code xor (groupKey xor UNPACK_MASKS[j % 7])).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                position += length
                val more = position < packed.length
                if (more) {
                    // After each segment, one char gives the length of the next segment; the loop
                    // ends when the packed text is used up.
                    length = packed[position].code
                    position++
                }
            } while (more)
            return count
        }

        private fun decodeString(index: Int, seed: Int, key: Long): String {
            val keyBits = key.toInt()
            // The slot comes from index XOR the low 32 bits of key XOR a constant, kept to 16
            // bits; seed and key only matter on the first call for a slot, and later calls return
            // the cache.
            val slot = (index xor keyBits xor 0xffffa9f3.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // Example of the key setup: with mixed = 0x1234 and offset 0x40, evenKey = 0x34 -
                // 0x40 = -12, wrapped to 244, and oddKey = 0x12 - 0x40 = -46, wrapped to 210.
                val offset = DECODE_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor keyBits
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use the low-byte key and odd positions the second-byte key, so
                // the two halves form separate chains.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates the key right by 3 bits within a byte and XORs in the char just
                        // decoded, so each output char changes the key for the next char of the
                        // same parity. Example: 244 rotates to 158 before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and stored, so any later call for this slot skips decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

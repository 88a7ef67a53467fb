/*
 * Binds a Swing panel to a remote panel model that both drives it and is driven by it. In init,
 * subscriptions scoped to the given lifetime apply the model's minimum, maximum and preferred
 * sizes, cursor, local components and graphics configuration to the panel. The public update
 * methods write visibility, screen position, size and repaint requests back to the model, and size
 * changes are throttled through a merging queue. Received and sent values are also reported to
 * signalListeners under encoded signal names. Painting goes through a LuxRenderer built over the
 * model's graphics, which is refreshed when the panel starts showing, is made visible, or its
 * graphics configuration changes.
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
import com.intellij.platform.split.connection.X.H.O.m
import com.intellij.platform.split.connection.X.X.i
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities

/**
 * Subscriptions made in init are tied to lifetime, so they stop when it ends. Besides the listener
 * list, the only mutable state is the statistics slot.
 */
internal class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * The category is an encoded prefix plus the class name. When its trace level is on, the
   * outgoing update methods log a Throwable so that the call stack of each change is recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(-2009953782, 2009930054, 53289669169692L.toInt()) + javaClass.name)

  /**
   * This value sets the queue's initial merge span and is read again on each size update. A value
   * of 0 makes updateSizeForModel send sizes directly instead of queueing them.
   */
  private val resizingTimespan = Registry.get(decryptString(-2009953784, -2009953504, 53289669169692L.toInt()))
  /**
   * The queue is active from construction (third argument true) and is not tied to one component's
   * modality; it collects ResizeUpdate instances between merges.
   */
  private val resizingQueue = MergingUpdateQueue(
    decryptString(-2009953783, 2009936030, 53289669169692L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  /**
   * The renderer receives the same lifetime as the adapter and draws from the model's graphics.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * The service is looked up on every access rather than cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Listeners are called synchronously, in insertion order, on whichever thread delivers the
   * change.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Fans out a value that arrived from the model under a signal name; nothing happens when the
   * list is empty.
   */
  private fun notifyListenersReceived(name: String, value: Any?) {
    for (l in signalListeners) {
      l.signalReceived(name, value)
    }
  }

  /**
   * Every caller invokes this before writing the model, so listeners see an outgoing value before
   * the model holds it.
   */
  private fun notifyListenersSent(name: String, value: Any?) {
    for (l in signalListeners) {
      l.signalSent(name, value)
    }
  }

  /**
   * The registration is bound to the caller's lifetime, which may end before the adapter's own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * An rd property advise fires at once with the current value, so the panel takes the model's
   * sizes and cursor during construction.
   */
  init {
    this.model.minimumSize.advise(lifetime) {
      val salt = 111969011106350L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(786274851, 786297906, salt) + it +
                     decryptString(786274860, -786285921, salt) + model.location)
      }
      notifyListenersReceived(decryptString(786274844, 786278447, salt), it)

      // revalidate lets the parent's layout pick up the new constraint.
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    this.model.maximumSize.advise(lifetime) {
      val salt = 69086539059005L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1990125811, -1990125612, salt) + it +
                     decryptString(-1990125761, 1990113164, salt) + model.location)
      }
      notifyListenersReceived(decryptString(-1990125812, -1990115407, salt), it)

      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    this.model.preferredSize.advise(lifetime) {
      val salt = 644149535792L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(95583238, 95557444, salt) + it +
                     decryptString(95583282, -95560575, salt) + model.location)
      }
      notifyListenersReceived(decryptString(95583239, 95558881, salt), it)

      // Unlike the minimum and maximum handlers, a preferred size change also repaints the panel
      // and, for a window model, resizes the window.
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // a window model refits its containing window to the new size and keeps it on screen
      if (model is LxWindow) {
        // The result is null while the panel is not inside a window, and then only the panel
        // itself changes.
        val w = SwingUtilities.windowForComponent(panel)
        if (w != null) {
          w.pack()
          val rect = w.getBounds()
          // pack sizes the window from preferred sizes; fitToScreen then clamps those packed
          // bounds to the screen before they are applied.
          ScreenUtil.fitToScreen(rect)
          w.setBounds(rect)
        }
      }
    }

    // The cursor is not traced; it is only reported to listeners before being applied.
    this.model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-2019606541, -2019600130, 112878055106503L.toInt()), it)

      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // This keeps the queue's merge span in step with the registry value at runtime, and the nested
    // disposable removes the registry listener when lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())
    // view runs the handler for each local component present now and for each one added later.
    // Each entry gets its own lifetime, which ends when the entry is removed or the adapter's
    // lifetime ends.
    this.model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // The renderer is refreshed only when the showing state changes and the panel ends up
      // showing; becoming hidden is ignored.
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

      // A new GraphicsConfiguration that Swing reports for the panel is pushed to the model. A
      // null newValue, or one of another type, is ignored.
      panel.addPropertyChangeListener(decryptString(-2009953786, -2009928158, 53289669169692L.toInt())) {
          val salt = 100929763641620L.toInt()
          val gc = it.newValue as? GraphicsConfiguration
          if (gc != null) {
              // This local model shadows the field, so the field is reached as this.model in this
              // block.
              val model = gc.toModel()
              if (logger.isTraceEnabled) {
                  logger.trace(decryptString(1967788332, -1967803686, salt) + this.model +
                               decryptString(1967788333, -1967784513, salt) + model)
              }
              this.model.graphicsConfiguration.set(model)
          }
      }
      // invokeLaterIfNeeded reads the configuration on the EDT whatever thread delivers the
      // display change. A panel whose graphicsConfiguration is null leaves the model unchanged.
      lifetime.addDisplayChangeListener {
          UIUtil.invokeLaterIfNeeded {
              val salt = 25510119298480L.toInt()
              val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
              val model = gc.toModel()
              if (logger.isTraceEnabled) {
                  logger.trace(decryptString(1986448782, 1986457671, salt) + this.model +
                               decryptString(1986448783, 1986441568, salt) + model)
              }
              this.model.graphicsConfiguration.set(model)
          }
      }
    // A configuration written by either listener above, or set elsewhere, arrives here and
    // refreshes the renderer through updateRenderer's lifetime check.
    this.model.graphicsConfiguration.advise(lifetime) {
        updateRenderer()
    }
  }

  /**
   * Called once per local component entry with that entry's lifetime, so every subscription below
   * and the child it adds are undone when the entry goes away.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val salt = 99354956480879L.toInt()
    if (logger.isTraceEnabled()) {
      logger.trace(decryptString(521984374, -521971761, salt) + lcModel::class.simpleName +
                   decryptString(521984369, 521976045, salt) + model.location)
    }
    notifyListenersReceived(decryptString(521984368, -521972089, salt), lcModel)

    // The first registered binder whose accept returns true wins, so extension order decides
    // between binders. If none accepts, the entry is still reported to listeners but nothing is
    // added to the panel.
    val bindings = LuxFrontendLocalComponentBinder.EP_NAME.extensionList

    val binding = bindings.firstOrNull { fuel: LuxFrontendLocalComponentBinder -> fuel.accept(lcModel) } ?: return
    // The component returned by bind is the one the handlers below position, show and hide.
    val component = binding.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds: LxRect ->
      val boundsSalt = 40092893812674L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(625872895, 625870649, boundsSalt) + bounds +
                     decryptString(625872832, -625889421, boundsSalt) + lcModel.location)
      }
      notifyListenersReceived(decryptString(625872864, -625869648, boundsSalt) + lcModel.location +
                              decryptString(625872865, 625881297, boundsSalt), bounds)

      // Bounds come straight from the model rather than from a layout manager, and revalidate
      // follows.
      component.bounds = bounds.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v: Boolean ->
      val visibleSalt = 98686034285585L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-570749903, 570724436, visibleSalt) + v +
                     decryptString(-570749933, 570731680, visibleSalt) + lcModel.location)
      }
      notifyListenersReceived(decryptString(-570749904, -570742161, visibleSalt) + lcModel.location +
                              decryptString(-570749897, -570741503, visibleSalt), v)

      component.isVisible = v
    }

    // The component is added now if the entry's lifetime is still alive, and removed from the
    // panel when that lifetime ends. If the lifetime has already ended, nothing is added.
    lifetime.bracketIfAlive({
      panel.add(component)
    }, {
      panel.remove(component)
    })
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  private var statisticsData: m? = null

  fun getStatisticsData(): m? {
    return statisticsData
  }

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless wireStats exists and its X() equals i.PerEntity. A
    // null wireStats fails the same check, because null never equals that value.
    require(clientService.wireStats?.X() == i.PerEntity) {
      decryptString(1563816379, -1563787718, 60609014688187L.toInt())
    }
    // Each call replaces any earlier value with what wireStats.X returns for this model's rdid.
    statisticsData = clientService.wireStats!!.X(model.rdid)
  }

  /**
   * On true, the renderer is refreshed before the model is set; false only updates the model.
   */
  fun setVisible(v: Boolean) {
    val salt = 115567753175188L.toInt()
    if (logger.isTraceEnabled) {
        logger.trace(decryptString(1226815624, -1226804065, salt) + model.visible.valueOrNull +
                decryptString(1226815625, -1226825706, salt) + v +
                decryptString(1226815638, -1226827739, salt) + model.location)
    }

    // The Throwable is only logged to capture the caller's stack; nothing is thrown.
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decryptString(1226815639, -1226829848, salt), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Reads the model rather than the Swing panel, and an unset value counts as false.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Unlike the size path, the position is sent on every call, even when it has not changed.
   */
  fun updatePositionForModel() {
    val salt = 5850245446740L.toInt()
    // AWT throws IllegalComponentStateException here when the panel is not showing, so this must
    // be called only on a showing panel.
    val loc = panel.locationOnScreen

    notifyListenersSent(decryptString(-499997611, -499978209, salt), loc.toLx())

    if (logger.isTraceEnabled) {
        logger.trace(
            decryptString(-499997614, -499993123, salt) + model.position.valueOrNull +
            decryptString(-499997613, 499979668, salt) + loc.toLx() +
            decryptString(-499997610, 499975397, salt) + model.location
        )
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(loc.toLx())
  }

  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    // Repeated layout passes with an unchanged size send nothing.
    if (newSize == model.size.valueOrNull) return

    // This is read before any write, so a model with no size yet gets the first size immediately.
    val isInitialRender = model.size.valueOrNull == null
    // For models laid out by the frontend, a size change also makes a hidden panel visible through
    // setVisible, which refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    // the first size and a disabled merging time span are sent at once, the rest goes through the merging queue
    if (isInitialRender || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * panel.size is read at run time, so a queued run sends the latest size, not the one that
   * triggered it.
   */
  private fun doUpdateSizeForModel() {
    val salt = 97342778165202L.toInt()
    val size = panel.size
    // Degenerate sizes are dropped. For example, 800x1 passes the width check but fails the height
    // check, so nothing is sent; model.size keeps its old value, and the next updateSizeForModel
    // still sees a difference.
    if (size.width <= 1) return

    if (size.height > 1) {
      notifyListenersSent(decryptString(-1639358505, 1639369292, salt), size.toLx())

      if (logger.isTraceEnabled) {
          logger.trace(
              decryptString(-1639358504, -1639372287, salt) + model.size.valueOrNull +
              decryptString(-1639358507, 1639378450, salt) + size.toLx() +
              decryptString(-1639358512, 1639382883, salt) + model.location)
      }

      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }

      model.size.set(size.toLx())
    }
  }

  /**
   * The renderer is touched only while lifetime is alive; after that, every call does nothing.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * The Graphics is cast to Graphics2D without a check, so any other subclass throws
   * ClassCastException.
   */
  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * Each instance gets a fresh identity object, so merging depends on canEat. A ResizeUpdate
   * absorbs any other ResizeUpdate queued with it, which leaves one run per merge span.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The size work runs on the EDT through the adapter's coroutine scope, not on the thread
      // that executes the queue.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // ModalityState.any lets the job run even while a modal dialog is open. Because it is launched
    // in lifetime's scope, it is cancelled with that lifetime.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Starts the model's requestRepaint call; the optional callback runs only after a successful
   * result.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val salt = 27553735508418L.toInt()
    notifyListenersSent(decryptString(-1520330293, -1520305406, salt), null)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1520330292, 1520313216, salt) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackSalt = 66082040604194L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(326237701, 326208393, callbackSalt) + model.location)
      }

      if (repaintFinishCb != null) {
        // A registry flag decides whether the callback is deferred with invokeLater or runs
        // directly on the thread that delivers the result.
        if (Registry.`is`(decryptString(326237702, -326231448, callbackSalt)))
            SwingUtilities.invokeLater {
                repaintFinishCb()
            }
        else repaintFinishCb()
      }
    }
  }

  /**
   * Reports the renderer's current bitmap size.
   */
  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  override fun toString(): String {
    // Builds the class name, an encoded literal, then the panel's luxId.
    return "${this::class.simpleName}" + decryptString(-1521131460, -1521124875, 45313426126899L.toInt()) + panel.luxId
  }

  companion object {
    /**
     * encryptedStrings holds the 55 encoded entries built in init. decryptedStrings is a cache of
     * the same length, filled lazily by decryptString slot by slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var chunkKey = 86
      var position = -1
      var lastBlob = false
      // the blobs hold length-prefixed chunks, each one masked with its blob's key
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each character is XORed with chunkKey combined with a mask that repeats every seven
          // characters, with index % 7 selecting from chunkMask.
          chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
        }
        // intern makes equal entries share one String instance.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character just after a chunk holds the next chunk's length. When the blob runs out,
        // the loop either stops or moves to the second blob with its own first length and key.
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        chunkLength = 29
        chunkKey = 48
        position = -1
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 70; 1 -> 48; 2 -> 27; 3 -> 122; 4 -> 43; 5 -> 13
      else -> 28
    }

    private fun keyOffset(code: Int): Int = when (code) {
      0 -> 90; 1 -> 238; 2 -> 254; 3 -> 11; 4 -> 124; 5 -> 87; 6 -> 48; 7 -> 224
      8 -> 192; 9 -> 231; 10 -> 110; 11 -> 75; 12 -> 234; 13 -> 27; 14 -> 160; 15 -> 184
      16 -> 36; 17 -> 212; 18 -> 105; 19 -> 62; 20 -> 37; 21 -> 144; 22 -> 213; 23 -> 240
      24 -> 243; 25 -> 63; 26 -> 102; 27 -> 7; 28 -> 4; 29 -> 111; 30 -> 6; 31 -> 17
      32 -> 13; 33 -> 239; 34 -> 71; 35 -> 78; 36 -> 183; 37 -> 228; 38 -> 10; 39 -> 39
      40 -> 248; 41 -> 199; 42 -> 186; 43 -> 161; 44 -> 56; 45 -> 169; 46 -> 85; 47 -> 201
      48 -> 191; 49 -> 134; 50 -> 143; 51 -> 177; 52 -> 173; 53 -> 241; 54 -> 109; 55 -> 32
      56 -> 28; 57 -> 118; 58 -> 106; 59 -> 205; 60 -> 59; 61 -> 129; 62 -> 73; 63 -> 146
      64 -> 209; 65 -> 53; 66 -> 25; 67 -> 193; 68 -> 103; 69 -> 123; 70 -> 182; 71 -> 225
      72 -> 79; 73 -> 247; 74 -> 72; 75 -> 29; 76 -> 100; 77 -> 96; 78 -> 108; 79 -> 93
      80 -> 8; 81 -> 131; 82 -> 104; 83 -> 128; 84 -> 113; 85 -> 188; 86 -> 141; 87 -> 49
      88 -> 98; 89 -> 136; 90 -> 167; 91 -> 116; 92 -> 55; 93 -> 45; 94 -> 198; 95 -> 119
      96 -> 175; 97 -> 217; 98 -> 20; 99 -> 162; 100 -> 82; 101 -> 229; 102 -> 171; 103 -> 174
      104 -> 22; 105 -> 172; 106 -> 135; 107 -> 91; 108 -> 158; 109 -> 221; 110 -> 216; 111 -> 185
      112 -> 67; 113 -> 15; 114 -> 42; 115 -> 150; 116 -> 154; 117 -> 208; 118 -> 168; 119 -> 92
      120 -> 159; 121 -> 58; 122 -> 219; 123 -> 214; 124 -> 147; 125 -> 117; 126 -> 176; 127 -> 194
      128 -> 220; 129 -> 120; 130 -> 23; 131 -> 196; 132 -> 14; 133 -> 139; 134 -> 2; 135 -> 50
      136 -> 3; 137 -> 132; 138 -> 101; 139 -> 81; 140 -> 77; 141 -> 33; 142 -> 227; 143 -> 210
      144 -> 187; 145 -> 89; 146 -> 215; 147 -> 142; 148 -> 16; 149 -> 236; 150 -> 253; 151 -> 95
      152 -> 242; 153 -> 237; 154 -> 44; 155 -> 64; 156 -> 204; 157 -> 122; 158 -> 223; 159 -> 5
      160 -> 226; 161 -> 165; 162 -> 121; 163 -> 151; 164 -> 250; 165 -> 233; 166 -> 84; 167 -> 35
      168 -> 153; 169 -> 70; 170 -> 51; 171 -> 235; 172 -> 127; 173 -> 179; 174 -> 38; 175 -> 97
      176 -> 30; 177 -> 206; 178 -> 197; 179 -> 155; 180 -> 60; 181 -> 180; 182 -> 148; 183 -> 157
      184 -> 166; 185 -> 26; 186 -> 94; 187 -> 18; 188 -> 133; 189 -> 207; 190 -> 244; 191 -> 246
      192 -> 190; 193 -> 181; 194 -> 0; 195 -> 211; 196 -> 54; 197 -> 34; 198 -> 46; 199 -> 61
      200 -> 76; 201 -> 69; 202 -> 145; 203 -> 9; 204 -> 222; 205 -> 200; 206 -> 68; 207 -> 83
      208 -> 178; 209 -> 47; 210 -> 149; 211 -> 195; 212 -> 114; 213 -> 107; 214 -> 255; 215 -> 130
      216 -> 163; 217 -> 86; 218 -> 189; 219 -> 19; 220 -> 245; 221 -> 230; 222 -> 41; 223 -> 152
      224 -> 12; 225 -> 52; 226 -> 203; 227 -> 164; 228 -> 218; 229 -> 156; 230 -> 1; 231 -> 140
      232 -> 99; 233 -> 115; 234 -> 74; 235 -> 125; 236 -> 40; 237 -> 66; 238 -> 138; 239 -> 137
      240 -> 57; 241 -> 80; 242 -> 24; 243 -> 88; 244 -> 249; 245 -> 112; 246 -> 252; 247 -> 43
      248 -> 202; 249 -> 126; 250 -> 251; 251 -> 31; 252 -> 232; 253 -> 65; 254 -> 170
      else -> 21
    }

    // decodes a table entry once and caches the result
    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // The slot is the low 16 bits of id XOR salt XOR a fixed mask, and it must fall within 0..54
      // or the array access throws.
      val slot = (id xor salt xor 0xffff9812.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character, masked to 0..255, picks an offset from keyOffset. Both
        // start keys subtract it and wrap back into 0..255.
        val offset = keyOffset(chars[0].code and 0xff)
        // The low byte of key XOR salt seeds the even positions, and the next byte seeds the odd
        // positions.
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each key rotates its 8 bits right by three, then XORs in the character just decoded.
            // Every character therefore depends on the earlier ones of the same parity, so an
            // entry can only be decoded from its start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The cache is keyed by slot alone, so later calls for the same slot return the stored
        // string whatever key and salt they pass.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

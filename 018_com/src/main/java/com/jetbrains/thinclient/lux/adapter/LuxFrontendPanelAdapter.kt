/*
 * Connects a Swing panel to a remote LxPanel model in both directions. Model sizes, cursor, local
 * components and graphics configuration are pushed into the panel, and the panel's size, position,
 * visibility and graphics configuration are written back into the model. Size writes go through a
 * merging queue whose span follows a registry value, and the merged update then runs on the EDT.
 * Painting is delegated to a LuxRenderer that is refreshed whenever the panel becomes showing, its
 * graphics configuration changes or it is made visible. Every subscription is bound to the
 * constructor's lifetime, and most received or sent values are also reported to signalListeners.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.diagnostic.traceThrowable
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.statistics.entity.data.StatisticsData
import com.intellij.platform.split.connection.statistics.wire.RuntimeGuard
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
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds one panel/model pair for the whole lifetime passed in. Listeners registered in init stop
 * with that lifetime, and so does the coroutine scope used by launchOnEDT.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Uses a logger category built from a decoded prefix plus the class name, so its stack-trace
   * output can be switched on separately from logger.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(1604558940 + 45526, -1604558940 - 48110, 49136030465072L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Looked up again on every access rather than cached.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  private val resizingTimespan = Registry.get(decodeString(1604558940 + 45524, -1604558940 - 47815, 49136030465072L.toInt()))
  /**
   * The queue is created active and is not tied to any one component's showing state. Its initial
   * merge span is read once here, and later registry changes are applied by the listener in init.
   */
  private val resizingQueue = MergingUpdateQueue(
    decodeString(1604558940 + 45525, 1604558940 + 56326, 49136030465072L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)
  /**
   * This is a plain mutable list with no lifetime handling, so callers add and remove their own
   * listeners. Each notify call walks it in insertion order.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()

  var statisticsData: StatisticsData? = null
    private set

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * addUnique ties the listener to the given lifetime, so it drops out when that lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each size property follows the same order: trace, report to signal listeners, copy the value
    // into the panel, then revalidate so the layout picks it up.
    model.minimumSize.advise(lifetime) { size ->
      val salt = 50229314805692L.toInt()
      logger.trace {
        decodeString(-327675000 - 57827, -327675000 - 40646, salt) + size +
        decodeString(-327675000 - 57822, -327675000 - 49529, salt) + model.location
      }
      notifyListenersReceived(decodeString(-327675000 - 57838, 327675000 + 60661, salt), size)
      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) { size ->
      val salt = 95687359314298L.toInt()
      logger.trace {
        decodeString(-217051920 - 13714, -217051920 - 34028, salt) + size +
        decodeString(-217051920 - 13700, -217051920 - 22567, salt) + model.location
      }
      notifyListenersReceived(decodeString(-217051920 - 13713, -217051920 - 28713, salt), size)
      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) { size ->
      val salt = 60205657738079L.toInt()
      logger.trace {
        decodeString(-1193785560 - 41387, -1193785560 - 49686, salt) + size +
        decodeString(-1193785560 - 41439, -1193785560 - 32828, salt) + model.location
      }
      notifyListenersReceived(decodeString(-1193785560 - 41388, -1193785560 - 50291, salt), size)
      panel.preferredSize = size.fromLx()
      panel.revalidate()
      // Unlike the minimum and maximum handlers, this one also repaints, because a preferred-size
      // change can alter the visible content.
      panel.repaint()

      // For window models the host window is re-packed to the new preferred size, and its bounds
      // are then clamped so the window stays on screen. A panel not yet placed in a window has a
      // null window and is skipped.
      if (model is LxWindow) {
        val w = SwingUtilities.windowForComponent(panel)
        if (w != null) {
          w.pack()
          val bounds = w.bounds
          ScreenUtil.fitToScreen(bounds)
          w.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) { cursor ->
      notifyListenersReceived(decodeString(688117500 + 45133, -688248570 + 55323, 66942048463209L.toInt()), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    // The resize listener and the parent listener are separate classes; this adapter only attaches
    // them.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's merge span in step with the registry value. The nested disposable removes
    // the listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Runs once for each local component as it appears, and each one gets its own nested lifetime,
    // so its bindings are undone when it is removed from the model.
    model.localComponents.view(lifetime) { lf, id, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener { e ->
      if (e.changeFlags.and(HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) {
        return@addHierarchyListener
      }
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }
    panel.addPropertyChangeListener(decodeString(1604558940 + 45538, 1604558940 + 26897, 49136030465072L.toInt())) { evt ->
      val salt = 130119882396611L.toInt()
      // Other value types, and a null value, are ignored. The new configuration is converted to
      // its model form and published, which in turn triggers the renderer update at the advise
      // below.
      val newGraphicsConfiguration = evt.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val newModel = toModel(newGraphicsConfiguration)
      logger.trace {
        decodeString(-446817630 + 9037, -446817630 + 10795, salt) + model +
        decodeString(-446817630 + 9036, -446817630 - 4489, salt) + newModel
      }
      model.graphicsConfiguration.set(newModel)
    }
    addDisplayChangeListener(lifetime) {
      // Work is moved to the EDT when needed. The graphics configuration is null while the panel
      // is not in a displayable hierarchy, in which case nothing is published.
      UIUtil.invokeLaterIfNeeded {
        val salt = 38396067445841L.toInt()
        val graphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val newModel = toModel(graphicsConfiguration)
        logger.trace {
          decodeString(-940165110 - 42383, -940165110 - 36228, salt) + model +
          decodeString(-940165110 - 42384, 940165110 + 42763, salt) + newModel
        }
        model.graphicsConfiguration.set(newModel)
      }
    }
    // Fires on any change, including changes made by the two handlers above, so the renderer
    // follows the panel's current display.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val salt = 58567661846481L.toInt()
    logger.trace {
      decodeString(1487775570 - 5494, 1487775570 - 1041, salt) + lcModel::class.simpleName +
      decodeString(1487775570 - 5495, -1487775570 - 10478, salt) + model.location
    }
    notifyListenersReceived(decodeString(1487775570 - 5496, -1487775570 + 3359, salt), lcModel)
    // The first registered binder that accepts the model wins. If none accepts it, the component
    // is only reported to listeners and is never added to the panel.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsSalt = 113353802610703L.toInt()
      logger.trace {
        decodeString(1025753820 - 44214, 1025753820 - 29802, boundsSalt) + bounds +
        decodeString(1025753820 - 44227, 1025753820 - 19744, boundsSalt) + lcModel.location
      }
      notifyListenersReceived(
        decodeString(1025753820 - 44195, 1025753820 - 34401, boundsSalt) + lcModel.location +
        decodeString(1025753820 - 44196, -1025753820 + 21818, boundsSalt), bounds)
      // Bounds come from the model as absolute values within the panel and are applied directly,
      // without going through a layout manager.
      component.bounds = bounds.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) { visible ->
      val visibleSalt = 34065278534548L.toInt()
      logger.trace {
        decodeString(1892912940 + 24180, 1892912940 + 28625, visibleSalt) + visible +
        decodeString(1892912940 + 24150, 1892912940 - 261, visibleSalt) + lcModel.location
      }
      notifyListenersReceived(
        decodeString(1892912940 + 24181, -1892912940 - 15604, visibleSalt) + lcModel.location +
        decodeString(1892912940 + 24186, 1892912940 + 16263, visibleSalt), visible)
      component.isVisible = visible
    }

    // The component is added only if the lifetime is still alive, and it is removed from the panel
    // when that lifetime terminates.
    lifetime.bracketIfAlive({ panel.add(component) }, {
      panel.remove(component)
    })
  }

  fun setVisible(visible: Boolean) {
    val salt = 54084151245117L.toInt()
    logger.trace {
      decodeString(1923059040 - 30251, -1923059040 + 25475, salt) + model.visible.valueOrNull +
      decodeString(1923059040 - 30252, -1923059040 + 13384, salt) + visible +
      decodeString(1923059040 - 30261, 1923059040 - 6354, salt) + model.location
    }
    // Records a fresh Throwable, and so the caller's stack, when this logger's trace level is on.
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decodeString(1923059040 - 30262, -1923059040 + 13035, salt), visible)
    // Showing refreshes the renderer before the model learns about the change. Hiding only
    // publishes the flag.
    if (visible) updateRenderer()
    model.visible.set(visible)
  }

  /**
   * Each instance has a distinct identity. canEat lets a new ResizeUpdate absorb any pending one,
   * so a burst of resizes collapses into a single run, and that run reads the panel size current
   * at that moment.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  /**
   * Reads as false until the model has a visibility value.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  fun enableStatisticsGathering() {
    // Throws IllegalArgumentException unless wire statistics exist and are collected per entity.
    // After that, the statistics for this model's id are stored for later reading.
    require(clientService.wireStats?.collectionMode() == RuntimeGuard.PerEntity) {
      decodeString(-2097906420 - 24876, -2097906420 - 16325, 30706918258164L.toInt())
    }
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  fun updatePositionForModel() {
    val salt = 22000570109634L.toInt()
    // Component.locationOnScreen throws if the panel is not showing, so this should only be called
    // while it is on screen.
    val newPosition = panel.locationOnScreen
    notifyListenersSent(decodeString(1747687380 - 46845, 1747556310 + 59662, salt), newPosition.toLx())
    logger.trace {
      decodeString(1747687380 - 46852, 1747687380 - 64050, salt) + model.position.valueOrNull +
      decodeString(1747687380 - 46851, -1747687380 + 41217, salt) + newPosition.toLx() +
      decodeString(1747687380 - 46848, 1747556310 + 60315, salt) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(newPosition.toLx())
  }

  fun updateSizeForModel() {
    val newSize = panel.size.toLx()
    // No work is done when the size is unchanged. For example, if the panel is 800x600 and the
    // model already holds 800x600, the method returns here.
    model.size.valueOrNull.let { current -> if (newSize == current) return }

    val firstResize = model.size.valueOrNull == null
    var unconditionally = model.layoutSource == LuxLayoutSource.Frontend
    if (unconditionally) {
      // When layout is driven from the frontend, a resize also makes the model visible. That calls
      // setVisible, which refreshes the renderer first.
      if (!isVisible) setVisible(true)
    }
    // The first size and a zero merging span are applied at once, later ones are merged
    if (firstResize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Runs either directly or from the merged queue on the EDT. It reads panel.size afresh and does
   * not repeat the equality check made in updateSizeForModel.
   */
  private fun doUpdateSizeForModel() {
    val salt = 96120549547316L.toInt()
    val newSize = panel.size
    val MIN_REASONABLE_SIZE = 1
    // Sizes of 0 or 1 in either dimension are never sent. For example, 1x500 is dropped, while
    // 2x500 is written.
    if (newSize.width <= MIN_REASONABLE_SIZE) return
    if (newSize.height <= MIN_REASONABLE_SIZE) return

    notifyListenersSent(decodeString(-818532150 + 16987, -818532150 + 8433, salt), newSize.toLx())
    logger.trace {
      decodeString(-818532150 + 16992, 818532150 + 1403, salt) + model.size.valueOrNull +
      decodeString(-818532150 + 16989, 818532150 - 13403, salt) + newSize.toLx() +
      decodeString(-818532150 + 16984, -818532150 - 8259, salt) + model.location
    }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(newSize.toLx())
  }

  fun updateRenderer() {
    // Becomes a no-op once the lifetime has ended, so late events cannot reach a renderer that has
    // been torn down.
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  protected fun launchOnEDT(runnable: () -> Unit): Job {
    // ModalityState.any lets the block run even while a modal dialog is open. The job is cancelled
    // together with the lifetime's scope.
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }
  }

  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val salt = 5360983671736L.toInt()
    notifyListenersSent(decodeString(864537720 - 24275, -864537720 + 43240, salt), null)
    logger.trace { decodeString(864537720 - 24278, -864537720 + 42386, salt) + model.location }
    paranoidLogger.traceThrowable { Throwable() }
    // Sends the repaint request, and the block runs only when the host reports success. A failed
    // call never invokes repaintFinishCb.
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val finishSalt = 78346536243142L.toInt()
      logger.trace { decodeString(2037745290 + 39787, 2037745290 + 39336, finishSalt) + model.location }
      if (repaintFinishCb != null) {
        // A registry flag decides whether the callback is deferred to the Swing event queue or
        // called directly on the thread that delivered the result.
        if (Registry.`is`(decodeString(2037745290 + 39788, 2037745290 + 35434, finishSalt))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  internal val bitmapSizeInBytes: Long
    get() {
      return renderer.bitmapSizeInBytes
    }

  override fun toString(): String {
    // Builds the text from the class's simple name, a decoded separator and the panel's luxId.
    return this::class.simpleName + decodeString(-859819200 - 44014, -859819200 - 17166, 56645463828809L.toInt()) + panel.luxId + ""
  }

  companion object {
    /**
     * Holds the 55 masked entries produced by init, indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Fills lazily, one slot per decodeString call, and is never cleared.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the string table: two packed blocks of length-prefixed chunks, each chunk masked with its block key
    init {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var packed = ""
      var packedLength = "".length
      // The first block starts with a chunk length of 8 and key 19. The second block starts with
      // length 29 and key 108.
      var chunkLength = 8
      var position = -1
      var chunkKey = 19
      var lastBlock = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Seven masks cycle with the character index and are combined with the block key. For
          // example, index 9 gives 9 % 7 = 2, mask 73, and with key 19 the XOR value is 19 xor 73
          // = 90.
          val mask = when (index % 7) {
            0 -> 24
            1 -> 24
            2 -> 73
            3 -> 31
            4 -> 80
            5 -> 78
            else -> 1
          }
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // Inside a block, the character after each chunk gives the next chunk's length. Reaching
        // the end of the first block switches to the second, and reaching the end of the second
        // stops the loop.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastBlock) break
        packed = ""
        packedLength = "".length
        chunkLength = 29
        position = -1
        chunkKey = 108
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Unmasks an entry of the string table and caches the result
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of index xor salt xor 0x6e06. It has to fall within 0..54, or
      // the array access throws.
      val slot = (index xor salt xor 0x6e06) and 0xffff
      // The cache is looked up by slot alone, so on a repeat call the seed is not consulted.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first masked character picks an offset from this table. Values 0 to
      // 254 are listed, and 255 falls to the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 15; 1 -> 226; 2 -> 20; 3 -> 136; 4 -> 12; 5 -> 227; 6 -> 111; 7 -> 105
        8 -> 147; 9 -> 143; 10 -> 173; 11 -> 62; 12 -> 139; 13 -> 181; 14 -> 193; 15 -> 17
        16 -> 81; 17 -> 37; 18 -> 141; 19 -> 175; 20 -> 55; 21 -> 32; 22 -> 129; 23 -> 231
        24 -> 146; 25 -> 71; 26 -> 206; 27 -> 148; 28 -> 144; 29 -> 102; 30 -> 123; 31 -> 217
        32 -> 76; 33 -> 96; 34 -> 43; 35 -> 122; 36 -> 120; 37 -> 48; 38 -> 176; 39 -> 36
        40 -> 202; 41 -> 124; 42 -> 46; 43 -> 207; 44 -> 23; 45 -> 150; 46 -> 42; 47 -> 215
        48 -> 223; 49 -> 27; 50 -> 151; 51 -> 31; 52 -> 163; 53 -> 57; 54 -> 216; 55 -> 25
        56 -> 212; 57 -> 222; 58 -> 230; 59 -> 248; 60 -> 183; 61 -> 67; 62 -> 49; 63 -> 184
        64 -> 169; 65 -> 245; 66 -> 162; 67 -> 240; 68 -> 242; 69 -> 59; 70 -> 131; 71 -> 21
        72 -> 160; 73 -> 234; 74 -> 195; 75 -> 3; 76 -> 182; 77 -> 174; 78 -> 92; 79 -> 6
        80 -> 88; 81 -> 228; 82 -> 154; 83 -> 149; 84 -> 205; 85 -> 56; 86 -> 180; 87 -> 210
        88 -> 172; 89 -> 51; 90 -> 249; 91 -> 89; 92 -> 243; 93 -> 14; 94 -> 254; 95 -> 142
        96 -> 2; 97 -> 44; 98 -> 152; 99 -> 125; 100 -> 167; 101 -> 93; 102 -> 9; 103 -> 179
        104 -> 50; 105 -> 114; 106 -> 72; 107 -> 90; 108 -> 196; 109 -> 70; 110 -> 82; 111 -> 106
        112 -> 53; 113 -> 244; 114 -> 250; 115 -> 103; 116 -> 156; 117 -> 63; 118 -> 192; 119 -> 47
        120 -> 213; 121 -> 26; 122 -> 104; 123 -> 5; 124 -> 201; 125 -> 134; 126 -> 11; 127 -> 54
        128 -> 186; 129 -> 77; 130 -> 98; 131 -> 239; 132 -> 157; 133 -> 246; 134 -> 64; 135 -> 100
        136 -> 10; 137 -> 109; 138 -> 225; 139 -> 164; 140 -> 158; 141 -> 68; 142 -> 52; 143 -> 229
        144 -> 61; 145 -> 29; 146 -> 247; 147 -> 224; 148 -> 24; 149 -> 221; 150 -> 35; 151 -> 140
        152 -> 188; 153 -> 66; 154 -> 74; 155 -> 187; 156 -> 30; 157 -> 214; 158 -> 121; 159 -> 119
        160 -> 97; 161 -> 69; 162 -> 86; 163 -> 58; 164 -> 99; 165 -> 75; 166 -> 41; 167 -> 197
        168 -> 118; 169 -> 130; 170 -> 94; 171 -> 170; 172 -> 127; 173 -> 208; 174 -> 73; 175 -> 101
        176 -> 107; 177 -> 60; 178 -> 137; 179 -> 22; 180 -> 209; 181 -> 204; 182 -> 211; 183 -> 135
        184 -> 65; 185 -> 19; 186 -> 178; 187 -> 235; 188 -> 110; 189 -> 117; 190 -> 108; 191 -> 168
        192 -> 198; 193 -> 220; 194 -> 233; 195 -> 113; 196 -> 45; 197 -> 185; 198 -> 200; 199 -> 85
        200 -> 112; 201 -> 7; 202 -> 153; 203 -> 95; 204 -> 13; 205 -> 194; 206 -> 83; 207 -> 116
        208 -> 34; 209 -> 253; 210 -> 199; 211 -> 203; 212 -> 189; 213 -> 255; 214 -> 0; 215 -> 84
        216 -> 18; 217 -> 87; 218 -> 91; 219 -> 190; 220 -> 219; 221 -> 4; 222 -> 132; 223 -> 159
        224 -> 252; 225 -> 166; 226 -> 28; 227 -> 39; 228 -> 138; 229 -> 191; 230 -> 232; 231 -> 8
        232 -> 79; 233 -> 128; 234 -> 133; 235 -> 126; 236 -> 78; 237 -> 1; 238 -> 145; 239 -> 238
        240 -> 251; 241 -> 161; 242 -> 155; 243 -> 165; 244 -> 33; 245 -> 80; 246 -> 218; 247 -> 16
        248 -> 40; 249 -> 237; 250 -> 177; 251 -> 115; 252 -> 38; 253 -> 236; 254 -> 171
        else -> 241
      }
      val mixed = seed xor salt
      // The even-position key comes from the low byte of seed xor salt, and the odd-position key
      // from the next byte. Each has the offset subtracted and wraps into 0..255. For example, 16
      // minus 40 gives -24, which becomes 232.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits, then XORed with the character just
          // unmasked. So each key depends on every earlier character of its parity. For example,
          // key 1 rotates to 32, and 32 xor 65 gives 97.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so every later call for this slot returns the same
      // instance without recomputing it.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}

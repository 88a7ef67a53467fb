/*
 * Connects a Swing panel to a remote panel model in both directions. Size, cursor and
 * local-component changes arriving from the model are applied to the panel. The panel's size,
 * screen position, visibility and graphics configuration are pushed back to the model. Resize
 * pushes can be merged through a queue whose delay comes from a registry value, and renderer
 * updates run when the panel starts showing or its graphics configuration changes. Every value
 * received or sent is also reported to the registered signal listeners, and every subscription is
 * tied to the constructor lifetime.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.diagnostic.traceThrowable
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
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
import com.jetbrains.rd.platform.codeWithMe.stats.entity.data.EntityStatistics
import com.jetbrains.rd.platform.codeWithMe.stats.wire.ComponentContext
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
 * The constructor lifetime bounds every advise, listener, coroutine and bound local component set
 * up here, and the renderer draws the model's graphics onto the panel.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = logger<LuxFrontendPanelAdapter>()
  /**
   * A second logger, whose category is an extra prefix plus the class name, so stack traces of
   * outgoing updates can be enabled separately from ordinary tracing.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(575659440 + 10098, -575659440 + -(-32335).toChar().code, 27033099847245L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  private val clientService get() = LuxClientService.getInstance()
  /**
   * Merge delay for resize pushes, read once here to build the queue and kept current by the
   * registry listener in init.
   */
  private val resizingTimespan = Registry.get(decryptString(575659440 + 10096, 575659440 + (-30020).toChar().code, 27033099847245L.toInt()))
  /**
   * MergingUpdateQueue takes its delay in milliseconds and is active from creation, so queued
   * resizes start counting down at once.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(575659440 + 10097, 575659440 + 16555, 27033099847245L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: EntityStatistics? = null
    private set

  /**
   * Listeners are called synchronously, in list order: "received" for values coming from the
   * model, "sent" for values pushed to it.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }
  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The listener stays registered only for the given lifetime, which may be shorter than the
   * adapter's own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each size constraint is copied onto the panel and followed by revalidate, so the enclosing
    // layout re-reads the new limits.
    model.minimumSize.advise(lifetime) {
      logger.trace { "${decryptString(417982230 - (-27458).toChar().code, 417982230 - (-14047).toChar().code, 128544494129452L.toInt())}$it${decryptString(417982230 - (-27457).toChar().code, -417982230 - -29312, 128544494129452L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(417982230 - (-27473).toChar().code, -417982230 - -30408, 128544494129452L.toInt()), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      logger.trace { "${decryptString(1089060630 - (-14323).toChar().code, -1089060630 - -(-11433).toChar().code, 5807884776512L.toInt())}$it${decryptString(1089060630 - (-14373).toChar().code, -1089060630 - -(-4836).toChar().code, 5807884776512L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(1089060630 - (-14322).toChar().code, 1088929560 + (-9765).toChar().code, 5807884776512L.toInt()), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      logger.trace { "${decryptString(-2004715650 + -(-10458).toChar().code, 2004715650 + (-27475).toChar().code, 117345091707671L.toInt())}$it${decryptString(-2004715650 + -(-10478).toChar().code, 2004715650 + (-3889).toChar().code, 117345091707671L.toInt())}${model.location}" }
      notifyListenersReceived(decryptString(-2004715650 + -(-10459).toChar().code, -2004715650 + -(-26858).toChar().code, 117345091707671L.toInt()), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      (model as? LxWindow)?.let {
        SwingUtilities.windowForComponent(panel)?.let { window ->
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(255455430 - 21428, 255455430 - 14886, 45849031335519L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Keeps the queue's delay in step with the registry; the listener is removed when the nested
    // disposable ends with the lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component is bound with its own lifetime, which ends when it is removed from the
    // collection or when the outer lifetime ends.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    panel.addHierarchyListener {
      // changeFlags is a bit mask, so only the SHOWING_CHANGED bit is tested, and only the
      // transition to showing triggers a renderer update.
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // Fires on changes of the named panel property; only GraphicsConfiguration values that convert
    // to a model value are pushed to the model.
    panel.addPropertyChangeListener(decryptString(575659440 + 10110, -575659440 - 15147, 27033099847245L.toInt())) {
      (it.newValue as? GraphicsConfiguration)?.toModel()?.let { gc ->
        logger.trace { "${decryptString(-2127266100 - 10221, 2127266100 + 16873, 39988313200030L.toInt())}$model${decryptString(-2127266100 - 10222, 2127266100 + 7196, 39988313200030L.toInt())}$gc" }
        model.graphicsConfiguration.set(gc)
      }
    }
    // Display changes do not go through the property listener, so the current configuration is
    // re-read on the EDT; invokeLaterIfNeeded runs it immediately when already there.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        panel.graphicsConfiguration?.toModel()?.let { gc ->
          logger.trace { "${decryptString(-1639030350 - -515, 1639030350 - 7206, 49119901917426L.toInt())}$model${decryptString(-1639030350 - -514, 1639030350 + 2831, 49119901917426L.toInt())}$gc" }
          model.graphicsConfiguration.set(gc)
        }
      }
    }

    // Both configuration paths above end here, so the renderer is updated once per model
    // configuration change, however the change arose.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Listeners are notified before a binder is searched for. When no binder accepts the model, the
   * method returns and nothing is added to the panel; otherwise the first accepting extension
   * wins.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { "${decryptString(-556130010 + -(-21382).toChar().code, 556130010 + (-6909).toChar().code, 58260675180492L.toInt())}${lcModel::class.simpleName}${decryptString(-556130010 + -(-21381).toChar().code, -556261080 - -(-172).toChar().code, 58260675180492L.toInt())}${model.location}" }
    notifyListenersReceived(decryptString(-556130010 + -(-21380).toChar().code, 556261080 - (-1121).toChar().code, 58260675180492L.toInt()), lcModel)
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    val component = binder.bind(lifetime, lcModel, panel)

    // Bounds come from the model as they are, with no layout manager involved, and revalidate lets
    // the child lay out its own contents.
    lcModel.bounds.advise(lifetime) {
      logger.trace { "${decryptString(300412440 - 3765, -300412440 - -17702, 49504093445159L.toInt())}$it${decryptString(300412440 - 3772, -300412440 - 2951, 49504093445159L.toInt())}${lcModel.location}" }
      notifyListenersReceived("${decryptString(300412440 - 3740, 300412440 - 9920, 49504093445159L.toInt())}${lcModel.location}${decryptString(300412440 - 3739, -300412440 - -13616, 49504093445159L.toInt())}", it)
      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      logger.trace { "${decryptString(1045676460 + 31431, 1045676460 + 28029, 114272945602346L.toInt())}$it${decryptString(1045676460 + 31397, -1045676460 - 22760, 114272945602346L.toInt())}${lcModel.location}" }
      notifyListenersReceived("${decryptString(1045676460 + 31430, 1045676460 + 27487, 114272945602346L.toInt())}${lcModel.location}${decryptString(1045676460 + 31433, -1045676460 + -(-23271).toChar().code, 114272945602346L.toInt())}", it)
      component.isVisible = it
    }

    // The component is added only if the lifetime is still alive and is removed from the panel
    // when it terminates.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * Reports false until the model visibility has a value.
   */
  fun isVisible() = model.visible.valueOrDefault(false)

  fun setVisible(v: Boolean) {
    logger.trace { "${decryptString(565173840 - 21530, -565173840 - -19726, 126637675891027L.toInt())}${model.visible.valueOrNull}${decryptString(565173840 - 21529, 565173840 - 14101, 126637675891027L.toInt())}$v${decryptString(565173840 - 21544, -565173840 - -12645, 126637675891027L.toInt())}${model.location}" }
    // The Throwable is built inside the lambda, so it is only created when the paranoid logger has
    // trace enabled.
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decryptString(565173840 - 21543, -565173840 - -318, 126637675891027L.toInt()), v)
    // When showing, the renderer is updated before the model flag flips; hiding leaves the
    // renderer untouched.
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }


  fun enableStatisticsGathering() {
    // Precondition: wire statistics must exist and be per entity, otherwise require throws
    // IllegalArgumentException; a second successful call replaces the earlier statistics object.
    require(clientService.wireStats?.componentContext == ComponentContext.PerEntity) {
      decryptString(408807330 - 6704, 408807330 - 22201, 86191812480523L.toInt())
    }
    statisticsData = clientService.wireStats!!.createEntityStatistics(model.rdid)
  }

  fun updatePositionForModel() {
    // locationOnScreen throws IllegalComponentStateException when the panel is not showing; the
    // position is sent even when it equals the model's current one.
    val positionOnScreen = panel.locationOnScreen
    notifyListenersSent(decryptString(631102050 + 30513, 631102050 + (-26153).toChar().code, 128085145817835L.toInt()), positionOnScreen.toLx())
    logger.trace { "${decryptString(631102050 + 30514, -631102050 + -(-32071).toChar().code, 128085145817835L.toInt())}${model.position.valueOrNull}${decryptString(631102050 + 30515, -631102050 - 31904, 128085145817835L.toInt())}${positionOnScreen.toLx()}${decryptString(631102050 + 30510, -631102050 + -(-25359).toChar().code, 128085145817835L.toInt())}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(positionOnScreen.toLx())
  }


  /**
   * Returns early when the model already holds this size. Otherwise a panel with frontend layout
   * that is still invisible is shown first. The first size, when the model has none yet, is sent
   * immediately; later sizes are queued when the delay is nonzero. For example, with a delay of
   * 300, several resizes inside one window collapse into a single push.
   */
  fun updateSizeForModel() {
    val size = panel.size
    if (size.toLx() == model.size.valueOrNull) return
    val curSize = model.size.valueOrNull
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }
    if (curSize == null) {
      // Updating initial size immediately with no timespan
      doUpdateSizeForModel()
      return
    }
    if (resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }


  /**
   * Each update gets a fresh identity object, and canEat lets a newer ResizeUpdate absorb any
   * pending one, so at most one resize waits in the queue.
   */
  private inner class ResizeUpdate : Update(Object()) {
    override fun run() {
      // The queue callback hops to the EDT with any modality, so a pending resize is still
      // delivered while a modal dialog is open.
      launchOnEDT { doUpdateSizeForModel() }
    }
    override fun canEat(update: Update) = update is ResizeUpdate
  }

  private fun doUpdateSizeForModel() {
    // The size is read when the update runs, not when it was queued, so the latest panel size wins
    // after merging.
    val size = panel.size
    // Degenerate sizes are skipped: 1x500 or 0x0 is never sent, which leaves the model's previous
    // size in place.
    if (size.width <= 1 || size.height <= 1) return
    notifyListenersSent(decryptString(-1025098470 - -23578, 1025098470 - 31764, 26305649629768L.toInt()), size.toLx())
    logger.trace { "${decryptString(-1025098470 - -23585, 1025098470 - 30035, 26305649629768L.toInt())}${model.size.valueOrNull}${decryptString(-1025098470 - -23580, 1025098470 - 25225, 26305649629768L.toInt())}${size.toLx()}${decryptString(-1025098470 - -23577, 1025098470 - (-32040).toChar().code, 26305649629768L.toInt())}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  /**
   * Requires a Graphics2D; any other Graphics makes the cast throw.
   */
  fun paintComponent(g: Graphics) = renderer.draw(g as Graphics2D)

  /**
   * The job runs in the lifetime's coroutine scope, so it is cancelled when the adapter's lifetime
   * ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Starts the model's repaint call and runs the callback only on success. A registry flag decides
   * whether the callback is deferred to the Swing event queue or run directly in the success
   * handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decryptString(868731960 + (-5894).toChar().code, -868863030 - -(-12132).toChar().code, 27475774600770L.toInt()), null)
    logger.trace { "${decryptString(868731960 + (-5891).toChar().code, 868731960 + (-10015).toChar().code, 27475774600770L.toInt())}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.forceRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { "${decryptString(-1768920720 - -5913, 1768920720 - 24401, 77887463015383L.toInt())}${model.location}" }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decryptString(-1768920720 - -5914, -1768920720 - -30587, 77887463015383L.toInt()))) {
          SwingUtilities.invokeLater { repaintFinishCb.invoke() }
        }
        else {
          repaintFinishCb.invoke()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

  /**
   * Built from the class simple name, a separator string and the panel's lux id.
   */
  override fun toString() = this::class.simpleName + decryptString(-1690934070 + -(-19274).toChar().code, 1690934070 + 30565, 109614464365410L.toInt()) + panel.luxId + ""

  /**
   * The encoded table is filled once when the class initialises; decoded strings are produced on
   * first request and cached.
   */
  companion object {
    /**
     * Both arrays have 55 slots and share indexes: encodedStrings holds the masked input, and
     * decodedStrings caches results, staying null until a slot is first resolved.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Per-slot key offset, selected by the low byte of the first encoded character
    private val keyOffsets = intArrayOf(
      252, 254, 195, 163, 129, 73, 213, 148, 241, 32,
      47, 226, 86, 136, 133, 43, 4, 253, 34, 70,
      189, 237, 10, 211, 138, 116, 145, 7, 93, 197,
      95, 229, 61, 110, 59, 5, 96, 85, 62, 250,
      82, 26, 228, 55, 242, 232, 173, 60, 63, 24,
      185, 88, 150, 135, 199, 171, 143, 128, 203, 181,
      178, 146, 175, 0, 90, 216, 111, 67, 15, 139,
      188, 182, 209, 33, 220, 187, 227, 75, 183, 19,
      174, 204, 112, 192, 160, 235, 114, 239, 72, 198,
      94, 37, 51, 101, 217, 202, 240, 48, 177, 200,
      124, 161, 231, 83, 121, 225, 109, 92, 190, 119,
      179, 221, 125, 191, 58, 68, 238, 23, 144, 141,
      245, 113, 255, 35, 176, 156, 117, 212, 39, 17,
      218, 50, 98, 166, 208, 42, 207, 194, 162, 107,
      104, 76, 248, 9, 22, 115, 18, 65, 122, 36,
      196, 180, 54, 165, 12, 89, 201, 77, 108, 69,
      127, 57, 49, 8, 11, 25, 230, 1, 153, 71,
      106, 159, 87, 44, 28, 27, 40, 118, 103, 184,
      170, 46, 137, 157, 233, 247, 3, 210, 105, 120,
      56, 41, 52, 169, 16, 152, 38, 31, 223, 236,
      134, 151, 45, 64, 154, 222, 30, 214, 215, 193,
      78, 155, 205, 14, 224, 186, 81, 251, 130, 234,
      149, 219, 172, 97, 246, 206, 102, 126, 74, 20,
      164, 158, 168, 2, 249, 123, 131, 80, 147, 167,
      6, 29, 99, 21, 91, 132, 140, 13, 79, 244,
      66, 243, 84, 100, 53, 142
    )

    init {
      // Two length-prefixed blocks, each masked with its own block key
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first segment length is fixed; every later length is read from the character that
      // follows the previous segment.
      var segmentLength = 8
      var position = -1
      var blockKey = 104
      var secondBlock = false
      val masks = intArrayOf(124, 38, 54, 17, 117, 56, 82)
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is xored with the block key combined with one of seven masks, cycling
          // by position: index 7 reuses the mask of index 0.
          chars[index] = (chars[index].code xor (blockKey xor masks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Skipping past the segment leaves position on its length character; the increment at the
        // loop top then steps over it.
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // The loop ends after the second block; the first block's end instead switches data,
        // segment length, position and key to the second block.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        segmentLength = 0x1d
        position = -1
        blockKey = 8
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Resolves an encoded string constant by slot and key, caching the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the three combined inputs select the slot, and the same slot
      // always returns the cached string.
      val slot = (index xor seed xor 0x436b) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offset table is indexed by the low byte of the first encoded character, so any of
        // its 256 entries can be chosen.
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = key xor seed
        // Subtracting the offset can go negative, so 256 is added to wrap it: a low byte of 10
        // with offset 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from the second byte of the combined key, wrapped the same
        // way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key evolves after use: it is rotated right by 3 bits within 8 bits and then
            // xored with the decoded character. For example, key 1 becomes 32 before that xor, so
            // every character depends on those before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string replaces the null entry, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

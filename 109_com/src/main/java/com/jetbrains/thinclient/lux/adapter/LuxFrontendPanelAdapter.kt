/*
 * Mirrors a remote LxPanel model onto a local Swing LuxFrontendPanel in both directions. Model
 * properties (minimum, maximum and preferred size, cursor, local components, graphics
 * configuration) are advised on the lifetime and applied to the panel. Panel state (visibility,
 * screen position, size, graphics configuration) is written back into the model. Size changes
 * after the first one go through a MergingUpdateQueue whose merge span comes from a registry value
 * and follows its changes. Painting is handed to a LuxRenderer, which is refreshed when the panel
 * starts showing, is made visible, or the model's graphics configuration changes, and signal
 * listeners hear of each value received or sent.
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
import com.intellij.platform.split.connection.protocol.transport.stats.TransportStatisticsData
import com.intellij.platform.split.connection.protocol.wire.WireStatsMode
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
 * Every subscription made in init and in bindLocalComponent is tied to lifetime, so it ends when
 * that lifetime terminates.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  private val clientService
    get() = LuxClientService.getInstance()

  /**
   * Read once here to build the queue's merge span, then kept in step by the registry listener in
   * init; updateSizeForModel treats a value of 0 as "send every size at once".
   */
  private val resizingTimespan = Registry.get(decryptString(201192450 - 13370, 201192450 - 11241, 49714447614643L.toInt()))
  /**
   * The queue is created active, and ANY_COMPONENT lets it run updates regardless of which
   * component is showing.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(201192450 - 13369, -201192450 - 2980, 49714447614643L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
  /**
   * The renderer draws the model's graphics onto this panel and is what paintComponent delegates
   * to.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Listeners are called in list order on every received or sent signal; they are not removed by
   * the adapter's lifetime, so whoever adds one must remove it.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * The registration is scoped to the lifetime passed in, not the adapter's own, so a listener can
   * outlive or end before the adapter.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  init {
    // Each new minimum size is applied and the panel revalidated so the parent layout takes it
    // into account.
    model.minimumSize.advise(lifetime) {
      val key = 116954446218983L.toInt()
      logger.trace { "${decryptString(-1808241720 + 36850, 1808241720 - 9864, key)}$it${decryptString(-1808241720 + 36802, -1808241720 + 26352, key)}${model.location}" }
      notifyListenersReceived(decryptString(-1808241720 + 36848, 1808241720 - 14127, key), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val key = 43669319472654L.toInt()
      logger.trace { "${decryptString(-1907985990 - 1635, -1907985990 - 6272, key)}$it${decryptString(-1907985990 - 1623, -1907985990 - 12137, key)}${model.location}" }
      notifyListenersReceived(decryptString(-1907985990 - 1636, -1907985990 - 16284, key), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    // Unlike the minimum and maximum handlers, a preferred size change also repaints, and for a
    // window model resizes the whole window.
    model.preferredSize.advise(lifetime) {
      val key = 126557237757515L.toInt()
      logger.trace { "${decryptString(1731434700 - 7612, -1731434700 + 27614, key)}$it${decryptString(1731434700 - 7590, 1731434700 - 18104, key)}${model.location}" }
      notifyListenersReceived(decryptString(1731434700 - 7611, 1731434700 - 25871, key), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()
      if (model is LxWindow) {
        SwingUtilities.windowForComponent(panel)?.run {
          pack()
          // The packed bounds are fitted to the screen and assigned back, so a window that grew
          // past the screen edge is brought back inside it.
          bounds = bounds.also { ScreenUtil.fitToScreen(it) }
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-654432510 - 8572, 654432510 - 8087, 11196325312723L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }
    val panelResizeListener = LuxPanelResizeListener(panel)
    panel.addComponentListener(panelResizeListener)
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // The nested disposable ends with lifetime, so the registry listener is dropped when the
    // adapter's lifetime terminates.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())
    // The view hands each local component its own lifetime, which ends when that component leaves
    // the model, undoing its binding.
    model.localComponents.view(lifetime) { lf, _, localComponentModel ->
      bindLocalComponent(lf, localComponentModel)
    }

    // Only a change to showing refreshes the renderer; becoming hidden, or other hierarchy changes
    // such as reparenting, are ignored here.
    panel.addHierarchyListener {
      val isShowingChanged = HierarchyEvent.SHOWING_CHANGED and it.changeFlags.toInt() != 0
      if (!isShowingChanged) return@addHierarchyListener
      if (!panel.isShowing) return@addHierarchyListener
      updateRenderer()
    }

    // Only GraphicsConfiguration values are forwarded; any other new value, or null, leaves the
    // model untouched.
    panel.addPropertyChangeListener(decryptString(201192450 - 13372, -201192450 + 29694, 49714447614643L.toInt())) { e1 ->
      val oldValue = (e1.newValue as? GraphicsConfiguration)?.let { it.toModel() }
      if (oldValue != null) {
        val key = 127201952262119L.toInt()
        logger.trace { "${decryptString(-2094105390 - 41500, 2094105390 + 60779, key)}$model${decryptString(-2094105390 - 41499, 2094105390 + 57302, key)}$oldValue" }
        model.graphicsConfiguration.set(oldValue)
      }
    }

    // Display changes are handled on the EDT; a panel with no graphics configuration yet, for
    // example one not added to a window, is skipped.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val oldValue = gc.toModel()
        val key = 97764793081130L.toInt()
        logger.trace { "${decryptString(-1547412420 - 64499, 1547543490 - 63715, key)}$model${decryptString(-1547412420 - 64500, 1547543490 - 57157, key)}$oldValue" }
        model.graphicsConfiguration.set(oldValue)
      }
    }

    // This also fires for values the two listeners above set, so every graphics configuration sent
    // to the model refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) { updateRenderer() }
  }

  /**
   * Listeners are told of the component before a binder is looked for, so they hear of it even
   * when no binder accepts it and nothing is added. The first accepting binder in extension order
   * wins.
   */
  private fun bindLocalComponent(
    lifetime: Lifetime,
    lcModel: LxLocalComponent
  ) {
    val key = 67055290830066L.toInt()
    logger.trace { "${decryptString(-2033551050 - 1970, -2033551050 - 3806, key)}${lcModel::class.simpleName}${decryptString(-2033551050 - 1971, -2033551050 - 18434, key)}${model.location}" }
    notifyListenersReceived(decryptString(-2033551050 - 1972, 2033551050 + 25824, key), lcModel)
    val binders = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
    val binder = binders.firstOrNull { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)
    // Bounds and visibility of the Swing component follow the model for as long as the component's
    // lifetime lasts.
    lcModel.bounds.advise(lifetime) {
      val boundsKey = 44482056625266L.toInt()
      logger.trace { "${decryptString(-919718190 + 59982, 919587120 + 49210, boundsKey)}$it${decryptString(-919718190 + 59981, -919718190 + 53595, boundsKey)}${lcModel.location}" }
      notifyListenersReceived("${decryptString(-919718190 + 60013, -919718190 + 59578, boundsKey)}${lcModel.location}${decryptString(-919718190 + 60012, 919718190 - 60032, boundsKey)}", it)
      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      val visibleKey = 78350502261568L.toInt()
      logger.trace { "${decryptString(1708890660 - 52245, 1708759590 + 63018, visibleKey)}$it${decryptString(1708890660 - 52215, 1708890660 - 45829, visibleKey)}${lcModel.location}" }
      notifyListenersReceived("${decryptString(1708890660 - 52246, 1708759590 + 64969, visibleKey)}${lcModel.location}${decryptString(1708890660 - 52251, 1708890660 - 54204, visibleKey)}", it)
      component.isVisible = it
    }
    // The component is added only if the lifetime is still alive and is removed from the panel
    // when it terminates.
    lifetime.bracketIfAlive(
      {
        panel.add(component)
      },
      {
        panel.remove(component)
      })
  }

  /**
   * An unset visibility counts as hidden.
   */
  fun isVisible(): Boolean = model.visible.valueOrDefault(false)

  /**
   * When showing, the renderer is refreshed before the model hears of the change; hiding only
   * updates the model.
   */
  fun setVisible(v: Boolean) {
    val key = 58197949380494L.toInt()
    logger.trace { "${decryptString(1142537190 - 28905, 1142537190 - 15393, key)}${model.visible.valueOrNull}${decryptString(1142537190 - 28906, 1142537190 - 17048, key)}$v${decryptString(1142537190 - 28931, 1142537190 - 22549, key)}${model.location}" }
    // A stack trace is logged at trace level so the caller of each visibility change can be found.
    paranoidLogger.traceThrowable { Throwable() }
    notifyListenersSent(decryptString(1142537190 - 28932, -1142537190 + 19811, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Initialised after the init block has run, since Kotlin runs initialisers in source order;
   * nothing in init uses it.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(201192450 - 13368, 201192450 - 19838, 49714447614643L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * locationOnScreen requires the panel to be showing; Swing throws IllegalComponentStateException
   * otherwise.
   */
  fun updatePositionForModel() {
    val key = 28422356658239L.toInt()
    val location = panel.locationOnScreen
    notifyListenersSent(decryptString(-1736939640 + 28105, -1736939640 + 11633, key), location.toLx())
    logger.trace { "${decryptString(-1736939640 + 28110, 1736939640 - 19442, key)}${model.position.valueOrNull}${decryptString(-1736939640 + 28111, 1736939640 - 23907, key)}${location.toLx()}${decryptString(-1736939640 + 28106, -1736939640 + 38104, key)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.position.set(location.toLx())
  }

  /**
   * Example: model size null and panel 800x600 sends at once; model already 800x600 returns; a
   * later 810x600 with a non-zero span is queued. The local size is compared to the model, so a
   * pending queued update does not stop a new one from being queued.
   */
  fun updateSizeForModel() {
    if (panel.size.toLx() == model.size.valueOrNull) return
    val oldValue = model.size.valueOrNull
    // With layout decided by the frontend, a resize of a hidden panel first makes it visible,
    // which also refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible()) {
      setVisible(true)
    }

    // the first size is sent at once, later ones are merged unless merging is switched off
    if (oldValue != null && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    }
    else {
      doUpdateSizeForModel()
    }
  }

  /**
   * Each update gets a fresh identity object, so merging depends on canEat: any ResizeUpdate
   * absorbs another, leaving one pending run.
   */
  private inner class ResizeUpdate() : Update(Any()) {
    override fun run() {
      // The queue's thread is not relied on; the size is read on the EDT when the job runs, so the
      // latest panel size is sent. The job is cancelled with lifetime.
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  private fun doUpdateSizeForModel() {
    val key = 33379687545760L.toInt()
    val size = panel.size
    // Sizes of 0 or 1 in either axis, such as 1x500 during layout, are not sent and the model
    // keeps its old size.
    if(size.width <= 1 || size.height <= 1) return
    notifyListenersSent(decryptString(-798347370 + 55092, 798216300 + 52689, key), size.toLx())
    logger.trace { "${decryptString(-798347370 + 55087, 798347370 - 64270, key)}${model.size.valueOrNull}${decryptString(-798347370 + 55090, 798347370 - 59360, key)}${size.toLx()}${decryptString(-798347370 + 55095, -798216300 - 65429, key)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.size.set(size.toLx())
  }

  /**
   * Avoids touching the renderer once the adapter's lifetime has ended.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: TransportStatisticsData? = null
    private set

  fun enableStatisticsGathering() {
    statisticsData = run {
      val wireStats = clientService.wireStats
      // Fails with IllegalArgumentException when wire stats are missing or not in PerEntity mode,
      // since a null statsMode never equals PerEntity.
      require(wireStats?.statsMode == WireStatsMode.PerEntity) { decryptString(722719980 - 41350, 722719980 - 35033, 36860132003337L.toInt()) }
      clientService.wireStats!!.addCumulativeEntity(model.rdid)
    }
  }

  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * ModalityState.any lets the job run even while a modal dialog is open; the job is cancelled
   * when lifetime terminates.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Asks the host to repaint; the optional callback runs when the call succeeds, either deferred
   * to a later EDT event or at once, as a registry flag decides.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 69545015326002L.toInt()
    notifyListenersSent(decryptString(904907280 - 49596, -904907280 + 20336, key), null)
    logger.trace { "${decryptString(904907280 - 49597, 904907280 - 39478, key)}${model.location}" }
    paranoidLogger.traceThrowable { Throwable() }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val successKey = 133716186416302L.toInt()
      logger.trace { "${decryptString(969655860 - 52302, 969524790 + 59064, successKey)}${model.location}" }
      if (repaintFinishCb != null) {
        if (Registry.`is`(decryptString(969655860 - 52303, 969524790 + 61999, successKey))) {
          SwingUtilities.invokeLater {
            repaintFinishCb()
          }
        } else {
          repaintFinishCb()
        }
      }
    }
  }

  /**
   * Passes through the renderer's current bitmap size.
   */
  internal val bitmapSizeInBytes get() = renderer.bitmapSizeInBytes

  /**
   * Joins the class name and the panel's luxId with a separator string.
   */
  override fun toString(): String = "${this::class.simpleName}${decryptString(-217707270 + 26564, 217707270 - 25598, 80706512767454L.toInt())}${panel.luxId}"

  /**
   * Holds the shared string table used by every decryptString call in this class.
   */
  companion object {
    // Per-position masks used when unpacking the encrypted string table.
    private val TABLE_KEYS = intArrayOf(34, 9, 11, 35, 115, 44, 97)

    // Maps the first character of an encrypted string to its key offset.
    private val SUBSTITUTION = intArrayOf(
      146, 17, 236, 147, 4, 241, 159, 253, 204, 243,
      193, 44, 249, 123, 75, 126, 99, 51, 206, 3,
      85, 221, 73, 247, 107, 224, 187, 134, 213, 141,
      120, 26, 96, 182, 106, 155, 162, 88, 83, 56,
      201, 202, 118, 65, 49, 100, 207, 210, 28, 216,
      102, 212, 64, 59, 230, 235, 82, 124, 148, 167,
      139, 154, 177, 211, 237, 81, 113, 7, 208, 128,
      144, 94, 152, 70, 196, 218, 10, 31, 111, 226,
      108, 186, 219, 98, 27, 90, 151, 66, 119, 33,
      40, 114, 109, 32, 72, 169, 117, 149, 93, 9,
      178, 181, 68, 133, 191, 54, 121, 76, 192, 61,
      77, 234, 157, 245, 35, 205, 158, 95, 223, 143,
      11, 175, 97, 171, 130, 214, 115, 34, 79, 222,
      103, 180, 21, 190, 232, 129, 43, 233, 229, 0,
      20, 14, 92, 189, 2, 86, 101, 60, 13, 91,
      200, 67, 63, 87, 122, 165, 199, 16, 37, 131,
      23, 137, 105, 244, 47, 248, 39, 153, 12, 6,
      84, 251, 185, 220, 203, 19, 197, 184, 161, 172,
      78, 125, 1, 48, 62, 57, 156, 50, 142, 145,
      127, 74, 255, 140, 18, 168, 41, 173, 135, 29,
      250, 80, 24, 55, 53, 231, 8, 15, 112, 104,
      52, 132, 160, 179, 183, 71, 166, 209, 217, 58,
      136, 195, 227, 198, 194, 254, 170, 46, 69, 150,
      188, 42, 252, 228, 242, 5, 89, 116, 164, 240,
      38, 176, 45, 246, 22, 110, 238, 36, 138, 239,
      25, 225, 30, 174, 215, 163
    )

    /**
     * Both arrays use the same index: the first holds unpacked entries, the second caches their
     * decoded forms.
     */
    private val encryptedStrings = arrayOfNulls<String>(55)
    private val decryptedStrings = arrayOfNulls<String>(55)

    init {
      val count = unpackStrings("", 8, 119, 0)
      unpackStrings("", 29, 9, count)
    }

    // Splits a length-prefixed blob into table entries; returns the next free slot.
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, start: Int): Int {
      // Each entry's characters are XORed with mask combined with TABLE_KEYS cycling every 7
      // positions; after an entry, the next character of the blob gives the next entry's length.
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor TABLE_KEYS[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        pos += length
        // Returning count lets a second call continue filling the table where the first stopped.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id, key and constant together give the table slot, so the same id read with a
      // different key lands in a different slot.
      val index = (id xor key xor 0x3d7d) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the entry's first character picks the offset subtracted from both starting
      // keys.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, odd positions from the next byte;
      // example: low byte 10 with offset 20 gives -10, wrapped to 246.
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
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // each character depends on the earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is cached, so each slot is decoded only once and later calls return the stored
      // string.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}

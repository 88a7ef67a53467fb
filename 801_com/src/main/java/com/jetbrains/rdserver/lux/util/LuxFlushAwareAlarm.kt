/*
 * Runs a self-rescheduling watchdog on an Alarm tied to the adapter's disposable. At each interval
 * it checks whether draw operations are pending while no flush has been reported recently. When
 * that happens, it reads Swing repaint state by reflection, logs it, optionally repairs the double
 * buffer, buffer strategy, vsync and a root pane flag, and then optionally forces a flush. Whoever
 * flushes must call notifyFlush, or the watchdog treats the window as stalled. System properties,
 * read once in the companion object, switch each behaviour on or off.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

internal class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable)  {
  /**
   * Starts at construction time and changes only in notifyFlush, so the first check after the
   * initial delay compares against creation time.
   */
  private var lastFlushTime = Instant.now()

  init {
    // With the feature disabled, nothing is ever scheduled, inspect never runs, and notifyFlush
    // only records a time.
    if (flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  private fun inspect() {
    // Elapsed milliseconds. For example, a last flush at 1000 and now at 1250 gives 250, which
    // exceeds the default interval of 100.
    val timeSinceLastFlush = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
    val drawOperationsCollected = adapter.drawOperationsCollected()

    // Draw operations are pending but nothing has been flushed for longer than the interval
    if (adapter.isBound && drawOperationsCollected > 0 && timeSinceLastFlush > flushAwareIntervalMs) {
      val awtWindow = adapter.window
      // Assumes the adapter window is a RootPaneContainer, otherwise the cast throws.
      val root = (awtWindow as RootPaneContainer).rootPane

      val repaintManager = RepaintManager.currentManager(awtWindow)!!
      @Suppress("UNCHECKED_CAST")
      val repaintManagerField = repaintManager::class.memberProperties.firstOrNull {
        it.name == _S0
      } as? KProperty1<Any, *>
      repaintManagerField?.isAccessible = true
      val bufferStrategyAccessor = repaintManagerField?.get(repaintManager)
      // Keeps only the text after the last separator of the reflected value's class name, which is
      // compared with the expected name in the recovery step.
      val doubleBufferMaxField = bufferStrategyAccessor!!.javaClass.name.split(_S1).last()

      val bufferStrategy = awtWindow.bufferStrategy
      val vsyncRequested = SwingUtilities3.isVsyncRequested(awtWindow)

      // Stays null when there is no root pane or the reflected value is not a Boolean. Recovery
      // below acts only on an explicit false.
      var layeredPaneSurfaceHasFreezed: Boolean? = null

      if (root != null) {
        @Suppress("UNCHECKED_CAST")
        val rootPaneReflectionField = root::class.memberProperties.firstOrNull {
          it.name == _S2
        } as? KProperty1<Any, *>
        rootPaneReflectionField?.isAccessible = true
        val rootPaneReflectedField = rootPaneReflectionField?.get(root)

        layeredPaneSurfaceHasFreezed = rootPaneReflectedField as? Boolean
      }

      if (flushAwareInformEnabled) {
        logger.warn((_S3 + timeSinceLastFlush + _S4 + drawOperationsCollected
                    + _S5 + (if (flushAwareForceFlush) _S6 else "")
                    + _S8 + doubleBufferMaxField + _S9 + bufferStrategy
                    + _S10 + vsyncRequested + _S11 + layeredPaneSurfaceHasFreezed
                    + _S12).trimIndent())
      }
      if (flushAwareAutoRecovery) {
        logger.info(_S14)

        logger.info(_S15)
        // When the class name differs, the reflected field is replaced with a new instance of the
        // named class, built through its no-argument constructor.
        if (doubleBufferMaxField != _S16) {
          logger.info(_S27)
          val reflectionConstructor = Class.forName(_S17).getDeclaredConstructor()
          reflectionConstructor.isAccessible = true
          repaintManager.setField(_S28, reflectionConstructor.newInstance())
        }

        logger.info(_S18)
        if (bufferStrategy == null) {
          logger.info(_S29)
          // Requests a two-buffer strategy only when the window has none.
          awtWindow.createBufferStrategy(2)
        }

        logger.info(_S19)
        if (!vsyncRequested) {
          logger.info(_S30)
          SwingUtilities3.setVsyncRequested(awtWindow, true)
        }

        logger.info(_S20)
        if (layeredPaneSurfaceHasFreezed == false) {
          logger.info(_S31)
          root.setField(_S32, true)
        }
      }
      // Runs whether or not recovery ran, so every detected stall ends with an adapter flush while
      // this option is on.
      if (flushAwareForceFlush) {
        adapter.flush()
      }
    }

    // Rescheduling after each check keeps the loop going until the alarm is disposed together with
    // the adapter.
    if (!isDisposed) {
      schedule(flushAwareIntervalMs)
    }
  }

  private fun schedule(delay: Int) {
    // ModalityState.any() lets checks run even while a modal dialog is showing.
    addRequest({ inspect() }, delay, ModalityState.any())
  }

  companion object {
    private val FLUSH_AWARE_ENABLED_KEY = _S21
    private val FLUSH_AWARE_INTERVAL_KEY = _S22
    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = _S23
    private val FLUSH_AWARE_FORCE_FLUSH_KEY = _S24
    private val FLUSH_AWARE_INFORM_KEY = _S25
    private val FLUSH_AWARE_AUTO_RECOVERY = _S26

    private val flushAwareEnabled = System.getProperty(FLUSH_AWARE_ENABLED_KEY)?.toBoolean() ?: true
    private val flushAwareInformEnabled = System.getProperty(FLUSH_AWARE_INFORM_KEY)?.toBoolean() ?: true
    /**
     * A missing or non-numeric value falls back to the default, which is 100 ms between checks
     * here and 2000 ms before the first check.
     */
    private val flushAwareIntervalMs = System.getProperty(FLUSH_AWARE_INTERVAL_KEY)?.toIntOrNull() ?: 100
    private val flushAwareFirstFlushDelayMs = System.getProperty(FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY)?.toIntOrNull() ?: 2000
    private val flushAwareForceFlush = System.getProperty(FLUSH_AWARE_FORCE_FLUSH_KEY)?.toBoolean() ?: true
    private val flushAwareAutoRecovery = System.getProperty(FLUSH_AWARE_AUTO_RECOVERY)?.toBoolean() ?: true

    private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)
  }
}

/*
 * Keeps one browser manager per host component, shared by every view attached to that host. Each
 * attach returns a handle that forwards layout, paint and mouse events to the shared manager.
 * Detaching the last view removes the manager and disposes it. Managers are registered under this
 * service, so disposing the service disposes them too.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import java.awt.Graphics2D
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.util.IdentityHashMap
import javax.swing.JComponent

internal class InlineHtmlBrowserServiceImpl : InlineHtmlBrowserService, Disposable {
  /**
   * Hosts are keyed by identity, so two distinct components that compare equal still get separate
   * managers.
   */
  private val managers = IdentityHashMap<JComponent, InlineHtmlBrowserManager>()

  override fun attach(view: InlineHtmlView, host: JComponent, content: InlineHtmlContent): InlineHtmlOutputHandle {
    ThreadingAssertions.assertEventDispatchThread()
    val manager = managers.getOrPut(host) {
      InlineHtmlBrowserManager(host).also { Disposer.register(this, it) }
    }
    return Handle(host, manager, view, manager.attach(view, content))
  }

  override fun dispose() {
    managers.clear()
  }

  private inner class Handle(
    private val host: JComponent,
    private val manager: InlineHtmlBrowserManager,
    private val view: InlineHtmlView,
    override val output: InlineHtmlOutput,
  ) : InlineHtmlOutputHandle {
    override fun detach() {
      ThreadingAssertions.assertEventDispatchThread()
      manager.detach(view)
      // The identity check keeps a handle from removing a different manager that is now mapped to
      // the same host.
      if (manager.isEmpty() && managers[host] === manager) {
        managers.remove(host)
        Disposer.dispose(manager)
      }
    }

    override fun layoutChanged() {
      manager.layoutChanged()
    }

    override fun paint(g: Graphics2D) {
      manager.paint(view, g)
    }

    override fun forwardMouseEvent(e: MouseEvent) {
      manager.forwardMouseEvent(view, e)
    }

    override fun forwardWheelEvent(e: MouseWheelEvent) {
      manager.forwardWheelEvent(view, e)
    }
  }
}

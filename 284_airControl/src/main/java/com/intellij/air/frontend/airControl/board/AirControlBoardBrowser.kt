/*
 * Embeds a JCEF browser opened at the board address and attaches request and popup handlers to it.
 * The browser and its client are both registered as Disposer children, so disposing this object
 * releases them.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.jcef.JBCefApp
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.jcef.JBCefBrowserBuilder
import com.intellij.ui.jcef.JBCefClient
import java.net.URI
import javax.swing.JComponent

/** An embedded browser showing the Air Control Board page at [address]. */
class AirControlBoardBrowser(val address: URI) : Disposable {
  private val client: JBCefClient = JBCefApp.getInstance().createClient()
  private val browser: JBCefBrowser = JBCefBrowserBuilder().setClient(client).setUrl(address.toString()).build()

  val component: JComponent
    get() = browser.component

  init {
    Disposer.register(this, browser)
    Disposer.register(this, client)
    client.addRequestHandler(AirControlBoardRequestHandler(address), browser.cefBrowser)
    client.addLifeSpanHandler(AirControlBoardLifeSpanHandler(), browser.cefBrowser)
  }

  /**
   * Nothing to do here, because Disposer disposes the browser and client registered in init.
   */
  override fun dispose() {}
}

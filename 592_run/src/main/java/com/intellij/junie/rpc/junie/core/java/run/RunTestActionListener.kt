package com.intellij.junie.rpc.junie.core.java.run

import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Extension point notified before a test run starts.
 */
interface RunTestActionListener {
  fun beforeRun(disposable: Disposable)

  /**
   * The companion implements the interface itself, so callers fire the event through
   * RunTestActionListener.beforeRun.
   */
  companion object : RunTestActionListener {
    private val EP_NAME: ExtensionPointName<RunTestActionListener> =
      ExtensionPointName.create("com.intellij.junie.rpc.run.runTestActionListener")

    /**
     * Use this extension point consumer if you do not care about a particular listener instance and just want to fire an event
     */
    override fun beforeRun(disposable: Disposable) {
      // forEachExtensionSafe logs a failing listener and goes on to the rest.
      EP_NAME.forEachExtensionSafe { it.beforeRun(disposable) }
    }
  }
}

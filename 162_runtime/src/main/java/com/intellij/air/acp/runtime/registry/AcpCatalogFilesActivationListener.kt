package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.wm.IdeFrame

/** Checks the catalog files whenever the IDE is activated. */
internal class AcpCatalogFilesActivationListener : ApplicationActivationListener {
  /**
   * Runs on every activation, so the files are checked again each time.
   */
  override fun applicationActivated(ideFrame: IdeFrame) {
    checkCatalogFilesOnActivation()
  }
}

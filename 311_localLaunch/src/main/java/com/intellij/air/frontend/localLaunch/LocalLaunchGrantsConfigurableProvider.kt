/*
 * Contributes the grants settings page when the registry flag allows it, handing the page lambdas
 * that fetch the consent object and the grants store from application services.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.openapi.util.registry.Registry

/**
 * Registers the Grants page; it is shown only when the [Registry] key `air.local.launch.socket` is on.
 */
internal class LocalLaunchGrantsConfigurableProvider : ConfigurableProvider() {
  /**
   * The second argument is the value used when the key is not defined, so the page shows by
   * default.
   */
  override fun canCreateConfigurable(): Boolean = Registry.`is`("air.local.launch.socket", true)
  /**
   * Each lambda throws a RuntimeException naming the class, its class loader and the current
   * client when the service lookup returns null.
   */
  override fun createConfigurable(): Configurable =
    LocalLaunchGrantsConfigurable(
      LocalLaunchGrantRows(
        consent = {
          ApplicationManager.getApplication().getService(LocalLaunchServer::class.java)?.consent
            ?: throw RuntimeException("Cannot find service ${LocalLaunchServer::class.java.name} (classloader=${LocalLaunchServer::class.java.classLoader}, client=${ClientId.currentOrNull})")
        },
        store = {
          ApplicationManager.getApplication().getService(LocalLaunchGrants::class.java)
            ?: throw RuntimeException("Cannot find service ${LocalLaunchGrants::class.java.name} (classloader=${LocalLaunchGrants::class.java.classLoader}, client=${ClientId.currentOrNull})")
        },
      )
    )
}

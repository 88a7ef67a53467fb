/*
 * Project-level persisted ty settings: inlay hints and completions default to true, and
 * typeProvider starts from the ty.type.provider registry value at the moment an instance is
 * created.
 */
package com.intellij.python.ty

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.python.externaltools.configuration.PyLspToolConfiguration

@Service(Service.Level.PROJECT)
@State(name = "TyConfiguration")
internal data class TyConfiguration(
  override var inlayHints: Boolean? = true,
  override var completions: Boolean? = true,
  var typeProvider: Boolean = Registry.`is`("ty.type.provider")
) : PyLspToolConfiguration<TyConfiguration>()

/*
 * Turns the launch settings into a string-keyed map. toMap writes a few keys every time, then
 * passes each optional property to a helper that uses the property's own name as the key and adds
 * it only when it holds a value. Most properties are mutable, so the map reflects their state when
 * toMap is called.
 */
package com.intellij.python.dap.run

import org.jetbrains.annotations.ApiStatus
import kotlin.reflect.KProperty0

@ApiStatus.Internal
data class DebugpyRunConfig(
  var target: Pair<String, String>? = null,
  val python: String? = null,
  val pythonArgs: MutableList<String> = mutableListOf(),
  val args: MutableList<String> = mutableListOf(),
  var cwd: String? = null,
  var env: MutableMap<String, String> = mutableMapOf(),
  var transport: String = "native",
  var django: Boolean = false,
  val gevent: Boolean = false,
  var jinja: Boolean = false,
  var logToFile: Boolean = false,
  val pathMappings: String? = null,
  val pyramid: Boolean = false,
  val showReturnValue: Boolean = true,
  val stopOnEntry: Boolean = false,
  var subProcess: Boolean = true,
  var justMyCode: Boolean = false,
  val debugOptions: MutableList<String> = mutableListOf(),
  var console: String = "integratedTerminal",
  var redirectOutput: Boolean = false
) {
  // Launch arguments; empty collections, null values and false flags are left out.
  fun toMap(): Map<String, Any?> = buildMap<String, Any?> {
    // The pair gives both key and value, e.g. ("module", "app") adds module=app; it is written
    // first, so a later key with the same name replaces it.
    target?.let {
      set(it.first, it.second)
    }
    // Written even when null, unlike cwd and pathMappings below.
    put("python", python)
    put("variablePresentation", buildMap { put("protected", "inline") })
    put("transport", transport)
    put("console", console)
    // Always written, so false appears here, unlike the flags that follow.
    put("justMyCode", justMyCode)
    putCollectionProperty(::pythonArgs)
    putCollectionProperty(::args)
    putCollectionProperty(::debugOptions)
    putMapProperty(::env)
    putNullableProperty(::cwd)
    putNullableProperty(::pathMappings)
    putBooleanProperty(::django)
    putBooleanProperty(::gevent)
    putBooleanProperty(::jinja)
    putBooleanProperty(::logToFile)
    putBooleanProperty(::pyramid)
    // Defaults to true, as does subProcess, so a default config emits both as true.
    putBooleanProperty(::showReturnValue)
    putBooleanProperty(::stopOnEntry)
    putBooleanProperty(::subProcess)
    putBooleanProperty(::redirectOutput)
  }

  /**
   * The key is the property's Kotlin name, so renaming a constructor parameter changes the emitted
   * key.
   */
  private fun MutableMap<String, Any?>.putNullableProperty(property: KProperty0<Any?>) {
    if (property.get() != null) {
      put(property.name, property.get())
    }
  }

  private fun MutableMap<String, Any?>.putBooleanProperty(property: KProperty0<Boolean>) {
    if (property.get()) {
      put(property.name, true)
    }
  }

  private fun MutableMap<String, Any?>.putCollectionProperty(property: KProperty0<Collection<*>>) {
    if (property.get().isNotEmpty()) {
      put(property.name, property.get())
    }
  }

  private fun MutableMap<String, Any?>.putMapProperty(property: KProperty0<Map<*, *>>) {
    if (property.get().isNotEmpty()) {
      put(property.name, property.get())
    }
  }
}

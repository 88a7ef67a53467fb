/*
 * Looks up an already registered plugin id for a string, or null.
 */
package com.selradex.goland

import com.intellij.openapi.extensions.PluginId

private fun String.toPluginId(): PluginId? = PluginId.findId(this)

/*
 * Reports whether the plugin with the "PythonCore" id is present and enabled, by resolving the id
 * and then querying the plugin manager.
 */
package com.selradex.goland

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

private const val PYCHARM_COMMUNITY_ID = "PythonCore"

/**
 * A null lookup result becomes false; otherwise the plugin's own enabled flag decides.
 */
fun withPycharmCommunity() = PluginManagerCore.getPlugin(PYCHARM_COMMUNITY_ID.toPluginId())?.isEnabled ?: false

private fun String.toPluginId(): PluginId? = PluginId.findId(this)

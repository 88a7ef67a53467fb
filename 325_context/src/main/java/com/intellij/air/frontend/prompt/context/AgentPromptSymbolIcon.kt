package com.intellij.air.frontend.prompt.context

import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.ide.util.treeView.findCachedImageIcon
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.IconManager
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * Carries a symbol's (or file's) [Icon] in a prompt payload as a
 * registered-by-path reference — path + owning plugin (and module, if any),
 * rather than the icon object.
 *
 * [payloadFields] decomposes the icon via [findCachedImageIcon] and
 * `IconManager.getPluginAndModuleId`; [fromPayload] re-resolves the icon object
 * by path through [IconManager].
 */
@ApiStatus.Internal
object AgentPromptSymbolIcon {
  /**
   * These keys are shared by payloadFields and fromPayload, so renaming one breaks reading
   * payloads written with the old name.
   */
  private const val PATH_FIELD = "iconPath"
  private const val PLUGIN_FIELD = "iconPlugin"
  private const val MODULE_FIELD = "iconModule"

  /**
   * The icon's registered-by-path decomposition as payload fields, or an empty
   * list when the icon isn't a path-registered icon.
   */
  fun payloadFields(icon: Icon?): List<Pair<String, AgentPromptPayloadValue>> {
    // An icon without cached path coordinates yields no fields, so fromPayload on such a payload
    // returns null.
    val coordinates = findCachedImageIcon(icon)?.coords ?: return emptyList()
    val (pluginId, moduleId) = IconManager.getInstance().getPluginAndModuleId(coordinates.second)
    return buildList {
      add(PATH_FIELD to AgentPromptPayload.str(coordinates.first))
      add(PLUGIN_FIELD to AgentPromptPayload.str(pluginId))
      // The module key is written only when known; fromPayload then reads it as absent and passes
      // null.
      if (moduleId != null) add(MODULE_FIELD to AgentPromptPayload.str(moduleId))
    }
  }

  /**
   * The icon described by [payload] — looked up by path in [IconManager].
   *
   * Returns null when the payload lacks the path or plugin, or when the path
   * can't be resolved (no class loader for the plugin, or the icon fails to
   * load).
   */
  fun fromPayload(payload: AgentPromptPayloadValue): Icon? {
    val fields = objOrNull(payload) ?: return null
    val path = string(fields, PATH_FIELD) ?: return null
    val pluginId = string(fields, PLUGIN_FIELD) ?: return null
    val iconManager = IconManager.getInstance()
    // A payload without a module field passes null as the module id here.
    val classLoader = iconManager.getClassLoader(pluginId, string(fields, MODULE_FIELD))
    if (classLoader == null) {
      LOG.debug { "No class loader for the symbol icon '$path' of plugin '$pluginId'" }
      return null
    }
    // A load failure is only logged at debug level, so a bad icon reference loses just the icon.
    return try {
      iconManager.getIcon(path, classLoader)
    }
    catch (e: Exception) {
      LOG.debug(e) { "Cannot load the symbol icon '$path' of plugin '$pluginId'" }
      null
    }
  }
}

/*
 * Holds Figma settings as BaseState delegated properties, each with its default value, so
 * BaseState can persist them and track their changes.
 */
package com.intellij.figma.frontend.settings

import com.intellij.figma.shared.FigmaContextMode
import com.intellij.openapi.components.BaseState

class FigmaSettingsState : BaseState() {
    var autoIncludeSelection by property(true)
    /**
     * Defaults to MCP_SERVER until another FigmaContextMode value is assigned.
     */
    var contextMode by enum(FigmaContextMode.MCP_SERVER)
    var maxRecentProjectFiles by property(20)
    var maxRecentGlobalFiles by property(50)
    var thumbnailCacheDays by property(7)
    var autoConnectOnStartup by property(true)
}

package com.selvotec.plugin.toolwindow.logViewer.data

import com.selvotec.plugin.common.PluginUtil
import javax.swing.Icon

/**
 * Abstraction for fetching log events from various sources.
 */
abstract class LogEventsProvider {

    interface ProviderConfigurationChanged {
        fun onProviderConfigChanged(provider: LogEventsProvider)
    }

    enum class LogEventFeature { VIEW_RAW, GO_TO_SOURCE, EXPLAIN_WITH_AI }

    var selectedEnvironments: Set<String> = emptySet()

    /** Internal name used to identify this provider. */
    abstract val name: String
    /** Human-readable name shown in UI. Defaults to [name]. */
    open val displayName: String get() = name
    abstract fun getIcon(): Icon?
    /** Optional tooltip for UI components representing this provider. */
    abstract fun getTooltip(): String?
    open fun getEnvironments(): List<String> = emptyList()
    /** Lists issues available to fetch events from. */
    abstract fun getIssues(): List<LogIssue>

    /**
     * Defaults: raw view always, go-to-source off, AI explanation only with the AI plugin
     * installed. It is checked on each call, so it follows install state.
     */
    open fun supports(feature: LogEventFeature): Boolean = when (feature) {
        LogEventFeature.VIEW_RAW -> true
        LogEventFeature.GO_TO_SOURCE -> false
        LogEventFeature.EXPLAIN_WITH_AI -> PluginUtil.isAiPluginInstalled()
    }

    /** Whether the provider has enough configuration to be used. */
    abstract fun isConfigured(): Boolean
    abstract fun configure()
    /** Clears any stored configuration. */
    abstract fun clearConfiguration()

    fun onConfigurationChanged(listener: ProviderConfigurationChanged) {
        listeners.add(listener)
    }

    /**
     * A set, so registering the same listener twice still gives one notification per change.
     */
    private val listeners = mutableSetOf<ProviderConfigurationChanged>()

    /**
     * Calls every listener synchronously on the caller's thread, passing this provider.
     */
    fun notifyConfigurationChanged() {
        listeners.forEach { it.onProviderConfigChanged(this) }
    }
}

/*
 * Exposes the tool window's tab titles, each read from the localization bundle at every access
 * rather than cached.
 */
package com.selvotec.plugin.toolwindow

import com.selvotec.plugin.common.localization.LaravelBundle

val DASHBOARD_TAB get() = LaravelBundle.get("toolwindow.tab.dashboard")
val PROCESSES_TAB get() = LaravelBundle.get("toolwindow.tab.processes")
val ERRORS_TAB get() = LaravelBundle.get("toolwindow.tab.errors")
val LARAVEL_CLOUD_TAB get() = LaravelBundle.get("toolwindow.tab.laravelCloud")

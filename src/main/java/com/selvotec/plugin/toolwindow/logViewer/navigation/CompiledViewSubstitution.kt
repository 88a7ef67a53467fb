/*
 * Pairs a compiled view path with its Blade source path.
 */
package com.selvotec.plugin.toolwindow.logViewer.navigation

data class CompiledViewSubstitution(
    val compiledPath: String,
    val bladePath: String,
)

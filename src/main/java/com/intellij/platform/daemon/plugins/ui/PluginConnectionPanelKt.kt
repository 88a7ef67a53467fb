/*
 * Total step count that PluginConnectionPanel passes to setStepTitle.
 */
package com.intellij.platform.daemon.plugins.ui

internal const val STEPS_COUNT = 3

/*
 * Holds the name, type and id that describe one IDE test configuration.
 */
package com.intellij.junie.rpc.ide.core.testing

data class IdeTestConfigurationInfo(
    val name: String,
    val type: String,
    val id: String,
)

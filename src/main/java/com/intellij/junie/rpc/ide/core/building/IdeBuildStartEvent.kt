/*
 * Stateless singleton event in the IdeBuildEvent hierarchy that marks a start.
 */
package com.intellij.junie.rpc.ide.core.building

data object IdeBuildStartEvent : IdeBuildEvent()

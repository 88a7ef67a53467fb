/*
 * Serializable snapshot of a live Figma connection, carrying its selection-inclusion flag, context
 * mode, current selection and optional design spec.
 */
package com.intellij.figma.shared.rpc

import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.figma.shared.FigmaSelection
import kotlinx.serialization.Serializable

@Serializable
data class FigmaLiveState(
    val isConnected: Boolean,
    val autoIncludeSelectionEnabled: Boolean,
    val contextMode: FigmaContextMode,
    val selection: FigmaSelection?,
    val designSpec: FigmaDesignSpec? = null,
)

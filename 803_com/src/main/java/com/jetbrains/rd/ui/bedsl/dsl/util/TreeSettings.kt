/*
 * Groups tree display options into one value with a default for each, so callers pass only what
 * differs by named arguments and derive variants with copy.
 */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeBackendContextMenu
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeShowBorders
import com.jetbrains.ide.model.uiautomation.BeTreeSelection
import com.jetbrains.ide.model.uiautomation.ChildOffsetSize

/**
 * showAsList is the only var, so it can change on an existing instance; it counts in equals and
 * hashCode, so changing it breaks lookups of an instance already stored in a hashed set or map.
 */
data class TreeSettings(
    val hasHeader : Boolean = true,
    val childOffsetSize: ChildOffsetSize = ChildOffsetSize.DEFAULT,
    val autoScrollToEnd : BeScrollSettings = BeScrollSettings.DO_NOT_AUTOSCROLL,
    var showAsList : Boolean = false,
    val showBorders : BeShowBorders = BeShowBorders.All,
    val selection : BeTreeSelection = BeTreeSelection.Single,
    val autoStartEditing : Boolean = false,
    val backendContextMenu : BeBackendContextMenu? = null,
    val selectOnMouseOver : Boolean = false,
    val visibleRowCount : Int = -1)

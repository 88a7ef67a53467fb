package com.jetbrains.thinclient.settings

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable

/**
 * Applies the "breadcrumbs above" value and notifies the UI when it actually changed.
 */
internal val applyBreadcrumbsAbove: (Boolean) -> Unit = {
    if (EditorSettingsExternalizable.getInstance().setBreadcrumbsAbove(it)) {
        UISettings.getInstance().fireUISettingsChanged()
    }
}

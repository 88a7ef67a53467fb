package com.jetbrains.thinclient.settings

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable

/**
 * Applies the "breadcrumbs shown" value and notifies the UI when it actually changed.
 */
internal val applyBreadcrumbsShown: (Boolean) -> Unit = {
    if (EditorSettingsExternalizable.getInstance().setBreadcrumbsShown(it)) {
        UISettings.getInstance().fireUISettingsChanged()
    }
}

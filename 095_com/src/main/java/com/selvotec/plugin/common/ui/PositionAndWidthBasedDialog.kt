/*
 * Restores a dialog's stored location and width before it is shown and saves them on dispose,
 * keyed per string key.
 */
package com.selvotec.plugin.common.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.lorlalin.plugin_pack.ui.DialogLocationAndWidthStorage

abstract class PositionAndWidthBasedDialog(project: Project, stringKey: String) : DialogWrapper(project) {

    private val locationStorage = DialogLocationAndWidthStorage(project, this, "selvotec.dialogs.$stringKey")

    override fun beforeShowCallback() {
        locationStorage.restore()
        super.beforeShowCallback()
    }

    override fun dispose() {
        // Skipped when no window exists; runs before super.dispose().
        window?.let { locationStorage.save() }
        super.dispose()
    }
}

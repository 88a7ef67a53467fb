/*
 * Suspends until the editor composite is available, but only while tab icons are enabled.
 */
package com.jetbrains.thinclient.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite

internal suspend fun waitIconProcessing(composite: EditorComposite) {
    if (ThinClientTabIconHolder.isEnabled()) {
        composite.waitForAvailable()
    }
}

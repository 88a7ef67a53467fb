/*
 * Lets the IDE show its exit confirmation unless the host is closing in the current phase and the
 * current bootstrap asks to suppress it.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.platform.ide.core.customization.IdeLifecycleUiCustomization
import com.jetbrains.thinclient.connection.Bootstrap

class FrontendSplitIdeLifecycleUiCustomization : IdeLifecycleUiCustomization() {
    override val canShowExitConfirmation: Boolean
        get() {
            val shouldSuppress = UnattendedHostSession.shouldCloseHostInCurrentPhase() &&
                    Bootstrap.currentOrNull()?.shouldSuppressExitConfirmation() == true
            return !shouldSuppress
        }
}

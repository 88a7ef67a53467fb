package com.intellij.air.acp.debug.frontend

import com.intellij.ide.dnd.DnDSupport
import com.intellij.openapi.Disposable

import javax.swing.JPanel

/**
 * Installs drop handling on [target] that hands dropped `.acplog` files to [replayPanel].
 * The install is scoped to [parentDisposable].
 */
private fun installAcplogDropHandler(target: JPanel, replayPanel: AcpDebugReplayPanel, parentDisposable: Disposable) {
  // Native-target mode lets files dragged in from outside the IDE reach the handler; the panel
  // never starts drags itself.
  DnDSupport.createBuilder(target)
    .setDisposableParent(parentDisposable)
    .setDropHandlerWithResult(AcplogDropHandler(replayPanel))
    .setTargetChecker(AcplogDropChecker)
    .enableAsNativeTarget()
    .disableAsSource()
    .install()
}

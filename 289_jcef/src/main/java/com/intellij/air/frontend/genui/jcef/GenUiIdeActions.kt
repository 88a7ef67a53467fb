package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent

/**
 * Where an open showed up. A page that is not showing gets no captured origin,
 * so the open falls back to the focus origin instead.
 */
@RequiresEdt
fun genUiOpenRequest(target: AirOpenTarget, page: JComponent?): AirOpenRequest {
    // isShowing and focus ancestry read Swing state, which belongs to the EDT.
    ThreadingAssertions.softAssertEventDispatchThread()
    val shown = page?.takeIf { it.isShowing }
        ?: return AirOpenRequest(target, origin = AirOpenOrigin.Focus, hasFocus = false, activate = true)
    // hasFocus is true only when focus sits inside the shown page. activate is true on both paths.
    return AirOpenRequest(
        target = target,
        origin = AirOpenGesture.capture(null, shown).origin,
        hasFocus = UIUtil.isFocusAncestor(shown),
        activate = true,
    )
}

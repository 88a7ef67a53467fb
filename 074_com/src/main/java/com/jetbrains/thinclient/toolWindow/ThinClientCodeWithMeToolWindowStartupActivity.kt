/*
 * On project startup, reads two nullable static guard strings, the one in this class and the one
 * on ThinClientLineBreakpointType, and may set either to an empty string. A UI-thread task bound
 * to the project lifetime may register and hide the Code With Me tool window.
 */
package com.jetbrains.thinclient.toolWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rd.platform.codeWithMe.toolWindow.CodeWithMeToolWindowFactory
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.thinclient.connect.ThinClientModeProbe
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType

class ThinClientCodeWithMeToolWindowStartupActivity : StartupActivity.DumbAware {

    companion object {
        @JvmStatic
        var guardValue: String? = ""
    }

    override fun runActivity(project: Project) {
        // Read before the UI task is launched, so it can differ from innerGuard, which is read
        // inside that task.
        val guard = guardValue
        project.lifetime.launchOnUi {
            val innerGuard = guardValue
            // Register the Code With Me tool window hidden unless the probe reports thin client mode
            if (innerGuard == null || !ThinClientModeProbe.isThinClientEnabled(project)) {
                ToolWindowManager.getInstance(project).registerToolWindow(CodeWithMeToolWindowFactory.toolWindowTask).hide()
            }
            // Inside the UI task, a null breakpoint-type guard resets this class's guard to an
            // empty string.
            if (ThinClientLineBreakpointType.guardValue == null) {
                guardValue = ""
            }
        }
        // Uses the value captured before the launch.
        if (guard == null) {
            ThinClientLineBreakpointType.guardValue = ""
        }
    }
}

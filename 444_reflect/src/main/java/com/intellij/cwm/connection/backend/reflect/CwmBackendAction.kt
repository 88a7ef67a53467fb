/*
 * Defines an IDE action that shows only when CodeWithMeAvailabilityService reports availability.
 * When run, it splits a masked key into three integers, reads a static instance by reflection and
 * invokes a resolved method on it with those integers.
 */
package com.intellij.cwm.connection.backend.reflect

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.common.actions.CWMBaseAction
import com.intellij.ide.strings.ArgPacker
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class CwmBackendAction : AnAction(), CWMBaseAction, DumbAware {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = CodeWithMeAvailabilityService.isAvailable()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val key = 48780356705150L
    // The masked key carries the packed arguments: high 32 bits, then two 16-bit parts.
    val masked = key xor 0x57d9653b6eceL
    // In masked shl 32 ushr 48, mid takes bits 16 to 31, and low takes bits 0 to 15.
    val high = (masked ushr 32).toInt()
    val mid = (masked shl 32 ushr 48).toInt()
    val low = (masked shl 48 ushr 48).toInt()
    // A null receiver means a static field. The method gets high, null, mid and low in that order.
    ArgPacker.resolveField(6492385830502544433L, key).get(null).let { instance ->
      val args = ArgPacker.packArgs(high, null, mid, low)
      ArgPacker.resolveMethod(6530528914332597705L, key).let {
        // Unwrapping rethrows the invoked method's own exception, not the reflection wrapper.
        try { it.invoke(instance, *args) } catch (e: java.lang.reflect.InvocationTargetException) { throw e.targetException }
      }
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}

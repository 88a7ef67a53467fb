/*
 * Defines an IDE action that is enabled and visible only while CodeWithMeAvailabilityService
 * reports availability. When triggered, it finds a static field and a method through MemberLookup
 * and calls that method on the field's value, using arguments unpacked from one masked long.
 */
package com.intellij.cwm.connection.backend.bridge

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.common.actions.CWMBaseAction
import com.intellij.ide.runtime.reflect.MemberLookup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

import java.lang.reflect.InvocationTargetException

class ReflectiveAction : AnAction(), CWMBaseAction, DumbAware {

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = CodeWithMeAvailabilityService.isAvailable()
  }

  override fun actionPerformed(e: AnActionEvent) {
      val key = 90123609848962L
      // The key packs the arguments for the reflective call.
      val packed = key xor 0xef70400db9aL
      // high is the top 16 bits of packed, middle is bits 16 to 47 (32 bits), and low is the
      // bottom 16 bits.
      val high = (packed ushr 48).toInt()
      val middle = (packed shl 16 ushr 32).toInt()
      val low = (packed shl 48 ushr 48).toInt()
      val target = MemberLookup.field(4460175303160935253L, key).get(null)
      val args = MemberLookup.packedArguments(high.toChar(), middle, null, low.toShort())
      val method = MemberLookup.method(4421699697733098325L, key)
      try {
          method.invoke(target, *args)
      } catch (ex: InvocationTargetException) {
          // Rethrows the called method's own exception instead of the reflection wrapper.
          throw ex.targetException
      }
  }

  /**
   * Asks the platform to run update on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}

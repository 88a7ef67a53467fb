/*
 * Calls a static method found through MemberLookup with the arguments MemberLookup supplies, and
 * returns the result cast to a list.
 */
package com.intellij.cwm.connection.backend.bridge

import com.intellij.ide.runtime.reflect.MemberLookup

import java.lang.reflect.InvocationTargetException

@Suppress("UNCHECKED_CAST")
class ReflectiveCaller private constructor() {
  @Throws(Throwable::class)
  fun invokeForList(tag: Long): List<Any?> {
    val args = MemberLookup.invocationArguments()
    val method = MemberLookup.method(-6512655655861680342L, tag)
    try {
      return method.invoke(null, *args) as List<Any?>
    } catch (e: InvocationTargetException) {
      // Surfaces the exception the target method threw.
      throw e.targetException
    }
  }
}

package com.jetbrains.thinclient.connection

import com.intellij.ide.license.AssetContext
import com.jetbrains.codeWithMe.model.CodeWithMeReflection
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Hands a [ConnectionTask] for [block] to the connection through a reflectively resolved method.
 */
internal class ConnectionInvoker(
  private val connection: AssetContext,
  private val context: CoroutineContext,
  private val block: suspend CoroutineScope.() -> Unit
) {
  suspend operator fun invoke(scope: CoroutineScope, ) {
    val task = ConnectionTask(scope, context, block)
    // the argument keys are packed into a single long
    val key = 17021934736790L xor 0x59bccf79ae58L
    val params: Array<Any?> = CodeWithMeReflection.buildArguments(task, (key ushr 48).toInt().toChar(), (key shl 16 ushr 32).toInt(), (key shl 48 ushr 48).toInt())
    val method = CodeWithMeReflection.findMethod(-8059838899620455578L, 17021934736790L)
    try { method(connection, *params) } catch (e: InvocationTargetException) { throw e.targetException }
  }
}

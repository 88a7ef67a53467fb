/*
 * Bridges a ScopeLauncher to kotlinx coroutines: it can hand out the application's coroutine
 * scope, or launch the stored two-argument function as a coroutine in the stored scope and
 * context. The launch wraps the function in LaunchedBlockLambda, and the failure message for a
 * missing application is built once in the companion initializer.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.ScopeLauncher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoroutineLauncher internal constructor(
    internal val scope: CoroutineScope,
    internal val context: CoroutineContext,
    internal val function: Function2<CoroutineScope, Continuation<*>, *>,
) : ScopeLauncher {
    /**
     * The key is not used; the result comes from the current Application, which must implement
     * ComponentManagerEx or the cast throws ClassCastException.
     */
    override fun applicationScope(key: Long): CoroutineScope {
        val application = ApplicationManager.getApplication()
        // A null application fails here, with applicationNullMessage as the message, before the
        // cast is attempted.
        Intrinsics.checkNotNull(application, applicationNullMessage)
        return (application as ComponentManagerEx).getCoroutineScope()
    }

    @Suppress("UNCHECKED_CAST")
    override fun launchInScope(key: Short, keyBits: Long) {
        // The null continuation means the wrapper starts with no completion; launch supplies the
        // real one when it starts the block.
        val block: Any = LaunchedBlockLambda(function, null)
        scope.launch(context, block = block as suspend CoroutineScope.() -> Unit)
    }


    companion object {
        private val applicationNullMessage: String

        // Decodes the stored message text
        init {
            // Each character is XORed with 18 xor a mask chosen by index % 7: at index 8, 8 % 7 =
            // 1 gives mask 100 and key 18 xor 100 = 118.
            val chars = "".toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 6
                    1 -> 100
                    2 -> 91
                    3 -> 79
                    4 -> 6
                    5 -> 108
                    else -> 29
                }
                chars[index] = (chars[index].code xor (18 xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interning shares one String instance with every equal interned literal.
            applicationNullMessage = String(chars).intern()
        }
    }
}

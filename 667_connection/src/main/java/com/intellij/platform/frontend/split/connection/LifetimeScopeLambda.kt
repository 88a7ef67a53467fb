/*
 * Suspend lambda that runs a three-argument block with a LifetimeDefinition, a coroutine scope and
 * itself as continuation. create copies the block and definition into a fresh instance and stores
 * the scope value on it. invoke packs a 64-bit value into a Short and a 48-bit Long and calls a
 * looked-up method, while invokeScoped joins those parts back into one key, creates an instance
 * and resumes it with Unit. invokeSuspend keeps an int state: 0 starts the block, 1 returns the
 * value delivered after a suspension, and any other value is rejected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionIndex
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import java.lang.reflect.InvocationTargetException

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.jvm.internal.nullOutSpilledVariable
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.throwOnFailure

import kotlinx.coroutines.CoroutineScope

internal class LifetimeScopeLambda(
    private val block: Function3<LifetimeDefinition?, CoroutineScope?, Continuation<*>?, *>,
    private val definition: LifetimeDefinition,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    // Spilled scope and label of the suspended call; they are reached through ReflectionIndex
    @JvmField var `L$1`: Any? = null
    @JvmField var label: Int = 0
    private var `L$0`: Any? = null

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val key = 124441314392559L
        val flags = RuntimeFlags.flags()
        // The scope spilled by create is read up front, because both branches below and the block
        // call need it.
        val scope = ReflectionIndex.field(-245219294600001582L, key).get(this) as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        // With runtime flags present, the state check is skipped and the block runs at once
        if (flags == null) {
            when (ReflectionIndex.field(-245248070933970847L, key).getInt(this)) {
                // On a fresh start a failed Result is rethrown here; otherwise control falls
                // through to run the block.
                0 -> result.throwOnFailure()

                // State 1 means the block already suspended once, so the resumed value is its
                // final result and the block is not run again.
                1 -> {
                    ReflectionIndex.field(-245461346889249686L, key).get(this) as CoroutineScope?
                    result.throwOnFailure()
                    return result.value
                }

                else -> throw IllegalStateException(stateMessage)
            }
        }
        val blockScope = scope
        val function = ReflectionIndex.field(-245648207892683395L, key).get(this) as Function3<Any?, Any?, Any?, Any?>
        val lifetime = ReflectionIndex.field(-245676729427680151L, key).get(this) as LifetimeDefinition?
        ReflectionIndex.field(-245219294600001582L, key).set(this, nullOutSpilledVariable(scope))
        ReflectionIndex.field(-245461346889249686L, key).set(this, nullOutSpilledVariable(blockScope))
        // The state becomes 1 before the block runs, so a later resume after a suspension takes
        // the return branch instead of re-running the block.
        ReflectionIndex.field(-245248070933970847L, key).setInt(this, 1)
        // The block gets the lifetime, the scope and this lambda as its continuation.
        val outcome = function.invoke(lifetime, blockScope, this)
        if (flags != null) {
            return outcome
        }
        // COROUTINE_SUSPENDED passes up unchanged so the caller suspends; completion later resumes
        // this object through invokeSuspend.
        if (outcome != suspended) {
            return outcome
        }
        return suspended
    }

    fun invokeScoped(
        scope: CoroutineScope?,
        key: Short,
        continuation: Continuation<*>?,
        keyBits: Long,
    ): Any? {
        // The Short fills the top 16 bits and the low 48 bits come from keyBits: key 1 with
        // keyBits 5 gives 0x0001000000000005, and any high bits of keyBits are cleared by shl 16
        // ushr 16.
        val fullKey = (key.toLong() shl 48) or (keyBits shl 16 ushr 16)
        val createArgs = ReflectionIndex.args(scope, continuation)
        val createMethod = ReflectionIndex.method(8058844675096107454L, fullKey)
        val created = try {
            createMethod.invoke(this, *createArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // A non-null result that is not a LifetimeScopeLambda fails this cast with
        // ClassCastException.
        val lambda = created as LifetimeScopeLambda?
        val resumeArgs = ReflectionIndex.args(Unit)
        val resumeMethod = ReflectionIndex.method(8058923304634793806L, fullKey)
        try {
            return resumeMethod.invoke(lambda, *resumeArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val key = 63335864201151L
        val lambda = LifetimeScopeLambda(
            ReflectionIndex.field(-1529252488096419027L, key).get(this) as Function3<LifetimeDefinition?, CoroutineScope?, Continuation<*>?, *>,
            ReflectionIndex.field(-1529140403140611527L, key).get(this) as LifetimeDefinition,
            completion as Continuation<Any?>,
        )
        // The value, the receiver scope of this start, is stored on the new instance, not on this
        // one.
        ReflectionIndex.field(-1528823714404986494L, key).set(lambda, value)
        return lambda as Continuation<Unit>
    }


    override fun invoke(p1: Any?, p2: Any?): Any? {
        val key = 111704210467154L
        // The top 16 bits go into a Short and the low 48 into a Long: 0x0003000000000007 splits
        // into 3 and 7, and invokeScoped's shift-and-or rejoins exactly those parts.
        val keyBits = key xor 0x620215a583fcL
        // The casts throw ClassCastException if the parameters are not a CoroutineScope and a
        // Continuation, though nulls pass.
        val args = ReflectionIndex.args(p1 as CoroutineScope?, (keyBits ushr 48).toInt().toShort(), p2 as Continuation<*>?, keyBits shl 16 ushr 16)
        val method = ReflectionIndex.method(-1428994613828310953L, key)
        try {
            return method.invoke(this, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    companion object {
        private val stateMessage: String

        // Decodes the stored message text
        init {
            // Each character is XORed with 54 xor a mask cycling through seven values: at index 3,
            // mask 113 gives key 54 xor 113 = 71.
            val chars = "".toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 19
                    1 -> 65
                    2 -> 100
                    3 -> 113
                    4 -> 103
                    5 -> 48
                    else -> 111
                }
                chars[index] = (chars[index].code xor (54 xor mask)).toChar()
                index++
            } while (index < chars.size)
            stateMessage = String(chars).intern()
        }
    }
}

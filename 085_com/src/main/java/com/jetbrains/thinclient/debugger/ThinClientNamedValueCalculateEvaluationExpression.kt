/*
 * Wraps optional text as an XExpression in expression mode for a named value.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.evaluation.EvaluationMode

internal object ThinClientNamedValueCalculateEvaluationExpression : Function1<String?, XExpression?> {
    override fun invoke(text: String?): XExpression? {
        // Null text yields null; otherwise setNew(true) is called on the built expression before
        // it is returned.
        return text?.let { 
            ThinExpression(it, null, EvaluationMode.EXPRESSION).also { expr ->
                expr.setNew(true)
            }
        }
    }
}

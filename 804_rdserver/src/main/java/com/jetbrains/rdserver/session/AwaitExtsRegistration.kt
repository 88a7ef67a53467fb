/*
 * Suspending callable that waits until the solution lifecycle's readyForExtsRegistration property
 * next holds true, then returns the Boolean from nextTrueValue.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue

class AwaitExtsRegistration(
    private val solution: Solution
) {
    suspend operator fun invoke(): Boolean {
        return solution.solutionLifecycle.readyForExtsRegistration.nextTrueValue()
    }
}

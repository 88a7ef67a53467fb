/*
 * Supplies a fallback method scope for trait use rules that carries an empty control flow and
 * keeps no state.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowImpl;
import com.jetbrains.php.lang.psi.PhpTraitUseRuleSupportService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpTraitUseRuleSupportServiceImpl implements PhpTraitUseRuleSupportService {
  @Override
  public @NotNull PhpScope createFallbackMethodScope() {
    return new PhpScope() {
      @Override
      public PhpControlFlow getControlFlow() {
        // Each call builds a new control flow object from the empty one, so callers never share an
        // instance.
        return new PhpControlFlowImpl(PhpControlFlowImpl.EMPTY);
      }

      @Override
      public void clear() {

      }
    };
  }
}

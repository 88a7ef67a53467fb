/*
 * Frontend implementation of the trait-use rule service: every call to createFallbackMethodScope
 * returns the shared PhpEmptyScope.INSTANCE rather than building a new scope.
 */
package com.intellij.php.frontend.lang.psi;

import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.lang.psi.PhpTraitUseRuleSupportService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpTraitUseRuleSupportServiceFrontendImpl implements PhpTraitUseRuleSupportService {
    @Override
    public @NotNull PhpScope createFallbackMethodScope() {
        return PhpEmptyScope.INSTANCE;
    }
}

/*
 * Implements the use-operator support service by handing scope lookup for a PHP use element to the
 * shared code insight utility, returning whatever scope that utility finds, possibly null.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.psi.PhpUseSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpUseSupportServiceImpl implements PhpUseSupportService {

  @Override
  public @Nullable PhpPsiElement findScopeForUseOperator(@NotNull PhpUse use) {
    return PhpCodeInsightUtil.findScopeForUseOperator(use);
  }
}

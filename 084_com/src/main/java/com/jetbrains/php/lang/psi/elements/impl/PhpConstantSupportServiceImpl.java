/*
 * Supplies the presentation of a PHP constant by forwarding it to the shared presentation helper.
 * No state is kept.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.lang.psi.PhpConstantSupportService;
import com.jetbrains.php.lang.psi.elements.Constant;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpConstantSupportServiceImpl implements PhpConstantSupportService {

  @Override
  public @Nullable ItemPresentation getPresentation(@NotNull Constant constant) {
    // The result may be null and is returned unchanged.
    return PhpPresentationUtil.getConstantPresentation(constant);
  }
}

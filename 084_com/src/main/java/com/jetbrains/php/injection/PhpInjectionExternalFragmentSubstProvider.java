/*
 * Declares an extension point whose registered implementations each map an AST node, PSI element
 * and language to an optional string.
 */
package com.jetbrains.php.injection;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpInjectionExternalFragmentSubstProvider {

  /**
   * Implementations are found through this id, so it must match the extension point id used when
   * registering them.
   */
  public final static ExtensionPointName<PhpInjectionExternalFragmentSubstProvider> EP_NAME = ExtensionPointName.create("com.jetbrains.php.injectionExternalFragmentSubstProvider");

  /**
   * May return null when an implementation has no string for the given inputs.
   */
  @Nullable
  String getExtFragmentSubst(ASTNode astService, PsiElement element, Language language);

}

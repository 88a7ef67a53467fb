/*
 * Doc type element that yields a PhpType and resolves as a reference with possibly many targets.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.psi.PsiPolyVariantReference;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

public interface PhpDocType extends PhpDocPsiElement, PsiPolyVariantReference {

  PhpType getType();

}

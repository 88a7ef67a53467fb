/*
 * Interface joining a PSI element with PhpTypedElement; declares no members.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;

public interface PhpDocMethodsList extends PsiElement, PhpTypedElement {

}

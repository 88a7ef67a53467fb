/*
 * Base contract for PHP nodes in the inspection reference graph, joining the platform RefElement
 * with PHP reference recording. getPsiElement calls getElement, whose default throws, so an
 * implementation must override one of the two. Whether a node can be traversed depends only on its
 * runtime subtype.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.intellij.codeInspection.reference.RefElement;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.inspections.reference.PhpRefMetaData;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefElement extends RefElement, PhpRefEntity {

  @Deprecated
  default PsiElement getElement() {
    // This default always fails, and getPsiElement inherits the failure unless getElement or
    // getPsiElement is overridden.
    throw new UnsupportedOperationException();
  }

  @Override
  default PsiElement getPsiElement() {
    return getElement();
  }

  boolean wasNotCalled();

  boolean wasCalled();

  @Nullable PhpPsiElement getPhpElement();

  boolean isTraversed();

  boolean isFromCommon();

  default boolean isTraversable() {
    // True for function, class, constant and class-member nodes; PhpRefMethod and PhpRefField
    // match through PhpRefFunction and PhpRefClassMember. The namespace, parameter and
    // global-variable interfaces extend none of these four.
    return this instanceof PhpRefFunction || this instanceof PhpRefClass || this instanceof PhpRefConstant || this instanceof PhpRefClassMember;
  }


  /**
   * Both attachMetaData overloads do nothing by default, so only implementations that override
   * them keep any metadata.
   */
  default void attachMetaData(RefElement declaration, PhpRefMetaData data, Key<Map<RefElement, PhpRefMetaData>> globalAttributesKey) {
  }

  default void attachMetaData(PhpReference reference, PhpRefElement declaration) {

  }

  Collection<RefElement> getPhpDocReferences();
  void addPhpDocReference(@NotNull PhpRefElement declarationElement);

}

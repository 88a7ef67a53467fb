/*
 * Resolves a callable reference to a method and is the member counterpart of
 * PhpCallableFunctionImpl. Local resolution goes through MemberReferenceImpl, and global
 * resolution goes through the inherited lookup with the class-reference type provider. Each
 * candidate class is searched with resolveMember, while final resolution and subclass handling are
 * delegated to MethodReferenceImpl helpers. Like the function form, its local type is the Closure
 * type and it reuses the same Closure signature parts.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpCallableMethod;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpCallableMethodImpl extends PhpBaseMemberReference implements PhpCallableMethod {
  public PhpCallableMethodImpl(final ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(final @NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpCallableMethod(this);
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    // The name node is the child that matches MethodReferenceImpl.NN, or null if there is none.
    return getNode().findChildByType(MethodReferenceImpl.NN);
  }

  public @Nullable ParameterList getParameterList() {
    return (ParameterList)PhpPsiUtil.getChildByCondition(this, ParameterList.INSTANCEOF);
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    ParameterList parameterList = getParameterList();
    PsiElement[] parameters = parameterList != null ? parameterList.getParameters() : PsiElement.EMPTY_ARRAY;
    return parameters;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    return MemberReferenceImpl.resolveLocal(this);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    return PhpType.CLOSURE;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(final boolean incompleteCode) {
    return resolveGlobal(MemberReferenceImpl.CLASS_REFERENCE_TYPE_PROVIDER);
  }

  @Override
  public @NotNull Set<? extends PhpNamedElement> resolveMember(final @NotNull PhpClass klass, final boolean localOnly) {
    // Plain member lookup is the generic-aware lookup with no generic instantiation type.
    return resolveMemberWithGenerics(klass, localOnly, null);
  }

  @Override
  public @NotNull Set<? extends PhpNamedElement> resolveMemberWithGenerics(@NotNull PhpClass klass,
                                                                           boolean localOnly,
                                                                           @Nullable String genericInstantiationType) {
    // With localOnly set, the search is limited to methods declared in klass itself. Otherwise
    // PhpClassImpl.findMethodsByName searches beyond it, starting from a fresh empty set and
    // passing the generic instantiation type through.
    PhpClass.PhpOverloadedMethods pom = localOnly
                                        ? klass.findOwnMethodsByName(getName())
                                        : PhpClassImpl
                                          .findMethodsByName(klass, getName(), new HashSet<>(), genericInstantiationType);
    // Copies the found methods into a new HashSet, so the caller gets its own mutable set with
    // duplicates collapsed.
    return new HashSet<>(pom.getMethods());
  }

  @Override
  protected boolean resolveInSubclasses(final Set<PhpNamedElement> namedElements) {
    return MethodReferenceImpl.resolveInSubclasses(namedElements, getClassReference());
  }

  @Override
  public @Nullable PsiElement resolve() {
    return MethodReferenceImpl.resolve(this);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    return PhpCallableFunctionImpl.SIGNATURE_PARTS;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // A trait use rule gets a dedicated check; every other element uses the inherited reference
    // test.
    if (element instanceof PhpTraitUseRule) {
      return MethodReferenceImpl.isReferenceToTraitUseRule(this, (PhpTraitUseRule)element);
    }
    return super.isReferenceTo(element);
  }
}

/*
 * A constructor parameter that is also a class property (PHP constructor promotion), so it serves
 * both the parameter and the Field contracts. Several queries read the green stub when one is
 * attached and otherwise inspect PSI children such as visibility, set-visibility, readonly and
 * final keywords and property hooks. The enclosing PhpClass supplies the readonly and final flags
 * at class level. Doc comments, doc tags and doc types combine the inherited parameter lookups
 * with the shared field support service.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.ResolveScopeManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpFieldSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpParameterStub;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.jetbrains.php.lang.psi.elements.Parameter
 * @see com.jetbrains.php.lang.psi.elements.Field
 */
public class PhpPromotedFieldParameterImpl extends ParameterImpl implements Field {

  public PhpPromotedFieldParameterImpl(ASTNode node) {
    super(node);
  }

  @ApiStatus.Internal
  public PhpPromotedFieldParameterImpl(PhpParameterStub stub) {
    super(stub, PhpStubElementTypes.PROMOTED_FIELD_PARAMETER);
  }

  @Override
  public boolean isConstant() {
    return false;
  }

  @Override
  public boolean isReadonly() {
    // With a stub, the stored flag decides and no AST is needed; otherwise a readonly class makes
    // the property readonly, and failing that the property's own readonly keyword decides.
    PhpParameterStub stub = (PhpParameterStub)getGreenStub();
    if (stub != null) {
      return stub.isReadonly();
    }
    PhpClass containingClass = getContainingClass();
    if (containingClass != null && containingClass.isReadonly()) {
      return true;
    }
    return FieldImpl.getReadonlyKeyword(this) != null;
  }

  @Nullable
  public PhpClassFieldsList getParentList() {
    // Always null, because the property is declared in a parameter list and not in a class fields
    // list.
    return null;
  }

  @Override
  @Nullable
  public PhpClass getContainingClass() {
    return PhpPsiUtil.getParentOfClass(this, PhpClass.class);
  }

  @Override
  @NotNull
  public PhpModifier getModifier() {
    // Get access comes from the plain visibility keyword and set access from the set-operation
    // keyword, which is null when absent; the property is always reported as implemented and as
    // instance (DYNAMIC) state.
    final PhpModifier.Access access = getPromotedFieldAccess();
    return PhpModifier.instance(access, getPromotedFieldSetAccess(), PhpModifier.Abstractness.IMPLEMENTED, PhpModifier.State.DYNAMIC);
  }

  @Override
  public boolean isPromotedField() {
    return true;
  }

  @Override
  public PhpModifier.@NotNull Access getPromotedFieldAccess() {
    PhpParameterStub stub = (PhpParameterStub)getGreenStub();
    if (stub != null) {
      // The stub stores the access as an index into Access.values(), so reordering that enum would
      // change the decoded values.
      return PhpModifier.Access.values()[stub.getPromotedFieldAccessIndex()];
    }
    List<PsiElement> visibilityModifiers = PhpPsiUtil.getChildrenOfType(this, PhpTokenTypes.tsVISIBILITY_MODIFIERS);
    // Modifiers that isSetOperationModifier flags are skipped, so only the read-side visibility is
    // considered here.
    PsiElement visibilityModifier = ContainerUtil.find(visibilityModifiers, (m) -> !PhpModifierListImpl.isSetOperationModifier(m));
    if (PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.kwPRIVATE)) {
      return PhpModifier.Access.PRIVATE;
    }
    if (PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.kwPROTECTED)) {
      return PhpModifier.Access.PROTECTED;
    }
    // With no read-side keyword, or with public, the result is PUBLIC.
    return PhpModifier.Access.PUBLIC;
  }

  /**
   * @return null if no set-visibility keyword specified
   */
  @Nullable
  private PhpModifier.Access getPromotedFieldSetAccess() {
    List<PsiElement> visibilityModifiers = PhpPsiUtil.getChildrenOfType(this, PhpTokenTypes.tsVISIBILITY_MODIFIERS);
    // Picks the first set-operation modifier; unlike the read access, this is never read from the
    // stub and has no default.
    PsiElement visibilityModifier = ContainerUtil.find(visibilityModifiers, PhpModifierListImpl::isSetOperationModifier);
    if (PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.kwPRIVATE)) {
      return PhpModifier.Access.PRIVATE;
    }
    if (PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.kwPROTECTED)) {
      return PhpModifier.Access.PROTECTED;
    }
    if (PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.kwPUBLIC)) {
      return PhpModifier.Access.PUBLIC;
    }
    return null;
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    GlobalSearchScope scope = ResolveScopeManager.getElementUseScope(this);
    return scope;
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  public Stream<PhpDocTag> getCustomTags() {
    return PhpFieldSupportService.getInstance().customDocTags(getDocComment()).stream();
  }

  @Override
  @ApiStatus.Internal
  public @NotNull Collection<? extends PhpDocTag> getDocTagsForFetchingType() {
    // Tags found by the parameter lookup take priority; the field service's native var tags are
    // used only when that lookup returns none.
    Collection<? extends PhpDocTag> docTags = super.getDocTagsForFetchingType();
    if (!docTags.isEmpty()) {
      return docTags;
    }

    return PhpFieldSupportService.getInstance().nativeVarDocTags(this);
  }

  @Override
  public PhpDocComment getDocComment() {
    // A comment attached to the property itself comes before the inherited parameter lookup.
    PhpDocComment comment = getDocCommentForPromotedProperty();
    return comment != null ? comment : super.getDocComment();
  }

  @Nullable
  private PhpDocComment getDocCommentForPromotedProperty() {
    PhpDocComment comment = PhpPsiUtil.getDocCommentFor(this);
    if (comment == null) {
      Function function = PhpPsiUtil.getParentOfClass(this, true, Function.class);
      // A parameter with no comment of its own that is the first parameter of its function takes
      // the comment placed before the whole parameter list; later parameters get no such fallback.
      // The cast assumes that the first parameter's parent is the ParameterList.
      if (function != null && function.getParameter(0) == this) {
        ParameterList parameterList = (ParameterList)getParent();
        return PhpPsiUtil.getDocCommentFor(parameterList);
      }
    }
    return comment;
  }

  @Override
  public @NotNull PhpType getDocType() {
    // The parameter doc type is used first; an empty result falls back to the field service.
    PhpType docType = super.getDocType();
    if (!docType.isEmpty()) {
      return docType;
    }

    return PhpFieldSupportService.getInstance().getDocType(this);
  }

  @Override
  public @NotNull List<PhpPropertyHook> getPropertyHooksList() {
    return FieldImpl.getPropertyHooksList(this);
  }

  public boolean hasPropertyHooksContainer() {
    // Uses the stub flag when it is present, and otherwise searches the PSI for a hooks container.
    PhpParameterStub stub = (PhpParameterStub)getGreenStub();
    if (stub != null) {
      return stub.hasPropertyHooksContainer();
    }
    else {
      return FieldImpl.getPropertyHooksContainer(this) != null;
    }
  }

  public boolean isVirtualProperty() {
    return PhpFieldSupportService.getInstance().isVirtualProperty(this);
  }

  public boolean isPropertyWithAsymmetricVisibility() {
    // The property is asymmetric exactly when a set-operation visibility modifier is present.
    PsiElement visibilityModifier = PhpModifierListImpl.getSetOperationModifierPsiElement(this);
    return visibilityModifier != null;
  }

  @Override
  public boolean isFinal() {
    // Checks run in this order: the stub flag, then the property's own final keyword, then whether
    // the enclosing class is final; with no enclosing class the result is false.
    PhpParameterStub stub = (PhpParameterStub)getGreenStub();
    if (stub != null) {
      return stub.isFinal();
    }
    else if (getFinalKeyword() != null) {
      return true;
    }
    else {
      PhpClass clazz = getContainingClass();
      return clazz == null ? false : clazz.isFinal();
    }
  }

  public @Nullable PsiElement getFinalKeyword() {
    return PhpPsiUtil.getChildOfType(this, PhpTokenTypes.kwFINAL);
  }
}

/*
 * Models a PHP property hook, a get or set block attached to a field, as a method-like PSI
 * element. Most answers come from the green stub when one is loaded. Otherwise they come from the
 * AST: kwGET/kwSET tokens give the hook type, an opHASH_ARRAY token marks the short form, and a
 * missing GroupStatement body means abstract. The name, FQN, namespace, class and access all come
 * from the enclosing Field. Control flow comes from a lazily built PhpScope that subtreeChanged
 * clears after edits.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPropertyHookSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpScopeSupportService;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpPropertyHookStub;
import com.jetbrains.php.lang.psi.stubs.PhpStubBasedPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpPropertyHookImpl extends PhpNamedElementImpl<PhpPropertyHookStub> implements PhpPropertyHook, PhpStubBasedPsiElement<PhpPropertyHookStub> {
  /**
   * Built on the first getScope call and reused afterwards; subtreeChanged clears its contents but
   * keeps the same object.
   */
  private PhpScope myScope;

  @Override
  public @Nullable PhpPropertyHookType getHookType() {
    // Reading the stub first avoids loading the AST; the token search below returns null when
    // neither a get nor a set keyword is present.
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.getHookType();
    }

    return (getNode().findChildByType(PhpTokenTypes.kwGET)) != null ? PhpPropertyHookType.GET :
           (getNode().findChildByType(PhpTokenTypes.kwSET) != null) ? PhpPropertyHookType.SET : null;
  }

  @Override
  public @NotNull PhpType getDocType() {
    return PhpType.EMPTY;
  }

  public boolean isShort() {
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.isShort();
    }
    // Short-form detection rests only on the presence of an opHASH_ARRAY child token.
    return getNode().findChildByType(PhpTokenTypes.opHASH_ARRAY) != null;
  }

  public @Nullable Field getContainingField() {
    // Walks up the parents with PhpClass as the stop condition, so it yields null when no Field
    // lies between this hook and its class.
    return (Field)PhpPsiUtil.getParentByCondition(this, Field.INSTANCEOF, PhpClass.INSTANCEOF);
  }

  public @Nullable ParameterList getParameterList() {
    return (ParameterList)PhpPsiUtil.getChildByCondition(this, ParameterList.INSTANCEOF);
  }

  public PhpPropertyHookImpl(ASTNode astNode) {
    super(astNode);
  }

  @ApiStatus.Internal
  public PhpPropertyHookImpl(PhpPropertyHookStub stub, @NotNull IElementType nodeType) {
    super((NamedStub<?>)stub, nodeType);
  }

  @Override
  public @NotNull PhpType getType() {
    return PhpPropertyHookSupportService.getInstance().getType(this);
  }

  public @NotNull PhpControlFlow getControlFlow() {
    return getScope().getControlFlow();
  }

  @Override
  public @NotNull Set<CharSequence> getPredefinedVariables() {
    // Exposes the single variable "value" for set hooks only.
    if (getHookType() != PhpPropertyHookType.SET) {
      return Collections.emptySet();
    }
    return Collections.singleton("value");
  }

  @Override
  public @NotNull PhpScope getScope() {
    // Lazy creation with no locking; the scope is tied to this element instance.
    if (myScope == null) {
      myScope = PhpScopeSupportService.getInstance().createScope(this);
    }

    return myScope;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing keeps callers that already hold the scope on the same object while dropping data
    // computed from the old tree.
    if (myScope != null) {
      myScope.clear();
    }
  }

  @Override
  public Method.MethodType getMethodType(boolean shortName) {
    return Method.MethodType.PROPERTY_HOOK;
  }

  @Override
  public boolean isStatic() {
    return false;
  }

  @Override
  public boolean isFinal() {
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.isFinal();
    }
    Field containingProperty = getContainingField();
    if (containingProperty == null) {
      return false;
    }
    // A hook is final when its field is final or when getModifier reports it final. For example,
    // `final get {...}` in a non-final field has a final modifier list and is not abstract, so
    // getAbstractness returns FINAL and this yields true. A hook with no Field is never final.
    return containingProperty.isFinal() || getModifier().isFinal();
  }

  @Override
  public boolean isAbstract() {
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.isAbstract();
    }
    // Abstract means a hook that is neither in short form nor has a body. For example, `get;` has
    // no opHASH_ARRAY token and no GroupStatement, so it yields true.
    return !isShort() && PhpPsiUtil.getChildByCondition(this, GroupStatement.INSTANCEOF) == null;
  }

  @Override
  public PhpModifier.Access getAccess() {
    return getModifier().getAccess();
  }

  @Override
  public @NotNull PhpType getDeclaredType() {
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclaredType();
    }
    // Set hooks are declared void; get hooks take the declared type of their field, or EMPTY when
    // there is none.
    if (getHookType() == PhpPropertyHookType.SET) {
      return PhpType.VOID;
    }

    Field field = getContainingField();
    if (field == null) {
      return PhpType.EMPTY;
    }
    return field.getDeclaredType();
  }

  public @NotNull PhpType getInferredType() {
    return getType();
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    ASTNode nameNode = getNameNode();

    return nameNode == null ? null : nameNode.getPsi();
  }

  @Override
  public @Nullable PhpClass getContainingClass() {
    Field field = getContainingField();
    if (field == null) return null;
    return field.getContainingClass();
  }

  @Override
  public @NotNull PhpModifier getModifier() {
    // Access is always taken from the field and the state is always DYNAMIC; only the abstractness
    // depends on the hook's own modifier list.
    PhpModifierList modifierList = (PhpModifierList)PhpPsiUtil.getChildByCondition(this, PhpModifierList.INSTANCEOF);

    Field field = getContainingField();
    if (field == null) {
      return PhpModifier.PUBLIC_IMPLEMENTED_DYNAMIC;
    }

    return PhpModifier.instance(field.getModifier().getAccess(), getAbstractness(modifierList), PhpModifier.State.DYNAMIC);
  }

  private PhpModifier.Abstractness getAbstractness(@Nullable PhpModifierList modifierList) {
    if (modifierList == null) {
      return isAbstract() ? PhpModifier.Abstractness.ABSTRACT :
             PhpModifier.Abstractness.IMPLEMENTED;
    }
    // Abstract wins over final, so a hook that is both abstract and final is reported as ABSTRACT;
    // without a modifier list, FINAL is never chosen.
    return isAbstract() ? PhpModifier.Abstractness.ABSTRACT :
           modifierList.hasFinal() ? PhpModifier.Abstractness.FINAL :
           PhpModifier.Abstractness.IMPLEMENTED;
  }

  @Override
  public Parameter @NotNull [] getParameters() {
    ParameterList parameterList = getParameterList();
    if (parameterList == null) return Parameter.EMPTY_ARRAY;
    // Keeps only Parameter instances from the list's entries before copying them into an array.
    return ContainerUtil.filterIsInstance(parameterList.getParameters(), Parameter.class).toArray(Parameter.EMPTY_ARRAY);
  }

  @Override
  public @Nullable Parameter getParameter(int index) {
    ParameterList parameterList = getParameterList();
    if (parameterList == null) return null;
    Parameter[] parameters = getParameters();
    // An index equal to or past the parameter count yields null instead of indexing the array.
    if (parameters.length <= index) return null;
    return parameters[index];
  }

  @Override
  public @NotNull
  @NlsSafe String getName() {
    Field field = getContainingField();
    PhpPropertyHookType hookType = getHookType();
    if (hookType == null) {
      return "";
    }
    if (field == null) {
      return hookType.keyWord;
    }
    // The result is the field name, then "::", then the hook type's keyWord. It is "" when the
    // hook type is unknown, and only the keyWord when there is no field.
    return field.getName() + "::" + hookType.keyWord;
  }

  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    //there is no name to refer
    return null;
  }

  @Override
  public @NotNull CharSequence getNameCS() {
    return getName();
  }

  @Override
  public @Nullable PhpDocComment getDocComment() {
    // The doc comment is searched among preceding siblings, not among children.
    return (PhpDocComment)PhpPsiUtil.getPrevSiblingByCondition(this, PhpDocComment.INSTANCEOF);
  }

  @Override
  public void processDocs(Processor<PhpDocComment> processor) {
    processor.process(getDocComment());
  }

  @Override
  public Icon getIcon() {
    return PhpIcons.METHOD;
  }

  @Override
  public @NotNull String getFQN() {
    Field field = getContainingField();
    PhpPropertyHookType hookType = getHookType();
    if (hookType == null) {
      return "";
    }
    if (field == null) {
      return hookType.keyWord;
    }
    // Follows the same pattern as getName, but starts from the field's FQN.
    return field.getFQN() + "::" + hookType.keyWord;
  }

  @Override
  public @NotNull String getNamespaceName() {
    Field field = getContainingField();
    if (field == null) {
      return "";
    }
    return field.getNamespaceName();
  }

  @Override
  public boolean isDeprecated() {
    return false;
  }

  @Override
  public boolean isInternal() {
    return false;
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    // The first child whose type is in tsPROPERTY_HOOKS_KEYWORDS serves as the name node.
    return Arrays.stream(getNode().getChildren(PhpTokenTypes.tsPROPERTY_HOOKS_KEYWORDS))
      .findFirst()
      .orElse(null);
  }

  @Override
  public @Nullable PhpReturnType getReturnType() {
    return null;
  }

  @Override
  public Collection<String> getDocExceptions() {
    return List.of();
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    // Attributes are found only when the first PHP PSI child is an attributes list.
    PhpAttributesList attributesList = ObjectUtils.tryCast(getFirstPsiChild(), PhpAttributesList.class);

    if (attributesList == null) {
      return List.of();
    }

    return attributesList.getAttributes();
  }

  @Override
  public @Nullable PhpReturnType getTypeDeclaration() {
    return null;
  }

  @Override
  public boolean hasRefParams() {
    return false;
  }

  public boolean isClosure() {
    return false;
  }

  @Override
  public @NotNull PhpType getLocalType(boolean forResolve) {
    return getType();
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    // Visitors see hooks through visitPhpMethod, so method-oriented visitors also process them.
    visitor.visitPhpMethod(this);
  }

  @Override
  public boolean isReturningByReference() {
    PhpPropertyHookStub stub = getGreenStub();
    if (stub != null) {
      return stub.isReturningByReference();
    }
    return getReturnByReferenceTokenFromAST() != null;
  }

  public @Nullable PsiElement getReturnByReferenceTokenFromAST() {
    ASTNode getNode = getNode().findChildByType(PhpTokenTypes.tsPROPERTY_HOOKS_KEYWORDS);
    // A hook returns by reference when an opBIT_AND token precedes its keyword among earlier
    // siblings, as in `&get`; it yields null when there is no keyword.
    return getNode != null ? PhpPsiUtil.findPrevSiblingOfAnyType(getNode.getPsi(), PhpTokenTypes.opBIT_AND) : null;
  }
}

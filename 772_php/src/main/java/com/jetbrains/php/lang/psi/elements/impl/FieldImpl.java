/*
 * Implements the PSI element for a PHP class field, answering most queries from the green stub
 * when one is present and otherwise from the AST. Name, modifiers, readonly, final, abstract,
 * default value and declared type each follow this stub-first pattern; without a stub, modifiers
 * come from the modifier list of the parent fields list. Presentation, doc type, doc tags, type
 * updates and renaming are handed to PhpFieldSupportService or PhpElementRenameService. Static
 * helpers collect the field or constant declarations of a class and find property hooks, readonly
 * keywords and visibility keywords. isConstant returns false here, and getModifier, getFQN and the
 * declaration collectors branch on it.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpClassMemberIconProvider;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpFieldSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpFieldType;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpFieldStub;
import com.jetbrains.php.lang.psi.stubs.PhpNamedStub;
import com.jetbrains.php.lang.psi.stubs.PhpStubBasedPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FieldImpl extends PhpNamedElementImpl<PhpFieldStub> implements Field, PhpStubBasedPsiElement<PhpFieldStub>, PhpDeprecationAttributeOwner {

  /**
   * Token types accepted as the name node: variables, identifiers and every keyword token, so a
   * name lexed as a keyword is still found.
   */
  private static final TokenSet NN =
    TokenSet.orSet(TokenSet.create(PhpTokenTypes.VARIABLE, PhpTokenTypes.IDENTIFIER), PhpTokenTypes.tsKEYWORDS);

  public FieldImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from a stub, so queries can be answered without loading the AST.
   */
  @ApiStatus.Internal
  public FieldImpl(final PhpFieldStub stub, final IElementType type) {
    super(stub, type);
  }

  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpField(this);
  }

  /**
   * The stub's flag is returned as it stands; without a stub the result is true if the field's own
   * modifiers say final or if the containing class is final.
   */
  public boolean isFinal() {
    final PhpFieldStub stub = getGreenStub();
    if (stub != null) {
      return stub.isFinal();
    }
    if (getModifier().isFinal()) return true;
    PhpClass clazz = getContainingClass();
    return clazz != null && clazz.isFinal();
  }

  public boolean hasPropertyHooksContainer() {
    PhpFieldStub stub = getGreenStub();
    if (stub != null) {
      return stub.hasPropertyHooksContainer();
    }

    // Without a stub, hooks exist only if the field's last child is a PROPERTY_HOOKS node, as
    // checked by getPropertyHooksContainer.
    return getPropertyHooksContainer(this) != null;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return PhpClassMemberIconProvider.getFieldIcon(this);
  }

  @Nullable
  @Override
  public ItemPresentation getPresentation() {
    return PhpFieldSupportService.getInstance().getPresentation(this);
  }


  @NotNull
  @Override
  public String getName() {
    String name = super.getName();
    // An empty name is returned as is. A leading '$' is stripped, so "$foo" becomes "foo".
    String result = !name.isEmpty() && name.charAt(0) == '$' ? name.substring(1) : name;
    return result;
  }

  @NotNull
  @Override
  public CharSequence getNameCS() {
    CharSequence name = super.getNameCS();
    // Same rule as getName: an empty name gives "", "$foo" gives "foo", and any other name is
    // returned unchanged.
    return !name.isEmpty() ? name.charAt(0) == '$' ? name.subSequence(1, name.length()) : name : "";
  }

  @Nullable
  @Override
  public ASTNode getNameNode() {
    // Returns the first child whose type is in NN, or null if none matches.
    return getNode().findChildByType(NN);
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  @NotNull
  public PhpModifier getModifier() {
    // Defaults when nothing is written: public, non-static, implemented, and no separate write
    // access.
    PhpModifier.State state = PhpModifier.State.DYNAMIC;
    PhpModifier.Access access = PhpModifier.Access.PUBLIC;
    PhpModifier.Access writeAccess = null;
    PhpModifier.Abstractness abstractness = PhpModifier.Abstractness.IMPLEMENTED;

    final PhpFieldStub fieldStub = getGreenStub();
    if (fieldStub != null) {
      // The stub flags are checked in this order, so if both private and protected are set,
      // protected wins, and abstract wins over final; the stub path never sets writeAccess.
      if (fieldStub.isPrivate()) {
        access = PhpModifier.Access.PRIVATE;
      }
      if (fieldStub.isProtected()) {
        access = PhpModifier.Access.PROTECTED;
      }
      if (fieldStub.isStatic()) {
        state = PhpModifier.State.STATIC;
      }
      if (fieldStub.isFinal()) {
        abstractness = PhpModifier.Abstractness.FINAL;
      }
      if (fieldStub.isAbstract()) {
        abstractness = PhpModifier.Abstractness.ABSTRACT;
      }
    }
    else {
      final PhpClassFieldsList list = getParentList();
      final PhpModifierList modifierList = list != null ? list.getModifierList() : null;
      if (modifierList != null) {
        // Tokens are visited in source order and later ones overwrite earlier ones. A
        // set-operation modifier only sets writeAccess; for example "protected private(set)
        // static" gives access PROTECTED, writeAccess PRIVATE and state STATIC.
        for (ASTNode node : modifierList.getNode().getChildren(PhpTokenTypes.tsVARIABLE_MODIFIERS)) {
          if (PhpModifierListImpl.isSetOperationModifier(node)) {
            if (node.getElementType() == PhpTokenTypes.kwPRIVATE) {
              writeAccess = PhpModifier.Access.PRIVATE;
            }
            else if (node.getElementType() == PhpTokenTypes.kwPROTECTED) {
              writeAccess = PhpModifier.Access.PROTECTED;
            }
            else if (node.getElementType() == PhpTokenTypes.kwPUBLIC) {
              writeAccess = PhpModifier.Access.PUBLIC;
            }
          }
          else {
            if (node.getElementType() == PhpTokenTypes.kwPRIVATE) {
              access = PhpModifier.Access.PRIVATE;
            }
            else if (node.getElementType() == PhpTokenTypes.kwPROTECTED) {
              access = PhpModifier.Access.PROTECTED;
            }
            else if (node.getElementType() == PhpTokenTypes.kwPUBLIC || node.getElementType() == PhpTokenTypes.kwVAR) {
              access = PhpModifier.Access.PUBLIC;
            }
            else if (node.getElementType() == PhpTokenTypes.kwSTATIC) {
              state = PhpModifier.State.STATIC;
            }
            else if (node.getElementType() == PhpTokenTypes.kwFINAL) {
              abstractness = PhpModifier.Abstractness.FINAL;
            }
            else if (node.getElementType() == PhpTokenTypes.kwABSTRACT) {
              abstractness = PhpModifier.Abstractness.ABSTRACT;
            }
          }
        }
      }
    }

    // A constant is always reported as static, whatever its tokens say.
    if (isConstant()) {
      state = PhpModifier.State.STATIC;
    }

    final PhpModifier modifier = PhpModifier.instance(access, writeAccess, abstractness, state);

    return modifier;
  }

  public boolean hasDefaultValue() {
    // Relies on the presentation string rather than the PSI, so it can be answered from the stub
    // alone.
    return getDefaultValuePresentation() != null;
  }

  @Nullable
  public static PsiElement getReadonlyKeyword(@Nullable PsiElement parent) {
    if (parent == null) {
      return null;
    }
    // A null filter makes getChildren return every direct child, whatever its type.
    ASTNode result = ContainerUtil.find(parent.getNode().getChildren(null), node -> isReadonlyKeyword(node));
    return result != null ? result.getPsi() : null;
  }

  public static boolean isReadonlyKeyword(@NotNull ASTNode node) {
    // readonly is matched as an identifier token, ignoring case, and is rejected when its PSI
    // parent is a ParameterList.
    if (PhpPsiUtil.isOfType(node, PhpTokenTypes.IDENTIFIER) && "readonly".equalsIgnoreCase(node.getText())) {
      PsiElement psi = node.getPsi();
      return psi != null && !(psi.getParent() instanceof ParameterList);
    }
    return false;
  }

  public boolean isConstant() {
    return false;
  }

  public boolean isReadonly() {
    PhpFieldStub stub = getGreenStub();
    if (stub != null) {
      return stub.isReadonly();
    }
    // With no fields list or no modifier list, the result is false without checking whether the
    // class is readonly.
    PhpClassFieldsList list = getParentList();
    if (list == null) {
      return false;
    }
    PhpModifierList phpModifierList = list.getModifierList();
    if (phpModifierList == null) {
      return false;
    }
    if (phpModifierList.hasReadonly()) {
      return true;
    }
    final PhpClass containingClass = getContainingClass();
    return containingClass != null && containingClass.isReadonly();
  }

  @Nullable
  public PsiElement getDefaultValue() {
    // A default value exists only if an '=' token is a direct child; the first PSI child is then
    // taken as the value.
    if (getNode().findChildByType(PhpTokenTypes.opASGN) == null) {
      return null;
    }
    return getFirstPsiChild();
  }

  @Nullable
  public String getDefaultValuePresentation() {
    final NamedStub stub = getGreenStub();
    if (stub != null) {
      return ((PhpFieldStub) stub).getDefaultValuePresentation();
    }
    // Without a stub, the value PSI is rendered through ConstantImpl; a missing value is passed on
    // as null.
    return ConstantImpl.getValuePresentationInternal(getDefaultValue());
  }

  @Nullable
  public PhpClassFieldsList getParentList() {
    // Returns null when the direct parent is not a fields list.
    return ObjectUtils.tryCast(getParent(), PhpClassFieldsList.class);
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    final PhpClassFieldsList parent = getParentList();
    if (parent == null) {
      return null;
    }
    // The doc comment is looked up for the whole fields list, so fields declared in one statement
    // share it.
    return PhpPsiUtil.getDocCommentFor(parent);
  }

  @Override
  @Nullable
  public PhpClass getContainingClass() {
    return getStubOrPsiParentOfType(PhpClass.class);
  }

  public boolean isWriteAccess() {
    return true;
  }

  @NotNull
  @Override
  public String getFQN() {
    final PhpClass containingClass = getContainingClass();
    // For class \A\B, field foo gives "\A\B.$foo" and a constant BAR gives "\A\B.BAR"; with no
    // containing class the result is "".
    return containingClass != null ? containingClass.getFQN() + "." + (isConstant() ? "" : "$") + getName() : "";
  }

  @Nullable
  private PhpType getLanguageMapType() {
    return PhpFieldSupportService.getInstance().getLanguageMapType(this);
  }

  @NotNull
  @Override
  public PhpType getType() {
    // A type from the service's language map, when present, replaces the normal inferred type.
    PhpType type = getLanguageMapType();
    if (type != null) {
      return type;
    }
    return super.getType();
  }

  @NotNull
  @Override
  public PhpType getDeclaredType() {
    // Lookup order: language-map type, then the stub's declared type, then the nearest preceding
    // PhpTypeDeclaration sibling, and PhpType.EMPTY if none of these applies.
    PhpType type = getLanguageMapType();
    if (type != null) {
      return type;
    }

    final PhpFieldStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclaredType();
    }

    // Type declaration written before the field
    final PhpTypeDeclaration declaredType = PhpPsiUtil.getPrevSiblingByCondition(this, PhpTypeDeclaration.class::isInstance);
    if (declaredType == null) {
      return PhpType.EMPTY;
    }

    return declaredType.getType();
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    PhpClassFieldsList list = getParentList();
    // Attributes sit on the fields list; if the list is missing or not stub-based, an empty list
    // is returned.
    return list instanceof StubBasedPsiElementBase<?> base ? getAttributesStubAware(base) : Collections.emptyList();
  }

  @Nullable
  @Override
  public PhpDeprecationInfo getDeprecationInfo() {
    return FunctionImpl.getDeprecationInfoFromAttribute(this);
  }

  public static Set<? extends PhpNamedElement> collectFieldDeclarations(@NotNull PhpPsiElement point) {
    return getCollectDeclarations(point, false);
  }

  private static Set<? extends PhpNamedElement> getCollectDeclarations(PhpPsiElement point, boolean constants) {
    // Returns an empty set when the point has no containing class; otherwise a new HashSet is
    // filled on each call.
    PhpClass parent = PhpClassImpl.getContainingClass(point);
    if (parent == null) {
      return Collections.emptySet();
    }
    final Set<Field> fieldSet = new HashSet<Field>();
    parent.acceptChildren(new PhpRecursiveElementVisitor() {

      // The empty method and function visits stop the recursion, so fields inside their bodies are
      // never collected.
      public void visitPhpMethod(Method method) {
      }

      public void visitPhpFunction(Function function) {
      }

      public void visitPhpField(final Field field) {
        // Keeps properties when constants is false and constants when it is true.
        if (constants == field.isConstant()) {
          fieldSet.add(field);
        }
      }
    });
    return fieldSet;
  }

  public static Set<? extends PhpNamedElement> collectClassConstDeclarations(@NotNull PhpPsiElement point) {
    return getCollectDeclarations(point, true);
  }

  @Override
  public @NotNull PhpType getDocType() {
    return PhpFieldSupportService.getInstance().getDocType(this);
  }

  @Override
  public Collection<PhpDocTag> getDocTags() {
    return PhpFieldSupportService.getInstance().getDocTags(this);
  }

  @Nullable
  @Override
  public PhpFieldType getTypeDeclaration() {
    // Looks only for a preceding PhpFieldType sibling, whereas getDeclaredType accepts any
    // PhpTypeDeclaration.
    return PhpPsiUtil.getPrevSiblingByCondition(this, PhpFieldType.class::isInstance);
  }

  @Override
  public boolean updateType(@NotNull PhpType type) {
    return PhpFieldSupportService.getInstance().updateType(this, type);
  }

  @Override
  public @NotNull List<PhpPropertyHook> getPropertyHooksList() {
    return getPropertyHooksList(this);
  }

  @ApiStatus.Internal
  protected static List<PhpPropertyHook> getPropertyHooksList(Field field) {
    // The stub is used only when the field is stub-based and its green stub is a PhpNamedStub; the
    // hooks are then read from the stub's PROPERTY_HOOK children.
    PhpNamedStub<?> namedStub = field instanceof StubBasedPsiElementBase<?> sb && sb.getGreenStub() instanceof PhpNamedStub<?> ns ? ns : null;
    if (namedStub != null) {
      PhpPropertyHook[] children = namedStub.getChildrenByType(PhpStubElementTypes.PROPERTY_HOOK, PhpPropertyHook.ARRAY_FACTORY);
      return Arrays.stream(children).toList();
    }
    return getPropertyHooksListInternal(field);
  }

  private static List<PhpPropertyHook> getPropertyHooksListInternal(@NotNull Field field) {
    // AST path: keeps the PhpPropertyHook children of the hooks container found by
    // getPropertyHooksContainer.
    return PhpPsiUtil.getChildren(getPropertyHooksContainer(field), PhpPropertyHook.INSTANCEOF);
  }

  @ApiStatus.Internal
  public static @Nullable PsiElement getPropertyHooksContainer(Field field) {
    // The hooks container is recognized only as the field's last child.
    PsiElement lastChild = field.getLastChild();
    if (PhpPsiUtil.isOfType(lastChild, PhpElementTypes.PROPERTY_HOOKS)) {
      return lastChild;
    }
    return null;
  }

  @Override
  public boolean isAbstract() {
    // Without a stub, a field also counts as abstract when its containing class is an interface.
    PhpFieldStub stub = getGreenStub();
    if (stub != null) {
      return stub.isAbstract();
    }

    PhpClass containingClass = getContainingClass();
    if (containingClass == null) {
      return getModifier().isAbstract();
    }
    return getModifier().isAbstract() || containingClass.isInterface();
  }

  @Override
  public boolean isVirtualProperty() {
    return PhpFieldSupportService.getInstance().isVirtualProperty(this);
  }

  @Override
  public boolean isPropertyWithAsymmetricVisibility() {
    // Visibility is asymmetric when a set-operation modifier, such as private(set), is found for
    // this field.
    return PhpModifierListImpl.getSetOperationModifierPsiElement(this) != null;
  }

  public static PsiElement getVisibilityPsi(Field item) {
    // For a FieldImpl the modifiers come from its fields list, and for a Parameter from the
    // parameter itself; for any other Field type modifierList stays null.
    PsiElement modifierList = null;
    if (item instanceof FieldImpl field) {
      PhpClassFieldsList list = field.getParentList();
      if (list == null) {
        return null;
      }
      modifierList = list.getModifierList();
    }
    else if (item instanceof Parameter parameter) {
      modifierList = parameter;
    }

    List<PsiElement> visibilityModifiers = PhpPsiUtil.getChildrenOfType(modifierList, PhpTokenTypes.tsVISIBILITY_MODIFIERS);
    // Returns the first visibility keyword that is not a set-operation modifier, so in "public
    // private(set)" it returns "public".
    return ContainerUtil.find(visibilityModifiers, it -> !PhpModifierListImpl.isSetOperationModifier((PsiElement)it));
  }
}

/*
 * Models a class method in PHP, extending the function implementation with modifiers, access,
 * method kind and return-type rules. Each modifier query (final, abstract, static, access, return
 * by reference) first reads the green stub when one is loaded, and otherwise scans the modifier
 * tokens in the AST; getModifier combines those answers into one value. getLocalType prefers gist
 * or stub data, treats a constructor as returning its class, and otherwise refines the inherited
 * type through PhpMethodSupportService. computeDeclaredType adds a polymorphic-class signature
 * when the declared return names the containing class and some return yields $this or a
 * polymorphic value.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpMethodSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.PhpMethodStub;
import com.jetbrains.php.lang.psi.stubs.PhpNamedStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MethodImpl extends FunctionImpl implements Method {
    public MethodImpl(final ASTNode node) {
        super(node);
    }

    /**
     * Uses the icon from the support service when it supplies one and falls back to the generic
     * method icon otherwise; it is static so any Method can share it.
     */
    public static Icon getIcon(Method method) {
        PhpMethodSupportService service = PhpMethodSupportService.getInstance();
        Icon functionIcon = service.getMethodIcon(method);
        if (functionIcon != null) {
            return functionIcon;
        }

        return PhpIcons.METHOD;
    }

    @Override
    public void processDocs(Processor<PhpDocComment> processor) {
        // If the processor returns false for this method's own doc comment, the walk stops and the
        // docs of super methods are never visited.
        if (!processor.process(getDocComment())) {
            return;
        }
        PhpMethodSupportService service = PhpMethodSupportService.getInstance();
        service.processSuperMethodDocs(this, processor);
    }

    @ApiStatus.Internal
    public MethodImpl(PhpMethodStub stub) {
        super(stub, PhpStubElementTypes.CLASS_METHOD);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
        return PhpElementRenameService.getInstance().rename(this, name);
    }

    @Override
    public @NotNull Icon getIcon() {
        return getIcon(this);
    }

    @Override
    protected void accept(@NotNull final PhpElementVisitor visitor) {
        visitor.visitPhpMethod(this);
    }

    @Override
    public @NotNull PhpModifier getModifier() {
        // These are the defaults for an instance method that is neither abstract nor final; the
        // checks below override them.
        PhpModifier.Abstractness abstractness = PhpModifier.Abstractness.IMPLEMENTED;
        PhpModifier.State state = PhpModifier.State.DYNAMIC;

        if (isStatic()) {
            state = PhpModifier.State.STATIC;
        }

        // Abstract is checked before final, so a method for which both checks succeed is reported
        // as ABSTRACT.
        if (isAbstract()) {
            abstractness = PhpModifier.Abstractness.ABSTRACT;
        }
        else if (isFinal()) {
            abstractness = PhpModifier.Abstractness.FINAL;
        }

        return PhpModifier.instance(getAccess(), abstractness, state);
    }

    @Override
    public boolean isFinal() {
        PhpMethodStub stub = (PhpMethodStub) getGreenStub();
        if (stub != null) {
            return stub.isFinal();
        }

        PhpPsiElement modifiers = getModifierList();

        // Only children in the modifier token set are scanned; any final keyword among them makes
        // the method final.
        for (ASTNode modifier : modifiers.getNode().getChildren(PhpTokenTypes.tsMODIFIERS)) {
            if (modifier.getElementType() == PhpTokenTypes.kwFINAL) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @Nullable ASTNode getNameNode() {
        // The name is searched for starting at the token right after the function keyword.
        ASTNode node = getNode().findChildByType(PhpTokenTypes.kwFUNCTION).getTreeNext();

        // skip reference sign, whitespaces and comments
        while (PhpPsiUtil.isOfType(node, PhpTokenTypes.opBIT_AND) || node instanceof PsiWhiteSpace || node instanceof PsiComment) {
            node = node.getTreeNext();
        }
        // A parse error where the name should be gives null; if the siblings run out, node is
        // already null.
        if (PhpPsiUtil.isOfType(node, TokenType.ERROR_ELEMENT)) {
            node = null;
        }

        return node;
    }

    @Override
    public boolean isAbstract() {
        PhpMethodStub stub = (PhpMethodStub) getGreenStub();
        if (stub != null) {
            return stub.isAbstract();
        }
        PhpPsiElement modifiers = getModifierList();
        for (ASTNode modifier : modifiers.getNode().getChildren(PhpTokenTypes.tsMODIFIERS)) {
            if (modifier.getElementType() == PhpTokenTypes.kwABSTRACT) {
                return true;
            }
        }

        // With no explicit abstract keyword, a method declared inside an interface still counts as
        // abstract, except when the interface's FQN passes PhpClassImpl.isImplicitEnumFQN.
        PhpClass phpInterface = PhpPsiUtil.getParentOfClass(this, PhpClass.class);
        return phpInterface != null && phpInterface.isInterface() && !PhpClassImpl.isImplicitEnumFQN(phpInterface.getFQN());
    }

    @Override
    public boolean isReturningByReference() {
        PhpMethodStub stub = (PhpMethodStub) getGreenStub();
        if (stub != null) {
            return stub.isReturningByReference();
        }
        PsiElement refToken = getReturnByReferenceTokenFromAST();
        return refToken != null;
    }

    @Override
    public PhpModifier.Access getAccess() {
        PhpMethodStub stub = (PhpMethodStub) getGreenStub();
        if (stub != null) {
            // Private is tested before protected, and when the stub sets neither flag the access
            // is public.
            if (stub.isPrivate()) {
                return PhpModifier.Access.PRIVATE;
            }
            if (stub.isProtected()) {
                return PhpModifier.Access.PROTECTED;
            }
            return PhpModifier.Access.PUBLIC;
        }
        ASTNode modifierListNode = getModifierList().getNode();
        return getAccess(modifierListNode);
    }

    public @NotNull PhpPsiElement getModifierList() {
        // The modifier list is taken to be the first child node after any attributes.
        return (PhpPsiElement) PhpClassFieldsListImpl.getFirstChildNodeSkippingAttributes(this).getPsi();
    }

    public static @NotNull PhpModifier.Access getAccess(ASTNode modifierListNode) {
        // The first access keyword found decides the result, so "protected static" gives
        // PROTECTED. A list with no access keyword gives PUBLIC.
        for (ASTNode modifier : modifierListNode.getChildren(PhpTokenTypes.tsMODIFIERS)) {
            if (modifier.getElementType() == PhpTokenTypes.kwPRIVATE) {
                return PhpModifier.Access.PRIVATE;
            }
            else if (modifier.getElementType() == PhpTokenTypes.kwPROTECTED) {
                return PhpModifier.Access.PROTECTED;
            }
            else if (modifier.getElementType() == PhpTokenTypes.kwPUBLIC) {
                return PhpModifier.Access.PUBLIC;
            }
        }
        return PhpModifier.Access.PUBLIC;
    }

    @Override
    public @NotNull MethodType getMethodType(boolean allowAmbiguity) {
        CharSequence methodName = getNameCS();
        // A name accepted by isNewStyleConstructor always makes the method a constructor, whatever
        // class contains it.
        if (PhpLangUtil.isNewStyleConstructor(methodName)) {
            return MethodType.CONSTRUCTOR;
        }
        PhpClass clazz = getContainingClass();
        // This is the old-style constructor case: the class is in the global namespace and the
        // method has the class's name. With allowAmbiguity the answer is UNDEFINED. Otherwise, a
        // global class Foo with a method foo is a CONSTRUCTOR when Foo has no own __construct, and
        // a REGULAR_METHOD once __construct exists.
        if (clazz != null && "\\".equals(clazz.getNamespaceName()) && PhpLangUtil.equalsMethodNames(methodName, clazz.getNameCS())) {
            return allowAmbiguity
                   ? MethodType.UNDEFINED
                   : clazz.findOwnMethodByName("__construct") == null ? MethodType.CONSTRUCTOR : MethodType.REGULAR_METHOD;
        }
        return MethodType.REGULAR_METHOD;
    }

    @Override
    public boolean isStatic() {
        PhpMethodStub stub = (PhpMethodStub) getGreenStub();
        if (stub != null) {
            return stub.isStatic();
        }

        final PhpModifierList modifierList = PhpPsiUtil.getChildByCondition(this, PhpModifierList.INSTANCEOF);
        // Without a stub, the method is static only when a modifier-list child contains a static
        // keyword token.
        return modifierList != null && PhpPsiUtil.getChildOfType(modifierList, PhpTokenTypes.kwSTATIC) != null;
    }

    @Override
    public @Nullable PhpClass getContainingClass() {
        final PsiElement stub = getParent();
        // Only the direct parent is checked, so a method whose parent is not a PhpClass has no
        // containing class.
        return stub instanceof PhpClass ? (PhpClass) stub : null;
    }

    @Override
    public @NotNull String getFQN() {
        return getFQN(this);
    }

    public static @NotNull String getFQN(@NotNull PhpClassMember method) {
        PhpClass containingClass = method.getContainingClass();
        // The FQN is the class FQN, a dot, and the method name: method run in class \A\B gives
        // "\A\B.run". A method with no class gives an empty string.
        return containingClass != null ? containingClass.getFQN() + "." + method.getName() : "";
    }

    @Override
    protected @Nullable PhpType getTypeFromLanguageMap() {
        final PhpType typeFromLanguageMap = super.getTypeFromLanguageMap();
        if (typeFromLanguageMap == null) {
            return null;
        }

        PhpClass aClass = getContainingClass();
        if (aClass == null) {
            return typeFromLanguageMap;
        }

        final String fqn = aClass.getFQN();
        // Each entry that isClassNameSpecial accepts is replaced by the polymorphic-class
        // signature of the containing class's FQN; all other entries are kept.
        return typeFromLanguageMap.map(type -> PhpLangUtil.isClassNameSpecial(type) ? PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(fqn) : type);
    }

    @Override
    public @NotNull PhpType getLocalType(final boolean interactive) {
        PhpType type = getLocalTypeFromGistOrStub(this);
        if (type != null) {
            return type;
        }

        // getMethodType(false) settles the old-style ambiguity, so a constructor's local type is
        // simply its containing class.
        if (getMethodType(false) == MethodType.CONSTRUCTOR) {
            return new PhpType().add(getContainingClass());
        }

        type = super.getLocalType(interactive);
        final PhpMethodSupportService service = PhpMethodSupportService.getInstance();
        return service.refineMethodLocalType(this, type);
    }

    @Override
    protected @NotNull PhpType computeDeclaredType(PhpType typeFromDeclaration) {
        // The declared type is kept unchanged for abstract, private or static methods, and when it
        // already carries a polymorphic-class signature.
        if (isAbstract() || getModifier().isPrivate() || isStatic() || typeFromDeclaration.getTypes().stream().anyMatch(PhpTypeSignatureKey.POLYMORPHIC_CLASS::isSigned)) {
            return typeFromDeclaration;
        }

        final PhpClass containingClass = getContainingClass();
        if (containingClass == null) {
            return typeFromDeclaration;
        }

        String containingClassFQN = containingClass.getFQN();
        final String currentSelf = PhpTypeSignatureKey.SELF_CLASS.sign(containingClassFQN);
        // This removes entries that name the containing class, either as its self signature
        // (compared ignoring case) or as the plain class name.
        final PhpType typeWithoutCurrentClasses =
                typeFromDeclaration.filterOut(s -> currentSelf.equalsIgnoreCase(s) || PhpLangUtil.equalsClassNames(containingClassFQN, s));
        final int totalTypesCount = typeFromDeclaration.size();

        // If no entry was removed, the declaration never names the containing class and needs no
        // polymorphic adjustment.
        if (typeWithoutCurrentClasses.size() == totalTypesCount) {
            return typeFromDeclaration;
        }

        // These are the arguments of the return instructions that lead directly to the
        // control-flow exit point.
        List<PsiElement> returnArguments = StreamEx.of(getControlFlow().getExitPoint().getPredecessors()).
                select(PhpReturnInstruction.class).
                map(PhpReturnInstruction::getArgument).toList();
        final int polymorphicReturnArgumentsCount = ContainerUtil.count(returnArguments,
                                                                        (arg) -> isPolymorphicReturn(arg));
        // Take a declared type Foo|null on class Foo. If both of two returns are $this, the result
        // is null plus polymorphic Foo. If only one is, Foo|null is kept and polymorphic Foo is
        // added. If none is, the declaration is returned as is.
        if (polymorphicReturnArgumentsCount > 0) {
            final PhpType type = new PhpType().add(polymorphicReturnArgumentsCount == returnArguments.size() ?
                                                   typeWithoutCurrentClasses : typeFromDeclaration);

            type.add(PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(containingClassFQN));

            return type;
        }

        return typeFromDeclaration;
    }

    private static boolean isPolymorphicReturn(final PsiElement element) {
        // A return counts as polymorphic when it is a $this reference, or when its inferred type
        // already holds a polymorphic-class signature.
        return PhpLangUtil.isThisReference(element) || new PhpType().add(element).getTypes().stream()
                .anyMatch(PhpTypeSignatureKey.POLYMORPHIC_CLASS::isSigned);
    }

    @Override
    public boolean isClosure() {
        return false;
    }

    @Override
    public @NotNull Set<CharSequence> getPredefinedVariables() {
        // Static methods get no predefined variables, while instance methods get the predefined
        // dynamic set from PhpLangUtil.
        return isStatic() ? Collections.emptySet() : PhpLangUtil.PREDEFINED_DYNAMIC_FIELDS_SET;
    }

    @Override
    public Collection<String> getDocExceptions() {
        PhpNamedStub stub = (PhpNamedStub) getGreenStub();
        // Doc exceptions are read from the stub only when it is a method stub; otherwise they are
        // computed from the PSI by the inherited helper.
        if (stub instanceof PhpMethodStub) {
            return ((PhpMethodStub) stub).getDocExceptions();
        }
        return getDocExceptions(this);
    }
}

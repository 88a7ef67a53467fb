/*
 * Represents a PHP class method, backed either by the syntax tree or by a PhpMethodStub. isFinal,
 * isAbstract, getAccess and isStatic read flags from the stub when one is present; otherwise they
 * scan the modifier tokens in the tree. getModifier and getIcon combine those answers. setName
 * swaps in a name node borrowed from a freshly built constant reference. processDeclarations
 * offers the parameters, then file-level declarations, to a scope processor.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.stubs.PhpMethodStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodImpl extends FunctionImpl
    implements Method,  StubBasedPsiElement<NamedStub>
{
    public MethodImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * The stub-based constructor fixes the element type to CLASS_METHOD.
     */
    public MethodImpl(PhpMethodStub stub) {
        super(stub, PhpElementTypes.CLASS_METHOD);
    }

    /**
     * Leaves new-style constructor names and unchanged names alone. Otherwise it creates a
     * throwaway ConstantReference from newName and moves that reference's name node into this
     * method. Returns this in every case.
     */
    public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
        ASTNode nameNode = getNameNode();
        String oldName = getName();
        if (nameNode != null && !PhpLangUtil.isNewStyleConstructor(oldName) && !oldName.equals(newName)) {
            ConstantReference constantReference = PhpPsiElementFactory.createConstantReference(getProject(), newName);
            ASTNode constantReferenceNameNode = constantReference.getNameNode();
            nameNode.getTreeParent().replaceChild(nameNode, constantReferenceNameNode);
        }
        return this;
    }

    @Nullable
    public Icon getIcon() {
        // Abstract is checked before final, and final before static. For example, an abstract
        // static method gets ABSTRACT_STATIC_METHOD, and a final non-static method gets
        // FINAL_METHOD.
        if (isAbstract()) {
                if (isStatic()) {
                    return PhpIcons.ABSTRACT_STATIC_METHOD;
                }
                return PhpIcons.ABSTRACT_METHOD;
            }
        else if (isFinal()) {
                if (isStatic()) {
                    return PhpIcons.FINAL_STATIC_METHOD;
                }
                return PhpIcons.FINAL_METHOD;
            }
        else if (isStatic()) {
                return PhpIcons.STATIC_METHOD;
          }
        return PhpIcons.METHOD;
    }

    public ItemPresentation getPresentation() {
        return PhpPresentationUtil.getMethodPresentation(this);
    }

    /**
     * PHP visitors get visitPhpMethod; every other visitor falls back to the inherited accept.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PhpElementVisitor) {
            ((PhpElementVisitor) visitor).visitPhpMethod(this);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public PhpModifier getModifier() {
        PhpModifier modifier = new PhpModifier();
        modifier.setAccess(getAccess());

        if (isStatic()) {
            modifier.setState(PhpModifier.State.STATIC);
        }
        // Abstract and final are exclusive here: when both are true, only ABSTRACT is recorded.
        if (isAbstract()) {
            modifier.setAbstractness(PhpModifier.Abstractness.ABSTRACT);
        }
        else if (isFinal()) {
            modifier.setAbstractness(PhpModifier.Abstractness.FINAL);
        }

        return modifier;
    }

    public boolean isFinal() {
        // The stub answer avoids loading the tree. The tree path treats the first PSI child as the
        // modifier list.
        if (getStub() != null) return ((PhpMethodStub)getStub()).isFinal();
        PhpPsiElement modifierList = getFirstPsiChild();
        ASTNode astNodes[] = modifierList.getNode().getChildren(PhpTokenTypes.tsMODIFIERS);
        for (ASTNode node: astNodes) {
            if (node.getElementType() == PhpTokenTypes.kwFINAL) return true;
        }
        return false;
    }

    public boolean isAbstract() {
        // On the stub path the stored flag is the whole answer; the interface check below applies
        // only to the tree path.
        if (getStub() != null) return ((PhpMethodStub)getStub()).isAbstract();
        PhpPsiElement modifierList = getFirstPsiChild();
        ASTNode astNodes[] = modifierList.getNode().getChildren(PhpTokenTypes.tsMODIFIERS);
        for (ASTNode node: astNodes) {
            if (node.getElementType() == PhpTokenTypes.kwABSTACT) return true;
        }

        // A method inside an interface counts as abstract even without the keyword.
        PhpClass phpInterface = PsiTreeUtil.getParentOfType(this, PhpClass.class);
        if (phpInterface != null && phpInterface.isInterface()) {
            return true;
        }

        return false;
    }

    public PhpModifier.Access getAccess() {
        // On the stub path, private is checked before protected, and anything else is public.
        if (getStub() != null) {
             if (((PhpMethodStub)getStub()).isPrivate()) return PhpModifier.Access.PRIVATE;
             else  if (((PhpMethodStub)getStub()).isProtected()) return PhpModifier.Access.PROTECTED;
             else return PhpModifier.Access.PUBLIC;
        }
        PhpPsiElement modifierList = getFirstPsiChild();
        ASTNode astNodes[] = modifierList.getNode().getChildren(PhpTokenTypes.tsMODIFIERS);
        // The first access keyword among the modifier tokens decides the result; with no access
        // keyword the method is PUBLIC.
        for (ASTNode node: astNodes) {
            if (node.getElementType() == PhpTokenTypes.kwPRIVATE) return PhpModifier.Access.PRIVATE;
            if (node.getElementType() == PhpTokenTypes.kwPROTECTED) return PhpModifier.Access.PROTECTED;
            if (node.getElementType() == PhpTokenTypes.kwPUBLIC) return PhpModifier.Access.PUBLIC;
        }
        return PhpModifier.Access.PUBLIC;
    }

    public boolean isStatic() {
         if (getStub() != null) return ((PhpMethodStub) getStub()).isStatic();
         // Here the modifier list is found by class rather than by position, and a missing list
         // means not static.
         PhpModifierList mPsi = (PhpModifierList) findChildByClass(PhpModifierList.class);
         if (mPsi != null) {
             return PhpPsiUtil.getChildOfType(mPsi, PhpTokenTypes.kwSTATIC)!= null;
         }
         return false;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // Parameters are offered before file-level declarations. A false answer from the processor
        // stops the walk and is returned as false.
        for (Parameter parameter : getParameters()) {
            if (!processor.execute(parameter, state)) {
                return false;
            }
        }
         // File-level declarations follow, and a false answer from them also stops the walk.
         if (!place.getContainingFile().processDeclarations(processor, state, lastParent, place)) {
             return false;
         }
        return true;
    }

    /**
     * Looks for handling class
     * @return if class returns it otherwise returns null
     */
    @Nullable
    public PhpClass getContainingClass() {
        // The nearest PhpClass ancestor, or null when the method is not inside a class.
        return (PhpClass) getParentOfType(PhpClass.class);
    }

    public boolean isClosure() {
        return false;
    }

    /**
     * Class FQN, a dot and the method name: for example "\A\B" and "run" give "\A\B.run". Returns
     * null when there is no containing class.
     */
    public String getFQN() {
        PhpClass containingClass = getContainingClass();
        return containingClass != null ? containingClass.getFQN()+"."+getName() : null;
    }
}

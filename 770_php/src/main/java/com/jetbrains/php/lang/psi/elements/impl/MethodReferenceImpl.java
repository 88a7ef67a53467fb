/*
 * Represents a PHP method call, either through an object or through a scope-resolution token. It
 * plugs into MemberReferenceImpl's resolution by supplying resolveMember, which either scans a
 * class's own methods or asks the class for a method by name. findCandidates uses the method-name
 * file index, and renaming swaps the name node the same way MethodImpl.setName does.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.HashSet;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpMethodNameIndex;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodReferenceImpl extends MemberReferenceImpl implements MethodReference {
    public MethodReferenceImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Non-PHP visitors get the generic visitElement rather than the inherited accept.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PhpElementVisitor) ((PhpElementVisitor)visitor).visitPhpMethodReference(this);
        else visitor.visitElement(this);
    }

    /**
     * The first ParameterList child, or null when there is none.
     */
    public ParameterList getParameterList() {
        return (ParameterList) PsiTreeUtil.getChildOfType(this, ParameterList.class);
    }

    /**
     * Static only when this node has a direct scope-resolution token child, regardless of what the
     * qualifier resolves to.
     */
    public boolean isStatic() {
        return this.findChildByType(PhpTokenTypes.SCOPE_RESOLUTION) != null;
    }

    public Set<PhpNamedElement> resolveMember(PhpClass klass, boolean localOnly, boolean incompleteCode) {
        Set<PhpNamedElement> result = new HashSet<PhpNamedElement>();
        // In local mode, the class's own methods are compared with PhpLangUtil.equalsMethodNames,
        // and every match is added, so several methods can come back.
        if (localOnly) {
            for (Method method : klass.getOwnMethods()) {
                String name = method.getName();
                boolean res = PhpLangUtil.equalsMethodNames(name, getName());
                if (res) result.add(method);
            }
        } else {
            // Outside local mode, the class's findMethodByName supplies at most one method.
            Method methodByName = klass.findMethodByName(getName());
            if (methodByName != null) {
                PhpClass containingClass = methodByName.getContainingClass();
                // The method is dropped when it has no containing class or when that class's FQN
                // equals "\object".
                if (containingClass != null  && !"\\object".equals(containingClass.getFQN()) ) result.add(methodByName);
            }
        }
        return result;
    }

    @Nullable
    public Collection<? extends PhpNamedElement> findCandidates() {
       // A null name yields null. The PhpMethodStub lookup is returned only when the file index
       // holds exactly one value for the name; zero or several values also yield null.
       String name = getName();
       if (name != null ) {
           List<Boolean> classes = FileBasedIndex.getInstance().getValues(PhpMethodNameIndex.KEY, name, GlobalSearchScope.allScope(getProject()));
           if (classes.size() == 1) return PhpIndex.getInstance(getProject()).getMethodsByName(name);
       }
       return null;
    }

    @Nullable
    public PhpType getOwningType() {
        // The type of the qualifier expression, or null when the first PSI child is not typed.
        PsiElement object = getFirstPsiChild();
        if (object instanceof PhpTypedElement) return ((PhpTypedElement) object).getType();
        return null;
    }

    /**
     * Skipped for new-style constructors and unchanged names. Otherwise the name node is replaced
     * by one taken from a freshly built ConstantReference. Returns this in every case.
     */
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
        ASTNode nameNode = getNameNode();
        String oldName = getName();
        if (nameNode != null && !PhpLangUtil.isNewStyleConstructor(oldName) && !oldName.equals(newElementName)) {
            ConstantReference constantReference = PhpPsiElementFactory.createConstantReference(getProject(), newElementName);
            ASTNode constantReferenceNameNode = constantReference.getNameNode();
            nameNode.getTreeParent().replaceChild(nameNode, constantReferenceNameNode);
        }
        return this;
    }
}

/*
 * Resolves and completes PHP member accesses by working from the qualifier before the member name,
 * to the classes it stands for, to the matching members. getClassReference supplies that
 * qualifier, and resolveLocal, resolveGlobal, getVariants and resolveClassesAndInterfaces all
 * start from it. Local resolution walks the containing file for classes whose FQN is among the
 * qualifier's types. Global resolution looks up classes and interfaces in PhpIndex for each global
 * type name. Subclasses supply resolveMember, findCandidates and handleElementRename, and the
 * resolution methods call resolveMember once per matching class.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.completion.PhpVariantsUtil;
import com.jetbrains.php.completion.UsageContext;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.ResolveExtended;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class MemberReferenceImpl extends PhpReferenceImpl
    implements MemberReference
{
    public MemberReferenceImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns the first PSI child when it is a PhpReference, which is the part before the member
     * name; otherwise returns null, and the resolution methods then return empty results.
     */
    @Nullable
    public PhpReference getClassReference() {
        PhpPsiElement reference = getFirstPsiChild();
        if(reference instanceof PhpReference) {
            return (PhpReference) reference;
        }
        return null;
    }

    /**
     * With no qualifier the modifier keeps its default state. When the qualifier's text is
     * "parent" the state is set to null. When the qualifier's next sibling is the scope-resolution
     * token, as in Foo::bar, the state becomes STATIC.
     */
    @NotNull
    public PhpModifier getReferenceType() {
       PhpModifier modifier = new PhpModifier();
       PhpReference ref = getClassReference();
       if (ref instanceof ClassReference || ref != null) {
           if ("parent".equals(ref.getText())) modifier.setState(null);
           else  if (ref.getNextSibling().getNode().getElementType() == PhpTokenTypes.SCOPE_RESOLUTION) {
               modifier.setState(PhpModifier.State.STATIC);
           }
       }
       return modifier;
    }

    /**
     * Resolves the qualifier locally, then for each resolved element visits the whole containing
     * file. Every class whose FQN is in that element's types goes to resolveMember with localOnly
     * true. Results collect in a HashSet, so a member reached through two elements appears once.
     */
    @NotNull
    public Set<? extends PhpNamedElement> resolveLocal() {
        final Set<PhpNamedElement> result = new HashSet<PhpNamedElement>();
        PhpReference ref = getClassReference();
        if (ref != null) {
            Set<? extends PhpNamedElement> resolved = ref.resolveLocal();
            for (PhpNamedElement element : resolved) {
                PhpType type = element.getType();
                getContainingFile().accept(new PhpRecursiveElementVisitor() {
                    public void visitPhpClass(PhpClass clazz) {
                        Collection<String> types = type.getTypes();
                        // A null type list, or a class whose FQN is not in it, contributes
                        // nothing.
                        if (types == null || !types.contains(clazz.getFQN())) {
                            return;
                        }
                        result.addAll(resolveMember(clazz, true, false));
                    }
                });
            }
        }
        return result;
    }

    /**
     * Converts the qualifier's type to global names and looks each one up in PhpIndex. Members
     * found by resolveMember with localOnly false are gathered from every matching class and
     * interface.
     */
    @NotNull
    public Collection<? extends PhpNamedElement> resolveGlobal(boolean incomplete) {
        final Set<PhpNamedElement> result = new HashSet<PhpNamedElement>();
        Collection<PhpClass> classes = null;
        PhpReference ref = getClassReference();
        if (ref != null) {
           PhpType typeL = ref.getType();

           Set<String> types = typeL.global(getProject()).getTypes();
           if (types != null) {
               for (String type : types) {
                   classes = PhpIndex.getInstance(getProject()).getClassesByFQN(type);
                   // Interfaces with the same FQN are merged into the class list, so that members
                   // declared on interfaces are also searched.
                   classes.addAll(PhpIndex.getInstance(getProject()).getInterfacesByFQN(type));
                   for (PhpClass aClass : classes) {
                       result.addAll(resolveMember(aClass, false, incomplete));
                   }
               }
           }
        }
        // ResolveExtended is consulted only when the index search found nothing. Its result is
        // returned only if it is non-empty; otherwise the empty result is returned.
        Set<PhpNamedElement> ex;
        if (result.size() == 0 && (ex = ResolveExtended.resolveMembers(this)).size() > 0) return ex;
        else return result;
    }

    /**
     * Builds "#M" for method references and "#P" otherwise, then the qualifier's signature, a dot
     * and the member name. For example, qualifier signature S and name bar give "#M" + S + ".bar".
     * A missing qualifier, or a qualifier signature of two characters or fewer, gives an empty
     * string.
     */
    @NotNull
    public String getSignature() {
        PhpReference reference = getClassReference();
        String rs;
        String s;
        if ( reference !=null && (rs = reference.getSignature()).length() > 2) {
           s =(this instanceof MethodReference? "#M" : "#P") + rs + "." + getName();
        }
        else {
            s ="";
        }
        return s;
    }

    /**
     * Receives localOnly true from resolveLocal and false from resolveGlobal; incompleteCode
     * carries resolveGlobal's incomplete flag.
     */
    abstract public Set<? extends PhpNamedElement> resolveMember(PhpClass containingClass, boolean localOnly, boolean incompleteCode);

    abstract @Nullable public Collection<? extends PhpNamedElement> findCandidates();

    /**
     * Resolves the qualifier and turns its global types into classes and interfaces. Their methods
     * and fields become lookup items, filtered through a UsageContext built from getReferenceType.
     * Extended suggestions are appended last.
     */
    @NotNull
    public Object[] getVariants() {
       PsiElement ref = getFirstPsiChild();
       if (ref instanceof PhpReference) ref = ((PhpReference) ref).resolve();
       List<LookupElement> list = new ArrayList<LookupElement>();
       UsageContext context = new UsageContext(getReferenceType());
       if (ref instanceof PhpTypedElement) {
           PhpType type = ((PhpTypedElement) ref).getType();
           Collection<String> types = type.global(getProject()).getTypes();
           // Returning here on a null type list also skips the extended suggestions added at the
           // end.
           if (types == null) return PsiElement.EMPTY_ARRAY;
           for (String fqn : types) {
               Collection<PhpClass> classes = PhpIndex.getInstance(getProject()).getClassesByFQN(fqn);
               Collection<PhpClass> interfaces = PhpIndex.getInstance(getProject()).getInterfacesByFQN(fqn);
               classes.addAll(interfaces);
               for (PhpClass clazz : classes) {
                    // The class enclosing this reference is the access-filter class, and each
                    // candidate class is the target object.
                    context.setClassForAccessFilter(PsiTreeUtil.getParentOfType(this, PhpClass.class));
                    context.setTargetObjectClass(clazz);
                    list.addAll(PhpVariantsUtil.getLookupItems(clazz.getMethods(), context));
                    list.addAll(PhpVariantsUtil.getLookupItems(clazz.getFields(), context));
               }
           }
       }
       list.addAll(PhpVariantsUtil.getLookupItems(ResolveExtended.suggestMembers(this), context));
       return  list.toArray(new LookupElement[list.size()]);
    }

    /**
     * Only class members can match, and only when they are the very element that resolve()
     * returns.
     */
    public boolean isReferenceTo(PsiElement element) {
        if (!(element instanceof PhpClassMember)) return false;
        return element == resolve();
    }

    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
        throw new IncorrectOperationException("Method bindToElement is not yet implemented in "+getClass().getName());
    }

    abstract public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException;

    /**
     * Gives results only when the resolved qualifier has exactly one global type; zero or several
     * types give an empty set. When classesOnly is true, interfaces with that FQN are left out.
     */
    @NotNull
    public Collection<PhpClass> resolveClassesAndInterfaces(boolean classesOnly) {
        final PhpReference ref = getClassReference();

        if (ref == null) {
            return Collections.emptySet();
        } else {
            PsiElement el=ref.resolve();
            Set<String> classFqns = null;
            if(el instanceof PhpTypedElement) classFqns = ((PhpTypedElement) el).getType().global(getProject()).getTypes();
            if(classFqns != null && classFqns.size() == 1){
                 // The single type name is taken out of the set through an array.
                 final String lookupType = ArrayUtil.toStringArray(classFqns)[0];
                 Collection<PhpClass> classes = PhpIndex.getInstance(getElement().getProject()).getClassesByFQN(lookupType);
                 if (!classesOnly) {
                    Collection<PhpClass> interfaces = PhpIndex.getInstance(getElement().getProject()).getInterfacesByFQN(lookupType);
                    classes.addAll(interfaces);
                 }
                 return classes;
            } else return Collections.emptySet();
        }
    }
}

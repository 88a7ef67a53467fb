/*
 * Base class for references from a DQL field access to fields of PHP classes. A subclass supplies
 * the identification variable in front of the field. resolveAlias follows that variable's alias
 * reference to the alias declarations it resolves to. getVariants then collects the fields of
 * every class those aliases are typed with as completion entries.
 */
package com.jetbrains.php.dql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.dql.psi.DqlAliasIdentificationVariable;
import com.jetbrains.php.dql.psi.DqlElement;
import com.jetbrains.php.dql.psi.DqlIdentificationVariable;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DqlFieldReferenceBase extends PsiPolyVariantReferenceBase<DqlElement> {
    public DqlFieldReferenceBase(@NotNull DqlElement psiElement) {
        super(psiElement);
    }

    /**
     * Returns an empty list when the subclass gives null or an element of another type. Otherwise
     * the casts require the reference to be a DqlAliasReference and every resolved element to be
     * an alias variable.
     */
    protected Collection<DqlAliasIdentificationVariable> resolveAlias() {
        PsiElement variable = getIdentificationVariable();
        if (variable instanceof DqlIdentificationVariable idVar) {
            DqlAliasReference aliasReference = (DqlAliasReference) idVar.getReference();
            return ContainerUtil.map(aliasReference.multiResolve(false), result -> (DqlAliasIdentificationVariable) result.getElement());
        }
        return Collections.emptyList();
    }

    /**
     * May return null, which resolveAlias treats as having no alias.
     */
    @Nullable
    abstract protected PsiElement getIdentificationVariable();

    public Object @NotNull [] getVariants() {
        // A set gathers entries from all resolved aliases and all their classes into one result.
        Set<Object> variantList = new HashSet<>();
        var variants = resolveAlias();
        for (DqlAliasIdentificationVariable it : variants) {
            Collection<PhpClass> classes = it.getClassTypes();
            for (PhpClass clazz : classes) {
                // Null entries in the class collection are skipped.
                if (clazz != null) {
                    variantList.addAll(ContainerUtil.map(clazz.getFields(), field -> LookupElementBuilder.create((field).getName())
                            .withIcon(IconManager.getInstance().getPlatformIcon(PlatformIcons.Field))));
                }
            }
        }
        // The array order follows HashSet iteration, so it is not specified.
        return variantList.toArray();
    }
}

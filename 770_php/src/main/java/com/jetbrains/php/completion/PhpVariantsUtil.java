/*
 * Turns PHP named elements into completion items, filtering them first by where the completion
 * happens. Class candidates are kept or dropped by the class usage context and then deduplicated
 * by name. Members are filtered by static-ness and by private, protected and public visibility
 * against a UsageContext. Each kept element goes through getLookupItem, which builds a
 * PhpLookupElement, bolds members of the target object's class, may add '$' to fields and picks an
 * insert handler by element kind.
 */
package com.jetbrains.php.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.jetbrains.php.completion.insert.PhpClassConstructorInsertHandler;
import com.jetbrains.php.completion.insert.PhpClassInsertHandler;
import com.jetbrains.php.completion.insert.PhpMethodInsertHandler;
import com.jetbrains.php.completion.insert.PhpNamespaceInsertHandler;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpElementWithModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpVariantsUtil {

    private PhpVariantsUtil() {
    }

    /**
     * Generic contexts keep every element, and non-class elements always pass. Otherwise a class
     * stays in instanceof or extends, or when it is an interface in implements, has static members
     * in static access, or is concrete after new; an abstract class is dropped after new.
     */
    @NotNull
    public static List<LookupElement> getLookupItemsForClasses(@NotNull Collection<PhpNamedElement> classes,
                                                               @NotNull ClassUsageContext classUsageContext) {

        final List<PhpNamedElement> filteredVariants = new ArrayList<PhpNamedElement>();
        for (PhpNamedElement element : classes) {
            if (!(element instanceof PhpClass) || classUsageContext.isGeneric()) {
                filteredVariants.add(element);
                continue;
            }
            PhpClass klass = (PhpClass) element;
            if ((classUsageContext.isInInstanceof() || classUsageContext.isInExtends() || (classUsageContext.isInImplements() && klass.isInterface()) ||
                    (classUsageContext.isStatic() && klass.hasStaticMembers()) || (classUsageContext.isInNew() && !klass.isAbstract()))) {

                filteredVariants.add(element);
            }
        }

        List<LookupElement> items = new ArrayList<LookupElement>();
        // only the first element of each name gets an item
        final List<String> names = new ArrayList<String>();
        for (PhpNamedElement element : filteredVariants) {
            if (!names.contains(element.getName())) {
                names.add(element.getName());
                final PhpLookupElement lookupItem = (PhpLookupElement) getLookupItem(element, null);
                // Only items still lacking a handler get one here; when a context is both new and
                // static, the static handler wins because it is assigned last.
                if (lookupItem.handler == null) {
                    if (classUsageContext.isInNew()) {
                        lookupItem.handler = PhpClassConstructorInsertHandler.getInstance();
                    }
                    if (classUsageContext.isStatic()) {
                        lookupItem.handler = PhpClassInsertHandler.getInstance();
                    }
                }
                items.add(lookupItem);
            }
        }

        return items;
    }

    /**
     * A null context lets every element pass. For modified elements with a set state, fields must
     * match the access's static-ness, and other members are dropped only when a static access
     * meets a non-static member. Visibility comes next: private only in the same class, protected
     * when the element's class is the context class or one of its superclasses, and public always.
     */
    public static List<LookupElement> getLookupItems(Collection<? extends PhpNamedElement> elements, @Nullable UsageContext usageContext) {
        final List<PhpNamedElement> filteredVariants = new ArrayList<PhpNamedElement>();
        for (PhpNamedElement element : elements) {
            if (usageContext == null || !(element instanceof PhpElementWithModifier)) {
                filteredVariants.add(element);
                continue;
            }
            PhpModifier modifier = ((PhpElementWithModifier)element).getModifier();
            if (modifier.getState() != null) {
                if (element instanceof Field) {
                    if (modifier.isStatic() != usageContext.getModifier().isStatic()) {
                        continue;
                    }
                }
                else {
                    if (usageContext.getModifier().isStatic() && !modifier.isStatic()) {
                        continue;
                    }
                }
            }
            // Classes are matched by name through classesEqual, not by identity.
            if (modifier.isPrivate() && classesEqual(usageContext.getClassForAccessFilter(), element.getParentOfType(PhpClass.class))) {
                filteredVariants.add(element);
            }
            if (modifier.isProtected()) {
                PhpClass myContextClass = usageContext.getClassForAccessFilter();
                PhpClass elementClass = element.getParentOfType(PhpClass.class);
                // Walks up the context class's superclass chain; for context C extends B extends A
                // with the member in A, the match is found at A after two steps.
                while (myContextClass != null) {
                    if (classesEqual(elementClass, myContextClass)) {
                        filteredVariants.add(element);
                        break;
                    }
                    myContextClass = myContextClass.getSuperClass();
                }
            }
            if (modifier.isPublic()) {
                filteredVariants.add(element);
            }
        }
        List<LookupElement> items = new ArrayList<LookupElement>();
        for (PhpNamedElement element : filteredVariants) {
            assert element != null;
            LookupElement item = getLookupItem(element, usageContext);
            items.add(item);
        }
        return items;
    }

    /**
     * False when either class is null, so a member outside any class, or a context without an
     * access-filter class, never counts as a match.
     */
    private static boolean classesEqual(PhpClass one, PhpClass another) {
        return one != null && another != null && one.getName().equals(another.getName());
    }

    /**
     * The bold check compares the declaring class with the target object class by identity.
     */
    public static LookupElement getLookupItem(PhpNamedElement element, UsageContext usageContext) {
        final PhpLookupElement item = new PhpLookupElement(element);
        if (usageContext != null) {
            PhpClass objectClass = usageContext.getTargetObjectClass();
            if (element.getParentOfType(PhpClass.class) == objectClass) {
                item.bold = true;
            }
        }
        if (element instanceof Field) {
            item.typeText = element.getType().toString();
            if (!(((Field) element).isConstant())) {
                // Field bar becomes "$bar" only with a context whose modifier is not dynamic; with
                // no context or a dynamic modifier the name stays bare, and constants are never
                // prefixed.
                if (!(usageContext == null || usageContext.getModifier().isDynamic())) {
                    item.lookupString = "$" + item.lookupString;
                }
            }
        } else {
            if (element instanceof Method) {
                item.typeText = element.getType().toString();
            } else {
                if (element instanceof Function) {
                }
            }
        }
        item.handler = getInsertHandler(element);
        return item;
    }

    /**
     * Wraps each named element with a non-empty name in a PhpLookupElement, with no visibility
     * filtering and no insert handler.
     */
    public static List<LookupElement> getLookupItemsForVariables(Collection<? extends PhpPsiElement> psiElements) {
        List<LookupElement> result = new ArrayList<LookupElement>();
        for (PhpPsiElement element : psiElements) {
            if (element instanceof PhpNamedElement) {
                String elementName = ((PhpNamedElement) element).getName();
                if (elementName != null && elementName.length() > 0) {
                    // skip the completion dummy identifier
                    if (elementName.endsWith("IntellijIdeaRulezzz")) continue;
                    final PhpLookupElement item = new PhpLookupElement((PhpNamedElement) element);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Methods and functions share the method insert handler and namespaces get the namespace one;
     * any other kind returns null, which leaves the choice to the caller.
     */
    public static InsertHandler getInsertHandler(PhpNamedElement element) {

        if (element instanceof Method) {
            return PhpMethodInsertHandler.getInstance();
        } else if (element instanceof Function) {
            return PhpMethodInsertHandler.getInstance();
        } else if (element instanceof PhpNamespace) {
            return PhpNamespaceInsertHandler.getInstance();
        } else {
            return null;
        }
    }
}

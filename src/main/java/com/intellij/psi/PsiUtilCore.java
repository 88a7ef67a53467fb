/*
 * Static queries over the PSI tree, built on three kinds of walk. The identifier checks run the
 * single shared lexer in scanner and must hold lock from reset to the last read, because both of
 * them rewind that one instance. The ancestor queries follow getParent chains up to a null parent.
 * The hierarchy queries resolve super type and interface references through getNameIdentifier and
 * treat an anonymous class as having only its getBaseClassReference base. Most of them also pass a
 * Vector of classes already visited down the recursion. isAccessible combines isOverridable and
 * samePackage to decide visibility.
 */
package com.intellij.psi;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.lexer.TokenTypes;
import com.intellij.util.EqualityUtil;

import java.util.Vector;

public class PsiUtilCore {
    /**
     * One lexer instance for all callers; isIdentifier and isReservedWord rewind it with reset, so
     * every use sits inside synchronized (lock).
     */
    private static Lexer scanner = new LexerImpl();
    private static final Object lock = "LOCK";

    /**
     * Returns the part after the last dot: "java.util.List" has its last dot at index 9, which
     * gives "List". Text without a dot comes back unchanged, and null gives null.
     */
    public static String simpleName(
            String qualifiedName) {
        if (qualifiedName == null) return null;
        int linksep = qualifiedName.lastIndexOf('.');
        if (linksep < 0) return qualifiedName;
        return qualifiedName.substring(linksep + 1);
    }

    public static boolean isIdentifier(String text) {
        synchronized (lock) {
            // Holding lock from reset to the final getTokenType keeps another thread from
            // rewinding the scanner between these reads.
            scanner.reset(text.toCharArray());
            // 2 is the identifier token type
            if (scanner.getTokenType() != 2) {
                return false;
            }
            // Advancing past the first token must reach end of input, which the code reads as a
            // negative type, so text with anything after the identifier is rejected.
            scanner.advance();
            return scanner.getTokenType() < 0;
        }
    }

    public static boolean isReservedWord(String text) {
        synchronized (lock) {
            scanner.reset(text.toCharArray());
            // The negative test comes first, so the || short-circuits before a negative type could
            // be used as an index into RESERVED_WORDS.
            if (scanner.getTokenType() < 0 || !TokenTypes.RESERVED_WORDS[scanner.getTokenType()]) {
                return false;
            }
            scanner.advance();
            return scanner.getTokenType() < 0;
        }
    }

    /**
     * Splits the text on dots and checks each part with isIdentifier. For "java.util.List" the
     * parts are [0,4) "java", [5,9) "util" and [10,14) "List", and the loop stops once a part ends
     * at text.length(). Each part takes the lock separately.
     */
    public static boolean isQualifiedIdentifier(String text) {
        int prevPart = 0;
        while (true) {
            int nextPart = text.indexOf('.', prevPart);
            if (nextPart < 0) {
                nextPart = text.length();
            }
            if (!isIdentifier(text.substring(prevPart, nextPart))) {
                return false;
            }
            if (nextPart == text.length()) {
                break;
            }
            prevPart = nextPart + 1;
        }
        return true;
    }


    /**
     * Walks getParent from element, or from its parent when strict is true, and compares each node
     * to ancestor with equals. Without strict, an element counts as its own ancestor. Reaching a
     * null parent gives false.
     */
    public static boolean isAncestorOf(PsiNode ancestor, PsiNode element, boolean strict) {
        PsiNode cur = strict ? element.getParent() : element;
        while (cur != null) {
            if (cur.equals(ancestor)) {
                return true;
            }
            cur = cur.getParent();
        }
        return false;
    }

    /**
     * Builds both root-ward chains and compares them from the root end, keeping the last equal
     * pair. Chains [x, b, a, root] and [y, b, a, root] agree at root, a and b and then differ, so
     * b is returned. If one node lies above the other, the upper node is the result. Different
     * roots, or a null argument, give null.
     */
    public static PsiNode commonAncestor(PsiNode element1, PsiNode element2) {
        final Vector parents1 = ancestorChain(element1);
        final Vector parents2 = ancestorChain(element2);
        final int size = Math.min(parents1.size(), parents2.size());
        PsiNode res = null;
        for (int i = 1; i <= size; i++) {
            final PsiNode current = (PsiNode) parents1.elementAt(parents1.size() - i);
            if (current.equals(parents2.elementAt(parents2.size() - i))) {
                res = current;
            } else {
                break;
            }
        }
        return res;
    }

    /**
     * The element comes first and the root last; a null element yields an empty Vector.
     */
    private static Vector ancestorChain(PsiNode element1) {
        Vector parents1 = new Vector();
        PsiNode cur = element1;
        while (cur != null) {
            parents1.add(cur);
            cur = cur.getParent();
        }
        return parents1;
    }

    /**
     * Matches two methods by name and by positional parameter types, each compared as the
     * getCanonicalText of the parameter's getReturnType. The methods' own return types and throws
     * clauses are not compared.
     */
    public static boolean haveSameSignature(PsiMethod m1, PsiMethod m2) {
        // Two non-static methods must share a name, and a pair where exactly one method is static
        // never matches.
        if (!m1.getModifierList().hasModifier(PsiModifierConstants.STATIC) && !m2.getModifierList().hasModifier(PsiModifierConstants.STATIC)) {
            if (!m1.getNameIdentifier().getName().equals(m2.getNameIdentifier().getName())) {
                return false;
            }
        } else if (m1.getModifierList().hasModifier(PsiModifierConstants.STATIC) != m2.getModifierList().hasModifier(PsiModifierConstants.STATIC)) {
            return false;
        }
        PsiAnnotatedElement[] parms1 = m1.getParameterList().getParameters();
        PsiAnnotatedElement[] parms2 = m2.getParameterList().getParameters();

        // Different parameter counts fail before any type is compared.
        if (parms1.length != parms2.length) {
            return false;
        }
        for (int i = 0; i < parms1.length; i++) {
            PsiTypeElement pt1 = parms1[i].getReturnType();
            PsiTypeElement pt2 = parms2[i].getReturnType();
            if (!pt1.getCanonicalText().equals(pt2.getCanonicalText())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Answers whether aClass inherits from base. With checkDeep the whole chain counts; without it
     * only a direct super type or interface counts. java.lang.Object gets special handling because
     * a class need not name it: class A with an empty super type list gives true even without
     * checkDeep, while class B extends A gives true only with checkDeep. An anonymous class is
     * never a base.
     */
    public static boolean isOverridable(PsiClassLike aClass, PsiClassLike base, boolean checkDeep) {
        PsiManager mgr = aClass.getManager();
        //an anonymous class cannot be a base
        if (base instanceof PsiAnonymousClass) return false;
        PsiClassLike baseClass = mgr.findClass("java.lang.Object");

        //every class overrides Object, except Object itself (it is base by definition)
        if (mgr.areElementsEquivalent(base, baseClass)) {
            return !mgr.areElementsEquivalent(aClass, baseClass) //this isn't java.lang.Object
                    && (checkDeep //deep check requested
                            || aClass.isInterface() //every interface implements Object
                            || (!(aClass instanceof PsiAnonymousClass) //direct inheritor without base types
                                    && aClass.getSuperTypeList().getParameters().length == 0));
        } else {
            return canOverride(aClass, base, checkDeep, null);
        }
    }

    /**
     * For a base other than Object, checks whether aClass reaches base through its super type
     * references. The same class, an interface tested against a class base, and a final base are
     * all rejected first. visitedClasses is created only on a deep check and collects each
     * non-anonymous class entered; overrides consults it to stop at classes already seen.
     */
    private static boolean canOverride(PsiClassLike aClass, PsiClassLike base,
                                       boolean checkDeep, Vector visitedClasses) {
        if ((aClass).getManager().areElementsEquivalent(aClass, base)) {
            return false;
        } else if (aClass.isInterface() && !base.isInterface()) {
            return false;
        } else if (base.getModifierList().hasModifier("final")) {
            return false;
        }

        // An anonymous class is judged by its single base reference and is not added to
        // visitedClasses.
        if (aClass instanceof PsiAnonymousClass) {
            return overrides(((PsiAnonymousClass) aClass).getBaseClassReference(), base, checkDeep, visitedClasses);
        } else {
            if (checkDeep) {
                if (visitedClasses == null) {
                    visitedClasses = new Vector();
                }
                visitedClasses.add(aClass);
            }

            // A class tested against an interface base: on a deep check its superclasses are
            // searched first, since the interface can come in through a superclass. Without
            // checkDeep, only the class's own interface list is searched.
            if (!aClass.isInterface() && base.isInterface()) {
                //on a deep check the superclasses are looked through first
                if (checkDeep &&
                        anyOverrides(aClass.getSuperTypeList(), base, checkDeep, visitedClasses)) {
                    return true;
                }
                if (anyOverrides(aClass.getInterfaceTypeList(), base, checkDeep, visitedClasses)) {
                    return true;
                }
                return false;
            } else {
                // Class against class, and interface against interface, are searched in
                // getSuperTypeList only.
                return anyOverrides(aClass.getSuperTypeList(), base, checkDeep, visitedClasses);
            }
        }
    }

    /**
     * True at the first reference in list that overrides accepts; an empty list gives false.
     */
    private static boolean anyOverrides(PsiParameterList list, PsiClassLike base, boolean checkDeep, Vector visitedClasses) {
        PsiNameHolder[] refs = list.getParameters();
        for (int i = 0; i < refs.length; i++) {
            if (overrides(refs[i], base, checkDeep, visitedClasses)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Resolves the reference with getNameIdentifier, and an unresolved reference gives false. A
     * direct match is true, and a class already in visitedClasses is false, which ends cycles.
     * Otherwise the search goes deeper only when checkDeep is set, so a shallow check stops at
     * direct super types.
     */
    private static boolean overrides(PsiNameHolder baseDirectClassRef, PsiClassLike base, boolean checkDeep, Vector visitedClasses) {
        PsiManager mgr = base.getManager();
        PsiClassLike baseDirectClass = (PsiClassLike) baseDirectClassRef.getNameIdentifier();
        if (baseDirectClass != null) {
            if (mgr.areElementsEquivalent(base, baseDirectClass)) {
                return true;
            }
            if (visitedClasses != null && visitedClasses.contains(baseDirectClass)) {
                return false;
            }
            return checkDeep && canOverride(baseDirectClass, base, checkDeep, visitedClasses);
        } else {
            return false;
        }
    }

    /**
     * Finds a field by name. It looks first at clazz's declared fields, then, if checkBase is set,
     * at an anonymous class's single base, or else at each resolved super type and then each
     * interface, depth-first. The first match wins, so a field in a superclass beats a same-named
     * field of an interface.
     */
    public static PsiField findField(PsiClassLike clazz, String name, boolean checkBase) {
        return findFieldIn(clazz, name, checkBase, null);
    }


    private static PsiField findFieldIn(PsiClassLike clazz, String name,
                                        boolean checkBase, Vector alreadyChecked) {
        PsiField[] fields = clazz.getFieldList();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getTypeName().getName().equals(name)) {
                return fields[i];
            }
        }
        if (checkBase) {
            if (clazz instanceof PsiAnonymousClass) {
                //in case of anonymous class the only base can be either class or interface
                final PsiClassLike base = (PsiClassLike) (((PsiAnonymousClass) clazz).getBaseClassReference()).getNameIdentifier();
                if (base != null) {
                    PsiField field = findField(base, name, true);
                    if (field != null) {
                        return field;
                    }
                }
            } else {
                if (alreadyChecked == null) {
                    alreadyChecked = new Vector();
                }
                alreadyChecked.add(clazz);
                PsiField field = null;
                PsiNameHolder[] baseTypes = clazz.getSuperTypeList().getParameters();
                for (int i = 0; i < baseTypes.length; i++) {
                    PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                    if (baseType != null && !alreadyChecked.contains(baseType)) {
                        field = findField(baseType, name, true);
                        if (field != null) {
                            return field;
                        }
                    }
                }
                baseTypes = clazz.getInterfaceTypeList().getParameters();
                for (int i = 0; i < baseTypes.length; i++) {
                    PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                    if (baseType != null && !alreadyChecked.contains(baseType)) {
                        field = findField(baseType, name, true);
                        if (field != null) {
                            return field;
                        }
                    }
                }
            }

        }
        return null;
    }

    public static PsiMethod findMethod(PsiClassLike aClass, PsiMethod method, boolean removeBastT) {
        return findMethodIn(aClass, method, removeBastT, null);
    }

    private static PsiMethod findMethodIn(PsiClassLike aClass, PsiMethod method,
                                          boolean removeBastT, Vector alreadyChecked) {
        PsiMethod[] methods = aClass.getMethodList();
        for (int i = 0; i < methods.length; i++) {
            if (haveSameSignature(methods[i], method)) {
                return methods[i];
            }
        }

        if (removeBastT) {
            if (aClass instanceof PsiAnonymousClass) {
                //in case of anonymous class the only base can be either class or interface
                final PsiClassLike base = (PsiClassLike) ((PsiAnonymousClass) aClass).getBaseClassReference().getNameIdentifier();
                if (base != null) {
                    PsiMethod baseMethod = findMethodIn(base, method, true, alreadyChecked);
                    if (baseMethod != null) {
                        return baseMethod;
                    }
                }
            } else {
                if (alreadyChecked == null) {
                    alreadyChecked = new Vector();
                }
                alreadyChecked.add(aClass);
                PsiMethod baseMethod = null;
                PsiNameHolder[] baseTypes = aClass.getSuperTypeList().getParameters();
                for (int i = 0; i < baseTypes.length; i++) {
                    PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                    if (baseType != null && !alreadyChecked.contains(baseType)) {
                        baseMethod = findMethodIn(baseType, method, true, alreadyChecked);
                        if (baseMethod != null) {
                            return baseMethod;
                        }
                    }
                }
                // Object is searched with removeBastT false, so only its declared methods are
                // checked and it is not added to alreadyChecked.
                PsiClassLike objClass = aClass.getManager().findClass("java.lang.Object");
                if (objClass != null && !alreadyChecked.contains(objClass)) {
                    baseMethod = findMethodIn(objClass, method, false, alreadyChecked);
                    if (baseMethod != null) {
                        return baseMethod;
                    }
                }

                baseTypes = aClass.getInterfaceTypeList().getParameters();
                for (int i = 0; i < baseTypes.length; i++) {
                    PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                    if (baseType != null && !alreadyChecked.contains(baseType)) {
                        baseMethod = findMethodIn(baseType, method, true, alreadyChecked);
                        if (baseMethod != null) {
                            return baseMethod;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flattens clazz's fields together with those of each resolved super type and interface,
     * depth-first with super types before interfaces. Fields hidden by a same-named field are
     * kept, so one name can appear more than once. Unresolved references are skipped, and a class
     * already in alreadyChecked is not collected again.
     */
    public static PsiField[] getAllFields(PsiClassLike clazz) {
        Vector v = new Vector();
        collectFields(clazz, v, null);
        return (PsiField[]) v.toArray(new PsiField[v.size()]);
    }

    private static void collectFields(PsiClassLike clazz, Vector v, Vector alreadyChecked) {
        PsiField[] fields = clazz.getFieldList();
        for (int i = 0; i < fields.length; i++) {
            v.add(fields[i]);
        }
        if (clazz instanceof PsiAnonymousClass) {
            //in case of anonymous class the only base can be either class or interface
            final PsiClassLike base = (PsiClassLike) (((PsiAnonymousClass) clazz).getBaseClassReference()).getNameIdentifier();
            if (base != null) {
                collectFields(base, v, alreadyChecked);
            }
        } else {
            if (alreadyChecked == null) {
                alreadyChecked = new Vector();
            }
            alreadyChecked.add(clazz);
            PsiNameHolder[] baseTypes = clazz.getSuperTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectFields(baseType, v, alreadyChecked);
                }
            }
            baseTypes = clazz.getInterfaceTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectFields(baseType, v, alreadyChecked);
                }
            }
        }
    }

    /**
     * Collects declared methods, then superclasses, then Object once, then interfaces. Overriding
     * and overridden methods both appear; the static methods of the interfaces above clazz do not,
     * as clazz does not inherit them.
     */
    public static PsiMethod[] getAllMethods(PsiClassLike clazz) {
        Vector v = new Vector();
        collectMethods(clazz, v, null);
        return (PsiMethod[]) v.toArray(new PsiMethod[v.size()]);
    }

    private static void collectMethods(PsiClassLike clazz, Vector v, Vector alreadyChecked) {
        PsiMethod[] methods = clazz.getMethodList();
        for (int i = 0; i < methods.length; i++) {
            // alreadyChecked is null for the class that getAllMethods was asked about
            if (alreadyChecked != null && clazz.isInterface() && methods[i].getModifierList().hasModifier("static")) continue;
            v.add(methods[i]);
        }
        if (clazz instanceof PsiAnonymousClass) {
            //in case of anonymous class the only base can be either class or interface
            final PsiClassLike base = (PsiClassLike) (((PsiAnonymousClass) clazz).getBaseClassReference()).getNameIdentifier();
            if (base != null) {
                collectMethods(base, v, alreadyChecked);
            }
        } else {

            if (alreadyChecked == null) {
                alreadyChecked = new Vector();
            }
            alreadyChecked.add(clazz);
            PsiNameHolder[] baseTypes = clazz.getSuperTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectMethods(baseType, v, alreadyChecked);
                }
            }
            PsiClassLike objClass = clazz.getManager().findClass("java.lang.Object");
            if (objClass != null && !alreadyChecked.contains(objClass)) {
                collectMethods(objClass, v, alreadyChecked);
            }

            baseTypes = clazz.getInterfaceTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectMethods(baseType, v, alreadyChecked);
                }
            }
        }
    }

    /**
     * The result holds inner classes: those of clazz, then those of each resolved super type and
     * interface, depth-first. The supertypes themselves are never added.
     */
    public static PsiClassLike[] getAllSuperclasses(PsiClassLike clazz) {
        Vector v = new Vector();
        collectSuperclasses(clazz, v, null);
        return (PsiClassLike[]) v.toArray(new PsiClassLike[v.size()]);
    }

    private static void collectSuperclasses(PsiClassLike clazz, Vector v, Vector alreadyChecked) {
        PsiClassLike[] inners = clazz.getInnerClasses();
        for (int i = 0; i < inners.length; i++) {
            v.add(inners[i]);
        }
        if (clazz instanceof PsiAnonymousClass) {
            //in case of anonymous class the only base can be either class or interface
            final PsiClassLike base = (PsiClassLike) ((PsiAnonymousClass) clazz).getBaseClassReference().getNameIdentifier();
            if (base != null) {
                collectSuperclasses(base, v, alreadyChecked);
            }
        } else {

            if (alreadyChecked == null) {
                alreadyChecked = new Vector();
            }
            alreadyChecked.add(clazz);
            PsiNameHolder[] baseTypes = clazz.getSuperTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectSuperclasses(baseType, v, alreadyChecked);
                }
            }

            baseTypes = clazz.getInterfaceTypeList().getParameters();
            for (int i = 0; i < baseTypes.length; i++) {
                PsiClassLike baseType = (PsiClassLike) baseTypes[i].getNameIdentifier();
                if (baseType != null && !alreadyChecked.contains(baseType)) {
                    collectSuperclasses(baseType, v, alreadyChecked);
                }
            }
        }
    }

    /**
     * Scans only clazz's own declared methods, in declaration order. Inherited static methods are
     * not included, and no match gives an empty array.
     */
    public static PsiMethod[] getStaticMethods(PsiClassLike clazz) {
        Vector v = new Vector();
        PsiMethod[] methods = clazz.getMethodList();
        for (int i = 0; i < methods.length; i++) {
            PsiMethod method = methods[i];
            if (method.getModifierList().hasModifier(PsiModifierConstants.STATIC)) {
                v.add(method);
            }
        }
        return (PsiMethod[]) v.toArray(new PsiMethod[v.size()]);
    }

    /**
     * A binary operation parent settles the answer: true only when expr is its left operand,
     * whatever the operator, and the token checks below are then not reached. For a TokenHolder or
     * PsiOperatorHolder parent, the answer depends only on the operator token type, not on which
     * child expr is. Any other parent gives false.
     */
    public static boolean isIncrementOperand(PsiExpression expr) {
        PsiNode parent = expr.getParent();
        if (parent instanceof PsiBinaryOperation) {
            return expr.equals(((PsiBinaryOperation) parent).getLeftOperand());
        }
        // 91 and 92 are the increment and decrement token types
        if (parent instanceof TokenHolder) {
            short tokenType = ((TokenHolder) parent).getToken().getTokenType();
            return tokenType == 91 || tokenType == 92;
        } else if (parent instanceof PsiOperatorHolder) {
            short tokenType = ((PsiOperatorHolder) parent).getOperatorToken().getTokenType();
            return tokenType == 91 || tokenType == 92;
        }
        return false;
    }

    /**
     * Decides whether member is visible at place from its modifier list, checked in the order
     * public, protected, private, then package access. Nodes other than classes, methods and
     * fields are always accessible, and a class without a modifier list never is.
     */
    public static boolean isAccessible(PsiNode member, PsiNode place, PsiClassLike accessClass) {
        PsiModifierList modifierList = null;
        if (member instanceof PsiClassLike) {
            modifierList = ((PsiClassLike) member).getModifierList();
            if (modifierList == null) return false;
        } else if (member instanceof PsiMethod) {
            modifierList = ((PsiMethod) member).getModifierList();
        } else if (member instanceof PsiField) {
            modifierList = ((PsiField) member).getModifierListOf();
        } else {
            return true;
        }

        if (modifierList.hasModifier(PsiModifierConstants.PUBLIC)) return true;

        // Protected: the same package is enough. Otherwise place must lie inside a class that
        // inherits deeply from the member's class. For a non-static method or field, accessClass,
        // when given, must also be that class or inherit from it. For example, m in Base seen from
        // Sub extends Base passes with accessClass Sub but not with accessClass Base.
        if (modifierList.hasModifier(PsiModifierConstants.PROTECTED)) {
            if (samePackage(member, place)) return true;
            // A protected member that is not directly inside a class is refused outside its
            // package.
            if (!(member.getParent() instanceof PsiClassLike)) return false;
            final PsiClassLike memberParent = (PsiClassLike) member.getParent();
            PsiManager mgr = member.getManager();

            PsiNode cur = place;
            while (cur != null) {
                if (cur instanceof PsiClassLike && isOverridable((PsiClassLike) cur, memberParent, true)) {
                    if (member instanceof PsiClassLike || modifierList.hasModifier(PsiModifierConstants.STATIC))
                        return true;
                    if (accessClass == null) return true;
                    if (mgr.areElementsEquivalent(accessClass, cur) ||
                            isOverridable(accessClass, (PsiClassLike) cur, true))
                        return true;
                }
                cur = cur.getParent();
            }
            return false;
        }

        // Private: find the outermost enclosing class by climbing while the parent is a class and
        // stopping below the file; for Inner nested in top-level Outer, the climb ends on Outer.
        // place then has access only if that node is place itself or one of its ancestors.
        if (modifierList.hasModifier(PsiModifierConstants.PRIVATE)) {
            if (!(member.getParent() instanceof PsiClassLike)) return false;
            final PsiClassLike memberClass = (PsiClassLike) member.getParent();
            PsiNode parent = memberClass;
            PsiNode next;
            //climb through the enclosing classes, stopping below the file
            do {
                next = parent.getParent();
                if (next instanceof PsiFile) break;
                parent = next;
            } while (next instanceof PsiClassLike);
            // If the climb stopped on a PsiCompositeElement, its parent becomes the region
            // instead.
            if (parent instanceof PsiCompositeElement) parent = parent.getParent();
            PsiManager mgr = member.getManager();
            PsiNode firstElementAfterPlace = place;
            //the place must lie inside the element found above
            while (firstElementAfterPlace != null) {
                if (mgr.areElementsEquivalent(firstElementAfterPlace, parent)) {
                    return true;
                }
                firstElementAfterPlace = firstElementAfterPlace.getParent();
            }
            return false;
        }
        // With none of public, protected or private present, access depends only on samePackage.
        return samePackage(member, place);
    }

    /**
     * Finds the class a qualifier refers to. For a PsiTypedElement, the getTypeElement2 reference,
     * resolved through getNameIdentifier, is used first; without one, the nearest enclosing class
     * of the qualifier is returned. Other expressions use their type element. No type element, a
     * primitive or array type, or no enclosing class gives null.
     */
    public static PsiClassLike getQualifierClass(PsiExpression qualifier) {
        if (qualifier instanceof PsiTypedElement) {
            PsiNameHolder ref = ((PsiTypedElement) qualifier).getTypeElement2();
            if (ref != null) {
                return (PsiClassLike) ref.getNameIdentifier();
            }
            PsiNode parent = qualifier.getParent();
            while (parent != null) {
                if (parent instanceof PsiClassLike) return (PsiClassLike) parent;
                parent = parent.getParent();
            }
        } else {
            PsiTypeElement returnType = qualifier.getTypeElement();
            if (returnType != null && !(returnType.isPrimitive() || returnType.isArray())) {
                return (PsiClassLike) returnType.getReferenceElement().getNameIdentifier();
            }
        }
        return null;
    }

    public static boolean samePackage(PsiNode member, PsiNode place) {
        // Package identity is the getPackageName value of each containing file's getPackageStatement holder. A
        // missing holder yields null for that side.
        PsiStringHolder file1 = member.getContainingFile().getPackageStatement();
        String package1 = file1 != null ? file1.getPackageName() : null;
        PsiStringHolder file2 = place.getContainingFile().getPackageStatement();
        String package2 = file2 != null ? file2.getPackageName() : null;
        return EqualityUtil.areEqual(package1, package2);
    }
}

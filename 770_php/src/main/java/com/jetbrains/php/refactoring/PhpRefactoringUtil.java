/*
 * Static helpers used by the PHP refactorings to classify PSI elements (expressions, static
 * members, plain functions, constructors), to scan an expression subtree with a visitor for
 * references or local variables, to resolve incomplete PhpType values, and to find the first
 * member after the leading constant or field declarations of a class, file or namespace, which
 * serves as an anchor for inserting new declarations.
 */
package com.jetbrains.php.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.introduce.PhpIntroduceContext;

import org.jetbrains.annotations.NotNull;

public final class PhpRefactoringUtil {
    private PhpRefactoringUtil() {
    }

    /**
     * Any PhpExpression counts except a Variable that is itself a declaration; among
     * non-expressions only a closure Function counts, so a named function yields false.
     */
    public static boolean isExpression(@NotNull final PsiElement element) {
        if (!(element instanceof PhpExpression)) {
            if (element instanceof Function) {
                return ((Function) element).isClosure();
            }
            return false;
        }

        if ((element instanceof Variable) && ((Variable) element).isDeclaration()) {
            return false;
        }

        return true;
    }

    /**
     * True only for a non-physical context whose physical element is a STRING-typed literal
     * starting with a double quote; single-quoted literals and physical contexts yield false.
     */
    public static boolean isEmbedVariableAllowed(@NotNull final PhpIntroduceContext introduceContext) {
        final PsiElement physicalElement = introduceContext.getPhysicalElement();

        if (!introduceContext.isPhysical()) {
            if (physicalElement instanceof StringLiteralExpression && PhpElementTypes.STRING.equals(physicalElement.getNode().getElementType())) {
                final CharSequence el = physicalElement.getText();
                return el.charAt(0) == '\"';
            }
        }
        return false;
    }

    /**
     * Non-expressions are never scalar; for an expression the decision is delegated to
     * PhpType.isScalar on its inferred type.
     */
    public static boolean isScalarExpressions(@NotNull final PsiElement expression) {
        if (!(expression instanceof PhpExpression)) {
            return false;
        }
        final PhpType phpType = ((PhpExpression) expression).getType();
        return PhpType.isScalar(phpType, expression.getProject());
    }

    /**
     * The one-element array is a mutable flag the anonymous visitor can write to, since it can
     * only capture effectively final locals. The walk clears the flag on any PhpReference unless
     * it is a ConstantReference with allowConstantReference set, or a ClassConstantReference with
     * allowClassConstantReference set; for example, with both flags false, a ConstantReference
     * anywhere in the tree yields false.
     */
    public static boolean isReferenceFreeExpression(@NotNull final PsiElement expression, final boolean allowConstantReference, final boolean allowClassConstantReference) {
        final boolean[] result = new boolean[]{true};
        expression.accept(new PhpElementVisitor() {
            @Override
            public void visitElement(final PsiElement element) {
                if (element instanceof PhpReference) {
                    if (!allowConstantReference || !(element instanceof ConstantReference)) {
                        if (!allowClassConstantReference || !(element instanceof ClassConstantReference)) {
                            result[0] = false;
                        }
                    }
                }
                // Once a disallowed reference is found the recursion stops descending, so the rest
                // of the tree is skipped.
                if (result[0]) {
                    element.acceptChildren(this);
                }
            }
        });
        return result[0];
    }

    /**
     * Walks the subtree and reports true as soon as any Variable is visited, stopping descent
     * after the first hit.
     */
    public static boolean containsLocalVariables(@NotNull final PsiElement expression) {
        final boolean[] result = new boolean[]{false};
        expression.accept(new PhpElementVisitor() {
            @Override
            public void visitPhpVariable(final Variable variable) {
                result[0] = true;
            }

            // The empty override keeps the walk out of field references, so their children, such
            // as the object expression, are never visited and cannot set the flag.
            @Override
            public void visitPhpFieldReference(final FieldReference fieldReference) {
            }

            @Override
            public void visitElement(final PsiElement element) {
                if (!result[0]) {
                    element.acceptChildren(this);
                }
            }
        });
        return result[0];
    }

    /**
     * Convenience overload: takes the element's own type and completes it with the PhpType
     * overload below.
     */
    @NotNull
    public static PhpType getCompletedType(@NotNull final PhpTypedElement typedElement, final Project project) {
        final PhpType completedType = getCompletedType(typedElement.getType(), project);
        return completedType;
    }

    /**
     * Method references get PhpLangUtil.METHOD_PREFIXES, field references FIELD_PREFIXES, and any
     * other reference, including null, gets the shared empty array.
     */
    public static String[] getPrefixesByReference(final PhpReference reference) {
        if (reference instanceof MethodReference) {
            return PhpLangUtil.METHOD_PREFIXES;
        } else if (reference instanceof FieldReference) {
            return PhpLangUtil.FIELD_PREFIXES;
        }
        return PhpEmpty.EMPTY_STRING_ARRAY;
    }

    /**
     * Methods report their own static flag, fields consult their modifier; every other element is
     * treated as non-static.
     */
    public static boolean isStatic(@NotNull final PsiElement element) {
        if (element instanceof Method) {
            return ((Method) element).isStatic();
        } else if (element instanceof Field) {
            return ((Field) element).getModifier().isStatic();
        }

        return false;
    }

    public static boolean isFunction(@NotNull final PsiElement element) {
        // The Method test excludes class methods, so only standalone functions and closures match.
        if (element instanceof Function && !(element instanceof Method)) {
            return true;
        }
        return false;
    }

    /**
     * Compares by identity with the class's constructor, so false is returned when the method has
     * no containing class, the class has no constructor, or it is a different method.
     */
    public static boolean isConstructor(@NotNull final Method method) {
        final PhpClass aClass = method.getContainingClass();
        if (aClass == null) {
            return false;
        }
        final Method constructor = aClass.getConstructor();
        if (constructor == null) {
            return false;
        }
        return method == constructor;
    }

    @NotNull
    public static PhpType getCompletedType(@NotNull final PhpType type, @NotNull final Project project) {
        PhpType phpType;
        // An incomplete type is resolved through global(project); a complete one is returned
        // unchanged.
        if (!type.isComplete()) {
            phpType = type.global(project);
        } else {
            phpType = type;
        }
        return phpType;
    }

    @NotNull
    public static PsiElement getFirstNotFieldChild(@NotNull final PhpClass object) {
        PhpPsiElement e = null;
        // The first two PSI children of the class are skipped before scanning begins, so this
        // chain requires both of them to exist.
        e = object.getFirstPsiChild().getNextPsiSibling().getNextPsiSibling();
        assert e != null;
        PhpPsiElement p = null;
        // Skips consecutive constant and field declarations; for a class with a constant, a field
        // and then a method, the method is returned, while if only constants and fields follow,
        // the last of them is returned.
        while (e != null && (PhpElementTypes.CLASS_CONSTANTS == e.getNode().getElementType()
                || PhpElementTypes.CLASS_FIELDS == e.getNode().getElementType())) {
            p = e;
            e = e.getNextPsiSibling();
        }
        if (e != null) {
            return e;
        }
        return p;
    }

    @NotNull
    public static PsiElement getFirstNotConstantChild(@NotNull final PhpFile object) {
        PhpPsiElement e = null;
        // Goes two levels down, from the file to its first PSI child and then to that child's
        // first PSI child, before skipping CONSTANTS declarations the same way as for classes.
        e = object.getFirstPsiChild();
        assert e != null;
        e = e.getFirstPsiChild();
        assert e != null;
        PhpPsiElement p = null;
        while (e != null && PhpElementTypes.CONSTANTS == e.getNode().getElementType()) {
            p = e;
            e = e.getNextPsiSibling();
        }
        if (e != null) {
            return e;
        }
        return p;
    }

    @NotNull
    public static PsiElement getFirstNotConstantChild(@NotNull final PhpNamespace object) {
        PhpPsiElement e = null;
        // Same walk as for files, but it starts from the first child of the namespace's statement
        // container, which is cast to PhpPsiElement.
        e = (PhpPsiElement) object.getStatements();
        assert e != null;
        e = e.getFirstPsiChild();
        assert e != null;
        PhpPsiElement p = null;
        while (e != null && PhpElementTypes.CONSTANTS == e.getNode().getElementType()) {
            p = e;
            e = e.getNextPsiSibling();
        }
        if (e != null) {
            return e;
        }
        return p;
    }
}

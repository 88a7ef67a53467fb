/*
 * Quick fix that adds stub implementations to a PHP class for the abstract methods it inherits but
 * does not declare itself. applyFix passes the class from the problem descriptor to
 * addAbstractMethodsFromSuperclass. That method collects the abstract methods of every class
 * returned by getSupers whose names the class lacks, sorts them, and calls addMethodStub for each.
 * addMethodStub turns a method into overriding-method text, parses it into a temporary class and
 * copies the doc comment and method from it into the target.
 */
package com.jetbrains.php.lang.inspections.classes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class PhpAddMethodStubsQuickFix implements LocalQuickFix {
  public static final String FIX_NAME = "Add method stubs";

  @NotNull
  public String getName() {
    return FIX_NAME;
  }

  @NotNull
  public String getFamilyName() {
    return "create";
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final PsiElement element = descriptor.getPsiElement();
    // The fix does nothing unless the problem was registered on the class element itself.
    if (!(element instanceof PhpClass)) return;

    addAbstractMethodsFromSuperclass((PhpClass)element);
  }

  private static void addAbstractMethodsFromSuperclass(PhpClass klass) {
    PhpClass[] superClasses =  klass.getSupers();
    // The TreeMap orders the stubs by key and also removes duplicates, so two supers that declare
    // the same abstract method with the same modifiers add one stub; the super visited last wins.
    TreeMap<String, Method> methodsToImplement = new TreeMap<String, Method>();
    for (PhpClass superClass : superClasses) {
      for (Method method: superClass.getMethods().toArray(new Method[0])) {
        if (method.isAbstract()) {
          // Only the class's own methods are checked, and names must match exactly, since
          // String.equals is case-sensitive.
          if (!isMethodDefined(klass, method)) {
            // sort key: static/dynamic, then protected/public, then name
            final StringBuffer key = new StringBuffer();
            // Because "d" sorts before "s" and "#" before "+", a protected instance method "foo"
            // (key "d#foo") comes before a public instance "bar" ("d+bar"), which comes before any
            // static method; private methods fall under "+".
            key.append(method.getModifier().isStatic() ? "s" : "d");
            key.append(method.getModifier().isProtected() ? "#" : "+");
            key.append(method.getName());

            methodsToImplement.put(key.toString(), method);
          }
        }
      }
    }

    // Each stub goes before the class's last child, so stubs appear in the same order as the
    // sorted keys.
    for (Method m : methodsToImplement.values().toArray(new Method[0])) {
      addMethodStub(klass, m);
    }
  }

  private static void addMethodStub(PhpClass klass, Method method) {
    String template = PhpCodeUtil.createOverridingMethodText(method);

    // When the template cannot be turned into a class, container is null and no stub is added for
    // this method.
    PhpClass container = PhpCodeUtil.createClassFromMethodTemplate(klass, klass.getProject(), template);
    if (container != null) {
      for (PsiElement childElement = container.getFirstPsiChild(); childElement != null; childElement = childElement.getNextSibling()) {
        ASTNode childNode = childElement.getNode();
        if (childNode != null) {
          // The doc comment is copied first, which keeps it directly above the method copied after
          // it.
          if (childElement instanceof PhpDocComment) {
            klass.addBefore(childElement, klass.getLastChild());
          }
          if (childNode.getElementType() == PhpElementTypes.CLASS_METHOD) {
            klass.addBefore(childElement, klass.getLastChild());
          }
        }
      }
    }
  }

  private static boolean isMethodDefined(PhpClass klass, Method method) {
    for (Method classMethod : klass.getOwnMethods()) {
      if (classMethod.getName().equals(method.getName())) {
        return true;
      }
    }
    return false;
  }
}

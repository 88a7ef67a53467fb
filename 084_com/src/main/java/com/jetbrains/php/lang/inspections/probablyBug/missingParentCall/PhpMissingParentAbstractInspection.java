/*
 * Reports an overriding method, picked by the subclass hook isMethodToCheck, whose body never
 * calls the concrete super-class method it replaces. The visitor walks each class that has super
 * classes and gathers the same-named methods from them. It goes on only when every one of those
 * methods is concrete and not PhpDoc-declared. It then scans the method's control flow for a call
 * that isParentCall accepts for every class declaring those methods, and flags the method name
 * when none is found.
 */
package com.jetbrains.php.lang.inspections.probablyBug.missingParentCall;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public abstract class PhpMissingParentAbstractInspection extends PhpInspection {

  /**
   * A call counts when it is a method reference with this name that either is a parent:: call or
   * resolves strictly to at least one method, all declared in parent. For example, $this->save()
   * inside Child::save that resolves only to Base::save counts for Base, while one resolving to
   * Child::save does not.
   */
  private static boolean isParentCall(PhpCallInstruction element, @NotNull PhpClass parent, @NotNull String name) {
    MethodReference methodReference = ObjectUtils.tryCast(element.getFunctionReference(), MethodReference.class);
    if (methodReference != null && name.equals(methodReference.getName())) {
      if (PhpMissingParentConstructorInspection.isParentMethodCall(methodReference, name)) {
        return true;
      }
      Collection<Method> methods = methodReference.multiResolveStrict(Method.class);
      // The emptiness check keeps an unresolved reference from passing, since ContainerUtil.all
      // over an empty collection is true.
      return !methods.isEmpty() && ContainerUtil.all(methods, method -> isParentMethodCall(parent, method));
    }
    return false;
  }

  private static boolean isParentMethodCall(@NotNull PhpClass parent, @NotNull Method resolvedElement) {
    final PhpClass containingClass = resolvedElement.getContainingClass();
    return containingClass != null && containingClass.equals(parent);
  }

  @ApiStatus.Internal
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpClass(PhpClass clazz) {
        super.visitPhpClass(clazz);
        Collection<PhpClass> superClasses = clazz.getSuperClasses();
        // A class without super classes cannot override anything, so it is skipped before its
        // methods are looked at.
        if (superClasses.isEmpty()) {
          return;
        }

        for (Method method : clazz.getOwnMethods()) {
          if (PhpMissingParentAbstractInspection.this.isMethodToCheck(method)
              && !(method instanceof PhpDocMethod)) {
            String name = method.getName();
            Collection<Method> superClassMethodsByName =
              superClasses.stream().flatMap(c -> c.findMethodsByName(name).stream()).filter(Objects::nonNull).collect(Collectors.toSet());
            // An empty result means the method overrides nothing. Any abstract or PhpDoc-declared
            // super method also skips the check for this method.
            if (!superClassMethodsByName.isEmpty()
                && ContainerUtil.all(superClassMethodsByName, m -> !m.isAbstract() && !(m instanceof PhpDocMethod))) {
              Set<PhpClass> superMethodClasses = superClassMethodsByName.stream()
                .map(PhpClassMember::getContainingClass)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

              // The result is held in a Ref because the anonymous processor cannot assign a local
              // variable.
              Ref<Boolean> answer = new Ref<>(false);
              final var flow = method.getControlFlow();
              PhpControlFlowUtil.processFlow(flow, new PhpInstructionProcessor() {
                @Override
                public boolean processPhpCallInstruction(PhpCallInstruction element) {
                  if (!superMethodClasses.isEmpty()
                      && ContainerUtil.all(superMethodClasses, superClass -> isParentCall(element, superClass, name))) {
                    answer.set(true);
                    // Returning false stops the flow walk at the first matching call.
                    return false;
                  }
                  return true;
                }
              });

              if (!answer.get()) {
                PsiElement nameIdentifier = method.getNameIdentifier();
                if (nameIdentifier != null) {
                  //noinspection DialogTitleCapitalization
                  holder.registerProblem(nameIdentifier, PhpBundle.message("inspection.missing.parent.call.message"));
                }
              }
            }
          }
        }
      }
    };
  }

  abstract boolean isMethodToCheck(Method method);
}

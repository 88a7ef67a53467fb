/*
 * Flags a class's own constructor when it never calls parent::__construct although its super
 * classes provide constructors. The visitor gathers the constructor of each super class and
 * requires all of them to be concrete and not PhpDoc-declared. It then walks the constructor's
 * control flow until a parent::__construct call appears. The static parent-call test is also used
 * by the general parent-call inspection.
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
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpMissingParentConstructorInspection extends PhpInspection {

  @ApiStatus.Internal
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpClass(PhpClass clazz) {
        super.visitPhpClass(clazz);
        // Only a constructor declared in this class is checked, so a class without its own
        // constructor never yields a problem.
        Method constructor = clazz.getOwnConstructor();
        Ref<Boolean> answer = new Ref<>(false);
        if (constructor != null) {
          Collection<Method> superClassesConstructors =
            clazz.getSuperClasses().stream().map(PhpClass::getConstructor).filter(Objects::nonNull).collect(Collectors.toSet());
          if (!superClassesConstructors.isEmpty()
              && ContainerUtil.all(superClassesConstructors, m -> !m.isAbstract() && !(m instanceof PhpDocMethod))) {
            PhpControlFlowUtil.processFlow(constructor.getControlFlow(), new PhpInstructionProcessor() {
              @Override
              public boolean processPhpCallInstruction(PhpCallInstruction element) {
                // Only a direct parent::__construct call counts. Reaching the super constructor
                // through any other reference is not recognised here.
                if (isParentMethodCall(element.getFunctionReference(), "__construct")) {
                  answer.set(true);
                  return false;
                }

                return true;
              }
            });

            if (!answer.get()) {
              PsiElement nameIdentifier = constructor.getNameIdentifier();
              // The problem is registered only when the name identifier lies in the file under
              // inspection, so nothing is attached to another file.
              if (nameIdentifier != null && nameIdentifier.getContainingFile() == holder.getFile()) {
                holder.registerProblem(nameIdentifier, PhpBundle.message("inspection.missing.parent.constructor.call.message"));
              }
            }
          }
        }
      }
    };
  }

  @ApiStatus.Internal
  public static boolean isParentMethodCall(@NotNull FunctionReference methodReference, String methodName) {
    MethodReference functionReference = ObjectUtils.tryCast(methodReference, MethodReference.class);
    return (functionReference != null && PhpLangUtil.equalsMethodNames(functionReference.getName(), methodName) &&
            PhpLangUtil.isParentReference(functionReference.getClassReference()));
  }
}

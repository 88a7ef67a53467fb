/*
 * Marks PHP `__toString` methods whose control flow reaches a throw instruction, and serves as the
 * predicate for a custom function index. `accepts` requires three things: the function is a
 * method, its name matches `__toString` through `PhpLangUtil`, and a walk of its control flow
 * finds a throw. `hasToStringWithExceptionThrow` collects the `__toString` methods of every class
 * indexed under one FQN. It then requires each of them to pass the inherited `matches` check for
 * this index class.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpToStringMethodsWithExceptionThrowIndex extends PhpCustomFunctionPredicateIndex {
  @Override
  public boolean accepts(@NotNull Function function) {
    // The cheap type and name checks come first, so the control-flow walk runs only for
    // `__toString` methods.
    return function instanceof Method && PhpLangUtil.equalsMethodNames(function.getNameCS(), "__toString") && hasThrowInstruction((Method)function);
  }

  private static boolean hasThrowInstruction(Method method) {
    // The anonymous processor cannot assign a local variable, so the result goes in a `Ref`. It
    // stays false when no throw instruction is reached.
    Ref<Boolean> res = new Ref<>(false);
    PhpControlFlowUtil.processFlow(method.getControlFlow(), new PhpInstructionProcessor() {
      @Override
      public boolean processThrowInstruction(PhpThrowInstruction instruction) {
        res.set(true);
        // the first throw is enough, stop walking the flow
        return false;
      }
    });

    return res.get();
  }

  public static boolean hasToStringWithExceptionThrow(Project project, @NotNull String classFQN) {
    // An FQN can resolve to several classes. Classes without a `__toString` yield null and are
    // dropped.
    final Set<Method> toStringMethods = PhpIndex.getInstance(project).getClassesByFQN(classFQN).stream()
      .map(aClass -> aClass.findMethodByName("__toString"))
      .filter(Objects::nonNull).collect(Collectors.toSet());

    // An empty set gives false. Without this guard, an unknown FQN or a class with no `__toString`
    // would pass vacuously through `ContainerUtil.all`.
    return !toStringMethods.isEmpty() &&
           ContainerUtil.all(toStringMethods, method -> matches(method, PhpToStringMethodsWithExceptionThrowIndex.class));
  }
}

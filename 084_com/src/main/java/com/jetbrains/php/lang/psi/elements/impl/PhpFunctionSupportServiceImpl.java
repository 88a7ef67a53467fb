/*
 * Implements the function support service: most members delegate to stub gists, the type analyser,
 * doc-tag providers or the change-signature processor, while the return type inferred from a
 * function's control flow is computed here. getInferredControlFlowType walks forward from the
 * entry point and collects the types of returned and yielded values, using getValueType for each
 * returned value. It then uses isExitPointReachable, a backward walk from the exit point, to
 * decide whether void belongs in the result. Exception classes named in a doc comment are gathered
 * into a case-insensitive set.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCatchConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpExitPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpYieldInstruction;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.type.PhpMissingReturnTypeInspection;
import com.jetbrains.php.lang.psi.PhpFunctionSupportService;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.types.PhpCustomDocTagTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.indexes.gist.PhpElementStubGist;
import com.jetbrains.php.refactoring.changeSignature.PhpChangeSignatureProcessor;
import com.jetbrains.php.util.PhpStringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFunctionSupportServiceImpl implements PhpFunctionSupportService {
  @Override
  public @Nullable PhpType getLocalTypeFromGistOrStub(@NotNull StubBasedPsiElementBase<?> element) {
    // Yields null when no local type is recorded; otherwise the recorded type is added into a new
    // PhpType that is returned.
    PhpType type = PhpElementStubGist.Companion.getLocalType(element);
    if (type != null) {
      return new PhpType().add(type);
    }
    return null;
  }

  @Override
  public @NotNull Map<String, String> getShortNameToParametrisedTypes(@NotNull PhpType docType) {
    return PhpTypeAnalyserVisitor.getShortNameToParametrisedTypes(docType);
  }

  @Override
  public @NotNull PhpType generaliseIntRange(@NotNull PhpType type) {
    return PhpTypeAnalyserVisitor.generaliseIntRange(type);
  }

  @Override
  public @NotNull PhpType getInferredControlFlowType(@NotNull PhpControlFlow flow,
                                                     @NotNull Function<PsiElement, Boolean> isSelfReferenced) {
    // The anonymous processor below can only capture effectively final locals, so its counters and
    // flags live in an array and Refs that it updates in place.
    final PhpType type = new PhpType();
    final int[] returnCount = {0};
    Ref<Boolean> hasEmptyType = new Ref<>(false);
    Ref<Boolean> hasYield = new Ref<>(false);
    Ref<Boolean> maybeVoid = new Ref<>(false);
    final PhpInstructionProcessor processor = new PhpInstructionProcessor() {
      @Override
      public boolean processReturnInstruction(PhpReturnInstruction instruction) {
        // Every return is counted, including self-referenced ones whose type is skipped, so a
        // function that only returns its own call still counts as returning.
        ++returnCount[0];
        final PsiElement argument = instruction.getArgument();
        if (!isSelfReferenced.apply(argument)) {
          final PhpType phpType = getValueType(argument);
          // A return whose value has no known type is remembered here and later forces mixed into
          // the result.
          if (phpType.isEmpty()) {
            hasEmptyType.set(true);
          }
          type.add(phpType);
        }
        // Returning false ends the walk along this path, so the exit point is only reached by
        // paths that fall off the end.
        return false;
      }

      @Override
      public boolean processYieldInstruction(PhpYieldInstruction instruction) {
        hasYield.set(true);
        final PsiElement argument = instruction.getArgument();
        // The yielded value's type is taken from the argument's parent element, and \Generator is
        // added for every yield, including bare ones.
        if (argument != null) {
          type.add(argument.getParent());
        }
        type.add("\\Generator");
        return super.processYieldInstruction(instruction);
      }

      @Override
      public boolean processThrowInstruction(PhpThrowInstruction instruction) {
        // A throw ends its path and adds neither a type nor void.
        return false;
      }

      @Override
      public boolean processExitPointInstruction(PhpExitPointInstruction instruction) {
        // With return and throw stopping the walk, reaching the exit point means some path
        // completes without returning.
        maybeVoid.set(true);
        return super.processExitPointInstruction(instruction);
      }
    };
    PhpControlFlowUtil.processSuccessors(flow.getEntryPoint(), false,
                                         processor);

    // Example: a body with `return 1;` on one branch that falls off the end on another gives
    // maybeVoid, one return and a reachable exit, so void joins int. A body with no return or
    // yield that falls off the end becomes void alone. A body that always throws never reaches the
    // exit and yields an empty type.
    if (maybeVoid.get()) {
      if (returnCount[0] == 0 && type.isEmpty() || !hasYield.get() && isExitPointReachable(flow)) {
        type.add(PhpType.VOID);
      }
    }
    else if (returnCount[0] == 0 && !hasYield.get()) {
      return new PhpType();
    }

    // Mixed is added when nothing was collected or any return had an unknown type, for example
    // `return $x;` with $x unresolved.
    if (type.isEmpty() || hasEmptyType.get()) {
      type.add(PhpType.MIXED);
    }
    return type;
  }

  /**
   * Walks predecessors backwards from the exit point; the entry point is reached only along a path
   * with no return, throw, yield or failed catch condition.
   */
  private static boolean isExitPointReachable(PhpControlFlow flow) {
    Ref<Boolean> exitPointIsReachable = new Ref<>(false);
    final PhpInstructionProcessor processor = new PhpInstructionProcessor() {
      @Override
      public boolean processReturnInstruction(PhpReturnInstruction instruction) {
        return false;
      }

      @Override
      public boolean processThrowInstruction(PhpThrowInstruction instruction) {
        return false;
      }

      @Override
      public boolean processYieldInstruction(PhpYieldInstruction instruction) {
        return false;
      }

      @Override
      public boolean processCatchConditionInstruction(PhpCatchConditionInstruction instruction) {
        // A catch condition whose result is false prunes that path from the backward walk.
        if (!instruction.getResult()) {
          return false;
        }
        return super.processCatchConditionInstruction(instruction);
      }

      @Override
      public boolean processEntryPointInstruction(PhpEntryPointInstruction instruction) {
        exitPointIsReachable.set(true);
        return super.processEntryPointInstruction(instruction);
      }
    };
    PhpControlFlowUtil.processPredecessors(flow.getExitPoint(), false,
                                           processor);
    return exitPointIsReachable.get();
  }

  @Override
  public @NotNull PhpType getValueType(@Nullable PsiElement value) {
    // A null value is a bare `return;` and maps to void. $this maps to the polymorphic class
    // signature of the containing class's FQN, or to EMPTY outside a class, which the inference
    // above turns into mixed.
    if (value != null) {
      if (PhpLangUtil.isThisReference(value)) {
        final PhpClass aClass = PhpClassImpl.getContainingClass(value);
        if (aClass != null) {
          return new PhpType().add(PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(aClass.getFQN()));
        }
        else {
          return PhpType.EMPTY;
        }
      }
      return new PhpType().add(value);
    }
    return PhpType.VOID;
  }

  @Override
  public boolean updateReturnType(@NotNull com.jetbrains.php.lang.psi.elements.Function function, @NotNull PhpType type) {
    // Builds a type hint for the project's current PHP language level and adds it as the declared
    // return type; true is reported unconditionally.
    PhpChangeSignatureProcessor.addReturnType(function,
                                              PhpMissingReturnTypeInspection.createTypeHint(PhpLanguageLevel.current(function.getProject()),
                                                                                            function, type));
    return true;
  }

  @Override
  public @NotNull Collection<PhpDocTag> getCustomReturnTags(@Nullable PhpDocComment docComment) {
    return PhpCustomDocTagTypeProvider.getTypeFromCustomTag(docComment, PhpCustomDocTagTypeProvider::getReturnTag);
  }

  @Override
  public @NotNull Collection<String> getDocExceptions(@Nullable PhpDocComment docComment) {
    // Without a doc comment the result is an empty set. Otherwise the types of every exception
    // class are flattened into one set, where names differing only in case collapse.
    if (docComment == null) {
      return Collections.emptySet();
    }
    return Arrays.stream(docComment.getExceptionClasses())
      .flatMap(type -> type.getTypes().stream())
      .collect(PhpStringUtil.toCaseInsensitiveSet());
  }
}

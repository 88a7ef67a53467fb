package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.parameterCountMismatch.PhpFuncGetArgUsageProvider;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Index for the functions (fully-qualified names) and the set of parameters which are used implicitly via {@code func_get_arg},
 * {@code func_get_args} and/or {@code func_num_args}.
 * For example, for the following function, the index will store [-1] for "foo", since the used parameters can't be pinned down:
 *
 * <pre>{@code
 * function foo() {
 *   return func_get_args();
 * }
 * }</pre>
 * <p>
 * For the following function, the index will store [1] for "bar":
 *
 * <pre>{@code
 * function bar() {
 *   return func_get_arg(1);
 * }
 * }</pre>
 */
@ApiStatus.Internal
public final class PhpFuncGetArgParameterIndicesUsageIndex extends FileBasedIndexExtension<String, IntList> {
  @NonNls private static final ID<String, IntList> KEY = ID.create("php.func.get.arg.usage.index");

  /**
   * The value for the parameter index which indicates that the used parameters can't be pinned down to particular indices,
   * i.e. {@code func_get_args} or {@code func_num_args} is called, or {@code func_get_arg} is called with a non-literal argument.
   * For example, for the following function, the index will store the [-1] array for the key "baz":
   *
   * <pre>{@code
   * function baz($index) {
   *   return func_get_arg($index);
   * }
   * }</pre>
   */
  public static final int AMBIGUOUS_PARAMETER_INDEX = -1;

  public PhpFuncGetArgParameterIndicesUsageIndex() {
  }

  @Override
  public @NotNull ID<String, IntList> getName() {
    return KEY;
  }

  @Override
  public @NotNull DataIndexer<String, IntList, FileContent> getIndexer() {
    // Maps each top-level function's FQN to the parameter indices it reads implicitly. Functions
    // with no such use are left out, so a missing key means "none". A PSI file that is not a
    // PhpFile yields an empty map.
    return inputData -> {
      Map<String, IntList> map = new HashMap<>();
      PhpFile file = ObjectUtils.tryCast(inputData.getPsiFile(), PhpFile.class);
      if (file != null) {
        for (Function function : PhpFuncGetArgUsageProvider.findTopLevelFunctions(file)) {
          IntList implicitlyUsedParameterIndices = getImplicitlyUsedParameterIndices(function);
          if (!implicitlyUsedParameterIndices.isEmpty()) {
            // If one file defines the same FQN twice, HashMap.put keeps only the later function's
            // indices.
            map.put(function.getFQN(), implicitlyUsedParameterIndices);
          }
        }
      }

      return map;
    };
  }

  private IntList getImplicitlyUsedParameterIndices(Function function) {
    IntSet res = new IntOpenHashSet();

    PhpControlFlowUtil.processFlow(function.getControlFlow(), new PhpInstructionProcessor() {
      @Override
      public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
        FunctionReference reference = instruction.getFunctionReference();
        // Method calls are skipped, so only plain function calls named func_get_args,
        // func_num_args or func_get_arg count.
        if (!(reference instanceof MethodReference)) {
          String name = reference.getName();
          if (PhpLangUtil.equalsFunctionNames(name, "func_get_args") || PhpLangUtil.equalsFunctionNames(name, "func_num_args")) {
            res.add(AMBIGUOUS_PARAMETER_INDEX);
            // Returning false asks the walk to stop. Once AMBIGUOUS_PARAMETER_INDEX is recorded,
            // later indices add nothing.
            return false;
          }
          else if (PhpLangUtil.equalsFunctionNames(name, "func_get_arg")) {
            PsiElement parameter = reference.getParameter(0);
            // Only a numeric literal is parsed, so func_get_arg(1) gives 1. A variable such as
            // func_get_arg($i), or a literal parseInt cannot read, gives
            // AMBIGUOUS_PARAMETER_INDEX.
            int parameterIndex = PhpPsiUtil.isOfType(parameter, PhpElementTypes.NUMBER) ? StringUtil.parseInt(parameter.getText(), AMBIGUOUS_PARAMETER_INDEX) : AMBIGUOUS_PARAMETER_INDEX;
            res.add(parameterIndex);
            // The walk continues only after a concrete index, so several literal calls collect
            // several indices.
            return parameterIndex != AMBIGUOUS_PARAMETER_INDEX;
          }
        }

        return super.processPhpCallInstruction(instruction);
      }
    });

    // The set removes duplicates, so func_get_arg(0) called twice stores [0] once. The list order
    // follows the hash set and is not sorted.
    return new IntArrayList(res);
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull DataExternalizer<IntList> getValueExternalizer() {
    // Shares the value externalizer of PhpInvokeCallsOffsetsIndex. A change to its format changes
    // what both indices store.
    return PhpInvokeCallsOffsetsIndex.IntArrayExternalizer.INSTANCE;
  }

  @Override
  public int getVersion() {
    // Bump whenever the indexer output or the value format changes, so stale stored data is
    // rebuilt.
    return 0;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  /**
   * Returns all parameter indices which a function's implementation uses via
   * {@code func_get_arg}, {@code func_num_args} or {@code func_get_args} functions
   *
   * @return an empty stream if the function's implementation does not use the functions mentioned above;
   * a stream containing {@link #AMBIGUOUS_PARAMETER_INDEX} if it does use them, but in a manner that can't be pinned down
   * to a particular parameter; otherwise, the parameter indices which the function implementation relies on via the PHP functions listed above
   */
  public static Stream<Integer> implicitlyUsedParameterIndices(@NotNull Function f) {
    Collection<Integer> res = new HashSet<>();
    // Merges values from every file defining this FQN. It stops as soon as
    // AMBIGUOUS_PARAMETER_INDEX appears, so the result may hold -1 next to concrete indices read
    // from earlier files.
    FileBasedIndex.getInstance().processValues(KEY, f.getFQN(), null, (VirtualFile file, IntList value) -> {
      res.addAll(value);
      return !res.contains(AMBIGUOUS_PARAMETER_INDEX);
    }, GlobalSearchScope.allScope(f.getProject()));
    return res.stream();
  }
}

/*
 * Records, for each parameter of a top-level function, the literal string keys that the function
 * body reads from that parameter as an array, and lets callers fetch them by function and
 * parameter. Indexing first scans the control flow for parameters that are read as arrays at all.
 * For each such candidate it then walks successors from the entry point, keeping keys read before
 * any write and ending at a reassignment of the parameter. Entries are keyed by signParameterName,
 * which getUsedEntries reuses, so both sides must build the key the same way.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.lang.inspections.parameterCountMismatch.PhpFuncGetArgUsageProvider;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.impl.StringLiteralExpressionImpl;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgumentsIndex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Maps parameters of top-level functions (keyed as function FQN + "." + parameter name)
 * to the string keys that are read from them as arrays.
 * <p>
 * function f($param) {
 *   echo $param['a'];
 *   echo $param['b'];
 * }
 */
public final class PhpUsedParametersArrayKeysIndex extends FileBasedIndexExtension<String, Collection<PhpExpectedFunctionArgument>> {

  @NotNull
  public static final ID<String, Collection<PhpExpectedFunctionArgument>> KEY = ID.create("php.used.parameters.array.keys");

  /**
   * Persists each value as a collection of PhpExpectedFunctionArgument using the
   * expected-arguments element externalizer, rebuilding it as a HashSet on read.
   */
  @ApiStatus.Internal
  public static final PhpCollectionExternalizer<PhpExpectedFunctionArgument>
    VALUE_EXTERNALIZER = new PhpCollectionExternalizer<>(PhpExpectedFunctionArgumentsIndex.EXTERNALIZER, HashSet::new);


  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Collection<PhpExpectedFunctionArgument>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Collection<PhpExpectedFunctionArgument>, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Collection<PhpExpectedFunctionArgument>> map(@NotNull FileContent inputData) {
        // Union merges the key sets when one file declares two functions with the same FQN, which
        // would otherwise collide in toMap.
        return PhpFuncGetArgUsageProvider.findTopLevelFunctions(inputData.getPsiFile())
          .flatMapToEntry(PhpUsedParametersArrayKeysIndex::parametersWithUsedArrayKeys)
          .toMap(ContainerUtil::union);
      }
    };
  }

  private static Map<String, Collection<PhpExpectedFunctionArgument>> parametersWithUsedArrayKeys(Function f) {
    PhpControlFlow flow = f.getControlFlow();
    // Parameters whose walk finds no readable literal key are dropped, so the index never stores
    // empty collections.
    return StreamEx.of(collectParametersWithUsedArrayKeysCandidates(f))
      .mapToEntry(p -> signParameterName(f, p), p -> getUsedArrayKeys(flow, p))
      .filterValues(keys -> !keys.isEmpty())
      .toMap();
  }

  /**
   * Joins function FQN and parameter name with a dot; for FQN \f and parameter p the key is \f.p.
   */
  private static @NotNull String signParameterName(Function f, CharSequence p) {
    return f.getFQN() + "." + p;
  }

  /**
   * Cheap pre-pass over the whole flow: a parameter qualifies once any non-write array access on
   * it appears, and writes alone never make it a candidate.
   */
  private static Collection<CharSequence> collectParametersWithUsedArrayKeysCandidates(Function f) {
    Collection<CharSequence> res = new HashSet<>();
    Collection<CharSequence> parameterNames = ContainerUtil.map(f.getParameters(), p -> p.getName());

    PhpControlFlowUtil.processFlow(f.getControlFlow(), new PhpInstructionProcessor() {
      @Override
      public boolean processArrayAccessInstruction(PhpArrayAccessInstruction instruction) {
        CharSequence variableName = instruction.getVariableName();
        if (variableName != null &&
            parameterNames.contains(variableName) &&
            !instruction.getAccess().isWrite()) {
          res.add(variableName);
        }
        return super.processArrayAccessInstruction(instruction);
      }
    });
    return res;
  }

  private static Collection<PhpExpectedFunctionArgument> getUsedArrayKeys(PhpControlFlow flow, CharSequence parameterName) {
    Collection<PhpExpectedFunctionArgument> keys = new HashSet<>();
    Collection<PhpExpectedFunctionArgument> writtenKeys = new HashSet<>();
    // The walk is per candidate, so writtenKeys tracks only this parameter's keys in traversal
    // order.
    PhpControlFlowUtil.processSuccessors(flow.getEntryPoint(), false, new PhpInstructionProcessor() {

      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        // Returning false at a write to the parameter itself stops the walk there, so reads after
        // $p = ... are not credited to the argument.
        if (instruction.getVariableName().equals(parameterName) && instruction.getAccess().isWrite()) {
          return false;
        }
        return super.processAccessVariableInstruction(instruction);
      }

      @Override
      public boolean processArrayAccessInstruction(PhpArrayAccessInstruction instruction) {
        CharSequence variableName = instruction.getVariableName();
        PsiElement key = instruction.getKey();
        // Only literal string keys without interpolation count; $p[$k] or $p["a$x"] are skipped
        // because their key is not fixed.
        if (
          key != null &&
          parameterName.equals(variableName) &&
          StringLiteralExpressionImpl.isStringWithoutInterpolations(key)
        ) {
          PhpExpectedFunctionArgument argument = PhpExpectedFunctionArgumentsIndex.getExpectedArgument(key, 0, 0, null, false);
          // A key read after it was written in the body is treated as locally set; for example,
          // $p['a'] = 1; echo $p['a']; echo $p['b']; keeps only 'b'. Writes, and reads of keys
          // already written, go to writtenKeys.
          if (!instruction.getAccess().isWrite() && !writtenKeys.contains(argument)) {
            keys.add(argument);
          }
          else {
            writtenKeys.add(argument);
          }
        }
        return super.processArrayAccessInstruction(instruction);
      }
    });

    return keys;
  }


  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Collection<PhpExpectedFunctionArgument>> getValueExternalizer() {
    return VALUE_EXTERNALIZER;
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // Any change to what map produces needs a higher version, or data already stored on disk would
    // be read with the new meaning.
    return 1;
  }

  @Override
  @ApiStatus.Internal
  public FileBasedIndex.@NotNull InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  @ApiStatus.Internal
  public boolean dependsOnFileContent() {
    return true;
  }

  public @ApiStatus.Internal static Collection<PhpExpectedFunctionArgument> getUsedEntries(Parameter parameter, Function function) {
    String signature = signParameterName(function, parameter.getName());
    Collection<PhpExpectedFunctionArgument> res = new HashSet<>();
    // Builds the same signature as the indexer and merges the values from every file in allScope;
    // when nothing matches, the result is an empty set.
    FileBasedIndex.getInstance().processValues(KEY, signature, null, (file, value) -> {
      res.addAll(value);
      return true;
    }, GlobalSearchScope.allScope(parameter.getProject()));
    return res;
  }
}

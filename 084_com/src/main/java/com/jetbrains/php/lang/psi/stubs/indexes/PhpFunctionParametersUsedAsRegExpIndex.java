/*
 * Builds a file-based index that maps each top-level function's lower-cased name to its fully
 * qualified name and the zero-based positions of those parameters whose value reaches the first
 * argument of a call matched by PhpPatterns.pcreFunction(). The indexer collects the functions.
 * getParameterIndicesUsedAsRegExp then walks each function's control flow once per parameter, and
 * functions with no such parameter are dropped. FqnWithIntSetDataExternalizer stores each value as
 * the name followed by the index set.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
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
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.injection.PhpElementPattern;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.parameterCountMismatch.PhpFuncGetArgUsageProvider;
import com.jetbrains.php.lang.patterns.PhpPatterns;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpFunctionParametersUsedAsRegExpIndex extends FileBasedIndexExtension<String, Pair<String, IntSet>> {

  @NonNls
  public static final ID<String, Pair<String, IntSet>> KEY = ID.create("php.function.parameters.used.as.regexp");

  /**
   * Returned for PhpDoc methods; the indexer filters out empty sets, so this never reaches
   * storage.
   */
  private static final IntSet EMPTY_SET = new IntOpenHashSet();

  /**
   * Matches an expression passed directly as the first argument of a call accepted by the
   * pcreFunction pattern.
   */
  private static final PhpElementPattern.Capture<PhpExpression> PCRE_FUNCTION_DIRECT_FIRST_ARGUMENT =
    PhpPatterns.phpDirectFirstArgument(PhpPatterns.pcreFunction());

  @Override
  public @NotNull ID<String, Pair<String, IntSet>> getName() {
    return KEY;
  }

  @Override
  public @NotNull DataIndexer<String, Pair<String, IntSet>, FileContent> getIndexer() {
    return inputData -> {
      // Non-PHP content gives null here and falls through to the empty map, adding no keys.
      PhpFile phpFile = ObjectUtils.tryCast(inputData.getPsiFile(), PhpFile.class);
      if (phpFile != null) {
        // Because keys are lower-cased, a lookup must lower-case the name too. A function none of
        // whose parameters reach a pattern argument is filtered out rather than stored with an
        // empty set.
        return PhpFuncGetArgUsageProvider.findTopLevelFunctions(phpFile)
          .<String, Pair<String, IntSet>>mapToEntry(f -> StringUtil.toLowerCase(f.getName()),
                                                    f -> Pair.create(f.getFQN(), getParameterIndicesUsedAsRegExp(f)))
          .filterValues(v -> !v.getSecond().isEmpty()).toMap();
      }
      return Collections.emptyMap();
    };
  }

  /**
   * Each parameter gets its own traversal from the entry point, counting direct use or use as an
   * array value, possibly inside a concatenation. For example, if only the second parameter
   * reaches the pattern argument, the result is {1}.
   */
  private IntSet getParameterIndicesUsedAsRegExp(Function f) {
    if (f instanceof PhpDocMethod) {
      return EMPTY_SET;
    }
    PhpControlFlow flow = f.getControlFlow();
    Parameter[] parameters = f.getParameters();
    IntSet set = new IntOpenHashSet();
    for (int i = 0; i < parameters.length; i++) {
      Parameter parameter = parameters[i];
      // Set from inside the anonymous processor, which cannot assign a local directly.
      Ref<Boolean> usedAsRegExp = Ref.create(false);
      PhpControlFlowUtil.processSuccessors(flow.getEntryPoint(), false, new PhpInstructionProcessor() {
        @Override
        public boolean processAccessVariableInstruction(@NotNull PhpAccessVariableInstruction instruction) {
          // Accesses of other variables are passed over, and returning true keeps the walk going.
          if (!PhpLangUtil.equalsVariableNames(instruction.getVariableName(), parameter.getName())) {
            return true;
          }
          PhpPsiElement anchor = instruction.getAnchor();
          // One match is enough, so record it and return false to stop this path.
          if (PCRE_FUNCTION_DIRECT_FIRST_ARGUMENT.accepts(anchor) ||
              PhpPatterns.phpArrayValueSkippingConcatenation(PCRE_FUNCTION_DIRECT_FIRST_ARGUMENT).accepts(anchor)) {
            usedAsRegExp.set(true);
            return false;
          }
          // Follow the parameter only while it is read; a write ends the search on this path
          PhpAccessInstruction.Access access = instruction.getAccess();
          if (access instanceof PhpAccessInstruction.ReadOrReadRefAccess || access.isRead()) {
            return super.processAccessVariableInstruction(instruction);
          }
          return false;
        }
      });
      if (usedAsRegExp.get()) {
        set.add(i);
      }
    }
    return set;
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull DataExternalizer<Pair<String, IntSet>> getValueExternalizer() {
    return FqnWithIntSetDataExternalizer.INSTANCE;
  }

  @Override
  public int getVersion() {
    // Raise this when the stored data or its serialised form changes, so existing index data is
    // rebuilt.
    return 1;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    // Reuses the PHP file filter of PhpConstantNameIndex, so both indexes cover the same files.
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  private static class FqnWithIntSetDataExternalizer implements DataExternalizer<Pair<String, IntSet>> {
    public static final FqnWithIntSetDataExternalizer INSTANCE = new FqnWithIntSetDataExternalizer();

    @Override
    public void save(final @NotNull DataOutput out, final Pair<String, IntSet> value) throws IOException {
      EnumeratorStringDescriptor.INSTANCE.save(out, value.getFirst());
      PhpFunctionsWithNotCatchedDynamicPassedCallsIndex.EXTERNALIZER.save(out, value.getSecond());
    }

    @Override
    public Pair<String, IntSet> read(final @NotNull DataInput in) throws IOException {
      final String fqn = EnumeratorStringDescriptor.INSTANCE.read(in);
      IntSet indexes = PhpFunctionsWithNotCatchedDynamicPassedCallsIndex.EXTERNALIZER.read(in);
      return Pair.create(fqn, indexes);
    }
  }
}

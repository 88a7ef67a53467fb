/*
 * Builds a file-based index from each PHP class method that is neither private nor a
 * PhpDoc-declared method to the names of its unused parameters, and reads it back by method FQN.
 * The indexer walks every class in a PHP file and asks PhpUnusedParameterInspection which
 * parameter positions are unused. It turns those positions into names and drops methods that have
 * none. The static lookup unions the stored sets for one FQN across all files in the project
 * scope.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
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
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.PhpUnusedParameterInspection;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Maps the FQN of each non-private class method to the names of its unused parameters.
 */
public final class PhpUnusedMethodParametersIndex extends FileBasedIndexExtension<String, Collection<String>> {

  /**
   * Index identity shared by getName and the static lookup; the string id must stay unique among
   * registered indexes.
   */
  @NotNull
  public static final ID<String, Collection<String>> KEY = ID.create("php.not.used.parameters");

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Collection<String>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Collection<String>, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Collection<String>> map(@NotNull FileContent inputData) {
        PsiFile psiFile = inputData.getPsiFile();
        PhpFile file = psiFile instanceof PhpFile ? (PhpFile)psiFile : null;
        // PSI that is not a PhpFile yields an empty map, so such files contribute no entries.
        if (file == null) {
          return Collections.emptyMap();
        }
        // Two methods with the same FQN in one file, such as from duplicated class declarations,
        // would collide as map keys; ContainerUtil::union merges their name sets instead of
        // failing.
        return StreamEx.of(PhpPsiUtil.findAllClasses(file))
          .flatMap(clazz -> Stream.of(clazz.getOwnMethods()))
          .filter(Predicate.not(PhpDocMethod.class::isInstance))
          .filter(m -> !m.getAccess().isPrivate())
          .mapToEntry(PhpNamedElement::getFQN, PhpUnusedMethodParametersIndex::getUnusedParametersNames)
          .filterValues(params -> !params.isEmpty())
          .toMap(ContainerUtil::union);
      }
    };
  }

  private static Collection<String> getUnusedParametersNames(final Method m) {
    final Parameter[] parameters = FunctionImpl.getParametersForAllLanguageLevels(m);
    Int2ObjectMap<PhpUnusedParameterInspection.ParameterNotUsedReason>
      unusedParameters = PhpUnusedParameterInspection.getUnusedParameters(parameters, m, true);
    // The inspection's map is keyed by position in parameters, so each key is turned back into a
    // name; for example, keys {0, 2} over ($a, $b, $c) give the names of the first and third
    // parameters, and equal names collapse in the set.
    return ContainerUtil.map2Set(unusedParameters.keySet(), i -> parameters[i].getName());
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Collection<String>> getValueExternalizer() {
    // Values are plain string collections, so the externalizer of another string-collection index
    // is reused.
    return PhpFunctionsAlwaysReturningBooleanValuesIndex.EXTERNALIZER;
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

  @ApiStatus.Internal
  public static @NotNull Collection<String> getUnusedParametersNames(Project project, @NotNull Method method) {
    Collection<String> res = new HashSet<>();
    // A null file filter merges values from every indexed file in allScope; if the FQN was never
    // indexed, the result is an empty mutable set.
    FileBasedIndex.getInstance().processValues(KEY, method.getFQN(), null, (file, value) -> {
      res.addAll(value);
      return true;
    }, GlobalSearchScope.allScope(project));
    return res;
  }
}

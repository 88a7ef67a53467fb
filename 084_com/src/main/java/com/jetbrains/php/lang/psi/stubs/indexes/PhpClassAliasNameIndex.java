/*
 * Builds a file-based index that maps the lower-cased short name of each class alias declared in a
 * PHP file to the set of fully qualified alias names with that short name. Relevant alias
 * providers are chosen from the file's text and cached on the FileContent, and the companion
 * PhpClassAliasFqnIndex reads the same cached list. Matching on the lower-cased short name lets a
 * lookup by short name ignore case, and the set of full names holds every declaration that
 * matches.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.google.common.collect.SetMultimap;
import com.google.common.collect.Multimaps;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.classAlias.PhpClassAliasProvider;
import com.jetbrains.php.lang.classAlias.PhpClassAliasUtil;
import com.jetbrains.php.lang.psi.PhpFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpClassAliasNameIndex extends FileBasedIndexExtension<String, Set<String>> {
  public static final ID<String, Set<String>> KEY = ID.create("php.class.alias.name");

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, Set<String>> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Ties the version to PhpClassAliasUtil.getVersion() and adds one, so a change there rebuilds
    // this index too.
    return PhpClassAliasUtil.getVersion() + 1;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, Set<String>, FileContent> getIndexer() {
    return content -> {
      List<PhpClassAliasProvider> providers = getRelevantProviders(content);
      if (!providers.isEmpty()) {
        // Values are hash sets, so the same fully qualified name declared twice under one key is
        // kept once.
        SetMultimap<String, String> map = Multimaps.newSetMultimap(new HashMap<>(), HashSet::new);
        PsiFile file = content.getPsiFile();
        if (file instanceof PhpFile) {
          PhpClassAliasUtil.processClassAliasDeclarations((PhpFile)file, providers, (declaration, classAliasDeclaration) ->
            map.put(StringUtil.toLowerCase(PhpLangUtil.toShortName(classAliasDeclaration.getAliasFqn())), classAliasDeclaration.getAliasFqn())
          );
          // Exposes the multimap as a plain map of key to set, the shape the value externalizer
          // writes.
          return Multimaps.asMap(map);
        }
      }
      return Collections.emptyMap();
    };
  }

  @ApiStatus.Internal
  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Set<String>> getValueExternalizer() {
    // Writes each value as a set of strings, matching the Set values the indexer produces.
    return StringSetDataExternalizer.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @ApiStatus.Internal
  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @NotNull
  static List<PhpClassAliasProvider> getRelevantProviders(@NotNull FileContent input) {
    //noinspection ConstantConditions
    return CachedValuesManager.getManager(input.getProject()).getCachedValue(input, () -> {
      CharSequence text = input.getContentAsText();
      List<PhpClassAliasProvider> providers = PhpClassAliasUtil.getRelevantProviders(text);
      // The cached list depends on the input's file, so it is rebuilt when that file changes.
      return new CachedValueProvider.Result<>(providers, input.getFile());
    });
  }
}

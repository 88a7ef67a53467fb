/*
 * Builds the reverse of PhpClassAliasToClassIndex: it maps each aliased class's fully qualified
 * name, in lower case, to the alias name. The indexer asks PhpClassAliasNameIndex for the
 * providers that apply to the file. It returns an empty map when there are none or the file is not
 * a PhpFile. Otherwise it walks the alias declarations through PhpClassAliasUtil and records one
 * entry per original class.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.classAlias.PhpClassAliasProvider;
import com.jetbrains.php.lang.classAlias.PhpClassAliasUtil;
import com.jetbrains.php.lang.psi.PhpFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Maps defining declaration name to alias class name.
 *
 * @see PhpClassAliasToClassIndex
 * @see PhpClassAliasUtil
 */
public final class PhpClassToClassAliasIndex extends FileBasedIndexExtension<String, String> {
  public static final ID<String, String> KEY = ID.create("php.class.to.class.alias");

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, String> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Derived from PhpClassAliasUtil.getVersion(), so raising that version also rebuilds this
    // index.
    return PhpClassAliasUtil.getVersion() + 1;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, String, FileContent> getIndexer() {
    return inputData -> {
      List<PhpClassAliasProvider> aliasProviders = PhpClassAliasNameIndex.getRelevantProviders(inputData);
      // With no relevant provider the file is skipped before its PSI is requested.
      if (!aliasProviders.isEmpty()) {
        Map<String, String> map = new HashMap<>();
        PsiFile psiFile = inputData.getPsiFile();
        if (psiFile instanceof PhpFile) {
          PhpClassAliasUtil
            .processClassAliasDeclarations(psiFile, aliasProviders, (reference, data) ->
              map.put(StringUtil.toLowerCase(data.getOriginalFqn()), data.getAliasFqn()));
          return map;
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
  public @NotNull DataExternalizer<String> getValueExternalizer() {
    // The same string descriptor serves as the value externalizer, so alias names are stored as
    // plain strings.
    return EnumeratorStringDescriptor.INSTANCE;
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
}

/*
 * Builds a file-based index whose keys are the fully qualified names of class aliases declared in
 * PHP files and whose values carry no data. It asks PhpClassAliasNameIndex for the alias providers
 * relevant to a file's text and then walks that file's alias declarations with them. The result
 * answers only whether some file declares a given alias name. Its input filter and provider lookup
 * are shared with PhpClassAliasNameIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.VoidDataExternalizer;
import com.jetbrains.php.lang.classAlias.PhpClassAliasProvider;
import com.jetbrains.php.lang.classAlias.PhpClassAliasUtil;
import com.jetbrains.php.lang.psi.PhpFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpClassAliasFqnIndex extends FileBasedIndexExtension<String, Void> {
  public static final @NonNls ID<String, Void> KEY = ID.create("php.class.alias.fqn");

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    return content -> {
      // Uses the same cached provider lookup as PhpClassAliasNameIndex, so files for which no
      // provider applies are skipped without parsing.
      List<PhpClassAliasProvider> providers = PhpClassAliasNameIndex.getRelevantProviders(content);
      if (!providers.isEmpty()) {
        var map = new HashMap<String, Void>();
        PsiFile file = content.getPsiFile();
        if (file instanceof PhpFile) {
          PhpClassAliasUtil.processClassAliasDeclarations((PhpFile)file, providers, (declaration, classAliasDeclaration) ->
            map.put(classAliasDeclaration.getAliasFqn(), null)
          );
          return map;
        }
      }
      // Returned both when no provider applies and when the file's PSI is not a PhpFile.
      return Collections.emptyMap();
    };
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Void> getValueExternalizer() {
    // Values are Void, so nothing is written per key; only key presence matters.
    return VoidDataExternalizer.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    // Indexes the same file set as PhpConstantNameIndex through its shared filter.
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, Void> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public boolean dependsOnFileContent() {
    // Keys come from parsing declarations, so the index must see the file's text, not just its
    // name.
    return true;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Like PhpClassAliasNameIndex, this version follows PhpClassAliasUtil.getVersion().
    // A change there therefore rebuilds this index.
    return PhpClassAliasUtil.getVersion();
  }
}

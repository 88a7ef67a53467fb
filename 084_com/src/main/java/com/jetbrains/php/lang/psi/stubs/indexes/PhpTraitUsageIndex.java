/*
 * Builds a file-based index from each trait name a class uses to the set of FQNs of the classes
 * that use it. Only files passing the shared PHP input filter are read. Keys are stored with the
 * string enumerator and value sets with `StringSetDataExternalizer`. Each file's map is computed
 * independently, from that file's top-level definitions only.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpTraitUsageIndex extends FileBasedIndexExtension<String, Set<String>> {
  @NonNls
  public static final ID<String,Set<String>> KEY = ID.create("php.trait.usage");

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Set<String>, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Set<String>> map(@NotNull FileContent inputData) {
        // trait name -> FQNs of the classes using it
        final Map<String, Set<String>> map = new HashMap<>();

        // The cast relies on the input filter admitting only PHP files. Classes that are not
        // top-level definitions of the file are never visited.
        for (final PhpNamedElement element : ((PhpFile)inputData.getPsiFile()).getTopLevelDefs().values()) {
          if (element instanceof PhpClass && ((PhpClass) element).hasTraitUses()) {
            for (final String trait : ((PhpClass) element).getTraitNames()) {
              // The set is created the first time a trait appears. For example, if classes A and B
              // in one file both use trait T, the result is T -> {FQN of A, FQN of B}. Repeated
              // uses collapse in the set.
              Set<String> values = map.get(trait);
              if (values == null) {
                values = new HashSet<>();
                map.put(trait, values);
              }
              final String usage = ((PhpClass) element).getFQN();
              values.add(usage);
            }
          }
        }

        // A file with no trait-using classes yields an empty map.
        return map;
      }
    };
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Set<String>> getValueExternalizer() {
    return StringSetDataExternalizer.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  @ApiStatus.Internal
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Set<String>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // Raise this whenever the indexer's output or the stored format changes, so that data already
    // on disk is rebuilt.
    return 1;
  }
}

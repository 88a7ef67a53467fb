/*
 * Records, for every top-level namespace in a PHP file, which child segment follows each parent
 * prefix, so a namespace's direct children can be found by looking up its lowercased prefix. The
 * indexer splits each namespace FQN on backslashes and walks it from the root, adding each segment
 * to the set stored under the prefix built so far. Values are string sets stored by
 * StringSetDataExternalizer, and files are selected by the PHP input filter shared with
 * PhpConstantNameIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpNamespaceInheritanceIndex extends FileBasedIndexExtension<String, Set<String>> {
  @NonNls public static final ID<String, Set<String>> KEY = ID.create("php.namespace.inheritance");

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Set<String>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Set<String>, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Set<String>> map(@NotNull FileContent inputData) {
        Map<String, Set<String>> map = new HashMap<>();
        PhpFile file = (PhpFile)inputData.getPsiFile();


        // Only PhpNamespace definitions contribute, and several namespaces in one file merge into
        // the same sets.
        for (PhpNamedElement element : file.getTopLevelDefs().values()) {
          if (element instanceof PhpNamespace) {
            String fqn = element.getFQN();
            // With delimiters not returned, StringTokenizer skips empty pieces, so a leading or
            // doubled backslash yields no empty segment, and an FQN made only of backslashes adds
            // nothing.
            StringTokenizer st = new StringTokenizer(fqn, "\\", false);
            // The prefix starts at the root and keeps the original case; it is lowercased only
            // when used as a map key.
            @NonNls String key = "\\";
            while (st.hasMoreTokens()) {
              final String name = st.nextToken();


              // Keys are lowercased but values keep their case, so "\A\B" gives "\" -> {A} and
              // "\a\" -> {B}; because the key descriptor is case-sensitive, callers must lowercase
              // the prefix before looking it up.
              Set<String> myValues = map.get(StringUtil.toLowerCase(key));
              if (myValues == null) {
                myValues = new HashSet<>();
                map.put(StringUtil.toLowerCase(key), myValues);
              }
              myValues.add(name);

              // Extending the prefix after storing the segment means each segment is filed under
              // its parent, not under itself.
              key += name + "\\";
            }
          }
        }
        return map;
      }
    };
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Set<String>> getValueExternalizer() {
    return StringSetDataExternalizer.INSTANCE;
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

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // Raising the version makes the platform rebuild stored data after a change to the indexer.
    return 2;
  }
}

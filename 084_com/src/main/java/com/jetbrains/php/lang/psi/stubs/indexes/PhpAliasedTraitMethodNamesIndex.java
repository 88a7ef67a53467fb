/*
 * Builds a content-dependent file index that maps a trait-use alias name to the set of method
 * names aliased under it, gathered from every class in each PHP file. The indexer asks each parsed
 * class for its aliased trait methods and merges them per alias. The shared externalizer stores
 * each value set as a count followed by the strings. getAliasedMethodNames then unions the stored
 * sets for one alias across every file in the project scope. Indexing and lookup are tied together
 * only through KEY, the key descriptor and the version.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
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
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpAliasedTraitMethodNamesIndex extends FileBasedIndexExtension<String, Collection<String>> {
  @NonNls public static final ID<String, Collection<String>> KEY = ID.create("php.aliased.trait.method.name");

  @ApiStatus.Internal
  public static final DataExternalizer<Collection<String>> EXTERNALIZER = new DataExternalizer<>() {
    @Override
    public void save(@NotNull DataOutput out, Collection<String> value) throws IOException {
      out.writeInt(value.size());
      for (String s : value) {
        out.writeUTF(s);
      }
    }

    @Override
    public Collection<String> read(@NotNull DataInput in) throws IOException {
      int size = in.readInt();
      // A HashSet is rebuilt on read, so order is not kept and duplicates collapse.
      Collection<String> res = new HashSet<>(size);

      for (int i = 0; i < size; i++) {
        res.add(in.readUTF());
      }

      return res;
    }
  };

  @Override
  public @ApiStatus.Internal @NotNull DataIndexer<String, Collection<String>, FileContent> getIndexer() {
    return inputData -> {
      // Files whose PSI is not a PhpFile produce an empty map, so they add no keys.
      PhpFile file = ObjectUtils.tryCast(inputData.getPsiFile(), PhpFile.class);
      Map<String, Collection<String>> res = new HashMap<>();
      if (file == null) {
        return res;
      }
      // The always-true predicate collects every class in the file.
      Collection<PhpClass> classes = PhpPsiUtil.findClasses(file, x -> true);
      for (PhpClass aClass : classes) {
        // Only PhpClassImpl instances expose getAliasedTraitMethods, so other PhpClass types add
        // nothing.
        if (aClass instanceof PhpClassImpl) {
          Map<String, Set<String>> aliasedTraitMethods = ((PhpClassImpl) aClass).getAliasedTraitMethods();
          for (Map.Entry<String, Set<String>> entry : aliasedTraitMethods.entrySet()) {
            // Sets for the same alias from different classes in one file are unioned. For example,
            // class A with foo -> {bar} and class B with foo -> {baz} store foo -> {bar, baz}.
            res.computeIfAbsent(entry.getKey(), k -> new HashSet<>()).addAll(entry.getValue());
          }
        }
      }
      return res;
    };
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Collection<String>> getValueExternalizer() {
    return EXTERNALIZER;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, Collection<String>> getName() {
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
    return true;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    return 3;
  }

  @ApiStatus.Internal
  public static Collection<String> getAliasedMethodNames(Project project, @NotNull String traitUseRuleAliasName) {
    Collection<String> res = new HashSet<>();

    // The alias is lowercased before lookup, and the null file argument puts no single-file
    // restriction on the search. The processor returns true so every matching file's set is
    // merged.
    FileBasedIndex.getInstance().processValues(KEY, StringUtil.toLowerCase(traitUseRuleAliasName), null,
                                               (file, values) -> {
                                                 res.addAll(values);
                                                 return true;
                                               }, GlobalSearchScope.allScope(project));
    return res;
  }
}

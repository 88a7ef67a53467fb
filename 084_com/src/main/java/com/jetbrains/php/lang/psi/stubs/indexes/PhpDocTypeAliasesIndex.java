/*
 * Maps each PHP class's fully qualified name to the type aliases declared in its doc comment, as
 * alias name to PhpType. The indexer scans every class in a file, asks every registered doc prefix
 * provider for its "type" tag aliases, and keeps only classes that declare any. getTypeByAliasName
 * looks up one alias across all files holding a class FQN and merges the results.
 * PhpTypeExternalizer writes and reads each map, delegating type encoding to
 * PhpGeneratorsOperandsTypeIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.project.Project;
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
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.resolve.types.PhpDocPrefixProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsExtendedTypeProvider;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpDocTypeAliasesIndex extends FileBasedIndexExtension<String, Map<String, PhpType>> {
  @NonNls public static final ID<String, Map<String, PhpType>> KEY = ID.create("php.doc.type.aliases.index");

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Map<String, PhpType>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Map<String, PhpType>, FileContent> getIndexer() {
    // Each class becomes an entry keyed by FQN, and classes without aliases are dropped. If one
    // file declares two classes with the same FQN, their maps are merged with ContainerUtil::union
    // instead of failing on the duplicate key.
    return inputData -> StreamEx.of(PhpPsiUtil.findAllClasses(inputData.getPsiFile()))
      .mapToEntry(c -> c.getFQN(), c -> getTypeAliases(c.getDocComment()))
      .filterValues(Predicate.not(Map::isEmpty))
      .toMap(ContainerUtil::union);
  }

  private static Map<String, PhpType> getTypeAliases(@Nullable PhpDocComment comment) {
    // A class without a doc comment yields an empty map, which the indexer's filter then discards.
    if (comment == null) return Collections.emptyMap();

    // When two prefixes define the same alias name, their types are combined with PhpType::or
    // rather than one replacing the other.
    return StreamEx.of(PhpDocPrefixProvider.EP_NAME.getExtensionList().stream())
      .flatMapToEntry(p -> getTypeAliases(comment, p.getPrefix()))
      .toMap(PhpType::or);
  }

  private static @NotNull Map<String, PhpType> getTypeAliases(@NotNull PhpDocComment comment, String tagPrefix) {
    // The tag name is the provider's prefix followed by "type", so a prefix "x-" reads "x-type"
    // tags.
    return PhpGenericsExtendedTypeProvider.getCustomTypes(comment, tagPrefix + "type");
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Map<String, PhpType>> getValueExternalizer() {
    return new PhpTypeExternalizer();
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    return 3;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    // Uses the same PHP file filter as PhpConstantNameIndex, so both indexes see the same set of
    // files.
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  @ApiStatus.Internal
  public boolean dependsOnFileContent() {
    return true;
  }

  @ApiStatus.Internal
  public static @NotNull PhpType getTypeByAliasName(Project project, String classFQN, String aliasName) {
    // Values from every file indexed under classFQN in the project-wide scope are added into this
    // one PhpType. If no file matches, the empty type is returned.
    PhpType res = new PhpType();

    FileBasedIndex.getInstance().processValues(KEY, classFQN, null,
      (file, type) -> {
        res.add(type.get(aliasName));
        // Returning true keeps the scan going over all matching files.
        return true;
      }, GlobalSearchScope.allScope(project));

    return res;
  }

  /**
   * Stores an entry count, then each alias name in modified UTF-8 followed by its type. read must
   * consume the fields in exactly this order.
   */
  private static class PhpTypeExternalizer implements DataExternalizer<Map<String, PhpType>> {

    @Override
    public void save(@NotNull DataOutput out, Map<String, PhpType> value) throws IOException {
      out.writeInt(value.size());
      for (Map.Entry<String, PhpType> entry : value.entrySet()) {
        out.writeUTF(entry.getKey());
        PhpGeneratorsOperandsTypeIndex.saveType(out, entry.getValue());
      }
    }

    @Override
    public Map<String, PhpType> read(@NotNull DataInput in) throws IOException {
      int size = in.readInt();
      // The count written by save presizes the map, and the loop reads exactly that many name and
      // type pairs.
      Map<String, PhpType> res = new HashMap<>(size);

      for (int i = 0; i < size; i++) {
        String aliasName = in.readUTF();

        PhpType type = PhpGeneratorsOperandsTypeIndex.readType(in);
        res.put(aliasName, type);
      }

      return res;
    }
  }
}

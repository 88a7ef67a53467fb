/*
 * Indexes each PHP file by the fully qualified names of the classes it declares, leaving out
 * traits and interfaces. Keys have no value, so the index only tells which files contain a name.
 * The shared factory getClassDataIndex does the work: it finds classes that match a predicate,
 * turns each one into a string and keeps the non-empty strings as keys. PhpClassNameIndex reuses
 * this factory with short names.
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
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpClassFqnIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls public static final ID<String, Void> KEY = ID.create("php.class.fqn");

  @ApiStatus.Internal
  public static DataIndexer<String, Void, FileContent> getClassDataIndex(
    @NotNull Function<? super PhpClass, String> classDataSupplier, @NotNull Predicate<? super PhpClass> predicate) {

    // Files that are not PhpFile yield an empty map. Because the keys go into a map, equal strings
    // from several classes collapse into one key.
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Void> map(@NotNull FileContent inputData) {
        Map<String, Void> map = new HashMap<>();
        PsiFile psiFile = inputData.getPsiFile();
        if (psiFile instanceof PhpFile) {
          PhpPsiUtil.findClasses((PhpFile)psiFile, predicate::test)
            .stream()
            .map(classDataSupplier)
            .filter(data -> !data.isEmpty())
            .forEach(data -> map.put(data, null));
        }
        return map;
      }
    };
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    // Keeps every class that is neither a trait nor an interface, and keys it by getFQN.
    return getClassDataIndex(PhpNamedElement::getFQN, aClass -> !aClass.isTrait() && !aClass.isInterface());
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Void> getValueExternalizer() {
    // Values are Void, so nothing is written per key beyond the key itself.
    return VoidDataExternalizer.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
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
    return true;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Must be raised whenever the indexer's output changes, so that stored data is rebuilt.
    return 1;
  }
}

/*
 * Maps each top-level function name in a PHP file to a flag that is true when any of its
 * parameters, in any language level's parameter list, is passed by reference. The indexer reads
 * only the file's top-level definitions, keeps just Function entries, and computes the flag with
 * mayHaveRefParameter. Keys are stored with EnumeratorStringDescriptor and the Boolean values with
 * BooleanDataDescriptor.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.BooleanDataDescriptor;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpFunctionNameIndex extends FileBasedIndexExtension<String, Boolean> {
  @NonNls public static final ID<String, Boolean> KEY = ID.create("php.function.name");

  @Override
  public @ApiStatus.Internal @NotNull ID<String, Boolean> getName() {
    return KEY;
  }

  @Override
  public @ApiStatus.Internal @NotNull DataIndexer<String, Boolean, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Boolean> map(@NotNull FileContent inputData) {
        // This cast is unchecked, so it assumes the input filter passes only files whose PSI is a
        // PhpFile. Any other PSI type would throw ClassCastException.
        PhpFile phpFile = (PhpFile)inputData.getPsiFile();
        Map<String, Boolean> res = new HashMap<>();
        for (var e : phpFile.getTopLevelDefs().values()) {
          if (e instanceof Function) {
            String name = e.getName();
            // Skipping empty names ensures no empty string is ever stored as a key.
            if (!name.isEmpty()) {
              res.put(name, mayHaveRefParameter((Function)e));
            }
          }
        }
        return res;
      }
    };
  }

  /**
   * Checks every parameter returned for all language levels, so one by-reference parameter in any
   * of them is enough. For example, function f($a, &$b) yields true, while f($a, $b) yields false.
   */
  public static @ApiStatus.Internal boolean mayHaveRefParameter(Function e) {
    return ContainerUtil.exists(FunctionImpl.getParametersForAllLanguageLevels(e), x -> x.isPassByRef());
  }

  @Override
  public @ApiStatus.Internal @NotNull DataExternalizer<Boolean> getValueExternalizer() {
    return BooleanDataDescriptor.INSTANCE;
  }

  @Override
  public @ApiStatus.Internal @NotNull FileBasedIndex.InputFilter getInputFilter() {
    // Reuses the PHP file filter from PhpConstantNameIndex, so this index sees the same set of
    // files.
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  public @ApiStatus.Internal @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @ApiStatus.Internal boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public @ApiStatus.Internal int getVersion() {
    // The platform rebuilds stored data when this number changes, so it must be raised whenever
    // the keys or the flag's meaning change.
    return 4;
  }
}

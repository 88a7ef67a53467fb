/*
 * Maps each method name declared in classes at the top level of a PHP file to whether any such
 * method with that name may take a reference parameter. The indexer walks the file's top-level
 * definitions, keeps only PhpClassImpl instances and merges each own method's flag into one map
 * per file. Keys are stored with the string enumerator descriptor and values as booleans, and the
 * PHP input filter shared with PhpConstantNameIndex selects the files.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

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
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpMethodNameIndex extends FileBasedIndexExtension<String, Boolean> {
  @NonNls public static final ID<String, Boolean> KEY = ID.create("php.method.name");

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Boolean> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Boolean, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, Boolean> map(@NotNull FileContent inputData) {
        Map<String, Boolean> map = new HashMap<>();
        // The cast relies on the input filter passing only PHP files; any other PSI file type
        // would throw ClassCastException here.
        PhpFile file = (PhpFile)inputData.getPsiFile();
        for (PhpNamedElement container : file.getTopLevelDefs().values()) {
          if (container instanceof PhpClassImpl) {
            for (Method method : ((PhpClassImpl)container).getOwnMethodsInternal(false).values()) {
              String name = method.getName();

              // The ref-parameter test is delegated to PhpFunctionNameIndex so that methods and
              // functions are judged by the same rule.
              boolean refParam = PhpFunctionNameIndex.mayHaveRefParameter(method);
              // Merging by OR makes the flag true if any same-named method qualifies, whatever the
              // order: two classes each declaring foo, one with a ref parameter, give true | false
              // = true.
              if (map.containsKey(name))
                refParam |= map.get(name);
              map.put(name, refParam);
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
  public @NotNull DataExternalizer<Boolean> getValueExternalizer() {
    return BooleanDataDescriptor.INSTANCE;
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
    // Raising this number makes the platform discard and rebuild stored data, which is needed
    // whenever the indexer's output changes.
    return 3;
  }
}

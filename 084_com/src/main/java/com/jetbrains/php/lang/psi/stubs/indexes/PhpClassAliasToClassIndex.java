/*
 * Builds a file-based index that maps each class alias's fully qualified name, in lower case, to
 * where it is declared and the class it aliases. The indexer asks PhpClassAliasNameIndex for the
 * alias providers that apply to the file. It returns an empty map when there are none or the file
 * is not a PhpFile. Otherwise it walks the alias declarations through PhpClassAliasUtil and adds
 * one entry per alias. Each value is stored on disk as the declaration offset followed by the
 * original class name.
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

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Maps class alias to defining declaration location.
 *
 * @see PhpClassToClassAliasIndex
 * @see PhpClassAliasUtil
 */
@ApiStatus.Internal
public final class PhpClassAliasToClassIndex extends FileBasedIndexExtension<String, PhpClassAliasToClassIndex.DeclarationLocation> {
  public static final ID<String, DeclarationLocation> KEY = ID.create("php.class.alias.to.class");

  /**
   * Writes the offset as an int and then the name with writeUTF, and reads them back in the same
   * order. Changing the layout on one side only would misread stored values. writeUTF rejects
   * names longer than 65535 encoded bytes.
   */
  private static final DataExternalizer<DeclarationLocation> LOCATION_DATA_EXTERNALIZER = new DataExternalizer<>() {
    @Override
    public void save(@NotNull DataOutput out, DeclarationLocation location) throws IOException {
      out.writeInt(location.offset);
      out.writeUTF(location.originalFqn);
    }

    @Override
    public DeclarationLocation read(@NotNull DataInput in) throws IOException {
      return new DeclarationLocation(in.readInt(), in.readUTF());
    }
  };

  @Override
  public @NotNull ID<String, DeclarationLocation> getName() {
    return KEY;
  }

  @Override
  public int getVersion() {
    // Derived from PhpClassAliasUtil.getVersion(), so raising that version also rebuilds this
    // index; for example, a util version of 3 gives 4 here.
    return PhpClassAliasUtil.getVersion() + 1;
  }

  @Override
  public @NotNull DataIndexer<String, DeclarationLocation, FileContent> getIndexer() {
    return inputData -> {
      List<PhpClassAliasProvider> aliasProviders = PhpClassAliasNameIndex.getRelevantProviders(inputData);
      // With no relevant provider the file is skipped before its PSI is requested.
      if (!aliasProviders.isEmpty()) {
        Map<String, DeclarationLocation> map = new HashMap<>();
        PsiFile psiFile = inputData.getPsiFile();
        if (psiFile instanceof PhpFile) {
          PhpClassAliasUtil
            .processClassAliasDeclarations(psiFile, aliasProviders, (reference, data) -> {
              // The stored offset is where the alias reference's text range starts in the file.
              int offsetStart = reference.getTextRange().getStartOffset();
              // Keys are lowercased, so callers must lowercase an alias before looking it up. If a
              // file declares the same alias twice, the later put overwrites the earlier one and
              // only one location per alias per file is kept.
              map.put(StringUtil.toLowerCase(data.getAliasFqn()), new DeclarationLocation(offsetStart, data.getOriginalFqn()));
            });
          return map;
        }
      }
      return Collections.emptyMap();
    };
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull DataExternalizer<DeclarationLocation> getValueExternalizer() {
    return LOCATION_DATA_EXTERNALIZER;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  /**
   * Index value pairing a declaration offset with the original class name; equals and hashCode
   * compare both fields.
   */
  public static final class DeclarationLocation {
    public final int offset;
    public final String originalFqn;

    /**
     * Private, so instances come only from the indexer and the externalizer in this class.
     */
    private DeclarationLocation(int offset, @NotNull String originalFqn) {
      this.offset = offset;
      this.originalFqn = originalFqn;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof DeclarationLocation)) return false;

      DeclarationLocation location = (DeclarationLocation)o;

      if (offset != location.offset) return false;
      if (!originalFqn.equals(location.originalFqn)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = offset;
      result = 31 * result + originalFqn.hashCode();
      return result;
    }
  }
}

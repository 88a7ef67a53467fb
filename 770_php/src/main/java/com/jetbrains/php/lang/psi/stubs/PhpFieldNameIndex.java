/*
 * Builds a file-based index whose keys are field names and whose values are empty, so a lookup
 * only says which files hold a field with that name. For each accepted file, the indexer walks the
 * parsed PSI tree with a recursive visitor and records the name of each Field it reaches. The
 * input filter admits only files of PhpFileType. Changing the version forces stored entries to be
 * rebuilt.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhpFieldNameIndex extends FileBasedIndexExtension<String, Void> {
    @NonNls
    public static final ID<String, Void> KEY = ID.create("php.field.name");
    /**
     * One descriptor instance is kept and returned from every getKeyDescriptor call. Keys are
     * stored as plain strings.
     */
    private final KeyDescriptor<String> myKeyDescriptor = new EnumeratorStringDescriptor();

    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return new DataIndexer<String, Void, FileContent>() {
            @Override
            @NotNull
            public Map<String, Void> map(FileContent inputData) {
                // Null values turn this map into a set. A name that appears several times in one
                // file gives a single key. Names are kept as given, not lowercased.
                final Map<String, Void> map = new THashMap<String, Void>();
                inputData.getPsiFile().accept(new PhpRecursiveElementVisitor() {
                    @Override
                    public void visitPhpField(Field field) {
                        map.put(field.getName(), null);
                    }
                });
                return map;
            }
        };
    }

    @Override
    public DataExternalizer<Void> getValueExternalizer() {
        // Values carry no data, so the void externalizer writes nothing for each key.
        return ScalarIndexExtension.VOID_DATA_EXTERNALIZER;
    }

    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return new FileBasedIndex.InputFilter() {
            public boolean acceptInput(VirtualFile file) {
                // Compared by identity against the single PhpFileType instance. Files of any other
                // type never reach map.
                return PhpFileType.INSTANCE == file.getFileType();
            }
        };
    }

    @Override
    public ID<String, Void> getName() {
        return KEY;
    }

    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
        return myKeyDescriptor;
    }

    @Override
    public boolean dependsOnFileContent() {
        // True because keys come from the parsed content, so editing a file runs map again for
        // that file.
        return true;
    }

    public int getVersion() {
        // This must be raised whenever map's output changes, or entries built by the older logic
        // stay on disk.
        return 1;
    }
}

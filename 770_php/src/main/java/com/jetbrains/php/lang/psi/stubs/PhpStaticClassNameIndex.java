/*
 * Builds a file-based index of class names. A class is listed only if hasOwnStaticMembers returns
 * true for it. Values are empty, so a lookup only tells which files hold such a class. For each
 * file of PhpFileType, the indexer walks the PSI tree with a recursive visitor and checks each
 * class it reaches. Changing the version forces the stored data to be rebuilt.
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
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhpStaticClassNameIndex extends FileBasedIndexExtension<String, Void> {
    @NonNls
    public static final ID<String, Void> KEY = ID.create("php.static.class.name");
    /**
     * One descriptor instance is reused for every getKeyDescriptor call.
     */
    private final KeyDescriptor<String> myKeyDescriptor = new EnumeratorStringDescriptor();

    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return new DataIndexer<String, Void, FileContent>() {
            @Override
            @NotNull
            public Map<String, Void> map(FileContent inputData) {
                // Null values make the map act as a set, so two qualifying classes with the same
                // name in one file give one key.
                final Map<String, Void> map = new THashMap<String, Void>();
                inputData.getPsiFile().accept(new PhpRecursiveElementVisitor() {
                    @Override
                    public void visitPhpClass(PhpClass clazz) {
                        // Classes for which hasOwnStaticMembers is false add nothing. A file with
                        // no qualifying class maps to an empty result.
                        if (clazz.hasOwnStaticMembers()) {
                            map.put(clazz.getName(), null);
                        }
                    }
                });
                return map;
            }
        };
    }

    @Override
    public DataExternalizer<Void> getValueExternalizer() {
        // The Void values take no space, so keys alone carry the information.
        return ScalarIndexExtension.VOID_DATA_EXTERNALIZER;
    }

    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return new FileBasedIndex.InputFilter() {
            public boolean acceptInput(VirtualFile file) {
                // Identity check against the single PhpFileType instance. Other file types are
                // never parsed for this index.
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
        // True because the result comes from the parsed source, so each content change runs map
        // again.
        return true;
    }

    public int getVersion() {
        // This must be bumped when the selection rule or key form changes, so old entries are
        // rebuilt.
        return 1;
    }
}

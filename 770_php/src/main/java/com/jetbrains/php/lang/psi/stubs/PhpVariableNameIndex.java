/*
 * Builds a file-based index of names of variables declared outside any function. Values are empty,
 * so a lookup only tells which files hold such a variable. For each file of PhpFileType, the
 * indexer walks the PSI tree with a recursive visitor and keeps the names that pass the same test
 * PhpVariableElementType uses for stubs. Names are kept in their original case. Changing the
 * version forces the stored data to be rebuilt.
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
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhpVariableNameIndex extends FileBasedIndexExtension<String, Void> {
    @NonNls
    public static final ID<String, Void> KEY = ID.create("php.variable.name");
    /**
     * One descriptor instance is returned from every getKeyDescriptor call.
     */
    private final KeyDescriptor<String> myKeyDescriptor = new EnumeratorStringDescriptor();

    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
        return new DataIndexer<String, Void, FileContent>() {
            @Override
            @NotNull
            public Map<String, Void> map(FileContent inputData) {
                // Null values make the map a set, so a variable declared several times in a file
                // gives one key.
                final Map<String, Void> map = new THashMap<String, Void>();
                inputData.getPsiFile().accept(new PhpRecursiveElementVisitor() {
                    @Override
                    public void visitPhpVariable(Variable variable) {
                        String name = variable.getName();
                        // A null name is skipped first. Then the variable must have no enclosing
                        // Function and must be a declaration. This matches
                        // PhpVariableElementType.shouldCreateStub.
                        if (name != null && variable.getParentOfType(Function.class) == null && variable.isDeclaration()) {
                            map.put(name, null);
                        }
                    }
                });
                return map;
            }
        };
    }

    @Override
    public DataExternalizer<Void> getValueExternalizer() {
        // Values carry nothing, so the void externalizer stores nothing for each key.
        return ScalarIndexExtension.VOID_DATA_EXTERNALIZER;
    }

    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        return new FileBasedIndex.InputFilter() {
            public boolean acceptInput(VirtualFile file) {
                // Identity check against the single PhpFileType instance. Other files are never
                // parsed for this index.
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
        // True because names come from parsing the file's text. Each edit runs map again for that
        // file.
        return true;
    }

    public int getVersion() {
        // This must be raised whenever the selection test or key form changes, or old entries stay
        // in use.
        return 1;
    }
}

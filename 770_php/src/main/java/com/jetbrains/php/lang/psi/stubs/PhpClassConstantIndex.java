/*
 * Declares a string-keyed stub index whose entries lead to Field elements. The static KEY is the
 * shared identity that writers and readers of this index both use.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Field;

public class PhpClassConstantIndex extends StringStubIndexExtension<Field> {
    /**
     * Created once, when the class loads. The same KEY instance must be passed both when entries
     * are recorded and when they are looked up.
     */
    public static final StubIndexKey<String, Field> KEY = StubIndexKey.createIndexKey("php.classConstatnt.shortName");

    @Override
    public StubIndexKey<String, Field> getKey() {
        return KEY;
    }
}

/*
 * Builds the structure view for a Cython file on top of the Python one. The root element wraps the
 * file and entries are sorted alphabetically. Only functions, classes, structs or unions,
 * typedefs, enums, fused types and variables count as suitable elements that the view can match to
 * a position in the editor.
 */
package com.jetbrains.cython.structureView;

import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.jetbrains.cython.psi.CythonEnum;
import com.jetbrains.cython.psi.CythonFile;
import com.jetbrains.cython.psi.CythonFusedType;
import com.jetbrains.cython.psi.CythonStructOrUnion;
import com.jetbrains.cython.psi.CythonTypedefStatement;
import com.jetbrains.cython.psi.CythonVariable;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.structureView.PyStructureViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonStructureViewModel extends PyStructureViewModel {
  public CythonStructureViewModel(@NotNull CythonFile file, @Nullable Editor editor) {
    super(file, editor, new CythonStructureViewElement(file));
    withSorters(Sorter.ALPHA_SORTER);
    // Including CythonVariable lets declared variables and struct fields be matched as well as the
    // declarations that contain them.
    withSuitableClasses(PyFunction.class,
                        PyClass.class,
                        CythonStructOrUnion.class,
                        CythonTypedefStatement.class,
                        CythonEnum.class,
                        CythonFusedType.class,
                        CythonVariable.class);
  }
}

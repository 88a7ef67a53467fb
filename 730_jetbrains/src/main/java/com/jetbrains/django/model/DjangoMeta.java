/*
 * Wraps the nested Meta class of a Django model class and answers whether it marks the model as
 * abstract.
 */
package com.jetbrains.django.model;

import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.impl.PyConstantExpressionEvaluator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoMeta {

    private final PyClass pyClass;

    public DjangoMeta(@NotNull PyClass pyClass) {
        this.pyClass = pyClass;
    }

    /**
     * The first class attribute named abstract decides, by constant-evaluating its assigned value.
     * Without such an attribute the result is false.
     */
    public boolean isAbstract() {
        for (PyTargetExpression expr : pyClass.getClassAttributes()) {
            if ("abstract".equals(expr.getName())) {
                return PyConstantExpressionEvaluator.evaluateBoolean(expr.findAssignedValue());
            }
        }
        return false;
    }

    @Nullable
    public static DjangoMeta fromPyClass(PyClass pyClass) {
        // Returns null for classes that are not Django models and for models with no nested class
        // named Meta. The first Meta found is used.
        if (!DjangoModel.isDjangoModelDescendant(pyClass)) return null;

        for (PyClass nestedClass : pyClass.getNestedClasses()) {
            if (isMetaClass(nestedClass)) return new DjangoMeta(nestedClass);
        }

        return null;
    }

    public static boolean isMetaClass(@Nullable PyClass pyClass) {
        return pyClass != null && "Meta".equals(pyClass.getName());
    }

}

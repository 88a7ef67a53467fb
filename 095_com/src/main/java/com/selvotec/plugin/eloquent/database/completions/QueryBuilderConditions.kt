/*
 * Holds the method conditions that decide at which argument of Laravel query builder, Eloquent,
 * collection and test calls database names should be completed. There are single column names,
 * date columns, column names inside array values or array keys, and table names. Each property is
 * a MethodCondition built from argument positions and method names, with positions counted from 1
 * as the code's own comments call position 2 the second argument. conditionAny joins several
 * conditions so a call matches when any one of them does. The same method name may appear in more
 * than one property, so one argument can match several kinds of completion.
 */
package com.selvotec.plugin.eloquent.database.completions

import com.selvotec.plugin.common.psi.method.conditions.MethodCondition
import com.selvotec.plugin.common.psi.method.conditions.conditionAny
import com.selvotec.plugin.common.psi.method.conditions.functionParameterCondition
import com.selvotec.plugin.common.psi.method.conditions.methodParameterCondition
import com.selvotec.plugin.common.psi.method.conditions.methodParameterNameCondition

/**
 * Method conditions for laravel database methods autocompletion
 */
object QueryBuilderConditions {
    /**
     * Matches calls whose first argument is a single column name, such as where('email', ...) or
     * orderBy('created_at'). The literal names are merged with havingMethods and
     * fieldsInFirstArgumentOrArrayValues, and findMethods is added through conditionAny as a
     * further alternative. Names such as count, whereFullText and syncOriginalAttributes also
     * appear in fieldsInArrayValues, so the same first argument can get field completion both as a
     * plain string and inside an array.
     */
    val fields: MethodCondition =
        conditionAny(
                // Fields as position 1 arguments
                methodParameterCondition(1, setOf(
                        "where",
                        "orWhere",
                        "whereNot",
                        "orWhereNot",
                        "whereIn",
                        "whereNotIn",
                        "orWhereIn",
                        "orWhereNotIn",
                        "whereSub",
                        "whereInSub",
                        "whereInExistingQuery",
                        "whereBetween",
                        "orWhereBetween",
                        "whereNotBetween",
                        "orWhereNotBetween",
                        "whereBetweenColumns",
                        "orWhereBetweenColumns",
                        "whereLike",
                        "orWhereLike",
                        "whereNotLike",
                        "orWhereNotLike",
                        "whereIntegerInRaw",
                        "orWhereIntegerInRaw",
                        "whereIntegerNotInRaw",
                        "orWhereIntegerNotInRaw",
                        "whereJsonContains",
                        "orWhereJsonContains",
                        "whereJsonDoesntContain",
                        "orWhereJsonDoesntContain",
                        "whereJsonLength",
                        "orWhereJsonLength",
                        "whereFullText",
                        "orWhereFullText",
                        "whereJsonOverlaps",
                        "orWhereJsonOverlaps",
                        "whereJsonDoesntOverlap",
                        "orWhereJsonDoesntOverlap",

                        "orderBy",
                        "orderByDesc",

                        "count",
                        "max",
                        "min",
                        "avg",
                        "average",
                        "sum",
                        "value",
                        "implode",

                        "increment",
                        "decrement",

                        "addSelect",
                        "qualifyColumn",

                        "incrementQuietly",
                        "decrementQuietly",

                        "getOriginal",
                        "getOriginalWithoutRewindingModel",
                        "originalIsEquivalent",
                        "getRawOriginal",
                        "syncOriginalAttribute",

                        "syncOriginalAttributes",

                        "latest",
                        "oldest",
                        "setAttribute",
                        "whenHas",
                        "touch",
                        "inOrderOf",
                        "whereVectorSimilarTo",
                        "orWhereVectorSimilarTo",
                        "whereVectorDistanceLessThan",
                        "orWhereVectorDistanceLessThan",
                        "orderByVectorDistance",
                        "selectVectorDistance",
                        "whereBinary",
                        "orWhereBinary",
                        "whereNotBinary",
                        "orWhereNotBinary",
                        "firstWhere",
                        "only",
                        "except",
                        "every",
                        "contains",
                        "containsStrict",
                        "some",
                        "mode",
                        "median",
                        "unique",
                        "uniqueStrict",
                        "whereStrict",
                        "whereInStrict",
                        "whereNotInStrict",
                        "sortBy",
                        "sortByDesc",
                        "onlyTrashed",
                        "withoutTrashed",
                        "castAndSet"
                ) + havingMethods + fieldsInFirstArgumentOrArrayValues),

                // Other methods which fields at position #1
                findMethods
        )

    /**
     * First argument of the date-part where methods, in plain and or-prefixed forms. None of these
     * names is listed in fields, so this condition is the only one here that matches
     * whereDate('created_at', ...).
     */
    val dateFields: MethodCondition =
        methodParameterCondition(1,
                "whereDate",
                "whereMonth",
                "whereDay",
                "whereYear",
                "whereTime",
                "orWhereDate",
                "orWhereMonth",
                "orWhereDay",
                "orWhereYear",
                "orWhereTime",
        )

    /**
     * Matches field names written as values of an array argument, such as groupBy(['type',
     * 'status']) or isDirty(['name']). The first-argument set shares havingMethods and
     * fieldsInFirstArgumentOrArrayValues with fields. The whereValueBetween family is matched at
     * the second argument instead, and findMethods again joins as a separate alternative.
     */
    val fieldsInArrayValues: MethodCondition =
        conditionAny(
                // Fields as first argument array values
                methodParameterCondition(1, setOf(
                        "whereRowValues",
                        "orWhereRowValues",
                        "whereFullText",
                        "orWhereFullText",
                        "syncOriginalAttributes",
                        "isDirty",
                        "isClean",
                        "wasChanged",
                        "replicate",
                        "replicateQuietly",
                        "whereAll",
                        "whereAny",
                        "orWhereAll",
                        "orWhereAny",
                        "whereNone",
                        "orWhereNone",
                        "getCountForPagination",
                        "groupBy",
                        "count",
                ) + havingMethods + fieldsInFirstArgumentOrArrayValues),

                // Fields as second argument
                methodParameterCondition(2, setOf(
                        "whereValueBetween",
                        "orWhereValueBetween",
                        "whereValueNotBetween",
                        "orWhereValueNotBetween",
                )),

                // Other methods which fields in array value
                findMethods
        )

    /**
     * Matches field names used as array keys, such as create(['name' => 'x']) or fill([...]).
     * updateOrCreate, firstOrCreate and similar methods are listed at both position 1 and position
     * 2, since both of their arrays take attribute names. increment and decrement match at
     * position 3, and incrementOrCreate at position 5. Those are paired with the parameter name
     * extra through methodParameterNameCondition, unlike the positional-only checks above.
     */
    val fieldsInArrayKeys: MethodCondition =
        conditionAny(
                // Fields as position 1 argument array keys
                methodParameterCondition(1,
                        "__construct",
                        "update",
                        "create",
                        "forceCreate",
                        "insert",
                        "insertGetId",
                        "updateOrCreate",
                        "updateOrInsert",
                        "insertOrIgnoreUsing",
                        "insertOrIgnore",
                        "insertUsing",
                        "firstOrNew",
                        "firstOrCreate",
                        "createOrFirst",
                        "fill",
                        "forceFill",
                        "make",
                        "upsert",
                        "withDefault",
                        "updateOrFail",
                        "withCasts",
                        "incrementEach",
                        "decrementEach",
                        "updateQuietly",
                        "incrementOrCreate",
                        "withAttributes",
                        "fillAndInsertGetId",

                        "factory",
                        "createOne",
                        "createMany",
                        "makeOne",
                        "newModel",
                        "raw",
                        "createQuietly",
                        "createOneQuietly",
                        "createManyQuietly",
                        "forceCreateQuietly",
                        "updateFrom",
                        "castAndCreate",
                        "castAndFill",
                        "castAndUpdate",
                ),

                // Fields as position 2 argument array keys
                methodParameterCondition(2,
                        "updateOrCreate",
                        "updateOrInsert",
                        "findOrNew",
                        "firstOrNew",
                        "firstOrCreate",
                        "createOrFirst",
                        "incrementEach",
                        "decrementEach"
                ),

                // Fields as position 3 argument array keys
                methodParameterNameCondition(3, "extra",
                        "increment",
                        "decrement"
                ),

                // Fields as position 5 argument array keys
                methodParameterNameCondition(5, "extra",
                        "incrementOrCreate",
                )
        )

    /**
     * Only the four basic where forms at their first argument; every name here is also in fields.
     */
    val whereMethods: MethodCondition =
        methodParameterCondition(1,
                "where",
                "orWhere",
                "whereNot",
                "orWhereNot"
        )

    /**
     * Second argument of aggregate, numericAggregate and upsert. upsert is also in
     * fieldsInArrayKeys at position 1, so its first and second arguments are matched by different
     * conditions.
     */
    val aggregateMethods: MethodCondition =
        methodParameterCondition(2,
                "aggregate",
                "numericAggregate",
                "upsert"
        )

    /**
     * Table name as the first argument. It matches both the free functions and the method calls of
     * the same names. seeInDatabase is matched only as a method.
     */
    val assertDatabaseTables: MethodCondition =
        conditionAny(
                functionParameterCondition(1,
                        "assertDatabaseHas",
                        "assertDatabaseMissing"
                ),
                methodParameterCondition(1,
                        "assertDatabaseHas",
                        "assertDatabaseMissing",
                        "seeInDatabase"
                )
        )

    /**
     * The second argument of the same assertions, where field names appear as array keys, for
     * example assertDatabaseHas('users', ['email' => ...]).
     */
    val assertDatabaseFieldsInArrayKeys: MethodCondition =
        conditionAny(
                functionParameterCondition(2,
                        "assertDatabaseHas",
                        "assertDatabaseMissing"
                ),
                methodParameterCondition(2,
                        "assertDatabaseHas",
                        "assertDatabaseMissing",
                        "seeInDatabase"
                )
        )
}

/*
 * Generic helpers that fold collections, collapse lists by size, and turn empty collections into
 * null. The conditional add and filter helpers return the receiver itself when their condition is
 * false.
 */
package com.lorlalin.plugin_pack

import java.util.LinkedList

@Suppress("UNCHECKED_CAST")
fun <T> linkedListOf(vararg elements: T): LinkedList<T> {
    // asList wraps the vararg array and LinkedList copies its elements, so later changes to the
    // array do not reach the list.
    return LinkedList<T>(elements.asList())
}

fun <T> emptyLinkedList(): LinkedList<T> {
    return LinkedList<T>()
}

/**
 * Folds from initial, left to right. For example, initial 0 with a summing reducer over 1, 2, 3
 * gives 6, and an empty collection returns initial unchanged.
 */
fun <T, R> Collection<T>.mapReduce(initial: R, reducer: (R, T) -> R): R {
    var result = initial
    for (item in this) {
        result = reducer(result, item)
    }

    return result
}

/**
 * An empty list gives null, and a single element is returned as is without calling collected. Two
 * or more elements are passed whole to collected.
 */
inline fun <T> List<T>.nullOneOrCollected(collected: (List<T>) -> T): T? {
    return when {
        isEmpty() -> null
        size == 1 -> first()
        else -> collected(this)
    }
}

inline fun <T> Collection<T>?.nullize(): Collection<T>? {
    return when {
        // Null and empty both map to null, so callers only test for one case. A non-empty receiver
        // is returned as the same instance.
        this?.isNotEmpty() == true -> this
        else -> null
    }
}

inline fun <T> List<T>?.nullize(): List<T>? {
    return when {
        this?.isNotEmpty() == true -> this
        else -> null
    }
}

inline fun <T> Array<T>?.nullize(): Array<T>? {
    return when {
        this?.isNotEmpty() == true -> this
        else -> null
    }
}

inline fun <T> List<T>.plusOneIf(condition: Boolean, item: T): List<T> {
    return when {
        condition -> this + item
        else -> this
    }
}

/**
 * This lambda form evaluates item only when condition holds, unlike the overload above, whose
 * argument is always computed.
 */
inline fun <T> List<T>.plusOneIf(condition: Boolean, item: () -> T): List<T> {
    return when {
        condition -> this + item()
        else -> this
    }
}

inline fun <T> List<T>.plusIf(condition: Boolean, items: () -> List<T>): List<T> {
    return when {
        condition -> this + items()
        else -> this
    }
}

/**
 * Appending to a Sequence keeps it lazy, but item() itself runs right away here when condition is
 * true.
 */
inline fun <T> Sequence<T>.plusOneIf(condition: Boolean, item: () -> T): Sequence<T> {
    return when {
        condition -> this + item()
        else -> this
    }
}

inline fun <T> Sequence<T>.plusIf(condition: Boolean, items: () -> List<T>): Sequence<T> {
    return when {
        condition -> this + items()
        else -> this
    }
}

inline fun <T> List<T>.filterIf(condition: Boolean, filterFunction: (T) -> Boolean): List<T> {
    return when {
        // filter builds a new list only when condition holds; otherwise the receiver is returned
        // unchanged.
        condition -> this.filter(filterFunction)
        else -> this
    }
}

/*
 * Per-project cache for PHP types and the entry point that runs PhpTypeAnalyserVisitor. getType
 * checks a per-element cache, then the type stored in a PhpTypedStub, and otherwise analyses the
 * element under a per-thread recursion guard and caches the result. There is also a
 * signature-keyed cache used through cachePut and cacheGet, and a static intern table for type
 * names. initComponent ties clearCaches to the PSI manager's change hook and to a low-memory
 * watcher, which drop both caches, VariableImpl's visitor result caches and the calling thread's
 * guard set.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.Forceable;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ConcurrentHashMap;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.stubs.PhpTypedStub;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache for type information
 */
public class PhpTypeInfo implements ProjectComponent {
    private final PsiManagerEx myManager;
    // interned type name strings, to reduce the number of duplicate strings

    private static final Map<String, String> TYPE_NAME_STRINGS_INTERN = new ConcurrentHashMap<String, String>();

    // todo: clear or use weak caches
    private Map<String, PhpType> SIGNATURE_CACHE = new ConcurrentHashMap<String, PhpType>();

    /**
     * Keyed by PSI element and replaced as a whole by clearCaches; getType reads the field once
     * into a local, so a call in progress keeps using the map it started with.
     */
    private Map<PsiElement, PhpType> TYPE_CACHE = Collections.synchronizedMap(new THashMap<PsiElement, PhpType>());
    static final boolean USE_SIGNATURE_CACHE = true;

    private static long SIG_HITS = 0;
    private static long SIG_MISSES = 0;

    private static final boolean CACHE_TYPE_INFO = true;

    private LowMemoryWatcher myLowMemoryWatcher;

    public PhpTypeInfo(PsiManagerEx manager) {
        myManager = manager;
    }

    @NotNull
    public String getComponentName() {
        final String name = getClass().getName();
        return name;
    }

    public void initComponent() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                clearCaches();
            }
        };
        // Clearing runs through the manager's on-change hook and through a Forceable given to
        // LowMemoryWatcher, whose isDirty always returns true so force just clears.
        myManager.registerRunnableToRunOnChange(runnable);
        Forceable forceable = new Forceable() {
            public boolean isDirty() {
                return true;
            }

            public void force() {
                runnable.run();
            }
        };
        myLowMemoryWatcher = LowMemoryWatcher.register(forceable);
    }

    private void clearCaches() {
        // New maps are installed before the old type cache is cleared, so new lookups start empty
        // while calls that already hold the old map finish on it.
        SIGNATURE_CACHE = new ConcurrentHashMap<String, PhpType>();

        Map<PsiElement, PhpType> type_cache = TYPE_CACHE;
        TYPE_CACHE = Collections.synchronizedMap(new THashMap<PsiElement, PhpType>());
        type_cache.clear();

        // A string literal is interned, so this lock is shared by any code synchronizing on the
        // same literal text.
        synchronized ("VISITOR_RESULT_CACHE_LOCK") {
            VariableImpl.VISITOR_RESULT_CACHE.clear();
            VariableImpl.VISITOR_RESULT_CACHE_GLOBAL.clear();
        }

        // Drops only the calling thread's guard set; other threads keep theirs.
        blockedElements.remove();
    }

    public void disposeComponent() {
        // The intern table is static, so disposing one component clears it for all of them.
        TYPE_NAME_STRINGS_INTERN.clear();

        clearCaches();
        myLowMemoryWatcher = null;
    }

    public void projectOpened() {
    }

    public void projectClosed() {
    }

    @Nullable
    public static PhpTypeInfo getInstance(final Project project) {
        return project.getComponent(PhpTypeInfo.class);
    }

    public void cachePut(String sig, PhpType type) {
        SIGNATURE_CACHE.put(sig, type);
    }

    @Nullable
    public PhpType cacheGet(String sig) {
        // Every lookup counts as a hit or a miss.
        PhpType type = SIGNATURE_CACHE.get(sig);

        if (type == null) {
            ++SIG_MISSES;
        } else {
            ++SIG_HITS;
        }
        return type;
    }

    // interning
    public static String internTypeName(String aClass) {
        // The first instance stored for a string is returned for every later equal string; a new
        // name is stored and returned as is.
        String interned = TYPE_NAME_STRINGS_INTERN.get(aClass);
        if (interned == null) {
            TYPE_NAME_STRINGS_INTERN.put(aClass, aClass);
            interned = aClass;
        }
        return interned;
    }

    public static PhpType getType(final PsiElement psi) {
        // Checks cancellation first so a long chain of nested type requests can be stopped; a null
        // element gets EMPTY.
        ProgressManager.checkCanceled();
        if (psi == null) {
            return PhpType.EMPTY;
        }

        final Map<PsiElement, PhpType> type_cache = getInstance(psi.getProject()).TYPE_CACHE;
        PhpType type = type_cache.get(psi);

        // A stub that carries a type gives the type without building or visiting the tree, and
        // that type is still cached below.
        if (type == null && psi instanceof StubBasedPsiElement) {
            StubElement stub = ((StubBasedPsiElement) psi).getStub();
            if (stub != null && stub instanceof PhpTypedStub) {
                type = ((PhpTypedStub) stub).getType();
            }
        }

        if (type == null) {
            // guard against endless recursion on the same element
            if (lockElement(psi)) {
                final PhpTypeAnalyserVisitor typeAnalyser = new PhpTypeAnalyserVisitor();
                try {
                    // todo: check recursive call
                    psi.accept(typeAnalyser);
                } finally {
                    // Unlocking in finally keeps a failed analysis from leaving the element
                    // blocked for this thread.
                    unlockElement(psi);
                }
                type = typeAnalyser.type;
            } else {
                return PhpType.EMPTY;
            }

            // FIXME: better way to clear
            if (type_cache.size() > 3000) {
                // The whole cache is dropped once it holds more than 3000 entries, before the new
                // entry goes in, so it never exceeds 3001.
                type_cache.clear();
            }

            type_cache.put(psi, type);
        }

        return type;
    }

    /**
     * Per-thread set of elements whose analysis is in progress, used as the recursion guard.
     */
    private static final ThreadLocal<Set<PsiElement>> blockedElements = new ThreadLocal<Set<PsiElement>>() {
        @Override
        protected Set<PsiElement> initialValue() {
            return new THashSet<PsiElement>();
        }
    };

    private static boolean lockElement(PsiElement ref) {
        Set<PsiElement> blocked = blockedElements.get();
        // Set.add returns false when the element is already present, which getType reads as a
        // recursive request.
        return blocked.add(ref);
    }

    private static void unlockElement(PsiElement ref) {
        Set<PsiElement> blocked = blockedElements.get();
        blocked.remove(ref);
    }
}

/*
 * Caches the result of a wrapped supplier. The first get that finds no stored value, while
 * IntTable supplies a table, computes the value, stores it and returns it; later calls return the
 * stored value. Fields are read and written through ReflectionHelper lookups chosen by numeric
 * keys.
 */
package com.jetbrains.crypto;

import com.intellij.ide.reflect.ReflectionHelper;

import java.util.function.Supplier;

class LazySupplier implements Supplier
{
    private Object value;
    final Supplier valueSupplier;

    LazySupplier(long fls_key, Supplier valueSupplier)
    {
        try
        {
            this.valueSupplier = valueSupplier;

            // The caller's key selects the field lookup here, unlike get, which uses its own fixed
            // key.
            ReflectionHelper.field( 1520803978371576495L, fls_key ).set( this, null ); // value = null;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow( thrown );
        }
    }

    /**
     * Synchronized so concurrent callers never run the wrapped supplier at the same time.
     */
    @Override
    public synchronized Object get()
    {
        try
        {
            final long key = 11173462036560L;
            int[] table = IntTable.table();
            Object result = ReflectionHelper.field( 6138943796313846404L, key ).get( this ); // value
            // without a table the current value is returned as is, even when unset
            if (table == null || result != null)
            {
                return result;
            }
            else
            {
                // A null result leaves the value unset, so the next call runs the supplier again.
                result = ((Supplier) ReflectionHelper.field( 6139028337937037545L, key ).get( this )).get(); // valueSupplier
                ReflectionHelper.field( 6138943796313846404L, key ).set( this, result ); // value
                return result;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow( thrown );
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased, so the throwable escapes unchanged.
        throw (T) thrown;
    }
}

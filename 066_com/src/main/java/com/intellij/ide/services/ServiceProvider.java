/*
 * Declares a service contract that builds sessions and records and looks up sizes, entities and
 * timestamps by a long index. Its only default method, getDate, forwards to another method chosen
 * reflectively from the key and returns that call's result as a Date.
 */
package com.intellij.ide.services;

import com.intellij.ide.session2.ActionResult;
import com.intellij.ide.session2.RecordInfo;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface ServiceProvider {

    SessionInfo createSession(int index, short id, String name, int hash);

    ActionResult createRecord(String status, long index, String result, long id, String message, int hash, String text,
            String index2, String code);

    Defaults getDefaults();

    RecordInfo getRecord(long id);

    int getSize(long index);

    @NotNull
    ClientId2 getEntity(long index);

    @NotNull
    Date getStamp(long index);

    /**
     * The key picks both the arguments and the target method; a result that is not a Date fails
     * the cast with ClassCastException.
     */
    default Date getDate(long key) {
        try {
            // Resolves the target method and its arguments from the key, then dispatches reflectively
            Object[] args = CallHelper.decodeArguments(key ^ 0x37e85c81cecdL);
            Method method = CallHelper.resolveMethod(-6182883726577056033L, key);
            try {
                return (Date) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Unwrapping gives callers the target's own exception instead of the reflection
                // wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

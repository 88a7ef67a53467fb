/*
 * Stores four values fixed by the constructor and reads each back through MemberLookup.findField,
 * given a constant key and a hash, whose result reads the value off this instance. getLabel and
 * isEnabled first pack a byte into the hash's top eight bits. Any failure, including a failed
 * lookup, is rethrown unchanged through sneakyThrow without a throws clause.
 */
package com.intellij.ide.remote.proxy;

import com.jetbrains.codeWithMe.model.MemberLookup;

public class ReflectiveStringField extends BreakpointTypeError {
    private final String label;
    private final String title;
    private final String description;
    private final boolean enabled;

    public ReflectiveStringField(String file, String label, String title, String description, boolean enabled) {
        super(file);
        this.label = label;
        this.title = title;
        this.description = description;
        this.enabled = enabled;
    }

    public String getLabel(byte ambientLocale, long fileHash) {
        // Keeps fileHash's low 56 bits and puts ambientLocale in the top 8, e.g. 1 and
        // 0xFF00000000000005 give 0x0100000000000005.
        long packedHash = (long) ambientLocale << 56 | fileHash << 8 >>> 8;
        try {
            return (String) MemberLookup.findField(-5604670221040513574L, packedHash).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }
    public String getTitle(long fileHash) {
        try {
            return (String) MemberLookup.findField(-1511455956658421610L, fileHash).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }
    public String getDescription(long fileHash) {
        try {
            return (String) MemberLookup.findField(-653353983767511817L, fileHash).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }
    public boolean isEnabled(byte ambientLocale, long fileHash) {
        long packedHash = (long) ambientLocale << 56 | fileHash << 8 >>> 8;
        try {
            return MemberLookup.findField(5484402672285288797L, packedHash).getBoolean(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

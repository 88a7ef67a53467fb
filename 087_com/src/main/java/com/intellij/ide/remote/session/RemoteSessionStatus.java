package com.intellij.ide.remote.session;

import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.actions.CardPosition;
import com.intellij.ide.actions.ConsentController;
import com.intellij.ide.consent.ItemSettings;
import com.intellij.ide.consent.MessagePool;
import com.intellij.ide.consent.Model;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RemoteSessionStatus extends AbstractSession implements RemoteBinding {
    @NotNull
    private static final RemoteEnvironment<@NotNull Boolean> enabledFlag;
    @NotNull
    private static final RemoteEnvironment<@NotNull Boolean> visibleFlag;
    @Nullable
    private ModelHost session;
    private static final String[] strings;
    private static final String[] decodedCache;

    // Fills the encrypted string table and creates the flag keys.
    static {
        String[] table = new String[11];
        int tableIndex = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char step = '\u0019';
        int pos = -1;
        outer: while (true) {
            int seed = 97;
            pos++;
            String chunk = source.substring(pos, pos + step);
            int mode = -1;
            while (true) {
                int op = mode;
                int prev = mode;
                char[] chars = chunk.toCharArray();
                int len = chars.length;
                int index = 0;
                int end = len;
                char[] chars1 = chars;
                int key = seed;
                int flag;
                if (len <= 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                while (true) {
                    if (flag != 0) {
                        int end2 = end;
                        char[] chars2 = chars1;
                        int key2 = key;
                        end = end2;
                        if (end2 <= index) {
                            String decoded = new String(chars1).intern();
                            int endCopy = end;
                            switch (op) {
                                case 0:
                                    table[tableIndex++] = decoded;
                                    if ((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        break;
                                    }
                                    strings = table;
                                    decodedCache = new String[11];
                                    enabledFlag = new RemoteEnvironment<>();
                                    visibleFlag = new RemoteEnvironment<>();
                                    break outer;
                                default:
                                    table[tableIndex++] = decoded;
                                    if ((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    step = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            seed = 76;
                            pos++;
                            chunk = source.substring(pos, pos + step);
                            mode = 0;
                            break;
                        }
                        flag = 0;
                        continue;
                    }
                    int end3 = key;
                    char[] chars3 = chars1;
                    int idx = index;
                    while (true) {
                        char[] chars4 = chars3;
                        int idx2 = idx;
                        int key3 = end3;
                        char ch = chars3[idx];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 18;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 5;
                                break;
                            case 3:
                                mask = 69;
                                break;
                            case 4:
                                mask = 67;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        chars4[idx2] = (char) (ch ^ (key3 ^ mask));
                        index++;
                        if (key != 0) {
                            flag = 1;
                            break;
                        }
                        end3 = key;
                        chars3 = chars1;
                        idx = key;
                    }
                }
            }
        }
    }

    RemoteSessionStatus(@NotNull ClientContext context, @NotNull Channel channel, @NotNull int packedHigh, @NotNull ItemSettings settings,
            @NotNull short packedMid, @NotNull ConsentController controller, int packedLow, @NotNull Model model) {
        // The three packed parameters form one 64-bit token.
        long token = (long) packedHigh << 32 | (long) packedMid << 48 >>> 32 | (long) packedLow << 48 >>> 48;
        long parentKey = token ^ 0x2ddf05c1e473L;
        long key2 = token ^ 0x3e48a8a7a4daL;
        if (context == null) {
            throwArgumentError(0);
        }
        if (channel == null) {
            throwArgumentError(1);
        }
        if (settings == null) {
            throwArgumentError(2);
        }
        if (controller == null) {
            throwArgumentError(3);
        }
        if (model == null) {
            throwArgumentError(4);
        }
        super(context, channel, settings, parentKey, controller, model);
        try {
            Object[] args = com.jetbrains.codeWithMe.model.g.a(key2);
            Method method = com.jetbrains.codeWithMe.model.g.d(-8048257248089403181L, token);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void sync(long token) {
        try {
            long key1 = token ^ 0x600fa42c4f71L;
            int id = (int) (key1 >>> 32);
            int kind = (int) (key1 << 32 >>> 48);
            int flags = (int) (key1 << 48 >>> 48);
            long key3 = token ^ 0x3f97b1321af7L;
            long key4 = token ^ 0x750d0fd9fc8eL;
            long key5 = token ^ 0x160d822c795bL;
            long key6 = token ^ 0x322e025497dcL;
            long key7 = token ^ 0x5076e6bbdb3fL;
            long key8 = token ^ 0x747318fb3d2L;
            long key9 = token ^ 0x82b176bc267L;
            Object[] args = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3881299558385326715L,
                    token).get(null), id, (short) kind, Boolean.valueOf(false), flags);
            Method method = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3789359342156928164L,
                    token).get(null), id, (short) kind, Boolean.valueOf(false), flags);
            Method method1 = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method1.invoke(this, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3789487953580765748L,
                    token).get(null), id, (short) kind, Boolean.valueOf(false), flags);
            Method method2 = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method2.invoke(this, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object settingsField = com.jetbrains.codeWithMe.model.g.c(3881095136748381203L, token).get(null);
            Object[] noArgs = com.jetbrains.codeWithMe.model.g.d();
            Method method3 = com.jetbrains.codeWithMe.model.g.d(3944358045600124965L, token);
            Object defaultValue;
            try {
                defaultValue = method3.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = com.jetbrains.codeWithMe.model.g.a(settingsField, id, (short) kind, defaultValue, flags);
            Method method4 = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method4.invoke(this, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object holder = com.jetbrains.codeWithMe.model.g.c(3822146492299414841L, token).get(this);
            Object[] args5 = com.jetbrains.codeWithMe.model.g.a(key3);
            Method method5 = com.jetbrains.codeWithMe.model.g.d(3788106505158185664L, token);
            Object messages;
            try {
                messages = method5.invoke(holder, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = com.jetbrains.codeWithMe.model.g.a(messages);
            Method method6 = com.jetbrains.codeWithMe.model.g.d(3831833275332687541L, token);
            Object sequence;
            try {
                sequence = method6.invoke(null, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args7 = com.jetbrains.codeWithMe.model.g.a((Function<MessagePool, String>) MessagePool::getText);
            Method method7 = com.jetbrains.codeWithMe.model.g.d(3831865529681875303L, token);
            Object mapped;
            try {
                mapped = method7.invoke(sequence, args7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args8 = com.jetbrains.codeWithMe.model.g.a("");
            Method method8 = com.jetbrains.codeWithMe.model.g.d(3777969584585265908L, token);
            Object joined;
            try {
                joined = method8.invoke(mapped, args8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String label = (String) joined;
            Object linkKey = com.jetbrains.codeWithMe.model.g.c(3878326595669610213L, token).get(null);
            Object[] args9 = com.jetbrains.codeWithMe.model.g.a(decode(-849333600 - -(char) -20624,
                    -849333600 - -(char) -14635, (int) token), key4, new Object[0]);
            Method method9 = com.jetbrains.codeWithMe.model.g.d(3899641609874483960L, token);
            String text;
            try {
                text = (String) method9.invoke(null, args9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args10 = com.jetbrains.codeWithMe.model.g.a(linkKey, id, (short) kind,
                    new LinkItem(text, AllIcons.Ide.External_link_arrow, key5, label), flags);
            Method method10 = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method10.invoke(this, args10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object optionsKey = com.jetbrains.codeWithMe.model.g.c(3882069542671312345L, token).get(null);
            Object[] args11 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3859637568114263735L,
                    token).get(null), com.jetbrains.codeWithMe.model.g.c(3859665624101432622L, token).get(null),
                    com.jetbrains.codeWithMe.model.g.c(3859765914244021608L, token).get(null),
                    com.jetbrains.codeWithMe.model.g.c(3859838551067261260L, token).get(null));
            Method method11 = com.jetbrains.codeWithMe.model.g.d(3805833511909566936L, token);
            Object options;
            try {
                options = method11.invoke(null, args11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args12 = com.jetbrains.codeWithMe.model.g.a(optionsKey, id, (short) kind, options, flags);
            Method method12 = com.jetbrains.codeWithMe.model.g.d(3840041486157002461L, token);
            try {
                method12.invoke(this, args12);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args13 = com.jetbrains.codeWithMe.model.g.a(key6,
                    com.jetbrains.codeWithMe.model.g.c(3881387918245781521L, token).get(null),
                    com.jetbrains.codeWithMe.model.g.c(3881095136748381203L, token).get(null),
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaToken = 118797940003060L;
                    String tag = RemoteEnvironment.tag();
                    boolean booleanValue;
                    try {
                        Object[] noArgs17 = com.jetbrains.codeWithMe.model.g.d();
                        Method method17 = com.jetbrains.codeWithMe.model.g.d(-7959534131898149450L, lambdaToken);
                        try {
                            booleanValue = (Boolean) method17.invoke(set, noArgs17);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (tag == null) {
                            booleanValue = !booleanValue;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrap(e1);
                    }
                    return booleanValue;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method method13 = com.jetbrains.codeWithMe.model.g.d(3884897700679551863L, token);
            try {
                method13.invoke(this, args13);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args14 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3881299558385326715L,
                    token).get(null), com.jetbrains.codeWithMe.model.g.c(3820212764346507610L, token).get(null), key7,
                    com.jetbrains.codeWithMe.model.g.c(3881095136748381203L, token).get(null),
                    (BiFunction<ItemInfo, Set, Boolean>) (info, set) -> {
                try {
                    long lambdaToken = 117486149916444L;
                    long key11 = lambdaToken ^ 0x4cc23109935cL;
                    long key12 = lambdaToken ^ 0x2b5dc5eb3c33L;
                    String tag = RemoteEnvironment.tag();
                    boolean booleanValue;
                    block1: {
                        block2: {
                            Object position;
                            try {
                                position = info;
                                if (tag == null) {
                                    if (position == null) {
                                        break block2;
                                    }
                                    position = info;
                                }
                            } catch (IllegalArgumentException e1) {
                                throw wrap(e1);
                            }
                            block3: {
                                IllegalArgumentException e1;
                                try {
                                    if (tag != null) {
                                        break block3;
                                    }
                                    Object[] args17 = com.jetbrains.codeWithMe.model.g.a(key11);
                                    Method method17 = com.jetbrains.codeWithMe.model.g.d(6155763765198822454L, lambdaToken);
                                    Object target = position;
                                    boolean flagged;
                                    try {
                                        flagged = (Boolean) method17.invoke(target, args17);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (flagged) {
                                        break block2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw wrap(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        throw wrap(e1);
                                    }
                                }
                                try {
                                    Object[] args17 = com.jetbrains.codeWithMe.model.g.a(key12);
                                    Method method17 = com.jetbrains.codeWithMe.model.g.d(6155418659293175927L, lambdaToken);
                                    try {
                                        position = (Object) method17.invoke(info, args17);
                                        break block3;
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                                throw wrap(e1);
                            }
                            IllegalArgumentException e1;
                            try {
                                if (position != (CardPosition) com.jetbrains.codeWithMe.model.g.c(6150030949753676016L,
                                        lambdaToken).get(null)) {
                                    break block2;
                                }
                                Object[] args17 = com.jetbrains.codeWithMe.model.g.d();
                                Method method17 = com.jetbrains.codeWithMe.model.g.d(6224549941397017182L, lambdaToken);
                                try {
                                    booleanValue = (Boolean) method17.invoke(set, args17);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (tag != null) {
                                    break block1;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw wrap(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw wrap(e1);
                                }
                            }
                            try {
                                if (booleanValue) {
                                    break block2;
                                }
                                booleanValue = true;
                                break block1;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw wrap(e1);
                        }
                        booleanValue = false;
                    }
                    return booleanValue;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method method14 = com.jetbrains.codeWithMe.model.g.d(3886557592123771774L, token);
            try {
                method14.invoke(this, args14);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args15 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(3887672349499641277L,
                    token).get(null), key8, (Consumer<RemoteItem>) item -> {
                try {
                    long lambdaToken = 128846504225980L;
                    long key11 = lambdaToken ^ 0x7e6b690de814L;
                    String tag = RemoteEnvironment.tag();
                    RemoteItem current;
                    try {
                        current = item;
                        if (tag == null) {
                            if (current == null) {
                                return;
                            }
                            current = item;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrap(e1);
                    }
                    Object[] args17 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(7943838986712691519L,
                            lambdaToken).get(null), key11, (Consumer<ModelHost>) host -> {
                        try {
                            long lambdaToken2 = 120075362343697L;
                            long key13 = lambdaToken2 ^ 0x6d7c6d541e1L;
                            long key14 = lambdaToken2 ^ 0x719fc2aa522fL;
                            int hostId = (int) (key14 >>> 32);
                            int hostKind = (int) (key14 << 32 >>> 48);
                            int hostFlags = (int) (key14 << 48 >>> 48);
                            String tag2 = RemoteEnvironment.tag();
                            block1: {
                                IllegalArgumentException e2;
                                block2: {
                                    block3: {
                                        IllegalArgumentException e3;
                                        try {
                                            if (tag2 != null) {
                                                break block3;
                                            }
                                            if (!(host instanceof RemoteBinding)) {
                                                break block2;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            try {
                                                throw wrap(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                throw wrap(e3);
                                            }
                                        }
                                        try {
                                            Object[] args18 = com.jetbrains.codeWithMe.model.g.a(key13);
                                            Method method18 = com.jetbrains.codeWithMe.model.g.d(-7422400594761194594L,
                                                    lambdaToken2);
                                            try {
                                                method18.invoke(this, args18);
                                                break block3;
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                        throw wrap(e3);
                                    }
                                    try {
                                        if (tag2 == null) {
                                            break block1;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        throw wrap(e2);
                                    }
                                }
                                try {
                                    Object[] args18 = com.jetbrains.codeWithMe.model.g.a(hostId, (short) hostKind, hostFlags);
                                    Method method18 = com.jetbrains.codeWithMe.model.g.d(-7422433048749851140L, lambdaToken2);
                                    try {
                                        method18.invoke(this, args18);
                                        break block1;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw wrap(e2);
                            }
                            com.jetbrains.codeWithMe.model.g.c(-7422983649811590430L, lambdaToken2).set(this, host);
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
                    Method method17 = com.jetbrains.codeWithMe.model.g.d(7988005792941618939L, lambdaToken);
                    RemoteItem receiver = current;
                    try {
                        method17.invoke(receiver, args17);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method method15 = com.jetbrains.codeWithMe.model.g.d(3833395733804407504L, token);
            try {
                method15.invoke(this, args15);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args16 = com.jetbrains.codeWithMe.model.g.a(key9,
                    com.jetbrains.codeWithMe.model.g.c(3881299558385326715L, token).get(null),
                    com.jetbrains.codeWithMe.model.g.c(3789359342156928164L, token).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaToken = 35923269254195L;
                    long key11 = lambdaToken ^ 0x4de60de15a0dL;
                    long key12 = lambdaToken ^ 0x6515a35dacb3L;
                    String tag = RemoteEnvironment.tag();
                    boolean booleanValue;
                    block1: {
                        IllegalArgumentException e1;
                        try {
                            booleanValue = (Boolean) pair.getFirst();
                            if (tag != null) {
                                break block1;
                            }
                            if (!booleanValue) {
                                return;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw wrap(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw wrap(e1);
                            }
                        }
                        try {
                            booleanValue = (Boolean) pair.getSecond();
                            break block1;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw wrap(e1);
                    }
                    RemoteSessionStatus self;
                    block2: {
                        block3: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            block4: {
                                try {
                                    if (tag != null) {
                                        break block3;
                                    }
                                    if (!booleanValue) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw wrap(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break block4;
                                    }
                                }
                                try {
                                    try {
                                        self = this;
                                        if (tag != null) {
                                            break block2;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break block4;
                                    }
                                    Object[] args17 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-9047226690995843L,
                                            lambdaToken).get(null), key11);
                                    Method method17 = com.jetbrains.codeWithMe.model.g.d(-109102992639373337L, lambdaToken);
                                    RemoteSessionStatus self1 = self;
                                    Object result;
                                    try {
                                        result = method17.invoke(self1, args17);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    booleanValue = (Boolean) result;
                                    break block3;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                    throw wrap(e2);
                                }
                            }
                            try {
                                throw wrap(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw wrap(e2);
                        }
                        if (!booleanValue) {
                            return;
                        }
                        self = this;
                    }
                    Object[] args17 = com.jetbrains.codeWithMe.model.g.a(key12);
                    Method method17 = com.jetbrains.codeWithMe.model.g.d(-9805735655607807L, lambdaToken);
                    RemoteSessionStatus self1 = self;
                    try {
                        method17.invoke(self1, args17);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method method16 = com.jetbrains.codeWithMe.model.g.d(3829266584532433484L, token);
            try {
                method16.invoke(this, args16);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void refresh(long token) {
        try {
            long key1 = token ^ 0x7ee6937a2fbL;
            int id = (int) (key1 >>> 32);
            int kind = (int) (key1 << 32 >>> 48);
            int flags = (int) (key1 << 48 >>> 48);
            long key3 = token ^ 0x6a8fbd67cceL;
            long key4 = token ^ 0x2a655a54b1dfL;
            String tag = RemoteEnvironment.tag();
            boolean hasCallback = com.jetbrains.codeWithMe.model.g.c(-2802007092026158333L, token).get(this) instanceof RemoteCallback;
            String tag1 = tag;
            RemoteSessionStatus self;
            RemoteEnvironment env;
            block1: {
                block2: {
                    IllegalArgumentException e;
                    try {
                        self = this;
                        env = (RemoteEnvironment) com.jetbrains.codeWithMe.model.g.c(-2802205616836812866L, token).get(null);
                        if (tag1 != null) {
                            break block1;
                        }
                        Object[] args = com.jetbrains.codeWithMe.model.g.a(env, id, (short) kind, Boolean.valueOf(true), flags);
                        Method method = com.jetbrains.codeWithMe.model.g.d(-2827989522745304233L, token);
                        RemoteSessionStatus self1 = self;
                        try {
                            method.invoke(self1, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (hasCallback) {
                            break block2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw wrap(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw wrap(e);
                        }
                    }
                    try {
                        Object defaultKey = com.jetbrains.codeWithMe.model.g.c(-2858083070698206823L, token).get(null);
                        Object[] args = com.jetbrains.codeWithMe.model.g.d();
                        Method method = com.jetbrains.codeWithMe.model.g.d(-2650566983150928465L, token);
                        Object defaultValue;
                        try {
                            defaultValue = method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args1 = com.jetbrains.codeWithMe.model.g.a(defaultKey, id, (short) kind, defaultValue, flags);
                        Method method1 = com.jetbrains.codeWithMe.model.g.d(-2827989522745304233L, token);
                        try {
                            method1.invoke(this, args1);
                            break block2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw wrap(e);
                }
                self = this;
                env = (RemoteEnvironment) com.jetbrains.codeWithMe.model.g.c(-2842201664284095280L, token).get(null);
            }
            Object[] args = com.jetbrains.codeWithMe.model.g.a(env, key3);
            Method method = com.jetbrains.codeWithMe.model.g.d(-2828497884239140572L, token);
            RemoteSessionStatus self1 = self;
            Object result;
            try {
                result = method.invoke(self1, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemInfo info = (ItemInfo) result;
            boolean matches;
            block3: {
                block4: {
                    Object position;
                    Object expected;
                    IllegalArgumentException e;
                    block5: {
                        block6: {
                            IllegalArgumentException e1;
                            try {
                                position = info;
                                expected = tag1;
                                if (token < 0L) {
                                    break block5;
                                }
                                if (expected != null) {
                                    break block6;
                                }
                                if (position == null) {
                                    break block4;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw wrap(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw wrap(e1);
                                }
                            }
                            try {
                                Object[] args1 = com.jetbrains.codeWithMe.model.g.a(key4);
                                Method method1 = com.jetbrains.codeWithMe.model.g.d(-2846150097026896485L, token);
                                try {
                                    position = (Object) method1.invoke(info, args1);
                                    break block6;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw wrap(e1);
                        }
                        try {
                            expected = com.jetbrains.codeWithMe.model.g.c(-2831271406346015460L, token).get(null);
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                            throw wrap(e);
                        }
                    }
                    try {
                        if (position == (CardPosition) expected) {
                            matches = true;
                            break block3;
                        }
                        break block4;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw wrap(e);
                }
                matches = false;
            }
            boolean matched = matches;
            RemoteEnvironment env2;
            boolean value;
            try {
                env2 = (RemoteEnvironment) com.jetbrains.codeWithMe.model.g.c(-2802112120470521554L, token).get(null);
                value = matched;
                if (tag1 == null) {
                    value = !value;
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            Object[] args1 = com.jetbrains.codeWithMe.model.g.a(env2, id, (short) kind, Boolean.valueOf(value), flags);
            Method method1 = com.jetbrains.codeWithMe.model.g.d(-2827989522745304233L, token);
            try {
                method1.invoke(this, args1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void notifyChange(int id, short kind, int flags) {
        try {
            long token = (long) id << 32 | (long) kind << 48 >>> 32 | (long) flags << 48 >>> 48;
            long key2 = token ^ 0x70a66d48b135L;
            Object[] args = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-3831745664721007504L,
                    token).get(null), (int) (key2 >>> 32), (short) (int) (key2 << 32 >>> 48), Boolean.valueOf(false),
                    (int) (key2 << 48 >>> 48));
            Method method = com.jetbrains.codeWithMe.model.g.d(-3814969124782454631L, token);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onItemsChanged(@NotNull SharingItem item, long token, boolean enabled) {
        try {
            long key2 = token ^ 0x9bc161ad99cL;
            long key1 = token ^ 0x8fa84fb07a9L;
            int id = (int) (key1 >>> 32);
            int kind = (int) (key1 << 32 >>> 48);
            int flags = (int) (key1 << 48 >>> 48);
            String tag = RemoteEnvironment.tag();
            try {
                if (item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.g.a(5);
                    Method method = com.jetbrains.codeWithMe.model.g.d(8957436768947951560L, token);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(9008329019677306059L,
                    token).get(null), key2);
            Method method = com.jetbrains.codeWithMe.model.g.d(9073951970996767862L, token);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) current);
            block1: {
                IllegalArgumentException e;
                block2: {
                    IllegalArgumentException e1;
                    block3: {
                        try {
                            if (tag != null) {
                                break block1;
                            }
                            if (!enabled) {
                                break block2;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw wrap(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break block3;
                            }
                        }
                        try {
                            try {
                                Object[] args1 = com.jetbrains.codeWithMe.model.g.a(item);
                                Method method1 = com.jetbrains.codeWithMe.model.g.d(8957622602975559681L, token);
                                try {
                                    method1.invoke(set, args1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (token > 0L) {
                                    if (tag != null) {
                                        break block2;
                                    }
                                    break block1;
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw wrap(e);
                        }
                    }
                    try {
                        throw wrap(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrap(e);
                    }
                }
                try {
                    Object[] args1 = com.jetbrains.codeWithMe.model.g.a(item);
                    Method method1 = com.jetbrains.codeWithMe.model.g.d(8957523015373515994L, token);
                    try {
                        ((Boolean) method1.invoke(set, args1)).booleanValue();
                        break block1;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw wrap(e);
            }
            Object[] args1 = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(9008329019677306059L,
                    token).get(null), id, (short) kind, set, flags);
            Method method1 = com.jetbrains.codeWithMe.model.g.d(9048569031529987589L, token);
            try {
                method1.invoke(this, args1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onAttach(long token) {
        try {
            long key2 = token ^ 0x28d6a8daf0f8L;
            long key3 = token ^ 0xb614935736eL;
            String tag = RemoteEnvironment.tag();
            Object[] args = com.jetbrains.codeWithMe.model.g.a(key2, this);
            Method method = com.jetbrains.codeWithMe.model.g.d(6011803142698226177L, token);
            RemoteItem item;
            String tag1;
            try {
                item = (RemoteItem) method.invoke(null, args);
                tag1 = tag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteItem current;
            try {
                current = item;
                if (token <= 0L) {
                    return;
                }
                if (tag1 == null) {
                    if (current == null) {
                        return;
                    }
                    current = item;
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            Object[] args1 = com.jetbrains.codeWithMe.model.g.a(key3);
            Method method1 = com.jetbrains.codeWithMe.model.g.d(6011986397548885216L, token);
            RemoteItem receiver = current;
            try {
                method1.invoke(receiver, args1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void throwArgumentError(int index) {
        long key = 112779387444744L;
        String tag = RemoteEnvironment.tag();
        String format;
        Object[] args;
        block1: {
            IllegalArgumentException e;
            block2: {
                IllegalArgumentException e1;
                block3: {
                    block4: {
                        IllegalArgumentException e2;
                        block5: {
                            block6: {
                                IllegalArgumentException e3;
                                block7: {
                                    block8: {
                                        IllegalArgumentException e4;
                                        block9: {
                                            block10: {
                                                IllegalArgumentException e5;
                                                block11: {
                                                    try {
                                                        format = decode(-2136178860 - 13297, -2136178860 - 29725, (int) key);
                                                        args = new Object[3];
                                                        if (tag != null) {
                                                            break block1;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break block10;
                                                            case 2:
                                                                break block8;
                                                            case 3:
                                                                break block6;
                                                            case 4:
                                                                break block4;
                                                            case 5:
                                                                break block2;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        try {
                                                            throw wrap(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break block11;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = decode(-2136178860 - 13300, -2136178860 - 18957,
                                                                    (int) key);
                                                            if (tag != null) {
                                                                break block10;
                                                            }
                                                            break block1;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break block9;
                                                    }
                                                }
                                                try {
                                                    throw wrap(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break block9;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decode(-2136178860 - 13299, -2136178860 - 11632, (int) key);
                                                    if (tag != null) {
                                                        break block8;
                                                    }
                                                    break block1;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break block7;
                                            }
                                        }
                                        try {
                                            throw wrap(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break block7;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decode(-2136178860 - 13294, 2136178860 + 15528, (int) key);
                                            if (tag != null) {
                                                break block6;
                                            }
                                            break block1;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break block5;
                                    }
                                }
                                try {
                                    throw wrap(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break block5;
                                }
                            }
                            try {
                                try {
                                    args[0] = decode(-2136178860 - 13293, 2136178860 + 16069, (int) key);
                                    if (tag != null) {
                                        break block4;
                                    }
                                    break block1;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break block3;
                            }
                        }
                        try {
                            throw wrap(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break block3;
                        }
                    }
                    try {
                        try {
                            args[0] = decode(-2136178860 - 13296, -2136178860 - 1087, (int) key);
                            if (tag != null) {
                                break block2;
                            }
                            break block1;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrap(e);
                    }
                }
                try {
                    throw wrap(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw wrap(e);
                }
            }
            try {
                args[0] = decode(-2136178860 - 13295, -2136178860 - 17877, (int) key);
                break block1;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw wrap(e);
        }
        block13: {
            IllegalArgumentException e;
            block14: {
                IllegalArgumentException e1;
                block15: {
                    try {
                        args[1] = decode(-2136178860 - 13290, -2136178860 - 22559, (int) key);
                        if (tag != null) {
                            break block13;
                        }
                        switch (index) {
                            case 5:
                                break block14;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw wrap(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break block15;
                        }
                    }
                    try {
                        try {
                            args[2] = decode(-2136178860 - 13289, -2136178860 - 14628, (int) key);
                            if (tag != null) {
                                break block14;
                            }
                            break block13;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrap(e);
                    }
                }
                try {
                    throw wrap(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw wrap(e);
                }
            }
            try {
                args[2] = decode(-2136178860 - 13292, 2136178860 + 9046, (int) key);
                break block13;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw wrap(e);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException wrap(IllegalArgumentException e) {
        return e;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String decode(int first, int second, int third) {
        int slot = (first ^ third ^ 0xffffd56a) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 0;
                    break;
                case 1:
                    shift = 1;
                    break;
                case 2:
                    shift = 223;
                    break;
                case 3:
                    shift = 70;
                    break;
                case 4:
                    shift = 214;
                    break;
                case 5:
                    shift = 38;
                    break;
                case 6:
                    shift = 188;
                    break;
                case 7:
                    shift = 71;
                    break;
                case 8:
                    shift = 234;
                    break;
                case 9:
                    shift = 176;
                    break;
                case 10:
                    shift = 233;
                    break;
                case 11:
                    shift = 31;
                    break;
                case 12:
                    shift = 243;
                    break;
                case 13:
                    shift = 66;
                    break;
                case 14:
                    shift = 210;
                    break;
                case 15:
                    shift = 101;
                    break;
                case 16:
                    shift = 171;
                    break;
                case 17:
                    shift = 155;
                    break;
                case 18:
                    shift = 132;
                    break;
                case 19:
                    shift = 128;
                    break;
                case 20:
                    shift = 102;
                    break;
                case 21:
                    shift = 195;
                    break;
                case 22:
                    shift = 215;
                    break;
                case 23:
                    shift = 209;
                    break;
                case 24:
                    shift = 51;
                    break;
                case 25:
                    shift = 144;
                    break;
                case 26:
                    shift = 68;
                    break;
                case 27:
                    shift = 25;
                    break;
                case 28:
                    shift = 186;
                    break;
                case 29:
                    shift = 154;
                    break;
                case 30:
                    shift = 194;
                    break;
                case 31:
                    shift = 116;
                    break;
                case 32:
                    shift = 145;
                    break;
                case 33:
                    shift = 112;
                    break;
                case 34:
                    shift = 152;
                    break;
                case 35:
                    shift = 221;
                    break;
                case 36:
                    shift = 96;
                    break;
                case 37:
                    shift = 226;
                    break;
                case 38:
                    shift = 80;
                    break;
                case 39:
                    shift = 220;
                    break;
                case 40:
                    shift = 156;
                    break;
                case 41:
                    shift = 137;
                    break;
                case 42:
                    shift = 15;
                    break;
                case 43:
                    shift = 52;
                    break;
                case 44:
                    shift = 20;
                    break;
                case 45:
                    shift = 249;
                    break;
                case 46:
                    shift = 251;
                    break;
                case 47:
                    shift = 160;
                    break;
                case 48:
                    shift = 30;
                    break;
                case 49:
                    shift = 230;
                    break;
                case 50:
                    shift = 170;
                    break;
                case 51:
                    shift = 92;
                    break;
                case 52:
                    shift = 217;
                    break;
                case 53:
                    shift = 39;
                    break;
                case 54:
                    shift = 79;
                    break;
                case 55:
                    shift = 203;
                    break;
                case 56:
                    shift = 58;
                    break;
                case 57:
                    shift = 5;
                    break;
                case 58:
                    shift = 14;
                    break;
                case 59:
                    shift = 201;
                    break;
                case 60:
                    shift = 191;
                    break;
                case 61:
                    shift = 120;
                    break;
                case 62:
                    shift = 200;
                    break;
                case 63:
                    shift = 73;
                    break;
                case 64:
                    shift = 87;
                    break;
                case 65:
                    shift = 164;
                    break;
                case 66:
                    shift = 190;
                    break;
                case 67:
                    shift = 141;
                    break;
                case 68:
                    shift = 44;
                    break;
                case 69:
                    shift = 247;
                    break;
                case 70:
                    shift = 82;
                    break;
                case 71:
                    shift = 232;
                    break;
                case 72:
                    shift = 41;
                    break;
                case 73:
                    shift = 91;
                    break;
                case 74:
                    shift = 192;
                    break;
                case 75:
                    shift = 245;
                    break;
                case 76:
                    shift = 131;
                    break;
                case 77:
                    shift = 181;
                    break;
                case 78:
                    shift = 252;
                    break;
                case 79:
                    shift = 115;
                    break;
                case 80:
                    shift = 4;
                    break;
                case 81:
                    shift = 60;
                    break;
                case 82:
                    shift = 16;
                    break;
                case 83:
                    shift = 28;
                    break;
                case 84:
                    shift = 187;
                    break;
                case 85:
                    shift = 59;
                    break;
                case 86:
                    shift = 3;
                    break;
                case 87:
                    shift = 33;
                    break;
                case 88:
                    shift = 122;
                    break;
                case 89:
                    shift = 6;
                    break;
                case 90:
                    shift = 224;
                    break;
                case 91:
                    shift = 47;
                    break;
                case 92:
                    shift = 98;
                    break;
                case 93:
                    shift = 151;
                    break;
                case 94:
                    shift = 149;
                    break;
                case 95:
                    shift = 109;
                    break;
                case 96:
                    shift = 77;
                    break;
                case 97:
                    shift = 29;
                    break;
                case 98:
                    shift = 45;
                    break;
                case 99:
                    shift = 183;
                    break;
                case 100:
                    shift = 55;
                    break;
                case 101:
                    shift = 62;
                    break;
                case 102:
                    shift = 50;
                    break;
                case 103:
                    shift = 189;
                    break;
                case 104:
                    shift = 239;
                    break;
                case 105:
                    shift = 72;
                    break;
                case 106:
                    shift = 107;
                    break;
                case 107:
                    shift = 114;
                    break;
                case 108:
                    shift = 9;
                    break;
                case 109:
                    shift = 237;
                    break;
                case 110:
                    shift = 48;
                    break;
                case 111:
                    shift = 250;
                    break;
                case 112:
                    shift = 150;
                    break;
                case 113:
                    shift = 86;
                    break;
                case 114:
                    shift = 138;
                    break;
                case 115:
                    shift = 74;
                    break;
                case 116:
                    shift = 244;
                    break;
                case 117:
                    shift = 157;
                    break;
                case 118:
                    shift = 53;
                    break;
                case 119:
                    shift = 94;
                    break;
                case 120:
                    shift = 227;
                    break;
                case 121:
                    shift = 185;
                    break;
                case 122:
                    shift = 99;
                    break;
                case 123:
                    shift = 88;
                    break;
                case 124:
                    shift = 2;
                    break;
                case 125:
                    shift = 178;
                    break;
                case 126:
                    shift = 246;
                    break;
                case 127:
                    shift = 37;
                    break;
                case 128:
                    shift = 23;
                    break;
                case 129:
                    shift = 65;
                    break;
                case 130:
                    shift = 17;
                    break;
                case 131:
                    shift = 228;
                    break;
                case 132:
                    shift = 129;
                    break;
                case 133:
                    shift = 43;
                    break;
                case 134:
                    shift = 219;
                    break;
                case 135:
                    shift = 174;
                    break;
                case 136:
                    shift = 22;
                    break;
                case 137:
                    shift = 207;
                    break;
                case 138:
                    shift = 63;
                    break;
                case 139:
                    shift = 64;
                    break;
                case 140:
                    shift = 108;
                    break;
                case 141:
                    shift = 46;
                    break;
                case 142:
                    shift = 193;
                    break;
                case 143:
                    shift = 212;
                    break;
                case 144:
                    shift = 146;
                    break;
                case 145:
                    shift = 167;
                    break;
                case 146:
                    shift = 136;
                    break;
                case 147:
                    shift = 163;
                    break;
                case 148:
                    shift = 208;
                    break;
                case 149:
                    shift = 206;
                    break;
                case 150:
                    shift = 213;
                    break;
                case 151:
                    shift = 93;
                    break;
                case 152:
                    shift = 104;
                    break;
                case 153:
                    shift = 100;
                    break;
                case 154:
                    shift = 238;
                    break;
                case 155:
                    shift = 83;
                    break;
                case 156:
                    shift = 111;
                    break;
                case 157:
                    shift = 24;
                    break;
                case 158:
                    shift = 40;
                    break;
                case 159:
                    shift = 173;
                    break;
                case 160:
                    shift = 36;
                    break;
                case 161:
                    shift = 242;
                    break;
                case 162:
                    shift = 140;
                    break;
                case 163:
                    shift = 240;
                    break;
                case 164:
                    shift = 180;
                    break;
                case 165:
                    shift = 18;
                    break;
                case 166:
                    shift = 218;
                    break;
                case 167:
                    shift = 205;
                    break;
                case 168:
                    shift = 13;
                    break;
                case 169:
                    shift = 158;
                    break;
                case 170:
                    shift = 184;
                    break;
                case 171:
                    shift = 49;
                    break;
                case 172:
                    shift = 169;
                    break;
                case 173:
                    shift = 8;
                    break;
                case 174:
                    shift = 12;
                    break;
                case 175:
                    shift = 106;
                    break;
                case 176:
                    shift = 130;
                    break;
                case 177:
                    shift = 153;
                    break;
                case 178:
                    shift = 7;
                    break;
                case 179:
                    shift = 231;
                    break;
                case 180:
                    shift = 135;
                    break;
                case 181:
                    shift = 199;
                    break;
                case 182:
                    shift = 182;
                    break;
                case 183:
                    shift = 27;
                    break;
                case 184:
                    shift = 85;
                    break;
                case 185:
                    shift = 90;
                    break;
                case 186:
                    shift = 69;
                    break;
                case 187:
                    shift = 177;
                    break;
                case 188:
                    shift = 162;
                    break;
                case 189:
                    shift = 61;
                    break;
                case 190:
                    shift = 175;
                    break;
                case 191:
                    shift = 166;
                    break;
                case 192:
                    shift = 110;
                    break;
                case 193:
                    shift = 21;
                    break;
                case 194:
                    shift = 123;
                    break;
                case 195:
                    shift = 161;
                    break;
                case 196:
                    shift = 117;
                    break;
                case 197:
                    shift = 42;
                    break;
                case 198:
                    shift = 139;
                    break;
                case 199:
                    shift = 204;
                    break;
                case 200:
                    shift = 84;
                    break;
                case 201:
                    shift = 148;
                    break;
                case 202:
                    shift = 32;
                    break;
                case 203:
                    shift = 236;
                    break;
                case 204:
                    shift = 235;
                    break;
                case 205:
                    shift = 147;
                    break;
                case 206:
                    shift = 165;
                    break;
                case 207:
                    shift = 133;
                    break;
                case 208:
                    shift = 11;
                    break;
                case 209:
                    shift = 105;
                    break;
                case 210:
                    shift = 229;
                    break;
                case 211:
                    shift = 143;
                    break;
                case 212:
                    shift = 57;
                    break;
                case 213:
                    shift = 125;
                    break;
                case 214:
                    shift = 19;
                    break;
                case 215:
                    shift = 179;
                    break;
                case 216:
                    shift = 255;
                    break;
                case 217:
                    shift = 127;
                    break;
                case 218:
                    shift = 54;
                    break;
                case 219:
                    shift = 211;
                    break;
                case 220:
                    shift = 196;
                    break;
                case 221:
                    shift = 89;
                    break;
                case 222:
                    shift = 202;
                    break;
                case 223:
                    shift = 225;
                    break;
                case 224:
                    shift = 26;
                    break;
                case 225:
                    shift = 142;
                    break;
                case 226:
                    shift = 56;
                    break;
                case 227:
                    shift = 253;
                    break;
                case 228:
                    shift = 124;
                    break;
                case 229:
                    shift = 95;
                    break;
                case 230:
                    shift = 78;
                    break;
                case 231:
                    shift = 121;
                    break;
                case 232:
                    shift = 67;
                    break;
                case 233:
                    shift = 103;
                    break;
                case 234:
                    shift = 248;
                    break;
                case 235:
                    shift = 118;
                    break;
                case 236:
                    shift = 10;
                    break;
                case 237:
                    shift = 113;
                    break;
                case 238:
                    shift = 134;
                    break;
                case 239:
                    shift = 168;
                    break;
                case 240:
                    shift = 126;
                    break;
                case 241:
                    shift = 34;
                    break;
                case 242:
                    shift = 222;
                    break;
                case 243:
                    shift = 119;
                    break;
                case 244:
                    shift = 198;
                    break;
                case 245:
                    shift = 76;
                    break;
                case 246:
                    shift = 254;
                    break;
                case 247:
                    shift = 81;
                    break;
                case 248:
                    shift = 241;
                    break;
                case 249:
                    shift = 75;
                    break;
                case 250:
                    shift = 159;
                    break;
                case 251:
                    shift = 216;
                    break;
                case 252:
                    shift = 97;
                    break;
                case 253:
                    shift = 197;
                    break;
                case 254:
                    shift = 172;
                    break;
                default:
                    shift = 35;
                    break;
            }
            int offset = shift;
            int mixed;
            int keyLow = ((mixed = second ^ third) & 0xff) - offset;
            if (keyLow < 0) {
                keyLow += 256;
            }
            int keyHigh = ((mixed & 0xffff) >>> 8) - offset;
            if (keyHigh < 0) {
                keyHigh += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                int parity = n % 2;
                int idx = n;
                char ch = chars[idx];
                if (parity == 0) {
                    chars[idx] = (char) (ch ^ keyLow);
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[idx] = (char) (ch ^ keyHigh);
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[n]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

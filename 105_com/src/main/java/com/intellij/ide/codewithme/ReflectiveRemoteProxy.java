package com.intellij.ide.codewithme;

import com.intellij.ide.licensing.InfoProvider;
import com.intellij.ide.licensing.DateTextArgs;
import com.intellij.ide.licensing.DefaultLogFilter;
import com.intellij.ide.licensing.LabelArgs;
import com.intellij.ide.licensing.LogCategory;
import com.intellij.ide.licensing.MessageArgs;
import com.intellij.ide.licensing.ProxyResult;
import com.intellij.ide.licensing.StringArgs;
import com.intellij.licensing.api.CompletionHandler;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An implementation of the {@link Listener} interface whose members call into
 * the wrapped {@link RemoteService} and related objects through reflective handles.
 */
public class ReflectiveRemoteProxy implements Listener {
    private static final String[] STRING_DATA;
    private static final String[] STRING_CACHE;

    // Builds the encoded string table read by decode(int, int, int).
    static {
        String[] strings = new String[33];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 24;
        int pos = -1;
        int key = 67;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                char c3;
                switch (index % 7) {
                    case 5:
                        c3 = 'v';
                        break;
                    case 4:
                        c3 = 's';
                        break;
                    case 3:
                        c3 = 'I';
                        break;
                    case 2:
                        c3 = 5;
                        break;
                    case 1:
                        c3 = 4;
                        break;
                    case 0:
                        c3 = '>';
                        break;
                    default:
                        c3 = ')';
                        break;
                }
                chars[index] = (char) (chars[index] ^ c3 ^ key);
                index++;
            } while (index < length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 12;
            pos = -1;
            key = 43;
            secondPart = true;
        }
        STRING_DATA = strings;
        STRING_CACHE = new String[33];
    }

    public ReflectiveRemoteProxy(@NotNull RemoteService service, long l) {
        if (service == null) {
            throwFormatted(0);
        }

        delegate = service;
    }

    @Override
    @NlsSafe
    @NotNull
    public String invokeStringLookup(@NotNull InfoProvider provider, long l) {
        try {
            Object obj = provider;
            if (-1L < l) {
                try {
                    if (provider == null) {
                        try {
                            ReflectionAccess.method(1132398601737879076L, l).invoke((Object) null, ReflectionAccess.args(1));
                        } catch (InvocationTargetException invocationtargetexception) {
                            throw invocationtargetexception.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException illegalargumentexception) {
                    throw wrap(illegalargumentexception);
                }
                try {
                    obj = ReflectionAccess.method(1012723467419215924L, l).invoke(ReflectionAccess.field(1130549743089973471L, l).get(this), ReflectionAccess.args(provider));
                } catch (InvocationTargetException invocationtargetexception) {
                    throw invocationtargetexception.getTargetException();
                }
            }
            String s = (String) obj;
            try {
                if (0 < l && s == null) {
                    try {
                        ReflectionAccess.method(1132398601737879076L, l).invoke((Object) null, ReflectionAccess.args(2));
                    } catch (InvocationTargetException invocationtargetexception1) {
                        throw invocationtargetexception1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception1) {
                throw wrap(illegalargumentexception1);
            }
            return s;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @Nullable
    public String findValue(@NotNull InfoProvider provider, long l) {
        try {
            long l1 = l ^ 0x5d5f3d48ae96L;
            try {
                try {
                    if (provider == null) {
                        try {
                            ReflectionAccess.method(3458596726417989228L, l).invoke((Object) null, ReflectionAccess.args(3));
                        } catch (InvocationTargetException invocationtargetexception) {
                            throw invocationtargetexception.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException illegalargumentexception) {
                    throw wrap(illegalargumentexception);
                }
                return (String) ReflectionAccess.method(3456661638510622984L, l).invoke(ReflectionAccess.field(3456781969768863895L, l).get(this), ReflectionAccess.args(l1, provider));
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @Nullable
    public String lookupOptional(@NotNull long l, @NotNull CompletionHandler completionhandler) {
        try {
            long l1 = l ^ 0x7c4e79742b5eL;
            long l2 = l ^ 0x7dbcb2113d90L;
            long l3 = l ^ 0x1a54a94b3c51L;
            long l4 = l ^ 0x6da24f8a52d6L;
            int flag = FeatureFlags.mode();

            try {
                if (completionhandler == null) {
                    try {
                        ReflectionAccess.method(3154292215336671829L, l).invoke((Object) null, ReflectionAccess.args(4));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }

            boolean flag1;
            try {
                flag1 = ((Boolean) ReflectionAccess.method(3154413222775323772L, l).invoke(this, ReflectionAccess.args(l1, completionhandler))).booleanValue();
                if (-1L < l && flag == 0) {
                    if (flag1) {
                        return (String) ReflectionAccess.method(2966037460677653492L, l).invoke((Object) null, ReflectionAccess.args(l3, decode(635427360 - 8814, -635427360 - -11961, (int) l), new Object[0]));
                    }
                    flag1 = ((Boolean) ReflectionAccess.method(3152936963420487828L, l).invoke(this, ReflectionAccess.args(l2, completionhandler))).booleanValue();
                }
                if (l != 0L && flag == 0) {
                    if (flag1) {
                        return (String) ReflectionAccess.method(2966037460677653492L, l).invoke((Object) null, ReflectionAccess.args(l3, decode(635427360 - 8814, -635427360 - -11961, (int) l), new Object[0]));
                    }
                    flag1 = ((Boolean) ReflectionAccess.method(3152842258755840682L, l).invoke(this, ReflectionAccess.args(l4, completionhandler))).booleanValue();
                }
                if (!flag1) {
                    return null;
                }
                return (String) ReflectionAccess.method(2966037460677653492L, l).invoke((Object) null, ReflectionAccess.args(l3, decode(635427360 - 8813, 635427360 - 19800, (int) l), new Object[0]));
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    protected boolean checkFlag(@NotNull long l, @NotNull CompletionHandler completionhandler) {
        try {
            long l1 = l ^ 0x86006e90893L;
            int flag = FeatureFlags.mode();
            try {
                if (flag == 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(42837251076927755L, l).invoke((Object) null, ReflectionAccess.args(5));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                return ((Boolean) ReflectionAccess.method(72551031533743792L, l).invoke(completionhandler, ReflectionAccess.args((int) (l1 >>> 32), (byte) (int) (l1 << 32 >>> 56), (int) (l1 << 40 >>> 40)))).booleanValue();
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    protected boolean matchesOrigin(@NotNull long l, @NotNull CompletionHandler completionhandler) {
        try {
            long l1 = l ^ 0x6eab21a4648fL;
            int flag = FeatureFlags.state();
            try {
                if (flag != 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(1609528559401772997L, l).invoke((Object) null, ReflectionAccess.args(6));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                return ((Boolean) ReflectionAccess.method(1715351272110110260L, l).invoke(completionhandler, ReflectionAccess.args((int) (l1 >>> 32), (byte) (int) (l1 << 32 >>> 56), (int) (l1 << 40 >>> 40)))).booleanValue();
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    protected boolean isOwnedBy(@NotNull long l, @NotNull CompletionHandler completionhandler) {
        try {
            long l1 = l ^ 0x76b6b3db66f9L;
            long l2 = l ^ 0x3f1550ae01c7L;
            int flag = FeatureFlags.state();

            try {
                if (flag != 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(8723509503173478531L, l).invoke((Object) null, ReflectionAccess.args(7));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                if (flag == 0 || completionhandler instanceof LogCategory) {
                    LogCategory logcategory = (LogCategory) completionhandler;
                    Object obj = ReflectionAccess.method(8926455314198624267L, l).invoke(logcategory, ReflectionAccess.args(l1));
                    return Boolean.TRUE.equals(ReflectionAccess.method(8926496061037241418L, l).invoke(obj, ReflectionAccess.args(new DefaultLogFilter(), l2)));
                }
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
            return false;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @NlsSafe
    @NotNull
    public String formatDescription(@NotNull long l, @NotNull CompletionHandler completionhandler) {
        try {
            long l1 = l ^ 0x659018796cf7L;
            long l2 = l ^ 0x2c33fb0c0bc9L;
            long l3 = l ^ 0x698326006a13L;
            long l4 = l ^ 0x64d04d636489L;
            int flag = FeatureFlags.mode();

            try {
                if (flag == 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(8295123132499640973L, l).invoke((Object) null, ReflectionAccess.args(8));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }

            String s;
            try {
                if (0L < l && flag == 0 && completionhandler instanceof LogCategory) {
                    ProxyResult proxyresult = (ProxyResult) ReflectionAccess.method(8209834482892993029L, l).invoke((LogCategory) completionhandler, ReflectionAccess.args(l1));
                    String s1 = String.valueOf(ReflectionAccess.method(8209881774427106884L, l).invoke(proxyresult, ReflectionAccess.args(new MessageArgs(), l2)));
                    String s3 = String.valueOf(ReflectionAccess.method(8209881774427106884L, l).invoke(proxyresult, ReflectionAccess.args(new StringArgs(), l2)));
                    String s2;
                    try {
                        s2 = StringUtil.isEmpty(s1) ? "" : decode(-1040695800 - 20128, 1040695800 + 26286, (int) l) + s1;
                    } catch (IllegalArgumentException illegalargumentexception1) {
                        throw wrap(illegalargumentexception1);
                    }
                    s = s3 + s2;
                } else if (0L < l) {
                    s = (String) ReflectionAccess.method(8145434742340198180L, l).invoke(completionhandler, ReflectionAccess.args(l3));
                } else {
                    s = (String) (Object) completionhandler;
                }
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
            try {
                String s1 = decode(-1040695800 - 20127, 1040695800 + (char) -17037, (int) l);
                if (l < 0L) {
                    return s1;
                }
                int code = 1;
                if (flag == 0) {
                    s1 = (String) ReflectionAccess.method(8210350055137815340L, l).invoke((Object) null, ReflectionAccess.args(l4, s1, new Object[]{s}));
                    if (s1 != null) {
                        return s1;
                    }
                    code = 9;
                }
                ReflectionAccess.method(8295123132499640973L, l).invoke((Object) null, ReflectionAccess.args(code));
                return s1;
            } catch (InvocationTargetException invocationtargetexception2) {
                throw invocationtargetexception2.getTargetException();
            } catch (IllegalArgumentException illegalargumentexception2) {
                throw wrap(illegalargumentexception2);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String formatDateRange(@NotNull CompletionHandler completionhandler, long l) {
        try {
            long l1 = l ^ 0x4c4baa8b60dL;
            long l2 = l ^ 0x6d93630f01b3L;
            long l3 = l ^ 0x2ddd2f998f65L;
            int flag = FeatureFlags.mode();

            try {
                if (completionhandler == null) {
                    try {
                        ReflectionAccess.method(-7425737014718322335L, l).invoke((Object) null, ReflectionAccess.args(10));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            Date date;
            try {
                date = (Date) ReflectionAccess.method(-7425870087939626459L, l).invoke(this, ReflectionAccess.args(completionhandler, l1));
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
            Date date1;
            try {
                date1 = (Date) ReflectionAccess.method(-7425647218941015671L, l).invoke(this, ReflectionAccess.args(completionhandler, l2));
                Object obj = date;
                if (-1L < l && flag == 0) {
                    if (obj == null) {
                        return null;
                    }
                    obj = date1;
                }
                try {
                    if (flag == 0) {
                        if (obj == null) {
                            return null;
                        }
                        obj = new Date();
                    }
                } catch (IllegalArgumentException illegalargumentexception1) {
                    throw wrap(illegalargumentexception1);
                }
                if (((Boolean) ReflectionAccess.method(-7401441967051030122L, l).invoke(obj, ReflectionAccess.args(date1))).booleanValue()) {
                    return (String) ReflectionAccess.method(-7341627350219243328L, l).invoke((Object) null, ReflectionAccess.args(l3, decode(-1559470860 - -(char) -22642, -1559470860 - -(char) -9338, (int) l), new Object[0]));
                }
                return (String) ReflectionAccess.method(-7341627350219243328L, l).invoke((Object) null, ReflectionAccess.args(l3, decode(-1559470860 - -(char) -22641, -1559470860 - -(char) -505, (int) l), new Object[0]));
            } catch (InvocationTargetException invocationtargetexception2) {
                throw invocationtargetexception2.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Nullable
    protected Date parseStartDate(@NotNull CompletionHandler completionhandler, long l) {
        try {
            long l1 = l ^ 0x6483404c07cL;
            int flag = FeatureFlags.mode();
            try {
                if (flag == 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(3386565374716026732L, l).invoke((Object) null, ReflectionAccess.args(11));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                return (Date) ReflectionAccess.method(3420758853442174006L, l).invoke(completionhandler, ReflectionAccess.args((int) (l1 >>> 32), (byte) (int) (l1 << 32 >>> 56), (int) (l1 << 40 >>> 40)));
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Nullable
    protected Date parseEndDate(@NotNull CompletionHandler completionhandler, long l) {
        try {
            long l1 = l ^ 0x410e198c86a8L;
            long l2 = l ^ 0x6adbb976e536L;
            long l3 = l ^ 0x40ee1dd9c47dL;
            long l4 = l ^ 0x8adfaf9e196L;
            int flag = FeatureFlags.mode();

            try {
                if (completionhandler == null) {
                    try {
                        ReflectionAccess.method(-7403612036708325166L, l).invoke((Object) null, ReflectionAccess.args(12));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }

            Date date = null;
            try {
                if (completionhandler instanceof LogCategory || flag != 0) {
                    LogCategory logcategory = (LogCategory) completionhandler;
                    ProxyResult proxyresult = (ProxyResult) ReflectionAccess.method(-7228254960987465638L, l).invoke(logcategory, ReflectionAccess.args(l1));
                    String s = (String) ReflectionAccess.method(-7226862039574197505L, l).invoke(logcategory, ReflectionAccess.args(l2));
                    date = (Date) ReflectionAccess.method(-7228137317857524709L, l).invoke(proxyresult, ReflectionAccess.args(new DateTextArgs(s, l3), l4));
                    return date;
                }
                return date;
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String describeEntry(@NotNull int i, byte byte0, @NotNull CompletionHandler completionhandler, int j) {
        try {
            long l = (long) i << 32 | (long) byte0 << 56 >>> 32 | (long) j << 40 >>> 40;
            long l1 = l ^ 0x3b9e91c70611L;
            int flag = FeatureFlags.state();

            try {
                if (flag != 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(7529468803253819885L, l).invoke((Object) null, ReflectionAccess.args(13));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                return (String) ReflectionAccess.method(7622095497977934292L, l).invoke(completionhandler, ReflectionAccess.args((int) (l1 >>> 32), (byte) (int) (l1 << 32 >>> 56), (int) (l1 << 40 >>> 40)));
            } catch (InvocationTargetException invocationtargetexception1) {
                throw invocationtargetexception1.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String resolveLabel(@NotNull CompletionHandler completionhandler, long l) {
        try {
            long l1 = l ^ 0x3175e7b3450cL;
            long l2 = l ^ 0x78d604c62232L;
            long l3 = l ^ 0x3035b2a94d72L;
            int flag = FeatureFlags.state();

            try {
                if (flag != 0 && completionhandler == null) {
                    try {
                        ReflectionAccess.method(6549753863749921654L, l).invoke((Object) null, ReflectionAccess.args(14));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }
            try {
                String s;
                if (flag == 0 || completionhandler instanceof LogCategory) {
                    LogCategory logcategory = (LogCategory) completionhandler;
                    ProxyResult proxyresult = (ProxyResult) ReflectionAccess.method(6346807807879994366L, l).invoke(logcategory, ReflectionAccess.args(l1));
                    Object obj = ReflectionAccess.method(6346714388399146943L, l).invoke(proxyresult, ReflectionAccess.args(new LabelArgs(), l2));
                    if (flag != 0) {
                        s = obj != null ? obj.toString() : null;
                    } else {
                        s = obj.toString();
                        if (l > 0L) {
                            s = null;
                        }
                    }
                } else {
                    s = null;
                }
                String pattern = s;
                int size = flag;
                if (-1L < l) {
                    if (flag != 0) {
                        if (pattern == null) {
                            return null;
                        }
                        pattern = decode(1044234690 + 1237, 1044234690 + 12340, (int) l);
                    }
                    size = 1;
                }
                Object[] aobj = new Object[size];
                aobj[0] = s;
                return (String) ReflectionAccess.method(6343972334819541719L, l).invoke((Object) null, ReflectionAccess.args(l3, pattern, aobj));
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    @Nullable
    public String buildMessage(@NotNull CompletionHandler completionhandler, @NotNull InfoProvider provider, long l) {
        try {
            long l1 = l ^ 0x2adadb593dacL;
            long l2 = l ^ 0xe22baa4b754L;
            long l3 = l ^ 0x7c0d727f94daL;
            long l4 = l ^ 0x56040aee3c5dL;
            long l5 = l ^ 0x4d32c0033c6dL;
            try {
                if (completionhandler == null) {
                    try {
                        ReflectionAccess.method(3168875424212327017L, l).invoke((Object) null, ReflectionAccess.args(15));
                    } catch (InvocationTargetException invocationtargetexception) {
                        throw invocationtargetexception.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                throw wrap(illegalargumentexception);
            }

            try {
                Object obj = provider;
                if (0L < l) {
                    try {
                        if (provider == null) {
                            ReflectionAccess.method(3168875424212327017L, l).invoke((Object) null, ReflectionAccess.args(16));
                        }
                    } catch (IllegalArgumentException illegalargumentexception1) {
                        throw wrap(illegalargumentexception1);
                    }
                    obj = ReflectionAccess.method(3169738164242251944L, l).invoke(this, ReflectionAccess.args(l1, completionhandler));
                }
                boolean flag = ((Boolean) obj).booleanValue();
                if (flag) {
                    Object owner = ReflectionAccess.method(2956049343743910138L, l).invoke((Object) null, ReflectionAccess.args(l2));
                    Object writer = ReflectionAccess.method(3023339005111924307L, l).invoke(owner, ReflectionAccess.args(l3));
                    String s4 = (String) ReflectionAccess.method(3024104642546616781L, l).invoke(writer, ReflectionAccess.args(provider, false, l4));
                    return (String) ReflectionAccess.method(2960320972642153416L, l).invoke((Object) null, ReflectionAccess.args(l5, decode(1285010280 + 1057, -1285010280 - 10686, (int) l), new Object[]{}));
                }

                return null;
            } catch (InvocationTargetException invocationtargetexception) {
                throw invocationtargetexception.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked((Throwable) throwable);
        }
    }

    private static void throwFormatted(int l) {
        long l1 = 49229081479938L;
        int flag = FeatureFlags.mode();
        String s;
        int j;
        try {
            s = l != 2 && l != 9 ? decode(-166327830 - 29941, 166327830 + 17221, (int) l1) : decode(-166327830 - 29942, 166327830 + 5133, (int) l1);
            if (flag != 0) {
                j = l;
            } else if (l != 2 && l != 9) {
                j = 3;
            } else {
                j = 2;
            }
        } catch (IllegalArgumentException illegalargumentexception) {
            throw wrap(illegalargumentexception);
        }

        Object[] aobj;
        try {
            aobj = new Object[j];
            if (flag == 0) {
                try {
                    switch (l) {
                        case 1: // '\001'
                        case 3: // '\003'
                            aobj[0] = decode(-166327830 - 29940, 166327830 + 15841, (int) l1);
                            break;
                        case 2: // '\002'
                        case 9: // '\t'
                            aobj[0] = decode(-166327830 - 29945, 166327830 + 3633, (int) l1);
                            break;
                        case 4: // '\004'
                        case 5: // '\005'
                        case 6: // '\006'
                        case 7: // '\007'
                        case 15: // '\017'
                            aobj[0] = decode(-166327830 - 29946, 166327830 + 31067, (int) l1);
                            break;
                        case 8: // '\b'
                        case 10: // '\n'
                        case 11: // '\013'
                        case 12: // '\f'
                        case 13: // '\r'
                        case 14: // '\016'
                            aobj[0] = decode(-166327830 - 29943, -166327830 - 25342, (int) l1);
                            break;
                        case 16: // '\020'
                            aobj[0] = decode(-166327830 - 29944, -166327830 - 6457, (int) l1);
                            break;
                        default:
                            aobj[0] = decode(-166327830 - 29939, -166327830 - 17411, (int) l1);
                            break;
                    }
                } catch (IllegalArgumentException illegalargumentexception1) {
                    throw wrap(illegalargumentexception1);
                }
            }
        } catch (IllegalArgumentException illegalargumentexception2) {
            throw wrap(illegalargumentexception2);
        }

        // When the mode flag is set, each case falls through to the following ones.
        try {
            switch (l) {
                default:
                    aobj[1] = decode(-166327830 - 29949, -166327830 - 8847, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 2: // '\002'
                    aobj[1] = decode(-166327830 - 29950, 166327830 + 30774, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 9: // '\t'
                    aobj[1] = decode(-166327830 - 29947, 166327830 + 26556, (int) l1);
                    break;
            }
        } catch (IllegalArgumentException illegalargumentexception3) {
            throw wrap(illegalargumentexception3);
        }

        try {
            switch (l) {
                default:
                    aobj[2] = decode(-166327830 - 29948, 166327830 + 11698, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 1: // '\001'
                    aobj[2] = decode(-166327830 - 29953, -166327830 - 2612, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 2: // '\002'
                case 9: // '\t'
                    if (flag == 0) {
                        break;
                    }
                case 3: // '\003'
                    aobj[2] = decode(-166327830 - 29954, -166327830 - 8779, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 4: // '\004'
                    aobj[2] = decode(-166327830 - 29951, 166327830 + 14067, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 5: // '\005'
                    aobj[2] = decode(-166327830 - 29952, 166327830 + 23339, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 6: // '\006'
                    aobj[2] = decode(-166327830 - 29957, 166327830 + 31868, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 7: // '\007'
                    aobj[2] = decode(-166327830 - 29958, -166327830 - 11156, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 8: // '\b'
                    aobj[2] = decode(-166327830 - 29955, -166327830 - 20740, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 10: // '\n'
                    aobj[2] = decode(-166327830 - 29956, 166327830 + 3269, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 11: // '\013'
                    aobj[2] = decode(-166327830 - 29961, 166327830 + 29766, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 12: // '\f'
                    aobj[2] = decode(-166327830 - 29962, -166327830 - 8464, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 13: // '\r'
                    aobj[2] = decode(-166327830 - 29959, -166327830 - 19276, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 14: // '\016'
                    aobj[2] = decode(-166327830 - 29960, 166327830 + 20402, (int) l1);
                    if (flag == 0) {
                        break;
                    }
                case 15: // '\017'
                case 16: // '\020'
                    aobj[2] = decode(-166327830 - 29965, 166327830 + (char) -32650, (int) l1);
                    break;
            }
        } catch (IllegalArgumentException illegalargumentexception4) {
            throw wrap(illegalargumentexception4);
        }

        String message;
        try {
            message = String.format(s, aobj);
        } catch (IllegalArgumentException illegalargumentexception5) {
            throw wrap(illegalargumentexception5);
        }

        switch (l) {
            default:
                throw new IllegalArgumentException(message);

            case 2: // '\002'
            case 9: // '\t'
                throw new IllegalStateException(message);
        }
    }

    private static IllegalArgumentException wrap(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes and caches one entry of the string table.
    private static String decode(int i, int j, int k) {
        int l = (i ^ k ^ 0xffff9fff) & 0xffff;
        if (STRING_CACHE[l] == null) {
            char[] chars = STRING_DATA[l].toCharArray();
            int i1;
            switch (chars[0] & 0xff) {
                case 0:
                    i1 = 53;
                    break;
                case 1:
                    i1 = 12;
                    break;
                case 2:
                    i1 = 115;
                    break;
                case 3:
                    i1 = 164;
                    break;
                case 4:
                    i1 = 6;
                    break;
                case 5:
                    i1 = 109;
                    break;
                case 6:
                    i1 = 223;
                    break;
                case 7:
                    i1 = 158;
                    break;
                case 8:
                    i1 = 84;
                    break;
                case 9:
                    i1 = 239;
                    break;
                case 10:
                    i1 = 98;
                    break;
                case 11:
                    i1 = 230;
                    break;
                case 12:
                    i1 = 100;
                    break;
                case 13:
                    i1 = 104;
                    break;
                case 14:
                    i1 = 253;
                    break;
                case 15:
                    i1 = 37;
                    break;
                case 16:
                    i1 = 149;
                    break;
                case 17:
                    i1 = 183;
                    break;
                case 18:
                    i1 = 147;
                    break;
                case 19:
                    i1 = 155;
                    break;
                case 20:
                    i1 = 83;
                    break;
                case 21:
                    i1 = 44;
                    break;
                case 22:
                    i1 = 57;
                    break;
                case 23:
                    i1 = 61;
                    break;
                case 24:
                    i1 = 193;
                    break;
                case 25:
                    i1 = 49;
                    break;
                case 26:
                    i1 = 74;
                    break;
                case 27:
                    i1 = 217;
                    break;
                case 28:
                    i1 = 86;
                    break;
                case 29:
                    i1 = 60;
                    break;
                case 30:
                    i1 = 65;
                    break;
                case 31:
                    i1 = 120;
                    break;
                case 32:
                    i1 = 206;
                    break;
                case 33:
                    i1 = 29;
                    break;
                case 34:
                    i1 = 181;
                    break;
                case 35:
                    i1 = 102;
                    break;
                case 36:
                    i1 = 80;
                    break;
                case 37:
                    i1 = 179;
                    break;
                case 38:
                    i1 = 203;
                    break;
                case 39:
                    i1 = 148;
                    break;
                case 40:
                    i1 = 0;
                    break;
                case 41:
                    i1 = 232;
                    break;
                case 42:
                    i1 = 8;
                    break;
                case 43:
                    i1 = 145;
                    break;
                case 44:
                    i1 = 78;
                    break;
                case 45:
                    i1 = 198;
                    break;
                case 46:
                    i1 = 119;
                    break;
                case 47:
                    i1 = 125;
                    break;
                case 48:
                    i1 = 106;
                    break;
                case 49:
                    i1 = 88;
                    break;
                case 50:
                    i1 = 1;
                    break;
                case 51:
                    i1 = 116;
                    break;
                case 52:
                    i1 = 135;
                    break;
                case 53:
                    i1 = 152;
                    break;
                case 54:
                    i1 = 156;
                    break;
                case 55:
                    i1 = 35;
                    break;
                case 56:
                    i1 = 63;
                    break;
                case 57:
                    i1 = 159;
                    break;
                case 58:
                    i1 = 146;
                    break;
                case 59:
                    i1 = 87;
                    break;
                case 60:
                    i1 = 77;
                    break;
                case 61:
                    i1 = 55;
                    break;
                case 62:
                    i1 = 157;
                    break;
                case 63:
                    i1 = 32;
                    break;
                case 64:
                    i1 = 133;
                    break;
                case 65:
                    i1 = 218;
                    break;
                case 66:
                    i1 = 142;
                    break;
                case 67:
                    i1 = 34;
                    break;
                case 68:
                    i1 = 54;
                    break;
                case 69:
                    i1 = 235;
                    break;
                case 70:
                    i1 = 233;
                    break;
                case 71:
                    i1 = 127;
                    break;
                case 72:
                    i1 = 182;
                    break;
                case 73:
                    i1 = 72;
                    break;
                case 74:
                    i1 = 191;
                    break;
                case 75:
                    i1 = 118;
                    break;
                case 76:
                    i1 = 228;
                    break;
                case 77:
                    i1 = 7;
                    break;
                case 78:
                    i1 = 188;
                    break;
                case 79:
                    i1 = 202;
                    break;
                case 80:
                    i1 = 21;
                    break;
                case 81:
                    i1 = 73;
                    break;
                case 82:
                    i1 = 234;
                    break;
                case 83:
                    i1 = 14;
                    break;
                case 84:
                    i1 = 154;
                    break;
                case 85:
                    i1 = 24;
                    break;
                case 86:
                    i1 = 121;
                    break;
                case 87:
                    i1 = 96;
                    break;
                case 88:
                    i1 = 94;
                    break;
                case 89:
                    i1 = 176;
                    break;
                case 90:
                    i1 = 58;
                    break;
                case 91:
                    i1 = 45;
                    break;
                case 92:
                    i1 = 13;
                    break;
                case 93:
                    i1 = 38;
                    break;
                case 94:
                    i1 = 186;
                    break;
                case 95:
                    i1 = 180;
                    break;
                case 96:
                    i1 = 137;
                    break;
                case 97:
                    i1 = 161;
                    break;
                case 98:
                    i1 = 150;
                    break;
                case 99:
                    i1 = 26;
                    break;
                case 100:
                    i1 = 170;
                    break;
                case 101:
                    i1 = 174;
                    break;
                case 102:
                    i1 = 42;
                    break;
                case 103:
                    i1 = 129;
                    break;
                case 104:
                    i1 = 229;
                    break;
                case 105:
                    i1 = 141;
                    break;
                case 106:
                    i1 = 130;
                    break;
                case 107:
                    i1 = 241;
                    break;
                case 108:
                    i1 = 219;
                    break;
                case 109:
                    i1 = 227;
                    break;
                case 110:
                    i1 = 173;
                    break;
                case 111:
                    i1 = 43;
                    break;
                case 112:
                    i1 = 254;
                    break;
                case 113:
                    i1 = 36;
                    break;
                case 114:
                    i1 = 47;
                    break;
                case 115:
                    i1 = 226;
                    break;
                case 116:
                    i1 = 199;
                    break;
                case 117:
                    i1 = 59;
                    break;
                case 118:
                    i1 = 195;
                    break;
                case 119:
                    i1 = 126;
                    break;
                case 120:
                    i1 = 160;
                    break;
                case 121:
                    i1 = 252;
                    break;
                case 122:
                    i1 = 75;
                    break;
                case 123:
                    i1 = 143;
                    break;
                case 124:
                    i1 = 238;
                    break;
                case 125:
                    i1 = 56;
                    break;
                case 126:
                    i1 = 208;
                    break;
                case 127:
                    i1 = 138;
                    break;
                case 128:
                    i1 = 69;
                    break;
                case 129:
                    i1 = 244;
                    break;
                case 130:
                    i1 = 103;
                    break;
                case 131:
                    i1 = 184;
                    break;
                case 132:
                    i1 = 101;
                    break;
                case 133:
                    i1 = 242;
                    break;
                case 134:
                    i1 = 187;
                    break;
                case 135:
                    i1 = 240;
                    break;
                case 136:
                    i1 = 79;
                    break;
                case 137:
                    i1 = 197;
                    break;
                case 138:
                    i1 = 85;
                    break;
                case 139:
                    i1 = 81;
                    break;
                case 140:
                    i1 = 22;
                    break;
                case 141:
                    i1 = 68;
                    break;
                case 142:
                    i1 = 62;
                    break;
                case 143:
                    i1 = 2;
                    break;
                case 144:
                    i1 = 19;
                    break;
                case 145:
                    i1 = 124;
                    break;
                case 146:
                    i1 = 251;
                    break;
                case 147:
                    i1 = 31;
                    break;
                case 148:
                    i1 = 185;
                    break;
                case 149:
                    i1 = 216;
                    break;
                case 150:
                    i1 = 249;
                    break;
                case 151:
                    i1 = 169;
                    break;
                case 152:
                    i1 = 175;
                    break;
                case 153:
                    i1 = 95;
                    break;
                case 154:
                    i1 = 194;
                    break;
                case 155:
                    i1 = 82;
                    break;
                case 156:
                    i1 = 177;
                    break;
                case 157:
                    i1 = 92;
                    break;
                case 158:
                    i1 = 205;
                    break;
                case 159:
                    i1 = 4;
                    break;
                case 160:
                    i1 = 248;
                    break;
                case 161:
                    i1 = 113;
                    break;
                case 162:
                    i1 = 132;
                    break;
                case 163:
                    i1 = 51;
                    break;
                case 164:
                    i1 = 247;
                    break;
                case 165:
                    i1 = 10;
                    break;
                case 166:
                    i1 = 97;
                    break;
                case 167:
                    i1 = 110;
                    break;
                case 168:
                    i1 = 139;
                    break;
                case 169:
                    i1 = 3;
                    break;
                case 170:
                    i1 = 50;
                    break;
                case 171:
                    i1 = 153;
                    break;
                case 172:
                    i1 = 90;
                    break;
                case 173:
                    i1 = 172;
                    break;
                case 174:
                    i1 = 93;
                    break;
                case 175:
                    i1 = 131;
                    break;
                case 176:
                    i1 = 89;
                    break;
                case 177:
                    i1 = 243;
                    break;
                case 178:
                    i1 = 46;
                    break;
                case 179:
                    i1 = 171;
                    break;
                case 180:
                    i1 = 5;
                    break;
                case 181:
                    i1 = 165;
                    break;
                case 182:
                    i1 = 66;
                    break;
                case 183:
                    i1 = 167;
                    break;
                case 184:
                    i1 = 209;
                    break;
                case 185:
                    i1 = 70;
                    break;
                case 186:
                    i1 = 236;
                    break;
                case 187:
                    i1 = 221;
                    break;
                case 188:
                    i1 = 163;
                    break;
                case 189:
                    i1 = 207;
                    break;
                case 190:
                    i1 = 28;
                    break;
                case 191:
                    i1 = 40;
                    break;
                case 192:
                    i1 = 224;
                    break;
                case 193:
                    i1 = 200;
                    break;
                case 194:
                    i1 = 41;
                    break;
                case 195:
                    i1 = 128;
                    break;
                case 196:
                    i1 = 15;
                    break;
                case 197:
                    i1 = 17;
                    break;
                case 198:
                    i1 = 112;
                    break;
                case 199:
                    i1 = 190;
                    break;
                case 200:
                    i1 = 214;
                    break;
                case 201:
                    i1 = 134;
                    break;
                case 202:
                    i1 = 20;
                    break;
                case 203:
                    i1 = 71;
                    break;
                case 204:
                    i1 = 107;
                    break;
                case 205:
                    i1 = 189;
                    break;
                case 206:
                    i1 = 23;
                    break;
                case 207:
                    i1 = 108;
                    break;
                case 208:
                    i1 = 212;
                    break;
                case 209:
                    i1 = 246;
                    break;
                case 210:
                    i1 = 30;
                    break;
                case 211:
                    i1 = 11;
                    break;
                case 212:
                    i1 = 215;
                    break;
                case 213:
                    i1 = 27;
                    break;
                case 214:
                    i1 = 231;
                    break;
                case 215:
                    i1 = 117;
                    break;
                case 216:
                    i1 = 250;
                    break;
                case 217:
                    i1 = 222;
                    break;
                case 218:
                    i1 = 196;
                    break;
                case 219:
                    i1 = 213;
                    break;
                case 220:
                    i1 = 225;
                    break;
                case 221:
                    i1 = 33;
                    break;
                case 222:
                    i1 = 211;
                    break;
                case 223:
                    i1 = 9;
                    break;
                case 224:
                    i1 = 64;
                    break;
                case 225:
                    i1 = 99;
                    break;
                case 226:
                    i1 = 237;
                    break;
                case 227:
                    i1 = 123;
                    break;
                case 228:
                    i1 = 140;
                    break;
                case 229:
                    i1 = 204;
                    break;
                case 230:
                    i1 = 91;
                    break;
                case 231:
                    i1 = 166;
                    break;
                case 232:
                    i1 = 39;
                    break;
                case 233:
                    i1 = 201;
                    break;
                case 234:
                    i1 = 151;
                    break;
                case 235:
                    i1 = 111;
                    break;
                case 236:
                    i1 = 168;
                    break;
                case 237:
                    i1 = 48;
                    break;
                case 238:
                    i1 = 52;
                    break;
                case 239:
                    i1 = 136;
                    break;
                case 240:
                    i1 = 67;
                    break;
                case 241:
                    i1 = 255;
                    break;
                case 242:
                    i1 = 25;
                    break;
                case 243:
                    i1 = 192;
                    break;
                case 244:
                    i1 = 114;
                    break;
                case 245:
                    i1 = 245;
                    break;
                case 246:
                    i1 = 210;
                    break;
                case 247:
                    i1 = 122;
                    break;
                case 248:
                    i1 = 178;
                    break;
                case 249:
                    i1 = 105;
                    break;
                case 250:
                    i1 = 16;
                    break;
                case 251:
                    i1 = 220;
                    break;
                case 252:
                    i1 = 76;
                    break;
                case 253:
                    i1 = 144;
                    break;
                case 254:
                    i1 = 162;
                    break;
                default:
                    i1 = 18;
                    break;
            }
            int k1 = i1;
            i1 = j ^ k;
            int l1 = (i1 & 0xff) - k1;
            if (l1 < 0) {
                l1 += 0x100;
            }
            int i2 = ((i1 & 0xffff) >>> 8) - k1;
            if (i2 < 0) {
                i2 += 0x100;
            }
            for (int j2 = 0; j2 < chars.length; j2++) {
                if (j2 % 2 == 0) {
                    chars[j2] ^= l1;
                    l1 = ((l1 >>> 3 | l1 << 5) ^ chars[j2]) & 0xff;
                } else {
                    chars[j2] ^= i2;
                    i2 = ((i2 >>> 3 | i2 << 5) ^ chars[j2]) & 0xff;
                }
            }

            STRING_CACHE[l] = new String(chars).intern();
        }

        return STRING_CACHE[l];
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }

    @NotNull
    private final RemoteService delegate;
}

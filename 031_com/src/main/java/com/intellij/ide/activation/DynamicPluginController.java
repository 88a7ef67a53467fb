package com.intellij.ide.activation;

import com.intellij.access.action.ActionContext;
import com.intellij.ide.paid.ComponentInfo;
import com.intellij.ide.paid.ComponentModel;
import com.intellij.ide.paid.ContextInfo;
import com.intellij.ide.paid.Node2;
import com.intellij.ide.consent.HelpItem;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public class DynamicPluginController extends BaseSynchronizer implements Owner {
    @NlsSafe private final String pluginName;
    private final Node2 pluginId;
    private final ContextInfo loadContext;
    private final Map<Node2, PluginEntry> pluginModels = new HashMap<>();
    private final Node2 dependencyId;
    private final boolean canUnload;
    private final boolean requiresRestart;
    private boolean restartConfirmed;
    @NotNull private final HelpItem descriptor;
    final PluginAccessManager outer;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the encoded string table; decodeString finishes each entry on first use.
    static {
        String[] ss = new String[14];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char c1 = ')';
        int i1 = -1;
        l1: while (true) {
            int i2 = 96;
            i1++;
            String s1 = s.substring(i1, i1 + c1);
            int i3 = -1;
            while (true) {
                int i4 = i3;
                int i5 = i3;
                char[] cs = s1.toCharArray();
                int length1 = cs.length;
                int i6 = 0;
                int i7 = length1;
                char[] cs1 = cs;
                int i8 = i2;
                int i9;
                if (length1 <= 1) {
                    i9 = 0;
                } else {
                    i9 = 1;
                }
                while (true) {
                    if (i9 != 0) {
                        int i10 = i7;
                        char[] cs2 = cs1;
                        int i11 = i8;
                        i7 = i10;
                        if (i10 <= i6) {
                            String s2 = new String(cs1).intern();
                            int i12 = i7;
                            switch (i4) {
                                case 0:
                                    ss[i++] = s2;
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        break;
                                    }
                                    encodedStrings = ss;
                                    decodedStrings = new String[14];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        continue l1;
                                    }
                                    s = "";
                                    length = ""
                                            .length();
                                    c1 = '\u001a';
                                    i1 = -1;
                                    break;
                            }
                            i2 = 96;
                            i1++;
                            s1 = s.substring(i1, i1 + c1);
                            i3 = 0;
                            break;
                        }
                        i9 = 0;
                        continue;
                    }
                    int i10 = i8;
                    char[] cs2 = cs1;
                    int i11 = i6;
                    while (true) {
                        char[] cs3 = cs2;
                        int i12 = i11;
                        int i13 = i10;
                        char c2 = cs2[i11];
                        int i14;
                        switch (i6 % 7) {
                            case 0:
                                i14 = 101;
                                break;
                            case 1:
                                i14 = 103;
                                break;
                            case 2:
                                i14 = 54;
                                break;
                            case 3:
                                i14 = 52;
                                break;
                            case 4:
                                i14 = 121;
                                break;
                            case 5:
                                i14 = 78;
                                break;
                            default:
                                i14 = 12;
                                break;
                        }
                        cs3[i12] = (char) (c2 ^ (i13 ^ i14));
                        i6++;
                        if (i8 != 0) {
                            i9 = 1;
                            break;
                        }
                        i10 = i8;
                        cs2 = cs1;
                        i11 = i8;
                    }
                }
            }
        }
    }

    public DynamicPluginController(long l, PluginAccessManager outer, @NotNull String name, @NotNull Node2 pluginId,
            @NlsContexts.DetailedDescription HelpItem descriptor,
            @NlsContexts.DetailedDescription ContextInfo loadContext, String s) {
        long l1 = l ^ 0x75397b51e159L;
        long l2 = l ^ 0x6b2081d6194aL;
        long l3 = l ^ 0x6700a196ec51L;
        long l4 = l ^ 0x7a7c7bdb8231L;
        int i = (int) (l4 >>> 32);
        int i1 = (int) (l4 << 32 >>> 40);
        int i2 = (int) (l4 << 56 >>> 56);
        long l5 = l ^ 0x1d46d54f452fL;
        int i3 = (int) (l5 >>> 32);
        int i4 = (int) (l5 << 32 >>> 40);
        int i5 = (int) (l5 << 56 >>> 56);
        long l6 = l ^ 0x1e75e7888b6dL;
        int[] is = FeatureFlags.flags();
        this.outer = outer;
        super(outer, hasClass(l1, s) ? null : s);
        try {
            Object[] os = ReflectionHelper.args(l2, s);
            Method method = ReflectionHelper.method(2215647395215032516L, l);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            canUnload = booleanValue;
            Object[] os1 = ReflectionHelper.args(s, l3);
            Method method1 = ReflectionHelper.method(2215719919739682123L, l);
            boolean booleanValue1;
            try {
                booleanValue1 = (Boolean) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            requiresRestart = booleanValue1;
            pluginName = name;
            this.pluginId = pluginId;
            this.descriptor = descriptor;
            this.loadContext = loadContext;
            Object[] os2 = ReflectionHelper.args(i, i1, (byte) i2);
            Method method2 = ReflectionHelper.method(2215274498542733048L, l);
            Object o1;
            try {
                o1 = method2.invoke(outer, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = ReflectionHelper.args(i3, i4, (byte) i5);
            Method method3 = ReflectionHelper.method(2219036184264702649L, l);
            Node2 c1;
            try {
                c1 = (Node2) method3.invoke(o1, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dependencyId = c1;
            Object o2 = ReflectionHelper.field(2228434620434194776L, l).get(outer);
            Object[] os4 = ReflectionHelper.emptyArgs();
            Method method4 = ReflectionHelper.method(2169716148336379135L, l);
            Iterator iterator;
            try {
                iterator = (Iterator) method4.invoke(o2, os4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] os5 = ReflectionHelper.emptyArgs();
                Method method5 = ReflectionHelper.method(2162255093111077897L, l);
                boolean booleanValue2;
                try {
                    booleanValue2 = (Boolean) method5.invoke(iterator, os5);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!booleanValue2) {
                    return;
                }
                Object[] os6 = ReflectionHelper.emptyArgs();
                Method method6 = ReflectionHelper.method(2161785509176085564L, l);
                Object o3;
                try {
                    o3 = method6.invoke(iterator, os6);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PluginEntry dg = (PluginEntry) o3;
                Object[] os7 = ReflectionHelper.args(l6);
                Method method7 = ReflectionHelper.method(2229153319725365434L, l);
                Node2 c2;
                try {
                    c2 = (Node2) method7.invoke(dg, os7);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Node2 c3 = c2;
                Object o4 = ReflectionHelper.field(2215343883038537174L, l).get(this);
                Object[] os8 = ReflectionHelper.args(c3, dg);
                Method method8 = ReflectionHelper.method(2166863291488979138L, l);
                try {
                    method8.invoke(o4, os8);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (is == null);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static boolean hasClass(long l, String s) {
        try {
            long l1 = l ^ 0x1e19fa87f813L;
            long l2 = l ^ 0x1239dac70d08L;
            int[] is = FeatureFlags.flags();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l1: {
                boolean booleanValue;
                try {
                    Object[] os = ReflectionHelper.args(l1, s);
                    Method method = ReflectionHelper.method(-7042748454657635L, l);
                    try {
                        booleanValue = (Boolean) method.invoke(null, os);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    if (is != null) {
                        return booleanValue;
                    }
                    if (booleanValue) {
                        booleanValue = true;
                        return booleanValue;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw unwrapThrowable(e2);
                    } catch (IllegalArgumentException e3) {
                        e = e3;
                        break l1;
                    }
                }
                try {
                    try {
                        Object[] os = ReflectionHelper.args(s, l2);
                        Method method = ReflectionHelper.method(-7137211656512494L, l);
                        try {
                            booleanValue = (Boolean) method.invoke(null, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (is != null) {
                            return booleanValue;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l1;
                    }
                    if (booleanValue) {
                        booleanValue = true;
                        return booleanValue;
                    }
                    return false;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw unwrapThrowable(e1);
                }
            }
            try {
                throw unwrapThrowable(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw unwrapThrowable(e1);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static boolean isFeatureEnabled(long l, String s) {
        try {
            Object[] os = ReflectionHelper.args(decodeString(1622646600 - (char) -19591, 1622515530 + (char) -568, (int) l), s);
            Method method = ReflectionHelper.method(543944533203094338L, l);
            try {
                return (Boolean) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static boolean checkSetting(String s, long l) {
        try {
            Object[] os = ReflectionHelper.args(decodeString(1089847050 + 24523, -1089847050 + -(char) -22011, (int) l), s);
            Method method = ReflectionHelper.method(-966173251793912231L, l);
            try {
                return (Boolean) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private boolean shouldLoadPlugin(long l) {
        try {
            long l1 = l ^ 0x7dd51f282c3bL;
            long l2 = l ^ 0x157b643d34adL;
            int i = (int) (l2 >>> 32);
            int i1 = (int) (l2 << 32 >>> 40);
            int i2 = (int) (l2 << 56 >>> 56);
            long l3 = l ^ 0x8997fb66ab1L;
            long l4 = l ^ 0x78162acb8fd8L;
            long l5 = l ^ 0x29df313ec44cL;
            int[] is = FeatureFlags.flags();
            Object o = ReflectionHelper.field(6935810745379722034L, l).get(this);
            Object[] os = ReflectionHelper.args(l1);
            Method method = ReflectionHelper.method(6928772500836860618L, l);
            PluginEntry dg;
            int[] is1;
            try {
                dg = (PluginEntry) method.invoke(o, os);
                is1 = is;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object o1;
            InvocationTargetException e;
            l1: {
                try {
                    o1 = dg;
                    if (l < 0L) {
                        break l1;
                    }
                    if (is1 == null) {
                        if (o1 == null) {
                            return false;
                        }
                        o1 = dg;
                    }
                } catch (IllegalArgumentException e1) {
                    throw unwrapThrowable(e1);
                }
                Object[] os1 = ReflectionHelper.args(i, i1, (byte) i2);
                Method method1 = ReflectionHelper.method(6932406514367216045L, l);
                Object o2 = o1;
                try {
                    o1 = method1.invoke(o2, os1);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            ComponentModel q;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                q = (ComponentModel) o1;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            Transition d;
            l2: {
                l3: {
                    InvocationTargetException e1;
                    IllegalArgumentException e2;
                    l4: {
                        Object o2;
                        l5: {
                            try {
                                o2 = q;
                                if (l <= 0L) {
                                    break l5;
                                }
                                if (is1 == null) {
                                    if (o2 == null) {
                                        break l3;
                                    }
                                    o2 = q;
                                }
                            } catch (IllegalArgumentException e3) {
                                throw unwrapThrowable(e3);
                            }
                            try {
                                Object[] os1 = ReflectionHelper.emptyArgs();
                                Method method1 = ReflectionHelper.method(6924403038455325560L, l);
                                Object o3 = o2;
                                try {
                                    o2 = method1.invoke(o3, os1);
                                } catch (InvocationTargetException e3) {
                                    e1 = e3;
                                    break l4;
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                                throw unwrapThrowable(e2);
                            }
                        }
                        try {
                            ActionContext c1;
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                c1 = (ActionContext) o2;
                            } catch (InvocationTargetException e3) {
                                e1 = e3;
                                break l4;
                            }
                            if (c1 != null) {
                                Object o3 = ReflectionHelper.field(6935810745379722034L, l).get(this);
                                Object[] os1 = ReflectionHelper.args(l3);
                                Method method1 = ReflectionHelper.method(6931827391665626178L, l);
                                Object o4;
                                try {
                                    o4 = method1.invoke(dg, os1);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] os2 = ReflectionHelper.args(o4, l4, q);
                                Method method2 = ReflectionHelper.method(6944123106211815686L, l);
                                try {
                                    d = (Transition) method2.invoke(o3, os2);
                                    break l2;
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            }
                            break l3;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            throw unwrapThrowable(e2);
                        }
                    }
                    try {
                        throw e1.getTargetException();
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrapThrowable(e2);
                }
                d = (Transition) ReflectionHelper.field(6925113383223574667L, l).get(null);
            }
            Transition d1 = d;
            boolean booleanValue;
            int[] is2;
            IllegalArgumentException e1;
            l6: {
                l7: {
                    IllegalArgumentException e2;
                    try {
                        Object[] os1 = ReflectionHelper.args(l5);
                        Method method1 = ReflectionHelper.method(6926189913071988310L, l);
                        try {
                            booleanValue = (Boolean) method1.invoke(d1, os1);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        is2 = is1;
                        if (l < 0L) {
                            break l6;
                        }
                        if (is2 != null) {
                            break l7;
                        }
                        if (!booleanValue) {
                            booleanValue = false;
                            return booleanValue;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw unwrapThrowable(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw unwrapThrowable(e2);
                        }
                    }
                    try {
                        booleanValue = q instanceof HelpSource;
                        break l7;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrapThrowable(e2);
                }
                try {
                    is2 = is1;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw unwrapThrowable(e1);
                }
            }
            try {
                if (is2 != null) {
                    return booleanValue;
                }
                if (!booleanValue) {
                    booleanValue = false;
                    return booleanValue;
                }
                return true;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw unwrapThrowable(e1);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public boolean askDisableConfirmation(int i, int i1, byte b) {
        try {
            long l = (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56;
            long l1 = l ^ 0x2971dd18c5a5L;
            long l2 = l ^ 0x7ce505c97651L;
            int i2 = (int) (l2 >>> 32);
            int i3 = (int) (l2 << 32 >>> 40);
            int i4 = (int) (l2 << 56 >>> 56);
            int[] is = FeatureFlags.flags();
            boolean booleanValue;
            l1: {
                IllegalArgumentException e;
                try {
                    Object[] os = ReflectionHelper.args(l1);
                    Method method = ReflectionHelper.method(-6491402449097399687L, l);
                    try {
                        booleanValue = (Boolean) method.invoke(this, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (is != null) {
                        return booleanValue;
                    }
                    if (!booleanValue) {
                        break l1;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw unwrapThrowable(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw unwrapThrowable(e);
                    }
                }
                try {
                    Object[] os = ReflectionHelper.args(i2, i3, (byte) i4,
                            decodeString(-1795921140 - -(char) -8496, -1795921140 - -(char) -8572, (int) l), new Object[0]);
                    Method method = ReflectionHelper.method(-6506232731862280037L, l);
                    String s;
                    try {
                        s = (String) method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = ReflectionHelper.args(i2, i3, (byte) i4,
                            decodeString(-1795921140 - -(char) -8495, 1795921140 - (char) -4472, (int) l), new Object[0]);
                    Method method1 = ReflectionHelper.method(-6506232731862280037L, l);
                    String s1;
                    try {
                        s1 = (String) method1.invoke(null, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    MessageDialogBuilder.YesNo no = MessageDialogBuilder.yesNo(s, s1);
                    Object[] os2 = ReflectionHelper.args(i2, i3, (byte) i4,
                            decodeString(-1795921140 - -(char) -8498, 1795921140 - (char) -23144, (int) l), new Object[0]);
                    Method method2 = ReflectionHelper.method(-6506232731862280037L, l);
                    String s2;
                    try {
                        s2 = (String) method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    MessageDialogBuilder.YesNo no1 = (MessageDialogBuilder.YesNo) (Object) no.yesText(s2);
                    Object[] os3 = ReflectionHelper.args(i2, i3, (byte) i4,
                            decodeString(-1795921140 - -(char) -8497, -1795921140 - -(char) -2046, (int) l), new Object[0]);
                    Method method3 = ReflectionHelper.method(-6506232731862280037L, l);
                    String s3;
                    try {
                        s3 = (String) method3.invoke(null, os3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    boolean guessWindowAndAsk = ((MessageDialogBuilder.YesNo) (Object) no1.noText(s3))
                            .guessWindowAndAsk();
                    ReflectionHelper.field(-6491352284134399782L, l).setBoolean(this, guessWindowAndAsk);
                    return guessWindowAndAsk;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw unwrapThrowable(e);
            }
            ReflectionHelper.field(-6491352284134399782L, l).setBoolean(this, false);
            booleanValue = true;
            return booleanValue;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public void resetConfirmation(int i, int i1, byte b) {
        try {
            long l = (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56;
            long l1 = l ^ 0x1d81d37579c5L;
            try {
                if (ReflectionHelper.field(6982043697103005141L, l).getBoolean(this)) {
                    Object[] os = ReflectionHelper.args(l1);
                    Method method = ReflectionHelper.method(6983154723809447780L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw unwrapThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public boolean isDependencyAvailable(long l) {
        try {
            Object[] os = ReflectionHelper.args(l ^ 0x2bc57192d458L);
            Method method = ReflectionHelper.method(-16102411564753773L, l);
            try {
                return (Boolean) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public Node2 getPluginId(long l) {
        try {
            long l1 = l ^ 0x758fabb2034aL;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            int[] is = FeatureFlags.flags();
            Node2 c1 = (Node2) ReflectionHelper.field(7551974890027657270L, l).get(this);
            int[] is1 = is;
            Node2 c2;
            try {
                c2 = c1;
                if (is1 != null) {
                    return c2;
                }
                if (c2 != null) {
                    return c1;
                }
            } catch (IllegalArgumentException e) {
                throw unwrapThrowable(e);
            }
            Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
            Method method = ReflectionHelper.method(7548601281558394711L, l);
            try {
                c2 = (Node2) method.invoke(this, os);
                return c2;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    @NotNull
    public HelpItem getDescriptor(int i, int i1, byte b) {
        try {
            long l = (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56;
            try {
                HelpItem item = (HelpItem) ReflectionHelper.field(2340927800128914700L, l).get(this);
                return item;
            } catch (IllegalArgumentException e) {
                throw unwrapThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public Node2 getDependencyId(int i, int i1, byte b) {
        try {
            return (Node2) ReflectionHelper.field(7747576935108712954L,
                    (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public Collection getPluginDependencies(long l) {
        try {
            Object o = ReflectionHelper.field(7157484626135205948L, l).get(this);
            Object[] os = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(7158666558940344037L, l);
            Object o1;
            try {
                o1 = method.invoke(o, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = ReflectionHelper.args(o1);
            Method method1 = ReflectionHelper.method(7135683505154489234L, l);
            try {
                return (Collection) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public ComponentInfo buildPluginInfo(long l, Node2 c1) {
        try {
            long l1 = l ^ 0x59052c312aa7L;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x1df77305dda3L;
            int i3 = (int) (l2 >>> 32);
            int i4 = (int) (l2 << 32 >>> 40);
            int i5 = (int) (l2 << 56 >>> 56);
            long l3 = l ^ 0x4799c46e15c1L;
            int i6 = (int) (l3 >>> 32);
            int i7 = (int) (l3 << 32 >>> 40);
            int i8 = (int) (l3 << 56 >>> 56);
            long l4 = l ^ 0x47961e2b8c30L;
            long l5 = l ^ 0xb4911263ddfL;
            long l6 = l ^ 0x514c274f69a2L;
            int[] is = FeatureFlags.flags();
            Object o;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        o = c1;
                        if (is != null) {
                            break l1;
                        }
                        Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
                        Method method = ReflectionHelper.method(4697017284422246074L, l);
                        Node2 c2;
                        try {
                            c2 = (Node2) method.invoke(this, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!o.equals(c2)) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw unwrapThrowable(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw unwrapThrowable(e);
                        }
                    }
                    try {
                        Object o1 = ReflectionHelper.field(4696306369188409950L, l).get(this);
                        Object[] os = ReflectionHelper.args(i3, i4, (byte) i5);
                        Method method = ReflectionHelper.method(4696229530501732714L, l);
                        try {
                            return (ComponentInfo) method.invoke(o1, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw unwrapThrowable(e);
                }
                Object o1 = ReflectionHelper.field(4696159354591046212L, l).get(this);
                Object[] os = ReflectionHelper.args(c1);
                Method method = ReflectionHelper.method(4696929371867064836L, l);
                try {
                    o = (Object) method.invoke(o1, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            PluginEntry dg = (PluginEntry) o;
            try {
                if (dg != null) {
                    Object[] os = ReflectionHelper.args(i6, i7, (byte) i8);
                    Method method = ReflectionHelper.method(4708663066121017537L, l);
                    ComponentModel q;
                    try {
                        q = (ComponentModel) method.invoke(dg, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] os1 = ReflectionHelper.args(l4);
                    Method method1 = ReflectionHelper.method(4708338881162836663L, l);
                    Object o1;
                    try {
                        o1 = method1.invoke(dg, os1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] os2 = ReflectionHelper.args(l5);
                    Method method2 = ReflectionHelper.method(4704388254772601802L, l);
                    boolean booleanValue;
                    try {
                        booleanValue = (Boolean) method2.invoke(o1, os2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ComponentInfo(c1, l6, q, true, booleanValue);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw unwrapThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public boolean isPluginEnabled(Node2 c1, long l) {
        try {
            long l1 = l ^ 0x2dd4e26bbb19L;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x81cdf38b314L;
            int i3 = (int) (l2 >>> 32);
            int i4 = (int) (l2 << 32 >>> 40);
            int i5 = (int) (l2 << 56 >>> 56);
            int[] is = FeatureFlags.flags();
            Object o;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        o = c1;
                        if (is != null) {
                            break l1;
                        }
                        Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
                        Method method = ReflectionHelper.method(-3417848918656872700L, l);
                        Node2 c2;
                        try {
                            c2 = (Node2) method.invoke(this, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!o.equals(c2)) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw unwrapThrowable(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw unwrapThrowable(e);
                        }
                    }
                    try {
                        return false;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw unwrapThrowable(e);
                }
                Object o1 = ReflectionHelper.field(-3417553869002212358L, l).get(this);
                Object[] os = ReflectionHelper.args(c1);
                Method method = ReflectionHelper.method(-3418042240572408902L, l);
                try {
                    o = (Object) method.invoke(o1, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            PluginEntry dg = (PluginEntry) o;
            InvocationTargetException e;
            IllegalArgumentException e1;
            l3: {
                Object o1;
                boolean z;
                l4: {
                    try {
                        o1 = dg;
                        if (l < 0L) {
                            break l4;
                        }
                        if (is == null) {
                            if (o1 == null) {
                                z = false;
                                return z;
                            }
                            o1 = dg;
                        }
                    } catch (IllegalArgumentException e2) {
                        throw unwrapThrowable(e2);
                    }
                    try {
                        Object[] os = ReflectionHelper.args(i3, i4, (byte) i5);
                        Method method = ReflectionHelper.method(-3388072021039595016L, l);
                        Object o2 = o1;
                        try {
                            o1 = method.invoke(o2, os);
                        } catch (InvocationTargetException e2) {
                            e = e2;
                            break l3;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw unwrapThrowable(e1);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        z = (Boolean) o1;
                    } catch (InvocationTargetException e2) {
                        e = e2;
                        break l3;
                    }
                    if (is != null) {
                        return z;
                    }
                    if (!z) {
                        z = false;
                        return z;
                    }
                    return true;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw unwrapThrowable(e1);
                }
            }
            try {
                throw e.getTargetException();
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw unwrapThrowable(e1);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    @NotNull
    public Collection getDependentPlugins(long l, Node2 c1) {
        try {
            long l1 = l ^ 0x5844db990820L;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x47070625179fL;
            int[] is = FeatureFlags.flags();
            PluginEntryBase di;
            l1: {
                Object o;
                l2: {
                    l3: {
                        IllegalArgumentException e;
                        try {
                            o = c1;
                            if (is != null) {
                                break l2;
                            }
                            Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
                            Method method = ReflectionHelper.method(7181034773370092605L, l);
                            Node2 c2;
                            try {
                                c2 = (Node2) method.invoke(this, os);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            if (!o.equals(c2)) {
                                break l3;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw unwrapThrowable(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw unwrapThrowable(e);
                            }
                        }
                        try {
                            Object o1 = ReflectionHelper.field(7182010516553404633L, l).get(this);
                            di = (PluginEntryBase) ReflectionHelper.field(7184629581584328752L, l).get(o1);
                            break l1;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw unwrapThrowable(e);
                    }
                    Object o1 = ReflectionHelper.field(7181866246461114563L, l).get(this);
                    Object[] os = ReflectionHelper.args(c1);
                    Method method = ReflectionHelper.method(7181509817357568131L, l);
                    try {
                        o = (Object) method.invoke(o1, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                di = (PluginEntryBase) o;
            }
            PluginEntryBase di1 = di;
            Collection collection;
            l4: {
                Object o;
                InvocationTargetException e;
                l5: {
                    l6: {
                        try {
                            o = di1;
                            if (l < 0L) {
                                break l5;
                            }
                            if (is != null) {
                                break l6;
                            }
                            if (o != null) {
                                o = di1;
                                break l6;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw unwrapThrowable(e1);
                        }
                        Object[] os = ReflectionHelper.emptyArgs();
                        Method method = ReflectionHelper.method(7195950819483328224L, l);
                        try {
                            collection = (List) method.invoke(null, os);
                            break l4;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    Object[] os = ReflectionHelper.args(l2);
                    Method method = ReflectionHelper.method(7200720833107505696L, l);
                    Object o1 = o;
                    try {
                        o = method.invoke(o1, os);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) o;
                    break l4;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            return collection;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public ComponentInfo resolvePluginInfo(long l, Node2 c1, ComponentModel q) {
        try {
            long l1 = l ^ 0x6165fb1c50caL;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x2f5ab3b4917L;
            long l3 = l ^ 0x270409211241L;
            int i3 = (int) (l3 >>> 32);
            int i4 = (int) (l3 << 32 >>> 40);
            int i5 = (int) (l3 << 56 >>> 56);
            long l4 = l ^ 0x61bd613417bfL;
            int i6 = (int) (l4 >>> 32);
            int i7 = (int) (l4 << 32 >>> 40);
            int i8 = (int) (l4 << 56 >>> 56);
            long l5 = l ^ 0x25d1dda5431eL;
            int i9 = (int) (l5 >>> 32);
            int i10 = (int) (l5 << 32 >>> 40);
            int i11 = (int) (l5 << 56 >>> 56);
            long l6 = l ^ 0x621b08c831b0L;
            long l7 = l ^ 0x12945db5d4d9L;
            long l8 = l ^ 0x765fa7617b46L;
            long l9 = l ^ 0x435d46409f4dL;
            long l10 = l ^ 0x263f7f6ff6fdL;
            long l11 = l ^ 0x1d0800607d44L;
            long l12 = l ^ 0x7b69fa6d0cb3L;
            long l13 = l ^ 0x3860d72d7a6dL;
            int[] is = FeatureFlags.flags();
            Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
            Method method = ReflectionHelper.method(4269993217643439319L, l);
            Node2 c2;
            try {
                c2 = (Node2) method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = c1.equals(c2);
            int[] is1 = is;
            Object o = ReflectionHelper.field(4269733976256253993L, l).get(this);
            Object[] os1 = ReflectionHelper.args(c1);
            Method method1 = ReflectionHelper.method(4270503162517999721L, l);
            Object o1;
            try {
                o1 = method1.invoke(o, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PluginEntry dg = (PluginEntry) o1;
            PluginEntryBase di;
            l1: {
                l2: {
                    try {
                        try {
                            if (dg != null || !equals) {
                                break l2;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrapThrowable(e);
                        }
                        Object o2 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                        di = (PluginEntryBase) ReflectionHelper.field(4278093815918473434L, l).get(o2);
                        break l1;
                    } catch (IllegalArgumentException e) {
                        throw unwrapThrowable(e);
                    }
                }
                di = dg;
            }
            PluginEntryBase di1 = di;
            Object o2;
            InvocationTargetException e;
            l3: {
                l4: {
                    l5: {
                        boolean z;
                        l6: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            l7: {
                                IllegalArgumentException e3;
                                l8: {
                                    IllegalArgumentException e4;
                                    l9: {
                                        IllegalArgumentException e5;
                                        l10: {
                                            IllegalArgumentException e6;
                                            l11: {
                                                try {
                                                    if (l >= 0L && di1 == null) {
                                                        break l5;
                                                    }
                                                    z = q instanceof SpecialComponentModel;
                                                    if (l <= 0L || is1 != null || l < 0L) {
                                                        break l6;
                                                    }
                                                } catch (IllegalArgumentException e7) {
                                                    try {
                                                        throw unwrapThrowable(e7);
                                                    } catch (IllegalArgumentException e8) {
                                                        e6 = e8;
                                                        break l11;
                                                    }
                                                }
                                                IllegalArgumentException e7;
                                                l12: {
                                                    try {
                                                        try {
                                                            if (!z) {
                                                                break l12;
                                                            }
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break l11;
                                                        }
                                                        o2 = this;
                                                        if (is1 != null) {
                                                            break l4;
                                                        }
                                                    } catch (IllegalArgumentException e8) {
                                                        e5 = e8;
                                                        break l10;
                                                    }
                                                    try {
                                                        try {
                                                            Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(o2);
                                                            Object[] os2 = ReflectionHelper.args(l2);
                                                            Method method2 = ReflectionHelper.method(4260001906421652517L, l);
                                                            boolean booleanValue;
                                                            try {
                                                                booleanValue = (Boolean) method2.invoke(o3, os2);
                                                            } catch (InvocationTargetException e8) {
                                                                throw e8.getTargetException();
                                                            }
                                                            if (!booleanValue) {
                                                                break l5;
                                                            }
                                                        } catch (IllegalArgumentException e8) {
                                                            e4 = e8;
                                                            break l9;
                                                        }
                                                        o2 = this;
                                                        if (is1 != null) {
                                                            break l4;
                                                        }
                                                    } catch (IllegalArgumentException e8) {
                                                        e3 = e8;
                                                        break l8;
                                                    }
                                                    try {
                                                        try {
                                                            Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(o2);
                                                            Object[] os2 = ReflectionHelper.args(i3, i4, (byte) i5);
                                                            Method method2 = ReflectionHelper.method(4258685966922529359L, l);
                                                            Object o4;
                                                            try {
                                                                o4 = method2.invoke(c1, os2);
                                                            } catch (InvocationTargetException e8) {
                                                                throw e8.getTargetException();
                                                            }
                                                            Object[] os3 = ReflectionHelper.args(o4);
                                                            Method method3 = ReflectionHelper.method(4275029140964575293L, l);
                                                            boolean booleanValue;
                                                            try {
                                                                booleanValue = (Boolean) method3.invoke(o3, os3);
                                                            } catch (InvocationTargetException e8) {
                                                                throw e8.getTargetException();
                                                            }
                                                            if (!booleanValue) {
                                                                break l5;
                                                            }
                                                        } catch (IllegalArgumentException e8) {
                                                            e1 = e8;
                                                            break l7;
                                                        }
                                                        o2 = this;
                                                        if (l < 0L) {
                                                            break l3;
                                                        }
                                                        if (is1 != null) {
                                                            break l4;
                                                        }
                                                    } catch (IllegalArgumentException e8) {
                                                        e2 = e8;
                                                        throw unwrapThrowable(e2);
                                                    }
                                                    Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(o2);
                                                    Date date = new Date(ApplicationInfoImpl.getShadowInstance()
                                                            .getBuildTime().toInstant().toEpochMilli());
                                                    PluginEntryBase di2 = di1;
                                                    try {
                                                        Object[] os2 = ReflectionHelper.args(i6, di2, i7, (byte) i8, date);
                                                        Method method2 = ReflectionHelper.method(4277524928870312905L, l);
                                                        boolean booleanValue;
                                                        try {
                                                            booleanValue = (Boolean) method2.invoke(o3, os2);
                                                        } catch (InvocationTargetException e8) {
                                                            throw e8.getTargetException();
                                                        }
                                                        if (!booleanValue) {
                                                            break l5;
                                                        }
                                                        Object o4 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                                                        Object[] os3 = ReflectionHelper.args(i9, i10, (byte) i11);
                                                        Method method3 = ReflectionHelper.method(4261899182950872816L, l);
                                                        try {
                                                            method3.invoke(o4, os3);
                                                        } catch (InvocationTargetException e8) {
                                                            throw e8.getTargetException();
                                                        }
                                                        if (is1 == null) {
                                                            break l5;
                                                        }
                                                    } catch (IllegalArgumentException e8) {
                                                        try {
                                                            throw unwrapThrowable(e8);
                                                        } catch (IllegalArgumentException e9) {
                                                            e7 = e9;
                                                            throw unwrapThrowable(e7);
                                                        }
                                                    }
                                                }
                                                try {
                                                    z = equals;
                                                    break l6;
                                                } catch (IllegalArgumentException e8) {
                                                    e7 = e8;
                                                }
                                                throw unwrapThrowable(e7);
                                            }
                                            try {
                                                throw unwrapThrowable(e6);
                                            } catch (IllegalArgumentException e7) {
                                                e5 = e7;
                                            }
                                        }
                                        try {
                                            throw unwrapThrowable(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                        }
                                    }
                                    try {
                                        throw unwrapThrowable(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                    }
                                }
                                try {
                                    throw unwrapThrowable(e3);
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                }
                            }
                            try {
                                throw unwrapThrowable(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw unwrapThrowable(e2);
                        }
                        Transition d;
                        l13: {
                            try {
                                if (z) {
                                    Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                                    Object[] os2 = ReflectionHelper.args(l6);
                                    Method method2 = ReflectionHelper.method(4265936663864346435L, l);
                                    Object o4;
                                    try {
                                        o4 = method2.invoke(di1, os2);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] os3 = ReflectionHelper.args(o4, l7, q);
                                    Method method3 = ReflectionHelper.method(4278157610469308935L, l);
                                    try {
                                        d = (Transition) method3.invoke(o3, os3);
                                        break l13;
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e1) {
                                throw unwrapThrowable(e1);
                            }
                            Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                            Object[] os2 = ReflectionHelper.args(l8, dg, q, null);
                            Method method2 = ReflectionHelper.method(4261797467626363536L, l);
                            try {
                                d = (Transition) method2.invoke(o3, os2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        Transition d1 = d;
                        Object[] os2 = ReflectionHelper.args(l9);
                        Method method2 = ReflectionHelper.method(4260316762323744087L, l);
                        boolean booleanValue;
                        try {
                            booleanValue = (Boolean) method2.invoke(d1, os2);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (booleanValue) {
                            Object[] os3 = ReflectionHelper.emptyArgs();
                            Method method3 = ReflectionHelper.method(4258436443807791225L, l);
                            ActionContext c3;
                            try {
                                c3 = (ActionContext) method3.invoke(q, os3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            l14: {
                                l15: {
                                    l16: {
                                        IllegalArgumentException e1;
                                        IllegalArgumentException e2;
                                        l17: {
                                            IllegalArgumentException e3;
                                            l18: {
                                                try {
                                                    if (l < 0L) {
                                                        break l5;
                                                    }
                                                    if (is1 != null) {
                                                        break l14;
                                                    }
                                                    if (!equals) {
                                                        break l16;
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    try {
                                                        throw unwrapThrowable(e4);
                                                    } catch (IllegalArgumentException e5) {
                                                        e3 = e5;
                                                        break l18;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (l < 0L) {
                                                            break l15;
                                                        }
                                                        if (d1 != (Transition) ReflectionHelper.field(4255602584902101693L, l).get(null)) {
                                                            break l16;
                                                        }
                                                    } catch (IllegalArgumentException e4) {
                                                        e3 = e4;
                                                        break l18;
                                                    }
                                                    if (l < 0L) {
                                                        break l15;
                                                    }
                                                    if (c3 == null) {
                                                        break l16;
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    e1 = e4;
                                                    break l17;
                                                }
                                                try {
                                                    Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                                                    Object o4 = ReflectionHelper.field(4258028941750900507L, l).get(o3);
                                                    Object[] os4 = ReflectionHelper.args(i3, i4, (byte) i5);
                                                    Method method4 = ReflectionHelper.method(4258685966922529359L, l);
                                                    Object o5;
                                                    try {
                                                        o5 = method4.invoke(c1, os4);
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                    Object[] os5 = ReflectionHelper.args(o5, l10, c3, new Date());
                                                    Method method5 = ReflectionHelper.method(4254928254469866636L, l);
                                                    try {
                                                        method5.invoke(o4, os5);
                                                        break l16;
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException e4) {
                                                    e2 = e4;
                                                    throw unwrapThrowable(e2);
                                                }
                                            }
                                            try {
                                                throw unwrapThrowable(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e1 = e4;
                                            }
                                        }
                                        try {
                                            throw unwrapThrowable(e1);
                                        } catch (IllegalArgumentException e3) {
                                            e2 = e3;
                                        }
                                        throw unwrapThrowable(e2);
                                    }
                                    Object[] os4 = ReflectionHelper.args(q, true, l11);
                                    Method method4 = ReflectionHelper.method(4252914307711491433L, l);
                                    try {
                                        method4.invoke(di1, os4);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                                Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                                Object[] os4 = ReflectionHelper.args(l12, true, null);
                                Method method4 = ReflectionHelper.method(4258000138233185729L, l);
                                try {
                                    method4.invoke(o3, os4);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            Object o3 = ReflectionHelper.field(4269862844613019699L, l).get(this);
                            Object[] os4 = ReflectionHelper.args(i9, i10, (byte) i11);
                            Method method4 = ReflectionHelper.method(4261899182950872816L, l);
                            try {
                                method4.invoke(o3, os4);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                    }
                    o2 = this;
                }
                Object[] os2 = ReflectionHelper.args(l13, c1);
                Method method2 = ReflectionHelper.method(4272900658224829059L, l);
                Object o3 = o2;
                try {
                    o2 = method2.invoke(o3, os2);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (ComponentInfo) o2;
            } catch (InvocationTargetException e1) {
                e = e1;
            }
            throw e.getTargetException();
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public String getPluginName(Node2 c1) {
        try {
            long l = 100310488019237L;
            long l1 = l ^ 0x67fa61711b7bL;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x7969536bbdecL;
            long l3 = l ^ 0x6c533c62491eL;
            long l4 = l ^ 0x20d6c8f71652L;
            int[] is = FeatureFlags.flags();
            String s = null;
            int[] is1 = is;
            l1: {
                Object o;
                l2: {
                    l3: {
                        try {
                            o = c1;
                            if (is1 != null) {
                                break l2;
                            }
                            Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
                            Method method = ReflectionHelper.method(8138873874622951270L, l);
                            Node2 c2;
                            try {
                                c2 = (Node2) method.invoke(this, os);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!o.equals(c2)) {
                                break l3;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrapThrowable(e);
                        }
                        s = (String) ReflectionHelper.field(8141716670276708435L, l).get(this);
                        break l1;
                    }
                    Object o1 = ReflectionHelper.field(8138042951420271512L, l).get(this);
                    Object[] os = ReflectionHelper.args(c1);
                    Method method = ReflectionHelper.method(8138821049677257688L, l);
                    try {
                        o = (Object) method.invoke(o1, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                PluginEntry dg = (PluginEntry) o;
                PluginEntry dg1;
                try {
                    dg1 = dg;
                    if (is1 == null) {
                        if (dg1 == null) {
                            break l1;
                        }
                        dg1 = dg;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapThrowable(e);
                }
                Object[] os = ReflectionHelper.args(l2);
                Method method = ReflectionHelper.method(8109680812663688043L, l);
                PluginEntry dg2 = dg1;
                Object o1;
                try {
                    o1 = method.invoke(dg2, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os1 = ReflectionHelper.args(l3);
                Method method1 = ReflectionHelper.method(8111410762056453198L, l);
                try {
                    s = (String) method1.invoke(o1, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String s1;
            try {
                s1 = s;
                if (is1 != null) {
                    return s1;
                }
                if (s1 != null) {
                    return s;
                }
            } catch (IllegalArgumentException e) {
                throw unwrapThrowable(e);
            }
            Object[] os = ReflectionHelper.args(l4);
            Method method = ReflectionHelper.method(8115698903777969191L, l);
            try {
                s1 = (String) method.invoke(c1, os);
                return s1;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public void updatePluginState(Node2 c1, long l) {
        try {
            long l1 = l ^ 0x5d81f5415dd9L;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            long l2 = l ^ 0x5c52ed855f9L;
            long l3 = l ^ 0x4529d394777cL;
            int i3 = (int) (l3 >>> 32);
            int i4 = (int) (l3 << 32 >>> 32);
            long l4 = l ^ 0x50ca633b1561L;
            long l5 = l ^ 0x16e03049a248L;
            int i5 = (int) (l5 >>> 32);
            int i6 = (int) (l5 << 32 >>> 40);
            int i7 = (int) (l5 << 56 >>> 56);
            long l6 = l ^ 0x3ce40e5d0d13L;
            long l7 = l ^ 0x1935d3f84e0dL;
            int i8 = (int) (l7 >>> 32);
            int i9 = (int) (l7 << 32 >>> 40);
            int i10 = (int) (l7 << 56 >>> 56);
            long l8 = l ^ 0x442bf3652f7dL;
            int[] is = FeatureFlags.flags();
            Object[] os = ReflectionHelper.args(i, i1, (byte) i2);
            Method method = ReflectionHelper.method(3913958828607793604L, l);
            Node2 c2;
            try {
                c2 = (Node2) method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = c1.equals(c2);
            int[] is1 = is;
            Throwable e;
            l1: {
                Throwable e1;
                l2: {
                    int[] is2;
                    l3: {
                        l4: {
                            l5: {
                                try {
                                    Object[] os1 = ReflectionHelper.args(l2, c1);
                                    Method method1 = ReflectionHelper.method(3914188797236582850L, l);
                                    Collection collection;
                                    try {
                                        collection = (Collection) method1.invoke(this, os1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Collection collection1 = collection;
                                    Object[] os2 = ReflectionHelper.emptyArgs();
                                    Method method2 = ReflectionHelper.method(3892653265105388631L, l);
                                    Object o;
                                    try {
                                        o = (Iterator) method2.invoke(collection1, os2);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    while (true) {
                                        Object o1 = o;
                                        Object[] os3 = ReflectionHelper.emptyArgs();
                                        Method method3 = ReflectionHelper.method(3958026917332128997L, l);
                                        boolean booleanValue;
                                        try {
                                            booleanValue = (Boolean) method3.invoke(o1, os3);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        Object o2 = null;
                                        int i11;
                                        if (booleanValue) {
                                            Object o3 = o;
                                            Object[] os4 = ReflectionHelper.emptyArgs();
                                            Method method4 = ReflectionHelper.method(3957634346980549840L, l);
                                            try {
                                                o2 = method4.invoke(o3, os4);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            i11 = 0;
                                        } else {
                                            i11 = 1;
                                        }
                                        while (true) {
                                            Object o3 = null;
                                            int i12;
                                            l7: {
                                                if (i11 == 0) {
                                                    ComponentModel q = (ComponentModel) o2;
                                                    l8: {
                                                        try {
                                                            Object[] os4 = ReflectionHelper.args(i3, i4);
                                                            Method method4 = ReflectionHelper.method(3914450801065298446L, l);
                                                            try {
                                                                method4.invoke(q, os4);
                                                            } catch (InvocationTargetException e2) {
                                                                throw e2.getTargetException();
                                                            }
                                                        } catch (Throwable e2) {
                                                            break l8;
                                                        }
                                                        o3 = is1;
                                                        if (l < 0L) {
                                                            i12 = 1;
                                                            break l7;
                                                        }
                                                        if (o3 != null) {
                                                            i12 = 0;
                                                            break l7;
                                                        }
                                                    }
                                                    if (is1 != null) {
                                                        i11 = 1;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                Object[] os4 = ReflectionHelper.emptyArgs();
                                                Method method4 = ReflectionHelper.method(3892653265105388631L, l);
                                                try {
                                                    o2 = (Iterator) method4.invoke(collection1, os4);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                if (l <= 0L) {
                                                    i11 = 0;
                                                    continue;
                                                }
                                                o = o2;
                                                i12 = 0;
                                            }
                                            while (true) {
                                                InvocationTargetException e2;
                                                if (i12 != 0) {
                                                    boolean booleanValue1;
                                                    try {
                                                        if (false) {
                                                            throw (InvocationTargetException) null;
                                                        }
                                                        booleanValue1 = (Boolean) o3;
                                                    } catch (InvocationTargetException e3) {
                                                        e2 = e3;
                                                        throw e2.getTargetException();
                                                    }
                                                    if (booleanValue1) {
                                                        Object o4 = o;
                                                        Object[] os4 = ReflectionHelper.emptyArgs();
                                                        Method method4 = ReflectionHelper.method(3957634346980549840L, l);
                                                        Object o5;
                                                        try {
                                                            o5 = method4.invoke(o4, os4);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        ComponentModel q = (ComponentModel) o5;
                                                        Object[] os5 = ReflectionHelper.args(l4);
                                                        Method method5 = ReflectionHelper.method(3897823246625834569L, l);
                                                        try {
                                                            method5.invoke(q, os5);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        Object[] os6 = ReflectionHelper.emptyArgs();
                                                        Method method6 = ReflectionHelper.method(3893992474185610602L, l);
                                                        ActionContext c3;
                                                        try {
                                                            c3 = (ActionContext) method6.invoke(q, os6);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        Throwable e3;
                                                        l10: {
                                                            l11: {
                                                                Throwable e4;
                                                                l12: {
                                                                    InvocationTargetException e5;
                                                                    l13: {
                                                                        Object o6;
                                                                        l14: {
                                                                            l15: {
                                                                                l16: {
                                                                                    Throwable e6;
                                                                                    try {
                                                                                        is2 = is1;
                                                                                        if (l <= 0L) {
                                                                                            break l3;
                                                                                        }
                                                                                        if (is2 != null) {
                                                                                            break l4;
                                                                                        }
                                                                                        try {
                                                                                            o6 = c3;
                                                                                            if (l >= 0L) {
                                                                                                if (is1 == null) {
                                                                                                    if (o6 != null) {
                                                                                                        break l16;
                                                                                                    }
                                                                                                    break l11;
                                                                                                }
                                                                                                break l15;
                                                                                            }
                                                                                            break l14;
                                                                                        } catch (Throwable e7) {
                                                                                            e6 = e7;
                                                                                        }
                                                                                    } catch (Throwable e7) {
                                                                                        try {
                                                                                            throw unwrapThrowable(e7);
                                                                                        } catch (Throwable e8) {
                                                                                            e6 = e8;
                                                                                        }
                                                                                    }
                                                                                    throw unwrapThrowable(e6);
                                                                                }
                                                                                o6 = c3;
                                                                            }
                                                                            try {
                                                                                Object[] os7 = ReflectionHelper.args(i5, i6, (byte) i7);
                                                                                Method method7 = ReflectionHelper.method(3906636273554253030L, l);
                                                                                Object o7 = o6;
                                                                                try {
                                                                                    o6 = method7.invoke(o7, os7);
                                                                                } catch (InvocationTargetException e6) {
                                                                                    e5 = e6;
                                                                                    break l13;
                                                                                }
                                                                            } catch (Throwable e6) {
                                                                                e4 = e6;
                                                                                break l12;
                                                                            }
                                                                        }
                                                                        try {
                                                                            boolean booleanValue2;
                                                                            try {
                                                                                if (false) {
                                                                                    throw (InvocationTargetException) null;
                                                                                }
                                                                                booleanValue2 = (Boolean) o6;
                                                                            } catch (InvocationTargetException e6) {
                                                                                e5 = e6;
                                                                                break l13;
                                                                            }
                                                                            if (!booleanValue2) {
                                                                                try {
                                                                                    Object[] os7 = ReflectionHelper.args(l6, c1, q);
                                                                                    Method method7 = ReflectionHelper.method(3914071539046338306L, l);
                                                                                    try {
                                                                                        method7.invoke(this, os7);
                                                                                    } catch (InvocationTargetException e6) {
                                                                                        throw e6.getTargetException();
                                                                                    }
                                                                                    if (l >= 0L) {
                                                                                        if (is1 != null) {
                                                                                            break l11;
                                                                                        }
                                                                                        break;
                                                                                    }
                                                                                    break l4;
                                                                                } catch (Throwable e6) {
                                                                                    e3 = e6;
                                                                                    break l10;
                                                                                }
                                                                            }
                                                                            break l11;
                                                                        } catch (Throwable e6) {
                                                                            e4 = e6;
                                                                            break l12;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw e5.getTargetException();
                                                                    } catch (Throwable e6) {
                                                                        e4 = e6;
                                                                    }
                                                                }
                                                                try {
                                                                    throw unwrapThrowable(e4);
                                                                } catch (Throwable e5) {
                                                                    e3 = e5;
                                                                    break l10;
                                                                }
                                                            }
                                                            try {
                                                                if (is1 != null) {
                                                                    break;
                                                                }
                                                                i12 = 0;
                                                                continue;
                                                            } catch (Throwable e4) {
                                                                e3 = e4;
                                                            }
                                                        }
                                                        throw unwrapThrowable(e3);
                                                    }
                                                    break;
                                                }
                                                Object o4 = o;
                                                Object[] os4 = ReflectionHelper.emptyArgs();
                                                Method method4 = ReflectionHelper.method(3958026917332128997L, l);
                                                try {
                                                    o3 = method4.invoke(o4, os4);
                                                    i12 = 1;
                                                    continue;
                                                } catch (InvocationTargetException e3) {
                                                    e2 = e3;
                                                }
                                                throw e2.getTargetException();
                                            }
                                            break l5;
                                        }
                                    }
                                } catch (Throwable e2) {
                                    try {
                                        Object o = ReflectionHelper.field(3914372747858363680L, l).get(this);
                                        Object[] os1 = ReflectionHelper.args(i8, i9, (byte) i10);
                                        Method method1 = ReflectionHelper.method(3906435474743196643L, l);
                                        try {
                                            method1.invoke(o, os1);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (l >= 0L && equals) {
                                            Object[] os2 = ReflectionHelper.args(l8);
                                            Method method2 = ReflectionHelper.method(3914049821376289244L, l);
                                            try {
                                                method2.invoke(null, os2);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                        }
                                    } catch (Throwable e3) {
                                        throw unwrapThrowable(e3);
                                    }
                                    throw e2;
                                }
                            }
                            Object o = ReflectionHelper.field(3914372747858363680L, l).get(this);
                            Object[] os1 = ReflectionHelper.args(i8, i9, (byte) i10);
                            Method method1 = ReflectionHelper.method(3906435474743196643L, l);
                            try {
                                method1.invoke(o, os1);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        try {
                            is2 = is1;
                        } catch (Throwable e2) {
                            e1 = e2;
                            break l2;
                        }
                    }
                    try {
                        try {
                            if (is2 == null && equals) {
                                Object[] os1 = ReflectionHelper.args(l8);
                                Method method1 = ReflectionHelper.method(3914049821376289244L, l);
                                try {
                                    method1.invoke(null, os1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            }
                            return;
                        } catch (Throwable e2) {
                            e = e2;
                            break l1;
                        }
                    } catch (Throwable e2) {
                        e1 = e2;
                    }
                }
                try {
                    throw unwrapThrowable(e1);
                } catch (Throwable e2) {
                    e = e2;
                }
            }
            throw unwrapThrowable(e);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static void scheduleDisable(long l) {
        try {
            Object[] os = ReflectionHelper.args(l ^ 0x58bce4c05506L);
            Method method = ReflectionHelper.method(1814464560082546791L, l);
            try {
                method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PluginManagerCore.disablePlugin((PluginId) ReflectionHelper.field(1822698223343151403L, l).get(null));
            Application application = ApplicationManager.getApplication();
            Object[] os1 = ReflectionHelper.args((Runnable) () -> restartApplication(application), ModalityState.any());
            Method method1 = ReflectionHelper.method(1843001136608154962L, l);
            try {
                method1.invoke(application, os1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @Override
    public void applyPluginChange(boolean z, int i, int i1, byte b) {
        try {
            long l = (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56;
            long l1 = l ^ 0x64bba6ae7e55L;
            long l2 = l ^ 0xc15ddbb66c3L;
            int i2 = (int) (l2 >>> 32);
            int i3 = (int) (l2 << 32 >>> 40);
            int i4 = (int) (l2 << 56 >>> 56);
            long l3 = l ^ 0x11f7c63038dfL;
            long l4 = l ^ 0x6178934dddb6L;
            long l5 = l ^ 0x30b188b89622L;
            int[] is = FeatureFlags.flags();
            l1: {
                boolean z1;
                l2: {
                    l3: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        l4: {
                            try {
                                z1 = ReflectionHelper.field(3615305319012769311L, l).getBoolean(this);
                                if (is != null) {
                                    break l2;
                                }
                                if (z1) {
                                    break l3;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw unwrapThrowable(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    z1 = ReflectionHelper.field(3615373678721886220L, l).getBoolean(this);
                                    if (is != null) {
                                        break l2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break l4;
                                }
                                if (z1) {
                                    break l3;
                                }
                                break l1;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw unwrapThrowable(e1);
                            }
                        }
                        try {
                            throw unwrapThrowable(e);
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw unwrapThrowable(e1);
                    }
                    z1 = true;
                }
                boolean z2 = z1;
                Object o = ReflectionHelper.field(3616085174274769244L, l).get(this);
                Object[] os = ReflectionHelper.args(l1);
                Method method = ReflectionHelper.method(3623683078765285540L, l);
                PluginEntry dg;
                try {
                    dg = (PluginEntry) method.invoke(o, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                l5: {
                    Object o1;
                    InvocationTargetException e;
                    l6: {
                        try {
                            o1 = dg;
                            if (i1 <= 0) {
                                break l6;
                            }
                            if (is == null) {
                                if (o1 == null) {
                                    break l5;
                                }
                                o1 = dg;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw unwrapThrowable(e1);
                        }
                        Object[] os1 = ReflectionHelper.args(i2, i3, (byte) i4);
                        Method method1 = ReflectionHelper.method(3628427475038530499L, l);
                        Object o2 = o1;
                        try {
                            o1 = method1.invoke(o2, os1);
                        } catch (InvocationTargetException e1) {
                            e = e1;
                            throw e.getTargetException();
                        }
                    }
                    ComponentModel q;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        q = (ComponentModel) o1;
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                    Transition d;
                    l7: {
                        l8: {
                            InvocationTargetException e1;
                            IllegalArgumentException e2;
                            l9: {
                                Object o2;
                                l10: {
                                    try {
                                        o2 = q;
                                        if (b >= 0) {
                                            break l10;
                                        }
                                        if (is == null) {
                                            if (o2 == null) {
                                                break l8;
                                            }
                                            o2 = q;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        throw unwrapThrowable(e3);
                                    }
                                    try {
                                        Object[] os1 = ReflectionHelper.emptyArgs();
                                        Method method1 = ReflectionHelper.method(3636219707205726486L, l);
                                        Object o3 = o2;
                                        try {
                                            o2 = method1.invoke(o3, os1);
                                        } catch (InvocationTargetException e3) {
                                            e1 = e3;
                                            break l9;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        throw unwrapThrowable(e2);
                                    }
                                }
                                try {
                                    ActionContext c1;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        c1 = (ActionContext) o2;
                                    } catch (InvocationTargetException e3) {
                                        e1 = e3;
                                        break l9;
                                    }
                                    if (c1 != null) {
                                        Object o3 = ReflectionHelper.field(3616085174274769244L, l).get(this);
                                        Object[] os1 = ReflectionHelper.args(l3);
                                        Method method1 = ReflectionHelper.method(3629009767345360428L, l);
                                        Object o4;
                                        try {
                                            o4 = method1.invoke(dg, os1);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] os2 = ReflectionHelper.args(o4, l4, q);
                                        Method method2 = ReflectionHelper.method(3616498540006617960L, l);
                                        try {
                                            d = (Transition) method2.invoke(o3, os2);
                                            break l7;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    }
                                    break l8;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                    throw unwrapThrowable(e2);
                                }
                            }
                            try {
                                throw e1.getTargetException();
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw unwrapThrowable(e2);
                        }
                        d = (Transition) ReflectionHelper.field(3635786439370609381L, l).get(null);
                    }
                    Transition d1 = d;
                    boolean booleanValue;
                    try {
                        Object[] os1 = ReflectionHelper.args(l5);
                        Method method1 = ReflectionHelper.method(3634647243858574392L, l);
                        try {
                            booleanValue = (Boolean) method1.invoke(d1, os1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (is == null) {
                            booleanValue = !booleanValue;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw unwrapThrowable(e1);
                    }
                    z2 = booleanValue;
                }
                try {
                    if (i < 0) {
                        return;
                    }
                    if (z2) {
                        Application application = ApplicationManager.getApplication();
                        Object[] os1 = ReflectionHelper.args((Runnable) this::fireStateChanged);
                        Method method1 = ReflectionHelper.method(3619890703444552459L, l);
                        try {
                            method1.invoke(application, os1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapThrowable(e);
                }
            }
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            l11: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                l12: {
                    try {
                        if (is != null) {
                            return;
                        }
                        if (!z) {
                            break l11;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw unwrapThrowable(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break l12;
                        }
                    }
                    CompletableDeferred deferred;
                    l13: {
                        try {
                            try {
                                deferred = isInitialStart;
                                if (b > 0 || is != null) {
                                    break l13;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                break l12;
                            }
                            if (deferred == null) {
                                break l11;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw unwrapThrowable(e1);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException e2;
                    try {
                        boolean completed = deferred.isCompleted();
                        if (is != null || completed) {
                            break l11;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw unwrapThrowable(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw unwrapThrowable(e2);
                        }
                    }
                    try {
                        isInitialStart.complete(false);
                        break l11;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrapThrowable(e2);
                }
                try {
                    throw unwrapThrowable(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw unwrapThrowable(e1);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] os = ReflectionHelper.args((Runnable) () -> loadOrDisablePlugins(z));
            Method method = ReflectionHelper.method(3641715338451389360L, l);
            try {
                method.invoke(appExecutorService, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private void loadOrDisablePlugins(boolean z) {
        try {
            long l = 60214264452879L;
            long l1 = l ^ 0x69d12552430cL;
            long l2 = l ^ 0x5c6f52d82d83L;
            long l3 = l ^ 0x1c587aa1fd49L;
            long l4 = l ^ 0x58e23edf3b0fL;
            long l5 = l ^ 0x7c3010ed9aa1L;
            long l6 = l ^ 0x100e82d6e128L;
            long l7 = l ^ 0x1491b1bd1bc6L;
            long l8 = l ^ 0x4006c7c4ad88L;
            int i = (int) (l8 >>> 32);
            int i1 = (int) (l8 << 32 >>> 40);
            int i2 = (int) (l8 << 56 >>> 56);
            long l9 = l ^ 0xc3dfb388092L;
            long l10 = l ^ 0x64134e7985ceL;
            int i3 = (int) (l10 >>> 32);
            int i4 = (int) (l10 << 32 >>> 40);
            int i5 = (int) (l10 << 56 >>> 56);
            long l11 = l ^ 0x132ead306ca6L;
            int i6 = (int) (l11 >>> 32);
            int i7 = (int) (l11 << 32 >>> 40);
            int i8 = (int) (l11 << 56 >>> 56);
            long l12 = l ^ 0x4b1461439af3L;
            long l13 = l ^ 0x48f2832f88cbL;
            long l14 = l ^ 0x5da2937ab2e9L;
            long l15 = l ^ 0x149e6bf88237L;
            int i9 = (int) (l15 >>> 32);
            int i10 = (int) (l15 << 32 >>> 40);
            int i11 = (int) (l15 << 56 >>> 56);
            long l16 = l ^ 0x4ef1c9a43304L;
            long l17 = l ^ 0x721e0d8a6e75L;
            int i12 = (int) (l17 >>> 32);
            int i13 = (int) (l17 << 32 >>> 40);
            int i14 = (int) (l17 << 56 >>> 56);
            long l18 = l ^ 0x4ba56bb5091cL;
            int[] is = FeatureFlags.flags();
            PluginAccessManager d = (PluginAccessManager) ReflectionHelper.field(-2964790476404185688L, l).get(this);
            l1: {
                Throwable e;
                l2: {
                    l3: {
                        if (is == null) {
                            Object[] os = ReflectionHelper.args(l1);
                            Method method = ReflectionHelper.method(-2976239286326170812L, l);
                            PluginAccessManager d1 = d;
                            Object o;
                            try {
                                o = method.invoke(d1, os);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os1 = ReflectionHelper.args(l2);
                            Method method1 = ReflectionHelper.method(-2976159936011160244L, l);
                            try {
                                method1.invoke(o, os1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            try {
                                IllegalArgumentException e1;
                                l4: {
                                    if (z) {
                                        try {
                                            Object[] os2 = ReflectionHelper.args(l3);
                                            Method method2 = ReflectionHelper.method(-2965623188537150078L, l);
                                            boolean booleanValue;
                                            try {
                                                booleanValue = (Boolean) method2.invoke(null, os2);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            if (!booleanValue) {
                                                try {
                                                    Object o1 = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                                                    Object[] os3 = ReflectionHelper.args(l4);
                                                    Method method3 = ReflectionHelper.method(-2985127742194073813L, l);
                                                    try {
                                                        method3.invoke(o1, os3);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                    if (is == null) {
                                                        break l1;
                                                    }
                                                } catch (IllegalArgumentException e2) {
                                                    e1 = e2;
                                                    break l4;
                                                }
                                            }
                                        } catch (IllegalArgumentException e2) {
                                            try {
                                                throw unwrapThrowable(e2);
                                            } catch (IllegalArgumentException e3) {
                                                e1 = e3;
                                                break l4;
                                            }
                                        }
                                    }
                                    try {
                                        d = (PluginAccessManager) ReflectionHelper.field(-2964790476404185688L, l).get(this);
                                        break l3;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                }
                                throw unwrapThrowable(e1);
                            } catch (Throwable e1) {
                                e = e1;
                                break l2;
                            }
                        }
                    }
                    try {
                        Object[] os = ReflectionHelper.args(l5);
                        Method method = ReflectionHelper.method(-2972956278652537776L, l);
                        PluginAccessManager d1 = d;
                        PluginEntry dg;
                        try {
                            dg = (PluginEntry) method.invoke(d1, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        PluginEntry dg1 = dg;
                        Object o = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                        Object[] os1 = ReflectionHelper.args(l6, false,
                                (Predicate<ActionContext>) DynamicPluginController::isRestartlessComponent);
                        Method method1 = ReflectionHelper.method(-2986977304379398054L, l);
                        Collection collection;
                        try {
                            collection = (Collection) method1.invoke(o, os1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        ArrayList list = new ArrayList<>(collection);
                        boolean z1 = false;
                        boolean booleanValue;
                        l5: {
                            l6: {
                                IllegalArgumentException e1;
                                try {
                                    if (dg1 == null) {
                                        break l6;
                                    }
                                    try {
                                        Object[] os2 = ReflectionHelper.args(dg1);
                                        Method method2 = ReflectionHelper.method(-2965719759068256469L, l);
                                        try {
                                            booleanValue = (Boolean) method2.invoke(list, os2);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        if (is == null) {
                                            if (!booleanValue) {
                                                break l6;
                                            }
                                            booleanValue = true;
                                        }
                                        break l5;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw unwrapThrowable(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                    }
                                }
                                throw unwrapThrowable(e1);
                            }
                            booleanValue = false;
                        }
                        boolean z2 = booleanValue;
                        boolean z3;
                        l7: {
                            l8: {
                                l9: {
                                    IllegalArgumentException e1;
                                    l10: {
                                        l11: {
                                            PluginEntry dg2;
                                            l12: {
                                                l13: {
                                                    IllegalArgumentException e2;
                                                    l14: {
                                                        IllegalArgumentException e3;
                                                        try {
                                                            z3 = z2;
                                                            if (is != null) {
                                                                break l9;
                                                            }
                                                            try {
                                                                if (!z3) {
                                                                    try {
                                                                        dg2 = dg1;
                                                                        if (is != null) {
                                                                            break l12;
                                                                        }
                                                                        if (dg2 != null) {
                                                                            break l13;
                                                                        }
                                                                    } catch (IllegalArgumentException e4) {
                                                                        e2 = e4;
                                                                        break l14;
                                                                    }
                                                                }
                                                                break l11;
                                                            } catch (IllegalArgumentException e4) {
                                                                e3 = e4;
                                                            }
                                                        } catch (IllegalArgumentException e4) {
                                                            try {
                                                                throw unwrapThrowable(e4);
                                                            } catch (IllegalArgumentException e5) {
                                                                e3 = e5;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrapThrowable(e3);
                                                        } catch (IllegalArgumentException e4) {
                                                            e2 = e4;
                                                        }
                                                    }
                                                    throw unwrapThrowable(e2);
                                                }
                                                dg2 = dg1;
                                            }
                                            try {
                                                Object[] os2 = ReflectionHelper.args(l7);
                                                Method method2 = ReflectionHelper.method(-2981046212544139967L, l);
                                                PluginEntry dg3 = dg2;
                                                Object o1;
                                                try {
                                                    o1 = method2.invoke(dg3, os2);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                Object[] os3 = ReflectionHelper.args(i, i1, (byte) i2);
                                                Method method3 = ReflectionHelper.method(-2963625297361132438L, l);
                                                try {
                                                    z3 = (Boolean) method3.invoke(o1, os3);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                if (is != null) {
                                                    break l7;
                                                }
                                                try {
                                                    if (z3) {
                                                        break l8;
                                                    }
                                                } catch (IllegalArgumentException e2) {
                                                    e1 = e2;
                                                    break l10;
                                                }
                                            } catch (IllegalArgumentException e2) {
                                                try {
                                                    throw unwrapThrowable(e2);
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    break l10;
                                                }
                                            }
                                        }
                                        try {
                                            Object[] os2 = ReflectionHelper.args(false, l9);
                                            Method method2 = ReflectionHelper.method(-2964260379446046733L, l);
                                            try {
                                                z3 = (Boolean) method2.invoke(null, os2);
                                                break l9;
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e2) {
                                            e1 = e2;
                                        }
                                    }
                                    throw unwrapThrowable(e1);
                                }
                                try {
                                    if (is != null) {
                                        break l7;
                                    }
                                    if (!z3) {
                                        break l8;
                                    }
                                } catch (IllegalArgumentException e1) {
                                    throw unwrapThrowable(e1);
                                }
                                z1 = true;
                                IllegalArgumentException e1;
                                try {
                                    z3 = z2;
                                    if (is != null) {
                                        break l7;
                                    }
                                    try {
                                        if (z3) {
                                            Object[] os2 = ReflectionHelper.args(dg1);
                                            Method method2 = ReflectionHelper.method(-2966173567430371188L, l);
                                            try {
                                                method2.invoke(list, os2);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Object[] os3 = ReflectionHelper.args(l7);
                                            Method method3 = ReflectionHelper.method(-2981046212544139967L, l);
                                            Object o1;
                                            try {
                                                o1 = method3.invoke(dg1, os3);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            Object[] os4 = ReflectionHelper.args(i3, i4, (byte) i5);
                                            Method method4 = ReflectionHelper.method(-2981007841422546657L, l);
                                            PluginId id;
                                            try {
                                                id = (PluginId) method4.invoke(o1, os4);
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            PluginManagerCore.disablePlugin(id);
                                        }
                                        break l8;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw unwrapThrowable(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                    }
                                }
                                throw unwrapThrowable(e1);
                            }
                            Object o1 = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                            Object[] os2 = ReflectionHelper.args(i6, i7, list, (byte) i8);
                            Method method2 = ReflectionHelper.method(-2977143960956778360L, l);
                            Object o2;
                            try {
                                o2 = method2.invoke(o1, os2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os3 = ReflectionHelper.emptyArgs();
                            Method method3 = ReflectionHelper.method(-2971395263320014603L, l);
                            try {
                                z3 = (Boolean) method3.invoke(o2, os3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        try {
                            if (is == null) {
                                if (!z3) {
                                    z1 = true;
                                }
                                z3 = z1;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw unwrapThrowable(e1);
                        }
                        l15: {
                            IllegalArgumentException e1;
                            l16: {
                                l17: {
                                    IllegalArgumentException e2;
                                    l18: {
                                        IllegalArgumentException e3;
                                        l19: {
                                            IllegalArgumentException e4;
                                            try {
                                                if (is != null) {
                                                    break l15;
                                                }
                                                try {
                                                    if (z3) {
                                                        try {
                                                            z3 = z2;
                                                            if (is == null) {
                                                                try {
                                                                    if (z3) {
                                                                        try {
                                                                            Object[] os2 = ReflectionHelper.args(l12);
                                                                            Method method2 = ReflectionHelper.method(-2964681028418748526L, l);
                                                                            try {
                                                                                method2.invoke(null, os2);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            Object o1 = ReflectionHelper.field(-2964790476404185688L, l)
                                                                                    .get(this);
                                                                            Object[] os3 = ReflectionHelper.args(l13,
                                                                                    (Runnable) DynamicPluginController::notifyRestartRequired);
                                                                            Method method3 = ReflectionHelper.method(-2976406099675254091L, l);
                                                                            try {
                                                                                method3.invoke(o1, os3);
                                                                            } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                            }
                                                                            if (is == null) {
                                                                                break l1;
                                                                            }
                                                                        } catch (IllegalArgumentException e5) {
                                                                            e1 = e5;
                                                                            break l16;
                                                                        }
                                                                    }
                                                                    break l17;
                                                                } catch (IllegalArgumentException e5) {
                                                                    e2 = e5;
                                                                    break l18;
                                                                }
                                                            }
                                                            break l15;
                                                        } catch (IllegalArgumentException e5) {
                                                            e3 = e5;
                                                            break l19;
                                                        }
                                                    }
                                                    break l17;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                try {
                                                    throw unwrapThrowable(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                }
                                            }
                                            try {
                                                throw unwrapThrowable(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                            }
                                        }
                                        try {
                                            throw unwrapThrowable(e3);
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                        }
                                    }
                                    try {
                                        throw unwrapThrowable(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break l16;
                                    }
                                }
                                try {
                                    z3 = z1;
                                    break l15;
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                            }
                            throw unwrapThrowable(e1);
                        }
                        try {
                            if (z3) {
                                Object o1 = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                                Object[] os2 = ReflectionHelper.args(l14);
                                Method method2 = ReflectionHelper.method(-2971354316364803338L, l);
                                try {
                                    method2.invoke(o1, os2);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (is == null) {
                                    break l1;
                                }
                            }
                        } catch (IllegalArgumentException e1) {
                            throw unwrapThrowable(e1);
                        }
                        Object o1 = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                        Object o2 = ReflectionHelper.field(-2970760778763313855L, l).get(o1);
                        Object[] os2 = ReflectionHelper.args(i9, i10, (byte) i11);
                        Method method2 = ReflectionHelper.method(-2977201391401726153L, l);
                        ComponentModel q;
                        try {
                            q = (ComponentModel) method2.invoke(o2, os2);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        IllegalArgumentException e1;
                        l20: {
                            IllegalArgumentException e2;
                            try {
                                if (is != null) {
                                    return;
                                }
                                try {
                                    if (q != null) {
                                        try {
                                            Object[] os3 = ReflectionHelper.emptyArgs();
                                            Method method3 = ReflectionHelper.method(-2989710631520283166L, l);
                                            ActionContext c1;
                                            try {
                                                c1 = (ActionContext) method3.invoke(q, os3);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            if (c1 != null) {
                                                Object o3 = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                                                Object[] os4 = ReflectionHelper.args(l16);
                                                Method method4 = ReflectionHelper.method(-2972183239034301575L, l);
                                                try {
                                                    method4.invoke(o3, os4);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                                Object[] os5 = ReflectionHelper.args(i12, i13, (byte) i14);
                                                Method method5 = ReflectionHelper.method(-2963509513472765991L, l);
                                                try {
                                                    method5.invoke(null, os5);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                            }
                                        } catch (IllegalArgumentException e3) {
                                            e1 = e3;
                                            break l20;
                                        }
                                    }
                                    break l1;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw unwrapThrowable(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                }
                            }
                            try {
                                throw unwrapThrowable(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                            }
                        }
                        throw unwrapThrowable(e1);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                Object o = ReflectionHelper.field(-2964790476404185688L, l).get(this);
                Object[] os = ReflectionHelper.args(l18, ReflectionHelper.field(-2966072285440161059L, l).get(this));
                Method method = ReflectionHelper.method(-2970635833812587925L, l);
                try {
                    method.invoke(o, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            Object o = ReflectionHelper.field(-2964790476404185688L, l).get(this);
            Object[] os = ReflectionHelper.args(l18, ReflectionHelper.field(-2966072285440161059L, l).get(this));
            Method method = ReflectionHelper.method(-2970635833812587925L, l);
            try {
                method.invoke(o, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static void notifyRestartRequired() {
        try {
            long l = 59727855944610L;
            long l1 = l ^ 0x728fcdfebad8L;
            Object[] os = ReflectionHelper.args((int) (l1 >>> 32), (int) (l1 << 32 >>> 40), (byte) (int) (l1 << 56 >>> 56));
            Method method = ReflectionHelper.method(176343373911939956L, l);
            try {
                method.invoke(null, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static boolean isRestartlessComponent(ActionContext c1) {
        try {
            long l = 26312118542157L;
            long l1 = l ^ 0x6120b5b537d3L;
            int[] is = FeatureFlags.flags();
            boolean z;
            l1: {
                try {
                    z = c1 instanceof EntryNode;
                    if (is != null) {
                        return z;
                    }
                    if (!z) {
                        break l1;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapThrowable(e);
                }
                EntryNode entryNode = (EntryNode) c1;
                try {
                    Object[] os = ReflectionHelper.args(l1);
                    Method method = ReflectionHelper.method(-7000692207256312081L, l);
                    try {
                        z = (Boolean) method.invoke(entryNode, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (is != null) {
                        return z;
                    }
                    if (!z) {
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapThrowable(e);
                }
            }
            z = true;
            return z;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private void fireStateChanged() {
        try {
            long l = 40190623801277L;
            long l1 = l ^ 0x777497c3d2f0L;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 40);
            int i2 = (int) (l1 << 56 >>> 56);
            Object o = ReflectionHelper.field(-2420437911192556262L, l).get(this);
            Object[] os = ReflectionHelper.args(i, ReflectionHelper.field(-2420005364896562102L, l).getBoolean(this), i1, (byte) i2);
            Method method = ReflectionHelper.method(-2419398580565397556L, l);
            try {
                method.invoke(o, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static void restartApplication(Application application) {
        try {
            long l = 33376596792771L;
            Object[] os = ReflectionHelper.args(true, true, true, 7);
            Method method = ReflectionHelper.method(1476602322391213730L, l);
            try {
                method.invoke(application, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static Throwable unwrapThrowable(Throwable throwable) {
        return throwable;
    }

    // Decodes and caches one entry of the string table, keyed by the mixed arguments.
    private static String decodeString(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0xffffedee) & 0xffff;
        if (decodedStrings[i3] == null) {
            char[] cs = encodedStrings[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 150;
                    break;
                case 1:
                    i4 = 164;
                    break;
                case 2:
                    i4 = 48;
                    break;
                case 3:
                    i4 = 185;
                    break;
                case 4:
                    i4 = 77;
                    break;
                case 5:
                    i4 = 6;
                    break;
                case 6:
                    i4 = 4;
                    break;
                case 7:
                    i4 = 98;
                    break;
                case 8:
                    i4 = 235;
                    break;
                case 9:
                    i4 = 69;
                    break;
                case 10:
                    i4 = 63;
                    break;
                case 11:
                    i4 = 153;
                    break;
                case 12:
                    i4 = 208;
                    break;
                case 13:
                    i4 = 37;
                    break;
                case 14:
                    i4 = 85;
                    break;
                case 15:
                    i4 = 41;
                    break;
                case 16:
                    i4 = 120;
                    break;
                case 17:
                    i4 = 152;
                    break;
                case 18:
                    i4 = 159;
                    break;
                case 19:
                    i4 = 103;
                    break;
                case 20:
                    i4 = 21;
                    break;
                case 21:
                    i4 = 169;
                    break;
                case 22:
                    i4 = 186;
                    break;
                case 23:
                    i4 = 59;
                    break;
                case 24:
                    i4 = 57;
                    break;
                case 25:
                    i4 = 245;
                    break;
                case 26:
                    i4 = 204;
                    break;
                case 27:
                    i4 = 198;
                    break;
                case 28:
                    i4 = 252;
                    break;
                case 29:
                    i4 = 11;
                    break;
                case 30:
                    i4 = 255;
                    break;
                case 31:
                    i4 = 34;
                    break;
                case 32:
                    i4 = 201;
                    break;
                case 33:
                    i4 = 66;
                    break;
                case 34:
                    i4 = 56;
                    break;
                case 35:
                    i4 = 22;
                    break;
                case 36:
                    i4 = 62;
                    break;
                case 37:
                    i4 = 50;
                    break;
                case 38:
                    i4 = 91;
                    break;
                case 39:
                    i4 = 35;
                    break;
                case 40:
                    i4 = 136;
                    break;
                case 41:
                    i4 = 29;
                    break;
                case 42:
                    i4 = 121;
                    break;
                case 43:
                    i4 = 13;
                    break;
                case 44:
                    i4 = 163;
                    break;
                case 45:
                    i4 = 248;
                    break;
                case 46:
                    i4 = 215;
                    break;
                case 47:
                    i4 = 102;
                    break;
                case 48:
                    i4 = 81;
                    break;
                case 49:
                    i4 = 143;
                    break;
                case 50:
                    i4 = 65;
                    break;
                case 51:
                    i4 = 82;
                    break;
                case 52:
                    i4 = 87;
                    break;
                case 53:
                    i4 = 114;
                    break;
                case 54:
                    i4 = 52;
                    break;
                case 55:
                    i4 = 220;
                    break;
                case 56:
                    i4 = 225;
                    break;
                case 57:
                    i4 = 80;
                    break;
                case 58:
                    i4 = 246;
                    break;
                case 59:
                    i4 = 51;
                    break;
                case 60:
                    i4 = 61;
                    break;
                case 61:
                    i4 = 84;
                    break;
                case 62:
                    i4 = 12;
                    break;
                case 63:
                    i4 = 183;
                    break;
                case 64:
                    i4 = 105;
                    break;
                case 65:
                    i4 = 219;
                    break;
                case 66:
                    i4 = 128;
                    break;
                case 67:
                    i4 = 99;
                    break;
                case 68:
                    i4 = 243;
                    break;
                case 69:
                    i4 = 203;
                    break;
                case 70:
                    i4 = 147;
                    break;
                case 71:
                    i4 = 31;
                    break;
                case 72:
                    i4 = 95;
                    break;
                case 73:
                    i4 = 209;
                    break;
                case 74:
                    i4 = 20;
                    break;
                case 75:
                    i4 = 192;
                    break;
                case 76:
                    i4 = 115;
                    break;
                case 77:
                    i4 = 107;
                    break;
                case 78:
                    i4 = 182;
                    break;
                case 79:
                    i4 = 45;
                    break;
                case 80:
                    i4 = 109;
                    break;
                case 81:
                    i4 = 206;
                    break;
                case 82:
                    i4 = 124;
                    break;
                case 83:
                    i4 = 123;
                    break;
                case 84:
                    i4 = 43;
                    break;
                case 85:
                    i4 = 146;
                    break;
                case 86:
                    i4 = 193;
                    break;
                case 87:
                    i4 = 83;
                    break;
                case 88:
                    i4 = 151;
                    break;
                case 89:
                    i4 = 191;
                    break;
                case 90:
                    i4 = 157;
                    break;
                case 91:
                    i4 = 171;
                    break;
                case 92:
                    i4 = 176;
                    break;
                case 93:
                    i4 = 222;
                    break;
                case 94:
                    i4 = 158;
                    break;
                case 95:
                    i4 = 49;
                    break;
                case 96:
                    i4 = 239;
                    break;
                case 97:
                    i4 = 113;
                    break;
                case 98:
                    i4 = 211;
                    break;
                case 99:
                    i4 = 14;
                    break;
                case 100:
                    i4 = 139;
                    break;
                case 101:
                    i4 = 173;
                    break;
                case 102:
                    i4 = 44;
                    break;
                case 103:
                    i4 = 168;
                    break;
                case 104:
                    i4 = 167;
                    break;
                case 105:
                    i4 = 7;
                    break;
                case 106:
                    i4 = 25;
                    break;
                case 107:
                    i4 = 127;
                    break;
                case 108:
                    i4 = 205;
                    break;
                case 109:
                    i4 = 195;
                    break;
                case 110:
                    i4 = 67;
                    break;
                case 111:
                    i4 = 213;
                    break;
                case 112:
                    i4 = 96;
                    break;
                case 113:
                    i4 = 1;
                    break;
                case 114:
                    i4 = 226;
                    break;
                case 115:
                    i4 = 172;
                    break;
                case 116:
                    i4 = 78;
                    break;
                case 117:
                    i4 = 237;
                    break;
                case 118:
                    i4 = 9;
                    break;
                case 119:
                    i4 = 180;
                    break;
                case 120:
                    i4 = 92;
                    break;
                case 121:
                    i4 = 179;
                    break;
                case 122:
                    i4 = 76;
                    break;
                case 123:
                    i4 = 89;
                    break;
                case 124:
                    i4 = 178;
                    break;
                case 125:
                    i4 = 26;
                    break;
                case 126:
                    i4 = 119;
                    break;
                case 127:
                    i4 = 17;
                    break;
                case 128:
                    i4 = 19;
                    break;
                case 129:
                    i4 = 122;
                    break;
                case 130:
                    i4 = 148;
                    break;
                case 131:
                    i4 = 189;
                    break;
                case 132:
                    i4 = 129;
                    break;
                case 133:
                    i4 = 240;
                    break;
                case 134:
                    i4 = 47;
                    break;
                case 135:
                    i4 = 0;
                    break;
                case 136:
                    i4 = 138;
                    break;
                case 137:
                    i4 = 187;
                    break;
                case 138:
                    i4 = 202;
                    break;
                case 139:
                    i4 = 30;
                    break;
                case 140:
                    i4 = 175;
                    break;
                case 141:
                    i4 = 166;
                    break;
                case 142:
                    i4 = 55;
                    break;
                case 143:
                    i4 = 58;
                    break;
                case 144:
                    i4 = 132;
                    break;
                case 145:
                    i4 = 174;
                    break;
                case 146:
                    i4 = 181;
                    break;
                case 147:
                    i4 = 111;
                    break;
                case 148:
                    i4 = 221;
                    break;
                case 149:
                    i4 = 46;
                    break;
                case 150:
                    i4 = 15;
                    break;
                case 151:
                    i4 = 216;
                    break;
                case 152:
                    i4 = 242;
                    break;
                case 153:
                    i4 = 251;
                    break;
                case 154:
                    i4 = 218;
                    break;
                case 155:
                    i4 = 137;
                    break;
                case 156:
                    i4 = 254;
                    break;
                case 157:
                    i4 = 134;
                    break;
                case 158:
                    i4 = 188;
                    break;
                case 159:
                    i4 = 199;
                    break;
                case 160:
                    i4 = 72;
                    break;
                case 161:
                    i4 = 155;
                    break;
                case 162:
                    i4 = 142;
                    break;
                case 163:
                    i4 = 2;
                    break;
                case 164:
                    i4 = 210;
                    break;
                case 165:
                    i4 = 160;
                    break;
                case 166:
                    i4 = 241;
                    break;
                case 167:
                    i4 = 118;
                    break;
                case 168:
                    i4 = 144;
                    break;
                case 169:
                    i4 = 253;
                    break;
                case 170:
                    i4 = 64;
                    break;
                case 171:
                    i4 = 23;
                    break;
                case 172:
                    i4 = 93;
                    break;
                case 173:
                    i4 = 154;
                    break;
                case 174:
                    i4 = 170;
                    break;
                case 175:
                    i4 = 249;
                    break;
                case 176:
                    i4 = 68;
                    break;
                case 177:
                    i4 = 27;
                    break;
                case 178:
                    i4 = 165;
                    break;
                case 179:
                    i4 = 8;
                    break;
                case 180:
                    i4 = 70;
                    break;
                case 181:
                    i4 = 233;
                    break;
                case 182:
                    i4 = 130;
                    break;
                case 183:
                    i4 = 140;
                    break;
                case 184:
                    i4 = 110;
                    break;
                case 185:
                    i4 = 224;
                    break;
                case 186:
                    i4 = 177;
                    break;
                case 187:
                    i4 = 42;
                    break;
                case 188:
                    i4 = 238;
                    break;
                case 189:
                    i4 = 145;
                    break;
                case 190:
                    i4 = 5;
                    break;
                case 191:
                    i4 = 74;
                    break;
                case 192:
                    i4 = 232;
                    break;
                case 193:
                    i4 = 231;
                    break;
                case 194:
                    i4 = 217;
                    break;
                case 195:
                    i4 = 28;
                    break;
                case 196:
                    i4 = 112;
                    break;
                case 197:
                    i4 = 101;
                    break;
                case 198:
                    i4 = 86;
                    break;
                case 199:
                    i4 = 18;
                    break;
                case 200:
                    i4 = 161;
                    break;
                case 201:
                    i4 = 135;
                    break;
                case 202:
                    i4 = 90;
                    break;
                case 203:
                    i4 = 244;
                    break;
                case 204:
                    i4 = 71;
                    break;
                case 205:
                    i4 = 236;
                    break;
                case 206:
                    i4 = 227;
                    break;
                case 207:
                    i4 = 247;
                    break;
                case 208:
                    i4 = 117;
                    break;
                case 209:
                    i4 = 75;
                    break;
                case 210:
                    i4 = 197;
                    break;
                case 211:
                    i4 = 116;
                    break;
                case 212:
                    i4 = 39;
                    break;
                case 213:
                    i4 = 3;
                    break;
                case 214:
                    i4 = 200;
                    break;
                case 215:
                    i4 = 40;
                    break;
                case 216:
                    i4 = 53;
                    break;
                case 217:
                    i4 = 125;
                    break;
                case 218:
                    i4 = 131;
                    break;
                case 219:
                    i4 = 33;
                    break;
                case 220:
                    i4 = 141;
                    break;
                case 221:
                    i4 = 10;
                    break;
                case 222:
                    i4 = 126;
                    break;
                case 223:
                    i4 = 32;
                    break;
                case 224:
                    i4 = 212;
                    break;
                case 225:
                    i4 = 38;
                    break;
                case 226:
                    i4 = 229;
                    break;
                case 227:
                    i4 = 223;
                    break;
                case 228:
                    i4 = 24;
                    break;
                case 229:
                    i4 = 100;
                    break;
                case 230:
                    i4 = 149;
                    break;
                case 231:
                    i4 = 16;
                    break;
                case 232:
                    i4 = 133;
                    break;
                case 233:
                    i4 = 104;
                    break;
                case 234:
                    i4 = 73;
                    break;
                case 235:
                    i4 = 184;
                    break;
                case 236:
                    i4 = 162;
                    break;
                case 237:
                    i4 = 54;
                    break;
                case 238:
                    i4 = 36;
                    break;
                case 239:
                    i4 = 207;
                    break;
                case 240:
                    i4 = 108;
                    break;
                case 241:
                    i4 = 228;
                    break;
                case 242:
                    i4 = 230;
                    break;
                case 243:
                    i4 = 194;
                    break;
                case 244:
                    i4 = 196;
                    break;
                case 245:
                    i4 = 88;
                    break;
                case 246:
                    i4 = 97;
                    break;
                case 247:
                    i4 = 156;
                    break;
                case 248:
                    i4 = 250;
                    break;
                case 249:
                    i4 = 79;
                    break;
                case 250:
                    i4 = 190;
                    break;
                case 251:
                    i4 = 94;
                    break;
                case 252:
                    i4 = 106;
                    break;
                case 253:
                    i4 = 234;
                    break;
                case 254:
                    i4 = 214;
                    break;
                default:
                    i4 = 60;
                    break;
            }
            int i5 = i4;
            int i6;
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char c1 = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (c1 ^ i7);
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (c1 ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            decodedStrings[i3] = new String(cs).intern();
        }
        return decodedStrings[i3];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

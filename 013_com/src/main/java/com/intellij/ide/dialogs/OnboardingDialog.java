package com.intellij.ide.dialogs;

import com.intellij.ide.license.ui.ActionGroupComponent;
import com.intellij.ide.bridge.reflect.ActionSource;
import com.intellij.ide.bridge.reflect.Callback2;
import com.intellij.ide.bridge.reflect.ClosingEvent;
import com.intellij.ide.bridge.reflect.Item;
import com.intellij.ide.eventlog.EventLogger;
import com.intellij.ide.onboarding.steps.StepKind;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OnboardingDialog extends DialogWrapper {

    private final ActionSource handler;
    private final Callback context;
    private final DialogState state;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Unpacks the length-prefixed, XOR-masked string table read by decodeString.
    static {
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        int key = 88;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            key = 22;
            secondPart = true;
        }
        stringTable = table;
        stringCache = new String[7];
    }

    protected OnboardingDialog(ActionSource handler, Callback context, long marker) {
        this(handler,
                (char) (int) ((marker ^ 0x132269723bd3L) >>> 48),
                context,
                new ReflectiveDispatcher(context, marker ^ 0x6cc5d040a31eL),
                (marker ^ 0x132269723bd3L) << 16 >>> 16);
    }

    protected OnboardingDialog(ActionSource handler, char tag, Callback context, DialogState state, long mark) {
        super(true);
        long key = (long) tag << 48 | mark << 16 >>> 16;
        try {
            this.handler = handler;
            this.context = context;
            this.state = state;
            Object[] args = MethodLookup.noArgs();
            Method method = MethodLookup.method(-8857741123592779070L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected void init() {
        try {
            long key = 80649578325924L;
            long listenerKey = key ^ 0x21b3e592d58fL;
            super.init();
            Object target = MethodLookup.field(-6653869023368303567L, key).get(this);
            Object[] args = MethodLookup.args(MethodLookup.field(-6487651676084341570L, key).get(null),
                    listenerKey, (Consumer<Item>) this::updateTitle);
            Method method = MethodLookup.method(-6515879630205852332L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resultTarget = MethodLookup.field(-6653869023368303567L, key).get(this);
            Object[] resultArgs = MethodLookup.args(MethodLookup.field(-6513591785372767781L, key).get(null),
                    listenerKey, (Consumer<Callback2>) this::handleResult);
            Method resultMethod = MethodLookup.method(-6515879630205852332L, key);
            try {
                resultMethod.invoke(resultTarget, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 109015825228733L;
            Object[] args = MethodLookup.args(MethodLookup.field(-6363129842856744920L, key).get(this),
                    key ^ 0x5e0866220a34L,
                    MethodLookup.field(-6363409037547157147L, key).get(this));
            Method method = MethodLookup.method(-6362648416451691815L, key);
            try {
                return (JPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void show() {
        try {
            long key = 20787963921412L;
            long styleKey = key ^ 0x3d2f1f40cc64L;
            int styleTag = (int) (styleKey >>> 48);
            long styleMark = styleKey << 16 >>> 16;
            long loggerKey = key ^ 0x1cee9c554a85L;
            long stepKey = key ^ 0x34bc71618802L;
            int stepTag = (int) (stepKey >>> 48);
            long stepMark = stepKey << 16 >>> 16;
            long kindKey = key ^ 0x346354ac11a1L;
            long logKey = key ^ 0x2cfcfcef4086L;
            Object[] args = MethodLookup.args((char) styleTag, styleMark, getContentPane());
            Method method = MethodLookup.method(-9221026289752969912L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String mode = Environment.mode();
            OnboardingBackgroundImageProvider provider = OnboardingBackgroundImageProvider.getInstance();
            UIThemeLookAndFeelInfo lookAndFeel = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
            boolean dark;
            if (mode != null) {
                dark = lookAndFeel == null || lookAndFeel.isDark();
            } else {
                dark = lookAndFeel.isDark();
            }
            provider.setBackgroundImageToDialog(this, provider.getImage(dark));
            Object[] loggerArgs = MethodLookup.args(loggerKey);
            Method loggerMethod = MethodLookup.method(-8820519952620665384L, key);
            EventLogger logger;
            try {
                logger = (EventLogger) loggerMethod.invoke(null, loggerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stepSource = MethodLookup.field(-9220857655048073327L, key).get(this);
            Object[] stepArgs = MethodLookup.args((char) stepTag,
                    MethodLookup.field(-8768589211669325716L, key).get(null), stepMark);
            Method stepMethod = MethodLookup.method(-8777135560121296955L, key);
            Object stepValue;
            try {
                stepValue = stepMethod.invoke(stepSource, stepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Callback2 step = (Callback2) stepValue;
            Object[] kindArgs = MethodLookup.args(kindKey);
            Method kindMethod = MethodLookup.method(-8774277354894359762L, key);
            Object kind;
            try {
                kind = kindMethod.invoke(step, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = kind == (StepKind) MethodLookup.field(-8786037328406190637L, key).get(null);
            Object[] logArgs = MethodLookup.args(logKey, matches);
            Method logMethod = MethodLookup.method(-8684537340749540811L, key);
            try {
                logMethod.invoke(logger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void styleComponents(@NotNull char tag, long mark, @NotNull Component component) {
        try {
            long key = (long) tag << 48 | mark << 16 >>> 16;
            long childKey = key ^ 0L;
            int childTag = (int) (childKey >>> 48);
            long childMark = childKey << 16 >>> 16;
            String mode = Environment.mode();
            if (mode != null && component == null) {
                Object[] args = MethodLookup.args(0);
                Method method = MethodLookup.method(5506954258964645077L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                Method uiMethod = component.getClass()
                        .getMethod(decodeString(-208925580 - 28828, 208925580 + 6620, (int) key), PanelUI.class);
                Object[] accessibleArgs = MethodLookup.args(true);
                Method accessibleMethod = MethodLookup.method(5455832428392548046L, key);
                try {
                    accessibleMethod.invoke(uiMethod, accessibleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] invokeArgs = MethodLookup.args(component, new Object[]{});
                Method invokeMethod = MethodLookup.method(5313826631022004045L, key);
                try {
                    invokeMethod.invoke(uiMethod, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            if (mode != null && !(component instanceof Container)) {
                return;
            }
            Component[] components = ((Container) component).getComponents();
            int length = components.length;
            int index = 0;
            while (index < length) {
                Component child = components[index];
                if (mark >= 0L && mode != null) {
                    // Plain Swing panels get the same treatment; JBPanel children are left alone.
                    if (child instanceof JPanel && !(child instanceof JBPanel)) {
                        Object[] args = MethodLookup.args((char) childTag, childMark, child);
                        Method method = MethodLookup.method(5506891200826482988L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    index++;
                }
                if (mode == null) {
                    break;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected JComponent createSouthPanel() {
        try {
            long key = 46575154567812L;
            long actionsKey = key ^ 0x7947b167d1caL;
            long panelKey = key ^ 0x68ec883fa46L;
            long bindKey = key ^ 0x14bdd1afe693L;
            int bindTag = (int) (bindKey >>> 48);
            long bindMark = bindKey << 16 >>> 16;
            long contentKey = key ^ 0x59e03c5acb66L;
            int contentTag = (int) (contentKey >>> 48);
            long contentMark = contentKey << 16 >>> 16;
            long listenerKey = key ^ 0x42b64b6e68afL;
            JPanel jPanel = new JPanel(new BorderLayout());
            Object[] args = MethodLookup.args(true, getRootPane(), (Runnable) this::refreshLayout, actionsKey);
            Method method = MethodLookup.method(1779917329237921781L, key);
            ActionGroupComponent actions;
            try {
                actions = (ActionGroupComponent) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = MethodLookup.args(MethodLookup.field(2200244148036210961L, key).get(this),
                    actions, panelKey);
            Method panelMethod = MethodLookup.method(2200401018050960761L, key);
            JBPanel actionsPanel;
            try {
                actionsPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            jPanel.add(actionsPanel, decodeString(-529260660 - -(char) -22095, -529260660 - -31141, (int) key));
            Object[] bindArgs = MethodLookup.args((char) bindTag, (Runnable) this::bindSettings, bindMark);
            Method bindMethod = MethodLookup.method(1780020571342434041L, key);
            try {
                bindMethod.invoke(actions, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ContentPanel panel = new ContentPanel((char) contentTag, contentMark,
                    (ActionSource) MethodLookup.field(2200244148036210961L, key).get(this));
            jPanel.add(panel, decodeString(-529260660 - -(char) -22094, -529260660 - -(char) -21918, (int) key));
            Object listenerOwner = MethodLookup.field(2200244148036210961L, key).get(this);
            Object[] listenerArgs = MethodLookup.args(MethodLookup.field(1787803870506714860L, key).get(null),
                    listenerKey, (Consumer<Callback2>) event -> setPanelVisible(panel, event));
            Method listenerMethod = MethodLookup.method(1779646405550069876L, key);
            try {
                listenerMethod.invoke(listenerOwner, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            jPanel.setBorder(createDefaultBorder());
            return jPanel;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void doCancelAction() {
        try {
            long key = 130327432700680L;
            long confirmKey = key ^ 0x64454c4e5c8dL;
            long optionKey = key ^ 0x6923e4a1cf51L;
            int optionTag = (int) (optionKey >>> 48);
            long optionMark = optionKey << 16 >>> 16;
            long selectedKey = key ^ 0x25fa45225662L;
            long loggerKey = key ^ 0x788eb7356d89L;
            long stateKey = key ^ 0x1cd771554615L;
            long contextKey = key ^ 0x24e03f8b88beL;
            long eventKey = key ^ 0x1b010a1a0c35L;
            int eventTag = (int) (eventKey >>> 48);
            long eventMark = eventKey << 16 >>> 16;
            String mode = Environment.mode();
            boolean accepted;
            Object[] confirmArgs = MethodLookup.args(confirmKey, getRootPane());
            Method confirmMethod = MethodLookup.method(-6828071711655641656L, key);
            try {
                accepted = (Boolean) confirmMethod.invoke(null, confirmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (mode != null) {
                if (!accepted) {
                    return;
                }
                Object option = MethodLookup.field(-6411621734928863879L, key).get(this);
                Object[] optionArgs = MethodLookup.args((char) optionTag, optionMark);
                Method optionMethod = MethodLookup.method(-6708696554463418685L, key);
                Object optionValue;
                try {
                    optionValue = optionMethod.invoke(option, optionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] selectedArgs = MethodLookup.args(selectedKey);
                Method selectedMethod = MethodLookup.method(-6740356862909884108L, key);
                try {
                    accepted = (Boolean) selectedMethod.invoke(optionValue, selectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean checked = accepted;
            Object[] loggerArgs = MethodLookup.args(loggerKey);
            Method loggerMethod = MethodLookup.method(-6729693176041512236L, key);
            Object logger;
            try {
                logger = loggerMethod.invoke(null, loggerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = MethodLookup.args(stateKey,
                    MethodLookup.field(-6411621734928863879L, key).get(this));
            Method stateMethod = MethodLookup.method(-6790936530715868511L, key);
            Object stateValue;
            try {
                stateValue = stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = MethodLookup.args(MethodLookup.field(-6411847476503172963L, key).get(this),
                    contextKey);
            Method contextMethod = MethodLookup.method(-6828096623432107547L, key);
            Object contextValue;
            try {
                contextValue = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] eventArgs = MethodLookup.args(checked, stateValue, (char) eventTag, contextValue, eventMark);
            Method eventMethod = MethodLookup.method(-6884051137547078982L, key);
            try {
                eventMethod.invoke(logger, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.doCancelAction();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void closeIfNeeded(long seed, int exitCode) {
        try {
            long confirmKey = seed ^ 0x7c166d72cb69L;
            String mode = Environment.mode();
            if (mode != null) {
                Object[] args = MethodLookup.args(confirmKey, getRootPane());
                Method method = MethodLookup.method(3952410769003620908L, seed);
                boolean confirmed;
                try {
                    confirmed = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!confirmed) {
                    return;
                }
            }
            close(exitCode);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void setPanelVisible(ContentPanel panel, Callback2 event) {
        try {
            long key = 21209496197113L;
            long kindKey = key ^ 0x35c17fe4025cL;
            String mode = Environment.mode();
            boolean visible;
            if (mode != null && event == null) {
                visible = false;
            } else {
                Object value = event;
                if (mode != null) {
                    Object[] args = MethodLookup.args(kindKey);
                    Method method = MethodLookup.method(-7654289117898043181L, key);
                    try {
                        value = method.invoke(event, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                visible = value == (StepKind) MethodLookup.field(-7643531901825780178L, key).get(null);
            }
            panel.setVisible(visible);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void bindSettings() {
        try {
            long key = 101296711980726L;
            long targetKey = key ^ 0x522675e91837L;
            long valueKey = key ^ 0xe48fd57fd00L;
            long bindKey = key ^ 0x46c51ce27032L;
            Object[] args = MethodLookup.args(targetKey);
            Method method = MethodLookup.method(-2943813607492642966L, key);
            Object target;
            try {
                target = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object setting = MethodLookup.field(-3161571564626392165L, key).get(null);
            Object[] valueArgs = MethodLookup.args(MethodLookup.field(-3262118947421987549L, key).get(this), valueKey);
            Method valueMethod = MethodLookup.method(-3133501602521641893L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindArgs = MethodLookup.args(setting, bindKey, value);
            Method bindMethod = MethodLookup.method(-3134371497951257742L, key);
            try {
                bindMethod.invoke(target, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void refreshLayout() {
        try {
            long key = 127247659739666L;
            Object[] args = MethodLookup.args(key ^ 0x1d603ee69efeL, 0);
            Method method = MethodLookup.method(-5900812984935473116L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void handleResult(Callback2 event) {
        try {
            long key = 100272448024717L;
            long resultKey = key ^ 0x7db9383da528L;
            Object[] args = MethodLookup.args(resultKey);
            Method method = MethodLookup.method(3653203119402465191L, key);
            Object result;
            try {
                result = method.invoke(event, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result != null) {
                close(0);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void updateTitle(Item item) {
        try {
            long key = 118797386030979L;
            long titleKey = key ^ 0x4a5fc9ab9385L;
            int titleTag = (int) (titleKey >>> 48);
            long titleMark = titleKey << 16 >>> 16;
            String mode = Environment.mode();
            String title;
            if (mode != null && item instanceof ClosingEvent) {
                title = null;
            } else {
                Object value = item;
                if (mode != null) {
                    Object source = MethodLookup.field(-7237407529144085482L, key).get(this);
                    Object[] args = MethodLookup.args((char) titleTag,
                            MethodLookup.field(-7073602787974516688L, key).get(null), titleMark);
                    Method method = MethodLookup.method(-7082430115261494206L, key);
                    try {
                        value = method.invoke(source, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                title = (String) value;
            }
            setTitle(title);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void throwInvalidArgument(int argId) {
        long key = 2738032931281L;
        String message = String.format(decodeString(-2138800260 - -(char) -23826, -2138800260 - -(char) -14738, (int) key),
                decodeString(-2138800260 - -(char) -23823, -2138800260 - -(char) -533, (int) key),
                decodeString(-2138800260 - -(char) -23824, -2138800260 - -(char) -28219, (int) key),
                decodeString(-2138800260 - -(char) -23821, 2138800260 - (char) -30859, (int) key));
        throw new IllegalArgumentException(message);
    }

    private static Exception asException(Exception e) {
        return e;
    }

    // Decodes and caches an entry of the string table; the first char selects the shift.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffd3b8) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 19;
                    break;
                case 1:
                    shift = 89;
                    break;
                case 2:
                    shift = 21;
                    break;
                case 3:
                    shift = 117;
                    break;
                case 4:
                    shift = 68;
                    break;
                case 5:
                    shift = 194;
                    break;
                case 6:
                    shift = 88;
                    break;
                case 7:
                    shift = 239;
                    break;
                case 8:
                    shift = 13;
                    break;
                case 9:
                    shift = 41;
                    break;
                case 10:
                    shift = 178;
                    break;
                case 11:
                    shift = 201;
                    break;
                case 12:
                    shift = 37;
                    break;
                case 13:
                    shift = 241;
                    break;
                case 14:
                    shift = 42;
                    break;
                case 15:
                    shift = 254;
                    break;
                case 16:
                    shift = 57;
                    break;
                case 17:
                    shift = 72;
                    break;
                case 18:
                    shift = 77;
                    break;
                case 19:
                    shift = 20;
                    break;
                case 20:
                    shift = 97;
                    break;
                case 21:
                    shift = 7;
                    break;
                case 22:
                    shift = 250;
                    break;
                case 23:
                    shift = 93;
                    break;
                case 24:
                    shift = 149;
                    break;
                case 25:
                    shift = 17;
                    break;
                case 26:
                    shift = 95;
                    break;
                case 27:
                    shift = 81;
                    break;
                case 28:
                    shift = 143;
                    break;
                case 29:
                    shift = 189;
                    break;
                case 30:
                    shift = 90;
                    break;
                case 31:
                    shift = 26;
                    break;
                case 32:
                    shift = 247;
                    break;
                case 33:
                    shift = 40;
                    break;
                case 34:
                    shift = 102;
                    break;
                case 35:
                    shift = 233;
                    break;
                case 36:
                    shift = 8;
                    break;
                case 37:
                    shift = 133;
                    break;
                case 38:
                    shift = 243;
                    break;
                case 39:
                    shift = 3;
                    break;
                case 40:
                    shift = 180;
                    break;
                case 41:
                    shift = 132;
                    break;
                case 42:
                    shift = 38;
                    break;
                case 43:
                    shift = 235;
                    break;
                case 44:
                    shift = 103;
                    break;
                case 45:
                    shift = 137;
                    break;
                case 46:
                    shift = 173;
                    break;
                case 47:
                    shift = 155;
                    break;
                case 48:
                    shift = 146;
                    break;
                case 49:
                    shift = 65;
                    break;
                case 50:
                    shift = 51;
                    break;
                case 51:
                    shift = 139;
                    break;
                case 52:
                    shift = 220;
                    break;
                case 53:
                    shift = 221;
                    break;
                case 54:
                    shift = 134;
                    break;
                case 55:
                    shift = 52;
                    break;
                case 56:
                    shift = 36;
                    break;
                case 57:
                    shift = 70;
                    break;
                case 58:
                    shift = 165;
                    break;
                case 59:
                    shift = 59;
                    break;
                case 60:
                    shift = 99;
                    break;
                case 61:
                    shift = 66;
                    break;
                case 62:
                    shift = 110;
                    break;
                case 63:
                    shift = 94;
                    break;
                case 64:
                    shift = 198;
                    break;
                case 65:
                    shift = 209;
                    break;
                case 66:
                    shift = 186;
                    break;
                case 67:
                    shift = 147;
                    break;
                case 68:
                    shift = 192;
                    break;
                case 69:
                    shift = 212;
                    break;
                case 70:
                    shift = 116;
                    break;
                case 71:
                    shift = 249;
                    break;
                case 72:
                    shift = 216;
                    break;
                case 73:
                    shift = 131;
                    break;
                case 74:
                    shift = 44;
                    break;
                case 75:
                    shift = 80;
                    break;
                case 76:
                    shift = 118;
                    break;
                case 77:
                    shift = 161;
                    break;
                case 78:
                    shift = 215;
                    break;
                case 79:
                    shift = 18;
                    break;
                case 80:
                    shift = 236;
                    break;
                case 81:
                    shift = 101;
                    break;
                case 82:
                    shift = 242;
                    break;
                case 83:
                    shift = 255;
                    break;
                case 84:
                    shift = 47;
                    break;
                case 85:
                    shift = 104;
                    break;
                case 86:
                    shift = 91;
                    break;
                case 87:
                    shift = 0;
                    break;
                case 88:
                    shift = 244;
                    break;
                case 89:
                    shift = 120;
                    break;
                case 90:
                    shift = 127;
                    break;
                case 91:
                    shift = 34;
                    break;
                case 92:
                    shift = 207;
                    break;
                case 93:
                    shift = 224;
                    break;
                case 94:
                    shift = 217;
                    break;
                case 95:
                    shift = 142;
                    break;
                case 96:
                    shift = 115;
                    break;
                case 97:
                    shift = 199;
                    break;
                case 98:
                    shift = 113;
                    break;
                case 99:
                    shift = 100;
                    break;
                case 100:
                    shift = 23;
                    break;
                case 101:
                    shift = 237;
                    break;
                case 102:
                    shift = 144;
                    break;
                case 103:
                    shift = 6;
                    break;
                case 104:
                    shift = 76;
                    break;
                case 105:
                    shift = 87;
                    break;
                case 106:
                    shift = 170;
                    break;
                case 107:
                    shift = 14;
                    break;
                case 108:
                    shift = 58;
                    break;
                case 109:
                    shift = 226;
                    break;
                case 110:
                    shift = 55;
                    break;
                case 111:
                    shift = 179;
                    break;
                case 112:
                    shift = 25;
                    break;
                case 113:
                    shift = 162;
                    break;
                case 114:
                    shift = 9;
                    break;
                case 115:
                    shift = 187;
                    break;
                case 116:
                    shift = 238;
                    break;
                case 117:
                    shift = 172;
                    break;
                case 118:
                    shift = 122;
                    break;
                case 119:
                    shift = 83;
                    break;
                case 120:
                    shift = 168;
                    break;
                case 121:
                    shift = 62;
                    break;
                case 122:
                    shift = 82;
                    break;
                case 123:
                    shift = 109;
                    break;
                case 124:
                    shift = 71;
                    break;
                case 125:
                    shift = 195;
                    break;
                case 126:
                    shift = 196;
                    break;
                case 127:
                    shift = 159;
                    break;
                case 128:
                    shift = 45;
                    break;
                case 129:
                    shift = 108;
                    break;
                case 130:
                    shift = 177;
                    break;
                case 131:
                    shift = 112;
                    break;
                case 132:
                    shift = 4;
                    break;
                case 133:
                    shift = 213;
                    break;
                case 134:
                    shift = 184;
                    break;
                case 135:
                    shift = 32;
                    break;
                case 136:
                    shift = 206;
                    break;
                case 137:
                    shift = 190;
                    break;
                case 138:
                    shift = 11;
                    break;
                case 139:
                    shift = 140;
                    break;
                case 140:
                    shift = 197;
                    break;
                case 141:
                    shift = 141;
                    break;
                case 142:
                    shift = 2;
                    break;
                case 143:
                    shift = 28;
                    break;
                case 144:
                    shift = 15;
                    break;
                case 145:
                    shift = 85;
                    break;
                case 146:
                    shift = 29;
                    break;
                case 147:
                    shift = 105;
                    break;
                case 148:
                    shift = 151;
                    break;
                case 149:
                    shift = 211;
                    break;
                case 150:
                    shift = 67;
                    break;
                case 151:
                    shift = 219;
                    break;
                case 152:
                    shift = 157;
                    break;
                case 153:
                    shift = 84;
                    break;
                case 154:
                    shift = 204;
                    break;
                case 155:
                    shift = 63;
                    break;
                case 156:
                    shift = 136;
                    break;
                case 157:
                    shift = 145;
                    break;
                case 158:
                    shift = 129;
                    break;
                case 159:
                    shift = 126;
                    break;
                case 160:
                    shift = 50;
                    break;
                case 161:
                    shift = 231;
                    break;
                case 162:
                    shift = 240;
                    break;
                case 163:
                    shift = 61;
                    break;
                case 164:
                    shift = 49;
                    break;
                case 165:
                    shift = 130;
                    break;
                case 166:
                    shift = 202;
                    break;
                case 167:
                    shift = 10;
                    break;
                case 168:
                    shift = 53;
                    break;
                case 169:
                    shift = 73;
                    break;
                case 170:
                    shift = 135;
                    break;
                case 171:
                    shift = 218;
                    break;
                case 172:
                    shift = 228;
                    break;
                case 173:
                    shift = 163;
                    break;
                case 174:
                    shift = 39;
                    break;
                case 175:
                    shift = 12;
                    break;
                case 176:
                    shift = 138;
                    break;
                case 177:
                    shift = 125;
                    break;
                case 178:
                    shift = 74;
                    break;
                case 179:
                    shift = 56;
                    break;
                case 180:
                    shift = 111;
                    break;
                case 181:
                    shift = 158;
                    break;
                case 182:
                    shift = 156;
                    break;
                case 183:
                    shift = 208;
                    break;
                case 184:
                    shift = 78;
                    break;
                case 185:
                    shift = 107;
                    break;
                case 186:
                    shift = 43;
                    break;
                case 187:
                    shift = 182;
                    break;
                case 188:
                    shift = 203;
                    break;
                case 189:
                    shift = 124;
                    break;
                case 190:
                    shift = 119;
                    break;
                case 191:
                    shift = 16;
                    break;
                case 192:
                    shift = 96;
                    break;
                case 193:
                    shift = 148;
                    break;
                case 194:
                    shift = 98;
                    break;
                case 195:
                    shift = 188;
                    break;
                case 196:
                    shift = 69;
                    break;
                case 197:
                    shift = 75;
                    break;
                case 198:
                    shift = 106;
                    break;
                case 199:
                    shift = 252;
                    break;
                case 200:
                    shift = 232;
                    break;
                case 201:
                    shift = 128;
                    break;
                case 202:
                    shift = 150;
                    break;
                case 203:
                    shift = 175;
                    break;
                case 204:
                    shift = 60;
                    break;
                case 205:
                    shift = 48;
                    break;
                case 206:
                    shift = 24;
                    break;
                case 207:
                    shift = 210;
                    break;
                case 208:
                    shift = 154;
                    break;
                case 209:
                    shift = 1;
                    break;
                case 210:
                    shift = 35;
                    break;
                case 211:
                    shift = 22;
                    break;
                case 212:
                    shift = 164;
                    break;
                case 213:
                    shift = 225;
                    break;
                case 214:
                    shift = 185;
                    break;
                case 215:
                    shift = 245;
                    break;
                case 216:
                    shift = 229;
                    break;
                case 217:
                    shift = 166;
                    break;
                case 218:
                    shift = 181;
                    break;
                case 219:
                    shift = 234;
                    break;
                case 220:
                    shift = 183;
                    break;
                case 221:
                    shift = 200;
                    break;
                case 222:
                    shift = 248;
                    break;
                case 223:
                    shift = 246;
                    break;
                case 224:
                    shift = 251;
                    break;
                case 225:
                    shift = 27;
                    break;
                case 226:
                    shift = 30;
                    break;
                case 227:
                    shift = 121;
                    break;
                case 228:
                    shift = 174;
                    break;
                case 229:
                    shift = 171;
                    break;
                case 230:
                    shift = 86;
                    break;
                case 231:
                    shift = 46;
                    break;
                case 232:
                    shift = 5;
                    break;
                case 233:
                    shift = 54;
                    break;
                case 234:
                    shift = 79;
                    break;
                case 235:
                    shift = 33;
                    break;
                case 236:
                    shift = 176;
                    break;
                case 237:
                    shift = 227;
                    break;
                case 238:
                    shift = 92;
                    break;
                case 239:
                    shift = 222;
                    break;
                case 240:
                    shift = 152;
                    break;
                case 241:
                    shift = 64;
                    break;
                case 242:
                    shift = 114;
                    break;
                case 243:
                    shift = 230;
                    break;
                case 244:
                    shift = 205;
                    break;
                case 245:
                    shift = 31;
                    break;
                case 246:
                    shift = 223;
                    break;
                case 247:
                    shift = 169;
                    break;
                case 248:
                    shift = 167;
                    break;
                case 249:
                    shift = 191;
                    break;
                case 250:
                    shift = 214;
                    break;
                case 251:
                    shift = 193;
                    break;
                case 252:
                    shift = 160;
                    break;
                case 253:
                    shift = 153;
                    break;
                case 254:
                    shift = 123;
                    break;
                default:
                    shift = 253;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

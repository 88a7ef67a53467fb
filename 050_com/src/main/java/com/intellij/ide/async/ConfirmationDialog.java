package com.intellij.ide.async;

import com.intellij.ide.actionwrap.LicensePresenter;
import com.intellij.ide.license.view.OptionsPanel3;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.statlog.BindingValue;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfirmationDialog extends DialogWrapper {
    private final LicensePresenter owner;
    private final ActionNameResolver handler;
    private final LicenseModelSource model;
    private static final String[] stringTable;
    private static final String[] internedStrings;

    static {
        // Splits the encoded blobs into length-prefixed chunks and unmasks each chunk
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '!';
        int position = -1;
        int xorKey = 80;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0010';
            position = -1;
            xorKey = 45;
            lastBlob = true;
        }
        stringTable = decoded;
        internedStrings = new String[13];
    }

    ConfirmationDialog(long key, LicensePresenter licensePresenter, ActionNameResolver actionNameResolver) {
        this(licensePresenter, key ^ 0x6140e6aaad2dL, actionNameResolver, new ReflectiveTextFormatter((int) ((key ^ 0x76469984d39fL) >>> 32), (int) ((key ^ 0x76469984d39fL) << 32 >>> 48), (int) ((key ^ 0x76469984d39fL) << 48 >>> 48), actionNameResolver));
    }

    ConfirmationDialog(LicensePresenter licensePresenter, long key, ActionNameResolver actionNameResolver, LicenseModelSource licenseModelSource) {
        super(true);
        try {
            long partsKey = key ^ 0x542b8ddf0b43L;
            int high = (int) (partsKey >>> 32);
            int mid = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            long messageKey = key ^ 0x41612e099afaL;
            Object[] stateArgs = ReflectionHelper.args(high, mid, low);
            Method stateMethod = ReflectionHelper.findMethod(4912149186588706014L, key);
            Object state;
            try {
                state = stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = ReflectionHelper.noArgs();
            Method flagMethod = ReflectionHelper.findMethod(5149731830852812974L, key);
            boolean flag;
            try {
                flag = (Boolean) flagMethod.invoke(state, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            if (flag) {
                Object[] titleArgs = ReflectionHelper.args(decodeString(966116970 - 19260, 966116970 - (char) -28598, (int) key), messageKey, new Object[0]);
                Method titleMethod = ReflectionHelper.findMethod(4923613360817593732L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = ReflectionHelper.args(decodeString(966116970 - 19259, 966116970 - 26021, (int) key), messageKey, new Object[0]);
                Method titleMethod = ReflectionHelper.findMethod(4923613360817593732L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setTitle(title);
            this.owner = licensePresenter;
            this.handler = actionNameResolver;
            this.model = licenseModelSource;
            getCancelAction().setEnabled(false);
            Object[] initArgs = ReflectionHelper.noArgs();
            Method initMethod = ReflectionHelper.findMethod(5149797633791230307L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected void init() {
        try {
            long key = 129881253008552L;
            long callbackKey = key ^ 0x5ea97311ee9cL;
            super.init();
            Object target = ReflectionHelper.findField(-3022596078936451594L, key).get(this);
            Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.findField(-3025897474612540691L, key).get(null), (Consumer<Boolean>) this::updateOkButtonText, callbackKey);
            Method listenMethod = ReflectionHelper.findMethod(-3025323084053563721L, key);
            try {
                listenMethod.invoke(target, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void show() {
        try {
            long key = 51024703900695L;
            Object[] showArgs = ReflectionHelper.args(key ^ 0x73483613437L, ReflectionHelper.findField(-3553190839301750655L, key).get(this));
            Method showMethod = ReflectionHelper.findMethod(-3549645056795799968L, key);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isConfirmed(long key) {
        try {
            long partsKey = key ^ 0x639e549e27e0L;
            int high = (int) (partsKey >>> 32);
            int mid = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            Object target = ReflectionHelper.findField(-5799896422355473287L, key).get(this);
            Object[] checkArgs = ReflectionHelper.args(high, mid, ReflectionHelper.findField(-5796433673380711582L, key).get(null), low);
            Method checkMethod = ReflectionHelper.findMethod(-5796555065785732217L, key);
            Object result;
            try {
                result = checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void doCancelAction() {
        try {
            long key = 109017286951391L;
            long partsKey = key ^ 0x93b4fe7f83fL;
            Object[] actionArgs = ReflectionHelper.args(1, (int) (partsKey >>> 32), (int) (partsKey << 32 >>> 48), (int) (partsKey << 48 >>> 48));
            Method actionMethod = ReflectionHelper.findMethod(-4363129627986435927L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected void doOKAction() {
        try {
            long key = 2046311047083L;
            long partsKey = key ^ 0x6bc1aeeaa64bL;
            Object[] actionArgs = ReflectionHelper.args(0, (int) (partsKey >>> 32), (int) (partsKey << 32 >>> 48), (int) (partsKey << 48 >>> 48));
            Method actionMethod = ReflectionHelper.findMethod(-7131610251950833955L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> list, @NotNull List<? extends JButton> list2, boolean z) {
        try {
            long key = 75060868224638L;
            long footerKey = key ^ 0x63cf787bc8f3L;
            long rowKey = key ^ 0x24b5607bfe8eL;
            int statusCode = NotificationHelper.getStatusCode();
            List<? extends JButton> checkedList;
            try {
                checkedList = list;
                if (statusCode != 0) {
                    if (checkedList == null) {
                        Object[] failArgs = ReflectionHelper.args(0);
                        Method failMethod = ReflectionHelper.findMethod(1502079833544515844L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    checkedList = list2;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                if (checkedList == null) {
                    Object[] failArgs = ReflectionHelper.args(1);
                    Method failMethod = ReflectionHelper.findMethod(1502079833544515844L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            JPanel panelCreateSouthPanel = super.createSouthPanel(list, list2, z);
            JBBox jBBoxCreateHorizontalBox = JBBox.createHorizontalBox();
            Object[] footerArgs = ReflectionHelper.args(footerKey);
            Method footerMethod = ReflectionHelper.findMethod(1501953361716780459L, key);
            JComponent footer;
            try {
                footer = (JComponent) footerMethod.invoke(this, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            jBBoxCreateHorizontalBox.add(footer);
            jBBoxCreateHorizontalBox.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(1659915986682688102L, key);
            Iterator<?> iterator;
            try {
                iterator = (Iterator<?>) iteratorMethod.invoke(list2, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(1663101659204316556L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.findMethod(1663372453839904558L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JButton jButton = (JButton) next;
                    try {
                        jBBoxCreateHorizontalBox.add(jButton);
                        if (statusCode == 0) {
                            break;
                        }
                        if (statusCode != 0) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                panelCreateSouthPanel.removeAll();
                panelCreateSouthPanel.add(new ButtonRow((LicensePresenter) ReflectionHelper.findField(1502977991927453472L, key).get(this), rowKey), decodeString(2019788700 - 24345, 2019788700 - 14440, (int) key));
                panelCreateSouthPanel.add(jBBoxCreateHorizontalBox, decodeString(2019788700 - 24346, 2019788700 - 14088, (int) key));
                panelCreateSouthPanel.setBorder(createDefaultBorder());
                break;
            }
            try {
                if (panelCreateSouthPanel == null) {
                    Object[] failArgs = ReflectionHelper.args(2);
                    Method failMethod = ReflectionHelper.findMethod(1502079833544515844L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panelCreateSouthPanel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 85639409336139L;
            Object[] objArgsArgs = ReflectionHelper.args(ReflectionHelper.findField(9074382860850413077L, key).get(this), key ^ 0x396aa7c40d5L, ReflectionHelper.findField(9073878358876812253L, key).get(this), ReflectionHelper.findField(9070392598541602241L, key).get(this));
            Method findMethod = ReflectionHelper.findMethod(9072314028127239185L, key);
            try {
                return (JPanel) findMethod.invoke(null, objArgsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JComponent createFooterPanel(long key) {
        try {
            long partsKey = key ^ 0x63ab584544aL;
            int high = (int) (partsKey >>> 32);
            int mid = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            long bindKey = key ^ 0x6a4ade3b567bL;
            long panelKey = key ^ 0x506d689cdd9dL;
            long listenerKey = key ^ 0x83d74235fa1L;
            Object source = ReflectionHelper.findField(-2582597463698628653L, key).get(this);
            Object[] modelArgs = ReflectionHelper.args(high, mid, ReflectionHelper.findField(-2583011497243542501L, key).get(null), low);
            Method modelMethod = ReflectionHelper.findMethod(-2583911398526173139L, key);
            Object result;
            try {
                result = modelMethod.invoke(source, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionsModel optionsModel = (OptionsModel) result;
            Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.findField(-2582893178526995087L, key).get(null), (Supplier<Runnable>) this::okRunnable, bindKey);
            Method bindMethod = ReflectionHelper.findMethod(-2582830543949869018L, key);
            try {
                bindMethod.invoke(optionsModel, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionHelper.args(panelKey, optionsModel);
            Method panelMethod = ReflectionHelper.findMethod(-2583354621309379812L, key);
            OptionsPanel3 optionsPanel3;
            try {
                optionsPanel3 = (OptionsPanel3) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args((Runnable) this::buildOptions, listenerKey);
            Method listenerMethod = ReflectionHelper.findMethod(-2583298590240009280L, key);
            try {
                listenerMethod.invoke(optionsPanel3, listenerArgs);
                return optionsPanel3;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void runAction(int exitCode, int keyHigh, int keyMid, int keyLow) {
        try {
            // Reassembles the 48-bit key from its three parts
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stateKey = key ^ 0x4bac6ad2b327L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long confirmKey = key ^ 0x69897a56ef4dL;
            long resolveKey = key ^ 0x6eeef3937053L;
            long recordKey = key ^ 0x6625cc878da3L;
            long declineKey = key ^ 0x3aa9edf4c119L;
            long finishKey = key ^ 0x7e81d21689aeL;
            int statusCode = NotificationHelper.getStatusCode();
            boolean record = statusCode == 0;
            if (!record) {
                Object licenseModel = ReflectionHelper.findField(4270970303951009982L, key).get(this);
                Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMid, ReflectionHelper.findField(4272163952320522149L, key).get(null), stateLow);
                Method stateMethod = ReflectionHelper.findMethod(4272042286102423360L, key);
                Object state;
                try {
                    state = stateMethod.invoke(licenseModel, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                record = (Boolean) state;
                if (!record) {
                    Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.findField(4271597949951718774L, key).get(this), confirmKey, getRootPane());
                    Method confirmMethod = ReflectionHelper.findMethod(4272014704808463723L, key);
                    boolean confirmed;
                    try {
                        confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!confirmed) {
                        return;
                    }
                    ActionNameResolver actionNameResolver = (ActionNameResolver) ReflectionHelper.findField(4271597949951718774L, key).get(this);
                    if (keyMid >= 0) {
                        Object[] resolveArgs = ReflectionHelper.args(resolveKey);
                        Method resolveMethod = ReflectionHelper.findMethod(4271406737367486183L, key);
                        try {
                            record = (Boolean) resolveMethod.invoke(actionNameResolver, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!record) {
                            actionNameResolver = (ActionNameResolver) ReflectionHelper.findField(4271597949951718774L, key).get(this);
                            Object[] declineArgs = ReflectionHelper.args(declineKey, actionNameResolver, ReflectionHelper.findField(4284493544521967328L, key).get(null));
                            Method declineMethod = ReflectionHelper.findMethod(4271820342206487869L, key);
                            try {
                                declineMethod.invoke(null, declineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                }
            }
            if (record) {
                Object recordTarget = ReflectionHelper.findField(4271597949951718774L, key).get(this);
                Object recordKind = ReflectionHelper.findField(4284493544521967328L, key).get(null);
                Object licenseModel = ReflectionHelper.findField(4270970303951009982L, key).get(this);
                Object[] valueArgs = ReflectionHelper.args(stateHigh, stateMid, ReflectionHelper.findField(4272130808778515960L, key).get(null), stateLow);
                Method valueMethod = ReflectionHelper.findMethod(4272042286102423360L, key);
                Object value;
                try {
                    value = valueMethod.invoke(licenseModel, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] recordArgs = ReflectionHelper.args(recordKey, recordTarget, recordKind, (BindingValue) value);
                Method recordMethod = ReflectionHelper.findMethod(4271885803986618179L, key);
                try {
                    recordMethod.invoke(null, recordArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.findField(4271597949951718774L, key).get(this), finishKey);
            Method finishMethod = ReflectionHelper.findMethod(4271665719755839083L, key);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            close(exitCode);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void buildOptions() {
        try {
            long key = 22187234145641L;
            long targetKey = key ^ 0x6101840353baL;
            long valueKey = key ^ 0x3c93667b866fL;
            long applyKey = key ^ 0x522b86a9ce76L;
            Object[] targetArgs = ReflectionHelper.args(targetKey);
            Method targetMethod = ReflectionHelper.findMethod(-5421796054256110573L, key);
            Object target;
            try {
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object kind = ReflectionHelper.findField(-5189015257362453911L, key).get(null);
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.findField(-5202511972217228233L, key).get(this), valueKey);
            Method valueMethod = ReflectionHelper.findMethod(-5201954458942126019L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey, kind, value);
            Method applyMethod = ReflectionHelper.findMethod(-5205818834003107982L, key);
            try {
                applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private Runnable okRunnable() {
        return this::runOkAction;
    }

    private void runOkAction() {
        try {
            long key = 112843387185624L;
            long partsKey = key ^ 0xcbcb94c1038L;
            Object[] actionArgs = ReflectionHelper.args(0, (int) (partsKey >>> 32), (int) (partsKey << 32 >>> 48), (int) (partsKey << 48 >>> 48));
            Method actionMethod = ReflectionHelper.findMethod(3131137809940285614L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void updateOkButtonText(Boolean value) {
        try {
            long key = 46603578025152L;
            long checkKey = key ^ 0x2e91916bed73L;
            long messageKey = key ^ 0x5a91aa2a7bebL;
            long nameKey = key ^ 0x26fe6bc8a215L;
            int statusCode = NotificationHelper.getStatusCode();
            boolean useDefault;
            try {
                useDefault = value;
                if (statusCode != 0 && !useDefault) {
                    ActionNameResolver actionNameResolver = (ActionNameResolver) ReflectionHelper.findField(-6456046630816700330L, key).get(this);
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method checkMethod = ReflectionHelper.findMethod(-6456097306729557049L, key);
                    try {
                        useDefault = (Boolean) checkMethod.invoke(actionNameResolver, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            String text;
            if (useDefault) {
                Object[] messageArgs = ReflectionHelper.args(decodeString((-1112128950) - (-22513), (-1112128950) - (-21375), (int) key), messageKey, new Object[0]);
                Method messageMethod = ReflectionHelper.findMethod(-6537771234602140523L, key);
                try {
                    text = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                ActionNameResolver actionNameResolver = (ActionNameResolver) ReflectionHelper.findField(-6456046630816700330L, key).get(this);
                Object[] nameArgs = ReflectionHelper.args(actionNameResolver, nameKey);
                Method nameMethod = ReflectionHelper.findMethod(-6456146716953003807L, key);
                try {
                    text = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setOKButtonText(text);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void failFormatted(int kind) {
        long key = 108462995205278L;
        int statusCode = NotificationHelper.getStatusCode();
        String format;
        switch (kind) {
            case 2:
                format = decodeString((-2108916300) - (-21683), (-2108916300) - (-5089), (int) key);
                break;
            default:
                format = decodeString((-2108916300) - (-21680), 2108916300 - 13508, (int) key);
                break;
        }
        int size = kind;
        if (statusCode != 0) {
            switch (kind) {
                case 2:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] formatArgs = new Object[size];
        if (statusCode != 0) {
            switch (kind) {
                case 1:
                    formatArgs[0] = decodeString((-2108916300) - (-21685), (-2108916300) - (-2347), (int) key);
                    break;
                case 2:
                    formatArgs[0] = decodeString((-2108916300) - (-21684), 2108916300 - 9218, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString((-2108916300) - (-21682), 2108916300 - 22959, (int) key);
                    break;
            }
        }
        switch (kind) {
            case 2:
                formatArgs[1] = decodeString((-2108916300) - (-21686), 2108916300 - 12337, (int) key);
                break;
            default:
                formatArgs[1] = decodeString((-2108916300) - (-21687), 2108916300 - 30626, (int) key);
                if (statusCode == 0) {
                    formatArgs[1] = decodeString((-2108916300) - (-21686), 2108916300 - 12337, (int) key);
                }
                break;
        }
        switch (kind) {
            case 2:
                break;
            default:
                formatArgs[2] = decodeString((-2108916300) - (-21689), (-2108916300) - (-1968), (int) key);
                break;
        }
        String message;
        try {
            message = String.format(format, formatArgs);
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
        switch (kind) {
            case 2:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    private static String decodeString(int id, int seed, int salt) {
        int slot = (id ^ salt ^ 0x3eff) & 65535;
        if (internedStrings[slot] == null) {
            char[] charArray = stringTable[slot].toCharArray();
            int lead = charArray[0] & 0xff;
            int shift = 56;
            switch (lead) {
                case 0:
                    shift = 226;
                    break;
                case 1:
                    shift = 171;
                    break;
                case 2:
                    shift = 194;
                    break;
                case 3:
                    shift = 78;
                    break;
                case 4:
                    shift = 25;
                    break;
                case 5:
                    shift = 186;
                    break;
                case 6:
                    shift = 207;
                    break;
                case 7:
                    shift = 254;
                    break;
                case 8:
                    shift = 43;
                    break;
                case 9:
                    shift = 212;
                    break;
                case 10:
                    shift = 112;
                    break;
                case 11:
                    shift = 105;
                    break;
                case 12:
                    shift = 121;
                    break;
                case 13:
                    shift = 191;
                    break;
                case 14:
                    shift = 122;
                    break;
                case 15:
                    shift = 243;
                    break;
                case 16:
                    shift = 197;
                    break;
                case 17:
                    shift = 13;
                    break;
                case 18:
                    shift = 182;
                    break;
                case 19:
                    shift = 229;
                    break;
                case 20:
                    shift = 50;
                    break;
                case 21:
                    shift = 223;
                    break;
                case 22:
                    shift = 242;
                    break;
                case 23:
                    shift = 131;
                    break;
                case 24:
                    shift = 110;
                    break;
                case 25:
                    shift = 230;
                    break;
                case 26:
                    shift = 249;
                    break;
                case 27:
                    shift = 135;
                    break;
                case 28:
                    shift = 155;
                    break;
                case 29:
                    shift = 20;
                    break;
                case 30:
                    shift = 117;
                    break;
                case 31:
                    shift = 198;
                    break;
                case 32:
                    shift = 6;
                    break;
                case 33:
                    shift = 42;
                    break;
                case 34:
                    shift = 161;
                    break;
                case 35:
                    shift = 59;
                    break;
                case 36:
                    shift = 102;
                    break;
                case 37:
                    shift = 170;
                    break;
                case 38:
                    shift = 189;
                    break;
                case 39:
                    shift = 79;
                    break;
                case 40:
                    shift = 173;
                    break;
                case 41:
                    shift = 92;
                    break;
                case 42:
                    shift = 148;
                    break;
                case 43:
                    shift = 98;
                    break;
                case 44:
                    shift = 126;
                    break;
                case 45:
                    shift = 244;
                    break;
                case 46:
                    shift = 68;
                    break;
                case 47:
                    shift = 154;
                    break;
                case 48:
                    shift = 73;
                    break;
                case 49:
                    shift = 209;
                    break;
                case 50:
                    shift = 60;
                    break;
                case 51:
                    shift = 162;
                    break;
                case 52:
                    shift = 64;
                    break;
                case 53:
                    shift = 206;
                    break;
                case 54:
                    shift = 2;
                    break;
                case 55:
                    shift = 77;
                    break;
                case 56:
                    shift = 145;
                    break;
                case 57:
                    shift = 21;
                    break;
                case 58:
                    shift = 111;
                    break;
                case 59:
                    shift = 8;
                    break;
                case 60:
                    shift = 193;
                    break;
                case 61:
                    shift = 53;
                    break;
                case 62:
                    shift = 103;
                    break;
                case 63:
                    shift = 215;
                    break;
                case 64:
                    shift = 150;
                    break;
                case 65:
                    shift = 132;
                    break;
                case 66:
                    shift = 238;
                    break;
                case 67:
                    shift = 91;
                    break;
                case 68:
                    shift = 218;
                    break;
                case 69:
                    shift = 115;
                    break;
                case 70:
                    shift = 106;
                    break;
                case 71:
                    shift = 232;
                    break;
                case 72:
                    shift = 96;
                    break;
                case 73:
                    shift = 146;
                    break;
                case 74:
                    shift = 245;
                    break;
                case 75:
                    shift = 134;
                    break;
                case 76:
                    shift = 159;
                    break;
                case 77:
                    shift = 57;
                    break;
                case 78:
                    shift = 120;
                    break;
                case 79:
                    shift = 17;
                    break;
                case 80:
                    shift = 149;
                    break;
                case 81:
                    shift = 138;
                    break;
                case 82:
                    shift = 12;
                    break;
                case 83:
                    shift = 139;
                    break;
                case 84:
                    shift = 47;
                    break;
                case 85:
                    shift = 140;
                    break;
                case 86:
                    shift = 36;
                    break;
                case 87:
                    shift = 250;
                    break;
                case 88:
                    shift = 165;
                    break;
                case 89:
                    shift = 80;
                    break;
                case 90:
                    shift = 157;
                    break;
                case 91:
                    shift = 123;
                    break;
                case 92:
                    shift = 44;
                    break;
                case 93:
                    shift = 208;
                    break;
                case 94:
                    shift = 181;
                    break;
                case 95:
                    shift = 129;
                    break;
                case 96:
                    shift = 33;
                    break;
                case 97:
                    shift = 108;
                    break;
                case 98:
                    shift = 114;
                    break;
                case 99:
                    shift = 128;
                    break;
                case 100:
                    shift = 52;
                    break;
                case 101:
                    shift = 185;
                    break;
                case 102:
                    shift = 34;
                    break;
                case 103:
                    shift = 30;
                    break;
                case 104:
                    shift = 166;
                    break;
                case 105:
                    shift = 14;
                    break;
                case 106:
                    shift = 199;
                    break;
                case 107:
                    shift = 38;
                    break;
                case 108:
                    shift = 85;
                    break;
                case 109:
                    shift = 214;
                    break;
                case 110:
                    shift = 71;
                    break;
                case 111:
                    shift = 201;
                    break;
                case 112:
                    shift = 118;
                    break;
                case 113:
                    shift = 75;
                    break;
                case 114:
                    shift = 222;
                    break;
                case 115:
                    shift = 158;
                    break;
                case 116:
                    shift = 18;
                    break;
                case 117:
                    shift = 216;
                    break;
                case 118:
                    shift = 142;
                    break;
                case 119:
                    shift = 175;
                    break;
                case 120:
                    shift = 5;
                    break;
                case 121:
                    shift = 246;
                    break;
                case 122:
                    shift = 176;
                    break;
                case 123:
                    shift = 104;
                    break;
                case 124:
                    shift = 45;
                    break;
                case 125:
                    shift = 156;
                    break;
                case 126:
                    shift = 51;
                    break;
                case 127:
                    shift = 144;
                    break;
                case 128:
                    shift = 187;
                    break;
                case 129:
                    shift = 37;
                    break;
                case 130:
                    shift = 237;
                    break;
                case 131:
                    shift = 67;
                    break;
                case 132:
                    shift = 248;
                    break;
                case 133:
                    shift = 95;
                    break;
                case 134:
                    shift = 109;
                    break;
                case 135:
                    shift = 130;
                    break;
                case 136:
                    shift = 240;
                    break;
                case 137:
                    shift = 35;
                    break;
                case 138:
                    shift = 113;
                    break;
                case 139:
                    shift = 143;
                    break;
                case 140:
                    shift = 63;
                    break;
                case 141:
                    shift = 137;
                    break;
                case 142:
                    shift = 203;
                    break;
                case 143:
                    shift = 153;
                    break;
                case 144:
                    shift = 228;
                    break;
                case 145:
                    shift = 22;
                    break;
                case 146:
                    shift = 11;
                    break;
                case 147:
                    shift = 28;
                    break;
                case 148:
                    shift = 251;
                    break;
                case 149:
                    shift = 119;
                    break;
                case 150:
                    shift = 93;
                    break;
                case 151:
                    shift = 190;
                    break;
                case 152:
                    shift = 141;
                    break;
                case 153:
                    shift = 62;
                    break;
                case 154:
                    shift = 233;
                    break;
                case 155:
                    shift = 66;
                    break;
                case 156:
                    shift = 87;
                    break;
                case 157:
                    shift = 81;
                    break;
                case 158:
                    shift = 69;
                    break;
                case 159:
                    shift = 23;
                    break;
                case 160:
                    shift = 184;
                    break;
                case 161:
                    shift = 82;
                    break;
                case 162:
                    shift = 147;
                    break;
                case 163:
                    shift = 86;
                    break;
                case 164:
                    shift = 231;
                    break;
                case 165:
                    shift = 46;
                    break;
                case 166:
                    shift = 224;
                    break;
                case 167:
                    shift = 4;
                    break;
                case 168:
                    shift = 239;
                    break;
                case 169:
                    shift = 234;
                    break;
                case 170:
                    shift = 41;
                    break;
                case 171:
                    shift = 179;
                    break;
                case 172:
                    shift = 97;
                    break;
                case 173:
                    shift = 247;
                    break;
                case 174:
                    shift = 172;
                    break;
                case 175:
                    shift = 9;
                    break;
                case 176:
                    shift = 39;
                    break;
                case 177:
                    shift = 168;
                    break;
                case 178:
                    shift = 99;
                    break;
                case 179:
                    shift = 133;
                    break;
                case 180:
                    shift = 124;
                    break;
                case 181:
                    shift = 54;
                    break;
                case 182:
                    shift = 58;
                    break;
                case 183:
                    shift = 167;
                    break;
                case 184:
                    shift = 163;
                    break;
                case 185:
                    shift = 55;
                    break;
                case 186:
                    shift = 3;
                    break;
                case 187:
                    shift = 152;
                    break;
                case 188:
                    shift = 241;
                    break;
                case 189:
                    shift = 200;
                    break;
                case 190:
                    shift = 7;
                    break;
                case 191:
                    shift = 183;
                    break;
                case 192:
                    shift = 178;
                    break;
                case 193:
                    shift = 136;
                    break;
                case 194:
                    shift = 255;
                    break;
                case 195:
                    shift = 205;
                    break;
                case 196:
                    shift = 65;
                    break;
                case 197:
                    shift = 24;
                    break;
                case 198:
                    shift = 84;
                    break;
                case 199:
                    shift = 217;
                    break;
                case 200:
                    shift = 235;
                    break;
                case 201:
                    shift = 220;
                    break;
                case 202:
                    shift = 94;
                    break;
                case 203:
                    shift = 1;
                    break;
                case 204:
                    shift = 27;
                    break;
                case 205:
                    shift = 32;
                    break;
                case 206:
                    shift = 16;
                    break;
                case 207:
                    shift = 151;
                    break;
                case 208:
                    shift = 10;
                    break;
                case 209:
                    shift = 252;
                    break;
                case 210:
                    shift = 74;
                    break;
                case 211:
                    shift = 83;
                    break;
                case 212:
                    shift = 188;
                    break;
                case 213:
                    shift = 31;
                    break;
                case 214:
                    shift = 177;
                    break;
                case 215:
                    shift = 125;
                    break;
                case 216:
                    shift = 192;
                    break;
                case 217:
                    shift = 29;
                    break;
                case 218:
                    shift = 180;
                    break;
                case 219:
                    shift = 202;
                    break;
                case 220:
                    shift = 210;
                    break;
                case 221:
                    shift = 204;
                    break;
                case 222:
                    shift = 127;
                    break;
                case 223:
                    shift = 0;
                    break;
                case 224:
                    shift = 107;
                    break;
                case 225:
                    shift = 19;
                    break;
                case 226:
                    shift = 225;
                    break;
                case 227:
                    shift = 48;
                    break;
                case 228:
                    shift = 90;
                    break;
                case 229:
                    shift = 164;
                    break;
                case 230:
                    shift = 169;
                    break;
                case 231:
                    shift = 227;
                    break;
                case 232:
                    shift = 89;
                    break;
                case 233:
                    shift = 40;
                    break;
                case 234:
                    shift = 174;
                    break;
                case 235:
                    shift = 15;
                    break;
                case 236:
                    shift = 116;
                    break;
                case 237:
                    shift = 26;
                    break;
                case 238:
                    shift = 253;
                    break;
                case 239:
                    shift = 213;
                    break;
                case 240:
                    shift = 49;
                    break;
                case 241:
                    shift = 72;
                    break;
                case 242:
                    shift = 61;
                    break;
                case 243:
                    shift = 221;
                    break;
                case 244:
                    shift = 160;
                    break;
                case 245:
                    shift = 196;
                    break;
                case 246:
                    shift = 195;
                    break;
                case 247:
                    shift = 70;
                    break;
                case 248:
                    shift = 211;
                    break;
                case 249:
                    shift = 100;
                    break;
                case 250:
                    shift = 236;
                    break;
                case 251:
                    shift = 219;
                    break;
                case 252:
                    shift = 76;
                    break;
                case 253:
                    shift = 88;
                    break;
                case 254:
                    shift = 101;
                    break;
            }
            int evenBase = ((seed ^ salt) & 255) - shift;
            int evenKey = evenBase;
            if (evenBase < 0) {
                evenKey = evenBase + 256;
            }
            int oddBase = (((seed ^ salt) & 65535) >>> 8) - shift;
            int oddKey = oddBase;
            if (oddBase < 0) {
                oddKey = oddBase + 256;
            }
            for (int k = 0; k < charArray.length; k++) {
                if (k % 2 == 0) {
                    charArray[k] = (char) (charArray[k] ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ charArray[k]) & 0xff;
                } else {
                    charArray[k] = (char) (charArray[k] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ charArray[k]) & 0xff;
                }
            }
            internedStrings[slot] = new String(charArray).intern();
        }
        return internedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

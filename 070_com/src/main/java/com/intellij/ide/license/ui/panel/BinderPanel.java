package com.intellij.ide.license.ui.panel;

import com.intellij.ide.action.launch.ActionItem2;
import com.intellij.ide.action.launch.AsyncAction;
import com.intellij.ide.action.launch.Binder;
import com.intellij.ide.action.launch.CallbackAction;
import com.intellij.ide.action.launch.ClickableAction;
import com.intellij.ide.action.launch.CountedItem;
import com.intellij.ide.action.launch.LabeledItem;
import com.intellij.ide.action.launch.ListEntry;
import com.intellij.ide.license.ui.model.ReusableLicenseItem;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class BinderPanel extends NotificationPanel<Binder> {
  BinderPanel(final long key, @NotNull final Binder binder) {
    super(key ^ 0x554f6c58988cL, binder);
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  @NotNull
  @Override
  JPanel createBodyPanel(final long key) {
    try {
      final long panelKey   = key ^ 0x75f18d64c289L;
      final long infoKey    = key ^ 0x406c552b51edL;
      final long buttonsKey = key ^ 0x432af9decc0eL;

      final Object[] panelArgs = ReflectionHelper.args(panelKey);
      final Method   newPanel  = ReflectionHelper.method(-8002831948085287972L, key);
      final JBPanel  root;
      try {
        root = (JBPanel)newPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final GroupLayout layout = new GroupLayout(root);

      root.setLayout(layout);

      final GroupLayout.SequentialGroup rowHStrip = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup rowVStrip = layout.createSequentialGroup();

      layout.setHorizontalGroup(rowHStrip);
      layout.setVerticalGroup(rowVStrip);

      final Object[]   infoArgs    = ReflectionHelper.args((short)(infoKey >>> 48), (short)(infoKey << 16 >>> 48),
                                                           (int)(infoKey << 32 >>> 32));
      final Method     infoFactory = ReflectionHelper.method(-7967107752974363160L, key);
      final JComponent info;
      try {
        info = (JComponent)infoFactory.invoke(this, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[]   btnsArgs    = ReflectionHelper.args((short)(buttonsKey >>> 48), (short)(buttonsKey << 16 >>> 48),
                                                           (int)(buttonsKey << 32 >>> 32));
      final Method     btnsFactory = ReflectionHelper.method(-7967025127289521189L, key);
      final JComponent btns;
      try {
        btns = (JComponent)btnsFactory.invoke(this, btnsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      rowHStrip
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(info)
                    .addComponent(btns))
        .addGap(0, 0, Short.MAX_VALUE);

      rowVStrip
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(info)
        .addGap(JBUI.scale(40))
        .addComponent(btns)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return root;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  int getRowCount(final short keyHigh, final short keyMid, final int keyLow) {
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel(final short keyHigh, final short keyMid, final int keyLow) {
    try {
      final long key         = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      final long panelKey    = key ^ 0x359dd84f9364L;
      final long listenerKey = key ^ 0x2c391091f88aL;

      final Object[] panelArgs = ReflectionHelper.args(panelKey);
      final Method   newPanel  = ReflectionHelper.method(-4531330606963756495L, key);
      final JBPanel  root;
      try {
        root = (JBPanel)newPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Binder binder = (Binder)ReflectionHelper.field(-4531582378542203117L, key).get(this);
      final Consumer<Pair<String, ListEntry>> updater = data -> {
        try {
          final long lambdaKey   = 3953737648233L;
          final long describeKey = lambdaKey ^ 0x3a815e0a93fcL;
          final long messageKey  = lambdaKey ^ 0x3c5118354bc7L;

          root.removeAll();

          final GroupLayout layout = new GroupLayout(root);

          root.setLayout(layout);

          final GroupLayout.ParallelGroup   rowHStrip = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup rowVStrip = layout.createSequentialGroup();
          final String[]                    flags     = ControlFlags.get();

          layout.setHorizontalGroup(rowHStrip);
          layout.setVerticalGroup(rowVStrip);

          final String    product = data.first;
          final ListEntry entry   = data.second;

          if (flags != null) {
            return;
          }

          if (product != null && entry != null) {
            final JLabel  emblem  = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(root), 48));
            final boolean labeled = entry instanceof LabeledItem;
            final String  headerText;

            if (labeled) {
              headerText = product;
            }
            else {
              final Object[] describeArgs = ReflectionHelper.args(describeKey, entry);
              final Method   describe     = ReflectionHelper.method(-3807426212296986191L, lambdaKey);
              try {
                headerText = (String)describe.invoke(null, describeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            final JLabel header = new JLabel(headerText);
            final JLabel subtitle;

            if (labeled) {
              final Object[] messageArgs = ReflectionHelper.args(
                decryptString(-1927253280 - -10708, 1927253280 - 22816, (int)lambdaKey), messageKey, new Object[0]);
              final Method   message     = ReflectionHelper.method(-3896665791722500292L, lambdaKey);
              final String   subtitleText;
              try {
                subtitleText = (String)message.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              subtitle = new JLabel(subtitleText);
            }
            else {
              subtitle = null;
            }

            final JBFont font = JBFont.regular().biggerOn(labeled ? 17 : 11);

            header.setFont(font.asBold());
            rowHStrip.addComponent(emblem).addComponent(header);
            if (subtitle != null) {
              rowHStrip.addComponent(subtitle);
            }

            rowVStrip
              .addGap(JBUI.scale(8))
              .addComponent(emblem)
              .addGap(JBUI.scale(14))
              .addComponent(header);

            if (subtitle != null) {
              rowVStrip.addGap(JBUI.scale(6))
                .addComponent(subtitle);
            }
          }

          root.revalidate();
          root.repaint();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };

      final Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-4531737389321116668L, key).get(null),
                                                          ReflectionHelper.field(-4575222871752198688L, key).get(null),
                                                          listenerKey, updater);
      final Method   addListener  = ReflectionHelper.method(-4531503612648464342L, key);
      try {
        addListener.invoke(binder, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return root;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  private static String describeItem(final long key, final ListEntry entry) {
    try {
      final long     messageKey = key ^ 0x6d0463fd83bL;
      final long     countKey   = key ^ 0x56df997e8deL;
      final String[] flags      = ControlFlags.get();
      boolean        matches    = entry instanceof ReusableLicenseItem;

      if (flags == null) {
        if (matches) {
          final Object[] messageArgs = ReflectionHelper.args(
            decryptString(-752210730 - 7562, 752210730 + 1994, (int)key), messageKey, new Object[0]);
          final Method   message     = ReflectionHelper.method(6489820768694459584L, key);
          try {
            return (String)message.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = entry instanceof CountedItem;
      }

      if (!matches) {
        return decryptString(-752210730 - 7560, 752210730 - 8582, (int)key);
      }

      final CountedItem counted       = (CountedItem)entry;
      final String      pattern       = decryptString(-752210730 - 7561, -752210730 - -16069, (int)key);
      final Object[]    messageParams = new Object[1];
      final Object[]    countArgs     = ReflectionHelper.args(countKey);
      final Method      getCount      = ReflectionHelper.method(6401042602001864217L, key);
      final int         count;
      try {
        count = (Integer)getCount.invoke(counted, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = count;

      final Object[] messageArgs = ReflectionHelper.args(pattern, messageKey, messageParams);
      final Method   message     = ReflectionHelper.method(6489820768694459584L, key);
      try {
        return (String)message.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createButtonPanel(final short keyHigh, final short keyMid, final int keyLow) {
    try {
      final long key         = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      final long panelKey    = key ^ 0x36db74ba0e87L;
      final long listenerKey = key ^ 0x2f8d265826d6L;

      final Object[] panelArgs = ReflectionHelper.args(panelKey);
      final Method   newPanel  = ReflectionHelper.method(6700926974298451922L, key);
      final JBPanel  root;
      try {
        root = (JBPanel)newPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Binder binder = (Binder)ReflectionHelper.field(6701240318528316144L, key).get(this);
      final Consumer<List<ActionItem2>> updater = list -> {
        try {
          final long lambdaKey   = 64092798882859L;
          final long buttonKey   = lambdaKey ^ 0x51ce89a7769bL;
          final long primaryKey  = lambdaKey ^ 0x46f09703a80bL;
          final long bindKey     = lambdaKey ^ 0x30c01547e714L;
          final long trailingKey = lambdaKey ^ 0x704c36b3b09cL;

          root.removeAll();

          final String[]    flags  = ControlFlags.get();
          final GroupLayout layout = new GroupLayout(root);

          root.setLayout(layout);

          final GroupLayout.ParallelGroup   rowHStrip = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup rowVStrip = layout.createSequentialGroup();

          layout.setHorizontalGroup(rowHStrip);
          layout.setVerticalGroup(rowVStrip);

          final List<JButton> accumulator = new ArrayList<>();

          if (flags != null) {
            return;
          }

          if (list != null) {
            for (int index = 0; ; ++index) {
              final Object[] sizeArgs = ReflectionHelper.emptyArgs();
              final Method   sizeOf   = ReflectionHelper.method(-7690601457500063285L, lambdaKey);
              final int      size;
              try {
                size = (Integer)sizeOf.invoke(list, sizeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (index >= size) {
                break;
              }

              final Object[] getArgs = ReflectionHelper.args(index);
              final Method   getItem = ReflectionHelper.method(-7690189105210903549L, lambdaKey);
              final Object   item;
              try {
                item = getItem.invoke(list, getArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              final Object[] buttonArgs    = ReflectionHelper.args((ActionItem2)item, buttonKey);
              final Method   buttonFactory = ReflectionHelper.method(-7560296176704048908L, lambdaKey);
              final JButton  button;
              try {
                button = (JButton)buttonFactory.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (index == 0) {
                final Object[] primaryArgs  = ReflectionHelper.args((short)(primaryKey >>> 48), (short)(primaryKey << 16 >>> 48),
                                                                    (int)(primaryKey << 32 >>> 32), button);
                final Method   applyPrimary = ReflectionHelper.method(-7583983480717527833L, lambdaKey);
                try {
                  applyPrimary.invoke(this, primaryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                final Object[] bindArgs    = ReflectionHelper.args(button, bindKey);
                final Method   bindPrimary = ReflectionHelper.method(-7560404857921607741L, lambdaKey);
                try {
                  bindPrimary.invoke(this, bindArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              final Object[] addArgs = ReflectionHelper.args(button);
              final Method   add     = ReflectionHelper.method(-7618386795371030398L, lambdaKey);
              try {
                add.invoke(accumulator, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              final int width  = JBUI.scale(286);
              final int height = JBUI.scale(46);

              rowHStrip.addComponent(button, -1, width, width);
              rowVStrip.addComponent(button, -1, height, height);

              final Object[] sizeArgs2 = ReflectionHelper.emptyArgs();
              final Method   sizeOf2   = ReflectionHelper.method(-7690601457500063285L, lambdaKey);
              final int      size2;
              try {
                size2 = (Integer)sizeOf2.invoke(list, sizeArgs2);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (index < size2 - 1) {
                rowVStrip.addGap(JBUI.scale(6));
              }
            }

            rowVStrip.addGap(JBUI.scale(24));

            final Object[] trailingArgs      = ReflectionHelper.args(trailingKey);
            final Method   newTrailingButton = ReflectionHelper.method(-7560241864412797424L, lambdaKey);
            final JButton  trailing;
            try {
              trailing = (JButton)newTrailingButton.invoke(null, trailingArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            rowHStrip.addComponent(trailing);
            rowVStrip.addComponent(trailing);
            rowVStrip.addGap(JBUI.scale(8));
          }

          final Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
          final Method   toArray     = ReflectionHelper.method(-7560172738445901855L, lambdaKey);
          final Object   buttons;
          try {
            buttons = toArray.invoke(accumulator, toArrayArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          layout.linkSize(0, (Component[])buttons);

          root.revalidate();
          root.repaint();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };

      final Object[] listenerArgs = ReflectionHelper.args((short)(listenerKey >>> 48), (short)(listenerKey << 16 >>> 48),
                                                          ReflectionHelper.field(6696174412793779333L, key).get(null),
                                                          updater, (int)(listenerKey << 32 >>> 32));
      final Method   addListener  = ReflectionHelper.method(6669580359230218478L, key);
      try {
        addListener.invoke(binder, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return root;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JButton createActionButton(@NotNull final ActionItem2 action, final long key) {
    try {
      final long     titleKey    = key ^ 0x39a73ab26519L;
      final long     plainKey    = key ^ 0x4eba814db718L;
      final long     progressKey = key ^ 0x83c16324bebL;
      final long     loadingKey  = key ^ 0x717c1d9b77bfL;
      final long     callbackKey = key ^ 0x52521ff0b96dL;
      final String[] flags       = ControlFlags.get();

      final Object[] titleArgs = ReflectionHelper.args(titleKey);
      final Method   getTitle  = ReflectionHelper.method(-2165856776523090132L, key);
      final String   title;
      try {
        title = (String)getTitle.invoke(action, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches = action instanceof ClickableAction;

      if (key > 0L && flags == null) {
        if (matches) {
          final ClickableAction clickable = (ClickableAction)action;

          final Object[] plainArgs   = ReflectionHelper.args(plainKey, title);
          final Method   plainButton = ReflectionHelper.method(-2165985052041441514L, key);
          final JButton  button;
          try {
            button = (JButton)plainButton.invoke(this, plainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          button.addActionListener(event -> {
            try {
              final long     actionKey = 8706750601653L;
              final Object[] runArgs   = ReflectionHelper.args(actionKey ^ 0x5b53c310e7c7L);
              final Method   run       = ReflectionHelper.method(-2668388853939380090L, actionKey);
              try {
                run.invoke(clickable, runArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });

          return button;
        }
        matches = action instanceof AsyncAction;
      }

      if (flags == null) {
        if (matches) {
          final AsyncAction garun = (AsyncAction)action;

          final Object[] progressArgs = ReflectionHelper.args(progressKey);
          final Method   getProgress  = ReflectionHelper.method(-2165949290786991049L, key);
          final String   progress;
          try {
            progress = (String)getProgress.invoke(garun, progressArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          final short    loadingHigh = (short)(loadingKey >>> 48);
          final Object[] prepareArgs = ReflectionHelper.args(garun);
          final Method   prepare     = ReflectionHelper.method(-2260969758702099699L, key);
          try {
            prepare.invoke(null, prepareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          final Object[] loadingArgs   = ReflectionHelper.args(title, loadingHigh, progress, (short)(loadingKey << 16 >>> 48),
                                                               (int)(loadingKey << 32 >>> 32),
                                                               (Supplier<CompletionStage>)() -> garun.execute());
          final Method   loadingButton = ReflectionHelper.method(-2165670359990384899L, key);
          final JButton  button;
          try {
            button = (JButton)loadingButton.invoke(this, loadingArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return button;
        }
        matches = action instanceof CallbackAction;
      }

      if (!matches) {
        final String text = String.valueOf(action);
        throw new IllegalArgumentException(decryptString(1294316250 + 912, -1294316250 - 12351, (int)key) + text);
      }

      final CallbackAction nested = (CallbackAction)action;

      final Object[] callbackArgs   = ReflectionHelper.args(title, ReflectionHelper.field(-2275020970098400506L, key).get(this),
                                                            callbackKey);
      final Method   callbackButton = ReflectionHelper.method(-2282053061107361681L, key);
      final JButton  button;
      try {
        button = (JButton)callbackButton.invoke(null, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      button.addActionListener(event -> {
        try {
          final long     actionKey = 38968048401294L;
          final long     runKey    = actionKey ^ 0x2ee61983c446L;
          final Object[] runArgs   = ReflectionHelper.args((short)(runKey >>> 48), (short)(runKey << 16 >>> 48),
                                                           (int)(runKey << 32 >>> 32));
          final Method   run       = ReflectionHelper.method(-5130583605491157205L, actionKey);
          try {
            run.invoke(nested, runArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      return button;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes the encrypted string table.
  static {
    final String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    int chunkLength = '\u001f';
    int offset = -1;
    int mask = 20;
    boolean lastBlock = false;

    while (true) {
      offset++;
      final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;

      do {
        final int salt;

        switch (index % 7) {
          case 0:    { salt = 96; break; }
          case 1:    { salt = 121; break; }
          case 2:    { salt = 67; break; }
          case 3:    { salt = 38; break; }
          case 4:    { salt = 113; break; }
          case 5:    { salt = 89; break; }
          default:   { salt = 111; break; }
        }

        chars[index] = (char)(chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);

      strings[count++] = new String(chars).intern();
      offset += chunkLength;

      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }

      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      offset = -1;
      mask = 61;
      lastBlock = true;
    }

    encodedStrings6 = strings;
    decodedStrings6 = new String[17];
  }

  private static final String  encodedStrings6[];
  private static final String  decodedStrings6[];

  // Lazily decrypts and caches the string selected by the keys.
  private static String decryptString(final int key1, final int key2, final int key3) {
    final int k = (key1 ^ key3 ^ 21721) & 0xFFFF;

    if (decodedStrings6[k] == null) {
      final char chars[] = encodedStrings6[k].toCharArray();
      int y, y1, low, high;

      switch (chars[0] & 255) {
        case 0:    { y = 227; break; }
        case 1:    { y = 209; break; }
        case 2:    { y = 56; break; }
        case 3:    { y = 74; break; }
        case 4:    { y = 167; break; }
        case 5:    { y = 81; break; }
        case 6:    { y = 238; break; }
        case 7:    { y = 87; break; }
        case 8:    { y = 73; break; }
        case 9:    { y = 22; break; }
        case 10:   { y = 189; break; }
        case 11:   { y = 144; break; }
        case 12:   { y = 110; break; }
        case 13:   { y = 115; break; }
        case 14:   { y = 241; break; }
        case 15:   { y = 54; break; }
        case 16:   { y = 212; break; }
        case 17:   { y = 17; break; }
        case 18:   { y = 127; break; }
        case 19:   { y = 60; break; }
        case 20:   { y = 183; break; }
        case 21:   { y = 37; break; }
        case 22:   { y = 208; break; }
        case 23:   { y = 153; break; }
        case 24:   { y = 141; break; }
        case 25:   { y = 145; break; }
        case 26:   { y = 161; break; }
        case 27:   { y = 66; break; }
        case 28:   { y = 143; break; }
        case 29:   { y = 75; break; }
        case 30:   { y = 252; break; }
        case 31:   { y = 65; break; }
        case 32:   { y = 223; break; }
        case 33:   { y = 105; break; }
        case 34:   { y = 170; break; }
        case 35:   { y = 67; break; }
        case 36:   { y = 196; break; }
        case 37:   { y = 226; break; }
        case 38:   { y = 25; break; }
        case 39:   { y = 11; break; }
        case 40:   { y = 228; break; }
        case 41:   { y = 213; break; }
        case 42:   { y = 77; break; }
        case 43:   { y = 94; break; }
        case 44:   { y = 29; break; }
        case 45:   { y = 235; break; }
        case 46:   { y = 18; break; }
        case 47:   { y = 134; break; }
        case 48:   { y = 230; break; }
        case 49:   { y = 8; break; }
        case 50:   { y = 224; break; }
        case 51:   { y = 84; break; }
        case 52:   { y = 78; break; }
        case 53:   { y = 217; break; }
        case 54:   { y = 13; break; }
        case 55:   { y = 243; break; }
        case 56:   { y = 59; break; }
        case 57:   { y = 202; break; }
        case 58:   { y = 70; break; }
        case 59:   { y = 39; break; }
        case 60:   { y = 90; break; }
        case 61:   { y = 239; break; }
        case 62:   { y = 61; break; }
        case 63:   { y = 121; break; }
        case 64:   { y = 184; break; }
        case 65:   { y = 182; break; }
        case 66:   { y = 168; break; }
        case 67:   { y = 120; break; }
        case 68:   { y = 222; break; }
        case 69:   { y = 185; break; }
        case 70:   { y = 47; break; }
        case 71:   { y = 244; break; }
        case 72:   { y = 131; break; }
        case 73:   { y = 232; break; }
        case 74:   { y = 113; break; }
        case 75:   { y = 242; break; }
        case 76:   { y = 214; break; }
        case 77:   { y = 86; break; }
        case 78:   { y = 221; break; }
        case 79:   { y = 133; break; }
        case 80:   { y = 192; break; }
        case 81:   { y = 169; break; }
        case 82:   { y = 159; break; }
        case 83:   { y = 4; break; }
        case 84:   { y = 24; break; }
        case 85:   { y = 231; break; }
        case 86:   { y = 49; break; }
        case 87:   { y = 138; break; }
        case 88:   { y = 35; break; }
        case 89:   { y = 146; break; }
        case 90:   { y = 99; break; }
        case 91:   { y = 101; break; }
        case 92:   { y = 111; break; }
        case 93:   { y = 19; break; }
        case 94:   { y = 93; break; }
        case 95:   { y = 129; break; }
        case 96:   { y = 179; break; }
        case 97:   { y = 177; break; }
        case 98:   { y = 190; break; }
        case 99:   { y = 6; break; }
        case 100:  { y = 30; break; }
        case 101:  { y = 96; break; }
        case 102:  { y = 176; break; }
        case 103:  { y = 85; break; }
        case 104:  { y = 21; break; }
        case 105:  { y = 68; break; }
        case 106:  { y = 102; break; }
        case 107:  { y = 139; break; }
        case 108:  { y = 147; break; }
        case 109:  { y = 207; break; }
        case 110:  { y = 26; break; }
        case 111:  { y = 229; break; }
        case 112:  { y = 51; break; }
        case 113:  { y = 198; break; }
        case 114:  { y = 137; break; }
        case 115:  { y = 5; break; }
        case 116:  { y = 15; break; }
        case 117:  { y = 236; break; }
        case 118:  { y = 234; break; }
        case 119:  { y = 53; break; }
        case 120:  { y = 195; break; }
        case 121:  { y = 14; break; }
        case 122:  { y = 104; break; }
        case 123:  { y = 3; break; }
        case 124:  { y = 180; break; }
        case 125:  { y = 254; break; }
        case 126:  { y = 174; break; }
        case 127:  { y = 107; break; }
        case 128:  { y = 52; break; }
        case 129:  { y = 40; break; }
        case 130:  { y = 211; break; }
        case 131:  { y = 123; break; }
        case 132:  { y = 203; break; }
        case 133:  { y = 7; break; }
        case 134:  { y = 155; break; }
        case 135:  { y = 44; break; }
        case 136:  { y = 218; break; }
        case 137:  { y = 28; break; }
        case 138:  { y = 63; break; }
        case 139:  { y = 38; break; }
        case 140:  { y = 79; break; }
        case 141:  { y = 82; break; }
        case 142:  { y = 12; break; }
        case 143:  { y = 116; break; }
        case 144:  { y = 194; break; }
        case 145:  { y = 97; break; }
        case 146:  { y = 151; break; }
        case 147:  { y = 98; break; }
        case 148:  { y = 32; break; }
        case 149:  { y = 158; break; }
        case 150:  { y = 114; break; }
        case 151:  { y = 89; break; }
        case 152:  { y = 248; break; }
        case 153:  { y = 95; break; }
        case 154:  { y = 92; break; }
        case 155:  { y = 80; break; }
        case 156:  { y = 181; break; }
        case 157:  { y = 76; break; }
        case 158:  { y = 83; break; }
        case 159:  { y = 240; break; }
        case 160:  { y = 41; break; }
        case 161:  { y = 171; break; }
        case 162:  { y = 27; break; }
        case 163:  { y = 0; break; }
        case 164:  { y = 206; break; }
        case 165:  { y = 172; break; }
        case 166:  { y = 156; break; }
        case 167:  { y = 16; break; }
        case 168:  { y = 34; break; }
        case 169:  { y = 187; break; }
        case 170:  { y = 128; break; }
        case 171:  { y = 64; break; }
        case 172:  { y = 72; break; }
        case 173:  { y = 43; break; }
        case 174:  { y = 62; break; }
        case 175:  { y = 210; break; }
        case 176:  { y = 251; break; }
        case 177:  { y = 160; break; }
        case 178:  { y = 109; break; }
        case 179:  { y = 33; break; }
        case 180:  { y = 135; break; }
        case 181:  { y = 50; break; }
        case 182:  { y = 119; break; }
        case 183:  { y = 88; break; }
        case 184:  { y = 132; break; }
        case 185:  { y = 197; break; }
        case 186:  { y = 175; break; }
        case 187:  { y = 249; break; }
        case 188:  { y = 106; break; }
        case 189:  { y = 162; break; }
        case 190:  { y = 220; break; }
        case 191:  { y = 140; break; }
        case 192:  { y = 71; break; }
        case 193:  { y = 219; break; }
        case 194:  { y = 45; break; }
        case 195:  { y = 191; break; }
        case 196:  { y = 55; break; }
        case 197:  { y = 200; break; }
        case 198:  { y = 103; break; }
        case 199:  { y = 125; break; }
        case 200:  { y = 42; break; }
        case 201:  { y = 117; break; }
        case 202:  { y = 205; break; }
        case 203:  { y = 188; break; }
        case 204:  { y = 253; break; }
        case 205:  { y = 9; break; }
        case 206:  { y = 193; break; }
        case 207:  { y = 112; break; }
        case 208:  { y = 178; break; }
        case 209:  { y = 237; break; }
        case 210:  { y = 164; break; }
        case 211:  { y = 247; break; }
        case 212:  { y = 31; break; }
        case 213:  { y = 255; break; }
        case 214:  { y = 36; break; }
        case 215:  { y = 165; break; }
        case 216:  { y = 148; break; }
        case 217:  { y = 1; break; }
        case 218:  { y = 46; break; }
        case 219:  { y = 23; break; }
        case 220:  { y = 136; break; }
        case 221:  { y = 118; break; }
        case 222:  { y = 142; break; }
        case 223:  { y = 149; break; }
        case 224:  { y = 245; break; }
        case 225:  { y = 10; break; }
        case 226:  { y = 57; break; }
        case 227:  { y = 201; break; }
        case 228:  { y = 154; break; }
        case 229:  { y = 100; break; }
        case 230:  { y = 246; break; }
        case 231:  { y = 69; break; }
        case 232:  { y = 199; break; }
        case 233:  { y = 108; break; }
        case 234:  { y = 2; break; }
        case 235:  { y = 122; break; }
        case 236:  { y = 152; break; }
        case 237:  { y = 173; break; }
        case 238:  { y = 150; break; }
        case 239:  { y = 250; break; }
        case 240:  { y = 216; break; }
        case 241:  { y = 215; break; }
        case 242:  { y = 163; break; }
        case 243:  { y = 124; break; }
        case 244:  { y = 126; break; }
        case 245:  { y = 58; break; }
        case 246:  { y = 91; break; }
        case 247:  { y = 204; break; }
        case 248:  { y = 233; break; }
        case 249:  { y = 166; break; }
        case 250:  { y = 130; break; }
        case 251:  { y = 157; break; }
        case 252:  { y = 186; break; }
        case 253:  { y = 48; break; }
        case 254:  { y = 225; break; }
        default:   { y = 20; break; }
      }

      y1 = key2 ^ key3;
      low = (y1 & 0x000000FF) - y;
      if (low < 0) { low += 256; }

      high = ((y1 & 0x0000FFFF) >>> 8) - y;
      if (high < 0) { high += 256; }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0x000000FF;
        }
        else {
          chars[i] = (char)(chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0x000000FF;
        }
      }

      decodedStrings6[k] = new String(chars).intern();
    }

    return decodedStrings6[k];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T)thrown;
  }
}

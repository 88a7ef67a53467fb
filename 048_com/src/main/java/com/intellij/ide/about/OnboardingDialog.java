package com.intellij.ide.about;

import com.intellij.ide.onboarding.about.cards.DialogButtons;
import com.intellij.ide.remote.proxy.DialogModel;
import com.intellij.ide.remote.proxy.DialogRequest;
import com.intellij.ide.remote.proxy.Handle;
import com.intellij.ide.onboarding.about.proxy.UntitledRequest;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.statistics.eventlog.EventLogger;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;
import com.jetbrains.codeWithMe.model.u;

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
  private final DialogModel panelModel;
  private final Owner presenter;
  private final ProxyListener listener;

  protected OnboardingDialog(short keyHigh, int keyMiddle, DialogModel model, int keyLow, ProxyListener listener) {
    this(model, listener,
         new ClientTextProxy(listener,
                             (short) (int) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x3c686a94233fL) >>> 48),
                             (int) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x3c686a94233fL) << 16 >>> 32),
                             (int) ((joinKey(keyHigh, keyMiddle, keyLow) ^ 0x3c686a94233fL) << 48 >>> 48)),
         joinKey(keyHigh, keyMiddle, keyLow) ^ 0x4389b8752b13L);
  }

  protected OnboardingDialog(DialogModel model, ProxyListener listener, Owner presenter, long key) {
    super(true);
    try {
      this.panelModel = model;
      this.listener = listener;
      this.presenter = presenter;
      Object[] args = u.d();
      Method method = u.d(6109742681781375290L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // packs the three key parts back into one 48-bit key
  private static long joinKey(short high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  @Override
  protected void init() {
    try {
      long key = 105007304190827L;
      long argKey = key ^ 0x60cb0d168b4cL;
      super.init();
      Object model = u.c(-5807990366301143876L, key).get(this);
      Object[] titleArgs = u.a(u.c(-6253068475667054002L, key).get(null), argKey,
                               (Consumer<DialogRequest>) this::updateTitle);
      Method titleMethod = u.d(-6243035955894727921L, key);
      try {
        titleMethod.invoke(model, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sameModel = u.c(-5807990366301143876L, key).get(this);
      Object[] cardArgs = u.a(u.c(-6245159278212291146L, key).get(null), argKey,
                              (Consumer<Handle>) this::closeIfResult);
      Method cardMethod = u.d(-6243035955894727921L, key);
      try {
        cardMethod.invoke(sameModel, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long key = 34261343718800L;
      long argKey = key ^ 0x236591b48855L;
      Object[] args = u.a((short) (int) (argKey >>> 48),
                          u.c(-3918519660314437049L, key).get(this),
                          u.c(-3918232143547734962L, key).get(this),
                          (int) (argKey << 16 >>> 32),
                          (int) (argKey << 48 >>> 48));
      Method method = u.d(-3918137583572745270L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void show() {
    try {
      long key = 35136907648089L;
      long styleKey = key ^ 0x2a6c6feb253bL;
      long loggerKey = key ^ 0x18badbbb4bb2L;
      long handleKey = key ^ 0x1db47670d994L;
      long kindKey = key ^ 0x7fad273d44bcL;
      int kindHigh = (int) (kindKey >>> 48);
      int kindMiddle = (int) (kindKey << 16 >>> 32);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long logKey = key ^ 0x761793b50213L;
      String[] flags = StringPool.getFlags();
      Object[] styleArgs = u.a(getContentPane(), styleKey);
      Method styleMethod = u.d(1753907531940189613L, key);
      try {
        styleMethod.invoke(null, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OnboardingBackgroundImageProvider imageProvider = OnboardingBackgroundImageProvider.getInstance();
      UIThemeLookAndFeelInfo lookAndFeel = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
      boolean dark;
      if (flags == null && lookAndFeel == null) {
        dark = true;
      }
      else {
        dark = lookAndFeel.isDark();
      }
      imageProvider.setBackgroundImageToDialog(this, imageProvider.getImage(dark));
      Object[] loggerArgs = u.a(loggerKey);
      Method loggerMethod = u.d(2146733655227438716L, key);
      EventLogger eventLogger;
      try {
        eventLogger = (EventLogger) loggerMethod.invoke(null, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object model = u.c(1754046487589555086L, key).get(this);
      Object[] handleArgs = u.a(u.c(2167645099609430618L, key).get(null), handleKey);
      Method handleMethod = u.d(2192354968536863556L, key);
      Handle handle;
      try {
        handle = (Handle) handleMethod.invoke(model, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = u.a((short) kindHigh, kindMiddle, kindLow);
      Method kindMethod = u.d(2168829664125710431L, key);
      Object kind;
      try {
        kind = kindMethod.invoke(handle, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matchesKind = kind == (CardKind) u.c(2183976258668697857L, key).get(null);
      Object[] logArgs = u.a(logKey, matchesKind);
      Method logMethod = u.d(2244568963290251927L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void styleComponents(@NotNull Component component, long key) {
    try {
      long childKey = key ^ 0L;
      String[] flags = StringPool.getFlags();
      if (flags == null && component == null) {
        Object[] args = u.a(0);
        Method method = u.d(4426048110194774807L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Method panelUiMethod = component.getClass()
          .getMethod(decode(1660132620 - (char) -17563, 1660001550 + (char) -4094, (int) key), PanelUI.class);
        Object[] accessibleArgs = u.a(true);
        Method accessibleMethod = u.d(4231925208798087865L, key);
        try {
          accessibleMethod.invoke(panelUiMethod, accessibleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = u.a(component, new Object[]{});
        Method invokeMethod = u.d(4088425056227939678L, key);
        try {
          invokeMethod.invoke(panelUiMethod, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }
      if (flags == null && !(component instanceof Container)) {
        return;
      }
      Component[] children = ((Container) component).getComponents();
      int index = 0;
      while (index < children.length) {
        if (flags != null) {
          break;
        }
        // a negative key keeps checking the same child
        if (key < 0L) {
          continue;
        }
        Component child = children[index];
        if (child instanceof JPanel && key > 0L && !(child instanceof JBPanel)) {
          Object[] args = u.a(child, childKey);
          Method method = u.d(4425925693540823190L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected JComponent createSouthPanel() {
    try {
      long key = 89249063642810L;
      long buttonsKey = key ^ 0xf2b11ae2498L;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long panelKey = key ^ 0x76e063aeb9c6L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long actionKey = key ^ 0x67a86c366b5L;
      int actionHigh = (int) (actionKey >>> 48);
      int actionMiddle = (int) (actionKey << 16 >>> 32);
      int actionLow = (int) (actionKey << 48 >>> 48);
      long proxyKey = key ^ 0x1fac02cc6810L;
      long listenerKey = key ^ 0x6e600cba069dL;
      JPanel panel = new JPanel(new BorderLayout());
      Object[] buttonsArgs = u.a(true, (short) buttonsHigh, buttonsMiddle, getRootPane(), buttonsLow,
                                 (Runnable) this::initLayout);
      Method buttonsMethod = u.d(2630794163719093651L, key);
      DialogButtons buttons;
      try {
        buttons = (DialogButtons) buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = u.a(u.c(2500853644238664045L, key).get(this), (short) panelHigh, buttons, panelMiddle,
                               panelLow);
      Method panelMethod = u.d(2500981542018427230L, key);
      JBPanel buttonsPanel;
      try {
        buttonsPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(buttonsPanel, decode(356772540 + 5058, 356772540 - 24265, (int) key));
      Object[] actionArgs = u.a((short) actionHigh, (Runnable) this::registerListeners, actionMiddle, actionLow);
      Method actionMethod = u.d(2630687120053518195L, key);
      try {
        actionMethod.invoke(buttons, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProxyPanel proxyPanel = new ProxyPanel(proxyKey, (DialogModel) u.c(2500853644238664045L, key).get(this));
      panel.add(proxyPanel, decode(356772540 + 5057, 356772540 - 13583, (int) key));
      Object model = u.c(2500853644238664045L, key).get(this);
      Object[] listenerArgs = u.a(u.c(2663399126146490553L, key).get(null), listenerKey,
                                  (Consumer<Handle>) handle -> updateVisibility(proxyPanel, handle));
      Method listenerMethod = u.d(2633841943708944094L, key);
      try {
        listenerMethod.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(createDefaultBorder());
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 95207150577081L;
      long pendingKey = key ^ 0x2d1f59c52f9cL;
      long stateKey = key ^ 0x2008eb29297L;
      long flagKey = key ^ 0x125bc18599bdL;
      int flagHigh = (int) (flagKey >>> 48);
      int flagMiddle = (int) (flagKey << 16 >>> 32);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long loggerKey = key ^ 0x51d90d3eb252L;
      long modelKey = key ^ 0x4e5c3bb9d2f9L;
      long buttonsKey = key ^ 0x6f44c7d330abL;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long logKey = key ^ 0x7f4f8ca4e3e9L;
      String[] flags = StringPool.getFlags();
      boolean pending;
      Object[] pendingArgs = u.a(pendingKey, getRootPane());
      Method pendingMethod = u.d(-1761098358991206212L, key);
      try {
        pending = (Boolean) pendingMethod.invoke(null, pendingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        if (!pending) {
          return;
        }
        Object model = u.c(-2182115723570030080L, key).get(this);
        Object[] stateArgs = u.a(stateKey);
        Method stateMethod = u.d(-1993006389353358206L, key);
        Object state;
        try {
          state = stateMethod.invoke(model, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = u.a((short) flagHigh, flagMiddle, flagLow);
        Method flagMethod = u.d(-1962172470296279210L, key);
        try {
          pending = (Boolean) flagMethod.invoke(state, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] loggerArgs = u.a(loggerKey);
      Method loggerMethod = u.d(-2005522946957709412L, key);
      Object eventLogger;
      try {
        eventLogger = loggerMethod.invoke(null, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = u.a(u.c(-2182115723570030080L, key).get(this), modelKey);
      Method modelMethod = u.d(-1768792615422232951L, key);
      Object modelValue;
      try {
        modelValue = modelMethod.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = u.a((short) buttonsHigh, buttonsMiddle, buttonsLow,
                                 u.c(-2182039514392169874L, key).get(this));
      Method buttonsMethod = u.d(-1761172668020411761L, key);
      Object buttonsValue;
      try {
        buttonsValue = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = u.a(pending, modelValue, logKey, buttonsValue);
      Method logMethod = u.d(-1817514582155430952L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.doCancelAction();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void closeIfNotPending(long seed, int code) {
    try {
      long bits = seed ^ 0x4756b0a7f02eL;
      String[] flags = StringPool.getFlags();
      if (flags == null) {
        Object[] args = u.a(bits, this.getRootPane());
        Method method = u.d(4052456908465673998L, seed);
        boolean pending;
        try {
          pending = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!pending) {
          return;
        }
      }
      this.close(code);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void updateVisibility(ProxyPanel proxyPanel, Handle handle) {
    try {
      long key = 26034112126967L;
      long kindKey = key ^ 0x77f45fda0712L;
      int kindHigh = (int) (kindKey >>> 48);
      int kindMiddle = (int) (kindKey << 16 >>> 32);
      int kindLow = (int) (kindKey << 48 >>> 48);
      String[] flags = StringPool.getFlags();
      boolean visible = false;
      if (flags != null || handle != null) {
        Object kind = handle;
        if (flags == null) {
          Object[] args = u.a((short) kindHigh, kindMiddle, kindLow);
          Method method = u.d(6752922584224740337L, key);
          try {
            kind = method.invoke(handle, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        visible = kind == (CardKind) u.c(6764690930624813743L, key).get(null);
      }
      proxyPanel.setVisible(visible);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void registerListeners() {
    try {
      long key = 12212649524477L;
      long loggerKey = key ^ 0xc5553ffab16L;
      long buttonsKey = key ^ 0x32c8991229efL;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long logKey = key ^ 0x50c9d7bd5eebL;
      Object[] loggerArgs = u.a(loggerKey);
      Method loggerMethod = u.d(-185019162820479272L, key);
      Object eventLogger;
      try {
        eventLogger = loggerMethod.invoke(null, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object constant = u.c(-119479000612322905L, key).get(null);
      Object[] buttonsArgs = u.a((short) buttonsHigh, buttonsMiddle, buttonsLow,
                                 u.c(-507909418234877142L, key).get(this));
      Method buttonsMethod = u.d(-86884206612501557L, key);
      Object buttonsValue;
      try {
        buttonsValue = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = u.a(logKey, constant, buttonsValue);
      Method logMethod = u.d(-86799102914710390L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void initLayout() {
    try {
      long key = 88653251954523L;
      Object[] args = u.a(key ^ 0x6c7ffc967d50L, 0);
      Method method = u.d(4849055284351692088L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void closeIfResult(Handle handle) {
    try {
      long key = 120927156336379L;
      long resultKey = key ^ 0xda259e92e1eL;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      Object[] args = u.a((short) resultHigh, resultMiddle, resultLow);
      Method method = u.d(8411397104296958717L, key);
      Object result;
      try {
        result = method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result != null) {
        close(0);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateTitle(DialogRequest request) {
    try {
      long key = 22344585289937L;
      long titleKey = key ^ 0x16120587651cL;
      String[] flags = StringPool.getFlags();
      String title;
      if (flags == null && request instanceof UntitledRequest) {
        title = null;
      }
      else {
        Object value = request;
        if (flags == null) {
          Object model = u.c(-6566366614063958266L, key).get(this);
          Object[] args = u.a(u.c(-6735488105850018083L, key).get(null), titleKey);
          Method method = u.d(-6709021370534826036L, key);
          try {
            value = method.invoke(model, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        title = (String) value;
      }
      this.setTitle(title);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // reached reflectively when a @NotNull argument is null
  private static void reportNullArgument(int index) {
    long key = 40859589474610L;
    String message = String.format(decode(-1565631150 - -(char) -15198, -1565631150 - -(char) -2955, (int) key),
                                   decode(-1565631150 - -(char) -15199, -1565631150 - -(char) -5931, (int) key),
                                   decode(-1565631150 - -(char) -15200, 1565631150 - (char) -16696, (int) key),
                                   decode(-1565631150 - -(char) -15201, 1565631150 - (char) -11725, (int) key));
    throw new IllegalArgumentException(message);
  }

  // decrypts an entry of the string table on first use and caches it
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffd8c5) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 200; break;
        case 1: offset = 154; break;
        case 2: offset = 193; break;
        case 3: offset = 163; break;
        case 4: offset = 123; break;
        case 5: offset = 33; break;
        case 6: offset = 190; break;
        case 7: offset = 142; break;
        case 8: offset = 98; break;
        case 9: offset = 214; break;
        case 10: offset = 17; break;
        case 11: offset = 181; break;
        case 12: offset = 65; break;
        case 13: offset = 147; break;
        case 14: offset = 63; break;
        case 15: offset = 88; break;
        case 16: offset = 223; break;
        case 17: offset = 238; break;
        case 18: offset = 218; break;
        case 19: offset = 68; break;
        case 20: offset = 248; break;
        case 21: offset = 232; break;
        case 22: offset = 135; break;
        case 23: offset = 215; break;
        case 24: offset = 36; break;
        case 25: offset = 28; break;
        case 26: offset = 10; break;
        case 27: offset = 140; break;
        case 28: offset = 210; break;
        case 29: offset = 3; break;
        case 30: offset = 144; break;
        case 31: offset = 66; break;
        case 32: offset = 125; break;
        case 33: offset = 228; break;
        case 34: offset = 149; break;
        case 35: offset = 174; break;
        case 36: offset = 55; break;
        case 37: offset = 173; break;
        case 38: offset = 37; break;
        case 39: offset = 97; break;
        case 40: offset = 77; break;
        case 41: offset = 69; break;
        case 42: offset = 211; break;
        case 43: offset = 72; break;
        case 44: offset = 233; break;
        case 45: offset = 212; break;
        case 46: offset = 74; break;
        case 47: offset = 40; break;
        case 48: offset = 229; break;
        case 49: offset = 78; break;
        case 50: offset = 166; break;
        case 51: offset = 108; break;
        case 52: offset = 101; break;
        case 53: offset = 79; break;
        case 54: offset = 249; break;
        case 55: offset = 192; break;
        case 56: offset = 202; break;
        case 57: offset = 49; break;
        case 58: offset = 114; break;
        case 59: offset = 45; break;
        case 60: offset = 254; break;
        case 61: offset = 19; break;
        case 62: offset = 237; break;
        case 63: offset = 5; break;
        case 64: offset = 2; break;
        case 65: offset = 60; break;
        case 66: offset = 116; break;
        case 67: offset = 196; break;
        case 68: offset = 61; break;
        case 69: offset = 199; break;
        case 70: offset = 251; break;
        case 71: offset = 252; break;
        case 72: offset = 8; break;
        case 73: offset = 247; break;
        case 74: offset = 185; break;
        case 75: offset = 132; break;
        case 76: offset = 104; break;
        case 77: offset = 38; break;
        case 78: offset = 178; break;
        case 79: offset = 131; break;
        case 80: offset = 179; break;
        case 81: offset = 32; break;
        case 82: offset = 11; break;
        case 83: offset = 85; break;
        case 84: offset = 184; break;
        case 85: offset = 158; break;
        case 86: offset = 243; break;
        case 87: offset = 194; break;
        case 88: offset = 224; break;
        case 89: offset = 255; break;
        case 90: offset = 41; break;
        case 91: offset = 80; break;
        case 92: offset = 225; break;
        case 93: offset = 231; break;
        case 94: offset = 54; break;
        case 95: offset = 189; break;
        case 96: offset = 162; break;
        case 97: offset = 67; break;
        case 98: offset = 152; break;
        case 99: offset = 93; break;
        case 100: offset = 235; break;
        case 101: offset = 161; break;
        case 102: offset = 201; break;
        case 103: offset = 42; break;
        case 104: offset = 76; break;
        case 105: offset = 206; break;
        case 106: offset = 100; break;
        case 107: offset = 12; break;
        case 108: offset = 27; break;
        case 109: offset = 230; break;
        case 110: offset = 81; break;
        case 111: offset = 110; break;
        case 112: offset = 188; break;
        case 113: offset = 84; break;
        case 114: offset = 153; break;
        case 115: offset = 22; break;
        case 116: offset = 129; break;
        case 117: offset = 139; break;
        case 118: offset = 187; break;
        case 119: offset = 119; break;
        case 120: offset = 58; break;
        case 121: offset = 244; break;
        case 122: offset = 29; break;
        case 123: offset = 157; break;
        case 124: offset = 182; break;
        case 125: offset = 15; break;
        case 126: offset = 250; break;
        case 127: offset = 180; break;
        case 128: offset = 177; break;
        case 129: offset = 240; break;
        case 130: offset = 51; break;
        case 131: offset = 13; break;
        case 132: offset = 0; break;
        case 133: offset = 169; break;
        case 134: offset = 216; break;
        case 135: offset = 91; break;
        case 136: offset = 56; break;
        case 137: offset = 94; break;
        case 138: offset = 130; break;
        case 139: offset = 239; break;
        case 140: offset = 145; break;
        case 141: offset = 126; break;
        case 142: offset = 48; break;
        case 143: offset = 220; break;
        case 144: offset = 18; break;
        case 145: offset = 39; break;
        case 146: offset = 103; break;
        case 147: offset = 86; break;
        case 148: offset = 92; break;
        case 149: offset = 16; break;
        case 150: offset = 176; break;
        case 151: offset = 227; break;
        case 152: offset = 138; break;
        case 153: offset = 203; break;
        case 154: offset = 136; break;
        case 155: offset = 9; break;
        case 156: offset = 226; break;
        case 157: offset = 242; break;
        case 158: offset = 109; break;
        case 159: offset = 234; break;
        case 160: offset = 20; break;
        case 161: offset = 219; break;
        case 162: offset = 209; break;
        case 163: offset = 204; break;
        case 164: offset = 150; break;
        case 165: offset = 155; break;
        case 166: offset = 14; break;
        case 167: offset = 89; break;
        case 168: offset = 146; break;
        case 169: offset = 87; break;
        case 170: offset = 241; break;
        case 171: offset = 246; break;
        case 172: offset = 197; break;
        case 173: offset = 151; break;
        case 174: offset = 59; break;
        case 175: offset = 96; break;
        case 176: offset = 26; break;
        case 177: offset = 46; break;
        case 178: offset = 167; break;
        case 179: offset = 44; break;
        case 180: offset = 191; break;
        case 181: offset = 57; break;
        case 182: offset = 106; break;
        case 183: offset = 64; break;
        case 184: offset = 70; break;
        case 185: offset = 121; break;
        case 186: offset = 83; break;
        case 187: offset = 164; break;
        case 188: offset = 172; break;
        case 189: offset = 208; break;
        case 190: offset = 1; break;
        case 191: offset = 21; break;
        case 192: offset = 95; break;
        case 193: offset = 127; break;
        case 194: offset = 90; break;
        case 195: offset = 52; break;
        case 196: offset = 160; break;
        case 197: offset = 47; break;
        case 198: offset = 112; break;
        case 199: offset = 6; break;
        case 200: offset = 141; break;
        case 201: offset = 71; break;
        case 202: offset = 30; break;
        case 203: offset = 24; break;
        case 204: offset = 236; break;
        case 205: offset = 159; break;
        case 206: offset = 128; break;
        case 207: offset = 253; break;
        case 208: offset = 245; break;
        case 209: offset = 75; break;
        case 210: offset = 7; break;
        case 211: offset = 4; break;
        case 212: offset = 205; break;
        case 213: offset = 137; break;
        case 214: offset = 113; break;
        case 215: offset = 124; break;
        case 216: offset = 134; break;
        case 217: offset = 23; break;
        case 218: offset = 118; break;
        case 219: offset = 105; break;
        case 220: offset = 102; break;
        case 221: offset = 53; break;
        case 222: offset = 99; break;
        case 223: offset = 217; break;
        case 224: offset = 82; break;
        case 225: offset = 183; break;
        case 226: offset = 25; break;
        case 227: offset = 43; break;
        case 228: offset = 35; break;
        case 229: offset = 148; break;
        case 230: offset = 221; break;
        case 231: offset = 31; break;
        case 232: offset = 50; break;
        case 233: offset = 117; break;
        case 234: offset = 143; break;
        case 235: offset = 222; break;
        case 236: offset = 34; break;
        case 237: offset = 107; break;
        case 238: offset = 156; break;
        case 239: offset = 207; break;
        case 240: offset = 175; break;
        case 241: offset = 111; break;
        case 242: offset = 168; break;
        case 243: offset = 195; break;
        case 244: offset = 213; break;
        case 245: offset = 73; break;
        case 246: offset = 62; break;
        case 247: offset = 122; break;
        case 248: offset = 120; break;
        case 249: offset = 115; break;
        case 250: offset = 198; break;
        case 251: offset = 171; break;
        case 252: offset = 165; break;
        case 253: offset = 170; break;
        case 254: offset = 133; break;
        default: offset = 186; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // unpacks the string table from its two packed sections
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int length = "".length();
    char chunk = '\u0005';
    int pos = -1;
    outer:
    while (true) {
      int key = 118;
      pos++;
      String part = data.substring(pos, pos + chunk);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 96; break;
            case 1: mask = 16; break;
            case 2: mask = 84; break;
            case 3: mask = 19; break;
            case 4: mask = 89; break;
            case 5: mask = 46; break;
            default: mask = 57; break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          strings[count++] = value;
          if ((pos += chunk) >= length) {
            encodedStrings = strings;
            decodedStrings = new String[7];
            break outer;
          }
          chunk = data.charAt(pos);
        }
        else {
          strings[count++] = value;
          if ((pos += chunk) < length) {
            chunk = data.charAt(pos);
            continue outer;
          }
          data = "";
          length = "".length();
          chunk = '\u0017';
          pos = -1;
        }
        key = 76;
        pos++;
        part = data.substring(pos, pos + chunk);
        stage = 0;
      }
    }
  }

}

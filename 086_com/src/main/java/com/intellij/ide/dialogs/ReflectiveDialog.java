package com.intellij.ide.dialogs;

import com.intellij.ide.license.data.PanelValue;
import com.intellij.ide.license.dialogs.options.OptionsPanel;
import com.intellij.ide.actionlaunch.PanelController;
import com.intellij.ide.license.ReflectionHelper;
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

public class ReflectiveDialog extends DialogWrapper {
  private final PanelController settings;
  private final FirstRunContext controller;
  private final Presenter presenter;
  private static final String[] strings;
  private static final String[] decodedStrings;

  ReflectiveDialog(PanelController settings, long obfuscationKey, FirstRunContext controller) {
    this(settings, obfuscationKey ^ 0x446cc1fef82dL, controller, new DateTextFormatter(controller, obfuscationKey ^ 0x3b3585dc1571L));
  }

  ReflectiveDialog(PanelController settings, long obfuscationKey, FirstRunContext controller, Presenter presenter) {
    super(true);
    long obfuscationKey1 = obfuscationKey ^ 0x51358b79896fL;
    long obfuscationKey2 = obfuscationKey ^ 0x591152eae9aeL;
    try {
      Object[] providerArgs = ReflectionHelper.arg(obfuscationKey1);
      Method providerMethod = ReflectionHelper.method(149331714399608273L, obfuscationKey);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(94327329595743398L, obfuscationKey);
      boolean primaryTitle;
      try {
        primaryTitle = (Boolean) checkMethod.invoke(provider, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      if (primaryTitle) {
        Object[] titleArgs = ReflectionHelper.arg(decryptString(-1405201470 - -14616, 1405201470 - 32460, (int) obfuscationKey),
                                                  obfuscationKey2, new Object[0]);
        Method titleMethod = ReflectionHelper.method(174819627773498680L, obfuscationKey);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.arg(decryptString(-1405201470 - -14617, 1405201470 - 16554, (int) obfuscationKey),
                                                  obfuscationKey2, new Object[0]);
        Method titleMethod = ReflectionHelper.method(174819627773498680L, obfuscationKey);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      this.settings = settings;
      this.controller = controller;
      this.presenter = presenter;
      getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.method(94510039674414264L, obfuscationKey);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long obfuscationKey = 137606500187032L;
      long obfuscationKey1 = obfuscationKey ^ 0x60a5de77b1ceL;
      super.init();
      Object target = ReflectionHelper.field(-486680751182313128L, obfuscationKey).get(this);
      Object[] args = ReflectionHelper.arg((char) (obfuscationKey1 >>> 48), (short) (obfuscationKey1 << 16 >>> 48),
                                           ReflectionHelper.field(-490312510717880908L, obfuscationKey).get(null),
                                           (int) (obfuscationKey1 << 32 >>> 32),
                                           (Consumer<Boolean>) this::updateOkText);
      Method method = ReflectionHelper.method(-489759823365758207L, obfuscationKey);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long obfuscationKey = 79286401769191L;
      Object[] args = ReflectionHelper.arg(ReflectionHelper.field(2039873606479450933L, obfuscationKey).get(this),
                                           obfuscationKey ^ 0x3b5348891838L);
      Method method = ReflectionHelper.method(2039443559414216896L, obfuscationKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isOptionEnabled(long obfuscationKey) {
    try {
      long obfuscationKey1 = obfuscationKey ^ 0x357e0345ab83L;
      Object target = ReflectionHelper.field(7804619912487869481L, obfuscationKey).get(this);
      Object[] args = ReflectionHelper.arg(obfuscationKey1, ReflectionHelper.field(7801199119598256325L, obfuscationKey).get(null));
      Method method = ReflectionHelper.method(7800478218378709166L, obfuscationKey);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable
  Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long obfuscationKey = 67357114276339L;
      long obfuscationKey1 = obfuscationKey ^ 0xa29b52b6852L;
      Object[] args = ReflectionHelper.arg((char) (obfuscationKey1 >>> 48), 1, (short) (obfuscationKey1 << 16 >>> 48),
                                           (int) (obfuscationKey1 << 32 >>> 32));
      Method method = ReflectionHelper.method(-7251342958425273819L, obfuscationKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long obfuscationKey = 19781929861412L;
      long obfuscationKey1 = obfuscationKey ^ 0x2696af12f085L;
      Object[] args = ReflectionHelper.arg((char) (obfuscationKey1 >>> 48), 0, (short) (obfuscationKey1 << 16 >>> 48),
                                           (int) (obfuscationKey1 << 32 >>> 32));
      Method method = ReflectionHelper.method(254771415783412466L, obfuscationKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @NotNull
  JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                          @NotNull List<? extends JButton> rightButtons,
                          boolean showHelpButton) {
    try {
      long obfuscationKey = 113746011982311L;
      long obfuscationKey1 = obfuscationKey ^ 0x21eaace3548fL;
      long obfuscationKey2 = obfuscationKey ^ 0x76c3822eba83L;
      int[] guard = ObfuscationGuard.getCache();
      List<? extends JButton> checkedButtons = leftButtons;
      if (guard == null) {
        if (checkedButtons == null) {
          Object[] args = ReflectionHelper.arg(0);
          Method method = ReflectionHelper.method(-8412301576548629247L, obfuscationKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedButtons = rightButtons;
      }
      if (checkedButtons == null) {
        Object[] args = ReflectionHelper.arg(1);
        Method method = ReflectionHelper.method(-8412301576548629247L, obfuscationKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JPanel southPanel;
      southPanel = super.createSouthPanel(leftButtons, rightButtons, showHelpButton);
      JBBox westPanel = JBBox.createHorizontalBox();
      Object[] topArgs = ReflectionHelper.arg(obfuscationKey1);
      Method topMethod = ReflectionHelper.method(-8412633648293593203L, obfuscationKey);
      JComponent topPanel;
      try {
        topPanel = (JComponent) topMethod.invoke(this, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      westPanel.add(topPanel);
      westPanel.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-8606115309620609461L, obfuscationKey);
      Iterator<?> iterator;
      try {
        iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-8607410377313721130L, obfuscationKey);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-8607486696329720699L, obfuscationKey);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton each = (JButton) next;
          westPanel.add(each);
          if (guard != null) {
            break;
          }
          continue;
        }
        southPanel.removeAll();
        southPanel.add(new ActionPanel(obfuscationKey2, (PanelController) ReflectionHelper.field(-8412182886527108313L,
                                                                                                 obfuscationKey
                                                                                                 ).get(this)
        ), decryptString(1901825700 + 30771, -1901825700 + -(char) -15962, (int) obfuscationKey));
        southPanel.add(westPanel, decryptString(1901825700 + 30770, 1901825700 + (char) -11696, (int) obfuscationKey));
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      if (southPanel == null) {
        Object[] args = ReflectionHelper.arg(2);
        Method method = ReflectionHelper.method(-8412301576548629247L, obfuscationKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return southPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable
  JComponent createCenterPanel() {
    try {
      long obfuscationKey = 65084963942760L;
      Object[] args = ReflectionHelper.arg(ReflectionHelper.field(-878570840492735576L, obfuscationKey).get(this),
                                           ReflectionHelper.field(-882594401949254470L, obfuscationKey).get(this),
                                           ReflectionHelper.field(-881401877937617022L, obfuscationKey).get(this),
                                           obfuscationKey ^ 0x3dd99b41b605L);
      Method method = ReflectionHelper.method(-881323047926389810L, obfuscationKey);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createTopPanel(long obfuscationKey) {
    try {
      long obfuscationKey1 = obfuscationKey ^ 0x6cdae38f1802L;
      long obfuscationKey2 = obfuscationKey ^ 0x9bad9332c8dL;
      long obfuscationKey3 = obfuscationKey ^ 0x411cd5ad7c03L;
      long obfuscationKey4 = obfuscationKey ^ 0x734b95cdbf43L;
      Object settingsObject = ReflectionHelper.field(-2319690459140771928L, obfuscationKey).get(this);
      Object[] serviceArgs = ReflectionHelper.arg(obfuscationKey1,
                                                  ReflectionHelper.field(-2322934919355135645L, obfuscationKey).get(null));
      Method serviceMethod = ReflectionHelper.method(-2323430554472006865L, obfuscationKey);
      Object service;
      try {
        service = serviceMethod.invoke(settingsObject, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemsBrowseService itemsBrowseService = (ItemsBrowseService) service;
      Object[] cancelArgs = ReflectionHelper.arg((char) (obfuscationKey2 >>> 48),
                                                 ReflectionHelper.field(-2322972650575703616L, obfuscationKey).get(null),
                                                 (short) (obfuscationKey2 << 16 >>> 48), (int) (obfuscationKey2 << 32 >>> 32),
                                                 (Supplier<Runnable>) this::createCancelTask);
      Method cancelMethod = ReflectionHelper.method(-2322753197447067158L, obfuscationKey);
      try {
        cancelMethod.invoke(itemsBrowseService, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.arg(obfuscationKey3, itemsBrowseService);
      Method panelMethod = ReflectionHelper.method(-2322863688206128617L, obfuscationKey);
      OptionsPanel topPanel;
      try {
        topPanel = (OptionsPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultsArgs = ReflectionHelper.arg((char) (obfuscationKey4 >>> 48), (short) (obfuscationKey4 << 16 >>> 48),
                                                   (int) (obfuscationKey4 << 32 >>> 32), (Runnable) this::applyDefaults);
      Method defaultsMethod = ReflectionHelper.method(-2322614626965029720L, obfuscationKey);
      try {
        defaultsMethod.invoke(topPanel, defaultsArgs);
        return topPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void handleClose(char currentSize, int status, short preferredSize, int height) {
    try {
      long obfuscationKey = ((long) currentSize << 48) | ((long) preferredSize << 48 >>> 16) | ((long) height << 32 >>> 32);
      long obfuscationKey1 = obfuscationKey ^ 0x1d28b83a34cbL;
      long obfuscationKey2 = obfuscationKey ^ 0x115a33c41f82L;
      long obfuscationKey3 = obfuscationKey ^ 0x71ea06921255L;
      long obfuscationKey4 = obfuscationKey ^ 0x4dee9fca3619L;
      long obfuscationKey5 = obfuscationKey ^ 0x7edf065fdc5aL;
      long obfuscationKey6 = obfuscationKey ^ 0x13a5c0efc103L;
      int[] guard = ObfuscationGuard.getCache();
      closeDialog:
      {
        notifyController:
        {
          saveValue:
          {
            if (guard != null) {
              break saveValue;
            }
            Object settingsObject = ReflectionHelper.field(-934571538983156895L, obfuscationKey).get(this);
            Object[] readyArgs = ReflectionHelper.arg(obfuscationKey1,
                                                      ReflectionHelper.field(-933576550064775283L, obfuscationKey).get(null));
            Method readyMethod = ReflectionHelper.method(-934226670991370266L, obfuscationKey);
            Object ready;
            try {
              ready = readyMethod.invoke(settingsObject, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if ((Boolean) ready) {
              break saveValue;
            }
            skipRecord:
            {
              FirstRunContext context;
              recordStep:
              {
                boolean confirmed;
                evaluated:
                {
                  Object[] confirmArgs = ReflectionHelper.arg((char) (obfuscationKey2 >>> 48),
                                                              ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this),
                                                              (short) (obfuscationKey2 << 16 >>> 48),
                                                              (int) (obfuscationKey2 << 32 >>> 32),
                                                              getRootPane());
                  Method confirmMethod = ReflectionHelper.method(-933625438347010294L, obfuscationKey);
                  try {
                    confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (guard != null) {
                    break evaluated;
                  }
                  if (!confirmed) {
                    return;
                  }
                  context = (FirstRunContext) ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this);
                  if (currentSize < '\0') {
                    break skipRecord;
                  }
                  if (guard != null) {
                    break recordStep;
                  }
                  Object[] stepArgs = ReflectionHelper.arg((char) (obfuscationKey3 >>> 48), (short) (obfuscationKey3 << 16 >>> 48),
                                                           (int) (obfuscationKey3 << 32 >>> 32));
                  Method stepMethod = ReflectionHelper.method(-934212972561369153L, obfuscationKey);
                  try {
                    confirmed = (Boolean) stepMethod.invoke(context, stepArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (confirmed) {
                  Object controllerObject = ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this);
                  Object constant = ReflectionHelper.field(-921120824163844077L, obfuscationKey).get(null);
                  Object currentSettings = ReflectionHelper.field(-934571538983156895L, obfuscationKey).get(this);
                  Object[] valueArgs = ReflectionHelper.arg(obfuscationKey1,
                                                            ReflectionHelper.field(-933443305869887834L, obfuscationKey).get(null));
                  Method valueMethod = ReflectionHelper.method(-934226670991370266L, obfuscationKey);
                  Object value;
                  try {
                    value = valueMethod.invoke(currentSettings, valueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] saveArgs = ReflectionHelper.arg(controllerObject, constant, (PanelValue) value, obfuscationKey4);
                  Method saveMethod = ReflectionHelper.method(-934413396543273656L, obfuscationKey);
                  try {
                    saveMethod.invoke(null, saveArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (preferredSize <= 0) {
                    break closeDialog;
                  }
                  if (guard == null) {
                    break notifyController;
                  }
                }
                context = (FirstRunContext) ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this);
              }
              Object[] recordArgs = ReflectionHelper.arg(context, obfuscationKey5,
                                                         ReflectionHelper.field(-921120824163844077L, obfuscationKey).get(null));
              Method recordMethod = ReflectionHelper.method(-934301933537279241L, obfuscationKey);
              try {
                recordMethod.invoke(null, recordArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (height < 0) {
              break closeDialog;
            }
            if (guard == null) {
              break notifyController;
            }
          }
          Object controllerObject = ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this);
          Object constant = ReflectionHelper.field(-921120824163844077L, obfuscationKey).get(null);
          Object currentSettings = ReflectionHelper.field(-934571538983156895L, obfuscationKey).get(this);
          Object[] valueArgs = ReflectionHelper.arg(obfuscationKey1,
                                                    ReflectionHelper.field(-933443305869887834L, obfuscationKey).get(null));
          Method valueMethod = ReflectionHelper.method(-934226670991370266L, obfuscationKey);
          Object value;
          try {
            value = valueMethod.invoke(currentSettings, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] saveArgs = ReflectionHelper.arg(controllerObject, constant, (PanelValue) value, obfuscationKey4);
          Method saveMethod = ReflectionHelper.method(-934413396543273656L, obfuscationKey);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] notifyArgs = ReflectionHelper.arg(ReflectionHelper.field(-934099672819893133L, obfuscationKey).get(this),
                                                   obfuscationKey6);
        Method notifyMethod = ReflectionHelper.method(-934474541895587384L, obfuscationKey);
        try {
          notifyMethod.invoke(null, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      close(status);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyDefaults() {
    try {
      long obfuscationKey = 48657086653160L;
      long obfuscationKey1 = obfuscationKey ^ 0x7548e7ab6de7L;
      long obfuscationKey2 = obfuscationKey ^ 0x6d59f42551d5L;
      long obfuscationKey3 = obfuscationKey ^ 0x51e0dd679360L;
      Object[] targetArgs = ReflectionHelper.arg(obfuscationKey1);
      Method targetMethod = ReflectionHelper.method(-6683029570517060056L, obfuscationKey);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object constant = ReflectionHelper.field(-6881889088273149094L, obfuscationKey).get(null);
      Object[] valueArgs = ReflectionHelper.arg(ReflectionHelper.field(-6895390323769323480L, obfuscationKey).get(this),
                                                obfuscationKey2);
      Method valueMethod = ReflectionHelper.method(-6899354638064746526L, obfuscationKey);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.arg(constant, value, obfuscationKey3);
      Method applyMethod = ReflectionHelper.method(-6899298560108126630L, obfuscationKey);
      try {
        applyMethod.invoke(target, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Runnable createCancelTask() {
    return () -> finishCancel();
  }

  private void finishCancel() {
    try {
      long obfuscationKey = 127317840767084L;
      long obfuscationKey1 = obfuscationKey ^ 0x44a00759d9cdL;
      Object[] args = ReflectionHelper.arg((char) (obfuscationKey1 >>> 48), 0, (short) (obfuscationKey1 << 16 >>> 48),
                                           (int) (obfuscationKey1 << 32 >>> 32));
      Method method = ReflectionHelper.method(3080817794468199354L, obfuscationKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateOkText(Boolean ready) {
    try {
      long obfuscationKey = 79978599657768L;
      long obfuscationKey1 = obfuscationKey ^ 0xe3c076252dcL;
      long obfuscationKey2 = obfuscationKey ^ 0x40e6792e5b6eL;
      long obfuscationKey3 = obfuscationKey ^ 0x44e01c8fd2a6L;
      int[] guard = ObfuscationGuard.getCache();
      String okText;
      resolved:
      {
        FirstRunContext context;
        fromContext:
        {
          defaultText:
          {
            boolean enabled;
            evaluated:
            {
              enabled = ready;
              if (guard != null) {
                break evaluated;
              }
              if (enabled) {
                break defaultText;
              }
              context = (FirstRunContext) ReflectionHelper.field(-5512381076289176326L, obfuscationKey).get(this);
              if (guard != null) {
                break fromContext;
              }
              Object[] args = ReflectionHelper.arg((char) (obfuscationKey1 >>> 48), (short) (obfuscationKey1 << 16 >>> 48),
                                                   (int) (obfuscationKey1 << 32 >>> 32));
              Method method = ReflectionHelper.method(-5512267859493210314L, obfuscationKey);
              try {
                enabled = (Boolean) method.invoke(context, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (enabled) {
              break defaultText;
            }
            context = (FirstRunContext) ReflectionHelper.field(-5512381076289176326L, obfuscationKey).get(this);
            break fromContext;
          }
          Object[] args = ReflectionHelper.arg(decryptString(-2013628410 - 14824, -2013628410 - 20929, (int) obfuscationKey),
                                               obfuscationKey2, new Object[0]);
          Method method = ReflectionHelper.method(-5715898670999656456L, obfuscationKey);
          try {
            okText = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break resolved;
        }
        Object[] args = ReflectionHelper.arg(context, obfuscationKey3);
        Method method = ReflectionHelper.method(-5508040256588717630L, obfuscationKey);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwFormattedError(int index) {
    long obfuscationKey = 30874053760150L;
    int[] guard = ObfuscationGuard.getCache();
    String problem;
    switch ((index)) {
      case 2:
        problem = decryptString(-1828819710 - 4448, -1828819710 - 19939, (int) obfuscationKey);
        break;
      default:
        problem = decryptString(-1828819710 - 4449, -1828819710 - 15585, (int) obfuscationKey);
    }
    int size;
    if (guard != null) {
      size = index;
    } else {
      switch ((index)) {
        case 2:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    String[] section = new String[size];
    if (guard == null) {
      switch ((index)) {
        case 1:
          section[0] = decryptString(-1828819710 - 4438, 1828819710 - 3594, (int) obfuscationKey);
          break;
        case 2:
          section[0] = decryptString(-1828819710 - 4437, 1828819710 + 20682, (int) obfuscationKey);
          break;
        default:
          section[0] = decryptString(-1828819710 - 4447, -1828819710 - 12115, (int) obfuscationKey);
      }
    }
    switch ((index)) {
      case 2:
        section[1] = decryptString(-1828819710 - 4435, 1828819710 + 4232, (int) obfuscationKey);
        break;
      default:
        section[1] = decryptString(-1828819710 - 4436, 1828819710 - 4751, (int) obfuscationKey);
        if (guard != null) {
          section[1] = decryptString(-1828819710 - 4435, 1828819710 + 4232, (int) obfuscationKey);
        }
    }
    switch ((index)) {
      case 2:
        break;
      default:
        section[2] = decryptString(-1828819710 - 4442, -1828819710 - 8522, (int) obfuscationKey);
    }
    String question = String.format(problem, (Object[]) section);
    switch ((index)) {
      case 2:
        throw new IllegalStateException(question);
      default:
        throw new IllegalArgumentException(question);
    }
  }

  // Decodes the packed string table in two parts, each chunk prefixed by its length.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '!';
    int pos = -1;
    int key = 6;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 98;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 71;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0010';
      pos = -1;
      key = 64;
    }
    strings = decoded;
    decodedStrings = new String[13];
  }

  // Decodes a table entry on first use and caches it.
  private static String decryptString(int first, int second, int third) {
    int index = (first ^ third ^ 0xffff8f32) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] charArray = strings[index].toCharArray();
      int control;
      switch (charArray[0] & 0xff) {
        case 0:
          control = 45;
          break;
        case 1:
          control = 6;
          break;
        case 2:
          control = 30;
          break;
        case 3:
          control = 235;
          break;
        case 4:
          control = 34;
          break;
        case 5:
          control = 178;
          break;
        case 6:
          control = 245;
          break;
        case 7:
          control = 208;
          break;
        case 8:
          control = 238;
          break;
        case 9:
          control = 79;
          break;
        case 10:
          control = 48;
          break;
        case 11:
          control = 32;
          break;
        case 12:
          control = 255;
          break;
        case 13:
          control = 86;
          break;
        case 14:
          control = 243;
          break;
        case 15:
          control = 83;
          break;
        case 16:
          control = 50;
          break;
        case 17:
          control = 157;
          break;
        case 18:
          control = 150;
          break;
        case 19:
          control = 80;
          break;
        case 20:
          control = 65;
          break;
        case 21:
          control = 68;
          break;
        case 22:
          control = 118;
          break;
        case 23:
          control = 173;
          break;
        case 24:
          control = 12;
          break;
        case 25:
          control = 2;
          break;
        case 26:
          control = 9;
          break;
        case 27:
          control = 247;
          break;
        case 28:
          control = 186;
          break;
        case 29:
          control = 224;
          break;
        case 30:
          control = 77;
          break;
        case 31:
          control = 67;
          break;
        case 32:
          control = 49;
          break;
        case 33:
          control = 101;
          break;
        case 34:
          control = 155;
          break;
        case 35:
          control = 227;
          break;
        case 36:
          control = 172;
          break;
        case 37:
          control = 62;
          break;
        case 38:
          control = 3;
          break;
        case 39:
          control = 124;
          break;
        case 40:
          control = 97;
          break;
        case 41:
          control = 0;
          break;
        case 42:
          control = 192;
          break;
        case 43:
          control = 88;
          break;
        case 44:
          control = 125;
          break;
        case 45:
          control = 28;
          break;
        case 46:
          control = 188;
          break;
        case 47:
          control = 210;
          break;
        case 48:
          control = 52;
          break;
        case 49:
          control = 252;
          break;
        case 50:
          control = 223;
          break;
        case 51:
          control = 237;
          break;
        case 52:
          control = 253;
          break;
        case 53:
          control = 73;
          break;
        case 54:
          control = 44;
          break;
        case 55:
          control = 240;
          break;
        case 56:
          control = 219;
          break;
        case 57:
          control = 74;
          break;
        case 58:
          control = 166;
          break;
        case 59:
          control = 85;
          break;
        case 60:
          control = 199;
          break;
        case 61:
          control = 171;
          break;
        case 62:
          control = 233;
          break;
        case 63:
          control = 43;
          break;
        case 64:
          control = 91;
          break;
        case 65:
          control = 134;
          break;
        case 66:
          control = 248;
          break;
        case 67:
          control = 181;
          break;
        case 68:
          control = 110;
          break;
        case 69:
          control = 250;
          break;
        case 70:
          control = 11;
          break;
        case 71:
          control = 90;
          break;
        case 72:
          control = 239;
          break;
        case 73:
          control = 236;
          break;
        case 74:
          control = 129;
          break;
        case 75:
          control = 95;
          break;
        case 76:
          control = 170;
          break;
        case 77:
          control = 226;
          break;
        case 78:
          control = 71;
          break;
        case 79:
          control = 201;
          break;
        case 80:
          control = 198;
          break;
        case 81:
          control = 113;
          break;
        case 82:
          control = 13;
          break;
        case 83:
          control = 230;
          break;
        case 84:
          control = 16;
          break;
        case 85:
          control = 140;
          break;
        case 86:
          control = 55;
          break;
        case 87:
          control = 209;
          break;
        case 88:
          control = 194;
          break;
        case 89:
          control = 169;
          break;
        case 90:
          control = 234;
          break;
        case 91:
          control = 220;
          break;
        case 92:
          control = 215;
          break;
        case 93:
          control = 136;
          break;
        case 94:
          control = 60;
          break;
        case 95:
          control = 89;
          break;
        case 96:
          control = 26;
          break;
        case 97:
          control = 41;
          break;
        case 98:
          control = 154;
          break;
        case 99:
          control = 23;
          break;
        case 100:
          control = 158;
          break;
        case 101:
          control = 102;
          break;
        case 102:
          control = 193;
          break;
        case 103:
          control = 78;
          break;
        case 104:
          control = 72;
          break;
        case 105:
          control = 59;
          break;
        case 106:
          control = 197;
          break;
        case 107:
          control = 246;
          break;
        case 108:
          control = 10;
          break;
        case 109:
          control = 184;
          break;
        case 110:
          control = 131;
          break;
        case 111:
          control = 127;
          break;
        case 112:
          control = 25;
          break;
        case 113:
          control = 218;
          break;
        case 114:
          control = 15;
          break;
        case 115:
          control = 213;
          break;
        case 116:
          control = 222;
          break;
        case 117:
          control = 211;
          break;
        case 118:
          control = 36;
          break;
        case 119:
          control = 99;
          break;
        case 120:
          control = 108;
          break;
        case 121:
          control = 161;
          break;
        case 122:
          control = 153;
          break;
        case 123:
          control = 22;
          break;
        case 124:
          control = 104;
          break;
        case 125:
          control = 225;
          break;
        case 126:
          control = 214;
          break;
        case 127:
          control = 191;
          break;
        case 128:
          control = 160;
          break;
        case 129:
          control = 33;
          break;
        case 130:
          control = 228;
          break;
        case 131:
          control = 175;
          break;
        case 132:
          control = 21;
          break;
        case 133:
          control = 17;
          break;
        case 134:
          control = 37;
          break;
        case 135:
          control = 164;
          break;
        case 136:
          control = 251;
          break;
        case 137:
          control = 212;
          break;
        case 138:
          control = 146;
          break;
        case 139:
          control = 20;
          break;
        case 140:
          control = 148;
          break;
        case 141:
          control = 138;
          break;
        case 142:
          control = 24;
          break;
        case 143:
          control = 98;
          break;
        case 144:
          control = 232;
          break;
        case 145:
          control = 58;
          break;
        case 146:
          control = 137;
          break;
        case 147:
          control = 183;
          break;
        case 148:
          control = 63;
          break;
        case 149:
          control = 112;
          break;
        case 150:
          control = 128;
          break;
        case 151:
          control = 156;
          break;
        case 152:
          control = 4;
          break;
        case 153:
          control = 207;
          break;
        case 154:
          control = 145;
          break;
        case 155:
          control = 119;
          break;
        case 156:
          control = 117;
          break;
        case 157:
          control = 121;
          break;
        case 158:
          control = 76;
          break;
        case 159:
          control = 42;
          break;
        case 160:
          control = 35;
          break;
        case 161:
          control = 126;
          break;
        case 162:
          control = 139;
          break;
        case 163:
          control = 75;
          break;
        case 164:
          control = 174;
          break;
        case 165:
          control = 114;
          break;
        case 166:
          control = 111;
          break;
        case 167:
          control = 31;
          break;
        case 168:
          control = 103;
          break;
        case 169:
          control = 205;
          break;
        case 170:
          control = 195;
          break;
        case 171:
          control = 70;
          break;
        case 172:
          control = 147;
          break;
        case 173:
          control = 159;
          break;
        case 174:
          control = 122;
          break;
        case 175:
          control = 29;
          break;
        case 176:
          control = 144;
          break;
        case 177:
          control = 176;
          break;
        case 178:
          control = 244;
          break;
        case 179:
          control = 66;
          break;
        case 180:
          control = 168;
          break;
        case 181:
          control = 152;
          break;
        case 182:
          control = 200;
          break;
        case 183:
          control = 135;
          break;
        case 184:
          control = 187;
          break;
        case 185:
          control = 47;
          break;
        case 186:
          control = 54;
          break;
        case 187:
          control = 229;
          break;
        case 188:
          control = 106;
          break;
        case 189:
          control = 254;
          break;
        case 190:
          control = 242;
          break;
        case 191:
          control = 107;
          break;
        case 192:
          control = 151;
          break;
        case 193:
          control = 231;
          break;
        case 194:
          control = 38;
          break;
        case 195:
          control = 143;
          break;
        case 196:
          control = 5;
          break;
        case 197:
          control = 56;
          break;
        case 198:
          control = 204;
          break;
        case 199:
          control = 96;
          break;
        case 200:
          control = 115;
          break;
        case 201:
          control = 100;
          break;
        case 202:
          control = 53;
          break;
        case 203:
          control = 249;
          break;
        case 204:
          control = 182;
          break;
        case 205:
          control = 241;
          break;
        case 206:
          control = 87;
          break;
        case 207:
          control = 167;
          break;
        case 208:
          control = 189;
          break;
        case 209:
          control = 27;
          break;
        case 210:
          control = 142;
          break;
        case 211:
          control = 163;
          break;
        case 212:
          control = 149;
          break;
        case 213:
          control = 93;
          break;
        case 214:
          control = 82;
          break;
        case 215:
          control = 123;
          break;
        case 216:
          control = 196;
          break;
        case 217:
          control = 18;
          break;
        case 218:
          control = 120;
          break;
        case 219:
          control = 179;
          break;
        case 220:
          control = 64;
          break;
        case 221:
          control = 46;
          break;
        case 222:
          control = 109;
          break;
        case 223:
          control = 130;
          break;
        case 224:
          control = 116;
          break;
        case 225:
          control = 39;
          break;
        case 226:
          control = 57;
          break;
        case 227:
          control = 203;
          break;
        case 228:
          control = 19;
          break;
        case 229:
          control = 61;
          break;
        case 230:
          control = 7;
          break;
        case 231:
          control = 202;
          break;
        case 232:
          control = 217;
          break;
        case 233:
          control = 132;
          break;
        case 234:
          control = 180;
          break;
        case 235:
          control = 40;
          break;
        case 236:
          control = 185;
          break;
        case 237:
          control = 206;
          break;
        case 238:
          control = 69;
          break;
        case 239:
          control = 221;
          break;
        case 240:
          control = 141;
          break;
        case 241:
          control = 81;
          break;
        case 242:
          control = 92;
          break;
        case 243:
          control = 177;
          break;
        case 244:
          control = 94;
          break;
        case 245:
          control = 51;
          break;
        case 246:
          control = 8;
          break;
        case 247:
          control = 190;
          break;
        case 248:
          control = 84;
          break;
        case 249:
          control = 162;
          break;
        case 250:
          control = 105;
          break;
        case 251:
          control = 133;
          break;
        case 252:
          control = 216;
          break;
        case 253:
          control = 14;
          break;
        case 254:
          control = 1;
          break;
        default:
          control = 165;
          break;
      }
      int offset = control;
      int mixed;
      int a = ((mixed = second ^ third) & 0xff) - offset;
      if (a < 0) {
        a += 256;
      }
      int b = ((mixed & 0xffff) >>> 8) - offset;
      if (b < 0) {
        b += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (((i % 2)) == 0) {
          charArray[i] ^= a;
          a = (((a >>> 3) | (a << 5)) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] ^= b;
          b = (((b >>> 3) | (b << 5)) ^ charArray[i]) & 0xff;
        }
      }
      decodedStrings[index] = (new String(charArray).intern());
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

package com.intellij.ide.w.w.f;

import com.intellij.ide.licensing.k5;
import com.intellij.ide.actionlauncher.fj;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class r extends Y<fj> {
  private JButton S;
  private static final String[] i;
  private static final String[] j;

  // Decodes the encrypted string table; decoded values are filled in lazily by d().
  static {
    String[] decoded = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '\u000f';
    int position = -1;
    chunks: while (true) {
      int keyBase = 6;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int table = -1;
      while (true) {
        int currentTable = table;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = keyBase;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentTable) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  i = decoded;
                  j = new String[16];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              keyBase = 12;
              position++;
              chunk = source.substring(position, position + chunkLength);
              table = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int saltCopy = salt;
          char[] target = buffer;
          int offset = index;
          while (true) {
            char[] out = target;
            int slot = offset;
            int mixKey = saltCopy;
            char original = target[offset];
            int shift;
            switch (index % 7) {
              case 0:
                shift = 112;
                break;
              case 1:
                shift = 90;
                break;
              case 2:
                shift = 47;
                break;
              case 3:
                shift = 35;
                break;
              case 4:
                shift = 67;
                break;
              case 5:
                shift = 120;
                break;
              default:
                shift = 117;
                break;
            }
            out[slot] = (char) (original ^ (mixKey ^ shift));
            index++;
            if (salt != 0) {
              checkDone = 1;
              break;
            }
            saltCopy = salt;
            target = buffer;
            offset = salt;
          }
        }
      }
    }
  }

  r(@NotNull fj model, long key) {
    super((int) ((key ^ 0x5af040d9bbL) >>> 32), (char) ((key ^ 0x5af040d9bbL) << 32 >>> 48), model,
        (short) ((key ^ 0x5af040d9bbL) << 48 >>> 48));
  }

  @Override
  @NotNull
  JPanel f_6(long key) {
    try {
      long panelKey = key ^ 0x40f4ef4a4d61L;
      long htmlKey = key ^ 0x165d99143ee5L;
      long messageKey = key ^ 0x75447974b076L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long buttonKey = key ^ 0x12d685792fddL;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long statusKey = key ^ 0x3660487d19a1L;
      int statusKeyHigh = (int) (statusKey >>> 32);
      int statusKeyMid = (int) (statusKey << 32 >>> 48);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long bindKey = key ^ 0x1ede3f094ae5L;
      long listenKey = key ^ 0x47c8d9bac702L;
      long extraButtonKey = key ^ 0x639226e0b5cfL;
      long rowKey = key ^ 0x22fe9be9d85fL;
      long checkKey = key ^ 0x77faad92fd3cL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long cardKey = key ^ 0x332f6b1f362bL;
      int cardKeyHigh = (int) (cardKey >>> 32);
      int cardKeyMid = (int) (cardKey << 32 >>> 48);
      int cardKeyLow = (int) (cardKey << 48 >>> 48);
      long wrapperKey = key ^ 0x2545b4747657L;
      int wrapperKeyHigh = (int) (wrapperKey >>> 32);
      int wrapperKeyMid = (int) (wrapperKey << 32 >>> 48);
      int wrapperKeyLow = (int) (wrapperKey << 48 >>> 48);
      long resultKey = key ^ 0x1276bfec6f19L;
      Object[] rootArgs = k5.a(new GridBagLayout(), panelKey);
      Method rootFactory = k5.d(3769240638813578607L, key);
      JBPanel createdRoot;
      try {
        createdRoot = (JBPanel) rootFactory.invoke(null, rootArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JBPanel root = createdRoot;
      int mode = C.w();
      GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
      Object[] htmlArgs = k5.a(htmlKey);
      Method htmlFactory = k5.d(3881893696505177040L, key);
      JPanel createdHtml;
      try {
        createdHtml = (JPanel) htmlFactory.invoke(this, htmlArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JPanel htmlPanel = createdHtml;
      Object[] firstTextArgs = k5.a(messageKeyHigh, (char) messageKeyMid,
          d(2144043060 - 6067, -2144043060 - -30628, (int) key), (short) messageKeyLow, new Object[0]);
      Method firstTextLookup = k5.d(3969643420530350372L, key);
      Object firstText;
      try {
        firstText = firstTextLookup.invoke(null, firstTextArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] secondTextArgs = k5.a(messageKeyHigh, (char) messageKeyMid,
          d(2144043060 - 6068, 2144043060 - 3011, (int) key), (short) messageKeyLow, new Object[0]);
      Method secondTextLookup = k5.d(3969643420530350372L, key);
      Object secondText;
      try {
        secondText = secondTextLookup.invoke(null, secondTextArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      char buttonChar = (char) buttonKeyMid;
      fj model = (fj) k5.c(3769153639236949075L, key).get(this);
      Object[] prepareArgs = k5.a(model);
      Method prepare = k5.d(3800280187716589274L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] buttonArgs = k5.a(firstText, buttonKeyHigh, buttonChar, secondText,
          (Supplier<CompletionStage>) () -> model.v(), (short) buttonKeyLow);
      Method buttonFactory = k5.d(3647399290740193424L, key);
      Object actionButton;
      try {
        actionButton = buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      k5.c(3881891766809582956L, key).set(this, actionButton);
      fJ statusPanel = new fJ(statusKeyHigh, this, (char) statusKeyMid, (short) statusKeyLow,
          (fj) k5.c(3769153639236949075L, key).get(this));
      Object[] bindArgs = k5.a((fj) k5.c(3769153639236949075L, key).get(this),
          k5.c(3881891766809582956L, key).get(this), bindKey);
      Method bind = k5.d(3653163004040296299L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] holderArgs = k5.a(new BorderLayout(), panelKey);
      Method holderFactory = k5.d(3769240638813578607L, key);
      JBPanel detailsHolder;
      try {
        detailsHolder = (JBPanel) holderFactory.invoke(null, holderArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object owner;
      IllegalArgumentException outerError;
      done: {
        defaultOwner: {
          plainCard: {
            IllegalArgumentException stepError;
            IllegalArgumentException rethrownError;
            failure: {
              try {
                root.add(detailsHolder, bag.nextLine());
                fj listenTarget = (fj) k5.c(3769153639236949075L, key).get(this);
                Object[] listenArgs = k5.a(listenKey, k5.c(3769930633051335868L, key).get(null),
                    k5.c(3868622017776746670L, key).get(null), (Consumer<Pair>) pair -> {
                  try {
                    long entryKey = 63577980617557L;
                    long kindKey = entryKey ^ 0x10dbcafffa8fL;
                    int entryMode = C.f();
                    detailsHolder.removeAll();
                    com.intellij.ide.actionlauncher.V item = (com.intellij.ide.actionlauncher.V) pair.first;
                    Boolean selected = (Boolean) pair.second;
                    Object[] kindArgs = k5.a(kindKey);
                    Method kindGetter = k5.d(4746832037174396785L, entryKey);
                    Object kindValue;
                    try {
                      kindValue = kindGetter.invoke(item, kindArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    com.intellij.ide.w.f.p kind = (com.intellij.ide.w.f.p) kindValue;
                    refresh: {
                      IllegalArgumentException error;
                      try {
                        if (entryMode != 0) {
                          return;
                        }
                        if (kind == null) {
                          break refresh;
                        }
                      } catch (IllegalArgumentException pending) {
                        try {
                          throw a(pending);
                        } catch (IllegalArgumentException wrapped) {
                          error = wrapped;
                          throw a(error);
                        }
                      }
                      JPanel target;
                      chosen: {
                        IllegalArgumentException pending;
                        IllegalArgumentException wrapped;
                        failed: {
                          notSpecial: {
                            try {
                              if (kind != (com.intellij.ide.w.f.p) k5.c(4743132865114212880L,
                                  entryKey).get(null)) {
                                break notSpecial;
                              }
                            } catch (IllegalArgumentException caught) {
                              error = caught;
                              throw a(error);
                            }
                            target = statusPanel;
                            try {
                              if (entryMode == 0) {
                                break chosen;
                              }
                            } catch (IllegalArgumentException caught) {
                              pending = caught;
                              break failed;
                            }
                          }
                          try {
                            try {
                              target = selected.booleanValue() ? htmlPanel : null;
                              break chosen;
                            } catch (IllegalArgumentException caught) {
                              pending = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            wrapped = caught;
                            throw a(wrapped);
                          }
                        }
                        try {
                          throw a(pending);
                        } catch (IllegalArgumentException caught) {
                          wrapped = caught;
                        }
                        throw a(wrapped);
                      }
                      JPanel container;
                      try {
                        container = target;
                        if (entryMode == 0) {
                          if (container == null) {
                            break refresh;
                          }
                          container = detailsHolder;
                        }
                      } catch (IllegalArgumentException caught) {
                        throw a(caught);
                      }
                      container.add(target,
                          d(-420210420 + -(char) -1079, 420210420 + (char) -12754, (int) entryKey));
                    }
                    revalidate();
                    repaint();
                  } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                  }
                });
                Method listen = k5.d(3769164360006897579L, key);
                try {
                  listen.invoke(listenTarget, listenArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                JComponent[] components = new JComponent[2];
                components[0] = (JButton) k5.c(3881891766809582956L, key).get(this);
                Object[] extraButtonArgs = k5.a(extraButtonKey);
                Method extraButtonFactory = k5.d(3879561843664212853L, key);
                JButton extraButton;
                try {
                  extraButton = (JButton) extraButtonFactory.invoke(this, extraButtonArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                components[1] = extraButton;
                Object[] rowArgs = k5.a(rowKey, components);
                Method rowFactory = k5.d(3781313723052354037L, key);
                JComponent row;
                try {
                  row = (JComponent) rowFactory.invoke(null, rowArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                root.add(row, bag.nextLine().insetTop(22));
                root.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
                owner = this;
                if (key < 0L) {
                  break done;
                }
                if (mode == 0) {
                  break defaultOwner;
                }
                fj checkTarget = (fj) k5.c(3769153639236949075L, key).get(owner);
                Object[] checkArgs = k5.a(checkKeyHigh, (char) checkKeyMid, (short) checkKeyLow);
                Method check = k5.d(3653254715083190235L, key);
                boolean checked;
                try {
                  checked = (Boolean) check.invoke(checkTarget, checkArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                if (!checked) {
                  break plainCard;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw a(caught);
                } catch (IllegalArgumentException wrapped) {
                  stepError = wrapped;
                  break failure;
                }
              }
              try {
                R card;
                try {
                  com.intellij.ide.w.w.w.u baseModel = (com.intellij.ide.w.w.w.u) k5.c(3769153639236949075L,
                      key).get(this);
                  Object[] titleArgs = k5.a(messageKeyHigh, (char) messageKeyMid,
                      d(2144043060 - 6065, -2144043060 - -8056, (int) key), (short) messageKeyLow,
                      new Object[0]);
                  Method titleLookup = k5.d(3969643420530350372L, key);
                  Object title;
                  try {
                    title = titleLookup.invoke(null, titleArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] hintArgs = k5.a(messageKeyHigh, (char) messageKeyMid,
                      d(2144043060 - 6066, 2144043060 - 14229, (int) key), (short) messageKeyLow, new Object[0]);
                  Method hintLookup = k5.d(3969643420530350372L, key);
                  Object hint;
                  try {
                    hint = hintLookup.invoke(null, hintArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] cardArgs = k5.a(baseModel, root, cardKeyHigh, title, false, hint, (char) cardKeyMid, false,
                      (short) cardKeyLow, null, true);
                  Method cardFactory = k5.d(3768656704376577765L, key);
                  try {
                    card = (R) cardFactory.invoke(this, cardArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  if (card != null) {
                    return card;
                  }
                } catch (IllegalArgumentException caught) {
                  stepError = caught;
                  break failure;
                }
                Object[] reportArgs = k5.a(1);
                Method report = k5.d(3653380536885782592L, key);
                try {
                  report.invoke(null, reportArgs);
                  return card;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                rethrownError = caught;
                throw a(rethrownError);
              }
            }
            try {
              throw a(stepError);
            } catch (IllegalArgumentException caught) {
              rethrownError = caught;
            }
            throw a(rethrownError);
          }
          owner = this;
        }
        try {
          owner = k5.c(3769390194719815353L, key).get(owner);
        } catch (IllegalArgumentException caught) {
          outerError = caught;
          throw a(outerError);
        }
      }
      try {
        com.intellij.ide.w.w.w.u baseModel = (com.intellij.ide.w.w.w.u) k5.c(3769153639236949075L, key).get(this);
        Object[] wrapperArgs = k5.a(wrapperKeyHigh, (char) wrapperKeyMid,
            (fj) k5.c(3769153639236949075L, key).get(this), (short) wrapperKeyLow);
        Method wrapperFactory = k5.d(3653328729291971131L, key);
        Object wrapper;
        try {
          wrapper = wrapperFactory.invoke(null, wrapperArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] resultArgs = k5.a(owner, baseModel, root, root, wrapper, null, resultKey, false);
        Method resultFactory = k5.d(3639911821283988544L, key);
        R result;
        try {
          result = (R) resultFactory.invoke(null, resultArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = k5.a(2);
          Method report = k5.d(3653380536885782592L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException caught) {
        outerError = caught;
      }
      throw a(outerError);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JComponent f(@NotNull int keyHigh, char keyMid, @NotNull fj model, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x61305e66e76dL;
      long componentKey = key ^ 0x60659bfc2b85L;
      try {
        if (model == null) {
          Object[] reportArgs = k5.a(3);
          Method report = k5.d(4964180067662126615L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      Object[] panelArgs = k5.a(panelKey);
      Method panelFactory = k5.d(4762647305645864713L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] componentArgs = k5.a(componentKey, model);
      Method componentFactory = k5.d(4964289747867521388L, key);
      JComponent component;
      try {
        component = (JComponent) componentFactory.invoke(null, componentArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      try {
        horizontalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
        verticalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
        if (keyMid >= '\0' && panel == null) {
          Object[] reportArgs = k5.a(4);
          Method report = k5.d(4964180067662126615L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private JPanel w_4(long key) {
    try {
      long panelKey = key ^ 0x56a9765e7384L;
      long listenKey = key ^ 0x2a90262e1a74L;
      Object[] panelArgs = k5.a(new BorderLayout(), panelKey);
      Method panelFactory = k5.d(768459919206062986L, key);
      JPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JPanel panel = createdPanel;
      JEditorPane viewer = new SwingHelper.HtmlViewerBuilder().create();
      try {
        fj model = (fj) k5.c(768900705913334454L, key).get(this);
        Object[] listenArgs = k5.a(listenKey, k5.c(768720719566448033L, key).get(null), (Consumer<String>) text -> {
          try {
            long textKey = 94242732851913L;
            long providerKey = textKey ^ 0x5a263d3f72c5L;
            long rendererKey = textKey ^ 0x14ff0adfc205L;
            long renderKey = textKey ^ 0x386a2097a88fL;
            Object[] providerArgs = k5.a(providerKey);
            Method providerGetter = k5.d(4842375175309968952L, textKey);
            Object provider;
            try {
              provider = providerGetter.invoke(null, providerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] rendererArgs = k5.a(rendererKey);
            Method rendererGetter = k5.d(4851104082943736919L, textKey);
            Object renderer;
            try {
              renderer = rendererGetter.invoke(provider, rendererArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] renderArgs = k5.a(renderKey, text);
            Method render = k5.d(5109598477982478705L, textKey);
            String html;
            try {
              html = (String) render.invoke(renderer, renderArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            viewer.setText(html);
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Method listen = k5.d(782276232126864110L, key);
        try {
          listen.invoke(model, listenArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        panel.add(viewer, d(-421521120 + -(char) -15680, -421652190 - -(char) -5813, (int) key));
        if (key >= 0L && panel == null) {
          Object[] reportArgs = k5.a(5);
          Method report = k5.d(889034730147878565L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Formats the message for the given check index and throws the matching exception.
  private static void V(int index) {
    long key = 101081191409302L;
    int mode = C.f();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            format = d(-863882370 - 31483, -863882370 + -(char) -29530, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      format = d(-863882370 - 31484, -863882370 - 31320, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalArgumentException error;
      try {
        size = index;
        if (mode != 0) {
          break sizeChosen;
        }
        switch (size) {
          case 1:
          case 2:
          case 4:
          case 5:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw a(caught);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw a(error);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw a(error);
    }
    Object[] args;
    firstArgSet: {
      IllegalArgumentException error;
      firstArgReturn: {
        IllegalArgumentException pending;
        firstArgFailed: {
          try {
            args = new Object[size];
            if (mode != 0) {
              break firstArgSet;
            }
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
                break firstArgReturn;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException wrapped) {
              pending = wrapped;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = d(-863882370 - 31473, 863882370 + 19486, (int) key);
              if (mode != 0) {
                break firstArgReturn;
              }
              break firstArgSet;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        args[0] = d(-863882370 - 31474, 863882370 + 30384, (int) key);
        break firstArgSet;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw a(error);
    }
    secondArgSet: {
      IllegalArgumentException error;
      secondArgCase5: {
        IllegalArgumentException pending;
        secondArgFailed: {
          secondArgCase4: {
            IllegalArgumentException wrappedError;
            secondArgError: {
              try {
                switch (index) {
                  case 1:
                  case 2:
                    break;
                  case 4:
                    break secondArgCase4;
                  case 5:
                    break secondArgCase5;
                  default:
                    args[1] = d(-863882370 - 31471, 863882370 + (char) -31781, (int) key);
                    if (mode != 0) {
                      break;
                    }
                    break secondArgSet;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw a(caught);
                } catch (IllegalArgumentException wrapped) {
                  wrappedError = wrapped;
                  break secondArgError;
                }
              }
              try {
                try {
                  args[1] = d(-863882370 - 31472, 863882370 + 29821, (int) key);
                  if (mode != 0) {
                    break secondArgCase4;
                  }
                  break secondArgSet;
                } catch (IllegalArgumentException caught) {
                  wrappedError = caught;
                }
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break secondArgFailed;
              }
            }
            try {
              throw a(wrappedError);
            } catch (IllegalArgumentException caught) {
              pending = caught;
              break secondArgFailed;
            }
          }
          try {
            try {
              args[1] = d(-863882370 - 31477, -863882370 + -(char) -32196, (int) key);
              if (mode != 0) {
                break secondArgCase5;
              }
              break secondArgSet;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        args[1] = d(-863882370 - 31478, 863882370 + (char) -26674, (int) key);
        break secondArgSet;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw a(error);
    }
    thirdArgSet: {
      IllegalArgumentException error;
      thirdArgSpecial: {
        IllegalArgumentException pending;
        thirdArgFailed: {
          try {
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
                break;
              case 3:
                break thirdArgSpecial;
              default:
                args[2] = d(-863882370 - 31475, -863882370 + -(char) -30135, (int) key);
                if (mode != 0) {
                  break;
                }
                break thirdArgSet;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException wrapped) {
              pending = wrapped;
              break thirdArgFailed;
            }
          }
          try {
            try {
              if (mode != 0) {
                break thirdArgSpecial;
              }
              break thirdArgSet;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        args[2] = d(-863882370 - 31476, 863882370 + (char) -26731, (int) key);
        break thirdArgSet;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw a(error);
    }
    RuntimeException exception;
    exceptionChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Returns the decoded string for the given key triple, caching it in j.
  private static String d(int first, int second, int salt) {
    int slot = (first ^ salt ^ 0x5e13) & 0xffff;
    if (j[slot] == null) {
      char[] chars = r.i[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0:
          base = 173;
          break;
        case 1:
          base = 92;
          break;
        case 2:
          base = 57;
          break;
        case 3:
          base = 234;
          break;
        case 4:
          base = 168;
          break;
        case 5:
          base = 120;
          break;
        case 6:
          base = 154;
          break;
        case 7:
          base = 181;
          break;
        case 8:
          base = 95;
          break;
        case 9:
          base = 247;
          break;
        case 10:
          base = 14;
          break;
        case 11:
          base = 252;
          break;
        case 12:
          base = 100;
          break;
        case 13:
          base = 1;
          break;
        case 14:
          base = 171;
          break;
        case 15:
          base = 53;
          break;
        case 16:
          base = 54;
          break;
        case 17:
          base = 96;
          break;
        case 18:
          base = 72;
          break;
        case 19:
          base = 128;
          break;
        case 20:
          base = 209;
          break;
        case 21:
          base = 76;
          break;
        case 22:
          base = 206;
          break;
        case 23:
          base = 123;
          break;
        case 24:
          base = 87;
          break;
        case 25:
          base = 165;
          break;
        case 26:
          base = 129;
          break;
        case 27:
          base = 144;
          break;
        case 28:
          base = 240;
          break;
        case 29:
          base = 237;
          break;
        case 30:
          base = 70;
          break;
        case 31:
          base = 131;
          break;
        case 32:
          base = 239;
          break;
        case 33:
          base = 103;
          break;
        case 34:
          base = 143;
          break;
        case 35:
          base = 94;
          break;
        case 36:
          base = 148;
          break;
        case 37:
          base = 175;
          break;
        case 38:
          base = 69;
          break;
        case 39:
          base = 226;
          break;
        case 40:
          base = 75;
          break;
        case 41:
          base = 64;
          break;
        case 42:
          base = 231;
          break;
        case 43:
          base = 44;
          break;
        case 44:
          base = 37;
          break;
        case 45:
          base = 233;
          break;
        case 46:
          base = 55;
          break;
        case 47:
          base = 93;
          break;
        case 48:
          base = 158;
          break;
        case 49:
          base = 251;
          break;
        case 50:
          base = 217;
          break;
        case 51:
          base = 25;
          break;
        case 52:
          base = 18;
          break;
        case 53:
          base = 216;
          break;
        case 54:
          base = 121;
          break;
        case 55:
          base = 114;
          break;
        case 56:
          base = 194;
          break;
        case 57:
          base = 137;
          break;
        case 58:
          base = 207;
          break;
        case 59:
          base = 203;
          break;
        case 60:
          base = 52;
          break;
        case 61:
          base = 202;
          break;
        case 62:
          base = 122;
          break;
        case 63:
          base = 34;
          break;
        case 64:
          base = 188;
          break;
        case 65:
          base = 33;
          break;
        case 66:
          base = 43;
          break;
        case 67:
          base = 65;
          break;
        case 68:
          base = 212;
          break;
        case 69:
          base = 160;
          break;
        case 70:
          base = 161;
          break;
        case 71:
          base = 124;
          break;
        case 72:
          base = 58;
          break;
        case 73:
          base = 17;
          break;
        case 74:
          base = 254;
          break;
        case 75:
          base = 163;
          break;
        case 76:
          base = 138;
          break;
        case 77:
          base = 145;
          break;
        case 78:
          base = 113;
          break;
        case 79:
          base = 159;
          break;
        case 80:
          base = 4;
          break;
        case 81:
          base = 155;
          break;
        case 82:
          base = 134;
          break;
        case 83:
          base = 215;
          break;
        case 84:
          base = 2;
          break;
        case 85:
          base = 32;
          break;
        case 86:
          base = 167;
          break;
        case 87:
          base = 60;
          break;
        case 88:
          base = 105;
          break;
        case 89:
          base = 30;
          break;
        case 90:
          base = 117;
          break;
        case 91:
          base = 125;
          break;
        case 92:
          base = 66;
          break;
        case 93:
          base = 49;
          break;
        case 94:
          base = 118;
          break;
        case 95:
          base = 62;
          break;
        case 96:
          base = 147;
          break;
        case 97:
          base = 39;
          break;
        case 98:
          base = 24;
          break;
        case 99:
          base = 22;
          break;
        case 100:
          base = 242;
          break;
        case 101:
          base = 98;
          break;
        case 102:
          base = 20;
          break;
        case 103:
          base = 82;
          break;
        case 104:
          base = 42;
          break;
        case 105:
          base = 81;
          break;
        case 106:
          base = 83;
          break;
        case 107:
          base = 27;
          break;
        case 108:
          base = 97;
          break;
        case 109:
          base = 190;
          break;
        case 110:
          base = 104;
          break;
        case 111:
          base = 211;
          break;
        case 112:
          base = 71;
          break;
        case 113:
          base = 177;
          break;
        case 114:
          base = 13;
          break;
        case 115:
          base = 224;
          break;
        case 116:
          base = 204;
          break;
        case 117:
          base = 46;
          break;
        case 118:
          base = 135;
          break;
        case 119:
          base = 79;
          break;
        case 120:
          base = 91;
          break;
        case 121:
          base = 102;
          break;
        case 122:
          base = 196;
          break;
        case 123:
          base = 225;
          break;
        case 124:
          base = 223;
          break;
        case 125:
          base = 255;
          break;
        case 126:
          base = 31;
          break;
        case 127:
          base = 210;
          break;
        case 128:
          base = 241;
          break;
        case 129:
          base = 192;
          break;
        case 130:
          base = 229;
          break;
        case 131:
          base = 230;
          break;
        case 132:
          base = 172;
          break;
        case 133:
          base = 99;
          break;
        case 134:
          base = 106;
          break;
        case 135:
          base = 201;
          break;
        case 136:
          base = 80;
          break;
        case 137:
          base = 86;
          break;
        case 138:
          base = 26;
          break;
        case 139:
          base = 112;
          break;
        case 140:
          base = 107;
          break;
        case 141:
          base = 169;
          break;
        case 142:
          base = 189;
          break;
        case 143:
          base = 178;
          break;
        case 144:
          base = 56;
          break;
        case 145:
          base = 200;
          break;
        case 146:
          base = 110;
          break;
        case 147:
          base = 90;
          break;
        case 148:
          base = 108;
          break;
        case 149:
          base = 116;
          break;
        case 150:
          base = 47;
          break;
        case 151:
          base = 180;
          break;
        case 152:
          base = 245;
          break;
        case 153:
          base = 133;
          break;
        case 154:
          base = 109;
          break;
        case 155:
          base = 197;
          break;
        case 156:
          base = 243;
          break;
        case 157:
          base = 151;
          break;
        case 158:
          base = 132;
          break;
        case 159:
          base = 48;
          break;
        case 160:
          base = 115;
          break;
        case 161:
          base = 63;
          break;
        case 162:
          base = 221;
          break;
        case 163:
          base = 219;
          break;
        case 164:
          base = 127;
          break;
        case 165:
          base = 12;
          break;
        case 166:
          base = 220;
          break;
        case 167:
          base = 85;
          break;
        case 168:
          base = 176;
          break;
        case 169:
          base = 101;
          break;
        case 170:
          base = 11;
          break;
        case 171:
          base = 130;
          break;
        case 172:
          base = 10;
          break;
        case 173:
          base = 250;
          break;
        case 174:
          base = 166;
          break;
        case 175:
          base = 193;
          break;
        case 176:
          base = 248;
          break;
        case 177:
          base = 40;
          break;
        case 178:
          base = 170;
          break;
        case 179:
          base = 162;
          break;
        case 180:
          base = 89;
          break;
        case 181:
          base = 78;
          break;
        case 182:
          base = 227;
          break;
        case 183:
          base = 253;
          break;
        case 184:
          base = 19;
          break;
        case 185:
          base = 174;
          break;
        case 186:
          base = 0;
          break;
        case 187:
          base = 16;
          break;
        case 188:
          base = 195;
          break;
        case 189:
          base = 88;
          break;
        case 190:
          base = 249;
          break;
        case 191:
          base = 238;
          break;
        case 192:
          base = 142;
          break;
        case 193:
          base = 214;
          break;
        case 194:
          base = 5;
          break;
        case 195:
          base = 51;
          break;
        case 196:
          base = 191;
          break;
        case 197:
          base = 45;
          break;
        case 198:
          base = 74;
          break;
        case 199:
          base = 7;
          break;
        case 200:
          base = 9;
          break;
        case 201:
          base = 61;
          break;
        case 202:
          base = 222;
          break;
        case 203:
          base = 156;
          break;
        case 204:
          base = 208;
          break;
        case 205:
          base = 218;
          break;
        case 206:
          base = 119;
          break;
        case 207:
          base = 136;
          break;
        case 208:
          base = 3;
          break;
        case 209:
          base = 236;
          break;
        case 210:
          base = 187;
          break;
        case 211:
          base = 141;
          break;
        case 212:
          base = 246;
          break;
        case 213:
          base = 6;
          break;
        case 214:
          base = 77;
          break;
        case 215:
          base = 28;
          break;
        case 216:
          base = 126;
          break;
        case 217:
          base = 232;
          break;
        case 218:
          base = 41;
          break;
        case 219:
          base = 186;
          break;
        case 220:
          base = 153;
          break;
        case 221:
          base = 67;
          break;
        case 222:
          base = 29;
          break;
        case 223:
          base = 205;
          break;
        case 224:
          base = 184;
          break;
        case 225:
          base = 50;
          break;
        case 226:
          base = 198;
          break;
        case 227:
          base = 185;
          break;
        case 228:
          base = 213;
          break;
        case 229:
          base = 157;
          break;
        case 230:
          base = 228;
          break;
        case 231:
          base = 183;
          break;
        case 232:
          base = 244;
          break;
        case 233:
          base = 235;
          break;
        case 234:
          base = 164;
          break;
        case 235:
          base = 140;
          break;
        case 236:
          base = 15;
          break;
        case 237:
          base = 36;
          break;
        case 238:
          base = 179;
          break;
        case 239:
          base = 199;
          break;
        case 240:
          base = 23;
          break;
        case 241:
          base = 182;
          break;
        case 242:
          base = 139;
          break;
        case 243:
          base = 8;
          break;
        case 244:
          base = 35;
          break;
        case 245:
          base = 149;
          break;
        case 246:
          base = 59;
          break;
        case 247:
          base = 68;
          break;
        case 248:
          base = 84;
          break;
        case 249:
          base = 146;
          break;
        case 250:
          base = 152;
          break;
        case 251:
          base = 150;
          break;
        case 252:
          base = 111;
          break;
        case 253:
          base = 38;
          break;
        case 254:
          base = 21;
          break;
        default:
          base = 73;
          break;
      }
      int seed = second ^ salt;
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char original = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      j[slot] = new String(chars).intern();
    }
    return j[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

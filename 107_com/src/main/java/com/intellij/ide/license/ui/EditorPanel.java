package com.intellij.ide.license.ui;

import com.intellij.ide.license.cache.Reflection2;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.actions.dialog.Candidate;
import com.intellij.ide.actions.dialog.CardEvent;
import com.intellij.ide.actions.dialog.Kind;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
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

class EditorPanel extends AbstractBannerPanel<Kind> {
  private JButton actionButton;
  private static final String[] encodedStrings2;
  private static final String[] decodedStrings2;

  // Decrypts the string table; entries are decoded lazily by decode2.
  static {
    String[] values = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\u000f';
    int offset = -1;
    nextChunk:
    while (true) {
      int salt = 11;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int checking;
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int remaining = limit;
            char[] bufferAlias = buffer;
            int saltAlias = saltValue;
            limit = remaining;
            if (remaining <= position) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentStage) {
                case 0:
                  values[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings2 = values;
                  decodedStrings2 = new String[16];
                  break nextChunk;
                default:
                  values[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextChunk;
                  }
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 94;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int keyPart = saltValue;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetRef = target;
            int targetIndex = index;
            int keyValue = keyPart;
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 56;
                break;
              case 1:
                mask = 124;
                break;
              case 2:
                mask = 117;
                break;
              case 3:
                mask = 25;
                break;
              case 4:
                mask = 13;
                break;
              case 5:
                mask = 16;
                break;
              default:
                mask = 118;
                break;
            }
            targetRef[targetIndex] = (char) (current ^ (keyValue ^ mask));
            position++;
            if (saltValue != 0) {
              checking = 1;
              break;
            }
            keyPart = saltValue;
            target = buffer;
            index = saltValue;
          }
        }
      }
    }
  }

  EditorPanel(@NotNull long messageId, @NotNull Kind kind) {
    super(requireKind(kind), messageId ^ 0x65cd629d9d4fL);
  }

  @NotNull
  private static Kind requireKind(Kind kind) {
    if (kind == null) {
      throwArgumentError(0);
    }
    return kind;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long messageId) {
    try {
      long panelKey = messageId ^ 0x79500ef6dec6L;
      long htmlKey = messageId ^ 0x7304d31a960cL;
      int htmlHigh = (int) (htmlKey >>> 48);
      int htmlMiddle = (int) (htmlKey << 16 >>> 32);
      int htmlLow = (int) (htmlKey << 48 >>> 48);
      long messageKey = messageId ^ 0x339651e29be1L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long buttonKey = messageId ^ 0x3caedb4c7ae1L;
      int buttonHigh = (int) (buttonKey >>> 48);
      int buttonMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonLow = (int) (buttonKey << 48 >>> 48);
      long optionKey = messageId ^ 0x22be8db55a85L;
      int optionHigh = (int) (optionKey >>> 48);
      int optionMiddle = (int) (optionKey << 16 >>> 32);
      int optionLow = (int) (optionKey << 48 >>> 48);
      long bindKey = messageId ^ 0x2ad7a934f6d1L;
      long listenerKey = messageId ^ 0x1a820549f931L;
      long exitKey = messageId ^ 0x3da2237e459dL;
      long buttonsKey = messageId ^ 0x7c632e3fdf4dL;
      long checkKey = messageId ^ 0x541a1437bc89L;
      long dialogKey = messageId ^ 0x5064d0da0568L;
      int dialogHigh = (int) (dialogKey >>> 48);
      int dialogMiddle = (int) (dialogKey << 16 >>> 32);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      long iconKey = messageId ^ 0x23f3f6ad6b0dL;
      long wrapKey = messageId ^ 0x7fe6e2ea26f8L;
      int[] guard = FlowState.current();
      Object[] layoutArgs = Reflection2.args(panelKey, new GridBagLayout());
      Method layoutMethod = Reflection2.findMethod(-354935839346027678L, messageId);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) layoutMethod.invoke(null, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel contentPanel = createdPanel;
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
              .setDefaultAnchor(GridBagConstraints.NORTHWEST)
              .setDefaultWeightX(1.0);
      Object[] htmlArgs = Reflection2.args((short) htmlHigh, htmlMiddle, (short) htmlLow);
      Method htmlMethod = Reflection2.findMethod(-395356103948747157L, messageId);
      JPanel createdHtmlPanel;
      try {
        createdHtmlPanel = (JPanel) htmlMethod.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel detailsPanel = createdHtmlPanel;
      Object[] firstMessageArgs = Reflection2.args((short) messageHigh,
              decode2(-2132902110 - -(char) -25969, -2132902110 - -(char) -29751, (int) messageId), messageMiddle,
              (short) messageLow, new Object[0]);
      Method firstMessageMethod = Reflection2.findMethod(-555344727048280096L, messageId);
      Object firstMessage;
      try {
        firstMessage = firstMessageMethod.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMessageArgs = Reflection2.args((short) messageHigh,
              decode2(-2132902110 - -(char) -25970, -2132902110 - -(char) -17033, (int) messageId), messageMiddle,
              (short) messageLow, new Object[0]);
      Method secondMessageMethod = Reflection2.findMethod(-555344727048280096L, messageId);
      Object secondMessage;
      try {
        secondMessage = secondMessageMethod.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short buttonHighPart = (short) buttonHigh;
      Kind kind = (Kind) Reflection2.findField(-355075293682084506L, messageId).get(this);
      Object[] kindArgs = Reflection2.args(kind);
      Method prepareMethod = Reflection2.findMethod(-296840007659311627L, messageId);
      try {
        prepareMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = Reflection2.args(firstMessage, buttonHighPart, secondMessage, buttonMiddle,
              (short) buttonLow, (Supplier<CompletionStage>) () -> kind.runAction());
      Method buttonMethod = Reflection2.findMethod(-161527415763140163L, messageId);
      Object createdButton;
      try {
        createdButton = buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Reflection2.findField(-395464112107675878L, messageId).set(this, createdButton);
      OptionGroupPanel optionPanel = new OptionGroupPanel(this, (short) optionHigh,
              (Kind) Reflection2.findField(-355075293682084506L, messageId).get(this), optionMiddle,
              (short) optionLow);
      Object[] bindArgs = Reflection2.args((Kind) Reflection2.findField(-355075293682084506L, messageId).get(this),
              Reflection2.findField(-395464112107675878L, messageId).get(this), bindKey);
      Method bindMethod = Reflection2.findMethod(-148972485937383406L, messageId);
      try {
        bindMethod.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] centreArgs = Reflection2.args(panelKey, new BorderLayout());
      Method centreMethod = Reflection2.findMethod(-354935839346027678L, messageId);
      JBPanel centrePanel;
      int[] guardCopy;
      try {
        centrePanel = (JBPanel) centreMethod.invoke(null, centreArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object owner;
      Object candidateSource;
      IllegalArgumentException failure;
      fallback:
      {
        resolveFallback:
        {
          disabled:
          {
            IllegalArgumentException caught;
            IllegalArgumentException rethrown;
            failed:
            {
              try {
                contentPanel.add(centrePanel, bag.nextLine());
                Kind listenerKind = (Kind) Reflection2.findField(-355075293682084506L, messageId)
                        .get(this);
                Object[] listenerArgs = Reflection2.args(Reflection2.findField(-356508595991197341L, messageId).get(null),
                        Reflection2.findField(-365852022741804282L, messageId).get(null), (Consumer<Pair>) pair -> {
                  try {
                    long lambdaKey = 20868412183025L;
                    long modeKey = lambdaKey ^ 0x1efcaaa8671eL;
                    int modeHigh = (int) (modeKey >>> 48);
                    int modeMiddle = (int) (modeKey << 16 >>> 32);
                    int modeLow = (int) (modeKey << 48 >>> 48);
                    centrePanel.removeAll();
                    CardEvent event = (CardEvent) pair.first;
                    Boolean second = (Boolean) pair.second;
                    int[] lambdaGuard = FlowState.current();
                    Object[] modeArgs = Reflection2.args((short) modeHigh, modeMiddle, (short) modeLow);
                    Method modeMethod = Reflection2.findMethod(-7835098281259899816L, lambdaKey);
                    Object modeResult;
                    try {
                      modeResult = modeMethod.invoke(event, modeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    CardKind mode = (CardKind) modeResult;
                    int[] guardState = lambdaGuard;
                    update:
                    {
                      IllegalArgumentException error;
                      try {
                        if (guardState == null) {
                          return;
                        }
                        if (mode == null) {
                          break update;
                        }
                      } catch (IllegalArgumentException ex) {
                        try {
                          throw unwrap(ex);
                        } catch (IllegalArgumentException ex2) {
                          error = ex2;
                          throw unwrap(error);
                        }
                      }
                      JPanel selected;
                      chosen:
                      {
                        IllegalArgumentException pickError;
                        IllegalArgumentException pickFailure;
                        chooseFailed:
                        {
                          notDefault:
                          {
                            try {
                              if (mode != (CardKind) Reflection2.findField(-7820847527768166945L,
                                      lambdaKey).get(null)) {
                                break notDefault;
                              }
                            } catch (IllegalArgumentException ex) {
                              error = ex;
                              throw unwrap(error);
                            }
                            selected = optionPanel;
                            try {
                              if (guardState != null) {
                                break chosen;
                              }
                            } catch (IllegalArgumentException ex) {
                              pickError = ex;
                              break chooseFailed;
                            }
                          }
                          try {
                            try {
                              selected = second.booleanValue() ? detailsPanel : null;
                              break chosen;
                            } catch (IllegalArgumentException ex) {
                              pickError = ex;
                            }
                          } catch (IllegalArgumentException ex) {
                            pickFailure = ex;
                            throw unwrap(pickFailure);
                          }
                        }
                        try {
                          throw unwrap(pickError);
                        } catch (IllegalArgumentException ex) {
                          pickFailure = ex;
                        }
                        throw unwrap(pickFailure);
                      }
                      JPanel target;
                      try {
                        target = selected;
                        if (guardState != null) {
                          if (target == null) {
                            break update;
                          }
                          target = centrePanel;
                        }
                      } catch (IllegalArgumentException ex) {
                        throw unwrap(ex);
                      }
                      target.add(selected,
                              decode2(833867340 + (char) -23745, 833867340 + 12907, (int) lambdaKey));
                    }
                    revalidate();
                    repaint();
                  } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                  }
                }, listenerKey);
                Method listenerMethod = Reflection2.findMethod(-354964771280323833L, messageId);
                try {
                  listenerMethod.invoke(listenerKind, listenerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JComponent[] components = new JComponent[2];
                components[0] = (JButton) Reflection2.findField(-395464112107675878L, messageId).get(this);
                Object[] exitArgs = Reflection2.args(exitKey);
                Method exitMethod = Reflection2.findMethod(-393227746933254036L, messageId);
                JButton exitButton;
                try {
                  exitButton = (JButton) exitMethod.invoke(this, exitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                components[1] = exitButton;
                Object[] buttonsArgs = Reflection2.args(buttonsKey, components);
                Method buttonsMethod = Reflection2.findMethod(-349660565197875499L, messageId);
                JComponent buttonsPanel;
                try {
                  buttonsPanel = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                contentPanel.add(buttonsPanel, bag.nextLine().insetTop(22));
                contentPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
                owner = this;
                candidateSource = guardCopy;
                if (messageId < 0L) {
                  break fallback;
                }
                if (candidateSource == null) {
                  break resolveFallback;
                }
                Kind checkedKind = (Kind) Reflection2.findField(-355075293682084506L, messageId)
                        .get(owner);
                Object[] checkArgs = Reflection2.args(checkKey);
                Method checkMethod = Reflection2.findMethod(-148947648137618765L, messageId);
                boolean enabled;
                try {
                  enabled = (Boolean) checkMethod.invoke(checkedKind, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!enabled) {
                  break disabled;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalArgumentException inner) {
                  caught = inner;
                  break failed;
                }
              }
              try {
                ThreadGuard result;
                try {
                  Candidate candidate = (Candidate) Reflection2.findField(-355075293682084506L,
                          messageId).get(this);
                  Object[] titleArgs = Reflection2.args((short) messageHigh,
                          decode2(-2132902110 - -(char) -25967, -2132902110 - -(char) -25925, (int) messageId),
                          messageMiddle, (short) messageLow, new Object[0]);
                  Method titleMethod = Reflection2.findMethod(-555344727048280096L, messageId);
                  Object dialogTitle;
                  try {
                    dialogTitle = titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] textArgs = Reflection2.args((short) messageHigh,
                          decode2(-2132902110 - -(char) -25968, 2132902110 - (char) -6981, (int) messageId),
                          messageMiddle, (short) messageLow, new Object[0]);
                  Method textMethod = Reflection2.findMethod(-555344727048280096L, messageId);
                  Object dialogText;
                  try {
                    dialogText = textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] dialogArgs = Reflection2.args(candidate, contentPanel, dialogTitle, false, (short) dialogHigh,
                          dialogMiddle, dialogText, false, (short) dialogLow, null, true);
                  Method dialogMethod = Reflection2.findMethod(-355511595502367074L, messageId);
                  try {
                    result = (ThreadGuard) dialogMethod.invoke(this, dialogArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (result != null) {
                    return result;
                  }
                } catch (IllegalArgumentException e) {
                  caught = e;
                  break failed;
                }
                Object[] reportArgs = Reflection2.args(1);
                Method reportMethod = Reflection2.findMethod(-148797782764900681L, messageId);
                try {
                  reportMethod.invoke(null, reportArgs);
                  return result;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                rethrown = e;
                throw unwrap(rethrown);
              }
            }
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException e) {
              rethrown = e;
            }
            throw unwrap(rethrown);
          }
          owner = this;
        }
        try {
          owner = Reflection2.findField(-354772232514941404L, messageId).get(owner);
          candidateSource = Reflection2.findField(-355075293682084506L, messageId).get(this);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw unwrap(failure);
        }
      }
      try {
        Candidate candidate = (Candidate) candidateSource;
        Object[] iconArgs = Reflection2.args(iconKey,
                (Kind) Reflection2.findField(-355075293682084506L, messageId).get(this));
        Method iconMethod = Reflection2.findMethod(-148839159396098401L, messageId);
        Object icon;
        try {
          icon = iconMethod.invoke(null, iconArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = Reflection2.args(owner, candidate, contentPanel, contentPanel, icon, null, false, wrapKey);
        Method wrapMethod = Reflection2.findMethod(-153222686431771294L, messageId);
        ThreadGuard result;
        try {
          result = (ThreadGuard) wrapMethod.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (messageId >= 0L && result == null) {
          Object[] reportArgs = Reflection2.args(2);
          Method reportMethod = Reflection2.findMethod(-148797782764900681L, messageId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw unwrap(failure);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(@NotNull long key, @NotNull Kind kind) {
    try {
      long panelKey = key ^ 0x4a29b94c8bf4L;
      long componentKey = key ^ 0x1ec3dd4d9852L;
      try {
        if (kind == null) {
          Object[] reportArgs = Reflection2.args(3);
          Method reportMethod = Reflection2.findMethod(-7574352227968236102L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] panelArgs = Reflection2.args(panelKey);
      Method panelMethod = Reflection2.findMethod(-8061923728480438236L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel layoutPanel = createdPanel;
      GroupLayout layout = new GroupLayout(layoutPanel);
      layoutPanel.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      Object[] componentArgs = Reflection2.args(kind, componentKey);
      Method componentMethod = Reflection2.findMethod(-7574311094810897661L, key);
      JComponent component;
      try {
        component = (JComponent) componentMethod.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        hGroup.addComponent(component, -1, -1, -2).addGap(0, 0, Short.MAX_VALUE);
        vGroup.addComponent(component, -1, -1, -2).addGap(0, 0, Short.MAX_VALUE);
        if (key >= 0L && layoutPanel == null) {
          Object[] reportArgs = Reflection2.args(4);
          Method reportMethod = Reflection2.findMethod(-7574352227968236102L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return layoutPanel;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long panelKey = key ^ 0xa54ddec48caL;
      long listenerKey = key ^ 0x539ee03cb1d2L;
      Object[] panelArgs = Reflection2.args(panelKey, new BorderLayout());
      Method panelMethod = Reflection2.findMethod(7863127413253932398L, key);
      JPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = createdPanel;
      JEditorPane editor = new SwingHelper.HtmlViewerBuilder().create();
      try {
        Kind kind = (Kind) Reflection2.findField(7862994549479916394L, key).get(this);
        Object[] listenerArgs = Reflection2.args(Reflection2.findField(7862833330879040634L, key).get(null), (Consumer<String>) text -> {
          try {
            long lambdaKey = 123416122090945L;
            long serviceKey = lambdaKey ^ 0x594f8fccf755L;
            long bundleKey = lambdaKey ^ 0x3b853384a769L;
            long formatKey = lambdaKey ^ 0x667724a2588eL;
            Object[] serviceArgs = Reflection2.args(serviceKey);
            Method serviceMethod = Reflection2.findMethod(-2000845353943738949L, lambdaKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] bundleArgs = Reflection2.args(bundleKey);
            Method bundleMethod = Reflection2.findMethod(-1992117884288440657L, lambdaKey);
            Object bundle;
            try {
              bundle = bundleMethod.invoke(service, bundleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] formatArgs = Reflection2.args(text, formatKey);
            Method formatMethod = Reflection2.findMethod(-2170500194253109171L, lambdaKey);
            String html;
            try {
              html = (String) formatMethod.invoke(bundle, formatArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            editor.setText(html);
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, listenerKey);
        Method listenerMethod = Reflection2.findMethod(7885360520068078522L, key);
        try {
          listenerMethod.invoke(kind, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        htmlPanel.add(editor, decode2(1405463610 - 7297, 1405463610 + 1245, (int) key));
        if (low > 0 && htmlPanel == null) {
          Object[] reportArgs = Reflection2.args(5);
          Method reportMethod = Reflection2.findMethod(7774108168249161915L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return htmlPanel;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Reports a null argument (IllegalArgumentException) or a null result (IllegalStateException).
  private static void throwArgumentError(int index) {
    long key = 93085977645323L;
    int[] guard = FlowState.current();
    String format;
    chooseFormat:
    {
      try {
        switch (index) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            format = decode2(-1151449950 - -11472, -1151449950 - -161, (int) key);
            break chooseFormat;
        }
      } catch (IllegalArgumentException pending) {
        throw unwrap(pending);
      }
      format = decode2(-1151449950 - -11473, 1151449950 + 16660, (int) key);
    }
    int size;
    chooseSize:
    {
      IllegalArgumentException pending;
      try {
        size = index;
        if (guard == null) {
          break chooseSize;
        }
        switch (size) {
          case 1:
          case 2:
          case 4:
          case 5:
            size = 2;
            break chooseSize;
          default:
            break;
        }
      } catch (IllegalArgumentException failure) {
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException caught) {
          pending = caught;
          throw unwrap(pending);
        }
      }
      try {
        size = 3;
        break chooseSize;
      } catch (IllegalArgumentException failure) {
        pending = failure;
      }
      throw unwrap(pending);
    }
    Object[] values;
    fillFirst:
    {
      IllegalArgumentException pending;
      firstIsState:
      {
        IllegalArgumentException failure;
        firstError:
        {
          try {
            values = new Object[size];
            if (guard == null) {
              break fillFirst;
            }
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
                break firstIsState;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              break firstError;
            }
          }
          try {
            try {
              values[0] = decode2(-1151449950 - -11482, 1151449950 - 9, (int) key);
              if (guard == null) {
                break firstIsState;
              }
              break fillFirst;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
            throw unwrap(pending);
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException caught) {
          pending = caught;
          throw unwrap(pending);
        }
      }
      try {
        values[0] = decode2(-1151449950 - -11483, 1151449950 - 2339, (int) key);
        break fillFirst;
      } catch (IllegalArgumentException failure) {
        pending = failure;
      }
      throw unwrap(pending);
    }
    fillSecond:
    {
      IllegalArgumentException pending;
      secondForFive:
      {
        IllegalArgumentException failure;
        secondError:
        {
          secondForFour:
          {
            IllegalArgumentException caught;
            secondFailure:
            {
              try {
                switch (index) {
                  case 1:
                  case 2:
                    break;
                  case 4:
                    break secondForFour;
                  case 5:
                    break secondForFive;
                  default:
                    values[1] = decode2(-1151449950 - -11484, 1151449950 - 8263, (int) key);
                    if (guard == null) {
                      break;
                    }
                    break fillSecond;
                }
              } catch (IllegalArgumentException inner) {
                try {
                  throw unwrap(inner);
                } catch (IllegalArgumentException nested) {
                  caught = nested;
                  break secondFailure;
                }
              }
              try {
                try {
                  values[1] = decode2(-1151449950 - -11485, -1151449950 - -13094, (int) key);
                  if (guard == null) {
                    break secondForFour;
                  }
                  break fillSecond;
                } catch (IllegalArgumentException inner) {
                  caught = inner;
                }
              } catch (IllegalArgumentException inner) {
                failure = inner;
                break secondError;
              }
            }
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              break secondError;
            }
          }
          try {
            try {
              values[1] = decode2(-1151449950 - -11478, 1151449950 - 14482, (int) key);
              if (guard == null) {
                break secondForFive;
              }
              break fillSecond;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
            throw unwrap(pending);
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException caught) {
          pending = caught;
          throw unwrap(pending);
        }
      }
      try {
        values[1] = decode2(-1151449950 - -11479, -1151449950 - -10393, (int) key);
        break fillSecond;
      } catch (IllegalArgumentException failure) {
        pending = failure;
      }
      throw unwrap(pending);
    }
    fillThird:
    {
      IllegalArgumentException pending;
      thirdForThree:
      {
        IllegalArgumentException failure;
        thirdError:
        {
          try {
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
                break;
              case 3:
                break thirdForThree;
              default:
                values[2] = decode2(-1151449950 - -11480, -1151449950 - -4155, (int) key);
                if (guard == null) {
                  break;
                }
                break fillThird;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              break thirdError;
            }
          }
          try {
            try {
              if (guard == null) {
                break thirdForThree;
              }
              break fillThird;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
            throw unwrap(pending);
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException caught) {
          pending = caught;
          throw unwrap(pending);
        }
      }
      try {
        values[2] = decode2(-1151449950 - -11481, 1151449950 - 8721, (int) key);
        break fillThird;
      } catch (IllegalArgumentException failure) {
        pending = failure;
      }
      throw unwrap(pending);
    }
    RuntimeException exception;
    chooseException:
    {
      String message;
      try {
        message = String.format(format, values);
        switch (index) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break chooseException;
        }
      } catch (IllegalArgumentException failure) {
        throw unwrap(failure);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
    return iae;
  }

  // Decodes the string in the given slot of the table once and caches it.
  private static String decode2(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffffe07f) & 0xffff;
    if (decodedStrings2[slot] == null) {
      char[] chars = EditorPanel.encodedStrings2[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 37;
          break;
        case 1:
          shift = 169;
          break;
        case 2:
          shift = 206;
          break;
        case 3:
          shift = 188;
          break;
        case 4:
          shift = 219;
          break;
        case 5:
          shift = 0;
          break;
        case 6:
          shift = 94;
          break;
        case 7:
          shift = 143;
          break;
        case 8:
          shift = 53;
          break;
        case 9:
          shift = 122;
          break;
        case 10:
          shift = 114;
          break;
        case 11:
          shift = 216;
          break;
        case 12:
          shift = 111;
          break;
        case 13:
          shift = 17;
          break;
        case 14:
          shift = 174;
          break;
        case 15:
          shift = 126;
          break;
        case 16:
          shift = 97;
          break;
        case 17:
          shift = 41;
          break;
        case 18:
          shift = 156;
          break;
        case 19:
          shift = 45;
          break;
        case 20:
          shift = 110;
          break;
        case 21:
          shift = 129;
          break;
        case 22:
          shift = 225;
          break;
        case 23:
          shift = 108;
          break;
        case 24:
          shift = 209;
          break;
        case 25:
          shift = 255;
          break;
        case 26:
          shift = 131;
          break;
        case 27:
          shift = 153;
          break;
        case 28:
          shift = 25;
          break;
        case 29:
          shift = 95;
          break;
        case 30:
          shift = 85;
          break;
        case 31:
          shift = 112;
          break;
        case 32:
          shift = 69;
          break;
        case 33:
          shift = 180;
          break;
        case 34:
          shift = 254;
          break;
        case 35:
          shift = 51;
          break;
        case 36:
          shift = 76;
          break;
        case 37:
          shift = 145;
          break;
        case 38:
          shift = 32;
          break;
        case 39:
          shift = 89;
          break;
        case 40:
          shift = 203;
          break;
        case 41:
          shift = 151;
          break;
        case 42:
          shift = 221;
          break;
        case 43:
          shift = 148;
          break;
        case 44:
          shift = 6;
          break;
        case 45:
          shift = 227;
          break;
        case 46:
          shift = 63;
          break;
        case 47:
          shift = 248;
          break;
        case 48:
          shift = 133;
          break;
        case 49:
          shift = 244;
          break;
        case 50:
          shift = 154;
          break;
        case 51:
          shift = 249;
          break;
        case 52:
          shift = 59;
          break;
        case 53:
          shift = 211;
          break;
        case 54:
          shift = 39;
          break;
        case 55:
          shift = 77;
          break;
        case 56:
          shift = 166;
          break;
        case 57:
          shift = 223;
          break;
        case 58:
          shift = 236;
          break;
        case 59:
          shift = 162;
          break;
        case 60:
          shift = 15;
          break;
        case 61:
          shift = 106;
          break;
        case 62:
          shift = 101;
          break;
        case 63:
          shift = 186;
          break;
        case 64:
          shift = 98;
          break;
        case 65:
          shift = 229;
          break;
        case 66:
          shift = 99;
          break;
        case 67:
          shift = 87;
          break;
        case 68:
          shift = 82;
          break;
        case 69:
          shift = 149;
          break;
        case 70:
          shift = 239;
          break;
        case 71:
          shift = 179;
          break;
        case 72:
          shift = 178;
          break;
        case 73:
          shift = 168;
          break;
        case 74:
          shift = 141;
          break;
        case 75:
          shift = 54;
          break;
        case 76:
          shift = 78;
          break;
        case 77:
          shift = 250;
          break;
        case 78:
          shift = 176;
          break;
        case 79:
          shift = 136;
          break;
        case 80:
          shift = 198;
          break;
        case 81:
          shift = 182;
          break;
        case 82:
          shift = 38;
          break;
        case 83:
          shift = 124;
          break;
        case 84:
          shift = 146;
          break;
        case 85:
          shift = 161;
          break;
        case 86:
          shift = 79;
          break;
        case 87:
          shift = 237;
          break;
        case 88:
          shift = 27;
          break;
        case 89:
          shift = 192;
          break;
        case 90:
          shift = 46;
          break;
        case 91:
          shift = 65;
          break;
        case 92:
          shift = 120;
          break;
        case 93:
          shift = 242;
          break;
        case 94:
          shift = 29;
          break;
        case 95:
          shift = 52;
          break;
        case 96:
          shift = 100;
          break;
        case 97:
          shift = 26;
          break;
        case 98:
          shift = 241;
          break;
        case 99:
          shift = 30;
          break;
        case 100:
          shift = 81;
          break;
        case 101:
          shift = 208;
          break;
        case 102:
          shift = 231;
          break;
        case 103:
          shift = 19;
          break;
        case 104:
          shift = 35;
          break;
        case 105:
          shift = 43;
          break;
        case 106:
          shift = 118;
          break;
        case 107:
          shift = 3;
          break;
        case 108:
          shift = 56;
          break;
        case 109:
          shift = 181;
          break;
        case 110:
          shift = 62;
          break;
        case 111:
          shift = 57;
          break;
        case 112:
          shift = 21;
          break;
        case 113:
          shift = 22;
          break;
        case 114:
          shift = 199;
          break;
        case 115:
          shift = 121;
          break;
        case 116:
          shift = 232;
          break;
        case 117:
          shift = 96;
          break;
        case 118:
          shift = 243;
          break;
        case 119:
          shift = 234;
          break;
        case 120:
          shift = 139;
          break;
        case 121:
          shift = 204;
          break;
        case 122:
          shift = 64;
          break;
        case 123:
          shift = 33;
          break;
        case 124:
          shift = 7;
          break;
        case 125:
          shift = 73;
          break;
        case 126:
          shift = 42;
          break;
        case 127:
          shift = 40;
          break;
        case 128:
          shift = 107;
          break;
        case 129:
          shift = 228;
          break;
        case 130:
          shift = 50;
          break;
        case 131:
          shift = 138;
          break;
        case 132:
          shift = 117;
          break;
        case 133:
          shift = 18;
          break;
        case 134:
          shift = 84;
          break;
        case 135:
          shift = 150;
          break;
        case 136:
          shift = 137;
          break;
        case 137:
          shift = 88;
          break;
        case 138:
          shift = 75;
          break;
        case 139:
          shift = 109;
          break;
        case 140:
          shift = 196;
          break;
        case 141:
          shift = 213;
          break;
        case 142:
          shift = 160;
          break;
        case 143:
          shift = 14;
          break;
        case 144:
          shift = 233;
          break;
        case 145:
          shift = 189;
          break;
        case 146:
          shift = 217;
          break;
        case 147:
          shift = 104;
          break;
        case 148:
          shift = 23;
          break;
        case 149:
          shift = 144;
          break;
        case 150:
          shift = 240;
          break;
        case 151:
          shift = 60;
          break;
        case 152:
          shift = 105;
          break;
        case 153:
          shift = 170;
          break;
        case 154:
          shift = 173;
          break;
        case 155:
          shift = 1;
          break;
        case 156:
          shift = 171;
          break;
        case 157:
          shift = 125;
          break;
        case 158:
          shift = 47;
          break;
        case 159:
          shift = 224;
          break;
        case 160:
          shift = 185;
          break;
        case 161:
          shift = 80;
          break;
        case 162:
          shift = 20;
          break;
        case 163:
          shift = 74;
          break;
        case 164:
          shift = 142;
          break;
        case 165:
          shift = 116;
          break;
        case 166:
          shift = 44;
          break;
        case 167:
          shift = 115;
          break;
        case 168:
          shift = 61;
          break;
        case 169:
          shift = 177;
          break;
        case 170:
          shift = 212;
          break;
        case 171:
          shift = 235;
          break;
        case 172:
          shift = 68;
          break;
        case 173:
          shift = 246;
          break;
        case 174:
          shift = 164;
          break;
        case 175:
          shift = 102;
          break;
        case 176:
          shift = 28;
          break;
        case 177:
          shift = 24;
          break;
        case 178:
          shift = 55;
          break;
        case 179:
          shift = 193;
          break;
        case 180:
          shift = 152;
          break;
        case 181:
          shift = 218;
          break;
        case 182:
          shift = 226;
          break;
        case 183:
          shift = 5;
          break;
        case 184:
          shift = 92;
          break;
        case 185:
          shift = 66;
          break;
        case 186:
          shift = 210;
          break;
        case 187:
          shift = 195;
          break;
        case 188:
          shift = 123;
          break;
        case 189:
          shift = 2;
          break;
        case 190:
          shift = 214;
          break;
        case 191:
          shift = 119;
          break;
        case 192:
          shift = 207;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 4;
          break;
        case 195:
          shift = 93;
          break;
        case 196:
          shift = 197;
          break;
        case 197:
          shift = 134;
          break;
        case 198:
          shift = 247;
          break;
        case 199:
          shift = 36;
          break;
        case 200:
          shift = 67;
          break;
        case 201:
          shift = 130;
          break;
        case 202:
          shift = 13;
          break;
        case 203:
          shift = 91;
          break;
        case 204:
          shift = 252;
          break;
        case 205:
          shift = 34;
          break;
        case 206:
          shift = 184;
          break;
        case 207:
          shift = 157;
          break;
        case 208:
          shift = 201;
          break;
        case 209:
          shift = 11;
          break;
        case 210:
          shift = 194;
          break;
        case 211:
          shift = 230;
          break;
        case 212:
          shift = 251;
          break;
        case 213:
          shift = 8;
          break;
        case 214:
          shift = 135;
          break;
        case 215:
          shift = 128;
          break;
        case 216:
          shift = 190;
          break;
        case 217:
          shift = 200;
          break;
        case 218:
          shift = 83;
          break;
        case 219:
          shift = 48;
          break;
        case 220:
          shift = 191;
          break;
        case 221:
          shift = 10;
          break;
        case 222:
          shift = 158;
          break;
        case 223:
          shift = 253;
          break;
        case 224:
          shift = 49;
          break;
        case 225:
          shift = 155;
          break;
        case 226:
          shift = 103;
          break;
        case 227:
          shift = 58;
          break;
        case 228:
          shift = 9;
          break;
        case 229:
          shift = 245;
          break;
        case 230:
          shift = 72;
          break;
        case 231:
          shift = 172;
          break;
        case 232:
          shift = 215;
          break;
        case 233:
          shift = 165;
          break;
        case 234:
          shift = 163;
          break;
        case 235:
          shift = 175;
          break;
        case 236:
          shift = 205;
          break;
        case 237:
          shift = 132;
          break;
        case 238:
          shift = 70;
          break;
        case 239:
          shift = 16;
          break;
        case 240:
          shift = 222;
          break;
        case 241:
          shift = 202;
          break;
        case 242:
          shift = 220;
          break;
        case 243:
          shift = 159;
          break;
        case 244:
          shift = 71;
          break;
        case 245:
          shift = 31;
          break;
        case 246:
          shift = 187;
          break;
        case 247:
          shift = 90;
          break;
        case 248:
          shift = 127;
          break;
        case 249:
          shift = 12;
          break;
        case 250:
          shift = 113;
          break;
        case 251:
          shift = 167;
          break;
        case 252:
          shift = 140;
          break;
        case 253:
          shift = 147;
          break;
        case 254:
          shift = 183;
          break;
        default:
          shift = 238;
          break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int index = position;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings2[slot] = new String(chars).intern();
    }
    return decodedStrings2[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}

/*
 * Builds a Swing panel that offers two checkboxes for an item, a collapsible details pane and a
 * toggle button, and reports which boxes the user ticked. The constructor fetches label texts from
 * a message bundle, asks the registry whether the item matches its current one, and checks
 * application info for a subscription form and tips. It adds the checkboxes to a GridBag layout
 * only when those checks pass, and sets boolean fields to record what was added. Most field reads,
 * writes and cross-method calls go through qz lookups keyed by long values, with Method.invoke
 * unwrapping InvocationTargetException. Label strings come from an encoded table that a(int, int,
 * int) decodes on first use and caches.
 */
package com.intellij.ide.h.h;

import com.intellij.icons.AllIcons;
import com.intellij.ide.h.W.qz;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and most methods of this class are reached reflectively through qz.
class D extends JPanel {
  /**
   * Checkbox whose label is a bundle message taking no format arguments. The constructor creates
   * it before deciding whether any checkbox is added to the layout.
   */
  private final JCheckBox z;
  /**
   * Checkbox whose label is a bundle message formatted with the name the registry returns for the
   * constructor's item argument.
   */
  private final JCheckBox d;
  /**
   * One of three boolean fields. The constructor first clears them through qz.c and sets some of
   * them true later, so an early return from the constructor leaves them false.
   */
  private boolean S;
  private boolean h;
  private boolean W;
  /**
   * Runnables kept in insertion order. The constructor creates it empty, so callbacks can only be
   * added after construction.
   */
  private final List<Runnable> F;
  /**
   * Encoded string table, filled once by the static initializer with eleven entries.
   */
  private static final String[] a;
  /**
   * Decoded-string cache with the same eleven slots as a. A slot stays null until a(int, int, int)
   * first asks for it.
   */
  private static final String[] b;

  // Decodes the encrypted string table that a(int, int, int) reads from.
  static {
    // Has eleven slots. index advances by one for each chunk decoded, across both passes.
    String[] decoded = new String[11];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk. Each later length is read from the character just past the
    // previous chunk, so the data is laid out as a length character followed by that many encoded
    // characters.
    char chunkLength = '\u0015';
    int offset = -1;
    outer: while (true) {
      // XOR seed for the first data block. The second block uses 119 (set further down), so the
      // same characters decode differently in each pass.
      int seed = 99;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int pending;
        // Whichever start is chosen, the loop below alternates between XOR-ing one character and
        // checking whether pos has reached the chunk length. So every character of the chunk is
        // transformed exactly once before the chunk is stored.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = seedValue;
            limit = savedLimit;
            if (savedLimit <= pos) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              // stage is -1 during the first pass, which selects the default branch. It becomes 0
              // for the second pass, which selects case 0, where the finished table is published.
              switch (currentStage) {
                case 0:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The table is published only after the second block is exhausted. The cache
                  // array b is created at the same time, with the same size as a.
                  a = decoded;
                  b = new String[11];
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              seed = 119;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int key = seedValue;
          char[] target = buffer;
          int targetIndex = pos;
          while (true) {
            char[] targetChars = target;
            int charIndex = targetIndex;
            int keyValue = key;
            char ch = target[targetIndex];
            int mask;
            // Each character is XOR-ed with seed ^ mask, where the mask repeats every seven
            // positions. For example, at pos 8 the remainder is 1, so the mask is 80; with seed 99
            // the character is XOR-ed with 99 ^ 80 = 51.
            switch (pos % 7) {
              case 0:
                mask = 28;
                break;
              case 1:
                mask = 80;
                break;
              case 2:
                mask = 53;
                break;
              case 3:
                mask = 78;
                break;
              case 4:
                mask = 19;
                break;
              case 5:
                mask = 97;
                break;
              default:
                mask = 32;
                break;
            }
            targetChars[charIndex] = (char) (ch ^ (keyValue ^ mask));
            pos++;
            // Both seeds used are non-zero, so control always returns to the bounds check after
            // one character rather than looping here.
            if (seedValue != 0) {
              pending = 1;
              break;
            }
            key = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  @NotNull
  private static JBColor h(long key) {
    // Looks up a theme color by a name taken from the string table. The fallback JBColor uses an
    // RGB-int color in the light theme and DarculaColors.BLUE in the dark theme.
    try {
      try {
        JBColor color = JBColor.namedColor(a(624548550 + 12692, 624548550 + 16105, (int) key),
            new JBColor(new Color(2388147), DarculaColors.BLUE));
        // The extra reflective call through qz runs only when the key is positive and the lookup
        // produced null. Otherwise the color is returned directly.
        if (key > 0L && color == null) {
          Object[] args = qz.a(0);
          Method method = qz.d(-8187888075969968731L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        // a(e) hands back the same exception, so the original stack trace is kept.
        throw a(e);
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves the method unchanged through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes a key that is XOR-ed into per-step sub-keys, a registry that supplies item names and the
   * current item, and the item this panel describes. On a match the panel holds the checkboxes, a
   * toggle row and a hidden details pane. Otherwise the constructor returns early and the panel
   * stays empty.
   */
  D(long key, hF registry, com.intellij.ide.h.r item) {
    super(new GridBagLayout());
    // Each sub-key is the constructor key XOR-ed with its own constant, so one input key drives
    // every reflective lookup below.
    long bundleKey = key ^ 0x77879bd6d1eeL;
    long fetchKey = key ^ 0x343efaaf9284L;
    long appInfoKey = key ^ 0x151df0f232f0L;
    // Splits the key into high 16 bits, middle 16 bits and low 32 bits for helpers that take char,
    // short and int. For example, 0x0001000200000003 splits into 1, 2 and 3, and the helpers
    // rebuild the same long from them.
    int appInfoHigh = (int) (appInfoKey >>> 48);
    int appInfoMid = (int) (appInfoKey << 16 >>> 48);
    int appInfoLow = (int) (appInfoKey << 32 >>> 32);
    long matchKey = key ^ 0x48d17e53ac67L;
    long paneKey = key ^ 0x4a438a68b856L;
    int paneHigh = (int) (paneKey >>> 48);
    int paneMid = (int) (paneKey << 16 >>> 48);
    int paneLow = (int) (paneKey << 32 >>> 32);
    long buttonKey = key ^ 0x17544784e958L;
    try {
      // The three flags are cleared before anything else, so every early return further down
      // leaves them false.
      qz.c(4056725086517873720L, key).setBoolean(this, false);
      int[] flowGuard = hM.h();
      qz.c(4056624178053502750L, key).setBoolean(this, false);
      qz.c(4056500650067762990L, key).setBoolean(this, false);
      int[] guard = flowGuard;
      F = new ArrayList<>();
      String messageId = a(1694735100 - (char) -8012, -1694735100 - -(char) -15595, (int) key);
      Object[] formatArgs = new Object[1];
      Object[] nameArgs = qz.a(item);
      // Asks the registry for the item's display name. That name is the single format argument of
      // the first checkbox's label.
      Method nameMethod = qz.d(4165890242978373373L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(registry, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = name;
      Object[] messageArgs = qz.a(messageId, bundleKey, formatArgs);
      Method messageMethod = qz.d(4192071771212000632L, key);
      String formattedText;
      try {
        formattedText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d = new JCheckBox(formattedText);
      // Label for the other checkbox, a bundle message with an empty argument array.
      Object[] plainArgs = qz.a(a(1694735100 - (char) -8015, -1694604030 + -(char) -6432, (int) key), bundleKey, new Object[0]);
      Method plainMethod = qz.d(4192071771212000632L, key);
      String plainText;
      try {
        plainText = (String) plainMethod.invoke(null, plainArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.z = new JCheckBox(plainText);
      boolean tipsAvailable = true;
      configure: {
        markChecked: {
          boolean matches;
          evaluated: {
            IllegalStateException failure;
            fallbackMatch: {
              try {
                // Asks the registry for its current item, passing the fetch sub-key.
                Object[] currentArgs = qz.a(fetchKey);
                Method currentMethod = qz.d(4164706083995873406L, key);
                com.intellij.ide.h.r current;
                try {
                  current = (com.intellij.ide.h.r) currentMethod.invoke(registry, currentArgs);
                } catch (InvocationTargetException targetError) {
                  throw targetError.getTargetException();
                }
                // Uses equals, so an equal but distinct item instance also counts as a match.
                matches = item.equals(current);
                // When hM.h() returned a non-null array, this first comparison is final and skips
                // both the application-info checks and the second registry test.
                if (guard != null) {
                  break evaluated;
                }
                // A mismatch is not final yet: control goes to the second registry test, which
                // takes the item and the match sub-key.
                if (!matches) {
                  break fallbackMatch;
                }
              } catch (IllegalStateException caught) {
                throw a(caught);
              }
              // Gets application info through a reflective call with the split application-info
              // key. That key is split the same way getApplicationInfo reassembles it.
              Object[] appInfoArgs = qz.a((char) appInfoHigh, (short) appInfoMid, appInfoLow);
              Method appInfoMethod = qz.d(4056893903366407133L, key);
              ApplicationInfoEx appInfo;
              try {
                appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
              } catch (InvocationTargetException targetError) {
                throw targetError.getTargetException();
              }
              tipsResolved: {
                ApplicationInfoEx info;
                readTips: {
                  hasForm: {
                    IllegalStateException rethrown;
                    try {
                      // With a non-positive key, tipsAvailable keeps its starting value of true
                      // and the subscription checks are skipped.
                      if (key <= 0L) {
                        break tipsResolved;
                      }
                      info = appInfo;
                      if (guard != null) {
                        break readTips;
                      }
                      // With a null guard, having a subscription form id is what lets construction
                      // go on to read the tips flag.
                      if (info.getSubscriptionFormId() != null) {
                        break hasForm;
                      }
                    } catch (IllegalStateException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalStateException again) {
                        rethrown = again;
                        throw a(rethrown);
                      }
                    }
                    try {
                      // No subscription form id: the constructor returns here with nothing added
                      // and all flags still false.
                      return;
                    } catch (IllegalStateException caught) {
                      rethrown = caught;
                    }
                    throw a(rethrown);
                  }
                  info = appInfo;
                }
                // The result decides below whether the first checkbox is added alongside the
                // second one.
                tipsAvailable = info.areSubscriptionTipsAvailable();
              }
              try {
                // A non-positive key skips setting the flag. The layout is still built.
                if (key <= 0L) {
                  break configure;
                }
                // A null guard marks the item as matched directly. A non-null guard falls through
                // to the second registry test.
                if (guard == null) {
                  break markChecked;
                }
              } catch (IllegalStateException caught) {
                failure = caught;
                throw a(failure);
              }
            }
            try {
              // Second match test: a registry method that takes the item and the match sub-key and
              // returns a Boolean.
              Object[] matchArgs = qz.a(item, matchKey);
              Method matchMethod = qz.d(4074296229296871273L, key);
              try {
                matches = (Boolean) matchMethod.invoke(registry, matchArgs);
                break evaluated;
              } catch (InvocationTargetException targetError) {
                throw targetError.getTargetException();
              }
            } catch (IllegalStateException caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Still no match: the constructor returns after creating both checkboxes but before
          // adding either one, leaving the panel empty.
          if (!matches) {
            return;
          }
        }
        // Records the successful match in a flag before the layout is built.
        qz.c(4056500650067762990L, key).setBoolean(this, true);
      }
      // The constants are GridBagConstraints values: anchor 18 is NORTHWEST and fill 2 is
      // HORIZONTAL. With weightx 1.0, every row stretches across the panel width.
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      Object hint;
      hintReady: {
        loadHint: {
          addSecondary: {
            IllegalStateException failure;
            try {
              // hint starts out as the guard array. A positive key with a null guard takes the
              // path that adds checkboxes, and a non-null guard skips straight to loading the hint
              // text.
              hint = guard;
              if (key <= 0L) {
                break hintReady;
              }
              if (hint != null) {
                break loadHint;
              }
              // Without subscription tips, only the checkbox on the line further down is added.
              if (!tipsAvailable) {
                break addSecondary;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException again) {
                failure = again;
                throw a(failure);
              }
            }
            try {
              // When tips are available, this checkbox goes first with a 15-pixel bottom inset.
              // Its flag is set, and control still falls through to add the second checkbox.
              add((JCheckBox) qz.c(4056805598242807352L, key).get(this), bag.nextLine().insetBottom(15));
              qz.c(4056725086517873720L, key).setBoolean(this, true);
              break addSecondary;
            } catch (IllegalStateException caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Added on its own row, and its flag is set, so a reader can later tell that it is on
          // screen.
          add((JCheckBox) qz.c(4056999394937670923L, key).get(this), bag.nextLine());
          qz.c(4056624178053502750L, key).setBoolean(this, true);
        }
        // Bundle text shown inside the details pane that the toggle button expands.
        Object[] hintArgs = qz.a(a(1694735100 - (char) -8014, -1694735100 - -(char) -22018, (int) key), bundleKey,
            new Object[0]);
        Method hintMethod = qz.d(4192071771212000632L, key);
        try {
          hint = hintMethod.invoke(null, hintArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Builds the details pane through a reflective call that takes the split pane key and the
      // hint text.
      Object[] detailsArgs = qz.a((char) paneHigh, (short) paneMid, paneLow, hint);
      Method detailsMethod = qz.d(4056938433397686169L, key);
      JEditorPane createdDetails;
      try {
        createdDetails = (JEditorPane) detailsMethod.invoke(null, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane detailsPane = createdDetails;
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden. The toggle button and the Y listener both change its visibility through the
      // shared state.
      detailsPane.setVisible(false);
      // Shared mutable expanded state for the button lambda and the Y listener. It is an
      // AtomicBoolean because lambdas can capture only effectively final locals.
      AtomicBoolean expandedState = new AtomicBoolean(false);
      Object[] linkTextArgs = qz.a(a(1694735100 - (char) -8017, -1694735100 - -(char) -16467, (int) key), bundleKey, new Object[0]);
      Method linkTextMethod = qz.d(4192071771212000632L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link line is built with the same pane helper and split key as the details pane, so
      // both get the same HTML styling.
      Object[] linkArgs = qz.a((char) paneHigh, (short) paneMid, paneLow, linkText);
      Method linkMethod = qz.d(4056938433397686169L, key);
      JEditorPane createdLink;
      try {
        createdLink = (JEditorPane) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane linkPane = createdLink;
      // Y receives this panel, the shared state and the details pane, so clicking the link can
      // also change what is shown.
      linkPane.addHyperlinkListener(new Y(this, expandedState, detailsPane));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // Arguments for creating the toggle button: a null first value, the down-arrow icon, the
      // button sub-key and the runnable that does the toggling.
      Object[] buttonArgs = qz.a(null, AllIcons.General.ArrowDown, buttonKey, (Runnable) () -> {
        try {
          // The lambda uses its own fixed key for its qz lookups rather than any of the
          // constructor's sub-keys.
          long toggleKey = 80162583118229L;
          int[] toggleGuard = hM.h();
          boolean state;
          try {
            Object[] getArgs = qz.d();
            Method getMethod = qz.d(-9193140184989501301L, toggleKey);
            try {
              state = (Boolean) getMethod.invoke(expandedState, getArgs);
            } catch (InvocationTargetException targetError) {
              throw targetError.getTargetException();
            }
            // The read value is negated only when hM.h() returned null. Otherwise the same value
            // is written back and the visibility does not change.
            if (toggleGuard == null) {
              state = !state;
            }
          } catch (IllegalStateException caught) {
            throw a(caught);
          }
          // Writes the new state, then reads it back and uses that value for the details pane. For
          // example, a collapsed pane (false) becomes true and is shown. Every runnable in the
          // listener list then runs in insertion order.
          Object[] setArgs = qz.a(state);
          Method setMethod = qz.d(-9220137806020627597L, toggleKey);
          try {
            setMethod.invoke(expandedState, setArgs);
          } catch (InvocationTargetException targetError) {
            throw targetError.getTargetException();
          }
          Object[] readArgs = qz.d();
          Method readMethod = qz.d(-9193140184989501301L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) readMethod.invoke(expandedState, readArgs);
          } catch (InvocationTargetException targetError) {
            throw targetError.getTargetException();
          }
          detailsPane.setVisible(visible);
          ((List) qz.c(-9045817310592500262L, toggleKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = qz.d(4099424794800258204L, key);
      hV createdButton;
      try {
        createdButton = (hV) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hV toggleButton = createdButton;
      // Places the toggle button and the link text side by side on one row.
      Box box = JBBox.createHorizontalBox();
      box.add(toggleButton);
      box.add(linkPane);
      // The toggle row sits 15 pixels below the checkboxes, with the details pane 10 pixels below
      // the toggle row.
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a flag field ANDed with the selection of a checkbox field, both fetched through qz.c.
   * Example: with a non-negative key and a null guard, a flag of false returns false without
   * looking at the box, and a flag of true returns the checkbox's isSelected(). With a negative
   * key or a non-null guard, only the flag is returned.
   */
  boolean isSubscriptionSelected(long key) {
    try {
      int[] flowGuard = hM.h();
      boolean selected;
      int[] guard;
      IllegalStateException failure;
      finish: {
        resolved: {
          IllegalStateException rethrown;
          try {
            selected = qz.c(-339702407810412739L, key).getBoolean(this);
            guard = flowGuard;
            if (key < 0L) {
              break finish;
            }
            if (guard != null) {
              break resolved;
            }
            // A clear flag means the checkbox may never have been added, so its selection is not
            // consulted.
            if (!selected) {
              selected = false;
              return selected;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException again) {
              rethrown = again;
              throw a(rethrown);
            }
          }
          try {
            // The checkbox's own isSelected() becomes the result, and the final block returns it
            // unchanged.
            selected = ((JCheckBox) qz.c(-339484393504907971L, key).get(this)).isSelected();
            break resolved;
          } catch (IllegalStateException caught) {
            rethrown = caught;
          }
          throw a(rethrown);
        }
        try {
          guard = flowGuard;
        } catch (IllegalStateException caught) {
          failure = caught;
          throw a(failure);
        }
      }
      try {
        if (guard != null) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same flag-then-checkbox logic as isSelectedSubscription, but keyed to a different flag and
   * checkbox pair through qz.c.
   */
  boolean z(long key) {
    try {
      int[] flowGuard = hM.h();
      boolean selected;
      int[] guard;
      IllegalStateException failure;
      finish: {
        resolved: {
          IllegalStateException rethrown;
          try {
            selected = qz.c(-2617096739526396676L, key).getBoolean(this);
            guard = flowGuard;
            if (key < 0L) {
              break finish;
            }
            if (guard != null) {
              break resolved;
            }
            if (!selected) {
              selected = false;
              return selected;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException again) {
              rethrown = again;
              throw a(rethrown);
            }
          }
          try {
            selected = ((JCheckBox) qz.c(-2616757239088812311L, key).get(this)).isSelected();
            break resolved;
          } catch (IllegalStateException caught) {
            rethrown = caught;
          }
          throw a(rethrown);
        }
        try {
          guard = flowGuard;
        } catch (IllegalStateException caught) {
          failure = caught;
          throw a(failure);
        }
      }
      try {
        if (guard != null) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds a callback to a list field through a reflective call. The toggle button runs each such
   * callback after the details pane's visibility changes.
   */
  void h(char keyHigh, short keyMid, int keyLow, Runnable runnable) {
    try {
      // Rebuilds the long key: the char fills bits 48 to 63, and the short is shifted up and back
      // down to fill bits 32 to 47. The int, after the 32-bit shift pair, fills the low 32 bits
      // without sign extension. For example, 1, 2 and 3 give 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object listeners = qz.c(8857342159227848007L, key).get(this);
      Object[] args = qz.a(runnable);
      Method method = qz.d(8693886103010344386L, key);
      try {
        method.invoke(listeners, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  List h(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long firstKey = key ^ 0x2c8e2b9263eeL;
      long secondKey = key ^ 0x5d51424e4309L;
      int[] flowGuard = hM.h();
      try {
        // A null result means the checked flag is clear. This keeps that case separate from an
        // empty list, which means no checkbox was selected.
        if (!qz.c(-7448677961849258043L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      ArrayList list = new ArrayList<>();
      IllegalStateException failure;
      IllegalStateException rethrown;
      failed: {
        boolean selected;
        int[] guard;
        checkSecond: {
          afterSecondCheck: {
            afterFirst: {
              IllegalStateException inner;
              try {
                Object[] args = qz.a(firstKey);
                Method method = qz.d(-7360276420735104228L, key);
                try {
                  selected = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException targetError) {
                  throw targetError.getTargetException();
                }
                guard = flowGuard;
                // A negative keyLow skips straight to the final test. That test adds only the
                // second string, and only when the first selection check returned true.
                if (keyLow < 0) {
                  break checkSecond;
                }
                if (guard != null) {
                  break afterSecondCheck;
                }
                if (!selected) {
                  break afterFirst;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw a(caught);
                } catch (IllegalStateException again) {
                  inner = again;
                  throw a(inner);
                }
              }
              try {
                // The first check succeeded, so the list gets its first string before the second
                // check runs.
                Object[] args = qz.a(a(-153220830 + -(char) -4485, 153220830 + (char) -27283, (int) key));
                Method method = qz.d(-7282901441367695479L, key);
                try {
                  method.invoke(list, args);
                  break afterFirst;
                } catch (InvocationTargetException targetError) {
                  throw targetError.getTargetException();
                }
              } catch (IllegalStateException caught) {
                inner = caught;
              }
              throw a(inner);
            }
            // The second selection check runs with its own sub-key, whether or not the first
            // string was added.
            Object[] args = qz.a(secondKey);
            Method method = qz.d(-7360191584680358808L, key);
            try {
              selected = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException targetError) {
              throw targetError.getTargetException();
            }
          }
          try {
            guard = flowGuard;
          } catch (IllegalStateException caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          try {
            // A non-null guard or an unselected second box returns the list as it stands, holding
            // zero or one entries.
            if (guard != null || !selected) {
              return list;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            break failed;
          }
          Object[] args = qz.a(a(-153220830 + -(char) -4482, 153220830 + (char) -497, (int) key));
          Method method = qz.d(-7282901441367695479L, key);
          try {
            ((Boolean) method.invoke(list, args)).booleanValue();
            return list;
          } catch (InvocationTargetException targetError) {
            throw targetError.getTargetException();
          }
        } catch (IllegalStateException caught) {
          rethrown = caught;
          throw a(rethrown);
        }
      }
      try {
        throw a(failure);
      } catch (IllegalStateException caught) {
        rethrown = caught;
      }
      throw a(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a read-only HTML viewer pane. It puts a CSS font rule in an element named from the
   * string table, then places the given text in the body.
   */
  private static JEditorPane h(@NlsContexts.DetailedDescription char keyHigh, short keyMid, int keyLow,
      @NlsContexts.DetailedDescription String text) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // Sub-key for the reflective color lookup below, which returns a JBColor that goes into the
      // CSS rule.
      long colorKey = key ^ 0x69f0ca500e45L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(a(-278261610 - 3710, -278261610 - 3296, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] args = qz.a(colorKey);
      Method method = qz.d(-9215555211380187792L, key);
      JBColor color;
      try {
        color = (JBColor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS rule uses the small UI font and the disabled-label foreground, plus the looked-up
      // JBColor as its third color argument.
      builder.append(element.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, color, null)));
      // The text is inserted raw without escaping, so callers must pass well-formed HTML or plain
      // text with no markup characters.
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      // Wraps the pieces in an html element and replaces the pane's whole content.
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the application's info when an application exists. Otherwise it uses the shadow
   * instance from ApplicationInfoImpl, and casts the result to ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(char keyHigh, short keyMid, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    int[] flowGuard = hM.h();
    ApplicationInfo info = null;
    int[] guard = flowGuard;
    // ApplicationInfo.getInstance() is called only when an application exists.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    resolved: {
      found: {
        try {
          result = info;
          // With a non-null guard, whatever was found is returned, which is null when no
          // application exists.
          if (guard != null) {
            break resolved;
          }
          if (result != null) {
            break found;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        // Fallback used when no application exists and the guard is null.
        info = ApplicationInfoImpl.getShadowInstance();
      }
      result = info;
    }
    return (ApplicationInfoEx) result;
  }

  /**
   * Always throws an IllegalStateException whose message is built by String.format from three
   * table strings. The int parameter is not read.
   */
  private static void h(int i) {
    long key = 46936603313920L;
    String message = String.format(a(-1200732270 - -32599, 1200732270 - (char) -25603, (int) key),
        a(-1200732270 - -32598, 1200732270 - (char) -31390, (int) key),
        a(-1200732270 - -32601, 1200732270 - 18111, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so callers can write throw a(e) and the original exception
   * object, with its stack trace, is rethrown.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Lazily decrypts one entry of the string table and caches it.
  private static String a(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffff81e1 select the slot, so callers must pass values
    // that land in 0 to 10. For example, if those bits come to 5, slot 5 is used.
    int index = (id ^ key ^ 0xffff81e1) & 0xffff;
    // A cached entry is returned without decoding it again.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a base value from this fixed table, and
      // the base is taken off both per-parity keys.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 170;
          break;
        case 1:
          shift = 79;
          break;
        case 2:
          shift = 65;
          break;
        case 3:
          shift = 247;
          break;
        case 4:
          shift = 218;
          break;
        case 5:
          shift = 2;
          break;
        case 6:
          shift = 76;
          break;
        case 7:
          shift = 66;
          break;
        case 8:
          shift = 140;
          break;
        case 9:
          shift = 223;
          break;
        case 10:
          shift = 160;
          break;
        case 11:
          shift = 217;
          break;
        case 12:
          shift = 249;
          break;
        case 13:
          shift = 26;
          break;
        case 14:
          shift = 172;
          break;
        case 15:
          shift = 107;
          break;
        case 16:
          shift = 206;
          break;
        case 17:
          shift = 184;
          break;
        case 18:
          shift = 21;
          break;
        case 19:
          shift = 177;
          break;
        case 20:
          shift = 252;
          break;
        case 21:
          shift = 97;
          break;
        case 22:
          shift = 180;
          break;
        case 23:
          shift = 18;
          break;
        case 24:
          shift = 42;
          break;
        case 25:
          shift = 219;
          break;
        case 26:
          shift = 233;
          break;
        case 27:
          shift = 164;
          break;
        case 28:
          shift = 33;
          break;
        case 29:
          shift = 100;
          break;
        case 30:
          shift = 189;
          break;
        case 31:
          shift = 84;
          break;
        case 32:
          shift = 31;
          break;
        case 33:
          shift = 96;
          break;
        case 34:
          shift = 199;
          break;
        case 35:
          shift = 60;
          break;
        case 36:
          shift = 77;
          break;
        case 37:
          shift = 227;
          break;
        case 38:
          shift = 34;
          break;
        case 39:
          shift = 3;
          break;
        case 40:
          shift = 194;
          break;
        case 41:
          shift = 165;
          break;
        case 42:
          shift = 154;
          break;
        case 43:
          shift = 182;
          break;
        case 44:
          shift = 32;
          break;
        case 45:
          shift = 205;
          break;
        case 46:
          shift = 119;
          break;
        case 47:
          shift = 127;
          break;
        case 48:
          shift = 13;
          break;
        case 49:
          shift = 132;
          break;
        case 50:
          shift = 52;
          break;
        case 51:
          shift = 25;
          break;
        case 52:
          shift = 143;
          break;
        case 53:
          shift = 48;
          break;
        case 54:
          shift = 92;
          break;
        case 55:
          shift = 209;
          break;
        case 56:
          shift = 82;
          break;
        case 57:
          shift = 149;
          break;
        case 58:
          shift = 179;
          break;
        case 59:
          shift = 40;
          break;
        case 60:
          shift = 138;
          break;
        case 61:
          shift = 207;
          break;
        case 62:
          shift = 181;
          break;
        case 63:
          shift = 95;
          break;
        case 64:
          shift = 24;
          break;
        case 65:
          shift = 112;
          break;
        case 66:
          shift = 234;
          break;
        case 67:
          shift = 255;
          break;
        case 68:
          shift = 89;
          break;
        case 69:
          shift = 237;
          break;
        case 70:
          shift = 213;
          break;
        case 71:
          shift = 1;
          break;
        case 72:
          shift = 142;
          break;
        case 73:
          shift = 105;
          break;
        case 74:
          shift = 147;
          break;
        case 75:
          shift = 185;
          break;
        case 76:
          shift = 201;
          break;
        case 77:
          shift = 211;
          break;
        case 78:
          shift = 108;
          break;
        case 79:
          shift = 85;
          break;
        case 80:
          shift = 158;
          break;
        case 81:
          shift = 20;
          break;
        case 82:
          shift = 214;
          break;
        case 83:
          shift = 162;
          break;
        case 84:
          shift = 134;
          break;
        case 85:
          shift = 110;
          break;
        case 86:
          shift = 115;
          break;
        case 87:
          shift = 81;
          break;
        case 88:
          shift = 220;
          break;
        case 89:
          shift = 241;
          break;
        case 90:
          shift = 59;
          break;
        case 91:
          shift = 230;
          break;
        case 92:
          shift = 192;
          break;
        case 93:
          shift = 186;
          break;
        case 94:
          shift = 86;
          break;
        case 95:
          shift = 71;
          break;
        case 96:
          shift = 124;
          break;
        case 97:
          shift = 103;
          break;
        case 98:
          shift = 195;
          break;
        case 99:
          shift = 204;
          break;
        case 100:
          shift = 169;
          break;
        case 101:
          shift = 198;
          break;
        case 102:
          shift = 90;
          break;
        case 103:
          shift = 19;
          break;
        case 104:
          shift = 125;
          break;
        case 105:
          shift = 7;
          break;
        case 106:
          shift = 171;
          break;
        case 107:
          shift = 152;
          break;
        case 108:
          shift = 253;
          break;
        case 109:
          shift = 74;
          break;
        case 110:
          shift = 231;
          break;
        case 111:
          shift = 6;
          break;
        case 112:
          shift = 137;
          break;
        case 113:
          shift = 114;
          break;
        case 114:
          shift = 41;
          break;
        case 115:
          shift = 145;
          break;
        case 116:
          shift = 235;
          break;
        case 117:
          shift = 155;
          break;
        case 118:
          shift = 193;
          break;
        case 119:
          shift = 157;
          break;
        case 120:
          shift = 4;
          break;
        case 121:
          shift = 30;
          break;
        case 122:
          shift = 49;
          break;
        case 123:
          shift = 240;
          break;
        case 124:
          shift = 46;
          break;
        case 125:
          shift = 28;
          break;
        case 126:
          shift = 215;
          break;
        case 127:
          shift = 153;
          break;
        case 128:
          shift = 221;
          break;
        case 129:
          shift = 190;
          break;
        case 130:
          shift = 113;
          break;
        case 131:
          shift = 236;
          break;
        case 132:
          shift = 136;
          break;
        case 133:
          shift = 203;
          break;
        case 134:
          shift = 43;
          break;
        case 135:
          shift = 93;
          break;
        case 136:
          shift = 175;
          break;
        case 137:
          shift = 148;
          break;
        case 138:
          shift = 0;
          break;
        case 139:
          shift = 250;
          break;
        case 140:
          shift = 98;
          break;
        case 141:
          shift = 10;
          break;
        case 142:
          shift = 16;
          break;
        case 143:
          shift = 15;
          break;
        case 144:
          shift = 80;
          break;
        case 145:
          shift = 36;
          break;
        case 146:
          shift = 27;
          break;
        case 147:
          shift = 130;
          break;
        case 148:
          shift = 94;
          break;
        case 149:
          shift = 156;
          break;
        case 150:
          shift = 57;
          break;
        case 151:
          shift = 17;
          break;
        case 152:
          shift = 72;
          break;
        case 153:
          shift = 11;
          break;
        case 154:
          shift = 228;
          break;
        case 155:
          shift = 61;
          break;
        case 156:
          shift = 196;
          break;
        case 157:
          shift = 129;
          break;
        case 158:
          shift = 161;
          break;
        case 159:
          shift = 222;
          break;
        case 160:
          shift = 101;
          break;
        case 161:
          shift = 9;
          break;
        case 162:
          shift = 242;
          break;
        case 163:
          shift = 212;
          break;
        case 164:
          shift = 168;
          break;
        case 165:
          shift = 128;
          break;
        case 166:
          shift = 167;
          break;
        case 167:
          shift = 83;
          break;
        case 168:
          shift = 88;
          break;
        case 169:
          shift = 118;
          break;
        case 170:
          shift = 159;
          break;
        case 171:
          shift = 44;
          break;
        case 172:
          shift = 120;
          break;
        case 173:
          shift = 150;
          break;
        case 174:
          shift = 102;
          break;
        case 175:
          shift = 78;
          break;
        case 176:
          shift = 232;
          break;
        case 177:
          shift = 117;
          break;
        case 178:
          shift = 69;
          break;
        case 179:
          shift = 187;
          break;
        case 180:
          shift = 111;
          break;
        case 181:
          shift = 64;
          break;
        case 182:
          shift = 47;
          break;
        case 183:
          shift = 62;
          break;
        case 184:
          shift = 135;
          break;
        case 185:
          shift = 139;
          break;
        case 186:
          shift = 67;
          break;
        case 187:
          shift = 183;
          break;
        case 188:
          shift = 248;
          break;
        case 189:
          shift = 35;
          break;
        case 190:
          shift = 22;
          break;
        case 191:
          shift = 245;
          break;
        case 192:
          shift = 37;
          break;
        case 193:
          shift = 197;
          break;
        case 194:
          shift = 238;
          break;
        case 195:
          shift = 51;
          break;
        case 196:
          shift = 87;
          break;
        case 197:
          shift = 68;
          break;
        case 198:
          shift = 239;
          break;
        case 199:
          shift = 178;
          break;
        case 200:
          shift = 229;
          break;
        case 201:
          shift = 188;
          break;
        case 202:
          shift = 146;
          break;
        case 203:
          shift = 38;
          break;
        case 204:
          shift = 208;
          break;
        case 205:
          shift = 109;
          break;
        case 206:
          shift = 58;
          break;
        case 207:
          shift = 144;
          break;
        case 208:
          shift = 200;
          break;
        case 209:
          shift = 116;
          break;
        case 210:
          shift = 243;
          break;
        case 211:
          shift = 53;
          break;
        case 212:
          shift = 141;
          break;
        case 213:
          shift = 133;
          break;
        case 214:
          shift = 5;
          break;
        case 215:
          shift = 121;
          break;
        case 216:
          shift = 23;
          break;
        case 217:
          shift = 8;
          break;
        case 218:
          shift = 70;
          break;
        case 219:
          shift = 176;
          break;
        case 220:
          shift = 131;
          break;
        case 221:
          shift = 54;
          break;
        case 222:
          shift = 75;
          break;
        case 223:
          shift = 99;
          break;
        case 224:
          shift = 50;
          break;
        case 225:
          shift = 202;
          break;
        case 226:
          shift = 246;
          break;
        case 227:
          shift = 55;
          break;
        case 228:
          shift = 163;
          break;
        case 229:
          shift = 29;
          break;
        case 230:
          shift = 166;
          break;
        case 231:
          shift = 173;
          break;
        case 232:
          shift = 104;
          break;
        case 233:
          shift = 73;
          break;
        case 234:
          shift = 45;
          break;
        case 235:
          shift = 39;
          break;
        case 236:
          shift = 151;
          break;
        case 237:
          shift = 122;
          break;
        case 238:
          shift = 91;
          break;
        case 239:
          shift = 254;
          break;
        case 240:
          shift = 191;
          break;
        case 241:
          shift = 244;
          break;
        case 242:
          shift = 14;
          break;
        case 243:
          shift = 174;
          break;
        case 244:
          shift = 12;
          break;
        case 245:
          shift = 224;
          break;
        case 246:
          shift = 106;
          break;
        case 247:
          shift = 126;
          break;
        case 248:
          shift = 123;
          break;
        case 249:
          shift = 225;
          break;
        case 250:
          shift = 216;
          break;
        case 251:
          shift = 226;
          break;
        case 252:
          shift = 56;
          break;
        case 253:
          shift = 63;
          break;
        case 254:
          shift = 251;
          break;
        default:
          shift = 210;
          break;
      }
      int base = shift;
      int mixed;
      // Starting key for even positions: the low byte of salt ^ key minus the base, wrapped into 0
      // to 255. For example, a low byte of 16 with a base of 20 gives -4, which becomes 252.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of salt ^ key gives the starting key for odd positions, with the same
      // subtraction and wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // 3 within 8 bits and XOR-ed with the character just produced, so every output depends on
      // the ones before it. For example, 252 rotated right by 3 gives 159 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and stored, so later lookups with the same id return the same String instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked or not, propagates as it
    // is. The RuntimeException return type lets callers write throw sneakyThrow(t) and satisfy the
    // compiler's reachability checks.
    throw (T) thrown;
  }
}

package com.intellij.ide.Y.F.X;

import com.intellij.ide.Y.F.XH;
import com.intellij.ide.Y.F.Xk;
import com.intellij.ide.Y.F.Xs;
import com.intellij.ide.Y.X.tp;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and private methods are reached reflectively through tp, so their names must stay as they are.
class r extends m<com.intellij.ide.Y.F.Y.XC> implements X1 {
  @NotNull
  private final Xs o;
  @NotNull
  private final DefaultListModel<com.intellij.ide.Y.m> W = new DefaultListModel<>();
  @NotNull
  private final k H;
  @NotNull
  private final JPanel B;
  @NotNull
  private final Disposable h;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int pos = -1;
    int chunkKey = 110;
    boolean secondBlock = false;
    // Two blocks of length-prefixed chunks, the second one decoded with another key
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 120;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 62;
            break;
        }
        chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      chunkKey = 120;
      secondBlock = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[9];
  }

    r(@NotNull com.intellij.ide.Y.F.Y.XC controller, @NotNull long key, @NotNull Xk iServiceLocator,
      @NotNull Xs itemDetailsDescriptor) throws IllegalAccessException {

        super((XH) tp.c(6273502345737960322L, key).get(null), key ^ 0x3533bae74cd3L, controller);
        long panelKey = key ^ 0x51e312cd16edL;
        int panelKeyHigh = (int) (panelKey >>> 32);
        int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
        int panelKeyLow = (int) (panelKey << 48 >>> 48);
        long listKey = key ^ 0x116ecdff3d9aL;
        long listSetupKey = key ^ 0x1fe6d3d0c3e6L;
        long messageKey = key ^ 0x13e634fa08eaL;
        long scrollPaneKey = key ^ 0x1faa79e708aL;
        long subscriptionKey = key ^ 0x7041974f8518L;
        int subscriptionKeyHigh = (int) (subscriptionKey >>> 32);
        int subscriptionKeyMiddle = (int) (subscriptionKey << 32 >>> 48);
        int subscriptionKeyLow = (int) (subscriptionKey << 48 >>> 48);
        try {
            // Section for the item list
            Object[] panelArgs = tp.a(panelKeyHigh, (char) panelKeyMiddle, (char) panelKeyLow);
            Method createPanel = tp.d(6333509944621401000L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            B = panel;
            h = Disposer.newDisposable();

            this.o = itemDetailsDescriptor;

            H = new k((DefaultListModel) tp.c(6266227861383926815L, key).get(this), iServiceLocator, listKey);
            Object[] setupArgs = tp.a(tp.c(6266434932243389500L, key).get(this), listSetupKey);
            Method setupList = tp.d(6334034337737796974L, key);
            try {
                setupList.invoke(null, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((k) tp.c(6266434932243389500L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((k) tp.c(6266434932243389500L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((k) tp.c(6266434932243389500L, key).get(this)).getAccessibleContext();
            Object[] messageArgs = tp.a(decodeString(-1523557680 - -20138,
                -1523557680 - -(char) -31323, (int) key), messageKey, new Object[0]);
            Method message = tp.d(6105888687100952717L, key);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollPaneArgs = tp.a(scrollPaneKey, tp.c(6266434932243389500L, key).get(this));
            Method createScrollPane = tp.d(6231564855691835158L, key);
            JScrollPane newPanel;
            try {
                newPanel = (JScrollPane) createScrollPane.invoke(null, scrollPaneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            newPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            newPanel.setBorder(JBUI.Borders.compound(
              JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
              JBUI.Borders.emptyTop(4)
            ));

            ((JPanel) tp.c(6262560695394784199L, key).get(this)).setBorder(JBUI.Borders.compound(
                JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                JBUI.Borders.emptyRight(20)
            ));

            // Layout
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            horizontalGroup
                    .addComponent(newPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent((JPanel) tp.c(6262560695394784199L, key).get(this));

            verticalGroup
                    .addComponent(newPanel)
                    .addComponent((JPanel) tp.c(6262560695394784199L, key).get(this));

            // Events relaying (list -> controller)

            ((k) tp.c(6266434932243389500L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 116347386976252L;
                    Object[] callArgs = tp.a(tp.c(-3114522586481001669L, lambdaKey).get(null),
                            (com.intellij.ide.Y.m) ((k) tp.c(-3155902576364101895L, lambdaKey).get(this)).getSelectedValue(),
                            lambdaKey ^ 0x117dc6c88937L);
                    Method target = tp.d(-3075552192913305980L, lambdaKey);
                    try {
                        target.invoke(controller, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });

            // Events relaying (controller -> this)
            Object[] itemsSubscription = tp.a(tp.c(6197611346421451494L, key).get(null), subscriptionKeyHigh,
                    (char) subscriptionKeyMiddle, (char) subscriptionKeyLow, (Consumer<List>) items -> {
                try {
                    long lambdaKey = 97938354684571L;
                    long itemsKey = lambdaKey ^ 0x520f34703ba5L;
                    List itemsOrDefault = items;
                    if (itemsOrDefault == null) {
                        Object[] defaultArgs = tp.d();
                        Method defaultItems = tp.d(4830605161505656974L, lambdaKey);
                        try {
                            itemsOrDefault = (List) defaultItems.invoke(null, defaultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] callArgs = tp.a(itemsOrDefault, itemsKey);
                    Method target = tp.d(4705103556113172778L, lambdaKey);
                    try {
                        target.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method subscribeItems = tp.d(6310358974637130575L, key);
            try {
                subscribeItems.invoke(controller, itemsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionSubscription = tp.a(tp.c(6198039649122449918L, key).get(null), subscriptionKeyHigh,
                    (char) subscriptionKeyMiddle, (char) subscriptionKeyLow, (Consumer<com.intellij.ide.Y.m>) itemSelectedRef -> {
                try {
                    long lambdaKey = 81541039860236L;
                    Object[] callArgs = tp.a(lambdaKey ^ 0x4b28f3ed2a99L, itemSelectedRef);
                    Method target = tp.d(3016727587299797570L, lambdaKey);
                    try {
                        target.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method subscribeSelection = tp.d(6310358974637130575L, key);
            try {
                subscribeSelection.invoke(controller, selectionSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailsSubscription = tp.a(tp.c(6197836753117999174L, key).get(null), subscriptionKeyHigh,
                    (char) subscriptionKeyMiddle, (char) subscriptionKeyLow, (Consumer<com.intellij.ide.Y.F.Y.Xs>) descriptor -> {
                try {
                    long lambdaKey = 46157132704374L;
                    Object[] callArgs = tp.a(descriptor, lambdaKey ^ 0x71841ac3f643L);
                    Method target = tp.d(-6221853289757972050L, lambdaKey);
                    try {
                        target.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method subscribeDetails = tp.d(6310358974637130575L, key);
            try {
                subscribeDetails.invoke(controller, detailsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

  @Override
  void Y(long key) {
  }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) tp.c(-217237817597105633L, 61298971901741L).get(this));
            super.removeNotify();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

  @Override
  public void X(long key) {
      try {
          long actionKey = key ^ 0x7a86bc284be6L;
          int actionKeyHigh = (int) (actionKey >>> 32);
          int actionKeyMiddle = (int) (actionKey << 32 >>> 48);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          com.intellij.ide.Y.F.Y.XC controller = (com.intellij.ide.Y.F.Y.XC) tp.c(3718128920892106233L, key).get(this);
          Object[] callArgs = tp.a(actionKeyHigh, (char) actionKeyMiddle, (char) actionKeyLow);
          Method target = tp.d(3645014713676061979L, key);
          try {
              target.invoke(controller, callArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          throw rethrow(t);
      }
  }

  private void Y(@NotNull List list, long key) {
      try {
          long selectionKey = key ^ 0x7d9a200ef347L;
          int selectionKeyHigh = (int) (selectionKey >>> 32);
          int selectionKeyMiddle = (int) (selectionKey << 32 >>> 48);
          int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
          long listUpdateKey = key ^ 0x5675376809aaL;
          com.intellij.ide.Y.F.Y.XC controller = (com.intellij.ide.Y.F.Y.XC) tp.c(8926722263403670914L, key).get(this);
          Object[] selectionArgs = tp.a(selectionKeyHigh, (char) selectionKeyMiddle,
              tp.c(8792324963778614777L, key).get(null), (char) selectionKeyLow);
          Method currentSelection = tp.d(8905612615874688031L, key);
          Object selection;
          try {
              selection = currentSelection.invoke(controller, selectionArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          com.intellij.ide.Y.m itemToSelect = (com.intellij.ide.Y.m) selection;

          ((DefaultListModel) tp.c(8858965065741236248L, key).get(this)).clear();
          ((DefaultListModel) tp.c(8858965065741236248L, key).get(this)).addAll(list);
          Object itemList = tp.c(8859030849423634491L, key).get(this);
          Object[] updateArgs = tp.a(listUpdateKey);
          Method updateList = tp.d(8858069578182705955L, key);
          try {
              updateList.invoke(itemList, updateArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }

          // Keep the previous selection if it is still listed, else select the first item
          if (itemToSelect != null) {
              Object[] containsArgs = tp.a(itemToSelect);
              Method containsMethod = tp.d(8711841718210481473L, key);
              boolean listed;
              try {
                  listed = (Boolean) containsMethod.invoke(list, containsArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              if (listed) {
                  ((k) tp.c(8859030849423634491L, key).get(this)).setSelectedValue(itemToSelect, true);
                  return;
              }
          }
          Object[] emptyArgs = tp.d();
          Method isEmptyMethod = tp.d(8690378169105588434L, key);
          boolean empty;
          try {
              empty = (Boolean) isEmptyMethod.invoke(list, emptyArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          if (!empty) {
              ((k) tp.c(8859030849423634491L, key).get(this)).setSelectedIndex(0);
          }
      } catch (Throwable t) {
          throw rethrow(t);
      }
  }

  private void Y(@Nullable long key, @Nullable com.intellij.ide.Y.m itemRef) {
    try {
      if (itemRef != null) {
        ((k) tp.c(241667722375727504L, key).get(this)).setSelectedValue(itemRef, true);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void X(@Nullable com.intellij.ide.Y.F.Y.Xs descriptor, long key) {
    try {
      long detailsKey = key ^ 0x7de7d4db0143L;
      ((JPanel) tp.c(6909936243428514507L, key).get(this)).removeAll();
      GroupLayout detailsLayout = new GroupLayout((JPanel) tp.c(6909936243428514507L, key).get(this));
      ((JPanel) tp.c(6909936243428514507L, key).get(this)).setLayout(detailsLayout);
      GroupLayout.SequentialGroup detailsViewHorizontal = detailsLayout.createSequentialGroup();
      GroupLayout.SequentialGroup detailsViewVertical = detailsLayout.createSequentialGroup();
      detailsLayout.setHorizontalGroup(detailsViewHorizontal);
      detailsLayout.setVerticalGroup(detailsViewVertical);

      detailsViewHorizontal.addGap(JBUI.scale(20));
      detailsViewVertical.addGap(JBUI.scale(20));
      if (descriptor != null) {
        Object[] detailsArgs = tp.a(detailsKey, descriptor, tp.c(6909691764989898981L, key).get(this),
            tp.c(6909745471222860039L, key).get(this));
        Method createDetails = tp.d(6875214783833046490L, key);
        w details;
        try {
          details = (w) createDetails.invoke(null, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        detailsViewHorizontal.addComponent(details);
        detailsViewVertical.addComponent(details);
      }
      detailsViewVertical.addGap(JBUI.scale(8));

      ((JPanel) tp.c(6909936243428514507L, key).get(this)).revalidate();
      ((JPanel) tp.c(6909936243428514507L, key).get(this)).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

    // Decrypts a string constant on first use and caches it
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffffc43) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 53; break;
                case 1: offset = 210; break;
                case 2: offset = 122; break;
                case 3: offset = 243; break;
                case 4: offset = 29; break;
                case 5: offset = 130; break;
                case 6: offset = 88; break;
                case 7: offset = 1; break;
                case 8: offset = 133; break;
                case 9: offset = 189; break;
                case 10: offset = 58; break;
                case 11: offset = 214; break;
                case 12: offset = 250; break;
                case 13: offset = 199; break;
                case 14: offset = 30; break;
                case 15: offset = 66; break;
                case 16: offset = 194; break;
                case 17: offset = 39; break;
                case 18: offset = 157; break;
                case 19: offset = 124; break;
                case 20: offset = 218; break;
                case 21: offset = 141; break;
                case 22: offset = 100; break;
                case 23: offset = 197; break;
                case 24: offset = 38; break;
                case 25: offset = 215; break;
                case 26: offset = 31; break;
                case 27: offset = 77; break;
                case 28: offset = 51; break;
                case 29: offset = 249; break;
                case 30: offset = 225; break;
                case 31: offset = 28; break;
                case 32: offset = 174; break;
                case 33: offset = 80; break;
                case 34: offset = 62; break;
                case 35: offset = 246; break;
                case 36: offset = 114; break;
                case 37: offset = 18; break;
                case 38: offset = 233; break;
                case 39: offset = 151; break;
                case 40: offset = 168; break;
                case 41: offset = 52; break;
                case 42: offset = 196; break;
                case 43: offset = 97; break;
                case 44: offset = 63; break;
                case 45: offset = 203; break;
                case 46: offset = 90; break;
                case 47: offset = 73; break;
                case 48: offset = 207; break;
                case 49: offset = 120; break;
                case 50: offset = 78; break;
                case 51: offset = 79; break;
                case 52: offset = 159; break;
                case 53: offset = 101; break;
                case 54: offset = 106; break;
                case 55: offset = 61; break;
                case 56: offset = 248; break;
                case 57: offset = 178; break;
                case 58: offset = 99; break;
                case 59: offset = 64; break;
                case 60: offset = 143; break;
                case 61: offset = 54; break;
                case 62: offset = 200; break;
                case 63: offset = 84; break;
                case 64: offset = 35; break;
                case 65: offset = 170; break;
                case 66: offset = 37; break;
                case 67: offset = 15; break;
                case 68: offset = 229; break;
                case 69: offset = 0; break;
                case 70: offset = 23; break;
                case 71: offset = 192; break;
                case 72: offset = 140; break;
                case 73: offset = 42; break;
                case 74: offset = 186; break;
                case 75: offset = 16; break;
                case 76: offset = 13; break;
                case 77: offset = 205; break;
                case 78: offset = 128; break;
                case 79: offset = 238; break;
                case 80: offset = 202; break;
                case 81: offset = 8; break;
                case 82: offset = 252; break;
                case 83: offset = 169; break;
                case 84: offset = 22; break;
                case 85: offset = 161; break;
                case 86: offset = 69; break;
                case 87: offset = 5; break;
                case 88: offset = 212; break;
                case 89: offset = 12; break;
                case 90: offset = 115; break;
                case 91: offset = 112; break;
                case 92: offset = 160; break;
                case 93: offset = 241; break;
                case 94: offset = 74; break;
                case 95: offset = 17; break;
                case 96: offset = 171; break;
                case 97: offset = 57; break;
                case 98: offset = 145; break;
                case 99: offset = 231; break;
                case 100: offset = 204; break;
                case 101: offset = 142; break;
                case 102: offset = 222; break;
                case 103: offset = 92; break;
                case 104: offset = 146; break;
                case 105: offset = 195; break;
                case 106: offset = 244; break;
                case 107: offset = 85; break;
                case 108: offset = 19; break;
                case 109: offset = 224; break;
                case 110: offset = 24; break;
                case 111: offset = 113; break;
                case 112: offset = 2; break;
                case 113: offset = 70; break;
                case 114: offset = 172; break;
                case 115: offset = 209; break;
                case 116: offset = 236; break;
                case 117: offset = 182; break;
                case 118: offset = 81; break;
                case 119: offset = 91; break;
                case 120: offset = 185; break;
                case 121: offset = 247; break;
                case 122: offset = 190; break;
                case 123: offset = 56; break;
                case 124: offset = 86; break;
                case 125: offset = 136; break;
                case 126: offset = 135; break;
                case 127: offset = 21; break;
                case 128: offset = 7; break;
                case 129: offset = 45; break;
                case 130: offset = 94; break;
                case 131: offset = 102; break;
                case 132: offset = 34; break;
                case 133: offset = 217; break;
                case 134: offset = 219; break;
                case 135: offset = 221; break;
                case 136: offset = 60; break;
                case 137: offset = 27; break;
                case 138: offset = 75; break;
                case 139: offset = 59; break;
                case 140: offset = 164; break;
                case 141: offset = 187; break;
                case 142: offset = 239; break;
                case 143: offset = 223; break;
                case 144: offset = 156; break;
                case 145: offset = 108; break;
                case 146: offset = 255; break;
                case 147: offset = 32; break;
                case 148: offset = 67; break;
                case 149: offset = 132; break;
                case 150: offset = 33; break;
                case 151: offset = 240; break;
                case 152: offset = 40; break;
                case 153: offset = 47; break;
                case 154: offset = 3; break;
                case 155: offset = 10; break;
                case 156: offset = 176; break;
                case 157: offset = 41; break;
                case 158: offset = 76; break;
                case 159: offset = 206; break;
                case 160: offset = 162; break;
                case 161: offset = 98; break;
                case 162: offset = 139; break;
                case 163: offset = 201; break;
                case 164: offset = 152; break;
                case 165: offset = 104; break;
                case 166: offset = 234; break;
                case 167: offset = 111; break;
                case 168: offset = 71; break;
                case 169: offset = 137; break;
                case 170: offset = 95; break;
                case 171: offset = 119; break;
                case 172: offset = 44; break;
                case 173: offset = 188; break;
                case 174: offset = 155; break;
                case 175: offset = 6; break;
                case 176: offset = 126; break;
                case 177: offset = 36; break;
                case 178: offset = 232; break;
                case 179: offset = 116; break;
                case 180: offset = 134; break;
                case 181: offset = 208; break;
                case 182: offset = 175; break;
                case 183: offset = 226; break;
                case 184: offset = 173; break;
                case 185: offset = 83; break;
                case 186: offset = 227; break;
                case 187: offset = 193; break;
                case 188: offset = 11; break;
                case 189: offset = 49; break;
                case 190: offset = 149; break;
                case 191: offset = 158; break;
                case 192: offset = 191; break;
                case 193: offset = 123; break;
                case 194: offset = 181; break;
                case 195: offset = 150; break;
                case 196: offset = 65; break;
                case 197: offset = 20; break;
                case 198: offset = 254; break;
                case 199: offset = 43; break;
                case 200: offset = 93; break;
                case 201: offset = 237; break;
                case 202: offset = 25; break;
                case 203: offset = 180; break;
                case 204: offset = 50; break;
                case 205: offset = 148; break;
                case 206: offset = 235; break;
                case 207: offset = 127; break;
                case 208: offset = 163; break;
                case 209: offset = 87; break;
                case 210: offset = 96; break;
                case 211: offset = 129; break;
                case 212: offset = 131; break;
                case 213: offset = 147; break;
                case 214: offset = 89; break;
                case 215: offset = 4; break;
                case 216: offset = 82; break;
                case 217: offset = 251; break;
                case 218: offset = 166; break;
                case 219: offset = 107; break;
                case 220: offset = 144; break;
                case 221: offset = 211; break;
                case 222: offset = 198; break;
                case 223: offset = 216; break;
                case 224: offset = 121; break;
                case 225: offset = 153; break;
                case 226: offset = 55; break;
                case 227: offset = 165; break;
                case 228: offset = 230; break;
                case 229: offset = 177; break;
                case 230: offset = 125; break;
                case 231: offset = 9; break;
                case 232: offset = 68; break;
                case 233: offset = 183; break;
                case 234: offset = 26; break;
                case 235: offset = 103; break;
                case 236: offset = 184; break;
                case 237: offset = 220; break;
                case 238: offset = 72; break;
                case 239: offset = 105; break;
                case 240: offset = 109; break;
                case 241: offset = 117; break;
                case 242: offset = 14; break;
                case 243: offset = 245; break;
                case 244: offset = 48; break;
                case 245: offset = 118; break;
                case 246: offset = 179; break;
                case 247: offset = 138; break;
                case 248: offset = 242; break;
                case 249: offset = 167; break;
                case 250: offset = 228; break;
                case 251: offset = 253; break;
                case 252: offset = 46; break;
                case 253: offset = 154; break;
                case 254: offset = 110; break;
                default: offset = 213; break;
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
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

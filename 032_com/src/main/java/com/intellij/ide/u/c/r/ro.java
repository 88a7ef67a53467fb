package com.intellij.ide.u.c.r;

import com.intellij.ide.u.P.xd;
import com.intellij.ide.consent.rx;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached reflectively through xd, looked up by numeric keys.
class ro extends Q<com.intellij.ide.aiconsent.W> implements V {

   @NotNull private final rx k;

   @NotNull private final DefaultListModel<com.intellij.ide.u.O> g = new DefaultListModel<>();
   @NotNull private final c p;
   @NotNull private final JPanel V;
   @NotNull private final Disposable W;
   private static final String[] h;
   private static final String[] i;

   // Decodes the encrypted string table into h; i caches the strings decoded by c().
   static {
      String[] decoded = new String[9];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      char chunkLength = '"';
      int pos = -1;
      outer:
      while (true) {
         int seed = 41;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int part = -1;
         while (true) {
            int mode = part;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            boolean checkDone = charCount > 1;
            while (true) {
               if (checkDone) {
                  if (charCount <= index) {
                     String value = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           decoded[count++] = value;
                           if ((pos += chunkLength) < dataLength) {
                              chunkLength = data.charAt(pos);
                              break;
                           }
                           h = decoded;
                           i = new String[9];
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((pos += chunkLength) < dataLength) {
                              chunkLength = data.charAt(pos);
                              continue outer;
                           }
                           data = "";
                           dataLength = ""
                                 .length();
                           chunkLength = '\u0006';
                           pos = -1;
                           break;
                     }
                     seed = 88;
                     pos++;
                     chunk = data.substring(pos, pos + chunkLength);
                     part = 0;
                     break;
                  }
                  checkDone = false;
                  continue;
               }
               int seedValue = seed;
               char[] target = chars;
               int position = index;
               while (true) {
                  char ch = target[position];
                  int mask;
                  switch (index % 7) {
                     case 0:
                        mask = 97;
                        break;
                     case 1:
                        mask = 75;
                        break;
                     case 2:
                        mask = 38;
                        break;
                     case 3:
                        mask = 81;
                        break;
                     case 4:
                        mask = 124;
                        break;
                     case 5:
                        mask = 89;
                        break;
                     default:
                        mask = 80;
                        break;
                  }
                  target[position] = (char) (ch ^ (seedValue ^ mask));
                  index++;
                  if (seed != 0) {
                     checkDone = true;
                     break;
                  }
                  seedValue = seed;
                  target = chars;
                  position = seed;
               }
            }
         }
      }
   }

   ro(@NotNull com.intellij.ide.aiconsent.W model, @NotNull char keyHigh, @NotNull int keyMid, int keyLow,
         @NotNull com.intellij.ide.consent.J action, @NotNull rx licenseSource) throws IllegalAccessException {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long superKey = key ^ 0x5f0fd62f16daL;
      long panelKey = key ^ 0x710d68242688L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long listKey = key ^ 0x6342760f1132L;
      long setupKey = key ^ 0x69012b68612L;
      int setupKeyHigh = (int) (setupKey >>> 48);
      int setupKeyMid = (int) (setupKey << 16 >>> 32);
      int setupKeyLow = (int) (setupKey << 48 >>> 48);
      long nameKey = key ^ 0x13bad345e555L;
      long scrollKey = key ^ 0x2549919ffcb9L;
      long listenerKey = key ^ 0x26a7661d8819L;
      if (model == null) {
         Z(0);
      }

      if (action == null) {
         Z(1);
      }

      if (licenseSource == null) {
         Z(2);
      }

      super(superKey, (com.intellij.ide.consent.N) xd.c(-5269888142525113520L, key).get(null), model);
      try {
         Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
         Method createPanel = xd.d(-5316685020523066632L, key);
         JBPanel panel;
         try {
            panel = (JBPanel) createPanel.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.V = panel;
         this.W = Disposer.newDisposable();
         this.k = licenseSource;
         this.p = new c((DefaultListModel) xd.c(-5249979996759303623L, key).get(this), action, listKey);
         Object[] setupArgs = xd.a(xd.c(-5249887435974455302L, key).get(this), (char) setupKeyHigh, setupKeyMid, setupKeyLow);
         Method setupList = xd.d(-5317261910010329736L, key);
         try {
            setupList.invoke(null, setupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ((c) xd.c(-5249887435974455302L, key).get(this)).setSelectionMode(0);
         ((c) xd.c(-5249887435974455302L, key).get(this)).setExpandableItemsEnabled(true);
         AccessibleContext accessibleContext = ((c) xd.c(-5249887435974455302L, key).get(this)).getAccessibleContext();
         Object[] nameArgs = xd.a(c(1540989990 - 670, -1540989990 - 18476, (int) key), nameKey, new Object[0]);
         Method loadName = xd.d(-5373341763358043052L, key);
         String accessibleName;
         try {
            accessibleName = (String) loadName.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         accessibleContext.setAccessibleName(accessibleName);
         Object[] scrollArgs = xd.a(scrollKey, xd.c(-5249887435974455302L, key).get(this));
         Method createScrollPane = xd.d(-5212734690604487168L, key);
         JScrollPane scrollPane;
         try {
            scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         scrollPane.setHorizontalScrollBarPolicy(31);
         scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
         ((JPanel) xd.c(-5243516231384796364L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
         GroupLayout layout = new GroupLayout(this);
         this.setLayout(layout);
         GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
         GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         layout.setHorizontalGroup(horizontalGroup);
         layout.setVerticalGroup(verticalGroup);
         horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) xd.c(-5243516231384796364L, key).get(this));
         verticalGroup.addComponent(scrollPane).addComponent((JPanel) xd.c(-5243516231384796364L, key).get(this));
         ((c) xd.c(-5249887435974455302L, key).get(this)).getSelectionModel().addListSelectionListener((event) -> {
            try {
               long lambdaKey = 61591141185522L;
               long selectKey = lambdaKey ^ 0x6d1fb70f0c76L;
               Object[] selectArgs = xd.a((char) (int) (selectKey >>> 48), (int) (selectKey << 16 >>> 32), (int) (selectKey << 48 >>> 48),
                     xd.c(8415151956698780693L, lambdaKey).get(null),
                     (com.intellij.ide.u.O) ((c) xd.c(8375999746589461731L, lambdaKey).get(this)).getSelectedValue());
               Method select = xd.d(8457547631146668287L, lambdaKey);
               try {
                  select.invoke(model, selectArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Object[] itemsArgs = xd.a(xd.c(-5201588027189721571L, key).get(null), (Consumer<List>) list -> {
            try {
               long lambdaKey = 85279116698703L;
               long itemsKey = lambdaKey ^ 0x4706df247d21L;
               boolean flag = q.u();
               List items = list;
               if (flag && items == null) {
                  Object[] emptyArgs = xd.d();
                  Method emptyList = xd.d(2728579808881761120L, lambdaKey);
                  try {
                     items = (List) emptyList.invoke(null, emptyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               Object[] callArgs = xd.a(itemsKey, items);
               Method call = xd.d(2855219001891999284L, lambdaKey);
               try {
                  call.invoke(this, callArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         }, listenerKey);
         Method subscribeItems = xd.d(-5314076051229616870L, key);
         try {
            subscribeItems.invoke(model, itemsArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] selectionArgs = xd.a(xd.c(-5201235032605714676L, key).get(null), (Consumer<com.intellij.ide.u.O>) item -> {
            try {
               long lambdaKey = 9616919482324L;
               Object[] callArgs = xd.a(lambdaKey ^ 0x5b8c800f739dL, item);
               Method call = xd.d(-3745310787890840128L, lambdaKey);
               try {
                  call.invoke(this, callArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         }, listenerKey);
         Method subscribeSelection = xd.d(-5314076051229616870L, key);
         try {
            subscribeSelection.invoke(model, selectionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] detailsArgs = xd.a(xd.c(-5201277210460666882L, key).get(null), (Consumer<com.intellij.ide.u.c.u.ry>) details -> {
            try {
               long lambdaKey = 19095418368433L;
               Object[] callArgs = xd.a(details, lambdaKey ^ 0x5c9d5a80146eL);
               Method call = xd.d(-981610655308549749L, lambdaKey);
               try {
                  call.invoke(this, callArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         }, listenerKey);
         Method subscribeDetails = xd.d(-5314076051229616870L, key);
         try {
            subscribeDetails.invoke(model, detailsArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   void u(long key) {
   }

   @Override
   public void removeNotify() {
      try {
         Disposer.dispose((Disposable) xd.c(-2814731528636118355L, 53865348979489L).get(this));
         super.removeNotify();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void r_2(long key) {
      try {
         long refreshKey = key ^ 0x463873d4b82fL;
         com.intellij.ide.aiconsent.W model = (com.intellij.ide.aiconsent.W) xd.c(-6601425275013724891L, key).get(this);
         Object[] refreshArgs = xd.a(refreshKey);
         Method refresh = xd.d(-6525760937693661224L, key);
         try {
            refresh.invoke(model, refreshArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void u(@NotNull long key, @NotNull List list) {
      try {
         long selectionKey = key ^ 0x4748410f5eb3L;
         long updateKey = key ^ 0x806f5cd6255L;
         boolean flag = q.u();
         Object current = list;
         if (flag) {
            if (current == null) {
               Object[] reportArgs = xd.a(3);
               Method report = xd.d(6530749590701206382L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            com.intellij.ide.aiconsent.W model = (com.intellij.ide.aiconsent.W) xd.c(6607354110016125684L, key).get(this);
            Object[] currentArgs = xd.a(selectionKey, xd.c(6508988523724470921L, key).get(null));
            Method currentSelection = xd.d(6613294788327912198L, key);
            try {
               current = currentSelection.invoke(model, currentArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         com.intellij.ide.u.O selected = (com.intellij.ide.u.O) current;
         ((DefaultListModel) xd.c(6530573340242458556L, key).get(this)).clear();
         ((DefaultListModel) xd.c(6530573340242458556L, key).get(this)).addAll(list);
         Object listComponent = xd.c(6530700947943596671L, key).get(this);
         Object[] updateArgs = xd.a(updateKey);
         Method update = xd.d(6538666540512149698L, key);
         try {
            update.invoke(listComponent, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object value = selected;
         if (key > 0L) {
            if (value != null) {
               Object[] containsArgs = xd.a(selected);
               Method containsCheck = xd.d(6392446385533934261L, key);
               boolean found;
               try {
                  found = (Boolean) containsCheck.invoke(list, containsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!flag) {
                  if (!found) {
                     ((c) xd.c(6530700947943596671L, key).get(this)).setSelectedIndex(0);
                  }
                  return;
               }
               if (found) {
                  ((c) xd.c(6530700947943596671L, key).get(this)).setSelectedValue(selected, true);
                  return;
               }
            }
            Object[] emptyArgs = xd.d();
            Method emptyCheck = xd.d(6398004723231173172L, key);
            try {
               value = emptyCheck.invoke(list, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         boolean empty = (Boolean) value;
         if (!empty) {
            ((c) xd.c(6530700947943596671L, key).get(this)).setSelectedIndex(0);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void u(@Nullable long key, @Nullable com.intellij.ide.u.O item) {
      try {
         Object target = item;
         if (key > 0L) {
            if (target == null) {
               return;
            }
            target = xd.c(-4645766120380053672L, key).get(this);
         }

         ((c) target).setSelectedValue(item, true);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void r(@Nullable com.intellij.ide.u.c.u.ry details, long key) {
      try {
         long viewKey = key ^ 0x204c8b753a24L;
         boolean flag = q.u();
         ((JPanel) xd.c(-1869244168255495680L, key).get(this)).removeAll();
         GroupLayout layout = new GroupLayout((JPanel) xd.c(-1869244168255495680L, key).get(this));
         ((JPanel) xd.c(-1869244168255495680L, key).get(this)).setLayout(layout);
         GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
         GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontalGroup);
         layout.setVerticalGroup(verticalGroup);
         horizontalGroup.addGap(JBUI.scale(20));
         verticalGroup.addGap(JBUI.scale(20));
         if (!flag) {
            return;
         }
         Object target = details;
         if (key >= 0L) {
            if (target != null) {
               Object[] viewArgs = xd.a(details, viewKey, xd.c(-1869545788346166774L, key).get(this),
                     xd.c(-1869436212556565421L, key).get(this));
               Method createView = xd.d(-1836421760619373009L, key);
               q view;
               try {
                  view = (q) createView.invoke(null, viewArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               horizontalGroup.addComponent(view);
               verticalGroup.addComponent(view);
            }

            verticalGroup.addGap(JBUI.scale(8));
            ((JPanel) xd.c(-1869244168255495680L, key).get(this)).revalidate();
            target = xd.c(-1869244168255495680L, key).get(this);
         }
         ((JPanel) target).repaint();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Reports a null argument by its index.
   private static void Z(int argIndex) {
      long key = 63418506003269L;
      boolean flag = q.u();
      String format = c(-981058950 - 25683, 981058950 + 24442, (int) key);
      Object[] args = new Object[3];
      if (flag) {
         switch (argIndex) {
            case 1:
               args[0] = c(-981058950 - 25685, 981058950 + 22849, (int) key);
               break;
            case 2:
               args[0] = c(-981058950 - 25688, 981058950 + (char) -31520, (int) key);
               break;
            case 3:
               args[0] = c(-981058950 - 25687, -981058950 - 31127, (int) key);
               break;
            default:
               args[0] = c(-981058950 - 25686, 981058950 + 27226, (int) key);
               break;
         }
      }

      args[1] = c(-981058950 - 25690, -981058950 + -(char) -20593, (int) key);
      if (flag) {
         switch (argIndex) {
            case 3:
               args[2] = c(-981058950 - 25676, 981058950 + 21268, (int) key);
               break;
            default:
               args[2] = c(-981058950 - 25689, 981058950 + 19574, (int) key);
               break;
         }
      }
      String message = String.format(format, args);
      throw new IllegalArgumentException(message);
   }

   // Decodes an entry of the string table and caches it.
   private static String c(int id, int salt, int key) {
      int slot = (id ^ key ^ 0x1563) & 0xffff;
      if (ro.i[slot] == null) {
         char[] chars = h[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
         case 0:
            shift = 70;
            break;
         case 1:
            shift = 215;
            break;
         case 2:
            shift = 203;
            break;
         case 3:
            shift = 94;
            break;
         case 4:
            shift = 12;
            break;
         case 5:
            shift = 29;
            break;
         case 6:
            shift = 42;
            break;
         case 7:
            shift = 200;
            break;
         case 8:
            shift = 46;
            break;
         case 9:
            shift = 101;
            break;
         case 10:
            shift = 97;
            break;
         case 11:
            shift = 162;
            break;
         case 12:
            shift = 10;
            break;
         case 13:
            shift = 100;
            break;
         case 14:
            shift = 129;
            break;
         case 15:
            shift = 169;
            break;
         case 16:
            shift = 58;
            break;
         case 17:
            shift = 236;
            break;
         case 18:
            shift = 232;
            break;
         case 19:
            shift = 239;
            break;
         case 20:
            shift = 137;
            break;
         case 21:
            shift = 45;
            break;
         case 22:
            shift = 151;
            break;
         case 23:
            shift = 36;
            break;
         case 24:
            shift = 93;
            break;
         case 25:
            shift = 255;
            break;
         case 26:
            shift = 102;
            break;
         case 27:
            shift = 175;
            break;
         case 28:
            shift = 159;
            break;
         case 29:
            shift = 235;
            break;
         case 30:
            shift = 62;
            break;
         case 31:
            shift = 52;
            break;
         case 32:
            shift = 75;
            break;
         case 33:
            shift = 135;
            break;
         case 34:
            shift = 208;
            break;
         case 35:
            shift = 241;
            break;
         case 36:
            shift = 182;
            break;
         case 37:
            shift = 197;
            break;
         case 38:
            shift = 78;
            break;
         case 39:
            shift = 199;
            break;
         case 40:
            shift = 123;
            break;
         case 41:
            shift = 118;
            break;
         case 42:
            shift = 88;
            break;
         case 43:
            shift = 98;
            break;
         case 44:
            shift = 192;
            break;
         case 45:
            shift = 111;
            break;
         case 46:
            shift = 128;
            break;
         case 47:
            shift = 218;
            break;
         case 48:
            shift = 211;
            break;
         case 49:
            shift = 81;
            break;
         case 50:
            shift = 143;
            break;
         case 51:
            shift = 217;
            break;
         case 52:
            shift = 37;
            break;
         case 53:
            shift = 234;
            break;
         case 54:
            shift = 140;
            break;
         case 55:
            shift = 51;
            break;
         case 56:
            shift = 231;
            break;
         case 57:
            shift = 198;
            break;
         case 58:
            shift = 134;
            break;
         case 59:
            shift = 90;
            break;
         case 60:
            shift = 61;
            break;
         case 61:
            shift = 158;
            break;
         case 62:
            shift = 253;
            break;
         case 63:
            shift = 133;
            break;
         case 64:
            shift = 205;
            break;
         case 65:
            shift = 146;
            break;
         case 66:
            shift = 40;
            break;
         case 67:
            shift = 50;
            break;
         case 68:
            shift = 138;
            break;
         case 69:
            shift = 2;
            break;
         case 70:
            shift = 14;
            break;
         case 71:
            shift = 173;
            break;
         case 72:
            shift = 206;
            break;
         case 73:
            shift = 6;
            break;
         case 74:
            shift = 8;
            break;
         case 75:
            shift = 210;
            break;
         case 76:
            shift = 174;
            break;
         case 77:
            shift = 114;
            break;
         case 78:
            shift = 108;
            break;
         case 79:
            shift = 109;
            break;
         case 80:
            shift = 225;
            break;
         case 81:
            shift = 69;
            break;
         case 82:
            shift = 201;
            break;
         case 83:
            shift = 39;
            break;
         case 84:
            shift = 183;
            break;
         case 85:
            shift = 141;
            break;
         case 86:
            shift = 106;
            break;
         case 87:
            shift = 13;
            break;
         case 88:
            shift = 171;
            break;
         case 89:
            shift = 5;
            break;
         case 90:
            shift = 20;
            break;
         case 91:
            shift = 167;
            break;
         case 92:
            shift = 19;
            break;
         case 93:
            shift = 247;
            break;
         case 94:
            shift = 113;
            break;
         case 95:
            shift = 28;
            break;
         case 96:
            shift = 35;
            break;
         case 97:
            shift = 181;
            break;
         case 98:
            shift = 55;
            break;
         case 99:
            shift = 190;
            break;
         case 100:
            shift = 149;
            break;
         case 101:
            shift = 193;
            break;
         case 102:
            shift = 84;
            break;
         case 103:
            shift = 189;
            break;
         case 104:
            shift = 229;
            break;
         case 105:
            shift = 164;
            break;
         case 106:
            shift = 246;
            break;
         case 107:
            shift = 85;
            break;
         case 108:
            shift = 32;
            break;
         case 109:
            shift = 22;
            break;
         case 110:
            shift = 251;
            break;
         case 111:
            shift = 65;
            break;
         case 112:
            shift = 163;
            break;
         case 113:
            shift = 87;
            break;
         case 114:
            shift = 237;
            break;
         case 115:
            shift = 16;
            break;
         case 116:
            shift = 242;
            break;
         case 117:
            shift = 103;
            break;
         case 118:
            shift = 104;
            break;
         case 119:
            shift = 127;
            break;
         case 120:
            shift = 89;
            break;
         case 121:
            shift = 27;
            break;
         case 122:
            shift = 83;
            break;
         case 123:
            shift = 188;
            break;
         case 124:
            shift = 105;
            break;
         case 125:
            shift = 216;
            break;
         case 126:
            shift = 142;
            break;
         case 127:
            shift = 1;
            break;
         case 128:
            shift = 26;
            break;
         case 129:
            shift = 219;
            break;
         case 130:
            shift = 99;
            break;
         case 131:
            shift = 95;
            break;
         case 132:
            shift = 220;
            break;
         case 133:
            shift = 165;
            break;
         case 134:
            shift = 184;
            break;
         case 135:
            shift = 18;
            break;
         case 136:
            shift = 152;
            break;
         case 137:
            shift = 107;
            break;
         case 138:
            shift = 136;
            break;
         case 139:
            shift = 48;
            break;
         case 140:
            shift = 120;
            break;
         case 141:
            shift = 228;
            break;
         case 142:
            shift = 148;
            break;
         case 143:
            shift = 243;
            break;
         case 144:
            shift = 72;
            break;
         case 145:
            shift = 4;
            break;
         case 146:
            shift = 112;
            break;
         case 147:
            shift = 64;
            break;
         case 148:
            shift = 222;
            break;
         case 149:
            shift = 115;
            break;
         case 150:
            shift = 204;
            break;
         case 151:
            shift = 147;
            break;
         case 152:
            shift = 33;
            break;
         case 153:
            shift = 139;
            break;
         case 154:
            shift = 47;
            break;
         case 155:
            shift = 25;
            break;
         case 156:
            shift = 121;
            break;
         case 157:
            shift = 59;
            break;
         case 158:
            shift = 125;
            break;
         case 159:
            shift = 195;
            break;
         case 160:
            shift = 117;
            break;
         case 161:
            shift = 131;
            break;
         case 162:
            shift = 160;
            break;
         case 163:
            shift = 185;
            break;
         case 164:
            shift = 154;
            break;
         case 165:
            shift = 224;
            break;
         case 166:
            shift = 73;
            break;
         case 167:
            shift = 110;
            break;
         case 168:
            shift = 254;
            break;
         case 169:
            shift = 176;
            break;
         case 170:
            shift = 9;
            break;
         case 171:
            shift = 223;
            break;
         case 172:
            shift = 60;
            break;
         case 173:
            shift = 43;
            break;
         case 174:
            shift = 153;
            break;
         case 175:
            shift = 230;
            break;
         case 176:
            shift = 157;
            break;
         case 177:
            shift = 56;
            break;
         case 178:
            shift = 53;
            break;
         case 179:
            shift = 86;
            break;
         case 180:
            shift = 82;
            break;
         case 181:
            shift = 71;
            break;
         case 182:
            shift = 156;
            break;
         case 183:
            shift = 31;
            break;
         case 184:
            shift = 155;
            break;
         case 185:
            shift = 77;
            break;
         case 186:
            shift = 116;
            break;
         case 187:
            shift = 44;
            break;
         case 188:
            shift = 130;
            break;
         case 189:
            shift = 11;
            break;
         case 190:
            shift = 74;
            break;
         case 191:
            shift = 194;
            break;
         case 192:
            shift = 23;
            break;
         case 193:
            shift = 161;
            break;
         case 194:
            shift = 212;
            break;
         case 195:
            shift = 119;
            break;
         case 196:
            shift = 249;
            break;
         case 197:
            shift = 207;
            break;
         case 198:
            shift = 63;
            break;
         case 199:
            shift = 213;
            break;
         case 200:
            shift = 150;
            break;
         case 201:
            shift = 209;
            break;
         case 202:
            shift = 3;
            break;
         case 203:
            shift = 221;
            break;
         case 204:
            shift = 79;
            break;
         case 205:
            shift = 202;
            break;
         case 206:
            shift = 92;
            break;
         case 207:
            shift = 124;
            break;
         case 208:
            shift = 76;
            break;
         case 209:
            shift = 233;
            break;
         case 210:
            shift = 21;
            break;
         case 211:
            shift = 244;
            break;
         case 212:
            shift = 80;
            break;
         case 213:
            shift = 186;
            break;
         case 214:
            shift = 187;
            break;
         case 215:
            shift = 17;
            break;
         case 216:
            shift = 226;
            break;
         case 217:
            shift = 132;
            break;
         case 218:
            shift = 38;
            break;
         case 219:
            shift = 49;
            break;
         case 220:
            shift = 0;
            break;
         case 221:
            shift = 54;
            break;
         case 222:
            shift = 15;
            break;
         case 223:
            shift = 227;
            break;
         case 224:
            shift = 7;
            break;
         case 225:
            shift = 250;
            break;
         case 226:
            shift = 248;
            break;
         case 227:
            shift = 240;
            break;
         case 228:
            shift = 172;
            break;
         case 229:
            shift = 30;
            break;
         case 230:
            shift = 168;
            break;
         case 231:
            shift = 66;
            break;
         case 232:
            shift = 178;
            break;
         case 233:
            shift = 166;
            break;
         case 234:
            shift = 145;
            break;
         case 235:
            shift = 24;
            break;
         case 236:
            shift = 68;
            break;
         case 237:
            shift = 41;
            break;
         case 238:
            shift = 170;
            break;
         case 239:
            shift = 245;
            break;
         case 240:
            shift = 214;
            break;
         case 241:
            shift = 34;
            break;
         case 242:
            shift = 196;
            break;
         case 243:
            shift = 67;
            break;
         case 244:
            shift = 252;
            break;
         case 245:
            shift = 91;
            break;
         case 246:
            shift = 122;
            break;
         case 247:
            shift = 238;
            break;
         case 248:
            shift = 57;
            break;
         case 249:
            shift = 177;
            break;
         case 250:
            shift = 144;
            break;
         case 251:
            shift = 96;
            break;
         case 252:
            shift = 179;
            break;
         case 253:
            shift = 191;
            break;
         case 254:
            shift = 126;
            break;
         default:
            shift = 180;
            break;
         }

         int mixed = salt ^ key;
         int even = (mixed & 0xff) - shift;
         if (even < 0) {
            even += 256;
         }
         int odd = ((mixed & 0xffff) >>> 8) - shift;
         if (odd < 0) {
            odd += 256;
         }

         for (int index = 0; index < chars.length; index++) {
            char ch = chars[index];
            if (index % 2 == 0) {
               chars[index] = (char) (ch ^ even);
               even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char) (ch ^ odd);
               odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xff;
            }
         }

         ro.i[slot] = new String(chars).intern();
      }

      return ro.i[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

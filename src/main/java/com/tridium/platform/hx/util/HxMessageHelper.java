package com.tridium.platform.hx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.hx.HxOp;
import javax.baja.util.LexiconText;

/**
 * One-shot messages: a message added under a key is written by the next writeMessage for that key,
 * then dropped.
 */
public class HxMessageHelper
{
  private HxMessageHelper()
  {
  }

  public static void addMessage(String key, LexiconText text, HxOp op)
  {
    pending.computeIfAbsent(key, k -> new ArrayList<>()).add(text);
  }

  public static void writeMessage(String key, HxOp op)
  {
    List<LexiconText> texts = pending.remove(key);
    if (texts == null) return;
    for (LexiconText text : texts)
      op.getHtmlWriter().w("<div class='hxMessage'>").safe(text.getText(op), false).println("</div>");
  }

  private static final Map<String, List<LexiconText>> pending = new ConcurrentHashMap<>();
}

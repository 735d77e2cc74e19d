package com.tridium.tagdictionary.condition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BBooleanFilter is met by an entity that satisfies its filter: tag ids joined by
 * {@code and}, {@code or}, {@code not} and parentheses, e.g. {@code "hs:ahu or hs:vav"}.
 * A tag id is satisfied when the entity has that tag.
 */
@NiagaraType
@NiagaraProperty(
  name = "filter",
  type = "String",
  defaultValue = ""
)
public class BBooleanFilter
  extends BTagRuleCondition
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property filter = newProperty(0, "", null);

  public String getFilter() { return getString(filter); }

  public void setFilter(String v) { setString(filter, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanFilter.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BBooleanFilter() { }

  public BBooleanFilter(String filter)
  {
    setFilter(filter);
  }

  @Override
  public boolean test(Entity entity)
  {
    return test(makePredicate(getFilter()), entity);
  }

  /**
   * Test the entity with the predicate made from the filter.
   */
  public boolean test(Predicate<Entity> predicate, Entity entity)
  {
    return predicate.test(entity);
  }

  /**
   * Parse a filter into a predicate; an empty or unparsable filter matches nothing.
   */
  public static Predicate<Entity> makePredicate(String filter)
  {
    try
    {
      Parser p = new Parser(filter);
      if (p.tokens.isEmpty()) return e -> false;
      Predicate<Entity> pred = p.parseOr();
      if (p.pos != p.tokens.size()) throw new IllegalArgumentException("unexpected " + p.tokens.get(p.pos));
      return pred;
    }
    catch (Exception e)
    {
      LOGGER.warning("Invalid filter \"" + filter + "\": " + e.getMessage());
      return e2 -> false;
    }
  }

  private static final class Parser
  {
    Parser(String text)
    {
      StringBuilder sb = new StringBuilder();
      for (char c : text.toCharArray())
      {
        if (c == '(' || c == ')' || Character.isWhitespace(c))
        {
          if (sb.length() > 0) tokens.add(sb.toString());
          sb.setLength(0);
          if (!Character.isWhitespace(c)) tokens.add(String.valueOf(c));
        }
        else
        {
          sb.append(c);
        }
      }
      if (sb.length() > 0) tokens.add(sb.toString());
    }

    Predicate<Entity> parseOr()
    {
      Predicate<Entity> left = parseAnd();
      while (accept("or")) left = left.or(parseAnd());
      return left;
    }

    Predicate<Entity> parseAnd()
    {
      Predicate<Entity> left = parseNot();
      while (accept("and")) left = left.and(parseNot());
      return left;
    }

    Predicate<Entity> parseNot()
    {
      if (accept("not")) return parseNot().negate();
      if (accept("("))
      {
        Predicate<Entity> inner = parseOr();
        if (!accept(")")) throw new IllegalArgumentException("missing )");
        return inner;
      }
      if (pos >= tokens.size()) throw new IllegalArgumentException("missing tag id");
      Id id = Id.newId(tokens.get(pos++));
      return e -> e.tags().contains(id);
    }

    boolean accept(String token)
    {
      if (pos < tokens.size() && tokens.get(pos).equals(token))
      {
        pos++;
        return true;
      }
      return false;
    }

    final List<String> tokens = new ArrayList<>();
    int pos;
  }

  private static final Logger LOGGER = Logger.getLogger("tagdictionary");
}

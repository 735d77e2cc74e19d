package com.tridium.tagdictionary.scope;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BTagRuleScope;

/**
 * BOrdScope is a tag rule scope that is defined by a particular ord in the station.
 */
@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
        name = "scopeOrd",
        type = "BOrd",
        defaultValue = "BOrd.NULL"
    ),
    @NiagaraProperty(
        name = "excludedScopeOrds",
        type = "BOrdList",
        defaultValue = "BOrdList.make()",
        facets = @Facet(name = "BFacets.MULTI_LINE", value = "BBoolean.TRUE")
    )
})
public class BOrdScope extends BTagRuleScope {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
//  Property "scopeOrd"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code scopeOrd} property.
   * @see #getScopeOrd
   * @see #setScopeOrd
   */
  public static final Property scopeOrd = newProperty(0, BOrd.NULL,null);
  
  /**
   * Get the {@code scopeOrd} property.
   * @see #scopeOrd
   */
  public BOrd getScopeOrd() { return (BOrd)get(scopeOrd); }
  
  /**
   * Set the {@code scopeOrd} property.
   * @see #scopeOrd
   */
  public void setScopeOrd(BOrd v) { set(scopeOrd,v,null); }

////////////////////////////////////////////////////////////////
//  Property "excludedScopeOrds"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code excludedScopeOrds} property.
   * @see #getExcludedScopeOrds
   * @see #setExcludedScopeOrds
   */
  public static final Property excludedScopeOrds = newProperty(0, BOrdList.make(), BFacets.make("multiLine", BBoolean.TRUE));
  
  /**
   * Get the {@code excludedScopeOrds} property.
   * @see #excludedScopeOrds
   */
  public BOrdList getExcludedScopeOrds() { return (BOrdList)get(excludedScopeOrds); }
  
  /**
   * Set the {@code excludedScopeOrds} property.
   * @see #excludedScopeOrds
   */
  public void setExcludedScopeOrds(BOrdList v) { set(excludedScopeOrds,v,null); }

////////////////////////////////////////////////////////////////
//  Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }  
  public static final Type TYPE = Sys.loadType(BOrdScope.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    /** 
     * Default constructor
     */
    public BOrdScope() { }
    
    /**
     * Constructor with a root ord for the scope
     * 
     * @param rootOrd {@link BOrd} points to the root for the component scope
     */
    public BOrdScope(BOrd rootOrd) { 
        setScopeOrd(rootOrd);
    }
    
    /**
     * Constructor with a root for the scope and an ord list for defined excluded scopes.
     * 
     * @param rootOrd {@link BOrd} points to the root for the component scope
     * @param excludedOrds {@link BOrdList} of roots excluded from the scope
     */
    public BOrdScope(BOrd rootOrd, BOrdList excludedOrds) {
        setScopeOrd(rootOrd);
        setExcludedScopeOrds(excludedOrds);
    }

    @Override
    public boolean includes(Entity entity) {
        BObject scopeRoot;

        try {
            // Any failure to resolve the scope ord, relative to this scope, means the scope
            // includes nothing.
            scopeRoot = getScopeOrd().get(this);
        } catch (Exception ignored) {
            return false;
        }

        final Set<BObject> excludedScopeRoots = excludedScopeRoots();
        // Walks from the entity itself up through its parents. At each level the exclusion check
        // runs first, so an excluded root equal to or below the scope root wins. An excluded ord
        // above the scope root is never reached, because the walk stops at the scope root.
        for (Entity e = entity; e != null; e = getParent(e)) {
            if (excludedScopeRoots.contains(e)) {
                return false;
            } else if (scopeRoot.equals(e)) {
                return true;
            }
        }
        
        // Special case where component space is root of scope
        if (entity instanceof BComponent && scopeRoot instanceof BComponentSpace && 
            scopeRoot.equals(((BComponent)entity).getComponentSpace())) { 
           // Checked only after the walk, so an entity under an excluded root stays excluded even
           // when the whole component space is the scope.
           return true;
        }

        return false;
    }

    // Resolved again on every call. Ords that fail to resolve are skipped rather than failing the
    // scope. Set lookup relies on equals and hashCode of the resolved objects.
    protected Set<BObject> excludedScopeRoots() {
        Set<BObject> excludedScopeRoots = new HashSet<>();
    
        BOrd[] excludedScopeOrds = getExcludedScopeOrds().toArray();
        for (BOrd ord : excludedScopeOrds) {
            try {
                BObject excludedRoot = ord.get(this);
                excludedScopeRoots.add(excludedRoot);
            } catch (Exception e) {}
        }
    
        return excludedScopeRoots;
    }

    // Uses the component parent first, otherwise the endpoint of the PARENT relation, so entities
    // outside the component tree can still be walked. A null result ends the walk in includes.
    protected Entity getParent(Entity child) {
        if (child instanceof BComponent) {
            Entity parent = (Entity) ((BComponent) child).getParent();
            if (parent != null) return parent;
        }

        Optional<Relation> rparent = child.relations().get(BNiagaraTagDictionary.PARENT);
        if (rparent.isPresent()) return rparent.get().getEndpoint();

        return null;
    }

}

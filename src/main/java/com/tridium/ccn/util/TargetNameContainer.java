/*
 * Treats a name as taken if the target component has a slot with that escaped name, or the
 * duplicates map holds it.
 */
package com.tridium.ccn.util;

import com.tridium.util.ObjectUtil;

import java.util.HashMap;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

public class TargetNameContainer implements ObjectUtil.NameContainer {
	
	BComponent target;
	HashMap dups;
	
	public TargetNameContainer(BComponent target, HashMap duplicateNames) 
	{
		this.target = target;
		this.dups = duplicateNames;
	}

	public boolean contains(String name) {
		// Both lookups use the escaped form, so duplicates-map keys must be escaped names to
		// match.
		name = SlotPath.escape(name);
		
		return target.asComponent().getSlot(name)!=null || dups.get(name)!=null;
	}
}

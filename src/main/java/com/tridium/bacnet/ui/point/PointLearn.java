/*
 * Builds the discovery side of a BACnet point manager: a tree of discovered points, the table
 * columns that show them, the point types that can be made from each one, and the test for whether
 * a database point already stands for a discovered entry. When the discover job finishes,
 * jobComplete reads its child BDiscoveryPoint entries as the tree roots. Expanding a node asks the
 * same job to discover that entry's children. toTypes uses the device's PropertyInfo, held through
 * pointManager, to rank the offered point types.
 */
package com.tridium.bacnet.ui.point;

import com.tridium.bacnet.asn.AsnConst;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.job.BBacnetDiscoverPointsJob;
import com.tridium.bacnet.job.BDiscoveryPoint;
import com.tridium.bacnet.job.BDiscoveryPointTable;

import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.job.BJob;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComponent;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Abstract, so a subclass bound to a concrete point manager supplies the remaining MgrLearn
 * behaviour.
 */
public abstract class PointLearn extends MgrLearn implements AsnConst
{
	public PointLearn(BBacnetPointManager pointManager)
	{
		super(pointManager);
		// Kept because toTypes needs the manager's device to look up PropertyInfo for each
		// discovered property.
		this.pointManager = pointManager;
	}

	// /////////////////////////////////////////////////////////////////
	// Overriddens
	// /////////////////////////////////////////////////////////////////

	protected BDiscoveryPoint lr(Object o)
	{
		// Every tree node handled here must be a BDiscoveryPoint; any other object makes this cast
		// throw ClassCastException.
		return (BDiscoveryPoint) o;
	}

	/**
	 * Returns the discovery job.
	 */
	BBacnetDiscoverPointsJob getDiscoveryJob()
	{
		// Assumes the manager's job is a points-discovery job; getChildren relies on this to run
		// nested discovery.
		return (BBacnetDiscoverPointsJob) getJob();
	}

	protected MgrColumn[] makeColumns()
	{
		// The same per-instance array is returned on every call, so its column order is the
		// table's column order.
		return dcols;
	}

	/**
	 * Called when the discover points job finishes.
	 */

	public void jobComplete(BJob job)
	{
		job.lease(1); // load the job's children before reading them
		// Only the top-level entries are stored and shown as roots; deeper levels are fetched
		// lazily by getChildren.
		lastLearn = (BDiscoveryPoint[]) job.getChildren(BDiscoveryPoint.class);
		updateRoots(lastLearn);
	}

	/**
	 * Every depth is expandable.
	 */

	public boolean isDepthExpandable(int depth)
	{
		return true;
	}

	/**
	 * Tells whether a discovery point has children.
	 */

	public boolean hasChildren(Object dis)
	{
		return lr(dis).hasChildren();
	}

	/**
	 * Discovers the children of the given discovery point.
	 */

	public Object[] getChildren(Object dis)
	{
		// Each expansion runs a fresh discover on the job for the chosen entry and returns that
		// table's BDiscoveryPoint children.
		BDiscoveryPointTable tbl = getDiscoveryJob().discover(lr(dis));
		return tbl.getChildren(BDiscoveryPoint.class);
	}

	/**
	 * Returns the point types offered for a discovery point, chosen by the
	 * ASN type of its property. Output objects list writable types first.
	 * Returns null where no point type is offered.
	 */

	@Override
	public MgrTypeInfo[] toTypes(Object dis)
	{
		BDiscoveryPoint lr = lr(dis);
		Array typeList = new Array(MgrTypeInfo.class);
		int objectType = lr.getObjectId().getObjectType();
		int propId = lr.getPropertyId();

		// This flag affects only the scalar cases below; the array branch sets its own order.
		boolean writableFirst = false;
		// analog output, binary output, multi-state output
		switch (objectType)
		{
		case 1:
		case 4:
		case 14:
			writableFirst = true;
		}
		// The lookup uses the object type and property id taken above.
		PropertyInfo propInfo = pointManager.getDevice().getPropertyInfo(objectType, propId);
		int asnType = ASN_UNKNOWN;
		// Without device PropertyInfo the ASN type comes from the discovered value's own type, so
		// the ASN_ENUMERATED case below can then never add boolean types.
		if (propInfo == null)
			asnType = AsnUtil.getAsnType(lr.getValue().getType());
		else
			asnType = propInfo.getAsnType();
		switch (asnType)
		{
		case ASN_NOT_LEARNABLE:
			return null;
		// Only elements with an index above zero get types; index zero or less returns null. For
		// example, element 3 of object type 4 yields, in order: boolean writable, boolean, enum
		// writable, enum, numeric writable, numeric, string, string writable.
		case ASN_ARRAY: // array element: types are ordered by object type
			if (lr.getPropertyArrayIndex() > 0)
			{
				switch (lr.getObjectId().getObjectType())
				{
				case 1:
				case 2:
					addNumericTypes(typeList, true);
					addBooleanTypes(typeList, true);
					addEnumTypes(typeList, true);
					addStringTypes(typeList, false);
					return (MgrTypeInfo[]) typeList.trim();
				case 4:
				case 5:
					addBooleanTypes(typeList, true);
					addEnumTypes(typeList, true);
					addNumericTypes(typeList, true);
					addStringTypes(typeList, false);
					return (MgrTypeInfo[]) typeList.trim();
				case 14:
				case 19:
					addEnumTypes(typeList, true);
					addNumericTypes(typeList, true);
					addBooleanTypes(typeList, true);
					addStringTypes(typeList, false);
					return (MgrTypeInfo[]) typeList.trim();
				default:
					addNumericTypes(typeList, false);
					addBooleanTypes(typeList, false);
					addEnumTypes(typeList, false);
					addStringTypes(typeList, false);
					return (MgrTypeInfo[]) typeList.trim();
				}
			}
			else
				return null;
		case ASN_UNKNOWN:
			return null;
		case ASN_NULL:
			return null;
		case ASN_BOOLEAN:
			addBooleanTypes(typeList, writableFirst);
			break;
		// Enum types come first here. For an unsigned property on an analog output (type 1), the
		// list holds eight entries: EnumWritable, EnumPoint, BooleanWritable, BooleanPoint,
		// NumericWritable, NumericPoint, StringPoint, StringWritable.
		case ASN_UNSIGNED:
		case ASN_INTEGER:
			addEnumTypes(typeList, writableFirst);
			addBooleanTypes(typeList, writableFirst);
			addNumericTypes(typeList, writableFirst);
			break;
		case ASN_REAL:
		case ASN_DOUBLE:
			addNumericTypes(typeList, writableFirst);
			break;
		// Boolean types are offered only when the device reports the property type as the BACnet
		// binary present-value enumeration.
		case ASN_ENUMERATED:
			if (propInfo != null
					&& propInfo.getType().equals("bacnet:BacnetBinaryPv"))
				addBooleanTypes(typeList, writableFirst);
			addEnumTypes(typeList, writableFirst);
			break;
		// Any other ASN type falls through, so only the two string types are offered.
		default:
			break;
		}
		// Each case that reaches here ends with the string types, read-only first, regardless of
		// writableFirst.
		addStringTypes(typeList, false);
		return (MgrTypeInfo[]) typeList.trim();
	}

	/**
	 * Each of these four helpers appends exactly two entries, with the writable variant first or
	 * second depending on the flag.
	 */
	void addNumericTypes(Array typeList, boolean writableFirst)
	{
		if (writableFirst)
		{
			typeList.add(MgrTypeInfo.make(BNumericWritable.TYPE));
			typeList.add(MgrTypeInfo.make(BNumericPoint.TYPE));
		}
		else
		{
			typeList.add(MgrTypeInfo.make(BNumericPoint.TYPE));
			typeList.add(MgrTypeInfo.make(BNumericWritable.TYPE));
		}
	}

	void addBooleanTypes(Array typeList, boolean writableFirst)
	{
		if (writableFirst)
		{
			typeList.add(MgrTypeInfo.make(BBooleanWritable.TYPE));
			typeList.add(MgrTypeInfo.make(BBooleanPoint.TYPE));
		}
		else
		{
			typeList.add(MgrTypeInfo.make(BBooleanPoint.TYPE));
			typeList.add(MgrTypeInfo.make(BBooleanWritable.TYPE));
		}
	}

	void addEnumTypes(Array typeList, boolean writableFirst)
	{
		if (writableFirst)
		{
			typeList.add(MgrTypeInfo.make(BEnumWritable.TYPE));
			typeList.add(MgrTypeInfo.make(BEnumPoint.TYPE));
		}
		else
		{
			typeList.add(MgrTypeInfo.make(BEnumPoint.TYPE));
			typeList.add(MgrTypeInfo.make(BEnumWritable.TYPE));
		}
	}

	void addStringTypes(Array typeList, boolean writableFirst)
	{
		if (writableFirst)
		{
			typeList.add(MgrTypeInfo.make(BStringWritable.TYPE));
			typeList.add(MgrTypeInfo.make(BStringPoint.TYPE));
		}
		else
		{
			typeList.add(MgrTypeInfo.make(BStringPoint.TYPE));
			typeList.add(MgrTypeInfo.make(BStringWritable.TYPE));
		}
	}

	/**
	 * Return true if the discovery point 'dis' has the same objectId,
	 * propertyId, and index as the property referred to by the BacnetProxyExt
	 * for 'comp'.
	 */
	public boolean isExisting(Object dis, BComponent comp)
	{
		BDiscoveryPoint learn = lr(dis);
		// Components that are not control points can never match a discovered entry.
		if (comp.getType().is(BControlPoint.TYPE))
		{
			BControlPoint dbPoint = (BControlPoint) comp;
			// Assumes every control point checked here carries a BACnet proxy extension.
			BBacnetProxyExt ext = (BBacnetProxyExt) dbPoint.getProxyExt();
			// An empty index string becomes -1, so an unindexed entry matches only a proxy whose
			// array index is -1. For example, index "2" matches only a proxy with array index 2.
			int ndx = (learn.getIndex().length() > 0 ? Integer.parseInt(learn.getIndex()) : -1);
			return (ext.getObjectId().equals(learn.getObjectId())
					&& ext.getPropertyId().getTag().equals(learn.getPropertyIdentifier())
					&& ext.getPropertyArrayIndex() == ndx);
		}
		return false;
	}

	// /////////////////////////////////////////////////////////////////
	// Attributes
	// /////////////////////////////////////////////////////////////////

	static Lexicon lex = new UiLexicon(PointLearn.class);

	/**
	 * Column labels are read from the lexicon once, when the class loads, and shared by all
	 * instances.
	 */
	static String lexName = lex.getText("learn.objectName");
	static String lexObjectId = lex.getText("learn.objectId");
	static String lexPropertyId = lex.getText("pointManager.property");
	static String lexIndex = lex.getText("pointManager.index");
	static String lexValue = lex.getText("pointManager.value");
	static String lexDescription = lex.getText("pointManager.description");

	/**
	 * Each column reads one BDiscoveryPoint property and passes 0 as its flags.
	 */
	MgrColumn dcolName = new MgrColumn.Prop(lexName, BDiscoveryPoint.objectName, 0);

	MgrColumn dcolObjectId = new MgrColumn.Prop(lexObjectId, BDiscoveryPoint.objectId, 0);
	MgrColumn dcolPropertyId = new MgrColumn.Prop(lexPropertyId, BDiscoveryPoint.propertyIdentifier, 0);
	MgrColumn dcolIndex = new MgrColumn.Prop(lexIndex, BDiscoveryPoint.index, 0);
	MgrColumn dcolValue = new MgrColumn.Prop(lexValue, BDiscoveryPoint.value, 0);
	MgrColumn dcolDescription = new MgrColumn.Prop(lexDescription, BDiscoveryPoint.description, 0);

	MgrColumn[] dcols = new MgrColumn[]
	{ dcolName, dcolObjectId, dcolPropertyId, dcolIndex, dcolValue, dcolDescription };

	BBacnetPointManager pointManager;
	/**
	 * Set by jobComplete and holds the latest root entries; it stays null until a discover job has
	 * completed.
	 */
	BDiscoveryPoint[] lastLearn;
}

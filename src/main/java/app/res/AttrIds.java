/*
 * Holds one fixed public table of resource attribute ids.
 */
package app.res;

public abstract class AttrIds {
	
	public static final int[] attrIds = { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b, 0x7f02000c, 0x7f02001c, 0x7f020026, 0x7f020029, 0x7f02002a, };
	
}

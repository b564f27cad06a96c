/*
 * Exposes one public constant array of four integer ids.
 */
package app.res;

public final class AttrIds {
  public static final int[] attrIds = {2130969063, 2130969064, 2130969065, 2130969066};
}

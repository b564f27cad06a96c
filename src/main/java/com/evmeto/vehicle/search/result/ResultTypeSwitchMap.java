/*
 * A final class with no members, holding no code or state.
 */
package com.evmeto.vehicle.search.result;

public final class ResultTypeSwitchMap {
}

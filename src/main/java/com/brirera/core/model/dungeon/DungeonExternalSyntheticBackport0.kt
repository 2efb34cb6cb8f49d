/*
 * Declares a public class with no members, state or behavior.
 */
package com.brirera.core.model.dungeon

public class `Dungeon$$ExternalSyntheticBackport0` {
}

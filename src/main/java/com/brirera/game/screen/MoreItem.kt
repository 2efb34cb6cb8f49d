/*
 * Bundles a name, an icon string and a no-argument callback into one value.
 */
package com.brirera.game.screen

/**
 * Generated equality compares route by reference, so items with separately created lambdas differ.
 */
data class MoreItem(val name: String, val route: () -> Unit, val icon: String)

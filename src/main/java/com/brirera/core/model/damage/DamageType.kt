/*
 * Kinds of damage, each carrying a display label and a numeric value.
 */
package com.brirera.core.model.damage

enum class DamageType(val display: String, val value: Int) {
    Physic("物理", 1),
}

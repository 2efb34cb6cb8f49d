/*
 * Declares how a role's current Property is read, replaced, shifted by a diff and reset, plus the
 * broke check.
 */
package com.brirera.core.logic.property

import com.brirera.core.model.property.Property

interface PropertyHolder {
    var currentProperty: Property
    fun changeCurrentProperty(diff: Property)
    fun recoverCurrentProperty(diff: Property)
    fun isBroke(): Boolean
    fun setCurrentMoney(value: Long)
    fun clearCurrentMoney()
    fun clearCurrentReputation()
    fun setFullReputation()
}

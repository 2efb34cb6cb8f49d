/*
 * Holds a role's current Property and changes it only by reassigning it. The new value comes from
 * adding or subtracting a Property diff, or from copying with a single field replaced.
 */
package com.brirera.core.logic.property

import com.brirera.core.model.property.Property

class DefaultPropertyHolder : PropertyHolder {
    override var currentProperty: Property = Property()
        set(property) {
            // Stores a copy made with copy(), so the held value is a different instance from the
            // one assigned.
            field = property.copy()
        }

    override fun changeCurrentProperty(diff: Property) {
        currentProperty = currentProperty + diff
    }

    override fun recoverCurrentProperty(diff: Property) {
        currentProperty = currentProperty - diff
    }

    /**
     * Zero or negative money or reputation each count as broke.
     */
    override fun isBroke(): Boolean {
        return currentProperty.money <= 0 || currentProperty.reputation <= 0
    }

    override fun setCurrentMoney(value: Long) {
        currentProperty = currentProperty.copy(money = value)
    }

    override fun clearCurrentMoney() {
        currentProperty = currentProperty.copy(money = 0L)
    }

    override fun clearCurrentReputation() {
        currentProperty = currentProperty.copy(reputation = 0)
    }

    override fun setFullReputation() {
        currentProperty = currentProperty.copy(reputation = 100)
    }
}

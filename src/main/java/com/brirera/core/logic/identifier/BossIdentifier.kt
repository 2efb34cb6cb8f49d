/*
 * A CompanyIdentifier that reports isBoss as true, so NormalHealConsumer's CompanyIdentifier check
 * still treats a boss as the company side.
 */
package com.brirera.core.logic.identifier

class BossIdentifier : CompanyIdentifier() {

    override val isBoss: Boolean
        get() = true
}

@file:JvmName("DamageProcessorKt")

package com.brirera.core.logic.damage.processor

/**
 * Yes/no text for the damage log labels.
 */
internal fun Boolean.display():String{
    return if(this) "是" else "否"
}

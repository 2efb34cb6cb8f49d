/*
 * Immutable level record holding an id with nextExp and totalExp values.
 */
package com.brirera.core.model.level

data class RoleLevel(val id:Int,val nextExp:Long,val totalExp:Long)

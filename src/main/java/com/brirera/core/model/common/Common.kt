package com.brirera.core.model.common

/**
 * One row of common.txt; num stays text because some rows hold comma-separated lists.
 */
data class Common(
    val id: Int,
    val name: String,
    val num: String,
    val isValid: Int,
)

/*
 * Exposes read-only boolean switches for code to query during debugging.
 */
package com.brirera.core.debug

interface CoreDebugConfig {
    val easySkill: Boolean
    val noCardLimit: Boolean
    val cd1: Boolean
    val noSalary: Boolean
    val reputation100: Boolean
    val companyNoBroke: Boolean
}

/*
 * Task record with a generated Moshi adapter, where `done` defaults to false when absent.
 */
package com.brirera.core.model.task

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameTask(
  val id: Int,
  val desc: String,
  val type: Int,
  val subType: Int,
  val num: Int,
  val levelLimit: List<Int>,
  val done: Boolean = false
)

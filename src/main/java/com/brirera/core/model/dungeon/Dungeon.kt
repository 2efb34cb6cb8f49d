/*
 * Holds one dungeon's fields as an immutable value with field-wise equality; isBoss is false
 * unless given.
 */
package com.brirera.core.model.dungeon

public data class Dungeon(
  public val id: Int,
  public val name: String,
  public val money: Long,
  public val brand: Int,
  public val moneyFlow: Long,
  public val salary: Int,
  public val rulesNum: Int,
  public val rulesLevel: Int,
  public val rewardSpecial: List<Int>,
  public val reward: List<Int>,
  public val rewardExp: Int,
  public val isBoss: Boolean = false,
)

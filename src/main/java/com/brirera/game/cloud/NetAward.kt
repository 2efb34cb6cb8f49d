package com.brirera.game.cloud

/**
 * A server answer for awards and the ad skip: awardString is the hex AES text keyed by the player's
 * id, count how many ad requests it covers.
 */
data class NetAward(val awardString: String, val count: Int)

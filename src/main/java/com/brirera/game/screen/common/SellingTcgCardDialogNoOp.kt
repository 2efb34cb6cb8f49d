package com.brirera.game.screen.common

// Empty default callback for SellingTcgCardDialog.
private object SellingTcgCardDialogNoOp : () -> Unit {
    /**
     * Has no side effects; as an object, all uses share one instance.
     */
    override fun invoke() {
    }
}

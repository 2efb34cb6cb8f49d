/*
 * When DebugManager.debug is true, invoking it sets the debug rules dialog flag to true; otherwise
 * it does nothing.
 */
package com.brirera.game.screen.company

import com.brirera.game.debug.DebugManager
import com.brirera.game.repository.Dialogs

internal object CompanyRulesDebugOpener: () -> Unit {

    override fun invoke() {
        if (DebugManager.debug)
            Dialogs.debugRulesDialog.value = true
    }
}

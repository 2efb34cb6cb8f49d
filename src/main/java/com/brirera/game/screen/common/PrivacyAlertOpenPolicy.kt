/*
 * Starts an ACTION_VIEW intent for a fixed web address from the activity held by GameApp.instance,
 * with an empty options Bundle.
 */
package com.brirera.game.screen.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brirera.game.application.GameApp

val PrivacyAlertOpenPolicy = {
    ContextCompat.startActivity(
        GameApp.instance.activity,
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://docs.example/shared-note-one")
        ),
        Bundle()
    )
}

/*
 * Shows a login result dialog driven by the shared state in GameApp.instance.loginData.
 * LoginDataDialog renders CommonDialog only while that state's show flag is set. It passes
 * loginDataDialogContentLambda, which reads dialogText, buttonText and buttonLink from the same
 * state when it composes. Both the close action and the content's button hide the dialog by
 * writing back a copy with show false. The button first opens buttonLink through an ACTION_VIEW
 * intent when the link is non-empty.
 */
package com.brirera.game.screen.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import com.brirera.game.application.GameApp
import com.brirera.game.model.LoginData
import com.brirera.game.screen.dialog.CommonDialog
import com.brirera.game.ui.theme.paddingHuge

/**
 * 游戏内消息
 */
internal val loginDataDialogContentLambda: @Composable BoxScope.() -> Unit = {
    Column(
        Modifier.padding(horizontal = paddingHuge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(paddingHuge))

        Text(
            GameApp.instance.loginData.value.dialogText,
            style = MaterialTheme.typography.h3,
        )

        // Takes the leftover height of the Column, pushing the button row toward the bottom of the
        // dialog.
        Spacer(Modifier.weight(1f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty buttonText falls back to the default label.
            GameButton(
                style = ButtonStyle.RectGreen, text = GameApp.instance.loginData.value.buttonText.ifEmpty { "确定" }
            ) {
                // With an empty link, the button only closes the dialog.
                if (GameApp.instance.loginData.value.buttonLink.isNotEmpty()) {
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            GameApp.instance.loginData.value.buttonLink
                        )
                    )
                    // Launches from the app's stored activity rather than a composable context,
                    // with an empty options Bundle.
                    ContextCompat.startActivity(GameApp.instance.activity, intent, Bundle())
                }
                // Hides the dialog whether or not a link was opened.
                GameApp.instance.loginData.value = GameApp.instance.loginData.value.copy(show = false)
            }
        }
        Spacer(Modifier.size(paddingHuge))
    }
}

@Composable
fun LoginDataDialog() {
    // The dialog shows only while show is true; closing copies the state with show false, keeping
    // the other fields.
    if (GameApp.instance.loginData.value.show) {
        CommonDialog(
            "登录结果",
            showClose = true,
            onDismissRequest = {
                GameApp.instance.loginData.value =
                    GameApp.instance.loginData.value.copy(show = false)
            }, content = loginDataDialogContentLambda)
    }
}

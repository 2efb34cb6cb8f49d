/*
 * Shows a one-field text editor drawn with a textfield image, centered in a full-width row of
 * fixed height. Edits are written straight into the caller's MutableState, so the caller owns the
 * text and sees every change.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.textFieldHeight
import com.brirera.game.ui.theme.textFieldHeightRate
import com.brirera.game.ui.theme.textFieldMaxWidth

@Composable
fun DecorateTextField(
    text: MutableState<String>
){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(textFieldHeight),
        contentAlignment = Alignment.Center
    ){
        // Every edit replaces text.value, and the resulting recomposition feeds the new value back
        // in, so the field keeps no text of its own.
        BasicTextField(
            value = text.value,
            onValueChange = {
                text.value = it
            },
            textStyle = MaterialTheme.typography.h4,
            cursorBrush = SolidColor(Color.White),
            decorationBox = @Composable { innerTextField ->
                Image(
                    modifier = Modifier
                        .width(textFieldMaxWidth)
                        .height(textFieldHeight),
                    painter = painterResource(R.drawable.ui_textfield),
                    contentDescription = "",
                    contentScale = ContentScale.Inside
                )
                // Limits the typed text to 60% of the available width and to textFieldHeight times
                // textFieldHeightRate in height, centered, rather than the image's full size.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(textFieldHeight*textFieldHeightRate),
                    contentAlignment = Alignment.Center
                ){
                    // The editable text and cursor appear only where innerTextField is called, so
                    // this call must stay inside the decoration.
                    innerTextField()
                }
            }
        )
    }
}

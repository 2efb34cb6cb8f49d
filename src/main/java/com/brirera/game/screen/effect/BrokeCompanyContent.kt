/*
 * Draws a full-screen broken-company scene: a cropped background picture with rounded corners, and
 * above it a fixed-height panel holding a shaded band, two pictures that slide toward each other,
 * and two captions. The caller drives the slide through effectIndex, which is read only inside the
 * offset lambdas, so each change moves the pictures at placement time instead of recomposing. As
 * an AnimatedVisibilityScope extension, it can only be called inside animated-visibility content.
 */
package com.brirera.game.screen.effect

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.brirera.game.R
import com.brirera.game.repository.Repository
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.brokeWidth
import com.brirera.game.ui.theme.fullScreenDialogHeight
import com.brirera.game.ui.theme.gapHuge
import com.brirera.game.ui.theme.gapLarge
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium

@Composable
fun AnimatedVisibilityScope.BrokeCompanyContent(effectIndex: State<Float>) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Fills the whole outer box; Crop keeps the aspect ratio and cuts off overflow, and the
        // clip rounds the corners by paddingMedium.
        Image(
            painter = painterResource(id = R.drawable.career_broke),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(paddingMedium)),
            contentScale = ContentScale.Crop
        )
        // The panel is full width but only fullScreenDialogHeight tall, so the band and pictures
        // sit near its top and the captions near its bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(fullScreenDialogHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The band starts paddingHuge above the pictures' top edge (gapLarge) and is
            // brokeWidth plus twice paddingHuge tall, so it extends paddingHuge past both picture
            // edges.
            Spacer(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = gapLarge - paddingHuge)
                    .height(brokeWidth + paddingHuge + paddingHuge)
                    .fillMaxWidth()
                    .background(b50)
            )
            Image(
                painter = painterResource(id = R.drawable.broke2),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = gapLarge)
                    .size(brokeWidth)
                    .offset {
                        // Converts effectIndex from dp to pixels and truncates; for example, 20f
                        // at density 2 moves the left picture 40 px right. The offset comes after
                        // padding and size in the chain, so it shifts the picture without resizing
                        // it.
                        IntOffset(
                            x = effectIndex.value.dp.toPx().toInt(),
                            y = 0
                        )
                    }
            )
            Image(
                painter = painterResource(id = R.drawable.broke1),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = gapLarge)
                    .size(brokeWidth)
                    .offset {
                        // The negated shift mirrors the left picture: the same 20f moves this one
                        // 40 px left, so both close in by equal amounts.
                        IntOffset(
                            x = -effectIndex.value.dp.toPx().toInt(),
                            y = 0
                        )
                    }
            )
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter) // 设置对齐方式
                    .padding(bottom = gapHuge + gapLarge) // 底部间隔
                    .fillMaxWidth(), // 撑满父布局宽度
                horizontalAlignment = Alignment.CenterHorizontally, // 水平方向居中
                verticalArrangement = Arrangement.Top // 内部按顶部排列
            ) {
                // Both captions fill the width with a b50 background and vertical padding, so they
                // form stacked bands across the panel.
                Text(
                    text = Repository.company.value.name,
                    modifier = Modifier.fillMaxWidth().background(b50).padding(vertical = paddingMedium),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1
                )
                // Shows the message held in Effects.brokeCompanyString, which
                // BrokeCompanyEffectReset replaces with a random pick from getBrokenStrings.
                Text(
                    text = Effects.brokeCompanyString.value,
                    modifier = Modifier.fillMaxWidth().background(b50).padding(vertical = paddingMedium),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1
                )
            }
        }
    }
}

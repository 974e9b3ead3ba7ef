/*
 * Stateless Compose buttons for the editor screens, each driven only by its parameters and an
 * onClick callback, with colors mostly taken from MaterialTheme. GradientButton paints its
 * background through angledGradientBackground, which hands drawing to drawGradientRoundRect. That
 * function works out a gradient line through the rectangle's center at a given angle, long enough
 * to reach the rectangle's edges, then fills a rounded rectangle with it. The other composables
 * wrap Material Button, Surface or IconButton with fixed sizes, shapes and theme colors.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

@Composable
fun GradientButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primaryColor: Color,
    secundary: Color,
    painter: Painter,
    text: String,
) {
    // The caller's modifier is chained after the gradient, click handling and 110dp minimum
    // height, so the gradient and click area cover whatever size results from all of them.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .angledGradientBackground(listOf(primaryColor, secundary), 30f)
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = 110.dp)
            .then(modifier),
    ) {
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painter,
                contentDescription = text,
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
        }
    }
}

/**
 * Uses drawBehind, so the gradient is painted under the content of whatever it is applied to. The
 * corner radius defaults to 12dp.
 */
fun Modifier.angledGradientBackground(
    colors: List<Color>,
    degrees: Float,
    radius: Dp = 12.dp
) = then(
    Modifier.drawBehind() {
        drawGradientRoundRect(colors, degrees, radius)
    }
)

fun DrawScope.drawGradientRoundRect(
    colors: List<Color>,
    degrees: Float,
    radius: Dp = 12.dp
) {
    // This is the angle of the diagonal from the center to a corner, in radians. For a 200x100
    // rect it is atan2(100, 200) ≈ 0.4636. It is 0 when the height is 0 and π/2 when the width is
    // 0, and the function then returns without drawing.
    val cornerAngle = atan2(size.height.toDouble(), size.width.toDouble()).toFloat()
    if (cornerAngle == 0f || cornerAngle == (PI / 2).toFloat()) return

    // Normalizes the degrees into [0, 360) and converts them to radians. For example, -30 becomes
    // 330, then about 5.76 rad.
    val angle = (degrees % 360.0f)
        .let { if (it < 0) it + 360 else it }
        .let { (it * PI / 180).toFloat() }

    // Length of the gradient line through the center, so it reaches the edges of the rect
    var rectangleDiagonal: Float = Float.NaN

    // Within cornerAngle of horizontal, the line exits through the left and right edges, so its
    // length is width / cos. The later branches handle the top and bottom edges (sin) and the
    // opposite sides, where they negate because cos or sin is negative there.
    if (angle in 0f..cornerAngle || angle in (2 * PI - cornerAngle)..(2 * PI)) {
        rectangleDiagonal = size.width / cos(angle)
    } else if (angle in cornerAngle..(PI - cornerAngle).toFloat()) {
        // Example: a 200x100 rect at 30° gives 0.5236 rad, which is above 0.4636, so this branch
        // runs. The length is 100 / sin(30°) = 200.
        rectangleDiagonal = size.height / sin(angle)
    } else if (angle in (PI - cornerAngle)..(PI + cornerAngle)) {
        rectangleDiagonal = -size.width / cos(angle)
    } else if (angle in (PI + cornerAngle)..(2 * PI - cornerAngle)) {
        rectangleDiagonal = -size.height / sin(angle)
    } else rectangleDiagonal = hypot(size.width, size.height)

    // Half the length is projected onto x and y, so start and end sit symmetrically about the
    // center. DrawScope's y axis points down, so positive angles run clockwise on screen. In the
    // 200x100, 30° example the offsets are 86.6 and 50, giving a start of (13.4, 0) and an end of
    // (186.6, 100), which touch the top and bottom edges.
    val endOffsetX = cos(angle) * rectangleDiagonal / 2
    val endOffsetY = sin(angle) * rectangleDiagonal / 2

    // Fills the full draw size, converting the Dp radius to pixels with the scope's density.
    drawRoundRect(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(center.x - endOffsetX, center.y - endOffsetY),
            end = Offset(center.x + endOffsetX, center.y + endOffsetY),
        ),
        size = size,
        cornerRadius = CornerRadius(radius.toPx())
    )
}

@Composable
fun VolumeChangeButton(
    onClick: () -> Unit,
    painter: Painter,
    contentDescription: String?,
) {
    // Zero content padding keeps the 14dp icon centered inside the 32dp square. The container is
    // the tertiary color at 10% alpha, behind a full-strength tertiary icon.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(5.dp),
        contentPadding = PaddingValues(0.dp),
        modifier = Modifier.size(32.dp),
        colors = ButtonDefaults.buttonColors(
            contentColor = MaterialTheme.colorScheme.tertiary,
            containerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.1f),
        ),
        content = {
            Icon(
                modifier = Modifier.size(14.dp),
                painter = painter,
                contentDescription = contentDescription,
            )
        }
    )
}


@Composable
fun FlowItem(
    text: String,
    onClick: () -> Unit,
    isChecked: Boolean,
    enabled: Boolean
) {
    // A checked item is solid primary with background-colored text. An unchecked one gets a 10%
    // primary tint with 90% primary text. When enabled is false, Button uses the faint disabled
    // colors whatever isChecked is.
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = when (isChecked) {
                true -> MaterialTheme.colorScheme.primary
                false -> MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
            },
            disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
            contentColor = when (isChecked) {
                true -> MaterialTheme.colorScheme.background
                false -> MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
            },
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
        ),
        contentPadding = PaddingValues(0.dp),
        content = {
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = text,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    )
}

@Composable
fun ShareButton(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String?,
    iconPainter: Painter,
    color: Color,
    onClick: () -> Unit,
) {
    // The same shape is shared by the Surface and the colored inner background, so the clickable
    // area's outline matches the painted tile.
    val shape= RoundedCornerShape(15.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Surface is transparent and handles the click. The inner Column paints the color,
        // giving a 48dp tile with the icon centered.
        Surface(
            modifier = Modifier.size(48.dp),
            shape = shape,
            color = Color.Transparent,
            onClick = onClick,
            content = {
                Column(
                    modifier = Modifier
                        .height(48.dp)
                        .background(color, shape),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = iconPainter,
                        contentDescription = contentDescription,
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        )

        // Leaves an 8dp gap between the tile and its label.
        Spacer(Modifier.size(8.dp))

        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

@Composable
fun ButtonPlay(
    onClick: () -> Unit, size: Dp, iconSize: Dp = 16.dp, painter: Painter, contentDescription: String?,
) {
    // The size parameter sets the button box and iconSize sets the glyph, which defaults to 16dp.
    // The container is primary with a background-colored icon.
    IconButton(
        modifier = Modifier.size(size),
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.background,
        ),
    ) {
        Icon(
            modifier = Modifier.size(iconSize),
            painter = painter,
            contentDescription = contentDescription,
        )
    }
}

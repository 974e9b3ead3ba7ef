/*
 * Text pieces of the converter's formats sheet: a titled section with its detail line and a list
 * of bullet points, and the bold italic label of the save button.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stacks a bold title, a detail line with 4 dp padding above and below, and then the caller's
 * content. The column has 16 dp side padding, and contentBottom sets only the bottom padding, 16
 * dp unless given.
 */
@Composable
fun SectionDescription(
    title: String,
    detail: String,
    contentBottom: Dp = 16.dp,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = contentBottom)
    ) {
        Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(
            text = detail,
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        content()
    }
}

/**
 * Emits one bullet Text per point with no container of its own, so the points stack only inside a
 * column such as SectionDescription's content. An empty list emits nothing.
 */
@Composable
fun SectionPoints(points: List<String>) {
    points.forEach {
        Text(
            text = "• $it",
            modifier = Modifier.padding(start = 8.dp, bottom = 2.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Keeps the theme's default text style and overrides only the weight and the font style.
 */
@Composable
fun TextRobotoBoldItalic(text: String) {
    Text(text = text, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
}

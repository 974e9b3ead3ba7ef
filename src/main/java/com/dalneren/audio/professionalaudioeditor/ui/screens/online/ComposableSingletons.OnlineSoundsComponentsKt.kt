package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dalneren.audio.professionalaudioeditor.R

internal object ComposableSingletons {
    internal object OnlineSoundsComponentsKt {
        /**
         * Etiqueta "Reintentar" en el botón de error de descarga.
         */
        internal var lambda_1: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.try_again)
            )
        }

        /**
         * Icono de reintento cuando la descarga falló.
         */
        internal var lambda_2: @Composable RowScope.() -> Unit = {
            Icon(
                contentDescription = "Retry download",
                imageVector = Icons.Rounded.Refresh,
                modifier = Modifier.size(16.dp)
            )
        }

        /**
         * Icono de descarga cuando la canción aún no está descargada.
         */
        internal var lambda_3: @Composable RowScope.() -> Unit = {
            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(R.drawable.ic_download),
                contentDescription = "Download song"
            )
        }

        /**
         * Icono de reintento cuando la descarga falló.
         */
        internal var lambda_4: @Composable RowScope.() -> Unit = {
            Icon(
                contentDescription = "Retry download",
                imageVector = Icons.Rounded.Refresh,
                modifier = Modifier.size(16.dp)
            )
        }

        /**
         * Icono de descarga cuando la canción no está descargada.
         */
        internal var lambda_5: @Composable RowScope.() -> Unit = {
            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(R.drawable.ic_download),
                contentDescription = "Download song"
            )
        }

        /**
         * Contenido de [SubcomposeAsyncImage]. Muestra un icono de nota musical
         * cuando la imagen aún no carga o falló.
         */
        internal var lambda_6: @Composable SubcomposeAsyncImageScope.() -> Unit = {
            // Si la imagen remota cargó correctamente, mostramos el contenido real.
            // Si está en Loading o Error, dibujamos el icono placeholder centrado.
            val painterState = painter.state
            if (painterState is AsyncImagePainter.State.Loading || painterState is AsyncImagePainter.State.Error) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_song_note),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .animateContentSize(),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            } else {
                SubcomposeAsyncImageContent()
            }
        }
    }
}

/*
 * Root composable of the activity: keeps a kind 1 content body and runs it in the current
 * composition.
 */
package com.elrino.iptv

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.di.AppModule
import app.playback.ContentLambda3
import app.playlist.ActivationRepository

/**
 * The root of the UI that MainActivity shows. Its body is ContentLambda3 kind 1: the activation gate, then the
 * app's content once the device may open it.
 */
@Composable
fun MainActivityScreen(module: AppModule, repository: ActivationRepository, activity: MainActivity, savedInstanceState: Bundle?) {
    // Keyed on all four arguments, so a new activity or bundle builds a fresh body while plain
    // recomposition reuses it.
    val body = remember(module, repository, activity, savedInstanceState) {
        ContentLambda3(module, repository, activity, savedInstanceState, 1)
    }
    body.invoke(currentComposer, 0)
}

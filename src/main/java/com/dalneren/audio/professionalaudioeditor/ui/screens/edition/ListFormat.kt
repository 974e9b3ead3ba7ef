/*
 * Names two layout modes, Grid and List, as an enum with no other state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

enum class ListFormat { Grid, List }

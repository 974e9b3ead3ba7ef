package com.dalneren.audio.professionalaudioeditor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import com.dalneren.audio.professionalaudioeditor.ads.GoogleMobileAdsConsentManager
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.audio.professionalaudioeditor.billing.BillingClientLifecycle
import com.dalneren.audio.professionalaudioeditor.ui.navigation.MainNavigationScreen
import com.dalneren.audio.professionalaudioeditor.ui.theme.AudioEditorTheme
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {

    private val audioRecorderService = mutableStateOf<AudioRecorderService?>(null)

    private val recorderConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            audioRecorderService.value = (service as AudioRecorderService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            audioRecorderService.value = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val billingClientLifecycle = BillingClientLifecycle.getInstance(applicationContext)
        lifecycle.addObserver(billingClientLifecycle)
        val billingViewModel = ViewModelProvider(this, BillingViewModel.Factory(billingClientLifecycle))[BillingViewModel::class.java]
        billingViewModel.buyEvent.observe(this) { params ->
            params?.let { billingClientLifecycle.launchBillingFlow(this, it) }
        }
        val consentManager = GoogleMobileAdsConsentManager.getInstance(this)
        consentManager.gatherConsent(this) {
            if (consentManager.canRequestAds) MobileAds.initialize(this)
        }
        bindService(Intent(this, AudioRecorderService::class.java), recorderConnection, Context.BIND_AUTO_CREATE)

        setContent {
            AudioEditorTheme {
                MainNavigationScreen(billingViewModel, audioRecorderService = audioRecorderService.value)
            }
        }
    }

    override fun onDestroy() {
        unbindService(recorderConnection)
        super.onDestroy()
    }
}

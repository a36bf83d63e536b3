package com.lf.scan.fengyue.app

import android.app.Application
import app.core.base.base.Dependency
import app.dsl.ConfigBlock
import app.dsl.FourthSection
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidLogger(Level.ERROR) // other levels crash: Koin 2 measures time with an old kotlin.time API
            androidContext(this@App)
            modules(listOf(module(moduleDeclaration = ConfigBlock), module { single { Dependency() }; factory(definition = FourthSection) }))
        }
    }

    companion object {
        lateinit var instance: App
            private set
    }
}

/*
 * Dagger module supplying one app-wide DefaultSoapTransportFactory, built with no arguments, to
 * whatever injects that type.
 */
package com.melvitec.cinemark.di

import com.melvitec.cinemark.webservices.DefaultSoapTransportFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object NetworkModule {

    @Provides
    @Singleton
    fun provideSoapTransportFactory(): DefaultSoapTransportFactory = DefaultSoapTransportFactory()
}

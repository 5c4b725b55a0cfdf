/*
 * Dagger module that builds a single SoapTransportFactory for the app, bound to one fixed SOAP
 * endpoint.
 */
package com.melvitec.cinemark.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object SoapModule {

    /**
     * Every injected SoapTransportFactory shares this one instance and endpoint.
     */
    @Provides
    @Singleton
    fun provideSoapTransportFactory(): SoapTransportFactory =
        SoapTransportFactory("https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
}

/*
 * Builds the Retrofit service for PrideViaApi lazily and wraps each request to run on the io
 * scheduler. call defers the request, so api() reads the base URL only at subscription. An
 * HttpException is turned into a PrideViaApiException carrying its status code; any other error
 * passes through unchanged.
 */
package io.pridevia.pridevia.data.network.api

import com.google.gson.Gson
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.data.api.PrideViaApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Runs a call to the server at AppSettings.baseUrl() (read when the call is subscribed) on the io
 * scheduler; an error answer becomes a PrideViaApiException read from its JSON body.
 */
object ApiClient {

    private val client = OkHttpClient()
    private var url: String? = null
    private var api: PrideViaApi? = null

    @Synchronized
    private fun api(): PrideViaApi {
        val baseUrl = AppSettings.baseUrl()
        // Rebuilds the service whenever the base URL differs from the last build, reusing the one
        // OkHttpClient. @Synchronized keeps two subscribers from building at once and racing on
        // url and api.
        if (api == null || baseUrl != url) {
            api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PrideViaApi::class.java)
            url = baseUrl
        }
        return api!!
    }

    fun <T> call(request: (PrideViaApi) -> Observable<T>): Observable<T> =
        Observable.defer { request(api()) }
            .onErrorResumeNext(Function<Throwable, ObservableSource<T>> { Observable.error(toApiError(it)) })
            .subscribeOn(Schedulers.io())

    private fun toApiError(t: Throwable): Throwable {
        if (t !is HttpException) return t
        // A body Gson cannot parse yields a null ApiError instead of failing, so the status code
        // still reaches PrideViaApiException.
        val error = try {
            Gson().fromJson(t.response()?.errorBody()?.string(), ErrorBody::class.java)?.error
        } catch (e: RuntimeException) {
            null
        }
        return PrideViaApiException(t.code(), error)
    }

    private class ErrorBody {
        var error: PrideViaApiException.ApiError? = null
    }
}

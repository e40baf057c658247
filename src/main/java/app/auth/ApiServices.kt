package app.auth

import android.content.Context
import net.norlatro.tunnels.R
import net.norlatro.tunnels.data.appconfig.AppConfigApi
import net.norlatro.tunnels.data.auth.AuthApi
import net.norlatro.tunnels.data.auth.DeviceApi
import net.norlatro.tunnels.data.auth.UserApi
import net.norlatro.tunnels.data.subscription.SubscriptionApi
import net.norlatro.tunnels.data.support.FeedbackApi
import net.norlatro.tunnels.data.vpn.VpnApi
import net.norlatro.tunnels.sync.SyncManifestApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's REST client: one OkHttp client with the header, bearer and clock-skew interceptors and
 * the 401 authenticator, and the Retrofit services built on it.
 *
 * The base URL is a setting: the system property [BASE_URL_PROPERTY] when set, else the string
 * resource `api_base_url`.
 */
object ApiServices {

    const val BASE_URL_PROPERTY = "tunnels.api.base_url"

    lateinit var baseUrl: String
        private set
    lateinit var authApi: AuthApi
        private set
    lateinit var userApi: UserApi
        private set
    lateinit var deviceApi: DeviceApi
        private set
    lateinit var vpnApi: VpnApi
        private set
    lateinit var subscriptionApi: SubscriptionApi
        private set
    lateinit var appConfigApi: AppConfigApi
        private set
    lateinit var syncApi: SyncManifestApi
        private set
    private lateinit var feedback: FeedbackApi

    fun feedbackApi(): FeedbackApi = feedback

    fun init(context: Context) {
        val appContext = context.applicationContext
        val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: appContext.getString(R.string.api_base_url)
        baseUrl = if (url.endsWith("/")) url else "$url/"

        val headers = RequestHeaderInterceptor(DeviceIdProvider(appContext))
        // The refresh call goes through a client without the authenticator, so a rejected refresh
        // does not start another refresh.
        val plainClient = OkHttpClient.Builder()
            .addInterceptor(headers)
            .addInterceptor(ClockSkewInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val client = plainClient.newBuilder()
            .addInterceptor(AuthInterceptor())
            .authenticator(TokenAuthenticator(retrofit(plainClient).create(AuthApi::class.java)))
            .build()

        val retrofit = retrofit(client)
        authApi = retrofit.create(AuthApi::class.java)
        userApi = retrofit.create(UserApi::class.java)
        deviceApi = retrofit.create(DeviceApi::class.java)
        vpnApi = retrofit.create(VpnApi::class.java)
        subscriptionApi = retrofit.create(SubscriptionApi::class.java)
        appConfigApi = retrofit.create(AppConfigApi::class.java)
        syncApi = retrofit.create(SyncManifestApi::class.java)
        feedback = retrofit.create(FeedbackApi::class.java)
    }

    // Scalars first, so String bodies are read as text; everything else is JSON. Calls resume on
    // OkHttp's thread: callers are coroutines with their own dispatchers, and the refresh made
    // inside the authenticator must not wait for the main thread.
    private fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .callbackExecutor(Runnable::run)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

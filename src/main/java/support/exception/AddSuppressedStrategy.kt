/*
 * Attaches a suppressed exception, deferring to the base strategy below API level 19 and otherwise
 * calling Throwable.addSuppressed.
 */
package support.exception

import exceptionbase.BaseExceptionStrategy

open class AddSuppressedStrategy : BaseExceptionStrategy() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        when {
            AndroidSdkVersion.SDK_VERSION?.let { it < 19 } == true -> {
                super.addSuppressed(cause, exception)
            }
            else -> {
                cause.addSuppressed(exception)
            }
        }
    }

    object AndroidSdkVersion {
        @JvmField
        val SDK_VERSION: Int? = runCatching {
            @Suppress("DEPRECATION")
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null]
                .let { it as? Int }
                ?.takeIf { it > 0 }
        }.getOrNull()
    }
}
